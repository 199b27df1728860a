package com.rennemex.device.fcfabric.util.messages;

/**
 * This class represents a port configuration command message in the
 * Utility API that returns the array of port speeds indexed by port.
 */
public class UtilMsgAllAdminPortSpeedsReq extends UtilMsgConfig {

    byte numberOfPorts;
    byte[] portSpeeds = null;

    
    // private offsets into payload
    private static final int GPS_NUMBER_OF_PORTS_OFFSET = 0;
    private static final int GPS_PORT_SPEEDS_OFFSET = 4;
    
    // private constants
    private static final int GPS_EXT_COMMAND = 0x72;
    /**
     * A GET with no request payload.
     */
    private static final int GPS_REQ_DATA_LENGTH = 0;


    /**
     * This constructor creates a utility message to retrieve an array of port speeds indexed
     * by port.
     * 
     * @param destination Destination that receives the message data
     * @param listener Listener for messages and events
     */
    public UtilMsgAllAdminPortSpeedsReq(UtilDestination destination, UtilEventListener listener) {
        super(destination, listener, GPS_REQ_DATA_LENGTH, GPS_EXT_COMMAND);
    }

    /**
     * This method determines if the message is intended for a SET or GET command.
     * @return true for a set command, false for a get command
     */
    public boolean setSetCommand() {
        // the current message is "get" so it always returns false
        return false;
    }

    /**
     * This method determines if the message is intended for a SET or GET command.
     * @return true for a get command, false for a set command
     */
    public boolean setGetCommand() {
        // the current message is "get" so it always returns true
        return true;
    }

    /**
     * This method determines if the message is intended for a SET or GET command.
     * @return true for a set command, false for a get command
     */
    public boolean getIsSetCommand() {
		// the current message is "get" so it always returns false
		return false;
    }

    /**
     * This method packs the fields of the message into the byte array that will be sent
     * to the switch.
     * @return true for success, false otherwise
     */
    public boolean pack() {

        if (!super.pack())
            return false;
        
        // the GET command takes no parameters so there is nothing more to do here  
        return true;
    }

    /**
     * This method unpacks the response from the switch after the message has been sent.
     * The same object that is used to send the message is used again to view the
     * response values.
     * @return true for success, false for error
     */
    public boolean unpack() {

        if (!super.unpack())
            return false;

        byte[] payloadData = getResponsePayloadData();
        // A null or empty reply is rejected before the count byte at offset 0 is read.
        if (payloadData == null || payloadData.length == 0) {
            setStatus(105);
            return false;
        }

        // the incoming data is available for unpacking
        numberOfPorts = payloadData[GPS_NUMBER_OF_PORTS_OFFSET];
        // A minimum length, not an exact one, so trailing bytes are accepted. For example, 10
        // ports need at least 14 bytes.
        if (payloadData.length < GPS_PORT_SPEEDS_OFFSET + numberOfPorts) { // array of port speeds follow as int8
            setStatus(105);
            return false;
        }
        
        // This replaces any array from an earlier unpack.
        portSpeeds = new byte[numberOfPorts];
        int i;
        for (i=0; i<numberOfPorts; i++)
        {
            portSpeeds[i] = payloadData[GPS_PORT_SPEEDS_OFFSET + i];
        }
        
        return true;
    }
	
    /**
     * This method is used in conjunction with getPortSpeed().  The caller must use this method
     * to determine the actual or allowable speed of the specified port.
     * @return integer indicating the number of ports for which speed data is available
     */
    public int getNumberOfPorts() {
        return numberOfPorts;
    }
	
    /**
     * This method is used to determine the actual or allowable speed of the specified port.
     * If the port is not valid, -1 is returned.
     * @param portIndex port index number for which speed is requested
     * @return int value indicating the speed.
     */
    public int getPortSpeed(int portIndex) {
        // Returns -1 for an index out of range on either side, and also before a successful
        // unpack.
        if (portSpeeds != null && portIndex >= 0 && portIndex < portSpeeds.length)  {
            return portSpeeds[portIndex];
        } else {
            return -1;
        }
    }

    /**
     * This method is used to access the array of byte values describing the allowable or current
     * speed setting for each port.  The array must be interpreted along with the return value from the
     * getNumberOfPorts() method.
     * @return byte[] containing the port speeds
     */
    public byte[] getPortSpeedArrayCopy() {
        // Call only after a successful unpack, since portSpeeds is null before then. The copy
        // keeps callers from changing the stored array.
        byte[] portSpeedArray = new byte[portSpeeds.length];
        System.arraycopy(portSpeeds, 0, portSpeedArray, 0, portSpeeds.length);
        return portSpeedArray;
    }

    public String toString() {
        String ret = super.toString() + 
            new String("GET ALL ADMIN PORT SPEEDS\n" + 
                       "numberOfPorts = " + numberOfPorts + "\n");
        
        ret += new String("Speeds = ");
        // Before unpack, numberOfPorts is 0, so this loop is skipped and the null array is never
        // touched.
        for (int i=0; i<numberOfPorts; i++) {
            ret += new String(portSpeeds[i] + ",");
        }
        
        ret += "\n";
        return ret;
    }
}
