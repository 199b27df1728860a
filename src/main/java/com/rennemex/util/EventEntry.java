/*
 * Holds one logged event: application type, severity, time stamp and description. The constructor
 * sets all four fields and nothing changes them afterwards, and toString gives the description
 * alone.
 */
package com.rennemex.util;

import java.util.Date;

public class EventEntry
{
	/**
	 * These defaults are always replaced by the constructor.
	 */
	private int 					m_Type 			= 4;
	private int 					m_Severity 		= 3;
	private Date					m_TimeStamp 	= null;
	private String 					m_Description 	= null;

	public EventEntry(	int type,
						int severity,
						Date timeStamp,
						String description)
	{
		m_Type = type;
		m_Severity = severity;
		m_TimeStamp = timeStamp;
		m_Description = description;
	}

	public int getApplicationType()
	{
		return m_Type;
	}

	public int getSeverity()
	{
		return m_Severity;
	}

	public Date getTimeStamp()
	{
		return m_TimeStamp;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public String toString()
	{
		return getDescription();
	}
}
