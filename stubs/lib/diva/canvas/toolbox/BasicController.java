// Stand-in for the Diva canvas library's diva.canvas.toolbox.BasicController (not served by any
// registry): gives a pane one selection interactor whose figures can be dragged, and a rubber-band
// selection dragger on the pane's canvas.
package diva.canvas.toolbox;

import diva.canvas.Figure;
import diva.canvas.GraphicsPane;
import diva.canvas.interactor.DragInteractor;
import diva.canvas.interactor.Manipulator;
import diva.canvas.selection.SelectionDragger;
import diva.canvas.selection.SelectionInteractor;
import diva.canvas.selection.SelectionModel;

import java.awt.Color;
import java.awt.Graphics2D;

public class BasicController {
    private final SelectionInteractor _selectionInteractor = new SelectionInteractor(new SelectionModel());
    private final DragInteractor _dragInteractor = new DragInteractor();
    private final SelectionDragger _selectionDragger = new SelectionDragger();

    public BasicController(GraphicsPane pane) {
        _selectionInteractor.setDragInteractor(_dragInteractor);
        _selectionInteractor.setPrototypeDecorator(new Manipulator() {
            public void paint(Graphics2D g, Figure f) {
                g.setColor(Color.red);
                g.draw(f.getBounds());
            }
        });
        _selectionDragger.addSelectionInteractor(_selectionInteractor);
        // Installed through the canvas here; Diva's SelectionDragger(pane) constructor attaches it
        // to the pane's foreground event layer.
        pane.getCanvas().setSelectionDragger(_selectionDragger);
    }

    public SelectionInteractor getSelectionInteractor() {
        return _selectionInteractor;
    }

    public SelectionDragger getSelectionDragger() {
        return _selectionDragger;
    }

    public DragInteractor getDragInteractor() {
        return _dragInteractor;
    }

    public void setSelectionManipulator(Manipulator manipulator) {
        _selectionInteractor.setPrototypeDecorator(manipulator);
    }
}
