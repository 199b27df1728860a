package com.rennemex.device.fcfabric.util.messages;

/**
 * <P><CODE>
 * SML order number are as follows:
 *
 * <B>Oper. Group I</B>
 *  0    Fabric
 *  1    Topology
 *  2    Zoning
 *  3    NameServer
 *  4    Eport
 *
 * <B>Oper. Group II</B>
 *  5    Switch Config
 *  6    Switch Oper
 *  7    Chassis Oper
 *  8    Blade Oper
 *  9    UserPort Oper
 * 10    UserPort Config
 *
 * <B>Config Group I</B>
 * 11    System
 * 12    Snmp
 *
 * <B>Alarm Group</B>
 * 13    Zoning
 * 14    Eport Converge
 * 15    Unauth Access
 * 16    Switch Reset
 * 17    Admin Timeout
 * 18    Power Supply Bad
 * 19    Power Supply Ok
 * 20    Fan Bad
 * 21    Fan Ok
 * 22    Overheat
 * 23    Overwarm
 * 24    Normal Temp
 * 25    Port login
 * 26    Port Logout
 * 27    Port CRC Error
 * 28    Port Loss Of Sync
 * 29    Port Decode Error
 * 30    Port Framing Error
 * 31    Port Smoothing Error
 * 32    FL LIPFailure Error
 * 33    FL LIPAttempt Error
 * 34    FL Not Master Error
 * 35    NL Port Timout Error
 * 36    Port LIF Error
 * 37    Port Out Parity Error
 * 38    General Alarm
 *
 * <B>Info Group I</B>
 * 39    Switch State
 * 40    Port State
 * 41    Port Loopback Done
 * 42    Zoning Config Change
 * 43    Zoning Merge Auto
 * 44    Zoning Merge Manual
 * 45    Download Complete
 * 46    IP Addr change
 * 47    Test Blade Done
 * 48    Blade State Change
 *
 * <B>Perf Group</B>
 * 49    Total Byte Perf
 * 50    TX Byte Perf
 * 51    RX Byte Perf
 * 52    Total Frame Perf
 * 53    TXFrame Perf
 * 54    RXFrame Perf
 * 55    Total Error Perf
 * 56    Port Stats Cleared
 * 57    Threshold Changed
 * 58    Image unpack complete
 * </CODE></P>
 *
 *
 * @see UtilMsgSml
 */
public class UtilMsgNotifySml extends UtilMsgSml {

    /**
     * The position in this array is the tag number. Index i must match the SML_NOTIFY_TAG constant
     * with value i and the order table above, giving 59 entries from 0 to 58. Inserting or
     * removing an entry shifts every later tag. Names must also stay distinct once periods are
     * removed, since pack matches on that form and takes the first hit.
     */
    static public final String [] notifySmlCommands = {
        // Oper. Group I
        "Notify.Fabric.OperChange",
        "Notify.Topology.OperChange",
        "Notify.Zoning.Change",
        "Notify.NameServer.OperChange",
        "Notify.Eport.OperChange",

        // Oper. Group II
        "Notify.Switch.ConfigChange",
        "Notify.Switch.OperChange",
        "Notify.Chassis.OperChange",
        "Notify.Blade.OperChange",
        "Notify.UserPort.OperChange",
        "Notify.UserPort.ConfigChange",

        // Config Group I
        "Notify.System.ConfigChange",
        "Notify.Snmp.ConfigChange",

        // Alarm Group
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

        // Info Group I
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

        // Perf Group
        "Notify.UserPort.BytePerf",
        "Notify.UserPort.TxBytePerf",
        "Notify.UserPort.RxBytePerf",
        "Notify.UserPort.FramePerf",
        "Notify.UserPort.TxFramePerf",
        "Notify.UserPort.RxFramePerf",
        "Notify.UserPort.Errors",
        "Notify.UserPort.CounterClear",
        "Notify.Threshold.ConfigChange",
        "Notify.Switch.UnpackComplete"
    };

