package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

/**
 * An interface to be implemented by components interested in
 * receiving FabricEvents.
 *
 */

public interface FabricEventListener extends EventListener{
    /**
     * Receive the given event.
     *
     * @param e The FabricEvent sent by a Fabric to the client.
     */

    public void receiveEvent (FabricEvent e);
}
