/*
 * The constructor runs buildRows before anything else. It scans every adapter's matching devices
 * twice: first to collect the sorted, distinct row keys, then to fill the per-row LUN and device
 * grids and the per-row number and port arrays. Column names and cell attributes are sized only
 * after the rows exist. The getters and the path helpers then read only these parallel arrays.
 * isHardwareInvalid reports whether any adapter cell was filled twice during the build.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.util.AppProperties;

import java.util.Vector;

import javax.swing.JTable;

/**
 * The LUN paths of one device (every device with its node name, or with its port name too when it
 * is separated) across the host's adapters. One row per LUN number and device port, in LUN order:
 * column 0 the LUN number, 1 its enable box, 2 the port name, then one column per adapter with
 * the LUN as seen through that adapter (null where the adapter does not see it). Rows of one LUN
 * are next to each other so the dialog can join their first two cells.
 */
public class FibreLUNConfigurationTableModel extends AttributeCellAbstractTableModel
{
	public final static int[] COLUMNS_WIDTH = {50, 60, 150, 200};
	/**
	 * Count of the columns before the adapter columns. An adapter index is the column number minus
	 * this.
	 */
	public final static int STATIC_COLUMN_NUM = 3;

	private Vector m_AdapterList = null;
	private Device m_Device = null;
	private AppProperties m_HA = null;
	private boolean m_bHardwareInvalid = false;

	/** [row][adapter] */
	private LUN[][] m_Luns = null;
	/**
	 * Parallel to m_Luns: the device through which each LUN cell was found.
	 */
	private Device[][] m_Devices = null;
	/**
	 * Per-row LUN number and port name. They are taken from the LUNs placed in the row, which all
	 * share the row key.
	 */
	private int[] m_LunNumbers = null;
	private String[] m_PortNames = null;
	private String[] columnNames = null;

