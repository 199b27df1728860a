/*
 * Switch view that places a status panel above a split area holding a scrollable faceplate top
 * panel and a tab panel. The faceplate sits either to the left of the tabs or above them. It
 * implements FaceplateListener and passes itself to the top panel, forwarding selection changes to
 * the tab panel and status changes to the zoning button. The zoning toolbar button is enabled from
 * zoningAllowed whenever the toolbar is fetched or the status changes. setSelectedSwitch rebuilds
 * the split area for a new switch.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.util.FabricUtilities;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public
class FaceplatePanel extends JPanel implements FaceplateListener
{
	Chassis fcSwitch = null;
	
	public JPanel splitPanel = new JPanel();
	public FaceplateTabPanel faceplateTabPanel;
	public FaceplateTopPanel faceplateTopPanel;
	public FaceplateStatusPanel faceplateStatusPanel;
	public JScrollPane faceplatePane;
	/**
	 * Field initializers run before the constructor body, so the action already holds this panel
	 * when the constructor configures the button.
	 */
	public JButton zoningButton = new JButton( new ZoningAction( this, FabricTreeControl.getResource("toolbar.zoning"), "Zone24Disabled.gif" ) );
    
	public
	FaceplatePanel( Chassis fcSwitch )
	{
		zoningButton.setToolTipText( FabricTreeControl.getResource("FaceplatePanel.zoningToolTip") );
		zoningButton.setRolloverIcon( new ImageIcon( FabricUtilities.getImage("Zone24.gif") ) );
		FabricUtilities.setButtonParameters(zoningButton);

		this.fcSwitch = fcSwitch;
		try { jbInit(); }
		catch( Exception e )
		{
			e.printStackTrace();
		}

	}

	private void jbInit() throws Exception
	{
		// Order matters: the top panel needs the status panel, and the faceplate needs the tab
		// panel's name server panel.
		faceplateTabPanel = new FaceplateTabPanel(fcSwitch);
		faceplateStatusPanel = new FaceplateStatusPanel(fcSwitch);
		faceplateTopPanel = new FaceplateTopPanel( fcSwitch, this, faceplateStatusPanel );
		faceplateTopPanel.getFaceplate().setNameServerPanel(faceplateTabPanel.getNameServerPanel());

		setLayout( new BorderLayout() );
		splitPanel.setLayout( new BorderLayout() );
		add( faceplateStatusPanel, BorderLayout.NORTH );
		add( splitPanel, BorderLayout.CENTER );

		placePanels();
	}

	//------------------------------------------------------------

	public Vector getToolBarExtension()
	{
		Vector retVal = new Vector();

		// Enablement is recomputed each time the toolbar extension is requested.
		zoningButton.setEnabled( faceplateTopPanel.zoningAllowed() );
		retVal.add( zoningButton );

		return retVal;
	}

	//------------------------------------------------------------

	public Vector getMenuBarExtension()
	{
		return faceplateTopPanel.getMenuBarExtension();
	}

	//------------------------------------------------------------

	public
	void statusChanged()
	{
		zoningButton.setEnabled( faceplateTopPanel.zoningAllowed() );
	} 

	public
	void cleanupPopup()
	{
		repaint();
		faceplateTabPanel.repaint();
	}

	public
	void portSelectionChanged( Vector selectedPorts )
	{
		faceplateTabPanel.setPortsSelected( selectedPorts );
	}

	public
	void doRefresh()
	{
		refresh();
	}

	public
	void refresh()
	{
		// Looks up a fabric first and falls back to a Symmetrix. If neither holds the switch,
		// nothing is refreshed.
		Fabric fabric =
		FabricList.getFabric( fcSwitch );

		if ( fabric != null )
			fabric.refresh( fcSwitch );
		else
		{
			Symmetrix symmetrix =
			SymmetrixList.getSymmetrix( fcSwitch );

			if ( symmetrix != null )
				symmetrix.refresh( fcSwitch );
		}
	}

	public void setSelectedSwitch(Chassis fcSwitch)
	{
		this.fcSwitch = fcSwitch;
		// The tab panel starts with an empty port selection for the new switch.
		faceplateTabPanel.setSwitch(this.fcSwitch,new Vector());
		faceplateTopPanel.setSwitch(this.fcSwitch);

		// hand the faceplate the name server panel for the new switch
		
		faceplateTopPanel.getFaceplate().setNameServerPanel( faceplateTabPanel.getNameServerPanel() );

		// The old scroll pane and tab panel must be removed before placePanels, which wraps the
		// top panel in a new JScrollPane. Otherwise the split panel would hold both old and new
		// components.
		splitPanel.remove( faceplatePane );
		splitPanel.remove( faceplateTabPanel );

		placePanels();
		splitPanel.doLayout();

		invalidate();
		repaint();

	}

	public void selectAll()
	{
		faceplateTopPanel.selectAll();
	}

	public void placePanels()
	{
		// A new scroll pane is made on each call. Callers must remove the previous faceplatePane
		// first, as setSelectedSwitch does.
		faceplatePane = new JScrollPane(faceplateTopPanel);
		if ( faceplateTopPanel.placeFaceplateOnLeft() )
		{
			splitPanel.add( faceplatePane, BorderLayout.WEST );
			splitPanel.add( faceplateTabPanel, BorderLayout.CENTER );

		}
		else
		{
			// no vertical scrollbar when the faceplate sits on top
			faceplatePane.setVerticalScrollBarPolicy
				( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
			splitPanel.add( faceplatePane, BorderLayout.NORTH );
			splitPanel.add( faceplateTabPanel, BorderLayout.CENTER );
		}
		// Layout, validate and repaint are run so that components added after the panel is shown
		// appear at once.
		splitPanel.doLayout();
		splitPanel.validate();
		splitPanel.repaint();

	}

	//============================================================

	static class ZoningAction extends AbstractAction
	{
		private final FaceplatePanel faceplatePanel;

		public ZoningAction(FaceplatePanel faceplatePanel)
		{
			// Only this constructor gives the action a name without an icon; the icon-only
			// constructor leaves the name unset.
			super("Zoning");
			this.faceplatePanel = faceplatePanel;
		}

		public ZoningAction(FaceplatePanel faceplatePanel, String buttonText, String iconName)
		{
			super( buttonText, new ImageIcon( FabricUtilities.getImage(iconName) ) );
			this.faceplatePanel = faceplatePanel;
		}

		public ZoningAction(FaceplatePanel faceplatePanel, Image icon)
		{
			this.faceplatePanel = faceplatePanel;
			putValue(SMALL_ICON, new ImageIcon(icon));
		}

		public void actionPerformed(ActionEvent e)
		{
			// The top panel is read when the action fires, so it uses whatever panel jbInit
			// created.
			faceplatePanel.faceplateTopPanel.doZoning();
		}
	}


}
