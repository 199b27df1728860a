package com.rennemex.qms.hba;

import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.Vector;

/** 
 * The Adapter class contains information and provides access to 
 * an Adapter in the HBA CF.
 */
public abstract class Adapter implements StatusElement, Serializable {
	
	/**
	 * Fixed so that serialized Adapter objects stay compatible across builds.
	 */
	static final long serialVersionUID = 1148094938962700100L;

	// Maximum number of retries possible
	public static final int MAX_RETRY_COUNT   				= 30;
	
	// Maximum Sleep value for retries
	public static final int MAX_SLEEP_VALUE 				= 100;
	
	/* Driver States */
	public static final int INDICATOR_GOOD							= 0x0000;
	/**
	 * Each indicator is a distinct bit, so several can be set in one status word; INDICATOR_GOOD
	 * is the value with no bits set.
	 */
	public static final int INDICATOR_SCSI_BUS_RESET				= 0x0001;
	public static final int INDICATOR_SYSTEM_ERROR					= 0x0002;
	public static final int INDICATOR_REQUEST_TRANSFER_ERROR		= 0x0004;
	public static final int INDICATOR_RESPONSE_TRANSFER_ERROR		= 0x0008;
	public static final int INDICATOR_REQUEST_QUEUE_WAKEUP			= 0x0010;
	public static final int INDICATOR_TIMEOUT_RESET					= 0x0020;
	public static final int INDICATOR_DATA_OVERRUN_BUS_HANG			= 0x0040;
	public static final int INDICATOR_DATA_OVERRUN_BUS_RESET		= 0x0080;
	public static final int INDICATOR_GENERATED_SCSI_RESET			= 0x0100;
	public static final int INDICATOR_CHIP_RESET_DETECTED			= 0x0200;
	public static final int INDICATOR_ADAPTER_KAPUT					= 0x0400;
	public static final int INDICATOR_ADAPTER_OFFLINE				= 0x0800;
	
	/* Some possible error flag values */
	public static final int ERROR_FLAG_LOOP_DOWN					= 0x0001;
	public static final int ERROR_FLAG_SYSTEM_ERROR				    = 0x0002;
	public static final int ERROR_FLAG_LIP_OCCURRED					= 0x0004;
	public static final int ERROR_FLAG_LOOP_UP						= 0x0008;
	public static final int ERROR_FLAG_PORT_UPDATE					= 0x0010;

	/* Possible values for the adapter extended status */
	public static final int LOOP_CURRENTLY_UP						= 0x8000;	
	public static final int ADAPTER_DISABLED						= 0x4000;
	public static final int ALT_WWN_ACTIVE							= 0x2000;
	public static final int SEND_LOOP_DOWN_UPDATE                   = 0x1000;
	
	int m_iHandle = 0;						// HANDLE to associate API call with
	int m_iPortNumber = 0;          		// Port number for multi function cards
	int m_iAdapterNumber = 0;              	// Adapter Number associated to this device
	int m_iInterruptLevel = 0;             	// Interrupt level associated to this device
	int	m_iBusCount = 0;             		// Number of busses (across all adapter multiport devices - for SCSI only)
	int	m_iDeviceCount = 0;             	// Number of devices per bus
	int m_Target[] = { 0, 0 };             	// SCSI ID assigned to Driver.
	
	String m_HardwareType = null;	// Adapter hardware type
	
	String m_SerialNumber = null;   		// Adapter serial number
	
	String m_FirmwareVersion = null;		// HBA Firmware Version
	String m_BIOSVersion = null;			// HBA BIOS Version
	String m_DeviceDriverVersion = null;	// HBA Device Driver Version
	
	Vector m_deviceList = null;					// This is a collection of Devices found on the Adapter	
	
	/**
	 * 2 is the status that setStatus treats as raising no alarm, so a new adapter starts with no
	 * alarm.
	 */
	int m_iStatus = 2;			// The current Status of this Adapter

