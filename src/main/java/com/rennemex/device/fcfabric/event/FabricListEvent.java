package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.FabricList;

import java.util.EventObject;

/**
 * A class describing an event that modifies the contents of the
 * FabricList.
 *
 */

public class FabricListEvent extends EventObject{

    /**
     * The event type indicating that an fabric has been added to
     * the list.
     */
    public static final int FABRIC_ADDED = 5001;
    /**
     * The event type indicating an fabric has been removed from
     * the list.
     */
    public static final int FABRIC_REMOVED = 5002;

    /**
     * The FabricList that is generating events.
     */
    protected FabricList fabricList;

    /**
     * The type of this event.
     */
    protected int eventType;

    /**
     * The new value of the field generating the event.
     */
    protected java.lang.Object value;

    /**
     * Create a new FabricListEvent describing the indicated eventType
     * and value.
     *
     * @param srcFabricList The source FabricList generating events.
     * @param event_type The type of event.
     * @param new_value The new value of the field triggering the event.
     */
    public FabricListEvent(FabricList srcFabricList, int event_type,
                       java.lang.Object new_value){
        // EventObject rejects a null source with IllegalArgumentException, so srcFabricList must
        // not be null. getSource() then returns the same list as getFabricList().
        super(srcFabricList);
        fabricList = srcFabricList;
        // Any int is accepted here. FABRIC_ADDED and FABRIC_REMOVED are the types defined in this
        // class.
        eventType = event_type;
        // The reference is stored as given, so it may be null, and later changes to that object
        // show through getValue().
        value = new_value;
    }

    /**
     * Return the FabricList that generated the FabricListEvent.
     *
     * @return The FabricList generating the event.
     * @see com.rennemex.device.fcfabric.FabricList
     */
    public FabricList getFabricList(){
        return fabricList;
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
