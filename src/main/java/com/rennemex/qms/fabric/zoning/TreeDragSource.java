/*
 * Makes a JTree a drag source for zoning data: the constructor attaches a default gesture
 * recognizer for copy or move, and dragGestureRecognized decides what the drag carries. Selected
 * nodes of types 5, 6 and 7 go through ZoningUtilities.createZoneMember, and the resulting members
 * are collected into one ZoneMemberSelection. Nodes of type 10 and 11 carry only a zone or alias
 * name, with member type 0 or 1. If a member cannot be created, a message is shown, and when the
 * zones allow no more members the scan stops. The drag-progress callbacks are empty, so the source
 * never changes the tree after a drop.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.util.FabricUtilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeDragSource implements DragSourceListener, DragGestureListener {
    DragSource dragSource;
    DragGestureRecognizer recognizer;
    Zones zones;
    JTree tree;
    
    public TreeDragSource(JTree tree, Zones zones) {
        this.tree = tree;
        this.zones = zones;
        dragSource = new DragSource();
        // Each instance has its own DragSource; the gesture recognizer reports drags on the tree
        // back to this object.
        recognizer = dragSource.createDefaultDragGestureRecognizer(tree,
                                                                   DnDConstants.ACTION_COPY_OR_MOVE, this);
    }


    public void dragGestureRecognized( DragGestureEvent dge ) {
        Object[] nodes = getSelectedNodes();
        Vector memberCollection = new Vector();

        String name=null;
        // Stays -1 unless a zone or alias node is selected; it is set together with name.
        int memberType = -1;
        if ( nodes !=null ) {
            for ( int i = 0; i < nodes.length; i++ ) {
                if( nodes[i] instanceof SanSurferTreeNode ) {
                    SanSurferTreeNode current = (SanSurferTreeNode)nodes[i];
                    switch( current.getNodeType() ) {                
                    // node types that become zone members
                    case 5:
                    case 6:
                    case 7:
                        {
                            // A null result means the member could not be created, which leads to
                            // the messages below.
                            ZoneMember zoneMember = ZoningUtilities.createZoneMember(zones, (SanSurferTreeNode)nodes[i]);
                            if( zoneMember!=null ) { 
                                memberCollection.add(zoneMember);
                            }
                            else{

                                JFrame frame = FabricUtilities.getFrame(tree);
                                // Checked only after a failure, to choose which message to show.
                                if (!zones.moreZonesMembersAllowed())
                                {
                                    JOptionPane.showMessageDialog(frame, "The maximum number of members for this zone has been reached.\n" +
                                                                  "Unable to create zone member." );
                                    // Setting i to the array length ends the loop after this pass,
                                    // so later selected nodes are skipped, while members already
                                    // collected are still dragged.
                                    i = nodes.length;
                                }
                                else JOptionPane.showMessageDialog(frame, "Unable to create zone member " );
                          
                            }
                        }

                        break;
                    // Zone and alias nodes are dragged by name
                    case 10:
                        // Each zone or alias node overwrites name and memberType, so with several
                        // selected the last in selection-path order wins; selecting zone A and
                        // then alias B drags B with member type 1.
                        name = ((Zone)current.getUserObject()).getName();
                        memberType = 0;
                        break;
                    case 11:
                        name = ((ZoneAlias)current.getUserObject()).getName();
                        memberType = 1;
                        break;
                    }
                }
            }
        }
        // start a drag operation
        if( memberCollection.size() > 0 ) {
            ZoneMemberSelection member = new ZoneMemberSelection( memberCollection );
            
            DataFlavor[] flavors = member.getTransferDataFlavors();
            
            if ( flavors != null ) {
                dge.startDrag( null, member, this);
            }
        }    
        
        // The name drag is started here and does not depend on whether any members were collected.
        if( name !=null ) {
            dge.startDrag( null, new ZoneMemberSelection( name, memberType), this);
        }
    }


    //======================================
    // get selected object
    //======================================
    private Object[] getSelectedNodes() {
        Object[] targetSelectedNodes= null;
        // getSelectionPaths returns null when nothing is selected; null is then returned and
        // dragGestureRecognized starts no drag.
        TreePath[] path = tree.getSelectionPaths();
        int i = 0;
        if ( path !=null ) {
            targetSelectedNodes = new Object[path.length];
            i=0;
            while ( i<path.length ) {
                // The last component of each path is the selected node itself.
                targetSelectedNodes[i]=path[i].getLastPathComponent();
                i++;
            }    
        }    

        return targetSelectedNodes;
    }
    
    
    /**
     * Nothing happens when a drop finishes, so a move leaves the source tree as it was.
     */
    public void  dragDropEnd(DragSourceDropEvent dsde) {
    }
    public void  dragDropEnd()
    {
    }
    public void  dragEnter(DragSourceDragEvent dsde)
    {
    }
    public void  dragExit(DragSourceEvent dse) 
    {
    }
    public void  dragOver(DragSourceDragEvent dsde) 
    {
    }

    public void  dropActionChanged(DragSourceDragEvent dsde) {
    }

}
