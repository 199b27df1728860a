/*
 * Keeps one line-oriented text file open read-write through a RandomAccessFile, for subclasses
 * that parse entries from it and append new ones. open either appends, with the pointer at the
 * end, or truncates, and it first replaces any file already open; close releases the file and
 * clears the path. The open file, its path, the open and enabled flags and the entryVector buffer
 * are shared with subclasses. Subclass methods that are synchronized lock the same instance as
 * open, close and truncate here.
 */
package com.rennemex.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class EntryManager
{
	protected String			     m_filePath;
	protected RandomAccessFile		 m_file;
	/**
	 * Only subclasses check this flag; this class stores it without acting on it.
	 */
	protected boolean				 m_enabled	  = true;
	protected boolean				 m_open 	  = false;
	/**
	 * Scratch list that subclasses clear and refill on each read of the file.
	 */
	protected Vector 				 entryVector;

	public EntryManager()
	{
		m_filePath   = "";
		entryVector  = new Vector();
	}

	/**
	 * Reads a logged description, which commas split into extra tokens: every token but the last
	 * (the severity) is joined back with commas.
	 */
	protected static String nextDescription(StringTokenizer tokenizer)
	{
		StringBuffer descBuffer = new StringBuffer(tokenizer.nextToken());
		// Stops with one token left, which the caller reads as the severity. For example, after
		// the date and type, the tokens " hello", " world" and " 2" give "hello, world".
		while (tokenizer.countTokens() > 1)
			descBuffer.append(',').append(tokenizer.nextToken());
		return descBuffer.toString().trim();
	}

	public boolean open(String filePath)
	{
		boolean bOpen = true;
		Trace.traceAt(900, "In EntryManager.open()");
		bOpen = open(filePath, false);
		Trace.traceAt(900, "Out EntryManager.open(), Returning:  " + bOpen + ".");
		return bOpen;
	}

	public synchronized boolean open(String filePath, boolean overwrite)
	{
		// Set to false if the file cannot be opened.
		boolean bOpen = true;
		Trace.traceAt(400, "EntryManager.open()");
		try
		{
			// Reopening closes the current file first, so one instance never holds two handles.
			if (m_open)
			{
				close();
				m_open = false;
			}
			// Mode "rw" creates the file when it does not exist.
			m_file = new RandomAccessFile(filePath, "rw");
			m_filePath = filePath;
			// Must be set before truncate(), which does nothing unless the file is marked open.
			m_open = true;

			if (!overwrite)
			{
				// Moves the pointer to the end so that later writes append.
				m_file.seek(m_file.length());
			}
			else
			{
				truncate();
			}
		}
		catch ( IOException ex )
		{
			Trace.warn("File Open Failed.  Exception " + ex.toString() + ".");
			ex.printStackTrace();
			bOpen = false;
		}
		return bOpen;
	}

	public synchronized void close()
	{
		Trace.traceAt(400, "EntryManager.close()");
		if (m_open)
		{
			try
			{
				m_file.close();
			}
			catch ( IOException ex )
			{
				Trace.warn("File close failed.  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
			// The path and flag are reset even when the close throws.
			m_filePath = "";
			m_open = false;
		}
	}

	public void enable( boolean flag )
	{
		Trace.traceAt(900, "In EntryManager.enable()");
		m_enabled = flag;
		Trace.traceAt(900, "Out EntryManager.enable()");
	}

	public boolean isEnabled()
	{
		Trace.traceAt(900, "In EntryManager.isEnabled()");
		Trace.traceAt(900, "Out EntryManager.isEnabled().  Returns:  " + m_enabled + ".");
		return m_enabled;
	}

	public String getFile()
	{
		Trace.traceAt(900, "In EntryManager.getFile()");
		Trace.traceAt(900, "Out EntryManager.getFile().  Returns:  " + m_filePath + ".");
		return m_filePath;
	}

	public synchronized void truncate()
	{
		Trace.traceAt(900, "In, EntryManager.truncate()");
		// Does nothing when no file is open, and a failure is only logged. setLength(0) also moves
		// the pointer to 0, so later writes start afresh.
		if ( m_open && m_file != null )
		{
		    try {
				m_file.setLength(0);
		    } catch ( IOException ex ) {
			Trace.warn("Couldn't set the log file length to zero.");
		    }
		}
		Trace.traceAt(900, "Out EntryManager.getAlarmTypeString()");
	}

	public boolean isOpen()
	{
		Trace.traceAt(900, "In EntryManager.isOpen()");
		Trace.traceAt(900, "Out EntryManager.isOpen().  Returns:  " + m_open + ".");
		return m_open;
	}

    	protected void finalize() throws Throwable
    	{
		Trace.traceAt(600, "In EntryManager.finalize()");
		m_filePath = null;
		m_file     = null;
		super.finalize();
		Trace.traceAt(600, "In EntryManager.finalize()");
    	}

}
