/*
 * Moves a Sanbox2 chassis's settings between the live switch and an XML archive. The get and fill
 * methods build XML tags for ports, the chassis (syslog, SNMP traps, alarm log) and zoning. The
 * apply methods read those same tag names back, such as ConfigPortType, BroadcastMode, Syslog and
 * SnmpTraps. Each device command is followed by waitForEvent for its matching ChassisEvent, and
 * the method returns false at the first wait that fails, so later steps are not sent. Settings
 * changes run inside synchronized(this) as requestAdmin, editConfig, the changes, saveConfig, then
 * activateConfigAndReleaseAdmin.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.qms.fabric.zoning.ZoningFile;
import com.rennemex.util.xml.XmlAttribute;
import com.rennemex.util.xml.XmlTag;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Every method casts the chassis to Sanbox2, and port methods cast the port to S16Port, so any
 * other type throws ClassCastException.
 */
public class Sanbox2Archiver extends com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver
{

	/****************************************************************************
	/                          Public Methods
	/***************************************************************************/

	//check to see if a fabric can be restored to a specified chassis type
	public boolean canRestoreChassisType(int chassisType)
	{
		// Only chassis types 8, 16 and 25 through 30 are accepted; any other value falls through
		// to false.
		switch(chassisType)
		{
		case 8: case 16: case 25: case 26:
		case 27: case 28: case 29: case 30:
			return true;
		}

		return false;
	}


	public void setIgnoreNotifcations(SanboxChassis chassis, boolean ignore)
	{
		((Sanbox2)chassis).setIgnoreNotifications(ignore);
	}

