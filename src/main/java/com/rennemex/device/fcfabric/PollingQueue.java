package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.util.FabricUtilities;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The items in here can be configured with event time and a target.  Target
 * is what the event will apply to.  PollingQueue is a 'fail safe' since the
 * items are polled for changes, rather than relying on detecting on the
 * change occurs.
 */

public class PollingQueue
{
    /** Default timeout for timed requests */
    public static final int DEF_TIMEOUT = 15000;

    /** Minimum time between polls of the same item. */
    public static final int MIN_TIME_BETWEEN_POLLS = 2000;

    /** Max time in active state, beyond this log it. */
    public static final int MAX_ACTIVE_TIME = 300000;

    /** List of items that need to be polled */
    private Vector items = new Vector();

    /** Disable polling while transfers are in progress */
    private boolean disabled;


    /**
     * Return the number of items in the queue
     * @return  number of items in queue
     */
    public int size()
    {
	return items.size();
    }


    /**
     * Add an item to the queue
     * @param a PollingItem to add
     */
    public synchronized void add(PollingItem a)
    {
	// Items are matched by equals (same action and target), so a second item for the same pair is
	// dropped, not queued twice.
	if (a == null || items.contains(a))
	    return;

	// A new item has wakeTime 0, the smallest possible. Putting it at the head keeps the queue
	// sorted by ascending wakeTime.
	items.add(0, a);
    }


    /** add a polling event with a set refire time
     * @param action   Action to take when awoken by POllingQueue
     * @param target   Target of the action
     * @param sleepTime   Time in between the events
     * @see PollingItem
     */
    public void add(Updater action, Object target, long sleepTime)
    {
	add(new PollingItem(action, target, sleepTime));
    }


    /** Add a poll-once item to the polling queue
     *  @param action   Action to take when awoken by POllingQueue
     *  @param target   Target of the action
     *  @see PollingItem
     */
    public void addOneshot(Updater action, Object target)
    {
	add(new PollingItem(action, target, true));
    }


    /**
     * Remove a polling item
     * @param a    PollingItem to remove
     */
    public synchronized void remove(PollingItem a)
    {
	if (a == null)
	    return;

	items.remove(a);
    }

    /**
     * Remove a polling item with specified action and target
     * @param action   Action (the event field of the polling item)
     *                 will be compared with the event of each polling
     *                 item to see whether or not to remove it
     * @param target   Target of the action to be removed (the
     *                 target field of the polling item)
     */
    public synchronized void remove(Updater action, Object target)
    {
	if (target == null || action == null)
    	    return;

	// Walking from the end keeps removals from shifting the items still to be checked.
	for (int i = items.size() - 1; i >= 0; i--)
	{
	    PollingItem a = (PollingItem) items.get(i);
	    if (target.equals(a.getTarget()) && action.equals(a.getAction()))
		items.remove(a);
	}
    }

    /**
     * Remove all polling events associated with the target
     * @param target   Target of polling events to be removed
     */
    public synchronized void remove(Object target)
    {
	if (target == null)
	    return;

	for (int i = items.size() - 1; i >= 0; i--)
	{
	    PollingItem a = (PollingItem) items.get(i);
	    if (target.equals(a.getTarget()))
		items.remove(a);
	}
    }


    /**
     * disable the polling until enabled
     */
    public void disable()
    {
	disabled = true;
    }


    /**
     * enable the polling
     */
    public void enable()
    {
	disabled = false;
    }


    /** Return true if it is ok to poll the element.
     *  @param item Item to see if ok to poll
     *  @see PollingItem
     */
    private boolean okToPoll(PollingItem item, long now)
    {
	if (disabled)
	    return false;

	// For example, lastPolled 10000 and now 11500 gives 1500, which is not more than 2000, so the
	// item is skipped. A never-polled item has lastPolled 0 and passes.
	long t = now - item.getTimeLastPolled();
	return (t > MIN_TIME_BETWEEN_POLLS);
    }


