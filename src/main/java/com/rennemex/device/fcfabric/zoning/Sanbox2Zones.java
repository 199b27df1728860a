package com.rennemex.device.fcfabric.zoning;

/**
 * Sanbox2Zones defines the zoning parameters for IbmSanbox2 switches.
 */
public class Sanbox2Zones extends Zones {
    // constants to define the maximum size of zones, members, aliases and sets
    // supported by SANbox2 switches.

    /** MAX_SETS is the maximum number of sets on the switch. */
    public static final int MAX_SETS = 256;

    /** MAX_ALIAS is the maximum number of alias supported by the switch. */
    public static final int MAX_ALIAS = 256;

    /** MAX_ZONES is the maximum number of zones supported by the switch. */
    public static final int MAX_ZONES = 256;

    /**
     * MAX_MEMBERS is the maximum number of members supported by sanbox2
     * switches.
     */
    public static final int MAX_MEMBERS = 2000;

    /**
     * MAX_MEMBERS_PER_ZONE is the maximum number of member per zone for
     * Sanbox2 switches.
     */
    public static final int MAX_MEMBERS_PER_ZONE = 2000;

    /**
     * MAX_MEMBERS_PER_ALIAS is the maximum number of members per alias for
     * Sanbox2 switches.
     */
    public static final int MAX_MEMBERS_PER_ALIAS = 2000;

    /**
     * MAX_ZONES_IN_SETS is the maximum number of zones in all sets for the
     * Sanbox2.
     */
    public static final int MAX_ZONES_IN_SETS = 1000;

    /**
     * timeStamp will is used the identify the current zone DB.
     */
    private String timeStamp;

    /**
     * Build a new Sanbox2Zones table.
     */
    public Sanbox2Zones() {
        // Fixed switch limits; getEmptyZones goes through the other constructor so custom limits
        // carry over.
        super(MAX_SETS, MAX_ALIAS, MAX_ZONES, MAX_MEMBERS, MAX_MEMBERS_PER_ZONE, MAX_MEMBERS_PER_ALIAS, MAX_ZONES_IN_SETS);
    }

    /**
     * Build a new SanBox2Zones table with custom parameters.
     * 
     * @param maxSets
     *            the maximum number of sets
     * @param maxAliases
     *            the maximum number of aliases
     * @param maxZones
     *            the maximum number of zones
     * @param maxMembers
     *            the maximum number of members
     * @param maxMembersPerZone
     *            the maximum number of members per zone
     * @param maxMembersPerAlias
     *            the maximum number of members per alias
     * @param maxZonesInSets
     *            the maximum number of zones in sets
     */
    public Sanbox2Zones(final int maxSets, final int maxAliases, final int maxZones, final int maxMembers, final int maxMembersPerZone, final int maxMembersPerAlias, final int maxZonesInSets) {
        super(maxSets, maxAliases, maxZones, maxMembers, maxMembersPerZone, maxMembersPerAlias, maxZonesInSets);
    }

    /**
     * Get an empty Zones object of exactly the same size and type.
     * 
     * @return empty Zones object
     */
    public Zones getEmptyZones() {
        // Uses this object's current limits, not the MAX_ constants, so a table built with custom
        // limits yields an empty copy with the same limits. The time stamp is not copied and
        // starts as null.
        return new Sanbox2Zones(getMaxNumberOfSets(), getMaxNumberOfAliases(), getMaxNumberOfZones(), getMaxNumberOfMembers(), getMaxNumberOfMembersPerZone(), getMaxNumberOfMembersPerAlias(), getMaxZonesInSets());
    }

    /**
     * Return the time stamp of the zone database.
     * 
     * @return the time stamp
     */
    public String getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Set the new time stamp.
     * 
     * @param value
     *            the time stamp
     */
    public void setTimeStamp(final String value) {
        // Any value is accepted; null makes every isTimeStampTheSame call return false.
        this.timeStamp = value;
    }

    /**
     * Is that timeStamp the current timeStamp.
     * 
     * @param otherTimeStamp
     *            a time stamp string
     * @return true if the time stamp equals the current one
     */
    public boolean isTimeStampTheSame(final String otherTimeStamp) {
        // An unset time stamp never matches, not even a null argument.
        if (this.timeStamp != null && this.timeStamp.equals(otherTimeStamp)) {
            return true;
        }
        return false;
    }
}
