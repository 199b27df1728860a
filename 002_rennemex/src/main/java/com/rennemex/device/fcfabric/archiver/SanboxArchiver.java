/*
 * Saves and restores Sanbox-specific switch settings as XML, building on the generic chassis
 * archiver. On the apply side, each step sends an asynchronous request to the Sanbox and then
 * blocks in waitForEvent until the matching ChassisEvent completion type arrives. That non-null
 * ErrorType becomes the method's error. These request/wait pairs run under the archiver's own
 * monitor. On the export side, getChassisTag and getPortConfigTag add Sanbox elements to tags
 * built by the superclass. Many of those elements (snmpTrapAddress, TrapConfig, RscnEnable,
 * ExtCreditMode) are read back by the apply methods here.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.util.JElement;
import com.rennemex.util.StringUtilities;

import java.io.IOException;
import java.net.InetAddress;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SanboxArchiver extends SanboxChassisArchiver implements ChassisEventListener {

    /**
     * Runs six request/wait steps in a fixed order: apply the pending parameters, save pending,
     * apply the same values as active, save active, then refresh port states and active admin port
     * types. It returns at the first step whose wait reports an error, so later steps are never
     * issued. For example, a failed active apply leaves the pending save done but the active save
     * not sent. It returns null only when all six succeed.
     */
    ErrorType applySwitchConfig(SanboxChassis sw, int openTimer, int rRDYTimer,
                                int mfsTimer, int edTimer, int raTimer,
                                int[] floggiTimers, int[] eLoopTimers,
                                int[] longDistanceTimers, int[] lockdownTimers,
                                int fabFloggiTimeout,
                                int fabLoginTimeout, int fabRegTimeout,
                                Element configurationElement,
                                Element portsElement
    ) throws IOException {
        // Holding the monitor for the whole sequence keeps another apply call on this archiver
        // from interleaving its requests and waits with these.
        synchronized (this) {
            ErrorType error = null;

            ((Sanbox) sw).applySwitchConfig(openTimer,
                rRDYTimer,
                mfsTimer,
                edTimer,
                raTimer,
                floggiTimers,
                eLoopTimers,
                longDistanceTimers,
                lockdownTimers , fabFloggiTimeout,
                fabLoginTimeout, fabRegTimeout
              );
            // The pending apply here and the active apply below both wait on the same completion
            // type, SWITCH_CONFIG_PARAMS_APPLY_COMPLETE.
            error = waitForEvent(ChassisEvent.SWITCH_CONFIG_PARAMS_APPLY_COMPLETE);
            if ( error != null ) {
                return error;
            }

            Sanbox asw = (Sanbox) sw;
            asw.applySavePendingSwitchConfig();
            error = waitForEvent(ChassisEvent.SAVE_PENDING_SWITCH_CONFIG_COMPLETE);
            if ( error != null ) {
                return error;
            }

            asw.applyActiveSwitchConfig(openTimer,
                rRDYTimer,
                mfsTimer,
                edTimer,
                raTimer,
                floggiTimers,
                eLoopTimers,
                longDistanceTimers,
                lockdownTimers ,
                fabFloggiTimeout,
                fabLoginTimeout, fabRegTimeout
                );
            error = waitForEvent(ChassisEvent.SWITCH_CONFIG_PARAMS_APPLY_COMPLETE);
            if ( error != null ) {
                return error;
            }

            asw.applySaveActiveSwitchConfig();
            error = waitForEvent(ChassisEvent.SAVE_ACTIVE_SWITCH_CONFIG_COMPLETE);
            if ( error != null ) {
                return error;
            }

            // The two refreshes run after both saves, so they see the configuration just written;
            // each is waited on like the apply steps.
            asw.updatePortStates();
            error = waitForEvent(ChassisEvent.ALL_PORT_STATES_COMPLETE);
            if ( error != null ) {
                return error;
            }

            asw.updateActiveAdminPortTypes();
            error = waitForEvent(ChassisEvent.ALL_ACTIVE_ADMIN_PORT_TYPE_COMPLETE);
            if ( error != null ) {
                return error;
            }

            return null;
        }
    }

    @Override
	public ErrorType applyPortInfo(SanboxChassis sw, Element portsElement, int editMask) throws IOException {
        synchronized (this) {
        	Sanbox asw = (Sanbox) sw;
        	asw.applyAllPortsAdminStates(false);

        	ErrorType error = waitForEvent(ChassisEvent.PORT_ADMIN_STATES_APPLY_COMPLETE);
        	if (error != null) {
        		return error;
        	}

    		// Each entry is seeded from isRscnSuppressed, the same value getPortConfigTag exports
    		// as RscnEnable. This means ports missing from the XML keep their current setting when
    		// the whole array is sent.
    		boolean[] rscnEnables = new boolean[asw.getPortCount()];
        	for (int i = 0; i < asw.getPortCount(); i++) {
        		FCPort port = (FCPort) asw.getPort(i);
        		rscnEnables[i] = ((S43Port) port).isRscnSuppressed();
        	}

        	Node child = portsElement.getFirstChild();
        	while (child != null) {
        		if (child.getNodeName().equals("Port")) {
        			Element portElement = (Element) child;
        			// A non-numeric Number throws NumberFormatException. A value outside 0 to
        			// getPortCount()-1 throws ArrayIndexOutOfBoundsException when the array is
        			// indexed below.
        			int portNumber = Integer.parseInt(DeviceUtilities.getData(portElement, "Number"));

        			// get the correct port
        			sw.getPort(portNumber);

        			String rscnStr = DeviceUtilities.getData(portElement, "RscnEnable");
        			// Only the exact text "True" yields true; "true", "False" or anything else
        			// stores false.
        			boolean rscnEnable = rscnStr.equals("True") == true;
        			rscnEnables[portNumber] = rscnEnable;
        		}
        		child = child.getNextSibling();
        	}

        	asw.applyRscn(rscnEnables);
        	error = waitForEvent(ChassisEvent.RSCN_APPLY_COMPLETE);
        	if ( error != null ) {
        		return error;
        	}

        	return null;
        }
    }


    /**
     * The trap address from snmpTrapAddress is put into snmpInfo before delegating, so the
     * superclass applies it along with the rest of the SNMP settings. InetAddress.getByName throws
     * UnknownHostException, an IOException, if the text cannot be resolved.
     */
    public ErrorType applyNetworkParameters(SanboxChassis sw, SnmpInfo snmpInfo, IPInfo ipInfo, Element elem) throws IOException {
        InetAddress trapAddr = InetAddress.getByName(DeviceUtilities.getData(elem, "snmpTrapAddress"));
        snmpInfo.setTrapAddress(trapAddr);

        ErrorType superError = super.applyNetworkParameters(sw, snmpInfo, ipInfo, elem);
        if ( superError != null ) {
            return superError;
        }

        // The reset is issued only after the superclass succeeded. The com agent is pointed at the
        // new IP only after RESET_COMPLETE arrives without error, so a failed reset leaves the
        // agent on its old address.
        synchronized (this) {
            // reset it
            sw.reset();
            ErrorType error = waitForEvent(ChassisEvent.RESET_COMPLETE);
            if ( error != null ) {
                return error;
            }

            // update IP info
            sw.getComAgent().setIpAddress(ipInfo.getIpAddress());
            return null;
        }

    }

    /**
     * Missing Parameters, TrapConfig or Ports elements throw IOException before anything is sent.
     * Unlike the other apply methods, this one does not stop on a failed step. It runs the
     * trap-config apply, the extended-credit apply and the save, and keeps the earliest error in
     * error1. That value is returned and carried in the final ArchiverEvent.
     */
    @Override
    public ErrorType restoreSwitchSpecificParameters(SanboxChassis sw, Element configRoot) throws IOException {
        ErrorType error1 = null;
        ErrorType error2 = null;

        // restore trap info
        {
            fireEvent(new ArchiverEvent(this, 9509, true));

            Element parametersElement = DeviceUtilities.getSubElement(configRoot, "Parameters");
            if (parametersElement == null) {
                throw new IOException("failed parsing <Parameters> tag");
            }

            Element trapConfigElement = DeviceUtilities.getSubElement(parametersElement, "TrapConfig");
            if (trapConfigElement == null) {
                throw new IOException("failed parsing <TrapConfig> tag");
            }

            Element portsElement = DeviceUtilities.getSubElement(configRoot, "Ports");
            if (portsElement == null) {
                throw new IOException("failed parsing <Ports> tag");
            }

            Sanbox asw = (Sanbox) sw;

            asw.setEditingTrapConfig(true);

            // The header values are set before the per-trap loop; each Trap element then sets one
            // trap by its Number.
            int numberOfTraps = Integer.parseInt(DeviceUtilities.getData(trapConfigElement, "NumberOfTraps"));
            asw.setNumberOfTraps(numberOfTraps);
            boolean trapsEnabled = DeviceUtilities.getData(trapConfigElement, "TrapsEnabled").equals("True");
            asw.setTrapsEnabled(trapsEnabled);
            int sampleInterval = Integer.parseInt(DeviceUtilities.getData(trapConfigElement, "SampleInterval"));
            asw.setSampleInterval(sampleInterval);

            Node child = trapConfigElement.getFirstChild();
            while (child != null) {
                if (child.getNodeName().equals("Trap")) {
                    Element trapElement = (Element) child;
                    int number = Integer.parseInt(DeviceUtilities.getData(trapElement, "Number"));
                    int fallingThresh = Integer.parseInt(DeviceUtilities.getData(trapElement, "FallingThreshold"));
                    int risingThresh = Integer.parseInt(DeviceUtilities.getData(trapElement, "RisingThreshold"));
                    boolean enabled = DeviceUtilities.getData(trapElement, "Enabled").equals("True");
                    // The setter takes the rising threshold before the falling one, the reverse of
                    // the order they are read in above.
                    asw.setTrapConfig(number, risingThresh, fallingThresh, enabled);
                }
                child = child.getNextSibling();
            }

            // A trap-config failure is recorded in error1 and reported in the event. Processing
            // still continues into the extended-credit phase.
            synchronized (this) {
                // apply trap config
                asw.applyTrapConfig();
                error1 = waitForEvent(ChassisEvent.APPLY_TRAP_CONFIG_COMPLETE);
                fireEvent(new ArchiverEvent(this, 9510, error1));
            }

            fireEvent(new ArchiverEvent(this, 9511, true));

            // now build up extended credit mode for every fourth port
            int[] ports = new int[asw.getPortCount() / 4];
            // Integer division sizes both arrays to one slot per four ports. For example, a
            // 16-port switch gets 4 slots, filled from Port elements numbered 0, 4, 8 and 12.
            int[] extCreditMode = new int[asw.getPortCount() / 4];

            int n = 0;
            child = portsElement.getFirstChild();
            // Slots fill in the order the qualifying Port elements appear, and the loop ends once
            // all slots are used. If fewer elements qualify, the trailing slots keep Java's
            // default of 0 in both arrays.
            while (child != null && n < ports.length) {
                if (child.getNodeName().equals("Port")) {
                    Element portElement = (Element) child;
                    int portNumber = Integer.parseInt(DeviceUtilities.getData(portElement, "Number"));

                    if (portNumber % 4 == 0) {
                        ports[n] = portNumber;
                        extCreditMode[n] = Integer.parseInt(DeviceUtilities.getData(portElement, "ExtCreditMode"));
                        n++;
                    }
                }
                child = child.getNextSibling();
            }

            // error2 is copied into error1 only when no earlier error was recorded. This keeps the
            // returned error the first failure across all three applies.
            synchronized (this) {
                asw.applyExtCredits(ports, extCreditMode);
                error2 = waitForEvent(ChassisEvent.ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE);
                if ( error2 != null ) {
                    if (error1 == null) {
                        error1 = error2;
                    }
                }

                // now save the active settings
                asw.applyActiveAdminPortTypesSave();
                error2 = waitForEvent(ChassisEvent.SAVE_ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE);
                if ( error2 != null ) {
                    if (error1 == null) {
                        error1 = error2;
                    }
                }
            }
        }
        // error1 is null here only if the trap apply, the extended-credit apply and the save all
        // succeeded.
        fireEvent(new ArchiverEvent(this, 9512, error1));

        return error1;
    }


    /**
     * Adds ExtCreditMode, RscnEnable and AutoLearnEnabled to the superclass's port tag. Of these,
     * restoreSwitchSpecificParameters reads ExtCreditMode (for multiples of four only) and
     * applyPortInfo reads RscnEnable. None of the methods here reads AutoLearnEnabled back.
     */
    public JElement getPortConfigTag(SanboxChassis sw, FCPort port) {
        JElement portConfigTag = super.getPortConfigTag(sw, port);

        Sanbox asw = (Sanbox) sw;
        S43Port s43Port = (S43Port) port;

        portConfigTag.addContent(new JElement("ExtCreditMode", Integer.toString(asw.getExtCreditMode(port.getPortNumber()))));
        portConfigTag.addContent(new JElement("RscnEnable", s43Port.isRscnSuppressed() ? "True" : "False"));
        portConfigTag.addContent(new JElement("AutoLearnEnabled", s43Port.isAutoLearnEnabled() ? "True" : "False"));

        return portConfigTag;
    }

    /**
     * Adds snmpTrapAddress, which applyNetworkParameters reads, the operational state, the
     * TrapConfig block, which restoreSwitchSpecificParameters reads, and the trap log.
     */
    public JElement getChassisTag(SanboxChassis sw) {
        JElement chassisTag = super.getChassisTag(sw);

        Sanbox asw = (Sanbox) sw;
        SnmpInfo info = asw.getSnmpInfo();
        chassisTag.addContent(new JElement("snmpTrapAddress", info.getTrapAddress().getHostAddress()));

        // chassis operational state
        chassisTag.addContent(new JElement("OperationalState", asw.getChassisModeString()));

        // trap configuration info
        chassisTag.addContent(getTrapConfigTag(asw));

        // trap log
        chassisTag.addContent(getTrapLogTag(asw));

        return chassisTag;
    }

    /**
     * Writes NumberOfTraps followed by one Trap element for each index from 0 to
     * getNumberOfTraps()-1. Each Trap has Number, Enabled and both thresholds, which the restore
     * loop reads back. It also has a SampleInterval holding getTrapDef(i), which that loop does
     * not read.
     */
    private JElement getTrapConfigTag(Sanbox asw) {
        JElement e = new JElement("TrapConfig");
        e.addContent(new JElement("TrapsEnabled", asw.getTrapsEnabled() ? "True" : "False"));
        e.addContent(new JElement("SampleInterval", Integer.toString(asw.getSampleInterval())));
        e.addContent(new JElement("NumberOfTraps", Integer.toString(asw.getNumberOfTraps())));
        for (int i = 0; i < asw.getNumberOfTraps(); i++) {
            JElement child = new JElement("Trap");
            child.addContent(new JElement("Number", Integer.toString(i)));
            child.addContent(new JElement("SampleInterval", asw.getTrapDef(i)));
            child.addContent(new JElement("Enabled", asw.getTrapEnable(i) ? "True" : "False"));
            child.addContent(new JElement("FallingThreshold", Integer.toString(asw.getTrapFallingThreadhold(i))));
            child.addContent(new JElement("RisingThreshold", Integer.toString(asw.getTrapRisingThreadhold(i))));
            e.addContent(child);
        }
        return e;
    }

    /**
     * The whole trap log byte array is rendered as text by StringUtilities.byteArrayToString with
     * ":" between bytes, and stored as the element's content.
     */
    private JElement getTrapLogTag(Sanbox asw) {
        JElement e = new JElement("TrapLog");
        byte[] data = asw.getTrapLog().getData();
        e.addContent(StringUtilities.byteArrayToString(data, 0, data.length, ":"));
        return e;
    }

    public void setIgnoreNotifcations(SanboxChassis chassis, boolean ignore) {
        // not valid on a sanbox
    }
}
