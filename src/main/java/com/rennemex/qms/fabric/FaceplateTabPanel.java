/*
 * Holds a tabbed view for one switch at a time. setSwitch points every sub-panel at a chassis and
 * adds or removes tabs according to its type. Chassis events are acted on only when they come from
 * the current chassis, and they refresh the zoning tree. A non-left click on the zoning tree can
 * open a popup whose item opens ActivateZoneSetDialog for the selected zone set. Tabs are looked
 * up by title, so repeated setSwitch calls never add duplicates.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.qms.fabric.zoning.ZoneSetTree;
import com.rennemex.util.FabricUtilities;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FaceplateTabPanel extends JPanel implements ChassisEventListener, ChangeListener, MouseListener, ActionListener
{
    /**
     * Current chassis; receiveEvent drops events from any other chassis.
     */
    private Chassis                 fcSwitch;
    public  ComDisplayPanel         comDisplayPanel;
    public  JScrollPane             comDisplayPane;
    /**
     * Created in jbInit, because its constructor needs the initial switch list.
     */
    public  SwitchDisplayPanel      switchDisplayPanel = null;
    public  NameServerPanel         nameServerPanel  = new NameServerPanel();
    public  SwitchCountersPanel     switchCounterPanel = new SwitchCountersPanel();
    public  TrapLogPanel            trapLogPanel = new TrapLogPanel();
    public  AlarmLogPanel           alarmLogPanel = new AlarmLogPanel();
    public  PortCountersPanel       portCountersPanel = new PortCountersPanel();
    public  PortInfoPanel           portInfoPanel     = new PortInfoPanel();
    /**
     * Starts with an empty Zones; the real database is loaded in setSwitch and again on zoning
     * events.
     */
    public  ZoneSetTree             zoneDbSetTree     = new ZoneSetTree(new Zones(), false, false, this);

    private static final String alarmLogStr = FabricTreeControl.getResource("FaceplateTabPanel.alarmLog");
    private static final String trapLogStr = FabricTreeControl.getResource("FaceplateTabPanel.trapLog");
    private static final String zoningDbStr = FabricTreeControl.getResource("FaceplateTabPanel.zoningDatabase");
    private static final String activeZoneSetStr = FabricTreeControl.getResource("FaceplateTabPanel.activeZoneSet");
    private static final String nameServerStr = FabricTreeControl.getResource("FaceplateTabPanel.nameServer");
    private static final String switchStr = FabricTreeControl.getResource("FaceplateTabPanel.switch");
    private static final String countersStr = FabricTreeControl.getResource("FaceplateTabPanel.counters");
    private static final String portCountersStr = FabricTreeControl.getResource("FaceplateTabPanel.portCounters");
    private static final String portInfoStr = FabricTreeControl.getResource("FaceplateTabPanel.portInfo");

    /**
     * Tabs sit along the bottom, and their contents depend on the chassis type set in setSwitch.
     */
    JTabbedPane        tabbedPane;

    protected JPopupMenu menu = new JPopupMenu();

    private JMenuItem activateZoneSetItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));

    public FaceplateTabPanel(Chassis sw)
    {
        try
        {
            jbInit(sw);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // For a SanboxChassis the tab at index 0 is the name server tab, since setSwitch pins it
        // there.
        tabbedPane.setSelectedIndex(0);
    }

    private void jbInit(Chassis sw) throws Exception
    {
        // A one-element list holding the initial switch, for the SwitchDisplayPanel constructor.
        Vector v = new Vector();
        v.add(sw);

        switchDisplayPanel = new SwitchDisplayPanel(v);
        setToolTipText(FabricTreeControl.getResource("FaceplateTabPanel.tabName"));

        tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
        tabbedPane.addChangeListener(this);

        // The com agent tab appears only when the system property "monitor" is set to any value;
        // otherwise comDisplayPane stays null and setSwitch skips it.
        if (System.getProperty("monitor") != null)
        {
            comDisplayPanel = new ComDisplayPanel(sw.getComAgent());
            comDisplayPane = new JScrollPane(comDisplayPanel);
        }

        // Passes an empty port list, so no ports are selected at first. fcSwitch is still null
        // here, so no listener is removed.
        setSwitch(sw, new Vector());

        this.setLayout(new GridLayout(1,1));
        this.add(tabbedPane);

        activateZoneSetItem.addActionListener(this);
        menu.add(activateZoneSetItem);
    }

    public NameServerPanel getNameServerPanel() { return nameServerPanel; }
    
    /**
     * Switching tabs clears the shared status bar text.
     */
    public void stateChanged(ChangeEvent evt)
    {
        FabricTreeControl.instance().setStatusBarText("");
    }
    
    public void receiveEvent(ChassisEvent evt)
    {
        // Events from a switch other than the current one: stop listening to it
        if (evt.getChassis() != fcSwitch)
        {
            evt.getChassis().getEventHandler().removeChassisEventListener(this);
            return;
        }
        
        // Only REQ_EPORT_ZONING_COMPLETE is handled; it reloads the tree from the chassis's E-port
        // zoning database.
        switch (evt.getEventType())
        {
            case ChassisEvent.REQ_EPORT_ZONING_COMPLETE:
                if (evt.getChassis() instanceof SanboxChassis)
                {
                    SanboxChassis ssw = (SanboxChassis)evt.getChassis();
                    zoneDbSetTree.setZones(ssw.getEportZoningDb());
                }
                break;
        }
    }

    /**
     * The listener must come off the previous chassis before fcSwitch is replaced, or that
     * reference is lost and the old chassis keeps calling in. The listener is added again only for
     * a SanboxChassis.
     */
    public void setSwitch(Chassis sw, Vector ports)
    {
        if (fcSwitch != null)
            fcSwitch.getEventHandler().removeChassisEventListener(this);

        fcSwitch = sw;

        Vector vec = new Vector();
        vec.add(fcSwitch);
        switchDisplayPanel.setSwitchList(vec);
        nameServerPanel.setSwitchList(vec);

        switchCounterPanel.setSelectedSwitch(fcSwitch);
        portCountersPanel.setSelectedPorts(ports);
        portInfoPanel.setSelectedPorts(ports);
        trapLogPanel.setSelectedSwitch(fcSwitch);
        alarmLogPanel.setSelectedSwitch(fcSwitch);
        if (comDisplayPane != null)
        {
            comDisplayPanel.setAgent(fcSwitch.getComAgent());
            ensureTab("Com agent", comDisplayPane, true);
        }

        if (fcSwitch instanceof SanboxChassis)
        {
            SanboxChassis ssw = (SanboxChassis)fcSwitch;
            // The name server tab is pinned at index 0 so it comes before the com agent tab. The
            // counters tab is shown only for a Sanbox.
            ensureTab(nameServerStr, nameServerPanel, true, 0);
            ensureTab(switchStr, switchDisplayPanel, true);
            ensureTab(countersStr, switchCounterPanel, fcSwitch instanceof Sanbox);
            ensureTab(portCountersStr, portCountersPanel, true);
            ensureTab(portInfoStr, portInfoPanel, true);
            ensureTab(zoningDbStr, zoneDbSetTree, true);

            // Loads the zoning database as it stands now; later changes arrive through
            // receiveEvent once the listener below is registered.
            zoneDbSetTree.setZones(ssw.getEportZoningDb());
            fcSwitch.getEventHandler().addChassisEventListener(this);
        }
        else
        {
            ensureTab(nameServerStr, nameServerPanel, true);
            ensureTab(switchStr, switchDisplayPanel, true);
            ensureTab(countersStr, switchCounterPanel, false);
            ensureTab(portCountersStr, portCountersPanel, false);
            ensureTab(portInfoStr, portInfoPanel, false);
            ensureTab(zoningDbStr, zoneDbSetTree, false);
        }

        // These are checked for every chassis type: the trap log shows only for a Sanbox, the
        // alarm log only for a Sanbox2.
        ensureTab(trapLogStr, trapLogPanel, fcSwitch instanceof Sanbox);
        ensureTab(alarmLogStr, alarmLogPanel, fcSwitch instanceof Sanbox2);

        doLayout();
        validate();
        repaint();
    }

    /**
     * Adds the pane at the end if no tab has this title, or removes the pane if one does. The
     * lookup goes by title and the removal by component, so each title must always be paired with
     * the same pane.
     */
    private void ensureTab(String id, Component pane, boolean include)
    {
        if (include)
        {
            if (tabbedPane.indexOfTab(id) < 0)
                tabbedPane.addTab(id, pane);
        }
        else
        {
            if (tabbedPane.indexOfTab(id) >= 0)
                tabbedPane.remove(pane);
        }
    }

    /**
     * Once the tab exists, moves it to pos by removing it and inserting it again, with no icon and
     * its title as tooltip. Example: a tab at index 2 with pos 0 is reinserted at 0 and the tabs
     * before it shift right. An excluded tab gives index -1 and is left alone.
     */
    private void ensureTab(String id, Component pane, boolean include, int pos)
    {
        ensureTab(id, pane, include);

        int tabPos = tabbedPane.indexOfTab(id);

        if (tabPos >= 0 && tabPos != pos)
        {
            tabbedPane.remove(pane);            
            tabbedPane.insertTab(id, null, pane, id, pos);
        }
    }

    /**
     * Changes only the port selection on the two port panels; the switch stays the same.
     */
    public void setPortsSelected(Vector v)
    {
        portCountersPanel.setSelectedPorts(v);
        portInfoPanel.setSelectedPorts(v);
    }

    public void mouseClicked(MouseEvent evt)  {}
    public void mouseEntered(MouseEvent evt)  {}
    public void mouseExited(MouseEvent evt)   {}
    public void mousePressed(MouseEvent evt)  {}
    /**
     * Selects the tree item under the pointer first, so the popup and the later menu action work
     * on that item.
     */
    public void mouseReleased(MouseEvent evt)
    {
        int x = evt.getX();
        int y = evt.getY();

        zoneDbSetTree.selectItemAtPoint(new Point(x, y));

        int cmd = -1;

        // Any button but the left one, such as the right or middle button, can open the popup.
        if (SwingUtilities.isLeftMouseButton(evt) == false)
        {
            ZoneSet selSet = zoneDbSetTree.getSelectedZoneSet();

            // Only offer the popup for a non-orphan zone set on a SANbox switch
            if (fcSwitch instanceof SanboxChassis &&
                selSet != null &&
                selSet.getIsOrphanZoneSet() == false)
            {
                menu.show(this, x, y);
            }
        }
    }

    /**
     * Checks the conditions again at click time, because the selection is read afresh here.
     */
    public void actionPerformed(ActionEvent evt)
    {
        ZoneSet selSet = zoneDbSetTree.getSelectedZoneSet();

        // Make sure we don't try to activate orphans
        if (fcSwitch instanceof SanboxChassis &&
            selSet != null &&
            selSet.getIsOrphanZoneSet() == false)
        {
            SanboxChassis sw = (SanboxChassis)fcSwitch;
            Zones zdb = sw.getEportZoningDb();
            JFrame owner = FabricUtilities.getFrame(this);
            ActivateZoneSetDialog dlg = new ActivateZoneSetDialog(owner, sw, zdb, selSet);

            dlg.setVisible(true);
        }
    }

    /**
     * Reports the result of a zone set activation in a message dialog owned by this panel's frame.
     */
    class ActivateComplete implements Runnable
    {
        ChassisEvent evt;

        ActivateComplete(ChassisEvent evt)
        {
            this.evt = evt;
        }

        public void run()
        {
            JFrame parent = FabricUtilities.getFrame(FaceplateTabPanel.this);

            if (evt.isSuccessful())
            {
                JOptionPane.showMessageDialog(
                    parent,
                    "Activation complete.");
            }
            else
            {
                JOptionPane.showMessageDialog(
                    parent,
                    "Activation failed.");
            }
        }
    }
}
