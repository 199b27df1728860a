package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.util.StringUtilities;

import java.net.InetAddress;

/**
 * Base class for util messages: header encoding, checksum and response
 * decoding.
 */
public abstract class UtilMessage {
	static private final int UM_MAX_SEQ_NUMBER = 0x7fffffff;
	static private final int UM_PORT = 5000;
	static private final int UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0 = 0x11;
	static private final int UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_1 = 0x00;
	static private final int UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_0 = 0x00;
	static private final int UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_1 = 0x00;
	static protected final int UM_HEADER_0 = 0;
	static protected final int UM_HEADER_1 = 1;
	static protected final int UM_STATUS_FLAG = 2;
	static protected final int UM_CONTROL_FLAG = 3;
	static protected final int UM_DESTINATION_ADDRESS = 4;
	static protected final int UM_STAGE_TYPES = 4;
	static protected final int UM_COMMAND_CODE = 8;
	static protected final int UM_DATA_LENGTH = 10;
	static protected final int UM_SEQUENCE_CODE = 12;
	static protected final int UM_DATA_V1 = 16;
	static protected final int UM_DATA_V0 = 12;
	static protected final int UM_VERSION1_HEADER_LENGTH = (16);
	static protected final int UM_VERSION0_HEADER_LENGTH = (12);
	static protected int MAX_TRIES = 1;
	static protected final int FIXED_SEQ_NUMBER = 1;
	private static int nextSeqNumber = 2;

	protected long fcAddress;
	protected byte dataBuffer[]; // header, payload and checksum to be sent

	protected UtilEventListener listener;
	protected UtilDestination destination;
	protected int command;
	protected int msgLength = 0;
	protected int dataLength = 0;
	protected int seqNumber = -1;
	protected UtilPacket sendPacket;
	protected UtilPacket receivePacket;
	protected int messageStatus = 100;
	protected int errorCode = 0;
	protected boolean sendAgain = false;
	protected boolean expectReply = true;
	protected int waitAfterSend = 0;
	protected int timeoutValue = 2000; // milliseconds
	protected long timeSent = 0; // milliseconds
	private Object key;
	private static byte[] tempBuffer = new byte[2];

	public UtilMessage(UtilDestination dest, int cmd,
			UtilEventListener newlistener, int dataLength) {
		listener = newlistener;
		destination = dest;
		setDataLength(dataLength);
		command = cmd;
	}

	public UtilMessage(UtilDestination dest, int cmd,
			UtilEventListener newlistener, int dataLength, boolean setFixedSeq) {
		listener = newlistener;
		destination = dest;
		setDataLength(dataLength);
		command = cmd;
		if (setFixedSeq) {
			seqNumber = FIXED_SEQ_NUMBER;
		}
	}

	public String toString() {
		StringBuffer buff = new StringBuffer("UtilMessage ="); // StringBuffer
		buff = buff.append(this.getClass());
		buff = buff.append(" Status =").append(messageStatus);
		buff = buff.append(" fcaddr=").append(fcAddress);
		buff = buff.append("error code=").append(errorCode);
		buff = buff.append("seqNum=").append(seqNumber);
		return buff.toString();
	}

	/**
	 * Getter for the UtilError associated with the messaage.
	 * 
	 * @return ErrorType
	 */
	public ErrorType getErrorType() {
		int code = 0;
		switch (getStatus()) {
		case 103:
			return null;
		case 104:
			code = getErrorCode();
			break;
		default:
			code = getStatus();
		}
		return new UtilError(code);
	}

