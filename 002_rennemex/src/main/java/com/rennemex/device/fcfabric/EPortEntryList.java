package com.rennemex.device.fcfabric;

import java.util.Iterator;
import java.util.Vector;

/**
 * Store a list of EPortEntry objects
 */
public class EPortEntryList extends Vector {
    
    /**
     * Obtains an EPortEntry specified by an index.
     * @param idx - the index of the entry to obtain
     */
    public synchronized EPortEntry getEntry(int idx) {
        // An out-of-range idx throws. Because this is a raw Vector, a non-EPortEntry element makes
        // the cast throw.
        return (EPortEntry)get(idx);
    }
    
    /**
     * Obtains an EPortEntry specified by a WorldWideName.
     * @param wwn - a WorldWideName
     * @return the EPortEntry with the wwn, null if it does not exist
     */
    public synchronized EPortEntry getEntry(WorldWideName wwn) {
        // Linear search that returns the first match. Each entry's wwn must be non-null. It locks
        // the same monitor as the Vector methods.
        Iterator it = this.iterator();
        EPortEntry entry;
        while (it.hasNext()) {
            entry = (EPortEntry)it.next();
            if (entry.getWWName().equals(wwn)) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Obtains an EPortEntry specified by a domain id.
     * @param domainId
     * @return the EPortEntry with the id, null otherwise
     */
    public synchronized EPortEntry getEntryByDomain(int domainId) {
        Iterator it = this.iterator();
        EPortEntry entry;
        while (it.hasNext()) {
            entry = (EPortEntry)it.next();
            // The first entry with that domain wins, so later duplicates are never returned.
            if (entry.getDomainId() == domainId) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Checks if the entry with a given wwn has been added to the list.
     * @param   wwn
     * @return  boolean
     */
    public synchronized boolean exists(WorldWideName wwn) {
        EPortEntry entry = getEntry(wwn);
        return (entry != null);
    }
    
    /**
     * Checks if the entry with a given FabricLink has been added to the list.
     * @param   link
     * @return  boolean
     */
    public synchronized boolean exists(FabricLink link) {
        EPortEntry entry1 = getEntry(link.getSwitch1().getWWName());
        EPortEntry entry2;
        int idx, n;
        EPortLink tlink;
        
        //Use the second switch's entry if the first switch has none
        if (entry1 == null) {
            // Only one entry's links are searched: switch1's entry if it exists, otherwise
            // switch2's.
            entry2 = getEntry(link.getSwitch2().getWWName());
            if (entry2 == null)
                return false;
        }        
        else
            entry2 = entry1;
        
        //Loop through the links and see if link exists
        for (idx=0,n=entry2.getLinkResponseCount(); idx<n; idx++) {
            tlink = entry2.getLinkAt(idx);
            if (tlink.getDomainId() == link.getSwitch1().getDomainId()) {
                if (tlink.getLocalPort() == link.getPortNumber1() &&
                        tlink.getNeighborDomainID() == link.getSwitch2().getDomainId() &&
                            tlink.getRemotePort() == link.getPortNumber2())
                    return true;
            }
            else if (tlink.getDomainId() == link.getSwitch2().getDomainId()) {
                if (tlink.getLocalPort() == link.getPortNumber2() &&
                        tlink.getNeighborDomainID() == link.getSwitch1().getDomainId() &&
                            tlink.getRemotePort() == link.getPortNumber1())
                    return true;
                
            }
        }
        return false;
    }
    
}
