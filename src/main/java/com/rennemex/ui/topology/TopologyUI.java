package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;

/**
 * TopologyUI is the default component UI for Topology objects.  This class 
 * manages the core functionality of nodes and links -- their sizes, rendering, 
 * and so on.  
 *
 * @see Topology
 * @see TopologyNode
 *
 */
 
public class TopologyUI extends ComponentUI {
   /** color in which to draw selected links */
   Color selectedLinkColor = Color.blue;

   /** color in which to draw unselected links */
   Color unselectedLinkColor = Color.black;

   /** color in  which to draw unknown (disabled?) nodes*/
   Color unknownColor;

   /** color in which to draw normal nodes*/
   Color normalColor;

   /** color in which to draw warning (degraded?) nodes*/
   Color warningColor;
   
   /** Topology whose UI is being rendered */
   Topology topology;

   /** Insets in UIs JComponent which is being rendered */
   Insets insets;
   

   /** Listener for mouse events */
   MouseListener mouseListener;

   /** Vector of listeners of this UI */
   Vector topologyUIListeners = new Vector();


   /**
    * Constructs a new TopologyUI object.
    */
    
   public TopologyUI (Topology tp) {
   }

   /*****************************
    * ComponentUI implementation
    *****************************/
    
   /**
    * Install the UI on the JComponent, which must be an instanceof Topology.
    *
    * @param comp  the Topology on which to install the TopologyUI
    */
   public void installUI(JComponent comp) {
      // Any other component throws ClassCastException. One MouseListener instance handles both
      // button and motion events, so the drag state set in mousePressed is seen by mouseDragged.
      topology = (Topology)comp;
   
      // register listeners of various event types
      mouseListener = new MouseListener(this);
      topology.addMouseListener(mouseListener);
      topology.addMouseMotionListener(mouseListener);
   }
   
   /**
    * Remove the TopologyUI from the JComponent.
    *
    * @param comp  the Topology to remove the TopologyUI from
    */
   public void uninstallUI(JComponent comp) {
      // Only the component this UI was installed on may be uninstalled. The insets are read before
      // the listeners are detached.
      if( comp!=topology )
         throw new IllegalComponentStateException(this+" trying to uninstall "+
                                                   comp+" but its TopologyUI is "+topology);
         
      // store the Insets in case they're necessary later
      insets = topology.getInsets();
      
      // unregister all listeners
      topology.removeMouseListener(mouseListener);
      topology.removeMouseMotionListener(mouseListener);
   }

   /**
    * Return the JComponent's preferred size.  This depends upon the size of all
    * children and their position along with the Topology's Insets.
    * @param The JComponent to be queried (a Topology object)
    */
   public Dimension getPreferredSize(JComponent comp) {
      // account for insets, or the lack thereof
      Insets topologyInsets = comp.getInsets();

      // expand the bounding rectangle to include all the nodes
      Rectangle bounds = new Rectangle(0, 0, 0, 0);

      // bounds starts as a zero-size rectangle at (0, 0). Rectangle.union ignores only negative
      // sizes, so (0, 0) stays inside and bounds.x and bounds.y are never positive.
      for(int i = 0; i < topology.getNodeCount(); i++)
         bounds = bounds.union(getNodeBounds(topology.getTopologyNodeAtIndex(i)));

      // move children to origin
      for(int i = 0; i < topology.getNodeCount(); i++) {
         TopologyNode node = topology.getTopologyNodeAtIndex(i);
         Point loc = node.getLocation();
         // Computing the preferred size moves nodes. Only nodes left of or above 0 cause a shift:
         // a node at x = −30 moves every node 30 to the right.
         node.setLocation(loc.x-bounds.x, loc.y-bounds.y);
      }

      int width = bounds.width+topologyInsets.left+topologyInsets.right;
      int height = bounds.height+topologyInsets.top+topologyInsets.bottom;
      Dimension size = getMinimumSize(comp);
      // The result is never smaller than the 400 × 300 minimum.
      width = Math.max(width, size.width);
      height = Math.max(height, size.height);
      return new Dimension(width, height);
   }

   /**
    * Return the JComponent's minimum size.
    * @param The JComponent to be queried (a Topology object)
    */
   public Dimension getMinimumSize(JComponent comp) {
      return new Dimension(400, 300);
   }

