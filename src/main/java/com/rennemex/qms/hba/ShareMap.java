package com.rennemex.qms.hba;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class keeps track of shared devices.
 * <p>
 * This is used to build hash maps that relate specific Devices and LUNs to
 * specific Hosts that are using them in the current configuration.  Also,
 * we associate device and LUN instances with a key describing the
 * underlying device or LUN.</p>
 * @see Host
 * @see Adapter
 * @see Device
 * @see LUN
 */
public class ShareMap
{
	/**
	 * Add Host to the ShareMap Maps the Host to various Devices and LUNs
	 */
	public void addHost(Host host)
	{
		Adapter[] adapters = host.getAdapterList();
		Device[] devices = null;
		Device device = null;
		Vector vechosts = null;
		Vector vecDevices = null;
		String key = null;
		
		
		for (int i = 0; i < adapters.length; i++) {
			devices = adapters[i].getDeviceList();
			for (int j = 0; j < devices.length; j++) {
				device = devices[j];
				if (device.isUnconfigured()) {
					continue;
				}
				key = getDeviceKey(device);
				addDevice(device);
				
				vechosts = (Vector)m_DeviceHostMap.get(key);
				vecDevices = (Vector)m_DeviceInstanceMap.get(key);
				
				if (vechosts == null) {
					vechosts = new Vector();
				}
				if (!vechosts.contains(host)) {
					
					vechosts.addElement(host);
					// put is needed only for a new Vector; an existing one is changed in place.
					m_DeviceHostMap.put(key, vechosts);				
				}
				
				if (vecDevices == null) {
					vecDevices = new Vector();
				}
				if (!(vecDevices.contains(device))) {
					vecDevices.addElement(device);
					m_DeviceInstanceMap.put(key, vecDevices);
				}
			
			}
		}
		
		
	}
	
	/**
	 * Adds the map entries for each enabled LUN of the device
	 * @param dev the device to add
	 */
	private void addDevice(Device dev) {
		Object[] luns = dev.getLUNList();
		LUN lun = null;
		Vector vecDevices = null;
		Vector vecLuns = null;
		String key = null;
		
		for (int i = 0; i < luns.length; i++) {
			lun = (LUN)luns[i];
			if (lun.isEnabled()) {
				key = getLunKey(lun);
				
				vecDevices = (Vector)m_LunDeviceMap.get(key);
				vecLuns = (Vector)m_LunInstanceMap.get(key);
				
				if (vecDevices == null) {
					vecDevices = new Vector();
				}
				if (!vecDevices.contains(dev)) {
					
					vecDevices.addElement(dev);
					m_LunDeviceMap.put(key, vecDevices);			
				}
				
				if (vecLuns == null) {
					vecLuns = new Vector();
				}
				if (!(vecLuns.contains(lun))) {
					vecLuns.addElement(lun);
					m_LunInstanceMap.put(key, vecLuns);
				}
			}
		}		
	}
	
	/**
	 * Returns all the hosts that access this device
	 * @param device the device to get info about
	 */
	public Host[] getHostsForDevice(Device device) {
		// Unknown devices give an empty array, never null; the same holds for the other lookups.
		String key = getDeviceKey(device);
		Vector vechosts = (Vector)m_DeviceHostMap.get(key);
		Host[] hosts = null;
		
		if (vechosts == null) {
			hosts = new Host[0];
		}
		else {
			hosts = new Host[vechosts.size()];
			vechosts.copyInto(hosts);
		}
		
		return hosts;		
	}
	
	/**
	 * Return all the hosts that access this lun
	 * @param lun the lun to get info about
	 */
	public Host[] getHostsForLun(LUN lun) {
		// Joins the hosts of every device mapped to this LUN's key, each host once.
		Device[] devices = getDevicesForLUN(lun);
		Vector vecHosts = new Vector();
		
		for (int i = 0; i < devices.length; i++) {
			Host[] hosts = getHostsForDevice(devices[i]);
			
			for (int j = 0; j < hosts.length; j++) {
				if (!(vecHosts.contains(hosts[j]))) {
					vecHosts.addElement(hosts[j]);
				}
			}
		}
		
		Host[] retHosts = new Host[vecHosts.size()];
		vecHosts.copyInto(retHosts);
		
		return retHosts;
	}
	
