package com.rennemex.device.fcfabric.util.messages;

/**
 * Saves all admin port types: a set whose request has no payload, with nothing read from the
 * response.
 */
public class UtilMsgSaveAllAdminPortTypes extends UtilMsgConfig
{
    private static final int DATA_LENGTH   = 0;
    public static final int SAVE_COMMAND   = 0x0066;

    /**
     * Constructs a UtilMsgSaveAllAdminPortTypes message according to the UtilDestination and
     * the UtilEventListener.
     */
    public UtilMsgSaveAllAdminPortTypes(UtilDestination deviceLocator, UtilEventListener listener)
    {
        super(deviceLocator, listener, DATA_LENGTH, SAVE_COMMAND);
    }

    /**Constructs a UtilMsgSaveAllAdminPortTypes message.
     */
    public UtilMsgSaveAllAdminPortTypes()
    {
        super(null, null, DATA_LENGTH, SAVE_COMMAND);        
    }

    public boolean setSetCommand()
    {
        // Restores the save sub-command and a zero data length before the message is packed again.
        extCommand = SAVE_COMMAND;
        setDataLength(DATA_LENGTH);
        return true;
    }

    /**
     * Save has no get form.
     */
    public boolean setGetCommand()
    {
        return false;
    }

    public boolean getIsSetCommand()
    {
        return true;
    }

    /** Packs the save all admin port types message and returns true, upon success.
     * Returns false otherwise.
     */
    public boolean pack()
    {
        if (!super.pack())
        {
            return false;
        }
        
        // With no payload the checksum covers only what the base pack wrote.
        encodeAndCalcCheckSum();
        return true;
    }
    
    /** Unpacks the save all admin port types message and returns true, upon success.
     * Returns false otherwise.
     */
    public boolean unpack()
    {
        if (!super.unpack())
        {
            return false;
        } 
        return true;
    }
    
    /** Returns a string, describing the save all admin port types message. 
     * @see UtilMsgConfig#toString() 
     */
    public String toString()
    {
        return super.toString() + 
            new String ("SAVE ALL ADMIN PORT TYPES ");
    }

}
