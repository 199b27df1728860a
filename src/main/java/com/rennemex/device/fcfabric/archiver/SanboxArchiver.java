package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Archiver for Sanbox chassis. Chassis arguments are cast to Sanbox and ports to S43Port.
 */
public class SanboxArchiver extends com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver implements ChassisEventListener{

	/****************************************************************************
	/                          Public Methods
	/***************************************************************************/

	//check to see if a fabric can be restored to a specified chassis type
	public boolean canRestoreChassisType(int chassisType)
	{
		// Only type codes 0 and 2 are accepted; any other value returns false.
		switch(chassisType)
		{
		case 0:  case 2:
			return true;
		}

		return false;
	}


	public void setIgnoreNotifcations(SanboxChassis chassis, boolean ignore)
	{
		// nothing to do for SANbox
	}

	/**
	 * Sends the same values twice: first as the pending config, which is saved, then as the active
	 * config, which is saved too. It then refreshes port states and admin port types. Each step
	 * waits for its event, and a false send result or a missing event returns false.
	 */
	boolean applySwitchConfig(SanboxChassis chassis, int domainID, int uMinor, int uMajor, int BBCredits,
					int[] portSpeeds, int[] portBBCredits, int[] VCSpeed, int[] portTypes,
					int uPriority, int relCredits, int maxBBCredits,
					XmlTag ports, XmlTag switches) throws java.io.IOException{
		boolean res=true;
		Sanbox sanbox;

		synchronized(this){
			res=chassis.applySwitchConfig(domainID, uMinor, uMajor, BBCredits,
					portSpeeds, portBBCredits, VCSpeed, portTypes, uPriority, relCredits, maxBBCredits);
			if(res==false) return false;
			if(!waitForEvent(ChassisEvent.SWITCH_CONFIG_PARAMS_APPLY_COMPLETE)) return false;

			sanbox = (Sanbox)chassis;
			res = sanbox.applySavePendingSwitchConfig();
			if(res==false) return false;
			if(!waitForEvent(ChassisEvent.SAVE_PENDING_SWITCH_CONFIG_COMPLETE)) return false;
			sanbox.applyActiveSwitchConfig(domainID, uMinor, uMajor, BBCredits,
					portSpeeds, portBBCredits, VCSpeed, portTypes, uPriority, relCredits, maxBBCredits);
			if(!waitForEvent(ChassisEvent.SWITCH_CONFIG_PARAMS_APPLY_COMPLETE)) return false;

			sanbox.applySaveActiveSwitchConfig();
			if(!waitForEvent(ChassisEvent.SAVE_ACTIVE_SWITCH_CONFIG_COMPLETE)) return false;
			sanbox.updatePortStates();
			if(!waitForEvent(ChassisEvent.ALL_PORT_STATES_COMPLETE)) return false;

			sanbox.updateActiveAdminPortTypes();
			if(!waitForEvent(ChassisEvent.ALL_ACTIVE_ADMIN_PORT_TYPE_COMPLETE)) return false;
		}

		return true;
	}
	/**
	 * Disables all ports first, then applies TL settings port by port. RSCN flags for all ports
	 * are collected and sent in one call after the TL save. Ports with no tag keep their current
	 * flag.
	 */
	public boolean applyPortInfo(SanboxChassis chassis, XmlTag portsTag, int numberOfPorts) throws java.io.IOException{
		Sanbox sanbox;
		boolean[] rscnEnables=null;
		synchronized(this){
		XmlTag portTag = null;
		sanbox = (Sanbox)chassis;
		
		// disable all ports first
		sanbox.applyAllPortsAdminStates(false);
		if(!waitForEvent(ChassisEvent.PORT_ADMIN_STATES_APPLY_COMPLETE)) return false;

		// get RSCN enables and set later with all other config as a block!
		rscnEnables = new boolean[sanbox.getPortCount()];
		for(int i=0;i<sanbox.getPortCount(); i++)
		{
			// The start value comes from isRscnSuppressed, the same flag getPortConfigTag writes
			// as RscnEnable.
			rscnEnables[i]=((S43Port)sanbox.getPort(i)).isRscnSuppressed(); 
		}
	
		portTag=portsTag.getElement("Port");
		for(int c=0;c<numberOfPorts;c++)
		{
			if(portTag==null) throw new java.io.IOException("failed parsing <Port> tag");
			chassis.getPort(c);
			int portNumber = Integer.parseInt(getData(portTag,"Number"));
			if(portNumber!=c) throw new java.io.IOException("failed parsing <Number> tag");
			// the TL port config is skipped when AutoLearnEnabled cannot be read
			try {
				// If getData throws IOException because AutoLearnEnabled is absent, this port's TL
				// config is not sent and the loop goes on.
				boolean autoLearnEnabled=(getData(portTag, "AutoLearnEnabled").equals("True"));
				sanbox.applyTLPortConfig(portNumber, autoLearnEnabled);
				if(!waitForEvent(ChassisEvent.ACTIVE_TL_CONFIG_APPLY_COMPLETE)) return false;
			}
			catch (IOException ex) {
				// AutoLearnEnabled is not present
			}
			// RSCN values are applied later as a block
			rscnEnables[portNumber]="True".equals(getData(portTag, "RscnEnable"));
			portTag=portsTag.getNextElement(portTag);
		}

		// Finish with TL port bit save, APPLY TL config
		sanbox.applyTLPortConfigSave();
		if(!waitForEvent(ChassisEvent.SAVE_ACTIVE_TL_CONFIG_APPLY_COMPLETE)) return false;
		// Apply saved RSCN values:
		sanbox.applyRscn(rscnEnables);
		if(!waitForEvent(ChassisEvent.RSCN_APPLY_COMPLETE)) return false;
		}
		return true;
	}

