package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.ui.tools.EventsPrintable;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import org.junit.Test;

/**
 * Printing a log: pages follow one another until every entry is drawn, then the printout ends,
 * although the number of pages is not known ahead. Each page is drawn twice, as printer jobs do.
 */
public class QPageableTest
{
   private static int printedPages(int entryCount) throws Exception
   {
      EventEntry[] entries = new EventEntry[entryCount];
      for (int i = 0; i < entries.length; i++)
         entries[i] = new EventEntry(4, 0, new Date(), "event " + i);
      PageFormat format = new PageFormat();
      QPageable pageable = new QPageable(new EventsPrintable(entries), format);
      assertEquals(QPageable.UNKNOWN_NUMBER_OF_PAGES, pageable.getNumberOfPages());

      BufferedImage image = new BufferedImage((int)format.getWidth(), (int)format.getHeight(), BufferedImage.TYPE_INT_RGB);
      int pages = 0;
      while (pages < 100) {
         Graphics2D g = image.createGraphics();
         int first = pageable.getPrintable(pages).print(g, pageable.getPageFormat(pages), pages);
         int again = pageable.getPrintable(pages).print(g, pageable.getPageFormat(pages), pages);
         g.dispose();
         assertEquals(first, again);
         if (first == Printable.NO_SUCH_PAGE)
            break;
         pages++;
      }
      return pages;
   }

   @Test
   public void logPrintoutEndsAfterLastEntry() throws Exception
   {
      assertEquals(1, printedPages(3));
      int pages = printedPages(100);
      assertTrue("pages: " + pages, pages > 1 && pages < 10);
   }
}
