/*
 * Fixed words written for each event severity in exported logs; the class has only these
 * constants.
 */
package com.rennemex.util;

/**
 * Words for the severity codes of events and alarms (0 information, 1 warning, 2 bad, 3 unknown)
 * as written to exported logs.
 */
public class SeverityConstants
{
	public static final String INFORMATION_EVENT_STR = "Information";
	public static final String WARNING_EVENT_STR = "Warning";
	public static final String BAD_EVENT_STR = "Bad";
	public static final String UNKNOWN_EVENT_STR = "Unknown";
}
