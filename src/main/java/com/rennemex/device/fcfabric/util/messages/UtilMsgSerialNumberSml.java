/*
 * Gets or sets the system serial number through a list of SML command strings instead of a binary
 * payload. The constructor fixes the list. A get sends one query for Config.System.SerialNumber. A
 * set first requests admin access and starts setup, then writes the new value, saves and activates
 * setup, and finally releases admin. unpack reads the value back from the first response, and only
 * for a get.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.util.Trace;

public class UtilMsgSerialNumberSml extends UtilMsgSml
{
    private static final int MAX_SERIAL_NUMBER = 1073741823;  //0x3FFFFFFF

    int serialNumber;
    /**
     * Constructs a SML message for getting or setting the serial number
     * @param deviceLocator destination
     * @param listener event listener
     * @param isSet true to set the serial number, false to get it
     * @param serialNumber serial number to set
     */
    public UtilMsgSerialNumberSml(UtilDestination deviceLocator, UtilEventListener listener, boolean isSet, int serialNumber)
    {
        super(deviceLocator, listener);
        // Empties the command list so that it holds only the commands added below.
        clearCommands();
        
        String fqcr = "Config.System.";

        if(!isSet) {
            addSmlCommand(fqcr + "SerialNumber");
        } else {
            addSmlCommand("Cmd.Switch.ReqAdmin");
            addSmlCommand("Cmd.System.StartSetup");
            addSmlCommand(fqcr + "SerialNumber." + serialNumber);
            addSmlCommand("Cmd.System.SaveSetup");
            addSmlCommand("Cmd.System.ActSetup");
            addSmlCommand("Cmd.Switch.RelAdmin");
            this.serialNumber = serialNumber;
            setSetCommand();
        } 
    }

    /** parse the mgmt sml message */
    public boolean unpack()
    {
        if (!super.unpack()) 
        {
            return false;
        } 
        
        if (AllResponsesOk())
        {
            // Integer.decode accepts decimal, hex with 0x or #, and octal with a leading 0, so a
            // reply of 0x1F stores 31.
            if(!getIsSetCommand()) {
                serialNumber = Integer.decode(
                               getResponse(0).getResponse()).intValue();
            }
        } 
        else 
        {
            // A failed response sets status 5 and is traced, yet unpack still returns true, so
            // callers must check the status.
            setStatus(5);
            Trace.traceAt(500, "==> UtilMsgSerialNumberSml: unpack() "
                    + "****" 
                    + "Serial Number set command Failed!  SML:  " + super.toString() + ".");
        }
        return true;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(super.toString() + " SERIAL NUMBER ");
        sb.append(getIsSetCommand() ? "SET " : "GET ");
        sb.append("serialNumber = " + serialNumber + "\n");
        return sb.toString(); 
    }
}