	public FibreLUNConfigurationTableModel(Vector adapterList, Device device, AppProperties ha)
	{
		super();
		m_AdapterList = adapterList;
		m_Device = device;
		m_HA = ha;
		buildRows();

		// This must follow buildRows, because getRowCount reads m_LunNumbers and cellAtt below
		// needs both counts.
		columnNames = new String[STATIC_COLUMN_NUM + m_AdapterList.size()];
		columnNames[0] = HBAConstants.getString("LUN");
		columnNames[1] = HBAConstants.getString("Enable");
		columnNames[2] = HBAConstants.getString("Device_Port_Name");
		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			// For adapter number 2 the header is the "Adapter" text, then "2", then the path
			// suffix text.
			columnNames[i + STATIC_COLUMN_NUM] = HBAConstants.getString("Adapter") +
				((Adapter)m_AdapterList.elementAt(i)).getAdapterNumber() +
				HBAConstants.getString("_Path_Target_Loop_Id_");
		}
		cellAtt = new DefaultCellAttribute(getRowCount(), getColumnCount());
	}

	private boolean isSameDevice(Device device)
	{
		// Node names are compared ignoring case. When the chosen device is not separated, every
		// port of that node matches, so one LUN can produce several rows.
		if (!device.getNodeName().equalsIgnoreCase(m_Device.getNodeName()))
			return false;
		return !m_Device.isSeparated() || device.getPortName().equalsIgnoreCase(m_Device.getPortName());
	}

	// One row per (LUN number, port name), sorted by LUN number, then port name.
	private void buildRows()
	{
		// First pass: one key per distinct LUN number and port pair. The same path seen through
		// several adapters collapses to one key.
		Vector keys = new Vector();
		for (int a = 0; a < m_AdapterList.size(); a++)
		{
			Device[] devices = ((Adapter)m_AdapterList.elementAt(a)).getDeviceList();
			for (int d = 0; d < devices.length; d++)
			{
				if (!isSameDevice(devices[d]))
					continue;
				Object[] luns = devices[d].getLUNList();
				for (int l = 0; l < luns.length; l++)
				{
					String key = rowKey(((LUN)luns[l]).getLun(), devices[d].getPortName());
					if (!keys.contains(key))
						keys.add(key);
				}
			}
		}
		// Sorting the zero-padded keys orders rows by LUN number first and upper-cased port name
		// second, which keeps a LUN's rows adjacent.
		java.util.Collections.sort(keys);

		int rows = keys.size();
		m_Luns = new LUN[rows][m_AdapterList.size()];
		m_Devices = new Device[rows][m_AdapterList.size()];
		m_LunNumbers = new int[rows];
		m_PortNames = new String[rows];
		for (int a = 0; a < m_AdapterList.size(); a++)
		{
			Device[] devices = ((Adapter)m_AdapterList.elementAt(a)).getDeviceList();
			for (int d = 0; d < devices.length; d++)
			{
				if (!isSameDevice(devices[d]))
					continue;
				Object[] luns = devices[d].getLUNList();
				for (int l = 0; l < luns.length; l++)
				{
					LUN lun = (LUN)luns[l];
					// The second pass uses the same filter and key as the first, so this lookup
					// always finds a row.
					int row = keys.indexOf(rowKey(lun.getLun(), devices[d].getPortName()));
					// One adapter reaching the same port twice is a broken SAN.
					if (m_Luns[row][a] != null)
						m_bHardwareInvalid = true;
					// If a cell was already filled, the later device overwrites it; only the flag
					// records the clash.
					m_Luns[row][a] = lun;
					m_Devices[row][a] = devices[d];
					m_LunNumbers[row] = lun.getLun();
					m_PortNames[row] = devices[d].getPortName();
				}
			}
		}
	}

	private static String rowKey(int lun, String portName)
	{
		// Pads to 10 digits so that, for non-negative numbers, string order equals numeric order.
		// LUN 7 on port "21:00:ab" gives "0000000007 21:00:AB", which sorts before LUN 12's
		// "0000000012 ...".
		String number = "0000000000" + lun;
		return number.substring(number.length() - 10) + " " + portName.toUpperCase();
	}

	public boolean isHardwareInvalid()
	{
		return m_bHardwareInvalid;
	}

	public int getRowCount()
	{
		return m_LunNumbers.length;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Class getColumnClass(int col)
	{
		switch (col)
		{
			case 0: return String.class;
			case 1: return javax.swing.JCheckBox.class;
			case 2: return javax.swing.JTextField.class;
			default: return javax.swing.JLabel.class;
		}
	}

	/**
	 * Column 0 the LUN number text, 1 whether the row's first path is enabled, 2 the port name,
	 * then the LUN of each adapter.
	 */
	public Object getValueAt(int row, int col)
	{
		switch (col)
		{
			case 0:
				return Integer.toString(m_LunNumbers[row]);
			case 1:
			{
				LUN lun = getLUNAt(row);
				// Reflects only the first path found by getLUNAt. It is false when the row has no
				// LUN.
				return new Boolean(lun != null && lun.isEnabled());
			}
			case 2:
				return m_PortNames[row];
			default:
				// Null where that adapter has no path for the row.
				return m_Luns[row][col - STATIC_COLUMN_NUM];
		}
	}

	/** With bDevice, the device through which the adapter column's cell is seen (null elsewhere). */
	public Object getValueAt(int row, int col, boolean bDevice)
	{
		if (!bDevice)
			return getValueAt(row, col);
		// Static columns and out-of-range rows give null rather than throwing.
		if (col < STATIC_COLUMN_NUM || row < 0 || row >= getRowCount())
			return null;
		return m_Devices[row][col - STATIC_COLUMN_NUM];
	}

	/** The first LUN of the row, looking across the adapter columns. */
	public LUN getLUNAt(int row)
	{
		// Scans in adapter list order, so the leftmost filled column wins.
		for (int a = 0; a < m_AdapterList.size(); a++)
		{
			if (m_Luns[row][a] != null)
				return m_Luns[row][a];
		}
		return null;
	}

	/** How many entries getLunObjects returns for the cell. */
	public int getLunObjectsSize(JTable table, int row, int col)
	{
		return getLunObjects(table, row, col).length;
	}

	/**
	 * The paths of the cell's LUN number: entry 0 is the LUN in the cell itself (null for the
	 * first three columns or an empty cell), then every other path of that LUN number, row by
	 * row and adapter by adapter.
	 */
	public LUN[] getLunObjects(JTable table, int row, int col)
	{
		Vector paths = new Vector();
		// The cell's own LUN is always entry 0, even when it is null.
		LUN first = (col >= STATIC_COLUMN_NUM) ? m_Luns[row][col - STATIC_COLUMN_NUM] : null;
		paths.add(first);
		int lunNumber = m_LunNumbers[row];
		// Gathers the paths from every row with the same LUN number, which covers the other port
		// rows. The identity check keeps the first LUN from being listed twice.
		for (int i = 0; i < getRowCount(); i++)
		{
			if (m_LunNumbers[i] != lunNumber)
				continue;
			for (int a = 0; a < m_AdapterList.size(); a++)
			{
				if (m_Luns[i][a] != null && m_Luns[i][a] != first)
					paths.add(m_Luns[i][a]);
			}
		}
		LUN[] luns = new LUN[paths.size()];
		paths.copyInto(luns);
		return luns;
	}

	/** Every adapter cell, column by column, nulls included. */
	public LUN[] getAllLunsObjects(JTable table)
	{
		int adapters = m_AdapterList.size();
		// Laid out column by column at index a * rows + i. With 3 rows, adapter 1, row 2 lands at
		// index 5.
		LUN[] luns = new LUN[adapters * getRowCount()];
		for (int a = 0; a < adapters; a++)
		{
			for (int i = 0; i < getRowCount(); i++)
				luns[a * getRowCount() + i] = m_Luns[i][a];
		}
		return luns;
	}
}
