// Stand-in for the Diva canvas library's diva.canvas.GraphicsPane (not served by any registry):
// the pane of a JCanvas, holding its foreground figure layer.
package diva.canvas;

import java.awt.Graphics2D;

public class GraphicsPane {
    private final JCanvas _canvas;
    /**
     * The Diva library's GraphicsPane also has background, overlay and event layers; this stub has
     * only this foreground layer.
     */
    private final FigureLayer _foreground = new FigureLayer(this);

    GraphicsPane(JCanvas canvas) {
        _canvas = canvas;
    }

    public JCanvas getCanvas() {
        return _canvas;
    }

    public FigureLayer getForegroundLayer() {
        return _foreground;
    }

    void paint(Graphics2D g) {
        _foreground.paint(g);
    }

    void repaint() {
        _canvas.repaint();
    }
}
