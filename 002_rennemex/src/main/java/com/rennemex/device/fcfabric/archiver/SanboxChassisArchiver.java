/*
 * Saves the state of a switch chassis to an XML document and writes such a document back to the
 * switch. archiveSwitch collects chassis parameters, name-server nodes, per-port config and
 * statistics, and configured zoning under a Sanbox root. restoreSwitch reads the Parameters, Ports
 * and Zoning elements back and applies them in sections, with subclasses supplying model-specific
 * steps through abstract hooks. Each apply to the switch is paired with waitForEvent, which blocks
 * on this object's monitor until receiveEvent sees the matching chassis event or the timeout
 * passes; the two share eventReceived and eventWatingFor. Registered ArchiverEventListeners get a
 * progress event around each section, and restoreSwitch routes its failure and success paths
 * through doneRestoring to undo the restore-time setup.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.device.fcfabric.zoning.ZoningFile;
import com.rennemex.device.fcfabric.zoning.ZoningFileException;
import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Acts as the chassis event listener only while restoreSwitch is running, so replies to each apply
 * call reach receiveEvent; the abstract methods carry the steps that differ between switch models.
 */
public abstract class SanboxChassisArchiver implements ChassisEventListener {
    /**
     * Event that matched eventWatingFor, written by receiveEvent and cleared by waitForEvent
     * before each wait; null after a wait means no reply arrived.
     */
    ChassisEvent eventReceived = null;

    /**
     * Event type currently awaited, -1 when none; receiveEvent resets it on a match so later
     * events of the same type are ignored.
     */
    int eventWatingFor = -1;

    /**
     * Longest single wait for a chassis reply: 120 * 1000 ms, i.e. 120 seconds.
     */
    private static final long TIMEOUT = (120 * 1000);

    /**
     * ArchiverEventListeners that are notified by fireEvent; addListener keeps it free of
     * duplicates.
     */
    Vector listeners = new Vector();

    /**
     * 
     * @param sc -
     *            a handle to the switch
     * @param xmlDoc -
     *            an xml chassis parameters file
     * @throws IOException
     *             throws IOException if the restore fails
     */
    public void restoreSwitch(SanboxChassis sc, Document xmlDoc) throws IOException {
        // Restores everything: IP address, domain id, ports, network, parameters and zoning.
        restoreSwitch(sc, xmlDoc, true, true, true, true, true, true);
    }

