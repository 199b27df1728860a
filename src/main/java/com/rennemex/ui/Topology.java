/*
 * Shows a graph of user objects and the links between them from a TopologyModel as a scrollable
 * Swing panel. For each user object in the model, nodelist holds a TopologyNode wrapper that
 * carries its position. The wrappers are rebuilt when a model is set and kept current through
 * topologyChanged events. Painting goes through TopologyUI, which takes renderers looked up first
 * per object and then along the object's class hierarchy; popup menus are found the same way. The
 * selection model holds wrappers and links, and the public selection methods convert between user
 * objects and those wrappers.
 */
package com.rennemex.ui;

import com.rennemex.ui.topology.DefaultTopologyLinkRenderer;
import com.rennemex.ui.topology.DefaultTopologyModel;
import com.rennemex.ui.topology.DefaultTopologyNodeRenderer;
import com.rennemex.ui.topology.DefaultTopologySelectionModel;
import com.rennemex.ui.topology.TopologyEvent;
import com.rennemex.ui.topology.TopologyGridLayout;
import com.rennemex.ui.topology.TopologyLayout;
import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologyLinkRenderer;
import com.rennemex.ui.topology.TopologyListener;
import com.rennemex.ui.topology.TopologyMenuManager;
import com.rennemex.ui.topology.TopologyModel;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyNodeRenderer;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;
import com.rennemex.ui.topology.TopologySelectionModel;
import com.rennemex.ui.topology.TopologyUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.PanelUI;

/**
 * Registers itself on both its model and its selection model, so model edits and selection changes
 * arrive here as callbacks that update nodelist and trigger a repaint.
 */
public class Topology extends JPanel implements TopologyListener, TopologySelectionListener, Scrollable {

    /**
     * Starting size of the read buffer in createIcon. The buffer doubles whenever it fills, so a
     * 100000-byte resource fills 65535 bytes, grows to 131070, and then reads the rest.
     */
    private static final int MAX_BUF = 65535;

    public static final int DEFAULT_GRID_SIZE = 16;

    public static final int MAXIMUM_GRID_SIZE = 128;

    TopologyModel model;

    /**
     * Maps each user object from the model to its TopologyNode wrapper. Lookups go by the user
     * object's equals and hashCode, so two equal objects share one wrapper.
     */
    Hashtable nodelist = new Hashtable();

    TopologySelectionModel selectionModel;

    /**
     * Compared by identity in hasFocus, so only the exact wrapper instance that was set counts as
     * focused.
     */
    TopologyNode focusNode;

    /**
     * Positions each newly created wrapper in insertNode, and every wrapper when layoutAllNodes or
     * setTopologyLayout runs.
     */
    TopologyLayout layout = new TopologyGridLayout(this);

    boolean snapToPosition = false;

    int gridSize = DEFAULT_GRID_SIZE;

    boolean dragEnabled = true;

    boolean autoLayout = false;

    /**
     * Keyed by Class and searched along the class hierarchy in getDefaultRenderer;
     * createDefaultRenderers registers Object.class here, so the search finds a renderer for any
     * class unless that entry is removed.
     */
    Hashtable defaultRenderers = new Hashtable();

    /**
     * Per-object renderers keyed by user object; they take priority over class defaults and are
     * dropped when the object's node is deleted.
     */
    Hashtable nodeRenderers = new Hashtable();

    TopologyNodeRenderer defaultNodeRenderer;

    TopologyLinkRenderer linkRenderer;

    /**
     * Class-keyed menu managers, searched the same way as defaultRenderers, but no entry is
     * registered by default.
     */
    Hashtable defaultMenuManagers = new Hashtable();

    /**
     * Per-object menu managers keyed by user object, consulted before the class defaults.
     */
    Hashtable menuManagers = new Hashtable();

    TopologyMenuManager backgroundMenuManager;

    protected EventListenerList actionListenerList = new EventListenerList();

