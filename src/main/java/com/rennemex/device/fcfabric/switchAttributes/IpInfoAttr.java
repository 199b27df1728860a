/*
 * Reads and writes the switch's IP address, mask, gateway and discovery mode over SML. The four
 * update strings are handed to the superclass as its update commands, and their replies come back
 * in that order. saveResponse parses those replies as hex into a new IPInfo stored on the switch.
 * apply sends a single set message that puts the four new values between admin reserve, setup
 * start, setup save, activate and release commands.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Implements the update and apply methods for the IP info switch attributes
 */
public class IpInfoAttr extends SwitchAttribute {
	private Sanbox2Sml sanbox2;
	
	public static final int UPDATE_COMPLETE_EVENT = 201;
	public static final int APPLY_COMPLETE_EVENT = 202;
	
	private static final String  configSystem    = "Config.System.";

	/**
	 * saveResponse reads replies 0 to 3 in this order, so the order must match.
	 */
	private String[] updateStrings = 
	{ 
			configSystem + "IPAddress", 
			configSystem + "IPMask",
			configSystem + "GatewayAddr", 
			configSystem + "Discovery"
		};
	
	public IpInfoAttr(Sanbox2Sml tSwitch) {
		super(tSwitch, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
		sanbox2 = tSwitch;
		setUpdateCommands(updateStrings);
	}
	
   	public boolean apply(IPInfo ipInfo) {
		boolean sent = false;
		// build the SML command messages
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

		// request admin commands
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		// start setup
		msg.addSmlCommand("Cmd.System.StartSetup");

		msg.addSmlCommand(configSystem + "IPAddress." + Sanbox2Sml.padIPAddr(ipInfo.getIpAddress()));
		// Integer.toHexString treats the int as unsigned and drops leading zeros, so 0xFFFFFF00
		// becomes "ffffff00". The result then goes through padIPAddr like the address and gateway.
		String padLeadingZeros = Sanbox2Sml.padIPAddr(Integer.toHexString(ipInfo.getNetMask()));
		msg.addSmlCommand(configSystem+"IPMask."+ padLeadingZeros);
		msg.addSmlCommand(configSystem+"GatewayAddr."+Sanbox2Sml.padIPAddr(ipInfo.getGateway()));
		// An unrecognised boot-process code is sent as "Static".
		msg.addSmlCommand(configSystem+"Discovery."+translateNetworkDiscovery(ipInfo.getIpBootProcess()));

		// save setup
		msg.addSmlCommand("Cmd.System.SaveSetup");
		// activate setup
		msg.addSmlCommand("Cmd.System.ActSetup");
		// release admin commands
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
		// send it
		msg.setSetCommand();
		msg.setTimeoutValue(3000);
		sent = sanbox2.getUtilAgent().sendSml(msg);
		return sent;
	}
	protected void saveResponse(Object msg) {
		UtilMsgSml tMsg = (UtilMsgSml) msg;
		IPInfo ipInfo = new IPInfo();
		try {
			// The reply is hex text. Long.decode is used because a value like c0a80001 is larger
			// than Integer.MAX_VALUE, and intValue then keeps its low 32 bits.
			ipInfo.setIpAddress(InetAddress.getByName(UtilMessage.ipConvert(
					Long.decode("0x" + tMsg.getResponse(0).getResponse())
							.intValue())));
			ipInfo.setNetMask(Long.decode("0x" + tMsg.getResponse(1).getResponse()).intValue());
			ipInfo.setGateway(InetAddress.getByName(UtilMessage.ipConvert(
					Long.decode("0x" + tMsg.getResponse(2).getResponse())
							.intValue())));
			ipInfo.setIpBootProcess(
					translateNetworkDiscovery(tMsg.getResponse(3).getResponse()));
			// This is reached only when every field parsed. An UnknownHostException is printed and
			// leaves the switch's existing IpInfo in place.
			sanbox2.setIpInfo(ipInfo);
		} catch (UnknownHostException e) {
			System.out.println("UnknownHostException " + e.getMessage());
		}
	}
	// 0 = static, 1 = bootp, 2 = rarp, 3 = dhcp, -1 = unknown
	private int translateNetworkDiscovery(String name) {
		// Unknown names map to -1, but the reverse overload turns -1 back into "Static", so an
		// unknown mode read from the switch would be written back as Static.
		if (name.equals("Static")){
			return 0;
		} else if (name.equals("Bootp")) {
				return 1;
		} else if (name.equals("Dhcp")) {
			return 3;
		} else if (name.equals("Rarp")) {
			return 2;
		} else {
			return -1;
		}
	}
	private String translateNetworkDiscovery(int val) {
		if (val == 0){
			return "Static";
		} else if (val == 1) {
				return "Bootp";
		} else if (val == 3) {
			return "Dhcp";
		} else if (val == 2) {
			return "Rarp";
		} else
			return "Static";
	}
	public String toString() {
		return "IpInfoAttr: switch=" + theSwitch.getChassisName();
	}
}
