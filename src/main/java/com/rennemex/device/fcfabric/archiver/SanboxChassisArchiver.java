/*
 * Archives a single SANbox chassis to an XML document and restores one from it. archiveSwitch
 * builds a Sanbox element with Parameters, NameServer, Ports, optional Stats and Zoning children,
 * and fires an ArchiverEvent after each section. restoreSwitch reads back the Parameters, Ports
 * and Zoning children and pushes them to the switch in a fixed order: zoning, ports, chassis
 * parameters, switch-specific settings, then network settings. Each push completes asynchronously,
 * so the class listens for chassis events and pairs waitForEvent with receiveEvent through two
 * shared fields guarded by this object's monitor. Subclasses supply the chassis-type check and the
 * steps that differ per model.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.zoning.ZoningFile;
import com.rennemex.qms.fabric.zoning.ZoningFileException;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.XmlDocument;
import com.rennemex.util.xml.XmlAttribute;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

/**
 * This class can be used to archive and restore sanbox chassis objects -
 * only a single object.
 **/
public abstract class SanboxChassisArchiver implements ChassisEventListener
{
    /**
     * Longest wait for one chassis event, in milliseconds: 120000 ms is two minutes.
     */
    private static final long TIMEOUT = 120000L;

    /**
     * Event handed from receiveEvent to the thread blocked in waitForEvent. It is cleared to null
     * before each wait, so an event left over from an earlier step is never read as the new
     * result.
     */
    ChassisEvent eventReceived = null;
    /**
     * Event type the restore is blocked on, or -1 when none. receiveEvent stores only a matching
     * event and then resets this to -1, so a second event of the same type before the next wait is
     * ignored.
     */
    int eventWatingFor = -1;

    /**
     * ArchiverEventListener objects notified by fireEvent, in the order they were added.
     */
    Vector listeners = new Vector();

    /**
     * This is the default constructor.
     **/
    public SanboxChassisArchiver()
    {
    }

