/*
 * Builds an SML message that either writes or reads the switch SNMP settings, and keeps those
 * settings in fields. The constructor picks the mode. With setAction it queues one command per
 * value from the given SnmpInfo, wrapped in setup commands, and copies the values into the fields.
 * Otherwise it queues 26 bare queries. After the exchange, unpack fills the fields from the
 * responses in the order the queries were queued.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;

import java.net.InetAddress;

public class UtilMsgSnmpConfigSml extends UtilMsgSml
{
	String location;
	String contact;
	String readComm;
	String writeComm;
	String trapComm;
	int doAuthTrap;
	
	/**
	 * The four trap arrays are parallel, each sized for five trap slots; index i in every array
	 * describes the same trap, and an accessor index outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private InetAddress[] trapAddress;
	private boolean[] trapEnabled;
	private String[] trapSeverity;
	private int[] trapPort;
	
	public UtilMsgSnmpConfigSml(
			UtilDestination destination,
			UtilEventListener listener,
			boolean setAction,
			SnmpInfo snmpInfo)
	{
		super(destination, listener);
		trapAddress = new InetAddress[5];
		trapEnabled = new boolean[5];
		trapSeverity = new String[5];
		trapPort = new int[5];
		String oid = "";
		
		// Starting from an empty command list keeps each response index in unpack equal to the
		// position of the command queued here.
		clearCommands();
		
		oid = "Config.Snmp.";
		// The value commands sit after the admin request and setup start and before the save,
		// activate and admin release commands; each value follows its key after a dot, so a
		// contact value becomes Config.Snmp.Contact.value.
		if ( setAction ) {
			addSmlCommand( "Cmd.Switch.ReqAdmin" );
			addSmlCommand( "Cmd.Snmp.StartSetup" );
			addSmlCommand( oid+"Contact."+snmpInfo.getContact() );
			addSmlCommand( oid+"Location."+snmpInfo.getLocation() );
			addSmlCommand( oid+"ReadComm."+snmpInfo.getReadComm() );
			addSmlCommand( oid+"WriteComm."+snmpInfo.getWriteComm() );
			addSmlCommand( oid+"TrapComm."+snmpInfo.getTrapComm() );
			// The auth flag goes out as True only when it equals 1; any other value is sent as
			// False.
			addSmlCommand( oid+"TrapAuth."+translateAuth( (int)snmpInfo.getDoAuthTrap() ) );
			for ( int index = 0; index < 5; ++index ) {
				SnmpTrapConfig trapConfig = snmpInfo.getSnmpTrapConfig(index);
				// A null trap config skips its slot: no commands are queued for it and its array
				// entries keep their defaults of null, false and 0.
				if ( trapConfig != null ) {
					String istr = "";
					// Slot 0 uses keys with no suffix and slots 1 to 4 append the index, so slot 2
					// gives TrapAddr2 and TrapPort2, matching the get queries.
					if ( index > 0 )
						istr = (new Integer(index)).toString();
					addSmlCommand( oid+"TrapAddr"+istr+"."+Sanbox2Sml.padIPAddr(trapConfig.getAddress()) );
					addSmlCommand( oid+"TrapPort"+istr+"."+(new Integer(trapConfig.getPort())).toString() );
					addSmlCommand( oid+"TrapSeverity"+istr+"."+trapConfig.getSeverity() );
					if ( trapConfig.isEnabled() )
						addSmlCommand( oid+"TrapEnable"+istr+".True" );
					else
						addSmlCommand( oid+"TrapEnable"+istr+".False" );
					trapAddress[index] = trapConfig.getAddress();
					trapPort[index] = trapConfig.getPort();
					trapSeverity[index] = trapConfig.getSeverity();
					trapEnabled[index] = trapConfig.isEnabled();
				}
			}
			contact = snmpInfo.getContact();
			location = snmpInfo.getLocation();
			readComm = snmpInfo.getReadComm();
			writeComm = snmpInfo.getWriteComm();
			trapComm = snmpInfo.getTrapComm();
			doAuthTrap = (int)snmpInfo.getDoAuthTrap();
			addSmlCommand( "Cmd.Snmp.SaveSetup" );
			addSmlCommand( "Cmd.Snmp.ActSetup" );
			addSmlCommand( "Cmd.Switch.RelAdmin" );
			setSetCommand();
			setTimeoutValue(3000);
		} else {
			// Get mode queues six general fields, then TrapAddr, TrapPort, TrapSeverity and
			// TrapEnable for each slot 0 to 4; unpack reads responses by position, so any change
			// here must be mirrored there.
			addSmlCommand( oid+"Contact" );
			addSmlCommand( oid+"Location" );
			addSmlCommand( oid+"ReadComm" );
			addSmlCommand( oid+"WriteComm" );
			addSmlCommand( oid+"TrapComm" );
			addSmlCommand( oid+"TrapAuth" );
			addSmlCommand( oid+"TrapAddr" );
			addSmlCommand( oid+"TrapPort" );
			addSmlCommand( oid+"TrapSeverity" );
			addSmlCommand( oid+"TrapEnable" );
			addSmlCommand( oid+"TrapAddr1" );
			addSmlCommand( oid+"TrapPort1" );
			addSmlCommand( oid+"TrapSeverity1" );
			addSmlCommand( oid+"TrapEnable1" );
			addSmlCommand( oid+"TrapAddr2" );
			addSmlCommand( oid+"TrapPort2" );
			addSmlCommand( oid+"TrapSeverity2" );
			addSmlCommand( oid+"TrapEnable2" );
			addSmlCommand( oid+"TrapAddr3" );
			addSmlCommand( oid+"TrapPort3" );
			addSmlCommand( oid+"TrapSeverity3" );
			addSmlCommand( oid+"TrapEnable3" );
			addSmlCommand( oid+"TrapAddr4" );
			addSmlCommand( oid+"TrapPort4" );
			addSmlCommand( oid+"TrapSeverity4" );
			addSmlCommand( oid+"TrapEnable4" );
			setGetCommand();
		}
	}
	/**
	 * Maps 1 to True and every other value, negatives included, to False.
	 */
	public String translateAuth(int doAuth) {
		if (doAuth == 1)
			return "True";
		else if (doAuth == 0)
			return "False";
		else
			return "False";
	}
	/**
	 * Only the exact string True gives 1; False and any other string give 0, and a null argument
	 * throws NullPointerException.
	 */
	public int translateAuth(String doAuth) {
		if (doAuth.equals("True"))
			return 1;
		else if (doAuth.equals("False"))
			return 0;
		else
			return 0;
	}
	public boolean unpack()
	{
		if ( !super.unpack() ) {
			return false;
		}
		// If any response is not OK, the status becomes 105 but the method still returns true, and
		// the fields keep their prior values.
		if ( !AllResponsesOk() ) {
			setStatus( 105 );
			return true;
		}
		else {
			// A set needs no parsing; only a get fills the fields.
			if ( !getIsSetCommand()) {
				int currentCmd = 0;
				int currentTrap = 0;
				
				// Responses 0 to 5 hold the general fields in queue order, then each slot takes
				// four, so slot 4's enable flag is response 25.
				contact = getResponse(currentCmd++).getResponse();
				location = getResponse(currentCmd++).getResponse();
				doAuthTrap = 0;
				readComm = getResponse(currentCmd++).getResponse();
				writeComm = getResponse(currentCmd++).getResponse();
				trapComm = getResponse(currentCmd++).getResponse();
				doAuthTrap = translateAuth(getResponse(currentCmd++).getResponse());
				for (currentTrap=0; currentTrap < 5; currentTrap++) {
					trapAddress[currentTrap] = smlStrToIpAdress(getResponse(currentCmd++).getResponse());
					String portnum = getResponse(currentCmd++).getResponse();
					// A port response that is not a decimal integer makes parseInt throw
					// NumberFormatException out of unpack.
					trapPort[currentTrap] = Integer.parseInt(portnum);
					trapSeverity[currentTrap] = getResponse(currentCmd++).getResponse();
					String enabled = getResponse(currentCmd++).getResponse();
					// Only the exact text True marks a slot enabled.
					if (enabled.equals("True"))
						trapEnabled[currentTrap] = true;
					else
						trapEnabled[currentTrap] = false;
				}
			}
		}
		return true;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getContact() {
		return contact;
	}
	
	public void setContact(String contact) {
		this.contact = contact;
	}
	
	public String getReadComm() {
		return readComm;
	}

	public void setReadComm(String readComm) {
		this.readComm = readComm;
	}
	
	public String getWriteComm() {
		return writeComm;
	}

	public void setWriteComm(String writeComm) {
		this.writeComm = writeComm;
	}
	
	public String getTrapComm() {
		return trapComm;
	}
	
	public void setTrapComm(String trapComm) {
		this.trapComm = trapComm;
	}
	
	/**
	 * The int flag is widened to long.
	 */
	public long getDoAuthTrap() {
		return doAuthTrap;
	}
	
	public void setDoAuthTrap(int doAuthTrap) {
		this.doAuthTrap = doAuthTrap;
	}
	public void setTrapAddress(int trap, InetAddress address) {
		trapAddress[trap] = address;
	}
	public InetAddress getTrapAddress(int trap) {
		return trapAddress[trap];
	}
	public void setTrapPort(int trap, int port) {
		trapPort[trap] = port;
	}	
	public int getTrapPort(int trap) {
		return trapPort[trap];
	}
	public void setTrapSeverity(int trap, String severity) {
		trapSeverity[trap] = severity;
	}
	public String getTrapSeverity(int trap) {
		return trapSeverity[trap];
	}
	public void setTrapEnabled(int trap, boolean enabled) {
		trapEnabled[trap] = enabled;
	}
	public boolean isTrapEnabled(int trap) {
		return trapEnabled[trap];
	}
}