	/**
	 * The trap address is set in snmpInfo before the superclass sends the network parameters. The
	 * chassis is then reset, and the agent's IP address changes only after the reset event
	 * arrives.
	 */
	public boolean applyNetworkParameters(SanboxChassis chassis, SnmpInfo snmpInfo, IPInfo ipInfo, XmlTag generic_info) throws java.io.IOException
	{
		boolean res=true;
		InetAddress addr;
		addr=InetAddress.getByName(getData(generic_info,"snmpTrapAddress"));
		snmpInfo.setTrapAddress(addr);
		res=super.applyNetworkParameters(chassis, snmpInfo,ipInfo, generic_info);
		if(res==false) return false;
		synchronized(this){
			chassis.reset();
			res=waitForEvent(ChassisEvent.RESET_COMPLETE);
			if(res==false) return false;
	
			chassis.getComAgent().setIpAddress(ipInfo.getIpAddress());
		}

		return true;
	}

	/**
	 * Order matters: trap parameters are restored before ports. Missing Parameters, TrapConfig or
	 * Ports tags throw before anything is sent. Progress events RESTORING_TRAP_CONFIG to
	 * RESTORING_EXT_CREDITS_STATUS are fired along the way. A failed step is recorded in warnings,
	 * the later steps still run, and the method returns false if any step failed.
	 */
	public boolean restoreSwitchSpecificParameters(SanboxChassis chassis, XmlTag tag_Chassis) throws IOException {
		int warnings=0;
		Sanbox sanbox=null;
		XmlTag param=null;
		XmlTag ports=null;
		boolean res=true;

		// Note that ordering is important
		fireEvent(new ArchiverEvent(this, ArchiverEvent.RESTORING_TRAP_CONFIG, true));
		// First, let's restore the parameter specific stuff, including
		// trap config stuff.
		// PARAMETER RESTORATION
		param = tag_Chassis.getElement("Parameters");
		if(param==null) throw new java.io.IOException("failed parsing <Parameters> tag");
		XmlTag trapconfig = param.getElement("TrapConfig");
		if(trapconfig==null) throw new java.io.IOException("failed parsing <TrapConfig> tag");

		// port settings
		ports = tag_Chassis.getElement("Ports");
		if(ports==null) throw new java.io.IOException("failed parsing <Ports> tag");
		
		sanbox = (Sanbox)chassis;
		// The editing flag is set before the trap setters below are called.
		sanbox.setEditingTrapConfig(true);

		// standard trap config values
		int numberOfTraps = Integer.parseInt(getData(trapconfig,"NumberOfTraps"));
		sanbox.setNumberOfTraps(numberOfTraps);
		sanbox.setTrapsEnabled(getData(trapconfig,"TrapsEnabled").equals("True"));
		sanbox.setSampleInterval(Integer.parseInt(getData(trapconfig,"SampleInterval")));

		// trap specific configuration values
		XmlTag trapInfo = trapconfig.getElement("Trap");
		int risingThreadhold = -1,fallingThreadhold=-1,number=-1;
		// Traps are stored by position i, so the Trap tags must appear in order.
		for(int i=0;i<numberOfTraps;i++){
			if(trapInfo==null) throw new java.io.IOException("failed parsing <Trap> tag");
			number = Integer.parseInt(getData(trapInfo,"Number"));
			fallingThreadhold = Integer.parseInt(getData(trapInfo,"FallingThreshold"));
			risingThreadhold = Integer.parseInt(getData(trapInfo,"RisingThreshold"));
			sanbox.setTrapConfig(i, risingThreadhold, fallingThreadhold, getData(trapInfo,"Enabled").equals("True"));
			trapInfo = trapconfig.getNextElement(trapInfo);		
		}
		
		synchronized(this){
			// apply sent parameter specific properties
			sanbox.applyTrapConfig();
			res=(waitForEvent(ChassisEvent.APPLY_TRAP_CONFIG_COMPLETE));
			fireEvent(new ArchiverEvent(this, ArchiverEvent.RESTORING_TRAP_CONFIG_STATUS, res));
			// A trap failure is recorded, but port restoration still runs.
			warnings|=res?0:1;
		}

		// PORT RESTORATION
		fireEvent(new ArchiverEvent(this, ArchiverEvent.RESTORING_EXT_CREDITS, true));
		
		// extended credit mode is taken from every fourth port
		int[] vcSpeeds=new int[chassis.getPortCount()/4];
		int[] vcports=new int[chassis.getPortCount()/4];
		int c=0;
		XmlTag port = ports.getElement("Port");
		// With 16 ports, the arrays hold 4 entries, for ports 0, 4, 8 and 12. Any ports past a
		// multiple of four are dropped. The loop ends when the arrays are full or the tags run
		// out, and unfilled entries stay 0.
		while( (c<vcSpeeds.length) && (port!=null) )
		{
			int portNumber = Integer.parseInt(getData(port, "Number"));
			if(portNumber % 4 == 0)
			{
				vcports[c]=portNumber;
				vcSpeeds[c]=Integer.parseInt(getData(port, "ExtCreditMode"));
				++c;
			}
			port = ports.getNextElement(port);
		}

		boolean portsRestored=true;
		// The port types save is sent even if the extended credit step fails.
		synchronized(this){
			sanbox.applyExtCredits(vcports, vcSpeeds);
			res=(waitForEvent(ChassisEvent.ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE));
			if(res==false) { portsRestored=false; warnings|=1; }
			sanbox.applyActiveAdminPortTypesSave();
			res=(waitForEvent(ChassisEvent.SAVE_ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE));
			if(res==false) { portsRestored=false; warnings|=1; }
		}

		// final piece of port data sent to chassis
		fireEvent(new ArchiverEvent(this, ArchiverEvent.RESTORING_EXT_CREDITS_STATUS, portsRestored));

		// return
		if (warnings!=0) return false;
		return true;

	}

