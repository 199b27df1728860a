package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Polls and maps one fabric on its own thread. Notifier threads only queue events and wake this
 * thread; the work itself happens in run().
 */
public class Fabric extends Thread implements ChassisEventListener, ComAgentEventListener, FabricEventListener
{
   private InetAddress ipAddr;
   private String userName;
   private String password;
   private String name;
   private ComAgent comAgent;

   private final static long MIN_SLEEP_TIME = 500L;

/* Fabric-global tasks  */
   public final static int NO_SUCH_EVENT = -1;

   public final static int FABRIC_MAPPING = 0;
   public final static int NODE_MAPPING   = 1;
   public final static int SWITCH_UPDATE  = 2;
   public final static int SWITCH_STATS   = 3;
   public final static int PORT_STATS     = 4;
   public final static int EPORT_ZONING   = 5;
   public final static int PING_SWITCH    = 6;

/* Default timeout for different task classes */
   public final static int DEF_FABRIC_MAPPING_TOV = 30000;
   public final static int DEF_NODE_MAPPING_TOV   = 15000;
   public final static int DEF_SWITCH_UPDATE_TOV  = 20000;
   public final static int DEF_SWITCH_STATS_TOV   = 35000;
   public final static int DEF_PORT_STATS_TOV     = 45000;
   public final static int DEF_EPORT_ZONING_TOV   = 2 * 60000;
   public final static int DEF_PING_SWITCH        =  5000;

// The min. and max. allowed domain ID
   public final static int MIN_DOMAIN_ID =   1;
   public final static int MAX_DOMAIN_ID = 239;

   private final static int RENNEMEX_CO_ID = 49373;

   private FCDiscoverer fcDisc = new FCDiscoverer();
   private Vector listeners    = new Vector();

   private volatile boolean shouldRun;     // The thread control variable
   private PollingQueue pollEvents;      // scheduled polling tasks
   /**
    * Filled by listener callbacks on notifier threads and drained in order by processEvents() on
    * the fabric thread.
    */
   private Vector events   = new Vector();
   private Vector switchList;      // the switches in this fabric
   private Vector linkList;      // the links in this fabric
   /**
    * Goes MAP_IDLE to MAP_START in mapFabric(), back to MAP_IDLE only when a
    * FABRIC_MAPPING_COMPLETE event is processed or polling is enabled, and to MAP_STOP from die()
    * or disablePolling().
    */
   private int mapping;          // fabric mapping state
   /**
    * Bit set of switch kinds present: FM_SANBOX | FM_SANBOX2 gives 0x3, which is FM_MIXED.
    */
   private int fabricMix;

   private final static int FM_EMPTY = 0x0;
   private final static int FM_SANBOX   = 0x1; 
   private final static int FM_SANBOX2   = 0x2; 
   private final static int FM_MIXED   = 0x3; 

   private final static int MAP_IDLE = 0;
   private final static int MAP_START= 1;
   private final static int MAP_PROC = 2;
   private final static int MAP_STOP = 3;

   /**
    * Starts at 3, so the first computed status other than 3 fires FABRIC_STATUS_CHANGE.
    */
   private int overallStatus = 3;

   private Updater mapUpdater;               // fabric re-discoverer

/* Default timeout assigns per fabric tasks */
   private long [] defPollTOVs = {
      DEF_FABRIC_MAPPING_TOV,
      DEF_NODE_MAPPING_TOV,
      DEF_SWITCH_UPDATE_TOV,
      DEF_SWITCH_STATS_TOV,
      DEF_PORT_STATS_TOV,
      DEF_EPORT_ZONING_TOV,
      DEF_PING_SWITCH
   };
   /**
   * A Fabric contructor
   *
   * @param ipAddr the IP address of one switch in this fabric
   */
   public Fabric(InetAddress ipAddr, String fabName, String userName, String passwd)
   {
      switchList = new Vector();
      linkList = new Vector();
      this.pollEvents = new PollingQueue();

      this.name = fabName;
      this.userName = userName;
      this.password = passwd;
      this.setName("Fabric-"+fabName);
      this.ipAddr = ipAddr;
      // Listens to its own events so that the removal, link and mapping events fired here are
      // queued and handled on the fabric thread; without this, mapping never returns to MAP_IDLE.
      addEventListener(this);

      comAgent = new UtilAgent(this.ipAddr);
      comAgent.getLoginInfo().setUsername(userName);
      comAgent.getLoginInfo().setPassword(passwd);

      ((UtilAgent)comAgent).startMessageThread();
   }

   public void run()
   {
      shouldRun = true;
      long waitTime=0;

      // FABRIC_MAPPING_COMPLETE matches the event fired when a mapping pass ends, and
      // receiveEvent(FabricEvent) passes it to pollEvents.complete with this fabric as target.
      mapUpdater = new Updater() {
         public int getEvent() { return FabricEvent.FABRIC_MAPPING_COMPLETE; }
         public void run() {
            mapFabric();
         }
      };

      // Reads the interval once at thread start; for example, multiplier 2.0 set beforehand gives
      // 60000 ms.
      pollEvents.add(mapUpdater, this, defPollTOVs[FABRIC_MAPPING]);

      while (shouldRun)
      {
         processEvents();  // respond events from notifiers

         doPolling(); // process entries in polling queue

         // For example, next item due 1200 ms from now gives wait(1200). A due or overdue queue
         // gives 0 or less, which is replaced by 500 ms because wait(0) would block until notified
         // and a negative value throws.
         waitTime = pollEvents.getNextTime() - System.currentTimeMillis();

         if (waitTime <= 0 )
            waitTime = MIN_SLEEP_TIME;
            
         // wait() must hold this monitor; map(), refresh() and the receiveEvent methods call
         // notifyAll on it to end the wait early.
         synchronized( this ) {
            try 
            {
               wait(waitTime);
            } 
            catch (InterruptedException exc) 
            {
            }
         }

      }
   }

