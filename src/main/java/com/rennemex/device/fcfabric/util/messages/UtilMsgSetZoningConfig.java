package com.rennemex.device.fcfabric.util.messages;

/**
 * @brief UtilMsgSetZoningConfig <br>
 * 
 */
public class UtilMsgSetZoningConfig
        extends UtilMsgConfig
{
    /**
     * The constructor always overwrites this. pack() checks only whether it is 0, so -1 and every
     * other non-zero value send the same flag.
     */
    int visibility = -1;

    /**
     * @brief Data offsets within an request packet.
     */

    private static final int ZC_UNZONED_COMM_OFFSET   = 0;

    private static final int ZC_SET_DATA_LENGTH       = 4;

    private static final int ZC_RESP_DATA_LENGTH      = 0;

    private static final int ZC_SET_EXT_COMMAND       = 0x32c;

    /**
     * @brief constructors
     * @param dest
     *            FC end point
     */
    public UtilMsgSetZoningConfig(UtilDestination dest,
            UtilEventListener listener, int visibility)
    {
        // The data portion is 4 bytes, but pack() writes only byte 0.
        super(dest, listener, ZC_SET_DATA_LENGTH, ZC_SET_EXT_COMMAND);
        this.visibility = visibility;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rennemex.device.fcfabric.util.messages.UtilMessage#getIsSetCommand()
     * 
     * This message is always a SET command.
     */
    @Override
    public boolean getIsSetCommand() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rennemex.device.fcfabric.util.messages.UtilMessage#setGetCommand()
     * 
     * A GET command is not accepted.
     */
    @Override
    public boolean setGetCommand() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rennemex.device.fcfabric.util.messages.UtilMessage#setSetCommand()
     * 
     * A SET command is accepted.
     */

    @Override
    public boolean setSetCommand() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennemex.device.fcfabric.util.messages.UtilMessage#pack()
     * 
     * Calls super.pack() and writes the unzoned communication flag:
     * 1 for visibility 0, otherwise 0.
     */

    @Override
    public boolean pack() {
        if (!super.pack()) return false;

        int offset = getSendPayloadDataOffset();
        if (visibility == 0)
            dataBuffer[offset + ZC_UNZONED_COMM_OFFSET] = (byte) 0x1;
        else
            dataBuffer[offset + ZC_UNZONED_COMM_OFFSET] = (byte) 0x0;

        // Must follow the flag write so the checksum includes it.
        encodeAndCalcCheckSum();
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennemex.device.fcfabric.util.messages.UtilMessage#unpack()
     * 
     * Only an empty response payload is accepted.
     */

    @Override
    public boolean unpack() {
        if (!super.unpack()) return false;

        byte[] data = getResponsePayloadData();
        // A null payload fails here with status 5. UtilMsgSetAllActivePortTypes treats the same
        // case as success.
        if (data != null) {
            if (data.length == 0) {
                return true;
            } else {

                setStatus(5);
                return false;
            }
        }
        else {
            setStatus(5);
            return false;
        }
    }

    /**
     * 
     * @return Zone visibility
     */
    public int getZoneVisibility() {
        return visibility;
    }

}
