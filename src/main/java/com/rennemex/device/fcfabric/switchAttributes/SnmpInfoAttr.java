/*
 * Reads and writes a switch's SNMP agent settings: the proxy flag, contact, location, community
 * strings, auth-trap flag and five trap destinations. The inherited update queries the 32 keys in
 * updateStrings, and saveResponse builds a fresh SnmpInfo from the replies by position and hands
 * it to the switch. apply builds one SET message that takes admin rights, opens a setup session,
 * writes the values, saves and activates the setup, then releases admin. Trap keys carry a slot
 * suffix, none for the first slot and 1 to 4 for the rest, in both directions.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class SnmpInfoAttr extends SwitchAttribute {
private Sanbox2Sml sanbox2;

public static final int
        UPDATE_COMPLETE_EVENT = 213,
        APPLY_COMPLETE_EVENT = 214;
    private static final String
        configSnmpStr = "Config.Snmp.";

    // Order is critical: saveResponse reads the responses by index.
    private String[] updateStrings = {
        configSnmpStr + "ProxyEnable", // 0
        configSnmpStr + "Contact",	//  1
        configSnmpStr + "Location",	//  2
        configSnmpStr + "ReadComm",	//  3
        configSnmpStr + "WriteComm",	//  4
        configSnmpStr + "TrapComm",	//  5
        configSnmpStr + "TrapAuth",	//  6

        // Trap 1
        configSnmpStr + "TrapAddr",	//  7
        configSnmpStr + "TrapPort",	//  8
        configSnmpStr + "TrapSeverity",	//  9
        configSnmpStr + "TrapEnable",	//  10
        configSnmpStr + "TrapVersion",	//  11
        // Trap 2
        configSnmpStr + "TrapAddr1",	//  12
        configSnmpStr + "TrapPort1",	//  13
        configSnmpStr + "TrapSeverity1",//  14
        configSnmpStr + "TrapEnable1",	//  15
        configSnmpStr + "TrapVersion1",	//  16
        // Trap 3
        configSnmpStr + "TrapAddr2",	//  17
        configSnmpStr + "TrapPort2",	//  18
        configSnmpStr + "TrapSeverity2",//  19
        configSnmpStr + "TrapEnable2",	//  20
        configSnmpStr + "TrapVersion2",	//  21
        // Trap 4
        configSnmpStr + "TrapAddr3",	//  22
        configSnmpStr + "TrapPort3",	//  23
        configSnmpStr + "TrapSeverity3",//  24
        configSnmpStr + "TrapEnable3",	//  25
        configSnmpStr + "TrapVersion3",	//  26
        // Trap 5
        configSnmpStr + "TrapAddr4",	//  27
        configSnmpStr + "TrapPort4",	//  28
        configSnmpStr + "TrapSeverity4",//  29
        configSnmpStr + "TrapEnable4",	//  30
        configSnmpStr + "TrapVersion4"	//  31
    };

    public SnmpInfoAttr(Sanbox2Sml sanbox2){
        super(sanbox2, UPDATE_COMPLETE_EVENT, null,
              APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = sanbox2;
        // An instance field cannot be an argument to super(), so the query list is installed here
        // once the constructor body runs.
        setUpdateCommands(updateStrings);
    }

    /**
    * Apply the SnmpInfo data to the switch snmp configuration
    *
    * @return boolean indicates whether the sml msg was sent successfully or not
    */
    public boolean apply(SnmpInfo snmpInfo)
    {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		// Commands go in list order, so admin rights and the setup session are opened before the
		// value writes and closed after them.
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
        sml.addSmlCommand("Cmd.Snmp.StartSetup");

        if(snmpInfo.getProxyEnabled())
            sml.addSmlCommand(updateStrings[0] + ".True");
        else
            sml.addSmlCommand(updateStrings[0] + ".False");

        // Values are appended as they are after a dot; a contact of "ops" sends
        // "Config.Snmp.Contact.ops".
        sml.addSmlCommand(updateStrings[1] + "." + snmpInfo.getContact());
        sml.addSmlCommand(updateStrings[2] + "." + snmpInfo.getLocation());
        sml.addSmlCommand(updateStrings[3] + "." + snmpInfo.getReadComm());
        sml.addSmlCommand(updateStrings[4] + "." + snmpInfo.getWriteComm());
        sml.addSmlCommand(updateStrings[5] + "." + snmpInfo.getTrapComm());
        // The int form of translateAuth maps 1 to "True" and any other value to "False".
        sml.addSmlCommand(updateStrings[6] + "." +
                	  translateAuth((int)snmpInfo.getDoAuthTrap()));

        // Trap info.
        for (int i = 0; i<5 ; i++) {

            SnmpTrapConfig trapC = snmpInfo.getSnmpTrapConfig(i);

            String index = "";
            // Slot 0 uses the bare key names and slots 1 to 4 a numeric suffix, so slot 2 writes
            // "Config.Snmp.TrapAddr2", matching the names in updateStrings.
            if (i>0)
                index = new Integer(i).toString();

            // A null slot sends nothing for that trap, so its settings on the switch are left
            // untouched.
            if (trapC != null) {

                sml.addSmlCommand(configSnmpStr + "TrapAddr" + index +
                		  "." +
                		  Sanbox2Sml.padIPAddr(trapC.getAddress()));
                String s = new Integer(trapC.getPort()).toString();
                sml.addSmlCommand(configSnmpStr + "TrapPort" + index +
                              "." + s);
                sml.addSmlCommand(configSnmpStr + "TrapSeverity" + index +
                              "." + trapC.getSeverity());

                if (trapC.isEnabled()) { 	// need to convert to string
                    sml.addSmlCommand(configSnmpStr + "TrapEnable" + index
                                  + ".True");
                }
                else {
                    sml.addSmlCommand(configSnmpStr + "TrapEnable" + index
                                  + ".False");
                }
                sml.addSmlCommand(configSnmpStr + "TrapVersion" + index
                    + "." + trapC.getVersion());
            }
        }
        sml.addSmlCommand("Cmd.Snmp.SaveSetup");
        sml.addSmlCommand("Cmd.Snmp.ActSetup");
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
        sml.setSetCommand();
        // the multiple actions above take time
        sml.setTimeoutValue(3000);

        return sanbox2.getUtilAgent().sendSml(sml);
    }

    /**
    * Save the snmp information from the response to the switch object
    */
    protected void saveResponse(Object o){

        UtilMsgSml sml = (UtilMsgSml)o;
        SnmpInfo s = new SnmpInfo();
        s.setName(sanbox2.getChassisName());
        // index starts at 1 because reply 0, the proxy flag, is read directly. After the six
        // scalar fields it stands at 7, the first trap address, and each of the five traps takes
        // five replies, so the last one read is 31.
        int i = 0, index = 1;
        // snmp proxy enabled.
        String resp = sml.getResponse(0).getResponse();
        if (resp.equals("True"))
            s.setProxyEnabled(true);
        else
            s.setProxyEnabled(false);

        resp = sml.getResponse(index++).getResponse();
        s.setContact(resp);
        resp = sml.getResponse(index++).getResponse();
        s.setLocation(resp);
        resp = sml.getResponse(index++).getResponse();
        s.setReadComm(resp);
        resp = sml.getResponse(index++).getResponse();
        s.setWriteComm(resp);
        resp = sml.getResponse(index++).getResponse();
        s.setTrapComm(resp);
        resp = sml.getResponse(index++).getResponse();
        // The String form of translateAuth turns "True" into 1 and any other text into 0.
        s.setDoAuthTrap(translateAuth(resp));

        // Trap info.
        for (int i1=0; i1<5; i1++) {
            // Instantiate trap objects. (5 max)
            SnmpTrapConfig tC = new SnmpTrapConfig();
            // All five slots are filled from the replies, so the saved SnmpInfo has no null trap
            // slots. A non-numeric port or version makes parseInt throw NumberFormatException, and
            // the switch's SnmpInfo is then not replaced.
            resp = sml.getResponse(index++).getResponse();
            tC.setAddress(UtilMsgSml.smlStrToIpAdress(resp));
            resp = sml.getResponse(index++).getResponse();
            tC.setPort(Integer.parseInt(resp));
            resp = sml.getResponse(index++).getResponse();
            tC.setSeverity(resp);
            resp = sml.getResponse(index++).getResponse();
            if (resp.equals("True"))
                tC.setEnabled(true);
            else
                tC.setEnabled(false);
            resp = sml.getResponse(index++).getResponse();
            tC.setVersion(Integer.parseInt(resp));

            s.setSnmpTrapConfig(i1,tC);
        }

        // The switch's snapshot is replaced only after every field has been read.
        sanbox2.setSnmpInfo(s);
    }

    // 1=auth traps enabled, anything else=disabled
    public String translateAuth(int doing) {
        if (doing == 1)
            return "True";
        if (doing == 0)
            return "False";
        return "False";
    }

    /**
     * The comparison is case-sensitive, so "true" gives 0.
     */
    public int translateAuth(String doing){
        if (doing.equals("True"))
            return 1;
        if (doing.equals("False"))
            return 0;
        return 0;

    }

    public String toString() {
        return "SnmpInfoAttr: switch=" + theSwitch.getChassisName();
    }
}
