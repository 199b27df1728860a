package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a Director
 */
public class Director implements Chassis, UtilDestination, UtilEventListener {

  private ChassisEventHandler eventHandler;
  protected UtilAgent utilAgent = null;
  protected WorldWideName WWName = null;
  protected int fcAddress = 0;
  private int chassisType;
  protected String vendorName = "RenneMex Director";
  private boolean discoveredByIpAddress = false;
  private int portCount;
  /**
   * Starts at 1. getReasonForStatus maps 1, 2 and 3 to its own keys and any other value to
   * "Status.unmanageable".
   */
  private int status = 1;
  private Vector nodeList = new Vector();
  
  /**
   * This constructs a new Director.
   */
  public Director(int fcAddress, WorldWideName wwn, UtilAgent utilAgent) {
    this.utilAgent = utilAgent;
    this.fcAddress = fcAddress;
    
    // The WWN goes through setWWName so that it is normalized the same way as version replies. It
    // must not be null.
    setWWName(wwn);
    eventHandler = new ChassisEventHandler(this);
  }

  /**
   * With this constructor the address, type and WWN come only from a version reply with status
   * 103. Otherwise fcAddress stays 0 and WWName stays null.
   */
  public Director(UtilMsgVersionReq msg, UtilAgent utilAgent) {
    this.utilAgent = utilAgent;
    
    eventHandler = new ChassisEventHandler(this);
    saveVersionRequest(msg);
  }
  
  // A Director never uses the version 0 flow.
  public boolean useVersion_0() {
    return false;	  
  }
  
  public ComAgent getComAgent() {
    return utilAgent;
  }
  
  public boolean getDiscoveredByIpAddress() {
    // This compares the normalized chassis WWN with the WWN the connection was made on. It is true
    // only when the two are equal.
    return getComAgent().getConnectionWwn().equals(getWWName());
  }

  public void receiveMessage(UtilMessage msg) { 
	int mStatus = msg.getStatus();
	int mErrorCode = msg.getErrorCode();
	
	// Only one branch runs per message. Once status is 4, a 107 status or error 12 leaves it at 4,
	// and only a 103 status sets it back to 1.
	if (mStatus == 103 && getChassisStatus() != 1)
	    setChassisStatus(1);
    else if (mStatus == 107 && getChassisStatus() != 3 && getChassisStatus() != 4)
        setChassisStatus(3);
    else if (mErrorCode == 12 && getChassisStatus() != 2 && getChassisStatus() != 4)
        setChassisStatus(2);
    else if ((mErrorCode == 5 || mErrorCode == 14) && getChassisStatus() != 4)
        setChassisStatus(4);
    
	// Version replies also refresh the address, type and WWN, after the status has been updated.
	if (msg instanceof UtilMsgVersionReq)
		saveVersionRequest((UtilMsgVersionReq) msg);
  }  

  public void setChassisStatus(int status) {
      this.status = status;
  }
  
  public int getChassisStatus() {
      return status;
  }
  
  protected void saveVersionRequest(UtilMsgVersionReq msg) {
      // On a failed reply, event 212 fires with false and the stored fields stay unchanged.
      if (msg.getStatus() != 103) {
          eventHandler.fireChassisEvent(212, null, false);
      } else {
          // Only the low 24 bits are kept, so 0xFF010200 becomes 0x010200.
          fcAddress = (msg.getResponseFcAddress() & 0x00FFFFFF);
          saveChassisType(msg.getChassisType());
          long wwn = msg.getWWName();
          setWWName(new WorldWideName(wwn));
          eventHandler.fireChassisEvent(212, null, true);
      }
  }
  
  /**
   * Stores the chassis type in the director object and
   * saves additional information like port count.
   *  
   * @param  type - the chassis type
   */
  protected void saveChassisType(int type) {
      // An unlisted type leaves chassisType and portCount unchanged, which is 0 on a new object.
      switch (type) {
          case Chassis.DIRECTOR_FCPA4:
              chassisType = Chassis.DIRECTOR_FCPA4;
              portCount = 64;
              break;
          case Chassis.DIRECTOR_BLADE_8:
              chassisType = Chassis.DIRECTOR_BLADE_8;
              portCount = 64;
              break;
          case Chassis.DIRECTOR_FCM:
              chassisType = Chassis.DIRECTOR_FCM;
              portCount = 64;
              break;
          case Chassis.DIRECTOR_FC9000:
              chassisType = Chassis.DIRECTOR_FC9000;
              portCount = 64;
              break;
    }
  }

