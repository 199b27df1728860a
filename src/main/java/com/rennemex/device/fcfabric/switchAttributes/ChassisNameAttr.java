/*
 * Reads and sets the switch's symbolic name through the single Config.Switch.SymName command,
 * which the base class is given for both update and apply; the reply is stored as the chassis
 * name.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class ChassisNameAttr extends SwitchAttribute {

    public final static int UPDATE_COMPLETE_EVENT = 253;
    public final static int APPLY_COMPLETE_EVENT = 254;

    private final static String [] updateStrings = {
        "Config.Switch.SymName"
        };

    private final static String[] applyStrings = {
        "Config.Switch.SymName"
        };

    private Sanbox2Sml sanbox2;

    public ChassisNameAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, 
                APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
    }
    
    /**
     * Wraps the name in a one-element array, matching the single entry in applyStrings, before
     * handing it to the inherited apply.
     */
    public boolean apply(String chassisName) {
        String[] applyStrings = new String [1];
        applyStrings[0] = chassisName;
        return super.apply(applyStrings);
    }
    
    protected void saveResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        // Only the first response is read, matching the single update command.
        theSwitch.setChassisName(responseSml.getResponse(0).getResponse());
    }

    public String toString() {
        return "ChassisNameAttr: switch=" + theSwitch.getChassisName();
    }
}
