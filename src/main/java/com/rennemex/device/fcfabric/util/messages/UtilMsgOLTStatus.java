package com.rennemex.device.fcfabric.util.messages;

/**
 * OLT status message
 * 
 * Format of OLT Status message databuffer:
 *   [ 0] byte  First port number
 *   [ 1] byte  Number of ports
 *   [ 2] byte  Total ports
 * 
 *   [ 4] int   Total Fail Count
 * 
 *   [ 8] byte  Test Status (array of 16 entries; 1 byte each)
 * 
 *   [24] int  Test Count (array of 16 entries; 4 bytes each)
 * 
 *  [88] int  Fail Count (array of 16 entries; 4 bytes each)
 **/
public class UtilMsgOLTStatus extends UtilMsgOLT {
    /**
     * Offsets within the response payload. The three tables fill it exactly: 16 status bytes at
     * 8..23, 16 test counts at 24..87 and 16 fail counts at 88..151. That gives 88 + 16 * 4 = 152,
     * which is RESP_DATA_LENGTH.
     */
    private static final int FIRST_PORT_OFFSET = 0;
    private static final int NUM_PORTS_OFFSET = 1;
    private static final int TOTAL_PORTS_OFFSET = 2;
    private static final int TOTAL_FAIL_COUNT_OFFSET = 4;
    private static final int TEST_STATUS_OFFSET = 8;  
    private static final int TEST_COUNT_OFFSET = 24;  
    private static final int FAIL_COUNT_OFFSET = 88;  
     
    /**
     * Same value as TOTAL_FAIL_COUNT_OFFSET; unpack reads the total fail count through this
     * constant.
     */
    private static final int DATA_OFFSET      = 4;
    private static final int REQ_DATA_LENGTH = 4; 
    private static final int RESP_DATA_LENGTH = 152; 
    private static final int EXT_COMMAND = 0x000a;
    
    /**
     * The only request field; pack sends it in byte 0 of the 4-byte request.
     */
    private int firstPort = 0; 
    private int numPorts;
    private int totalPorts;
    private int totalFailCount;
    private int testStatus[];
    private int testCount[]; 
    private int failCount[]; 
    

    /** Constructs a UtilMsgOLTStatus message according to the UtilDestination and
     * the UtilEventListener, and sets the request data length. 
     */
    public UtilMsgOLTStatus (UtilDestination deviceLocator, UtilEventListener listener) {
        super(deviceLocator, listener, REQ_DATA_LENGTH, EXT_COMMAND);
    }

    /** Constructs a UtilMsgOLTStatus message. 
     */
    public UtilMsgOLTStatus () {
        super(null, null, REQ_DATA_LENGTH, EXT_COMMAND);
    }

    /**
     * This message is always a get, so turning it into a set is refused.
     */
    public boolean setSetCommand() {
        return false;
    }

    /** Sets the type of the OLTStatus message to be get and returns true.
     * @see UtilMessage#setGetCommand()
     */
    public boolean setGetCommand() {
        return true;
    }

    public boolean getIsSetCommand() {
        return true;
    }

    /** Packs the OLT status message and returns true, upon success.
     * Returns false otherwise.
     */
    public boolean pack() {
        // Restores the OLT status sub-command if extCommand was cleared before packing.
        if (extCommand == 0) {
            extCommand = EXT_COMMAND;
        }
        setDataLength(REQ_DATA_LENGTH);
        if (!super.pack()) {
            return false;
        }

        int offset = getSendPayloadDataOffset();
        // The cast keeps only the low 8 bits, so a first port of 256 is sent as 0.
        dataBuffer[offset + FIRST_PORT_OFFSET] = (byte) firstPort;        
        
        // Runs after the payload is written so the checksum covers the first port.
        encodeAndCalcCheckSum();
        return true;
    }

    /** Unpacks the OLTStatus message and returns true, upon success.
     * Returns false otherwise.
     */
    public boolean unpack() {
        if (!super.unpack()) {
            return false;
        } 
        
        byte[] dataBuffer = getResponsePayloadData();
        // A missing payload, or one shorter than the full response, is rejected with
        // status 5.
        if ((dataBuffer == null) || (dataBuffer.length < RESP_DATA_LENGTH)) {
            setStatus(5);
            return false;
        }
        
        // Java bytes are signed, so header and status bytes of 0x80 and above come back negative,
        // e.g. 0x80 becomes -128.
        firstPort = dataBuffer[FIRST_PORT_OFFSET];
        numPorts = dataBuffer[NUM_PORTS_OFFSET];
        totalPorts = dataBuffer[TOTAL_PORTS_OFFSET];
        
        totalFailCount = decodeInt(dataBuffer, DATA_OFFSET);

        // All three tables always get 16 entries, whatever numPorts says.
        testStatus = new int[16];        
        int offset = TEST_STATUS_OFFSET;
        for (int i = 0; i < 16; i++, offset++)
            testStatus[i] = dataBuffer[offset];

        testCount = new int[16];        
        offset = TEST_COUNT_OFFSET;
        for(int i = 0; i < 16; i++, offset = offset + 4)
            testCount[i] = decodeInt(dataBuffer, offset);
       
        failCount = new int[16];        
        offset = FAIL_COUNT_OFFSET;
        for(int i = 0; i < 16; i++, offset = offset + 4)
            failCount[i] = decodeInt(dataBuffer, offset);

        return true;
    }

    public int getFirstPort() {
        return firstPort;
    }
    
    public void setFirstPort(int first) {
        firstPort = first;
    }


    public int getNumPorts() {
        return numPorts;
    }
     
    public int getTotalPorts() {
        return totalPorts;
    }
    
    public int getTotalFailCount() {
        return totalFailCount;
    }

    /**
     * Returns -1 before a successful unpack or for a port of 16 or more.
     */
    public int getFailCount(int port) {
       if(failCount == null || failCount.length <= port)
           return -1;
       return failCount[port]; 
    }
    
    public int getTestCount(int port) {        
       if(testCount == null || testCount.length <= port)           
           return -1;    
       return testCount[port];    
    }
    
    public int getTestStatus(int port) {    
       if (testStatus == null || testStatus.length <= port)
           return -1;
       return testStatus[port];
    }

    /** Returns a string, describing the OLTStatus message. 
     * @see UtilMsgOLT#toString()
     */
    public String toString() {
        return super.toString() + new String("OLT TEST STATUS: ");
    }
}