    /**
     * Return the next item to be run, or <b>null</b> if nothing will be.
     * Any pending PollingItem will be re-inserted in the queue at
     * the next update time.
     * @return Next polling item that is ready to run, or null
     * @see PollingItem
     */
    public synchronized PollingItem getNextItem()
    {
	PollingItem item;

	/* Easy test first */
	if (items.size() == 0)
        {
	    return null;
        }

	item = (PollingItem)items.get(0);

	long now = System.currentTimeMillis();
	int low = 0;
	// The loop ends because every item it touches is rescheduled after now, by at least SKIP_TIME
	// or by sleepTime. With a sleepTime of 0 it can be handed out repeatedly.
	for (;;)
	{
	    /*--------------------------------------------------------------
	     * If no items are ready to be run, forget it.
	     * This item is already on the first element in the list.
	     *--------------------------------------------------------------
	     */
	    item = (PollingItem)items.get(0);
	    // The queue is sorted by ascending wakeTime, so if the head is not due, nothing is.
	    if (item.getWakeTime() > now)
            {
		return null;
            }

	    /* Need to reinsert this item. */
	    items.remove(item);

	    /* if this can be run, don't let it be run again immediately. */
	    if (okToPoll(item, now))
            {
		item.inc();
            }
	    else
            {
		// If polling is not allowed, try again shortly
		item.skip();
            }

	    /*--------------------------------------------------------------
	     * move the item in the queue and set the wakeup time so that it
	     * will be run later.
	     *--------------------------------------------------------------
	     */
	    long time = item.getWakeTime();
	    // This scans from the tail for the last item whose wakeTime is not later than this one,
	    // and inserts after it. For example, wake times [100, 200, 300] with time 200 stop at
	    // index 1, so the item goes in at index 2. Equal times keep first-in, first-out order.
	    low = items.size() - 1;

	    while (low >= 0)
	    {
		long currtime =
			 ((PollingItem)items.get(low)).getWakeTime();
		if (time >= currtime)
		    break;

		low--;
	    }
	    // If no item is earlier, low is -1 and the item goes to the head.
	    items.add(low + 1, item);

	    /*--------------------------------------------------------------
	     * Verify that the item hasn't been active too long, and if so log
	     * it.  This doesn't change the status.
	     *--------------------------------------------------------------
	     */
	    if (item.isActive() && !item.wasLogged() &&
		now - item.getActTime() > MAX_ACTIVE_TIME)
	    {
		// This is logged once per activation. The item stays active; only the wasLogged flag
		// changes.
		FabricUtilities.logMessage(
		    "Polling item active too long: " + item);
		item.setLogged();
	    }

	    /*--------------------------------------------------------------
	    * Run this item.  When done, the completion routine wakes up
	    * the thread to do the next event in the queue.
	    *--------------------------------------------------------------
	    */
	    if (item.isEnabled() && !item.isActive() &&
		okToPoll(item, now))
	    {
		// The caller gets a copy. begin() must be given it so the queued original, matched by
		// action and target, is the one marked active.
		PollingItem newa = (PollingItem)item.clone();

		if (item.isOneshot())
                {
		    // A oneshot item stays in the queue and keeps being rescheduled, but it is not handed
		    // out again until reset().
		    item.disable();
                }
		return newa;
	    }
	}
    }


    /**
     * Mark the selected item active and do something about
     * @param item Kick off the polling event of this
     */
    public void begin(PollingItem item)
    {
	// This is not synchronized, and each matching item's action runs inline. It walks a copy of
	// the list, as complete() does, since doNow() may reorder the queue meanwhile.
	Object[] all = items.toArray();
	for (int i = 0; i < all.length; i++)
	{
	    PollingItem al = (PollingItem)all[i];

	    if (al.equals(item))
	    {
		al.activate();
	    }
	}
    }


    /**
     * This was called by the place that completed a task, regardless
     * of the return status.  For those items that were associated with
     * this, deactivate them.  This updates the time so that the entry
     * will happen in this amount of time from the time called, which may
     * be now.
     *
     * @param  target   Deactivate this target (items in the queue)
     * @param  event    Deactivate this event of this target
     */
    public void complete(Object target, int event)
    {
	/*--------------------------------------------------------------
	 * Copy the list so that none of the array indices are invalidated
	 *--------------------------------------------------------------
	 */
	Object[] i = items.toArray();
	try
	{
	    // The snapshot lets deactivate run without holding the queue lock.
	    for (int j = i.length - 1; j >= 0; j--)
	    {
		PollingItem al = (PollingItem)i[j];
		// This matches on the event number, not on Updater equality, so any action with that event
		// is deactivated.
		if (al.isActive() &&
		    al.getAction().getEvent() == event &&
		    al.getTarget().equals(target))
		{
		    al.deactivate();
		}
	    }
	}
	catch (ArrayIndexOutOfBoundsException e)
	{
	    return;
	}
    }


