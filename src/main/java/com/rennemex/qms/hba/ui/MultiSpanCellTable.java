/*
 * Span data comes from the model's cell attribute when it is a CellSpan; otherwise the table
 * behaves as a plain JTable. getSpanAnchor maps any cell to the top-left cell of its span.
 * getCellRect, rowAtPoint and columnAtPoint build on it, so geometry and hit tests always report
 * the anchor. The nested UI paints row by row within the clip and draws each anchor once over the
 * whole span.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table whose cells can span several rows and columns, as the CellSpan of its model's cell
 * attributes says. A span is drawn, hit and selected as one cell, its top-left one.
 */
public class MultiSpanCellTable extends JTable
{
   public MultiSpanCellTable(TableModel model)
   {
      super(model);
      setUI(new MultiSpanCellTableUI());
      // Spans are looked up by view row and column positions, so moving columns would misplace
      // them.
      getTableHeader().setReorderingAllowed(false);
   }

   protected CellSpan getCellSpan()
   {
      // Null when the model has no cell attributes or its attribute is not a CellSpan.
      if (getModel() instanceof AttributeCellAbstractTableModel)
      {
         CellAttribute cellAtt = ((AttributeCellAbstractTableModel)getModel()).getCellAttribute();
         if (cellAtt instanceof CellSpan)
            return (CellSpan)cellAtt;
      }
      return null;
   }

   /** The top-left cell {row, column} of the span that holds the cell. */
   protected int[] getSpanAnchor(int row, int column)
   {
      CellSpan cellSpan = getCellSpan();
      // For a hidden cell, the span holds offsets to its anchor. Cell (4,1) with offsets {-1,-1}
      // resolves to (3,0).
      if (cellSpan != null && row >= 0 && column >= 0 && !cellSpan.isVisible(row, column))
      {
         int[] span = cellSpan.getSpan(row, column);
         row += span[CellSpan.ROW];
         column += span[CellSpan.COLUMN];
      }
      return new int[] {row, column};
   }

   public Rectangle getCellRect(int row, int column, boolean includeSpacing)
   {
      CellSpan cellSpan = getCellSpan();
      // Cells out of range fall back to the plain JTable rectangle.
      if (cellSpan == null || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount())
         return super.getCellRect(row, column, includeSpacing);
      int[] anchor = getSpanAnchor(row, column);
      // At the anchor, the span holds its size in rows and columns.
      int[] span = cellSpan.getSpan(anchor[0], anchor[1]);
      Rectangle rect = super.getCellRect(anchor[0], anchor[1], includeSpacing);
      // Clamped to the table's edges. Anchor (3,0) with size {2,2} ends at cell (4,1), and the
      // result is the union of the two cell rectangles.
      int lastRow = Math.min(anchor[0] + span[CellSpan.ROW], getRowCount()) - 1;
      int lastColumn = Math.min(anchor[1] + span[CellSpan.COLUMN], getColumnCount()) - 1;
      return rect.union(super.getCellRect(lastRow, lastColumn, includeSpacing));
   }

   public int rowAtPoint(Point point)
   {
      int row = super.rowAtPoint(point);
      int column = super.columnAtPoint(point);
      // A point outside any cell keeps the plain -1.
      return (row < 0 || column < 0) ? row : getSpanAnchor(row, column)[0];
   }

   public int columnAtPoint(Point point)
   {
      int row = super.rowAtPoint(point);
      int column = super.columnAtPoint(point);
      return (row < 0 || column < 0) ? column : getSpanAnchor(row, column)[1];
   }

   public void columnSelectionChanged(ListSelectionEvent e)
   {
      // Repaints the whole table, since a span's highlight can cover several rows and columns.
      repaint();
   }

   public void valueChanged(ListSelectionEvent e)
   {
      super.valueChanged(e);
      repaint();
   }

   /** Paints each span once, in the rectangle of the whole span. */
   static class MultiSpanCellTableUI extends BasicTableUI
   {
      public void paint(Graphics g, JComponent c)
      {
         MultiSpanCellTable t = (MultiSpanCellTable)table;
         Rectangle clip = g.getClipBounds();
         // An empty table paints nothing, not even grid lines.
         if (t.getRowCount() <= 0 || t.getColumnCount() <= 0)
            return;
         // Uses the plain row lookup so the loop starts at the visual row under the clip. A clip
         // starting above the rows is clamped to 0.
         int firstRow = Math.max(0, t.rowAtPointPlain(clip.y));
         int lastRow = t.rowAtPointPlain(clip.y + clip.height - 1);
         // A clip that reaches below the last row gives -1, so painting runs to the last row.
         if (lastRow < 0)
            lastRow = t.getRowCount() - 1;
         // Anchors are recorded as "row,column" strings, so a span crossing several painted rows
         // is drawn only once.
         Set painted = new HashSet();
         for (int row = firstRow; row <= lastRow; row++)
         {
            for (int column = 0; column < t.getColumnCount(); column++)
            {
               int[] anchor = t.getSpanAnchor(row, column);
               if (!painted.add(anchor[0] + "," + anchor[1]))
                  continue;
               Rectangle rect = t.getCellRect(anchor[0], anchor[1], true);
               if (!rect.intersects(clip))
                  continue;
               paintCell(g, t, rect, anchor[0], anchor[1]);
            }
         }
      }

      private void paintCell(Graphics g, MultiSpanCellTable t, Rectangle rect, int row, int column)
      {
         if (t.getShowHorizontalLines() || t.getShowVerticalLines())
         {
            g.setColor(t.getGridColor());
            // Draws the grid as one rectangle around the whole span, shifted a pixel up and left,
            // so no grid lines appear inside a span. It is drawn when either line kind is enabled.
            g.drawRect(rect.x - 1, rect.y - 1, rect.width, rect.height);
         }
         // The content area excludes the intercell spacing on the right and bottom.
         Rectangle inner = new Rectangle(rect.x, rect.y, rect.width - t.getIntercellSpacing().width,
                                         rect.height - t.getIntercellSpacing().height);
         // The cell being edited gets the editor component stretched over the span instead of a
         // renderer.
         if (t.isEditing() && t.getEditingRow() == row && t.getEditingColumn() == column)
         {
            Component editor = t.getEditorComponent();
            editor.setBounds(inner);
            editor.validate();
         }
         else
         {
            TableCellRenderer renderer = t.getCellRenderer(row, column);
            Component component = t.prepareRenderer(renderer, row, column);
            rendererPane.paintComponent(g, component, t, inner.x, inner.y, inner.width, inner.height, true);
         }
      }
   }

   // Row under a y coordinate without span resolution, -1 outside.
   int rowAtPointPlain(int y)
   {
      // Only y matters for the row, so x is fixed at 0.
      return super.rowAtPoint(new Point(0, y));
   }
}