   public void start()
   {
      // shouldRun becomes true only inside run(), so this returns early only once the loop has
      // begun.
      if (shouldRun)
         return;

      super.start();
   }

   public void die() {
      // Set before shouldRun so processLsdb() stops its loop and mapFabric() will not start again.
      mapping = MAP_STOP;
      shouldRun = false;
      comAgent.die();
      synchronized (this)
      {
         // Walks backwards because removeSwitch() deletes from switchList.
         for (int i=switchList.size()-1; i >= 0 ; i--)
         {
            removeSwitch( (Chassis) switchList.get(i) );
         }
      }
   }

   private void doPolling() {
      PollingItem pEvent;
      Object target;

      // Drains every item due now. Items for a Sanbox with unsupported firmware are not begun,
      // except the VERSION_COMPLETE updater.
      while ((pEvent=pollEvents.getNextItem())!=null) {
         target = pEvent.getTarget();
         if (target instanceof Sanbox &&
            ((Sanbox)target).hasUnsupportedFw() &&
            pEvent.getAction().getEvent() != ChassisEvent.VERSION_COMPLETE)
            continue;

         pollEvents.begin(pEvent);
      }
   }

   /**
   * Do the rediscovery for the fabric
   */
   public void map() {
      pollEvents.doNow(mapUpdater);
      synchronized (this) { notifyAll();}
   }

   private void mapFabric() {
      // Only one mapping pass at a time. Every early exit fires FABRIC_MAPPING_COMPLETE so mapping
      // does not stay at MAP_START.
      if (mapping != MAP_IDLE)
         return;
      mapping = MAP_START;

      Chassis chassis;
      if ((chassis = fcDisc.DiscoverSwitch(comAgent).getChassis()) == null) {
         fireEvent(FabricEvent.FABRIC_MAPPING_COMPLETE);
         return;
      }

      // The connection WWN is set first, so listeners of the switch-added event find the
      // connection switch.
      if (!(chassis instanceof ForeignSwitch))
         comAgent.setConnectionWwn(chassis.getWWName());

      addSwitch(chassis);         // Add this to our switch list

      // addSwitch() may have refused the chassis, leaving the list empty.
      if (switchList.size()==0) {
         fireEvent(FabricEvent.FABRIC_MAPPING_COMPLETE);
         return;
      }

      chassis = getConnectionSwitch();
      if (chassis == null || (chassis instanceof ForeignSwitch)) {   // No connection info?
         fireEvent(FabricEvent.FABRIC_MAPPING_COMPLETE);
         return;
      }

      ((SanboxChassis)chassis).updateEPortTopology();
      return;
   }

   /**
    * Walks LSDB entries from last to first and stops when mapping becomes MAP_STOP. An entry is
    * rediscovered when its WWN is unknown or foreign, its domain changed, or the switch is
    * unreachable.
    */
   private void processLsdb() {
      Chassis chassis = getConnectionSwitch();
      if (chassis == null) return;

      EPortEntryList lsdb = ((SanboxChassis)chassis).getLsdb();
      WorldWideName wwn;
      Chassis discovered;
      int domainID;

      for ( int i=lsdb.size()-1; mapping != MAP_STOP && i >= 0; i--  ) {
         EPortEntry entry = (EPortEntry) lsdb.elementAt(i);
         wwn = entry.getWwn();
         chassis = getSwitchByWWN(wwn);
         if (chassis == null || chassis instanceof ForeignSwitch ||
            chassis.getDomainId() != entry.getDomainId() || !chassis.isReachable())
         {
            // Puts the domain into bits 16-23 of the fabric address; for example, domain 5 gives
            // 0x050000.
            domainID = entry.getDomainId() << 16;
            discovered = (fcDisc.DiscoverSwitch(domainID, wwn, comAgent)).getChassis();
            // When addSwitch() refuses the result, chassis stays the one found by WWN.
            if (addSwitch ( discovered ))
               chassis = discovered;
         } // if
         if (chassis != null)
            mapLinks( chassis, entry);
      } // for

      // Ends the pass; the queued FABRIC_MAPPING_COMPLETE returns mapping to MAP_IDLE.
      fireEvent(FabricEvent.FABRIC_MAPPING_COMPLETE);
   }

   private void mapLinks(Chassis chassis, EPortEntry entry) {
      EPortLink aLink;
      Chassis neighbor;
      int localPort;
      int remotePort;

      // Links to a neighbor domain not yet in switchList are skipped in this pass.
      for (int j = entry.getLinkResponseCount()-1; j>=0; j--) {
         aLink = entry.getLinkAt(j);
         localPort = aLink.getLocalPort();
         neighbor = getSwitchByDomainID(aLink.getNeighborDomainID());
         remotePort = aLink.getRemotePort();
         if (neighbor != null) {
            addLink(chassis, localPort, neighbor, remotePort);
         }
      } // for
   }

   /**
   * Refresh the fabric informationat the fabric level which necessiate
   * a fabric re-mapping.
   */
   public void refresh() {

      // Queues the fabric remap first, then runs every updater of every SanboxChassis now.
      Updater updater;
      Chassis chassis = null;
      map();   // refresh the fabric topology
      while ((chassis = this.getNextSwitch(chassis)) != null) {
         // do this to each chassis information that needs updating,
         // if any of them changed, will fire another event signalling
         // updating...

         if (!(chassis instanceof SanboxChassis))
            continue;

         Vector upd = ((SanboxChassis)chassis).getUpdaters();
         int size = upd.size();

         for (int i=0;i<size;i++) {
            updater = (Updater)upd.get(i);
            pollEvents.doNow(updater);
         } // for
      } // while chassis != null

      synchronized (this) { notifyAll();}
   }

