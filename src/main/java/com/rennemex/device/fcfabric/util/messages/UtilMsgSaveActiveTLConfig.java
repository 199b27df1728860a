package com.rennemex.device.fcfabric.util.messages;

/**
 * Save Active TL Config
 * 
 * This message does not have any data.
 **/
public class UtilMsgSaveActiveTLConfig extends UtilMsgConfig {
    /**
     * No payload; the command is identified by SAVE_COMMAND alone.
     */
    private static final int DATA_LENGTH = 0;
    public static final int SAVE_COMMAND = 0x006c;

    /**
     * Constructs a UtilMsgSaveActiveTLConfig message according to the UtilDestination and
     * the UtilEventListener.
     */
    public UtilMsgSaveActiveTLConfig(UtilDestination deviceLocator, UtilEventListener listener) {
        super(deviceLocator, listener, DATA_LENGTH, SAVE_COMMAND);
    }

    /**Constructs a UtilMsgSaveActiveTLConfig message.
     */
    public UtilMsgSaveActiveTLConfig() {
        super(null, null, DATA_LENGTH, SAVE_COMMAND);        
    }

    public boolean setSetCommand() {
        // Restores the save sub-command and a zero data length before the message is packed again.
        extCommand = SAVE_COMMAND;
        setDataLength(DATA_LENGTH);
        return true;
    }

    /**
     * Save has no get form.
     */
    public boolean setGetCommand() {
        return false;
    }

    public boolean getIsSetCommand() {
        return true;
    }

    /** Packs the save active trunk and loop control message
     * and returns true, upon success. Returns false otherwise.
     */
    public boolean pack() {
        if (!super.pack()) {
            return false;
        }
        // With no payload the checksum covers only what the base pack wrote.
        encodeAndCalcCheckSum();
        return true;
    }
    
    /** Unpacks the save active trunk and loop control message and returns true, upon success.
     * Returns false otherwise.
     */
    public boolean unpack() {
        // Nothing in the response is read; success depends only on the base unpack.
        if (!super.unpack()) {
            return false;
        } 
        return true;
    }
    
    /** Returns a string, describing the save active trunk and loop control message. 
     * @see UtilMsgConfig#toString() 
     */
    public String toString() {
        return super.toString() + 
            new String ("SAVE ACTIVE TL CONFIG ");
    }
}
