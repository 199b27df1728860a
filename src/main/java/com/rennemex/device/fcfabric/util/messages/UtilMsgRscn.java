package com.rennemex.device.fcfabric.util.messages;

/**
 * If this message is sent with NO data, then the message put on the wire
 * will be a 'get' of the switch's RSCN values; the response data holds
 * one byte per port.
 *
 *    Request Data: NONE
 *    Response: PortCount * [ Byte   RSCN Suppression Value ]
 *
 * If the PortCount or the RSCN suppression values are set, the message
 * put on the wire will be a 'set':
 *
 *    PortCount  * [ Byte   RSCN Settings ]
*/
public class UtilMsgRscn extends UtilMessage
{
    /**
     * Number of bytes sent on a set, and the number received on a get.
     */
    int portCount;    
    
    byte[] rscnSuppression = null;
    public static final int GET_COMMAND = 0x0027; // 39d
    public static final int SET_COMMAND = 0x0028; // 40d
    public static final int GET_DATA_LENGTH = 0;
    public static final int SET_DATA_LENGTH = 16;

    /** Constructs a RSCN set message without destination or listener */
    public UtilMsgRscn()
    {
    	// The no-argument form starts as a set of 16 bytes; the other form starts as a get with no
    	// data.
    	super(null, SET_COMMAND, null, SET_DATA_LENGTH);
    }

      /** Constructs a RSCN get message according to the UtilDestination and the UtilEventListener */
     public UtilMsgRscn(UtilDestination deviceLocator, UtilEventListener listener)
     {
         super(deviceLocator, GET_COMMAND, listener, GET_DATA_LENGTH);
     }

    public boolean setSetCommand()
    {
        // The data length follows the current port count.
        command = SET_COMMAND;
        setDataLength(portCount);
        return true;
    }

    public boolean setGetCommand()
    {
        command = GET_COMMAND;
        // A get sends no data, so the length goes back to 0.
        setDataLength(GET_DATA_LENGTH);
        return true;
    }

    public boolean getIsSetCommand()
    {
        return (command == SET_COMMAND);
    }

    
    public boolean pack()
    {
        if (!super.pack())
        {
            return false;
        }
        if (command == SET_COMMAND)
        {
            int pl_offset = getSendPayloadDataOffset();
            // Needs rscnSuppression to hold at least portCount bytes; after setPortCount alone
            // with no array, this throws.
            for (int i = 0; i < portCount; ++i)
            {
                dataBuffer[i + pl_offset] = rscnSuppression[i];
            }
            // Only a set has a payload to checksum.
            encodeAndCalcCheckSum();
            return true;
        }
        return true;
    }

    
    public boolean unpack()
    {
        if (!super.unpack())
        {
            return false;
        } 
        byte[] dataBuffer = getResponsePayloadData();
        if ( dataBuffer != null && (! getIsSetCommand())) // a get response holds one byte per port
        {
            // portCount follows the response length, e.g. a 20-byte response gives 20 ports.
            int length = dataBuffer.length;
            rscnSuppression = new byte[length];
            portCount = length;
            for (int i = 0; i < portCount; ++i)
            {
                rscnSuppression[i] = dataBuffer[i];
            }
            return true;
        } else if(!getIsSetCommand()) {
            setStatus(5);
            return false;
        }
        return true;
    }

    public void setPortCount(int portCount)
    {
        // Setting the count also sets the data length and makes this a set.
        this.portCount = portCount;
        setDataLength(portCount);
        setSetCommand();
    }
    
    public int getPortCount()
    {
        return portCount;
    }

    public void setRscnSuppression(byte[] rscnSuppression)
    {
        this.rscnSuppression = rscnSuppression;
        // A null array throws NullPointerException here. The count and data length follow the
        // array length.
        portCount = rscnSuppression.length;
        setDataLength(portCount);
        setSetCommand();
    }

    public byte[] getRscnSuppression()
    {
        return rscnSuppression;
    }
        
    public byte getRscnSuppression(int index)
    {
        // Throws if no values were set or unpacked, or if index is out of range.
        return rscnSuppression[index];
    }
        
    public String toString()
    {
        return super.toString() + new String("RSCN " + (getIsSetCommand()? "SET" : "GET"));
    }
}
