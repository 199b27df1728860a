package com.rennemex.qms.hba;

import JRPC.Pmap;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.com.RPCThread;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 *
 * This class represents the Host for the Integration
 *
 * @see CurrentPathListener the interface for
 * the method to receive the currentPathChanged event each LUN listens for this change
 * from the Hosts it belongs to
 *
 */
public class Host implements ComResponse, StatusElement, Serializable
{
   /**
    * Host objects are written by saveToFile, so changing this value makes files saved with the old
    * value unreadable through ObjectInputStream.
    */
   static final long serialVersionUID = 1148094938962700000L;

   /************************* EXPANDABLE MEMBERS *********************************/
   /**
    * Indicates whether this Host representation has new Managed LUNs.
    * Managed LUNs are LUNs that are visible on multiple paths.
    */
   private boolean m_HasNewManagedLuns = false;

    /**
     * Indicates whether the qlremote agent is accessable on this
     * host.
     */
    boolean m_Ping = false;

   /**
    * Member variable to hold the current status of the Host.
    */
   transient int m_iStatus = 2;
   /************************* MEMBERS *********************************/

   /**
    * Member variable to hold the InetAddress of this Host's IP.
    */
   InetAddress m_hostInetAddress;

   /**
    * Member variable to hold the network name of this Host.
    */
   String m_hostNameString;

   /**
    * Member variable to hold the list of Adapters associated to
    * this Host as Adapters.
    *
    * @see Adapter
    */
   Vector m_adapterList;

   /**
    * Member variable to hold the list of Configuration Change Listeners
    * associated to this Host.
    *
    * @see ConfigurationListener
    */
   transient Vector m_configListeners;

   /**
    * Member variable to hold the list of Current Path Listeners
    * associated to this Host.
    *
    * @see CurrentPathListener
    */
   transient Vector m_currentListeners;

   /************************* HOST SPECIFIC FLAGS **************************************/
   /**
    * Member variable to hold the OS Type of this Host.
    *
    */
   String m_OS_Type;

   /**
    * Member variable to hold the OS Version of this Host.
    *
    */
   String m_OS_Version;

   /**
    * Member variable to hold the Agent Version of this Host.
    *
    */
   String m_Agent_Version;

   /**
    * Member variable to hold the flag that indicates whether QLdirect
    * is present on this Host.
    *
    */
   boolean m_bQLDirectPresent;

   /**
    * Member variable to hold the QLdirect version number.
    *
    */
   String m_QLdirectVersionString;

   /************************* COM RPC THREAD SPECIFIC ********************************/
   /**
    * Member variable to hold the RPCThread for this Host.
    * This is the thread responsible for servicing Com requests
    *
    * @see RPCThread
    */
   transient RPCThread rpcThread;

   /************************* VIEW SPECIFIC ********************************/
   /**
    * Member variable to hold the flag that indicates whether the user has selected
    * view by port name for all adapters on this Host.
    */
   boolean m_bViewByPortName;

   /**
    * Member variable to hold the flag that indicates whether StorageC is present for
    * this Host.
    */
   boolean m_StorageCPresent = false;

   /**
    * Class contructor that creates and initializes this instance.
    */
   public Host()
   {
      // With this constructor the name is null and the adapter and listener vectors stay null;
      // only Host(String) creates them. equals, the listener methods and the adapter methods need
      // a Host built with a name.
      super();
      Trace.traceAt(600, "In Host");
      m_hostInetAddress = null;
      m_hostNameString = null;
      m_adapterList = null;
      m_configListeners = null;
      m_currentListeners = null;
      m_OS_Type = null;
      m_OS_Version = null;
      m_Agent_Version = null;
      m_bQLDirectPresent = false;
      rpcThread = null;
      Trace.traceAt(600, "Out Host Created");
   }

