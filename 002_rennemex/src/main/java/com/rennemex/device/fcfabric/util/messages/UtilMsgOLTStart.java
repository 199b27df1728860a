/*
 * Builds the fixed 16-byte request that starts a loop test on one port under extended command 13.
 * pack lets the base class lay out the message, then writes the port number and three flags as
 * single bytes. The length, pattern and loop count follow as integers at data offsets 4, 8 and 12.
 * The message always reports itself as a set command and refuses to become a get.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgOLTStart extends UtilMsgOLT {
	
    final static private int PORT_NUM_OFFSET = 0;
    final static private int SPECIAL_LEN_OFFSET = 1;
    final static private int SPECIAL_PATTERN_OFFSET = 2;
    final static private int STOP_ON_ERROR_OFFSET = 3;
    final static private int LEN_OFFSET = 4;
    final static private int PATTERN_OFFSET = 8;
    final static private int TEST_COUNT_OFFSET = 12;

    final static private int DATA_OFFSET = 4;
    
    final static private int DATA_LENGTH = 16;
    final static private int EXT_COMMAND = 13;
    
    private int portNumber;
    private int specialLength = 1;			// use special packet length
    private int specialPattern = 1;			// use special data pattern
    private int stopOnError = 1;			// terminate test upon first error
    private int length = 2048;				// if specialLength, packet length
    private int pattern = 0xFF;				// if specialPattern, data pattern
    private int testCount = 100;			// loop this many time
        	
    public UtilMsgOLTStart(UtilDestination dest, UtilEventListener listener) {
    	super(dest, listener, DATA_LENGTH, EXT_COMMAND);
    }
    
    public UtilMsgOLTStart() {
    	super(null, null, DATA_LENGTH, EXT_COMMAND);
    }

    public boolean setSetCommand() {
        return true;
    }
    
    /**
     * Refuses a switch to get by returning false without changing anything.
     */
    public boolean setGetCommand() {
    	return false;
    }
    
    public boolean getIsSetCommand() {
        return true;
    }
    
    public boolean pack() {
        
    	// A subclass may store its own extended command before pack, and only a zero value falls
    	// back to 13.
    	if (extCommand == 0)				// if no ext. command set in derivative
        	extCommand = EXT_COMMAND;
        
        // Set before the base pack runs. The last integer slot starts at offset 12 and ends
        // exactly at 16.
        setDataLength(DATA_LENGTH);
        
        if (!super.pack()) return false;

        int offset = getSendPayloadDataOffset();

        // pack the data
        dataBuffer[offset+PORT_NUM_OFFSET]= (byte)portNumber;
        // The byte casts keep only the low 8 bits, so a port number of 257 would be written as 1.
        dataBuffer[offset+SPECIAL_LEN_OFFSET]= (byte)specialLength;
        dataBuffer[offset+SPECIAL_PATTERN_OFFSET]= (byte)specialPattern;
        dataBuffer[offset+STOP_ON_ERROR_OFFSET]= (byte)stopOnError;
        UtilMessage.encodeInt(length, dataBuffer, offset+LEN_OFFSET);
        UtilMessage.encodeInt(pattern, dataBuffer, offset+PATTERN_OFFSET);
        UtilMessage.encodeInt(testCount, dataBuffer, offset+TEST_COUNT_OFFSET);
        
        // Runs after every data field is written, so the checksum step works on the final bytes.
        encodeAndCalcCheckSum();
        
        return true;
    }
    
    public boolean unpack() {
    	if (!super.unpack()) {
            return false;
        }

        return true;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int i) {
        portNumber = i;
    }
    
    
    public void setStopOnError(boolean set) {
    	stopOnError = set ? 1 : 0;
    }
    
    /**
     * Only the stored value 1 counts as on.
     */
    public boolean getStopOnError() {
    	return stopOnError == 1;
    }
	
	public void setLength(int length) {
		this.length = length;
	}
	
	public int getLength() {
		return length;
	}
	
	public void setTestCount(int testCount) {
		this.testCount = testCount;
	}
	
	public int getTestCount() {
		return testCount;
	}
	
	public void setPattern(int pattern) {
		this.pattern = pattern;
	}
	
	public int getPattern() {
		return pattern;
	}

	public String toString() {
		String str = super.toString();
		str += new String("OLT START ARB LOOP TEST: portNumber=" + Integer.toString(portNumber));
		return str;
	}
    
}
