package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Provides fabric-level container functionality for an FC fabric.
 */
public class Fabric extends Thread implements ChassisEventListener, ComAgentEventListener, FabricEventListener, Pollable {

    /**
     * The domain sits in the top byte of a 24-bit FC address, so 239 gives 0xEF0000, the highest
     * address mapFabric accepts.
     */
    public static final int MIN_DOMAIN_ID = 1;
    public static final int MAX_DOMAIN_ID = 239;
    /**
     * Compared with a WWN's company id, so only down foreign switches carrying this id count
     * toward the fabric status.
     */
    private static final int RENNEMEX_CO_ID = 49373;

    // default sleep time and delay before a requeued item is polled again
    private static final long DEF_SLEEP_TIME = 500L;
    
    // a polling item active longer than this is considered stuck
    public static final long MAX_TIME_ACTIVE = 180000L;
    
    /**
     * Indexes into the polling TOV table.
     */
    public static final int NO_SUCH_EVENT = -1;
    /**
     * These indexes must follow the order of defPollTOVs, which is indexed by them.
     */
    public static final int FABRIC_MAPPING            = 0;
    public static final int EMPTY_FABRIC_MAPPING      = 1;
    public static final int NODE_MAPPING              = 2;
    public static final int SWITCH_UPDATE             = 3;
    public static final int SWITCH_STATS              = 4;
    public static final int PORT_STATS                = 5;
    public static final int EPORT_ZONING              = 6;
    public static final int PING_SWITCH               = 7;

    /**
     * Polling times.
     */
    public static final int DEF_FABRIC_MAPPING_TOV         = 30 * 1000;
    public static final int DEF_EMPTY_FABRIC_MAPPING_TOV   =  1 * 1000;
    public static final int DEF_NODE_MAPPING_TOV           = 15 * 1000;
    public static final int DEF_SWITCH_UPDATE_TOV          = 20 * 1000;
    public static final int DEF_SWITCH_STATS_TOV           = 35 * 1000;
    public static final int DEF_PORT_STATS_TOV             = 45 * 1000;
    public static final int DEF_EPORT_ZONING_TOV           = 120 * 1000;
    public static final int DEF_PING_SWITCH                = 5  * 1000;

    // our slave honoring the COM protocol
    private ComAgent comAgent;

    /**
     * Mapping state, guarded by mappingLock. mapFabric moves IDLE to START, chassis event 232
     * moves START to PROC, and fabric event 2010 returns it to IDLE. A new mapping only starts
     * from IDLE.
     */
    private static final int MAP_IDLE  = 0;
    private static final int MAP_START = 1;
    private static final int MAP_PROC  = 2;
    private static final int MAP_STOP  = 3;

    /**
     * A zero-length array used only as a lock for the mapping state.
     */
    private byte[] mappingLock = new byte[0];
    private int mapping;
    
    private FCDiscoverer fcDisc = new FCDiscoverer();
    
    private Vector     listeners = new Vector();
    /**
     * Other threads add events while only the fabric thread removes and processes them.
     */
    private Vector     events = new Vector();
    /**
     * Must be sorted ascending, because doPolling looks events up with Arrays.binarySearch. Null
     * means every event is polled.
     */
    private int        pollingFilter[];
    private String     name;                              // name of this fabric
    private String     statusReason = null;

    private String     userName;                          // to log in
    private String     password;
    private InetAddress ipAddr;
    private Vector switchList = new Vector();
    private Vector linkList   = new Vector();

    /**
     * volatile so that die() on another thread stops the loop in run without holding the monitor.
     */
    private volatile boolean shouldRun;

    public static final float POLL_RAPID_MULTIPLIER  = 1.0f;
    public static final float POLL_MEDIUM_MULTIPLIER = 1.5f;
    public static final float POLL_SLOW_MULTIPLIER   = 2.0f;

    /**
     * Polling TOV values in msec, indexed by the constants above:
     * 0: fabric mapping time
     * 1: empty fabric mapping time
     * 2: node mapping time
     * 3: switch update
     * 4: switch stats
     * 5: port stats
     * 6: isl zoning
     * 7: ping
     */
    private long       defPollTOVs[] = { DEF_FABRIC_MAPPING_TOV,
                                         DEF_EMPTY_FABRIC_MAPPING_TOV,
                                         DEF_NODE_MAPPING_TOV,
                                         DEF_SWITCH_UPDATE_TOV,
                                         DEF_SWITCH_STATS_TOV,
                                         DEF_PORT_STATS_TOV,
                                         DEF_EPORT_ZONING_TOV,
                                         DEF_PING_SWITCH } ;

    // the priority queue of events to be polled
    private PollingQueue     pollEvents     = new PollingQueue();
    
    // hashtable of lists that map target objects to the items they are actively polling.
    private HashMap           pollingTargets = new HashMap();

    private List updaters;

    private static final int FM_EMPTY = 0;
    private static final int FM_SANBOX = 1;
    private static final int FM_SANBOX2 = 2;
    private static final int FM_MIXED = 3;

    /**
     * Starts at 3, so a first calculated status of 3 announces no change.
     */
    private int overallStatus = FM_MIXED;
    /**
     * While this is set, receiveEvent drops fabric and agent events, and chassis events only count
     * session close replies.
     */
    private boolean closingSessions;
    private int sessionsToClose;
    private Vector sessionCloseFails;
    
    /**
     * Constructor for fabric.
     * 
     * @param ipAddr The IP address of a switch.
     * @param name The display name for the fabric.
     * @param userName The user name for logins.
     * @param password The password for logins.
     */
    public Fabric(InetAddress ipAddr, String name, String userName, String password) {
        this.name = name;
        this.userName = userName;
        this.password = password;
        setName("Fabric-" + name);

        this.ipAddr = ipAddr;

        // The fabric listens to its own events, so fireEvent only queues them through receiveEvent
        // and the fabric thread acts on them later. This must be registered before anything fires
        // an event.
        addEventListener(this);
        createUpdaters();
        this.comAgent = new UtilAgent(this.ipAddr);
        comAgent.addComAgentListener(this);
        
        // set the user name and password
        comAgent.getLoginInfo().setUsername(this.userName);
        // The credentials are set before the agent's message thread is started below. Events
        // raised before this thread runs wait in the events queue.
        comAgent.getLoginInfo().setPassword(this.password);

        // start the agent's message thread
        ((UtilAgent) comAgent).startMessageThread();
    }

    /**
     * Main loop of the fabric thread. Queued events are handled before polling, so removals and
     * mapping state changes are seen before items are activated. The loop ends when die() clears
     * shouldRun, and cleanup follows.
     */
    public void run() {
        long sleepUntil = 0;
        shouldRun = true;

        // initialize the polling list with a command to map to the fabric.
        if (!pollEvents.add(this, getUpdater(2010), now(), defPollTOVs[EMPTY_FABRIC_MAPPING])) {
            // If the first mapping item cannot be queued, the thread cleans up and stops without
            // entering the loop.
            cleanup();
            return;
        }
        
        while (shouldRun) {
            try {
                // first see if we should process events...
                processEvents();
                // then see if we should resume polling...
                doPolling();
                // last, see if we should goto sleep...
                sleepUntil = pollEvents.getRootWakeTime() - System.currentTimeMillis();
                // wait(0) would block until notified and a negative value throws, so a due or past
                // wake time is replaced by 500 ms.
                if (sleepUntil <= 0)
                    sleepUntil = DEF_SLEEP_TIME;
                
                synchronized (this) {
                    // The wait is skipped when events arrived after processEvents ran, because
                    // their notifyAll may already have happened.
                    if (shouldRun && events.size() == 0) {
                        try { wait(sleepUntil); } catch (InterruptedException ie) {}
                    }
                }

            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError is logged and the loop keeps running instead of ending the
                // thread.
                String message = toString() + " : " +  e.toString() + "\n" + FabricUtilities.stackTraceToString(e.getStackTrace());
                FabricUtilities.logMessage(message);
                System.err.println(message);
            }                 
        }
        cleanup();
    }
    