    /**
     * Restore the switch from a previous archive. restore switch scenarios:<ul>
     * <li>set all zoning</o> <li>set all zoning from saved config.</o> <li>set
     * all parameters.</o> <li>set all network config.</o>
     * <li>set specified network parameters</o> <li>set specified port params.</o> <ul>
     * 
     * @param sc
     *            The rennemex chassis
     * @param xmlDoc
     *            the document containing the archived settings
     * @param setIp
     *            should it restore the ip address
     * @param setDomainId
     *            should it restore the configured domain id
     * @param setPorts
     *            should it restore the ports
     * @param setNetwork
     *            should it restore the chassis network config
     * @param setParams
     *            should it restore the chassis parameters
     * @param setZone
     *            should it restore the chassis zoning
     * @throws IOException
     *             Thrown if there is a failure restoring the switch
     */
    public void restoreSwitch(SanboxChassis sc, Document xmlDoc, boolean setIp, boolean setDomainId,
            boolean setPorts, boolean setNetwork, boolean setParams, boolean setZone) throws IOException {

        // Combined with each section's result using non-short-circuit &, so a failed section turns
        // this false but the later sections still run; it becomes the flag of the final completion
        // event.
        boolean returnValue = true; // varible used to indicate whether the
        // routine received an error

        sc.addChassisEventListener(this);
        // Polling of the fabric that holds the chassis is stopped for the restore and restarted in
        // doneRestoring, which receives null here when the chassis is not in any fabric.
        Fabric fabric = null;
        Fabric listAddr = FabricList.getFabric(sc);
        if (listAddr != null) {
            listAddr.disablePolling();
            fabric = listAddr;
        }
        // Restore is only allowed for a chassis discovered by IP address; otherwise the setup is
        // undone and an IOException is thrown before anything is sent.
        if (!sc.getDiscoveredByIpAddress()) {
            doneRestoring(fabric, sc, false);
            throw new IOException("Can't restore in-band");
        }

        // Notifications are suppressed for the whole restore; doneRestoring turns them back on.
        setIgnoreNotifcations(sc, true);

        Element docElement = xmlDoc.getDocumentElement();

        // The root element is taken to be the Sanbox element written by archiveSwitch; Ports and
        // Parameters are looked up beneath it.
        Element sanboxElement = xmlDoc.getDocumentElement();
        if (sanboxElement == null) {
            doneRestoring(fabric, sc, false);
            throw new IOException("failed parsing <Sanbox> tag");
        }
        Element portsTag = DeviceUtilities.getSubElement(sanboxElement, "Ports");
        if (portsTag == null) {
            doneRestoring(fabric, sc, false);
            throw new IOException("failed parsing <Ports> tag");
        }

        Element parametersTag = DeviceUtilities.getSubElement(sanboxElement, "Parameters");
        if (parametersTag == null) {
            doneRestoring(fabric, sc, false);
            throw new IOException("failed parsing <Parameters> tag");
        }
        // A missing or non-numeric ChassisType must still release the listener, notifications and
        // polling, so both IOException and RuntimeException go through doneRestoring before being
        // rethrown.
        int chassisType;
        try {
            chassisType = Integer.parseInt(DeviceUtilities.getData(parametersTag, "ChassisType"));
        } catch (IOException ioe) {
            doneRestoring(fabric, sc, false);
            throw ioe;
        } catch (RuntimeException re) {
            doneRestoring(fabric, sc, false);
            throw re;
        }
        // By default only an archive from the same chassis type is accepted; subclasses can widen
        // this by overriding canRestoreChassisType.
        if (!canRestoreChassisType(sc, chassisType)) {
            doneRestoring(fabric, sc, false);
            throw new IOException("Archive file is for a different chassis type.");
        }
        // Waits in 1-second steps while both the send and response queues report pending messages;
        // after 30 steps (about 30 seconds) the restore ends through doneRestoring with a false
        // result and returns without an exception.
        int numTries = 0;
        sc.cancelEPortZoningLoad();
        while ((sc.getComAgent().getMessagesInSendQueue() > 0)
                && (sc.getComAgent().getMessagesInResponseQueue() > 0)) {
            synchronized (this) {
                try {
                    wait(1000);
                } catch (InterruptedException ie) {
                }
            }
            if (++numTries > 30) { // about 30 secs
                doneRestoring(fabric, sc, false);
                return;
            }
        }

        // Locks the chassis onto a fixed fibre channel address for the restore; doneRestoring
        // unlocks it.
        sc.setFcAddressAndLock(16777213);

        // The switch's E-port zoning database is filled from the archive by restoreZoning and then
        // applied.
        Zones zones = sc.getEportZoningDb();

        try {

            // Sections run in a fixed order: zoning, ports, parameters, then network; each fires a
            // start event with true and an end event carrying its ErrorType, where null means
            // success.
            if (setZone) {
                // switch to add zoning
                fireEvent(new ArchiverEvent(this, 9504, true));
                ErrorType zoneResult = restoreZoning(zones, sc, sanboxElement);
                fireEvent(new ArchiverEvent(this, 9505, zoneResult));
                returnValue = returnValue & (zoneResult == null);
            }

            if (setPorts) {
                // switch to add ports
                fireEvent(new ArchiverEvent(this, 9500, true));
                ErrorType portResult = restorePortParameters(sc, portsTag);
                fireEvent(new ArchiverEvent(this, 9501, portResult));
                returnValue = returnValue & (portResult == null);
            }

            if (setParams) {
                // switch to add parameters
                fireEvent(new ArchiverEvent(this, 9502, true));
                ErrorType swResult = restoreParameters(sc, parametersTag, portsTag, setDomainId);
                fireEvent(new ArchiverEvent(this, 9503, swResult));
                returnValue = returnValue & (swResult == null);

                // The subclass hook gets the whole Sanbox element and fires no progress events of
                // its own; its failure only affects the final result.
                swResult = restoreSwitchSpecificParameters(sc, sanboxElement);
                returnValue = returnValue & (swResult == null);
            }

            if (setNetwork) {
                // switch to add address
                fireEvent(new ArchiverEvent(this, 9507, true));
                ErrorType networkResult = restoreNetworkParameters(sc, parametersTag, setIp);
                fireEvent(new ArchiverEvent(this, 9508, networkResult));
                returnValue = returnValue & (networkResult == null);
            }

        } catch (IOException ioe) {
            doneRestoring(fabric, sc, false);
            throw ioe;
        } catch (RuntimeException re) {
            doneRestoring(fabric, sc, false);
            throw re;
        }

        // Normal completion: the final event carries true only if every section that ran returned
        // null.
        doneRestoring(fabric, sc, returnValue);

    }

