/*
 * Reads chassis health in two chained queries. update sends a count request tagged GET_COUNTS.
 * When that reply succeeds, handleResponse stores the fan and power-supply counts and sends a
 * second request tagged GET_INFO, whose per-unit commands depend on those counts. saveResponse
 * unpacks the GET_INFO reply in the exact order the commands were added and pushes the values into
 * the switch object, after which a completion event reporting success is fired. A reply with any
 * failed response fires the same event carrying the reply's error type instead.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class ChassisInfoAttr extends SwitchAttribute {
    // number of fans and power supplies seems to be variable
    public static final int UPDATE_COMPLETE_EVENT = 200;

    /**
     * Each request is tagged with a group key so handleResponse can tell the count reply from the
     * detail reply.
     */
    private static final int GET_COUNTS = 0;
    private static final int GET_INFO = 1;

    /**
     * Set from the count reply and read both when building and when parsing the detail request, so
     * they must not change between the two.
     */
    private int fanCount;
    private int psCount;

    public ChassisInfoAttr(Sanbox2Sml sw) {
        super(sw, UPDATE_COMPLETE_EVENT);
    }

    public boolean update() {
        // The returned value reflects only the sending of the first request, for the counts; the
        // detail request is sent later from handleResponse.
        return updateCounts();
    }

    private boolean updateCounts() {
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(GET_COUNTS);
        sml.addSmlCommand("Oper.Chassis.0.Fans");
        sml.addSmlCommand("Oper.Chassis.0.PowerSupplies");
        return (theSwitch.getUtilAgent().sendSml(sml));
    }

    private boolean updateChassisInfo() {
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(GET_INFO);
        sml.addSmlCommand("Oper.Blade.0.TempStatus");
        sml.addSmlCommand("Oper.Blade.0.BoardTemp.0");
        sml.addSmlCommand("Oper.Blade.0.BoardTemp.1");
        sml.addSmlCommand("Config.Mfg.BrandName");
        // One command per fan and per power supply follows the four fixed ones; with 2 fans and 3
        // supplies the request holds 9 commands, with fans at responses 4 and 5 and supplies at 6
        // to 8.
        for (int i=0; i<fanCount; i++)
            sml.addSmlCommand("Oper.Chassis.0.Fan." + i);
            
        for (int i=0; i<psCount; i++)
            sml.addSmlCommand("Oper.Chassis.0.PowerSupply." + i);
        return (theSwitch.getUtilAgent().sendSml(sml));
    }
    
    public boolean apply(String[] valuesToApply) {
      throw new UnsupportedOperationException();
    }

    public void handleResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        if (responseSml.AllResponsesOk()) {
            switch (responseSml.getGroupKey()) {
                case GET_COUNTS:
                    saveCounts(responseSml);
                    // Counts must be stored before this call, since the detail request is sized
                    // from them.
                    updateChassisInfo();
                    break;

                case GET_INFO:
                    saveResponse(responseSml);
                    theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null,
                                true);
                    break;

                default: 
                    // error!
        }
      } else {
        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null,
                    responseSml.getErrorType());
      }
    }

    private void saveCounts(UtilMsgSml responseSml) {
        // save # of fans and # of power supplies.
        int i=0;
        // Responses come back in command order, fans first and then power supplies; a non-numeric
        // count throws NumberFormatException.
        fanCount = Integer.parseInt(responseSml.getResponse(i++).getResponse());
        psCount = Integer.parseInt(responseSml.getResponse(i++).getResponse());
    }

    protected void saveResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        int rIdx=0;

        int status = translateTempStatus(
                                responseSml.getResponse(rIdx++).getResponse());
        theSwitch.setTemperatureStatus(status);

        // take max of the two temperatures and call that the overall temp
        int temp1 = Integer.parseInt(
                                responseSml.getResponse(rIdx++).getResponse());
        int temp2 = Integer.parseInt(
                                responseSml.getResponse(rIdx++).getResponse());
        // For example, board readings of 41 and 45 give an overall temperature of 45.
        int temp = Math.max(temp1, temp2);
        theSwitch.setTemperature(temp);

        String vendor = responseSml.getResponse(rIdx++).getResponse();
        theSwitch.setMfgVendorName(vendor);

        theSwitch.setFanCount(this.fanCount);

        for (int i=0; i<fanCount; i++) {
            status = translateStatus(
                                responseSml.getResponse(rIdx++).getResponse());
            theSwitch.setFanStatus(i, status);
        }

        theSwitch.setPowerSupplyCount(this.psCount);

        for (int i=0; i<psCount; i++) {
            status = translateStatus(
                                responseSml.getResponse(rIdx++).getResponse());
            theSwitch.setPowerSupplyStatus(i, status);
        }

    }

    /**
     * Maps Normal to 0, Warm to 1, Overheating to 2 and any other text to 3; the comparison is
     * case-sensitive.
     */
    private int translateTempStatus(String tempStr) {
        if (tempStr.equals("Normal")) { return 0; }
        if (tempStr.equals("Warm")) { return 1; }
        if (tempStr.equals("Overheating")) { return 2; }
        return 3;
    }

    /**
     * Maps Good to 0, Bad to 2, NotInstalled to 4 and any other text to 3.
     */
    private int translateStatus(String statusStr) {
        if (statusStr.equals("Good")) { return 0; }
        if (statusStr.equals("Bad")) { return 2; }
        if (statusStr.equals("NotInstalled")) { 
                                        return 4; }
        return 3;
    }

}
