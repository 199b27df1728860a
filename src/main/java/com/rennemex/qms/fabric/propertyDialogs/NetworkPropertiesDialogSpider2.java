/*
 * Shows a Spider chassis blade's identity and lets the user edit its IP and SNMP settings in a
 * dialog. Construction checks the chassis and lays out three stacked panels with buildPanel. It
 * fills them from the chassis with resetPanel and adds Apply and Cancel buttons obtained from a
 * SwitchProperties helper. Apply validates the fields in applyNetworkProperties and sends SNMP and
 * IP changes only when they differ from the chassis values, registering for completion events 214
 * and 202 on a ChassisEventAdapter. Those events reach receiveChassisEvent, which passes them to
 * ApplyResponseHandler on the Swing thread, where the two waiting flags decide when the dialog
 * hides and asks the blade to update.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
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
import com.rennemex.util.IpAddress;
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
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog box for viewing and changing the network (IP and SNMP) properties of a Spider chassis blade.
 *
 */

public class NetworkPropertiesDialogSpider2 extends QDialog {

    /**
     * Chassis whose data fills the dialog and which receives applySnmpInfo, applyIpInfo and
     * updateAll; resetPanel and applyNetworkProperties cast it to Spider, so it must be one or a
     * ClassCastException follows.
     */
    protected SanboxChassis blade = null;

    /**
     * Adapter binding this dialog to blade's events; setSwitch replaces it, and its handlers 214
     * and 202 are registered only by applyNetworkProperties when a change is sent.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;

    /**
     * Set by the second constructor and by setSwitch; the first constructor leaves it null.
     */
    protected Fabric fabric = null;

    /**
     * Parent window, also passed as the owner of the error popups.
     */
    protected JFrame frame = null;

    /**
     * Built once by buildPanel; enableButtons and disableButtons toggle its enabled state.
     */
    protected JPanel networkPanel = null;

    protected JPanel buttonPanel = null;

    /**
     * True from the moment an IP change is sent until its 202 event is handled; while this or
     * waitingOnSnmpChange is true, a successful Apply leaves the dialog open with Apply disabled.
     */
    protected boolean waitingOnIpChange = false;

    /**
     * The SNMP counterpart of waitingOnIpChange, cleared by the 214 event; the 214 branch of
     * ApplyResponseHandler does nothing when this is false.
     */
    protected boolean waitingOnSnmpChange = false;

    //pick some parts from switch props to make the buttons work
    protected SwitchProperties properties = new SwitchProperties();


    //GUI elements

    GridBagLayout baseLayout = new GridBagLayout();

