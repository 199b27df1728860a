/*
 * Delivers one event to each listener of a fixed array, in array order. It then drops both
 * references once run ends.
 */
package com.rennemex.util;

public class EventLogNotifyRunnable implements Runnable
{
	private EventEntry m_Event;
	private EventLogListener[] m_Listeners;

	public EventLogNotifyRunnable(EventEntry event, EventLogListener[] listeners)
	{
		m_Event = event;
		m_Listeners = listeners;
	}

	public void run()
	{
		for(int i=0; i<m_Listeners.length; i++)
			m_Listeners[i].eventLogged(m_Event);
		
		m_Listeners = null;
		m_Event = null;
	}
}