	/**
	 * ExtCreditMode is written for every port, but restore reads it only from ports whose number
	 * is a multiple of four.
	 */
	public XmlTag getPortConfigTag(SanboxChassis chassis, FCPort port) {
		XmlTag ret = super.getPortConfigTag(chassis,port);
		Sanbox sanbox=(Sanbox)chassis;
		S43Port s43Port=(S43Port)port;
		ret.add(new com.rennemex.util.xml.XmlTag("ExtCreditMode",Integer.toString(sanbox.getExtCreditMode(port.getPortNumber()))));
		ret.add(new com.rennemex.util.xml.XmlTag("RscnEnable",s43Port.isRscnSuppressed()?"True":"False"));
		ret.add(new com.rennemex.util.xml.XmlTag("AutoLearnEnabled",s43Port.isAutoLearnEnabled()?"True":"False"));
		return ret;
	}

	/**
	 * snmpTrapAddress is the tag applyNetworkParameters reads back.
	 */
	public XmlTag getChassisTag(SanboxChassis chassis) {
		XmlTag ret = super.getChassisTag(chassis);

		Sanbox sanbox=(Sanbox)chassis;
		SnmpInfo snmpInfo = sanbox.getSnmpInfo();
		ret.add(new XmlTag("snmpTrapAddress",snmpInfo.getTrapAddress().getHostAddress()));
		ret.add(new XmlTag("OperationalState",sanbox.getChassisModeString()));

		// Now generate the traps log and trapconfig log
		ret.add(getTrapConfigTag(sanbox));
		ret.add(getTrapLogTag(sanbox));

		return ret;
	}

