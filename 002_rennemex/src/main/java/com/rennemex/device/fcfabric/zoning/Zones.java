package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetListener;
import com.rennemex.device.fcfabric.zoning.events.ZonesEvent;
import com.rennemex.device.fcfabric.zoning.events.ZonesListener;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.Trace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * A collection of all the zone items
 */
public abstract class Zones extends SerializableCloneable
    implements ZoneSetListener
{
    // Listeners - This is transient and must be reinitialized after
    // de-serializing an object.
    transient Vector<ZonesListener> listeners = new Vector<ZonesListener>();

    public abstract Zones getEmptyZones();
    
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
    
    private ZoneSet orphanZoneSet = new ZoneSet("ORPHAN ZONE SET", this, true);
    
    private Hashtable<String, ZoneSet> zoneSets = new Hashtable<String, ZoneSet>();
    private Hashtable<String, ZoneAlias> zoneAliases = new Hashtable<String, ZoneAlias>();
    private Hashtable<String, Zone> allZones = new Hashtable<String, Zone>();
    protected Hashtable<Long, ZoneMember> allZoneMembers = new Hashtable<Long, ZoneMember>();
    
    protected int numberOfZonesInSets = 0;

    Zones() {
    }

    Zones (Zones zones) {
        // Only these four limits and limitsEnforced are taken. The per-zone, per-alias and
        // zones-in-sets limits keep their default of 0, and no zoning items are copied.
        this.maxNumberOfSets = zones.maxNumberOfSets;
        this.maxNumberOfZones = zones.maxNumberOfZones;
        this.maxNumberOfMembers = zones.maxNumberOfMembers;
        this.maxNumberOfAliases = zones.maxNumberOfAliases;
        this.limitsEnforced = zones.limitsEnforced;
    }

    Zones(int maxNumberOfSets,
          int maxNumberOfAliases,
          int maxNumberOfZones,
          int maxNumberOfMembers,
          int maxNumberOfMembersPerZone,
          int maxNumberOfMembersPerAlias,
          int maxZonesInSets)
    {
        this.maxNumberOfSets = maxNumberOfSets;
        this.maxNumberOfAliases = maxNumberOfAliases;
        this.maxNumberOfZones = maxNumberOfZones;
        this.maxNumberOfMembers = maxNumberOfMembers;
        this.maxNumberOfMembersPerZone = maxNumberOfMembersPerZone;
        this.maxNumberOfMembersPerAlias = maxNumberOfMembersPerAlias;
        this.maxNumberOfZonesInSets = maxZonesInSets;
    }

    public Object clone()
    {
        // The clone's zone sets must report to the clone so that its own numberOfZonesInSets keeps
        // moving.
        Zones cloneObj = (Zones)super.clone();
        registerListeners(cloneObj);
        return cloneObj;
    }

    public void copyZones(Zones zones) {
        this.maxNumberOfSets = zones.maxNumberOfSets;
        this.maxNumberOfAliases = zones.maxNumberOfAliases;
        this.maxNumberOfZones = zones.maxNumberOfZones;
        this.maxNumberOfMembers = zones.maxNumberOfMembers;
        this.maxNumberOfMembersPerZone = zones.maxNumberOfMembersPerZone;
        this.maxNumberOfMembersPerAlias = zones.maxNumberOfMembersPerAlias;
        this.maxNumberOfZonesInSets = zones.maxNumberOfZonesInSets;
        this.limitsEnforced = zones.limitsEnforced;

        this.numberOfZonesInSets = zones.numberOfZonesInSets;
        this.errorReading = zones.errorReading;
        this.dirtyFlag = zones.dirtyFlag;
        this.currentWithSwitch = zones.currentWithSwitch;
        // The tables and the orphan set are shared by reference, not copied: later changes made
        // through either object show up in both.
        this.zoneSets = zones.zoneSets;
        this.zoneAliases = zones.zoneAliases;
        this.allZones = zones.allZones;
        this.allZoneMembers = zones.allZoneMembers;
        this.orphanZoneSet = zones.orphanZoneSet;
        // This object now also listens to every shared zone set, so set events reach its
        // zoneSetChanged.
        registerListeners(this);
    }

    public String getZonesList(FCNode node) {
        String output = new String();
        ZoneSet zoneSet = getActiveZoneSet();
        if (zoneSet != null) {
            for (Zone z = zoneSet.getFirstZone();
                 z != null;
                 z = zoneSet.getNextZone(z))
            {
                if (z.isMemberInZone(node)) {
                    // Produces names joined by commas with no spaces, for example "z1,z2". Returns
                    // "" when there is no active set or the node is in none of its zones.
                    if (output.length() > 0) {
                        output += ",";
                    }
                    output += z.getName();
                }
            }
        }
        return output;
    }

    private void registerListeners(Zones zones) {
        ZoneSet zoneSet = zones.getFirstZoneSet();
        while (zoneSet != null) {
            zoneSet.addListener(zones);
            zoneSet = zones.getNextZoneSet(zoneSet);
        }
    }

    private void removeListener(ZonesListener listener) {
        // The listener Vector is transient, so it is null after deserialization and is rebuilt
        // here on first use.
        if (listeners == null) listeners = new Vector<ZonesListener>();
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    public void addListener(ZonesListener listener) {
        if (listeners == null) listeners = new Vector<ZonesListener>();
        // A listener already registered is not added twice, so it gets each event only once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    private void fireEvent(ZonesEvent event) {
        if (listeners == null)
            listeners = new Vector<ZonesListener>();
        // The size is read on each pass, so a listener added during dispatch is also called.
        for (int i = 0; i < listeners.size(); i++)
            ((ZonesListener)listeners.elementAt(i)).zonesChanged(event);
    }
    
    /*
     * A ZoneSetEvent has occurred; keep the count of zones in sets current.
     *
     */
    public void zoneSetChanged(ZoneSetEvent event) {
        // Only types 1 and 2 change the count; other event types leave it as is. This count is
        // what addZoneToSet and okToSave check.
        switch (event.getEventType()) {
            case 1:
                numberOfZonesInSets++;
                break;
            case 2:
                numberOfZonesInSets--;
                break;
        }
    }
    
    public void setErrorReading(boolean errorReading) {
        this.errorReading = errorReading;
    }
    
    public void setLimitsEnforced(boolean limitsEnforced) {
        this.limitsEnforced = limitsEnforced;
    }

    /*
     * Return true if there was an error while reading in the zoning
     * configuration.
     *
     */
    public boolean getErrorReading() { return errorReading; }

    /*
     * Return true if the zoning configuration is different from what
     * the switch has.
     *
     */
    public boolean getZoningMergeDiff() { return zoningMergeDiff; }
    
    /*
     * Set to true if the zoning configuration is different from what
     * the switch has.
     *
     */
    public void setZoningMergeDiff(boolean merge) { zoningMergeDiff = merge; }
    
    public boolean getCurrentWithSwitch() { return currentWithSwitch; }
    
    /*
     * Sets the flag for if the zoning configuration is current with the switch
     */
    public void setCurrentWithSwitch(boolean current) { this.currentWithSwitch = current; }
    
    /**
     * Lengths are in hex characters: 16 characters give 64 bits (a full long), 6 give 24 bits and
     * 4 give 16 bits.
     */
    static final int WWN_STR_LENGTH = 16;
    static final int NODE_PORTID_STR_LENGTH = 6;
    static final int PORTID_STR_LENGTH = 4;
    
    public static boolean verifyName(String name) {
        // The first character must be a letter; the rest may be letters, digits, '$', '_', '-' or
        // '^'. "zone_1" passes, "1zone" and "a b" fail, "" returns false, and a null name throws.
        // Character.isLetter also accepts non-ASCII letters.
        if ((name.length() < 1) || !Character.isLetter(name.charAt(0)))
            return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) &&
                c != '$' &&
                c != '_' &&
                c != '-' &&
                c != '^')
                return false;
        }
        return true;
    }
    

    /*
     * Return true if something in zoning has changed.
     *
     */
    public boolean getDirtyFlag() {
        // Stops at the first dirty item. The zone walk covers allZones, so orphan zones count as
        // well.
        boolean dirty = false;
        if (dirtyFlag) return true;
        
        ZoneSet zoneSet = getFirstZoneSet();
        while ((! dirty) && zoneSet != null) {
            if (zoneSet.getDirtyFlag()) dirty = true;
            zoneSet = getNextZoneSet(zoneSet);
        }
        Zone zone = getFirstZone();
        while ((! dirty) && zone != null) {
            if (zone.getDirtyFlag()) dirty = true;
            zone = getNextZone(zone);
        }
        ZoneAlias alias = getFirstZoneAlias();
        while ((! dirty) && alias != null) {
            if (alias.getDirtyFlag()) dirty = true;
            alias = getNextZoneAlias(alias);
        }
        return dirty;
    }
    
    /*
     * Reset all the dirty flags in all zoning items
     *
     */
    public void resetDirtyFlag() {
        // Clears this object's own flag and the flag of every set, zone and alias, so that
        // getDirtyFlag returns false afterwards.
        dirtyFlag = false;
        
        ZoneSet zoneSet = getFirstZoneSet();
        while (zoneSet != null) {
            zoneSet.resetDirtyFlag();
            zoneSet = getNextZoneSet(zoneSet);
        }
        Zone zone = getFirstZone();
        while (zone != null) {
            zone.resetDirtyFlag();
            zone = getNextZone(zone);
        }
        ZoneAlias alias = getFirstZoneAlias();
        while (alias != null) {
            alias.resetDirtyFlag();
            alias = getNextZoneAlias(alias);
        }
    }
    
    /*
     * Returns TRUE if it is OK to create another zone set
     *
     */
    public boolean moreZoneSetsAllowed () {
        if (! limitsEnforced) return true;
        // A negative limit means unlimited. A limit of 0 allows none while limits are enforced.
        // With max 4 and 4 sets this returns false.
        if (maxNumberOfSets < 0 || zoneSets.size() < maxNumberOfSets) return true;
        return false;
    }
    
    /*
     * Returns a reference to a newly created zone set of the given name.  The
     * zone set is added to the main list of zone sets.
     *
     */
    public ZoneSet createZoneSet(String name) {
        // An existing set of that name is returned even when the set limit is reached; null comes
        // back only when a new set is needed and none is allowed.
        ZoneSet zoneSet = findZoneSet(name);
        if (zoneSet == null) {
            if (! moreZoneSetsAllowed()) return null;
            zoneSet = new ZoneSet(name, this, false);
            // Without this listener the set's zone changes would never update numberOfZonesInSets.
            zoneSet.addListener(this);
            addZoneSet(zoneSet);
        }
        return zoneSet;
    }

    /*
     * Add a zone set. Return true if add succeeds, false if it fails
     *
     */
    private boolean addZoneSet(ZoneSet zoneSet) {
        // Put the zoneSet in the zoneSets hash-table
        if (zoneSets.get(zoneSet.getName()) == null) {
            zoneSets.put(zoneSet.getName(), zoneSet);
            // The event is fired after the put, so listeners already find the new set in the
            // table.
            fireEvent(new ZonesEvent(this, zoneSet, 1));
            dirtyFlag = true;
            return true;
        }
        return false;
    }
    
    /*
     * Returns TRUE if it is OK to create another zone alias
     *
     */
    public boolean moreAliasesAllowed () {
        if (! limitsEnforced) return true;
        if (maxNumberOfAliases < 0 || zoneAliases.size() < maxNumberOfAliases) return true;
        return false;
    }
    
    /*
     * Returns a reference to a newly created zone alias of the given
     * name, or the existing alias of that name.
     */
    public ZoneAlias createZoneAlias(String name) {
        // Returns the existing alias of that name, even when the alias limit is reached.
        ZoneAlias zoneAlias = findZoneAlias(name);
        
        if (zoneAlias == null) {
            if (! moreAliasesAllowed()) return null;
            // The new alias takes the per-alias member limit, as new zones take the per-zone
            // limit.
            zoneAlias = new ZoneAlias(name, maxNumberOfMembersPerAlias);
            addZoneAlias(zoneAlias);
        }
        return zoneAlias;
    }

    /*
     * Return true if there is room for more zone members;
     */
    public boolean moreMembersAllowed() {
        if (! limitsEnforced) return true;
        if (maxNumberOfMembers < 0 || getMemberCount() < maxNumberOfMembers) return true;
        return false;
    }
    
    /*
     * Return true if it is OK to create a new zone.
     */
    public boolean moreZonesAllowed() {
        if (! limitsEnforced) return true;
        if (maxNumberOfZones < 0 || allZones.size() < maxNumberOfZones) return true;
        return false;
    }
    
    /*
     * Returns a reference to a newly created zone of the given name.
     *
     */
    public Zone createZone(String name) {
        Zone zone = findZone(name);
        if (zone == null) {
            if (! moreZonesAllowed()) return null;
            // A new zone starts in the orphan set until it is added to a real zone set.
            zone = new Zone(name, maxNumberOfMembersPerZone);
            allZones.put(name, zone);
            orphanZoneSet.addZone(zone);
            dirtyFlag = true;
        }
        return zone;
    }
    
    /*
     * Return the ORPHAN ZoneSet.  The ORPHAN ZoneSet is used to contain
     * Zones that are not part of a standard ZoneSet.
     *
     */
    public ZoneSet getOrphanZoneSet() {
        return orphanZoneSet;
    }
    
    /*
     * Return a reference to a ZoneMemberElement object for the given idString.
     *
     */
    public ZoneMember createZoneMember(String idString) {
        long idNumber;
        // Return null if the idString is invalid
        try {
            idNumber = StringUtilities.parseLongHexString(idString);
        }
        catch (NumberFormatException e) {
            return null;
        }
        ZoneMember zoneMember = findZoneMember(idNumber);
        if (zoneMember == null) {
            ZoneMemberElement member = null;
            // The type comes from the raw string length, so leading zeros matter: "0000AB" is 6
            // characters and gets type 3, while "AB" matches no length, is logged and yields null.
            if (idString.length() == WWN_STR_LENGTH)
                member = new ZoneMemberElement(idNumber, 2);
            if (idString.length() == NODE_PORTID_STR_LENGTH)
                member = new ZoneMemberElement(idNumber, 3);
            if (idString.length() == PORTID_STR_LENGTH) 
                member = new ZoneMemberElement(idNumber, 1);
            if (member != null) {
                // Stored under getMember() but looked up above by idNumber; the two must agree or
                // a repeat call creates a second member for the same id.
                allZoneMembers.put(new Long(member.getMember()), member);
                return member;
            } else {
                Trace.warn("Unable to create zone member idIn=" + idString);
            }
        }
        return zoneMember;
    }


    /*
       All of the 'getMax***' methods return the configured limits.
    */
    public int getMaxNumberOfSets() { return maxNumberOfSets; }
    public int getMaxNumberOfZones() { return maxNumberOfZones; }
    public int getMaxNumberOfAliases() { return maxNumberOfAliases; }
    public int getMaxNumberOfMembers() { return maxNumberOfMembers; }
    public int getMaxNumberOfMembersPerZone() { return maxNumberOfMembersPerZone; }
    public int getMaxNumberOfMembersPerAlias() { return maxNumberOfMembersPerAlias; }
    public int getMaxZonesInSets() { return maxNumberOfZonesInSets; }

    /*
     * Returns true if it is OK to save this zone configuration to the
     * switch.
     *
     */
    public boolean okToSave() {
        // Uses ">" so that a count equal to its limit still saves: 10 zones with max 10 is fine,
        // 11 is not. These checks run whatever limitsEnforced says.
        if (maxNumberOfSets >= 0 && zoneSets.size() > maxNumberOfSets) return false;
        if (maxNumberOfAliases >= 0 && zoneAliases.size() > maxNumberOfAliases) return false;
        if (maxNumberOfZones >= 0 && allZones.size() > maxNumberOfZones) return false;
        if (maxNumberOfMembers >= 0 && getMemberCount() > maxNumberOfMembers) return false;
        if (maxNumberOfZonesInSets >= 0 && getNumberZonesInSets() > maxNumberOfZonesInSets) return false;
        return true;
    }

    /*
     * Removes white spaces from the beginning and end of the string.
     *
     */
    private String removeLeadingAndTrailingSpaces(String value) {
        boolean done = false;
        String out = value;
        // Strips only the ' ' character, one at a time from either end. Tabs and other whitespace
        // stay, unlike String.trim.
        while (! done) {
            if (out.length() > 0 &&
                out.charAt(0) == ' ')
            {
                out = out.substring(1);
            }
            else if (out.length() > 0 &&
                     out.charAt(out.length()-1) == ' ')
            {
                out = out.substring(0, out.length()-1);
            }
            else {
                done = true;
            }
        }
        return out;
    }
    
    /*
     * Return a reference to a Zone of the given name.  If a zone was not
     * found then null is returned.
     *
     */
    public Zone findZone(String name) {
        return allZones.get(name);
    }
    
    public boolean isMemberInZoneSet(ZoneMember member, ZoneSet zoneSet) {
        // A null set contains nothing.
        if (zoneSet == null) return false;
        
        Zone zone = zoneSet.getFirstZone();
        
        while (zone != null) {
            if (zone.isMemberInZone(member, false)) return true;
            zone = zoneSet.getNextZone(zone);
        }
        return false;
    }
    
    /*
     * Find and return the ZoneMember object that matches the idNumber.
     * Returns null if we can't find a member by the given idNumber
     *
     */
    public ZoneMember findZoneMember(long idNumber) {
        return (ZoneMember) allZoneMembers.get(new Long(idNumber));
    }
    
    private ZoneSet findFirstZoneSetThatContainsThisZone(Zone zone) {
        ZoneSet zoneSet = getFirstZoneSet();
        while (zoneSet != null) {
            // Sets are matched by zone name, not by object identity. Returns the first match in
            // Hashtable order.
            Zone currentZone = zoneSet.findZone(zone.getName());
            if (currentZone != null) return zoneSet;
            zoneSet = getNextZoneSet(zoneSet);
        }
        return null;
    }
    
    /*
     * Return a reference to a ZoneAlias of the given name.  If a zone alias was not
     * found then null is returned.
     *
     */
    public ZoneAlias findZoneAlias(String name) {
        // Alias and zone set lookups ignore surrounding spaces; findZone does not and needs the
        // exact name.
        name = removeLeadingAndTrailingSpaces(name);
        
        ZoneAlias zoneAlias = getFirstZoneAlias();

        while (zoneAlias != null) {
            if (zoneAlias.getName().equals(name)) return zoneAlias;
            zoneAlias = getNextZoneAlias(zoneAlias);
        }
        return null;
    }
    
    /*
     * Returns a reference to a ZoneSet of the given name.  If a zone set was not
     * found then null is returned.
     *
     */
    public ZoneSet findZoneSet(String name) {
        name = removeLeadingAndTrailingSpaces(name);
        ZoneSet zoneSet = getFirstZoneSet();
        while (zoneSet != null) {
            if (zoneSet.getName().equals(name)) return zoneSet;
            zoneSet = getNextZoneSet(zoneSet);
        }
        return null;
    }
    
    public void clearZones() {
        // The tables are replaced, not emptied, so another object that shares them through
        // copyZones keeps the old contents. The orphan set is emptied in place and so is cleared
        // for both.
        zoneSets = new Hashtable<String, ZoneSet>();
        zoneAliases = new Hashtable<String, ZoneAlias>();
        allZones = new Hashtable<String, Zone>();
        allZoneMembers = new Hashtable<Long, ZoneMember>();
        orphanZoneSet.removeAllZones();
        currentWithSwitch = false;
        errorReading = false;
        zoningMergeDiff = false;
        
        // Marked dirty even when nothing was held, so that an emptied configuration still counts
        // as a change.
        dirtyFlag = true;
    }
    
    /*
     * Return the first zone set in the hashtable
     */
    public ZoneSet getFirstZoneSet() {
        Enumeration<String> enumeration = zoneSets.keys();
        if (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            return zoneSets.get(key);
        }
        else {
            return null;
        }
    }
    
    /*
     * Returns the next zone set in the hashtable based on the zone set passed in
     */
    public ZoneSet getNextZoneSet(ZoneSet zoneSet) {
        // Walking with getFirst/getNext re-enumerates the keys on every step, so a full walk over
        // n sets costs about n*n/2 key reads. The order is whatever the Hashtable yields, not
        // insertion or name order, and a put or remove during a walk can reorder it or cut it
        // short.
        Enumeration enumeration = zoneSets.keys();
        boolean foundZoneSet = false;
        while (enumeration.hasMoreElements() && ! foundZoneSet) {
            String name = (String) enumeration.nextElement();
            if (name.equals(zoneSet.getName())) {
                foundZoneSet = true;
                if (enumeration.hasMoreElements()) {
                    name = (String) enumeration.nextElement();
                    return zoneSets.get(name);
                }
            }
        }
        return null;
    }
    
    /*
     * Return the first zone alias in the hashtable
     */
    public ZoneAlias getFirstZoneAlias() {
        Enumeration<String> enumeration = zoneAliases.keys();
        if (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            return zoneAliases.get(key);
        }
        else {
            return null;
        }
    }
    
    /*
     * Returns the next zone alias in the hashtable based on the zone alias passed in
     */
    public ZoneAlias getNextZoneAlias(ZoneAlias zoneAlias) {
        Enumeration enumeration = zoneAliases.keys();
        boolean foundZoneAlias = false;
        while (enumeration.hasMoreElements() && ! foundZoneAlias) {
            Object key = enumeration.nextElement();
            if (key == zoneAlias.getName()) {
                foundZoneAlias = true;
                if (enumeration.hasMoreElements()) {
                    key = enumeration.nextElement();
                    return zoneAliases.get(key);
                }
            }
        }
        return null;
    }
    
    // Return the first zone from the allZones hashtable.  This also
    // includes zones that are not in any zone set.
    public Zone getFirstZone() {
        Enumeration<String> enumeration = allZones.keys();
        if (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            return allZones.get(key);
        }
        else {
            return null;
        }
    }
    
    // Return first zone from the allZones that is in at least one zone
    // set
    private Zone getFirstNonOrphanZone() {
        Zone currentZone = null;
        
        ZoneSet orphanZoneSet = getOrphanZoneSet();
        
        Enumeration<String> enumeration = allZones.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            currentZone = allZones.get(key);
            // A zone counts as non-orphan when the orphan set has no zone by its name.
            if (orphanZoneSet.findZone(currentZone.getName()) == null) {
                return currentZone;
            }
        }
        return null;
    }
    
    /*
     * Returns the next zone in the hashtable based on the zone passed in
     */
    public Zone getNextZone(Zone zone) {
        Enumeration enumeration = allZones.keys();
        boolean foundZone = false;
        while (enumeration.hasMoreElements() && ! foundZone) {
            Object key = enumeration.nextElement();
            if (key == zone.getName()) {
                foundZone = true;
                if (enumeration.hasMoreElements()) {
                    key = enumeration.nextElement();
                    return allZones.get(key);
                }
            }
        }
        return null;
    }
    
    // Return the next zone from allZones that exists in at least one
    // zone set.
    private Zone getNextNonOrphanZone(Zone zone) {
        ZoneSet orphanZoneSet = getOrphanZoneSet();
        
        Zone currentZone = getNextZone(zone);
        while (currentZone != null) {
            if (orphanZoneSet.findZone(currentZone.getName()) == null) {
                return currentZone;
            }
            currentZone = getNextZone(currentZone);
        }
        return null;
    }
    
    public int getNumberOfZones() {
        return allZones.size();
    }
    
    public int getMemberCount() {
        int count = 0;
        
        // The zone walk covers allZones, orphan zones included.
        Zone zone = getFirstZone();
        while (zone != null) {
            count += zone.getMemberCount();
            zone = getNextZone(zone);
        }
        
        // Now go through and find all zone aliases that are members of a zone
        // and if they are, then count the number of items in the zone alias.
        ZoneAlias zoneAlias = getFirstZoneAlias();
        while (zoneAlias != null) {
            int memberCount = zoneAlias.getMemberCount();
            // An alias counts once for each zone it is in, with a floor of one. An alias of 3
            // members in 4 zones adds 12; the same alias in no zone still adds 3.
            int numberOfZonesInAliasIsIn = zoneAlias.getNumberOfZonesIn();
            if (numberOfZonesInAliasIsIn < 2) numberOfZonesInAliasIsIn = 1;
            count += numberOfZonesInAliasIsIn * memberCount;
            zoneAlias = getNextZoneAlias(zoneAlias);
        }
        return count;
    }
    
    public int getNumberOfZoneSets() {
        return zoneSets.size();
    }
    
    /*
     * This returns the sum of all the zones in sets.  Not all zones are in
     * active zonesets.  This value is used when determining if we have gone
     * beyond the zones-in-sets limit when saving zones to the switch.
     *
     */
    public int getNumberZonesInSets() {
        return numberOfZonesInSets;
    }
    
    public int getNumberOfZoneAliases() {
        return zoneAliases.size();
    }
    
    /*
     * Will rename the zone set if there is not already a zone set of the given name.  Must use
     * this method so as to make sure that the hashtables that store the zone sets are
     * valid.  Returns true if the zone set was renamed.
     *
     */
    public boolean renameZoneSet(ZoneSet zoneSet, String newName) {
        ZoneSet set = findZoneSet(newName);
        
        if (set != null) {
            return false;
        }
        // Remove, rename, then re-put: the table is keyed by name, so renaming before the remove
        // would leave the set under its old key. Renaming to the current name returns false,
        // because the lookup finds the set itself.
        zoneSets.remove(zoneSet.getName());
        zoneSet.setName(newName);
        zoneSets.put(zoneSet.getName(), zoneSet);
        return true;
    }
    
    /*
     * Will rename the zone alias if there is not already a zone alias of the given name.  Must use
     * this method so as to make sure that the hashtables that store the zone aliases are
     * valid.  Returns true if the zone alias was renamed.
     *
     */
    public boolean renameZoneAlias(ZoneAlias zoneAlias, String newName) {
        ZoneAlias alias = findZoneAlias(newName);
        
        if (alias != null) {
            return false;
        }
        zoneAliases.remove(zoneAlias.getName());
        zoneAlias.setName(newName);
        zoneAliases.put(zoneAlias.getName(), zoneAlias);
        
        // Remove and re-add the alias in every zone it is a member of.
        Vector<ZoneMember> members = new Vector<ZoneMember>();
        members.add(zoneAlias);
        Zone zone = getFirstZone();
        while (zone != null) {
            if (zone.isMemberInZone(zoneAlias, false)) {
                zone.removeMembers(members);
                zone.addMembers(members);
            }
            zone = getNextZone(zone);
        }
        return true;
    }
    
    /*
     * Will rename the zone if there is not already a zone of the given name.  Must use
     * this method so as to make sure that the hashtables that store the zones are
     * valid.  Returns true if the zone was renamed.
     *
     */
    public boolean renameZone(Zone zone, String newName) {
        Zone existingZone = findZone(newName);
        
        if (existingZone != null) {
            return false;
        }
        // Same order as renameZoneSet, for the same reason.
        allZones.remove(zone.getName());
        zone.setName(newName);
        allZones.put(zone.getName(), zone);
        
        // The zone "zone" might be in one of the zone sets.  If it is then
        // resort the zone in its zone set(s)
        ZoneSet zoneSet = getFirstZoneSet();
        while (zoneSet != null) {
            // Looked up by newName because the rename has already happened; resortZone is told
            // about the zone in each set that holds it.
            if (zoneSet.findZone(newName) != null) {
                zoneSet.resortZone(zone);
            }
            zoneSet = getNextZoneSet(zoneSet);
        }
        return true;
    }
    
    /*
     * Add a zone to the specified zone set.
     *
     */
    public int addZoneToSet(Zone zone, ZoneSet zoneSet) {
        // Orphan zones never count against the zones-in-sets limit.
        if (! zoneSet.getIsOrphanZoneSet()) {
            // Uses ">=" because the zone is not yet added: with max 10 and 10 zones already in
            // sets, the add is refused. A negative max disables the check; the orphan set is never
            // limited.
            if (maxNumberOfZonesInSets >= 0 && numberOfZonesInSets >= maxNumberOfZonesInSets) {
                return ZONING_ERROR_EXCEED_MAX_ZONES_IN_SETS;
            }
        }
        return zoneSet.addZone(zone);
    }
    
    /*
     * Add a zone alias to the system.  The zone alias must have a unique name.
     *
     */
    public boolean addZoneAlias(ZoneAlias alias) {
        // Put the alias in the zoneAliases hash-table
        if (zoneAliases.get(alias.getName()) == null) {
            zoneAliases.put(alias.getName(), alias);
            fireEvent(new ZonesEvent(this, alias, 3));
            dirtyFlag = true;
            return true;
        }
        return false;
    }
    
    /*
     * Add members to zone provided there is room for them to be added.  If
     * the zone will exceed the maximum number of allowed members then
     * none of the members are added.
     *
     */
    public int addZoneMembersToZone(Zone zone, Vector members) {
        if (limitsEnforced) {
            // Count the items that will be added
            int numberToAdd = 0;
            for (int i = 0; i < members.size(); i++) {
                ZoneMember member = (ZoneMember)members.elementAt(i);
                // The added count must match what getMemberCount will report after the add. Adding
                // 2 members to an alias that sits in 3 zones counts 3 + 3 = 6; adding an alias of
                // 5 members that is already in a zone counts 1 + 5 = 6.
                if (zone instanceof ZoneAlias) {
                    int zonesCount = ((ZoneAlias)zone).getNumberOfZonesIn();
                    if (zonesCount < 2) zonesCount = 1;
                    numberToAdd += zonesCount;
                }
                else {
                    numberToAdd++;
                    if (member instanceof ZoneAlias) {
                        ZoneAlias alias = (ZoneAlias)member;
                        if (alias.getNumberOfZonesIn() > 0) {
                            numberToAdd += alias.getMemberCount();
                        }
                    }
                }
            }
            
            // Now if too many items are to be added, then return without doing anything
            if ((maxNumberOfMembers >= 0) && (getMemberCount() + numberToAdd > maxNumberOfMembers))
                return ZONING_ERROR_EXCEED_MAX_MEMBERS;
        }
        
        // Returns zone.addMembers' own result once the total limit check passes or limits are off.
        return zone.addMembers(members);
    }
    
    /*
     * Remove a zone from the system.
     *
     */
    public boolean removeZone(Zone zone) {
        // Zones are matched by name. A zone that is not registered under its current name returns
        // false and nothing is touched.
        if (allZones.get(zone.getName()) != null) {
            dirtyFlag = true;
            ZoneSet zoneSet = getFirstZoneSet();
            while (zoneSet != null) {
                zoneSet.removeZone(zone);
                zoneSet = getNextZoneSet(zoneSet);
            }
            // The zone is taken out of every set and the orphan set before it leaves allZones, so
            // no set keeps a zone that can no longer be found by name.
            orphanZoneSet.removeZone(zone);
            allZones.remove(zone.getName());
            return true;
        }
        return false;
    }
    
    /*
     * Remove a zone set from the system.  This will cause all the zones
     * in the zone set to be removed from it as well.
     *
     */
    public boolean removeZoneSet(ZoneSet set) {
        if (zoneSets.get(set.getName()) != null) {
            // Only set membership is cleared; the zones themselves stay in allZones.
            set.removeAllZones();
            zoneSets.remove(set.getName());
            fireEvent(new ZonesEvent(this, set, 2));
            dirtyFlag = true;
            return true;
        }
        return false;
    }
    
    /*
     * Remove a zone alias from the system.
     *
     */
    public boolean removeZoneAlias(ZoneAlias zoneAlias) {
        if (zoneAliases.get(zoneAlias.getName()) != null) {
            zoneAliases.remove(zoneAlias.getName());
            // The event fires before the alias is taken out of the zones, so listeners may still
            // see it as a zone member.
            fireEvent(new ZonesEvent(this, zoneAlias, 4));
            // For each zone that contains this zone alias, remove the alias from
            // the zone.
            Vector<ZoneMember> members = new Vector<ZoneMember>();
            members.add(zoneAlias);
            Zone zone = getFirstZone();
            while (zone != null) {
                zone.removeMembers(members);
                zone = getNextZone(zone);
            }
            dirtyFlag = true;
            return true;
        }
        return false;
    }
    
    /*
     * Set the active zone set (only one of these).
     *
     */
    public void setActiveZoneSet(ZoneSet active) {
        dirtyFlag = true;
        
        ZoneSet zoneSet = getFirstZoneSet();
        while (zoneSet != null) {
            // Only one set ends up active. Passing null, or a set that is not in the table, leaves
            // every set inactive. The orphan set is never touched.
            if (zoneSet.equals(active)) {
                zoneSet.setActive(true);
            }
            else {
                zoneSet.setActive(false);
            }
            zoneSet = getNextZoneSet(zoneSet);
        }
    }
    
    /*
     * Return the active zone set.  There is only one active zone set allowed.
     *
     */
    public ZoneSet getActiveZoneSet() {
        ZoneSet zoneSet = getFirstZoneSet();
        while (zoneSet != null) {
            // If more than one set is marked active, whichever comes first in Hashtable order
            // wins.
            if (zoneSet.getActive())
                return zoneSet;
            zoneSet = getNextZoneSet(zoneSet);
        }
        return null;
    }
    
    public String toString() {
        return "Zone Sets";
    }
    
    // Return values for the add methods
    public static final int ZONING_ERROR_OK = 0;
    public static final int ZONING_ERROR_EXCEED_MAX_MEMBERS = 100;
    public static final int ZONING_ERROR_EXCEED_MAX_ZONES = 101;
    public static final int ZONING_ERROR_EXCEED_MAX_ZONE_SETS = 102;
    public static final int ZONING_ERROR_EXCEED_MAX_MEMBERS_PER_ZONE = 103;
    public static final int ZONING_ERROR_EXCEED_MAX_MEMBERS_PER_ALIAS = 104;
    public static final int ZONING_ERROR_MEMBER_ALREADY_MEMBER = 105;
    public static final int ZONING_ERROR_INVALID_MEMBER_OF_ALIAS = 106;
    public static final int ZONING_ERROR_ZONE_IS_NOT_IN_SET = 107;
    public static final int ZONE_IS_ALREADY_MEMBER_OF_SET = 108;
    public static final int ZONING_ERROR_COULD_NOT_FIND_SET = 109;
    public static final int ZONING_ERROR_EXCEED_MAX_ZONES_IN_SETS = 110;

}
