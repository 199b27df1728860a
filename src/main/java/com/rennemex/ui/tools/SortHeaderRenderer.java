/*
 * Renders every header cell with this single button instance. SortControl calls setSortColumn with
 * a model column index, and each paint compares that index with the cell's converted view column.
 * This decides whether the cell shows the up icon, the down icon or no icon. The icons come from
 * setSortIcons and stay null until it is called.
 */
package com.rennemex.ui.tools;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * <code>SortHeaderRenderer</code> draws a column header as a button; the sorted column shows the
 * up icon when ascending and the down icon when descending.
 */
public class SortHeaderRenderer extends JButton implements TableCellRenderer
{
   private Icon m_UpIcon = null;
   private Icon m_DownIcon = null;
   /**
    * A value of -1 matches no column, so no header shows an icon until a sort has been recorded.
    */
   private int m_SortColumn = -1;
   private boolean m_Ascending = true;

   public SortHeaderRenderer()
   {
      setMargin(new Insets(0, 2, 0, 2));
      // Puts the text to the left of the sort icon.
      setHorizontalTextPosition(SwingConstants.LEFT);
   }

   public void setSortIcons(Icon up, Icon down)
   {
      m_UpIcon = up;
      m_DownIcon = down;
   }

   /** The width of the wider sort icon, 0 without icons. */
   public int getMaxIconWidth()
   {
      // Example: with an up icon 8 wide and a down icon 10 wide, the result is 10; a missing icon
      // counts as 0.
      int width = 0;
      if (m_UpIcon != null)
         width = Math.max(width, m_UpIcon.getIconWidth());
      if (m_DownIcon != null)
         width = Math.max(width, m_DownIcon.getIconWidth());
      return width;
   }

   /** Marks the model column that is sorted, -1 for none. */
   void setSortColumn(int column, boolean ascending)
   {
      m_SortColumn = column;
      m_Ascending = ascending;
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                  boolean hasFocus, int row, int column)
   {
      setText(value == null ? "" : value.toString());
      // The view column is converted to a model index because m_SortColumn holds a model index;
      // without a table, no icon is shown.
      boolean sorted = table != null && table.convertColumnIndexToModel(column) == m_SortColumn;
      setIcon(sorted ? (m_Ascending ? m_UpIcon : m_DownIcon) : null);
      // The header's font is copied so the button text looks like the other header cells.
      if (table != null && table.getTableHeader() != null)
         setFont(table.getTableHeader().getFont());
      return this;
   }
}
