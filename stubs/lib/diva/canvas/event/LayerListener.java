// Stand-in for the Diva canvas library's diva.canvas.event.LayerListener (not served by any
// registry): told about mouse drags that an interactor carries out on a figure layer.
package diva.canvas.event;

/**
 * Diva's LayerListener also declares mousePressed, mouseReleased and mouseClicked; this stub has
 * only mouseDragged.
 */
public interface LayerListener {
    void mouseDragged(LayerEvent e);
}
