/*
 * The constructor fixes the command and payload length. pack writes the address, the byte count
 * and the bytes after the header, then the checksum. unpack accepts only status 3. The message is
 * always a set command.
 */
package com.rennemex.device.fcfabric.util.messages;

/**
 * This class represents the Memory Write message request and
 * response format. The command is 0x34 (the command before the time stamp
 * request, whose length constants carry the memory write prefix).
 *
 * <pre>
 * +-------------------------------------------------------
 * |  Byte 0  1  2  3     4  5  6  7     8  ...
 * +-------------------------------------------------------
 * | Address           | Length       | Data...
 * +-------------------------------------------------------
 * </pre>
 */

public class UtilMsgMemoryWrite extends UtilMessage {

    /**
     * memory write command
     */
    public static final int MEMORY_WRITE_CMD = 0x34;

    /**
     * address field offset
     */
    public static final int ADDRESS_OFFSET = 0;

    /**
     * length field offset
     */
    public static final int LENGTH_OFFSET = ADDRESS_OFFSET + 4;

    /**
     * data offset
     */
    public static final int DATA_OFFSET = LENGTH_OFFSET + 4;

    /**
     * memory address written to
     */
    private int address;

    /**
     * bytes written
     */
    private byte[] buffer;

    /**
     * Constructor for UtilMsgMemoryWrite object class.
     *
     * @param destination where the message is going
     * @param listener callback listener registered for this message
     * @param address memory address to write at
     * @param buffer bytes to write
     */
    public UtilMsgMemoryWrite (UtilDestination destination,
			       UtilEventListener listener,
			       int address, byte[] buffer) {

	// The payload length is the 8-byte address and length prefix plus the data, so a 16-byte
	// buffer gives 24. A null buffer throws NullPointerException here.
	super(destination, MEMORY_WRITE_CMD, listener, DATA_OFFSET +
	      buffer.length);

	this.address = address;
	this.buffer = new byte[buffer.length];
	// The bytes are copied, so changes the caller makes to its array after construction do not
	// reach the packed message.
	System.arraycopy(buffer, 0, this.buffer, 0, this.buffer.length);
    }

    /**
     * Sets up command as a set command.
     */
    public boolean setSetCommand() {

	// Nothing is stored because the message is always a set. The get form below is refused by
	// returning false.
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
     * Packs the address, the length and the bytes after the header.
     */
    public boolean pack() {

	// If the base header fails to pack, no fields are written.
	if (!super.pack()) {
	    return false;
	}

	// The field offsets are relative to the payload start: the address at +0, the length at +4 and
	// the data from +8.
	int offset = getSendPayloadDataOffset();
	UtilMessage.encodeInt(address, dataBuffer, offset + ADDRESS_OFFSET);
	// The length field holds only the data byte count, not the 8-byte prefix.
	UtilMessage.encodeInt(buffer.length, dataBuffer, offset + LENGTH_OFFSET);
	UtilMessage.encodeBytes(buffer, dataBuffer, offset + DATA_OFFSET);

	// The checksum is computed after every field is written so that it covers them. Writing a
	// field after this line would leave the checksum stale.
	encodeAndCalcCheckSum();

	return true;
    }

    /**
     * The response carries no data; only status 3 counts as success.
     */
    public boolean unpack() {

	if (!super.unpack()) {
	    return false;
	}

	// Any status other than 3 counts as failure, even when the base unpack succeeded.
	return getStatus() == 3;
    }
}
