/*
 * Models one device seen through an adapter: bus, target, LUN and loop addresses, trimmed vendor
 * and product strings, raw port ID and 8-byte node and port names, and a vector of LUN objects.
 * Multipath state is kept as two masks: the applied control and a pending control, where 0xff
 * means nothing is pending. The visibility, hidden, unconfigured, failover and separated queries
 * read the pending mask when one exists and the applied mask otherwise. setNewMultiPathControl or
 * setSeparateTargetBit stage a change, applyNewMultiPathControl commits it and
 * cancelDeviceConfiguration drops it. Per-LUN masks follow the same stage, apply and cancel
 * pattern, and convertToDeviceEntry copies the device fields into an RPC DeviceEntry without its
 * LUNs.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.Vector;

public class Device implements StatusElement, Serializable
{
	static final long serialVersionUID = 1148094938962700200L;
	
	/**
	 * The three strings are trimmed here, so none may be null. The char arrays are stored by
	 * reference rather than copied, and the cNewMultipathControl argument does not set the pending
	 * mask, which always starts at 0xff.
	 */
	public Device(
		int iBus, int iTarget, int iLun, int iLoopId, int iType,
		String VendorIdString, String ProductIdString, String ProductRevisionString,
		char[] PortID, char[] NodeName, char[] PortName,
		char cMultipathControl, char cNewMultipathControl, short wFlags, short lDeviceFlags)
	{
		Trace.traceAt(600, "In Device");

		m_iBus = iBus;
		m_iTarget = iTarget;
		m_iLun = iLun;
		m_iLoopId = iLoopId;
		m_iType = iType;

		// strip leading and trailing spaces from strings
		m_VendorIdString = VendorIdString.trim();
		m_ProductIdString = ProductIdString.trim();
		m_ProductRevisionString = ProductRevisionString.trim();

		// The LUN list always starts empty; LUNs arrive later through addLUN.
		m_LUNList = new Vector();

		m_PortID = PortID;
		m_NodeName = NodeName;
		m_PortName = PortName;

		// Initializing the multipath Mask.
		m_cMultipathControl = (char) (cMultipathControl & 0xff);

		// No new multipath mask has been set yet.
		m_cNewMultipathControl = (char) 0xff;

		// The second port name stays null until setPortName is called with port 2.
		m_PortName2 = null;

		// This must run after both masks are assigned. With the pending mask at 0xff, isSeparated
		// reads bit 0x10 of the applied mask, so an applied mask of 0x10 makes the device
		// separable and 0x80 does not.
		m_Separable = isSeparated();

		// Set Device flags ...
		m_wFlags = wFlags;
		m_lDeviceFlags = lDeviceFlags;

		// Both trace messages call getNodeName and getPortName, which read eight elements each, so
		// the node and port name arrays need at least eight entries or construction fails.
		Trace.traceAt(700, "Device Level \n" +
					  "Initial MultiPath for Device \n" +
					  "WWUNN:  " + getNodeName() + ", \n" +
					  "WWUPN:  " + getPortName() + ", \n" +						
					  "MultiPath:  0x" + Integer.toHexString(m_cMultipathControl & 0xff) + ".");

		Trace.traceAt(700, "Device Level \n" +
					  "Initial new MultiPath for Device \n" +
					  "WWUNN:  " + getNodeName() + ", \n" +
					  "WWUPN:  " + getPortName() + ", \n" +
					  "New MultiPath:  0x" + Integer.toHexString(m_cNewMultipathControl & 0xff) + ".");
		Trace.traceAt(600, "Out Device Created");
	}

	/**
	 * Runs when the garbage collector reclaims the object. It empties the LUN vector and drops
	 * references before handing off to the superclass finalizer.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in Device.finalize()");
		
		m_LUNList.removeAllElements();
		m_LUNList = null;
		m_Adapter = null;
		m_VendorIdString = null;
		m_ProductIdString = null;
		m_ProductRevisionString = null;
		m_PortID = null;
		m_NodeName = null;
		m_PortName= null;
		m_PortName2 = null;

		super.finalize();
		
		Trace.traceAt(600, "out Device.finalize()");
	}

	// implement StatusElement interface

	public int getLastDataMiscompare()
	{
		return m_iLastDataMiscompare;
	}
	
	public void setLastDataMiscompare(int iLastDataMiscompare)
	{
		m_iLastDataMiscompare = iLastDataMiscompare;
	}

	public int getLastLinkFailure()
	{
		return m_iLastLinkFailure;
	}
	
	public void setLastLinkFailure(int iLastLinkFailure)
	{
		m_iLastLinkFailure = iLastLinkFailure;
	}

	public int getLastSyncLoss()
	{
		return m_iLastSyncLoss;
	}
	
	public void setLastSyncLoss(int iLastSyncLoss)
	{
		m_iLastSyncLoss = iLastSyncLoss;
	}
	
	public int getLastInvalidCRC()
	{
		return m_iLastInvalidCRC;
	}
	
	public void setLastInvalidCRC(int iLastInvalidCRC)
	{
		m_iLastInvalidCRC = iLastInvalidCRC;
	}

	public int getStatus()
	{
		return m_iStatus;
	}

	// implement StatusElement interface
	public boolean newAlarmsExist()
	{
		return false;
	}
	
	// implement StatusElement interface
	public void acknowledgeAlarms()
	{
	}
	
	/**
	 * Returns a snapshot array, so reordering or nulling its elements does not change the device's
	 * own LUN list.
	 */
	public Object[] getLUNList()
	{
		return m_LUNList.toArray();
	}

	/**
	 * A LUN reporting itself invalid is reset to its default path before it is stored, and its
	 * back-reference is pointed at this device.
	 */
	public void addLUN( LUN lun )
	{
		// Ensure proper setting of Multipath Mask status/control.
		if ( lun.isInvalid() )
		{
			lun.setPathToDefault();
		}

		// safety only - should be the same.
		lun.setDevice(this);
		
		// Duplicates are not checked, so adding the same LUN twice stores two entries and
		// getNumberLUN counts both.
		m_LUNList.add( lun );
	}

	public boolean removeLUN( LUN lun )
	{
		// Vector.remove drops only the first element equal to the argument and returns false when
		// there is none.
		return m_LUNList.remove( lun );
	}

	public Adapter getAdapter()
	{
		return m_Adapter;
	}

	public void setAdapter( Adapter adapter )
	{
		m_Adapter = adapter;
	}

	public int getBus()
	{
		return m_iBus;
	}

	public void setBus( int iBus )
	{
		m_iBus = iBus;
	}

	public int getNumberLUN()
	{
		return m_LUNList.size();
	}

	public int getTarget()
	{
		return m_iTarget;
	}

	public void setTarget( int iTarget )
	{
		m_iTarget = iTarget;
	}

	public int getLun()
	{
		return m_iLun;
	}

	/**
	 * Scans the list in order and returns the first LUN whose number matches, or null when no LUN
	 * has that number.
	 */
	public LUN getLunObject( int lun )
	{
		LUN lunObj = null;
		for(int i=0; i< m_LUNList.size(); ++i )
		{
			lunObj = (LUN)m_LUNList.elementAt(i);
			if( lunObj.getLun() == lun )
				return lunObj;
		}
		return null;
	}

	public int getLoopId()
	{
		return m_iLoopId;
	}

	public int getType()
	{
		return m_iType;
	}

	public String getProductId()
	{
		return m_ProductIdString;
	}

	public void setProductId(String productIdString)
	{
		m_ProductIdString = productIdString;
	}

	public String getVendorId()
	{
		return m_VendorIdString;
	}

	public void setVendorId(String vendorIdString)
	{
		m_VendorIdString = vendorIdString;
	}

	public String getProductRevision()
	{
		return m_ProductRevisionString;
	}

	public void setProductRevision(String productRevisionString)
	{
		m_ProductRevisionString = productRevisionString;
	}

	/**
	 * Each of the first three chars is masked to its low byte, written as hex, padded to two
	 * digits and uppercased. For example, chars 0x01, 0xA2 and 0x0F give "01-A2-0F", because
	 * toHexString(0x0F) yields "f" and padding turns it into "0f".
	 */
	public String getPortID()
	{
		String formattedString = null;
		String index0 = null;
		String index1 = null;
		String index2 = null;

		// converting the string to format into ab-cd-ef
		index0 = Integer.toHexString((m_PortID[0]&0xff));
		index1 = Integer.toHexString((m_PortID[1]&0xff));
		index2 = Integer.toHexString((m_PortID[2]&0xff));

		if (index0.length() == 1) 
			index0 = "0" + index0;

		if (index1.length() == 1) 
			index1 = "0" + index1;

		if (index2.length() == 1) 
			index2 = "0" + index2;

		formattedString = index0+"-"+index1+"-"+index2;
		formattedString = formattedString.toUpperCase();
		return formattedString;
	}

	/**
	 * Uses the same two-digit, dash-separated uppercase hex format as getPortID, but over eight
	 * bytes, so bytes 0x20 then seven zeros give "20-00-00-00-00-00-00-00".
	 */
	public String getNodeName()
	{
		String formattedString = null;		
		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		// converting the string to format into ab-cd-ef
		index0 = Integer.toHexString((m_NodeName[0]&0xff));
		index1 = Integer.toHexString((m_NodeName[1]&0xff));
		index2 = Integer.toHexString((m_NodeName[2]&0xff));
		index3 = Integer.toHexString((m_NodeName[3]&0xff));
		index4 = Integer.toHexString((m_NodeName[4]&0xff));
		index5 = Integer.toHexString((m_NodeName[5]&0xff));
		index6 = Integer.toHexString((m_NodeName[6]&0xff));
		index7 = Integer.toHexString((m_NodeName[7]&0xff));

		if (index0.length() == 1) 
			index0 = "0" + index0;

		if (index1.length() == 1) 
			index1 = "0" + index1;

		if (index2.length() == 1) 
			index2 = "0" + index2;

		if (index3.length() == 1) 
			index3 = "0" + index3;

		if (index4.length() == 1) 
			index4 = "0" + index4;

		if (index5.length() == 1) 
			index5 = "0" + index5;

		if (index6.length() == 1) 
			index6 = "0" + index6;

		if (index7.length() == 1) 
			index7 = "0" + index7;

		formattedString = index0+"-"+index1+"-"+index2+"-"+index3+"-"+index4+"-"+index5+"-"+index6+"-"+index7;
		formattedString = formattedString.toUpperCase();
		return formattedString;
	}

	/**
	 * Only port 2 can be stored. Any other port number just writes a trace line and leaves the
	 * device unchanged.
	 */
	public void setPortName(int port, char[] portName)
	{
		if (port == 2)
		{
			m_PortName2 = portName;
		}
		else
		{
			Trace.traceAt(100, "setPortName currently does not support setting port 1");
		}
	}

	public String getPortName()
	{
		return getPortName(1);
	}

	/**
	 * Port 1 formats m_PortName, and any other number is treated as port 2. A formatted string is
	 * built the same way as getNodeName.
	 */
	public String getPortName(int port)
	{
		String formattedString = null;
		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		if (port == 1)
		{
			// converting the string to format into ab-cd-ef
			index0 = Integer.toHexString((m_PortName[0]&0xff));
			index1 = Integer.toHexString((m_PortName[1]&0xff));
			index2 = Integer.toHexString((m_PortName[2]&0xff));
			index3 = Integer.toHexString((m_PortName[3]&0xff));
			index4 = Integer.toHexString((m_PortName[4]&0xff));
			index5 = Integer.toHexString((m_PortName[5]&0xff));
			index6 = Integer.toHexString((m_PortName[6]&0xff));
			index7 = Integer.toHexString((m_PortName[7]&0xff));
		}
		else
		{
			// The port 2 name may not have been set yet.
			if (m_PortName2 == null)
			{
				// Callers that ask for port 2 must handle null when setPortName has not supplied
				// that name.
				return null;
			}
			else
			{
				// converting the string to format into ab-cd-ef
				index0 = Integer.toHexString((m_PortName2[0]&0xff));
				index1 = Integer.toHexString((m_PortName2[1]&0xff));
				index2 = Integer.toHexString((m_PortName2[2]&0xff));
				index3 = Integer.toHexString((m_PortName2[3]&0xff));
				index4 = Integer.toHexString((m_PortName2[4]&0xff));
				index5 = Integer.toHexString((m_PortName2[5]&0xff));
				index6 = Integer.toHexString((m_PortName2[6]&0xff));
				index7 = Integer.toHexString((m_PortName2[7]&0xff));
			}
		}

		if (index0.length() == 1) 
			index0 = "0" + index0;

		if (index1.length() == 1) 
			index1 = "0" + index1;

		if (index2.length() == 1) 
			index2 = "0" + index2;

		if (index3.length() == 1) 
			index3 = "0" + index3;

		if (index4.length() == 1) 
			index4 = "0" + index4;

		if (index5.length() == 1) 
			index5 = "0" + index5;

		if (index6.length() == 1) 
			index6 = "0" + index6;

		if (index7.length() == 1) 
			index7 = "0" + index7;

		formattedString = index0+"-"+index1+"-"+index2+"-"+index3+"-"+index4+"-"+index5+"-"+index6+"-"+index7;
		formattedString = formattedString.toUpperCase();
		return formattedString;

	}
	
	public int getAvailablePathCount()
	{
		return m_pathCountAvail;
	}

	public void setAvailablePathCount(int count)
	{
		m_pathCountAvail = count;
	}

	public int getUsedPathCount()
	{
		return m_pathCountUsed;
	}

	public void setUsedPathCount(int count)
	{
		m_pathCountUsed = count;
	}

	/**
	 * The device counts as visible only when neither bit 0x40 (the bit isUnconfigured tests) nor
	 * bit 0x80 (the bit isHidden and isFailOver test) is set in the effective mask. For example,
	 * 0x10 is visible while 0x50 and 0x90 are not.
	 */
	public boolean isVisible()
	{
		//If there is no new path control, used the old multipath control flags
		if(!hasNewMultiPath())
		{
			if ((m_cMultipathControl & 0x40) != 0)
				return false;

			if ((m_cMultipathControl & 0x80) != 0)
				return false;
		}
		else
		{
			if ((m_cNewMultipathControl & 0x40) != 0)
				return false;

			if ((m_cNewMultipathControl & 0x80) != 0)
				return false;
		}

		return true;
	}

	/**
	 * Matches two devices by node name and first port name alone, ignoring case, so the same
	 * device with different inquiry strings or LUN counts still matches.
	 */
	public boolean basicEquals(Device device)
	{
		if( getNodeName().equalsIgnoreCase( device.getNodeName() ) &&
			getPortName().equalsIgnoreCase( device.getPortName() ) )
			return true;
		else
			return false;
	}

	/**
	 * Extends the basicEquals match with product, vendor and revision strings, the LUN count and
	 * the formatted port ID.
	 */
	public boolean equals(Object obj)
	{
		Device device = (Device)obj;
		if( getNodeName().equalsIgnoreCase( device.getNodeName() ) &&
			getPortName().equalsIgnoreCase( device.getPortName() ) &&
			getProductId().equalsIgnoreCase( device.getProductId() ) &&
			getVendorId().equalsIgnoreCase( device.getVendorId() ) &&
			getProductRevision().equalsIgnoreCase( device.getProductRevision() ) &&
			getNumberLUN() == device.getNumberLUN() && 
			getPortID().equalsIgnoreCase( device.getPortID() ) )
		{
			return true;
		}
		return false;
	}

	public boolean isUnconfigured()
	{
		if(!hasNewMultiPath())
		{
			if ((m_cMultipathControl & 0x40) != 0)
				return true;
			else
				return false;
		}
		else if ((m_cNewMultipathControl & 0x40) != 0)
			return true;
		else
			return false;
	}

	/**
	 * Stages 0x40 as the pending mask. setNewMultiPathControl carries over the separated bit 0x10,
	 * so a separated device ends up with 0x50.
	 */
	public void setUnconfigured() {
		 setNewMultiPathControl((char)0x40);
	}

	public boolean isHidden()
	{
		if (!hasNewMultiPath())
		{
			if ((m_cMultipathControl & 0x80) != 0)
				return true;
			else
				return false;
		}
		else
			if ((m_cNewMultipathControl & 0x80) != 0)
				return true;
			else
				return false;
	}

	/**
	 * Tests the formatted port ID, so only the first two bytes being zero matters, as in
	 * "00-00-EF".
	 */
	public boolean isLocalPort() {
		return getPortID().startsWith("00-00-");
	}

	/**
	 * Returns false both for a disabled LUN and for a LUN number this device does not hold.
	 */
	public boolean isLUNEnabled( int iLun) {
		boolean bEnabled = false;
		for (int i = 0; i < m_LUNList.size(); i++)
		{
			LUN lun = (LUN)m_LUNList.elementAt(i);
			if( lun.getLun() == iLun)
			{
				bEnabled = lun.isEnabled();
				break;
			}
		}
		return bEnabled;
	}

	/**
	 * Does nothing when no LUN has the given number.
	 */
	public void setLUNEnabled( int iLun, boolean bEnabled )
	{
		for (int i = 0; i < m_LUNList.size(); i++)
		{
			LUN lun = (LUN)m_LUNList.elementAt(i);
			if( lun.getLun() == iLun)
			{
				lun.setEnabled(bEnabled);
				break;
			}
		}
	}

	public char getRawMultiPathControl()
	{
		return m_cMultipathControl;
	}
	
	public char getRawNewMultiPathControl()
	{
		return m_cNewMultipathControl;
	}
	
	/**
	 * Each LUN with a pending value other than 0xff counts as changed. The loop keeps going after
	 * a match, but the result is the same.
	 */
	public boolean isLUNMaskChanged()
	{
		boolean bChanged = false;
		for (int i = 0; i < m_LUNList.size(); i++)
		{
			LUN lun = (LUN)m_LUNList.elementAt(i);
			if (lun.getRawNewMultiPath() != (char)0xff)
			{
				bChanged = true;
			}
		}
		return bChanged;
	}

	/**
	 * Copies every LUN's pending value into its applied control, including 0xff for LUNs with
	 * nothing staged. isLUNMaskChanged reports whether any LUN has a staged value.
	 */
	public void applyLUNMask()
	{
		for (int i = 0; i < m_LUNList.size(); i++)
		{
			LUN lun = (LUN)m_LUNList.elementAt(i);
			lun.setRawMultiPathControl(lun.getRawNewMultiPath());
		}
	}

	public void cancelDeviceConfiguration()
	{
		// Passing 0xff clears the pending mask: OR-ing in the saved 0x10 bit still gives 0xff, so
		// hasNewMultiPath becomes false.
		setNewMultiPathControl((char)0xff);
	}

	/**
	 * Resets only the pending value of each LUN to 0xff and leaves the applied values untouched.
	 */
	public void cancelLUNMask()
	{
		for (int i = 0; i < m_LUNList.size(); i++)
		{
			LUN lun = (LUN)m_LUNList.elementAt(i);
			lun.setRawNewMultiPathControl((char)0xff);
		}
		return;
	}

	/**
	 * 0xff is the sentinel for no staged change, so a real mask of 0xff cannot be staged.
	 */
	public boolean hasNewMultiPath()
	{
		if (m_cNewMultipathControl == (char)0xff)
				return false;
		else
			return true;
	}

	/**
	 * The separated bit 0x10 can only be added here, never cleared. For example, with applied mask
	 * 0x10 and nothing pending, passing 0x40 stores 0x50. setSeparateTargetBit is the way to clear
	 * that bit.
	 */
	public void setNewMultiPathControl(char newMultiPathControl)
	{
		// Keep the current Separated Device bit, taken from the new control if set, else the existing one.
		char flag;
		if (m_cNewMultipathControl == (char)0xff)
		{
			// Save existing Separate Devices setting.
			flag = (char)(m_cMultipathControl & 0x10);
		}
		else
		{
			// Save existing Separate Devices setting.
			flag = (char)(m_cNewMultipathControl & 0x10);
		}
		// Masking keeps only the low byte of the argument before the saved bit is OR-ed in.
		m_cNewMultipathControl	= (char) (newMultiPathControl & 0xff);
		m_cNewMultipathControl 	|= flag;	// Apply saved Separated Device setting

		Trace.traceAt(700, "Device Level \n" +
					  "Set New MultiPath for Device \n" +
					  "WWUNN:  " + getNodeName() + ", \n" +
					  "WWUPN:  " + getPortName() + ", \n" +						
					  "New MultiPath:  0x" + Integer.toHexString(m_cNewMultipathControl & 0xff) + ".");
	}

	/**
	 * A pending mask equal to the applied one counts as unchanged.
	 */
	public boolean isMultiPathChanged()
	{
		if (m_cNewMultipathControl != (char)0xff)
		{
			if(m_cMultipathControl!=m_cNewMultipathControl)
			{
				return true;
			}
			else 
				return false;
		}
		else 
			return false;
	}

	/*
	 * returns true if primary to failover or vice versa switch requested.
	 */
	public boolean isPRRPChange()
	{
		// Only the exact transitions 0x00 to 0x80 and 0x80 to 0x00 qualify. Any extra bit breaks
		// the match, so 0x10 to 0x90 returns false.
		boolean bPRRPChange = false;
		
		// Check if the control changed from primary to non-primary or vice versa.
		if(isMultiPathChanged())
		{
			if((m_cMultipathControl == (char)0x00 && m_cNewMultipathControl == (char)0x80) ||
			 (m_cMultipathControl == (char)0x80 && m_cNewMultipathControl == (char)0x00))
			{
				bPRRPChange = true;
			}
		}
		return bPRRPChange;
	}

	/**
	 * Commits the pending mask and resets it to 0xff only when it differs from the applied one. A
	 * pending mask equal to the applied mask stays pending, so hasNewMultiPath remains true.
	 */
	public void applyNewMultiPathControl()
	{
		if(isMultiPathChanged())
		{
			m_cMultipathControl = (char) (m_cNewMultipathControl & 0xff);
			m_cNewMultipathControl = (char) 0xff;
		}
	}

	public boolean isActive()
	{
		// DEV_PRESENT_FLAG is 1, so the masked value is either 0 or 1 and comparing with 1 tests
		// the present bit.
		if ((m_lDeviceFlags & DEV_PRESENT_FLAG) == 1)
			return true;
		else
			return false;
	}

	/**
	 * This method checks if it's a primary device or not.
	 * @return boolean
	 */
	public boolean isPrimary()
	{
		// Uses the same test as isVisible: a device with neither 0x40 nor 0x80 in the effective
		// mask is primary.
		if(!hasNewMultiPath())
		{
			if ((m_cMultipathControl & 0x40) != 0)
				return false;

			if ((m_cMultipathControl & 0x80) != 0)
				return false;
		}
		else
		{
			if ((m_cNewMultipathControl & 0x40) != 0)
				return false;

			if ((m_cNewMultipathControl & 0x80) != 0)
				return false;
		}

		return true;
	}
	/**
	 * This method checks if it's a fail over device or not.
	 * @return boolean
	 */
	public boolean isFailOver()
	{
		//If there is no new path control, used the old multipath control flags
		if(!hasNewMultiPath())
		{
			if ((m_cMultipathControl & 0x80) != 0)
				return true;
			else
				return false;
		}
		else
		{
			if ((m_cNewMultipathControl & 0x80) != 0)
				return true;
			else
				return false;
		}
	}

	// boolean flag to tell whether device is separable or not
	// flag is set in the device constructor
	private boolean m_Separable = false;

	/**
	 * This flag is independent of the masks. The constructor sets it once from isSeparated, and
	 * later mask changes do not update it, so it can disagree with isSeparated.
	 */
	public void setSeparable(boolean flag)
	{
		m_Separable = flag;
	}

	public boolean isSeparable()
	{
		return m_Separable;
	}

	// Returns true if the separate target bit is set in the effective multipath mask.
	public boolean isSeparated()
	{
		//If there is no new path control, used the old multipath control flags
		if(!hasNewMultiPath())
		{
			// Bit 0x10 is the separate-target bit, and the same bit is preserved by
			// setNewMultiPathControl and toggled by setSeparateTargetBit.
			if ((m_cMultipathControl & 0x10) != 0)
				return true;
			else
				return false;
		}
		else
		{
			if ((m_cNewMultipathControl & 0x10) != 0)
				return true;
			else
				return false;
		}
	}

	/**
	 * This method sets or clears the separate target bit in the new multipath control of the device.
	 * @param flag true to set the bit, false to clear it
	 */
	public void setSeparateTargetBit(boolean flag)
	{
		// When this function is called for the first time, new multipath control will be 0xff
		// So copy the original multipath control to the new one.
		if (m_cNewMultipathControl == (char) 0xff)
			m_cNewMultipathControl = m_cMultipathControl;

		// Because the applied mask is copied first, the other bits survive. For example, applied
		// 0x80 with flag true gives pending 0x90, and applied 0x90 with flag false gives pending
		// 0x80.
		if (flag)
			m_cNewMultipathControl |= 0x10;
		else
			m_cNewMultipathControl &= ~0x10;
	}

