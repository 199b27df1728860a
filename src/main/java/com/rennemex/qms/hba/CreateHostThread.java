/*
 * Runs HostFactory.createHost for one host name on its own thread once started.
 */
package com.rennemex.qms.hba;

class CreateHostThread extends Thread
{
	String m_HostNameString = null;

	public CreateHostThread(String hostNameString)
	{
		m_HostNameString = hostNameString;
	}

	public void run()
	{
		HostFactory.createHost(m_HostNameString);
	}
}
