package diva.canvas;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The FigureWrapper class wraps a single child figure, delegating its
 * bounds, shape, painting and transforms to that child.
 */
public abstract class FigureWrapper extends AbstractFigure {

    private Figure _child = null;

    /**
     * Constructs a new figure wrapper with the specified figure as its
     * child.
     */
    public FigureWrapper(Figure child) {
        // Routed through setChild so the child's parent is set to this wrapper; a null child is
        // allowed.
        setChild(child);
    }

    /**
     * Gets bounds (the bounds of the child, or an empty rectangle if there
     * is no child).
     */
    public Rectangle2D getBounds(){
        if (_child == null) return new Rectangle2D.Double();
        return _child.getBounds();
    }

    public Figure getChild(){
    	return _child;
    }

    /**
     * Gets shape (the bounds of the child, or an empty rectangle if there
     * is no child).
     */
    public Shape getShape(){
        if (_child == null) return new Rectangle2D.Double();
        // The shape is the child's bounding rectangle, not its outline.
        return _child.getBounds();
    }

    /**
     * Paints figure (if visible)
     */
    public void paint(Graphics2D g){
        if ((_child != null) && (isVisible())) _child.paint(g);
    }
    
    /**
     * Sets child figure
     */
    public void setChild(Figure figure){
        // The old child repaints before it is detached so its area is redrawn, and its parent is
        // cleared so it no longer points at this wrapper.
        if (_child != null) {
            _child.repaint();
            _child.setParent(null);
        }
        _child = figure;
        if (_child != null) {
        	_child.setParent(this);
        }
    }
    
    /**
     * Transforms child
     */
    public void transform(AffineTransform at){
        if (_child != null)
            _child.transform(at);
    }

}
