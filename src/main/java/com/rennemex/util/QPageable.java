/*
 * Supplies a printer job with the same printable and page format for whatever page it asks about,
 * leaving the page count open.
 */
package com.rennemex.util;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Hands one printable and one page format to a printer job for every page. The number of pages is
 * not known ahead: the printable ends the job by answering NO_SUCH_PAGE.
 */
public class QPageable implements Pageable
{
   private QPrintable m_Printable;
   private PageFormat m_Format;

   public QPageable(QPrintable printable, PageFormat format)
   {
      m_Printable = printable;
      m_Format = format;
   }

   public int getNumberOfPages()
   {
      return UNKNOWN_NUMBER_OF_PAGES;
   }

   /**
    * pageIndex is ignored: every page shares one format, and the printable itself decides where
    * the pages end.
    */
   public PageFormat getPageFormat(int pageIndex)
   {
      return m_Format;
   }

   public Printable getPrintable(int pageIndex)
   {
      return m_Printable;
   }
}
