/*
 * Reads the configured and operational link speed of every port, and sets the configured speed of
 * one port. With n ports, the constructor registers 2n queries: the first n read Config.UserPort
 * LinkSpeed and the next n read Oper.UserPort LinkSpeed, each numbered by loop index. saveResponse
 * depends on that layout: it stores the first half as admin speeds and the second half as
 * operational speeds. apply turns a numeric speed code into the switch's speed string and sends
 * one set command.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class PortSpeedAttr extends SwitchAttribute {

    private Sanbox2Sml sanbox2;
    public static final int UPDATE_COMPLETE_EVENT = 225;
    public static final int APPLY_COMPLETE_EVENT = 227;

    private static final String configPortStr = "Config.UserPort.0.";
    private static final String operPortStr = "Oper.UserPort.0.";
    private static final String linkSpeedStr = ".LinkSpeed";

    String[] updateStrings;

    public PortSpeedAttr( Sanbox2Sml sanbox2 ) {
        super( sanbox2, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null );

        int numberOfPorts = sanbox2.getPortCount();
        updateStrings = new String[2*numberOfPorts];
        FCPort port = sanbox2.getFirstPort();
        int i;

        for ( i=0; port != null && i<numberOfPorts; port = sanbox2.getNextPort( port ), ++i ) {
            // The port number in the query is the loop index i, not port.getPortNumber(). With n =
            // 4, slots 0 to 3 query Config.UserPort.0.0 to Config.UserPort.0.3.
            updateStrings[i]= configPortStr + Integer.toString(i) + linkSpeedStr;
        }

        port = sanbox2.getFirstPort();
        for ( i=numberOfPorts; port != null && i<(numberOfPorts*2); port = sanbox2.getNextPort( port ), ++i ) {
            // Slot i asks for port i - numberOfPorts, so with n = 4, slot 4 reads the operational
            // speed of port 0.
            updateStrings[i]= operPortStr + Integer.toString(i - numberOfPorts) + linkSpeedStr;
        }

        setUpdateCommands( updateStrings );
 
        this.sanbox2 = sanbox2;
    }

    /**
     * Changes the speed of the port to the desired value.
     *
     * @param portNumber the port number
     * @param portSpeed the port speed
     */
     public boolean apply( int portNumber, int portSpeed ) {
        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );
                        
        String cmd = configPortStr;
        // apply(5, 2) sends "Config.UserPort.0.5.LinkSpeed.2Gb/s".
        msg.addSmlCommand( cmd + Integer.toString(portNumber) + linkSpeedStr + "." + translatePortSpeed( portSpeed ));

        msg.setSetCommand();

        // Try to send the command and handle any errors
        return sanbox2.getUtilAgent().sendSml(msg);
    }

    protected void saveResponse(Object msgObj) {
        UtilMsgSml response = (UtilMsgSml)msgObj;
        FCPort port;
        int numberOfPorts = sanbox2.getPortCount();

        // Parse out the config port speed settings
        int i;
        // If the response count is not exactly 2n, nothing is stored and the ports keep their
        // previous speeds.
        if ( response.getNumberOfResponses() == 2*numberOfPorts ) {

            // Get the Config.UserPort data
            for ( port = sanbox2.getFirstPort(), i=0; port != null && i<numberOfPorts; port = sanbox2.getNextPort( port ), ++i ) {
                ((S16Port)port).setAdminPortSpeed( translatePortSpeed( response.getResponse(i).getResponse() ));
            }

            // Get the Oper.UserPort data
            for ( port = sanbox2.getFirstPort(), i=numberOfPorts; port != null && i<numberOfPorts*2; port = sanbox2.getNextPort( port ), ++i  ) {
                ((S16Port)port).setOperationalPortSpeed( translatePortSpeed( response.getResponse(i).getResponse() ));
            }

        }
    }

    /**
     * Code 3 and any unmapped code, including 0, become "Auto". Codes 1 and 2 become "1Gb/s" and
     * "2Gb/s".
     */
    private String translatePortSpeed( int portSpeed ) {
        String ret;

        switch ( portSpeed ) {
            case 3:
                ret = "Auto";
                break;
            case 1:
                ret = "1Gb/s";
                break;
            case 2:
                ret = "2Gb/s";
                break;
            default:
                ret = "Auto";
                break;
        }
        return ret;
    }

    /**
     * Matching is exact and case-sensitive. Any other string gives 0, which
     * translatePortSpeed(int) sends back as "Auto".
     */
    private int translatePortSpeed( String portSpeed ) {
        int ret;

        if ( portSpeed.equals("Auto") ) {
            ret = 3;
        } else if ( portSpeed.equals("1Gb/s") ) {
            ret = 1;
        } else if ( portSpeed.equals("2Gb/s") ) {
            ret = 2;
        } else {
            ret = 0;
        }
        return ret;
    }

    public String toString() {
        return "PortSpeedAttr: switch=" + theSwitch.getChassisName();
    }
}
