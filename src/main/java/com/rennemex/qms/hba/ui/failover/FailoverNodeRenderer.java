/*
 * Renders failover tree cells: the default tree renderer first sets the text, colours and
 * selection look, and then the node's own icon replaces the default one.
 */
package com.rennemex.qms.hba.ui.failover;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a failover tree node with its own icon (device, LUN or port) and its name.
 */
public class FailoverNodeRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
	                                              boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// This is called first so that the name and selection colours come from the default
		// renderer; the icon set below replaces the one it chose.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Values of any other type keep the default leaf or folder icon.
		if (value instanceof FailoverNode)
		{
			setIcon(((FailoverNode)value).getIcon());
		}
		return this;
	}
}
