package com.rennemex.util;

/**
 * <code>AlarmFilterSource</code> gives the filter that fits what is selected at the moment.
 */
public interface AlarmFilterSource
{
   /**
    * May return a different filter each time the selection changes.
    */
   AlarmFilter getCurrentFilter();
}
