package com.rennemex.util;

/**
 * <code>EventLogListener</code> is told of each event given to the {@link EventManager}.
 */
public interface EventLogListener
{
   /**
    * The entry passed can also be an AlarmEntry, since AlarmEntry extends EventEntry.
    */
   void eventLogged(EventEntry event);
}
