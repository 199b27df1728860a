/*
 * Four integer status ratings, plus the methods an element implements to report status and alarms.
 */
package com.rennemex.qms.hba;

public interface StatusElement
{
	final static public int BAD = 0;
	final static public int WARN = 1;
	final static public int GOOD = 2;
	final static public int UNKNOWN = 3;
	public int getStatus();	
	public boolean newAlarmsExist();
	public void acknowledgeAlarms();
}
