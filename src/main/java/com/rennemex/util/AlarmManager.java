/*
 * Singleton that keeps the alarm log in the file, log state and entryVector buffer it inherits.
 * addEntry notifies listeners, then appends the alarm and trims the log to the size setting.
 * getEntries parses every line back into AlarmEntry objects, and removeFilteredEntries rewrites
 * the log without matching alarms. The public log methods are synchronized on the instance because
 * they share the file position and entryVector.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Singleton alarm log, the sibling of {@link EventManager}. Each line is written as
 * "date, host, adapter id, type, description, severity", which is the layout getEntries parses
 * back.
 */
public class AlarmManager extends EntryManager
{
	/**
	 * A line needs at least this many tokens to be parsed.
	 */
	public static 		final int	TOKEN_COUNT	= 6;
	private static		AlarmManager m_instance = new AlarmManager();
	/**
	 * The Vector is synchronized, so listeners can be added or removed while an alarm is
	 * delivered.
	 */
	private Vector  m_Listeners = new Vector();

	private AlarmManager()
	{
	}

	/**
	 * Singleton method
	 */
	public static AlarmManager instance()
	{
		return m_instance;
	}

	public void addAlarmListener(AlarmListener listener)
	{
		m_Listeners.addElement(listener);
	}

	public void removeAlarmListener(AlarmListener listener)
	{
		m_Listeners.removeElement(listener);
	}

	/**
	 * Delivery is queued on the Swing event thread to a copy of the listener list.
	 */
	private void notifyListeners(final AlarmEntry alarm)
	{
		final AlarmListener[] listeners;
		synchronized(m_Listeners)
		{
			listeners = new AlarmListener[m_Listeners.size()];
			// Delivery works on this copy, so listeners added or removed later do not change a
			// delivery already queued.
			m_Listeners.copyInto(listeners);
		}
		if (listeners.length > 0)
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					for (int i = 0; i < listeners.length; i++)
						listeners[i].alarmDetected(alarm);
				}
			});
		}
	}

	/**
	 * Logs one alarm; when the log holds more than the alarm log size setting, the oldest lines are
	 * dropped.
	 */
	public synchronized void addEntry(Date timeStamp, String hostName, String deviceId, int type, String description, int severity)
	{
		Trace.traceAt(400, "In AlarmManager.addEntry");
		AlarmEntry entry = new AlarmEntry(type, severity, timeStamp, hostName, deviceId, description);

		// Listeners are told even when logging is disabled or the file is closed.
		if (m_Listeners.size() > 0)
			notifyListeners(entry);

		if (m_enabled && m_open)
		{
			try
			{
				// The limit is read and parsed on every call, so a changed setting takes effect at
				// the next alarm.
				int iAlarmLimit = new Integer(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY)).intValue();
				AlarmEntry[] alarms = getEntries();
				int iAlarmCount = (alarms == null) ? 0 : alarms.length;

				if (iAlarmCount >= iAlarmLimit)
				{
					truncate();
					// Example: with a limit of 5 and 7 stored alarms, entries 3 to 6 are written
					// back, and with the new alarm the log holds exactly 5.
					for (int i = iAlarmCount - iAlarmLimit + 1; i < iAlarmCount; i++)
						writeEntry(alarms[i]);
				}
				writeEntry(entry);
			}
			catch( IOException ex )
			{
				Trace.warn("Add of Alarm failed.  Exception " + ex.toString() + ".");
			}
		}
		Trace.traceAt(400, "Out AlarmManager.addEntry");
	}

	/**
	 * Removes from the log the alarms that match the filter and keeps the others.
	 */
	public synchronized void removeFilteredEntries(AlarmFilter filter)
	{
		// getEntries may return null; that result is handed to the filter as it is.
		AlarmEntry[] kept = filter.removeAlarms(getEntries());
		// The log is emptied before the kept alarms are written, so the matching alarms are gone
		// even if a later write fails.
		truncate();
		try
		{
			for (int i = 0; kept != null && i < kept.length; i++)
				writeEntry(kept[i]);
		}
		catch( IOException ex )
		{
			Trace.warn("Rewrite of Alarm log failed.  Exception " + ex.toString() + ".");
		}
	}

	private void writeEntry(AlarmEntry alarm) throws IOException
	{
		// Writes are skipped while the file is closed.
		if (!m_open)
			return;
		StringBuffer line = new StringBuffer(QConstants.DATE_FORMAT.format(alarm.getTimeStamp()));
		line.append(QConstants.LOG_DATA_DELIMETER).append(alarm.getHostName());
		line.append(QConstants.LOG_DATA_DELIMETER).append(alarm.getAdapterID());
		line.append(QConstants.LOG_DATA_DELIMETER).append(alarm.getApplicationType());
		line.append(QConstants.LOG_DATA_DELIMETER).append(alarm.getDescription());
		line.append(QConstants.LOG_DATA_DELIMETER).append(alarm.getSeverity());
		// The line ends with the system property named by the "line_separator" resource string.
		line.append(System.getProperty(QConstants.getString("line_separator")));
		// The bytes come from the platform default charset, which the decoding in getEntries
		// reverses.
		m_file.write(line.toString().getBytes());
	}

	/**
	 * getEntries - all the alarms in the alarm log, oldest first; null when the log is empty, closed
	 * or disabled. Lines that do not parse are skipped.
	 */
	public synchronized AlarmEntry[] getEntries()
	{
		// The shared buffer is cleared first, so each call returns only the lines it read itself.
		entryVector.removeAllElements();

		if (!(m_enabled && m_open))
			return null;
		try
		{
			// An empty file returns null, just as a disabled or closed log does; callers must
			// handle null.
			if (m_file.length() == 0)
				return null;

			m_file.seek(0);
			String lineString;
			while ((lineString = m_file.readLine()) != null)
			{
				// readLine turns each byte into one char; encoding as ISO-8859-1 gets the bytes
				// back, and new String decodes them with the default charset used for writing.
				lineString = new String(lineString.getBytes("ISO-8859-1"));
				// A description that contains a delimiter gives more than six tokens;
				// nextDescription reads the description, and the severity must be the token that
				// comes after it.
				StringTokenizer tokenizer = new StringTokenizer(lineString, "\t\n\r,");
				if (tokenizer.countTokens() < TOKEN_COUNT)
				{
					Trace.traceAt(900, "AlarmManager.getEntries (): Invalid entry encountered and ignored.");
					continue;
				}
				try
				{
					Date date = QConstants.DATE_FORMAT.parse(tokenizer.nextToken().trim());
					String host = tokenizer.nextToken().trim();
					String adapter = tokenizer.nextToken().trim();
					int type = Integer.parseInt(tokenizer.nextToken().trim());
					String description = nextDescription(tokenizer);
					int severity = Integer.parseInt(tokenizer.nextToken().trim());
					entryVector.add(new AlarmEntry(type, severity, date, host, adapter, description));
				}
				catch (ParseException pe)
				{
					// Only the bad line is skipped; the lines after it are still read.
					Trace.warn("Failed to parse Alarm date: " + pe.toString());
				}
				catch (NumberFormatException nfe)
				{
					Trace.warn("Failed to parse Alarm type or severity: " + nfe.toString());
				}
			}
		}
		catch ( IOException ex )
		{
			// After a read error, the alarms parsed so far are still returned.
			Trace.warn("Read of Alarm log failed.  Exception " + ex.toString() + ".");
		}

		AlarmEntry[] entries = new AlarmEntry[entryVector.size()];
		entryVector.copyInto(entries);
		return entries;
	}
}
