// Stand-in for the Diva canvas library's diva.canvas.connector.Arrowhead (not served by any
// registry): a filled arrowhead whose tip is at the origin, its body lying along the normal.
package diva.canvas.connector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class Arrowhead implements ConnectorEnd {
    private double _x, _y, _normal;

    public Arrowhead(double x, double y, double normal) {
        _x = x;
        _y = y;
        _normal = normal;
    }

    public void setOrigin(double x, double y) {
        _x = x;
        _y = y;
    }

    public void setNormal(double normal) {
        _normal = normal;
    }

    public void paint(Graphics2D g) {
        GeneralPath p = new GeneralPath();
        p.moveTo((float) _x, (float) _y);
        p.lineTo((float) (_x + 10 * Math.cos(_normal + 0.4)), (float) (_y + 10 * Math.sin(_normal + 0.4)));
        p.lineTo((float) (_x + 10 * Math.cos(_normal - 0.4)), (float) (_y + 10 * Math.sin(_normal - 0.4)));
        p.closePath();
        g.setColor(Color.black);
        g.fill(p);
    }
}
