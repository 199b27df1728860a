package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Singleton event log. Each line is written as "date, type, description, severity", which is the
 * layout getEntries parses back.
 */
public class EventManager extends EntryManager
{
	public static 		final int	TOKEN_COUNT	= 4;
	private static		EventManager m_instance = new EventManager();
	private Vector  m_Listeners = new Vector();

	private EventManager()
	{
	}

	/**
	 * Singleton method
	 */
	public static EventManager instance()
	{
		Trace.traceAt(400, "In EventManager.instance");
		Trace.traceAt(400, "Out EventManager.instance.  Returns:  " + m_instance + ".");
		return m_instance;
	}

	/**
	  * Add Event log listener
	  * @param listener - event log listener
	  */
	public void addEventLogListener(EventLogListener listener)
	{
		m_Listeners.addElement(listener);
	}

	/**
	  * Remove Event log listener
	  * @param listener - event log listener
	  */
	public void removeEventLogListener(EventLogListener listener)
	{
		m_Listeners.removeElement(listener);
	}

	/**
	 * The list is copied under its own lock, so adding or removing listeners during delivery does
	 * not affect this event. Delivery is queued on the Swing event thread, so listeners run after
	 * addEntry has returned.
	 */
	private void notifyListeners(EventEntry event)
	{
		EventLogListener[] listeners = null;
		synchronized(m_Listeners)
		{
			listeners = new EventLogListener[m_Listeners.size()];
			m_Listeners.copyInto(listeners);
		}
		if (listeners.length > 0)
		{
			EventLogNotifyRunnable r = new EventLogNotifyRunnable(event, listeners);
			SwingUtilities.invokeLater(r);
		}

	}

	/**
	 * addEntry
	 * @param timeStamp - date
	 * @param type -  event type
	 * @param severity - severity
	 * @param description - description
	 */
	public synchronized void addEntry(Date timeStamp, int type, int severity, String description)
	{
		Trace.traceAt(400, "In EventManager.addEntry");

		// Listeners are told about every event, even when the log is disabled, closed, or filters
		// out this severity.
		if (m_Listeners.size() > 0)
		{
			EventEntry entry = new EventEntry(type, severity, timeStamp, description);
			notifyListeners(entry);
		}
		
		if (m_enabled && m_open)
		{
			try
			{
				
				// The limit is read on every call. A missing or non-numeric value throws
				// NumberFormatException out of this method, because only IOException is caught.
				int iEventLimit = new Integer(Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY)).intValue();
				int iEventCount = 0;
				int iEventDiff = 0;
				// getEntries reads to end of file, which leaves the pointer at the end, so the
				// writes below append.
				EventEntry[] events = getEntries();

				if (events == null)
				{
					iEventCount = 0;
				}
				else
				{
					iEventCount = events.length;
				}
				
				boolean bShouldWrite = true;
				
				// Severity 0 is gated by the informational property and 1 by the warning property.
				// Every other severity is always written.
				if (severity == 0)
				{
					boolean bLogInfoMessages = new Boolean(Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY)).booleanValue();
					if (bLogInfoMessages == false)
					{
						bShouldWrite = false;
					}
				}
				else if (severity == 1)
				{
					boolean bLogWarnMessages = new Boolean(Utilities.getProperty(QConstants.LOG_WARNING_KEY)).booleanValue();
					if (bLogWarnMessages == false)
					{
						bShouldWrite = false;
					}
				}
				

				// First record all the events in the event manager...
				if (iEventCount > iEventLimit)
				{
					// Now write all the event entries out to the file, excluding the first n
					iEventDiff = iEventCount - iEventLimit;
					// previous event file has n extra now(not even including the one we are about to write), trunacte
					// this file and log replace 'em
					
					if (bShouldWrite)
					{
						iEventDiff++;
					}
					
					truncate();

					// Kept entries are rewritten from the parsed copy, so lines that failed to
					// parse are lost here.
					for (int i = iEventDiff; i < iEventCount; i++)
					{
						// Add nth event through last event.

						String date = QConstants.DATE_FORMAT.format(events[i].getTimeStamp());
						m_file.write(date.getBytes());
						m_file.write(", ".getBytes());
						m_file.write(Integer.toString(events[i].getApplicationType()).getBytes());
						m_file.write(", ".getBytes());
						m_file.write(events[i].getDescription().getBytes());
						m_file.write(", ".getBytes());
						m_file.write(Integer.toString(events[i].getSeverity()).getBytes());
						m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
					}
				}
				
				if (bShouldWrite)
				{

					// now write the last event to the list...
					String date = QConstants.DATE_FORMAT.format(timeStamp);
					m_file.write(date.getBytes());
					m_file.write(", ".getBytes());
					m_file.write(Integer.toString(type).getBytes());
					m_file.write(", ".getBytes());
					m_file.write(description.getBytes());
					m_file.write(", ".getBytes());
					m_file.write(Integer.toString(severity).getBytes());
					m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
				}
			}
			catch( IOException ex )
			{
				Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
		}

