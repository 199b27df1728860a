/*
 * Collects the distinct addresses that answer an RPC broadcast, acting as the reply handler that
 * HostBroadcast passes to clnt_broadcast. The three data methods synchronize on this object, so
 * clearing, reading and recording replies never interleave. On each pass the owner clears the
 * list, broadcasts, and then copies the list returned by getAddresses.
 */
package com.rennemex.qms.hba;

import JRPC.XDRType;

import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Vector;

class HostBroadcastImpl implements JRPC.BroadcastHandler
{
  Vector m_HostListeners = null;

  /**
   * Holds the replying addresses in arrival order, with no duplicates; callers of getAddresses
   * share this same vector.
   */
  Vector addressesVector = null;


  public HostBroadcastImpl() 
  {
    Trace.traceAt(600, "In HostBroadcastImpl.");
    
    addressesVector = new Vector();

    Trace.traceAt(600, "HostBroadcastImpl created.");
    Trace.traceAt(600, "Out HostBroadcastImpl.");
  }


  /**
   *  Use this function to retrieve a list of all the 
   *  addresses that are currently found on the 
   *  network.
   *
   *  @return  The vector holding the addresses; this is the
   *           vector itself, not a copy.
   */
  public synchronized Vector getAddresses()
  {
    Trace.traceAt(900, "In HostBroadcastImpl.getAddresses.");

    Trace.traceAt(900, "Out HostBroadcastImpl.getAddresses.  Return " + addressesVector + ".");

    return this.addressesVector;
  }


  /**
   *  Use this function to clear out the addresses
   *  that this object holds which were collected
   *  from the network.
   */
  public synchronized void clearAddresses()
  {
    Trace.traceAt(900, "In HostBroadcastImpl.clearAddresses.");

    addressesVector.removeAllElements();

    Trace.traceAt(900, "Out HostBroadcastImpl.clearAddresses.");
  }

  /**
   * Called for each reply to the broadcast.
   * @param xdrType DataType received from the reply.
   * @param address The address of the host.
   * @return Return true to stop the broadcast: a duplicate reply was seen,
   *            or there is nothing to record.
   */
  public synchronized boolean onReply(XDRType xdrType, InetAddress address) 
  {
    int i, iSame = 0;
    Trace.traceAt(900, "In HostBroadcastImpl.onReply.");

    // Returning true with nothing recorded ends the broadcast; once finalize has cleared the
    // vector, every later reply ends up here.
    if (address == null || addressesVector == null)
    {
      Trace.traceAt(900, "Out HostBroadcastImpl.onReply.  Return:  true");
      
      return true;
    }

    /*
     * If no elements set the first one then we have found one that is not the
     * same. Then check to see if the address is the same. If not then we have a
     * new one to the list. If same do nothing.
     */
    if (addressesVector.size() == 0) 
    {
      Trace.traceAt(900, "Found Host with IP address:  " + address.getHostAddress());

      // Make sure the vector is allocated.
      if (addressesVector == null) 
      {
        Trace.traceAt(900, "Address Vector NULL.");
        Trace.traceAt(900, "Out HostBroadcastImpl.onReply.  Return:  true");
        
        return true;
      }

      // Always add the first element.
      addressesVector.addElement(address);
    }
    else 
    {
      // For replies from A, then B, then A again: A and B are stored and each returns false; the
      // second A sets iSame to 1 and returns true, and the list stays A, B.
      int iSize = addressesVector.size();

      for (i = 0; i < iSize; i++) 
      {
        // InetAddress.equals compares the raw address, so two replies from one host match even if
        // they carry different names.
        if (address.equals(addressesVector.elementAt(i))) 
        {
          Trace.traceAt(900, "Found Duplicate Host with IP address:  " + address.getHostAddress() + " During Broadcasting.");
          ++iSame;

          break;
        }
      }

      if (iSame == 0) {
        Trace.traceAt(900, "Found Host with IP address:  " + address.getHostAddress());

        // Make sure the vector is allocated.
        if (addressesVector == null) 
        {
          // If the vector is not allocated then the thread
          // has probably been shutdown.
          Trace.traceAt(900, "Address Vector NULL.");
          Trace.traceAt(900, "Out HostBroadcastImpl.onReply.  Return:  true");
          
          return true;
        }
          
        // The address is new, so it is appended and false is returned to keep the broadcast
        // collecting.
        addressesVector.addElement(address);
      }
    }

    /*
     * A duplicate reply was seen; return true to stop the broadcast.
     */
    if (iSame >= 1)
    {
      Trace.traceAt(900, "Finished Broadcast.");
      Trace.traceAt(900, "Out HostBroadcastImpl.onReply.  Return:  " + true);
      
      return true;
    }
    else
    {
      Trace.traceAt(900, "Out HostBroadcastImpl.onReply.  Return:  " + false);
      
      return false;
    }
  }


  protected void finalize() throws Throwable 
  {
    Trace.traceAt(600, "HostBroadcastImpl freed.");
    // Clearing the vector sends any late onReply call to the early return at the top.
    addressesVector = null;

    super.finalize();
  }
}
