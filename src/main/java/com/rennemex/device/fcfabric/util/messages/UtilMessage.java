package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.util.FabricUtilities;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * The UtilMessage is an abstract class for a udp message. The
 * concept of setCommand and getCommand are really reflected in this class.
 */
public abstract class UtilMessage {

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////   
	//
	//    Variables to communicate with the Utilites
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////


	private static final int UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_0    = 0x00;                    
	private static final int UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_1    = 0x00;                    
	/**
	 * Header byte 0 for the standard (version 1) header. Its high nibble 0x1 is what
	 * getResponsePayloadData and getSendPayloadDataOffset test for; version 0 headers send 0x00
	 * here.
	 */
	private static final int UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0    = 0x11;
	private static final int UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_1    = 0x00;
	private static final int UM_PORT                                     = 5000; 
	/**
	 * Sequence numbers wrap back to 2 before reaching this value, so it is never assigned.
	 */
	private static final int UM_MAX_SEQ_NUMBER                           = Integer.MAX_VALUE;

	protected static final int UM_HEADER_0			                     = 0; //version and header length
	protected static final int UM_HEADER_1			                     = 1; //always 0
	protected static final int UM_STATUS_FLAG		                     = 2; //response status
	protected static final int UM_CONTROL_FLAG		                     = 3; //always 0
	protected static final int UM_DESTINATION_ADDRESS                    = 4;
	/**
	 * Shares offset 4 with UM_DESTINATION_ADDRESS; both names refer to the same four header bytes.
	 */
	protected static final int UM_STAGE_TYPES                            = 4;
	protected static final int UM_COMMAND_CODE                           = 8;
	protected static final int UM_DATA_LENGTH	                         = 10;
	protected static final int UM_SEQUENCE_CODE                          = 12;
	/**
	 * Version 0 headers carry no sequence field, so their data starts at offset 12, where a
	 * version 1 header keeps the sequence number.
	 */
	protected static final int UM_DATA_V1                                = 16;
	protected static final int UM_DATA_V0                                = 12;
	protected static final int UM_VERSION1_HEADER_LENGTH                 = 16;
	protected static final int UM_VERSION0_HEADER_LENGTH                 = 12;

	// Message Status
	public static final int  MS_RAW                                      = 0; //raw
	public static final int  MS_READY_TO_SEND                            = 1; //ready to send
	public static final int  MS_SENT_READ_TO_RECIEVE                     = 2; 
	public static final int  MS_RECEIVED_OK                              = 3; //Received back and all is OK!
	public static final int  MS_RECEIVED_ERROR_CODE                      = 4; 
	public static final int  MS_RECEIVED_BAD_DATA                        = 5; 
	public static final int  MS_RECEIVED_WRONG_SEQUENCE_NUMBER           = 6; 
	public static final int  MS_TIMED_OUT                                = 7; 

	//error codes
	public static final int  EC_NO_ERRORS				                 = 0x00;
	public static final int  EC_UNKNOWN_MESSAGE_ERROR	                 = 0x01;
	public static final int  EC_BAD_DATA_ERROR                           = 0x02;
	public static final int  EC_FLASH_LOAD_FAIL                          = 0x03;  
	public static final int  EC_MKII_INTERNAL_ERROR                      = 0x04;  
	public static final int  EC_LOGIN_BUSY                               = 0x05;  
	public static final int  EC_REJECTED_NOT_ONLINE                      = 0x06;  
	public static final int  EC_REJECTED_PORT_INCORRECT_STATE      	   	 = 0x07;  
	public static final int  EC_REJECTED_ANOTHER_TEST_ACTIVE             = 0x08;  
	public static final int  EC_CPU_NOT_ABLE_TO_PERFORM                  = 0x09;  
	public static final int  EC_SAVED_DATA_INVALID                       = 0x0A;  
	public static final int  EC_ZONING_DATA_INVALID                      = 0x0B;  
	public static final int  EC_UNABLE_TO_ROUTE                          = 0x0C;
	public static final int  EC_LOGIN_REQUIRED                           = 0x0E;

	/**
	 * Reserved for messages built with fixedSeqNumber. The advancing counter starts at 2, so it
	 * never hands out this value or -1.
	 */
	protected static final int           FIXED_SEQ_NUMBER                = 1;
	/** sends of one message before it times out (UtilThread uses the same count) */
	public static final int              MAX_RETRIES                     = 3;
	private static int                   nextSeqNumber                   = 2;
	
	protected long                       fcAddress;

	protected byte[]                     dataBuffer;
	protected UtilEventListener          listener;
	protected UtilDestination            destination;
	protected int                        command;
	protected int                        msgLength = 0;    //message length from above fields
	protected int                        dataLength = 0;   //data length
	/**
	 * -1 means no number is assigned yet. assignSeqNumber only fills it in then, so a resent
	 * message keeps its number.
	 */
	protected int                        seqNumber = -1;