   /**
   * Refresh the fabric information from the given chassis. This dones not
   * refresh the fabric topology
   */
   public void refresh(Chassis chassis) {
      // Other chassis kinds only wake the fabric thread.
      if (chassis instanceof SanboxChassis) {
         Updater updater;
         Vector upd = ((SanboxChassis)chassis).getUpdaters();
         int size = upd.size();

         for (int i=0;i<size;i++) {
            updater = (Updater)upd.get(i);
            pollEvents.doNow(updater, chassis);
         } // for
      }
      synchronized (this) { notifyAll();}
   }

   public void receiveEvent(ComAgentEvent event) {
      int eventType = event.getEventType();
      // Only types 1 and 4 are queued; all others are dropped.
      switch (eventType) {
         case ComAgentEvent.COM_AGENT_FAILED:
         case ComAgentEvent.STATUS_CHANGED:
            events.add(event);
            synchronized (this) { notifyAll();}
            break;
         default:
            break;
      }
   }

   public void receiveEvent(FabricEvent event) {
      int eventType = event.getEventType();
      // Completion is reported for every event type, before the filter below.
      pollEvents.complete(this, eventType);
      switch (eventType) {
         case FabricEvent.SWITCH_REMOVED:
         case FabricEvent.LINK_REMOVED:
         case FabricEvent.LINK_STATUS_CHANGED:
         case FabricEvent.FABRIC_MAPPING_COMPLETE:
            events.add(event);
            synchronized (this) { notifyAll();}
            break;
         default:
            break;
      }
   }

   public void receiveEvent(ChassisEvent event) {
      int eventType = event.getEventType();
      Chassis chassis = event.getChassis();

      // Completion is keyed by the event's chassis and type.
      pollEvents.complete(chassis, eventType);
      switch (eventType) {
         case ChassisEvent.CHASSIS_INFO_COMPLETE:
         case ChassisEvent.SWITCH_STATUS_CHANGED:
         case ChassisEvent.OVERALL_STATUS_CHANGED:
         case ChassisEvent.PORT_STATES_COMPLETE:
         case ChassisEvent.VERSION_COMPLETE:
         case ChassisEvent.SWITCH_CONFIG_PARAMS_COMPLETE:
         case ChassisEvent.E_PORT_TOPO_COMPLETE:
         case ChassisEvent.APPLY_EPORT_ZONING_COMPLETE:
         case ChassisEvent.FABRIC_CHANGED:
         case ChassisEvent.APPLY_ACTIVATE_ZONET_SET_COMPLETE:
         case ChassisEvent.RESET_COMPLETE:
         case ChassisEvent.APPLY_DEACTIVATE_ZONET_SET_COMPLETE:
         case ChassisEvent.RECEIVED_ALARM:
         case ChassisEvent.RECONFIG_SWITCH_HARDWARE_COMPLETE:
         case ChassisEvent.ALL_PORT_STATES_COMPLETE:
         case ChassisEvent.UPDATE_ALL_NEEDED:
         case ChassisEvent.FABRIC_NAME_SERVER_COMPLETE:
         case ChassisEvent.IP_ADDRESS_CHANGE:
            events.add(event);
            synchronized (this) { notifyAll();}
            break;
         case ChassisEvent.RECEIVED_WRONG_WWN:
            // Handled at once on the notifier's thread instead of being queued.
            chassis.setNotInFabric();
            break;
         default:
            break;
      }
   }

   private void processEvents() {
      while(! events.isEmpty()) {
         // Removes from the front, so events are handled in arrival order.
         Object event = events.remove(0);
         if (event instanceof ChassisEvent) {
            this.processEvent( (ChassisEvent) event);
         } else if (event instanceof FabricEvent) {
            processEvent( (FabricEvent) event);
         } else if (event instanceof ComAgentEvent) {
            processEvent( (ComAgentEvent) event);
         }
      }
   }

   private void processEvent(ComAgentEvent event) {
      if (event.getEventType() == ComAgentEvent.COM_AGENT_FAILED ||
         event.getEventType() == ComAgentEvent.STATUS_CHANGED) {
         synchronized (this) {
            for (int j=switchList.size()-1;j >= 0; j-- )
               ((Chassis)(switchList.get(j))).calculateOverallStatus();
         }
      }
   }

   private void processEvent(FabricEvent event) {
      switch (event.getEventType()) {
         case FabricEvent.SWITCH_REMOVED:
            // Fired by removeSwitch(), so every removal triggers a remap.
            this.map();
            break;
         case FabricEvent.LINK_REMOVED:
         case FabricEvent.LINK_STATUS_CHANGED:
            calculateOverallStatus();
            break;
         case FabricEvent.FABRIC_MAPPING_COMPLETE:
            // The only place mapping leaves MAP_START, apart from enablePolling().
            mapping = MAP_IDLE;
            break;
         case FabricEvent.FABRIC_MAPPING_NEEDED:
            map();
            break;
         default:
            break;
      }
   }

