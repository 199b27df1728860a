package com.rennemex.device.fcfabric.util.messages;

/**
 * A class that stores a Domain Link.
 * Mainly called by LinkStateRecord
 * 
 */
public class DomainLink {
	
	private int	neighborDomainId = 0;

	private byte	linkType = 0;
	
	private byte	localPort = 0;
	
	private byte	remotePort = 0;
	
	private short	cost = 0;

	/**
	 * Constructor for DomainLink.
	 * Create an empty object
	 */
	public DomainLink() {
		super();
	}

	/**
	 * Constructor for DomainLink.
	 * Create an object with the specified neighboring domain Id.
	 * @param	neighborDomainId	The neighboring Domain Id.
	 */
	public DomainLink(int neighborDomainId) {
		super();
		this.neighborDomainId = neighborDomainId;
	}

	/**
	 * Returns the stored int widened to long, so the value never leaves the int range.
	 */
	public long getNeighborDomainId() {
		return neighborDomainId;
	}

	public void setNeighborDomainId(int neighborDomainId) {
		this.neighborDomainId = neighborDomainId;
	}

	public byte getLinkType() {
		return linkType;
	}

	public void setLinkType(byte linkType) {
		this.linkType = linkType;
	}

	public byte getLocalPort() {
		return localPort;
	}

	public void setLocalPort(byte localPort) {
		this.localPort = localPort;
	}

	public byte getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(byte remotePort) {
		this.remotePort = remotePort;
	}

	public short getCost() {
		return cost;
	}

	public void setCost(short cost) {
		this.cost = cost;
	}
	
	/*-----------------------------------------------------------------------*/
	/*-- Normal Java Methods--*/
	/*-----------------------------------------------------------------------*/
	public boolean equals(Object o) {
		if (! (o instanceof DomainLink)) {
			return false;
		}
		// Two links are equal when neighbor domain, local port and remote port all match. Link
		// type and cost play no part.
		if ((((DomainLink) o).getNeighborDomainId() == neighborDomainId) &&
			(((DomainLink) o).getLocalPort() == localPort) &&
			(((DomainLink) o).getRemotePort() == remotePort)) 	
			return true;
		else 
			return false;
	}

	public int hashCode() {
		return (neighborDomainId * 31 + localPort) * 31 + remotePort;
	}
	
	public String toString() {
		return new String(
				"DomainLink: neighborDomainId=" + neighborDomainId +
				" localPort=" + localPort +
				" remotePort=" + remotePort );
	}	
}
