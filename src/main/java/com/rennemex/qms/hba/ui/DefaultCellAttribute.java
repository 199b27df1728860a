/*
 * Keeps parallel row-by-column arrays for span, foreground, background and font, all reallocated
 * together by setSize. An anchor cell holds a positive {rows, columns} size, and every cell it
 * covers holds a non-positive offset back to it; split and isVisible depend on this. Out-of-range
 * reads return a 1x1 span or null, and out-of-range writes are ignored.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Per-cell span, colours and font of a multi-span table. A span's top-left cell holds the span's
 * size {rows, columns}; every other cell of the span holds the offset back to it {-dr, -dc}, so
 * only the top-left cell counts as visible.
 */
public class DefaultCellAttribute implements CellAttribute, CellSpan, ColoredCell, CellFont
{
   protected int rowSize;
   protected int columnSize;
   /**
    * Each span[r][c] is a two-element array indexed by ROW and COLUMN; setSize resets every entry
    * to {1, 1}.
    */
   protected int[][][] span;
   protected Color[][] foreground;
   protected Color[][] background;
   protected Font[][] font;

   public DefaultCellAttribute(int numRows, int numColumns)
   {
      setSize(new Dimension(numColumns, numRows));
   }

   //
   // CellSpan
   //
   public int[] getSpan(int row, int column)
   {
      return isOutOfBounds(row, column) ? new int[] {1, 1} : span[row][column];
   }

   public void setSpan(int[] newSpan, int row, int column)
   {
      if (!isOutOfBounds(row, column))
         span[row][column] = newSpan;
   }

   public boolean isVisible(int row, int column)
   {
      int[] s = getSpan(row, column);
      // A covered cell has offsets of zero or less, so it fails this test; for example, the cell
      // one column right of an anchor holds {0, -1}.
      return s[ROW] >= 1 && s[COLUMN] >= 1;
   }

   /**
    * Joins the block from the first to the last of the given rows and columns (both sorted) into
    * one span; spans already inside the block are split first.
    */
   public void combine(int[] rows, int[] columns)
   {
      if (rows.length == 0 || columns.length == 0)
         return;
      int row0 = rows[0], rowN = rows[rows.length - 1];
      int col0 = columns[0], colN = columns[columns.length - 1];
      // Checking the two corners is enough, because every cell of the block lies between them.
      if (isOutOfBounds(row0, col0) || isOutOfBounds(rowN, colN))
         return;
      // Splitting first dissolves any span that touches the block, even one that reaches outside
      // it, so no old anchor keeps covering cells in the block.
      for (int i = row0; i <= rowN; i++)
         for (int j = col0; j <= colN; j++)
            split(i, j);
      for (int i = row0; i <= rowN; i++)
         for (int j = col0; j <= colN; j++)
            span[i][j] = new int[] {row0 - i, col0 - j};
      // Example: rows {1,3} and columns {0,1} make cell (1,0) hold {3, 2} and cell (3,1) hold {-2,
      // -1}; row 2 is joined even though it is not listed.
      span[row0][col0] = new int[] {rowN - row0 + 1, colN - col0 + 1};
   }

   /** Breaks the span that holds the cell back into single cells. */
   public void split(int row, int column)
   {
      if (isOutOfBounds(row, column))
         return;
      int[] s = span[row][column];
      // For a covered cell the stored offset leads to the anchor: cell (3,1) holding {-2, -1}
      // moves to (1,0), whose size is then read.
      if (!isVisible(row, column))
      {
         row += s[ROW];
         column += s[COLUMN];
         s = span[row][column];
      }
      for (int i = 0; i < s[ROW]; i++)
         for (int j = 0; j < s[COLUMN]; j++)
            span[row + i][column + j] = new int[] {1, 1};
   }

   //
   // ColoredCell
   //
   public Color getForeground(int row, int column)
   {
      return isOutOfBounds(row, column) ? null : foreground[row][column];
   }

   public void setForeground(Color color, int row, int column)
   {
      if (!isOutOfBounds(row, column))
         foreground[row][column] = color;
   }

   /**
    * Applies the colour to every row-column pair, so rows {0,2} with columns {1} touch cells (0,1)
    * and (2,1).
    */
   public void setForeground(Color color, int[] rows, int[] columns)
   {
      for (int i = 0; i < rows.length; i++)
         for (int j = 0; j < columns.length; j++)
            setForeground(color, rows[i], columns[j]);
   }