   /**
    * Return the JComponent's maximum size.
    * @param comp The JComponent to be queried (a Topology object)
    */
   public Dimension getMaximumSize(JComponent comp) {
      // The maximum equals the preferred size, so layouts do not stretch the Topology past its
      // content.
      return comp.getPreferredSize();
   }
   
   /**
    * Moves a TopologyNode to the top (overlapping other nodes) of this Topology.
    *
    * @param node  the TopologyNode to move to the top (does not have to be in the Topology)
    */
   public void nodeToTop(TopologyNode node) {
      // Nodes are painted in index order, so the node at the last index is drawn over all others.
      topology.reindexTopologyNode(node, topology.getNodeCount()-1);
   }
   
   /**
    * Get the Component which the TopologyNode would be rendered as.
    */
   protected Component getNodeComponent(TopologyNode node) {
      return topology.getNodeRenderer(node);
   }
   
   /**
    * Return the default rectangle for a node.
    */
   protected Rectangle getDefaultRectangle()
   {
      return new Rectangle(24, 24);
   }
   
   protected Rectangle getNodeBounds(TopologyNode node) {
      Component component = topology.getNodeRenderer(node, false);
      return component.getBounds();
   }

   /**
    * Get the bounding box of the TopologyNodes icon.
    */
   protected Rectangle getIconBounds(TopologyNode node) {
      Component component = topology.getNodeRenderer(node, false);
      // Renderers implementing TopologyNodeRenderer can narrow the clickable area to the icon.
      // Other components use their full bounds.
      if (component instanceof TopologyNodeRenderer)
      {
         return ((TopologyNodeRenderer)component).getIconBounds(node, component);
      } else {
         return component.getBounds();
      }
   }

   /*************************
    * Swing painting methods
    *************************/
   public void paint(Graphics graphics, JComponent component) {
      super.paint(graphics, component);

      // draw the TopologyNodes
      for(int i = 0; i < topology.getNodeCount(); i++)
         paintNode(graphics, topology.getTopologyNodeAtIndex(i));
         
      // draw the links
      for(int i = 0; i < topology.getLinkCount(); i++) {
         // Links are drawn after the nodes, so they appear on top of node components.
         topology.getTopologyLinkRenderer().paintLink(graphics, topology.getLinkAtIndex(i));
      }
   }
   
   /**
    * Paints a TopologyNodes component.
    */
   protected void paintNode(Graphics graphics, TopologyNode node) {
      Component component = topology.getNodeRenderer(node);
      Rectangle bounds = component.getBounds();      
      // The position comes from the node and the size from the renderer component's bounds.
      paintComponent(graphics, component, node.getX(), node.getY(), bounds.width, bounds.height);
   }
   
   /**
    * Paints a component into the graphics context at the specific location.
    */
   public void paintComponent(Graphics graphics, Component comp, int x, int y, int w, int h) {
      if(comp==null)
      {
         // A null component leaves a box in the background color, and the caller's color is
         // restored. Before installUI there is no topology, and nothing is drawn.
         if(topology!=null)
         {
            Color color = graphics.getColor();
            graphics.setColor(topology.getBackground());
            graphics.fillRect(x, y, w, h);
            graphics.setColor(color);
         }
         return;
      }
      
      boolean db = false;
      
      // Double buffering is turned off while painting into the Topology's graphics. It is turned
      // back on afterwards only if it was on before.
      if(comp instanceof JComponent&&((JComponent)comp).isDoubleBuffered()) {
         db = true;
         ((JComponent)comp).setDoubleBuffered(false);
      }
      
      // Translating lets the component paint at its own (0, 0). The matching translate(−x, −y)
      // restores the caller's origin.
      graphics.translate(x, y);
      
      // paint the component
      comp.paint(graphics);
      
      // reset doublebuffer and translate
      graphics.translate(-x, -y);
      if(db) ((JComponent)comp).setDoubleBuffered(true);
   }
   