	// Bus mode bits
	public static final int BUS_MODE_SE_BIT  = 0x0004;
    public static final int BUS_MODE_HVD_BIT = 0x0008;
    public static final int BUS_MODE_LVD_BIT = 0x0010;

	/**
	 * Set by setStatus for any status other than 2, and cleared only by acknowledgeAlarms.
	 */
	private boolean m_HasNewAlarms = false;
	
	private int m_pathCountAvail = 0;
	private int m_pathCountUsed  = 0;
	
	protected int m_iSubSystemDeviceID = 0;
	protected int m_iSubSystemVendorID = 0;
	
	protected boolean m_bInit = false;

	/**
	 * Primary Constructor.
	 * @param iHandle   = HANDLE associated to the adapter
	 * @param iBusCount = Number of busses (across all multiport devices)
	 * @param SCSIID    = SCSI IDs of both busses (bus 0 in the low byte)
	 */
	public Adapter(int iHandle, int iAdapterNumber, int iPortNumber,
			int iInterruptLevel, int iBusCount, int iDeviceCount, int SCSIID,
			String HardwareType, String SerialNumber,
			String FirmwareVersion, String BIOSVersion,
			String DeviceDriverVersion) {
		Trace.traceAt(600, "In Adapter");

		// Do some basic setup of items
		m_iHandle = iHandle;
		m_iAdapterNumber = iAdapterNumber;
		m_iPortNumber = iPortNumber;
		m_iInterruptLevel = iInterruptLevel;
		m_iBusCount = iBusCount;
		m_iDeviceCount = iDeviceCount;
		// SCSIID packs bus 0 in the low byte and bus 1 above it. For example, 0x0807 gives
		// m_Target[0] = 7 and m_Target[1] = 8.
		m_Target[0] = SCSIID & 0xFF;
		m_Target[1] = SCSIID >> 8;
		// All five strings must be non-null, because trim on null throws NullPointerException.
		m_HardwareType = HardwareType.trim();
		m_SerialNumber = SerialNumber.trim();
		m_FirmwareVersion = FirmwareVersion.trim();
		m_BIOSVersion = BIOSVersion.trim();
		m_DeviceDriverVersion = DeviceDriverVersion.trim();

		m_deviceList = new Vector();

		Trace.traceAt(600, "out Adapter Created");
	}

	/**
	 * Return whether this adapter has been initialized.
	 */
	public boolean isReady() {
		return m_bInit;
	}
	
	/**
	 * Return the status of this adapter.
	 */
	public int getStatus() {
		return m_iStatus;
	}

	/**
	 * Finalize method.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(600, "in Adapter.finalize()");
		
		// Empties the list before dropping the reference, so holders of the list from
		// getRealDeviceList see it empty.
		m_deviceList.removeAllElements();
		m_Target = null;
		m_HardwareType = null;
		m_SerialNumber = null;
		m_FirmwareVersion = null;
		m_BIOSVersion = null;
		m_DeviceDriverVersion = null;
		m_deviceList = null;
		
		super.finalize();
		
		Trace.traceAt(600, "out Adapter.finalize()");
	}

	/**
	 * Set the status of this adapter.
	 */
	public void setStatus(int iNewStatus) {
		
		// Any status other than 2 raises a new alarm
		if (iNewStatus != 2)
			m_HasNewAlarms = true;
		
		m_iStatus = iNewStatus;
	}

	/**
	 * Returns the Device List contained in this Adapter.
	 */
	public Device[] getDeviceList() {
		// Returns a snapshot array; later adds or removes on this adapter do not change it.
		Device[] devices = new Device[m_deviceList.size()];
		m_deviceList.copyInto(devices);
		
		return devices;
	}

	/**
	 * Returns the Device List contained in this Adapter.
	 */
	public Vector getRealDeviceList() {
		// Returns the live Vector, so changes made through it change this adapter's device list
		// directly.
		return m_deviceList;
	}

