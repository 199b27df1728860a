// Stand-in for the Diva canvas library's diva.canvas.connector.PerimeterTarget (not served by any
// registry): connector ends sit on the figure's bounds, where the site's normal leaves the centre.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.Site;

import java.awt.geom.Rectangle2D;

public class PerimeterTarget implements ConnectorTarget {

    public Site getTailSite(Figure f, double x, double y) {
        return new PerimeterSite(f, x, y);
    }

    public Site getHeadSite(Figure f, double x, double y) {
        return new PerimeterSite(f, x, y);
    }

    static class PerimeterSite implements Site {
        private final Figure _figure;
        private double _normal;

        PerimeterSite(Figure f, double x, double y) {
            _figure = f;
            Rectangle2D b = f.getBounds();
            _normal = Math.atan2(y - b.getCenterY(), x - b.getCenterX());
        }

        public Figure getFigure() {
            return _figure;
        }

        public double getNormal() {
            return _normal;
        }

        public void setNormal(double normal) {
            _normal = normal;
        }

        // Where the ray from the centre along the normal crosses the bounds.
        private double scale() {
            Rectangle2D b = _figure.getBounds();
            double cx = Math.abs(Math.cos(_normal)), sy = Math.abs(Math.sin(_normal));
            double sx = cx < 1e-9 ? Double.MAX_VALUE : b.getWidth() / 2 / cx;
            double s2 = sy < 1e-9 ? Double.MAX_VALUE : b.getHeight() / 2 / sy;
            return Math.min(sx, s2);
        }

        public double getX() {
            return _figure.getBounds().getCenterX() + scale() * Math.cos(_normal);
        }

        public double getY() {
            return _figure.getBounds().getCenterY() + scale() * Math.sin(_normal);
        }
    }
}
