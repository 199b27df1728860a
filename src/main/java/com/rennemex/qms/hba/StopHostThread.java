/*
 * Calls stop on a Host from its own thread, then drops the reference.
 */
package com.rennemex.qms.hba;

class StopHostThread extends Thread
{
	Host m_Host = null;

	public StopHostThread(Host host)
	{
		m_Host = host;
	}

	public void run()
	{
		m_Host.stop();
		m_Host = null;
	}
}
