package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

/**
 * An interface to be implemented by components interested in
 * receiving FabricListEvents.
 *
 */

public interface FabricListEventListener extends EventListener{
    /**
     * Receive the given event.
     *
     * @param e The FabricListEvent sent by a FabricList to the client.
     */

    public void receiveEvent (FabricListEvent e);
}
