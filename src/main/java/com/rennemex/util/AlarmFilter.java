/*
 * Selects alarms; AlarmManager.removeFilteredEntries rewrites the alarm log with the entries that
 * removeAlarms returns.
 */
package com.rennemex.util;

/**
 * <code>AlarmFilter</code> picks the alarms of one part of the program, such as one host or
 * adapter.
 */
public interface AlarmFilter
{
   /** Returns the entries that match the filter. */
   AlarmEntry[] filterAlarms(AlarmEntry[] entries);

   /** Returns the entries that do not match the filter. */
   AlarmEntry[] removeAlarms(AlarmEntry[] entries);

   boolean alarmMatchesFilter(AlarmEntry alarm);
}
