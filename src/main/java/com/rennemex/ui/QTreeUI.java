/*
 * Metal tree look that changes when a mouse click selects a row. A row that is not yet selected is
 * selected on press, while a click on a row that is already selected waits until release.
 * wasNotSelected carries the outcome of the press to the release handler, so a toggle click is
 * applied once, not on both press and release.
 */
package com.rennemex.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreePath;

public class QTreeUI extends MetalTreeUI
{

	protected boolean wasNotSelected = true;
	
	protected MouseListener createMouseListener()
	{
		return new MouseHandler(this);
	}

	public static class MouseHandler extends MouseAdapter
	{
		
		private final QTreeUI ui;
		
		public MouseHandler(QTreeUI ui)
		{
			this.ui = ui;
		}
		
	    public void mousePressed(MouseEvent event)
	    {
	        if(ui.tree != null && ui.tree.isEnabled())
	        {
	            ui.tree.requestFocus();
	            TreePath path = ui.getClosestPathForLocation(ui.tree,
	                                                 event.getX(), event.getY());
	            if(path != null)
	            {
	                Rectangle pathBounds = ui.getPathBounds(ui.tree, path);
	                // getClosestPathForLocation returns the nearest row even for a click below the
	                // last row, so clicks under that row's bounds are ignored.
	                if(event.getY() > (pathBounds.y + pathBounds.height))
	                { 
	                    return;
	                }
	                if (SwingUtilities.isLeftMouseButton(event))
	                {
	                    // The expand control lies to the left of the row's bounds, so it is
	                    // checked before the x test.
	                    ui.checkForClickInExpandControl(path, event.getX(), event.getY());
	                }
	                int x = event.getX();
	                if(x > pathBounds.x && x < (pathBounds.x + pathBounds.width))
	                {
	                    if (!ui.startEditing(path, event))
	                    {
       	            		// For a toggle click on a selected row, press sets wasNotSelected true
       	            		// and release then toggles the row off. On an unselected row, press
       	            		// selects it and clears the flag, so release does not toggle it back.
       	            		if (ui.tree.isPathSelected(path))
       						{
       							if (ui.isToggleSelectionEvent(event))
       							{
									ui.wasNotSelected = true;
           						}
       						}
                       		else
       						{
       							ui.wasNotSelected = false;
                      			ui.selectPathForEvent(path, event);
           					}
	                    }
	                } // End of isLocInX().
	            } // End of is a valid path selected
	        } // End of is tree enabled.
	    } // End of mousePressed.
	    
	    public void mouseReleased(MouseEvent event)
	    {
	        if(ui.tree != null && ui.tree.isEnabled())
	        {
	            TreePath path = ui.getClosestPathForLocation(ui.tree,
	                                                 event.getX(), event.getY());
	            if(path != null)
	            {
	                Rectangle pathBounds = ui.getPathBounds(ui.tree, path);
	                if(event.getY() > (pathBounds.y + pathBounds.height))
	                { 
	                    return;
	                }
	                int x = event.getX();
	                if(x > pathBounds.x && x < (pathBounds.x + pathBounds.width))
	                {
	                    if (!ui.startEditing(path, event))
	                    {
       	            		if (ui.isToggleSelectionEvent(event))
       						{
       							if (ui.wasNotSelected)
       							{
									ui.wasNotSelected = false;
                       				ui.selectPathForEvent(path, event);
           						}
       						}
                       		else
       						{
                      			// A plain release always selects the row, so a click on one row of
                      			// a multiple selection narrows the selection to that row only
                      			// after the button is lifted.
                      			ui.selectPathForEvent(path, event);
           					}
	                    }
	                } // End of isLocInX().
	            } // End of is a valid path selected
	        } // End of is tree enabled.
	    } // End of mouseReleased.
	    
	}

}
