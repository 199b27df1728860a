/*
 * Shows a fabric's switches and links as a graph in the top half of a vertical split pane, with a
 * tab panel below that receives the selected switches and links. The panel listens to the fabric,
 * its com agent, each switch, the global fabric list and the graph's selection model. It turns
 * those events into graph edits, repaints or menu state. One Topology is built and cached per
 * fabric in topologyHashTable, so setFabric can move between fabrics and reuse an earlier graph.
 * Graph edits are queued with SwingUtilities.invokeLater and look up the target fabric's topology
 * when they run. Popup menus and shared menu bar items drive deletion, refresh, layout, property
 * dialogs and name server export.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider2;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.TopologyMenuManager;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyRingLayout;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;
import com.rennemex.util.FabricUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/*

This class presents a graphic view of a fabric.
*/
public class TopologyPanel extends JPanel
implements FabricEventListener, ChassisEventListener,
    TopologySelectionListener, ActionListener, FabricListEventListener, ComAgentEventListener {

  /**
   * The fabric on screen. setFabric replaces it, and the tab panel, selection handling and menu
   * actions all act on it.
   */
  private Fabric fabric;
  /**
   * Graph of the current fabric. After setFabric it is always the value cached for fabric in
   * topologyHashTable.
   */
  private Topology topology;
  /**
   * Maps each Fabric passed to setFabric to its Topology. Entries are added in setFabric and
   * removed only on a FABRIC_REMOVED event. The queued runnables consult it to edit the graph of
   * the fabric an event belongs to, which need not be the one on screen.
   */
  private Hashtable topologyHashTable = new Hashtable();

  private JSplitPane splitPane = new JSplitPane();
  private TopologyTabPanel topologyTabPanel = null;
  /**
   * These menu bar items are shared across calls to getMenuBarExtension. setMenuEnable keeps their
   * enabled state in step with the current selection.
   */
  private JMenuItem deleteMenuItem;
  private JMenuItem switchPropertiesMenuItem;
  private JMenuItem networkPropertiesMenuItem;
  private JMenuItem exportNameServerMenuItem;

  /**
   * jbInit must run before setFabric, because setFabric writes into topologyTabPanel, which jbInit
   * creates. Any exception from jbInit is only printed.
   */
  public TopologyPanel(Fabric fabric) {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    setFabric(fabric);

    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // Listening to the fabric list lets FABRIC_REMOVED drop that fabric's cached topology from
    // topologyHashTable.
    FabricList.getInstance().addEventListener(this);
  }

  /**
   * Return topology associated with this panel.
   * @return a <code>Topology</code> object
   */
  public Topology getCurrentTopology() {
    return topology;
  }

  /**
   * Get the current splitPane divider location.
   * A value of less than or equal to zero implies that the splitPane divider location was not previously set.
   * @return the position in pixels of the top of the splitPane divider.
   */
  public int getSplitPaneDividerLocation() {
    return splitPane.getDividerLocation();

  }

  public int getSplitPaneWidth() {
    return splitPane.getWidth();
  }

  public int getSplitPaneHeight() {
    return splitPane.getHeight();
  }

  /**
   * Returns the Fabric associated this TopologyPanel
   * @return a Fabric object
   */
  public Fabric getCurrentFabric() {
    return fabric;
  }

  /**
   * Display the Fabric object contents.
   * @param fabric
   */
  public void setFabric(Fabric fabric) {
    // remove the listeners from the previous fabric
    if (this.fabric != null) {
      // Stops listening to every switch of the fabric being left, so status events from a fabric
      // that is no longer shown stop causing repaints. The fabric and com agent listeners stay
      // registered, so queued runnables can keep that fabric's cached topology current.
      Chassis sw = this.fabric.getFirstSwitch();
      while (sw != null) {
        sw.getEventHandler().removeChassisEventListener(this);
        sw = this.fabric.getNextSwitch(sw);
      }
      if (topology != null) {
        // The old topology stays cached in topologyHashTable, but it no longer feeds selections
        // into the tab panel.
        topology.getSelectionModel().removeSelectionListener(this);
      }
    }

    // set new fabric variable
    this.fabric = fabric;
    // The tab panel gets the new com agent and fabric first, so setTabPanelSelection at the end
    // works against the same fabric.
    topologyTabPanel.setComAgent(this.fabric.getComAgent());
    topologyTabPanel.setFabric(this.fabric);

    // new topology if fabric has not been seen before
    topology = (Topology) topologyHashTable.get(this.fabric);
    // Null means there is no cached graph for this fabric: it was never shown, or it was dropped
    // by FABRIC_REMOVED. In that case the listeners are installed and a new graph is built.
    if (topology == null) {
      // install listeners
      this.fabric.addEventListener(this);
      this.fabric.getComAgent().addComAgentListener(this);
      for (Chassis sw = this.fabric.getFirstSwitch(); sw != null;
          sw = this.fabric.getNextSwitch(sw)) {
        // addSwitch registers the chassis listener at once but only queues the node insertion. The
        // queued runnable looks the switch's fabric up in topologyHashTable when the event thread
        // runs it. When setFabric itself runs on the event thread, the topology created and cached
        // below is therefore in place by then.
        addSwitch(sw);
      }
      // add the fabric's links
      for (FabricLink link = this.fabric.getFirstLink(); link != null;
          link = this.fabric.getNextLink(link)) {
        // Links are queued the same way. Each is later added to the topology of the fabric that
        // owns its first switch.
        addLink(link);
      }

      // setup new empty topology
      topology = new Topology();
      topology.setToolTipText("Topology");
      // The Fabric object itself is the key, so later lookups depend on its equals and hashCode.
      topologyHashTable.put(this.fabric, topology);
      topology.setTopologyLinkRenderer(new SwitchLinkRenderer(topology));
      // classForName resolves the Class objects for Chassis and FabricTopologyLink once and caches
      // them in static fields. Every Chassis node then shares one FcSwitchRenderer and one
      // FcSwitchMenuManager, and every FabricTopologyLink shares one FcLinkMenuManager.
      topology.setDefaultRenderer(chassisClass == null ? (chassisClass = classForName("com.rennemex.device.fcfabric.Chassis"))
                                                       : chassisClass,
                                  new FcSwitchRenderer());
      topology.setDefaultMenuManager(chassisClass == null ? (chassisClass = classForName("com.rennemex.device.fcfabric.Chassis"))
                                                          : chassisClass,
                                     new FcSwitchMenuManager());
      topology.setDefaultMenuManager(fabricTopologyLinkClass == null ? (fabricTopologyLinkClass =
                                                                        classForName("com.rennemex.qms.fabric.FabricTopologyLink"))
                                                                     :
                                     fabricTopologyLinkClass,
                                     new FcLinkMenuManager());
      topology.setBackgroundMenuManager(new BackgroundMenuManager());

      // The ring layout places the nodes. Snap and auto layout are left off here, and
      // AddSwitchClass turns snap on only around its own layoutAllNodes call.
      topology.setTopologyLayout(new TopologyRingLayout(topology));
      // turn off autolayout.
      topology.setSnapToPosition(false);
      topology.setAutoLayout(false);
    }
    else {
      // install chassis listeners

      for (Chassis sw = this.fabric.getFirstSwitch(); sw != null;
          sw = this.fabric.getNextSwitch(sw)) {
        // A cached topology already holds its nodes, so only the chassis listeners removed when
        // this fabric was last left are put back. No switches or links are queued again.
        sw.getEventHandler().addChassisEventListener(this);
      }
    }
    // A new JScrollPane wraps the topology each time and replaces the previous top component.
    splitPane.setTopComponent(new JScrollPane(topology));
    // set splitPane divider location after establishing the topology.
    int firstLevelSplitPaneDividerPosition = getSplitPaneDividerLocation();
    // Example: the first call from the constructor, on an unsized pane, reads zero or less and
    // asks for a 0.5 proportional split. If the user later dragged the divider to 240 px, 240 is
    // kept when another fabric is shown.
    if (firstLevelSplitPaneDividerPosition <= 0) { // divider location was
      // never previously set
      splitPane.setDividerLocation(0.5);

    }
    else {
      splitPane.setDividerLocation(firstLevelSplitPaneDividerPosition);
    }

    // The listener is added on both branches, mirroring its removal from the previous topology at
    // the top. This way only the graph on screen drives the tab panel.
    topology.getSelectionModel().addSelectionListener(this);
    // Fills the tab panel right away. With nothing selected in the graph, it receives every switch
    // of the fabric.
    setTabPanelSelection();

    splitPane.resetToPreferredSizes();
  }

  /**
   * Runs once from the constructor. It creates the tab panel with null arguments, which setFabric
   * fills in later, and builds the four shared menu bar items with this panel as their listener.
   */
  private void jbInit() throws Exception {
    // setup tab panel

    topologyTabPanel = new TopologyTabPanel(null, null, null);
    this.setToolTipText("TopologyPanel");
    this.setLayout(new BorderLayout());
    this.add(splitPane, BorderLayout.CENTER);
    splitPane.setBottomComponent(topologyTabPanel);
    splitPane.setDividerLocation(0.5);
    deleteMenuItem = new JMenuItem("Delete");
    deleteMenuItem.addActionListener(this);
    deleteMenuItem.setMnemonic('D');

    switchPropertiesMenuItem = new JMenuItem("Switch Properties");
    switchPropertiesMenuItem.addActionListener(this);
    switchPropertiesMenuItem.setMnemonic('P');

    networkPropertiesMenuItem = new JMenuItem("Network Properties");
    networkPropertiesMenuItem.addActionListener(this);
    networkPropertiesMenuItem.setMnemonic('N');

    exportNameServerMenuItem = new JMenuItem("Export Name Server");
    exportNameServerMenuItem.addActionListener(this);
    exportNameServerMenuItem.setMnemonic('E');

    // Properties and delete start disabled because nothing is selected yet, and setMenuEnable
    // updates them on each selection change. Export name server is not disabled here.
    switchPropertiesMenuItem.setEnabled(false);
    networkPropertiesMenuItem.setEnabled(false);
    deleteMenuItem.setEnabled(false);
  }

  /**
   * Return reference to hashtable containing this panel's topology.
   * @return a <code>Hashtable</code> object.
   */
  public Hashtable getTopologyHashtable() {
    // Returns the live table rather than a copy. A caller that changes it also changes which
    // topology setFabric reuses for a fabric.
    return topologyHashTable;
  }

  /**
   * Returns an empty vector each time, so this panel adds no toolbar items.
   */
  public Vector getToolBarExtension() {
    return new Vector();
  }

  // the switch is editable only for login levels 2, 0 and 3.
  private boolean isSwitchEditable(Chassis sw) {
    // The login level comes from the switch's own com agent. Example: level 1 differs from 2, 0
    // and 3, so the result is false. Level 3 fails the third test, so the result is true.
    if ( (sw.getComAgent().getLoginInfo().getLevel() != 2) &&
        (sw.getComAgent().getLoginInfo().getLevel() != 0) &&
        (sw.getComAgent().getLoginInfo().getLevel() != 3)) {
      return false;
    }
    else {
      return true;
    }
  }

  public Vector getMenuBarExtension() {
    // Builds a fresh Switch menu around the shared items on each call. Swing removes a component
    // from its old parent when it is added to a new one, so the items move into the newest menu.
    Vector menuBarExtension = new Vector();
    boolean foundSwitch = false;

    // foundSwitch is true only when exactly one item is selected, it is a Chassis, and it is on an
    // editable login level. Otherwise the two properties items are left out of the menu
    // altogether.
    if (topology.getSelectionCount() == 1) {
      Object obj = topology.getSelection();
      if (obj instanceof Chassis) {
        foundSwitch = isSwitchEditable( (Chassis) obj);
      }
    }

    JMenu switchMenu = new JMenu("Switch");
    switchMenu.add(deleteMenuItem);
    switchMenu.add(exportNameServerMenuItem);
    switchMenu.setMnemonic('S');

    if (foundSwitch) {
      switchMenu.add(switchPropertiesMenuItem);
      switchMenu.add(networkPropertiesMenuItem);
    }
    menuBarExtension.add(switchMenu);
    return menuBarExtension;
  }

  private void setMenuEnable() {
    // ensure we selected one switch only
    boolean enabled = false;
    // Example: one switch selected enables properties and delete. One switch plus one link gives a
    // count of 2, which disables properties but keeps delete enabled. An empty selection disables
    // both.
    if (topology.getSelectionCount() == 1
        && topology.getSelection() instanceof Chassis) {
      enabled = true;
    }
    switchPropertiesMenuItem.setEnabled(enabled);
    networkPropertiesMenuItem.setEnabled(enabled);

    // we can always enable this
    exportNameServerMenuItem.setEnabled(true);

    // enable the deleteItem if anything is selected.
    deleteMenuItem.setEnabled(topology.getSelectionCount() > 0);
  }

//---------------------------------------------------------------------//
//  TopologySelectionListener Interface
//---------------------------------------------------------------------//
  public void selectionChanged(TopologySelectionEvent selectionEvent) {
    // Types 1, 2 and 3 rebuild the tab panel selection. Any other type only updates menu
    // enablement below.
    switch (selectionEvent.getType()) {
      case 1:
      case 2:
      case 3:
        setTabPanelSelection();
        break;
      default:
        break;
    }
    // Runs for every selection event, whatever its type.
    setMenuEnable();
  }

  // Sends the selected switches and links to the topologyTabPanel.
  private void setTabPanelSelection() {
    // Selection entries may be TopologyNode wrappers or raw objects. Nodes are unwrapped to their
    // object before the Chassis test, so both forms count as switches.
    Vector sel = topology.getSelectionModel().getSelectionList();
    Vector selectedSwitches = new Vector();
    for (int i = 0; i < sel.size(); i++) {
      Object obj = sel.elementAt(i);
      if (obj instanceof TopologyNode) {
        obj = ( (TopologyNode) obj).getObject();
      }
      if (obj instanceof Chassis) {
        selectedSwitches.add(obj);
      }
    }
    // if no switches are selected, just add all
    // switches to the switch selection list.
    if (selectedSwitches.size() == 0) {
      // Example: a selection holding only links leaves selectedSwitches empty, so the tab panel
      // gets every switch in the fabric. selectedLinks still holds the chosen links.
      for (Chassis sw = fabric.getFirstSwitch(); sw != null;
          sw = fabric.getNextSwitch(sw)) {
        selectedSwitches.add(sw);
      }
    }

    topologyTabPanel.setSelectedSwitches(selectedSwitches);

    Vector selectedLinks = new Vector();
    // A second pass over the same selection collects links, unwrapping each FabricTopologyLink
    // through its fabricLink field.
    for (int i = 0; i < sel.size(); i++) {
      Object obj = sel.elementAt(i);
      if (obj instanceof FabricTopologyLink) {
        obj = ( (FabricTopologyLink) obj).fabricLink;
      }
      if (obj instanceof FabricLink) {
        selectedLinks.add(obj);
      }
    }
    topologyTabPanel.setSelectedLinks(selectedLinks);
    // The com agent is pushed again after each selection update, as setFabric does.
    topologyTabPanel.setComAgent(fabric.getComAgent());
  }

  /**
   * Refresh topology.
   */
  public void refresh() {
    // Delegates to the current fabric and leaves the graph itself untouched.
    fabric.refresh();
  }

  /**
   * Adds a device to the topology.
   * @param obj device to add
   */
  public void addSwitch(Object obj) {
    // The listener is added at once, on the caller's thread, and only for a Chassis.
    // AddSwitchClass also drops anything that is not a Chassis.
    if (obj instanceof Chassis) {
      ( (Chassis) obj).getEventHandler().addChassisEventListener(this);
    }
    SwingUtilities.invokeLater(new AddSwitchClass(obj));
  }

  /**
   * Adds a Link to the topology.
   * @param obj Link
   */
  public void addLink(Object obj) {
    // No listener is added for links. Link status changes arrive as LINK_STATUS_CHANGED fabric
    // events instead.
    SwingUtilities.invokeLater(new AddLinkClass(obj));
  }

  /**
   * Removes a Link from the topology.
   * @param obj Link
   */
  public void removeLink(Object obj) {
    // receiveEvent passes the whole FabricEvent rather than the link, because RemoveLinkClass
    // needs both the event's fabric and its value. Any other object is ignored when the runnable
    // runs.
    SwingUtilities.invokeLater(new RemoveLinkClass(obj));
  }

  /**
   * Removes a device from the topology.
   * @param sw device to remove
   */
  public void removeSwitch(Fabric fabric, Chassis sw) {
    // The fabric is passed explicitly, so the switch leaves that fabric's cached topology even
    // while another fabric is shown.
    SwingUtilities.invokeLater(new RemoveSwitchClass(fabric, sw));
  }

  public void receiveEvent(ComAgentEvent e) {
    // Only com agent status changes cause a repaint. Other com agent events are ignored.
    if (e.getEventType() == ComAgentEvent.STATUS_CHANGED) {
      repaint();
    }
  }

  public void receiveEvent(ChassisEvent e) {
    // Switch events are dropped while the panel is hidden. Nothing is stored, so nothing is
    // replayed when it becomes visible again.
    if (!isVisible()) {
      return;
    }

    int et = e.getEventType();

    // The five listed types share a single repaint. Any other chassis event does nothing.
    switch (et) {
      case ChassisEvent.OVERALL_STATUS_CHANGED:
      case ChassisEvent.E_PORT_TOPO_COMPLETE:
      case ChassisEvent.SNMP_COMPLETE:
      case ChassisEvent.SYMBOLIC_NAME_COMPLETE:
      case ChassisEvent.CHASSIS_INFO_COMPLETE:
        repaint();
    }
  }

  /**
   * Receive core events from a Fabric, e.g. when adding or removing switches.
   * @param e FabricEvent
   */
  public void receiveEvent(FabricEvent e) {
    Object obj;

    switch (e.getEventType()) {
      case FabricEvent.SWITCH_ADDED:
        // The com agent is pushed to the tab panel before the add is queued, so it stays current
        // when a switch joins.
        topologyTabPanel.setComAgent(fabric.getComAgent());
        obj = e.getValue();
        if (obj != null) {
          addSwitch(obj);
        }
        break;

      case FabricEvent.SWITCH_REMOVED:
        obj = e.getValue();
        // Null values and non-Chassis values are ignored. The fabric comes from the event, not
        // from this panel's fabric field.
        if (obj == null) {
          break;
        }
        if (obj instanceof Chassis) {
          Fabric f = e.getFabric();
          removeSwitch(f, (Chassis) obj);
        }
        break;

      case FabricEvent.LINK_ADDED:
        obj = e.getValue();
        if (obj != null) {
          if (obj instanceof FabricLink) {
            addLink(obj);
          }
        }
        break;

      case FabricEvent.LINK_REMOVED:
        // Hands over the event itself; see removeLink.
        removeLink(e);
        break;

      case FabricEvent.LINK_STATUS_CHANGED:
        // Only repaints. No links are added or removed.
        repaint();
        break;
    }
  }

//---------------------------------------------------------------------//
//  FabricListEventListener interface
//---------------------------------------------------------------------//
  public void receiveEvent(FabricListEvent evt) {
    switch (evt.getEventType()) {
      case FabricListEvent.FABRIC_REMOVED:
        // Dropping the mapping means a later setFabric for the same fabric builds a fresh topology
        // and installs its listeners again. Other fabric list events are ignored.
        Fabric f = (Fabric) evt.getValue();
        // remove mapping
        topologyHashTable.remove(f);
        break;
    }
  }

//---------------------------------------------------------------------//
//  Utility and Action methods
//---------------------------------------------------------------------//
  /**
   * Makes a SwitchPropertyDialog appear.
   * @param sw a Chassis device.
   */
  private void doSwitchProperties(Chassis sw) {
    // The frame found from the topology parents both the dialogs and the messages. Dialogs are
    // chosen by chassis type: SANBOX_16 and SANBOX_8 use the Sanbox dialog, SPIDER1 the Spider
    // dialog, the three SANBOX2 types the Sanbox2 dialog, and SPIDER_24 the Spider2 dialog. A
    // SanboxChassis of any other type shows nothing. Only a Chassis that is not a SanboxChassis
    // gets the no-dialog message.
    JFrame frame = FabricUtilities.getFrame(topology);
    try {

      if (sw instanceof SanboxChassis) {
        switch (sw.getChassisType()) {
          case Chassis.SANBOX_16:
          case Chassis.SANBOX_8:
            new SwitchPropertiesDialogSanbox(frame, true, (SanboxChassis) sw,
                fabric).show();
            break;
          case Chassis.SPIDER1:
            new SwitchPropertiesDialogSpider(frame, true, (SanboxChassis) sw,
                fabric).show();
            break;
          case Chassis.SANBOX2_8:
          case Chassis.SANBOX2_16:
          case Chassis.SANBOX2_32:
            new SwitchPropertiesDialogSanbox2(frame, true, (SanboxChassis) sw,
                fabric).show();
            break;
          case Chassis.SPIDER_24:
            new SwitchPropertiesDialogSpider2(frame, true, (SanboxChassis) sw,
                fabric).show();
            break;
          default:
            break;
        }
      }
      else {
        JOptionPane.showMessageDialog(frame,
                                      "No dialog available for this switch.");
      }
    } catch (DialogCreateException e) {
      // Shown whenever a dialog constructor throws DialogCreateException.
      JOptionPane.showMessageDialog(frame,
                                    "Information is missing for this switch. Refresh this switch and try again.");
    }
  }

  /**
   * Uses the same type-to-dialog mapping and error handling as doSwitchProperties, but opens the
   * network properties dialogs.
   */
  private void doNetworkProperties(Chassis sw) {
    JFrame frame = FabricUtilities.getFrame(topology);

    try {
      if (sw instanceof SanboxChassis) {
        switch (sw.getChassisType()) {
          case Chassis.SANBOX_16:
          case Chassis.SANBOX_8:
            new NetworkPropertiesDialogSanbox(frame, true, (SanboxChassis) sw,
                fabric).show();
            break;
          case Chassis.SPIDER1:
            new NetworkPropertiesDialogSpider(frame, true, (SanboxChassis) sw,
                fabric).show();
            break;
          case Chassis.SANBOX2_8:
          case Chassis.SANBOX2_16:
          case Chassis.SANBOX2_32:
            new NetworkPropertiesDialogSanbox2(frame, true, (SanboxChassis) sw,
                fabric).show();
            break;
          case Chassis.SPIDER_24:
            new NetworkPropertiesDialogSpider2(frame, true, (SanboxChassis) sw,
                fabric).show();
            break;
          default:
            break;
        }
      }
      else {
        JOptionPane.showMessageDialog(frame,
                                      "No dialog available for this switch.");
      }
    } catch (DialogCreateException e) {
      JOptionPane.showMessageDialog(frame,
                                    "Information is missing for this switch. Refresh this switch and try again.");
    }
  }

  /**
   * Selects all devices in the topology.
   */
  public void selectAll() {
    // Selects nodes only. Links are selected through the background menu's Select All Links item.
    topology.selectAllNodes();
  }

  /**
   * Removes all selected switches and links from their fabrics.
   */
  private void removeSelected() {
    // Chassis entries are removed from the current fabric. Links are removed from the fabric that
    // the fabric list assigns to their first switch. Example: a link whose first switch belongs to
    // no listed fabric is skipped.
    Vector sel = topology.getSelectionList();
    for (int i = 0; i < sel.size(); i++) {
      Object obj = sel.elementAt(i);
      if (obj instanceof Chassis) {
        fabric.removeSwitch( (Chassis) obj);
      }
      if (obj instanceof FabricTopologyLink) {
        FabricLink link = ( (FabricTopologyLink) obj).getFabricLink();
        Fabric linkFabric = FabricList.getInstance().getFabric(link.
            getSwitch1());
        if (linkFabric != null) {
          linkFabric.removeLink(link);
        }
      }

    }
  }

//---------------------------------------------------------------------//
//  Action Listener interface
//---------------------------------------------------------------------//
  /**
   * Menu actions.
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Sources are compared by identity. Each event has one source, so at most one of the
    // independent checks below matches.
    Object obj = e.getSource();
    if (obj == deleteMenuItem) {
      removeSelected();
    }
    if (obj == switchPropertiesMenuItem) {
      // Needs at least one selected item and acts on whatever getSelection returns, if it is a
      // Chassis. setMenuEnable enables these items only when exactly one item is selected.
      if (topology.getSelectionCount() > 0 &&
          topology.getSelection() instanceof Chassis) {
        doSwitchProperties( (Chassis) topology.getSelection());
      }
    }
    if (obj == networkPropertiesMenuItem) {
      if (topology.getSelectionCount() > 0 &&
          topology.getSelection() instanceof Chassis) {
        doNetworkProperties( (Chassis) topology.getSelection());
      }
    }
    // The tab panel's name server panel formats the data for the current fabric.
    // FabricUtilities.export then receives it with the vendor frame title.
    if (obj == exportNameServerMenuItem) {
      // get formatted nameserver data
      String nsString = topologyTabPanel.getNameServerPanel().exportData(fabric);
      // export it
      FabricUtilities.export(FabricUtilities.getFrame(this),
                                   VendorProperties.getFrameTitle(), nsString);
    }
  }

//---------------------------------------------------------------------//
//  SwitchMenuManager
//---------------------------------------------------------------------//
  class FcSwitchMenuManager
      implements TopologyMenuManager, ActionListener {
    /**
     * getMenu overwrites sw and fabric on every call, so actionPerformed acts on the switch whose
     * popup was opened last. One instance serves every Chassis node.
     */
    Chassis sw;
    Fabric fabric;
    JMenuItem propertiesItem = new JMenuItem("Switch properties");
    JMenuItem refreshItem = new JMenuItem("Refresh switch");
    JMenuItem deleteItem = new JMenuItem("Delete switch");
    JMenuItem networkItem = new JMenuItem("Network properties");

    public FcSwitchMenuManager() {
      refreshItem.addActionListener(this);
      deleteItem.addActionListener(this);
      propertiesItem.addActionListener(this);
      networkItem.addActionListener(this);
    }

    /**
     * Builds a new popup on each call around the same items. The properties and network items are
     * added only when the switch's login level is editable.
     */
    public JPopupMenu getMenu(Object object) {
      sw = (Chassis) object;
      // The fabric comes from the fabric list rather than the panel, so a refresh goes to the
      // fabric that owns this switch.
      fabric = FabricList.getInstance().getFabric(sw);
      JPopupMenu menu = new JPopupMenu();
      menu.add(refreshItem);
      menu.add(deleteItem);

      if (object instanceof Chassis) {
        Chassis csw = (Chassis) object;
        if (isSwitchEditable(csw) ) {
        menu.add(propertiesItem);
        menu.add(networkItem);
        }
      }
      return menu;
    }

    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      // Delete acts on the graph selection through removeSelected, not on sw, and it skips the
      // reachability check.
      if (obj == deleteItem) {
        removeSelected();
        return;
      }

      // Refresh and both properties actions need a reachable switch. If the switch is unreachable,
      // a PopupDialog with code 3 is shown, or nothing at all when no frame is found.
      if (sw.isReachable() == false) {
        JFrame frame = FabricUtilities.getFrame(topology);
        if (frame == null) {
          return;
        }
        PopupDialog.showDialog(frame, 3,
                               "Unable to perform request.\nSwitch is currently unreachable.");
        return;
      }

      if (obj == refreshItem) {
        fabric.refresh(sw);
      }
      if (obj == propertiesItem) {
        doSwitchProperties(sw);
      }
      if (obj == networkItem) {
        doNetworkProperties(sw);
      }
    }
  }

