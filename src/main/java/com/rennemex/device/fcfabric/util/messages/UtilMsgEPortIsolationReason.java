package com.rennemex.device.fcfabric.util.messages;

/**
 * This class represents the 
 * Get EPort Isolation Reason command and response format
 *
 * <br>            Get Port Isolation Reason Request Format
 *  <br>
 * <br>The request carries no data.
 * <br>
 * <br>            Get Port Isolation Reason Response Format
 *  <br>
 * <br>Offset in Bytes
 * <br> 0 .. portCount-1          Port Isolation Reason, one byte per port
 * <br> portCount                 Merge Failure Zone Name length
 * <br> portCount+4 ..            Merge Failure Zone Name
 * <br>
 * <br>Port Isolation Reason indicates the reason of failure to
 * <br>merge to a neighbor or a node
 * <br>
 *
 **/

public class UtilMsgEPortIsolationReason extends UtilMsgConfig {

	/**
	 * Must be set through setPortCount before unpack, because it is not read from the response. It
	 * decides how many reason bytes precede the name length byte. The default of 0 parses no
	 * reasons.
	 */
	int portCount;
	String mergeFailureZoneName;
	byte[] ePortIsolationReason;
	
	// lengths for get request and response
	private static final int GET_REQ_DATA_LENGTH  = 0; 
	/**
	 * 76 = 8 reason bytes + 4 + 64-byte name. 84 is the same sum for 16 ports.
	 */
	private static final int GET_RESP_DATA_8PORT_LENGTH  = 76; 
	private static final int GET_RESP_DATA_16PORT_LENGTH  = 84; 
	private static final int MAX_ZONE_NAME_LENGTH = 64;
	
	/**
	 *  Offset of the zone name, counted from the end of the
         *  per-port isolation reasons.
	 */
	private static final int ZONE_NAME_OFFSET = 4;
	
	/**
	 * Command
	 */
	public static final  int GET_COMMAND = 0x7f;

	/**
	 * Offset of the isolation reasons.
	 */
	private static final int ISOLATION_REASON_OFFSET = 0;
	
	
	/**
	 * Message constructor for Get EPort Isolation Reason Util Message
	 *
	 * @param destination where the message is going
	 * @param listener callback listener registered for this message
	 */
	public UtilMsgEPortIsolationReason(UtilDestination destination,UtilEventListener listener){

		super(destination, listener, GET_REQ_DATA_LENGTH, GET_COMMAND);
	}

	/**
	 * Used to set the internal format of this class to a set command.
	 */
	public boolean setSetCommand() {

		return false;
	}


	/**
	 * Makes this message into a get "message" and sets the correct command field.
	 */
	public boolean setGetCommand() {

		// Resets both the command and the empty request length, so the request carries no data.
		extCommand = GET_COMMAND;
		setDataLength(GET_REQ_DATA_LENGTH);
		return true;
	}


	/**
	 * Used to check if this class represents a set command.
	 * @return if this class represents a set command.
	 */
	public boolean getIsSetCommand() {

	    return false;
	}


	/**
         * Packs this util request message into a byte buffer after setting up the subcommand
	 * and the data length of the payload before sending it off. Any set up
	 * classes overriding this method should always call the superclass's
	 * pack method first.
	 */
	public boolean pack() {

	    // must make sure UtilMessage.pack is called because it
	    // sets up the packet
	    if (!super.pack() ) {
		return false;
	    }

	    // set up command specific fields
	    // no data fields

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

		byte[] payload = getResponsePayloadData();
		if ( payload != null && extCommand == GET_COMMAND) {
			// The 8- and 16-port sizes must leave room for a full 64-byte name. Any other count
			// only needs portCount + 4 bytes, and negative counts fail.
			if ((portCount == 8 && payload.length < GET_RESP_DATA_8PORT_LENGTH) ||
					(portCount == 16 && payload.length < GET_RESP_DATA_16PORT_LENGTH) ||
					portCount < 0 || payload.length < portCount + ZONE_NAME_OFFSET) {
				setStatus(5);
				return false;
			}
			ePortIsolationReason = new byte[portCount];
			for (int i = 0; i < portCount; i++) {
				ePortIsolationReason[i] = payload[ISOLATION_REASON_OFFSET+i];
			}
			// The length is a signed byte. A value of 0 or below leaves mergeFailureZoneName
			// unchanged, which is null on a first unpack.
			int nameLength = payload[portCount]; 
			// The name must fit both the 64-byte limit and what remains of the payload. For
			// example, 8 ports and 76 bytes leave exactly 64.
			if (nameLength > MAX_ZONE_NAME_LENGTH ||
					nameLength > payload.length - (portCount + ZONE_NAME_OFFSET)) {
				setStatus(5);
				return false;
			}
			if (nameLength > 0) {
				byte[] zoneName = new byte[nameLength];
				for (int i = 0; i < nameLength; i++) {
					// The name starts 4 bytes past the end of the reasons: offset 12 for 8 ports,
					// 20 for 16.
					zoneName[i] = payload[portCount + ZONE_NAME_OFFSET+i];
				}
				mergeFailureZoneName = new String(zoneName);
			}
			return true;
		} else {
			if(payload == null) {
				setStatus(5);
				return false;
			} else {
				// A non-null payload with a different extCommand is accepted without parsing.
				return true;
			}
		}

	}
	
	/**
	 * Returns PortCOunt.
	 * 
	 * @return PortCount.
	 */
	public int getPortCount() {
		return portCount;
	}

	
	/**
	 * Sets Port Count.
	 */
	public void setPortCount(int portCount  ) {
		this.portCount = portCount;
	}

	/**
	 * Returns EPort Isolation Reason.
	 * 
	 * @return EPort Isolation Reason.
	 */
	public byte getEPortIsolationReason(int i) {
		// Returns 0 before a successful unpack. Afterwards, an index outside 0..portCount-1 throws
		// ArrayIndexOutOfBoundsException.
		if (ePortIsolationReason != null) return ePortIsolationReason[i];
		else return 0;
	}

	/**
	 * Returns Name of the Merge Failure Zone.
	 * 
	 * @return The Zone name
	 */
	public String getMergeFailureZoneName() {
		return mergeFailureZoneName;
	}

	/**
	* Returns message as a string.
	* @return diagnostic/dumping info on this object
	*/
	public String toString() {
	    
		String ret = null;
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(new String("GET EPORT ISOLATION REASON: "));
		return sb.toString();
	}
}
