/*
 * Copies the fields of a name-server reply into the entry's inherited fields. A reply split in two
 * fills the entry through savePart1Entry, which sets the port-side fields, and savePart2Entry,
 * which sets the node-side fields. The two methods write disjoint fields, so the entry is complete
 * only after both have run. saveEntry sets all of the same fields from a single message.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.NameServerEntry;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerGetAllNextFabricUnzoned;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerGetAllNextPartOne;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerGetAllNextPartTwo;

import java.net.InetAddress;

/**
 *  The class derived from NameServerEntry class.
 */

public class NameServerEntryUtil extends NameServerEntry
{

    /**
     * Port-side half of the entry; name-server port types 1 and 2 become node port type 1, and any
     * other value, for example 3, becomes 0.
     */
    public void savePart1Entry(UtilMsgNameServerGetAllNextPartOne msg)
    {
        fcAddress = msg.getPortAddress();
        long wwn = msg.getWorldWideName();
        portWWName = new WorldWideName(wwn);
        portSymbolicName = msg.getPortName();

        // Map the name server port type to the node port type
        switch ( msg.getPortType() )
        {
            case 1:
            case 2:
                nodePortType = 1;
                break;
            default:
                nodePortType = 0;
        }
    }


    /**
     * Node-side half of the entry; each call replaces the arrays with new ones of fixed size (2
     * process associators, 4 IP addresses, 8 FC-4 type words), filled by index from 0 upward.
     */
    public void savePart2Entry(UtilMsgNameServerGetAllNextPartTwo msg)
    {
        long wwn = msg.getNodeWorldWideName();
        nodeWWName = new WorldWideName(wwn);
        nodeSymbolicName = msg.getNodeName();
        processAssociator = new int[2];
        processAssociator[0] = msg.getProcessAssociator(0);
        processAssociator[1] = msg.getProcessAssociator(1);
        ipAddress = new InetAddress[4];
        for ( int i = 0 ; i < 4; i++) {
            ipAddress[i] = msg.getIpAddress(i);
        }
        classOfService = msg.getClassOfService();
        fc4Types = new int[8];

        for ( int i = 0; i < 8; i++) {
            fc4Types[i] = msg.getFc4Type(i);
        }
    }

    /**
     * Sets the same fields, with the same port-type mapping, that savePart1Entry followed by
     * savePart2Entry would set.
     */
    public void saveEntry(UtilMsgNameServerGetAllNextFabricUnzoned msg)
    {
        fcAddress = msg.getPortAddress();
        long wwn = msg.getWorldWideName();
        portWWName = new WorldWideName(wwn);
        portSymbolicName = msg.getPortName();

        // Map the name server port type to the node port type
        switch ( msg.getPortType() )
        {
            case 1:
            case 2:
                nodePortType = 1;
                break;
            default:
                nodePortType = 0;
        }
        // The local wwn is reused, now holding the node's name rather than the port's.
        wwn = msg.getNodeWorldWideName();
        nodeWWName = new WorldWideName(wwn);
        nodeSymbolicName = msg.getNodeName();
        processAssociator = new int[2];
        processAssociator[0] = msg.getProcessAssociator(0);
        processAssociator[1] = msg.getProcessAssociator(1);
        ipAddress = new InetAddress[4];
        for ( int i = 0 ; i < 4; i++) {
            ipAddress[i] = msg.getIpAddress(i);
        }
        classOfService = msg.getClassOfService();
        fc4Types = new int[8];

        for ( int i = 0; i < 8; i++) {
            fc4Types[i] = msg.getFc4Type(i);
        }

    }
}
