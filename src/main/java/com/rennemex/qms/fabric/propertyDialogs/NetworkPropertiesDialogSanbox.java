/*
 * Shows a modal or modeless dialog that displays one SANbox chassis's identity, edits its IP and
 * SNMP settings, and pushes the changes to the chassis asynchronously. The constructor builds the
 * panels and fills them from the blade through resetPanel. Apply runs applyNetworkProperties,
 * which validates the fields, registers a chassis event handler for each kind of change it sends,
 * and records each pending reply in a waiting flag. Replies arrive through receiveChassisEvent and
 * are handled on the Swing event thread by ApplyResponseHandler, which clears flags and closes the
 * dialog once none is still set. Cancel, window closing and completion all unregister the handlers
 * and hide the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.SanboxUtil;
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
 *
 * Title:        NetworkPropertiesDialogSanbox<p>
 * Description:  Network configuration dialog for a SANbox chassis<p>
 *
 **/
public class NetworkPropertiesDialogSanbox extends QDialog
{
    /**
     * The chassis being shown and edited; resetPanel and applyNetworkProperties read its IP and
     * SNMP info on every call, so both must be non-null, which the constructor checks.
     */
    protected SanboxChassis     blade              = null;
    /**
     * Routes chassis events for the current blade to receiveChassisEvent once a handler is
     * registered for an event code; setSwitch replaces it along with the blade.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    /**
     * May be null; the reset reply only updates the fabric's comm agent when it is set and its
     * connection switch is this blade.
     */
    protected Fabric fabric          = null;
    /**
     * Owner of the dialog, also used as the parent of every popup message shown during validation
     * and event handling.
     */
    protected JFrame            frame              = null;
    /**
     * The combined identity, IP and SNMP panel returned by buildPanel; disableButtons and
     * enableButtons toggle it as a whole.
     */
    protected JPanel            networkPanel       = null;
    /**
     * Built by SwitchProperties and holds the apply and cancel buttons wired to the listeners
     * below.
     */
    protected JPanel            buttonPanel        = null;

    /**
     * One flag per outstanding reply: IP change, SNMP change, SNMP community change and chassis
     * reset. Set by applyNetworkProperties, cleared by ApplyResponseHandler; the dialog closes
     * only when the last of the set flags is cleared.
     */
    protected boolean waitingOnIpChange         = false;
    /**
     * Guards the SNMP reply case: a reply arriving while this is false is ignored.
     */
    protected boolean waitingOnSnmpChange       = false;
    /**
     * Set only when at least one community string was typed and an SNMP change was detected.
     */
    protected boolean waitingOnSnmpCommunities  = false;
    /**
     * Set only when the user agrees to reset after an IP change; its reply always closes the
     * dialog.
     */
    protected boolean waitingOnReset            = false;

    /**
     * Supplies the button panel, the SNMP copy helper and the address conversion helpers used
     * here.
     */
    protected SwitchProperties properties = new SwitchProperties();

    /**
     * Address resolved from the IP field by the last apply; the reset reply hands it to the comm
     * agent when the IP change succeeded.
     */
    InetAddress newIpAddress = null;
    /**
     * Set by a successful IP change reply and read by the reset reply; applyNetworkProperties
     * clears it before each attempt.
     */
    boolean     ipChangeSuccessful = false;

