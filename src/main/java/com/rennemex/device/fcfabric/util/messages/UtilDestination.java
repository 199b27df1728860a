package com.rennemex.device.fcfabric.util.messages;

/**
 * A util message target: its FC address, whether it is reachable, and which protocol version to
 * use.
 */
public interface UtilDestination {
	/**
	 * This is the address to direct util messages.
	 * @return int
	 */
	public int getFcAddress();
	
	/** 
	 * Is this device currently reachable by util messages?
	 * 
	 * @return boolean
	 */
	public boolean isReachable ( );

	/** 
	 * Does this device use UM V0 implementation. If so, return true
	 * @return boolean
	 */
	public boolean useVersion_0 ( );

}
