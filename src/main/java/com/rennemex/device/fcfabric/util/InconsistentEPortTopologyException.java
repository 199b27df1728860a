package com.rennemex.device.fcfabric.util;

/**
 * Exception generated when inconsistent e-port topology is asserted.
 */
public class InconsistentEPortTopologyException extends Exception {

    /**
     * This constructor uses a fixed message for callers with no detail to add.
     */
    public InconsistentEPortTopologyException() {
        super("Inconsistent EPort Topology received in response");
    }

    public InconsistentEPortTopologyException(String error) {
        super(error);
    }
    
}
