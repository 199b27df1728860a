package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for the admin state, port mode, TL mode and RSCN setting of one or more selected ports on
 * a SanboxChassis. Apply sends the changes to the blade and stays open until the chassis replies.
 */
public class PortPropertiesDialogSanbox extends QDialog
{
 
  protected 		SanboxChassis				blade			= null;
  protected 		ChassisEventAdapter 	eventAdapter 	= null;
  protected 		Vector							portList 		= null;
  protected 		JFrame							frame			= null;
  protected       JPanel              propertyPanel  = null;
  protected       JPanel              buttonPanel    = null;
  protected       JPanel              idPanel        = null;
  protected       JPanel              portStatePanel = null;
  protected       JPanel              portModePanel  = null;
  protected       JPanel							tlModePanel		= null;
  protected       JPanel							rscnPanel			= null;
	/**
	 * These flags are set in applyPortProperties and cleared by ApplyResponseHandler as each
	 * matching chassis event arrives. Both run on the Swing thread, so they need no locking.
	 */
	protected       boolean             waitingOnPortStateChange = false;
	protected       boolean             waitingOnPortModeChange	 = false;
	protected				boolean							waitingOnSaveActive			 = false;
	protected				boolean							waitingOnSavePending		 = false;
	protected				boolean							waitingOnTLConfigChange	 = false;
	protected				boolean							waitingOnTLMode					 = false;
	protected				boolean							waitingOnRscn						 = false;
	 
	JLabel       				 portStatesLabel 			 = new JLabel( FabricTreeControl.getResource(
																										"PortPropertiesDialog.portStatesLabel"));
	ButtonGroup                stateButtonGroup			 = new ButtonGroup();
	JRadioButton 							 onlineButton				 = new JRadioButton(
																									FabricTreeControl.getResource(
																											"PortPropertiesDialog.onlineButton"));
	JRadioButton 							 offlineButton			 = new JRadioButton( 
																									FabricTreeControl.getResource(
																											"PortPropertiesDialog.offlineButton"));
	protected PortProperties			 properties					 = new PortProperties();

  /**
   * The entries in portList must be FCPort objects that are also S43Port, because the update
   * methods cast them. The blade is later cast to Sanbox and SanboxUtil.
   */
  public PortPropertiesDialogSanbox(JFrame frame, boolean modal, SanboxChassis blade, Vector portList)
  {
  	super( frame, modal );

  	// The dialog's title.
  	setTitle( FabricTreeControl.getResource( "PortPropertiesDialog.title") + 
  						" - " + VendorProperties.getFrameTitle());
  	// Make sure we know about the blade that we're working with.
    this.blade = blade;
    this.frame = frame;
    // Make a note of all the selected ports.  First, for determining the port modes.
    this.portList = portList;

    // Set up the event adapter...
    eventAdapter = new ChassisEventAdapter( this, this.blade);
    
   	// For the property radio buttons...
  	propertyPanel = createPropertyPanel();
  	// For when chooses TL and then either auto-learn or auto-bridge.
  	properties.tlPortButton.addChangeListener( new TLModeButtonListener( this ));
  	
  	buttonPanel = properties.createButtonPanel( new ApplyButtonListener(this),
  									new CancelButtonListener(this) );

		getContentPane().setLayout( new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    // The height of 7 rows keeps the button panel at gridy 7 below the property panel.
    gridBagConstraints.gridheight = 7;
    gridBagConstraints.weightx = 2.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().setLayout( new GridBagLayout());
		getContentPane().add( propertyPanel, gridBagConstraints);
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
		getContentPane().add( buttonPanel, gridBagConstraints );

		// Enter triggers Apply.
		getRootPane().setDefaultButton( properties.applyButton );
	
  	// pack runs before centering so getWidth and getHeight return real sizes.
  	pack();
  	validate();

    // Center the dialog.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // For example, a 1280x1024 screen and a 400x300 dialog give a location of (440, 362).
    setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);

    // This must run after the panels exist, since it selects buttons built above.
    updateRadioButtons();
        
  } // PortPropertiesDialogSanbox()
  
/**
 * Turns on or off the dialog and its property buttons.
 * @see java.awt.Component#setEnabled(boolean)
 */
  public void setEnabled(boolean value)
  {
  	// First, call JDialog's setEnabled:
  	super.setEnabled( value );
  	// Then enable the different button groups, accordingly.
  	properties.setPortModeButtonsEnabled(value);
  	properties.setPortStateButtonsEnabled(value);
  	properties.setTLModeButtonsEnabled(value);
  }