//---------------------------------------------------------------------//
//  FcLinkMenuManager
//---------------------------------------------------------------------//
  class FcLinkMenuManager
      implements TopologyMenuManager, ActionListener {

    /**
     * One popup is built once and returned for every link. getMenu only records which link, and
     * which fabric, the next delete applies to.
     */
    JPopupMenu menu = new JPopupMenu();
    JMenuItem deleteItem = new JMenuItem("Delete Link");
    Fabric fabric;
    FabricLink link;

    public FcLinkMenuManager() {
      deleteItem.addActionListener(this);
      menu.add(deleteItem);
    }

    public JPopupMenu getMenu(Object object) {
      FabricTopologyLink ftl = (FabricTopologyLink) object;
      link = ftl.getFabricLink();
      // The owning fabric is the one holding the link's first switch, the same rule removeSelected
      // uses.
      fabric = FabricList.getInstance().getFabric(link.getSwitch1());
      return menu;
    }

    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      if (obj == deleteItem) {
        fabric.removeLink(link);
      }
    }

  }

  /**
   * Rebuilds the background popup from the same four items on each getMenu call. Its actions use
   * the panel's current fabric and topology.
   */
  class BackgroundMenuManager
      implements TopologyMenuManager, ActionListener {
    JPopupMenu menu = new JPopupMenu();

    JMenuItem refreshItem = new JMenuItem("Refresh Fabric");
    JMenuItem selectAllSwitchesItem = new JMenuItem("Select All Switches");
    JMenuItem selectAllLinksItem = new JMenuItem("Select All Links");
    JMenuItem layoutTopoItem = new JMenuItem("Layout Topology");

    public BackgroundMenuManager() {
      refreshItem.addActionListener(this);
      selectAllSwitchesItem.addActionListener(this);
      selectAllLinksItem.addActionListener(this);
      layoutTopoItem.addActionListener(this);
    }

    public JPopupMenu getMenu(Object menuOwner) {
      menu.removeAll();
      menu.add(refreshItem);
      menu.add(selectAllSwitchesItem);
      menu.add(selectAllLinksItem);
      menu.add(layoutTopoItem);

      fabric.getConnectionSwitch();

      return menu;
    }

    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();

      // Refresh covers the whole current fabric through the outer refresh, and Select All Switches
      // goes through selectAll.
      if (obj == refreshItem) {
        refresh();
      }
      if (obj == selectAllSwitchesItem) {
        selectAll();
      }
      if (obj == selectAllLinksItem) {
        topology.selectAllLinks();
      }
      if (obj == layoutTopoItem) {
        // Lays out every node of the shown topology with the layout set in setFabric.
        topology.layoutAllNodes();
      }

    }
  } // end of BackgroundMenuManager

