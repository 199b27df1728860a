/*
 * Fetches one page of the zones that belong to a named zone set. pack writes the set name length,
 * the name, a 1-byte start index and a requested count of 5, then recomputes the checksum. unpack
 * requires a reply of exactly 436 bytes that echoes the same set name and start index. It records
 * the end-of-data flag and then reads the 64-byte name from each 72-byte zone entry into zoneList.
 * The getters expose the names and the paging state after unpack.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.util.Vector;

public class UtilMsgGetZonesInAZoneSet extends UtilMsgConfig
{
	String			zoneSetName;
	byte   			startIndex;

        Vector zoneList = null;
        boolean endOfData = false;

	//for ZoneSet Name
	private static final int GZZS_ZONE_SET_NAME_LENGTH_OFFSET = 0; //1 byte, the number of characters..
	private static final int GZZS_ZONE_SET_NAME_OFFSET = GZZS_ZONE_SET_NAME_LENGTH_OFFSET + 4;

	/**
	 * Payload layout: name length at 0, name from 4 to 67, start index at 68, zone count at 69,
	 * end-of-data flag at 70, and the zone list from 72.
	 */
	private static final int GZZS_START_INDEX_OFFSET = GZZS_ZONE_SET_NAME_LENGTH_OFFSET + 68; //1 byte ...
	private static final int GZZS_NUMBER_OF_ZONES_OFFSET = GZZS_START_INDEX_OFFSET + 1;
	private static final int GZZS_END_OF_DATA_OFFSET = GZZS_START_INDEX_OFFSET + 2;

	private static final int GZZS_ZONE_LIST_OFFSET = GZZS_START_INDEX_OFFSET + 4;

	private static final int GZZS_STATUS_OFFSET = GZZS_ZONE_LIST_OFFSET + 435; //1 Byte.. 

	private static final int GZZS_ZONE_LENGTH = 72; //Actually 72 bytes 
	private static final int GZZS_ZONE_NAME_LENGTH = 64;

	/**
	 * The request length is 72, which covers the header up to the start of the zone list.
	 */
	private static final int GZZS_REQ_DATA_LENGTH = GZZS_ZONE_LENGTH;
	private static final int GZZS_RESP_DATA_LENGTH = 436;// for 5 entries

	private static final int GZZS_EXT_COMMAND = 772;

        private static final int MAX_ZONE_ENTRY_PER_UTIL_MSG = 5;

	public UtilMsgGetZonesInAZoneSet(UtilDestination dest, UtilEventListener inputListener, String zonesetName, byte startIx)
	{
		super(dest, inputListener, GZZS_REQ_DATA_LENGTH, GZZS_EXT_COMMAND);
		zoneSetName = zonesetName;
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
	 * The pack method for 'GET ZONES IN A ZONE SET'
	 */
	public boolean pack()
	{
		if (!super.pack())
			return false;
	
		int offset = getSendPayloadDataOffset();

		dataBuffer[offset + GZZS_ZONE_SET_NAME_LENGTH_OFFSET] = (byte)zoneSetName.length();
		UtilMessage.encodeString(zoneSetName, dataBuffer, offset+GZZS_ZONE_SET_NAME_OFFSET, GZZS_ZONE_NAME_LENGTH+1); 

		dataBuffer[offset + GZZS_START_INDEX_OFFSET] = startIndex;
		// Always asks for 5 zones, which is as many 72-byte entries as fit in the 436-byte reply.
		dataBuffer[offset + GZZS_NUMBER_OF_ZONES_OFFSET] = MAX_ZONE_ENTRY_PER_UTIL_MSG;

		encodeAndCalcCheckSum();
		return true;
	}

	/**
	 * The unpack method for 'GET ZONES IN A ZONE SET'
	 */
	public boolean unpack()
	{
		if (!super.unpack())
			return false;

		byte[] data = getResponsePayloadData();

		if(data != null)
		{
			if(data.length != GZZS_RESP_DATA_LENGTH)
			{
				setStatus(5);
				return false;
			}

			String inZSName;
			inZSName = UtilMessage.decodeString(data, GZZS_ZONE_SET_NAME_OFFSET, GZZS_ZONE_NAME_LENGTH);
			if(!inZSName.equals(zoneSetName))
			{
				setStatus(5);
				return false;
			}

			// Both sides are signed bytes promoted to int, so the comparison matches the raw byte
			// that pack wrote.
			if( startIndex != data[GZZS_START_INDEX_OFFSET])
			{
				setStatus(5);
				return false;
			}


			// Only the value 1 sets end of data; any other byte leaves it false.
			endOfData = (data[GZZS_END_OF_DATA_OFFSET] == 0x01);

			int numberOfZones = data[GZZS_NUMBER_OF_ZONES_OFFSET];
			// (436 - 72) / 72 = 5 in integer division, so a count above 5 is rejected. A negative
			// count byte passes this check and produces an empty list.
			if(numberOfZones > (data.length - GZZS_ZONE_LIST_OFFSET) / GZZS_ZONE_LENGTH)
			{
				setStatus(5);
				return false;
			}

			zoneList = new Vector();

			for(int i=0; i< numberOfZones; i++)
			{
				String zoneName;
				int defZoneProp;
				byte activeState;
 
				// Each entry holds a byte at its start, a byte at +4 and the name at +8; only the
				// name is kept. For example, entry 0's name is at 80 and entry 1's name is at 152.
				activeState = data[GZZS_ZONE_LIST_OFFSET+ i*GZZS_ZONE_LENGTH];
				defZoneProp = data[GZZS_ZONE_LIST_OFFSET+ i*GZZS_ZONE_LENGTH + 4];
				zoneName = UtilMessage.decodeString(data, GZZS_ZONE_LIST_OFFSET+ i*GZZS_ZONE_LENGTH + 8, GZZS_ZONE_NAME_LENGTH);
				zoneList.add(zoneName);
			}

			return true;
		}

		setStatus(5);
		return false;
	}


	public String getZone(int index)
	{
		// Returns null before unpack builds the list or for an index outside 0 to size-1.
		if(zoneList == null || index < 0 || index > zoneList.size()-1)
			return null;
		else
			return (String)zoneList.elementAt(index);
	}

	public int getNumberOfZones()
	{
		// zoneList is null until unpack passes its checks, so call this only after one does.
		return zoneList.size();
	}

	public String getZoneSetName()
	{
		return zoneSetName;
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
