package com.rennemex.device.fcfabric;

/**
 * Each FCPort has a vector of FCNode's. These represent the machines that are 
 * connected to the switch. Nodes can be loosly identified with the HBA 
 * installed in a machine.
 */
public class FCNode {

	public static final int NODE_PMODE_UNKNOWN = 0;
	public static final int NODE_PMODE_NPORT = 1;
	public static final int NODE_PMODE_NLPORT = 2;

    protected WorldWideName nodeWWName;
    protected WorldWideName portWWName;
    protected int portNumber;
    protected int fcAddress;
    protected byte AL_PA;
    protected String fc4Types;
    protected String fc4Descriptors;

    protected FCPort port;
    protected Chassis chassis;

    /**
     * Constructs an FCNode object by copying information from the NameServerEntry
     * object passed in. Needs to know about the FCPort it is attached to.
     */
    public FCNode(NameServerEntry nse, FCPort port) {
        // The port is dereferenced straight away, so it must not be null. Chassis and port number
        // come from the port, not from the name server entry.
        this.port = port;
        this.chassis = this.port.getChassis();
        // The address is read before the port-mode test below, which takes AL_PA from its low
        // byte. For example, a non-F port at 0x0A01E8 gets AL_PA 0xE8, held as the signed byte
        // -24. An F port always gets 0.
        fcAddress = nse.getFcAddress();
        portNumber = port.getPortNumber();
        // since there are three different variables masquarading as AL_PA lets use one internally
        // for FL ports this is the proper AL_PA (I think).  For N/NL ports the AL_PA is random
        // so lets map it to the last byte of the FC address
        if (this.port.getPortMode() != FCPort.PMODE_FPORT) {
            // for non-F ports
            AL_PA = (byte) (fcAddress & 0xFF);
        }
        else {
            // for F ports
            AL_PA = 0;
        }
        nodeWWName = nse.getNodeWWName();
        portWWName = nse.getPortWWName();
        fc4Types = nse.getFc4TypesText();
        fc4Descriptors = nse.getFc4Descriptors();
    }

    /**
     * Contructs an FCNode object by copying information from the NameServerEntry
     * object passed in. Doesn't need to know about an FCPort. Instead passes in
     * a reference to the Chassis.
     */
    public FCNode(NameServerEntry nse, Chassis chassis) {
        port = null;
        this.chassis = chassis;
        fcAddress = nse.getFcAddress();
        // Here the port number comes from the entry, and AL_PA is always the low address byte
        // whatever the port mode. The port stays null until setPort is called.
        portNumber = nse.getPortNumber();
        // since there are three different variables masquarading as AL_PA lets use one internally
        AL_PA = (byte) (fcAddress & 0xFF);
        nodeWWName = nse.getNodeWWName();
        portWWName = nse.getPortWWName();
        fc4Types = nse.getFc4TypesText();
        fc4Descriptors = nse.getFc4Descriptors();
    }

    /**
     * Return the FCAddress as a hex string zero-padded to six digits.
     */
    public String delimitFCAddress() {
        StringBuffer sb;
        String string;
        int i,j;

        // toHexString gives lowercase digits with no leading zeros. For example, 0xA01E8 gives
        // "a01e8", which is padded to "0a01e8". Longer values, such as a negative int giving eight
        // digits, are not cut.
        string = Integer.toHexString(fcAddress);
        j = string.length();
        sb = new StringBuffer(string);

        if (j < 6) {
            for (i = 6; i > j; i--)
                sb.insert(0, "0");
        }

        return sb.toString();
    }

    /**
     * Get fcAddress.
     */
    public int getFcAddress() {
        return fcAddress;
    }
	
	/**
	 * Get the port number that this node is connected to.
	 * @return is the port number
	 */
	public int getPortNumber(){
		return portNumber;
	}

    /**
     * Set fcAddress.
     */
    protected void setFcAddress(int fcAddress) {
        this.fcAddress = fcAddress;
    }

    /**
     * Return portWWName.
     */
    public WorldWideName getPortWWName() {
        return portWWName;
    }

    /**
     * Return nodeWWName.
     */
    public WorldWideName getNodeWWName() {
        return nodeWWName;
    }

	/**
	 * Get AL_PA.
	 */
	public byte getAL_PA() {
        return AL_PA;
    }

	/**
	 * Set AL_PA.
	 */
	protected void setAL_PA(byte AL_PA) {
        this.AL_PA = AL_PA;
    }

    /**
     * Return fc4Descriptor string.
     */
    public String getFC4Descriptors() {
        if (fc4Descriptors == null) {
            // With no descriptor, the node WWN's company name stands in, so nodeWWName must then
            // be non-null.
            return getNodeWWName().getCompanyName();
        } else {
        return fc4Descriptors;
        }
    }

    /**
     * Set a descriptor string for the fc4Types field.
     */
    protected void setFC4Descriptors(String fc4Descriptors) {
        this.fc4Descriptors = fc4Descriptors;
    }

    /**
     * Return the list expressed in a string.
     */
    public synchronized String getFc4TypesText() {
        return fc4Types;
    }

    /**
     * Return FCPort.
     */
    public FCPort getPort() {
        return port;
    }

    /**
     * Set FCPort.
     */
    protected void setPort(FCPort port) {
        this.port = port;
    }

    /**
     * Return Chassis.
     */
    public Chassis getChassis() {
        return chassis;
    }

    /**
     * Set Chassis.
     */
    protected void setChassis(Chassis chassis) {
        this.chassis = chassis;
    }

    /**
     * Two nodes are equal if their WWnn and WWpn are the same
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof FCNode))
            return false;
        FCNode node = (FCNode) obj;
        // portWWName must be non-null here. Both names must match, so one port WWN under two node
        // WWNs counts as two nodes. Port, chassis and address are ignored.
        if (portWWName.equals(node.getPortWWName()) && nodeWWName.equals(node.getNodeWWName()))
            return true;
        return false;
    }

    public String getNPortZoningStr() {
        // This gives the same six-digit lowercase form as delimitFCAddress.
        String ZNPortID=Integer.toHexString( getFcAddress() );
        while( ZNPortID.length() < 6 )
          ZNPortID = "0"+ZNPortID;
        return( ZNPortID );
    }
    
    public String getWwnZoningStr() {
    	String ZwwnID = portWWName.toString();
    	while(ZwwnID.length()<16)
    		ZwwnID = "0"+ZwwnID;
    	return (ZwwnID);
    }

    public String toString() {
        return "Node(" + portWWName.toString() + ")";
    }

}