  protected JPanel createPropertyPanel()
  {
    JPanel propertyPanel = new JPanel();
    
    propertyPanel.setLayout( new GridBagLayout());

    idPanel = properties.createIdPanel( blade, portList);
		portStatePanel = createPortStatesPanel();
    // The mode choices offered depend on the chassis type.
    portModePanel = properties.createPortModesPanel(blade.getChassisType());
    tlModePanel = properties.createTLModePanel();
    rscnPanel = properties.createRscnPanel();
   
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 2.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    propertyPanel.add( idPanel, gridBagConstraints);
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    propertyPanel.add( portStatePanel, gridBagConstraints);
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    propertyPanel.add( portModePanel, gridBagConstraints);
    gridBagConstraints.gridy = 3;
    propertyPanel.add( tlModePanel, gridBagConstraints);
    gridBagConstraints.gridy = 4;
    propertyPanel.add( rscnPanel, gridBagConstraints);
    
    return propertyPanel;
    
  } // createPropertyPanel()


  public JPanel createPortStatesPanel()
  {
  	JPanel portStatePanel = new JPanel();    
  	portStatePanel.setLayout( new GridBagLayout());
		stateButtonGroup.add( onlineButton );
		stateButtonGroup.add( offlineButton );

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    portStatePanel.add( portStatesLabel, gridBagConstraints );
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 7);
    portStatePanel.add( onlineButton, gridBagConstraints );
    gridBagConstraints.gridx = 2;
    portStatePanel.add( offlineButton, gridBagConstraints );

