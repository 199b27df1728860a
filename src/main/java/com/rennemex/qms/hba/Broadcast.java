/*
 * Holds constants for a node's periodic broadcast: the sleep interval in milliseconds with its
 * default, bounds and invalid marker, plus three setting key names.
 */
package com.rennemex.qms.hba;

// This class defines the Broadcast object for a node
public class Broadcast {
	public static final int DEFAULT_BROADCAST_SLEEP = 90000;  // 90 seconds
	public static final int INVALID_BROADCAST_SLEEP = -1;
	public static final int MIN_BROADCAST_SLEEP = 30000;	  // 30 seconds
	public static final int MAX_BROADCAST_SLEEP = 600000;	  // 10 minutes
	/**
	 * Dividing a sleep by this gives seconds, e.g. 90000 / 1000 = 90.
	 */
	public static final int SECONDS_DIVISOR = 1000;		      // 1/1000
	
	/**
	 * Each key is looked up once, when the class loads.
	 */
	public static final String BROADCAST_ENABLE_KEY = new String( HBAConstants.getString( "node_broadcast_enable" ) );
	public static final String BROADCAST_SLEEP_KEY = new String( HBAConstants.getString( "node_broadcast_sleep" ) );
	public static final String BROADCAST_NODE_AUTO_CONNECT_KEY = new String( HBAConstants.getString( "node_auto_connect" ) );
}
