package com.rennemex.ui.topology;

/**
 * Interface for classes which layout TopologyNodes.  The main purpose of an
 * implementation of this class is to set the locations of TopologyNodes being
 * added into a Topology.
 */
public interface TopologyLayout {
   /**
    * Layout a TopologyNode.  It assumes a node
    * has already been added to a topology.  The node's location is set to 
    * something reasonably unique.
    *
    * @param node  the node to lay out
    */
   public void layoutNode(TopologyNode node);
   
   /**
    * Layout a TopologyNode at a given location.
    * 
    * @param node       the node to lay out
    * @param centerX    the x location for the node
    * @param centerY    the y location for the node
    */
   public void layoutNodeAt(TopologyNode node, int centerX, int centerY);
   
   /**
    * Layout all nodes in the Topology.  The layout may be done in several 
    * passes and subsequent passes may result in location changes to nodes
    * already laid out.
    */
   public void layoutAllNodes();   
   
}
/* end of source file */