//  Object Removal
//---------------------------------------------------------------------//
  private class RemoveSwitchClass
      implements Runnable {
    Chassis sw;
    Fabric fabricTarget;

    RemoveSwitchClass(Fabric f, Chassis s) {
      fabricTarget = f;
      sw = s;
    }

    public void run() {
      if (fabricTarget != null) {
        // Uses the topology cached for the event's fabric, so the graph of a fabric that is not on
        // screen is updated too. If no topology is cached for it, nothing happens.
        Topology tp = (Topology) topologyHashTable.get(fabricTarget);

        if (tp != null) {
          try {
            // A switch missing from the graph makes removeNode throw NoSuchElementException, which
            // is ignored, so a repeated removal has no effect. setTabPanelSelection still runs,
            // and it always reads the current topology and fabric.
            tp.removeNode(sw);
          } catch (NoSuchElementException ex) {
          }
          setTabPanelSelection();
        }
      }
    }
  }

  private class AddSwitchClass
      implements Runnable {
    Object obj;

    AddSwitchClass(Object o) {
      obj = o;
    }

    public void run() {
      // Locks the topology that is on screen when the runnable runs. tp is then reassigned to the
      // switch's own topology, which may be a different one.
      Topology tp = topology;
      synchronized (tp) {

        Fabric fabric = null;
        if (obj instanceof Chassis) {
          Chassis sw = (Chassis) obj;
          fabric = FabricList.getInstance().getFabric(sw);
        }

        // Non-Chassis objects, and switches that belong to no listed fabric, are dropped here.
        if (fabric == null) {
          return;
        }
        tp = (Topology) topologyHashTable.get(fabric);
        // The node is added only when indexOfNode returns a negative index. A switch queued twice
        // therefore appears once, and the second run does nothing.
        if (tp.getModel().indexOfNode(obj) < 0) {
          tp.addNode(obj);
          tp.setNodeRenderer(obj, new FcSwitchRenderer());
          // Snap is switched on only for this layout pass and then switched off again, which
          // restores the setting made in setFabric.
          tp.setSnapToPosition(true);
          tp.layoutAllNodes();
          tp.setSnapToPosition(false);
          setTabPanelSelection();
          // Repaints only when the node went into the topology on screen.
          if (tp == topology) {
            repaint();
          }
        }
      }
    }
  }

  private class AddLinkClass
      implements Runnable {
    Object obj;

    AddLinkClass(Object o) {
      obj = o;
    }

    public void run() {
      // Synchronizes on the topology on screen, while the link itself goes into the topology of
      // the fabric that owns its first switch.
      synchronized (topology) {

        if (obj instanceof FabricLink) {
          FabricLink fcl = (FabricLink) obj;

          Fabric fabric = null;
          Chassis sw = fcl.getSwitch1();
          fabric = FabricList.getInstance().getFabric(sw);

          if (fabric != null) {
            Topology tp = (Topology) topologyHashTable.get(fabric);
            // Each call wraps the link in a new FabricTopologyLink. RemoveLinkClass later finds
            // the wrapper again by comparing the FabricLink it holds.
            tp.addLink(new FabricTopologyLink(fcl));

            // Just repaint if we are modifying the currently
            // visible topology.
            if (tp == topology) {
              repaint();
            }
          }
        }
      }
    }
  }

  private class RemoveLinkClass
      implements Runnable {
    /**
     * Set inside run and used only during that run.
     */
    Topology tp;
    Object obj;

    RemoveLinkClass(Object o) {
      obj = o;
    }

    public void run() {
      if (obj instanceof FabricEvent) {
        FabricEvent evt = (FabricEvent) obj;

        if (evt.getEventType() == FabricEvent.LINK_REMOVED) {
          Fabric fabric = evt.getFabric();
          if (fabric == null) {
            return;
          }

          // The fabric comes from the event. A null fabric, or one with no cached topology, ends
          // the run.
          tp = (Topology) topologyHashTable.get(fabric);
          if (tp == null) {
            return;
          }
          FabricLink link = (FabricLink) evt.getValue();
          // Wrapped links are compared by identity, and only the first match is removed before
          // returning. Example: with three links and a match at index 1, index 2 is never checked.
          for (int i = 0; i < tp.getLinkCount(); i++) {
            FabricTopologyLink ftl = (FabricTopologyLink) tp.getLinkAtIndex(i);
            if (ftl.getFabricLink() == link) {
              tp.removeLink(ftl);
              return;
            }
          }
        }

      }
    }
  }

  // cached class objects for the default renderer and menu managers
  static Class chassisClass;
  /**
   * Filled lazily the first time setFabric builds a topology. Because the field is static, every
   * panel shares it.
   */
  static Class fabricTopologyLinkClass;

  /**
   * Resolves a class for the cached fields above. ClassNotFoundException is rethrown as
   * NoClassDefFoundError, an unchecked Error, so callers in setFabric need no handler.
   */
  static Class classForName(String name) {
    Class t = null;
    try {
      t = Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return t;
  }

}
