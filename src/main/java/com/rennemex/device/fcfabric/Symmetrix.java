package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;

import java.net.InetAddress;
import java.util.Vector;

/**
 * One thread per Symmetrix, owning SLOT_COUNT blade slots. Listener callbacks only queue work;
 * polling and event handling run on this thread.
 */
public class Symmetrix extends Thread implements ChassisEventListener, SymmetrixEventListener,
	SymmetrixDiscoverListener
	{
	static int instance = 0;
	public static final int SLOT_COUNT = 16;
	public static final int NOT_YET_KNOWN = -1;
	public static final int MIN_DOMAIN_ID_OFFSET = 0;
	public static final int MAX_DOMAIN_ID_OFFSET = 7;
	public static final int MIN_DOMAIN_ID = 1;
	public static final int MAX_DOMAIN_ID = 239;
	private static final long MIN_SLEEP_TIME = 500L;
	
	public static final int NO_SUCH_EVENT = -1;
	public static final int SYMMETRIX_MAPPING = 0;
	public static final int NODE_MAPPING = 1;
	public static final int SWITCH_UPDATE = 2;
	public static final int SWITCH_STATS = 3;
	public static final int PORT_STATS = 4;
	public static final int EPORT_ZONING = 5;
	public static final int PING_SWITCH = 6;
	
	public static final int DEF_SYMMETRIX_MAPPING_TOV = 30000;
	public static final int DEF_NODE_MAPPING_TOV = 15000;
	public static final int DEF_SWITCH_UPDATE_TOV = 20000;
	public static final int DEF_SWITCH_STATS_TOV = 35000;
	public static final int DEF_PORT_STATS_TOV = 45000;
	public static final int DEF_EPORT_ZONING_TOV = 120000;
	public static final int DEF_PING_SWITCH = 5000;

	/**
	 * Entries are indexed by the event constants above, so their order must match
	 * SYMMETRIX_MAPPING through PING_SWITCH.
	 */
	private long[] defPollTOVs = { DEF_SYMMETRIX_MAPPING_TOV, DEF_NODE_MAPPING_TOV,
		DEF_SWITCH_UPDATE_TOV, DEF_SWITCH_STATS_TOV, DEF_PORT_STATS_TOV, DEF_EPORT_ZONING_TOV,
		DEF_PING_SWITCH };
	private PollingQueue pollEvents = new PollingQueue();
	
	private boolean[] scanForChassis;
	private static final boolean[] SCAN_ALL_CHASSIS = { true, true, true, true,
		true, true, true, true,
		true, true, true, true,
		true, true, true, true };
	
	protected boolean shouldRun = true;
	Vector listeners = new Vector();
	Vector requests = new Vector();
	private Vector events = new Vector();
	protected SymmetrixDiscover discoverer;
	private Updater mapUpdater;
	
	protected String name; // name for the Symmetrix, could be the IP address
	protected Spider[] switchList = new Spider[SLOT_COUNT];

	protected InetAddress baseIpAddress; // the base IP address
	private String username;
	private String password;
	
	
	protected long serialNumber;
	protected long configSerialNo;
	protected int domainOffset = Symmetrix.NOT_YET_KNOWN;
	private int overallStatus = Status.NORMAL;


	
	/**
	 * Creates new Symmetrix object based on serial number,
	 * IP address, username, and password. The Symmetrix name is
	 * set to the base IP address to begin with.
	 */
	public Symmetrix(long serialNumber, InetAddress baseIpAddress, String username, String password) {
		this.username = username;
		this.password = password;
		this.baseIpAddress = baseIpAddress;
		this.serialNumber = serialNumber;
		this.configSerialNo = serialNumber;
		name = baseIpAddress.getHostAddress();
		// The thread name carries the host address and a running count, e.g. "Symmetrix-<host
		// address>[2]", so several threads for one address stay distinguishable.
		this.setName("Symmetrix-" + baseIpAddress.getHostAddress() + "[" + instance++ + "]");
	}
	
	public Symmetrix(long serialNumber, InetAddress baseIpAddress, String name,
			String username, String password) {
		this.username = username;
		this.password = password;
		this.baseIpAddress = baseIpAddress;
		this.serialNumber = serialNumber;
		this.configSerialNo = serialNumber;
		this.name = name;
		this.setName("Symmetrix-" + baseIpAddress.getHostAddress() + "[" + instance++ + "]");
	}
	
	/**
	 * Creates new Symmetrix object based on IP address, name,
	 * username, and password. The serial number is unknown.
	 */
	public Symmetrix(InetAddress baseIpAddress, String name, String username, String password) {
		this.username = username;
		this.password = password;
		this.baseIpAddress = baseIpAddress;
		this.serialNumber = NOT_YET_KNOWN;
		this.configSerialNo = NOT_YET_KNOWN;
		this.name = name;
		this.setName("Symmetrix-" + baseIpAddress.getHostAddress() + "[" + instance++ + "]");
	}

	/**
	 * Creates new Symmetrix object based on IP address,
	 * username, and password. The serial number is unknown,
	 * and the Symmetrix name is set to the base IP address.
	 */
	public Symmetrix(InetAddress baseIpAddress, String username, String password) {
		this.username = username;
		this.password = password;
		this.baseIpAddress = baseIpAddress;
		this.serialNumber = NOT_YET_KNOWN;
		this.configSerialNo = NOT_YET_KNOWN;
		this.name = baseIpAddress.getHostAddress();
		this.setName("Symmetrix-" + baseIpAddress.getHostAddress() + "[" + instance++ + "]");
	}
	
	/**
	 * Default constructor for testing only.
	 */
	public Symmetrix() {
		this.name = "test";
		this.setName("Symmetrix-[" + instance++ + "]");
	}

	/**
	 * Inherited from <code>Thread</code>.
	 */
	public void run() {
		long l = 0L;
		
		// Registering itself lets its own fireEvent calls reach receiveEvent(SymmetrixEvent),
		// which marks poll items complete.
		addEventListener(this);
		
		// the discoverer reports found switches back to this object
		discoverer = new SymmetrixDiscover(baseIpAddress, this, this, 5000);

		// mapUpdater and discoverer are only created here. map(), refresh() and setBaseIpAddress()
		// rely on them, so this thread must have started before they are called.
		mapUpdater = new Updater() {
			public void run() {
				mapSymm();
			}
			public int getEvent() {
				return SymmetrixEvent.SYMM_MAPPING_COMPLETE;
			}
		};
		// Mapping repeats at the SYMMETRIX_MAPPING interval until removed.
		pollEvents.add(mapUpdater, this, defPollTOVs[SYMMETRIX_MAPPING]);
		
		while (shouldRun) {

			// Queued events go first so that updaters they request through doNow are picked up by
			// the polling in the same pass.
			processEvents();
			doPolling();
			
			synchronized (this){
				// Sleep until the next poll is due. If that time has already passed, wait
				// MIN_SLEEP_TIME instead so the loop cannot spin. die, map, refresh and queued
				// events wake it early.
				long waitTime = pollEvents.getNextTime()
						- System.currentTimeMillis();
				if (waitTime <= 0) {
					waitTime = MIN_SLEEP_TIME;
				}
				
				try {					
					this.wait(waitTime);
				}
				catch (InterruptedException ex) {
				}
			}
		}
		// Once stopped, shut down the discoverer and the communication agent of every blade still
		// in a slot.
		for (int i = 0; i < switchList.length; i++) {
			if (discoverer != null)
				discoverer.die();
			if (switchList[i] != null)
				switchList[i].getComAgent().die();
		}
	}

	/**
	 * Synchronized so that notifyAll can wake the wait in run(). The loop ends after its current
	 * pass.
	 */
	public synchronized void die() {
		shouldRun = false;
		this.notifyAll();
	}

	/**
	 * Starts every item that is due. Completion comes back through receiveEvent, which calls
	 * pollEvents.complete.
	 */
	private void doPolling() {
		PollingItem pi;
		while ((pi = pollEvents.getNextItem()) != null) {
			Object o = pi.getTarget();
			// switches with unsupported firmware only get the VERSION_COMPLETE updater
			if (pi.getAction().getEvent() != ChassisEvent.VERSION_COMPLETE
					&& o instanceof Sanbox)
				if (((Sanbox) o).hasUnsupportedFw())
					continue;
			pollEvents.begin(pi);
		}
	}
	
	public void map() {
		pollEvents.doNow(mapUpdater);
		synchronized (this) {
			this.notify();
		}
	}
	
	/**
	 * Runs every updater of every SanboxChassis and a remap at once, then wakes the loop.
	 */
	public void refresh() {
	//  refresh the symmetrix from hardware
			for (int j = SLOT_COUNT - 1; j >= 0; j--) {
				Spider s = switchList[j];
				if (s instanceof SanboxChassis) {
					Vector v = ((SanboxChassis)s).getUpdaters();
					for (int k = v.size() - 1; k >= 0; k--) {
						pollEvents.doNow((Updater)v.elementAt(k));
					}
				}
			}
			pollEvents.doNow(mapUpdater);
			synchronized (this) {
				this.notifyAll();
			}
	}
	
	/**
	 * Only the given chassis's updaters are run, with no remap. For any other chassis type this
	 * only wakes the loop.
	 */
	public void refresh(Chassis ch) {
		//  refresh the symmetrix from hardware
		if (ch instanceof SanboxChassis) {
			Vector v = ((SanboxChassis)ch).getUpdaters();
			for (int jk = v.size() - 1; jk >= 0; jk--) {
				pollEvents.doNow((Updater)v.elementAt(jk), ch);
			}
		}
		synchronized (this) {
			this.notifyAll();
		}
}
	
	/**
	 * Only empty slots and blades in UNKNOWN status are scanned again. Blades with a known status
	 * are left alone.
	 */
	private void mapSymm() {
		if (scanForChassis == null)
			scanForChassis = new boolean[SLOT_COUNT];
		for (int i = 0; i < SLOT_COUNT; i++) {
			if (switchList[i] == null || 
					switchList[i].getOverallStatus() == Status.UNKNOWN) {
				scanForChassis[i] = true;
			}
			else {
				scanForChassis[i] = false;
			}
		}
		discoverer.discoverSymmetrix(scanForChassis, username, password);
	}
	
	public String getUserName() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}

	/**
	 * Returns the name of the Symmetrix. 
	 */
	public String getSymmetrixName() {
		return name;
	}
	
	/**
	 * Sets the name of the Symmetrix. 
	 */
	public void setSymmetrixName(String name) {
		this.name = name;
	}
	
	/**
	 * Derived from the switch update interval, e.g. 40000 / 20000 gives 2.0.
	 */
	public float getPollingMultiplier() {
		return (float)defPollTOVs[SWITCH_UPDATE] / ((float)DEF_SWITCH_UPDATE_TOV);
	}
	
	/**
	 * Every interval except PING_SWITCH is scaled, and the cast truncates. For example, m = 0.5
	 * gives 15000 for mapping and 10000 for switch update.
	 */
	public void setPollingMultiplier(float m) {
		defPollTOVs[SYMMETRIX_MAPPING] = (long)((float)DEF_SYMMETRIX_MAPPING_TOV * m);
		defPollTOVs[NODE_MAPPING] = (long)((float)DEF_NODE_MAPPING_TOV*m);
		defPollTOVs[SWITCH_UPDATE] = (long)((float)DEF_SWITCH_UPDATE_TOV*m);
		defPollTOVs[SWITCH_STATS] = (long)((float)DEF_SWITCH_STATS_TOV*m);
		defPollTOVs[PORT_STATS] = (long)((float)DEF_PORT_STATS_TOV*m);
		defPollTOVs[EPORT_ZONING] = (long)((float)DEF_EPORT_ZONING_TOV*m);
		pollEvents.setNewPollingIntervals(defPollTOVs);
	}

	/**
	 * Returns the base IP address.
	 */
	public InetAddress getBaseIpAddress() {
		return baseIpAddress;
	}
	
	public void setBaseIpAddress(InetAddress baseIpAddress) {
		this.baseIpAddress = baseIpAddress;
		discoverer.setBaseIpAddress(baseIpAddress);
		fireEvent(SymmetrixEvent.BASE_IP_CHANGED, baseIpAddress, true);
	}
	
	/**
	 * Returns the serial number as a printable string, or "unknown".
	 */
	public String getSerialNumberString() {
		// Any negative serial, including NOT_YET_KNOWN, prints as "unknown".
		return (serialNumber < 0L) ? "unknown" : String.valueOf(serialNumber);
	}
	
	/**
	 * Returns the serial number, which may be -1 if unknown.
	 */
	public long getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Sets the serial number of the Symmetrix.
	 */
	public void setSerialNumber(long serialNumber) {
		this.serialNumber = serialNumber;
		fireEvent(SymmetrixEvent.SYMMETRIX_SERIAL_NUMBER_CHANGED, new Long(serialNumber), true);
	}
	
	/**
	 * Sets the domain ID offset of this Symmetrix.
	 */
	public void setDomainOffset(int offset) {
		this.domainOffset = offset;
	}
	
	/**
	 * Returns the domain ID offset of this Symmetrix.
	 */
	public int getDomainOffset() {
		return this.domainOffset;
	}
	
	/**
	 * Sets the Spider object at a particular slot (All slots are 0 based).
	 */
	public void setSpider(Spider s, int slotNo) {
		// There is no range check here, unlike getSpider, so an index outside 0 to 15 throws.
		switchList[slotNo] = s;
	}
	
	/**
	 * Returns the Spider object at a particular slot (All slots are 0 based),
	 * or null if there isn't one in that slot yet or if it's not a real slot.
	 */
	public Spider getSpider(int slotNo) {
		try {
			return switchList[slotNo];
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}
	
	/**
	 * Returns the Chassis object with the given WorldWideName,
	 * or null if there is no such Chassis
	 */
	public synchronized Chassis getChassisByWWN(WorldWideName wwn) {
		for (int i = switchList.length - 1; i >= 0; i--) {
			Chassis s = switchList[i];
			if (s != null && s.getWWName().equals(wwn))
				return switchList[i];
		}
		return null;
	}

	public int getSlotCount() {
		return SLOT_COUNT;
	}
	
	public synchronized void enablePolling() {
		pollEvents.enable();
	}
	
	public synchronized void disablePolling() {
		pollEvents.disable();
	}
	
	/**
	 * Adds a switch at a given slot. Should only be used when the slot is empty.
	 */
	public synchronized boolean addSpider(int slotNumber, Chassis ch) {
		// The existing entry is looked up at slotNumber, but the new chassis is stored at its own
		// getSlotNumber(), so the two should agree.
		Chassis cc = switchList[slotNumber];
		if (cc != null) {
			// When a ForeignSwitch is reported where a SanboxChassis sits, the existing one is
			// marked NOT_PRESENT and the new object is discarded.
			if (ch instanceof ForeignSwitch) {
				if (cc instanceof SanboxChassis) {
					((SanboxChassis)cc).setChassisStatus(Status.NOT_PRESENT);
					ch.getComAgent().die();
					return false;
				}
			}
			// If the same chassis is rediscovered, the existing object and its schedules are kept.
			// Only the FC address is synced, and the duplicate agent is stopped.
			if (cc.equals(ch) && cc.getClass() == ch.getClass()) {
				if (cc.getFcAddress() != ch.getFcAddress())
					cc.setFcAddress(ch.getFcAddress());
				ch.getComAgent().die();
				return false;
			} else { // the existing Chassis doesn't match the new one
				removeSpider(slotNumber);
			}
		}
		switchList[((Spider)ch).getSlotNumber()] = (Spider)ch;
		
		if (ch instanceof SanboxChassis) {
			ch.getEventHandler().addChassisEventListener(this);
			
			// schedule each updater with its polling interval
			Vector v = ((SanboxChassis)ch).getUpdaters();
			for (int j = v.size()-1; j >= 0; j--) {
				Updater t = (Updater)v.elementAt(j);
				// A chassis matching both branches gets only the Sanbox2 schedule: a recurring
				// ping (VERSION_COMPLETE), with every other updater run once.
				if (ch instanceof Sanbox2) {
					if (t.getEvent() == ChassisEvent.VERSION_COMPLETE)
						pollEvents.add(t, ch, defPollTOVs[PING_SWITCH]);
					else
						pollEvents.addOneshot(t, ch);
				}
				else if (ch instanceof Sanbox) {
					switch (t.getEvent()) {
						case ChassisEvent.VERSION_COMPLETE:
							pollEvents.add(t, ch, defPollTOVs[PING_SWITCH]);
							break;
						case ChassisEvent.NAME_SERVER_COMPLETE:
							pollEvents.add(t, ch, defPollTOVs[NODE_MAPPING]);
							break;
						case ChassisEvent.PORT_STATS_COMPLETE:
							pollEvents.add(t, ch, defPollTOVs[PORT_STATS]);
							break;
						case ChassisEvent.SWITCH_STATS_COMPLETE:
							pollEvents.add(t, ch, defPollTOVs[SWITCH_STATS]);
							break;
						case ChassisEvent.REQ_EPORT_ZONING_COMPLETE:
							pollEvents.add(t, ch, defPollTOVs[EPORT_ZONING]);
							break;
						default:
							pollEvents.add(t, ch, defPollTOVs[SWITCH_UPDATE]);
					}
				}
			}
		}
		ch.addChassisEventListener(this);
		fireEvent(SymmetrixEvent.BLADE_ADDED, ch, true);
		calculateOverallStatus();
		// Wakes the loop so the newly scheduled updaters are polled without waiting out the
		// current sleep.
		this.notifyAll();
		return true;
	}
	
	/**
	 * Forces the Symmetrix to forget everything about its Chassis
	 * and maps it again.
	 */
	public void rediscover() {
		int i, l = this.getSlotCount();
		for (i = 0; i < l; i++)
			this.removeSpider(i);
		map();
	}
	
	/**
	 * Removes a switch at a given slot.
	 */
	public synchronized void removeSpider(int slotNumber) {
		// An empty slot does nothing. Otherwise the blade stops being listened to and polled
		// before its agent is stopped and the slot is cleared.
		Spider ch = switchList[slotNumber];
		if (ch != null) {
			ch.getEventHandler().removeChassisEventListener(this);
			pollEvents.remove(ch);
			ch.getComAgent().die();
			switchList[slotNumber] = null;
			ch.setNotInFabric();
			fireEvent(SymmetrixEvent.BLADE_REMOVED, ch, true);
			calculateOverallStatus();
		}
	}

	/**
	 * Returns whether object is equal to this.
	 */
	public boolean equals(Object o) {
		// Equality depends on the name alone. IP address and serial number are ignored.
		if (!(o instanceof Symmetrix)) {
			return false;
		}
		Symmetrix sym = (Symmetrix)o;
		if (sym.getSymmetrixName().equals(name)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns the name of the Symmetrix.
	 */
	public String toString() {
		// Falls back from name to serial, then to IP address. A serial of 0 or below is skipped.
		if (name != null && name.length() > 0) {
			return name;
		}
		else if (serialNumber > 0L) {
			return "S/N: " + String.valueOf(serialNumber);
		}
		else if (baseIpAddress != null) {
			return baseIpAddress.getHostAddress();
		}
		else {
			return "Unknown";
		}
	}

	public void receiveEvent(SymmetrixEvent e) {
		pollEvents.complete(e.getSymmetrix(), e.getEventType());
	}

	/**
	 * Every chassis event completes any pending poll of its type. The listed types are then queued
	 * for this object's thread instead of being handled on the caller's thread.
	 */
	public void receiveEvent(ChassisEvent e) {
		Chassis c = e.getChassis();
		int eventType = e.getEventType();
		pollEvents.complete(c, eventType);

		// RECEIVED_WRONG_WWN is handled at once and never queued.
		if (eventType == ChassisEvent.RECEIVED_WRONG_WWN) {
			c.setNotInFabric();
		}
		else {
			// queue the events handled by processChassisEvent
			switch (eventType) {
				case ChassisEvent.CHASSIS_INFO_COMPLETE:
				case ChassisEvent.IP_COMPLETE:
				case ChassisEvent.SWITCH_STATUS_CHANGED:
				case ChassisEvent.OVERALL_STATUS_CHANGED:
				case ChassisEvent.PORT_STATES_COMPLETE:
				case ChassisEvent.CHASSIS_MODE_COMPLETE:
				case ChassisEvent.NAME_SERVER_COMPLETE:
				case ChassisEvent.SWITCH_CONFIG_PARAMS_COMPLETE:
				case ChassisEvent.APPLY_EPORT_ZONING_COMPLETE:
				case ChassisEvent.APPLY_ACTIVATE_ZONET_SET_COMPLETE:
				case ChassisEvent.RESET_COMPLETE:
				case ChassisEvent.APPLY_DEACTIVATE_ZONET_SET_COMPLETE:
				case ChassisEvent.RECEIVED_ALARM:
				case ChassisEvent.RECONFIG_SWITCH_HARDWARE_COMPLETE:
				case ChassisEvent.ALL_PORT_STATES_COMPLETE:
				case ChassisEvent.UPDATE_ALL_NEEDED:
					events.addElement(e);
					synchronized (this) {
						this.notify();
					}
					break;
			}
		}
	}
	
	/**
	 * Events are handled in arrival order. Each one is removed only after handling, so events
	 * added meanwhile are handled in the same pass.
	 */
	private void processEvents() {
		while (!events.isEmpty()) {
			Object o = events.elementAt(0);
			if (o instanceof ChassisEvent) {
				processChassisEvent((ChassisEvent) o);
			}
			events.removeElementAt(0);
		}
	}

	private void processChassisEvent(ChassisEvent evt) {
		int type = evt.getEventType();
		Chassis s = evt.getChassis();
		
		
		switch (type) {
			// just update status
			case ChassisEvent.CHASSIS_INFO_COMPLETE:
			case ChassisEvent.IP_COMPLETE:
			case ChassisEvent.PORT_STATES_COMPLETE:
			case ChassisEvent.CHASSIS_MODE_COMPLETE:
			case ChassisEvent.SWITCH_CONFIG_PARAMS_COMPLETE:
			case ChassisEvent.ALL_PORT_STATES_COMPLETE:
				if (s == null)
					return;
				s.calculateOverallStatus();
				break;
				
			case ChassisEvent.SWITCH_STATUS_CHANGED:
				if (s == null)
					return;
				s.calculateOverallStatus();
				// A chassis whose status is still UNKNOWN is not refreshed.
				if (s.getOverallStatus() != Status.UNKNOWN)
					refresh(s);				
				break;

			case ChassisEvent.OVERALL_STATUS_CHANGED:
				calculateOverallStatus();
				break;

			case ChassisEvent.NAME_SERVER_COMPLETE: // take the serial number from the first blade that knows it
				long sn = -1L;
				for (int i = 0; i < SLOT_COUNT; i++) {
					Spider ws = switchList[i];
					
					if (ws != null) {
						sn = ws.getBackPortSn();
						
						if (sn != -1L) {
							setSerialNumber(sn);
							break;
						}
					}
				}
				break;
				
			case ChassisEvent.APPLY_EPORT_ZONING_COMPLETE:
			case ChassisEvent.APPLY_ACTIVATE_ZONET_SET_COMPLETE:
			case ChassisEvent.APPLY_DEACTIVATE_ZONET_SET_COMPLETE:
				// Reruns the REQ_EPORT_ZONING_COMPLETE and NAME_SERVER_COMPLETE updaters for this
				// chassis right away instead of waiting for their intervals.
				pollEvents.doNow(ChassisEvent.REQ_EPORT_ZONING_COMPLETE, s);
				pollEvents.doNow(ChassisEvent.NAME_SERVER_COMPLETE, s);
				break;
			
			case ChassisEvent.RESET_COMPLETE:
			case ChassisEvent.RECONFIG_SWITCH_HARDWARE_COMPLETE:
				refresh();
				break;
			
			case ChassisEvent.RECEIVED_ALARM:
			case ChassisEvent.UPDATE_ALL_NEEDED:
				refresh(s);
				break;
		}
	}
	
	/**
	 * Calculates the overall status. updating
	 * the field overallStatus. Returns true if something
	 * changed.
	 */
	public boolean calculateOverallStatus() {
		// The result is the worst blade status, with UNKNOWN counted as WARNING and empty slots
		// ignored. No blades gives NORMAL. For example, NORMAL, UNKNOWN and CRITICAL give max(0,
		// 1, 2) = CRITICAL. SYMMETRIX_STATUS_CHANGE fires only on a change.
		int status = overallStatus;
		int newStatus = Status.NORMAL;
		
		// now iterate around to each of the blades to find out if there
		// are any problems
		for (int i = SLOT_COUNT - 1; i >= 0; i--) {
			Spider ch;
			if ((ch = getSpider(i)) == null) {
				continue;
			}
			switch (ch.getOverallStatus()) {
				case Status.UNKNOWN:
					newStatus = Math.max(newStatus, Status.WARNING);
					break;
				default:
					newStatus = Math.max(newStatus, ch.getOverallStatus());
			}
		}
		overallStatus = newStatus;
		
		if (status != overallStatus) {
			fireEvent(SymmetrixEvent.SYMMETRIX_STATUS_CHANGE, new Integer(overallStatus), true);
			return true;
		}
		return false;
	}
	
	/**
	 * Return the number of blades.
	 */
	public int getBladeCount() {
		// Counts occupied slots rather than the highest slot, e.g. blades in slots 0 and 5 give 2.
		int maxSlot = 0;
		for (int i = SLOT_COUNT - 1; i >= 0; i--)
			if (switchList[i] != null)
				maxSlot++;
		return maxSlot;
	}

	/**
	 * Returns the current overall status. You need to
	 * run <code>calculateOverallStatus()</code> first.
	 */
	public int getOverallStatus() {
		return overallStatus;
	}

	/**
	 * Returns whether the given domain ID offset is valid.
	 * It must be a multiple of SLOT_COUNT no greater than MAX_DOMAIN_ID_OFFSET * SLOT_COUNT.
	 */
	public boolean isValidDomainOffset(int domainOffset) {
		// The offset must be at most 7 * 16 = 112, and its low four bits must be zero: 48 passes,
		// while 50 and 128 fail. The mask test needs SLOT_COUNT to stay a power of two.
		if (domainOffset <= MAX_DOMAIN_ID_OFFSET * SLOT_COUNT && (domainOffset & (SLOT_COUNT - 1)) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds a discovered blade at its slot.
	 */
	public synchronized void receiveChassis(Chassis ch) {
		// A chassis that is not a Spider has no slot, so its agent is stopped and it is dropped.
		if (ch instanceof Spider) {
			addSpider(((Spider)ch).getSlotNumber(), ch);
		}
		else {
			ch.getComAgent().die();
		}
	}

	public void addEventListener(SymmetrixEventListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.addElement(listener);
			}
		}
	}

	public void removeEventListener(SymmetrixEventListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.removeElement(listener);
			}
		}
	}

	public void fireEvent(int eventType, Object eventInfo, boolean status) {
		SymmetrixEvent evt = new SymmetrixEvent(this, eventType, eventInfo, status);
		Vector v;
		synchronized (listeners) {
			// The copy lets listeners add or remove listeners during dispatch, and the lock is not
			// held while they run.
			v = (Vector)listeners.clone();
		}
		// Newest listeners hear the event first.
		for (int i = v.size() - 1; i >= 0; i--) {
			SymmetrixEventListener o = (SymmetrixEventListener)v.elementAt(i);
			o.receiveEvent(evt);
		}
	}
}