    /**
     * Return the next time this wakes, or -1 if nothing to be done.
     * @return Next time polling for an event to be run, or -1 if nothing
     */
    public long getNextTime()
    {
	/* Just check the head of the queue (known minimum) */
	if (items.size() > 0 && ((PollingItem)items.get(0)).isEnabled())
        {
	    // The head has the earliest wakeTime. If the head is disabled, -1 is returned even when
	    // later items are enabled.
	    return ((PollingItem)items.get(0)).getWakeTime();
        }

	return -1;
    }

    /**
     * Set the polling interval to the new values.
     * 
     * @param  values       new polling interval values       
     */
    public synchronized void setNewPollingIntervals(long[] values)
    {
	/*--------------------------------------------------------------
	 * The array holds all intervals; each event takes its
	 * interval from a fixed slot.
	 *--------------------------------------------------------------
	 */
	for (Enumeration e = items.elements(); e.hasMoreElements();)
	{
	    PollingItem a     = (PollingItem)e.nextElement();
	    Updater     b     = a.getAction();

	    // values needs at least six slots once any event maps to values[5]; a shorter array throws
	    // ArrayIndexOutOfBoundsException. Events not listed take values[2].
	    switch (b.getEvent())
	    {
		case FabricEvent.FABRIC_MAPPING_COMPLETE :
		case SymmetrixEvent.SYMM_MAPPING_COMPLETE :
		    a.setSleepTime(values[0]);
		    break;

		case ChassisEvent.NAME_SERVER_COMPLETE :
		    a.setSleepTime(values[1]);
		    break;

		case ChassisEvent.SWITCH_STATS_COMPLETE :
		    a.setSleepTime(values[3]);
		    break;

		case ChassisEvent.PORT_STATS_COMPLETE :
		    a.setSleepTime(values[4]);
		    break;

		case ChassisEvent.REQ_EPORT_ZONING_COMPLETE :
		    a.setSleepTime(values[5]);
		    break;

		/* This event keeps its interval */
		case ChassisEvent.VERSION_COMPLETE :
		    // VERSION_COMPLETE keeps its current sleep time.
		    break;

		default :
		    a.setSleepTime(values[2]);
		    break;
	    }
	}
    }

    /**
     * Do an event now.  Also resets wakeTime to 0.
     * @param event Event to perform
     * @param target   Target of the event
     */
    public synchronized void doNow(int event, Object target)
    {
	// Each match is moved to the head with wakeTime 0, which keeps the queue sorted. The size
	// stays the same, so the indexes after i do not shift.
	int size = items.size();
	for (int i = 0; i < size; i++)
	{
	    PollingItem a = (PollingItem)items.get(i);
	    if (a.getAction().getEvent() == event &&
		a.getTarget().equals(target))
	    {
		items.remove(a);
		a.reset();
		items.add(0, a);
	    }
	}
    }

    /**
     * Do an event now.  Also resets wakeTime to 0.
     * @param action   Action of the event
     * @param target   Target of the event
     */
    public synchronized void doNow(Updater action, Object target)
    {
	int size = items.size();
	for (int i = 0; i < size; i++)
	{
	    PollingItem a = (PollingItem)items.get(i);
	    // Matching is by event number, so any action with that event is moved, not only this
	    // Updater.
	    if (a.getAction().getEvent() == action.getEvent() &&
		a.getTarget().equals(target))
	    {
		items.remove(a);
		a.reset();
		items.add(0, a);
	    }
	}
    }

    /**
     * Do an event now for every target.  Also resets wakeTime to 0.
     * @param action   Action of the event
     */
    public synchronized void doNow(Updater action)
    {
	int size = items.size();
	for (int i = 0; i < size; i++)
	{
	    PollingItem a = (PollingItem)items.get(i);
	    // Every item with this event number is moved, whatever its target.
	    if (a.getAction().getEvent() == action.getEvent())
	    {
		items.remove(a);
		a.reset();
		items.add(0, a);
	    }
	}
    }

} // end of class
