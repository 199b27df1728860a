/*
 * Asks the name server for the next port entry after a given FC address (request code 0x1c) and
 * decodes the entry from the reply. The request adds 4 bytes after the shared 12-byte header. The
 * reply holds, back to back: port type and FC address, port WWN, a port name of up to 127 bytes,
 * node WWN and node name, two process associators, four IP addresses, class of service and eight
 * FC-4 type words, ending 0x150 bytes past the header. The getters return whatever the latest
 * unpack decoded, and the indexed getters give 0 or null for an index outside their array.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.net.InetAddress;

// Name Server Get All Next (fabric, unzoned)

public class UtilMsgNameServerGetAllNextFabricUnzoned extends UtilMsgNameServer {
    // request
    int fcAddress;  // 4 bytes

    // response
    byte portType;  // 1 byte
    int portFcAddress;  // 3 bytes
    long worldWideName;  // 8 bytes
    String portName;  // 127 + 1 bytes
    long nodeWorldWideName;  // 8 bytes
    String nodeName;  // 127 + 1 bytes
    /**
     * processAssociator and fc4Types start out as zero-filled arrays, while ipAddress stays null
     * until unpack fills it.
     */
    int processAssociator[] = new int[2];  // 8 bytes
    InetAddress ipAddress[];  // 4 x 4 bytes
    int classOfService;  // 4 bytes
    int fc4Types[] = new int[8];  // 8 x 4 bytes
    
    public static final int NS_GAN_REQ_LENGTH           = 4;
    public static final int NS_GAN_REQ_CODE             = 0x1c;
    public static final int NS_GAN_PORT_TYPE_OFFSET     = NSR_DATA_OFFSET + 0;
    /**
     * The 3-byte FC address shares its first byte with the port type, which is why both constants
     * use the same offset.
     */
    public static final int NS_GAN_PORT_FC_ADDRESS      = NSR_DATA_OFFSET + 0;
    public static final int NS_GAN_WWN                  = NSR_DATA_OFFSET + 4;
    public static final int NS_GAN_PORT_NAME_LENGTH     = NSR_DATA_OFFSET + 12;
    public static final int NS_GAN_PORT_NAME_ARRAY      = NSR_DATA_OFFSET + 13;
    public static final int NS_GAN_NODE_WWN_OFFSET      = NSR_DATA_OFFSET + 140;
    public static final int NS_GAN_NODE_LENGTH_OFFSET   = NSR_DATA_OFFSET + 148;
    public static final int NS_GAN_NODE_ARRAY_OFFSET    = NSR_DATA_OFFSET + 149;
    /**
     * Each name field takes 128 bytes, so the node name starting at 149 ends at 276, which is
     * 0x114, where the associators begin; every later offset adds the size of the field before it.
     */
    public static final int NS_GAN_PROCESS_ASSOCIATORS_OFFSET = NSR_DATA_OFFSET + 0x114;
    public static final int NS_GAN_IP_ADDRESSES_OFFSET  = NSR_DATA_OFFSET + 0x11c;
    public static final int NS_GAN_CLASS_OF_SERVICE_OFFSET = NSR_DATA_OFFSET + 0x12c;
    public static final int NS_GAN_FC4_TYPES_OFFSET     = NSR_DATA_OFFSET + 0x130;
    
    public static final int NS_GAN_TIMEOUT              = 4000; // 4000 ms timeout

    public UtilMsgNameServerGetAllNextFabricUnzoned( UtilDestination destination, UtilEventListener listener, int fcAddress ) {
        // This request always uses entry index 0 and 4 bytes of request data.
        super( destination, listener, NS_GAN_REQ_LENGTH, NS_GAN_REQ_CODE, (byte)0 );
        this.fcAddress = fcAddress;
        // The inherited timeout is replaced with 4000 ms for this request only.
        this.timeoutValue = NS_GAN_TIMEOUT;
    }

    public boolean pack() {
        if( !super.pack() ) {
            return false;
        }

        int offset = getSendPayloadDataOffset();
        // The FC address fills the first data word after the header, and the checksum follows
        // because it must cover the finished payload.
        UtilMessage.encodeInt( fcAddress, dataBuffer, (offset + NS_GAN_PORT_FC_ADDRESS) );
        encodeAndCalcCheckSum();
        return true;
    }

    public boolean unpack() {
        if( !super.unpack() ) {
            return false;
        }
        
        // A rejected request fails without setting a status, as does the short-reply branch below.
        if( messageRejected != 0 ) {
            return false;
        }
        
        byte[] data = getResponsePayloadData();
        // The reply must reach the end of the eighth FC-4 word: 12 + 0x130 + 32 = 348 bytes.
        if( data != null && data.length >= NS_GAN_FC4_TYPES_OFFSET + 32 ) {      
        	portType            = data[NS_GAN_PORT_TYPE_OFFSET];

        	// temporarily clear port type
        	data[NS_GAN_PORT_TYPE_OFFSET] = 0;
            // The port type byte is zeroed before the 4-byte decode so the result holds only the
            // three address bytes, and it is written back afterwards so the reply buffer ends
            // unchanged.
            portFcAddress   = UtilMessage.decodeInt( data, NS_GAN_PORT_FC_ADDRESS );
        	
        	// restore port type
        	data[NS_GAN_PORT_TYPE_OFFSET] = portType;

        	worldWideName       = UtilMessage.decodeLong( data, NS_GAN_WWN );
            // Java bytes are signed, so adding 256 maps a length byte of 0xC8 (-56) back to 200,
            // which the cap then cuts to 127, the size of the name field.
            int nameLength      = data[NS_GAN_PORT_NAME_LENGTH];
            if( nameLength < 0 ) {
            	nameLength += 256;
            }
            if( nameLength > 127 ) {
                nameLength = 127;
            }
            portName            = new String();
            char[] nameChar = new char[2];
            nameChar[1] = 0;
            // Copying stops at the length or at the first zero byte, whichever comes first, and
            // each byte is cast straight to one char.
            for( int i = 0; i < nameLength; i++ ) {
                nameChar[0] = (char)data[NS_GAN_PORT_NAME_ARRAY+i];
                if( nameChar[0] == 0 ) {
                    break;
                }
                portName        = portName + new String( nameChar, 0, 1 );
            }

            nodeWorldWideName   = UtilMessage.decodeLong( data, NS_GAN_NODE_WWN_OFFSET );
            // The node name gets the same unsigned conversion, 127 cap and zero-byte stop as the
            // port name.
            nameLength      = data[NS_GAN_NODE_LENGTH_OFFSET];
            if( nameLength < 0 ) {
            	nameLength += 256;
            }
            if( nameLength > 127 ) {
                nameLength = 127;
            }
            
            nodeName            = new String();
            char[] nameChar3 = new char[2];
            nameChar3[1] = 0;
            for( int i = 0; i < nameLength; i++ ) {
                nameChar3[0] = (char)data[NS_GAN_NODE_ARRAY_OFFSET+i];
                if( nameChar3[0] == 0 ) {
                    break;
                }
                nodeName        = nodeName + new String( nameChar3, 0, 1 );
            }
        
            processAssociator = new int[2];
            processAssociator[0] = UtilMessage.decodeInt( data, NS_GAN_PROCESS_ASSOCIATORS_OFFSET );
            processAssociator[1] = UtilMessage.decodeInt( data, NS_GAN_PROCESS_ASSOCIATORS_OFFSET+4 );
        	       
            ipAddress = new InetAddress[4];
            for( int i = 0; i < 4; i++ ) {
            	try {
            	    // Each word goes through ipConvert to text and then to getByName; any failure
            	    // stores null in that slot only, and the remaining slots are still decoded.
            	    ipAddress[i] = InetAddress.getByName(
            	    				ipConvert(
            	                    UtilMessage.decodeInt( data, NS_GAN_IP_ADDRESSES_OFFSET+i*4) ) );
            	} catch( Exception e ) {
            	    ipAddress[i] = null;
            	}
            }     
   
            classOfService      = UtilMessage.decodeInt( data, NS_GAN_CLASS_OF_SERVICE_OFFSET );
            fc4Types            = new int[8];
            for( int i = 0; i < 8; i++ ) {
                // The eight FC-4 words are consecutive, 4 bytes apart, starting at 0x130 past the
                // header.
                fc4Types[i] = UtilMessage.decodeInt( data, NS_GAN_FC4_TYPES_OFFSET+i*4 );
            }    
        } else {
            return false;
        }
        return true;
    }
    
    public int getReqFcAddress() {
        return fcAddress;
    }
    public byte getPortType() {
        return portType;
    }
    public int getPortAddress() {
        return portFcAddress;
    }
    public long getWorldWideName() {
        return worldWideName;
    }
    public String getPortName() {
        return portName;
    }
    public long getNodeWorldWideName() {
        return nodeWorldWideName;
    }
    public String getNodeName() {
        return nodeName;
    }
    /**
     * Indexes other than 0 and 1 return 0 instead of throwing.
     */
    public int getProcessAssociator( int i ) {
        int associator = 0;
        if( i>=0 && i<processAssociator.length ) {
            associator = processAssociator[i];
        }
        return associator;
    }
    public InetAddress getIpAddress( int i ) {
        InetAddress ip = null;
        if( i>=0 && i<ipAddress.length ) {
            ip = ipAddress[i];
        }
        return ip;
    }
    public int getClassOfService() {
        return classOfService;
    }
    public int getFc4Type( int i ) {
        int type = 0;
        if( i>=0 && i<fc4Types.length ) {
            type = fc4Types[i];
        }
        return type;
    }
    
    public String toString() {
    	
        String s = super.toString();
        
        String s1 = s + new String( 
        		"GET NEXT ALL NEXT FABRIC UNZONED" + "\n" +
        		"portType = " + portType + "\n" +
        		"portFcAddress = " + Integer.toHexString(portFcAddress) + "\n" +
        		"worldWideName = " + Long.toHexString(worldWideName) + "\n" +
        		"portName = " + portName + "\n" );

        String s2 = s1 + new String( 
        		"nodeWorldWideName = " + Long.toHexString(nodeWorldWideName) + "\n" +
        		"nodeName = " + nodeName + "\n" +
        		"processAssociator[0] = " + processAssociator[0] + "\n" +
        		"processAssociator[1] = " + processAssociator[1] + "\n" );
        
        // The IP addresses are appended on the same line as the associator text, comma-separated
        // and without a label.
        if( ipAddress != null ) {
            for( int i=0; i < ipAddress.length; i++ ) {
                s2 = s2 + new String( " " + ipAddress[i].getHostAddress() + "," );
            }
        }
        
        String s3 = s2 +  new String( "" +
        		"classOfService = " + classOfService + "\n" );
       
        if( fc4Types != null ) {
            for( int i=0; i< fc4Types.length; i++ ) {
                s3 = s3 + new String( "Fc4Type[" + i + "]= " + fc4Types[i] + "," );
            }
        }
        
        return s3 + "\n";
    }
}
