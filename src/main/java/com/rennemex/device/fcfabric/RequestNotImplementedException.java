package com.rennemex.device.fcfabric;

/**
 * An exception thrown if the method was somehow called, but isn't 
 * functional.
 * <p>
 * 
 */
public class RequestNotImplementedException extends Exception
{
    /**
     * Default constructor
     */
    public RequestNotImplementedException ()
    {
	// This fixed text is used when no detail is given.
	super ("Requested operation not available");
    }

    /**
     * Constructor with a string
     * @param s informational string
     */
    public RequestNotImplementedException (String s)
    {
	super (s);
    }

} // end of class
