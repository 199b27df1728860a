/*
 * Wraps a table model and keeps an index array that maps sorted rows to wrapped rows. reindex
 * rebuilds that array from scratch in three cases: when the adapter is constructed, on every sort
 * call, and on every change event from the wrapped model. All reads and writes go through the
 * array, so editing a sorted view changes the matching wrapped row. It also sends the wrapped
 * model's events on to its own listeners after re-sorting.
 */
package com.rennemex.ui.tools;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * <code>SortModelAdapter</code> shows the rows of another table model in sorted order. Row i of
 * this model is row <code>m_Rows[i]</code> of the wrapped model. Values that are Comparable of the
 * same class are compared directly, others by their text; nulls come first. Until a column is
 * sorted, and after every change of the wrapped model, the rows keep the order set last.
 */
public class SortModelAdapter extends AbstractTableModel implements TableModelListener
{
   private TableModel m_Model;
   /**
    * Its length is the wrapped model's row count at the last reindex, and getRowCount reports that
    * length.
    */
   private int[] m_Rows = new int[0];
   /**
    * A value of -1 means no column is sorted, and reindex then keeps the wrapped model's order.
    */
   private int m_SortColumn = -1;
   private boolean m_Ascending = true;

   public SortModelAdapter(TableModel model)
   {
      m_Model = model;
      // The adapter listens so that inserts, deletes and edits in the wrapped model are sorted
      // again at once.
      m_Model.addTableModelListener(this);
      // Builds the first mapping; with no sort column yet, it is the identity mapping.
      reindex();
   }

   public int getSortColumn()
   {
      return m_SortColumn;
   }

   public boolean isAscending()
   {
      return m_Ascending;
   }

   /** Sorts the rows by one column of the wrapped model. */
   public void sort(int column, boolean ascending)
   {
      m_SortColumn = column;
      m_Ascending = ascending;
      reindex();
      fireTableDataChanged();
   }

   private void reindex()
   {
      int count = m_Model.getRowCount();
      Integer[] rows = new Integer[count];
      for (int i = 0; i < count; i++)
         rows[i] = new Integer(i);
      // A sort column outside the current column range leaves the rows in identity order instead
      // of failing.
      if (m_SortColumn >= 0 && m_SortColumn < m_Model.getColumnCount()) {
         // Arrays.sort is stable, so equal values keep the wrapped model's order.
         Arrays.sort(rows, new Comparator() {
            public int compare(Object a, Object b)
            {
               int result = compareValues(m_Model.getValueAt(((Integer)a).intValue(), m_SortColumn),
                                          m_Model.getValueAt(((Integer)b).intValue(), m_SortColumn));
               // Descending order negates the comparison; nulls therefore come last in descending
               // order.
               return m_Ascending ? result : -result;
            }
         });
      }
      m_Rows = new int[count];
      for (int i = 0; i < count; i++)
         m_Rows[i] = rows[i].intValue();
   }

   private static int compareValues(Object a, Object b)
   {
      if (a == null || b == null)
         return (a == null ? 0 : 1) - (b == null ? 0 : 1);
      // Two Integers 9 and 10 compare as numbers (9 first). An Integer 10 and a String "9" are
      // compared as the text "10" and "9", so "10" comes first.
      if (a instanceof Comparable && a.getClass() == b.getClass())
         return ((Comparable)a).compareTo(b);
      return a.toString().compareToIgnoreCase(b.toString());
   }

   /** The wrapped model changed: its rows are sorted again. */
   public void tableChanged(TableModelEvent e)
   {
      reindex();
      // A HEADER_ROW event means the columns changed, so a structure change is passed on and the
      // table rebuilds its columns.
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
         fireTableStructureChanged();
      else
         fireTableDataChanged();
   }

   public int getRowCount()
   {
      return m_Rows.length;
   }

   public int getColumnCount()
   {
      return m_Model.getColumnCount();
   }

   public String getColumnName(int column)
   {
      return m_Model.getColumnName(column);
   }

   public Class getColumnClass(int column)
   {
      return m_Model.getColumnClass(column);
   }

   public Object getValueAt(int row, int column)
   {
      // The row must be below getRowCount; it is translated through m_Rows to the wrapped row.
      return m_Model.getValueAt(m_Rows[row], column);
   }

   public boolean isCellEditable(int row, int column)
   {
      return m_Model.isCellEditable(m_Rows[row], column);
   }

   public void setValueAt(Object value, int row, int column)
   {
      m_Model.setValueAt(value, m_Rows[row], column);
   }
}
