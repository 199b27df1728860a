/*
 * Extends the Sanbox2Sml switch model with a serial number, a base IP address derived from the
 * slot, and its own port creation. updateAll sends a serial-number read before the inherited
 * updates. The reply comes back later through receiveMessage, which handles serial-number SML
 * replies itself and passes every other message to the superclass. saveSerialNumber stores a read
 * value and fires chassis event 206 for reads or 207 for sets, each with a success flag. setIpInfo
 * rebuilds the base IP address each time it is called.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.archiver.SpiderArchiver;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSerialNumberSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.util.Trace;

import java.net.InetAddress;

public class Spider2Sml extends Sanbox2Sml implements Spider, UtilDestination, UtilEventListener 
{
	InetAddress	baseIpAddress;		// Base address, derived from this slot's address
	long		serialNumber;		// Serial number
	boolean		inbandManagement;	// Inband management state

	SpiderArchiver archiver = new SpiderArchiver();

	public Spider2Sml(UtilMsgVersionReq msgVersion, UtilAgent utilAgent)
	{
		super(msgVersion, utilAgent);
	}

	public boolean updateAll()
	{
		// Uses &= rather than && so the inherited updates still run when the serial-number request
		// fails to send.
		boolean result = true;

		//
		// Send the updates first....
		//
		result &= updateSerialNumber();

		//
		// Now call the rest of the updates function.
		//
		result &= super.updateAll();
		return result;
	}
	
	protected S16Port createS16Port(int portNumber, SanboxChassis sanbox, FCStatistics statistics)
	{
		// The last flag is true only for port numbers 20 and up, so port 19 gives false and port
		// 20 gives true.
		return new S16Port(portNumber, sanbox, statistics, portNumber >= 20);
	}
	
	public void setIpInfo(IPInfo ipInfo)
	{
		this.ipInfo = ipInfo;
		
		// 
		// Now convert this to the baseIpAddress
		//
		int slotNumber = (int)(super.getWWName().getWWName() & 0xF);
		
		// The slot number above is the low four bits of the world wide name, 0 to 15. Returning
		// early on null info or a null address keeps the previous baseIpAddress.
		if (this.ipInfo == null)	return;
		if (this.ipInfo.getIpAddress() == null) return;
		String sAddress = this.ipInfo.getIpAddress().getHostAddress();
		int lastDot = sAddress.lastIndexOf(".");
		String sSlot = sAddress.substring(lastDot + 1);
		int netAddrSlot = 0;
		try
		{
			netAddrSlot = Integer.parseInt(sSlot);
		}
		catch (Exception e)
		{
		}
		netAddrSlot -= slotNumber;
		StringBuffer buf = new StringBuffer(sAddress.substring(0, lastDot + 1));
		buf.append(Integer.toString(netAddrSlot));
		try
		{
			baseIpAddress = InetAddress.getByName(buf.toString());
		}
		catch (Exception e)
		{
			// A failed lookup clears the base address instead of keeping the old one.
			baseIpAddress = null;
		}
	}
	
	
	public void setBaseIpAddress(InetAddress ipAddress)
    {
		this.baseIpAddress = ipAddress;
	}
	
	public InetAddress getBaseIpAddress()
	{
		return baseIpAddress;
	}
	
	public long getSerialNumber()
	{
		return serialNumber;
	}
	
	public long getBackPortSn()
	{
		return -1;
	}
	
	public void setSerialNumber(long sn)
	{
		serialNumber = sn;
	}
	
	public int getSlotNumber()
	{
		// Same low-four-bit slot that setIpInfo subtracts from the address.
		return (int)(super.getWWName().getWWName() & 0xF);
	}
	
	
	public void receiveMessage(UtilMessage msg)
    {
		boolean messageHandled = false;
		if (msg instanceof UtilMsgSml)
		{
			UtilMsgSml sml = (UtilMsgSml)msg;
			
			if (sml instanceof UtilMsgSerialNumberSml)
			{
		        messageHandled = true;
				saveSerialNumber(sml);
			}
		}
		
		// Allow the supers to try to handle the message
		if (!messageHandled)
			super.receiveMessage(msg);
    }

	public boolean updateSerialNumber()
    {
    	// A read request (set flag false) that carries the current serial number cast to int;
    	// saveSerialNumber handles the reply.
    	UtilMsgSerialNumberSml sml = new UtilMsgSerialNumberSml(this, this, false, (int)this.serialNumber);
		return utilAgent.sendSml(sml);
    }
	
	public boolean applySerialNumber(int serialNumber)
	{
		// Accepts only 0 to 1073741823 (2^30 - 1); out-of-range values send nothing and return
		// false.
		if (serialNumber < 0) return false;
		if (serialNumber > 1073741823) return false;
		
		// set
        UtilMsgSerialNumberSml sml = new UtilMsgSerialNumberSml(this, this, true, serialNumber);
		return utilAgent.sendSml(sml);
	}

	public boolean resetDefaultZoning()
	{
		// Returns false without sending anything; applySpiderConfig below does the same.
		return false;
	}

	public boolean resetDefaultParameters()
	{
		return false;
	}
	
	private void saveSerialNumber(UtilMsgSml msg)
	{
		if (msg.AllResponsesOk())
		{
    		if (msg.getIsSetCommand())
    		{
    			Trace.traceAt(500, " ==> Setting serial number complete! SML: " + msg + ".");
                eventHandler.fireChassisEvent(207, null, true);
    		}
    		else
    		{
    			Trace.traceAt(500, "==> Getting serial number complete! SML: " + msg + ".");
                // The first response's text is parsed as an int, so a non-numeric reply throws
                // NumberFormatException here instead of firing event 206.
                serialNumber =  Integer.parseInt(msg.getResponse(0).getResponse());
                eventHandler.fireChassisEvent(206, null, true);
    		}
		}
		else
		{
    		if (msg.getIsSetCommand())
    		{
    			Trace.traceAt(500, " ==> Spider2Sml: Setting serial number failed! SML: " + msg +  ".");
                eventHandler.fireChassisEvent(207, null, false);
    		}
    		else
    		{
    			Trace.traceAt(500, " ==> Getting serial number failed! SML: " + msg + ".");
                eventHandler.fireChassisEvent(206, null, false);
    		}
		}
	}

	public String toString()
	{
		String name = super.toString();
		// A zero serial number is left out, so a chassis whose number was never read shows just
		// the superclass name.
		if (serialNumber != 0)
			name = name + " [" + serialNumber + "]";
		return name;
	}

	@Override
	public boolean applySpiderConfig(int locatorLedBlinkMs, boolean inbandEnabled, int[] backPortIds)
	{
		return false;
	}
}
