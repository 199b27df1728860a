/*
 * Presents a device's LUN list as table rows: the LUN number with an icon, an editable Enable
 * flag, then vendor, product ID and revision. Row data is read again from m_Device.getLUNList() on
 * every call, so the table follows the device's current list. The model also keeps a per-LUN cache
 * of the LUN objects found in a table's columns from STATIC_COLUMN_NUM onward. Callers must call
 * getLunObjectsSize for a row before getLunObjects, because the size call builds that LUN's slot
 * through buildLunObjectList. getLunListIndex assigns cache slots to LUN numbers in the order they
 * are first seen.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.util.Trace;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class V1FibreLunConfigurationTableModel extends AbstractTableModel {
	public final static int COLUMN_LUN = 0;
	public final static int COLUMN_LUN_ENABLE = 1;
	public final static int COLUMN_ADAPTER1 = 2;
	public final static int COLUMN_ADAPTER2 = 3;

	/**
	 * Columns 0 and 1 (LUN and Enable) are fixed; the cache gathers cells only from later columns.
	 */
	public final static int STATIC_COLUMN_NUM = 2;

	private Device			m_Device = null;

	private Vector			m_LUNList = null;
	/**
	 * Holds the number of cached objects for each slot; -1 means the slot has not been built yet.
	 */
	private int[] lunListSize = null;
	private int lunCount = 0;
	/**
	 * mapLunIndex[i] holds the LUN number owning slot i, and curListIndex is the highest slot in
	 * use, so there can be at most lunCount distinct LUNs.
	 */
	private int[] mapLunIndex = null;
	private int curListIndex = 0;

	private LUN[][] lunList = null;

	private String[]	columnNames = {
		HBAConstants.getString("LUN"),
		HBAConstants.getString("Enable"),
		HBAConstants.getString("Vendor"),
		HBAConstants.getString("Product_ID"),
		HBAConstants.getString("Product_Rev"),
	};

	private Class[]	columnClasses = {
						JLabel.class,
						Boolean.class,
						String.class,
						String.class,
						String.class,
					};

	public V1FibreLunConfigurationTableModel(Device device) {
		super();

		m_Device = device;
	}

	public int getColumnCount() {
		return(columnNames.length);
	}

	public int getRowCount() {
		return(m_Device.getLUNList().length);
	}

	public boolean isCellEditable(int nRow, int nCol) {
		if (nCol == COLUMN_LUN_ENABLE)
			return(true);

		return(false);
	}

	public String getColumnName(int col) {
		return(columnNames[col]);
	}

 	public Class getColumnClass(int col) {
	    return(columnClasses[col]);
	}

	/**
	 * Walks each column from STATIC_COLUMN_NUM onward, top to bottom, and keeps the cells whose
	 * LUN number matches the clicked row's LUN. A null cell counts when that row's own LUN
	 * matches, and it is stored as null. Example: with 3 dynamic columns and LUN 5 on rows 1 and
	 * 2, six cells are kept, ordered column by column: (2,1), (2,2), (3,1), (3,2), (4,1), (4,2).
	 */
	private void buildLunObjectList(JTable table, int row, int col) {
		int iColumns = table.getColumnCount();
		int iRows = table.getRowCount();
		int iCount = iColumns - STATIC_COLUMN_NUM;

		// Sized for the worst case, where every dynamic cell belongs to the current LUN.
		LUN[] tmpList = new LUN[iRows * iCount];
		int curLun = getLUNAt(row).getLun();
		String tmpStr = null;

		if (col < STATIC_COLUMN_NUM) {
			col = STATIC_COLUMN_NUM;
		}

		// collect the cells belonging to the current LUN
		iCount = 0;
		for (int j = STATIC_COLUMN_NUM; j < iColumns; j++) {
			for (int i = 0; i < iRows; i++) {
				tmpList[iCount] = (LUN) table.getValueAt(i, j);

				if (tmpList[iCount] == null) {
					if (getLUNAt(i).getLun() == curLun) {
						iCount++;
					}
				}
				else if (tmpList[iCount].getLun() == curLun){
					iCount++;
				}
			}
		}

		// The first build sizes the cache by the current row count and marks every slot unbuilt;
		// later builds reuse these arrays.
		if (lunListSize == null) {
			lunCount = getRowCount();
			lunList = new LUN[lunCount][iCount];
			lunListSize = new int[lunCount];
			for (int i = 0; i < lunCount; i++) {
				lunListSize[i] = -1;
			}
		}

		// Stores a copy trimmed to the matched count, so the slot length equals
		// lunListSize[index].
		int index = getLunListIndex(curLun);
		lunListSize[index] = iCount;
		lunList[index] = new LUN[iCount];
		for (int i = 0; i < iCount; i++) {
			lunList[index][i] = tmpList[i];
		}
	}

	/**
	 * Returns the clicked cell's object first, followed by the LUN's other cached objects in their
	 * stored order. It returns null with a warning if the slot has not been built.
	 */
	public LUN[] getLunObjects(JTable table, int row, int col) {
		LUN lunObj = null;
		int lun = 0;
		int index = 0;
		boolean bError = false;

		if (lunListSize == null) {
			bError = true;
		}
		else {
			lunObj = getLUNAt(row);
			lun = lunObj.getLun();
			index =  getLunListIndex(lun);
			if (lunListSize[index] == -1) {
				bError = true;
			}
		}

		if (bError) {
			Trace.warn("getLunObjects called w/o getLunObjectsSize first!");
			return null;
		}

		LUN[] tempList = new LUN[lunListSize[index]];
		int rowOffset = 0, maxRow = 0, maxCol = 0;

		// rowOffset is the distance from the first row of the same LUN, which assumes that a LUN's
		// rows are contiguous.
		for (int i = 0; i <= row; i++) {
			lunObj = getLUNAt(i);
			if (lunObj.getLun() == lun) {
				rowOffset = row - i;
				break;
			}
		}

 		// Column STATIC_COLUMN_NUM (and the fixed columns) map to column offset 0, where maxRow is
 		// not needed because iCount reduces to rowOffset.
 		if (col <= STATIC_COLUMN_NUM) {
			col = 0;
		}
		else {
			maxCol = table.getColumnCount() - STATIC_COLUMN_NUM;
			maxRow = lunListSize[index] / maxCol;
			col -= STATIC_COLUMN_NUM;
		}

		// Example: 6 cached objects across 3 dynamic columns gives maxRow 2; clicking row 2
		// (rowOffset 1) in column 3 (offset 1) gives iCount = 1*2+1 = 3, so the result is [3, 0,
		// 1, 2, 4, 5] by cache position.
		int iCount = col * maxRow + rowOffset;

		// selected object first, the others keep their order
		tempList[0] = lunList[index][iCount];
		for (int i = 0; i < lunListSize[index]; i++) {
			if (i < iCount) {
				tempList[i + 1] = lunList[index][i];
			}
			else if (i > iCount) {
				tempList[i] = lunList[index][i];
			}
		}

		return tempList;
	}

	/**
	 * Builds the whole cache on the first call and rebuilds only a slot still marked -1, so a
	 * LUN's cached objects are not refreshed after the first build.
	 */
	public int getLunObjectsSize(JTable table, int row, int col) {
		if (lunListSize == null) {
			buildLunObjectList(table, row, col);
		}

		int index = getLunListIndex(getLUNAt(row).getLun());

		if (lunListSize[index] == -1) {
			// needs to be rebuilt
			buildLunObjectList(table, row, col);
		}

		return lunListSize[index];
	}

	public LUN getLUNAt(int row) {
		return (LUN) m_Device.getLUNList()[row];
	}

	/**
	 * The first call creates the map with lunCount entries and gives slot 0 to its LUN, so
	 * lunCount must already be set, which buildLunObjectList does before calling. Later calls
	 * search the used slots and append unseen LUNs; for example, lookups of LUN 5, then 7, then 5
	 * return 0, 1 and 0.
	 */
	private int getLunListIndex(int lun) {
		if (mapLunIndex == null) {
			mapLunIndex = new int[lunCount];
			for (int i = 0; i < lunCount; i++) {
				mapLunIndex[i] = -1;
			}
			mapLunIndex[0] = lun;

			return 0;
		}
		else {
			for (int i = 0; i <= curListIndex; i++) {
				if (lun == mapLunIndex[i]) {
					return i;
				}
			}
		}

		curListIndex++;
		mapLunIndex[curListIndex] = lun;
		return curListIndex;
	}

	public Object getValueAt(int row, int col) {
		LUN					lun = (LUN) m_Device.getLUNList()[row];
		Object				value = null;
		switch (col) {
			case COLUMN_LUN:
				// A new label and icon are built on every call; the icon's path is the resource
				// string looked up under "lun_gif".
				JLabel lunLbl = new JLabel(new Integer(lun.getLun()).toString());
				lunLbl.setIcon(new ImageIcon(HBAConstants.getString("lun_gif")));
				value = lunLbl;
				break;
			case COLUMN_LUN_ENABLE:
				// The enable state is read from the device each time rather than from the LUN
				// object.
				value = new Boolean(m_Device.isLUNEnabled(lun.getLun()));
				break;
			case COLUMN_ADAPTER1:
				value = lun.getVendorId();
				break;
			case COLUMN_ADAPTER2:
				value = lun.getProductId();
				break;
			case 4:
				value = lun.getProductRevision();
				break;
		}
		// A column index outside 0–4 falls through the switch and yields null.
		return value;
	}

	public void setValueAt(Object value, int row, int col) {
		// Rows outside the device's current LUN list are ignored instead of indexing the array.
		if (row < 0 ||
			row >= getRowCount()) {
			return;
		}

		LUN lun = (LUN) m_Device.getLUNList()[row];

		switch (col) {
			case COLUMN_LUN_ENABLE:
				// Only the Enable column is written, and its value must be a Boolean, as
				// getColumnClass declares for that column.
				Boolean enabled = (Boolean) value;
				m_Device.setLUNEnabled(lun.getLun(), enabled.booleanValue());
				break;
			default:
				break;
		}
		return;
	}
}
