package com.rennemex.device.fcfabric.util.messages;

/**
 * @brief SNMP community strings message <br>
 * 
 */
public class UtilMsgSnmpCommunities
        extends UtilMessage
{
    String readCommunity;

    String writeCommunity;

    String trapCommunity;

    /**
     * @brief Data offsets within an request packet.
     */
    private static final int READ_COMMUNITY_OFFSET    = 0;

    /**
     * Three 64-byte slots sit at offsets 0, 64 and 128. Together they make 192 bytes, which is
     * both SC_SET_DATA_LENGTH and SC_RESP_DATA_LENGTH.
     */
    private static final int WRITE_COMMUNITY_OFFSET   = 64;

    private static final int TRAP_COMMUNITY_OFFSET    = 128;

    /**
     * @brief Expected sizes of the data portion of request and response
     *        packets
     */
    private static final int SC_GET_DATA_LENGTH       = 0;

    private static final int SC_RESP_DATA_LENGTH      = 64 + 64 + 64;

    private static final int SC_SET_DATA_LENGTH       = 64 + 64 + 64;

    /**
     * @brief EU opcodes of the commands.
     */
    private static final int UM_SET_SNMP_COMMUNITIES  = 136;

    private static final int UM_GET_SNMP_COMMUNITIES  = 140;

    public UtilMsgSnmpCommunities() {
        // The no-argument form starts as a SET carrying 192 data bytes. The other constructor
        // starts as a GET with none.
        super(null, UM_SET_SNMP_COMMUNITIES, null, SC_SET_DATA_LENGTH);
    }

    /**
     * Constructor
     * 
     * @param dest
     *            FC end point
     * @param listener
     *            Listener
     */
    public UtilMsgSnmpCommunities(UtilDestination dest,
            UtilEventListener listener) {
        super(dest, UM_GET_SNMP_COMMUNITIES, listener, SC_GET_DATA_LENGTH);
    }

    /**
     * set set command
     */
    public boolean setSetCommand() {
        command = UM_SET_SNMP_COMMUNITIES;
        // Command and data length change together, so SET carries 192 bytes and GET carries 0.
        setDataLength(SC_SET_DATA_LENGTH);
        return true;
    }

    /**
     * set get command
     */
    public boolean setGetCommand() {
        command = UM_GET_SNMP_COMMUNITIES;
        setDataLength(SC_GET_DATA_LENGTH);
        return true;
    }

    /**
     * is this is a set command?
     */
    public boolean getIsSetCommand() {
        return (command == UM_SET_SNMP_COMMUNITIES);
    }

    /**
     * form datablock buffer so the message can be trasmitted
     */
    public boolean pack() {
        if (!super.pack()) return false;

        // For GET, nothing is written after super.pack(), and encodeAndCalcCheckSum is not called
        // here.
        if (command == UM_SET_SNMP_COMMUNITIES) {

            int offset = getSendPayloadDataOffset();

            encodeString(readCommunity,
                    dataBuffer, offset + READ_COMMUNITY_OFFSET,
                    64);

            encodeString(writeCommunity,
                    dataBuffer, offset + WRITE_COMMUNITY_OFFSET,
                    64);

            encodeString(trapCommunity,
                    dataBuffer, offset + TRAP_COMMUNITY_OFFSET,
                    64);

            encodeAndCalcCheckSum();
        }
        return true;
    }

    /**
     * unpack messages retrieved from appliance
     */
    public boolean unpack() {
        if (!super.unpack()) return false;

        byte[] data = getResponsePayloadData();
        // The payload must be exactly 192 bytes for either command. Any other size returns false
        // without setting a status and leaves the strings unchanged.
        if (data == null || data.length != SC_RESP_DATA_LENGTH) {
            return (false);
        }

        // Offsets here are relative to the payload start. pack() adds getSendPayloadDataOffset()
        // instead.
        readCommunity = decodeString(data,
                READ_COMMUNITY_OFFSET, 64);
        writeCommunity = decodeString(data,
                WRITE_COMMUNITY_OFFSET, 64);
        trapCommunity = decodeString(data,
                TRAP_COMMUNITY_OFFSET, 64);

        return true;

    }

    /**
     * @return Read community
     */
    public String getReadCommunity() {
        return readCommunity;
    }

    /**
     * @param readCommunity
     *            Read community
     */
    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    /**
     * @return Write community
     */
    public String getWriteCommunity() {
        return writeCommunity;
    }

    /**
     * @param wc
     *            SNMP write community
     */
    public void setWriteCommunity(String wc) {
        this.writeCommunity = wc;
    }

    /**
     * @return Trap community
     */
    public String getTrapCommunity() {
        return trapCommunity;
    }

    /**
     * @param trapCommunity
     *            SNMP trap community
     */
    public void setTrapCommunity(String trapCommunity) {
        this.trapCommunity = trapCommunity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     * 
     * returns all the variables as String e.g. . .
     * SET SNMP COMMUNITY STRINGS: readCommunity=rcom_string
     * writeCommunity=wcom_string trapCommunity=tcom_string
     */
    public String toString() {
        return super.toString()
                + new String("SET SNMP COMMUNITY STRINGS: "
                        + "\n" + "readCommunity=" + readCommunity
                        + "\n" + "writeCommunity=" + writeCommunity
                        + "\n" + "trapCommunity=" + trapCommunity);
    }
}
