package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.SymmetrixEventAdapter;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

//===========================================================================
//
// Description:
//
//	Property sheet dialog for a Symmetrix and the spider blades in it.
//
//===========================================================================

public class SymmetrixPropertiesDialogSpider2 extends QDialog
{

	// pointer to the Symmetrix class, defined in common package
	protected Symmetrix 				symmetrix = null;
	
	
	// event handlers
	protected SymmetrixEventAdapter			symmEventAdapter = null;
	protected ChassisEventAdapter[]			chassisEventAdapter = null;
	protected int						newFcAddrBase = 0;
	
	
	protected Vector							spiderList		 = null;
	
	protected JFrame		 					frame				 = null;
	protected JPanel		 					propertyPanel		 = null;
	protected JPanel		 					buttonPanel		 = null;
	protected JPanel		 					idPanel		 		 = null;
	protected JButton 						applyButton		 = null;
	protected JButton		 					cancelButton	     = null;
	protected JLabel						symmNameLabel		 = new JLabel (FabricTreeControl.getResource("SymmPropertiesDialog.symmName"));
	protected JLabel 						symmNameContent	     = new JLabel ();
	protected JLabel						domainOffsetLabel	 = new JLabel (FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset"));
	protected JLabel						islSecurityLabel	 = new JLabel (FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity"));
	protected JLabel						baseIpAddressLabel	 = new JLabel (FabricTreeControl.getResource("SymmPropertiesDialog.baseIpAddress"));
	protected JLabel						inbandMgmtLabel	     = new JLabel (FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt"));
	protected JLabel						serialNumLabel	     = new JLabel (FabricTreeControl.getResource("SymmPropertiesDialog.serialNum"));
	protected JTextField					serialNumText		 = new JTextField ();
	protected JTextField					domainOffsetText	 = new JTextField ();
	protected JTextField		 			baseIpAddressText	 = new JTextField ();
	protected boolean					waitingOnIslSecurity   = false;
	protected boolean					waitingOnInbandMgmt    = false;
	protected boolean					waitingOnDomainOffset  = false;
	protected boolean					waitingOnBaseIpAddress = false;
	protected boolean					waitingOnSerialNumber  = false;
	protected boolean	 				waitingOnRequestAdmin  = false;
	protected boolean					waitingOnReleaseAdmin  = false;
	
	protected boolean					dismissDialog			= false;

	// isl security controls
	protected JPanel						islSecurityPanel;
	protected ButtonGroup					islSecurityButtonGroup = new ButtonGroup ();
	protected JRadioButton					allButton			   = new JRadioButton (FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.allButton"));
	protected JRadioButton					symmButton			   = new JRadioButton (FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.symmButton"));
	protected JRadioButton					noneButton			   = new JRadioButton (FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.noneButton"));
	
	// inband management controls
	protected JPanel						inbandMgmtPanel;
	protected ButtonGroup					inbandMgmtButtonGroup = new ButtonGroup ();
	protected JRadioButton					enableButton		   = new JRadioButton (FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.enableButton"));
	protected JRadioButton					disableButton		   = new JRadioButton (FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.disableButton"));
	
	// counters for how many apply responses we are waiting on
	protected int						bladeCount 				= 0;
	protected int						ipBladeCount 				= 0;
	protected int 						serialNumBladeCount 		= 0;
	protected int						domainOffsetBladeCount 		= 0;
	protected int 						islSecurityBladeCount 		= 0;
	protected int						inbandMgmtBladeCount		= 0;
	protected int						requestAdminBladeCount		= 0;
	protected int						releaseAdminBladeCount		= 0;
	
	
	protected int 					initialIslSecurity 		= 0;
	protected boolean					initialInbandMgmt;
	protected String					initialBaseIpStr 			= null;
	protected String					initialDomainOffsetStr		= null;
	protected String					initialSerialNumStr 		= null;

		
	public SymmetrixPropertiesDialogSpider2 (JFrame parentFrame, boolean modal, Symmetrix symm)
	{
		super (parentFrame, modal);
		setTitle (FabricTreeControl.getResource ("SymmPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle ());

		// Must be set before the panels are built, because createIdPanel reads the name and
		// resetDialog reads the addresses.
		this.symmetrix = symm;
		this.frame = parentFrame;
		
		// Building the panels also creates applyButton and propertyPanel, which are used below.
		idPanel = createIdPanel ();
		propertyPanel = createPropertyPanel ();
		buttonPanel = createButtonPanel ();
		
		getContentPane ().setLayout (new GridBagLayout ());
		
		// add the idPanel to the contentPane
		GridBagConstraints gbc = new GridBagConstraints ();
		
		gbc.gridx 	    		= 0;
		gbc.gridy 	    		= 0;
		gbc.gridwidth   		= 1;
		gbc.gridheight  		= 1;
		gbc.weightx 			= 2;
		gbc.weighty 			= 1;
		gbc.anchor    		= GridBagConstraints.WEST;
		gbc.fill      		= GridBagConstraints.HORIZONTAL;
		gbc.insets    		= new Insets (2, 2, 2, 2);
		
		getContentPane ().setLayout (new GridBagLayout ());
		getContentPane ().add (idPanel, gbc);

		// add the propertyPanel
		gbc.gridx 			= 0;
		gbc.gridy 			= 1;
		gbc.gridwidth  		= 1;
		// The property panel spans rows 1-7, so the button panel goes in row 8.
		gbc.gridheight 		= 7;
		getContentPane ().add (propertyPanel, gbc);
		
		//add the buttonPanel
		gbc.gridy 			= 8;
		gbc.gridwidth  		= 1;
		gbc.gridheight 		= 1;
		getContentPane ().add (buttonPanel, gbc);
		
		//make the apply button the default button
		getRootPane ().setDefaultButton (applyButton);
		pack ();
		validate ();
		
		// center it on the desktop
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Placed after pack so the size is known. A 1024-wide screen and a 400-wide dialog give x
		// = 312.
		setLocation ((screenSize.width - getWidth())/2, (screenSize.height - getHeight()) /2);
		
		// Runs last because it fills the text fields and validates propertyPanel.
		resetDialog ();
	}
	
	/**
	 * Only delegates to the parent.
	 */
	public void setEnabled (boolean val)
	{
		// call parent
		super.setEnabled (val);
	}
	

	// creates the panel holding the apply and cancel buttons
	protected JPanel createButtonPanel ()
	{
		JPanel newButtonPanel = new JPanel ();
		
		// create the apply and cancel buttons
		applyButton = new JButton (FabricTreeControl.getResource ("SymmPropertiesDialog.applyButton"));
		applyButton.addActionListener (new ApplyButtonListener (this));
		
		cancelButton = new JButton (FabricTreeControl.getResource ("SymmPropertiesDialog.cancelButton"));
		cancelButton.addActionListener (new CancelButtonListener (this));
		
		// add the controls - buttons
		GridBagConstraints gbc = new GridBagConstraints ();
		
		gbc.gridx 	    		= 0;
		gbc.gridy 	    		= 0;
		gbc.gridwidth   		= 1;
		gbc.gridheight  		= 1;
		gbc.weightx 			= 2;
		gbc.weighty 			= 1;
		gbc.anchor    		= GridBagConstraints.WEST;
		gbc.fill      		= GridBagConstraints.HORIZONTAL;
		gbc.insets    		= new Insets (2, 2, 2, 2);
		
		newButtonPanel.add (applyButton, gbc);

		gbc.gridx    = 1;
		newButtonPanel.add (cancelButton);
		
		return newButtonPanel;
	}
	
	// creates the panel holding the editable properties
	protected JPanel createPropertyPanel ()
	{
		JPanel newPanel = new JPanel ();
		newPanel.setLayout (new GridBagLayout ());
		
		GridBagConstraints gbc = new GridBagConstraints ();
		
		// create the islSecurityPanel
		islSecurityPanel = createIslSecurityPanel ();
		
		gbc.weightx   		= 0;
		gbc.weighty 		= 0;
		
		gbc.gridx 	    	= 0;
		gbc.gridy 	    	= 0;
		gbc.gridwidth   	= 2;
		gbc.gridheight  	= 1;
		gbc.anchor    		= GridBagConstraints.WEST;
		gbc.fill      		= GridBagConstraints.HORIZONTAL;
		gbc.insets    		= new Insets (4, 2, 4, 2);
		newPanel.add (islSecurityPanel, gbc);
		
		// create the inband mgmt panel
		inbandMgmtPanel = createInbandMgmtPanel ();
		
		gbc.weightx   		= 0;
		gbc.weighty 		= 0;
		
		gbc.gridx 	    	= 0;
		gbc.gridy 	    = 1;
		gbc.insets    		= new Insets (4, 2, 4, 2);
		newPanel.add (inbandMgmtPanel, gbc);
		
		gbc.weightx   		= 0;
		gbc.weighty 		= 0;
		
		gbc.gridx 	    	= 0;
		gbc.gridy 	    	= 2;
		gbc.gridwidth   	= 1;
		gbc.insets    		= new Insets (4, 2, 4, 2);
		newPanel.add (domainOffsetLabel, gbc);
		
		gbc.gridx 	    	= 1;
		gbc.gridy 	    	= 2;
		gbc.insets    		= new Insets (2, 2, 2, 4);
		gbc.weightx 		= 1;
		gbc.weighty 		= 0;
		newPanel.add (domainOffsetText, gbc);
		
		gbc.weightx   		= 0;
		gbc.weighty 		= 0;
		
		gbc.gridx 	    	= 0;
		gbc.gridy 	    	= 3;
		gbc.insets    		= new Insets (4, 2, 4, 2);
		newPanel.add (baseIpAddressLabel, gbc);
		
		gbc.gridx 	    	= 1;
		gbc.gridy 	    	= 3;
		gbc.insets    		= new Insets (2, 2, 4, 4);
		gbc.weightx 		= 1;
		gbc.weighty 		= 0;
		newPanel.add (baseIpAddressText, gbc);
		
		gbc.weightx   		= 0;
		gbc.weighty 		= 0;
		
		gbc.gridx 	    	= 0;
		gbc.gridy 	    	= 4;
		gbc.insets    		= new Insets (4, 2, 4, 2);
		newPanel.add (serialNumLabel, gbc);
		
		gbc.gridx 	     = 1;
		gbc.gridy 		 = 4;
		gbc.insets    	 = new Insets (2, 2, 4, 4);
		gbc.weightx 	 	 = 1;
		gbc.weighty 	 	 = 0;
		newPanel.add (serialNumText, gbc);
		
		
		newPanel.setBorder (BorderFactory.createEtchedBorder ());
		
		return newPanel;
	}
	
	// creates the panel with the isl security radio buttons
	protected JPanel createIslSecurityPanel ()
	{
		JPanel newPanel = new JPanel ();
		newPanel.setLayout (new GridBagLayout ());
		
		// put the radio buttons in the button group
		islSecurityButtonGroup.add (allButton);
		islSecurityButtonGroup.add (symmButton);
		islSecurityButtonGroup.add (noneButton);
										
		// add the controls - label
		GridBagConstraints gbc = new GridBagConstraints ();
		
		gbc.gridx 	    	= 0;
		gbc.gridy 	    	= 0;
		gbc.gridwidth   	= 1;
		gbc.gridheight  	= 1;
		gbc.anchor      = GridBagConstraints.WEST;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		
		gbc.weightx     	= 0;
		gbc.weighty     	= 0;
		gbc.insets      = new Insets (2, 2, 2, 4);
		newPanel.add (islSecurityLabel, gbc);
		
		// add the radio buttons
		gbc.gridx 	    	= 1;
		gbc.gridy 	    	= 0;
		
		gbc.weightx     = 1;
		gbc.weighty     = 0;
		gbc.insets      = new Insets (2, 2, 2, 2);
		newPanel.add (allButton, gbc);

		gbc.gridx        = 2;
		gbc.gridy        = 0;
		newPanel.add (symmButton, gbc);
		
		gbc.gridx        = 3;
		gbc.gridy        = 0;
		newPanel.add (noneButton, gbc);
		
		return newPanel;
	}
	
	protected JPanel createInbandMgmtPanel ()
	{
		JPanel newPanel = new JPanel ();
		newPanel.setLayout (new GridBagLayout ());
		
		// put the radio buttons in the button group
		inbandMgmtButtonGroup.add (enableButton);
		inbandMgmtButtonGroup.add (disableButton);
										
		// add the controls - label
		GridBagConstraints gbc = new GridBagConstraints ();
		
		gbc.gridx 	    	= 0;
		gbc.gridy 	    	= 0;
		gbc.gridwidth   	= 1;
		gbc.gridheight  	= 1;
		gbc.anchor      = GridBagConstraints.WEST;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		
		gbc.weightx     	= 0;
		gbc.weighty     	= 0;
		gbc.insets      = new Insets (2, 2, 2, 6);
		newPanel.add (inbandMgmtLabel, gbc);
		
		// add the radio buttons
		gbc.gridx 	     = 1;
		gbc.gridy 	     = 0;
		
		gbc.weightx      = 1;
		gbc.weighty      = 0;
		gbc.insets       = new Insets (2, 4, 2, 2);
		newPanel.add (enableButton, gbc);

		gbc.gridx        = 2;
		gbc.insets       = new Insets (2, 2, 2, 2);
		newPanel.add (disableButton, gbc);
		
		return newPanel;
	}
	
	
	// method to set the Symmetrix object to use to refresh the dialog
	public void setSymmetrix (Symmetrix newSymmetrix)
	{
		
		symmetrix = newSymmetrix;
		// A new adapter is created for the new Symmetrix. No handlers are registered on it in this
		// class.
		symmEventAdapter = new SymmetrixEventAdapter (this, newSymmetrix);		
		resetDialog ();
	}
	
	// method to reset the status of all controls on the dialog to match the data object
	public void resetDialog ()
	{
		// clear all handlers for any previous slot info
		if (chassisEventAdapter != null)
			unregisterForEvents ();
				
		// set the base ip address
		initialBaseIpStr = symmetrix.getBaseIpAddress ().getHostAddress ();
		baseIpAddressText.setText (initialBaseIpStr);
		
		// set the serial number
		initialSerialNumStr = symmetrix.getSerialNumberString ();
		// "unknown" from the Symmetrix is shown as an empty field, which apply treats as no
		// change.
		if (initialSerialNumStr.equals ("unknown"))
			initialSerialNumStr = "";
			
		serialNumText.setText (initialSerialNumStr);
		
		// set domain offset
		int domainOffset = symmetrix.getDomainOffset ();
		// -1 is shown as an empty field, which apply treats as no change.
		if (domainOffset == -1)
			initialDomainOffsetStr = "";
		else
			initialDomainOffsetStr = Integer.toString (domainOffset);
		
		domainOffsetText.setText (initialDomainOffsetStr);
		
					
		// set the buttons
		updateRadioButtons ();
		
	
		propertyPanel.validate ();
			
	}
	
	private void updateRadioButtons ()
	{
	
		boolean allSame = true;
		boolean inbandAllSame = true;
		int val = -1;
		boolean inbandVal = false;
		boolean inbandSeen = false;
		// check the isl security mode of all existing elements
		Sanbox2 sb;
		Spider    sd;
		
		// loop through all possible slots, checking if there is a blade in it
		for (int i = 0; i < Symmetrix.SLOT_COUNT; i ++)
		{
			sd = symmetrix.getSpider (i);
			
			if (sd != null)
			{
				sb = (Sanbox2) sd;
				if (sb != null)
				{
				
					// val stays -1 until the first blade is seen.
					if (val == -1)
						val = sb.getEPortSecurity ();
					else if (val != sb.getEPortSecurity ())
						allSame = false;
						
					// check inband mgmt
					if (!inbandSeen)
					{
						inbandVal = sb.isInbandMgmtEnabled ();
						inbandSeen = true;
					}
					else if (inbandVal != sb.isInbandMgmtEnabled ())
						inbandAllSame = false;
						
				}
			}
		}
		// Also true when no blade is present. Then val is -1, matches no button, and
		// initialIslSecurity becomes -1.
		if (allSame)
		{			
			// set the content of isl security: 0 = none, 1 = symmetrix only, 2 = all
			initialIslSecurity = val;
			
			if (val == 1)
				symmButton.setSelected (true);
			else if (val == 2)
				allButton.setSelected (true);
			else if (val == 0)
				noneButton.setSelected (true);
		}
		else
		{
			// When the blades disagree, initialIslSecurity keeps its previous value.
			allButton.setSelected (false);
			symmButton.setSelected (false);
			noneButton.setSelected (false);
		}
		
		
			
		// the inband mgmt stuff
		if (inbandAllSame)
		{			
			// set the content of inband mgmt
			initialInbandMgmt = inbandVal;
			
			// With no blades present inbandVal stays false, so disable is selected.
			if (inbandVal)
				enableButton.setSelected (true);
			else 
				disableButton.setSelected (true);
			
		}
		else
		{
			enableButton.setSelected (false);
			disableButton.setSelected (false);
		}	
	}
	
	// creates the panel showing the symmetrix name
	private JPanel createIdPanel ()
	{
		JPanel newPanel = new JPanel ();
		newPanel.setLayout (new GridBagLayout ());
		
		// add the controls - name
		GridBagConstraints gbc = new GridBagConstraints ();
		
		gbc.gridx 	    = 0;
		gbc.gridy 	    = 0;
		gbc.gridwidth   = 1;
		gbc.gridheight  = 1;
		gbc.anchor      = GridBagConstraints.WEST;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		gbc.weightx     = 0;
		gbc.weighty     = 0;
		gbc.insets      = new Insets (2, 2, 2, 2);
		
		newPanel.add (symmNameLabel, gbc);
		
		symmNameContent.setText (symmetrix.getSymmetrixName ());
		
		gbc.gridx 	    = 1;
		gbc.gridy 	    = 0;
		gbc.weightx     = 1;
		gbc.weighty     = 0;
		
		newPanel.add (symmNameContent, gbc);
		
		newPanel.setBorder (BorderFactory.createEtchedBorder ());
		newPanel.setBackground (Color.white);
		
		return newPanel;
	}
	
	
	// disable this dialog during all the waiting for responses
	protected void disableButtons ()
	{
		applyButton.setEnabled (false);
		// The cancel button is not disabled on its own. The whole dialog is disabled through
		// setEnabled instead.
		setEnabled (false);
	}
	
	// re-enable this dialog once the responses are in
	protected void enableButtons ()
	{
		applyButton.setEnabled (true);
		cancelButton.setEnabled (true);
		setEnabled (true);
	}
		
	protected void processWindowEvent (WindowEvent e)
	{	
		// super is not called, so registered window listeners receive no events from this dialog.
		// Closing only hides it.
		if( e.getID() == WindowEvent.WINDOW_CLOSING)
		 {
		 	// unregister for any events we were listening for
			unregisterForEvents ();
		 	
		 	setVisible (false);
		 }
	}
	
	protected void unregisterForEvents ()
	{
		// nothing was registered if apply was never pressed
		if (chassisEventAdapter == null)
			return;
		
		for (int i = 0; i < Symmetrix.SLOT_COUNT; i ++)
		{
			// Slots that hold no spider now are skipped, even if they have an adapter.
			if (symmetrix.getSpider (i) != null)
			{
				// admin, config, isl security and inband mgmt responses
				if (chassisEventAdapter [i] != null)
				{
					// These are the same event types that applySymmetrixProperties registers. A
					// type added there needs removing here as well.
					chassisEventAdapter[i].unregisterEventHandler (238);
					chassisEventAdapter[i].unregisterEventHandler (237);
					chassisEventAdapter[i].unregisterEventHandler (251);
					chassisEventAdapter[i].unregisterEventHandler (250);
					chassisEventAdapter[i].unregisterEventHandler (235);
					chassisEventAdapter[i].unregisterEventHandler (236);
					chassisEventAdapter[i].unregisterEventHandler (239);
				}
				
				// serial number, domain id and ip responses
				if (chassisEventAdapter [i] != null)
				{
					chassisEventAdapter[i].unregisterEventHandler (207);
					chassisEventAdapter[i].unregisterEventHandler (205);
					chassisEventAdapter[i].unregisterEventHandler (202);
				}
			}
		}
	}
	
	
	protected int applySymmetrixProperties ()
	{
		/* 
		 	We have to perform a series of operations on each
		 	blade. Something may not have changed - thus we don't
		 	care about it at all. For each thing that does change
		 	a response is received from each blade, so we keep a
		 	"waiting on" flag and a counter per kind of change and
		 	clear the flag once every blade has answered.
	      */
      
		// get fresh event adapters for the blades present
		bladeCount = 0;
		// Indexed by slot 0-15. Entries stay null for empty slots, and unregisterForEvents skips
		// them.
		chassisEventAdapter = new ChassisEventAdapter[Symmetrix.SLOT_COUNT];
		
		// list the slots to which we want to apply, create new event handlers
		for (int i = 0; i < Symmetrix.SLOT_COUNT; i ++)
		{
			// A null spider means the slot is empty.
			if (symmetrix.getSpider (i) != null)
			{
				bladeCount++;
				chassisEventAdapter[i] = new ChassisEventAdapter (this, symmetrix.getSpider (i));
				chassisEventAdapter[i] = new ChassisEventAdapter (this, symmetrix.getSpider (i));
			}
			
			newFcAddrBase = 0;
		}
		
		// check the serial number first
		waitingOnSerialNumber = false;
		// -1 stands for an empty field, which means the serial number is left alone.
		int newSerialNum = -1;
		boolean validSerialNum = false;
		
		try
		{
			if (serialNumText.getText ().trim ().length () > 0)
			{
				// The text is parsed untrimmed, so digits with surrounding blanks fail here and
				// show the invalid serial number popup.
				newSerialNum = Integer.parseInt (serialNumText.getText ());
				validSerialNum = true;
			}
		} 
		catch (Exception e)
		{
			PopupDialog.showDialog (frame,
										3, 
										FabricTreeControl.getResource ("SymmPropertiesDialog.error.invalidSerialNumber"));
			// -1 tells the apply listener to leave the dialog open with its buttons enabled.
			return -1;
		}
		
		// 1073741823 is 2^30 - 1, the largest serial number accepted. Zero is allowed.
		if ( validSerialNum && ((newSerialNum < 0) || (newSerialNum > 1073741823)))
		{
			PopupDialog.showDialog (frame,
										3, 
										FabricTreeControl.getResource ("SymmPropertiesDialog.error.invalidSerialPart1") + newSerialNum + 
										FabricTreeControl.getResource ("SymmPropertiesDialog.error.invalidSerialPart2"));
			return -1;
		}
		else if (newSerialNum >= 0 && newSerialNum != symmetrix.getSerialNumber ())
		{
			waitingOnSerialNumber = true;
			serialNumBladeCount = bladeCount;
		}
		
		// check domain offset
		waitingOnDomainOffset = false;
		// -1 stands for an empty field. Negative numbers parse but fail the test below, so they
		// never reach the blades.
		int newDomainOffset = -1;
		String tempStr = domainOffsetText.getText ().trim ();
		try
		{
			if (!tempStr.equals (""))
			{
				newDomainOffset = Integer.parseInt (tempStr);
			}
		} 
		catch (Exception e)
		{
			if (tempStr.length () > 0)
			{
				PopupDialog.showDialog (frame,
											3, 
											FabricTreeControl.getResource ("SymmPropertiesDialog.error.invalidDomainOffset"));
				return -1;
			}
		}
		
		// Text is compared, not numbers, so "05" against a stored 5 counts as a change.
		if ( newDomainOffset >= 0  && !tempStr.equals (initialDomainOffsetStr))
		{
			waitingOnDomainOffset = true;
			domainOffsetBladeCount = bladeCount;
			// Kept so that each blade's activate-config success can move its FC address.
			newFcAddrBase = newDomainOffset;
		}
	
		
		// ISL security: 2 = all, 1 = symmetrix only, 0 = none
		waitingOnIslSecurity = false;
		// Stays -1 when no button is selected, which happens when the blades disagreed. The ISL
		// security change is then skipped.
		int islSecurityMode =-1;
		if (allButton.isSelected ())
		{
			islSecurityMode = 2;
		}
		else if (symmButton.isSelected ())
		{
			islSecurityMode = 1;
		}
		else if (noneButton.isSelected ())
		{
			islSecurityMode = 0;
		}
		
		
		if ( islSecurityMode >= 0 && islSecurityMode != initialIslSecurity)
		{
			waitingOnIslSecurity = true;
			islSecurityBladeCount = bladeCount;
		}
		
		// inband management 
		waitingOnInbandMgmt = false;
		boolean enableMgmt;
		if (enableButton.isSelected ())
			enableMgmt = true;
		else
			enableMgmt = false;
			
		// With neither radio button selected, enableMgmt is false and is compared as if disable
		// were chosen.
		if ( enableMgmt != initialInbandMgmt )
		{
			waitingOnInbandMgmt = true;
			inbandMgmtBladeCount = bladeCount;
		}
		
		
		Sanbox2 sb;
		Spider sd;
		
		// request admin and edit config on all blades
		if (waitingOnIslSecurity || waitingOnDomainOffset || waitingOnInbandMgmt)
		{
			// Request admin and edit config are sent before any setting change, and save, activate
			// and release admin after it. All calls are issued back to back on each blade, and the
			// responses come back later through receiveChassisEvent.
			Trace.warn ("SymmetrixPropertiesDialog is requesting admin and editing config on each blade");
		
			// register for request admin and edit config responses
			waitingOnRequestAdmin = true;
			requestAdminBladeCount = bladeCount;
			
			for (int i = 0; i < Symmetrix.SLOT_COUNT; i ++)
			{
				sd = symmetrix.getSpider (i);
		
				if (sd != null)
				{
					sb = (Sanbox2) sd;
					// Handlers are registered before each request is sent, so a listener is in
					// place when its response arrives.
					chassisEventAdapter[i].registerEventHandler (238, "receiveChassisEvent");
					chassisEventAdapter[i].registerEventHandler (237, "receiveChassisEvent");
					
					sb.requestAdmin ();
					sb.editConfig();
				}
			}
		}
		
		// apply the changes on each blade
		
		for (int i = 0; i < Symmetrix.SLOT_COUNT; i ++)
		{
			sd = symmetrix.getSpider (i);
	
			if (sd != null)
			{
				sb = (Sanbox2) sd;
				
				if (waitingOnDomainOffset)
				{
					chassisEventAdapter[i].registerEventHandler (205, "receiveChassisEvent");
					((Sanbox2)sd).applyDomainIdOffset (newDomainOffset);
					
				}
				if (waitingOnIslSecurity)
				{
					chassisEventAdapter[i].registerEventHandler (251, "receiveChassisEvent");
					sb.applyIslSecurity (islSecurityMode);
				}
				if (waitingOnInbandMgmt)
				{
					chassisEventAdapter[i].registerEventHandler (250, "receiveChassisEvent");
					sb.applyInbandMgmt (enableMgmt);
				}
			}
		}
		
		// now save and activate config for all blades and release admin
		if (waitingOnIslSecurity || waitingOnDomainOffset || waitingOnInbandMgmt)
		{
			Trace.warn ("SymmetrixPropertiesDialog is saving and activating config and releasing admin on each blade");
		
			// register for save config, activate config and release admin responses
			waitingOnReleaseAdmin = true;
			releaseAdminBladeCount = bladeCount;
			
			for (int i = 0; i < Symmetrix.SLOT_COUNT; i ++)
			{
				sd = symmetrix.getSpider (i);
				
				if (sd != null)
				{
					sb = (Sanbox2) sd;
					chassisEventAdapter[i].registerEventHandler (235, "receiveChassisEvent");
					chassisEventAdapter[i].registerEventHandler (236, "receiveChassisEvent");
					chassisEventAdapter[i].registerEventHandler (239, "receiveChassisEvent");
					
					// Save, activate and release admin are sent together. An activate-config
					// success is what moves the FC addresses.
					sb.saveConfig();
					sb.activateConfig();
					sb.releaseAdmin();
				}
			}
		}
		
		
		// any changes to serial number?
		if (waitingOnSerialNumber)
		{
			for (int i = 0; i < Symmetrix.SLOT_COUNT; i ++)
			{
				sd = symmetrix.getSpider (i);
		
					if (sd != null)
					{
						// The Symmetrix serial number is updated before any blade confirms, so the
						// tree shows the new number even if a blade fails.
						chassisEventAdapter[i].registerEventHandler (207, "receiveChassisEvent");
						
						// update the serial number shown in the tree as well
						symmetrix.setSerialNumber (newSerialNum);
						sd.applySerialNumber (newSerialNum);
				
					}
				}
		}
		
		
		// check the Base IP Address
		
		waitingOnBaseIpAddress = false;
		// The IP address is checked only after the other requests have already been sent. An
		// invalid address returns -1 with those requests still in flight.
		String baseIpStr = baseIpAddressText.getText ();
		InetAddress newBaseIp = null;
		try
		{
			if (baseIpStr.trim ().length () > 0)
				newBaseIp = InetAddress.getByName (baseIpStr);
		}
		catch (Exception e)
		{
			if (baseIpAddressText.getText ().length () > 0)
			{
				PopupDialog.showDialog (frame,
											3, 
											FabricTreeControl.getResource ("SymmPropertiesDialog.error.invalidIpAddress"));
				return -1;
			}
		}
			
		// set the ip address directly
		if ( newBaseIp != null && !newBaseIp.equals (symmetrix.getBaseIpAddress ()))
		{
		
			// update all the ip blades
			
			for (int i = 0; i < Symmetrix.SLOT_COUNT; i ++)
			{
				sd = symmetrix.getSpider (i);
		
				if (sd != null)
				{
				
					// get the current ip info
						IPInfo ipInfo = new IPInfo ();
						IPInfo  ip = ((IPHost)sd).getIpInfo ();
						
						// This stops at the first blade that has no IP info, so blades in later
						// slots get no new address.
						if (ip == null)
							break;
																							
						// Only the address changes. Gateway, mask, ARP timeout and boot process
						// are copied from the blade's current info.
						ipInfo.setIpAddress (newBaseIp);
						ipInfo.setGateway (ip.getGateway ());
						ipInfo.setNetMask (ip.getNetMask ());
						ipInfo.setArpTimeout (ip.getArpTimeout ());
						ipInfo.setIpBootProcess (ip.getIpBootProcess ());
						
						chassisEventAdapter[i].registerEventHandler (202, "receiveChassisEvent");
						
						((IPHost )sd).applyIpInfo (ipInfo);
						waitingOnBaseIpAddress = true;
						// Set to the number of blades present, with one response expected from
						// each.
						ipBladeCount = bladeCount;
					}
				}
			}
			
		
		Trace.warn ("\n  ===> applySymmetrixProperties:\n"+
				"waitingOnSerialNumber=" + waitingOnSerialNumber + "\n" +
				"waitingOnIslSecurity=" + waitingOnIslSecurity + "\n" +
				"waitingOnInbandMgmt=" + waitingOnInbandMgmt + "\n" +
				"waitingOnDomainOffset=" + waitingOnDomainOffset + "\n" +
				"waitingOnBaseIpAddress=" + waitingOnBaseIpAddress);
		
		return 1;
	}
	
	public void receiveChassisEvent (ChassisEvent evt)
	{
	
		// activate config complete: move the blade to its new fc address
		if (evt.getEventType () == 236 && evt.isSuccessful ())
		{
			// This runs on the thread that delivers chassis events, before the hop to the GUI
			// thread. The FC address therefore moves even if the dialog has already been
			// dismissed.
			int slot = ((Spider) evt.getChassis ()).getSlotNumber ();
			// The shift binds looser than the plus, so the address is (base + slot) << 16. A base
			// of 1 with a blade in slot 3 gives 4 << 16 = 262144. A base of 0 means no domain
			// offset change is pending, so the blade's address is left as it is.
			if (newFcAddrBase != 0)
				evt.getChassis ().setFcAddress (newFcAddrBase+slot <<16);
		
		}
				
		// we need to hop back to the GUI thread to do any GUI work
		SwingUtilities.invokeLater (new ApplyResponseHandler (this, evt));
		
		
	}
	
	// inner class to listen for widget events on
	class ApplyButtonListener implements ActionListener
	{
		SymmetrixPropertiesDialogSpider2			theDialog = null;
		
		public ApplyButtonListener (SymmetrixPropertiesDialogSpider2 diag)
		{
			theDialog = diag;
		}
		
		public void actionPerformed (ActionEvent event)
		{
			dismissDialog = true;
					
			int ret = theDialog.applySymmetrixProperties ();
			
			// Any value other than 1 means validation failed, and the dialog stays as it is. With
			// no change pending, the dialog is hidden at once.
			if (ret == 1)
			{
				// if nothing requires a change immediately dismiss the dialog
				// otherwise disable all buttons until we get a response
				if (waitingOnBaseIpAddress || waitingOnIslSecurity || waitingOnDomainOffset || 
					waitingOnSerialNumber || waitingOnInbandMgmt)
					theDialog.disableButtons ();
				else
					theDialog.setVisible (false);
			}
		}
	}
	
	// inner class to listen for widget events on
	class CancelButtonListener implements ActionListener
	{
		SymmetrixPropertiesDialogSpider2 		theDialog = null;

		public CancelButtonListener (SymmetrixPropertiesDialogSpider2 diag)
		{
			theDialog = diag;
		}
		
		public void actionPerformed (ActionEvent event)
		{
			// Handlers are removed first, so responses still in flight no longer reach this
			// dialog.
			unregisterForEvents ();
		
			// make sure that the buttons are enabled for future openings
			// - in case we disabled before the close
			theDialog.enableButtons ();
			theDialog.setVisible (false);
		}
	}
	

	/////////////////////////////////////////////
	/////        class ApplyResponseHandler
	/////          - handles the apply responses of the blades in the GUI thread
	/////            and dismisses the dialog once all of them are in
	/////////////////////////////////////////////
	  
	  
	  class ApplyResponseHandler implements Runnable
	  {
			Object 		evt = null;
			SymmetrixPropertiesDialogSpider2 		dialog = null;
			
	  	public ApplyResponseHandler (SymmetrixPropertiesDialogSpider2 diag, Object oevt)
	  	{
	  		dialog = diag;
	  		evt = oevt;
	  	}
				
	  	public void run ()
	  	{
	  		
	  			
	  		// evt is typed as Object, and only a ChassisEvent is acted on.
	  		if (evt instanceof ChassisEvent)
				{	
					ChassisEvent evtTemp = (ChassisEvent) evt;
					switch (((ChassisEvent)evt).getEventType ())
					{
						// save config complete
						case 235:
						{
							Trace.warn (" ==> saveConfigComplete event");
							// pop up dialog if there is an error
							if (!evtTemp.isSuccessful ())
							{
								// A failure in an admin or config step stops everything: handlers
								// are removed and the dialog closes.
								unregisterForEvents ();
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.saveSwitchConfigFailed"));
								popdownDialog ();
								
								// Clearing the base keeps later activate-config responses from
								// moving FC addresses.
								newFcAddrBase = 0;
							}
						
						break;
						}
						// activate config complete
						case 236:
						{
							Trace.warn (" ==> got activateConfigComplete event");
							// pop up dialog if there is an error
							if (!evtTemp.isSuccessful ())
							{
								unregisterForEvents ();
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.activateSwitchConfigFailed"));
								popdownDialog ();
								newFcAddrBase = 0;
							}
							
						break;
						}
						// edit config complete
						case 237:
						{
							Trace.warn (" ==> got editConfigComplete event");
							// pop up dialog if there is an error
							if (!evtTemp.isSuccessful ())
							{
								unregisterForEvents ();
								// if we can't edit the switch config then stop everything
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.editSwitchConfigFailed"));
								
								popdownDialog ();
								newFcAddrBase = 0;
							}
							
						break;
						}
						// request admin complete
						case 238:
						{
							// just reduce the number of blades we're waiting for
							// and clear the flag if we don't have to wait on any more
							requestAdminBladeCount -- ;
							Trace.warn (" ==> got reqAdminComplete event");
							// Each blade is expected to answer once. The flag clears only when the
							// count reaches exactly zero.
							if (requestAdminBladeCount == 0)
								waitingOnRequestAdmin = false;
								
							// pop up dialog if there is an error
							if (!evtTemp.isSuccessful ())
							{
								unregisterForEvents ();
								// if we can't administer the switch then stop everything
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.adminFailed"));
								
								popdownDialog ();
								newFcAddrBase = 0;
							}
							
						break;
						}
						// release admin complete
						case 239:
						{
							Trace.warn (" ==> got relAdminComplete event");
							// just reduce the number of blades we're waiting for
							// and clear the flag if we don't have to wait on any more
							releaseAdminBladeCount -- ;
							if (releaseAdminBladeCount == 0)
								waitingOnReleaseAdmin = false;
								
							// pop up dialog if there is an error
							if (!evtTemp.isSuccessful ())
							{
								unregisterForEvents ();
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.relAdminFailed"));
								
								popdownDialog ();
							}
							
						break;
						}
						// inband mgmt complete
						case 250:
						{
							// just reduce the number of blades we're waiting for
							// and clear the flag if we don't have to wait on any more
							inbandMgmtBladeCount -- ;
							Trace.warn (" ==> got inbandMgmtComplete event");
							if (inbandMgmtBladeCount == 0)
								waitingOnInbandMgmt = false;
								
							// pop up dialog if there is an error
							// it's not fatal or critical
							if (!evtTemp.isSuccessful ())
							{
								// No unregister or close here, so the other blades' responses
								// still count down.
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.error.inbandMgmtFailed"));
							}
							
							// if all waiting is done dismiss the dialog
							if (!waitingOnBaseIpAddress && !waitingOnDomainOffset &&
								!waitingOnSerialNumber && !waitingOnIslSecurity  &&
								!waitingOnRequestAdmin)
							{
								// The dialog closes once none of the tracked flags is set.
								// waitingOnReleaseAdmin is not among them, so a successful release
								// admin response never closes the dialog by itself.
								popdownDialog ();
							}
							
						
							break;
						}
						// isl security complete
						case 251:
						{
							Trace.warn (" ==> got islSecurityComplete event");
							// just reduce the number of blades we're waiting for
							// and clear the flag if we don't have to wait on any more
							islSecurityBladeCount -- ;
							if (islSecurityBladeCount == 0)
								waitingOnIslSecurity = false;
								
							// pop up dialog if there is an error
							// it's not fatal or critical
							if (!evtTemp.isSuccessful ())
							{
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.error.islSecurityFailed"));
							}
							
							// if all waiting is done dismiss the dialog
							if (!waitingOnBaseIpAddress && !waitingOnDomainOffset &&
								!waitingOnSerialNumber && !waitingOnInbandMgmt  &&
								!waitingOnRequestAdmin)
							{
								popdownDialog ();
							}
							
							
							break;
						}
						default:
							break;
					}
					
				
				}
				// Every chassis event passes through both switches. The first switch's default
				// skips IP, domain id and serial number responses, and this second switch handles
				// them.
				if (evt instanceof ChassisEvent)
				{	
					ChassisEvent evtTemp = (ChassisEvent) evt;
					switch (((ChassisEvent)evt).getEventType ())
					{
						// ip apply complete
						case 202:
						{
						
							// just reduce the number of blades we're waiting for
							// and clear the flag if we don't have to wait on any more
							ipBladeCount -- ;
							Trace.warn (" ==> got ipApplyComplete event");
							if (ipBladeCount == 0)
								waitingOnBaseIpAddress = false;
								
							// pop up dialog if there is an error
							// it's not fatal or critical
							if (!evtTemp.isSuccessful ())
							{
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.error.ipAddressFailed"));
							}
							
							// if all waiting is done dismiss the dialog
							if (!waitingOnIslSecurity && !waitingOnInbandMgmt &&
								!waitingOnDomainOffset && !waitingOnSerialNumber &&
								!waitingOnRequestAdmin)
							{
								popdownDialog ();
							}
							
							
							break;
						}
						// domain id complete
						case 205:
						{
							// just reduce the number of blades we're waiting for
							// and clear the flag if we don't have to wait on any more
							Trace.warn (" ==> got domainIdComplete event");
							domainOffsetBladeCount -- ;
							if (domainOffsetBladeCount == 0)
								waitingOnDomainOffset = false;
								
							// on failure the new fc address base can't be used
							if (!evtTemp.isSuccessful ())
							{
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.error.domainOffsetFailed"));
								// A failed domain id change on any blade stops FC address moves
								// for the blades that follow.
								newFcAddrBase = 0;
							}
							
							// if all waiting is done dismiss the dialog
							if (!waitingOnBaseIpAddress && !waitingOnInbandMgmt &&
								!waitingOnSerialNumber && !waitingOnIslSecurity  &&
								!waitingOnRequestAdmin)
							{
								popdownDialog ();
							}
							
							
							break;
						}
						// serial number complete
						case 207:
						{
							// just reduce the number of blades we're waiting for
							// and clear the flag if we don't have to wait on any more
							serialNumBladeCount -- ;
							Trace.warn (" ==> got serialNumberComplete event");
							if (serialNumBladeCount == 0)
								waitingOnSerialNumber = false;
								
							// pop up dialog if there is an error
							// it's not fatal or critical
							if (!evtTemp.isSuccessful ())
							{
								PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource ("SymmPropertiesDialog.error.serialNumberFailed"));
							}
							
							// if all waiting is done dismiss the dialog
							if (!waitingOnBaseIpAddress && !waitingOnInbandMgmt &&
								!waitingOnDomainOffset && !waitingOnIslSecurity  &&
								!waitingOnRequestAdmin)
							{
								popdownDialog ();
							}
							
							break;
						}
						default:
							break;
								
					}
				}
				
		}
		
		
				/**
				 * Re-enables the buttons, removes the blade handlers, hides the dialog and
				 * refreshes the Symmetrix. It can run more than once for a single apply, and each
				 * step tolerates repeating.
				 */
				void popdownDialog ()
				{
					// re-enable the apply/cancel buttons for future use
					enableButtons ();
					
					
							unregisterForEvents ();		
						
							// dismiss the dialog
							dialog.setVisible (false);
							
							// refresh the symmetrix - the isl security mode
							// of these devices may just have changed
							symmetrix.refresh ();
							
							dismissDialog = false;
				}
				
	}
}