    // ************* Notification Groups *************
    // Oper. Group I
    public static final int SML_NOTIFY_TAG_FABRIC_CHANGE          = 0;
    /**
     * Each value is an index into notifySmlCommands, so keep these in step with the array.
     */
    public static final int SML_NOTIFY_TAG_TOPOLOGY_CHANGE        = 1;
    public static final int SML_NOTIFY_TAG_ZONING_CHANGE          = 2;
    public static final int SML_NOTIFY_TAG_NAME_SEVER_CHANGE      = 3;
    public static final int SML_NOTIFY_TAG_EPORT_TOPO_CHANGE      = 4;

    // Oper. Group II
    public static final int SML_NOTIFY_TAG_SWITCH_CONFIG_CHANGE   = 5;
    public static final int SML_NOTIFY_TAG_SWITCH_OPER_CHANGE     = 6;
    public static final int SML_NOTIFY_TAG_CHASSIS_OPER_CHANGE  = 7;
    public static final int SML_NOTIFY_TAG_BLADE_OPER_CHANGE      = 8;
    public static final int SML_NOTIFY_TAG_PORT_OPER_CHANGE       = 9;
    public static final int SML_NOTIFY_TAG_PORT_CONFIG_CHANGE     = 10;

    // Config Group I
    public static final int SML_NOTIFY_TAG_SYSTEM_CONFIG_CHANGE   = 11;
    public static final int SML_NOTIFY_TAG_SNMP_CONFIG_CHANGE     = 12;

    // Alarm Group
    public static final int SML_NOTIFY_TAG_ALARM_ZONING_MERGE     = 13;
    public static final int SML_NOTIFY_TAG_ALARM_EPORT_CONVERGE   = 14;
    public static final int SML_NOTIFY_TAG_ALARM_UNAUTH_ACCESS    = 15;
    public static final int SML_NOTIFY_TAG_ALARM_SWITCH_RESET     = 16;
    public static final int SML_NOTIFY_TAG_ALARM_ADMIN_TIMEOUT    = 17;
    public static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_BAD = 18;
    public static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_OK  = 19;
    public static final int SML_NOTIFY_TAG_ALARM_FAN_BAD          = 20;
    public static final int SML_NOTIFY_TAG_ALARM_FAN_OK           = 21;
    public static final int SML_NOTIFY_TAG_ALARM_OVERHEAT         = 22;
    public static final int SML_NOTIFY_TAG_ALARM_OVERWARM         = 23;
    public static final int SML_NOTIFY_TAG_ALARM_NORMAL_TEMP      = 24;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOGIN       = 25;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOGOUT      = 26;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_CRC_ERROR   = 27;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOSS_OF_SYNC = 28;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_DECODE_ERROR = 29;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_FRAMING_ERROR = 30;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_SMOOTING    = 31;
    public static final int SML_NOTIFY_TAG_ALARM_FL_LIP_FAILURE   = 32;
    public static final int SML_NOTIFY_TAG_ALARM_FL_LIP_ATTEMPT   = 33;
    public static final int SML_NOTIFY_TAG_ALARM_FL_NOT_MASTER    = 34;
    public static final int SML_NOTIFY_TAG_ALARM_NL_PORT_TIMEOUT  = 35;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LIF_ERROR   = 36;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_OUT_PARITY_ERROR = 37;
    public static final int SML_NOTIFY_TAG_ALARM_GENERAL_ALARM    = 38;

    // Info Group I
    public static final int SML_NOTIFY_TAG_SWITCH_STATE_CHANGE    = 39;
    public static final int SML_NOTIFY_TAG_PORT_STATE_CHANGE      = 40;
    public static final int SML_NOTIFY_TAG_PORT_LOOPBACK_DONE     = 41;
    public static final int SML_NOTIFY_TAG_ZONING_CONFIG_CHANGE   = 42;
    public static final int SML_NOTIFY_TAG_ZONING_MERGE_AUTO      = 43;
    public static final int SML_NOTIFY_TAG_ZONING_MERGE_MANUAL    = 44;
    public static final int SML_NOTIFY_TAG_DOWNLOAD_COMPLETE      = 45;
    public static final int SML_NOTIFY_TAG_IP_ADDR_CHANGE         = 46;
    public static final int SML_NOTIFY_TAG_TEST_BLADE_DONE        = 47;
    public static final int SML_NOTIFY_TAG_BLADE_STATE_CHANGE     = 48;

