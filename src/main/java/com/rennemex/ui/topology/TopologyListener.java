package com.rennemex.ui.topology;

import java.util.EventListener;

/**
 * Interface for listeners which need to be notified when the topology
 * model changes in any of the following ways:
 * - a node is added, removed, or has its object replaced
 * - a link is added or removed
 */
public interface TopologyListener extends EventListener {
   /**
    * Receives each structural change of the model: nodes and links added or removed, or a node's
    * object replaced.
    */
   public void topologyChanged(TopologyEvent topologyEvent);
}
/* end of source file */
