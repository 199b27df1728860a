/*
 * Sets the administrative state of up to 16 ports in one configuration request with extended
 * command 0x0052. The request is declared with a 20-byte payload. It holds the port count as a
 * byte at offset 0 and one state byte per port from offset 4. pack fills this layout after the
 * parent frame is built and then recalculates the checksum. unpack expects a reply with no payload
 * data.
 */
package com.rennemex.device.fcfabric.util.messages;

/**
 *  This command sets the administrative state of the ports.
 * 
 * UtilMsgSetAllActivePortAdminStates(UtilDestination deviceLocator, UtilEventListener listener, byte [] portAdminState)
 * 
 **/

public class UtilMsgSetAllActivePortAdminStates extends UtilMsgConfig
{
	byte[] portAdminStates;
    byte numberOfPorts;
    
    private static final int SAAPAS_NUMBER_OF_PORTS_OFFSET      = 0;
    private static final int SAAPAS_PORT_ADMIN_STATES_OFFSET    = 4;
	private static final int SAAPAS_REQ_DATA_LENGTH = 20;  // Table addressing starts at byte 4
	private static final int SAAPAS_RESP_DATA_LENGTH = 0; // Response has no data
	public static final int SAAPAS_EXT_COMMAND = 0x0052;

	public UtilMsgSetAllActivePortAdminStates (UtilDestination deviceLocator, UtilEventListener listener, byte[] portAdminStates)
    {
        super(deviceLocator, listener, SAAPAS_REQ_DATA_LENGTH, SAAPAS_EXT_COMMAND);
        this.portAdminStates = portAdminStates;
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
	    if (!super.pack())
	    {
	        return false;
	    }
	    // More than 16 states would overrun the 16 bytes that follow offset 4 in the 20-byte
	    // payload.
	    if ( portAdminStates.length > 16)  // the request holds at most 16 port states
	    {
	    	return false;
	    }
	    	    
        int pl_offset = getSendPayloadDataOffset();
        
        // For three ports, the count 3 goes to payload byte 0 and the states to bytes 4, 5 and 6;
        // bytes 1 to 3 and the remaining state bytes are not written here.
        dataBuffer[pl_offset + SAAPAS_NUMBER_OF_PORTS_OFFSET] = (byte) portAdminStates.length;
                
    
        for (int i = 0; i < portAdminStates.length; i++)
        {
            dataBuffer[pl_offset + SAAPAS_PORT_ADMIN_STATES_OFFSET + i] = portAdminStates[i];
        }
        
                
        encodeAndCalcCheckSum();
        return true;
	}
	
    public boolean unpack()
    {
        if (!super.unpack())
        {
            return false;
        } 
        byte[] dataBuffer = getResponsePayloadData();
        // A null or empty payload counts as success; any returned data sets status 5.
        if (dataBuffer == null || dataBuffer.length == SAAPAS_RESP_DATA_LENGTH)
        {
            return true;
        }
        
        setStatus(5);
        return false;
    }

    public String toString()
    {
        return super.toString() + new String("SET ALL ACTIVE PORT TYPES " + portAdminStates);
    }
}
