// Stand-in for the Diva canvas library's diva.canvas.Figure (not served by any registry):
// a shape drawn on a figure layer that can be moved, hit and given an interactor.
package diva.canvas;

import diva.canvas.interactor.Interactor;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public interface Figure extends CanvasComponent {
    Rectangle2D getBounds();
    Shape getShape();
    void paint(Graphics2D g);
    void setParent(CanvasComponent parent);
    void transform(AffineTransform at);
    void translate(double dx, double dy);
    boolean isVisible();
    boolean hit(Rectangle2D region);
    Interactor getInteractor();
    void setInteractor(Interactor interactor);
}
