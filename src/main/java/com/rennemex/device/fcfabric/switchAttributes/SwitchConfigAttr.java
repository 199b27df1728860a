/*
 * Reads a switch's configured admin state, domain ID and R_A_TOV/E_D_TOV timeouts along with its
 * current admin and operational states, and writes the four configured values. apply turns its
 * arguments into the four strings that the inherited apply appends to applyStrings. saveResponse
 * converts the six replies, by position, into the switch's fields.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class SwitchConfigAttr extends SwitchAttribute {
    private Sanbox2Sml sanbox2;
    public static final int UPDATE_COMPLETE_EVENT = 230,
        		    APPLY_COMPLETE_EVENT = 231;

        private static final String[] updateStrings = {
        "Config.Switch.AdminState",	// Configured admin state
        "Config.Switch.DomainID",	// Switch's configured domain ID
        "Config.Switch.R_A_TOV",
        "Config.Switch.E_D_TOV",
        "Oper.Switch.AdminState",	// Current Admin state
        "Oper.Switch.OperState",	// Operational state now
    };
    private static final String[] applyStrings = {
        "Config.Switch.AdminState",	// Configured admin state
        "Config.Switch.DomainID",	// Switch's configured domain ID
        "Config.Switch.R_A_TOV",
        "Config.Switch.E_D_TOV",
	};

    public SwitchConfigAttr(Sanbox2Sml s2){
	super(s2, UPDATE_COMPLETE_EVENT, updateStrings,
		  APPLY_COMPLETE_EVENT, applyStrings);
      sanbox2 = s2;
    }

    public boolean apply(int adminMode, int configuredDomainId,
			 int raTimeout, int edTimeout) {
	String[] parm = new String[4];

    // 1, 2 and 3 become "Online", "Offline" and "Diagnostics"; any other value, such as 0 or 5, is
    // sent as "Offline".
    parm[0] = translateAdminState( adminMode);
    parm[1] = Integer.toString(configuredDomainId);
    parm[2] = Integer.toString(raTimeout);
    parm[3] = Integer.toString(edTimeout);

	// Four values for four apply commands, so the inherited length check passes; (1, 7, ...) sends
	// "Config.Switch.AdminState.Online" and "Config.Switch.DomainID.7".
	return super.apply(parm);

    }
    protected void saveResponse(Object o) {
    UtilMsgSml sml = (UtilMsgSml)o;

    // Replies 0 to 5 follow the updateStrings order. A non-numeric reply at 1, 2 or 3 makes
    // parseInt throw, and the fields after it are not set.
    sanbox2.setAdminMode(
        translateAdminState(
            sml.getResponse(0).getResponse()));

    sanbox2.setConfiguredDomainId(
        Integer.parseInt(
            sml.getResponse(1).getResponse()));

	// Timeout values
    sanbox2.setRaTimeout(
        Integer.parseInt(
            sml.getResponse(2).getResponse()));
    sanbox2.setEdTimeout(
        Integer.parseInt(
            sml.getResponse(3).getResponse()));

	// Operational statuses
    sanbox2.setOperAdminState(
        translateAdminState(
            sml.getResponse(4).getResponse()));
	sanbox2.setOperationalState(
		translateOperationalState(
			sml.getResponse(5).getResponse()));
	}
	/**
	 * Case-insensitive: "Online" is 1, "Offline" 2, "Diagnostics" 3, "Downed" 4, and any other
	 * text 0.
	 */
	private byte translateOperationalState(String state){
        if (state.equalsIgnoreCase("Online"))
            return 1;

        if (state.equalsIgnoreCase("Offline"))
            return 2;

        if (state.equalsIgnoreCase("Diagnostics"))
            return 3;

        if (state.equalsIgnoreCase("Downed"))
            return 4;
        return 0;
	}
    public String translateAdminState(int adminState){
    	if (adminState== 1)
    		return "Online";
    	if (adminState== 2) 
    		return "Offline";
    	if (adminState== 3) 
    	    return "Diagnostics";
    	    return "Offline";
    }
    /**
     * Case-insensitive counterpart of the int form, but unknown text gives 0 rather than the
     * Offline code; so 0 is sent as "Offline" and read back as 2.
     */
    private byte translateAdminState(String adminState){
        if (adminState.equalsIgnoreCase("Online"))
            return 1;

        if (adminState.equalsIgnoreCase("Offline"))
            return 2;

        if (adminState.equalsIgnoreCase("Diagnostics"))
            return 3;

        return 0;
    }

        public String toString() {
                return "SwitchConfigAttr: switch=" + theSwitch.getChassisName();
        }
}
