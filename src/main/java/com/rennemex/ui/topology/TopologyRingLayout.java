package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Implementation of a TopologyLayout which lays out nodes in a spider ring, 
 * with one spider ring per Topology (w/out nested rings).
 */
public class TopologyRingLayout extends AbstractTopologyLayout {

   /** the amount of space on the border of the visible area */
   protected static final int DEFAULT_BORDER_PAD = 32;

   protected static final float DEFAULT_INCREMENT = 0.59541404F;
   
   /** the next position on the ring in radians */
   float position = 0;
   
   /** the point in the center of the ring when laying out all nodes */
   protected Point origin;

   /** whether all nodes are currently being laid out */
   protected boolean layingOutNodes = false;

   /** the current increment of positions on the ring */
   protected float increment;
   
   /**
    * Construct a TopologyRingLayout which lays out nodes on a ring.
    */
   public TopologyRingLayout( Topology topo )
   {
      super(topo);
   }
   
   protected void initializeLayout()
   {
      // Every layout pass restarts at the top of the ring (angle 0).
      position = 0;

      // we handle laying out every node here with the same increments
      if( layingOutNodes ) {
         // Spreads n nodes over one revolution, so 4 nodes are π/2 apart. With no nodes, 4π avoids
         // dividing by zero.
         if( topology.getNodeCount()==0 )
            this.increment = (float)(4*Math.PI);
         else
            this.increment = (float)((2*Math.PI)/topology.getNodeCount());
      } else {
         // Outside a full layout, the increment starts at one whole revolution and is halved each
         // time a revolution completes.
         this.increment = (float)(2*Math.PI);
      }

   }
   
   /**
    * Returns the point in the center of the visible area.
    */
   protected Point getOrigin() {
      Dimension visDim = getTopology().getVisibleSize();
      Dimension minDim = getTopology().getMinimumSize();
      
      int sizeX = Math.max(visDim.width, minDim.width);
      int sizeY = Math.max(visDim.height, minDim.height);
      
      // Half of the larger of the visible and minimum sizes, rounded up: 401 × 300 gives (201,
      // 150).
      return new Point((sizeX+1)/2, (sizeY+1)/2);
   }
   
   public void layoutNode( TopologyNode node ) {
      if(origin==null)
         layoutNode(node, getOrigin());
      else
         layoutNode(node, origin);

      // With auto layout on, placing one node lays out all nodes again. The flag stops that call
      // from recursing.
      if( !layingOutNodes && topology.isAutoLayoutEnabled() )
         layoutAllNodes();
   }

   /**
    * Positions a node using the current point as the origin.
    */
   protected void layoutNode (TopologyNode node, Point origin) { 
      
      // after one revolution halve the increment, this spaces the 
      // nodes closer together
      if( position >= 2*Math.PI-increment/2) {
          // The threshold comes half an increment early, so float rounding of n × (2π/n) still
          // completes a revolution. E.g. 4 nodes at 0, π/2, π and 3π/2 leave position at 2π. The
          // increment becomes π/4, and without auto layout the next node goes to π/8.
          increment /= 2;
          if( topology.isAutoLayoutEnabled())
             this.position = (float)(2*Math.PI-increment);
          else
             this.position = increment/2;
          } 
      
      Component comp = topology.getNodeRenderer(node);

      // determine the radii of the ellipse
      int offsetX = origin.x-DEFAULT_BORDER_PAD-comp.getWidth()/2;
      // The radii leave room for the border pad and half the component, so the whole component
      // stays inside. E.g. origin.y 150, pad 32 and height 48 give 94.
      int offsetY = origin.y-DEFAULT_BORDER_PAD-comp.getHeight()/2;
      
      // determine the next point on the ellipse
      int nextX = (int)(origin.x+offsetX*Math.sin(position)-comp.getWidth()/2);
      // Angle 0 points straight up and grows clockwise on screen, since y grows downward.
      // Subtracting half the size turns the ellipse point into the component's top-left location.
      int nextY = (int)(origin.y-offsetY*Math.cos(position)-comp.getHeight()/2);
      
      // increment one position over
      position += increment;
      
      // position the TopologyNode
      node.setLocation(nextX, nextY);
   }
   
   public void layoutAllNodes() {
      // Set before super.layoutAllNodes: layoutNode then does not recurse, and initializeLayout
      // chooses 2π/n spacing. The origin is fixed once so every node shares one center.
      layingOutNodes = true;
      this.origin = getOrigin();
      super.layoutAllNodes();
      // Cleared afterwards, so later single layouts and snaps compute the origin from the current
      // size.
      origin = null;
      layingOutNodes = false;
   }
   
   /**
    * Snaps a node to the nearest ellipse point.
    */
   protected void snapToPosition(TopologyNode node) {
      if(origin==null)
         snapToPosition(node, getOrigin());
      else
         snapToPosition(node, origin);
   }
   
   /**
    * Snaps a node to the nearest ellipse point using the current point as the origin.
    */
   protected void snapToPosition( TopologyNode node, Point origin) {
      // project into a circle
      double x = ((double)(node.getX()-origin.x))/(origin.x-DEFAULT_BORDER_PAD);
      // Unlike layout, these radii ignore the component size. A node exactly on the origin makes
      // norm 0; 0 / 0.0 is NaN, which casts to int 0, so the node stays where it is.
      double y = ((double)(node.getY()-origin.y))/(origin.y-DEFAULT_BORDER_PAD);
      
      // normalize
      double norm = Math.sqrt(x*x+y*y);
      
      // snap to ellipse
      node.setLocation(origin.x+(int)((node.getX()-origin.x)/norm), 
                       origin.y+(int)((node.getY()-origin.y)/norm));
   }   

  
   /**
    * Compares TopologyNodes based on normed angle w/ respect to a reference point.
    */   
   protected int compareNodes( TopologyNode node, TopologyNode otherNode ) {
      if(origin==null)
         return compareNodes(node, otherNode, getOrigin());
      else
         return compareNodes(node, otherNode, origin);
   }
   
   /**
    * Returns a value which orders point A by its angle around point B.
    */
   private static double normedAngle( Point A, Point B ) {
      // Maps the angle of A around B into [−2, 2], increasing clockwise on screen from straight
      // up: up −2, right −1, down 0, left 1. Coincident points give 0.
      int dx = A.x-B.x;
      int dy = A.y-B.y;
      
      if( dx==0 && dy==0)
         return 0;

      if(dx>=0) {
         if( dy<0 ) {
            // E.g. dx 1, dy −1 (upper right) gives −1/2 − 1 = −1.5.
            return ((double)(dy))/(dx-dy)-1.0;
          } else {
            return ((double)(-dx))/(dx+dy);
            } 
         } else {
         if( dy>0 ) {
            return ((double)(dx))/(dx-dy);
         } else {
            return ((double)(dy))/(dy+dx)+1.0;
            }
         }
   }

   protected int compareNodes( TopologyNode A, TopologyNode B, Point relCom ) {
      double a = normedAngle( A.getLocation(), relCom );
      double b = normedAngle( B.getLocation(), relCom );

      if(a<b) {
        return -1;
     } else if(a>b) {
        return 1;
     } else {
        // Equal angles fall back to |x| + |y| of the node locations themselves, not their distance
        // from relCom.
        int aW = Math.abs(A.getX())+Math.abs(A.getY());
        int bW = Math.abs(B.getX())+Math.abs(B.getY());
        
        if(aW<bW)
           return -1;
        else if(aW>bW)
           return 1;
           
         return 0;
     }
   }
}
/* end of source file */
