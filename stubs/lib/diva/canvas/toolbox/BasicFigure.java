// Stand-in for the Diva canvas library's diva.canvas.toolbox.BasicFigure (not served by any
// registry): a figure made of one shape, drawn as its outline.
package diva.canvas.toolbox;

import diva.canvas.AbstractFigure;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class BasicFigure extends AbstractFigure {
    private Shape _shape;

    public BasicFigure(Shape shape) {
        _shape = shape;
    }

    public Shape getShape() {
        return _shape;
    }

    /**
     * Always a black outline; Diva's BasicFigure also paints a fill, stroke paint and line width
     * when they are set.
     */
    public void paint(Graphics2D g) {
        g.setColor(Color.black);
        g.draw(_shape);
    }

    public void transform(AffineTransform at) {
        repaint();
        _shape = at.createTransformedShape(_shape);
        repaint();
    }
}
