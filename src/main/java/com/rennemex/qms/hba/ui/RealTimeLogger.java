package com.rennemex.qms.hba.ui;

import java.io.File;

/**
 * Every method reports its outcome as a boolean, so callers check the result. The CSV
 * implementation catches its exceptions and returns false.
 */
public interface RealTimeLogger
{
    /**
	 * 
	 * open the Real Time data file logger.
	 * 
	 *
	 *@param file - filedescriptor
	 *@param append - append if true otherwise make new file
	 * @return true if the file was opened
	 */
    public boolean openLoggerFile(File file, boolean append);
    
    /**
	 * 
	 * close the Real Time data file logger.
	 * 
	 * 
	 * @return true if the file was closed
	 */
    public boolean closeLoggerFile();
    
	/**
	 * 
	 * Log one row of data to the file.
	 * 
	 *
	 * @param dataItems values of the row
	 * @return true if the row was written
	 */
	public boolean logRowOfData(String[] dataItems);

} // public interface RealTimeLogger
