/*
 * Polls the switch's session timestamp and uptime, and through the inherited apply sends the
 * single timer command. saveResponse reads reply 0 as the timestamp and reply 1 as the uptime.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class SessionTimerAttr extends SwitchAttribute {
    public static final int UPDATE_COMPLETE_EVENT = 318,
        APPLY_COMPLETE_EVENT = 294;

    private static final String[] updateStrings = {
					    "Oper.Switch.TimeStamp",
                        "Oper.Switch.Uptime"};
    /**
     * With one entry here, the inherited apply needs a parm array of length 1; passing {null}
     * sends "Cmd.Switch.EnableTimer" alone.
     */
    private static final String[] applyStrings = {
        "Cmd.Switch.EnableTimer",
    };

    public SessionTimerAttr(Sanbox2Sml sanbox2){
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings,
              APPLY_COMPLETE_EVENT, applyStrings);
    }

    protected void saveResponse(Object o){
        UtilMsgSml sml = (UtilMsgSml)o;
		String response = sml.getResponse(0).getResponse();
		// Only a changed timestamp is stored, and only then is notification registration redone.
		if(!response.equals(theSwitch.getSessionTs())){
			theSwitch.setSessionTs(response);
			theSwitch.registerForNotifications();
		}
		// parseInt throws NumberFormatException on a non-numeric reply, and then the uptime below
		// is not stored.
		int uptime = Integer.parseInt(sml.getResponse(1).getResponse());
		// if switch rebooted, reset uptime stats
		if(uptime < theSwitch.getUpTime())
			for(FCPort p = theSwitch.getFirstPort(); p != null;
				p = theSwitch.getNextPort(p))
				theSwitch.updatePortStatistics(p.getPortNumber(), true);
		// Stored after the comparison so the next poll compares against this reading; for example,
		// a stored 5000 followed by a reply of 120 resets every port's statistics and then stores
		// 120.
		theSwitch.setUpTime(uptime);
    }
}
