/*
 * Lets a tree accept drops of zone members, zones and aliases. When built with enableDrop it
 * registers itself as the DropTarget listener for its own events and builds the three DataFlavors
 * the drag source must offer. Without enableDrop no DropTarget is made, so none of the drop
 * callbacks are wired and the listener stays null. During a drag, dragOver checks the node under
 * the cursor against the offered flavors and moves the selection to that row through invokeLater.
 * On drop the payload is always handed to the listener as a Vector.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.qms.fabric.SanSurferTreeNode;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

//**********************************************
// Class TreeDropTarget
//**********************************************

public class TreeDropTarget extends JTree implements DropTargetListener {  

 private DropTarget dropTarget;

 private TreeDropTargetListener listener;

 /**
  * Built with the same class and name arguments as the flavors in ZoneMemberSelection, so both
  * sides compare equal. If Class.forName fails they stay null.
  */
 private DataFlavor memberListFlavor;
 private DataFlavor  zoneFlavor;
 private DataFlavor  zoneAliasFlavor;

  public TreeDropTarget(TreeModel model,
                        boolean enableDrop, TreeDropTargetListener listener)
  {   
   super(model);

   if (enableDrop)
   {
     this.listener = listener;

     // Dropping Capabilities
     dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

    try
    {
       memberListFlavor = new DataFlavor(Class.forName("java.util.Vector"), "Zone Members");
       zoneFlavor = new DataFlavor(Class.forName("java.lang.String"), "Zone");
       zoneAliasFlavor = new DataFlavor(Class.forName("java.lang.String"), "ZoneAlias");
    } catch (ClassNotFoundException e)
    {
         e.printStackTrace();
    }
   }

  }


  //============================================================================
  // Drop Support
  //============================================================================

  public void dragEnter(DropTargetDragEvent dtde)
  {
   // Accepts any drag on entry. dragOver then narrows this to nodes and flavors that match.
   dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
  }
 
  public void dragExit(DropTargetEvent dte)
  {
  }

  public void dragOver(DropTargetDragEvent dtde)
  {

    Point p =   dtde.getLocation();

    // Rejects first so that a position over no row, or over a non-matching node, ends up rejected.
    // A matching branch below replaces this with acceptDrag.
    dtde.rejectDrag();

     // Row is -1 when the point is not over a row. In that case path is null and foundOk stays
     // false anyway.
     int row = getRowForLocation(p.x,p.y);

     TreePath path = getPathForLocation(p.x,p.y);


     boolean foundOk = false;

     if (path != null) 
     {

        // The returned list is discarded.
        dtde.getCurrentDataFlavorsAsList();
        
        // Assumes every node in the model is this tree node type; any other node type would throw
        // ClassCastException here.
        SanSurferTreeNode node =
           (SanSurferTreeNode) path.getLastPathComponent();

        // Process the Zone/Aliases
        if (node.getNodeType() == 10)
        {
            // Node type 10 accepts a member list or an alias. Type 11 accepts only a member list.
            // Types 8 and 9 accept only a zone string, and any other type accepts nothing.
            if( dtde.isDataFlavorSupported(memberListFlavor))
            {
                 dtde.acceptDrag( dtde.getDropAction());
                 foundOk = true;
            }

            if( dtde.isDataFlavorSupported(zoneAliasFlavor))
            {
                 dtde.acceptDrag( dtde.getDropAction());
                 foundOk = true;
            }

        }else if (node.getNodeType() == 11)
        {
            if( dtde.isDataFlavorSupported(memberListFlavor))
            {
                 dtde.acceptDrag( dtde.getDropAction());
                 foundOk = true;
            }
        }else if ((node.getNodeType() == 8) ||(node.getNodeType() == 9))
        {

             if( dtde.isDataFlavorSupported(zoneFlavor))
             {
                 dtde.acceptDrag( dtde.getDropAction());
                 foundOk = true;
             }
        }
     }
     
     // Highlights the target row while the drop is valid. Otherwise -1 is passed, which names no
     // row.
     if ( foundOk == false)
     {
         setSelectionRowz(-1);
     }
     else
     {
        setSelectionRowz(row);
     }

  }

  /**
   * Carries one row number to the event dispatch thread.
   */
  public class SetSel implements Runnable
  {
    int row = 0;

     SetSel(int r)
    {
            this.row = r;
    }

    public void run()
    {
              setSelectionRow(row);
    }
  }


    /* The selection is changed later on the event dispatch thread */
  public void setSelectionRowz(int row)
  {
      // dragOver runs repeatedly during a drag, so every call queues one more selection change.
      SwingUtilities.invokeLater((new SetSel(row)));

  }

  public void dropActionChanged(DropTargetDragEvent dtde)
  {
  }

  /**
   * A member list is checked before the string flavors, so a transferable offering both is
   * delivered as the list.
   */
  public void drop(DropTargetDropEvent dtde)
  {

      try 
      {
          Transferable tr = dtde.getTransferable();
  
          if( tr.isDataFlavorSupported(memberListFlavor) )
          {
              dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
              Vector o = (Vector)tr.getTransferData(memberListFlavor);
              listener.receiveDrop(o);
              dtde.dropComplete(true);
              return;
          }else
          if(tr.isDataFlavorSupported(zoneFlavor) || (tr.isDataFlavorSupported(zoneAliasFlavor)) )
          {
              dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
              // Reads with zoneFlavor even in the alias case. DataFlavor.equals compares only the
              // MIME type and representation class, so the two String flavors match each other.
              // The single string is wrapped so the listener always receives a Vector.
              String o = (String)tr.getTransferData(zoneFlavor);
              Vector v = new Vector();
              v.add(o);
              listener.receiveDrop(v);
              dtde.dropComplete(true);
              return;
          }

      } catch (UnsupportedFlavorException e)
      {
          // A failed read rejects the drop and prints the trace. The listener is not called.
          e.printStackTrace();
          dtde.rejectDrop();
      } catch (IOException e)
      {
          e.printStackTrace();
          dtde.rejectDrop();
      }
  }

}
