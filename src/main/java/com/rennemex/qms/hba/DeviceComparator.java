/*
 * Orders Device objects by their formatted first port name, and a null first argument sorts after
 * the second.
 */
package com.rennemex.qms.hba;

import java.util.Comparator;

public class DeviceComparator implements Comparator {
    public int compare(Object obj1, Object obj2) {

	Device dev1 = (Device)obj1;
	Device dev2 = (Device)obj2;

	if (dev1 == null) {
	    return 1;
	}
	if (dev2 == null) {
	    return -1;
	}

	/* compare port names of the 2 devices */
	return dev1.getPortName().compareTo( dev2.getPortName() );
    }
}