	public String getDataTransfered() {
		UtilDestination d = this.destination;
		String str = new String(" Class=" + this.getClass() + " status="
				+ getStatus() + " error code =" + getErrorCode()
				+ " getErrorCodeStr=" + getErrorCodeStr() + " dest.toString="
				+ this.destination.toString() + " dest="
				+ d.getClass().getName() + "@"
				+ Integer.toHexString(d.hashCode()) + " dest.fcaddr="
				+ Integer.toHexString(this.destination.getFcAddress())
				+ " dest.isReachable=" + this.destination.isReachable()
				+ " sendEvenIfUnreachable=" + sendEvenIfUnreachable()
				+ " getListener=" + getListener() + " getExpectReply="
				+ getExpectReply() + " getSendAgain=" + getSendAgain()
				+ " getTimeoutValue=" + getTimeoutValue());
		if (sendPacket != null) {
			str = str + " ip addr=" + sendPacket.getAddress().getHostAddress();
			str = str + " data sent= ";
			int width = 16;
			int offset = 0;
			int end = 0;

			byte chunkLine[] = sendPacket.getData();
			// This uses the packet length, not the array length, so unused array bytes are not
			// dumped. Output is in 16-byte lines.
			end = sendPacket.getLength();

			// make out going packet data a pretty string
			while (offset < end) {
				if (offset + width > end)
					width = end - offset; // shorten the last line
				str = str + StringUtilities.byteArrayToString(chunkLine, offset,
						width, ".");
				str = str + "  ";
				offset += 16;
			}
		}
		if (receivePacket != null) {
			str = str + "data returned= ";
			int width = 16;
			int offset = 0;
			int end = 0;

			byte chunkLine[] = receivePacket.getData();
			end = receivePacket.getLength();

			// make a pretty string out of incoming packet
			while (offset < end) {
				if (offset + width > end)
					width = end - offset; // shorten the last line
				str = str + StringUtilities.byteArrayToString(chunkLine, offset,
						width, ".");
				str = str + "  ";
				offset += 16;
			}
		}
		return str;
	}

	boolean getSendAgain() {
		return sendAgain;
	}

	public Object getKey() {
		// The key is cached. setDestination clears it so that queueing follows the new
		// destination's address.
		if (key == null) {
			key = new Integer(destination.getFcAddress());
		}
		return key;
	}

	// payload plus 4 checksum bytes, rounded up to a multiple of 4
	void setDataLength(int aDataLength) {
		// The data length counts the payload plus 4 checksum bytes, rounded up to a multiple of 4.
		// For example, a 5-byte payload gives 9, rounded to 12. The buffer always has room for the
		// 16-byte version 1 header, so it is 12 + 16 = 28 bytes.
		this.dataLength = aDataLength * 1 + 4;
		if (dataLength % 4 != 0) {
			dataLength = dataLength
					+ (4 - dataLength % 4);
		}
		dataBuffer = new byte[dataLength + UM_DATA_V1];
	}

	// get dest
	UtilDestination getDestination() {
		return destination;
	}

	// get receive packet
	UtilPacket getReceivePacket() {
		return receivePacket;
	}

	// set send packet
	public void setSendPacket(UtilPacket newSendPacket) {
		sendPacket = newSendPacket;
	}

	// set receivePacket packet
	public void setReceivePacket(UtilPacket newReceivePacket) {
		receivePacket = newReceivePacket;
	}

	public int getSendFcAddr() {
		// This reads back what pack encoded, so it is 0 until pack has run.
		int int4 = decodeInt(this.dataBuffer, UM_DESTINATION_ADDRESS);

		return int4;
	}

	/**
	 * Sub classes will set the message to "Set" state
	 * 
	 * @return boolean
	 */
	public abstract boolean setSetCommand();

	/**
	 * Sub classes will set the message to "Get" state
	 * 
	 * @return boolean
	 */
	public abstract boolean setGetCommand();

	/**
	 * Sub classes will tell the caller whether the current state of the message
	 * is "Set" or not.
	 * 
	 * @return boolean was returns true = "Set" or false = "Get"
	 */
	public abstract boolean getIsSetCommand();

