/*
 * Joins a JTree and a JTable over the same TreeTableModel. The tree also serves as the renderer of
 * the tree column. The table model adapter reads rows through the tree, so a table row is a
 * visible tree row and the row count changes as nodes open and close. Selection flows from table
 * to tree, expansion and model events refresh the table, and mouse clicks on the tree column are
 * forwarded to the tree.
 */
package com.rennemex.ui.tools.treetable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose first column (the one of class TreeTableModel) is a tree: one table row per
 * visible tree row, the other columns show the node's values. Clicks on the tree column open and
 * close nodes.
 */
public class JTreeTable extends JTable
{
   /**
    * The same JTree instance paints every cell of the tree column and also receives the forwarded
    * clicks.
    */
   protected TreeTableCellRenderer tree;

   public JTreeTable(TreeTableModel treeTableModel)
   {
      // The tree is created before the model is set because the adapter counts rows and finds
      // nodes through it.
      tree = new TreeTableCellRenderer(treeTableModel);
      super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

      setDefaultRenderer(TreeTableModel.class, tree);
      setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
      setShowGrid(false);
      setIntercellSpacing(new Dimension(0, 0));
      // The tree's rows must be as tall as the table's rows for the paint shift to line each node
      // up with its table row.
      tree.setRowHeight(getRowHeight());
   }

   public JTree getTree()
   {
      return tree;
   }

   public void setRowHeight(int rowHeight)
   {
      super.setRowHeight(rowHeight);
      // The field is still null while the JTable constructor runs, and this method can be called
      // then.
      if (tree != null && tree.getRowHeight() != rowHeight)
         tree.setRowHeight(rowHeight);
   }

   // The tree shows the table's selected rows as selected.
   public void valueChanged(ListSelectionEvent e)
   {
      super.valueChanged(e);
      // Adjusting events are skipped, so the tree's selection is set once when the user finishes
      // selecting.
      if (tree != null && !e.getValueIsAdjusting())
         tree.setSelectionRows(getSelectedRows());
   }

   /** The tree, drawn one row at a time as the renderer of the tree column. */
   public class TreeTableCellRenderer extends JTree implements TableCellRenderer
   {
      /**
       * Holds the table row being painted, set just before each paint.
       */
      protected int visibleRow;

      public TreeTableCellRenderer(TreeTableModel model)
      {
         super(model);
      }

      public void setBounds(int x, int y, int w, int h)
      {
         // The tree always gets y 0 and the full table height, so the whole tree is laid out once;
         // paint then shifts it so each cell shows its own row.
         super.setBounds(x, 0, w, JTreeTable.this.getHeight());
      }

      public void paint(Graphics g)
      {
         // Example: with rows 16 high, row 3 is translated up by 48 pixels, so row 3 of the tree
         // lands in the cell's area.
         g.translate(0, -visibleRow * getRowHeight());
         super.paint(g);
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                     boolean hasFocus, int row, int column)
      {
         // Uses the table's colours, so a selected row looks the same in the tree column as in the
         // others.
         setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
         visibleRow = row;
         return this;
      }
   }

   /** Hands clicks on the tree column to the tree; the column itself is never edited. */
   public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
   {
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
      {
         // The tree is returned, although isCellEditable below never lets editing start.
         return tree;
      }

      public Object getCellEditorValue()
      {
         return null;
      }

      public boolean isCellEditable(EventObject e)
      {
         if (e instanceof MouseEvent)
         {
            MouseEvent me = (MouseEvent)e;
            // Finds the tree column by its class, searching from the last column.
            for (int column = getColumnCount() - 1; column >= 0; column--)
            {
               if (getColumnClass(column) == TreeTableModel.class)
               {
                  // Only x is shifted: the tree starts at y 0 and spans the table's height, so
                  // table and tree share y. Example: a click at x 130 on a tree column starting at
                  // x 100 reaches the tree at x 30.
                  MouseEvent treeEvent = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
                        me.getX() - getCellRect(0, column, true).x, me.getY(), me.getClickCount(), me.isPopupTrigger());
                  tree.dispatchEvent(treeEvent);
                  break;
               }
            }
         }
         // Returning false keeps the table out of edit mode; the tree has already handled the
         // click, for example by opening a node.
         return false;
      }
   }

   /** The table view of the tree: rows are the tree's visible rows. */
   static class TreeTableModelAdapter extends AbstractTableModel
   {
      private final JTree tree;
      private final TreeTableModel treeTableModel;

      TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree)
      {
         this.tree = tree;
         this.treeTableModel = treeTableModel;
         tree.addTreeExpansionListener(new TreeExpansionListener()
         {
            public void treeExpanded(TreeExpansionEvent event)
            {
               // Opening or closing a node changes the number of visible rows, so every table row
               // is read again.
               fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event)
            {
               fireTableDataChanged();
            }
         });
         treeTableModel.addTreeModelListener(new TreeModelListener()
         {
            public void treeNodesChanged(TreeModelEvent e) { delayedFireTableDataChanged(); }
            public void treeNodesInserted(TreeModelEvent e) { delayedFireTableDataChanged(); }
            public void treeNodesRemoved(TreeModelEvent e) { delayedFireTableDataChanged(); }
            public void treeStructureChanged(TreeModelEvent e) { delayedFireTableDataChanged(); }
         });
      }

      // After the tree has handled the change itself.
      private void delayedFireTableDataChanged()
      {
         // If it were not delayed, the table could read the row count before the tree has updated
         // its rows, and show the wrong rows.
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               fireTableDataChanged();
            }
         });
      }

      public int getColumnCount()
      {
         return treeTableModel.getColumnCount();
      }

      public String getColumnName(int column)
      {
         return treeTableModel.getColumnName(column);
      }

      public Class getColumnClass(int column)
      {
         return treeTableModel.getColumnClass(column);
      }

      public int getRowCount()
      {
         // Only the tree's visible rows count, so children of closed nodes have no table rows.
         return tree.getRowCount();
      }

      protected Object nodeForRow(int row)
      {
         TreePath treePath = tree.getPathForRow(row);
         // A row outside the tree's visible rows gives null, and the methods below then return
         // null or false, or do nothing.
         return treePath == null ? null : treePath.getLastPathComponent();
      }

      public Object getValueAt(int row, int column)
      {
         Object node = nodeForRow(row);
         return node == null ? null : treeTableModel.getValueAt(node, column);
      }

      public boolean isCellEditable(int row, int column)
      {
         Object node = nodeForRow(row);
         return node != null && treeTableModel.isCellEditable(node, column);
      }

      public void setValueAt(Object value, int row, int column)
      {
         Object node = nodeForRow(row);
         if (node != null)
            treeTableModel.setValueAt(value, node, column);
      }
   }
}
