/*
 * A tabbed pane with a single tab. The tab's title is the "About" string, and it holds a
 * WorldInfoTabPanel inside a scroll pane. removeAll and finalize wrap the inherited behaviour with
 * trace calls at levels 900 and 600.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class WorldTabs extends JTabbedPane
{
    private WorldInfoTabPanel m_WorldInfoTab = null;
    private JScrollPane m_InfoPane = null;

    public WorldTabs()
    {
        Trace.traceAt(600, "In WorldTabs");

        m_WorldInfoTab = new WorldInfoTabPanel();
        m_InfoPane = new JScrollPane(m_WorldInfoTab);
        add(HBAConstants.getString("About"), m_InfoPane);
        Trace.traceAt(600, "Out WorldTabs");
    }

    public void removeAll()
    {
        Trace.traceAt(900, "In WorldTabs.removeAll");
        super.removeAll();
        Trace.traceAt(900, "Out WorldTabs.removeAll");
    }

    /**
     * Removes every tab and drops both references before the superclass finalizer runs.
     */
    protected void finalize() throws java.lang.Throwable
    {
        Trace.traceAt(600, "In WorldTabs.finalize");
        removeAll();
        m_WorldInfoTab = null;
        m_InfoPane = null;
        super.finalize();
        Trace.traceAt(600, "Out WorldTabs.finalize");
    }

}
