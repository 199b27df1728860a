/*
 * Reads and writes a switch's temperature-monitoring settings over SML. The constructor passes the
 * three Config.System query strings and both event numbers to SwitchAttribute. saveResponse copies
 * the query replies (enable flag, warning, failure) onto the Sanbox2Sml object. apply sends a
 * single set message that places the setting changes between the ReqAdmin/StartSetup and
 * SaveSetup/ActSetup/RelAdmin commands, ordering them from the temperatures already cached on
 * sanbox2.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class TempMonitoringAttr extends SwitchAttribute
{
	// The following handles maintenance of Temp Monitoring information within a Sanbox object:
	private Sanbox2Sml sanbox2;
	
/*
 Command used:
 Config.System.TempMonEnable:  True	/ False
 Config.System.TempFailure:  0 to 100 C
 Config.System.TempWarning:  0 to 100 C
 */
	public static final int UPDATE_COMPLETE_EVENT = 358;
	public static final int APPLY_COMPLETE_EVENT = 359;
	
	/**
	 * saveResponse reads replies 0, 1 and 2 in this order, so reordering these strings would store
	 * values in the wrong fields.
	 */
	private static final String[] updateStrings =
	{
			"Config.System.TempMonEnable",
			"Config.System.TempWarning",
			"Config.System.TempFailure"
	};
	
	/**
	 * Constructor
	 * 
	 * @param switchToManage
	 *            The Sanbox object to which this attribute belongs
	 */
	public TempMonitoringAttr(Sanbox2Sml switchToManage)
	{
		super(switchToManage, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
		
		sanbox2 = switchToManage;
	}
	
	/**
	 * An enable of 1 sends True and any other value sends False. It returns false without sending
	 * if either temperature is outside 0..100.
	 */
	public boolean apply(int enable, int warningTemp, int failureTemp)
	{
		// Build commands to update desired settings from GUI Widgets:
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

		msg.setSetCommand();
		msg.setTimeoutValue (3000);

		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		msg.addSmlCommand("Cmd.System.StartSetup");
		if (enable == 1)
		{
			msg.addSmlCommand("Config.System.TempMonEnable.True");
		}
		else
		{
			msg.addSmlCommand("Config.System.TempMonEnable.False");
		}
		
		if (warningTemp < 0 || warningTemp > 100)
		{
			return false;
		}
		
		if (failureTemp < 0 || failureTemp > 100)
		{
			return false;
		}
		
		// Writes failure first when the new warning exceeds the cached failure. With cached
		// failure 60 and new warning 70, writing warning first would briefly leave warning above
		// failure.
		if (warningTemp > sanbox2.getFailureTemp()) // Must set failure first
		{
			msg.addSmlCommand(("Config.System.TempFailure." + Integer.toString(failureTemp)));
			msg.addSmlCommand(("Config.System.TempWarning." + Integer.toString(warningTemp)));
		}
		else if (failureTemp < sanbox2.getWarningTemp()) // Must set warning first
		{
			// With cached warning 50 and new failure 40, warning is lowered before failure is
			// written.
			msg.addSmlCommand(("Config.System.TempWarning." + Integer.toString(warningTemp)));
			msg.addSmlCommand(("Config.System.TempFailure." + Integer.toString(failureTemp)));
		}
		else
		{
			msg.addSmlCommand(("Config.System.TempWarning." + Integer.toString(warningTemp)));
			msg.addSmlCommand(("Config.System.TempFailure." + Integer.toString(failureTemp)));
		}

		msg.addSmlCommand("Cmd.System.SaveSetup");
		msg.addSmlCommand("Cmd.System.ActSetup");

		msg.addSmlCommand("Cmd.Switch.RelAdmin");

		return sanbox2.getUtilAgent().sendSml(msg);
		
	}
	
	protected void saveResponse(Object response)
	{
		UtilMsgSml msg = (UtilMsgSml)response;

		String tempResponse = null;

		// "True" is stored as 1 and "False" as 2. Any other reply leaves the cached flag
		// unchanged.
		tempResponse = msg.getResponse(0).getResponse();		
		if (tempResponse.equals("True"))
		{
			sanbox2.setTempMonEnable(1);
		}
		else if (tempResponse.equals("False"))
		{
			sanbox2.setTempMonEnable(2);
		}
		
		tempResponse = msg.getResponse(1).getResponse();		
		// A non-numeric reply makes parseInt throw NumberFormatException.
		sanbox2.setWarningTemp (Integer.parseInt(tempResponse));
		
		tempResponse = msg.getResponse(2).getResponse();		
		sanbox2.setFailureTemp (Integer.parseInt(tempResponse));
		
	}

	/**
	 * Returns a String that identifies this object.
	 */
	public String toString()
	{
		return "TempMonitoringAttr: switch=" + theSwitch.getChassisName();
	}
}