	protected DatagramPacket             sendPacket;
	protected DatagramPacket             receivePacket;

	protected int                        messageStatus =  MS_RAW;   // status from message 
	protected int                        errorCode = 0;             // error code from message  

	protected boolean                    sendAgain = false;
	protected boolean                    expectReply = true;        // Will we expect a message back?
	protected int                        waitAfterSend = 0;         // time to wait after sending to wait for a reply.
	/**
	 * Milliseconds, so 500.
	 */
	protected int                        timeoutValue = 1000/2;  // half second timeout
	
	protected int                        attemptsToSend = 0;		// keep track of how many times we try to send a message
	protected long                       timeSent = 0;  		    // time we sent the message

	public UtilMessage(UtilDestination dest, int command, UtilEventListener list, int dataLength) {
		listener = list;
		destination = dest;
		setDataLength(dataLength);
		this.command = command;
	}

	// This version of the constructor allows you to indicate if you want to NOT use an advancing seq number 
	// in which case the sequence number field will use FIXED_SEQ_NUMBER

	public UtilMessage(UtilDestination dest, int command, UtilEventListener list, int dataLength, boolean fixedSeqNumber) {
		listener = list;
		destination = dest;
		setDataLength(dataLength);
		this.command = command;
		// With a preset number, assignSeqNumber leaves seqNumber alone, so every send of this
		// message carries 1.
		if (fixedSeqNumber)
			seqNumber = FIXED_SEQ_NUMBER;
	}


	// print out description of message
	public String toString() {
		String returnString;
		  
		returnString = new String("UtilMessage ="+getClass()+" Status ="+this.messageStatus+" fcaddr="+this.fcAddress+"error code="+this.errorCode);
		if (sendPacket!=null) {
			returnString = returnString + "ip addr="+this.sendPacket.getAddress();
		}

		return returnString;
	}

	/**
	 * describe the message together with the data sent and returned.
	 */

	public String getDataTransfered() {
		String returnString;
		int j;
		UtilDestination dest;

		// destination must be non-null here, since every destination call below dereferences it.
		dest = destination;
        returnString = new String(" Class="+getClass()+" status="+getStatus()+" error code ="+getErrorCode());
		returnString = returnString + " getErrorCodeStr="+getErrorCodeStr();
		returnString = returnString + " dest.toString="+this.destination.toString();
		returnString = returnString + " dest="+dest.getClass().getName()+"@"+Integer.toHexString(dest.hashCode());
		returnString = returnString + " dest.fcaddr="+ Integer.toHexString(this.destination.getFcAddress());
		returnString = returnString + " dest.isReachable="+ this.destination.isReachable();
		returnString = returnString + " sendEvenIfUnreachable="+ sendEvenIfUnreachable();
		returnString = returnString + " getListener="+getListener();
		returnString = returnString + " getExpectReply="+getExpectReply();
		returnString = returnString + " getSendAgain="+getSendAgain();
		returnString = returnString + " getTimeoutValue="+getTimeoutValue();
		if (sendPacket!=null) {
			returnString = returnString + " ip addr="+this.sendPacket.getAddress().getHostAddress();
			
			// Put data into the output
			returnString = returnString + " data sent= ";
			byte adata[] = sendPacket.getData();
			int length = sendPacket.getLength();
			// Dumps in groups of 16 bytes, with the last group holding the remainder: 40 bytes
			// print as 16, 16 and 8. Only getLength() bytes are shown, not the whole backing
			// array.
			j = 0;
			while(j<length) {
				int bytesToPrint = 16;
				if ((j+bytesToPrint)>length) {
					bytesToPrint = length -j;
				}
				returnString = returnString + FabricUtilities.byteArrayToString(adata,j,bytesToPrint,".");
				returnString = returnString + "  ";
				j = j + bytesToPrint;
			}
		}
		if (receivePacket!=null) {
			
			// Put data into the output
			returnString = returnString + "data returned= ";
			byte adata[] = receivePacket.getData();
			int length = receivePacket.getLength();
			j = 0;
			while(j<length) {
				int bytesToPrint = 16;
				if ((j+bytesToPrint)>length)
					bytesToPrint = length -j;
				returnString = returnString + FabricUtilities.byteArrayToString(adata,j,bytesToPrint,".");
				returnString = returnString + "  ";
				j = j + bytesToPrint;
			}
		}

		
		return returnString;
	}
	
	boolean getSendAgain() { return sendAgain; }

	void setDataLength(int l) { 
		// The data area always ends with 4 check bytes and is a multiple of 4 long. Example: l = 5
		// gives 9, which rounds to 12, and the buffer is 12 + 16 = 28 bytes. l = 0 still gives 4.
		dataLength = l+4; // add 4 for check bytes.
		if ((dataLength%4)!=0) dataLength += 4-(dataLength%4); // round up to a multiple of 4 bytes.  
		// Sized for the 16-byte version 1 header even when version 0 is sent, so either header
		// fits without reallocating.
		dataBuffer = new byte[dataLength+UM_DATA_V1]; // add header size for storage. Always use the bigger one.
	}

