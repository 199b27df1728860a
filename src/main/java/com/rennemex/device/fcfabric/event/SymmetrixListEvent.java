package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.SymmetrixList;

import java.util.EventObject;

/**
 * A class describing an event that modifies the contents of the
 * SymmetrixList.
 *
 */

public class SymmetrixListEvent extends EventObject{

    /**
     * The event type indicating that an symmetrix has been added to
     * the list.
     */
    public static final int SYMMETRIX_ADDED = 4001;
    /**
     * The event type indicating an symmetrix has been removed from
     * the list.
     */
    public static final int SYMMETRIX_REMOVED = 4002;

    /**
     * The SymmetrixList that is generating events.
     */
    protected SymmetrixList symmList;

    /**
     * The type of this event.
     */
    protected int eventType;

    /**
     * The new value of the field generating the event.
     */
    protected java.lang.Object value;

    /**
     * Create a new SymmetrixListEvent describing the indicated eventType
     * and value.
     *
     * @param srcSymmetrixList The source SymmetrixList generating events.
     * @param event_type The type of event.
     * @param new_value The new value of the field triggering the event.
     */
    public SymmetrixListEvent(SymmetrixList srcSymmetrixList, int event_type, java.lang.Object new_value){
        // EventObject rejects a null source with IllegalArgumentException, so srcSymmetrixList
        // must not be null. getSource() then returns the same list as getSymmetrixList().
        super(srcSymmetrixList);
        symmList = srcSymmetrixList;
        // Any int is accepted here. SYMMETRIX_ADDED and SYMMETRIX_REMOVED are the types defined in
        // this class.
        eventType = event_type;
        // The reference is stored as given, so it may be null, and later changes to that object
        // show through getValue().
        value = new_value;
    }

    /**
     * Return the SymmetrixList that generated the SymmetrixListEvent.
     *
     * @return The SymmetrixList generating the event.
     * @see com.rennemex.device.fcfabric.SymmetrixList
     */
    public SymmetrixList getSymmetrixList(){
        return symmList;
    }

    /**
     * Return the new value of the field generating the event.
     *
     * @return The new value of the field generating the event.
     */
    public Object getValue(){
        return value;
    }

    /**
     * Return the type of the event.
     *
     * @return The type of the event.
     */
    public int getEventType(){
        return eventType;
    }
}
