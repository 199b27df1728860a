package com.rennemex.device.fcfabric.util.messages;

import java.util.Vector;

/**
 * This class represents an add zones to zone set command message of the
 * Util API.
 *
 */
public class UtilMsgAddZonesToZoneSet extends UtilMsgConfig {

    String zoneSetName;
    Vector zones;
    byte seqNumber;
    byte zoneStatus = (byte)0; // Status of the add zones to zone set operation
    boolean endOfZones;
    
    // private offsets into payload
    private static final int AZZS_ZONE_SET_NAME_LENGTH_OFFSET    = 0;
    private static final int AZZS_ZONE_SET_NAME_OFFSET           = 4;
    /**
     * Zones start at 68. Six 68-byte zone slots fill 68 + 408 = 476, where the zone count begins.
     * This is the same tail layout as the add-members message.
     */
    private static final int AZZS_ZONES_OFFSET                   = 68;

    // private offsets after the space for zone names
    private static final int AZZS_NUMBER_OF_ZONES_OFFSET    = 476;
    private static final int AZZS_END_OF_ZONES_OFFSET       = 480;
    private static final int AZZS_STATUS_OFFSET             = 481;
    private static final int AZZS_SEQ_NUM_OFFSET            = 482;

    // private constants
    private static final int AZZS_ZONE_NAME_LENGTH = 64;
    /**
     * Each zone slot is a 4-byte length field followed by a 64-byte name.
     */
    private static final int AZZS_ZONE_LENGTH = 68;
    private static final int AZZS_ZONE_SET_LENGTH = 68;
    private static final int AZZS_ZONE_SET_NAME_LENGTH = 64;
    /**
     * This is the most 68-byte slots that fit between offsets 68 and 476: 408 / 68 = 6.
     */
    public static final int AZZS_MAX_ZONESET_CHANGE_PER_UTIL_MSG = 6;
    /**
     * 476 + 4 (count) + end flag + status + sequence number + 1 spare byte = 484.
     */
    private static final int AZZS_REQ_DATA_LENGTH    = 484;
    private static final int AZZS_RESP_DATA_LENGTH   = AZZS_REQ_DATA_LENGTH;

    private static final int AZZS_EXT_COMMAND = 0x308;

    /**
     * This constructor creates a utility message to add zones to zone set.
     * 
     * @param destination Destination that receives the message data
     * @param listener Listener for messages and events
     * @param zoneSetName Zone set name value
     * @param zones Vector containing string representation of each zone
     * @param seqNumber The sequence number of this message in the overall list of additions to zone sets.
     * @param endOfZones Whether this is the last zone in the list of zones to add
     *        to the zone set.
     */
    public UtilMsgAddZonesToZoneSet(UtilDestination destination,
        UtilEventListener listener, String zoneSetName, Vector zones,
        byte seqNumber, boolean endOfZones) {
        super(destination, listener, AZZS_REQ_DATA_LENGTH, AZZS_EXT_COMMAND);
        this.zoneSetName = zoneSetName;
        this.zones = zones;
        this.seqNumber = seqNumber;
        this.endOfZones = endOfZones;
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
     * This method packs this message into the byte array that will be sent to
     * the switch.
     * @return true for success, false for error
     */
    public boolean pack() {

        if (!super.pack())
            return false;

        // More than 6 zones is rejected. Callers split longer lists using seqNumber and
        // endOfZones.
        if (zones.size() > AZZS_MAX_ZONESET_CHANGE_PER_UTIL_MSG)
            return false;

        int payloadOffset = getSendPayloadDataOffset();
        dataBuffer[payloadOffset + AZZS_ZONE_SET_NAME_LENGTH_OFFSET] = (byte)zoneSetName.length();
        UtilMessage.encodeString(zoneSetName, dataBuffer, payloadOffset + AZZS_ZONE_SET_NAME_OFFSET,
                     AZZS_ZONE_SET_NAME_LENGTH + 1);

        for (int i=0; i<zones.size(); i++) {
            String zoneName = (String)zones.elementAt(i);
            // The length byte sits at the start of each slot. For example, zone i = 2 has its slot
            // at 68 + 136 = 204.
            dataBuffer[payloadOffset + AZZS_ZONES_OFFSET + (i * AZZS_ZONE_LENGTH)] = (byte)zoneName.length();
            // The name starts 4 bytes into its slot, at 208 for i = 2. The zone-set length offset
            // (0) is added here only as a zero.
            UtilMessage.encodeString(zoneName, dataBuffer, payloadOffset + AZZS_ZONES_OFFSET + (i * AZZS_ZONE_LENGTH) + AZZS_ZONE_SET_NAME_LENGTH_OFFSET + 4,
                         AZZS_ZONE_NAME_LENGTH + 1);
        }

        // The count written is the number of vector entries.
        UtilMessage.encodeInt(zones.size(), dataBuffer, payloadOffset + AZZS_NUMBER_OF_ZONES_OFFSET);
        dataBuffer[payloadOffset + AZZS_END_OF_ZONES_OFFSET] = (endOfZones) ? (byte)0x01 : (byte) 0x00 ;
        // unpack reads the switch's reply status from this same offset.
        dataBuffer[payloadOffset + AZZS_STATUS_OFFSET] = (byte)0x00;
        dataBuffer[payloadOffset + AZZS_SEQ_NUM_OFFSET] = seqNumber;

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
            setStatus(105);
            return false;
        }

        // The reply must be exactly 484 bytes.
        if (payloadData.length != AZZS_RESP_DATA_LENGTH) {
            setStatus(105);
            return false;
        }

        // unpack the incoming data
        if (!UtilMessage.decodeString(payloadData,
                AZZS_ZONE_SET_NAME_OFFSET, AZZS_ZONE_SET_NAME_LENGTH).equals(zoneSetName)) {
            // The zone set name in the message response does not match the name sent
            setStatus(105);
            return false;
        }

        // The status is read only after the zone set name echo matched.
        zoneStatus = payloadData[AZZS_STATUS_OFFSET];

        // Statuses below 0x14 count as success.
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
     * @return Whether this is the last config message to add zones
     */
    public boolean getEndOfZones() {
        return endOfZones;
    }

    /**
     *
     * @return Sequence number of this message in the list of zones to add to zone set
     */
    public byte getSeqNumber() {
        return seqNumber;
    }

    /**
     *
     * @return Vector containing the zone list for which the operation has been requested
     *         each zone is represented as a String
     */
    public Vector getZonesList() {
        return zones;
    }

    /**
     * Lists zones in vector order, separated by commas.
     */
    public String toString() {
        String ret = super.toString() + 
            new String("Add zones to zone set = " + zoneSetName + " zones=");
        for (int i=0; i<zones.size(); i++) {
            ret += (String)zones.elementAt(i);
            if (i != zones.size() - 1) {
                ret += ",";
            }
        }
        return ret;
    }
}
