package com.rennemex.ui.tools;

import com.rennemex.util.AlarmEntry;
import com.rennemex.util.QPrintable;
import com.rennemex.util.TypeConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Date;

/**
 * This class is a subclass of QPrintable. This class implements the
 * processing required on the data being printed. This is where the 
 * implementation for printing the Alarm Log resides.
 *
 * @see com.rennemex.util.AlarmEntry
 */
public class AlarmsPrintable
extends
    QPrintable
{
  private static final Font HEADER_FONT = new Font("Courier",Font.BOLD,10);
  private static final Font BODY_FONT = new Font("Courier",Font.PLAIN,10);

  private static final int HEADER_TEXT_OFFSET = 2;
  private static final int TEXT_OFFSET = 1;
    
  /**
   * i is the next entry to draw. iStart is the first entry of the page now being drawn, so drawing
   * the same page again starts from the same entry.
   */
  private int i = 0;
  private int iStart = 0;
  /**
   * maxPages starts at one and grows by one each time a page fills the first time it is drawn.
   * pageExists uses it to report whether another page follows.
   */
  private int maxPages = 1;
  private int pageProcessing = -1;

  private AlarmEntry[] m_AlarmEntries;

  /**
   * Constructor.
   * @param data Data to be printed.
   */
  public AlarmsPrintable(AlarmEntry[] data)
  {
    m_AlarmEntries = data;
  }
  
  /**
   * Does the <code>pageIndex</code> exist?
   *
   * @param pageIndex Index of page to be printed.
   * @return <code>true</code> if the page exists.
   */
  protected boolean pageExists(int pageIndex)
  {
    // A page exists only below maxPages and not before the last page drawn, because i only moves
    // forward through the entries.
    return ( pageIndex < maxPages
	     && pageProcessing <= pageIndex );
  }
    
  /**
   * Prints the page header. 
   *
   * @param g2 Graphics2D instance to render into.
   * @param pf Page format.
   * @param pageIndex Index of page to be printed.
   * @param dHeaderEnd End of header.
   * @return New header end.
   */
  public double printHeader(Graphics2D g2,
			    PageFormat pf,
			    int pageIndex,
			    double dHeaderEnd)
  {
    double x = pf.getImageableX();
    double width = pf.getImageableWidth();
    double height = pf.getImageableHeight();
    
    g2.setFont(HEADER_FONT);
    FontMetrics metrics = g2.getFontMetrics();
    StringBuffer temp = new StringBuffer("");
    temp.append("Alarm Log");
    temp.append(" Date: ");
    // The time shown is when this header is drawn, so the pages of one job can show different
    // times.
    temp.append(new Date());
    temp.append(" Page: ");
    temp.append(pageIndex);

    g2.drawString(temp.toString(),
		  (float)x + HEADER_TEXT_OFFSET,
		  (float)dHeaderEnd + metrics.getAscent());
    dHeaderEnd += ( metrics.getHeight() + HEADER_TEXT_OFFSET );

    // print a box around the page
    printOutline(g2, pf);

    dHeaderEnd = printSeparator(g2, pf, HEADER_TEXT_OFFSET, dHeaderEnd);

    return dHeaderEnd;
  }

  /**
   * Prints the page body.
   *
   * @param g2 Graphics2D instance to render into.
   * @param pf Page format.
   * @param pageIndex Index of page to be printed.
   * @param dBodyEnd End of body.
   * @return New body end.
   */
  public double printBody(Graphics2D g2,
			  PageFormat pf,
			  int pageIndex,
			  double dBodyEnd)
  {
    g2.setFont(BODY_FONT);
    FontMetrics metrics = g2.getFontMetrics();
    int textHeight = metrics.getHeight();
    
    double x = pf.getImageableX() + TEXT_OFFSET;
    
    boolean bNewPage = false;
    // The same pageIndex may be drawn more than once. The first call records where the page
    // starts; later calls rewind i to that entry so the page comes out the same.
    if ( pageProcessing != pageIndex ) {
      bNewPage = true;
      pageProcessing = pageIndex;
      iStart = i;
    }
    else {
      i = iStart;
    }
    
    StringBuffer temp = new StringBuffer();
    g2.setPaint(Color.black);
    
    // set a separator before the start of the table
    dBodyEnd = printSeparator(g2,pf,HEADER_TEXT_OFFSET,dBodyEnd);
    
    // print each entry until the page is full
    for ( ; i < m_AlarmEntries.length; i++ ) {
      AlarmEntry entry = m_AlarmEntries[i];
      
      // print the first line of details - timestamp, hostname, adapterid
      temp.append(entry.getTimeStamp())
	.append("  Host Name: ")
	.append(entry.getHostName())
	.append("  Device ID: ")
	.append(entry.getAdapterID());
			    
      g2.drawString(temp.toString(),
		    (float)x + TEXT_OFFSET,
		    (float)dBodyEnd + metrics.getAscent());
      
      dBodyEnd += textHeight;

      // check if we need to stop printing
      if ( checkPageBreak(pf,dBodyEnd,textHeight) ) {
	// if we're starting a new page, increment the number
	// of pages to be printed
	if ( bNewPage ) {
	  // This counts only on the first drawing of a page, so drawing a page again adds no extra
	  // pages. For example, 30 entries at 10 per page give maxPages 2, then 3, then stay at 3.
	  maxPages++;
	}
				
	return dBodyEnd;
      }

      // The buffer is reused. Without clearing it, the second line would also hold the first
      // line's text.
      temp.delete( 0,  temp.length() );

      // print the second line of details - application type
      // and a description of the event
      temp.append("     Application: ")
	.append(TypeConstants.getTypeString(entry.getApplicationType()))
	.append("  Description: ")
	.append(entry.getDescription());
			    
      g2.drawString(temp.toString(),
		    (float)x + TEXT_OFFSET,
		    (float)dBodyEnd + metrics.getAscent());

      dBodyEnd += textHeight;
	    
      temp.delete( 0,  temp.length() );

      // check if we need to stop printing
      if ( checkPageBreak(pf,dBodyEnd,textHeight) ) {
	i++;
	if ( bNewPage ) {
	  maxPages++;
	}
			    
	return dBodyEnd;
      }
	    
      // set a seperator between each entry
      dBodyEnd = printSeparator(g2,pf,HEADER_TEXT_OFFSET, dBodyEnd);

      // check if we need to stop printing
      if ( checkPageBreak(pf,dBodyEnd,textHeight) ) {
	i++;
	if ( bNewPage ) {
	  maxPages++;
	}
			    
	return dBodyEnd;
      }
    }
    
    // After the last entry, i is reset so a later print pass starts from the first entry.
    i = 0;
    
    return dBodyEnd;
  }
}
