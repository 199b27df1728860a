package com.rennemex.ui.topology;

import java.util.EventListener;

/**
 * TopologyNodeListener interface is used to indicate that a TopologyNode 
 * represents a new state and should be redrawn.
 */
public interface TopologyNodeListener extends EventListener
{
    /**
     * Called when a node's state changes, so the Topology can repaint it.
     */
    public void topologyNodeChanged( TopologyNodeEvent nodeEvent );
}
/* end of source file */
