/*
 * Holds one switch's link state record: its worldwide name, domain ID, incarnation, age, counts
 * and link type as plain fields, plus an ordered list of DomainLink entries appended through
 * addLink. Identity for equals and hashCode rests only on the worldwide name and domain ID, so two
 * records with different links or ages still compare equal and hash alike. toString prints the
 * header and then one line for each link.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.util.Vector;

/**
 * A class that stores a link state record.
 * 
 */
public class LinkStateRecord {
	private long	wwName = 0;
	private int	domainId = 0;
	private int	incarnation = 0;

	private short	age = 0;
	/**
	 * Stored apart from linkList and not changed by addLink; getLinkListLength gives the actual
	 * number of appended links.
	 */
	private short	linkCount = 0;
	private byte	linkType = 0;
	private short	recordCount = 0;
	
	private Vector linkList = new Vector();

	/**
	 * Constructor for LinkStateRecord.
	 * Create an empty object
	 */
	public LinkStateRecord() {
		super();
	}

	/**
	 * Constructor for LinkStateRecord.
	 * Create an object with the specified wwName and domainId.
	 * @param	wwName		The Worldwide Name of the Switch.
	 * @param	domainId	The domain Id for the switch
	 */
	public LinkStateRecord(long wwName, int domainId) {
		super();
		this.wwName = wwName;
		this.domainId = domainId;
	}


	public long getWWName() {
		return wwName;
	}

	public void setWWName(long wwName) {
		this.wwName = wwName;
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	public int getIncarnation() {
		return incarnation;
	}

	public void setIncarnation(int incarnation) {
		this.incarnation = incarnation;
	}

	public short getAge() {
		return age;
	}

	public void setAge(short age) {
		this.age = age;
	}

	public short getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(short linkCount) {
		this.linkCount = linkCount;
	}

	public byte getLinkType() {
		return linkType;
	}

	public void setLinkType(byte linkType) {
		this.linkType = linkType;
	}

	public short getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(short recordCount) {
		this.recordCount = recordCount;
	}
	
	/**
	 * Returns the Vector field itself, so changes a caller makes to it alter this record's links
	 * and its toString output.
	 */
	public Vector getLinkList() {
		return linkList;
	}
	public void addLink(DomainLink link) {
		linkList.add(link);
	}
	public int getLinkListLength() {
		return linkList.size();
	}
	/**
	 * Out-of-range indexes, negatives included, yield null rather than an exception.
	 */
	public DomainLink getLinkRecord(int index) {
		if ((index < 0) || (index >= linkList.size()))
			return null;
		return (DomainLink) linkList.elementAt(index);
	}
	
	/*-----------------------------------------------------------------------*/
	/*-- Normal Java Methods--*/
	/*-----------------------------------------------------------------------*/
	public boolean equals(Object o) {
		if (! (o instanceof LinkStateRecord)) {
			return false;
		}
		if ((((LinkStateRecord) o).getWWName() == wwName) &&
			(((LinkStateRecord) o).getDomainId() == domainId)) 	
			return true;
		else 
			return false;
	}
	
	public int hashCode() {
		// Folds the 64-bit name into 32 bits by XORing its two halves, then mixes in the domain
		// ID; e.g. wwName 0x100000002 folds to 1 ^ 2 = 3, giving 31 * 3 + domainId = 93 +
		// domainId.
		return 31 * (int) (wwName ^ (wwName >>> 32)) + domainId;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(
				"LinkStateRecord: wwName=" + Long.toHexString(wwName) +
				" domainId=" + domainId +
				" linkCount=" + linkCount +
				" recordCount=" + recordCount + 
				"\n");
		int len = linkList.size();
		for (int i=0; i < len; i++) {
			DomainLink link = (DomainLink) linkList.elementAt(i);
			sb.append("   " + link.toString() +"\n");
		}
		return sb.toString();
	}
}
