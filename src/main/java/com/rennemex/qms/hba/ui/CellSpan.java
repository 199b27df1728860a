/*
 * Declares cell merging for a grid: span arrays indexed by ROW and COLUMN, a visibility query, and
 * combining or splitting cells.
 */
package com.rennemex.qms.hba.ui;

public interface CellSpan
{
   // Used with getSpan and setSpan
    public static final int ROW = 0;
    public static final int COLUMN = 1;

    public int[] getSpan( int row, int column );
    public void setSpan( int[] span, int row, int column );
    public boolean isVisible( int row, int column );
    public void combine( int[] rowArray, int[] columnArray );
    public void split( int row, int column );
}
