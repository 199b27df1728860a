/*
 * Builds host objects in two ways: from a name or address reached over the network, and from a
 * serialized configuration file. createHost resolves the name, turns "localhost" or a numeric
 * address into a short lower-case host name, creates a Host, starts its RPC thread and queues one
 * request on it; every failure ends in null. createProtoHost reads a saved Host and wraps it in a
 * ProtoHost. When asked, it registers the result with ConnectionManager and HostManager, unless a
 * host with that name is already connected, in which case a dialog tells the user and null is
 * returned.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.RPCThread;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * This class contains methods for creating host objects.
 */
public class HostFactory
{

  /**
   * HostFactory Constructor
   */
  public HostFactory()
  {
  }

  /**
   * This function is used to create a host object, start its RPC thread and
   * post a request for its adapters. This is a static factory method.
   * 
   * @param sHost
   *          host name or IP address
   * @return host, or null on failure
   */
  public static Host createHost(String sHost)
  {
    RPCThread rt = null;
    Com c = null;
    Host host = null;

    try
    {
      String hostName = sHost;

      // A name that cannot be resolved throws here; the catch below then logs warnings and
      // createHost returns null.
      InetAddress hostInfo = InetAddress.getByName(sHost);

      /*
       * If the host we were passed in was localhost then
       * we will want to get the correct host name.
       */
      if (sHost.equalsIgnoreCase(HBAConstants.getString("localhost")))
      {
        // The machine's own name replaces "localhost", shortened the same way as broadcast names,
        // so the host is listed under its real name.
        String fullHostName = InetAddress.getLocalHost().getHostName();

        String delims = HBAConstants.getString("tab_delims");
        StringTokenizer newHostName;
        String newHostNameString;

        // The delimiters come from the tab_delims constant; only the first token is kept,
        // lower-cased, unless it parses as an integer.
        newHostName = new StringTokenizer(fullHostName, delims);

        if (newHostName.hasMoreTokens())
        {
          newHostNameString = newHostName.nextToken(delims).toLowerCase();
          try
          {
            // Parses only if the first label is numeric; then the name is left as it is.
            Integer justInCaseHostNameHasAllNumbersInIt = new Integer(newHostNameString);        
          }
          catch (Exception e)
          {
            // Not numeric: use only the first label of the name, in lower case.
            hostName = newHostNameString;
          }
        }

        Trace.traceAt(500, "Change localhost to:  " + hostName + ".");
      }

      if (hostInfo != null)
      {
        // True when the caller passed the host's textual IP. A reverse lookup then supplies a
        // name; if the lookup fails, getHostName returns the address text, whose numeric first
        // label keeps the full address.
        if (hostName.equalsIgnoreCase(hostInfo.getHostAddress()))
        {
          Trace.traceAt(500, "Host IP specified trying to resolve hostname!");

          String fullHostName = hostInfo.getHostName();
          
          String delims = HBAConstants.getString("tab_delims");
          StringTokenizer newHostName;
          String newHostNameString;

          newHostName = new StringTokenizer(fullHostName, delims);

          if (newHostName.hasMoreTokens())
          {
            newHostNameString = newHostName.nextToken(delims).toLowerCase();
            try
            {
              // Parses only if the first label is numeric; then the name is left as it is.
              Integer justInCaseHostNameHasAllNumbersInIt = new Integer(newHostNameString);        
            }
            catch (Exception e)
            {
              // Not numeric: use only the first label of the name, in lower case.
              hostName = newHostNameString;
            }
          }
          
          Trace.traceAt(500, "Got hostname:  " + hostName + "!");
        }

        host = new Host(hostName);

        // A Host without an RPC thread cannot be queried, so createHost gives up and returns null.
        rt = host.getCOM();

        if (rt == null)
        {
          host = null;
          return null;
        }

        Trace.warn("Starting RPCThread for new Host:  " + host.getHostName() + ".");

        // HostBroadcast ignores the returned Host, so for broadcast-found hosts this started
        // thread and its queued request are the whole effect of the call.
        rt.start();
        // Ask the new host for its adapters.
        c = new Com(host, 6, 2, host);
        rt.postRequest(c);

        Trace.warn("Posted GetAdapters request for new Host:  " + host.getHostName() + ".");

        rt = null;

        if (host != null)
          return host;
        else
          return null;
      }
    }
    catch(Exception e)
    {
      Trace.warn("Unable to get the hostname from the IP address!");
      Trace.warn("Exception:  " + e.toString() + ".");
    }

    return null;
  }


  /**
   * This function can be used to create a ProtoHost object from a saved
   * configuration file.
   *
   * @param file The saved configuration file.
   * @param bAdd Whether to register the loaded host as connected.
   * @return The new ProtoHost object if successful; otherwise, null.
   */
  public static ProtoHost createProtoHost(File file, boolean bAdd)
  {
    try
    {
      FileInputStream  inFile;
      ObjectInputStream inObj;

      // Prepare to read from input file.
      inFile = new FileInputStream(file);
      inObj = new ObjectInputStream(inFile);

      // The file must hold a String followed by a serialized Host; the String is read only to move
      // past it. Any other layout makes readObject or the cast throw, and the catch turns that
      // into null.
      String version = (String)inObj.readObject();

      ProtoHost ph = new ProtoHost((Host)inObj.readObject());

      if (ph == null)
      {
        JOptionPane.showMessageDialog(MainFrame.instance(),
                                      HBAConstants.getString("proto_host_load_no_conn") +
                                                             file.getName() +
                                                             HBAConstants.getString("period"),
                                      HBAConstants.getString("proto_host_load_no_conn_title"),
                                      javax.swing.JOptionPane.ERROR_MESSAGE);
        return null;
      }

      // Register the loaded host when requested.
      if (bAdd == true)
      {
        // A name that is already connected is refused: the dialog says whether it was loaded
        // earlier as a ProtoHost or is a live host, and null is returned either way, so nothing is
        // registered twice.
        if (ConnectionManager.instance().isHostAlreadyConnected(ph.getHostName()) == true)
        {
          //  The host is already connected.
          if (ConnectionManager.instance().existsConnectedHost(ph.getHostName()) instanceof ProtoHost)
          {
            //  This host has been previously loaded.
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          HBAConstants.getString("Host1") + ph.getHostName() +
                                          HBAConstants.getString("host_previously_loaded"),
                                          HBAConstants.getString("host_already_loaded_title"),
                                          javax.swing.JOptionPane.WARNING_MESSAGE);
          }
          else
          {
            //  Trying to create an already existing host.
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          HBAConstants.getString("cannot_recreate_host1") +
                                                                 ph.getHostName() +
                                                                 HBAConstants.getString("cannot_recreate_host2"),
                                                                 HBAConstants.getString("cannot_recreate_title"),
                                                                 javax.swing.JOptionPane.WARNING_MESSAGE);
          }

          return null;
        }

        // Reached only when bAdd is true and no host of this name is connected; with bAdd false
        // the ProtoHost is returned without being registered anywhere.
        ConnectionManager.instance().addConnected(ph);
        HostManager.instance().addEntry(ph.getHostName());
      }

      return ph;
    }
    catch (Exception e)
    {
      // Any failure to open, read or cast the file ends here, with a warning, a stack trace and a
      // null result.
      Trace.warn("Unable to open input file for reading.\n");
      System.out.println(e);
      e.printStackTrace();
      return null;
    }
  }
}