   /**
    * Class contructor that creates and initializes this instance
    * based upon the parameter specified.
    *
    * @param str the network name associated to this Host.
    */
   public Host(String str)
   {
      super();
      Trace.traceAt(600, "In Host");

      m_hostNameString = str;
      m_adapterList = new Vector();
      m_configListeners = new Vector();
      m_currentListeners = new Vector();

      /* get the internet address associated to this Host */
      try
      {
         // A failed lookup leaves the address null, so no RPC thread is created. For such a Host,
         // start and stop only log a warning and addAdapter drops every adapter it is given.
         m_hostInetAddress = InetAddress.getByName(m_hostNameString);
      }
      catch(Exception e)
      {
         Trace.warn("Unable to get Host IP from Host Name!");
         m_hostInetAddress = null;
      }
      if(m_hostInetAddress != null)
      {
         /* Create the RPCThread for this Host */
         rpcThread = new RPCThread(this, m_hostInetAddress, 4397);

         /* Qeue up a host info request, which also tells whether QLdirect is present on this Host */
         Com hostInfoRequest = new Com(this, 5, 2, null);
         // The thread is created but not started here; start() starts it. Request code 5 is
         // answered in the host-info case of response().
         rpcThread.postRequest(hostInfoRequest);
      }
      else
      {
         rpcThread = null;
      }
      Trace.traceAt(600, "Out Host Created");
   }
   /**
    * This method is for returning the current state of the ping.
    *
    * @return the value of the ping.
    */
   public boolean isPing()
   {
       // Within this class the value changes only through setPing; a successful ping response does
       // not set it.
       return m_Ping;
   }
    /**
     * This method is for returning the current state of Storage Class.
     *
     * @return the value of StorageClass.
     */
    public boolean isStorageCPresent()
    {
        return m_StorageCPresent;
    }

   /**
    * This method is for setting this Host's ping state
    * to a new value.
    *
    * @param  newValue  The new ping state.
    */
   public void setPing(boolean newValue)
   {
       m_Ping = newValue;
   }

   /**
    * This method is for returning the current status of the Host.
    *
    * @return the value of the status flag
    */
   public int getStatus()
   {
      // The field is transient, so a Host read back from a saved file reports 0 here, not the
      // initial 2.
      return m_iStatus;
   }

   /**
    * This method is for returning the InetAddress of this Host.
    *
    * @return the InetAddress of this Host
    */
   public InetAddress getAddress()
   {
      return m_hostInetAddress;
   }

   /**
    * This function overrides Object.equals.  It is used to equate one host instance to another.
    */
   public boolean equals(Object object)
   {
      /* first test will be equality for references */
        if (this == object)
    {
        // Past this point equality is by host name alone, and this Host's name must be non-null.
        return true;
    }

      /* next we'll say that objects are only equal if they're of the same type */
      if (object instanceof Host)
      {
         /* next if one instance's host name is not equal to another's:
            then they're not equal */
         if (this.getHostName().equals((((Host)object).getHostName())))
         {
            /* they are equal */
            return true;
         }
      }

      /* otherwise they are not equal */
      return false;
    }

   /**
    * This method is for adding another Configuration Listener to this Host.
    *
    * @param l the Configuration Listener to add
    */
   public void addConfigurationListener(ConfigurationListener l)
   {
      m_configListeners.addElement(l);
   }

   /**
    * This method is for removing a Configuration Listener from this Host.
    *
    * @param l the Configuration Listener to remove
    */
   public void removeConfigurationListener(ConfigurationListener l)
   {
      m_configListeners.removeElement(l);
   }

   /**
    * This method is for broadcasting the configurationChanged event on all
    * the Configuration Listeners associated to this Host.
    */
   public void fireConfigurationChange()
   {
      // The listeners are copied first, so a listener may add or remove listeners during its
      // callback without disturbing this loop; such changes take effect from the next event.
      Object[] listeners = m_configListeners.toArray();
      for(int i=0; i < listeners.length; i++)
      {
         ((ConfigurationListener)listeners[i]).configurationChanged();
      }
   }

   /**
    * This method is for adding another CurrentPathListener to this Host.
    *
    * @param l The Current Path Listener to add.
    *
    * @see CurrentPathListener
    * @see Device
    * @see LUN
    */
   public void addCurrentPathListener(CurrentPathListener l)
   {
      m_currentListeners.addElement(l);
   }

   /**
    * This method is for removing a CurrentPathListener from this Host.
    *
    * @param l The Current Path Listener to remove.
    *
    * @see CurrentPathListener
    * @see Device
    * @see LUN
    */
   public void removeCurrentPathListener(CurrentPathListener l)
   {
      m_currentListeners.removeElement(l);
   }


   /**
    * This method is for broadcasting the currentPathChanged event on all
    * the Current Path Listeners associated to this Host.
    */
   public void fireCurrentPathChange(int iAdapter, String NodeName, String PortName, int iLun)
   {
      // The snapshot has the same purpose as in fireConfigurationChange, and listeners are called
      // in the order they were added.
      Object[] listeners = m_currentListeners.toArray();
      for(int i=0; i < listeners.length; i++)
      {
         ((CurrentPathListener)listeners[i]).currentPathChanged(iAdapter, NodeName, PortName, iLun);
      }
   }