    portStatePanel.setBorder( BorderFactory.createEtchedBorder());
    return portStatePanel;

  } // createPortStatesPanel()


  /**
   * The radio buttons keep showing the previous ports until updateRadioButtons runs.
   */
  public void setPorts( SanboxChassis blade, Vector portVector )
  {
  	this.blade = blade;
  	// Make a note of all the selected ports.
  	portList = portVector;
  	// Recreate the event adapter for the current blade.
  	eventAdapter = new ChassisEventAdapter( this, this.blade);
  } // setPorts()


  /**
   * A null or empty list leaves every button as it was.
   */
  protected void updateRadioButtons()
  {
  	// We must have at least one port selected before we can update the buttons.
    if ( portList == null || portList.size() < 1 )
    	return;
    // Set all of the different Radio button menu items depending on the state of the ports.
  	updatePortStateButtons(portList);
  	updatePortModeButtons(portList);
  	properties.updateS43TLModeButtons(portList);
  	updateRscnButtons(portList);
  } // updateRadioButtons()
  
  
  /**
   * Every port must be an S43Port. On a mixed selection both buttons are left untouched.
   */
  public void updateRscnButtons( Vector ports )
  {
    if ( ports == null || ports.size() < 1 )
    {
    	return;
    }
  	Object[] portObjects = ports.toArray();
  	boolean allMatch = true;
  	FCPort port = (FCPort)portObjects[0];
  	boolean suppressed = ((S43Port)port).isRscnSuppressed();
  	for ( int i = 1; i < portObjects.length; i++ )
  	{
  		port = (FCPort)portObjects[i];
  		if ( suppressed != ((S43Port)port).isRscnSuppressed())
  			allMatch = false;
  	} // for i
  	// If At least one of the ports has a different state from the others then none of the
  	// buttons should be selected.
  	if ( allMatch )
  	{
  		if (suppressed)
  		{
  			properties.rscnEnableButton.setSelected(true);
  	  	properties.rscnDisableButton.setSelected(false);
  		}
  		else
  		{
  			properties.rscnEnableButton.setSelected(false);
  	  	properties.rscnDisableButton.setSelected(true);
  		}
  	}
  	
  }
  
  /**
   * If the first port has no PortStates nothing is selected. A later port with none counts as a
   * mismatch.
   */
  public void updatePortStateButtons(Vector ports)
  {
  	if ( ports == null || ports.size() < 1 )
    {
		 return;
    }
  	Object[] portObjects = ports.toArray();
  	boolean allMatch = true;
  	PortStates ps = null;
  	FCPort port = (FCPort)portObjects[0];
  	ps = port.getPortStates();
  	if ( ps == null )
  		return;
  	// Compare any others to this one
  	// to see if they are all the same.
  	for ( int i = 1; i < portObjects.length; i++ )
  	{
  		port = (FCPort)portObjects[i];
  		PortStates tps = port.getPortStates();
  		if ( tps == null || ps.getActiveAdminState() != tps.getActiveAdminState())
  			allMatch = false;
  	} // for i
  	// If At least one of the ports has a different state from the others then none of the
  	// buttons should be selected.
  	if ( allMatch && ps != null )
  	{
  		// Only states 1 and 2 select a button. Nothing is cleared here, so a mixed selection keeps
  		// whatever the group already had.
  		switch ( ps.getActiveAdminState())
  		{
  			case 1: // online
  				onlineButton.setSelected(true);
  				break;
  			case 2: // offline
  				offlineButton.setSelected(true);
  				break;
  			default:
  				break;
  		} // switch ( ps.getActiveAdminState())
  	} // if ps != null
  } // updatePortStateButtons()


  /**
   * Type 5 is TL. If any port is TL or has no PortStates, typeMatch blocks the G/GL selection.
   */
  public void updatePortModeButtons(Vector ports)
  {
  	if ( ports == null || ports.size() < 1 )
  		return;
  	
  	Object[] portObjects = ports.toArray();
  	boolean allMatch = true;
  	// Set when at least one port is a TL port (or has unknown states).
  	boolean typeMatch = false;
  	FCPort port = (FCPort)portObjects[0];
  	PortStates ps = port.getPortStates();
  	// Compare any others to this one
  	// to see if they are all the same.
  	for ( int i = 1; i < portObjects.length; i++ )
  	{
  		FCPort tport = (FCPort)portObjects[i];
  		if ( port.getPortStates() == null || tport.getPortStates() == null )
  		{
  			allMatch = false;
  			typeMatch = true;
  			continue;
  		}
  		// At least check that the G/GL port values are the same.
  		if ( port.getPortStates().getAlDisabled() != tport.getPortStates().getAlDisabled())
  			allMatch = false;
  		if ( tport.getPortStates().getPortType() == 5 ) // TL port
  			typeMatch = true;
  	} // for i
  	// The first port is checked on its own because the loop above starts at index 1.
  	if ( ps != null && ps.getPortType() == 5 )
  		typeMatch = true;
		
  	// Are all of the ports TL ports?
		boolean allTL = ps != null;
  	for ( int i = 1; i < portObjects.length; i++ )
  	{
    	S43Port tsp = (S43Port)portObjects[i];    	
    	if ( port.getPortStates() == null )
    	{
				allTL = false;
				break;
    	}
    	if ( port.getPortStates().getPortType() != 5 )
    	{
				allTL = false;
				break;
    	}
    	if ( ((S43Port)port).getPortStates().getPortType() != tsp.getPortStates().getPortType() )
    		allTL = false;
  	}
  	
  	
  	// Set the values based upon the ports' current states.
  	if ( allTL && ((S43Port)port).getPortStates().getPortType() == 5 )
			properties.tlPortButton.setSelected( true );
  	// If the g/gl values match and none of the ports is a TL port then set the buttons.
  	else if ( allMatch && port.getPortStates() != null && typeMatch == false )
  	{
  		// AlDisabled 0 selects GL and 1 selects G. Any other value selects neither.
  		switch ( port.getPortStates().getAlDisabled())
  		{
  			case 0:
  				properties.glPortButton.setSelected(true);
  				break;
  			case 1:
  				properties.gPortButton.setSelected(true);
  				break;
  			default:
  				break;
  		} // switch ( port.getPortStates().getAlDisabled())
  	}
  } // updatePortModeButtons
  
  
  /**
   * super is not called, so other window events do not reach registered WindowListeners. Closing
   * hides the dialog and does not dispose it.
   */
  protected void processWindowEvent(WindowEvent event) 
  {
	  if (event.getID() == WindowEvent.WINDOW_CLOSING) 
	  {
	  	unregisterForEvents();
	    this.setVisible(false);
	  }
  } // processWindowEvent


  /**
   * Covers every code applyPortProperties registers, so any path that closes the dialog leaves no
   * handler of this dialog on the adapter.
   */
  protected void unregisterForEvents()
  {
  	eventAdapter.unregisterEventHandler( 227 );
  	eventAdapter.unregisterEventHandler( 231 );
  	eventAdapter.unregisterEventHandler( 273 );
  	eventAdapter.unregisterEventHandler( 267 );
  	eventAdapter.unregisterEventHandler( 266 );
  	eventAdapter.unregisterEventHandler( 307 );
  	eventAdapter.unregisterEventHandler( 308 );
  	eventAdapter.unregisterEventHandler( 301 );
  	
  } // unregisterForEvents()


  /**
   * Returns 1 on every path. All flags are cleared first so that leftovers from an earlier Apply
   * cannot hold the dialog open. Whole-switch arrays are then filled from the blade's current
   * values, and only the selected ports are overwritten, because applySwitchConfig takes one entry
   * per port of the switch.
   */
  protected int applyPortProperties()
  {
  	waitingOnPortStateChange = false;
  	waitingOnPortModeChange = false;
  	waitingOnSaveActive = false;
  	waitingOnSavePending = false;
  	waitingOnTLConfigChange = false;
  	waitingOnTLMode = false;
  	waitingOnRscn = false;
  	int portMode = 0;
  	int adminState = 0;
  	boolean tlAutoLearn = false;
  	boolean rscnEnable = false;
  	
  	waitingOnPortStateChange = true;
    if ( onlineButton.isSelected())
    {
    	adminState = 1;
    }
    else if ( offlineButton.isSelected())
    {
    	adminState = 2;
    }
  	
  	waitingOnPortModeChange = true;
  	waitingOnTLConfigChange = true;
    if ( properties.gPortButton.isSelected())
    {
    	portMode = 8; // G port
    }
    else if ( properties.glPortButton.isSelected())
    {
    	portMode = 9; // GL port
    }
    else if ( properties.tlPortButton.isSelected())
    {
    	portMode = 5; // TL port
      if ( properties.autoLearnButton.isSelected())
      {
      	// TL with neither sub-option selected keeps each port's existing auto-learn setting when
      	// the TL config is applied.
      	waitingOnTLMode = true;
      	tlAutoLearn = true;
      }
      else if ( properties.autoBridgeButton.isSelected())
      {
      	waitingOnTLMode = true;
      	tlAutoLearn = false;
      }
      else
      {
      	waitingOnTLMode = false;
      }
    }
  	waitingOnRscn = true;
  	if ( properties.rscnEnableButton.isSelected())
  	{
  		rscnEnable = true;
  	}
  	else if ( properties.rscnDisableButton.isSelected())
  	{
  		rscnEnable = false;
  	}
  	else
  	{
  		// With no RSCN choice, applyRscn is skipped and this flag does not hold the dialog open.
  		waitingOnRscn = false;
  	}

    if ( waitingOnPortStateChange == false && waitingOnPortModeChange == false && 
    	waitingOnRscn == false )
    {
    	return 1;
    }
    
    	
		// Arrays are indexed by port number, so every selected port's getPortNumber must lie in
		// 0..portCount-1 or the writes below throw ArrayIndexOutOfBoundsException.
		int portCount = blade.getPortCount();
    // Get the existing port values so we can apply any necessary changes.
  	int mfsTimeout		= blade.getMfsTimeout();
  	int[] gPort 			= new int[portCount];
  	int[] swMfsMode 	= new int[portCount];
  	int[] portState 	= new int[portCount];
  	int[] type        = new int[portCount];
  	byte[] donor      = new byte[portCount];
  	boolean[] rscnSuppressed = new boolean[portCount];
  	
    for ( int i = 0; i < portCount; i++ )
    {
    	gPort[i] = blade.getPort(i).getAlDisabled();
    	swMfsMode[i] = blade.getPort(i).getMfsMode();
    	portState[i] = blade.getPort(i).getAdminState();
			// Every port on the blade, selected or not, must be an S43Port here; a port without
			// PortStates keeps type 0.
			if ( blade.getPort(i).getPortStates() != null )
				type[i] = blade.getPort(i).getPortStates().getPortType();
			donor[i] = (byte)((S43Port)blade.getPort(i)).getDonorMode();
			// rscn
			rscnSuppressed[i] = ((S43Port)blade.getPort(i)).isRscnSuppressed();
    } // for i
    // The selected ports become TL ports.
    if ( portMode == 5 )
    {
    	int pSize = portList.size();
			for ( int i = 0; i < pSize; i++ )
    	{
	    	int portNumber = ((FCPort)portList.elementAt(i)).getPortNumber();
	    	donor[portNumber] = (byte)portMode;
	    	gPort[portNumber] = 0;
	    	type[portNumber] = portMode;
    	} // for i
    }
    else
    {
    	// The new selection is not TL, so there is no TL configuration to change.
    	waitingOnTLConfigChange = false;
    	// If the button was selected for new port modes then force all of the selected ones
    	// to that value.  Otherwise apply changes only to the selected, retaining existing
    	// values for those not selected.
    	if ( portMode != 0 )
    	{
    		// The loop below then writes type again for each selected port.
    		properties.setPortTypes( portList, type, portMode );
    	}
    	
    	int pSize = portList.size();
			for ( int i = 0; i < pSize; i++ )
    	{
	    	int portNumber = ((FCPort)portList.elementAt(i)).getPortNumber();
	    	if ( portMode != 0 )
	    	{
	    		// Worked example: GL (9) gives donor 1, gPort 0, type 2, and G (8) gives donor 1,
	    		// gPort 1, type 1. portMode 0 leaves the existing values alone.
	    		donor[portNumber] = 1;
	    		type[portNumber] = donor[portNumber];
	    	}
	    	if ( portMode == 9 )
	    	{
	    		gPort[portNumber] = 0;
	    		type[portNumber] = 2;
	    	}
	    	else if ( portMode == 8 )
	    	{
	    		gPort[portNumber] = 1;
	    		type[portNumber] = 1;
	    	}	    	
    	} // for i
    } // else
    
    int pSize = portList.size();
    for ( int i = 0; i < pSize; i++ )
    {
    	int portNumber = ((FCPort)portList.elementAt(i)).getPortNumber();
    	// adminState 0 means neither radio button is selected, so each port keeps its current
    	// admin state.
    	if ( adminState != 0 )
    	{
    		portState[portNumber] = adminState;
    	}
			rscnSuppressed[portNumber] = rscnEnable;
    } // for i
    
    // Request notification that we want to start receiving update events.
  	eventAdapter.registerEventHandler( 231, "receiveChassisEvent" );
  	eventAdapter.registerEventHandler( 273, "receiveChassisEvent" );
  	eventAdapter.registerEventHandler( 267, "receiveChassisEvent" );
  	eventAdapter.registerEventHandler( 266, "receiveChassisEvent" );
    // Handlers are registered before any apply call below, so a reply that comes back at once
    // still reaches receiveChassisEvent.
    waitingOnSaveActive = true;
  	if ( waitingOnTLConfigChange )
  	{
  		// These two codes are listened for only when waitingOnTLConfigChange is set, which matches
  		// the applyTLPortConfig calls made further down.
  		eventAdapter.registerEventHandler( 307, "receiveChassisEvent" );
  		eventAdapter.registerEventHandler( 308, "receiveChassisEvent" );
  	}
  	eventAdapter.registerEventHandler( 301, "receiveChassisEvent" );

    int domain = blade.getDomainId();
    if ( blade instanceof Spider )
    {
    	// Spider blades subtract their slot number from the domain. For example, domain 5 in slot
    	// 2 gives 3.
    	domain = domain - ((Spider)blade).getSlotNumber();
    }
    waitingOnSavePending = true;
    if ( waitingOnTLConfigChange )
    {
    	boolean ap = false;
	    if ( portMode == 5 )
    	{
    		ap = tlAutoLearn;
    	}
    	else
    	{
    		ap = false;
    	}
    	int tlSize = portList.size();
			for ( int i = 0; i < tlSize; i++ )
    	{
	    	int portNumber = ((FCPort)portList.elementAt(i)).getPortNumber();
	    	// An explicit auto-learn or auto-bridge choice applies the same value to every port.
	    	// Otherwise each port keeps its own isAutoLearnEnabled, which needs S43Port entries.
	    	if ( waitingOnTLMode )
	    	{
    	  	((Sanbox)blade).applyTLPortConfig( portNumber, ap );
	    	}
	    	else
	    	{
    	  	((Sanbox)blade).applyTLPortConfig( portNumber, 
    	  					((S43Port)portList.elementAt(i)).isAutoLearnEnabled());
	    	}
    	} // for i
    	((Sanbox)blade).applyTLPortConfigSave();
    }
  	// rscn
  	if ( waitingOnRscn )
  	{
  		((Sanbox)blade).applyRscn(rscnSuppressed);
  	}
  	
    // The requests go out in this order: pending config, save pending, active config, save active.
    // The chassis events 266 and 267 that end the wait belong to the two saves.
    blade.applySwitchConfig(
    			domain, blade.getStageType(), blade.getAdminMode(),
    			mfsTimeout, portState, swMfsMode, gPort, type,
    			blade.getRtTimeout(), blade.getRaTimeout(), blade.getEdTimeout());
    
    // Save the pending properties to the config files...
    ((SanboxUtil)blade).applySavePendingSwitchConfig();
    
    // And apply the active properties.
    ((Sanbox)blade).applyActiveSwitchConfig(
				domain, blade.getStageType(), blade.getAdminMode(),
				mfsTimeout, portState, swMfsMode, gPort, type,
				blade.getRtTimeout(), blade.getRaTimeout(), blade.getEdTimeout());
   // Then save the active properties.
    ((Sanbox)blade).applySaveActiveSwitchConfig();
    
   
  	return 1;
    
  } // applyPortProperties()


	/**
	 * The method name is passed as a string to registerEventHandler, so a rename must be matched
	 * there. Flags and components are touched only in ApplyResponseHandler.run, on the Swing
	 * thread.
	 */
	public void receiveChassisEvent( ChassisEvent event )
	{
		// We've intercepted an event dealing with changing one of the properties.

		// Pass it on to the SWING thread via invokeLater.
		SwingUtilities.invokeLater( new ApplyResponseHandler(this, event));
	} // receiveChassisEvent()
	

	/*       // \\       */
	class ApplyResponseHandler implements Runnable
	{
		ChassisEvent	evt = null;
		PortPropertiesDialogSanbox dialog = null;
		
		public ApplyResponseHandler( PortPropertiesDialogSanbox dialog, ChassisEvent evt )
		{
			this.dialog = dialog;
			this.evt = evt;
		} // ApplyResponseHandler()
		
		/**
		 * Each case clears its own flag, shows a popup if the event reports failure (the two save
		 * events show none), and closes the dialog once every other flag it checks is false.
		 */
		public void run()
		{
		  switch ( evt.getEventType())
		  {
		  	case 231:
		  		waitingOnPortStateChange = false;
		  		if ( evt.isSuccessful() == false )
		  		{
						PopupDialog.showDialog( frame, 
						                        3,
						                        FabricTreeControl.getResource(  
						                        "PortPropertiesDialog.switchConfigError"));
		  		}
		  		// If we are no longer waiting on the other responses then enable the buttons.
		  		if ( ( waitingOnSaveActive == false && waitingOnPortModeChange == false &&
				  		   waitingOnSavePending == false && waitingOnTLConfigChange == false
							   && waitingOnRscn == false))
			  	{
		  			properties.enableButtons();
			  		unregisterForEvents();
				    dialog.setVisible(false);
				    blade.updateAll();
			  	}
		  		break;
		  	case 273:
		  		waitingOnPortModeChange = false;
		  		if ( evt.isSuccessful() == false )
		  		{
						PopupDialog.showDialog( frame, 
						                        3,
						                        FabricTreeControl.getResource(  
						                        "PortPropertiesDialog.portModeError"));
		  		}
		  		if ( ( waitingOnSaveActive == false && waitingOnPortStateChange == false &&
				  		   waitingOnSavePending == false && waitingOnTLConfigChange == false
							   && waitingOnRscn == false))
		  		{
		  			properties.enableButtons();
		  			unregisterForEvents();
				    dialog.setVisible(false);
				    blade.updateAll();
		  		}
		  		break;
		  	// waiting for the pending save
		  	case 266:
		  		waitingOnSavePending = false;
		  		// The pending-save reply closes the dialog only when the active-save reply has
		  		// already come back.
		  		if ( waitingOnSaveActive == false )
		  		{
		  			properties.enableButtons();
		  			unregisterForEvents();
				    dialog.setVisible(false);
				    blade.updateAll();
		  		}
		  		break;
		  	// waiting for the active save
		  	case 267:
		  		// The active-save reply closes the dialog and refreshes the blade whatever the
		  		// other flags say.
		  		waitingOnSaveActive = false;
	  			properties.enableButtons();
	  			unregisterForEvents();
			    dialog.setVisible(false);
			    blade.updateAll();
		  		break;
		  	case 307:
		  	case 308:
		  		waitingOnTLConfigChange = false;
		  		if ( evt.isSuccessful() == false )
		  		{
						PopupDialog.showDialog( frame, 
						                        3,
						                        FabricTreeControl.getResource(  
						                        "PortPropertiesDialog.tlConfigError"));
		  		}
		  		if ( ( waitingOnSaveActive == false && waitingOnPortStateChange == false &&
				  		   waitingOnSavePending == false && waitingOnPortModeChange == false
							   && waitingOnRscn == false))
		  		{
		  			properties.enableButtons();
		  			unregisterForEvents();
				    dialog.setVisible(false);
				    blade.updateAll();
		  		}
		  		break;
		  	case 301:
		  		waitingOnRscn = false;
		  		if ( evt.isSuccessful() == false )
		  		{
						PopupDialog.showDialog( frame, 
						                        3,
						                        FabricTreeControl.getResource(  
						                        "PortPropertiesDialog.rscnFailed"));
		  		}
		  		if ( ( waitingOnSaveActive == false && waitingOnPortModeChange == false &&
			  		   waitingOnSavePending == false && waitingOnPortStateChange == false
				  		   && waitingOnTLConfigChange == false))
		  		{
		  			properties.enableButtons();
		  			unregisterForEvents();
				    dialog.setVisible(false);
				    blade.updateAll();
		  		}
		  		break;
		  } // switch ( evt.getEventType())
		} // run()
	} // class ApplyResponseHandler

	

