/*
 * A plain data holder for one link. Equality and hash use only the local port, remote port and
 * neighbor domain, so the same link seen with a different cost, type, entry or domainId counts as
 * a duplicate in sets and maps.
 */
package com.rennemex.device.fcfabric;

/**
 * One inter-switch link of an E-port topology (LSDB) record: the local port of the
 * record's switch and the port of the neighbor domain it leads to.
 */
public class EPortLink {
    private int domainId;
    private int entry;
    private int localPort;
    private int remotePort;
    private int neighborDomainID;
    private int cost;
    private byte type;

    public EPortLink() {
    }

    /**
     * Only the neighbor domain is set. The ports stay 0, and equals compares them too.
     */
    public EPortLink(int neighborDomain) {
        this.neighborDomainID = neighborDomain;
    }

    /**
     * entry and type are not set here and stay 0 until their setters run.
     */
    public EPortLink(int myDomain, int myPort, int neighborDomain, int neighborPort, int cost) {
        this.domainId = myDomain;
        this.localPort = myPort;
        this.neighborDomainID = neighborDomain;
        this.remotePort = neighborPort;
        this.cost = cost;
    }

    public int getDomainId() { return domainId; }
    public void setDomainId(int domainId) { this.domainId = domainId; }
    public int getEntry() { return entry; }
    public void setEntry(int entry) { this.entry = entry; }
    public int getLocalPort() { return localPort; }
    public void setLocalPort(int localPort) { this.localPort = localPort; }
    public int getRemotePort() { return remotePort; }
    public void setRemotePort(int remotePort) { this.remotePort = remotePort; }
    public int getNeighborDomainID() { return neighborDomainID; }
    public void setNeighborDomainID(int neighborDomainID) { this.neighborDomainID = neighborDomainID; }
    public int getCost() { return cost; }
    public void setCost(int cost) { this.cost = cost; }
    public byte getType() { return type; }
    public void setType(byte type) { this.type = type; }

    /**
     * Two links are the same link when they join the same local port to the same port of the
     * same neighbor domain.
     */
    public boolean equals(Object obj) {
        // instanceof also returns false for null.
        if (!(obj instanceof EPortLink)) {
            return false;
        }
        EPortLink link = (EPortLink) obj;
        return localPort == link.localPort && remotePort == link.remotePort
                && neighborDomainID == link.neighborDomainID;
    }

    public int hashCode() {
        // Built from the same three fields as equals, so equal links always hash alike. For
        // example, neighbor 2, local port 3 and remote port 5 give 131072 ^ 768 ^ 5 = 131845.
        // Ports above 255 overlap other fields' bits, which only causes collisions.
        return (neighborDomainID << 16) ^ (localPort << 8) ^ remotePort;
    }

    public String toString() {
        return "EPortLink: localPort=" + localPort + " neighborDomainID=" + neighborDomainID
                + " remotePort=" + remotePort + " cost=" + cost + " type=" + type;
    }
}
