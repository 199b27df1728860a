package com.rennemex.device.fcfabric.util.messages;

/**
 * @brief UtilMsgSetAllActivePortTypes: Set Active Port Type on all ports. <br>
 * 
 */
public class UtilMsgSetAllActivePortTypes
        extends UtilMsgConfig
{

    byte   numberOfPorts;

    byte[] portTypes;

    /**
     * @brief Data offsets within an request packet.
     */

    private static final int SAAPT_PORT_TYPES_OFFSET   = 0;

    /**
     * @brief Expected sizes of the data portion of request packet.
     */

    private static final int SAAPT_REQ_DATA_LENGTH     = 16;

    private static final int SAAPT_RESP_DATA_LENGTH    = 0;

    public final static int  SAAPT_EXT_COMMAND         = 0x62;

    /**
     * Constructor
     * 
     * @param dest
     *            FC end point
     * @param listener
     *            Listener
     * @param portTypes
     *            Array of port types, at most 16
     */
    public UtilMsgSetAllActivePortTypes(UtilDestination dest, UtilEventListener listener, byte[] portTypes) {

        // The data portion is always 16 bytes, whatever the array length. pack() writes only
        // portTypes.length of them and leaves the rest unwritten here.
        super(dest, listener, SAAPT_REQ_DATA_LENGTH, SAAPT_EXT_COMMAND);
        this.portTypes = portTypes;

    }

    @Override
    public boolean setSetCommand() {
        return true;
    }

    @Override
    public boolean setGetCommand() {
        return false;
    }

    @Override
    public boolean getIsSetCommand() {
        return true;
    }

    @Override
    public boolean pack() {
        if (!super.pack()) return false;

        // More than 16 types would not fit in the 16-byte data portion, so the message is refused
        // before anything is written.
        if (portTypes.length > 16) return false;
        int offset = getSendPayloadDataOffset();
        for (int i = 0; i < portTypes.length; i++) {
            dataBuffer[offset + SAAPT_PORT_TYPES_OFFSET + i] = portTypes[i];
        }

        // The checksum covers the payload, so it must be computed after the port types are in
        // place.
        encodeAndCalcCheckSum();
        return true;
    }

    @Override
    public boolean unpack() {
        if (!super.unpack()) return false;
        byte[] data = getResponsePayloadData();
        // A null or empty response payload means success. Any payload data sets status 5 and
        // fails.
        if (data == null || data.length == 0) {
            return true;
        }
        setStatus(5);
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     * 
     * returns the message header followed by "SET ALL ACTIVE PORT TYPES"
     * and the port types
     */
    public String toString() {
        return super.toString()
                + new String("SET ALL ACTIVE PORT TYPES " + portTypes);
    }

}