	/**
	 * Checks the response header against the sent message and records the
	 * resulting status.
	 * 
	 * @return boolean returns true if the response is valid and reports no
	 *         error
	 */
	public boolean unpack() {
		// extract elements from ack message
		byte data[] = getResponseData();
		// A reply shorter than the 12-byte version 0 header cannot hold the fields read below, so
		// it is rejected without changing the status.
		if (data == null || data.length < UM_DATA_V0) {
			return false;
		}
		if (dataBuffer[UM_HEADER_0] != data[UM_HEADER_0]) {
			setStatus(105);
			return false;
		}
		int recvCmd = decodeShort(data, UM_COMMAND_CODE);

		if (recvCmd != command) {
			setStatus(105);
			return false;
		}
		// Only the version 1 header carries a sequence number, so only its replies need 16 bytes
		// and a matching sequence number.
		if (dataBuffer[UM_HEADER_0] == UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0) {
			if (data.length < UM_VERSION1_HEADER_LENGTH) {
				setStatus(105);
				return false;
			}
			if (this.decodeInt(data, UM_SEQUENCE_CODE) != seqNumber) {
				setStatus(106);
				return false;
			}
		}
		// The status flag byte is signed, so a flag of 0x80 or more gives a negative error code.
		// Any non-zero flag sets status 104, and getErrorType then reports this error code instead
		// of the status.
		errorCode = data[UM_STATUS_FLAG];
		if (errorCode != 0) {
			setStatus(104);
			return false;
		}

		setStatus(103);
		return true;
	}

	/**
	 * indicates that this message should be sent even if the destination is not
	 * reachable.
	 * 
	 * @return boolean.
	 */
	public boolean sendEvenIfUnreachable() {
		return false;
	}

	/**
	 * called before the message is sent. Encodes the header and the checksum
	 * into the buffer.
	 * 
	 * @return boolean returns true if pack was successful and the destination
	 *         is reachable.
	 */
	public boolean pack() {
		// A zero address always fails. An unreachable destination fails unless
		// sendEvenIfUnreachable is overridden to return true. Both cases set status 108 and clear
		// the error code.
		if (destination.getFcAddress() == 0
				|| ((sendEvenIfUnreachable() == false) && !destination
						.isReachable())) {
			setStatus(108);
			errorCode = 0;
			return false;
		}

		if (destination.useVersion_0() == true) {
			dataBuffer[UM_HEADER_0] = UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_0;
			dataBuffer[UM_HEADER_1] = UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_1;
			// Bytes 2 and 3 are the status and control flags; a request always sends them as zero.
			dataBuffer[2] = 0;
			dataBuffer[3] = 0;

			this.encodeInt(destination.getFcAddress(), dataBuffer,
					UM_DESTINATION_ADDRESS);
			encodeShort(dataLength, dataBuffer, UM_DATA_LENGTH);
			this.encodeShort(command, dataBuffer, UM_COMMAND_CODE);
			// The version 0 header is 12 bytes and has no sequence field. With a data length of
			// 12, msgLength is 12 + 12 - 4 = 20, so the checksum goes in bytes 20..23 and the last
			// 4 bytes of the 28-byte buffer are not sent.
			msgLength = dataLength + UM_DATA_V0
					- UM_DESTINATION_ADDRESS;
		} else {
			dataBuffer[UM_HEADER_0] = UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0;
			dataBuffer[UM_HEADER_1] = UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_1;
			dataBuffer[2] = 0;
			dataBuffer[3] = 0;

			this.encodeInt(destination.getFcAddress(), dataBuffer,
					UM_DESTINATION_ADDRESS);
			encodeShort(dataLength, dataBuffer, UM_DATA_LENGTH);
			this.encodeShort(command, dataBuffer, UM_COMMAND_CODE);
			// The sequence number must be assigned before it is encoded. The checksum is computed
			// last because it covers every header field written above.
			assignSeqNumber();
			encodeInt(seqNumber, dataBuffer, UM_SEQUENCE_CODE);
			// With a data length of 12, msgLength is 12 + 16 - 4 = 24, so the checksum fills bytes
			// 24..27, the last 4 bytes of the buffer.
			msgLength = dataLength + UM_DATA_V1
					- UM_DESTINATION_ADDRESS;
		}
		encodeAndCalcCheckSum();
		setStatus(101);
		return true;
	}

