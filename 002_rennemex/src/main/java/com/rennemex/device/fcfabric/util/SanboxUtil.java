/*
 * Models one switch chassis that is reached through a UtilAgent. Public update and apply methods
 * build request messages and hand them to the agent, passing this object as both destination and
 * listener, so every reply comes back later through receiveMessage. That method first adjusts
 * chassis status and login level from the reply's status and error code, then picks a save handler
 * by message class; the handler copies reply fields into inherited state and fires a numbered
 * chassis event carrying either true or the reply's error type. Multi-step reads, namely the trace
 * log in chunks of 240 entries and the name-server walk, are driven from the reply handlers, each
 * reply issuing the next request. Topology and zoning work is delegated to three helpers built in
 * the constructors, and createUpdaters pairs each refresh call with the event id its reply fires.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.NameServerEntry;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxPerfMonResult;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.TrapLog;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.User;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.SanboxArchiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.GuiError;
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
import com.rennemex.device.fcfabric.util.messages.UtilMsgSysCfgReq;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTraceControl;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTraceRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgTrapConfig;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/**
 * Chassis that acts as its own UtilDestination and UtilEventListener: every agent call passes this
 * twice, once as target and once as the object whose receiveMessage gets the reply. All state is
 * inherited from Sanbox or held in the fields below, and it is only changed from reply handlers or
 * from the constructors.
 */
public class SanboxUtil extends Sanbox implements UtilDestination, UtilEventListener
{
    /**
     * Topology helper; updateLsdb delegates to it, and it shares this chassis's agent and event
     * handler.
     */
    private SanboxTopologyUtil topoUtil;
    /**
     * Zoning loader; it serves the zone getters, updateEPortZoning, cancelEPortZoningLoad and the
     * zoning-config updater, and it is handed to the apply helper as well.
     */
    private SanboxZoningUtilLoad zoningUtilLoad;
    /**
     * Zoning apply helper, built with a reference to the loader so both work on the same loaded
     * zones.
     */
    private SanboxZoningUtilApply zoningUtilApply;

    /**
     * Entries collected during one name-server walk. It is replaced by a new Vector when a walk
     * starts and when a walk fails, and it is handed to finishedNameSeverScan when the walk ends.
     */
    private Vector nameServerEntryList = new Vector();
    /**
     * Most recently parsed name-server entry; each walk reply assigns a fresh object before adding
     * it to the list.
     */
    private NameServerEntryUtil nameServerEntry;

    /**
     * Same object as the inherited comAgent; both constructors assign the two together.
     */
    protected UtilAgent utilAgent;

    /**
     * Set from each good version reply; useVersion_0 reads its low byte, and it stays 0 until the
     * first such reply.
     */
    private int promHwVersion;
    private int promSwVersion;
    /**
     * Set by saveModelTypeRequest; it stays 0 until a model-config reply arrives, and the power
     * supply and fan counts are derived from it.
     */
    protected int modelType = 0;

    // poll port stats faster while performance monitoring is active
    public static final long PERF_MON_POLLING_INTERVAL = 1000;
    /**
     * Port-statistics polling interval saved by startPerformanceMonitoring and restored by
     * stopPerformanceMonitoring.
     */
    private long normalPortStatPollingInterval;
    /**
     * While true, every port-counter reply also fires the four performance-result events.
     */
    private boolean perfMonPollingActive = false;
    
    /**
     * Last complete trace log. It is replaced only when the timestamp reply that ends a chunked
     * read succeeds, so readers never see a partly filled log.
     */
    private TrapLog traceLog = new TrapLog ();
    private TrapLog tempTraceLog = new TrapLog ();  // used by getTraceLog () when doing chunking
    /**
     * Trace control flag from the last get reply; clearTrapLog ORs a bit into this value, so it
     * should be read first.
     */
    private int traceControlFlag;

    /**
     * Set when the factory-default memory write succeeds and cleared on the next delayed-reset
     * reply; it decides whether that reply fires 246 or 252.
     */
    private boolean resettingToFactoryDefaults = false;
    // some models report fan status through the power supply sensors
    private boolean getFanStatusFromPowerSupplyStatus = false;

    /**
     * Per-port loopback results; null until the first OLT status reply with status 103, then
     * replaced wholesale on each such reply.
     */
    LoopbackPortTestResult[] loopbackResults;

    /**
     * Archiver returned by getArchiver; it is created once per chassis.
     */
    SanboxArchiver archiver = new SanboxArchiver();

    /**
     * Builds a chassis from a version reply already in hand. saveVersionRequest runs before the
     * helpers exist, so the fc address, chassis type and port list come from that reply. The
     * second constructor does not create nameServerEntry; the first name-server reply assigns it.
     */
    public SanboxUtil (UtilMsgVersionReq request, UtilAgent agent)
    {
        super (agent);
        // Both the inherited comAgent and the typed utilAgent must point at the agent, because
        // later calls go through utilAgent.
        comAgent = utilAgent = agent;
        // Starts as "unknown" until a good SNMP reply sets chassisName from the switch's name.
        setChassisName ("unknown");
        nameServerEntry = new NameServerEntryUtil ();
        saveVersionRequest (request);

        topoUtil = new SanboxTopologyUtil (agent, this, eventHandler);
        zoningUtilLoad = new SanboxZoningUtilLoad (agent, this, eventHandler);
        zoningUtilApply = new SanboxZoningUtilApply (agent, this, eventHandler, zoningUtilLoad);
        createUpdaters ();
    }

    /**
     * Builds a chassis from a known name, world wide name and chassis type. A null name becomes
     * "unknown". saveChassisType sizes the port list from the type: 0 gives 16 ports, 2 gives 8,
     * and any other type leaves portCount at its inherited value. Port fc addresses are built from
     * whatever fcAddress holds at this point.
     */
    public SanboxUtil (String name, WorldWideName wwName, int type, UtilAgent agent)
    {
        super (agent);
        comAgent = utilAgent = agent;
        setChassisName (name != null ? name : "unknown");
        saveChassisType (type);
        // Kept so that a later version reply from a switch with a different world wide name is
        // rejected in saveVersionRequest.
        WWName = wwName;

        topoUtil = new SanboxTopologyUtil (agent, this, eventHandler);
        zoningUtilLoad = new SanboxZoningUtilLoad (agent, this, eventHandler);
        zoningUtilApply = new SanboxZoningUtilApply (agent, this, eventHandler, zoningUtilLoad);
        createUpdaters ();
    }

    public SanboxChassisArchiver getArchiver ()
    {
        return archiver;
    }

    public User getLoginInfo ()
    {
        return utilAgent.getLoginInfo ();
    }

    /**
     * True only for a nonzero hardware version whose low byte is 0x02. For example 0x0102 gives
     * true and 0x0103 gives false. Before any version reply the value is 0, so the result is
     * false.
     */
    public boolean useVersion_0 ()
    {
        if (promHwVersion != 0 && (promHwVersion & 0x0FF) == 0x02)
            return true;
        return false;
    }

    /**
     * Compares milliseconds since the send time with the message's own timeout. Sent 2500 ms ago
     * with a 2000 ms timeout gives true; exactly at the timeout it is still false, because the
     * test is strictly greater.
     */
    public boolean isTimedOut (UtilMessage msg)
    {
        return System.currentTimeMillis () - msg.getTimeSent () > msg.getTimeoutValue ();
    }

    /**
     * Reports how many ports of a four-port group are lent to its first port. Only group starts
     * (multiples of 4) can return nonzero. The donor ports are checked from the highest one down,
     * and the first with donor mode 6 sets the result. For group 4, port 7 in mode 6 gives 3
     * whatever ports 5 and 6 hold; port 6 in mode 6 with port 7 not gives 2. A group whose last
     * port is at or beyond portCount gives 0.
     */
    public int getExtCreditMode (int portNumber)
    {
        int main = 0;
        int sub1 = 0;
        int sub2 = 0;

        if (portNumber != 0 && (portNumber % 4) != 0)
            return 0;

        if ((portNumber + 3) < portCount)
        {
            if (s43PortList [portNumber + 3].getDonorMode () == 6)
            {
                return 3;
            }

            if (s43PortList [portNumber + 2].getDonorMode () == 6)
            {
                return 2;
            }

            if (s43PortList [portNumber + 1].getDonorMode () == 6)
            {
                return 1;
            }

            return 0;
        }
        return 0;
    }

