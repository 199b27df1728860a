/*
 * Builds the table data for a fibre configuration view: one row per distinct device found across
 * the given adapters, and one column per adapter. Devices are told apart by port name or by node
 * name, compared case-insensitively, depending on the constructor flag. getRowCount rebuilds the
 * shared device list and multipath flags on every call, and getValueAt reads rows from that list.
 * So getRowCount must run before getValueAt, which JTable normally does. Column 0 shows the
 * device's name; each adapter column holds the matching Device, or null when that adapter does not
 * see the device.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing each distinct device in one row, with one column per adapter.
 */

public class V1FibreConfigurationTableModel extends AbstractTableModel
{
  /**
   * Adapter list held as passed, not copied; the element at index i supplies column i+1.
   */
  private Vector m_AdapterList = null;
  /**
   * Parallel lists kept in step: entry k of m_MultiPathList is true when device k of m_DeviceList
   * was met more than once during the last getRowCount pass.
   */
  private Vector m_DeviceList = null;
  private Vector m_MultiPathList = null;
  /**
   * When true, devices are matched and labelled by port name; otherwise by node name.
   */
  private boolean m_bUsePortName = false;

  private String[] columnNames = {HBAConstants.getString("Device_Port_Name"),
                                  HBAConstants.getString("Adapter_Path_Target")};

  /**
   * Column 0 reports JTextField and every adapter column reports JLabel. Each class is loaded once
   * and cached in the static fields.
   */
  private Class[] columnClasses = {jTextFieldClass == null ? (jTextFieldClass = loadClass("javax.swing.JTextField"))
                                                           : jTextFieldClass,
                                   jLabelClass == null ? (jLabelClass = loadClass("javax.swing.JLabel"))
                                                       : jLabelClass
  };

  public V1FibreConfigurationTableModel(Vector adapterList,
                                        boolean bUsePortName)
  {
    m_AdapterList = adapterList;
    m_DeviceList = new Vector();
    m_MultiPathList = new Vector();
    m_bUsePortName  = bUsePortName;

    Adapter adapter = null;
    // Replaces the default names with one name column plus one column per adapter, so the column
    // count is 1 + the number of adapters.
    columnNames = new String[1+m_AdapterList.size()];

    if ( m_bUsePortName )
    {
      columnNames[0] = new String(HBAConstants.getString("Device_Port_Name"));
    }
    else
    {
      columnNames[0] = new String(HBAConstants.getString("Device_Node_Name"));
    }

    for (int i = 0; i < m_AdapterList.size(); i++)
    {
      adapter = (Adapter) m_AdapterList.elementAt(i);
      columnNames[i+1] = new String( HBAConstants.getString("Adapter")+ adapter.getAdapterNumber() +HBAConstants.getString("_Path_Target_Loop_Id_"));
    }
  }

  public int getColumnCount() {return columnNames.length;}

  /**
   * Clears and refills the device and multipath lists, then returns how many distinct devices it
   * added. Example: adapter 0 sees X and Y, adapter 1 sees Y and Z. The rows become X, Y, Z, the
   * count is 3, and only Y is flagged as multipath.
   */
  public int getRowCount()
  {
    int iRow = 0;
    m_DeviceList.removeAllElements();
    m_MultiPathList.removeAllElements();
    Adapter adapter = null;

    for (int i = 0; i < m_AdapterList.size(); i++)
    {
      adapter = (Adapter) m_AdapterList.elementAt(i);
      Object[] devices = adapter.getDeviceList();
      Device device = null;

      for (int j = 0; j < devices.length; j++)
      {
        // Taken fresh for each device, so that devices added earlier in this same pass are matched
        // too, including repeats on one adapter.
        Object[] deviceRows = m_DeviceList.toArray();
        Device deviceRow = null;
        device = (Device) devices[j];
        boolean bFound = false;
        int iIndex = 0;

        for (int k = 0; k < deviceRows.length; k++)
        {
          deviceRow = (Device) deviceRows[k];
          if ( m_bUsePortName )
          {
            if (device.getPortName().equalsIgnoreCase(deviceRow.getPortName()))
            {
              bFound = true;
              iIndex = k;
              break;
            }
          }
          else
          {
            if (device.getNodeName().equalsIgnoreCase(deviceRow.getNodeName()))
            {
              bFound = true;
              iIndex = k;
              break;
            }
          }
        }
        // A first sighting adds a new row with a false multipath flag, and only this case
        // increases the returned count.
        if (!bFound)
        {
          m_DeviceList.add(device);
          m_MultiPathList.add(new Boolean(false));
          iRow++;
        }
        else
        {
          // A repeat sighting adds no row; it only sets the flag on the row it matched.
          m_MultiPathList.setElementAt(new Boolean(true), iIndex);
        }
      }
    }

    return iRow;
  }

  public boolean isCellEditable(int nRow, int nCol)
  {
    return false;
  }

  public String getColumnName(int col)
  {
    return columnNames[col];
  }

  /**
   * Any column past 0 shares the adapter column class, however many adapters exist.
   */
  public Class getColumnClass(int col)
  {
    if ( col == 0 )
    {
      return columnClasses[col];
    }
    else
    {
      return columnClasses[1];
    }
  }

  /**
   * Reads row objects from m_DeviceList as built by the last getRowCount. For an adapter column,
   * it searches that adapter's devices for one whose key matches the row's device.
   */
  public Object getValueAt(int row, int col)
  {
    Adapter adapter      = null;
    Device  device       = null;
    Object [] devices    = null;
    Device  deviceRow    = null;
    Object [] deviceRows = null;
    boolean bFound = false;

    if (col >= 1)
    {
       // Column 1 maps to adapter 0, column 2 to adapter 1, and so on. In the example above,
       // getValueAt(1, 2) checks adapter 1 for Y and returns its Device.
       int iCount = col - 1;
       adapter = (Adapter) m_AdapterList.elementAt(iCount);

       deviceRows = m_DeviceList.toArray();
       deviceRow = (Device)deviceRows[row];

       devices = adapter.getDeviceList();
       for (int i = 0; i < devices.length; i++)
       {
         device = (Device) devices[i];

         if ( m_bUsePortName )
         {
           if (device.getPortName().equalsIgnoreCase(deviceRow.getPortName()))
           {
             bFound = true;
             break;
           }
         }
         else
         {
           if (device.getNodeName().equalsIgnoreCase(deviceRow.getNodeName()))
           {
             bFound = true;
             break;
           }
         }
       }
    }
    else
    {
      devices = m_DeviceList.toArray();
      device = (Device)devices[row];
    }

    switch (col)
    {
      case 0:
          if ( m_bUsePortName )
          {
            return device.getPortName();
          }
          else
          {
            return device.getNodeName();
          }
      // Returns the adapter's own matching Device, not the row's, or null when this adapter does
      // not see the row's device.
      default:
          if ( bFound )
          {
            return device;
          }
          else
          {
            return null;
          }
      }
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so a failed load surfaces as an Error and
   * never as a checked exception.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Lazily loaded column classes
  static Class jLabelClass;
  static Class jTextFieldClass;
}
