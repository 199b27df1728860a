package com.rennemex.ui.topology;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Implements a store for the definition of TopologyNode and TopologyLink
 * objects in an Topology.
 */
public class DefaultTopologyModel implements TopologyModel, Serializable {
    /** @serial */
    EventListenerList listenerList = new EventListenerList();

    /** @serial */  // Node list
    Vector nodeList = new Vector();

    /** @serial */ // Actual Link list
    Vector linkList = new Vector();

    /** @serial */ // true if user may add / reindex / remove nodes
    boolean nodeListIsEditable = true;

    /** @serial */ // true if user may add / remove links
    boolean linkListIsEditable = true;


    /**
     * Add a TopologyListener to the listener list.
     * @see EventListenerList
     * @see TopologyListener
     */
    public void addTopologyListener(TopologyListener l) {
        listenerList.add(TopologyListener.class, l);
    }

    /**
     * Remove a TopologyListener from the listener list.
     * @see EventListenerList
     * @see TopologyListener
     */
    public void removeTopologyListener(TopologyListener l) {
        listenerList.remove(TopologyListener.class, l);
    }

    /**
     * Return the number of TopologyListeners currently listening
     * to this model.
     */
    public int getListenerCount() {
        // Counts listeners of every type in the list. Only TopologyListener entries are added
        // here.
        return listenerList.getListenerCount();
    }

