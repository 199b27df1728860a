package com.rennemex.device.fcfabric.util.messages;

/**
 * This class represents an all active admin port types configruation command message in the
 * Utility API.
 * 
 */
public class UtilMsgAllActiveAdminPortTypes extends UtilMsgConfig {

    // parameters from the user
    byte portCount;
    byte[] portTypes;   // returned from cmd

    // private offsets into payload
    private static final int PORT_TYPES_SET_OFFSET = 0;     // used by set cmd
    /**
     * In a GET reply, the count byte is at 0 and the per-port types start at 4.
     */
    private static final int PORT_TYPES_GET_OFFSET = 4;     // used by get cmd
    private static final int PORT_COUNT_GET_OFFSET = 0;     // used by get cmd

    // private constants
    private static final int GET_REQ_DATA_LENGTH = 0;
    /**
     * 20 = 4 header bytes + 16 type bytes. unpack checks 4 + portCount instead.
     */
    private static final int GET_RESP_DATA_LENGTH = 20;
    public static final int GET_COMMAND = 0x64;
    public static final int SET_COMMAND = 0x62;
    /**
     * A SET payload holds up to 16 type bytes starting at offset 0.
     */
    private static final int SET_REQ_DATA_LENGTH = 16;
    private static final int SET_RESP_DATA_LENGTH = 0;  // zero length


    /**
     * This constructor creates an object that can be used to send a admin type
     * data to the switch.
     * @param destination Destination that receives the message data
     * @param listener Listener for messages and events
     * @param portTypes admin port type values
     */
    public UtilMsgAllActiveAdminPortTypes(UtilDestination destination,
                                     UtilEventListener listener, byte[] portTypes) {
        // The array is kept by reference, so later changes by the caller show up in pack.
        super(destination, listener, SET_REQ_DATA_LENGTH, SET_COMMAND); 
        this.portTypes = portTypes;
    }
    /**
     * This constructor creates an object required for calling setGetCommand and setSetCommand.
     * This object is not used for sending or receiving messages.
     */
    public UtilMsgAllActiveAdminPortTypes() {
        // This constructor has a null destination and listener and defaults to SET. It exists only
        // to query or switch the command type.
        super(null, null, SET_REQ_DATA_LENGTH, SET_COMMAND);
    }

    /**
     * This constructor creates an object for getting available admin port type information from the
     * switch.  The parameters are set to indicate that this is a GET command.
     * @param destination Destination that receives this message data
     * @param listener Listener for messages and events
     */
    public UtilMsgAllActiveAdminPortTypes(UtilDestination destination, UtilEventListener listener) {
	// A GET request carries no payload bytes.
	super(destination, listener, GET_REQ_DATA_LENGTH, GET_COMMAND);
    }

    /**
     * This method is used to set the command type in this object.
     * It must be called before using this object to send or receive messages.
     * @return true for SET command type, false for GET command type
     */
    public boolean setSetCommand() {
        // The command code and the request length must change together.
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
        // Sets the request length to 0, to match the empty GET payload.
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

	if (extCommand == SET_COMMAND) {
            // More than 16 types is rejected. With fewer, only that many bytes are written.
            if (portTypes.length > 16) // maximum of 16 ports
                return false;
            int payloadOffset = getSendPayloadDataOffset();
            for (int i=0; i<portTypes.length; i++) {
                dataBuffer[payloadOffset + PORT_TYPES_SET_OFFSET + i] = 
                    portTypes[i];
            }
            // This runs after the type bytes are written so the checksum covers them.
            encodeAndCalcCheckSum();
            return true;
        }

        // A GET has no payload to write.
        return true;
    }

    /**
     * This method unpacks the admin port type information provided by the switch.
     * @return true if successful, false otherwise
     */
    public boolean unpack() {
        if (!super.unpack())
            return false;

	byte[] payloadData = getResponsePayloadData();
	if (payloadData != null && extCommand == GET_COMMAND) {
            // the incoming data is available for unpacking
            portCount = payloadData[PORT_COUNT_GET_OFFSET];
            // The reply must hold at least 4 header bytes plus one byte per port. For
            // example, 10 ports need 14 bytes.
            if (payloadData.length < 4 + portCount) {
                setStatus(105);
                return false;
            }
            
            // This replaces any array set for a SET with the switch's values.
            portTypes = new byte[portCount];

            for (int i=0; i<portCount; i++) {
		portTypes[i] = payloadData[PORT_TYPES_GET_OFFSET + i];
            }
	}
	else { 
            if (!getIsSetCommand()) {
                // this was a GET command...must indicate an error
                setStatus(105);
                return false;
            }
        }
	
        return true;
    }

    /**
     * This method is used to retrieve the number of ports.  It should be called
     * immediately after this object is initialized with the getter methods.
     * @return integer indicating the number of ports
     */
    public int getPortCount() {
        return portCount;
    }

    /**
     * This method is used to set the number of ports.  This value is usually set by the
     * API and the user should NOT change it.
     * @param portCountValue number of ports
     */
    public void setPortCount(int portCountValue) {
        // Only the low 8 bits are kept.
        this.portCount = (byte)portCountValue;
    }

    /**
     * This method is used to set the admin port type values. At most 16 values can be
     * sent with a set command.
     * @param portTypes admin port type values
     */
    public void setPortTypes(byte[] portTypes) {
        this.portTypes = portTypes;
    }

    /**
     * This method is used to retrieve the array of admin port type values.
     * The caller must know the number of entries in the array (from getPortCount()).
     * @return byte array of admin port types
     */
    public byte[] getPortTypes() {
        // Returned by reference, not copied.
        return portTypes;
    }
	
    /**
     * This method is used to retrieve the admin port type value at the specified offset
     * in this message.
     *
     * @param offset port list array offset
     * @return int containing the admin port type value at the specified offset
     * in this message, or -1 if this message does not contain an admin port types array,
     * or the array is not large enough to contain that offset
     */
    public int getPortType(int offset) {
        // Bytes widen with sign, so stored values 0x80 and above come back negative.
        if (portTypes != null && portTypes.length > offset) {
            return portTypes[offset];
        } else {
            return -1;
        }
    }
	
    public String toString() {
        String ret = null;
        if (extCommand == SET_COMMAND) {
            // An array concatenated into a string prints its type and hash, not its contents.
            ret = super.toString() + 
                new String("SET ALL ACTIVE PORT TYPES " + portTypes );
        }
        else {
            ret = super.toString() + 
                new String("GET ALL ACTIVE PORT TYPES " + portTypes );
        }
        return ret;
    }
}
