package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

//
// DeviceListTableModel
//
// TableModel for the Devices tabbed panel
//
public class DeviceListTableModel extends AbstractTableModel
{
	//------------------------------------------------------------------------
	//                                            Variables for the class

	// Reference to the adapter
	private Adapter		m_Adapter					= null;

	// Names of "columns" in the table model
	private String[]	columnNames					= {
														HBAConstants.getString("Bus"),
														HBAConstants.
															getString("SCSI_ID"),
														HBAConstants.getString("LUN"),
														HBAConstants.
																getString("Vendor_ID"),
														HBAConstants.getString(
																"Product_ID"),
														HBAConstants.getString(
																"Product_Revision")
														};
	// Classes for the "Columns" in the table model
	static Class integerClass;
	static Class stringClass;
	/**
	 * Order must match columnNames and the switch in getValueAt: Integer for bus, target and LUN,
	 * String for the rest.
	 */
	private Class[] columnClasses =
	{
		integerClass == null ? integerClass = classForName(
			"java.lang.Integer") : integerClass,
		integerClass == null ? integerClass = classForName(
			"java.lang.Integer") : integerClass,
		integerClass == null ? integerClass = classForName(
			"java.lang.Integer") : integerClass,
		stringClass == null ? stringClass = classForName("java.lang.String") :
			stringClass,
		stringClass == null ? stringClass = classForName("java.lang.String") :
			stringClass,
		stringClass == null ? stringClass = classForName("java.lang.String") :
			stringClass
	};

	//------------------------------------------------------------------------
	//                                            Constructor/Destructor
	public DeviceListTableModel(Adapter adapter)
	{
		// Adapter is queried on every call, so the table reflects the device list at call time.
		m_Adapter = adapter;
	}

	//------------------------------------------------------------------------
	//                                            Override methods
	// Return the table number of columns
	public int getColumnCount()
	{
		return columnNames.length;
	}

	// Return the table number of rows
	public int getRowCount()
	{
		// Counts configured devices only. This must use the same skip rule as getValueAt, or rows
		// would be missing or show empty cells.
		Device device = null;
		int iRow = 0;

		// Get the Device List

		Device[] devices = m_Adapter.getDeviceList();

		for (int i = 0; i < devices.length; i++)
		{
			device = devices[i];
			if (!device.isUnconfigured())
				iRow++;
		}

		return (iRow);
	}

	// Return the column name
	public String getColumnName(int col)
	{
		// A col outside 0..5 throws ArrayIndexOutOfBoundsException.
		return columnNames[col];
	}

	// Get the column class
	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}

	// Return the value at the table model cell
	public Object getValueAt(int row, int col)
	{
		// Get the Device List

		Device[] devices = m_Adapter.getDeviceList();

		// "Find" the appropriate row/column and get the data for the
		// cell
		Device device = null;

		// The row is the index among the configured devices only;
		// skip over any devices marked 'unconfigured'
		int configured = -1;
		// configured grows only on configured devices. E.g. [configured, unconfigured, configured]
		// with row 1 selects index 2.
		for (int i = 0; i < devices.length; i++)
		{
			if (!devices[i].isUnconfigured() && ++configured == row)
			{
				device = devices[i];
				break;
			}
		}

		// If the list shrank since getRowCount, a row past the end yields an empty cell.
		if (device == null)
			return null;

		// Any col outside 0..5 falls through to null.
		switch (col)
		{
			case 0:	// Bus
				return new Integer(device.getBus());
			case 1:	// Target or SCSI ID
				return new Integer(device.getTarget());
			case 2:	// LUN
				return new Integer(device.getLun());
			case 3:	// Vendor ID
				return (device.getVendorId());
			case 4:	// Product ID
				return (device.getProductId());
			case 5:	// Product Revision
				return (device.getProductRevision());
		}

		return null;
	}

	//------------------------------------------------------------------------
	//                                         Implementation methods

	//
	// Return a class object for the class by name
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
