package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

/**
 * An interface to be implemented by components interested in
 * receiving SymmetrixEvents.
 *
 */

public interface SymmetrixEventListener extends EventListener{
    /**
     * Receive the given event.
     *
     * @param e The SymmetrixEvent sent by a Symmetrix to the client.
     */

    public void receiveEvent (SymmetrixEvent e);
}