   /**
     * This function creates a new transient program number for Portmapper use.
     * @param   proto     Is the protocol , should be Pmap.IPPROTO_TCP or Pmap.IPPROTO_UDP.
     * @param   vers  Program version.
     * @param   portnum Port number for service
     * @return  int
     */
    public int gettransient(int proto, int vers, int portnum)
    {
        // 0x40000000 is the first number of the ONC RPC transient program-number range. Numbers
        // are tried upward until the local portmapper accepts one. If the first two are taken,
        // 0x40000002 is returned.
        int prognum = 0x40000000;
        boolean registered = false;

        Pmap pmap = new Pmap(prognum, vers, proto, portnum);
        while (!registered)
        {
            try
            {
                // Each failed set() moves to the next number. Nothing in this loop stops before a
                // number is accepted.
                registered = pmap.set(InetAddress.getLocalHost());
                if (!registered)
                {
                    pmap = new Pmap(++prognum, vers, proto , portnum);
                }
            }
            catch(UnknownHostException e)
            {
                Trace.warn("Can't Get LocalHost!");
                // This ends the loop, so the number returned was never registered.
                registered = true;  // try assuming it is opened
            }
        }
        return prognum;
    }

   /**
     * This method is for returning the current com thread associated
     * to this Host.
     * @return the rpcThread for this Host
     *
     * @see RPCThread
     */
   public RPCThread getCOM()
   {
      return rpcThread;
   }

   /**
     * This method is for starting the current com thread associated
     * to this Host.
     *
     * @see RPCThread
     */
   public void start()
   {
      if(rpcThread != null)
      {
         rpcThread.start();
      }
      else
      {
         Trace.warn("Invalid COM Thread!");
      }
   }

   /**
     * This method is for stopping the current com thread associated
     * to this Host.
     *
     * @see RPCThread
     */
   public void stop()
   {
      if(rpcThread != null)
      {
         rpcThread.stop();
         // Once stopped, the Host has no RPC thread. A later start() only warns, and addAdapter
         // drops adapters.
         rpcThread = null;
      }
      else
      {
         Trace.warn("Invalid COM Thread!");
      }
   }

   /**
    * This method is for returning the current list of Adapters associated
    * to this Host.
    *
    * @return  the Vector representing the Adapters associated to this Host
    * Use this method instead of getAdapterList if you don't need a new array
    * created.  This is faster.
    */
   public Vector getRealAdapterList()
   {
      // This is the live vector, so changes made through it change this Host.
      return m_adapterList;
   }

   /**
    * This method is for returning the current list of Adapters associated
    * to this Host.
    *
    * @return  the array of Adapter Structures associated to this Host
    *
    * @see Adapter
    */
   public Adapter[] getAdapterList()
   {
      // This is a snapshot copy; adding or removing adapters afterwards does not change the array.
      Adapter[] adapterList = new Adapter[m_adapterList.size()];
      m_adapterList.copyInto(adapterList);
      return adapterList;
   }

   /**
    * This method is for adding another Adapter to this Host.
    *
    * @param adapter the adapter to add
    */
   public void addAdapter(Adapter adapter)
   {
      // Adapters are kept only while an RPC thread exists; otherwise the adapter is dropped and
      // only a warning is traced.
      if(rpcThread != null)
      {
         m_adapterList.add(adapter);
      }
   else
   {
         Trace.warn("Invalid COM Thread!");
   }
   }

   /**
    * This method is for returning the current network host name associated to this
    * Host.
    *
    * @return  A String representing the network host name associated with this Host
    */
   public String getHostName()
   {
      return m_hostNameString;
   }

   /**
    * This method is for returning the OS Type associated to this Host
    *
    * @return a String representing the OS Type associated to this Host
    */
   public String getOSType()
   {
      return m_OS_Type;
   }

   /**
    * This method is for returning the OS Version associated to this Host
    *
    * @return a String representing the OS Version associated to this Host
    */
   public String getOSVersion()
   {
      return m_OS_Version;
   }

   /**
    * This method is for returning the Agent Version associated to this Host
    *
    * @return a String representing the Agent Verison associated to this Host
    */
   public String getAgentVersion()
   {
      return m_Agent_Version;
   }

   /**
    * This method is for returning the QLdirect Version associated to this Host
    *
    * @return a String representing the QLdirect Version associated to this Host
    */
   public String getQLdirectVersion()
   {
      return m_QLdirectVersionString;
   }

   /**
    * This method is for removing an Adpater associated to this Host
    *
    * @param adapter the adpater instance to remove
    */
   public boolean removeAdapter(Adapter adapter)
   {
      // Vector.remove matches with the adapter's equals and removes only the first match.
      return m_adapterList.remove(adapter);
   }

   /**
    * This method is for determining whether QLdirect is present on this Host
    *
    * @return a boolean which indicates whether QLdirect is present on this Host
    */
   public boolean isQLDirectPresent()
   {
      return m_bQLDirectPresent;
   }

