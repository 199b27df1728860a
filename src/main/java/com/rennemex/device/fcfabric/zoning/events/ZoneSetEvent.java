/*
 * Describes one change to a ZoneSet for ZoneSetListener callbacks: the zone set is kept as the
 * EventObject source, and the event adds the zone involved plus one of the three type codes below.
 */
package com.rennemex.device.fcfabric.zoning.events;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneSet;

import java.util.EventObject;

public class ZoneSetEvent extends EventObject
{
    public static final int ZONE_ADDED       = 1;
    public static final int ZONE_REMOVED     = 2;
    public static final int ZONE_SET_CHANGED = 3;

    public int              eventType;
    public Zone             zone;

    public ZoneSetEvent(ZoneSet zoneSet, Zone zone, int eventType)
    {
        super(zoneSet);

        this.zone = zone;

        this.eventType = eventType;
    }

    public int getEventType()
    {
        return eventType;
    }

    public Zone getZone()
    {
        return zone;
    }
}