	protected void assignSeqNumber() {
		// A number is assigned only once, so a resent message keeps its number and a
		// fixed-sequence message keeps 1.
		if (seqNumber == -1) {
			seqNumber = nextSeqNumber++;
		}
		// The counter starts at 2 and goes back to 2 before reaching 0x7fffffff, so assigned
		// numbers stay positive and never reuse 1, the fixed number.
		if (nextSeqNumber == UM_MAX_SEQ_NUMBER) {
			nextSeqNumber = 2;
		}
	}

	public int getRecvSeqNumber() {
		byte[] data = getResponseData();
		if (data != null) {
			return decodeInt(data, UM_SEQUENCE_CODE);
		}
		return 0;
	}

	public int getRecvCommandCode() {
		byte[] data = getResponseData();
		if (data != null) {
			int code = 0;
			code = decodeShort(data, UM_COMMAND_CODE);
			return code;
		}
		return 0;
	}

	int getSequenceNumber() {
		return seqNumber;
	}

	protected void encodeAndCalcCheckSum() {
		// The checksum is written right after the bytes it covers, at offset msgLength.
		int newCheckSum = calcCheckSum(dataBuffer, msgLength);
		encodeInt(newCheckSum, dataBuffer, msgLength);
	}

	/**
	 * 
	 * @return gets the response status flag at responseData[UM_STATUS_FLAG];
	 */
	public byte getResponseStatusFlag() {
		byte[] data = getResponseData();
		if (data != null) {
			return data[UM_STATUS_FLAG];
		}
		// With no reply this returns 0xff, which is -1 as a byte.
		return (byte) 0xff;
	}

	/**
	 * 
	 * @return gets the response control flag at responseData[UM_CONTROL_FLAG];
	 */
	public byte getResponseControlFlag() {
		byte[] data = getResponseData();
		if (data != null) {
			return data[UM_CONTROL_FLAG];
		}
		return 0;
	}

	public byte[] getResponsePayloadData() {
		int offset;
		byte[] data = getResponseData();
		if (data != null) {
			// The length field includes the 4 checksum bytes, so they are subtracted. A field of 4
			// or less gives no payload and returns null.
			int len = decodeShort(data, UM_DATA_LENGTH) - 4;
			if (len > 0) {
				byte[] responseData = new byte[len];
				// The high nibble of byte 0 selects the header size: 0x00 means a 12-byte header
				// and 0x10 a 16-byte header. Any other nibble returns null.
				switch (data[0] & 0xf0) {
				case 0x00:
					if (len > data.length - UM_DATA_V0) {
						return null;
					}
					for (offset = 0; offset < len; offset++) {
						responseData[offset] = data[UM_DATA_V0 + offset];
					}
					return responseData;
				case 0x10:
					if (len > data.length - UM_DATA_V1) {
						return null;
					}
					for (offset = 0; offset < len; offset++) {
						responseData[offset] = data[UM_DATA_V1 + offset];
					}
					return responseData;

				}
				return null;
			}
			return null;
		}
		return null;
	}

	public int getSendPayloadDataOffset() {
		// This reads the buffer built by pack, so the result is valid only after pack. It returns
		// -1 when there is no payload or the version nibble is unknown.
		int len = decodeShort(dataBuffer, UM_DATA_LENGTH) - 4;
		if (len > 0) {
			switch (dataBuffer[0] & 0xf0) {
			case 0x00:
				return UM_DATA_V0;
			case 0x10:
				return UM_DATA_V1;
			}
			return -1;
		}
		return -1;
	}

	public int getResponseDataLength() {
		return getResponseDataLength(getResponseData());
	}

	public static int getResponseDataLength(byte[] responseData) {
		if (responseData != null) {
			// This can be negative: a length field of 0 gives -4.
			int dataLength = decodeShort(responseData, UM_DATA_LENGTH) - 4;
			return dataLength;
		}
		return 0;
	}

	// get response data, used internally by methods of message interface above
	public byte[] getResponseData() {
		if (receivePacket != null) {
			return receivePacket.getData();
		}
		return null;
	}

