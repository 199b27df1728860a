/*
 * Declares how a cell grid grows by rows or columns and reports its size.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Dimension;

public interface CellAttribute
{
   public void addColumn();
   public void addRow();
   public void insertRow( int row );
   public Dimension getSize();
   public void setSize( Dimension gridSize );
}
