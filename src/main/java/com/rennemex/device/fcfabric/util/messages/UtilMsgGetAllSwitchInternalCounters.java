/*
 * Requests a block of switch counters and decodes the reply into an int array whose size comes
 * from two header bytes. The request payload is empty, so pack only defers to the superclass.
 * unpack runs the superclass unpack, reads the ASIC count and the ports-per-ASIC from the first
 * two bytes, and derives the expected counter count. It accepts the payload only if its length
 * matches that count exactly; otherwise it sets status 5 and returns false. The getters and
 * toString read the decoded fields, so they hold real values only after a successful unpack.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgGetAllSwitchInternalCounters extends UtilMsgConfig
{
	int numberofAsics,
	portsPerAsics,
	numberOfCounters;

	int[] counters = null;

	private static final int GC_NUMBER_OF_S4_OFFSET = 0;
	private static final int GC_PORTS_PER_S4_OFFSET = 1;
	private static final int GC_COUNTERS_OFFSET = 4;
	private static final int GC_REQ_DATA_LENGTH = 0;
	private static final int GC_EXT_COMMAND = 96;


	public UtilMsgGetAllSwitchInternalCounters(UtilDestination dest, UtilEventListener inputListener)
	{
		super(dest, inputListener, GC_REQ_DATA_LENGTH, GC_EXT_COMMAND);
	}

	public boolean setSetCommand()
	{
		return false;
	}

	public boolean setGetCommand()
	{
		return true;
	}

	public boolean getIsSetCommand()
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
			// Java bytes are signed, so a header byte above 127 is read here as a negative count.
			numberofAsics = (int)data[GC_NUMBER_OF_S4_OFFSET];
			portsPerAsics = (int)data[GC_PORTS_PER_S4_OFFSET];
			// 3 switch-wide counters, plus 3 per ASIC and 2 per port
			numberOfCounters = 3 +
				(numberofAsics * (3 +
				(portsPerAsics * 2)));

			// Worked example: 2 ASICs with 4 ports each gives 3 + 2*(3+8) = 25 counters, so the
			// payload must be exactly 4 + 25*4 = 104 bytes; any other length falls through to
			// status 5.
			if (data.length == GC_COUNTERS_OFFSET + numberOfCounters*4)
			{
				counters = new int[numberOfCounters];
				for (int c=0; c<numberOfCounters; c++)
					counters[c] = UtilMessage.decodeInt(data, GC_COUNTERS_OFFSET+(c*4));
				return true;
			}
		}

		setStatus(5);
		return false;
	}

	public int getNumberOfAsics()
	{
		return numberofAsics;
	}

	public int getPortsPerAsic()
	{
		return portsPerAsics;
	}

	public int getNumberOfCounters()
	{
		return numberOfCounters;
	}

	public int getCounters(int index)
	{
		// Returns -1 both before a successful unpack and for an out-of-range index, so a caller
		// cannot tell that case from a counter whose value is -1.
		if (counters == null || index < 0 || index >= numberOfCounters)
			return -1;
		else
			return counters[index];
	}

	public int[] getCounterArrayCopy()
	{
		// counters is null until a successful unpack, so call this only after one.
		int[] copy = new int[counters.length];
		System.arraycopy(counters, 0, copy, 0, counters.length);
		return copy;
	}

	public String toString()
	{
		String str;

		str = super.toString();

		str += new String
			("GET ALL COUNTERS\n"
			+"numberofAsics = "+numberofAsics+"\n"
			+"portsPerAsics = "+portsPerAsics+"\n"
			+"numberOfCounters = "+numberOfCounters+"\n");

		str += new String("Counters = ");

		// Reads counters directly; none are listed until a successful unpack.
		for (int g=0; counters != null && g<numberOfCounters; g++)
		{
			str += new String(counters[g] + ",");
		}

		str += "\n";
		return str;
	}
}
