package com.rennemex.device.fcfabric.util.messages;

/**
 * This class represents the Flash Load message request and
 * response format. The subcommand is 0x0e.
 *
 * <pre>
 * +-------------------------------------------------------
 * |  Byte 0  1  2  3     4  5  6  7   8  ...
 * +-------------------------------------------------------
 * | Seq#    | BufLen  | TotalLen | Buffer data...
 * +-------------------------------------------------------
 * </pre>
 */

public class UtilMsgFlashLoad extends UtilMessage {

    /**
     * flash load subcommand
     */
     public static final int FLASH_LOAD_CMD         = 0x0e;

    /**
     * default buffer length
     */
    public static final int DEF_BUF_LEN             = 256;

    /**
     * default timeout for the first fw load packet
     */
     public static final int FIRST_PKT_TOV          = 2000;

    /**
     * seqence number field offset
     */
    public static final int SEQ_NUM_OFFSET          = 0;

    /**
     * buffer length field offset
     */
    public static final int BUF_LEN_OFFSET          = SEQ_NUM_OFFSET + 2;

    /**
     * total length field offset
     */
    public static final int TOTAL_LEN_OFFSET        = BUF_LEN_OFFSET + 2;

    /**
     * buffer offset
     */
    public static final int BUFFER_OFFSET           = TOTAL_LEN_OFFSET + 4;

    /**
     * default data length
     */
    public static final int DEF_DATA_LEN            = 8 + DEF_BUF_LEN;

    /**
     * firmware image data
     */
    private byte[] buffer;

    /**
     * sequence number
     */
    private int seqNum;

    /**
     * total firmware image length
     */
    private int totalLen;

     /**
     * selected buffer length
     */
     private int bufLen = DEF_BUF_LEN;

    /**
     * Default constructor for UtilMsgFlashLoad object class.
     */
    public UtilMsgFlashLoad () {

	// The default instance has no destination or listener, a 264-byte data length (8 header bytes
	// + 256), and totalLen 0. setBuffer must still be called before pack.
	super(null, FLASH_LOAD_CMD, null, DEF_DATA_LEN);
    }

    /**
     * Constructor for UtilMsgFlashLoad object class.
     *
     * @param destination where the message is going
     * @param listener callback listener registered for this message
     * @param totalLen total firmware image length
     * @param bufLen packet buffer length
     */
    public UtilMsgFlashLoad (UtilDestination destination,
			     UtilEventListener listener,
			     int totalLen, int bufLen) {

	// The data length is fixed here from bufLen: 8 header bytes plus the chunk, so bufLen 512
	// gives 520. A later setBufLen changes only the value written at offset 2, not this length.
	super(destination, FLASH_LOAD_CMD, listener, BUFFER_OFFSET +
	      bufLen);

	setTotalLen(totalLen);
	setBufLen(bufLen);
    }

    /**
     * Sets up command as a set command.
     */
    public boolean setSetCommand() {

	return true;
    }

    /**
     * Sets up command as a get command.
     */
    public boolean setGetCommand() {

	return false;
    }

    /**
     * Returns whether Command is Set or Get.
     *
     * @return true if command is set.
     */
    public boolean getIsSetCommand() {

	return true;
    }

    /**
     * Packs this util request message into a byte buffer after setting up the subcommand
     * and the data length of the payload before sending it off. Any set up
     * classes overriding this method should always call the superclass's
     * pack method first.
     */
    public boolean pack() {

	if (!super.pack()) {
	    return false;
	}

	// Header is a 2-byte sequence number, a 2-byte buffer length and a 4-byte total image length,
	// with the image chunk at offset 8. buffer must have been set through setBuffer before this
	// point.
	int offset = getSendPayloadDataOffset();
	// seqnum
	UtilMessage.encodeShort(seqNum, dataBuffer, offset +
				SEQ_NUM_OFFSET);
	// buflen
	UtilMessage.encodeShort(bufLen, dataBuffer, offset +
				BUF_LEN_OFFSET);
	// totallen
	UtilMessage.encodeInt(totalLen, dataBuffer, offset +
			      TOTAL_LEN_OFFSET);
	// data
	UtilMessage.encodeBytes(buffer, dataBuffer, offset + BUFFER_OFFSET);

	// The checksum is computed only after every field, including the chunk, has been written.
	encodeAndCalcCheckSum();

	return true;
    }

    /**
     * Unpacks this response message from its byte buffer after
     * sending it off and receiving the response. Any set up
     * classes overriding this method should always call the superclass's
     * unpack method first.
     */
    public boolean unpack() {

	if (!super.unpack()) {
	    return false;
	}

	// Only status 3 counts as success. The response carries no data.
	if (getStatus() == 3) {
	    return true;
	}

	return false;
    }

    /**
     * Sets the buffer data.
     */
    public void setBuffer(byte[] buffer) {

	// The caller's array is copied, so changing it after this call does not alter the packet. A
	// null argument throws NullPointerException.
	this.buffer = new byte[buffer.length];
	System.arraycopy(buffer, 0, this.buffer, 0, this.buffer.length);
    }

    /**
     * Sets the sequence number value.
     *
     * @param seqNum sequence number value
     */
    public void setSeqNum(int seqNum) {

	this.seqNum = seqNum;
    }

    /**
     * Gets the sequence number field.
     *
     * @return seqNum field
     */
    public int getSeqNum() {

	return seqNum;
    }

    /**
     * Sets the total length value.
     *
     * @param totalLen total length value
     */
    public void setTotalLen(int totalLen) {

	this.totalLen = totalLen;
    }

    /**
     * Gets the total length field.
     *
     * @return totalLen field
     */
    public int getTotalLen() {

	return totalLen;
    }

     /**
      * Sets the buffer length value.
      *
      * @param bufLen the buffer length value
      */
     public void setBufLen(int bufLen) {

     this.bufLen = bufLen;
     }

     /**
      * Gets the buffer length field.
      *
      * @return buflen field
      */
     public int getBufLen() {

     return bufLen;
     }
}
