/*
 * Reads or sets one int trace flag on the destination, using command 10 to set it and 11 to
 * request it. The constructor chosen picks the mode. setSetCommand and setGetCommand switch
 * command and payload length together so the two stay in step. pack encodes the flag only when
 * setting, and unpack decodes it only from a request reply.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgTraceControl extends UtilMessage {
	
	int flag;

	 private static final int TR_SET_COMMAND		= 10;
	private static final int TR_REQ_COMMAND		= 11;
	
	 private static final int TR_FLAG_OFFSET			= 0;
	
	private static final int TR_REQ_DATA_LENGTH		= 0; 	
	private static final int TR_REQ_RESP_DATA_LENGTH	= 4; // flag
	private static final int TR_SET_DATA_LENGTH		= 4; // flag

	public UtilMsgTraceControl(UtilDestination 	destination,
								UtilEventListener	listener,
								int 				flag){
 		super(destination, TR_SET_COMMAND, listener, TR_SET_DATA_LENGTH);
		this.flag = flag;
	}
	
	public UtilMsgTraceControl(UtilDestination 	destination,
								UtilEventListener 	listener){
 		super(destination, TR_REQ_COMMAND, listener, TR_REQ_DATA_LENGTH);
	}
	
	public boolean setSetCommand () {
		command = TR_SET_COMMAND;
		setDataLength(TR_SET_DATA_LENGTH);
		
		return true;
	}
		
	public boolean setGetCommand () {
		command = TR_REQ_COMMAND;
		setDataLength(TR_REQ_DATA_LENGTH);

		return true;
	}
		
	public boolean getIsSetCommand () {
		return (command == TR_SET_COMMAND);
	}
		
	public boolean pack () {

		if (!(super.pack())) {
			return false;
		}

		// A request carries no payload, so only the set form writes the flag at payload offset 0
		// and recomputes the checksum.
		if (command == TR_SET_COMMAND) {

			int base		= getSendPayloadDataOffset(); 
			
			encodeInt(flag, dataBuffer, base + TR_FLAG_OFFSET);
						
			encodeAndCalcCheckSum();
		}
		
		return true;
	}
	
	public boolean unpack () {
	
		if (!super.unpack()) {
			return false;
		}

		// Set replies need only the superclass check; a request reply must hold at least 4 bytes
		// before the flag is decoded from its start.
		if (command == TR_REQ_COMMAND) {
			byte[] response = getResponsePayloadData();
	
			if (response == null) {
				setStatus(5);
				return false;
			} else if (response.length < TR_REQ_RESP_DATA_LENGTH) {
				setStatus(5);
				return false;
			}
		
			flag = decodeInt(response, TR_FLAG_OFFSET);
		}
		
		return true;
	}

	public int getFlag(){
		return flag;
	}
	
	public String toString() {
		String returnString;

		returnString = super.toString();

		returnString += (new String( "Trace control\n"));

		return returnString;
	}
}
