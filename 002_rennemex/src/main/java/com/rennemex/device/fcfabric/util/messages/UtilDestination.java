/*
 * Describes a message target: its address, reachability, version choice and timeout test.
 */
package com.rennemex.device.fcfabric.util.messages;

public interface UtilDestination 
{
	public int getFcAddress();
	
	public boolean isReachable();
	
	public boolean useVersion_0();
	
	public boolean isTimedOut(UtilMessage m);
}
