/*
 * Builds a configuration request with extended command 0x000b whose eight-byte payload holds two
 * ints: R_A_TOV at payload offset 0 and E_D_TOV at offset 4. The values default to 10000 and 2000
 * unless the four-argument constructor supplies others. pack lets the parent lay out the frame
 * first, then writes both values and recalculates the checksum. unpack reports success only when
 * the parent parses the reply and the resulting status is 3.
 */
package com.rennemex.device.fcfabric.util.messages;

/**
 * Reset Embedded Timeout Values.
 * 
 *  [ 0] int  R_A_TOV value
 *  [ 4] int  E_D_TOV value
 *
 *  Constructor: 
 *    UtilMsgResetEmbeddedTOVs(UtilDestination destination, UtilEventListener handler, ratov, edtov)
 *    -OR-
 *    UtilMsgResetEmbeddedTOVs(UtilDestination destination, UtilEventListener handler) 
 *    -for defaults ratov: 10,000, edtov: 2,000
 */
public class UtilMsgResetEmbeddedTOVs extends UtilMsgConfig
{
    private static final int RESET_TOVS_EXT_CMD = 0x000b;
    private static final int RA_TOV_OFFSET  = 0;
    private static final int ED_TOV_OFFSET  = 4;
    private static final int DATA_LEN = 8;

    /**
     * Defaults used by the two-argument constructor; pack writes them unchanged as ints.
     */
    private int ratov = 10000;
    private int edtov = 2000;

    public UtilMsgResetEmbeddedTOVs(UtilDestination deviceLocator, UtilEventListener listener)
    {
        super(deviceLocator, listener, DATA_LEN, RESET_TOVS_EXT_CMD); 
    }
    
    public UtilMsgResetEmbeddedTOVs(UtilDestination deviceLocator, UtilEventListener listener, int ratov, int edtov)
    {
        super(deviceLocator, listener, DATA_LEN, RESET_TOVS_EXT_CMD); 
        this.ratov = ratov;
        this.edtov = edtov;
    }

    public boolean setSetCommand() {
        return true;
    }

    public boolean setGetCommand() {
        return false;
    }

    public boolean getIsSetCommand()
    {
        return true;
    }

    public boolean pack()
    {
        if (!super.pack()) {
            return false;
        }

        // RA_TOV_OFFSET is 0, so pl_offset equals the payload start and the two values land at
        // payload bytes 0 and 4.
        int pl_offset = getSendPayloadDataOffset() + RA_TOV_OFFSET;
        
        encodeInt(ratov, dataBuffer, pl_offset + RA_TOV_OFFSET);
        encodeInt(edtov, dataBuffer, pl_offset + ED_TOV_OFFSET);

        encodeAndCalcCheckSum();
        return true;
    }

    public boolean unpack()
    {
        if (!super.unpack()) {
            return false;
        } 
        if (getStatus() == 3) {
            return true;
        }
        
        return false;
    }
    
    public String toString()
    {
        return super.toString()
               + "RESET_EMBEDED_TOVS\n" 
               + "\tRA_TOV==" + ratov + "\n" 
               + "\tED_TOV==" + edtov;
    }

}
