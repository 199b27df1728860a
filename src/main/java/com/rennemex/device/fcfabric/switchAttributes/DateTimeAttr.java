/*
 * Reads the switch date as a raw string through Oper.Switch.Date and sets it through the
 * Cmd.Switch.SetDate command, one value per call.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class DateTimeAttr extends SwitchAttribute {

    private Sanbox2Sml sanbox2;

    public final static int UPDATE_COMPLETE_EVENT = 350;
    public final static int APPLY_COMPLETE_EVENT = 351;
  
    private final static String [] updateStrings = {
        "Oper.Switch.Date"
        };

    private final static String[] applyStrings = {
        "Cmd.Switch.SetDate"
        };

    public DateTimeAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, 
            APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
    }

    /**
     * The length check runs before anything is sent, so a wrong-length string returns false with
     * no request; a null string throws NullPointerException.
     */
    public boolean apply(String dateStr) {
        // dateStr must be exactly 12 characters long
        if (dateStr.length() != 12) { return false; }
        String[] applyStrings = new String [1];
        applyStrings[0] = dateStr;
        return super.apply(applyStrings);
    }

    protected void saveResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        // The reply text is stored unparsed.
        sanbox2.setDateTime(responseSml.getResponse(0).getResponse());
    }
    public String toString() {
        return "DateTimeAttr: switch=" + theSwitch.getChassisName();
    }
 }
