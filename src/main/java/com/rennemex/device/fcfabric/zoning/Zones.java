package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.zoning.events.ZoneEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneListener;
import com.rennemex.device.fcfabric.zoning.events.ZonesEvent;
import com.rennemex.device.fcfabric.zoning.events.ZonesListener;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.Trace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds a fabric's zone sets, aliases, zones and members, keyed by name or member id. It registers
 * itself as a listener on zones and aliases so it can keep a running count of members in zones,
 * which it checks against maxNumberOfMembers.
 */
public class Zones extends SerializableCloneable implements ZoneListener {

	/**
	 * Transient, so it is null after deserialization. addListener, removeListener and fireEvent
	 * recreate it before use for that reason.
	 */
	transient Vector listeners = new Vector();
	int maxNumberOfSets = 0;
	int maxNumberOfAliases = 0;
	int maxNumberOfZones = 0;
	int maxNumberOfMembers = 0;
	int maxNumberOfMembersPerZone = 0;
	int maxNumberOfMembersPerAlias = 0;
	int maxNumberOfZonesInSets = 0;
	boolean limitsEnforced = true;
	boolean errorReading = false;
	boolean dirtyFlag = false;
	boolean currentWithSwitch = false;
	boolean zoningMergeDiff = false;
	/**
	 * Every zone made by createZone is also placed in this set, in addition to allZones.
	 */
	private ZoneSet orphanZoneSet = new ZoneSet("ORPHAN ZONE SET", this, true);
	private Hashtable zoneSets = new Hashtable();
	private Hashtable zoneAliases = new Hashtable();
	private Hashtable allZones = new Hashtable();
	private Hashtable allZoneMembers = new Hashtable();
	/**
	 * Changed by zoneChanged events (type 1 adds one, type 2 subtracts one) and lowered by
	 * removeZone. createZoneMember does not change it.
	 */
	private int numberOfMembersInZones = 0;

	static final int WWN_STR_LENGTH = 16;
	static final int NODE_PORTID_STR_LENGTH = 6;
	static final int PORTID_STR_LENGTH = 4;

	/**
	 * maxz sets the zone set limit and maxzs the zone limit. A negative limit means no limit, and
	 * 0 allows none.
	 */
	public Zones(int maxz, int maxa, int maxzs, int maxm) {
		super();
		maxNumberOfSets = maxz;
		maxNumberOfAliases = maxa;
		maxNumberOfZones = maxzs;
		maxNumberOfMembers = maxm;
	}

	public Zones(int maxz, int maxa, int maxzs, int maxm, int maxmz, int maxma, int maxzis) {
		this(maxz, maxa, maxzs, maxm);
		maxNumberOfMembersPerZone = maxmz;
		maxNumberOfMembersPerAlias = maxma;
		maxNumberOfZonesInSets = maxzis;
	}

	public Zones() {
		super();
	}

	/**
	 * Copies only the limits and the enforcement flag. The new object starts with empty tables and
	 * a fresh orphan set.
	 */
	public Zones(Zones myZones) {
		super();
		maxNumberOfSets = myZones.maxNumberOfSets;
		maxNumberOfZones = myZones.maxNumberOfZones;
		maxNumberOfMembers = myZones.maxNumberOfMembers;
		maxNumberOfAliases = myZones.maxNumberOfAliases;
		maxNumberOfMembersPerZone = myZones.maxNumberOfMembersPerZone;
		maxNumberOfMembersPerAlias = myZones.maxNumberOfMembersPerAlias;
		maxNumberOfZonesInSets = myZones.maxNumberOfZonesInSets;
		limitsEnforced = myZones.limitsEnforced;
	}

	@Override
	public Object clone() {
		// Registers the clone as a listener on each zone and alias reachable through it, so member
		// counting follows changes made through the clone.
		Zones res = (Zones) super.clone();
		registerZonesAsZonelistener(res);
		return res;
	}

