package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Holds per-port state, type, login, GBIC and E-port data read from the switch. Each update asks
 * 11 values per port, and the answers are matched back by position only.
 */
public class PortInfoAttr
    extends SwitchAttribute {

    private Sanbox2Sml sanbox2;

    final static int SML_PORT_MODE = 1;
    final static int SML_PORT_STATE = 2;
    final static int SML_SET_PORT_CONFIG = 3;
    final static int SML_TEMP_PORT_MODE = 4;
    final static int SML_TEMP_PORT_STATE = 5;
    final static int SML_GET_ALL_PORT_STATES = 6;

    /**
     * Constant used to denote the event that the update is complete.
     */
    public static final int UPDATE_COMPLETE_EVENT = 269;

    /**
     * The order of these entries is a contract with saveResponse, which reads port i's answers at
     * i*11 + k. Reordering, inserting or removing an entry means changing every offset there.
     * "xxx" is replaced with the port number.
     */
    private String[] updateStrings = { "Config.UserPort.0.xxx.AdminState", // SANBox Config: administration state of the port
        "Oper.UserPort.0.xxx.AdminState", // SANBox Oper: administration state of the port
        "Oper.UserPort.0.xxx.OperState", // SANBox Oper: state of the port
        "Oper.UserPort.0.xxx.RunningType", // SANBox Oper: port type
        "Oper.UserPort.0.xxx.LoginStatus", // SANBox Oper: is the port logged in yet?
        "Oper.UserPort.0.xxx.GBICType",
        "Config.UserPort.0.xxx.Type",
        "Oper.UserPort.0.xxx.PortID",
        "Oper.UserPort.0.xxx.EpConnState",
        "Oper.UserPort.0.xxx.EpIsoReason",
        "Config.UserPort.0.xxx.MFSEnable"
    };

    /**
     * Creates a new port info attribute.
     *
     * @param sanbox2 a reference to the switch utility class.
     */
    public PortInfoAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT);

        int i = 0;
        int j = 0;
        int numberOfPorts = sanbox2.getPortCount();

        // One slot per query per port. If the port chain ends before getPortCount() ports, the
        // trailing slots stay null.
        String[] commands = new String[numberOfPorts * updateStrings.length];
        FCPort port = sanbox2.getFirstPort();

        while (port != null && j < numberOfPorts) {
            for (i = 0; i < updateStrings.length; i++)
                commands[j * updateStrings.length + i] = insertPortNumber(updateStrings[i], port.getPortNumber());

            port = sanbox2.getNextPort(port);
            j++;
        } // end while more ports to process

        setUpdateCommands(commands);
        this.sanbox2 = sanbox2;
    } // end constructor

    public boolean apply() {
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the SANBoxPorts with the given administration state and type
     *
     * @param adminStates the administration states of the ports
     * @param portTypes the modes of the ports
     */
    public boolean applyPortConfig(int[] adminStates, int[] portTypes) {

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

        msg.setGroupKey(SML_SET_PORT_CONFIG);
        int nPorts = sanbox2.getPortCount();

        FCPort curPort = sanbox2.getFirstPort();
        for (int i = 0; i < nPorts; i++) {
            // Both arrays must hold at least getPortCount() entries. They are indexed by position
            // in the port chain, not by port number. Values are cut to a byte first, so 257 is
            // treated as 1.
            msg.addSmlCommand("Config.UserPort.0." + curPort.getPortNumber() + ".AdminState." + translatePortState((byte)(adminStates[i])));
            msg.addSmlCommand("Config.UserPort.0." + curPort.getPortNumber() + ".Type." + translatePortType((byte)(portTypes[i])));
            curPort = sanbox2.getNextPort(curPort);
        }
        msg.setSetCommand();

        // fire off the command and let 'er fly
        return sanbox2.getUtilAgent().sendSml(msg);
    }

    /**
     * Sets the SANBoxPorts with the given mode
     *
     * @param portNum the port number
     * @param portType the mode of the port
     */
    public boolean applyPortMode(int portNum, int portType) {

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

        msg.setGroupKey(SML_PORT_MODE);
        msg.addSmlCommand("Config.UserPort.0." + portNum + ".Type." + translatePortType((byte) portType));

        msg.setSetCommand();

        // Try to send the command and handle any errors
        return sanbox2.getUtilAgent().sendSml(msg);
    }

    /**
     * Sets the SANBoxPorts with the given administration state
     *
     * @param portNum the port number
     * @param adminState the administration state of the port
     */
    public boolean applyPortState(int portNum, int adminState) {

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

        msg.setGroupKey(SML_PORT_STATE);
        msg.addSmlCommand("Config.UserPort.0." + portNum + ".AdminState." + translatePortState((byte)(adminState)));

        msg.setSetCommand();

        // Try to send the command and handle any errors
        return sanbox2.getUtilAgent().sendSml(msg);
    }

    /**
     * Sets the SANBoxPorts temporarily with the given mode
     *
     * @param portNum the port number
     * @param portType the mode of the port
     */
    public boolean applyTempPortMode(int portNum, int portType) {

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

        msg.setGroupKey(SML_TEMP_PORT_MODE);
        // Unlike applyPortMode, this writes under the "Cmd." branch rather than "Config.".
        msg.addSmlCommand("Cmd.UserPort.0." + portNum + ".Type." + translatePortType((byte) portType));

        msg.setSetCommand();

        // Try to send the command and handle any errors
        return sanbox2.getUtilAgent().sendSml(msg);
    }

    /**
     * Sets the SANBoxPorts temporarily with the given administration state
     *
     * @param portNum the port number
     * @param adminState the administration state of the port
     */
    public boolean applyTempPortState(int portNum, int adminState) {

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

        msg.setGroupKey(SML_TEMP_PORT_STATE);
        // Same as applyPortState but under the "Cmd." branch rather than "Config.".
        msg.addSmlCommand("Cmd.UserPort.0." + portNum + ".AdminState." + translatePortState((byte)adminState));

        msg.setSetCommand();
        // Try to send the command and handle any errors
        return sanbox2.getUtilAgent().sendSml(msg);
    }

    /**
     * Responses arrive port-major in updateStrings order. With 11 entries per port, the third
     * port's PortID is response 2*11 + 7 = 29.
     */
    protected void saveResponse(Object responseObject) {
        int portTotal;
        int step;

        UtilMsgSml msg = (UtilMsgSml) responseObject;

        portTotal = sanbox2.getPortCount();
        step = updateStrings.length;

        S16Port currentPort = (S16Port) sanbox2.getFirstPort();
        for (int i = 0; i < portTotal; i++) {
            PortStates portStates = currentPort.getPortStates();
            if (portStates == null) {
                portStates = new PortStates();
                currentPort.setPortStates(portStates);
            }
            // PortID is parsed as hex, so "10200" becomes 66048. It is only applied when the query
            // succeeded; otherwise the port keeps its previous FC address.
            String retVal = msg.getResponse((i * step) + 7).getResponse();
            if (msg.getResponse((i * step) + 7).getErrorCode() == 0) {
                currentPort.setFcAddress(Integer.parseInt(retVal, 16));
            }
            // Pending comes from the Config AdminState, active from the Oper AdminState, and
            // operational from OperState.
            portStates.setPendingAdminState (translatePortState(msg.getResponse((i * step) + 0).getResponse()));
            portStates.setActiveAdminState (translatePortState(msg.getResponse((i * step) + 1).getResponse()));
            portStates.setOperationalAdminState(translatePortState(msg.getResponse((i * step) + 2).getResponse()));
            portStates.setPortType(translatePortType(msg.getResponse((i * step) + 3).getResponse()));
            portStates.setLoggedIn(translatePortLogin(msg.getResponse((i * step) + 4).getResponse()));
            // Configured type (entry 6) is kept apart from the running type (entry 3).
            portStates.setConfigPortType( translatePortType(msg.getResponse((i * step) + 6).getResponse()));
            // Manual override for ALDisabled
            switch (portStates.getConfigPortType())
            {
                // Config types 2, 5 and 9 ("FL", "TL", "GL" in translatePortType) clear
                // AlDisabled. Every other type sets it to 1.
                case 2:
                case 5:
                case 9:
                    portStates.setAlDisabled(new Integer(0).byteValue());
                    break;
                default:
                    portStates.setAlDisabled(new Integer(1).byteValue());
                    break;
            }
            portStates.setMfsMode(translateMfsMode(msg.getResponse((i * step) + 10).getResponse()));

            // The port's own admin state is taken from OperState (entry 2), not from an AdminState
            // entry.
            currentPort.setAdminState(translatePortState(msg.getResponse((i * step) + 2).getResponse()));
            currentPort.setGbicType(translateGBICtype(msg.getResponse((i * step) + 5).getResponse()));
            currentPort.setEPortConnState(translateEPortConnState(msg.getResponse((i * step) + 8).getResponse()));
            currentPort.setEPortIsolatedReason(msg.getResponse((i * step) + 9).getResponse());
            currentPort = (S16Port)sanbox2.getNextPort(currentPort);
        }
    }

    /**
     * Each set request carries its group key, which picks the chassis event fired with the
     * message's error type. Every other key, including update responses, goes to the base class.
     */
    public void handleResponse(Object msgObject) {
        UtilMsgSml msg = (UtilMsgSml) msgObject;

        switch (msg.getGroupKey()) {
            case SML_PORT_MODE:
                sanbox2.eventHandler.fireChassisEvent(273, null, msg.getErrorType());
                break;
            case SML_PORT_STATE:
                sanbox2.eventHandler.fireChassisEvent(317, null, msg.getErrorType());
                break;
            case SML_SET_PORT_CONFIG:
                sanbox2.eventHandler.fireChassisEvent(376, null, msg.getErrorType());
                break;
            case SML_TEMP_PORT_MODE:
                sanbox2.eventHandler.fireChassisEvent(335, null, msg.getErrorType());
                break;
            case SML_TEMP_PORT_STATE:
                sanbox2.eventHandler.fireChassisEvent(334, null, msg.getErrorType());
                break;
            case SML_GET_ALL_PORT_STATES:
                super.handleResponse(msg);
                break;
            default:
                super.handleResponse(msg);
                break;
        }
    }

    /**
     * str must contain "xxx"; otherwise indexOf gives -1 and StringBuffer.replace throws. Only the
     * first occurrence is replaced: "Oper.UserPort.0.xxx.PortID" with 3 gives
     * "Oper.UserPort.0.3.PortID".
     */
    private String insertPortNumber(String str, int portNum) {
        StringBuffer newStr = new StringBuffer(str);

        int index = str.indexOf("xxx");
        newStr.replace(index, index + 3, Integer.toString(portNum));

        return newStr.toString();
    }

    /**
     * Any text other than the two login words yields -1.
     */
    private byte  translatePortLogin(String val) {
        if (val.equalsIgnoreCase("loggedin"))
            return 1;
        else if (val.equalsIgnoreCase("notloggedin"))
            return 0;
        return -1;
    }

    /**
     * Case-sensitive substring tests where the first match wins, so a value containing both "SL"
     * and "LL" yields 0. Unmatched text gives 98.
     */
    private int translateGBICtype(String val) {
        if (val.indexOf("SN") >= 0) {
            return 0;
        }
        else if (val.indexOf("SL") >= 0) {
            return 0;
        }
        else if (val.indexOf("LL") >= 0) {
            return 1;
        }
        else if (val.indexOf("EL") >= 0) {
            return 3;
        }
        else if (val.indexOf("LE") >= 0) {
            return 0;
        }
        else if (val.indexOf("SM") >= 0) {
            return 0;
        }
        else if (val.indexOf("x") >= 0) {
            return 0;
        }
        else if (val.indexOf("NotApplicable") >= 0) {
            return 9;
        }
        else if (val.indexOf("NotInstalled") >= 0) {
            return 99;
        }
        return 98;
    }

    /**
     * Unrecognized states yield -1.
     */
    private int translateEPortConnState(String state) {
        if (state.equalsIgnoreCase("None"))
            return 0;
        else if (state.equalsIgnoreCase("Connecting"))
            return 1;
        else if (state.equalsIgnoreCase("Connected"))
            return 2;
        else if (state.equalsIgnoreCase("Isolated"))
            return 3;

        // unrecognized connection state
        return -1;
    }

    /**
     * Translates a MFS string into a byte value used to configure the port
     * @param mode Mirrored Fibre Storage String
     * @returns the equivalent MFS byte value
     */
    public byte translateMfsMode(String mode) {
        // Only "true" (any case) gives 64. Anything else, including unexpected text, gives 0.
        if(mode.equalsIgnoreCase("true")){
            return (byte) 64;
        }
        else {
            return (byte) 0;
        }
    }

    /**
     * Unrecognized text maps to 4, the same as "Down" or "Downed".
     */
    private byte translatePortState(String state) {
        // convert the String into byte values needed
        if (state.equalsIgnoreCase("Online")) {
            return 1;
        } else if (state.equalsIgnoreCase("Offline")) {
            return 2;
        } else if (state.equalsIgnoreCase("Diagnostics")) {
            return 3;
        } else if (state.equalsIgnoreCase("Downed") || state.equalsIgnoreCase("Down")) {
            return 4;
        } else if(state.equalsIgnoreCase("NotInstalled")) {
            return 5;
        } else if(state.equalsIgnoreCase("Isolated")) {
            return 6;
        } else {
            return 4;
        }
    }

    /**
     * 5 and any other unlisted value are sent as "Offline", so a port read as NotInstalled (5) is
     * written back as Offline.
     */
    private String translatePortState(byte state) {
        if (state == 1) {
            return "Online";
        } else if (state == 2) {
            return "Offline";
        } else if (state == 3) {
            return "Diagnostics";
        } else if (state == 4) {
            return "Down";
        } else if (state == 6) {
            return "Isolated";
        }

        return "Offline";

    } // end translatePortState

    /**
     * Private method translates a String value into a byte value used to
     * configure the Port Mode.
     *
     * @param text A String value
     * @return the equivalent byte value
     */
    private byte translatePortType(String text) {
        // convert the String into the byte values needed
        if (text.equalsIgnoreCase("Unknown")) {
            return 0;
        } else if (text.equalsIgnoreCase("N")) {    // can't happen but covered any way
            return 0;
        } else if (text.equalsIgnoreCase("NL")) {    // can't happen but covered any way
            return 0;
        } else if (text.equalsIgnoreCase("Donor")) {    // can't happen but covered any way
            return 6;
        } else if (text.equalsIgnoreCase("F")) {
            return 1;
        } else if (text.equalsIgnoreCase("FL")) {
            return 2;
        } else if (text.equalsIgnoreCase("E")) {
            return 7;
        } else if (text.equalsIgnoreCase("TL")) {
            return 5;
        } else if (text.equalsIgnoreCase("SL")) {
            return 4;
        } else if (text.equalsIgnoreCase("G")) {
            return 8;
        } else if (text.equalsIgnoreCase("GL")) {
            return 9;
        }
        return 0;
    }

    /**
     * Private method translates a port type byte value into the String
     * used to configure the Port Mode.
     *
     * @param portType A port type byte value
     * @return the equivalent String value
     */
    private String translatePortType(byte portType) {
        // convert the byte value into the String needed
        if (portType == 1) {
            return "F";
        } else if (portType == 2) {
            return "FL";
        } else if (portType == 7) {
            return "G";
        } else if (portType == 5) {
            return "TL";
        } else if (portType == 4) {
            return "SL";
        } else if (portType == 8) {
            return "G";
        } else if (portType == 9) {
            return "GL";
        } else if (portType == 6) {
            return "Donor";
        }

        return "F";
    }

    public String toString() {
        return "PortInfoAttr: switch=" + theSwitch.getChassisName();
    }
} // end class PortInfoAttr
