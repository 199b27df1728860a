package com.rennemex.qms.hba.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class FibreConfigurationMouseHandler extends MouseAdapter
{

    public void mouseReleased(MouseEvent e){

        JTable table = (JTable)e.getSource();
        Point   p = e.getPoint();
        int     row = table.rowAtPoint(p);
        int     col = table.columnAtPoint(p);
        int     i,j;

        
        // A release outside any cell gives -1, and the selection is then left unchanged.
        if((row<0)||(row>=table.getRowCount()))
            return;

      if((col<0)||(col>=table.getColumnCount()))
            return;

        i=row;
        j=col;
      // Case 0 has no break and runs into case 1. Column 0 extends the rows to a matching
      // neighbour, and columns 0 and 1 both stretch to the last column. Any other column selects
      // only the clicked cell.
      switch(j){
        case 0:
                i= getRow2(i,j,table);
        case 1:
                j=table.getColumnCount()-1;
      }

      table.clearSelection();
      // The bounds may be given in either order, so a neighbour above or below both work.
      table.getSelectionModel().setSelectionInterval(row,i);
      table.setColumnSelectionInterval(j,col);

    }
    /**
     * Method getRow2 returns an adjacent row holding the same value in the
      * given column: the next row if it matches, otherwise the previous row
      * if that matches, otherwise startRow itself.
     *     startRow = row whose value is compared with its neighbours
     *     column = column which values are being inspected for matching
      *    table = table containing the specific column
     *
     * @return int
     */
    private int getRow2(int startRow, int column, JTable table) {
        int    row2;
        int    last_row;

        row2 = startRow;
        last_row = table.getRowCount()-1;
      Object v1 = table.getValueAt(startRow,column);

      Object v2 = null;

        if (startRow > 0) {
                v2 = table.getValueAt(startRow-1, column);
                if (v1.equals(v2)) {
                      System.out.println(String.valueOf(new StringBuffer("V1 V2 ").append(v1).append(" ").append(v2)));
                      row2 = startRow - 1;
               }
           }

        // This check comes second, so a match with the next row wins over a match with the
        // previous row.
        if(startRow < last_row) {
              v2 = table.getValueAt(startRow+1, column);
              System.out.println(String.valueOf(new StringBuffer("V1 V2 ").append(v1).append(" ").append(v2)));

              if (v1.equals(v2)) {
                  row2 = startRow + 1;
               }
        }
        return row2;
    }
    
}
