package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.TypeConstants;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

/****************************************************************************
 * This class serves as a table model for the alarm list table.  It's purpose
 * is simply to serve as a bridge between the alarm list and the table's
 * need to display all the information.
 ***************************************************************************/
public class AlarmTableModel extends AbstractTableModel
{
  ///////////////////////////////////////////////////////////////////////////
  // Constants
  ///////////////////////////////////////////////////////////////////////////
  /**
   * The columns of the table.
   */
  public static final int TIME_STAMP=0;
  /**
   * These indexes must match the HEADERS order and the column sizes set in AlarmDialog.
   */
  public static final int HOST_NAME=1;
  public static final int ADAPTER_ID=2;
  public static final int APPLICATION_TYPE=3;
  public static final int DESCRIPTION=4;

  ///////////////////////////////////////////////////////////////////////////
  // Instance Variables
  ///////////////////////////////////////////////////////////////////////////
  /**
   * The alarm list shown in the table.
   */
  private AlarmEntry[] m_Alarms=null;

  /**
   * The table headers
   */
  private static final String[] HEADERS={
      QConstants.getString("alarm_hdr_time"),
      QConstants.getString("alarm_hdr_name"),
      QConstants.getString("alarm_hdr_id"),
      QConstants.getString("alarm_hdr_app"),
      QConstants.getString("alarm_hdr_desc")
      };

  /**
   * Constructor sets the entries instance variable.
   */
  public AlarmTableModel(AlarmEntry[] entries)
  {
    // A null array is allowed and shows as an empty table.
    m_Alarms=entries;
  }

  /**
   * Returns the number of columns.
   */
  public int getColumnCount()
  {
    return HEADERS.length;
  }

  /**
   * Adds the additional alarm to the front of the array
   */
  public void addAlarm(AlarmEntry alarm)
  {
    int insertRow;

    // Newest alarms go first. For example, [a, b] plus c becomes [c, a, b]; each add copies the
    // whole array.
    if (m_Alarms==null)
      {
        insertRow = 0;
        m_Alarms = new AlarmEntry[1];
        m_Alarms[0] = alarm;
      }
    else
      {
        insertRow = 0;
        AlarmEntry [] temp = new AlarmEntry[m_Alarms.length+1];
        System.arraycopy(m_Alarms, 0, temp, 1, m_Alarms.length);
        m_Alarms = temp;
        m_Alarms[0] = alarm;
      }
    // Always row 0, since the new alarm is inserted at the front.
    fireTableRowsInserted(insertRow, insertRow);
  }

  /**
   * Sets the data to the contents of the array passed in. This
   * is used to display those alarms that match a specific filter.
   */
  public void setData(AlarmEntry[] alarms)
  {
    // The array is kept as given, not copied; null clears the table.
    m_Alarms=alarms;
    fireTableDataChanged();
  }

  /**
   * Returns the current number of entries in the underlying list.
   */
  public int getRowCount()
  {
    if (m_Alarms==null)
      return 0;
    else
      return m_Alarms.length;
  }

  /**
   * Returns the column name.
   */
  public String getColumnName(int col)
  {
    return HEADERS[col];
  }

  /**
   * Returns the appropriate class for this column.
   */
  public Class getColumnClass(int col)
  {
  	// Only the time stamp column is a Date; AlarmRenderer formats it with DATE_FORMAT.
  	if (col == TIME_STAMP)
	  return Date.class;
	else
	  return String.class;
  }

  /**
   * Returns the requested value for a cell.
   */
  public Object getValueAt(int row, int col)
  {
    // With no data every cell is null, although getRowCount() reports 0 rows then.
    if (m_Alarms == null)
      return null;

    AlarmEntry alarm=m_Alarms[row];

    switch (col)
    {
      case TIME_STAMP:
        return alarm.getTimeStamp();
      case HOST_NAME:
        return alarm.getHostName();
      case ADAPTER_ID:

						return alarm.getAdapterID();

      case APPLICATION_TYPE:
        return TypeConstants.getTypeString(alarm.getApplicationType());
      case DESCRIPTION:
        // Returns the entry itself rather than its text, so the renderer can read the severity;
        // the displayed text is the entry's toString().
        return alarm;
    }

    // Any column outside 0 to 4 gives null.
    return null;
  }
}
