/*
 * Reads and sets whether broadcast support is enabled on a switch. The same key serves both the
 * update query and the apply command. apply sends the flag as "True" or "False", and saveResponse
 * stores the first reply on the switch object as a boolean.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class BroadcastSupportAttr extends SwitchAttribute
{
    public static final int UPDATE_COMPLETE_EVENT = 0x133;

    public static final int APPLY_COMPLETE_EVENT = 0x134;

    private static final String[] updateStrings =
        {
			"Config.Switch.BcastEnable"
        };

    /**
     * The apply key is the same as the update key, so a read and a write address the same setting.
     */
    private static final String[] applyStrings = { "Config.Switch.BcastEnable" };

    private Sanbox2Sml sanbox2;

    /**
     * Instantiates a new <code>BroadcastSupportAttr</code> object.
     */
    public BroadcastSupportAttr(Sanbox2Sml sanbox2)
    {
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
    }

    public boolean apply(boolean enabled)
    {
		String[] cmd = new String[1];
		
		cmd[0] = ((enabled == true) ? "True" : "False");
		
        return super.apply(cmd);
    }
	
    protected void saveResponse(Object object)
    {
        UtilMsgSml smlMsg = (UtilMsgSml) object;

		// Only the exact text "True" enables broadcast support. Any other reply, including "true",
		// stores false.
		if (smlMsg.getResponse(0).getResponse().equals("True") == true)
		{
			sanbox2.setBroadcastSupportEnabled(true);
		}
		else
		{
			sanbox2.setBroadcastSupportEnabled(false);
		}
    }

    /**
     * theSwitch comes from SwitchAttribute, so the switch's chassis name is reported rather than a
     * setting value.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("BroadcastSupportAttr: switch=");
        buff.append(theSwitch.getChassisName());

        return buff.toString();
    }
}
