package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.NameServerEntry;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerInfoSml;

import java.net.InetAddress;

/**
 * Name server entry which is filled from SML name server info messages.
 */
public class NameServerEntrySml extends NameServerEntry {
    static boolean saidDebug = false;

    /**
     * Fills this entry from a name server info message.
     * 
     * @param msg
     *                message the entry is read from
     */
    public void saveNameServerInfo(UtilMsgNameServerInfoSml msg) {
	portNumber = msg.getPortNumber();
	fcAddress = msg.getPortId();
	portWWName = msg.getPortWwn();
	portSymbolicName = msg.getSymPortName();
	/*
	 * Fill in the port type.
	 */
	String tmp = msg.getPortType();
	// Port type matching ignores case. Null, "unknown" and unrecognised types all become 0, "n"
	// becomes 1 and "nl" becomes 2.
	if ((tmp == null) || tmp.equalsIgnoreCase("unknown"))
	    nodePortType = 0;
	else if (tmp.equalsIgnoreCase("n"))
	    nodePortType = 1;
	else if (tmp.equalsIgnoreCase("nl"))
	    nodePortType = 2;
	else {
	    // a new port type or an unknown one.
	    nodePortType = 0;
	}
	nodeWWName = msg.getNodeWwn();
	nodeSymbolicName = msg.getSymNodeName();
	/*
	 * Process associators are not filled in.
	 */
	processAssociator = new int[2];
	// Only the first two slots are filled (port, then node address). The other two stay null.
	ipAddress = new InetAddress[4];
	ipAddress[0] = msg.getPortIpAddress();
	ipAddress[1] = msg.getNodeIpAddress();
	classOfService = msg.getClassOfService();
	fc4Types = msg.getFc4TypeBitMap();
	fc4Descriptors = msg.getFc4Descriptors();
	/*
	 * Fill in the target initiator status information.
	 */
	String targ = msg.getTargetInitiator();
	// A null or unrecognised value leaves 2. The comparisons below are case-sensitive.
	targetInitiator = 2;
	if (targ != null) {
	    if (targ.equals("Target"))
		targetInitiator = 0;
	    if (targ.equals("Initiator"))
		targetInitiator = 1;
	    if (targ.equals("NotApplicable"))
		targetInitiator = 2;
	}
    }
}