    /**
     * Reverses the restore setup in order: unlocks the FC address, re-enables notifications,
     * refreshes the chassis with updateAll, restarts fabric polling, detaches this listener, and
     * fires the completion event with the overall result.
     */
    private void doneRestoring(Object listAddr, SanboxChassis sc, boolean returnValue) {

        sc.unlockAddress(); // restore and unlock old fibre channel address

        setIgnoreNotifcations(sc, false);
        sc.updateAll();

        if (listAddr != null && listAddr instanceof Fabric) {
            Fabric fabric = (Fabric) listAddr;
            if (fabric != null) {
                fabric.enablePolling();

            }
        }
        sc.removeChassisEventListener(this);
        fireEvent(new ArchiverEvent(this, 9506, returnValue));
    }

    /**
     * Clamps the archived port count to the switch's port count, e.g. an archive of 24 ports on a
     * 16-port switch applies 16, while 8 archived ports on a 16-port switch applies 8; a
     * non-numeric number attribute throws NumberFormatException.
     */
    private ErrorType restorePortParameters(SanboxChassis sc, Element portTag) throws IOException {
        // apply no more ports than the switch has
        int portCount = Integer.parseInt(portTag.getAttribute("number"));
        if (sc.getPortCount() < portCount) {
            portCount = sc.getPortCount();
        }
        return applyPortInfo(sc, portTag, portCount);
    }

    /**
     * Subclass hook to turn chassis notifications off at the start of a restore and back on in
     * doneRestoring.
     */
    public abstract void setIgnoreNotifcations(SanboxChassis sc, boolean ignore);

    /**
     * Subclass hook for settings specific to a switch model; called with the Sanbox root element
     * after the common parameters, and a null return means success.
     */
    public abstract ErrorType restoreSwitchSpecificParameters(SanboxChassis sc, Element parameterTag)
            throws IOException;

    /**
     * Subclass hook that writes the first portCount archived ports to the switch; null means
     * success.
     */
    public abstract ErrorType applyPortInfo(SanboxChassis sc, Element portTag, int portCount) throws IOException;

    /**
     * Default check used by restoreSwitch: the archived ChassisType must equal the live chassis
     * type.
     */
    public boolean canRestoreChassisType(SanboxChassis sc, int chassisType) {
        return sc.getChassisType() == chassisType;
    }

    /**
     * Builds IP and SNMP settings from the Parameters element on top of the switch's current ones
     * and hands them to applyNetworkParameters; InetAddress.getByName may throw
     * UnknownHostException, an IOException, for a bad address string.
     */
    public ErrorType restoreNetworkParameters(SanboxChassis sc, Element parametersTag, boolean setIp)
            throws IOException {
        // process the network params
        IPInfo ip = sc.getIpInfo();

        // Read even when setIp is false, though only used when the address is to be restored.
        String ipAddress = DeviceUtilities.getData(parametersTag, "ipAddress");

        if (setIp) {
            ip.setIpAddress(InetAddress.getByName(ipAddress));
        }

        ip.setGateway(InetAddress.getByName(DeviceUtilities.getData(parametersTag, "ipGateway")));
        ip.setArpTimeout(Integer.parseInt(DeviceUtilities.getData(parametersTag, "arpTimeout")));
        ip.setNetMask(Integer.parseInt(DeviceUtilities.getData(parametersTag, "ipMask")));
        ip.setBroadcast(Integer.parseInt(DeviceUtilities.getData(parametersTag, "ipBroadcast")));
        ip.setIpBootProcess(Integer.parseInt(DeviceUtilities.getData(parametersTag, "bootMethod")));

        // When the switch has no SNMP info yet, a fresh SnmpInfo is filled from the archive
        // instead.
        SnmpInfo snmpInfo = sc.getSnmpInfo();
        if (snmpInfo == null) {
            snmpInfo = new SnmpInfo();
        }

        snmpInfo.setName(DeviceUtilities.getData(parametersTag, "Name"));
        snmpInfo.setContact(DeviceUtilities.getData(parametersTag, "snmpContact"));
        snmpInfo.setLocation(DeviceUtilities.getData(parametersTag, "snmpLocation"));
        snmpInfo.setDoAuthTrap(Long.parseLong(DeviceUtilities.getData(parametersTag, "snmpAuthTrap")));

        // The snmpProxyEnable tag may be missing from the archive.
        String snmpEnable = null;
        // Any failure reading the optional tag is treated as absent, which leaves the current
        // proxy setting untouched.
        try {
            snmpEnable = DeviceUtilities.getData(parametersTag, "snmpProxyEnable");
        } catch (Exception e) {
            snmpEnable = null;
        }

        if (snmpEnable != null) {
            boolean snmpProxyEnable = false;
            // Only the exact text True enables the proxy; any other value present disables it.
            if (snmpEnable.equals("True")) {
                snmpProxyEnable = true;
            }
            snmpInfo.setProxyEnabled(snmpProxyEnable);
        }

        return applyNetworkParameters(sc, snmpInfo, ip, parametersTag);
    }

