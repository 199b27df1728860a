package com.rennemex.device.fcfabric.zoning;

/**
 * SanboxZones defines the zoning parameters for IBM Sanbox switches.
 * 
 * <p>
 * SanboxZones provides an implementation of the zone MAX_XXX
 * parameters for IBM Sanbox switches. -1 means unspecified.
 * 
 */
public class SanboxZones extends Zones {

    private static final int MAX_ZONE_SETS = 4;
    /**
     * The alias limit passed is 0; -1 would mean unspecified.
     */
    private static final int MAX_ZONE_ALIASES = 0;
    private static final int MAX_ZONES = 256;
    private static final int MAX_ZONE_MEMBERS = 2000;
    private static final int MAX_ZONES_IN_SETS = 1024;

    /**
     * Build a new Sanbox Zones table.
     */
    public SanboxZones() {
        super(MAX_ZONE_SETS, MAX_ZONE_ALIASES, MAX_ZONES, MAX_ZONE_MEMBERS, MAX_ZONE_MEMBERS, // same limit for members per zone
        -1, // no limit on members per alias
                MAX_ZONES_IN_SETS);
    }

    /**
     * Get an empty Zones object of the same size and type.
     * 
     * @return empty Zones object
     */

    public Zones getEmptyZones() {
        // All limits are constants, so a new instance has the same size.
        return new SanboxZones();
    }

}
