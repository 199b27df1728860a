package com.rennemex.device.fcfabric;

/**
 This is the interface used by SymmetrixDiscover to notify
 possible listeners.
**/
public interface SymmetrixDiscoverListener
{
    /**
     * Called on the discover thread for each switch that answers, including switches whose login
     * failed.
     */
    public void receiveChassis ( Chassis ch );
}
