/*
 * Runs a background thread that broadcasts an RPC request on the network over and over, collects
 * the addresses of the hosts that reply, and turns each one into a short lower-case host name. New
 * names go into the shared HostManager and are announced to the registered HostListeners. When the
 * auto-connect property is true, names that are neither connected nor deliberately deleted are
 * passed to HostFactory.createHost. Replies are gathered by a HostBroadcastImpl that run creates,
 * which is cleared before each broadcast and copied after it.
 */
package com.rennemex.qms.hba;

import JRPC.XDRvoid;

import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

public class HostBroadcast extends Thread
{
  transient Vector m_HostListeners = null;

  /**
   * Milliseconds between broadcast passes; the constructor replaces this default with the
   * configured value.
   */
  int iBroadcastSleep = 90000;

  /**
   * Stays null until run starts, because it is created there and not in the constructor.
   */
  public HostBroadcastImpl hostBroadcastImpl = null;

  public static final String BROADCAST_KEY = HBAConstants.getString("node_broadcast");

  public HostBroadcast() {
    Trace.traceAt(600, "In HostBroadcast.");

    String broadcastSleepTimingString = Utilities.getProperty(Broadcast.BROADCAST_SLEEP_KEY);
    // The property must hold a decimal integer, or the Integer constructor throws
    // NumberFormatException and no object is created.
    iBroadcastSleep = new Integer(broadcastSleepTimingString).intValue();

    m_HostListeners = new Vector();

    Trace.traceAt(600, "HostBroadcast created.");
    Trace.traceAt(600, "Out HostBroadcast.");
  }
  

  public void addHostListener(HostListener h) 
  {
    m_HostListeners.addElement(h);
  }


  public void removeHostListener(HostListener h)
  {
    m_HostListeners.removeElement(h);
  }


  public void fireHostChange()
  {
    // Copies the listeners first, so a listener that adds or removes listeners during hostFound
    // does not disturb this loop.
    Object list[] = m_HostListeners.toArray();

    for(int i = 0; i < list.length; i++)
      ((HostListener)list[i]).hostFound();
  }


  /**
   *  Use this function to set the time between broadcasting on the 
   *  network.
   *  
   *  This is a safe way to change the timing between broadcasts.
   *  
   *  @param iNewBroadcaseSleep  The new timeing.
   */
  public synchronized void setBroadcastSleep(int iNewBroadcaseSleep) 
  {
    Trace.traceAt(900, "In HostBroadcast.setBroadcastSleep");
    this.iBroadcastSleep = iNewBroadcaseSleep;
    Trace.traceAt(900, "Out HostBroadcast.setBroadcastSleep");
  }

  
  /**
   *  Use this function to determine what the current broadcast sleep timing
   *  is, in milliseconds.
   *  
   *  @return  The Broadcast sleep value.
   */
  public synchronized int getBroadcastSleep() 
  {
    Trace.traceAt(900, "In HostBroadcast.getBroadcastSleep");
    
    Trace.traceAt(900, "Out HostBroadcast.getBroadcastSleep.  Return: " + " " + this.iBroadcastSleep + ".");

    return this.iBroadcastSleep;
  }



  public void run() 
  {
    boolean bsent;
    Trace.traceAt(900, "In RaidArrayBroadcast.run.");

    hostBroadcastImpl = new HostBroadcastImpl();

    XDRvoid In = new XDRvoid();
    XDRvoid Out = new XDRvoid();


    Trace.traceAt(900, "Starting Broadcast Thread!");
    
    while (true) 
    {
      System.gc();

      bsent = false;
      try 
      {
        // If the handler is missing, the thread interrupts itself, so the sleep below throws
        // InterruptedException and run returns.
        if (hostBroadcastImpl != null)
        {        
          bsent = false;

          // Clear out the old network adapter vector for this host.
          hostBroadcastImpl.clearAddresses();
          
          // Each reply is handed to hostBroadcastImpl.onReply, which records new addresses and
          // ends the broadcast as soon as an address repeats.
          JRPC.clnt_broadcast.clnt_broadcast(
            0x112d,
            1,
            0,
            In,
            Out,
            hostBroadcastImpl);

          // Make a new clone to the vector.
          Vector addresses = (Vector)hostBroadcastImpl.getAddresses().clone();
          
          HostManager hostManager = HostManager.instance();

          for (int i = 0; i < addresses.size(); i++)
          {
            // The empty catch below swallows a failure on one address, so the remaining addresses
            // are still handled.
            try
            {
              String delims = ".";
              StringTokenizer newHostName;
              // For example, "Node7.Lab.Local" becomes "node7" below, while a dotted numeric name
              // keeps its full form because its first label parses as an integer.
              String hostName = ((InetAddress)addresses.elementAt(i)).getHostName();

              newHostName = new StringTokenizer(hostName, delims);
              Trace.traceAt(500, "The original hostname is:  " + hostName + ".");

              if (newHostName.hasMoreTokens())
              {
                String newHostNameString = newHostName.nextToken(delims).toLowerCase();
                try
                {
                  // Parses only if the first label is numeric, i.e. the name is an
                  // IP address; then the original name is kept.
                  Integer justInCaseHostNameHasAllNumbersInIt = new Integer(newHostNameString);        
                }
                catch (Exception e)
                {
                  // Not numeric: use only the first label of the name, in lower case.
                  hostName = newHostNameString;
                }
              }

              // Listeners hear of each name only once, when it first enters the HostManager; known
              // names skip this step but still reach the auto-connect check.
              if (hostManager.exists(hostName) == false)
              {
                hostManager.addEntry(hostName);
              
                fireHostChange();
              }
              
              // This check runs for every replying host on every pass, so a name missing from the
              // connected list is created again on a later pass unless it is in the deleted list.
              if (Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(HBAConstants.getString("true")))
              {
                boolean bFound  = false;
                boolean bDeleted = false;
                String hostNames[] = ConnectionManager.instance().getConnectedHostNames();
                
                for (int j = 0; j < hostNames.length; j++) 
                {
                  if(hostNames[j].equalsIgnoreCase(hostName))
                    bFound = true;
                }
                
                // Check to see if the host was manually deleted from the host list on purpose.
                hostNames = ConnectionManager.instance().getDeletedHostNames();
                for (int j = 0; j < hostNames.length; j++)
                {
                  if (hostNames[j].equalsIgnoreCase(hostName))
                    bDeleted = true;
                }
                
                if (!bFound && !bDeleted)        {
                  HostFactory.createHost(hostName);
                }
              }
              
            }
            catch(Exception e)
            {
            }
          }
        }
        else
          this.interrupt();
      }
      catch (Exception ex) 
      {
        // A failure anywhere in the pass is reported here, and the loop carries on to the sleep
        // and the next pass.
        ex.printStackTrace();
        
        Trace.warn(ex.getMessage());
      }

      try 
      {
        // The value is read on every pass, so setBroadcastSleep takes effect at the next sleep;
        // interrupting the thread while it sleeps ends run.
        Thread.sleep(iBroadcastSleep);
      } 
      catch (InterruptedException e) 
      {
        return;
      }
    }
  }

  protected void finalize() throws Throwable 
  {
    Trace.traceAt(600, "HostBroadcast freed.");
    
    hostBroadcastImpl = null;

    super.finalize();
  }
}
