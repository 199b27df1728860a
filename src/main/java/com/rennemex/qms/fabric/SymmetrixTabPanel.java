/*
 * Tabbed display of a Symmetrix's selected switches, with a name-server tab and a scrollable
 * switch tab along the bottom. Each selection update hands one list to both panels so they show
 * the same switches, and the panel starts with an empty list.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Symmetrix;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class SymmetrixTabPanel extends JPanel {
	public JTabbedPane tabbedPane;
	public SwitchDisplayPanel switchDisplayPanel = null;
	public NameServerPanel nameServerPanel = new NameServerPanel();
	public PortCountersPanel portCountersPanel = new PortCountersPanel();
	
	public SymmetrixTabPanel(Symmetrix symmetrix)
	{
		try
		{
			jbInit(symmetrix);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		this.setSymmetrix(symmetrix,new Vector());
	}
	
	 public NameServerPanel getNameServerPanel() {
		return this.nameServerPanel;
	  }
	
	private void jbInit(Symmetrix symmetrix) throws Exception
	{
		Vector switchList = new Vector();
		
		this.switchDisplayPanel = new SwitchDisplayPanel(switchList);
		
		setToolTipText("SymmetrixTabPanel");
		tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		tabbedPane.addTab("Name Server", null, nameServerPanel, "Name Server");
		tabbedPane.addTab("Switch", null, new JScrollPane(switchDisplayPanel), "Switch display");
		tabbedPane.setSelectedIndex(0);
		this.setLayout(new GridLayout(1,1));
		add(tabbedPane);
	}
   
	/**
	 * The symmetrix argument is not used; the selected spiders are copied into a fresh vector that
	 * both panels then share.
	 */
	public void setSymmetrix(Symmetrix symmetrix, Vector selectedSpiders) {
		Vector switchList = new Vector();
			
		for (int i=0; i< selectedSpiders.size(); i++) {
			switchList.add(selectedSpiders.elementAt(i));
		}
		
		this.switchDisplayPanel.setSwitchList(switchList);
		this.nameServerPanel.setSwitchList(switchList);
	}
	
	/**
	 * Passes the caller's vector on directly, without the copy made in setSymmetrix.
	 */
	public void setBladesSelected(Vector blades) {
		this.switchDisplayPanel.setSwitchList(blades);
		this.nameServerPanel.setSwitchList(blades);
	}
}
