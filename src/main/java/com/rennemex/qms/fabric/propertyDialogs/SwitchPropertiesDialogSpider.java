package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FixedLengthTextField;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 *  Dialog box for setting the chassis properties of a Spider switch.
 */
public class SwitchPropertiesDialogSpider extends QDialog {

    /**
     * blade is cast to Spider throughout, so it must be a Spider instance or a ClassCastException
     * follows.
     */
    protected SanboxChassis blade = null; // the switch whose properties are edited

    protected ChassisEventAdapter chassisEventAdapter = null;
    protected Fabric fabric = null; // fabric containing the switch
    protected JFrame frame = null; // parent JFrame to use for the dialog
    protected JPanel chassisPanel = null; // panel containing the chassis property specific objects
    protected JPanel buttonPanel = null; // panel containing Apply and Cancel buttons
    protected boolean waitingOnNameChange = false; // waiting on a name change response from
                                                   // our request
    protected boolean waitingOnSwitchConfigChange = false; // waiting on a switch config change response from
                                                   // our request
	protected boolean waitingOnChassisTypeChange = false;
	protected boolean waitingOnSpiderConfig = false;
	protected boolean waitingOnSerialNumber = false;
	protected boolean waitingOnSavePending = false;
	protected boolean waitingOnReconfig = false;
	protected boolean switchConfigCompletedOk = false;
	
	// have to remember new FC address temporarily, since we won't
	// actually know it until we receive a reconfig event
	protected int newFcAddress;

    protected SwitchProperties properties = new SwitchProperties(); // for common properties

    GridBagLayout baseLayout = new GridBagLayout();

    //################### left group  (id info) #######################
    JPanel idPanel = new JPanel(); // panel for switch id info
    
    GridBagLayout idLayout = new GridBagLayout();

    JLabel wwNameLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.wwNameLabel" ) );

    JLabel wwNameContent = new JLabel();

    JLabel ipAddrLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.ipAddrLabel" ) );

    JLabel ipAddrContent = new JLabel();

    JLabel opStateLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.opStateLabel" ) );

    JLabel opStateContent = new JLabel();

    JLabel fcAddrLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.fcAddrLabel" ) );

    JLabel fcAddrContent = new JLabel();

    JLabel firmwareLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.firmwareLabel" ) );

    JLabel firmwareContent = new JLabel();

    JLabel curChassisNameLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.chassisNameLabel" ) );

    JLabel curChassisNameContent = new JLabel();

    JLabel macAddrLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.macAddrLabel" ) );

    JLabel macAddrContent = new JLabel();

    //################### middle group (chassis config) ###########

    GridBagLayout chassisLayout = new GridBagLayout();
    JPanel switchPanel = new JPanel();

    JLabel chassisNameLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.chassisNameLabel" ) );

    JLabel adminStateLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.adminStateLabel" ) );

    JLabel domainIdLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset" ) );
        
    String[] domainOffsetChoices =
    {
        FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset0" ),
        FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset1" ),
        FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset2" ),
        FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset3" ),
        FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset4" ),
        FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset5" ),
        FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset6" ),
        FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset7" ),
        " " };

    public FixedLengthTextField chassisNameText = 
                                   new FixedLengthTextField( 63 );

    /**
     * This is null until buildPanel runs, and setEnabled and resetPanel depend on it.
     */
    public JComboBox adminStateCombo = null;

    protected JComboBox domainOffsetCombo = null;


    //#################### right group (timeouts) #################

    JPanel timeoutPanel = new JPanel(); // panel for fc switch timeouts
    GridBagLayout timeoutLayout = new GridBagLayout();

    JLabel timeoutLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.timeoutLabel" ) );

    JLabel raTovLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.raTovLabel" ) );

    JLabel edTovLabel =
        new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.edTovLabel" ) );

    public JTextField raTovText = new JTextField();

    public JTextField edTovText = new JTextField();


    // spider-specific options
    protected JLabel serialNumLabel = new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.serialNumber" ) );
    public JTextField serialNumText = new JTextField();
    protected JLabel ePortSecurityLabel = new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.islSecurity" ) );
    protected JLabel inbandMgmtLabel = new JLabel( FabricTreeControl.getResource( "SwitchPropertiesDialog.inbandMgmt" ) );
    protected JPanel inbandMgmtPanel;
    protected ButtonGroup inbandMgmtButtonGroup = new ButtonGroup();
    public JRadioButton enableButton = new JRadioButton( FabricTreeControl.getResource( "SwitchPropertiesDialog.enableButton" ) );
    public JRadioButton disableButton = new JRadioButton( FabricTreeControl.getResource( "SwitchPropertiesDialog.disableButton" ) );
    protected JPanel ePortSecurityPanel;
    protected ButtonGroup ePortSecurityButtonGroup = new ButtonGroup();
    public JRadioButton allButton = new JRadioButton( FabricTreeControl.getResource( "SwitchPropertiesDialog.allButton" ) );
    public JRadioButton symmButton = new JRadioButton( FabricTreeControl.getResource( "SwitchPropertiesDialog.symmButton" ) );
    public JRadioButton noneButton  = new JRadioButton( FabricTreeControl.getResource( "SwitchPropertiesDialog.noneButton" ) );
        
    //################# top-level stuff

    public SwitchPropertiesDialogSpider( JFrame frame,
                                         boolean modal,
                                         SanboxChassis blade,
                                         Fabric fabric )
        throws DialogCreateException
    {
        // fabric may be null. blade must be non-null and carry both SNMP and IP info, or
        // DialogCreateException is thrown.
        super( frame, modal );

        // check parameters: the chassis, its SNMP info and its IP info must all be present
        if ( ( blade != null ) && ( blade.getSnmpInfo() == null ) ) {
            throw new DialogCreateException();
        } else if ( ( blade == null ) || ( blade.getIpInfo() == null ) ) {
            throw new DialogCreateException();
        }

        this.blade = blade;
        this.fabric = fabric;
        this.frame = frame;

        // Set our title
        this.setTitle( FabricTreeControl.getResource( "SwitchPropertiesDialog.title" ) +
                               " - " + 
                               VendorProperties.getFrameTitle() );

        // build the event adapter for the chassis events
        chassisEventAdapter = new ChassisEventAdapter( this, blade );

        // build the chassis panel
        chassisPanel = buildPanel();

        // reset the chassis panel
        this.setEnabled( true );
        // resetPanel and setEnabled use adminStateCombo and domainOffsetCombo, which buildPanel
        // creates, so they must run after buildPanel.
        this.resetPanel();

        // build the button (Apply, Cancel) panel that goes at the bottom of this dialog box
        buttonPanel =
            properties.createButtonPanel( new ApplyButtonListener(this),
                                          new CancelButtonListener(this) );

        // Set the layout and add both the chassis and button panels
        this.getContentPane().setLayout( new GridBagLayout() );

        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        // The chassis panel takes rows 0 to 9, and the button panel is placed below it at row 10.
        c.gridheight = 10;
        c.weightx = 2;
        c.weighty = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 2, 2, 2, 2 );
        this.getContentPane().add( chassisPanel, c );

