/*
 * A Swing dialog that shows a symmetrix's base IP address, serial number and domain offset, and
 * pushes edited settings to every spider blade in it. On Apply, applySymmetrixProperties checks
 * the inputs and builds per-slot IP and port settings. For each blade it then issues, in order,
 * the spider config, switch config, save-pending, IP info (when built) and reset commands, without
 * waiting between them. Completion events come back through receiveChassisEvent and are replayed
 * on the Swing thread by ApplyResponseHandler. The handler decrements per-step counters, records
 * failed blades, and updates the symmetrix model after each successful reset. Once every reset has
 * reported, it shows any failures and hides the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.SymmetrixEventAdapter;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.device.fcfabric.util.SpiderUtil;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Properties dialog for a symmetrix made of spider blades.
 * Applies domain offset, base IP address, netmask, gateway, serial number,
 * inband management and ISL security to all blades.
 */
public class SymmetrixPropertiesDialogSpider extends QDialog {

    /**
     * The symmetrix being shown and configured; its blades are looked up by slot with getSpider,
     * and empty slots return null and are skipped everywhere.
     */
    protected Symmetrix symmetrix = null;
    /**
     * Built only by setSymmetrix for the newly given symmetrix; the constructor leaves it null.
     */
    protected SymmetrixEventAdapter symmEventAdapter = null;
    /**
     * One adapter per slot, indexed by slot number, with null entries for empty slots; stays null
     * until the first apply, and unregisterForEvents treats null as nothing to unregister.
     */
    protected ChassisEventAdapter[] chassisEventAdapter = null;
    /**
     * Chosen domain offset (0, 16, ..., 112), or -1 to keep the current one; after a good reset
     * each blade's FC address becomes (newFcAddrBase + slot) << 16, e.g. offset 32 in slot 3 gives
     * 35 << 16 = 0x230000.
     */
    protected int newFcAddrBase = -1;
    protected Vector spiderList = null;
    /**
     * Owner window passed to every PopupDialog this dialog shows.
     */
    protected JFrame frame = null;

    // Main property panels
    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;

    // buttonPanel components
    protected JButton applyButton = null;
    protected JButton cancelButton = null;

    // idPanel components
    protected JLabel symmNameLabel = new JLabel(
            FabricTreeControl.getResource("SymmPropertiesDialog.symmName"));
    /**
     * Filled with the symmetrix name once, in createIdPanel.
     */
    protected JLabel symmNameContent = new JLabel();

