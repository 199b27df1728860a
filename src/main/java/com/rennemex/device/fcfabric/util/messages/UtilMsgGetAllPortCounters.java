package com.rennemex.device.fcfabric.util.messages;

/**
 * Reads 38 counters for one port (command 0x5f). The request is the port number in byte 0 of a
 * 4-byte payload.
 */
public class UtilMsgGetAllPortCounters extends UtilMsgConfig {

	byte portNumber;
        /**
         * Null until a successful unpack.
         */
        long[] counters = null;

	// constants for get
	private static final int GPC_NUMBER_OF_COUNTERS       = 0x26; //38 counters

	private static final int GPC_PORT_NUMBER_OFFSET = 0;
	private static final int GPC_COUNTERS_OFFSET    = 4;


	// lengths for get request
	private static final int GPC_REQ_DATA_LENGTH =  4;
	private static final int GPC_EXT_COMMAND             = 0x5f;

	/**
	 * Constructor for Get All Port Counters Util Message
	 *
	 * @param destination where the message is going
	 * @param listener callback listener registered for this message
	 * @param portNumber port number
	 */
	public UtilMsgGetAllPortCounters(UtilDestination destination,
									 UtilEventListener listener,
									 byte portNumber) {
		super(destination, listener, GPC_REQ_DATA_LENGTH, GPC_EXT_COMMAND);
		this.portNumber = portNumber;

	}

	/**
	 * Used to set the internal format of this class to a set command.
	 */
	public boolean setSetCommand() {

		return false;
	}


	/**
	 * Makes this message into a get "message".
	 */
	public boolean setGetCommand() {

		return true;
	}


	/**
	 * Used to check if this class represents a set command.
	 * @return true if this class represents a set command.
	 */
	public boolean getIsSetCommand() {

		return false;
	}


	/**
	 * Packs this util request message into a byte buffer after
	 * setting up the subcommand and the data length of the payload 
	 * before sending it off. Any set up classes overriding this 
	 * method should always call the superclass's pack method first.
	 */
	public boolean pack() {

	    // must make sure UtilMessage.pack is called because it
	    // sets up the packet
	    if (!super.pack()) {
		return false;
	    }

	    int offset = getSendPayloadDataOffset();

	    // port number is only field of request
	    dataBuffer[offset + GPC_PORT_NUMBER_OFFSET] = portNumber;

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

	    // The response must echo the requested port in byte 0. A different port or a null payload
	    // fails with status 5.
	    byte[] buffer = getResponsePayloadData();
	     //checking reponse buffer
	    if ( (buffer != null) &&
		 portNumber == buffer[GPC_PORT_NUMBER_OFFSET]) {

			// set up counters
			if(buffer.length != (GPC_COUNTERS_OFFSET +
			   (GPC_NUMBER_OF_COUNTERS * 4))) {
			    // Reached when the payload is not exactly 4 + 38*4 = 156 bytes.
			    setStatus(5);
			    return false;
			}

			counters = new long[GPC_NUMBER_OF_COUNTERS];
			for(int i =0; i < GPC_NUMBER_OF_COUNTERS; i++) {
			        // Counter i is the 4 bytes at offset 4 + 4*i, decoded as unsigned into a long,
			        // so values up to 4294967295 stay positive.
			        counters[i] = UtilMessage.decodeUnsignedInt
				  (buffer, GPC_COUNTERS_OFFSET + i*4);
			}
			return true;
	    }

	    setStatus(5);
	    return false;
	}

	/**
	 * Gets the port number.
	 *
	 * @return portnumber
	 */
	 public int getPortNumber() {
		return portNumber;
	 }

	/**
	 * Gets number of counters.
	 *
	 * @return 38
	 */
	 public int getNumberOfCounters() {
		return GPC_NUMBER_OF_COUNTERS;
	 }

	/**
	 * Gets counter labeled by the index (0-37).
	 *
	 * @param counterNumber (0-37)
	 * @return requested counter or -1 counter is out of range
	 * */
	public long getCounters(int counterNumber) {
		// -1 cannot be a real counter, since counters are unsigned. It is also returned before a
		// successful unpack.
		if (counters == null || counterNumber < 0 || counterNumber >=
		  counters.length) return -1;
		return counters[counterNumber];
	}

	/**
	 * Returns all counters in an array.
	 *
	 * @return the counters 
	 */
	public long[] getCounterArrayCopy() {
		// Throws NullPointerException before a successful unpack, because counters is still null.
		long arrayCopy[] = new long[counters.length];
		System.arraycopy(counters, 0, arrayCopy, 0, counters.length);
		return arrayCopy;
	}

	/**
         * Returns message as a string.
         * @return diagnostic/dumping info on this object
         */
  	public String toString() {

		String ret = null;
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(new String(
		  "GET ALL PORT COUNTERS\nportNumber = " + portNumber + "\n"));
		sb.append(new String(
		  "numberOfCounters = " + GPC_NUMBER_OF_COUNTERS + "\n"));
		ret = sb.toString();
		sb = new StringBuffer(ret);
		sb.append(new String("Counters = "));
		if(counters != null){
		  for(int i = 0; i < GPC_NUMBER_OF_COUNTERS; i++){
		    sb.append(new String(counters[i]+","));
		  }
		}else{
		  sb.append(" null");
		}
		sb.append("\n");
		return sb.toString();
	}
}
