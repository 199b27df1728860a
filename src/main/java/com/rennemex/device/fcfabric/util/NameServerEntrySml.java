/*
 * Fills a name server entry from a Sanbox name server info message. Port and node identity fields
 * are copied as given, and the textual port type is mapped to a numeric code. The two IP addresses
 * the message carries are placed into a four-slot array.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.NameServerEntry;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerInfoSml;

import java.net.InetAddress;

/**
 * This class represents the information stored in the NameServer.  Each chassis and attached end node
 * wwn has a unique NameServerEntry object.
 */
public class NameServerEntrySml extends NameServerEntry {

    public void saveNameServerInfo(UtilMsgNameServerInfoSml msg) {
        portNumber = msg.getPortNumber();
        fcAddress = msg.getPortId();
        portWWName = msg.getPortWwn();
        portSymbolicName = msg.getSymPortName();

        // A null type, an unknown type and any type not listed below all end as code 0, the same
        // code given to n and nl.
        String type = msg.getPortType();

        if (type != null && !type.equalsIgnoreCase("unknown")) {
            if (type.equalsIgnoreCase("n")) {
                nodePortType = 0;
            } else if (type.equalsIgnoreCase("nl")) {
                nodePortType = 0;
            } else if (type.equalsIgnoreCase("donor")) {
                nodePortType = 6;
            } else if (type.equalsIgnoreCase("f")) {
                nodePortType = 1;
            } else if (type.equalsIgnoreCase("fl")) {
                // Matching ignores case, so "FL" and "fl" both yield 2.
                nodePortType = 2;
            } else if (type.equalsIgnoreCase("e")) {
                nodePortType = 7;
            } else if (type.equalsIgnoreCase("tl")) {
                nodePortType = 5;
            } else if (type.equalsIgnoreCase("sl")) {
                nodePortType = 4;
            } else if (type.equalsIgnoreCase("g")) {
                nodePortType = 8;
            } else if (type.equalsIgnoreCase("gl")) {
                nodePortType = 9;
            } else if (type.equalsIgnoreCase("donor")) {
                nodePortType = 6;
            } else
                nodePortType = 0;
        } else {
            nodePortType = 0;
        }

        nodeWWName = msg.getNodeWwn();
        nodeSymbolicName = msg.getSymNodeName();
        // No associator for Sanbox.
        processAssociator = new int[2];

        // Only the first two of the four slots are filled; slots 2 and 3 stay null.
        ipAddress = new InetAddress[4];
        ipAddress[0] = msg.getPortIpAddress();
        ipAddress[1] = msg.getNodeIpAddress();

        classOfService = msg.getClassOfService();
        fcTypeStr = msg.getFc4Type();
        fc4Descriptors = msg.getFc4Descriptors();
    }

}