	UtilDestination getDestination() {
		return destination;
	}

	/** Queue key: one message at a time goes to each destination FC address. */
	public Object getKey() {
		return new Integer(destination.getFcAddress());
	}

	public DatagramPacket getSendPacket() {
		return sendPacket;
	}

	public DatagramPacket getReceivePacket() {
		return receivePacket;
	}

	public void setSendPacket(DatagramPacket p) {
		sendPacket = p;
	}

	public void setReceivePacket(DatagramPacket p) {
		receivePacket = p;
	}

	public int getSendFcAddr() {
		// Valid only after pack; before that the field holds zeros.
		return decodeInt(dataBuffer,UM_DESTINATION_ADDRESS);
	}

	public abstract boolean setSetCommand();

	//set to get command
	public abstract boolean setGetCommand();

	//is this a set command
	public abstract boolean getIsSetCommand();

	
	
	/** 
	 * Unpack incoming message. Checks the header version, the command code,
	 * the sequence number (version 1 headers) and the response status flag.
	 */

	public boolean unpack() {
		byte[] rBuffer = getResponseData();
		// Fewer than 12 bytes returns false without changing the status. The length here is that
		// of the packet's backing array, not the received byte count.
		if (rBuffer == null || rBuffer.length < 12) return false;

		// Compares the whole version/length byte with the one packed, so a reply must use the same
		// header version as the request.
		if (dataBuffer[0] != rBuffer[0]) {
			// header type returned differs from the one sent
			setStatus(MS_RECEIVED_BAD_DATA);
			return false;
		}

		// check command code in the response buffer with request command
		int commandCode = decodeShort(rBuffer,UM_COMMAND_CODE);
		if (commandCode!=command) {
			setStatus(MS_RECEIVED_BAD_DATA);
			return false;
		}

		//check the sequence number
		if (dataBuffer[0] == UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0) {
			if (rBuffer.length < UM_VERSION1_HEADER_LENGTH) {
				setStatus(MS_RECEIVED_BAD_DATA);
				return false;
			}
			if (decodeInt(rBuffer,UM_SEQUENCE_CODE) != seqNumber) {
				setStatus(MS_RECEIVED_WRONG_SEQUENCE_NUMBER);
				return false;
			}
		}
		

		// if error code is nonzero it is returned here.
		errorCode = rBuffer[UM_STATUS_FLAG];

		if (errorCode!=0) {
			setStatus(MS_RECEIVED_ERROR_CODE);
			return false;
		} else {
			setStatus(MS_RECEIVED_OK);
		}

		return true;
	}

	public boolean sendEvenIfUnreachable() {
		return false;
	}
	
	/**
	 * Pack message for sending. Calculate checksum
	 */

	public boolean pack() {
		// A zero address and an unreachable destination both fail before any header byte is
		// written, leaving dataBuffer as it was. The status then reads as an error reply with
		// EC_UNABLE_TO_ROUTE. Overriding sendEvenIfUnreachable to return true skips the second
		// check.
		if (destination.getFcAddress()==0) {
			setStatus(MS_RECEIVED_ERROR_CODE);
			errorCode = EC_UNABLE_TO_ROUTE;
			return false;
		} 
		if ((destination.isReachable() == false) && (sendEvenIfUnreachable() == false)) {
			setStatus(MS_RECEIVED_ERROR_CODE);
			errorCode = EC_UNABLE_TO_ROUTE;
			return false;
		}
		if (destination.useVersion_0()) {
			dataBuffer[UM_HEADER_0]             = UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_0;  
			dataBuffer[UM_HEADER_1]             = UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_1; 
			dataBuffer[UM_STATUS_FLAG]          = 0x00;  
			dataBuffer[UM_CONTROL_FLAG]         = 0x00;
			encodeInt(destination.getFcAddress(), dataBuffer,UM_DESTINATION_ADDRESS);
			encodeShort(dataLength, dataBuffer,UM_DATA_LENGTH);
			encodeShort(command, dataBuffer,UM_COMMAND_CODE);
			// The checksum goes right after the header and payload, in the last 4 bytes of the
			// data area. Example: dataLength 12 gives msgLength 20, with the checksum at bytes
			// 20..23.
			msgLength = dataLength + UM_DATA_V0 - 4;  // 4 for checkbytes
		} else {
			dataBuffer[UM_HEADER_0]             = UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0;  
			dataBuffer[UM_HEADER_1]             = UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_1; 
			dataBuffer[UM_STATUS_FLAG]          = 0x00;  
			dataBuffer[UM_CONTROL_FLAG]         = 0x00;
			encodeInt(destination.getFcAddress(), dataBuffer,UM_DESTINATION_ADDRESS);
			encodeShort(dataLength, dataBuffer,UM_DATA_LENGTH);
			encodeShort(command, dataBuffer,UM_COMMAND_CODE);
			// Must run before the next line encodes seqNumber into the header.
			assignSeqNumber();
			encodeInt(seqNumber, dataBuffer,UM_SEQUENCE_CODE);
			// Example: dataLength 12 gives msgLength 24, with the checksum at bytes 24..27,
			// filling the 28-byte buffer.
			msgLength = dataLength + UM_DATA_V1 - 4;  // 4 for checkbytes
		}
		// Must come last, because the checksum covers every header and data byte written above.
		encodeAndCalcCheckSum();  

		setStatus(MS_READY_TO_SEND);

		return true;
	}
	
