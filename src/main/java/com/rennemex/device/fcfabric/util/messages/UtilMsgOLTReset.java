package com.rennemex.device.fcfabric.util.messages;

/**
 * Command to reset the OLT.
 */
public class UtilMsgOLTReset extends UtilMsgOLT {

	// really no payload data
	private static final int DATA_OFFSET = OLT_DATA_OFFSET + 0;
	/**
	 * Once setDataLength adds the header, the message carries only the 4-byte extended command.
	 */
	private static final int DATA_LENGTH = 0;

	// a reset is command 0x08
	private static final int EXT_COMMAND = 0x08;

	/**
	 * Standard creation constructor used for building
	 * statically before a call down the wire
	 * @param Dest
	 * @param Listener
	 */
	public UtilMsgOLTReset(UtilDestination Dest,
			UtilEventListener Listener)
	{
		// base class will setup the overhead for us
		super(Dest, Listener, DATA_LENGTH,
				EXT_COMMAND);

		// nothing more to it really
	}

	/**
	 * This constructor builds the message without
	 * a destination or listener
	 */
	public UtilMsgOLTReset()
	{
		// use the super
		super(null, null, DATA_LENGTH,
				EXT_COMMAND);
		// nothing more to it really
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
	 * The base class will do most of this
	 *
	 */
	public boolean pack()
	{
		// Restores 0x08 if extCommand was cleared after construction. The base pack writes
		// whatever value extCommand holds.
		boolean bRC = false;
        // set the reset operation
		if (extCommand == 0)
		{
			extCommand = EXT_COMMAND;
		}
		// save the data 
		setDataLength(DATA_LENGTH);
        // call to base class to encode headers
		bRC = super.pack();
		// The data length must be set before super.pack, which encodes the headers. If super.pack
		// fails, nothing more is written.
		if (bRC == false)
				return(bRC);

		// no payload fields to encode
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

	public String toString()
	{
		String buff = super.toString();
		buff += new String("OLT RESET LOG: ");
		return(buff);
	}

}