    //
    // Constructors
    //
    public Topology(TopologyModel inModel) {
        // JPanel's constructor already calls updateUI, so a TopologyUI is installed before this
        // class's fields are initialized. The setUI call below installs a fresh one once those
        // fields exist.
        super();

        setBackground(Color.white);

        // Renderers are registered before the UI is set so that a node renderer and a link
        // renderer are in place when painting starts.
        createDefaultRenderers();

        setUI(new TopologyUI(this));

        // The selection model must exist before any model is set, because replacing a model later
        // calls deleteNode and deleteLink, which remove items from it.
        setSelectionModel(new DefaultTopologySelectionModel());

        setModel(inModel);
    }

    public Topology() {
        this(new DefaultTopologyModel());
    }


    /**
     * Used to reset cached information.
     */
    protected void rebuildNodeList() {
        // Clears every wrapper and creates a new one for each model node. Each new wrapper is
        // placed by the layout, so any earlier positions are lost.
        int i;

        nodelist.clear();

        if (model != null)
            for (i = 0; i < model.getNodeCount(); i++)
                insertNode(model.nodeAtIndex(i));

    }

    public Dimension getVisibleSize() {
        return getSize();
    }

    public PanelUI getUI() {
        return (PanelUI) ui;
    }

    public void setUI(TopologyUI newUI) {
        super.setUI(newUI);
    }

    public void updateUI() {
        setUI(new TopologyUI(this));
    }

    public boolean isSnapToPositionEnabled() {
        return snapToPosition;
    }

    public void setSnapToPosition(boolean snap) {
        snapToPosition = snap;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enable) {
        dragEnabled = enable;
    }

    public boolean isAutoLayoutEnabled() {
        return autoLayout;
    }

    public void setAutoLayout(boolean enable) {
        autoLayout = enable;
    }

    public boolean hasFocus(TopologyNode node) {
        return (focusNode == node);
    }

    public void setFocus(TopologyNode node) {
        focusNode = node;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Falls back to 400 by 300 pixels when the superclass supplies no preferred size.
        if (d == null) d = new Dimension(400, 300);
        return d;
    }

    public void addTopologyActionListener(ActionListener x) {
        listenerList.add(ActionListener.class, x);
    }

    public void removeTopologyActionListener(ActionListener x) {
        listenerList.remove(ActionListener.class, x);
    }

    protected void fireAction(ActionEvent e) {
        // The listener list stores class and listener pairs. Stepping back by two from length
        // minus two visits each pair from last to first: with two action listeners the array has 4
        // entries, and i takes 2 and then 0, so the most recently added listener hears the event
        // first.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                ((ActionListener) listeners[i + 1]).actionPerformed(e);
            }
        }
    }

    public void activateObject(Object obj) {
        // A wrapper is replaced by its user object, so listeners always see the model's object as
        // the event source. obj must be non-null because its toString builds the command string.
        if (obj instanceof TopologyNode)
            obj = ((TopologyNode) obj).getObject();

        fireAction(new ActionEvent(obj, ActionEvent.ACTION_PERFORMED, "Activate " + obj.toString()));
    }

    //
    // TopologyLayout methods
    //
    public TopologyLayout getTopologyLayout() {
        return layout;
    }

    public void setTopologyLayout(TopologyLayout newLayout) {
        // Changing the layout re-places every node at once, overwriting positions set by dragging
        // or by addNode with a point.
        layout = newLayout;
        layoutAllNodes();
    }

    public void layoutNode(TopologyNode node) {
        layout.layoutNode(node);
        repaint();
    }

    public void layoutNodeAt(TopologyNode node, int i, int j) {
        layout.layoutNodeAt(node, i, j);
        repaint();
    }

    public void layoutAllNodes() {
        layout.layoutAllNodes();
        repaint();
    }

    //
    // TopologyNodeRenderer methods
    //

    protected void createDefaultRenderers() {
        // Set our default renderers
        setDefaultRenderer(Object.class, new DefaultTopologyNodeRenderer());
        // The link renderer is handed this panel.
        setTopologyLinkRenderer(new DefaultTopologyLinkRenderer(this));
    }

