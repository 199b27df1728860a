/*
 * Declares per-cell foreground and background colour access, setting either one cell or the cells
 * named by row and column arrays.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Color;

public interface ColoredCell
{
   public Color getForeground( int row, int column );
   public void setForeground( Color color, int row, int column );
   public void setForeground( Color color, int[] rowArray, int[] columnArray );
   public Color getBackground( int row, int column );
   public void setBackground( Color color, int row, int column );
   public void setBackground( Color color, int[] rowArray, int[] columnArray );
}
