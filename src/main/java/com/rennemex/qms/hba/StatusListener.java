package com.rennemex.qms.hba;

import java.util.EventListener;

/**
 * This interface implements a listener for status change events.
 * @see Adapter
 */
public interface StatusListener extends EventListener {
	/**
	 * Called with the adapter whose status changed.
	 */
	public void statusChanged(Adapter cml);
}
