/*
 * Runs the page loop for a printer job: print asks the subclass whether the page exists, then
 * draws the header from the top of the imageable area and the body below it, with helpers for an
 * outline, separator lines and page-break tests.
 */
package com.rennemex.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Base of the program's printouts: each page is a header and a body drawn from the top of the
 * imageable area; subclasses say which pages exist and draw header and body.
 */
public abstract class QPrintable implements Printable
{
   protected abstract boolean pageExists(int pageIndex);

   public abstract double printHeader(Graphics2D g2, PageFormat pf, int pageIndex, double y);

   public abstract double printBody(Graphics2D g2, PageFormat pf, int pageIndex, double y);

   public int print(Graphics g, PageFormat pf, int pageIndex)
   {
      if (!pageExists(pageIndex))
         return NO_SUCH_PAGE;
      Graphics2D g2 = (Graphics2D)g;
      // printHeader must return the y just below what it drew, because the body starts there;
      // printBody's own result is not used.
      double y = printHeader(g2, pf, pageIndex, pf.getImageableY());
      printBody(g2, pf, pageIndex, y);
      return PAGE_EXISTS;
   }

   /** Draws a box around the imageable area. */
   protected void printOutline(Graphics2D g2, PageFormat pf)
   {
      g2.draw(new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(),
                                     pf.getImageableWidth() - 1, pf.getImageableHeight() - 1));
   }

   /** Draws a line across the page <code>offset</code> below y and returns the y below it. */
   protected double printSeparator(Graphics2D g2, PageFormat pf, int offset, double y)
   {
      // With y 100 and offset 5 the line is drawn at 105 and 110 is returned, leaving the same gap
      // above and below it.
      y += offset;
      g2.draw(new Line2D.Double(pf.getImageableX(), y, pf.getImageableX() + pf.getImageableWidth() - 1, y));
      return y + offset;
   }

   /** True when a line of <code>lineHeight</code> at y would not fit on the page any more. */
   protected boolean checkPageBreak(PageFormat pf, double y, int lineHeight)
   {
      // The bottom is imageable Y plus height: with 72 and 648 that is 720, so a 12-high line at
      // 710 reaches 722 and needs a new page.
      return (y + lineHeight) > (pf.getImageableY() + pf.getImageableHeight());
   }
}
