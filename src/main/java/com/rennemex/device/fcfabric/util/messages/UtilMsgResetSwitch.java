/*
 * Asks the switch to reset with base command 0x000f and an empty request. pack and unpack only
 * delegate to UtilMessage and pass its result through. The message answers false to both set and
 * get selection and never reports itself as a set.
 */
package com.rennemex.device.fcfabric.util.messages;

/**
 * This message resets the switch.
 * The request carries no data.
 */
public class UtilMsgResetSwitch extends UtilMessage
{
    private static final int REQ_COMMAND = 0x000f;
    private static final int REQ_DATA_LENGTH = 0;

    public UtilMsgResetSwitch(UtilDestination deviceLocator, UtilEventListener listener)
    {
        super(deviceLocator, REQ_COMMAND, listener, REQ_DATA_LENGTH);
    }

    /**
     * Returns false and changes nothing, so the command stays 0x000f whatever the caller asks for.
     */
    public boolean setSetCommand()
    {
        return false;
    }

    public boolean setGetCommand()
    {
        return false;
    }

    public boolean getIsSetCommand()
    {
        return false;
    }

    public boolean pack()
    {
        if (!super.pack())
        {
            return false;
        }
        return true;
    }
    
    public boolean unpack()
    {
        if (!super.unpack())
        {
            return false;
        } 
        return true;
    }
    
    public String toString()
    {
        return super.toString() + new String("RESET SWITCH\n"); 
    }
}
