package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The span rules the device and LUN configuration tables rest on: joined cells are drawn, hit and
 * split as one, and rows inserted above a span keep it whole.
 */
public class MultiSpanCellTableTest
{
   private static AttributeCellAbstractTableModel model(final int rows, final int columns)
   {
      AttributeCellAbstractTableModel model = new AttributeCellAbstractTableModel()
      {
         public int getRowCount() { return rows; }
         public int getColumnCount() { return columns; }
         public Object getValueAt(int row, int column) { return row + "," + column; }
      };
      model.setCellAttribute(new DefaultCellAttribute(rows, columns));
      return model;
   }

   @Test
   public void joinedCellsActAsOne()
   {
      AttributeCellAbstractTableModel model = model(4, 2);
      CellSpan span = (CellSpan)model.getCellAttribute();
      span.combine(new int[] {1, 2, 3}, new int[] {0});
      assertArrayEquals(new int[] {3, 1}, span.getSpan(1, 0));
      assertFalse(span.isVisible(3, 0));
      assertTrue(span.isVisible(3, 1));

      MultiSpanCellTable table = new MultiSpanCellTable(model);
      Rectangle joined = table.getCellRect(2, 0, true);
      assertEquals(table.getCellRect(1, 0, true).y, joined.y);
      assertEquals(3 * table.getRowHeight(), joined.height);
      assertEquals(1, table.rowAtPoint(new Point(2, joined.y + joined.height - 2)));

      span.split(3, 0);
      assertTrue(span.isVisible(3, 0));
      assertArrayEquals(new int[] {1, 1}, span.getSpan(1, 0));
   }

   @Test
   public void insertedRowsMoveSpansAndSplitThoseTheyCross()
   {
      DefaultCellAttribute cells = new DefaultCellAttribute(4, 1);
      cells.combine(new int[] {2, 3}, new int[] {0});
      cells.insertRow(0);
      assertArrayEquals(new int[] {2, 1}, cells.getSpan(3, 0));
      assertEquals(5, cells.getSize().height);
      cells.insertRow(4);
      assertArrayEquals(new int[] {1, 1}, cells.getSpan(3, 0));
      assertTrue(cells.isVisible(5, 0));
   }
}
