/*
 * Helpers that link tree nodes to zoning: one finds the node holding a given object, and the other
 * turns a node's object into a zone member.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.SanSurferTreeNode;

public class ZoningUtilities {


	/**
	 * Depth-first search below topNode, which is not itself checked. A node matches only if its
	 * user object has exactly the class of userObject and equals it, and the first match wins.
	 * userObject must not be null.
	 */
	static SanSurferTreeNode findTreeNode(SanSurferTreeNode topNode, Object userObject) {
		for (int i = 0; i < topNode.getChildCount(); i++) {
			SanSurferTreeNode child = (SanSurferTreeNode)topNode.getChildAt(i);
			Object obj = child.getUserObject();
			Class objClass = (obj == null) ? null : obj.getClass();
			if (objClass == userObject.getClass() && obj.equals(userObject)) {
				return child;
			}
			child = findTreeNode(child, userObject);
			if (child != null)
				return child;
		}
		return null;
	}

	public static ZoneMember createZoneMember(Zones zoneData, SanSurferTreeNode node) {
		ZoneMember member = null;
		Object obj = node.getUserObject();
		String str = null;

		if (obj == null)
			return null;

		// node types: 7 = node by WWN, 6 = node by N_Port, 5 = port
		switch (node.getNodeType()) {
			case 7:
			    str = ((FCNode)obj).getWwnZoningStr();
			    break;
			case 6:
				str = ((FCNode)obj).getNPortZoningStr();
				break;
			case 5:
				str = ((FCPort)obj).getZoningStr();
				break;
		}

		// Other node types leave str null, so the method returns null.
		if (str != null) {
			member = zoneData.createZoneMember(str);
		}
		
		return member;
	}
}