	protected void assignSeqNumber() {
		// The counter is shared by all messages of every subclass. Values handed out run from 2 to
		// Integer.MAX_VALUE - 1, then restart at 2.
		if (seqNumber == -1)
			seqNumber = nextSeqNumber++;
		if (nextSeqNumber == UM_MAX_SEQ_NUMBER) 
			nextSeqNumber = 2;
	}

	/**
	 * get receiving sequence number. 
	 */

	public int getRecvSeqNumber() {
		byte[] rBuffer = getResponseData();
		if (rBuffer != null) {
			// Reads offset 12 whatever the header version; for a version 0 reply these bytes are
			// payload. Returns 0 when nothing was received.
			return decodeInt(rBuffer,UM_SEQUENCE_CODE);
		}
		return 0;
	}
	
	/**
	 * get receiving command code. 
	 */

	public int getRecvCommandCode() {
		byte[] rBuffer = getResponseData();
		if (rBuffer != null) {
			return decodeShort(rBuffer,UM_COMMAND_CODE);
		}
		return 0;
	}
	
	int getSequenceNumber() {
		return seqNumber;
	}
	
	/**
	 * calculate checksum for buffer and store in buffer
	 */

	protected void encodeAndCalcCheckSum() {
		// msgLength is set by pack, so call this only after pack has filled the header. It writes
		// 4 bytes at msgLength, and the buffer from setDataLength always has room for them.
		int checkSum = calcCheckSum(dataBuffer,msgLength);
		encodeInt(checkSum, dataBuffer, msgLength);
	}

	/**
	 * returns response Status Flag
	 */

	public byte getResponseStatusFlag() {
		byte[] rBuffer = getResponseData();
		if (rBuffer != null) {
			return rBuffer[UM_STATUS_FLAG];
		}
		// -1 marks that nothing was received, distinct from the 0 a successful reply carries.
		return (byte)-1;
	}

	/**
	 * returns response Control Flag
	 */

	public byte getResponseControlFlag() {
		byte[] rBuffer = getResponseData();
		if (rBuffer != null) {
			return rBuffer[UM_CONTROL_FLAG];
		}
		return 0;
	}


	/**
	 *
	 * Get just the data from the message.
	 * extract length and then return the data. Return null if there
	 * is no data.
	 * NOTE: getSendPayloadDataOffset depends on the implementation of this method
	 * so updates in one should require update of the other
	 */

	public byte[] getResponsePayloadData() {
		byte[] rBuffer = getResponseData();
		int length;
		if (rBuffer != null && rBuffer.length >= UM_VERSION0_HEADER_LENGTH) {
			// Only the high nibble selects the version: 0x1_ is version 1 and 0x0_ is version 0.
			// Any other value returns null.
			switch (rBuffer[UM_HEADER_0] & 0Xf0) {
			case 0x10: // version 1 header
				// The length field counts the 4 check bytes, so they are dropped, but padding
				// added by setDataLength stays. Example: a field of 12 gives 8 bytes. A field
				// above 0x7FFF decodes negative and yields null.
				length = decodeShort(rBuffer, UM_DATA_LENGTH) - 4;
				if (length > 0 && length <= rBuffer.length - UM_DATA_V1) {
					byte[] returnData = new byte[length];
					for (int i=0;i<length;i++) {
						returnData[i]=rBuffer[UM_DATA_V1+i];
					}
					return returnData;
				}
				break;
				
			case UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_0:
				length = decodeShort(rBuffer, UM_DATA_LENGTH) - 4;
				if (length > 0 && length <= rBuffer.length - UM_DATA_V0) {
					byte[] returnData = new byte[length];
					for (int i=0;i<length;i++) {
						returnData[i]=rBuffer[UM_DATA_V0+i];
					}
					return returnData;
				}
				break;
			}
		}
		return null;
	}
	
	/**
	 * 
	 * Get offset in send buffer where payload data starts.
	 * NOTE: this method depends on the implementation of getResponsePayloadData
	 * so updates in one requires distributed update to the other
	 * @return offset of the payload data, or -1 if there is none
	 */

