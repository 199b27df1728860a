/*
 * Reads the RSCN enable flag of every user port on a switch and sets it for one port at a time.
 * The constructor builds one query per port by walking the switch's port list, and the inherited
 * update sends them all as one message. saveResponse then walks the ports in that same order, so
 * response i belongs to the i-th port. apply sends a single SET for one port.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class RscnAttr extends SwitchAttribute {
private Sanbox2Sml sanbox2;
public static final int 
        UPDATE_COMPLETE_EVENT = 297,
        APPLY_COMPLETE_EVENT = 298;
    
private static final String 
    configUserPortStr = "Config.UserPort.0.",
    rscnEnableStr = ".RSCNEnable";

private String []updateStrings;

    public RscnAttr(Sanbox2Sml sw){
        super(sw, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
        sanbox2 = sw;
        // One slot per port; the port walk below must not yield more ports than getPortCount
        // reports, or the array index overruns.
        updateStrings = new String[sanbox2.getPortCount()];
        int i = 0;
        FCPort p = sanbox2.getFirstPort();
        while(p != null){
            // For port 3 this builds "Config.UserPort.0.3.RSCNEnable".
            updateStrings[i++] = configUserPortStr + p.getPortNumber() + rscnEnableStr;
            p = sanbox2.getNextPort(p);
        }
        setUpdateCommands(updateStrings);
        sanbox2 = sw;
    }
    
    /**
    * method to perform a SET request enabling or disabling rscn on the given port
    *
    * @param portNumber port to configure
    * @param enabled enable value indicating rscn enabled or not
    *
    * @return boolean indicates whether the sml msg was sent successfully or not
    */
    public boolean apply(int portNumber, boolean enabled) 
    {

        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        
        // The value goes on as a further dotted segment, so enabling port 3 sends
        // "Config.UserPort.0.3.RSCNEnable.True".
        if(enabled)
            sml.addSmlCommand(configUserPortStr + portNumber + rscnEnableStr + ".True");
        else
            sml.addSmlCommand(configUserPortStr + portNumber + rscnEnableStr + ".False");
        
        sml.setSetCommand();
        return sanbox2.getUtilAgent().sendSml(sml);

    }

    protected void saveResponse(Object o)
    {
        UtilMsgSml sml = (UtilMsgSml)o;
        sanbox2.getPortCount();
        int i = 0;
        FCPort p;
        p = sanbox2.getFirstPort();
        // Replies are matched to ports only by position. A reply other than "True" or "False"
        // leaves that port's flag as it was, and every port must be an S16Port for the cast to
        // succeed.
        while( p != null){
            String response = sml.getResponse(i++).getResponse();
            if (response.equals("True")){
                ((S16Port)p).setRscnEnable(true);
            } else if (response.equals("False")){
                ((S16Port)p).setRscnEnable(false);
            }
            p = sanbox2.getNextPort(p);
        }
    }

    public String toString(){
        return "RscnAttr: switch=" + theSwitch.getChassisName();
    }
}