	public int getResponseFcAddress() {
		byte[] data = getResponseData();
		if (data != null) {
			int rawFcAddr = decodeInt(data, UM_DESTINATION_ADDRESS);
			// The top nibble of the address word is moved down into bits 24..27 and the low 24
			// bits are kept. For example, 0x1A0B0C0D becomes 0x010B0C0D.
			int foreignBit = rawFcAddr & 0xf0000000;
			foreignBit = foreignBit >> 4;
			rawFcAddr = rawFcAddr & 0x00ffffff;
			rawFcAddr = rawFcAddr | foreignBit;
			return rawFcAddr;
		}
		return 0;
	}

	// Places a status value in the message
	// status
	public void setStatus(int inStatus) {
		int status = inStatus;
		messageStatus = status;
	}

	// get the status of the message
	public int getStatus() {
		return messageStatus;
	}

	protected byte[] getBuffer() {
		return dataBuffer;
	}

	protected int getBufferLength() {
		return msgLength;
	}

	// sums the unsigned bytes of the message
	private static int calcCheckSum(byte[] messageBuffer, int MessageLength) {

		int checkSum = 0;
		// stop at end of buffer
		int length = MessageLength < messageBuffer.length ? MessageLength
				: messageBuffer.length;
		for (int index = 0; index < length; index++) {
			int EWC = messageBuffer[index];
			// Each byte is added as unsigned, so 0xFF counts as 255. For example, bytes 0xFF and
			// 0x01 sum to 256.
			checkSum = checkSum + (EWC < 0 ? (EWC + 256) : EWC);
		}
		return checkSum;
	}

	// get event listener for the message
	public UtilEventListener getListener() {
		return listener;
	}

	void setListener(UtilEventListener utilEventListener) {
		listener = utilEventListener;
	}

