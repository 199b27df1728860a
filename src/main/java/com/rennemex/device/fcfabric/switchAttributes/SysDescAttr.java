/*
 * Read-only attribute that fetches the switch's SNMP system description and stores it on the
 * switch; apply always throws UnsupportedOperationException.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class SysDescAttr extends SwitchAttribute {
	public static final int UPDATE_COMPLETE_EVENT = 337;
    private static final String[] updateStrings = {
        "Config.Snmp.SysDescr",
	};

    public SysDescAttr(Sanbox2Sml sw){
		// No apply commands, and 0 as the apply event.
		super(sw, UPDATE_COMPLETE_EVENT, updateStrings, 0, null);
	}

	public boolean apply(String[] parm){
        throw new UnsupportedOperationException();
    }
    protected void saveResponse(Object o){
        UtilMsgSml sml = (UtilMsgSml)o;
        theSwitch.setSysDesc(sml.getResponse(0).getResponse());
	}
}
