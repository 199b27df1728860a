package com.rennemex.device.fcfabric.util.messages;

/**
 * This class represents a active mode target list configuration command message in the
 * Utility API.
 * 
 */
public class UtilMsgActiveTLConfig extends UtilMsgConfig {

    // parameters from the user

    byte portNum;
    boolean autoLearn;


    // private constants
    private static final int GET_REQ_DATA_LENGTH = 4;
    /**
     * A GET reply must be exactly 260 bytes, or unpack fails.
     */
    private static final int GET_RESP_DATA_LENGTH = 260;
    public static final int GET_COMMAND = 0x68;
    /**
     * pack clears two bytes per entry, so 31 * 2 = 62 bytes starting at offset 12 (bytes 12..73).
     * This lies well inside the 256-byte SET payload.
     */
    private static final int NUM_ALUT_ENTRIES = 31;
   public static final int SET_COMMAND = 0x67;
   private static final int SET_REQ_DATA_LENGTH = 256;
   private static final int SET_RESP_DATA_LENGTH = 0;
    // zero length

    // private offsets into payload
   private static final int PORT_NUM_OFFSET = 0;
   private static final int NUM_ALUT_OFFSET = 1;
   private static final int AUTO_LEARN_OFFSET = 4;
   private static final int PORT_WWN_OFFSET = 12;




    /**
     * This constructor creates an object that can be used to send a active target list
     * configuration command to the switch.  Since this constructor must be used for sending
     * active mode port info, all of the parameters are set to indicate this is a SET command.
     *
     * @param destination Destination that receives the message data
     * @param listener Listener for messages and events
     * @param portNumber Port number to configure
     * @param autoLearn Indicates if auto-learn is set for this port.
     */
   public UtilMsgActiveTLConfig(UtilDestination destination,
                                     UtilEventListener listener, int portNumber, boolean autoLearn) {
       // Only the low 8 bits of the port number are kept. For example, 300 becomes 44.
       super(destination, listener, SET_REQ_DATA_LENGTH, SET_COMMAND); 
       this.portNum = (byte)portNumber;
       this.autoLearn = autoLearn;

   }

    /**
     * This constructor creates an object required for calling setGetCommand and setSetCommand.
     * This object is not used for sending or receiving messages.
     */
   public UtilMsgActiveTLConfig() {
       // This constructor has a null destination and listener and defaults to SET. It exists only
       // to query or switch the command type.
       super(null, null, SET_REQ_DATA_LENGTH, SET_COMMAND);
   }

    /**
     * This constructor creates an object for getting active target list information from the
     * switch.  The parameters are set to indicate that this is a GET command.
     * @param destination Destination that receives this message data
     * @param listener Listener for messages and events
     */
    public UtilMsgActiveTLConfig(UtilDestination destination, UtilEventListener listener) {
	// portNum stays 0 here unless setPortNum is called before pack, and the GET request sends that
	// value.
	super(destination, listener, GET_REQ_DATA_LENGTH, GET_COMMAND);
    }

    /**
     * This method is used to set the command type in this object.
     * It must be called before using this object to send or receive messages.
     * @return true for SET command type, false for GET command type
     */
    public boolean setSetCommand() {
        // The command code and the request length must change together. pack writes the layout
        // that matches extCommand.
        extCommand = SET_COMMAND;
        setDataLength(SET_REQ_DATA_LENGTH);
        return true;
    }

    /**
     * This method is used to set the command type in this object.  It
     * must be called before using this object to send or receive messages.
     * @return true for SET command type, false for GET command type
     */
    public boolean setGetCommand() {
        extCommand = GET_COMMAND;
        setDataLength(GET_REQ_DATA_LENGTH);
        return true;
    }

    /**
     * This method returns indicates whether this object will
     * send a SET command (true) or a GET command (false) when
     * used to send a message to a switch.
     * @return true for SET command type, false for GET command type
     */
    public boolean getIsSetCommand() {
	// Any code other than SET_COMMAND counts as a GET.
	if (extCommand == SET_COMMAND)
	    return true;
	else
	    return false;
    }


