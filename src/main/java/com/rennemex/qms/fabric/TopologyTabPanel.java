/*
 * Tabbed panel for a fabric view with name-server, active zone set and switch tabs, plus a
 * com-agent tab when the monitor system property is set. setFabric ties the panel to a fabric and,
 * when that fabric's connection switch is a SanboxChassis, to that chassis, whose active eport
 * zoning fills the zone tree; otherwise the tree shows an empty Zones. Listeners move with each
 * setFabric call. A switch-added event from the fabric re-runs setFabric, and a zoning-complete
 * event from the tracked chassis refreshes the tree.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ZoneSetTree;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TopologyTabPanel extends JPanel implements ChassisEventListener, FabricEventListener, ChangeListener {
	JTabbedPane tabbedPane;
	public SwitchDisplayPanel switchDisplayPanel;
	public LinkDisplayPanel linkDisplayPanel;
	public NameServerPanel nameServerPanel;
	public ComDisplayPanel comDisplayPanel ;
	/**
	 * Created at field initialization, so the setFabric call at the end of the constructor can
	 * fill it even if jbInit threw.
	 */
	public ZoneSetTree activeZoneSetTree = new ZoneSetTree(new Zones(), false, true, null);

	public ComAgent agent;
	public Fabric fabric;

	SanboxChassis chassis;

	private static final String  activeZoneSetStr = FabricTreeControl.getResource("FaceplateTabPanel.activeZoneSet");

	public TopologyTabPanel(Vector switchList, ComAgent agent, Fabric fabric) {
		this.agent = agent;
		try {
			jbInit(switchList);
		} catch(Exception e) {
			e.printStackTrace();
		}
		setFabric(fabric);
	}


	public NameServerPanel getNameServerPanel() {
		return this.nameServerPanel;
	}
	public void stateChanged(ChangeEvent e) {
		// Any tab switch clears the application status bar text.
		FabricTreeControl.instance().setStatusBarText("");
	}

	public void setFabric(Fabric fabric) {
			
		// The panel detaches from the old chassis and fabric first, so it is no longer registered
		// with the previous fabric's sources.
		if (chassis != null) {
			chassis.getEventHandler().removeChassisEventListener(this);
		}

		if (this.fabric != null)
			this.fabric.removeEventListener(this);
		
		this.fabric = fabric;
		boolean chassisDone = false;
		
		if (this.fabric != null) {
			this.fabric.addEventListener(this);
			
			Chassis defaultChassis = this.fabric.getConnectionSwitch();
			// Only a SanboxChassis supplies zoning; a missing switch or any other chassis type
			// leaves chassisDone false, and the tree is then reset to an empty Zones.
			if ((defaultChassis != null) && (defaultChassis instanceof SanboxChassis)) {
				chassis = (SanboxChassis) defaultChassis;
				chassis.getEventHandler().addChassisEventListener(this);
				activeZoneSetTree.setZones(chassis.getActiveEportZoning());
				chassisDone = true;
			}
		}
		
		// if there is no chassis for this fabric
		// we add a new empty zones list
		if (!chassisDone)
			activeZoneSetTree.setZones(new Zones());
		
	}
	
	private void jbInit(Vector switchList) throws Exception {
		this.linkDisplayPanel = new LinkDisplayPanel();
		this.switchDisplayPanel = new SwitchDisplayPanel(switchList);
		this.nameServerPanel = new NameServerPanel();
		
		setToolTipText("TopologyTabPanel");
		tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

		tabbedPane.addChangeListener(this);
		tabbedPane.addTab("Name Server", null, this.nameServerPanel, "Name Server");
		tabbedPane.addTab(activeZoneSetStr, null, this.activeZoneSetTree, activeZoneSetStr);
		tabbedPane.addTab("Switch", null, this.switchDisplayPanel, "Switch display");

		if (System.getProperty("monitor") != null) {
			comDisplayPanel = new ComDisplayPanel(agent);
			tabbedPane.addTab("Com agent", null, new JScrollPane(comDisplayPanel), "Com display");
		}
		// The agent is needed only to build the com panel; later agents reach that panel through
		// setComAgent.
		agent = null;

		tabbedPane.setSelectedIndex(0);
		this.setLayout(new GridLayout(1,1));
		this.doLayout();
		add(tabbedPane);
	}

	//-----------------------------------------------------------
	//
	// inherited
	// receive the event from fabric
	//
	//-----------------------------------------------------------
	public void receiveEvent(FabricEvent e) {
		if(e.getEventType() == FabricEvent.SWITCH_ADDED) {
			// Re-running setFabric on the same fabric picks up a connection switch that was not
			// yet known and re-registers the listeners along the way.
			setFabric(fabric);
		}		
	}
	
	//-----------------------------------------------------------
	//
	// inherited
	// receive the event from chassis
	//
	//-----------------------------------------------------------
	public void receiveEvent(ChassisEvent e) {
		// Events from any chassis other than the tracked one unregister this panel from that
		// chassis and are otherwise ignored.
		if (e.getChassis() != this.chassis) {
			// this event has more than one listener
			e.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		
		// When the tracked chassis finishes its eport zoning request, the tree is reloaded from
		// that chassis and repainted.
		if (e.getEventType() == ChassisEvent.REQ_EPORT_ZONING_COMPLETE) {
			if (e.getChassis() instanceof SanboxChassis) {
				SanboxChassis sanboxChassis = (SanboxChassis) e.getChassis();
				activeZoneSetTree.setZones(sanboxChassis.getActiveEportZoning());
				this.repaint();
			}
		}
	}
	
	public void setComAgent(ComAgent agent) {
		// Does nothing when the com panel was not created, which happens when the monitor property
		// was unset at construction.
		if (this.comDisplayPanel != null) {
			this.comDisplayPanel.setAgent(agent);
		}
	}

	/**
	 * The switch tab and the name-server tab both receive the same vector.
	 */
	public void setSelectedSwitches(Vector switches) {
		this.switchDisplayPanel.setSwitchList(switches);
		this.nameServerPanel.setSwitchList(switches);
	}
	public void setSelectedLinks(Vector links) {
		this.linkDisplayPanel.setLinkList(links);
	}
}