/**
 * Returns the internal array itself, so writing to it changes what getNodeName reports.
 * getRawPortName behaves the same way.
 */
public char[] getRawNodeName() {
	return m_NodeName;
}

public char[] getRawPortName() {
	return m_PortName;
}

// this implementation of convertToDeviceEntry DOESN'T copy the LUNList pointer
public DeviceEntry convertToDeviceEntry()
{
	// The name and port arrays are shared with the new entry rather than copied.
	DeviceEntry newDeviceEntry = new DeviceEntry();

	newDeviceEntry.iType = m_iType;
	newDeviceEntry.iBus = m_iBus;
	newDeviceEntry.iTarget = m_iTarget;
	newDeviceEntry.iLun = m_iLun;
	newDeviceEntry.iLoopId = m_iLoopId;
	// The LUN count and base LUN number are written as zero to match the null LUNList.
	newDeviceEntry.iNumberLUNs = 0;
	newDeviceEntry.wFlags = m_wFlags;
	newDeviceEntry.cMultipathControl = m_cMultipathControl;
	newDeviceEntry.cNewMultipathControl = m_cNewMultipathControl;
	newDeviceEntry.wBaseLunNumber = 0;
	newDeviceEntry.lDeviceFlags = m_lDeviceFlags;
	newDeviceEntry.acPortId = m_PortID;
	newDeviceEntry.acNodeName = m_NodeName;
	newDeviceEntry.acPortName = m_PortName;
	newDeviceEntry.LUNList = null;
	newDeviceEntry.next = null;

	return newDeviceEntry;
}

