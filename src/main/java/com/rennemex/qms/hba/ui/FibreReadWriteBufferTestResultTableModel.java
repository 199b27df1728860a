/*
 * Supplies the rows of a table of read/write buffer test results, one row per result and six
 * string columns. setReadWriteBufferTestResult flattens a linked result list into an array, sorts
 * it with this model's own compare, and fires a data change. getValueAt builds column 0 by
 * matching the result's loop ID against the device list given at construction, and column 1 from
 * the status code. Columns 2 to 5 come from the link counters, but they are left blank when the
 * column 0 text contains any of DiagnosticUtil's status strings.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.util.Trace;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FibreReadWriteBufferTestResultTableModel extends AbstractTableModel implements Comparator
{
	/**
	 * Stays null until the first set call, so getRowCount reports 0 rows.
	 */
	private ReadWriteBufferTestResult[] m_Results = null;

	String loopDownConstant = new String (HBAConstants.getString("loop_down"));
	String unknownConstant = new String (HBAConstants.getString("unknown"));
	String unsupportedConstant = new String(HBAConstants.getString("unsupported"));
	
	/**
	 * Held as given, not copied. It must be non-null once rows exist, because column 0 iterates
	 * over its length.
	 */
	private Device[] m_DeviceList = null;

	private String[] columnNames = { HBAConstants.getString("Loop_ID_Status"), HBAConstants.getString("Data_Miscompare_Error"), HBAConstants.getString("Link_Failure"),
			HBAConstants.getString("Sync_Loss"), HBAConstants.getString("Signal_Loss"), HBAConstants.getString("Invalid_CRC") };

	/**
	 * Every column is a String, so each cell is displayed as text.
	 */
	private Class[] columnClasses = { String.class, String.class, String.class, String.class, String.class, String.class };


	public FibreReadWriteBufferTestResultTableModel(Device[] deviceList)
	{
		m_DeviceList = deviceList;
	}


	/**
	* Set/Change the data set for the table and fires a table data change.
	* @param readWriteBufferTestResult head of the linked list of results
	*/
	public void setReadWriteBufferTestResult(ReadWriteBufferTestResult readWriteBufferTestResult)
	{
		Vector vector = new Vector();

		// Follows the next links to the end of the list. A null head yields an empty array and
		// zero rows.
		while( readWriteBufferTestResult != null )
		{
			vector.addElement( readWriteBufferTestResult );
			readWriteBufferTestResult = readWriteBufferTestResult.next;
		}
		
		m_Results = new ReadWriteBufferTestResult[vector.size()];
		vector.copyInto( m_Results );


		// Sorts ascending by the rank compare derives from each message. Arrays.sort on objects is
		// stable, so results of equal rank keep their list order.
		Arrays.sort(m_Results, this);


		fireTableDataChanged();
	}

	/**
	* Returns number of columns in table.
	*/
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	* Returns number of rows in table.
	*/
	public int getRowCount()
	{
		return (m_Results == null) ? 0 : m_Results.length;
	}


	public String getColumnName( int col )
	{
		return columnNames[col];
	}

	public Class getColumnClass( int col )
	{
		return columnClasses[col];
	}

	/**
	* Returns value in table corresponding to row and col
	*/
	public Object getValueAt( int row, int col )
	{
		String valueString = null;

		// A row past the end returns null instead of throwing. Negative rows are not checked here.
		if (m_Results == null ||
		    m_Results.length <= row)
		    {
		    	return null;
		    }

		ReadWriteBufferTestResult entry = m_Results[row];

		switch( col )
		{
			case 0:
			{
				boolean bFound = false;
				Device device = null;
				// Linear search that stops at the first device with a matching loop ID.
				for (int i =0; i < m_DeviceList.length; i++)
				{
					device = m_DeviceList[i];
					if (device.getLoopId() == entry.iLoopID)
					{
						bFound = true;
						break;
					}
				}

				if (bFound)
				{
					// A local port is labelled with its loop ID in hex, other devices with their
					// port ID. For example, loop ID 239 gives "0xef / " followed by the trimmed
					// message.
					if (device.isLocalPort())
					{
						return "0x" + Integer.toHexString(entry.iLoopID) + " / " + new String(entry.acReadWriteBufferTestMessage).trim();						
					}

					return device.getPortID() + " / " + new String(entry.acReadWriteBufferTestMessage).trim();
				}

				// hopefully this can't get hit
				Trace.warn("Unable to find device, in device list, to match returned result.  Just using Loop ID that was passed in the entry.");
				// When no device matches, the same hex loop ID form is used as for a local port.
				return "0x" + Integer.toHexString(entry.iLoopID) + " / " + new String(entry.acReadWriteBufferTestMessage).trim();
			}

			case 1:
			{			
				// Five status codes map to fixed English text. Any other code is shown as its
				// decimal value, so 0 shows as "0".
				Integer value = new Integer(entry.iReadWriteBufferTestStatus);

				String detailedString = null;
				
					if (value.intValue() == -1)
					{
						detailedString = new String ("R/W buffer not supported");
					}
					
					else if (value.intValue() == -11)
					{
						detailedString = new String ("Get link stats failed");
					}
					else if (value.intValue() == -14)
					{
						detailedString = new String ("Write buffer failed");
					}
					else if (value.intValue() == -13)
					{
						detailedString = new String ("Read buffer failed");
					}	
					
					else if (value.intValue() == -16)
					{
						detailedString = new String ("Device not present");
					}									


				if (detailedString != null)
				{
					return detailedString;
				}
				else
				{
					return (value).toString();
				}
			}
			
			case 2:
			{
				// Recomputes the column 0 text, device search included, for each cell. If that
				// text contains any of the four DiagnosticUtil status strings the counter is
				// blank, otherwise the counter is shown in decimal.
				valueString = (String)getValueAt( row, 0 );
				
				if (valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1
				    && valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1
				    && valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1 
					&& valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1)
				{
					return new Long(entry.lLinkFailure).toString();
				}
				else
				{
					return new String("");
				}

			}
			case 3:
			{
				// Same blanking rule as column 2, applied to the sync loss counter.
				valueString = (String)getValueAt( row, 0 );
				
				if (valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1
				    && valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1
				    && valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1 
					&& valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1) 
				{
					return new Long(entry.lSyncLoss).toString();
				}
				else
				{
					return new String("");
				}
			}

			case 4:
			{
				// Same blanking rule as column 2, applied to the signal loss counter.
				valueString = (String)getValueAt( row, 0 );
				
				if (valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1
				    && valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1
				    && valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1 
					&& valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1) 
				{
					return new Long(entry.lSignalLoss).toString();
				}
				else
				{
					return new String("");
				}
			}

			case 5:
			{
				// Same blanking rule as column 2, applied to the invalid CRC counter.
				valueString = (String)getValueAt( row, 0 );
				
				if (valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1
				    && valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1
				    && valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1 
					&& valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1) 
				{
					return new Long(entry.lInvalidCRC).toString();
				}
				else
				{
					return new String("");
				}
			}
		}

		// Reached only for a column outside 0 to 5.
		return null;
	}

    

	/**
	 * A null first argument sorts before anything else, and a null second argument sorts after.
	 * Otherwise results are ordered by the integer rank DiagnosticUtil.getValueForString gives
	 * their trimmed messages, and equal ranks compare as 0.
	 */
	public int compare(Object obj1, Object obj2)
	{
		ReadWriteBufferTestResult r1 = (ReadWriteBufferTestResult)obj1;
		ReadWriteBufferTestResult r2 = (ReadWriteBufferTestResult)obj2;

		if (r1 == null)
		{
			return -1;
		}
		else if (r2 == null)
		{
			return 1;
		}

		String s1 = new String(r1.acReadWriteBufferTestMessage).trim();
		String s2 = new String(r2.acReadWriteBufferTestMessage).trim();

		int v1 = DiagnosticUtil.getValueForString(s1);
		int v2 = DiagnosticUtil.getValueForString(s2);

		if (v1 < v2) return -1;
		else if (v1 == v2) return 0;
		else return 1;


	}


}
