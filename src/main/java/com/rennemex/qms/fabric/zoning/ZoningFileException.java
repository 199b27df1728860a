/*
 * Checked error for zoning entries that cannot be created or resolved.
 */
package com.rennemex.qms.fabric.zoning;

public class ZoningFileException extends Exception
{
	public ZoningFileException(String msg)
	{
		super(msg);
	}
}
