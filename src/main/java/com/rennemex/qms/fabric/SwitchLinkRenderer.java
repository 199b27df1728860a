/*
 * Draws links between switch nodes in a topology view. Each link end sits on the port the link
 * uses when the node renderer can locate it, otherwise at the top-left of the node icon. paintLink
 * picks one color per link: a yellow outline when selected, otherwise red, blue or green from the
 * fabric link state. It then fills a port-sized square at each end and joins the two ends with a
 * line, treating node renderers as FcSwitchRenderer.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.DefaultTopologyLinkRenderer;
import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public class SwitchLinkRenderer extends DefaultTopologyLinkRenderer {

    Color selectedLinkColor = Color.yellow;
    Color unselectedLinkColor = Color.green;
    Color badStatusLinkColor = Color.red;
    Color unknownStatusLinkColor = Color.blue;
    Topology topology;

    /* (non-Javadoc)
     * @see com.rennemex.ui.topology.DefaultTopologyLinkRenderer#DefaultTopologyLinkRenderer( Topology)
     */
    public SwitchLinkRenderer( Topology topology) {
        super( topology);
        this.topology = topology;
    }
    /*
     * Returns the location of the port the link attaches to on the node,
     * or the location of the node's icon if no port point is known.
     */
    protected   Point getLinkEndpoint( TopologyLink link, TopologyNode node) {
        // A port offset is added to the icon's top-left location, e.g. an icon at (100,40) and a
        // port at (12,30) give (112,70).
        Point point = getIconBounds( node).getLocation();
        Component nodeRenderer = topology.getNodeRenderer( node, false);   
        if ( link instanceof FabricTopologyLink) {
            FcSwitchRenderer renderer = (FcSwitchRenderer)nodeRenderer;
            int portNumber;
            Chassis chassis;
            FabricLink fabricLink = ((FabricTopologyLink)link).getFabricLink();
            // A missing fabric link or node gives the point (0,0).
            if ( fabricLink == null || node == null)
                return new Point();
	        // The end is matched to switch 1 by identity; any other node is treated as the switch
	        // 2 end.
	        if ( fabricLink.getSwitch1() == node.getObject()) {
	            portNumber =fabricLink.getPortNumber1();
	            chassis = fabricLink.getSwitch1();
	        } else {
	            portNumber =fabricLink.getPortNumber2();
	            chassis = fabricLink.getSwitch2();
	        }
		    Point portPoint = renderer == null ? null : renderer.getPortPoint(chassis, portNumber);
		    if ( portPoint != null){
		        point.x += portPoint.x;
		        point.y += portPoint.y;
				return point;
		    }
        }
		return point;
    }
    /**
     * Lets paintLink pass a link's raw end-point objects by first looking up their topology nodes.
     */
    private Point getLinkEndpoint( TopologyLink link, Object node){
        return getLinkEndpoint( link, topology.getTopologyNode( node));
    }
	public void paintLink( Graphics g, TopologyLink  link) {
		// draw a colored rectangle for each port in use
        Object i1 = link.getEndPoint1();
        Object i2 = link.getEndPoint2();
	    Point p1 = getLinkEndpoint( link, i1);
		Point p2 = getLinkEndpoint( link, i2);
		// selected link 
		if ( topology.isSelected( link)) {
			// A selected link gets a yellow outline of getBounds(link, 3), and yellow is also used
			// for its end squares and line.
			g.setColor( selectedLinkColor);
			g.drawPolygon( getBounds(link,  3));
			
        } else if ( link instanceof FabricTopologyLink) {
            // color by link state
            int state = ((FabricTopologyLink)link).getFabricLink().getState();
            // State 1 draws red, 0 blue, and any other value green.
            if ( state == 1) {
                g.setColor( badStatusLinkColor);
            } else if ( state == 0) {
                g.setColor( unknownStatusLinkColor);
            } else {
                g.setColor( unselectedLinkColor);
            }
		} else {
            // for traditional link
		    g.setColor( unselectedLinkColor);
		}
		// render at each of the link endpoints
        TopologyNode topologyNode1  = topology.getTopologyNode( i1);
        FcSwitchRenderer fs1Renderer= (FcSwitchRenderer)topology.getNodeRenderer( topologyNode1, false);
        // If either end has no node renderer, the method warns and stops; when only the second end
        // lacks one, the first end square is already drawn but no line.
        if ( fs1Renderer == null) {
            Trace.warn( "!!! SwitchLinkRenderer:paintLink() finds null nodeRenderer for this topology");
            return;
        }
        Dimension size = fs1Renderer.getPortDimension( i1);
        // Half the port size is subtracted from each coordinate so the square is centered on the
        // endpoint.
        g.fillRect( p1.x - size.width/ 2, p1.y- size.height/ 2, size.width, size.height);
        TopologyNode topologyNode2  = topology.getTopologyNode( i2);
        FcSwitchRenderer fs2Renderer=(FcSwitchRenderer)topology.getNodeRenderer( topologyNode2, false);
        if ( fs2Renderer == null) {
            Trace.warn( "!!! SwitchLinkRenderer:paintLink() finds null nodeRenderer for this topology");
            return;
        }
		Dimension size2 = fs2Renderer.getPortDimension( i2);
        g.fillRect( p2.x - size2.width/ 2, p2.y- size2.height/ 2, size2.width, size2.height);
        g.drawLine( p1.x, p1.y, p2.x, p2.y);		//draw switch line
	}
}
