package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.util.Trace;

import java.util.Vector;

/**
 * Chassis for the director models. It is its own destination and listener for util messages, so
 * version responses come back through receiveMessage(). Port, health and update methods return
 * fixed values.
 */
public class Director implements Chassis,UtilDestination, UtilEventListener {

    private ChassisEventHandler eventHandler;
    private Vector nodeList = new Vector();
    protected UtilAgent utilAgent = null;
    protected WorldWideName WWName = null;
    protected int fcAddress = 0;     // default is 0 = Not attached to a fabric
    protected String vendorName = "RenneMex Director"; // default value
    private boolean discoveredByIpAddress=false;
    /**
     * 1 OK, 2 and 3 set from error replies, 4 unknown. getReasonForStatus() maps these to text.
     */
    private int status= 1; 
    private int chassisType;
    private int portCount;
    
    /**
     * wwName must not be null. It passes through setWWName(), which rewrites its top 16 bits.
     */
    public Director(int fcAddress, WorldWideName wwName, UtilAgent utilAgent)
    {
        super();
        this.utilAgent = utilAgent;
        this.fcAddress = fcAddress;
        setWWName(wwName);
        eventHandler = new ChassisEventHandler(this);
    }
    /**
     * Constructor for a a Director Chassis, given a UtilMsgVersionReq
     *
     */
    public Director(UtilMsgVersionReq versionReq, UtilAgent utilAgent){
    	this.utilAgent = utilAgent;
        // Must be created before saveVersionRequest(), which fires events through it.
        eventHandler = new ChassisEventHandler(this);
        saveVersionRequest(versionReq);
    }

    public boolean useVersion_0(){
    	return false;
    }    

    public ComAgent getComAgent() {
        return utilAgent;
    }

    public boolean getDiscoveredByIpAddress() {
        return discoveredByIpAddress;
    }
    
    public void setDiscoveredByIpAddress(boolean discoveredByIpAddress) {
        this.discoveredByIpAddress = discoveredByIpAddress;
    }

    /**
     saves the info (including WWName) contained in the
     version response. Fires an unsuccessful chassis event if the request failed
     */
    protected void saveVersionRequest(UtilMsgVersionReq msg){
    	// Status 3 is success. On any other status nothing is saved and VERSION_COMPLETE fires with
    	// false, so WWName stays null and toString() reports a non-RenneMex switch.
    	if (msg.getStatus() != 3){
    		eventHandler.fireChassisEvent(ChassisEvent.VERSION_COMPLETE,null,false);
    		return;
    	}
        // For example, 0x7F0A1B00 becomes 0x0A1B00, giving domain id 0x0A.
        fcAddress = msg.getResponseFcAddress() & 0xFFFFFF;  // keep the low 24 bits
        Trace.traceAt(500, "saveVersionRequest() - switch="+toString()+" new fcAddress="+Integer.toHexString(fcAddress));
        saveChassisType(msg.getChassisType());
        long wwn = msg.getWWName();
        WorldWideName wwName = new WorldWideName (wwn);
        setWWName(wwName);
        eventHandler.fireChassisEvent(ChassisEvent.VERSION_COMPLETE,null,true);
    }

    /**
     * Only the four director types are recorded. Any other value leaves chassisType unchanged, and
     * that is 0 (the SANBOX_16 value) on a new instance.
     */
    protected void saveChassisType(int chassisType) {
        switch (chassisType) {
        case DIRECTOR_FCPA4:
            this.chassisType = DIRECTOR_FCPA4;
            portCount = 64;
            break;
        case DIRECTOR_BLADE_8:
            this.chassisType = DIRECTOR_BLADE_8;
            portCount = 64;
            break;
        case DIRECTOR_FCM:
            this.chassisType = DIRECTOR_FCM;
            portCount = 64;
            break;
        case DIRECTOR_FC9000:
            this.chassisType = DIRECTOR_FC9000;
            portCount = 64;
            break;
        default:
            break;
        }
    }
    /**
     * Identity is the WWN alone, so any Chassis implementation with an equal WWN compares equal.
     * getWWName() must not be null here.
     */
    public boolean equals(Object o) {
    	if (o == null || !(o instanceof Chassis))
    	    return false;
    	Chassis other = (Chassis)o;
    	boolean wwNamesAreEqual = getWWName().equals(other.getWWName());
        return wwNamesAreEqual;
    }

