/*
 * Represents one switch chassis to the utility by sending request messages through a UtilAgent and
 * folding each reply back into the inherited chassis and port state. Update methods only issue
 * requests, and apply methods build command messages and send them; results arrive later through
 * receiveMessage. That method first tracks reachability and login level from the reply's status
 * and error code, then passes the message to a save method for its type, which stores fields and
 * fires a numbered chassis event with a success flag. Some reads span many replies, such as the
 * chunked trace log and the entry-by-entry name server walk, and they keep their progress in
 * fields between replies. Topology and zoning work is handed to helper objects that share the same
 * agent and event handler.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.NameServerEntry;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.TrapLog;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.User;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.SanboxArchiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgActiveTLConfig;
import com.rennemex.device.fcfabric.util.messages.UtilMsgAllActiveAdminPortTypes;
import com.rennemex.device.fcfabric.util.messages.UtilMsgAllPortsStates;
import com.rennemex.device.fcfabric.util.messages.UtilMsgBeaconSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgBeaconStatusReq;
import com.rennemex.device.fcfabric.util.messages.UtilMsgChassisMode;
import com.rennemex.device.fcfabric.util.messages.UtilMsgChassisStatusReq;
import com.rennemex.device.fcfabric.util.messages.UtilMsgClearZoning;
import com.rennemex.device.fcfabric.util.messages.UtilMsgDelayedSwReset;
import com.rennemex.device.fcfabric.util.messages.UtilMsgEPortIsolationReason;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetAllPortCounters;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetAllSwitchInternalCounters;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetTimeStamp;
import com.rennemex.device.fcfabric.util.messages.UtilMsgIpConfig;
import com.rennemex.device.fcfabric.util.messages.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgMemoryWrite;
import com.rennemex.device.fcfabric.util.messages.UtilMsgModelCfgReq;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerGetAllNextFabricUnzoned;
import com.rennemex.device.fcfabric.util.messages.UtilMsgOLTReset;
import com.rennemex.device.fcfabric.util.messages.UtilMsgOLTStart;
import com.rennemex.device.fcfabric.util.messages.UtilMsgOLTStatus;
import com.rennemex.device.fcfabric.util.messages.UtilMsgOLTStop;
import com.rennemex.device.fcfabric.util.messages.UtilMsgRscn;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSaveActiveTLConfig;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSaveAllAdminPortTypes;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSensorStatus;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSetAllActivePortAdminStates;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSetAllActivePortTypes;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSnmpCommunities;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSnmpConfig;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSwitchConfigurationParameters;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTopologyReq;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTraceControl;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTraceRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTrapConfig;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.util.messages.UtilPortLink;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

import java.util.Date;
import java.util.Vector;

/**
 * 
 * Sanbox class used by the utility.
 * Intended to provide the interface to the chassis, it communicates
 * with the chassis by sending and receiving messages via a UtilAgent.
 */
public class SanboxUtil extends Sanbox implements UtilDestination, UtilEventListener {

    /**
     * Helpers for E-port topology and zoning. Each is given the same agent, this object as both
     * source and listener, and the inherited event handler. The apply helper also holds the load
     * helper, so both work on the same loaded zoning.
     */
    private SanboxTopologyUtil topoUtil;
    private SanboxZoningUtilLoad zoningUtilLoad;
    private SanboxZoningUtilApply zoningUtilApply;
    /**
     * Entries gathered during one name server walk. It is replaced by a new Vector when a walk
     * starts or fails, and passed to finshedNameSeverScan when the walk ends.
     */
    private Vector nameServerEntryList = new Vector();
    /**
     * Latest entry built from a name server reply; each reply creates a new one before it is added
     * to the list.
     */
    private NameServerEntryUtil nameServerEntry;
    /**
     * Carries every request this class makes; the constructors also store it in the inherited
     * comAgent.
     */
    protected UtilAgent utilAgent;
    /**
     * Raw PROM versions from the last good version reply. promHwVersion decides useVersion_0, and
     * promSwVersion is also kept as a hex string.
     */
    private int promHwVersion;
    private int promSwVersion;
    
    /**
     * Set from a model reply and 0 until one arrives. saveSensorStatus compares it with the two
     * constants below to choose how fans are read.
     */
    protected int modelType = 0;
    
    public static final int SANBOX_16HA = 2;
    public static final int SANBOX_16I = 3;
    
    //Temp holder that is used to retrive multiple trap messages and
    //assemble them into one log.
    private TrapLog traceLog = new TrapLog();
    /**
     * The log being built from chunked trace replies. traceLog is replaced by this object only
     * when the time stamp reply arrives, so readers never see a half-read log.
     */
    private TrapLog tempTraceLog = new TrapLog();
    /**
     * Control flag as last read from the chassis. clearTrapLog ORs its clear bit into this value,
     * so a trap info read should come before a clear.
     */
    private int traceControlFlag;
    /**
     * Set when a factory-default memory write succeeds, so that the following reset reply is
     * reported as 246 instead of 252. It is cleared after any reset reply.
     */
    private boolean resettingToFactoryDefaults = false;

    /**
     * Per-port results of the last good loopback status reply; null until one arrives.
     */
    LoopbackPortTestResult[] loopbackResults;
    SanboxArchiver archiver = new SanboxArchiver();
    
    /**
	 * Constructor is passed the version response read from the chassis.
	 * Sets up the helper objects and the updaters.
	 * @param msg
	 * @param utilAgent
	 */
    public SanboxUtil(UtilMsgVersionReq msg, UtilAgent utilAgent) 
    {
        super(utilAgent);
        // Both references name the same agent: comAgent for inherited code, utilAgent for the
        // typed calls here.
        this.comAgent = utilAgent;
        this.utilAgent = utilAgent;
        this.setChassisName("unknown");
                                         
        // Created before saveVersionRequest runs; the name server walk replaces it with a fresh
        // entry per reply.
        nameServerEntry = new NameServerEntryUtil();
        // The version reply is stored before the helpers exist. On a good reply, fcAddress is set
        // before saveChassisType builds the port list, so every port gets its address from the
        // chassis address in the reply.
        saveVersionRequest(msg);
        this.topoUtil = new SanboxTopologyUtil(utilAgent, this, this.eventHandler);
        this.zoningUtilLoad = new SanboxZoningUtilLoad(utilAgent, this, this.eventHandler);
        this.zoningUtilApply = new SanboxZoningUtilApply(utilAgent, this, this.eventHandler, zoningUtilLoad);
        // The updaters must be built last, because their run methods call into the helpers created
        // just above.
        createUpdaters();
    }

    /**
     * Builds a chassis from its known name, WWN, domain and type, before any version reply has
     * been read. A null name becomes "unknown".
     */
    public SanboxUtil(String chassisName, WorldWideName wwn, int domainID, int chassisType, UtilAgent utilAgent) 
    {
        super(utilAgent);
        this.comAgent = utilAgent;
        this.utilAgent = utilAgent;

        if (chassisName == null)
        {
            this.setChassisName("unknown");
        }
        else
        {
            this.setChassisName(chassisName);
        }

        // The domain goes into bits 16-23 of the fabric address, e.g. domain 3 gives 0x030000. It
        // must be set before saveChassisType, which derives each port's address from it.
        this.fcAddress = domainID << 16;

        int type = chassisType;
        // Chassis types 0, 2 and 7 set the port count; any other type leaves the inherited count,
        // and the port list is sized from whichever count is in place.
        saveChassisType(type);
        // Holding a WWN now means a later version reply carrying a different WWN is refused in
        // saveVersionRequest.
        WWName = wwn;
        this.topoUtil = new SanboxTopologyUtil(utilAgent, this, this.eventHandler);
        this.zoningUtilLoad = new SanboxZoningUtilLoad(utilAgent, this, this.eventHandler);
        this.zoningUtilApply = new SanboxZoningUtilApply(utilAgent, this, this.eventHandler, zoningUtilLoad);
        createUpdaters();

    }

    /**
     * The archiver is created with the object, so the same instance is returned on every call.
     */
    public SanboxChassisArchiver getArchiver()
    {
    	return archiver;
    }

	public User getLoginInfo() {
		// The login level held by the returned User is the one that receiveMessage raises and
		// lowers.
		return utilAgent.getLoginInfo();
	}
	
	/**
	 * True only when a PROM hardware version has been read and its low byte is 0x02, e.g. 0x0102
	 * or 0x0302. Before any version reply the value is 0, so this returns false.
	 */
	public boolean useVersion_0()
	{
		if (promHwVersion != 0)
		{
			if ((promHwVersion & 0x0ff) == 0x02)
			{
				return true;
			}
		}
		return false;
	}

    /**
     * Ports form groups of four, each led by a port number divisible by four. For a leader this
     * returns the offset of the highest port in its group whose donor mode is 6. For example,
     * leader 4 with port 7 at 6 gives 3, and with only port 5 at 6 gives 1. Non-leaders, and
     * groups that run past portCount, give 0.
     */
    public int getExtCreditMode(int portNum)
    {
        if ((portNum != 0) && ((portNum % 4) != 0))
        {
            return 0;
        }
        // Checking from the top down means a donor at offset 3 wins even when offsets 1 and 2 are
        // not donors.
        if ((portNum + 3) < portCount)
        {
            if (portList[portNum + 3].getDonorMode() == 6)
                return 3;
            else if (portList[portNum + 2].getDonorMode() == 6)
                return 2;
            else if (portList[portNum + 1].getDonorMode() == 6)
                return 1;
            else
                return 0;
        }
        return 0;
    }