	/**
	 * Adds a Device to this Adapter.
	 */
	public void addDevice(Device device) {
		m_deviceList.add(device);
		// Sets the back reference so the device knows which adapter owns it.
		device.setAdapter(this);
	}

	/**
	 * Remove a Device from this Adapter.
	 */
	public boolean removeDevice(Device device) {
		return m_deviceList.remove(device);
	}

	/**
	 * Return the Handle for this Adapter.
	 */
	public int getHandle() {
		return m_iHandle;
	}

	/**
	 * Return the Adapter Number for this Adapter.
	 */
	public int getAdapterNumber() {
		return m_iAdapterNumber;
	}

	/**
	 * Return the Port Number for this Adapter.
	 */
	public int getPortNumber() {
		return m_iPortNumber;
	}

	/**
	 * Return the number of busses per adapter.
	 */
	public int getBusCount() {
		return m_iBusCount;
	}

	/**
	 * Return the number of devices per bus.
	 */
	public int getDeviceCount() {
		return m_iDeviceCount;
	}

	/**
	 * Counts devices whose loop ID is not 255; a loop ID of 255 is treated as not connected.
	 */
	public int getConnectedDeviceCount() {
		int iCount = 0;
		Device device = null;

		int iSize = m_deviceList.size();
		for (int i = 0; i < iSize; i++) {
			device = (Device) m_deviceList.elementAt(i);
			if (device.getLoopId() != 255) {
				iCount++;
			}
		}
		return iCount;
	}

	/**
	 * Returns the Interrupt Level for this Adapter.
	 */
	public int getInterruptLevel() {
		return m_iInterruptLevel;
	}

	/**
	 * Returns the Hardware Type of the Adapter.
	 */
	public String getHardwareType() {
		return m_HardwareType;
	}

	/**
	 * Returns the Serial Number of the Adapter.
	 */
	public String getSerialNumber() {
		return m_SerialNumber;
	}

	/**
	 * Returns the Firmware Version of the Adapter.
	 */
	public String getFirmwareVersion() {
		return m_FirmwareVersion;
	}

	/**
	 * Returns the BIOS Version of the Adapter.
	 */
	public String getBIOSVersion() {
		return m_BIOSVersion;
	}

	/**
	 * Returns the Device Driver Version of the Adapter.
	 */
	public String getDeviceDriverVersion() {
		return m_DeviceDriverVersion;
	}

	/**
	 * Returns the SCSI ID of the Adapter.
	 */
	public int getID( int iBus ) {
		// iBus must be 0 or 1, since m_Target has two entries; any other value throws
		// ArrayIndexOutOfBoundsException.
		return  m_Target[iBus];
	}
	
	/** 
	 * This function returns the Available Path Count for the currently hosted Targets.
	 */
	public int getAvailablePathCount( ) {
		return m_pathCountAvail;
	}
	
	/** 
	 * This function sets the Available Path Count.
	 */
	public void setAvailablePathCount( int count ) {
		m_pathCountAvail = count;
	}
	
	/** 
	 * This function returns the Used Path Count for the currently hosted Targets.
	 */
	public int getUsedPathCount( ) {
		return m_pathCountUsed;
	}
	
	/** 
	 * This function sets the Used Path Count.
	 */
	public void setUsedPathCount( int count ) {
		m_pathCountUsed = count;
	}
	
