/*
 * Holds the state of one switch port: mode and state codes, link partner, E-port inter-switch
 * connection state and the list of attached nodes. The node list is created on first use and
 * guarded by synchronizing on the Vector itself. Every change to it fires chassis event 228
 * through the owning chassis's event handler, so a chassis must be set before nodes are added or
 * cleared. Zoning and description strings are derived from the domain and port bits of fcAddress.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

import java.util.List;
import java.util.Vector;

public class FCPort
{
	// Public constants
	public static final int		PMODE_UNKNOWN			= 0x00000000;
	public static final int		PMODE_FPORT				= 0x00000001;
	public static final int		PMODE_FLPORT			= 0x00000002;
	public static final int		PMODE_TPORT				= 0x00000003;
	public static final int		PMODE_SLPORT			= 0x00000004;
	public static final int		PMODE_TLPORT			= 0x00000005;
	public static final int		PMODE_DONOR_PORT		= 0x00000006;
	public static final int		PMODE_EPORT				= 0x00000007;
	public static final int		PMODE_GPORT				= 0x00000008;
	public static final int		PMODE_GLPORT			= 0x00000009;

	public static final int		PUBLIC_PORT				= 0x00000001;

	public static final int		PSTATE_ONLINE			= 0x00000001;
	public static final int		PSTATE_OFFLINE			= 0x00000002;
	public static final int		PSTATE_TESTING			= 0x00000003;
	public static final int		PSTATE_FAILED			= 0x00000004;
	public static final int		PSTATE_NOT_INSTALLED	= 0x00000005;
	public static final int		PSTATE_ISOLATED			= 0x00000006;

	// Values for ePortConnState.
	public static final int		EP_CONN_STATE_UNKNOWN	= -1;
	public static final int		EP_CONN_STATE_NONE		= 0;
	public static final int		EP_CONN_STATE_CONNECTING= 1;
	public static final int		EP_CONN_STATE_CONNECTED	= 2;
	public static final int		EP_CONN_STATE_ISOLATED	= 3;

	// Values for ISL Security
	public static final int		ISL_SECURITY_NONE		= 0;
	public static final int		ISL_SECURITY_INBOX		= 1;
	public static final int		ISL_SECURITY_ALL		= 2;
	public static final int		ISL_SECURITY_OURS		= 3;

	// Link Address
	public static final int		LINK_ADDR_GOOD			= 1;
	public static final int		LINK_ADDR_FAILED		= 2;


	public static final int GBIC_OPTICAL_SW0	= 0;			// Types of GBIC's
	public static final int GBIC_OPTICAL_LW0	= 1;
	public static final int GBIC_OPTICAL_SW1	= 2;
	public static final int GBIC_COPPER0		= 3;
	public static final int GBIC_OPTICAL_LW1	= 4;
	public static final int GBIC_COPPER1		= 5;
	public static final int GBIC_SERIAL			= 6;

	public static final int GBIC_NONE_SB1		= 7;
 	public static final int GBIC_BACK_PLANE_PORT= 8;
	public static final int GBIC_NOT_APPLICABLE	= 9;

	public static final int GBIC_UNKNOWN		= 98;
 	public static final int GBIC_NONE			= 99;






	// Protected Member Data
	protected int					portNumber          = 0;
	protected boolean				backPlanePort;				// Is this is a back plane port.
	protected int					fcAddress           = 0;
	protected byte					AL_PA               = 0;
	protected int					portMode            = 0;
	protected int					portState           = 0;

	/**
	 * Null until the first addNode, addNodes or setNodeList.
	 */
	protected Vector				nodeList       = null;
	/**
	 * Counter kept by the add methods; getNodeCount reads the list size instead.
	 */
	protected int					nodeCount           = 0;
	/**
	 * Stays -1, a value outside the GBIC_* constants, until set.
	 */
	protected int					gbicType			= -1;

	// link info

	protected int					linkSwitchFcAddr	= 0;
	protected int					linkPortNumber		= 0;		// Port on other end of link (this value is zero if unknown)
	protected int					portLinkStatus		= 0;


	protected FCStatistics			stats				= null;
	protected PortStates			portStates			= null;

	// InterSwitch Link Stuff

	protected int         ePortConnState = EP_CONN_STATE_UNKNOWN;
	/**
	 * "N/A" is the marker setPortStates reads as not isolated. ePortConnState above stays UNKNOWN
	 * until setPortStates runs for a Sanbox chassis or setEPortConnState is called.
	 */
	protected String      ePortIsolatedReason = "N/A";

	protected int         adminState = 0;
	protected int         alDisabled = 0;
	protected int         mfsMode = 0;

	protected SanboxChassis chassis = null;
	/**
	 * Defaults to ISL_SECURITY_ALL until setEPortSecurity is called.
	 */
	protected int			ePortSecurity = ISL_SECURITY_ALL;

	// Constructors
	public FCPort( FCStatistics stats, boolean backPlanePort )
	{
		// Leaves chassis null and port number 0, so the node-list methods need a chassis set
		// through setChassis before use.
		this.stats          = stats;
		this.backPlanePort	= backPlanePort;
	}

	public FCPort( int portNumber, SanboxChassis chassis, FCStatistics stats, boolean backPlanePort )
	{
		this.portNumber     = portNumber;
		this.chassis        = chassis;
		this.stats          = stats;
		this.backPlanePort	= backPlanePort;
	}

	public FCPort( SanboxChassis chassis, int fcAddress, FCStatistics stats, boolean backPlanePort )
	{
		this.fcAddress      = fcAddress;
		this.chassis        = chassis;
		// Port number comes from bits 8–13 of the address: 0x010A00 masks to 0x0A00, and shifting
		// right by 8 gives 10.
		portNumber          = (fcAddress & 0x00003F00) >> 8;
		this.stats          = stats;
		this.backPlanePort  = backPlanePort;
	}

	public boolean isBackPlanePort() 
	{
		return backPlanePort;
	}

	public int getGbicType() 
	{
		return gbicType;
	}

	public void setGbicType( int gbicType ) 
	{
		this.gbicType = gbicType;
	}

	public PortStates getPortStates() 
	{
		return portStates;
	}

	/**
	 * On a Sanbox chassis this also derives ePortConnState, so setEPortIsolatedReason must be
	 * called first for a new reason to count; the argument must then be non-null. On other chassis
	 * the connection state is left as it is.
	 */
	public void setPortStates( PortStates portStates ) 
	{
		if ( chassis instanceof Sanbox )
		{
			// Without an isolation reason the port is not isolated.
			//
			if ( ePortIsolatedReason.equals("N/A") )
			{
				// An E port is connected; any other port type has no ISL connection.
				//
				if ( portStates.getPortType() == PMODE_EPORT ) {
					ePortConnState = EP_CONN_STATE_CONNECTED;
				}
				else {
					ePortConnState = EP_CONN_STATE_NONE;
				}
			}
			else {
				ePortConnState = EP_CONN_STATE_ISOLATED;
			}
		}

		this.portStates = portStates;
	}

	public int getEPortSecurity() 
	{
		return ePortSecurity;
	}

	public void setEPortSecurity( int ePortSecurity ) 
	{
		this.ePortSecurity = ePortSecurity;
	}

	public int getLinkSwitchFcAddr() 
	{
		return linkSwitchFcAddr;
	}

	public void setLinkSwitchFcAddr( int linkSwitchFcAddr )
	{
		this.linkSwitchFcAddr = linkSwitchFcAddr;
	}

	public int getEPortConnState() 
	{
		return ePortConnState;
	}

	public void setEPortConnState( int ePortConnState )
	{
		this.ePortConnState = ePortConnState;
	}

	public String getEPortIsolatedReason() 
	{
		return ePortIsolatedReason;
	}

	public void setEPortIsolatedReason( String ePortIsolatedReason )
	{
		this.ePortIsolatedReason = ePortIsolatedReason;
	}

	public int getLinkPortNumber() 
	{
		return linkPortNumber;
	}

	public void setLinkPortNumber( int linkPortNumber )
	{
		this.linkPortNumber = linkPortNumber;
	}

	public int getPortLinkStatus() 
	{
		return portLinkStatus;
	}

	public void setPortLinkStatus( int portLinkStatus ) 
	{
		this.portLinkStatus = portLinkStatus;
	}

	public int getPortNumber() 
	{
		return portNumber;
	}

	public void setPortNumber( int portNumber ) 
	{
		this.portNumber = portNumber;
	}

	public int getFcAddress()
	{
		return fcAddress;
	}

	/**
	 * Same six-digit hex padding as FCNode.delimitFCAddress; 0xA0500 gives "0a0500".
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

	public void setFcAddress( int fcAddress ) 
	{
		this.fcAddress = fcAddress;
	}

	public byte getAL_PA() 
	{
		return AL_PA;
	}

	public void setAL_PA( byte AL_PA ) 
	{
		this.AL_PA = AL_PA;
	}

	/**
	 * Reads the list size, which is 0 before any node is added.
	 */
	public int getNodeCount() 
	{
		if ( nodeList != null ) {
			return nodeList.size();
		}

		return 0;
	}

	public int getPortMode() 
	{
		return portMode;
	}

	public void setPortMode( int portMode ) 
	{
		this.portMode = portMode;
	}

	public int getAlDisabled() {
		return alDisabled;
	}

	public void setAlDisabled( int alDisabled )  {
		this.alDisabled = alDisabled;
	}

	public int getMfsMode() {
		return mfsMode;
	}

	public void setMfsMode( int mfsMode ) {
		this.mfsMode = mfsMode;
	}


	public int getAdminState()
	{
		return adminState;
	}

	public void setAdminState( int adminState ) 
	{
		this.adminState = adminState;
	}

	public int getPortState() 
	{
		return portState;
	}

	public void setPortState( int portState ) 
	{
		this.portState = portState;
	}

	public SanboxChassis getChassis() 
	{
		return chassis;
	}
	
	public void setChassis( SanboxChassis chassis ) 
	{
		this.chassis = chassis;
	}

	public FCStatistics getStats() 
	{
		return stats;
	}

	public void setStats( FCStatistics stats )
	{
		this.stats = stats;
	}

	/**
	 * Fires the event only when a list exists, so clearing a port that was never filled is silent.
	 */
	public synchronized void clearNodeList() 
	{
		if ( nodeList != null ) {
			nodeList.removeAllElements();
			chassis.getEventHandler().fireChassisEvent( 228, this, true );
		}
	}

	/**
	 * Wraps the entry in an FCNode tied to this port. An entry whose port and node WWNs match an
	 * existing node is dropped, and then no event fires.
	 */
	public void addNode( NameServerEntry nsEntry )
	{
		FCNode node = new FCNode( nsEntry, this );

		if ( nodeList == null ) {
			nodeList = new Vector();
		}

		synchronized( nodeList )
		{
			if (!nodeList.contains(node)) {
				nodeList.add( node );
				nodeCount++;
				chassis.getEventHandler().fireChassisEvent( 228, this, true );
			}
		}
	}

	/**
	 * Each element must be an FCNode or the cast throws. Duplicates by WWN are skipped, and one
	 * event fires after the loop even when nothing was added.
	 */
	public void addNodes( List nodes ) 
	{
		if ( nodeList == null ) {
			nodeList = new Vector();
		}

		synchronized( nodeList ) 
		{
			int size = nodes.size();
			for( int x=0; x<size; x++ ) 
			{
				if (!nodeList.contains((FCNode)nodes.get(x))) {
					nodeList.add( (FCNode)nodes.get(x) );
					nodeCount++;
				}
			}
			chassis.getEventHandler().fireChassisEvent( 228, this, true );
		}
	}

	/**
	 * Replaces the contents with the given list without checking for duplicates and sets nodeCount
	 * to the new size; one event fires.
	 */
	public void setNodeList( List nodes ) {
		if ( nodeList == null ) {
			nodeList = new Vector();
		}
		else {
			nodeList.clear();
		}

		synchronized( nodeList ) 
		{
			nodeList.addAll( nodes );
			nodeCount = nodeList.size();
			chassis.getEventHandler().fireChassisEvent( 228, this, true );
		}
	}

	/**
	 * Throws InvalidIndexException for a negative or too-large index, and when no node was ever
	 * added.
	 */
	public FCNode getNode( int nodeNumber ) throws InvalidIndexException 
	{
		if ( nodeList != null ) 
		{
			if ( nodeNumber >= 0 && nodeNumber < nodeList.size() ) {
				return (FCNode)nodeList.elementAt(nodeNumber);
			}
		}

		throw new InvalidIndexException("Unable to return node " + nodeNumber);
	}

	/**
	 * Ports are equal when they belong to equal chassis and have the same port number; the address
	 * is ignored. This port's chassis must be non-null.
	 */
	public boolean equals( Object object )
	{
		if (!(object instanceof FCPort)) {
			return false;
		}

		FCPort thisObject = (FCPort)object;
		if (this.chassis.equals(thisObject.getChassis()) && portNumber == thisObject.getPortNumber() ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Produces two hex digits of domain (bits 16–23) followed by two of port number, so address
	 * 0x0A0000 with port 5 gives "0a05". A port number above 255 yields more than two digits and
	 * is not cut.
	 */
	public String getZoningStr()
	{
		String PortStr;

		String DomainStr = Integer.toHexString((fcAddress & 0x00FF0000) >> 16);   //get domain since it could have 0's as the right hex

		int l = DomainStr.length();
		int a = 2-l;

		for(int k=0;k<a;k++){
			DomainStr="0"+DomainStr;                              //the domain length should be 2 hex
		}

		String PortNumStr = Integer.toHexString(portNumber);     //get port number for port

		int p = PortNumStr.length();
		int b = 2-p;

		for(int d=0;d<b;d++)
		{
			PortNumStr="0"+PortNumStr;
		}

		PortStr = DomainStr+PortNumStr;                             //get PortStr

		return PortStr;
	}

	public String getDescription()
	{
		// The domain is printed in decimal, unlike the hex zoning string, so domain 0x0A shows as
		// 10.
		int domain = (fcAddress & 0x00FF0000) >> 16;
		return new String( DeviceUtilities.getResource("FCPort.domain") + domain + " " + DeviceUtilities.getResource("FCPort.portNumber") + portNumber );
	}

	/**
	 * Inserts the port number into the FCPort.port resource pattern.
	 */
	public String toString()
	{
		int pn1 = getPortNumber();
		return StringUtilities.formatString( DeviceUtilities.getResource("FCPort.port"), new Object[] { new Integer(pn1) } );
	}
}
