/*
 * Alarm record: an EventEntry that also holds the host name and adapter id, both set once in the
 * constructor and never changed afterwards.
 */
package com.rennemex.util;

import java.util.Date;

/**
 * One alarm record: an event that also names the host and the adapter it came from.
 */
public class AlarmEntry extends EventEntry
{
	private String 					m_HostName 		= null;
	private String 					m_AdapterID 	= null;

	public AlarmEntry(	int type,
						int severity,
						Date timeStamp,
						String hostName,
						String adapterID,
						String description)
	{
		super(type, severity, timeStamp, description);
		m_HostName = hostName;
		m_AdapterID = adapterID;
	}

	public String getHostName()
	{
		return m_HostName;
	}

	public String getAdapterID()
	{
		return m_AdapterID;
	}
}
