package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

/**
 * Implementation of a TopologyLayout which lays out nodes in a orthogonal
 * rectangular grid.  
 */
public class TopologyGridLayout extends AbstractTopologyLayout {

   /**
    * The default spacing between nodes.
    */
   protected static final int DEFAULT_NODE_SPACING = 96;
   
   /**
    * The next X position a node will be placed at when laying out nodes.
    */
   protected int nextX;
   
   /**
    * The next Y position a node will be placed at when laying out nodes.
    */
   protected int nextY;
   
   /**
    * Create a new TopologyGridLayout for the argument Topology.
    *
    * @param topo  the Topology to layout
    */
   public TopologyGridLayout ( Topology topo ) {
      super(topo);
   }
   
   /** 
    * The initial values of nextX and nextY when starting.
    */
   protected void initializeLayout() {
      // Starting at half the spacing (48) puts nodes in the first row on the cell centers (48 +
      // 96k) that snapToPosition produces.
      nextX = 48;
      nextY = 48;
   }
   
   public void layoutNode ( TopologyNode node ) {
      // XXX hack -- prefer layout along first row
      int width = Math.max(getTopology().getMinimumSize().width,
                           getTopology().getVisibleRect().width);
      // XXX end hack

      if (nextX > width - DEFAULT_NODE_SPACING/2)
      {
         // Wraps once nextX passes width − 48. For example, width 400 places x = 48, 144, 240, 336
         // in one row, and 432 starts the next row.
         nextX = 48;
         nextY += DEFAULT_NODE_SPACING;
      }
      node.setLocation(nextX, nextY);
      nextX += DEFAULT_NODE_SPACING;
   }
   
   /** Snaps a TopologyNode to the nearest grid point.
    */
   protected void snapToPosition(TopologyNode node)
   {
      // Moves the node to the center of the 96-pixel cell that holds it, e.g. x = 130 → 130 − 34 +
      // 48 = 144. Java's % keeps the sign, so x = −10 gives 48.
      node.setLocation(node.getX()-node.getX()%DEFAULT_NODE_SPACING+DEFAULT_NODE_SPACING/2,
         node.getY()-node.getY()%DEFAULT_NODE_SPACING+DEFAULT_NODE_SPACING/2);
   }   
   
   /**
    * Compares TopologyNodes based on position.
    */
   protected int compareNodes( TopologyNode node, TopologyNode otherNode )
   {
      // Rows are y / 96, truncated toward zero. Within a row nodes are ordered by x, so a sort
      // reads left to right, then top to bottom.
      int nodeGridY = (node.getY()/DEFAULT_NODE_SPACING);
      int otherNodeGridY = (otherNode.getY()/DEFAULT_NODE_SPACING);

      if(nodeGridY<otherNodeGridY)
         return -1;
      else if(nodeGridY>otherNodeGridY)
         return 1;

      if(node.getX()<otherNode.getX())
         return -1;
      else if(node.getX()>otherNode.getX())
         return 1;

      return 0;
   }   
}
/* end of source file */
