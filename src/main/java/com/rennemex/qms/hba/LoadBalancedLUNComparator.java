package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.Comparator;

/**
 * Orders LoadBalancedLUN groups by device count, smallest first, then by the node name of each
 * representative LUN's device ignoring case, then by LUN number.
 */
public class LoadBalancedLUNComparator implements Comparator
{


public LoadBalancedLUNComparator()
{
    Trace.traceAt(600, "In LoadBalancedLUNComparator");
    Trace.traceAt(600, "Out LoadBalancedLUNComparator");
}

public int compare(Object o1, Object o2) 
{
    Trace.traceAt(900, "In LoadBalancedLUNComparator.compare()");

    int iCompare = 0;
    LoadBalancedLUN tmp1 = (LoadBalancedLUN)o1;
    LoadBalancedLUN tmp2 = (LoadBalancedLUN)o2;
    
    // Check counts
    iCompare = tmp1.getCount() - tmp2.getCount();
    
    // Check Node Names
    if (iCompare == 0) 
    {
	// Reached only when the counts are equal, and it needs each representative LUN to have a
	// device set.
	iCompare = tmp1.getLunObject().getDevice().getNodeName().compareToIgnoreCase(tmp2.getLunObject().getDevice().getNodeName());
    }
    
    // Check lun
    if (iCompare == 0)
    {
	// For example, LUN 2 against LUN 5 gives -3, so the lower number sorts first.
	iCompare = tmp1.getLun() - tmp2.getLun();
    }

    Trace.traceAt(900,"Out LoadBalancedLUNComparator.compare(), Returns:  " + iCompare + ".");

    return iCompare;
}


}