  /*********************************
  * Utility Function 
  *********************************/
   
   
   /**
    * Helper method to return the object which encompasses the given point (eg. on an input event).
    * 
    * @return The Object at the given point (or null if empty space, or the Topology itself).
    */
   protected Object getObjectAt(Point point) {
      Object obj = null;

      // check all links
      for(int i=0; i<topology.getLinkCount(); i++) {
         TopologyLink link = topology.getLinkAtIndex(i);
      
         // get the bounding polygon
         Polygon linkPolygon = topology.getTopologyLinkRenderer().getBounds(link, 4);

         // Links are tested first with a 4-pixel-wide polygon, so a link passing over a node wins
         // the hit.
         if(linkPolygon.contains(point))
            return link;
      }

      // check all TopologyNodes next
      for(int i = topology.getNodeCount()-1; i >= 0; i--) {
         TopologyNode node = topology.getTopologyNodeAtIndex(i);
         Rectangle rect = getIconBounds(node);
         // Among overlapping nodes, the highest index, which is painted last, is returned.
         if(rect.contains(point)) {
            obj = node;
            break;
         }
      }
      
      // null means empty space.
      return obj;
   }

   
   /***************************************
    * Class MouseListener
    ***************************************/    
   
   protected static class MouseListener extends MouseInputAdapter {
      /** the UI whose Topology this listener handles */
      private final TopologyUI topologyUI;
      
      /** currently pressed TopologyNode, null if no node is pressed */
      TopologyNode mousePressedNode;
      
      /** previous location that has been clicked or dragged at, null if not dragging */
      Point previousPoint;

      /** whatever object is currently moused over, null if no object is moused over */
      Object mouseOverObject;
      
      /** the window (or dialog; descended from Window) to which focus is given */
      Window mouseOverWindow;
      
      /**
       * Constructor for class MouseListener
       */
      public MouseListener (TopologyUI explorerTopologyUI) {
         // All drag and hover state starts empty. mousePressedNode stays null until a plain left
         // press on a node while dragging is enabled.
         this.topologyUI = explorerTopologyUI;
         
         mousePressedNode = null;
         previousPoint = null;
         mouseOverObject = null;
         mouseOverWindow = null;
      }
      
      /**
       * Action performed when mouse is entered
       */
      public void mouseEntered(MouseEvent event) {
         Point eventPoint = event.getPoint();
      }

       /**
        * Action performed when mouse is exited.
        */
      public void mouseExited(MouseEvent event) {
         Point eventPoint = event.getPoint();
      }
      
      /**
       * Action performed when mouse is pressed.
       */
      public void mousePressed(MouseEvent event) {
         Point eventPoint = event.getPoint();
         Object eventObject = topologyUI.getObjectAt(eventPoint);
         int modifiers = event.getModifiers();
         boolean ctrlOrShiftPressed = event.isShiftDown() || event.isControlDown();
         TopologySelectionModel selectionModel = topologyUI.topology.getSelectionModel();


         // handle MouseEvent.BUTTON1
         if( (modifiers&MouseEvent.BUTTON1_MASK)!=0 ) {
         
            // clear selection if non node clicked on
            if(eventObject==null) {
               // Left press on empty space clears the selection. With Ctrl or Shift, a hit object
               // is toggled. Otherwise the selection is cleared, and a draggable node is raised
               // and starts a drag.
               selectionModel.clearSelection();
             
            } else {
               // possibly clear selection if node clicked on
               if(ctrlOrShiftPressed) {
                  if(selectionModel.isSelected(eventObject))
                     selectionModel.removeSelection(eventObject);
                  else
                     selectionModel.addSelection(eventObject);
                  
               } else {
                  selectionModel.clearSelection();
                  
                  // if object at left clicked on, staring dragging
                  if(topologyUI.topology.isDragEnabled()) {
                     if(eventObject instanceof TopologyNode) {
                        mousePressedNode = (TopologyNode)eventObject;
                        topologyUI.nodeToTop(mousePressedNode);
                        // Drag deltas in mouseDragged are measured from this point.
                        previousPoint = eventPoint;
                     }
                  }
               }
            }
            
         // do multiple selection on right mouse button
         } else if( (modifiers&MouseEvent.BUTTON3_MASK)!=0 ) {
            // Right press selects without starting a drag. Ctrl or Shift adds to the selection
            // instead of replacing it.
            if(eventObject!=null) {
               if(ctrlOrShiftPressed)
                  selectionModel.addSelection(eventObject);
               else
                  selectionModel.setSelection(eventObject);
            }
         }
         
         // Popup triggers are checked on press here and again on release, because platforms differ
         // on which event carries the trigger. eventObject may be null here.
         if(event.isPopupTrigger()) {
            JPopupMenu thePopupMenu = topologyUI.topology.getMenuForObject(eventObject);
            if(thePopupMenu!=null) 
               thePopupMenu.show(topologyUI.topology, eventPoint.x, eventPoint.y);
         } 
      }

