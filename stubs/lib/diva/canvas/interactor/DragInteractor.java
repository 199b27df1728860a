// Stand-in for the Diva canvas library's diva.canvas.interactor.DragInteractor (not served by any
// registry): JCanvas moves (or resizes) figures with it and it tells its layer listeners.
package diva.canvas.interactor;

import diva.canvas.event.LayerEvent;
import diva.canvas.event.LayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Only passes on the events given to fireMouseDragged; Diva's DragInteractor handles the mouse
 * itself and translates its target figures.
 */
public class DragInteractor implements Interactor {
    private final List _listeners = new ArrayList();

    public void addLayerListener(LayerListener l) {
        _listeners.add(l);
    }

    public void fireMouseDragged(LayerEvent e) {
        for (int i = 0; i < _listeners.size(); i++) ((LayerListener) _listeners.get(i)).mouseDragged(e);
    }
}
