/*
 * Builds and reads a command-50 message that sets, fetches or saves a trap configuration, using
 * the UtilMessage base for framing. The first constructor prepares a set with the enable flag,
 * sample interval, address, per-trap rising and falling thresholds and enable bytes. The second
 * prepares a get or a save, each carrying only the 4-byte subcommand. pack writes the subcommand,
 * adds the full 308-byte layout for a set, then checksums. unpack decodes a get response back into
 * the same fields. setSetCommand and setGetCommand switch the subcommand and data length, so call
 * them before pack.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgTrapConfig extends UtilMessage {

	// request data members
	boolean trapsEnabled;
	int sampleInterval;
	int fcAddress;
	int[] risingThresholds;
	int[] fallingThresholds;
	byte[] enableArray;

	int numberOfTraps;
	
	public static final int NUMBER_OF_TRAPS = 32;

	private static final int TC_COMMAND							= 50;
	
	private static final int TC_SET_COMMAND						= 4;
	private static final int TC_REQ_COMMAND						= 1;
	private static final int TC_SAVE_COMMAND					= 5;
	
	private static final int TC_EXT_COMMAND_OFFSET				= 0;
	private static final int TC_NUMBER_OF_TRAPS_OFFSET			= 4;
	private static final int TC_TRAPS_ENABLED_OFFSET			= 8;
	private static final int TC_UTIL_VERSION_NUMBER_OFFSET		= 9;		
	private static final int TC_SAMPLE_INTERVAL_OFFSET			= 12;	
	private static final int TC_FCADDRESS_OFFSET				= 16;	
	/**
	 * Rising starts at 20 and falling at 148, leaving 128 bytes, room for 32 four-byte thresholds.
	 * The enable bytes start at 276 (148 + 128), and 276 + 32 gives the 308 total.
	 */
	private static final int TC_RISING_THRESHOLD_OFFSET			= 20;
	private static final int TC_FALLING_THRESHOLD_OFFSET		= 148;
	private static final int TC_ENABLE_ARRAY_OFFSET				= 276;

	private static final int TC_REQ_DATA_LENGTH					= 4;
	private static final int TC_REQ_RESP_DATA_LENGTH			= 308;

	private static final int TC_SAVE_DATA_LENGTH				= 4;
	private static final int TC_SET_DATA_LENGTH					= 308;
	
	int extCommand;
	
	// set config constructor
	public UtilMsgTrapConfig(UtilDestination 	destination,
								UtilEventListener	listener,
								boolean				trapsEnabled,
								int					sampleInterval,
								int					fcAddress,
								int[] risingThresholds,
								int[] fallingThresholds,
								byte[] enableArray) {
 		super(destination, TC_COMMAND, listener, TC_SET_DATA_LENGTH);
 		this.extCommand = TC_SET_COMMAND;
 		
 		// The trap count comes from the rising array, so a null rising array throws here.
 		this.numberOfTraps = risingThresholds.length;
 		this.trapsEnabled = trapsEnabled;
 		this.sampleInterval = sampleInterval;
 		this.fcAddress = fcAddress;
 		this.risingThresholds = risingThresholds;
 		this.fallingThresholds = fallingThresholds;
 		this.enableArray = enableArray;
	}
	
	// get or save config constructor
	public UtilMsgTrapConfig(UtilDestination 	destination,
										UtilEventListener	listener,
										boolean				getCommand) {

 		// A get or a save sends only the subcommand int, so both lengths are 4.
 		super(destination, TC_COMMAND, listener, getCommand?TC_REQ_DATA_LENGTH:TC_SAVE_DATA_LENGTH);
 		
 		if (getCommand)
 			this.extCommand = TC_REQ_COMMAND;
 		else
 			this.extCommand = TC_SAVE_COMMAND;

	}

	/**
	 * The payload fields are left as they are, so a configuration decoded by a get can be packed
	 * back as a set.
	 */
	public boolean setSetCommand () {
		this.extCommand = TC_SET_COMMAND;		
		setDataLength(TC_SET_DATA_LENGTH);
		
		return true;
	}
		
	public boolean setGetCommand () {
		this.extCommand = TC_REQ_COMMAND;		
		setDataLength(TC_REQ_DATA_LENGTH);
		
		return true;
	}
		
	public boolean getIsSetCommand () {
		return (this.extCommand == TC_SET_COMMAND);
	}
		
	public boolean getIsSaveCommand () {
		return (this.extCommand == TC_SAVE_COMMAND);
	}
		
	public boolean pack () {

		if (!(super.pack())) {
			return false;
		}

		int base		= getSendPayloadDataOffset(); 

		encodeInt(this.extCommand, dataBuffer, base + TC_EXT_COMMAND_OFFSET);
		
		if (extCommand == TC_SET_COMMAND) {

			dataBuffer[base + TC_TRAPS_ENABLED_OFFSET] = (this.trapsEnabled)?(byte)0x01:(byte)0x00;
			// The version byte is always written as 1 for a set.
			dataBuffer[base + TC_UTIL_VERSION_NUMBER_OFFSET] = 1;	

			encodeInt(this.sampleInterval, dataBuffer, base + TC_SAMPLE_INTERVAL_OFFSET);
			encodeInt(this.fcAddress, dataBuffer, base + TC_FCADDRESS_OFFSET);
			
			encodeIntArray(this.risingThresholds, dataBuffer, base + TC_RISING_THRESHOLD_OFFSET);
			encodeIntArray(this.fallingThresholds, dataBuffer, base + TC_FALLING_THRESHOLD_OFFSET);
			// Exactly 32 enable bytes are copied, whatever the count passed to the constructor.
			byteCopy(dataBuffer, base + TC_ENABLE_ARRAY_OFFSET, this.enableArray,0 , 32);
			}

		// The checksum is computed only after every payload byte is in place.
		encodeAndCalcCheckSum();
		
		return true;
	}
	
	public boolean unpack () {
	
		if (!(super.unpack())) {
			return false;
		}

		// Set and save replies are checked only by the base class.
		if (this.extCommand == TC_REQ_COMMAND) {
			byte[] response = getResponsePayloadData();
	
			if (response == null) {
				setStatus(5);
				return false;
				}

			// The whole 308-byte layout must be present before any offset is read.
			if (response.length < TC_REQ_RESP_DATA_LENGTH) {
				setStatus(5);
				return false;
				}
 
			// The reply must echo the get subcommand, or it fails with status 5.
			if (decodeInt(response, TC_EXT_COMMAND_OFFSET) != this.extCommand) {
				setStatus(5);
				return false;

			} 

			// The count is one signed byte, accepted only from 0 to 32; a count of 0 yields empty
			// arrays.
			int trapCount = response[TC_NUMBER_OF_TRAPS_OFFSET];
			if (trapCount < 0 || trapCount > NUMBER_OF_TRAPS) {
				setStatus(5);
				return false;
			}

			this.numberOfTraps = trapCount;
			this.trapsEnabled = (response[TC_TRAPS_ENABLED_OFFSET] != 0);
			this.sampleInterval = decodeInt(response, TC_SAMPLE_INTERVAL_OFFSET);
			this.fcAddress = decodeInt(response, TC_FCADDRESS_OFFSET);
			
			this.risingThresholds = new int[this.numberOfTraps];
			decodeIntArray(this.risingThresholds, response, TC_RISING_THRESHOLD_OFFSET);
			
			this.fallingThresholds = new int[this.numberOfTraps];
			decodeIntArray(this.fallingThresholds, response, TC_FALLING_THRESHOLD_OFFSET);
			
			this.enableArray = new byte[this.numberOfTraps];
			// Only as many enable bytes as the reported count are copied.
			byteCopy(this.enableArray, 0, response, TC_ENABLE_ARRAY_OFFSET, this.numberOfTraps);
		}
		
		return true;
	}
	
	public int getNumberOfTraps(){
		return this.numberOfTraps;
	}

	public boolean getTrapsEnabled(){
		return this.trapsEnabled;
	}

	public int getSampleInterval(){
		return this.sampleInterval;
	}

	public int getFcAddress(){
		return this.fcAddress;
	}

	/**
	 * The stored array itself is returned, so changes made by the caller affect this message.
	 */
	public int[] getRisingThresholds(){
		return this.risingThresholds;
	}

	public int[] getFallingThresholds(){
		return this.fallingThresholds;
	}

	public byte[] getEnableArray(){
		return this.enableArray;
	}
	
	public String toString() {
		String returnString;

		returnString = super.toString();

		returnString += (new String( "Trace config\n"));

		return returnString;
	}
}
