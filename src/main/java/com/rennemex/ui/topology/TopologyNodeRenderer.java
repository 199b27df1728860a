package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Renders TopologyNodes as Components for a Topology.
 */
public interface TopologyNodeRenderer {
   /**
    * Get the renderered component to be used by the TopologyNode.
    *
    * @param topo        the Topology
    * @param node        the TopologyNode
    * @param isSelected  whether the node is selected
    * @param hasFocus    whether the Topology has focus
    *
    * @returns a rendering Component
    */
   public Component getTopologyNodeRendererComponent(Topology topo,
                                                     TopologyNode node,
                                                     boolean isSelected,
                                                     boolean hasFocus);      
   /**
    * Gives the part of the component that counts as the node's icon. When the renderer component
    * implements this interface, TopologyUI uses this area for mouse hit testing.
    */
   public Rectangle getIconBounds(TopologyNode node, Component component);
}
/* end of source file */
