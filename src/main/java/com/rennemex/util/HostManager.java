/*
 * Singleton that stores host names, one per line, in the file opened through EntryManager.
 * getEntries rereads the whole file from the start on every call. exists and addEntry both call it
 * and scan the result with a case-insensitive match, so a name differing only in case counts as
 * present. addEntry appends a new name in lower case. While the manager is disabled or closed,
 * these methods leave the file alone and return null, false or nothing.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.util.StringTokenizer;

public class HostManager extends EntryManager
{
	/**
	 * A line is kept only if it splits into exactly one token; a line with extra delimited fields
	 * is skipped.
	 */
	public static 		final int	TOKEN_COUNT	= 1;
	private static		HostManager m_Instance = new HostManager();

	private HostManager()
	{
	}

	/**
	 * Singleton method
	 */
	public static HostManager instance()
	{
		return m_Instance;
	}

	/**
	 * Check if this host name already exists in the host list
	 */
	public synchronized boolean exists(String hostNameString)
	{
		boolean bExists = false;
		
		Trace.traceAt(400, "HostManager.addEntry()");

		if (m_enabled && m_open)
		{
			HostEntry[] hosts = getEntries();
			// getEntries returns null for an empty file, so null here means there are no hosts
			// yet.
			if (hosts != null)
			{
				for (int i = 0; i < hosts.length; i++)
				{
					HostEntry hostentry = hosts[i];
					if (hostentry.getHost().equalsIgnoreCase(hostNameString))
					{
						bExists = true;
						return bExists;
					}
				}
			}
		}
		return bExists;
	}

	/**
	 * Add the host name to the host list unless it is already there.
	 */
	public synchronized void addEntry(String hostNameString)
	{
		Trace.traceAt(400, "HostManager.addEntry()");

		if (m_enabled && m_open)
		{
			try
			{
				// search for duplicate first
				boolean bExists = false;
				HostEntry[] hosts = getEntries();
				if (hosts != null)
				{
					for (int i = 0; i < hosts.length; i++)
					{
						HostEntry hostentry = hosts[i];
						if (hostentry.getHost().equalsIgnoreCase(hostNameString))
						{
							bExists = true;
							break;
						}
					}
				}
					
				if (!bExists)
				{
					// Force the host name to lower case in case
					// of multiple entries by different case.
					hostNameString = hostNameString.toLowerCase();
					// Writes at the file pointer, which getEntries leaves at the end of the file
					// after reading every line, so the name is appended.
					m_file.write(hostNameString.getBytes());
					// Each name ends with the platform line separator, which readLine in
					// getEntries treats as the end of a line.
					m_file.write(System.getProperty("line.separator").getBytes());
				}

			}
			catch( IOException ex )
			{
				Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
		}
	}

	/**
	 * getEntries - get an array of all the host entries in the host list.
	 * @return manager entries
	 */
	public synchronized HostEntry[] getEntries()
	{
		String lineString = null;
		String host = null;

		String delims = QConstants.getString("tab_delims");
		entryVector.removeAllElements();

		if (m_enabled && m_open)
		{
			try
			{
				// An empty file yields null rather than an empty array.
				if (m_file.length() == 0)
				{
					return null;
				}

				m_file.seek(0);

				while (true)
				{
					lineString = m_file.readLine();

					if (lineString == null)
					{
						break;
					}

					StringTokenizer tokenizer = new StringTokenizer(lineString, delims);

					if (tokenizer.countTokens() == TOKEN_COUNT)
					{
						// Token				Description
						// ------------  -------------------------------------
						// 1 				- Host name
						while (tokenizer.hasMoreTokens())
						{
							host = tokenizer.nextToken().trim();
							// Names are trimmed, so surrounding spaces do not affect matches.
							entryVector.add(new HostEntry(host));
						}
					}
					else
					{
						Trace.traceAt(900, "HostManager.getEntries (): Invalid entry encountered and ignored.");
					}
				}
			}
			catch ( Exception ex )
			{
				// Any failure ends the read, and the hosts gathered so far are still returned.
				ex.printStackTrace();
			}

			Trace.traceAt(900, "Returning " + entryVector.size() + " Events.");

			HostEntry[] entries = new HostEntry[entryVector.size()];
			entryVector.copyInto(entries);

			return entries;
		}

		// Also null when the manager is disabled or closed.
		return null;
	}

    	protected void finalize() throws Throwable
    	{
		Trace.traceAt(600, "In HostManager.finalize()");
		Trace.traceAt(600, "This should not be called when the application is running.");
		m_Instance = null;
		super.finalize();
		Trace.traceAt(600, "Out HostManager.finalize()");
    	}

}