    public int hashCode() {
        return WWName == null ? System.identityHashCode(this) : WWName.hashCode();
    }
    
    public int getPortCount() {
        return 0;
    }
    public FCPort getFirstPort() {
        return null;
    }
    public FCPort getNextPort(FCPort fcPort) {
        return null;
    }
    public WorldWideName getWWName() {
        return WWName;
    }
    public FCNode getFirstNode() {
        FCNode fcNode  = null;
        if (nodeList.size() > 0)
            fcNode = (FCNode)nodeList.firstElement();
        return fcNode;
    }
    /**
     * Returns null when fcNode is the last node or is not in the list. Lookup uses FCNode.equals,
     * and for duplicates the first match wins.
     */
    public FCNode getNextNode(FCNode fcNode) {
        FCNode nextFcNode  = null;
        if (nodeList.size() > 0) {
            int index = nodeList.indexOf(fcNode);
            if (index >= 0 && index+1 < nodeList.size())
                nextFcNode = (FCNode)nodeList.elementAt(index+1);
        }
        return nextFcNode;
    }

    public int getDomainId() {
        // Top byte of the 24-bit address, e.g. 0x0A1B00 >> 16 = 0x0A. setFcAddress() does not
        // mask, so higher bits would carry into the result.
        return getFcAddress()>>16;
    }

    /*
     * For a Director or SanBox switch, properly set 4 bits assigned to Vendor.
     */
    public void setWWName(WorldWideName wwName) {
        long wwn = wwName.getWWName();
        long mask = 0xFFFFFFFFFFFFl; // 48-bits
        long newWWName = 0x1000000000000000l | (wwn & mask);
        WWName = new WorldWideName(newWWName);
    }

    public int getChassisType() {
        return chassisType;
    }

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

    public  int getFcAddress() {
        return fcAddress;
    }
    /**
     * @return A String representation of the FC Address (6 digit) so that
     * the domain id can be distinguished by the user
     */
    public String delimitFCAddress() {
        // Lower-case hex padded on the left to 6 digits, e.g. 0xA1B00 gives "0a1b00". Longer
        // values, such as negative ints with 8 digits, are not cut.
        int valueInDec = fcAddress;
        String fcAddressInHex = Integer.toHexString(valueInDec);

        // Place zeros in front if String is not 6 digits
        int len = fcAddressInHex.length();
        StringBuffer stringBuf = new StringBuffer(fcAddressInHex);
        if (len < 6)
            for (int i=6; i > len; i--)
                stringBuf.insert(0,"0");

        return (stringBuf.toString());
    }

    public void setFcAddress(int fcAddress) {
        this.fcAddress = fcAddress;
    }
    public  String getVendorName() {
        return vendorName;
    }

