// Stand-in for the Diva canvas library's diva.canvas.connector.StraightConnector (not served by
// any registry): a straight line between two sites; reroute() aims both sites at each other so
// the line runs between the two figures' edges.
package diva.canvas.connector;

import diva.canvas.AbstractFigure;
import diva.canvas.Site;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class StraightConnector extends AbstractFigure {
    private final Site _tail, _head;
    private ConnectorEnd _headEnd;
    private final Line2D.Double _line = new Line2D.Double();

    public StraightConnector(Site tail, Site head) {
        _tail = tail;
        _head = head;
        reroute();
    }

    public Site getTailSite() {
        return _tail;
    }

    public Site getHeadSite() {
        return _head;
    }

    public void setHeadEnd(ConnectorEnd end) {
        _headEnd = end;
        reroute();
    }

    public void reroute() {
        repaint();
        Rectangle2D t = _tail.getFigure().getBounds(), h = _head.getFigure().getBounds();
        double a = Math.atan2(h.getCenterY() - t.getCenterY(), h.getCenterX() - t.getCenterX());
        _tail.setNormal(a);
        _head.setNormal(a + Math.PI);
        _line.setLine(_tail.getX(), _tail.getY(), _head.getX(), _head.getY());
        if (_headEnd != null) {
            _headEnd.setOrigin(_head.getX(), _head.getY());
            _headEnd.setNormal(_head.getNormal());
        }
        repaint();
    }

    public Shape getShape() {
        return _line;
    }

    public boolean hit(Rectangle2D region) {
        return isVisible() && region.intersectsLine(_line);
    }

    public Rectangle2D getBounds() {
        Rectangle2D b = _line.getBounds2D();
        b.add(new Rectangle2D.Double(b.getX() - 6, b.getY() - 6, b.getWidth() + 12, b.getHeight() + 12));
        return b;
    }

    public void paint(Graphics2D g) {
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1));
        g.draw(_line);
        if (_headEnd != null) _headEnd.paint(g);
    }

    /** A connector follows its sites; moving it on its own does nothing. */
    public void transform(AffineTransform at) {
    }
}