	void setDestination(UtilDestination utilDestination) {
		destination = utilDestination;
		key = null;
		getKey();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorCodeStr() {
		switch (errorCode) {
		case 0:
			return "NO ERRORS";
		case 1:
			return "UNKNOWN MESSAGE ERROR";
		case 2:
			return "BAD DATA ERROR";
		case 3:
			return "FLASH LOAD FAIL";
		case 4:
			return "MKII INTERNAL ERROR";
		case 5:
			return "LOGIN BUSY";
		case 6:
			return "REJECTED NOT ONLINE";
		case 7:
			return "REJECTED PORT INCORRECT STATE";
		case 8:
			return "REJECTED ANOTHER TEST ACTIVE";
		case 9:
			return "CPU NOT ABLE TO PERFORM";
		case 10:
			return "SAVED DATA INVALID";
		case 11:
			return "ZONING DATA INVALID";
		case 12:
			return "UNABLE TO ROUTE";
		case 13:
			return "EC_VERSION_NOT_SUPPORTED";
		case 14:
			return "EC_LOGIN_REQUIRED";
		case 15:
			return "EC_NO_ENTRY_SWITCH_SESSION";
		case 16:
			return "EC_NON_RENNEMEX_QWITCH";
		default:
			return "Invalid error code = " + errorCode;
		}
	}

	public boolean getExpectReply() {
		return expectReply;
	}

	public void setExpectReply(boolean replyExpected) {
		expectReply = replyExpected;
	}

	public int getWaitAfterSend() {
		return waitAfterSend;
	}

	public void setWaitAfterSend(int timeToWait) {
		waitAfterSend = timeToWait;
	}

	public long getTimeSent() {
		return timeSent;
	}

	public void setTimeSent(long timeMsgWasSent) {
		timeSent = timeMsgWasSent;
	}

	public int getTimeoutValue() {
		return timeoutValue;
	}

	public void setTimeoutValue(int timeout) {
		timeoutValue = timeout;
	}

	public String rawDataString() {
		byte[] data = getResponsePayloadData();
		String myStr = new String("Raw data=");
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				// Integer.toHexString sign-extends bytes of 0x80 or more, so 0xFF prints as
				// ffffffff.
				myStr = myStr + "[" + Integer.toHexString(data[i]) + "]";
			}
			return myStr;
		}
		return myStr;
	}

	public static int inetToIp(InetAddress dekotaIpAddress) {
		byte ipArray[] = dekotaIpAddress.getAddress();
		int IP = ((ipArray[0] << 24) & 0xFF000000)
				| ((ipArray[1] << 16) & 0x00FF0000)
				| ((ipArray[2] << 8) & 0x0000FF00)
				| ((ipArray[3]) & 0x000000FF);
		return IP;
	}

	public static String ipConvert(long ipAddress) {
		return new String(""
				+ (long) ((ipAddress >> 24) & 0x000000ff) + "."
				+ (long) ((ipAddress >> 16) & 0x000000ff) + "."
				+ (long) ((ipAddress >> 8) & 0x000000ff) + "."
				+ (long) (ipAddress & 0x000000ff));
	}

	public static String ipConvert(int ipAddress) {
		return new String(""
				+ (int) ((ipAddress >> 24) & 0x000000ff) + "."
				+ (int) ((ipAddress >> 16) & 0x000000ff) + "."
				+ (int) ((ipAddress >> 8) & 0x000000ff) + "."
				+ (int) (ipAddress & 0x000000ff));
	}

	public static String byteToStr(byte[] b) {
		String myStr = new String("");
		if (b != null) {
			for (int i = 0; i < b.length; i++) {
				myStr = myStr + "[" + Integer.toHexString(b[i]) + "]";
			}
			return myStr;
		}
		myStr = new String("null");
		return myStr;
	}

	public static void byteCopy(byte[] dest, int destOffset, byte[] src,
			int srcOffset, int length) {
		System.arraycopy(src, srcOffset, dest, destOffset, length);
	}
	// //////////////////////////////////////////////////////
	// Translation
	// //////////////////////////////////////////////////////

	/**
	 * decode a fixed length string from byte data, stopping at the first zero
	 * byte
	 * 
	 * @param buf
	 *            byte buffer
	 * @param ofs
	 *            byte offset
	 * @param len
	 *            maximum length in bytes
	 * @return the string
	 */
	public static String decodeString(byte[] buf, int ofs, int len) {
		int i;
		// create a string
		for (i = 0; i < len; i++) {
			if (buf[ofs + i] == 0x00)
				break;
		}
		// This stops at the first zero byte or after len bytes. The bytes are decoded with the
		// platform default charset.
		return new String(buf, ofs, i);
	}

	/**
	 * decode a fixed length byte array from byte data
	 * 
	 * @param from
	 *            byte buffer
	 * @param to
	 *            target array
	 * @param ofs
	 *            byte offset
	 * @param len
	 *            length in bytes
	 */
	public static void decodeByteArray(byte[] from, byte[] to, int ofs, int len) {
		int i;
		for (i = 0; i < len; i++) {
			to[i] = from[ofs + i];
		}
	}

	/**
	 * decodes a 64 bit value from byte array, ignoring the top bit
	 * 
	 * @param buf
	 *            to decode array
	 * @param ofs
	 *            byte offset
	 * @return decoded long
	 */
	public static long decodeLong(byte[] buf, int ofs) {
		long lo = (long) (buf[ofs + 7] & 0xFF) | ((long) (buf[ofs + 6] & 0xFF) << 8)
				| ((long) (buf[ofs + 5] & 0xFF) << 16)
				| ((long) (buf[ofs + 4] & 0xFF) << 24);
		long hi = (long) (buf[ofs + 3] & 0xFF) | ((long) (buf[ofs + 2] & 0xFF) << 8)
				| ((long) (buf[ofs + 1] & 0xFF) << 16)
				| (((long) buf[ofs]) & 0x7F) << 24;
		return lo | (hi << 32);
	}

	/**
	 * decodes 32 bit unsigned value from byte array
	 * 
	 * @param buf
	 *            to decode array
	 * @param ofs
	 *            byte offset
	 * @return decoded long
	 */
	public static long decodeUnsignedInt(byte[] buf, int ofs) {
		long	offset;
		
		long two = (buf[ofs + 2] & 0xFF);
		two = two << 8;
		long one =  (buf[ofs + 1] & 0xFF);
		one = one << 16;
		long zero = (buf[ofs] & 0xFF);
		offset = zero << 24;
		// This returns a long, so the bytes FF FF FF FF give 4294967295 rather than -1.
		long lo = (buf[ofs + 3] & 0xFF) | two | one | offset ;
		return lo;
	}

	/**
	 * decode 32 bit unsigned value from two 16 bit entries of an integer array
	 * 
	 * @param buf
	 *            to decode array
	 * @param ofs
	 *            index of the high half
	 * @return decoded long
	 */
	public static long decodeUnsignedInt(int[] buf, int ofs) {
		// Each int holds 16 bits, high half first. For example, {0x1234, 0x5678} gives 0x12345678.
		return ((buf[ofs] & 0xFFFFL) << 16) | (buf[ofs + 1] & 0xFFFFL);
	}

	/**
	 * decode a signed 32 bit integer from byte array
	 * 
	 * @param buf
	 *            to decode array
	 * @param ofs
	 *            byte offset
	 * @return decoded integer
	 */
	public static int decodeInt(byte[] buf, int ofs) {
		return (int) (((buf[ofs + 3]) & 0xFF) | 
				((buf[ofs + 2]) & 0xFF) << 8 | 
				((buf[ofs + 1]) & 0xFF) << 16 | 
				((buf[ofs]) & 0xFF) << 24);
	}

	/**
	 * decode a 32 bit integer from two 16 bit entries of an integer array
	 * 
	 * @param buf
	 *            to decode array
	 * @param ofs
	 *            index of the high half
	 * @return decoded integer
	 */
	public static int decodeInt(int[] buf, int ofs) {
		return ((buf[ofs] & 0xFFFF) << 16) | (buf[ofs + 1] & 0xFFFF);
	}

	public static int decodeInt24(byte[] buf, int ofs) {
		return ((((int) (buf[ofs + 2]) & 0xFF))
				| ((((int) (buf[ofs + 1]) & 0xFF)) << 8)
				| ((((int) (buf[ofs]) & 0xFF)) << 16));
	}

	public static int decodeUnsignedShort(byte[] buf, int ofs) {
		return (((int) (buf[ofs + 1]) & 0xFF))
				| ((((int) (buf[ofs]) & 0xFF)) << 8);
	}

	public static short decodeShort(byte[] buf, int ofs) {
		// This is signed: FF FE gives -2, whereas decodeUnsignedShort gives 65534.
		short temp = (short) ((buf[ofs + 1] & 0xff) + ((buf[ofs] & 0xff) << 8));
		return temp;
	}

	public static int decodeByte(byte[] buf, int ofs) {
		int temp = (int) buf[ofs] & 0xff;
		if (temp < 0) {
			temp = temp + 256;
		}
		return temp;
	}

	// //////////////////////////////////////////////////////
	// encoding translation
	// //////////////////////////////////////////////////////

	/**
	 * encode a string into a fixed length, zero padded byte field; the text is
	 * cut to len - 1 characters
	 * 
	 * @param str
	 *            text to encode
	 * @param buf
	 *            target array
	 * @param ofs
	 *            byte offset
	 * @param len
	 *            field length in bytes
	 */
	public static void encodeString(String str, byte[] buf, int ofs, int len) {
		int i;
		int strLen;
		strLen = str.length();

		// At most len - 1 characters are written, so the field always ends in at least one zero.
		// Characters are cut to their low 8 bits. For example, "ABCDE" with len 4 is written as
		// 'A' 'B' 'C' 0.
		if (strLen >= len - 1) {
			strLen = len - 1;
		}
		for (i = 0; i < strLen; i++) {
			buf[ofs + i] = (byte) (str.charAt(i) & 0xff);
		}
		for (; i < len; i++) {
			buf[ofs + i] = (byte) (0);
		}

	}

	/**
	 * copies a byte array into a ByteArray
	 * 
	 * @param to_encode
	 *            bytes to encode
	 * @param buf
	 *            target array
	 * @param ofs
	 *            byte offset
	 */
	public static void encodeBytes(byte[] to_encode, byte[] buf, int ofs) {
		int i;
		for (i = 0; i < to_encode.length; i++) {
			buf[ofs + i] = (to_encode[i]);
		}

	}

	/**
	 * encodes 64 bit integer to ByteArray
	 * 
	 * @param value
	 *            value to encode
	 * @param buf
	 *            Target array
	 * @param ofs
	 *            byte offset
	 */
	public static void encodeLong(long value, byte[] buf, int ofs) {
		buf[ofs] = (byte) ((value >> 56) & 0xFF);
		buf[ofs + 1] = (byte) ((value >> 48) & 0xFF);
		buf[ofs + 2] = (byte) ((value >> 40) & 0xFF);
		buf[ofs + 3] = (byte) ((value >> 32) & 0xFF);
		buf[ofs + 4] = (byte) ((value >> 24) & 0xFF);
		buf[ofs + 5] = (byte) ((value >> 16) & 0xFF);
		buf[ofs + 6] = (byte) ((value >> 8) & 0xFF);
		buf[ofs + 7] = (byte) (value & 0xFF);
	}

	/**
	 * encodes 32 bit integer to ByteArray
	 * 
	 * @param value
	 *            value to encode
	 * @param buf
	 *            Target array
	 * @param ofs
	 *            byte offset
	 */
	public static void encodeUnsignedInt(long value, byte[] buf, int ofs) {
		buf[3 + ofs] = (byte) (value & 0xFF);
		buf[2 + ofs] = (byte) ((value >> 8) & 0xFF);
		buf[1 + ofs] = (byte) ((value >> 16) & 0xFF);
		buf[ofs] = (byte) ((value >> 24) & 0xFF);
	}

	/**
	 * encodes an integer array to ByteArray
	 * 
	 * @param values
	 *            values to encode
	 * @param buf
	 *            Target array
	 * @param ofs
	 *            byte offset
	 */
	public static void encodeIntArray(int[] values, byte[] buf, int ofs) {
		int i;
		for (i = 0; i < values.length; i++) {
			encodeInt(values[i], buf, ofs + (i * 4));
		}
	}

	/**
	 * decodes an integer array from ByteArray
	 * 
	 * @param values
	 *            target array
	 * @param buf
	 *            to decode array
	 * @param ofs
	 *            byte offset
	 */
	public static void decodeIntArray(int[] values, byte[] buf, int ofs) {
		int i;
		for (i = 0; i < values.length; i++) {
			values[i] = decodeInt(buf, ofs + (i * 4));
		}
	}

	/**
	 * encodes 32 bit integer to ByteArray
	 * 
	 * @param value
	 *            value to encode
	 * @param buf
	 *            Target array
	 * @param ofs
	 *            byte offset
	 */
	public static void encodeInt(int value, byte[] buf, int ofs) {
		// This writes big-endian: 0x01020304 becomes 01 02 03 04.
		buf[3 + ofs] = (byte) (value & 0xFF);
		buf[2 + ofs] = (byte) ((value >> 8) & 0xFF);
		buf[1 + ofs] = (byte) ((value >> 16) & 0xFF);
		buf[ofs] = (byte) ((value >> 24) & 0xFF);
	}

	/**
	 * encodes 16 bit integer to ByteArray
	 * 
	 * @param value
	 *            to encode
	 * @param buf
	 *            Target Array
	 * @param ofs
	 *            byte offset
	 */
	public static void encodeShort(int value, byte[] buf, int ofs) {
		buf[1 + ofs] = (byte) (value & 0xFF);
		// For values 0..65535 this writes the high byte first; for example, 300 becomes 0x01 0x2C.
		buf[0 + ofs] = (byte) ((value / 256) & 0xFF);
	}

	/**
	 * encodes 8 bit integer to ByteArray
	 * 
	 * @param value
	 *            value to encode
	 * @param buf
	 *            Target array
	 * @param ofs
	 *            byte offset
	 */
	public static void encodeByte(byte value, byte[] buf, int ofs) {
		buf[ofs] = (byte) (value);
	}

}
