/*
 * Fetches a window of 2-byte trace entries. The request names a start offset and a wanted entry
 * count. The reply echoes the offset, gives how many entries it returns and then the entries
 * themselves. pack writes both request values as shorts; unpack checks the echo and the count
 * before copying the raw entry bytes into data.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgTraceRequest extends UtilMessage {
	public static final int MAX_ENTRIES = 240;

	private static final int TR_COMMAND = 9;
	
	private static final int TR_OFFSET_OFFSET = 0;
	private static final int TR_ENTRY_COUNT_OFFSET = 2;
	private static final int TR_DATA_OFFSET = 4;
		
	private static final int TR_REQ_DATA_LENGTH = 4;
	/**
	 * 4 header bytes plus 2 bytes for each of 240 entries gives 484.
	 */
	private static final int TR_RESP_DATA_LENGTH = TR_DATA_OFFSET + 2 * MAX_ENTRIES;  // 484

	int offset;
	int entryCountReq;
	int entryCountRecv;
	byte[] data;

	public UtilMsgTraceRequest(UtilDestination 	destination,
					UtilEventListener	listener,
					int	offset,
					int entryCountReq){
 		super(destination, TR_COMMAND, listener, TR_REQ_DATA_LENGTH);
 		this.offset = offset;
 		this.entryCountReq = entryCountReq;
	}
	
	public boolean setSetCommand () {
		return false;
	}
		
	public boolean setGetCommand () {
		return true;
	}
		
	public boolean getIsSetCommand () {
		return false;
	}
		
	public boolean pack () {

		if (!(super.pack())) {
			return false;
		}

		int base		= getSendPayloadDataOffset(); 
		
		encodeShort(offset, dataBuffer, base + TR_OFFSET_OFFSET);
		encodeShort(entryCountReq, dataBuffer, base + TR_ENTRY_COUNT_OFFSET);
		
		encodeAndCalcCheckSum();
		
		return true;
	}
	
	public boolean unpack () {
	
		if (!super.unpack()) {
			return false;
		}
		
		byte[] response = getResponsePayloadData();

		if (response == null) {
			setStatus(5);
			return false;
		} else if (response.length < TR_DATA_OFFSET) {
			setStatus(5);
			return false;
		}

		// A reply whose echoed offset differs from the requested one sets status 5.
		if (decodeShort(response, TR_OFFSET_OFFSET) != offset) {
			setStatus(5);
			return false;
		}

		entryCountRecv = decodeShort(response, TR_ENTRY_COUNT_OFFSET);
		
		// A reply may return fewer entries than asked but never more; more sets status 5.
		if (entryCountRecv > entryCountReq) {
			setStatus(5);
			return false;
		}

		// Asking for 10 and receiving 6 gives a 12-byte data array copied from reply bytes 4 to
		// 15.
		data = new byte[entryCountRecv * 2];
		byteCopy(data, 0, response, TR_DATA_OFFSET, entryCountRecv*2);
		
		return true;
	}
	
	public int getEntryCountReq(){
		return entryCountReq;
	}

	public int getEntryCountRecv(){
		return entryCountRecv;
	}

	public int getOffset(){
		return offset;
	}

	public byte[] getData(){
		return data;
	}
	
	public String toString() {
		String returnString;

		returnString = super.toString();

		returnString += (new String( "RESET SWITCH\n"));

		return returnString;
	}
}