	/**
	 * copyZones copy fields within myZones into the calling object
	 * 
	 * @param myZones
	 *            - zones to copy from
	 */
	public void copyZones(Zones myZones) {
		maxNumberOfSets = myZones.maxNumberOfSets;
		maxNumberOfAliases = myZones.maxNumberOfAliases;
		maxNumberOfZones = myZones.maxNumberOfZones;
		maxNumberOfMembers = myZones.maxNumberOfMembers;
		limitsEnforced = myZones.limitsEnforced;
		numberOfMembersInZones = myZones.numberOfMembersInZones;
		errorReading = myZones.errorReading;
		dirtyFlag = myZones.dirtyFlag;
		currentWithSwitch = myZones.currentWithSwitch;
		zoneSets = myZones.zoneSets;
		zoneAliases = myZones.zoneAliases;
		allZones = myZones.allZones;
		allZoneMembers = myZones.allZoneMembers;
		orphanZoneSet = myZones.orphanZoneSet;
		// The tables and orphan set are assigned by reference, so this object and myZones share
		// them afterwards. Registering this object makes it count member changes in the shared
		// zones.
		registerZonesAsZonelistener(this);
	}

	/**
	 * registerZonesAsZonelistener register the zones object passed in as a zone listener for all the zones and zone aliases in the list
	 * 
	 * @param newZones
	 */
	private void registerZonesAsZonelistener(Zones newZones) {
		Zone zPtr = newZones.getFirstZone();
		while (zPtr != null) {
			zPtr.addListener(newZones);
			zPtr = newZones.getNextZone(zPtr);
		}
		ZoneAlias zaPtr = newZones.getFirstZoneAlias();
		while (zaPtr != null) {
			zaPtr.addListener(newZones);
			zaPtr = newZones.getNextZoneAlias(zaPtr);
		}
	}

	/**
	 * removeListener remove a listener from the vector of listeners
	 * 
	 * @param zl
	 *            - zoneslistener
	 */
	private void removeListener(ZonesListener zl) {
		if (listeners == null) {
			listeners = new Vector();
		} else {
			if (listeners.contains(zl))
				listeners.remove(zl);
		}
	}

	/**
	 * addListener add a listener to the vector of listeners
	 * 
	 * @param zl
	 *            - ZonesListener
	 */
	public void addListener(ZonesListener zl) {
		if (listeners == null) {
			listeners = new Vector();
		}
		if (!listeners.contains(zl)) {
			listeners.add(zl);
		}
	}

