package com.rennemex.device.fcfabric.util.messages;

/**
 * Stop OLT Test Message
 * 
 **/
public class UtilMsgOLTStop extends UtilMsgOLT {
    private static final int DATA_OFFSET      = 4;
    private static final int DATA_LENGTH = 0;
    private static final int EXT_COMMAND = 0x0001;
    

    /** Constructs a UtilMsgOLTStop message according to the UtilDestination and the UtilEventListener.
     */
    public UtilMsgOLTStop (UtilDestination deviceLocator, UtilEventListener listener) {
        super(deviceLocator, listener, DATA_LENGTH, EXT_COMMAND);
    }

    /** Constructs a UtilMsgOLTStop message. 
     */
    public UtilMsgOLTStop() {
        super(null, null, DATA_LENGTH, EXT_COMMAND);
    }

    /**
     * Stop is always a set; it cannot be turned into a get.
     */
    public boolean setSetCommand() {
        return true;
    }

    public boolean setGetCommand() {
        return false;
    }

    public boolean getIsSetCommand() {
        return true;
    }

    /** Packs the OLT Stop message and returns true, upon success.
     * Returns false otherwise.
     */
    public boolean pack() {
        // Restores the stop sub-command if extCommand was cleared before packing.
        if (extCommand == 0) {
            extCommand = EXT_COMMAND;
        }
        // The request has no payload, so the checksum covers only what the base pack wrote.
        setDataLength(DATA_LENGTH);
        if (!super.pack()) {
            return false;
        }
        encodeAndCalcCheckSum();
        return true;
    }

    /** Unpacks the OLTStop message and returns true, upon success.
     * Returns false otherwise.
     */
    public boolean unpack() {
        // The response carries nothing to read; success depends only on the base unpack.
        if (!super.unpack()) {
            return false;
        } 
        
        return true;
    }

    /** Returns a string, describing the OLTStop message. 
     * @see UtilMsgOLT#toString()
     */
    public String toString() {
        return super.toString() + new String("OLT STOP LOOP TEST: ");
    }
}
