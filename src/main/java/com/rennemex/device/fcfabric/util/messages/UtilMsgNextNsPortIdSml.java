package com.rennemex.device.fcfabric.util.messages;

/**
 * Request to get the next available nameserver port ID
 * This converts to an SML GET call
 *
 */
public class UtilMsgNextNsPortIdSml extends UtilMsgSml {

    /**
     * A value of -1 asks for the first entry. Any other value asks for the entry after it.
     */
    int currentPortId;
    int nextPortId;
    int scanNumber;

    // the two request models used by the command
    private static final String reqFirstString = new String(
    "Oper.NameServer.FirstNsEntry");
    private static final String reqNextString = new String(
    "Oper.NameServer.NextNsEntry.");

    /**
     * Constructor which sets the scan number for
     * the request
     *  
     * @param Dest
     * @param Listener
     * @param PortId
     * @param ScanNumber
     */
    public UtilMsgNextNsPortIdSml(UtilDestination Dest,
	 UtilEventListener Listener, int PortId, int ScanNumber) {
	super(Dest, Listener);

	// ensure zero command in the list, could conflict
	clearCommands();

	// save the details we have been provided
	this.currentPortId = PortId;
	this.scanNumber = ScanNumber;

	// now create the default request
	String cmd = null;
	// depending on the portid, this will have a given format to it
	if (this.currentPortId == -1) {
	    // The first-entry command carries no port id suffix.
	    cmd = reqFirstString;
	} else {
	    // For example, 0x10a00 gives Oper.NameServer.NextNsEntry.10a00, in lowercase hex without
	    // leading zeros.
	    cmd = reqNextString + Integer.toHexString(this.currentPortId);
	}
	// now tack on the actual command
	clearCommands();
	// Exactly one command must be present, since unpack reads only response 0.
	addSmlCommand(cmd);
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

    public boolean pack() {
	// process the get
	if (super.pack() == false)
	    return (false);
	return (true);
    }

    /**
     * This one gets called when the GET completes actions
     */
    public boolean unpack() {
	// process the results if we can
	if (super.unpack() == false)
	    return (false);
	// look at the first one in case its a problem
	UtilMsgSml.SmlResponse ThisOne = getResponse(0);
	// what did we get back as the response data
	String value = ThisOne.getResponse();

	// now decode the results
	if (ThisOne.getErrorCode() != 0) {
	    // it failed
	    this.setStatus(5);
	} else {
	    // decode the hex value into a port ID
	    nextPortId = Integer.decode("0x" + value).intValue();
	}

	// Returns true even after an error response. Status 5 is then the only signal, and nextPortId
	// keeps its old value. A non-hex value throws NumberFormatException instead.
	return (true);
    }

    /**
     * This just gets you back the port number were 
     * we requested, this is just a copy of what we got in
     * @return
     */
    public int getCurrentPortId() {
	// straightforward
	return (currentPortId);
    }

    /**
     * This one gives you back the scan number for
     * future references, again just a copy of created 
     * @return
     */
    public int getScanNumber() {
	// straightforward
	return (scanNumber);
    }

    /**
     * This gets the next nameserver port ID that is active
     * on the device
     * @return
     */
    public int getNextPortId() {
	// Response text "10a00" decodes as 0x10a00, which is 68096. Stays 0 until a good response
	// arrives.
	return (nextPortId);
    }

    public String toString() {
	// make our own specialized type here
	String buff = super.toString();
	buff += new String("UtilMsgNextNsPortId");
	// done, return the buffer
	return (buff);
    }

}
