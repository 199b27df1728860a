package com.rennemex.device.fcfabric;

import java.net.InetAddress;
import java.util.Vector;

/**
 * <p>
 * The EPortEntry class contains the routing info for a
 * Fabric device. The EPortEntry class contains
 * information about the device such as the
 * domain id, WWN, and number of hops and ports out. 
 */
public class EPortEntry  {
  private WorldWideName wwn;
  private int domainId;
  private InetAddress ipAddr;
  private int portOut;
  private int hops;
  private int cost;
  private int age;
  private int recordCount;
  private int incarnation;
  /**
   * linkCount is a stored value kept separately from the links actually held, which
   * getLinkResponseCount reports. The two may differ.
   */
  private int linkCount;
  private int type;
  /**
   * Holds EPortLink objects. addLink keeps them free of duplicates under equals.
   */
  private Vector links;

  /**
   *  Default constructor
   */
  public EPortEntry() {
    // wwn stays null until setWWName is called. toString and the lookups in EPortEntryList
    // dereference it.
    links = new Vector();
  }
  
  /**
   * Constructs an EPortEntry object
   * @param   domainId     the domain id
   * @param   wwn             the 64bit wwn of the node
   * @param   hops            the number of hops this entry is out
   * @param   portOut      the number of ports this entry is out
   * @param   cost
   * @param   age
   * @param   incarnation
   * @param   linkCount
   * @param   ipAddr
   */
  public EPortEntry(int domainId, WorldWideName wwn, int hops, int portOut,
                              int cost, int age, int incarnation, int linkCount, 
                              InetAddress ipAddr) {
    this.domainId = domainId;
    this.wwn = wwn;
    this.hops = hops;
    this.portOut = portOut;
    this.cost = cost;
    this.age = age;
    this.incarnation = incarnation;
    this.linkCount = linkCount;
    this.ipAddr = ipAddr;
    links = new Vector();
  }

  /** 
   * Get the wwn.
   * @return   the wwn
   */
  public WorldWideName getWWName() {
    return wwn;
  }

  /** 
   * Set the WorldWideName.
   * @param wwn - the wwn
   */
  public void setWWName(WorldWideName wwn) {
    this.wwn = wwn;
  }

  /** 
   * Get the domain id.
   * @return    the domain id
   */
  public int getDomainId() {
    return domainId;
  }

  /** 
   * Set the domain id.
   * @param   domainId       the domain id
   */
  public void setDomainId(int domainId) {
    this.domainId = domainId;
  }

  /** 
   * Get the ip address.
   * @return  InetAddress  the ip address
   */
  public InetAddress getIpAddr() {
    return ipAddr;
  }

  /** 
   * Set the ip address.
   * @param     ipAddr      the ip address
   */
  public void setIpAddr(InetAddress ipAddr) {
    this.ipAddr = ipAddr;
  }

  /** 
   * Get the number of ports out.
   * @return      the number of ports out
   */
  public int getPortOut() {
    return portOut;
  }

  /** 
   * Set the number of ports out.
   * @param   portOut    the number of ports out   
   */
  public void setPortOut(int portOut) {
    this.portOut = portOut;
  }

  /** 
   * Get the number of hops the entry is out.
   * @return      the number of hops
   */
  public int getHops() {
    return hops;
  }

  /** 
   * Set the number of hops.
   * @param   hops the number of hops
   */
  public void setHops(int hops) {
    this.hops = hops;
  }

  /** 
   * Get the cost.
   * @return      the cost
   */
  public int getCost() {
    return cost;
  }

  /** 
   * Set the cost.
   * @param   cost   the cost   
   */
  public void setCost(int cost) {
    this.cost = cost;
  }

  /** 
   * Get the age.
   * @return      the age
   */
  public int getAge() {
    return age;
  }

  /** 
   * Set the age.
   * @param   age   the age   
   */
  public void setAge(int age) {
    this.age = age;
  }

  /** 
   * Get the incarnation.
   * @return      the incarnation
   */
  public int getIncarnation() {
    return incarnation;
  }

  /** 
   * Set the incarnation.
   * @param incarnation the incarnation
   */
  public void setIncarnation(int incarnation) {
    this.incarnation = incarnation;
  }

  /** 
   * Get the link count.
   * @return      the link count
   */
  public int getLinkCount() {
    return linkCount;
  }

  /** 
   * Set the link count.
   * @param   linkCount    the link count
   */
  public void setLinkCount(int linkCount) {
    this.linkCount = linkCount;
  }

  /** 
   * Get the number of link responses held.
   * @return      the link response count
   */
  public int getLinkResponseCount() {
    // This is the number of links held, not the stored linkCount.
    return links.size();
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type=type;
  }

  public int getRecordCount() {
    return recordCount;
  }

  public void setRecordCount(int recordCount) {
    this.recordCount = recordCount;
  }

    /**
     * Adds a linked EPortLink to the list
     * @param link to add
     * @return boolean success
     */
    public boolean addLink(EPortLink link) {
        // indexOf uses equals. A link already present is not added again and gives false.
        if (links.indexOf(link) == -1) {
            return links.add(link);
        }
        return false;
    }
    
    public EPortLink getLinkAt(int idx) {
        // idx must be between 0 and getLinkResponseCount() - 1, or elementAt throws.
        return (EPortLink)links.elementAt(idx);
    }
        
    /**
     * Removes a linked EPortLink from the list
     * @param link to remove
     * @return boolean success
     */
    public boolean removeLink(EPortLink link) {
        // Removes the first equal link, and gives false when none is present.
        return links.remove(link);
    }
    
  public String toString() {
    StringBuffer buf = new StringBuffer("EPortEntry: ");

    buf.append("wwName="+wwn.delimit()+           
            " domainId="+domainId+
            " linkCount="+linkCount+
            " recordCount="+recordCount+
            " type="+type+
            " age="+age+
            " hops="+hops+"\n");
    // This local shadows the field: here it is the number of links held.
    int linkCount=links.size();
    for (int i=0; i<linkCount; i++) {
      EPortLink link = (EPortLink)links.elementAt(i);
      buf.append("   "+link.toString()+"\n");
    }
    return buf.toString();
  }
}
