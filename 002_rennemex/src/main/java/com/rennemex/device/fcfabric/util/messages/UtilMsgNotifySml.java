/*
 * Turns an incoming notification tag into an SML command that acknowledges the notification and
 * registers for it again. The caller stores the tag text with setTag, and pack takes the name
 * between its parentheses. It finds the entry of notifySmlCommands that equals that name once the
 * entry's periods are stripped, and queues that entry with the tag and an Ack/Reg suffix. The
 * reply goes to the FC address from getResponseFcAddress through a small destination class that
 * always reports itself reachable. The integer tag constants carry the same numbers as the
 * positions of their names in the command array.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgNotifySml extends UtilMsgSml {

	/**
	 * Dotted notification names. An entry's position in this array equals the value of the
	 * matching SML_NOTIFY_TAG constant below, from 0 for the fabric change up to 61 for the
	 * all-name-server change.
	 */
	public final static String[] notifySmlCommands = {
		"Notify.Fabric.OperChange",
		"Notify.Topology.OperChange",
		"Notify.Zoning.Change",
		"Notify.NameServer.OperChange",
		"Notify.Eport.OperChange",
		"Notify.Switch.ConfigChange",
		"Notify.Switch.OperChange",
		"Notify.Chassis.OperChange",
		"Notify.Blade.OperChange",
		"Notify.UserPort.OperChange",
		"Notify.UserPort.ConfigChange",
		"Notify.System.ConfigChange",
		"Notify.Snmp.ConfigChange",
		"Notify.Zoning.MergeAlarm",
		"Notify.Eport.ConvergeAlarm",
		"Notify.Switch.AccessAlarm",
		"Notify.Switch.ResetAlarm",
		"Notify.Switch.AdminAlarm",
		"Notify.Chassis.PsBadAlarm",
		"Notify.Chassis.PsOkAlarm",
		"Notify.Chassis.FanBadAlarm",
		"Notify.Chassis.FanOkAlarm",
		"Notify.Blade.OverheatAlarm",
		"Notify.Blade.OverwarmAlarm",
		"Notify.Blade.TempOkAlarm",
		"Notify.UserPort.LoginAlarm",
		"Notify.UserPort.LogoutAlarm",
		"Notify.UserPort.CRCAlarm",
		"Notify.UserPort.LOSAlarm",
		"Notify.UserPort.DecodeAlarm",
		"Notify.UserPort.FramingAlarm",
		"Notify.UserPort.SmoothingAlarm",
		"Notify.UserPort.LIPFailAlarm",
		"Notify.UserPort.LIPAttemptAlarm",
		"Notify.UserPort.NotMasterAlarm",
		"Notify.UserPort.RespTimeoutAlarm",
		"Notify.UserPort.LIFAlarm",
		"Notify.UserPort.OutParityAlarm",
		"Notify.Switch.GenericAlarm",
		"Notify.Switch.StateChange",
		"Notify.UserPort.StateChange",
		"Notify.UserPort.LoopbackDone",
		"Notify.Zoning.ConfigChange",
		"Notify.Zoning.MergedAuto",
		"Notify.Zoning.MergedManual",
		"Notify.Switch.DownloadComplete",
		"Notify.System.IPAddressChange",
		"Notify.Blade.TestDone",
		"Notify.Blade.StateChange",
		"Notify.UserPort.BytePerf",
		"Notify.UserPort.TxBytePerf",
		"Notify.UserPort.RxBytePerf",
		"Notify.UserPort.FramePerf",
		"Notify.UserPort.TxFramePerf",
		"Notify.UserPort.RxFramePerf",
		"Notify.UserPort.Errors",
		"Notify.UserPort.CounterClear",
		"Notify.Threshold.ConfigChange",
		"Notify.Switch.UnpackComplete",
		"Notify.Switch.Ping",
		"Notify.Switch.AccountChange",
		"Notify.NameServerAll.OperChange",
	};
	
	/**
	 * Values 13 through 38 form the alarm block that isReceivedAlarm tests for. The others cover
	 * change, state, performance and other events.
	 */
	static final public int SML_NOTIFY_TAG_FABRIC_CHANGE		= 0;
	static final public int SML_NOTIFY_TAG_TOPOLOGY_CHANGE 		= 1;
	static final public int SML_NOTIFY_TAG_ZONING_CHANGE		= 2;
	static final public int SML_NOTIFY_TAG_NAME_SERVER_CHANGE	= 3;
	static final public int SML_NOTIFY_TAG_EPORT_TOPO_CHANGE	= 4;
	static final public int SML_NOTIFY_TAG_SWITCH_CONFIG_CHANGE	= 5;
	static final public int SML_NOTIFY_TAG_SWITCH_OPER_CHANGE	= 6;
	static final public int SML_NOTIFY_TAG_CHASSIS_OPER_CHANGE	= 7;
	static final public int SML_NOTIFY_TAG_BLADE_OPER_CHANGE	= 8;
	static final public int SML_NOTIFY_TAG_PORT_OPER_CHANGE		= 9;
	static final public int SML_NOTIFY_TAG_PORT_CONFIG_CHANGE	= 10;
	static final public int SML_NOTIFY_TAG_SYSTEM_CONFIG_CHANGE 	= 11;
	static final public int SML_NOTIFY_TAG_SNMP_CONFIG_CHANGE  	= 12;
	static final public int SML_NOTIFY_TAG_ALARM_ZONING_MERGE	= 13;
	static final public int SML_NOTIFY_TAG_ALARM_EPORT_CONVERGE	= 14;
	static final public int SML_NOTIFY_TAG_ALARM_UNAUTH_ACCESS	= 15;
	static final public int SML_NOTIFY_TAG_ALARM_SWITCH_RESET	= 16;
	static final public int SML_NOTIFY_TAG_ALARM_ADMIN_TIMEOUT	= 17;
	static final public int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_BAD	= 18;
	static final public int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_OK	= 19;
	static final public int SML_NOTIFY_TAG_ALARM_FAN_BAD		= 20;
	static final public int SML_NOTIFY_TAG_ALARM_FAN_OK		= 21;
	static final public int SML_NOTIFY_TAG_ALARM_OVERHEAT		= 22;
	static final public int SML_NOTIFY_TAG_ALARM_OVERWARM		= 23;
	static final public int SML_NOTIFY_TAG_ALARM_NORMAL_TEMP	= 24;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_LOGIN		= 25;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_LOGOUT	= 26;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_CRC_ERROR	= 27;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_LOSS_OF_SYNC	= 28;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_DECODE_ERROR	= 29;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_FRAMING_ERROR	= 30;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_SMOOTING		= 31;
	static final public int SML_NOTIFY_TAG_ALARM_FL_LIP_FAILURE		= 32;
	static final public int SML_NOTIFY_TAG_ALARM_FL_LIP_ATTEMPT		= 33;
	static final public int SML_NOTIFY_TAG_ALARM_FL_NOT_MASTER		= 34;
	static final public int SML_NOTIFY_TAG_ALARM_NL_PORT_TIMEOUT	= 35;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_LIF_ERROR		= 36;
	static final public int SML_NOTIFY_TAG_ALARM_PORT_OUT_PARITY_ERROR	= 37;
	static final public int SML_NOTIFY_TAG_ALARM_GENERAL_ALARM	        = 38;
	static final public int SML_NOTIFY_TAG_SWITCH_STATE_CHANGE	= 39;
	static final public int SML_NOTIFY_TAG_PORT_STATE_CHANGE	= 40;
	static final public int SML_NOTIFY_TAG_PORT_LOOPBACK_DONE	= 41;
	static final public int SML_NOTIFY_TAG_ZONING_CONFIG_CHANGE	= 42;
	static final public int SML_NOTIFY_TAG_ZONING_MERGE_AUTO	= 43;
	static final public int SML_NOTIFY_TAG_ZONING_MERGE_MANUAL	= 44;
	static final public int SML_NOTIFY_TAG_DOWNLOAD_COMPLETE	= 45;
	static final public int SML_NOTIFY_TAG_IP_ADDR_CHANGE		= 46;
	static final public int SML_NOTIFY_TAG_TEST_BLADE_DONE		= 47;
	static final public int SML_NOTIFY_TAG_BLADE_STATE_CHANGE	= 48;
	static final public int SML_NOTIFY_TAG_TOTAL_BYTE_PERF		= 49;
	static final public int SML_NOTIFY_TAG_TX_BYTE_PERF		= 50;
	static final public int SML_NOTIFY_TAG_RX_BYTE_PERF		= 51;
	static final public int SML_NOTIFY_TAG_TOTAL_FRAME_PERF		= 52;
	static final public int SML_NOTIFY_TAG_TX_FRAME_PERF		= 53;
	static final public int SML_NOTIFY_TAG_RX_FRAME_PERF		= 54;
	static final public int SML_NOTIFY_TAG_TOTAL_ERRORS_PERF	= 55;
	static final public int SML_NOTIFY_TAG_PORT_STATS_CLEARED	= 56;
	static final public int SML_NOTIFY_TAG_THRESHOLDS_CHANGED	= 57;
	static final public int SML_NOTIFY_TAG_IMAGE_UNPACK_COMPLETE	= 58;
	static final public int SML_NOTIFY_TAG_PING			= 59;
	static final public int SML_NOTIFY_TAG_ACCOUNT_CHANGE   	= 60;
	static final public int SML_NOTIFY_TAG_NAME_SERVER_ALL_CHANGE 	= 61;
		
	/**
	 * Raw notification tag text from setTag. pack needs it non-null and holding a name inside
	 * parentheses.
	 */
	String tag;
	
	public UtilMsgNotifySml(UtilDestination dest, UtilEventListener listener) {
		super(dest, listener);
	}

    /**
     * True only for tags in the inclusive range 13 to 38, from the zoning merge alarm through the
     * generic switch alarm. For example, tag 39, a switch state change, returns false even though
     * it comes right after the alarms.
     */
    public boolean isReceivedAlarm(int tag) {
        if ((tag >= (int)SML_NOTIFY_TAG_ALARM_ZONING_MERGE) &&
            (tag <= (int)SML_NOTIFY_TAG_ALARM_GENERAL_ALARM))
            return true;
        
        return false;
    }

	/**
	 * Suppose the text between the tag's first "(" and first ")" is "NotifyZoningChange". It
	 * matches "Notify.Zoning.Change", and the queued command is "Notify.Zoning.Change." + tag +
	 * ".Ack.True.Reg.True", with the whole tag kept, parentheses included.
	 */
	public boolean pack() {
		String notifyCmdString = null;
		int start, end;
		
		// Get the actual command (returns the notifyString for the associated
		// tag)
		start = tag.indexOf("(");
		end = tag.indexOf(")");
		// A tag with no ")" makes substring throw. A tag with no "(" gives start -1, so the name
		// is read from the start of the tag.
		String cmdString = tag.substring(start+1,end);
		// Names are compared with their periods removed, and the first matching entry wins.
		for (int i = 0; i < notifySmlCommands.length; i++) {
			if (cmdString.equals(removePeriods(notifySmlCommands[i]))) {
				notifyCmdString = notifySmlCommands[i];
				break;
			}
		}
		// An unknown name returns false before any command is queued or the destination is
		// changed.
		if (notifyCmdString == null)
			return false;
		
		// Now pack the message. We only need set the following fields:
		// payload type
		// sml command (notifications)
		// destination fc address (echoed from the notify packet)
		// also register for this command
		
		addSmlCommand(notifyCmdString + "." + tag + ".Ack.True.Reg.True");

		setDestination(new NotifyDestination(getResponseFcAddress()));
		
		setSetCommand();				// set the command type to set 
		
		// The base pack runs last, once the command, destination and set type are in place.
		return super.pack();
	}
	
	/**
	 * Destination for the acknowledgement. It holds only the FC address, reports itself reachable,
	 * declines version 0, and times a message out once the milliseconds since sending exceed its
	 * timeout value.
	 */
	class NotifyDestination implements UtilDestination {
		int retAddr;
		NotifyDestination(int retAddr) {
			this.retAddr = retAddr;
		}
		public boolean isTimedOut(UtilMessage msg) {
			// The test is strictly greater. With a 3000 ms timeout, a message sent 3000 ms ago is
			// not yet timed out, but one sent 3001 ms ago is.
			return ((System.currentTimeMillis() - msg.getTimeSent()) > msg.getTimeoutValue());
		}
        public int getFcAddress() {return retAddr;}
        public boolean isReachable() {return true;}
        public boolean useVersion_0() {return false;}
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * Walks from the end toward the start, so deleting a character never shifts one that is still
	 * to be visited. For example, "Notify.Switch.Ping" becomes "NotifySwitchPing".
	 */
	public static String removePeriods(String str) {
		StringBuffer sb = new StringBuffer(str);
		for (int i = sb.length()-1; i >= 0; i--) {
			char c = sb.charAt(i);
			if (c == '.') {
				sb.deleteCharAt(i);
			}
		}
		return sb.toString();
	}

	
}
