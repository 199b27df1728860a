package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.LUN;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to associate the failover modes for all the adapters in one location.  It contains a Hashtable that maps
 * device node names to a Device collection.
 */
public class FailoverMap 
{
	private Adapter[] m_Adapters = null;
   private Hashtable m_DeviceTable = new Hashtable();
   private int m_PathCount=0;
   /**
    * Create a FailoverMap with all Fibre Channels passed in.  A Failover map will use these adapters
    * to populate the Device hashtable.
    *
    * @param adapters An array of Adapters that will be used to populate the FailoverMap
    */
   public FailoverMap(Adapter[] adapters)
   {
		m_Adapters = adapters;
		// Each fibre adapter counts as one path. Non-fibre adapters add no path and none of their
		// devices.
		for (int i=0;i<adapters.length;i++)
		{
			Adapter adapter = adapters[i];
			if (adapter.isFibreAdapter())
			{
				//count paths
				m_PathCount++;
				
				Device[] devices = adapters[i].getDeviceList();
				for (int j=0;j<devices.length;j++)
				{
					addDevice(devices[j]);
				}
			}
		}
   }
   
   private void addDevice(Device device)
   {
      // Devices are grouped by node name, so one device seen through several adapters ends up
      // under one key, in adapter order.
      String key = getDeviceKey(device);
      Device [] devices = getDevices(key);
   
      // The array grows by one for each path. For example, a third adapter reporting the same node
      // name turns a 2-element entry into 3, with the newest last.
      Device [] temp = new Device[devices.length+1];
      System.arraycopy(devices,0,temp,0,devices.length);
      temp[devices.length] = device;
      m_DeviceTable.put(key,temp);
   }

   /**
    * Returns an array of devices (one for each path) that corresponds to the key that is passed in.
    * @param deviceName The key name of the device whose paths are requested.
    * @return An array of Device objects that correspond to the devicename key.
    */
   public Device[] getDevices(String deviceName)
   {
      Device[] devices = (Device[])m_DeviceTable.get(deviceName);
      // An unknown key yields an empty array rather than null, so callers can loop over it
      // directly.
      if (devices == null)
      {
         devices = new Device[0];
      }
      return(devices);
   }
   
   /**
    * Gets the associated port names for a given device.
    * @param deviceName The key name of the device whose port names are requested.
    * @return An array of Strings that represent the port names of the paths to the device.
    */
   public String[] getPortsForDevice(String deviceName)
   {
      Device[] devices = (Device[])m_DeviceTable.get(deviceName);
      String[] ports = new String[0];
      boolean found = false;
      // Port names are de-duplicated and kept in order of first appearance. For example, paths on
      // ports A, B, A give [A, B].
      for(int i=0;i<devices.length;i++)
      {
	 found=false;
	 for (int j=0;j<ports.length && !found;j++)
	 {
	    if (ports[j].equals(devices[i].getPortName()))
	    {
	       found=true;
	    }
	 }
	 if(!found)
	 {
	    // We haven't found this port in the list, so add it.
	    String[] temp = new String[ports.length + 1];
	    System.arraycopy(ports,0,temp,0,ports.length);
	    temp[ports.length] = devices[i].getPortName();
	    ports = temp;
	 }
      }
      return(ports);
   }
   
   /**
    * Gets the LUN objects associated with a particular device and port, for a particular lun number.
    * @param deviceName The key name for the device whose LUNs are requested.
    * @param port The name of the port for which the LUN objects are needed.
    * @param lunNumber The lun number of the LUN objects being requested.
    * @return An array of LUN objects that correspond directly to port names.
    */
   public LUN[] getLunsForPort(String deviceName, String port, int lunNumber)
   {
		Device[] devices = getDevices(deviceName);
		// There is one slot per path, and the slot is picked by the adapter's position. Slots with
		// no enabled, configured LUN of that number stay null, and the renderer shows null as a
		// blank cell.
		LUN[] luns = new LUN[getPathCount()];
		boolean found = false;
		int index=0;
		for (int i=0;i<devices.length;i++)
		{
			Device device = devices[i];
			if (port.equals(device.getPortName()))
			{
			   Object[] temp = device.getLUNList();
			   found = false;
			   // Only the first matching LUN on each device is taken.
			   for (int j=0;j<temp.length && !found;j++)
			   {
					LUN lun = (LUN)temp[j];
					if (lun.getLun() == lunNumber && lun.isEnabled() && !lun.isUnConfigured())
					{
			         index=getIndexOfAdapter(device.getAdapter());
			         
						luns[index] = lun;
						found = true;
					}
			   }
			}
		}
		return(luns);
   }
   