    // propertyPanel components
    protected JLabel islSecurityLabel = new JLabel(
            FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity"));
    protected JLabel domainOffsetLabel = new JLabel(
            FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset"));
    protected JLabel baseIpAddressLabel = new JLabel(
            FabricTreeControl.getResource("SymmPropertiesDialog.baseIpAddress"));
    protected JLabel serialNumLabel = new JLabel(
            FabricTreeControl.getResource("SymmPropertiesDialog.serialNum"));
    JLabel subnetMaskLabel = new JLabel(
            FabricTreeControl.getResource("SymmPropertiesDialog.subnetMaskLabel"));
    JLabel gatewayLabel = new JLabel(
            FabricTreeControl.getResource("SymmPropertiesDialog.gatewayLabel"));
    protected JLabel inbandMgmtLabel = new JLabel(
            FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt"));
    /**
     * Indices 0 to 7 stand for offsets 0, 16, 32, ..., 112 (index times 16) in both the
     * resetDialog and applySymmetrixProperties switches, and index 8 means keep the current
     * offset, so the order here must stay in step with both switches.
     */
    String domainOffsetChoices[] = {
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset0"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset1"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset2"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset3"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset4"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset5"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset6"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset7"),
        // note; the index of this string is hard coded down where the select
        // is done
        "Retain current value(s)"
    };
    protected JTextField serialNumText = new JTextField();
    protected JTextField baseIpAddressText = new JTextField();
    /**
     * Built from domainOffsetChoices, so its indices are the ones both offset switches rely on.
     */
    protected JComboBox domainOffsetCombo = new JComboBox(
            domainOffsetChoices);

    /**
     * Never filled by resetDialog, so these start empty; apply treats an empty field as keeping
     * each blade's current mask or gateway.
     */
    protected JTextField subnetMaskText = new JTextField();
    protected JTextField gatewayText = new JTextField();

    // ISL Security selection panel components
    protected JPanel islSecurityPanel;
    /**
     * Holds the three ISL buttons so at most one is selected; with none selected, apply keeps
     * every port's current E-port security.
     */
    protected ButtonGroup islSecurityButtonGroup = new ButtonGroup();
    protected JRadioButton allButton = new JRadioButton(
            FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.allButton"));
    protected JRadioButton symmButton = new JRadioButton(
            FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.symmButton"));
    protected JRadioButton noneButton = new JRadioButton(
            FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.noneButton"));

    // state flags; set to true when corresponding update requested
    protected boolean waitingOnDomainOffset = false;
    protected boolean waitingOnBaseIpAddress = false;
    protected boolean waitingOnSerialNumber = false;
    protected boolean waitingOnSpiderConfig = false;
    protected boolean waitingOnSavePending = false;
    protected boolean waitingOnReconfig = false;
    protected boolean switchConfigCompletedOk = false;
    protected boolean waitingOnReset = false;

    InetAddress newIpAddress = null;
    // per slot: whether the IP change on that blade succeeded
    boolean[] ipChangeSuccessful;

    // keep track of how many blades are pending when waiting for configs
    protected int bladeCount = 0;
    /**
     * Every counter below starts at bladeCount on apply and drops by one per completion event of
     * its kind; e.g. with 4 blades the fourth reset-complete event takes resetBladeCount from 1 to
     * 0.
     */
    protected int ipBladeCount = 0;
    protected int serialNumBladeCount = 0;
    protected int spiderConfigBladeCount = 0;
    protected int domainOffsetBladeCount = 0;
    protected int savePendingBladeCount = 0;
    protected int reconfigBladeCount = 0;
    protected int resetBladeCount = 0;
    /**
     * Set to null at the start of each apply and created at the first failure; a blade is added
     * once even if several of its steps fail.
     */
    protected Vector bladesWithFailures = null;
    /**
     * -1 when the serial field was left empty; otherwise a value from 0 to 0x3fffffff, written to
     * the symmetrix after each successful reset.
     */
    protected int newSerialNum = -1;

    // Save the initial values of params to detect any user changes
    protected String initialBaseIpStr = null;
    /**
     * Filled by resetDialog; an unknown offset (-1) is kept as an empty string, as is a serial
     * number reported as "unknown".
     */
    protected String initialDomainOffsetStr = null;
    protected String initialSerialNumStr = null;

    // new base IP address; stored in the symmetrix once a blade reset
    // completes successfully
    InetAddress newBaseIpAddr = null;

    // Inband Management selection panel components
    protected JPanel inbandMgmtPanel;
    /**
     * Neither button starts selected; with no selection, apply keeps each blade's current inband
     * setting from isInbandMgmtEnabled.
     */
    protected ButtonGroup inbandMgmtButtonGroup = new ButtonGroup();
    protected JRadioButton enableButton = new JRadioButton(
            FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.enableButton"));
    protected JRadioButton disableButton = new JRadioButton(
            FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.disableButton"));

    /**
     * Constructor
     *
     * @param parent the owning frame
     * @param isModal whether the dialog is modal
     * @param symmetrix the symmetrix whose properties are to be displayed
     */
    public SymmetrixPropertiesDialogSpider(JFrame parent, boolean isModal,
            Symmetrix symmetrix) {
        super(parent, isModal);
        setTitle(FabricTreeControl.getResource("SymmPropertiesDialog.title")
                + " - " + VendorProperties.getFrameTitle());

        // Must be set before the panels are built, because createIdPanel and resetDialog both read
        // the symmetrix.
        this.symmetrix = symmetrix;
        this.frame = parent;
        idPanel = createIdPanel();
        propertyPanel = createPropertyPanel();
        buttonPanel = createButtonPanel();

        // now add the panels to this dialog
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // The id panel goes in row 0, the property panel spans rows 1 to 7 and the button panel
        // sits in row 8; all three share the horizontal fill and 2-pixel insets set here.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(idPanel, gbc);
        gbc.gridx = 0; // column (left-right)
        gbc.gridy = 1; // row (top-to-bottom)
        gbc.gridwidth = 1;
        gbc.gridheight = 7;
        getContentPane().add(propertyPanel, gbc);
        gbc.gridy = 8; // row (top-to-bottom)
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        getContentPane().add(buttonPanel, gbc);

        // Apply should be the default for the dialog
        getRootPane().setDefaultButton(applyButton);
        // Sizes the dialog to its contents so the centering below can use the real width and
        // height.
        pack();
        validate();

        // Center the frame on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog, e.g. a 400x500 dialog on a 1280x1024 screen goes to (440, 262).
        setLocation((screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);

        // Loads the fields from the symmetrix; it runs last because it calls validate on the
        // finished propertyPanel.
        resetDialog();
    }

    /**
     * Extends the dialog-level enable to the text fields and the domain offset combo; the radio
     * buttons and the Cancel button keep their state.
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        serialNumText.setEnabled(flag);
        domainOffsetCombo.setEnabled(flag);
        baseIpAddressText.setEnabled(flag);
        subnetMaskText.setEnabled(flag);
        gatewayText.setEnabled(flag);
    }

    /**
     * Creates button panel contains buttons for Apply, Cancel, etc.
     *
     * @return a JPanel containing the button controls
     */
    protected JPanel createButtonPanel() {
        // The panel keeps JPanel's default FlowLayout, so the buttons are laid out left to right
        // in the order they are added.
        JPanel newButtonPanel = new JPanel();
        applyButton = new JButton(FabricTreeControl.getResource("SymmPropertiesDialog.applyButton"));
        // Both listeners keep a reference to this dialog and call back into it on click.
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton = new JButton(FabricTreeControl.getResource("SymmPropertiesDialog.cancelButton"));
        cancelButton.addActionListener(new CancelButtonListener(this));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        newButtonPanel.add(applyButton, gbc);
        gbc.gridx = 1; // column 1
        newButtonPanel.add(cancelButton);
        return newButtonPanel;
    }

    /**
     * Creates property panel contains symmetrix properties
     *
     * @return a JPanel containing the property controls
     */
    protected JPanel createPropertyPanel() {
        // The grid puts labels in column 0, inputs in column 1 and the "*" markers of required
        // fields in column 2.
        JPanel newPropertyPanel = new JPanel();
        newPropertyPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel label = null;
        gbc.weightx = 0;
        gbc.weighty = 0;

        // Row 1, Domain Offset
        gbc.gridx = 0; // column (left-right)
        gbc.gridy = 0; // row (top-to-bottom)
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 2, 4, 2);
        newPropertyPanel.add(domainOffsetLabel, gbc);

        gbc.gridx = 1; // column (left-right)
        gbc.gridy = 0; // row (top-to-bottom)
        gbc.insets = new Insets(2, 2, 2, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        newPropertyPanel.add(domainOffsetCombo, gbc);

        // Row 2, Base IP Address
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0; // column (left-right)
        gbc.gridy = 1; // row (top-to-bottom)
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 2, 4, 2);
        newPropertyPanel.add(baseIpAddressLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        // Eighteen columns sets the preferred width of the input column, which the other fields in
        // column 1 share through the fill.
        baseIpAddressText.setColumns(18); // width for column 1
        newPropertyPanel.add(baseIpAddressText, gbc);

        // required field
        label = new JLabel("*");
        label.setForeground(Color.black);
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        newPropertyPanel.add(label, gbc);

        // Row 3, Subnet Mask
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0; // column (left-right)
        gbc.gridy = 2; // row (top-to-bottom)
        gbc.insets = new Insets(4, 2, 4, 2);
        newPropertyPanel.add(subnetMaskLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        serialNumText.setColumns(18); // width for column 1
        newPropertyPanel.add(subnetMaskText, gbc);

        gbc.gridx = 2; // column (left-right)
        gbc.gridy = 2; // row (top-to-bottom)
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        label = new JLabel("*");
        label.setForeground(Color.black);
        newPropertyPanel.add(label, gbc);

        // Row 4, Default Gateway
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0; // column (left-right)
        gbc.gridy = 3; // row (top-to-bottom)
        gbc.insets = new Insets(4, 2, 4, 2);
        newPropertyPanel.add(gatewayLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        serialNumText.setColumns(18); // width for column 1
        newPropertyPanel.add(gatewayText, gbc);

        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        label = new JLabel("*");
        label.setForeground(Color.black);
        newPropertyPanel.add(label, gbc);

        // Row 5, serialNum
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0; // column (left-right)
        gbc.gridy = 4; // row (top-to-bottom)
        gbc.insets = new Insets(4, 2, 4, 2);
        newPropertyPanel.add(serialNumLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        serialNumText.setColumns(18); // width for column 1
        newPropertyPanel.add(serialNumText, gbc);

        // Row 6, inbandMgmtPanel
        inbandMgmtPanel = createInbandMgmtPanel();
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(4, 2, 4, 2);
        newPropertyPanel.add(inbandMgmtPanel, gbc);

        // Row 7, islSecurityPanel
        islSecurityPanel = createIslSecurityPanel();
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(4, 2, 4, 2);
        newPropertyPanel.add(islSecurityPanel, gbc);

        // Row 8, warning message
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridBagLayout());

        JLabel labelPart1 = new JLabel(
                FabricTreeControl.getResource("SymmPropertiesDialog.warning1"));
        int fontSize = labelPart1.getFont().getSize();
        Font uploadLabelFont = new Font("Dialog", Font.PLAIN, fontSize);
        labelPart1.setForeground(Color.black);
        labelPart1.setFont(uploadLabelFont);

        JLabel labelPart2 = new JLabel(
                "  " + FabricTreeControl.getResource("SymmPropertiesDialog.warning2"));
        labelPart2.setForeground(Color.black);
        labelPart2.setFont(uploadLabelFont);

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(4, 24, 0, 24);
        labelPanel.add(labelPart1, gbc);
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 24, 4, 24);
        labelPanel.add(labelPart2, gbc);
        labelPanel.setBorder(BorderFactory.createEtchedBorder());

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        // The warning spans all three columns, below the radio-button rows.
        gbc.gridy = 7;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(4, 2, 4, 2);
        newPropertyPanel.add(labelPanel, gbc);

        newPropertyPanel.setBorder(BorderFactory.createEtchedBorder());
        return newPropertyPanel;
    }

    /**
     * create the buttons for setting the ISL Security Mode
     */
    protected JPanel createIslSecurityPanel() {
        // The three ISL buttons share one ButtonGroup, so only one can be on; the label is in
        // column 0 and the buttons in columns 1 to 3.
        JPanel newIslSecurityPanel = new JPanel();
        newIslSecurityPanel.setLayout(new GridBagLayout());
        islSecurityButtonGroup.add(allButton);
        islSecurityButtonGroup.add(symmButton);
        islSecurityButtonGroup.add(noneButton);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 2, 2, 6);
        newIslSecurityPanel.add(islSecurityLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 8, 2, 1);
        newIslSecurityPanel.add(allButton, gbc);

        gbc.gridx = 2;
        gbc.insets = new Insets(2, 1, 2, 1);
        newIslSecurityPanel.add(symmButton, gbc);

        gbc.gridx = 3;
        newIslSecurityPanel.add(noneButton, gbc);

        return newIslSecurityPanel;
    }

    /**
     * create the buttons for setting the Inband Management Mode
     */
    protected JPanel createInbandMgmtPanel() {
        // Enable and disable share one ButtonGroup, so at most one is on; leaving both off means
        // no change on apply.
        JPanel newInbandMgmtPanel = new JPanel();
        newInbandMgmtPanel.setLayout(new GridBagLayout());
        inbandMgmtButtonGroup.add(enableButton);
        inbandMgmtButtonGroup.add(disableButton);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 2, 2, 20);
        newInbandMgmtPanel.add(inbandMgmtLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 20, 2, 2);
        newInbandMgmtPanel.add(enableButton, gbc);

        gbc.gridx = 2;
        gbc.insets = new Insets(2, 2, 2, 2);
        newInbandMgmtPanel.add(disableButton, gbc);

        return newInbandMgmtPanel;
    }

    /**
     * Points the dialog at another symmetrix and reloads its fields from it.
     */
    public void setSymmetrix(Symmetrix s) {
        symmetrix = s;
        symmEventAdapter = new SymmetrixEventAdapter(this, s);
        resetDialog();
    }

    /**
     * Set all the fields in the dialog to the values in the symmetrix
     */
    public void resetDialog() {
        // if event listeners registered, unregister them
        if (chassisEventAdapter != null) {
            // Drops handlers left over from an earlier apply before the fields are reloaded.
            unregisterForEvents();
        }

        // The base address is shown in dotted form from getHostAddress; this requires the
        // symmetrix to return a non-null base address.
        initialBaseIpStr = (symmetrix.getBaseIpAddress()).getHostAddress();
        baseIpAddressText.setText(initialBaseIpStr);

        // an unknown serial number is shown as an empty field
        initialSerialNumStr = symmetrix.getSerialNumberString();
        // The literal "unknown" becomes an empty field, which apply reads as keeping each blade's
        // current serial number.
        if (initialSerialNumStr.equals("unknown")) {
            initialSerialNumStr = "";
        }
        serialNumText.setText(initialSerialNumStr);

        // map the domain offset to its combo index; unknown offsets
        // select "Retain current value(s)"
        int offset = symmetrix.getDomainOffset();
        // -1 marks an unknown offset and is stored as an empty string.
        if (offset == -1) {
            initialDomainOffsetStr = "";
        } else {
            initialDomainOffsetStr = Integer.toString(offset);
        }
        // Maps the offset to its combo index, e.g. 48 gives index 3; -1 or any value other than 0,
        // 16, ..., 112 selects index 8 (keep current).
        switch (offset) {
            case -1:
                domainOffsetCombo.setSelectedIndex(8);
                break;
            case 0:
                domainOffsetCombo.setSelectedIndex(0);
                break;
            case 16:
                domainOffsetCombo.setSelectedIndex(1);
                break;
            case 32:
                domainOffsetCombo.setSelectedIndex(2);
                break;
            case 48:
                domainOffsetCombo.setSelectedIndex(3);
                break;
            case 64:
                domainOffsetCombo.setSelectedIndex(4);
                break;
            case 80:
                domainOffsetCombo.setSelectedIndex(5);
                break;
            case 96:
                domainOffsetCombo.setSelectedIndex(6);
                break;
            case 112:
                domainOffsetCombo.setSelectedIndex(7);
                break;
            default:
                domainOffsetCombo.setSelectedIndex(8);
                break;
        }

        // Relays out the property panel after the field contents change.
        propertyPanel.validate();
    }

    /**
     * @return a JPanel containing the identification panel
     */
    private JPanel createIdPanel() {
        // A single white, bordered row showing the symmetrix name next to its label.
        JPanel newIdPanel = new JPanel();

        // id panel
        newIdPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 2, 2, 2);
        newIdPanel.add(symmNameLabel, gbc);

        // Read once here, so this runs only after the constructor has set symmetrix.
        symmNameContent.setText(symmetrix.getSymmetrixName());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        int fontSize = symmNameContent.getFont().getSize();
        Font uploadLabelFont = new Font("Dialog", Font.PLAIN, fontSize);
        symmNameContent.setForeground(Color.black);
        symmNameContent.setFont(uploadLabelFont);
        newIdPanel.add(symmNameContent, gbc);

        newIdPanel.setBorder(BorderFactory.createEtchedBorder());
        newIdPanel.setBackground(Color.white);
        return newIdPanel;
    }

    /**
     * Turns off Apply and the editable fields while blades reset; Cancel stays enabled so the
     * dialog can still be closed.
     */
    protected void disableButtons() {
        applyButton.setEnabled(false);
        setEnabled(false);
    }

    /**
     * Restores Apply, Cancel and the fields, e.g. after a failed check or when the apply round
     * ends.
     */
    protected void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        setEnabled(true);
    }

    /**
     * Handle Window Events for this dialog
     *
     * @param evt window event
     */
    protected void processWindowEvent(WindowEvent evt) {
        // Only WINDOW_CLOSING is acted on, and no window event is forwarded to super.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
            // Unregister for all spider events
            unregisterForEvents();
            // The dialog is hidden, not disposed, so it can be shown again later.
            setVisible(false);
        }
    }

    // unregister for all chassis events from spiders in this symmetrix
    protected void unregisterForEvents() {
        // Null until the first apply has created the adapters.
        if (chassisEventAdapter == null) {
            // already unregistered
            return;
        }

        // Removes the same five event types that applySymmetrixProperties registers, for each
        // occupied slot that has an adapter.
        for (int i = 0; i < Symmetrix.SLOT_COUNT; ++i) {
            Spider spider = symmetrix.getSpider(i);
            if (spider != null) {
                if (chassisEventAdapter[i] != null) {
                    chassisEventAdapter[i].unregisterEventHandler(231);
                    chassisEventAdapter[i].unregisterEventHandler(276);
                    chassisEventAdapter[i].unregisterEventHandler(266);
                    chassisEventAdapter[i].unregisterEventHandler(202);
                    chassisEventAdapter[i].unregisterEventHandler(252);
                }
            }
        }
    }

    /**
     * Apply the parameters to the blades in the symmetrix
     */
    protected int applySymmetrixProperties() {
        // Clears the failure list left from any earlier apply.
        bladesWithFailures = null;

        // if user selection triggers a reset, then pop up a warning
        // the symmetrix will reset and this window will be closed
        ipChangeSuccessful = new boolean[Symmetrix.SLOT_COUNT];
        // A false result from this popup stops the apply before anything is sent; a second popup
        // then says nothing was applied, and -1 makes the Apply listener re-enable the controls.
        if (!PopupDialog.showDialog(frame, 1,
                FabricTreeControl.getResource("SymmPropertiesDialog.resetNeeded"))) {
            PopupDialog.showDialog(frame, 2,
                    FabricTreeControl.getResource(
                            "SymmPropertiesDialog.changesNotApplied"));
            return -1;
        }

        // make a list of all the spiders
        bladeCount = 0;
        // Creates adapters for every occupied slot and counts them; their handlers are registered
        // later, only after every input check has passed.
        chassisEventAdapter = new ChassisEventAdapter[Symmetrix.SLOT_COUNT];
        for (int i = 0; i < Symmetrix.SLOT_COUNT; ++i) {
            Spider spider = symmetrix.getSpider(i);
            if (spider != null) {
                ++bladeCount;
                chassisEventAdapter[i] = new ChassisEventAdapter(this, spider);
            }
        }

        // first try to process serial number
        waitingOnSerialNumber = true;
        serialNumBladeCount = bladeCount;
        boolean bUseCurrentSerialNum = false;
        boolean bCheckSerialNum = false;
        newSerialNum = -1;
        try {
            // An empty field keeps each blade's current serial number; text that does not parse as
            // an int shows an error and returns -1.
            if (serialNumText.getText().trim().length() > 0) {
                newSerialNum = Integer.parseInt(serialNumText.getText());
                bCheckSerialNum = true;
            } else {
                // use current serial number
                bUseCurrentSerialNum = true;
            }
        } catch (Exception e) {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialNumber"));
            return -1;
        }
        // Allowed range is 0 to 0x3fffffff (1073741823), so e.g. 1073741824 or -5 is rejected with
        // a message that includes the value.
        if (bCheckSerialNum && (newSerialNum < 0 || newSerialNum > 0x3fffffff)) {
            String msg = FabricTreeControl.getResource(
                    "SymmPropertiesDialog.error.invalidSerialPart1") + newSerialNum
                    + FabricTreeControl.getResource(
                            "SymmPropertiesDialog.error.invalidSerialPart2");
            PopupDialog.showDialog(frame, 3, msg);
            return -1;
        }

        // get config values - enable/disable inband mgmt
        boolean ibMgmtEnabled = false;
        boolean use_enableInbandMgmt_true = false;

        // One applySpiderConfig call per blade carries the serial number, inband setting and
        // E-port security, so this counter also starts at the blade count.
        waitingOnSpiderConfig = true;
        spiderConfigBladeCount = bladeCount;

        // use_enableInbandMgmt_true records whether either button was chosen; if neither is, each
        // blade keeps its current inband setting.
        if (enableButton.isSelected()) {
            ibMgmtEnabled = true;
            use_enableInbandMgmt_true = true;
        } else if (disableButton.isSelected()) {
            ibMgmtEnabled = false;
            use_enableInbandMgmt_true = true;
        }

        // get config values - ISL Security (2 = all, 1 = symmetrix, 0 = none)
        int iIslSecurity = 0;
        // ISL security is applied to all ports of a blade at once: the chosen 2, 1 or 0, or each
        // port's own current value when nothing is selected.
        boolean islSecurityDontChange = false;
        if (allButton.isSelected()) {
            iIslSecurity = 2;
        } else if (symmButton.isSelected()) {
            iIslSecurity = 1;
        } else if (noneButton.isSelected()) {
            iIslSecurity = 0;
        } else {
            islSecurityDontChange = true;
        }

        // update Domain Offset
        newFcAddrBase = -1;
        waitingOnDomainOffset = true;
        domainOffsetBladeCount = bladeCount;
        int bladeOffset = -1;
        boolean useCurrentDomainOffset = false;
        int selectedIndex = domainOffsetCombo.getSelectedIndex();
        // A negative index means nothing is selected in the combo, which is reported as an invalid
        // domain offset.
        if (selectedIndex < 0) {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidDomainOffset"));
            return -1;
        }
        // The reverse of the resetDialog mapping: index times 16 for indices 0 to 7, e.g. index 5
        // gives 80; index 8 or higher keeps each blade's current offset.
        switch (selectedIndex) {
            case 0:
                bladeOffset = 0;
                break;
            case 1:
                bladeOffset = 16;
                break;
            case 2:
                bladeOffset = 32;
                break;
            case 3:
                bladeOffset = 48;
                break;
            case 4:
                bladeOffset = 64;
                break;
            case 5:
                bladeOffset = 80;
                break;
            case 6:
                bladeOffset = 96;
                break;
            case 7:
                bladeOffset = 112;
                break;
            default:
                // user selected use current offset
                useCurrentDomainOffset = true;
                bladeOffset = -1;
                break;
        }
        // newFcAddrBase stays -1 when keeping the offset, so the reset handler leaves FC addresses
        // alone.
        if (bladeOffset != -1) {
            newFcAddrBase = bladeOffset;
        }

        // update the base IP address
        waitingOnBaseIpAddress = true;
        ipBladeCount = bladeCount;
        // Dotted-number text must be a valid address; any other text is resolved as a host name by
        // InetAddress.getByName.
        String baseIpAddrStr = baseIpAddressText.getText();
        newBaseIpAddr = null;
        if (IpAddress.isNumeric(baseIpAddrStr)
                && !IpAddress.isValidNumeric(baseIpAddrStr)) {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
            return -1;
        }
        try {
            // Blank text leaves newBaseIpAddr null, and the null check below then rejects it, so a
            // base IP address is required (marked "*").
            if (baseIpAddrStr.trim().length() > 0) {
                newBaseIpAddr = InetAddress.getByName(baseIpAddrStr);
            }
        } catch (Exception e) {
            // A lookup failure on non-empty text is reported here; the null check below handles
            // the blank case.
            if (baseIpAddressText.getText().length() > 0) {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
                return -1;
            }
        }
        if (newBaseIpAddr == null) {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
            return -1;
        }

        // before changing any fields in any blade, get all the ipinfo
        // for any blades where we need to change baseIp on this symmetrix
        IPInfo[] newIpAddrs = new IPInfo[Symmetrix.SLOT_COUNT];
        // Each occupied slot gets an IPInfo with the new base address and the blade's current
        // gateway, netmask, ARP timeout and boot process; the same base address goes into every
        // slot's IPInfo.
        if (newBaseIpAddr != null) {
            for (int i = 0; i < Symmetrix.SLOT_COUNT; ++i) {
                Spider spider = symmetrix.getSpider(i);
                if (spider != null) {
                    newIpAddrs[i] = new IPInfo();
                    IPInfo oldIpInfo = ((IPHost) spider).getIpInfo();
                    // A blade without IP info ends the loop, so that slot and any later slots keep
                    // null entries and get no applyIpInfo call.
                    if (oldIpInfo == null) {
                        // bad, fatal error
                        break;
                    }
                    // use the new baseIp but keep everything else
                    newIpAddrs[i].setIpAddress(newBaseIpAddr);
                    newIpAddrs[i].setGateway(oldIpInfo.getGateway());
                    newIpAddrs[i].setNetMask(oldIpInfo.getNetMask());
                    newIpAddrs[i].setArpTimeout(oldIpInfo.getArpTimeout());
                    newIpAddrs[i].setIpBootProcess(
                            oldIpInfo.getIpBootProcess());
                }
            }
        }

        // check the subnetMask and gateway
        int netMask = -1;
        InetAddress gateWay = null;
        boolean noChangeToNetMask = false;
        boolean noChangeToGateway = false;
        // Blank mask or gateway text means keep the values already copied from each blade.
        String subnetMaskStr = subnetMaskText.getText().trim();
        String gatewayStr = gatewayText.getText().trim();
        if (subnetMaskStr.length() == 0) {
            noChangeToNetMask = true;   // keep current netmask
        }
        if (gatewayStr.length() == 0) {
            noChangeToGateway = true;   // keep current gateway
        }

        if (!noChangeToNetMask) {
            // are they entering an ip address?
            if (IpAddress.isNumeric(subnetMaskStr)
                    && !IpAddress.isValidMask(subnetMaskStr)) {
                // invalid mask
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource(
                                "SwitchPropertiesDialog.error.invalidNetMask"));
                return -1;
            }

            // turn the string into an IP address
            try {
                InetAddress address = InetAddress.getByName(subnetMaskStr);
                if (address == null) {
                    PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource(
                                    "SymmPropertiesDialog.error.inetAddrFailed"));
                    return -1;
                }
                netMask = inetToInt(address);
            } catch (Exception e) {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource(
                                "SymmPropertiesDialog.error.invalidNetMask"));
                return -1;
            }
        }

        if (!noChangeToGateway) {
            // is it a string name or ip address?
            if (IpAddress.isNumeric(gatewayStr)) {
                if (!IpAddress.isValidNumeric(gatewayStr)) {
                    // invalid gateway
                    PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource(
                                    "SymmPropertiesDialog.error.invalidGateway"));
                    return -1;
                }
            } // end handle dotted IP address

            // otherwise, it's a name we can resolve
            try {
                gateWay = InetAddress.getByName(gatewayStr);
            } catch (UnknownHostException e) {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource(
                                "SymmPropertiesDialog.error.invalidGateway"));
                return -1;
            }
        }
        // Overrides the copied gateway and mask only in slots that received an IPInfo above.
        if (!noChangeToNetMask || !noChangeToGateway) {
            // update the netmask and gateway for all spiders in the symmetrix
            for (int i = 0; i < Symmetrix.SLOT_COUNT; ++i) {
                if (newIpAddrs[i] != null) {
                    if (!noChangeToGateway) {
                        newIpAddrs[i].setGateway(gateWay);
                    }
                    if (!noChangeToNetMask) {
                        newIpAddrs[i].setNetMask(netMask);
                    }
                }
            }
        }

