package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Defines a Chassis object for foreign vendor switches
 */

public class ForeignSwitch implements Chassis {
        /** The communication agent for this switch */
        protected ComAgent comAgent = null;
        
    	protected WorldWideName WWName=null; 	
    	         
        protected int fcAddress=0;
        protected Vector nodeList=new Vector();
    	protected String vendorName="Non-RenneMex";
        private int discoveryReason;
        protected ChassisEventHandler eventHandler = null;
        
        /** The ip address for this switch */
	protected InetAddress ipAddr = null;
   
    	/**
    	 * The event handler is created here, so adding and removing listeners never finds it null.
    	 */
    	public ForeignSwitch(int fcAddress, WorldWideName _wwname, ComAgent ca, int discoveryReason){            
            this.comAgent = ca;
            this.fcAddress = fcAddress;
            this.WWName = _wwname;
            this.discoveryReason = discoveryReason;
            eventHandler = new ChassisEventHandler(this);
    	}

        public ComAgent getComAgent() { return comAgent; }
        
        /** Determine if this switch was discover by IP address. */
        public boolean getDiscoveredByIpAddress() {
            // comAgent must be non-null. The result is true only when the connection WWN equals
            // this switch's WWN.
            WorldWideName commWwn = getComAgent().getConnectionWwn();
            if(commWwn == null)
                return false;

            return commWwn.equals(getWWName());
        }
        
        /** 
         * Compare this switch to "n" and determine if they are the same
         *  switch
         */
        public boolean equals(Object o) {
            // object must support a WWName
            if (o == null || !(o instanceof Chassis))
                return false;
            // Any Chassis implementation with an equal WWN matches. This switch's WWN must be
            // non-null, or a NullPointerException follows.
            Chassis n = (Chassis)o;
            return getWWName().equals(n.getWWName());
        }

        /** Get the number of ports on the switch */
        public int getPortCount() {
            // This switch has no ports, so callers that iterate ports see none.
            return 0;
        }

        /** Get the first port on the switch */
        public FCPort getFirstPort() {
            return null;
        }

        /** Given the current port object, get the next port */
        public FCPort getNextPort(FCPort cp) {
            return null;
        }

        /** Get the first node on the switch */
        public FCNode getFirstNode() {
            if(nodeList.size() > 0)
                return (FCNode)nodeList.firstElement();
            return null;
        }

        /** Given the current node object, get the next node */
        public FCNode getNextNode(FCNode cn) {
            int index;
            if(nodeList.size() > 0) {
                // indexOf uses equals. The result is null if cn is absent or is the last node.
                index = nodeList.indexOf(cn);
                if(index >= 0 && index + 1 < nodeList.size()) // Not the last element
                    return (FCNode)nodeList.elementAt(index+1);
            }
                
            return null;
        }
        
        /** Get the switch world wide name */
    	public WorldWideName getWWName() {return WWName;}
    	
        /** Get the domain id of the switch */
        public int getDomainId() { return getFcAddress() >> 16; }
        
        /** Set the switch world wide name */
    	public void setWWName(WorldWideName _WWName) {this.WWName = _WWName;}

        /** Get the ip address for this switch */
        public InetAddress getIpAddr() { return ipAddr; }
        
        /** Set the ip address for this switch */
        public void setIpAddr(InetAddress ipAddr) { this.ipAddr = ipAddr; }

        /** Get the switch type */
        public int getChassisType() {
            return -1;
        }

        /** Get the switch id */
        public int getChassisId() {
            return 0;
        }

        public ChassisEventHandler getEventHandler() {
            return eventHandler;
        }
        
        public void addChassisEventListener(ChassisEventListener l) {
            getEventHandler().addChassisEventListener(l);
        }
        
        public void removeChassisEventListener(ChassisEventListener l) {
            getEventHandler().removeChassisEventListener(l);
        }

        /** Get the FC address of the switch */
        public int getFcAddress() { return fcAddress;}

         /** Return a delimited version of the fc address */
        public String delimitFCAddress() {
            // Example: fcAddress 0x10200 gives "10200", which is padded to "010200". Results with
            // six or more digits stay as they are.
            int size = 6;
            String toString = Integer.toHexString(fcAddress);
            int length = toString.length();
            StringBuffer sb = new StringBuffer(toString);

            // if the address is not full, put leading zeros on it
            if (length < size)
              for (int i = size; i > length; i--)
                sb.insert(0, "0");

            return sb.toString();
          }

        /** Set the FC address of the switch */
        public void setFcAddress(int _fcAddress) { this.fcAddress = _fcAddress;}
        
        /** Get the vendor name */
        public String getVendorName() { return vendorName; }
        
        /* Set the vendor name */
        public void setVendorName(String vendorName) { this.vendorName = vendorName; }
    
        public int getTemperature() { return 0; }

