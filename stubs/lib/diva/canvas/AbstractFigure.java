// Stand-in for the Diva canvas library's diva.canvas.AbstractFigure (not served by any registry):
// parent, visibility, interactor and repaint plumbing shared by all figures.
package diva.canvas;

import diva.canvas.interactor.Interactor;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public abstract class AbstractFigure implements Figure {
    private CanvasComponent _parent;
    private Interactor _interactor;
    private boolean _visible = true;

    public Rectangle2D getBounds() {
        return getShape().getBounds2D();
    }

    public CanvasComponent getParent() {
        return _parent;
    }

    public void setParent(CanvasComponent parent) {
        _parent = parent;
    }

    public boolean isVisible() {
        return _visible;
    }

    public void setVisible(boolean flag) {
        _visible = flag;
        repaint();
    }

    public Interactor getInteractor() {
        return _interactor;
    }

    public void setInteractor(Interactor interactor) {
        _interactor = interactor;
    }

    public boolean hit(Rectangle2D region) {
        return isVisible() && getShape().intersects(region);
    }

    public void translate(double dx, double dy) {
        transform(AffineTransform.getTranslateInstance(dx, dy));
    }

    /**
     * Asks the parent to repaint, which reaches the whole JCanvas through the layer and pane; the
     * Diva library instead repaints only the damaged region around the figure's bounds.
     */
    public void repaint() {
        if (_parent != null) _parent.repaint();
    }
}
