// Stand-in for the Diva canvas library's diva.canvas.connector.ConnectorManipulator (not served by
// any registry): marks a selected connector with a handle (snap-halo sized) at each end.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.interactor.Manipulator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The halo here only sizes the end marks and the target is never read, whereas the library uses
 * both to snap a dragged end to a new site.
 */
public class ConnectorManipulator implements Manipulator {
    private double _halo = 2;
    private ConnectorTarget _target;

    public void setSnapHalo(double halo) {
        _halo = halo;
    }

    public void setConnectorTarget(ConnectorTarget target) {
        _target = target;
    }

    public void paint(Graphics2D g, Figure f) {
        if (!(f instanceof StraightConnector)) return;
        StraightConnector c = (StraightConnector) f;
        g.setColor(Color.red);
        double[] p = { c.getTailSite().getX(), c.getTailSite().getY(), c.getHeadSite().getX(), c.getHeadSite().getY() };
        for (int i = 0; i < 4; i += 2) {
            g.fill(new Rectangle2D.Double(p[i] - _halo, p[i + 1] - _halo, 2 * _halo, 2 * _halo));
        }
    }
}
