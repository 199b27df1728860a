/*
 * Fetches one page of zone set names. pack writes a 1-byte start index and a requested count of 6,
 * then recomputes the checksum. unpack checks that the reply echoes the start index and is exactly
 * 440 bytes long. It then walks the 72-byte entries and keeps only each entry's 64-byte name in
 * zoneSetList. endOfData starts true and unpack never changes it.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.util.Vector;

public class UtilMsgGetZoneSetList extends UtilMsgConfig
{
	byte  			startIndex;

        Vector zoneSetList = null;
        boolean endOfData = true;

	private static final int GZSL_START_INDEX_OFFSET = 0;

	private static final int GZSL_NUMBER_OF_SETS_OFFSET = GZSL_START_INDEX_OFFSET + 1;
	private static final int GZSL_END_OF_DATA = GZSL_START_INDEX_OFFSET + 2; //not used in this case

	/**
	 * The list starts 4 bytes in, after the start index, the count and the unread end-of-data
	 * byte.
	 */
	private static final int GZSL_ZONE_SET_LIST_OFFSET = GZSL_START_INDEX_OFFSET + 4; //4 Bytes

	private static final int GZSL_ZONE_SET_LENGTH =  72;
	private static final int GZSL_ZONE_SET_NAME_LENGTH = 64;

	private static final int GZSL_REQ_DATA_LENGTH = 4;
	private static final int GZSL_RESP_DATA_LENGTH = 440;	//for 6 entries

	private static final int GZSL_EXT_COMMAND = 771;
        private static final int MAX_ZONE_SET_ENTRY_PER_UTIL_MSG = 6;

	public UtilMsgGetZoneSetList(UtilDestination dest, UtilEventListener inputListener, byte startIx)
	{
		super(dest, inputListener, GZSL_REQ_DATA_LENGTH, GZSL_EXT_COMMAND);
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
	 * The pack method for 'GET ZONE SET LIST'
	 */
	public boolean pack()
	{
		if (!super.pack())
			return false;

		int offset = getSendPayloadDataOffset();
		dataBuffer[offset + GZSL_START_INDEX_OFFSET] = startIndex; 
		dataBuffer[offset + GZSL_NUMBER_OF_SETS_OFFSET] = MAX_ZONE_SET_ENTRY_PER_UTIL_MSG; // fix size

		encodeAndCalcCheckSum();
		return true;
	}

	/**
	 * The unpack method for 'GET ZONE SET LIST'
	 */
	public boolean unpack()
	{
		if (!super.unpack())
			return false;

		byte[] data = getResponsePayloadData();

		if(data != null)
		{
			// The echoed start index is compared before the length; both failures set status 5.
			short inStartIdx = data[GZSL_START_INDEX_OFFSET];
			if( startIndex != inStartIdx )
			{
				setStatus(5);
				return false;
			}

			if(data.length != GZSL_RESP_DATA_LENGTH)
			{
				setStatus(5);
				return false;
			}

			int numberOfSets = data[GZSL_NUMBER_OF_SETS_OFFSET];
			// With the fixed 440-byte payload the limit is (440 - 4) / 72 = 6 entries, so a count
			// above 6 is rejected before the loop indexes past the buffer.
			if(numberOfSets > (data.length - GZSL_ZONE_SET_LIST_OFFSET) / GZSL_ZONE_SET_LENGTH)
			{
				setStatus(5);
				return false;
			}

			// The list is rebuilt on each successful pass, so earlier results are dropped.
			zoneSetList = new Vector();

			for(int i=0; i< numberOfSets; i++)
			{
				String zoneSetName;
				int defZoneProp;
				byte activeState;
 
				// Each entry holds a 4-byte int at its start, a byte at +4 and the name at +8;
				// only the name reaches the list. For example, entry 1 has its name at 4 + 72 + 8
				// = 84.
				defZoneProp = UtilMessage.decodeInt(data, GZSL_ZONE_SET_LIST_OFFSET+ i*GZSL_ZONE_SET_LENGTH);
				activeState = data[GZSL_ZONE_SET_LIST_OFFSET+ i*GZSL_ZONE_SET_LENGTH + 4];			
				zoneSetName = UtilMessage.decodeString(data, GZSL_ZONE_SET_LIST_OFFSET+ i*GZSL_ZONE_SET_LENGTH + 8, GZSL_ZONE_SET_NAME_LENGTH);

				zoneSetList.add(zoneSetName);
			}

			return true;
		}

		setStatus(5);
		return false;
	}



	public String getZoneSet(int index)
	{
		// Returns null before unpack builds the list or for an index outside 0 to size-1.
		if(zoneSetList == null || index < 0 || index > zoneSetList.size()-1)
			return null;
		else
			return (String)zoneSetList.elementAt(index);
	}

	public int getNumberOfZoneSets()
	{
		// zoneSetList is null until unpack passes its checks, so call this only after one does.
		return zoneSetList.size();
	}
	      
	public boolean getEndOfData()
	{
		return endOfData;
	}

	public int getStartIndex()
	{
		// startIndex is a signed byte, so a value sent as above 127 reads back negative here.
		return startIndex;
	}
}
