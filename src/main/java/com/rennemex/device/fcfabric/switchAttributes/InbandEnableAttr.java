/*
 * Reads and sets the switch's in-band enable setting through the single Config.Switch.InbandEnable
 * command, mapping True to 1 and False to 2.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class InbandEnableAttr extends SwitchAttribute {

    private Sanbox2Sml sanbox2;

    public final static int UPDATE_COMPLETE_EVENT = 348;
    public final static int APPLY_COMPLETE_EVENT = 349;
  
    private final static String [] updateStrings = {
        "Config.Switch.InbandEnable"
        };

    private final static String[] applyStrings = {
        "Config.Switch.InbandEnable"
        };

    public InbandEnableAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, 
            APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
    }
    
    /**
     * Only 1 and 2 are accepted; any other value returns false without sending a request.
     */
    public boolean apply(int inbandEnable) {
        String[] applyStrings = new String [1];
        if (inbandEnable == 1)
            applyStrings[0] = "True";
        else if (inbandEnable == 2)
            applyStrings[0] = "False";
        else
            return false;
        return super.apply(applyStrings);
    }
    
    protected void saveResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        String ibandStr = responseSml.getResponse(0).getResponse();
        // Text other than True or False leaves the stored value unchanged.
        if (ibandStr.equals("True"))
            sanbox2.setInbandEnable(1);
        else if (ibandStr.equals("False"))
            sanbox2.setInbandEnable(2);
    }

    public String toString() {
        return "InbandEnableAttr: switch=" + theSwitch.getChassisName();
    }

}