	public int getSendPayloadDataOffset() {

		// Before pack the length field is zero, giving -4, so this returns -1. A message built
		// with dataLength 0 also returns -1, since its field holds only the 4 check bytes.
		int length = decodeShort(dataBuffer, UM_DATA_LENGTH) - 4;
		if (length > 0) {
		  switch (dataBuffer[UM_HEADER_0] & 0Xf0) {
		    case 0x10: // version 1 header
		    	return UM_DATA_V1;
		    	
		    case UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_0:
		    	return UM_DATA_V0;
		    	
		    default:
		    	return -1;
		  }
		}
		return -1;
	}
	
	/** payload length of a received message: the data length field less the 4 checksum bytes */
	public static int getResponseDataLength(byte[] responseData) {
		if (responseData != null) {
			return decodeShort(responseData, UM_DATA_LENGTH) - 4;
		}
		return 0;
	}

	/**
	 * return data from  message.
	 * @return received data, or null if nothing was received
	 */
	public byte[] getResponseData() {
		if (receivePacket!=null) {
			// Returns the packet's whole backing array, which may be longer than the bytes
			// received.
			return receivePacket.getData();
		}
		return null;
	}

	/**
	 * return int fc address from to field in message.
	 * @return fc address, or 0 if nothing was received
	 */
	public int getResponseFcAddress() {
		byte[] rBuffer = getResponseData();
		if (rBuffer != null) {
			int rc = decodeInt(rBuffer,4);
			// Keeps the low 24 bits and moves the top nibble down into bits 24..27. Example:
			// 0x20123456 gives 0x02123456.
			return (rc & 0x00ffffff) | ((rc & 0xf0000000)>>>4);
		}
		return 0;
	}

	/**
	 * sets status of message.
	 * 
	 * @param s status
	 */
	public void setStatus(int s) {
		messageStatus = s;
	}

	/**
	 * gets status of message
	 * 
	 * @return int - status of the message
	 */
	public int getStatus() {
		return messageStatus;
	}

	/**
	 * get buffer to message
	 * 
	 * @return Byte Array - buffer
	 */
	protected byte[] getBuffer() {
		return dataBuffer;
	}

	/**
	 * gets the next empty byte
	 * 
	 * @return int - next empty byte
	 */
	protected int getBufferLength() {
		return msgLength;
	}

	/**
	 * returns the checksum of the first cnt bytes of a byte array.
	 * 
	 * @param byt
	 *            byte array to be checksumed
	 * @param cnt
	 *            number of bytes to sum
	 * @return int checksum for byt
	 */
	private static int calcCheckSum(byte[] byt, int cnt) {
		int chk=0,i,n;
		// Sums at most the array length, so a count past the end cannot throw.
		if (cnt<byt.length) {
			n=cnt;
		} else {
			n=byt.length;
		}
		for (i=0;i<n;i++) {
			// Bytes are added as unsigned values 0..255. Example: 0xFF and 0x01 sum to 256.
			if (byt[i]<0) {
				chk = chk + byt[i] + 256;
			} else {
				chk = chk + byt[i];
			}
		}
		return chk;
	}

	/**
	 * returns listener associated with a UtilMessage
	 * 
	 * @return UtilEventListener - listener to a UtilMessage
	 */
	
	public UtilEventListener getListener() {
		return listener;
	}

	/**
	 * sets listener to call back on completion of message UtilMessages.
	 * 
	 * @param list
	 *            UtilEventListener to be associated with message.
	 */
	void setListener(UtilEventListener list) {
		listener = list;
	}

	/**
	 * sets destination of the message
	 */
	void setDestination(UtilDestination d) {
		destination = d;
	}

	/**
	 * returns a String representing the status of a message
	 * 
	 * @return String - status of message
	 */
	public String getStatusStr() {
		String s;
		switch (messageStatus) {
		case MS_RAW: s = new String("Unpacked"); break;
		case MS_READY_TO_SEND: s = new String("Ready to send"); break;
		case MS_SENT_READ_TO_RECIEVE: s = new String("Sent ready to receive"); break;
		case MS_RECEIVED_OK: s = new String("Received ok!"); break;
		case MS_RECEIVED_ERROR_CODE: s = new String("Error code received -> "+getErrorCodeStr()); break;
		case MS_RECEIVED_BAD_DATA: s = new String("Bad data!"); break;
		case MS_TIMED_OUT: s = new String("No response! Timed out!"); break;
		default: s = new String("Invalid status"); break;
		}
		return s;
	}

	/**
	 * Returns the error code of the message
	 * 
	 * @return error code
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * returns a String representing the error code of the message
	 * 
	 * @return String - string of error code
	 */