    /**
     * Applies SNMP then IP settings, waiting for the reply to each; the SNMP error wins if both
     * fail, e.g. SNMP null and IP timed out returns the timeout error, while an SNMP error returns
     * that error even though the IP settings are still applied.
     */
    public ErrorType applyNetworkParameters(SanboxChassis sc, SnmpInfo snmpInfo, IPInfo ip, Element parametersTag)
            throws IOException {
        ErrorType result = null;

        // Holding the monitor across each apply call and its wait means a reply delivered by
        // another thread through receiveEvent blocks until wait releases the monitor, after
        // eventWatingFor has been set.
        synchronized (this) {

            sc.applySnmpInfo(snmpInfo);
            result = waitForEvent(214);

            sc.applyIpInfo(ip);
            ErrorType retValue2 = waitForEvent(202);

            if (result == null) {
                result = retValue2;
            }
        }
        return result;
    }

    /**
     * Collects the switch-wide and per-port settings from the archive and passes them to the
     * subclass's applySwitchConfig; the stage type is taken from the live switch, not the archive.
     */
    private ErrorType restoreParameters(SanboxChassis sc, Element parametersTag, Element portTag,
            boolean restoreDomainId) throws IOException {
        // process the switch params
        Node moreNodes;

        // Read even when the domain id is kept, so restoreDomainId false still uses the switch's
        // configured domain id.
        String configuredDomainId = DeviceUtilities.getData(parametersTag, "ConfiguredDomainId");
        int domainId = 0;
        if (restoreDomainId) {
            domainId = Integer.parseInt(configuredDomainId);
        } else {
            domainId = sc.getConfiguredDomainId(); // don't change it
            // domain id
        }
        // A missing or unparsable DomainIdLock falls back to 1.
        int domainLock = 0;
        try {
            domainLock = Integer.parseInt(DeviceUtilities.getData(parametersTag, "DomainIdLock"));
        } catch (Exception ignore) {
            domainLock = 1;
        }
        int adminState = Integer.parseInt(DeviceUtilities.getData(parametersTag, "AdminState"));
        int mfsTimeout = Integer.parseInt(DeviceUtilities.getData(parametersTag, "MfsTimeout"));
        int fScaConfigSize = Integer.parseInt(portTag.getAttribute("number"));

        // Per-port arrays are sized to the switch, not the archive; entries for switch ports
        // without a matching archived Port stay 0.
        int archivedAdminState[] = new int[sc.getPortCount()];
        int mfsMode[] = new int[sc.getPortCount()];
        int alDisabled[] = new int[sc.getPortCount()];
        int portType[] = new int[sc.getPortCount()];

        int currentPortNumber = 0;
        moreNodes = portTag.getFirstChild();
        FCPort port = sc.getFirstPort();
        // Pairs Port child elements in document order with switch ports in
        // getFirstPort/getNextPort order and stops when either runs out, so extra archived ports
        // are ignored; other child nodes such as whitespace text are skipped without consuming a
        // switch port.
        while (moreNodes != null && port != null) {
            if (moreNodes.getNodeName().equals("Port")) {
                Element portElement = (Element) moreNodes;

                // Current port values are loaded first and then replaced by the archived values; a
                // parse failure below throws instead of keeping them.
                archivedAdminState[currentPortNumber] = port.getAdminState();
                mfsMode[currentPortNumber] = port.getMfsMode();
                alDisabled[currentPortNumber] = port.getAlDisabled();
                portType[currentPortNumber] = port.getPortStates().getConfigPortType();

                archivedAdminState[currentPortNumber] = Integer.parseInt(DeviceUtilities.getData(portElement,
                        "AdminState"));
                mfsMode[currentPortNumber] = Integer.parseInt(DeviceUtilities.getData(portElement, "MfsMode"));
                alDisabled[currentPortNumber] = Integer.parseInt(DeviceUtilities.getData(portElement, "ALDisabled"));
                portType[currentPortNumber] = Integer.parseInt(DeviceUtilities.getData(portElement, "PortType"));

                port = sc.getNextPort(port);
                currentPortNumber++;
            }

            moreNodes = moreNodes.getNextSibling();
        }
        int archivedRatov = Integer.parseInt(DeviceUtilities.getData(parametersTag, "Ratov"));
        int archivedRttov = Integer.parseInt(DeviceUtilities.getData(parametersTag, "Rttov"));
        int archivedEdtov = Integer.parseInt(DeviceUtilities.getData(parametersTag, "Edtov"));

        return applySwitchConfig(sc, domainId, domainLock, sc.getStageType(), adminState, mfsTimeout,
                archivedAdminState, mfsMode, alDisabled, portType, archivedRttov, archivedRatov, archivedEdtov,
                portTag, parametersTag);
    }

