package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.List;
import java.util.Vector;

/**
 * Represents a port in a chassis. There will be a vector of nodes connected to 
 * this port.
 */

public class FCPort {

	/* port modes */
	public static final int PMODE_UNKNOWN = 0;
	public static final int PMODE_FPORT = 1;
	public static final int PMODE_FLPORT = 2;
    public static final int PMODE_TPORT = 3;
    public static final int PMODE_SLPORT = 4;
    public static final int PMODE_TLPORT = 5;
    public static final int PMODE_DONOR_PORT = 6;
	public static final int PMODE_EPORT = 7;
    public static final int PMODE_GPORT = 8;
	public static final int PMODE_GLPORT = 9;

	/* shared physical port types */
	public static final int PUBLIC_PORT = 1;
		
	/* port states */
	public static final int PSTATE_ONLINE = 1;
	public static final int PSTATE_OFFLINE = 2;
	public static final int PSTATE_TESTING = 3;
	public static final int PSTATE_FAILED = 4;	

	/* endpoint connection states */
	public static final int EP_CONN_STATE_UNKNOWN = -1;   // Error
	public static final int EP_CONN_STATE_NONE = 0;       // No active E_Port
    public static final int EP_CONN_STATE_CONNECTING = 1;
	public static final int EP_CONN_STATE_CONNECTED = 2;  // E_Port connection is in place
	public static final int EP_CONN_STATE_ISOLATED = 3;   // E-Port is in isolated state  

    /* values for ePortSecurityState */
	public static final int ISL_SECURITY_NONE = 0;
	public static final int ISL_SECURITY_INBOX = 1;
    public static final int ISL_SECURITY_ALL = 2, ISL_SECURITY_OURS = 3;
    
    /* values for fibre channel link status (LinkOK)*/
    public static final int LINK_ADDR_GOOD = 1;
    public static final int LINK_ADDR_FAILED = 2;


    /* GBIC code values */
    public static final int GBIC_OPTICAL_SW0 = 0;
    public static final int GBIC_OPTICAL_LW0 = 1;
    public static final int GBIC_OPTICAL_SW1 = 2;     
    public static final int GBIC_COPPER0 = 3;
    public static final int GBIC_OPTICAL_LW1 = 4;
    public static final int GBIC_COPPER1 = 5;
    public static final int GBIC_SERIAL = 6;
    public static final int GBIC_NONE = 7;
    
    public static final int GBIC_BACK_PLANE_PORT = 8;
    


    /* port instance variables */
	protected int portNumber = 0;         // physical port number
    protected boolean backPlanePort;
	protected int fcAddress = 0;
	protected byte AL_PA = 0x00; 
    protected int portMode = PMODE_UNKNOWN;   // port mode
	protected int portState = 0;
	/**
	 * The list stays null until the first add or setNodeList, and every reader checks for that.
	 */
	protected Vector nodeList = null;        // vector of nodes attached to this port
    /**
     * This counter is separate from getNodeCount, which always reports the list size.
     */
    protected int nodeCount = 0;
    protected int gbicType = -1;         // one of the GBIC_* values
    protected int linkSwitchFcAddr = 0;  // domain:area:port address of switch on other side of link 
	protected int linkPortNumber = 0;    // port number on the other side of the E_Port link
    protected int portLinkStatus = 0;      // good or bad (LINK_ADDR_* values)
    protected FCStatistics stats = null;
    protected PortStates portStates = null;
    /* E_Port related */
	protected int ePortConnState = EP_CONN_STATE_UNKNOWN;
	protected String ePortIsolatedReason = "N/A";  // reason for the E-Port isolation (if an E-Port is isolated)
    protected int adminState = 0;   // 0=disabled. 1=in use
    protected int alDisabled = 0;
    protected int mfsMode = 0;
    
	protected SanboxChassis chassis = null;

    protected int ePortSecurity = ISL_SECURITY_ALL;

    public FCPort(FCStatistics stats, boolean backPlanePort)
    {
        this.stats = stats;
        this.backPlanePort = backPlanePort;
    }
 
	public FCPort(int portNumber, SanboxChassis chassis, FCStatistics stats, boolean backPlanePort) {
		this.portNumber = portNumber;
		this.chassis = chassis;
        this.stats = stats;
        this.backPlanePort = backPlanePort;
   }
    
    public FCPort( SanboxChassis chassis, int fcAddress, FCStatistics stats, boolean backPlanePort)
    {
        this.fcAddress = fcAddress;
        this.chassis = chassis;
        // port number is taken from the area byte of the FC address
        portNumber = (fcAddress & 0x3F00) >> 8;
        this.stats = stats;
        this.backPlanePort = backPlanePort;
    } 

