package com.rennemex.qms.fabric.propertyDialogs;

/**
 * DialogCreateException
 * Any problem creating a property dialog results in the exception being thrown. 
 */ 
public class DialogCreateException extends Exception
{
    /**
     * Gives a fixed generic message when the caller supplies no detail.
     */
    public DialogCreateException()
    {
		super("Unable to create requested dialog");
    } 
    
    public DialogCreateException( String s )
    {
        super( s );
    } 
}
