package com.rennemex.device.fcfabric.util.messages;

/**
 * Reads the active zone set name (command 0x0306). The request is empty.
 */
public class UtilMsgGetActiveZoneSet extends UtilMsgConfig{

	/**
	 *
	 *               Command Request Format
	 *
	 *   The request carries no data.
	 *
	 */

	/**
	 *               Command Response Format
	 * Offset Offset
	 * in bytes in Bits      31          23         16          7            0
	 *              ——————————————————————————————————————————
	 *  0        0   |                 Number of Zones                             |
	 *              ——————————————————————————————————————————
	 *  4       32   |           Active Zone Set Name Length                 |
	 *              ——————————————————————————————————————————
	 *  8       64   |                                                                 |
	 *  ... .... //               Active Zone Set Name                  //
	 *  71     568   |                                                                 |
	 *              ——————————————————————————————————————————
	 * 75       600   |           Status                                     |
	 *              ——————————————————————————————————————————
	 *
	 *
	 */

	String activeZoneSetName;

	// constants for get
	private static final int GAZS_NUMBER_OF_ZONES_OFFSET         = 0;
	/**
	 * The name length at offset 4 and the zone count at offset 0 are never read. The name is
	 * decoded from the fixed 64-byte field instead.
	 */
	private static final int GAZS_ZONE_SET_NAME_LENGTH_OFFSET    = 4;
	private static final int GAZS_ZONE_SET_NAME_OFFSET= 8;
       private static final int GAZS_STATUS_OFFSET         = 75;

       private static final int GAZS_ZONE_SET_NAME_LENGTH = 64;

	//lengths for get request and response
	private static final int GAZS_REQ_DATA_LENGTH  = 0;
       /**
        * 8 + 64 + 4 = 76 bytes. The status byte at offset 75 is the last one.
        */
       private static final int GAZS_RESP_DATA_LENGTH =
       GAZS_ZONE_SET_NAME_OFFSET + GAZS_ZONE_SET_NAME_LENGTH + 4;

	private static final int GAZS_EXT_COMMAND = 0x0306;

	/**
	 * Message Constructor for GetActiveZoneSet object class.
	 * @param destination  is the destination of the message
	 * @param listener any message related events are sent to the listener
	 */
	public UtilMsgGetActiveZoneSet(UtilDestination destination, UtilEventListener listener) {
		super(destination, listener, GAZS_REQ_DATA_LENGTH, GAZS_EXT_COMMAND);
	}

	/**
	 * Used to check if this class represents a set command.
	 * @return true if this class represents a set command.
	 */
	public boolean getIsSetCommand() {

	    return false;
	}


	/**
	 * Makes this message into a get "message".
	 */
	public boolean setGetCommand() {

		return true;
	}

	/**
	 * Used to set the internal format of this class to a set command.
	 */
	public boolean setSetCommand() {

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
	    if (!super.pack()) {
		return false;
	    }

	    // no set data in get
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

	    // Only a payload of exactly 76 bytes is parsed. Anything else, null included, falls
	    // through to status 5.
	    byte[] buffer = getResponsePayloadData();
	    if ( (buffer != null) &&
		  (buffer.length == GAZS_RESP_DATA_LENGTH)) {

		// Status values below 20 count as success. A value of 20 or more leaves activeZoneSetName
		// as it was and fails.
		if(buffer[GAZS_STATUS_OFFSET] < 20) {//Success

		    activeZoneSetName =
			UtilMessage.decodeString(buffer,GAZS_ZONE_SET_NAME_OFFSET ,
						 GAZS_ZONE_SET_NAME_LENGTH);

		     return true;
		}
	    }

        setStatus(5);
        return false;
	}

	/**
	 * Null until a successful unpack.
	 */
	public String getActiveZoneSetName() {
		return activeZoneSetName;
	}
}
