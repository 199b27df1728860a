package com.rennemex.util;

/**
 * <code>AlarmListener</code> is told of each alarm given to the {@link AlarmManager}.
 */
public interface AlarmListener
{
   /**
    * AlarmManager calls this later on the Swing event thread.
    */
   void alarmDetected(AlarmEntry alarm);
}
