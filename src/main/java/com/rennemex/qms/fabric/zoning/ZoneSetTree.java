/*
 * Shows a zoning configuration as a Swing tree and keeps that tree in step with the configuration.
 * The root holds the orphan zone set first, then named zone sets sorted by name, then top-level
 * aliases sorted by name; each set holds its zones, and each zone holds its members and aliases.
 * setZones queues fillTree on the event thread to build everything. When editing is allowed, the
 * panel registers itself as a listener on the Zones object, each set, each zone and each alias.
 * Their events are queued on the event thread and patch single nodes through the DefaultTreeModel.
 * Drops add named zones to the selected set, or aliases and members to the selected zone.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneMemberElement;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.events.ZoneEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneListener;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetListener;
import com.rennemex.device.fcfabric.zoning.events.ZonesEvent;
import com.rennemex.device.fcfabric.zoning.events.ZonesListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SanSurferTreeNodeRenderer;
import com.rennemex.util.FabricUtilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel holding one scrolling tree; it is also the TreeDropTargetListener handed to its own
 * TreeDropTarget.
 */
public class ZoneSetTree extends JPanel implements TreeDropTargetListener,ZoneListener,ZoneSetListener,ZonesListener {
	/**
	 * Label of the root node, loaded from the resource bundle.
	 */
	private String zoneSetStr = new String(FabricTreeControl.getResource("ZoneSetTree.zoneSets"));
	private SanSurferTreeNode zoneSetRoot;
	private DefaultTreeModel model;

	/**
	 * Built on model, with this panel passed as its drop listener.
	 */
	private TreeDropTarget tree;

	/**
	 * Created only in edit mode, so a read-only tree offers no drag source.
	 */
	private TreeDragSource treeSource;

