package com.rennemex.device.fcfabric;

import java.util.Vector;

/**
 * EPortEntryList holds a list of EPortEntry s.
 **/
public class EPortEntryList extends Vector {

    /**
     * Throws ClassCastException if a non-EPortEntry was added through the Vector methods, and an
     * index exception when out of range.
     */
    public EPortEntry getEntry(int entryIndex ) {
        return (EPortEntry)this.get(entryIndex);
    }
}
