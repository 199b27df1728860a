/*
 * Orders Device objects by node name, then by port name when the node names tie, ignoring case in
 * both, and traces the entry to and exit from the constructor and each comparison.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.Comparator;

public class FibreWWUNComparator implements Comparator
{
    public FibreWWUNComparator()
    {
        Trace.traceAt(600, "In FibreWWUNComparator");
        Trace.traceAt(600, "Out FibreWWUNComparator");
    }

    /**
     * Both arguments must be Device instances or the casts throw ClassCastException. For example,
     * nodes "abc" and "ABC" compare equal, so the port names decide the order.
     */
    public int compare(Object o1, Object o2)
    {
        Trace.traceAt(900, "In FibreWWUNComparator.compare()");
        int iCompare = 0;
        // sort based on Node WW name
        iCompare = ((Device) o1).getNodeName().compareToIgnoreCase(((Device) o2).getNodeName());
        // sort based on port name
        if(iCompare == 0)
            iCompare = ((Device) o1).getPortName().compareToIgnoreCase(((Device) o2).getPortName());
        Trace.traceAt(900, "Out FibreWWUNComparator.compare(), Returns:  " + iCompare + ".");
        return iCompare;
    }
}
