/*
 * Lists the devices of one adapter that are not unconfigured, one per row, in seven fixed columns.
 * getRowCount and getValueAt apply the same unconfigured test, so the row numbers they use agree.
 * The constructor retitles the loop ID column according to whether the adapter is a fibre adapter
 * on a fabric.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

public class FibreDeviceListTableModel extends AbstractTableModel
{
  /**
   * These indices must match the order of columnNames and columnClasses.
   */
  public final static int PATH_COLUMN = 0;
  public final static int TARGET_COLUMN = 1;
  public final static int LOOP_ID_COLUMN = 2;
  public final static int PORT_ID_COLUMN = 3;
  public final static int VENDOR_ID_COLUMN = 4;
  public final static int PRODUCT_ID_COLUMN = 5;
  public final static int PRODUCT_REVISION_COLUMN = 6;
  
  private Adapter m_Adapter = null;

  /**
   * Static and shared by every instance, so each constructor rewrites the loop ID title and the
   * most recently built model sets it for all of them.
   */
  private static final String[] columnNames = { HBAConstants.getString("Path"),
                                                HBAConstants.getString("Target"),
                                                HBAConstants.getString("Loop_Only_ID"),
                                                HBAConstants.getString("port_id"),
                                                HBAConstants.getString("Vendor_ID"),
                                                HBAConstants.getString("Product_ID"),
                                                HBAConstants.getString("Product_Revision")
                                              };

  static Class integerClass;
  static Class stringClass;

  /**
   * Path and target are typed Integer and the other five columns String, matching the objects
   * getValueAt returns.
   */
  private static final Class[] columnClasses = { (integerClass == null ?
                                                  (integerClass = loadClass("java.lang.Integer")) :
                                                  integerClass), // Path
                                                 (integerClass == null ?
                                                  (integerClass = loadClass("java.lang.Integer")) :
                                                  integerClass), // Target
                                                 (stringClass == null ?
                                                  (stringClass = loadClass("java.lang.String")) :
                                                  stringClass), // Loop ID
                                                 (stringClass == null ?
                                                  (stringClass = loadClass("java.lang.String")) :
                                                  stringClass), // PortAddress
                                                 (stringClass == null ?
                                                  (stringClass = loadClass("java.lang.String")) :
                                                  stringClass), // VendorID
                                                 (stringClass == null ?
                                                  (stringClass = loadClass("java.lang.String")) :
                                                  stringClass), // ProductID
                                                 (stringClass == null ?
                                                  (stringClass = loadClass("java.lang.String")) :
                                                  stringClass) // ProductRevision
                                               };


  public FibreDeviceListTableModel(Adapter adapter)
  {
    m_Adapter = adapter;
    // The cast happens only after isFibreAdapter has returned true, because the && stops
    // evaluation otherwise.
    if ( adapter.isFibreAdapter() && ((FibreAdapter)adapter).isOnFabric() )
    {
      columnNames[LOOP_ID_COLUMN] = HBAConstants.getString("Device_ID");
    }
    else
    {
      columnNames[LOOP_ID_COLUMN] = HBAConstants.getString("Loop_Only_ID");
    }
  }


  public int getColumnCount() {
    return columnNames.length;
  }


  public int getRowCount()
  {
    int iRow = 0;
    int i = 0;
    Device[] devices = null;
    Device device = null;

    // A null adapter yields an empty table.
    if ( m_Adapter == null )
    {
      return iRow;
    }

    iRow = 0;
    devices = m_Adapter.getDeviceList();
    device = null;
    for ( i = 0; i < devices.length; i++)
    {
      device = devices[i];
      // Skipping unconfigured devices here must match the skip in getValueAt, or rows would point
      // at the wrong device.
      if ( !device.isUnconfigured() )
      {
        iRow++;
      }
    }

    return iRow;
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }

  public Class getColumnClass(int col) {
    return columnClasses[col];
  }


  public Object getValueAt(int row, int col) {
    Device[] devices = m_Adapter.getDeviceList();

    // Make sure don't show unconfigured devices: pick the row-th configured one
    Device device = null;
    // Starts at -1 so the first configured device gets index 0. With devices [configured,
    // unconfigured, configured], row 1 resolves to devices[2].
    int iConfigured = -1;
    for ( int i = 0; i < devices.length; i++ )
    {
      // The && short-circuit increments the counter only for configured devices.
      if ( !devices[i].isUnconfigured() && ++iConfigured == row )
      {
        device = devices[i];
        break;
      }
    }

    switch (col)
    {
      case PATH_COLUMN:
        return new Integer(device.getBus());

      case TARGET_COLUMN:
        return new Integer(device.getTarget());

      case LOOP_ID_COLUMN:
        // Formats the loop ID as lowercase hex with a 0x prefix, for example 239 becomes "0xef".
        return "0x".concat(String.valueOf(Integer.toHexString(device.getLoopId())));

      case PORT_ID_COLUMN:
        return device.getPortID();

      case VENDOR_ID_COLUMN:
        return device.getVendorId();

      case PRODUCT_ID_COLUMN:
        return device.getProductId();

      case PRODUCT_REVISION_COLUMN:
        return device.getProductRevision();

      default:
        return null;
    }
  }

  /**
   * Turns ClassNotFoundException into an Error so the static array initializer can call it.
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

}