   /** the chassis fired event */
   private void processEvent(ChassisEvent event) {
      Chassis chassis = event.getChassis();

      switch (event.getEventType()) {
         case ChassisEvent.CHASSIS_INFO_COMPLETE:
         case ChassisEvent.PORT_STATES_COMPLETE:
         case ChassisEvent.SWITCH_CONFIG_PARAMS_COMPLETE:
         case ChassisEvent.ALL_PORT_STATES_COMPLETE:
            chassis.calculateOverallStatus();
            updateLinkStates(event);
            break;
         case ChassisEvent.SWITCH_STATUS_CHANGED:
            chassis.calculateOverallStatus();
            // Only a status other than 3 causes the chassis updaters to run again.
            if (chassis.getOverallStatus() != 3)
               this.refresh(chassis);
            updateLinkStates(event);
            break;
         case ChassisEvent.OVERALL_STATUS_CHANGED:
            updateLinkStates(event);
            this.calculateOverallStatus();
            break;
         case ChassisEvent.VERSION_COMPLETE:
         case ChassisEvent.REQ_MODEL_TYPE_COMPLETE:
            chassis.calculateOverallStatus();
            break;
         case ChassisEvent.E_PORT_TOPO_COMPLETE:
            // Processing LSDB data requires a successful read during an active pass; otherwise the
            // pass is closed with FABRIC_MAPPING_COMPLETE.
            if (event.isSuccessful() && mapping == MAP_START)
               processLsdb();
            else
               fireEvent(FabricEvent.FABRIC_MAPPING_COMPLETE);
            break;
         case ChassisEvent.APPLY_EPORT_ZONING_COMPLETE:
         case ChassisEvent.APPLY_ACTIVATE_ZONET_SET_COMPLETE:
         case ChassisEvent.APPLY_DEACTIVATE_ZONET_SET_COMPLETE:
            // Runs the chassis REQ_EPORT_ZONING_COMPLETE updater, which addSwitch() schedules at the
            // EPORT_ZONING interval for a Sanbox.
            pollEvents.doNow(ChassisEvent.REQ_EPORT_ZONING_COMPLETE, chassis);
            synchronized (this) { notifyAll();}
            break;
         case ChassisEvent.FABRIC_CHANGED:
         case ChassisEvent.RESET_COMPLETE:
         case ChassisEvent.RECONFIG_SWITCH_HARDWARE_COMPLETE:
            updateLinkStates(event);
            if (!event.isSuccessful())
               break;
            this.refresh();
            break;
         case ChassisEvent.RECEIVED_ALARM:
         case ChassisEvent.UPDATE_ALL_NEEDED:
            refresh(chassis);
            break;
         case ChassisEvent.FABRIC_NAME_SERVER_COMPLETE:
            for (Chassis cassis = getFirstSwitch(); cassis != null;
               cassis = getNextSwitch(cassis)) {
               // The name server list goes only to chassis that are not SanboxChassis.
               if (!(cassis instanceof SanboxChassis))
                  cassis.saveFabricNameServerList((Vector) event.getValue());
            }
            break;
         case ChassisEvent.IP_ADDRESS_CHANGE:
            if (chassis != null && chassis instanceof Sanbox2) {
               // The agent's address is switched before updateIpInfo(), and only when the changed
               // switch is the connection switch.
               if (chassis.equals(getConnectionSwitch()))
                  comAgent.setIpAddress(((Sanbox2)chassis).getChangedIpAddress());
               ((Sanbox2)chassis).updateIpInfo();
            }
            break;
         default:
            break;
      }
   }

   public String getUserName()
   {
      return this.userName;
   }

   public String getPassword()
   {
      return this.password;
   }

   public Chassis getConnectionSwitch()
   {
      // Returns null when the agent has no connection WWN or no listed switch has it.
      return getSwitchByWWN( comAgent.getConnectionWwn() );
   }

   /**
   * Get the switch with a given WWN
   * 
   * @param wwn the WWN of the switch
   */
   public Chassis getSwitchByWWN(WorldWideName wwn) {
      Chassis sw;
      if (wwn == null) return null;
      synchronized (this) {
         for (int i = 0, size = switchList.size(); i < size; i++) {
            sw = (Chassis)switchList.get(i);
            if (sw.getWWName().equals(wwn)) {
               return sw;
            }
         }
         return null;
      }
   }

   /**
   * Get the switch from the local switch with a given fabric address
   * 
   * @param fcAddr the fabric address of the requested switch
   * @return The switch with <code>fcAddr</code>
   */
   public synchronized Chassis getSwitchByFcAddr(int fcAddr)
   {
      for (int i = 0,size  = switchList.size(); i < size; i++ ) {
         Chassis sw = (Chassis)switchList.get(i);
         if (sw.getFcAddress()==fcAddr)
            return sw;
      }
      return null;
   }

   /**
   * Get the switch with a given domainID
   * 
   * @param domainID the domainID of the switch
   */
   public synchronized Chassis getSwitchByDomainID(int domainID) {
      for (int i = 0,size= switchList.size(); i < size; i++ ) {
         Chassis sw = (Chassis)switchList.get(i);
         if (sw.getDomainId() == domainID)
            return sw;
      }
      return null;
   }

   /** Get the first switch */
   public Chassis getFirstSwitch() {
      return getNextSwitch(null);
   }

   /**
   * Get the next switch
   * 
   * @param sw one of the switches in this fabric
   * @return The switch after <code>sw</code> in the list, return <code>null</code>
   * if there are no more switches in the list.
   */
   public Chassis getNextSwitch(Chassis sw)
   {
      try {
         // An empty list throws from get(0) and yields null. A switch no longer listed has index
         // -1, so -1+1 = 0 returns the first switch. The last switch yields null.
         if (sw==null) return (Chassis) switchList.get(0);
         else
         {
            synchronized (this) {
               return (Chassis) switchList.get( switchList.indexOf(sw)+1 );
            }
         }
      }
      catch( ArrayIndexOutOfBoundsException e )
      {
         return null;
      }
      catch( NoSuchElementException e )
      {
         return null;
      }
   }