   /**
    * This method should return a boolean which indicates whether the user has selected
    * all Adapters on this Host to be viewed by port name.
    *
    * @return a boolean which indicates if all Adapters are viewed by port name
    */
   public boolean isViewByPortName()
   {
      return m_bViewByPortName;
   }

   /**
    * This method is called by the association Com instance to indicate to this Host, the
    * results of the Com instance.
    *
    * @param com the Com instance which needs procesing by this Host
    *
    * @see ComResponse
    */
   public void response(Com com)
   {
      /* is there any error */
      if((com.getErrorCode() == 0) && (com.getOutputObject() != null))
      {
         // A switch is reached only when both the error code is 0 and an output object is present.
         // Any other combination goes to the else branch.
         switch(com.getRequest())
         {
            /*************************************** Ping Request ***********************/
			case 0:
			{
		   		Trace.traceAt(500, "Got Ping response for Host:  " + getHostName() + ".");
			}
			break;            
            /*************************************** Get Host Info Request **************/
            case 5:
            {
               /* get the structure record */
               PHostInfo hostInfo = (PHostInfo)com.getOutputObject();

               /* is the status good */
               if(hostInfo.value != null)
               {
                  // The RPC call can succeed while the agent still reports a bad status inside the
                  // record, so both levels are checked.
                  if(!ComUtil.isGoodStatus(hostInfo.value.status))
                  {
                     Trace.warn("Com request " + com.getRequest() + " Failed.");
                  }
                  else
                  {
                     /* set OS Type, Version, etc... */
                     m_OS_Type = new String(hostInfo.value.acType).trim();
                     // The fields are fixed-size buffers; trim() removes the padding, including
                     // NUL characters, because it strips every character up to a space.
                     m_OS_Version = new String(hostInfo.value.acVersion).trim();
                     // The QLdirect, view-by-port-name and StorageC flags below are only ever set
                     // to true here. A later response never clears them.
                     m_Agent_Version = new String(hostInfo.value.acAgentVer).trim();

                     /* is QLdirect present on this Host */
                     if(hostInfo.value.iQLdirectPresent == 1)
                     {
                        /* yes */
                        m_bQLDirectPresent = true;

                        /* get its version */
                        m_QLdirectVersionString = new String(hostInfo.value.acQLdirectVersion).trim();
                     }

                     /* is view by port name for all adapters on this Host set */
                     if(hostInfo.value.iViewByPortName == 1)
                     {
                        /* yes */
                        m_bViewByPortName = true;
                     }
                     /* Is StorageC present at the Host */
                     if(hostInfo.value.iReserved == 1)
                     {
                         /* yes */
                         m_StorageCPresent = true;   
                     }
                  }
               }
               else
               {
                  Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
               }
            }
            break;
            /*************************************** Get Adapter List Request ***********/
            case 6:
            {
               // The adapter list arrives as a linked chain of entries, each holding a chain of
               // devices, which in turn hold chains of LUNs.
               AdapterList remoteAdapterList = (AdapterList)com.getOutputObject();

               AdapterEntry tempAdapterEntry = remoteAdapterList.value;
               /* is the status good after the Adapter List request */
               if(remoteAdapterList.value != null)
               {
                  if(!ComUtil.isGoodStatus(remoteAdapterList.value.status))
                  {
                     Trace.warn("Com request " + com.getRequest() + " Failed.");
                  }
                  else
                  {
                     /* after receiving application level success run through the Adapter List and construct Adapters */
                     Adapter currentAdapter;
                     // Adapters are appended to whatever is already in the list; the list is not
                     // cleared first, so each successful response adds to it.
                     while(tempAdapterEntry != null)
                     {
                        /* get the device list for this adapter */
                        DeviceEntry tempDeviceEntry = tempAdapterEntry.DeviceList;

                        /*****************************************************************
                         * If the hardware type for the adapter entry is the same as the *
                         * define for SCSI then construct a new SCSI Adapter to represent*
                         *****************************************************************/
                        if(new String(tempAdapterEntry.acHardwareType).startsWith("1"))
                        {
                           /* create a new SCSI adapter */
                           currentAdapter = new SCSIAdapter(tempAdapterEntry.iHANDLE,
                                                 tempAdapterEntry.iAdapterNumber, tempAdapterEntry.iPortNumber,
                                                 tempAdapterEntry.InterruptLevel, tempAdapterEntry.iBusCount,
                                                 tempAdapterEntry.iDeviceCount, tempAdapterEntry.iTarget,
                                                 tempAdapterEntry.iBusMode, new String(tempAdapterEntry.acHardwareType),
                                                 new String(tempAdapterEntry.acSerialnumber), new String(tempAdapterEntry.acFirmwareVersion),
                                                 new String(tempAdapterEntry.acBIOSVersion), new String(tempAdapterEntry.acDeviceDriverVersion));
                        }
                        else
                        {
                           /* get the hardwaretype */
                           String hwType = null;
                           // For example, "QLA2300" becomes "2300". Only the upper-case and
                           // lower-case prefixes are removed, and the rest of the string is not
                           // trimmed.
                           hwType = new String(tempAdapterEntry.acHardwareType);

                           /* if the hardwaretype specifies QLA then substring out the QLA */
                           if((hwType.startsWith("QLA")) || (hwType.startsWith("qla")))
                           {
                              /* substring out the QLA */
                              hwType = hwType.substring(3, hwType.length());
                           }

                           /********************************************************************
                            * the hardware type is not a SCSI adapter therefore assume it is a *
                            * PCIorSBUS adapter which is represented in our model as a FibreAdapter*
                            ********************************************************************/
                           currentAdapter = new FibreAdapter(this,
                                              tempAdapterEntry.acNodeName,tempAdapterEntry.acPortName,tempAdapterEntry.iHANDLE,
                                              tempAdapterEntry.iAdapterNumber, tempAdapterEntry.iPortNumber,
                                              tempAdapterEntry.InterruptLevel, tempAdapterEntry.iBusCount,
                                              tempAdapterEntry.iDeviceCount, tempAdapterEntry.iTarget,
                                              hwType, new String(tempAdapterEntry.acSerialnumber),
                                              new String(tempAdapterEntry.acFirmwareVersion),
                                              new String(tempAdapterEntry.acBIOSVersion),
                                              new String(tempAdapterEntry.acDeviceDriverVersion), tempAdapterEntry.acReserved,
                                              tempAdapterEntry.iReserved);
                        }
                        /* add the newly created adapter to this Host */
                        addAdapter(currentAdapter);


                        /* iterate through all devices before moving on to the next adapter */
                        while(tempDeviceEntry != null)
                        {
                           /******************************************************************************
                            * construct a new Device and associate it to the current Adapter being built *
                            ******************************************************************************/
                           Device device = new Device(tempDeviceEntry.iBus, tempDeviceEntry.iTarget,
                                            tempDeviceEntry.iLun, tempDeviceEntry.iLoopId, tempDeviceEntry.iType,
                                            new String(tempDeviceEntry.acVendorId), new String(tempDeviceEntry.acProductId),
                                            new String(tempDeviceEntry.acProductRevision), tempDeviceEntry.acPortId, 
                                            tempDeviceEntry.acNodeName, tempDeviceEntry.acPortName,
                                            tempDeviceEntry.cMultipathControl,tempDeviceEntry.cNewMultipathControl,
                                            tempDeviceEntry.wFlags, tempDeviceEntry.lDeviceFlags);
                           // The device is attached before its LUNs are built, so the adapter
                           // holds it even if it ends up with no LUNs.
                           currentAdapter.addDevice(device);

                           /* create and add all LUNs for this device */
                           LUNEntry tempLUNEntry = tempDeviceEntry.LUNList;

                           /* create the LUNs for the device, skipping pseudo LUNs */
                           while(tempLUNEntry != null)
                           {
                             // Product IDs containing "PSEUDO", "Pseudo" or "pseudo" are skipped;
                             // any other mix of case is kept as a real LUN.
                             if(((new String(tempLUNEntry.acProductId)).indexOf("PSEUDO") == -1)
                                 && ((new String(tempLUNEntry.acProductId)).indexOf("Pseudo") == -1)
                                 && ((new String(tempLUNEntry.acProductId)).indexOf("pseudo") == -1))
                             {
                                 device.addLUN(new LUN(tempLUNEntry.iLun,
                                              tempDeviceEntry.iType, new String(tempLUNEntry.acVendorId),
                                              new String(tempLUNEntry.acProductId),
                                              new String(tempLUNEntry.acProductRevision),tempLUNEntry.cMultipathControl,tempLUNEntry.cNewMultipathControl,
                                              tempLUNEntry.iCurrentPath,tempLUNEntry.acWWLUNName,
                                              tempLUNEntry.iSize,tempLUNEntry.iDiskNumber,
                                              tempLUNEntry.iRaidLevel));
                             }
                              // The chain advances whether or not the LUN was kept.
                              tempLUNEntry = tempLUNEntry.next;
                           }
                           tempDeviceEntry = tempDeviceEntry.next;
                        }
                        /* move onto the next adapter */
                        tempAdapterEntry = tempAdapterEntry.next;
                     }
                                          
                     // iterate through the adapters and devices and lun to check for
                     // lun instances with the same node name and lun and then check the
                     // ww unique lun name to see if they are different
                     Hashtable lunTable = new Hashtable();
                     
                     // get the list of adapters
                     Adapter[] adapters = getAdapterList();
                     
                     // iterate through the adapters
                     for (int i=0; i<adapters.length; i++)
                     {
                        // get the list of devices under the adapter
                        Device[] devices = adapters[i].getDeviceList();
                        
                        // iterate through the devices
                        for (int j=0; j<devices.length; j++)
                        {
                           // get the current device 
                           Device device = devices[j];
                           
                           // iterate through the luns
                           Object[] luns = device.getLUNList(); 
                           // This builds a table from node name plus LUN number to every LUN seen
                           // under that pair, across all adapters. A LUN reached through two
                           // adapters lands under one key. Node "N" with LUN 3 gives the key "N3".
                           for (int k=0; k<luns.length; k++)
                           {
                              // get the current lun
                              LUN lun = (LUN) luns[k];   
                              
                              // concatenate the Node name and luns
                              String key = device.getNodeName() + lun.getLun();
                              
                              // do we have the key in the table
                              LUN [] lunInst = (LUN [])lunTable.get(key);
                              // The first LUN under a key starts a one-element array. Each later
                              // one copies the array one element longer, so the order in which
                              // LUNs were found is kept.
                              if (lunInst == null)
                              {
                                 lunInst = new LUN[1];
                                 lunInst[0] = lun;
                              }
                              else
                              {
                                 LUN [] temp = new LUN [lunInst.length + 1];
                                 System.arraycopy(lunInst, 0, temp, 0, lunInst.length);
                                 temp[lunInst.length] = lun;
                                 lunInst = temp;     
                              }
                              
                              // put it back in the table
                              lunTable.put(key, lunInst);
                           }
                        }
                     }
                     
                     // now enmerate through the entries in the table looking for
                     // multiple entries for a given key
                     Enumeration enumeration = lunTable.keys();
                     // Hashtable key order is unspecified, but each key is judged on its own, so
                     // the order does not change the result.
                     boolean managed = false;
                     while (enumeration.hasMoreElements())                     
                     {
                        // look at the first value
                        managed = false;
                        String key = (String) enumeration.nextElement();
                        LUN [] luns = (LUN []) lunTable.get(key);
                        LUN lun = luns [0];
                        // Each LUN is compared with the one before it, not with the first. With
                        // WWULNs A, A, B, the group is marked at the comparison of the last two. A
                        // key with a single LUN is never marked.
                        for (int i=1; i<luns.length; i++)
                        {
                           // is the unique lun name different
                           if (!lun.hasMatchingWWULN(luns[i]))
                           {
                              managed = true;
                              break;
                           }
                           
                           lun = luns[i]; 
                        }                        
                           
                        // Every LUN under the key gets the same override setting, so all paths to
                        // one LUN agree.
                        for (int i=0; i<luns.length; i++)
                        {
                           luns[i].getRawMultiPath();
                           if (managed)
                           {
                              // The flag only moves from false to true here. It is cleared only
                              // through setHasNewManagedLUNs.
                              if (!this.hasNewManagedLUNs()) 
                                 setHasNewManagedLUNs(true);
                              luns[i].enableOverride(true);
                           }
                           else
                           {
                              luns[i].enableOverride(false);
                           }
                        }
                     }                     
                     
                     /* add the newly connected Host to our list of connected Hosts */
                     SwingUtilities.invokeLater(new AddConnectedHostRunnable(this));
                  }
               }
               else
               {
                  Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
               }
            }
            break;
            /*************************************** Default Options Used In Case of Error **********/
            default:
            {
               /* we don't handle response for this request */
               Trace.warn("Unhandled Com Response!");
            }
            break;
         }
      }
      else
      {
         /* did the com request fail */
         if(com.getErrorCode() != 0)
         {
            // A failed ping means the agent cannot be reached, so the Host is removed from the
            // connected hosts. Other failed requests are only traced.
            Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " +  com.getErrorCode() + ".");
            /* if the we just finished a ping request the remove any connected host since it's dead */
            if(0 == com.getRequest())
            {
                ConnectionManager.instance().removeConnected(this);
            }
         }

         /* did the com request fail to return an object */
         if(com.getOutputObject() == null)
         {
            // This check is separate from the error-code check, so a failed request with no data
            // traces both messages.
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
         }
      }
   }

