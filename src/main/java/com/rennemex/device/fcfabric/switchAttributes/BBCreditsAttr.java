/*
 * Reads and sets the buffer-to-buffer credit count of each port on a switch. The constructor
 * builds one query per port in iteration order. saveResponse walks the ports in that same order,
 * so response i belongs to the i-th port. apply sends a single set command for one port, after
 * checking its range.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class BBCreditsAttr extends SwitchAttribute
{
    public static final int UPDATE_COMPLETE_EVENT = 0x101;

    public static final int APPLY_COMPLETE_EVENT = 0x102;

    private static final String configUserPortStr = "Config.UserPort.0.";

    private static final String bbCreditStr = ".BBCredit";

    private String[] updateStrings;

    private Sanbox2Sml sanbox2;

    /**
     * Instantiates a new <code>BBCreditsAttr</code> object.
     */
    public BBCreditsAttr(Sanbox2Sml sanbox2)
    {
        super(sanbox2, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = sanbox2;

        // The array is sized from getPortCount, so the port iteration below must yield exactly
        // that many ports.
        updateStrings = new String[sanbox2.getPortCount()];

        int i = 0;

        //  One BB credit query per port
        for (FCPort port = sanbox2.getFirstPort(); port != null;
                port = sanbox2.getNextPort(port))
        {
            // For example, port number 5 gives "Config.UserPort.0.5.BBCredit".
            updateStrings[i++] = configUserPortStr + port.getPortNumber()
                                 + bbCreditStr;
        }

        // The update commands are set here rather than passed to super, since the per-port strings
        // exist only after the loop.
        setUpdateCommands(updateStrings);

        this.sanbox2 = sanbox2;
    }

    /**
     * Sets the BB credits of a port; values outside 0..255 are rejected.
     *
     * @return message send flag
     */
    public boolean apply(int portNumber, int bbCredits)
    {
        // The limits are inclusive: 0 and 255 are sent, while -1 or 256 return false and send
        // nothing.
        if ((bbCredits < 0) || (bbCredits > 255))
        {
            return false;
        }

        UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);

        String cmd = configUserPortStr + portNumber + bbCreditStr;
        // For port 3 and 16 credits the command is "Config.UserPort.0.3.BBCredit.16".
        smlMsg.addSmlCommand(cmd + "." + bbCredits);
        smlMsg.setSetCommand();

        return sanbox2.getUtilAgent().sendSml(smlMsg);
    }

    protected void saveResponse(Object object)
    {
        UtilMsgSml smlMsg = (UtilMsgSml) object;

        int i = 0;

        for (FCPort port = sanbox2.getFirstPort(); port != null;
                port = sanbox2.getNextPort(port))
        {
            // Integer.decode accepts decimal, "0x" hex or leading-zero octal text. A reply that is
            // not a number throws NumberFormatException. The cast assumes every port is an
            // S16Port.
            int bbCredits = Integer.decode(smlMsg.getResponse(i++).getResponse())
                                  .intValue();
            ((S16Port) port).setBBCredits(bbCredits);
        }
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("BBCreditsAttr: switch=");
        buff.append(theSwitch.getChassisName());

        return buff.toString();
    }
}
