package com.rennemex.ui.topology;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * A concrete implementation of a TopologySelectionModel which keeps track
 * of any objects selected in an Topology.
 */
public class DefaultTopologySelectionModel implements TopologySelectionModel {
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Order matters: the last element is the current selection. The same object may appear more
     * than once.
     */
    Vector  selectionList = new Vector();


    /**
     * Adds a TopologySelectionListener to the selection model.
     * The listener will receive a TopologySelectionEvent whenever
     * the SelectionModel is changed.
     *
     * @see TopologySelectionListener
     * @see TopologySelectionEvent
     */
    public void addSelectionListener(TopologySelectionListener l) {
        listenerList.add(TopologySelectionListener.class, l);
    }

    /**
     * Removes a selection listener from this TopologySelectionModel
     *
     * @see TopologySelectionListener
     */
    public void removeSelectionListener(TopologySelectionListener l) {
        listenerList.remove(TopologySelectionListener.class, l);
    }

    /**
     * Gets the number of listeners to this SelectionModel.
     */
    public int getListenerCount() {
        return listenerList.getListenerCount();
    }


    /**
     * Counts the number of objects currently selected in the model.
     * This will be 0 if there are no currently-selected nodes or links
     * in the Topology.
     */
    public int getCount() {
        return selectionList.size();
    }

    /**
     * Returns true if the specified object is currently selected.
     */
    public boolean isSelected(Object o) {
        return selectionList.contains(o);
    }

    /**
     * Get the current selection, i.e. the last object added to the
     * selection model.
     */
    public Object getSelection() {
        // Throws NoSuchElementException when nothing is selected.
        return selectionList.lastElement();
    }

    /**
     * Returns a copy of the selection list of the model.
     */
    public Vector getSelectionList() {
        // Changing the returned vector leaves the selection unchanged. The elements themselves are
        // shared.
        return new Vector(selectionList);
    }

    /**
     * Sets the selection to be the specified object.
     * @param o the object to show as selected.
     */
    public void setSelection(Object o) {
        // null is rejected before the old selection is cleared. Type 1 events carry the model
        // itself as their object.
        if (o == null) throw new IllegalArgumentException();
        selectionList.removeAllElements();
        selectionList.addElement(o);
        // 1: the whole selection changed
        fireEvent(1, this);
    }

    /**
     * Sets the current selection list directly to a supplied vector
     */
    public void setSelectionList(Vector v) {
        // The selection is cleared before v is copied. If v is null, addAll throws, leaving the
        // selection empty with no event fired. Elements are not checked for null.
        selectionList.removeAllElements();
        selectionList.addAll(v);
        fireEvent(1, this);
    }


    /**
     * Adds an object to the selection list.
     * @param o the object to show as selected.
     */
    public void addSelection(Object o) {
        if (o == null) throw new IllegalArgumentException();
        // No duplicate check is made. An object added twice needs two removeSelection calls,
        // because removeElement drops only the first occurrence.
        selectionList.addElement(o);
        // 2: a single element was added
        fireEvent(2, o);
    }

    /**
     * Adds a collection of selected elements to the list of selected items
     */
    public void addSelectionList(Vector v) {
        selectionList.addAll(v);
        fireEvent(1, this);
    }

    /**
     * Unselects the specified object.
     * @param o the object to unselect
     */
    public void removeSelection(Object o) {
        // The event fires even when o was not selected.
        selectionList.removeElement(o);
        // 3: a single element was removed
        fireEvent(3, o);
    }

    /**
     * Removes a vector of objects from the selection list and fires
     * a single change event for the whole selection.
     */
    public void removeSelectionList(Vector v) {
        // removeAll drops every occurrence of each element in v.
        selectionList.removeAll(v);
        fireEvent(1, this);
    }

    /**
     * Clears the current selection models information
     */
    public void clearSelection() {
        // Fires only when something was actually cleared, so repeated calls stay silent.
        if(!selectionList.isEmpty()) {
            selectionList.removeAllElements();
            fireEvent(1, this);
        }
    }


    /**
     * Fires an event to all listeners.
     *
     * @param newEvent a  newly-constructed TopologySelectionEvent object
     * with all appropriate field values filled
     */
    protected void fireEvent(TopologySelectionEvent newEvent) {
        Object listeners[] = listenerList.getListenerList();
        // Same reverse-order walk over class/listener pairs as in DefaultTopologyModel.
        for (int i=listeners.length-2; i>=0; i-=2)
            if (listeners[i]==TopologySelectionListener.class)
                ((TopologySelectionListener)listeners[i+1]).selectionChanged(newEvent);
    }

    /**
     * Fire an event for a particular type and a particular object.
     */
    protected void fireEvent(int type, Object o) {
        fireEvent(new TopologySelectionEvent(type, o));
    }
}
