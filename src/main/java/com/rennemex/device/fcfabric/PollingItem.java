package com.rennemex.device.fcfabric;

/**
 * PollingItem contains the timing information for all update operations
 * on the queue.
 * 
 */

public class PollingItem implements Cloneable
{

    /** Absolute time the next operation should occur */
    private long wakeTime;
    /** Last time this item was polled */
    private long lastPolled;

    /** Over the long term, poll this often */
    private long sleepTime;

    /** if true, poll this item */
    private boolean enabled = true;

    /** if true, the item is polled only once */
    private boolean oneshot;
    /** True if this item is actively in progress */
    private boolean active;

    /** Time this notification became active */
    private long actTime;
    /** Logging status */
    private boolean wasLogged;

    /** Action to take when awaken */
    private Updater action;

    /** Target of the update */
    private Object target;

    /** Delay in milliseconds before a skipped item is tried again */
    public static final int SKIP_TIME = 250;

    /**
     * Item that represents a 'Polling Event'
     * @param action Event to do when awaken
     * @param target Who to do the event to
     * @param sleepTime Amount of time when awaken to sleep
     */
    PollingItem(Updater action, Object target, long sleepTime)
    {
	this.action = action;
	this.target = target;
	this.sleepTime = sleepTime;
    }

    /**
     * A minor convenience. oneshot means this gets polled just once,
     * then never again.
     * @param action Event to do when awaken
     * @param target Who to do the event to
     * @param repeat Tell us if we should only awaken once.
     */
    PollingItem(Updater action, Object target, boolean repeat)
    {
	// The parameter named repeat is stored as oneshot, so true means poll only once. sleepTime
	// stays 0 here, so inc() schedules the item for the current time.
	this.oneshot = repeat;
	this.action = action;
	this.target = target;
    }

    /*------------------------------------------------------------------
     * The 2 methods below control the times when this event will be awakened.
     * 'skip' sets the next awakening shortly after now, and 'inc' sets it
     * one full sleep time after now.
     *------------------------------------------------------------------
     */

    /**
     * Try this event again shortly
     */
    public void skip()
    {
	// This puts the next wake 250 ms from now, whatever sleepTime is.
	wakeTime = System.currentTimeMillis() + SKIP_TIME;
    }

    /**
     * Returns the event to its normal processing level
     */
    public void inc()
    {
	// The wake time is measured from the call, not from the previous wakeTime. For example,
	// sleepTime 30000 called at t gives a wake at t + 30000, and any lateness carries forward.
	wakeTime = System.currentTimeMillis() + sleepTime;
    }

    /**
     * reset this event to now
     */
    public void reset()
    {
	// A wakeTime of 0 is earlier than any current time, so the item is due on the next
	// getNextItem. This also re-enables a oneshot item that was disabled after it ran.
	wakeTime = 0;
	enabled = true;
    }


    /**
     * see if this is enabled
     * @return true if this event is enabled
     */
    public boolean isEnabled()
    {
	return enabled;
    }

    /**
     * see if this if this is a oneshot event
     * @return true if this is a oneshot event
     */
    public boolean isOneshot()
    {
	return oneshot;
    }

    /**
     * see if this is active
     * @return true if this item is active
     */
    public boolean isActive()
    {
	return active;
    }

    /**
     * the time of the next awakening
     * @return the time of the next awakening in milliseconds
     */
    public long getWakeTime()
    {
	return wakeTime;
    }

    /**
     * the time this was last polled
     * @return the time this was last polled in milliseconds
     */
    public long getTimeLastPolled()
    {
	return lastPolled;
    }

    /**
     * set the time this was last polled
     * @param newTime the time this was last polled in milliseconds
     */
    void setTimeLastPolled(long newTime)
    {
	lastPolled = newTime;
    }

    /**
     * set the time to sleep between polls
     * @param newTime the sleep time in milliseconds
     */
    void setSleepTime(long newTime)
    {
	sleepTime = newTime;
    }

    /**
     * return the action that will be taken for this event
     * @return the action that will be taken for this event
     */
    public Updater getAction()
    {
	return action;
    }

    /**
     * return the target the action that will be applied to this event
     * @return the target the action that will be applied to for this event
     */
    public Object getTarget()
    {
	return target;
    }

    /**
     * return the time that the event became active.
     * If it is not active, the time is zero.
     * @return the activation time in milliseconds
     */
    public long getActTime()
    {
	return actTime;
    }

    /**
    * don't reawaken this especially when it is done.
    */
    public void disable()
    {
	enabled = false;
    }

    /**
    * set the active state; clears the activation time and logging
    * status when deactivated
    */
    private void setActive(boolean arg)
    {
	// actTime is non-zero only while the item is active.
	active = arg;
	if (arg)
	    actTime = System.currentTimeMillis();
	else
	{
	    // Clearing wasLogged lets a later overlong activation be logged again.
	    actTime = 0;
	    wasLogged = false;
	}
    }

    /**
     * Deactivate this from processing
     */
    public synchronized void deactivate()
    {
	// lastPolled is stamped at completion, so MIN_TIME_BETWEEN_POLLS counts from the end of a run,
	// not its start.
	setTimeLastPolled(System.currentTimeMillis());
	setActive(false);
    }

    /**
     * Make sure the run is processing.
     */
    public synchronized void activate()
    {
	// Active is set before the action runs, so getNextItem will not hand the same item out again
	// while it runs.
	setActive(true);
	// The action runs on the caller's thread while this item's lock is held.
	getAction().run();
    }

    /**
     * see if this has been logged already
     * @return true if this has been logged
     */
    public boolean wasLogged()
    {
	return wasLogged;
    }

    /**
     * flag has been logged, so don't let this be logged again
     */
    public void setLogged()
    {
	wasLogged = true;
    }

    /**
     * For debugging, but may end up being supported
     * @return text description of this item
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer(128);
	sb.append("target: ");
	sb.append(target);
	sb.append(" wakeTime: ");
	sb.append(wakeTime);
	sb.append(" lastPolled: ");
	sb.append(lastPolled);
	sb.append(" event: ");
	// action must be non-null here.
	sb.append(action.getEvent());
	sb.append(" enabled: ");
	sb.append(enabled);
	sb.append(" active: ");
	sb.append(active);
	sb.append(" timeActivated: ");
	sb.append(actTime);

	return sb.toString();
    }

    /**
     * Compares two PollingItem objects for equality
     * Two items are equal if both the event and the target are equal
     * @param obj item to compare
     * @return true if they are equal
     */
    public boolean equals(Object obj)
    {
	if (!(obj instanceof PollingItem))
	    return false;

	PollingItem pi = (PollingItem) obj;
	// Only action and target count; times and flags are ignored. A clone therefore equals its
	// original, and that is how begin() finds the queued item. This item's action and target must
	// be non-null.
	if (action.equals(pi.getAction()) &&
		target.equals(pi.getTarget()))
	    return true;

	return false;
    }

    /**
     * Clone this object.  The action and target are shared with the
     * clone, not copied.
     * @return Object
     */
    public Object clone()
    {
	try
	{
	    // The action and target are shared with the copy; only the flags and times are copied.
	    return super.clone();
	}
	catch (CloneNotSupportedException ce)
	{
	    throw new InternalError(ce.toString());
	}
    }

} // end of class
