/*
 * Builds the tab set for one device: an Information tab and then a "LUN List" tab. The skin
 * setting "device.use.graphic.panel" chooses the Information content. Only the value "false", in
 * any case, picks the static panel; a missing key or any other value picks the graphic one.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class DeviceTabs extends JTabbedPane 
{
    private DeviceInfoTabPanel       m_DeviceInfoTab;
    private DeviceInfoStaticTabPanel m_DeviceInfoStaticTab;
    private DeviceLUNListTabPanel    m_LUNListTab;

    private JScrollPane      m_InfoPane;
    private JScrollPane      m_LUNListPane;
    
    // Device
    private Device m_Device;

    public DeviceTabs(Host host, Adapter adapter, Device device) 
	{
       // Keep track of the device
       m_Device = device;

	   // if graphic panel is to be rendered or static panel
	   if (SkinConstants.getString("device.use.graphic.panel") != null
	       && SkinConstants.getString("device.use.graphic.panel").equalsIgnoreCase("false"))
	   {
 		 // The static panel also takes the host and adapter.
 		 m_DeviceInfoStaticTab = new DeviceInfoStaticTabPanel(host, adapter, device);
		 m_InfoPane = new JScrollPane(m_DeviceInfoStaticTab);
		 add (HBAConstants.getString("Information"),m_InfoPane);	   	
	   }
	   else
	   {
	     // Information tab
	     m_DeviceInfoTab = new DeviceInfoTabPanel(m_Device);
	     m_InfoPane = new JScrollPane(m_DeviceInfoTab);
	     add (HBAConstants.getString("Information"),m_InfoPane);
	   }
	   
       // LUN list tab
       m_LUNListTab = new DeviceLUNListTabPanel(m_Device);
       // The LUN panel has its own scrolling table and is wrapped in a second scroll pane here.
       m_LUNListPane = new JScrollPane(m_LUNListTab);
       add ("LUN List",m_LUNListPane);
    }

    public void removeAll() 
	{
       super.removeAll();
    }

	/**
	 * Removes the tabs and drops the held references before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable
	{
		removeAll();
		m_DeviceInfoTab      = null;
		m_InfoPane   = null;
		m_Device  = null;

		super.finalize();
	}    
}
