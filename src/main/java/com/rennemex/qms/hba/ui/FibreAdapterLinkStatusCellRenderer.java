/*
 * Draws table cells as a lowered bevel label: row 0 shows the adapter icon and "Adapter(...)"
 * holding the port name of a fibre adapter or the hardware type of any other, and every other row
 * shows the disk icon and the device's port name. One instance is returned for each cell, so each
 * call resets font, icon and text.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SCSIAdapter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * Title: Link Status Cell Render
 * </p>
 * 
 */

public class FibreAdapterLinkStatusCellRenderer extends JLabel implements TableCellRenderer
{

   public FibreAdapterLinkStatusCellRenderer()
   {
      setOpaque(true);
      setHorizontalAlignment(LEFT);
      setBorder(new BevelBorder(BevelBorder.LOWERED, Color.darkGray, Color.lightGray, Color.white,
            Color.white));
      setIconTextGap(5);
      setForeground(Color.black);
   }

   /**
    * The value must be an Adapter in row 0 and a Device in any other row; anything else fails its
    * cast.
    */
   public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column)
   {
      setFont(table.getFont());

      if (row == 0)
      {
         Adapter adapter = (Adapter) value;
         StringBuffer buff = new StringBuffer(HBAConstants.getString("Adapter"));
         buff.append('(');
         // Any adapter that is not fibre is cast to SCSIAdapter.
         if (adapter.isFibreAdapter())
         {
            buff.append(((FibreAdapter) adapter).getPortName());
         }
         else
         {
            buff.append(((SCSIAdapter) adapter).getHardwareType());
         }

         buff.append(')');

         setIcon(SkinConstants.ADAPTER_GOOD_IMAGE);
         setText(buff.toString());
      }
      else
      {
         StringBuffer buff = new StringBuffer(HBAConstants.getString("Device_"));
         buff.append(((Device) value).getPortName());
         buff.append(")");
         setIcon(SkinConstants.DISK_DEVICE_IMAGE);
         setText(buff.toString());
      }

      // The same label is reused for every cell and configured fresh on each call.
      return this;
   }

}
