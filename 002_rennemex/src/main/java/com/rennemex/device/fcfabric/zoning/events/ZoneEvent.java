package com.rennemex.device.fcfabric.zoning.events;

import com.rennemex.device.fcfabric.zoning.Zone;

import java.util.EventObject;
import java.util.Vector;

/**
 * Fired by a Zone when its members change. The event type is one of the three constants below, and
 * the member list relates to that change.
 */
public class ZoneEvent extends EventObject
{

public static final int ZONE_MEMBERS_ADDED   = 1;
public static final int ZONE_MEMBERS_REMOVED = 2;
public static final int ZONE_CHANGED         = 3;
private                     Vector list;

private int eventType;
  /* Creates a zone event with the specified source zone,
   * the list of zone members involved and the event type.
   */
   public ZoneEvent(Zone source, Vector list, int id) {
	super(source);
	
	// The caller's Vector is kept as is, so later changes to it show through getZoneMemberList().
	this.list = list;
	this.eventType = id;
   }

   public int getEventType() { return eventType; }
   
   /**
   * Gets a list of the zone members relateted to this event.
   *
   * @return A Vector of zone members.
   */
   public Vector getZoneMemberList() { return list; }

}