	private Zones zones ;
	/**
	 * When true, putSetInTree skips inactive sets and paint reports a missing active set.
	 */
	private boolean displayOnlyActiveSet ;
	/**
	 * Gates the drag source and every addListener call, so a read-only tree is not patched by
	 * events once it has been filled.
	 */
	private boolean allowEdit ;
	private MouseListener mouseListener;
	/**
	 * Any exception is printed and swallowed, which can leave the panel partly built. Tree content
	 * appears only after the fillTree queued by setZones has run.
	 */
	public ZoneSetTree(Zones zones,
		boolean allowEdit,
		boolean displayOnlyActiveSet,
		MouseListener mouseListener) {
		try {
			this.mouseListener = mouseListener;
			this.allowEdit = allowEdit;
			this.displayOnlyActiveSet = displayOnlyActiveSet;
			this.zones = zones;
			// jbInit must come first because fillTree needs model and tree to exist.
			jbInit();
			setZones(zones);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() {
		zoneSetRoot = new SanSurferTreeNode(zoneSetStr,0);
		model = new DefaultTreeModel(zoneSetRoot);
		tree = new TreeDropTarget(model, allowEdit, this);
		tree.setShowsRootHandles(true);
		if(allowEdit)
			treeSource = new TreeDragSource(tree, zones);
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(500, 10));
		setLayout(new GridLayout(1,1));
		add(scrollPane);
		tree.setCellRenderer(new SanSurferTreeNodeRenderer());
		if(mouseListener != null)
			tree.addMouseListener(mouseListener);
	}

	/**
	 * Either the first element is a ZoneMember and the whole vector goes to the selected zone, or
	 * each String element is read as a tag prefix plus a name. Elements of other types are
	 * ignored. An empty vector makes firstElement throw NoSuchElementException.
	 */
	public void receiveDrop(Vector vec) {
		if(!(vec.firstElement() instanceof ZoneMember)) {
			for(int i=0; i<vec.size(); i++) {
				vec.elementAt(i);
				if(vec.elementAt(i) instanceof String) {
					String objStr = (String)vec.elementAt(i);
					// indexOf equal to 0 means the string starts with the tag; the rest after the
					// tag is the zone name used for lookup.
					if(objStr.indexOf(ZoneMemberSelection.ZONE_TAG) == 0) {
						ZoneSet targetSet = getSelectedZoneSet();
						if(targetSet != null) {
							FabricUtilities.getFrame(this);
							// The orphan set refuses added zones, and the user is told why.
							if(targetSet.getIsOrphanZoneSet()) {
								displayMessage(FabricTreeControl.getResource("ZoneSetTree.cantAddToOrphanZoneSet"));
							} else {
								String zoneTypeStr = objStr.substring(ZoneMemberSelection.ZONE_TAG.length());
								Zone listZone = zones.findZone(zoneTypeStr);
								if(listZone != null) {
									// A false result is reported as a duplicate. receiveDrop
									// inserts no node itself; new nodes come only from the event
									// runnables below.
									if(!targetSet.addZone(listZone)) {
										displayMessage(
												listZone + " " +
												FabricTreeControl.getResource("ZoneSetTree.isAlreadyAMember") +
												" " + targetSet);
									}
								}
							}
						}
					} else if(objStr.indexOf(ZoneMemberSelection.ALIAS_TAG) == 0) {
						Zone targetZone = getSelectedZone();
						if(targetZone != null) {
							String zoneAliasStr = objStr.substring(ZoneMemberSelection.ALIAS_TAG.length());
							ZoneAlias listObject = zones.findZoneAlias(zoneAliasStr);
							// Identity check: an alias dropped onto its own node is ignored.
							if(listObject == targetZone) return;
							if(listObject != null) {
								// The member limit is checked before adding; if it is reached, the
								// unable-to-create message is shown instead.
								if(zones.moreZonesMembersAllowed()) {
									if(!targetZone.addMember(listObject)) {
										FabricUtilities.getFrame(this);
										displayMessage(
												listObject + " " +
												FabricTreeControl.getResource("ZoneSetTree.isAlreadyAMember") +
												" " + targetZone);
									}
								} else {
									displayMessage(
											FabricTreeControl.getResource("ZoneSetTree.unableToCreateZoneMember"));
								}
							}
						}
					}
				}
			}
		} else {
			Zone targetZone = getSelectedZone();
			if(targetZone != null)
				addListToZone(targetZone,vec);
		}

		return;

	}
	/**
	 * Matches by identity among the root's direct children only, and removes the first match
	 * through the model so the JTree is notified.
	 */
	public boolean removeZoneSet(ZoneSet aZBO){
		boolean result = false;
		SanSurferTreeNode zsPtr;
		SanSurferTreeNode root = getRootNode();
		for(int i=0; i<root.getChildCount(); i++) {
			zsPtr = (SanSurferTreeNode)root.getChildAt(i);
			if(zsPtr.getUserObject() == aZBO) {
				model.removeNodeFromParent(zsPtr);
				result = true;
				break;
			}
		}
		return result;
	}
	// removeZoneAlias
	public boolean removeZoneAlias(ZoneAlias aZB){
		boolean result = false;
		SanSurferTreeNode zaPtr;
		SanSurferTreeNode root = getRootNode();
		for(int i=0; i<root.getChildCount(); i++) {
			zaPtr = (SanSurferTreeNode)root.getChildAt(i);
			if(zaPtr.getUserObject() == aZB) {
				model.removeNodeFromParent(zaPtr);
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Two-level search: first the set node among the root's children, then the zone inside it.
	 * Both loops stop after the first removal.
	 */
	public boolean removeZoneFromSet(Zone theZBO,ZoneSet aZBO){
		boolean result = false;
		SanSurferTreeNode zsPtr = null;
		SanSurferTreeNode root = getRootNode();
		for(int i=0; i<root.getChildCount(); i++) {
			zsPtr = (SanSurferTreeNode)root.getChildAt(i);
			if(zsPtr.getUserObject() == aZBO) {
				for(int j=0; j<zsPtr.getChildCount(); j++) {
					SanSurferTreeNode zPtr;
					zPtr = (SanSurferTreeNode)zsPtr.getChildAt(j);
					if(zPtr.getUserObject() == theZBO) {
						model.removeNodeFromParent(zPtr);
						result = true;
						break;
					}
				}
				if(result) break;
			}
		}
		return result;
	}
	/**
	 * Reads only the lead selection path; returns null when nothing is selected or the node holds
	 * something other than a Zone.
	 */
	public Zone getSelectedZone() {
		SanSurferTreeNode ptr = getSelectedNode();
		if(ptr != null) {
			Object obj = ptr.getUserObject();
			if(obj instanceof Zone)
				return (Zone)obj;
		}
		return null;
	}
	/**
	 * Same lookup as getSelectedZone, but for a ZoneSet.
	 */
	public ZoneSet getSelectedZoneSet() {
		SanSurferTreeNode ptr = getSelectedNode();
		if(ptr != null) {
			Object object = ptr.getUserObject();
			if(object instanceof ZoneSet)
				return (ZoneSet)object;
		}
		return null;
	}
	/**
	 * Tree nodes are turned into members through ZoningUtilities, and ZoneMembers are used as they
	 * are. A failed conversion shows a message and stops the loop, while members added before it
	 * stay. Duplicates are gathered into a single message after the loop.
	 */
	public void addListToZone(Zone zb,Vector list) {
		FabricUtilities.getFrame(this);
		if(list == null) return;
		boolean displayedMsg = false;
		for(int i=0; i<list.size(); i++) {
			ZoneMember theMember = null;
			Object obj = list.elementAt(i);
			if(obj instanceof SanSurferTreeNode) {
				SanSurferTreeNode treeNode = (SanSurferTreeNode)list.elementAt(i);
				theMember = ZoningUtilities.createZoneMember(zones,treeNode);
				if(theMember == null) {
					displayMessage(FabricTreeControl.getResource("ZoneSetTree.unableToCreateZoneMember"));
					break;
				}
			}
			if(obj instanceof ZoneMember) theMember = (ZoneMember)obj;
			if(theMember != null) {
				if(!zb.addMember(theMember)) displayedMsg = true;
			}
		}
		if(displayedMsg) {
			displayMessage( FabricTreeControl.getResource("ZoneSetTree.oneOrMoreIsAlreadyAMember"));
		}
	}
	/**
	 * The dialog is queued with invokeLater, so callers return before it shows, and the parent
	 * frame is looked up only when it runs.
	 */
	private void displayMessage(String msgStr) {
		SwingUtilities.invokeLater(new DisplayClass(msgStr));
	}
	private class DisplayClass implements Runnable {
		String str;
		DisplayClass(String str) {
			this.str = str;
		}
		public void run() {
			JOptionPane.showMessageDialog(FabricUtilities.getFrame(ZoneSetTree.this), str);
		}
	}
	/**
	 * Replaces the model reference but leaves the tree unchanged until the queued fillTree runs.
	 */
	public void setZones(Zones aZones) {
		zones = aZones;
		SwingUtilities.invokeLater(new FillTreeClass());
	}

	private class FillTreeClass implements Runnable {
		public void run() {
			fillTree();
		}
	}
	public void addMouseListener(MouseInputAdapter mp) {
		tree.addMouseListener(mp);
	}
	TreeModel getModel() {
		return model;
	}
	JTree getTree() {
		return tree;
	}
	void showPopup(JPopupMenu popup, int x, int y) {
		popup.show(tree,x,y);
	}
	/**
	 * Selects the row under the point only if that row is not already selected, so a multi-row
	 * selection survives a click on one of its rows.
	 */
	public void selectItemAtPoint(Point point) {
		int[] selectedRows = tree.getSelectionRows();
		for(int i=0; i<tree.getRowCount(); i++) {
			if(tree.getRowBounds(i).contains(point)) {
				for(int j=0; selectedRows!=null && j<selectedRows.length; j++)
					if(selectedRows[j] == i) return;
				tree.setSelectionRow(i);
			}
		}
	}
	/**
	 * Returns null, not an empty array, when there is no selection.
	 */
	private SanSurferTreeNode[] getSelectedNodes() {
		SanSurferTreeNode[] selectedNodes = null;
		TreePath[] tp = tree.getSelectionPaths();
		if(tp != null) {
			int length = tp.length;
			selectedNodes = new SanSurferTreeNode[length];
			for(int i=0; i<length; i++) {
				selectedNodes[i] = (SanSurferTreeNode)tp[i].getLastPathComponent();
			}
			return selectedNodes;
		} else return null;
	}
	SanSurferTreeNode getSelectedNode() {
		SanSurferTreeNode selectedNode = null;
		TreePath tp = tree.getSelectionPath();
		if(tp != null) {
			selectedNode = (SanSurferTreeNode)tp.getLastPathComponent();
		}
		return selectedNode;
	}
	private SanSurferTreeNode getRootNode() {
		return (SanSurferTreeNode)model.getRoot();
	}
	/**
	 * Removes children from last to first, so the indices still to be visited do not shift during
	 * the loop.
	 */
	void clearTree() {
		SanSurferTreeNode root = getRootNode();
		for(int i=root.getChildCount()-1; i>=0; i--) {
			TreeNode li = root.getChildAt(i);
			model.removeNodeFromParent((MutableTreeNode)li);
		}
	}
	/**
	 * Order of filling: orphan set, named sets in iterator order, then root aliases. Expanding row
	 * 0 opens the root.
	 */
	void fillTree() {
		clearTree();
		SanSurferTreeNode root = getRootNode();
		if(root != null) {
			if(allowEdit)
				zones.addListener(this);
			ZoneSet zs = zones.getOrphanZoneSet();
			putSetInTree(root,zs);
			zs = zones.getFirstZoneSet();
			while(zs != null) {
				putSetInTree(root,zs);
				zs = zones.getNextZoneSet(zs);
			}
			ZoneAlias za = zones.getFirstZoneAlias();
			while(za != null) {
				addZoneAliasToTree(root, za);
				za = zones.getNextZoneAlias(za);
			}
		}
		tree.expandRow(0);
	}
	/**
	 * Reuses an existing node for the set when findTreeNode finds one, otherwise inserts a new
	 * node in sorted position. It then appends each zone in the set's order, with that zone's
	 * members.
	 */
	private void putSetInTree(SanSurferTreeNode node,ZoneSet zs) {
		if(displayOnlyActiveSet && !zs.getActive()) return;
		SanSurferTreeNode zoneSetTN = ZoningUtilities.findTreeNode(node,zs);
		if(zoneSetTN == null) zoneSetTN = addZoneSetToTree(zs);
		Zone zoneZxPtr = zs.getFirstZone();
		while(zoneZxPtr != null) {
			SanSurferTreeNode zoneTP = addZoneToTree(zoneSetTN, zoneZxPtr, zoneSetTN.getChildCount());
			fillZoneNode(zoneTP,zoneZxPtr);
			zoneZxPtr = zs.getNextZone(zoneZxPtr);
		}
		// The path is the node that was passed in plus the set node, which matches the tree only
		// when node is the root.
		tree.expandPath(new TreePath(new Object[]{node,zoneSetTN}));
	}
	/**
	 * Clears the status bar on every repaint, then shows only the first condition that holds: read
	 * error, then merge difference, then a missing active set in active-only mode.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		FabricTreeControl fabTreeControl = FabricTreeControl.instance();

		fabTreeControl.setStatusBarText("");

		if(zones.getErrorReading()) {
			fabTreeControl.setStatusBarText(FabricTreeControl.getResource("ZoneSetTree.errorReading"));
		} else if(zones.getZoningMergeDiff()) {
			fabTreeControl.setStatusBarText(FabricTreeControl.getResource("ZoneSetTree.configDifferent"));
		} else if(displayOnlyActiveSet && zones.getActiveZoneSet() == null) {
			fabTreeControl.setStatusBarText(FabricTreeControl.getResource("ZoneSetTree.noActiveZoneSet"));
		}
	}
	private void expandAll() {
	    for (int i = 0; i < tree.getRowCount(); i++) {
	        tree.expandRow(i);
	    }
	}
	/**
	 * Elements are appended in the zone's order. Aliases take their name-sorted place and get
	 * their own members filled recursively. Members of any other kind are not shown.
	 */
	private void fillZoneNode(SanSurferTreeNode zoneTN,Zone zoneYPtr) {
		ZoneMember zoneMemberPtr = zoneYPtr.getFirstMember();
		while(zoneMemberPtr != null) {
			if(zoneMemberPtr instanceof ZoneMemberElement) {
				addZoneMemberToTree(zoneTN, zoneMemberPtr, zoneTN.getChildCount());
			}
			if(zoneMemberPtr instanceof ZoneAlias) {
				addZoneAliasToTree(zoneTN,(ZoneAlias)zoneMemberPtr);
			}
			zoneMemberPtr = zoneYPtr.getNextMember(zoneMemberPtr);
		}
	}
	private SanSurferTreeNode addZoneMemberToTree(SanSurferTreeNode node,ZoneMember member,int index) {
		SanSurferTreeNode wwn = new SanSurferTreeNode(member, 12);
		model.insertNodeInto(wwn,node, index);
		return wwn;
	}
	/**
	 * The orphan set goes to index 0. A named set is inserted before the first named set with a
	 * greater name, or before the first alias, whichever comes first; otherwise it goes at the
	 * end. Example: with children orphan, "A", "C", alias "x", adding "B" stops at "C" (index 2),
	 * and adding "D" stops at the alias (index 3).
	 */
	private SanSurferTreeNode addZoneSetToTree(ZoneSet zs) {
		int index;
		SanSurferTreeNode zsTN;
		SanSurferTreeNode node = getRootNode();
		index = node.getChildCount();
		if(!zs.getIsOrphanZoneSet()) {
			// keep named zone sets sorted by name, ahead of the aliases
			for(int i=0; i<node.getChildCount(); i++) {
				SanSurferTreeNode childTN = (SanSurferTreeNode)node.getChildAt(i);
				if(childTN.getUserObject() instanceof ZoneSet) {
					ZoneSet checkZS = (ZoneSet)childTN.getUserObject();
					if(!checkZS.getIsOrphanZoneSet()) {
						if(checkZS.getName().compareTo(zs.getName()) > 0) {
							index = i;
							break;
						}
					}
				}
				if(childTN.getUserObject() instanceof ZoneAlias) {
					index = i;
					break;
				}
			}
		} else index = 0;
		// Type 9 is used for an active set and 8 for an inactive one; ZONE_SET_CHANGED later
		// switches between the same two values.
		if(zs.getActive())
			zsTN = new SanSurferTreeNode(zs, 9);
		else zsTN = new SanSurferTreeNode(zs, 8);
		if(allowEdit)
			zs.addListener(this);
		model.insertNodeInto(zsTN,node,index);

		return zsTN;
	}
	/**
	 * Inserts the zone node at the given index; the caller is responsible for filling its members.
	 */
	private SanSurferTreeNode addZoneToTree(SanSurferTreeNode node,Zone zb,int index) {
		SanSurferTreeNode zTN = new SanSurferTreeNode(zb, 10);
		if(allowEdit)
			zb.addListener(this);
		model.insertNodeInto(zTN,node,index);
		return zTN;
	}
	/**
	 * Only alias children are compared by name, so other children never stop the scan. Example:
	 * with root children set, alias "b", adding "a" gets index 1 and adding "c" goes to the end.
	 * The node is inserted before its members are filled.
	 */
	private SanSurferTreeNode addZoneAliasToTree(SanSurferTreeNode node,ZoneAlias za) {
		int index = node.getChildCount();
		for(int i=0; i<node.getChildCount(); i++) {
			SanSurferTreeNode childTN = (SanSurferTreeNode)node.getChildAt(i);
			if(childTN.getUserObject() instanceof ZoneAlias) {
				ZoneAlias checkZA = (ZoneAlias)childTN.getUserObject();
				if(checkZA.getName().compareTo(za.getName()) > 0) {
					index = i;
					break;
				}
			}
		}
		SanSurferTreeNode zaTP = new SanSurferTreeNode(za, 11);
		model.insertNodeInto(zaTP,node,index);
		if(allowEdit)
			za.addListener(this);
		fillZoneNode(zaTP,za);
		return zaTP;
	}
	/**
	 * Handling is deferred to the event thread, so the event is applied to the tree as it stands
	 * when the runnable runs.
	 */
	public void zoneChanged(ZoneEvent ze) {
		SwingUtilities.invokeLater(new ZoneEventRunnable(ze));
	}
	public class ZoneEventRunnable implements Runnable {
		ZoneEvent event;
		public ZoneEventRunnable(ZoneEvent ze) {
			event = ze;
		}
		/**
		 * The source is cast to Zone. An alias is patched everywhere it appears, and on
		 * ZONE_CHANGED it is removed and re-added at root so its sorted position is recomputed.
		 * For a plain zone, an added member is pushed into that zone under the orphan set and
		 * under each named set.
		 */
		public void run() {
			Zone zb = (Zone)event.getSource();
			ZoneMember theZM = event.getZoneMember();
			if(zb instanceof ZoneAlias) {
				ZoneAlias za = (ZoneAlias)zb;
				switch (event.getEventType()) {
					case ZoneEvent.ZONE_MEMBER_ADDED :
						addZoneMemberToAlias(theZM,za);
						break;
					case ZoneEvent.ZONE_MEMBER_REMOVED :
						removeZoneMemberFromAlias(theZM,za);
						break;
					case ZoneEvent.ZONE_CHANGED :
						SanSurferTreeNode root = getRootNode();
						removeZoneAlias(za);
						addZoneAliasToTree(root,za);
						break;
					default :
						break;
				}
			} else {
				SanSurferTreeNode zTP = ZoningUtilities.findTreeNode(getRootNode(),zb);
				ZoneSet zs;
				switch(event.getEventType()) {
					case ZoneEvent.ZONE_MEMBER_ADDED :
						zs = zones.getOrphanZoneSet();
						addZoneMemberToZoneInZoneSet(zs,zb,theZM);
						zs = zones.getFirstZoneSet();
						while(zs != null) {
							addZoneMemberToZoneInZoneSet(zs,zb,theZM);
							zs = zones.getNextZoneSet(zs);
						}
						break;
					case ZoneEvent.ZONE_MEMBER_REMOVED :
						removeZoneMemberFromZone(theZM,zb);
						break;
					case ZoneEvent.ZONE_CHANGED :
						// Refreshes only the first node findTreeNode returns for this zone.
						model.nodeChanged(zTP);
						break;
				}
			}
		}
		/**
		 * Looks at root-level alias nodes and at aliases two levels down (set, then zone, then
		 * alias), taking at most one match per zone.
		 */
		private void addZoneMemberToAlias(ZoneMember member,ZoneAlias za) {
			SanSurferTreeNode root = getRootNode();
			for(int i=0; i<root.getChildCount(); i++) {
				SanSurferTreeNode zsTN = (SanSurferTreeNode)root.getChildAt(i);
				if(zsTN.getUserObject() == za) {
					addZoneMemberToAliasNode(member,zsTN);
				} else {
					for(int j=0; j<zsTN.getChildCount(); j++) {
						SanSurferTreeNode zTN = (SanSurferTreeNode)zsTN.getChildAt(j);
						for(int k=0; k<zTN.getChildCount(); k++) {
							SanSurferTreeNode childAlias = (SanSurferTreeNode)zTN.getChildAt(k);
							if(childAlias.getUserObject() == za) {
								addZoneMemberToAliasNode(member,childAlias);
								break;
							}
						}

					}
				}
			}
		}
		/**
		 * Inserts before the first child for which isLessThan(member) is true. Example: if that is
		 * false for child 0 and true for child 1, index is 1; if no child matches, the member goes
		 * at the end.
		 */
		private void addZoneMemberToAliasNode(ZoneMember member,SanSurferTreeNode node) {
			int index = node.getChildCount();
			for(int i=0; i<node.getChildCount(); i++) {
				SanSurferTreeNode listTN = (SanSurferTreeNode)node.getChildAt(i);
				ZoneMember listMember = (ZoneMember)listTN.getUserObject();
				if(listMember.isLessThan(member)) {
					index = i;
					break;
				}
			}
			addZoneMemberToTree(node,member,index);
		}
		/**
		 * The first pass handles the root-level alias node. The second pass skips root nodes of
		 * type 11, the type addZoneAliasToTree gives alias nodes, and searches aliases nested
		 * under zones. Returns true if any node was removed.
		 */
		private boolean removeZoneMemberFromAlias(ZoneMember theMember,ZoneAlias za) {
			boolean found = false;
			SanSurferTreeNode root = getRootNode();
			for(int i=0; i<root.getChildCount(); i++) {
				SanSurferTreeNode zsTN = (SanSurferTreeNode)root.getChildAt(i);
				if(zsTN.getUserObject() == za) {
					if(removeMemberFromAlaisNode(zsTN,theMember)) found = true;
				}
			}
			for(int i=0; i<root.getChildCount(); i++) {
				SanSurferTreeNode zsTN = (SanSurferTreeNode)root.getChildAt(i);
				if(zsTN.getNodeType() != 11) {
					for(int j=0; j<zsTN.getChildCount(); j++) {
						SanSurferTreeNode zTN = (SanSurferTreeNode)zsTN.getChildAt(j);
						for(int k=0; k<zTN.getChildCount(); k++) {
							SanSurferTreeNode childAlias = (SanSurferTreeNode)zTN.getChildAt(k);
							if(childAlias.getUserObject() == za) {
								if(removeMemberFromAlaisNode(childAlias,theMember)) found = true;
								break;
							}
						}

					}
				}
			}
			return found;
		}
		/**
		 * Removes the first child whose user object is the member itself, compared by identity.
		 */
		private boolean removeMemberFromAlaisNode(SanSurferTreeNode node,ZoneMember theMember) {
			for(int i=0; i<node.getChildCount(); i++) {
				SanSurferTreeNode listTN = (SanSurferTreeNode)node.getChildAt(i);
				if(listTN.getUserObject() == theMember) {
					model.removeNodeFromParent(listTN);
					return true;
				}
			}
			return false;
		}
		/**
		 * Within each root child, the search stops after the first node holding this zone, whether
		 * or not the member was found there.
		 */
		private boolean removeZoneMemberFromZone(ZoneMember theMember,Zone zb) {
			boolean found = false;
			SanSurferTreeNode root = getRootNode();
			for(int i=0; i<root.getChildCount(); i++) {
				SanSurferTreeNode zsTN = (SanSurferTreeNode)root.getChildAt(i);
				for(int j=0; j<zsTN.getChildCount(); j++) {
					SanSurferTreeNode zTN = (SanSurferTreeNode)zsTN.getChildAt(j);
					if(zTN.getUserObject() == zb) {
						for(int k=0; k<zTN.getChildCount(); k++) {
							SanSurferTreeNode memTN = (SanSurferTreeNode)zTN.getChildAt(k);
							if(memTN.getUserObject() == theMember) {
								model.removeNodeFromParent(memTN);
								found = true;
							break;
							}
						}
					break;
					}
				}
			}
			return found;
		}
		/**
		 * Returns silently when the set node or the zone node is absent, for example when the set
		 * was skipped in active-only mode. The computed index is used only for plain elements;
		 * aliases take their name-sorted place.
		 */
		private void addZoneMemberToZoneInZoneSet(ZoneSet zso,Zone listZone,ZoneMember member) {
			SanSurferTreeNode root = getRootNode();
			SanSurferTreeNode zsTN = ZoningUtilities.findTreeNode(root,zso);
			if(zsTN != null) {
				SanSurferTreeNode zTN = ZoningUtilities.findTreeNode(zsTN,listZone);
				if(zTN != null) {
					int index = zTN.getChildCount();
					for(int i=0; i<zTN.getChildCount(); i++) {
						SanSurferTreeNode childTN = (SanSurferTreeNode)zTN.getChildAt(i);
						ZoneMember childZM = (ZoneMember)childTN.getUserObject();
						if(childZM.isLessThan(member)) {
							index = i;
							break;
						}
					}
					if(member instanceof ZoneAlias) {
						ZoneAlias za = (ZoneAlias)member;
						addZoneAliasToTree(zTN,za);
					} else {
						addZoneMemberToTree(zTN,member,index);
					}
				}
			}
		}
	}
	/**
	 * Queued like zoneChanged, so it runs later on the event thread.
	 */
	public void zoneSetChanged(ZoneSetEvent zse) {
		SwingUtilities.invokeLater(new ZoneSetEventRunnable(zse));
	}
	public class ZoneSetEventRunnable implements Runnable {
		ZoneSetEvent event;
		public ZoneSetEventRunnable(ZoneSetEvent event) {
			this.event = event;
		}
		/**
		 * ZONE_ADDED places the zone at its index within the set so tree order matches set order;
		 * a negative index skips the insert. ZONE_SET_CHANGED switches the node type and calls
		 * nodeChanged so the node is redrawn.
		 */
		public void run() {
			ZoneSet zso = (ZoneSet)event.getSource();
			SanSurferTreeNode zsTN = ZoningUtilities.findTreeNode(getRootNode(),zso);
			switch(event.getEventType()) {
				case ZoneSetEvent.ZONE_ADDED :
					int Index = zso.getZoneIndex(event.getZone());
					if(Index >= 0) {
						SanSurferTreeNode zxTP = addZoneToTree(zsTN,event.getZone(),Index);
						fillZoneNode(zxTP,event.getZone());
					}
					break;
				case ZoneSetEvent.ZONE_REMOVED :
					removeZoneFromSet(event.getZone(),zso);
					break;
				case ZoneSetEvent.ZONE_SET_CHANGED :
					if(zso.getActive())
						zsTN.setType(9);
					else zsTN.setType(8);
					model.nodeChanged(zsTN);
					break;
			}
		}
	}
	/**
	 * Queued like the other listeners, so changes to the zone set list are applied on the event
	 * thread.
	 */
	public void zonesChanged(ZonesEvent ze) {
		SwingUtilities.invokeLater(new ZonesEventRunnable(ze));
	}
	public class ZonesEventRunnable implements Runnable {
		ZonesEvent event;
		public ZonesEventRunnable(ZonesEvent zonese) {
			event = zonese;
		}
		/**
		 * An added set gets only its own node, in sorted position; its zones are not filled here.
		 * Alias additions and removals affect root-level nodes only.
		 */
		public void run() {
			SanSurferTreeNode root = getRootNode();
			switch(event.getEventType()) {
				case ZonesEvent.ZONE_SET_ADDED :
					addZoneSetToTree(event.getZoneSet());
					break;
				case ZonesEvent.ZONE_SET_REMOVED :
					removeZoneSet(event.getZoneSet());
					break;
				case ZonesEvent.ZONE_ALIAS_ADDED :
					addZoneAliasToTree(root,event.getZoneAlias());
					break;
				case ZonesEvent.ZONE_ALIAS_REMOVED :
					removeZoneAlias(event.getZoneAlias());
					break;
			}
		}
	}
}
