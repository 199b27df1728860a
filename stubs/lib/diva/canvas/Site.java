// Stand-in for the Diva canvas library's diva.canvas.Site (not served by any registry):
// a point on a figure where a connector end attaches, with the outward normal (radians).
package diva.canvas;

public interface Site {
    Figure getFigure();
    double getX();
    double getY();
    double getNormal();
    void setNormal(double normal);
}