    public boolean isBackPlanePort()
    {
        return backPlanePort;
    }

    public int getGbicType() {
        return gbicType;
    }

    public void setGbicType(int gbicType) {
        this.gbicType = gbicType;
    }    

    public PortStates getPortStates()
    {
            return portStates;
    }

    public void setPortStates(PortStates portStates) 
    {
            // The connection state is derived only for Sanbox chassis. For those, portStates must
            // not be null.
            if(chassis instanceof Sanbox)  
            {
                    if(portStates.getPortType()==PMODE_EPORT)
                    {
                            ePortConnState = EP_CONN_STATE_CONNECTED;
                    }
                    else
                    {
                            // The isolation reason is read here, so setEPortIsolatedReason must
                            // come before setPortStates. Any value other than "N/A" marks the port
                            // isolated.
                            if(ePortIsolatedReason.equals("N/A"))
                            {
                                    ePortConnState = EP_CONN_STATE_NONE;
                            }
                            else
                            {
                                    ePortConnState = EP_CONN_STATE_ISOLATED; 
                            }

                    }
            }
            this.portStates = portStates;
    } 

    /** 
     * Get the current ePortSecurity value. 
     * 0=none, 1=inbox, 2=all, 3=ours
     */
    public int getEPortSecurity() {
        return ePortSecurity;
    }

    /**
     * Set ePortSecurity. 0=none, 1=inbox, 2=all, 3=ours
     */
    public void setEPortSecurity(int ePortSecurity) {
        this.ePortSecurity = ePortSecurity;
    }

    /** 
     * Get the linkSwitchFCAddr variable which will be in the form 000A00. It is the FC 
     * address of the device on the other side of the E_Port. If the attached device is 
     * not an FCAL device, this lets us determine the domain. 
     */
    public int getLinkSwitchFcAddr() {
        return linkSwitchFcAddr;
    }
    public void setLinkSwitchFcAddr(int switchAddress) {
        linkSwitchFcAddr = switchAddress;
    }

    /**
     * Get the current connection state of this port if it is an E_Port
     */    
    public int getEPortConnState() {
        return ePortConnState;
    }
    public void setEPortConnState(int ePortConnState1) {
        ePortConnState = ePortConnState1;
    }

    /**
     * Get the reason for isolation of this E_Port
     */
    public String getEPortIsolatedReason() {
        return ePortIsolatedReason;
    }
    public void setEPortIsolatedReason(String ePortIsolatedReason1) {
        ePortIsolatedReason = ePortIsolatedReason1;
    }
               
    /**
     * Return the port number on the other side of the link if it is an E_PORT
     */
    public int getLinkPortNumber() {
        return linkPortNumber;
    }
    public void  setLinkPortNumber(int portNumber) {
        linkPortNumber = portNumber;
    }    
    

    /**
     * This method returns the link status value for this port.
     * For FC ports not connected to an ePort, the behaviour
     * is not defined.
     * Returns LINK_ADDR_GOOD or LINK_ADDR_FAILED
     *
     * @return the link status value
     */
    public int getPortLinkStatus() {
        return portLinkStatus;
    }

    /**
     * Set the portLinkStatus variable.
     */
    public void setPortLinkStatus(int stat) {
        portLinkStatus = stat;
    }

	/**
	 * Return the port number 
	 */
	public int getPortNumber() {
		return portNumber;
	}

    public void setPortNumber(int portNumber1) {
        portNumber = portNumber1;
    }    

    public int getFcAddress() {
        return fcAddress;
    }

    public void setFcAddress(int fcAddress1) {
        fcAddress = fcAddress1;
    }
    
    public byte getAL_PA() {
        return AL_PA;
    }

    public void setAL_PA(byte alByte) {
        AL_PA = alByte;
    }

    /**
     * Return the number of nodes connected to this port. This is not valid if the node
     * information has changed and a refresh has not been done.
     */
    public int getNodeCount() {
        // A port that never had nodes reports 0 rather than failing.
        if (nodeList != null) {
			return nodeList.size();
        }
        return 0;
	}


