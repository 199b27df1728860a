/*
 * Runs FCDiscoverer from the command line: main needs exactly one address and starts a thread that
 * sets login details on a UtilAgent for that switch and discovers its chassis. If the result is a
 * SanboxChassis, the thread discovers it again by its FC address and WWN over the same agent and
 * prints both results.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.messages.UtilAgent;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestDiscoverer {

    public static class ExtThread extends Thread
    {

	ExtThread( TestDiscoverer _owner, String _ipAddress)
	{
	    owner = _owner;
	    ipAddress = _ipAddress;
	}
	
	public void run()
	{
	    Chassis aSwitch = null;
	    
	    owner.discover = new FCDiscoverer();
	    
	    try
		{		    
		    agent = new UtilAgent(InetAddress.getByName(ipAddress));	    
		    agent.startMessageThread();
		    agent.getLoginInfo().setUsername("root");
		    agent.getLoginInfo().setPassword("<password>");
		    
		    // A null chassis, or an address that does not resolve, leaves aSwitch null and prints
		    // "not FOUND".
		    aSwitch = owner.discover.DiscoverSwitch(agent).getChassis();
		}
	    catch(UnknownHostException e)
		{
		    e.printStackTrace();
		}
	    
	    if(aSwitch != null)
		System.out.println("Switch FOUND!\n" + aSwitch);
	    else
		System.out.println("Switch  not FOUND!\n" + aSwitch);
	    
	    Chassis aSwitch2 = null;
	    
	    // instanceof is false for null, so the second lookup runs only when the first found a
	    // SanboxChassis.
	    if(aSwitch instanceof SanboxChassis)
		aSwitch2 =
		    owner.discover.DiscoverSwitch(aSwitch.getFcAddress(),
					    aSwitch.getWWName(),
					    aSwitch.getComAgent()).getChassis();
	    
	    if(aSwitch2 != null)
		System.out.println("Switch FOUND by fcAddress !\n" + aSwitch2);
	    else
		System.out.println("Switch  not FOUND by fcAddress!\n" + aSwitch2);
	}
	    
	
	String ipAddress;
	UtilAgent agent;
	private final TestDiscoverer owner;
    }
    
    FCDiscoverer discover = null;
    
    public TestDiscoverer(String ipAddress)  
    {
	new ExtThread(this, ipAddress).start();
    }

    public static void main(String[] args) 
    {
	// Any argument count other than one prints the usage and exits with status 0.
	if(args.length != 1)
	    {
		System.out.println("USAGE: TestDiscoverer ipAddress");
		System.exit(0);
	    }

	new TestDiscoverer(args[0]);
    }


}
