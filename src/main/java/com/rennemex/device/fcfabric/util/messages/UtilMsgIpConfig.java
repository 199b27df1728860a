/*
 * Reads or writes the switch's IP settings through one class, with the command field choosing
 * which. The no-argument constructor starts as a set with no destination or listener, and the
 * two-argument one as a get with an empty request. setSetCommand and setGetCommand switch the
 * command and the declared payload length together. For a set, pack writes six 4-byte fields;
 * unpack decodes the same six fields from any returned payload and accepts a missing payload only
 * for a set. The address, mask, broadcast, gateway, BOOTP and ARP fields are filled by the setters
 * before a set or by unpack after a get.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UtilMsgIpConfig extends UtilMessage
{
	InetAddress 	address;
	int				mask;
	int				broadcast;
	InetAddress		gateway;
	int				useBootp;
	int				arpTimeout;

	private static final int IPC_NETWORK_ADDRESS_OFFSET = 0;
	private static final int IPC_NETWORK_MASK_OFFSET = IPC_NETWORK_ADDRESS_OFFSET + 4;
	private static final int IPC_NETWORK_BROADCAST_OFFSET = IPC_NETWORK_MASK_OFFSET + 4;
	private static final int IPC_GATEWAY_OFFSET = IPC_NETWORK_BROADCAST_OFFSET + 4;
	private static final int IPC_USE_BOOTP_OFFSET = IPC_GATEWAY_OFFSET + 4;
	private static final int IPC_ARP_TIMEOUT_OFFSET = IPC_USE_BOOTP_OFFSET + 4;
	private static final int IPC_REQ_DATA_LENGTH = 0;
	/**
	 * Six 4-byte fields at offsets 0, 4, 8, 12, 16 and 20 give 20 + 4 - 0 = 24 bytes for both the
	 * set payload and the reply.
	 */
	private static final int IPC_SET_DATA_LENGTH = IPC_ARP_TIMEOUT_OFFSET + 4 - IPC_NETWORK_ADDRESS_OFFSET;
	private static final int IPC_RESP_DATA_LENGTH = IPC_SET_DATA_LENGTH;
	private static final int IPC_REQ_COMMAND = 132;
	private static final int IPC_SET_COMMAND = 133;

	public UtilMsgIpConfig()
	{
		super(null, IPC_SET_COMMAND, null, IPC_SET_DATA_LENGTH);
	}

	public UtilMsgIpConfig(UtilDestination dest, UtilEventListener inputListener)
	{
		super(dest, IPC_REQ_COMMAND, inputListener, IPC_REQ_DATA_LENGTH);
	}

	public boolean setSetCommand()
	{
		// The payload length is switched to 24 along with the command, so the size matches the six
		// fields that pack writes for a set.
		command = IPC_SET_COMMAND;
		setDataLength(IPC_SET_DATA_LENGTH);
		return true;
	}

	public boolean setGetCommand()
	{
		command = IPC_REQ_COMMAND;
		// A get carries no payload, so its declared length goes back to 0.
		setDataLength(IPC_REQ_DATA_LENGTH);
		return true;
	}

	public boolean getIsSetCommand()
	{
		return (command == IPC_SET_COMMAND);
	}


	public boolean pack()
	{
		if (!super.pack())
			return false;

		// For a get, nothing is written after the superclass pack and no checksum is recomputed
		// here.
		if (command == IPC_SET_COMMAND)
		{
			int offset = getSendPayloadDataOffset();
			// The two addresses are converted to ints through inetToIp, while the mask and
			// broadcast are written as the ints held in the fields.
			UtilMessage.encodeInt(UtilMessage.inetToIp(address), dataBuffer, IPC_NETWORK_ADDRESS_OFFSET+offset);
			UtilMessage.encodeInt(mask, dataBuffer, IPC_NETWORK_MASK_OFFSET+offset);
			UtilMessage.encodeInt(broadcast, dataBuffer, IPC_NETWORK_BROADCAST_OFFSET+offset);
			UtilMessage.encodeInt(UtilMessage.inetToIp(gateway), dataBuffer, IPC_GATEWAY_OFFSET+offset);
			UtilMessage.encodeInt(useBootp, dataBuffer, IPC_USE_BOOTP_OFFSET+offset);
			UtilMessage.encodeInt(arpTimeout, dataBuffer, IPC_ARP_TIMEOUT_OFFSET+offset);
			encodeAndCalcCheckSum();
		}

		return true;
	}

	public boolean unpack()
	{
		if (!super.unpack())
			return false;

		byte[] data = getResponsePayloadData();
		if (data != null)
		{
			// The fields are read at the same offsets that pack writes, so a reply uses the set
			// layout.
			int ip = UtilMessage.decodeInt(data, IPC_NETWORK_ADDRESS_OFFSET);
			mask = UtilMessage.decodeInt(data, IPC_NETWORK_MASK_OFFSET);
			broadcast = UtilMessage.decodeInt(data, IPC_NETWORK_BROADCAST_OFFSET);
			int gatewayIp = UtilMessage.decodeInt(data, IPC_GATEWAY_OFFSET);
			useBootp = UtilMessage.decodeInt(data, IPC_USE_BOOTP_OFFSET);
			arpTimeout = UtilMessage.decodeInt(data, IPC_ARP_TIMEOUT_OFFSET);
			// ipConvert turns each int back into text for getByName to parse. If it throws,
			// address and gateway keep their earlier values while the numeric fields are already
			// updated, and unpack still returns true.
			try
			{
				address = InetAddress.getByName(UtilMessage.ipConvert(ip));
				gateway = InetAddress.getByName(UtilMessage.ipConvert(gatewayIp));
			}
			catch (UnknownHostException e)
			{
			}
			return true;
		}
		else
		{
			// a set command gets no payload back
			if (!getIsSetCommand())
			{
				setStatus(5);
				return false;
			}
		}

		// Reached only for a set that got no payload back; the fields keep the values that were
		// sent.
		return true;
	}

	public InetAddress getAddress()
	{
		return address;
	}

	public int getMask()
	{
		return mask;
	}

	public int getBroadcast()
	{
		return broadcast;
	}

	public InetAddress getGateway()
	{
		return gateway;
	}

	public int getUseBootp()
	{
		return useBootp;
	}

	public int getArpTimeout()
	{
		return arpTimeout;
	}

	public void setAddress(InetAddress input)
	{
		address = input;
	}

	public void setMask(int input)
	{
		mask = input;
	}

	public void setBroadcast(int input)
	{
		broadcast = input;
	}

	public void setGateway(InetAddress input)
	{
		gateway = input;
	}

	public void setUseBootp(int input)
	{
		useBootp = input;
	}

	public void setArpTimeout(int input)
	{
		arpTimeout = input;
	}

	public String toString()
	{
		String str;

		str = super.toString();

		str += new String
		(
			"IP CONFIG " + (getIsSetCommand() ? "SET" : "GET") + "\n"
			+ "address = " + (address != null ? address.getHostAddress() : "null") + "\n"
			+ "mask = " + Integer.toHexString(mask) + "\n"
			+ "broadcast = " + Integer.toHexString(broadcast) + "\n"
			+ "gateway = " + gateway + "\n"
			+ "useBootp = " + useBootp + "\n"
			+ "arpTimeout = " + arpTimeout + "\n"
		);
		return str;
	}
}
