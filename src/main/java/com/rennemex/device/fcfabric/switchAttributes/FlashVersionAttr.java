/*
 * Reads firmware image details: the versions and timestamps of both stored images, the software
 * PROM version, the security setting, and the active and pending images. update picks one of two
 * command lists by firmware version. saveResponse works out which list was used from the reply's
 * response count, stores the results on the switch and fires a completion event. A timestamp or
 * number that fails to parse, or a count matching neither list, fires the completion event with an
 * error instead.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FlashVersionAttr extends SwitchAttribute {
    public final static int UPDATE_COMPLETE_EVENT = 240;
    /**
     * Ten commands; the first six are shared with the shorter list and sit at the same positions,
     * so responses 0 to 5 are read the same way for both.
     */
    private static final String[] updCmds = {
        "Oper.Switch.SwVersion.0", "Oper.Switch.SwTimestamp.0",
        "Oper.Switch.SwVersion.1", "Oper.Switch.SwTimestamp.1",
        "Oper.Blade.0.FlasherVersion", "Config.System.OBSecEnable",
        "Oper.Switch.ActiveVer", "Oper.Switch.ActiveTimestamp",
        "Oper.Switch.PendingVer", "Oper.Switch.PendingTimestamp"
    };
    /**
     * Seven commands; the last one gives the index, 0 or 1, of the active image instead of its
     * version and timestamp.
     */
    private static final String[] updCmdsPre2_0 = {
        "Oper.Switch.SwVersion.0", "Oper.Switch.SwTimestamp.0",
        "Oper.Switch.SwVersion.1", "Oper.Switch.SwTimestamp.1",
        "Oper.Blade.0.FlasherVersion", "Config.System.OBSecEnable",
        "Oper.Switch.ActiveVersion"
    };

    private SimpleDateFormat dateFormat;

    public FlashVersionAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT);
        // Timestamp replies must match this pattern, or parse throws ParseException. Day and month
        // names use the English locale.
        dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
    }

    public boolean apply(String[] strs) {
        // not applicable
        throw new UnsupportedOperationException();
    }

    public boolean update() {
        UtilMsgSml updateSml = new UtilMsgSml (theSwitch, this);
        // Firmware versions below 6 get the shorter list; this local shadows the static field of
        // the same name.
        String[] updCmds = (theSwitch.getFirmwareVersion() < 6) ? FlashVersionAttr.updCmdsPre2_0 :
                FlashVersionAttr.updCmds;
                
        for (int i = 0; i < updCmds.length; i++) {
            updateSml.addSmlCommand(updCmds[i]);
        }
        return (theSwitch.getUtilAgent().sendSml(updateSml));
    }

    /**
     * saveResponse is called only when every response is ok, and it fires the completion event
     * itself, on success or on a parse error.
     */
    public void handleResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        if (responseSml.AllResponsesOk()) {
            saveResponse(responseObj);
      } else {
        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null,
                    responseSml.getErrorType());
      }
    }

    protected void saveResponse(Object responseObj) {
        UtilMsgSml sml = (UtilMsgSml)responseObj;
        String flashVersionString;
        Date flashTimestamp;
        String pendingVersionString;
        Date pendingTimestamp;
        String pSwPromVersion;
        String pSecurityStr;
        String[] swVersions = new String[2];
        Date[] swTimestamps = new Date[2];
        int boot;

        try {
            swVersions[0] = sml.getResponse(0).getResponse();
            swTimestamps[0] = dateFormat.parse(sml.getResponse(1).getResponse());
            swVersions[1] = sml.getResponse(2).getResponse();
            swTimestamps[1] = dateFormat.parse(sml.getResponse(3).getResponse());
            
            pSwPromVersion = sml.getResponse(4).getResponse();
            pSecurityStr = sml.getResponse(5).getResponse();
            int sz = sml.getNumberOfResponses();
            // Ten responses means the full list, seven the shorter one.
            if (sz == updCmds.length) {
                flashVersionString = sml.getResponse(6).getResponse();
                flashTimestamp = dateFormat.parse(sml.getResponse(7).getResponse());
                pendingVersionString = sml.getResponse(8).getResponse();
                pendingTimestamp = dateFormat.parse(sml.getResponse(9).getResponse());
            } else if (sz == updCmdsPre2_0.length) {
                // For example, a reply of 1 takes the active version and timestamp from image slot
                // 1; no pending image is known on this path.
                boot = Integer.parseInt(sml.getResponse(6).getResponse());
                flashVersionString = swVersions[boot];
                flashTimestamp = swTimestamps[boot];
                pendingVersionString = null;
                pendingTimestamp = null;
            } else {
                fireParseError(DeviceUtilities.getResource("FlashVersionAttr.wrongRspCnt"));
                return;
            }
        } 
        catch (ParseException e) {
            fireParseError(e.toString());
            return;
        }
        catch (NumberFormatException e) {
            fireParseError(e.toString());
            return;
        }
        
        theSwitch.setFlashVersionString (flashVersionString);
        theSwitch.setFlashTimestamp (flashTimestamp);
        theSwitch.setPendingVersionString(pendingVersionString);
        theSwitch.setPendingTimestamp(pendingTimestamp);
        // Without a pending version string, the pending version is set to UNKNOWN_VERSION.
        if (pendingVersionString != null) {
            theSwitch.setPendingVersion(new FwVersion(pendingVersionString));
        } else {
            theSwitch.setPendingVersion(FwVersion.UNKNOWN_VERSION);
        }
        // Inactive one is the sw-version/time stamp that does not match
        // current flash version and time stamp.
        if (swVersions[0].equals(flashVersionString) &&
            swTimestamps[0].equals(flashTimestamp)) {
            theSwitch.setInactiveFlashVersionString(swVersions[1]);
            theSwitch.setInactiveFlashTimeStamp(swTimestamps[1]);
        } else {
            theSwitch.setInactiveFlashVersionString(swVersions[0]);
            theSwitch.setInactiveFlashTimeStamp(swTimestamps[0]);
        }
        theSwitch.setSwPromVersionString(pSwPromVersion);

        Integer securityEnabled;
        // True maps to 2, False to 1 and anything else, including null, to 0.
        if("True".equals(pSecurityStr)) {
            securityEnabled = new Integer(2);
        } else if("False".equals(pSecurityStr)) {
            securityEnabled = new Integer(1);
        } else {
            securityEnabled = new Integer(0);
        }
        theSwitch.setSecurityEnabled( securityEnabled.intValue());
        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
    }


    /**
     * Wraps the message in a GuiError with code 107 and delivers it through the same completion
     * event used for success.
     */
    private void fireParseError(String message) {
        GuiError error = new GuiError(107, message);
        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, error);
    }
}
