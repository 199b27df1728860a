/*
 * Represents a device attached to the fabric, built from a name-server entry either through the
 * port it sits on or directly on a chassis. Its identity is the pair of port and node WWNs. The
 * string methods give the zero-padded address and WWN forms used for zoning.
 */
package com.rennemex.device.fcfabric;

public class FCNode 
{
	// Public constants
	public static final int		NODE_PMODE_UNKNOWN                  = 0x00000000;
	public static final int		NODE_PMODE_NPORT                    = 0x00000001;
	public static final int		NODE_PMODE_NLPORT                   = 0x00000002;

	// Possible values for the target initiator field.
	public static final int	 	TI_TARGET							= 0x00;
	public static final int		TI_INITIATOR						= 0x01;
	public static final int		TI_UNKNOWN							= 0x02;
	public static final int		TI_NOT_APP							= 0x03;

	// Protected Data Members

	protected WorldWideName	nodeWWName;
	protected WorldWideName	portWWName;
	protected int			portNumber;
	protected int			nodePortType;
	protected int			fcAddress;
	/**
	 * Low byte of fcAddress, or 0 for a node on an F port.
	 */
	protected byte			AL_PA;
	protected String		fc4Types;
	protected String		fc4Descriptors;
	protected int			targetInitiator;
	/**
	 * Set by neither constructor, so false until setSharable.
	 */
	protected boolean		sharable;
	protected FCPort		port;
	protected Chassis		chassis;

	// Constructors
	public FCNode( NameServerEntry nameEntry, FCPort port )
	{
		// Takes chassis and port number from the port, which must be non-null. Example: fcAddress
		// 0x0102E8 on a non-F port gives AL_PA 0xE8 (byte value -24).
		this.port			= port;
		this.nodePortType	= nameEntry.getNodePortType();
		this.chassis		= this.port.getChassis();

		fcAddress			= nameEntry.getFcAddress();
		portNumber			= port.getPortNumber();

		if (this.port.getPortMode() != FCPort.PMODE_FPORT ) {
			AL_PA = (byte) ( fcAddress & 0x000000ff );
		}
		else {
			AL_PA = 0;
		}

		nodeWWName = nameEntry.getNodeWWName();
		portWWName = nameEntry.getPortWWName();

		fc4Types = nameEntry.getFc4TypesText();

		fc4Descriptors = nameEntry.getFc4Descriptors();

		targetInitiator = nameEntry.getTargetInitiator();

	}

	/**
	 * No port is known here, so the port number comes from the entry and AL_PA is always the low
	 * address byte.
	 */
	public FCNode( NameServerEntry nameEntry, Chassis chassis )
	{
		port			= null;
		nodePortType	= nameEntry.getNodePortType();
		this.chassis	= chassis;

		fcAddress		= nameEntry.getFcAddress();
		portNumber		= nameEntry.getPortNumber();

		AL_PA			= (byte) ( fcAddress & 0x000000ff );

		nodeWWName = nameEntry.getNodeWWName();
		portWWName = nameEntry.getPortWWName();

		fc4Types = nameEntry.getFc4TypesText();

		fc4Descriptors = nameEntry.getFc4Descriptors();

		targetInitiator = nameEntry.getTargetInitiator();

	}

	public int getTargetInitiator()
	{
		return targetInitiator;
	}

	public boolean isSharable() 
	{
		return sharable;
	}

	public void setSharable( boolean sharable ) 
	{
		this.sharable = sharable;
	}

	/**
	 * Pads the lowercase hex address to six digits, so 0x10200 becomes "010200"; longer values are
	 * not cut.
	 */
	public String delimitFCAddress()
	{
		String W1;
		int W2=0;
		W1 = Integer.toHexString(fcAddress);               // getting the hex string
		int W1Len = W1.length();                 //get the length of the String
		StringBuffer W3 = new StringBuffer(W1);  //converting W1 to StringBuffer for insert

		if(W1Len < 6)
		{
			for(int i=6; i>W1Len; --i) { W3.insert(W2,"0"); }
		}

		return W3.toString();
	}

	public int getFcAddress()
	{
		return fcAddress;
	}

	public int getPortNumber() 
	{
		return portNumber;
	}

	public int getNodePortType() 
	{
		return nodePortType;
	}

	protected void setFcAddress( int fcAddress )
	{
		this.fcAddress = fcAddress;
	}

	public WorldWideName getPortWWName()
	{
		 return portWWName;
	}

	public WorldWideName getNodeWWName()
	{
		 return nodeWWName;
	}

	public byte getAL_PA()
	{
		return AL_PA;
	}

	protected void setAL_PA( byte AL_PA ) 
	{
		this.AL_PA = AL_PA;
	}

	public String getFC4Descriptors()
	{
		if (fc4Descriptors == null) {
			// Descriptors can be null; fall back to the manufacturer of this node.
			return getNodeWWName().getCompanyName();
		} else {
			return fc4Descriptors;
		}
	}

	protected void setFC4Descriptors( String descStr ) 
	{
		fc4Descriptors = descStr;
	}

	public synchronized String getFc4TypesText()
	{
		return fc4Types;
	}

	public FCPort getPort()
	{
		return port;
	}

	protected void setPort( FCPort port )
	{
		this.port = port;
	}

	public Chassis getChassis()
	{
		return chassis;
	}

	protected void setChassis( Chassis chassis )
	{
		this.chassis = chassis;
	}

	/**
	 * Equal when both port and node WWNs match; Vector.contains in FCPort relies on this to skip
	 * duplicate nodes. A null portWWName on this node raises NullPointerException.
	 */
	public boolean equals( Object object )
	{
		if (!(object instanceof FCNode)) {
			return false;
		}

		FCNode thisObject = (FCNode)object;

		if (	this.portWWName.equals(thisObject.getPortWWName()) && 
					this.nodeWWName.equals(thisObject.getNodeWWName()) ){
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Only a SanboxChassis has active zoning to query; any other chassis, or null, gives an empty
	 * string.
	 */
	public String getZonesList()
	{
	 if(chassis instanceof SanboxChassis){
		return ((SanboxChassis)chassis).getActiveEportZoning().getZonesList(this);
	 }else{ return new String();}
	}

	/**
	 * Same six-digit padding as delimitFCAddress.
	 */
	public String getNPortZoningStr()
	{
		String NPortAddr,NPortAddrStr;

		NPortAddrStr = Integer.toHexString(getFcAddress());
		int l = NPortAddrStr.length();
		int a = 6-l;

		for(int k=0;k<a;k++){ NPortAddrStr="0"+NPortAddrStr; }

		NPortAddr = NPortAddrStr;

		return NPortAddr;
	}

	/**
	 * Left-pads the WWN text with zeros to 16 characters; a longer text is returned as is.
	 */
	public String getWwnZoningStr()
	{
		String WwnZnPort,WwnZnPortStr;

		WwnZnPortStr = this.portWWName.toString();

		int l = WwnZnPortStr.length();
		int a = 16-l;

		for(int k=0;k<a;k++){ WwnZnPortStr="0"+WwnZnPortStr; }

		WwnZnPort = WwnZnPortStr;

		return WwnZnPort;
	}

	public String toString() 
	{
		return ("Node(" + this.portWWName.toString() + ")");
	}
}
