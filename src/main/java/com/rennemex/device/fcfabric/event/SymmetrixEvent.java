package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Symmetrix;

import java.util.EventObject;

/**
 * The event class for SymmetrixEvent callbacks.
 *
 */

public class SymmetrixEvent extends EventObject{
    /**
     * The status of the Symmetrix changed.
     */
    public static final int SYMMETRIX_STATUS_CHANGE = 3001;

    /**
     * A blade was added to the Symmetrix.
     */
    public static final int BLADE_ADDED = 3002;

    /**
     * A blade was removed from the Symmetrix.
     */
    public static final int BLADE_REMOVED = 3003;

    /**
     * The status of a blade changed.
     */
    public static final int BLADE_STATUS_CHANGE = 3004;

    /**
     * The Symmetrix failed IML mapping
     */
    public static final int SYMMETRIX_MAPPING_FAILED = 3005;

    /**
     * The base IP address of the Symmetrix changed.
     */
    public static final int BASE_IP_CHANGED = 3006;

    /**
     * The serial number of the Symmetrix changed.
     */
    public static final int SYMMETRIX_SERIAL_NUMBER_CHANGED = 3007;

    /**
     * The mapping of the Symmetrix is complete.
     */
    public static final int SYMM_MAPPING_COMPLETE = 3008;

    /**
     * The Symmetrix generating events.
     */
    protected Symmetrix symmetrix;

    /**
     * The type of this event.
     */
    protected int eventType;

    /**
     * The new value of the field generating the event.
     */
    protected java.lang.Object value;

    /**
     * If a Symmetrix update was successful
     */
    protected boolean successful;

    /**
     * Create a new SymmetrixEvent describing the indicate eventType
     * and value.
     *
     * @param srcSymmetrix The source Symmetrix generating events.
     * @param event_type The type of event.
     * @param value The new value of the field triggering the event.
     * @param valid If the symmetrix update was successful.
     */
    public SymmetrixEvent(Symmetrix srcSymmetrix, int event_type, java.lang.Object value,
                          boolean valid){
        // EventObject rejects a null source with IllegalArgumentException, so srcSymmetrix must
        // not be null. getSource() then returns the same object as getSymmetrix().
        super(srcSymmetrix);
        symmetrix = srcSymmetrix;
        // Any int is accepted here. The 3001 to 3008 codes defined above do not overlap the 4000
        // and 5000 codes of the list events.
        eventType = event_type;
        this.value = value;
        // This flag is stored separately from value, so an event can carry a value and still
        // report an unsuccessful update.
        successful = valid;
    }

    /**
     * Return the Symmetrix that generated the SymmetrixEvent.
     *
     * @return The Symmetrix generating the event.
     * @see com.rennemex.device.fcfabric.Symmetrix
     */
    public Symmetrix getSymmetrix(){
        return symmetrix;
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


    /**
     * Return if the Symmetrix action was successful.
     *
     * @return If the Symmetrix update was successful.
     */
    public boolean isSuccessfull(){
        return successful;
    }


    /**
     * Get the event as a string.
     *
     * @return A string describing the event
     */
    public String toString() {

        // The success flag is left out of this text. A null value prints as "null", and the
        // Symmetrix appears through its own toString().
        String retval = new String("Symmetrix Event eventType=" + eventType + " value=" + value + " on symmetrix=" + symmetrix );
        return retval;

    }
}
