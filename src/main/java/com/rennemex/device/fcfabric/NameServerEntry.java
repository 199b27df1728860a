package com.rennemex.device.fcfabric;

import java.net.InetAddress;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * This class holds one entry of a fabric name server response.
 * <p>
 * The values are read by using the getter methods so that
 * they are read-only to the users.
 */
public abstract class NameServerEntry implements Cloneable
{
    /** Maps each FC-4 type bit (word * 32 + bit) to its resource key suffix */
    private static final String[] FC4_MAP = {
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_04", "FC4_05", "FC4_00", "FC4_00",
	"FC4_08", "FC4_09", "FC4_0A", "FC4_0A",
	"FC4_0A", "FC4_0A", "FC4_0A", "FC4_0A",

	"FC4_10", "FC4_11", "FC4_12", "FC4_13",
	"FC4_10", "FC4_15", "FC4_16", "FC4_17",
	"FC4_18", "FC4_19", "FC4_1A", "FC4_18",
	"FC4_18", "FC4_18", "FC4_18", "FC4_18",

	"FC4_20", "FC4_21", "FC4_22", "FC4_23",
	"FC4_24", "FC4_25", "FC4_25", "FC4_25",
	"FC4_28", "FC4_28", "FC4_28", "FC4_28",
	"FC4_28", "FC4_28", "FC4_28", "FC4_28",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_40", "FC4_41", "FC4_41", "FC4_41",
	"FC4_41", "FC4_41", "FC4_41", "FC4_41",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",
	"FC4_00", "FC4_00", "FC4_00", "FC4_00",

	"FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
	"FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
	"FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
	"FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",

	"FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
	"FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
	"FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
	"FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
    };
    /** Port number of the entry */
    protected int portNumber = -1;
    /** Port type reported for the node port */
    protected int    nodePortType = 0;
    /** Fabric address of the unit reporting */
    protected int    fcAddress = 0;
    /** Port WWN */
    protected WorldWideName portWWName = null;
    /** Symbolic name associated with the WWN */
    protected String portSymbolicName = null;
    /** Node WWN */
    protected WorldWideName nodeWWName = null;
    /** Name associated with the NODE */
    protected String nodeSymbolicName = null;
    /** Process associators */
    protected int[] processAssociator = null;
    /** IP addresses */
    protected InetAddress[] ipAddress = null;
    /** Class of service */
    protected int classOfService = 0;
    /** Types supported by FC4 software, 32 bits per word */
    protected int[] fc4Types = null;
    /** Descriptor of FC4 software */
    protected String fc4Descriptors = null;
    /** text representation of the FC4 types field */
    protected String fcTypeStr = null;

    /** bundle of text */
    protected ResourceBundle rsrc;

    /**
     * Public constructor.  Can be built up as more items are sent.
     */
    public NameServerEntry()
    {
	// The default bundle supplies the English text for every "NameServerEntry.FC4_xx" key that
	// FC4_MAP can produce.
	rsrc = new NSEntryBundle(this);
    }

    /**
     * Public constructor with a resource bundle.  
     * Can be built up as more items are sent.
     *
     * @param   rsrc    ResourceBundle to supply text
     */
    public NameServerEntry(ResourceBundle rsrc)
    {
	// A null bundle falls back to the built-in one, so rsrc is never null after construction and
	// getFc4TypesText can always look keys up.
	if (rsrc != null)
	{
	    this.rsrc = rsrc;
	}
	else
	{
	    this.rsrc = new NSEntryBundle(this);
	}
    }

    /**
     * Get the text of every FC4 type bit set in fc4Types, taken from
     * the resource bundle and returned as one String.
     *
     * @return  String object
     */

