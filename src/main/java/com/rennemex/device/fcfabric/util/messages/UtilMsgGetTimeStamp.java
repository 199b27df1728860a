/*
 * Requests a 4-byte time stamp with an empty request payload. unpack defers to the superclass and
 * then decodes the first four payload bytes as an int. A missing or short payload sets status 5
 * and returns false, leaving timestamp at its previous value, which is 0 if nothing was ever
 * decoded.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgGetTimeStamp extends UtilMessage
{
	int timestamp;

	static final int UM_GTS_TIME_STAMP_OFFSET = 0;
	protected static final int UM_GTS_COMMAND = 53;
	protected static final int UM_MW_REQ_DATA_LENGTH = 0;
	protected static final int UM_MW_RESP_DATA_LENGTH = 4;

	public UtilMsgGetTimeStamp(UtilDestination dest, UtilEventListener inputListener)
	{
		super(dest, UM_GTS_COMMAND, inputListener, UM_MW_REQ_DATA_LENGTH);
	}

	public boolean getIsSetCommand()
	{
		return false;
	}

	public boolean setGetCommand()
	{
		return true;
	}

	public boolean setSetCommand()
	{
		return false;
	}

	public boolean pack()
	{
		if (!super.pack())
			return false;
		return true;
	}

	public boolean unpack()
	{
		if (!super.unpack())
			return false;

		byte[] data = getResponsePayloadData();
		if (data != null)
		{
			// Longer payloads are accepted; only the first 4 bytes are read.
			if (data.length < UM_MW_RESP_DATA_LENGTH)
			{
				setStatus(5);
				return false;
			}

			timestamp = UtilMessage.decodeInt(data, UM_GTS_TIME_STAMP_OFFSET);
			return true;
		}
		setStatus(5);
		return false;
	}

	public int getTimeStamp()
	{
		return timestamp;
	}
}
