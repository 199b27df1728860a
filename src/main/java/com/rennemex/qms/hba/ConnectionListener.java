/*
 * Callback for host connect and disconnect events; CONNECTED and DISCONNECTED select which method
 * fires.
 */
package com.rennemex.qms.hba;

import java.util.EventListener;

public interface ConnectionListener extends EventListener
{
	public final static int CONNECTED = 0;
	public final static int DISCONNECTED = 1;

	public void hostConnected(Host host);

	public void hostDisconnected(Host host);
}
