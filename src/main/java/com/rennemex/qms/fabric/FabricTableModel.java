package com.rennemex.qms.fabric;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Keeps columnKeys index-aligned with the columns, one key per column.
 */
public class FabricTableModel extends DefaultTableModel
{
	Vector columnKeys = new Vector();

	private void addColumnKey ( Object columnKey )
	{
		columnKeys.add(columnKey);
	}

	//------------------------------------------------------------

	public Object getColumnKey(int col)
	{
		// Throws ArrayIndexOutOfBoundsException for a column outside the key list.
		return columnKeys.elementAt(col);
	}

	//------------------------------------------------------------

	public void setColumnCount( int col )
	{
		int end = col;

		super.setColumnCount(end);
		// Keeps the key list the same length as the columns; growing pads it with null keys,
		// shrinking drops trailing keys.
		columnKeys.setSize(end);
	}

	//------------------------------------------------------------
	// The next two methods allow column headers to populate the 
	// column keys for future use and reorganization
	//------------------------------------------------------------

	public void addColumn ( Object columnName, Object columnKey )
	{
		super.addColumn( columnName );
		addColumnKey(columnKey);
	}

	//------------------------------------------------------------
	// Without a key, a placeholder object is stored as the key

	public void addColumn ( Object columnName )
	{
		super.addColumn(columnName);
		// Each new Object() is distinct, so a keyless column never matches another column's key.
		addColumnKey(new Object());
	}

	//------------------------------------------------------------
	// Adds a row holding the given object as its only cell

	public void addRow ( Object object )
	{
		// DefaultTableModel pads the row to the column count, so every cell after the first is
		// null.
		Vector rowObjVector = new Vector();
		rowObjVector.add(object);
		super.addRow(rowObjVector);
	}

	//------------------------------------------------------------

	public boolean isCellEditable(int row, int column)
	{
		// Every cell is read-only.
		return false;
	}
}
