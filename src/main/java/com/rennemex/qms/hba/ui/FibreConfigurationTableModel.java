/*
 * Builds a read-only table of the distinct fibre devices seen across a list of adapters, with one
 * row per node/port name pair, two fixed name columns and then one column per adapter. The
 * constructor runs buildDeviceList first, then sizes the column titles and the cell-attribute grid
 * from the resulting row count. In an adapter column, a cell holds that adapter's own Device with
 * a matching port name, or null. The renderer classes for the columns are loaded by name into
 * static caches the first time an instance is built.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreWWUNComparator;
import com.rennemex.qms.hba.HBAConstants;

import java.util.Collections;
import java.util.Vector;

public class FibreConfigurationTableModel
  extends AttributeCellAbstractTableModel
{
  public final static int[] COLUMNS_WIDTH = {200,200,150};
  public final static int STATIC_COLUMN_NUM = 2;
  public final static int COLUMN_NODE_NAME = 0;
  public final static int COLUMN_PORT_NAME = 1;
  /**
   * Entries 0 and 1 head the fixed columns; entries 2 and 3 are joined around each adapter number
   * to form that adapter's column title.
   */
  private final String[] COLUMNS_TITLE = {
            HBAConstants.getString("Device_Node_Name"),
            HBAConstants.getString("Device_Port_Name"),
            HBAConstants.getString("Adapter"),
            HBAConstants.getString("_Path_Target_Loop_Id_")
            };

  private Vector m_AdapterList = null;
  private Vector m_DeviceList = null;
  private Vector m_MultiPathList = null;
  /**
   * Placeholder only; the constructor replaces it with an array sized for the adapter count.
   */
  private String[] columnNames = { COLUMNS_TITLE[0],
                                   COLUMNS_TITLE[1],
                                   COLUMNS_TITLE[2]
                                 };

   /**
    * Reuses the static class caches or fills them on first use; index 2 serves every adapter
    * column, as getColumnClass shows.
    */
   private Class[] columnClasses = {
                                     (jTextFieldClass == null ?
                                      (jTextFieldClass = loadClass("javax.swing.JTextField")) :
                                      jTextFieldClass), // Node Name
                                     (jTextFieldClass == null ?
                                      (jTextFieldClass = loadClass("javax.swing.JTextField")) :
                                      jTextFieldClass), // Port Name
                                     (jLabelClass == null ?
                                      (jLabelClass = loadClass("javax.swing.JLabel")) :
                                      jLabelClass)
                                   };
   private FibreWWUNComparator m_FibreWWUNComparator = new FibreWWUNComparator();


  public FibreConfigurationTableModel(Vector adapterList)
  {
    super();
    Adapter adapter = null;
    int i = 0;

    m_AdapterList = adapterList;
    m_DeviceList = new Vector();
    m_MultiPathList = new Vector();

    // Must run before getRowCount is used below, because the row count is the size of the device
    // list this fills.
    buildDeviceList();

    // Two fixed columns plus one per adapter, so three adapters give five columns.
    columnNames = new String[STATIC_COLUMN_NUM + m_AdapterList.size()];

    for ( i = 0; i < STATIC_COLUMN_NUM; i++ )
    {
      columnNames[i] = COLUMNS_TITLE[i];
    }

    for ( i = 0; i < m_AdapterList.size(); i++)
    {
      adapter = (Adapter)m_AdapterList.elementAt(i);
      // The parts are concatenated with no separator added, so any spacing must come from the
      // localized strings themselves.
      columnNames[i + STATIC_COLUMN_NUM] = new String ( COLUMNS_TITLE[2] +
                                                        adapter.getAdapterNumber() +
                                                        COLUMNS_TITLE[3] );
    }
    // Sized from the final row and column counts, so it must stay after both buildDeviceList and
    // the title setup.
    cellAtt = new DefaultCellAttribute(getRowCount(), getColumnCount());
  }


  public int getColumnCount() {
    return columnNames.length;
  }


  /**
   * Rebuilds both lists from scratch by walking every adapter's devices in order and keeping only
   * the first device seen for each node/port name pair. The search is a linear scan of the devices
   * kept so far, so the cost grows with the square of the device count. Afterwards the kept
   * devices are sorted with the WWUN comparator.
   */
  private void buildDeviceList()
  {
    int i = 0;
    int j = 0;
    int k = 0;
    int iIndex = 0;
    boolean bFound = false;
    Adapter adapter = null;
    Device[] devices = null;
    Device device = null;
    Object[] deviceRows = null;
    Device deviceRow = null;

    m_DeviceList.removeAllElements();

    m_MultiPathList.removeAllElements();

    for ( i = 0; i < m_AdapterList.size(); i++)
    {
      adapter = (Adapter)m_AdapterList.elementAt(i);

      devices = adapter.getDeviceList();

      for ( j = 0; j < devices.length; j++ )
      {

        // Taken fresh for each device, so devices added earlier in the same pass, even from the
        // same adapter, are found as duplicates.
        deviceRows  = m_DeviceList.toArray();

        deviceRow = null;

        device = devices[j];

        bFound = false;

        iIndex = 0;

        for ( k = 0; k < deviceRows.length; k++ )
        {
          deviceRow = (Device)deviceRows[k];

          // Both names must match, ignoring case, so "ABC" and "abc" count as the same name. A
          // device that matches on port name alone is kept as a new row.
          if ( device.getNodeName().equalsIgnoreCase(deviceRow.getNodeName()) &&
               device.getPortName().equalsIgnoreCase(deviceRow.getPortName()) )
          {
            bFound = true;
            iIndex = k;
            break;
          }
        }

        if ( !bFound )
        {
          m_DeviceList.add(device);
          // Appending a flag with every new device keeps the two lists the same length and in the
          // same discovery order.
          m_MultiPathList.add(new Boolean(false));
        }
        else
        {
          // A repeat sighting marks the first matching entry, so a device reported by two adapters
          // ends with the flag true.
          m_MultiPathList.setElementAt(new Boolean(true),iIndex);
        }
      }
    }

    // Only the device list is reordered here; m_MultiPathList keeps discovery order.
    Collections.sort(m_DeviceList,m_FibreWWUNComparator);
  }


  public int getRowCount()
  {
    return m_DeviceList.size();
  }


  public boolean isCellEditable(int nRow, int nCol)
  {
    return false;
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }

  /**
   * Columns 0 and 1 report the text-field class; any other index, including negative ones, reports
   * the label class.
   */
  public Class getColumnClass(int col) {
    if ( col >= 0 && col < STATIC_COLUMN_NUM )
    {
      return columnClasses[col];
    }
    else
    {
      return columnClasses[2];// JLabel
    }
  }


  /**
   * Reads the separation state of the device in the given sorted row; a row outside the list
   * raises ArrayIndexOutOfBoundsException.
   */
  public boolean hasSeparateTarget(int row)
  {
    Device device = null;
    Device[] devices = null;

    devices = new Device[m_DeviceList.size()];

    m_DeviceList.copyInto(devices);

    device = devices[row];

    return device.isSeparated();
  }


  public Object getValueAt(int row, int col) {
    Adapter adapter = null;
    Device device = null;
    Device[] devices = null;
    Device deviceRow = null;
    int i = 0;
    Object[] deviceRows = null;
    boolean bFound = false;
    int iCount = 0;

    if ( col >= STATIC_COLUMN_NUM )
    {
      // Maps the column to an adapter index, for example column 4 to the third adapter, index 2.
      iCount = col - STATIC_COLUMN_NUM;
      adapter = (Adapter)m_AdapterList.elementAt(iCount);

      deviceRows  = m_DeviceList.toArray();
      deviceRow = (Device)deviceRows[row];

      devices = adapter.getDeviceList();

      for ( i = 0; i < devices.length; i++ )
      {
        device = devices[i];
        // Only the port name is compared, ignoring case, and the first match ends the search.
        if ( device.getPortName().equalsIgnoreCase(deviceRow.getPortName()) )
        {
          bFound = true;
          break;
        }
      }
    }
    else
    {

      devices = new Device[m_DeviceList.size()];
      m_DeviceList.copyInto(devices);

      device = devices[row];
    }

    switch (col)
    {
      case COLUMN_NODE_NAME:
        return device.getNodeName();

      case COLUMN_PORT_NAME:
        return device.getPortName();

      default:
          if( bFound )
          {
            // The returned object is the adapter's own Device, which can differ from the row's
            // Device when several adapters report the same port.
            return device;
          }
        return null;
    }
  }

  /**
   * Wraps the checked ClassNotFoundException in an Error so it can be called from field
   * initializers.
   */
  static Class loadClass(String className)
  {
      try
      {
          return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
  }
  static Class jLabelClass;
  static Class jTextFieldClass;
}
