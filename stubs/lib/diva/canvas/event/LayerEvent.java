// Stand-in for the Diva canvas library's diva.canvas.event.LayerEvent (not served by any
// registry): a mouse event on a figure layer, in layer coordinates.
package diva.canvas.event;

import diva.canvas.Figure;

import java.util.EventObject;

public class LayerEvent extends EventObject {
    private final double _x, _y;
    private final Figure _figure;

    public LayerEvent(Object source, double x, double y, Figure figure) {
        super(source);
        _x = x;
        _y = y;
        _figure = figure;
    }

    public double getLayerX() {
        return _x;
    }

    public double getLayerY() {
        return _y;
    }
}
