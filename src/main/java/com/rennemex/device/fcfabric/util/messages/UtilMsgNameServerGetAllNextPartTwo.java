package com.rennemex.device.fcfabric.util.messages;

import java.net.InetAddress;

/**
 * Get all the next request second part for a specific one
 * this one requires the port number
 */

public class UtilMsgNameServerGetAllNextPartTwo extends UtilMsgNameServer
{

    // the static NS offsets for Get All Next Part Two Request
    public static final int NS_GAN_REQ_LENGTH = 4;
    public static final int NS_GAN_REQ_CODE = 2;
    /**
     * Response layout: node WWN at 12-19, name length at 20, name at 21-275, two associator ints
     * at 276-283, four IP ints at 284-299, class of service at 300-303 and eight FC4 ints at
     * 304-335. A full response is 336 bytes.
     */
    public static final int NS_GAN_NODE_WWN_OFFSET = 12;
    public static final int NS_GAN_NODE_LENGTH_OFFSET = 20;
    public static final int NS_GAN_NODE_ARRAY_OFFSET = 21;
    public static final int NS_GAN_PROCESS_ASSOCIATORS_OFFSET = 276;
    public static final int NS_GAN_IP_ADDRESSES_OFFSET = 284;
    public static final int NS_GAN_CLASS_OF_SERVICE_OFFSET = 300;
    public static final int NS_GAN_FC4_TYPES_OFFSET = 304;

    int fcAddress;

    // this is the request part two one if a builder is used
    public UtilMsgNameServerGetAllNextPartTwo(UtilDestination Dest, UtilEventListener Listener, int FcAddress)
    {
	// initialize the base class with the services
	super(Dest, Listener, NS_GAN_REQ_LENGTH,
	      NS_GAN_REQ_CODE, (byte) 1);
	// set it to get next request
	fcAddress = FcAddress;

    }

    /**
     * The request address goes at payload offset 12 through NS_GAN_NODE_WWN_OFFSET, the same
     * offset part one writes it to.
     */
    public boolean pack()
    {
	int PayloadOffset = -1;
	// call to base class to encode headers
	boolean bRC = super.pack();
	if (bRC == false)
	    return (bRC);

	// this is how we set the context in the message
	// I just want it to call the base class first
	// it will ensure its in place
	PayloadOffset = getSendPayloadDataOffset();

	// Encode the values into the data buffer in the offsets
	UtilMessage.encodeInt(fcAddress, dataBuffer, PayloadOffset + NS_GAN_NODE_WWN_OFFSET);
	// the data buffer should be all set here

	// now put the checksum on at the end
	encodeAndCalcCheckSum();
	return (true);
    }

    long nodeWorldWideName;

    String nodeName;

    /**
     * Preallocated so toString can print both associators before unpack. unpack replaces the
     * array.
     */
    int[] processAssociator = new int[2];

    InetAddress[] ipAddress;

    int classOfService;

    /**
     * Preallocated like processAssociator. unpack replaces it with eight decoded words.
     */
    int[] fc4Types = new int[8];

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

	// get the node world wide name
	this.nodeWorldWideName = UtilMessage.decodeLong(respPayload, NS_GAN_NODE_WWN_OFFSET);

	// now I need to get a string
	char[] oneChar = new char[2];
	// always null the second one
	oneChar[1] = 0;
	int i = 0;
	// the fist char is the length of the name
	int nameLength = respPayload[NS_GAN_NODE_LENGTH_OFFSET];
	// Same unsigned fix as the port name: 0xC8 becomes 200. A 255-byte name from offset 21 ends
	// just before 276, where the associators start.
	if (nameLength < 0)
	{
	    // make it positive again
	    nameLength += 256;
	}
	// build us a string
	this.nodeName = new String();
	for (i = 0; i < nameLength; i++)
	{
	    oneChar[0] = (char) respPayload[NS_GAN_NODE_ARRAY_OFFSET + i];
	    // watch for terminating nulls
	    if (oneChar[0] == 0)
	    {
		// this is all we need
		break;
	    }
	    nodeName = nodeName + (new String(oneChar, 0, 1));
	}

	// now get the process associators
	processAssociator = new int[2];
	// First one
	processAssociator[0] = UtilMessage.decodeInt(respPayload, NS_GAN_PROCESS_ASSOCIATORS_OFFSET);
	// the second one
	processAssociator[1] = UtilMessage.decodeInt(respPayload, NS_GAN_PROCESS_ASSOCIATORS_OFFSET + 4);

	// get the four ip addresses
	ipAddress = new InetAddress[4];
	// Each address is one 4-byte word, i*4 past offset 284. Entry 3 reads bytes 296-299.
	for (i = 0; i < 4; i++)
	{
	    try
	    {
		ipAddress[i] = InetAddress.getByName(UtilMessage.ipConvert(UtilMessage.decodeInt(respPayload,
		    NS_GAN_IP_ADDRESSES_OFFSET + (i * 4))));
	    } catch (Exception e)
	    {
		// A word that fails to convert leaves that slot null rather than ending unpack.
		ipAddress[i] = null;
	    }
	}

	// now get the class of service
	classOfService = UtilMessage.decodeInt(respPayload, NS_GAN_CLASS_OF_SERVICE_OFFSET);

	// get all 8 of the type entries
	fc4Types = new int[8];
	for (i = 0; i < 8; i++)
	{
	    fc4Types[i] = UtilMessage.decodeInt(respPayload, NS_GAN_FC4_TYPES_OFFSET + (i * 4));
	}

	// return the response code
	return (true);
    }

    public long getNodeWorldWideName()
    {
	return nodeWorldWideName;
    }

    public String getNodeName()
    {
	return nodeName;
    }

    public int getProcessAssociator(int whichOne)
    {
	// An out-of-range index returns 0, the same as a decoded zero.
	if ((whichOne >= 0) && (whichOne < processAssociator.length))
	    return (processAssociator[whichOne]);
	// nothing
	return (0);
    }

    public InetAddress getIpAddress(int whichOne)
    {
	// An out-of-range index returns null, the same as a slot that failed to convert.
	if ((whichOne >= 0) && (whichOne < ipAddress.length))
	    return (ipAddress[whichOne]);
	// nothing
	return (null);
    }

    public int getClassOfService()
    {
	return classOfService;
    }

    public int getFc4Type(int whichOne)
    {
	if ((whichOne >= 0) && (whichOne < fc4Types.length))
	    return (fc4Types[whichOne]);
	// nothing
	return (0);
    }

    public String toString()
    {
	String buff = super.toString();
	buff += new String("GET NEXT ALL NEXT Part 2\n" + "nodeWorldWideName = " + Long.toHexString(nodeWorldWideName)
			+ "\n" + "nodeName = " + nodeName + "\n" + "processAssociator[0] = " + processAssociator[0] + "\n"
			+ "processAssociator[1] = " + processAssociator[1] + "\n");
	// ipAddress stays null until unpack runs, so the address list is skipped before then.
	if (ipAddress != null)
	{
	    for (int i = 0; i < ipAddress.length; i++)
	    {
		buff += new String(" " + ipAddress[i].getHostAddress() + ",");
	    }
	}
	buff += new String("classOfService = " + classOfService + "\n");
	if (fc4Types != null)
	{
	    for (int i = 0; i < fc4Types.length; i++)
	    {
		buff += new String("Fc4Type[" + i + "]= " + fc4Types[i] + ",");
	    }
	}
	buff += "\n";
	return (buff);
    }

}
