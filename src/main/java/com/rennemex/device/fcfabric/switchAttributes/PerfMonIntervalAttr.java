package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Contains all the SML commands needed to
 * read and update the Performance Monitor interval.
 */
public class PerfMonIntervalAttr
	extends SwitchAttribute
{
	private Sanbox2Sml sanbox2;

	public static final int UPDATE_COMPLETE_EVENT = 329;
	public static final int APPLY_COMPLETE_EVENT = 328;

	/**
	 * The same command is used for reading and for writing.
	 */
	private static final String[] updateStrings = { "Cmd.Switch.PerfTimer" };
	private static final String[] applyStrings = { "Cmd.Switch.PerfTimer" };


	/**
	 * Create a switch Performance Monitor attribute
	 * <p>
	 * @param sanbox2 Sanbox2 
	 */
	public PerfMonIntervalAttr(Sanbox2Sml sanbox2)
	{
		super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
		this.sanbox2 = sanbox2;
		return;
	}

	/**
	 * Write the performance monitor Interval<br>
	 * <ul>
	 * <li> Cmd.Switch.PerfTimer
	 * </ul>
	 * <p>
	 * @param data interval, from 1 to 60
	 * @return false if data parameter is invalid
	 */
	public boolean apply(int data)
	{
		// Accepts 1 to 60 inclusive; anything else sends nothing.
		if (data < 1 || data > 60)
		{
			return false;
		}
		String mData[] = new String[1];
		// A single value, paired with the single apply command.
		mData[0] = Integer.toString(data);
		return super.apply(mData);
	}

	/**
	 * Save the performance monitor interval.
	 * Object o is a <code>UtilMsgSml</code> holding the <code>SmlResponse</code>s.  
	 * <ul>
	 * <li>getResponse(0).getResponse() = Cmd.Switch.PerfTimer
	 * </ul>
	 * <p>
	 * <code>SmlResponse.getErrorCode()</code> gives the error status for the command.
	 * @param o   the source message containing the data
	 * @return nothing
	 */
	protected void saveResponse(Object o)
	{
		// A non-numeric reply makes parseInt throw.
		String mResponse = ((UtilMsgSml)o).getResponse(0).getResponse();
		sanbox2.setPerfMonInterval(Integer.parseInt(mResponse));
		return;
	}

	public String toString()
	{
		return "PerfMonIntervalAttr: switch="+theSwitch.getChassisName();
	}

}