    // Network Properties objects:
    GridBagLayout baseLayout = new GridBagLayout();
    /**
     * Order matters: the combo index equals the boot process value, 0 to 3, in both resetPanel and
     * applyNetworkProperties.
     */
    String bootMethodChoices[] = { FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.0"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.1"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.2"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.3") };

    /**
     * Identity panel: read-only labels showing names and current values from the blade, laid out
     * by buildPanel in two label/value column pairs.
     */
    JPanel      idPanel       = new JPanel();
    GridBagLayout idLayout     = new GridBagLayout();

    JLabel wwNameLabel    = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent  = new JLabel();
    JLabel opStateLabel   = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateLabel"));
    JLabel opStateContent = new JLabel();
    JLabel fcAddrLabel    = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent  = new JLabel();
    JLabel firmwareLabel  = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.firmwareLabel"));
    JLabel firmwareContent= new JLabel();
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.chassisNameLabel"));
    JLabel chassisNameContent =  new JLabel();
    JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.macAddrLabel"));
    JLabel macAddrContent  = new JLabel();



    /**
     * IP panel: editable address, mask and gateway fields plus the boot method combo.
     */
    JPanel      ipPanel            = new JPanel();
    GridBagLayout ipLayout          = new GridBagLayout();
    JLabel ipLabel         = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipLabel"));
    JLabel ipAddrLabel     = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipAddrLabel"));
    JLabel subnetMaskLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.subnetMaskLabel"));
    JLabel gatewayLabel    = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.gatewayLabel"));
    JLabel bootMethodLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodLabel"));
    JTextField  ipAddrText         = new JTextField();
    JTextField subnetMaskText     = new JTextField();
    JTextField gatewayText        = new JTextField();
    JComboBox bootMethodCombo     = new JComboBox(bootMethodChoices);

    /**
     * SNMP panel: contact, location, trap address, trap authentication and the three community
     * fields.
     */
    JPanel      snmpPanel          = new JPanel();
    GridBagLayout snmpLayout        = new GridBagLayout();
    JLabel snmpLabel        =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel"));
    JLabel contactLabel     =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.contactLabel"));
    JLabel locationLabel    =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.locationLabel"));
    JLabel trapAddrLabel    =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddrLabel"));
    JLabel readCommLabel    =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.readCommLabel"));
    JLabel writeCommLabel   =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.writeCommLabel"));
    JLabel trapCommLabel    =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
    JLabel trapAuthLabel    =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthLabel"));

    /**
     * Index 0 stands for an authentication trap value of 1 and index 1 for any other value;
     * resetPanel and applyNetworkProperties convert in opposite directions.
     */
    String trapAuthChoices[] = { FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthEnabled"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthDisabled") };

    /**
     * The SNMP text fields are public and each is built with 32 as its FixedLengthTextField
     * argument.
     */
    public FixedLengthTextField contactText       = new FixedLengthTextField(32);
    public FixedLengthTextField locationText      = new FixedLengthTextField(32);
    public FixedLengthTextField trapAddrText      = new FixedLengthTextField(32);
    public FixedLengthTextField readCommText      = new FixedLengthTextField(32);
    public FixedLengthTextField writeCommText     = new FixedLengthTextField(32);
    public FixedLengthTextField trapCommText      = new FixedLengthTextField(32);
    public JComboBox trapAuthCombo      = new JComboBox(trapAuthChoices);

    /**
     * Rejects a blade that is null or lacks SNMP or IP info by throwing DialogCreateException,
     * because resetPanel dereferences both before the dialog can be shown.
     */
    public NetworkPropertiesDialogSanbox(JFrame frame, boolean modal, SanboxChassis blade, Fabric fabric)
            throws DialogCreateException
    {
        // The modal flag decides whether showing the dialog blocks its caller while the user
        // edits.
        super(frame, modal);

        if( (blade == null) || (blade.getSnmpInfo() == null) )
            throw new DialogCreateException();

        if( blade.getIpInfo() == null )
            throw new DialogCreateException();

        this.blade     = blade;
        this.fabric    = fabric;
        this.frame     = frame;

        setTitle(FabricTreeControl.getResource("NetworkPropertiesDialog.title")
                + " - " + VendorProperties.getFrameTitle());

        // Built before any handler is registered; applyNetworkProperties adds event codes to it
        // only when a change is sent.
        chassisEventAdapter = new ChassisEventAdapter(this, this.blade);

        // Build the graphic panels for the dialog:
        networkPanel = buildPanel();
        // The panel is filled before the buttons are attached so the first display shows the
        // blade's current values.
        resetPanel();
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // Add the Network/Snmp Property panel:
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        // The network panel takes grid rows 0 to 9, so the button panel placed at row 10 sits
        // under it.
        constraints.gridheight = 10;

        constraints.weightx = 2.0;
        constraints.weighty = 1.0;

        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        constraints.insets = new Insets(2,2,2,2);
        getContentPane().add(networkPanel, constraints);

        // Reset our values for the button panel:
        constraints.gridy = 10;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;

        // Turning fill off keeps the button panel at its preferred size while still centred under
        // the network panel.
        constraints.fill = GridBagConstraints.NONE;
        getContentPane().add(buttonPanel, constraints);

        // Pressing Enter in any field triggers Apply.
        getRootPane().setDefaultButton(properties.applyButton);

        pack();
        validate();
        // Center the dialog on the screen:
        Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the screen: a 1920x1080 screen and a 600x400 dialog give a location of (660,
        // 340).
        setLocation((scrnSize.width  - getWidth())  / 2, (scrnSize.height - getHeight()) / 2);
    }

    /** Updates the dialog with new blade/fabric information. */
    public void setSwitch(SanboxChassis blade, Fabric fabric)
    {
        // The new blade is not checked for missing IP or SNMP info here, yet resetDialog reads
        // both, so callers must pass a blade that has them.
        this.blade  = blade;
        this.fabric = fabric;

        // Handlers belong to the adapter, so the old adapter's are dropped and a new adapter
        // binds events to the new blade.
        unregisterForEvents();
        // The new adapter starts with no handlers; applyNetworkProperties registers them again on
        // the next apply.
        chassisEventAdapter = new ChassisEventAdapter(this, this.blade);

        resetDialog();
    }

    /** Refreshes the dialog with new switch information. */
    public void resetDialog()
    {
        // Reloads every field from the blade, which drops unapplied edits and clears the community
        // fields.
        resetPanel();
    }

    /**
     * Toggles the editable fields as well as the dialog itself; the identity labels and the
     * buttons are left as they are.
     */
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);

        // Enable the Network panel:
        ipAddrText.setEnabled(enable);
        subnetMaskText.setEnabled(enable);
        gatewayText.setEnabled(enable);
        bootMethodCombo.setEnabled(enable);

        contactText.setEnabled(enable);
        locationText.setEnabled(enable);
        trapAddrText.setEnabled(enable);
        readCommText.setEnabled(enable);
        writeCommText.setEnabled(enable);
        trapCommText.setEnabled(enable);
        trapAuthCombo.setEnabled(enable);
    }

    /** Updates the contents of the panel */
    public void resetPanel()
    {
        // Admin modes 1 to 3 map to state texts 0 to 2; any other mode keeps whatever text the
        // label showed before.
        wwNameContent.setText(blade.getWWName().delimit());
        switch(blade.getAdminMode())
        {
        case 1:
            opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.0"));
            break;
        case 2:
            opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.1"));
            break;
        case 3:
            opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.2"));
            break;
        default:
            break;
        }
        fcAddrContent.setText(blade.delimitFCAddress());
        firmwareContent.setText(blade.getFlashVersionString());
        chassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());

        // Restore default fonts:
        int fontSize = wwNameContent.getFont().getSize();
        Font defaultFont = new Font("Dialog", Font.PLAIN, fontSize);
        wwNameContent.setFont(defaultFont);
        wwNameContent.setForeground(Color.black);
        opStateContent.setFont(defaultFont);
        opStateContent.setForeground(Color.black);
        fcAddrContent.setFont(defaultFont);
        fcAddrContent.setForeground(Color.black);
        firmwareContent.setFont(defaultFont);
        firmwareContent.setForeground(Color.black);
        chassisNameContent.setFont(defaultFont);
        chassisNameContent.setForeground(Color.black);
        macAddrContent.setFont(defaultFont);
        macAddrContent.setForeground(Color.black);

        // Fill the Network panel:
        IPInfo info = blade.getIpInfo();
        // The mask is stored as an int and turned back into dotted text by
        // SwitchProperties.intToIpString for display.
        ipAddrText.setText(info.getIpAddress().getHostAddress());
        subnetMaskText.setText(SwitchProperties.intToIpString(info.getNetMask()));
        gatewayText.setText(info.getGateway().getHostAddress());
        // Boot processes 0 to 3 select the matching combo entry; any other value leaves the
        // previous selection.
        switch (info.getIpBootProcess())
        {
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
        default:
            break;
        }

        // Fill the SNMP panel:
        SnmpInfo snmpInfo = blade.getSnmpInfo();
        contactText.setText(snmpInfo.getContact());
        // Caret moved to the start so a long value shows its beginning in the narrow field.
        contactText.setCaretPosition(0);
        locationText.setText(snmpInfo.getLocation());
        locationText.setCaretPosition(0);
        // With no trap address on the blade, the box is cleared.
        if (snmpInfo.getTrapAddress() != null)
            trapAddrText.setText(snmpInfo.getTrapAddress().getHostAddress());
        else
            trapAddrText.setText("");

        // Community strings are never loaded from the blade; an empty field means "keep the
        // current value" when applying.
        readCommText.setText("");
        writeCommText.setText("");
        trapCommText.setText("");

        // An authentication trap value of 1 selects the enabled entry at index 0; any other value
        // selects index 1.
        trapAuthCombo.setSelectedIndex((snmpInfo.getDoAuthTrap() == 1) ? 0 : 1);
        validate();
    }

    /** Creates the main dialog panel: */
    protected JPanel buildPanel()
    {
        // Stacks the three sub-panels vertically: identity in rows 0 to 2, IP in rows 3 to 6, SNMP
        // in rows 7 and 8, each filling its cells.
        JPanel networkPanel = new JPanel();

        // Set the layout
        networkPanel.setLayout(baseLayout);
        GridBagConstraints constraints = new GridBagConstraints();

        // Build the identity panel:
        constraints.gridx = 0;
        constraints.gridy = 0;

        constraints.gridwidth = 1;
        constraints.gridheight = 3;

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;

        constraints.insets = new Insets(2,2,2,2);
        networkPanel.add(idPanel, constraints);

        // Build the IP panel:
        constraints.gridx = 0;
        constraints.gridy = 3;

        constraints.gridwidth = 1;
        constraints.gridheight = 4;
        networkPanel.add(ipPanel, constraints);

        // Build the SNMP panel:
        constraints.gridx = 0;
        constraints.gridy = 7;

        constraints.gridwidth = 1;
        constraints.gridheight = 2;
        networkPanel.add(snmpPanel, constraints);

        // --------------- IDENTITY PANEL -------------------
        // Create the layout
        idPanel.setLayout(idLayout);
        GridBagConstraints idConstraints = new GridBagConstraints();

        // Add the name/content objects
        // The names are not resizeable, but the content expands:
        idConstraints.gridx = 0;
        idConstraints.gridy = 0;

        idConstraints.gridwidth = 1;
        idConstraints.gridheight = 1;

        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;

        idConstraints.fill = GridBagConstraints.HORIZONTAL;
        idConstraints.anchor = GridBagConstraints.CENTER;

        // Labels sit in even columns with zero weight and a wide left inset; values sit in odd
        // columns with weight 1, so extra width goes to the values.
        idConstraints.insets = new Insets(4,20,2,2);

        // Add WW Name:
        idPanel.add(wwNameLabel, idConstraints);
        idConstraints.gridx = 1;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;

        idPanel.add(wwNameContent, idConstraints);
        idConstraints.gridx = 0;
        idConstraints.gridy = 1;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;

        // Add Operational State:
        idPanel.add(opStateLabel, idConstraints);
        idConstraints.gridx = 1;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;

        idPanel.add(opStateContent, idConstraints);
        idConstraints.gridx = 0;
        idConstraints.gridy = 2;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;

        // Add Chassis Name:
        idPanel.add(chassisNameLabel, idConstraints);
        idConstraints.gridx = 1;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;

        idPanel.add(chassisNameContent, idConstraints);
        // Second column pair, back at row 0: FC address, firmware and MAC address sit beside the
        // first three rows.
        idConstraints.gridx = 2;
        idConstraints.gridy = 0;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;

        // Add FC Address:
        idPanel.add(fcAddrLabel, idConstraints);
        idConstraints.gridx = 3;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;

        idPanel.add(fcAddrContent, idConstraints);
        idConstraints.gridx = 2;
        idConstraints.gridy = 1;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;

        // Add Firmware Revision:
        idPanel.add(firmwareLabel, idConstraints);
        idConstraints.gridx = 3;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;

        idPanel.add(firmwareContent, idConstraints);
        idConstraints.gridx = 2;
        idConstraints.gridy = 2;

        idConstraints.insets = new Insets(4,20,2,2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;

        // Add MAC Address:
        idPanel.add(macAddrLabel, idConstraints);
        idConstraints.gridx = 3;

        idConstraints.insets = new Insets(4,0,2,20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;

        idPanel.add(macAddrContent, idConstraints);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        // --------------- IP PANEL -------------------
        // Create the layout
        ipPanel.setLayout(ipLayout);
        GridBagConstraints ipConstraints = new GridBagConstraints();

        // Add the ip/bootmethod objects
        // The names are not resizeable, but the content expands:
        ipConstraints.gridx = 0;
        ipConstraints.gridy = 0;

        // The section heading spans all four columns of the IP panel; the rows below return to a
        // width of 1.
        ipConstraints.gridwidth = 4;
        ipConstraints.gridheight = 1;

        ipConstraints.weightx = 0.0;
        ipConstraints.weighty = 0.0;

        ipConstraints.fill = GridBagConstraints.HORIZONTAL;
        ipConstraints.anchor = GridBagConstraints.CENTER;

        ipConstraints.insets = new Insets(4,20,4,2);

        // Add IP label
        ipPanel.add(ipLabel, ipConstraints);
        ipConstraints.gridy = 1;
        ipConstraints.gridwidth = 1;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0.0;
        ipConstraints.weighty = 0.0;

        // Add IP Address:
        ipPanel.add(ipAddrLabel, ipConstraints);
        ipConstraints.gridx = 1;

        ipConstraints.insets = new Insets(4,0,4,20);
        ipAddrText.setColumns(14);
        ipConstraints.weightx = 1.0;
        ipConstraints.weighty = 0.0;

        ipPanel.add(ipAddrText, ipConstraints);
        ipConstraints.gridx = 0;
        ipConstraints.gridy = 2;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0.0;
        ipConstraints.weighty = 0.0;

        // Add Subnet Mask:
        ipPanel.add(subnetMaskLabel, ipConstraints);
        ipConstraints.gridx = 1;

        ipConstraints.insets = new Insets(4,0,4,20);
        subnetMaskText.setColumns(12);

        ipConstraints.weightx = 1.0;
        ipConstraints.weighty = 0.0;

        ipPanel.add(subnetMaskText, ipConstraints);
        ipConstraints.gridx = 0;
        ipConstraints.gridy = 3;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0.0;
        ipConstraints.weighty = 0.0;

        // Add Gateway:
        ipPanel.add(gatewayLabel, ipConstraints);
        ipConstraints.gridx = 1;

        ipConstraints.insets = new Insets(4,0,4,20);
        gatewayText.setColumns(12);

        ipConstraints.weightx = 1.0;
        ipConstraints.weighty = 0.0;

        ipPanel.add(gatewayText, ipConstraints);
        // Boot method takes columns 2 and 3 of the first field row, beside the IP address.
        ipConstraints.gridx = 2;
        ipConstraints.gridy = 1;

        ipConstraints.insets = new Insets(4,20,4,2);
        ipConstraints.weightx = 0.0;
        ipConstraints.weighty = 0.0;

        // Add Boot Method:
        ipPanel.add(bootMethodLabel, ipConstraints);
        ipConstraints.gridx = 3;

        ipConstraints.insets = new Insets(4,0,4,20);
        ipConstraints.weightx = 1.0;
        ipConstraints.weighty = 0.0;

        ipPanel.add(bootMethodCombo, ipConstraints);
        ipPanel.setBorder(BorderFactory.createEtchedBorder());

        // --------------- SNMP PANEL -------------------
        // Create the layout
        snmpPanel.setLayout(snmpLayout);
        GridBagConstraints snmpConstraints = new GridBagConstraints();

        // Add the SNMP objects
        // The names are not resizeable, but the content expands:
        snmpConstraints.gridx = 0;
        snmpConstraints.gridy = 0;

        snmpConstraints.weightx = 0.0;
        snmpConstraints.weighty = 0.0;

        snmpConstraints.fill = GridBagConstraints.HORIZONTAL;
        snmpConstraints.anchor = GridBagConstraints.CENTER;

        snmpConstraints.insets = new Insets(4,20,4,2);

        // Add SNMP label
        snmpPanel.add(snmpLabel, snmpConstraints);

        // Add SNMP Contact:
        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.gridy = 1;
        snmpConstraints.gridx = 0;

        snmpPanel.add(contactLabel, snmpConstraints);
        snmpConstraints.gridx = 1;

        snmpConstraints.insets = new Insets(4,0,4,20);
        contactText.setColumns(10);
        snmpConstraints.weightx = 1.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(contactText, snmpConstraints);

        // Add Location:
        snmpConstraints.gridx = 2;
        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(locationLabel, snmpConstraints);
        snmpConstraints.gridx = 3;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(locationText, snmpConstraints);

        // Add Trap Address:
        snmpConstraints.gridy = 2;
        snmpConstraints.gridx = 0;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(trapAddrLabel, snmpConstraints);
        snmpConstraints.gridx = 1;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(trapAddrText, snmpConstraints);

        // Add Trap Authentication:
        snmpConstraints.gridx = 2;
        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(trapAuthLabel, snmpConstraints);
        snmpConstraints.gridx = 3;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(trapAuthCombo, snmpConstraints);

        // Add Read Community:
        snmpConstraints.gridy = 3;
        snmpConstraints.gridx = 0;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0.0;
        snmpConstraints.weighty = 0.0;
        snmpConstraints.gridwidth = 1;

        snmpPanel.add(readCommLabel, snmpConstraints);
        snmpConstraints.gridx = 1;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1.0;
        snmpConstraints.weighty = 0.0;


        snmpPanel.add(readCommText, snmpConstraints);

        // Add Write Community:
        snmpConstraints.gridx = 2;
        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(writeCommLabel, snmpConstraints);
        snmpConstraints.gridx = 3;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(writeCommText, snmpConstraints);

        // Add Trap Community:
        snmpConstraints.gridy = 4;
        snmpConstraints.gridx = 0;

        snmpConstraints.insets = new Insets(4,20,4,2);
        snmpConstraints.weightx = 0.0;
        snmpConstraints.weighty = 0.0;


        snmpPanel.add(trapCommLabel, snmpConstraints);
        snmpConstraints.gridx = 1;

        snmpConstraints.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpConstraints.weightx = 1.0;
        snmpConstraints.weighty = 0.0;

        snmpPanel.add(trapCommText, snmpConstraints);

        snmpPanel.setBorder(BorderFactory.createEtchedBorder());

        return networkPanel;

    }

    /** Used to disable buttons while waiting for an async response */
    public void disableButtons()
    {
        // The cancel button is left enabled so the user can still leave while replies are pending.
        properties.applyButton.setEnabled(false);
        networkPanel.setEnabled(false);
        setEnabled(false);
    }

    /** Used to re-enable the buttons after an async response has been received. */
    public void enableButtons()
    {
        // Also re-enables cancel, covering any path that disabled it, so a dialog shown again
        // starts fully usable.
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        networkPanel.setEnabled(true);
        setEnabled(true);
    }

    /**
     * Returns -1 after showing a popup on the first invalid field, or 1 once every detected change
     * has been sent. The IP settings are compared first, then the SNMP settings; SNMP info and
     * communities are sent before the IP info, and the optional reset is last.
     */
    protected int applyNetworkProperties()
    {
        boolean netMaskEmpty = false;
        boolean gatewayEmpty = false;
        InetAddress gatewayInet = null;

        // Cleared first so flags from an earlier apply cannot keep the dialog waiting or close it
        // early.
        waitingOnIpChange  = false;
        waitingOnSnmpChange = false;
        waitingOnSnmpCommunities = false;
        waitingOnReset     = false;
        newIpAddress       = null;
        ipChangeSuccessful = false;

        String textAddr = ipAddrText.getText().trim();
        String netMaskAddr = subnetMaskText.getText().trim();
        String gatewayAddr = gatewayText.getText().trim();

        // An empty address is refused outright, whereas empty mask and gateway fields fall back to
        // the blade's current values.
        if(textAddr.length() == 0)
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
            return -1;
        }
        // Dotted numeric text must pass the numeric check; other text is treated as a host name
        // and resolved, so a name that resolves is accepted.
        if( IpAddress.isNumeric(textAddr) && !IpAddress.isValidNumeric(textAddr) )
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
            return -1;
        }
        else
        {
            try
            {
                newIpAddress = InetAddress.getByName(textAddr);
            }
            catch( UnknownHostException e )
            {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
                return -1;
            }

        }

        // Validate subnet mask:
        int subnetMaskInt = 0;
        // A numeric mask must form a valid mask; any non-numeric text goes on to resolution and is
        // refused by the catch block if it cannot be resolved.
        if( IpAddress.isNumeric(netMaskAddr) && !IpAddress.isValidMask(netMaskAddr) )
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidNetMask"));
            return -1;
        }

        try
        {
            InetAddress netVal;
            // An empty field resolves to the loopback address without error; the empty check below
            // then replaces that value with the blade's mask.
            netVal = InetAddress.getByName(netMaskAddr);
            if ( netVal != null )
            {
                subnetMaskInt = SwitchProperties.inetToInt(netVal);
            }
            else
            {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.error.inetAddrFailed"));
                return -1;
            }
        }
        catch( Exception e )
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidNetMask"));
            return -1;
        }

        // Runs after resolution on purpose: for an empty field the resolved value is discarded and
        // the blade's current mask is used, so the comparison below sees no mask change.
        if(netMaskAddr.length() == 0)
        {
            // Empty input box: use old values
            netMaskEmpty = true;
            subnetMaskInt = blade.getIpInfo().getNetMask();
        }

        // Validate gateway...
        if( IpAddress.isNumeric(gatewayAddr) && !IpAddress.isValidNumeric(gatewayAddr) )
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway"));
            return -1;
        }
        else
        {
            try
            {
                gatewayInet = InetAddress.getByName(gatewayAddr);
            }
            catch( UnknownHostException e )
            {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway"));
                return -1;
            }
        }

        // As with the mask, an empty gateway resolves to loopback above and is then replaced by
        // the blade's current gateway.
        if(gatewayAddr.length() == 0)
        {
            gatewayEmpty = true;
            gatewayInet = blade.getIpInfo().getGateway();
        }

        int bootProcess = -1;
        int bootSelect = bootMethodCombo.getSelectedIndex();
        if( bootSelect < 0 )
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("NetworkPropertiesDialog.invalidBootMethod"));
            return -1;
        }

        // Combo index and boot process are the same number; an index outside 0 to 3 would leave
        // bootProcess at -1.
        switch( bootSelect )
        {
        case 0:
            bootProcess = 0;
            break;
        case 1:
            bootProcess = 1;
            break;
        case 2:
            bootProcess = 2;
            break;
        case 3:
            bootProcess = 3;
            break;
        }

        // Check if anything has changed and create a new IPInfo if needed:
        IPInfo oldIpInfo = blade.getIpInfo();
        IPInfo newIpInfo = new IPInfo();

        // Any difference in address, gateway, mask or boot process sends all four values;
        // otherwise newIpInfo stays empty and is never sent. For example, changing only the boot
        // method from index 0 to 1 still sends the unchanged address, mask and gateway.
        if( !newIpAddress.equals(oldIpInfo.getIpAddress()) ||
                !gatewayInet.equals(oldIpInfo.getGateway()) ||
                subnetMaskInt != oldIpInfo.getNetMask() ||
                bootProcess != oldIpInfo.getIpBootProcess() )
        {
            // Registered before anything is sent, so the reply cannot arrive before its handler
            // exists.
            chassisEventAdapter.registerEventHandler(202, "receiveChassisEvent");
            waitingOnIpChange = true;
            newIpInfo.setIpAddress(newIpAddress);
            newIpInfo.setGateway(gatewayInet);
            newIpInfo.setNetMask(subnetMaskInt);
            newIpInfo.setIpBootProcess(bootProcess);
        }

        // Validate SNMP information next:
        String contact = contactText.getText().trim();
        String location = locationText.getText().trim();
        String trapAddr = trapAddrText.getText().trim();
        String readComm = readCommText.getText().trim();
        String writeComm = writeCommText.getText().trim();
        String trapComm = trapCommText.getText().trim();
        InetAddress trapInet = null;

        int authIndex = trapAuthCombo.getSelectedIndex();
        // Combo index 0 becomes an authentication trap value of 1 and index 1 becomes 0, the
        // reverse of the mapping in resetPanel.
        int authTrap = 0;
        if( authIndex < 0 )
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapAuthentication"));
            return -1;
        }
        else
            authTrap = (authIndex == 0) ? 1 : 0;

        // Make our own copy of the SNMPInfo object.
        SnmpInfo oldSnmpInfo = blade.getSnmpInfo();
        // The edits go into a copy from SwitchProperties, so the blade's own SnmpInfo is not
        // written here.
        SnmpInfo newSnmpInfo = properties.copySnmpInfo(oldSnmpInfo);
        // A missing trap address compares as an empty string, so an empty field over a blade with
        // no trap address counts as no change.
        String oldTrapAddr = (oldSnmpInfo.getTrapAddress() != null)
                ? oldSnmpInfo.getTrapAddress().getHostAddress() : "";

        // Community fields count as changed only when non-empty and different. For example,
        // contact unchanged and read community "" gives no SNMP change, while read community "abc"
        // against a different stored value does.
        if( !contact.equals(oldSnmpInfo.getContact()) ||
                !location.equals(oldSnmpInfo.getLocation()) ||
                !trapAddr.equals(oldTrapAddr) ||
                (readComm.length() > 0 && !readComm.equals(oldSnmpInfo.getReadComm())) ||
                (writeComm.length() > 0 && !writeComm.equals(oldSnmpInfo.getWriteComm())) ||
                (trapComm.length() > 0 && !trapComm.equals(oldSnmpInfo.getTrapComm())) ||
                authTrap != (int) oldSnmpInfo.getDoAuthTrap() )
        {
            chassisEventAdapter.registerEventHandler(214, "receiveChassisEvent");
            waitingOnSnmpChange = true;

            // Name is carried over from the blade; only contact, location, trap address,
            // authentication and communities come from the form.
            newSnmpInfo.setName(oldSnmpInfo.getName());
            newSnmpInfo.setContact(contact);
            newSnmpInfo.setLocation(location);

            try
            {
                if( trapAddr.length() > 0 )
                    trapInet = InetAddress.getByName(trapAddr);
            }
            catch(Exception e)
            {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
                return -1;
            }
            // An empty trap address keeps the copied value; an empty name would resolve to the
            // loopback address.
            if( trapInet != null )
                newSnmpInfo.setTrapAddress(trapInet);
            newSnmpInfo.setDoAuthTrap(authTrap);

            // Community fields are copied as typed, including empty strings, whether or not any of
            // them was filled in.
            newSnmpInfo.setReadComm(readComm);
            newSnmpInfo.setWriteComm(writeComm);
            newSnmpInfo.setTrapComm(trapComm);

            // We only need to do this if the comm strings have been changed.
            if( (readComm.length() > 0) || (writeComm.length() > 0) || (trapComm.length() > 0) )
            {
                // Add an update requested handler:
                waitingOnSnmpCommunities = true;
                chassisEventAdapter.registerEventHandler(270, "receiveChassisEvent");
                // Update the new snmpinfo object
                newSnmpInfo.setReadComm(readComm);
                newSnmpInfo.setWriteComm(writeComm);
                newSnmpInfo.setTrapComm(trapComm);
            }

        }

        if( waitingOnSnmpChange )
            blade.applySnmpInfo(newSnmpInfo);
        if( waitingOnSnmpCommunities )
            ((SanboxUtil) blade).applySnmpCommunities(newSnmpInfo);

        if( waitingOnIpChange )
        {
            // Asks the user whether to reset; the IP info is sent either way, and the returned
            // choice only decides whether a reset follows.
            boolean reset = PopupDialog.showDialog(frame, 1,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.resetNeeded"));
            blade.applyIpInfo(newIpInfo);
            if( reset )
            {
                waitingOnReset = true;
                // Handler registered before the reset is requested, matching the order used for
                // the other replies.
                chassisEventAdapter.registerEventHandler(252, "receiveChassisEvent");
                blade.reset();
                PopupDialog.showDialog(frame, 2,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.resetTakesTime"));
            }
            else
                PopupDialog.showDialog(frame, 2,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.noReset"));

        }

        // Reached whether or not anything changed; the apply listener tells the two apart by the
        // waiting flags.
        return 1;
    }

    /**
     * Named as the handler method in every registerEventHandler call. It may be called off the
     * Swing thread, so the work is deferred to the event dispatch thread, where the dialog's
     * components and flags are touched.
     */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /** Used to unregister for events when the dialog is on the way out. */
    protected void processWindowEvent(WindowEvent evt)
    {
        // Only window closing is handled: it unregisters the handlers and hides the dialog, so
        // late replies cannot act on it.
        if(evt.getID() == WindowEvent.WINDOW_CLOSING)
        {
            unregisterForEvents();
            setVisible(false);
        }
    }

    /**
     * Unregisters all four event codes whether or not each was registered, so one call clears the
     * adapter after any mix of pending changes.
     */
    protected void unregisterForEvents()
    {
        // Stop monitoring for updates
        chassisEventAdapter.unregisterEventHandler(214);
        chassisEventAdapter.unregisterEventHandler(202);
        chassisEventAdapter.unregisterEventHandler(270);
        chassisEventAdapter.unregisterEventHandler(252);
    }

    /**
     * Applies one chassis reply on the event dispatch thread, reading and clearing the outer
     * dialog's waiting flags.
     */
    class ApplyResponseHandler implements Runnable
    {
        Object evt = null;
        NetworkPropertiesDialogSanbox dialog = null;

        public ApplyResponseHandler(NetworkPropertiesDialogSanbox theDialog, Object theEvent)
        {
            dialog = theDialog;
            evt = theEvent;
        }

        public void run()
        {
            // Each case clears its own flag, shows a popup on failure, and closes the dialog only
            // when no other flag is still set. For example, with an IP change and reset pending,
            // the IP reply leaves the dialog open and the reset reply closes it.
            switch (((ChassisEvent) evt).getEventType())
            {
            case 214:
                // A reply of this type arriving with no SNMP change pending is ignored instead of
                // closing the dialog.
                if( waitingOnSnmpChange )
                {
                    waitingOnSnmpChange = false;
                    if( !((ChassisEvent) evt).isSuccessful() )
                        PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.snmpChangeFailed"));

                    if( !waitingOnIpChange && !waitingOnSnmpCommunities && !waitingOnReset )
                    {
                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible(false);
                        // Refreshes the blade's data once everything has settled, so the tree and
                        // any later dialog show the applied values.
                        blade.updateAll();
                    }
                }
                break;

            case 270:
                // Unlike the SNMP case, this case does not check whether a community update was
                // pending before acting.
                waitingOnSnmpCommunities = false;
                if( !((ChassisEvent) evt).isSuccessful() )
                    PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource("NetworkPropertiesDialog.error.snmpStringsFailed"));

                if( !waitingOnSnmpChange && !waitingOnIpChange && !waitingOnReset)
                {
                    enableButtons();
                    unregisterForEvents();
                    dialog.setVisible(false);
                    blade.updateAll();
                }
                break;

            case 202:
                waitingOnIpChange = false;

                if( !((ChassisEvent) evt).isSuccessful() )
                    PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource("SwitchPropertiesDialog.error.ipChangeFailed"));
                else
                    ipChangeSuccessful = true;

                if( !waitingOnSnmpChange && !waitingOnSnmpCommunities && !waitingOnReset )
                {
                    enableButtons();
                    unregisterForEvents();
                    dialog.setVisible(false);
                    blade.updateAll();
                }
                break;

            case 252:
                waitingOnReset = false;

                // The comm agent is moved to the new address only after a successful reset, after
                // a successful IP change, and when the fabric's connection switch is this same
                // blade object.
                if( !((ChassisEvent) evt).isSuccessful() )
                    PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource("SwitchPropertiesDialog.error.ipChangeFailed"));
                // If the switch was reset successfully, we need to change the IP address of the comagent:
                else if( ipChangeSuccessful && (fabric != null) && (fabric.getConnectionSwitch() == blade) )
                    fabric.getComAgent().setIpAddress(newIpAddress);

                // Reset is the last step sent, so its reply always closes the dialog without
                // checking the other flags.
                enableButtons();
                unregisterForEvents();
                dialog.setVisible(false);
                blade.updateAll();
                break;
            }
        }
    }

    /**
     * Runs validation and sending through applyNetworkProperties, then disables the controls or
     * closes depending on whether replies are pending.
     */
    class ApplyButtonListener implements ActionListener
    {
        NetworkPropertiesDialogSanbox theDialog = null;

        public ApplyButtonListener(NetworkPropertiesDialogSanbox ipDialog)
        {
            theDialog = ipDialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            if( theDialog.applyNetworkProperties() == 1 )
            {
                // Any set flag means a reply is due, so the controls stay disabled until
                // ApplyResponseHandler re-enables them.
                if( waitingOnIpChange || waitingOnSnmpChange || waitingOnSnmpCommunities || waitingOnReset )
                    disableButtons();
                else
                {
                    // Nothing changed, so no reply will come; the dialog closes at once.
                    enableButtons();
                    unregisterForEvents();
                    theDialog.setVisible(false);
                    blade.updateAll();
                }
            }
            else
                Trace.warn("NetworkProperties: Unable to apply new network configuration!");
        }
    }

    /**
     * Re-enables the controls before hiding so the dialog is usable if shown again, and drops any
     * pending handlers so later replies do nothing here.
     */
    class CancelButtonListener implements ActionListener
    {
        NetworkPropertiesDialogSanbox theDialog = null;

        public CancelButtonListener(NetworkPropertiesDialogSanbox ipDialog)
        {
            theDialog = ipDialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            enableButtons();
            unregisterForEvents();
            theDialog.setVisible(false);
        }
    }

}
