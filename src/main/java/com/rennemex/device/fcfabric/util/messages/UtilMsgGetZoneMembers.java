/*
 * Fetches one page of the members of a named zone. pack writes the zone name length, the name, a
 * 2-byte start index and a requested count of 6 into the send payload, then recomputes the
 * checksum. unpack requires a reply of exactly 484 bytes that echoes the same zone name and start
 * index. It then turns each 12-byte member entry into a lowercase hex string, with the bytes
 * chosen by the entry's type byte. endOfData records the reply's flag byte at offset 72, and the
 * paging fields are read back through the getters.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.util.Vector;

/**
* The Util message class used to get the Zone Members. This can be used to read the members in a zone
*/
public class UtilMsgGetZoneMembers extends UtilMsgConfig
{
	String			zoneName;
	int   			startIndex;

        Vector memberList = null;
        boolean endOfData = false;

	private static final int GZM_ZONE_NAME_LENGTH_OFFSET = 0;
	private static final int GZM_ZONE_NAME_OFFSET = 4;
	private static final int GZM_START_INDEX_OFFSET = 68; //2 bytes
	private static final int GZM_NUMBER_OF_MEMBERS_OFFSET = 70; //1 byte
	private static final int GZM_STATUS_OFFSET = 71; //1 byte
	private static final int GZM_END_OF_DATA_OFFSET = 72; //1 byte
	private static final int GZM_MEMBER_LIST_OFFSET = 76; //12 bytes each member

	private static final int GZM_ZONE_NAME_LENGTH = 64;
	private static final int GZM_MEMBER_LENGTH = 12;
	private static final int GZM_MEMBER_DATA_LENGTH = 8;
	private static final int GZM_REQ_DATA_LENGTH = 76;
	private static final int GZM_RESP_DATA_LENGTH = 484;

	private static final int GZM_EXT_COMMAND = 773;

        private static final int MAX_ZONE_MEMBER_ENTRY_PER_UTIL_MSG = 6;

	//member types
	private static final int MEMBER_TYPE_N_PORT_NAME = 0x01;
	private static final int MEMBER_TYPE_DOMAIN_ID_PORT = 0x02;
	private static final int MEMBER_TYPE_N_PORT_ADDRESS_ID = 0x03;
	private static final int MEMBER_TYPE_NODE_NAME = 0x04;

