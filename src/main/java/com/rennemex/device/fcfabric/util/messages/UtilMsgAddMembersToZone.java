package com.rennemex.device.fcfabric.util.messages;

import java.util.Vector;

/**
 * This class represents an add members to zone command message of the
 * Util API.
 *
 */
public class UtilMsgAddMembersToZone extends UtilMsgConfig {

    String zoneName;
    /**
     * Each string is hex text. The number of bytes it decodes to selects the member type in pack.
     */
    Vector members; // encoded as hex strings
    byte seqNumber;
    byte zoneStatus = (byte)0; // Status of the add members to zone operation
    boolean endOfMembers;
    
    // private offsets into payload
    private static final int AMZ_ZONE_NAME_LENGTH_OFFSET    = 0;
    private static final int AMZ_ZONE_NAME_OFFSET           = 4;
    /**
     * Members start at 68, right after the 4-byte length and 64-byte name. 34 slots of 12 bytes
     * fill 68 + 408 = 476, where the member count begins.
     */
    private static final int AMZ_MEMBERS_OFFSET             = 68;

    // private offsets after the space for member names
    private static final int AMZ_NUMBER_OF_MEMBERS_OFFSET   = 476;
    /**
     * The count is a 4-byte int at 476..479. The end flag (480), status (481) and sequence number
     * (482) follow, all within the 484-byte payload.
     */
    private static final int AMZ_END_OF_MEMBERS_OFFSET      = 480;
    private static final int AMZ_STATUS_OFFSET              = 481;
    private static final int AMZ_SEQ_NUM_OFFSET             = 482;

    // private constants
    private static final int AMZ_ZONE_NAME_LENGTH = 64;
    private static final int AMZ_ZONE_LENGTH = 68;
    /**
     * Within each 12-byte slot, byte 0 holds the type and the member data starts at offset 4 or 5.
     */
    private static final int AMZ_MEMBER_LENGTH = 12; // first byte member type, member data follows
    private static final int AMZ_MEMBER_NAME_LENGTH = 8;
    /**
     * This is the most 12-byte slots that fit between offsets 68 and 476: (476 - 68) / 12 = 34.
     */
    public static final int AMZ_MAX_ZONE_CHANGE_MEMBERS_PER_UTIL_MSG = 34;
    private static final int AMZ_REQ_DATA_LENGTH    = 484;
    private static final int AMZ_RESP_DATA_LENGTH   = AMZ_REQ_DATA_LENGTH;

    private static final int AMZ_EXT_COMMAND = 0x310;

    //member types
    private static final int MEMBER_TYPE_N_PORT_NAME = 0x01;
    private static final int MEMBER_TYPE_DOMAIN_ID_PORT = 0x02;
    private static final int MEMBER_TYPE_N_PORT_ADDRESS_ID = 0x03;
    private static final int MEMBER_TYPE_NODE_NAME = 0x04;

