package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

/**
 * An interface to be implemented by components interested in
 * receiving SymmetrixListEvents.
 *
 */

public interface SymmetrixListEventListener extends EventListener{
    /**
     * Receive the given event.
     *
     * @param e The SymmetrixListEvent sent by a SymmetrixList to the client.
     */

    public void receiveEvent (SymmetrixListEvent e);
}
