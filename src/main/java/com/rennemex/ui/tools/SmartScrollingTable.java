package com.rennemex.ui.tools;

import java.awt.Container;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

/**
 * Smart scrolling table.
 */
public class SmartScrollingTable
extends
    JTable
{
  /**
   * Constructor for SmartScrollingTable.
   */
  public SmartScrollingTable()
  {
    super();
  }
  
  /**
   * Constructor for SmartScrollingTable.
   * @param model The data model for the table.
   */
  public SmartScrollingTable(TableModel model)
  {
    super(model);
  }
  
  /**
   * Tracks the viewport width only while the table's preferred
   * width is smaller than the viewport; otherwise it scrolls horizontally.
   */
  public boolean getScrollableTracksViewportWidth()
  {
    Container p = getParent();
    
    if ( p instanceof JViewport ) {
      int availableWidth = ( (JViewport)p ).getWidth();
      int prefWidth = getPreferredSize().width;
      // A narrower table is stretched to fill the viewport. A wider one keeps its preferred width
      // so a horizontal scrollbar appears.
      return prefWidth < availableWidth;
    }
    
    // Outside a viewport, the JTable default based on its auto-resize mode applies.
    return super.getScrollableTracksViewportWidth();
  }
}