//////////////////////////////////////////////// NODE SPECIFIC METHODS ////////////////////////////////////////////////

    /**
     * getNodeRenderer <br>
     * Returns the renderer registered for the object, or the default renderer for its class.
     */
    public TopologyNodeRenderer getNodeRenderer(Object object) {
        Object renderer;
        if (object == null)
            return null;
        // A renderer set for this exact object wins; otherwise the object's runtime class decides.
        renderer = nodeRenderers.get(object);
        if (renderer != null)
            return (TopologyNodeRenderer) renderer;
        // search our supported default renderers
        return getDefaultRenderer(object.getClass());
    }

    public Component getNodeRenderer(TopologyNode node) {
        if (node == null)
            return null;
        // Returns a component already configured with this node's selected and focused state,
        // ready to paint.
        return prepareRenderer(getNodeRenderer(node.getObject()), node);
    }

    public Component getNodeRenderer(TopologyNode node, boolean readyForPaint) {
        if (node == null)
            return null;
        TopologyNodeRenderer renderer = getNodeRenderer(node.getObject());
        if (readyForPaint == true) {
            return prepareRenderer(renderer, node);
        } else {
            // With readyForPaint false the raw renderer is returned unconfigured, so this overload
            // requires the renderer to be a Component subclass.
            return (Component) renderer;
        }
    }

    public void setNodeRenderer(Object object, TopologyNodeRenderer renderer) {
        // Passing a null renderer removes the per-object entry, so the object falls back to its
        // class default.
        if (renderer != null)
            nodeRenderers.put(object, renderer);
        else
            nodeRenderers.remove(object);
    }

/////////////////////////////////////////// DEFAULT RENDERER SPECIFIC METHODS //////////////////////////////////////////

    /**
     * Look for a renderer in our supported default renderers,
     * then in the class's interfaces; if none is found there,
     * recur on the superclass.
     */
    public TopologyNodeRenderer getDefaultRenderer(Class renderClass) {
        Object renderer;
        if (renderClass == null) {
            return null;
        } else {
            renderer = defaultRenderers.get(renderClass);
            if (renderer != null)
                return (TopologyNodeRenderer) renderer;
            Class[] oneOfThese = renderClass.getInterfaces();
            for (int x = 0; x < oneOfThese.length; x++) {
                renderer = getDefaultRenderer(oneOfThese[x]);
                if (renderer != null)
                    return (TopologyNodeRenderer) renderer;
            }
        }
        // An interface's superclass is null, so for an interface this recursion ends at the null
        // check above. For a class it climbs until Object.class, whose entry
        // createDefaultRenderers registers.
        if (renderClass != Object.class) {
            return getDefaultRenderer(renderClass.getSuperclass());
        }
        return null;
    }

    public void setDefaultRenderer(Class renderClass, TopologyNodeRenderer renderer) {
        if (renderer != null)
            defaultRenderers.put(renderClass, renderer);
        else
            defaultRenderers.remove(renderClass);
    }

///////////////////////////////////////// NODE OR OBJECT RENDERER ////////////////////////////////////////

    /**
     * Looks up the node of the given user object and prepares the renderer for it.
     */
    public Component prepareRenderer(TopologyNodeRenderer renderer, Object obj) {
        if (obj == null)
            return null;
        // The object is mapped to its wrapper, so a user object with no wrapper yields null rather
        // than a component.
        TopologyNode node = getTopologyNode(obj);
        return prepareRenderer(renderer, node);
    }

    public Component prepareRenderer(TopologyNodeRenderer renderer, TopologyNode node) {
        if (node == null)
            return null;
        // Selection is queried with the wrapper, matching how the public selection methods store
        // nodes.
        boolean selected = selectionModel.isSelected(node);
        boolean focused = hasFocus(node);
        return renderer.getTopologyNodeRendererComponent
                (
                        this,
                        node,
                        selected,
                        focused
                );
    }