  /**
   * Equality depends only on WWN and holds against any Chassis implementation. this.WWName must
   * not be null.
   */
  public boolean equals(Object obj) {
      if (obj == null || !(obj instanceof Chassis)) {
          return false;
      }
      
      Chassis chassis = (Chassis)obj;
      return getWWName().equals(chassis.getWWName());
  }
  
  /**
   * Returns the port count
   * @return int
   */
  public int getPortCount() {
    return 0;
  }

  /**
   * Returns the first port of the chassis.
   * @return FCPort
   */
  public FCPort getFirstPort() {
    return null;
  }

  /**
   * Gets the next port of a given port.
   * @return FCPort
   */
  public FCPort getNextPort(FCPort port) {
    return null;
  }

  /**
   *
   * @return WorldWideName
   */
  public WorldWideName getWWName() {
    return WWName;
  }

  /**
   * Gets the first node.
   */
  public FCNode getFirstNode() {
   return (nodeList.size() > 0) ? (FCNode) nodeList.firstElement() : null;
  }

  /**
   * Gets the next node.
   * @return FCNode
   */
  public FCNode getNextNode(FCNode node) {
    if (nodeList.size() > 0) {
        // indexOf uses FCNode.equals. A node that is not in the list, or the last node, gives
        // null.
        int index = nodeList.indexOf(node);
        if (index >= 0) {
            return index + 1 < nodeList.size() ? (FCNode) nodeList.elementAt(index + 1) :
                null;
        }
    }
    return null;
  }

  /**
   * Returns the domain id, taken from the top byte of the fc address.
   */
  public int getDomainId() {
      // For example, 0x010200 >> 16 gives domain 1. With the 24-bit address kept by
      // saveVersionRequest, the result is between 0 and 255.
      return getFcAddress() >> 16;
  }

  /**
   * Sets the chassis wwn.
   */
  public void setWWName(WorldWideName wwName) {
    // This keeps the low 48 bits and forces the top nibble to 1. For example, 0x2000001122334455
    // becomes 0x1000001122334455. WWNs that differ only in their top 16 bits therefore end up
    // equal.
    long lWWNTemp = wwName.getWWName();
    lWWNTemp &= 0x0000FFFFFFFFFFFFL;
    lWWNTemp |= 0x1000000000000000L;
    WWName = new WorldWideName(lWWNTemp);
  }
  
  /**
   * Gets the chassis type.
   */
  public int getChassisType() {
    return chassisType;
  }

  /**
   * Gets the chassis id.
   */
  public int getChassisId() {
    return 0;
  }

  /**
   * Gets the chassis event handler.
   */
  public ChassisEventHandler getEventHandler() {
    return eventHandler;
  }
  
  /**
   * Adds a listener to the chassis.
   * @param l 
   */
  public void addChassisEventListener(ChassisEventListener l) {
    getEventHandler().addChassisEventListener(l);
  }

  /**
   * Removes a listener from the chassis.
   * @param l 
   */
  public void removeChassisEventListener(ChassisEventListener l) {
    getEventHandler().removeChassisEventListener(l);
  }
  
  /**
   * Gets the chassis fiber channel address.
   *
   *@return int fcaddress
   */
  public int getFcAddress() {
    return fcAddress;
  }

  /**
   * Returns the director fc address as hex, zero padded to 6 digits.
   *@return String fc address
   */
  public String delimitFCAddress() {
    // Lowercase hex, left-padded to 6 digits, so 0x1a00 becomes "001a00". Longer values are not
    // cut.
    String tmp = Integer.toHexString(fcAddress);
    //TODO this string manipulation is not efficient we need to come up with a better soln. 
    int len = tmp.length();
    int i;
    StringBuffer tmpbuf = new StringBuffer(tmp);

    if (len < 6) {
	    for (i = 6; i > len; i--) {
		tmpbuf.insert(0, "0");
	    }
    }
    return (tmpbuf.toString());
  }

  public void setFcAddress(int id) {
      this.fcAddress = id;
  }
  