    /**
     * Return the configured port mode expressed in a string. IMPORTANT: call setPortStates first.
     */
    public String getPortConfigModeString() 
    {
        String temp = "";
        
        // Without port states the literal "unknown" is returned, not a resource string.
        if(portStates==null)
            return("unknown");
            
        // A config type not listed below leaves the result as an empty string.
        switch(portStates.getConfigPortType()) 
        {
            case PMODE_UNKNOWN:
                temp = FabricTreeControl.getResource("AbstractFaceplate.unknown");
                break;
            case PMODE_FPORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.fPort");
                break;
            case PMODE_FLPORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.flPort");
                break;
            case PMODE_TPORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.tPort");
                break;
            case PMODE_SLPORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.slPort");
                break;
            case PMODE_TLPORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.tlPort");
                break;
            case PMODE_DONOR_PORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.donorPort");
                break;
            case PMODE_EPORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.ePort");
                break;
            case PMODE_GPORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.gPort");
                break;
            case PMODE_GLPORT:
                temp = FabricTreeControl.getResource("AbstractFaceplate.glPort");
                break;
        }
        return temp;
	}

    public int getPortMode() {
        return portMode;
    }

    public void setPortMode(int portMode1) {
        portMode = portMode1;
    }    
        
    public int getAlDisabled() {
		return alDisabled;
	}
	
	public void setAlDisabled(int alDisabled1) {
		alDisabled = alDisabled1;
	}

    public int getMfsMode() {
        return mfsMode;
    }

    public void setMfsMode(int mfs) {
        mfsMode = mfs;
    }

    public int getAdminState() {
        return adminState;
    }

    public void setAdminState(int adminState1) {
        adminState = adminState1;
    }

    public int getPortState() {
        return portState;
    }

    public void setPortState(int portState1) {
        portState = portState1;
    }

	public SanboxChassis getChassis() {
		return chassis;
	}
	
	public void setChassis(SanboxChassis Chassis1) {
		chassis = Chassis1;
	}	


    public FCStatistics getStats() {
        return stats;
    }
	public void setStats( FCStatistics stats1) {
		stats = stats1;
	}

    public synchronized void clearNodeList() {
        if (nodeList != null) {
			nodeList.removeAllElements();
            // The event is fired only if the list exists. Chassis must be set, which the
            // two-argument constructor does not do.
            chassis.getEventHandler().fireChassisEvent(ChassisEvent.NODE_LIST_CHANGED, this, true);
		}
    }

	public void addNode(NameServerEntry nse) {
		FCNode node;
		
		// The node is built from this port, so its port number and chassis follow this port's.
		node = new FCNode(nse, this);
		
		if (nodeList == null) {
			nodeList = new Vector();
		}
		synchronized (nodeList) {
			// Duplicates are found through FCNode.equals, which means the same port and node WWN
			// pair.
			if (!nodeList.contains(node)) {
				nodeList.add(node);
				nodeCount++;
                chassis.getEventHandler().fireChassisEvent(ChassisEvent.NODE_LIST_CHANGED, this, true);
			}
		}
	}
	
	/**
	 * Adds the nodes in the list to this port if they are not 
	 * already there.
	 */
	public void addNodes(List nodes) {
		
		if (nodeList == null) {		
			nodeList = new Vector();
		}
		synchronized (nodeList) {		
			// Every element must be an FCNode, or the cast throws partway through and earlier
			// nodes stay added.
			int size = nodes.size();
			for (int i=0; i < size; i++) {
				if (!nodeList.contains((FCNode)nodes.get(i))) {
					nodeList.add((FCNode)nodes.get(i));
					nodeCount++;
				}
			}
            // The event fires once after the loop, even if every node was already present.
            chassis.getEventHandler().fireChassisEvent(ChassisEvent.NODE_LIST_CHANGED, this, true);
		}
	}
	
	/**
	 * Clears out this port and sets the node list to the
	 * passed in list.
	 */	
	public void setNodeList(List nodes) {
		
		if (nodeList == null) {
			nodeList = new Vector();
		} else 
			nodeList.clear();
			
		synchronized (nodeList) {
			// Incoming nodes are not checked for duplicates, and nodeCount is resynced to the list
			// size.
			nodeList.addAll(nodes);	
			nodeCount = nodeList.size();
            chassis.getEventHandler().fireChassisEvent(ChassisEvent.NODE_LIST_CHANGED, this, true);
		}
	}	

