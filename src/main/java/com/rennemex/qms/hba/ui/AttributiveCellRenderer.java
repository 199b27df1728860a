/*
 * Renders every cell with this one JLabel, reconfigured on each call. Colours and font come from
 * the model's CellAttribute when the model is an AttributeCellAbstractTableModel and the attribute
 * implements ColoredCell or CellFont; otherwise they come from the table.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell's value as text in the colours and font the model's cell attributes give it, or
 * the table's when it gives none.
 */
public class AttributiveCellRenderer extends JLabel implements TableCellRenderer
{
   public AttributiveCellRenderer()
   {
      // Opaque, so the chosen background is actually painted; a JLabel is transparent by default.
      setOpaque(true);
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                  boolean hasFocus, int row, int column)
   {
      Color foreground = null;
      Color background = null;
      Font font = null;
      if (table.getModel() instanceof AttributeCellAbstractTableModel)
      {
         CellAttribute cellAtt = ((AttributeCellAbstractTableModel)table.getModel()).getCellAttribute();
         if (cellAtt instanceof ColoredCell)
         {
            foreground = ((ColoredCell)cellAtt).getForeground(row, column);
            background = ((ColoredCell)cellAtt).getBackground(row, column);
         }
         if (cellAtt instanceof CellFont)
            font = ((CellFont)cellAtt).getFont(row, column);
      }
      // Selection colours override per-cell colours, but a per-cell font still applies to a
      // selected cell.
      if (isSelected)
      {
         setForeground(table.getSelectionForeground());
         setBackground(table.getSelectionBackground());
      }
      else
      {
         setForeground(foreground != null ? foreground : table.getForeground());
         setBackground(background != null ? background : table.getBackground());
      }
      setFont(font != null ? font : table.getFont());
      setBorder(hasFocus ? HBAConstants.TABLE_FOCUS_BORDER : HBAConstants.TABLE_NO_FOCUS_BORDER);
      // A null value shows as an empty string, so the label never keeps the previous cell's text.
      setText(value == null ? "" : value.toString());
      return this;
   }
}
