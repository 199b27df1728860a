/*
 * Provides a Swing table model with one row per LUN of a device and seven columns, indexed by the
 * constants below. The LUN list is read once at construction, and each cell is produced from the
 * LUN's getters.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;

import javax.swing.table.AbstractTableModel;

public class LUNListTableModel extends AbstractTableModel 
{
	public final static int NUMBER_COLUMN = 0;
	public final static int VENDOR_COLUMN = 1;
	public final static int PROD_ID_COLUMN = 2;
	public final static int PROD_REV_COLUMN   = 3;
	public final static int WWULN_COLUMN = 4;
	public final static int SIZE_COLUMN = 5;
	public final static int DISK_NUMBER_COLUMN = 6;
	
	 /**
	  * The headers are loaded once, when the class is initialized, and their order must match the
	  * column index constants.
	  */
	 private static final String headers[] = new String[] { 
	 	HBAConstants.getString("lun_hd"), 
	 	HBAConstants.getString("vendor_hd"), 
	 	HBAConstants.getString("prod_id_hd"), 
	 	HBAConstants.getString("prod_rev_hd"),
	 	HBAConstants.getString("wwuln_hd"),
		HBAConstants.getString("lun_size"),
		HBAConstants.getString("disk_number")
	 };
	                
	private Object[] m_Luns;
	
	public LUNListTableModel( Device device )
	{
		// The list is fetched only here, and the model never fires change events, so the table
		// does not track later changes to the device's LUNs.
		m_Luns = device.getLUNList();
	}


	public int getColumnCount()
	{
		return headers.length;
	}
  
	public String getColumnName(int col)
	{
		return headers[col];
	}

	public int getRowCount() 
	{ 
		// A null LUN list gives an empty table instead of failing.
		return m_Luns==null ? 0 : m_Luns.length;
	}
	
	public Object getValueAt( int row, int col )
	{
		// Every element must be a LUN, and the row must lie within the array bounds.
		LUN lun = (LUN)m_Luns[row];
		Object retValue = null;
		// A column index outside 0 to 6 falls through the switch and returns null.
		switch (col)
		{
			case NUMBER_COLUMN: 
				retValue = new Integer( lun.getLun() );
				break;
			case VENDOR_COLUMN :
				retValue = lun.getVendorId();
				break;
			case PROD_ID_COLUMN:
				retValue = lun.getProductId();
				break;
			case PROD_REV_COLUMN:
				retValue = lun.getProductRevision();
				break;
			case WWULN_COLUMN:
				retValue = lun.getWorldWideUniqueLUNName();
				break;
			case SIZE_COLUMN:
				// The size is returned as a raw Integer so a renderer such as LUNSizeRenderer can
				// format it.
				retValue = new Integer( lun.getSize() );
				break;
			case DISK_NUMBER_COLUMN:
				// A disk number of -1 becomes the text "N/A", so this column holds a mix of
				// Strings and Integers.
				if( lun.getDiskNumber() == -1 )
				{
					retValue = new String( "N/A" );
				}
				else
				{
					retValue =  new Integer( lun.getDiskNumber() );
				}
				break;
		}
		
		return retValue;
	}
 
	
}
