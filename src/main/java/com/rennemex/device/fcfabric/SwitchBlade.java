/*
 * Chassis subtype declaring no members of its own.
 */
package com.rennemex.device.fcfabric;

public interface SwitchBlade extends Chassis {
}