	public String getErrorCodeStr() {
		String s;
		switch (errorCode) {
		case EC_NO_ERRORS: s = new String("NO ERRORS"); break;
		case EC_UNKNOWN_MESSAGE_ERROR: s = new String("UNKNOWN MESSAGE ERROR"); break;
		case EC_BAD_DATA_ERROR: s = new String("BAD DATA ERROR"); break;
		case EC_FLASH_LOAD_FAIL: s = new String("FLASH LOAD FAIL"); break;
		case EC_MKII_INTERNAL_ERROR: s = new String("MKII INTERNAL ERROR"); break;
		case EC_LOGIN_BUSY: s = new String("LOGIN BUSY"); break;
		case EC_REJECTED_NOT_ONLINE: s = new String("REJECTED NOT ONLINE"); break;
		case EC_REJECTED_PORT_INCORRECT_STATE: s = new String("REJECTED PORT INCORRECT STATE"); break;
		case EC_REJECTED_ANOTHER_TEST_ACTIVE: s = new String("REJECTED ANOTHER TEST ACTIVE"); break;
		case EC_CPU_NOT_ABLE_TO_PERFORM: s = new String("CPU NOT ABLE TO PERFORM"); break;
		case EC_SAVED_DATA_INVALID: s = new String("SAVED DATA INVALID"); break;
		case EC_ZONING_DATA_INVALID: s = new String("ZONING DATA INVALID"); break;
		case EC_UNABLE_TO_ROUTE: s = new String("UNABLE TO ROUTE"); break;
		default: s = new String("Invalid error code"+errorCode); break;
		}
		return s;
	}

	/**
	 * Is the expect reply flag set.
	 * @return boolean
	 */
	public boolean getExpectReply() { return expectReply; }
	
	/**
	 * Set the expect reply flag.
	 * @param flag
	 */
	public void setExpectReply(boolean flag) { expectReply = flag; }
	
	/**
	 * Get time to wait after sending message
	 * @return int
	 */
	public int getWaitAfterSend() { return waitAfterSend; }
	
	/**
	 * Set time to wait after sending message
	 * @param sec
	 */
	public void setWaitAfterSend(int sec) { waitAfterSend = sec; }

	/**
	 * Gets number of attempts we have made to send this message
	 * @return attemptsToSend
	 */
	public int getAttemptsToSend() { return attemptsToSend; }
	
	/**
	 * Sets number of attempts we have made to send this message
	 * @param attempts
	 */
	public void setAttemptsToSend(int attempts) { attemptsToSend = attempts; }

	/**
	 * Gets milliseconds when the message was sent 
	 * @return timeSent
	 */
	public long getTimeSent() { return timeSent; }
	
	/**
	 * Sets milliseconds when the message was sent 
	 * @param timeMs
	 */
	public void setTimeSent(long timeMs) { timeSent = timeMs; }
	
	
	/* (non-Javadoc)
	 * Gets the number of milliseconds to wait before this message times out
	 */
	public int getTimeoutValue() { return timeoutValue; }

	/* (non-Javadoc)
	 * Sets the number of milliseconds to wait before this message times out
	 */
	public void setTimeoutValue(int timeMs) { timeoutValue = timeMs; }
	
	
	/**
	 * returns raw data from message in string enclosed in []
	 * 
	 * @return String - data payload of message
	 */
	public String rawDataString() {
		String s;
		byte [] rawData = getResponsePayloadData();
		s = new String("Raw data=");
		if (rawData!=null) {
			for (int i=0;i<rawData.length;i++) {
				s = s + "[" + Integer.toHexString(rawData[i]) + "]";
			}
		}
		return s;
	}
	
	/**
	 * converts java InetAddress to integer IP address
	 * @param inet
	 * @return integer IP address
	 */
	public static int inetToIp(InetAddress inet) {
		// Expects a 4-byte IPv4 address. The masks stop sign extension of negative bytes from
		// spilling into higher bits.
		byte[] addressBytes = inet.getAddress();
		return ((addressBytes[0] << 24) & 0xff000000) |
		((addressBytes[1] << 16) & 0x00ff0000) |
		((addressBytes[2] << 8) & 0x0000ff00) |
		(addressBytes[3] & 0x000000ff);
	}
	
	/**
	 * 
	 * convert long into IP address
	 * @param addr ip address to be converted to String
	 * @return String representation of IP address
	 */
	public static String ipConvert(long addr) {
		// Big-endian: the highest byte prints first.
		return new String("" + ((addr>>24)&0xff) + "." + ((addr>>16)&0xff) + "." + ((addr>>8)&0xff) + "." + ((addr)&0xff));
	}

	/**
	 * 
	 * convert int into IP address
	 * @param addr ip address to be converted to String
	 * @return String representation of IP address
	 */
	public static String ipConvert(int addr) {
		return new String("" + ((addr>>24)&0xff) + "." + ((addr>>16)&0xff) + "." + ((addr>>8)&0xff) + "." + ((addr)&0xff));
	}

