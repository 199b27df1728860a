/*
 * Unchecked exception for an index outside its valid range, carrying a default message or one
 * given by the caller.
 */
package com.rennemex.device.fcfabric;

public class InvalidIndexException extends RuntimeException {

    public InvalidIndexException() {
        super("Index parameter out of valid range");
    }

    public InvalidIndexException(String msg) {
        super(msg);
    }
}