	public UtilMsgGetZoneMembers(UtilDestination dest, UtilEventListener inputListener, String zoneNm, int startIx)
	{
		super(dest, inputListener, GZM_REQ_DATA_LENGTH, GZM_EXT_COMMAND);
		zoneName = zoneNm;
		startIndex = startIx;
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

	/**
	 * The pack method that implements the pack for GetZoneMembers for sending to the SBx
	 */
	public boolean pack()
	{
		if (!super.pack())
			return false;

		int offset = getSendPayloadDataOffset();
		// The length byte holds the Java string length; the cast keeps only its low 8 bits.
		dataBuffer[offset + GZM_ZONE_NAME_LENGTH_OFFSET] = (byte)zoneName.length();
		UtilMessage.encodeString(zoneName, dataBuffer, offset+GZM_ZONE_NAME_OFFSET, GZM_ZONE_NAME_LENGTH+1);
		UtilMessage.encodeShort(startIndex, dataBuffer, offset + GZM_START_INDEX_OFFSET);
		dataBuffer[offset + GZM_NUMBER_OF_MEMBERS_OFFSET] = MAX_ZONE_MEMBER_ENTRY_PER_UTIL_MSG;

		encodeAndCalcCheckSum();
		return true;
	}

	/**
	 * Unpack will process a message received from the SBx and then reformat in SW friendly format
	 */
	public boolean unpack()
	{
		if (!super.unpack())
			return false;

		byte[] data = getResponsePayloadData();

		if(data != null)
		{
			// Only an exact 484-byte payload is accepted; this fixes the room for the member list
			// at (484 - 76) / 12 = 34 entries.
			if(data.length != GZM_RESP_DATA_LENGTH)
			{
				setStatus(5);
				return false;
			}

			String inZName;
			inZName = UtilMessage.decodeString(data, GZM_ZONE_NAME_OFFSET, GZM_ZONE_NAME_LENGTH);
			// The reply must echo the requested zone name and start index; a mismatch is treated
			// like a malformed reply and sets status 5.
			if(!inZName.equals(zoneName))
			{
				setStatus(5);
				return false;
			}

			short inStartIdx = UtilMessage.decodeShort(data, GZM_START_INDEX_OFFSET);
			if( startIndex != inStartIdx )
			{
				setStatus(5);
				return false;
			}

			// Only the value 1 counts as end of data; any other byte leaves the flag false.
			endOfData = (data[GZM_END_OF_DATA_OFFSET] == 0x01);

			// The count byte is signed, so a negative count passes the check below and the loop
			// adds no members.
			int numberOfMembers = data[GZM_NUMBER_OF_MEMBERS_OFFSET];
			// With a 484-byte payload the limit is 34, so any count above 34 is rejected before
			// the loop indexes past the buffer.
			if(numberOfMembers > (data.length - GZM_MEMBER_LIST_OFFSET) / GZM_MEMBER_LENGTH)
			{
				setStatus(5);
				return false;
			}
				
			// The list is replaced on each unpack, so a second unpack discards the members from
			// the first.
			memberList = new Vector();
				
			for(int i=0; i< numberOfMembers; i++)
			{
				String memberName;
				// Entry i starts at 76 + 12*i; for example, entry 2 starts at byte 100, with its
				// type at 100 and its data from 104.
				int offset = GZM_MEMBER_LIST_OFFSET + (i * GZM_MEMBER_LENGTH);
				byte[] tempHolder;

				//the first byte of each entry is the member type
				switch(data[offset])
				{
					case MEMBER_TYPE_NODE_NAME:
					case MEMBER_TYPE_N_PORT_NAME:

						// Node and port names take the 8 bytes from entry offset 4, which gives a
						// 16-character hex string.
						tempHolder = new byte[GZM_MEMBER_DATA_LENGTH];
						UtilMessage.byteCopy(tempHolder, 0, data, offset + 4, GZM_MEMBER_DATA_LENGTH);
						memberName = byteArrayToStr(tempHolder);
						memberList.add(memberName);
						break;

					case MEMBER_TYPE_DOMAIN_ID_PORT:
						// The two bytes are entry byte 6 (the same as offset+6) followed by the
						// low 8 bits of the short decoded at entry offset 4, which gives a
						// 4-character hex string.
						tempHolder = new byte[GZM_MEMBER_DATA_LENGTH-6];
						tempHolder[0] = data[GZM_MEMBER_LIST_OFFSET + (i * GZM_MEMBER_LENGTH) + 6];
						tempHolder[1] = (byte)(UtilMessage.decodeShort(data, offset+4));

						memberName = byteArrayToStr(tempHolder);
						memberList.add(memberName);
						break;

					case MEMBER_TYPE_N_PORT_ADDRESS_ID:
						// These three bytes come from entry offset 5 onward, which gives a
						// 6-character hex string.
						tempHolder = new byte[GZM_MEMBER_DATA_LENGTH-5];
						UtilMessage.byteCopy(tempHolder, 0, data, offset + 5, GZM_MEMBER_DATA_LENGTH-5);
						memberName = byteArrayToStr(tempHolder);
						memberList.add(memberName);
						break;

					// An unknown type aborts the whole unpack with status 5, but memberList keeps
					// the entries added before it.
					default:
						setStatus(5);
						return false;
				}                 
			}
			return true;

		}
		else
		{
			setStatus(5);
			return false;
		}
	}

	/**
	 * Convert the byte array to string, since the Vector has to have the string
	 */
	private String byteArrayToStr(byte[] input)
	{
		// Each byte becomes two lowercase hex digits; for example, {0x0A, (byte)0xFF} becomes
		// "0aff".
		String out = new String();
		String temp;

		for(int i=0; i<input.length; i++)
		{
			int tEntry = input[i];

			if(tEntry < 0)
			{
				// Adding 256 maps a signed byte such as -1 to 255, so toHexString gives "ff"
				// rather than an 8-digit negative form.
				tEntry = 256 + tEntry;
			}

			temp = Integer.toHexString(tEntry);
			// Pads a single digit, so 0x0A becomes "0a" and each entry keeps a fixed width.
			while(temp.length() < 2)
			{
				temp = new String("0") + temp;
			}
			out = out + temp;
		}

		return out;
	}


	public String getMember(int index)
	{
		// Returns null before the list exists or for an index outside 0 to size-1.
		if(memberList == null || index < 0 || index > memberList.size()-1)
			return null;
		else
			return (String)memberList.elementAt(index);
	}

	public int getNumberOfMembers()
	{
		// memberList stays null until an unpack gets past the header checks, so call this only
		// after one does.
		return memberList.size();
	}

	public String getZoneName()
	{
		return zoneName;
	}

        public boolean getEndOfData()
        {
		return endOfData;
        }

	public int getStartIndex()
	{
		return startIndex;
	}
}