    /**
     * Stops the agent, then removes every switch. It runs backwards because removeSwitch takes
     * each one out of switchList.
     */
    private void cleanup() {
        // we're stopping, so clean up
        comAgent.die();

        synchronized(this) {
            // clean up the switches and their listeners/subobjects
            for (int i = switchList.size() - 1; i >= 0; i--) {
                removeSwitch((Chassis) switchList.get(i));
            }
        }
    }
    
    public void start() {
        // shouldRun is only set once run() begins, so a call made before then still reaches
        // Thread.start, which throws for a thread already started.
        if (shouldRun) {
            return;
        }
        // allow our thread to start
        super.start();
    }
    
    /**
     * The 2010 from stopMapping is queued with a notifyAll, which wakes the loop so it sees
     * shouldRun false. While sessions are closing, that event is dropped instead.
     */
    public void die() {
        // stop any ongoing mapping operation
        stopMapping();
        // set to shutdown flag
        shouldRun = false;
    }
    
    /**
     * Drains every due item from the queue. Each item is either activated and recorded in
     * pollingTargets, or put back. Unreachable SanboxChassis targets and filtered events come back
     * after 500 ms. A Sanbox with unsupported firmware waits its normal interval, or is dropped if
     * it is not repeating. Event 212 is exempt from the reachability and firmware checks.
     */
    private void doPolling() {
        PollingItem item;
        Pollable target;
        int event;
        
        // run through the items ready for polling, initiate the process, and re-queue them
        while ((item = pollEvents.removeRoot()) != null) {
            target = item.getTarget();
            // mark the item as the event it represents, so that we can reconstruct it later
            event = item.getAction().getEvent();
            
            // if the target is a switch, see if it is reachable. if not, requeue the item.            
            if (target instanceof SanboxChassis && !((SanboxChassis) target).isReachable() &&
                    event != 212) {
                item.setRequeue(true);
                requeue(item);
            } else if (target instanceof Sanbox && ((Sanbox) target).hasUnsupportedFw() &&
                        event != 212) {
                requeue(item);
            } else if (pollingFilter == null || Arrays.binarySearch(pollingFilter, event) >= 0) {
                // activate the action for this poll item
                item.activate();
    
                // insert the item into a hash table of arrays maintained based on their targets
                List targetItems = (List) pollingTargets.get(item.getTarget());
                if (targetItems == null) {
                    targetItems = new ArrayList();
                }
                targetItems.add(item);
                pollingTargets.put(item.getTarget(), targetItems);
            } else {
                // filtered out, just add the item back to the queue.
                item.setRequeue(true);
                requeue(item);
            }
        }
    }

    /**
     * Queues a new item unless an equal one is already active for the same target. In that case
     * the new item is dropped and the active one is flagged to repeat 500 ms after it completes.
     * Chassis targets no longer in the fabric are ignored.
     */
    private void poll(PollingItem newItem) {
        
        // make sure the object still exists. if it doesn't, there is no reason to poll it.
        if (newItem.getTarget() instanceof Chassis && !exists((Chassis) newItem.getTarget()))
            return;
        
        // retrieve the queued data for the item's target pollable item
        List targetItems = (List) pollingTargets.get(newItem.getTarget());
        // it may be too early to even queue this one up
        if (targetItems != null) {
            // if there is a match, this event is already being polled
            int index = targetItems.indexOf(newItem);
            // indexOf relies on PollingItem equality to find the same poll.
            if (index == -1) {
                pollEvents.add(newItem);
                return;
            }
            // want to repeat this one as soon as it completes
            PollingItem oldItem = (PollingItem) targetItems.get(index);
            oldItem.setRequeue(true);
            // is the old request stuck?
            if (System.currentTimeMillis() - oldItem.getActTime() >= MAX_TIME_ACTIVE) {
                // if the old request really is stuck, do logging and complete the item
                FabricUtilities.logMessage("" + this + ": PollingItem active too long: " + oldItem);
                // An item active for 180000 ms (3 minutes) or more is forced complete so its
                // target can be polled again. It is reported as successful although no result
                // arrived.
                complete(oldItem.getTarget(), oldItem.getAction().getEvent(), true);                
            }
        } else {
            pollEvents.add(newItem);
        }
    }
    
    private void complete(Pollable target, int event) {
        complete(target, event, true);
    }

    /**
     * Ends the active items for this target and event, and requeues them. The success flag is not
     * used here. Matching items of a removed chassis are dropped without requeue. The loop stops
     * at the first item that is requeued.
     */
    private void complete(Pollable target, int event, boolean success) {
        // retrieve the queued list of items for this target
        List targetItems = (List) pollingTargets.get(target);
        if (targetItems == null) {
            return;
        }
        
        PollingItem item;
        Iterator iter = targetItems.iterator();
        while (iter.hasNext()) {
            item = (PollingItem) iter.next();
            if (item.getAction().getEvent() != event) {
                continue;
            }
            // mark this item as complete and remove it from the list of active items
            item.deactivate();
            iter.remove();
            
            // refresh the mapping interval based on the current set of switches
            if (event == 2010) {
                // The mapping item repeats every 30 s once switches are known and every 1 s while
                // none are, both scaled by the polling multiplier.
                if (switchList.size() > 0) {
                    item.setInterval(defPollTOVs[FABRIC_MAPPING]);
                } else {
                    item.setInterval(defPollTOVs[EMPTY_FABRIC_MAPPING]);
                }
            }
            
            // if this chassis has been removed from the fabric, don't requeue.
            if (!(item.getTarget() instanceof Chassis) ||
                    exists((Chassis) item.getTarget())) {
                requeue(item);
                break;
            }
        }
    }
    
    // add an item into the priority queue of polling events
    private void requeue(PollingItem item) {
        // an item flagged for requeue is repeated shortly; other repeating items
        // wait for their default interval
        if (item.shouldRequeue()) {
            item.setRequeue(false);
            // A flagged item comes back after 500 ms even when it is not repeating. The flag is
            // cleared so this happens only once.
            item.setWakeTime(now() + DEF_SLEEP_TIME);
        } else if (!item.isRepeating()){
            // Non-repeating items end here.
            return;
        } else {
            // The interval comes from the table for the item's event, not from the item itself.
            item.setWakeTime(now() + getDefPollInterval(defPollTOVs, item));
        }
        pollEvents.add(item);
    }
    
