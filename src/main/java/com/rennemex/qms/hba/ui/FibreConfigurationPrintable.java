/*
 * Renders a host's adapter, device and LUN configuration as paged plain text through the Java
 * print API. The print method walks three nested cursors (adapterIndex, deviceIndex, lunIndex)
 * over the adapter vector. It draws one line per adapter, two per device and one per LUN, and it
 * returns as soon as the next baseline would fall past the imageable height, leaving the cursors
 * where the next page resumes. Because the same page may be requested more than once, the cursors
 * at the start of each page are saved and restored on a repeat request, and maxPages grows by one
 * only the first time each page overflows. The cursors line up only when pages are requested in
 * increasing order, with any repeats coming right after the first request.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;
import java.util.Vector;

class FibreConfigurationPrintable implements Printable{

    /**
     * Resume cursors kept between print calls: the adapter, the device within that adapter, and
     * the LUN within that device where drawing continues.
     */
    int adapterIndex = 0;
    int lunIndex = 0;
    int deviceIndex = 0;
    
    /**
     * Snapshot of the cursors taken when a page is first requested, so that a repeated request for
     * the same page can rewind to them.
     */
    int adapterIndexStart = 0;
    int lunIndexStart = 0;
    int deviceIndexStart = 0;
    
    /*
     * Used for checking for duplicate page request 
     */
    int maxPages = 0;
    /**
     * Index of the page whose start snapshot is held. It starts at -1, so the first request for
     * page 0 counts as new.
     */
    int pageProcessing= -1;
    
    /**
     * The host supplies only the name in the header. Each element of the vector is cast to Adapter
     * and then to FibreAdapter.
     */
    Host m_Host=null;
    Vector m_AdapterVector = null;
    /**
     * 72 points per inch divided by 4 gives 18 points. Every line starts at 1.5 times this, 27
     * points, from the graphics origin.
     */
    public static final double inch_1_4 = 72./4.;
    public static final double inch_1_16= 9.0;
    
    /**
     * Stores the references as given, so each print call reads whatever the host and vector hold
     * at that moment.
     */
    FibreConfigurationPrintable(Host host, Vector adapterVector){
        m_Host=host;
        m_AdapterVector = adapterVector;
    }

    /**
     * Builds the header from three localized fragments placed around the host name, the current
     * date and time, and the zero-based page index. It then returns the baseline moved down one
     * font line.
     */
    private double printHeader(Graphics2D g2, FontMetrics fm, int pageIndex, double columnHeight){
        StringBuffer buffer = new StringBuffer("");
        buffer.append(HBAConstants.getString("print_config_header_part1"));
        buffer.append(m_Host.getHostName());
        buffer.append(HBAConstants.getString("print_config_header_part2"));
        buffer.append(new Date());
        buffer.append(HBAConstants.getString("print_config_header_part3"));
        buffer.append(pageIndex);
        g2.drawString(buffer.toString(),(float)inch_1_4*1.5f,(float)columnHeight);
        columnHeight+=fm.getHeight();

        return columnHeight;
    }

    /**
     * Draws a frame around the imageable area. It is drawn just before each PAGE_EXISTS return, so
     * the border goes over the text that is already on the page.
     */
    private void printOutline(Graphics2D g2, PageFormat pf){
        Rectangle2D outlineRectangle = new Rectangle2D.Double(pf.getImageableX(),pf.getImageableY(),pf.getImageableWidth(),pf.getImageableHeight());
        g2.draw(outlineRectangle);
    }

    /**
     * Draws a rule across the full imageable width at the current baseline, with coordinates
     * truncated to int, then moves down one line.
     */
    private  double printSeperator(Graphics g, PageFormat pf, FontMetrics fm,double columnHeight){
        g.drawLine((int)pf.getImageableX(),
                (int)columnHeight,
                (int)pf.getImageableX()+(int)pf.getImageableWidth(),
                (int)columnHeight);
        columnHeight+=fm.getHeight();
        return columnHeight;            
    }    
    
    /**
     * Each line is drawn first and the following baseline is tested afterwards, so a page ends
     * once the next baseline would exceed the imageable height.
     */
    private boolean checkPageBreak(PageFormat pf, double columnHeight){
        if(columnHeight>pf.getImageableHeight())
            return true;
        return false;
    }
    
     public int print(Graphics g, PageFormat pf, int pageIndex){


        // Localized separator looked up by key. Its position in a device line sets how far the
        // path line under it is indented.
        String ds = HBAConstants.getString("print_config_entry_sep");
         boolean newPageBreak =false;

        // Because maxPages starts at 0, page 0 is always accepted, and page n is accepted only
        // after n earlier pages have overflowed.
        if(pageIndex >maxPages){
            return Printable.NO_SUCH_PAGE;
        }
        
        /*
         * Remember the start indices of a new page, or set the indices
         * back to them when the same page is requested again
         */
        if(pageProcessing!=pageIndex){
            // First request for this page: flag it so that an overflow raises maxPages, and save
            // the cursors left by the previous page as this page's start.
            newPageBreak = true;
            pageProcessing=pageIndex;
            adapterIndexStart =adapterIndex;
            deviceIndexStart = deviceIndex;
            lunIndexStart=lunIndex;

        }else{
            // Repeat request: rewind so the page is drawn the same way again. newPageBreak stays
            // false, so maxPages is not raised a second time for this page.
            adapterIndex = adapterIndexStart;
            deviceIndex = deviceIndexStart;
            lunIndex = lunIndexStart;


        }

        
        double iw = pf.getImageableWidth() - inch_1_16;
        double ih = pf.getImageableHeight() - inch_1_16;
        double currentWidth = 0;
        double columnHeight = 0;

        StringBuffer buffer = new StringBuffer ();
        FontMetrics fm = g.getFontMetrics();
        Graphics2D g2 = (Graphics2D)g;
        g2.setPaint(Color.black);

        // First baseline example: 1.5 × 18 = 27 points plus one line height. The metrics are taken
        // before the Courier fonts are set, so line spacing follows the graphics' original font.
        columnHeight = 1.5f*inch_1_4 + fm.getHeight();
        g2.setFont(new Font("Courier",Font.BOLD,10));
        columnHeight=printHeader(g2,fm,pageIndex,columnHeight);
        g2.setFont(new Font("Courier",Font.PLAIN,10));
        columnHeight=printSeperator(g,pf,fm,columnHeight);
        // The adapter line is drawn again on every page where this adapter continues, because
        // adapterIndex advances only after all of its devices are finished.
        while(adapterIndex <m_AdapterVector.size()){
            Adapter adapter=(Adapter)m_AdapterVector.elementAt(adapterIndex);
            
            buffer.append(HBAConstants.getString("print_config_adapter"));
            buffer.append(adapter.getAdapterNumber());
            buffer.append(HBAConstants.getString("print_config_node_"));
            buffer.append(((FibreAdapter)adapter).getNodeName());
            g2.drawString(buffer.toString(),(float)inch_1_4*1.5f,(float)columnHeight);
            currentWidth = fm.stringWidth(buffer.toString());
            columnHeight+=fm.getHeight();
            // Page full after the adapter line. adapterIndex is unchanged, so the next page starts
            // by drawing this same adapter line.
            if(checkPageBreak(pf,columnHeight)){
                printOutline(g2,pf);
                if(newPageBreak)
                    maxPages++;
                return Printable.PAGE_EXISTS;
            }

            // Reset buffer and start over
            buffer.delete(0,buffer.length());
            Device dl[] = adapter.getDeviceList();

            // Resumes at deviceIndex, which is meaningful only for the adapter at adapterIndex.
            while(deviceIndex <dl.length){
                Device devi = dl[deviceIndex];
                buffer.append(HBAConstants.getString("print_config_device_"));
                buffer.append(deviceIndex);
                buffer.append(HBAConstants.getString("print_config_node_"));
                buffer.append(devi.getNodeName());
                buffer.append(HBAConstants.getString("print_config_port_"));
                buffer.append(devi.getPortName());
                g2.drawString(buffer.toString(),(float)inch_1_4*1.5f,(float)columnHeight);
                currentWidth = fm.stringWidth(buffer.toString());
                columnHeight+=fm.getHeight();
                // Page full after the device line. deviceIndex is not advanced, so the next page
                // draws the adapter line and then this device line again.
                if(checkPageBreak(pf,columnHeight)){
                    printOutline(g2,pf);
                    if(newPageBreak)
                        maxPages++;
                    return Printable.PAGE_EXISTS;
                }

                // Indents the path line to the separator's offset plus 3. For example, a separator
                // at offset 20 gives 23 spaces; if the separator is absent, indexOf returns -1 and
                // the indent is 2 spaces.
                int index = buffer.toString().indexOf(ds);
                index = index +3;
                
                buffer.delete(0,buffer.length());
                
                for(int i=0;i < index;i++){
                        buffer.append(" ");
                }

                buffer.append(HBAConstants.getString("print_config_path_target_loop"));
                buffer.append(devi.getBus());
                buffer.append(HBAConstants.getString("print_config_slash"));
                buffer.append(devi.getTarget());
                buffer.append(HBAConstants.getString("print_config_slash"));
                buffer.append(devi.getLoopId());
                buffer.append(HBAConstants.getString("print_config_path_control1"));
                // The first matching state wins: unconfigured, then visible, then hidden; a device
                // with none of these prints as invalid.
                if(devi.isUnconfigured()){
                    buffer.append(HBAConstants.getString("print_config_unconfigured"));                    
                }else if(devi.isVisible()){
                    buffer.append(HBAConstants.getString("print_config_visible"));
                }else if(devi.isHidden()){
                    buffer.append(HBAConstants.getString("print_config_hidden"));
                }else{
                    buffer.append(HBAConstants.getString("print_config_invalid"));
                }
                g2.drawString(buffer.toString(),(float)inch_1_4*1.5f,(float)columnHeight);
                currentWidth = fm.stringWidth(buffer.toString());
                columnHeight+=fm.getHeight();
                // Page full after the path line. The next page starts again with the adapter line
                // and both lines for this device.
                if(checkPageBreak(pf,columnHeight)){
                    printOutline(g2,pf);
                    if(newPageBreak)
                        maxPages++;
                    return Printable.PAGE_EXISTS;
                }
                buffer.delete(0,buffer.length());
                
                // Each element is cast to LUN, so the list must hold only LUN objects.
                Object localLUNs[] = devi.getLUNList();

                while(lunIndex <localLUNs.length){
                    LUN l = (LUN)localLUNs[lunIndex];
                    buffer.append(HBAConstants.getString("print_config_lun"));
                    buffer.append(l.getLun());
                    buffer.append(HBAConstants.getString("print_config_path_control2"));
                    // An unconfigured device marks every one of its LUNs unconfigured, whatever
                    // their enabled flag. An enabled LUN also shows whether it is preferred or
                    // alternate.
                    if(devi.isUnconfigured()){
                        buffer.append(HBAConstants.getString("print_config_unconfigured"));
                    }else if(l.isEnabled()){
                        buffer.append(HBAConstants.getString("print_config_enabled"));
                        if(l.isPreferred()){
                            buffer.append(HBAConstants.getString("print_config_preferred"));
                        }else{
                            buffer.append(HBAConstants.getString("print_config_alternate"));                            
                        }
                    }else{
                        buffer.append(HBAConstants.getString("print_config_disabled"));                        
                    }
                    g2.drawString(buffer.toString(),(float)inch_1_4*1.5f,(float)columnHeight);
                    currentWidth = fm.stringWidth(buffer.toString());
                    columnHeight+=fm.getHeight();
                    // lunIndex is not advanced here, so the next page resumes at this LUN, after
                    // the adapter and device heading lines.
                    if(checkPageBreak(pf,columnHeight)){
                        printOutline(g2,pf);
                        if(newPageBreak)
                            maxPages++;
                        return Printable.PAGE_EXISTS;
                    }                    
                    buffer.delete(0,buffer.length());                    
                    lunIndex++;
                }//consume luns;
                // Resets the LUN cursor before moving to the next device; without it, the next
                // device would start partway through its LUN list.
                lunIndex = 0;
                deviceIndex++;
            }//consume devices;
            // Separator after each adapter's block; it can end the page on its own.
            columnHeight = printSeperator(g,pf,fm,columnHeight);      
            if(checkPageBreak(pf,columnHeight)){
                printOutline(g2,pf);
                if(newPageBreak)
                    maxPages++;
                return Printable.PAGE_EXISTS;
            }
            // Resets the device cursor so the next adapter starts from its first device.
            deviceIndex =0;
            adapterIndex++;
        }
        // Everything has been drawn, so the cursors reset for a later job. maxPages is not raised
        // on this page, so a request for the next page index returns NO_SUCH_PAGE.
        adapterIndex = 0;
        deviceIndex = 0;
        lunIndex = 0;
        printOutline(g2,pf);
        return Printable.PAGE_EXISTS;
    }
}
