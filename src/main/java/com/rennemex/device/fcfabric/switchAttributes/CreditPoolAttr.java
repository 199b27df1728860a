/*
 * Reads the blade's unused credit pool with one update command and stores it on the switch; there
 * are no apply commands, and the apply event reuses the update event number.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class CreditPoolAttr extends SwitchAttribute {

    private Sanbox2Sml sanbox2;

    public final static int UPDATE_COMPLETE_EVENT = 286;
    public final static int APPLY_COMPLETE_EVENT = UPDATE_COMPLETE_EVENT;

    private final static String [] updateStrings = {
                  "Oper.Blade.0.CreditPool"
              };
    public CreditPoolAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, 
                        APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = sanbox2;
    }

    public boolean apply() {
        throw new UnsupportedOperationException();
    }

    protected void saveResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        // Integer.decode also accepts hex with a 0x or # prefix and octal with a leading 0; any
        // other non-numeric text throws NumberFormatException.
        sanbox2.setUnusedCreditPool(Integer.decode(responseSml.getResponse(0).getResponse()));

    }

    public String toString() {
        return "CreditPoolAttr: switch=" + theSwitch.getChassisName();
    }
}
