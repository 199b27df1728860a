/*
 * Describes a zone set or zone alias being added to or removed from a Zones object; the Zones
 * object is the EventObject source and eventType holds one of the four codes below.
 */
package com.rennemex.device.fcfabric.zoning.events;

import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;

import java.util.EventObject;

public class ZonesEvent extends EventObject
{
    public static final int ZONE_SET_ADDED     = 1;
    public static final int ZONE_SET_REMOVED   = 2;
    public static final int ZONE_ALIAS_ADDED   = 3;
    public static final int ZONE_ALIAS_REMOVED = 4;

    public int              eventType;
    public ZoneSet          set;
    public ZoneAlias        alias;

    /**
     * Each event fills only one of set and alias: this constructor leaves alias null and the other
     * leaves set null, so the getter that matches eventType is the one that returns a value.
     */
    public ZonesEvent(Zones zones, ZoneSet set, int eventType)
    {
        super(zones);

        this.set = set;

        this.eventType = eventType;
    }

    public ZonesEvent(Zones zones, ZoneAlias alias, int eventType)
    {
        super(zones);

        this.alias = alias;

        this.eventType = eventType;
    }

    public int getEventType()
    {
        return eventType;
    }

    public ZoneSet getZoneSet()
    {
        return set;
    }

    public ZoneAlias getZoneAlias()
    {
        return alias;
    }
}
