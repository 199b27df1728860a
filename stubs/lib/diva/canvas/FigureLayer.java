// Stand-in for the Diva canvas library's diva.canvas.FigureLayer (not served by any registry):
// holds the figures of a pane in drawing order, paints them and the marks of the selected ones,
// and finds the top figure under a point.
package diva.canvas;

import diva.canvas.interactor.Decorator;
import diva.canvas.interactor.Interactor;
import diva.canvas.selection.SelectionInteractor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class FigureLayer implements CanvasComponent {
    private final GraphicsPane _pane;
    private final List _figures = new ArrayList();

    FigureLayer(GraphicsPane pane) {
        _pane = pane;
    }

    public CanvasComponent getParent() {
        return null;
    }

    public void add(Figure f) {
        _figures.add(f);
        f.setParent(this);
        repaint();
    }

    public List getFigures() {
        return _figures;
    }

    /** Top-most visible figure that the square of half-size halo around (x, y) touches, or null. */
    public Figure pick(double x, double y, double halo) {
        Rectangle2D r = new Rectangle2D.Double(x - halo, y - halo, 2 * halo, 2 * halo);
        for (int i = _figures.size() - 1; i >= 0; i--) {
            Figure f = (Figure) _figures.get(i);
            if (f.hit(r)) return f;
        }
        return null;
    }

    /**
     * Selected figures get their marks by painting the prototype decorator over them after all
     * figures are drawn; in the Diva library the selection renderer instead puts a decorator
     * around the selected figure inside the layer.
     */
    public void paint(Graphics2D g) {
        for (int i = 0; i < _figures.size(); i++) {
            Figure f = (Figure) _figures.get(i);
            if (f.isVisible()) f.paint(g);
        }
        for (int i = 0; i < _figures.size(); i++) {
            Figure f = (Figure) _figures.get(i);
            Interactor in = f.getInteractor();
            if (in instanceof SelectionInteractor
                    && ((SelectionInteractor) in).getSelectionModel().containsSelection(f)) {
                Decorator d = ((SelectionInteractor) in).getPrototypeDecorator();
                if (d != null) d.paint(g, f);
            }
        }
    }

    public void repaint() {
        _pane.repaint();
    }
}