   private int getIndexOfAdapter(Adapter adapter)
   {
		int index=0;
		int path=0;
		for (int i=0;i<m_Adapters.length;i++)
		{
			// Adapters are matched by reference, not by equals.
			if (m_Adapters[i] == adapter)
			{
				index =path;
				break;
			}
			if (m_Adapters[i].isFibreAdapter())
			{
				path++;
			}
		}
		return index;
   }
   
   /**
    * Gets the list of LUN numbers for a particular device.  Only LUNS that are enabled will be added to the list.
    *
    * @param deviceName The key name for the device whose LUNs are requested.
    * @return An array of Integers that represent the LUN numbers of a particular device.
    */
    public int[] getLunNumbersForDevice(String deviceName)
    {
        Device[] devices = getDevices(deviceName);
	if(devices == null)
	    return(new int[0]);

		int[] numbers = null;
		int iSize=0;
		for (int j=0;j<devices.length;j++)
		{
			Object[] luns = devices[j].getLUNList();
			int iEnabledLUNCount=0;
			for (int i=0;i<luns.length;i++)
			{
				if (((LUN)luns[i]).isEnabled())
				{
					iEnabledLUNCount++;
				}
			}
			
			int[] tmpNumbers = new int[iEnabledLUNCount];
			int w=0;
			for (int i=0;i<luns.length;i++)
			{
				if (((LUN)luns[i]).isEnabled())
				{
					tmpNumbers[w] = ((LUN)luns[i]).getLun();
					w++;
				}
			}
			
			// The first device's enabled LUN numbers are copied as they are. Later devices only
			// append numbers not yet present, so the result is in discovery order, not sorted.
			// With no devices, numbers stays null.
			if (numbers==null)
			{
				numbers = new int[tmpNumbers.length];
				iSize = tmpNumbers.length;
				//copy it all over
				for (int k=0;k<tmpNumbers.length;k++)
				{
					numbers[k]=tmpNumbers[k];
				}
			}
			else
			{
				//ok, here's the setup.  We attempt to add a lun number 
				//to the list that we're tracking.  If we find that it already exists, we
				//don't add it
				//otherwise, we realloc the pointer and add it to the end
				//then, we assign the new pointer to it.
				for (int k=0;k<tmpNumbers.length;k++)
				{
					boolean bFound = false;
				    //search it
					for (int l=0;l<numbers.length;l++)
					{
						if (numbers[l] == tmpNumbers[k])
						{
							bFound = true;
							break;
						}
					}
					
					if (!bFound)
					{
						//Copy the numbers array over, and reallocate it, thereby deleting old 
						iSize ++;
						int newNumbers[] = new int[iSize];				
						
						// Copies the old entries and puts the new number in the last slot.
						for (int l=0;l<newNumbers.length;l++)
						{
							if (l<newNumbers.length-1)
							{
								newNumbers[l] = numbers[l];
							}
							else
							{
								newNumbers[l] = tmpNumbers[k];
							}
						}
						
						numbers = null;
						numbers = newNumbers;
					}
				}
			}
		}
		return(numbers);
	}
   
   /**
    * Provides a sorted array of all the device keys in this failover map.
    *
    * @return An array of Strings representing All the keys in this FailoverMap.
    */
    public String[] getAllDeviceNames()
    {
       Vector vecNames = new Vector();
       
       Enumeration keys = m_DeviceTable.keys();
       while (keys.hasMoreElements())
       {
	 vecNames.addElement((String)keys.nextElement());
       }

       String[] names = new String[vecNames.size()];
       vecNames.copyInto(names);

	// Keys sort by String natural order, which is case-sensitive.
	Arrays.sort(names);
       return(names);
    }
    
    public int getPathCount()
    {
	return m_PathCount;
    }
    
    private String getDeviceKey(Device device)
    {
		return device.getNodeName();
    }
}
