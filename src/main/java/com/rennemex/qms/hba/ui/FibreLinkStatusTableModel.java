/*
 * Fixes the rows once from the adapter: the adapter itself, then its devices. It keeps a parallel
 * grid of Integer counters that setLinkStatus fills from the agent's linked list. Column 0 returns
 * the row's adapter or device object itself, and the other columns return counters. setValueAt
 * lets callers overwrite single counters with a change event.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;

import javax.swing.table.AbstractTableModel;

/**
 * Link error counters of an adapter's port and of each of its devices: row 0 is the adapter, the
 * rows after it are its devices in device list order, and the agent's link status entries are
 * matched to the rows by position. The counter columns can be set, so the panel can show counts
 * relative to a reset.
 */
public class FibreLinkStatusTableModel extends AbstractTableModel
{
	private Adapter m_Adapter = null;
	private Object[] m_Rows = null;
	/**
	 * Indexed [row][counter]. Entries stay null until set, so the cells show empty.
	 */
	private Integer[][] m_Counts = null;

	private String[] columnNames = { HBAConstants.getString("Device"), HBAConstants.getString("Link_Failure"),
			HBAConstants.getString("Sync_Loss"), HBAConstants.getString("Signal_Loss"), HBAConstants.getString("Invalid_CRC") };

	public FibreLinkStatusTableModel(Adapter adapter)
	{
		m_Adapter = adapter;
		Object[] devices = adapter.getDeviceList();
		m_Rows = new Object[1 + devices.length];
		m_Rows[0] = adapter;
		System.arraycopy(devices, 0, m_Rows, 1, devices.length);
		// One column fewer than the header, since column 0 holds the row object rather than a
		// count.
		m_Counts = new Integer[m_Rows.length][columnNames.length - 1];
	}

	/**
	 * Shows the counters of the list, entry by entry from row 0; rows without an entry keep theirs.
	 */
	public void setLinkStatus(LinkStatusList statusList)
	{
		// A null list leaves every row unchanged, but the table is still told its data changed.
		LinkStatusEntry entry = (statusList == null) ? null : statusList.value;
		// Stops at whichever ends first, the rows or the entries. Entries beyond the last row are
		// ignored.
		for (int i = 0; i < m_Rows.length && entry != null; i++, entry = entry.next)
		{
			m_Counts[i][0] = new Integer(entry.lLinkFailureCount);
			m_Counts[i][1] = new Integer(entry.lLossOfSyncCount);
			m_Counts[i][2] = new Integer(entry.lLossOfSignalCount);
			m_Counts[i][3] = new Integer(entry.lInvalidCrcCount);
		}
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return m_Rows.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Object getValueAt(int row, int col)
	{
		// Counter column c reads slot c - 1, so column 1 is the link failure count.
		return (col == 0) ? m_Rows[row] : m_Counts[row][col - 1];
	}

	public void setValueAt(Object value, int row, int col)
	{
		// Writes to column 0 are ignored. A value that is not an Integer throws
		// ClassCastException.
		if (col > 0)
		{
			m_Counts[row][col - 1] = (Integer)value;
			fireTableCellUpdated(row, col);
		}
	}
}
