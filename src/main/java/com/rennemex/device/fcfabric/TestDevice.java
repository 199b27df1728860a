/*
 * Opens a fabric at the switch address given on the command line and then loops forever. Each
 * second it prints every fabric agent's send-queue and sent-message counts. Every tenth second it
 * refreshes the fabrics and prints how many chassis and fabric events the listener methods have
 * counted. cli2 offers a second path: it asks a fixed list of FC addresses for their version, one
 * at a time, over one UtilAgent. It waits on this object's monitor until receiveMessage stores the
 * reply, turns status 3 replies into Sanbox2Sml chassis, and runs their updaters every tenth
 * second.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

public class TestDevice implements FabricEventListener, ChassisEventListener, UtilEventListener
{
    /**
     * Incremented by the two receiveEvent overloads and printed on every tenth tick.
     */
    int chassisEvents,fabricEvents;
    Vector fabricList = new Vector();

    String ipAddress = null;
    InetAddress inetAddr = null;
    /**
     * Last reply stored by receiveMessage; cli2 reads it after wait() returns.
     */
    UtilMessage msgIn = null;

    /** The switch address is the first argument; without one the address the test was written for is used. */
    public static void main(String[] args)
    {
    		TestDevice device = new TestDevice();
    		device.ipAddress = (args.length > 0) ? args[0] : "172.22.11.206";
    		device.cli();
    }
    
    public void cli()
    {
    	byte buffer[] = new byte[255];
			int bytesRead = 0;
			
    	System.out.println("Test Device");

    	if (bytesRead != 0) return;
    	
    	// If the address does not resolve, openFabric returns false and the loop below still runs,
    	// with an empty fabric list.
    	openFabric(ipAddress);
    	
    	System.out.print("\n>");
    	int timeTest = 0;
    	// Runs until the process is stopped; each pass sleeps about one second, so timeTest counts
    	// seconds.
    	while (true)
    	{
    		try {Thread.sleep(1000);} catch (Exception e) {} 
    		timeTest++;
    		for (int i = 0; i < fabricList.size() ; i++)
    		{
    			Fabric f = (Fabric) fabricList.elementAt(i);
    			System.out.print("(" + f.getComAgent().getMessagesInSendQueue() + "," + 
    							 f.getComAgent().getMessagesSent() + ")");
    		}
    		
	    	
	    	// On passes 10, 20, 30 and so on, each fabric is refreshed and the event totals are
	    	// printed; other passes only end the line.
	    	if (timeTest % 10 == 0) 
	    	{
	    		for (int i = 0; i < fabricList.size() ; i++)
	    		{
	    			Fabric f = (Fabric) fabricList.elementAt(i);
	    			f.refresh();
	    		}
	    		System.out.println("REFRESHED");
			    System.out.println("#ce=" + chassisEvents +" fe=" + fabricEvents);
	    		
	    	}
	    	else System.out.println();
	    	
    	}
    }
    
    public void cli2()
    {
    	final int fcAddr[] = {0x140000,	0x1b0000,0x190000,0x180000,0x170000,0x160000,0x20000};
    	Vector chassisList = new Vector();
    	
    	System.out.println("Test Switch objects");

    	UtilMsgVersionReq msg;
    	try
			{
				UtilAgent com = new UtilAgent(InetAddress.getByName(ipAddress));
				com.startMessageThread();
	    	for (int i=0; i< fcAddr.length; i++)
	    	{
	    		// The request is sent while this monitor is held, and receiveMessage needs the
	    		// same monitor, so the reply can only be stored and notified after wait() has
	    		// released it and cannot slip in before the wait.
	    		synchronized (this) {
	    			com.getVersion(new UtilDestinationImpl(fcAddr[i]), this);
	    			try {wait();}catch (Exception e) {}
	    			// Only a status 3 reply is cast to UtilMsgVersionReq; a null reply or any
	    			// other status is just printed.
	    			if (msgIn == null || msgIn.getStatus() != 3)
	    			{
	    				System.out.println("received " + msgIn);
	    			}
	    			else
	    			{
	    				msg = (UtilMsgVersionReq) msgIn;
	    				Sanbox2Sml chassis = new Sanbox2Sml(msg, com);
	    				chassisList.add(chassis);
	    				chassis.addChassisEventListener(this);
	    				System.out.println("Switch added " + chassis.getWWName());
	    			}
					}
					
	      }
	    
	    	System.out.print("\n>");
	    	
	    	int timeTest = 0;
	    	refreshList(chassisList);
	    	
	    	while (true)
	    	{
	    		try {Thread.sleep(1000);} catch (Exception e) {} 
	    		timeTest++;
	    		System.out.print("(" + com.getMessagesInSendQueue() + "," + com.getMessagesSent() + ")");
		    	
		    	
		    	if (timeTest % 10 == 0) 
		    	{
		    		refreshList(chassisList);
		    	}
		    	else System.out.println();
		    	
	    	}
			} catch (Exception e) {e.printStackTrace();}
    }

	private void refreshList(Vector chassisList)
	{
  	// Runs every updater of each chassis synchronously on this thread, in list order; every
  	// element must be a SanboxChassis or the cast throws ClassCastException.
  	for (int i = 0; i < chassisList.size() ; i++)
  	{
  		SanboxChassis ch = (SanboxChassis) chassisList.elementAt(i);
  		Vector updaters = ch.getUpdaters();
  		for (int j=0; j <updaters.size(); j++)
  			((Updater)updaters.elementAt(j)).run();
  		System.out.println(ch.toString() + "REFRESHED");
  	}
	    System.out.println("#ce=" + chassisEvents +" fe=" + fabricEvents);

	}

    /**
     * Destination for one fixed FC address; it always reports reachable and never asks for version
     * 0.
     */
    public class UtilDestinationImpl implements UtilDestination 
    {
    	int fcaddr;
    	public UtilDestinationImpl (int fcaddr)  {this.fcaddr = fcaddr;}
		public int getFcAddress()	{	return fcaddr; }
		public boolean isReachable() {	return true; } 
		public boolean useVersion_0() {	return false; }
		
    }
    
		/**
		 * Called when a reply arrives; it stores the reply and wakes the single thread waiting in
		 * cli2.
		 */
		public void receiveMessage(UtilMessage msgIn) 
		{ 
				synchronized (this) 
				{
						this.msgIn = msgIn;
						notify();
				}
		}
    
    public boolean openFabric(String ip)
  	{
       InetAddress    inetAddress;
       boolean res = false;
			try
			{
				inetAddress = InetAddress.getByName(ip);
				// The fabric is added with a null user name and password.
				Fabric fabric = FabricList
		         .getInstance().addFabric(
							inetAddress,						// InetAddress ipAddress
			        null,												// String userName 
			        null);											// String password
			        
			   fabric.start();
			   
			   System.out.println("Fabric opened");
			   
			   fabric.addEventListener(this);
			   fabricList.add(fabric);
			   res = true;
			}
			catch (UnknownHostException e1) {System.out.println(e1.toString());}
			return res;
  	}
  	
	  /** Counts the received chassis events. */
		public void receiveEvent( ChassisEvent event ) 
		{
			chassisEvents++;
		}

	  /** Counts the received fabric events and listens to every switch added to the fabric. */
		public void receiveEvent( FabricEvent event ) 
		{
			fabricEvents++;
			// An event of type 2002 carries the added Chassis as its value; subscribing to it
			// makes chassisEvents also count that switch's events.
			if (event.getEventType() == 2002)
			{
				Chassis chassis = (Chassis) event.getValue();
				chassis.addChassisEventListener(this);
				System.out.println("Switch added " + chassis.getWWName());
			} 
		}
}
