package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Reads the 64-bit counters of every port, or of one port, into the port's FCStatistics.
 */
public class PortStatisticsAttr
    extends SwitchAttribute {

    /**
     * Constant used to denote the event that the update is complete.
     */
    public static final int UPDATE_COMPLETE_EVENT = 221;

    /**
     * Number of comma-separated hex fields kept per port. Fields beyond this are ignored.
     */
    private final static int NUMBER_OF_STATS = 43;

    /**
     * Set by update(int, boolean) and applied to whichever response is saved next, then cleared.
     */
    private boolean resetBaseline = false;

    /**
     * Creates a new port statistics attribute.
     *
     * @param sanbox2 a reference to the switch utility class.
     */
    public PortStatisticsAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT);
    }

    /**
     * Default apply() method is not supported.
     *
     * @param strings
     * @throws UnsupportedOperationException always
     */
    public boolean apply(String[] strings) {
        // applys are not supported
        throw new UnsupportedOperationException();
    }

    /**
     * Default update method
     *
     * @return true on success (message sent),
     *         false on fail (message unable to send)
     */
    public boolean update() {
        // create a UtilMsgSml as a request to the agent
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        // build the port statistic request
        String req = "Oper.UserPort.0.";

        // One counters query per port in chain order. saveResponse relies on this order.
        FCPort port = theSwitch.getFirstPort();
        while (port != null) {
            msg.addSmlCommand(req + port.getPortNumber() + ".C64.Counters");
            port = theSwitch.getNextPort(port);
        } // end while more ports exist

        // Try to send the command and handle any exceptions
        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * Requests port statistics from the agent for the given port and
     * optionally resets the baseline in the stat objects.
     *
     * @param portNum the port number
     * @param resetBaseline set baseline or not
     * @return true on success (message sent),
     *         false on fail (message unable to send)
     */
    public boolean update(int portNum, boolean resetBaseline) {
        this.resetBaseline = resetBaseline;

        // create a UtilMsgSml as a request to the agent
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        // build the port statistic request
        String req = "Oper.UserPort.0." + portNum + ".C64.Counters";

        // add it to the message
        msg.addSmlCommand(req);
        // Try to send the command and handle any exceptions
        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * params must have at least two elements: an Integer port number and a Boolean reset flag. A
     * null element fails the instanceof test and gives IllegalArgumentException.
     */
    public boolean update(Object[] params) {

        if (!(params[0] instanceof Integer)) {
            throw new IllegalArgumentException("args[0] not an Integer");
        }
        if (!(params[1] instanceof Boolean)) {
            throw new IllegalArgumentException("args[1] not a Boolean");
        }
        return update(((Integer)params[0]).intValue(), ((Boolean)params[1]).booleanValue());
    }

    protected void saveResponse(Object msgObject) {
        UtilMsgSml msg = (UtilMsgSml)msgObject;
        int numRsp = msg.getNumberOfResponses();

        int fcPortNum, portIdx;

        // Any count other than one is mapped onto ports in chain order. A single response is
        // routed by the port number in its request, which also covers update() on a one-port
        // switch.
        if (numRsp != 1) {
            // we got more than one stat line, so sequential chasis port ordering is assumed
            FCPort curPort = theSwitch.getFirstPort();
            for (portIdx = 0; portIdx < numRsp; portIdx++) {
                long[] stats = parseStats(msg.getResponse(portIdx).getResponse());
                saveStats(stats, curPort);
                curPort = theSwitch.getNextPort(curPort);
            }
        }
        else {
            // we only got 1 response (and 1 request) so get the port number from the original request and 
            // update the corresponding switch port
            FCPort curPort;

            fcPortNum = getPortNumber(msg);
            curPort = theSwitch.getPort(fcPortNum);
            long[] stats = parseStats(msg.getResponse(0).getResponse());
            saveStats(stats, curPort);
        }
        // Cleared after every save, so a reset request affects one response only.
        resetBaseline = false;
    }

    private int getPortNumber(UtilMsgSml msg) {
        String req = msg.getRequest(0).getReqStr();
        // 16 is the length of "Oper.UserPort.0.". "Oper.UserPort.0.12.C64.Counters" yields 12.
        int pos0 = 16;                                       // get the position after "Oper.UserPort.0."
        int pos1 = req.indexOf(".", pos0);                   // find the next period
        return Integer.parseInt(req.substring(pos0, pos1));         // extract the port number
    }

    /**
     * Fields are parsed as hex, so "1F" gives 31. If there are fewer than 43 fields, the rest stay
     * 0. An empty field, including an empty string, throws NumberFormatException, as does a value
     * above Long.MAX_VALUE.
     */
    private long[] parseStats(String data) {
        long[] perfArray = new long[NUMBER_OF_STATS];
        int ix0 = 0;
        int ix1 = 0;
        for (int i= 0; i<perfArray.length && ix1 <= data.length(); i++) {
            ix1 = data.indexOf(",", ix0);
            if (ix1 < 0)
                ix1 = data.length();
            perfArray[i] = Long.parseLong(data.substring(ix0, ix1),16);

            ix1++;
            ix0=ix1;
        }
        return perfArray;
    }

    private void saveStats(long[] perfArray, FCPort curPort) {
        FCStatistics stats = curPort.getStats();
        stats.resetTimeStamp();

        // On first use, entries are created in field order with labels "Sanbox2PortStats.0" to
        // "Sanbox2PortStats.42". Later saves overwrite by index, so the field order must not
        // change.
        if (stats.getNumberOfStatistics() == 0) {
            // See if we need to create the objects
            for (int i= 0; i < perfArray.length; i++) {
                stats.addValue(perfArray[i], DeviceUtilities.getResource("Sanbox2PortStats." + i));
            }
        } else {
            for (int i= 0; i < perfArray.length; i++) {
                stats.setValue(perfArray[i], i);
            }
        }
        // The baseline is reset after the new values are stored, so it starts from them.
        if (resetBaseline) {
            stats.resetBaseline();
        }
    } // end saveStats

} // end class PortStatisticsAttr