    /**
     * This constructor creates a utility message to add members to zone.
     * 
     * @param destination Destination that receives the message data
     * @param listener Listener for messages and events
     * @param zoneName Zone name value
     * @param members Vector containing string representation of each member
     * @param seqNumber The sequence number of this message in the overall list of additions to zones.
     * @param endOfMembers Whether this is the last member in the list of members to add
     *        to the zone.
     */
    public UtilMsgAddMembersToZone(UtilDestination destination,
        UtilEventListener listener, String zoneName, Vector members,
        byte seqNumber, boolean endOfMembers) {
        super(destination, listener, AMZ_REQ_DATA_LENGTH, AMZ_EXT_COMMAND);
        this.zoneName = zoneName;
        this.members = members;
        this.seqNumber = seqNumber;
        this.endOfMembers = endOfMembers;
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

        // More than 34 members is rejected. Callers must split larger lists over several messages,
        // using seqNumber and endOfMembers.
        if (members.size() > AMZ_MAX_ZONE_CHANGE_MEMBERS_PER_UTIL_MSG)
            return false;

        byte[] hexValue;

        int payloadOffset = getSendPayloadDataOffset();
        dataBuffer[payloadOffset + AMZ_ZONE_NAME_LENGTH_OFFSET] = (byte)zoneName.length();
        UtilMessage.encodeString(zoneName, dataBuffer, payloadOffset + AMZ_ZONE_NAME_OFFSET,
                     AMZ_ZONE_NAME_LENGTH + 1);

        for (int i=0; i<members.size(); i++) {
            int memberOffset = payloadOffset + AMZ_MEMBERS_OFFSET + (i * AMZ_MEMBER_LENGTH);
            // Throws NumberFormatException if the string holds non-hex characters.
            hexValue = strToByteArray((String)members.elementAt(i));

            switch(hexValue.length) {
                // An 8-byte value fills slot bytes 4..11.
                case 8: // N Port Name
                    dataBuffer[memberOffset] = (byte) MEMBER_TYPE_N_PORT_NAME;
                    UtilMessage.byteCopy(dataBuffer, memberOffset + 4, hexValue, 0, 8);
                    break;

                // A 3-byte value goes to slot bytes 5..7, leaving byte 4 as it was.
                case 3: // N Port Address Id
                    dataBuffer[memberOffset] = (byte) MEMBER_TYPE_N_PORT_ADDRESS_ID;
                    UtilMessage.byteCopy(dataBuffer, memberOffset + 5, hexValue, 0, 3);
                    break;

                // The first decoded byte goes to slot byte 6. The second is widened to a short and
                // encoded at slot byte 4.
                case 2: // Domain id port
                    dataBuffer[memberOffset] = (byte) MEMBER_TYPE_DOMAIN_ID_PORT;
                    byte portNumber = hexValue[0];
                    UtilMessage.encodeShort((short)hexValue[1], dataBuffer, memberOffset + 4);
                    dataBuffer[memberOffset + AMZ_MEMBER_NAME_LENGTH - 2] = portNumber;
                    break;

                // Any other byte length writes nothing into the slot, but the member still counts
                // in the total written below.
                default:
                    break;
            }
        }

        // The count is the number of vector entries, not the number of slots filled by the switch
        // above.
        UtilMessage.encodeInt(members.size(), dataBuffer, payloadOffset + AMZ_NUMBER_OF_MEMBERS_OFFSET);
        // 1 marks the final message of a multi-message add.
        dataBuffer[payloadOffset + AMZ_END_OF_MEMBERS_OFFSET] = (endOfMembers) ? (byte)0x01 : (byte) 0x00 ;
        // unpack reads the switch's reply status from this same offset.
        dataBuffer[payloadOffset + AMZ_STATUS_OFFSET] = (byte)0x00;
        dataBuffer[payloadOffset + AMZ_SEQ_NUM_OFFSET] = seqNumber;

        encodeAndCalcCheckSum();

        return true;
    }

    /**
     * Odd-length text gets a leading zero. For example, "ABC" becomes "0ABC", which gives {0x0A,
     * 0xBC}. Digit pairs above 7F wrap to negative bytes. A null string throws.
     */
    private byte[] strToByteArray(String str) {
        if ((str.length() % 2) == 1) {
            str = "0" + str;
        }

        // After padding the length is even, so this is just half the length: "0ABC" gives 2 bytes.
        byte[] result = new byte[(str.length() + 1) / 2];
        String hex = null;
        for (int i = result.length - 1; i >= 0; i--) {
            hex = str.substring(i*2, (i*2) + 2);
            result[i] = (byte) Integer.decode("0x" + hex).intValue();
        }
        return result;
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

        // The reply must be exactly 484 bytes, the same size as the request.
        if (payloadData.length != AMZ_RESP_DATA_LENGTH) {
            setStatus(105);
            return false;
        }

        // unpack the incoming data
        if (!UtilMessage.decodeString(payloadData,
                AMZ_ZONE_NAME_OFFSET, AMZ_ZONE_NAME_LENGTH).equals(zoneName)) {
            // The zone name in the message response does not match the name sent
            setStatus(105);
            return false;
        }

        // The status is read only after the reply echoes the zone name that was sent.
        zoneStatus = payloadData[AMZ_STATUS_OFFSET];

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
     * @return String containing the zone name value
     */
    public String getZoneName() {
        return zoneName;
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
     * @return Sequence number of this message in the list of members to add to zone
     */
    public byte getSeqNumber() {
        return seqNumber;
    }

    /**
     *
     * @return Vector containing the member list for which the operation has been requested
     *         each member is represented as a String
     */
    public Vector getMemberList() {
        return members;
    }

    /**
     * Lists members in vector order, separated by commas with no trailing comma.
     */
    public String toString() {
        String ret = super.toString() + 
            new String("Add members to zone = " + zoneName + " members=");
        for (int i=0; i<members.size(); i++) {
            ret += (String)members.elementAt(i);
            if (i != members.size() - 1) {
                ret += ",";
            }
        }
        
        return ret;
    }
}