	/**
	 * Reads the archived Ports and switch tags, then sends the settings in one admin session;
	 * returns true only when every completion event arrives.
	 */
	boolean applySwitchConfig(SanboxChassis chassis, int domainID, int uMinor, int uMajor, int BBCredits,
					int[] portSpeeds, int[] portBBCredits, int[] VCSpeed, int[] portTypes,
					int uPriority, int relCredits, int maxBBCredits,
					XmlTag ports, XmlTag switches) throws java.io.IOException{
		boolean bbCreditRecov=false;
		int number=-1;

		synchronized(this){
			// BroadcastMode is written by getChassisTag as "True" or "False"; any other text,
			// including a lowercase "true", counts as false.
			bbCreditRecov=getData(switches, "BroadcastMode").equals("True");

			number=Integer.parseInt((String)ports.getAttribute("number").getValue());

			// Store current configured port types.
			for(int i=0;i<chassis.getPortCount();i++)
			{
				// Only ports below both the chassis port count and the archived Number get
				// portTypes filled from ConfigPortType. For example, 16 chassis ports and Number 8
				// fill indices 0 to 7, and 8 to 15 keep the caller's values.
				if(i<number)
				{
					// Tags are fetched by position, so the i-th Port child must describe port i.
					XmlTag port = (XmlTag)ports.getElementAt(i);
					if(port==null) throw new java.io.IOException("failed parsing <Port "+i+"> tag");
					portTypes[i]=Integer.parseInt(getData(port,"ConfigPortType"));
				}
			}
			Sanbox2 sb2=(Sanbox2)chassis;
			sb2.requestAdmin();
			// A false return here leaves the remaining steps unsent, including the save and
			// activate.
			if(!waitForEvent(ChassisEvent.REQ_ADMIN_COMPLETE)) return false;

			sb2.editConfig();
			if(!waitForEvent(ChassisEvent.EDIT_CONFIG_COMPLETE)) return false;

			// Broadcast support is applied before the switch parameters and in the same edit
			// session, so one saveConfig stores both.
			sb2.applyBroadcastSupport(bbCreditRecov);
			if(!waitForEvent(ChassisEvent.BROADCAST_SUPPORT_APPLY_COMPLETE)) return false;
			
			sb2.applySwitchConfig(domainID, uMinor, uMajor, BBCredits,
					portSpeeds, portBBCredits, VCSpeed, portTypes, uPriority, relCredits, maxBBCredits);
			if(!waitForEvent(ChassisEvent.SWITCH_CONFIG_PARAMS_APPLY_COMPLETE)) return false;
			sb2.saveConfig();
			if(!waitForEvent(ChassisEvent.SAVE_CONFIG_COMPLETE)) return false;

			sb2.activateConfigAndReleaseAdmin();
			if(!waitForEvent(ChassisEvent.ACTIVATE_CONFIG_AND_REL_ADMIN_COMPLETE)) return false;
			
			// The domain ID is placed in the top byte of the 24-bit Fibre Channel address; for
			// example, domainID 1 gives 1<<16 = 65536 (0x010000).
			sb2.setFcAddress(domainID<<16);
		}

		return true;
	}
	/**
	 * Applies five settings per port, each confirmed by its own event, and then does a single save
	 * and activate for all ports.
	 */
	public boolean applyPortInfo(SanboxChassis chassis, XmlTag portsTag, int numberOfPorts) throws java.io.IOException{
		synchronized(this){
		XmlTag portTag = null;
		Sanbox2 sb2=(Sanbox2)chassis;
		
		sb2.requestAdmin();
		if(!waitForEvent(ChassisEvent.REQ_ADMIN_COMPLETE)) return false;

		sb2.editConfig();
		if(!waitForEvent(ChassisEvent.EDIT_CONFIG_COMPLETE)) return false;

		portTag=portsTag.getElement("Port");
		for(int c=0;c<numberOfPorts;c++)
		{
			// Having fewer Port tags than numberOfPorts fails with an IOException partway through
			// the edit session.
			if(portTag==null) throw new java.io.IOException("failed parsing <Port> tag");
			chassis.getPort(c);
			int portNumber = Integer.parseInt(getData(portTag,"Number"));
			// Ports must be archived in order starting at 0; a sequence 0, 2 fails on the second
			// tag because 2 is not 1.
			if(portNumber!=c) throw new java.io.IOException("failed parsing <Number> tag");
			int speed=Integer.parseInt(getData(portTag, "Speed"));
			sb2.applyPortSpeed(portNumber, speed);
			if(!waitForEvent(ChassisEvent.PORT_SPEED_APPLY_COMPLETE)) return false;

			int tlMode=Integer.parseInt(getData(portTag, "TlMode"));
			sb2.applyTLMode(portNumber,tlMode);
			if(!waitForEvent(ChassisEvent.TL_MODE_APPLY_COMPLETE)) return false;

			int bbCredits=Integer.parseInt(getData(portTag, "BbCredits"));
			sb2.applyBBCredits(portNumber, bbCredits);
			if(!waitForEvent(ChassisEvent.BB_CREDITS_APPLY_COMPLETE)) return false;

			boolean rscnEnable = getData(portTag, "RscnEnable").equals("True");
			sb2.applyRscn(portNumber, rscnEnable);
			if(!waitForEvent(ChassisEvent.RSCN_APPLY_COMPLETE)) return false;

			int extCredits=Integer.parseInt(getData(portTag, "ExtCredits"));
			sb2.applyExtCredit(portNumber, extCredits);
			if(!waitForEvent(ChassisEvent.EXT_CREDIT_APPLY_COMPLETE)) return false;
			
			// Moves to the next sibling so that the loop index and the tag stay in step.
			portTag=portsTag.getNextElement(portTag);
		}
		
		sb2.saveConfig();
		if(!waitForEvent(ChassisEvent.SAVE_CONFIG_COMPLETE)) return false;

		sb2.activateConfigAndReleaseAdmin();
		if(!waitForEvent(ChassisEvent.ACTIVATE_CONFIG_AND_REL_ADMIN_COMPLETE)) return false;


		}
		return true;
	}
	/**
	 * Syslog is sent outside the admin session, and the symbolic name is sent inside one. Trap
	 * settings are then copied into snmpInfo, the superclass sends the rest, and the com agent
	 * gets the new IP.
	 */
	public boolean applyNetworkParameters(SanboxChassis chassis, SnmpInfo snmpInfo, IPInfo ipInfo, XmlTag generic_info) throws java.io.IOException
	{
		Sanbox2 sanbox=(Sanbox2)chassis;
		XmlTag syslog = generic_info.getElement("Syslog");
		boolean enabled, res;
		InetAddress addr;
		// If the Syslog tag is missing, the method returns false before anything is sent to the
		// switch.
		if(syslog==null) return false;
		enabled = getData(syslog,"Enabled").equals("True");
		// getByName accepts a literal address or a hostname, and an unresolvable name throws
		// UnknownHostException, which is an IOException.
		addr=InetAddress.getByName(getData(syslog,"HostAddress"));
		synchronized(this)
		{
			sanbox.applySyslogInfo(enabled, addr);
			if(!waitForEvent(ChassisEvent.SYSLOG_SERVER_INFO_APPLY_COMPLETE)) return false;
	
			sanbox.requestAdmin();
			if(!waitForEvent(ChassisEvent.REQ_ADMIN_COMPLETE)) return false;

			sanbox.editConfig();
			if(!waitForEvent(ChassisEvent.EDIT_CONFIG_COMPLETE)) return false;
			sanbox.applyName(snmpInfo.getName());
			if(!waitForEvent(ChassisEvent.SYMBOLIC_NAME_APPLY_COMPLETE)) return false;

			sanbox.saveConfig();
			if(!waitForEvent(ChassisEvent.SAVE_CONFIG_COMPLETE)) return false;

			sanbox.activateConfigAndReleaseAdmin();
			if(!waitForEvent(ChassisEvent.ACTIVATE_CONFIG_AND_REL_ADMIN_COMPLETE)) return false;
		}

		XmlTag snmpTrapsTag = generic_info.getElement("SnmpTraps");
		// If SnmpTraps is missing, the method returns false after syslog and the name have already
		// been applied.
		if(snmpTrapsTag == null) return false;
		XmlAttribute attrTrapsNumber = snmpTrapsTag.getAttribute("Number");
		int noTraps = Integer.parseInt((String)attrTrapsNumber.getValue());
		XmlTag singleSnmpTraptag = snmpTrapsTag.getElement("SnmpTrap");
		// Trap configs are changed in place on snmpInfo, so the superclass call below sends them
		// along with the other network parameters.
		for( int i=0; i<noTraps; i++)
		{
			SnmpTrapConfig trapConfig = snmpInfo.getSnmpTrapConfig(i);
			trapConfig.setAddress(InetAddress.getByName(getData(singleSnmpTraptag,"IpAddress")));
			trapConfig.setPort(Integer.parseInt(getData(singleSnmpTraptag,"Port")));
			trapConfig.setSeverity(getData(singleSnmpTraptag,"Severity"));
			trapConfig.setEnabled(getData(singleSnmpTraptag,"Enabled").equals("True"));
			singleSnmpTraptag = snmpTrapsTag.getNextElement(singleSnmpTraptag);
		}
		res=super.applyNetworkParameters(chassis, snmpInfo,ipInfo, generic_info);
		if(res==false) return false;
		// This runs only after the superclass succeeds, so the agent points at the restored
		// address only once it is applied.
		chassis.getComAgent().setIpAddress(ipInfo.getIpAddress());
		return true;
	}

