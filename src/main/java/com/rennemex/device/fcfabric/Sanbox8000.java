/*
 * Declares the operations a Sanbox 8000 chassis adds to Chassis: counting and fetching blades,
 * resetting, testing and applying admin states to groups of blades, updating I/O modules and
 * closing the management session.
 */
package com.rennemex.device.fcfabric;

import java.util.Vector;

/**
 * <p>
 * Interface to define the Sanbox8000 contract.</p>
 */

public interface Sanbox8000
    extends Chassis {

    int getNumberOfBlades();
    Sanbox8000Blade getBlade(int bladeNumber);
    /**
     * Group operations take blades in an untyped Vector and report their outcome as a boolean.
     */
    boolean resetBlades(Vector blades);
    boolean testBlades(Vector blades);
    boolean updateIOModules();
    boolean applyBladeOperAdminStates(Vector blades, int beaconStatus);
    boolean applyBladeOperAdminStates(Vector blades, int[] beaconStatus);
    boolean applyBladeConfigAdminStates(Vector blades, int beaconStatus);
    boolean applyBladeConfigAdminStates(Vector blades, int[] beaconStatus);
    boolean closeMgmtSession();
}