    synchronized public String getFc4TypesText()
    {
	// Once fcTypeStr is set it is returned as is, even if fc4Types changes afterwards.
	if (fcTypeStr != null)
	    return fcTypeStr;

	StringBuffer sb = new StringBuffer();
	// A null fc4Types gives an empty string, not null.
	if (fc4Types != null)
	{
	    // Bit j of word i maps to FC4_MAP[i * 32 + j]. For example, fc4Types[0] = 0x100 sets bit
	    // 8, giving key "FC4_08" ("SCSI-FCP"), and bit 0 of word 1 gives index 32, "FC4_20". A
	    // word beyond FC4_MAP.length / 32 throws ArrayIndexOutOfBoundsException.
	    for (int i = 0; i < fc4Types.length; i++)
	    {
		int word = fc4Types[i];
		for (int j = 0; j < 32; j++)
		{
		    // Bits are tested from the least significant one up, and the texts are appended with
		    // no separator. Several bits share one key (indexes 10 to 15 all map to "FC4_0A"), so
		    // the same text can appear more than once.
		    if ((word >> j & 0x1) == 1)
		    {
			// A caller-supplied bundle must hold every key FC4_MAP names. Otherwise getString
			// throws MissingResourceException partway through the text.
			sb.append(rsrc.getString("NameServerEntry." +
			    FC4_MAP[(i * 32) + j]));
		    }
		}
	    }
	}
	return sb.toString();
    }

    /**
     * Get the 'Node port type'.
     *
     * @return  int
     */
    public int getNodePortType()
    {
	return nodePortType;
    }

    /**
     * Get the 'Port Number'.
     *
     * @return  <CODE> int </CODE> port number
     */
    public int getPortNumber() { return portNumber; }

    /**
     * Get the 'fcAddress'.
     *
     * @return  <CODE>int </CODE> Fabric address
     */
    public int getFcAddress() { return fcAddress; }

    /**
     * Get the 'WorldWideName name'.
     *
     * @return  <CODE> WorldWideName </CODE> of the port
     */
    public WorldWideName getPortWWName() { return portWWName; }

    /**
     * Get the 'Port symbolic name'.
     *
     * @return  <CODE> String </CODE> Symbolic Name of port
     */
    public String getPortSymbolicName() { return portSymbolicName; }

    /**
     * Get the 'Node WorldWideName name'.
     *
     * @return  <CODE> WorldWideName </CODE> of the node
     */
    public WorldWideName getNodeWWName() { return nodeWWName; }

    /**
     * Get the 'Node symbolic name'.
     *
     * @return  <CODE> String </CODE> Symbolic Name of node
     */
    public String getNodeSymbolicName() { return nodeSymbolicName; }

    /**
     * Get the 'Process associators'.
     *
     * @return  <CODE> <CODE>int</CODE> array </CODE> which holds Process
     * associators
     */
    public int[] getProcessAssociator() { return processAssociator; }

    /**
     * Get the 'IP addresses'.
     *
     * @return  <CODE> <CODE>InetAddress </CODE> array </CODE> which holds IP
     * addresses
     */
    public InetAddress[] getIpAddresses() { return ipAddress; }

    /**
     * Get the 'Classes of service'.
     *
     * @return  <CODE> <CODE>int</CODE> </CODE> 
     */
    public int getClassOfService() { return classOfService; }

    /**
     * Get the 'FC4Types', the bit words of the supported FC4 types.
     *
     * @return  <CODE> <CODE>int[]</CODE> </CODE> 
     */
    public int[] getFc4Types() { return fc4Types; }

    /**
     * Get the 'FC4Descriptors'.
     *
     * @return  <CODE> String </CODE> 
     */
    public String getFc4Descriptors() { return fc4Descriptors; }

