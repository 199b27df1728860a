/*
 * Shows one chassis's name and lets the user edit its domain-ID offset, ISL security, in-band
 * management, base IP address and serial number, then pushes each changed value to every installed
 * blade slot. The constructor builds the panels and resetDialog loads the current values, reading
 * the two radio groups from the blades themselves. Apply runs applySymmetrixProperties, which
 * validates the input, raises a waitingOn flag and a per-setting blade counter for each change,
 * registers completion handlers on each blade's ChassisEventAdapter and issues the commands.
 * Completions arrive in receiveChassisEvent and are handed to ApplyResponseHandler on the Swing
 * thread. There the counters are decremented until nothing is pending, and then popdownDialog
 * hides the dialog and refreshes the chassis.
 */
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

/**
 Properties dialog for the Symmetrix switch.  This dialog presents the
 following information and allows it to be edited:
 
 <ul>
     <li>Symmetrix name (read-only)</li>
     <li>Domain ID offset (editable)</li>
     <li>Inter-switch link (ISL) security settings (editable)</li>
     <li>in-band management setting (editable)</li>
     <li>base IP address (editable)</li>
     <li>serial number (editable)</li>
 </ul>
 
 */

public class SymmetrixPropertiesDialog extends QDialog
{

    
    protected Symmetrix symmetrix = null;                       // The symmetrix for which property window is open

    protected SymmetrixEventAdapter symmEventAdapter = null;
    /**
     * One adapter per slot index, with null for empty slots. The array stays null until the first
     * apply, and unregisterForEvents and resetDialog use that null to tell that nothing was
     * registered yet.
     */
    protected ChassisEventAdapter [] chassisEventAdapter = null;

    /**
     * Domain offset used to rebase each blade's FC address when an activate completion succeeds.
     * Zero means no rebase, and several failure paths set it back to zero.
     */
    protected int newFcAddrBase = 0;
    protected Vector spiderList = null;

    /**
     * Parent window for every error popup this dialog shows.
     */
    protected JFrame frame = null;

    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;

    protected JButton applyButton = null;
    protected JButton cancelButton = null;

    protected JLabel symmNameLabel = 
        new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.symmName"));
    protected JLabel symmNameContent = new JLabel();
    protected JLabel domainOffsetLabel = 
        new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset"));
    protected JLabel islSecurityLabel = 
        new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity"));
    protected JLabel baseIpAddressLabel = 
        new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.baseIpAddress"));
    protected JLabel inbandMgmtLabel =  
        new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt"));
    protected JLabel serialNumLabel =  
        new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.serialNum"));



    protected JTextField serialNumText = new JTextField();
    protected JTextField domainOffsetText = new JTextField();
    protected JTextField baseIpAddressText = new JTextField();

    /**
     * Each flag is raised in applySymmetrixProperties when that setting is sent, and cleared in
     * ApplyResponseHandler once its blade counter reaches zero. The Apply listener and the
     * completion handlers decide whether to close from these flags.
     */
    protected boolean waitingOnIslSecurity = false;
    protected boolean waitingOnInbandMgmt = false;
    protected boolean waitingOnDomainOffset = false;    
    protected boolean waitingOnBaseIpAddress = false;
    protected boolean waitingOnSerialNumber = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;

    protected boolean dismissDialog = false;


    protected JPanel islSecurityPanel;
    protected ButtonGroup islSecurityButtonGroup = new ButtonGroup();
    protected JRadioButton allButton = 
        new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.allButton"));
    protected JRadioButton symmButton = 
        new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.symmButton"));
    protected JRadioButton noneButton = 
        new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.noneButton"));

    protected JPanel inbandMgmtPanel;
    protected ButtonGroup inbandMgmtButtonGroup = new ButtonGroup();
    protected JRadioButton enableButton = 
        new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.enableButton"));
    protected JRadioButton disableButton = 
        new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.disableButton"));

    /**
     * Number of installed blades, counted at the start of each apply and copied into each counter
     * below whose setting is sent, because every blade reports its own completion.
     */
    protected int bladeCount = 0;
    /**
     * Counted separately because the IP loop may stop before the last blade, so it holds the
     * number of blades that were actually sent IP info.
     */
    protected int ipBladeCount = 0;
    protected int serialNumBladeCount = 0;
    protected int domainOffsetBladeCount = 0;
    protected int islSecurityBladeCount = 0;
    protected int inbandMgmtBladeCount = 0;
    protected int requestAdminBladeCount = 0;
    protected int releaseAdminBladeCount = 0;

    /**
     * Values found when the dialog was loaded. Apply compares the current input with them and
     * sends only what differs. initialIslSecurity stays -1 when no blade is installed.
     */
    protected int initialIslSecurity = 0;
    protected boolean initialInbandMgmt;
    protected String initialBaseIpStr = null;
    protected String initialDomainOffsetStr = null;

    protected String initialSerialNumStr = null;

    /**
     * Builds the name, property and button panels and stacks them in a single column, makes Apply
     * the default button, sizes and centers the dialog, then loads the current values. symm must
     * be non-null because both createIdPanel and resetDialog read from it.
     */
    public SymmetrixPropertiesDialog (
        JFrame frame, boolean modal,Symmetrix symm)
    {

	super(frame, modal);

	// The title joins the localized dialog title and the vendor frame title, separated by " - ".
	setTitle(FabricTreeControl.getResource("SymmPropertiesDialog.title") +
		 " - " + VendorProperties.getFrameTitle());



	// Assigned before the panels are built because createIdPanel reads the chassis name from it.
	symmetrix = symm;

	this.frame = frame;

        // createButtonPanel creates applyButton, which setDefaultButton needs further down.
        // createPropertyPanel must run before resetDialog, which validates propertyPanel.
        idPanel = createIdPanel();
        propertyPanel = createPropertyPanel();
        buttonPanel = createButtonPanel();

	// Single-column grid: the name panel in row 0, the property panel spanning rows 1 to 7, and
	// the buttons in row 8.
	getContentPane().setLayout(new GridBagLayout()) ;
        GridBagConstraints c = new GridBagConstraints() ;
        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 2; c.weighty = 1;
        c.anchor = GridBagConstraints.WEST ;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 2, 2, 2, 2);