	/**
	 * No Sanbox2-specific chassis settings are restored; the method always reports success.
	 */
	public boolean restoreSwitchSpecificParameters(SanboxChassis chassis, XmlTag tag_Chassis){
		return true;
	}
	/**
	 * Adds the per-port children that applyPortInfo reads back (Speed, TlMode, BbCredits,
	 * RscnEnable, ExtCredits) and ConfigPortType for applySwitchConfig.
	 */
	public XmlTag getPortConfigTag(SanboxChassis chassis, FCPort port) {
		XmlTag ret = super.getPortConfigTag(chassis,port);
		S16Port s16Port = (S16Port)port;

		ret.add(new XmlTag("Speed",Integer.toString(s16Port.getAdminPortSpeed())));
		ret.add(new XmlTag("TlMode",Integer.toString(s16Port.getTLMode())));
		ret.add(new XmlTag("BbCredits",Integer.toString(s16Port.getBBCredits())));
		ret.add(new XmlTag("RscnEnable",s16Port.getRscnEnable()?"True":"False"));
		ret.add(new XmlTag("ExtCredits",Integer.toString(s16Port.getExtCredits())));
		PortStates ps = port.getPortStates();
		// Ports with no port states are refused, because ConfigPortType cannot be archived without
		// them.
		if(ps == null) throw new IllegalArgumentException();
		ret.add(new XmlTag("ConfigPortType",Integer.toString(ps.getConfigPortType())));
		return ret;
	}
	public XmlTag getChassisTag(SanboxChassis chassis) {
		XmlTag ret = super.getChassisTag(chassis);

		Sanbox2 sanbox=(Sanbox2)chassis;
		// A chassis with no syslog address is refused, since HostAddress could not be written and
		// could not be restored.
		if(sanbox.getSyslogAddr()==null) throw new IllegalArgumentException();

		XmlTag syslog = new XmlTag("Syslog");
		syslog.add(new XmlTag("Enabled",sanbox.isSyslogEnabled()?"True":"False"));
		syslog.add(new XmlTag("HostAddress",sanbox.getSyslogAddr().getHostAddress()));
		ret.add(syslog);

		SnmpInfo snmpInfo = chassis.getSnmpInfo();
		if(snmpInfo == null) throw new IllegalArgumentException();

		SnmpTrapConfig trapConfig;
		XmlTag snmpTraps = new XmlTag("SnmpTraps");
		// Exactly five trap entries are always written, and the Number attribute records that
		// count for applyNetworkParameters to loop over.
		int noTraps = 5;
		snmpTraps.addAttribute(new com.rennemex.util.xml.XmlAttribute("Number",Integer.toString(noTraps)));
		for(int i=0; i<noTraps; i++){
			XmlTag snmpTrap = new XmlTag("SnmpTrap");
			trapConfig = snmpInfo.getSnmpTrapConfig(i);
			snmpTrap.add(new XmlTag("IpAddress",trapConfig.getAddress().getHostAddress()));
			snmpTrap.add(new XmlTag("Port",Integer.toString(trapConfig.getPort())));
			snmpTrap.add(new XmlTag("Severity",trapConfig.getSeverity()));
			snmpTrap.add(new XmlTag("Enabled",trapConfig.isEnabled()?"True":"False"));
			snmpTraps.add(snmpTrap);
		}
		ret.add(snmpTraps);

		ret.add(new XmlTag("InactiveVersion",sanbox.getInactiveFlashVersion()));
		ret.add(new XmlTag("OperationalState",sanbox.getOperationalStateString()));
		// BroadcastMode here is the value applySwitchConfig turns back into its broadcast-support
		// flag.
		ret.add(new XmlTag("BroadcastMode",sanbox.isBroadcastSupportEnabled()?"True":"False"));

		ret.add(getAlarmLogTag(sanbox));

		return ret;
	}