    /*************************************************************************************************************************/
    //	RESTORE SANBOX CHASSIS
    /*************************************************************************************************************************/
    /**
     * This method will restore a SANbox from the given object.
     **/
    public void restoreSwitch(SanboxChassis sc, XmlDocument doc) throws IOException
    {
        // Every failed step ORs 1 into this, so it stays 0 only if all steps report success. The
        // final result comes from this value, not from the last step's flag.
        int statusErrors = 0;
        int childNumber;
        boolean success;

        Fabric fabric;
        Symmetrix symmetrix;
        // Holds whichever of the fabric or symmetrix had its polling paused, so doneRestoring can
        // resume it. When both exist, the symmetrix assignment runs last and is the one kept.
        Thread    dActiveObjWindow=null;
        // Registered before any apply call so that receiveEvent sees the completion events.
        // doneRestoring removes it again on the exits below.
        sc.addChassisEventListener(this);

        // =============================================================
        //  STOP RECEIVING NOTIFICATIONS
        // =============================================================
        // get its fabric
        fabric = FabricList.getFabric(sc);
        if ( fabric != null ) {
            // Polling stays off until doneRestoring turns it back on.
            fabric.disablePolling();
            dActiveObjWindow = fabric;
        }

        // Get it's symmetrix
        symmetrix = SymmetrixList.getSymmetrix(sc);
        if ( symmetrix != null ) {
            symmetrix.disablePolling();
            dActiveObjWindow = symmetrix;
        }

        // Only a chassis discovered by IP address is restored. For any other chassis, polling is
        // resumed and RESTORE_COMPLETE is fired with false before the IOException is thrown.
        if ( sc.getDiscoveredByIpAddress() == true ) {
            setIgnoreNotifcations(sc,true);
        } else {
            doneRestoring(dActiveObjWindow,sc,false);
            throw new IOException("Can't restore in-band");
        }
        //	============================================================
        //	READ IN THE TAGS
        //	============================================================
        XmlTag sanboxTag = doc.getElement("Sanbox");
        // Each missing section aborts before anything is sent to the switch, undoing the setup
        // above through doneRestoring before throwing.
        if (sanboxTag == null) {
            doneRestoring(dActiveObjWindow,sc,false);
            throw new IOException("failed parsing <Sanbox> tag");
        }

        XmlTag portsTag=null;
        portsTag = sanboxTag.getElement("Ports");
        if (portsTag == null) {
            doneRestoring(dActiveObjWindow,sc,false);
            throw new IOException("failed parsing <Ports> tag");
        }

        XmlTag paramTag=null;
        paramTag = sanboxTag.getElement("Parameters");
        if (paramTag == null) {
            doneRestoring(dActiveObjWindow,sc,false);
            throw new IOException("failed parsing <Parameters> tag");
        }

        //	============================================================
        //	make sure we can restore to the selected chassis type
        //	============================================================
        int restoreType;
        try {
            // getData throws IOException for a missing or empty tag, and parseInt throws
            // NumberFormatException for non-numeric text. Both are caught and reported as the same
            // IOException.
            restoreType = Integer.parseInt(getData(paramTag, "ChassisType" ));
        } catch (Exception e) {
            doneRestoring(dActiveObjWindow,sc,false);
            throw new IOException("failed parsing <ChassisType> tag");
        }

        // The subclass decides which saved chassis types it accepts. A rejected type gets the same
        // message as a parse failure.
        if ( !canRestoreChassisType(restoreType) ) {
            doneRestoring(dActiveObjWindow,sc,false);
            throw new IOException("failed parsing <ChassisType> tag");
        }

        //  Make sure all messages are out of the send buffer
        childNumber = 0;

        sc.cancelEPortZoningLoad();
        // Waits in 1 second steps for pending switch traffic to drain. After about 30 seconds it
        // gives up and returns without an exception, having already re-enabled polling and fired
        // RESTORE_COMPLETE with false.
        while ( (sc.getComAgent().getMessagesInSendQueue() > 0) && (sc.getComAgent().getMessagesInResponseQueue() > 0) ) {
            synchronized(this) {
                try {
                    // wait() needs this object's monitor, which the synchronized block provides.
                    // An interrupt is ignored and the loop just checks the queues again.
                    wait(1000L);
                } catch (InterruptedException e) {
                }
            }
            // childNumber is reused here as the count of one-second waits. The loop ends as soon
            // as either queue is empty, and the restore gives up after the 31st wait, when
            // childNumber reaches 31.
            childNumber += 1;
            if ( childNumber > 30 ) {
                doneRestoring(dActiveObjWindow,sc,false);
                return;
            }
        }

        //	============================================================
        //	FORCE FOCUS TO SWITCH WHEN RESTORING
        //	============================================================
        sc.setFcAddress(0xfffffd);

        // Get the E_Port zoning database
        Zones eportZoning = sc.getEportZoningDb();

        // Fire event to indicate Zoning restore is beginning
        fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORING_ZONING, true));
        // restoreZoning parses the saved zones into the chassis's own E_Port zoning database
        // object and then applies it. An exception here still goes through doneRestoring, so
        // notifications and polling are restored before it is rethrown.
        try {
            success = restoreZoning(eportZoning, sc, sanboxTag);
        } catch (IOException | RuntimeException e) {
            doneRestoring(dActiveObjWindow,sc,false);
            throw e;
        }
        // The STATUS event carries the step's real result, while the start event before it always
        // carries true.
        fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORING_ZONING_STATUS, success));
        if ( !success ) {
            statusErrors = statusErrors|1;
        }


        // From here on, an IOException or RuntimeException from any step goes through
        // doneRestoring with false and is rethrown. Examples are NumberFormatException from a
        // malformed saved value and UnknownHostException from an address tag. A step that only
        // returns false lets the later steps still run.
        try {
            // Fire event to indicate Port restore is beginning
            fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORING_PORT_PARAMETERS, true));

            // restore ports
            success = restorePortParameters(sc, portsTag);
            fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORING_PORT_PARAMETERS_STATUS, success));
            if ( !success ) {
                statusErrors = statusErrors|1;
            }

            // Fire event to indicate Chassis restore is beginning
            fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORING_PARAMETERS, true));

            // restore chassis parameters (domain id, timeouts and port settings)
            success = restoreParameters(sc, paramTag, portsTag);
            if ( !success ) {
                statusErrors = statusErrors|1;
            }
            fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORING_PARAMETERS_STATUS, success));

            // Restore chassis type specific parameters
            success = restoreSwitchSpecificParameters(sc, sanboxTag);
            // The switch-specific step fires no start or status event of its own; only its result
            // feeds statusErrors.
            if ( !success ) {
                statusErrors = statusErrors|1;
            }

            success = true;
            fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORING_NETWORK_SETTINGS, success));
            // Network settings go last. restoreNetworkParameters waits for SNMP completion and
            // then for IP completion.
            success = restoreNetworkParameters(sc, paramTag);
            fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORING_NETWORK_SETTINGS_STATUS, success));
            if ( !success ) {
                statusErrors = statusErrors|1;
            }

            // restore succeeded only if no step failed
            success = (statusErrors==0);
        } catch (IOException | RuntimeException e) {
            doneRestoring(dActiveObjWindow,sc,false);
            throw e;
        }

        // On normal completion, notifications and polling resume, and RESTORE_COMPLETE carries
        // true only if statusErrors stayed 0.
        doneRestoring(dActiveObjWindow,sc,success);
    }

    /**
     * Every exit from restoreSwitch goes through here. It turns notifications back on, resumes
     * polling on the saved fabric or symmetrix, detaches this listener and fires RESTORE_COMPLETE with the
     * result.
     */
    private void doneRestoring(Object dActiveObjWindow, SanboxChassis sc, boolean success)
    {
        // Notifications are turned back on before polling resumes.
        setIgnoreNotifcations(sc,false);
        //	============================================================
        //	RESTART RECEIVING NOTIFICATIONS
        //	============================================================
        if ( dActiveObjWindow != null ) {
            // The saved object is typed as Object, so the instanceof checks choose which polling
            // to resume. Any other type is left alone.
            if ( dActiveObjWindow instanceof Fabric ) {
                Fabric fabric = (Fabric)dActiveObjWindow;
                if ( fabric != null ) {
                    fabric.enablePolling();
                }
            }
            if ( dActiveObjWindow instanceof Symmetrix ) {
                Symmetrix symmetrix = (Symmetrix)dActiveObjWindow;
                if ( symmetrix != null ) {
                    symmetrix.enablePolling();
                }
            }
        }

        // This archiver is detached from the chassis before listeners learn that the restore is
        // over.
        sc.removeChassisEventListener(this);
        fireEvent( new ArchiverEvent(this, ArchiverEvent.RESTORE_COMPLETE, success));
    }

    /**
     * Applies saved per-port settings to no more ports than both the file and the switch have.
     * upperBound is the smaller of the Ports number attribute and the switch port count: a 16-port
     * file on an 8-port switch gives 8. A non-numeric number attribute throws
     * NumberFormatException before applyPortInfo runs.
     */
    private boolean restorePortParameters(SanboxChassis sc, XmlTag portsTag) throws IOException
    {
        int upperBound = Integer.parseInt( (String) portsTag.getAttribute("number").getValue());
        if ( sc.getPortCount() < upperBound)
            upperBound = sc.getPortCount();

        return applyPortInfo(sc,portsTag,upperBound );
    }

    /**
     * Called with true once restoreSwitch has paused polling, and with false from doneRestoring at
     * the end.
     */
    public abstract void setIgnoreNotifcations(SanboxChassis sc, boolean ignore);

    /**
     * Runs after the chassis parameters and before the network settings. A false return marks the
     * restore as failed without stopping the later steps.
     */
    public abstract boolean restoreSwitchSpecificParameters(SanboxChassis sc, XmlTag sanboxTag) throws IOException;

    /**
     * upperBound never exceeds either the saved port count or the switch port count.
     */
    public abstract boolean applyPortInfo(SanboxChassis sc, XmlTag portsTag, int upperBound) throws IOException;

    /**
     * Receives the saved ChassisType value. Returning false makes restoreSwitch abort before any
     * traffic is sent to the switch.
     */
    public abstract boolean canRestoreChassisType(int chassisType);

    /**
     * The <code>restoreNetworkParameters</code> method restores the given objects network parameters.
     **/
    public boolean restoreNetworkParameters(SanboxChassis sc, XmlTag paramTag) throws IOException
    {
        // 	----- GET THE IP INFO TAGS
        IPInfo ipInfo = sc.getIpInfo();
        // InetAddress.getByName parses the textual address written by getChassisTag without a
        // lookup. A host name would be resolved, and an unresolvable one throws
        // UnknownHostException, which is an IOException. The values are set on the IPInfo object
        // returned by the chassis before applyNetworkParameters sends it.
        ipInfo.setIpAddress( InetAddress.getByName(getData(paramTag, "ipAddress")));
        ipInfo.setGateway( InetAddress.getByName(getData(paramTag, "ipGateway")));
        ipInfo.setArpTimeout(Integer.parseInt(getData(paramTag, "arpTimeout")));
        ipInfo.setNetMask(Integer.parseInt(getData(paramTag, "ipMask")));
        ipInfo.setBroadcast(Integer.parseInt(getData(paramTag, "ipBroadcast")));
        ipInfo.setIpBootProcess(Integer.parseInt(getData(paramTag, "bootMethod")));

        // 	----- GET THE SNMP TAGS
        SnmpInfo snmpInfo = sc.getSnmpInfo();
        // When the chassis has no SNMP info yet, a new object is filled from the file instead.
        if ( snmpInfo == null)
            snmpInfo = new SnmpInfo();

        // The Name tag is written from the chassis name by getChassisTag, so the restored SNMP
        // name is the saved chassis name.
        snmpInfo.setName( getData(paramTag, "Name"));
        snmpInfo.setContact( getData(paramTag, "snmpContact"));
        snmpInfo.setLocation( getData(paramTag, "snmpLocation"));
        // snmpAuthTrap was written with Long.toString and is read back as a long.
        snmpInfo.setDoAuthTrap( Long.parseLong(getData(paramTag, "snmpAuthTrap")));

        return applyNetworkParameters(sc, snmpInfo, ipInfo, paramTag);
    }

    /**
     * Sends the SNMP settings and waits up to TIMEOUT for SNMP_APPLY_COMPLETE, then sends the IP
     * settings and waits for IP_APPLY_COMPLETE. Because &= does not short-circuit, the IP step
     * runs even when the SNMP step failed. The result is true only if both events arrived and
     * reported success.
     */
    public boolean applyNetworkParameters(SanboxChassis sc, SnmpInfo snmpInfo, IPInfo ipInfo, XmlTag paramTag) throws IOException
    {
        boolean success = false;

        // The monitor is held from each apply call through its wait. A receiveEvent from another
        // thread therefore blocks until wait releases the monitor, by which time eventWatingFor is
        // set; wait also requires the monitor.
        synchronized(this) {
            // assign ip and snmp info
            sc.applySnmpInfo( snmpInfo );
            success = waitForEvent(ChassisEvent.SNMP_APPLY_COMPLETE);

            sc.applyIpInfo( ipInfo );
            success &= waitForEvent(ChassisEvent.IP_APPLY_COMPLETE);
        }
        return success;
    }

    /**
     * The <code>restoreParameters</code> method restores the chassis characteristics.
     **/
    private boolean restoreParameters(SanboxChassis sc,
                                      XmlTag paramTag,
                                      XmlTag portsTag) throws IOException
    {
        // The saved configured domain ID, chassis admin state and MFS timeout are parsed first.
        // The saved DomainId tag is not read here.
        int cpd = Integer.parseInt(getData(paramTag,"ConfiguredDomainId") );
        int st = Integer.parseInt(getData(paramTag, "AdminState" ));
        int mfs = Integer.parseInt(getData(paramTag, "MfsTimeout" ));
        int i;
        // Number of saved ports, from the same number attribute that archiveSwitch writes from the
        // switch port count.
        int count = Integer.parseInt( (String) portsTag.getAttribute("number").getValue());

        //	these arrays cover deviations in the port count
        // between the selected file and the current one
        int[] portState = new int[sc.getPortCount()];
        int[] portMfsEnable = new int[sc.getPortCount()];
        int[] portAlPaUserFlag = new int[sc.getPortCount()];
        int[] portType = new int[sc.getPortCount()];
        // Each array starts from the port's current settings and is overwritten from the file only
        // for ports below count. For example, an 8-port file on a 16-port switch leaves ports 8 to
        // 15 as they are. File ports beyond the switch's own count are never read.
        for ( i = 0 ; i < sc.getPortCount(); i++)
        {
            FCPort port = sc.getPort(i);
            portState[i] =		port.getAdminState();
            portMfsEnable[i] =	port.getMfsMode();
            portAlPaUserFlag[i] = port.getAlDisabled();
            portType[i] =		port.getPortStates().getConfigPortType();

            if ( i < count )
            {
                // Port tags are taken by position, so the i-th child of Ports is used for port i.
                // archiveSwitch writes them in getFirstPort and getNextPort order.
                XmlTag portXmlTag = (XmlTag) portsTag.getElementAt(i);
                if (portXmlTag == null)
                    throw new IOException("failed parsing <Port "+i+"> tag");

                // In the file, AdminState was written from the active admin state and PortType
                // from getPortType. The defaults above come from getAdminState and
                // getConfigPortType instead.
                portState[i] = Integer.parseInt( getData(portXmlTag, "AdminState" ));
                portMfsEnable[i] = Integer.parseInt( getData(portXmlTag, "MfsMode" ));
                portAlPaUserFlag[i] = Integer.parseInt( getData(portXmlTag, "ALDisabled" ));
                portType[i] = Integer.parseInt( getData(portXmlTag, "PortType" ));
            }
        }

        //  node timeout
        int ratov = Integer.parseInt( getData(paramTag, "Ratov" ));
        int rttov = Integer.parseInt( getData(paramTag, "Rttov" ));
        int edtov = Integer.parseInt( getData(paramTag, "Edtov" ));

        //  switch configuration
        if ( !applySwitchConfig(sc,
                                cpd,
                                sc.getStageType(),
                                st,
                                mfs,
                                portState,
                                portMfsEnable,
                                portAlPaUserFlag,
                                portType,
                                rttov,
                                ratov,
                                edtov,
                                portsTag,
                                paramTag) ) {
            // The stage value comes from the chassis, not from the file. A false return from
            // applySwitchConfig is the only way this method returns false; other failures throw.
            return false;
        }

        return true;
    }

    /**
     * Package-private, so only a subclass in this package can implement it. The raw Ports and
     * Parameters tags are passed along so an implementation can read extra fields.
     */
    abstract boolean applySwitchConfig(SanboxChassis sc,
                                       int configuredDomainId,
                                       int stage,
                                       int state,
                                       int mfsType,
                                       int[] portState,
                                       int[] mfsEnable,
                                       int[] alpaUserFlag,
                                       int[] portType,
                                       int rttov,
                                       int ratov,
                                       int edtov, 
                                       XmlTag portData,
                                       XmlTag paramData) throws IOException;

    /**
     * The <code>getData</code> method returns the data stored in the given tag.
     **/
    public String getData(XmlTag parentTag, String tagName) throws IOException
    {
        // Looks up only a direct child element of parentTag with this name.
        XmlTag tag = parentTag.getElement(tagName);
        if (tag == null)
            throw new IOException("failed parsing <"+tagName+"> tag");
		
        XmlText text=null;
        try {
            // The value is the tag's first child. If there is no child, or it is not an XmlText,
            // the exception from getElementAt or the cast is dropped and reported as the
            // IOException below. For example, <AdminState>1</AdminState> yields the string 1.
            text = (XmlText) tag.getElementAt(0);
        } catch ( Exception e ) {
        }
			
        if (text == null) {
            throw new IOException("failed parsing <"+tagName+"> tag");
        }

        return text.textString;
    }

    /**
     * The <code>waitForEvent</code> method waits for the given chassis event and reports whether it succeeded.
     **/
    boolean waitForEvent(int eventNum)
    {
        // Callers must hold this object's monitor, because waitAndCheckForCancel calls wait().
        // Both callers in this class do so inside a synchronized(this) block.
        boolean status;
        eventReceived = null;

        // Set after the caller's apply request and just before waiting. On timeout it keeps this
        // type until the next call overwrites it.
        eventWatingFor = eventNum;
        status = waitAndCheckForCancel();

        // It returns false on interrupt or timeout. It also returns false when a wakeup was not
        // caused by receiveEvent, because eventReceived is then still null.
        if ( status == false || eventReceived == null )
            return false;

        if ( eventReceived.isSuccessful() == false)
            return false;

        return true;
    }

    /**
     * The <code>receiveEvent</code> method received network events from the device.
     **/
    public void receiveEvent(ChassisEvent event)
    {
        // Runs on whatever thread the chassis delivers events on. Events of another type, or
        // events that arrive while nothing is awaited, are discarded.
        synchronized(this) {
            if ( eventWatingFor == event.getEventType() ) {
                eventWatingFor = -1;
                eventReceived = event;
                // Wakes the waiting restore thread, which then finds eventReceived set.
                notifyAll();
            }
        }
    }

    /**
     * The <code>restoreZoning</code> method restores the zoning parameters of the given object.
     **/
    private boolean restoreZoning(Zones zoningdb , SanboxChassis sc, XmlTag sanboxTag ) throws IOException
    {
        // --- Get xml tags
        XmlTag zoningTag = sanboxTag.getElement("Zoning");
        // The Zoning, ConfiguredZoning and ZoningConfiguration levels mirror what fillZoningTag
        // writes. Parameters is checked here too because the zoning config options are stored
        // there.
        if (zoningTag == null)
            throw new IOException("failed parsing <ConfiguredZoning> tag");

        XmlTag configTag = zoningTag.getElement("ConfiguredZoning");
        if (configTag == null)
            throw new IOException("failed parsing <ConfiguredZoning> tag");

        XmlTag zoningConfigTag = configTag.getElement("ZoningConfiguration");
        if (zoningConfigTag == null)
            throw new IOException("failed parsing <ConfiguredZoning> tag");

        // ---- Get the parameter tag data
        XmlTag paramTag = sanboxTag.getElement("Parameters");
        if ( paramTag == null )
            throw new IOException("failed parsing <Parameters> tag");

        // ---- Parse the zone config tag
        try {
            // A ZoningFileException from the saved zones makes this step return false instead of
            // throwing, so the remaining restore steps still run.
            ZoningFile.parseZoningConfigTag( zoningConfigTag, zoningdb);
        } catch ( ZoningFileException e) {
            return false;
        }

        // ---- apply zoning configuration
        synchronized(this) {
            // startTime is taken before applyEPortZoning, so the elapsed time below includes the
            // wait for APPLY_EPORT_ZONING_COMPLETE.
            long startTime = System.currentTimeMillis();
            
            sc.applyEPortZoning(zoningdb);
            if ( waitForEvent(ChassisEvent.APPLY_EPORT_ZONING_COMPLETE) == false) {
                return false;
            }

            //	---- Wait extra time for a SW2, refreshing its version while waiting
            if (sc instanceof Sanbox2) {
                // For a Sanbox2, the extra wait is half the time the zoning apply took, spent in
                // 5-second sleeps with updateVersion after each. An apply of 23000 ms gives 11500,
                // so the loop runs three times (11500, 6500, 1500) for 15 seconds. Thread.sleep
                // keeps this object's monitor, so receiveEvent calls from other threads block
                // meanwhile.
                long timeToUpdate = (System.currentTimeMillis() - startTime);
                timeToUpdate = timeToUpdate / 2;
                while ( timeToUpdate > 0) {
                    try {
                        Thread.sleep(5000);
                    } catch ( Exception e) {
                    }
                    sc.updateVersion();
                    timeToUpdate -= 5000;
                }
            }
            

            // ---- apply zoning configuration
            ZoningConfig zoningConfig = sc.getZoningConfig();

            //		---- set the autosave option
            zoningConfig.setAutoSave(getData(paramTag, "zoningConfigAutoSave").equals("True"));

            //	---- Set zoning config default visibility
            String sourceVisString = getData( paramTag, "zoningConfigDefaultVisibility" );
            int sourceVisibility = 0;
            // Visibility is 1 only for the exact text None and 0 otherwise. Merge mode below is 0
            // only for SW2 standard and 1 otherwise. Both compare against the strings
            // getChassisTag writes from getDefaultVisibilityString and getMergeModeLongString.
            if ( sourceVisString.equals("None") )
                sourceVisibility = 1;
            zoningConfig.setDefaultVisibility(sourceVisibility);
            //	---- Set zoning config merge mode
            String mergeMode = getData(paramTag, "zoningConfigMergeMode");
            int sourceMergeMode = 1;
            if ( mergeMode.equals("SW2 standard") )
                sourceMergeMode = 0;
            zoningConfig.setMergeMode(sourceMergeMode);

            // Apply zoning config
            sc.applyZoningConfig( zoningConfig );
            // The zoning config is applied only after the E_Port zoning itself succeeded. A
            // failure of either wait ends this step with false.
            if ( waitForEvent(ChassisEvent.APPLY_EPORT_ZONING_CONFIG_COMPLETE) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * The <code>waitAndCheckForCancel</code> method is an overridable method used to wait for
     * responses.
     **/
    public boolean waitAndCheckForCancel()
    {
        // end marks the moment the full TIMEOUT would run out. A true result only means the wait
        // ended earlier, by a notify or a spurious wakeup, so callers still check eventReceived.
        // An interrupt returns false. It must be called while holding this object's monitor, as
        // wait() requires.
        long end = System.currentTimeMillis() + TIMEOUT;
        try {
            wait(TIMEOUT);
        } catch (InterruptedException e) {
            return false;
        }
        if ( System.currentTimeMillis() > end )
            return false;
        else
            return true;
    }

    /*************************************************************************************************************************/
    //	ARCHIVE SANBOX CHASSIS
    /*************************************************************************************************************************/
    /**
     * The <code>archiveSwitch</code> method archives the switch data to the given XmlDocument.
     **/
    public void archiveSwitch(SanboxChassis sc, XmlDocument xmlDoc)
    {
        // add tag to store sanbox stuff in
        XmlTag sanboxTag = new XmlTag("Sanbox");

        // add chassis tag to sanbox tag
        sanboxTag.add( getChassisTag(sc) );

        // Fire event to indicate name tag is done
        fireEvent(new ArchiverEvent(this, ArchiverEvent.ARCHIVE_PARAMETERS_COMPLETE, true));

        // add Name Server tag to sanbox tag
        sanboxTag.add( getNameServerTag(sc) );
        fireEvent(new ArchiverEvent(this, ArchiverEvent.ARCHIVE_NAME_SERVER_COMPLETE, true));

        // --- add the port tags to the Xml tree
        XmlTag portsTag = new XmlTag("Ports");
        // The number attribute records the switch port count. Restore uses it to clamp the ports
        // it applies and to decide how many Port children to read.
        portsTag.addAttribute( new XmlAttribute("number", new Integer(sc.getPortCount())));
        // Ports are visited from getFirstPort through getNextPort until null. This order becomes
        // the positional order that restoreParameters relies on.
        for ( FCPort currPort = sc.getFirstPort(); currPort != null; currPort = sc.getNextPort(currPort) ) {
            portsTag.add( getPortConfigTag(sc, currPort) );
        }
        sanboxTag.add( portsTag);
        // Archive progress events fire in the order parameters, name server, ports, stats, zoning,
        // one after each section is added.
        fireEvent(new ArchiverEvent(this, ArchiverEvent.ARCHIVE_PORTS_COMPLETE, true));

        // --- add stats tag
        FCStatistics stats = sc.getStats();
        // Chassis stats are optional and skipped when null, but ARCHIVE_STATS_COMPLETE still
        // fires.
        if ( stats != null ) {
            sanboxTag.add( getStatsTag(stats) );
        }
        fireEvent(new ArchiverEvent(this, ArchiverEvent.ARCHIVE_STATS_COMPLETE, true));

        // fill in zoning information tag
        sanboxTag.add( fillZoningTag(sc) );
        // The Sanbox tag is added to xmlDoc only after all sections are built. An exception from
        // getChassisTag or another builder therefore leaves xmlDoc without a partial Sanbox tag,
        // though earlier progress events may already have fired.
        fireEvent(new ArchiverEvent(this, ArchiverEvent.ARCHIVE_ZONING_COMPLETE, true));

        //  add the sanboxTag to the xml document
        xmlDoc.add(sanboxTag);
    }


    /**
     * The <code>getChassisTag</code> creates a tag containing the name, status, wwn, etc information.
     **/
    public XmlTag getChassisTag(SanboxChassis sc)
    {
        // Numbers are written through Integer.toString so restore can parse them back with
        // parseInt. The restore code in this class does not read ChassisTypeName, DomainId,
        // islSecurity, Wwn, Status, Vendor, the version tags, MACAddress, NumberOfPorts,
        // Temperature, or the fan and power tags.
        XmlTag chassisTag = new XmlTag("Parameters");

        chassisTag.add( new XmlTag("Name", sc.getChassisName()) );
        chassisTag.add( new XmlTag("ChassisTypeName", sc.getChassisTypeString()) );
        chassisTag.add( new XmlTag("ChassisType", Integer.toString(sc.getChassisType())) );
        chassisTag.add( new XmlTag("AdminState", Integer.toString(sc.getAdminMode())) );
        chassisTag.add( new XmlTag("DomainId", Integer.toString(sc.getDomainId())) );
        chassisTag.add( new XmlTag("ConfiguredDomainId", Integer.toString(sc.getConfiguredDomainId())) );
        chassisTag.add( new XmlTag("Ratov", Integer.toString(sc.getRaTimeout())) );
        chassisTag.add( new XmlTag("Rttov", Integer.toString(sc.getRtTimeout())) );
        chassisTag.add( new XmlTag("Edtov", Integer.toString(sc.getEdTimeout()) ));
        chassisTag.add( new XmlTag("islSecurity", Integer.toString(sc.getEPortSecurity())) );
        chassisTag.add( new XmlTag("Wwn", sc.getWWName().toString()) );
        chassisTag.add( new XmlTag("Status", FabricUtilities.removeHtml(sc.getReasonForStatus()))
                        );
        chassisTag.add( new XmlTag("Vendor", sc.getWWName().getCompanyName()) );
        chassisTag.add( new XmlTag("FlashVersion", sc.getFlashVersionString()) );
        chassisTag.add( new XmlTag("PromFlasherVersion", sc.getSwPromVersionString()) );
        chassisTag.add( new XmlTag("MACAddress", sc.delimitMacAddress()) );
        chassisTag.add( new XmlTag("NumberOfPorts", Integer.toString(sc.getPortCount())) );
        chassisTag.add( new XmlTag("MfsTimeout", Integer.toString(sc.getMfsTimeout())) );
        chassisTag.add( new XmlTag("Temperature", Integer.toString(sc.getTemperature())) );

        // One tag per fan and per power supply, numbered from 0; two fans give FanStatus0 and
        // FanStatus1.
        for (int i = 0; i < sc.getFanCount(); i++) {
            chassisTag.add( new XmlTag("FanStatus"+i, Integer.toString(sc.getFanStatus(i))) );
        }

        for (int i = 0; i < sc.getPowerSupplyCount(); i++) {
            chassisTag.add( new XmlTag("PowerStatus"+i, Integer.toString(sc.getPowerSupplyStatus(i))) );
        }

        // ---- GET THE IP INFO
        IPInfo ipInfo = sc.getIpInfo();
        // A chassis without IP info, SNMP info or zoning config cannot be archived.
        // IllegalArgumentException is thrown here, and archiveSwitch does not catch it.
        if ( ipInfo == null )
            throw new IllegalArgumentException();

        // Addresses are stored as the textual form from getHostAddress, which
        // InetAddress.getByName parses back on restore.
        chassisTag.add( new XmlTag("ipAddress", ipInfo.getIpAddress().getHostAddress()) );
        chassisTag.add( new XmlTag("ipMask", Integer.toString(ipInfo.getNetMask())) );
        chassisTag.add( new XmlTag("ipGateway", ipInfo.getGateway().getHostAddress()) );
        chassisTag.add( new XmlTag("bootMethod", Integer.toString(ipInfo.getIpBootProcess())) );
        chassisTag.add( new XmlTag("arpTimeout", Integer.toString(ipInfo.getArpTimeout())) );
        chassisTag.add( new XmlTag("ipBroadcast", Integer.toString(ipInfo.getBroadcast())) );

        // ---- GET THE SNMP INFO
        SnmpInfo snmpInfo = sc.getSnmpInfo();
        if ( snmpInfo == null )
            throw new IllegalArgumentException();

        chassisTag.add( new XmlTag("snmpContact", snmpInfo.getContact()) );
        chassisTag.add( new XmlTag("snmpLocation", snmpInfo.getLocation()) );
        chassisTag.add( new XmlTag("snmpAuthTrap", Long.toString(snmpInfo.getDoAuthTrap())) );

        // ---- GET ZONING CONFIG
        ZoningConfig zoningConfig = sc.getZoningConfig();
        if ( zoningConfig == null )
            throw new IllegalArgumentException();

        //	---- Get autosave tag and convert to string
        {
            // Stored as True or False, the exact strings restoreZoning compares against.
            String configValueString = "False";
            if ( zoningConfig.getAutoSave() )
                configValueString = "True";
            chassisTag.add( new XmlTag("zoningConfigAutoSave", configValueString ));
        }
        //	---- Get default visibility tag and convert to string
        {
            chassisTag.add( new XmlTag("zoningConfigDefaultVisibility", 
                                       zoningConfig.getDefaultVisibilityString() ));
        }
        //	---- Get merge mode tag and convert to string
        {
            chassisTag.add( new XmlTag("zoningConfigMergeMode", 
                                       zoningConfig.getMergeModeLongString() ));
        }
        return chassisTag;
    }

    /**
     * The <code>getPortConfigTag</code> creates a tag containing the port status, management status, wwn, etc information.
     **/
    public XmlTag getPortConfigTag(SanboxChassis sc, FCPort currPort)
    {
        // Restore reads only AdminState, ALDisabled, PortType and MfsMode from each port. Number,
        // the other state tags and Stats are not read back by this class.
        XmlTag portTag = new XmlTag("Port");

        PortStates portState = currPort.getPortStates();
        if ( portState == null )
            throw new IllegalArgumentException();

        portTag.add( new XmlTag("Number", Integer.toString(currPort.getPortNumber())) );
        // Written from the active admin state, the same value that ActiveAdminState records below.
        portTag.add( new XmlTag("AdminState", Integer.toString(portState.getActiveAdminState())) );
        portTag.add( new XmlTag("ALDisabled", Integer.toString(currPort.getAlDisabled())) );
        portTag.add( new XmlTag("EportConnState", Integer.toString(currPort.getEPortConnState())) );
        portTag.add( new XmlTag("PortType", Integer.toString(portState.getPortType())) );
        portTag.add( new XmlTag("ActiveAdminState", Integer.toString(portState.getActiveAdminState())) );
        portTag.add( new XmlTag("OperationalAdminState", Integer.toString(portState.getOperationalAdminState())) );
        portTag.add( new XmlTag("LoggedIn", Integer.toString(portState.getLoggedIn())) );
        portTag.add( new XmlTag("MfsMode", Integer.toString(portState.getMfsMode())) );

        // Each port carries its own Stats child, built by getStatsTag.
        portTag.add( getStatsTag(currPort.getStats()) );

        return portTag;
    }

    /**
     * The <code>getStatsTag</code> creates a tag containing the statistics information.
     **/
    public XmlTag getStatsTag(FCStatistics stats)
    {
        XmlTag statsTag = new XmlTag("Stats");

        // The Number attribute equals the count of stat children that follow, one per statistic
        // index starting at 0.
        statsTag.addAttribute( new XmlAttribute("Number", new Integer(stats.getNumberOfStatistics())) );
        statsTag.addAttribute( new XmlAttribute("TimeStamp", stats.getTimeStamp().toString()) );
        statsTag.addAttribute( new XmlAttribute("BaseTimeStamp", stats.getBaseTimeStamp().toString()) );
        statsTag.addAttribute( new XmlAttribute("SecondToLastTimeStamp", stats.getSecondToLastTimeStamp().toString()));
        for (int i = 0; i < stats.getNumberOfStatistics(); i++) {
            XmlTag statTag = new XmlTag("stat");
            statTag.add( new XmlTag("Name", stats.getStatisticsName(i)));
            // Value and Delta are written as longs and Rate as a double, each through its own
            // toString.
            statTag.add( new XmlTag("Value", Long.toString(stats.getStatisticValue(i))));
            statTag.add( new XmlTag("Rate", Double.toString(stats.getStatisticRate(i))));
            statTag.add( new XmlTag("Delta", Long.toString(stats.getStatisticDelta(i)) ));

            statsTag.add( statTag );
        }

        return statsTag;
    }

    /**
     * The <code>getNameServerTag</code> data in name server.
     **/
    public XmlTag getNameServerTag(SanboxChassis sc)
    {
        XmlTag nameServerTag = new XmlTag("NameServer");

        // One Node per attached node, walked from getFirstNode through getNextNode until null.
        // With no nodes, the NameServer tag is empty.
        for (FCNode currNode = sc.getFirstNode(); currNode != null; currNode = sc.getNextNode(currNode) ) {
            XmlTag nsNameTag = new XmlTag("Node");
            // Written in hexadecimal with no prefix and no leading zeros, so 0x010200 becomes
            // 10200.
            nsNameTag.add( new XmlTag("FcAddress", Integer.toHexString(currNode.getFcAddress())) );

            nsNameTag.add( new XmlTag("NodeWwn", currNode.getNodeWWName().toString()));
            nsNameTag.add( new XmlTag("PortWwn", currNode.getPortWWName().toString()));
            nsNameTag.add( new XmlTag("Fc4Descriptors" , currNode.getFC4Descriptors()));
            nsNameTag.add( new XmlTag("Fc4Types" , currNode.getFc4TypesText()));

            nameServerTag.add(nsNameTag);
        }
        return nameServerTag;
    }

    /**
     * The <code>fillZoningTag</code> archives the data associated with the e-port zoning.
     **/
    public XmlTag fillZoningTag(SanboxChassis sc)
    {
        XmlTag zoningTag = new XmlTag("Zoning");

        // ---- Add the configured zoning tag data - EPort
        XmlTag eportZoneTag = new XmlTag("ConfiguredZoning");
        // Holds the tag produced by ZoningFile.getZoningConfigTag. restoreZoning looks for it as
        // ZoningConfiguration under ConfiguredZoning and parses it with
        // ZoningFile.parseZoningConfigTag.
        eportZoneTag.add( ZoningFile.getZoningConfigTag(sc.getEportZoningDb()));
        zoningTag.add(eportZoneTag);
        return zoningTag;
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener( ArchiverEventListener aListener )
    {
        if ( listeners.contains(aListener) )
            listeners.remove(aListener);
    }

    /**
     * A listener that is already present is not added again, so it receives each event once.
     */
    public void addListener( ArchiverEventListener aListener )
    {
        if ( listeners.contains(aListener) == false )
            listeners.add(aListener);
    }

    /**
     * Listeners are called one at a time on the calling thread. A slow listener therefore delays
     * the archive or restore step that fired the event.
     */
    protected void fireEvent( ArchiverEvent event )
    {
        int i;
        if ( listeners == null )
            listeners = new Vector();

        // Iterates by index over the live Vector, re-reading its size on each pass. A listener
        // appended during delivery is therefore also called for this event.
        for ( i = 0; i < listeners.size(); i++ ) {
            ((ArchiverEventListener)(listeners.elementAt(i))).receiveEvent(event);
        }
    }
}
