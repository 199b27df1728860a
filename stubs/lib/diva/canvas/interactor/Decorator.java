// Stand-in for the Diva canvas library's figure decorators (not served by any registry):
// draws the selection mark of a selected figure.
package diva.canvas.interactor;

import diva.canvas.Figure;

import java.awt.Graphics2D;

/**
 * Diva's FigureDecorator is instead a figure that wraps the selected one.
 */
public interface Decorator {
    void paint(Graphics2D g, Figure f);
}
