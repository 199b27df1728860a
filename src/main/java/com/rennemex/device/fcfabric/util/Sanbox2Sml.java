/*
 * Drives one switch over SML, a text protocol of dotted command strings. Each request method
 * builds a UtilMsgSml or a specialised message, tags it with a group key or relies on its message
 * class, and hands it to the UtilAgent. Every reply comes back through receiveMessage, which
 * dispatches on that key or class, stores the parsed values in inherited chassis and port fields,
 * and reports completion through eventHandler.fireChassisEvent with an event id and a success
 * flag. Notifications reach receiveEvent once registerForNotifications has subscribed to them.
 * Alarm log, E-port topology and name server reads are walked one reply at a time, each reply
 * sending the next request.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.EPortEntryList;
import com.rennemex.device.fcfabric.EPortLink;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.User;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.util.messages.SmlGetAllSwitchInternalCounters;
import com.rennemex.device.fcfabric.util.messages.SmlGetSanbox2PortCounters;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgAllPortsStates;
import com.rennemex.device.fcfabric.util.messages.UtilMsgBeaconStatusReq;
import com.rennemex.device.fcfabric.util.messages.UtilMsgIpConfigSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerInfoSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNextNsPortIdSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSnmpConfigSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTopologyDomainIdSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTopologyInfoSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTopologyLinkInfoSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.FabricUtilities;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Every outgoing message is built with this object as both of its first two constructor arguments,
 * and replies are handled in receiveMessage. ComAgent notifications reach receiveEvent once a
 * constructor has added this object as a listener.
 */
