/*
 * Reads and writes the switch's remote log setting: whether logging to a remote host is on, and
 * that host's address. apply builds one SET message that takes admin rights, opens a system setup
 * session, writes both values, saves and activates the setup, then releases admin. The array form
 * of apply is disabled.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* syslog info attribute of the switch
* 
*/
public class SyslogInfoAttr extends SwitchAttribute {
	public static final int UPDATE_COMPLETE_EVENT = 314,
        APPLY_COMPLETE_EVENT = 315;
    private static final String[] updateStrings = {
					    "Config.System.RmLogEnable",
					    "Config.System.LogHost",
	};

    public SyslogInfoAttr(Sanbox2Sml sw){
		super(sw, UPDATE_COMPLETE_EVENT, updateStrings,
			APPLY_COMPLETE_EVENT, null);
	}

	public boolean apply(String[] parm) throws UnsupportedOperationException{
		throw new UnsupportedOperationException();
	}

	public boolean apply(boolean enable, InetAddress logHost){
		UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
        sml.addSmlCommand("Cmd.System.StartSetup");
        // The update keys double as write keys, so enable true sends
        // "Config.System.RmLogEnable.True".
        sml.addSmlCommand(updateStrings[0] + "." + (enable ? "True": "False"));
        sml.addSmlCommand(updateStrings[1] + "." +
			Sanbox2Sml.padIPAddr(logHost));
        sml.addSmlCommand("Cmd.System.SaveSetup");
        sml.addSmlCommand("Cmd.System.ActSetup");
        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        sml.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(sml);
	}

    public void saveResponse(Object o){
        UtilMsgSml sml = (UtilMsgSml)o;
		// Save current syslog configuration info
		String cur = sml.getResponse(0).getResponse();
		// Any reply other than "true", in any case, means disabled. The host reply below is parsed
		// as a long so that values above 7FFFFFFF do not overflow, and the cast keeps the low 32
		// bits: "FFFFFFFF" is 4294967295 as a long and -1 as an int.
		theSwitch.setSyslogEnable("true".equalsIgnoreCase(cur));
		// convert from 8 hexadecimal digits to IP addr
		String ip = UtilMessage.ipConvert(
			(int)Long.parseLong(sml.getResponse(1).getResponse(), 16));
		InetAddress i;
		try{
			i = InetAddress.getByName(ip);
		}catch(UnknownHostException ue){ i = null;}
		// If the converted text cannot be resolved, the address is stored as null.
		theSwitch.setSyslogAddr(i);
	}

}
