/*
 * Port of a switch blade: it behaves exactly as S16Port and differs only in its display name.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

public class SwitchBladePort extends S16Port {
	public SwitchBladePort(int portNumber, SanboxChassis chassis, FCStatistics stats, boolean logStats) {
		super(portNumber, chassis, stats, logStats);
	}
	
	/**
	 * Port 0 and port 15 each get their own localized label, and every other number uses the
	 * internal-port label; the port number is filled into the chosen template.
	 */
	public String toString() {
		String resource;
		if (portNumber == 0) {
			resource = DeviceUtilities.getResource("SwitchBladePort.port0");
		} else if (portNumber == 15) {
			resource = DeviceUtilities.getResource("SwitchBladePort.port15");
		} else {
			resource = DeviceUtilities.getResource("SwitchBladePort.internalPort");
		}
		
		return StringUtilities.formatString(resource, new Object[] { new Integer(portNumber) });
	}
}
