// Stand-in for the Diva canvas library's diva.canvas.event.LayerAdapter (not served by any
// registry): an empty LayerListener to override.
package diva.canvas.event;

public class LayerAdapter implements LayerListener {
    public void mouseDragged(LayerEvent e) {
    }
}