      /**
       * Action performed when mouse button is released
       */
      public void mouseReleased(MouseEvent event) {
         Point eventPoint = event.getPoint();
         Object eventObject = topologyUI.getObjectAt(eventPoint);
         int modifiers = event.getModifiers();
         boolean ctrlOrShiftPressed = event.isShiftDown() || event.isControlDown();

         // perform only single object selection is object is unmodified
         if( (modifiers&(MouseEvent.BUTTON1_MASK))!=0 &&
              eventObject!=null && !ctrlOrShiftPressed ) {
            TopologySelectionModel selectionModel = topologyUI.topology.getSelectionModel();
            // A plain left release over an object makes it the only selection.
            selectionModel.setSelection(eventObject);
         }

         // Any left release ends the drag.
         if( (modifiers&(MouseEvent.BUTTON1_MASK))!=0 ) {
            mousePressedNode=null;
            previousPoint=null;
         }

         if(event.isPopupTrigger()) {
            JPopupMenu thePopupMenu = topologyUI.topology.getMenuForObject(eventObject);
            // show() throws IllegalComponentStateException when the Topology is not showing on
            // screen. In that case the menu is skipped.
            try {
               if(thePopupMenu!=null) 
                  thePopupMenu.show(topologyUI.topology, eventPoint.x, eventPoint.y);
            } catch (java.awt.IllegalComponentStateException e) {
            }
         }
      }
      
      
      /**
       * Action performed when mouse button is clicked (pressed and released)
       */
      public void mouseClicked(MouseEvent event) {
         Point eventPoint = event.getPoint();
         Object eventObject = topologyUI.getObjectAt(eventPoint);
         int clicks = event.getClickCount();
         int modifiers = event.getModifiers();
         boolean ctrlOrShiftPressed = event.isShiftDown() || event.isControlDown();
         // Only single and double clicks are handled; higher click counts do nothing.
         switch(clicks) {
            case 1:
               if(event.isPopupTrigger()) {
                  JPopupMenu thePopupMenu = topologyUI.topology.getMenuForObject(eventObject);
                  try {
                     if(thePopupMenu!=null) 
                        thePopupMenu.show(topologyUI.topology, eventPoint.x, eventPoint.y);
                  } catch (java.awt.IllegalComponentStateException e) {
                  }
               }
               break;
              
            case 2:
               // double click in BUTTON1 launches default action
               if( (modifiers&MouseEvent.BUTTON1_MASK)!=0 ) {
                  // clear selection
                  topologyUI.topology.clearSelection();
                  
                  // check for an active linked object
                  if(eventObject!=null)
                  {
                     // A double left click clears the selection first, then activates the object
                     // under the pointer.
                     topologyUI.topology.activateObject(eventObject);
                  }
               }
               break;
         }
      }
      
      /**
       * Action performed when mouse moved w/out buttons being pressed.
       */
      public void mouseMoved(MouseEvent event) {
      }
      
      /**
       * Action performed when mouse dragged by a button being pressed.
       */
      public void mouseDragged(MouseEvent event) {
         if(!topologyUI.topology.isDragEnabled())
            return;
         Point eventPoint = event.getPoint();
         if(mousePressedNode==null)
            return;
         // The selection is cleared on every drag step.
         topologyUI.topology.clearSelection();
         if(mousePressedNode!=null) {
            int deltaX = eventPoint.x-previousPoint.x;
            int deltaY = eventPoint.y-previousPoint.y;
            // previousPoint is updated before the move, so each delta covers only the last step. A
            // press at (100, 100) followed by a drag to (105, 98) moves the node by (5, −2).
            previousPoint = eventPoint;
            topologyUI.topology.moveNode(mousePressedNode, deltaX, deltaY);
         }
      }
   }
}
/* end of source file */