   /******************************************************************************************************
    * Acknowledges the alarms of this Host.
    * STUB :  does nothing
    ******************************************************************************************************/
   public void acknowledgeAlarms()
   {
      /* do nothing this is a stub method */
   }

   /*  Returns whether new alarms exist for this element.
    *  A Host never reports new alarms.
    *  @return boolean
    */
   public boolean newAlarmsExist()
   {
      // Always false, matching acknowledgeAlarms having nothing to acknowledge.
      return false;
   }

   /******************************************************************************************************
    * A method to check a Host and it's Adapters for an older miniport driver version
    ******************************************************************************************************/
   public boolean hasOldMiniportVersion()
   {
      boolean bExists = false;
      Adapter adapter = null;
      // The search stops at the first adapter whose driver version is reported as old.
      for (int i = 0; i < m_adapterList.size(); i++)
      {
         adapter = (Adapter)m_adapterList.elementAt(i);
         if (SupportedVersions.isOldMiniportVersion(adapter.getDeviceDriverVersion()))
         {
            bExists = true;
            break;
         }
      }

      return bExists;
   }

   /******************************************************************************************************
    * A method used by the JVM for garbage Collection
    ******************************************************************************************************/
   protected void finalize() throws Throwable
   {
      Trace.traceAt(600,"in Host.finalize()");
      // Host must have been built with a name for the clean-up below: the adapter and listener
      // vectors exist only then. A Host read back from a file also has null listener vectors.
      if(rpcThread != null)
      {
         /* stop the thread */
         rpcThread.stop();
         rpcThread = null;
      }
      m_adapterList.removeAllElements();
      m_currentListeners.removeAllElements();
      m_configListeners.removeAllElements();
      m_configListeners = null;
      m_currentListeners = null;
      m_hostInetAddress = null;
      m_hostNameString = null;
      m_adapterList = null;
      m_OS_Type = null;
      m_OS_Version = null;
      m_Agent_Version = null;
      m_QLdirectVersionString = null;
      super.finalize();
      Trace.traceAt(600,"out Host.finalize()");
   }

