/*
 * Switch blade variant whose port numbers skip a gap: the last array slot holds port 15. getPort,
 * getPortIndex and getNextPort translate between port numbers and slots, so a walk visits ports 0
 * to 8 and then 15.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

public class SwitchBladeTSml extends SwitchBladeSml
{
	public SwitchBladeTSml(UtilMsgVersionReq inputVersion, UtilAgent utilAgent)
	{
		super(inputVersion, utilAgent);
	}

	public SwitchBladeTSml(String ipAddress, WorldWideName deviceId,
			int portFamily, UtilAgent utilAgent)
	{
		super(ipAddress, deviceId, portFamily, utilAgent);
	}

	protected void createS16Ports()
	{
		// Fills portList rather than s16PortList, which the parent's version fills.
		portList = new SwitchBladePort[portCount];
		int index;
		for (index = 0; index < portCount - 1; index++)
		{
			portList[index] = createSwitchBladePort(index, this,
					new FCSanbox2PortStatisticsSml());
		}
		// After the loop, index is portCount - 1, so the last port is numbered portCount + 5. With
		// portCount 10 that puts port 15 in slot 9, the layout the fixed numbers below expect.
		portList[index] = createSwitchBladePort(index + 6, this,
				new FCSanbox2PortStatisticsSml());
	}

	public FCPort getPort(int portNumber)
	{
		// Port 15 lives in slot 9; numbers 9 to 14 have no port and give null.
		if (portNumber == 15)
		{
			return portList[9];
		}
		else if ((9 <= portNumber) && (portNumber <= 14))
		{
			return null;
		}
		return portList[portNumber];
	}

	public int getPortIndex(FCPort port)
	{
		if (port.getPortNumber() < 9)
		{
			return port.getPortNumber();
		}
		else if (port.getPortNumber() == 15)
		{
			return 9;
		}
		// Numbers 9 to 14 and any above 15 have no slot.
		throw new IllegalArgumentException("Asking for non-exsiting port="
				+ port.getPortNumber());
	}

	public FCPort getNextPort(FCPort port)
	{
		if (port == null)
		{
			return null;
		}
		int currentPort = port.getPortNumber();
		if (currentPort < 8)
		{ // 0-7 step to the next port
			return getPort(currentPort + 1);
		}
		else if (currentPort == 8)
		{ // 8 is next to 15
			return getPort(15);
		}
		else
		{
			// Port 15 is the last port, so the walk ends there.
			return null;
		}
	}
}
