/*
 * Contract for models shown by JTreeTable: a tree model plus columns, read and edited per node
 * rather than per row index.
 */
package com.rennemex.ui.tools.treetable;

import javax.swing.tree.TreeModel;

/**
 * A tree whose nodes also have column values: column 0 shows the tree itself (its column class
 * is TreeTableModel), the other columns show getValueAt(node, column).
 */
public interface TreeTableModel extends TreeModel
{
   public int getColumnCount();

   public String getColumnName(int column);

   public Class getColumnClass(int column);

   public Object getValueAt(Object node, int column);

   public boolean isCellEditable(Object node, int column);

   /**
    * Receives edits only for cells the same model reports as editable.
    */
   public void setValueAt(Object value, Object node, int column);
}
