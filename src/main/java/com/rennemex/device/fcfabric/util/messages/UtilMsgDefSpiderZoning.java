package com.rennemex.device.fcfabric.util.messages;

/**
 * Sets the default spider zoning. Unpack success and command success are reported separately, the
 * latter through statusGood().
 */
public class UtilMsgDefSpiderZoning extends UtilMsgConfig {

	/**
       * Sets the default spider zoning on the switch (extended command 0x0317).
       *
       * The request carries 4 bytes of data. In the response, byte 3 holds
       * the status of the operation, 0 meaning success.
       */

    	public static final int DEF_SPIDER_ZONING_EXT_CMD = 0x0317;

    	public static final int RESERVED_OFFSET		= 0;
    	/**
    	 * The status byte is the last of the 4 data bytes (offset 3), which is why DATA_LEN is 4.
    	 */
    	public static final int STATUS_OFFSET		= RESERVED_OFFSET	+ 3;
    	public static final int DATA_LEN			= STATUS_OFFSET	+ 1;

    	// flag to indicate a good or bad status return
    	private boolean status = false;

	/**
          * Message Constructor for UtilMsgDefSpiderZoning object class.
          *
          * @param destination where the message is going
          * @param listener callback listener registered for this message
	 */
	public UtilMsgDefSpiderZoning (UtilDestination destination, UtilEventListener listener) {

	    super(destination, listener, DATA_LEN, DEF_SPIDER_ZONING_EXT_CMD);
	}

	/**
	 * Used to set the internal format of this class to a set command.
	 */
	public boolean setSetCommand() {

	    return true;
	}

	/**
	 * Used to set the internal format of this class to a get command.
	 */
	public boolean setGetCommand() {

	    return false;
	}

	/**
	 * Used to check if this class represents a set command.
	 * @return if this class represents a set command.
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

	    // must make sure UtilMessage.pack is called because it
	    // sets up the packet
	    if (!super.pack()) {
		return false;
	    }

	    // No payload fields are written here, so the 4 request bytes go out as super.pack() left
	    // them.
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

        // unpack() returns true whenever getStatus() is 3, even with a null payload or a nonzero
        // status byte. statusGood() carries the switch's result and stays false when the payload
        // is null.
        if( getStatus() == 3) {
	    	byte buffer[] = getResponsePayloadData();
	    	if(buffer != null) {
	    		status  = buffer[STATUS_OFFSET] == 0? true : false;
	    	}
        } else {
        	return false;
        }

	    return true;
	}

	/**
	 * Reports if setting the def spider zoning was successful or has failed.
	 *
	 * @return true if this command against the switch was successful
	 */
	public boolean statusGood(){

		return status;
	}
}
