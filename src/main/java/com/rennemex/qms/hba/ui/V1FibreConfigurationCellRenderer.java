package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Draws one Device path per cell: an icon, bus/target/lun text, and a background color chosen by
 * the path's role.
 */
public class V1FibreConfigurationCellRenderer extends JLabel implements TableCellRenderer
{
   private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
   private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
   private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
   private static Color m_NonSelectBack = UIManager.getColor("Table.textBackground");

   //icon
   public static final ImageIcon PRIMARY_ICON = new ImageIcon(HBAConstants.getString("earth_gif"));
   /**
    * Image paths come from HBAConstants strings and are loaded once, when the class loads.
    */
   public static final ImageIcon FAILOVER_ICON = new ImageIcon(HBAConstants.getString("failover_gif"));
   public static final ImageIcon UNCONFIGURED_ICON = new ImageIcon(HBAConstants.getString("error_gif"));

   //color
   public static final Color PRIMARY_COLOR = Color.cyan;
   public static final Color FAILOVER_COLOR = Color.yellow;
   public static final Color UNCONFIGURED_COLOR = Color.gray;
   public static final Color NOPATH_COLOR = Color.white;

   //border
   private static final Border SELECTION_BORDER = new LineBorder(Color.black, 2);

   BorderLayout layout = new BorderLayout();

   /**
   * V1FibreConfigurationCellRenderer
   *
   *
   * constructor for V1FibreConfigurationCellRenderer
   *
   */
   public V1FibreConfigurationCellRenderer()
   {
      super();
      setOpaque(true);
      setLayout(layout);

      // how much of a gap between the text and the icon
      setIconTextGap(40);
   }

   /**
   * getTableCellRendererComponent
   *
   *
   * get Table Cell Renderer Component Implementation
   *
   *
   * @param table the table
   * @param value the Device of the cell
   * @param isSelected is the cell selected
   * @param hasFocus does the cell have focus
   * @param row the row
   * @param column the column
   *
   * @return Component
   *
   */
   public Component getTableCellRendererComponent(JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row, int column)
   {
      // set the fonts for component
      setFont(table.getFont());

      //give me the data for this row
      Device deviceRow = (Device)value;

      //values were placed in a device.
      Icon icon = null;
      String text = null;
      // A null device, or one that is neither unconfigured, failover nor primary, draws with no
      // icon, no text and a white background. For a null device, the border and foreground are
      // left as they were for the previous cell, because one label is reused for every cell.
      Color background = NOPATH_COLOR;
      // robustness check
      if( deviceRow != null )
      {
         // Selection shows only as a thick black border. The background keeps the path color, so
         // the role stays visible on selected cells.
         if (isSelected)
            setBorder(SELECTION_BORDER);
         else
            setBorder(null);

         //set the default foreground black
         setForeground(Color.black);

         // Both styles test in the same order: unconfigured, then failover, then primary. A device
         // flagged as both failover and primary therefore shows as failover.
         if(deviceRow.hasNewMultiPath())
         {
            if(deviceRow.isUnconfigured())
            {
               // Unconfigured
               icon = UNCONFIGURED_ICON;
               text = HBAConstants.getString("Unconfigured");
               background = UNCONFIGURED_COLOR;
            }
            else
            {
               if(deviceRow.isFailOver())
               {
                  // Failover
                  icon = FAILOVER_ICON;
                  // For example, bus 0, target 3, lun 1 gives "0/3/1- Failover".
                  text = (deviceRow.getBus() + "/" + deviceRow.getTarget() + "/" + deviceRow.getLun() + "- Failover");
                  background = FAILOVER_COLOR;
               }
               else
               {
                  if(deviceRow.isPrimary())
                  {
                     // Primary
                     icon = PRIMARY_ICON;
                     text = (deviceRow.getBus() + "/" + deviceRow.getTarget() + "/" + deviceRow.getLun() + "- Primary");
                     background = PRIMARY_COLOR;
                  }
               }
            }
         }
         else
         {
            // old style of multipathing Configuration.
            if(deviceRow.isUnconfigured())
            {
               // Unconfigured
               icon = UNCONFIGURED_ICON;
               text = HBAConstants.getString("Unconfigured");
               background = UNCONFIGURED_COLOR;
            }
            else
            {
               if(deviceRow.isFailOver())
               {
                  // Failover
                  icon = FAILOVER_ICON;
                  text = (deviceRow.getBus() + "/" + deviceRow.getTarget() + "/" + deviceRow.getLun() + "- Failover");
                  background = FAILOVER_COLOR;
               }
               else
               {
                  if(deviceRow.isPrimary())
                  {
                     // Primary
                     icon = PRIMARY_ICON;
                     text = (deviceRow.getBus() + "/" + deviceRow.getTarget() + "/" + deviceRow.getLun() + "- Primary");
                     background = PRIMARY_COLOR;
                  }
               }
            }
         }
  	   }

      // set the cell values
      setIcon(icon);
      setText(text);
      setBackground(background);

      return( this );

   } // getTableCellRendererComponent

} // V1FibreConfigurationCellRenderer
