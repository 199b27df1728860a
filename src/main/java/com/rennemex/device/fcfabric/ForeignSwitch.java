/*
 * Models a switch that is seen in a fabric but not managed through its own agent. It stores a WWN,
 * an FC address and a discovery reason code, and answers the Chassis queries with fixed values
 * such as zero ports, one fan and no statistics updates. The one live piece is the node list,
 * which saveFabricNameServerList rebuilds from name server entries and announces through the
 * ChassisEventHandler created in the constructor. getFirstNode and getNextNode then walk that
 * list, and the FC address drives getDomainId, delimitFCAddress and isReachable.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;

import java.util.Vector;

public class ForeignSwitch implements Chassis {
    /**
     * Replaced as a whole by saveFabricNameServerList when the name server data changes; it is
     * walked through getFirstNode and getNextNode.
     */
    protected Vector nodeList = new Vector();
    protected ChassisEventHandler eventHandler = null;
    protected ComAgent comAgent = null;
    protected WorldWideName WWName = null;

    /**
     * Bits 16 and up give the domain id, and 0 marks a switch outside the fabric (see
     * setNotInFabric and isReachable).
     */
    protected int fcAddress = 0;

    protected String vendorName = "Non-RenneMex";
    private boolean discoveredByIpAddress = false;
    /**
     * Reason code passed in by the creator; getReasonForStatus turns it into a status text.
     */
    private int discoveryReason = 0;

    public ForeignSwitch(int fcAddr, WorldWideName foreignWWN, ComAgent comAgent, int foreignSwReason) {
        this.comAgent = comAgent;
        fcAddress = fcAddr;
        WWName = foreignWWN;
        discoveryReason = foreignSwReason;

        // The handler is bound to this switch, but addChassisEventListener and
        // removeChassisEventListener below ignore their argument, so no listeners are registered
        // through this class.
        eventHandler = new ChassisEventHandler(this);
    }

    public ComAgent getComAgent() {
        return comAgent;
    }

    public boolean getDiscoveredByIpAddress() {
        return discoveredByIpAddress;
    }

    public void setDiscoveredByIpAddress(boolean needIp) {
        discoveredByIpAddress = needIp;
    }

    public boolean equals(Object chassis) {
        if ((chassis == null) || !(chassis instanceof Chassis)) {
            return false;
        }

        Chassis other = (Chassis) chassis;
        // Equality is by WWN against any Chassis implementation, so a ForeignSwitch can equal a
        // managed switch that has the same WWN.
        return (getWWName().equals(other.getWWName()));
    }

    public int hashCode() {
        // Falls back to the identity hash when no WWN is set, and otherwise matches the WWN
        // comparison used by equals.
        return WWName == null ? System.identityHashCode(this) : WWName.hashCode();
    }

    public int getPortCount() {
        return 0;
    }

    public FCPort getFirstPort() {
        return null;
    }

    public FCPort getNextPort(FCPort port) {
        return null;
    }

    public FCNode getFirstNode() {
        if (nodeList.size() > 0) {
            return (FCNode) nodeList.firstElement();
        }

        return null;
    }

    public FCNode getNextNode(FCNode lastNode) {
        if (nodeList.size() > 0) {
            // indexOf uses FCNode.equals; a node that is last, or not in the list at all, gives
            // null.
            int index = nodeList.indexOf(lastNode);

            if ((index >= 0) && (index + 1 < nodeList.size())) {
                return (FCNode) nodeList.elementAt(index + 1);
            }
        }

        return null;
    }

    public WorldWideName getWWName() {
        return (WWName);
    }

    public int getDomainId() {
        // The arithmetic shift keeps bits 16 and up; for fcAddress 0x0A1B2C the domain id is 0x0A
        // (10).
        return (getFcAddress() >> 16);
    }

    public void setWWName(WorldWideName wwn) {
        WWName = wwn;
    }

    public int getChassisType() {
        return -1;
    }

    public int getChassisId() {
        return 0;
    }

    public ChassisEventHandler getEventHandler() {
        return eventHandler;
    }

    public void addChassisEventListener(ChassisEventListener listener) {
    }

    public void removeChassisEventListener(ChassisEventListener listener) {
    }

    public int getFcAddress() {
        return (fcAddress);
    }

    /**
     * Returns the fcAddress as a hex string, left-padded with zeros to six
     * digits for display.
     */
    public String delimitFCAddress() {
        int i;
        // toHexString gives lowercase digits, so 0x1F00 becomes "1f00" and is padded to "001f00";
        // a string that already has six or more digits is left as is.
        String fcAddrStr = Integer.toHexString(fcAddress);
        int strLength = fcAddrStr.length();

        StringBuffer sb = new StringBuffer(fcAddrStr);

        if (strLength < 6) {
            for (i = 6; i > strLength; i--) {
                sb.insert(0, "0");
            }
        }

        fcAddrStr = sb.toString();

        return fcAddrStr;
    }

    public void setFcAddress(int fcAddr) {
        fcAddress = fcAddr;
    }

    public String getVendorName() {
        return (vendorName);
    }

    public void setVendorName(String vendor) {
        vendorName = vendor;
    }

    public int getTemperature() {
        return (0);
    }

    public int getTemperatureStatus() {
        return (0);
    }

    public int getFanCount() {
        return (1); //assume one fan for non rennemex
    }

    public int getPowerSupplyCount() {
        return (1);
    }

    public int getFanStatus(int fanNum) {
        return (0);
    }

    public int getPowerSupplyStatus(int psNum) {
        return (0);
    }

    public boolean isInOrderDeliverySet() {
        return (true);
    }

    public boolean updateAll() {
        return false;
    }

    public boolean updateChassisStatistics() {
        return false;
    }

    public boolean updatePortStatistics() {
        return false;
    }

    @Override
    public String toString() {
        if (WWName != null) {
            // The text begins with "<html>" and a small font tag, and the vendor shown comes from
            // WWName.getCompanyName, not from vendorName.
            return ("<html><font size=-2>Vendor=" + WWName.getCompanyName() + " WWN=" + WWName.delimit());
        } else {
            return "Non-RenneMex switch";
        }
    }

    public boolean updateChassisInfo() {
        return false;
    }

    public boolean calculateOverallStatus() {
        return false;
    }

    public String getReasonForStatus() {
        String reason = "";

        switch (discoveryReason) {
            // Code 2, and any value other than 1, 3, 4 and 5, falls to the default unmanageable
            // text.
            case 1:
                reason = Status.LOGIN_FAILURE_STR;
                break;
            case 3:
                reason = Status.INVALID_LOGIN_DATA_STR;
                break;
            case 4:
                reason = Status.MAX_SESSIONS_STR;
                break;
            case 5:
                reason = Status.NO_RESPONSE_STR;
                break;
            default:
                reason = Status.UNMANAGEABLE_STR;
                break;
        }

        // One trailing '/' is stripped from the chosen text, so "abc/" becomes "abc".
        if (reason.charAt(reason.length() - 1) == '/') {
            reason = reason.substring(0, reason.length() - 1);
        }
        return (reason);
    }

    public int getOverallStatus() {
        return 3;
    }

    public boolean pingChassis() {
        return true;
    }

    public void setNotInFabric() {
        // Clearing the address makes isReachable return false and getDomainId return 0.
        fcAddress = 0;
    }

    public void saveFabricNameServerList(Vector allNodes) {
        FCNode fcNode;
        NameServerEntry ns;
        boolean listsDiffer = false;
        Vector fcNodes = new Vector();

        // make a node list out of the nameServer list plus extra Node info
        int count = allNodes.size();
        for (int i = 0; i < count; i++) {
            // go to the name server end and get all nodes attached to it
            ns = (NameServerEntry) allNodes.get(i);

            // we are interested in all nodes whose domainId is the 
            // same as my portFcID. From that point forward we can use 
            // the area id and port id.
            if ((ns.getFcAddress() & 0x00FF0000) == getFcAddress()) {
                // Nodes are rebuilt on every call, but the old list is replaced and
                // NAME_SERVER_COMPLETE fired only when some new node is absent from it or the
                // counts differ, so an unchanged name server list fires nothing.
                fcNode = new FCNode(ns, this);

                // contains relies on FCNode.equals, so a node counts as new only if no equal node
                // is in the current list.
                if (!nodeList.contains(fcNode)) {
                    listsDiffer = true;
                }

                fcNodes.add(fcNode);
            }
        }

        // If we have a different list size, or if we don't contain everything
        // inside of the nodeList, we have differing lists.
        if (listsDiffer || (fcNodes.size() != nodeList.size())) {
            // copy the lists over
            nodeList = fcNodes;
            // node list changed
            eventHandler.fireChassisEvent(ChassisEvent.NAME_SERVER_COMPLETE,
                this, true);
        }
    }

    public FCPort getPort(int portNumber) {
        return null;
    }

    public boolean isReachable() {
        // Reachability means only a nonzero FC address; no network check is made.
        return fcAddress != 0;
    }
}