/*       // \\       */
  class ApplyButtonListener implements ActionListener
  {
    PortPropertiesDialogSanbox theDialog = null;
    
  	public ApplyButtonListener( PortPropertiesDialogSanbox theDialog )
	  {
  		this.theDialog = theDialog;
	  } // ApplyButtonListener()

  	/**
  	 * When any of these three flags is still set, the buttons stay disabled until a reply handler
  	 * re-enables them.
  	 */
  	public void actionPerformed( ActionEvent event )
    {
      // The Apply button has been pressed. If a property has changed then
	  	// alert the blade with the new setting.
      if ( theDialog.applyPortProperties() == 1 )
    	{
  			// If we aren't currently waiting on a response from the blade for a change
  			// then close the dialog.
      	if ( waitingOnPortStateChange == false && waitingOnPortModeChange == false &&
      			 waitingOnSavePending == false)
      	{
      		properties.enableButtons();
      		unregisterForEvents();
			    theDialog.setVisible(false);
			    blade.updateAll();
      	} // if no pending calls
      	else
      		properties.disableButtons();
    	} // if apply was successful
    } // actionPerformed

  } // class ApplyButtonListener


/*       // \\       */
  class CancelButtonListener implements ActionListener
  {
    PortPropertiesDialogSanbox theDialog = null;
    
  	public CancelButtonListener( PortPropertiesDialogSanbox theDialog )
	  {
  		this.theDialog = theDialog;
	  } // CancelButtonListener()

	  /**
	   * Hides the dialog without applying anything. A request already sent still runs on the
	   * blade, but its reply is no longer handled here.
	   */
	  public void actionPerformed( ActionEvent event )
	  {
	  	unregisterForEvents();
	    properties.enableButtons();
      theDialog.setVisible( false );
	  } // actionPerformed

  } // class CancelButtonListener


/*       // \\       */
  class TLModeButtonListener implements ChangeListener
  {
  	PortPropertiesDialogSanbox theDialog = null;

  	public TLModeButtonListener( PortPropertiesDialogSanbox theDialog )
		{
  		this.theDialog = theDialog;
		}
    
		/**
		 * The TL sub-options are usable only while TL is selected.
		 */
		public void stateChanged( ChangeEvent event )
		{
			if ( event.getSource() == properties.tlPortButton )
			{
				if ( properties.tlPortButton.isSelected())
				{
					properties.autoLearnButton.setEnabled(true);
					properties.autoBridgeButton.setEnabled(true);
					properties.tlModeLabel.setEnabled(true);
				}
				else
				{
					properties.autoLearnButton.setEnabled(false);
					properties.autoBridgeButton.setEnabled(false);
					properties.tlModeLabel.setEnabled(false);
				}
			}
		} // stateChanged()

  } // class TLModeButtonListener


} // class PortPropertiesDialogSanbox