    public  void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }


    /**
     * The health getters below return fixed values, and the update methods return false. Nothing
     * is read from the chassis.
     */
    public int getTemperature() {
        return 0;
    }

    public int getTemperatureStatus() {
        return 3;
    }

    public int getFanCount() {
        return 1;
    }

    public int getPowerSupplyCount() {
        return 1;
    }

    public int getFanStatus(int fan){
        return 3;
    }

    public int getPowerSupplyStatus(int ps) {
        return 3;
    }

    public boolean isInOrderDeliverySet(){
        return true;
    }

    public boolean updateAll()
    {
        return false;
    }

    public boolean updateChassisStatistics()
    {
        return false;
    }

    public boolean updatePortStatistics()
    {
        return false;
    }


    /**
     * Returns an HTML fragment for display, without closing tags.
     */
    public String toString() {
        if (WWName != null) {
            String vendorName = WWName.getCompanyName();
            String wwNameString = WWName.delimit();
            return ("<html><font size=-2>Vendor=" + vendorName + " WWN=" + wwNameString);
        } else
            return ("Non-RenneMex switch");
    }



    public boolean updateChassisInfo() {
        return false;
    }



    public boolean calculateOverallStatus(){
            return false;
        }

        public String getReasonForStatus() {
            // Status strings must be non-empty, since the last character is read. A single
            // trailing slash is dropped.
            String str = new String();

            switch (status) {
                case 1:     str = Status.NONE_STR; break; // NONE
                case 2:  str = Status.UNREACHABLE_STR; break; // UNREACHABLE
                case 3:str = Status.NO_RESPONSE_STR; break; // NO RESPONSE
                default: str = Status.UNMANAGEABLE_STR;
            }
            // Check whether the last characters is the slash "/" and remove it
            if (str.charAt(str.length()-1) == '/')
                str = str.substring(0, str.length()-1);
            return (str);
        }


        public int getOverallStatus() {
            return 3;
        }


        /**
         * Sends a version request with this as destination and listener. The reply is handled in
         * receiveMessage().
         */
        public boolean pingChassis() {
            return updateVersion();
        }

        public boolean updateVersion() {
            return utilAgent.getVersion(this, this);
        }

        public void setNotInFabric() {
            fcAddress = 0;
        }


        /**
         * Any nonzero FC address counts as reachable. setNotInFabric() clears it.
         */
        public boolean isReachable() {
            return (fcAddress != 0);
        }


        /**
         * The first matching branch wins, and SWITCH_STATUS_CHANGED fires only when the status actually
         * changes. Success returns to 1 from any state. A chassis in state 4 (unknown) leaves it
         * only on success. Version replies are saved afterwards in every case, so a failed one
         * also fires VERSION_COMPLETE with false.
         */
        public void receiveMessage(UtilMessage msg) {
            int status = msg.getStatus();
            int errorCode = msg.getErrorCode();
            if (status == 3 && getChassisStatus() != 1){
            	// A success sets the status back to OK if it is not already
                setChassisStatus(1);
                eventHandler.fireChassisEvent(ChassisEvent.SWITCH_STATUS_CHANGED, new Integer(1),true);
            }
            else if (status == 7 && getChassisStatus() != 3 && getChassisStatus() != 4){
            	// If we are not currently in this state and not in unknown, automatically set this state
                setChassisStatus(3);
                eventHandler.fireChassisEvent(ChassisEvent.SWITCH_STATUS_CHANGED, new Integer(3),true);
            }
            else if (errorCode == 12 && getChassisStatus() != 2 && getChassisStatus() != 4){
            	// If we are not in this state and not in unknown, automatically set state
                setChassisStatus(2);
                eventHandler.fireChassisEvent(ChassisEvent.SWITCH_STATUS_CHANGED, new Integer(2),true);
            }
            // these error codes set us to unknown
            else if ((errorCode == 5 || errorCode == 14) && getChassisStatus() != 4 ) {
                setChassisStatus(4);
                eventHandler.fireChassisEvent(ChassisEvent.SWITCH_STATUS_CHANGED, new Integer(4),true);
            }	
            if (msg instanceof UtilMsgVersionReq)
                saveVersionRequest((UtilMsgVersionReq)msg);
        }

        public void setChassisStatus(int status) {
        	this.status=status;
        }


    public int getChassisStatus() {
        return status;
    }
    /**
     * Rebuilds the node list from the entries whose domain bits match this chassis. The list is
     * replaced and NAME_SERVER_COMPLETE fires only if some node is new or the count differs. A pure
     * reordering fires nothing.
     */
    public void saveFabricNameServerList(Vector fabricNameServerList) {
        //  all the entries in NameServerList that have a SwitchFcAddress part equal to FcAddress of this Switch
        // create new FCNodes.
        // Compare with the existing entries in the nodeList for this Chassis
        // and dont duplicate existing entries.
        // If anything changed, fire a chassis event.
        int numberOfNewEntries = fabricNameServerList.size();
        boolean structureChanged = false;
        Vector newFcNodeList = new Vector();
        for (int i = 0; i < numberOfNewEntries; i++) {
            NameServerEntry nameServerEntry =(NameServerEntry)fabricNameServerList.get(i);
            // The mask keeps only the domain byte, e.g. 0x0A01EF becomes 0x0A0000.
            int switchFcAddress = nameServerEntry.getFcAddress() & 0x00FF0000; // domain id
            int thisSwitchFcAddress = getFcAddress() & 0x00FF0000;
            if (switchFcAddress == thisSwitchFcAddress) {
                FCNode fcNode = new FCNode(nameServerEntry, this);
                if (!nodeList.contains(fcNode))
                    structureChanged = true;
                newFcNodeList.add(fcNode);
            }
        }
        if (structureChanged || newFcNodeList.size() != nodeList.size()) {
            nodeList = newFcNodeList;
            eventHandler.fireChassisEvent(ChassisEvent.NAME_SERVER_COMPLETE,this,true);
        }
    }

}