        public int getTemperatureStatus() { return 0; }

        /** Number of fans on the switch*/
        public int getFanCount() { return 1; }

        /** number of power supplies on the switch*/
        public int getPowerSupplyCount() { return 1; }

         /** status of the fan*/
        public int getFanStatus(int fanNumber) { return 0; }

        /** status of the power supply*/
        public int getPowerSupplyStatus(int psuNumber) { return 0; }
       
        /**
         * This switch always reports in-order delivery as set.
         */
        public boolean isInOrderDeliverySet() { return true; }

        /** Update everything about a switch, return true if successful */
        public boolean updateAll() {
            // No update is tried for this switch, so every update method returns false.
            return false;
        }

        /** Update just the chassis statistics, return true if successful */
        public boolean updateChassisStatistics() {
            return false;
        }

        /** Update just the port statistics, return true if successful */
        public boolean updatePortStatistics() {
            return false;
        }

       /** Update just the chassis info, return true if successful */
        public boolean updateChassisInfo() {
            return false;
        }

        /** Allow the user to calculate overall status . Returns true if new status is created. */
        public boolean calculateOverallStatus() {
            return false;
        }

        
        //////////////////////////////////////////////////
        // UTILITY FUNCTIONS
        //////////////////////////////////////////////////

        /**
         * Get a string representation of this switch.
         * 
         * @return The IP address, then if the IP address is null, returns the worldwidename
         */
        public String toString() {

            // Give preference to IP address
            if (getIpAddr() != null)
                return getIpAddr().getHostAddress();
            else if (WWName != null)
                return WWName.delimit();
            else
                return "Unidentified switch";
        }
        
    /* Save the discovery reason and fire and event to notify the UI */
    public void setDiscoveryReason(int reason) { 
        discoveryReason = reason; 
        // The field is set first so that listeners see the new reason. The event is fired with
        // null data.
        eventHandler.fireChassisEvent(208, null, true);
    }
    
    /* Returns a constant that identifies the reason why we couldn't discover the switch. */
    public int getDiscoveryReason() {
        return discoveryReason;
    }
    
    public int getOverallStatus() { return 3; }
    
    /**
     * Ping the chassis via its ip address
     */
    public boolean pingChassis() {
        // Always returns true, and the switch is not contacted.
        return true;
    }
        
        /**
        * Returns a list of strings with the reason why it is not manageable should the status be unreachable/unmanageable
        */
        public List getReasonForStatus(){
            List reasons = new ArrayList();
            // Each known reason code maps to one status key, and any other code maps to
            // "Status.unmanageable". The list always has exactly one entry, so
            // FabricUtilities.reasonToString never returns "Status.unknown" for it.
            switch(discoveryReason) {
                case 6:
                    reasons.add("Status.nonRennemexSwitch");
                    break;
                case 1:
                    reasons.add("Status.loginFailure");
                    break;
                case 2:
                    reasons.add("Status.invalidLoginData");
                    break;
                case 3:
                    reasons.add("Status.maxSessions");
                    break;
                case 4:
                    reasons.add("Status.noResponse");
                    break;
                default:
                    reasons.add("Status.unmanageable");
            }
            
            return reasons;
        }   
        
    /* Clears the fcAddress to be able to discover its status*/
    public void setNotInFabric() {
        // After this, isReachable returns false until a new FC address is set.
        fcAddress = 0;   
    }
    
    public void saveFabricNameServerList(Vector nsList) {
        
        FCNode node;
        NameServerEntry entry;
        boolean changed = false;
        
        // Create a temp list
        Vector tnl = new Vector();
        
        int size = nsList.size();
        for(int i=0; i<size; i++) {
        // Add to it all the nameserver entries that corresponds to a port on this Chassis
            entry = (NameServerEntry)nsList.get(i);
            // Only the domain byte of the entry is kept and compared with the whole FC address of
            // this switch. Example: this switch at 0x0A0000 and an entry at 0x0A1F00 give 0x0A0000
            // on both sides, so the entry matches.
            if((entry.getFcAddress() & 0xff0000) == this.getFcAddress()) {
                node = new FCNode(entry,this);
                // Each pass builds a new FCNode, and contains compares it with the old list by
                // FCNode.equals.
                if(nodeList.contains(node) == false)
                    changed = true;                
                tnl.add(node);
            }            
        }

        // Replace the node list if a node is new or the number of nodes changed
        if((changed == true)||(tnl.size() != nodeList.size())) {
            nodeList = tnl;
            // The event is fired after the list is replaced, so listeners read the new nodes.
            eventHandler.fireChassisEvent(219,this,true);
        }
    }    
    
    public FCPort getPort(int port) {return null;}

    public boolean isReachable() {
        // An FC address of 0, as set by setNotInFabric, means the switch is not reachable.
        return (fcAddress != 0);
    }
}