   /**
   * Given the fabric port address, return the port object
   */
   public FCPort getPortByAddr(int fcAddr) {
      Chassis sw;
      SanboxChassis sbox;
      FCPort port;

      for (int i = 0, size = switchList.size(); i < size; i++) {
         sw = (Chassis) switchList.get(i);
         if (!(sw instanceof SanboxChassis)) continue;
         sbox = (SanboxChassis)sw;
         if ((port = sbox.getPortByAddr(fcAddr)) != null)
            return port;
      } // for
      return null;
   }

   public synchronized boolean exists(Chassis theChassis) {
      WorldWideName wwn;

      for (int i = 0, size = switchList.size(); i < size; i++) {
         wwn = ((Chassis)(switchList.get(i))).getWWName();
         if (theChassis.getWWName().equals(wwn)) {
            return true;
         }
      }
      return false;
   }

   /**
   * Check for existence of this link in the fabric
   */
   public synchronized boolean exists(FabricLink link) {
      for (int i = 0, size = linkList.size(); i < size; i++)
         if (link.equals( (FabricLink) linkList.get(i)))
            return true;

      return false;
   }

   /**
   * Add this discorovered switch to our list
   * 
   * @param s the switch to be added
   */
   public synchronized boolean addSwitch(Chassis s) {
      int size;
      Chassis existing;

      if (s == null)
         return false;

      if (s.getDiscoveredByIpAddress()) {

         Chassis nextSwitch = getConnectionSwitch();

         // A foreign switch found by IP does not replace a SanboxChassis connection switch; that
         // switch gets status 4 instead.
         if (s instanceof ForeignSwitch) {
            if (nextSwitch != null && nextSwitch instanceof SanboxChassis) {
               ((SanboxChassis)nextSwitch).setChassisStatus(4);
               return false;
            }
         }
         else if (nextSwitch instanceof ForeignSwitch)
            this.removeSwitch(nextSwitch);
      }

      if (exists(s)) {
         existing = null;
         size = switchList.size();
         for (int i=0; i<size; i++) {
            if ( ((Chassis)switchList.get(i)).getWWName().equals(s.getWWName()) ) {
               existing = (Chassis)switchList.get(i);
               break;
            }
         }
         if (existing != null) {
            // A listed switch is kept, with its FC address updated, unless it is foreign and s is
            // of another class; in that case s replaces it.
            if (!(existing instanceof ForeignSwitch) || existing.getClass() == s.getClass() ) {
               if (existing.getFcAddress() != s.getFcAddress())
                  existing.setFcAddress(s.getFcAddress());
               return false;
            }
            else
               this.removeSwitch(existing);
         }
      }

      // Only the newest switch found by IP keeps that flag.
      if (s.getDiscoveredByIpAddress()) {
         Chassis sw = getConnectionSwitch();
         if (sw != null)
            sw.setDiscoveredByIpAddress(false);
      }

      switchList.add(s);
      if (s instanceof SanboxChassis) {
         Updater updater;

         s.getEventHandler().addChassisEventListener(this);
         Vector upd = ((SanboxChassis)s).getUpdaters();
         size = upd.size();
         for (int i=0; i<size; i++) {
            updater = (Updater)upd.get(i);
            if (s instanceof Sanbox2) {
               fabricMix |= FM_SANBOX2;
               // Sanbox2 updaters without a listed event run once. Sanbox updaters without one
               // repeat at the SWITCH_UPDATE interval.
               switch (updater.getEvent()) 
               {
                  case ChassisEvent.VERSION_COMPLETE:
                  case ChassisEvent.BEACON_STATUS_COMPLETE:
                     pollEvents.add(updater, s, defPollTOVs[PING_SWITCH]);
                     break;
                  case ChassisEvent.PORT_STATS_COMPLETE:
                     pollEvents.add(updater, s, defPollTOVs[PORT_STATS]);
                     break;
                  case ChassisEvent.SWITCH_STATS_COMPLETE:
                     pollEvents.add(updater, s, defPollTOVs[SWITCH_STATS]);
                     break;
                  default:
                     pollEvents.addOneshot(updater, s);
                     break;
               }
            }
            else if (s instanceof Sanbox) {
               fabricMix |= FM_SANBOX;
               switch (updater.getEvent()) 
               {
                  case ChassisEvent.VERSION_COMPLETE:
                  case ChassisEvent.BEACON_STATUS_COMPLETE:
                     pollEvents.add(updater, s, defPollTOVs[PING_SWITCH]);
                     break;
                  case ChassisEvent.NAME_SERVER_COMPLETE:
                     pollEvents.add(updater, s, defPollTOVs[NODE_MAPPING]);
                        break;
                  case ChassisEvent.PORT_STATS_COMPLETE:
                     pollEvents.add(updater, s, defPollTOVs[PORT_STATS]);
                     break;
                  case ChassisEvent.SWITCH_STATS_COMPLETE:
                     pollEvents.add(updater, s, defPollTOVs[SWITCH_STATS]);
                     break;
                  case ChassisEvent.REQ_EPORT_ZONING_COMPLETE:
                     pollEvents.add(updater, s, defPollTOVs[EPORT_ZONING]);
                     break;
                  default:
                     pollEvents.add(updater, s, defPollTOVs[SWITCH_UPDATE]);
                     break;
               }
            }
         }
      }
      fireEvent(FabricEvent.SWITCH_ADDED, s);
      calculateOverallStatus();
      // Allowed here because the method holds this monitor.
      notifyAll(); // signal polling thread to check schedule queues;
      return true;
   }

