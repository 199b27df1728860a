/*
 * Builds the tab set for one adapter once, at construction, choosing tabs from two tests: whether
 * the host is live (not a ProtoHost) and whether the adapter is fibre. Every panel is wrapped in
 * its own JScrollPane and added in a fixed order, so a tab's index shifts with the kind of host
 * and adapter. The panels are kept in fields, and those fields are cleared when the object is
 * finalized.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Tabs of an adapter node: information and device list for every adapter; for a fibre adapter the
 * NVRAM settings too (read only for a host loaded from a file); and for a live host the
 * statistics, and for a live fibre adapter the link status and the diagnostics.
 */
public class AdapterTabs extends JTabbedPane
{
    private AdapterInfoTabPanel            m_InfoTab;
    private AdapterDeviceListTabPanel      m_DeviceListTab;
    private AdapterStatisticsTabPanel      m_StatisticsTab;
    private FibreAdapterLinkStatusTabPanel m_LinkStatusTab;
    private FibreNVRAMTabPanel             m_NVRAMTab;
    private AdapterDiagnosticsPanel        m_DiagnosticsTab;

    private Adapter m_Adapter;

    public AdapterTabs(Host host, Adapter adapter)
    {
        m_Adapter = adapter;
        // Any host that is not a ProtoHost counts as live; the statistics, link status and
        // diagnostics tabs are added only when this is true.
        boolean bLive = !(host instanceof ProtoHost);

        m_InfoTab = new AdapterInfoTabPanel(host, adapter);
        add(HBAConstants.getString("Information"), new JScrollPane(m_InfoTab));

        m_DeviceListTab = new AdapterDeviceListTabPanel(host, adapter);
        add(HBAConstants.getString("Device_List"), new JScrollPane(m_DeviceListTab));

        if (bLive)
        {
            m_StatisticsTab = new AdapterStatisticsTabPanel(host, adapter);
            add(HBAConstants.getString("Statistics"), new JScrollPane(m_StatisticsTab));
        }

        // For a non-fibre adapter the set ends after information, device list and, when live,
        // statistics.
        if (adapter.isFibreAdapter())
        {
            if (bLive)
            {
                m_LinkStatusTab = new FibreAdapterLinkStatusTabPanel(host, adapter);
                add(HBAConstants.getString("Link_Status"), new JScrollPane(m_LinkStatusTab));
            }

            // The NVRAM panel locks the other tabs while a request runs: it finds its own tab as
            // its grandparent, so it must sit directly in a scroll pane.
            m_NVRAMTab = new FibreNVRAMTabPanel(host, adapter, this);
            add(HBAConstants.getString("NVRAM_Settings"), new JScrollPane(m_NVRAMTab));

            if (bLive)
            {
                m_DiagnosticsTab = new AdapterDiagnosticsPanel(host, adapter);
                add(HBAConstants.getString("Diagnostics"), new JScrollPane(m_DiagnosticsTab));
            }
        }
    }

    /**
     * Does nothing beyond JTabbedPane.removeAll; finalize reaches it through this override.
     */
    public void removeAll()
    {
        super.removeAll();
    }

    protected void finalize() throws Throwable
    {
        // Removes all tabs, then drops each panel and the adapter reference; super.finalize runs
        // last.
        removeAll();
        m_InfoTab = null;
        m_DeviceListTab = null;
        m_StatisticsTab = null;
        m_LinkStatusTab = null;
        m_NVRAMTab = null;
        m_DiagnosticsTab = null;
        m_Adapter = null;

        super.finalize();
    }
}