	/** 
	 * This function converts a JAVA AdapterList class to an 
	 * RPC Adapter List class.
	 */
	public static AdapterList convertAdapterList(Vector adapterList) {
		
		AdapterList remoteAdapterList = new AdapterList();
		AdapterList tempAdapterList = null;
		AdapterEntry tempAdapterEntry = null;
	
		Adapter adapter = null;
		AdapterEntry adapterEntry = null;
		
		for (int i = 0; i < adapterList.size(); i++){
			
			adapter = (Adapter)adapterList.elementAt(i);
			
			adapterEntry = new AdapterEntry();
			
			adapterEntry.iHANDLE = adapter.getHandle();
			adapterEntry.iAdapterNumber = adapter.getAdapterNumber();
			adapterEntry.iBusCount = adapter.getBusCount();
			adapterEntry.InterruptLevel = adapter.getInterruptLevel();
			adapterEntry.iPortNumber = adapter.getPortNumber();
			// Each destination char array must already exist and be at least as long as the
			// string, otherwise arraycopy throws. Positions past the string length keep whatever
			// the entry already held.
			System.arraycopy(adapter.getBIOSVersion().toCharArray(), 0, adapterEntry.acBIOSVersion, 0,adapter.getBIOSVersion().toCharArray().length);
			System.arraycopy(adapter.getFirmwareVersion().toCharArray(), 0, adapterEntry.acFirmwareVersion, 0,adapter.getFirmwareVersion().toCharArray().length);
			System.arraycopy(adapter.getDeviceDriverVersion().toCharArray(), 0, adapterEntry.acDeviceDriverVersion, 0,adapter.getDeviceDriverVersion().toCharArray().length);
			System.arraycopy(adapter.getHardwareType().toCharArray(), 0, adapterEntry.acHardwareType, 0,adapter.getHardwareType().toCharArray().length);
			System.arraycopy(adapter.getSerialNumber().toCharArray(), 0, adapterEntry.acSerialnumber, 0,adapter.getSerialNumber().toCharArray().length);
			
			adapterEntry.next = null;
		
			Vector deviceList = adapter.getRealDeviceList();
			
			DeviceEntry tempDeviceEntry = null;
			DeviceEntry deviceEntry = null;
			Device device = null;
			
			for (int j = 0; j < deviceList.size(); j++){
				device = (Device)deviceList.elementAt(j);
				deviceEntry = new DeviceEntry();
				
				deviceEntry.iBus = device.getBus();		
				deviceEntry.iTarget = device.getTarget();	
				deviceEntry.iLun = device.getLun();		
				// Both fields are set again below; the new value depends on the 0xFF check.
				deviceEntry.cMultipathControl = device.getRawMultiPathControl();    
				deviceEntry.cNewMultipathControl = device.getRawMultiPathControl();    
				
				System.arraycopy(device.getProductId().toCharArray(), 0, deviceEntry.acProductId, 0,device.getProductId().toCharArray().length);
				System.arraycopy(device.getProductRevision().toCharArray(), 0, deviceEntry.acProductRevision, 0,device.getProductRevision().toCharArray().length);
				System.arraycopy(device.getVendorId().toCharArray(), 0, deviceEntry.acVendorId, 0,device.getVendorId().toCharArray().length);
				System.arraycopy(device.getRawNodeName(), 0, deviceEntry.acNodeName, 0,device.getRawNodeName().length);
				System.arraycopy(device.getRawPortName(), 0, deviceEntry.acPortName, 0,device.getRawPortName().length);
	
				deviceEntry.cMultipathControl = device.getRawMultiPathControl();
				
				// A new multipath control of 0xFF is taken as "no new value", so the current value
				// is sent in both fields.
				if( device.getRawNewMultiPathControl( ) == (char)0xFF ) {
					
					deviceEntry.cNewMultipathControl = device.getRawMultiPathControl();
				}
				else {
					
					deviceEntry.cNewMultipathControl = device.getRawNewMultiPathControl();
				}
				
				deviceEntry.next = null;
								
				// Every element of the LUN list must be a LUN, or the cast below throws
				// ClassCastException.
				Object [] luns = device.getLUNList();
				
				LUNEntry tempLUNEntry = null;
				LUNEntry lunEntry = null;
				LUN lun = null;
				
				for (int k = 0; k < luns.length; k++){
					
					lun = (LUN)luns[k];
					lunEntry = new LUNEntry();
					
					lunEntry.iLun = lun.getLun();
					System.arraycopy(lun.getProductId().toCharArray(), 0, lunEntry.acProductId, 0,lun.getProductId().toCharArray().length);
					System.arraycopy(lun.getProductRevision().toCharArray(), 0, lunEntry.acProductRevision, 0,lun.getProductRevision().toCharArray().length);
					System.arraycopy(lun.getVendorId().toCharArray(), 0, lunEntry.acVendorId, 0,lun.getVendorId().toCharArray().length);
					lunEntry.cMultipathControl = lun.getRawMultiPath();
					
					// Same 0xFF rule as for the device: no new value means the current one is
					// repeated.
					if( lun.getRawNewMultiPath() == (char)0xFF ) {
						
						lunEntry.cNewMultipathControl = lun.getRawMultiPath();
					}
					else {
						
						lunEntry.cNewMultipathControl = lun.getRawNewMultiPath();
					}

					lunEntry.next = null;
					
					tempLUNEntry = deviceEntry.LUNList;
					
					if (tempLUNEntry == null){
						
						deviceEntry.LUNList = lunEntry;
						
					} else {
						
						while (tempLUNEntry.next != null){
							
							tempLUNEntry = tempLUNEntry.next;
						}
						
						tempLUNEntry.next = lunEntry;
					}
				}
				
				// Appends at the tail so devices keep their order in the adapter's list.
				tempDeviceEntry = adapterEntry.DeviceList;
				
				if (tempDeviceEntry == null){
					
					adapterEntry.DeviceList = deviceEntry;

				} else {
					
					while (tempDeviceEntry.next != null){
						
						tempDeviceEntry = tempDeviceEntry.next;
					}
					
					tempDeviceEntry.next = deviceEntry;
				}
				
			}
			
			// Appends at the tail so adapters keep their input order; an empty input returns a
			// list whose value is null.
			tempAdapterEntry = remoteAdapterList.value;
			
			if (tempAdapterEntry == null){
				
				remoteAdapterList.value = adapterEntry;
				
			} else {
				
				while (tempAdapterEntry.next != null){
					
					tempAdapterEntry = tempAdapterEntry.next;
				}
				
				tempAdapterEntry.next = adapterEntry;
			}
		}
		
		return remoteAdapterList;
	}

