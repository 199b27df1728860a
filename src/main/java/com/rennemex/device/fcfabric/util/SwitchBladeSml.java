package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * The implementation for the SwitchBlade, built on the Sanbox2 one with
 * its own port type and port order.
 */
public class SwitchBladeSml extends Sanbox2Sml implements SwitchBlade {

	public SwitchBladeSml(UtilMsgVersionReq req, UtilAgent tcp) {
		super(req, tcp);
	}
	
	public SwitchBladeSml(String name, WorldWideName nodeName, 
		int firstPort, UtilAgent tcp) {
		
		super(name, nodeName, 0, firstPort, tcp);
	}

	/**
	 * Create and initialize all the ports.
	 */	
	protected void createS16Ports() {
		
		// Each port gets its own statistics object.
		portList = new SwitchBladePort[portCount];
		for(int i = 0;i < portCount;i++) {
			portList[i] = createSwitchBladePort(i, this, 
			new FCSanbox2PortStatisticsSml());
		}
	}

	/*
	 * Returns the next port to be processed. To skip a port return null
	 * from this function. Returns null when done.	 
	 */
	public FCPort getNextPort(FCPort lastPort) {
		// Visiting order is 0, 15, 1, 2 ... 14, then null. lastPort must not be null. With fewer
		// than 16 ports the walk ends right after port 0, because 15 fails the port count check.
		int lastPortNum = lastPort.getPortNumber();
		int currentPortNum = lastPortNum + 1;
		if(lastPortNum == 0)
		{
	    	currentPortNum = 15;
		}
		if(lastPortNum == 15)
		{
	    	currentPortNum = 1;
		}
	
		if(lastPortNum == 14)
			return null;

		if(currentPortNum >= getPortCount())
			return null;

		return getPort(currentPortNum);
	}


	/**
	 * Create a switch blade port.
	 * @param portNum The port number of the port.
	 * @param chassis The chassis that this port belongs to.
	 * @param stats The statistics object to associate with this port.
	 * @return The new switch blade port.
	 */
	protected SwitchBladePort createSwitchBladePort(int portNum, 
		SanboxChassis chassis, FCStatistics stats) {
		// The last argument is false for every port.
		return new SwitchBladePort(portNum, chassis, stats, false);
	}
}
