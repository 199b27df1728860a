/*
 * Key action for a JTable: on Tab or Shift-Tab it finishes any edit and then moves the selection
 * one cell right or left. At a row's end the selection wraps to the neighbouring row, and past the
 * last or first cell it wraps to the other end of the table.
 */
package com.rennemex.ui.tools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * <code>TableTabAction</code> moves a table's selected cell one column right (Tab) or left
 * (Shift-Tab), wrapping to the next or previous row and round the table's ends.
 */
public abstract class TableTabAction extends AbstractAction
{
   private boolean m_MoveRight;

   public TableTabAction(boolean moveRight)
   {
      m_MoveRight = moveRight;
   }

   public void actionPerformed(ActionEvent e)
   {
      JTable table = (JTable)e.getSource();
      if (table.getRowCount() == 0 || table.getColumnCount() == 0)
         return;
      // If the editor refuses its value, the edit and the selection stay where they are.
      if (table.isEditing() && !table.getCellEditor().stopCellEditing())
         return;
      ListSelectionModel rows = table.getSelectionModel();
      ListSelectionModel columns = table.getColumnModel().getSelectionModel();
      // An anchor of -1 (nothing selected) is clamped to 0, so the first Tab moves from cell (0,0)
      // to (0,1).
      int anchorRow = Math.max(rows.getAnchorSelectionIndex(), 0);
      int anchorCol = Math.max(columns.getAnchorSelectionIndex(), 0);
      if (m_MoveRight)
         doRight(anchorRow, anchorCol, table);
      else
         doLeft(anchorRow, anchorCol, table);
   }

   protected void doRight(int anchorRow, int anchorCol, JTable table)
   {
      int row = anchorRow;
      int col = anchorCol + 1;
      if (col >= table.getColumnCount()) {
         col = 0;
         // Example: in a table of 3 rows and 4 columns, Tab from row 2, column 3 goes to row 0,
         // column 0.
         row = (row + 1) % table.getRowCount();
      }
      table.changeSelection(row, col, false, false);
   }

   protected void doLeft(int anchorRow, int anchorCol, JTable table)
   {
      int row = anchorRow;
      int col = anchorCol - 1;
      if (col < 0) {
         col = table.getColumnCount() - 1;
         // Example: in a table of 3 rows and 4 columns, Shift-Tab from row 0, column 0 goes to row
         // 2, column 3; adding the row count keeps the modulo from going negative.
         row = (row - 1 + table.getRowCount()) % table.getRowCount();
      }
      table.changeSelection(row, col, false, false);
   }
}
