/*
 * Represents a Spider device that is not managed, as a ForeignSwitch whose address comes from its
 * ComAgent and whose slot is fixed at construction. Equality and hashing rest on the IP address.
 * The Spider operations return fixed values without contacting the device.
 */
package com.rennemex.device.fcfabric;

import java.net.InetAddress;

public class ForeignSpiderSwitch extends ForeignSwitch implements Spider {

    /**
     * Read once from the ComAgent in the constructor and used by equals and hashCode.
     */
    InetAddress ipAddr;
    int slot;

    public ForeignSpiderSwitch(int fcAddr, ComAgent comAgent, int errorCode, int SpiderSlot) {
        super(fcAddr, WorldWideName.getUnknownRennemexWwn(), comAgent, errorCode);
        ipAddr = comAgent.getIpAddress();
        slot = SpiderSlot;
    }

    /**
     * Equality is by IP address alone, because every instance takes its WWN from
     * getUnknownRennemexWwn(). The slot is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof ForeignSpiderSwitch) {
            ForeignSpiderSwitch switchObj = (ForeignSpiderSwitch) obj;

            return ipAddr.equals(switchObj.getIpAddress());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal switches share a hash code.
        return ipAddr.hashCode();
    }

    public InetAddress getIpAddress() {
        return (ipAddr);
    }

    // Spider interface
    public void setBaseIpAddress(InetAddress ip) {
    }

    /**
     * The Spider methods that would query or change the device do nothing here: serial numbers
     * read as -1, the base address reads as null, setters ignore their argument and every boolean
     * operation returns false.
     */
    public long getBackPortSn() {
        return -1;
    }

    public InetAddress getBaseIpAddress() {
        return null;

    }

    public long getSerialNumber() {
        return -1;
    }

    public void setSerialNumber(long sn) {
    }

    /**
     * The only Spider value taken from the device: the slot given to the constructor.
     */
    public int getSlotNumber() {
        return slot;
    }

    public boolean updateSerialNumber() {
        return false;
    }

    public boolean applySerialNumber(int slotNumber) {
        return false;
    }

    public boolean resetDefaultParameters() {
        return false;
    }

    public boolean isInbandMgmtEnabled() {
        return false;
    }

    public boolean applySpiderConfig(int baseIP, boolean emulated, int loadBalance[]) {
        return false;
    }

    // end spider interface

}
