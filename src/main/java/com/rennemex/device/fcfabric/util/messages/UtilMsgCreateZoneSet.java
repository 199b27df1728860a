package com.rennemex.device.fcfabric.util.messages;

/**
 * Creates a zone set by name (extended command 0x0307). The request is a 4-byte name length
 * followed by the name field. The response echoes the name, with a status byte at offset 71.
 */
public class UtilMsgCreateZoneSet extends UtilMsgConfig{
	/**
	 * This class represents the Create Zone Set request and response format
	 *
	 *                         Create Zone Set Request Format
	 *
	 * sub-command field = 0x0307
	 *
	 * Offset Offset
	 * in bytes in bits      31          23         15          7         0
	 *                |-----------|-----------|-----------|----------|
	 *   0        0   |                   Zone Set Name Length        |
	 *                |-----------|-----------|-----------|----------|
	 *   4       32   |                                               |
	 *  ...    ....   //                 Zone Set Name                //
	 *  67     536   |                                               |
	 *                |-----------|-----------|-----------|----------|
	 *                               Create Zone Set Response Format
	 *   4       32   |                                               |
	 *  ...    ....   //                 Zone Set Name                //
	 *  67     536   |                                               |
	 *                |-----------|-----------|-----------|----------|
	 *  71     568   |    Status |
	 *                |-----------|-----------|-----------|----------|
	 *
	 */

	String zoneSetName; // zoneSet name or member
	/**
	 * Status byte copied from the response. It stays 0 until unpack reads it.
	 */
	byte zoneStatus = 0; //zone status

	// constants for API
	private static final int CSZ_ZONE_SET_NAME_LENGTH_OFFSET = 0;
	private static final int CSZ_ZONE_SET_NAME_OFFSET = 4;

	// status offset in response
	private static final int CSZ_STATUS_OFFSET = 71;

	private static final int CSZ_ZONE_SET_NAME_LENGTH = 64;

	//lengths for get request and response
	private static final int CSZ_REQ_DATA_LENGTH = 68;
	/**
	 * 72 = 4-byte length word + 64-byte name + 4 bytes, so the status at offset 71 is the last
	 * byte.
	 */
	private static final int CSZ_RESP_DATA_LENGTH = 72;

	private static final int CSZ_EXT_COMMAND = 0x0307;

	 /**
          * Message Constructor for UtilMsgCreateZoneSet object class.
          * @param destination where the message is going
          * @param listener callback listener registered for this message
          * @param zoneSetName the zone set name
          */
	public UtilMsgCreateZoneSet (UtilDestination destination, UtilEventListener listener, String zoneSetName) {

	    super(destination, listener, CSZ_REQ_DATA_LENGTH, CSZ_EXT_COMMAND);
	    this.zoneSetName = zoneSetName;
	}

         /**
          * Used to check if this class represents a set command.
          * @return if this class represents a set command.
          */
	public boolean getIsSetCommand() {

	    return true;
	}

	/**
	 * Used to set the internal format of this class to a get command.
	 */
	public boolean setGetCommand() {

	    return false;
	}

	/**
       * Used to set the internal format of this class to a set command.
	 */
	public boolean setSetCommand() {

	    return true;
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
	    if (!super.pack()) {
		return false;
	    }

	    int offset = getSendPayloadDataOffset();

	    // Zone Set Name Length field
            dataBuffer[offset + CSZ_ZONE_SET_NAME_LENGTH_OFFSET] = (byte) zoneSetName.length();

	    // Zone Set Name field
            // the zone set name field is 64 bytes long
	    UtilMessage.encodeString(zoneSetName, dataBuffer, offset +CSZ_ZONE_SET_NAME_OFFSET, CSZ_ZONE_SET_NAME_LENGTH+1);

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

	    // Only a payload of exactly 72 bytes is parsed. A null payload or any other size falls
	    // through to status 5.
	    byte[] buffer = getResponsePayloadData();
	     //checking reponse buffer
	    if ((buffer != null) && (buffer.length ==CSZ_RESP_DATA_LENGTH)) {
                String nameVerify = UtilMessage.decodeString(buffer, CSZ_ZONE_SET_NAME_OFFSET, CSZ_ZONE_SET_NAME_LENGTH);
                // The echoed name must equal the requested one exactly. A mismatch fails the
                // unpack with status 5 before the status byte is read.
                if(!nameVerify.equals(zoneSetName)){
		     setStatus(5);
		     return false;
                }

                zoneStatus = buffer[CSZ_STATUS_OFFSET];

                 //set appropriate statuses
		if(zoneStatus >= 20) {
                     setStatus(5);
                     return false;
               }

		return true;
	    }

	    setStatus(5);
	    return false;
	}

        /**
         * Gets the created zoneSet name.
         * @return zoneSet name
         */
  	 public String getZoneSetName(){
  	 	return zoneSetName;
  	 }

        /**
         * Gets the zone status.
         * @return zone status
         */
  	 public byte getZoneStatus(){
  	 	return zoneStatus;
  	 }

        /**
         * Returns message as a string.
         * @return diagnostic/dumping info on this object
         */
  	public String toString() {

  	    StringBuffer buf = new StringBuffer(super.toString());

  	    buf.append("Create zone set = ").append(zoneSetName);

  	    return buf.toString();
  	}
     }