    /**
     * Checks whether a group leader may take extended credit mode 0-3, where mode n lends the n
     * ports after the leader. All answers come from the port states of the last port states reply.
     */
    public boolean isExtCreditModeValid(int port, int mode)
    {
        // The whole group of four must exist, e.g. leader 12 needs a portCount of at least 16.
        if ((port + 3) >= portCount)
        {
            return false;
        }
        PortStates port0Stats = portList[port].getPortStates();
        if (port0Stats == null)
        {
            return false;
        }
        // An E-Port leader may only be set to mode 0.
        if ((port0Stats.getPortType() == 5) && (mode != 0))
        {
            // E-Port
            return false;
        }
        PortStates port1Stats = portList[port + 1].getPortStates();
        PortStates port2Stats = portList[port + 2].getPortStates();
        PortStates port3Stats = portList[port + 3].getPortStates();
        // Any port in the group without states yet makes the answer false.
        if ((port1Stats == null) || (port2Stats == null) || (port3Stats == null))
        {
            return false;
        }
        // The leader test comes after the state checks, so a non-leader ends here with false.
        if ((port == 0) || ((port % 4) == 0))
        {
            // Cases fall through. Mode 3 tests offsets 1-3, then the mode 2 and mode 1 tests also
            // run, so each mode requires that none of its lent ports is type 7 or an E-Port. Mode
            // 0 needs no check, and modes outside 0-3 are rejected.
            switch (mode)
            {
                case 3: 
                    if ((port1Stats.getPortType() == 7) || (port2Stats.getPortType() == 7) ||
                        (port3Stats.getPortType() == 7) || (port1Stats.getPortType() == 5) ||
                        (port2Stats.getPortType() == 5) || (port3Stats.getPortType() == 5))
                    {
                        return false;
                    }
                case 2: 
                    if ((port1Stats.getPortType() == 7) || (port2Stats.getPortType() == 7) ||
                        (port1Stats.getPortType() == 5) || (port2Stats.getPortType() == 5))
                    {
                        return false;
                    }
                case 1: 
                    if (((port1Stats.getPortType() == 7) || (port1Stats.getPortType() == 5)))
                    {
                        return false;
                    }
                case 0: 
                    break;
                default: 
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the saved Trap Log for this sanbox.
     * @return
     */
    public TrapLog getTrapLog()
    {
        return this.traceLog;
    }

    /**
     * Null until a good loopback status reply has been saved.
     */
    public LoopbackPortTestResult[] getLoopbackTestResults()
    {
        return this.loopbackResults;
    }


    /**
     * Returns the saved e-port Zoning Db for this sanbox.
     * @return
     */
    public Zones getEportZoningDb()
    {
        // The zones come from the load helper, so they reflect the last E-port zoning load, if
        // any.
        return this.zoningUtilLoad.getZones();
    }
    /**
     * Returns the active zoneSet set on this sanbox
     * @return 
     */
    public Zones getActiveEportZoning()
    {
        return this.zoningUtilLoad.getActiveZones();
    }

    public int getConfiguredDomainId()
    {
        // Same value as the inherited domain id.
        return getDomainId();
    }

    public String getConfiguredDomainIdString()
    {
        return getDomainIdString();
    }

    public int getModelType()
    {
        return this.modelType;
    }


    /**
     * Only sends the request; the port addresses and temperature change when
     * saveChassisStatusRequest handles the reply, which fires 200.
     */
    public boolean updateChassisInfo()
    {
        return this.utilAgent.getChassisStatus(this, this);
    }


    public boolean updateSensorStatus()
    {
        // The reply reaches saveSensorStatus, which fires 298.
        return this.utilAgent.getSensorStatus(this, this);
    }

    /**
     * Starts a fresh trap log read. The temp log is reset, and after the first chunk
     * receiveMessage keeps asking for more until a short chunk arrives, then requests the time
     * stamp.
     */
    public boolean updateTrapInfo()
    {
        tempTraceLog = new TrapLog();
        boolean result;

        // the trace log is read in chunks of up to 240 entries
        result = this.utilAgent.getTraceLog(this, this, 0, 240);

        // With && the control flag request is skipped if the first request was not sent.
        result = result && this.utilAgent.getTraceLogControlFlag(this, this);

        // The config is only read when it is not being edited. The non-short-circuit & sends that
        // request even when an earlier one failed.
        if (editingTrapConfig == false)
            result = result & this.utilAgent.getTraceConfig(this, this);

        return result;
    }

    public boolean applyTrapConfig()
    {
        // Sends the trap settings held in inherited fields, such as those filled by a trap config
        // reply. A good set reply leads to a save request in receiveMessage, and the save reply
        // fires 275.
        return this.utilAgent.setTrapConfig(this, this, this.trapsEnabled, this.sampleInterval, this.getFcAddress(),
                                        this.risingThresholds, this.fallingThresholds, this.enableArray);
    }
    public boolean clearTrapLog()
    {
        // The clear bit is ORed onto the last flag read, so the other bits go back unchanged. With
        // no earlier read the flag is 0, and only the clear bit is sent.
        int curFlags = this.traceControlFlag;
        int flag = curFlags | 0x20000000;

        return this.utilAgent.sendTraceLogControlFlag(this, this, flag);
    }

    public boolean updateIpInfo()
    {
        return this.utilAgent.getIpConfig(this, this);
    }

    public boolean applyIpInfo(IPInfo ipInfo)
    {
        // Null input sends nothing and returns false.
        if (ipInfo == null) return false;
        
        UtilMsgIpConfig msg = new UtilMsgIpConfig();

        msg.setAddress(ipInfo.getIpAddress());
        msg.setMask(ipInfo.getNetMask());
        msg.setBroadcast(ipInfo.getBroadcast());
        msg.setGateway(ipInfo.getGateway());
        msg.setUseBootp(ipInfo.getIpBootProcess());
        msg.setArpTimeout(ipInfo.getArpTimeout());

        // The reply reaches saveIpConfigRequest, which fires 202 for set replies and 201 for get
        // replies.
        return this.utilAgent.setIpConfig(this, this, msg);
    }



    /**
     * testAction chooses start (3) on the given port, stop (4) or reset (5); stop and reset carry
     * no port. Any other value sends nothing and returns false. Replies fire 285, 286 and 287.
     */
    public boolean applyLoopbackTest(int portNumber, int testAction)
    {
        switch (testAction)
        {
            case 3: 
            {
                UtilMsgOLTStart msg = new UtilMsgOLTStart();
                msg.setPortNumber(portNumber);
                return this.utilAgent.startLoopbackTest(this, this, msg);
            }
            case 4: 
            {
                UtilMsgOLTStop msg = new UtilMsgOLTStop();
                return this.utilAgent.stopLoopbackTest(this, this, msg);
            }
            case 5: 
            {
                UtilMsgOLTReset msg = new UtilMsgOLTReset();
                return this.utilAgent.resetLoopbackTest(this, this, msg);
            }
            default: 
                return false;
        }
    }

    /**
     * Starts a loopback test with full parameters. testCount and pattern are cast to int, so only
     * their low 32 bits are sent, e.g. 0x100000005 becomes 5.
     */
    public boolean applyOnlineLoopbackTest(int portNums, long testCount, int frameSize, long pattern, boolean stopOnError)
    {

        UtilMsgOLTStart msg = new UtilMsgOLTStart();
        msg.setPortNumber(portNums);
        msg.setTestCount((int) testCount);
        msg.setLength(frameSize);
        msg.setPattern((int) pattern);
        msg.setStopOnError(stopOnError);

        return this.utilAgent.startLoopbackTest(this, this, msg);

    }

    public boolean applyChassisMode(int chassisMode)
    {
        // The reply reaches saveChassisModeRequest and fires 217.
        return this.utilAgent.setChassisMode(this, this, chassisMode);
    }

    /**
     * Writes a single zero byte at a fixed chassis address. If the write reply succeeds,
     * receiveMessage sets resettingToFactoryDefaults and resets the switch; if it fails, 246 fires
     * with false.
     */
    public boolean resetToFactoryDefaults()
    {
        byte[] data = new byte[1];
        data[0] = 0;
        int address = 0xC0000000;
        return this.utilAgent.writeMemory(this, this, address, data);
    }

    public boolean resetDefaultZoning()
    {
        // The reply fires 278 with its success flag.
        return  this.utilAgent.clearZoning(this, this, (byte) 0);
    }

    /**
     * Reply handler for IP config. A failed reply reports the current ipInfo with false. A good
     * set reply reports ipInfo as it stands, while a good get reply replaces ipInfo with a new
     * object built from the reply before reporting it.
     */
    protected void saveIpConfigRequest(UtilMsgIpConfig msg)
    {
        if (msg.getStatus() != 3)
        {
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(202, this.ipInfo, false);
            else
                this.eventHandler.fireChassisEvent(201, this.ipInfo, false);
        }
        else
        {
        
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(202, this.ipInfo, true);
            else
            {
                IPInfo ipInfo = new IPInfo();
                ipInfo.setIpAddress(msg.getAddress());
                ipInfo.setNetMask(msg.getMask());
                ipInfo.setBroadcast(msg.getBroadcast());
                ipInfo.setGateway(msg.getGateway());
                ipInfo.setIpBootProcess(msg.getUseBootp());
                ipInfo.setArpTimeout(msg.getArpTimeout());
                this.setIpInfo(ipInfo);
                this.eventHandler.fireChassisEvent(201, this.ipInfo, true);
            }
        
        }
    }

    /**
     * Reply handler for chassis status; 200 fires with false on failure and with true after the
     * fields are stored.
     */
    protected void saveChassisStatusRequest(UtilMsgChassisStatusReq msg)
    {
        int status = msg.getStatus();
        if (status != 3)
        {
            this.eventHandler.fireChassisEvent(200, null, false);
        }
        else
        {
            // Any nonzero value counts as in-order delivery on.
            this.inOrderDelivery = (msg.getInOrderDeliveryOn() != 0);
            this.temperatureStatus = msg.getBoardHeatStatus();
            // The raw board temperature is halved, e.g. 90 is stored as 45.
            this.temperature = (msg.getBoardTemperature() / 2);

            // The reply's port count drives the loop, so getPort must return a port for every
            // index below it.
            byte portCount = msg.getNumberOfPorts();
            for (int i = 0; i < portCount; i++)
            {
                FCPort port = this.getPort(i);
                port.setFcAddress(msg.getPortFcAddress(i));
                port.setGbicType(msg.getGbicTypes(i));
            }
            this.eventHandler.fireChassisEvent(200, null, true);
        }
    }


    /**
     * Reply handler for sensor status. Each sensor slot gets a converted status, or 4 when the
     * reply marks it absent. The present ones are counted per kind for the inherited counts, e.g.
     * one supply present and one absent gives a power supply count of 1.
     */
    protected void saveSensorStatus(UtilMsgSensorStatus msg)
    {
    	int status = msg.getStatus();
    	if(status != 3)
    	{
    		this.eventHandler.fireChassisEvent(298, null, false);
    	}
    	else
    	{
    		// a sensor status of 6 means the sensor is absent
    		this.powerSupplyStatus = new int[2];
    		int count = 0;
    		int psOne = msg.getPowerSupplyOneStatus();
    		if (psOne != 6)
    		{
    			powerSupplyStatus[0] = Status.convertSensorStatus(psOne);
    			count++;
    		}
    		else
    			powerSupplyStatus[0] = 4;
    		int psTwo = msg.getPowerSupplyTwoStatus();
    		if (psTwo != 6)
    		{
    			powerSupplyStatus[1] = Status.convertSensorStatus(psTwo);
    			count++;
    		}
    		else
    			powerSupplyStatus[1] = 4;
    		setPowerSupplyCount(count);
    		
    		this.fanStatus = new int[3];
    		count = 0;
    		// For most models fans one and two are read from their own status fields.
    		if ((modelType != SANBOX_16HA) && (modelType != SANBOX_16I))
    		{
				int fanOne = msg.getFanOneStatus();
				if (fanOne != 6)
				{
					fanStatus[0] = Status.convertSensorStatus(fanOne);
					count++;
				}
				else
					fanStatus[0] = 4;
				int fanTwo = msg.getFanTwoStatus();
				if (fanTwo != 6)
				{
					fanStatus[1] = Status.convertSensorStatus(fanTwo);
					count++;
				}
				else
					fanStatus[1] = 4;
    		}
    		else
    		{
    			// first fan is in first ps, 2nd fan is in second ps
    			// third fan is on baseboard
				int fanStatusOne = msg.getPowerSupplyOneStatus();
				int fan;
				// A fan in a supply slot counts only when its power supply is present. The fan's
				// own status is used when reported; otherwise the supply's status stands in for
				// it. An absent supply marks its fan absent with 4.
				if (fanStatusOne != 6)
				{
					fan = msg.getFanOneStatus();
					if (fan != 6)
					{
						fanStatus[0] = Status.convertSensorStatus(fan);
					}
					else
						fanStatus[0] = Status.convertSensorStatus(fanStatusOne);
					count++;
				}
				else
					fanStatus[0] = 4;
				
				int fanStatusTwo = msg.getPowerSupplyTwoStatus();
				if (fanStatusTwo != 6)
				{
					fan = msg.getFanTwoStatus();
					if (fan != 6)
						fanStatus[1] = Status.convertSensorStatus(fan);
					else
						fanStatus[1] = Status.convertSensorStatus(fanStatusTwo);
					count++;
				}
				else
					fanStatus[1] = 4;
    		}
    		// Fan three is read the same way on every model.
    		int fanThreeStatus = msg.getFanThreeStatus();
    		if (fanThreeStatus != 6)
    		{
    			fanStatus[2] = Status.convertSensorStatus(fanThreeStatus);
    			count++;
    		}
    		else
    			fanStatus[2] = 4;
    		// The fan count covers all three slots, e.g. two supply fans present plus a present
    		// third fan gives 3.
    		setFanCount(count);
    		
    		this.temperatureSensorStatus = new int[3];
    		this.temperatureSensorDegrees = new int[3];
    		count = 0;
    		// Temperatures are halved like the board temperature. Absent sensors keep 0 degrees
    		// and status 4.
    		int temp = msg.getTempOneStatus();
			if (temp != 6)
			{
				temperatureSensorDegrees[0] = msg.getTempOne() / 2;
				temperatureSensorStatus[0] = Status.convertSensorStatus(temp);
				count++;
			}
			else
				temperatureSensorStatus[0] = 4;
			temp = msg.getTempTwoStatus();
			if (temp != 6)
			{
				temperatureSensorDegrees[1] = msg.getTempTwo() / 2;
				temperatureSensorStatus[1] = Status.convertSensorStatus(temp);
				count++;
			}
			else
				temperatureSensorStatus[1] = 4;
			temp = msg.getTempThreeStatus();
			if (temp != 6)
			{
				temperatureSensorDegrees[2] = msg.getTempThree() / 2;
				temperatureSensorStatus[2] = Status.convertSensorStatus(temp);
				count++;
			}
			else
				temperatureSensorStatus[2] = 4;
			setTemperatureSensorCount(count);
    	    this.eventHandler.fireChassisEvent(298, null, true);
    	}
    }

    public boolean updateTopology()
    {
        // The walk starts at 0; the reply reaches saveTopologyRequest and fires 211.
        return this.utilAgent.getTopology(this, this, 0);
    }

    public boolean updateEPortTopology()
    {
        return this.topoUtil.updateEPortTopology();
    }

    public boolean updateVersion()
    {
        // The reply is handled by saveVersionRequest, which may refuse it if the WWN has changed.
        return this.utilAgent.getVersion(this, this);
    }

    public boolean updateBeacon()
    {
        // The reply sets the inherited beacon status and fires 312.
        return this.utilAgent.getBeacon(this, this);
    }
    
    public boolean updateModelType()
    {
    	// The reply sets modelType, which later sensor replies depend on.
    	return this.utilAgent.getModelType(this, this);
    }
    /**
     * Config is requested before communities. A community get reply needs snmpInfo to exist, which
     * saveSnmpRequest creates; otherwise it reports failure with 315.
     */
    public boolean updateSnmpInfo()
    {
        boolean result = this.utilAgent.getSnmpConfig(this, this);
        result = result && this.utilAgent.getSnmpCommunityInfo(this, this);
        
        return result;
    }
    
    public boolean updateLoopbackTestStatus()
    {
        return this.utilAgent.getLoopbackTestStatus(this, this);
    }

    /**
     * Reads the operational mode, then the admin mode. The second request is skipped if the first
     * was not sent.
     */
    private boolean updateChassisMode()
    {
        boolean result = this.utilAgent.getOperationalChassisMode(this, this);
        result = result && this.utilAgent.getAdminChassisMode(this, this);

        return result;
    }


    public boolean updateActiveAdminPortTypes()
    {
        // The reply overwrites each port's donor mode, which the extended credit methods read.
        return this.utilAgent.getAllActiveAdminPortTypes(this, this);
    }

    public boolean updatePortStates()
    {
        // The reply reaches saveAllPortsStatesRequest, which may rewrite port types before storing
        // them.
        return this.utilAgent.getAllPortsStates(this, this);
    }

    /**
     * Starts a walk of the name server table from address 0 unless one is running; in that case it
     * returns true without sending. saveNameServerGetAllNext clears the flag when a reply is
     * rejected or fails.
     */
    public boolean updateNameServerInfo()
    {
        if (this.acquringNameServerInfo == false)
        {
            this.acquringNameServerInfo = true;
            this.nameServerEntryList = new Vector();
            return this.utilAgent.getNameServerGetAllNext(this, this, 0);
        }
        else
            return true;
    }

    /**
     * Asks for the entry after the given address. It is called with the newest entry's address as
     * the walk proceeds.
     */
    private boolean getNextNameServerInfo(int fcAddress)
    {
        return this.utilAgent.getNameServerGetAllNext(this, this, fcAddress);
    }

    /**
     * Requests counters port by port, with the index cast to byte. It stops at the first request
     * that fails, leaving later ports unrequested. Each reply fires 221 with its port number.
     */
    public boolean updatePortStatistics()
    {
        for (int portCount = 0; portCount < this.portCount; portCount++)
        {
            if(!this.utilAgent.getAllPortCounters(this, this, (byte)portCount))
                return false;
        }
        return true;
    }

    public boolean updateChassisStatistics()
    {
        return this.utilAgent.getAllSwitchInternalCounters(this, this);
    }

    public boolean updateSwitchConfig()
    {
        return this.utilAgent.getActiveSwitchConfigurationParameters(this, this);
    }

    /**
     * The message is built before the null check, but nothing is sent for null input.
     */
    public boolean applySnmpInfo(SnmpInfo snmpInfo)
    {
        UtilMsgSnmpConfig msg = new UtilMsgSnmpConfig();
        if (snmpInfo == null) return false;
        msg.setName(snmpInfo.getName());
        msg.setContact(snmpInfo.getContact());
        msg.setLocation(snmpInfo.getLocation());
        msg.setDoAuthTrap((int)snmpInfo.getDoAuthTrap());
        msg.setTrapAddress(snmpInfo.getTrapAddress());

        return this.utilAgent.setSnmpConfig(this, this, msg);
    }

    /**
     * Rebuilds the whole donor mode table and sends it. Each portNumList entry indexes portList,
     * and modeList gives the mode for that port's group. Starting from the current donor modes,
     * mode n marks the n ports after the leader as 6 and resets the rest of the group to 1, except
     * ports that are 5. For example, leader 4 with mode 2 gives ports 5 and 6 the value 6 and port
     * 7 the value 1.
     */
    public boolean applyExtCredits(int[] portNumList, int[] modeList)
    {
        // Arrays of different length send nothing.
        if (portNumList.length != modeList.length)
            return false;

        byte[] portTypes = new byte[this.portCount];
        int i;
        for (i = 0; i < this.portCount; i++)
        {
            portTypes[i] = (byte)(this.portList[i].getDonorMode());
        }
        int ii = 0;
        for (i = 0; i < portNumList.length; i++)
        {
            ii = portNumList[i];
            // The port's own number, not the list index, decides leadership and which group is
            // written.
            int portNum = portList[ii].getPortNumber();
            // Entries that name a non-leader are skipped, and a mode outside 0-3 leaves the group
            // unchanged.
            if ((portNum == 0) || ((portNum % 4) == 0))
            {
                // The group written is the one led by the named port, and every entry must be a
                // valid index into portList.
                ii = portNum;
                switch (modeList[i])
                {
                    case 0: 
                    {
                        if (portTypes[ii + 1] != 5)
                        {
                            portTypes[ii + 1] = 1;
                        }
                        if (portTypes[ii + 2] != 5)
                        {
                            portTypes[ii + 2] = 1;
                        }
                        if (portTypes[ii + 3] != 5)
                        {
                            portTypes[ii + 3] = 1;
                        }
                        break;
                    }
                    case 1: 
                    {
                        // Lent ports become 6 even if they were 5; only the ports left over keep a
                        // 5.
                        portTypes[ii + 1] = 6;
                        if (portTypes[ii + 2] != 5)
                        {
                            portTypes[ii + 2] = 1;
                        }
                        if (portTypes[ii + 3] != 5)
                        {
                            portTypes[ii + 3] = 1;
                        }
                        break;
                    }
                    case 2: 
                    {
                        portTypes[ii + 1] = 6;
                        portTypes[ii + 2] = 6;
                        if (portTypes[ii + 3] != 5)
                        {
                            portTypes[ii + 3] = 1;
                        }
                        break;
                    }
                    case 3: 
                    {
                        portTypes[ii + 1] = 6;
                        portTypes[ii + 2] = 6;
                        portTypes[ii + 3] = 6;
                        break;
                    }
                 
                }
                
            }
          
        }
        // The send result is not passed back; true only means the arrays had equal length.
        applyActiveAdminPortTypes(portCount, portTypes);
        return true;
    }


    /**
     * Sends one type byte per port in a single message. The reply copies the types into each
     * port's donor mode in saveAllActiveAdminPortTypes.
     */
    public boolean applyActiveAdminPortTypes(int portCount, byte[] portTypes)
    {
        UtilMsgAllActiveAdminPortTypes msg = new UtilMsgAllActiveAdminPortTypes();
        msg.setPortCount(portCount);
        msg.setPortTypes(portTypes);
        return this.utilAgent.setAllActiveAdminPortTypes(this, this, msg);
    }

    public boolean applyActiveAdminPortTypesSave()
    {
        UtilMsgSaveAllAdminPortTypes msg = new UtilMsgSaveAllAdminPortTypes();

        // The reply fires 305 with its success flag.
        return this.utilAgent.saveAllAdminPortTypes(this, this, msg);
    }

    public boolean applyTLPortConfig(int portNum, boolean autoLearn)
    {
        UtilMsgActiveTLConfig msg = new UtilMsgActiveTLConfig();
        msg.setPortNum(portNum);
        msg.setAutoLearn(autoLearn);
        // The reply reaches saveTLConfig and fires 307.
        return this.utilAgent.setActiveTLConfig(this, this, msg);
    }

    /**
     * Queries each port's TL config in turn. Once a request fails, the remaining ports are not
     * queried and false is returned.
     */
    public boolean updateTLPortConfig()
    {
        boolean rVal = true;
        for (int i = 0; i < portCount; i++)
        {
            if (rVal == true)
            {
                rVal =  this.utilAgent.getActiveTLConfig(i, this, this);
            }
        }
        return rVal;
    }

    public boolean updateEPortIsolationReasons()
    {
        // A single request covers all portCount ports; the reply fills each port's isolation
        // reason.
        return this.utilAgent.getEPortIsolationReasons(this.portCount, this, this);
    }

    public boolean applyTLPortConfigSave()
    {
        UtilMsgSaveActiveTLConfig msg = new UtilMsgSaveActiveTLConfig();
        // The reply fires 308 with its success flag.
        return this.utilAgent.saveActiveTLConfig(this, this, msg);
    }

    /**
     * Each flag becomes 1 or 0, and the port count comes from the array length, e.g. three flags
     * true, false, true send 1, 0, 1 for ports 0-2.
     */
    public boolean applyRscn(boolean[] rscn)
    {
        UtilMsgRscn msg = new UtilMsgRscn();
        msg.setPortCount(rscn.length);
        byte[] values = new byte[rscn.length];
        for (int i = 0; i < rscn.length; i++)
        {
            values[i] = (byte)((rscn[i] == true)?1:0);
        }
        msg.setRscnSuppression(values);
        msg.setSetCommand();
        return this.utilAgent.setRscn(this, this, msg);
    }

    public boolean updateRscn()
    {
        return this.utilAgent.getRscn(this, this);
    }

    /**
     * There is no null check here, so snmpInfo must not be null.
     */
    public boolean applySnmpCommunities(SnmpInfo snmpInfo)
    {
        UtilMsgSnmpCommunities msg = new UtilMsgSnmpCommunities();
        msg.setReadCommunity(snmpInfo.getReadComm());
        msg.setWriteCommunity(snmpInfo.getWriteComm());
        msg.setTrapCommunity(snmpInfo.getTrapComm());

        return this.utilAgent.setSnmpCommunityStrings(this, this, msg);
    }

    public boolean applySwitchReconfig()
    {
        UtilMsgSwitchConfigurationParameters msg = new UtilMsgSwitchConfigurationParameters();
        msg.setWaitAfterSend(15000);
        // The wait value of 15000 is passed with the request as it stands; the reply is handled by
        // saveSwitchConfigParameters.
        return this.utilAgent.reconfigSwitchHardware(this, this, msg);
    }

    public boolean applySaveActiveSwitchConfig()
    {
        UtilMsgSwitchConfigurationParameters msg = new UtilMsgSwitchConfigurationParameters();
        // An empty parameters message is enough for the save; the reply reports by its command
        // code in saveSwitchConfigParameters.
        return this.utilAgent.saveActiveSwitchConfigurationParameters(this, this, msg);
    }

    public boolean applySavePendingSwitchConfig()
    {
        UtilMsgSwitchConfigurationParameters msg = new UtilMsgSwitchConfigurationParameters();
        return this.utilAgent.savePendingSwitchConfigurationParameters(this, this, msg);
    }

    /**
     * Three steps, each ending the method on failure: set the active port types, save them, then
     * send the pending switch parameters. Port types 4, 5 and 6 pass through and any other becomes
     * 1. portMode, mfsMode and alDisabed must hold at least portCount entries.
     */
    public boolean applySwitchConfig(int chassisNum, int chassisType, int chassisMode,
                                        int mfsTimeout, int[] portMode, int[] mfsMode, int[] alDisabed, int[] portTypeIn,
                                        int rt, int ra, int ed)
    {
        

        byte[] portTypes = new byte[portTypeIn.length];
        for (int i = 0; i < portTypes.length; i++)
        {
            switch (portTypeIn[i])
            {
                case 4: 
                    portTypes[i] = 4;
                    break;
                case 5: 
                    portTypes[i] = 5;
                    break;
                case 6: 
                    portTypes[i] = 6;
                    break;
                default: 
                    portTypes[i] = 1;
                
            }
        }
        // The port types are sent for as many ports as portTypeIn holds, not for portCount.
        if (this.utilAgent.setAllActivePortTypes(this, this, portTypes) == false)
        {
            return false;
        }
        
        UtilMsgSaveAllAdminPortTypes msg2 = new UtilMsgSaveAllAdminPortTypes();
        if (this.utilAgent.saveAllAdminPortTypes(this, this, msg2) == false)
        {
            return false;
        }
        

        // This message is sized for portCount ports, matching the per-port loop below.
        UtilMsgSwitchConfigurationParameters msg = new UtilMsgSwitchConfigurationParameters((byte) this.portCount);
        msg.setTimeoutValue(2000);
        // chassisNum packs two fields. Bits 4-7 become the fabric id, and bits 0-3 multiplied by
        // four become the chassis number. For example 0x35 gives fabric id 3 and chassis number
        // 20.
        int domainId = (chassisNum & 0x0f0) >> 4;
        int chassisNumber = (chassisNum & 0x0F) << 2;

        msg.setChassisNumber((byte) chassisNumber);
        // Chassis types 0 and 2 use stage type 0; every other type uses 1.
        switch (chassisType)
        {
            case 2: 
                msg.setStageType((byte) 0);
                break;
            case 0: 
                msg.setStageType((byte) 0);
                break;
            default: 
                msg.setStageType((byte) 1);
            
        }
        msg.setFabricId((byte) domainId);
        msg.setAdminChassisMode((byte) chassisMode);
        msg.setRaTimeoutValue(ra);
        msg.setRtTimeoutValue(rt);
        msg.setEdTimeoutValue(ed);
        msg.setMfsTimeout((byte) mfsTimeout);
        for (int i = 0; i < this.portCount; i++)
        {
            msg.setPortAdminState(i, (byte) portMode[i]);
            msg.setAlDisabled(i, (byte) alDisabed[i]);
            msg.setMfsMode(i, (byte) mfsMode[i]);
        }
        return this.utilAgent.setPendingSwitchConfigurationParameters(this, this, msg);
    }

    /**
     * Same steps and encoding as applySwitchConfig, but the parameters go to the active rather
     * than the pending configuration.
     */
    public boolean applyActiveSwitchConfig(int chassisNum, int chassisType,
            int chassisMode, int mfsTimeout, int[] portMode, int[] mfsMode, int[] alDisabed, int[] portTypeIn,
            int rt, int ra, int ed) {

        byte[] portTypes = new byte[portTypeIn.length];
        for (int i = 0; i < portTypes.length; i++) {
            switch (portTypeIn[i]) {
            case 4:
                portTypes[i] = 4;
                break;
            case 5:
                portTypes[i] = 5;
                break;
            case 6:
                portTypes[i] = 6;
                break;
            default:
                portTypes[i] = 1;
            }
        }
        if (this.utilAgent.setAllActivePortTypes(this, this, portTypes) == false) {
            return false;
        }

        UtilMsgSaveAllAdminPortTypes msg2 = new UtilMsgSaveAllAdminPortTypes();
        if (this.utilAgent.saveAllAdminPortTypes(this, this, msg2) == false) {
            return false;
        }

        UtilMsgSwitchConfigurationParameters msg = new UtilMsgSwitchConfigurationParameters((byte) this.portCount);
        msg.setTimeoutValue(2000);
        int domainId = (chassisNum & 0x0f0) >> 4;
        int chassisNumber = (chassisNum & 0x0F) << 2;

        msg.setChassisNumber((byte) chassisNumber);
        switch (chassisType) {
        case 2:
            msg.setStageType((byte) 0);
            break;
        case 0:
            msg.setStageType((byte) 0);
            break;
        default:
            msg.setStageType((byte) 1);

        }
        msg.setFabricId((byte) domainId);
        msg.setAdminChassisMode((byte) chassisMode);
        msg.setRaTimeoutValue(ra);
        msg.setRtTimeoutValue(rt);
        msg.setEdTimeoutValue(ed);
        msg.setMfsTimeout((byte) mfsTimeout);
        for (int i = 0; i < this.portCount; i++) {
            msg.setPortAdminState(i, (byte) portMode[i]);
            msg.setAlDisabled(i, (byte) alDisabed[i]);
            msg.setMfsMode(i, (byte) mfsMode[i]);
        }
        return this.utilAgent.setActiveSwitchConfigurationParameters(this, this, msg);
    }
    
    public boolean applyBeaconToggle(boolean on)
    {
        // The reply reaches saveBeaconSet and fires 313.
        return this.utilAgent.setBeacon(this, this, on);
    }

    /**
     * Every port gets the same state, 1 to enable or 2 to disable; the reply fires 316.
     */
    public boolean applyAllPortsAdminStates(boolean enable)
    {
        byte[] states = new byte[this.portCount];
        for (int i = 0; i < portCount; i++)
        {
            states[i] = (enable == true) ? (byte) 1 : (byte) 2;
        }
        return this.utilAgent.setAllActivePortAdminStates(this, this, states);
    }

    /**
     * The reply is reported as 252, or as 246 when it follows a factory-default write.
     */
    public boolean reset()
    {
        return this.utilAgent.delayedSwReset(this, this, 3);
    }


    /**
     * Single entry point for replies. The first block tracks reachability: a good reply sets
     * chassis status 1, status 7 sets 3, error 12 sets 2, and error 5 or 14 sets 4 and lowers the
     * login level. Status 4 is left only by a good reply, because the 7 and 12 branches skip it.
     * The second block passes the message to the handler for its type.
     */
    public void receiveMessage(UtilMessage msg)
    {
        int status = msg.getStatus();
        int error = msg.getErrorCode();

        // status 3 is a successful reply
        if (status == 3)
        {
            // A good reply while the level is -2 or -1 raises it to 0 and reports the change. For
            // a good login reply this runs before the login branch below, which then sets the
            // level from the reply and reports again.
            if (this.utilAgent.getLoginInfo().getLevel() == -2 ||
                this.utilAgent.getLoginInfo().getLevel() == -1)
            {
                
                this.utilAgent.getLoginInfo().setLoginLevel(0);
                this.eventHandler.fireChassisEvent(309, null, true);
            }
            
            // Login replies do not mark the chassis reachable here.
            if ((getChassisStatus() != 1) && 
            	!(msg instanceof UtilMsgLoginRequest))
            {
                setChassisStatus(1);
                this.eventHandler.fireChassisEvent(203, new Integer(1), true);
            }
        }
        else if (status == 7
            && getChassisStatus() != 3
            && getChassisStatus() != 4)
        {
            // Status 7 only applies when the chassis is not already marked 3 or 4, so the event
            // fires once per change.
            setChassisStatus(3);
            this.eventHandler.fireChassisEvent(203, new Integer(3), true);
        }
        else if (error == 12
            && getChassisStatus() != 2
            && getChassisStatus() != 4 )
        {
            setChassisStatus(2);
            this.eventHandler.fireChassisEvent(203, new Integer(2), true);
        }
        else if ((error == 5
               || error == 14)
               && getChassisStatus() != 4 )

        {

            setChassisStatus(4);
           // Level -2 is kept as is; any other level drops to -1 and is reported.
           if (this.utilAgent.getLoginInfo().getLevel() != -2)
            {
                this.utilAgent.getLoginInfo().setLoginLevel(-1);
                this.eventHandler.fireChassisEvent(309, null, true);  
            }
            
             this.eventHandler.fireChassisEvent(203, new Integer(4), true);
        }
         
        // From here on each message type has one handler, chosen in this order.
        if (msg instanceof UtilMsgClearZoning)
        {
            if (((UtilMsgClearZoning) msg).getStatus() == 3)
            {
                this.eventHandler.fireChassisEvent(278, null, true);
            }
            else
            {
                this.eventHandler.fireChassisEvent(278, null, false);
            }
        }
        else if (msg instanceof UtilMsgIpConfig)
        {
            this.saveIpConfigRequest((UtilMsgIpConfig) msg);
        }
        else if (msg instanceof UtilMsgRscn )
        {
            this.saveRscn((UtilMsgRscn) msg);
        }
        else if (msg instanceof UtilMsgDelayedSwReset)
        {
            // The event number depends on whether this reset followed a factory-default write; the
            // flag is cleared afterwards either way.
            if (this.resettingToFactoryDefaults == false)
            {
                if (status == 3)
                {
                this.eventHandler.fireChassisEvent(252, this, true);
                }
                else
                {
                    this.eventHandler.fireChassisEvent(252, this, false);
                }
            }
            else
            {
                if (status == 3)
                {
                    this.eventHandler.fireChassisEvent(246, this, true);
                }
                else
                {
                    this.eventHandler.fireChassisEvent(246, this, false);
                }
            }
            this.resettingToFactoryDefaults = false;
        }
        else if (msg instanceof UtilMsgChassisStatusReq)
        {
            this.saveChassisStatusRequest((UtilMsgChassisStatusReq) msg);
        }
        else if (msg instanceof UtilMsgSensorStatus)
        {
        	this.saveSensorStatus((UtilMsgSensorStatus) msg);
        }
        else if (msg instanceof UtilMsgTopologyReq)
        {
            this.saveTopologyRequest((UtilMsgTopologyReq) msg);
        }
        else if (msg instanceof UtilMsgVersionReq)
        {
            this.saveVersionRequest((UtilMsgVersionReq) msg);
        }
        else if (msg instanceof UtilMsgBeaconStatusReq)
        {
            this.saveBeaconRequest((UtilMsgBeaconStatusReq) msg);
        }

        else if (msg instanceof UtilMsgBeaconSet)
        {
            this.saveBeaconSet((UtilMsgBeaconSet) msg);
        }
        else if (msg instanceof UtilMsgModelCfgReq)
        {
        	this.saveModelTypeRequest((UtilMsgModelCfgReq) msg);
        }
        else if (msg instanceof UtilMsgSnmpConfig)
        {
            this.saveSnmpRequest((UtilMsgSnmpConfig) msg);
        }
        else if (msg instanceof UtilMsgSnmpCommunities)
        {
            this.saveSnmpCommunityStrings((UtilMsgSnmpCommunities) msg);
        }
        else if (msg instanceof UtilMsgChassisMode)
        {
            this.saveChassisModeRequest((UtilMsgChassisMode) msg);
        }
        else if (msg instanceof UtilMsgAllPortsStates)
        {
            this.saveAllPortsStatesRequest((UtilMsgAllPortsStates) msg);
        }
        else if (msg instanceof UtilMsgGetAllPortCounters)
        {
            this.savePortCountersRequest((UtilMsgGetAllPortCounters) msg);
        }
        else if (msg instanceof UtilMsgGetAllSwitchInternalCounters)
        {
            this.saveSwitchCountersRequest((UtilMsgGetAllSwitchInternalCounters)  msg);
        }
        else if (msg instanceof UtilMsgAllActiveAdminPortTypes)
        {
            this.saveAllActiveAdminPortTypes((UtilMsgAllActiveAdminPortTypes) msg);
        }
        else if (msg instanceof UtilMsgSaveAllAdminPortTypes)
        {
            if (msg.getStatus() != 3)
            {
                this.eventHandler.fireChassisEvent(305, null, false);
            }
            else
            {
                this.eventHandler.fireChassisEvent(305, null, true);
            }
        }
        else if (msg instanceof UtilMsgEPortIsolationReason)
        {
            this.saveEPortIsolationReasons((UtilMsgEPortIsolationReason) msg);
        }
        else if (msg instanceof UtilMsgActiveTLConfig)
        {
            this.saveTLConfig((UtilMsgActiveTLConfig) msg);
        }
        else if (msg instanceof UtilMsgSaveActiveTLConfig)
        {
            if (msg.getStatus() != 3)
            {
                this.eventHandler.fireChassisEvent(308, null, false);
            }
            else
            {
                this.eventHandler.fireChassisEvent(308, null, true);
            }
        }
        else if (msg instanceof UtilMsgNameServerGetAllNextFabricUnzoned)
        {
            this.saveNameServerGetAllNext((UtilMsgNameServerGetAllNextFabricUnzoned) msg);
        }
        else if (msg instanceof UtilMsgSwitchConfigurationParameters)
        {
            this.saveSwitchConfigParameters((UtilMsgSwitchConfigurationParameters) msg);
        }
        else if (msg instanceof UtilMsgSetAllActivePortTypes)
        {
        	if (msg.getStatus() != 3)
        	{
        		this.eventHandler.fireChassisEvent(273, null, false);
        	}
        	else
        	{
        		this.eventHandler.fireChassisEvent(273, null, true);
        	}
        }
        else if (msg instanceof UtilMsgSetAllActivePortAdminStates)
        {
        	// The event's flag is the reply's success.
        	this.eventHandler.fireChassisEvent(316, null, msg.getStatus() == 3);
        }
        else if (msg instanceof UtilMsgGetTimeStamp)
        {
            // The time stamp closes a trap log read. On success the assembled log is stamped with
            // the chassis time and the local time, published as traceLog, reported, and a new temp
            // log begins. On failure the partial log is discarded.
            if (msg.getStatus() != 3)
            {
                this.tempTraceLog = new TrapLog();
                this.eventHandler.fireChassisEvent(274, null, false);
            } 
            else
            {
                UtilMsgGetTimeStamp msgTime = (UtilMsgGetTimeStamp) msg;
                this.tempTraceLog.setTimeStamp(msgTime.getTimeStamp());
                this.tempTraceLog.setTimeStampDate(new Date());
                this.traceLog = this.tempTraceLog;
                this.tempTraceLog = new TrapLog();
                this.eventHandler.fireChassisEvent(274, this.traceLog, true);
            }
        } 
        else if (msg instanceof UtilMsgTraceRequest)
        {
            if (msg.getStatus() != 3)
            {
                this.tempTraceLog = new TrapLog();
                this.eventHandler.fireChassisEvent(274, null, false);
            } 
            else
            {
                UtilMsgTraceRequest msgTrace = (UtilMsgTraceRequest) msg;
                // Each chunk is appended to the temp log's data, e.g. after chunks of 240 and 100
                // entries the data holds both byte arrays in order.
                if (msgTrace.getEntryCountRecv() > 0)
                {
                    byte[] data = msgTrace.getData();
                    byte[] tempData = new byte[this.tempTraceLog.getData().length + data.length];
                    System.arraycopy(this.tempTraceLog.getData(), 0, tempData, 0, this.tempTraceLog.getData().length);
                    System.arraycopy(data, 0, tempData, this.tempTraceLog.getData().length, data.length);
                    this.tempTraceLog.setData(tempData);
                }
                // A chunk shorter than 240 ends the read. A log of 500 entries comes back as 240,
                // 240 and 20; one of exactly 480 needs a further empty chunk before the time stamp
                // is requested.
                if (msgTrace.getEntryCountRecv() < 240)
                {
                    //We have all of the transactions.  Get the time stamp
                    utilAgent.getTimeStamp(this, this);
                } 
                else
                {
                    //We don't have all of the transactions yet, loop through again
                    int offset = msgTrace.getOffset() + msgTrace.getEntryCountRecv();
                    // The next chunk starts after the entries received so far, e.g. offset 240
                    // plus 240 gives 480.
                    utilAgent.getTraceLog(this, this, offset, 240);
                }
            }
        }
        else if (msg instanceof UtilMsgMemoryWrite)
        {
            // A good write leads straight into a switch reset, and the outcome is reported when
            // that reset's reply arrives.
            if (msg.getStatus() == 3)
            {
                this.resettingToFactoryDefaults = true;
                this.utilAgent.resetSwitch(this, this);
            }
            else
            {
                this.eventHandler.fireChassisEvent(246, null, false);
            }
        }
        else if (msg instanceof UtilMsgOLTStart)
        {
            if (msg.getStatus() == 3)
            {
                this.eventHandler.fireChassisEvent(285, null, true);
            }
            else
            {
                this.eventHandler.fireChassisEvent(285, null, false);
            }
        }
        else if (msg instanceof UtilMsgOLTStop)
        {
            if (msg.getStatus() == 3)
            {
                this.eventHandler.fireChassisEvent(286, null, true);
            }
            else
            {
                this.eventHandler.fireChassisEvent(286, null, false);
            }
        }
        else if (msg instanceof UtilMsgOLTReset)
        {
            if (msg.getStatus() == 3)
            {
                this.eventHandler.fireChassisEvent(287, null, true);
            }
            else
            {
                this.eventHandler.fireChassisEvent(287, null, false);
            }
        }
        else if (msg instanceof UtilMsgOLTStatus)
        {
            if (msg.getStatus() == 3)
            {
                // Results are stored before the event fires, so listeners can read them through
                // getLoopbackTestResults.
                this.saveLoopbackResults((UtilMsgOLTStatus) msg);
                this.eventHandler.fireChassisEvent(288, null, true);
            }
            else
            {
                this.eventHandler.fireChassisEvent(288, null, false);
            }
        }
        else if (msg instanceof UtilMsgTraceControl)
        {
            // Get replies store the flag and fire 293. A good set reply starts a new trap read
            // before firing 292, so the cleared log is fetched again.
            UtilMsgTraceControl traceCtl = (UtilMsgTraceControl) msg;
            if (msg.getStatus() == 3)
            {
                if (!traceCtl.getIsSetCommand())
                {
                    this.traceControlFlag = traceCtl.getFlag();
                    this.eventHandler.fireChassisEvent(293, null, true);
                } 
                else
                {
                    this.updateTrapInfo();
                    this.eventHandler.fireChassisEvent(292, null, true);
                }
            } 
            else
            {
                if (traceCtl.getIsSetCommand())
                {
                    this.eventHandler.fireChassisEvent(292, null, false);
                } 
                else
                {
                    this.eventHandler.fireChassisEvent(293, null, false);
                }
            }
        }
        else if (msg instanceof UtilMsgTrapConfig)
        {
            UtilMsgTrapConfig trapConfig = (UtilMsgTrapConfig) msg;
            // Save replies report 275 with their status. A good set reply is followed by a save
            // request, so success is reported when the save reply comes back. Get replies are
            // ignored while the config is being edited, so edited values are not overwritten.
            if (trapConfig.getIsSaveCommand())
            {
                this.eventHandler.fireChassisEvent(275, null, msg.getStatus() == 3);
            } 
            else if (trapConfig.getIsSetCommand())
            {
                if (trapConfig.getStatus() == 3)
                {
                    utilAgent.saveTraceConfig(this, this);
                } 
                else
                {
                    this.eventHandler.fireChassisEvent(275, null, false);
                }
            } 
            else
            {
                if ((this.editingTrapConfig == true)
                    || (trapConfig.getStatus() != 3))
                {
                    this.eventHandler.fireChassisEvent(295, null,  false);
                } 
                else
                {
                    this.trapsEnabled = trapConfig.getTrapsEnabled();
                    this.numberOfTraps = trapConfig.getNumberOfTraps();
                    this.fallingThresholds = trapConfig.getFallingThresholds();
                    this.risingThresholds = trapConfig.getRisingThresholds();
                    // enableArray is sized by the trap count but filled from the reply's byte
                    // array, which must not be longer; only 1 counts as enabled.
                    this.enableArray = new boolean[this.numberOfTraps];
                    byte[] trapBools = trapConfig.getEnableArray();
                    for (int i = 0; i < trapBools.length; i++)
                    {
                        if (trapBools[i] == 1)
                        {
                            this.enableArray[i] = true;
                        } 
                        else
                        {
                            this.enableArray[i] = false;
                        }
                    }
                    this.sampleInterval = trapConfig.getSampleInterval();
                    this.eventHandler.fireChassisEvent(295, null, true);
                }
            }
        }
		else if (msg instanceof UtilMsgLoginRequest)
		{
			// A good reply with login status 0 takes the level from the reply, and status 6 sets
			// -2; other statuses leave the level unchanged. A failed reply sets -2. Event 309
			// fires in every case.
			UtilMsgLoginRequest loginMsg = (UtilMsgLoginRequest) msg;
			User loginInfo = this.utilAgent.getLoginInfo();
			if (loginMsg.getStatus() == 3)
			{
				if (loginMsg.getLoginStatus() == 0)
				{
					loginInfo.setLoginLevel(loginMsg.getLoginLevel());
				}
				if (loginMsg.getLoginStatus() == 6)
				{
					loginInfo.setLoginLevel(-2);
				}

            } 
            else
            {
                loginInfo.setLoginLevel(-2);
            }
            this.eventHandler.fireChassisEvent(309, null, true);
        }

    }

    /**
     * Sets chassisType and portCount for types 0 (16 ports), 2 (8 ports) and 7 (16 ports). Any
     * other type changes neither.
     */
    protected void saveChassisType(int chassisTypeID)
    {

        switch (chassisTypeID)
        {
            case 0: 
                this.chassisType = 0;
                this.portCount = 16;
                break;
            case 2: 
                this.chassisType = 2;
                this.portCount = 8;
                break;
            case 7: 
                this.chassisType = 7;
                this.portCount = 16;
                break;
            default: 
        }
    
        // The port list is built only once, so a later reply with another type does not resize it.
        // Each port address adds the port index in bits 8-15 to the chassis address, e.g. chassis
        // 0x030000 and port 5 give 0x030500.
        if (this.portList == null)
        {
            this.portList = new S43Port[this.portCount];
            for (int i = 0; i < this.portCount; i++)
            {
                this.portList[i] = createPort(i, this, new FCSanboxPortStatisticsUtil());
                this.portList[i].setFcAddress(this.fcAddress | (i << 8));
            }
        }
    
    }



    /**
     * Reply handler for version. A failed reply goes through checkForRelogin and reports failure.
     * A good reply from a chassis whose WWN differs from the one already held fires 261 and a
     * failed 212, and nothing is stored.
     */
    protected void saveVersionRequest(UtilMsgVersionReq msg)
    {
        if (msg.getStatus() != 3)
        {
            checkForRelogin(msg, this, this);
            this.eventHandler.fireChassisEvent(212, null, false);
        } 
        else
        {
            long wwn = msg.getWWName();
            if ((this.WWName != null) && (this.WWName.getWWName() != wwn))
            {
                this.eventHandler.fireChassisEvent(261, null, false);
                this.eventHandler.fireChassisEvent(212, null, false);
            } 
            else
            {
                // For example, a reply address of 0xFF030000 is kept as 0x030000.
                this.fcAddress = msg.getResponseFcAddress();
                //Mask off the top byte of the returned address
                this.fcAddress &= 0x00FFFFFF;
                
                // Versions are stored as hex text, e.g. 0x12 becomes "12".
                this.flashVersionString = Integer.toHexString(msg.getFlashRevision());
                
                this.promHwVersion = msg.getPromHardwareVersion();
                this.promSwVersion = msg.getPromSoftwareVersion();
                                
                this.promSwVersionString = Integer
                    .toHexString(this.promSwVersion);
                // The chassis address is set above, before saveChassisType runs, so a port list
                // built now gets the reply's addresses.
                this.saveChassisType(msg.getChassisType());
                this.macAddress = msg.getMacAddress();
                this.securityEnabled = msg.getSecurityOn();
                this.moduleAddr = msg.getModuleAddress();
                this.sysConfigRegister = msg.getSystemConfigRegister();
                                                                          
                //save the stage type
                int sType = msg.getStageType();
                // In chassis mode 1 the stage type copies 0 or 1 from the reply, and any other
                // value leaves it unchanged; in any other mode it is 2.
                if (this.chassisMode == 1)
                {
                    if (sType == 0)
                        this.stageType = 0;
                    else if (sType == 1)
                        this.stageType = 1;
                } 
                else
                {
                    this.stageType = 2;
                }
                
                // The WWN is held only after a good reply, so the first good reply sets it when
                // none was given.
                this.WWName = new WorldWideName(wwn);
                this.eventHandler.fireChassisEvent(212, null, true);
            }
        }
    }

    protected void saveBeaconRequest(UtilMsgBeaconStatusReq msg)
    {
        if (msg.getStatus() != 3)
        {
            this.eventHandler.fireChassisEvent(312, null, false);
        } 
        else
        {
            this.beaconStatus = msg.getBeaconStatus();
            this.eventHandler.fireChassisEvent(312, null, true);
        }
    }

    protected void saveBeaconSet(UtilMsgBeaconSet msg)
    {
        if (msg.getStatus() != 3)
        {
            this.eventHandler.fireChassisEvent(313, null, false);
        } 
        else
        {
            this.eventHandler.fireChassisEvent(313, null, true);
        }
    }

    protected void saveModelTypeRequest(UtilMsgModelCfgReq msg)
    {
        if (msg.getStatus() != 3)
        {
            this.eventHandler.fireChassisEvent(319, null, false);
        } 
        else
        {
            this.modelType = msg.getModelType();
            this.eventHandler.fireChassisEvent(319, null, true);
        }
    }

    /**
     * Reply handler for topology. portCount is overwritten by the reply, but portList keeps its
     * size, so the reply must not report more ports than the list holds.
     */
    protected void saveTopologyRequest(UtilMsgTopologyReq msg)
    {
        if (msg.getStatus() != 3)
        {
            this.eventHandler.fireChassisEvent(211, null, false);
        }
        else
        {
            this.portCount = msg.getNumberOfPorts();
            byte sType = msg.getReportingStageType();
            
            int type;
            // In chassis mode 1 a reply stage of 1 gives 1 and anything else gives 0; other modes
            // give 2. Event 215 fires only when the stage type changes.
            if (this.chassisMode == 1)
            {
                if (sType == 0)
                    type = 0;
                else if (sType == 1)
                    type = 1;
                else
                {
                    type = 0;
                }
            }
            else
            {
                type = 2;
            }

            if (type != this.stageType)
            {
                this.stageType = type;
                this.eventHandler.fireChassisEvent(215, null, true);
            }

            // Unlike the version reply, this address is stored without masking.
            this.fcAddress = msg.getResponseFcAddress();

            Vector epList = new Vector();
            int portLinkCount = msg.getNumberOfPorts();

            for (int i = 0; i < portLinkCount; i++)
            {
                UtilPortLink pl = msg.getPortLink(i);
                // Ports whose link entry is null keep their earlier link details.
                if (pl != null)
                {
                    // The linked switch address keeps the link port address bits selected by
                    // 0xFFFFC000 and puts the link stage type in the top byte; the port number
                    // comes from bits 8-13. For example, address 0x0A1B00 with stage 1 gives
                    // switch 0x010A0000 and port 27.
                    int temp = pl.getLinkStageType() << 24;
                    int addr = pl.getLinkPortAddress();
                    addr = addr & 0xFFFFC000;
                    addr = temp | addr;
                    this.portList[i].setLinkSwitchFcAddr(addr);
                    //lp should be in bits 8-13
                    int lp = (pl.getLinkPortAddress() >> 8) & 0x3f;
                    this.portList[i].setLinkPortNumber(lp);
    
                    // Link status 0 maps to port link status 1 and any other value to 2.
                    if (pl.getLinkStatus() == 0)
                    {
                        this.portList[i]
                            .setPortLinkStatus(1);
                    } 
                    else
                    {
                        this.portList[i]
                            .setPortLinkStatus(2);
                    }
                }
    
            }
            
           
            this.eventHandler.fireChassisEvent(211, null, true);
        }
    }

    /**
     * Good set and good get replies both overwrite chassisName and replace snmpInfo with a new
     * object built from the reply. Community strings held on the old object are not copied over.
     */
    protected void saveSnmpRequest(UtilMsgSnmpConfig msg)
    {
        if (msg.getStatus() != 3)
        {
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(214, null, false);
            else
                this.eventHandler.fireChassisEvent(213, null, false);
        } 
        else
        {
            this.chassisName = msg.getName();
            SnmpInfo snmpInfo = new SnmpInfo();
            snmpInfo.setName(this.chassisName);
            snmpInfo.setContact(msg.getContact());
            snmpInfo.setLocation(msg.getLocation());
            snmpInfo.setDoAuthTrap(msg.getDoAuthTrap());
            snmpInfo.setTrapAddress(msg.getTrapAddress());
            this.snmpInfo = snmpInfo;
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(214, null, true);
            else
                this.eventHandler.fireChassisEvent(213, null, true);
        }
    }

    /**
     * Only get replies update the ports. Index i of the reply's array maps to port i, and a value
     * of 1 marks the port suppressed.
     */
    protected void saveRscn(UtilMsgRscn msg)
    {
        if (msg.getStatus() != 3)
        {
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(301, null, false);
            else
                this.eventHandler.fireChassisEvent(300, null, false);
        } 
        else
        {

            if (msg.getIsSetCommand() == false)
            {
                byte[] rscnData = msg.getRscnSuppression();
                for (int i = 0, int_max = rscnData.length; i < int_max; i++)
                {
                    if (rscnData[i] == 1)
                    {
                        this.portList[i].setRscnSuppressed(true);
                    }
                    else
                    {
                        this.portList[i].setRscnSuppressed(false);
                    }
                }
   

            }


            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(301, null, true);
            else
                this.eventHandler.fireChassisEvent(300, null, true);
        }
    }

    /**
     * On success, set and get replies alike copy the reply's port types into each port's donor
     * mode, by index.
     */
    protected void saveAllActiveAdminPortTypes(UtilMsgAllActiveAdminPortTypes msg)
    {
        if (msg.getStatus() != 3)
        {
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(304, null, false);
            else
                this.eventHandler.fireChassisEvent(303, null, false);
        } 
        else
        {
            byte[] types = msg.getPortTypes();
            for (int i = 0, int_max = types.length; i < int_max; i++)
            {
                this.portList[i].setDonorMode(types[i]);
            }

            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(304, null, true);
            else
                this.eventHandler.fireChassisEvent(303, null, true);
        }
    }

    /**
     * A good get reply stores auto-learn for the one port it names; a good set reply only reports.
     */
    protected void saveTLConfig(UtilMsgActiveTLConfig msg)
    {
        if (msg.getStatus() != 3)
        {
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(307, null, false);
            else
                this.eventHandler.fireChassisEvent(306, null, false);
        } 
        else
        {
            if (msg.getIsSetCommand() == false)
            {
                int portNum = msg.getPortNum();
            
                boolean autoLearn = msg.getAutoLearn();
                this.portList[portNum].setAutoLearnEnabled(autoLearn);
                this.eventHandler.fireChassisEvent(306, null, true);
            }

            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(307, null, true);
        }
    
    }

    /**
     * Only good get replies update ports and fire success; a good set reply fires nothing.
     */
    protected void saveEPortIsolationReasons(UtilMsgEPortIsolationReason msg)
    {
        if (msg.getStatus() != 3)
        {
            this.eventHandler.fireChassisEvent(314, null, false);
        } 
        else
        {

            if (msg.getIsSetCommand() == false)
            {
                for (int i = 0; i < this.portCount; i++)
                {
                    byte isolationReason = msg.getEPortIsolationReason(i);
                    // A positive reason sets the E-port connection state to 3; a reason of zero
                    // does not reset an earlier state.
                    if (isolationReason > 0)
                    {
                        this.portList[i].setEPortConnState(3);
                    }
                    StringBuffer reason = new StringBuffer(translateIsolationReason(isolationReason));
                    // reason 7 is a zone merge failure
                    if (isolationReason == 7)
                    {
                        String zoneName = msg.getMergeFailureZoneName();
                        if (zoneName != null)
                        {
                            // For example, a merge failure on zone z1 gives "Zone merge failure
                            // [z1]".
                            zoneName = " [" + zoneName + "]";
                            reason.append(zoneName);
                        }
                    }
                    this.portList[i].setEPortIsolatedReason(reason.toString());

                }
                this.eventHandler.fireChassisEvent(314, null, true);
            }
        }
    }



    /**
     * Reasons 2 and 5 share one text. Zero, negative values and anything above 7 give "N/A".
     */
    protected String translateIsolationReason(int reason)
    {
        String rVal = "N/A";
        switch (reason)
        {
            case 2: 
            {
                rVal = "Inconsistent domain ID range";
                break;
            }
            case 1: 
            {
                rVal = "Rejected domain ID";
                break;
            }
            case 3: 
            {
                rVal = "Incompatible fabric";
                break;
            }
            case 4: 
            {
                rVal = "Domain ID out of range";
                break;
            }
            case 5: 
            {
                rVal = "Inconsistent domain ID range";
                break;
            }
            case 6: 
            {
                rVal = "TOV mismatch";
                break;
            }
            case 7: 
            {
                rVal = "Zone merge failure";
                break;
            }
        }
        return rVal;
    }

    /**
     * A port passes when its fail count is 0. The status byte is masked to 0-255, so a reply byte
     * of -1 reads as 255 and, like any value above 3, leaves the status text unset.
     */
    protected void saveLoopbackResults(UtilMsgOLTStatus msg)
    {
        this.loopbackResults = new LoopbackPortTestResult[this.portCount];
        for (int i = 0; i < this.portCount; i++)
        {
            LoopbackPortTestResult res;
            if (msg.getFailCount(i) == 0)
                res = new LoopbackPortTestResult(i, true);
            else
                res = new LoopbackPortTestResult(i, false);
            res.setFailureCount(msg.getFailCount(i));
            res.setFrameCount(msg.getTestCount(i));
            switch (msg.getTestStatus(i) & 0xFF)
            {
                case 0: 
                    res.setTestStatus("No tests run");
                    break;
                case 1: 
                    res.setTestStatus("Passed");
                    break;
                case 2: 
                    res.setTestStatus("Failed");
                    break;
                case 3: 
                    res.setTestStatus("Echo frame rejected");
                    break;
                default: 

            }
            this.loopbackResults[i] = res;
        }
    
    }

    /**
     * A good get reply stores the community strings on the existing snmpInfo. When no SNMP config
     * has been read yet there is nowhere to store them, and failure is reported.
     */
    protected void saveSnmpCommunityStrings(UtilMsgSnmpCommunities msg)
    {
        int status = msg.getStatus();
        SnmpInfo snmpInfo = this.getSnmpInfo();
        if (status != 3)
        {
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(270, null, false);
            else
                this.eventHandler.fireChassisEvent(315, null, false);
        } 
        else
        {
            if (msg.getIsSetCommand() == true)
            {
                this.eventHandler.fireChassisEvent(270, null, true);
            } 
            else
            {
                if (snmpInfo != null)
                {
                    snmpInfo.setReadComm(msg.getReadCommunity());
                    snmpInfo.setWriteComm(msg.getWriteCommunity());
                    snmpInfo.setTrapComm(msg.getTrapCommunity());
                    this.eventHandler.fireChassisEvent(315, null, true);
                } 
                else
                {
                    this.eventHandler.fireChassisEvent(315, null, false);
                }              
            }
        }       
    }

    /**
     * A get reply stores the admin or the operational mode, as the reply marks it. Operational
     * mode 2 forces stage type 2 and reports the change with 215. Every event here carries the
     * current operational mode.
     */
    protected void saveChassisModeRequest(UtilMsgChassisMode msg)
    {
        if (msg.getStatus() != 3)
        {
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(217, new Integer(this.chassisMode), false);
            else
                this.eventHandler.fireChassisEvent(216, new Integer(this.chassisMode), false);
        } 
        else
        {
           
            if (msg.getIsSetCommand() == false)
            {
                if (msg.isAdmin() == true)
                {
                    this.adminMode = msg.getChassisMode();
                }
                else
                {
                    this.chassisMode = msg.getChassisMode();												
                }
                

                if (this.chassisMode == 2)
                {
                    if (this.stageType != 2)
                    {
                        this.stageType = 2;
                        this.eventHandler.fireChassisEvent(215, new Integer(this.stageType), true);
                    }
                }
            }
            
            
            if (msg.getIsSetCommand() == true)
                this.eventHandler.fireChassisEvent(217, new Integer(this.chassisMode), true);
            else
                this.eventHandler.fireChassisEvent(216, new Integer(this.chassisMode), true);
        }
    }

    protected void saveAllPortsStatesRequest(UtilMsgAllPortsStates msg)
    {
        if (msg.getStatus() != 3)
        {
            this.eventHandler.fireChassisEvent(269, null, false);
        } 
        else
        {
            
            {
                // Without a port list the reply is dropped and no event fires.
                if (this.portList == null) return;
                int portCnt = msg.getNumberOfPorts();
                
                for (int i = 0; i < portCnt; i++)
                {
                    
                    PortStates ps = msg.getPortState(i);
                    // ports without logged in devices get their type from the arbitrated loop setting
                    if (ps.getLoggedIn() == 0)
                    {
                    	// Type 1 or 2 becomes 8 when AL is disabled (1) and 9 when it is enabled
                    	// (0); other types and AL values are kept.
                    	if (ps.getAlDisabled() == 1 && (ps.getPortType() == 1 || ps.getPortType() == 2))
                    	{
                    		ps.setPortType((byte)8);
                    	}
                    	else
                    	{
                    		if (ps.getAlDisabled() == 0 && (ps.getPortType() == 1 || ps.getPortType() == 2))
                    			ps.setPortType((byte)9);                   		
                    	}
                    }
                    this.portList[i].setPortStates(ps);
                }
            }
            // The event carries a copy of the port array; clone copies the array, not the ports in
            // it.
            this.eventHandler.fireChassisEvent(269, this.portList.clone(), true);
        
        }
    }

    protected void savePortCountersRequest(UtilMsgGetAllPortCounters msg)
    {
        if (msg.getStatus() != 3)
        {
            this.eventHandler.fireChassisEvent(221, null, false);
        } 
        else
        {
            if (this.portList == null) return;            
            {
                // The cast relies on every port being created with FCSanboxPortStatisticsUtil in
                // saveChassisType. The event carries the port number.
                int port = msg.getPortNumber();
                ((FCSanboxPortStatisticsUtil) this.portList[port].getStats()).saveStats(msg);
                this.eventHandler.fireChassisEvent(221, new Integer(port), true);
            }
        }
    }

    protected void saveSwitchCountersRequest(UtilMsgGetAllSwitchInternalCounters msg)
    {
        if (msg.getStatus() != 3)
        {
            this.eventHandler.fireChassisEvent(222, this.stats, false);
        } 
        else
        {
            // Switch statistics are created on the first good reply and reused afterwards; failure
            // events carry whatever stats exist, possibly null.
            if (this.stats == null)
                this.stats = new FCSanboxSwitchStatisticsUtil();
            ((FCSanboxSwitchStatisticsUtil) this.stats).saveStats(msg);
            this.eventHandler.fireChassisEvent(222, this.stats, true);
        }
    }

    /**
     * Handles one step of the name server walk. A rejected message ends the walk and clears every
     * port's node list. A failure ends it with an empty list. A reply whose port address equals
     * the requested address ends it with the entries gathered.
     */
    protected void saveNameServerGetAllNext(UtilMsgNameServerGetAllNextFabricUnzoned msg)
    {

        int status = msg.getStatus();

        if (msg.getMessageRejected() != 0)
        {
            this.acquringNameServerInfo = false;
            this.clearPortsNodeList(0, this.getPortCount() - 1);
            this.eventHandler.fireChassisEvent(219, this, true);
        } else if (status != 3)
        {
            this.acquringNameServerInfo = false;
            this.nameServerEntryList = new Vector();
            this.eventHandler.fireChassisEvent(219, this, false);       
        } else if (msg.getPortAddress() == msg.getReqFcAddress())
        {
            finshedNameSeverScan(this.nameServerEntryList, true);
        } else
        {
            // add the NS entry
            this.nameServerEntry = new NameServerEntryUtil();
            // Each step builds a new entry object, so entries already in the list are not changed
            // by later replies.
            this.nameServerEntry.saveEntry(msg);
            this.nameServerEntryList.add(nameServerEntry);
            
            //check if we have already seen the last entry
            int count = this.nameServerEntryList.size();
            // The walk also ends when the newest entry already appears earlier in the list, as
            // judged by indexOf; the duplicate is dropped. Otherwise the next request starts from
            // this entry's address.
            NameServerEntry entry = (NameServerEntry) nameServerEntryList.get(count - 1);
            if (this.nameServerEntryList.indexOf(entry) != count - 1)
            {
                this.nameServerEntryList.remove(count - 1);
                this.finshedNameSeverScan(this.nameServerEntryList, true);
            }
            else
            {        
                getNextNameServerInfo(entry.getFcAddress());
            }
        }
    }


    /**
     * Failures of commands 6, 7 and 9 report 267, 266 and 268; other failures report set or get. A
     * good get reply stores the stage type as saveVersionRequest does, the fabric id, the
     * timeouts, and each port's admin state, AL setting and mfs mode. Good set replies report by
     * command in the same way.
     */
    protected void saveSwitchConfigParameters(UtilMsgSwitchConfigurationParameters msg)
    {
        if (msg.getStatus() != 3)
        {
            int extCommand = msg.getExtCommand();
            if (extCommand == 6)
            {
                this.eventHandler.fireChassisEvent(267, null, false);
            }
            else if (extCommand == 7)
            {
                this.eventHandler.fireChassisEvent(266, null, false);
            }
            else if (extCommand == 9)
            {
                this.eventHandler.fireChassisEvent(268, null, false);
            }
            else
            {
                if (msg.getIsSetCommand() == true)
                    this.eventHandler.fireChassisEvent(231, null, false);
                else
                    this.eventHandler.fireChassisEvent(230, null, false);
            }
        } else
        {

            if (msg.getIsSetCommand() == false)
            {
                byte sType = msg.getStageType();
                if (this.chassisMode == 1)
                {
                    if (sType == 0)
                        this.stageType = 0;
                    else if (sType == 1)
                        this.stageType = 1;
                } 
                else
                {
                    this.stageType = 2;
                }

                this.fabricId = msg.getFabricId();
                this.raTimeout = msg.getRaTimeoutValue();
                this.rtTimeout = msg.getRtTimeoutValue();
                this.edTimeout = msg.getEdTimeoutValue();
                this.mfsTimeout = msg.getMfsTimeout();

                // portList must hold at least portCount ports, since the loop indexes it directly.
                for (int i = 0, int_max = this.portCount; i < int_max; i++)
                {
                    this.portList[i].setAdminState(msg.getPortAdminState(i));
                    this.portList[i].setAlDisabled(msg.getAlDisabled(i));
                    this.portList[i].setMfsMode(msg.getMfsMode(i));
                }
            }

            if (msg.getIsSetCommand() == true)
            {
                int extCommand = msg.getExtCommand();
                if (extCommand == 6)
                {
                    this.eventHandler.fireChassisEvent(267, null, true);
                }
                else if (extCommand == 7)
                {
                    this.eventHandler.fireChassisEvent(266, null, true);
                }
                else if (extCommand == 9)
                {
                    this.eventHandler.fireChassisEvent(268, null, true);
                }
                else
                {
                    this.eventHandler.fireChassisEvent(231, null, true);
                }
            }
            else
            {           
                this.eventHandler.fireChassisEvent(230, null, true);
            }
        }
    }
    
    /**
     * Hands the image to a new FwLoader, with this object in two roles and 492 as its last
     * argument. The result is whether the loader started. A previous loader reference is replaced.
     */
    public boolean loadFirmware(byte[] fwImage)
    {
    	this.fwLoader = new FwLoader(this, this, fwImage, 492);

    	return this.fwLoader.start();
    }

    public boolean updateEPortZoning()
    {
        // The load is done by the helper, which also supplies the zones that getEportZoningDb
        // returns.
        return zoningUtilLoad.updateEPortZoning();
    }

    public void cancelEPortZoningLoad()
    {
        zoningUtilLoad.cancelEPortZoningLoad();
    }

    public boolean applyEPortZoning(Zones zones)
    {
        return this.zoningUtilApply.applyEPortZoning(zones);
    }

    public boolean applyZoningConfig(ZoningConfig config)
    {
        return this.zoningUtilApply.applyZoningConfig(config);
    }

    public void cancelEPortZoningSave()
    {
        // Error reason 4 is recorded before the apply helper is told to cancel.
        this.setApplyErrorReason(4);
        this.zoningUtilApply.cancelEPortZoningSave();
    }



    public boolean applyActivateZoneSet(ZoneSet zones)
    {
        return this.zoningUtilApply.applyActivateZoneSet(zones);
    }

    public boolean applyDeactivateZoneSet()
    {
        return this.zoningUtilApply.applyDeactivateZoneSet();
    }
    
    /**
     * Only fires 294; it requests nothing itself.
     */
    public boolean updateAll()
    {
        this.eventHandler.fireChassisEvent(294, null, true);
        
        return true;
    }

    public Vector getUpdaters()
    {
        return this.updaters;
    }


    /**
     * Replaces the list with a new Vector. Each updater pairs a refresh call with an event number,
     * for example updateVersion with 212, the event saveVersionRequest fires for its reply.
     */
    public void createUpdaters()
    {
        updaters = new Vector();
        
        updaters.add(new Updater()
        {

            public void run()
            {
                updateVersion();
            }
        
            public int getEvent()
            {
                return 212;
            }
        
        });
        
        updaters.add(new Updater()
        {

            public void run()
            {
                updateSnmpInfo();
            }
        
            public int getEvent()
            {
                return 213;
            }
        
        });
                
        
        updaters.add(new Updater()
        {

            public void run()
            {
                // Calls the private updateChassisMode from the anonymous class; its get replies
                // fire 216.
                updateChassisMode();
            }
        
            public int getEvent()
            {
                return 216;
            }
        
        });

        updaters.add(new Updater()
        {

            public void run()
            {
                updatePortStates();
            }
        
            public int getEvent()
            {
                return 269;
            }
        
        });
        
        updaters.add(new Updater()
        {

            public void run()
            {
                updateSwitchConfig();
            }
        
            public int getEvent()
            {
                return 230;
            }
        
        });
        
        updaters.add(new Updater()
        {

            public void run()
            {
                updateChassisInfo();
            }
        
            public int getEvent()
            {
                return 200;
            }
        
        });
        
        updaters.add(new Updater()
        {

            public void run()
            {
                updateSensorStatus();
            }
        
            public int getEvent()
            {
                return 298;
            }
        
        });
        
        updaters.add(new Updater()
        {

            public void run()
            {
                updateIpInfo();
            }
        
            public int getEvent()
            {
                return 201;
            }
        
        });

        updaters.add(new Updater()
        {

			public void run() 
			{
				updateRscn();
				
			}

			public int getEvent() 
			{
				return 300;
			}
        	
        });

        updaters.add(new Updater()
        {

			public void run() 
			{
				// The trap read finishes only when its time stamp reply fires 274, after any
				// number of chunk replies.
				updateTrapInfo();
				
			}

			public int getEvent() 
			{
				return 274;
			}
        	
        });
        
        updaters.add(new Updater()
        {

            public void run()
            {
                updateActiveAdminPortTypes();
            }

            public int getEvent()
            {
                return 303;
            }

        });
        
        updaters.add(new Updater()
        {

            public void run()
            {
                // Event 306 fires once for each port reply.
                updateTLPortConfig();

            }

            public int getEvent()
            {
                return 306;
            }

        });
        

        
       updaters.add(new Updater()
        {

            public void run()
            {
                updateEPortIsolationReasons();
            }

            public int getEvent()
            {
                return 314;
            }

        });
       
       updaters.add(new Updater()
               {

                   public void run()
                   {
                       // While a walk is running this returns without sending, so the event comes
                       // from the walk already under way.
                       updateNameServerInfo();
                   }

                   public int getEvent()
                   {
                       return 219;
                   }

               });
       
       updaters.add(new Updater()
       {

           public void run()
           {
               updateEPortZoning();

           }

           public int getEvent()
           {
               return 241;
           }
       });
       
       
       updaters.add(new Updater()
        {

            public void run()
            {
                // Event 221 fires once for each port reply, each carrying its port number.
                updatePortStatistics();
            }

            public int getEvent()
            {
                return 221;
            }

        });
       
       updaters.add(new Updater()
       {

           public void run()
           {
               updateChassisStatistics();
           }

           public int getEvent()
           {
               return 222;
           }

       });
       
       updaters.add(new Updater()
       {

           public void run()
           {
               updateBeacon();

           }

           public int getEvent()
           {
               return 312;
           }
       });
       
       updaters.add(new Updater()
       {

           public void run()
           {
               updateModelType();

           }

           public int getEvent()
           {
               return 319;
           }
       });
    }

}