    //ip panel
    String[] bootMethodChoices = {
        FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.0"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.1"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.2"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.3")
    };

    //panel for the ID information
    JPanel  idPanel = new JPanel();
    GridBagLayout idLayout = new GridBagLayout();
    JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent = new JLabel();
    JLabel opStateLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateLabel"));
    JLabel opStateContent = new JLabel();
    JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel();
    JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.firmwareLabel"));
    JLabel firmwareContent = new JLabel();
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.chassisNameLabel"));
    JLabel chassisNameContent = new JLabel();
    JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.macAddrLabel"));
    JLabel macAddrContent = new JLabel();

    //panel for the IP address information
    JPanel  ipPanel = new JPanel();
    GridBagLayout ipLayout = new GridBagLayout();

    JLabel ipLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipLabel"));
    JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipAddrLabel"));
    JLabel subnetMaskLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.subnetMaskLabel"));
    JLabel gatewayLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.gatewayLabel"));
    JLabel bootMethodLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodLabel"));

    /**
     * Shows and takes the Spider base address, not the IPInfo address; applyNetworkProperties
     * compares the entry against the same base address to detect a change.
     */
    JTextField ipAddrText = new JTextField();
    JTextField subnetMaskText = new JTextField();
    JTextField gatewayText = new JTextField();

    /**
     * The selected index is used directly as the boot process value 0 to 3, both when filling and
     * when applying.
     */
    JComboBox bootMethodCombo = new JComboBox(bootMethodChoices);
    
    
    //snmp panel

    //panel for the SNMP information
    JPanel  snmpPanel = new JPanel();
    GridBagLayout snmpLayout = new GridBagLayout();


    //various-strings
    JLabel snmpLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel"));
    JLabel contactLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.contactLabel"));
    JLabel locationLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.locationLabel"));
    JLabel trapAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddrLabel"));
    JLabel readCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.readCommLabel"));
    JLabel writeCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.writeCommLabel"));
    JLabel trapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
    JLabel trapAuthLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthLabel"));
    
    FixedLengthTextField contactText = new FixedLengthTextField(32);
    FixedLengthTextField locationText = new FixedLengthTextField(32);
    FixedLengthTextField trapAddrText = new FixedLengthTextField(32);
    FixedLengthTextField readCommText = new FixedLengthTextField(32);
    FixedLengthTextField writeCommText = new FixedLengthTextField(32);
    FixedLengthTextField trapCommText = new FixedLengthTextField(32);
    FixedLengthTextField trapAuthText = new FixedLengthTextField(32);

    //SNMPv3 user fields
    protected FixedLengthTextField roUserText = new FixedLengthTextField(32);
    protected FixedLengthTextField rwUserText = new FixedLengthTextField(32);

    //SNMPv3 passphrase
    protected FixedLengthTextField roPassPhraseText = new FixedLengthTextField(32);
    protected FixedLengthTextField rwPassPhraseText = new FixedLengthTextField(32);


    /**
     * Label text is set here rather than from resources; the content label beside it shows the
     * IPInfo address and cannot be edited.
     */
    protected JLabel slotIpAddrLabel = new JLabel("slot ip address:");
    protected JLabel slotIpAddrContentLabel = new JLabel();


    //some variables to manage behavior during apply
    boolean settingRarp = false;


    //both constructors call buildPanel(); the second one also records the parent fabric
    public NetworkPropertiesDialogSpider2(JFrame frame, boolean modal, SanboxChassis chassis) throws DialogCreateException {

        super(frame, modal);

        // resetPanel and applyNetworkProperties dereference the SNMP and IP info without checks,
        // so a chassis missing either is rejected with DialogCreateException before any field is
        // stored.
        if((chassis == null) || (chassis.getSnmpInfo() == null)){
            throw new DialogCreateException();
        }

        if(chassis.getIpInfo() == null){
            throw new DialogCreateException();
        }

        this.blade = chassis;
        this.frame = frame;

        // set the title
        setTitle( FabricTreeControl.getResource("NetworkPropertiesDialog.title") + " - " +
                     VendorProperties.getFrameTitle());

        // register for events
        chassisEventAdapter = new ChassisEventAdapter(this, blade);

        // create the panel itself
        networkPanel = buildPanel();
        // resetPanel reads blade, so it must run after blade is assigned and after buildPanel has
        // placed the widgets it fills.
        resetPanel();  //populates data

        //Construct the button panel
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));

        //Add the two new panels
        getContentPane().setLayout( new GridBagLayout() );

        // add the display and button panels to the dialog

        // Panels
        GridBagConstraints panelConstraints = new GridBagConstraints();
        // The network panel spans rows 0 to 9 of the content pane so the button panel at row 10
        // sits below it; weightx 2 with HORIZONTAL fill lets it widen with the dialog.
        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;
        panelConstraints.gridwidth = 1;
        panelConstraints.gridheight = 10;

        panelConstraints.weightx = 2;
        panelConstraints.weighty = 1;
        panelConstraints.anchor = GridBagConstraints.NORTH;
        panelConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelConstraints.insets = new Insets( 2, 2, 2, 2 );
        getContentPane().add( networkPanel, panelConstraints );

        // Buttons
        panelConstraints.gridy = 10;
        // The same constraints object is reused, so anchor NORTH, the weights and the insets carry
        // over; fill NONE keeps the buttons at their preferred size.
        panelConstraints.gridheight = 1;
        panelConstraints.gridwidth = 1;
        panelConstraints.fill = GridBagConstraints.NONE;
        getContentPane().add( buttonPanel, panelConstraints );

        // make the ok button the default one
        getRootPane().setDefaultButton( this.properties.applyButton );

        // Centering must follow pack, because getWidth and getHeight only hold the final size
        // after packing.
        pack();
        validate();

        // center the dialog
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen a 600x500 dialog gets x = (1920-600)/2 = 660 and y =
        // (1080-500)/2 = 290; a dialog larger than the screen gets a negative offset.
        int xOffset = (d.width - getWidth()) / 2;
        int yOffset = (d.height - getHeight()) / 2;

        setLocation(xOffset, yOffset);

    }


    /**
     * Runs the same steps as the first constructor and also stores parent in fabric, so any change
     * to the setup sequence must be made in both constructors.
     */
    public NetworkPropertiesDialogSpider2(JFrame frame, boolean modal, SanboxChassis chassis, Fabric parent) throws DialogCreateException {

        super(frame, modal);

        if((chassis == null) || (chassis.getSnmpInfo() == null)){
            throw new DialogCreateException();
        }

        if(chassis.getIpInfo() == null){
            throw new DialogCreateException();
        }

        this.blade = chassis;
        this.fabric = parent;
        this.frame = frame;

        // set the title
        setTitle( FabricTreeControl.getResource("NetworkPropertiesDialog.title") + " - " +
                     VendorProperties.getFrameTitle());

        // register for events
        chassisEventAdapter = new ChassisEventAdapter(this, blade);

        // create the panel itself
        networkPanel = buildPanel();
        resetPanel();  //populates data

        //Construct the button panel
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));

        //Add the two new panels
        getContentPane().setLayout( new GridBagLayout() );

        // add the display and button panels to the dialog

        // Panels
        GridBagConstraints panelConstraints = new GridBagConstraints();
        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;
        panelConstraints.gridwidth = 1;
        panelConstraints.gridheight = 10;

        panelConstraints.weightx = 2;
        panelConstraints.weighty = 1;
        panelConstraints.anchor = GridBagConstraints.NORTH;
        panelConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelConstraints.insets = new Insets( 2, 2, 2, 2 );
        getContentPane().add( networkPanel, panelConstraints );

        // Buttons
        panelConstraints.gridy = 10;
        panelConstraints.gridheight = 1;
        panelConstraints.gridwidth = 1;
        panelConstraints.fill = GridBagConstraints.NONE;
        getContentPane().add( buttonPanel, panelConstraints );

        // make the ok button the default one
        getRootPane().setDefaultButton( this.properties.applyButton );

        pack();
        validate();

        // center the dialog
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int xOffset = (d.width - getWidth()) / 2;
        int yOffset = (d.height - getHeight()) / 2;

        setLocation(xOffset, yOffset);

    }

    //Public API
    public void setSwitch( SanboxChassis blade, Fabric fabricTopology ) {
    	  // Unlike the constructors, this does no null checks; the chassis must be a Spider with
    	  // IP and SNMP info, because resetDialog reads them straight away.
    	  this.blade = blade;
       this.fabric = fabricTopology;
       
        // This clears handlers 214 and 202 on the previous adapter, so the new chassis starts
        // with no apply pending.
        unregisterForEvents();

         // A fresh adapter is bound to the new chassis; the old one is only stripped of its two
         // handlers before being dropped.
         chassisEventAdapter = new ChassisEventAdapter(this, this.blade);

        // Only the displayed fields are refreshed; the waiting flags and button states stay as
        // they were.
        resetDialog();

    }

    /**
     * Kept as a public entry point that just repopulates the fields from the current blade.
     */
    public void resetDialog () {

        // reset the panel with the data for this switch
        resetPanel();
    }

    //Event Handling
    protected void processWindowEvent(WindowEvent e) {
        // Closing hides rather than disposes, so the dialog can be reused through setSwitch;
        // handlers are dropped so a completion event arriving after closing no longer reaches
        // receiveChassisEvent.
        if ( e.getID() == WindowEvent.WINDOW_CLOSING ) {
            enableButtons();
            unregisterForEvents();
            setVisible( false );
        }
    }

    // 214: SNMP info set complete, 202: IP info set complete
    protected void unregisterForEvents() {
        chassisEventAdapter.unregisterEventHandler(214);
        chassisEventAdapter.unregisterEventHandler(202);
    }

    /**
     * Passes the enabled state on to each editable IP, SNMP and SNMPv3 field; the identity labels
     * are not touched.
     */
    public void setEnabled(boolean b){

        super.setEnabled(b);

        ipAddrText.setEnabled(b);
        subnetMaskText.setEnabled(b);
        gatewayText.setEnabled(b);
        bootMethodCombo.setEnabled(b);

        contactText.setEnabled(b);
        locationText.setEnabled(b);
        trapAddrText.setEnabled(b);
        readCommText.setEnabled(b);
        writeCommText.setEnabled(b);
        trapCommText.setEnabled(b);
        trapAuthText.setEnabled(b);

        roUserText.setEnabled(b);
        rwUserText.setEnabled(b);
        roPassPhraseText.setEnabled(b);
        rwPassPhraseText.setEnabled(b);

    }


    //utility functions for populating dialog with data from switch
    public void resetPanel(){

        // Text for the identity block comes straight from the chassis accessors, formatted by
        // their delimit methods.
        wwNameContent.setText(blade.getWWName().delimit());

        // Admin modes 1, 2 and 3 map to resources opStateContent.0, .1 and .2; any other value
        // leaves the label's earlier text, which after setSwitch is the previous chassis's state.
        switch(blade.getAdminMode()){
        case 1:
            opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.0"));
            break;
        case 2:
            opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.1"));
            break;
        case 3:
            opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.2"));
            break;
        }

        fcAddrContent.setText(blade.delimitFCAddress());
        firmwareContent.setText(blade.getFlashVersionString());
        chassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());
        
        // The value labels are switched to the logical Dialog font at their current size and drawn
        // in black, so only the family and colour change, not the size.
        int fontsize = wwNameContent.getFont().getSize();
        
        Font unicodeFont = new Font("Dialog", Font.PLAIN, fontsize);        
        wwNameContent.setFont(unicodeFont);
        wwNameContent.setForeground(Color.black);
        
        opStateContent.setFont(unicodeFont);
        opStateContent.setForeground(Color.black);
        
        fcAddrContent.setFont(unicodeFont);
        fcAddrContent.setForeground(Color.black);
            
        firmwareContent.setFont(unicodeFont);
        firmwareContent.setForeground(Color.black);        
        chassisNameContent.setFont(unicodeFont);
        chassisNameContent.setForeground(Color.black);        
        macAddrContent.setFont(unicodeFont);
        macAddrContent.setForeground(Color.black);
        
            
        IPInfo ipinfo;

        //static info
        ipinfo = blade.getIpInfo();

        // The IPInfo address fills the read-only slot label, while the editable field below shows
        // the Spider base address.
        slotIpAddrContentLabel.setText(ipinfo.getIpAddress().getHostAddress());
        
        //specifics
        InetAddress addr = ((Spider)blade).getBaseIpAddress();
        // A null base address shows "unknown"; if applied unchanged, that text goes to name lookup
        // like any host name and is rejected only if it fails to resolve.
        if(addr != null){
            ipAddrText.setText(addr.getHostAddress());
        }
        else{
            ipAddrText.setText("unknown");
        }
        // The mask is held as an int; intToIpString renders it here and applyNetworkProperties
        // converts the text back with inetToInt before comparing ints.
        subnetMaskText.setText(SwitchProperties.intToIpString(ipinfo.getNetMask()));
        gatewayText.setText(ipinfo.getGateway().getHostAddress());

        //bootMethod
        switch(ipinfo.getIpBootProcess()){
        // Boot process values outside 0 to 3 leave the combo's previous selection in place.
        case 0:
            bootMethodCombo.setSelectedIndex(0);
            break;
        case 1:
            bootMethodCombo.setSelectedIndex(1);
            break;
        case 2:
            bootMethodCombo.setSelectedIndex(2);
            break;
        case 3:
            bootMethodCombo.setSelectedIndex(3);
            break;
        }

        //panel info
        SnmpInfo snmpinfo;

        //static info
        snmpinfo = blade.getSnmpInfo();

        //specifics
        contactText.setText(snmpinfo.getContact());
        // Caret at 0 keeps the start of long text visible when it is wider than the field.
        contactText.setCaretPosition(0);

        locationText.setText(snmpinfo.getLocation());
        locationText.setCaretPosition(0);

        // With no trap address configured, the field is cleared.
        if(snmpinfo.getTrapAddress() != null){
            // With a configured trap address the field holds its dotted text, which
            // applyNetworkProperties later compares against the same text form.
            trapAddrText.setText(snmpinfo.getTrapAddress().getHostAddress());
        }
        else{
            trapAddrText.setText("");
        }

        //community strings are never displayed
        readCommText.setText("");
        writeCommText.setText("");
        trapCommText.setText("");

        // The trap-auth value is written as decimal text, for example 1 becomes "1"; the next two
        // lines hide the label and field, so row 2 shows only the trap address.
        trapAuthText.setText(new Long(snmpinfo.getDoAuthTrap()).toString());

        trapAuthLabel.setVisible(false);
        trapAuthText.setVisible(false);

        // validate re-lays out the panels because new text can change the labels' preferred sizes.
        validate();
    }

    /**
     * Stacks idPanel in rows 0 to 2, ipPanel in rows 3 to 6 and snmpPanel in rows 7 to 10 of one
     * column; BOTH fill with weightx 1 gives them equal width, and weighty 0 keeps them at
     * preferred height.
     */
    protected JPanel buildPanel(){

        JPanel topPane = new JPanel();

        topPane.setLayout(baseLayout);

        //add in the separate blocks (id, ip, snmp)
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 3;

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;

        constraints.weightx = 1.0;
        constraints.weighty = 0.0;

        constraints.insets = new Insets(2,2,2,2);

        topPane.add(idPanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 4;

        topPane.add(ipPanel, constraints);

        //now add in the snmp static panel
        constraints.gridx = 0;
        constraints.gridy = 7;
        constraints.gridwidth = 1;
        constraints.gridheight = 4;

        topPane.add(snmpPanel, constraints);

        //district panel for ID info
        idPanel.setLayout(idLayout);

        // The ID block is three rows of two label and value pairs; labels go in columns 0 and 2
        // with a 20-pixel left inset and weight 0, values in columns 1 and 3 with a 20-pixel right
        // inset and weight 1, so extra width goes to the values.
        GridBagConstraints idConstraints = new GridBagConstraints();
        idConstraints.gridx = 0;
        idConstraints.gridy = 0;
        idConstraints.gridwidth = 1;
        idConstraints.gridheight = 1;

        idConstraints.weightx = 0;
        idConstraints.weighty = 0;

        idConstraints.fill = GridBagConstraints.HORIZONTAL;
        idConstraints.anchor = GridBagConstraints.CENTER;

        //basic insets
        idConstraints.insets = new Insets(4,20,2,2);

        idPanel.add(wwNameLabel, idConstraints);

        idConstraints.gridx = 1;
        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1;
        idConstraints.weighty = 0;

        idPanel.add(wwNameContent, idConstraints);

        idConstraints.gridx = 0;
        idConstraints.gridy = 1;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0;
        idConstraints.weighty = 0;
        idPanel.add(opStateLabel, idConstraints);

        idConstraints.gridx = 1;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1;
        idConstraints.weighty = 0;

        idPanel.add(opStateContent, idConstraints);

        idConstraints.gridx = 0;
        idConstraints.gridy = 2;

        idConstraints.insets = new Insets(4,20,2,2);

        idConstraints.weightx = 0;
        idConstraints.weighty = 0;
        idPanel.add(chassisNameLabel, idConstraints);

        idConstraints.gridx = 1;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1;
        idConstraints.weighty = 0;

        idPanel.add(chassisNameContent, idConstraints);

        // The right-hand pairs restart at row 0, giving fcAddr, firmware and MAC beside WWN, state
        // and chassis name.
        idConstraints.gridx = 2;
        idConstraints.gridy = 0;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0;
        idConstraints.weighty = 0;
        idPanel.add(fcAddrLabel, idConstraints);

        idConstraints.gridx = 3;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1;
        idConstraints.weighty = 0;

        idPanel.add(fcAddrContent, idConstraints);

        idConstraints.gridx = 2;
        idConstraints.gridy = 1;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0;
        idConstraints.weighty = 0;
        idPanel.add(firmwareLabel, idConstraints);

        idConstraints.gridx = 3;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1;
        idConstraints.weighty = 0;

        idPanel.add(firmwareContent, idConstraints);

        idConstraints.gridx = 2;
        idConstraints.gridy = 2;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0;
        idConstraints.weighty = 0;
        idPanel.add(macAddrLabel, idConstraints);

        idConstraints.gridx = 3;

        idConstraints.insets = new Insets(4,0,2,20);

        idConstraints.weightx = 1;
        idConstraints.weighty = 0;

        idPanel.add(macAddrContent, idConstraints);
        
        

        // Only the ID block gets a white background; all three blocks get an etched border.
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        //district panel for IP info
        ipPanel.setLayout(ipLayout);

        // Row 0 holds the title across all four columns; later rows reset gridwidth to 1.
        GridBagConstraints ipConstraints = new GridBagConstraints();
        ipConstraints.gridx = 0;
        ipConstraints.gridy = 0;
        ipConstraints.gridwidth = 4;
        ipConstraints.gridheight = 1;

        ipConstraints.weightx = 0;
        ipConstraints.weighty = 0;

        ipConstraints.fill = GridBagConstraints.HORIZONTAL;
        ipConstraints.anchor = GridBagConstraints.CENTER;

        //basic insets
        ipConstraints.insets = new Insets(4,20,4,2);

        ipPanel.add(ipLabel, ipConstraints);

        ipConstraints.gridy = 1;
        ipConstraints.gridwidth = 1;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0;
        ipConstraints.weighty = 0;
        // This overrides the resource text loaded when the field was created.
        ipAddrLabel.setText("base ip address:");
        ipPanel.add(ipAddrLabel, ipConstraints);

        ipConstraints.gridx = 1;

        ipConstraints.insets = new Insets(4,0,4,20);
        ipAddrText.setColumns(14);
        ipConstraints.weightx = 1;
        ipConstraints.weighty = 0;

        ipPanel.add(ipAddrText, ipConstraints);

        //new slot ip address
        ipConstraints.gridx = 2;
        ipConstraints.gridy = 1;
        ipConstraints.gridwidth = 1;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0;
        ipConstraints.weighty = 0;

        ipPanel.add(slotIpAddrLabel, ipConstraints);

        ipConstraints.gridx = 3;

        ipConstraints.insets = new Insets(4,0,4,20);
        ipAddrText.setColumns(14);
        ipConstraints.weightx = 1;
        ipConstraints.weighty = 0;

        int fontsize = slotIpAddrContentLabel.getFont().getSize();
        Font unicodeFont = new Font("Dialog", Font.PLAIN, fontsize);
        slotIpAddrContentLabel.setFont(unicodeFont);
        
        slotIpAddrContentLabel.setForeground(Color.black);
       
        ipPanel.add(slotIpAddrContentLabel, ipConstraints);

        //now our specific items
        ipConstraints.gridx = 0;
        // Row 2 holds the subnet mask on the left and the boot method on the right; row 3 holds
        // the gateway alone.
        ipConstraints.gridy = 2;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0;
        ipConstraints.weighty = 0;
        ipPanel.add(subnetMaskLabel, ipConstraints);

        ipConstraints.gridx = 1;

        ipConstraints.insets = new Insets(4,0,4,20);
        subnetMaskText.setColumns(12);
        ipConstraints.weightx = 1;
        ipConstraints.weighty = 0;

        ipPanel.add(subnetMaskText, ipConstraints);


        ipConstraints.gridx = 0;
        ipConstraints.gridy = 3;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0;
        ipConstraints.weighty = 0;
        ipPanel.add(gatewayLabel,ipConstraints);

        ipConstraints.gridx = 1;

        ipConstraints.insets = new Insets(4,0,4,20);
        gatewayText.setColumns(12);
        ipConstraints.weightx = 1;
        ipConstraints.weighty = 0;

        ipPanel.add(gatewayText,ipConstraints);

        ipConstraints.gridx = 2;
        ipConstraints.gridy = 2;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0;
        ipConstraints.weighty = 0;

        ipPanel.add(bootMethodLabel,ipConstraints);

        ipConstraints.gridx = 3;

        ipConstraints.insets = new Insets(4,0,4,20);
        ipConstraints.weightx = 1;
        ipConstraints.weighty = 0;

        ipPanel.add(bootMethodCombo,ipConstraints);

        ipPanel.setBorder(BorderFactory.createEtchedBorder());

        //now the SNMP panel
        snmpPanel.setLayout(snmpLayout);

        // gridwidth and gridheight stay at their default of 1, so the SNMP title occupies only
        // column 0 of row 0.
        GridBagConstraints snmpConstraints = new GridBagConstraints();
        snmpConstraints.gridx = 0;
        snmpConstraints.gridy = 0;

        snmpConstraints.weightx = 0;
        snmpConstraints.weighty = 0;

        snmpConstraints.fill = GridBagConstraints.HORIZONTAL;
        snmpConstraints.anchor = GridBagConstraints.CENTER;

        //basic insets
        snmpConstraints.insets = new Insets(4,20,4,2);

        // Rows below pair contact with location, trap address with trap auth, read with write
        // community, and trap community alone, using the same label and value insets as the other
        // blocks.
        snmpPanel.add(snmpLabel,snmpConstraints);
        
        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.gridy = 1;
        snmpConstraints.gridx = 0;
        snmpPanel.add(contactLabel, snmpConstraints);

        snmpConstraints.gridx = 1;

        snmpConstraints.insets = new Insets(4,0,4,20);
        contactText.setColumns(10);
        snmpConstraints.weightx = 1;
        snmpConstraints.weighty = 0;

        snmpPanel.add(contactText, snmpConstraints);

        snmpConstraints.gridx = 2;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0;
        snmpConstraints.weighty = 0;

        snmpPanel.add(locationLabel, snmpConstraints);

        snmpConstraints.gridx = 3;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1;
        snmpConstraints.weighty = 0;

        snmpPanel.add(locationText, snmpConstraints);

        
        //second line
        snmpConstraints.gridy = 2;
        snmpConstraints.gridx = 0;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0;
        snmpConstraints.weighty = 0;

        snmpPanel.add(trapAddrLabel, snmpConstraints);

        snmpConstraints.gridx = 1;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1;
        snmpConstraints.weighty = 0;

        snmpPanel.add(trapAddrText, snmpConstraints);
        
        snmpConstraints.gridx = 2;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0;
        snmpConstraints.weighty = 0;

        snmpPanel.add(trapAuthLabel, snmpConstraints);

        snmpConstraints.gridx = 3;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1;
        snmpConstraints.weighty = 0;

        snmpPanel.add(trapAuthText, snmpConstraints);

        //third line
        snmpConstraints.gridy = 3;
        snmpConstraints.gridx = 0;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0;
        snmpConstraints.weighty = 0;

        snmpPanel.add(readCommLabel,snmpConstraints);

        snmpConstraints.gridx = 1;
        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1;
        snmpConstraints.weighty = 0;

        snmpPanel.add(readCommText, snmpConstraints);
       

        snmpConstraints.gridx = 2;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0;
        snmpConstraints.weighty = 0;

        snmpPanel.add(writeCommLabel, snmpConstraints);

        snmpConstraints.gridx = 3;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1;
        snmpConstraints.weighty = 0;

        snmpPanel.add(writeCommText, snmpConstraints);
        
        //Forth line
        snmpConstraints.gridy = 4;
        snmpConstraints.gridx = 0;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0;
        snmpConstraints.weighty = 0;

        snmpPanel.add(trapCommLabel, snmpConstraints);

        snmpConstraints.gridx = 1;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1;
        snmpConstraints.weighty = 0;

        snmpPanel.add(trapCommText, snmpConstraints);


        snmpPanel.setBorder(BorderFactory.createEtchedBorder());

        // The caller keeps the returned panel in networkPanel; the three sub-panels remain
        // reachable through their fields.
        return(topPane);
    }

    /**
     * Used while replies are pending; Cancel is left enabled, so the user can still close the
     * dialog while waiting.
     */
    public void disableButtons() {
        properties.applyButton.setEnabled( false );
        networkPanel.setEnabled( false );
    }

    /**
     * Restores Apply and Cancel before the dialog hides, so the next showing starts usable.
     */
    public void enableButtons() {
        properties.applyButton.setEnabled( true );
        properties.cancelButton.setEnabled( true );
        networkPanel.setEnabled( true );
    }

    /**
     * Returns -1 after showing an error popup when a field fails validation, otherwise 1; a result
     * of 1 only means the requests were sent, and the waiting flags tell whether replies are still
     * pending.
     */
    protected int applyNetworkProperties() {

        //ip
        int bootType = 0;
        int numericInt = 0;
        InetAddress newInetAddress = null;
        InetAddress newGateway = null;

        // Flags are cleared first, so a previous apply leaves no pending state behind.
        waitingOnIpChange = false;
        waitingOnSnmpChange = false;

        settingRarp = false;

        //snmp
        String contact = contactText.getText().trim();
        String location = locationText.getText().trim();
        String trapAddr = trapAddrText.getText().trim();
        String readComm = readCommText.getText().trim();
        String writeComm = writeCommText.getText().trim();
        String trapComm = trapCommText.getText().trim();
        trapAuthText.getText().trim();

        //ip
        String ipAddr = ipAddrText.getText().trim();
        String subnetMask = subnetMaskText.getText().trim();
        String gateway = gatewayText.getText().trim();

       // An empty address is rejected before lookup rather than being resolved.
       if(ipAddr.length() == 0){
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
            return(-1);
        }

        // Dotted numeric text is checked strictly first; other text is treated as a host name and
        // resolved by getByName, which may wait on a DNS lookup.
        if(IpAddress.isNumeric(ipAddr)){
            if(!IpAddress.isValidNumeric(ipAddr)){
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
                return(-1);
            }
        }
        try{
            newInetAddress =  InetAddress.getByName(ipAddr);
        }
        catch(UnknownHostException ex){
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
            return(-1);
        }

        if(IpAddress.isNumeric(subnetMask)){
            if(!IpAddress.isValidMask(subnetMask)){
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidNetMask"));
                return(-1);
            }
        }
        try{
            // numericInt receives the mask as an int through inetToInt, ready for comparison with
            // the current IPInfo mask.
            InetAddress tempInetAddr = InetAddress.getByName(subnetMask);
            if(tempInetAddr != null){
                numericInt = SwitchProperties.inetToInt(tempInetAddr);
            }
            else{
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.inetAddrFailed"));
                return(-1);
            }
        } catch (Exception ex){
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidNetMask"));
            return(-1);
        }

        boolean inferedSubMask = false;
        // An empty mask is replaced by the chassis's current mask, so it compares equal and
        // triggers no IP change by itself.
        if(subnetMask.length() == 0){
            inferedSubMask = true;
            numericInt = blade.getIpInfo().getNetMask();
        }

        if(IpAddress.isNumeric(gateway)){
            if(!IpAddress.isValidNumeric(gateway)){
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway"));
                return(-1);
            }
        }
        try{
            newGateway = InetAddress.getByName(gateway);
        }
        catch(UnknownHostException ex){
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway"));
            return(-1);
        }

        boolean inferedGateway = false;
        // An empty gateway likewise falls back to the current gateway, whatever the lookup above
        // produced.
        if(gateway.length() == 0){
            inferedGateway = true;
            newGateway = blade.getIpInfo().getGateway();
        }

        int selIndex = bootMethodCombo.getSelectedIndex();
        // getSelectedIndex gives -1 when nothing is selected.
        if(selIndex < 0){
    		PopupDialog.showDialog( frame, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidBootMethod") );
    		return(-1);
        }

        // The index becomes the boot type unchanged; index 2 also sets settingRarp, which makes a
        // failed 202 event report the change as uncertain rather than failed; any index above 3
        // gives -1.
        switch(selIndex){
        case 0:
            bootType = 0;
            break;
        case 1:
            bootType = 1;
            break;
        case 2:
            bootType = 2;
            settingRarp = true;
            break;
        case 3:
            bootType = 3;
            break;
        default:
            bootType = -1;
        }

        SnmpInfo oldSnmpInfo = null;


        oldSnmpInfo = blade.getSnmpInfo();

        // a switch without a configured trap address shows an empty field
        String oldTrapAddr = "";
        if(oldSnmpInfo.getTrapAddress() != null){
            oldTrapAddr = oldSnmpInfo.getTrapAddress().getHostAddress();
        }

        // The community fields are always shown blank, so a blank one counts as unchanged.
        if(contact.equals(oldSnmpInfo.getContact()) == false ||
                location.equals(oldSnmpInfo.getLocation()) == false ||
                trapAddr.equals(oldTrapAddr) == false ||
                (readComm.length() > 0 && readComm.equals(oldSnmpInfo.getReadComm()) == false) ||
                (writeComm.length() > 0 && writeComm.equals(oldSnmpInfo.getWriteComm()) == false) ||
                (trapComm.length() > 0 && trapComm.equals(oldSnmpInfo.getTrapComm()) == false)){

            // The handler is registered before applySnmpInfo is called, so a completion event that
            // comes back quickly still finds it.
            chassisEventAdapter.registerEventHandler(214, "receiveChassisEvent");
            waitingOnSnmpChange = true;
            // Starts from properties.copySnmpInfo of the current settings and overwrites only the
            // edited fields, so blank community fields keep their old values.
            SnmpInfo info = properties.copySnmpInfo(oldSnmpInfo);
            info.setName(oldSnmpInfo.getName());
            info.setContact(contact);
            info.setLocation(location);

            try{
                // An empty trap address keeps the value copied above, because an empty name would resolve to the loopback address.
                if(trapAddr.length() > 0){
                    info.setTrapAddress(InetAddress.getByName(trapAddr));
                }
            }
            catch(Exception ex){
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrapAddr"));
                return(-1);
            }

            //Only set trap, read, and write community if they're not empty
            if(readComm.length() > 0){
                info.setReadComm(readComm);
            }

            if(writeComm.length() > 0){
                info.setWriteComm(writeComm);
            }

            if(trapComm.length() > 0){
                info.setTrapComm(trapComm);
            }

            // The SNMP request is sent before the IP fields are compared; when both differ, two
            // replies are expected and the two flags track them separately.
            blade.applySnmpInfo(info);
        }

        IPInfo ipinfo = null;

        ipinfo = blade.getIpInfo();
        // A change in any one of address, gateway, mask or boot type triggers the request; for
        // example, moving only the boot method from index 0 to 2 sends the current address,
        // gateway and mask with boot type 2.
        if(newInetAddress.equals(((Spider)blade).getBaseIpAddress()) == false ||
                newGateway.equals(ipinfo.getGateway()) == false ||
                numericInt != ipinfo.getNetMask() ||
                bootType != ipinfo.getIpBootProcess()){
            chassisEventAdapter.registerEventHandler(202, "receiveChassisEvent");

            // A new IPInfo is filled from the form; the ARP timeout is copied from the current
            // settings, which the dialog does not show.
            IPInfo pInfo = new IPInfo();

            pInfo.setIpAddress(newInetAddress);
            pInfo.setGateway(newGateway);
            pInfo.setNetMask(numericInt);
            pInfo.setArpTimeout(ipinfo.getArpTimeout());
            pInfo.setIpBootProcess(bootType);

            // The flag is set before applyIpInfo, so a 202 event handled on the Swing thread sees
            // it already set.
            waitingOnIpChange = true;
            blade.applyIpInfo(pInfo);
        }

        //if we are here, it all worked
        return(1);
    }
    
    // Callback of the 202 and 214 handlers registered in applyNetworkProperties
    public void receiveChassisEvent(ChassisEvent evt) {
        // The adapter is given this method's name as the string "receiveChassisEvent", so renaming
        // it breaks both registrations; invokeLater moves the handling onto the Swing event
        // thread, where the flags and components are touched.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    //Button listeners
    class ApplyButtonListener implements ActionListener {
        NetworkPropertiesDialogSpider2 theDialog = null;
        
        public ApplyButtonListener(NetworkPropertiesDialogSpider2 dialog) {
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {

            // On 1, the dialog waits with Apply disabled if any request is pending; if nothing
            // changed, it hides at once and asks the blade to update. On -1 a popup has already
            // been shown and the dialog stays open.
            if(theDialog.applyNetworkProperties() == 1){
                if(waitingOnIpChange || waitingOnSnmpChange){
                    disableButtons();
                }
                else{
                    enableButtons();
                    unregisterForEvents();
                    theDialog.setVisible(false);
                    blade.updateAll();
                }
            }
            else{
                Trace.warn("Unable to apply new network configuration!");
            }
        }
    }

    class CancelButtonListener implements ActionListener {
        NetworkPropertiesDialogSpider2 theDialog = null;

        public CancelButtonListener(NetworkPropertiesDialogSpider2 dialog) {
            theDialog = dialog;
        }

        /**
         * Cancel does not undo requests already sent; it only hides the dialog, and dropping the
         * handlers means their replies are not handled.
         */
        public void actionPerformed(ActionEvent e) {
            enableButtons();
            unregisterForEvents();
            theDialog.setVisible(false);
        }
    }

    //Apply ResponseHandler
    class ApplyResponseHandler implements Runnable {
    	
        /**
         * Stored as Object and cast to ChassisEvent in run.
         */
        Object evt = null;
        NetworkPropertiesDialogSpider2 dialog = null;
        
        public ApplyResponseHandler(NetworkPropertiesDialogSpider2 theDialog,
                Object event) {
            dialog = theDialog;
            evt = event;
        }

        /**
         * Runs on the Swing event thread via invokeLater from receiveChassisEvent.
         */
        public void run() {
            switch(((ChassisEvent)evt).getEventType()) {
            case 202:
                // The IP flag is cleared whether the change succeeded or not, so a failure does
                // not keep the dialog waiting.
                waitingOnIpChange = false;

                if (!(((ChassisEvent)evt).isSuccessful())) {
                    // settingRarp, set when boot method index 2 was applied, picks the
                    // change-in-question message instead of the change-failed one.
                    if(!settingRarp) {
                        PopupDialog.showDialog(frame,
                                3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.ipChangeFailed"));
                    }
                    else{
                        PopupDialog.showDialog(frame,
                                3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.ipChangeInQuestion"));
                    }
                }

                // The dialog hides only when no SNMP reply is pending; for example, if 214 arrives
                // first with both pending, it clears the SNMP flag and keeps the dialog open, and
                // this 202 branch then closes it.
                if(!waitingOnSnmpChange){
                    enableButtons();
                    unregisterForEvents();
                    dialog.setVisible(false);
                    blade.updateAll();
                }
                break;

            case 214:
                // A 214 event is acted on only while an SNMP change is pending; otherwise control
                // falls through to the default branch and nothing happens.
                if(waitingOnSnmpChange){
                    waitingOnSnmpChange = false;
                    if(!((ChassisEvent)evt).isSuccessful()){
                        PopupDialog.showDialog(frame,
                                3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.snmpChangeFailed"));
                    }
                    // Mirrors the 202 branch, closing and updating the blade only once the IP
                    // reply is no longer pending.
                    if(!waitingOnIpChange){
                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible(false);
                        blade.updateAll();
                    }
                    break;
                }
            default: break;
            }
        }
    }


    
} //end NetworkPropertiesDialogSpider2