	/**
	 * return a string representation of a byte array
	 * 
	 * @param b
	 *            byte array to be converted to a string
	 * @return String - the resulting String
	 */
	public static String byteToStr(byte b[]) {
		int i;
		String s;
		s = new String("");
		if (b!=null) {
			for (i=0;i<b.length;i++) {
				s = s + "[" + Integer.toHexString(b[i]) + "]";
			}
		} else {
			s = new String("null");    	
		}
		return s;
	}

	/**
	 * copies len bytes from src starting at srcIndex into dest starting at destIndex.
	 * 
	 * @param dest
	 *            destination byte array
	 * @param destIndex
	 *            starting index in destination
	 * @param src
	 *            source byte array
	 * @param srcIndex
	 *            starting index in source
	 * @param len
	 *            number of bytes to copy
	 */
	public static void byteCopy(byte[] dest, int destIndex, byte[] src, int srcIndex, 
			int len) {
		// The argument order differs from System.arraycopy, with the destination first and then
		// the source.
		System.arraycopy(src, srcIndex, dest, destIndex, len);
	}

	/**
	 * converts a zero terminated part of a byte array to a string.
	 * 
	 * @param b
	 *            byte array holding the string
	 * @param index
	 *            starting index of string in byte array
	 * @param maxlen
	 *            maximum number of bytes to read
	 * @return String - the converted string
	 */
	public static String decodeString(byte[] b, int index, int maxlen) {
		int len = 0;
		for(len=0;len<maxlen;len++) {
			// Stops at the first zero byte or after maxlen bytes. new String(byte[],int,int)
			// decodes with the platform default charset.
			if (b[index + len] == 0) break;
		}
		return new String(b, index, len);
	}
	
	/**
	 * copies length bytes from b starting at index into c.
	 */
	public static void decodeByteArray(byte[] b, byte[] c, int index,
			int length) {
		for (int i=0;i<length;i++) {
			c[i] = b[index+i];
		}
	}

	/**
	 * converts 8 bytes from a byte array to a long.
	 * 
	 * @return long
	 */
	public static long decodeLong(byte[] b, int index) {
		// Big-endian. The top byte is masked with 0x7f, so the sign bit is dropped and the result
		// is never negative.
		return ((long)b[index+7]&0xff) + 
		((b[index+6]&0xff)<<8) + 
		((b[index+5]&0xff)<<16) + 
		((long)(b[index+4]&0xff)<<24) + 
		((long)(b[index+3]&0xff)<<32) + 
		((long)(b[index+2]&0xff)<<40) + 
		((long)(b[index+1]&0xff)<<48) + 
		((long)(b[index]&0x7f)<<56);
	}

	/**
	 * converts a 4 bytes from a byte array to an unsigned long.
	 * 
	 * @return long
	 */
	public static long decodeUnsignedInt(byte[] b, int index) {
		// Masks with 0xffL so the result stays in 0..4294967295 instead of sign-extending.
		return (b[index+3]&0xffL)+
		((b[index+2]&0xffL)<<8)+
		((b[index+1]&0xffL)<<16)+
		((b[index]&0xffL)<<24);
	}

	/**
	 * converts two 16 bit values of an int array into a single long.
	 * 
	 * @return long
	 */
	public static long decodeUnsignedInt(int[] b, int index) {
		// Each int contributes only its low 16 bits, and b[index] is the high half.
		return ((b[index]&0x0000ffffL)<<16)+(b[index+1]&0x0000ffffL);
	}

	/**
	 * converts two 16 bit values of an int array into a single int.
	 * 
	 * @return int
	 */
	public static int decodeInt(int[] b, int index) {
		return ((b[index]&0x0000ffff)<<16)+(b[index+1]&0x0000ffff);
	}

	/**
	 * converts 4 bytes from a byte array to an int.
	 * 
	 * @return int
	 */
	public static int decodeInt(byte[] b, int index) {
		// Big-endian: b[index] is the most significant byte.
		return (b[index+3]&0xff)+
		((b[index+2]&0xff)<<8)+
		((b[index+1]&0xff)<<16)+
		((b[index]&0xff)<<24);    
	}

	/**
	 * takes a 24-bit int off of a byte array.
	 * 
	 * @return int
	 */
	public static int decodeInt24(byte[] b, int index) {
		return (b[index+2]&0xff)+
		((b[index+1]&0xff)<<8)+
		((b[index]&0xff)<<16);
	}
	

	/**
	 * converts 2 bytes from a byte array to an unsigned short.
	 * 
	 * @return int
	 */
	public static int decodeUnsignedShort(byte[] b, int s) {
		// Range 0..65535. decodeShort reads the same two bytes as signed, so 0xFF 0xFE is 65534
		// here and -2 there.
		return (b[s+1]&0xff)+
		((b[s]&0xff)<<8);    
	}

