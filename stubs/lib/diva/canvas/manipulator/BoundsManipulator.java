// Stand-in for the Diva canvas library's diva.canvas.manipulator.BoundsManipulator (not served by
// any registry): marks a selected figure with its bounds and four corner handles; dragging a
// handle resizes the figure about the opposite corner and is reported by the handle interactor.
package diva.canvas.manipulator;

import diva.canvas.Figure;
import diva.canvas.interactor.DragInteractor;
import diva.canvas.interactor.Manipulator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Four corner handles only, painted directly; Diva's BoundsManipulator is a decorator figure whose
 * BoundsGeometry also gives edge handles.
 */
public class BoundsManipulator implements Manipulator {
    private static final double SIZE = 6;
    private final DragInteractor _handleInteractor = new DragInteractor();

    public DragInteractor getHandleInteractor() {
        return _handleInteractor;
    }

    private static double[] corners(Rectangle2D b) {
        return new double[] { b.getMinX(), b.getMinY(), b.getMaxX(), b.getMinY(),
                              b.getMaxX(), b.getMaxY(), b.getMinX(), b.getMaxY() };
    }

    public void paint(Graphics2D g, Figure f) {
        Rectangle2D b = f.getBounds();
        g.setColor(Color.red);
        g.draw(b);
        double[] c = corners(b);
        for (int i = 0; i < 4; i++) {
            g.fill(new Rectangle2D.Double(c[2 * i] - SIZE / 2, c[2 * i + 1] - SIZE / 2, SIZE, SIZE));
        }
    }

    /** Index 0..3 of the corner handle at (x, y), or -1. */
    public int handleAt(Figure f, double x, double y) {
        double[] c = corners(f.getBounds());
        for (int i = 0; i < 4; i++) {
            if (Math.abs(c[2 * i] - x) <= SIZE / 2 && Math.abs(c[2 * i + 1] - y) <= SIZE / 2) return i;
        }
        return -1;
    }

    public void moveHandle(Figure f, int handle, double x, double y) {
        Rectangle2D b = f.getBounds();
        double[] c = corners(b);
        int o = (handle + 2) % 4;
        double ox = c[2 * o], oy = c[2 * o + 1];
        double w = Math.max(SIZE, Math.abs(x - ox)), h = Math.max(SIZE, Math.abs(y - oy));
        if (b.getWidth() <= 0 || b.getHeight() <= 0) return;
        AffineTransform at = AffineTransform.getTranslateInstance(ox, oy);
        at.scale(w / b.getWidth(), h / b.getHeight());
        at.translate(-ox, -oy);
        f.transform(at);
    }
}