    /**
     * Return FCNode at index i of vector. Valid on 0..size-1
     * @exception InvalidIndexException if no more nodes
     */
    public FCNode getNode(int index)
        throws InvalidIndexException
    {
        // A null list and a negative index both end in InvalidIndexException rather than a runtime
        // exception.
        if (nodeList != null && index >= 0 && index < nodeList.size()) {
            return (FCNode) nodeList.elementAt(index);
        } else {
            throw new InvalidIndexException("Unable to return node " + index);
        }
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof FCPort))
            return false;       

        FCPort in = (FCPort)obj;
        // Equality needs a non-null chassis on this port. The address and mode are not compared.
        if(chassis.equals(in.getChassis()) && portNumber == in.getPortNumber())
            return true;

        return false;
    }

    public String getZoningStr()
    {
        // The domain byte and the port number become two hex digits each. For example, 0x0A0000 on
        // port 5 gives "0a05". Port numbers above 255 give more digits.
        String dhex=Integer.toHexString( (fcAddress&0xFF0000)>>16 );
        while (dhex.length()<2)
            dhex="0"+dhex;  
        
        String ehex=Integer.toHexString( portNumber );
        while (ehex.length()<2)
           ehex="0"+ehex;
        
        return (dhex+ehex);
    }

	public String getDescription(){
		// The domain is printed in decimal. For example, 0x0A0000 on port 5 gives "Domain:10 Port
		// #5".
		int domain = (fcAddress&0xFF0000)>>16;
		return (new String("Domain:"+domain+" Port #"+portNumber));
	}
	
    public String toString() {
        String hexString = Integer.toHexString(fcAddress);
        int n = hexString.length();
        // The address is left-padded to six hex digits, the same as FCNode.delimitFCAddress.
        while (n < 6) {
            hexString = "0" + hexString;
            n++;
        }
        return "Port(" + portNumber + ") address=" + hexString;
    }


    public static String getPortStateString(int state) {
        switch (state) {
            case PSTATE_ONLINE:
                return FabricTreeControl.getResource("FCPort.portOnline");
            case PSTATE_OFFLINE:
                return FabricTreeControl.getResource("FCPort.portOffline");
            case PSTATE_TESTING:
                return FabricTreeControl.getResource("FCPort.portTesting");
            case PSTATE_FAILED:
                return FabricTreeControl.getResource("FCPort.portFailed");
            default:
                // Any state outside 1..4 is shown as unknown.
                return FabricTreeControl.getResource("AbstractFaceplate.unknown");
        }
    }

    /**
     * Returns a string which defines the given port type
     */
    public static String getPortTypeLongNameString(int state) {
    	String temp = new String();
        
        switch (state) {
            case PMODE_EPORT: 
                temp = FabricTreeControl.getResource("FCPort.ePortLongName");
            	break;
            case PMODE_FPORT: 
                temp = FabricTreeControl.getResource("FCPort.fPortLongName");
              break;
            case PMODE_FLPORT: 
                temp = FabricTreeControl.getResource("FCPort.flPortLongName");
                break;
            case PMODE_GLPORT: 
                temp = FabricTreeControl.getResource("FCPort.glPortLongName");
                break;
            case PMODE_GPORT:
                temp = FabricTreeControl.getResource("FCPort.gPortLongName");
                break;
            case PMODE_SLPORT: 
                temp = FabricTreeControl.getResource("FCPort.slPortLongName");
                break;
            case PMODE_TLPORT: 
                temp = FabricTreeControl.getResource("FCPort.tlPortLongName");
                break;
            case PMODE_TPORT: 
                temp = FabricTreeControl.getResource("FCPort.tPortLongName");
                break;                             
            case PMODE_UNKNOWN:
                temp = FabricTreeControl.getResource("FCPort.unknownLongName"); 
                break;
            case PMODE_DONOR_PORT:   // currently we display this as inactive
                temp = FabricTreeControl.getResource("FCPort.donorPortLongName");
            default:
                // Modes not listed above get the inactive text.
                temp = FabricTreeControl.getResource("FCPort.inactivePortLongName"); 
        }
		return temp;
    }
    
    public static String getGbicModeString(FCPort port) {
        // Codes not listed, including the initial -1, keep the unknown text.
        String mode = FabricTreeControl.getResource("AbstractFaceplate.unknown");
        switch (port.getGbicType()) {
        case GBIC_OPTICAL_SW0:
        case GBIC_OPTICAL_LW0:
        case GBIC_OPTICAL_SW1:
        case GBIC_OPTICAL_LW1:
                mode = FabricTreeControl.getResource("FCPort.optical");
                break;
            case GBIC_COPPER0:
            case GBIC_COPPER1:
                mode = FabricTreeControl.getResource("FCPort.copper");
                break;
            case GBIC_SERIAL:
                mode = FabricTreeControl.getResource("FCPort.serial");
                break;
        case GBIC_NONE :
                mode = FabricTreeControl.getResource("FCPort.inactivePort"); 
                break;
        case GBIC_BACK_PLANE_PORT:
                mode = FabricTreeControl.getResource("FCPort.hardwiredPort");
            default:
                break;
        }
        return mode;
    }
	
	
}