    /**
     * Asks for a mapping. If a mapping item is already active, it is repeated once it completes.
     * notifyAll wakes the fabric thread to pick it up.
     */
    public void map() {
        poll(new PollingItem(this, getUpdater(2010), now()));
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Fires 2010. Through this fabric's own listener, the fabric thread later resets the mapping
     * state to MAP_IDLE and completes and requeues the mapping poll item.
     */
    private void stopMapping() {
            fireEvent(2010, null);
    }

    /**
     * Runs as the update of the mapping updater, and only from MAP_IDLE; otherwise it returns
     * false. Discovery error codes fire status events but do not end the mapping. Only a missing
     * or foreign chassis or a bad address fires 2010 here. It returns true once the LSDB update
     * has been requested, even if that request failed.
     */
    private boolean mapFabric() {
        synchronized (mappingLock) {
            if (mapping != MAP_IDLE) {
                // ignore request
                return false;
            }
            mapping = MAP_START;
        }
        
        Chassis chassis;
        WorldWideName wwn;
        int fcAddress;
        FCDiscovery fcd;
        
        // discover the fabric via an ip address.
        fcd = fcDisc.DiscoverSwitch(comAgent);
        
        // Codes 1 and 2 share event 2017. Codes not listed fire nothing.
        switch (fcd.getErrorCode()) {
        case 1:
        case 2:
            fireEvent(2017, null);
            break;
        case 3:
            fireEvent(2016, null);
            break;
        case 4:
            fireEvent(2022, null);
            break;
        case 5:
            fireEvent(2015, null);
            break;
        case 7:
            fireEvent(2021, null);
            break;
        default:
            break;
        }
        
        chassis = fcd.getChassis();
        if (chassis == null || chassis instanceof ForeignSwitch) {
            fireEvent(2010, null);
            return false;
        }
        wwn = chassis.getWWName();
        fcAddress = chassis.getFcAddress();
        
        // Rejects a zero address and any domain of 240 or more: 0x00EF0000 (domain 239) passes,
        // 0x00F00000 does not.
        if (!wwn.isFcWwn() || fcAddress == 0 || fcAddress >= 0x00f00000) {
            fireEvent(2010, null);
            return false;
        }
                
        // set the login info for the connection based on this switch. it is a new connection switch.
        comAgent.setConnectionWwnAndFcAddress(chassis.getWWName(), chassis.getFcAddress());
        // make our best possible attempt to add this switch to the list
        if (!addSwitch(chassis)) {
            // if it was already there, ensure that that chassis is used in accessing the lsdb. 
            chassis = getConnectionSwitch();
        }
        if (chassis == null || chassis instanceof ForeignSwitch) {
            fireEvent(2010, null);
        } else {
            // update ourselves from the switch and - if not successful - punt.
            ((SanboxChassis) chassis).setChassisStatus(1);
            // The mapping continues in processLsdb when chassis event 232 is processed.
            if (!((SanboxChassis) chassis).updateLsdb()) {
                fireEvent(2010, null);
            }
        }
        return true;
    }
    
    /**
     * Runs on chassis event 232. Walks the connection switch's LSDB, discovering switches that are
     * missing, foreign or changed, and records the links of each entry. The loop rechecks the
     * mapping state on every pass. Every path ends the mapping with 2010.
     */
    private void processLsdb() {
        SanboxChassis chassis;

        if (mapping != MAP_PROC || (chassis = getConnectionSwitch()) == null) {
            fireEvent(2010, null);
            return;
        }        

        WorldWideName wwName;
        Chassis chassisP;

        EPortEntryList lsdb = chassis.getLsdb();

        // use the lsdb to describe the various links to other switches
        for (int i = lsdb.size() - 1; mapping == MAP_PROC && i >= 0; i--) {
            // for every entry in the list, attempt to discover its switch. for each link returned, grab the
            // associated switch by domain id and create a link for it.
            EPortEntry entry = (EPortEntry) lsdb.elementAt(i);
            wwName = entry.getWWName();
            // only discover if we don't already have an up to date chassis for it.
            chassisP = getSwitchByWWN(wwName);
            // A switch is reached by its domain ID shifted into the top byte, so domain 5 gives FC
            // address 0x050000.
            if (shouldDiscover(chassisP, entry)) {
                // create a FC address based on the domain id
                int fcAddr = entry.getDomainId() << 16;
                // discover the address
                Chassis discovered = fcDisc.DiscoverSwitch(fcAddr, wwName, comAgent).getChassis();
                // Foreign switches take the IP address recorded in their LSDB entry.
                if (discovered instanceof ForeignSwitch) {
                    ((ForeignSwitch) discovered).setIpAddr(entry.getIpAddr());
                }
                // addSwitch returns false when a chassis with that WWN is kept. chassisP then
                // stays the existing one, or null if nothing was there.
                if (addSwitch(discovered)) {
                    // use this new chassis
                    chassisP = discovered;
                }
            }
            if (chassisP != null) {
                mapLinks(chassisP, entry);
            }
        }
        updateReachability();
        updateLinkStates();

        // mapping is done
        fireEvent(2010, null);
    }
    
    /**
     * Adds a link for each neighbour whose domain ID is already in switchList. Neighbours not yet
     * known are skipped here and picked up by a later mapping.
     */
    private void mapLinks(Chassis chassis, EPortEntry entry) {
        int remoteDomainId;
        Chassis remoteChassis;
        int localPort;
        int remotePort;

        for (int i = entry.getLinkResponseCount() - 1; i >= 0; i--) {
            EPortLink epl = entry.getLinkAt(i);
            localPort = epl.getLocalPort();
            remoteDomainId = epl.getNeighborDomainID();
            remoteChassis = getSwitchByDomainID(remoteDomainId);
            remotePort = epl.getRemotePort();
            if (remoteChassis != null) {
                addLink(chassis, localPort, remoteChassis, remotePort);
            }
        }
    }
    
    /**
     * A foreign switch is kept only when its discovery reason is 6, its domain is unchanged and it
     * is reachable. Any other foreign switch is rediscovered.
     */
    private boolean shouldDiscover(Chassis chassis, EPortEntry entry) {
        // whether or not a switch should be discovered from the eport table
        if (chassis == null) {
            // it wasn't there
            return true;
        }
        
        if (chassis instanceof ForeignSwitch && ((ForeignSwitch) chassis).getDiscoveryReason() != 6) {
            // rediscover foreign switches found for another reason
            return true;
        }
        
        if (chassis.getDomainId() != entry.getDomainId()) {
            return true;
        }
        
        if (!chassis.isReachable()) {
            // it was there, but it is not reachable
            return true;
        }
        return false;
    }
    
    /**
     * Only queues 2012, and the fabric thread does the work in doRefresh.
     */
    public void refresh() {
        fireEvent(2012);
    }

    // asynchronously poll through the fabric to refresh what we know.
    // called from the refresh above.
    private synchronized void doRefresh() {
        Chassis chassis = null;
        Pollable target;
        Updater updater;
        int event;
        List updaters;

        // Agent status 2 triggers a reconnect before the polls are queued.
        if (comAgent.getComAgentStatus() == 2) {
            comAgent.connect();
        }
        // kick off the fabric mapping
        map();
        
        // enqueue the polling actions for each switch we know about.
        for (Iterator iter = switchList.iterator(); iter.hasNext();) {
            chassis = (Chassis) iter.next();
            if (!(chassis instanceof Pollable)) {
                continue;
            }                           
            target = (Pollable) chassis;
            // get a list of the updaters for this pollable item and then add an action for each one that we
            // are allowed to enqueue.
            updaters = target.getUpdaters();
            for (Iterator updaterIter = updaters.iterator(); updaterIter.hasNext();) {
                updater = (Updater) updaterIter.next();
                event = updater.getEvent();
                // these events are not refreshed here
                if (event != 232 && event != 285) {
                    // Events 232 and 285 are skipped, as addSwitch also does not poll them
                    // periodically.
                    poll(new PollingItem(target, updater, now()));
                }
            }
        }       
        notifyAll();
    }
    
    public void refresh(Chassis chassis) {
        fireEvent(2013, chassis);
    }
    
    private void doRefresh(Chassis chassis) {
        // kick off an update of all the data for just this chassis.
        Pollable target;
        Updater updater;
        List updaters;
        int event;

        if (comAgent.getComAgentStatus() == 2) {
            comAgent.connect();
        }
        if (chassis instanceof Pollable) {
            target = (Pollable) chassis;
            // get a list of the updaters for this pollable item and then add an action for each one that we
            // are allowed to enqueue.
            updaters = target.getUpdaters();
            for (Iterator updaterIter = updaters.iterator(); updaterIter.hasNext();) {
                updater = (Updater) updaterIter.next();
                event = updater.getEvent();
                // these events are not refreshed here
                if (event != 232 && event != 285) {
                    poll(new PollingItem(target, updater, now()));
                }
            }
        }
        // This method is not synchronized, so it takes the monitor only to notify.
        synchronized (this) {
            notifyAll();        
        }
    }
    
    /**
     * Only agent events of types 1 and 4 are queued. Others are dropped without waking the thread.
     */
    public void receiveEvent(ComAgentEvent event) {
        if (closingSessions) {
            return;
        }
        
        switch (event.getEventType()) {
        case 1:
        case 4:
            events.add(event);
            break;
        default:
            return;
        }
        
        synchronized (this) {
            notifyAll();
        }
    }
    
    /**
     * Called on the firing thread. This fabric's own fireEvent calls arrive here too, so fabric
     * events are always handled later on the fabric thread.
     */
    public void receiveEvent(FabricEvent event) {
        if (closingSessions) {
            return;
        }
        
        events.add(event);

        synchronized (this) {
            notifyAll();
        }
    }
    
    public void receiveEvent(ChassisEvent event) {
        Chassis chassis;
        // Event 261 is handled at once on the caller's thread instead of being queued.
        if (event.getEventType() == 261) {
            chassis = event.getChassis();
            chassis.setNotInFabric();
            FabricUtilities.logMessage("" + this + " : " + "setting " + chassis 
                    + " [" + chassis.getWWName().delimit() + "]" + " not in fabric");  
        } else {
            events.add(event);
            synchronized (this) {
                notifyAll();
            }
        }
    }
    
    private void processEvents() {
        Object event;

        // remove(0) keeps first-in, first-out order across all three event kinds.
        while (!events.isEmpty()) {
            event = events.remove(0);
            // keep the order in which items were placed into the queue
            if (event instanceof ChassisEvent) {
                processEvent((ChassisEvent) event);
            } else if (event instanceof FabricEvent) {
                processEvent((FabricEvent) event);
            } else if (event instanceof ComAgentEvent) {
                processEvent((ComAgentEvent) event);
            }
        }
    }

    private void processEvent(ComAgentEvent event) {
        // Type 4 with agent status 1 triggers a full refresh. Every agent event recalculates
        // switch status and link states.
        if (event.getEventType() == 4 && 
                comAgent.getComAgentStatus() == 1) {
            refresh();
        }
        synchronized (this) {
            for (int i = switchList.size() - 1; i >= 0; i--) {
                ((Chassis) switchList.get(i)).calculateOverallStatus();
            }
        }
        updateLinkStates();
    }
    
    private void processEvent(FabricEvent event) {
    	int eventType = event.getEventType();

        // Completes this fabric's own poll item for the event, so 2010 both resets the mapping
        // state below and requeues the mapping item.
        complete(this, eventType);
        switch (eventType) {
        
        // 2003 remaps the fabric and then falls through to refresh link states.
        case 2003:
            map();
            // fall through
        case 2004:
            // Link states are only refreshed while an LSDB is being processed.
            synchronized (mappingLock) {
                if (mapping == MAP_PROC)
                    updateLinkStates();
            }
            break;
        case 2005:
        case 2006:
            calculateOverallStatus();
            break;
            
        case 2010:
        	synchronized(mappingLock) {
        		mapping = MAP_IDLE;
        	}
        	break;
        	
        case 2011:
        	map();
        	break;
        
        case 2012:
        	doRefresh();
        	break;
        	
        case 2013:
            if (event.getValue() instanceof Chassis) {
            	doRefresh((Chassis) event.getValue());
            }
            
            break;
        case 2014:
        	doRediscovery();
        	break;
        	
        case 2020:
            doCloseSessions();
            break;
            
        default:
            break;
        }
    }

    /**
     * Events from switches no longer in the fabric are ignored. While sessions are closing, only
     * close replies (352) count down. When the count reaches zero, 2019 fires with the switches
     * whose close failed.
     */
    private void processEvent(ChassisEvent event) {
        // a companion to the fabric event above. deals primarily with chassis-specific events but it is also the
        // engine that derives information from chassis activity
        Updater updater;
        Object parms[];
        boolean success = event.isSuccessful();
        Pollable target = null;
        PollingItem newItem;

        Chassis chassis = event.getChassis();
        if (!exists(chassis)) {
            return;
        }
        int eventType = event.getEventType();
        
        if (closingSessions) {
            if (eventType == 352) {
                sessionsToClose--;
                if (!event.isSuccessful()) {
                    sessionCloseFails.add(event.getChassis());
                }
                if (sessionsToClose == 0) {
                    fireEvent(2019, sessionCloseFails);
                }
            }
            return;
        }
        
        // Ends and requeues the poll item matching this event.
        if (chassis instanceof Pollable) {
            target = (Pollable) chassis;
            complete(target, eventType, event.isSuccessful());
        }
        
        switch (eventType) {
        
        case 200:
        case 210:
        case 230:
        case 269:
            chassis.calculateOverallStatus();
            break;

        case 201:
        	// When the connection switch reports an IP address other than the agent's, the agent
        	// follows it.
        	if (success && getConnectionSwitch() == chassis && chassis instanceof SanboxChassis) {
        		SanboxChassis sc = (SanboxChassis) chassis;
        		if (!sc.getIpInfo().getIpAddress().equals(comAgent.getIpAddress())) {
        			comAgent.setIpAddress(sc.getIpInfo().getIpAddress()); 
        		}
        	}
        	break;
        	        	        
        case 203:
            chassis.calculateOverallStatus();
            // we also want to poll through the chassis if it is reachable.
            if (chassis.isReachable()) {
                refresh(chassis);
            }
            break;

        case 208:
            calculateOverallStatus();
            updateLinkStates();
            break;
            
        case 212:
        case 316:
            calculateOverallStatus();
            chassis.calculateOverallStatus();
            break;

        case 232:
            synchronized (mappingLock) {
                if (mapping == MAP_START) {
                    mapping = MAP_PROC;
                }
            }
            processLsdb();
            break;

        case 240:
            calculateOverallStatus();
            break;

        case 242:
        case 247:
        case 260:
        	// These stats polls go through poll(), so one that is already active is repeated after
        	// it completes rather than run twice.
        	if (event.getChassis() instanceof Sanbox2) {
        		Updater switchStats = target.getUpdater(377);
        		newItem = new PollingItem(target, switchStats, now());
        		poll(newItem);
        		
        		switchStats = target.getUpdater(378);
        		newItem = new PollingItem(target, switchStats, now());
        		poll(newItem);
        		synchronized(this) {
            		notifyAll();
        		}
        	} else if (event.getChassis() instanceof Sanbox) {
        		Updater switchStats = target.getUpdater(241);
        		newItem = new PollingItem(target, switchStats, now());
        		poll(newItem);
        		synchronized(this) {
        			notifyAll();
        		}
        	}
        	        break;

        case 244:
        case 252:
        case 268:
            // A failed event of these types triggers no refresh.
            if (!success) {
                return;
            }
            refresh();
            break;
            
        case 262:
        	chassis.calculateOverallStatus();
        	break;

        case 291:
            refresh(chassis);
            break;

        case 296:
            for (Chassis zone = getFirstSwitch(); zone != null; zone = getNextSwitch(zone)) {
                if (!(zone instanceof SanboxChassis)) {
                    // Only non-SanboxChassis switches store the name server list, and the event
                    // value must be a Vector.
                    zone.saveFabricNameServerList((Vector) event.getValue());
                }
            }
            break;
            
        case 299:
        	if (chassis == null || !(chassis instanceof Sanbox2)) {
        		break;
        	}
        	// if it was the switch that we are talking to, follow its changed ip address.
        	if (chassis.equals(getConnectionSwitch())) {
        		comAgent.setIpAddress(((Sanbox2) chassis).getChangedIpAddress());
        	}
        	((Sanbox2) chassis).updateIpInfo();
        	break;
        	
        case 379:
            // the value is either an updater or an array of updater and parameters
            if (event.getValue() instanceof Object[]) {
                // The array value is laid out as { Updater, Object[] parameters }.
                updater = (Updater)((Object[])event.getValue())[0];
                parms = (Object[])((Object[])event.getValue())[1];
                newItem = new PollingItem(target, updater, parms, now());
            } else {
                updater = (Updater) event.getValue();
                newItem = new PollingItem(target, updater, now());
            }
            poll(newItem);
            synchronized (this) {
                notifyAll();
            }
            break;

        default:
            break;
        }
    }
        
    public String getUserName() {
        return userName;
    }
    
    public String getPassword() {
        return password;
    }

    /**
     * Returns null when the connection WWN is unset, is not in switchList, or is not a
     * SanboxChassis.
     */
    public SanboxChassis getConnectionSwitch() {
        // return the associated chassis object from our chassis list
        Chassis chassis = getSwitchByWWN(comAgent.getConnectionWwn());
        if (chassis instanceof SanboxChassis) {
        	return (SanboxChassis) chassis;
        }
        return null;
    }
    
    public Chassis getSwitchByWWN(WorldWideName wwn) {
        Chassis chassis;
        
        if (wwn == null) {
            return null;
        }
        
        synchronized (this) {
	        for (int i = 0, n = switchList.size(); i < n; i++) {
	            chassis = (Chassis) switchList.get(i);
	            if (chassis.getWWName().equals(wwn)) {
	                return chassis;
	            }
	        }
        }
        return null;
    }
    
    public synchronized Chassis getSwitchByFcAddr(int fcAddr) {
        Chassis chassis;
        
        for (int i = 0, n = switchList.size(); i < n; i++) {
            chassis = (Chassis) switchList.get(i);
            if (chassis.getFcAddress() == fcAddr) {
                return chassis;
            }
        }
        return null;
    }

    public synchronized Chassis getSwitchByDomainID(int id) {
        Chassis chassis;
        
        for (int i = 0, n = switchList.size(); i < n; i++) {
            chassis = (Chassis) switchList.get(i);
            if (chassis.getDomainId() == id) {
                return chassis;
            }
        }
        return null;
    }
    
    public Chassis getFirstSwitch() {
        return (getNextSwitch(null));
    }
    
    /**
     * Vector.get past the end throws ArrayIndexOutOfBoundsException, which ends the iteration with
     * null. The first lookup is made outside the monitor.
     */
    public Chassis getNextSwitch(Chassis chassis) {
        Chassis ret;
        
        try {
            if (chassis == null) {
                ret = (Chassis) switchList.get(0);
            } else {
                ret = null;
                synchronized(this) {
                ret = (Chassis) switchList.get(switchList.indexOf(chassis) + 1);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            ret = null;
        } catch (NoSuchElementException e) {
            ret = null;
        }
        return ret;
    }
    
    public FCPort getPortByAddr(int address) {
        Chassis chassis;
        FCPort port;
        
        for (int i = 0, n = switchList.size(); i < n; i++) {
            chassis = (Chassis) switchList.get(i);
            if (chassis instanceof SanboxChassis && (port = ((SanboxChassis) chassis).getPortByAddr(address)) != null) {
                return port;
            }
        }
        return null;
    }
    
    /**
     * Presence is by WWN, so a different object with the same WWN counts as present.
     */
    public synchronized boolean exists(Chassis chassis) {
        Chassis cs;
        
        for (int i = 0, n = switchList.size(); i < n; i++) {
            cs = (Chassis) switchList.get(i);
            if (chassis.getWWName().equals(cs.getWWName())) {
                return true;
            }
        }
        return false;
    }
    
    public synchronized boolean exists(FabricLink link) {
        for (int i = 0, n = linkList.size(); i < n; i++) {
            if (link.equals((FabricLink) linkList.get(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true only when the chassis is added. An existing non-foreign chassis with the same
     * WWN is kept, with only its FC address updated. An existing foreign switch of the same class
     * only takes the new discovery reason. An existing foreign switch of another class is
     * replaced. A new SanboxChassis gets this fabric as listener and all of its updaters queued
     * with a per-model interval.
     */
    public synchronized boolean addSwitch(Chassis chassis) {
        Chassis chassisNew;
        
        if (chassis == null) {
            // nothing to add
            return false;
        }
        
        if (exists(chassis)) {
            // we found the chassis based on its WWN so we have to decide what to do about it.

            chassisNew = null;
            
            for (int i = 0, n = switchList.size(); i < n; i++) {
                if (((Chassis) switchList.get(i)).getWWName().equals(chassis.getWWName())) {
                    chassisNew = (Chassis) switchList.get(i);
                    break;
                }
            }
            if (chassisNew != null) {
                // found the matching wwn
                if (!(chassisNew instanceof ForeignSwitch)) {
                    // keep the existing chassis, but ensure that it has the proper fc address
                    if (chassisNew.getFcAddress() != chassis.getFcAddress()) {
                        chassisNew.setFcAddress(chassis.getFcAddress());
                    }
                    return false;
                } else if (chassisNew.getClass() == chassis.getClass()) {
                    // for consistency, update the reason for discovery stored in the original object
                    int reason = ((ForeignSwitch)chassis).getDiscoveryReason();
                    ((ForeignSwitch)chassisNew).setDiscoveryReason(reason);
                    return false;
                }
            	// replace the foreign switch with the new chassis
            	removeSwitch(chassisNew);
            }
        }
        
        // it wasn't here before so add it and register its listeners
        switchList.add(chassis);

        if (chassis instanceof SanboxChassis) {
            SanboxChassis sc = (SanboxChassis) chassis;
            sc.getEventHandler().addChassisEventListener(this);
    
            List updaters = sc.getUpdaters();
            Updater updater;
            
            for (int i = 0, n = updaters.size(); i < n; i++) {
                updater = (Updater) updaters.get(i);
                
                // Sanbox2 items not listed use the queue's own default interval, while those of a
                // Sanbox use the switch update interval.
                if (sc instanceof Sanbox2) {
                    switch (updater.getEvent()) {
                    case 212:
                    case 309:
                    case 318:
                        pollEvents.add(sc, updater, now(), defPollTOVs[PING_SWITCH]);
                        break;
                    case 221:
                        pollEvents.add(sc, updater, now(), defPollTOVs[PORT_STATS]);
                        break;
                    case 222:
                        pollEvents.add(sc, updater, now(), defPollTOVs[SWITCH_STATS]);
                        break;
                    case 232:
                    case 285:
                        // not polled periodically
                        continue;
                    default:
                        pollEvents.add(sc, updater, now());
                        break;
                    }
                } else if (sc instanceof Sanbox) {
                    switch (updater.getEvent()) {
                    case 212:
                    case 309:
                        pollEvents.add(sc, updater, now(), defPollTOVs[PING_SWITCH]);
                        break;
                    case 219:
                        pollEvents.add(sc, updater, now(), defPollTOVs[NODE_MAPPING]);
                        break;
                    case 221:
                        pollEvents.add(sc, updater, now(), defPollTOVs[PORT_STATS]);
                        break;
                    case 222:
                        pollEvents.add(sc, updater, now(), defPollTOVs[SWITCH_STATS]);
                        break;
                    case 241:
                        pollEvents.add(sc, updater, now(), defPollTOVs[EPORT_ZONING]);
                        break;
                    default:
                        pollEvents.add(sc, updater, now(), defPollTOVs[SWITCH_UPDATE]);
                        break;
                    }
                }
            }
        }
        // Fires 2002 and recalculates the status. notifyAll wakes the fabric thread for the newly
        // queued items.
        fireEvent(2002, chassis);
        // reflect this addition in the overall fabric status.
        calculateOverallStatus();
        // kick off the polling loop
        notifyAll();        
        return true;
    }

    public void rediscover() {
        fireEvent(2014);
    }

    /**
     * Discovery runs before the monitor is taken. If no usable chassis is found, 2018 carries the
     * discovery result and the current switches are kept. Otherwise all switches are removed and
     * 2011 starts a new mapping.
     */
    private void doRediscovery() {
        Chassis chassis;
        FCDiscovery fcd = fcDisc.DiscoverSwitch(comAgent);
        
        synchronized(this) {
            // stop any mapping in progress
            fireEvent(2010, null);
            chassis = fcd.getChassis();
            if (chassis == null || chassis instanceof ForeignSwitch) {
                fireEvent(2018, (Object) fcd);
                return;
            }
            // now we can redo our view of the fabric
            while ((chassis = getFirstSwitch()) != null) {
                removeSwitch(chassis);
            }
        }
        fireEvent(2011, null);
    }

    // remove a switch from the list of switches and shut down the listening activity that was associated with it.
    public synchronized boolean removeSwitch(Chassis chassis) {
        if (exists(chassis)) {
            // Only the fabric that FabricList reports for this chassis tears it down. Otherwise
            // nothing changes and false is returned.
            if (FabricList.getFabric(chassis) == this) {
                if (chassis instanceof SanboxChassis) {
                    chassis.getEventHandler().removeChassisEventListener(this);
                    if (chassis instanceof Sanbox2) {
                        ((Sanbox2) chassis).dispose();
                    }
                }
                // if there are any pending polls or events, forget about them.
                pollingTargets.remove(chassis);
                // Pending chassis events are matched to the chassis by identity, not by WWN.
                synchronized (events) {
                    for (Iterator iter = events.iterator(); iter.hasNext(); ) {
                        Object event = iter.next();
                        if (event instanceof ChassisEvent) {
                            if (((ChassisEvent) event).getChassis() == chassis) {
                                iter.remove();
                            }
                        }
                    }
                }
                if (chassis instanceof Pollable) {
                    pollEvents.remove((Pollable) chassis);
                }
                // stop mapping if the switch discovered by ip address goes away
                synchronized(mappingLock) {
                    // Removing the switch found by IP address during a mapping ends that mapping.
                    if (chassis.getDiscoveredByIpAddress() && mapping != MAP_IDLE) {
                        fireEvent(2010, null);
                    }
                }
                // remove references to this switch from any associated link descriptions
                FabricLink link;
                // Runs backwards because removeLink takes links out of linkList.
                for (int i = linkList.size() - 1; i >= 0; i--) {
                    link = (FabricLink) linkList.get(i);
                    if (link != null && 
                       (link.getSwitch1().equals(chassis) || link.getSwitch2().equals(chassis))) {
                        removeLink(link);
                    }
                }
                switchList.remove(chassis);
                chassis.setNotInFabric();
                // now indicate that it is gone
                fireEvent(2003, chassis);
                return true;
            }
        }
        return false;
    }
    
    public void setComAgent(ComAgent comAgent) {
        // change the agent.
        this.comAgent = comAgent;
        fireEvent(2009, this.comAgent);
    }
    
    public ComAgent getComAgent() {
        return comAgent;
    }

    // update the reachability of objects within the fabric based on the connection switch
    // called during fabric mapping
    private void updateReachability() {
        // Only foreign switches change. Those absent from the connection switch's LSDB are marked
        // out of the fabric. The rest take their domain's address, so domain 3 gives 0x030000.
        SanboxChassis connectionSwitch;
        // this relies on the lsdb of the switch for which we have ip address/comagent knowledge.
        if ((connectionSwitch = getConnectionSwitch()) == null) {
            return;
        }
        EPortEntryList lsdb;
        
        if ((lsdb = connectionSwitch.getLsdb()) == null) {
            return;
        }
        // mark each foreign switch that doesn't exist in the lsdb not in fabric; update the others' address.
        for (Iterator iter = getSwitches().iterator(); iter.hasNext();) {
            Chassis chassis = (Chassis) iter.next(); 
            if (!(chassis instanceof ForeignSwitch)) {
                continue;
            }
            EPortEntry entry = lsdb.getEntry(chassis.getWWName());
            if (entry == null) {
                chassis.setNotInFabric();
            } else {
                chassis.setFcAddress(entry.getDomainId() << 16);
            }
        }
    }
    
    /**
     * A link is 3 when both ends are unreachable or the connection switch's status is not 1, 2
     * when the LSDB lacks it, and 0 otherwise. Nothing changes without a connection switch or with
     * an empty LSDB. A snapshot of the links is iterated.
     */
    private void updateLinkStates() {
        // figure out which links are actually up by comparing them with the lsdb of the connection switch.
        // if it has changed from what we understood before, reflect that into the link state.
        FabricLink link;
        Chassis switch1;
        Chassis switch2;
        SanboxChassis chassis;
        EPortEntryList lsdb;
        
        if ((chassis = getConnectionSwitch()) == null) {
            return;
        }
        if ((lsdb = chassis.getLsdb()) == null || lsdb.isEmpty()) {
            return;
        }
        int linkState;
        Vector links = getLinks();
        
        for (Iterator iter = links.iterator(); iter.hasNext();) {
            link = (FabricLink) iter.next();
            switch1 = link.getSwitch1();
            switch2 = link.getSwitch2();
            if (!switch1.isReachable() && !switch2.isReachable()){
                // neither end is reachable
                linkState = 3; 
            } else if (chassis.getChassisStatus() != 1) {
                // then we don't know what any of the links mean...
                linkState = 3; 
            } else {
                // is there linkage described for these?
                if (!lsdb.exists(link)) {
                    linkState = 2;
                } else {
                    // it exists
                    linkState = 0;
                }
            }
            // setState reports whether the state changed, and only then is 2006 fired.
            if (link.setState(linkState)) {
                fireEvent(2006, link);
            }
        }
    }

    /**
     * Each switch and port end belongs to at most one link, so links using either end are removed,
     * each firing 2005, before the new link is added. Returns false for a null switch or when the
     * same link already exists.
     */
    public synchronized boolean addLink(Chassis switch1, int port1, Chassis switch2, int port2) {
        if (switch1 == null || switch2 == null) {
            return false;
        }
        FabricLink link = getLinkByEnd(switch1, port1);
        FabricLink linkSwitch2 = getLinkByEnd(switch2, port2);
        
        if (link != null) {
            // already have a link here, check the end
            if (linkSwitch2 != null && link.equals(linkSwitch2)) {
                // there already is this link here
                return false;
            }
            // this link may have changed either left or right side
            removeLink(link);
        }

        if (linkSwitch2 != null) {
            // this link may have changed both ports or one of the ports
            removeLink(linkSwitch2);
        }
        
        link = new FabricLink(switch1, port1, switch2, port2);
        linkList.add(link);
        
        fireEvent(2004, link);
        return true;
    }
    
    public synchronized FabricLink getLinkByEnd(Chassis chassis, int port) {
        FabricLink ret = null;
        
        for (int i = linkList.size() - 1; i >= 0; i--) {
            FabricLink link = (FabricLink) linkList.get(i);
            
            if (link.getSwitch1().equals(chassis) && link.getPortNumber1() == port) {
                // short circuit
                ret = link;
                break;
            } else if (link.getSwitch2().equals(chassis) && link.getPortNumber2() == port) {
                ret = link;
                break;
            }
        }
        return ret;
    }
    
    public synchronized FabricLink getLinkByEnd(Chassis chassis, FCPort port) {
        FabricLink ret = null;
        int portNumber = port.getPortNumber();
        
        for (int i = linkList.size() - 1; i >= 0; i--) {
            FabricLink link = (FabricLink) linkList.get(i);
            if (link.getSwitch1().equals(chassis) && link.getPortNumber1() == portNumber) {
                // short circuit
                ret = link;
                break;
            } else if (link.getSwitch2().equals(chassis) && link.getPortNumber2() == portNumber) {
                ret = link;
                break;
            }
        }
        return ret;
    }

    // returns the first link in this grouping. if there is none, return null
    
    public FabricLink getFirstLink() {
        return (getNextLink(null));
    }
    
    // synchronized to avoid ArrayIndexOutOfBounds exceptions on the linkList.
    public synchronized FabricLink getNextLink(FabricLink link) {
        FabricLink ret = null;
        try {
            if (link == null) {
                ret = (FabricLink) linkList.firstElement();
            } else {
                int index = linkList.indexOf(link);
                ret = (FabricLink) linkList.get(index + 1);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            ret = null;
        } catch (NoSuchElementException e) {
            ret = null;
        }        
        return ret;
    }
    
    public FabricLink[] getLinksBySwitch(SanboxChassis chassis) {
        ArrayList ret = new ArrayList();
        
        for (int port = chassis.getPortCount() - 1; port >= 0; port--) {
            FabricLink link = getLinkByEnd(chassis, port);
            if (link != null) {
                ret.add(link);
            }
        }
        return (FabricLink[]) ret.toArray(new FabricLink[0]);
    }
    
    /**
     * Shallow copies, so callers can iterate without holding the fabric monitor while switches and
     * links change.
     */
    public Vector getLinks() {
        return (Vector) linkList.clone();
    }

    public List getSwitches() {
        return (List) switchList.clone();
    }
    
    public synchronized boolean removeLink(FabricLink link) {
        if (!exists(link)) {
            return false;
        }
        linkList.remove(link);
        fireEvent(2005, link);
        return true;
    }

    /**
     * The literal address string is parsed rather than resolved, giving a new InetAddress, or null
     * on failure.
     */
    public InetAddress getIpAddr() {
        // return a distinct copy of the fabric's address
    	InetAddress fabricAddr = null;
        try {
            fabricAddr = InetAddress.getByName(ipAddr.getHostAddress());
        } catch (UnknownHostException e) {
            fabricAddr = null;
        }
        return fabricAddr;
    }
    
    public String getFabricName() {
        return name;
    }
    
    /**
     * Derived from the switch update entry, so 30000 / 20000 gives 1.5.
     */
    public float getPollingMultiplier() {
        return ((float) defPollTOVs[SWITCH_UPDATE] / (float) DEF_SWITCH_UPDATE_TOV);
    }

    /**
     * Every interval except ping scales. At 1.5 the values are: mapping 45000 ms, empty mapping
     * 1500, node 22500, switch update 30000, switch stats 52500, port stats 67500, eport zoning
     * 180000. Ping stays at 5000. Both active repeating items and queued items take the new
     * values.
     */
    public synchronized void setPollingMultiplier(float multiplier) {
        defPollTOVs[FABRIC_MAPPING]  = (long) ((float) DEF_FABRIC_MAPPING_TOV * multiplier);
        defPollTOVs[EMPTY_FABRIC_MAPPING] = (long) ((float) DEF_EMPTY_FABRIC_MAPPING_TOV * multiplier);
        defPollTOVs[NODE_MAPPING] = (long) ((float) DEF_NODE_MAPPING_TOV * multiplier);
        defPollTOVs[SWITCH_UPDATE] = (long) ((float) DEF_SWITCH_UPDATE_TOV * multiplier);
        defPollTOVs[SWITCH_STATS] = (long) ((float) DEF_SWITCH_STATS_TOV * multiplier);
        defPollTOVs[PORT_STATS] = (long) (DEF_PORT_STATS_TOV * multiplier);
        defPollTOVs[EPORT_ZONING] = (long) (DEF_EPORT_ZONING_TOV * multiplier);
        // leave the ping update time alone
        for (Iterator iter = pollingTargets.values().iterator(); iter.hasNext(); ) {
            for (Iterator iter2 = ((List) iter.next()).iterator(); iter2.hasNext();) {
                PollingItem item = (PollingItem) iter2.next();
                if (item.isRepeating()) {
                    item.setInterval(getDefPollInterval(defPollTOVs, item));
                }
            }
        }
        pollEvents.setIntervals(defPollTOVs);
    }
    
    /**
     * Maps an event to its table entry. Unlisted events use the switch update interval. 2010
     * always maps to FABRIC_MAPPING here, and complete() applies the empty-fabric interval when no
     * switches are known.
     */
    public static long getDefPollInterval(long intervals[], PollingItem item) {
        switch (item.getAction().getEvent()) {
        
        case 212:                   return intervals[PING_SWITCH];
        case 219:                   return intervals[NODE_MAPPING];
        case 221:                   return intervals[PORT_STATS];
        case 222:                   return intervals[SWITCH_STATS];
        case 241:                   return intervals[EPORT_ZONING];
        case 2010:                  return intervals[FABRIC_MAPPING];
        default:                    return intervals[SWITCH_UPDATE];
        }
    }
    
    /**
     * A queued item is changed in the queue. Otherwise the active item for this target and event
     * is changed, and unknown pairs are ignored.
     */
    public synchronized void setPollingInterval(Pollable target, int event, long value) {
        if (pollEvents.setInterval(target, event, value)) {
            // this was an idle poll
            return;
        }
        
        // now find the item being actively polled.
        List l = (List) pollingTargets.get(target);
        
        if (l == null) {
            // no such polling pair
            return;
        }
        
        PollingItem item;
        Iterator iter = l.iterator();
        while (iter.hasNext()) {
            item = (PollingItem) iter.next();
            if (item.getAction().getEvent() == event) {
                // will be used when it is complete
                item.setInterval(value);
                break;
            }
        }
    }

    /**
     * Returns -1 when neither the queue nor the active items hold the pair.
     */
    public synchronized long getPollingInterval(Pollable target, int event) {
        long result;
        result = pollEvents.getInterval(target, event);
        if (result == -1) {
            // now find the item being actively polled.
            List l = (List) pollingTargets.get(target);
            
            if (l == null) {
                // no such polling pair
                return result;
            }
            
            PollingItem item;
            Iterator iter = l.iterator();
            while (iter.hasNext()) {
                item = (PollingItem) iter.next();
                if (item.getAction().getEvent() == event) {
                    result = item.getInterval();
                    break;
                }
            }
        }
        return result;
    }

    public int switchCount() {
        return switchList.size();
    }
    
    public int linkCount() {
        return linkList.size();
    }
    
    public void setFabricName(String changedString) {
        name = changedString;
    }
    
    public synchronized void enablePolling() {
        stopMapping();
        pollEvents.enable();
    }
    
    public synchronized void disablePolling() {
        stopMapping();
        pollEvents.disable();
    }

    // events not in the polling filter are requeued instead of polled
    public synchronized void setPollingFilter(int[] filterMask) {
        // The array is stored as given and is not sorted here, so callers must pass it in
        // ascending order.
        pollingFilter = filterMask;
    }

    public synchronized int[] getPollingFilter() {
        return pollingFilter;
    }
    
    public synchronized void pingOnly(boolean set) {
        stopMapping();
        // A single-element filter is trivially sorted.
        pollingFilter = (set) ? new int[] {212} : null;
    }
    
    public synchronized void perfmonPollingOnly(boolean set) {
        if (!set) {
            pollingFilter = null;
        } else {
            int filter[] = { 212, 200, 253, 240, 201, 329, 269, 356, 318, 230, 232, 2010 };
            // the filter is searched with a binary search
            Arrays.sort(filter);
            pollingFilter = filter;
        }
    }

    public String toString() {
        String tmpStatus = name;
        if (statusReason != null) {
            tmpStatus += " " + statusReason;
        }
        return tmpStatus;
    }
    
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Fabric)) {
            return false;
        }
        return this.name.equals(((Fabric) o).getFabricName());
    }
    
    public synchronized boolean isMixedFabric() {
        Object tmpO;
        boolean vSanbox = false;
        boolean vSanbox2 = false;
        boolean result = false;
        
        for (Iterator iter = switchList.iterator(); iter.hasNext();) {
            tmpO = iter.next();
            // Sanbox8000 counts as neither kind here, while hasSanbox2 counts it.
            if (tmpO instanceof Sanbox) {
                vSanbox = true;
            } else if (tmpO instanceof Sanbox2) {
                vSanbox2 = true;
            }
            result = vSanbox && vSanbox2;
            if (result) {
                break;
            }
        }
        return result;
    }
    
    public synchronized boolean hasSanbox() {
        boolean result = false;
        
        Object chassis;
        for (Iterator iter = switchList.iterator(); iter.hasNext();) {
            chassis = iter.next();
            if (chassis instanceof Sanbox) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    public synchronized boolean hasSanbox2() {
        boolean result = false;
        
        Object chassis;
        for (Iterator iter = switchList.iterator(); iter.hasNext();) {
            chassis = iter.next();
            if (chassis instanceof Sanbox2 || chassis instanceof Sanbox8000) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * An unchanged ID is always valid, even outside the current range.
     */
    public boolean isValidDomainID(int currentID, int newID) {
        boolean result = false;
        
        if (newID == currentID) {
            result = true;
        } else if (isUniqueDomainID(currentID, newID) &&
                newID >= minValidDomainID() && newID <= maxValidDomainID()) {
            result = true;
        }
        return result;
    }
    
    public boolean isUniqueDomainID(int currentID, int newID) {
        boolean result = false;
        
        if (newID == currentID) {
            result = true;
        } else if (getSwitchByDomainID(newID) == null) {
            result = true;
        }
        return result;
    }
    
    /**
     * With a Sanbox in the fabric, valid IDs stay in the 16-ID block of the connection switch's
     * domain. Domain 0x25 gives 0x20 to 0x2F (32 to 47). Domain 0x05 gives base 0, which becomes
     * 1, with a maximum of 15. Without a Sanbox the range is 1 to 239.
     */
    public int minValidDomainID() {
        int result = MIN_DOMAIN_ID;
        Chassis connectionSwitch;
        
        if (hasSanbox()) {
            connectionSwitch = getConnectionSwitch();
            if (connectionSwitch != null) {
                result = connectionSwitch.getDomainId() & 0x000000f0;
                // a zero base is not a valid domain ID
                result = (result == 0) ? MIN_DOMAIN_ID : result;
            }
        }
        return result;
    }
    
    public int maxValidDomainID() {
        int result = MAX_DOMAIN_ID;
        
        if (hasSanbox()) {
            int minDomainID = minValidDomainID();
            // A block with base 0 ends at 15 rather than at 1 + 15.
            if (minDomainID == MIN_DOMAIN_ID) {
                result = 15;
            } else {
                result = minDomainID + 0x0000000f;
            }
        }
        return result;
    }
  
    /**
     * Null and duplicate listeners are ignored.
     */
    public void addEventListener(FabricEventListener listener) {
        if (listener == null) {
            return;
        }
        
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
    
    public void removeEventListener(FabricEventListener listener) {
        if (listener == null) {
            return;
        }
        
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
    
    public void fireEvent(int eventType) {
        fireEvent(eventType, null);
    }
    
    /**
     * Dispatches synchronously on the caller's thread to a copy of the listener list, so listeners
     * may add or remove listeners during dispatch.
     */
    public void fireEvent(int eventType, Object value) {
        FabricEvent fe = new FabricEvent(this, eventType, value);
        Vector list = (Vector) listeners.clone();
        
        for (int i = 0, n = list.size(); i < n; i++) {
            ((FabricEventListener) list.get(i)).receiveEvent(fe);
        }
    }
    
    /**
     * Returns false without changes when there is no connection switch. The status is the worst
     * level found. It is 3 when the switch discovered by IP address is down. It is 2 for a switch
     * of status 2, or for security or default zoning that differs across SanboxChassis switches.
     * It is 1 for any other down switch, except foreign ones with another company id. It is also 1
     * for a link in state 2 or 3, but only if all switches passed. 2001 fires, and true is
     * returned, only when the status changes.
     */
    public boolean calculateOverallStatus() {
        // calculate the overall status for the fabric from its switches and links.
        int oldStatus = overallStatus;
        int pendingStatus = 0;
        Chassis chassis;
        int securityEnabled = 0;
        int zoneDefault = -1;
        
        if (getConnectionSwitch() == null) {
            return false;
        }

        // statusReason is rebuilt on each call and shows in toString.
        statusReason = null;
        
        synchronized (this) {
            // loop through the switches to see that they're all resolvable and reachable
            for (int i = 0, n = switchList.size(); i < n; i++) {
                chassis = (Chassis) switchList.get(i);
                int chassisStatus = chassis.getOverallStatus();
                if (chassisStatus == 3) {
                    if (chassis.getDiscoveredByIpAddress()) {
                        // the switch discovered by ip address is down
                        pendingStatus = Math.max(pendingStatus, 3);
                        // A status 3 on the switch discovered by IP address, or any status 2,
                        // stops the scan, so later switches are not checked.
                        break;
                    }
                    // down foreign switches of other vendors are ignored
                    if (!(chassis instanceof ForeignSwitch) ||
                            chassis.getWWName().getCompanyId() == RENNEMEX_CO_ID) {
                        pendingStatus = Math.max(pendingStatus, 1);
                    }
                } else if (chassisStatus == 2) {
                    pendingStatus = Math.max(pendingStatus, 2);
                    break;
                }
                
                // The first nonzero security value becomes the reference, and later zero values
                // are not compared.
                if (securityEnabled == 0) {
                    if (chassis instanceof SanboxChassis) {
                        securityEnabled = ((SanboxChassis) chassis).getSecurityEnabled();
                    }
                } else {
                    if (chassis instanceof SanboxChassis &&
                            ((SanboxChassis) chassis).getSecurityEnabled() != 0 &&
                            securityEnabled != ((SanboxChassis) chassis).getSecurityEnabled()) {
                        // security settings differ between switches
                        pendingStatus = Math.max(pendingStatus, 2);
                        addStatus(DeviceUtilities.getResource("Fabric.inconsistentSecurity"));
                    }
                }
                
                if (chassis instanceof SanboxChassis) {
                    ZoningConfig zc = ((SanboxChassis) chassis).getZoningConfig();
                    if (zc != null) {
                        // The first switch with a zoning config sets the reference, and later
                        // values of -1 are not compared.
                        if (zoneDefault == -1) {
                    		zoneDefault = zc.getDefaultVisibility();
                    	} else {
                            if (chassis instanceof SanboxChassis &&
                                    zc.getDefaultVisibility() != -1 && zoneDefault != zc.getDefaultVisibility()) {
                                // ensure that the configuration for this is consistent across the fabric.
                                pendingStatus = Math.max(pendingStatus, 2);
                                addStatus(DeviceUtilities.getResource("Fabric.inconsistentZoningConfig"));
                            }
                        }
                    }
                }
            }
            if (pendingStatus == 0) {
                // so far so good, now look at the links
                FabricLink link;
                
                for (int i = 0, n = linkList.size(); i < n; i++) {
                    link = (FabricLink) linkList.get(i);
                    int state = link.getState();
                    if (state == 2 || state == 3) {
                        pendingStatus = Math.max(pendingStatus, 1);
                        break;
                    }
                }
            }
        }

        overallStatus = pendingStatus;
        
        // don't announce if we haven't made a change since last check...
        if (oldStatus != overallStatus) {
            fireEvent(2001, new Integer(overallStatus));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reasons are appended without a separator, and a reason already present is not added again.
     */
    private void addStatus(String status) {
        if (statusReason == null) {
            statusReason = status;
            return;
        }
        if (statusReason.indexOf(status) < 0) {
            statusReason += status;
        }
    }
    
    public int getOverallStatus() {
        return overallStatus;
    }
    
    private synchronized void updateAllSwitchStatus() {
        for (Iterator iter = switchList.iterator(); iter.hasNext();) {
            ((Chassis) iter.next()).calculateOverallStatus();
        }
    }
    
    // returns the current time in milliseconds plus one
    public long now() {
        // The extra millisecond puts the time strictly after the current reading.
        return System.currentTimeMillis() + 1;
    }
    
    public List getUpdaters() {
        return updaters;
    }
    
    public Updater getUpdater(int event) {
        List u = getUpdaters();
        Updater updater;
        
        for (int i = u.size() - 1; i >= 0 ; i--) {
            updater = (Updater) u.get(i);
            if (updater.getEvent() == event) {
                return updater;
            }
        }
        return null;
    }
    
    /**
     * The fabric's only updater is event 2010, whose update runs mapFabric. It is what
     * getUpdater(2010) returns for the mapping poll item.
     */
    private void createUpdaters() {
        updaters = new Vector();
        updaters.add(new Updater() {
            public int getEvent() {
                return 2010;
            }
            public boolean update() {
                return mapFabric();
            }
        });
    }

    public void closeSessions() {
        fireEvent(2020);
    }

    /**
     * Sets closingSessions first, so events raised from here on, including the 2010 from
     * stopMapping, are dropped by receiveEvent. Each switch whose close request was sent is
     * counted and answered by chassis event 352. A refused close is recorded as a failure at once.
     * Queued agent messages are flushed before the requests are sent.
     */
    private void doCloseSessions() {
        closingSessions = true;
        stopMapping();
        disablePolling();
        sessionsToClose = 0;
        sessionCloseFails = new Vector();
        // drop any queued messages before closing the sessions
        comAgent.flushTheQueue();
        for (Iterator iter = switchList.iterator(); iter.hasNext();) {
            Object chassis = iter.next();
            if (chassis instanceof Sanbox2) {
                if (((Sanbox2) chassis).closeMgmtSession()) {
                    sessionsToClose++;
                } else {
                    sessionCloseFails.add(chassis);
                }
            } else if (chassis instanceof Sanbox8000) {
                if (((Sanbox8000) chassis).closeMgmtSession()) {
                    sessionsToClose++;
                } else {
                    sessionCloseFails.add(chassis);
                }
            }
        }
        if (sessionsToClose == 0) {
            fireEvent(2019, sessionCloseFails);
        }
    }
    
    /**
     * Only Sanbox2 switches take the timer setting.
     */
    public void enableSessionTimer(boolean on) {
        for (Iterator iter = switchList.iterator(); iter.hasNext();) {
            Object chassis = iter.next();
            if (chassis instanceof Sanbox2) {
                ((Sanbox2) chassis).applySessionTimer(on);
            }
        }
        
    }

}
