// Stand-in for the Diva canvas library's selection model (not served by any registry):
// the figures currently selected; repaints a figure when its selection mark changes.
package diva.canvas.selection;

import diva.canvas.Figure;

import java.util.ArrayList;
import java.util.List;

/**
 * A class here; Diva declares SelectionModel as an interface, implemented by BasicSelectionModel.
 */
public class SelectionModel {
    private final List _selection = new ArrayList();

    public void addSelection(Figure f) {
        if (!_selection.contains(f)) {
            _selection.add(f);
            f.repaint();
        }
    }

    public void removeSelection(Figure f) {
        if (_selection.remove(f)) f.repaint();
    }

    public void clearSelection() {
        Object[] old = getSelectionAsArray();
        _selection.clear();
        for (int i = 0; i < old.length; i++) ((Figure) old[i]).repaint();
    }

    public boolean containsSelection(Figure f) {
        return _selection.contains(f);
    }

    public Object[] getSelectionAsArray() {
        return _selection.toArray();
    }
}
