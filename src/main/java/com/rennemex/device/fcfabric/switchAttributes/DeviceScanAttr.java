/*
 * Reads and sets the per-port device scan flag. The constructor builds one ScanEnable query per
 * port, in the switch's port iteration order. saveResponse walks the ports in that same order, so
 * response i belongs to the i-th port, and the port list must not change between building the
 * commands and receiving the reply. apply sends a single set command for one port.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class DeviceScanAttr extends SwitchAttribute {

    private Sanbox2Sml sanbox2;

    public final static int UPDATE_COMPLETE_EVENT = 354;
    public final static int APPLY_COMPLETE_EVENT = 355;

    private String[] updateStrings;

	// "Config.UserPort.0.<index>.ScanEnable"
	private static final String configUserPortStr = "Config.UserPort.0.";
	private static final String scanEnableStr = ".ScanEnable";

    public DeviceScanAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT, null, 
            APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = sanbox2;
// build the update string
		updateStrings = new String[sanbox2.getPortCount()];
		FCPort port;
		int i = 0;
		for (port = sanbox2.getFirstPort(); port !=null;
												port = sanbox2.getNextPort(port)) {
			updateStrings[i++] = configUserPortStr +
										port.getPortNumber()+ scanEnableStr;
		}
		setUpdateCommands(updateStrings);
    }

    public boolean apply(int portNumber, boolean onOff) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        // The value is appended to the key path; for example, turning port 3 on gives
        // Config.UserPort.0.3.ScanEnable.True.
        if (onOff)
            sml.addSmlCommand (configUserPortStr + portNumber +
											scanEnableStr + ".True");
        else
            sml.addSmlCommand (configUserPortStr + portNumber +
											scanEnableStr + ".False");

        // Marks the request as a set rather than a query.
        sml.setSetCommand();
        return (sanbox2.getUtilAgent().sendSml(sml));
    }

    protected void saveResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        int iRsp = 0;
        FCPort port;
        for (port = sanbox2.getFirstPort(); port !=null;
												port = sanbox2.getNextPort(port)) {
            String scanStr = responseSml.getResponse(iRsp++).getResponse();
            // Text other than True or False leaves the port's stored flag as it was; each port is
            // cast to S16Port.
            if (scanStr.equals("True"))
                ((S16Port)port).setDeviceScanEnable(true);
            else if (scanStr.equals("False"))
                ((S16Port)port).setDeviceScanEnable(false);

        }
    }

    public String toString() {
        return "DeviceScanAttr: switch=" + theSwitch.getChassisName();
    }

 }
