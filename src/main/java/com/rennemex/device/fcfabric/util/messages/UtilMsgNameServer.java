/*
 * Base class for name server requests, all sent as command 0x33 and always treated as gets. Each
 * payload starts with a 12-byte header: request code at 0, four status bytes at 4 to 7, entry
 * index at 8, port count at 10 and port number at 11. Subclasses place their own data from
 * NSR_DATA_OFFSET onward. pack fills only this header and unpack reads it back from the reply, so
 * a subclass calls super.pack before writing its data and computes the checksum itself, and it
 * calls super.unpack before reading its own fields.
 */
package com.rennemex.device.fcfabric.util.messages;

// Name Server Get/Set

public abstract class UtilMsgNameServer extends UtilMessage {
    int requestCode;  // 4 bytes
    byte sequenceComplete;  // 1 byte - response
    byte messageRejected;  // 1 byte - response
    byte reasonCode;  // 1 byte - response
    byte reasonExplanation;  // 1 byte - response
    int entryIndex;  // 2 bytes
    byte numberOfPorts;  // 1 byte
    byte portNumber;  // 1 byte
    
    private static final int NSR_REQUEST_CODE_OFFSET        = 0;
    private static final int NSR_SEQUENCE_COMPLETE_OFFSET   = 4;
    private static final int NSR_MESSAGE_REJECTED_OFFSET    = 5;
    private static final int NSR_REASON_CODE_OFFSET         = 6;
    private static final int NSR_REASON_EXPLANATION_OFFSET  = 7;
    private static final int NSR_ENTRY_INDEX_OFFSET         = 8;
    private static final int NSR_NUMBER_OF_PORTS_OFFSET     = 10;
    private static final int NSR_PORT_NUMBER_OFFSET         = 11;
    protected static final int NSR_DATA_OFFSET = 12;
	private static final int NSR_HEADER_LENGTH = 4 + 8;

	private static final int NSR_COMMAND = 0x33;
    
    /**
     * payloadLength is the subclass's own data size, and the 12 header bytes are added to it, so a
     * 4-byte request gives a 16-byte payload. The byte entryIndex is sign-extended into the int
     * field, so 0x80 becomes -128.
     */
    protected UtilMsgNameServer( UtilDestination destination,
    						  UtilEventListener listener,
    						  int payloadLength,
    						  int requestCode,
    						  byte entryIndex ) {
        super( destination, NSR_COMMAND, listener, payloadLength + NSR_HEADER_LENGTH);
        this.requestCode = requestCode;
        this.entryIndex = entryIndex;
    }

    public boolean setSetCommand() {
    	return false;
    }
    
    public boolean setGetCommand() {
        return true;
    }

	public boolean getIsSetCommand() {
		return false;
	}

    public boolean pack() {
        if( !super.pack() ) {
            return false;
        }

        // Send offsets are measured from the start of the outgoing payload; the four status bytes
        // and the two port bytes are zeroed because only the reply fills them.
        int offset = getSendPayloadDataOffset();
        UtilMessage.encodeInt( requestCode, dataBuffer, offset + NSR_REQUEST_CODE_OFFSET );
        dataBuffer[offset + NSR_SEQUENCE_COMPLETE_OFFSET]  = 0;
        dataBuffer[offset + NSR_MESSAGE_REJECTED_OFFSET]   = 0;
        dataBuffer[offset + NSR_REASON_CODE_OFFSET]        = 0;
        dataBuffer[offset + NSR_REASON_EXPLANATION_OFFSET] = 0;
        UtilMessage.encodeShort( entryIndex, dataBuffer, offset + NSR_ENTRY_INDEX_OFFSET );
        dataBuffer[offset + NSR_NUMBER_OF_PORTS_OFFSET]    = 0;
        dataBuffer[offset + NSR_PORT_NUMBER_OFFSET]        = 0;
        
        // No checksum is computed here; the subclass computes it after writing its own data.
        return true;
    }

    public boolean unpack() {
        if( !super.unpack() ) {
            return false;
        }
        
        byte[] data = getResponsePayloadData();
        // A reply shorter than the header sets status 105 and fails. The values read below
        // overwrite the request code and entry index that were passed to the constructor.
        if( data != null && data.length >= NSR_HEADER_LENGTH ) {
            // Reply offsets count from the start of the response payload, with no base offset
            // added, unlike those in pack.
            requestCode             = UtilMessage.decodeInt( data, NSR_REQUEST_CODE_OFFSET );
            sequenceComplete        = data[NSR_SEQUENCE_COMPLETE_OFFSET];
            messageRejected         = data[NSR_MESSAGE_REJECTED_OFFSET];
            reasonCode              = data[NSR_REASON_CODE_OFFSET];
            reasonExplanation       = data[NSR_REASON_EXPLANATION_OFFSET];
            entryIndex              = UtilMessage.decodeShort( data, NSR_ENTRY_INDEX_OFFSET );
            numberOfPorts           = data[NSR_NUMBER_OF_PORTS_OFFSET];
            portNumber              = data[NSR_PORT_NUMBER_OFFSET];            
        } else {
            setStatus( 105 );
            return false;
        }
        
        return true;
    }

	public int getRequestCode() {
		return requestCode;
	}

	public byte getSequenceComplete() {
		return sequenceComplete;
	}

	public byte getMessageRejected() {
		return messageRejected;
	}

	public byte getReasonCode() {
		return reasonCode;
	}

	public byte getReasonExplanation() {
		return reasonExplanation;
	}

	public int getEntryIndex() {
		return entryIndex;
	}

	public byte getNumberOfPorts() {
		return numberOfPorts;
	}

	public byte getPortNumber() {
		return portNumber;
	}

	public String toString() {

		return super.toString()
			+ new String( "" +
					"NAME SERVER REQUEST " + "\n" +
					"requestCode = " + requestCode + "\n" +
					"sequenceComplete = " + sequenceComplete + "\n" +
					"messageRejected = " + messageRejected + "\n" +
					"reasonCode = " + reasonCode + "\n" +
					"reasonExplanation = " + reasonExplanation + "\n" +
					"entryIndex = " + entryIndex + "\n" +
					"numberOfPorts = " + numberOfPorts + "\n" +
					"portNumber = " + portNumber + "\n" );

	}
    
}
