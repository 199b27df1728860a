// Stand-in for the Diva canvas library's diva.canvas.toolbox.TypedDecorator (not served by any
// registry): picks the decorator registered for the figure's class (or nearest superclass).
package diva.canvas.toolbox;

import diva.canvas.Figure;
import diva.canvas.interactor.Decorator;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Diva's TypedDecorator is a FigureDecorator that picks per figure in newInstance; this stub
 * delegates in paint instead.
 */
public class TypedDecorator implements Decorator {
    private final Map _decorators = new HashMap();

    public void addDecorator(Class type, Decorator decorator) {
        _decorators.put(type, decorator);
    }

    public Decorator getDecorator(Figure f) {
        for (Class c = f.getClass(); c != null; c = c.getSuperclass()) {
            Decorator d = (Decorator) _decorators.get(c);
            if (d != null) return d;
        }
        return null;
    }

    public void paint(Graphics2D g, Figure f) {
        Decorator d = getDecorator(f);
        if (d != null) d.paint(g, f);
    }
}