   /**
   * Rediscover the entire fabric
   */
   public synchronized void rediscover() {
      // Fired before the removals; each removeSwitch() then fires SWITCH_REMOVED, which the fabric thread
      // turns into map().
      fireEvent(FabricEvent.FABRIC_MAPPING_COMPLETE);
      Chassis chassis;

      while ( (chassis = getFirstSwitch()) != null) { // removing sbox
         removeSwitch(chassis);
      }

      fireEvent(FabricEvent.FABRIC_MAPPING_NEEDED);
   }

   /**
   * Remove switch from the fabric
   * 
   * @param s the switch to be removed
   */
   public synchronized boolean removeSwitch(Chassis s) {
      // Acts only when s is listed and FabricList maps it to this fabric.
      if (this.exists(s) && FabricList.getFabric(s) == this) {
         if (s instanceof SanboxChassis) {
            s.getEventHandler().removeChassisEventListener(this);
         }
         pollEvents.remove(s);
         // Backwards, because removeLink() deletes from linkList.
         for (int i = linkList.size() - 1; i >= 0; i--) {
            FabricLink link = (FabricLink) linkList.get(i);
            if (link == null) continue;
            if (link.getSwitch1().equals(s) || link.getSwitch2().equals(s)) {
               removeLink(link);
            }
         }

         // is another switch of the same class still in the fabric?
         boolean migrated = false;
         // The mix bit is cleared only when no other switch of exactly the same class remains.
         for (int i=0,sz = switchList.size();i<sz; i++) {
            if (switchList.get(i) == s)
               continue;
            if (s.getClass().equals(switchList.get(i).getClass())) {
               migrated = true;
               break;
            }
         }
         if (!migrated)
         {
            if (s instanceof Sanbox)
               fabricMix &= ~FM_SANBOX;
            else if (s instanceof Sanbox2)
               fabricMix &= ~FM_SANBOX2;
         }

         s.setNotInFabric();
         // Fired before the removal, so listeners called synchronously still find s in switchList.
         fireEvent(FabricEvent.SWITCH_REMOVED, s);
         switchList.remove(s);
         calculateOverallStatus();
         return true;
      } else
         return false;
   }

   public void setComAgent(ComAgent agent) {
      comAgent = agent;
      this.fireEvent(FabricEvent.COM_AGENT_SET, this.comAgent);
   }

   public ComAgent getComAgent() {
      return comAgent;
   }

   /**
    * Assign a link state to Up or Down based on a number of factors
    *
    * @param event The chassis port or status change event
    */

   private void updateLinkStates(ChassisEvent event) {
      // PORT_STATES_COMPLETE carries one FCPort and ALL_PORT_STATES_COMPLETE an array indexed by
      // port number. Other types only apply the agent and reachability rules.
      FCPort [] ports = null;
      FCPort port = null;
      Chassis chassis = event.getChassis();
      int curPortNum = 0;

      if (chassis == null)
         return;

      if (event.getEventType() == ChassisEvent.PORT_STATES_COMPLETE) {
         port = (FCPort) event.getValue();
         if (port == null)
            return;
         curPortNum = port.getPortNumber();
      }
      else if (event.getEventType() == ChassisEvent.ALL_PORT_STATES_COMPLETE)
         ports = (FCPort [])event.getValue();

      FabricLink link = null;
      int portNum = 0;

      for (int i = 0, maxPorts = chassis.getPortCount(); i < maxPorts; i++) {
         portNum = i;
         if ((link = getLinkByEnd(chassis, portNum)) == null)
            continue;
         else {
            // Precedence: agent status 3 gives link state 0, an unreachable end gives 1, otherwise
            // port data decides. Links with no matching port data keep their state.
            if (comAgent.getComAgentStatus() == 3) 
               setLinkState(link, 0);
            else if (!link.getSwitch1().isReachable() ||
               !link.getSwitch2().isReachable()) {
               setLinkState(link, 1);
            }
            else if (port != null && curPortNum==portNum)
               setLinkStateByPortState(chassis, port);
            else if (ports != null) {
               port = ports[portNum];
               setLinkStateByPortState(chassis, port);
            }
         }
      }
   }

   private void setLinkStateByPortState(Chassis chassis, FCPort port) {

      // Get the link to which this port belongs
      int portNum = port.getPortNumber();
      FabricLink link = getLinkByEnd(chassis, portNum);
      if (link == null || link.getSwitch1() == null || link.getSwitch2() == null)
         return;
      // Starts at 3 and can only drop to 1, when either end has E-port state other than 2 or port
      // state 4. The far end is checked only if it is a SanboxChassis.
      int state = 3;

      // Lower the link state based on eport and
      // port status information of both ends

      if (port.getEPortConnState() != 2 || port.getPortState() == 4)
         state = Math.min(state, 1);

      Chassis otherChassis = null;
      FCPort otherPort;
      int otherSwitchPortNum;

      if (link.getSwitch1().equals(chassis))
         otherChassis = link.getSwitch2();
      else
         otherChassis = link.getSwitch1();

      if (otherChassis instanceof SanboxChassis) {
         if (link.getSwitch1().equals(otherChassis))
            otherSwitchPortNum = link.getPortNumber1();
         else
            otherSwitchPortNum = link.getPortNumber2();

         otherPort = ((SanboxChassis)otherChassis).getPort(otherSwitchPortNum);
         if (otherPort.getEPortConnState() != 2 || otherPort.getPortState() == 4)
            state = Math.min(state, 1);
      }

      setLinkState(link, state);
   }

