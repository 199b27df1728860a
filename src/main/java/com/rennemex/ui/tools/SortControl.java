/*
 * Links a table header to a SortModelAdapter. install puts the shared header renderer on the table
 * and adds a click listener. Each click maps the view column to a model column, sorts the model
 * and records the column in the renderer so the header shows the arrow. Clicks do nothing until
 * setSortableModel has been called.
 */
package com.rennemex.ui.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * <code>SortControl</code> sorts a table by the column whose header is clicked; a second click on
 * the same header turns the order round.
 */
public class SortControl
{
   private SortModelAdapter m_Model = null;
   private SortHeaderRenderer m_Renderer = new SortHeaderRenderer();

   public void setSortableModel(SortModelAdapter model)
   {
      m_Model = model;
   }

   public SortHeaderRenderer getRenderer()
   {
      return m_Renderer;
   }

   /** Puts the sort header on the table and sorts on header clicks. */
   public void install(final JTable table)
   {
      final JTableHeader header = table.getTableHeader();
      header.setDefaultRenderer(m_Renderer);
      header.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e)
         {
            int viewColumn = header.columnAtPoint(e.getPoint());
            // columnAtPoint returns -1 when the click is outside every column.
            if (m_Model == null || viewColumn < 0)
               return;
            // The index is converted so that the right column is sorted after the user has dragged
            // the columns into a new order.
            sortBy(table.convertColumnIndexToModel(viewColumn));
            // The header is repainted so the sort icon moves to the newly sorted column at once.
            header.repaint();
         }
      });
   }

   /** Sorts by the model column, ascending unless it is already sorted ascending. */
   void sortBy(int column)
   {
      // Example: if model column 2 is sorted ascending, a click on column 2 gives descending. A
      // click on column 3, or a second click on the descending column 2, gives ascending.
      boolean ascending = !(m_Model.getSortColumn() == column && m_Model.isAscending());
      m_Model.sort(column, ascending);
      m_Renderer.setSortColumn(column, ascending);
   }
}
