/*
 * Extends the Chassis contract with a blade's slot, serial numbers, base IP address and in-band
 * management state. It adds operations that apply a serial number or a configuration, or reset
 * defaults, each reporting success as a boolean.
 */
package com.rennemex.device.fcfabric;

import java.net.InetAddress;

/**
 * <p>
 * Interface to define the Spider (Symmetrix switch blade) contract.</p>
 */

public interface Spider
    extends Chassis {

    int getSlotNumber();
    long getSerialNumber();
    long getBackPortSn();
    InetAddress getBaseIpAddress();
    boolean applySerialNumber(int serialNumber);
    boolean resetDefaultParameters();
    boolean applySpiderConfig(int config, boolean inbandEnabled, int[] portConfigData);
    boolean isInbandMgmtEnabled();
}