        // keep track of blades which fail the ip changes
        waitingOnSavePending = true;
        // Save-pending and reset events are counted per blade, like the other steps.
        savePendingBladeCount = bladeCount;
        waitingOnReset = true;
        resetBladeCount = bladeCount;

        // apply all the changes to all the blades
        for (int i = 0; i < Symmetrix.SLOT_COUNT; ++i) {
            Spider spider = symmetrix.getSpider(i);
            if (spider != null) {
                // Handlers are registered before this blade's commands are issued, so its
                // completion events reach receiveChassisEvent.
                chassisEventAdapter[i].registerEventHandler(276, "receiveChassisEvent");
                chassisEventAdapter[i].registerEventHandler(202, "receiveChassisEvent");
                chassisEventAdapter[i].registerEventHandler(231, "receiveChassisEvent");
                chassisEventAdapter[i].registerEventHandler(266, "receiveChassisEvent");
                chassisEventAdapter[i].registerEventHandler(252, "receiveChassisEvent");
                // Captures each port's current admin state, MFS mode, AL-disabled flag and port
                // type, so applySwitchConfig rewrites them unchanged; only E-port security may
                // change.
                int portCount = spider.getPortCount();
                FCPort portTmp = null;

                int[] adminStateArray = new int[portCount];
                int[] mfsModeArray = new int[portCount];
                int[] alDisabledArray = new int[portCount];
                int[] portTypeArray = new int[portCount];
                int[] eportSecurityArray = new int[portCount];

                for (int j = 0; j < portCount; ++j) {
                    try {
                        portTmp = ((SanboxChassis) spider).getPort(j);
                    } catch (Exception e) {
                    }

                    adminStateArray[j] = portTmp.getAdminState();
                    mfsModeArray[j] = portTmp.getMfsMode();
                    alDisabledArray[j] = portTmp.getAlDisabled();
                    portTypeArray[j] =
                            portTmp.getPortStates().getPortType();

                    if (islSecurityDontChange == true) {
                        eportSecurityArray[j] = (portTmp.getEPortSecurity());
                    } else {
                        eportSecurityArray[j] = (iIslSecurity);
                    }

                }

                // Either the chosen inband setting or the blade's current one.
                boolean inbandMgmtStatus = false;
                if (use_enableInbandMgmt_true) {
                    inbandMgmtStatus = ibMgmtEnabled;
                } else {
                    inbandMgmtStatus =
                            ((SpiderUtil) spider).isInbandMgmtEnabled();

                }

                // Keeps the blade's own serial number (narrowed to int) when the field was empty,
                // otherwise sends the new one.
                if (bUseCurrentSerialNum) {
                    ((SpiderUtil) spider).applySpiderConfig((int) spider.getSerialNumber(),
                            inbandMgmtStatus, eportSecurityArray);
                } else {
                    ((SpiderUtil) spider).applySpiderConfig(newSerialNum,
                            inbandMgmtStatus, eportSecurityArray);
                }
                // Keeping the offset means passing the current domain ID minus the slot, e.g.
                // domain 35 in slot 3 gives 32; otherwise every blade gets the chosen bladeOffset.
                int slotNum = spider.getSlotNumber();
                int domainId;
                if (useCurrentDomainOffset) {
                    domainId = 
                            ((SanboxChassis) spider).getDomainId() - slotNum;
                } else {
                    domainId = bladeOffset;
                }
                ((SanboxChassis) spider).applySwitchConfig(domainId,
                        ((SanboxChassis) spider).getStageType(),
                        ((SanboxChassis) spider).getAdminMode(),
                        ((SanboxChassis) spider).getMfsTimeout(),
                        adminStateArray,
                        mfsModeArray,
                        alDisabledArray,
                        portTypeArray,
                        ((SanboxChassis) spider).getRtTimeout(),
                        ((SanboxChassis) spider).getRaTimeout(),
                        ((SanboxChassis) spider).getEdTimeout());

                ((SanboxUtil) spider).applySavePendingSwitchConfig();
                // Slots with no IPInfo entry skip the IP change but still get the reset that
                // closes this blade's sequence.
                if (newIpAddrs[i] != null) {
                    ((IPHost) spider).applyIpInfo(newIpAddrs[i]);
                }
                ((SanboxUtil) spider).reset();
            }
        }
        // Sent once all blades have their commands; returning 1 makes the Apply listener disable
        // the inputs until the resets report back.
        PopupDialog.showDialog(frame, 2,
                FabricTreeControl.getResource(
                        "SymmPropertiesDialog.resetTakesTime"));
        return 1;
    }

    /**
     * Convert an IP address to a 32-bit integer.
     */
    public static int inetToInt(InetAddress address) {
        byte[] b = address.getAddress();
        return ((b[0] << 24) & 0xff000000) | ((b[1] << 16) & 0x00ff0000)
                | ((b[2] << 8) & 0x0000ff00) | (b[3] & 0x000000ff);
    }

    /**
     * Handler for all events from the event source(s) this dialog is
     * registered for
     *
     * @param evt The event whose occurrence triggered a call to this method
     */
    public void receiveChassisEvent(ChassisEvent evt) {
        // Each event is queued for the Swing event dispatch thread, so ApplyResponseHandler
        // changes counters, flags and components there, one event at a time.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    protected InetAddress computeSpiderIpAddr(Spider s,
            InetAddress newIpAddr) {
        // No base address means no per-blade address.
        if (newIpAddr == null) {
            return null;
        }
        // add blade slot number to 4th octet of the base address
        int slotNum = s.getSlotNumber();
        String ipAddrStr = newIpAddr.getHostAddress();
        int lastDotPos = ipAddrStr.lastIndexOf(".");
        String octetStr = ipAddrStr.substring(lastDotPos + 1);
        int iOctet4 = 0;
        try {
            iOctet4 = Integer.parseInt(octetStr);
        } catch (Exception e) {
            // ignore and use 0
        }
        int newOctet4 = iOctet4 + slotNum;
        StringBuffer newIpAddrStr = new StringBuffer(
                ipAddrStr.substring(0, lastDotPos + 1));
        newIpAddrStr.append(Integer.toString(newOctet4));

        InetAddress addr = null;
        try {
            // A string that getByName cannot handle gives null, and the reset handler then leaves
            // the com agent address unchanged.
            addr = InetAddress.getByName(newIpAddrStr.toString());
        } catch (Exception e) {
            addr = null;
        }
        return addr;
    }

    /**
     * Handler for 'Apply' button
     */
    class ApplyButtonListener implements ActionListener {

        /**
         * The dialog this listener drives.
         */
        SymmetrixPropertiesDialogSpider theDialog = null;

        public ApplyButtonListener(SymmetrixPropertiesDialogSpider dialog) {
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent evt) {
            // A return of 1 means every blade's commands were sent; -1 means a check failed or the
            // confirmation was declined.
            if (theDialog.applySymmetrixProperties() == 1) {
                // disable the apply button and fields till all
                // the processing completes
                theDialog.disableButtons();
            } else {
                theDialog.enableButtons();
            }
        }
    } // end ApplyButtonListener

    /**
     * Handler for 'Cancel' button
     */
    class CancelButtonListener implements ActionListener {

        SymmetrixPropertiesDialogSpider theDialog = null;

        public CancelButtonListener(SymmetrixPropertiesDialogSpider dialog) {
            theDialog = dialog;
        }

        /**
         * Cancel only stops listening for events; commands already sent to blades keep running.
         */
        public void actionPerformed(ActionEvent evt) {
            // unregister for event notifications
            unregisterForEvents();
            theDialog.enableButtons();
            theDialog.setVisible(false);
        }
    } // end CancelButtonListener

    /**
     * Handle responses to 'Apply'
     */
    class ApplyResponseHandler implements Runnable {

        /**
         * Stored as Object and cast to ChassisEvent in run.
         */
        Object evt = null;
        SymmetrixPropertiesDialogSpider dialog = null;

        public ApplyResponseHandler(SymmetrixPropertiesDialogSpider theDialog,
                Object evt) {
            dialog = theDialog;
            this.evt = evt;
        }

        public void run() {
            // The chassis from each event is cast to SanboxChassis and, where needed, to Spider,
            // to get its name and slot.
            int evType = ((ChassisEvent) evt).getEventType();
            SanboxChassis chassis = (SanboxChassis) (((ChassisEvent) evt).getChassis());
            switch (evType) {
                case 276: // spider config complete
                    // One applySpiderConfig call carries both the serial number and the spider
                    // config, so one event decrements both counters.
                    --serialNumBladeCount;
                    --spiderConfigBladeCount;
                    Trace.warn(
                            " ==> got spider config complete event"
                            + "for blade=" + chassis.getChassisName());
                    if (serialNumBladeCount == 0) {
                        waitingOnSerialNumber = false;
                    }
                    // Failures are only collected here; they are reported together once every
                    // reset has been counted.
                    if (!((ChassisEvent) evt).isSuccessful()) {
                        // handle failure - collect failures and post
                        // in Failure dialog after all responses received
                        if (bladesWithFailures == null) {
                            bladesWithFailures = new Vector();
                        }
                        if (!bladesWithFailures.contains(chassis)) {
                            bladesWithFailures.add(chassis);
                        }
                    }
                    break;
                case 231: // switch config complete
                    Trace.warn(
                            " ==> got switchConfigComplete event"
                            + " for blade=" + chassis.getChassisName());
                    // Switch config carries the domain ID, so its event counts down the domain
                    // offset step.
                    --domainOffsetBladeCount;
                    if (domainOffsetBladeCount == 0) {
                        waitingOnDomainOffset = false;
                    }
                    if (!((ChassisEvent) evt).isSuccessful()) {
                        // handle failure - collect failures and post
                        // in Failure dialog after all responses received
                        if (bladesWithFailures == null) {
                            bladesWithFailures = new Vector();
                        }
                        if (!bladesWithFailures.contains(chassis)) {
                            bladesWithFailures.add(chassis);
                        }
                    }
                    break;
                case 202: // ip apply complete
                {
                    Trace.warn(
                            " ==> got ipApplyComplete event"
                            + " for blade=" + chassis.getChassisName());
                    --ipBladeCount;
                    if (ipBladeCount == 0) {
                        waitingOnBaseIpAddress = false;
                    }
                    // record whether the IP change on this slot succeeded
                    int slotNum = ((Spider) chassis).getSlotNumber();
                    // The slot number indexes ipChangeSuccessful, which the reset branch reads
                    // before setting the com agent address.
                    if (!((ChassisEvent) evt).isSuccessful()) {
                        Trace.warn("ipApplyComplete event FAILED -"
                                + " setting ipChangeSuccessful["
                                + slotNum + "]=false");
                        ipChangeSuccessful[slotNum] = false;
                        // handle failure - collect failures and post
                        // in Failure dialog after all responses received
                        if (bladesWithFailures == null) {
                            bladesWithFailures = new Vector();
                        }
                        if (!bladesWithFailures.contains(chassis)) {
                            bladesWithFailures.add(chassis);
                        }
                    } else {
                        Trace.warn("ipApplyComplete event GOOD -"
                                + " setting ipChangeSuccessful["
                                + slotNum + "]=true");
                        ipChangeSuccessful[slotNum] = true;
                    }
                    break;
                }
                case 266: // save pending complete
                    Trace.warn(
                            " ==> got savePendingComplete event"
                            + " for blade=" + chassis.getChassisName());
                    // Counts down the save-pending step; failures are collected for the final
                    // report.
                    --savePendingBladeCount;
                    if (savePendingBladeCount == 0) {
                        waitingOnSavePending = false;
                    }
                    if (!((ChassisEvent) evt).isSuccessful()) {
                        // handle failure - collect failures and post
                        // in Failure dialog after all responses received
                        if (bladesWithFailures == null) {
                            bladesWithFailures = new Vector();
                        }
                        if (!bladesWithFailures.contains(chassis)) {
                            bladesWithFailures.add(chassis);
                        }
                    }
                    break;
                case 252: // reset complete
                    Trace.warn(
                            " ==> got resetComplete event"
                            + " for blade=" + chassis.getChassisName());
                    // Reset is the last command per blade, so this counter decides when the round
                    // ends.
                    --resetBladeCount;
                    if (resetBladeCount == 0) {
                        waitingOnReset = false;
                    }
                    if (!((ChassisEvent) evt).isSuccessful()) {
                        // handle failure - collect failures and post
                        // in Failure dialog after all responses received
                        if (bladesWithFailures == null) {
                            bladesWithFailures = new Vector();
                        }
                        if (!bladesWithFailures.contains(chassis)) {
                            bladesWithFailures.add(chassis);
                        }
                    } else {
                        // These symmetrix-wide updates run on every successful reset; the equals
                        // check and repeated writes keep them the same no matter which blade
                        // reports first.
                        if (!symmetrix.getBaseIpAddress().equals(
                                newBaseIpAddr)) {
                            Trace.traceAt(500, "setting baseIpAddress in symmetrix ="
                                    + newBaseIpAddr.getHostAddress());
                            symmetrix.setBaseIpAddress(newBaseIpAddr);
                        }
                        if (newSerialNum >= 0) {
                            symmetrix.setSerialNumber(newSerialNum);
                        }
                        Spider s = (Spider) ((ChassisEvent) evt).getChassis();
                        int slotNum = s.getSlotNumber();
                        // Example: offset 16 in slot 2 sets FC address (16 + 2) << 16 = 0x120000.
                        if (newFcAddrBase != -1) {
                            Trace.traceAt(500, "blade=" + ((SanboxChassis) s).getChassisName()
                                    + " setting new fcAddress="
                                    + Integer.toHexString(
                                            (newFcAddrBase + slotNum) << 16));
                            ((ChassisEvent) evt).getChassis().setFcAddress(
                                    (newFcAddrBase + slotNum) << 16);
                        }
                        InetAddress spiderIpAddr = computeSpiderIpAddr(s, newBaseIpAddr);
                        // The com agent moves to the blade's new address only if that slot's IP
                        // apply succeeded.
                        if (ipChangeSuccessful[slotNum] && spiderIpAddr != null) {
                            Trace.traceAt(500, "base ip addr="
                                    + newBaseIpAddr.getHostAddress()
                                    + " setting actual ip address="
                                    + spiderIpAddr.getHostAddress()
                                    + " in comAgent for blade="
                                    + ((SanboxChassis) s).getChassisName());
                            ((SanboxChassis) s).getComAgent().setIpAddress(
                                    spiderIpAddr);
                        }
                    }
                    // Runs once, after the last reset event; failures from any step are listed by
                    // chassis name and slot in one popup.
                    if (!waitingOnReset) {
                        if ((bladesWithFailures != null)
                                && (bladesWithFailures.size() > 0)) {
                            StringBuffer msg = new StringBuffer(FabricTreeControl.getResource("SymmPropertiesDialog.error.applyFailed"));
                            msg.append("\n\n");
                            SanboxChassis failedChassis = null;
                            int numBlades = bladesWithFailures.size();
                            for (int i = 0; i < numBlades; i++) {
                                failedChassis = (SanboxChassis) bladesWithFailures.elementAt(i);
                                msg.append("    ").append(failedChassis.getChassisName());
                                msg.append(" [slot=").append(((Spider) failedChassis).getSlotNumber());
                                msg.append("]\n");
                            }
                            PopupDialog.showDialog(frame,
                                    3, msg.toString());
                        }
                        // The dialog closes whether or not there were failures.
                        popdownDialog();
                    }
                    break;
            }
        }

        /**
         * Re-enables the controls so the next opening starts editable, removes this round's
         * handlers, hides the dialog, and then refreshes the symmetrix model.
         */
        void popdownDialog() {
            enableButtons();
            unregisterForEvents();
            dialog.setVisible(false);
            symmetrix.refresh();
        }

    } // end ApplyResponseHandler
}
