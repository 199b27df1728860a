package com.rennemex.device.fcfabric.util.messages;

/**
 * Get all next request, part one
 */

public class UtilMsgNameServerGetAllNextPartOne extends UtilMsgNameServer
{

    // the static NS offsets for Get All Next Part One Request
    public static final int NS_GAN_REQ_LENGTH = 4;
    /**
     * Part one and part two share request length 4 and code 2. Only the last constructor argument
     * differs: 0 here and 1 in part two.
     */
    public static final int NS_GAN_REQ_CODE = 2;
    /**
     * The port type and the address both start at offset 12, so the type is the first byte of that
     * 4-byte word. unpack zeroes that byte so the address decodes on its own.
     */
    public static final int NS_GAN_PORT_TYPE_OFFSET = 12;
    public static final int NS_GAN_PORT_FC_ADDRESS = 12;
    /**
     * The 8-byte WWN fills offsets 16 to 23. A length byte sits at 24 and the name bytes start at
     * 25.
     */
    public static final int NS_GAN_WWN = 16;
    public static final int NS_GAN_PORT_NAME_LENGTH = 24;
    public static final int NS_GAN_PORT_NAME_ARRAY = 25;

    int fcAddress;

    // this is the get all next part one if a builder is used
    public UtilMsgNameServerGetAllNextPartOne(UtilDestination Dest, UtilEventListener Listener, int FcAddress)
    {
	// initialize the base class with the services
	super(Dest, Listener, NS_GAN_REQ_LENGTH,
	      NS_GAN_REQ_CODE, (byte) 0);
	// set it to get next request
	fcAddress = FcAddress;

    }

    /**
     * Base pack must run first to lay out the headers and fix the payload offset. The checksum
     * step stays after the address write.
     */
    public boolean pack()
    {
	boolean bRC = false;
	int PayloadOffset = -1;
	// call to base class to encode headers
	bRC = super.pack();
	if (bRC == false)
	    return (bRC);

	// this is how we set the context in the message
	// I just want it to call the base class first
	// it will ensure its in place
	PayloadOffset = getSendPayloadDataOffset();

	// Encode the values into the data buffer in the offsets
	UtilMessage.encodeInt(fcAddress, dataBuffer, PayloadOffset + NS_GAN_PORT_FC_ADDRESS);
	// the data buffer should be all set here

	// now put the checksum on at the end
	encodeAndCalcCheckSum();
	return (true);
    }

    byte portType;

    int portFcAddress;

    long worldWideName;

    String portName;

    public boolean unpack()
    {
	byte[] respPayload;
	boolean bRC = false;

	// call to base class to decode headers
	bRC = super.unpack();
	if (bRC == false)
	    return (bRC);

	// did the rejection bit get set in response
	if (messageRejected != 0)
	{
	    // yes it did
	    setStatus(5);
	    return (false);
	}

	// at this point we have the converted response data buffer
	respPayload = getResponsePayloadData();
	if (respPayload == null)
	{
	    // it's invalid, really can't do too much
	    setStatus(5);
	    return (false);
	}

	// Read the type before the next step overwrites that byte. It is put back once the address is
	// decoded.
	this.portType = respPayload[NS_GAN_PORT_TYPE_OFFSET];
	// if we get to here the data is good
	// do a little snip to keep the byte from sign extend
	// during decode
	// just set it to zero
	respPayload[NS_GAN_PORT_TYPE_OFFSET] = 0;
	// decode the next port fc address
	portFcAddress = UtilMessage.decodeInt(respPayload, NS_GAN_PORT_FC_ADDRESS);
	// done with that, put the port type back
	// so we don't ruin things
	respPayload[NS_GAN_PORT_TYPE_OFFSET] = this.portType;
	this.worldWideName = UtilMessage.decodeLong(respPayload, NS_GAN_WWN);
	// now I need to get a string
	char[] oneChar = new char[2];
	// always null the second one
	oneChar[1] = 0;
	int i = 0;
	// the fist char is the length of the name
	int nameLength = respPayload[NS_GAN_PORT_NAME_LENGTH];
	// A length byte of 0xC8 reads as -56, and adding 256 gives 200. Lengths therefore run from 0
	// to 255.
	if (nameLength < 0)
	{
	    // make it positive again
	    nameLength += 256;
	}
	// build us a string
	this.portName = new String();
	for (i = 0; i < nameLength; i++)
	{
	    // The loop stops at the first zero byte, so the name can be shorter than nameLength.
	    oneChar[0] = (char) respPayload[NS_GAN_PORT_NAME_ARRAY + i];
	    // watch for terminating nulls
	    if (oneChar[0] == 0)
	    {
		// this is all we need
		break;
	    }
	    portName = portName + (new String(oneChar, 0, 1));
	}
	// all done
	return (true);
    }

    public byte getPortType()
    {
	return portType;
    }

    public int getPortAddress()
    {
	return portFcAddress;
    }

    public long getWorldWideName()
    {
	return worldWideName;
    }

    public String getPortName()
    {
	return portName;
    }

    public String toString()
    {
	String buff = super.toString();
	buff += new String("GET NEXT ALL NEXT Part one\n" + "portType = " + portType + "\n"
			+ "portFcAddress = " + Integer.toHexString(portFcAddress) + "\n"
			+ "worldWideName = " + Long.toHexString(worldWideName) + "\n" + "portName = " + portName + "\n");
	return (buff);
    }

}