		Trace.traceAt(400, "Out EventManager.addEntry");
	}

	/**
	 * getEntries - get an array of all the event entries in the event log.
	 * @return manager entries
	 */
	public synchronized EventEntry[] getEntries()
	{
		Trace.traceAt(900, "In EventManager.getEntries()");
		String lineString = null;
		int severity = 3;
		int type = 4;
		Date date = null;
		String description = null;
		String junk = null;
		String delims = "\t\n\r,";
		boolean valid = true;
		
		entryVector.removeAllElements();

		if (m_enabled && m_open)
		{
			try
			{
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

					lineString = new String(lineString.getBytes("ISO-8859-1"));
					StringTokenizer tokenizer = new StringTokenizer(lineString, delims);
					valid = true;
					
					// Commas in a description split it into extra tokens, which are joined back.
					if (tokenizer.countTokens() >= TOKEN_COUNT)
					{
						// Token		Description
						// ------------	-------------------------------------
						// 1 			- Date Time Stamp
						// 2 			- Application type
						// 3 			- Description
						// 4 			- Severity
						while (tokenizer.hasMoreTokens())
						{
							try
							{
								date = QConstants.DATE_FORMAT.parse(tokenizer.nextToken().trim());
							}
							catch (ParseException pe)
							{
								valid = false;
								Trace.warn("Failed to parse Event date: " + pe.toString());
							}

							try
							{
								type = Integer.parseInt(tokenizer.nextToken().trim());
							}
							catch (NumberFormatException nfe1)
							{
								valid = false;
								Trace.warn("Failed to parse Event application type: " + nfe1.toString());
							}

							description = nextDescription(tokenizer);
							
							try
							{
								severity = Integer.parseInt(tokenizer.nextToken().trim());
							}
							catch (NumberFormatException nfe2)
							{
								valid = false;
								Trace.warn("Failed to parse Event severity: " + nfe2.toString());
							}
							
							//only add this event if we can successfully parse the event date, type and severity into valid values
							if (valid)
							{
								entryVector.add(new EventEntry(type, severity, date, description));
							}
						}
					}
					else
					{
						Trace.traceAt(900, "EventManager.getEntries (): Invalid entry encountered and ignored.");
					}
				}
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}

			Trace.traceAt(900, "Returning " + entryVector.size() + " Events.");
			EventEntry[]  entries = new EventEntry[entryVector.size()];
			entryVector.copyInto(entries);


			Trace.traceAt(900, "Out EventManager.getEntries().  Returns:  " + entryVector.toArray() + ".");
			return (entries);
		}
		Trace.traceAt(900, "Out EventManager.getEntries().  Returns:  " + (EventEntry[])null + ".");
		return null;
	}

    	protected void finalize() throws Throwable
    	{
		Trace.traceAt(600, "In EventManager.finalize()");
		Trace.traceAt(600, "This should not be called when the application is running.");
		m_instance = null;
		super.finalize();
		Trace.traceAt(600, "Out EventManager.finalize()");
    	}

}
