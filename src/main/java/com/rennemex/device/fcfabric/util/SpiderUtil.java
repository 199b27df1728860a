package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.archiver.SpiderArchiver;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgChassisStatusReq;
import com.rennemex.device.fcfabric.util.messages.UtilMsgClearZoning;
import com.rennemex.device.fcfabric.util.messages.UtilMsgDefSpiderZoning;
import com.rennemex.device.fcfabric.util.messages.UtilMsgResetEmbeddedTOVs;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSensorStatus;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSnmpConfig;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSpiderConfig;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSwitchConfigurationParameters;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class represents the Spider chassis.
 *
 * @see com.rennemex.device.fcfabric.Spider
 */
public class SpiderUtil extends SanboxUtil
		implements Spider, UtilDestination, UtilEventListener {

	/** The base IP address of this chassis */
	InetAddress baseIpAddress;

	/** The serial number of this chassis */
	long serialNumber;

	/** Flag indicating whether inband management is turned on */
	boolean inbandMgmtEnabled;

	SpiderArchiver archiver;

	/** currently in the process of resetting default parameters */
	boolean resettingDefs =false;

	/** currently in the process of resetting factory defaults */
	boolean resettingFactoryDefaults =false;

	/**
	 * Constructor. Build a spider object from a version request message
	 *
	 * @param id UtilMsgVersionReq response from ping request for this chassis
	 * 	@param agent UtilAgent managing the associated utility interface
	 */
	public SpiderUtil(UtilMsgVersionReq id, UtilAgent agent) {
		super(id, agent);
		// Both constructors create the archiver, so getArchiver never returns null after
		// construction.
		archiver = new SpiderArchiver();
	}

	/**
	 * Constructor. Build a Spider object
	 *
	 * @param name String name of this chassis
	 * @param wwn The world-wide name of this chassis
	 * @param numFansIGuess int, the number of fans and power supplies in this chassis
	 * @param numPorts int, the number of ports on the chassis
	 *  @param agent UtilAgent managing the associated utility interface
	 */
	public SpiderUtil(String name, WorldWideName wwn, int numFansIGuess, int numPorts, UtilAgent agent) {
		super(name, wwn, numFansIGuess, numPorts, agent);
		archiver = new SpiderArchiver();
	}

	public SanboxChassisArchiver getArchiver() {
		return archiver;
	}

	public boolean updateAll() {
		// Sends no requests and only fires event 294.
		eventHandler.fireChassisEvent(294, null, true);
		return true;
	}

	/**
	 * Override this method from the superclass.  Ports 0, 5, 10 and 15 are
	 * created as back-plane ports.
	 */
	protected S43Port createPort (int index, SanboxChassis chas, FCStatistics s) {
		// Ports 0, 5, 10 and 15 are back-plane ports, and getBackPortSn looks only at those.
		boolean isBackPlanePort = false;
		switch (index) {
		case 0:
		case 5:
		case 10:
		case 15:
			isBackPlanePort = true;
			break;
		default:
			break;
		}
		return new S43Port(index, chas, s, isBackPlanePort);
	}

	/**
	 * Return the back-plane serial number of the chassis.
	 */
	public long getBackPortSn() {
		for (int i=getPortCount()-1; i>=0; i--) {
			FCPort port;
			if ((port=getPort(i)).isBackPlanePort()) {
				for (int ii=port.getNodeCount()-1; ii>=0; ii--) {
					FCNode node;
					if ((node=port.getNode(ii))!=null) {
						// Masks bits 6 to 35 of the port WWN and shifts them down, giving a 30-bit
						// value in the same 0..0x3FFFFFFF range applySerialNumber accepts. For
						// example, a WWN ending in 0x1C0 gives 0x1C0 >> 6 = 7. Ports and nodes are
						// scanned from the highest index, and the first non-null node on a
						// back-plane port wins.
						return (node.getPortWWName().getWWName()&0xfffffffc0L)>>6;
					}
				}
			}
		}
		// Returned when no back-plane port has any node.
		return -1L;
	}

	/**
	 * Return whether inband management is enabled on this chassis.
	 *
	 * @return boolean true if inband managment is enabled.
	 */
	public boolean isInbandMgmtEnabled() {
		return inbandMgmtEnabled;
	}

	/**
	 * From the net manager IP info, save the base IP address of the chassis.
	 */
	public void setIpInfo(IPInfo info) {
		ipInfo = info;
		// convert the world-wide name to an integer slot number
		int slotNum = (int)(super.getWWName().getWWName()&0xf);
		// ipInfo is stored even when null or address-less, but the base address is then left
		// unchanged.
		if (ipInfo==null) {
			return;
		}
		if (ipInfo.getIpAddress()==null) {
			return;
		}
		String ipStr = ipInfo.getIpAddress().getHostAddress();
		int i = ipStr.lastIndexOf(".");
		String lastOctet = ipStr.substring(i+1);
		int oct = 0;
		try{oct=Integer.parseInt(lastOctet);}catch(Exception e){}
		oct = oct - slotNum;
		StringBuffer sb = new StringBuffer(ipStr.substring(0, i+1));
		sb.append(Integer.toString(oct));
		try
			{baseIpAddress = InetAddress.getByName(sb.toString());}
		catch(Exception e)
			{baseIpAddress = null;}
	}

	/**
	 * Set the base IP address for this chassis
	 *
	 * @param ip the base IP address
	 */
	public void setBaseIpAddress(InetAddress ip) {
		baseIpAddress = ip;
	}

	/**
	 * Returns the base IP address of this chassis
	 *
	 * @return InetAddress IP address
	 */
	public InetAddress getBaseIpAddress() {
		return baseIpAddress;
	}

	/**
	 * Return the serial number of this chassis
	 *
	 * @return long Chassis serial number
	 */
	public long getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Set the serial number of this chassis
	 *
	 * @param serial long Chassis serial number
	 */
	public void setSerialNumber(long serial) {
		serialNumber = serial;
	}

	/**
	 * Get the number of power supplies in this chassis
	 *
	 * @return int The number of power supplies
	 */
	public int getPowerSupplyCount() {
		// Always 0 here, even though saveChassisStatusRequest sets the superclass power-supply
		// count to 1.
		return 0;
	}

	/**
	 * Return the physical slot number of this Spider.
	 *
	 * @return int The slot number lowest 4 bits of the chassis WWN.  Should be [0-15].
	 */
	public int getSlotNumber() {
		// Only the low 4 bits are used, so the result is 0..15. For example, a WWN ending in 0x2B
		// gives 11.
		return (int)(super.getWWName().getWWName()&0xf);
	}

	/**
	 * Preprocess certain messages received from  the com agent
	 *
	 * @param msg UtilMessage
	 */
	public void receiveMessage(UtilMessage msg) {
		// The branches that set handled still reach super.receiveMessage only where they call it
		// explicitly. Clear-zoning, spider-config, default-zoning and TOV replies never reach it.
		boolean handled = false;
		if (msg instanceof UtilMsgClearZoning) {
			UtilMsgClearZoning cmd = (UtilMsgClearZoning)msg;
			// Factory-default cascade: clear zoning, then default spider zoning, then the
			// superclass factory reset. A failed clear zoning ends the cascade with event 246
			// false, or with 278 false when no factory reset is running.
			if (cmd.getStatus()==3) {
				// clear zoning done, now do automatic zoning
				utilAgent.setDefSpiderZoning(this, this);
			}else {
				// reset factory defaults failed
				if (resettingFactoryDefaults) {
					resettingFactoryDefaults =false;
					eventHandler.fireChassisEvent(246, null, false);
				}else {
					eventHandler.fireChassisEvent(278, null, false);
				}
			}
			handled =true;
		}else if (msg instanceof UtilMsgSpiderConfig) {
			// store the sn, inband management flag and port config
			saveSpiderConfig((UtilMsgSpiderConfig)msg);
			if (msg.getStatus()==3) {
				if (resettingDefs ) {
					// Default-parameter cascade: spider config, then SNMP defaults, then embedded
					// TOVs, then switch reconfig. resettingDefs stays true across the replies, and
					// any failed step clears it and fires 279 false.
					resetSnmpDefs();
				}
			}else {
				if (resettingDefs) {
					resettingDefs =false;
					eventHandler.fireChassisEvent(279, null, false);
				}
			}
			handled =true;
		}else if (msg instanceof UtilMsgDefSpiderZoning) {
			UtilMsgDefSpiderZoning def = (UtilMsgDefSpiderZoning)msg;
			handled =true;
			if (resettingFactoryDefaults) {
				// Cleared before calling the superclass reset, so any later zoning replies take
				// the non-factory path.
				resettingFactoryDefaults =false;
				if (def.statusGood()) {
					super.resetToFactoryDefaults();
				}else {
					eventHandler.fireChassisEvent(246, null, false);
				}
			}else {
				if (def.statusGood()) {
					// clear zoning and default zoning both done
					eventHandler.fireChassisEvent(278, null, true);
				}else {
					eventHandler.fireChassisEvent(278, null, false);
				}
			}
		}else if (msg instanceof UtilMsgResetEmbeddedTOVs) {
			handled =true;
			if (resettingDefs) {
				// cascading
				if (msg.getStatus()==3) {
					applySwitchReconfig();
				}else {
					resettingDefs =false;
					eventHandler.fireChassisEvent(279, null, false);
				}
			}
		}else if (msg instanceof UtilMsgSnmpConfig) {
			if (resettingDefs) {
				// cascading
				if (msg.getStatus()==3) {
					resetEmbeddedTOVs();
				}else {
					resettingDefs =false;
					eventHandler.fireChassisEvent(279, null, false);
				}
			}
			handled =true;
			super.receiveMessage(msg);// will set common properties, does not clear zoning
		}else if (msg instanceof UtilMsgSwitchConfigurationParameters) {
			if (resettingDefs) {
				// finished cascading
				resettingDefs =false;
				// Last step of the default-parameter cascade, so this is the only place 279 is
				// fired with true.
				eventHandler.fireChassisEvent(279, null, true);
			}
			handled =true;
			super.receiveMessage(msg);// will set common properties, does not clear zoning
		}
		if (!handled) {
			super.receiveMessage(msg); // default, set common properties
		}
	}

	/**
	 * Reset the chassis to factory defaults, starting with the default zoning.
	 */
	public boolean resetToFactoryDefaults() {
		// Must be set before the request goes out, because the zoning replies read it to choose
		// the factory-default path.
		resettingFactoryDefaults=true;
		return resetDefaultZoning();
	}

	/**
	 * Reset default parameters: clears the port configuration and disables management server.
	 */
	public boolean resetDefaultParameters() {
		// Set before sending, so the spider-config reply continues the cascade.
		resettingDefs =true;
		int portConfigData[] = new int[portCount];
		for (int i=0; i<portCount; i++) {
			portConfigData[i] = 0;
		}
		// The (int) cast is applied before the range check in applySpiderConfig, so a stored
		// serial above 0x3FFFFFFF is rejected there.
		return applySpiderConfig((int)serialNumber, false, portConfigData);
	}

	/**
	 * Set SNMP defaults.
	 */
	public boolean resetSnmpDefs() {
		// null trap address (127.0.0.1), and apply it back to the SNMP info
		SnmpInfo snmp = getSnmpInfo();
		InetAddress ipNull = null;
		// A numeric literal needs no name lookup. If it still fails, the trap address is set to
		// null.
		try{ipNull = InetAddress.getByName("127.0.0.1");}catch(UnknownHostException ee){}
		snmp.setTrapAddress(ipNull);
		return applySnmpInfo(snmp);
	}

	/**
	 * Reset the chassis embedded switch configuration params
	 */
	public boolean resetEmbeddedTOVs() {
		return utilAgent.resetEmbeddedTOVs(this, this);
	}

	/**
	 * Reset the chassis embedded switch configuration params
	 * @param e_d_tov int Error Detect Timeout Value to apply
	 * @param r_a_tov int Resource Allocation Timeout Value to apply
	 */
	public boolean resetEmbeddedTOVs(int e_d_tov, int r_a_tov ) {
		return utilAgent.resetEmbeddedTOVs(this, this, e_d_tov, r_a_tov);
	}

	/**
	 * Load the serial number of the chassis from the switch
	 */
	public boolean updateSerialNumber() {
		return utilAgent.getSpiderConfig(this, this);
	}

	/**
	 * Request the spider configuration from the switch.
	 */
	public boolean updateSpiderConfig() {
		return utilAgent.getSpiderConfig(this, this);
	}

	/* (non-Javadoc)
	 * @see com.rennemex.device.fcfabric.Spider#applySerialNumber(int)
	 */
	public boolean applySerialNumber(int serialNum) {
		// 0x3FFFFFFF is the largest 30-bit value, matching the field decoded in getBackPortSn.
		if (serialNum < 0 || serialNum > 0x3FFFFFFF) {
			return false; 		// invalid arg -> error
		}
		byte[] portConfigData = new byte[16];
		for (int i=0; i<16; i++) {
			portConfigData[i] = 0; // all ports get a cleared configuration
		}
		return utilAgent.setSpiderConfig(this, this, serialNum, portConfigData, false);
	}

	/*
	 * Apply the serial number, management server flag and port configuration.
	 */
	public boolean applySpiderConfig(int snNum, boolean mgmtEnabled, int[] portConfigData) {
		if (snNum < 0 || snNum > 0x3FFFFFFF) {
			return false; 		// invalid arg -> error
		}
		// Always sends 16 entries, so portConfigData must hold at least 16. Each value is
		// truncated to a byte.
		byte[] _portConfigData = new byte[16];
		for (int i=0; i<16; i++) {
			_portConfigData[i] = (byte)portConfigData[i]; // explicitly set all the port configurations
		}
		return utilAgent.setSpiderConfig(this, this, snNum, _portConfigData, mgmtEnabled);

	}

	private void saveSpiderConfig(UtilMsgSpiderConfig msg) {
		if (msg.getStatus()==3) {
			if (! msg.getIsSetCommand()) { // received a response to getSpiderConfig
				Trace.traceAt(500, "==> Getting spider config complete! SML: "+msg+".");
				serialNumber = msg.getSerialNumber();
				inbandMgmtEnabled = msg.getManagementServerEnable();
				// Must hold at least portCount entries, one per port.
				byte[] portConfig = msg.getEportSecurityMode();
				for (int i=0; i<portCount; i++) {
					getPort(i).setEPortSecurity(portConfig[i]);
				}
				Trace.traceAt(500, " ==> setting inbandMgmt="+inbandMgmtEnabled
									+" for switch="+getChassisName());
				// Event 277 is also the event of the updater that createUpdaters puts first.
				eventHandler.fireChassisEvent(277, null, true);
				eventHandler.fireChassisEvent(206, null, true);
				eventHandler.fireChassisEvent(249, null, true);
			}else {    // received a response to set SN or Def commands
				Trace.traceAt(500, " ==> Setting spider config complete! SML: "+msg+".");
				eventHandler.fireChassisEvent(276, null, true);
				eventHandler.fireChassisEvent(207, null, true);
				eventHandler.fireChassisEvent(251, null, true);
			}
		}else {
			if (msg.getIsSetCommand()) {
				Trace.traceAt(500, " ==> SpiderUtil: Setting serial number failed! SML: "+msg+".");
				eventHandler.fireChassisEvent(207, null, false);
				eventHandler.fireChassisEvent(276, null, false);
				eventHandler.fireChassisEvent(251, null, false);
			}else {
				Trace.traceAt(500, " ==> Getting serial number failed! SML: "+msg+".");
				eventHandler.fireChassisEvent(206, null, false);
				eventHandler.fireChassisEvent(277, null, false);
				eventHandler.fireChassisEvent(249, null, false);
			}
		}
	}

	/**
	 * Process the UtilMsgSensorStatus response from the chassis
	 * @param msg Response from switch containing status of fans and temperatures
	 */
	protected void saveSensorStatus(UtilMsgSensorStatus msg) {
		int rc = msg.getStatus();
		if (rc!=3) {
			// unable to read status
			eventHandler.fireChassisEvent(298, null, false);
		}else {
			// vector of fan status
			fanStatus = new int[3];
			int ii = 0;  // the number of fans found
			int stat;
			// A sensor reporting 6 is left out of the count and its status is set to 4. The counts
			// are totals, not index bounds, because present sensors need not be contiguous.
			if ((stat= msg.getFanOneStatus())!= 6) {
				fanStatus[0] = Status.convertSensorStatus(stat);
				ii++;
			}else {
				fanStatus[0] = 4;
			}

			if ((stat= msg.getFanTwoStatus())!= 6) {
				fanStatus[1] = Status.convertSensorStatus(stat);
				ii++;
			}else {
				fanStatus[1] = 4;
			}

			if ((stat= msg.getFanThreeStatus())!= 6) {
				fanStatus[2] = Status.convertSensorStatus(stat);
				ii++;
			}else {
				fanStatus[2] = 4;
			}

			setFanCount(ii);

			// finally, temps
			temperatureSensorStatus = new int[3];
			temperatureSensorDegrees = new int[3];
			ii = 0;
			if ((stat=msg.getTempOneStatus()) != 6) {
				// Raw readings are halved. For example, 90 gives 45. Degrees stay 0 for sensors
				// that are skipped.
				temperatureSensorDegrees[0] = msg.getTempOne()/2;
				temperatureSensorStatus[0] = Status.convertSensorStatus(stat);
				ii++;
			}else {
				temperatureSensorStatus[0] = 4;
			}
			if ((stat=msg.getTempTwoStatus()) != 6) {
				temperatureSensorDegrees[1] = msg.getTempTwo()/2;
				temperatureSensorStatus[1] = Status.convertSensorStatus(stat);
				ii++;
			}else {
				temperatureSensorStatus[1] = 4;
			}
			if ((stat=msg.getTempThreeStatus()) != 6) {
				temperatureSensorDegrees[2] = msg.getTempThree()/2;
				temperatureSensorStatus[2] = Status.convertSensorStatus(stat);
				ii++;
			}else {
				temperatureSensorStatus[2] = 4;
			}
			setTemperatureSensorCount(ii);

			eventHandler.fireChassisEvent(298, null, true);
		}
	}

	/**
	 * Process the UtilMsgChassisStatusReq chassis request
	 *
	 * @param msg Response from switch containing chassis status
	 */
	protected void saveChassisStatusRequest(UtilMsgChassisStatusReq msg) {
		if (msg.getStatus()!=3) {
			// no swt response
			eventHandler.fireChassisEvent(200, null, false);
		}else {
			// Update power supply status
			setPowerSupplyCount(1);
			// setPowerSupplyCount(1) comes first so that slot 0 exists.
			powerSupplyStatus[0] = msg.getPowerSupplyFailed();

			// get in-order delivery flag
			inOrderDelivery = (msg.getInOrderDeliveryOn()==(byte)0) ? false : true;

			// get temperature status of the chassis
			temperatureStatus = msg.getBoardHeatStatus();
			// Halved like the sensor temperatures. For example, 70 gives 35.
			temperature = msg.getBoardTemperature()/2;

			// get fc address and GBIC type per port
			byte portCount = msg.getNumberOfPorts();
			FCPort myPort;
			for (int ii=0; ii<portCount; ii++) {
				myPort = getPort(ii);
				myPort.setFcAddress(msg.getPortFcAddress(ii));
				myPort.setGbicType(msg.getGbicTypes(ii));
			}

			eventHandler.fireChassisEvent(200, null, true);
		}
	}

	/**
	 * Calculate the overall status of this chassis.
	 * <p>
	 * Reasons for status of critical:
	 * 		o port failure(s)
	 *		o board heat abnormal
	 *
	 * <p>
	 * Reasons for status of warning:
	 *		o base IP address differs from the Symmetrix one
	 *		o chassis is OFFLINE or TESTING
	 *		o board warm status.
	 *		o Missing GBIC
	 *
	 * <p>
	 * Reasons for unknown status:
	 *		o no com agent response
	 *		o switch unreachable
	 *		o login failure
	 *
	 */
	public boolean calculateOverallStatus () {
		// Starts from the previous status. A chassis status other than 1, 2 or 4 keeps the old
		// value rather than resetting it.
		int stat = overallStatus;
		StringBuffer sb = new StringBuffer();

		if (comAgent.getComAgentStatus()==3) {
			stat = 3;
			sb.append(Status.NO_RESPONSE_STR);
		}else {
			switch (getChassisStatus()) {
			case 1:
				// no problem, it will continue
				stat = 0;
				break;
			case 2:
				// no_response from switch
				stat = 3;
				sb.append(Status.UNREACHABLE_STR);
				break;
			case 4:
				// login not possible
				stat = 3;
				sb.append(Status.LOGIN_FAILURE_STR);
				break;
			}
		}

		// check IP address
		Symmetrix sym = SymmetrixList.getSymmetrix(this);
		if ((baseIpAddress!=null)&&(sym!=null)) {
			if (!sym.getBaseIpAddress().equals(baseIpAddress)) {
				// Every later check only raises stat via Math.max and never lowers it.
				stat = Math.max(stat, 1);
				sb.append(Status.WRONG_IP_ADDR_STR);
			}
		}

		// check for offline or test mode
		switch (getAdminMode()) {
		case 2:
			stat = Math.max(stat, 1);
			sb.append(Status.OFFLINE_STR);
			break;
		case 3:
			stat = Math.max(stat, 1);
			sb.append(Status.TEST_STR);
			break;
		default:
			break;
		}

		// check temperatureStatus
		switch (getTemperatureStatus()) {
		case 1:
			// warn.
			sb.append(Status.OVERWARM_STR);
			stat = Math.max(stat, 1);
			break;
		case 2:
			// crit.
			sb.append(Status.OVERHEAT_STR);
			stat = Math.max(stat, 2);
			break;
		default:
			break;
		}

		// check ports & GBIC status
		boolean portGbicError =false;
		boolean portError =false;
		FCPort p;
		for (int ii=getPortCount()-1; ii>=0; ii--) {
			p = getPort(ii);
			if (p.getPortState()==4) {
				// a port is down
				portError = true;
			}
			if (p.getGbicType()==7) {
				// GBIC absent
				portGbicError = true;
			}
		}
		// A failed port takes precedence, and a missing GBIC is then not reported.
		if (portError) {
			stat = Math.max(stat, 2);
			sb.append(Status.PORTS_FAILED_STR);
		}else
		if (portGbicError) {
			stat = Math.max(stat, 1);
			sb.append(Status.MISSING_MEDIA_STR);
		}

		if (stat==0) {
			sb.append(Status.NORMAL_STR);
		}

		if (sb.length()>0) { // drop the trailing separator
			// Removes exactly one character from the end of the combined reason text.
			sb = sb.deleteCharAt(sb.length()-1);
		}else {
			// no reasons
			sb.append(Status.NONE_STR);
		}

		// The event fires only when the level or the reason text changes, with the text compared
		// ignoring case. The return value tells callers whether anything changed.
		if ((stat==overallStatus)&&sb.toString().equalsIgnoreCase(reasonForStatus))
		{   // no change no action
			return false;
		}else {
			overallStatus= stat;
			reasonForStatus = sb.toString();
			eventHandler.fireChassisEvent(208, new Integer(overallStatus), true);
			return true;  // calculated new status
		}
	}

	/**
	 * String interface for this chassis
	 */
	public String toString() {
		String str=super.toString();
		// A serial of 0 is left out of the string.
		if (serialNumber!=0) {
			str += " ["+serialNumber+"]";
		}
		return str;
	}

	/**
	 * Set up a table of update methods, which should be run to update the chassis in order.
	 * Implement in order to have a separate thread update the chassis.
	 *
	 * Overrides the parent method to add a method to load spider info.
	 */
	public void createUpdaters() {
		super.createUpdaters();	// get all the default chassis updaters, and then add our spider specific updaters
		// Inserted at index 0 so that the spider config runs before the default updaters.
		updaters.insertElementAt(
				new Updater () {
					public void run() {
						updateSpiderConfig();
					}
					public int getEvent() {
						return 277;
					}
				}, 0
				);
	}

}
