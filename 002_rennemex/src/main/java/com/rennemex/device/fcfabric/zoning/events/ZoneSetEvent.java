/*
 * Describes a change to a zone set for listeners: the source set, the zone involved and a type
 * code from the constants below. The move constructor also records the destination set and always
 * sets the type to ZONE_MOVED.
 */
package com.rennemex.device.fcfabric.zoning.events;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneSet;

import java.util.EventObject;

public class ZoneSetEvent extends EventObject {
    public static final int ZONE_ADDED       = 1;
    public static final int ZONE_REMOVED     = 2;
    public static final int ZONE_SET_CHANGED = 3;
    public static final int ZONE_MOVED       = 4;
    public Zone zone;

    public int eventType;

    public ZoneSetEvent(ZoneSet source, Zone zone, int id){
	    super(source);
	    this.zone = zone;
	    this.eventType = id;
    }

    public int getEventType() { return eventType; }
    public Zone getZone() { return zone; }
    /**
     * Null unless the event was built by the move constructor.
     */
    public ZoneSet getSetDest() { return setDestination; }
    /* for move */
    public ZoneSetEvent (ZoneSet source, ZoneSet sd, Zone zone) {
	    super (source);
	    this.setDestination = sd;
	    this.zone = zone;
	    eventType = ZoneSetEvent.ZONE_MOVED;
    }
    public ZoneSet setDestination;
}