public class Sanbox2Sml extends Sanbox2
	implements UtilDestination, UtilEventListener, ComAgentEventListener {
 
	/**
	 * Eight hex digits is the width that padIPAddr pads to, although the padding code writes the
	 * literal 8 rather than reading this constant.
	 */
	public static final int MAX_IP_LENGTH = 8;
	/**
	 * Transport for every request. It also holds the shared login info that receiveMessage reads
	 * and changes on each reply.
	 */
	protected UtilAgent utilAgent;

	/**
	 * Puts the domain id in the top byte of the 24-bit Fibre Channel address, so domain 3 becomes
	 * 3 << 16 = 0x030000, which is 196608.
	 */
	private static final int DOMAIN_FCADDRESS_SHIFT_COUNT = 16;
	/**
	 * Port id that getFirstNsPortId passes to ask for the first name server entry.
	 */
	private static final int SML_FIRST_NS_ENTRY = -1;

	/**
	 * Tag that prefixes each notification name. The constructor sets it from the WWN, every
	 * registration command embeds it, and receiveEvent compares it so that only notifications
	 * carrying this switch's tag are acted on.
	 */
	private String notifyTag;

	/**
	 * Group keys. Each request tags its UtilMsgSml with one of these through setGroupKey, and
	 * receiveMessage switches on getGroupKey to pick the reply handler, so every value must stay
	 * unique across the whole list.
	 */
	static final int SML_RESET = 0;
	static final int SML_GET_ADMIN_PORT_SPEEDS = 1;
	static final int SML_GET_OPER_PORT_SPEEDS = 2;
	static final int SML_SET_OPER_PORT_SPEEDS = 3;
	static final int SML_GET_PORT_STATES = 4;
	static final int SML_GET_SWITCH_CONFIG = 5;
	static final int SML_SAVE_CONFIG = 6;
	static final int SML_ACTIVATE_CONFIG = 7;
	static final int SML_EDIT_CONFIG = 8;
	static final int SML_REQ_ADMIN = 9;
	static final int SML_REL_ADMIN = 10;
	static final int SML_GET_FLASH_VER = 11;

	static final int SML_GET_FIRST_ZONE_SET = 12;
	static final int SML_GET_NEXT_ZONE_SET = 13;
	static final int SML_GET_FIRST_ZONE = 14;
	static final int SML_GET_NEXT_ZONE = 15;
	static final int SML_GET_FIRST_ZONE_IN_SET = 16;
	static final int SML_GET_NEXT_ZONE_IN_SET = 17;
	static final int SML_GET_FIRST_MEMBER_IN_ZONE = 18;
	static final int SML_GET_NEXT_MEMBER_IN_ZONE = 19;
	static final int SML_GET_ACTIVE_ZONE_SET = 20;
	static final int SML_GET_FIRST_ACTIVE_ZONE = 21;
	static final int SML_GET_NEXT_ACTIVE_ZONE = 22;
	static final int SML_GET_FIRST_MEMBER_IN_ACTIVE_ZONE = 23;
	static final int SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE = 24;
	static final int SML_START_ZONE_SAVE = 25;
	static final int SML_CREATE_ZONE_SETS = 26;
	static final int SML_CREATE_ZONES = 27;
	static final int SML_FILL_ZONE_SET = 28;
	static final int SML_FILL_ZONE = 29;
	static final int SML_FINISH_ZONE_SAVE = 30;
	static final int SML_FINISH_ZONE_APPLY_ABORT = 31;

	static final int SML_GET_ADMIN_PORT_SPEED = 32;
	static final int SML_GET_OPER_PORT_SPEED = 33;
	static final int SML_REGISTER_FOR_NOTIFICATIONS = 34;
	static final int SML_RESET_FACTORY_DEFAULTS = 35;
	static final int SML_ACTIVATE_ZONE_SET = 36;
	static final int SML_ISL_SECURITY = 37;
	static final int SML_INBAND_MGMT = 38;
	static final int SML_DOMAIN_OFFSET = 39;
	static final int SML_SERIAL_NUMBER = 40;
	static final int SML_NAME = 41;
	static final int SML_TL_MODE = 42;
	static final int SML_BB_CREDITS = 43;
		static final int SML_PORT_RESET = 44;
		static final int SML_DEACTIVATE_ZONE_SET = 45;
		static final int SML_OPERATIONAL_STATE = 46;
		static final int SML_ACTIVATE_CONFIG_AND_REL_ADMIN = 47;
		
		static final int SML_GET_IP_CONFIG_INFO = 48;
		static final int SML_GET_CHASSIS_STATUS = 49;
		static final int SML_GET_FIRST_ALARM_LOG_ENTRY = 50;
		static final int SML_GET_NEXT_ALARM_LOG_ENTRY = 51;
		static final int SML_RESET_DEFAULT_ZONING = 52;
		
		static final int SML_GET_ZONING_PARAMS = 53;
		static final int SML_LOOPBACK_TEST = 54;
		static final int SML_ZONING_CONFIG_SAVE = 55;
		static final int SML_CREATE_ZONE_ALIASES = 56;
		static final int SML_FILL_ZONE_ALIAS = 57;
		static final int SML_GET_FIRST_ZONE_ALIAS = 58;
		static final int SML_GET_NEXT_ZONE_ALIAS = 59;
		static final int SML_GET_FIRST_MEMBER_IN_ALIAS = 60;
		static final int SML_GET_NEXT_MEMBER_IN_ALIAS = 61;
		static final int SML_CREDIT_POOL = 62;	
		static final int SML_EXT_CREDIT_INFO = 63;
		static final int SML_ADMIN_MODE = 64;
		static final int SML_DELAYED_RESET = 65;
		static final int SML_SESSION_TIMER = 66;
		static final int SML_RSCN = 67;

		static final int SML_GET_ZONE_TYPE = 68; 
		static final int SML_GET_ACTIVE_ZONE_TYPE = 69; 
		static final int SML_BROADCAST_SUPPORT = 70;
		static final int SML_POLL_ACTIVE_ZONE_SET = 71;
		static final int SML_GET_BEACON = 72;
		static final int SML_SET_BEACON = 73;
		static final int SML_GET_SYSLOG_SERVER_INFO = 74;
		static final int SML_SET_SYSLOG_SERVER_INFO = 75;
		static final int SML_STOP_LOOPBACK_TEST = 76;
		static final int SML_LOOPBACK_TEST_STATUS = 77;
		static final int SML_ONLINE_LOOPBACK_TEST = 78;
		
		static final int SML_GET_ALL_PORT_STATES = 79;
		static final int SML_PORT_MODE = 80;
		static final int SML_PORT_STATE = 81;
		
		/**
		 * Notification names, ordered so that position i pairs with the SML_NOTIFY_TAG_ constant
		 * whose value is i. registerForNotifications switches on the index and receiveEvent maps a
		 * name back to its index, so inserting or reordering an entry would misroute
		 * notifications.
		 */
		private static final String [] notifySmlCommands = {
			"Notify.Fabric.OperChange",
			"Notify.Topology.OperChange",
			"Notify.Zoning.Change",
			"Notify.NameServer.OperChange",				// 3
			"Notify.Eport.OperChange",						// 4
			"Notify.Switch.ConfigChange", 				// 5
			"Notify.Switch.OperChange", 					// 6
			"Notify.Chassis.OperChange",
			"Notify.Blade.OperChange",
			"Notify.UserPort.OperChange",					// port everything			// 9
			"Notify.UserPort.ConfigChange",				// port admin config			// 10
			"Notify.System.ConfigChange",				// 11
			"Notify.Snmp.ConfigChange",					// 12
			"Notify.Zoning.MergeAlarm",					// 13
			"Notify.Eport.ConvergeAlarm",				// 14
			"Notify.Switch.AccessAlarm",					// 15
			"Notify.Switch.ResetAlarm",					// 16
			"Notify.Switch.AdminAlarm", 					// 17
			"Notify.Chassis.PsBadAlarm",
			"Notify.Chassis.PsOkAlarm",
			"Notify.Chassis.FanBadAlarm", 			// 20
			"Notify.Chassis.FanOkAlarm",
			"Notify.Blade.OverheatAlarm", 			// 22
			"Notify.Blade.OverwarmAlarm",
			"Notify.Blade.TempOkAlarm",
			"Notify.UserPort.LoginAlarm", 			// 25 port nothings
			"Notify.UserPort.LogoutAlarm",
			"Notify.UserPort.CRCAlarm",
			"Notify.UserPort.LOSAlarm",
			"Notify.UserPort.DecodeAlarm",
			"Notify.UserPort.FramingAlarm",
			"Notify.UserPort.SmoothingAlarm",
			"Notify.UserPort.LIPFailAlarm",
			"Notify.UserPort.LIPAttemptAlarm",
			"Notify.UserPort.NotMasterAlarm", 		// 34
			"Notify.UserPort.RespTimeoutAlarm",
			"Notify.UserPort.LIFAlarm",
			"Notify.UserPort.OutParityAlarm",
			"Notify.Switch.GenericAlarm", 			//	38
			"Notify.Switch.StateChange",
			"Notify.UserPort.StateChange",
			"Notify.UserPort.BytePerf",
			"Notify.UserPort.FramePerf",
			"Notify.UserPort.LoopbackDone",		//	43
			"Notify.Zoning.ConfigChange",			// 44
			"Notify.Zoning.MergedAuto",			// 45
			"Notify.Zoning.MergedManual", 		// 46
			"Notify.Switch.DownloadComplete",	// 47
			"Notify.System.IPAddressChange",		// 48
			"Notify.Link.OperChange",		// 49
			};
	
	/**
	 * Indexes into notifySmlCommands. Each value must equal the position of its name in that
	 * array.
	 */
	private static final int SML_NOTIFY_TAG_FABRIC_CHANGE=0;
	private static final int SML_NOTIFY_TAG_TOPOLOGY_CHANGE=1;
	private static final int SML_NOTIFY_TAG_ZONING_CHANGE=2;
	private static final int SML_NOTIFY_TAG_NAME_SEVER_CHANGE=3;
	private static final int SML_NOTIFY_TAG_EPORT_TOPO_CHANGE=4;
	private static final int SML_NOTIFY_TAG_SWITCH_CONFIG_CHANGE=5;
	private static final int SML_NOTIFY_TAG_SWITCH_OPER_CHANGE=6;
	private static final int SML_NOTIFY_TAG_CHASSIS_OPER_CHANGE=7;
	private static final int SML_NOTIFY_TAG_BLADE_OPER_CHANGE=8;
	private static final int SML_NOTIFY_TAG_PORT_OPER_CHANGE=9;
	private static final int SML_NOTIFY_TAG_PORT_CONFIG_CHANGE=10;
	private static final int SML_NOTIFY_TAG_SYSTEM_CONFIG_CHANGE=11;
	private static final int SML_NOTIFY_TAG_SNMP_CONFIG_CHANGE=12;
	private static final int SML_NOTIFY_TAG_ALARM_ZONING_MERGE=13;
	private static final int SML_NOTIFY_TAG_ALARM_EPORT_CONVERGE=14;
	private static final int SML_NOTIFY_TAG_ALARM_UNAUTH_ACCESS=15;
	private static final int SML_NOTIFY_TAG_ALARM_SWITCH_RESET=16;
	private static final int SML_NOTIFY_TAG_ALARM_ADMIN_TIMEOUT=17;
	private static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_BAD=18;
	private static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_OK=19;
	private static final int SML_NOTIFY_TAG_ALARM_FAN_BAD=20;
	private static final int SML_NOTIFY_TAG_ALARM_FAN_OK=21;
	private static final int SML_NOTIFY_TAG_ALARM_OVERHEAT=22;
	private static final int SML_NOTIFY_TAG_ALARM_OVERWARM=23;
	private static final int SML_NOTIFY_TAG_ALARM_NORMAL_TEMP=24;

	private static final int SML_NOTIFY_TAG_ALARM_PORT_LOGIN=25;
	private static final int SML_NOTIFY_TAG_ALARM_PORT_LOGOUT=26;
	private static final int SML_NOTIFY_TAG_ALARM_PORT_CRC_ERROR=27;
	private static final int SML_NOTIFY_TAG_ALARM_PORT_LOSS_OF_SYNC=28;
	private static final int SML_NOTIFY_TAG_ALARM_PORT_DECODE_ERROR=29;
	private static final int SML_NOTIFY_TAG_ALARM_PORT_FRAMING_ERROR=30;
	private static final int SML_NOTIFY_TAG_ALARM_PORT_SMOOTING=31;
	private static final int SML_NOTIFY_TAG_ALARM_FL_LIP_FAILURE=32;
	private static final int SML_NOTIFY_TAG_ALARM_FL_LIP_ATTEMPT=33;
	private static final int SML_NOTIFY_TAG_ALARM_FL_NOT_MASTER=34;
	private static final int SML_NOTIFY_TAG_ALARM_NL_PORT_TIMEOUT=35;
	private static final int SML_NOTIFY_TAG_ALARM_PORT_LIF_ERROR=36;
	private static final int SML_NOTIFY_TAG_ALARM_PORT_OUT_PARITY_ERROR=37;
	private static final int SML_NOTIFY_TAG_ALARM_GENERAL_ALARM=38;

	private static final int SML_NOTIFY_TAG_SWITCH_STATE_CHANGE=39;
	private static final int SML_NOTIFY_TAG_PORT_STATE_CHANGE=40;

	private static final int SML_NOTIFY_TAG_PORT_PERFORMANCE_BYTE=41;
	private static final int SML_NOTIFY_TAG_PORT_PERFORMANCE_FRAME=42;
	private static final int SML_NOTIFY_TAG_PORT_LOOPBACK_DONE=43;
	private static final int SML_NOTIFY_TAG_ZONING_CONFIG_CHANGE=44;
	private static final int SML_NOTIFY_TAG_ZONING_MERGE_AUTO=45;
	private static final int SML_NOTIFY_TAG_ZONING_MERGE_MANUAL=46;
	private static final int SML_NOTIFY_TAG_DOWNLOAD_COMPLETE=47;
	private static final int SML_NOTIFY_TAG_IP_ADDR_CHANGE=48;

	private static final int SML_NOTIFY_TAG_LINK_CHANGE=49;
	private static final String SML_NS_GET_NEXT="Oper.NameServer.NextNsEntry";
	private static final String SML_NS_ENTRY="Oper.NameServer.Entry";
	
	/**
	 * Helper that performs all zoning reads and writes and reacts to the zoning merge alarm. Both
	 * constructors create it before they register for notifications.
	 */
	Sanbox2ZoningSml zoningSml;
	
	/**
	 * True while an E-port topology walk is in progress, so that getFirstTopologyDomainId does not
	 * start a second walk. It is cleared when the walk completes or any step of it fails.
	 */
	boolean bRunningTopology = false;
	/**
	 * Guards updateAlarmLog in the same way for the alarm log walk. receiveMessage clears it when
	 * the walk ends.
	 */
	boolean loadingAlarmLog = false;
	/**
	 * Set when the domain id walk gets a reply with error code 24. The topology is complete only
	 * after this is set and every announced node has been filled in.
	 */
	boolean bEndOfList = false;
	/**
	 * Number of domains announced by the domain id walk.
	 */
	int ePortNodesToGet;
	/**
	 * Number of domains whose info reply, and every link reply, have arrived.
	 * isEPortTopologyComplete compares it with ePortNodesToGet.
	 */
	int ePortNodesGotten;
	/**
	 * Entries collected during a walk. On completion the list goes to setLsdb and is replaced by a
	 * fresh one, so later replies never touch the published list.
	 */
	EPortEntryList tempEPortEntryList = new EPortEntryList();
	/**
	 * Entries gathered during an alarm log walk. The list becomes alarmLog when the walk ends.
	 */
	Vector tempAlarmLog;
	/**
	 * Port of the last loopback request. The loopback reply handlers build their result from this
	 * field rather than from the reply.
	 */
	private int loopbackPort = 0; 
	

	/**
	 * Incremented for each name server scan and stamped on every scan message. Replies whose scan
	 * number differs are ignored, so starting a new scan silently drops the replies of the older
	 * one.
	 */
	private int nameServerScanNumber = 0;
	/**
	 * Entries of the current scan. Scan state changes synchronize on this object, and
	 * updateNameServerInfo replaces it with a new Vector when a scan starts.
	 */
	private Vector nameServerEntryList = new Vector();	
	
	Sanbox2Archiver archiver = new Sanbox2Archiver();	

	/**
	 * Builds the object from a version reply that has already arrived. The notification tag is the
	 * WWN written as a hex long. saveVersionRequest then fills address, chassis type, port list
	 * and WWN before the zoning helper is created and notifications are registered. Fan and power
	 * supply counts start at 2.
	 */
	public Sanbox2Sml(UtilMsgVersionReq _versionRsp, UtilAgent _utilAgent) {
		super(_utilAgent);
	
		notifyTag = Long.toHexString(_versionRsp.getWWName());

		utilAgent = _utilAgent;
		// as a starting place, set the default names
		chassisName = new String("unknown");
		createUpdaters();
		// When the reply's status is not 3, this only calls checkForRelogin and fires a failed
		// event 212. Chassis type and the port list then stay unset until a later version reply.
		saveVersionRequest(_versionRsp);
		
		// From here on, ComAgent notifications are delivered to receiveEvent.
		_utilAgent.addComAgentListener(this);
		
	
		zoningSml = new Sanbox2ZoningSml( _utilAgent, this, eventHandler );
		
		// Subscribes at once. The reply is handled under SML_REGISTER_FOR_NOTIFICATIONS in
		// receiveMessage.
		registerForNotifications();
		setFanCount(2);
		setPowerSupplyCount(2);
	}
	
	/**
	 * Builds the object without asking the switch first. Label, WWN, domain id and chassis class
	 * come from the caller, and the notification tag is the WWN's toString form. saveChassisType
	 * creates the port list immediately, so port requests can be sent before any version reply.
	 */
	public Sanbox2Sml(String label, WorldWideName _WWN,
			int domainId,
			int _chassisType,
			UtilAgent _utilAgent) {
		super(_utilAgent);
	
		notifyTag = _WWN.toString();

		utilAgent = _utilAgent;
		// as a starting place, set the default names
		chassisName = (label == null) ? "unknown" : label;
		createUpdaters();
		WWName = _WWN;
		fcAddress = domainId << DOMAIN_FCADDRESS_SHIFT_COUNT;
		saveChassisType(_chassisType);
		_utilAgent.addComAgentListener(this);
		
		zoningSml = new Sanbox2ZoningSml( _utilAgent, this, eventHandler );
		
		registerForNotifications();
		setFanCount(2);
		setPowerSupplyCount(2);
	}

	
	public SanboxChassisArchiver getArchiver() {
		return archiver;
	}

	public boolean useVersion_0()
	{
		return false;
	}
	
	/**
	 * Returns false only when flashVersionString contains the version marker tested here. The
	 * answer therefore depends on a flash version reply having been stored.
	 */
	public boolean supportsBrocadeMergeMode()
	{
		return (flashVersionString.indexOf("V1.1") < 0);
	}
	
	/**
	 * Sends one set command that writes the value as the switch domain id, appended as the final
	 * word: an offset of 5 gives Config.Switch.DomainID.5.
	 */
	public boolean applyDomainIdOffset(int offset) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_DOMAIN_OFFSET);
		msg.setBlade(0);
		msg.addSmlCommand("Config.Switch.DomainID." + offset);
		msg.setSetCommand();
		
		
		return utilAgent.sendSml(msg);
	}

	/**
	 * Chooses the test by type: 1 is internal, 2 is external, and any other value is online. The
	 * reply only confirms the start and fires event 283. The outcome of the test arrives later as
	 * a LoopbackDone notification in receiveEvent.
	 */
	public boolean applyLoopbackTest(int port, int type) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_LOOPBACK_TEST);
		if (type == 1)
			msg.addSmlCommand("Cmd.UserPort.0." + port + ".TestInternal");
		else if (type == 2)
			msg.addSmlCommand("Cmd.UserPort.0." + port + ".TestExternal");
		else
			msg.addSmlCommand("Cmd.UserPort.0." + port + ".TestOnline");
			
		msg.setSetCommand();
		
		loopbackPort = port;
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Configures frame count, frame size, pattern and stop-on-error for the port, then starts the
	 * online test, all in one set command. Command order matters because the
	 * SML_ONLINE_LOOPBACK_TEST handler reads the error of response 4, which is the TestOnline
	 * command.
	 */
	public boolean applyOnlineLoopbackTest(
		int port, long frameCount, int frameSize, long pattern, boolean stopOnError) {
			
		// The pattern is sent as exactly eight hex digits.
		String patternStr = convertTo8DigitHexString(pattern);
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_ONLINE_LOOPBACK_TEST);
		msg.addSmlCommand("Config.UserPort.0." + port + ".Test.FrameCount." + frameCount);
		msg.addSmlCommand("Config.UserPort.0." + port + ".Test.FrameSize." + frameSize);
		msg.addSmlCommand("Config.UserPort.0." + port + ".Test.Pattern." + patternStr);
		if (stopOnError)
			msg.addSmlCommand("Config.UserPort.0." + port + ".Test.StopOnError.True");	
		else
			msg.addSmlCommand("Config.UserPort.0." + port + ".Test.StopOnError.False");
		msg.addSmlCommand("Cmd.UserPort.0." + port + ".TestOnline");
			
		msg.setSetCommand();
		
		loopbackPort = port;
		return utilAgent.sendSml(msg);
	}

	/**
	 * Same sequence as the overload above, but asks for the default pattern. TestOnline is again
	 * the fifth command, at index 4.
	 */
	public boolean applyOnlineLoopbackTest(
		int port, long frameCount, int frameSize, boolean stopOnError) {
			
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_ONLINE_LOOPBACK_TEST);
		msg.addSmlCommand("Config.UserPort.0." + port + ".Test.FrameCount." + frameCount);
		msg.addSmlCommand("Config.UserPort.0." + port + ".Test.FrameSize." + frameSize);
		msg.addSmlCommand("Config.UserPort.0." + port + ".Test.Pattern.Default");
		if (stopOnError)
			msg.addSmlCommand("Config.UserPort.0." + port + ".Test.StopOnError.True");	
		else
			msg.addSmlCommand("Config.UserPort.0." + port + ".Test.StopOnError.False");
		msg.addSmlCommand("Cmd.UserPort.0." + port + ".TestOnline");
			
		msg.setSetCommand();
		
		loopbackPort = port;
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Pads with leading zeros up to eight digits, or keeps only the last eight. 0xABC gives
	 * 00000abc and 0x123456789 gives 23456789. Negative values come from Long.toHexString as
	 * sixteen digits, so -1 gives ffffffff.
	 */
	private String convertTo8DigitHexString(long val) {
		StringBuffer ret = new StringBuffer(Long.toHexString(val));
		int len = ret.length(); 
		for (int i = len; i < 8; i++) 
			ret.insert(0, "0");

		// len is the original length. It still indexes correctly here because no zeros were
		// inserted when len exceeds 8.
		if (len > 8)
			ret = new StringBuffer(ret.substring(len-8));

		return ret.toString();
	}
			
		
	/**
	 * Cancels the test running on the port. The reply fires event 286.
	 */
	public boolean applyStopLoopbackTest(int port) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_STOP_LOOPBACK_TEST);
		msg.addSmlCommand("Cmd.UserPort.0." + port + ".TestCancel");
		msg.setSetCommand();
		
		loopbackPort = port;
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Starts the alarm log walk unless one is already running, in which case it returns true
	 * without sending. alarmLog is emptied at once and refilled only when the walk ends. Each
	 * reply is passed to getNextAlarmLogEntry until the walk stops.
	 */
	public boolean updateAlarmLog() {
		if (!loadingAlarmLog) {	
			loadingAlarmLog = true;
			alarmLog = new Vector();
			tempAlarmLog = new Vector();
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.addSmlCommand("Oper.Switch.FirstAlarmEntry");
			msg.setGroupKey(SML_GET_FIRST_ALARM_LOG_ENTRY);
			return utilAgent.sendSml(msg);
		}
		return true;
	}
	
	/**
	 * Stores the previous entry and asks for the next one. The entry number is the text between
	 * the first [ and the first ], so an entry starting [12] produces
	 * Oper.Switch.NextAlarmEntry.12. A null or empty entry returns false without sending, and
	 * receiveMessage then ends the walk with a failed event 280.
	 */
	public boolean getNextAlarmLogEntry(String prevAlarm) {	
		if (prevAlarm != null && prevAlarm.length() > 0) {
			tempAlarmLog.add(prevAlarm);
			
			String entryNumber = prevAlarm.substring(prevAlarm.indexOf('[')+1, prevAlarm.indexOf(']'));
	
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.addSmlCommand("Oper.Switch.NextAlarmEntry." + entryNumber);
			msg.setGroupKey(SML_GET_NEXT_ALARM_LOG_ENTRY);
			return utilAgent.sendSml(msg);
		}
		return false;
	}

	/**
	 * Requests temperature status, two board temperatures, the power supply count and two supply
	 * states, then the fan count and two fan states. These are nine commands, and
	 * saveChassisStatusRequest reads the replies back by position in exactly this order.
	 */
	public boolean updateChassisInfo() {
		getPowerSupplyCount();
		getFanCount();
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_GET_CHASSIS_STATUS);
		msg.addSmlCommand("Oper.Blade.0.TempStatus");
		msg.addSmlCommand("Oper.Blade.0.BoardTemp.0");
		msg.addSmlCommand("Oper.Blade.0.BoardTemp.1");
		
		
		msg.addSmlCommand("Oper.Chassis.0.PowerSupplies");	
		for (int i=0;i<2;i++)
			msg.addSmlCommand("Oper.Chassis.0.PowerSupply." + i);
		msg.addSmlCommand("Oper.Chassis.0.Fans");	
		for (int i=0;i<2;i++)
			msg.addSmlCommand("Oper.Chassis.0.Fan." + i);
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Reads the IP configuration. saveIpConfigRequest handles the reply and fires event 201.
	 */
	public boolean updateIpInfo() {
		UtilMsgIpConfigSml upd = new UtilMsgIpConfigSml(this, this, false, null);
		return utilAgent.sendSml(upd);
	}
	
	/**
	 * Writes the given settings. saveIpConfigRequest handles the reply and fires event 202.
	 */
	public boolean applyIpInfo(IPInfo ipInfo) {
		UtilMsgIpConfigSml upd = new UtilMsgIpConfigSml(this, this, true, ipInfo);
		return utilAgent.sendSml(upd);
	}
	
	public static String padIPAddr(InetAddress inet) {
	
		if (inet != null) {
			StringBuffer ipAddr = new StringBuffer(Integer.toHexString(inet.hashCode()));
			if (ipAddr.length() < 8) {
				int delta = 8 - ipAddr.length();
				for (int i = 0; i < delta; i++)
					ipAddr.insert(0, "0");
			} 
			return ipAddr.toString();
		} 
		return "";
	}

	/**
	 * Left-pads with zeros to eight characters, so a0b becomes 00000a0b. Longer input is returned
	 * unchanged.
	 */
	public static String padIPAddr(String ip) {
		StringBuffer ipAddr = new StringBuffer(ip);
		if (ipAddr.length() < 8) {
			int delta = 8 - ipAddr.length();
			for (int i = 0; i < delta; i++)
				ipAddr.insert(0, "0");
		} 
		return ipAddr.toString();
	}
	
	/**
	 * Maps supply and fan state words: Good gives 0, Bad 2 and NotInstalled 4. Any other word
	 * gives 3.
	 */
	private int translateStatus(String statusStr) {
		if (statusStr.equals("Good"))
			return 0;
		else if (statusStr.equals("Bad"))
			return 2;
		else if (statusStr.equals("NotInstalled"))
			return 4;
		return 3;
	}
	
	/**
	 * Maps temperature status words: Normal gives 0, Warm 1 and Overheating 2. Any other word
	 * gives 3.
	 */
	private int translateTempStatus(String statusStr) {
		if (statusStr.equals("Normal"))
			return 0;
		else if (statusStr.equals("Warm"))
			return 1;
		else if (statusStr.equals("Overheating"))
			return 2;
		return 3;
	}
	
	/**
	 * On a status other than 3, only a failed event fires: 202 for a set and 201 for a get, both
	 * carrying the existing ipInfo. Otherwise the get and set paths both copy address, mask, ARP
	 * timeout, gateway and boot setting from the reply into a new IPInfo. That IPInfo is stored
	 * through setIpInfo before the matching event reports success.
	 */
	protected void saveIpConfigRequest(UtilMsgIpConfigSml msg) {
		if (msg.getStatus() != 3) {
				if (msg.getIsSetCommand()) {
					eventHandler.fireChassisEvent(202, 
						ipInfo, false);
				} else {
					eventHandler.fireChassisEvent(201, 
						ipInfo, false);										
				}
				return;
		}
		IPInfo info = new IPInfo();
		if (!msg.getIsSetCommand()) {
			info.setIpAddress(msg.getAddress());
			info.setNetMask(msg.getMask());
			info.setArpTimeout(msg.getArpTimeout());
			info.setGateway(msg.getGateway());
				
			info.setIpBootProcess(msg.getUseBootp());
			setIpInfo(info);					
		}		
		if (msg.getIsSetCommand()) {
			info.setIpAddress(msg.getAddress());
			info.setNetMask(msg.getMask());
			info.setArpTimeout(msg.getArpTimeout());
			info.setGateway(msg.getGateway());
					
			info.setIpBootProcess(msg.getUseBootp());
			setIpInfo(info);
			eventHandler.fireChassisEvent(202, 
				ipInfo, true);
		} else {
			eventHandler.fireChassisEvent(201, 
				ipInfo, true);										
		}
	}
	
	/**
	 * Reads the replies by position in the order updateChassisInfo requested them, with i running
	 * from 0 to 8. The status arrays are replaced only when shorter than 2, and entries 0 and 1
	 * are always written. Those writes happen under the inherited powerSync and fanSync locks.
	 */
	protected void saveChassisStatusRequest(UtilMsgSml msg) {
		if (msg.getStatus() != 3) {
				eventHandler.fireChassisEvent(200, 
					null , false);
			return;
		}
		
		getPowerSupplyCount();
		getFanCount();
		int i = 0;
		temperatureStatus = translateTempStatus(msg.getResponse(i++).getResponse());
		Integer t1= new Integer(msg.getResponse(i++).getResponse());
		Integer t2 = new Integer(msg.getResponse(i++).getResponse());
		// The stored temperature is the integer mean of the two board sensors: 40 and 45 give 85 /
		// 2 = 42.
		temperature = (t1.intValue() + t2.intValue())/2;
		
		
		int ct = new Integer(msg.getResponse(i++).getResponse()).intValue();
		setPowerSupplyCount(ct);
		synchronized (powerSync) {
			if (powerSupplyStatus.length < 2)
				powerSupplyStatus = new int[ct];
			for (int j=0; j<2;j++)
				powerSupplyStatus[j] = translateStatus(msg.getResponse(i++).getResponse());
		}
		ct = new Integer(msg.getResponse(i++).getResponse()).intValue();	
		setFanCount(ct);
		synchronized (fanSync) {
			if (fanStatus.length < 2)
			fanStatus = new int[ct];
			for (int j=0; j<2;j++)
				fanStatus[j] = translateStatus(msg.getResponse(i++).getResponse());
		}
		eventHandler.fireChassisEvent(200, null, true);
	}
	
	public Zones getEportZoningDb() {
		return zoningSml.getZones();
	}

	public Zones getActiveEportZoning() {
		return zoningSml.getActiveZones();
	}
	
	
	/**
	 * Builds one set command that registers for every name in notifySmlCommands except port alarms
	 * and performance counts. Each registration has the form
	 * name.tag(nameWithoutPeriods).Ack.False.Reg.True, so Notify.Zoning.Change becomes
	 * Notify.Zoning.Change.<tag>(NotifyZoningChange).Ack.False.Reg.True. receiveEvent matches the
	 * text in parentheses to recover the index. receiveMessage calls this again whenever the
	 * chassis status returns to 1.
	 */
	boolean registerForNotifications() {
		
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_REGISTER_FOR_NOTIFICATIONS);
		msg.setSetCommand();
		for (int i = 0; i < notifySmlCommands.length; i++) {
			switch (i) {
				case SML_NOTIFY_TAG_IP_ADDR_CHANGE:
				case SML_NOTIFY_TAG_DOWNLOAD_COMPLETE:
				case SML_NOTIFY_TAG_ZONING_MERGE_MANUAL:
				case SML_NOTIFY_TAG_ZONING_MERGE_AUTO:
				case SML_NOTIFY_TAG_ZONING_CONFIG_CHANGE:
				case SML_NOTIFY_TAG_PORT_LOOPBACK_DONE:
				case SML_NOTIFY_TAG_PORT_STATE_CHANGE:
				case SML_NOTIFY_TAG_SWITCH_STATE_CHANGE:
				case SML_NOTIFY_TAG_ALARM_GENERAL_ALARM:
				case SML_NOTIFY_TAG_ALARM_NORMAL_TEMP:
				case SML_NOTIFY_TAG_ALARM_OVERWARM:
				case SML_NOTIFY_TAG_ALARM_OVERHEAT:
				case SML_NOTIFY_TAG_ALARM_FAN_OK:
				case SML_NOTIFY_TAG_ALARM_FAN_BAD:
				case SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_OK:
				case SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_BAD:
				case SML_NOTIFY_TAG_ALARM_ADMIN_TIMEOUT:
				case SML_NOTIFY_TAG_ALARM_SWITCH_RESET:
				case SML_NOTIFY_TAG_ALARM_UNAUTH_ACCESS:
				case SML_NOTIFY_TAG_ALARM_EPORT_CONVERGE: 
				case SML_NOTIFY_TAG_ALARM_ZONING_MERGE:
				case SML_NOTIFY_TAG_SNMP_CONFIG_CHANGE:
				case SML_NOTIFY_TAG_SYSTEM_CONFIG_CHANGE:
				case SML_NOTIFY_TAG_PORT_CONFIG_CHANGE:
				case SML_NOTIFY_TAG_PORT_OPER_CHANGE:
				case SML_NOTIFY_TAG_BLADE_OPER_CHANGE:
				case SML_NOTIFY_TAG_CHASSIS_OPER_CHANGE:
				case SML_NOTIFY_TAG_SWITCH_OPER_CHANGE:
				case SML_NOTIFY_TAG_SWITCH_CONFIG_CHANGE:
				case SML_NOTIFY_TAG_NAME_SEVER_CHANGE:	
				case SML_NOTIFY_TAG_EPORT_TOPO_CHANGE:
				case SML_NOTIFY_TAG_LINK_CHANGE:	
				case SML_NOTIFY_TAG_ZONING_CHANGE:
				case SML_NOTIFY_TAG_TOPOLOGY_CHANGE:
				case SML_NOTIFY_TAG_FABRIC_CHANGE:
					msg.addSmlCommand(notifySmlCommands[i] + 
						"." + notifyTag + "(" + 
						removePeriods(notifySmlCommands[i]) +
						")" + 
						".Ack.False.Reg.True");	
					break;
				case SML_NOTIFY_TAG_ALARM_PORT_OUT_PARITY_ERROR:
				case SML_NOTIFY_TAG_ALARM_PORT_LIF_ERROR:
				case SML_NOTIFY_TAG_ALARM_NL_PORT_TIMEOUT:
				case SML_NOTIFY_TAG_ALARM_FL_NOT_MASTER:
				case SML_NOTIFY_TAG_ALARM_FL_LIP_ATTEMPT:
				case SML_NOTIFY_TAG_ALARM_FL_LIP_FAILURE:
				case SML_NOTIFY_TAG_ALARM_PORT_SMOOTING:
				case SML_NOTIFY_TAG_ALARM_PORT_FRAMING_ERROR:
				case SML_NOTIFY_TAG_ALARM_PORT_DECODE_ERROR:
				case SML_NOTIFY_TAG_ALARM_PORT_LOSS_OF_SYNC:
				case SML_NOTIFY_TAG_ALARM_PORT_CRC_ERROR:
				case SML_NOTIFY_TAG_ALARM_PORT_LOGOUT:
				case SML_NOTIFY_TAG_ALARM_PORT_LOGIN:
				case SML_NOTIFY_TAG_PORT_PERFORMANCE_FRAME:
				case SML_NOTIFY_TAG_PORT_PERFORMANCE_BYTE:
					// port alarms and performance notifications are not registered
					break;
				// Reached only if notifySmlCommands holds an index with no constant listed above.
				// That entry is then logged with a stack trace and left out of the registration.
				default:
					System.out.println(
						"Unknown sml notification index.");
					try {
						throw(new Exception());
					} catch (Exception exc) {
						exc.printStackTrace();
					}
					break;
			}
		}
		return utilAgent.sendSml(msg);
	
	}
	
	/**
	 * Deletes every period, walking backwards so that a deletion never shifts characters that have
	 * not been examined yet. Notify.Link.OperChange gives NotifyLinkOperChange.
	 */
	private String removePeriods(String notify) {
		StringBuffer newNotify = new StringBuffer(notify);
		for (int i = newNotify.length()-1; i >= 0; i--) {
			if (newNotify.charAt(i) == '.')
				newNotify.deleteCharAt(i);
		}
		return newNotify.toString();
	}
	
	/**
	 * Handles ComAgent notifications. Only event type 2 is processed, and nothing happens while
	 * ignoreNotifications is set. The first response must look like tag(Name). A different tag
	 * means the notification is for another switch and it is dropped. A Name that matches no entry
	 * leaves i at -1, which reaches the default case and does nothing.
	 */
	public void receiveEvent(ComAgentEvent evt) {
		if (ignoreNotifications)
			return;
		if (evt.getEventType() != 2)
			return;
		UtilMsgSml notificationMsg = (UtilMsgSml) evt.getValue();
		String notify = notificationMsg.getResponse(0).getResponse();
		// A missing ( or a ) that does not follow it rejects the notification as malformed before
		// any substring call could throw.
		int notifcarionNoStart = notify.indexOf("(");
		int notifcarionNoEnd = notify.indexOf(")");
		if(notifcarionNoStart < 0 || notifcarionNoEnd <= notifcarionNoStart) {
				FabricUtilities.logMessage("Bad Noification:" + notificationMsg.getDataTransfered());
				return;
		}
		String notificationTag = notify.substring(0, notifcarionNoStart);
		
		String number = notify.substring(notifcarionNoStart+1, notifcarionNoEnd);
		
		
		// confirm it's for us
		if (!notifyTag.equals(notificationTag)) {
			return;
		}
		// Linear search that compares the period-free form of each of the 50 names with the text
		// found in parentheses.
		int i = -1;
		for (int j = 0; j < notifySmlCommands.length; j++) {
			if (number.equals(removePeriods(notifySmlCommands[j]))) {
					i = j;
					break;
				}
		}
		
		String notificationData = notificationMsg.getResponseStr();
		
		// The response string needs at least two semicolons. Otherwise the notification is logged
		// as malformed and dropped before the switch below runs.
		int nds = notificationData.indexOf(';');
		int nde = notificationData.indexOf(";", nds+1);
		
		// the notification data without its second field
		String additionalData;
		if (nds < 0 || nde <= nds) {
			FabricUtilities.logMessage("Bad Noification:" + notificationMsg.getDataTransfered());
			return;
		} else {
			additionalData = 
				notificationData.substring(0,nds+1) + notificationData.substring(nde+1);
		}

		String ipAddrStr;
		// Most cases refresh state or fire a chassis event and then return. Only the zoning merge
		// alarm and the alarm group break out of the switch, so that event 262 fires at the end.
		switch (i) {
		case SML_NOTIFY_TAG_FABRIC_CHANGE:
		case SML_NOTIFY_TAG_TOPOLOGY_CHANGE:
		case SML_NOTIFY_TAG_EPORT_TOPO_CHANGE:
		case SML_NOTIFY_TAG_LINK_CHANGE:
			// All four topology and link notifications fire the same event 244 without data,
			// leaving any refresh to the listener.
			eventHandler.fireChassisEvent(244, null, true);
			return;
		case SML_NOTIFY_TAG_ZONING_CHANGE:
		case SML_NOTIFY_TAG_ZONING_CONFIG_CHANGE:
		case SML_NOTIFY_TAG_ZONING_MERGE_AUTO:
		case SML_NOTIFY_TAG_ZONING_MERGE_MANUAL:
			updateEPortZoning();
			return;
		case SML_NOTIFY_TAG_NAME_SEVER_CHANGE:
			updateNameServerInfo();
			return;
		case SML_NOTIFY_TAG_SWITCH_CONFIG_CHANGE:
		case SML_NOTIFY_TAG_SWITCH_OPER_CHANGE: 
		case SML_NOTIFY_TAG_CHASSIS_OPER_CHANGE: 
		case SML_NOTIFY_TAG_BLADE_OPER_CHANGE: 
		case SML_NOTIFY_TAG_SWITCH_STATE_CHANGE:
			eventHandler.fireChassisEvent(294, null, true);
			return;
		case SML_NOTIFY_TAG_PORT_OPER_CHANGE: 
		case SML_NOTIFY_TAG_PORT_CONFIG_CHANGE: 
			// Response 4 holds the port number. The three refreshes are separate requests, and
			// each reply fires its own event.
			int portNo = Integer.parseInt(notificationMsg.getResponse(4).getResponse());
			updateAdminPortSpeed(portNo);
			updateOperationalPortSpeed(portNo);
			updatePortStates(portNo); 
			return;
		case SML_NOTIFY_TAG_SNMP_CONFIG_CHANGE: 
			updateSnmpInfo();
			return;
		case SML_NOTIFY_TAG_ALARM_ZONING_MERGE: 
			// The zoning helper is told first. The break then leads to the alarm event below.
			zoningSml.receivedZoningMergeAlarm();
			break;
		case SML_NOTIFY_TAG_ALARM_EPORT_CONVERGE: 
		case SML_NOTIFY_TAG_ALARM_UNAUTH_ACCESS: 
		case SML_NOTIFY_TAG_ALARM_SWITCH_RESET: 
		case SML_NOTIFY_TAG_ALARM_ADMIN_TIMEOUT: 
		case SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_BAD: 
		case SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_OK: 
		case SML_NOTIFY_TAG_ALARM_FAN_BAD: 
		case SML_NOTIFY_TAG_ALARM_FAN_OK: 
		case SML_NOTIFY_TAG_ALARM_OVERHEAT: 
		case SML_NOTIFY_TAG_ALARM_OVERWARM: 
		case SML_NOTIFY_TAG_ALARM_NORMAL_TEMP: 
		case SML_NOTIFY_TAG_ALARM_PORT_LOGIN: 
		case SML_NOTIFY_TAG_ALARM_PORT_LOGOUT: 
		case SML_NOTIFY_TAG_ALARM_PORT_CRC_ERROR: 
		case SML_NOTIFY_TAG_ALARM_PORT_LOSS_OF_SYNC: 
		case SML_NOTIFY_TAG_ALARM_PORT_DECODE_ERROR: 
		case SML_NOTIFY_TAG_ALARM_PORT_FRAMING_ERROR: 
		case SML_NOTIFY_TAG_ALARM_PORT_SMOOTING: 
		case SML_NOTIFY_TAG_ALARM_FL_LIP_FAILURE: 
		case SML_NOTIFY_TAG_ALARM_FL_LIP_ATTEMPT: 
		case SML_NOTIFY_TAG_ALARM_FL_NOT_MASTER: 
		case SML_NOTIFY_TAG_ALARM_NL_PORT_TIMEOUT: 
		case SML_NOTIFY_TAG_ALARM_PORT_LIF_ERROR: 
		case SML_NOTIFY_TAG_ALARM_PORT_OUT_PARITY_ERROR: 
		case SML_NOTIFY_TAG_ALARM_GENERAL_ALARM: 
			break; 
		case SML_NOTIFY_TAG_PORT_STATE_CHANGE:
			updatePortStates(Integer.parseInt(notificationMsg.getResponse(4).getResponse()));
			return;
			case SML_NOTIFY_TAG_PORT_LOOPBACK_DONE:
				// A response 5 of Passed marks success. The result is flagged done here, whereas
				// saveLoopbackTestStatus flags a polled status as not done.
				int port = Integer.parseInt(notificationMsg.getResponse(4).getResponse());
						
				boolean passed = notificationMsg.getResponse(5).getResponse().equals("Passed");
			
				LoopbackPortTestResult result = 
					new LoopbackPortTestResult(port, passed);
					
				result.setTestDone(true);
				eventHandler.fireChassisEvent(282, result, true);
				return;
			case SML_NOTIFY_TAG_DOWNLOAD_COMPLETE:
				// Comparing from the literal side means a null response text counts as a failure
				// rather than throwing.
				boolean status = 
					"Passed".equals(notificationMsg.getResponse(5).getResponse());
				eventHandler.fireChassisEvent(284, 
					null, status);
				return;
		// Response 5 is the new address in hex. It is decoded, converted with
		// UtilMessage.ipConvert and resolved, and the result is kept in changedIpAddress before
		// event 302 fires. Any exception, including a malformed hex string, is reported on stderr
		// and no event fires.
		case SML_NOTIFY_TAG_IP_ADDR_CHANGE: {
			try { 
				ipAddrStr = notificationMsg.getResponse(5).getResponse();
				String ipAddr = UtilMessage.ipConvert(Long.decode("0x" + ipAddrStr).intValue());
				InetAddress inetAddress = InetAddress.getByName(ipAddr);
				changedIpAddress = inetAddress;
				eventHandler.fireChassisEvent(302, 
					null, true);
				return;
			} catch (Exception e) {
				System.err.println("switch=" + getChassisName() + ": exception thrown handling notification");
				return;
			}
		}
		default:
			return;
		}
		
		// alarm notifications
		eventHandler.fireChassisEvent(262, null, true);
	}
	
	/**
	 * Returns the word at wordIndex, counting from 0, in a period-separated string.
	 * getSmlWord("Config.UserPort.0.5.LinkSpeed", 3) gives 5. It returns null when the string has
	 * fewer periods than wordIndex, so index 9 on that string gives null.
	 */
	public String getSmlWord(String str, int wordIndex) {
		int currentPos = 0;
		int spPos = 0;
		
		for (int i = 0; i < wordIndex; i++) {
			spPos = str.indexOf('.',currentPos);
			if (spPos < 0)
				return null;
			currentPos = spPos+1;
		}
		spPos = str.indexOf('.',currentPos);
		if (spPos < 0)
			spPos = str.length();
		return str.substring(currentPos, spPos);
	}
	
	/**
	 * Starts the topology walk. It returns true without sending if a walk is already running.
	 */
	public boolean updateEPortTopology() {
		return getFirstTopologyDomainId();
	}
	
	/**
	 * Copies each reported port state into portList by index, so the reply's port count must not
	 * exceed the length of portList. If no port list has been created yet, the method returns
	 * without firing any event.
	 */
	protected void saveAllPortsStatesRequest(UtilMsgAllPortsStates msg) {
		if (msg.getStatus() != 3) {
			eventHandler.fireChassisEvent(210, 
				null, false);
				return;
		}
		if (portList == null)
			return;
		int portCount = msg.getNumberOfPorts();
		for (int i = 0; i < portCount; i++)
			portList[i].setPortStates(msg.getPortState(i));
		eventHandler.fireChassisEvent(210, 
			null, true);
	}

	/**
	 * Handle Snmp Config function.
	 * This method saves the Snmp fields read from the switch.
	 * 
	 * @param msg 
	 */
	protected void saveSnmpRequest(UtilMsgSnmpConfigSml msg) {
		// Failures fire 214 for a set and 213 for a get. A get builds a new SnmpInfo whose name is
		// the current chassis name, not a value from the reply, and fills five trap destinations
		// by index 0 to 4. A set keeps the existing snmpInfo and only reports it.
		if (msg.getStatus() != 3) {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(214, 
					null, false);
			else
				eventHandler.fireChassisEvent(213, 
					null, false);	
			return;
		}
		if (!msg.getIsSetCommand())  {
			SnmpInfo info = new SnmpInfo();
			info.setName(getChassisName());
			info.setContact(msg.getContact());
			info.setLocation(msg.getLocation());
			info.setDoAuthTrap(msg.getDoAuthTrap());
			info.setReadComm(msg.getReadComm());
			info.setWriteComm(msg.getWriteComm());
			info.setTrapComm(msg.getTrapComm());
			info.setDoAuthTrap((int) msg.getDoAuthTrap());
	
			for (int i=0; i<5;i++){
				SnmpTrapConfig tempConfig = new SnmpTrapConfig();
				tempConfig.setAddress(msg.getTrapAddress(i));
				tempConfig.setPort(msg.getTrapPort(i));
				tempConfig.setSeverity(msg.getTrapSeverity(i));
				tempConfig.setEnabled(msg.isTrapEnabled(i));
				info.setSnmpTrapConfig(i, tempConfig);
			}
			snmpInfo = info;
		}
		if (msg.getIsSetCommand())
			eventHandler.fireChassisEvent(214, 
				snmpInfo, true);
		else
			eventHandler.fireChassisEvent(213, 
				snmpInfo, true);	
	}
	
	/**
	 * Sets the chassis type and port count from the chassis class
	 * and creates the port list if there is none yet.
	 * 
	 * @param clType the chassis class reported by the switch
	 */
	protected void saveChassisType(int clType) {
		// Chassis classes 0, 2, 8, 0x10, 0x18 and 0x1E map to types 0, 2, 8, 16, 24 and 30, with
		// 16, 8, 8, 16, 24 and 8 ports respectively. Any other class leaves both fields as they
		// were.
		switch (clType) {
			case 0: chassisType = 0;
					portCount = 16;
					break;
			case 2: chassisType = 2;
					portCount = 8;
					break;
			case 8: chassisType = 8;
					portCount = 8;
					break;
			case 0x10: chassisType = 16;
					portCount = 16;
					break;
			case 0x18: chassisType = 24;
					portCount = 24;
					break;
			case 0x1E: chassisType = 30;
					portCount = 8;
					break;
		}
		// The port list is built only once. A later call with a different class changes portCount
		// but not the array. Each port gets its own FCSanbox2PortStatisticsSml, the type that the
		// port counters reply handler casts to.
		if (portList == null) {
			portList = new S16Port [portCount];
			for (int i = 0; i < portCount; i++)
				portList[i] = createS16Port(i, this,
					new FCSanbox2PortStatisticsSml());
		}
			
	}
	/**
	 * Handle version Config function.
	 * This method gets the switch info
	 * 
	 * @param rsp the response received to the get version request wrapped
	 * in a message.
	 */	
	protected void saveVersionRequest(UtilMsgVersionReq rsp) {
				
		// A reply for a WWN other than the one already known fires event 261 and a failed 212 and
		// stores nothing. This keeps one object from taking on another switch's identity.
		long wwName = rsp.getWWName();
		if (rsp.getStatus() != 3) {
			// see if we're timing out because the 
			// blade is not logged in
			checkForRelogin(rsp, this, this);
			eventHandler.fireChassisEvent(212,
				null, false);
			return;
		}
		if ((WWName != null) && (WWName.getWWName() != wwName)) {
			eventHandler.fireChassisEvent(261,
				null, false);
			eventHandler.fireChassisEvent(212,
				null, false);
			return;
		}
		fcAddress = rsp.getResponseFcAddress();
		saveChassisType(rsp.getChassisType());
		macAddress = rsp.getMacAddress();
		
		securityEnabled = rsp.getSecurityOn();
		int st = rsp.getStageType();
		// The stage type follows the reply only when chassisMode is 1, and then only for reply
		// values 0 and 1. Any other chassis mode forces 2.
		if (chassisMode == 1) {
			switch (st) {
				case 0: stageType = 0; break;
				case 1: stageType = 1; break;
			}
		} else {
			stageType= 2;
		}
		WWName = new WorldWideName(wwName);

		eventHandler.fireChassisEvent(212,
				null, true);
	}

	/**
	 * Stores the beacon status from a dedicated beacon message. The SML_GET_BEACON case in
	 * receiveMessage sets the same field from a text reply.
	 */
	protected void saveBeaconRequest(UtilMsgBeaconStatusReq msg) {
		if (msg.getStatus() != 3) {
			eventHandler.fireChassisEvent(312, 
				null,false);
			return;
		}
		beaconStatus = msg.getBeaconStatus();
		eventHandler.fireChassisEvent(312, 
				null,true);

	}
		
		
	/**
	 * Maps Online to 1, Offline to 2 and Diagnostics to 3. Downed and any unknown word both give
	 * 4.
	 */
	private byte translateOperationalState(String state) {
		if (state.equalsIgnoreCase("Online"))
			return 1;
		else if (state.equalsIgnoreCase("Offline"))
			return 2;
		else if (state.equalsIgnoreCase("Diagnostics"))
			return 3;
		else if (state.equalsIgnoreCase("Downed"))
			return 4;
		return 4;

	}
		

	/**
	 * Uses the same words as translateOperationalState, but has no Downed entry, and an unknown
	 * word gives 0.
	 */
	private byte translateAdminMode(String state) {
		if (state.equalsIgnoreCase("Online"))
			return 1;
		else if (state.equalsIgnoreCase("Offline"))
			return 2;
		else if (state.equalsIgnoreCase("Diagnostics"))
			return 3;
		return 0;

	}

	/**
	 * Maps None to 0, Connecting 1, Connected 2 and Isolated 3, ignoring case. Any other word
	 * gives -1.
	 */
	private int translateEPortConnState(String state) {
		if (state.equalsIgnoreCase("None"))
			return 0;
		else if (state.equalsIgnoreCase("Connecting"))
			return 1;
		else if (state.equalsIgnoreCase("Connected"))
			return 2;
		else if (state.equalsIgnoreCase("Isolated"))
			return 3;
		return -1;
	}

	/**
	 * Reads a port state word, ignoring case. An unknown word gives 4, the same value as Downed.
	 */
	private byte translatePortState(String state) {
		if (state.equalsIgnoreCase("Online"))
			return 1;
		else if (state.equalsIgnoreCase("Offline"))
			return 2;
		else if (state.equalsIgnoreCase("Diagnostics"))
			return 3;
		else if (state.equalsIgnoreCase("Downed"))
			return 4;
		return 4;
	}
	
	/**
	 * Inverse mapping used for outgoing commands. Values 1 to 3 have their own words, and 4 or any
	 * other value is sent as Offline, so a port read as Downed is written back as Offline.
	 */
	private String translatePortState(byte state) {
		if (state == 1)
			return "Online";
		else if (state == 2)
			return "Offline";
		else if (state == 3)
			return "Diagnostics";		
		return "Offline";
	}
	
	/**
	 * Unknown, N and NL all give 0, the same as an unrecognised word. F gives 1, FL 2, SL 4, TL 5,
	 * Donor 6, E 7, G 8 and GL 9.
	 */
	private byte translatePortType(String state) {
		if (state.equalsIgnoreCase("Unknown"))
			return 0;
		if (state.equalsIgnoreCase("N"))
			return 0;
		if (state.equalsIgnoreCase("NL"))
			return 0;
		if (state.equalsIgnoreCase("Donor"))
			return 6;
		else if (state.equalsIgnoreCase("F"))
			return 1;
		else if (state.equalsIgnoreCase("FL"))
			return 2;
		else if (state.equalsIgnoreCase("E"))
			return 7;
		else if (state.equalsIgnoreCase("TL"))
			return 5;
		else if (state.equalsIgnoreCase("SL"))
			return 4;
		else if (state.equalsIgnoreCase("G"))
			return 8;
		else if (state.equalsIgnoreCase("GL"))
			return 9;
		return 0;
	}
	
	/**
	 * Returns the word sent when writing a port type. Values without a mapping here, including 0,
	 * are sent as F.
	 */
	private String translatePortType(byte state) {
		if (state == 1)
			return "F";
		if (state == 2)
			return "FL";
		else if (state == 7)
			return "G";
		else if (state == 5)
			return "TL";
		else if (state == 4)
			return"SL";
		else if (state == 8)
			return "G";
		else if (state == 9)
			return "GL";
		else if (state == 6)
			return"Donor";
		return "F";
	}

	/**
	 * Substring checks run in order and the first match wins. A string containing SN or SL gives 0
	 * even if it also contains LL. LL gives 1, EL gives 3, and LE, SM or a lowercase x give 0.
	 * Anything else gives 7.
	 */
	private int translateGBICtype(String gbicStr) {
		if (gbicStr.indexOf("SN") >= 0)
			return 0;
		if (gbicStr.indexOf("SL") >= 0)
			return 0;
		else if (gbicStr.indexOf("LL") >= 0)
			return 1;
		else if (gbicStr.indexOf("EL") >= 0)
			return 3;
		else if (gbicStr.indexOf("LE") >= 0)
			return 0;
		else if (gbicStr.indexOf("SM") >= 0)
			return 0;
		else if (gbicStr.indexOf("x") >= 0)
			return 0;
		return 7;
	}
	
	/**
	 * Maps loggedin to 1 and notloggedin to 0, ignoring case. Any other word gives -1.
	 */
	private byte translatePortLogin(String loginStatus) {

		if (loginStatus.equalsIgnoreCase("loggedin"))
			return 1;
		else if (loginStatus.equalsIgnoreCase("notloggedin"))
			return 0;
		return -1;
	}
	
	/**
	 * Maps a speed code to its command word: 3 gives Auto, 1 gives 1Gb/s and 2 gives 2Gb/s. Any
	 * other code gives Unknown.
	 */
	private String translatePortSpeed(int speed) {
		if ( speed == 3 )
			return "Auto";
		if ( speed == 1 )
			return "1Gb/s";
		if ( speed == 2 )
			return "2Gb/s";
		return "Unknown";
	}
	
	/**
	 * Inverse mapping with exact case. An unknown word gives 0, the same value getPortSpeed
	 * returns for a response that carries an error code.
	 */
	private int translatePortSpeed(String speed) {
		if ( speed.equals("Auto") )
			return 3;
		if ( speed.equals("1Gb/s") )
			return 1;
		if ( speed.equals("2Gb/s") )
			return 2;
		return 0;
	}

	/**
	 * An unrecognised admin state word is treated as Offline, which is 2.
	 */
	private int translateAdminState(String adminState) {
		if (adminState.equalsIgnoreCase("Online"))
			return 1;
		else if (adminState.equalsIgnoreCase("Offline"))
			return 2;
		else if (adminState.equalsIgnoreCase("Diagnostics"))
			return 3;
		return 2;
	}
	
	/**
	 * Values 1 to 3 have words. Any other value is sent as Offline.
	 */
	private String translateAdminState(int state) {
		if (state == 1)
			return "Online";
		else if (state == 2)
			return "Offline";
		else if (state == 3)
			return "Diagnostics";		
		return "Offline";
	}
	
	/**
	 * true, ignoring case, gives 64 and anything else gives 0. The value is passed straight to
	 * PortStates.setMfsMode.
	 */
	public byte translateMfsMode(String state) {
		if (state.equalsIgnoreCase("true"))
			return 64;
		else
			return 0;
	}

	/**
	 * Single entry point for every reply. First the reply's status and error code update the
	 * chassis status and login level, firing 203 and 309 when they change. A UtilMsgSml is then
	 * dispatched by group key, and separately the message goes through an instanceof chain by
	 * concrete class. handled records whether anything took the message, so that a leftover reply
	 * is printed as unhandled.
	 */
	public void receiveMessage(UtilMessage msg) {
		// set when one of the branches below has handled the message
		boolean handled = false;
		
		int status = msg.getStatus();
		int errorCode = msg.getErrorCode();
		// Read once before any change below. The login reply handler therefore compares the
		// reported level with the level in force before this reply.
		int currentLoginLevel = utilAgent.getLoginInfo().getLevel();
		if (status == 3) {
			if (!(msg instanceof UtilMsgLoginRequest)) {
				//
				// A successful reply while the login level is invalid or
				// unknown moves the login info to the default level.
				//
				if ((currentLoginLevel == -2) || 
                    (currentLoginLevel == -1)) {
					utilAgent.getLoginInfo().setLoginLevel(0);
					eventHandler.fireChassisEvent(
							309,
							null,
							true);
				}

				// Notifications are registered again every time the chassis status returns to 1
				// from any other value. Only after that is the status set to 1 and event 203 fired
				// with it.
				if ((getChassisStatus() != 1) && 
	                    (!(msg instanceof UtilMsgLoginRequest))) {

					registerForNotifications();
					setChassisStatus(1);
					eventHandler.fireChassisEvent(
								203,
								Integer.valueOf(1),
								true);
				}
			}
		} else {
			// Each failure branch changes the chassis status only when it differs from the target
			// and is not 4. Event 203 thus fires once per transition, and status 4 is left only
			// through a later status-3 reply.
			if ((status == 7) &&
                (getChassisStatus() != 3) &&
                (getChassisStatus() != 4)) {
                setChassisStatus(3);
		        eventHandler.fireChassisEvent(
			                203,
			                Integer.valueOf(3),
			                true);

			} else if ((errorCode == 12) &&
                    (getChassisStatus() != 2) &&
                    (getChassisStatus() != 4)) {
				// timed out
				setChassisStatus(2);
				eventHandler.fireChassisEvent(
						203,
						Integer.valueOf(2),
						true);
			} else if (((errorCode == 5) || 
						(errorCode == 14)) &&
					(getChassisStatus() != 4)) {
                // login required or login timed out
				setChassisStatus(4);
				// A login level of -2 is left as it is. Any other level drops to -1, which the
				// next status-3 reply resets to 0.
				if (utilAgent.getLoginInfo().getLevel() != -2) {
					utilAgent.getLoginInfo().setLoginLevel(-1);
					eventHandler.fireChassisEvent(
							309,
							null,
							true);
				}
							
				eventHandler.fireChassisEvent(
						203,
						Integer.valueOf(4),
						true);
			}
		} 
		

		if (msg instanceof UtilMsgSml) {
			UtilMsgSml sml = (UtilMsgSml) msg;
			boolean status2 = true;
			handled = true;
			
			// Group keys without a case fall to default, which clears handled so that the class
			// checks further down can still take the message.
			switch (sml.getGroupKey()) {
				case	SML_RESET:
				case	SML_DELAYED_RESET:
								// When all responses are ok, 252 fires with success. A status 7
								// reply, an empty reply, or a first response without an error code
								// fires it as failed with 0. A first response that carries an
								// error code fires it as failed with 21.
								if (sml.AllResponsesOk()) {
									eventHandler.fireChassisEvent(
										252,
										null, 
										true);
								} else if (sml.getStatus() == 7) {
									eventHandler.fireChassisEvent(
										252,
										Integer.valueOf(0), 
										false);
								} else if (sml.getNumberOfResponses() > 0) {
									int i = 0;
									if (sml.getResponse(i).getErrorCode() != 0)
										eventHandler.fireChassisEvent(
												252,
												Integer.valueOf(21), 
												false);
									else
										eventHandler.fireChassisEvent(
												252,
												Integer.valueOf(0), 
												false);
								} else {
									eventHandler.fireChassisEvent(
											252,
											Integer.valueOf(0), 
											false);
								}
								break;
				case SML_GET_ADMIN_PORT_SPEEDS:
								status2 = false;
								// Speeds are stored only when every response is ok and there is
								// exactly one per port, in the order updateAdminPortSpeeds sent
								// them. A count mismatch leaves every port unchanged and reports
								// failure.
								if ((sml.AllResponsesOk()) && 
									(sml.getNumberOfResponses() == portCount)) {
									
									for (int i=0; i< portCount; i++) {
										int portSpeed = getPortSpeed(sml,i);
										portList[i].setAdminPortSpeed(portSpeed);
										status2 = true;
									}
								} 
								eventHandler.fireChassisEvent(
											225,
											null, 
											status2);
								break;
				case SML_GET_OPER_PORT_SPEEDS:
									status2 = false;
									// Same rule as the admin speeds above, applied to the
									// operational speeds from updateOperationalPortSpeeds.
									if ((sml.AllResponsesOk()) && 
										(sml.getNumberOfResponses() == portCount)) {
										for (int i=0; i< portCount; i++) {
											int portSpeed = getPortSpeed(sml,i);
											portList[i].setOperationalPortSpeed(portSpeed);
											status2 = true;
										}
									} 
									eventHandler.fireChassisEvent(
												265,
												null, 
												status2);
									break;
				case SML_SET_OPER_PORT_SPEEDS:
								status2 = false;
								if (sml.AllResponsesOk())
									status2 = true;
								eventHandler.fireChassisEvent(
										227,
										null, 
										status2);
								break;
							
						// getPort returns the port that updatePortStates(int) set on the message.
						// Responses are read by the position of the eleven commands sent there: 0
						// is the configured admin state, 1 the operational admin state, 2 the oper
						// state, 3 the running type, 4 login, 5 GBIC, 6 the configured type, 7 the
						// hex port id, 8 and 9 the E-port state and isolation reason, and 10 the
						// MFS flag.
						case SML_GET_PORT_STATES:
							if (sml.AllResponsesOk()) {
								int port = sml.getPort();
								
								PortStates ps = new PortStates();
								if (ps != null) {
									// The port id arrives as hex without a prefix, so 010200
									// parses to 66048.
									portList[port].setFcAddress(Integer.parseInt(sml.getResponse(7).getResponse(), 16));
									ps.setActiveAdminState(translatePortState(sml.getResponse(0).getResponse()));
									ps.setPendingAdminState(translatePortState(sml.getResponse(1).getResponse()));
									ps.setOperationalAdminState(translatePortState(sml.getResponse(2).getResponse()));
									ps.setPortType(translatePortType(sml.getResponse(3).getResponse()));
									ps.setLoggedIn(translatePortLogin(sml.getResponse(4).getResponse()));
									
									ps.setConfigPortType(translatePortType(sml.getResponse(6).getResponse()));
									// Configured types 5, 2 and 9, which translatePortType gives
									// for TL, FL and GL, set AlDisabled to 0. Every other type
									// sets it to 1.
									switch (ps.getConfigPortType()) {
										case 5:
										case 2:
										case 9:
											ps.setAlDisabled(Integer.valueOf(0).byteValue());
											break;
										default:
											ps.setAlDisabled(Integer.valueOf(1).byteValue());
											break;
									}
									
									ps.setMfsMode(translateMfsMode(sml.getResponse(10).getResponse()));
									portList[port].setPortStates(ps);
									portList[port].setAdminState(translatePortState(sml.getResponse(2).getResponse()));
									portList[port].setGbicType(translateGBICtype(sml.getResponse(5).getResponse()));
									portList[port].setEPortConnState(translateEPortConnState(sml.getResponse(8).getResponse()));
									portList[port].setEPortIsolatedReason(sml.getResponse(9).getResponse());
									eventHandler.fireChassisEvent(
										210, 
										portList[port], true);
								}
							} else {
								eventHandler.fireChassisEvent(
									210, 
									null, false);
							}
							break;
		
						// Get replies are read in the order updateSwitchConfig sent them, with
						// admin state at index 3 and domain id at 4. Set replies from
						// applySwitchConfig share this key and only report event 231.
						case SML_GET_SWITCH_CONFIG:
							{
								if (sml.AllResponsesOk()) {
									if (!sml.getIsSetCommand()) {
										setRtTimeout(Integer.parseInt(sml.getResponse(0).getResponse()));
										setRaTimeout(Integer.parseInt(sml.getResponse(1).getResponse()));
										setEdTimeout(Integer.parseInt(sml.getResponse(2).getResponse()));
										setAdminMode(translateAdminState(sml.getResponse(3).getResponse()));
										configuredDomainId = Integer.parseInt(sml.getResponse(4).getResponse());
										eventHandler.fireChassisEvent(
											230,
											this, true);
									} else {
										eventHandler.fireChassisEvent(
											231,
											null, true);
									}
								} else {
									if (sml.getIsSetCommand())
										eventHandler.fireChassisEvent(
											231,
											null, false);
									else
										eventHandler.fireChassisEvent(
											230,
											this, false);
								}
							}
							break;
						case SML_ACTIVATE_CONFIG:
							if (sml.AllResponsesOk())
								eventHandler.fireChassisEvent(
										236,
										null,true);
							else 
								eventHandler.fireChassisEvent(
										236,
										null,false);
							break;
						case SML_ACTIVATE_CONFIG_AND_REL_ADMIN:
							if (sml.AllResponsesOk())
								eventHandler.fireChassisEvent(
										264,
										null,true);
							else 
								eventHandler.fireChassisEvent(
										264,
										null,false);
							break;
						case SML_SAVE_CONFIG:
							if (sml.AllResponsesOk())
								eventHandler.fireChassisEvent(
										235,
										null,true);
							else
								eventHandler.fireChassisEvent(
										235,
										null,false);
							break;
						case SML_EDIT_CONFIG:
							if (sml.AllResponsesOk())
								eventHandler.fireChassisEvent(
										237,
										null,true);
							else
								eventHandler.fireChassisEvent(
										237,
										null,false);
							break;
						case SML_REQ_ADMIN:
							if (sml.AllResponsesOk())
								eventHandler.fireChassisEvent(
										238,
										null,true);
							else
								eventHandler.fireChassisEvent(
										238,
										null,false);
								break;
						case SML_REL_ADMIN:
							if (sml.AllResponsesOk())
								eventHandler.fireChassisEvent(
										239,
										null,true);
							else
								eventHandler.fireChassisEvent(
										239,
										null,false);
								break;
						// ActiveVersion picks the active slot. With 0, SwVersion.0 at response 1
						// is active and SwVersion.1 at response 3 is inactive; 1 swaps them. An
						// unparsable value counts as 0, and any other number leaves both strings
						// unchanged. Response 5 is the flasher version.
						case SML_GET_FLASH_VER:
							if (sml.AllResponsesOk()) {
								int activeVersionNo = 0;
								try {
									activeVersionNo = Integer.parseInt(sml.getResponse(0).getResponse());
								} catch (Exception e) {
									activeVersionNo = 0;
								}
								
								String flasherVersion = "unknown";
								if (activeVersionNo == 0) {
									flashVersionString = sml.getResponse(1).getResponse();
									inactiveFlashVersion = sml.getResponse(3).getResponse();
								} else if (activeVersionNo == 1) {
									flashVersionString = sml.getResponse(3).getResponse();
									inactiveFlashVersion = sml.getResponse(1).getResponse();
								}
								promSwVersionString = sml.getResponse(5).getResponse();
								eventHandler.fireChassisEvent(
									240,
									null,true);
							} else {
								eventHandler.fireChassisEvent(
									240,
									null,false);
							}
							break;
		 	
		 			// all void cases
		 			case SML_GET_FIRST_ZONE_SET: 
		 			case SML_GET_NEXT_ZONE_SET: 
		 			case SML_GET_FIRST_ZONE:
		 			case SML_GET_NEXT_ZONE: 
		 			case SML_GET_FIRST_ZONE_IN_SET:
		 			case SML_GET_NEXT_ZONE_IN_SET: 
		 			case SML_GET_FIRST_MEMBER_IN_ZONE:
		 			case SML_GET_NEXT_MEMBER_IN_ZONE: 
		 			case SML_GET_ACTIVE_ZONE_SET:
		 			case SML_GET_FIRST_ACTIVE_ZONE: 
		 			case SML_GET_NEXT_ACTIVE_ZONE:
		 			case SML_GET_FIRST_MEMBER_IN_ACTIVE_ZONE:
		 			case SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE:
					case SML_START_ZONE_SAVE: 
					case SML_GET_FIRST_ZONE_ALIAS: 
					case SML_GET_NEXT_ZONE_ALIAS: 
					case SML_GET_FIRST_MEMBER_IN_ALIAS: 
					case SML_GET_NEXT_MEMBER_IN_ALIAS: 
					case SML_CREATE_ZONE_SETS: 
					case SML_CREATE_ZONES: 
					case SML_CREATE_ZONE_ALIASES: 
					case SML_FILL_ZONE_SET: 
					case SML_FILL_ZONE:
					case SML_FILL_ZONE_ALIAS: 
		 				case SML_FINISH_ZONE_SAVE: 
					case SML_FINISH_ZONE_APPLY_ABORT: 
				case SML_ACTIVATE_ZONE_SET: 
				case SML_DEACTIVATE_ZONE_SET: break;
					case SML_POLL_ACTIVE_ZONE_SET: break;
		
					 case SML_GET_ZONING_PARAMS: break;
					case SML_GET_ZONE_TYPE:
					case SML_GET_ACTIVE_ZONE_TYPE: break;
					
				case	SML_GET_ADMIN_PORT_SPEED:
							status2 = false;
							if ((sml.AllResponsesOk()) && (sml.getNumberOfResponses() == 1)) {
										
										// The port number is word 3 of the request
										// Config.UserPort.0.<port>.LinkSpeed.
										int port = Integer.parseInt(sml.getRequest(0).getRequestWord(3));
										portList[port].setAdminPortSpeed(getPortSpeed(sml,0));
										 status2 = true;
									}
								eventHandler.fireChassisEvent(
											225,
											null, 
											status2);
								break;
	
	 			case	SML_GET_OPER_PORT_SPEED:
						status2 = false;
						if ((sml.AllResponsesOk()) && (sml.getNumberOfResponses() == 1)) {
									int portSpeed = getPortSpeed(sml,0);
									int port = getPort(sml,0);

									portList[port].setOperationalPortSpeed(portSpeed);
									status2 = true;
								}
						eventHandler.fireChassisEvent(
											265,
											null, 
											status2);
								break;
	
	 			case	SML_REGISTER_FOR_NOTIFICATIONS: 
	 				// Sets registeredForNotifications only when every registration in the command
	 				// succeeded. A partial failure reports event 245 as failed and leaves the flag
	 				// as it was.
	 				if (sml.AllResponsesOk()) {
	 					registeredForNotifications = true;
						eventHandler.fireChassisEvent(245,
						null, true);
					} else  {
						eventHandler.fireChassisEvent(245,
						null, false);
					}

				break;
					
				case SML_RESET_FACTORY_DEFAULTS:
					if (sml.AllResponsesOk()) {
						eventHandler.fireChassisEvent(246,
						null, true);
					} else {
						eventHandler.fireChassisEvent(246,
						null, false);
					}
					
					break;
					
				case SML_ISL_SECURITY: {
					saveISLSecurity(sml);
					break;
				}
				case SML_INBAND_MGMT: {
					saveInbandMgmt(sml);
					break;
				}
				case SML_NAME: {
					saveName(sml);
					break;
				}
				case SML_TL_MODE: {
					saveTLMode(sml);
					break;
				}
				case SML_BB_CREDITS: {
					saveBBCredits(sml);
					break;
				}

				case SML_PORT_RESET: {
					eventHandler.fireChassisEvent(259, 
						null, sml.AllResponsesOk());
					break;
				}
				
				case SML_OPERATIONAL_STATE: {
					saveOperationalState(sml);
					break;
				}
				case SML_ADMIN_MODE: {
					saveAdminMode(sml);
					break;
				}
				
				// saveChassisStatusRequest is entered only when every response is ok, which its
				// positional reads need.
				case SML_GET_CHASSIS_STATUS: {
					if (sml.AllResponsesOk())
						saveChassisStatusRequest(sml);
					else	
						eventHandler.fireChassisEvent(
							200, 
							null , false);
					break;
				}
				// Each ok reply carries one entry and sends the request for the next. The walk
				// ends at the first reply that is not all ok. Only a status-3 reply whose first
				// error code is 24 counts as a successful end.
				case SML_GET_FIRST_ALARM_LOG_ENTRY:
				case SML_GET_NEXT_ALARM_LOG_ENTRY: {
					if (sml.AllResponsesOk()) {
						if (!getNextAlarmLogEntry(sml.getResponse(0).getResponse())) {
							loadingAlarmLog = false;
						eventHandler.fireChassisEvent(
							280, null , false);
						}
						} else {
							loadingAlarmLog = false;
							// The gathered entries replace alarmLog in both outcomes, so a failed
							// walk still publishes the partial list with its event.
							alarmLog = tempAlarmLog;
							if ((sml.getStatus() == 3) &&
								(sml.getResponse(0).getErrorCode() == 24))
									eventHandler.fireChassisEvent(
										280, 
										alarmLog , true);
								else
									eventHandler.fireChassisEvent(
										280, 
										alarmLog , false);
						}
					break;
				}
				case SML_RESET_DEFAULT_ZONING: {
					if (sml.AllResponsesOk())
						eventHandler.fireChassisEvent(
							278, null , true);
					else
						eventHandler.fireChassisEvent(
							278, null , false);
					break;
				}
				// Reply to the start command only. The result uses loopbackPort and, on failure,
				// the error code of the first response, or 0 when there are no responses.
				case SML_LOOPBACK_TEST: {
					if (sml.AllResponsesOk()) {
						LoopbackPortTestResult result = 
							new LoopbackPortTestResult(loopbackPort, true);
						eventHandler.fireChassisEvent(283, result, true);
					} else {
						int testErrorCode = 0;
						if (sml.getNumberOfResponses() > 0)
							testErrorCode = sml.getResponse(0).getErrorCode(); 
							
						LoopbackPortTestResult result = 
							new LoopbackPortTestResult(loopbackPort, testErrorCode);
							
						eventHandler.fireChassisEvent(283, result, false);
					}
					break;
				}

				case SML_ONLINE_LOOPBACK_TEST: {
					if (sml.AllResponsesOk()) {
						LoopbackPortTestResult result = 
							new LoopbackPortTestResult(loopbackPort, true);
						eventHandler.fireChassisEvent(283, result, true);
					} else {
						int testErrorCode = 0;
						// Response 4 is the TestOnline command in both applyOnlineLoopbackTest
						// forms. When fewer than five responses came back, the reported code stays
						// 0.
						if (sml.getNumberOfResponses() > 4)
							testErrorCode = sml.getResponse(4).getErrorCode(); 
							
						LoopbackPortTestResult result = 
							new LoopbackPortTestResult(loopbackPort, testErrorCode);
							
						eventHandler.fireChassisEvent(283, result, false);
					}
					break;
				}

				case SML_LOOPBACK_TEST_STATUS: {
					saveLoopbackTestStatus(sml);
					break;
				}
				case SML_STOP_LOOPBACK_TEST: {
					if (sml.AllResponsesOk())
						eventHandler.fireChassisEvent(286, 
							null, true);
					else
						eventHandler.fireChassisEvent(286, 
							null, false);
	
					break;
				}


					
				case SML_BROADCAST_SUPPORT: {
					saveBroadcastSupport(sml);
					break;
				}
				case SML_CREDIT_POOL: {
					saveCreditPool(sml);
					break;
				}
				case SML_EXT_CREDIT_INFO: {
					saveExtCreditInfo(sml);
					break;
				}
				case SML_RSCN: {
					saveRscn(sml);
					break;
				}
				case SML_SESSION_TIMER: {
					status2 = false;
					if (sml.AllResponsesOk()) {
						status2 = true; 
					} 
					eventHandler.fireChassisEvent(
						297, null, status2);

					break;
				}
				case SML_GET_BEACON: {
					if (!sml.AllResponsesOk()) {
							eventHandler.fireChassisEvent(312, 
								null,false);
							return;
					}
					// True sets beaconStatus to 1, and any other text sets it to 0.
					if (sml.getResponse(0).getResponse().equals("True"))
						beaconStatus = 1;
					else
						beaconStatus = 0;
					eventHandler.fireChassisEvent(312, 
							null,true);
					
					break;
				}
				case SML_SET_BEACON: {
					if (!sml.AllResponsesOk()) {
						sml.getResponse(0).getErrorCode();
							eventHandler.fireChassisEvent(313, 
								null,false);
							return;
					} else {
						// The reply echoes the new beacon state, which is stored. Either echoed
						// value fires event 313 with success.
						if (sml.getResponse(0).getResponse().equals("True")) {
							beaconStatus = 1;
							eventHandler.fireChassisEvent(313, 
								null,true);
						} else {
							beaconStatus = 0;
							eventHandler.fireChassisEvent(313, 
								null,true);
						}
					}
					
					break;
				}

				case SML_GET_ALL_PORT_STATES: {
					if (!sml.AllResponsesOk()) {
						eventHandler.fireChassisEvent(269, 
								null,false);
							break;
					}
					// There are eleven responses per port, in the order updatePortStates sends
					// them, so port i starts at i*11. Port 2 reads responses 22 to 32, with its
					// hex port id at 29. The reply must therefore hold portCount*11 responses.
					for (int i = 0; i < portCount; i++) {
						int offset = i*11;
						PortStates ps = new PortStates();
						portList[i].setFcAddress(Integer.parseInt(sml.getResponse(offset+7).getResponse(), 16));
						ps.setActiveAdminState(translatePortState(sml.getResponse(offset+0).getResponse()));
						ps.setPendingAdminState(translatePortState(sml.getResponse(offset+1).getResponse()));
						ps.setOperationalAdminState(translatePortState(sml.getResponse(offset+2).getResponse()));
						ps.setPortType(translatePortType(sml.getResponse(offset+3).getResponse()));
						ps.setLoggedIn(translatePortLogin(sml.getResponse(offset+4).getResponse()));
						
						ps.setConfigPortType(translatePortType(sml.getResponse(offset+6).getResponse()));
						switch (ps.getConfigPortType()) {
							case 5:
							case 2:
							case 9:
								ps.setAlDisabled(Integer.valueOf(0).byteValue());
								break;
							default:
								ps.setAlDisabled(Integer.valueOf(1).byteValue());
								break;
						}
						
						ps.setMfsMode(translateMfsMode(sml.getResponse(offset+10).getResponse()));
						portList[i].setPortStates(ps);
						portList[i].setAdminState(translatePortState(sml.getResponse(offset+2).getResponse()));
						portList[i].setGbicType(translateGBICtype(sml.getResponse(offset+5).getResponse()));
						portList[i].setEPortConnState(translateEPortConnState(sml.getResponse(offset+8).getResponse()));
						portList[i].setEPortIsolatedReason(sml.getResponse(offset+9).getResponse());
	
					}	
					eventHandler.fireChassisEvent(
							269, 
							portList, true);
					break;
				}
				case SML_GET_SYSLOG_SERVER_INFO: {
					saveSyslogInfo(sml);	
					break;
				}

				case SML_SET_SYSLOG_SERVER_INFO: { 
					if (!sml.AllResponsesOk()) {
						eventHandler.fireChassisEvent(318, 
							null,false);
							break;
					} else {
						eventHandler.fireChassisEvent(318, 
							null,true);
					}
					break;
				}					
				case SML_PORT_MODE: {
					status2 = false;
					if (sml.AllResponsesOk()) {
						status2 = true;
					}
					eventHandler.fireChassisEvent(320, 
						null, 
						status2);
				  break;
				}
				case SML_PORT_STATE: {
					status2 = false;
					if (sml.AllResponsesOk()) {
						status2 = true;
					}
					eventHandler.fireChassisEvent(321, 
						null,
						status2);
				  break;
				}
				default:
					handled = false;
					break;
				
			}
		}			
	
		// This check stands apart from the chain below, so a message of this class is handled here
		// whatever the group key switch did.
		if (msg instanceof UtilMsgIpConfigSml) {
			saveIpConfigRequest((UtilMsgIpConfigSml) msg);
			handled = true;
		}
		

		if (msg instanceof UtilMsgSnmpConfigSml) {
			saveSnmpRequest((UtilMsgSnmpConfigSml) msg);
		} else if (msg instanceof UtilMsgTopologyDomainIdSml) {
			UtilMsgTopologyDomainIdSml domainMsg = (UtilMsgTopologyDomainIdSml) msg;
			// Each status-3 domain reply announces the next domain. That domain is counted in
			// ePortNodesToGet, and two requests go out: one continues the walk from it and one
			// fetches its info.
			if (domainMsg.getStatus() == 3) {
				int nextEPortDomainID = domainMsg.getNextDomainId();
				ePortNodesToGet++;
 				getEPortTopologyDomainId(nextEPortDomainID);
				getEPortTopologyInfo(nextEPortDomainID);

			} else if (((domainMsg.getNumberOfResponses()) > 0) && 
				(domainMsg.getResponse(0).getErrorCode() == 24)) {
					// Error code 24 ends the domain walk. Completion still waits for outstanding
					// info and link replies, and those handlers check isEPortTopologyComplete
					// themselves.
					bEndOfList = true;
					if (isEPortTopologyComplete()) {
						bRunningTopology = false;
						setLsdb(tempEPortEntryList);

						tempEPortEntryList = new EPortEntryList();

						eventHandler.fireChassisEvent(232,
							getLsdb(),true);
					}
			} else {
				// Any other failure abandons the walk. The running flag is cleared so a new walk
				// can start, and event 232 reports failure without data.
				bRunningTopology = false;
				ePortNodesToGet = 0;  // reset for next time
				tempEPortEntryList = new EPortEntryList();
				eventHandler.fireChassisEvent(232,
					null,false);
			}
		} else if (msg instanceof UtilMsgTopologyInfoSml) {
			UtilMsgTopologyInfoSml topologyInfoMsg = (UtilMsgTopologyInfoSml) msg;
			if (		
				topologyInfoMsg.getStatus() == 3) {
				// createEPortEntry returns null for an unusable WWN or for hops of 0xff. Such a
				// domain counts as gotten at once, so it cannot block completion.
				EPortEntry tempEntry = createEPortEntry(topologyInfoMsg);
				
				if (tempEntry != null) {
					tempEPortEntryList.add(tempEntry);
					int domain = tempEntry.getDomainId();
					int links = tempEntry.getLinkCount();
					// A node that has links counts as gotten only after its last link reply
					// arrives. One link request goes out per link index, from 0 to links - 1.
					if (links != 0) {
						for (int i=0; i<links; i++) {
							getEPortTopologyLinkInfo(domain, i);
						}
					} else {
						ePortNodesGotten++;
					}
				} else {
					// if topologyInfoMsg was an invalid packet, don't
					// try to get the links.
					ePortNodesGotten++;
				}
				if (isEPortTopologyComplete()) {
					bRunningTopology = false;
					setLsdb(tempEPortEntryList);
					
					tempEPortEntryList = new EPortEntryList();
					
					eventHandler.fireChassisEvent(232,
						getLsdb(),true);
				}
			} else {
				bRunningTopology = false;
				ePortNodesToGet = 0;  // reset for next time
				tempEPortEntryList = new EPortEntryList();
				eventHandler.fireChassisEvent(232,
					null,false);			
			}

		} else if (msg instanceof UtilMsgTopologyLinkInfoSml) {
			boolean found = false;
			UtilMsgTopologyLinkInfoSml upd = (UtilMsgTopologyLinkInfoSml) msg;
			if (
			upd.getStatus() == 3) {
				// Links are matched to their entry by domain id. A link for a domain not in the
				// list is dropped and cannot complete any node.
				Enumeration e = tempEPortEntryList.elements();
				EPortEntry t = null;
				while (e.hasMoreElements()) {	
					t = (EPortEntry) e.nextElement();
					if (t.getDomainId() == upd.getDomainId()) {
						found = true;
						break;
					}
				}
				if (found == true) {
					EPortLink tempLink = createEPortLink(upd);
					if (tempLink != null) {
						t.addLink(tempLink);	
						// The node is counted once getLinkCount equals getLinkResponseCount.
						if (t.getLinkCount() == t.getLinkResponseCount())	{
							ePortNodesGotten++;
						}
					}
				}
				if (isEPortTopologyComplete()) {
					bRunningTopology = false;
					setLsdb(tempEPortEntryList);
					
					tempEPortEntryList = new EPortEntryList();
			
					eventHandler.fireChassisEvent(232,
						getLsdb(),true);
				}
			} else {
				bRunningTopology = false;
				ePortNodesToGet = 0;  // reset for next time
				tempEPortEntryList = new EPortEntryList();
				eventHandler.fireChassisEvent(232,
					null,false);
			}
					
		} else if (msg instanceof UtilMsgNextNsPortIdSml) {
			UtilMsgNextNsPortIdSml nameScan = (UtilMsgNextNsPortIdSml) msg;
			Vector finishedList = null;
			boolean scanStatus = true;
			synchronized (nameServerEntryList) {
				// Only replies from the current scan are processed. A status-3 reply asks for the
				// entry at the returned port id. Error code 24 ends the scan as a success, and any
				// other failure ends it as a failure.
				if (nameServerScanNumber == nameScan.getScanNumber()) {
					if (nameScan.getStatus() == 3) {
						getNameServerInfo(nameScan.getNextPortId());
					} else if ((nameScan.getNumberOfResponses() > 0) && 
						(nameScan.getResponse(0).getErrorCode() == 24)) {
							finishedList = nameServerEntryList;
							scanStatus = true;
					} else {
						finishedList = nameServerEntryList;
						scanStatus = false;
					}

				}
			}
			// finshedNameSeverScan is called after the lock has been released.
			if (finishedList != null) {
				finshedNameSeverScan(finishedList, scanStatus);
			}
		} else if (msg instanceof UtilMsgNameServerInfoSml) {
			UtilMsgNameServerInfoSml nameUpdate = (UtilMsgNameServerInfoSml) msg;
			Vector finishedList = null;
			synchronized (nameServerEntryList) {
				if (nameServerScanNumber == nameUpdate.getScanNumber()) {
					// A status-3 reply adds an entry only when every response is ok. The scan then
					// continues from this port id whether or not an entry was stored. Any other
					// status ends the scan as failed.
					if (nameUpdate.getStatus() == 3) {
						if (nameUpdate.AllResponsesOk()) {
							NameServerEntrySml entry = 
								new NameServerEntrySml();
							entry.saveNameServerInfo(nameUpdate);
							nameServerEntryList.add(entry);
						}
						getNextNsPortId(nameUpdate.getPortId());
					} else {
						finishedList = nameServerEntryList;
					}

				}
			}
			if (finishedList != null) {
				finshedNameSeverScan(finishedList, false);
			}
		
		} else if (msg instanceof SmlGetSanbox2PortCounters) {
			SmlGetSanbox2PortCounters portMsg = (SmlGetSanbox2PortCounters) msg;
			// The counters for the reply's port number are stored in that port's statistics
			// object. Event 221 carries the port number as an Integer.
			if (portMsg.getStatus() != 3) {
				eventHandler.fireChassisEvent(221,
					null, false);
				return;
			}
			if (portList == null) {
				eventHandler.fireChassisEvent(221,
					null, false);
				return;
			}
			int port = portMsg.getPortNumber();
			((FCSanbox2PortStatisticsSml) portList[port].getStats()).saveStats(portMsg);
			eventHandler.fireChassisEvent(221,
					new Integer(port), true);
		} else if (msg instanceof SmlGetAllSwitchInternalCounters) {
			// A failed reply reports the existing stats object, which is null if no good reply has
			// arrived yet. The object is created on the first good reply.
			if (msg.getStatus() != 3) {
				eventHandler.fireChassisEvent(222,
					stats, false);

				return;
			}
			if (stats == null) {
				stats = new FCSanbox2SwitchStatisticsSml();
			}

			SmlGetAllSwitchInternalCounters swMsg = (SmlGetAllSwitchInternalCounters) msg; 
			((FCSanbox2SwitchStatisticsSml) stats).saveStats(swMsg);

			eventHandler.fireChassisEvent(222,
				stats, true);
		} else if (msg instanceof UtilMsgVersionReq) {
			UtilMsgVersionReq vMsg = (UtilMsgVersionReq) msg;
			saveVersionRequest(vMsg);
		} else if (msg instanceof UtilMsgLoginRequest) {

			UtilMsgLoginRequest loginMsg = (UtilMsgLoginRequest) msg;

			User  u = utilAgent.getLoginInfo();
			// A status-3 reply with login status 0 adopts the reported level if it differs. Login
			// status 6, or a reply with any status other than 3, sets the level to -2. In each
			// case 309 fires only when the level actually changes.
			if (loginMsg.getStatus() == 3)  {
				if ((loginMsg.getLoginStatus() == 0) &&
					(currentLoginLevel != loginMsg.getLoginLevel())) {
					u.setLoginLevel(loginMsg.getLoginLevel());
					eventHandler.fireChassisEvent(309,
						null, true);		
				} else if (loginMsg.getLoginStatus() == 6) {
					if (u.getLevel() != -2) {
						u.setLoginLevel(-2);
						eventHandler.fireChassisEvent(309,
							null, true);	
					}
				}
			} else {
				if (u.getLevel() != -2) {
					u.setLoginLevel(-2);
					eventHandler.fireChassisEvent(309,
						null, true);	
				}
			}
		} else if (!handled) {
			System.err.println("unhandled response!!!! msg:  " +
				msg + ".");
		}
				
	}
	
	public User getLoginInfo() {
		return utilAgent.getLoginInfo();
	}
	
	/**
	 * Returns the speed code for response i, or 0 when that response carries an error code.
	 */
	int getPortSpeed(UtilMsgSml sml, int i) {
		int portSpeed = 0;
		if (sml.getResponse(i).getErrorCode() == 0)
			portSpeed = translatePortSpeed(sml.getResponse(i).getResponse());
		return portSpeed;
	}
	
	/**
	 * Returns word 3 of request i as a number, so Oper.UserPort.0.7.LinkSpeed gives 7.
	 */
	int getPort(UtilMsgSml sml, int i) {
		return Integer.parseInt(sml.getRequest(i).getRequestWord(3));				
	}

	public int getConfiguredDomainId() {
		return configuredDomainId;
	}
	
	public String getConfiguredDomainIdString() {
		return Integer.toString(configuredDomainId);
	}
	
	private EPortLink createEPortLink(UtilMsgTopologyLinkInfoSml tempLinksMsg) {

	
		EPortLink link = new EPortLink();
		link.setDomainId(tempLinksMsg.getDomainId());
		link.setEntry(tempLinksMsg.getEntry());
		link.setCost(tempLinksMsg.getLinkCost());
		link.setLocalPort(tempLinksMsg.getLocalPort());
		link.setRemotePort(tempLinksMsg.getRemotePort());
		link.setNeighborDomainID(tempLinksMsg.getNeighborDomainId());
		return link;	
	}

	/**
	 * True only after the end of the domain list has arrived and every announced domain has been
	 * filled in. With no domains at all, 0 equals 0 as soon as the end arrives.
	 */
	private boolean isEPortTopologyComplete() {
		if ((bEndOfList) && 
			(ePortNodesToGet == ePortNodesGotten)) {
			return true;
		}
		return false;
	}
	
		/**
		 * Returns null for a missing or non-FC WWN and for hops equal to 0xff. Otherwise it copies
		 * the topology fields, taking the link count from the reply's number of links.
		 */
		private EPortEntry createEPortEntry(UtilMsgTopologyInfoSml topologyInfoMsg) {

				WorldWideName wwn = topologyInfoMsg.getWwn();
				if ((wwn == null) || (!wwn.isFcWwn())) {
					return null;
				}	
				if (topologyInfoMsg.getHops() == 0xff) {
					return null;
				}
				EPortEntry entry = new EPortEntry();
				 entry.setDomainId(topologyInfoMsg.getDomainId());
				 entry.setWwn(topologyInfoMsg.getWwn());
				 entry.setPortOut(topologyInfoMsg.getPortOut());
				 entry.setAge(topologyInfoMsg.getAge());
				 entry.setCost(topologyInfoMsg.getCost());
				 entry.setHops(topologyInfoMsg.getHops());
				 entry.setIncarnation(topologyInfoMsg.getIncarnation());
				 entry.setLinkCount(topologyInfoMsg.getNumberOfLinks());
				
			return entry;

		}
	

	/**
	 * Sends one LinkSpeed read per port, in port order. It returns true even if sendSml reported
	 * failure, leaving the reply handler to report the outcome on event 225.
	 */
	public boolean updateAdminPortSpeeds() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_GET_ADMIN_PORT_SPEEDS);
		for (int i=0; i< portCount; i++) {
			msg.addSmlCommand("Config.UserPort.0." + i + ".LinkSpeed");
		}
		utilAgent.sendSml(msg);
		return true;
	}	
	
	/**
	 * Single-port form. The reply handler recovers the port from the request text, not from a
	 * field.
	 */
	public boolean updateAdminPortSpeed(int port) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_GET_ADMIN_PORT_SPEED);
					msg.addSmlCommand("Config.UserPort.0." + port + ".LinkSpeed");
		utilAgent.sendSml(msg);
		return true;
	}		

	/**
	 * The reply comes back as a UtilMsgVersionReq and goes through saveVersionRequest, which fires
	 * 212.
	 */
	public boolean updateVersion() {
		return utilAgent.getVersion(this,  this);
	}

	
	/**
	 * The reply to this set echoes the state, which the SML_SET_BEACON case stores before firing
	 * 313.
	 */
	public boolean applyBeaconToggle(boolean beaconOn) {
			String str = "False";
			if (beaconOn)
				str = "True";
				
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.setGroupKey(SML_SET_BEACON);
			msg.addSmlCommand("Cmd.Switch.Beacon." + str);
			msg.setSetCommand();
			
			return utilAgent.sendSml(msg);			
	}

	public boolean updateBeacon() {
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.setGroupKey(SML_GET_BEACON);
			msg.addSmlCommand("Oper.Switch.IsBeaconOn");
			return utilAgent.sendSml(msg);			
		}
		
	/**
	 * Sends eleven commands per port, in the fixed order the SML_GET_ALL_PORT_STATES handler
	 * indexes by i*11. Adding or moving a command here must be matched in that handler, in
	 * updatePortStates(int) and in the SML_GET_PORT_STATES handler.
	 */
	public boolean updatePortStates() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_GET_ALL_PORT_STATES);
		msg.setBlade(0);
		for (int i=0; i< portCount; i++) {
			 String configStr = "Config.UserPort.0." + i;
			 String operStr = "Oper.UserPort.0." + i;
			msg.addSmlCommand(configStr + ".AdminState");
			msg.addSmlCommand(operStr + ".AdminState");
			msg.addSmlCommand(operStr + ".OperState");
			msg.addSmlCommand(operStr + ".RunningType");
			msg.addSmlCommand(operStr + ".LoginStatus");
			msg.addSmlCommand(operStr + ".GBICType");
			msg.addSmlCommand(configStr + ".Type");
			msg.addSmlCommand(operStr + ".PortID");		
			msg.addSmlCommand(operStr + ".EpConnState");		
			msg.addSmlCommand(operStr + ".EpIsoReason");		
			msg.addSmlCommand(configStr + ".MFSEnable");
		}
		
		return utilAgent.sendSml(msg);
	}
		
	boolean updatePortStates(int portNo) {
		String configStr = "Config.UserPort.0." + portNo;
		String operStr = "Oper.UserPort.0." + portNo;
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_GET_PORT_STATES);
		msg.setBlade(0);
		// setPort records the port on the message, so the SML_GET_PORT_STATES handler knows which
		// entry of portList to update.
		msg.setPort(portNo);
		msg.addSmlCommand(configStr + ".AdminState");
		msg.addSmlCommand(operStr + ".AdminState");
		msg.addSmlCommand(operStr + ".OperState");
		msg.addSmlCommand(operStr + ".RunningType");
		msg.addSmlCommand(operStr + ".LoginStatus");
		msg.addSmlCommand(operStr + ".GBICType");
		msg.addSmlCommand(configStr + ".Type");
		msg.addSmlCommand(operStr + ".PortID");		
		msg.addSmlCommand(operStr + ".EpConnState");		
		msg.addSmlCommand(operStr + ".EpIsoReason");		
		msg.addSmlCommand(configStr + ".MFSEnable");
		return utilAgent.sendSml(msg);
	}

	/**
	 * Sends one ISLSecurity read per entry of portList. saveISLSecurity reads the answers back in
	 * port order.
	 */
	public boolean updateIslSecurity() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_ISL_SECURITY);
		msg.setBlade(0);
		String prefix = "Config.UserPort.0.";
		for (int k=0, count = portList.length; k < count; k++)
			msg.addSmlCommand(prefix + k + ".ISLSecurity");
		return utilAgent.sendSml(msg);
	}
	
	public boolean updateCreditPool() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_CREDIT_POOL);
		msg.setBlade(0);
		msg.addSmlCommand("Oper.Blade.0.CreditPool");
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Sends five commands per port, starting from the highest port, in the order saveExtCreditInfo
	 * reads them: upper range, lower range, max credit, donated-to port, and the configured
	 * extended credit.
	 */
	public boolean updateExtCreditInfo() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_EXT_CREDIT_INFO);
		msg.setBlade(0);
		String operPrefix = "Oper.UserPort.0.";
		
		for (int k=portList.length-1; k >= 0; k--) {
			msg.addSmlCommand("UpperRange.UserPort.0." + k + ".ExtCredit");
			msg.addSmlCommand("LowerRange.UserPort.0." + k + ".ExtCredit");
			msg.addSmlCommand(operPrefix + k + ".MaxCredit");
			msg.addSmlCommand(operPrefix + k + ".DonatedToPort");
			msg.addSmlCommand("Config.UserPort.0." + k + ".ExtCredit");
		}
		return utilAgent.sendSml(msg);
	}
	
	public boolean applyExtCredit(int portNumber, int extCredit) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_EXT_CREDIT_INFO);
		msg.setBlade(0);
		msg.addSmlCommand("Config.UserPort.0." + portNumber + ".ExtCredit." + extCredit);
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Sends one MSEnable read per entry of portList. saveInbandMgmt reads the answers back in port
	 * order.
	 */
	public boolean updateInbandMgmt() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_INBAND_MGMT);
		msg.setBlade(0);
		String prefix = "Config.UserPort.0.";
		for (int k=0, count = portList.length; k < portList.length; k++)
			msg.addSmlCommand(prefix + k + ".MSEnable");

		return utilAgent.sendSml(msg);
	}

	/**
	 * Security levels 0 to 3 are sent as None, InBox, Any and Ours, the inverse of the mapping in
	 * saveISLSecurity.
	 */
	public boolean applyIslSecurity(int portNumber, int securityLevel) {
		String slString = null;
		switch (securityLevel) {
			case 0: slString = "None";
						break;
			case 1: slString = "InBox";
						break;	
			case 2: slString = "Any";
						break;		
			case 3: slString = "Ours";
						break;
		}

		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_ISL_SECURITY);
		msg.setBlade(0);
		msg.addSmlCommand("Config.UserPort.0."  + portNumber +
			".ISLSecurity." + slString);
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Sends the same level to every port of portList in one set command.
	 */
	public boolean applyIslSecurity(int securityLevel) {
		String slString = null;
		switch (securityLevel) {
			case 0: slString = "None";
						break;
			case 1: slString = "InBox";
						break;	
			case 2: slString = "Any";
						break;		
			case 3: slString = "Ours";
						break;
		}

		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_ISL_SECURITY);
		msg.setBlade(0);
		String prefix = "Config.UserPort.0.";
		
		for (int k=0, count = portList.length; k < count; k++)
			msg.addSmlCommand(prefix + k +  ".ISLSecurity." + slString);
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}

	/**
	 * applyInbandMgmt
	 * 
	 * @param portNumber 
	 * @param setting 
	 */
	public boolean applyInbandMgmt(int portNumber, boolean setting) {
		// Returns false without sending for a port outside portList.
		if ((portNumber < 0) || (portNumber >= portList.length))
			return false;
	
		String onOffStr = null;
		if (setting)
			onOffStr = "True";
		else
			onOffStr = "False";
				
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_INBAND_MGMT);
		msg.setBlade(0);
		msg.addSmlCommand("Config.UserPort.0."  + portNumber +
			".MSEnable." + onOffStr);
		msg.setSetCommand();
		return utilAgent.sendSml(msg);

	}

	/**
	 * applyInbandMgmt
	 * 
	 * @param setting 
	 */
	public boolean applyInbandMgmt(boolean setting) {
		String onOffStr = null;
		if (setting)
			onOffStr = "True";
		else
			onOffStr = "False";
				
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_INBAND_MGMT);
		msg.setBlade(0);
		String prefix = "Config.UserPort.0.";
		for (int k=0, count = portList.length; k < portList.length; k++)
		msg.addSmlCommand(prefix + k + ".MSEnable." + onOffStr);

		msg.setSetCommand();

		return utilAgent.sendSml(msg);
	}
	

	/**
	 * applySwitchConfig
	 * apply the following configuration changes to the switch
	 * domainid, admin state, portAdminState, portType, r_t_tov, r_a_tov,
	 * e_d_tov
	 * 
	 * @param domainId 
	 * @param adminState 
	 * @param portStates 
	 * @param portTypes
	 * @param r_t_tov 
	 * @param r_a_tov 
	 * @param e_d_tov 
	 */
	public boolean applySwitchConfig(
			int domainId,
			int chassisType,
			int adminState,
			int numPorts,
			int[] portStates,
			int[] adminSpeed,
			int[] operSpeed,
			int[] portTypes,
			int r_t_tov,
			int r_a_tov,
			int e_d_tov ) {
			
				
			// Reuses the SML_GET_SWITCH_CONFIG key with a set command, so the reply lands in that
			// handler's set branch and fires 231. The command writes the timers, domain id and
			// switch admin state, then the admin state and type of each of portCount ports.
			// portStates and portTypes therefore need at least portCount elements.
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.setTimeoutValue(2000);		
			msg.setGroupKey(SML_GET_SWITCH_CONFIG);
			msg.setBlade(0);
			String prefix = "Config.Switch.";
			msg.addSmlCommand(prefix +
					"R_T_TOV." + r_t_tov);
			msg.addSmlCommand(prefix +
			"R_A_TOV." + r_a_tov);
			msg.addSmlCommand(prefix +
			"E_D_TOV." + e_d_tov);
			msg.addSmlCommand(prefix +
				"DomainID." + domainId);
			
			msg.addSmlCommand(prefix +
				"AdminState." + translateAdminState( adminState));
			
			for (int i = 0; i < portCount; i++) {
				msg.addSmlCommand(
					"Config.UserPort.0." + i +
					".AdminState." + 
					translatePortState((byte) portStates[i]));
				msg.addSmlCommand("Config.UserPort.0." + i +
					".Type." + 
					translatePortType((byte) portTypes[i]));
			}
	
			msg.setSetCommand();
	
			return utilAgent.sendSml(msg);
	}
	
	public boolean applyPortMode(int port, int type) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setTimeoutValue(2000);		
		msg.setGroupKey(SML_PORT_MODE);
		msg.setBlade(0);

		// The port type is cast to byte and translated by translatePortType, so an unmapped value
		// is sent as F. The reply fires 320.
		msg.addSmlCommand(
			"Config.UserPort.0." + port + ".Type." + 
			translatePortType((byte) type));

		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}
	
	public boolean applyPortState(int port, int state) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setTimeoutValue(2000);		
		msg.setGroupKey(SML_PORT_STATE);
		msg.setBlade(0);

		// An unmapped state value is sent as Offline. The reply fires 321.
		msg.addSmlCommand(
			"Config.UserPort.0." + port + ".AdminState." + 
			translatePortState((byte) state));
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}
	
	public boolean updateOperationalState() {
		UtilMsgSml msg = new UtilMsgSml(this, this);

		msg.setGroupKey(SML_OPERATIONAL_STATE);
		msg.setBlade(0);
		msg.addSmlCommand("Oper.Switch.OperState");
		return utilAgent.sendSml(msg);
	}
	
	public boolean updateAdminMode() {
		UtilMsgSml msg = new UtilMsgSml(this, this);

		msg.setGroupKey(SML_ADMIN_MODE);
		msg.setBlade(0);
		msg.addSmlCommand("Oper.Switch.AdminState");
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Sends nothing and always reports success.
	 */
	public boolean applyChassisMode(int newChassisMode) {
		return true;			
	}
	
	/**
	 * Six reads whose positions the SML_GET_FLASH_VER handler relies on: 0 is the active slot, 1
	 * and 3 are the versions of slots 0 and 1, and 5 is the flasher version. The timestamps at 2
	 * and 4 are not read back.
	 */
	public boolean updateFlashVersion() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_GET_FLASH_VER);
		msg.setBlade(0);
		String prefix = "Oper.Switch.";
		msg.addSmlCommand(prefix + "ActiveVersion");
		msg.addSmlCommand(prefix + "SwVersion.0");
		msg.addSmlCommand(prefix + "SwTimestamp.0");
		msg.addSmlCommand(prefix + "SwVersion.1");
		msg.addSmlCommand(prefix + "SwTimestamp.1");
		msg.addSmlCommand("Oper.Blade.0.FlasherVersion");
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Queues three separate requests: admin request, zoning reset and admin release. It returns
	 * true whatever their sends report, and each reply fires its own event: 238, 278 and 239.
	 */
	public boolean resetDefaultZoning() {
		requestAdmin();
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_RESET_DEFAULT_ZONING);
		
		msg.addSmlCommand("Cmd.Zoning.ResetConfig");	
		msg.setSetCommand();
		
		utilAgent.sendSml(msg);
		releaseAdmin();

		return true;
	}

	
	/**
	 * Requests admin, then sends the switch, zoning, system and SNMP resets in one set command,
	 * then activates and releases admin in a further message. Each reply fires its own event: 238,
	 * 246 and 264.
	 */
	public boolean resetToFactoryDefaults() {
		requestAdmin();
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_RESET_FACTORY_DEFAULTS);
		msg.setBlade(0);
		msg.addSmlCommand("Cmd.Switch.ResetConfig");
		msg.addSmlCommand("Cmd.Zoning.ResetConfig");

		msg.addSmlCommand("Cmd.System.ResetSetup"); 
		msg.addSmlCommand("Cmd.Snmp.ResetSetup"); 
		msg.setSetCommand();
		
		utilAgent.sendSml(msg);
		activateConfigAndReleaseAdmin();

		return true;
	}
	
	/**
	 * The label is appended as the last word of the set command. The reply fires 254.
	 */
	public boolean applyName(String switchLabel) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_NAME);
		msg.setBlade(0);
		msg.setSetCommand();
		msg.addSmlCommand("Config.Switch.SymName." +
			switchLabel);
		return utilAgent.sendSml(msg);	
	}
	
	public boolean updateName() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_NAME);
		msg.setBlade(0);
		msg.addSmlCommand("Config.Switch.SymName");
		return utilAgent.sendSml(msg);
	}
		
	/**
	 * The order R_T_TOV, R_A_TOV, E_D_TOV, AdminState, DomainID matches the indexes 0 to 4 that
	 * the SML_GET_SWITCH_CONFIG handler reads.
	 */
	public boolean updateSwitchConfig() {
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.setTimeoutValue(2000);
			msg.setGroupKey(SML_GET_SWITCH_CONFIG);
			msg.setBlade(0);
			String prefix = "Config.Switch.";
			msg.addSmlCommand(prefix +
					"R_T_TOV");
			msg.addSmlCommand(prefix +
			"R_A_TOV");
			msg.addSmlCommand(prefix +
			"E_D_TOV");
			msg.addSmlCommand(prefix +
			"AdminState");
			msg.addSmlCommand(prefix +
			"DomainID");

		return utilAgent.sendSml(msg);
	}

	/**
	 * Two reads, the remote log flag and the log host, which saveSyslogInfo reads at indexes 0 and
	 * 1.
	 */
	public boolean updateSyslogServerInfo() {
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.setTimeoutValue(2000);
			msg.setGroupKey(SML_GET_SYSLOG_SERVER_INFO);
			msg.setBlade(0);
			String prefix = "Config.System.";
			msg.addSmlCommand(prefix +
					"RmLogEnable");
			msg.addSmlCommand(prefix +
			"LogHost");
		return utilAgent.sendSml(msg);
	}	
	
	

	/**
	 * @param info The SNMP info to set.
	 */
	public boolean applySnmpInfo(
			SnmpInfo info) {
		// The reply goes through saveSnmpRequest and fires 214.
		UtilMsgSnmpConfigSml req = new UtilMsgSnmpConfigSml(this, this, true, info);

		return utilAgent.sendSml(req);
	}


	public boolean updateTopology() { 
		return true;
	}

	/**
	 * Admin request, reset and admin release travel in one message, with setWaitAfterSend(6000)
	 * passed to the agent. The reply is handled with the SML_RESET case and fires 252.
	 */
	public boolean reset() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_DELAYED_RESET); 
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		msg.addSmlCommand("Cmd.Switch.Reset.3");
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
		msg.setSetCommand();
		msg.setWaitAfterSend(6000);
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Same three-step shape as reset, for one port. Event 259 reports whether all three responses
	 * were ok.
	 */
	public boolean resetPort(int portIdx) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_PORT_RESET); 
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		msg.addSmlCommand("Cmd.UserPort.0." + portIdx + ".Reset");
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
		msg.setSetCommand();
		msg.setWaitAfterSend(3000);
		
		return utilAgent.sendSml(msg);
	}

	/**
	 * Starts a new scan. Bumping the scan number under the list lock makes replies from any
	 * earlier scan fail the scan number check, and the fresh list starts empty. The first request
	 * continues from port id 0.
	 */
	public boolean updateNameServerInfo() {
		
		synchronized (nameServerEntryList) {
			nameServerScanNumber++;
			acquringNameServerInfo = true;
			nameServerEntryList = new Vector();		
		}
		return getNextNsPortId(0);
	}
		
	/**
	 * synchronized so two callers cannot both see bRunningTopology as false. It resets the
	 * counters and the end flag, then asks for the domain after -1.
	 */
	private synchronized boolean getFirstTopologyDomainId() {
		if (!bRunningTopology) {
			bRunningTopology = true;
			bEndOfList = false;
			ePortNodesGotten = 0;
			ePortNodesToGet = 0;
			
			UtilMsgTopologyDomainIdSml msg = new UtilMsgTopologyDomainIdSml(this, 
				this, -1);
			return utilAgent.sendSml(msg);
		} else {
			return true;
		}
	}
	
	private boolean getEPortTopologyDomainId(int domainId) {
		UtilMsgTopologyDomainIdSml msg = new UtilMsgTopologyDomainIdSml(this, 
			this, domainId);
		return utilAgent.sendSml(msg);
	}

	private boolean getEPortTopologyInfo(int domainId) {
		UtilMsgTopologyInfoSml msg = new UtilMsgTopologyInfoSml(this,
				this, domainId);
		return utilAgent.sendSml(msg);
		
	}

	private boolean getEPortTopologyLinkInfo(int domainId, int entry) {
		UtilMsgTopologyLinkInfoSml msg = new UtilMsgTopologyLinkInfoSml(this,
			this, domainId, entry);
		return utilAgent.sendSml(msg);
	}

	private boolean getFirstNsPortId() {
		UtilMsgNextNsPortIdSml msg = 
			new UtilMsgNextNsPortIdSml(this, this, 
				SML_FIRST_NS_ENTRY,
				nameServerScanNumber);
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Each request carries the current scan number, so its reply can be matched to the scan that
	 * sent it.
	 */
	private boolean getNextNsPortId(int portId) {
		UtilMsgNextNsPortIdSml msg = 
			new UtilMsgNextNsPortIdSml(this, this, 
				portId,
				nameServerScanNumber);
		return utilAgent.sendSml(msg);
	}
	
	private boolean getNameServerInfo(int portId) {
		UtilMsgNameServerInfoSml msg = 
			new UtilMsgNameServerInfoSml(this, this, 
				portId,
				nameServerScanNumber);
		return utilAgent.sendSml(msg);	
	}		

	public boolean updateChassisStatistics() {
		return true;
	}
	
	/**
	 * Sends one counters request per port. The result is true only if every send reported true,
	 * and every port is still tried after a failure because &= does not short-circuit.
	 */
	public boolean updatePortStatistics() {
		boolean status = true;
		for (int i = 0; i < portCount; i++) {
			SmlGetSanbox2PortCounters portUpdate = 
				new SmlGetSanbox2PortCounters(
					this, this, i);
			status&= utilAgent.sendSml(portUpdate);		
		}
		return status;
	}

	public boolean updateSnmpInfo() {
		UtilMsgSnmpConfigSml req = new UtilMsgSnmpConfigSml(this, 
				this, false, null);
		return utilAgent.sendSml(req);
	}

	public boolean applyRscn(int portNo, boolean enabled) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_RSCN);
		if (enabled) {
			msg.addSmlCommand("Config.UserPort.0." + portNo +
					".RSCNEnable.True");
		} else {
			msg.addSmlCommand("Config.UserPort.0." + portNo +
					".RSCNEnable.False");
		}
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}


	/**
	 * A tlMode of 1 sends AutoLearn and any other value sends AutoBridge, matching the 1 and 2
	 * that saveTLMode stores.
	 */
	public boolean applyTLMode(int portNo, int tlMode) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_TL_MODE);
		if (tlMode == 1) {
			msg.addSmlCommand("Config.UserPort.0." + portNo +
				".TLMode.AutoLearn");
		} else {
			msg.addSmlCommand("Config.UserPort.0." + portNo +
				".TLMode.AutoBridge");
		}
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}

	public boolean updateRscn() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_RSCN);
		for (int i=0;i<portCount;i++)
			msg.addSmlCommand("Config.UserPort.0." + i + 
				".RSCNEnable");
		return utilAgent.sendSml(msg);
	}

	/**
	 * Three reads that saveLoopbackTestStatus parses: the status text, the frame count and the
	 * failure count.
	 */
	public boolean updateLoopbackTestStatus() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_LOOPBACK_TEST_STATUS);
	
		msg.addSmlCommand("Oper.Switch.TestStatus");
		msg.addSmlCommand("Oper.Switch.TestFrames");
		msg.addSmlCommand("Oper.Switch.TestFailures");
			
		return utilAgent.sendSml(msg);
	}
	
	public boolean updateTLMode() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_TL_MODE);
		for (int i=0;i<portCount;i++)
			msg.addSmlCommand("Config.UserPort.0." + i + ".TLMode");
		return utilAgent.sendSml(msg);
	}

	/**
	 * Credits outside 0 to 255 return false without sending.
	 */
	public boolean applyBBCredits(int portNo, int credits) {
		if ((credits < 0) || (credits > 255))
			return false;
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_BB_CREDITS);
		msg.addSmlCommand("Config.UserPort.0." + portNo +
			".BBCredit." + credits);
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}

	public boolean updateBBCredits() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_BB_CREDITS);
		for (int i=0;i<portCount;i++)
			msg.addSmlCommand("Config.UserPort.0." + i + ".BBCredit");
		return utilAgent.sendSml(msg);
	}
	
	public boolean applyBroadcastSupport(boolean broadcastEnable) {
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.setGroupKey(SML_BROADCAST_SUPPORT);
			msg.setBlade(0);
			msg.setSetCommand();
			if (broadcastEnable)
				msg.addSmlCommand("Config.Switch.BcastEnable.True");	
			else
				msg.addSmlCommand("Config.Switch.BcastEnable.False");
			return utilAgent.sendSml(msg);
	}
	
	public boolean updateBroadcastSupport() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_BROADCAST_SUPPORT);
		msg.setBlade(0);

		msg.addSmlCommand("Config.Switch.BcastEnable");

		return utilAgent.sendSml(msg);
	}

	public boolean updateOperationalPortSpeeds() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_GET_OPER_PORT_SPEEDS);
		for (int i=0; i< portCount; i++) {
			msg.addSmlCommand("Oper.UserPort.0." + i +  ".LinkSpeed");
		}
		utilAgent.sendSml(msg);
		return true;
	}		

	public boolean updateOperationalPortSpeed(int port) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_GET_OPER_PORT_SPEED);
		msg.addSmlCommand("Oper.UserPort.0." + port +".LinkSpeed");
		utilAgent.sendSml(msg);
		return true;
	}			

	/**
	 * The mode is sent as the word from translatePortSpeed. The reply fires 227.
	 */
	public boolean applyPortSpeed(int port, int mode) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_SET_OPER_PORT_SPEEDS);
		msg.setBlade(0);
		msg.addSmlCommand(
				"Config.UserPort.0." + port +
				".LinkSpeed." + translatePortSpeed(mode));
		msg.setSetCommand();

		return utilAgent.sendSml(msg);
	}
	
	/**
	 * The reply fires 237.
	 */
	public boolean editConfig() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_EDIT_CONFIG);
		msg.setBlade(0);
		msg.addSmlCommand("Cmd.Switch.EditConfig");
		msg.setSetCommand();
		
		return utilAgent.sendSml(msg);
		
	}
	
	/**
	 * The reply fires 238. resetDefaultZoning and resetToFactoryDefaults call this before their
	 * reset commands.
	 */
	public boolean requestAdmin() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_REQ_ADMIN);
		msg.setBlade(0);
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		msg.setSetCommand();
		
		return utilAgent.sendSml(msg);
		
	}
	
	
	/**
	 * The reply fires 239.
	 */
	public boolean releaseAdmin() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_REL_ADMIN);
		msg.setBlade(0);
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * The reply fires 235.
	 */
	public boolean saveConfig() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_SAVE_CONFIG);
		msg.setBlade(0);
		msg.addSmlCommand("Cmd.Switch.SaveConfig");
		msg.setSetCommand();
		
		return utilAgent.sendSml(msg);
	}
	
	/**
	 * Get replies are read one per port, in port order. A word other than Any, None, Ours or InBox
	 * leaves that port's setting unchanged. Set replies only report 251.
	 */
	private void saveISLSecurity(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			if (!msg.getIsSetCommand()) {
				for (int i = 0; i < portList.length; i++) {
					String getSec = msg.getResponse(i).getResponse();
					if (getSec.equals(
						"Any"))
						portList[i].setEPortSecurity(2);
					else if (getSec.equals(
						"None"))
						portList[i].setEPortSecurity(0);
					else if (getSec.equals(
						"Ours"))
						portList[i].setEPortSecurity(3);
					else if (getSec.equals(
						"InBox"))
						portList[i].setEPortSecurity(1);
				}
				eventHandler.fireChassisEvent(
					249, null, true);
			 } else {
				eventHandler.fireChassisEvent(
					251, null, true);
			}
		} else {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(
					251, null, false);
			else 
				eventHandler.fireChassisEvent(
					249, null, false);
		}
	}
	
	/**
	 * A get stores response 0 as the chassis name and fires 253. A set only fires 254.
	 */
	private void saveName(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(
					254, null, true);
			else {
				setChassisName(msg.getResponse(0).getResponse());
				eventHandler.fireChassisEvent(
					253, null, true);	
			}
		} else {
			if (msg.getIsSetCommand()) {
				eventHandler.fireChassisEvent(
					254, null, false);
			} else
				eventHandler.fireChassisEvent(
					253, null, false);
		}
	}
	

	/**
	 * True enables broadcast support, and any other text disables it. A get fires 310 and a set
	 * fires 311.
	 */
	private void saveBroadcastSupport(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(
					311, null, true);
			else {
				if (msg.getResponse(0).getResponse().equals("True"))
					setBroadcastSupportEnabled(true);
				else
					setBroadcastSupportEnabled(false);
				
				eventHandler.fireChassisEvent(
					310, null, true);
			}
		} else {
			if (msg.getIsSetCommand()) {
				eventHandler.fireChassisEvent(
					311, null, false);
			} else
				eventHandler.fireChassisEvent(
					310, null, false);
		}
	}
	

	/**
	 * The enable flag is compared ignoring case. The log host arrives as hex, is parsed as a long
	 * and narrowed to int so values above 0x7fffffff still fit, then is converted with
	 * UtilMessage.ipConvert and resolved. A resolution failure reports 317 as failed after
	 * syslogEnabled has already been updated. A non-hex host throws NumberFormatException out of
	 * this method.
	 */
	private void saveSyslogInfo(UtilMsgSml msg) {
		
		if (!msg.AllResponsesOk()) {
				eventHandler.fireChassisEvent(317,
					null,false);
		} else {
			
			syslogEnabled = msg.getResponse(0).getResponse().equalsIgnoreCase("true");
	
			try {

				syslogAddr = 
					InetAddress.getByName(UtilMessage.ipConvert(
						(int) Long.parseLong(
						msg.getResponse(1).getResponse(),16)));
			} catch (UnknownHostException unkEx) {
				eventHandler.fireChassisEvent(317,
					null, false);
				return;
			}	
			eventHandler.fireChassisEvent(317,
				null,true);
		}
	}
		
	
	/**
	 * Wraps the two settings in a setup session inside an admin session, all in one message:
	 * ReqAdmin, StartSetup, the two values, SaveSetup, ActSetup and RelAdmin. The host is sent as
	 * the eight-digit hex from padIPAddr, so a null address sends an empty value.
	 */
	public boolean applySyslogInfo(boolean enabled, InetAddress addr) {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setGroupKey(SML_SET_SYSLOG_SERVER_INFO);
		msg.setBlade(0);
		msg.setTimeoutValue(3000);
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		msg.addSmlCommand("Cmd.System.StartSetup");
		msg.addSmlCommand("Config.System.RmLogEnable." + ((enabled == true) ? "True" : "False"));
		msg.addSmlCommand("Config.System.LogHost." + padIPAddr(addr));
		msg.addSmlCommand("Cmd.System.SaveSetup");
		msg.addSmlCommand("Cmd.System.ActSetup");
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
			
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}


	
	/**
	 * Integer.decode accepts decimal, 0x hex or octal with a leading zero. A value that does not
	 * decode throws NumberFormatException out of the handler.
	 */
	private void saveCreditPool(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			unusedCreditPool = 
				Integer.decode(msg.getResponse(0).getResponse()).intValue();
			eventHandler.fireChassisEvent(
				289, null, true);
			
		} else {
			eventHandler.fireChassisEvent(
				289, null, false);
		}
	}
	
	/**
	 * Reads five responses per port, from the highest port down, at j = (length - 1 - i) * 5. With
	 * 16 ports, port 15 reads responses 0 to 4 and port 0 reads 75 to 79. Within each group the
	 * values are max extended, min extended, max credits, donated-to port and configured extended
	 * credit.
	 */
	private void saveExtCreditInfo(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			if (!msg.getIsSetCommand()) {
				int operCt = 5;
				for (int i = portList.length-1; i >= 0; i--) {
					int j = (portList.length-1-i)*operCt;
					String maxStr = msg.getResponse(j).getResponse();
					portList[i].setMaxExtCredits(Integer.parseInt(maxStr));

					String minStr = msg.getResponse(j+1).getResponse();
					portList[i].setMinExtCredits(Integer.parseInt(minStr));
		
					String maxStr2 = msg.getResponse(j+2).getResponse();
					portList[i].setMaxCredits(Integer.parseInt(maxStr2));
	
					String portIdStr = msg.getResponse(j+3).getResponse();
					portList[i].setPortDonatedTo(decodeCreditResp(portIdStr));
			
					String ext = msg.getResponse(j+4).getResponse();
					portList[i].setExtCredits(Integer.parseInt(ext));
				}
				eventHandler.fireChassisEvent(
					291, null, true);
			 } else {
				eventHandler.fireChassisEvent(
					290, null, true);
			}
		} else {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(
					290, null, false);
			else 
				eventHandler.fireChassisEvent(
					291, null, false);
		}
	}
	
	/**
	 * None becomes -1. Any other text must parse as a decimal int.
	 */
	private int decodeCreditResp(String str) {
		if (str.equals("None"))
			return -1;		
		else
			return Integer.parseInt(str);
	}
	
	/**
	 * True enables in-band management on that port, and any other text disables it.
	 */
	private void saveInbandMgmt(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			if (!msg.getIsSetCommand()) {
				for (int i = 0; i < portList.length; i++) {
					String getMgmt = msg.getResponse(i).getResponse();
					if (getMgmt.equals("True"))
						portList[i].setInbandMgmtEnabled(true);
					else 
						portList[i].setInbandMgmtEnabled(false);
				}
				eventHandler.fireChassisEvent(
					248, null, true);
			 } else {
				eventHandler.fireChassisEvent(
					250, null, true);
			}
		} else {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(
					250, null, false);
			else 
				eventHandler.fireChassisEvent(
					248, null, false);
		}
	}
	
	
	
	/**
	 * AutoLearn stores 1 and AutoBridge stores 2. Any other word leaves that port's mode
	 * unchanged.
	 */
	private void saveTLMode(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			if (!msg.getIsSetCommand()) {
				for (int i = 0; i < portList.length; i++) {
					String getTL = msg.getResponse(i).getResponse();
					if (getTL.equals(
						"AutoLearn"))
						portList[i].setTLMode(1);
					else if (getTL.equals(
						"AutoBridge"))
						portList[i].setTLMode(2);
				}
				eventHandler.fireChassisEvent(
					255, null, true);
				return;
			 } else {
				eventHandler.fireChassisEvent(
					256, null, true);
				return;
			}
		} else {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(
					256, null, false);
			else 
				eventHandler.fireChassisEvent(
					255, null, false);
		}
	}
	
	/**
	 * Only the exact words True and False change a port. Any other text leaves its setting as it
	 * was.
	 */
	private void saveRscn(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			if (!msg.getIsSetCommand()) {
				for (int i = 0; i < portList.length; i++) {
					String getTL = msg.getResponse(i).getResponse();
					if (getTL.equals("True"))
						portList[i].setRscnEnable(true);
					else if (getTL.equals("False"))
						portList[i].setRscnEnable(false);
					
				}
				eventHandler.fireChassisEvent(
					300, null, true);
			 } else {
				eventHandler.fireChassisEvent(
					301, null, true);
			}
		} else {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(
					301, null, false);
			else 
				eventHandler.fireChassisEvent(
					300, null, false);
		}
	}

	/**
	 * Each per-port value goes through Integer.decode, so a value that does not decode throws
	 * NumberFormatException before the event fires.
	 */
	private void saveBBCredits(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			if (!msg.getIsSetCommand()) {
				for (int i = 0; i < portList.length; i++) {
					String getBB = msg.getResponse(i).getResponse();
					int bbCredit = Integer.decode(getBB).intValue();
					portList[i].setBBCredits(bbCredit);
				}
				eventHandler.fireChassisEvent(
					257, null, true);
			 } else {
				eventHandler.fireChassisEvent(
					258, null, true);
			}
		} else {
			if (msg.getIsSetCommand())
				eventHandler.fireChassisEvent(
					258, null, false);
			else 
				eventHandler.fireChassisEvent(
					257, null, false);
		}
	}

	/**
	 * Reports progress of a running test with testDone false. The final result arrives through the
	 * LoopbackDone notification, which sets testDone true.
	 */
	private void saveLoopbackTestStatus(UtilMsgSml msg) {
		LoopbackPortTestResult result = new LoopbackPortTestResult();
		if (msg.AllResponsesOk()) {
			
			String status = msg.getResponse(0).getResponse();
			
			long frameCount = Long.parseLong(msg.getResponse(1).getResponse());
			long failureCount = Long.parseLong(msg.getResponse(2).getResponse());
			
			result.setTestStatus(status);
			result.setFrameCount(frameCount);
			result.setFailureCount(failureCount);
			result.setTestDone(false);
			
			eventHandler.fireChassisEvent(288, result, true);
		} else {
			eventHandler.fireChassisEvent(288, null, false);
		}	
	}
	
	private void saveOperationalState(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			operationalState = translateOperationalState(msg.getResponse(0).getResponse());
			eventHandler.fireChassisEvent(263,
				null, true);
		} else {
			eventHandler.fireChassisEvent(263, 
				null, false);
		}
	}

	private void saveAdminMode(UtilMsgSml msg) {
		if (msg.AllResponsesOk()) {
			adminMode = translateAdminMode(msg.getResponse(0).getResponse());
			eventHandler.fireChassisEvent(296,
			null, true);
		} else {
			eventHandler.fireChassisEvent(296, 
				null, false);
		}
	}
	

	/**
	 * The reply fires 236.
	 */
	public boolean activateConfig() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.setGroupKey(SML_ACTIVATE_CONFIG);
			msg.setBlade(0);
			msg.addSmlCommand("Cmd.Switch.ActConfig");
			msg.setWaitAfterSend(3000);
			msg.setSetCommand();
			
			return utilAgent.sendSml(msg);
	}	
	
	
	/**
	 * Activation and admin release travel in one message, and the reply fires 264.
	 */
	public boolean activateConfigAndReleaseAdmin() {
		UtilMsgSml msg = new UtilMsgSml(this, this);
		msg.setTimeoutValue(2000);
		msg.setGroupKey(SML_ACTIVATE_CONFIG_AND_REL_ADMIN);
		msg.setBlade(0);
		msg.addSmlCommand("Cmd.Switch.ActConfig");
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
		msg.setTimeoutValue(10000);
		msg.setWaitAfterSend(4000);
		msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}
	
	// =============================================================================================
	// = sml zoning methods below 
	// = 
	public boolean updateEPortZoning() {
		// Each zoning-related notification in receiveEvent also calls this.
		return zoningSml.updateEPortZoning();
	}


	public void cancelEPortZoningLoad() {
		zoningSml.cancelEPortZoningLoad();
	}
	
	public boolean applyEPortZoning(final Zones lsdb) {
		return zoningSml.applyEPortZoning(lsdb);
	}


	public boolean applyZoningConfig(final ZoningConfig config) {
		return zoningSml.applyZoningConfig( config );
	}


	/**
	 * Sets apply error reason 4, then asks the helper to cancel.
	 */
	public void cancelEPortZoningSave() {
		setApplyErrorReason(4);
		zoningSml.cancelEPortZoningSave();
	}
	
	public boolean applyActivateZoneSet(final ZoneSet zoneSet) {
		return zoningSml.applyActivateZoneSet( zoneSet );
	}
	
	
	public boolean applyDeactivateZoneSet() {
		return zoningSml.applyDeactivateZoneSet();
	}

	/**
	 * The reply fires 297.
	 */
	public boolean applySessionTimer(boolean enable) {
			UtilMsgSml msg = new UtilMsgSml(this, this);
			msg.setGroupKey(SML_SESSION_TIMER);
			String prefix = "Cmd.Switch.EnableTimer.";
			msg.setSetCommand();
			if (enable)
			msg.addSmlCommand(prefix + "True");
			else
			msg.addSmlCommand(prefix + "False");
			return utilAgent.sendSml(msg);
	}
	
	/**
	 * Hands the image to a new FwLoader, with this object as both of its first arguments and 1400
	 * as its last. A later call replaces the fwLoader field.
	 */
	public boolean loadFirmware(byte[] data) {
		fwLoader = new FwLoader(this, this, data, 1400);
		return fwLoader.start();	
	}

	/**
	 * Sends no request and fires event 294 at once. receiveEvent fires the same event for switch,
	 * chassis and blade changes.
	 */
	public boolean updateAll() {
		boolean result = true;
		eventHandler.fireChassisEvent(
			294, 
				null, true);	
		return result;
	}
	

	public Vector getUpdaters() {
		return updaters;
	}
	
	/**
	 * Builds the refresh list anew on each call. Each Updater pairs a request method with an event
	 * id; in the pairs whose handler appears above, that id is the event the reply fires, so a
	 * caller can run an updater and wait for its event. Changing an event id in a handler must be
	 * mirrored in the matching entry here.
	 */
	public Vector createUpdaters() {
		updaters = new Vector();
		
		updaters.add(new Updater() {
			public void run() { updateAdminPortSpeeds(); }
			public int getEvent() { return 225; }
		});	
		updaters.add(new Updater() {
			public void run() { updateOperationalPortSpeeds(); }
			public int getEvent() { return 265; }
		});	
		
		// A full port-state read, whose reply fires 269 once with the whole port list.
		updaters.add(new Updater() {
			public void run() { updatePortStates(); }
			public int getEvent() { return 269; }
		});	
				
		updaters.add(new Updater() {
			public void run() { updateVersion(); }
			public int getEvent() { return 212; }
		});
		
		updaters.add(new Updater() {
			public void run() { updateSwitchConfig();}
			public int getEvent() { return 230; } 
		});
		
		updaters.add(new Updater() {
			public void run() { updateSnmpInfo();}
			public int getEvent() { return 213; } 
		});

		updaters.add(new Updater() {
			public void run() { updateFlashVersion();}
			public int getEvent() { return 240; } 
		});
		
		updaters.add(new Updater() {
			public void run() { updateIslSecurity();}
			public int getEvent() { return 249; } 
		});
		 
		updaters.add(new Updater() {
			public void run() { updateInbandMgmt();}
			public int getEvent() { return 248; } 
		});

		updaters.add(new Updater() {
			public void run() { updateName();}
			public int getEvent() { return 253; } 
		});
	
		updaters.add(new Updater() {
			public void run() { updateBroadcastSupport();}
			public int getEvent() { return 310; } 
		});
	
		updaters.add(new Updater() {
			public void run() { updateTLMode();}
			public int getEvent() { return 255; } 
		});
		updaters.add(new Updater() {
			public void run() { updateRscn();}
			public int getEvent() { return 300; } 
		});
		updaters.add(new Updater() {
			public void run() { updateBBCredits();}
			public int getEvent() { return 257; } 
		});
		
		updaters.add(new Updater() {
			public void run() { updateOperationalState();}
			public int getEvent() { return 263; } 
		});
		
		updaters.add(new Updater() {
			public void run() { updateAdminMode();}
			public int getEvent() { return 296; } 
		});

		updaters.add(new Updater() {
			public void run() { updateChassisInfo();}
			public int getEvent() { return 200; } 
		});
			
		updaters.add(new Updater() {
			public void run() { updateIpInfo();}
			public int getEvent() { return 201; } 
		});
	
		// The alarm log walk fires 280 only when it ends, after many replies.
		updaters.add(new Updater() {
			public void run() { updateAlarmLog();}
			public int getEvent() { return 280; } 
		});
			
		updaters.add(new Updater() {
			public void run() { updateCreditPool();}
			public int getEvent() { return 289; } 
		});
		
		updaters.add(new Updater() {
			public void run() { updateExtCreditInfo();}
			public int getEvent() { return 291; } 
		});

		
		updaters.add(new Updater() {
			public void run() { updateEPortZoning();}
			public int getEvent() { return 241; }
		});
		
		updaters.add(new Updater() {
			public void run() { updateNameServerInfo();}
			public int getEvent() { return 219; }
		});

		// Fires 221 once per port, because updatePortStatistics sends one request per port.
		updaters.add(new Updater() {
			public void run() { updatePortStatistics();}
			public int getEvent() { return 221; }
		});


		updaters.add(new Updater() {
			public void run() { updateBeacon();}
			public int getEvent() { return 312; }
		});

		updaters.add(new Updater() {
			public void run() { updateSyslogServerInfo();}
			public int getEvent() { return 317; }
		});
		

		return updaters;
	} 
		 
	
}