	/** The format of the XML tag:
	 *	<AlarmLog>
	 *		<Entry>
	 *		</Entry>
	 *		<Entry>
	 *		</Entry>
	 *		<Entry>
	 *		</Entry>
	 *	</AlarmLog>
	 *
	 */

	private XmlTag getAlarmLogTag(Sanbox2 sb2) {
		// Each alarm-log element is cast to String and becomes one Entry; an empty log gives an
		// empty AlarmLog tag.
		XmlTag alarmLog = new XmlTag("AlarmLog");

		Vector al = sb2.getAlarmLog();
		for(int i=0; i<al.size(); i++){
			String s = (String)al.elementAt(i);
			alarmLog.add(new XmlTag("Entry", s));
		}

		return alarmLog;
	}


	/**
	 * Extends the superclass zoning tag with an ActiveZoning child that holds the zoning config
	 * built from getActiveEportZoning.
	 */
	public XmlTag fillZoningTag(SanboxChassis chassis){
		XmlTag zoningTag= super.fillZoningTag(chassis);

		// add "Active zoning to zoning tag"
		XmlTag activeTag = new XmlTag("ActiveZoning");
		activeTag.add(ZoningFile.getZoningConfigTag(((Sanbox2)chassis).getActiveEportZoning()));
		zoningTag.add(activeTag);

		return zoningTag;
	}
}
