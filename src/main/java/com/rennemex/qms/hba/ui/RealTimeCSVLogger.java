package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Writes comma-separated rows through a RandomAccessFile that stays open between rows until
 * closeLoggerFile is called. If opening fails, the failure is only traced.
 */
public class RealTimeCSVLogger implements RealTimeLogger 
{
	// *vars
	File m_LoggerFile = null;
	boolean m_bAppend = false;
	RandomAccessFile m_RandomLoggerFile = null;
	// construction
	/**
	 * 
	 * Constructor
	 * 
	 *
	 *@param file - filedescriptor
	 *@param append - append if true otherwise make new file
	 */
	public RealTimeCSVLogger( File file, boolean append )
	{
		m_LoggerFile = file;
		m_bAppend = append;
		
		// attempt to open the file
		if( !openLoggerFile(m_LoggerFile, m_bAppend) )
			Trace.warn("Unable to open specified Logger file.");
		
	} // Realtime CSV Logger			

    /**
	 * 
	 * open the specified Real Time data file logger.
	 * 
	 * @param file - filedescriptor
	 * @param append - append if true otherwise make new file
	 * @return true if the file was opened
	 */
    public boolean openLoggerFile(File file, boolean append)
    {
    	boolean bOpened = false;
    	try
    	{
			// Mode "rw" creates the file if it does not exist.
			m_RandomLoggerFile = new RandomAccessFile(file, "rw");
			
			// Without append, the file is cut to zero length. With append, writing starts at the
			// current end, so earlier rows are kept.
			if( !append )
				// don't append then zap the length
				m_RandomLoggerFile.setLength(0);
			else
				// goto the end of the file
				m_RandomLoggerFile.seek( file.length() );
			// return the correct value.
			bOpened = true;
    	}
    	catch(Exception e)
    	{
    		Trace.warn( "Unable to open specifed file.  " + "Exception:  " + e.toString() + "." );
    	}
    
    	return( bOpened );
    }

    /**
	 * 
	 * close the Real Time data file logger.
	 * 
	 * 
	 * @return true if the file was closed
	 */
    public boolean closeLoggerFile()
    {
    	boolean bClosed = false;
    	
    	// Closing a file that was never opened, or is already closed, returns false without an
    	// error.
    	if( m_RandomLoggerFile == null )
    		return(bClosed);
    	
    	try
    	{
    		m_RandomLoggerFile.close();
    		// cleanup the file
    		m_RandomLoggerFile = null;
    		// return correct value
    		bClosed = true;
    	}
    	catch(Exception e)
    	{
    		Trace.warn( "Unable to close specifed file.  " + "Exception:  " + e.toString() + "." );
    	}
    	
    	return(bClosed);
    } // closeLoggerFile

	/**
	 * 
	 * Log one row of data to the CSV file.
	 * 
	 * @param dataItems values of the row
	 * @return true if the row was written
	 */
	public boolean logRowOfData(String[] dataItems)
	{
		boolean bWritten = false;
		
		// Rows are dropped, with false returned, while no file is open.
		if( m_RandomLoggerFile == null )
			// not a valid file 
    		return(bWritten);
		
		try
		{
			// comma separated values, line separator after the last one
			StringBuffer data = new StringBuffer("");
			
			// Items are written as they are, without quoting. A comma inside a value therefore
			// adds a column. For example, {"a","b"} writes "a,b" plus the line separator, and an
			// empty array writes nothing.
			for(int i = 0 ; i < dataItems.length; i++)
			{
				data.append(dataItems[i]);
				
				if(i < dataItems.length - 1)
					data.append(",");
				
				if(i == dataItems.length - 1)
					data.append( System.getProperty("line.separator") );
			}
			
			// getBytes() encodes with the platform default charset.
			m_RandomLoggerFile.write( data.toString().getBytes() );
			
			bWritten = true;
		}
    	catch(Exception e)
    	{
    		Trace.warn( "Unable to close specifed file.  " + "Exception:  " + e.toString() + "." );
    	}
		
		return(bWritten);
	} // logRowOfData
} // public class RealTimeCSVLogger implements RealTimeLogger
