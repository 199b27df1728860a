/*
 * Reads the fabric's unzoned-communication setting and maps it to a visibility code. The request
 * is empty, so pack only recomputes the checksum. unpack needs exactly a 4-byte payload: a first
 * byte of 1 gives 0 and anything else gives 1. Any other outcome sets status 5, and visibility
 * stays -1 until a successful unpack.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgGetZoningConfig extends UtilMsgConfig
{
	int visibility = -1;
	private static final int ZC_UNZONED_COMM_OFFSET = 0;
	private static final int ZC_REQ_DATA_LENGTH = 0;
	private static final int ZC_RESP_DATA_LENGTH = 4;
	private static final int ZC_GET_EXT_COMMAND = 813;

	public UtilMsgGetZoningConfig(UtilDestination dest, UtilEventListener inputListener)
	{
		super(dest, inputListener, ZC_REQ_DATA_LENGTH, ZC_GET_EXT_COMMAND);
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
		encodeAndCalcCheckSum();
		return true;
	}

	public boolean unpack()
	{
		if (!super.unpack())
			return false;

		byte[] data = getResponsePayloadData();
		if (data != null)
		{
			// Only the first of the four bytes is consulted.
			if (data.length == 4)
			{
				// unzoned communication enabled means visible (0), otherwise invisible (1)
				if (data[0] == 0x01) 
					visibility = 0;
				else
					visibility = 1;

				return true;
			}
		}
		setStatus(5);
		return false;
	}

	public int getZoneVisibility()
	{
		return visibility;
	}
}
