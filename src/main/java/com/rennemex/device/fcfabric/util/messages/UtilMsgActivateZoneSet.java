package com.rennemex.device.fcfabric.util.messages;

/**
 * This class represents an activate zone set configuration message of the
 * Util API.
 *
 */
public class UtilMsgActivateZoneSet extends UtilMsgConfig {

    String zoneSetName;
    byte zoneStatus = (byte)0; // Status of the activate/deactivate zone set operation
    // boolean to determine whether this message is to activate or deactivate
    boolean activate;
    
    // private offsets into payload
    private static final int AZS_ZONE_SET_NAME_LENGTH_OFFSET    = 0;
    /**
     * The name follows a 4-byte length field, so name and length together fill 4 + 64 = 68 bytes,
     * the same as AZS_ZONE_SET_LENGTH.
     */
    private static final int AZS_ZONE_SET_NAME_OFFSET       = 4;
    /**
     * The status is the last byte of the 72-byte response, after the 68-byte echo of the zone set
     * fields.
     */
    private static final int AZS_STATUS_OFFSET          = 71;

    // private constants
    private static final int AZS_ZONE_SET_LENGTH = 68;
    private static final int AZS_ZONE_SET_NAME_LENGTH = 64;
    private static final int AZS_REQ_DATA_LENGTH    = AZS_ZONE_SET_LENGTH;
    /**
     * The response is the 68-byte request layout plus 4 more bytes: 68 + 4 = 72.
     */
    private static final int AZS_RESP_DATA_LENGTH   = AZS_ZONE_SET_LENGTH + 4;

    private static final int AZS_ACTIVATE_EXT_COMMAND = 0x312;
    private static final int AZS_DEACTIVATE_EXT_COMMAND = 0x313;

    /**
     * This constructor creates a utility message to activate or deactivate a zone set.
     * 
     * @param destination Destination that receives the message data
     * @param listener Listener for messages and events
     * @param zoneSetName Zone set name value
     * @param activate Boolean to determine whether this message is to activate
     *					or deactivate zone set
     */
    public UtilMsgActivateZoneSet(UtilDestination destination,
        UtilEventListener listener, String zoneSetName, boolean activate) {
        // The command code is fixed here. Activate and deactivate use the same payload layout and
        // differ only in this code.
        super(destination, listener, AZS_REQ_DATA_LENGTH, 
                                (activate)? AZS_ACTIVATE_EXT_COMMAND : AZS_DEACTIVATE_EXT_COMMAND);
        this.zoneSetName = zoneSetName;
        this.activate = activate;
    }

    /**
     * This method must be implemented by all classes extending UtilMsgConfig.
     * If true, this message will "set" configuration.  If false,
     * it will "get" configuration.
     * @return true
     */
    public boolean getIsSetCommand() {
        return true;
    }

    /**
     * This method must be implemented by UtilMsgConfig derived classes that
     * support both a set and get command.  If this method returns true, then
     * the setSetCommand() method must be called to set this message to a
     * set command.
     * @return false
     */
    public boolean setGetCommand() {
        return false;
    }

    /**
     * This method sets the command type to "set".  It must be called
     * by classes that support GET commands.
     * @return true
     */
    public boolean setSetCommand() {
        return true;
    }

    /**
     * This method is used to pack the information contained in this message
     * into the byte array that is transported to the switch.
     * @return true for success, false for error
     */
    public boolean pack() {

        if (!super.pack())
            return false;

        int payloadOffset = getSendPayloadDataOffset();

        // The name length is stored in a single byte. The cast keeps only its low 8 bits.
        dataBuffer[payloadOffset + AZS_ZONE_SET_NAME_LENGTH_OFFSET] = (byte)zoneSetName.length();
        UtilMessage.encodeString(zoneSetName, dataBuffer, payloadOffset + AZS_ZONE_SET_NAME_OFFSET,
                     AZS_ZONE_SET_NAME_LENGTH + 1);
        // This must run after every payload byte is written, so that the checksum covers the
        // finished buffer.
        encodeAndCalcCheckSum();

        return true;
    }

    /**
     * This method is used to unpack the data from the switch after a request
     * has been sent by this message.  The incoming data is read and unpacked in this
     * method so the caller can retrieve the decoded information by simply calling
     * the getXXX methods of this class.
     * @return true for success, false for error
     */
    public boolean unpack() {
        if (!super.unpack())
            return false;
        
        byte[] payloadData = getResponsePayloadData();
        if (payloadData == null) {
            // The same status 105 is set for a missing payload, a wrong size, a name mismatch and
            // an error status. Callers cannot tell these cases apart by status alone.
            setStatus(105);
            return false;
        }

        // The response must be exactly 72 bytes. The name comparison below also requires the reply
        // to echo the name that was sent.
        if (payloadData.length != AZS_RESP_DATA_LENGTH) {
            setStatus(105);
            return false;
        }

        // unpack the incoming data
        if (!UtilMessage.decodeString(payloadData,
                AZS_ZONE_SET_NAME_OFFSET, AZS_ZONE_SET_NAME_LENGTH).equals(zoneSetName)) {
            // The zone set name in the message response does not match the name sent
            setStatus(105);
            return false;
        }

        // The status is only read once the reply has been shown to be for this zone set.
        zoneStatus = payloadData[AZS_STATUS_OFFSET];
        
        // Statuses below 0x14 count as success. The raw value stays available through
        // getZoneStatus either way.
        if (zoneStatus >= 0x14) {
            // the status returned indicates an error
            setStatus(105);
            return false;
        }

        // everything looks fine...
        return true;
    }

    /**
     *
     * @return String containing the zone set name value
     */
    public String getZoneSetName() {
        return zoneSetName;
    }

    /**
     *
     * @return Status of the operation
     */
    public byte getZoneStatus() {
        return zoneStatus;
    }
    
    /**
     *
     * @return Boolean indicating if this message was to activate or deactivate
     * 	zone set
     */
    public boolean getActivate() {
		return activate;
    }
}