	/**
	 * converts 2 bytes from a byte array to a short.
	 * 
	 * @return short
	 */
	public static short decodeShort(byte[] b, int s) {
		return (short)((b[s+1]&0xff)+
				       ((b[s]&0xff)<<8));    
	}

	/**
	 * converts a byte to an unsigned value
	 * 
	 * @param b
	 *            byte array
	 * @return int
	 */
	static public int decodeByte(byte[] b, int offset) {
		int d;
		d = b[offset]&0xff;
		if (d<0) d = d + 256;
 		return d;
	}


	/**
	 * converts a String into a byte array of at most len characters
	 * MAKES STRINGS MAX OF LEN-1, the rest is filled with zeros
	 * 
	 * @param str
	 *            String to be converted to byte
	 * @param len
	 *            maximum length of String to be converted
	 */
	public static void encodeString(String str, byte[] b, int index, int len) {
		int i = 0, slen = str.length();

		// At most len - 1 characters are written and the rest of the len bytes are zeroed, so when
		// len > 0 the field always ends with a zero byte. Characters keep only their low 8 bits.
		if (slen >= len - 1) slen = len - 1;

		for (i = 0; i < slen; i++) { 
			b[index + i] = (byte)(str.charAt(i) & 0xff);
		}
		for (;i<len;i++) {
			b[index + i] = 0;
		}

	}

	/**
	 * copies a byte array into another byte array with an offset
	 * 
	 * @param smallByte
	 *            byte array to be copied
	 * @param bigByte
	 *            destination byte array
	 * @param index
	 *            starting index in destination
	 */
	public static void encodeBytes(byte[] smallByte, byte[] bigByte, int index) {
		// bigByte must hold index + smallByte.length bytes.
		for (int i = 0; i < smallByte.length; i++) {
			bigByte[index + i] = smallByte[i];
		}
	}

	/**
	 * converts a long into 8 byte representation.
	 * 
	 * @param l
	 *            long to be converted to byte
	 */
	public static void encodeLong(long l, byte[] b, int index) {
		b[index] =(byte)((l >> 56)&0xff);    
		b[index+1] =(byte)((l >> 48)&0xff);    
		b[index+2] =(byte)((l >> 40)&0xff);    
		b[index+3] =(byte)((l >> 32)&0xff);    
		b[index+4] =(byte)((l >> 24)&0xff);    
		b[index+5] =(byte)((l >> 16)&0xff);    
		b[index+6] =(byte)((l >> 8)&0xff);    
		b[index+7] =(byte)(l &0xff);
	}

	/**
	 * converts a long into 4 byte representation.
	 * 
	 * @param l
	 *            long to be converted to byte
	 */
	public static void encodeUnsignedInt(long l, byte[] b, int index) {
		b[index+3] =(byte)((l)&0xff);    
		b[index+2] =(byte)((l >> 8)&0xff);    
		b[index+1] =(byte)((l >> 16)&0xff);    
		b[index] =(byte)((l >> 24)&0xff);    
	}

	/**
	 * converts an int array into 4 byte representations.
	 * 
	 * @param intArray
	 *            ints to be converted to byte
	 */
	public static void encodeIntArray(int[] intArray, byte[] b, 
			int index) {
		int i;
		for (i=0;i<intArray.length;i++) {
			encodeInt(intArray[i],b,index+(i*4));
		}
	}

	/**
	 * converts an integer encoded byte array into an array of ints.
	 * 
	 * @param intArray
	 *            array receiving the decoded ints
	 */
	public static void decodeIntArray(int[] intArray, byte[] b, 
			int index) {
		for (int i=0;i<intArray.length;i++) {
			intArray[i] = decodeInt(b,index+(i*4));
		}
	}

	/**
	 * converts a Int into 4 byte representation.
	 * 
	 * @param l
	 *            int to be converted to byte
	 */
	public static void encodeInt(int l, byte[] b, int index) {
		b[index+3] =(byte)(l&0xff);    
		b[index+2] =(byte)((l >> 8)&0xff);    
		b[index+1] =(byte)((l >> 16)&0xff);    
		b[index] =(byte)((l >> 24)&0xff);    
	}

	/**
	 * converts a Short into 2 byte representation
	 * 
	 * @param l
	 *            value to be converted to byte
	 */
	public static void encodeShort(int l, byte[] b, int index) {
		b[index+1] =(byte)(l&0xff);    
		// For 0..65535 this gives the high byte. Larger values keep only the low 16 bits: 70000 is
		// stored as 17 and 112.
		b[index] =(byte)((l/256)&0xff);    
	}

	/**
	 * stores a byte into a byte array at the given offset.
	 * 
	 * @param b
	 *            byte to be stored
	 */
	public static void encodeByte(byte b, byte[] byteArray, 
			int index) {
			byteArray[index] = b;
	}

	
}