    /**
     * Subclass hook that writes the switch and per-port configuration; the arrays are indexed by
     * position in the switch's port order, and a null return means success.
     */
    abstract ErrorType applySwitchConfig(SanboxChassis sc, int domainId, int domainLock, int stageType,
            int adminState, int mfsTimeout, int switchAdminState[], int mfsMode[], int alDisabled[], int portType[],
            int archivedRttov, int archivedRatov, int archivedEdtov, Element portTag, Element parametersTag)
            throws IOException;

    /**
     * Waits for the event type specified. If the event isn't received then
     * return with a default error. The max wait time is 120 seconds. If the
     * event is received then return with success or the specified error
     * associated with the event
     * 
     * @eventNumber event to wait for @ return any possible error result
     */
    ErrorType waitForEvent(int eventNumber) {
        // Clearing the previous reply before waiting makes a null eventReceived after the wait
        // mean no matching event arrived.
        eventReceived = null; // start new
        eventWatingFor = eventNumber;
        // Must be called while holding this object's monitor, as the callers' synchronized blocks
        // do, or wait throws IllegalMonitorStateException.
        if (!waitAndCheckForCancel()) { // wait for reply
            // Timeout or interruption is reported as a GuiError rather than an exception.
            return new GuiError(105); // timed out
        }

        // The event's own ErrorType is returned, null meaning the switch reported success.
        return eventReceived.getErrorType();
    }

    /**
     * Called for each chassis event while registered; only the event type currently awaited is
     * stored and wakes the waiter, all others are dropped.
     */
    public void receiveEvent(ChassisEvent event) {
        synchronized (this) {
            if (eventWatingFor == event.getEventType()) {
                eventWatingFor = -1;
                eventReceived = event;
                notifyAll();
            }
        }
    }

    /**
     * RESTORE ZONING 1. read in the archived zoning configuration 2. apply it
     * to the eport region 3. apply the archived zoning config parameters
     * 
     * @param currentEportZoning
     *            the zoning database to fill from the archive
     * @param tChassis
     *            the chassis to restore
     * @param docElement
     *            the archive's root element
     * @return null if successful, the error otherwise
     */
    private ErrorType restoreZoning(Zones currentEportZoning, SanboxChassis tChassis, Element docElement)
            throws IOException {
        // Missing Zoning, ConfiguredZoning, ZoningConfiguration or Parameters elements throw
        // IOException, which restoreSwitch turns into an aborted restore.
        Element zoningTag = DeviceUtilities.getSubElement(docElement, "Zoning");
        if (zoningTag == null) {
            throw new IOException("failed parsing <ConfiguredZoning> tag");
        }
        Element configZoningTag = DeviceUtilities.getSubElement(zoningTag, "ConfiguredZoning");
        if (configZoningTag == null) {
            throw new IOException("failed parsing <ConfiguredZoning> tag");
        }
        Element zoneConfigurationTag = DeviceUtilities.getSubElement(configZoningTag, "ZoningConfiguration");
        if (zoneConfigurationTag == null) {
            throw new IOException("failed parsing <ConfiguredZoning> tag");
        }
        Element parametersTag = DeviceUtilities.getSubElement(docElement, "Parameters");
        if (parametersTag == null) {
            throw new IOException("failed parsing <Parameters> tag");
        }

        try {
            // A zoning parse error is returned as a GuiError before anything is sent to the
            // switch, so the restore goes on with the other sections.
            ZoningFile.parseZoningConfigTag(zoneConfigurationTag, currentEportZoning);
        } catch (ZoningFileException zfe) {
            return new GuiError(106);
        }

        synchronized (this) {
            long startLoadTime = System.currentTimeMillis();

            // The E-port zoning must be accepted before the zoning config is applied; a failure
            // here returns without touching the config.
            tChassis.applyEPortZoning(currentEportZoning);

            ErrorType result = waitForEvent(242);

            if (result != null) {
                // fail if zoning doesn't work
                return result;
            }
            // The switch's current zoning config is modified in place from the archived values and
            // then applied.
            ZoningConfig currentZoningConfig = tChassis.getZoningConfig();

            // get the parameter tag from the xml file
            String tempValue = DeviceUtilities.getData(parametersTag, "zoningConfigAutoSave");

            // Auto-save is on only for the exact text True.
            currentZoningConfig.setAutoSave((tempValue.equals("True")));

            tempValue = DeviceUtilities.getData(parametersTag, "zoningConfigDefaultVisibility");
            // The visibility text None maps to 1 and any other text to 0.
            if (tempValue.equals("None")) {
                currentZoningConfig.setDefaultVisibility(1);
            } else {
                currentZoningConfig.setDefaultVisibility(0);
            }

            tempValue = DeviceUtilities.getData(parametersTag, "zoningConfigMergeMode");
            // Either of these two merge-mode texts maps to 1 and anything else to 0.
            if ((tempValue.equals("Brocade")) || (tempValue.equals("Non-FC-SW-2 Compliant"))) {
                currentZoningConfig.setMergeMode(1);
            } else {
                currentZoningConfig.setMergeMode(0);
            }

            // The legacy address format tag is optional; if reading it throws IOException the
            // current setting is kept.
            try {
                tempValue = DeviceUtilities.getData(parametersTag, "zoningConfigLegacyAddressFormat");
                currentZoningConfig.setNonSw2Legacy(tempValue.equals("True"));
            } catch (IOException ioe) {
            }
            tChassis.applyZoningConfig(currentZoningConfig);
            ErrorType eventResult = waitForEvent(278);
            if (eventResult != null) {
                // fail if zoning doesn't work
                return eventResult;
            }
        }
        return null; // success!
    }

