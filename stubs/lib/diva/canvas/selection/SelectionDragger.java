// Stand-in for the Diva canvas library's SelectionDragger (not served by any registry):
// a rubber band drawn on empty canvas selects every figure it touches whose interactor is one of
// the selection interactors added here.
package diva.canvas.selection;

import diva.canvas.Figure;
import diva.canvas.FigureLayer;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The caller passes in the band here; Diva's SelectionDragger is itself a drag interactor that
 * tracks and draws the band.
 */
public class SelectionDragger {
    private final List _interactors = new ArrayList();

    public void addSelectionInteractor(SelectionInteractor si) {
        if (!_interactors.contains(si)) _interactors.add(si);
    }

    public void clearSelection() {
        for (int i = 0; i < _interactors.size(); i++) {
            ((SelectionInteractor) _interactors.get(i)).getSelectionModel().clearSelection();
        }
    }

    public void select(FigureLayer layer, Rectangle2D band) {
        List figures = layer.getFigures();
        for (int i = 0; i < figures.size(); i++) {
            Figure f = (Figure) figures.get(i);
            if (_interactors.contains(f.getInteractor())) {
                SelectionModel m = ((SelectionInteractor) f.getInteractor()).getSelectionModel();
                if (f.hit(band)) m.addSelection(f); else m.removeSelection(f);
            }
        }
    }
}
