// Stand-in for the Diva canvas library's diva.canvas.JCanvas (not served by any registry):
// a Swing component that paints its GraphicsPane and turns mouse input into selection (click,
// shift-click, rubber band), dragging of the selected figures and resizing through bounds handles.
package diva.canvas;

import diva.canvas.event.LayerEvent;
import diva.canvas.interactor.Decorator;
import diva.canvas.manipulator.BoundsManipulator;
import diva.canvas.selection.SelectionDragger;
import diva.canvas.selection.SelectionInteractor;
import diva.canvas.toolbox.TypedDecorator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Unlike the Diva library's JCanvas, which hands mouse events to its pane and on to the
 * interactors of layers and figures, this stub decides selection, rubber band, dragging and handle
 * moves itself in pressed and dragged, and only afterwards calls fireMouseDragged on the drag or
 * handle interactor.
 */
public class JCanvas extends JComponent {
    private final GraphicsPane _pane = new GraphicsPane(this);
    private SelectionDragger _dragger;

    private static final int NONE = 0, DRAG = 1, HANDLE = 2, RUBBER = 3;
    private int _mode = NONE;
    private double _lastX, _lastY, _startX, _startY;
    private Figure _handleFigure;
    private BoundsManipulator _handleManipulator;
    private int _handle;
    private SelectionInteractor _dragSelection;
    private Rectangle2D _rubber;

    public JCanvas() {
        setBackground(Color.white);
        setOpaque(true);
        MouseAdapter m = new MouseAdapter() {
            public void mousePressed(MouseEvent e) { pressed(e); }
            public void mouseDragged(MouseEvent e) { dragged(e); }
            public void mouseReleased(MouseEvent e) { _mode = NONE; _rubber = null; repaint(); }
        };
        addMouseListener(m);
        addMouseMotionListener(m);
    }

    public GraphicsPane getCanvasPane() {
        return _pane;
    }

    /** Set by the controller: the dragger that selects with a rubber band on empty space. */
    public void setSelectionDragger(SelectionDragger dragger) {
        _dragger = dragger;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Graphics2D g2 = (Graphics2D) g;
        _pane.paint(g2);
        if (_rubber != null) {
            g2.setColor(Color.gray);
            g2.draw(_rubber);
        }
    }

    private static Decorator decoratorOf(Figure f) {
        if (!(f.getInteractor() instanceof SelectionInteractor)) return null;
        Decorator d = ((SelectionInteractor) f.getInteractor()).getPrototypeDecorator();
        return d instanceof TypedDecorator ? ((TypedDecorator) d).getDecorator(f) : d;
    }

    private static boolean isSelected(Figure f) {
        return f.getInteractor() instanceof SelectionInteractor
               && ((SelectionInteractor) f.getInteractor()).getSelectionModel().containsSelection(f);
    }

    private void pressed(MouseEvent e) {
        _lastX = _startX = e.getX();
        _lastY = _startY = e.getY();
        FigureLayer layer = _pane.getForegroundLayer();
        for (Iterator it = layer.getFigures().iterator(); it.hasNext(); ) {
            Figure f = (Figure) it.next();
            Decorator d = decoratorOf(f);
            if (isSelected(f) && d instanceof BoundsManipulator) {
                int h = ((BoundsManipulator) d).handleAt(f, _lastX, _lastY);
                if (h >= 0) {
                    _mode = HANDLE;
                    _handleFigure = f;
                    _handleManipulator = (BoundsManipulator) d;
                    _handle = h;
                    return;
                }
            }
        }
        Figure f = layer.pick(_lastX, _lastY, 2);
        boolean toggle = e.isShiftDown() || e.isControlDown();
        if (f != null && f.getInteractor() instanceof SelectionInteractor) {
            SelectionInteractor si = (SelectionInteractor) f.getInteractor();
            if (toggle && si.getSelectionModel().containsSelection(f)) {
                si.getSelectionModel().removeSelection(f);
            } else if (!si.getSelectionModel().containsSelection(f)) {
                if (!toggle) si.getSelectionModel().clearSelection();
                si.getSelectionModel().addSelection(f);
            }
            if (si.getDragInteractor() != null && si.getSelectionModel().containsSelection(f)) {
                _mode = DRAG;
                _dragSelection = si;
            }
        } else if (f == null && _dragger != null) {
            if (!toggle) _dragger.clearSelection();
            _mode = RUBBER;
        }
        repaint();
    }

    private void dragged(MouseEvent e) {
        double x = e.getX(), y = e.getY();
        double dx = x - _lastX, dy = y - _lastY;
        _lastX = x;
        _lastY = y;
        if (_mode == DRAG) {
            Object[] sel = _dragSelection.getSelectionModel().getSelectionAsArray();
            for (int i = 0; i < sel.length; i++) {
                Figure f = (Figure) sel[i];
                if (f.getInteractor() == _dragSelection) f.translate(dx, dy);
            }
            _dragSelection.getDragInteractor().fireMouseDragged(new LayerEvent(this, x, y, null));
        } else if (_mode == HANDLE) {
            _handleManipulator.moveHandle(_handleFigure, _handle, x, y);
            _handleManipulator.getHandleInteractor().fireMouseDragged(new LayerEvent(this, x, y, _handleFigure));
        } else if (_mode == RUBBER) {
            _rubber = new Rectangle2D.Double(Math.min(x, _startX), Math.min(y, _startY),
                                             Math.abs(x - _startX), Math.abs(y - _startY));
            _dragger.select(_pane.getForegroundLayer(), _rubber);
        }
        repaint();
    }
}
