/*
 * Adds a settable CellAttribute to AbstractTableModel; AttributiveCellRenderer reads it through
 * the table's model for per-cell colours and fonts, and it stays null until set.
 */
package com.rennemex.qms.hba.ui;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a multi-span table: besides its values it holds the per-cell attributes (spans,
 * colours, fonts), which the subclass sizes to its rows and columns.
 */
public abstract class AttributeCellAbstractTableModel extends AbstractTableModel
{
   protected CellAttribute cellAtt;

   public CellAttribute getCellAttribute()
   {
      return cellAtt;
   }

   public void setCellAttribute(CellAttribute newCellAtt)
   {
      cellAtt = newCellAtt;
   }
}