	/** The format of the XML tag:
	 *	<TrapConfig>
	 *		<TrapsEnabled>
	 *		<SampleInterval>
	 *		<NumberOfTraps>
	 *		<Trap>
	 *			<Number>
	 *			<SampleInterval>
	 *			<Enabled>
	 *			<FallingThreshold>
	 *			<RisingThreshold>
	 *		</Trap>
	 *		<Trap>
	 *				.
	 *				.
	 *		</Trap>
	 *	</TrapConfig>
	 *	<TrapLog>
	 *		trap data here
	 *  </TrapLog>
	 */
	private XmlTag getTrapConfigTag(Sanbox sb) {
		XmlTag trapConfig = new XmlTag("TrapConfig");

		trapConfig.add(new XmlTag("TrapsEnabled",sb.getTrapsEnabled()?"True":"False"));
		trapConfig.add(new XmlTag("SampleInterval",Integer.toString(sb.getSampleInterval())));
		trapConfig.add(new XmlTag("NumberOfTraps",Integer.toString(sb.getNumberOfTraps())));

		// Number is the loop index, matching the positional order that restore relies on.
		for(int i=0; i<sb.getNumberOfTraps(); i++){
			XmlTag trap = new XmlTag("Trap");
			trap.add(new XmlTag("Number",Integer.toString(i)));
			trap.add(new XmlTag("SampleInterval",sb.getTrapDef(i)));
			trap.add(new XmlTag("Enabled",sb.getTrapEnable(i) ? "True" : "False"));
			trap.add(new XmlTag("FallingThreshold",Integer.toString(sb.getTrapFallingThreadhold(i))));
			trap.add(new XmlTag("RisingThreshold",Integer.toString(sb.getTrapRisingThreadhold(i))));

			trapConfig.add(trap);
		}
		return trapConfig;
	}

	private XmlTag getTrapLogTag(Sanbox sb) {
		XmlTag trapLog = new XmlTag("TrapLog");

		// The raw trap log bytes are stored as text through byteArrayToString, with ":" as the
		// separator argument.
		byte[] bytes = sb.getTrapLog().getData();
		String trapLogText = FabricUtilities.byteArrayToString(bytes, 0, bytes.length, ":");

		XmlText data = new XmlText(trapLogText);
		trapLog.add(data);

		return trapLog;
	}
}
