/*
 * Holds a named, name-sorted list of zones, records whether it or any member zone changed, and
 * notifies registered listeners after each change. When a set that is not the orphan set gains or
 * loses a zone, it also calls addedToSet or removedFromSet and moves an orphan zone out of or into
 * the orphan set that zoneDb returns. The orphan set skips that bookkeeping, so its own add and
 * remove calls never call back into other sets.
 */
package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.zoning.events.ZoneSetEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetListener;

import java.io.Serializable;
import java.util.Vector;

public class ZoneSet implements Serializable {
	/**
	 * Transient, so it is null after deserialization; every method that uses it first checks for
	 * null.
	 */
	transient Vector listeners = new Vector();
	boolean dirtyFlag = false;

	private String name;
	private boolean active;
	Vector zones = new Vector();
	private boolean orphanZoneSet = false;
	Zones zoneDb;

	ZoneSet(String name, Zones zoneDb, boolean orphanZoneSet) {
		this.zoneDb = zoneDb;
		this.name = name;
		this.orphanZoneSet = orphanZoneSet; 
	}

	/**
	 * remove the listener
	 * 
	 * 
	 * @param listener
	 *            to remove
	 */
	private void removeListener(ZoneSetListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		} else if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void addListener(ZoneSetListener listener) {
		if (listeners == null)
			listeners = new Vector();
		if (!listeners.contains(listener)) {
			listeners.add(listener);
 		}
	}

	/**
	 * fires an event to all listeners
	 * 
	 * 
	 * @param eventObject
	 *            events to fire
	 */
	private void fireEvent(ZoneSetEvent eventObject) {
		if (listeners == null)
			return;
		for (int x = 0; x < listeners.size(); x++) {
			ZoneSetListener zsl = (ZoneSetListener) listeners.elementAt(x);
			zsl.zoneSetChanged(eventObject);
		}

	}

	/**
	 * True if this set's own flag is set or any member zone reports dirty; resetDirtyFlag clears
	 * only this set's own flag.
	 */
	public boolean getDirtyFlag() {
		for (int i = 0; i < zones.size(); i++) {
			Zone zone = (Zone) zones.elementAt(i);
			if (zone.getDirtyFlag())
				return true;
		}
		return dirtyFlag;
	}

	protected void resetDirtyFlag() {
		dirtyFlag = false;
	}

	/**
	 * setName
	 * 
	 * @param tempname
	 *            String
	 */
	void setName(String tempname) {
		name = tempname;
		dirtyFlag = true;
		fireEvent(new ZoneSetEvent(this, null, 3));

	}

	public String getName() {
		return name;
	}

	public boolean getIsOrphanZoneSet() {
		return orphanZoneSet;
	}

	public Zone findZone(String name) {
		// Each step of getNextZone searches the list for the current zone, so this lookup takes
		// time quadratic in the number of zones.
		for (Zone zone = getFirstZone(); zone != null; zone = getNextZone(zone)) {
			if (zone.getName().equals(name)) {
				return zone;
			}
		}
		return null;
	}

	public Zone getFirstZone() {
		Zone zone = null;
		if (zones.size() > 0)
			zone = (Zone) zones.elementAt(0);
		return zone;
	}

	public Zone getNextZone(Zone zone) {
		if (zones.size() > 0) {
			if (zones.contains(zone)) {
				int index = zones.indexOf(zone);
				if ((index + 1) < zones.size())
					return (Zone) zones.elementAt(index + 1);
			}
		}
		return null;
	}

	public int getNumberOfZones() {
		return zones.size();
	}

	public boolean addZone(Zone zone) {
		if (zones.contains(zone) == false) {
			dirtyFlag = true;
			int i = 0;
			//insert zones in alphabetical order
			for (i = 0; i < zones.size(); i++) {
				Zone zone2 = (Zone) zones.elementAt(i);
				if (zone2.getName().compareTo(zone.getName()) > 0) 
					// zone2 should follow zone;
					break; //insert at this index; 
			}
			// The zone leaves the orphan set before addedToSet is called on it.
			zones.insertElementAt(zone,i);
			if (!orphanZoneSet) {
				if (zone.isOrphanZone()) {
					zoneDb.getOrphanZoneSet().removeZone(zone);
				}
				zone.addedToSet();
			}
			fireEvent(new ZoneSetEvent(this, zone, 1));
			return true;
		}
		return false;
	}

	protected void removeAllZones() {
		Zone zone = getFirstZone();
		// The first zone is fetched again after each removal because removeZone shrinks the list.
		while (zone != null) {
			removeZone(zone);
			zone = getFirstZone();
		}
	}

	public boolean removeZone(Zone zone) {
		if (zones.contains(zone) == true) {
			dirtyFlag = true;
			zones.remove(zone);
			if (!orphanZoneSet) {
				// removedFromSet runs before isOrphanZone is checked, so the check sees the zone's
				// state after that call.
				zone.removedFromSet();
				if (zone.isOrphanZone()) {
					zoneDb.getOrphanZoneSet().addZone(zone);
				}
			}
			fireEvent(new ZoneSetEvent(this, zone, 2));
			return true;
		}
		return false;
	}

	public int getZoneIndex(Zone zone) {
		return zones.indexOf(zone);
	}

	public String toString() {
		return "Zone Set: " + name;
	}

	/**
	 * @param active
	 *            The active to set.
	 */
	void setActive(boolean active) {
		this.active = active;
		dirtyFlag = true;
		fireEvent(new ZoneSetEvent(this, null, 3));
	}

	/**
	 * @return Returns the active.
	 */
	public boolean getActive() {
		return active;
	}
	/*
	 * equal if names are the same
	 */
	public boolean equals(Object o) {
	    // Two sets are equal when their names match, whatever zones they hold.
	    if(o instanceof ZoneSet) {
	        ZoneSet a = (ZoneSet)o;
	        if(this.name.equals(a.getName()))
	            return true;
	    	 
	    }
	    return false;
	}
}
