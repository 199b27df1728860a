package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.WorldWideName;

import java.net.InetAddress;

/**
 * Get the the Nameserver Information for a single PortID
 * Issues a single request made up of a list of SML GETs
 * for fields of the information requested
 * 
 */
public class UtilMsgNameServerInfoSml extends UtilMsgSml {

    /**
     * Sent as lowercase hex without leading zeros inside every field command. For example, PortId
     * 0x10a00 gives Oper.NameServer.Entry.10a00.PortType.
     */
    int portId;
    int portNumber;
    String portType;
    WorldWideName portWwn;
    String symPortName;
    WorldWideName nodeWwn;
    String symNodeName;
    InetAddress nodeIpAddress;
    int classOfService;
    InetAddress portIpAddress;
    WorldWideName fabricWwn;
    String fc4Type;
    String fc4Descriptors;
    int ttl;
    int scanNumber;

    // the string for the nameserver request
    private static final String reqString = new String("Oper.NameServer.Entry.");

    /**
     * Constructor which sets the scan number for
     * the request
     * @param Dest
     * @param Listener
     * @param PortId
     * @param ScanNumber
     */
    public UtilMsgNameServerInfoSml(UtilDestination Dest,
	    UtilEventListener Listener, int PortId, int ScanNumber) {
	super(Dest, Listener);

	// need to ensure its clean
	clearCommands();

	// save the details we have been provided
	this.portId = PortId;
	this.scanNumber = ScanNumber;

	// build up the request
	String cmd = new String(reqString + Integer.toHexString(this.portId)
		+ ".");
	// add all of the different fields needed
	addSmlCommand(cmd + "PortType");
	// Each command's position is its response index in unpack: PortType above is 0, this one is 1,
	// and so on up to PortNumber at 11.
	addSmlCommand(cmd + "PortWwn");
	addSmlCommand(cmd + "SymPortName");
	addSmlCommand(cmd + "NodeWwn");
	addSmlCommand(cmd + "SymNodeName");
	addSmlCommand(cmd + "NodeIPAddress");
	addSmlCommand(cmd + "ClassOfService");
	addSmlCommand(cmd + "PortIPAddress");
	addSmlCommand(cmd + "FabricPortName");
	addSmlCommand(cmd + "FC4Type");
	addSmlCommand(cmd + "FC4Descriptors");
	addSmlCommand(cmd + "PortNumber");
    }

    /**
     * Must tell the destination that this is
     * not a set but rather a get
     */
    public boolean getIsSetCommand() {
	// sorry, this is a get not a set
	return (false);
    }

    /**
     * A get already contains the commands needed
     */
    public boolean setGetCommand() {
	return (true);
    }

    /**
     * People should never call set command
     */
    public boolean setSetCommand() {
	// this fails as well
	return (false);
    }

    /**
     * This one gets called when the GET completes actions
     */
    public boolean unpack() {
	// process the results if we can
	if (super.unpack() == false)
	    return (false);

	// now save all 12 of the fields
	for (int i = 0; i < 12; i++) {
	    // Twelve matches the twelve commands the constructor adds. Adding or removing a command
	    // means changing this count and the switch together.
	    UtilMsgSml.SmlResponse ThisOne = getResponse(i);
	    // if the return code is not good
	    if (ThisOne.getErrorCode() != 0) {
		// this one failed
		this.setStatus(5);
	    } else {
		String value = ThisOne.getResponse();
		// now save it
		switch (i) {
		case 0:
		    portType = value;
		    break;
		case 1:
		    portWwn = new WorldWideName(value);
		    break;
		case 2:
		    symPortName = value;
		    break;
		case 3:
		    nodeWwn = new WorldWideName(value);
		    break;
		case 4:
		    symNodeName = value;
		    break;
		case 5:
		    // parse out the IP address
		    nodeIpAddress = UtilMsgSml.smlStrToIpAdress(value);
		    break;
		case 6:
		    // just get the integer value
		    try {
			classOfService = Integer.parseInt(value);
		    } catch (NumberFormatException e) {
			this.setStatus(5);
		    }
		    break;
		case 7:
		    // parse out the IP address
		    portIpAddress = UtilMsgSml.smlStrToIpAdress(value);
		    break;
		case 8:
		    // fabric port wwn
		    fabricWwn = new WorldWideName(value);
		    break;
		case 9:
		    // fc4 type
		    fc4Type = value;
		    break;
		case 10:
		    // An empty or "(NULL)" value leaves fc4Descriptors unchanged, so it stays null unless
		    // set earlier.
		    if ((value != null) && (value.length() > 0)
			    && (!value.equals("(NULL)"))) {
			fc4Descriptors = value;
		    }
		    break;
		case 11:
		    // As with class of service, a non-numeric value only sets the status.
		    try {
			portNumber = Integer.parseInt(value);
		    } catch (NumberFormatException e) {
			this.setStatus(5);
		    }
		    break;
		}
	    }
	}

	// failed fields only set the status,
	// what we got is still kept
	return (true);
    }

    /**
     * This just gets you back the port number
     * 
     * @return
     */
    public int getPortId() {
	// straightforward
	return (portId);
    }

    /**
     * Stays 0 if the PortNumber field failed or unpack has not run.
     */
    public int getPortNumber() {
	// straightforward
	return (portNumber);
    }

    /**
     * This returns the port WWN
     * 
     * @return
     */
    public WorldWideName getPortWwn() {
	// straightforward
	return (portWwn);
    }

    /**
     * This returns the name of the port
     * 
     * @return
     */
    public String getSymPortName() {
	// straightforward
	return (symPortName);
    }

    /**
     * This returns the node WWN
     * 
     * @return
     */
    public WorldWideName getNodeWwn() {
	// straightforward
	return (nodeWwn);
    }

    /**
     * This returns the name of the node
     * 
     * @return
     */
    public String getSymNodeName() {
	// straightforward
	return (symNodeName);
    }

    /**
     * This is the processed IP ADdress object
     * 
     * @return
     */
    public InetAddress getNodeIpAddress() {
	// straightforward
	return (nodeIpAddress);
    }

    /**
     * This is what the class of service value is
     * 
     * @return
     */
    public int getClassOfService() {
	// straightforward
	return (classOfService);
    }

    /**
     * This is the IP address object of the port
     * that is processed and here
     */
    public InetAddress getPortIpAddress() {
	// straightforward
	return (portIpAddress);
    }

    /**
     * this returns the type of the port
     * 
     * @return
     */
    public String getPortType() {
	// straightforward
	return (portType);
    }

    public WorldWideName getFabricWwn() {
	// straightforward
	return (fabricWwn);
    }

    public String getFc4Type() {
	// straightforward
	return (fc4Type);
    }

    public String getFc4Descriptors() {
	// straightforward
	return (fc4Descriptors);
    }

    public int getTtl() {
	// straightforward
	return (ttl);
    }

    /**
     * Copied from the constructor; unpack never changes it.
     */
    public int getScanNumber() {
	return (scanNumber);
    }

    public String toString() {
	// make our own specialized type here
	String buff = super.toString();
	buff += new String("UtilMsgNextNsPortId");
	// done, return the buffer
	return (buff);
    }

}
