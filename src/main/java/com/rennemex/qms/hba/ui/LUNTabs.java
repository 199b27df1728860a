/*
 * Builds a tabbed pane with a single scrollable "Information" tab. By default the tab shows the
 * graphic LUN panel. When the skin key lun.use.graphic.panel equals "false", ignoring case, it
 * shows the static field panel with its device header instead.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class LUNTabs extends JTabbedPane
{
	private LUNInfoTabPanel m_LUNInfoTab;
	private LUNInfoStaticTabPanel m_LUNInfoStaticTab;
	private JScrollPane m_InfoPane;

	
	public LUNTabs(Host host, Adapter adapter, Device device, LUN lun)
	{
		// A missing key, or any value other than "false", selects the graphic panel.
		if (SkinConstants.getString("lun.use.graphic.panel") == null ||
			!(SkinConstants.getString("lun.use.graphic.panel").equalsIgnoreCase("false")))
		{
			m_LUNInfoTab = new LUNInfoTabPanel(lun);
			m_InfoPane = new JScrollPane(m_LUNInfoTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		}
		else
		{			
			m_LUNInfoStaticTab = new LUNInfoStaticTabPanel(host, adapter, device, lun);
			m_InfoPane = new JScrollPane(m_LUNInfoStaticTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		}
	}

	public void removeAll()
	{
		super.removeAll();
	}
	
	/**
	 * Removes all tabs and drops the panel and scroll pane references before running the
	 * superclass finalizer.
	 */
	protected void finalize() throws Throwable
	{
		this.removeAll();
		m_LUNInfoTab = null;
		m_InfoPane = null;
		
		super.finalize();
	}	
}