	getContentPane().setLayout(new GridBagLayout()) ;
	getContentPane().add(idPanel, c);

        c.gridx = 0; c.gridy = 1;
        c.gridwidth = 1; c.gridheight = 7;
	getContentPane().add(propertyPanel, c);

        c.gridy = 8;
        c.gridwidth = 1; c.gridheight = 1;
	getContentPane().add(buttonPanel, c);

        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton(applyButton);

	// pack gives the dialog its preferred size, and the centering below depends on that size
	// through getWidth and getHeight.
	pack();

        validate();


	// center the dialog in the screen
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// For example, on a 1280x1024 screen a 400x300 dialog is placed at (440, 362).
	this.setLocation( (screenSize.width - getWidth()) / 2,
			  (screenSize.height - getHeight()) / 2 );

        // Runs last because it writes into the text fields and radio buttons and validates
        // propertyPanel, all of which must already exist.
        resetDialog();
    }


    /**
     * disableButtons and enableButtons call this to turn the whole dialog off and on while blade
     * commands are pending.
     */
    public void setEnabled( boolean isEnabled ) {
        super.setEnabled( isEnabled ) ;

    }

    /**
	Creates the button panel that contains the Apply and Cancel buttons.
    */
    protected JPanel createButtonPanel() {
	// With JPanel's default FlowLayout, Apply and Cancel sit side by side in the order they are
	// added.
	JPanel panel = new JPanel();

	applyButton = new JButton(FabricTreeControl.getResource("SymmPropertiesDialog.applyButton"));
	// Each listener keeps a reference to this dialog to call back into it.
	applyButton.addActionListener( new ApplyButtonListener(this) ) ;

	cancelButton = new JButton(FabricTreeControl.getResource("SymmPropertiesDialog.cancelButton"));
	cancelButton.addActionListener( new CancelButtonListener(this) ) ;

        GridBagConstraints c = new GridBagConstraints() ;
        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 2; c.weighty = 1;
        c.anchor = GridBagConstraints.WEST ;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 2, 2, 2, 2);
	
	panel.add(applyButton, c);

        c.gridx = 1;
	panel.add(cancelButton);

	return panel;
    }


    /**
	Creates a panel to display symmetrix properties
    */
    protected JPanel createPropertyPanel() {
        // ISL security and in-band management rows span both columns. Rows 2 to 4 put a label in
        // column 0 and a text field in column 1.
        JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();

	islSecurityPanel = createIslSecurityPanel();


        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0; c.gridy = 0;
        // The same constraints object is reused, so this two-column span also applies to the
        // in-band panel in row 1. It drops back to one column for the label rows.
        c.gridwidth = 2;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST ;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(4, 2, 4, 2);
	panel.add(islSecurityPanel,c);

	inbandMgmtPanel = createInbandMgmtPanel();
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0; c.gridy = 1;
        c.insets = new Insets(4, 2, 4, 2);
	panel.add(inbandMgmtPanel,c);




        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0; c.gridy = 2;
        c.gridwidth = 1;
        c.insets = new Insets(4, 2, 4, 2);
	panel.add(domainOffsetLabel, c);
	
        c.gridx = 1; c.gridy = 2;
        c.insets = new Insets(2, 2, 2, 4);
	// Only the text fields get horizontal weight, so they take all the extra width and the labels
	// stay at their natural size.
	c.weightx = 1.0;
        c.weighty = 0.0;
	panel.add(domainOffsetText, c);


        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0; c.gridy = 3;
        c.insets = new Insets(4, 2, 4, 2);
	panel.add(baseIpAddressLabel, c);


        c.gridx = 1; c.gridy = 3;
        c.insets = new Insets(2, 2, 4, 4);
	c.weightx = 1.0;
        c.weighty = 0.0;
	panel.add(baseIpAddressText, c);



        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0; c.gridy = 4;
        c.insets = new Insets(4, 2, 4, 2);
	panel.add(serialNumLabel, c);
	
        c.gridx = 1; c.gridy = 4;
        c.insets = new Insets(2, 2, 4, 4);
	c.weightx = 1.0;
        c.weighty = 0.0;
	panel.add(serialNumText, c);






	panel.setBorder(BorderFactory.createEtchedBorder());
	return panel;
    } 

    /**
     * The three buttons share a ButtonGroup, so selecting one deselects the others. They are laid
     * out after the label in the order all, Symmetrix-only, none, and updateRadioButtons maps
     * these to security values 2, 1 and 0.
     */
    protected JPanel createIslSecurityPanel() {
        JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	islSecurityButtonGroup.add(allButton);
	islSecurityButtonGroup.add(symmButton);
	islSecurityButtonGroup.add(noneButton);
	
	GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 1; c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST ;
        c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
        c.insets = new Insets(2, 2, 2, 4);
	panel.add(islSecurityLabel, c) ;

        c.gridx = 1; c.gridy = 0;
	c.weightx = 1;
	c.weighty = 0;
        c.insets = new Insets(2, 2, 2, 2);
	panel.add(allButton, c) ;
        c.gridx = 2; 
	panel.add(symmButton, c) ;
        c.gridx = 3; 
	panel.add(noneButton, c) ;


	return panel;
    } 

    /**
     * Enable and Disable share a ButtonGroup so only one of them can be on. The label is given a
     * wider right inset than in the ISL panel.
     */
    protected JPanel createInbandMgmtPanel() {
        JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	inbandMgmtButtonGroup.add(enableButton);
	inbandMgmtButtonGroup.add(disableButton);
	
	GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 1; c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST ;
        c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
        c.insets = new Insets(2, 2, 2, 6);
	panel.add(inbandMgmtLabel, c) ;

        c.gridx = 1; c.gridy = 0;
	c.weightx = 1;
	c.weighty = 0;
        c.insets = new Insets(2, 4, 2, 2);
	panel.add(enableButton, c) ;
        c.gridx = 2; 
        c.insets = new Insets(2, 2, 2, 2);
	panel.add(disableButton, c) ;


	return panel;
    } 

    /**
	Sets the symmetrix for which properties are to be displayed in the dialog.
     */
    public void setSymmetrix(Symmetrix symmetrix) {
	// Switches the dialog to another chassis, creates a SymmetrixEventAdapter for it, and reloads
	// the editable fields through resetDialog. The name label is not rewritten here.
	this.symmetrix = symmetrix;
        symmEventAdapter = new SymmetrixEventAdapter(this, symmetrix);
        resetDialog();
    }
    /**
	Resets the property information from the symmetrix.
     */
    public void resetDialog()
    {
        // Removes handlers left from an earlier apply before loading values, so completions from
        // that earlier apply no longer reach this dialog.
        if (chassisEventAdapter != null)
        {
            unregisterForEvents();
        }

        //
        // A domain offset of -1 from the Symmetrix is left empty in the dialog.
        //

	initialBaseIpStr = symmetrix.getBaseIpAddress().getHostAddress();
        baseIpAddressText.setText(initialBaseIpStr);

	initialSerialNumStr = symmetrix.getSerialNumberString();
	// A chassis that reports "unknown" gets an empty field. Apply treats an empty field as "no
	// serial entered", so leaving it empty sends nothing.
	if( initialSerialNumStr.equals("unknown") )
	{
	    initialSerialNumStr = "";
	}
        serialNumText.setText(initialSerialNumStr) ;

        int domOffset = symmetrix.getDomainOffset();
        if( domOffset == -1 )
	{
	    initialDomainOffsetStr = "";
	}
	else
	{
	    initialDomainOffsetStr = Integer.toString(domOffset);
	}
        // Apply compares the trimmed field text with this string rather than the number. Typing
        // "3" over an initial "3" sends nothing, but "03" differs as text and is sent as offset 3.
        domainOffsetText.setText(initialDomainOffsetStr);


        // The radio buttons come from the individual blades, not from one chassis-wide value.
        updateRadioButtons();


        propertyPanel.validate();
    }


    /**
     * Update the two radio button selections (isl security and inband mgmt)
     */
    private void updateRadioButtons ()
    {
        // Scans every slot. The first installed blade gives the reference value, and any later
        // blade that differs marks that setting as inconsistent. For example, blades with E-port
        // security 1, 1 and 2 make ISL security inconsistent. With no installed blade, ISL stays
        // -1 and no ISL button is selected, while in-band keeps false and Disable is selected.
        boolean bladesIslSecurityConsistent = true;
        boolean bladesInbandMgmtConsistent = true;


        //
        // Set inital values of radio buttons to the first found blades
        //

        int autoDetectIslSecurityFlags = -1;
        boolean autoDetectInbandMgmtFlags = false;
        boolean inbandMgmtDetected = false;

	for (int i = 0; i < Symmetrix.SLOT_COUNT; i++) {
            Spider sp = symmetrix.getSpider(i);
            if (sp != null)
            {
                // The cast throws ClassCastException if a slot holds a Spider that is not a
                // Sanbox2.
                Sanbox2 sanbox = (Sanbox2)sp;
                if (sanbox != null)
                {
                    // -1 marks that no blade's ISL security has been read yet. The first blade
                    // read replaces it.
                    if( autoDetectIslSecurityFlags == -1 )
                    {
                        autoDetectIslSecurityFlags = sanbox.getEPortSecurity();
                    }
                    else if(autoDetectIslSecurityFlags != sanbox.getEPortSecurity())
                    {
                        bladesIslSecurityConsistent = false;
                    }

                    // A boolean has no spare value to act as a marker, so a separate flag records
                    // whether the first blade was read.
                    if( !inbandMgmtDetected )
                    {
                        inbandMgmtDetected = true;
                        autoDetectInbandMgmtFlags = sanbox.isInbandMgmtEnabled();
                    }
                    else if(autoDetectInbandMgmtFlags != sanbox.isInbandMgmtEnabled())
                    {
                        bladesInbandMgmtConsistent = false;
                    }
                }
            }
        }


        if( bladesIslSecurityConsistent )
        {
            // Everything is consistent - restore radio buttons to what they are on
            // the hardware
            initialIslSecurity = autoDetectIslSecurityFlags;

            // Only 0, 1 and 2 select a button. Any other value, including the -1 left when there
            // are no blades, selects none. Apply then finds no selected button and sends no ISL
            // change.
            switch( initialIslSecurity )
            {
                case 0:
                    noneButton.setSelected(true);
                    break;
                case 1:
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

        if( bladesInbandMgmtConsistent )
        {
            // Everything is consistent - restore radio buttons to what they are on
            // the hardware
            initialInbandMgmt = autoDetectInbandMgmtFlags;
            if( initialInbandMgmt )
            {
                enableButton.setSelected(true);
            }
            else
            {
                disableButton.setSelected(true);
            }
        }
        else
        {
            enableButton.setSelected(false);
            disableButton.setSelected(false);
        }

    }

    /**
     * The name is read once, when the panel is built. The white background sets this read-only
     * panel apart from the editable ones.
     */
    private JPanel createIdPanel() {

	JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 1; c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST ;
        c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
        c.insets = new Insets(2, 2, 2, 2);
	panel.add(symmNameLabel, c) ;

	symmNameContent.setText( symmetrix.getSymmetrixName() ) ;
        c.gridx = 1; c.gridy = 0;
	c.weightx = 1.0;
	c.weighty = 0.0;
	panel.add(symmNameContent, c);
	
        panel.setBorder(BorderFactory.createEtchedBorder());
	panel.setBackground(Color.white);
        return panel;
    }

    protected void disableButtons()
    {
        // Grays Apply and disables the dialog while blade completions are awaited. enableButtons
        // undoes both and also re-enables Cancel.
        applyButton.setEnabled(false);
        setEnabled(false);
    }

    protected void enableButtons()
    {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        setEnabled(true);
    }


    /**
     * Closing the window stops listening for blade events and hides the dialog without disposing
     * it. Only WINDOW_CLOSING is acted on, and this override does not call the superclass method.
     */
    protected void processWindowEvent(WindowEvent evt)
    {
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
        {
            unregisterForEvents();
            setVisible(false);
        }

    }

    /**
     * Removes, for every slot that holds a blade and has an adapter, each of the ten event types
     * the apply path can register. This way no completion handler stays active after the dialog
     * stops waiting. Cancel, window close, resetDialog, the failure paths and popdownDialog all
     * call it.
     */
    protected void unregisterForEvents()
    {
        // nothing was registered before the first apply
        if (chassisEventAdapter == null)
        {
            return;
        }
        for (int i = 0; i < Symmetrix.SLOT_COUNT; i++) 
        {
            if (symmetrix.getSpider(i) != null)
            {
                // unregister edit, activate, save, and requestAdmin cmd completed events
                if( chassisEventAdapter[i] != null )
                {
                    // Following the handler's own logs, 238 and 237 are the request-admin and
                    // edit-config completions, 251 and 250 are ISL security and in-band
                    // management, 235 and 236 are save and activate config, and 239 is
                    // release-admin.
                    chassisEventAdapter[i].unregisterEventHandler(238);
                    chassisEventAdapter[i].unregisterEventHandler(237);

                    chassisEventAdapter[i].unregisterEventHandler(251);
                    chassisEventAdapter[i].unregisterEventHandler(250);

                    chassisEventAdapter[i].unregisterEventHandler(235);
                    chassisEventAdapter[i].unregisterEventHandler(236);

                    chassisEventAdapter[i].unregisterEventHandler(239);
                }
                if( chassisEventAdapter[i] != null )
                {
                    // Per the handler's logs, 207, 205 and 202 are the serial-number, domain-ID
                    // and IP completions.
                    chassisEventAdapter[i].unregisterEventHandler(207);
                    chassisEventAdapter[i].unregisterEventHandler(205);
                    chassisEventAdapter[i].unregisterEventHandler(202);
                }
            }
        }
    }

    /**
     * Returns -1 after showing a popup when the serial number, domain offset or IP text is
     * invalid; all three checks run before any blade command. Otherwise it returns 1. It then
     * sends the changes in order: for ISL, domain offset or in-band, request admin and edit config
     * on every blade, apply those settings, then save, activate and release admin. After that come
     * the serial number and, last, the base IP. Completion handlers are registered on each blade
     * before its command is issued.
     */
    protected int applySymmetrixProperties() {
	bladeCount = 0;

        // A new adapter array is built on every apply, replacing the one the earlier apply
        // registered handlers on.
        chassisEventAdapter = new ChassisEventAdapter[Symmetrix.SLOT_COUNT];

        
        // Get the number of installed blades, and allocate space
        // for their event adapters
	for (int i = 0; i < Symmetrix.SLOT_COUNT; i++) {
            Spider sp = symmetrix.getSpider(i);
            if (sp != null)
            {
                bladeCount++;
                chassisEventAdapter[i] = new ChassisEventAdapter(this, sp);
                chassisEventAdapter[i] = new ChassisEventAdapter(this, sp);
            }
            // Cleared before the domain offset is examined, so an FC rebase happens only when this
            // apply changes the offset.
            newFcAddrBase = 0;
        }

        ///
        /// Serial Number
        ///


        waitingOnSerialNumber = false;
        // -1 means no serial number was entered. Any value actually sent is at least zero.
        int userSerialNum = -1;
        boolean userSetSerialNum = false;
        try {
            // A blank field leaves the serial number untouched. A non-numeric entry falls into the
            // catch, shows an error and stops the apply.
            if (serialNumText.getText().trim().length() > 0)
            {
                userSerialNum = Integer.parseInt(serialNumText.getText());
                userSetSerialNum = true;
            }
        } catch (Exception e) {
            PopupDialog.showDialog(frame,
                                   3,
                                   FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialNumber"));
            return -1;
        } // catch
        if (userSetSerialNum)
        {
            // Accepts 0 through 0x3FFFFFFF (1073741823). For example, 1073741824 or -5 is rejected
            // with the entered value shown in the message.
            if( userSerialNum < 0 || userSerialNum > 0x3FFFFFFF )
            {
                PopupDialog.showDialog(frame,
                                       3,
                                       FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialPart1") + 
                                          userSerialNum + 
                                          FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialPart2"));
                return -1;
            }
        }

        // Sent only when it differs from the chassis's current number. Every installed blade then
        // owes one serial-number completion.
        if( (userSerialNum >= 0) && (userSerialNum != symmetrix.getSerialNumber()))
        {
            waitingOnSerialNumber = true;
            serialNumBladeCount = bladeCount;
        }

        ///
        /// Domain ID Offset
        ///
        waitingOnDomainOffset = false;

        int userDomOffset = -1;
        boolean userSetDomOffset = false;
        String userDomOffsetStr = domainOffsetText.getText().trim();
        try {
            // An empty field keeps userSetDomOffset false, so the domain offset is left unchanged.
            if( !userDomOffsetStr.equals("") )
            {
                userDomOffset = Integer.parseInt(userDomOffsetStr);
                userSetDomOffset = true;
            }
        } catch (Exception e) {
            if( userDomOffsetStr.length() > 0 )
            {
                PopupDialog.showDialog(frame,
                                       3,
                                       FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidDomainOffset"));
                return -1;
            }

        } // catch

        // Sent only when the parsed value is zero or more and the text differs from what was
        // loaded. A negative entry such as "-2" parses but is ignored without a message. For
        // example, loading with an empty field (offset -1) and entering "4" sends offset 4 and
        // sets newFcAddrBase to 4.
        if (userSetDomOffset && ((userDomOffset >= 0) && !userDomOffsetStr.equals(initialDomainOffsetStr)) )
        {
            waitingOnDomainOffset = true;
            domainOffsetBladeCount = bladeCount;

            // the FC addresses are updated once activate config succeeds
            newFcAddrBase = userDomOffset;

        }

        ///
        /// ISL Security Settings
        ///
        waitingOnIslSecurity = false;

        // -1 means no ISL button is selected, so no change is sent.
        int islSecurityFlags = -1;
        if ( allButton.isSelected() )
        {
            islSecurityFlags = 2;
        }
        else if ( symmButton.isSelected() )
        {
            islSecurityFlags = 1;
        }
        else if ( noneButton.isSelected() )
        {
            islSecurityFlags = 0;
        }

        // Compared with the value read from the blades by updateRadioButtons.
        if( (islSecurityFlags >= 0) && (islSecurityFlags != initialIslSecurity))
        {
            waitingOnIslSecurity = true;
            islSecurityBladeCount = bladeCount;
        }

        ///
        /// In-Band Management Settings
        ///
        waitingOnInbandMgmt = false;

        // True only for Enable. When neither button is selected, it stays false but is not sent,
        // as the check below requires a selected button.
        boolean inbandMgmtFlags = false;
        if ( enableButton.isSelected() )
        {
            inbandMgmtFlags = true;
        }

        // If neither in-band button is selected, which happens when the blades disagree, in-band
        // management is not sent.
        if( (enableButton.isSelected() || disableButton.isSelected()) &&
            (inbandMgmtFlags != initialInbandMgmt))
        {
            waitingOnInbandMgmt = true;
            inbandMgmtBladeCount = bladeCount;
        }



        waitingOnBaseIpAddress = false;
        // An empty field means no IP change. getByName also accepts a host name and resolves it.
        String userAddrStr = baseIpAddressText.getText();
        InetAddress userAddr = null;
        // This check runs before any blade command is sent, so an invalid address leaves the
        // blades untouched.
        try {
            if( userAddrStr.length() > 0 )
            {
                userAddr = InetAddress.getByName(userAddrStr);
            }
        } catch(Exception e) {
            if( baseIpAddressText.getText().length() > 0 )
            {
                PopupDialog.showDialog(frame,
                                       3,
                                       FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
                return -1;
            }
        } // catch

        ///
        /// Provision hardware
        ///

        if( waitingOnIslSecurity || waitingOnDomainOffset || waitingOnInbandMgmt )
        {
            // Only ISL security, domain offset and in-band management go through the admin and
            // config-edit session. The serial number and base IP are applied outside it.
            Trace.warn("SymmetrixPropertiesDialog is requesting admin and editing config on each blade");
            waitingOnRequestAdmin = true;
            // Every blade owes one request-admin completion. Until all arrive,
            // waitingOnRequestAdmin keeps the setting handlers from closing the dialog.
            requestAdminBladeCount = bladeCount;

            for (int i = 0; i < Symmetrix.SLOT_COUNT; i++) 
            {
                Spider sp = symmetrix.getSpider(i);
                if (sp != null)
                {
                    Sanbox2 sanbox = (Sanbox2)sp;

                    // Request-admin and edit-config handlers are registered on this blade before
                    // its commands are issued, so they are in place when the completions arrive.
                    chassisEventAdapter[i].registerEventHandler(
                              238, 
                              "receiveChassisEvent");
                    chassisEventAdapter[i].registerEventHandler(
                              237, 
                              "receiveChassisEvent");

                    // Both calls are issued back to back; their results come back later as chassis
                    // events rather than return values.
                    sanbox.requestAdmin();
                    sanbox.editConfig();
                }
            }
        }

        // Repeat the loop though the installed spiders
        for (int i = 0; i < Symmetrix.SLOT_COUNT; i++) 
        {
            Spider sp = symmetrix.getSpider(i);
            if (sp != null)
            {
                // we do not want to apply IP Address yet.        
                Sanbox2 sanbox = (Sanbox2)sp;

                // Every blade is given the same offset. The per-slot FC address is derived later,
                // when activate succeeds, in receiveChassisEvent.
                if( waitingOnDomainOffset )
                {
                    chassisEventAdapter[i].registerEventHandler(
                              205,
                              "receiveChassisEvent");

                    ((Sanbox2)sp).applyDomainIdOffset(userDomOffset);
                }

                if( waitingOnIslSecurity )
                {
                    chassisEventAdapter[i].registerEventHandler(
                              251,
                              "receiveChassisEvent");

                    sanbox.applyIslSecurity(islSecurityFlags);
                }

                if( waitingOnInbandMgmt )
                {
                    chassisEventAdapter[i].registerEventHandler(
                              250,
                              "receiveChassisEvent");
            
                    sanbox.applyInbandMgmt(inbandMgmtFlags);
                }
            }

        }

        if( waitingOnIslSecurity || waitingOnDomainOffset || waitingOnInbandMgmt )
        {

            Trace.warn("SymmetrixPropertiesDialog is saving and activating config and releasing admin on each blade");
            // Every blade owes one release-admin completion. This counter is not part of any close
            // test.
            waitingOnReleaseAdmin = true;
            releaseAdminBladeCount = bladeCount;
    
            for (int i = 0; i < Symmetrix.SLOT_COUNT; i++) 
            {
                Spider sp = symmetrix.getSpider(i);
                if (sp != null)
                {
                    Sanbox2 sanbox = (Sanbox2)sp;

                    // After applying params, save and activate config
                    chassisEventAdapter[i].registerEventHandler(
                              235, 
                              "receiveChassisEvent");

                    chassisEventAdapter[i].registerEventHandler(
                              236, 
                              "receiveChassisEvent");

                    chassisEventAdapter[i].registerEventHandler(
                              239,
                              "receiveChassisEvent");


                    // Save, activate and release are issued without waiting on each other. A
                    // failed completion for any of them closes the dialog in ApplyResponseHandler.
                    sanbox.saveConfig();
                    sanbox.activateConfig();
                    sanbox.releaseAdmin();
                }
            }
        }


        // Apply the serial number
        /////////////////////////////

        if( waitingOnSerialNumber )
        {
            // The same number is applied to every installed blade, each of which reports its own
            // completion.
            for (int i = 0; i < Symmetrix.SLOT_COUNT; i++) 
            {
                Spider sp = symmetrix.getSpider(i);
                if (sp != null)
                {

                    chassisEventAdapter[i].registerEventHandler(
                              207,
                              "receiveChassisEvent");


                    // The chassis's stored serial number is updated immediately, once per blade
                    // with the same value, before any blade confirms.
                    symmetrix.setSerialNumber(userSerialNum);
                    sp.applySerialNumber(userSerialNum);
                }
            }
        }

        // Apply the Base IP Address LAST!
        /////////////////////////////

        if (userAddr != null)
        {
            // InetAddress.equals compares the addresses, so re-entering the current base address
            // in any accepted form sends nothing.
            if (!userAddr.equals(symmetrix.getBaseIpAddress()))
            {
                // Counts up as IP info is sent, rather than starting from bladeCount, because the
                // loop can end early.
                ipBladeCount = 0;
                for (int i = 0; i < Symmetrix.SLOT_COUNT; i++) 
                {
                    Spider sp = symmetrix.getSpider(i);
            	    if (sp != null)
            	    {
    		        IPInfo info = new IPInfo();
    
                        // get existing ipInfo
                        IPInfo tmpInfo;
    
                        // keep the blade's gateway address, net mask,
                        // arp timeout, and ip boot process
                        tmpInfo = ((IPHost)sp).getIpInfo();
                        // A blade with no IP info ends the loop. Blades before it have already
                        // been sent the address, and later ones are not.
                        if (tmpInfo == null)
                        {
                            break;
                        }
   
   	                // Every blade gets the same entered address. The blade's own gateway, net
   	                // mask, ARP timeout and boot process are carried over from its current info.
   	                info.setIpAddress( userAddr );
    
                        // Fill in remaining fields
    	                info.setGateway(tmpInfo.getGateway());
                        info.setNetMask(tmpInfo.getNetMask());
                        info.setArpTimeout(tmpInfo.getArpTimeout()); 
                        info.setIpBootProcess(tmpInfo.getIpBootProcess()); 
        
   
                        chassisEventAdapter[i].registerEventHandler(
                                  202,
                                  "receiveChassisEvent");

                        ((IPHost)sp).applyIpInfo(info);

    
                        // The flag is raised only when at least one blade was actually sent IP
                        // info.
                        waitingOnBaseIpAddress = true;
                        ipBladeCount++;
    
                    } // if (sp != null)
                } // for loop


            }
        } // if (userAddr != null)



        // Logs which settings are pending after this apply, one flag per line.
        Trace.warn(
            new StringBuffer()
                .append("\n  ===> applySymmetrixProperties:\n")
                .append("waitingOnSerialNumber=").append(waitingOnSerialNumber).append("\n")
                .append("waitingOnIslSecurity=").append(waitingOnIslSecurity).append("\n")
                .append("waitingOnInbandMgmt=").append(waitingOnInbandMgmt).append("\n")
                .append("waitingOnDomainOffset=").append(waitingOnDomainOffset).append("\n")
                .append("waitingOnBaseIpAddress=").append(waitingOnBaseIpAddress).toString());


        // 1 means the input was accepted. Completions may still be pending, and the Apply listener
        // checks the flags to decide what to do.
        return 1;

    } // applySymmetrixProperties

    /**
     * Every registerEventHandler call in this class names this method by the string
     * "receiveChassisEvent", so its name must match that string. Everything except the FC rebase
     * is handed to the Swing thread.
     */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        // The FC rebase happens on a successful activate-config completion (236), before the event
        // is handed to the Swing thread.
        if( (evt.getEventType() == 236)
                && evt.isSuccessful() )
        {
            int slotId = ((Spider)evt.getChassis()).getSlotNumber();
            // The address is (offset + slot) shifted left 16 bits. For example, offset 4 on slot 3
            // gives 7 << 16 = 0x070000. An entered offset of 0 leaves newFcAddrBase at 0, so no
            // rebase happens.
            if( newFcAddrBase != 0 )
            {
                evt.getChassis().setFcAddress( (newFcAddrBase + slotId) << 16 );
            }
            
        }

        // Counters, flags and Swing components are updated only on the event-dispatch thread,
        // through ApplyResponseHandler.
        SwingUtilities.invokeLater( 
            new ApplyResponseHandler(this, evt) ) ;
    }

    class ApplyButtonListener implements ActionListener
    {
        /**
         * Holds the dialog the listener was created for; applySymmetrixProperties, disableButtons
         * and setVisible are called through it.
         */
        SymmetrixPropertiesDialog theDialog = null ;
        public ApplyButtonListener(SymmetrixPropertiesDialog theDialog)
        {
            this.theDialog = theDialog ;
        }

        public void actionPerformed( ActionEvent e )
        {
            dismissDialog = true;
            // On -1 an error popup has already been shown, and the dialog stays open for
            // correction.
            if (theDialog.applySymmetrixProperties()== 1)
            {
                // When something was sent, the dialog stays up but disabled until the completions
                // close it. When nothing changed, it hides at once.
                if(waitingOnBaseIpAddress || waitingOnIslSecurity ||
                   waitingOnDomainOffset || waitingOnSerialNumber ||
                   waitingOnInbandMgmt )
                {
                    theDialog.disableButtons();
                }
                else
                {
                    theDialog.setVisible(false);
                }
            }

            // Wait for the applied events to come back to close the dialog

        }
    }


    class CancelButtonListener implements ActionListener
    {
        /**
         * Holds the dialog the listener was created for; enableButtons and setVisible are called
         * through it.
         */
        SymmetrixPropertiesDialog theDialog = null ;
        public CancelButtonListener(SymmetrixPropertiesDialog theDialog)
        {
            this.theDialog = theDialog ;
        }

        public void actionPerformed( ActionEvent e )
        {
            // Cancel sends nothing to the blades. It only stops listening and hides the dialog,
            // leaving it re-enabled for the next time it is shown.
            unregisterForEvents();
            theDialog.enableButtons();
            theDialog.setVisible(false);
        }
    }


    /**
     * Do work on the swing thread.
     */
    class ApplyResponseHandler implements Runnable {

        /**
         * Typed as Object, so run checks instanceof ChassisEvent before using it.
         */
        Object evt = null;
        /**
         * The dialog to hide when popdownDialog closes it; all other state is read through the
         * outer instance's fields.
         */
        SymmetrixPropertiesDialog dialog = null;
        
        /**
         * Constructor.
         * @param dlg the parent dialog.
         * @param evnt the event that was received.
         */
        public ApplyResponseHandler(SymmetrixPropertiesDialog dlg, Object evnt) {
            this.dialog = dlg;
            evt = evnt;
        }

        /**
         * Handle the continuation when the switch operation completes.
         */
        public void run() {

            //
            // Chassis-related processing, in this thread's context
            //
            if( evt instanceof ChassisEvent )
            {
                // Handles the admin and config-session completions plus ISL security and in-band
                // management. A failed request-admin, edit, save, activate or release completion
                // stops listening, shows an error and closes at once. A failed ISL or in-band
                // completion only shows an error, and the run continues.
                switch(((ChassisEvent)evt).getEventType()) {
    
                case 239:
                    Trace.warn(" ==> got relAdminComplete event");

                    // When this reaches zero, all blades have released admin. A failure closes the
                    // dialog even while other blades are still pending.
                    releaseAdminBladeCount--;
                    if( releaseAdminBladeCount == 0 )
                    {
                        waitingOnReleaseAdmin = false;
                    }

                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {

                        unregisterForEvents();
                        PopupDialog.showDialog(frame,
                                               3,
                                               FabricTreeControl.getResource("SymmPropertiesDialog.relAdminFailed"));
                        popdownDialog();
                    }
                    break;

                case 236:
                    Trace.warn(" ==> got activateConfigComplete event");
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(frame,
                                               3,
                                               FabricTreeControl.getResource("SymmPropertiesDialog.activateSwitchConfigFailed"));
                        popdownDialog();
                        // Clears any pending FC rebase once the session has failed.
                        newFcAddrBase = 0;
                    }
                    break;
    
    
                case 235:
                    Trace.warn(" ==> saveConfigComplete event");
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(frame,
                                               3,
                                               FabricTreeControl.getResource("SymmPropertiesDialog.saveSwitchConfigFailed"));
                        popdownDialog();
                        newFcAddrBase = 0;
                    }
                    break;
    
                case 237:
                    Trace.warn(" ==> got editConfigComplete event");
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(frame,
                                               3,
                                               FabricTreeControl.getResource("SymmPropertiesDialog.editSwitchConfigFailed"));
                        popdownDialog();
                        newFcAddrBase = 0;
                    }
                    break;
    
                case 238:
                    // When this reaches zero, the setting handlers below are allowed to close the
                    // dialog.
                    requestAdminBladeCount--;
                    Trace.warn(" ==> got reqAdminComplete event");
                    if( requestAdminBladeCount == 0 )
                    {
                        waitingOnRequestAdmin = false;
                    }
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(frame,
                                               3,
                                               FabricTreeControl.getResource("SymmPropertiesDialog.adminFailed"));
                        popdownDialog();
                        newFcAddrBase = 0;
                    }
                    break;

                case 250:
                    // For example, if ISL security and in-band management both change on two
                    // blades, each counter starts at 2. The dialog closes on whichever of the four
                    // completions comes last, provided both request-admin completions have also
                    // arrived.
                    inbandMgmtBladeCount--;
                    Trace.warn(" ==> got inbandMgmtComplete event");
                    if( inbandMgmtBladeCount == 0 )
                    {
                        waitingOnInbandMgmt = false;
                    }
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        PopupDialog.showDialog(frame, 3, 
                                FabricTreeControl.getResource("SymmPropertiesDialog.error.inbandMgmtFailed"));
                    }

                    // if finished everything else, hide dialog
                    if( (!waitingOnBaseIpAddress) &&
                            (!waitingOnDomainOffset) &&
                            (!waitingOnSerialNumber) &&
                            (!waitingOnIslSecurity))
                    {
                        // The close test checks request-admin completion but does not look at
                        // save, activate or release-admin completion.
                        if( !waitingOnRequestAdmin )
                        {
                            popdownDialog();
                        }
                    }
                    break;

    
                case 251:
                    Trace.warn(" ==> got islSecurityComplete event");
                    islSecurityBladeCount--;
                    if( islSecurityBladeCount == 0 )
                    {
                        waitingOnIslSecurity = false;
                    }
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        PopupDialog.showDialog(frame, 3, 
                                FabricTreeControl.getResource("SymmPropertiesDialog.error.islSecurityFailed"));
                    }
    
                    // if finished everything else, hide dialog
                    if( (!waitingOnBaseIpAddress) &&
                            (!waitingOnDomainOffset) &&
                            (!waitingOnSerialNumber) &&
                            (!waitingOnInbandMgmt))
                    {
                        if( !waitingOnRequestAdmin )
                        {
                            popdownDialog();
                        }
                    }
                    break;

                default:
                    break;
                } // switch
            }

            //
            // Spider-related processing, in this thread's context
            //
            if( evt instanceof ChassisEvent )
            {
                // Handles the domain-ID, IP and serial-number completions. Failures only show an
                // error, and each case closes the dialog once every other setting flag and request
                // admin are clear.
                switch(((ChassisEvent)evt).getEventType()) {
                case 205:
                    Trace.warn(" ==> got domainIdComplete event");
                    domainOffsetBladeCount--;
                    if( domainOffsetBladeCount == 0 )
                    {
                        waitingOnDomainOffset = false;
                    }
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        PopupDialog.showDialog(frame,
                                3,
                                FabricTreeControl.getResource("SymmPropertiesDialog.error.domainOffsetFailed"));
                        // A failed domain-ID completion cancels the FC rebase for any activate
                        // completions still to come.
                        newFcAddrBase = 0;
                    }
    
                    // if finished everything else, hide dialog
                    if( (!waitingOnBaseIpAddress) &&
                            (!waitingOnInbandMgmt) &&
                            (!waitingOnSerialNumber) &&
                            (!waitingOnIslSecurity))
                    {
                        if( !waitingOnRequestAdmin )
                        {
                            popdownDialog();
                        }
                    }
                    break;
    
                case 202:
                    // Counts down from the number of blades actually sent IP info in the apply
                    // loop.
                    ipBladeCount--;
                    Trace.warn(" ==> got ipApplyComplete event");
                    if( ipBladeCount == 0 )
                    {
                        waitingOnBaseIpAddress = false;
                    }
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        PopupDialog.showDialog(frame,
                                3,
                                FabricTreeControl.getResource("SymmPropertiesDialog.error.ipAddressFailed"));
                    }

                    // if finished everything else, hide dialog
                    if( (!waitingOnIslSecurity) &&
                            (!waitingOnInbandMgmt) &&
                            (!waitingOnDomainOffset) &&
                            (!waitingOnSerialNumber))
                    {
                        if( !waitingOnRequestAdmin )
                        {
                            popdownDialog();
                        }
                    }
                    break;

    
                case 207:
                    // Counts down from bladeCount, since the serial number was sent to every
                    // installed blade.
                    serialNumBladeCount--;
                    Trace.warn(" ==> got serialNumberComplete event");
                    if( serialNumBladeCount == 0 )
                    {
                        waitingOnSerialNumber = false;
                    }
    
                    if(!((ChassisEvent)evt).isSuccessful()) 
                    {
                        PopupDialog.showDialog(frame,
                                3,
                                FabricTreeControl.getResource("SymmPropertiesDialog.error.serialNumberFailed"));
                    }
    
                    // if finished everything else, hide dialog
                    if( (!waitingOnBaseIpAddress) &&
                            (!waitingOnInbandMgmt) &&
                            (!waitingOnDomainOffset) &&
                            (!waitingOnIslSecurity))
                    {
                        if( !waitingOnRequestAdmin )
                        {
                            popdownDialog();
                        }
                    }
                    break;
    
                default:
                    break;
                } // switch
            }
        } // run

        /**
         * Exit the dialog.
         */
        void popdownDialog() {
            // Re-enables the buttons so the next showing starts usable, stops listening, hides the
            // dialog and asks the chassis to refresh. The fields are not reloaded here;
            // resetDialog or setSymmetrix does that.
            enableButtons();
            unregisterForEvents();
            dialog.setVisible(false);

            // Tell the symmetrix to refresh
            symmetrix.refresh();

            dismissDialog = false;
        }
    }

}
