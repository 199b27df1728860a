// Stand-in for the Diva canvas library's diva.canvas.connector.ConnectorEnd (not served by any
// registry): a decoration drawn at one end of a connector.
package diva.canvas.connector;

import java.awt.Graphics2D;

public interface ConnectorEnd {
    void setOrigin(double x, double y);
    void setNormal(double normal);
    void paint(Graphics2D g);
}
