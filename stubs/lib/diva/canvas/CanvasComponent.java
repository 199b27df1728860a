// Stand-in for the Diva canvas library's diva.canvas.CanvasComponent (not served by any registry):
// anything that sits in the canvas tree and can be asked to repaint.
package diva.canvas;

public interface CanvasComponent {
    CanvasComponent getParent();
    void repaint();
}
