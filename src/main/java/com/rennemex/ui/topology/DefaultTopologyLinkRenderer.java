/*
 * Draws links and computes their hit areas for a Topology. Each link end is the center of that
 * node's icon bounds, taken from the node's renderer component. paintLink draws a straight line
 * between the two centers, and getBounds widens the same line into a four-cornered polygon.
 */
package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A default renderer for links.  This class draws
 * blue lines when selected, and black lines when not selected.
 */
public class DefaultTopologyLinkRenderer implements TopologyLinkRenderer {
    Topology topology;


    /**
     * Chosen on each paint by whether the topology reports the link as selected.
     */
    Color selectedLinkColor = Color.blue;
    Color unselectedLinkColor = Color.black;

    public DefaultTopologyLinkRenderer(Topology topology) {
        this.topology = topology;
    }

    /**
     * This default rectangle is used whenever we can't do anything else.
     */
    protected Rectangle getDefaultRectangle() {
        return new Rectangle(0, 0);
    }

    public Polygon getBounds(TopologyLink link, int xOffset) {
        Point endpoint1 = getLinkEndpoint(link, topology.getLinkEndPoint1(link));
        Point endpoint2 = getLinkEndpoint(link, topology.getLinkEndPoint2(link));
        double slope = endpoint2.x - endpoint1.x;
        double delta = endpoint2.y - endpoint1.y;
        double hypotenuse = Math.sqrt(slope*slope + delta*delta);
        // Each end is shifted perpendicular to the link by xOffset on both sides, with .5 added so
        // the cast rounds. E.g. ends (0,0) and (30,40) with xOffset 5 give hypotenuse 50, offsetX
        // 4 and offsetY 3, so the corners are (-4,3), (26,43), (34,37) and (4,-3).
        int offsetX = (int)(.5 + (delta * xOffset) / hypotenuse);
        int offsetY = (int)(.5 + (slope * xOffset) / hypotenuse);
        Polygon poly = new Polygon();
        poly.addPoint(endpoint1.x-offsetX, endpoint1.y+offsetY);
        poly.addPoint(endpoint2.x-offsetX, endpoint2.y+offsetY);
        poly.addPoint(endpoint2.x+offsetX, endpoint2.y-offsetY);
        poly.addPoint(endpoint1.x+offsetX, endpoint1.y-offsetY);
        return poly;
    }

    /**
     * Extract the bounding rectangle of the component of the
     * specified node.
     */
    protected Rectangle getIconBounds(TopologyNode node) {
        Object object = null;
        if (node != null) {
            topology.getNodeRenderer(node);
        }
        Component c = topology.getNodeRenderer(node);
        Rectangle bounds;
        // With no renderer, the empty rectangle at the origin puts this endpoint at (0,0).
        if (c == null) {
            bounds = getDefaultRectangle();
        } else if (c instanceof TopologyNodeRenderer) {
            TopologyNodeRenderer nodeRenderer = (TopologyNodeRenderer) c;
            bounds = nodeRenderer.getIconBounds(node, c);
        } else if (c instanceof JLabel) {
            JLabel label = (JLabel) c;
            Icon icon = label.getIcon();
            if (icon == null)
                bounds = c.getBounds();
            else {
                int iconWidth = icon.getIconWidth();
                int iconHeight = icon.getIconHeight();
                // Centers the icon on the node's location: a 32x32 icon at node (100,60) gives
                // (84,44,32,32).
                int x = node.getX() - (iconWidth / 2);
                int y = node.getY() - (iconHeight / 2);
                bounds = new Rectangle(x, y, iconWidth, iconHeight);
            }

        } else {
            bounds = c.getBounds();
        }
        return bounds;
    }

    protected Point getLinkEndpoint(TopologyLink link, TopologyNode node) {
        Rectangle r = getIconBounds(node);
        return new Point(r.x + r.width/2, r.y + r.height/2);
    }

    public void paintLink(Graphics g, TopologyLink link) {
        if (topology.isSelected(link))
            g.setColor(selectedLinkColor);
        else
            g.setColor(unselectedLinkColor);

        Point start = getLinkEndpoint(link, topology.getLinkEndPoint1(link));
        Point end = getLinkEndpoint(link, topology.getLinkEndPoint2(link));
        g.drawLine(start.x, start.y, end.x, end.y);
    }

}
