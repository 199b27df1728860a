package com.rennemex.device.fcfabric.util.messages;

/**
 * Arbitrated loop test start message for the OLT.
 */
public class UtilMsgOLTStart extends UtilMsgOLT {

	// the offsets in the payload to the
	// parameters for the message
	private static final int PORT_NUM_OFFSET = 0;
	/**
	 * Payload layout: four single bytes at 0-3, then three 4-byte ints at 4, 8 and 12.
	 */
	private static final int SPECIAL_LEN_OFFSET = PORT_NUM_OFFSET + 1;
	private static final int SPECIAL_PATTERN_OFFSET = SPECIAL_LEN_OFFSET + 1;
	private static final int STOP_ON_ERROR_OFFSET = SPECIAL_PATTERN_OFFSET + 1;
	private static final int LEN_OFFSET = STOP_ON_ERROR_OFFSET + 1;
	private static final int PATTERN_OFFSET = LEN_OFFSET + 4;
	private static final int TEST_COUNT_OFFSET = PATTERN_OFFSET + 4;

	// where the payload data starts and how long it is
	private static final int DATA_OFFSET = OLT_DATA_OFFSET + 0;
	/**
	 * 12 + 4 gives 16 data bytes, and setDataLength adds the 4-byte header for 20 in total.
	 */
	private static final int DATA_LENGTH = TEST_COUNT_OFFSET + 4; 

	// a arbitrated loop start test is command 0x0d
	private static final int EXT_COMMAND = 0x0d;
	private int portNumber;
	/**
	 * These defaults are sent unless a setter runs: special length 0, special pattern 1, stop on
	 * error on, length 2048, pattern 0xff and 100 passes.
	 */
	private int specialLength = 0;
	private int specialPattern = 1;
	private int stopOnError = 1;
	private int length = 2048;
	private int pattern = 0xff;
	private int testCount = 100;

	/**
	 * Standard creation constructor used for building
	 * statically before a call down the wire
	 * @param Dest
	 * @param Listener
	 */
	public UtilMsgOLTStart(UtilDestination Dest,
			UtilEventListener Listener)
	{
		// the superclass will prep it all up for us
		super(Dest, Listener, DATA_LENGTH,
				EXT_COMMAND);
	}

	/**
	 * This constructor builds the message without
	 * a destination or listener
	 */
	public UtilMsgOLTStart()
	{
		// the superclass will prep it all up for us
		super(null, null, DATA_LENGTH,
				EXT_COMMAND);
	}

	/**
	 * The destination object must be told that its a set or a get
	 *
	 */
	public boolean setSetCommand()
	{
		// this is a request
		return(true);
	}

	/**
	 * The destination object must be told that its a set or a get
	 *
	 */
	public boolean setGetCommand()
	{
		// this is not a get
		return(false);
	}

	/**
	 * This tells the caller this is a set or a get
	 */
	public boolean getIsSetCommand()
	{
		// this is set
		return(true);
	}

	/**
	 * The parent class will do most of this
	 *
	 */
	public boolean pack()
	{
		boolean bRC = false;
        // set the start operation
		if (extCommand == 0)
		{
			// Restores 0x0d if extCommand was cleared. The base pack encodes whatever value it
			// holds.
			extCommand = EXT_COMMAND;
		}
		// save the data 
		setDataLength(DATA_LENGTH);
        // call to base class to encode headers
		bRC = super.pack();
		if (bRC == false)
				return(bRC);

		// get the buffer
		int payloadOffset = getSendPayloadDataOffset();

		// the first values are single bytes
		this.dataBuffer[payloadOffset + PORT_NUM_OFFSET] =
				(byte) this.portNumber;
		// The byte fields keep only the low 8 bits, so a port number of 300 is sent as 44.
		this.dataBuffer[payloadOffset + SPECIAL_LEN_OFFSET] = 
			(byte) this.specialLength;
		this.dataBuffer[payloadOffset + SPECIAL_PATTERN_OFFSET] =
			(byte) this.specialPattern;
		this.dataBuffer[payloadOffset + STOP_ON_ERROR_OFFSET] =
			(byte) this.stopOnError;

	   
		// The int fields are written by encodeInt as full 4-byte words.
		UtilMessage.encodeInt(this.length, dataBuffer,  
				(payloadOffset + LEN_OFFSET));

		UtilMessage.encodeInt(this.pattern, dataBuffer,  
				(payloadOffset + PATTERN_OFFSET));

		UtilMessage.encodeInt(this.testCount, dataBuffer,  
				(payloadOffset + TEST_COUNT_OFFSET));

		// encode everything, we are open
		// now put into the checksum
		encodeAndCalcCheckSum();

		// all set, ready to rock
		return(true);
	}

	/**
	 * There really isn't much to do here, it
	 * failed or it didn't.
	 */
	public boolean unpack()
	{
		// ok let the base class grab the payload and check errors
		if (super.unpack() == false)
		{
			// sorry an error, abort
			return(false);
		}
		// it went well
		return(true);
	}

	/**
	 * Get the port number for this request
	 * 
	 * @return
	 */
	public int getPortNumber() {
		return(this.portNumber);
	}

	/**
	 * Set the port number for the test
	 * 
	 * @param portNumber
	 */
	public void setPortNumber(int portNumber) {
		// Only the low 8 bits reach the wire.
		this.portNumber = portNumber;
	}

	/**
	 * This method sets the flag so if an error occurs the code
	 * will abort the test and just stop
	 * 
	 * @param stopOnError
	 */
	public void setStopOnError(boolean stopOnError) {
		// Stored as 1 or 0 because it goes out as a single byte. The getter returns true only for
		// 1.
		this.stopOnError = stopOnError ? 1: 0;
	}

	/**
	 * This method gets the stop on error flag
	 * 
	 * @return
	 */
	public boolean getStopOnError() {
		return this.stopOnError == 1; 
	}

	/**
	 * Set the length for the loop test
	 * 
	 * @param length
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return this.length;
	}

	/**
	 * THe number of times to do the test pattern
	 * 
	 * @param testCount
	 */
	public void setTestCount(int testCount) {
		this.testCount = testCount;

	}

	public int getTestCount() {
		return testCount;
	}

	public void setPattern(int pattern) {
		this.pattern = pattern;

	}

	public int getPattern() {
		return this.pattern;
	}

	public String toString()
	{
		String buff = super.toString();
		buff += new String("OLT START ARB LOOP TEST: portNumber=" + Integer.toString(this.portNumber));
		return(buff);
	}
}
