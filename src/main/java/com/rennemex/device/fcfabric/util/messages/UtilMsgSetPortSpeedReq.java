package com.rennemex.device.fcfabric.util.messages;

/**
 * @brief Request for setting FC port speed.
 * 
 */
public class UtilMsgSetPortSpeedReq
        extends UtilMsgConfig
{

    byte portNumber;

    byte portSpeed;

    /**
     * @brief Data offsets within an request packet.
     */
    private static final int GPS_PORT_NUMBER_OFFSET = 0;

    private static final int GPS_PORT_SPEEDS_OFFSET = 1;

    private static final int GPS_EXT_COMMAND        = 0x71;

    /**
     * @brief Expected sizes of the data portion of request and response
     *        packets
     */
    private static final int GPS_REQ_DATA_LENGTH    = 4;

    /**
     * Constructor
     */
    public UtilMsgSetPortSpeedReq() {
        // Builds a request with no destination and no listener.
        super(null, null, GPS_REQ_DATA_LENGTH, GPS_EXT_COMMAND);
    }

    /**
     * Constructor
     * 
     * @param dest
     *            FC end point
     * @param listener
     *            Listener
     */
    public UtilMsgSetPortSpeedReq(UtilDestination dest, UtilEventListener listener) {
        super(dest, listener, GPS_REQ_DATA_LENGTH,
                GPS_EXT_COMMAND);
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

        int offset = getSendPayloadDataOffset();

        // The port number goes in byte 0 and the speed in byte 1 of the 4-byte data portion. Bytes
        // 2 and 3 are not written here.
        dataBuffer[offset + GPS_PORT_NUMBER_OFFSET] = portNumber;
        dataBuffer[offset + GPS_PORT_SPEEDS_OFFSET] = portSpeed;

        // Must stay after the payload writes so the checksum covers them.
        encodeAndCalcCheckSum();
        return true;
    }

    @Override
    public boolean unpack() {
        // No response payload is read, so the result depends only on super.unpack().
        if (!super.unpack()) return false;
        return true;
    }

    /**
     * @return Port number
     */
    public int getPortNumber() {
        // The byte widens with its sign, so values above 127 read back negative. For example,
        // (byte) 0x80 is returned as -128.
        return portNumber;
    }

    /**
     * @param portNumber
     *            Port number
     */
    public void setPortNumber(byte portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * @return port speed
     */
    public int getPortSpeed() {
        return portSpeed;
    }

    /**
     * @param portSpeed
     *            speed to be set on given port
     */
    public void setPortSpeed(byte portSpeed) {
        this.portSpeed = portSpeed;
    }

    @Override
    public String toString() {
        return super.toString()
                + new String("SET PORT SPEED" + "\nPorts = " + portNumber
                        + "\nSpeed = " + portSpeed + "\n");
    }

}
