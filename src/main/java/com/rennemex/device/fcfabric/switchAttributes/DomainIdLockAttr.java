/*
 * Reads and sets the domain ID lock through the single Config.Switch.DomainIDLock command,
 * translating between the switch's True/False text and the integers 1 and 0.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class DomainIdLockAttr extends SwitchAttribute {

    private Sanbox2Sml sanbox2;

    public final static int UPDATE_COMPLETE_EVENT = 332;
    public final static int APPLY_COMPLETE_EVENT = 331;

    private final static String [] updateStrings = {
        "Config.Switch.DomainIDLock"
    };

    private final static String [] applyStrings = {
        "Config.Switch.DomainIDLock"
    };

    public DomainIdLockAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, 
            APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
    }
    
    /**
     * Only 1 sends True; every other value, including 0 and negatives, sends False.
     */
    public boolean apply(int enable) {
        String[] applyStrings = new String [1];
        if (enable == 1)
            applyStrings[0] = "True";
        else
            applyStrings[0] = "False";
        return super.apply(applyStrings);
    }
    
    protected void saveResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        // True stores 1, False stores 0 and any other text stores -1, so callers can tell an
        // unrecognised reply from an unlocked one.
        if (responseSml.getResponse(0).getResponse().equals("True"))
            sanbox2.setDomainIdLock(1);
        else if (responseSml.getResponse(0).getResponse().equals("False"))
            sanbox2.setDomainIdLock(0);
        else 
            sanbox2.setDomainIdLock(-1);
        
    }

    public String toString() {
        return "DomainIdLockAttr: switch=" + theSwitch.getChassisName();
    }
}