///////////////////////////////////////// LINK SPECIFIC METHODS /////////////////////////////////////

    public TopologyLinkRenderer getTopologyLinkRenderer() {
        return linkRenderer;
    }

    public void setTopologyLinkRenderer(TopologyLinkRenderer newLinkRenderer) {
        // Null is replaced by a new default renderer, so linkRenderer is never null once the
        // constructor has run.
        if (newLinkRenderer == null)
            newLinkRenderer = new DefaultTopologyLinkRenderer(this);
        linkRenderer = newLinkRenderer;
    }

    /////////////////////////////////////// NODE AND LINK MODEL SPECIFIC ////////////////////////////////

    public TopologyModel getModel() {
        return model;
    }

    public void setModel(TopologyModel newModel) {
        TopologyModel oldModel = getModel();

        if (oldModel != null) {
            // The view stops listening and drops its own state for the old model's nodes and links
            // (selection, nodeRenderers, nodelist); the old model itself keeps its nodes and links.
            oldModel.removeTopologyListener(this);
            for (int i = 0; i < oldModel.getNodeCount(); i++)
                deleteNode(oldModel.nodeAtIndex(i));
            for (int i = 0; i < oldModel.getLinkCount(); i++)
                deleteLink(oldModel.linkAtIndex(i));
        }

        // Listening on the new model starts before the rebuild, so insert and delete events are
        // tracked from here on.
        model = newModel;

        if (model != null)
            model.addTopologyListener(this);


        // Wraps and lays out every node of the new model.
        rebuildNodeList();
    }

    /////////////////////////////////// NODE AND LINK AT CONVERSION SPECIFIC ////////////////////////////////////

    public TopologyNode getTopologyNode(Object objectID) {
        // Returns null when the object has no wrapper, for example when it is not in the current
        // model.
        return (TopologyNode) nodelist.get(objectID);
    }

    public Vector getTopologyNodeList() {
        Vector v = new Vector();
        // Wrappers are listed in model index order; an entry is null if a model node has no
        // wrapper.
        for (int i = 0; i < getNodeCount(); i++) {
            v.addElement(getTopologyNodeAtIndex(i));
        }
        return v;
    }

    public TopologyNode getTopologyNodeAtIndex(int index) {
        return getTopologyNode(getNodeAtIndex(index));
    }

    public java.awt.Point getNodeLocation(Object objectID) {
        // Requires objectID to have a wrapper; an unknown object leads to a NullPointerException
        // here.
        return (getTopologyNode(objectID)).getLocation();
    }

    public TopologyNode getLinkEndPoint1(TopologyLink l) {
        // Link endpoints are stored as user objects and are resolved through nodelist to their
        // wrappers.
        return getTopologyNode(l.getEndPoint1());
    }

    public TopologyNode getLinkEndPoint2(TopologyLink l) {
        return getTopologyNode(l.getEndPoint2());
    }

    public void moveNode(TopologyNode node, int dx, int dy) {
        // Moves the wrapper by a relative offset. Only the view's position changes, and the model
        // is not notified.
        node.setLocationDelta(dx, dy);
        repaint();
    }

    public void reindexTopologyNode(TopologyNode node, int newIndex) {
        model.reindexNode(node.getObject(), newIndex);
    }

    /////////////////////////////////// NODE AND LINK INSERT/DELETE SPECIFIC ///////////////////////////
    public void removeAllNodes() {
        // DefaultTopologyModel is cleared in one call. Any other model has index 0 removed until
        // its count reaches zero.
        if (model instanceof DefaultTopologyModel) {
            DefaultTopologyModel m = (DefaultTopologyModel) model;
            m.removeAllNodes();
        } else {
            while (getNodeCount() > 0)
                model.removeNodeAtIndex(0);
        }
    }

    public int getNodeCount() {
        return model.getNodeCount();
    }

    public int getLinkCount() {
        return model.getLinkCount();
    }

    public Object getNodeAtIndex(int index) {
        return model.nodeAtIndex(index);
    }

    public TopologyLink getLinkAtIndex(int index) {
        return model.linkAtIndex(index);
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * Given a node, return all related links.
     */
    public TopologyLink[] getNodeLinks(Object objectID) {
        return model.getNodeLinks(objectID);
    }

    public void addNode(Object n) {
        model.addNode(n);
    }

    public void addNode(Object n, java.awt.Point p) {
        // The positioned wrapper is stored before the model is told. When the model's insert event
        // reaches insertNode, that method finds the wrapper already there and keeps the given
        // location instead of running the layout.
        TopologyNode newNode = new TopologyNode(n);
        newNode.setLocation(p);
        nodelist.put(n, newNode);
        model.addNode(n);
    }

    public void addNode(Object n, int x, int y) {
        // Convenience form that wraps x and y in a Point.
        addNode(n, new Point(x, y));
    }

    public void reindexNode(Object n, int newIndex) {
        model.reindexNode(n, newIndex);
    }

    public void removeNode(Object n) {
        model.removeNode(n);
    }

    public void removeTopologyNode(TopologyNode node) {
        model.removeNode(node.getObject());
    }

    public void addLink(TopologyLink l) {
        model.addLink(l);
    }

    public void removeLink(TopologyLink l) {
        model.removeLink(l);
    }


    ///// THE FOLLOWING METHODS SUPPORT THE TOPOLOGYLISTENER IMPLEMENTATION /////////

    protected void insertNode(Object n) {
        // Existing wrappers are kept, which preserves positions set through addNode with a point
        // and makes duplicate insert events harmless.
        if (nodelist.containsKey(n)) return;
        TopologyNode newNode = new TopologyNode(n);
        nodelist.put(n, newNode);

        // Layout is skipped when no layout is set, leaving the new wrapper at its initial
        // location.
        if (layout != null)
            layout.layoutNode(newNode);
    }

    protected void deleteNode(Object n) {
        if (!nodelist.containsKey(n)) return;
        TopologyNode node = (TopologyNode) nodelist.get(n);
        // The wrapper is taken out of the selection before it leaves nodelist, so the selection
        // never keeps a node the view no longer knows.
        this.selectionModel.removeSelection(node);
        nodeRenderers.remove(n);
        nodelist.remove(n);
    }

    protected void insertLink(TopologyLink l) {
    }

    protected void deleteLink(TopologyLink l) {
        // Links have no cached state in the view, so a deletion only removes the link from the
        // selection.
        this.selectionModel.removeSelection(l);
    }

    /**
     * Event types: 1 = change, 2 = insert, 3 = delete.
     */
    public void topologyChanged(TopologyEvent e) {
        if (e != null) {
            Object obj = e.getObject();
            int evtType = e.getType();

            if (obj instanceof TopologyLink) {
                switch (evtType) {
                    case 1:
                        break;

                    case 2:
                        insertLink((TopologyLink) obj);
                        break;

                    case 3:
                        deleteLink((TopologyLink) obj);
                        break;
                }
            } else {
                switch (evtType) {
                    case 1:
                        break;

                    case 2:
                        insertNode(obj);
                        break;

                    case 3:
                        deleteNode(obj);
                        break;

                }
            }

        }

        // Repaints for every event, including change events and null events that alter no cached
        // state.
        repaint();
    }

    public TopologySelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * Set a new selection model.
     */
    public void setSelectionModel(TopologySelectionModel newModel) {
        // The listener moves from the old model to the new one, so selectionChanged repaints only
        // for the current model. Null is allowed, and most selection methods then return defaults
        // or throw.
        if (selectionModel != null)
            selectionModel.removeSelectionListener(this);

        if (newModel != null)
            newModel.addSelectionListener(this);

        selectionModel = newModel;
    }

    /**
     * The implementation of TopologySelectionListener.
     */
    public void selectionChanged(TopologySelectionEvent tse) {
        repaint();
    }

    /**
     * Use the selection model to get the selection
     * count if it exists. Otherwise just return 0.
     */
    public int getSelectionCount() {
        if (this.selectionModel == null) {
            return 0;
        } else {
            return selectionModel.getCount();
        }
    }

    public Vector getSelectionList() {
        // Without a selection model an empty list is returned.
        if (selectionModel == null) return new Vector();
        Vector src = selectionModel.getSelectionList();
        Vector ret = new Vector(src.size());

        for (int i = 0; i < src.size(); i++) {
            Object o = src.elementAt(i);
            if (o instanceof TopologyNode)
                o = ((TopologyNode) o).getObject();
            ret.add(o);
        }

        return ret;
    }

    /**
     * Return a value based on the state of the selectionModel.isSelected,
     * if there is no selection model return false.
     * Objects that aren't links are converted to their TopologyNode.
     */
    public boolean isSelected(Object obj) {
        if (selectionModel == null)
            return false;

        // A user object is replaced by its wrapper before the query. An object with no wrapper is
        // queried as null.
        if (!(obj instanceof TopologyLink))
            obj = getTopologyNode(obj);

        return selectionModel.isSelected(obj);
    }

    /**
     * With a selection model we just return the current selection,
     * otherwise throw.
     */
    public Object getSelection() {
        // This throws, unlike getSelectionCount and isSelected, which fall back to 0 and false
        // without a selection model.
        if (selectionModel == null)
            throw new NoSuchElementException("No selection model defined");
        Object ret = selectionModel.getSelection();
        // A selected node comes back as its user object, matching getSelectionList.
        if (ret instanceof TopologyNode)
            ret = ((TopologyNode) ret).getObject();

        return ret;
    }

    /**
     * With a selection model we just set the current selection,
     * otherwise throw.
     */
    public void setSelection(Object obj) {
        if (selectionModel == null)
            throw new IllegalArgumentException("No selection model defined");

        // Links are stored as they are, and any other object is mapped to its wrapper, the form
        // isSelected and prepareRenderer query.
        if (!(obj instanceof TopologyLink))
            obj = getTopologyNode(obj);
        selectionModel.setSelection(obj);
    }

    /**
     * With a selection model we just ADD to the current selection,
     * otherwise throw.
     */
    public void addSelection(Object obj) {
        if (selectionModel == null)
            throw new IllegalArgumentException("No selection model defined");

        if (!(obj instanceof TopologyLink))
            obj = getTopologyNode(obj);

        selectionModel.addSelection(obj);
    }

    /**
     * With a selection model just remove it from the selection list.
     */
    public void removeSelection(Object obj) {
        if (selectionModel == null)
            return;

        if (!(obj instanceof TopologyLink))
            obj = getTopologyNode(obj);

        selectionModel.removeSelection(obj);
    }

    public void addSelectionList(Vector l) {
        if (selectionModel == null)
            throw new IllegalStateException("No selection model defined");

        // The selection model holds node wrappers, so user objects in the list are replaced by
        // their TopologyNode; wrappers and links pass through unchanged.
        Vector ret = new Vector(l.size());
        for (int i = 0; i < l.size(); i++) {
            Object o = l.elementAt(i);
            if (!(o instanceof TopologyNode) && !(o instanceof TopologyLink))
                o = getTopologyNode(o);
            ret.add(o);
        }

        selectionModel.addSelectionList(ret);
    }

    /**
     * With a selection model we walk through the list of nodes, wrap
     * them as TopologyNodes, then call setSelectionList.
     */
    public void selectAllNodes() {
        if (this.selectionModel == null)
            throw new IllegalStateException("No selection model defined");

        Vector list = new Vector();

        // Wrappers are collected in model index order, and setSelectionList replaces any current
        // selection, links included.
        for (int i = 0; i < model.getNodeCount(); i++) {
            list.addElement(getTopologyNode(model.nodeAtIndex(i)));
        }

        this.selectionModel.setSelectionList(list);
    }

    public void selectAllLinks() {
        if (this.selectionModel == null)
            throw new IllegalStateException("No selection model defined");

        Vector list = new Vector();

        for (int i = 0; i < model.getLinkCount(); i++) {
            // Links are stored directly, and this also replaces any selected nodes.
            list.addElement(model.linkAtIndex(i));
        }

        this.selectionModel.setSelectionList(list);
    }

    /**
     * Call clearSelection on the selectionModel to clear the
     * selection.
     */
    public void clearSelection() {
        // Assumes a selection model is set, and skips the call when nothing is selected.
        if (selectionModel.getCount() > 0)
            this.selectionModel.clearSelection();
    }

    /**
     * Toggle the state of the node.  If it's not selected, then add
     * it to the selection. Also works for links
     */
    public void toggleSelection(Object obj) {
        // Goes through the public methods, so a user object is converted to its wrapper in both
        // branches.
        if (this.isSelected(obj) == true)
            this.removeSelection(obj);
        else
            this.addSelection(obj);
    }

    /**
     * Removes every selected node or link from the model.
     */
    public void deleteSelection() {
        // The loop ends only because each removal shrinks the selection: the model's delete event
        // reaches topologyChanged, and deleteNode or deleteLink then remove the item from the
        // selection model.
        while (selectionModel.getCount() > 0) {
            Object removedObj = selectionModel.getSelection();
            if (removedObj instanceof TopologyNode) {
                removeNode(((TopologyNode) removedObj).getObject());
            } else if (removedObj instanceof TopologyLink) {
                removeLink((TopologyLink) removedObj);
            }
        }
    }

    /**
     * Links the two selected elements when exactly two are selected
     * and both are nodes.
     */
    public void linkSelection() {
        Object el1, el2;
        // Exactly two selected items are required; any other count does nothing.
        if (selectionModel.getCount() == 2) {
            Vector selList = selectionModel.getSelectionList();

            el1 = selList.elementAt(0);
            el2 = selList.elementAt(1);

            // The first element of the selection list becomes endpoint 1 and the second endpoint
            // 2. The link is built from the user objects, not from the wrappers.
            if (el1 instanceof TopologyNode && el2 instanceof TopologyNode)
                addLink(new TopologyLink(((TopologyNode) el1).getObject(), ((TopologyNode) el2).getObject()));
        }
    }

    //////////////////////////////////// MENU MANAGER ///////////////////////////////////////

    public TopologyMenuManager getMenuManager(Object obj) {
        Object menuManager;

        // A null object means the background, so the background manager is returned.
        if (obj == null) {
            return getBackgroundMenuManager();
        }

        menuManager = menuManagers.get(obj);
        if (menuManager != null)
            return (TopologyMenuManager) menuManager;

        // search for menuManager for this Object's class:
        return getDefaultMenuManager(obj.getClass());
    }

    public TopologyMenuManager getMenuManager(TopologyNode tn) {
        // A null wrapper gives null here, unlike the Object overload, which returns the background
        // manager for null.
        if (tn == null)
            return null;

        return getMenuManager(tn.getObject());
    }

    public void setMenuManager(Object obj, TopologyMenuManager menuManager) {
        if (menuManager != null)
            menuManagers.put(obj, menuManager);
        else
            menuManagers.remove(obj);
    }

    /**
     * Look for a menu manager in our supported default menu managers,
     * then in the class's interfaces; if none is found there,
     * recur on the superclass.
     */
    public TopologyMenuManager getDefaultMenuManager(Class mmClass) {
        Object menuManager;
        if (mmClass == null) {
            return null;
        } else {
            menuManager = defaultMenuManagers.get(mmClass);
            if (menuManager != null)
                return (TopologyMenuManager) menuManager;
            Class[] oneOfThese = mmClass.getInterfaces();
            for (int x = 0; x < oneOfThese.length; x++) {
                // Uses the same depth-first search as getDefaultRenderer: the exact class, then
                // its interfaces, then the superclass chain.
                menuManager = getDefaultMenuManager(oneOfThese[x]);
                if (menuManager != null)
                    return (TopologyMenuManager) menuManager;
            }
        }
        if (mmClass != Object.class) {
            return getDefaultMenuManager(mmClass.getSuperclass());
        }
        return null;
    }

    public void setDefaultMenuManager(Class mmClass, TopologyMenuManager menuManager) {
        if (menuManager != null)
            defaultMenuManagers.put(mmClass, menuManager);
        else
            defaultMenuManagers.remove(mmClass);
    }

    public TopologyMenuManager getBackgroundMenuManager() {
        return backgroundMenuManager;
    }

    public void setBackgroundMenuManager(TopologyMenuManager tmm) {
        backgroundMenuManager = tmm;
    }

    public JPopupMenu getMenuForObject(Object obj) {
        if (obj == null) {
            // A background click asks the background manager for a menu with a null target; with
            // no background manager there is no menu.
            if (backgroundMenuManager != null)
                return backgroundMenuManager.getMenu(null);
            else
                return null;
        } else {
            TopologyMenuManager tmm;

            // A wrapper is unwrapped so that managers are looked up and handed the user object,
            // the same key setMenuManager uses.
            if (obj instanceof TopologyNode)
                obj = ((TopologyNode) obj).getObject();

            tmm = getMenuManager(obj);
            if (tmm == null)
                return null;
            else
                return tmm.getMenu(obj);
        }
    }

    /**
     * getPreferredScrollableViewportSize
     * Returns the preferred "optimal" size for a viewport.
     */
    public Dimension getPreferredScrollableViewportSize() {
        // Uses the minimum size, so a scroll pane starts as small as the panel allows.
        return getMinimumSize();
    }

    /**
     * Hard number here for now
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 32;
    }

    /**
     * Some percentage of the size for now
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Scrolls by half of the visible extent in the scroll direction; a visible rectangle 600
        // wide gives a horizontal block step of 300.
        return (orientation == SwingConstants.HORIZONTAL) ?
                (int) (0.5 * visibleRect.getWidth()) :
                (int) (0.5 * visibleRect.getHeight());
    }

    /**
     * getScrollableTracksViewportWidth
     * If false is returned, this major component dimension in the viewport
     * is left to it's preferred size.
     */
    public boolean getScrollableTracksViewportWidth() {
        // Stretches to fill the viewport only when the viewport is wider than the preferred width.
        // With a viewport 800 wide and a preferred width of 400 this returns true; once the
        // preferred width exceeds 800 it returns false and a horizontal scrollbar can appear.
        if (getParent() instanceof JViewport)
            return ((JViewport) getParent()).getWidth() > getPreferredSize().width;
        return false;
    }

    /**
     * getScrollableTracksViewportHeight
     * If false is returned, this major component dimension in the viewport
     * is left to it's preferred size.
     */
    public boolean getScrollableTracksViewportHeight() {
        // Same rule as for width, applied to the viewport's height and the preferred height.
        if (getParent() instanceof JViewport)
            return ((JViewport) getParent()).getHeight() > getPreferredSize().height;
        return false;
    }

    public ImageIcon createIcon(String inFileName) {
        Image iconImage = null;
        ImageIcon icon = null;
        Toolkit tk = Toolkit.getDefaultToolkit();
        byte[] buffer = new byte[MAX_BUF];

        // Use a class resource here.
        InputStream s = this.getClass().getResourceAsStream(inFileName);
        if (s != null) {
            try {
                int totalSize = 0;
                while (true) {
                    // Grow the buffer when full so larger resources are read completely
                    if (totalSize == buffer.length) {
                        // Doubles the buffer when it is full so the read always has room. The
                        // existing bytes are copied across before reading continues.
                        byte[] larger = new byte[buffer.length * 2];
                        System.arraycopy(buffer, 0, larger, 0, totalSize);
                        buffer = larger;
                    }
                    // Reads into the free tail of the buffer until the stream reports end of data
                    // with -1.
                    int bytesRead = s.read(buffer, totalSize, buffer.length - totalSize);
                    if (bytesRead == -1)
                        break;
                    totalSize += bytesRead;
                }
                // An empty resource produces no image, and the method then returns null.
                if (totalSize > 0) {
                    byte[] data = new byte[totalSize];
                    // The image is built from an exact-length copy so that unused buffer space is
                    // not passed to createImage.
                    System.arraycopy(buffer, 0, data, 0, totalSize);
                    iconImage = tk.createImage(data);
                }
            } catch (IOException e) {
                // A read error is only printed. iconImage is set only after a complete read, so on
                // this path the method returns null.
                System.out.print("Unable to load image file '" + inFileName + "':" + e + "\n");
            }
        } else {
            // Fall back to loading the file relative to the working directory.
            iconImage = tk.getImage("./" + inFileName);
        }
        // An ImageIcon is created only when an image was obtained from the resource or from the
        // file path.
        if (iconImage != null) {
            icon = new ImageIcon(iconImage);
        }
        return icon;
    }
}