   public Color getBackground(int row, int column)
   {
      return isOutOfBounds(row, column) ? null : background[row][column];
   }

   public void setBackground(Color color, int row, int column)
   {
      if (!isOutOfBounds(row, column))
         background[row][column] = color;
   }

   public void setBackground(Color color, int[] rows, int[] columns)
   {
      for (int i = 0; i < rows.length; i++)
         for (int j = 0; j < columns.length; j++)
            setBackground(color, rows[i], columns[j]);
   }

   //
   // CellFont
   //
   public Font getFont(int row, int column)
   {
      return isOutOfBounds(row, column) ? null : font[row][column];
   }

   public void setFont(Font f, int row, int column)
   {
      if (!isOutOfBounds(row, column))
         font[row][column] = f;
   }

   public void setFont(Font f, int[] rows, int[] columns)
   {
      for (int i = 0; i < rows.length; i++)
         for (int j = 0; j < columns.length; j++)
            setFont(f, rows[i], columns[j]);
   }

   //
   // CellAttribute
   //
   public void addColumn()
   {
      // Passing rowSize as keepRows keeps every existing row; the new column starts as single
      // cells with no colours or font.
      setSize(new Dimension(columnSize + 1, rowSize), rowSize);
   }

   public void addRow()
   {
      setSize(new Dimension(columnSize, rowSize + 1), rowSize);
   }

   /** A new single-cell row at the index; the rows below move down one. */
   public void insertRow(int row)
   {
      // A span that reaches across the new row's place is split.
      for (int j = 0; j < columnSize && row > 0 && row < rowSize; j++)
         if (span[row][j][ROW] < 0)
            split(row, j);
      // copy shares the current arrays, and setSize replaces those fields rather than changing the
      // arrays, so old still sees the original rows.
      DefaultCellAttribute old = copy();
      setSize(new Dimension(columnSize, rowSize + 1));
      for (int i = 0; i < old.rowSize; i++)
      {
         // Rows above the insertion point stay and the rest move down one: inserting at 2 moves
         // old row 2 to row 3, and the new row 2 keeps the fresh single cells from setSize.
         int to = (i < row) ? i : i + 1;
         span[to] = old.span[i];
         foreground[to] = old.foreground[i];
         background[to] = old.background[i];
         font[to] = old.font[i];
      }
   }

   public Dimension getSize()
   {
      return new Dimension(columnSize, rowSize);
   }

   public void setSize(Dimension size)
   {
      setSize(size, 0);
   }

   // Resizes to size, keeping the attributes of the first keepRows rows.
   private void setSize(Dimension size, int keepRows)
   {
      // The snapshot is taken before the fields are reassigned, since the old arrays cannot be
      // reached afterwards.
      DefaultCellAttribute old = (keepRows > 0) ? copy() : null;
      columnSize = size.width;
      rowSize = size.height;
      span = new int[rowSize][columnSize][];
      foreground = new Color[rowSize][columnSize];
      background = new Color[rowSize][columnSize];
      font = new Font[rowSize][columnSize];
      for (int i = 0; i < rowSize; i++)
         for (int j = 0; j < columnSize; j++)
            span[i][j] = new int[] {1, 1};
      if (old != null)
      {
         // Copies only the overlap of keepRows, the old column count and the new size, so
         // shrinking drops trailing rows and columns.
         for (int i = 0; i < Math.min(keepRows, rowSize); i++)
            for (int j = 0; j < Math.min(old.columnSize, columnSize); j++)
            {
               span[i][j] = old.span[i][j];
               foreground[i][j] = old.foreground[i][j];
               background[i][j] = old.background[i][j];
               font[i][j] = old.font[i][j];
            }
      }
   }

   private DefaultCellAttribute copy()
   {
      // A 0x0 instance is pointed at this object's current arrays without copying them.
      DefaultCellAttribute c = new DefaultCellAttribute(0, 0);
      c.rowSize = rowSize;
      c.columnSize = columnSize;
      c.span = span;
      c.foreground = foreground;
      c.background = background;
      c.font = font;
      return c;
   }

   protected boolean isOutOfBounds(int row, int column)
   {
      return row < 0 || row >= rowSize || column < 0 || column >= columnSize;
   }
}