	/**
	 * fireEvent notify listener of an event
	 * 
	 * @param ze
	 *            - ZonesEvent
	 */
	private void fireEvent(ZonesEvent ze) {
		if (listeners == null) {
			listeners = new Vector();
		}
		// Listeners are notified in the order they were added, and only once each, because
		// addListener skips duplicates.
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ZonesListener) listeners.elementAt(ix)).zonesChanged(ze);
		}
	}

	/**
	 * zoneChanged manage adding and removing members to a zone
	 * 
	 * @param ze
	 *            - ZoneEvent (this is called when a member is added to or removed from a zone)
	 */
	public void zoneChanged(ZoneEvent ze) {
		// Event type 1 is a member added and type 2 a member removed. Any other type leaves the
		// count unchanged.
		switch (ze.getEventType()) {
		case 1:
			numberOfMembersInZones++;
			break;
		case 2:
			numberOfMembersInZones--;
			break;
		default:
			break;
		}
	}

	public void setErrorReading(boolean value) {
		errorReading = value;
	}

	public void setLimitsEnforced(boolean value) {
		limitsEnforced = value;
	}

	public boolean getErrorReading() {
		return errorReading;
	}

	public boolean getZoningMergeDiff() {
		return zoningMergeDiff;
	}

	public void setZoningMergeDiff(boolean value) {
		this.zoningMergeDiff = value;
	}

	public boolean getCurrentWithSwitch() {
		return currentWithSwitch;
	}

	public void setCurrentWithSwitch(boolean currentWithSwitch) {
		this.currentWithSwitch = currentWithSwitch;
	}

	/**
	 * verifyName verify specified name is a valid name
	 * 
	 * @param newString
	 *            - new zone set name
	 * @return valid
	 */
	public static boolean verifyName(String newString) {
		// An empty name is rejected, and null throws. The first character must be an ASCII letter.
		// Later characters may be any Character.isLetterOrDigit character or '$', '_', '-'. For
		// example, "zone_1" passes and "1zone" fails.
		char character;
		boolean valid = true;
		char startCharacter;

		if (newString.length() < 1) {
			return false;
		}
		startCharacter = newString.charAt(0);
		if (!((startCharacter >= 'A' && startCharacter <= 'Z') || (startCharacter >= 'a' && startCharacter <= 'z'))) {
			return false;
		}
		for (int ix = 0; ix < newString.length(); ix++) {
			character = newString.charAt(ix);
			if (!Character.isLetterOrDigit(character) && (!((character == '$') || (character == '_') || (character == '-')))) {
				valid = false;
				break;
			}
		}
		return valid;
	}

	/**
	 * getDirtyFlag check if anything has been changed within each zone, zone set and/or zone alias
	 * 
	 * @return boolean
	 */
	public boolean getDirtyFlag() {
		ZoneSet zsPtr;
		Zone zPtr;
		ZoneAlias zaPtr;
		// Returns on the first dirty flag found, checking this object, then sets, then zones, then
		// aliases.
		boolean flag = dirtyFlag;

		if (flag) {
			return flag;
		}
		zsPtr = getFirstZoneSet();

		while (zsPtr != null) {
			flag |= zsPtr.getDirtyFlag();
			if (flag) {
				return flag;
			}
			zsPtr = getNextZoneSet(zsPtr);
		}
		zPtr = getFirstZone();
		while (zPtr != null) {
			flag |= zPtr.getDirtyFlag();
			if (flag) {
				return flag;
			}
			zPtr = getNextZone(zPtr);
		}
		zaPtr = getFirstZoneAlias();
		while (zaPtr != null) {
			flag |= zaPtr.getDirtyFlag();
			if (flag) {
				return flag;
			}
			zaPtr = getNextZoneAlias(zaPtr);
		}
		return flag;
	}

	/**
	 * resetDirtyFlag reset the dirty flag for all zones, zone sets, and zone aliases
	 */
	public void resetDirtyFlag() {
		ZoneSet zsPtr;
		Zone zPtr;
		ZoneAlias zaPtr;

		dirtyFlag = false;
		zsPtr = getFirstZoneSet();
		// reset all zonesets, zones and zone aliases
		while (zsPtr != null) {
			zsPtr.resetDirtyFlag();
			zsPtr = getNextZoneSet(zsPtr);
		}
		zPtr = getFirstZone();
		while (zPtr != null) {
			zPtr.resetDirtyFlag();
			zPtr = getNextZone(zPtr);
		}
		zaPtr = getFirstZoneAlias();
		while (zaPtr != null) {
			zaPtr.resetDirtyFlag();
			zaPtr = getNextZoneAlias(zaPtr);
		}
	}

	/**
	 * moreZoneSetsAllowed check to make sure we are still within the limits of the number of allowed zone sets
	 * 
	 * @return boolean
	 */
	public boolean moreZoneSetsAllowed() {
		// Limits apply only when enforcement is on and the maximum is not negative. With a maximum
		// of 5 and 5 sets present, this returns false.
		if (!limitsEnforced) {
			// no limits
			return true;
		}
		if (maxNumberOfSets < 0) {
			// no limits
			return true;
		}
		if (zoneSets.size() < maxNumberOfSets) {
			return true;
		}
		return false;
	}

	/**
	 * createZoneSet return the zone set is found by the zoneSetName, otherwise create it.
	 * 
	 * @param zoneSetName
	 *            - new zone set name
	 * @return new ZoneSet
	 */
	public ZoneSet createZoneSet(String zoneSetName) {
		// An existing set with this name is returned even when the limit is reached. null comes
		// back only when a new set is needed and not allowed.
		ZoneSet retVal = findZoneSet(zoneSetName);
		if (retVal == null) {
			if (!moreZoneSetsAllowed()) {
				return null;
			}
			retVal = new ZoneSet(zoneSetName, this, false);
			addZoneSet(retVal);
		}
		return retVal;
	}

	/**
	 * moreAliasesAllowed check if the current number of aliases is within the allowed number of aliases
	 * 
	 * @return boolean
	 */
	public boolean moreAliasesAllowed() {
		if (!limitsEnforced) {
			// no limits
			return true;
		}
		if (maxNumberOfAliases < 0) {
			// no limits
			return true;
		}
		if (zoneAliases.size() < maxNumberOfAliases) {
			return true;
		}
		return false;
	}

	/***************************************************************************
	 * createZoneAlias
	 **************************************************************************/
	/**
	 * if alias is found by the aliasName, then return the existing zone alias, or this creates a new zone alias
	 * 
	 * @param aliasName
	 *            - new zone alias
	 * @return new ZoneAlias
	 */
	public ZoneAlias createZoneAlias(String aliasName) {
		ZoneAlias retVal = findZoneAlias(aliasName);
		if (retVal == null) {
			if (!moreAliasesAllowed()) {
				return null;
			}
			retVal = new ZoneAlias(aliasName);
			addZoneAlias(retVal);
		}
		// The listener is added on every call, including for an alias that already existed.
		retVal.addListener(this);
		return retVal;
	}

	/**
	 * moreZonesAllowed check if the current number of zones is within the allowed number of zones
	 * 
	 * @return true if the number of zones is allowed
	 */
	public boolean moreZonesAllowed() {
		if (!limitsEnforced) {
			// no limits
			return true;
		}
		if (maxNumberOfZones < 0) {
			// no limits
			return true;
		}
		if (allZones.size() < maxNumberOfZones) {
			return true;
		}
		return false;
	}

	/**
	 * createZone - if found, return this existing zone, or create a zone to "ALL ZONES" with the zoneName and add this zone to the orphan zone set.
	 * 
	 * @param zoneName
	 *            - new zone name
	 * @return created zone
	 */
	public Zone createZone(String zoneName) {
		Zone retVal = findZone(zoneName);
		if (retVal == null) {
			if (!moreZonesAllowed()) {
				return null;
			}
			retVal = new Zone(zoneName);
			// A new zone goes into allZones and the orphan set, and marks this object dirty.
			allZones.put(zoneName, retVal);
			orphanZoneSet.addZone(retVal);
			dirtyFlag = true;
		}
		retVal.addListener(this);
		return retVal;
	}

	/**
	 * getOrphanZoneSet
	 * 
	 * @return orphan zone set
	 */
	public ZoneSet getOrphanZoneSet() {
		return orphanZoneSet;
	}

	/**
	 * moreZonesMembersAllowed check if the current number of zone members is less than the allowed number of zone members
	 * 
	 * @return true if it is still allowed to add zone members
	 */
	public boolean moreZonesMembersAllowed() {
		if (!limitsEnforced) {
			// no limits
			return true;
		}
		if (maxNumberOfMembers < 0) {
			// no limits
			return true;
		}
		if (numberOfMembersInZones < maxNumberOfMembers) {
			return true;
		}
		return false;
	}

	/**
	 * createZoneMember return the existing zone member or create one whose type depends on the string length; returns null if no more members are allowed or the string is not a valid hex number
	 * 
	 * @param zoneMemberString
	 *            - string of Zone member
	 * @return ZoneMember
	 */
	public ZoneMember createZoneMember(String zoneMemberString) {
		ZoneMember retVal = null;
		Long zoneMemberLong = null;
		// The limit is checked before the lookup. Once it is reached, even an existing member is
		// not returned.
		if (!moreZonesMembersAllowed()) {
			return null;
		}

		try {
			// A string that is not hex yields null instead of an exception.
			zoneMemberLong = FabricUtilities.parseLongHexString(zoneMemberString);
		} catch (NumberFormatException e) {
			// bad number
			return null;
		}
		retVal = findZoneMember(zoneMemberLong.longValue());
		if (retVal == null) {
			ZoneMemberElement zm = null;

			// The string length picks the member type: 16 characters gives type 2, 6 gives type 3,
			// and 4 gives type 1. Any other length logs a warning and returns null.
			if (zoneMemberString.length() == Zones.WWN_STR_LENGTH) {
				zm = new ZoneMemberElement(zoneMemberLong.longValue(), 2);
			}
			if (zoneMemberString.length() == Zones.NODE_PORTID_STR_LENGTH) {
				zm = new ZoneMemberElement(zoneMemberLong.longValue(), 3);
			}
			if (zoneMemberString.length() == Zones.PORTID_STR_LENGTH) {
				zm = new ZoneMemberElement(zoneMemberLong.longValue(), 1);
			}
			if (zm != null) {
				// The member is stored under its numeric value, which findZoneMember looks up.
				allZoneMembers.put(new Long(zm.getMember()), zm);
				return zm;
			}
			Trace.warn("Unable to create zone member " + "idIn=" + zoneMemberString);
			return retVal;
		}
		return retVal;

	}

	public int getMaxNumberOfSets() {
		return maxNumberOfSets;
	}

	public int getMaxNumberOfZones() {
		return maxNumberOfZones;
	}

	public int getMaxNumberOfAliases() {
		return maxNumberOfAliases;
	}

	public int getMaxNumberOfMembers() {
		return maxNumberOfMembers;
	}

	public int getMaxNumberOfMembersPerZone() {
		return maxNumberOfMembersPerZone;
	}

	public int getMaxNumberOfMembersPerAlias() {
		return maxNumberOfMembersPerAlias;
	}

	public int getMaxZonesInSets() {
		return maxNumberOfZonesInSets;
	}

	/**
	 * okToSave check that every count is within its limit; a negative limit means no limit
	 * 
	 * @return true if all the configuration parameters are less than the allowed domain/values, ie - max number of members allowed, max number of aliases, etc.
	 */
	public boolean okToSave() {
		// Ignores limitsEnforced, and only a count above a non-negative limit fails. For example,
		// with a limit of 10 zones, 10 zones is still okay to save.
		boolean toReturn = true;

		if (maxNumberOfSets >= 0 && zoneSets.size() > maxNumberOfSets) 
			toReturn &= false;
		if (maxNumberOfAliases >= 0 && zoneAliases.size() > maxNumberOfAliases)
			toReturn &= false;
		if (maxNumberOfZones >= 0 && allZones.size() > maxNumberOfZones)
			toReturn &= false;
		if (maxNumberOfMembers >= 0 && numberOfMembersInZones > maxNumberOfMembers)
			toReturn &= false;
		return toReturn;
	}

	/**
	 * Strips only ' ' characters, one per pass from either end. Other whitespace is kept, and an
	 * empty string returns empty.
	 */
	private String removeLeadingAndTrailingSpaces(String nameIn) {
		String retName = nameIn;
		boolean loop = false;

		while (!loop) {	
			if (retName.length() > 0) {
				if (retName.charAt(0) == ' ') {
					retName = retName.substring(1);
				} else {
					if (retName.charAt(retName.length() - 1) == ' ') {
						retName = retName.substring(0, retName.length() - 1);
					} else {
						loop = true;
					}
				}
			} else {
				loop = true;
			} 
		}
		return retName;
	}

	/**
	 * findZone return the zone object from the hashtable allZones.
	 * 
	 * @param zoneName
	 * @return zone
	 */
	public Zone findZone(String zoneName) {
		// Exact hashtable key lookup, so the name is not trimmed here, unlike findZoneAlias and
		// findZoneSet.
		return (Zone) allZones.get(zoneName);
	}

	/***************************************************************************
	 * isMemberInZoneSet if zs is found and that the member is found within the zone set, than it returns true
	 **************************************************************************/
	public boolean isMemberInZoneSet(ZoneMember member, ZoneSet zs) {
		if (zs == null)
			return false;
		Zone z = zs.getFirstZone();
		while (z != null) {
			if (z.isMemberInZone(member)) {
				return true;
			}
			z = zs.getNextZone(z);
		}
		return false;
	}

	/***************************************************************************
	 * isMemberInAZone return true if the member belongs to any zone
	 **************************************************************************/
	private boolean isMemberInAZone(ZoneMember member) {
		Enumeration keys = allZones.keys();
		Object key;
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			Zone z = (Zone) allZones.get(key);
			if (z.isMemberInZone(member)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * findZoneMember returns the zone node from the hash of all zone members
	 * 
	 * @param PWWN
	 *            - zone member id
	 * @return allZoneMembers.get(new Long(PWWN))
	 */
	public ZoneMember findZoneMember(long PWWN) {
		return (ZoneMember) allZoneMembers.get(new Long(PWWN));
	}

	/**
	 * findFirstZoneSetThatContainsThisZone return the zs from within the zoneSets hash, that has findZone in the zone name
	 * 
	 * @param findZone
	 *            - zone
	 * @return ZoneSet
	 */
	private ZoneSet findFirstZoneSetThatContainsThisZone(Zone findZone) {
		ZoneSet zs = getFirstZoneSet();
		while (zs != null) {
			Zone z = zs.findZone(findZone.getName());
			if (z != null) {
				return zs;
			}
			zs = getNextZoneSet(zs);
		}
		return null;
	}

	/**
	 * findZoneAlias return the zone alias
	 * 
	 * @param aliasName
	 * @return ZoneAlias
	 */
	public ZoneAlias findZoneAlias(String aliasName) {
		// The name is trimmed and compared against each alias in turn.
		String trimmedName = removeLeadingAndTrailingSpaces(aliasName);
		ZoneAlias za = getFirstZoneAlias();
		while (za != null) {
			if (za.getName().equals(trimmedName)) {
				return za;
			}
			za = getNextZoneAlias(za);
		}
		return null;
	}

	public ZoneSet findZoneSet(String zoneSetName) {
		String trimmedName = removeLeadingAndTrailingSpaces(zoneSetName);
		ZoneSet zs = getFirstZoneSet();
		while (zs != null) {
			if (zs.getName().equals(trimmedName)) {
				return zs;
			}
			zs = getNextZoneSet(zs);
		}
		return null;
	}

	/***************************************************************************
	 * clearZones clears all zone lists, clears all zones from the orphan zone set, allZones, and allZoneMembers sets current_with_switch to false, and marks dirty flag.
	 **************************************************************************/
	public void clearZones() {
		zoneSets = new Hashtable();
		zoneAliases = new Hashtable();
		allZones = new Hashtable();
		allZoneMembers = new Hashtable();
		orphanZoneSet.removeAllZones();
		currentWithSwitch = false;
		errorReading = false;
		numberOfMembersInZones = 0;
		zoningMergeDiff = false;
		dirtyFlag = true;
	}

	/**
	 * "First" is whatever the Hashtable enumeration yields first, which is not insertion order.
	 */
	public ZoneSet getFirstZoneSet() {
		Enumeration keys = zoneSets.keys();
		Object key;
		if (keys.hasMoreElements()) {
			key = keys.nextElement();
			ZoneSet zs = (ZoneSet) zoneSets.get(key);
			return zs;
		}
		return null;
	}

	/**
	 * Restarts the enumeration and scans for zs's name, so a full walk costs quadratic time. The
	 * table must not change between calls. If zs's name is not found, this returns null.
	 */
	public ZoneSet getNextZoneSet(ZoneSet zs) {
		Enumeration keys = zoneSets.keys();
		Object key;
		while (keys.hasMoreElements()) {
			String s = (String) keys.nextElement();
			if (s.equals(zs.getName())) {
				break;
			}
		}
		if (keys.hasMoreElements()) {
			key = keys.nextElement();
			ZoneSet retZs = (ZoneSet) zoneSets.get(key);
			return retZs;
		}
		return null;
	}

	public ZoneAlias getFirstZoneAlias() {
		Enumeration keys = zoneAliases.keys();
		Object key;
		if (keys.hasMoreElements()) {
			key = keys.nextElement();
			ZoneAlias za = (ZoneAlias) zoneAliases.get(key);
			return za;
		}
		return null;
	}

	public ZoneAlias getNextZoneAlias(ZoneAlias za) {
		Enumeration keys = zoneAliases.keys();
		Object key;
		while (keys.hasMoreElements()) {
			if (keys.nextElement() == za.getName()) {
				break;
			}
		}
		if (keys.hasMoreElements()) {
			key = keys.nextElement();
			ZoneAlias retZa = (ZoneAlias) zoneAliases.get(key);
			return retZa;
		}
		return null;
	}

	public Zone getFirstZone() {
		Enumeration keys = allZones.keys();
		Object key;
		if (keys.hasMoreElements()) {
			key = keys.nextElement();
			Zone z = (Zone) allZones.get(key);
			return z;
		}
		return null;
	}

	/**
	 * Returns a zone not held by the orphan set, in Hashtable enumeration order.
	 */
	private Zone getFirstNonOrphanZone() {
		ZoneSet orphan = getOrphanZoneSet();
		Enumeration keys = allZones.keys();
		Object key;
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			Zone retZ = (Zone) allZones.get(key);
			if (orphan.findZone(retZ.getName()) == null) {
				return retZ;
			}
		}
		return null;
	}

	public Zone getNextZone(Zone z) {
		Enumeration keys = allZones.keys();
		Object key;
		while (keys.hasMoreElements()) {
			if (keys.nextElement() == z.getName()) {
				break;
			}
		}
		if (keys.hasMoreElements()) {
			key = keys.nextElement();
			Zone retZ = (Zone) allZones.get(key);
			return retZ;
		}
		return null;
	}

	private Zone getNextNonOrphanZone(Zone z) {
		ZoneSet orphan = getOrphanZoneSet();
		Zone nextZ = getNextZone(z);
		while (nextZ != null) {
			if (orphan.findZone(nextZ.getName()) == null) {
				return nextZ;
			}
			nextZ = getNextZone(nextZ);
		}
		return null;
	}

	private int getNumberOfZoneSets() {
		return zoneSets.size();
	}

	private int getNumberOfZoneAliases() {
		return zoneAliases.size();
	}

	/**
	 * The table is keyed by name, so the entry must be removed under the old name and put back
	 * under the new one. The method returns false if newName is already in use.
	 */
	public boolean renameZoneSet(ZoneSet zoneSet, String newName) {
		if (findZoneSet(newName) != null) {
			return false;
		} else {
			zoneSets.remove(zoneSet.getName());
			zoneSet.setName(newName);
			zoneSets.put(zoneSet.getName(), zoneSet);
			return true;
		}
	}

	public boolean renameZoneAlias(ZoneAlias za, String newName) {
		if (findZoneAlias(newName) != null) {
			return false;
		} else {
			zoneAliases.remove(za.getName());
			za.setName(newName);
			zoneAliases.put(za.getName(), za);
			Zone retZ = getFirstZone();
			while (retZ != null) {
				if (retZ.isMemberInZone(za)) {
					retZ.removeMember(za);
					retZ.addMember(za);
				}
				retZ = getNextZone(retZ);
			}
			return true;
		}
	}

	/**
	 * Returns false if a zone named newName already exists. Otherwise the allZones entry is moved
	 * to the new key.
	 */
	public boolean renameZone(Zone z, String newName) {
		if (findZone(newName) != null) {
			return false;
		}
		allZones.remove(z.getName());
		z.setName(newName);
		allZones.put(z.getName(), z);
		ZoneSet zs = getFirstZoneSet();
		while (zs != null) {
			Zone retZ = zs.findZone(newName);
			if (retZ != null) {
				zs.removeZone(z); // removal/addition covers case of name changing
				zs.addZone(z);
			}
			zs = getNextZoneSet(zs);
		}
		return true;
	}

	public boolean addZoneSet(ZoneSet zs) {
		// Hashtable.contains tests values, not keys, so this detects the same object already
		// stored. put replaces any entry with the same name. Event type 1 is fired for an added
		// set.
		if (!zoneSets.contains(zs)) {
			zoneSets.put(zs.getName(), zs);
			fireEvent(new ZonesEvent(this, zs, 1));
			dirtyFlag = true;
			return true;
		} else {
			return false;
		}
	}

	public boolean addZoneAlias(ZoneAlias za) {
		if (!zoneAliases.contains(za)) {
			zoneAliases.put(za.getName(), za);
			// Event type 3 is fired for an added alias.
			fireEvent(new ZonesEvent(this, za, 3));
			dirtyFlag = true;
			return true;
		} else {
			return false;
		}
	}

	public boolean removeZone(Zone z) {
		// The zone is taken out of every set and the orphan set before leaving allZones. Its
		// member count is then subtracted from the running total.
		if (allZones.contains(z)) {
			dirtyFlag = true;
			ZoneSet zs = getFirstZoneSet();
			while (zs != null) {
				zs.removeZone(z);
				zs = getNextZoneSet(zs);
			}
			orphanZoneSet.removeZone(z);
			allZones.remove(z.getName());
			numberOfMembersInZones -= z.getMemberCount();
			return true;
		} else {
			return false;
		}
	}

	public boolean removeZoneSet(ZoneSet zs) {
		if (zoneSets.contains(zs)) {
			// The set's zones are emptied from the set but stay in allZones. Event type 2 follows.
			zs.removeAllZones();
			zoneSets.remove(zs.getName());
			fireEvent(new ZonesEvent(this, zs, 2));
			dirtyFlag = true;
			return true;
		} else {
			return false;
		}
	}

	public boolean removeZoneAlias(ZoneAlias za) {
		if (zoneAliases.contains(za)) {
			zoneAliases.remove(za.getName());
			// Event type 4 is fired, then the alias is removed from every zone.
			fireEvent(new ZonesEvent(this, za, 4));
			Zone retZ = getFirstZone();
			while (retZ != null) {
				retZ.removeMember(za);
				retZ = getNextZone(retZ);
			}
			dirtyFlag = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Afterwards, only the set equal to setActiveZs is active. If it is not in the table, no set
	 * is active.
	 */
	public void setActiveZoneSet(ZoneSet setActiveZs) {
		dirtyFlag = true;
		ZoneSet zs = getFirstZoneSet();
		while (zs != null) {
			if (zs.equals(setActiveZs)) {
				zs.setActive(true);
			} else {
				zs.setActive(false);
			}
			zs = getNextZoneSet(zs);
		}
	}

	/**
	 * Returns the first active set in enumeration order, or null if none is active.
	 */
	public ZoneSet getActiveZoneSet() {
		ZoneSet zs = getFirstZoneSet();
		while (zs != null) {
			if (zs.getActive()) {
				return zs;
			}
			zs = getNextZoneSet(zs);
		}
		return null;
	}
}
