/*
 * Classifies a tree node's change status by checking which shared color constant it carries,
 * alongside integer codes 0 to 3 for node types.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.QMSTreeNode;

import java.awt.Color;

public class CompareHostChangeStatus
{
	public static Color DELETE_COLOR = Color.blue;
	public static Color ADD_COLOR = Color.green;
	public static Color CHANGE_COLOR = Color.red;
	public static Color DEFAULT_FOREGROUND_COLOR = Color.black;
	public static Color DELETE_FOREGROUND_COLOR = Color.white;
	
	public final static int DELETE_NODE_TYPE = 0;
	public final static int ADD_NODE_TYPE = 1;
	public final static int CHANGE_NODE_TYPE = 2;
	public final static int SAME_NODE_TYPE = 3;
	
	public static boolean isDelete( QMSTreeNode node )
	{
		// This is a reference comparison, so it matches only when the node holds the very object
		// in DELETE_COLOR. An equal Color built elsewhere does not match, and reassigning the
		// non-final field changes what matches.
		if ( node.getChangeColor() == DELETE_COLOR )
			return true;
			
		return false;
	}

	public static boolean isAdd( QMSTreeNode node )
	{
		if ( node.getChangeColor() == ADD_COLOR )
			return true;
			
		return false;
	}
	
	public static boolean isChange( QMSTreeNode node )
	{
		if ( node.getChangeColor() == CHANGE_COLOR )
			return true;
			
		return false;
	}
	
}
