package com.rennemex.qms.hba.ui;

import javax.swing.table.TableModel;

/**
 * This table keeps its own column widths and scrolls horizontally inside a scroll pane instead of
 * shrinking to the viewport.
 */
public class ScrollableTable extends MultiSpanCellTable
{
   public ScrollableTable(TableModel model)
   {
      super(model);

   } // ScrollableTable

   // never stretch the table to the viewport width, so it scrolls horizontally
   public boolean getScrollableTracksViewportWidth()
   {
      return false;

   } // getScrollableTracksViewportWidth

} // ScrollableTable