	/**
	 * Returns all the devices on this lun
	 * @param lun the lun to get info about
	 */
	public Device[] getDevicesForLUN(LUN lun) {
		
		String key = getLunKey(lun);
		Vector vecDevices = (Vector)m_LunDeviceMap.get(key);
		Device[] devices = null;
		
		if (vecDevices == null) {
			devices = new Device[0];
		}
		else {
			devices = new Device[vecDevices.size()];
			vecDevices.copyInto(devices);
		}
		
		return devices;
	}
	
	/**
	 * Gets all the instances of this device
	 * @param device the device to get info about
	 */
	public Device[] getInstancesForDevice(Device device) {
		String key = getDeviceKey(device);
		Vector vecDevices = (Vector)m_DeviceInstanceMap.get(key);
		Device[] devices = null;
		
		if (vecDevices == null) {
			devices = new Device[0];
		}
		else {
			devices = new Device[vecDevices.size()];
			vecDevices.copyInto(devices);
		}
		
		return devices;
		
	}
	
	/**
	 * Gets all instances of this lun
	 * @param lun the lun to get info about
	 */
	public LUN[] getInstancesForLun(LUN lun) {
		String key = getLunKey(lun);
		Vector vecLuns = (Vector)m_LunInstanceMap.get(key);
		LUN[] luns = null;
		
		if (vecLuns == null) {
			luns = new LUN[0];
		}
		else {
			luns = new LUN[vecLuns.size()];
			vecLuns.copyInto(luns);
		}
		
		return luns;
		
	}

	/**
	 * Determine if this device has been mapped to any host
	 * @param dev the dev to get info about
	 */
	public boolean isDeviceShared(Device dev) {
		// True once any host has added the device, even if there is only one host.
		boolean bRet = false;
		bRet = m_DeviceHostMap.containsKey(this.getDeviceKey(dev));
		
		return bRet;
	}
	
	/**
	 * Determine if this LUN has been mapped to any device
	 * @param lun the lun to get info about
	 */
	public boolean isLunShared(LUN lun) {
		boolean bRet = false;
		bRet = m_LunDeviceMap.containsKey(this.getLunKey(lun));
		
		return bRet;
	}
	
	/**
	 * Creates and returns the key for the lun, used to hash these objects
	 * @param lun the lun to get the key for
	 */
	private String getLunKey(LUN lun) {
		StringBuffer sbKey = null;
		Device device = lun.getDevice();
		sbKey = new StringBuffer(getDeviceKey(device));
		sbKey.append(lun.getLun());
		return sbKey.toString();
	}
	
	/**
	 * Creates and returns the key for the device, used to hash these objects
	 * @param device the device to get the key for
	 */
	private String getDeviceKey(Device device) {
		// SCSI devices are keyed by "bus,target,lun". Others are keyed by node name followed
		// directly by port name, so instances on different adapters share a key.
		StringBuffer sbKey = null;		
		
		if (device.getAdapter().isSCSIAdapter()) {
			sbKey = new StringBuffer(String.valueOf(device.getBus()));
			sbKey.append(",");
			sbKey.append(device.getTarget());
			sbKey.append(",");
			sbKey.append(device.getLun());
		}
		else {
			sbKey = new StringBuffer(String.valueOf(device.getNodeName()));
			sbKey.append(device.getPortName());
		}
	
		return sbKey.toString();
	}
	
	private Hashtable m_DeviceHostMap = new Hashtable();
	private Hashtable m_DeviceInstanceMap = new Hashtable();
	private Hashtable m_LunInstanceMap = new Hashtable();
	private Hashtable m_LunDeviceMap = new Hashtable();
}
