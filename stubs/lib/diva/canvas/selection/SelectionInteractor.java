// Stand-in for the Diva canvas library's SelectionInteractor (not served by any registry):
// clicking a figure that has it selects the figure in its model and marks it with the prototype
// decorator; with a drag interactor the selected figures can be dragged.
package diva.canvas.selection;

import diva.canvas.interactor.Decorator;
import diva.canvas.interactor.DragInteractor;
import diva.canvas.interactor.Interactor;

/**
 * Only holds its parts here; Diva's SelectionInteractor handles clicks and wraps selected figures
 * in copies of the prototype decorator.
 */
public class SelectionInteractor implements Interactor {
    private final SelectionModel _model;
    private Decorator _decorator;
    private DragInteractor _drag;

    public SelectionInteractor(SelectionModel model) {
        _model = model;
    }

    public SelectionModel getSelectionModel() {
        return _model;
    }

    public Decorator getPrototypeDecorator() {
        return _decorator;
    }

    public void setPrototypeDecorator(Decorator decorator) {
        _decorator = decorator;
    }

    public DragInteractor getDragInteractor() {
        return _drag;
    }

    public void setDragInteractor(DragInteractor drag) {
        _drag = drag;
    }
}
