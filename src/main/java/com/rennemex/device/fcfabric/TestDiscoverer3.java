/*
 * Runs a command-line discovery test against one Symmetrix, registering this object for list,
 * Symmetrix and chassis events and printing what arrives. main needs an address, username and
 * password, with optional quit and run times in seconds. processEvents then adds and starts the
 * Symmetrix and checks the deadlines once a second until it ends the process. Each spider reported
 * by a Symmetrix event is cast to Chassis, and this object becomes its chassis listener, so its
 * chassis events are printed too. A running spider count lives in switchesFound.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixListEvent;
import com.rennemex.device.fcfabric.event.SymmetrixListEventListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestDiscoverer3 implements SymmetrixEventListener, ChassisEventListener, SymmetrixListEventListener {

	SymmetrixList symms;
	Symmetrix symm;
	/**
	 * Counts spiders, not switches: raised on spider-added events and lowered on spider-removed
	 * events.
	 */
	int switchesFound;
	boolean shouldRun;
	long time2Run, time2Quit;
	/**
	 * The credentials are passed as given to addSymmetrix; nothing here checks them.
	 */
	String ipAddress, username, password;
	
	public TestDiscoverer3(String ipAddress, String userName, String password) {  		
		symms = SymmetrixList.getInstance();
		shouldRun = true;
		time2Run = 60000;
		time2Quit = 70000;
		this.ipAddress = ipAddress;
		this.username = userName;
		this.password = password;
	}
	/**
	 * The fourth argument becomes time2Quit; Integer.parseInt rejects non-numeric text with
	 * NumberFormatException, and the int product wraps above 2147483 seconds.
	 */
	public TestDiscoverer3(String ipAddress, String userName, String password, String seconds2Quit) {  		
		symms = SymmetrixList.getInstance();
		shouldRun = true;
		time2Run = 60000;
		time2Quit = 70000;
		this.ipAddress = ipAddress;
		this.username = userName;
		this.password = password;
		time2Quit = Integer.parseInt(seconds2Quit) * 1000;
	}

	/**
	 * With "90" and "45" as the last two arguments the Symmetrix is removed after 45000 ms and the
	 * program exits after 90000 ms.
	 */
	public TestDiscoverer3(String ipAddress, String userName, String password, String seconds2Quit, String seconds2Run) {  		
		symms = SymmetrixList.getInstance();
		shouldRun = true;
		time2Run = 60000;
		time2Quit = 70000;
		this.ipAddress = ipAddress;
		this.username = userName;
		this.password = password;
		time2Quit = Integer.parseInt(seconds2Quit) * 1000;
		time2Run = Integer.parseInt(seconds2Run) * 1000;
	}

	public static void main(String[] args) {

		TestDiscoverer3 discoverer2 = null;
		// Three to five arguments pick the matching constructor; any other count prints usage and
		// ends the process, so discoverer2 is set whenever processEvents runs.
		switch (args.length) {
			case 3 :
				discoverer2 = new TestDiscoverer3(args[0], args[1], args[2]);
				break;
			case 4 :	
				discoverer2 = new TestDiscoverer3(args[0], args[1], args[2], args[3]);
				break;
			case 5 :	
				discoverer2 = new TestDiscoverer3(args[0], args[1], args[2], args[3], args[4]);
				break;
			default :
				System.out.println("USAGE: TestDiscoverer2 ipAddress username password [time to run in seconds] [time before switches removed, in seconds");
				System.exit(0);
		}
			
		discoverer2.processEvents();
	}

	public void processEvents() {
	
		// Add event listener to symms object
		symms.addEventListener(this);
	
		try {
			// The list listener was added first, so any list event fired by this call reaches
			// receiveEvent(SymmetrixListEvent).
			symms.addSymmetrix(InetAddress.getByName(ipAddress), "test symm", this.username, this.password);
		}
		catch (UnknownHostException e) {
			// An unresolvable address keeps the loop below from running, so the program reaches
			// System.exit right after setup.
			shouldRun = false;		
		}

	
		// Index 0 of the shared list is used to get the Symmetrix back, instead of a value
		// returned by addSymmetrix.
		symm = symms.getSymmetrixAt(0);
	
		// Start discovering. Events will get broadcast if a switch or link
		// is found
		symm.start();
	
		// Add event listener. This way, we get symm
		// events and add a switch listener for every switch we find.
		// Although this is the quickest way to do it, it could be done
		// by just implementing the eventListener interface in any other
		// object or class you like.
		symm.addEventListener(this);

		long startTime = System.currentTimeMillis();	

		// There is no tick counter or polling toggle here; each pass only checks the two deadlines
		// and sleeps.
		while (shouldRun) {
						
			if (System.currentTimeMillis() - startTime > time2Quit)
				shouldRun = false;

			// After time2Run has passed, removeSymmetrix is called again on every pass until the
			// quit time ends the loop.
			if (System.currentTimeMillis() - startTime > time2Run)
				symms.removeSymmetrix(symm);
				
			try {

				// An interrupt is swallowed and only shortens that pass.
				Thread.sleep(1000);
	
			} catch (InterruptedException e) {}
			
		}

		// Ends the JVM along with any other running threads rather than returning from main.
		System.exit(0);

	}

	
	/**
	 * This method is called when a switch event is fired. This lets us know
	 * that something interesting has happened with the switch. It prints the data
	 * to the console.
	 */	
	
	public void receiveEvent(ChassisEvent evt) {
		
		// Types with a print get a labelled line, the listed ignored types do nothing, and any
		// other type reaches the default message.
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

					// The event value is read as a Chassis and its FC address printed in hex; a
					// null value is reported instead.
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
					// Nodes are listed from the last index down to 0; an InvalidIndexException
					// ends the listing and is printed.
					for (int i = port.getNodeCount()-1; i >= 0; i--) {
						FCNode node = port.getNode(i);
						System.out.println("\tPort "+port.getPortNumber()+": "+Integer.toHexString(node.getFcAddress())+" - "+node.getNodeWWName().delimit()+" - "+node.getFc4TypesText());
					}								
				} catch (InvalidIndexException iie) {
					System.out.println(iie);
				}
				
				break;

			case 232 :
				// Prints the chassis WWN in colon-delimited form, so a null chassis would throw
				// here.
				System.out.println("BladeEvent from "+evt.getChassis().getWWName().delimit()+" : E_PORT_TOPO_COMPLETE "+evt.isSuccessful());
				break;
			default :
				System.out.println("BladeEvent from "+evt.getChassis()+" : Unknow switch event received");

		}	
	}
	
	public void receiveEvent(SymmetrixListEvent evt) {
		
		// Only added and removed list events are handled; any other type is ignored.
		if (evt.getEventType() == 4001) {
			Symmetrix symm = (Symmetrix)evt.getValue();
			System.out.println("new symm ["+symm+"] added");	
			
		} else if (evt.getEventType() == 4002) {
			Symmetrix symm = (Symmetrix)evt.getValue();
			System.out.println("symm ["+symm+"] removed");				
		}
		
	}


	/**
	 * When we get a symmetrixEvent, we take action. Spiders are counted as they
	 * are added or removed, and mapping failures are reported.
	 */
	public void receiveEvent(SymmetrixEvent evt) {
	
		if (evt.getEventType() == 3002) {
			
			Chassis aSwitch = (Chassis)evt.getValue();		
			System.out.println("new spider ["+aSwitch+"] added!");
			// Adding this object to the spider's event handler is what makes its chassis events
			// reach receiveEvent(ChassisEvent).
			aSwitch.getEventHandler().addChassisEventListener(this);
			switchesFound++;
			System.out.println("I've found "+switchesFound+" spiders so far.");
	
		} else if (evt.getEventType() == 3003) {

			Chassis caGoneHome = (Chassis)evt.getValue();			
			System.out.println("Spider ["+caGoneHome+"] removed!");
			// The count is lowered with no floor, so a removal without a matching add can take it
			// below zero.
			switchesFound--;
			
		} else if (evt.getEventType() == 3005) {
		
			// Only a message is printed; the counter and the loop are unaffected.
			System.out.println("<< Symmetrix mapping failed >>");
			
		} 
	}	
}
