/*
 * SCSI-specific adapter: the constructor passes the shared details to the Adapter base and splits
 * one packed bus-mode value into two per-bus entries. Identity is judged by serial number in
 * basicEquals, or by serial number plus driver, BIOS and firmware versions in equals. Raw status
 * codes map to an integer rating and to a message.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

/**
 * This class implements SCSI specific adapter information.
 * <p>
 * Adapters are entities found in Hosts.</p>
 * @see Host
 */
public class SCSIAdapter extends Adapter
{
	static final long serialVersionUID = 1148094938962700120l;
	public SCSIAdapter(int iHandle, int iAdapterNumber, int iPortNumber,
					   int iInterruptLevel, int iBusCount, int iDeviceCount, int SCSIID,
					   int iBusMode, String HardwareType, String SerialNumber,
					   String FirmwareVersion, String BIOSVersion,
					   String DeviceDriverVersion)
	{
		super(iHandle, iAdapterNumber, iPortNumber, iInterruptLevel, iBusCount,
			  iDeviceCount, SCSIID, HardwareType, SerialNumber,
			  FirmwareVersion, BIOSVersion, DeviceDriverVersion);

        Trace.traceAt(600, "in SCSIAdapter");
		m_bInit = true;
		// The low byte is bus 0's mode. The shift keeps every higher bit, so 0x0203 gives bus 0 =
		// 3 and bus 1 = 2.
		m_BusMode[0] = iBusMode & 0x000000FF;
		m_BusMode[1] = iBusMode >> 8;
        Trace.traceAt(600, "out SCSIAdapter created");
	}

    /**
     * Releases the bus-mode array before running the base class cleanup.
     */
    protected void finalize()
        throws Throwable
	{
        Trace.traceAt(600, "in SCSIAdapter.finalize()");
        m_BusMode = null;
		super.finalize();
        Trace.traceAt(600, "out SCSIAdapter.finalize()");
	}
	/**
	 * Only bus 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public int getBusMode(int iBus)
	{
		return m_BusMode[iBus];
	}

	/**
	 * A fibre adapter never matches. Otherwise serials match if both are null, are the same
	 * reference, or are equal ignoring case.
	 */
	public boolean basicEquals(Adapter cml)
	{
		SCSIAdapter scsia = null;
		boolean bRet = true;

		if(bRet = (cml.isFibreAdapter() ? false : true))
		{
			scsia = (SCSIAdapter) cml;
			bRet = getSerialNumber() == scsia.getSerialNumber()
				   || (getSerialNumber() != null && getSerialNumber().equalsIgnoreCase(scsia.getSerialNumber()));
		}
		return bRet;
	}

	/**
	 * A non-SCSIAdapter object never matches. Otherwise all four strings must be equal, ignoring
	 * case.
	 */
	public boolean equals(Object obj)
	{
		SCSIAdapter scsia = null;
		boolean bRet = true;

		if(bRet = (obj instanceof SCSIAdapter))
		{
			scsia = (SCSIAdapter) obj;
			bRet = getSerialNumber().equalsIgnoreCase(scsia.getSerialNumber())
				   && getDeviceDriverVersion().equalsIgnoreCase(scsia.getDeviceDriverVersion())
				   && getBIOSVersion().equalsIgnoreCase(scsia.getBIOSVersion())
				   && getFirmwareVersion().equalsIgnoreCase(scsia.getFirmwareVersion());
		}

		return bRet;
	}

	public boolean isFibreAdapter()
	{
		return false;
	}

	public boolean isSCSIAdapter()
	{
		return true;
	}

	/**
	 * Returns 2 for 0; 1 for 1, 4 through 512 and 2048; 0 for 2 and 1024; 3 for anything else.
	 * These equal StatusElement's GOOD, WARN, BAD and UNKNOWN.
	 */
	public int translateStatus(int iStatus)
	{
		int iNewStatus = 2;

		switch(iStatus)
		{
			case 0:
				iNewStatus = 2;
				break;

			case 4:
				iNewStatus = 1;
				break;

			case 8:
				iNewStatus = 1;
				break;

			case 16:
				iNewStatus = 1;
				break;

			case 32:
				iNewStatus = 1;
				break;

			case 64:
				iNewStatus = 1;
				break;

			case 128:
				iNewStatus = 1;
				break;

			case 256:
				iNewStatus = 1;
				break;

			case 512:
				iNewStatus = 1;
				break;

			case 1024:
				iNewStatus = 0;
				break;

			case 2048:
				iNewStatus = 1;
				break;

			case 1:
				iNewStatus = 1;
				break;

			case 2:
				iNewStatus = 0;
				break;

			// Each case is a single value, so a combined code such as 5 (4 plus 1) lands here,
			// giving 3 and a warning.
			default:
				iNewStatus = 3;
				Trace.warn("Unknown Adapter Status!");
				break;
		}

		return iNewStatus;
	}

	/**
	 * Handles the same codes as translateStatus. An unlisted value gives the unknown message and
	 * logs the same warning.
	 */
	public String translateStatusString(int iStatus)
	{
		String statusString = "Good Status.";

		switch(iStatus)
		{
			case 0:
				statusString = "Good Status.";
				break;

			case 4:
				statusString = "Request Transfer Error.";
				break;

			case 8:
				statusString = "Response Transfer Error.";
				break;

			case 16:
				statusString = "Request Queue Wakeup.";
				break;

			case 32:
				statusString = "Timeout Reset Detected.";
				break;

			case 64:
				statusString = "Data Overrun, SCSI Bus Hang.";
				break;

			case 128:
				statusString = "Data Overrun, SCSI Bus Rest.";
				break;

			case 256:
				statusString = "Generated SCSI Bus Reset.";
				break;

			case 512:
				statusString = "Chip Reset Detected.";
				break;

			case 1024:
				statusString = "The Adapter is Bad.";
				break;

			case 2048:
				statusString = "The Adapter is Offline.";
				break;

			case 1:
				statusString = "SCSI Bus Reset Detected.";
				break;

			case 2:
				statusString = "System Error.";
				break;

			default:
				statusString = "Unknown Adapter Status.";
				Trace.warn("Unknown Adapter Status!");
				break;
		}

		return statusString;
	}

	public int getSubSystemDeviceID()
	{
		return m_iSubSystemDeviceID;
	}

	public int getSubSystemVendorID()
	{
		return m_iSubSystemVendorID;
	}

	/**
	 * Holds the modes for bus 0 and bus 1, filled by the constructor.
	 */
	int m_BusMode[] = new int[2];
}
