/*
 * Groups the devices that expose one LUN number around a representative LUN, and checks whether
 * their multipath enable and preferred bits agree. addDevice adds a device not already held and
 * counts the given LUN's bits. isInvalid recounts both totals from each configured device's own
 * LUN object and then judges them. correctStat overwrites the totals using only the representative
 * LUN. The two counters are state shared by all three methods, and each one rewrites them.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.Vector;

public class LoadBalancedLUN
{
private LUN m_lun;
private Vector m_deviceList = null; 

private int preferenceCount = 0;
private int enabledCount = 0;


/**
 * Basic Properties
 ****/

public LoadBalancedLUN(LUN lun) 
{
    m_lun = lun;
    m_deviceList = new Vector();
}


private void updateStat(LUN lun)
{
    if (lun.isEnabled()) {
	enabledCount++;
    }

    if (lun.isPreferred()) {
	preferenceCount++;
    }
}


public void correctStat()
{
    if (m_lun.isEnabled() ) {
	enabledCount = getCount();
    }
    else {
	enabledCount = 0;
    }

    // The preferred count becomes exactly one whatever the representative LUN's preferred bit
    // says.
    preferenceCount = 1;
}

/**
 * Returns true if the preferred count is not exactly one (this check is skipped when checkMaskOnly
 * is set), or if some but not all paths are enabled. For example, 3 devices with 2 enabled fails,
 * while 0 enabled passes.
 */
public boolean isInvalid(boolean checkMaskOnly)
{
    if (getLunObject().isManaged()) {
	return false;
    }

    // listSize counts every entry, including the null and unconfigured ones that the loop skips.
    int listSize = m_deviceList.size();
    int curLun = m_lun.getLun();

    Device device = null;
    LUN lun = null;

    enabledCount = 0;
    preferenceCount= 0;
    
    for (int i=0; i<listSize; ++i)
    {
	device = (Device) m_deviceList.elementAt(i);
	if (device == null) {
	    continue;
	}
	if (!device.isUnconfigured()) 
	{
	    lun = device.getLunObject(curLun);
	    if (lun.isEnabled()) {
		++enabledCount;
	    }
	    if (lun.isPreferred()) {
		++preferenceCount;
	    }
	}
    }

    if ((preferenceCount != 1) &&  !checkMaskOnly)
    {
	Trace.warn("Invalid Lun Configuration due to invalid prefered path count, should have one");
	Trace.warn("The current prefered path count is:  " + preferenceCount +".");	
	return true;
    }

    if ((enabledCount > 0) && (enabledCount != listSize))
    {
	Trace.warn("Invalid Lun Configuration due to lun enabled count does no match path count");
	Trace.warn("The current lun enabled path count is:  " + enabledCount +".");	
	return true;
    }

    return false;
}

public LUN getLunObject()
{
    return m_lun;
}
public int getLun() 
{
    return m_lun.getLun();
}
public int getCount() 
{ 
    
    return m_deviceList.size(); 
}


public Device[] getDeviceList()
{
    Device[] devices = new Device[m_deviceList.size()];
    // Returns a new array, so changing the array leaves the list unchanged.
    m_deviceList.copyInto(devices);
    return devices;
}

public Vector getRealDeviceList()
{
    // Returns the live Vector, so changes to it alter what isInvalid and getCount see.
    return m_deviceList;
}


/**
 * Modify List Methods
 */


public void addDevice(Device device, LUN lun)
{
    Device tmpDevice =  null;
    boolean found = false;
    // Duplicates are matched by reference (==), not by equals.
    for (int i=0; i<m_deviceList.size(); i++) {
	tmpDevice = (Device)m_deviceList.elementAt(i);
	if (device == tmpDevice) {
	    found = true;
	    break;
	}
    }
    if (!found) {
	m_deviceList.add(device);
	updateStat(lun);
    }
}

public boolean removeDevice(Device device)
{
    // The counters are not adjusted here; they keep their old values until isInvalid or
    // correctStat runs again.
    return m_deviceList.remove(device);
}



}
