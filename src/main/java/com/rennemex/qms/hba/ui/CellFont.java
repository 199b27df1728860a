/*
 * Declares per-cell font lookup and assignment, for one cell or many.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Font;

public interface CellFont
{
   public Font getFont( int row, int column );
   public void setFont( Font font, int row, int column );
   public void setFont( Font font, int[] rowArray, int[] columnArray );
}