   /**
   * Add a link to the list of links. If another link exists with either
   * of the ports specified in the arg list discard that.
   *
   * @param switch1 - local switch
   * @param port1  - local port
   * @param switch2  - neighbor switch
   * @param port2  - neighbor port
   * @return true if successful, false otherwise
   */

   public synchronized boolean addLink(Chassis switch1, int port1,
      Chassis switch2, int port2) {
      // A link on either end is replaced. An identical link returns false and fires nothing.
      FabricLink link = getLinkByEnd(switch1, port1);
      FabricLink link2= getLinkByEnd(switch2, port2);

      if (link != null) {
         if (link2 != null && link.equals(link2))
            return false;   // Located is same as local
         removeLink(link);
      }
      if (link2 != null)
         removeLink(link2);

      link = new FabricLink(switch1, port1, switch2, port2);
      linkList.add(link);
      fireEvent(FabricEvent.LINK_ADDED, link);
      // State is taken from switch1's port when it is a SanboxChassis, otherwise from switch2's.
      if (switch1 instanceof SanboxChassis)
         setLinkStateByPortState(switch1, ((SanboxChassis)switch1).getPort(port1));
      else if (switch2 instanceof SanboxChassis)
         setLinkStateByPortState(switch2, ((SanboxChassis)switch2).getPort(port2));
      return true;
   }

   /**
   * Get the <code>FabricLink</code> given one of its end.
   * 
   * @param theSwitch one of the switches of the link
   * @param portNumber the port number of the given switch
   * @return FabricLink the link; <code>null</code> if the link doesnot exist.
   */
   public synchronized FabricLink getLinkByEnd(Chassis theSwitch, int portNumber) {
      FabricLink link = null;

      for (int i = linkList.size() - 1; i >= 0; i--) {
         link = (FabricLink)linkList.get(i);
         if (link.getSwitch1().equals(theSwitch) &&
             link.getPortNumber1() == portNumber) {
             return link;
         }
         if (link.getSwitch2().equals(theSwitch) &&
             link. getPortNumber2() == portNumber) {
            return link;
         }
      }
      return null;   // link dowsnot exist
   }

   /**
   * Get the <code>FabricLink</code> given one of its end.
   * 
   * @param theSwitch one of the switches of the link
   * @param port the port of the given switch
   * @return FabricLink the link; <code>null</code> if the link doesnot exist.
   */
   public synchronized FabricLink getLinkByEnd(Chassis theSwitch, FCPort port) {
      FabricLink link = null;
      int portNumber = port.getPortNumber();

      for (int i = linkList.size() - 1; i >= 0; i--) {
         link = (FabricLink)linkList.get(i);
         if (link.getSwitch1().equals(theSwitch) &&
             link.getPortNumber1() == portNumber) {
             return link;
         }
         if (link.getSwitch2().equals(theSwitch) &&
             link. getPortNumber2() == portNumber) {
            return link;
         }
      }
      return null;   // link dowsnot exist
   }

   /**
   * Get the first link
   */
   public FabricLink getFirstLink() {
      return getNextLink(null);
   }

   /**
   * Get the next link
   * 
   * @param link of in this fabric
   * @return The link after one given in the list <code>null</code>
   * if there are no more links in the list.
   */
   public synchronized FabricLink getNextLink(FabricLink link) {
      try {
         if (link == null)
            return (FabricLink) linkList.firstElement();
         else {
            int indx = linkList.indexOf(link);
            // An unlisted link has index -1 and so returns the first link. An empty list throws
            // from firstElement() and yields null.
            return (FabricLink) linkList.get(indx+1);
         }
      }
      catch( ArrayIndexOutOfBoundsException e ) {
         return null;
      }
      catch( NoSuchElementException e ) {
         return null;
      }
   }

   /**
   * Remove the link from the linkList
   */
   public synchronized boolean removeLink(FabricLink link) {

      if (this.exists(link)) {
         linkList.remove(link);
         fireEvent(FabricEvent.LINK_REMOVED, link);
         return true;
      }
      else
         return false;
   }

   /**
   * Set the link state
   * 
   * @param link the FabricLink
   * @param state of the link
   */
   public void setLinkState(FabricLink link, int state) {

      // Fires LINK_STATUS_CHANGED only on change; the fabric thread answers it by recomputing
      // overall status.
      if (state != link.getState()) {
         link.setState(state);
         fireEvent(FabricEvent.LINK_STATUS_CHANGED, link);
      }
   }

   /**
   * Get the IP address of this fabric
   */
   public InetAddress getIpAddr() {
      InetAddress returnMe = null;

      try 
      {
         // Rebuilt from the literal address text, so getByName resolves it without a name lookup.
         returnMe = InetAddress.getByName(this.ipAddr.getHostAddress());
      } 
      catch(UnknownHostException exception) 
      {
         returnMe = null;
      }
      return returnMe;
   }

   /**
   * Get the name of this fabric.
   */
   public String getFabricName() {
      return this.name;
   }

   public float getPollingMultiplier() {
      // Ratio of the current to the default SWITCH_UPDATE interval; for example, 40000 / 20000
      // gives 2.0.
      return ((float) this.defPollTOVs[SWITCH_UPDATE])/DEF_SWITCH_UPDATE_TOV;
   }
   public void setPollingMultiplier(float multiplier) {
      // The cast truncates, for example 1.5 * 45000 = 67500. PING_SWITCH is not scaled and stays
      // 5000.
      this.defPollTOVs[FABRIC_MAPPING] = (long)(multiplier * DEF_FABRIC_MAPPING_TOV);
      this.defPollTOVs[NODE_MAPPING]   = (long)(multiplier * DEF_NODE_MAPPING_TOV);
      this.defPollTOVs[SWITCH_UPDATE]  = (long)(multiplier * DEF_SWITCH_UPDATE_TOV);
      this.defPollTOVs[SWITCH_STATS]   = (long)(multiplier * DEF_SWITCH_STATS_TOV);
      this.defPollTOVs[PORT_STATS]     = (long)(multiplier * DEF_PORT_STATS_TOV);
      this.defPollTOVs[EPORT_ZONING]   = (long)(multiplier * DEF_EPORT_ZONING_TOV);

      pollEvents.setNewPollingIntervals(this.defPollTOVs);
   }