    /**
     * This method packs the object parameters into a byte array for transport to
     * the switch.
     * @return true if successful, false for any error
     */
    public boolean pack() {
        if (!super.pack())
            return false;

	int payloadOffset = getSendPayloadDataOffset();

	if (extCommand == SET_COMMAND) {
	    // sending active mode port info to the switch
             dataBuffer[payloadOffset + PORT_NUM_OFFSET] = 
                 portNum;
             // Auto-learn goes on the wire as the byte 1 or 0 at offset 4.
             if (autoLearn) {
		 dataBuffer[payloadOffset + AUTO_LEARN_OFFSET] = (byte)1;
             }
	     else {
		 dataBuffer[payloadOffset + AUTO_LEARN_OFFSET] = (byte)0;
	     }
             // Clears the 31 two-byte entries, 62 bytes in all, starting at offset 12.
             for (int i = 0; i < NUM_ALUT_ENTRIES*2; i++) {
		 dataBuffer[payloadOffset + PORT_WWN_OFFSET + i] = 0x00;
	     }
	}

	else if (extCommand == GET_COMMAND) { // get active mode port info
             // The 4-byte GET request carries only the port number.
             dataBuffer[payloadOffset + PORT_NUM_OFFSET] = 
                 portNum;
	} // end else if (getting active mode port info)

        // This comes last so the checksum covers the bytes written above.
        encodeAndCalcCheckSum();

        return true;
    }

    /**
     * This method unpacks the active target list information provided by the switch.
     * @return true if successful, false otherwise
     */
    public boolean unpack() {
        if (!super.unpack())
            return false;

	byte[] payloadData = getResponsePayloadData();
	// Only GET replies are decoded. portNum is overwritten from the reply before the length check,
	// so it changes even when that check then fails.
	if (payloadData != null && extCommand == GET_COMMAND) {
            // the incoming data is available for unpacking
            portNum = payloadData[PORT_NUM_OFFSET];
            if (payloadData.length != GET_RESP_DATA_LENGTH) {
                setStatus(105);
                return false;
            }
            
	    // Only the exact byte 1 means true. Any other value reads as false.
	    if (payloadData[AUTO_LEARN_OFFSET] == (byte)1) {
		autoLearn = true;
	    }
            else {
		autoLearn = false;
            }
	}
	else { 
            // A SET ends here with success whatever the payload. A GET ends here only when no
            // payload came back, and that is an error.
            if (!getIsSetCommand()) {
                // this was a GET command...must indicate an error
                setStatus(105);
                return false;
            }
        }
	
        return true;
    }

    /**
     * This method returns the port number.
     * @return integer port ID
     */
    public int getPortNum() {
        return portNum;
    }

    /**
     * This method allows the port number to be updated.
     * @param portNumber integer port number
     */
    public void setPortNum(int portNumber) {
        this.portNum = (byte)portNumber;
    }

    /**
     * This method allows the port auto-learn value to be updated.
     * @param autoLearn boolean indicator
     */
    public void setAutoLearn(boolean autoLearn) {
        this.autoLearn = autoLearn;
    }

    /**
     * This method returns the auto-learn indicator for the port.
     * @return boolean port auto-learn
     */
    public boolean getAutoLearn() {
        return autoLearn;
    }

    /**
     * Both branches print the same fields and differ only in the SET or GET label.
     */
    public String toString() {
        String ret = null;
        if (extCommand == SET_COMMAND) {
            ret = super.toString() + 
                new String("SET TL PORT CONFIG:  port=" + portNum +
                           " autoLearn=" + autoLearn);
        }
        else {
            ret = super.toString() + 
                new String("GET TL PORT CONFIG:  port=" + portNum +
                           " autoLearn=" + autoLearn);
        }
        return ret;
    }

}