	/**
	 * This function does a basic equality test between two adapters.
	 */
	public abstract boolean basicEquals(Adapter a);

	/**
	 * Checks to see if two adapters are equal
	 */
	public abstract boolean equals(Object adapter);
	
	// This function returns the sub-system device id associated with the adapter.
	public abstract int getSubSystemDeviceID( );
	
	/**
	 * This function returns the sub-system vendor id associated with the adapter.
	 */
	public abstract int getSubSystemVendorID( );
	
	/**
	 * This function is used to translate the status to contain info
	 * about the selected adapter model type.
	 */
	public abstract int translateStatus(int iStatusIn) ;
	
	/**
	 * This function is used to get a printable string of the 
	 * indicator status for the selected comm mod.
	 */
	public abstract String translateStatusString(int iStatus);

	/**
	 * Is the adapter a Fibre adapter.
	 */
	public abstract boolean isFibreAdapter();

	/**
	 * Is the adapter a SCSI adapter.
	 */
	public abstract boolean isSCSIAdapter();

	/** 
	 * This function returns the bus mode that is being used on the specified bus.
	 */
	public abstract int getBusMode( int iBus );

	public boolean newAlarmsExist( ) {
		
		return m_HasNewAlarms;
	}
	
	/**
	 * Clears the flag and resets status to 2. Status 2 does not raise an alarm, so the flag stays
	 * cleared afterwards.
	 */
	public void acknowledgeAlarms( ) {
		
		m_HasNewAlarms = false;
		
		setStatus( 2 );
	}
	
	public String getAdapterNameString( ) {
		// Adapter number and hardware type joined by a dash. For example, adapter 3 with type "X"
		// gives "3-X".
		return new StringBuffer(Integer.toString(getAdapterNumber())).append("-").append(getHardwareType()).toString();
	}
}
