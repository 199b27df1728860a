package com.rennemex.device.fcfabric.util.messages;

/**
 * A class with no state. Its constructor does nothing.
 */
public class UtilEvent {

	/**
	 * Constructor for UtilEvent.
	 */
  public UtilEvent() {
	}

}