    /**
     * Waits once for up to TIMEOUT milliseconds for receiveEvent to notify; returns false on
     * interruption, and also when the wait ends with eventReceived still null, e.g. after a
     * timeout.
     */
    public boolean waitAndCheckForCancel() {
        long t = System.currentTimeMillis() + TIMEOUT;
        try {
            wait(TIMEOUT);
        } catch (InterruptedException ie) {

            // cancelled
            return false;
        }
        boolean success = eventReceived != null;

        return success;
    }

    /**
     * Archives up a sanbox chassis. <ul>
     * <li>Chassis Parameters</i>
     * <li>Node List</i>
     * <li>Port Config</i>
     * <li>Statistics</i>
     * <li>Configured Zoning</i> </ul>
     * 
     * @param sc
     * @param xmlDoc
     */
    public void archiveSwitch(SanboxChassis sc, JDocument xmlDoc) {
        // Builds the tree in memory and only sets it as the document root at the end, so an
        // exception from a tag builder leaves xmlDoc without this root.
        JElement rootElement = new JElement("Sanbox");

        rootElement.addContent(getChassisTag(sc));
        fireEvent(new ArchiverEvent(this, 9001, true));

        // get nameserver database
        rootElement.addContent(getNameServerTag(sc));
        fireEvent(new ArchiverEvent(this, 9002, true));

        JElement portArray = new JElement("Ports");
        // Records the switch's port count, which restore uses to clamp how many ports it applies.
        portArray.setAttribute("number", new Integer(sc.getPortCount()).toString());
        for (FCPort port = sc.getFirstPort(); port != null; port = sc.getNextPort(port)) {
            portArray.addContent(getPortConfigTag(sc, port));
        }
        rootElement.addContent(portArray);
        fireEvent(new ArchiverEvent(this, 9000, true));

        FCStatistics stats = sc.getStats();
        // Chassis statistics are optional; a null stats object omits the Stats element, but the
        // progress event is still fired.
        if (stats != null) {
            rootElement.addContent(getStatsTag(stats));
        }
        fireEvent(new ArchiverEvent(this, 9003, true));

        // get Zoning and save it
        rootElement.addContent(fillZoningTag(sc));
        fireEvent(new ArchiverEvent(this, 9004, true));

        xmlDoc.setRootElement(rootElement);
    }

