/*
 * Describes a Fibre Channel switch or director to the fabric code: its identity by world wide name
 * and 24-bit FC address, a type code from the constants below, walks over ports and nodes,
 * environment status and event listeners. FCDiscoverer builds an implementation from a version
 * reply, and listeners added here get the events that the chassis fires as replies arrive.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;

import java.util.Vector;

public interface Chassis {
    /**
     * -1 lies outside the switch codes, which skip values such as 1, 9 and 13 to 15. FCDiscoverer
     * builds a chassis only for SANBOX_8, SANBOX_16, the four DIRECTOR_ types, SPIDER1, SANBOX2_8,
     * _16, _32, _8C and SPIDER_24, and any other code gives DISCOVERY_UNSUPPORTED_CHASSIS.
     */
    public static final int NON_RENNEMEX_CHASSIS    =-1;
    public static final int SANBOX_16             = 0;
    public static final int SANBOX_8              = 2;
    public static final int DIRECTOR_FCPA4        = 3;
    public static final int DIRECTOR_BLADE_8      = 4;
    public static final int DIRECTOR_FCM          = 5;
    public static final int DIRECTOR_FC9000       = 6;
    public static final int SPIDER1               = 7;
    public static final int SANBOX2_8             = 8;
    public static final int DIRECTOR2_FSW2_16     = 10; // Chassis type of FSW-2_16 under a Director2
    public static final int DIRECTOR2_FIO_8       = 11;
    public static final int DIRECTOR2_FIO_16MP    = 12;
    public static final int SANBOX2_16            = 16;
    public static final int SPIDER_24             = 24;
    public static final int SANBOX2_32            = 25;
    public static final int SANBOX2_64            = 26;
    public static final int SANBOX2_128           = 27;
    public static final int SANBOX2_256           = 28;
    public static final int SANBOX2_16C           = 29;
    public static final int SANBOX2_8C            = 30;
    public static final int SPIDER2_16            = 31;

    public ChassisEventHandler getEventHandler();
    public WorldWideName getWWName();
    /**
     * In Director this is the address shifted right 16, so 0x0A1200 gives domain 10.
     */
    public int getDomainId();
    public int getFcAddress();
    /**
     * Director renders the address as hex padded to six digits, so 0x1200 becomes "001200".
     */
    public String delimitFCAddress();
    public int getChassisType();
    public int getPortCount();
    public FCPort getFirstPort();
    public FCPort getNextPort(FCPort port);
    public FCNode getFirstNode();
    /**
     * Pass the node last returned; Director gives null at the end of its list or for a node it
     * does not hold.
     */
    public FCNode getNextNode(FCNode fcNode);

    public boolean updateAll();

    public boolean updateChassisStatistics();

    public boolean updatePortStatistics();

    public int getTemperature();

    public int getTemperatureStatus();

    public int getFanCount();

    public int getFanStatus(int fan);

    public int getPowerSupplyCount();

    public int getPowerSupplyStatus(int ps);

    public boolean isInOrderDeliverySet();

    public boolean updateChassisInfo();

    public int getOverallStatus();

    public String getReasonForStatus();

    public boolean calculateOverallStatus();

    public boolean getDiscoveredByIpAddress();

    public void setDiscoveredByIpAddress(boolean discoveredByIpAddress);
    public ComAgent getComAgent();

    public boolean pingChassis();

    /**
     * Director zeroes the FC address here, which makes isReachable return false.
     */
    public void setNotInFabric();

    public void setFcAddress(int i);

    public void saveFabricNameServerList(Vector fabricNameServerList);

    public void addChassisEventListener(ChassisEventListener l);

    public void removeChassisEventListener(ChassisEventListener l);

    public boolean isReachable();
}
