package com.rennemex.device.fcfabric.event;

/**
 * the ErrorType interface should be implemented by all
 * objects that represent events that carry error information.
 *
 */
public interface ErrorType {

    /**
     * Returns the error code for the ErrorType
     *
     * @return the error code.
     */
    public int getError();
}
