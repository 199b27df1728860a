/*
 * A checked exception for zoning entries that the model cannot create or find.
 */
package com.rennemex.device.fcfabric.zoning;

public class ZoningFileException extends Exception
{
	public ZoningFileException( String message)
	{
		super(message);
	}
}
