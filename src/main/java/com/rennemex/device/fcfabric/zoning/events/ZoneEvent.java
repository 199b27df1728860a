/*
 * Describes one change to a Zone for ZoneListener callbacks: the zone is kept as the EventObject
 * source, and the event adds the affected member plus one of the three type codes below.
 */
package com.rennemex.device.fcfabric.zoning.events;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;

import java.util.EventObject;

public class ZoneEvent extends EventObject
{
    public static final int ZONE_MEMBER_ADDED   = 1;
    public static final int ZONE_MEMBER_REMOVED = 2;
    public static final int ZONE_CHANGED        = 3;

    public int             eventType;
    public ZoneMember      member;

    public ZoneEvent(Zone zone, ZoneMember member, int eventType)
    {
        super(zone);

        this.member = member;

        this.eventType = eventType;
    }

    public int getEventType()
    {
        return eventType;
    }

    public ZoneMember getZoneMember()
    {
        return member;
    }
}
