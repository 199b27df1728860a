package com.rennemex.device.fcfabric.util.messages;

/**
* Generic Operator Logic test message for
* QlNucleus.  This one provides the methods and 
* the extended header sub messages.
* 
*/
public abstract class UtilMsgOLT extends UtilMessage {

	// the message class value needed
	protected static final int OLT_COMMAND = 0x31;

	/**
	 * four bytes for external command
	 */
	protected static final int EXT_COMMAND_OFFSET = 0;


	// the offset where the payload data starts
	protected static final int OLT_DATA_OFFSET = 4;

	// save the external command code
	int extCommand;

	/**
	 * This constructor is used for the method to
	 * override with our put data and other information
	 * 
	 * @param pDest
	 */
	public UtilMsgOLT(UtilDestination pDest, 
							UtilEventListener pListener,
							 int pDataLength, int extCmd) 
	{
		super(pDest, OLT_COMMAND, pListener,
				pDataLength);
		// save the external command
		extCommand = extCmd;
	}

	public int getExtCommand()
	{
		// this is the command code
		return(extCommand);
	}

	/**
	 * getSendPayloadDataOffset here is this class's override, which adds 4. Subtracting 4 points
	 * back at the extended header. For example, base offset 20 gives 24, so the extended command
	 * goes at 20-23 and subclass data starts at 24.
	 */
	public boolean pack()
	{
		boolean bRC = false;
		int PayloadOffset = -1;
        // call to base class to encode headers
		bRC = super.pack();
		if (bRC == false)
				return(bRC);

		// this is how we set the context in the message
		// I just want it to call the base class first
		// it will ensure its in place
		PayloadOffset = getSendPayloadDataOffset();

		// now adjust for extended header
		PayloadOffset -= OLT_DATA_OFFSET;

		// now set in the extended header stuff
		UtilMessage.encodeInt(extCommand, dataBuffer, PayloadOffset);

		// now put into the checksum
		encodeAndCalcCheckSum();
		return(true);
	}

	public boolean unpack()
	{
		// The checks below call super.getResponsePayloadData because this class's override strips
		// the 4-byte header they need to read.
		byte [] respPayload;

		// ok let the base class grab the payload and check errors
		if (super.unpack() == false)
		{
				// sorry an error, abort
				return(false);
		}
		// get the full payload including the extended header
		respPayload = super.getResponsePayloadData();

		// if we didn't get a payload, we really have a problem
		if ((respPayload == null) ||
				(respPayload.length < OLT_DATA_OFFSET))
		{
			// sorry a failure
			setStatus(5);
			// A payload under 4 bytes cannot hold the extended command word.
			return(false);
		}
		// the values better matchup or its bad too
		if (UtilMessage.decodeInt(respPayload, EXT_COMMAND_OFFSET) != 
				extCommand)
		{
			// it failed on the extended header
			setStatus(5);
			// The response must echo the same extended command that was sent.
			return(false);
		}

		// everything looked good
		return(true);
	}

	/**
	 * Adds room for the header: a 16-byte subclass payload becomes 20.
	 */
	void setDataLength(int dataLen)
	{
		// modify to add the extended message length
			super.setDataLength(dataLen + OLT_DATA_OFFSET);
	}

	/**
	 * Returns a copy without the 4-byte header, so subclass offsets count from the first data
	 * byte. A 20-byte payload yields 16 bytes. A mismatched echo sets status 5 and returns null.
	 */
	public byte [] getResponsePayloadData()
	{
		byte [] midPayload = null;
		byte [] dstPayload = null;
		int i = 0;

		// get the full payload
		midPayload = super.getResponsePayloadData();
		if (midPayload != null)
		{
			// check and see if it's the right command
		   if (UtilMessage.decodeInt(midPayload, EXT_COMMAND_OFFSET) != 
				extCommand)
			{
				// it failed on the extended header
				setStatus(5);
				return(null);
			}
			// we need to snip off the extended header
			dstPayload = new byte[midPayload.length - OLT_DATA_OFFSET];
			for (i=0; i < dstPayload.length;i++)
			{
				 // i is already the offset
				dstPayload[i] = midPayload[i + OLT_DATA_OFFSET];
			}
			// return what we got
			return(dstPayload);
		}
		// nothing to give them
		return(null);
	}

	/**
	 * This converts the base class offset into the offset
	 * which is used in this class for OLT messages. You
	 * call this function to get the offset in the data buffer
	 * that you can then use to set the payload info in the message
	 * before sending down the wire to the device
	 * @return
	 */
	public int getSendPayloadDataOffset()
	{
		// a compensating factor for OLT messages
		// first call the base class to find it
		int newOffset = super.getSendPayloadDataOffset();
		// if we got a -1 though, it's a loser
		if (newOffset != -1)
		{
			// compensate the offset for the olt header 
			newOffset += OLT_DATA_OFFSET;
		}
		// A -1 is passed through unchanged so callers can still test for it.
		return(newOffset);
	}

	public String toString()
	{
		String buff = super.toString();
		buff += new String("OLT MESSAGE: extCmd=" + extCommand);
		return(buff);
	}

}