        c.gridy = 10;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;

        this.getContentPane().add( buttonPanel, c );

        this.getRootPane().setDefaultButton( properties.applyButton );

        // pack and validate
        this.pack();
        this.validate();

        // center ourselves in the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        // This centres the dialog on the screen. For example, a 1280-wide screen and a 600-wide
        // dialog give x = 340.
        this.setLocation( ( dim.width - this.getWidth() ) / 2,
                          ( dim.height - this.getHeight() ) / 2 );

        updateRadioButtons();
    }

    /**
     *  This method is called to set the chassis to modify properties of and
     *  reset the dialog box with new parameters.
     *
     *  @param  blade  the chassis to edit
     *  @param  fabric the fabric containing the chassis
     */
    public void setSwitch( SanboxChassis blade, Fabric fabric ) {
        // The combos are not rebuilt here, so the admin choices still reflect the switch given at
        // construction; resetPanel replaces the extra domain offset entry.
        this.blade = blade;
        this.fabric = fabric;
        this.unregisterForEvents(); // clear any events registered for our privately-initiated
                                    // actions
        chassisEventAdapter = new ChassisEventAdapter( this, blade );
        this.resetDialog();
    }

    /**
     *  This method is called to reset the label fields with updated
     *  information on the chassis.
     */
    public void resetDialog() {
        this.resetPanel();
        this.setEnabled( true );
        updateRadioButtons();
    }
  
	/**
	 * A role of 0, 1 or 2 selects none, symmetric or all. -1 is treated as unknown. Any other
	 * value leaves the radio buttons as they are.
	 */
	private void updateRadioButtons()
	{
		final int LOCL_ROLE_ENABLED = 1;
		final int LOCL_ROLE_DISABLED = 0;
		 
		final int LOCL_ROLE_UNKNOWN = -1;
        // handle loc role a bit differently, since the spider side can
        // return spider values which don't map to valid Java side enums
        boolean bKnownRole = true;
        int eRole = blade.getEPortSecurity();
        if (eRole == LOCL_ROLE_UNKNOWN)
			bKnownRole = false;

        if (bKnownRole)
        {
            switch(eRole) 
            {
                case LOCL_ROLE_DISABLED:
				    noneButton.setSelected(true);
			        break;
                                                                                                                                               
		        case LOCL_ROLE_ENABLED:
                    symmButton.setSelected(true);
			        break;
                case 2:
                    allButton.setSelected(true);
                    break;
            }
        }
        else
        {
            allButton.setSelected(false);
            symmButton.setSelected(false);
            noneButton.setSelected(false);
        }
                                                                                                                                               
		// Inband management always selects exactly one of the two buttons.
		if (((Spider)blade).isInbandMgmtEnabled())
			enableButton.setSelected(true);
		else
			disableButton.setSelected(true);
	}

    /**
     * The cancel button's enabled state is left as it is here. enableButtons re-enables both
     * buttons.
     */
    public void disableButtons()
    {
        properties.applyButton.setEnabled( false );
        this.setEnabled( false );
    }

    public void enableButtons()
    {
        properties.applyButton.setEnabled( true );
        properties.cancelButton.setEnabled( true );
        this.setEnabled( true );
    }

    public void setEnabled( boolean enabled )
    {
		super.setEnabled( enabled );
		
        chassisNameText.setEnabled( enabled );

		adminStateCombo.setEnabled( enabled );
        domainOffsetCombo.setEnabled( enabled );

        chassisNameText.setEnabled( enabled );

		serialNumText.setEnabled( enabled );
		adminStateCombo.setEnabled( enabled );

        // disable timeout text fields if we are not offline (admin mode 2)
        raTovText.setEnabled( enabled && ( blade.getAdminMode() == 2 ) );

        edTovText.setEnabled( enabled && ( blade.getAdminMode() == 2 ) );

		// disable timeout labels if we are not offline
		timeoutLabel.setEnabled( enabled && ( blade.getAdminMode() == 2 ) );
	
		raTovLabel.setEnabled( enabled && ( blade.getAdminMode() == 2 ) );
        
		edTovLabel.setEnabled( enabled && ( blade.getAdminMode() == 2 ) );

    }

    /**
     *  This method will take the spec information in the chassis
     *  and set the values of the labels in the chassis panel.
     */
    public void resetPanel() {
        wwNameContent.setText( blade.getWWName().delimit() );

        int adminState = blade.getAdminMode();
        switch ( adminState ) {
            case 1:
                opStateContent.setText( FabricTreeControl.getResource( "SwitchPropertiesDialog.opStateContent.0" ) );
                break;
            case 2:
                opStateContent.setText( FabricTreeControl.getResource( "SwitchPropertiesDialog.opStateContent.1" ) );
                break;
            case 3:
                opStateContent.setText( FabricTreeControl.getResource( "SwitchPropertiesDialog.opStateContent.2" ) );
                break;
        }

        fcAddrContent.setText( blade.delimitFCAddress() );
        firmwareContent.setText( blade.getFlashVersionString() );
        curChassisNameContent.setText( blade.getChassisName() );
        macAddrContent.setText( blade.delimitMacAddress() );

		// The serial number is a long from the Spider and is shown in decimal.
		serialNumText.setText(Long.toString( ((Spider) blade).getSerialNumber()) );

        // Get IP info. If it is not null, then set the IP address label.
        IPInfo ipInfo = blade.getIpInfo();
        if ( ipInfo != null ) {
            ipAddrContent.setText( ipInfo.getIpAddress().getHostAddress() );
        }
        else {
            // The constructor rejects a switch without IP info, so this branch is reached only
            // through setSwitch.
            ipAddrContent.setText("unknown");
        }

        chassisNameText.setText( blade.getChassisName() );

		// set the administrative state controls
		if ( adminState <= adminStateCombo.getItemCount() ) {
			// Admin state 1, 2 or 3 maps to index 0, 1 or 2. A state past the combo's item count
			// is skipped. For example, state 3 is not shown when only two choices were built.
			adminStateCombo.setSelectedIndex( adminState - 1 ); // admin state 1, 2 ... vs.
																// index 0 1 ...
		}
		
		// set the domain offset based on the slot number
		int slotId = ((Spider)blade).getSlotNumber();
		
		// The offset is the domain ID less the slot number. Multiples of 16 from 0 to 112 map to
		// indices 0 to 7. For example, domain 35 in slot 3 gives offset 32, which is index 2.
		switch ( blade.getDomainId() - slotId ) {
		    case 0:
				domainOffsetCombo.setSelectedIndex( 0 );
				break;
		    case 16:
				domainOffsetCombo.setSelectedIndex( 1 );
				break;
		    case 32:
				domainOffsetCombo.setSelectedIndex( 2 );
				break;
		    case 48:
				domainOffsetCombo.setSelectedIndex( 3 );
				break;
		    case 64:
				domainOffsetCombo.setSelectedIndex( 4 );
				break;
		    case 80:
				domainOffsetCombo.setSelectedIndex( 5 );
				break;
		    case 96:
				domainOffsetCombo.setSelectedIndex( 6 );
				break;
		    case 112:
				domainOffsetCombo.setSelectedIndex( 7 );
				break;
            default:
		        // the extra entry holds the current non-standard offset
		        if ( domainOffsetCombo.getItemCount() == 9 )
				    domainOffsetCombo.removeItemAt( 8 );
		        domainOffsetCombo.addItem( "0x" + Integer.toHexString( blade.getDomainId() - slotId ) );
				domainOffsetCombo.setSelectedIndex( 8 );
        }
		
		// set the timeout values
		raTovText.setText( Integer.toString( blade.getRaTimeout() ) );
		edTovText.setText( Integer.toString( blade.getEdTimeout() ) );

        this.validate();

    }

    /**
     *  This method is used to build the GridBagLayout panel which houses all of the
     *  objects which deal with setting the chassis properties.
     */
    protected JPanel buildPanel() {
        // setup our chassis panel
        JPanel chassisPanel = new JPanel();
        chassisPanel.setLayout( baseLayout );

        GridBagConstraints c = new GridBagConstraints();

        // add the id panel
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 2;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets( 2, 2, 2, 2 );
        c.weightx = 1.0;
        c.weighty = 0.0; // dont expand this gridbag position
        chassisPanel.add( idPanel, c );

        // add the chassis level panel, needs to be next to idPanel
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 8;

        chassisPanel.add( switchPanel, c );

        // add the timeouts panel
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 8;

        chassisPanel.add( timeoutPanel, c );

        //################# now set up the panels

        // the switch id panel
        idPanel.setLayout( idLayout );

        GridBagConstraints c2 = new GridBagConstraints();

        // ww name label
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.anchor = GridBagConstraints.CENTER;
        c2.insets = new Insets( 4, 20, 4, 2 );
        idPanel.add( wwNameLabel, c2 );

        // ww name content
        c2.gridx = 1;
        c2.insets = new Insets( 4, 0, 4, 20 );
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add( wwNameContent, c2 );

        // op state label
        c2.gridx = 0;
        c2.gridy = 1;
        c2.insets = new Insets( 4, 20, 4, 2 );
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add( opStateLabel, c2 );

        // op state content
        c2.gridx = 1;
        c2.insets = new Insets( 4, 0, 4, 20 );
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add( opStateContent, c2 );

        // chassis name label
        c2.gridx = 0;
        c2.gridy = 2;
        c2.insets = new Insets( 4, 20, 2, 2 );
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add( curChassisNameLabel, c2 );

        // chassis name content
        c2.gridx = 1;
        c2.insets = new Insets( 4, 0, 2, 20 );
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add( curChassisNameContent, c2 );

        // ip address label
        c2.gridx = 0;
        c2.gridy = 3;
        c2.insets = new Insets( 4, 20, 2, 2 );
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add( ipAddrLabel, c2 );

        // ip address content
        c2.gridx = 1;
        c2.insets = new Insets( 4, 0, 2, 20 );
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add( ipAddrContent, c2 );

        // fc address label in the second column pair
        c2.gridx = 2;
        c2.gridy = 0;
        c2.insets = new Insets( 4, 20, 4, 2 );
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add( fcAddrLabel, c2 );

        // fc address content
        c2.gridx = 3;
        c2.insets = new Insets( 4, 0, 4, 20 );
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add( fcAddrContent, c2 );

        // firmware label
        c2.gridx = 2;
        c2.gridy = 1;
        c2.insets = new Insets( 4, 20, 4, 2 );
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add( firmwareLabel, c2 );

        // firmware content
        c2.gridx = 3;
        c2.insets = new Insets( 4, 0, 4, 20 );
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add( firmwareContent, c2 );

        // mac address label
        c2.gridx = 2;
        c2.gridy = 2;
        c2.insets = new Insets( 4, 20, 2, 2 );
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add( macAddrLabel, c2 );

        // mac address content
        c2.gridx = 3;
        c2.insets = new Insets( 4, 0, 2, 20 );
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add( macAddrContent, c2 );

        idPanel.setBorder( BorderFactory.createEtchedBorder() );
        idPanel.setBackground( Color.white );

        // Change all the labels for the content in the chassis table
        // to a style that the usr can see better
        int pointSize = wwNameContent.getFont().getSize();
        Font font = new Font( "Dialog", Font.PLAIN, pointSize );

        wwNameContent.setFont( font );
        wwNameContent.setForeground( Color.black );
        opStateContent.setFont( font );
        opStateContent.setForeground( Color.black );
        fcAddrContent.setFont( font );
        fcAddrContent.setForeground( Color.black );
        firmwareContent.setFont( font );
        firmwareContent.setForeground( Color.black );
        curChassisNameContent.setFont( font );
        curChassisNameContent.setForeground( Color.black );
        macAddrContent.setFont( font );
        macAddrContent.setForeground( Color.black );
        ipAddrContent.setFont( font );
        ipAddrContent.setForeground( Color.black );

        // the chassis config panel
        switchPanel.setLayout( chassisLayout );

        GridBagConstraints c3 = new GridBagConstraints();

        // chassis label
        c3.gridx = 0;
        c3.gridy = 0;
        c3.gridwidth = 1;
        c3.gridheight = 1;
        c3.weightx = 0;
        c3.weighty = 0;
        c3.fill = GridBagConstraints.HORIZONTAL;
        c3.anchor = GridBagConstraints.CENTER;
        c3.insets = new Insets( 8, 20, 8, 2 );
        switchPanel.add( chassisNameLabel, c3 );

        // chassis content
        c3.gridx = 1;
        c3.insets = new Insets( 8, 0, 4, 20 );
        c3.weightx = 1;
        c3.weighty = 0;
        chassisNameText.setColumns( 10 );

        switchPanel.add( chassisNameText, c3 );

        // admin state label
        c3.gridx = 0;
        c3.gridy = 1;
        c3.weightx = 0;
        c3.weighty = 0;
        c3.insets = new Insets( 8, 20, 8, 2 );
        switchPanel.add( adminStateLabel, c3 );

        // admin state content
        c3.gridx = 1;
        c3.insets = new Insets( 8, 0, 4, 20 );
        c3.weightx = 1;
        c3.weighty = 0;

        adminStateCombo = createAdminStateCombo();

        switchPanel.add( adminStateCombo, c3 );
        
        // domainOffset label
        c3.gridx = 0;
        c3.gridy = 2;
        c3.insets = new Insets( 8, 20, 8, 2 );
        c3.weightx = 0;
        c3.weighty = 0;
        switchPanel.add( domainIdLabel, c3 );

        // domainOffset content
        c3.gridx = 1;
        c3.insets = new Insets( 8, 0, 4, 20 );
        c3.weightx = 1;
        c3.weighty = 0;
        c3.fill = GridBagConstraints.BOTH;

        domainOffsetCombo = createDomainOffsetCombo();

        switchPanel.add( domainOffsetCombo, c3 );


        // serial number

		c3.gridx = 0; c3.gridy = 3;
		c3.fill = GridBagConstraints.HORIZONTAL;
		c3.anchor = GridBagConstraints.CENTER;
		c3.insets = new Insets(8,20,8,2);
		c3.weightx = 0;
		c3.weighty = 0;
		switchPanel.add( serialNumLabel, c3 );
		
		c3.gridx = 1;
		c3.insets = new Insets(8,0,4,20);
		c3.weightx = 1;
		c3.weighty = 0;
		
		switchPanel.add( serialNumText, c3 );
		// The serial field is filled here while building and again on every resetPanel.
		serialNumText.setText(Long.toString( ((Spider) blade).getSerialNumber()) );


        // E-Port Security role
        
		ePortSecurityPanel = createEPortSecurityPanel();
		c3.gridx = 0; c3.gridy = 4;
		c3.insets = new Insets(8,20,8,2);
		c3.weightx = 0;
		c3.weighty = 0;
        c3.gridwidth = 2;
		// The security and inband panels span both columns of the switch panel.
		switchPanel.add( ePortSecurityPanel, c3 );

        // Inband Management
        
        inbandMgmtPanel = createInbandMgmtPanel();
		c3.gridx = 0; c3.gridy = 5;
		c3.gridwidth = 2;
		c3.insets = new Insets(8,20,8,2);
		c3.weightx = 0;
		c3.weighty = 0;
        
		switchPanel.add( inbandMgmtPanel, c3 );

        switchPanel.setBorder( BorderFactory.createEtchedBorder() );

        // the timeout panel
        timeoutPanel.setLayout( timeoutLayout );

        GridBagConstraints c4 = new GridBagConstraints();

        // timeout label
        c4.gridx = 0;
        c4.gridy = 0;
        c4.gridwidth = 2;
        c4.gridheight = 1;
        c4.weightx = 0;
        c4.weighty = 0;
        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.anchor = GridBagConstraints.CENTER;
        c4.insets = new Insets( 8, 0, 4, 20 );
        timeoutPanel.add( timeoutLabel );

        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.anchor = GridBagConstraints.CENTER;

        // raTov label
        c4.gridx = 0;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.insets = new Insets( 8, 20, 8, 2 );
        c4.weightx = 0;
        c4.weighty = 0;
        timeoutPanel.add( raTovLabel, c4 );

        // raTov content
        c4.gridx = 1;
        c4.insets = new Insets( 8, 0, 4, 20 );
        raTovText.setColumns( 7 );
        c4.weightx = 1;
        c4.weighty = 0;
        timeoutPanel.add( raTovText, c4 );

        // edTov label
        c4.gridx = 0;
        c4.gridy = 2;
        c4.insets = new Insets( 8, 20, 8, 2 );
        c4.weightx = 0;
        c4.weighty = 0;
        timeoutPanel.add( edTovLabel, c4 );

        // edTov content
        c4.gridx = 1;
        c4.insets = new Insets( 8, 0, 4, 20 );
        c4.weightx = 1;
        c4.weighty = 0;
        timeoutPanel.add( edTovText, c4 );

        timeoutPanel.setBorder( BorderFactory.createEtchedBorder() );
        
        return chassisPanel; // all done
    }

	// Initial set-up of combo box to select administrative state.
	// Set according to the switch's current admin mode.
	
	protected JComboBox createAdminStateCombo() {
		JComboBox adminStateCombo;
		
		int adminMode = blade.getAdminMode();
		
		if ( adminMode == 3 ) {
			String[] adminStateChoices =
			{
			    FabricTreeControl.getResource( "SwitchPropertiesDialog.adminStateChoices.0" ),
			    FabricTreeControl.getResource( "SwitchPropertiesDialog.adminStateChoices.1" ),
			    FabricTreeControl.getResource( "SwitchPropertiesDialog.adminStateChoices.2" ) 
			};
			adminStateCombo = new JComboBox( adminStateChoices );
		}
		else {
			String[] adminStateChoices =
			{
			    FabricTreeControl.getResource( "SwitchPropertiesDialog.adminStateChoices.0" ),
			    FabricTreeControl.getResource( "SwitchPropertiesDialog.adminStateChoices.1" ) 
			};
			adminStateCombo = new JComboBox( adminStateChoices );
		}
	
		// The third admin choice is offered only when the switch is already in mode 3 at
		// construction. The selected index is adminMode - 1, so a mode of 0 or below gives a
		// negative index.
		adminStateCombo.setSelectedIndex( adminMode - 1 ); // admin mode 1, 2 vs. index 0 1

		return adminStateCombo;
	}
        
    protected JPanel createEPortSecurityPanel()
    {
        JPanel ePortSecPanel = new JPanel();
        
        ePortSecPanel.setLayout( new GridBagLayout() );
        
        ePortSecurityButtonGroup.add(allButton);
        ePortSecurityButtonGroup.add(symmButton);
        ePortSecurityButtonGroup.add(noneButton);

        GridBagConstraints gb = new GridBagConstraints();

        gb.gridx = 0;
        gb.gridy = 0;
        gb.gridwidth = 1; 
        gb.gridheight = 1; 
        gb.anchor = GridBagConstraints.WEST;
        gb.fill = GridBagConstraints.HORIZONTAL; 
        gb.weightx = 0.0; 
        gb.weighty = 0.0;
        gb.insets = new Insets(2, 2, 2, 4); 

        ePortSecPanel.add( ePortSecurityLabel, gb );

        gb.gridx = 1;
        gb.gridy = 0;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 1.0; 
        gb.weighty = 0.0;
        gb.insets = new Insets(2, 8, 2, 1); 

        ePortSecPanel.add( allButton, gb );

        gb.gridx = 2;
        gb.insets = new Insets(2, 1, 2, 1); 

        ePortSecPanel.add( symmButton, gb );

        gb.gridx = 3;

        ePortSecPanel.add( noneButton, gb );

        return ePortSecPanel;
    }

    protected JPanel createInbandMgmtPanel()
    {
        JPanel inbandMgmtPanel = new JPanel();
        
        inbandMgmtPanel.setLayout( new GridBagLayout() );
        
        inbandMgmtButtonGroup.add(enableButton);
        inbandMgmtButtonGroup.add(disableButton);

        GridBagConstraints gb = new GridBagConstraints();

        gb.gridx = 0;
        gb.gridy = 0;
        gb.gridwidth = 1; 
        gb.gridheight = 1; 
        gb.anchor = GridBagConstraints.WEST;
        gb.fill = GridBagConstraints.HORIZONTAL; 
        gb.weightx = 0.0; 
        gb.weighty = 0.0;
        gb.insets = new Insets(2, 2, 2, 20); 

        inbandMgmtPanel.add( inbandMgmtLabel, gb );

        gb.gridx = 1;
        gb.gridy = 0;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 1.0; 
        gb.weighty = 0.0;
        gb.insets = new Insets(2, 20, 2, 2); 

        inbandMgmtPanel.add( enableButton, gb );

        gb.gridx = 2;
        gb.insets = new Insets(2, 2, 2, 2); 

        inbandMgmtPanel.add( disableButton, gb );

        return inbandMgmtPanel;
    }

	// Initial set-up of combo box to select domain offset.
	// A non-standard current offset gets an extra entry showing its hex value.
	
	protected JComboBox createDomainOffsetCombo() {

		JComboBox domainOffsetCombo = null;
		
		// initial combo box of domain offsets, and selection of current offset
		
		int slotId = ((Spider)blade).getSlotNumber();
		int domainOffset = blade.getDomainId() - slotId;
		
		switch ( domainOffset ) {
			case 0:
			case 16:
			case 32:
			case 48:
			case 64:
			case 80:
			case 96:
			case 112:
			{
				String[] domainOffsetChoices =
				{
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset0" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset1" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset2" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset3" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset4" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset5" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset6" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset7" )
				};
	
				domainOffsetCombo = new JComboBox( domainOffsetChoices );
			} break;
			default: {
				String[] domainOffsetChoices =
				{
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset0" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset1" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset2" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset3" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset4" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset5" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset6" ),
				    FabricTreeControl.getResource( "SwitchPropertiesDialog.domainOffset7" ),
				    "0x" + Integer.toHexString( domainOffset ) 
				};
	
				domainOffsetCombo = new JComboBox( domainOffsetChoices );
			} break;
		}

		return domainOffsetCombo;
	}

    
    /* Check that the desired domain ID is within the valid range based on the fabric's connection
     * switch. */
    public boolean isValidDomainRange(int desiredDomainId) {
        // Returns false when there is no fabric or no connection switch. Otherwise the domain must
        // fall in the connection switch's block. For example, connection domain 20 allows 16 to
        // 31.
        if (fabric != null) {
            Chassis chassis = fabric.getConnectionSwitch();

            if (chassis != null) {
                int connectSwitchDomain = chassis.getDomainId();

                return (
                    (desiredDomainId >= getBottomDomain(connectSwitchDomain)) 
                    && (desiredDomainId <= getTopDomain(connectSwitchDomain))
                );
            }
        }

        return false;
    }

    /**
     * This is the first domain of the 16-wide block that holds connectDomain. For example, 37
     * gives 32. A connectDomain from 1 to 15 gives 1, and 0 or below gives 0.
     */
    public int getBottomDomain(int connectDomain) {
        if(connectDomain > 0) {
            int block = connectDomain / 16;
            if (block == 0) {
                return 1; // domain 0 is not usable in the first block
            }
            return block * 16; // Round down to whole block
        } else {
            return 0;
        }
    }


    public int getTopDomain(int connectDomain) {
        if(connectDomain > 0) {
            // This is the last domain of the 16-wide block that holds connectDomain. For example,
            // 37 is in block 2, so the top is 3*16-1 = 47. A connectDomain of 0 or below gives 15.
            return ((connectDomain / 16)+1) * 16 -1;
        } else {
            return 15;
        }
    }

    /**
     *  This method is used to apply the changes to the chassis properties by taking
     *  the input properties and issuing SNMP sets to the chassis.
     */
    protected int applyChassisProperties() {

        // copy of the chassis SNMP info to apply changes to
        SnmpInfo appliedSnmpInfo;

        // The flags are cleared on every apply, so replies from an earlier apply cannot count
        // toward this one.
        waitingOnNameChange = false;
        waitingOnSwitchConfigChange = false;
		waitingOnChassisTypeChange = false;
		waitingOnSpiderConfig = false;
		waitingOnSerialNumber = false;
		waitingOnSavePending = false;
		waitingOnReconfig = false;
		switchConfigCompletedOk = false;

	    SnmpInfo chassisSnmpInfo = blade.getSnmpInfo();
        // Changes go into a copy, and the switch only sees them through applySnmpInfo when the
        // name has changed.
        appliedSnmpInfo = properties.copySnmpInfo( chassisSnmpInfo );

        // verify the chassis name
        String newSwitchName = chassisNameText.getText();

        // mark if the chassis name has changed and update our SnmpInfo
        if ( !newSwitchName.equals( blade.getChassisName() ) ) {

            appliedSnmpInfo.setName( newSwitchName );
            // The handler for event 214 clears waitingOnNameChange.
            chassisEventAdapter.registerEventHandler( 214,
                                                      "receiveChassisEvent" );
            waitingOnNameChange = true;
        }

		// verify the chassis serial number
        
        int newSerialNumber = -1;
        boolean setNewSerialNumber = false;
        try
        {
            // A blank or all-space field means the serial number is left as it is.
            if (serialNumText.getText().trim().length() > 0)
            {
                // The untrimmed text is parsed, so surrounding spaces or values beyond int range
                // cause the invalid serial number popup.
                newSerialNumber = Integer.parseInt( serialNumText.getText() );
                setNewSerialNumber = true;
            }
        }
        catch (Exception e)
        {
			PopupDialog.showDialog( frame, 3,
									FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidSerialNumber" ) );
            return -1;
        }

        if (setNewSerialNumber)
        {
            // The accepted range is 0 to 1073741823 (2^30 - 1).
            if (newSerialNumber < 0 || newSerialNumber > 1073741823)
            {
                PopupDialog.showDialog( frame, 3,
					FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidSerialPart1" ) +
                        newSerialNumber +
                        FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidSerialPart2" ));

                return -1;
            }
        }

		
		// Apply spider security mode, inband management and serial number settings to the switch
		
        // serial number
        if (newSerialNumber >= 0)
        {
            if (newSerialNumber != ((Spider) blade).getSerialNumber())
            {
                chassisEventAdapter.registerEventHandler( 276,
														  "receiveChassisEvent" );
                waitingOnSerialNumber = true;
            }
        }
        
        // security mode
        waitingOnSpiderConfig = true;

		// -1 means no security radio button is selected, which can happen after updateRadioButtons
		// finds an unknown role. In that case each port keeps its current E-port security value.
		int mode = -1;	// unchanged

		if (allButton.isSelected())
			mode = 2;
		else if (symmButton.isSelected())
			mode = 1;
		else if (noneButton.isSelected())
			mode = 0;
		
        int nrPorts = blade.getPortCount();
		// There is one entry per port, indexed by port number, and it is passed whole to
		// applySpiderConfig.
		int[] modeV = new int[nrPorts];
        
		for (int i = 0; i < nrPorts; i++)
		{
			FCPort port = blade.getPort(i);
			if (mode == -1)	// unchanged
				modeV[i] = port.getEPortSecurity();
			else
				modeV[i] = mode;

        }

        // The reply handler has no case for event 251, so this registration does not change any
        // pending flag.
        chassisEventAdapter.registerEventHandler( 251,
                                                  "receiveChassisEvent" );
        
        waitingOnSpiderConfig = true;
		
		// inband management

		boolean inbandMgmt = true;
		
		if (enableButton.isSelected())
			inbandMgmt = true;
		else	// disableButton is selected
			inbandMgmt = false;


        // Apply common options to switch
        chassisEventAdapter.registerEventHandler( 276,
												  "receiveChassisEvent" );
        
		// The selected index 0 to 2 becomes admin mode 1 to 3.
		int adminMode = adminStateCombo.getSelectedIndex();
		if ( adminMode < 0 ) {
			// this should never occur, its just a catch all
			PopupDialog.showDialog( frame, 3,
									FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidAdminState" ) );
			return -1;
		}
		else
			adminMode++; // combo box index is one less than admin state value

		int slotId = ((Spider) blade).getSlotNumber();

		int domainOffsetIndex = domainOffsetCombo.getSelectedIndex();

		if ( domainOffsetIndex < 0 ) {
			PopupDialog.showDialog( frame, 3,
								   FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidDomainOffset" ) );
			return -1;
		}
		
		int domainOffset;	
		switch ( domainOffsetIndex ) {
		    case 0:
				domainOffset = 0;
				break;
		    case 1:
				domainOffset = 16;
				break;
		    case 2:
				domainOffset = 32;
				break;
		    case 3:
				domainOffset = 48;
				break;
		    case 4:
				domainOffset = 64;
				break;
		    case 5:
				domainOffset = 80;
				break;
		    case 6:
				domainOffset = 96;
				break;
		    case 7:
				domainOffset = 112;
				break;
			// Index 8 exists only when the combo was built with the extra entry. Choosing it keeps
			// the current offset, so on its own it never triggers a switch config change.
			default:
				// the extra entry keeps the current offset
				domainOffset = blade.getDomainId() - slotId;
		}

		int raTov = 0;
		int edTov = 0;
		
		// If either timeout does not parse, the whole apply stops.
		try {
			raTov = Integer.parseInt( raTovText.getText() );
			edTov = Integer.parseInt( edTovText.getText() );
		}
		catch ( Exception e ) {
			PopupDialog.showDialog( frame, 
									3, 
									FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidTimeout" ) );
			return -1;
		}
		
		// if taking the switch off-line (admin mode 2), give user a chance to change their mind
		
		if ( ( adminMode == 2 ) && ( blade.getAdminMode() != 2 ) ) {
			if ( fabric != null ) {
				if ( fabric.getConnectionSwitch() != blade )
					if ( !PopupDialog.showDialog(frame,
									 1,
		    									FabricTreeControl.getResource( "SwitchPropertiesDialog.switchOfflineWarning" ) ) ) {
		    			return -1;
					}
			}
		}

		// These arrays stay zero-filled unless the branch below runs. They are only passed on in
		// that case.
		int len = blade.getPortCount();
		
        FCPort port = null;

		int adminStateArray[] = new int[len];
		int mfsModeArray[] = new int[len];
		int alDisabledArray[] = new int[len];
		int portTypeArray[] = new int[len];

		// The switch config, save pending and reconfig are sent only when admin mode, domain
		// offset or a timeout differs from the switch. The three related handlers and flags are
		// set only in that case.
		if ( ( adminMode != blade.getAdminMode() ) ||
			 ( domainOffset != ( blade.getDomainId() - slotId ) ) ||
			 ( raTov != blade.getRaTimeout() ) ||
			 ( edTov != blade.getEdTimeout() ) ) { 

			chassisEventAdapter.registerEventHandler( 231,
													  "receiveChassisEvent" );
			chassisEventAdapter.registerEventHandler( 266,
													  "receiveChassisEvent" );
			chassisEventAdapter.registerEventHandler( 268,
													  "receiveChassisEvent" );
			waitingOnSwitchConfigChange = true;
			waitingOnSavePending = true;
			waitingOnReconfig = true;
			
			// for the moment, just pass through the current settings for other parameters
			
			for ( int i = 0; i < len; i++ ) {
				try {
					port = blade.getPort(i);
				} catch( Exception e ) {}
				adminStateArray[i] = port.getAdminState();
				mfsModeArray[i] = port.getMfsMode();
				alDisabledArray[i] = port.getAlDisabled();
				portTypeArray[i] = port.getPortStates().getPortType();
			}
		}

        // The sets go out in a fixed order: name, Spider config, switch config, save pending, then
        // reconfig.
        if ( waitingOnNameChange ) {
            blade.applySnmpInfo( appliedSnmpInfo );
        }

		// An empty serial field or an unchanged serial sends the switch's current serial back.
		// waitingOnSerialNumber only chooses which serial is passed here, and no event handler
		// reads it.
		if (waitingOnSerialNumber)
            ((Spider) blade).applySpiderConfig( newSerialNumber, inbandMgmt, modeV );
		else
            ((Spider) blade).applySpiderConfig( (int) ((Spider) blade).getSerialNumber(), inbandMgmt, modeV);
        
		if ( waitingOnSwitchConfigChange )
		{
            // The offset is passed, not the full domain ID. The slot number is added only when
            // newFcAddress is computed.
            blade.applySwitchConfig( domainOffset, blade.getStageType(),
                                     adminMode, blade.getMfsTimeout(), adminStateArray,
                                     mfsModeArray, alDisabledArray, portTypeArray,
                                     blade.getRtTimeout(), raTov, edTov );
            // Save new domainID.  Will have to use this in the reconfig handler, since
            // we don't know it yet
            newFcAddress = ( (domainOffset + slotId) << 16 );

            ((Sanbox) blade).applySavePendingSwitchConfig();

            ((Sanbox) blade).applySwitchReconfig();
		}

		return 1; // made it all the way through, call it ok
    }


    /**
     *  This method is the entry point for the chassis events. This is the handler which handles
     *  the incoming events. This is just a pass through to render into another thread.
     *
     *  @param  e  the chassis event passed through from the chassis bean
     */
    public void receiveChassisEvent( ChassisEvent e ) {
        // after a successful reconfig, set the new FC address on the chassis
		if ( ( e.getEventType() == 268 ) && 
			 ( e.isSuccessful() ) && 
			 ( newFcAddress != 0 ) && 
			 switchConfigCompletedOk ) {
			
			Trace.traceAt( 200, 
						   new StringBuffer().append( "SwitchPropertiesDialogSpider() - setting fcAddress=" ).append( Integer.toHexString( newFcAddress ) ).toString() );
			e.getChassis().setFcAddress(newFcAddress);
		}
		    
        // ApplyResponseHandler changes the pending flags and the Swing components, so it is queued
        // onto the event dispatch thread and not run here.
        SwingUtilities.invokeLater( new ApplyResponseHandler( this, e ) );
    }

    /**
     *  Listener class for the apply button.
     */
    class ApplyButtonListener implements ActionListener {
        SwitchPropertiesDialogSpider theDialog = null;

        public ApplyButtonListener( SwitchPropertiesDialogSpider theDialog ) {
            this.theDialog = theDialog;
        }

        /**
         *  Invoked when the apply button is clicked. Based on user input in the popup menu,
         *  this call updates a chassis's properties. It then closes out the chassisProperties
         *  dialog panel.
         *
         *  @param  event  the actionEvent for the click
         */
        public void actionPerformed( ActionEvent event ) {
            // applyChassisProperties always sets waitingOnSpiderConfig, so a return of 1 always
            // reaches disableButtons. The dialog then closes from ApplyResponseHandler.
            if ( theDialog.applyChassisProperties() == 1 ) {
                // if we are not waiting on any response
				
                if ( !( waitingOnNameChange ||
						waitingOnSwitchConfigChange ||
						waitingOnSpiderConfig ) ) {

                    // unregister and dismiss our dialog
                    SwitchPropertiesDialogSpider.this.unregisterForEvents();
                    theDialog.setVisible( false );

                    // We will ask blade to fire off an update. This will
                    // have the nice side effect of picking up the chassis
				    // name change as well as updating the start time
                    blade.updateAll();
                }
                else {
                    // disable our dialog panel
                    SwitchPropertiesDialogSpider.this.disableButtons();
                }
            }
            else {
                Trace.warn( "Unable to apply chassis configuration!" );
            }
        }
    }

    /**
     *  Listener class for the cancel button.
     */
    class CancelButtonListener implements ActionListener {
        SwitchPropertiesDialogSpider theDialog = null;

        public CancelButtonListener( SwitchPropertiesDialogSpider theDialog ) {
            this.theDialog = theDialog;
        }

        /**
         *  Invoked when the cancel button is clicked. Based on user input in the popup menu,
         *  this call just closes out the chassisProperties dialog panel.
         *
         *  @param  ae  the actionEvent for the click
         */
        public void actionPerformed( ActionEvent ae ) {
			// Buttons are re-enabled before hiding, so a later setSwitch or reopening starts with
			// a usable dialog.
			SwitchPropertiesDialogSpider.this.enableButtons();
            // unregister and dismiss our dialog
            SwitchPropertiesDialogSpider.this.unregisterForEvents();

            theDialog.setVisible( false );
        }
    }

    /**
     *  This class is written as a runnable class to handle the receiving of
     *  messages from the chassis. The event passed from the receiveEvent method
     *  in the parent class is updated on the gui and then the applyButton through
     *  the parent is re-enabled so it can be used again.
     */
    class ApplyResponseHandler implements Runnable {
        Object evt = null;
        SwitchPropertiesDialogSpider dialog = null;

        public ApplyResponseHandler( SwitchPropertiesDialogSpider dialog, Object evt ) {
            this.dialog = dialog;
            this.evt = evt;
        }

        /**
         * Each case clears its own pending flag. The dialog closes, unregisters its handlers and
         * asks for an update only when no other flag it checks is still set. The 268 case is the
         * exception and closes unconditionally.
         */
        public void run() {
            // Check the event type and call different methods
            // depending on the type
            switch ( ( (ChassisEvent) evt ).getEventType() ) {
                // Save pending is sent before reconfig. While waitingOnReconfig is still set, this
                // reply leaves the dialog open.
                case 266: {
					
                    waitingOnSavePending = false;
					if ( ((ChassisEvent)evt).isSuccessful() )
                        Trace.traceAt(200, "SwitchProperties: got successful save pending event back");
                    else
                        Trace.traceAt(200, "SwitchProperties: got failed save pending event back");

					if ( !( waitingOnReconfig ) ) {
		                SwitchPropertiesDialogSpider.this.enableButtons();
						SwitchPropertiesDialogSpider.this.unregisterForEvents();
                        dialog.setVisible(false);
                        
					    // We will ask blade to fire off an update. This will
                        // have the nice side effect of picking up the domainId change
                        blade.updateAll();
					}

                    break; 
				}
					 
                case 276: {
                    // Only the first 276 reply after an apply is acted on. Later 276 events find
                    // the flag cleared and are ignored.
                    if (waitingOnSpiderConfig)
                    {
                        waitingOnSpiderConfig = false;
                        if (!((ChassisEvent)evt).isSuccessful())
                        {
						    PopupDialog.showDialog( frame,
										            3,
											        FabricTreeControl.getResource( "SwitchPropertiesDialog.error.spiderConfigFailed" ) );
                        }

					    if ( !( waitingOnSwitchConfigChange ||
                                waitingOnSavePending ||
                                waitingOnReconfig) ) {
							SwitchPropertiesDialogSpider.this.enableButtons();
                            SwitchPropertiesDialogSpider.this.unregisterForEvents();
                            dialog.setVisible( false );
					        // We will ask blade to fire off an update. This will
				            // have the nice side effect of picking up the chassis
				            // name change as well as updating the Start Time
				            blade.updateAll();                        
                        }
                    }
                    break;
                }
                
				// The outcome is recorded in switchConfigCompletedOk, which receiveChassisEvent
				// checks before setting the new FC address.
				case 231: {
					waitingOnSwitchConfigChange = false;
					if( !((ChassisEvent)evt).isSuccessful() ) {
							switchConfigCompletedOk = false;
							PopupDialog.showDialog( frame,
										3,
										FabricTreeControl.getResource( "SwitchPropertiesDialog.error.chassisConfigChangeFailed" ) );
					} else {
						switchConfigCompletedOk = true;
					}
					if ( !( waitingOnNameChange ||
							waitingOnSpiderConfig ||
                            waitingOnSavePending ||
                            waitingOnReconfig ) ) {
						SwitchPropertiesDialogSpider.this.enableButtons();
						SwitchPropertiesDialogSpider.this.unregisterForEvents();
						dialog.setVisible( false );
						// We will ask blade to fire off an update. This will
						// have the nice side effect of picking up the chassis
						// name change as well as updating the start time
						blade.updateAll();
					}
				break;
				} // switch config change case

                // Reconfig is the last step that applyChassisProperties sends. Its reply closes
                // the dialog whatever other flags remain, and whether it succeeded or failed.
                case 268:
                {
                    waitingOnReconfig = false;
                    if (((ChassisEvent) evt).isSuccessful())
                        Trace.traceAt(200, "SwitchProperties: got successful reconfig hardware event back");
                    else
                        Trace.traceAt(200, "SwitchProperties: got failed reconfig hardware event back");	

	                SwitchPropertiesDialogSpider.this.enableButtons();
					SwitchPropertiesDialogSpider.this.unregisterForEvents();
                    dialog.setVisible(false);
                    
				    // We will ask blade to fire off an update. This will
                    // have the nice side effect of picking up the domainId change
                    blade.updateAll();
                    
		            break;
                } // switch reset case
                    

				case 214: {
					// if we were waiting on the name change then change the boolean
					if ( waitingOnNameChange ) {
						waitingOnNameChange = false;

						// if the change was not sucessful then show an error
						if ( !( (ChassisEvent) evt ).isSuccessful() ) {
							PopupDialog.showDialog( frame,
											3,
											FabricTreeControl.getResource( "SwitchPropertiesDialog.error.nameChangeFailed" ) );
						}

						// If we are not waiting on any other chassis properties...
						if ( !( waitingOnSwitchConfigChange ||
							 waitingOnSpiderConfig || 
						     waitingOnSavePending ||
						     waitingOnReconfig ) )	{
                        
							// Enable our buttons, unregister and dismiss our dlg
							SwitchPropertiesDialogSpider.this.enableButtons();
							SwitchPropertiesDialogSpider.this.unregisterForEvents();
							dialog.setVisible( false );

							// We will ask blade to fire off an update. This will
							// have the nice side effect of picking up the chassis
							// name change as well as updating the start time
							blade.updateAll();
						}
					}
				} 
            }
        }

    }

    /**
     *  This method is used to handle the closing of the dialog box through the X at the top
     *  right of the dialog. It makes sure that any registered events are unregister for.
     *
     *  @param  we  the WindowEvent passed in to process
     */
    protected void processWindowEvent( WindowEvent we ) {
        // if the X was clicked we need to cancel out the dialog
        if( we.getID() == WindowEvent.WINDOW_CLOSING ) {
            // unregister and close this dialog
            enableButtons();
            unregisterForEvents();
            // Only WINDOW_CLOSING is handled here. Closing the window unregisters the handlers
            // just like the cancel button.
            setVisible( false );
        }
        super.processWindowEvent( we );
    }

    /**
     *  Simple unregister method
     */
	protected void unregisterForEvents() {
		// Remove registered events
		chassisEventAdapter.unregisterEventHandler( 214 );
        chassisEventAdapter.unregisterEventHandler( 231 );
		chassisEventAdapter.unregisterEventHandler( 217 );
		chassisEventAdapter.unregisterEventHandler( 276 );			
		chassisEventAdapter.unregisterEventHandler( 266 );
		chassisEventAdapter.unregisterEventHandler( 268 );
	}
}
