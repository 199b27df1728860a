package com.rennemex.ui.topology;

import java.awt.Graphics;
import java.awt.Polygon;

/**
 * The TopologyLinkRenderer interface allows applications to substitute
 * custom link rendering code for that provided by the TopologyUI.
 *
 * @see TopologyUI
 */
public interface TopologyLinkRenderer {
   /**
    * Return the polygonal bounds of a TopologyLink.  A Polygon is used here
    * to allow for fast mouse hit detection and orientation independence.
    */
   public Polygon getBounds(TopologyLink link, int width);
 
   /**
    * Paints a Topology link.
    */
   public void paintLink(Graphics graphics, TopologyLink l);
}
/* end of source file */
