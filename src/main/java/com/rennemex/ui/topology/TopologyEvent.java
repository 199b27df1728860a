package com.rennemex.ui.topology;

import java.awt.Point;
import java.util.EventObject;

/**
 * The TopologyEvent encapsulates a modification to an Topology's
 * internal data store.  It is delivered to all TopologyListeners that
 * are listening to an Topology whenever the Topology or one
 * of its models changes in some way.
 *
 * @see TopologyListener
 */
public class TopologyEvent extends EventObject {
    /**
     * Type codes for getType(). setType() and the constructor accept any int; values outside 1 to
     * 5 print a message from toString().
     */
    public final static int  EXPIRE = 1;
    public final static int  INSERT = 2;
    public final static int  DELETE = 3;
    public final static int  MOVED  = 4;
    public final static int  CHANGE = 5;

    // the type of action that the event represents
    int       eventType;

    // the object that the event concerns
    Object    object;

    // optional location that goes with the event, e.g. for a node
    Point     location;


    /**
     * Instantiates what should be treated by receiving TopologyListeners
     * as an InformationChanged event.
     *
     * EXPIRE is the type of such an event.
     */
    public TopologyEvent(Object source) {
        // An expire event has no object and no location.
        super(source);
        eventType = EXPIRE;
        object = null;
    }

    /**
     * Instantiates an TopologyEvent object with all fields pre-filled.
     *
     * @param source the source of the event
     * @param id the type of the event
     * @param object the object the event concerns
     */
    public TopologyEvent(Object source, int id, Object object) {
        super(source);
        eventType = id;
        this.object = object;
    }

    /**
     * Prints a String representation of the type of event for debugging
     * purposes
     */
    public String toString() {
        String retval = "TopologyEvent:  ";
        // Every case except EXPIRE calls object.toString(), so those events need a non-null object
        // to print. The default case writes to standard output and returns only the prefix.
        switch (eventType) {
            case EXPIRE:
                retval += "all information expired";
                break;
            case INSERT:
                retval += " inserted object " + object.toString();
                break;
            case DELETE:
                retval += " deleted object " + object.toString();
                break;
            case MOVED:
                retval += " moved object " + object.toString();
                break;
            case CHANGE:
                retval += " changed properties of " + object.toString();
                break;
            default:
                 System.out.println("TopologyEvent:  unknown event (" +
                                                eventType + ")");
                 break;
        }
        return retval;
    }

    /**
     * Return the type of action that the event represents.
     *
     * @see TopologyEvent
     *
     * @return eventType the type of action the event represents
     */
    public int getType() {
        return eventType;
    }

    /**
     * Set the type of action that the event represents
     *
     * @see TopologyEvent
     */
    public void setType(int newType) {
        // Type and object can be changed after construction so one event can be reused. A listener
        // that keeps a reference will see later changes.
        eventType = newType;
    }

    /**
     * Returns the object in the event -- e.g. the inserted object
     * the deleted object, or the changed object
     *
     */
    public Object getObject() {
        return object;
    }

    /**
     * Sets the object in the event when, for instance, a reusable event
     * needs to be sent.
     *
     * @see TopologyEvent
     */
    public void setObject(Object newObject) {
        object = newObject;
    }

    /**
     * Returns a copy of the particular location in the event used to render
     * nodes.
     */
    public Point getLocation() {
        // The constructors leave location null, so this method, getX and getY need setLocation to
        // have been called first.
        return new Point(this.location);
    }

    /**
     * Returns the x-value of the location in the event.
     */
    public int getX() {
        return location.x;
    }

    /**
     * Returns the y-value of the location in the event.
     */
    public int getY() {
        return location.y;
    }

    /**
     * Fill the location parameters from a Point, which can be useful for
     * easy conversion to and from Java AWT/Swing objects
     */
    public void setLocation(Point p) {
        // A copy is stored so later changes to the caller's Point do not move the event's
        // location.
        this.location = new Point(p);
    }

    /**
     * Sets the location parameters from two integer values.
     *
     * @param x the x value of the newly desired location
     * @param y the y value of the newly desired location
     *
     * @see TopologyEvent
     */
    public void setLocation(int x, int y) {
        this.location = new Point(x, y);
    }
}
