/*
 * Holds one performance-monitor reading, a port number paired with a 64-bit value; both fields can
 * be changed through setters, and toString prints them as port and value.
 */
package com.rennemex.device.fcfabric;

/** 
 * Performance Monitor result for a port: the port number and its value.
 */
public class SanboxPerfMonResult
{
	int portNumber;
	long value;

	/**
	 * The no-argument constructor leaves both the port and the value at 0 until the setters run.
	 */
	public SanboxPerfMonResult()
	{
	}

	public SanboxPerfMonResult(int portNumber, long value)
	{
		this.portNumber = portNumber;
		this.value = value;
	}

	public int getPortNumber()
	{
		return portNumber;
	}

	public void setPortNumber(int portNumber)
	{
		this.portNumber = portNumber;
	}
	
	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("SanboxPerfMonResult: port=");
		buffer.append(portNumber);
		buffer.append(" value=");
		buffer.append(value);
		return buffer.toString();
	}
}