    // Perf Group
    public static final int SML_NOTIFY_TAG_TOTAL_BYTE_PERF        = 49;
    public static final int SML_NOTIFY_TAG_TX_BYTE_PERF           = 50;
    public static final int SML_NOTIFY_TAG_RX_BYTE_PERF           = 51;
    public static final int SML_NOTIFY_TAG_TOTAL_FRAME_PERF       = 52;
    public static final int SML_NOTIFY_TAG_TX_FRAME_PERF          = 53;
    public static final int SML_NOTIFY_TAG_RX_FRAME_PERF          = 54;
    public static final int SML_NOTIFY_TAG_TOTAL_ERRORS_PERF      = 55;
    public static final int SML_NOTIFY_TAG_PORT_STATS_CLEARED = 56;
    public static final int SML_NOTIFY_TAG_THRESHOLDS_CHANGED = 57;
    public static final int SML_NOTIFY_TAG_IMAGE_UNPACK_COMPLETE = 58;

    /**
     * Text parsed by pack. It must hold the event name, with its periods removed, between "(" and
     * ")".
     */
    String tag;

    public UtilMsgNotifySml(UtilDestination destination, UtilEventListener listener) {
        super(destination, listener);
    }

    /**
     * setTag must have been called first. The name inside the parentheses is compared with each
     * command after its periods are stripped. A tag containing "(NotifyZoningChange)" resolves to
     * "Notify.Zoning.Change", and the command sent is that name, ".", the whole tag, then
     * ".Ack.True.Reg.True". A null tag throws NullPointerException. Without "(" the name is read
     * from the start of the tag, and without ")" substring throws.
     */
    public boolean pack() {
        // The command is built from the event id at the front, the tag, and ".Ack.True" and
        // ".Reg.True" at the end.
        String eventId = null;
        // extract the event name from the tag
        int msgIndexStart = tag.indexOf("(");
        int msgIndexEnd = tag.indexOf(")");
        String eventName = tag.substring(msgIndexStart + 1, msgIndexEnd);

        // find the event name
        for (int j = 0; j < notifySmlCommands.length; j++) {
            if (eventName.equals(removePeriods(notifySmlCommands[j]))) {
                eventId = notifySmlCommands[j];
                break;
            }
        }

        // if no ID found, then return false.  We should not get here
        if (eventId == null) {
            // Returns before any command is added or the destination is changed, so a failed match
            // leaves the message as it was.
            return false;
        }

        // add an extra command to the end
        addSmlCommand(eventId + "." + tag + ".Ack.True" + ".Reg.True");

        // changes the "fcAddress" to the remote address of this notify message
        setDestination(new NotifyDestination(getResponseFcAddress()));

        setSetCommand();
        return super.pack();
    }

    /**
     * Destination with a fixed FC address taken from getResponseFcAddress() when pack runs. The
     * int is copied, so later changes to the response address do not affect it.
     */
    class NotifyDestination implements UtilDestination {

        int retAddr;

        NotifyDestination(int retAddr) {
            this.retAddr = retAddr;
        }

        public int getFcAddress() {
            return retAddr;
        }

        /**
         * Always reports reachable, whatever the state of the remote address.
         */
        public boolean isReachable() {
            return true;
        }

        public boolean useVersion_0() {
            return false;
        }
    }

    /**
     * Must be called before pack, which reads the tag without a null check.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Walks from the end, so each deletion only shifts characters already checked.
     * "Notify.Zoning.Change" becomes "NotifyZoningChange"; an empty string comes back empty, and
     * null throws NullPointerException.
     */
    public static String removePeriods(String tag) {
        StringBuffer temp = new StringBuffer(tag);
        for (int i = temp.length() - 1; i >=0; i--) {
            if (temp.charAt(i) == '.') {
                temp.deleteCharAt(i);
            }
        }
        return temp.toString();
    }
}
