/*
 * Reads each switch port's symbolic name over SML and sets the name of one port. The constructor
 * builds one "Config.UserPort.0.<n>.SymPortName" query per port, in the order
 * getFirstPort/getNextPort walk the ports, and registers them as the update commands. saveResponse
 * walks the ports in that same order, so response i is stored on the i-th port walked. apply sends
 * a single set command with the new name appended to the attribute path.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class PortNameAttr extends SwitchAttribute{
    private Sanbox2Sml sanbox2;

    public static final int UPDATE_COMPLETE_EVENT = 356;
    public static final int APPLY_COMPLETE_EVENT = 357;

    private static final String configUserPortStr = "Config.UserPort.0.";
    private static final String symPortNameStr = ".SymPortName";

    private String[] updateStrings;

    public PortNameAttr( Sanbox2Sml sanbox2 ) {
        super( sanbox2, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null );

        this.sanbox2 = sanbox2;

        int numberOfPorts = sanbox2.getPortCount();
        updateStrings = new String[numberOfPorts];
        FCPort port = this.sanbox2.getFirstPort();

        // The loop stops at the first null port or after getPortCount entries, whichever comes
        // first.
        for ( int i=0; port != null && i<numberOfPorts; ++i, port = this.sanbox2.getNextPort( port ) ) {
            updateStrings[i]= configUserPortStr + port.getPortNumber() + symPortNameStr;
        }

        setUpdateCommands( updateStrings );
    }

    /**
     * Apply the desired symbolic port name to the hardware.
     *
     * @param portNumber the port number to change the name of
     * @param portName the new name to use
     */
    public boolean apply( int portNumber, String portName ) {

        // A null name returns false before any message is built or sent.
        if ( portName == null ) {
            return false;
        }

        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );

        // For port 3 and name "Host", the command is "Config.UserPort.0.3.SymPortName.Host".
        msg.addSmlCommand( configUserPortStr + portNumber + symPortNameStr + "." + portName );

        msg.setSetCommand();

        // fire off the command and let 'er fly
        return sanbox2.getUtilAgent().sendSml(msg);

    }

    protected void saveResponse( Object responseObject ) {
        UtilMsgSml response = (UtilMsgSml)responseObject;
        int numberOfPorts = sanbox2.getPortCount();
        FCPort port = sanbox2.getFirstPort();

        // This walk must match the constructor's port order, because response i is matched to the
        // i-th port by position alone.
        for ( int i=0; port != null && i<numberOfPorts; port = sanbox2.getNextPort( port ), ++i ) {
            String s = response.getResponse(i).getResponse();
            ((S16Port)port).setPortName( s );
        }
    }

    public String toString() {
        return "PortNameAttr: switch=" + theSwitch.getChassisName();
    }
}