   /**************************************************************************************
    * Save member variables to an ObjectOutputStream.
    *
    * @exception Exception if error occurred
    * @return String file name saved to
    **************************************************************************************/
   public String saveToFile() throws Exception
   {
      String prefName = null;
      GregorianCalendar calendar = new GregorianCalendar();
      SimpleDateFormat date = new SimpleDateFormat("_MMddyyyy_HHmmss");
      String ext =  HBAConstants.getString("host_config_file_ext");
      // The name is user.home, the host name, "_MMddyyyy_HHmmss" and the extension. Two saves of
      // one host in the same second get the same name, and the second overwrites the first.
      prefName = System.getProperty("user.home") +
                   File.separator + m_hostNameString +
                   date.format(calendar.getTime()) + ext;
      File file = new File(prefName);
      FileOutputStream outFile = new FileOutputStream(file);

      ObjectOutputStream outObj;
      Utilities util = new Utilities();
      String sLineSep = util.getProperty("line.separator");
      String tmpBuf = prefName + sLineSep + sLineSep +
					   HBAConstants.getString("host_name_") + m_hostInetAddress;
      // A reader must read a String first and then a Host, in this order.
      outObj = new ObjectOutputStream(outFile);

      outObj.writeObject(tmpBuf);

      // Every object reachable through non-transient fields is written, so each adapter in the
      // list and everything it holds must be serializable. Listeners and the RPC thread are
      // transient and are not written.
      outObj.writeObject(this);
      outObj.flush();
      outFile.flush();

      outFile.close();
      return prefName;
   }

