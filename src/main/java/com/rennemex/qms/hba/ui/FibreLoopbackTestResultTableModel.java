/*
 * Copies the agent's linked list of results into an array whenever setLoopbackTestResult is
 * called. Every cell is derived from that array on read: the trimmed message text, or one of three
 * error counts as text. Before the first call the table has no rows.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table of loopback test results of an adapter, one row per result: the test message, then the
 * CRC, disparity and frame length error counts. The counts stay blank when the message says the
 * loop is down or the test is unknown or unsupported.
 */
public class FibreLoopbackTestResultTableModel extends AbstractTableModel
{
	private Adapter m_Adapter = null;
	/**
	 * Null until the first set, when getRowCount reports 0.
	 */
	private LoopbackTestResult[] m_Results = null;

	private String[] columnNames = { HBAConstants.getString("Test_Status"), HBAConstants.getString("CRC_Error"),
			HBAConstants.getString("Disparity_Error"), HBAConstants.getString("Frame_Length_Error") };

	public FibreLoopbackTestResultTableModel(Adapter adapter)
	{
		m_Adapter = adapter;
	}

	/**
	 * Set/Change the data set for the table and fires a table data change.
	 * @param loopbackTestResult head of the linked list of results
	 */
	public void setLoopbackTestResult(LoopbackTestResult loopbackTestResult)
	{
		Vector vector = new Vector();
		// Follows the next links to the end. A null head gives an empty array, which clears the
		// table.
		while (loopbackTestResult != null)
		{
			vector.addElement(loopbackTestResult);
			loopbackTestResult = loopbackTestResult.next;
		}
		m_Results = new LoopbackTestResult[vector.size()];
		vector.copyInto(m_Results);
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return (m_Results == null) ? 0 : m_Results.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Class getColumnClass(int col)
	{
		return String.class;
	}

	public Object getValueAt(int row, int col)
	{
		// Guards against rows that are past the end of the current array.
		if (m_Results == null || m_Results.length <= row)
			return null;

		LoopbackTestResult entry = m_Results[row];
		// trim drops leading and trailing characters at or below the space character, which
		// includes any NUL padding of the fixed array.
		String message = new String(entry.acLoopbackTestMessage).trim();
		if (col == 0)
			return message;

		// The marker check is a substring search in the message. An empty string rather than null
		// keeps the count cells blank.
		if (message.indexOf(DiagnosticUtil.LOOP_DOWN_STR) != -1
		    || message.indexOf(DiagnosticUtil.UNKNOWN_STR) != -1
		    || message.indexOf(DiagnosticUtil.UNSUPPORTED_STR) != -1)
			return "";

		switch (col)
		{
			case 1:
				return Integer.toString(entry.lCRCError);
			case 2:
				return Integer.toString(entry.lDisparityError);
			case 3:
				return Integer.toString(entry.lFrameLengthError);
		}
		// Columns beyond the three counts get null.
		return null;
	}
}
