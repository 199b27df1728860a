package com.rennemex.qms.hba;

import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;

import java.util.Vector;

/**
 * An HBA specific alarm filter.
 *
 * @see com.rennemex.util.AlarmFilter
 */
public class HBAAlarmFilter
    implements AlarmFilter
{
    private String m_HostName = null;
    private String m_AdapterName = null;

    /**
     * Either argument may be null. Matching ignores case, and an alarm whose host name or adapter
     * ID is null never equals a non-null filter value.
     */
    public HBAAlarmFilter(String hostName, String adapterName)
    {
        m_HostName = hostName;
        m_AdapterName = adapterName;
    }

    /**
     * Returns all alarms from entries that match this filter.
     * If host or adapter are null they will not be filtered by.
     *
     * @param entries - Alarms to filter by.
     */
    public AlarmEntry[] filterAlarms(AlarmEntry[] entries)
    {
        if(entries == null)
            return null;

        Vector alarmVec = null;
        AlarmEntry[] filteredEntries = null;
        AlarmEntry alarm = null;

        // The adapter name is only used when a host name is also set. With no host, the caller's
        // own array is returned, not a copy, so any later change to it shows in both.
        if(m_HostName != null)
        {
            // filter alarms
            alarmVec = new Vector();
            if(m_AdapterName != null)
            {
                // filter both host and adapter
                for(int i=0; i<entries.length; i++)
                {
                    // With a host set, a null element in entries throws NullPointerException.
                    alarm = entries[i];
                    if( m_HostName.equalsIgnoreCase(alarm.getHostName()) &&
                        m_AdapterName.equalsIgnoreCase(alarm.getAdapterID()) )
                    {
                        alarmVec.addElement(alarm);
                    }
                }
            }
            else
            {
                // Filter host only
                for(int i=0; i<entries.length; i++)
                {
                    alarm = entries[i];
                    if( m_HostName.equalsIgnoreCase(alarm.getHostName()) )
                    {
                        alarmVec.addElement(alarm);
                    }
                }
            }

            // convert vector to array
            filteredEntries = new AlarmEntry[alarmVec.size()];
            alarmVec.copyInto(filteredEntries);
        }
        else
        {
            // no filtering
            filteredEntries = entries;
        }

        return filteredEntries;
    }

    /**
     * Returns all alarms from entries that do not match this filter.
     * If the host is null, null is returned.
     *
     * @param entries - Alarms to filter by.
     */
    public AlarmEntry[] removeAlarms(AlarmEntry[] entries)
    {
        if(entries == null)
            return null;

        Vector alarmVec = null;
        AlarmEntry[] filteredEntries = null;
        AlarmEntry alarm = null;

        if(m_HostName != null)
        {
            // filter alarms
            alarmVec = new Vector();
            if(m_AdapterName != null)
            {
                // filter both host and adapter
                for(int i=0; i<entries.length; i++)
                {
                    alarm = entries[i];
                    // With a host set, this is the exact complement of filterAlarms, so every
                    // alarm lands in exactly one of the two results.
                    if( !m_HostName.equalsIgnoreCase(alarm.getHostName()) ||
                        !m_AdapterName.equalsIgnoreCase(alarm.getAdapterID()) )
                    {
                        alarmVec.addElement(alarm);
                    }
                }
            }
            else
            {
                // Filter host only
                for(int i=0; i<entries.length; i++)
                {
                    alarm = entries[i];
                    if( !m_HostName.equalsIgnoreCase(alarm.getHostName()) )
                    {
                        alarmVec.addElement(alarm);
                    }
                }
            }

            // convert vector to array
            filteredEntries = new AlarmEntry[alarmVec.size()];
            alarmVec.copyInto(filteredEntries);
        }
        else
        {
            // no host filter: nothing is returned
            filteredEntries = null;
        }

        return filteredEntries;
    }

    /**
     * Returns true if alarm matches this filter.
     * If host or adapter are null they will not be filtered by.
     *
     * @param alarm - Alarm to check the filter with.
     */
     public boolean alarmMatchesFilter(AlarmEntry alarm)
     {
        boolean match = false;

        // make sure that alarm passes host check
        match = m_HostName == null || m_HostName.equalsIgnoreCase(alarm.getHostName());

        // if adapter is not null make sure it passes
        if(m_AdapterName != null)
            match = match && m_AdapterName.equalsIgnoreCase(alarm.getAdapterID());

        return match;
     }
}