    /**************************************************************************************
     * Save member variables to a Text File.
     *
     * @exception Exception if error occurred
     * @return String file name saved to
     **************************************************************************************/
    public String saveToTextFile() throws Exception
    {
        String prefName = null;
        GregorianCalendar calendar = new GregorianCalendar();
        SimpleDateFormat date = new SimpleDateFormat("_MMddyyyy_HHmmss");
        String ext =  HBAConstants.getString("host_config_text_file_ext");
        // The file name follows the same pattern as saveToFile, using the text-file extension.
        prefName = System.getProperty("user.home") +
                     File.separator + m_hostNameString +
                     date.format(calendar.getTime()) + ext;
        File file = new File(prefName);
        FileOutputStream outFile = new FileOutputStream(file);
        BufferedOutputStream bout = new BufferedOutputStream(outFile);

        /* Output the configuration to the text file */
        bout.write(new String("Configuration for Host:  " + getHostName() + ", Date:  " + new Date().toString() + System.getProperty("line.separator")).getBytes());
        Adapter[] adapters = getAdapterList();
        Adapter adapter = null;
        for(int i=0; i < adapters.length; i++)
        {
            adapter = adapters[i];
            // Only a FibreAdapter has node and port names, so any other adapter is written by
            // number alone.
            if(adapter.isFibreAdapter())
            {
                bout.write(new String("\tAdapter " + adapter.getAdapterNumber() + " Node:  " + ((FibreAdapter)adapter).getNodeName() + ", Port:  " + ((FibreAdapter)adapter).getPortName() + System.getProperty("line.separator")).getBytes());
            }
            else
            {
                bout.write(new String("\tAdapter " + adapter.getAdapterNumber() + System.getProperty("line.separator")).getBytes());
            }
            bout.write(new String("\t  Serial Number:  " + adapter.getSerialNumber() + System.getProperty("line.separator")).getBytes());
            bout.write(new String("\t  Driver Version:  " + adapter.getDeviceDriverVersion() + System.getProperty("line.separator")).getBytes());
            bout.write(new String("\t  Firmware Version:  " + adapter.getFirmwareVersion() + System.getProperty("line.separator")).getBytes());
            // getOSType() is set only by a good host-info response and must be non-null here. The
            // BIOS line is left out for SunOS and Solaris hosts.
            if((getOSType().indexOf("SunOS") == -1) && (getOSType().indexOf("Solaris") == -1))
            {
                bout.write(new String("\t  BIOS Version:  " + adapter.getBIOSVersion() + System.getProperty("line.separator")).getBytes());
            }

            /* if the operation system type is Microsoft and it's a fiber adapter then
                  write the QLdirect version if any */
            if((isQLDirectPresent()) && (getOSType().indexOf("Microsoft") != -1) && (adapter.isFibreAdapter()))
            {
                /* Is QLDirect Present on this Host */
                if((getQLdirectVersion() != null) && (getQLdirectVersion().length() > 0))
                {
                    bout.write(new String("\t  QLdirect Version:  " + getQLdirectVersion() + System.getProperty("line.separator")).getBytes());
                }
            }

            Device[] devices = adapter.getDeviceList();
            Device device = null;
            for(int j=0; j < devices.length; j++)
            {
                device = devices[j];
                // A target of -1 is written as a device that is not present.
                if(device.getTarget() == -1)
                {
                    bout.write(new String("\t\tDevice Not Present Node:  " + device.getNodeName() + ", Port:  " + device.getPortName() + System.getProperty("line.separator")).getBytes());
                }
                else
                {
                    bout.write(new String("\t\tDevice " + device.getTarget() + " Node:  " + device.getNodeName() + ", Port:  " + device.getPortName() + System.getProperty("line.separator")).getBytes());
                }
                bout.write(new String("\t\t  Vendor ID:  " + device.getVendorId() + System.getProperty("line.separator")).getBytes());
                bout.write(new String("\t\t  Product ID:  " + device.getProductId() + System.getProperty("line.separator")).getBytes());
                bout.write(new String("\t\t  Product Revision:  " + device.getProductRevision() + System.getProperty("line.separator")).getBytes());
                Object[] luns = device.getLUNList();
                LUN lun = null;
                for(int k=0; k < luns.length; k++)
                {
                    lun = (LUN)luns[k];
                    bout.write(new String("\t\t\tLUN " + lun.getLun() + " WWULN:  " + lun.getWorldWideUniqueLUNName() + System.getProperty("line.separator")).getBytes());
                    // The size is printed as is with an "MB" label; no unit conversion happens
                    // here.
                    bout.write(new String("\t\t\t  Size:  " + lun.getSize() + "MB" + System.getProperty("line.separator")).getBytes());
                }
            }
        }

        outFile.flush();
        // This flush is what moves the buffered text into the file. It must run before outFile is
        // closed, or the text is lost.
        bout.flush();

        outFile.close();
        bout.close();
        return prefName;
    }
    
    /**************************************************************************************
     * This method is used to indicate if the Host representation has new managed LUNs
     */
    public boolean hasNewManagedLUNs()
    {
        return m_HasNewManagedLuns;
    }
    
    /**************************************************************************************
     * This method is used to set the host has new managed LUNs
     */
    public void setHasNewManagedLUNs(boolean has)
    {
        m_HasNewManagedLuns = has;
    }
   
   private class AddConnectedHostRunnable implements Runnable
   {
      private Host m_Host = null;
      
      public AddConnectedHostRunnable(Host host)
      {
         m_Host = host;
      }
      
      /**
       * This runs on the Swing event thread, because response() queues it with invokeLater.
       */
      public void run()
      {
         ConnectionManager.instance().addConnected(m_Host);
         HostManager.instance().addEntry(m_Host.getHostName());
      }
   }
}