    /**
     * Used to create a new JElement object for the chassis
     * 
     * @param sc
     * @return a fully populated JElement
     */
    public JElement getChassisTag(SanboxChassis sc) {
        // Every restored Parameters value is written here under the tag name restore reads, e.g.
        // ChassisType, ConfiguredDomainId, DomainIdLock, MfsTimeout, Ratov, Rttov and Edtov;
        // restore uses Name as the SNMP name.
        JElement chassisConfig = new JElement("Parameters");

        // put potential device, firmware, and config info at the top of the list.

        JElement chassisTag = new JElement("Name");

        chassisTag = new JElement("Name").addContent(sc.getChassisName());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("ChassisTypeName").addContent(sc.getChassisTypeString());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("ChassisType").addContent(Integer.toString(sc.getChassisType()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("AdminState").addContent(Integer.toString(sc.getAdminMode()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("DomainId").addContent(Integer.toString(sc.getDomainId()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("ConfiguredDomainId").addContent(Integer.toString(sc.getConfiguredDomainId()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("DomainIdLock").addContent(Integer.toString(sc.getDomainIdLock()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("Ratov").addContent(Integer.toString(sc.getRaTimeout()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("Rttov").addContent(Integer.toString(sc.getRtTimeout()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("Edtov").addContent(Integer.toString(sc.getEdTimeout()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("islSecurity").addContent(Integer.toString(sc.getEPortSecurity()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("Wwn").addContent(sc.getWWName().toString());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("Status").addContent(FabricUtilities.reasonToString(sc.getReasonForStatus()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("Vendor").addContent(sc.getWWName().getCompanyName());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("FlashVersion").addContent(sc.getFlashVersionString());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("PromFlasherVersion").addContent(sc.getSwPromVersionString());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("MACAddress").addContent(sc.delimitMacAddress());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("NumberOfPorts").addContent(Integer.toString(sc.getPortCount()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("MfsTimeout").addContent(Integer.toString(sc.getMfsTimeout()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("Temperature").addContent(Integer.toString(sc.getTemperature()));
        chassisConfig.addContent(chassisTag);

        // One element per fan and per power supply with the index in the tag name, e.g. two fans
        // give FanStatus0 and FanStatus1.
        for (int i = 0; i < sc.getFanCount(); i++) {
            chassisTag = new JElement("FanStatus" + i).addContent(Integer.toString(sc.getFanStatus(i)));
            chassisConfig.addContent(chassisTag);
        }

        for (int i = 0; i < sc.getPowerSupplyCount(); i++) {
            chassisTag = new JElement("PowerStatus" + i).addContent(Integer.toString(sc.getPowerSupplyStatus(i)));
            chassisConfig.addContent(chassisTag);
        }

        IPInfo ipInfo = sc.getIpInfo();
        // Missing IP, SNMP or zoning config throws IllegalArgumentException, which aborts
        // archiveSwitch before the root is set.
        if (ipInfo == null) {
            throw new IllegalArgumentException();
        }

        chassisTag = new JElement("ipAddress").addContent(ipInfo.getIpAddress().getHostAddress());

        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("ipMask").addContent(Integer.toString(ipInfo.getNetMask()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("ipGateway").addContent(ipInfo.getGateway().getHostAddress());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("bootMethod").addContent(Integer.toString(ipInfo.getIpBootProcess()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("arpTimeout").addContent(Integer.toString(ipInfo.getArpTimeout()));
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("ipBroadcast").addContent(Integer.toString(ipInfo.getBroadcast()));
        chassisConfig.addContent(chassisTag);

        SnmpInfo snmpInfo = sc.getSnmpInfo();
        if (snmpInfo == null) {
            throw new IllegalArgumentException();
        }

        chassisTag = new JElement("snmpContact").addContent(snmpInfo.getContact());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("snmpLocation").addContent(snmpInfo.getLocation());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("snmpAuthTrap").addContent(Long.toString(snmpInfo.getDoAuthTrap()));
        chassisConfig.addContent(chassisTag);

        // Booleans are written as True or False, the exact text the restore side compares against.
        chassisTag = new JElement("snmpProxyEnable").addContent((snmpInfo.getProxyEnabled()) ? "True" : "False");
        chassisConfig.addContent(chassisTag);

        ZoningConfig config = sc.getZoningConfig();
        if (config == null) {
            throw new IllegalArgumentException();
        }

        chassisTag = new JElement("zoningConfigAutoSave").addContent((config.getAutoSave()) ? "True" : "False");
        chassisConfig.addContent(chassisTag);

        // Visibility and merge mode are stored as display strings; restoreZoning maps them back to
        // numbers by exact string comparison.
        chassisTag = new JElement("zoningConfigDefaultVisibility").addContent(config.getDefaultVisibilityString());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("zoningConfigMergeMode").addContent(config.getMergeModeLongString());
        chassisConfig.addContent(chassisTag);

        chassisTag = new JElement("zoningConfigLegacyAddressFormat").addContent((config.getNonSw2Legacy()) ? "True"
                : "False");
        chassisConfig.addContent(chassisTag);

        return (chassisConfig);
    }

    /**
     * Used to create a new JElement object for a port
     * 
     * @param sc
     * @param port
     * @return a fully populated JElement
     */
    public JElement getPortConfigTag(SanboxChassis sc, FCPort port) {
        // Writes the per-port values restorePortParameters and restoreParameters read back, e.g.
        // AdminState, MfsMode, ALDisabled and PortType, plus read-only state and statistics; a
        // port without PortStates throws IllegalArgumentException.
        JElement portTag = new JElement("Port");
        PortStates sp;

        sp = port.getPortStates();
        if (sp == null) {
            throw new IllegalArgumentException();
        }

        portTag.addContent(new JElement("Number", Integer.toString(port.getPortNumber())));
        // AdminState holds the same active admin state as ActiveAdminState below; restore reads
        // the AdminState element.
        portTag.addContent(new JElement("AdminState", Integer.toString(sp.getActiveAdminState())));
        portTag.addContent(new JElement("ALDisabled", Integer.toString(port.getAlDisabled())));
        portTag.addContent(new JElement("EportConnState", Integer.toString(port.getEPortConnState())));

        portTag.addContent(new JElement("PortType", Integer.toString(sp.getPortType())));

        portTag.addContent(new JElement("ActiveAdminState", Integer.toString(sp.getActiveAdminState())));

        portTag.addContent(new JElement("OperationalAdminState", Integer.toString(sp.getOperationalAdminState())));

        portTag.addContent(new JElement("LoggedIn", Integer.toString(sp.getLoggedIn())));

        portTag.addContent(new JElement("MfsMode", Integer.toString(sp.getMfsMode())));

        portTag.addContent(getStatsTag(port.getStats()));
        return portTag;

    }

    /**
     * Writes the statistic count and three timestamps as attributes, then one stat element per
     * index with its name, value, rate and delta.
     */
    public JElement getStatsTag(FCStatistics stats) {
        JElement tempElement = new JElement("Stats");
        tempElement.setAttribute("Number", new Integer(stats.getNumberOfStatistics()).toString());
        tempElement.setAttribute("TimeStamp", stats.getTimeStamp().toString());
        tempElement.setAttribute("BaseTimeStamp", stats.getBaseTimeStamp().toString());
        tempElement.setAttribute("SecondToLastTimeStamp", stats.getSecondToLastTimeStamp().toString());
        for (int i = 0; i < stats.getNumberOfStatistics(); i++) {
            JElement name = new JElement("stat");
            name.addContent(new JElement("Name", stats.getStatisticsName(i)));
            name.addContent(new JElement("Value", Long.toString(stats.getStatisticValue(i))));
            name.addContent(new JElement("Rate", Double.toString(stats.getStatisticRate(i))));
            name.addContent(new JElement("Delta", Long.toString(stats.getStatisticDelta(i))));
            tempElement.addContent(name);
        }
        return tempElement;
    }

    /**
     * Used to create a new JElement object for the name server
     * 
     * @param sc
     * @return a fully populated JElement for the specified chassis
     */
    public JElement getNameServerTag(SanboxChassis sc) {
        // Walks the chassis node list from getFirstNode until getNextNode returns null, one Node
        // element per node.
        JElement nsTag = new JElement("NameServer");
        FCNode node = sc.getFirstNode();
        while (node != null) {
            JElement nodeTag = new JElement("Node");
            // The FC address is written as lowercase hex with no prefix or padding, e.g. 66048
            // becomes 10200.
            nodeTag.addContent(new JElement("FcAddress", Integer.toHexString(node.getFcAddress())));
            nodeTag.addContent(new JElement("NodeWwn", node.getNodeWWName().toString()));
            nodeTag.addContent(new JElement("PortWwn", node.getPortWWName().toString()));
            nodeTag.addContent(new JElement("Fc4Descriptors", node.getFC4Descriptors()));
            nodeTag.addContent(new JElement("Fc4Types", node.getFc4TypesText()));

            // add the node to the db
            nsTag.addContent(nodeTag);
            node = sc.getNextNode(node);
        }
        return nsTag;

    }

    public JElement fillZoningTag(SanboxChassis sc) {
        // Refuses to archive zoning unless the E-port zoning database exists, was read without
        // error and is current with the switch, throwing IllegalArgumentException otherwise.
        Zones zones = sc.getEportZoningDb();
        if (zones == null || zones.getErrorReading() || !zones.getCurrentWithSwitch()) {
            throw new IllegalArgumentException();
        }

        JElement zoningTag = new JElement("Zoning");
        JElement configured = new JElement("ConfiguredZoning");
        // restoreZoning looks for a ZoningConfiguration element inside ConfiguredZoning, so the
        // tag built here is what it has to find.
        JElement configuredTag = ZoningFile.getZoningConfigTag(zones);
        configured.addContent(configuredTag);

        zoningTag.addContent(configured);

        return zoningTag;
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(ArchiverEventListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Adding the same listener twice keeps a single entry, so it gets each event once.
     */
    public void addListener(ArchiverEventListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Delivers the event synchronously on the calling thread to each listener in the order added;
     * a null list is replaced with an empty one first.
     */
    protected void fireEvent(ArchiverEvent event) {

        if (listeners == null) {
            listeners = new Vector();
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((ArchiverEventListener) listeners.elementAt(i)).receiveEvent(event);
        }

    }

}
