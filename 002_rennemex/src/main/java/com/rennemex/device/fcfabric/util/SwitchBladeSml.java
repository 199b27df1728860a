/*
 * Switch blade chassis model built on Sanbox2Sml that fills its port array with SwitchBladePort
 * objects. Each port is created through the overridable createSwitchBladePort factory, which
 * SwitchBladeTSml also uses for its own port layout.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

public class SwitchBladeSml
    extends Sanbox2Sml
    implements SwitchBlade
{
	public SwitchBladeSml(UtilMsgVersionReq inputVersion, UtilAgent utilAgent)
	{
		super(inputVersion, utilAgent);
	}

	public SwitchBladeSml(String ipAddress, WorldWideName deviceId,
	                              int portFamily, UtilAgent utilAgent)
	{
		super(ipAddress, deviceId, portFamily, utilAgent);
	}

	protected void createS16Ports()
	{
		// One port per slot, numbered by its slot index, each with its own new FCStatistics.
		s16PortList = new SwitchBladePort[portCount];
		for (int index = 0; index < portCount; index++)
		{
			s16PortList[index] = createSwitchBladePort(index, this, new FCStatistics());
		}
	}

	/**
	 * Subclasses call this for every port they build, so overriding it changes the port type for
	 * both layouts.
	 */
	protected SwitchBladePort createSwitchBladePort(int portNumber, SanboxChassis chassis, FCStatistics mgmtStats)
	{
		return new SwitchBladePort(portNumber, chassis, mgmtStats, false);
	}

}
