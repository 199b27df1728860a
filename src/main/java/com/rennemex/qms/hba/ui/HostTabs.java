/*
 * Adds the tabs in a fixed order: information, topology, statistics. Each choice depends on a skin
 * or application setting or on the host, and each panel is kept in a field that finalize clears.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Utilities;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Tabs of a host node: host information, the SAN topology (unless node.option.topology.enable is
 * "false") and, for a live host with QLDirect, the failover I/O statistics.
 */
public class HostTabs extends JTabbedPane
{
    private HostInfoTabPanel          m_HostInfoTab;
    private HostInfoStaticTabPanel    m_HostInfoStaticTab;
    private HostTopologyTabPanel      m_TopologyTab;
    private FibreAdapterFOStaticstics m_StatisticsTab;

    private Host m_Host;

    public HostTabs(Host host, boolean bLive)
    {
        m_Host = host;

        // Like DeviceTabs: the static panel only when the skin says "false".
        if ("false".equalsIgnoreCase(SkinConstants.getString("host.use.graphic.panel")))
        {
            m_HostInfoStaticTab = new HostInfoStaticTabPanel(host);
            add(HBAConstants.getString("Information"), new JScrollPane(m_HostInfoStaticTab));
        }
        else
        {
            m_HostInfoTab = new HostInfoTabPanel(host);
            add(HBAConstants.getString("Information"), new JScrollPane(m_HostInfoTab));
        }

        // The property name itself comes from resources, and its value from Utilities.getProperty.
        // Unlike the other tabs, the topology panel is not wrapped in a scroll pane.
        if (!"false".equalsIgnoreCase(Utilities.getProperty(HBAConstants.getString("node_option_topology_enable"))))
        {
            m_TopologyTab = new HostTopologyTabPanel(host);
            add(HBAConstants.getString("topology"), m_TopologyTab);
        }

        // Failover statistics come from the agent's failover driver, so only a live host with
        // QLDirect has them.
        if (bLive && host.isQLDirectPresent())
        {
            m_StatisticsTab = new FibreAdapterFOStaticstics(host);
            add(HBAConstants.getString("statistics"), new JScrollPane(m_StatisticsTab));
        }
    }

    public void removeAll()
    {
        super.removeAll();
    }

    /**
     * Removes all tabs and drops the panel and host references before the superclass finalizer
     * runs.
     */
    protected void finalize() throws Throwable
    {
        removeAll();
        m_HostInfoTab = null;
        m_HostInfoStaticTab = null;
        m_TopologyTab = null;
        m_StatisticsTab = null;
        m_Host = null;

        super.finalize();
    }
}