  /**
   * Gets the vendor string
   *
   *@return string vendor name
   */
  public String getVendorName() {
  	return vendorName;
  }
  
  /**
   * Sets the vendor string for the Director
   */
  public void setVendorName(String vendorName) {
  	this.vendorName = vendorName;
  }
  
  /**
   * Gets the Temperature of the chassis
   *
   * @return int temperature
   */
  public int getTemperature() {
    return 0;
  }
  
  /**
   * Gets the Temperature status of the chassis.
   *
   * @return int the status
   */
  public int getTemperatureStatus() {
    return 3;
  }

  /**
   * Gets the FanCount of the chassis.
   *
   * @return int the count
   */
  public int getFanCount() {
    return 1;
  }
  
  /**
   * Gets the power supply status. The int parameter is 
   * a 0 based index of the Power supply.
   *
   * @param power power supply
   * @return int
   */
  public int getPowerSupplyStatus(int power) {
    return 3;
  }

  /**
   * Returns the power supply count.
   *
   * @return int - count
   */
  public int getPowerSupplyCount() {
    return 1;      
  }
  
  public int getFanStatus(int fan) {
    return 3;      
  }

  public boolean isInOrderDeliverySet() {
    return true;
  }
  
  public boolean updateAll() {
    return false;
  }

  public boolean updateChassisStatistics() {
    return false;
  }

  public boolean updatePortStatistics() {
    return false;
  }
  
  public String toString() {
	// Returns an HTML fragment with no closing tags when the WWN is known.
	if (WWName != null) {
      return "<html><font size=-2>Vendor="+WWName.getCompanyName()+" WWN="+WWName.delimit();
    }
	return "Non-RenneMex switch";
  }

  public boolean updateChassisInfo() {
    return false;
  }
  
  public boolean calculateOverallStatus() {
    return false;
  }

  public List getReasonForStatus() {
    List reason = new ArrayList();
    switch (status) {
        case 1:
            reason.add("Status.none");
            break;
        case 2:
            reason.add("Status.unreachable");
            break;
        case 3:
            reason.add("Status.noResponse");
            break;
        default:
            reason.add("Status.unmanageable");
            break;
    }
    return  reason;
  }

  public int getOverallStatus() {
    return 3;
  }

  /**
   * This method is used to ping the chassis
   * @return boolean
   */
  public boolean pingChassis()  {
    return updateVersion();
  }
	
  /**   
   * Checks to see if the message has timed out.
   *
   * @return boolean
   */
  public boolean isTimedOut(UtilMessage msg) {
    // Elapsed milliseconds since sending must exceed the timeout. A value exactly equal to the
    // timeout does not count as timed out.
    if ((System.currentTimeMillis() - msg.getTimeSent()) > msg.getTimeoutValue()) {
      return true;
    }
    return false;
  }

  /**
   * Sends a version message to the chassis to test if
   * chassis is reachable or unreachable.
   * @return boolean
   */
  public boolean updateVersion() {
      return utilAgent.getVersion(this, this);
  }

  public void setNotInFabric() {
      // A zero fcAddress is the marker that isReachable reads. A chassis whose address really is 0
      // also counts as unreachable.
      fcAddress = 0;
  }

  public boolean isReachable() {
      return fcAddress != 0;
  }

  public void saveFabricNameServerList(Vector nsList) {
      NameServerEntry nse;
      FCNode fcNode;
      int i;
      // nsList must be non-null, and every element must be a NameServerEntry or the cast throws.
      int n = nsList.size();
      Vector newList = new Vector();
      boolean sendEvent = false;
      
      for (i=0; i<n; i++) {
          nse = (NameServerEntry)nsList.get(i);
          //See if we should add the entry
          if ((nse.getFcAddress() & 0x00FF0000) == (getFcAddress() & 0x00FF0000)) {
              fcNode = new FCNode(nse, this);
              // contains uses FCNode.equals, so the event only fires for a node that was not
              // already known.
              if (!nodeList.contains(fcNode))
                  sendEvent = true;
              newList.add(fcNode);
          }
      }
      // The list is replaced and event 219 fires only if a new node appeared or the count changed.
      // A matching set of the same size keeps the old list.
      if (sendEvent || newList.size() != nodeList.size()) {
        nodeList = newList;
        eventHandler.fireChassisEvent(219, this, true);
      }
  }
}
