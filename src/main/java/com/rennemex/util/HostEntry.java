/*
 * Holds one host string and shows it as that string, so a list of entries displays the hosts
 * themselves.
 */
package com.rennemex.util;

/**
 * One line of the host list kept by {@link HostManager}.
 */
public class HostEntry
{
	private String m_Host = null;

	public HostEntry(String host)
	{
		m_Host = host;
	}

	public String getHost()
	{
		return m_Host;
	}

	public String toString()
	{
		return getHost();
	}
}
