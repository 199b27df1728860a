package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.io.Serializable;

/**
 * Holds one logical unit's identity and two multipath control bytes: the value read from the
 * driver and a pending new value. A pending value of 0xFF means nothing is pending.
 */
public class LUN implements Serializable
{

static final long serialVersionUID = 1148094938962700300L;

// Invalid Disk Number
public static final int INVALID_DISK_NUMBER = -1;

int m_iLun = 0;
int m_iCurrentPath = 0;
int m_iType = 0;
String m_VendorIdString = null;
String m_ProductIdString = null;
String m_ProductRevisionString = null;
Device m_Device = null;

// Original Multipath value constructed from driver.
char m_cMultipathControl = 0;
/**
 * 0xFF is the "nothing pending" marker, so a real pending value of 0xFF cannot be stored.
 */
char m_cNewMultipathControl = '\u00FF';

/**
 * Keeps this placeholder when every wwuln byte is zero or the array is empty.
 */
private String m_WWUniqueLUNName = HBAConstants.getString("n_a");

// Size and Disk number of this LUN
private int m_Size = 0;
private int m_DiskNumber = 0;
private int m_RaidLevel = 0;


public LUN(int iLun, int iType, String VendorIdString,
	   String ProductIdString, String ProductRevisionString,
	   char cMultipathControl,
	   char cNewMultipathControl,
	   int iCurrentPath,
	   char[] wwuln,
	   int size, int diskNumber, int raidLevel)
{
    Trace.traceAt(600, "In LUN");
    m_iLun = iLun;
    m_iType = iType;
    // The three id strings and wwuln must not be null, since they are dereferenced here and below.
    m_VendorIdString = VendorIdString.trim();
    m_ProductIdString = ProductIdString.trim();
    m_ProductRevisionString = ProductRevisionString.trim();
    // Only the low byte is kept so the value fits the 8-bit masks used below. For example, 0x1A5
    // becomes 0xA5.
    m_cMultipathControl = (char)(cMultipathControl & 0x00FF);
    m_cNewMultipathControl = '\u00FF'; // force this to be a negative entry
    m_iCurrentPath = iCurrentPath;
    m_Size = size;
    m_DiskNumber = diskNumber;
    m_RaidLevel = raidLevel;

    boolean validWWULN = true;

    // Only set WWULN String if it has valid values.
    int count = 0;
    // Counts zero bytes; the name is built only if at least one byte is nonzero.
    for (int i=0; i < wwuln.length; i++) 
    {
	if (wwuln[i] == 0) {
	    count++;
	}
    }
    if (count < wwuln.length) 
    {
	StringBuffer buffer = new StringBuffer();
	for (int i=0; i < wwuln.length; i++) 
	{
	    // Each element contributes only its low byte, padded to two upper-case hex digits. For
	    // example, {0x5, 0xAB} gives "05-AB".
	    String chunk = Integer.toHexString(wwuln[i] & 0xFF);
	    if ( chunk.length() < 2) {
		buffer.append("0");
	    }
	    buffer.append(chunk);
	    if (i < wwuln.length -1) {
		buffer.append("-");
	    }
	}
	m_WWUniqueLUNName = buffer.toString().toUpperCase();
    }

    Trace.traceAt(700, "LUN Level Initial \nMultiPath for LUN:  " + m_iLun + ", \nMultiPath:  0x" + Integer.toHexString(m_cMultipathControl & 0xFF) + ".");
    Trace.traceAt(700, "LUN Level Initial \nnew MultiPath for LUN:  " + m_iLun + ", \nNew MultiPath:  0x" + Integer.toHexString(m_cNewMultipathControl & 0xFF) + ".");

    Trace.traceAt(600, "Out LUN Created");
}

// compare LUNs using lun and WorldWide persistent unique LUN 
public boolean basicEquals(LUN lun) 
{
    if (this.getLun() ==  lun.getLun() &&
	this.getWorldWideUniqueLUNName().equalsIgnoreCase(
	lun.getWorldWideUniqueLUNName())) 
    {
	return true;
    }
    return false;
}

/**
 * obj must be a LUN or the cast throws.
 */
public boolean equals(Object obj) 
{
    LUN lun = (LUN) obj;
    if (this.getLun() ==  lun.getLun() &&
	this.getWorldWideUniqueLUNName().equalsIgnoreCase(
	lun.getWorldWideUniqueLUNName()) &&
	this.getProductId().equalsIgnoreCase(
	lun.getProductId()) &&
	this.getVendorId().equalsIgnoreCase(
	lun.getVendorId()) &&
	this.getProductRevision().equalsIgnoreCase(
	lun.getProductRevision()) &&
	this.getSize() == lun.getSize()) 
    {
	return true;
    }
    return false;
}


protected void finalize() throws Throwable 
{
    Trace.traceAt(600, "in LUN.finalize()");

    m_VendorIdString = null;
    m_ProductIdString = null;
    m_ProductRevisionString = null;
    m_Device = null;
    m_WWUniqueLUNName = null;
    super.finalize();

    Trace.traceAt(600, "out LUN.finalize()");
}


/**
 *  check if this lun has the current path (active I/O) on this lun.
 */
public boolean hasCurrentPath() 
{
    // Any nonzero path value counts as current.
    if (m_iCurrentPath == 0) 
    {
	return false;
    }
    return true;
}

/**
 * set Current Path on this LUN.
 */
public void setCurrrentPath(int iCurrentPath) 
{
    m_iCurrentPath = iCurrentPath;
}

/**
 * get Raw Multipath value, this is directly from driver. 
 */
public char getRawMultiPath() 
{
    return m_cMultipathControl;
}

/**
 * get Raw new Multipath value, this is cached new multipath value  
 */
public char getRawNewMultiPath() 
{
    return m_cNewMultipathControl;
}

/**
 * get latest multipath value
 */
public char getLatestMultiPath() 
{
    // The pending value is returned only when it is not 0xFF and differs from the raw value.
    if (isMultiPathChanged()) 
    {
	return m_cNewMultipathControl;
    } 
    else 
    {
	return m_cMultipathControl;
    }
}

public String getWorldWideUniqueLUNName() 
{
    return m_WWUniqueLUNName;
}

/**
 * Unlike basicEquals, this comparison is case-sensitive.
 */
public boolean hasMatchingWWULN(LUN lun) 
{
    String otherWWULN = lun.getWorldWideUniqueLUNName();
    String thisWWULN = this.getWorldWideUniqueLUNName();

    return thisWWULN.equals(otherWWULN);
}


/**
 * check if the new Multipath has been set or not 
 */
public boolean hasNewMultiPath() 
{
    // Unlike isMultiPathChanged, a pending value equal to the raw value still counts as set.
    if (m_cNewMultipathControl == (char)0xFF) 
    {
	return false;
    } 
    else 
    {
	return true;
    }
}

/**
 * check whether lun is enabled via primary path.
 */
public boolean isEnabled() 
{
    // Bit 0x80 is the enable bit. It is read from the pending value only when that value counts as
    // changed.
    char tempMask = 0x0080;

    if (isMultiPathChanged()) 
    {
	if ((m_cNewMultipathControl & tempMask) > 0) 
	{
	    return true;
	} 
	else 
	{
	    return false;
	}
    } 
    else 
    {
	if ((m_cMultipathControl & tempMask) > 0) 
	{
	    return true;
	} 
	else 
	{
	    return false;
	}
    }
}

/**
 * check path configuration on the LUN is valid
 */
public boolean isInvalid() 
{
    // 0xE0 covers the enable, preferred and override bits. Any other bit set in the raw value
    // makes the LUN invalid, so 0xA1 is invalid and 0xA0 is valid. The pending value is not
    // checked.
    char tempMask = (char)(0xE0);
    
    // managed logical units do not use multipath controls,
    // they are never reported as invalid.

    if (isManaged()) 
    {
	return false;
    }
	
    if ((m_cMultipathControl & ~tempMask) > 0) 
    {
	return true;
    } 
    else 
    {
	return false;
    }
}

/**
 * check if device manages its own paths on this LUN
 */
public boolean isManaged() 
{
    return false;
}

/**
 * enable override (failover) on the multipath controls
 */
public void enableOverride(boolean enable) 
{
    // This changes the raw value and leaves the pending value alone, so isMultiPathChanged can
    // flip as a result.
    if (enable) 
    {
	// enable override on the primary path
	m_cMultipathControl = (char) (m_cMultipathControl | 32);
    } 
    else 
    {
	m_cMultipathControl = (char) (m_cMultipathControl &
				      (char)(~0x0020));
    }
}

/**
 * preferred path
 */
public boolean isPreferred() 
{
    // Bit 0x40 is the preferred bit.
    char tempMask = 0x0040;

    if (isMultiPathChanged()) 
    {
	if ((m_cNewMultipathControl & tempMask) > 0) 
	{
	    return true;
	} 
	else 
	{
	    return false;
	}
    } 
    else 
    {
	if ((m_cMultipathControl & tempMask) > 0) 
	{
	    return true;
	} 
	else 
	{
	    return false;
	}
	
    }
}

/**
 * check if the LUN looks unconfigured
 */
public boolean isUnConfigured() 
{
    // if device is unconfigured
    return m_Device.isUnconfigured();
}

/**
 * set or clear the enable bit on the new Multipath.
 */
public void setEnabled(boolean bEnabled)
{
    char tempMask = 0x0080;

    // The raw value is copied in first so the other bits come from it rather than from the 0xFF
    // marker.
    if (!isMultiPathChanged()) 
    {
	m_cNewMultipathControl = m_cMultipathControl;
    }

    if (bEnabled) 
    {
	m_cNewMultipathControl = (char)(m_cNewMultipathControl | tempMask);
    }
    else
    {
	m_cNewMultipathControl = (char)(m_cNewMultipathControl & (char)(~tempMask));
    }

    // m_Device must be set before any setter runs, because the trace dereferences it.
    Trace.traceAt(700, "LUN Level \nSet Enable for Device \nWWUNN:  " +
		  m_Device.getNodeName() + ", \nWWUPN:  " + m_Device.getPortName() +
		  ", \nLUN:  " + m_iLun + ", \nNew MultiPath:  0x" + Integer.toHexString(m_cNewMultipathControl & 0xFF) + ".");

}

public void cancelLunConfiguration()
{
    // Goes through the traced setter, so m_Device must be set here too.
    setRawNewMultiPathControl((char)0xFF);
}


/**
 * set Raw Multipath Control bits on Multipath. 
 */
public void setRawMultiPathControl(char multiPathControl)
{
    m_cMultipathControl = (char)(multiPathControl & 0x00FF);

    Trace.traceAt(700, "LUN Level \nSet Raw Multipath for Device \nWWUNN:  " +
		  m_Device.getNodeName() + ", \nWWUPN:  " + m_Device.getPortName() +
		  ", \nLUN:  " + m_iLun + ", \nMultiPath:  0x" + Integer.toHexString(m_cMultipathControl & 0xFF) + ".");

}

/**
 * set Raw New Multipath Control bits on new Multipath. 
 */
public void setRawNewMultiPathControl(char newMultiPathControl)
{
    m_cNewMultipathControl = (char)(newMultiPathControl & 0x00FF);

    Trace.traceAt(700, "LUN Level \nSet Raw New Multipath for Device \nWWUNN:  " +
		  m_Device.getNodeName() + ", \nWWUPN:  " + m_Device.getPortName() +
		  ", \nLUN:  " + m_iLun + ", \nNew MultiPath:  0x" + Integer.toHexString(m_cNewMultipathControl & 0xFF) + ".");
}


    

/**
 * set one of Multipath Control bit(s) on Multipath. 
 */
public void setMultiPathControl(char control, boolean enable)
{
    // control must contain at least one of 0x80, 0x40 or 0x20. Once that holds, any other bits in
    // it are applied as well, so 0x21 also sets 0x01.
    char validControl = 0xE0 ;

    if (isManaged()) 
    {
	return;
    }
    else if ((control & validControl) == 0)
    {
	Trace.traceAt(100, "setMutltiPathControl with invalid multipath control of " + control);
	return;
    }
    

    if (!isMultiPathChanged()) {
	m_cNewMultipathControl = '\u00FF';
    }

    if (enable) {
	m_cMultipathControl = (char)(m_cMultipathControl | control);
    }
    else
    {
	m_cMultipathControl = (char)(m_cMultipathControl & (char)(~control));
    }

    Trace.traceAt(700, "LUN Level \nSet MultiPath for Device \nWWUNN:  " +
		  m_Device.getNodeName() + ", \nWWUPN:  " + m_Device.getPortName() +
		  ", \nLUN:  " + m_iLun + ", \nMultiPath:  0x" + Integer.toHexString(m_cMultipathControl & 0xFF) + ".");

}


/**
 * set one of New Multipath Control bit(s) on new Multipath. 
 */
public void setNewMultiPathControl(char control, boolean enable) 
{

    char validControl = 0xE0 ;

    if (isManaged())
    {
	return;
    }
    else if ((control & validControl) == 0) {
	Trace.traceAt(100, "setNewMutltiPathControl with invalid multipath control of " + control);
	return;
    }
    
    
    // The raw value is copied in first so the bits not touched here keep their current state.
    if (!isMultiPathChanged()) {
	m_cNewMultipathControl = m_cMultipathControl;
    }

    if (enable) {
	m_cNewMultipathControl = (char)(m_cNewMultipathControl | control);
    }
    else
    {
	m_cNewMultipathControl = (char)(m_cNewMultipathControl & (char)(~control));
    }

    Trace.traceAt(700, "LUN Level \nSet new MultiPath for Device \nWWUNN:  " +
		  m_Device.getNodeName() + ", \nWWUPN:  " + m_Device.getPortName() +
		  ", \nLUN:  " + m_iLun + ", \nNew MultiPath:  0x" + Integer.toHexString(m_cNewMultipathControl & 0xFF) + ".");

}


/**
 * method to check if new multipath has been set or not 
 */
public boolean isMultiPathChanged() 
{

    // A pending value equal to the raw value also counts as unchanged.
    if (m_cNewMultipathControl == '\u00FF') 
    {
	return false;
    }

    if (m_cMultipathControl == m_cNewMultipathControl) 
    {
	return false;
    }

    return true;
}


/**
 * method clears itself and makes new multipath value current value.
 */
public void applyNewMultiPathControl() 
{
    // When nothing has changed, the pending value stays as it is and is not reset to 0xFF.
    if (isMultiPathChanged()) 
    {
	m_cMultipathControl = m_cNewMultipathControl;
	m_cNewMultipathControl = '\u00FF'; // force this to be a negative entry
    }

}


public int getLun() 
{
    return m_iLun;
}

public int getType() 
{
    return m_iType;
}

public String getProductId() 
{
    return m_ProductIdString;
}

public String getVendorId() 
{
    return m_VendorIdString;
}

public String getProductRevision() 
{
    return m_ProductRevisionString;
}

public Device getDevice() 
{
    return m_Device;
}

public void setDevice(Device device) 
{
    m_Device = device;
}

/**
 * set path to default, this clears the path 
 * configuration on the LUN.
 */
public void setPathToDefault() 
{
    // Only the raw value is cleared. A pending value survives and may now count as a change.
    m_cMultipathControl = 0;
}


/**
 * get size of the LUN.
 */
public int getSize() 
{
    return m_Size;
}

/**
 * get disk number associated with the LUN.
 */
public int getDiskNumber() 
{
    return m_DiskNumber;
}

/**
 * get RAID level of the LUN.
 */
public int getRaidLevel() 
{
    return m_RaidLevel;
}

}
