/*
 * Hosts one Symmetrix view: a top panel showing the cabinet sits above a tabbed panel of switch
 * and name-server displays. This panel acts as the cabinet listener and forwards blade selections
 * to the tabs. setSelectedSymmetrix swaps the shown Symmetrix, refills the tabs with the cabinet's
 * selected blades or with every populated slot, and rebuilds the layout.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class SymmetrixPanel extends JPanel implements SymmetrixCabinetListener
{
	Symmetrix symmetrix = null;

	public JPanel splitPanel = new JPanel();
	public SymmetrixTabPanel symmTabPanel = null;
	public SymmetrixTopPanel symmTopPanel = null;

	//Construct the panel
	public SymmetrixPanel(Symmetrix symmetrix)
	{
		this.symmetrix = symmetrix;
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		// The tab panel must exist first, because building the top panel registers this object
		// with a new cabinet and fires a selection change that lands in bladeSelectionChanged,
		// which writes to symmTabPanel.
		symmTabPanel = new SymmetrixTabPanel(symmetrix);
		symmTopPanel = new SymmetrixTopPanel(symmetrix, this, symmTabPanel);
		this.setLayout(new BorderLayout());
		splitPanel.setLayout(new BorderLayout());
		add(splitPanel, BorderLayout.CENTER);
		splitPanel.add(symmTopPanel, BorderLayout.NORTH);
		splitPanel.add(symmTabPanel, BorderLayout.CENTER);
	}

	public Vector getMenuBarExtension() {
		return symmTopPanel.getMenuBarExtension();
	}

	public Vector getToolBarExtension() {
		Vector toolBar = new Vector();
		return toolBar;
	}

	// pick up the changed blade; no selection means all blades
	public void bladeSelectionChanged(Vector blades) {
		if (blades == null || blades.size() == 0) {
			Vector allBlades = new Vector();
			Spider blade;
			// A null or empty selection is widened to every populated slot from 0 to 15, gathered
			// from the highest slot down.
			for (int i=15; i>=0; i--) {
				blade = symmetrix.getSpider(i);
				if (blade != null)
					allBlades.addElement(blade);
			}
			symmTabPanel.setBladesSelected(allBlades);
		}
		else
			symmTabPanel.setBladesSelected(blades);
	}

	public void bladeActivated(Symmetrix symmetrix, Chassis slotPosition) {
		// nothing to do here
	}
	
	public SymmetrixCabinet getSymmetrixCabinet() {
		return symmTopPanel.getSymmetrixCabinet();
	}

	public Symmetrix getCurrentSymmetrix() {
		return symmetrix;
	}

	public void refresh() {
		symmetrix.refresh();
	}
	
	public void setSelectedSymmetrix(Symmetrix symmetrix) {
		this.symmetrix = symmetrix;
		symmTopPanel.setSymmetrix(this.symmetrix);
		Vector selectedSpiders = symmTopPanel.getSymmetrixCabinet().getSelectedBlades();
		// Here the fallback walks getSlotCount slots in ascending order, unlike the fixed 16-slot
		// scan in bladeSelectionChanged.
		if (selectedSpiders.size() == 0) {
			Spider spider;
			for (int i=0; i< this.symmetrix.getSlotCount();i++) {
				spider = this.symmetrix.getSpider(i);
				if (spider != null)
					selectedSpiders.add(spider);
			}
		}
		symmTabPanel.setSymmetrix(this.symmetrix,selectedSpiders);

		// Both children are removed and re-added so that the placeSymmetrixOnLeft choice is
		// applied; validate then lays out the panel again.
		splitPanel.remove(symmTopPanel);
		splitPanel.remove(symmTabPanel);

		if (symmTopPanel.placeSymmetrixOnLeft()) {
			splitPanel.add(symmTopPanel, BorderLayout.WEST);
			splitPanel.add(symmTabPanel, BorderLayout.CENTER);
		} else {
			splitPanel.add(symmTopPanel, BorderLayout.NORTH);
			splitPanel.add(symmTabPanel, BorderLayout.CENTER);
		}

		validate();
	}	
}