    /**
     * Checks whether donorMode may be applied to the group starting at portNumber. It needs all
     * four ports below portCount and port states loaded for all of them, otherwise it returns
     * false. A port that is not a group start also falls through to false.
     */
    public boolean isExtCreditModeValid (int portNumber, int donorMode)
    {
        int limit = portNumber + 3;
        if (limit >= portCount)
        {
            return false;
        }

        // Port states stay null until an all-ports-states reply has been saved, so a group checked
        // before then is always refused.
        PortStates port = s43PortList [portNumber].getPortStates ();
        if (port == null)
        {
            return false;
        }

        // A group start of port type 5 accepts only mode 0.
        if (port.getPortType () == 5 && donorMode != 0)
        {
            return false;
        }
        // The three following ports must all have states; if any is null, the code skips the
        // switch and returns false.
        PortStates port1 = s43PortList [portNumber + 1].getPortStates ();
        PortStates port2 = s43PortList [portNumber + 2].getPortStates ();
        PortStates port3 = s43PortList [portNumber + 3].getPortStates ();
        if (!(port1 == null || port2 == null || port3 == null))
        {
            if (portNumber == 0 || (portNumber % 4) == 0)
            {
                // Mode n lends the first n following ports, and each lent port must not be of type
                // 7 or 5. Example: mode 2 on group 8 with port 9 of type 1 and port 10 of type 7
                // gives false. Mode 0 is always accepted, and modes outside 0..3 are refused.
                switch (donorMode)
                {
                case 0:
                    return true;

                case 1:
                    if (port1.getPortType () == 7
                            || port1.getPortType () == 5)
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }

                case 2:
                    if (port1.getPortType () == 7
                            || port2.getPortType () == 7
                            || port1.getPortType () == 5
                            || port2.getPortType () == 5)
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }

                case 3:
                    if (port1.getPortType () == 7
                            || port2.getPortType () == 7
                            || port3.getPortType () == 7
                            || port1.getPortType () == 5
                            || port2.getPortType () == 5
                            || port3.getPortType () == 5)
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }

                default:
                    return false;
                }
            }
        }
        return false;
    }

    public TrapLog getTrapLog ()
    {
        return traceLog;
    }

    public LoopbackPortTestResult[] getLoopbackTestResults ()
    {
        return loopbackResults;
    }

    public Zones getEportZoningDb ()
    {
        return zoningUtilLoad.getZones ();
    }

    public Zones getActiveEportZoning ()
    {
        return zoningUtilLoad.getActiveZones ();
    }

    public int getConfiguredDomainId ()
    {
        return getDomainId ();
    }

    public String getConfiguredDomainIdString ()
    {
        return getDomainIdString ();
    }

    public int getModelType ()
    {
        return modelType;
    }

    /**
     * The chassis-status reply is handled by saveChassisStatusRequest and fires event 200.
     */
    public boolean updateChassisInfo ()
    {
        return utilAgent.getChassisStatus (this, this);
    }

    public boolean updateSensorStatus ()
    {
        return utilAgent.getSensorStatus (this, this);
    }

    /**
     * Starts a chunked trace-log read at offset 0 for 240 entries into a fresh tempTraceLog. The
     * reply loop in receiveMessage asks for further chunks and finally the timestamp that
     * publishes the log. The control-flag request is sent only if the log request was accepted.
     * The trace config is skipped while editingTrapConfig is set, so a reply cannot overwrite
     * edits in progress; the non-short-circuit & still sends it after an earlier refusal.
     */
    public boolean updateTrapInfo ()
    {
        boolean rc = true;
        tempTraceLog = new TrapLog ();
        rc = utilAgent.getTraceLog (this, this, 0, 240);
        rc = rc && utilAgent.getTraceLogControlFlag (this, this);
        if (!editingTrapConfig)
            rc = rc & utilAgent.getTraceConfig (this, this);
        return rc;
    }

    /**
     * Sends the inherited trap settings together with this chassis's fc address. A set reply with
     * status 103 triggers saveTraceConfig, and that save's reply fires 275.
     */
    public boolean applyTrapConfig ()
    {
        return utilAgent.setTrapConfig (
               this,
               this,
               trapsEnabled,
               sampleInterval,
               getFcAddress (),
               risingThresholds,
               fallingThresholds,
               enableArray);
    }

    /**
     * Sets bit 0x20000000 on top of the last read control flag, so the other bits are sent back as
     * read. If no flag has been read yet, only that bit is sent. A good set reply makes
     * receiveMessage re-read the trap info.
     */
    public boolean clearTrapLog ()
    {
        int newFlag = traceControlFlag | 0x20000000;
        return utilAgent.sendTraceLogControlFlag (this, this, newFlag);
    }

    public boolean updateIpInfo ()
    {
        return utilAgent.getIpConfig (this, this);
    }

    /**
     * A null info returns false and sends nothing. Otherwise the six fields are copied into one IP
     * config message, and the reply is handled by saveIpConfigRequest.
     */
    public boolean applyIpInfo (IPInfo info)
    {
        if (info == null)
            return false;
        UtilMsgIpConfig req = new UtilMsgIpConfig ();
        req.setAddress (info.getIpAddress ());
        req.setMask (info.getNetMask ());
        req.setBroadcast (info.getBroadcast ());
        req.setGateway (info.getGateway ());
        req.setUseBootp (info.getIpBootProcess ());
        req.setArpTimeout (info.getArpTimeout ());
        return utilAgent.setIpConfig (this, this, req);
    }

    /**
     * Operation 3 starts a test on the given port. Operations 4 and 5 stop and reset the test and
     * ignore port. Any other value returns false without sending. The replies fire events 282, 283
     * and 284.
     */
    public boolean applyLoopbackTest (int port, int operation)
    {
        switch (operation)
        {
        case 3:
            UtilMsgOLTStart start = new UtilMsgOLTStart ();
            start.setPortNumber (port);
            return utilAgent.startLoopbackTest (this, this, start);

        case 4:
            UtilMsgOLTStop stop = new UtilMsgOLTStop ();
            return utilAgent.stopLoopbackTest (this, this, stop);

        case 5:
            UtilMsgOLTReset reset = new UtilMsgOLTReset ();
            return utilAgent.resetLoopbackTest (this, this, reset);

        default:
            return false;
        }
    }

    // Online Loopback test with parameters (not just start)
    public boolean applyOnlineLoopbackTest (int port, long iterations,
            int frameSize, long pattern, boolean stopOnError)
    {
        UtilMsgOLTStart start = new UtilMsgOLTStart ();
        start.setPortNumber (port);
        start.setTestCount ((int) iterations);
        start.setLength ((int) frameSize);
        start.setPattern ((int) pattern);
        start.setStopOnError (stopOnError);
        return utilAgent.startLoopbackTest (this, this, start);
    }

    /**
     * The reply goes to saveChassisModeRequest and fires event 217.
     */
    public boolean applyChassisMode (int newMode)
    {
        return utilAgent.setChassisMode (this, this, newMode);
    }

    /**
     * Writes a single zero byte at the fixed address. When the reply has status 103,
     * receiveMessage sets resettingToFactoryDefaults and resets the switch, so the later reset
     * reply fires 246 rather than 252. A failed write fires 246 with the error type at once.
     */
    public boolean resetToFactoryDefaults ()
    {
        byte [] bytes = new byte [1];
        bytes [0] = 0;
        return utilAgent.writeMemory (this, this, 0xC0000000, bytes);
    }

    /**
     * The reply to the clear request fires event 276 with its error type.
     */
    public boolean resetDefaultZoning ()
    {
        return utilAgent.clearZoning (this, this, (byte) 0);
    }

    /**
     * For a status other than 103, fires 202 for a set reply or 201 for a get reply, with the
     * error type, and stores nothing. A good set reply fires 202 with the current ipInfo
     * unchanged. A good get reply replaces ipInfo with a new IPInfo built from the reply, then
     * fires 201.
     */
    protected void saveIpConfigRequest (UtilMsgIpConfig response)
    {
        if (response.getStatus () != 103)
        {
            if (response.getIsSetCommand ())
                eventHandler.fireChassisEvent (202,
                           ipInfo, response.getErrorType ());
            else
                eventHandler.fireChassisEvent (201,
                           ipInfo, response.getErrorType ());
           return;
        }

        if (response.getIsSetCommand ())
        {
            eventHandler.fireChassisEvent (202, ipInfo, true);
        }
        else
        {
            IPInfo info = new IPInfo ();

            info.setIpAddress (response.getAddress ());
            info.setNetMask (response.getMask ());
            info.setBroadcast (response.getBroadcast ());
            info.setGateway (response.getGateway ());
            info.setIpBootProcess (response.getUseBootp ());
            info.setArpTimeout (response.getArpTimeout ());

            setIpInfo (info);

            eventHandler.fireChassisEvent (201, ipInfo, true);
        }
    }

    /**
     * For a status other than 103, fires 200 with the error type and changes nothing. Otherwise it
     * copies in-order delivery, heat status and halved temperature, so a reading of 75 stores 37
     * by integer division. It then sets the fc address and GBIC type for as many ports as the
     * reply reports.
     */
    protected void saveChassisStatusRequest (UtilMsgChassisStatusReq response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (200, null,
                     response.getErrorType ());
            return;
        }

        inOrderDelivery = response.getInOrderDeliveryOn () != 0;
        temperatureStatus = response.getBoardHeatStatus ();
        temperature = (response.getBoardTemperature () / 2);

        // This local portCount hides the field: the loop follows the reply's port count, so
        // getPort must cover that many ports.
        int portCount = response.getNumberOfPorts ();
        for (int p = 0; p < portCount; p++)
        {
            FCPort pp = getPort (p);

            pp.setFcAddress (response.getPortFcAddress (p));
            pp.setGbicType (response.getGbicTypes (p));
        }

        eventHandler.fireChassisEvent (200, null, true);
    }

    /**
     * Copies power supply, fan and temperature sensor states from the reply, converted through
     * convertSensorStatus. At most two power supplies and three fans are read, however large the
     * counts are. A raw status of 6 stores 4 directly, the same value the converter's default
     * gives. A status other than 103 fires 295 with the error type and leaves all values as they
     * were.
     */
    protected void saveSensorStatus (UtilMsgSensorStatus response)
    {
        int status;

        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (295,
                    null, response.getErrorType ());
            return;
        }

        // power supplies
        for (int n = 0; n < powerSupplyCount; n++)
        {
            switch (n)
            {
                case 0:
                    if ((status = response.getPowerSupplyOneStatus ()) != 6)
                    {
                        powerSupplyStatus [0] = convertSensorStatus (status);
                    }
                    else
                    {
                        powerSupplyStatus [0] = 4;
                    }
                    break;

                case 1:
                    if ((status = response.getPowerSupplyTwoStatus ()) != 6)
                    {
                        powerSupplyStatus [1] = convertSensorStatus (status);
                    }
                    else
                    {
                        powerSupplyStatus [1] = 4;
                    }
                    break;

                default:
                    // no more power supplies
                    break;
            }
        }

        // fans
        for (int n = 0; n < fanCount; n++)
        {
            // On models where saveModelTypeRequest set getFanStatusFromPowerSupplyStatus (types 2
            // and 3), fans 0 and 1 take the converted power supply statuses instead of the fan
            // statuses.
            switch (n)
            {
                case 0:
                    if (getFanStatusFromPowerSupplyStatus)
                    {
                        fanStatus [0] =
                                convertSensorStatus (response.getPowerSupplyOneStatus ());
                    }
                    else
                    {
                        fanStatus [0] =
                                convertSensorStatus (response.getFanOneStatus ());
                    }
                    break;

                case 1:
                    if (getFanStatusFromPowerSupplyStatus)
                    {
                        fanStatus [1] =
                                convertSensorStatus (response.getPowerSupplyTwoStatus ());
                    }
                    else
                    {
                        fanStatus [1] =
                                convertSensorStatus (response.getFanTwoStatus ());
                    }
                    break;

                case 2:
                    if ((status = response.getFanThreeStatus ()) != 6)
                    {
                        fanStatus [2] = convertSensorStatus (status);
                    }
                    else
                    {
                        fanStatus [2] = 4;
                    }
                    break;

                default:
                    break;
            }
        }

        // temp sensors
        temperatureSensorStatus = new int [3];
        temperatureSensorDegrees = new int [3];
        int count = 0;

        // Degrees are halved like the board temperature. count adds one per sensor not reported as
        // 6, while each sensor keeps its own index: with sensor 1 at 6, count is 2 but index 2
        // still holds sensor 2.
        if ((status = response.getTempOneStatus ()) != 6)
        {
            temperatureSensorDegrees [0] = response.getTempOne () / 2;
            temperatureSensorStatus [0] = convertSensorStatus (status);
            count++;
        }
        else
        {
            temperatureSensorStatus [0] = 4;
        }

        if ((status = response.getTempTwoStatus ()) != 6)
        {
            temperatureSensorDegrees [1] = response.getTempTwo () / 2;
            temperatureSensorStatus [1] = convertSensorStatus (status);
            count++;
        }
        else
        {
            temperatureSensorStatus [1] = 4;
        }

        if ((status = response.getTempThreeStatus ()) != 6)
        {
            temperatureSensorDegrees [2] = response.getTempThree () / 2;
            temperatureSensorStatus [2] = convertSensorStatus (status);
            count++;
        }
        else
        {
            temperatureSensorStatus [2] = 4;
        }
        setTemperatureSensorCount (count);

        eventHandler.fireChassisEvent (295, null, true);
    }

    /**
     * Maps raw sensor codes to chassis status codes: 1 and 2 give 3, 3 gives 0, 4 gives 1, 5 gives
     * 2, and anything else, including 6, gives 4.
     */
    protected static int convertSensorStatus (int sensorStatus)
    {
        int chassisStatus;

        switch (sensorStatus)
        {
        case 1:
            chassisStatus = 3;
            break;

        case 2:
            chassisStatus = 3;
            break;

        case 3:
            chassisStatus = 0;
            break;

        case 4:
            chassisStatus = 1;
            break;

        case 5:
            chassisStatus = 2;
            break;

        default:
            chassisStatus = 4;
            break;
        }
        return chassisStatus;
    }

    /**
     * Delegates to the topology helper, which sends its own requests and fires its own events.
     */
    public boolean updateLsdb ()
    {
        return topoUtil.updateEPortTopology ();
    }

    public boolean updateVersion ()
    {
        return utilAgent.getVersion (this, this);
    }


    public boolean updateBeacon ()
    {
        return utilAgent.getBeacon (this, this);
    }

    public boolean updateModelType ()
    {
        return utilAgent.getModelType (this, this);
    }

    public boolean updateSysCfg ()
    {
        return utilAgent.getSysCfg (this, this);
    }

    /**
     * The community request is sent only if the SNMP config request was accepted, because && stops
     * at the first false. The two replies are handled separately by saveSnmpRequest and
     * saveSnmpCommunityStrings.
     */
    public boolean updateSnmpInfo ()
    {
        return utilAgent.getSnmpConfig (this, this) &&
               utilAgent.getSnmpCommunityInfo (this, this);
    }

    public boolean updateLoopbackTestStatus ()
    {
        return utilAgent.getLoopbackTestStatus (this, this);
    }

    /**
     * The admin-mode request is sent only if the operational one was accepted.
     * saveChassisModeRequest tells the replies apart by isAdmin.
     */
    private boolean updateChassisMode ()
    {
        // query both the operational and the admin chassis mode
        return utilAgent.getOperationalChassisMode (this, this) &&
               utilAgent.getAdminChassisMode (this, this);
    }

    public boolean updateActiveAdminPortTypes ()
    {
        return utilAgent.getAllActiveAdminPortTypes (this, this);
    }

    public boolean updatePortStates ()
    {
        return utilAgent.getAllPortsStates (this, this);
    }

    /**
     * Starts a name-server walk at fc address 0. While a walk is in progress it returns true
     * without sending, so the periodic updater does not start a second walk. The walk advances one
     * request per reply in saveNameServerGetAllNext, and the reject and error paths there clear
     * acquiringNameServerInfo.
     */
    public boolean updateNameServerInfo ()
    {
        //we send one getNext at a time. So we don't send another request before
        //the previous receive is responded.
        if (!acquiringNameServerInfo)
        {
            acquiringNameServerInfo = true;
            nameServerEntryList = new Vector ();
            return utilAgent.getNameServerGetAllNext (this, this, 0);
        }
        return true;
    }

    /**
     * Asks for the entry after fcAddr; it is called only from the walk handler with the address of
     * the entry just added.
     */
    private boolean getNextNameServerInfo (int fcAddr)
    {
        return utilAgent.getNameServerGetAllNext (this, this, fcAddr);
    }


    /**
     * Sends one counter request per port, with the index narrowed to a byte. It stops at the first
     * request the agent refuses and returns false, and requests already sent for lower ports still
     * get replies. Each reply is handled by savePortCountersRequest.
     */
    public boolean updatePortStatistics ()
    {
        for (int n = 0; n < portCount; n++)
        {
            if (!utilAgent.getAllPortCounters (this, this, (byte) n))
            {
                return false;
            }
        }
        return true;
    }

    public boolean updateChassisStatistics ()
    {
        return utilAgent.getAllSwitchInternalCounters (this, this);
    }

    public boolean updateSwitchConfig ()
    {
        return utilAgent.getActiveSwitchConfigurationParameters (this, this);
    }

    /**
     * The request object is created before the null check, but a null info still returns false
     * with nothing sent. The auth-trap setting is narrowed to int.
     */
    public boolean applySnmpInfo (SnmpInfo info)
    {
        UtilMsgSnmpConfig request = new UtilMsgSnmpConfig ();

        if (info == null)
            return false;

        request.setName (info.getName ());
        request.setContact (info.getContact ());
        request.setLocation (info.getLocation ());
        request.setDoAuthTrap ((int) info.getDoAuthTrap ());
        request.setTrapAddress (info.getTrapAddress ());

        return utilAgent.setSnmpConfig (this, this, request);
    }

    /**
     * Rebuilds the donor mode of every port and sends them all at once. Arrays of different
     * lengths return false. Ports not named, and groups given an unknown mode, keep their current
     * donor modes. Mode k sets the first k followers of a group start to 6 and resets the rest to
     * 1, except followers already at 5. Example: group 4 with mode 2 and port 7 at 5 gives ports 5
     * and 6 the value 6, and port 7 stays 5. The method returns true once the send is attempted,
     * without passing on its result.
     */
    public boolean applyExtCredits (int [] portNumbers, int [] modes)
    {
        if (portNumbers.length != modes.length)
        {
            return false;
        }

        // get current donor modes of all ports
        byte [] donorModes = new byte [portCount];

        for (int n = 0; n < portCount; n++)
        {
            donorModes [n] = (byte) s43PortList [n].getDonorMode ();
        }

        // only ports at the start of a group of four carry a credit mode
        for (int n = 0, len = portNumbers.length; n < len; n++)
        {
            // The group start comes from the port object at that index, and entries whose port
            // number is not a multiple of 4 are skipped.
            int pn = s43PortList [portNumbers [n]].getPortNumber ();
            if (pn == 0 || (pn % 4) == 0)
            {
                int i = pn;
                switch (modes [n])
                {
                case 0:
                    if (donorModes [i + 1] != 5)
                    {
                        donorModes [i + 1] = 1;
                    }
                    if (donorModes [i + 2] != 5)
                    {
                        donorModes [i + 2] = 1;
                    }
                    if (donorModes [i + 3] != 5)
                    {
                        donorModes [i + 3] = 1;
                    }
                    break;

                case 1:
                    donorModes [i + 1] = 6;
                    if (donorModes [i + 2] != 5)
                    {
                        donorModes [i + 2] = 1;
                    }
                    if (donorModes [i + 3] != 5)
                    {
                        donorModes [i + 3] = 1;
                    }
                    break;

                case 2:
                    donorModes [i + 1] = 6;
                    donorModes [i + 2] = 6;
                    if (donorModes [i + 3] != 5)
                    {
                        donorModes [i + 3] = 1;
                    }
                    break;

                case 3:
                    donorModes [i + 1] = 6;
                    donorModes [i + 2] = 6;
                    donorModes [i + 3] = 6;
                    break;

                default:
                    break;
                }
            }
        }
        applyActiveAdminPortTypes (portCount, donorModes);
        return true;
    }

    /*
     * use this to set the active and admin port types.
     */
    public boolean applyActiveAdminPortTypes (int portCount, byte [] types)
    {
        UtilMsgAllActiveAdminPortTypes dfa = new UtilMsgAllActiveAdminPortTypes ();
        dfa.setPortCount (portCount);
        dfa.setPortTypes (types);
        dfa.setWaitAfterSend (20000);
        return utilAgent.setAllActiveAdminPortTypes (this, this, dfa);
    }

    /**
     * The save reply fires event 302 with its error type.
     */
    public boolean applyActiveAdminPortTypesSave ()
    {
        UtilMsgSaveAllAdminPortTypes dfa = new UtilMsgSaveAllAdminPortTypes ();
        return utilAgent.saveAllAdminPortTypes (this, this, dfa);
    }

    /**
     * The reply goes to saveEPortIsolationReasons, which fires 311.
     */
    public boolean updateEPortIsolationReasons ()
    {
        return utilAgent.getEPortIsolationReasons (portCount, this, this);
    }

    /**
     * Encodes each port's flag as 1 when suppressed and 0 otherwise, with the port count taken
     * from the array length. The set reply fires 298 and leaves the port objects unchanged; only
     * get replies update them.
     */
    public boolean applyRscn (boolean [] suppression)
    {
        UtilMsgRscn msg = new UtilMsgRscn ();

        msg.setPortCount (suppression.length);
        byte [] bs = new byte [suppression.length];
        for (int n = 0; n < suppression.length; n++)
        {
            bs [n] = (byte) (suppression [n] ? 1 : 0);
        }
        msg.setRscnSuppression (bs);
        msg.setSetCommand ();
        return utilAgent.setRscn (this, this, msg);
    }

    public boolean updateRscn ()
    {
        return utilAgent.getRscn (this, this);
    }

    /**
     * info must not be null, since its getters are called directly. The set reply fires 270.
     */
    public boolean applySnmpCommunities (SnmpInfo info)
    {
        UtilMsgSnmpCommunities comms = new UtilMsgSnmpCommunities ();
        comms.setReadCommunity (info.getReadComm ());
        comms.setWriteCommunity (info.getWriteComm ());
        comms.setTrapCommunity (info.getTrapComm ());
        return utilAgent.setSnmpCommunityStrings (this, this, comms);
    }

    // reconfigure the switch hardware to the pending config
    public boolean applySwitchReconfig ()
    {
        UtilMsgSwitchConfigurationParameters msg =
                new UtilMsgSwitchConfigurationParameters ();
        msg.setWaitAfterSend (15000); // 15s wait for port reconfig
        boolean rc = utilAgent.reconfigSwitchHardware (this, this, msg);
        return rc;
    }

    // use to "save" the active config to new switch config flash
    public boolean applySaveActiveSwitchConfig ()
    {
        UtilMsgSwitchConfigurationParameters msg =
                new UtilMsgSwitchConfigurationParameters ();
        return utilAgent.saveActiveSwitchConfigurationParameters (this, this, msg);
    }

    // use to "save" the pending config to new switch config flash
    public boolean applySavePendingSwitchConfig ()
    {
        UtilMsgSwitchConfigurationParameters msg =
                new UtilMsgSwitchConfigurationParameters ();
        return utilAgent.savePendingSwitchConfigurationParameters (this, this, msg);
    }

    // build the pending switch configuration parameters from the fields
    // and set it as pending configuration in the switch's hardware
    public boolean applySwitchConfig (int domainIdByte, int domainIdLock, int stageType,
                         int chassisMode, int maxFrame, int [] adminPortStates, int [] mfsStates,
                         int [] alDisModes, int [] portTypes, int rtTov, int raTov, int edTov)
    {

        byte [] pt = new byte [portTypes.length];
        // Only port types 4, 5 and 6 pass through; every other value is sent as 1.
        for (int n = 0; n < pt.length; n++)
        {
            switch (portTypes [n])
            {
            case 4:
                pt [n] = 4;
                break;

            case 5:
                pt [n] = 5;
                break;

            case 6:
                pt [n] = 6;
                break;

            default:
                pt [n] = 1;
                break;
            }
        }

        // set the active port types to the selected types
        if (!utilAgent.setAllActivePortTypes (this, this, pt))
        {
            return false;
        }

        // do a save all admin port types so that the port types survive
        // a power cycle
        UtilMsgSaveAllAdminPortTypes sptmsg = new UtilMsgSaveAllAdminPortTypes ();
        if (!utilAgent.saveAllAdminPortTypes (this, this, sptmsg))
        {
            return false;
        }

        // build up the whole message and send it
        UtilMsgSwitchConfigurationParameters msg =
                new UtilMsgSwitchConfigurationParameters ((byte) portCount);
        msg.setTimeoutValue (2000);
        // Splits the domain byte: the high nibble becomes the fabric id and the low nibble,
        // shifted left by two, the chassis number. Example: 0x37 gives fabric id 3 and chassis
        // number 28 (7 << 2).
        int fabricId = (domainIdByte & 0xF0) >> 4;
        domainIdByte = (domainIdByte & 0x0F) << 2;
        msg.setChassisNumber ((byte) domainIdByte);
        msg.setLockChassisNumber ((byte) domainIdLock);
        // Stage types 2 and 0 are both sent as 0; every other value is sent as 1.
        if (stageType == 2 ||
            stageType == 0)
        {
            msg.setStageType ((byte) 0);
        }
        else
        {
            msg.setStageType ((byte) 1);
        }

        msg.setFabricId ((byte) fabricId);
        msg.setAdminChassisMode ((byte) chassisMode);
        msg.setRaTimeoutValue (raTov);
        msg.setRtTimeoutValue (rtTov);
        msg.setEdTimeoutValue (edTov);
        msg.setMfsTimeout ((byte) maxFrame);

        for (int n = 0; n < portCount; n++)
        {
            msg.setPortAdminState (n, (byte) adminPortStates [n]);
            msg.setAlDisabled (n, (byte) alDisModes [n]);
            msg.setMfsMode (n, (byte) mfsStates [n]);
        }

        // update the pending switch config in hardware
        // but don't do the reconfigSwitchHardware
        return utilAgent.setPendingSwitchConfigurationParameters (this, this, msg);
    }

    /**
     * Same three-step sequence and field encoding as applySwitchConfig, except that the final
     * message sets the active parameters instead of the pending ones. The reply is routed by
     * saveSwitchConfigParameters.
     */
    public boolean applyActiveSwitchConfig (int domainIdByte, int domainIdLock, int stageType,
            int chassisMode, int maxFrame, int [] adminPortStates, int [] mfsStates,
            int [] alDisModes, int [] portTypes, int rtTov, int raTov, int edTov)
    {
        byte [] pt = new byte [portTypes.length];
        for (int n = 0; n < pt.length; n++)
        {
            switch (portTypes [n])
            {
            case 4:
                pt [n] = 4;
                break;

            case 5:
                pt [n] = 5;
                break;

            case 6:
                pt [n] = 6;
                break;

            default:
                pt [n] = 1;
                break;
            }
        }

        // set the active port types to the selected types
        if (!utilAgent.setAllActivePortTypes (this, this, pt))
        {
            return false;
        }

        // do a save all admin port types so that the port types survive
        // a power cycle
        UtilMsgSaveAllAdminPortTypes sptmsg = new UtilMsgSaveAllAdminPortTypes ();
        if (!utilAgent.saveAllAdminPortTypes (this, this, sptmsg))
        {
            return false;
        }

        // build up the whole message and send it
        UtilMsgSwitchConfigurationParameters msg =
                new UtilMsgSwitchConfigurationParameters ((byte) portCount);
        msg.setTimeoutValue (2000);
        // Example: domain byte 0x21 gives fabric id 2 and chassis number 4.
        int fabricId = (domainIdByte & 0xF0) >> 4;
        domainIdByte = (domainIdByte & 0x0F) << 2;
        msg.setChassisNumber ((byte) domainIdByte);
        msg.setLockChassisNumber ((byte) domainIdLock);
        if (stageType == 2 ||
                stageType == 0)
        {
            msg.setStageType ((byte) 0);
        }
        else
        {
            msg.setStageType ((byte) 1);
        }

        msg.setFabricId ((byte) fabricId);
        msg.setAdminChassisMode ((byte) chassisMode);
        msg.setRaTimeoutValue (raTov);
        msg.setRtTimeoutValue (rtTov);
        msg.setEdTimeoutValue (edTov);
        msg.setMfsTimeout ((byte) maxFrame);

        for (int n = 0; n < portCount; n++)
        {
            msg.setPortAdminState (n, (byte) adminPortStates [n]);
            msg.setAlDisabled (n, (byte) alDisModes [n]);
            msg.setMfsMode (n, (byte) mfsStates [n]);
        }

        // update the active switch config in hardware
        return utilAgent.setActiveSwitchConfigurationParameters (this, this, msg);
    }

    public boolean applyBeaconToggle (boolean newBeaconState)
    {
        return utilAgent.setBeacon (this, this, newBeaconState);
    }

    /**
     * true sends admin state 1 and false sends 2, the same value for every port. The reply fires
     * 313.
     */
    public boolean applyAllPortsAdminStates (boolean newPortState)
    {
        // all ports get the same admin state
        byte [] adminStates = new byte [this.portCount];
        byte pState = 2;
        if (newPortState)
            pState = 1;
        for (int n = 0; n < this.portCount; n++)
            adminStates [n] = pState;
        return utilAgent.setAllActivePortAdminStates (this, this, adminStates);
    }

    /**
     * Asks for a delayed reset with argument 3. The reply fires 252, or 246 when a factory-default
     * reset is in progress.
     */
    public boolean reset ()
    {
        return utilAgent.delayedSwReset (this, this, 3);
    }

    /**
     * Handles every reply in two phases. The first phase adjusts chassis status and login level
     * from the status and error code. The second phase runs exactly one branch, the first whose
     * instanceof test matches; classes not listed only get the first phase. A login reply never
     * reaches the status-1 path, even with status 103.
     */
    public void receiveMessage (UtilMessage message)
    {
        // first update the chassis status and login level from the result,
        // then dispatch the message to its handler

        int msgResultStatus = message.getStatus ();
        int msgResultErrorCode = message.getErrorCode ();

        // The 103 path for anything but a login reply: it may restore the login level and always
        // leaves the chassis status at 1.
        if (msgResultStatus == 103 &&
            !(message instanceof UtilMsgLoginRequest))
        {
            // a successful reply on the connection switch means the login is usable again
            if (utilAgent.getLoginInfo ().getLevel () == -2
                    || utilAgent.getLoginInfo ().getLevel () == -1)
            {
                Fabric fabric = FabricList.getFabric (this);
                if (fabric != null && fabric.getConnectionSwitch ().equals (this) )
                {
                    utilAgent.getLoginInfo ().setLoginLevel (0);
                    eventHandler.fireChassisEvent (306, null, true);
                }
            }

            // The status is set only when it differs from 1, so repeated good replies do not set
            // it again.
            if (getChassisStatus () != 1)
            {
                setChassisStatus (1);
            }
        }
        else
        {
            // The branches are tried in order and only the first match applies. Once the status is
            // 4, neither the 107 branch nor the error-12 branch can change it, so only error code
            // 15 or a good reply moves it on. Example: status 107 while already at 3 falls through
            // to the error-code tests.
            if (msgResultStatus == 107 &&
                getChassisStatus () != 3 &&
                getChassisStatus () != 4)
            {
                setChassisStatus (3);
            }
            else if (msgResultErrorCode == 12 &&
                getChassisStatus () != 2 &&
                getChassisStatus () != 4)
            {
                setChassisStatus (2);
            }
            else if ((msgResultErrorCode == 5 ||
                msgResultErrorCode == 14) &&
                getChassisStatus () != 4)
            {
                // we are explicitly forbidden to perform the operation (or the user isn't logged in)
                setChassisStatus (4);
                // Only a failed get, not a set, lowers the login level to -1, and only on the
                // connection switch and when the level is not already -2.
                if (!(message.getIsSetCommand())
                        && (utilAgent.getLoginInfo ().getLevel () != -2)
                        )
                {
                    Fabric fabric = FabricList.getFabric (this);
                    if (fabric != null && fabric.getConnectionSwitch ().equals (this) )
                    {
                        utilAgent.getLoginInfo ().setLoginLevel (-1);
                        eventHandler.fireChassisEvent (306, null, true);
                    }
                }
            }
            else if (msgResultErrorCode == 15 &&
                getChassisStatus () != 6)
            {
                setChassisStatus (6);
            }
        }

        if (message instanceof UtilMsgClearZoning)
        {
            eventHandler.fireChassisEvent (
                276, null, message.getErrorType ());
        }
        else if (message instanceof UtilMsgIpConfig)
        {
            saveIpConfigRequest ((UtilMsgIpConfig) message);
        }
        else if (message instanceof UtilMsgRscn)
        {
            saveRscn ((UtilMsgRscn) message);
        }
        else if (message instanceof UtilMsgDelayedSwReset)
        {
            // Picks the event from resettingToFactoryDefaults, then clears the flag so the next
            // reset reply reports as a plain reset.
            if (!resettingToFactoryDefaults)
            {
                eventHandler.fireChassisEvent (
                    252, this,
                    message.getErrorType ());
            }
            else
            {
                eventHandler.fireChassisEvent (
                    246, this,
                    message.getErrorType ());
            }
            resettingToFactoryDefaults = false;
        }
        else if (message instanceof UtilMsgChassisStatusReq)
        {
            saveChassisStatusRequest ((UtilMsgChassisStatusReq) message);
        }
        else if (message instanceof UtilMsgSensorStatus)
        {
            saveSensorStatus ((UtilMsgSensorStatus) message);
        }
        else if (message instanceof UtilMsgVersionReq)
        {
            saveVersionRequest ((UtilMsgVersionReq) message);            
        }
        else if (message instanceof UtilMsgBeaconStatusReq)
        {
            saveBeaconRequest ((UtilMsgBeaconStatusReq) message);
        }
        else if (message instanceof UtilMsgBeaconSet)
        {
            saveBeaconSet ((UtilMsgBeaconSet) message);
        }
        else if (message instanceof UtilMsgModelCfgReq)
        {
            saveModelTypeRequest ((UtilMsgModelCfgReq) message);
        }
        else if (message instanceof UtilMsgSysCfgReq)
        {
            saveSysCfgRequest ((UtilMsgSysCfgReq) message);
        }
        else if (message instanceof UtilMsgSnmpConfig)
        {
            saveSnmpRequest ((UtilMsgSnmpConfig) message);
        }
        else if (message instanceof UtilMsgSnmpCommunities)
        {
            saveSnmpCommunityStrings ((UtilMsgSnmpCommunities) message);
        }
        else if (message instanceof UtilMsgChassisMode)
        {
            saveChassisModeRequest ((UtilMsgChassisMode) message);
        }
        else if (message instanceof UtilMsgAllPortsStates)
        {
            saveAllPortsStatesRequest ((UtilMsgAllPortsStates) message);
        }
        else if (message instanceof UtilMsgGetAllPortCounters)
        {
            savePortCountersRequest ((UtilMsgGetAllPortCounters) message);
        }
        else if (message instanceof UtilMsgGetAllSwitchInternalCounters)
        {
            saveSwitchCountersRequest ((UtilMsgGetAllSwitchInternalCounters) message);
        }
        else if (message instanceof UtilMsgAllActiveAdminPortTypes)
        {
            saveAllActiveAdminPortTypes ((UtilMsgAllActiveAdminPortTypes) message);
        }
        else if (message instanceof UtilMsgSaveAllAdminPortTypes)
        {
            eventHandler.fireChassisEvent (
                302, null,
                message.getErrorType ());
        }
        else if (message instanceof UtilMsgEPortIsolationReason)
        {
            saveEPortIsolationReasons ((UtilMsgEPortIsolationReason) message);
        }
        else if (message instanceof UtilMsgActiveTLConfig)
        {
            saveTLConfig ((UtilMsgActiveTLConfig) message);
        }
        else if (message instanceof UtilMsgSaveActiveTLConfig)
        {
            eventHandler.fireChassisEvent (
                305, null,
                message.getErrorType ());
        }
        else if (message instanceof UtilMsgNameServerGetAllNextFabricUnzoned)
        {
            saveNameServerGetAllNext ((UtilMsgNameServerGetAllNextFabricUnzoned) message);
        }
        else if (message instanceof UtilMsgSwitchConfigurationParameters)
        {
            saveSwitchConfigParameters ((UtilMsgSwitchConfigurationParameters) message);
        }
        else if (message instanceof UtilMsgSetAllActivePortTypes)
        {
            eventHandler.fireChassisEvent (
                273, null,
                message.getErrorType ());
        }
        else if (message instanceof UtilMsgSetAllActivePortAdminStates)
        {
            eventHandler.fireChassisEvent (
                                        313, null,
                                        message.getErrorType ());
        }
        else if (message instanceof UtilMsgGetTimeStamp)
        {
            // The timestamp reply ends a chunked trace read. On failure the partly built log is
            // dropped and traceLog keeps its previous contents. On success the built log gets the
            // switch timestamp and the local receive time, becomes traceLog, and a fresh temp log
            // is started for the next read.
            if (message.getStatus () != 103)
            {
                tempTraceLog = new TrapLog ();
                eventHandler.fireChassisEvent (274,
                           null, message.getErrorType ());
            }
            else
            {
                UtilMsgGetTimeStamp ts = (UtilMsgGetTimeStamp) message;
                tempTraceLog.setTimeStamp (ts.getTimeStamp ());
                tempTraceLog.setTimeStampDate (new Date ());

                traceLog = tempTraceLog;
                tempTraceLog = new TrapLog ();

                eventHandler.fireChassisEvent (274, traceLog, true);
            }
        }
        else if (message instanceof UtilMsgTraceRequest)
        {
            // A failed chunk drops the partly built log and fires 274 with the error type, which
            // ends the read.
            if (message.getStatus () != 103)
            {
                tempTraceLog = new TrapLog ();
                eventHandler.fireChassisEvent (274, null, message.getErrorType ());
            }
            else
            {
                UtilMsgTraceRequest tr = (UtilMsgTraceRequest) message;
                // Appends the chunk's bytes after the data gathered so far by copying both into a
                // new array of the combined length.
                if (tr.getEntryCountRecv () > 0)
                {
                    byte [] nuData = tr.getData ();
                    byte [] tlData = new byte [tempTraceLog.getData ().length + nuData.length];

                    System.arraycopy (tempTraceLog.getData (), 0, tlData, 0, tempTraceLog.getData ().length);
                    System.arraycopy (nuData, 0, tlData, tempTraceLog.getData ().length, nuData.length);
                    tempTraceLog.setData (tlData);
                }

                // a short chunk ends the log; otherwise request the next chunk
                if (tr.getEntryCountRecv () < 240)
                {
                    utilAgent.getTimeStamp (this, this);
                }
                else
                {
                    utilAgent.getTraceLog (this,
                                this,
                                tr.getOffset () + tr.getEntryCountRecv (),
                                240);
                }
            }
        }
        else if (message instanceof UtilMsgMemoryWrite)
        {
            // currently only uses for factory default resets via writing a reserve register on the chassis
            if (message.getStatus () == 103)
            {
                // The flag must be set before the reset request so that the reset reply is
                // reported as a factory-default reset.
                resettingToFactoryDefaults = true;
                utilAgent.resetSwitch (this, this);
            }
            else
            {
                eventHandler.fireChassisEvent (
                    246, null,
                    message.getErrorType ());
            }
        }
        else if (message instanceof UtilMsgOLTStart)
        {
            eventHandler.fireChassisEvent (282, null,
                    message.getErrorType ());
        }
        else if (message instanceof UtilMsgOLTStop)
        {
            eventHandler.fireChassisEvent (283, null,
                    message.getErrorType ());
        }
        else if (message instanceof UtilMsgOLTReset)
        {
            eventHandler.fireChassisEvent (284, null,
                    message.getErrorType ());
        }
        else if (message instanceof UtilMsgOLTStatus)
        {
            // Results are stored only for status 103, but event 285 fires in either case with the
            // reply's error type.
            if (message.getStatus () == 103)
            {
                saveLoopbackResults ((UtilMsgOLTStatus) message);
            }
            eventHandler.fireChassisEvent (285,
                    null, message.getErrorType ());
        }
        else if (message instanceof UtilMsgTraceControl)
        {
            UtilMsgTraceControl control = (UtilMsgTraceControl) message;
            if (message.getStatus () == 103)
            {
                // A get reply stores the flag that clearTrapLog builds on and fires 290.
                if (!control.getIsSetCommand ())
                {
                    traceControlFlag = control.getFlag ();
                    eventHandler.fireChassisEvent (290,
                            null, true);
                }
                else
                {
                    // A good set re-reads the trap info, so the log and flag reflect the change,
                    // and then fires 289.
                    updateTrapInfo ();
                    eventHandler.fireChassisEvent (289,
                            null, true);
                }
            }
            else
            {
                if (control.getIsSetCommand ())
                {
                    eventHandler.fireChassisEvent (289,
                            null,message.getErrorType ());
                }
                else
                {
                    eventHandler.fireChassisEvent (290,
                            null, message.getErrorType ());
                }
            }
        }
        else if (message instanceof UtilMsgTrapConfig)
        {
            // Three reply kinds. A save reply fires 275. A good set reply sends saveTraceConfig,
            // whose own reply comes back as a save and fires 275; a failed set fires 275 at once.
            // A get reply is applied only when it has status 103 and no edit is in progress.
            UtilMsgTrapConfig change = (UtilMsgTrapConfig) message;
            if (change.getIsSaveCommand ())
            {
                eventHandler.fireChassisEvent (275, null,
                        message.getErrorType ());
            }
            else if (change.getIsSetCommand ())
            {
                if (change.getStatus () == 103)
                {
                    utilAgent.saveTraceConfig (this, this);
                }
                else
                {
                    eventHandler.fireChassisEvent (275, null, message.getErrorType ());
                }
            }
            else
            {
                // While editingTrapConfig is set, even a good reply is not applied, and 292 fires
                // with the reply's error type instead of true.
                if (!editingTrapConfig && change.getStatus () == 103)
                {
                    trapsEnabled = change.getTrapsEnabled ();
                    numberOfTraps = change.getNumberOfTraps ();
                    fallingThresholds = change.getFallingThresholds ();
                    risingThresholds = change.getRisingThresholds ();

                    // enableArray is sized from numberOfTraps, and the reply's byte array is
                    // walked in full, so it must not be longer than numberOfTraps. A byte of 1
                    // enables a trap and any other value disables it.
                    enableArray = new boolean [numberOfTraps];
                    byte [] array = change.getEnableArray ();
                    for (int n = 0; n < array.length; n++)
                    {
                        if (array [n] == 1)
                            enableArray [n] = true;
                        else
                            enableArray [n] = false;
                    }

                    sampleInterval = change.getSampleInterval ();

                    eventHandler.fireChassisEvent (
                            292,
                            null, true);
                }
                else
                {
                    eventHandler.fireChassisEvent (
                    292,
                    null, change.getErrorType ());
                }
            }
        }
        else if (message instanceof UtilMsgLoginRequest)
        {
            // only the connection switch updates the login level
            Fabric fabric = FabricList.getFabric (this);
            if (fabric != null && fabric.getConnectionSwitch ().equals (this) )
            {
                UtilMsgLoginRequest req = (UtilMsgLoginRequest) message;
                User curLogin = utilAgent.getLoginInfo ();
                int prevLevel = curLogin.getLevel ();
                if (req.getStatus () == 103)
                {
                    if (req.getLoginStatus () == 0)
                        curLogin.setLoginLevel (req.getLoginLevel ());

                    if (req.getLoginStatus () == 6)
                        curLogin.setLoginLevel (-2);
                }
                else
                {
                    curLogin.setLoginLevel (-2) ;
                }

                if (prevLevel != curLogin.getLevel ())
                {
                    eventHandler.fireChassisEvent (306, null, true);
                }
            }
        }
    }


    /**
     * Chassis type 0 gives 16 ports and type 2 gives 8; other types keep the current port count
     * and chassis type. The port list is built only once, so a later type change does not resize
     * it. Each port's fc address is the chassis address with the port index in bits 8 to 15: base
     * 0x010000 makes port 3 0x010300.
     */
    protected void saveChassisType (int chassisType)
    {
        switch (chassisType)
        {
            case 0:
                this.chassisType = 0;
                portCount = 16;
                break;

            case 2:
                this.chassisType = 2;
                portCount = 8;
                break;

            default:
                break;
        }

        if (s43PortList == null)
        {
            s43PortList = new S43Port [portCount];
            for (int n = 0; n < portCount; n++)
            {
                s43PortList [n] = createPort (n, this, new FCSanboxPortStatisticsUtil ());
                s43PortList [n].setFcAddress (fcAddress | (n << 8));
            }
        }
    }

    /**
     * For a status other than 103, asks the server to re-check the login and fires 212 with the
     * error type. If a world wide name is already known and the reply's differs, it fires 261 and
     * then 212 with false and stores nothing. Otherwise it stores the reply's fields and builds
     * the port list through saveChassisType before replacing the world wide name.
     */
    protected void saveVersionRequest (UtilMsgVersionReq response)
    {
        if (response.getStatus () != 103)
        {
            // call server to possibly re-authenticate ...
            checkForRelogin (response, this, this);
            eventHandler.fireChassisEvent (212,
                    null, response.getErrorType ());
            return;
        }

        long vResponseWWName = response.getWWName ();
        if (WWName != null && WWName.getWWName () != vResponseWWName)
        {
            // a different switch answered at this address
            eventHandler.fireChassisEvent (261, null, false);
            eventHandler.fireChassisEvent (212, null, false);
            return;
        }

        // Keeps the low 24 bits only: 0x7F010203 becomes 0x010203. The fc address is set before
        // saveChassisType, so ports created there use it as their base.
        setFcAddress (response.getResponseFcAddress () & 0x0FFFFFF);
        // Versions are kept as lowercase hex strings, for example 0x1A2B becomes "1a2b".
        flashVersionString = Integer.toHexString (response.getFlashRevision ());
        promHwVersion = response.getPromHardwareVersion ();
        promSwVersion = response.getPromSoftwareVersion ();
        promSwVersionString = Integer.toHexString (promSwVersion);
        saveChassisType (response.getChassisType ());

        macAddress = response.getMacAddress ();
        // Stores 2 when security is on and 1 otherwise.
        if (response.getSecurityOn ())
        {
            securityEnabled = 2;
        }
        else
        {
            securityEnabled = 1;
        }
        moduleAddr = response.getModuleAddress ();
        sysConfigRegister = response.getSystemConfigRegister ();

        int stage = response.getStageType ();
        // In chassis mode 1, stage types 0 and 1 are copied and any other value leaves stageType
        // unchanged. In every other chassis mode stageType becomes 2.
        if (chassisMode == 1)
        {
            if (stage == 0)
            {
                this.stageType = 0;
            }
            else if (stage == 1)
            {
                this.stageType = 1;
            }
        }
        else
        {
            this.stageType = 2;
        }

        WWName = new WorldWideName (vResponseWWName);
        eventHandler.fireChassisEvent (
            212, null, true);
    }

    /**
     * A good reply stores the beacon status; either outcome fires 309.
     */
    protected void saveBeaconRequest (UtilMsgBeaconStatusReq response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (309,
                    null, response.getErrorType ());
            return;
        }
        setSwitchBeaconStatus (response.getBeaconStatus ());
        eventHandler.fireChassisEvent (309,
                null,
                true);
    }

    /**
     * Nothing is stored; 310 reports only the outcome of the set.
     */
    protected void saveBeaconSet (UtilMsgBeaconSet response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (310,
                    null, response.getErrorType ());
            return;
        }
        eventHandler.fireChassisEvent (310, null,
                true);
    }

    /**
     * Model types 2 and 3 get two power supplies and read fan status from them. Model 1 gets one
     * power supply and three fans. Any other model gets one power supply and one fan. A failed
     * reply keeps the previous counts and modelType.
     */
    protected void saveModelTypeRequest (UtilMsgModelCfgReq response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (316,
                    null, response.getErrorType ());
            return;
        }
        modelType = response.getModelType ();

        // the model decides the number of power supplies and fans
        int psuCount = 1;
        getFanStatusFromPowerSupplyStatus = false;
        if (modelType == 2 || modelType == 3)
        {
            psuCount = 2;
            getFanStatusFromPowerSupplyStatus = true;
        }
        setPowerSupplyCount (psuCount);
        if (modelType == 1)
        {
            setFanCount (3);
        }
        else
        {
            setFanCount (psuCount);
        }
        eventHandler.fireChassisEvent (316, null,
                true);
    }

    /**
     * A good reply stores the system description; either outcome fires 337.
     */
    protected void saveSysCfgRequest (UtilMsgSysCfgReq response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (337, null,
                response.getErrorType ());
            return;
        }
        setSysDesc (response.getSysDesc ());
        eventHandler.fireChassisEvent (337, null,
                true);
    }

    /**
     * For a status other than 103, fires 214 for a set reply or 213 for a get reply, with the
     * error type. A good reply of either kind sets chassisName and replaces snmpInfo with a new
     * object that has no community strings until saveSnmpCommunityStrings sets them on it.
     */
    protected void saveSnmpRequest (UtilMsgSnmpConfig response)
    {
        if (response.getStatus () != 103)
        {
            if (response.getIsSetCommand ())
            {
                eventHandler.fireChassisEvent (214,
                        null, response.getErrorType ());
            }
            else
            {
                eventHandler.fireChassisEvent (213,
                        null, response.getErrorType ());
            }
            return;
        }
        chassisName = response.getName ();

        SnmpInfo newInfo = new SnmpInfo ();
        newInfo.setName (chassisName);
        newInfo.setContact (response.getContact ());
        newInfo.setLocation (response.getLocation ());
        newInfo.setDoAuthTrap (response.getDoAuthTrap ());
        newInfo.setTrapAddress (response.getTrapAddress ());

        snmpInfo = newInfo;

        if (response.getIsSetCommand ())
        {
            eventHandler.fireChassisEvent (214,
                    null, true);
        }
        else
        {
            eventHandler.fireChassisEvent (213,
                  null, true);
        }
    }

    /**
     * For a status other than 103, fires 298 for a set reply or 297 for a get reply, with the
     * error type. A good get reply marks each port suppressed when its byte is 1 and clears it
     * otherwise; the reply array must not be longer than the port list. Set replies leave the
     * ports as they are.
     */
    protected void saveRscn (UtilMsgRscn response)
    {
        // Update the ports, the GUI puts these in the table

        if (response.getStatus () != 103)
        {
            if (response.getIsSetCommand ())
            {
                eventHandler.fireChassisEvent (298,
                     null, response.getErrorType ());
            }
            else
            {
                eventHandler.fireChassisEvent (297, null,
                           response.getErrorType ());
            }
            return;
        }

        if (!response.getIsSetCommand ())
        {
            byte [] suppression = response.getRscnSuppression ();

            for (int n = 0, len = suppression.length; n < len; n++)
            {
                if (suppression [n] == 1)
                {
                    s43PortList [n].setRscnSuppressed (true);
                }
                else
                {
                    s43PortList [n].setRscnSuppressed (false);
                }
            }
        }

        if (response.getIsSetCommand ())
        {
            eventHandler.fireChassisEvent (298,
                    null, true);
        }
        else
        {
            eventHandler.fireChassisEvent (297, null, true);
        }
    }

    /**
     * Both good get and good set replies write each port's donor mode from the reply's type bytes,
     * which getExtCreditMode and applyExtCredits later read. Events are 301 for set and 300 for
     * get, with the error type when the status is not 103.
     */
    protected void saveAllActiveAdminPortTypes (UtilMsgAllActiveAdminPortTypes response)
    {
        if (response.getStatus () != 103)
        {
            if (response.getIsSetCommand ())
            {
                eventHandler.fireChassisEvent (
                301,
                null, response.getErrorType ());
            }
            else
            {
                eventHandler.fireChassisEvent (
                300,
                null, response.getErrorType ());
            }
            return;
        }

        byte [] types = response.getPortTypes ();
        for (int n = 0, len = types.length; n < len; n++)
        {
            s43PortList [n].setDonorMode (types [n]);
        }

        if (response.getIsSetCommand ())
        {
            eventHandler.fireChassisEvent (
            301,
            null, true);
        }
        else
        {
            eventHandler.fireChassisEvent (
            300,
            null, true);
        }
    }

    /**
     * A good get reply sets auto-learn on the port it names and fires 303. A good set reply
     * changes no port and fires 304. Failures fire the matching event with the error type.
     */
    protected void saveTLConfig (UtilMsgActiveTLConfig response)
    {
        if (response.getStatus () != 103)
        {
            if (response.getIsSetCommand ())
            {
                eventHandler.fireChassisEvent (
                                304,
                                null, response.getErrorType ());
            }
            else
            {
                eventHandler.fireChassisEvent (
                                303,
                                null, response.getErrorType ());
            }
            return;
        }

        if (!response.getIsSetCommand ())
        {
            int portNum = response.getPortNum ();
            boolean autoLearn = response.getAutoLearn ();
            s43PortList [portNum].setAutoLearnEnabled (autoLearn);
            eventHandler.fireChassisEvent (
                            303,
                            null, true);
        }

        if (response.getIsSetCommand ())
        {
            eventHandler.fireChassisEvent (
                            304,
                            null, true);
        }
    }

    /**
     * A good get reply stores a reason text on every port, "N/A" for code 0, and marks ports with
     * a code above 0 with E_Port connection state 3. A zone-merge failure gets the zone name
     * appended, such as "Zone merge failure [zoneA]". A good set reply fires no event.
     */
    protected void saveEPortIsolationReasons (UtilMsgEPortIsolationReason response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (
                            311,
                            null, response.getErrorType ());
            return;
        }

        if (!response.getIsSetCommand ())
        {
            for (int n = 0; n < portCount; n++)
            {
                int status = response.getEPortIsolationReason (n);
                if (status > 0)
                {
                    s43PortList [n].setEPortConnState (3);
                }
                StringBuffer reason = new StringBuffer (translateIsolationReason (status));
                if (status == 7)  // Zone merge failure
                {
                    String mergeFailureZoneName = response.getMergeFailureZoneName ();
                    if (mergeFailureZoneName != null)
                    {
                        reason.append (" [" + mergeFailureZoneName + "]");
                    }
                }
                s43PortList [n].setEPortIsolatedReason (reason.toString ());
            }
    
            eventHandler.fireChassisEvent (
                            311,
                            null, true);
            return;
        }
    }

    /**
     * Turns a code into display text; codes outside 0 to 8 give "Unknown reason (12)" for a code
     * of 12.
     */
    protected String translateIsolationReason (int code)
    {
        String reason;
        switch (code)
        {
            case 0:
                reason = "N/A";
                break;

            case 1:
                reason = "Rejected domain ID";
                break;

            case 2:
                reason = "Inconsistent domain ID range";
                break;

            case 3:
                reason = "Incompatible fabric";
                break;

            case 4:
                reason = "Domain ID out of range";
                break;

            case 5:
                reason = "Inconsistent domain ID range";
                break;

            case 6:
                reason = "TOV mismatch";
                break;

            case 7:
                reason = "Zone merge failure";
                break;

            case 8:
                reason = "Remove E_Port isolated";
                break;

            default:
                reason = "Unknown reason (" + code + ")";
                break;
        }
        return reason;
    }



    /**
     * Builds one result per port, marked passed when its fail count is 0, with the failure and
     * frame counts copied. The low byte of the test status chooses the text; values above 3 leave
     * the text unset.
     */
    protected void saveLoopbackResults (UtilMsgOLTStatus msg)
    {
        loopbackResults = new LoopbackPortTestResult [portCount];
        for (int n = 0; n < portCount; n++)
        {
            LoopbackPortTestResult result;
            if (msg.getFailCount (n) == 0)
            {
                result = new LoopbackPortTestResult (n, true);
            }
            else
            {
                result = new LoopbackPortTestResult (n, false);
            }
            result.setFailureCount (msg.getFailCount (n));
            result.setFrameCount (msg.getTestCount (n));
            switch (msg.getTestStatus (n) & 0x0FF)
            {
            case 0:
                result.setTestStatus ("No tests run");
                break;

            case 1:
                result.setTestStatus ("Passed");
                break;

            case 2:
                result.setTestStatus ("Failed");
                break;

            case 3:
                result.setTestStatus ("Echo frame rejected");
                break;

            default:
                break;
            }

            loopbackResults [n] = result;
        }
    }

    /**
     * For a status other than 103, fires 270 for a set reply or 312 for a get reply, with the
     * error type. A good set reply fires 270 and stores nothing. A good get reply stores the three
     * strings only when SNMP info exists; otherwise it fires 312 with the error type.
     */
    protected void saveSnmpCommunityStrings (UtilMsgSnmpCommunities response)
    {
        // If fails, update the GUI
        int status = response.getStatus ();
        SnmpInfo localSnmpInfo = getSnmpInfo ();

        if (status != 103)
        {
            if (response.getIsSetCommand ())
            {
                eventHandler.fireChassisEvent (
                                270,
                                null, response.getErrorType ());
            }
            else
            {
                eventHandler.fireChassisEvent (
                                312,
                                null, response.getErrorType ());
            }
            return;
        }

        if (response.getIsSetCommand ())
        {
            eventHandler.fireChassisEvent (
                            270,
                            null, true);
        }
        else
        {
            if (snmpInfo != null)
            {
                localSnmpInfo.setReadComm (response.getReadCommunity ());
                localSnmpInfo.setWriteComm (response.getWriteCommunity ());
                localSnmpInfo.setTrapComm (response.getTrapCommunity ());
                eventHandler.fireChassisEvent (
                            312,
                            null, true);
            }
            else
            {
                eventHandler.fireChassisEvent (
                    312,
                    null, response.getErrorType ());
            }
        }
    }

    /**
     * For a status other than 103, fires 217 for a set reply or 216 for a get reply, with the
     * current chassisMode and the error type. A good get reply stores into adminMode or
     * chassisMode according to isAdmin. Every event carries chassisMode as an Integer.
     */
    protected void saveChassisModeRequest (UtilMsgChassisMode response)
    {
        if (response.getStatus () != 103)
        {
            if (response.getIsSetCommand ())
            {
                eventHandler.fireChassisEvent (
                217,
                new Integer (chassisMode), response.getErrorType ());
            }
            else
            {
                eventHandler.fireChassisEvent (
                216,
                new Integer (chassisMode), response.getErrorType ());
            }
            return;
        }

        if (!response.getIsSetCommand ())
        {
            if (response.isAdmin ())
                adminMode = response.getChassisMode ();
            else
                chassisMode = response.getChassisMode ();
            // in this chassis mode only the default stage type applies
            if (chassisMode == 2 && stageType != 2)
            {
                stageType = 2;
                eventHandler.fireChassisEvent (
                215,
                new Integer (stageType), true);
            }
        }

        if (response.getIsSetCommand ())
        {
            eventHandler.fireChassisEvent (
            217,
            new Integer (chassisMode), true);
        }
        else
        {
            eventHandler.fireChassisEvent (
            216,
            new Integer (chassisMode), true);
        }
    }

    /**
     * A failed reply fires 269 with the error type. A good reply with no port list yet returns
     * without any event. Otherwise each port in the reply gets its states, and the event carries a
     * clone of the port array; the clone is shallow, so it shares the port objects.
     */
    protected void saveAllPortsStatesRequest (UtilMsgAllPortsStates response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (
                            269,
                            null, response.getErrorType ());
            return;
        }

        if (s43PortList == null)
        {
            return;
        }

        int count = response.getNumberOfPorts ();
        for (int n = 0; n < count; n++)
        {
            PortStates state = response.getPortState (n);

            // check for alDisModes
            if (state.getLoggedIn () == 0)
            {
                if (state.getAlDisabled () == 1 &&
                        (state.getPortType () == 1  || state.getPortType () == 2))
                {
                    state.setPortType ((byte) 8);
                }
                else if (state.getAlDisabled () == 0 &&
                        (state.getPortType () == 1  || state.getPortType () == 2) )
                {
                    state.setPortType ((byte) 9);
                }
            }

            s43PortList [n].setPortStates (state);
        }

        eventHandler.fireChassisEvent (
                        269,
                        s43PortList.clone (), true);
    }

    /**
     * Saves the counters into the port's statistics object, which must be the
     * FCSanboxPortStatisticsUtil created in saveChassisType, and fires 221 with the port number. A
     * missing port list returns without any event.
     */
    protected void savePortCountersRequest (UtilMsgGetAllPortCounters response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (221, null,
                response.getErrorType ());
            return;
        }

        if (s43PortList == null)
        {
            return;
        }

        int portNumber = response.getPortNumber ();
        FCSanboxPortStatisticsUtil temp = (FCSanboxPortStatisticsUtil) s43PortList [portNumber].getStats ();

        temp.saveStats (response);
        eventHandler.fireChassisEvent (221,
                                new Integer (portNumber), true);

        // report the statistic rates while performance monitoring
        if (perfMonPollingActive)
        {
            int port = response.getPortNumber ();
            long [] ignore = new long [portCount];
            {
                long performance = (long) temp.getStatisticRate (0);
                SanboxPerfMonResult result = new SanboxPerfMonResult (port, performance);
                eventHandler.fireChassisEvent (326, result, true);
            }

            {
                long performance = (long) temp.getStatisticRate (1);
                SanboxPerfMonResult result = new SanboxPerfMonResult (port, performance);
                eventHandler.fireChassisEvent (325, result, true);
            }

            {
                long performance = (long) temp.getStatisticRate (0) +
                                (long) temp.getStatisticRate (1);
                SanboxPerfMonResult result = new SanboxPerfMonResult (port, performance);
                eventHandler.fireChassisEvent (324, result, true);
            }

            {
                long performance = (long) temp.getStatisticRate (7) +
                        (long) temp.getStatisticRate (8) +
                        (long) temp.getStatisticRate (9) +
                        (long) temp.getStatisticRate (10) +
                        (long) temp.getStatisticRate (11) +
                        (long) temp.getStatisticRate (25) +
                        (long) temp.getStatisticRate (26) +
                        (long) temp.getStatisticRate (27);
                SanboxPerfMonResult result;
                result = new SanboxPerfMonResult (port, performance);
                eventHandler.fireChassisEvent (327, result, true);
            }
        }
    }

    /**
     * The failure event carries the current stats object, which may still be null. On success the
     * stats object is created on first use and then filled from the reply.
     */
    protected void saveSwitchCountersRequest (UtilMsgGetAllSwitchInternalCounters response)
    {
        if (response.getStatus () != 103)
        {
            eventHandler.fireChassisEvent (222,
                    stats, response.getErrorType ());
            return;
        }

        if (stats == null)
        {
            stats = new FCSanboxSwitchStatisticsUtil ();
        }

        ((FCSanboxSwitchStatisticsUtil) stats).saveStats (response);
        eventHandler.fireChassisEvent (222,
                                  stats, true);
    }

    /**
     * Handles one step of the name-server walk. A rejected message ends the walk, clears the node
     * lists of every port and fires 219 with true. A status other than 103 ends the walk, discards
     * the collected entries and fires 219 with the error type.
     */
    protected void saveNameServerGetAllNext (UtilMsgNameServerGetAllNextFabricUnzoned response)
    {
        int status = response.getStatus ();
        if (response.getMessageRejected () != 0)
        {
            acquiringNameServerInfo = false;
            clearPortsNodeList (0, getPortCount () - 1);
            eventHandler.fireChassisEvent (219,
                    this, true);
            return;
        }

        if (status != 103)
        {
            acquiringNameServerInfo = false;
            nameServerEntryList = new Vector ();
            eventHandler.fireChassisEvent (219,
                      this, response.getErrorType ());
            return;
        }

        // the scan is complete when the reply addresses the requested port again
        if (response.getPortAddress () == response.getReqFcAddress ())
        {
            finishedNameSeverScan (nameServerEntryList, true);
        }
        else
        {
            nameServerEntry = new NameServerEntryUtil ();
            nameServerEntry.saveEntry (response);
            nameServerEntryList.add (nameServerEntry);
            // now check for multiple entries
            int size = nameServerEntryList.size ();
            NameServerEntry last = (NameServerEntry) nameServerEntryList.get (size - 1);
            if (nameServerEntryList.indexOf (last) != size - 1)
            {
                nameServerEntryList.remove (size - 1);
                finishedNameSeverScan (nameServerEntryList, true);
            }
            else
            {
                getNextNameServerInfo (last.getFcAddress ());
            }
        }
    }

    /**
     * Failed replies fire an event chosen by the extended command: 6 gives 267, 7 gives 266, 9
     * gives 268, and otherwise 231 for a set or 230 for a get. A good get reply copies stage type,
     * fabric id, domain lock, the four timeouts and the per-port admin, AL-disabled and frame-size
     * modes, then fires 230. A good set reply uses the same extended-command mapping with true.
     */
    protected void saveSwitchConfigParameters (UtilMsgSwitchConfigurationParameters response)
    {
        if (response.getStatus () != 103)
        {
            int ext = response.getExtCommand ();
            if (ext == 6)
            {
                eventHandler.fireChassisEvent (
                                   267,
                                   null, response.getErrorType ());
            }
            else if (ext == 7)
            {
                eventHandler.fireChassisEvent (
                                   266,
                                   null, response.getErrorType ());
            }
            else if (ext == 9)
            {
                eventHandler.fireChassisEvent (
                                   268,
                                   null, response.getErrorType ());
            }
            else
            {
                if (response.getIsSetCommand ())
                {
                    eventHandler.fireChassisEvent (
                                   231,
                                   null, response.getErrorType ());
                }
                else
                {
                    eventHandler.fireChassisEvent (
                                   230,
                                   null, response.getErrorType ());
                }
            }
            return;
        }

        if (!response.getIsSetCommand ())
        {
            // get the new stage type
            byte st = response.getStageType ();
            // Same stage rule as in saveVersionRequest: chassis mode 1 copies 0 or 1, and any
            // other mode forces 2.
            if (chassisMode == 1)
            {
                if (st == 0)
                {
                    stageType = 0;
                }
                else if (st == 1)
                {
                    stageType = 1;
                }
            }
            else
            {
                stageType = 2;
            }

            // set fabricId on chassis
            fabricId = response.getFabricId ();

            // set domainIdLock on the chassis
            setDomainIdLock (response.getLockChassisNumber ());

            // set the ra, rt, and ed timeout values
            raTimeout = response.getRaTimeoutValue ();
            rtTimeout = response.getRtTimeoutValue ();
            edTimeout = response.getEdTimeoutValue ();
            mfsTimeout = response.getMfsTimeout ();

            // update the per-port settings
            for (int n = 0; n < portCount; n++)
            {
                s43PortList [n].setAdminState (response.getPortAdminState (n));
                s43PortList [n].setAlDisabled (response.getAlDisabled (n));
                s43PortList [n].setMfsMode (response.getMfsMode (n));
            }
        }

        if (response.getIsSetCommand ())
        {
            int ext = response.getExtCommand ();
            if (ext == 6)
            {
                eventHandler.fireChassisEvent (
                                   267,
                                   null, true);
            }
            else if (ext == 7)
            {
                eventHandler.fireChassisEvent (
                                   266,
                                   null, true);
            }
            else if (ext == 9)
            {
                eventHandler.fireChassisEvent (
                                   268,
                                   null, true);
            }
            else
            {
                eventHandler.fireChassisEvent (
                            231,
                            null, true);
            }
        }
        else
        {
            eventHandler.fireChassisEvent (
            230,
            null, true);
        }
    }

    public void cancelEPortZoningLoad ()
    {
        // Delegates to the zoning loader.
        zoningUtilLoad.cancelEPortZoningLoad ();
    }

    public boolean applyEPortZoning (Zones zones)
    {
        return zoningUtilApply.applyEPortZoning (zones);
    }

    public boolean applyZoningConfig (ZoningConfig zoning)
    {
        return zoningUtilApply.applyZoningConfig (zoning);
    }

    public boolean updateEPortZoning ()
    {
        return zoningUtilLoad.updateEPortZoning ();
    }

    /**
     * Records GuiError 100 as the apply helper's reason before asking it to cancel the save.
     */
    public void cancelEPortZoningSave ()
    {
        zoningUtilApply.setApplyReason (new GuiError (100));
        zoningUtilApply.cancelEPortZoningSave ();
    }

    public boolean applyActivateZoneSet (ZoneSet zoneSet)
    {
        return zoningUtilApply.applyActivateZoneSet (zoneSet);
    }

    public boolean applyDeactivateZoneSet ()
    {
        return zoningUtilApply.applyDeactivateZoneSet ();
    }

    /**
     * Saves the fabric's current polling interval for event 221 (port statistics), sets it to 1000
     * ms and turns on the per-reply performance events. Calls should be paired with
     * stopPerformanceMonitoring: a second start before a stop saves the already shortened
     * interval, and stop then restores 1000 ms.
     */
    public boolean startPerformanceMonitoring ()
    {
        Fabric fab = FabricList.getFabric (this);
        normalPortStatPollingInterval = fab.getPollingInterval (this, 221);
        fab.setPollingInterval (this, 221, PERF_MON_POLLING_INTERVAL);
        perfMonPollingActive = true;
        return true;
    }

    /**
     * Restores the interval saved by the last start and turns the performance events off.
     */
    public boolean stopPerformanceMonitoring ()
    {
        Fabric fab = FabricList.getFabric (this);
        fab.setPollingInterval (this, 221, normalPortStatPollingInterval);
        perfMonPollingActive = false;
        return true;
    }

    public boolean isPerformanceMonitoringActive ()
    {
        return perfMonPollingActive;
    }

    /**
     * Sends no request; it only fires event 291 and returns true.
     */
    public boolean updateAll ()
    {
        eventHandler.fireChassisEvent (
            291, null, true);
        return true;
    }

    /**
     * Registers one Updater per periodic refresh, each paired with the event id that the matching
     * reply handler fires, such as updateVersion with 212 from saveVersionRequest. The list is
     * then sorted by the updaters' natural ordering, so the final order is set by Updater's
     * comparison, not by the order of the add calls.
     */
    protected void createUpdaters ()
    {
        updaters = new Vector ();

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateVersion ();
            }
            public int getEvent ()
            {
                return 212;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateModelType ();
            }
            public int getEvent ()
            {
                return 316;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateSnmpInfo ();
            }
            public int getEvent ()
            {
                return 213;
            }
        } );

        // The private chassis-mode refresh is reachable only through this updater; both of its
        // replies fire 216 on a get.
        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateChassisMode ();
            }
            public int getEvent ()
            {
                return 216;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updatePortStates ();
            }
            public int getEvent ()
            {
                return 269;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateSwitchConfig ();
            }
            public int getEvent ()
            {
                return 230;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateChassisInfo ();
            }
            public int getEvent ()
            {
                return 200;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateSensorStatus ();
            }
            public int getEvent ()
            {
                return 295;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateIpInfo ();
            }
            public int getEvent ()
            {
                return 201;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateRscn ();
            }
            public int getEvent ()
            {
                return 297;
            }
        } );

        // Event 274 is the one fired when the timestamp reply ends the chunked trace read, so the
        // cycle counts as done only after the whole log has arrived.
        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateTrapInfo ();
            }
            public int getEvent ()
            {
                return 274;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateActiveAdminPortTypes ();
            }
            public int getEvent ()
            {
                return 300;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateEPortIsolationReasons ();
            }
            public int getEvent ()
            {
                return 311;
            }
        } );

        // A walk already in progress makes this updater return true without sending; event 219
        // fires when a walk finishes or fails.
        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateNameServerInfo ();
            }
            public int getEvent ()
            {
                return 219;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateEPortZoning ();
            }
            public int getEvent ()
            {
                return 241;
            }
        } );

        // Event 221 is also the id whose polling interval performance monitoring shortens and
        // restores.
        updaters.add (new Updater () {
            public boolean update ()
            {
                return updatePortStatistics ();
            }
            public int getEvent ()
            {
                return 221;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateChassisStatistics ();
            }
            public int getEvent ()
            {
                return 222;
            }
        } );

        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateBeacon ();
            }
            public int getEvent ()
            {
                return 309;
            }
        } );

        // Zoning configuration is loaded by the zoning helper, which fires event 333 itself.
        updaters.add (new Updater () {
            public boolean update ()
            {
                return zoningUtilLoad.updateZoningConfig ();
            }
            public int getEvent ()
            {
                return 333;
            }
        } );
        
        updaters.add (new Updater () {
            public boolean update ()
            {
                return updateSysCfg ();
            }
            public int getEvent ()
            {
                return 337;
            }
        } );

        // Collections.sort needs the Updater objects to be mutually comparable, or it throws
        // ClassCastException.
        Collections.sort (updaters);
    }
}