    /**
     * equals()
     *
     * @param   obj object to compare
     * @return  <CODE>true</CODE> if object equivalent
     * <CODE>false</CODE> if not
     **/
    public boolean equals(Object obj)
    {
	/** Different class */
	if (!(obj instanceof NameServerEntry))
	    return false;

	/** Compare fields */
	NameServerEntry entry = (NameServerEntry)obj;
	// An entry missing either WWN is never equal to anything, not even to itself.
	if (entry.getNodeWWName() == null
		|| entry.getPortWWName() == null
		|| nodeWWName == null
		|| portWWName == null)
	    return false;

	// Only the node and port WWNs count. Port number, address, names and types are ignored.
	if ((entry.getNodeWWName().equals(nodeWWName))
		&& (entry.getPortWWName().equals(portWWName)))
	    return true;

	return false ;
    }

    /**
     * Clone the item.
     *
     */
    public Object clone()
    {
	try
	{
	    // Object.clone copies fields only, so the arrays, WWN objects and resource bundle are
	    // shared with the copy. A default bundle still points at the original entry.
	    return (super.clone());
	}
	catch (CloneNotSupportedException e)
	{
	    // Cannot be reached, because this class implements Cloneable.
	    throw new InternalError();
	}
    }

    /**
     * A <CODE>ResourceBundle</CODE> which contains the default values
     * shown to the user for various <CODE>NameServerEntry</CODE> fields.
     */
    private static class NSEntryBundle extends ListResourceBundle
    {
	/** class contents */
	private Object[][] contents;
	/** enclosing NameServerEntry */
	private final NameServerEntry owner;

	/**
	 * Private constructor since the <CODE>NSEntryBundle</CODE> is static
	 *
	 * @param   owner enclosing <CODE>NameServerEntry</CODE> class
	 */
	private NSEntryBundle(final NameServerEntry owner)
	{
	    super();
	    this.owner = owner;
	    // Each key is "NameServerEntry." followed by an FC4_MAP value. Unassigned and reserved
	    // bits all map to a "Reserved..." text.
	    contents = new Object[][]{
		{"NameServerEntry.FC4_00", "Reserved"},
		{"NameServerEntry.FC4_04", "ISO/IEC 8802-2 LLC/SNAP (in order)"},
		{"NameServerEntry.FC4_05", "ISO/IEC 8802-2 LLC/SNAP (misordered)"},
		{"NameServerEntry.FC4_08", "SCSI-FCP"},
		{"NameServerEntry.FC4_09", "SCSI-GPP"},
		{"NameServerEntry.FC4_0A", "Reserved - SCSI"},
		{"NameServerEntry.FC4_10", "Reserved IPI-3"},
		{"NameServerEntry.FC4_11", "IPI-3 Master"},
		{"NameServerEntry.FC4_12", "IPI-3 Slave"},
		{"NameServerEntry.FC4_13", "IPI-3 Peer"},
		{"NameServerEntry.FC4_15", "CP IPI-3 Master"},
		{"NameServerEntry.FC4_16", "CP IPI-3 Slave"},
		{"NameServerEntry.FC4_17", "CP IPI-3 Peer"},
		{"NameServerEntry.FC4_18", "Reserved SBCCS"},
		{"NameServerEntry.FC4_19", "SBCCS - Channel"},
		{"NameServerEntry.FC4_1A", "SBCCS - Control Unit"},
		{"NameServerEntry.FC4_20", "FC Services"},
		{"NameServerEntry.FC4_21", "FC-FG"},
		{"NameServerEntry.FC4_22", "FC-XS"},
		{"NameServerEntry.FC4_23", "FC-AL"},
		{"NameServerEntry.FC4_24", "SNMP"},
		{"NameServerEntry.FC4_25", "Reserved - Fabric Services"},
		{"NameServerEntry.FC4_28", "Reserved - FutureBus"},
		{"NameServerEntry.FC4_40", "HIPPI-FP"},
		{"NameServerEntry.FC4_41", "Reserved - HIPPI"},
		{"NameServerEntry.FC4_E0", "Vendor Unique"},
	    };
	}

	/** Retrieves the <CODE>ResourceBundle</CODE> contents. */
	public Object[][] getContents() { return contents; }

    } // End class NSEntryBundle

} // End class NameServerEntry
