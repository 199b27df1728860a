/*
 * Reads or writes a switch's SNMP settings through one SML message whose mode is fixed in the
 * constructor. In set mode, the new values sit between admin request and setup start on one side
 * and save, activate and admin release on the other. Each present trap slot, up to five, adds five
 * commands, and each value is copied into this object's fields. In get mode, 31 reads are queued
 * in a fixed order, and unpack walks the responses with a running index in that same order, so the
 * two lists must stay in step.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;

import java.net.InetAddress;

public class UtilMsgSnmpConfigSml extends UtilMsgSml {
	
	String contact;
	String location;
	String readComm;
	String writeComm;
	String trapComm;
	int doAuthTrap;
	boolean proxyEnabled;	
	/**
	 * The trap arrays hold slots 0 to 4, and any other index throws ArrayIndexOutOfBoundsException
	 * in the accessors below.
	 */
	private InetAddress [] trapAddress = new InetAddress[5];
	private boolean [] trapEnabled = new boolean[5];
	private String [] trapSeverity = new String[5];
	private int [] trapPort = new int[5];
	private int [] trapVersion = new int[5];
	
    public UtilMsgSnmpConfigSml(UtilDestination dest, UtilEventListener listener, boolean isSet, SnmpInfo S) {
        super(dest, listener);

        clearCommands();
        String prefix = "Config.Snmp.";
        
        if (isSet) {
            // prefix the admin commands
            addSmlCommand("Cmd.Switch.ReqAdmin");
            addSmlCommand("Cmd.Snmp.StartSetup");            
            addSmlCommand(prefix + "Contact." + S.getContact());
            addSmlCommand(prefix + "Location." + S.getLocation());
            addSmlCommand(prefix + "ReadComm." + S.getReadComm());
            addSmlCommand(prefix + "WriteComm." + S.getWriteComm());
            addSmlCommand(prefix + "TrapComm." + S.getTrapComm());
            addSmlCommand(prefix + "TrapAuth." + translateAuth((int)S.getDoAuthTrap()));
            String trapPostFix;
            String s;
            
            SnmpTrapConfig STC;
            // Slot 0 uses bare command names and slots 1 to 4 add the slot digit. For example,
            // slot 2 with port 162 yields "Config.Snmp.TrapPort2.162".
            for (int i = 0; i < 5; i++) {
                STC = S.getSnmpTrapConfig(i);
               
                // A null slot sends nothing and leaves its array entries as they are: null, false
                // or 0 for a fresh message.
                if (STC != null) {
	                
                    trapPostFix = "";
	                if (i > 0)
	                     trapPostFix = new Integer(i).toString();
	                
	                s = prefix + "TrapAddr" + trapPostFix + "." + Sanbox2Sml.padIPAddr(STC.getAddress());
                    addSmlCommand(s);
                    trapAddress[i] = STC.getAddress();
	                
	                s = new Integer(STC.getPort()).toString();
	                s = prefix + "TrapPort" + trapPostFix + "." + s;
	                addSmlCommand(s);
                    trapPort[i] = STC.getPort();
	                
	                s = prefix + "TrapSeverity" + trapPostFix + "." + STC.getSeverity();	                
	                addSmlCommand(s);
                    trapSeverity[i] = STC.getSeverity();

	                if (STC.isEnabled())
	                    s = prefix + "TrapEnable" + trapPostFix + ".True";
	                else
	                    s = prefix + "TrapEnable" + trapPostFix + ".False";
	                addSmlCommand(s);
                    trapEnabled[i] = STC.isEnabled();
	                
                    s = prefix + "TrapVersion" + trapPostFix + "." + STC.getVersion();	                
	                addSmlCommand(s);
                    trapVersion[i] = STC.getVersion();
                }
            }        
            
                        
            contact = S.getContact();
            location = S.getLocation();
            readComm = S.getReadComm();
            writeComm = S.getWriteComm();
            trapComm = S.getTrapComm();
            doAuthTrap = (int)S.getDoAuthTrap();
            
            // write back out a save, activate, then release admin
            addSmlCommand("Cmd.Snmp.SaveSetup");
            addSmlCommand("Cmd.Snmp.ActSetup");
            addSmlCommand("Cmd.Switch.RelAdmin");
            // Only the set path changes the timeout; a get keeps the base class value.
            setSetCommand();
            setTimeoutValue(3000);
        } else {
            // Six general reads come first, then five reads per slot for slots 0 to 4, 31 in all.
            // unpack consumes them in exactly this order.
            addSmlCommand(prefix + "Contact");
            addSmlCommand(prefix + "Location");
            addSmlCommand(prefix + "ReadComm");
            addSmlCommand(prefix + "WriteComm");
            addSmlCommand(prefix + "TrapComm");
            addSmlCommand(prefix + "TrapAuth");
            addSmlCommand(prefix + "TrapAddr");
            addSmlCommand(prefix + "TrapPort");
            addSmlCommand(prefix + "TrapSeverity");
            addSmlCommand(prefix + "TrapEnable");
            addSmlCommand(prefix + "TrapVersion");
            addSmlCommand(prefix + "TrapAddr1");
            addSmlCommand(prefix + "TrapPort1");
            addSmlCommand(prefix + "TrapSeverity1");
            addSmlCommand(prefix + "TrapEnable1");
            addSmlCommand(prefix + "TrapVersion1");
            addSmlCommand(prefix + "TrapAddr2");
            addSmlCommand(prefix + "TrapPort2");
            addSmlCommand(prefix + "TrapSeverity2");
            addSmlCommand(prefix + "TrapEnable2");
            addSmlCommand(prefix + "TrapVersion2");
            addSmlCommand(prefix + "TrapAddr3");
            addSmlCommand(prefix + "TrapPort3");
            addSmlCommand(prefix + "TrapSeverity3");
            addSmlCommand(prefix + "TrapEnable3");
            addSmlCommand(prefix + "TrapVersion3");
            addSmlCommand(prefix + "TrapAddr4");
            addSmlCommand(prefix + "TrapPort4");
            addSmlCommand(prefix + "TrapSeverity4");
            addSmlCommand(prefix + "TrapEnable4");
            addSmlCommand(prefix + "TrapVersion4");
            setGetCommand();
        }
    }

	/**
	 * 1 maps to "True", and anything else maps to "False", so both 0 and 2 become "False".
	 */
	public String translateAuth(int auth) {
		if (auth == 1)
			return "True";
		else if (auth == 0)
			return "False";
		else
			return "False";
	}
	
	/**
	 * Exactly "True" gives 1 and any other text gives 0. A null string throws
	 * NullPointerException.
	 */
	public int translateAuth(String auth) {
        if (auth.equals("True"))
            return 1;
        if (auth.equals("False"))
            return 0;
        return 0;       
	}
	
	public boolean unpack() {
	    int index = 0;
	    ((SanboxChassis)listener).getChassisName();
	    // Returns false only when the base unpack fails; every other path returns true.
	    if (!super.unpack()) return false;

	    // When any response is not OK, nothing is parsed and the status is set to 105 instead.
	    if (AllResponsesOk()) {

	        // Only get replies are parsed. After a set, the fields keep the values copied from
	        // SnmpInfo in the constructor.
	        if (!getIsSetCommand()) {
                contact = getResponse(index++).getResponse();
	            location = getResponse(index++).getResponse();
	            doAuthTrap = 0;
	            readComm = getResponse(index++).getResponse();
	            writeComm = getResponse(index++).getResponse();
	            trapComm = getResponse(index++).getResponse();
	            String auth = getResponse(index++).getResponse();
	            doAuthTrap = translateAuth(auth);

	            // Each slot consumes five responses (address, port, severity, enable, version), so
	            // slot i starts at response 6 + 5i; for example, slot 3 begins at index 21.
	            for (int i = 0; i < 5; i++) {
	                trapAddress[i] = smlStrToIpAdress(getResponse(index++).getResponse());
	            	String portStr = getResponse(index++).getResponse();
	                // A port or version reply that is not a plain decimal integer makes parseInt
	                // throw NumberFormatException out of unpack.
	                trapPort[i] = Integer.parseInt(portStr); 
	                trapSeverity[i] = getResponse(index++).getResponse();
	                String enStr = getResponse(index++).getResponse();
	                
	                // Only the exact text "True" enables a trap, and any other reply disables it.
	                if (enStr.equals("True"))
	                    trapEnabled[i] = true;
	                else
	                    trapEnabled[i] = false;
	            	portStr = getResponse(index++).getResponse();
	                trapVersion[i] = Integer.parseInt(portStr);
	            }
	        }
	    } else {
	        this.setStatus(105);
	    }

	    return true;
	}

	public boolean isProxyEnabled() {
		return proxyEnabled;
	}

	public void setProxyEnabled(boolean b) {
		proxyEnabled = b;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String string)
	{
		location = string;
	}

	public String getContact()
	{
		return contact;
	}

	public void setContact(String string)
	{
		contact = string;
	}

    public String getReadComm()
    {
        return readComm;
    }

	public void setReadComm(String string)
	{
		readComm = string;
	}

    public String getWriteComm()
    {
        return writeComm;
    }

	public void setWriteComm(String string)
	{
		writeComm = string;
	}

    public String getTrapComm()
    {
        return trapComm;
    }

	public void setTrapComm(String string)
	{
		trapComm = string;
	}

    /**
     * The stored int flag is widened to long on return.
     */
    public long getDoAuthTrap()
    {
        return doAuthTrap;
    }

	public void setDoAuthTrap(int DO)
	{
		doAuthTrap = DO;
	}
	
    public void setTrapAddress(int i, InetAddress p) {
    	trapAddress[i] = p;
    }

    public InetAddress getTrapAddress(int i) {
    	return trapAddress[i];
    }

    public void setTrapPort(int i, int port) {
    	trapPort[i] = port;
    }

    public int getTrapPort(int i) {
    	return trapPort[i];
    }

    public void setTrapSeverity(int i, String severity) {
    	trapSeverity[i] = severity;
    }    

    public String getTrapSeverity(int i) {
    	return trapSeverity[i];
    }    

    public void setTrapEnabled(int i, boolean enabled) {
    	trapEnabled[i] = enabled;
    }

    public boolean isTrapEnabled(int i) {
    	return trapEnabled[i];
    }

    public void setTrapVersion(int i, int version) {
    	trapVersion[i] = version;
    }
    
    public int getTrapVersion(int i) {
    	return trapVersion[i];
    }    
}
