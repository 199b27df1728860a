/*
 * Reads and switches a switch's beacon. Updates query the beacon state and a blink code, but
 * saveResponse uses only the first reply and turns it into 1 or 0 on the switch object. apply
 * passes "True" or "False" to the base class together with the "Cmd.Switch.Beacon" apply command.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class BeaconAttr extends SwitchAttribute
{
    public static final int UPDATE_COMPLETE_EVENT = 0x135;

    public static final int APPLY_COMPLETE_EVENT = 0x136;

    /**
     * Order matters: saveResponse reads index 0, so the beacon state must stay first.
     */
    private static final String[] updateStrings =
        {
			"Oper.Switch.IsBeaconOn",
			"Oper.Chassis.0.BlinkCode"
        };

    private static final String[] applyStrings = { "Cmd.Switch.Beacon" };
	
    private Sanbox2Sml sanbox2;

    /**
     * Instantiates a new <code>BeaconAttr</code> object.
     */
    public BeaconAttr(Sanbox2Sml sanbox2)
    {
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
    }

    public boolean apply(boolean state)
    {
		String[] cmd = new String[1];
		
		// The SML side spells booleans as "True" and "False".
		cmd[0] = ((state == true) ? "True" : "False");
		
        return super.apply(cmd);
    }
	
    protected void saveResponse(Object object)
    {
        UtilMsgSml smlMsg = (UtilMsgSml) object;

		//  1 = beacon on, 0 = beacon off
		if (smlMsg.getResponse(0).getResponse().equals("True") == true)
		{
			sanbox2.setSwitchBeaconStatus(1);
		}
		else
		{
			sanbox2.setSwitchBeaconStatus(0);
		}
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("BeaconAttr: switch=");
        buff.append(theSwitch.getChassisName());

        return buff.toString();
    }
}