/**
 * Set only through setAdapter, and null until then.
 */
private Adapter m_Adapter;

/**
 * The path counts are only stored and returned; nothing in this class derives them.
 */
private int m_pathCountAvail = 0;
private int m_pathCountUsed = 0;

int	m_iBus = 0;

int	m_iTarget = 0;
int	m_iLun = 0;
int	m_iLoopId = 0;
int	m_iType = 0;		

private int	m_iLastDataMiscompare = 0;
private int	m_iLastLinkFailure = 0;
private int	m_iLastSyncLoss = 0;
private int	m_iLastInvalidCRC = 0;

String  m_VendorIdString = null;
String  m_ProductIdString = null;
String  m_ProductRevisionString = null;

char m_PortID[] = null;
char m_NodeName[] = null;
char m_PortName[] = null;
char m_PortName2[] = null;
Vector m_LUNList = null;

/**
 * The status starts at 2 and is only read back by getStatus.
 */
int m_iStatus = 2;
char m_cMultipathControl = 0;
/**
 * The pending mask starts at the 0xff no-change sentinel, and applyNewMultiPathControl and
 * cancelDeviceConfiguration return it there.
 */
char m_cNewMultipathControl = 0xff;

public static final short SAFTE_DEVICE_TYPE = 3;
public static final short TAPE_DEVICE_TYPE = 17;
public static final short CDROM_DEVICE_TYPE = 5;

/**
 * These values are tested against m_lDeviceFlags, as isActive does with DEV_PRESENT_FLAG.
 */
public static final short DEV_PRESENT_FLAG = 1;
public static final short DEV_PUBLIC_DEVICE_FLAG = 2;

public static final short NEW_DEVICE_FLAG = 1;
public static final short KNOWN_DEVICE_FLAG = 2;
public static final short PUBLIC_DEVICE_FLAG = 4;
public static final short EXISTING_DEVICE_FLAG = 8;
public static final short PORT_HAS_LUN_MASK_FLAG = 0x10;
public static final short PORT_SAVE_LUN_MASK_FLAG = 0x20;
public static final short HAS_NEW_LUN_MASK_FLAG = 0x40;
public static final short DEVICE_MARK_DELETED_FLAG = 0x80;

/**
 * m_wFlags is only stored from the constructor and passed on by convertToDeviceEntry.
 */
short m_wFlags = 0;
short m_lDeviceFlags = 0;
}