   public int switchCount() { return switchList.size();}
   public int linkCount() { return linkList.size();}

   /**
   * Set the name of this fabric.
   * 
   * @para name the fabric name
   */
   public void setFabricName(String name) {
      this.name = name;
   }

   /**
   * enable polling updates
   */
   public synchronized void enablePolling() {
      // Also clears MAP_STOP and MAP_START, so a new mapping pass can begin.
      mapping = MAP_IDLE;
      this.pollEvents.enable();
   }

   /**
   * disable polling updates from switches
   */
   public synchronized void disablePolling() {
      mapping = MAP_STOP;
      this.pollEvents.disable();
   }

   public String toString() {
      return this.name;
   }

   public boolean equals(Object o) {
      if (this == o) return true;

      if (!(o instanceof Fabric))
         return false;

      return this.name.equals(((Fabric)o).getFabricName());
   }

   public boolean isMixedFabric() { return fabricMix == FM_MIXED; }

   public boolean isValidDomainID(int currentNodeDomainID, int domainID) {
      // A switch's current ID is always valid. Any other ID must be 1 to 239 and unused. In a
      // mixed fabric it must also share bits 4-7 with the current ID: 0x23 allows 0x2A but not
      // 0x33.
      if (domainID == currentNodeDomainID)
         return true;
      else if (domainID < MIN_DOMAIN_ID || domainID > MAX_DOMAIN_ID)
         return false;
      else
         return this.getSwitchByDomainID(domainID) == null &&
               (!isMixedFabric() || (currentNodeDomainID & 0x000000F0) == (domainID & 0x000000F0));
   }

   /* --------------------  registering listeners ----------------------  */
   public void addEventListener(FabricEventListener listener) {
      if (listener == null)
         return;

      synchronized (listeners) {
         if (!listeners.contains(listener))
            listeners.add(listener);
      }
   }

   public void removeEventListener(FabricEventListener listener) {
      if (listener == null)
         return;

      synchronized (listeners) {
         if (listeners.contains(listener))
            listeners.remove(listener);
      }
   }

   public void fireEvent(int errCode) {
      fireEvent(errCode, null);
   }
    
   /**
    * Dispatches synchronously on the caller's thread, last registered listener first. The copy
    * lets listeners register or unregister during dispatch.
    */
   public void fireEvent(int errCode, Object value) {
      FabricEvent evt = new FabricEvent(this, errCode, value);
      Vector listenerCopy;

      synchronized (listeners) {
         listenerCopy = (Vector)listeners.clone();
      }

      for (int i=listenerCopy.size()-1;i>=0; i--) {
         ((FabricEventListener)listenerCopy.get(i)).receiveEvent(evt);
      }
   }

   /**
    * The first switch found with status 2, or with status 3 and found by IP, sets the result and
    * stops the scan. Other status-3 switches, except foreign ones with another company ID, give 1,
    * as does a login level unlike the connection switch's. With no switch issue, a link in state 0
    * or 1 gives 1. Returns true and fires FABRIC_STATUS_CHANGE only on change; without a
    * connection switch it returns false and keeps the old status.
    */
   public boolean calculateOverallStatus() {
      int oldStatus = this.overallStatus;
      int newStatus = 0;

      Chassis me = getConnectionSwitch();

      if (me == null) {
         return false;
      }
      // -2 for a connection switch that is not a SanboxChassis, so then every SanboxChassis counts
      // as a login level mismatch.
      int myLoginLevel = -2;

      if(me instanceof SanboxChassis) {
         myLoginLevel = ((SanboxChassis) me).getLoginInfo().getLevel();
      }

      synchronized (this) {
         for (int i=0, size = switchList.size(); i < size; i++) {
            Chassis sw = (Chassis) switchList.get(i);
            int swStatus = sw.getOverallStatus();
            if (swStatus == 3) {
               if (sw.getDiscoveredByIpAddress()) {
                  newStatus = 3;
                  break;
               }
               if (!(sw instanceof ForeignSwitch) || sw.getWWName().getCompanyId() == RENNEMEX_CO_ID)
                  newStatus = 1;
            } else if (swStatus == 2) {
               newStatus = 2;
               break;
            }

         // login level differs from the connection switch
            if (sw instanceof SanboxChassis &&
               myLoginLevel != (((SanboxChassis)sw).getLoginInfo().getLevel()))
               newStatus = 1;
         }

      // check for link states
         if (newStatus == 0) {
            int linkCount = linkList.size();
            for (int i = 0; i < linkCount; i++) {
               int linkST = ((FabricLink)linkList.get(i)).getState();
               if (linkST == 1 || linkST == 0) {
                  newStatus = 1;
                  break;
               }
            }  // for i
         }
      } // synch

      this.overallStatus = newStatus;
      if (oldStatus != this.overallStatus) {
         this.fireEvent(FabricEvent.FABRIC_STATUS_CHANGE, new Integer(this.overallStatus));
         return true;
      }
      else
         return false;
   }

   public int getOverallStatus()
   {
      return overallStatus;
   }
}
