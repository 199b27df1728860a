/*
 * Runs a command-line discovery test against one fibre channel fabric and prints every fabric,
 * switch, link and chassis event it receives. main picks a constructor from the argument count.
 * processEvents then registers this object as a listener, adds and starts the fabric, and loops
 * once a second until the quit time. The same object handles all three listener interfaces: fabric
 * events announce switches, and each new switch is then wired to send its chassis events back
 * here. Switch and link counts are kept in fields changed only by those callbacks.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestDiscoverer2 implements FabricEventListener, ChassisEventListener, FabricListEventListener {

	FabricList fabrics;
	Fabric fabric;
	/**
	 * Running totals, raised on add events and lowered on remove events, so they show the current
	 * count rather than the number ever seen.
	 */
	int switchesFound, linksFound;
	String ipAddress;
	boolean shouldRun;
	/**
	 * Both are milliseconds measured from the start of the loop in processEvents; by default the
	 * fabric is removed after 60000 and the program exits after 70000.
	 */
	long time2Run, time2Quit;
	
	public TestDiscoverer2(String ipAddress) {  		
		fabrics = FabricList.getInstance();
		shouldRun = true;
		time2Run = 60000;
		time2Quit = 70000;
		this.ipAddress = ipAddress;
	}
	/**
	 * The seconds string goes through Integer.parseInt, so non-numeric text throws
	 * NumberFormatException, and the multiplication by 1000 is done in int, so values above
	 * 2147483 seconds wrap before being stored.
	 */
	public TestDiscoverer2(String ipAddress, String seconds2Quit) {  		
		fabrics = FabricList.getInstance();
		shouldRun = true;
		time2Run = 60000;
		time2Quit = 70000;
		this.ipAddress = ipAddress;
		// Overrides the 70000 default set just above; for "30" it becomes 30000.
		time2Quit = Integer.parseInt(seconds2Quit) * 1000;
	}

	/**
	 * The second argument sets the quit time and the third the run time, each in seconds; with
	 * "90" and "45" the fabric is removed after 45000 ms and the program exits after 90000 ms.
	 */
	public TestDiscoverer2(String ipAddress, String seconds2Quit, String seconds2Run) {  		
		fabrics = FabricList.getInstance();
		shouldRun = true;
		time2Run = 60000;
		time2Quit = 70000;
		this.ipAddress = ipAddress;
		time2Quit = Integer.parseInt(seconds2Quit) * 1000;
		time2Run = Integer.parseInt(seconds2Run) * 1000;
	}

	public static void main(String[] args) {

		TestDiscoverer2 discoverer2 = null;
		// One to three arguments select the matching constructor; any other count prints the usage
		// text and ends the process, so discoverer2 is never null when processEvents is reached.
		switch (args.length) {
			case 1 :
				discoverer2 = new TestDiscoverer2(args[0]);
				break;
			case 2 :	
				discoverer2 = new TestDiscoverer2(args[0], args[1]);
				break;
			case 3 :	
				discoverer2 = new TestDiscoverer2(args[0], args[1], args[2]);
				break;
			default :
				System.out.println("USAGE: TestDiscoverer2 ipAddress [time to run in seconds] [time before switches removed, in seconds");
				System.exit(0);
		}
			
		discoverer2.processEvents();
	}

	public void processEvents() {
	
		// Counts passes of the loop; since each pass sleeps about one second, tick roughly tracks
		// elapsed seconds.
		long tick = 0;

		// Add event listener to fabrics object
		fabrics.addEventListener(this);
	
		try {
			// Because the listener was registered just before, any list event this call fires
			// reaches receiveEvent(FabricListEvent).
			fabrics.addFabric(InetAddress.getByName(ipAddress), "test fabric", "root", "<password>");
		}
		catch (UnknownHostException e) {
			// An unresolvable address clears shouldRun, so the loop below is skipped and the
			// program goes on to System.exit.
			shouldRun = false;		
		}
	
		// The fabric is fetched back as the first entry of the shared list rather than taken from
		// addFabric.
		fabric = FabricList.getFirstFabric();

	
		// Start discovering. Events will get broadcast if a switch or link
		// is found
		fabric.start();
		System.out.println("Called fabric.start");
	
		// Add event listener. This way, we get fabric
		// events and add a switch listener for every switch we find.
		// Although this is the quickest way to do it, it could be done
		// by just implementing the eventListener interface in any other
		// object or class you like.
		fabric.addEventListener(this);

		long startTime = System.currentTimeMillis();	

		// Each pass toggles polling on fixed ticks and checks both deadlines; the loop ends only
		// when shouldRun becomes false.
		while (shouldRun) {
			
			// Polling is switched off at ticks 3, 10 and 20 and back on at 8, 13 and 28, giving
			// off periods of about 5, 3 and 8 seconds.
			if (tick == 3 || tick == 10 || tick == 20) {
				System.out.println("disabling polling");
				fabric.disablePolling();
			} else if (tick == 8 || tick == 13 || tick == 28) {
				System.out.println("enabling polling");
				fabric.enablePolling();
			}
			
			// With the defaults this becomes true after 70 seconds; the current pass still
			// finishes, including the removal check and the sleep, before the loop exits.
			if (System.currentTimeMillis() - startTime > time2Quit)
				shouldRun = false;

			// Once past time2Run the fabric is removed on every following pass until the quit time
			// ends the loop; with the defaults that is about ten passes between 60 and 70 seconds.
			if (System.currentTimeMillis() - startTime > time2Run)
				fabrics.removeFabric(fabric);

				
			try {

				// An interrupt is ignored and only shortens that pass; tick still advances.
				Thread.sleep(1000);
	
			} catch (InterruptedException e) {}
			tick++;
			
		}

		// Ends the whole JVM, including any other threads still running, instead of returning from
		// main.
		System.exit(0);

	}

	
	/**
	 * This method is called when a chassis event is fired. This lets us know
	 * that something interesting has happened with the chassis.
	 */	
	
	public void receiveEvent(ChassisEvent evt) {
		
		// Types with a print get output, the listed ignored types fall through to a bare break,
		// and anything else reaches the default message.
		switch (evt.getEventType()) {
			
			case 211 :
				System.out.println("ChassisEvent from "+evt.getChassis()+" : TOPO_COMPLETE "+evt.isSuccessful());
				break;
			
			case 212 :
				System.out.println("ChassisEvent from "+evt.getChassis()+" : VERSION_COMPLETE "+evt.isSuccessful());
				break;
				
			case 219 :
				System.out.println("ChassisEvent from "+evt.getChassis()+" : NAME_SERVER_COMPLETE "+evt.isSuccessful());	
				if (evt.getValue() != null) {

					// The event value is cast to Chassis and its FC address printed in hex; a null
					// value is reported instead of cast.
					System.out.println("\t"+Integer.toHexString(((Chassis)evt.getValue()).getFcAddress()));

				} else
					System.out.println("evt.getValue() was null");
				
				break;
							
			case 220 :

				System.out.println("ChassisEvent from "+evt.getChassis()+" : NAME_SERVER_FAILED "+evt.isSuccessful());
				
				break;

			// Events that are ignored
			case 200 :
			case 201 :
			case 202 :
			case 203 :
			case 209 :
			case 210 :
			case 213 :
			case 214 :
			case 215 :
			case 216 :
			case 221 :
			case 222 :
			case 225 :
			case 227 :
			case 230 :
			case 231 :
			case 265 :
				break;
					
			case 228 :	
				FCPort port = (FCPort) evt.getValue();
				System.out.println("ChassisEvent from "+evt.getChassis()+" : NODE_LIST_CHANGED "+evt.isSuccessful());
				
				System.out.println("New node list for port "+port.getPortNumber()+" on switch "+evt.getChassis()+":");
				
				try {
					// Nodes are printed from the highest index down to 0; an InvalidIndexException
					// from getNode stops the listing and is printed instead.
					for (int i = port.getNodeCount()-1; i >= 0; i--) {
						FCNode node = port.getNode(i);
						System.out.println("\tPort "+port.getPortNumber()+": "+Integer.toHexString(node.getFcAddress())+" - "+node.getNodeWWName().delimit()+" - "+node.getFc4TypesText());
					}								
				} catch (InvalidIndexException iie) {
					System.out.println(iie);
				}
				
				break;

			case 232 :
				// Unlike the other cases this dereferences the chassis to print its delimited WWN,
				// so a null chassis would throw here.
				System.out.println("ChassisEvent from "+evt.getChassis().getWWName().delimit()+" : E_PORT_TOPO_COMPLETE "+evt.isSuccessful());
				break;
			default :
				System.out.println("ChassisEvent from "+evt.getChassis()+" : Unknow switch event received");

		}	
	}
	
	public void receiveEvent(FabricListEvent evt) {
		
		// Only the added and removed list events are handled; other types are ignored.
		if (evt.getEventType() == 5001) {
			Fabric fab = (Fabric)evt.getValue();
			System.out.println("new fabric ["+fab+"] added");	
			
		} else if (evt.getEventType() == 5002) {
			Fabric fab = (Fabric)evt.getValue();
			System.out.println("fabric ["+fab+"] removed");				
		}
		
	}


	/**
	 * When we get a FabricEvent, we take action. If a switch has been added to the
	 * fabric, we register for its chassis events. Switches and links are counted
	 * as they are added or removed.
	 */
	public void receiveEvent(FabricEvent evt) {
	
		if (evt.getEventType() == 2002) {
			
			Chassis aSwitch = (Chassis)evt.getValue();		
			System.out.println("new switch ["+aSwitch+"] added!");
			// Registering on the new switch's event handler is what routes its chassis events into
			// receiveEvent(ChassisEvent).
			aSwitch.getEventHandler().addChassisEventListener(this);
			switchesFound++;
			System.out.println("I've found "+switchesFound+" switches and "+linksFound+" links so far.");
	
		} else if (evt.getEventType() == 2004) {
				
			FabricLink link = (FabricLink)evt.getValue();
			System.out.println("new link ["+link+"] added !");
			linksFound++;
			System.out.println("I've found "+switchesFound+" switches and "+linksFound+" links so far.");
			
		} else if (evt.getEventType() == 2003) {

			Chassis caGoneHome = (Chassis)evt.getValue();			
			System.out.println("switch ["+caGoneHome+"] removed!");
			// Removal lowers the count with no floor, so a removal seen without its matching add
			// would drive it below zero.
			switchesFound--;
			
		} else if (evt.getEventType() == 2006) {
			
			// Status changes are only printed and leave both counters unchanged.
			FabricLink link = (FabricLink)evt.getValue();			
			System.out.println("Link status changed:\n"+link);
			
		} else if (evt.getEventType() == 2005) {
		
			System.out.println("link removed!");
			linksFound--;
			
		} 
	}	
}
