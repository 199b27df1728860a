/*
 * Holds one record about a switch in the fabric: its world wide name, domain id, output port,
 * type, hops, cost, age, incarnation and record count, each set through its own setter, plus the
 * EPortLink objects added to it. toString prints the fields and then each link on its own indented
 * line.
 */
package com.rennemex.device.fcfabric;

import java.util.Vector;

public class EPortEntry {
    private WorldWideName wwn;
    private int domainId;
    private int linkCount;
    private int portOut;
    private int type;
    private int hops;
    private int cost;
    private int age;
    private int incarnation;
    private int recordCount;
    /**
     * Vector uses equals to match links, so EPortLink.equals decides what addLink and removeLink
     * treat as the same link.
     */
    private Vector links = new Vector();

    public EPortEntry() {
    }

    public WorldWideName getWwn() {
        return wwn;
    }

    public void setWwn(WorldWideName wwn) {
        this.wwn = wwn;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public int getPortOut() {
        return portOut;
    }

    public void setPortOut(int portOut) {
        this.portOut = portOut;
    }

    public int getHops() {
        return hops;
    }

    public void setHops(int hops) {
        this.hops = hops;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIncarnation() {
        return incarnation;
    }

    public void setIncarnation(int incarnation) {
        this.incarnation = incarnation;
    }

    public int getLinkCount() {
        return linkCount;
    }

    public void setLinkCount(int linkCount) {
        this.linkCount = linkCount;
    }

    /**
     * Counts the links actually held, which is separate from the value stored by setLinkCount, so
     * the two can differ.
     */
    public int getLinkResponseCount() {
        return links.size();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Returns false without adding when an equal link is already held, so the list never holds
     * duplicates; otherwise Vector.add returns true.
     */
    public boolean addLink(EPortLink link) {
        int index = links.indexOf(link);
        if (index == -1)
            return links.add(link);
        else
            return false;
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
     * getLinkResponseCount() minus one.
     */
    public EPortLink getLinkAt(int index) {
        return ((EPortLink)links.elementAt(index));
    }
    
    /**
     * Removes the first equal link and returns false when none is held.
     */
    public boolean removeLink(EPortLink link) {
        return links.remove(link);
    }
    
    /**
     * Needs setWwn to have been called first, because delimit() is called on wwn.
     */
    public String toString() {
        StringBuffer buf =
                new StringBuffer("EPortEntry: wwName=" + wwn.delimit() + " domainId=" + domainId + " linkCount=" + linkCount+
                                 " recordCount=" + recordCount + " type=" + type + " age=" + age + " hops=" + hops + "\n");
        int size = links.size();
        for (int i=0; i < size; i++) {
            EPortLink link = (EPortLink)links.elementAt(i);
            buf.append("   " + link.toString() + "\n");
        }
        return buf.toString();
    }
}