    /**
     * Use this to fire TopologyEvents to all listeners when you're
     * not using a specialized version of the TopologyEvent.
     */
    protected void fireTopologyChanged(TopologyEvent e) {
        Object listeners[] = listenerList.getListenerList();
        // EventListenerList keeps class/listener pairs in one flat array. Walking down by two
        // notifies listeners in reverse order of registration. Adding or removing a listener
        // during dispatch does not change the array being walked.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==TopologyListener.class)
                ((TopologyListener)listeners[i+1]).topologyChanged(e);
        }
    }

    /**
     * Fire an event to all TopologyChanged listeners.
     */
    protected void fireTopologyChanged(int type, Object o) {
        fireTopologyChanged(new TopologyEvent(this, type, o));
    }

    /**
     * Fire an event to all TopologyChanged listeners meaning that
     * all store information has expired
     */
    protected void fireTopologyExpired() {
        // An expire event carries no object. Listeners must rebuild from the model instead.
        fireTopologyChanged(new TopologyEvent(this));
    }

    /**
     * Fire an event to all TopologyChanged listeners meaning that
     * a node was added to the model.
     */
    protected void fireNodeInserted(Object n) {
        fireTopologyChanged(new TopologyEvent(this, TopologyEvent.INSERT, n));
    }

    /**
     * Fire an event to all TopologyChanged listeners meaning that
     * a node was removed from the model.
     */
    protected void fireNodeDeleted(Object n) {
        fireTopologyChanged(new TopologyEvent(this, TopologyEvent.DELETE, n));
    }

    /**
     * Fire an event to all TopologyChanged listeners meaning that
     * a node was moved in the model.
     */
    protected void fireNodeMoved(Object n) {
        fireTopologyChanged(new TopologyEvent(this, TopologyEvent.MOVED, n));
    }

    /**
     * Fire an event to all TopologyChanged listeners meaning that
     * a node was changed in the model.
     */
    protected void fireNodeChanged(Object n) {
        fireTopologyChanged(new TopologyEvent(this, TopologyEvent.CHANGE, n));
    }

    /**
     * Fire an event to all TopologyChanged listeners meaning that
     * a link was added to the model.
     */
    protected void fireLinkAdded(TopologyLink l) {
        // Links use the same INSERT and DELETE types as nodes, so listeners tell them apart by the
        // event's object.
        fireTopologyChanged(new TopologyEvent(this, TopologyEvent.INSERT, l));
    }

    /**
     * Fire an event to all TopologyChanged listeners meaning that
     * a link was removed from the model.
     */
    protected void fireLinkRemoved(TopologyLink l) {
        fireTopologyChanged(new TopologyEvent(this, TopologyEvent.DELETE, l));
    }


    /** Get the number of TopologyNodes in the model. */
    public int getNodeCount() {
        return nodeList.size();
    }

    /** Returns true if the topology's node list may be edited by the user. */
    public boolean isNodeListEditable() {
        return nodeListIsEditable;
    }

    /** Sets the topology's node list may be edited by the user. */
    public void setNodeListEditable(boolean isEditable) {
        nodeListIsEditable = isEditable;
    }

    /**
     * Returns true if the specified node is contained within the
     * TopologyModel.
     */
    public boolean containsNode(Object o) {
        return nodeList.contains(o);
    }

    /**
     * Returns the index of the specified node within the
     * TopologyModel's node list.
     */
    public int indexOfNode(Object o) {
        return nodeList.indexOf(o);
    }

    /**
     * Returns the TopologyNode specified at the specified index in the node
     * list.
     */
    public Object nodeAtIndex(int index) {
        return nodeList.elementAt(index);
    }

    /**
     * Returns all the links attached to the specified node.
     */
    public TopologyLink[] getNodeLinks(Object n) {
        Vector retval = new Vector();
        TopologyLink temp;
        for (int i=0; i<linkList.size(); i++) {
            temp = (TopologyLink) linkList.elementAt(i);
            // n must be non-null. Matching uses equals, so a distinct but equal node also matches.
            if (n.equals(temp.getEndPoint1()) || n.equals(temp.getEndPoint2()))
                retval.addElement(temp);
        }
        // Returns an empty array, never null, when no link touches the node.
        return (TopologyLink []) retval.toArray(new TopologyLink[0]);
    }


    /**
     * Inserts the specified node into the topology store at the specified
     * index
     */
    public void addNode(int index, Object node) {
        // The editable check comes before any change. Re-adding a node at its current index does
        // nothing and fires nothing; adding it at any other index throws. Membership uses equals.
        if (!nodeListIsEditable)
            throw new IllegalStateException("node list is not editable");
        if (!nodeList.contains(node)) {
            nodeList.insertElementAt(node, index);
            fireNodeInserted(node);
        } else if (nodeList.indexOf(node) != index)
            throw new IllegalArgumentException("Model already contains node "
                    + node.toString());
    }

    /**
     * Inserts the specified node into the model.
     */
    public void addNode(Object node) {
        // Appends. A node already present is ignored silently and no event is fired.
        if (!nodeListIsEditable)
            throw new IllegalStateException("node list is not editable");
        if (!nodeList.contains(node)) {
            nodeList.addElement(node);
            fireNodeInserted(node);
        }
    }

    /**
     * Insert a node at a particular index
     */
    public void insertNodeAt(Object node, int index) {
        addNode(index, node);
    }

    /**
     * Moves a node from its old index to a new index in the model.
     */
    public void reindexNode(Object node, int newIndex) {
        if (!nodeListIsEditable)
            throw new IllegalStateException("node list is not editable");
        // newIndex counts positions after the removal. A node that was not in the list is inserted
        // anyway.
        nodeList.removeElement(node);
        nodeList.add(newIndex, node);
        fireNodeMoved(node);
    }

    /**
     * Removes the specified node from the model.
     * If the node is not contained in the model, this method
     * will throw a NoSuchElementException
     */
    public void removeNode(Object node) {
        int index = nodeList.indexOf(node);
        if (index < 0)
            throw new NoSuchElementException("model does not contain "
                    + node.toString());
        removeNodeAtIndex(index);
    }

    /**
     * Removes a node from the TopologyModel at the specified index of that list.
     */
    public void removeNodeAtIndex(int index) {
        // The check runs before links are removed, so a read-only node list leaves links
        // untouched.
        if (!nodeListIsEditable)
            throw new IllegalStateException("node list is not editable");
        // When we remove the node from the topology, we have to remove
        // all links attached to that node
        Object temp = nodeList.elementAt(index);
        // Attached links are collected before any are removed. Removing them during the index loop
        // would skip the link that shifts into each freed slot.
        Vector tempLinkList = new Vector();
        for (int i=0; i<getLinkCount(); i++)
            if (linkAtIndex(i).hasEndPoint(temp))
                tempLinkList.addElement(linkAtIndex(i));

        // Now actually remove all the links associated with that node
        for (int i=0; i<tempLinkList.size(); i++)
            removeLink((TopologyLink)tempLinkList.elementAt(i));

        // The node goes only after its links, so listeners receive the link deletions before the
        // node deletion.
        nodeList.removeElementAt(index);
        fireNodeDeleted(temp);
    }

    /**
     * Clears all information in the model
     */
    public void removeAllNodes() {
        // Replaces both vectors without checking either editable flag. Listeners get one expire
        // event, not one event per node or link.
        linkList = new Vector();
        nodeList = new Vector();
        fireTopologyExpired();
    }

    /**
     * Gets the count of the number of links stored in the model
     */
    public int getLinkCount() {
        return linkList.size();
    }

    /**
     * Returns if the link list may be edited by the user.
     */
    public boolean isLinkListEditable() {
        return linkListIsEditable;
    }

    /**
     * Sets whether the link list may be edited by the user.
     */
    public void setLinkListEditable(boolean isEditable) {
        linkListIsEditable = isEditable;
    }


    /**
     * Returns the index of the specified link
     */
    public int indexOfLink(TopologyLink link) {
        return linkList.indexOf(link);
    }

    /**
     * Gets the link at the specified index in the model.
     */
    public TopologyLink linkAtIndex(int index) {
        return (TopologyLink) linkList.elementAt(index);
    }

    /**
     * Adds the specified link to the model
     */
    public void addLink(int index, TopologyLink link) {
        if (!linkListIsEditable)
            throw new IllegalStateException("link list is not editable");
        if (!linkList.contains(link)) {
            linkList.insertElementAt(link, index);
            fireLinkAdded(link);
        } else if (linkList.indexOf(link) != index)
            throw new IllegalArgumentException("Model already contains link");
    }

    /**
     * Adds the specified link to the model
     */
    public void addLink(TopologyLink link) {
      if (!linkListIsEditable)
          throw new IllegalStateException("link list is not editable");
      // A link already present is ignored silently and no event is fired.
      if (!linkList.contains(link)) {
        linkList.addElement(link);
        fireLinkAdded(link);
      }
    }

    /**
     * Insert a link at a particular index
     */
    public void insertLinkAt(TopologyLink link, int index) {
        addLink(index, link);
    }

    /**
     * Removes a link from the model.  If the topology does not contain
     * the specified link, this method will throw a NoSuchElementException
     */
    public void removeLink(TopologyLink link) {
        // An absent link throws NoSuchElementException before the editable check in
        // removeLinkAtIndex runs.
        int index = linkList.indexOf(link);
        if (index < 0)
            throw new NoSuchElementException("model does not contain link");
        removeLinkAtIndex(index);
    }

    /**
     * Removes a link from the model at the specified index
     */
    public void removeLinkAtIndex(int index) {
        if (!linkListIsEditable)
            throw new IllegalStateException("link list is not editable");
        // The link is read before removal so the event can still carry it.
        TopologyLink temp = (TopologyLink) linkList.elementAt(index);
        linkList.removeElementAt(index);
        fireLinkRemoved(temp);
    }

    /**
     * Removes all links from the model
     */
    public void removeAllLinks() {
        // Nodes are kept. Listeners get one expire event rather than per-link deletions.
        linkList = new Vector();
        fireTopologyExpired();
    }
}
