/*
 * Edits a switch chassis's name, admin state, domain ID, broadcast support and three timeouts, and
 * sends the changed values to the device as an asynchronous admin session. buildPanel lays out the
 * components once, resetPanel copies the chassis's current values into them, and setEnabled
 * controls which fields can be edited. Apply runs applyChassisProperties, which validates the
 * input, registers event handlers, sets the waitingOn flags and calls requestAdmin, editConfig,
 * the apply calls, saveConfig and activateConfigAndReleaseAdmin in that order. Replies come back
 * through receiveChassisEvent, which passes each one to ApplyResponseHandler on the Swing thread.
 * That handler clears flags and hides the dialog once no awaited reply remains, or on the first
 * failure of an admin step.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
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

public class SwitchPropertiesDialogSanbox2 extends QDialog {
    /**
     * Chassis being edited, read by nearly every method, so it must be assigned before setEnabled
     * or resetPanel run; it is cast to Sanbox2 and Sanbox2Sml when values are applied.
     */
    protected SanboxChassis blade = null;
    /**
     * Delivers chassis events to receiveChassisEvent for the event types registered on it;
     * setSwitch replaces it when the dialog is pointed at another chassis.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    protected Fabric fabric = null;
    protected JFrame frame = null;
    protected JPanel chassisPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * Each waitingOn flag is set in applyChassisProperties when the matching reply is expected and
     * cleared by ApplyResponseHandler when it arrives; a successful reply closes the dialog only
     * when the other flags that case checks are all false.
     */
    protected boolean waitingOnNameChange = false;
    protected boolean waitingOnSwitchConfigChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnBroadcastChange = false;
    /**
     * FC address expected after a config change: the domain ID shifted into the top byte of 24
     * bits, e.g. domain 5 gives 5 << 16 = 327680 (0x050000). Zero means none; every failure and
     * closing path in ApplyResponseHandler resets it to 0.
     */
    protected int newFcAddress;

    /**
     * Set when the user confirmed moving a chassis other than the fabric's connection switch into
     * admin state 2 (offline) or, for the next flag, state 3 (diagnostic); either one suppresses
     * the release-admin failure popup.
     */
    protected boolean settingInbandSwitchOffline = false;
    protected boolean settingInbandSwitchTest = false;

    /**
     * Supplies the Apply and Cancel buttons; its applyButton is also the default button and is
     * toggled by enableButtons and disableButtons.
     */
    protected SwitchProperties properties = new SwitchProperties();

    // layout manager
    GridBagLayout baseLayout = new GridBagLayout();

    /**
     * Labels for admin states 1, 2 and 3 in that order. Combo index equals admin mode minus one in
     * both resetPanel and applyChassisProperties, so this order must match that numbering.
     */
    String[] adminStateChoices = new String[] { FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
            FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"),
            FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2")

    };

    // identification panel components
    JPanel idPanel = new JPanel();
    GridBagLayout idLayout = new GridBagLayout();

    JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));

    JLabel wwNameContent = new JLabel();

    JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));

    JLabel ipAddrContent = new JLabel();

    JLabel opStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateLabel"));

    JLabel opStateContent = new JLabel();

    JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));

    JLabel fcAddrContent = new JLabel();

    JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.firmwareLabel"));

    JLabel firmwareContent = new JLabel();

    JLabel curChassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));

    JLabel curChassisNameContent = new JLabel();

    JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.macAddrLabel"));

    JLabel macAddrContent = new JLabel();

    // panel of chassis properties
    JPanel switchPanel = new JPanel();
    GridBagLayout chassisLayout = new GridBagLayout();
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel adminStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateLabel"));
    JLabel stageTypeLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.stageTypeLabel"));
    JLabel domainIdLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLabel"));
    /**
     * Editable chassis name; on Apply it is compared with the chassis's current name to decide
     * whether a rename is sent.
     */
    public FixedLengthTextField chassisNameText = new FixedLengthTextField(63);
    public JComboBox<String> adminStateCombo = new JComboBox<>(adminStateChoices);
    /**
     * Parsed with Integer.parseInt on Apply; text that is not a number aborts the apply with an
     * error popup.
     */
    public JTextField domainIdText = new JTextField();

    // timeout panel
    JPanel timeoutPanel = new JPanel();
    GridBagLayout timeoutLayout = new GridBagLayout();
    JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
    JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
    JLabel rtTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.rtTovLabel"));
    JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));
    /**
     * Timeout inputs parsed on Apply; setEnabled makes them editable only while the chassis
     * reports admin mode 2.
     */
    public JTextField raTovText = new JTextField();
    public JTextField rtTovText = new JTextField();
    public JTextField edTovText = new JTextField();

    // broadcast support controls
    JLabel broadcastLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.broadcast"));
    /**
     * Joined into broadcastButtonGroup in buildPanel so only one is selected; whether
     * enableBroadcastButton is selected is the value applied.
     */
    JRadioButton enableBroadcastButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableBroadcastButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup broadcastButtonGroup = new ButtonGroup();

    /**
     * Throws DialogCreateException, before any UI is built, for a null chassis or one without SNMP
     * or IP info. It then stores the chassis, creates the event adapter, builds and fills the
     * panel and adds the buttons, in that order.
     */
    public SwitchPropertiesDialogSanbox2(JFrame parent, boolean modal, SanboxChassis unit, Fabric fabricInfo) throws DialogCreateException {
        super(parent, modal);

        if (unit == null || unit.getSnmpInfo() == null)
            throw new DialogCreateException();

        if (unit.getIpInfo() == null)
            throw new DialogCreateException();

        blade = unit;
        fabric = fabricInfo;
        frame = parent;

        // The title joins the localized dialog title and the vendor frame title with " - ".
        setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle());

        // register for events from unit
        chassisEventAdapter = new ChassisEventAdapter(this, blade);

        // build property panel
        chassisPanel = buildPanel();
        // Must come after blade is assigned, because setEnabled reads blade.getAdminMode() to
        // decide whether the timeout fields are enabled.
        setEnabled(true);

        // draw panel
        resetPanel();

        // add buttons
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));

        // build overall layout
        getContentPane().setLayout(new GridBagLayout());
        // The chassis panel spans rows 0 to 9 at the top and stretches horizontally; the button
        // panel sits below it in row 10 at its natural size.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 10;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(chassisPanel, c);

        c.gridy = 10;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        getContentPane().add(buttonPanel, c);

        // Set the default button
        getRootPane().setDefaultButton(properties.applyButton);

        pack();
        validate();

        // Center on screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the packed dialog: a 1920-pixel-wide screen and a 600-pixel-wide dialog give x =
        // (1920 - 600) / 2 = 660.
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    /**
     * Points the dialog at another chassis without rebuilding the UI, then reloads the fields and
     * re-enables editing through resetDialog.
     */
    public void setSwitch(SanboxChassis unit, Fabric fabricInfo) {
        blade = unit;
        fabric = fabricInfo;

        // Handlers on the previous adapter are dropped first; a new adapter is then bound to the
        // new chassis.
        unregisterForEvents();
        unregisterForAdminEvents();

        chassisEventAdapter = new ChassisEventAdapter(this, blade);

        resetDialog();
    }

    /**
     * Discards unapplied edits by reloading from the chassis, then re-enables editing according to
     * the chassis's current admin mode.
     */
    public void resetDialog() {
        resetPanel();
        setEnabled(true);
    }

    /**
     * Used while replies are pending: it disables Apply and, through setEnabled(false), the dialog
     * window and its edit fields; the Cancel button itself is not touched.
     */
    public void disableButtons() {
        properties.applyButton.setEnabled(false);
        setEnabled(false);
    }

    /**
     * Undoes disableButtons and also re-enables Cancel; the closing paths in ApplyResponseHandler
     * call it so the dialog is editable when shown again.
     */
    public void enableButtons() {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        setEnabled(true);
    }

    /**
     * Overrides the window's setEnabled so it also toggles the edit fields. The timeout fields and
     * labels are enabled only when enabled is true and the chassis is in admin mode 2, the mode
     * applyChassisProperties treats as offline; in modes 1 or 3 they stay disabled even when
     * enabled is true.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        chassisNameText.setEnabled(enabled);
        adminStateCombo.setEnabled(enabled);
        domainIdText.setEnabled(enabled);

        chassisNameText.setEnabled(enabled);

        adminStateCombo.setEnabled(enabled);

        raTovText.setEnabled(enabled && blade.getAdminMode() == 2);
        rtTovText.setEnabled(enabled && blade.getAdminMode() == 2);
        edTovText.setEnabled(enabled && blade.getAdminMode() == 2);

        timeoutLabel.setEnabled(enabled && blade.getAdminMode() == 2);
        raTovLabel.setEnabled(enabled && blade.getAdminMode() == 2);
        rtTovLabel.setEnabled(enabled && blade.getAdminMode() == 2);
        edTovLabel.setEnabled(enabled && blade.getAdminMode() == 2);
    }

    /**
     * Copies the chassis's current values into the read-only labels and the edit controls,
     * overwriting any edits that were not applied.
     */
    public void resetPanel() {
        wwNameContent.setText(blade.getWWName().delimit());
        int adminMode = blade.getAdminMode();

        // Modes 1 to 3 select the three op-state strings; any other mode leaves the label showing
        // its previous text.
        switch (adminMode) {
            case 1:
                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.0"));
                break;
            case 2:
                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.1"));
                break;
            case 3:
                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.2"));
                break;
            default:
                break;
        }
        fcAddrContent.setText(blade.delimitFCAddress());
        firmwareContent.setText(blade.getFlashVersionString());
        curChassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());

        // set CURRENT IP address
        IPInfo ipinfo = blade.getIpInfo();
        // Shows the literal "unknown" when there is no IP info; only the constructor rejects a
        // chassis without it, not setSwitch.
        if (ipinfo != null) {
            ipAddrContent.setText(ipinfo.getIpAddress().getHostAddress());
        } else
            ipAddrContent.setText("unknown");

        // update panel
        chassisNameText.setText(blade.getChassisName());
        // The combo index is the mode minus one, so mode 2 selects index 1. Mode 0 gives index -1,
        // which JComboBox treats as clearing the selection, and applyChassisProperties then
        // refuses to apply.
        adminStateCombo.setSelectedIndex(adminMode - 1);
        // Shows the configured domain ID rather than the one currently acquired;
        // applyChassisProperties compares the entry against the same configured value.
        domainIdText.setText(Integer.toString(blade.getConfiguredDomainId()));

        // The cast requires the chassis to be a Sanbox2; any other SanboxChassis subtype throws
        // ClassCastException here.
        if (((Sanbox2) blade).isBroadcastSupportEnabled()) {
            enableBroadcastButton.setSelected(true);
            disableBroadcastButton.setSelected(false);
        } else {
            enableBroadcastButton.setSelected(false);
            disableBroadcastButton.setSelected(true);
        }

        raTovText.setText(Integer.toString(blade.getRaTimeout()));
        rtTovText.setText(Integer.toString(blade.getRtTimeout()));
        edTovText.setText(Integer.toString(blade.getEdTimeout()));

        validate();
    }

    /**
     * Builds the component tree once: the identification panel across both columns at the top, the
     * switch-properties panel below on the left and the timeout panel below on the right. Only
     * layout and styling happen here; resetPanel supplies the values.
     */
    protected JPanel buildPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(baseLayout);
        GridBagConstraints c = new GridBagConstraints();

        // ID panel
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 2;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 2, 2);
        c.weightx = 1.0;
        // weighty 0 keeps the panels at their preferred height; extra width goes to them through
        // weightx 1.
        c.weighty = 0.0;
        panel.add(idPanel, c);

        // chassis properties panel
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 5;

        panel.add(switchPanel, c);

        // timeout panel
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 5;
        panel.add(timeoutPanel, c);

        idPanel.setLayout(idLayout);
        GridBagConstraints i = new GridBagConstraints();

        // The identification panel is a four-column grid, with label and value pairs in columns 0
        // and 1 (rows 0 to 3) and columns 2 and 3 (rows 0 to 2); only the value columns take extra
        // width.
        i.gridx = 0;
        i.gridy = 0;
        i.gridwidth = 1;
        i.gridheight = 1;
        i.weightx = 0.0;
        i.weighty = 0.0;
        i.fill = GridBagConstraints.HORIZONTAL;
        i.anchor = GridBagConstraints.CENTER;
        i.insets = new Insets(4, 20, 4, 2);
        idPanel.add(wwNameLabel, i);

        i.gridx = 1;
        i.insets = new Insets(4, 0, 4, 20);
        i.weightx = 1.0;
        i.weighty = 0.0;
        idPanel.add(wwNameContent, i);

        i.gridx = 0;
        i.gridy = 1;
        i.insets = new Insets(4, 20, 4, 2);
        i.weightx = 0.0;
        i.weighty = 0.0;
        idPanel.add(opStateLabel, i);

        i.gridx = 1;
        i.insets = new Insets(4, 0, 4, 20);
        i.weightx = 1.0;
        i.weighty = 0.0;
        idPanel.add(opStateContent, i);

        i.gridx = 0;
        i.gridy = 2;
        i.insets = new Insets(4, 20, 2, 2);
        i.weightx = 0.0;
        i.weighty = 0.0;
        idPanel.add(curChassisNameLabel, i);

        i.gridx = 1;
        i.insets = new Insets(4, 0, 2, 20);
        i.weightx = 1.0;
        i.weighty = 0.0;
        idPanel.add(curChassisNameContent, i);

        i.gridx = 0;
        i.gridy = 3;
        i.insets = new Insets(4, 20, 2, 2);
        i.weightx = 0.0;
        i.weighty = 0.0;
        idPanel.add(ipAddrLabel, i);

        i.gridx = 1;
        i.insets = new Insets(4, 0, 2, 20);
        i.weightx = 1.0;
        i.weighty = 0.0;
        idPanel.add(ipAddrContent, i);

        i.gridx = 2;
        i.gridy = 0;
        i.insets = new Insets(4, 20, 4, 2);
        i.weightx = 0.0;
        i.weighty = 0.0;
        idPanel.add(fcAddrLabel, i);

        i.gridx = 3;
        i.insets = new Insets(4, 0, 4, 20);
        i.weightx = 1.0;
        i.weighty = 0.0;
        idPanel.add(fcAddrContent, i);

        i.gridx = 2;
        i.gridy = 1;
        i.insets = new Insets(4, 20, 4, 2);
        i.weightx = 0.0;
        i.weighty = 0.0;
        idPanel.add(firmwareLabel, i);

        i.gridx = 3;
        i.insets = new Insets(4, 0, 4, 20);
        i.weightx = 1.0;
        i.weighty = 0.0;
        idPanel.add(firmwareContent, i);

        i.gridx = 2;
        i.gridy = 2;
        i.insets = new Insets(4, 20, 2, 2);
        i.weightx = 0.0;
        i.weighty = 0.0;
        idPanel.add(macAddrLabel, i);

        i.gridx = 3;
        i.insets = new Insets(4, 0, 2, 20);
        i.weightx = 1.0;
        i.weighty = 0.0;
        idPanel.add(macAddrContent, i);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        // Value labels get a plain Dialog font at the labels' default size and black text, so they
        // read as data against the white background.
        int fontSize = wwNameContent.getFont().getSize();
        Font f = new Font("Dialog", Font.PLAIN, fontSize);
        wwNameContent.setFont(f);
        wwNameContent.setForeground(Color.black);

        opStateContent.setFont(f);
        opStateContent.setForeground(Color.black);

        fcAddrContent.setFont(f);
        fcAddrContent.setForeground(Color.black);

        firmwareContent.setFont(f);
        firmwareContent.setForeground(Color.black);

        curChassisNameContent.setFont(f);
        curChassisNameContent.setForeground(Color.black);

        macAddrContent.setFont(f);
        macAddrContent.setForeground(Color.black);

        ipAddrContent.setFont(f);
        ipAddrContent.setForeground(Color.black);

        //////////////////////////////////////////////////////////////////////////////
        // panel for switch properties
        switchPanel.setLayout(chassisLayout);
        // Three columns: labels in column 0 and inputs spanning columns 1 and 2, except broadcast,
        // whose two radio buttons take columns 1 and 2 separately.
        GridBagConstraints j = new GridBagConstraints();

        // chassis name
        j.gridx = 0;
        j.gridy = 0;
        j.gridwidth = 1;
        j.gridheight = 1;
        j.weightx = 0.0;
        j.weighty = 0.0;
        j.fill = GridBagConstraints.HORIZONTAL;
        j.anchor = GridBagConstraints.CENTER;
        j.insets = new Insets(8, 20, 8, 2);
        switchPanel.add(chassisNameLabel, j);

        j.gridx = 1;
        j.insets = new Insets(8, 0, 4, 20);
        j.gridwidth = 2;
        j.weightx = 1.0;
        j.weighty = 0.0;

        chassisNameText.setColumns(10);

        switchPanel.add(chassisNameText, j);

        // admin state
        j.gridx = 0;
        j.gridy = 1;
        j.weightx = 0.0;
        j.weighty = 0.0;
        j.insets = new Insets(8, 20, 8, 2);
        j.gridwidth = 1;
        switchPanel.add(adminStateLabel, j);

        j.gridx = 1;
        j.insets = new Insets(8, 0, 4, 20);
        j.gridwidth = 2;
        j.weightx = 1.0;
        j.weighty = 0.0;
        switchPanel.add(adminStateCombo, j);

        // domain ID
        j.gridx = 0;
        j.gridy = 2;
        j.insets = new Insets(8, 20, 8, 2);
        j.weightx = 0.0;
        j.weighty = 0.0;
        switchPanel.add(domainIdLabel, j);

        j.gridx = 1;
        j.insets = new Insets(8, 0, 4, 20);
        j.gridwidth = 2;
        j.weightx = 1.0;
        j.weighty = 0.0;
        switchPanel.add(domainIdText, j);

        // broadcast support
        j.gridx = 0;
        j.gridy = 3;
        j.insets = new Insets(8, 20, 8, 2);
        j.gridwidth = 1;
        j.weightx = 0.0;
        j.weighty = 0.0;
        switchPanel.add(broadcastLabel, j);

        j.gridx = 1;
        j.insets = new Insets(8, 0, 4, 4);
        j.weightx = 1.0;
        j.weighty = 0.0;
        switchPanel.add(enableBroadcastButton, j);

        j.gridx = 2;
        switchPanel.add(disableBroadcastButton, j);

        // The group makes the two buttons exclusive, yet resetPanel still sets both of them
        // explicitly.
        broadcastButtonGroup.add(enableBroadcastButton);
        broadcastButtonGroup.add(disableBroadcastButton);

        switchPanel.setBorder(BorderFactory.createEtchedBorder());

        //////////////////////////////////////////////////////////////////////////////
        // panel for the timeout settings
        timeoutPanel.setLayout(timeoutLayout);
        // Two columns: each timeout label in column 0 and its field in column 1, in rows 1 to 3.
        GridBagConstraints k = new GridBagConstraints();

        // TIMEOUTS
        k.gridx = 0;
        k.gridy = 0;
        k.gridwidth = 2;
        k.gridheight = 1;
        k.weightx = 0.0;
        k.weighty = 0.0;
        k.fill = GridBagConstraints.HORIZONTAL;
        k.anchor = GridBagConstraints.CENTER;
        k.insets = new Insets(8, 0, 4, 20);
        timeoutPanel.add(timeoutLabel);

        k.fill = GridBagConstraints.HORIZONTAL;
        k.anchor = GridBagConstraints.CENTER;
        k.gridx = 0;
        k.gridy = 1;
        k.gridwidth = 1;
        k.insets = new Insets(8, 20, 8, 2);
        k.weightx = 0.0;
        k.weighty = 0.0;
        timeoutPanel.add(raTovLabel, k);

        k.gridx = 1;
        k.insets = new Insets(8, 0, 4, 20);

        raTovText.setColumns(7);

        k.weightx = 1.0;
        k.weighty = 0.0;
        timeoutPanel.add(raTovText, k);

        k.gridx = 0;
        k.gridy = 2;
        k.insets = new Insets(8, 20, 8, 2);
        k.weightx = 0.0;
        k.weighty = 0.0;
        timeoutPanel.add(rtTovLabel, k);

        k.gridx = 1;
        k.insets = new Insets(8, 0, 4, 20);
        k.weightx = 1.0;
        k.weighty = 0.0;
        timeoutPanel.add(rtTovText, k);

        k.gridx = 0;
        k.gridy = 3;
        k.insets = new Insets(8, 20, 8, 2);
        k.weightx = 0.0;
        k.weighty = 0.0;
        timeoutPanel.add(edTovLabel, k);

        k.gridx = 1;
        k.insets = new Insets(8, 0, 4, 20);
        k.weightx = 1.0;
        k.weighty = 0.0;
        timeoutPanel.add(edTovText, k);

        timeoutPanel.setBorder(BorderFactory.createEtchedBorder());

        return panel;
    }

    /**
     * Routes the name-change and switch-config-change replies to receiveChassisEvent.
     */
    protected void registerForEvents() {
        chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent"); // name change
        chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent"); // switch config change
    }

    /**
     * Routes the six admin-session reply types to receiveChassisEvent. applyChassisProperties
     * calls it before requestAdmin, so a reply that arrives at once still has a handler.
     */
    protected void registerForAdminEvents() {
        chassisEventAdapter.registerEventHandler(238, "receiveChassisEvent"); // request admin
        chassisEventAdapter.registerEventHandler(239, "receiveChassisEvent"); // release admin
        chassisEventAdapter.registerEventHandler(237, "receiveChassisEvent"); // edit config
        chassisEventAdapter.registerEventHandler(235, "receiveChassisEvent"); // save config
        chassisEventAdapter.registerEventHandler(236, "receiveChassisEvent"); // activate config
        chassisEventAdapter.registerEventHandler(264, "receiveChassisEvent"); // activate config and release admin
    }

    /**
     * Handles only the close request: it drops the name, config and broadcast handlers and hides
     * the dialog. super.processWindowEvent is not called, so window listeners added to this dialog
     * receive no window events.
     */
    protected void processWindowEvent(WindowEvent evt) {
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
            unregisterForEvents();
            setVisible(false);
        }
    }

    /**
     * Removes the name, switch-config and broadcast handlers; applyChassisProperties registers
     * each of these only when its change is pending.
     */
    protected void unregisterForEvents() {
        chassisEventAdapter.unregisterEventHandler(254); // name change
        chassisEventAdapter.unregisterEventHandler(231); // switch config change
        chassisEventAdapter.unregisterEventHandler(311); // broadcast change
    }

    /**
     * Removes all six admin-session handlers; the failure paths call it alongside
     * unregisterForEvents.
     */
    protected void unregisterForAdminEvents() {
        chassisEventAdapter.unregisterEventHandler(238); // request admin
        chassisEventAdapter.unregisterEventHandler(239); // release admin
        chassisEventAdapter.unregisterEventHandler(237); // edit config
        chassisEventAdapter.unregisterEventHandler(235); // save config
        chassisEventAdapter.unregisterEventHandler(236); // activate config
        chassisEventAdapter.unregisterEventHandler(264); // activate config and release admin
    }

    /**
     * Validates the form and, for each value that differs from the chassis, sets a waiting flag
     * and registers its handler, then starts the admin session. Returns -1, having sent nothing to
     * the device, when the admin state, domain ID or a timeout is invalid or the user declines a
     * warning. Otherwise it returns 1, including when nothing changed and no request was sent.
     */
    protected int applyChassisProperties() {
        // Flags are cleared first so state left by a previous apply cannot keep the dialog open or
        // mark a reply as expected.
        waitingOnNameChange = false;
        waitingOnSwitchConfigChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        settingInbandSwitchOffline = false;
        settingInbandSwitchTest = false;
        waitingOnBroadcastChange = false;

        // get chassis name from textfield
        String userDefinedName = chassisNameText.getText();

        // check to see if user has updated the chassis name
        if (!userDefinedName.equals(blade.getChassisName())) {
            // The rename is only marked here; applyName is called later, inside the admin session.
            chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");
            waitingOnNameChange = true;
        }

        // check to see if user has updated the broadcast status
        boolean userDefinedBroadcast = enableBroadcastButton.isSelected();
        // now compare the user's "new" setting with what the switch currently is
        if (userDefinedBroadcast != ((Sanbox2) blade).isBroadcastSupportEnabled()) {
            chassisEventAdapter.registerEventHandler(311, "receiveChassisEvent");
            waitingOnBroadcastChange = true;
        }

        // get admin state from comboBox
        int comboIndex = adminStateCombo.getSelectedIndex();
        // -1 means nothing is selected, for example after resetPanel saw admin mode 0.
        if (comboIndex < 0) {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState"));
            return -1;
        }

        // add one to comboIndex to take into account that the combo's first
        // entry is 1 (not zero)
        int userDefinedAdminState = comboIndex + 1;

        // get domain ID from textfield
        int userDefinedDomainID = 0;
        // Any exception in this block, such as a non-numeric entry like "12a" or a failure in the
        // fabric lookup, shows the invalid-chassis popup and aborts. isValidDomainID is consulted
        // only when the entry differs from the configured ID, so resubmitting the current ID is
        // never rejected here.
        try {
            userDefinedDomainID = Integer.parseInt(domainIdText.getText());

            // get the user's configured Domain ID -- NOT the currently aquired one
            int currentDomainID = blade.getConfiguredDomainId();
            // check to see if user has updated the Domain ID
            if (userDefinedDomainID != currentDomainID) {
                if (!fabric.isValidDomainID(currentDomainID, userDefinedDomainID)) {
                    PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId"));
                    return -1;
                }
            }
        } catch (Exception e) {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidChassis"));
            return -1;
        }

        // All three timeouts must parse before any is used; one bad field aborts the whole apply.
        int raTov = 0;
        int rtTov = 0;
        int edTov = 0;

        // Set the timeouts to the values taken from the timeout textboxes.
        // If the user's input is invalid, throw up an error message and bail out.
        try {
            raTov = Integer.parseInt(raTovText.getText());
            rtTov = Integer.parseInt(rtTovText.getText());
            edTov = Integer.parseInt(edTovText.getText());
        } catch (Exception e) {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTimeout"));
            return -1;
        }

        // Handle the case where the user has selected an admin state of offline
        // and the inband switch is not currently offline
        settingInbandSwitchOffline = false;
        // Warns only when state 2 is chosen, the chassis is not already in it and it is not the
        // fabric's connection switch; with a null fabric no warning appears. Declining returns -1
        // before anything is sent.
        if (userDefinedAdminState == 2 && blade.getAdminMode() != 2 && fabric != null && fabric.getConnectionSwitch() != blade) {
            if (!PopupDialog.showDialog(frame, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.switchOfflineWarning")))
                return -1;
            else
                settingInbandSwitchOffline = true;
        }

        // Handle the case where the user has selected an admin state of diagnostic
        // and the inband switch is not currently in diagnostic mode
        settingInbandSwitchTest = false;
        // Same check for state 3; a chassis already in state 3, or the connection switch itself,
        // gets no warning.
        if (userDefinedAdminState == 3 && blade.getAdminMode() != 3 && fabric != null && fabric.getConnectionSwitch() != blade) {
            if (!PopupDialog.showDialog(frame, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.switchDiagnosticWarning")))
                return -1;
            else
                settingInbandSwitchTest = true;
        }

        // Any difference in admin state, domain ID or a timeout takes this full-config path; a
        // rename or broadcast change alone takes the shorter else path. Both send their changes
        // between editConfig and saveConfig within one admin session.
        if (userDefinedAdminState != blade.getAdminMode() || userDefinedDomainID != blade.getConfiguredDomainId() || raTov != blade.getRaTimeout()
                || rtTov != blade.getRtTimeout() || edTov != blade.getEdTimeout()) {
            chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
            waitingOnSwitchConfigChange = true;

            Trace.warn("SwitchPropertiesDialogSml is requesting admin and editing config");

            waitingOnRequestAdmin = true;
            registerForAdminEvents();
            ((Sanbox2Sml) blade).requestAdmin();
            ((Sanbox2Sml) blade).editConfig();

            if (waitingOnNameChange) {
                ((Sanbox2) blade).applyName(userDefinedName);
            }

            if (waitingOnBroadcastChange) {
                ((Sanbox2) blade).applyBroadcastSupport(userDefinedBroadcast);
            }

            // Each port's current settings are read back so applySwitchConfig receives them
            // alongside the switch-wide values; the arrays are sized by port count, e.g. 16 ports
            // gives four arrays of 16 entries.
            int numPorts = blade.getPortCount();
            FCPort port = null;
            int[] actState = new int[numPorts];
            int[] mfsMode = new int[numPorts];
            int[] alDisabled = new int[numPorts];
            int[] portType = new int[numPorts];

            for (int i = 0; i < numPorts; i++) {
                try {
                    port = blade.getPort(i);
                } catch (Exception e) {
                    // the port could not be fetched; its slots are left at zero
                    continue;
                }
                PortStates ps = port.getPortStates();
                // A port without PortStates also leaves its four entries at zero.
                if (ps != null) {
                    actState[i] = ps.getActiveAdminState();
                    mfsMode[i] = ps.getMfsMode();
                    alDisabled[i] = ps.getAlDisabled();
                    portType[i] = ps.getConfigPortType();
                }
            }

            // Now update the actual blade object
            blade.applySwitchConfig(userDefinedDomainID, 0, userDefinedAdminState, blade.getMfsTimeout(), actState, mfsMode, alDisabled, portType, rtTov, raTov, edTov);
            // Computed after the config is sent; receiveChassisEvent writes it to the chassis only
            // when a successful 264 reply arrives.
            newFcAddress = (userDefinedDomainID << 16);

            Trace.warn("PortPropertiesDialogSml is saving and activating config and releasing admin");
            // Release-admin is awaited only on this path; the else path leaves
            // waitingOnReleaseAdmin false, so there the name or broadcast replies decide when the
            // dialog closes.
            waitingOnReleaseAdmin = true;
            ((Sanbox2Sml) blade).saveConfig();
            ((Sanbox2Sml) blade).activateConfigAndReleaseAdmin();

            return 1;
        }
        else {
            // No full-config value changed. If the name or broadcast setting did, the same admin
            // sequence runs with only those applies; with no change at all, nothing is sent and
            // the method still returns 1.
            if (waitingOnNameChange || waitingOnBroadcastChange) {
                waitingOnRequestAdmin = true;
                registerForAdminEvents();
                ((Sanbox2Sml) blade).requestAdmin();
                ((Sanbox2Sml) blade).editConfig();

                if (waitingOnNameChange) {
                    ((Sanbox2) blade).applyName(userDefinedName);
                }

                if (waitingOnBroadcastChange) {
                    ((Sanbox2) blade).applyBroadcastSupport(userDefinedBroadcast);
                }

                ((Sanbox2Sml) blade).saveConfig();
                ((Sanbox2Sml) blade).activateConfigAndReleaseAdmin();
            }
        }
        return 1;
    }

    /**
     * Receives every registered chassis reply. A failed reply drops all handlers at once, so later
     * replies from the aborted session are not handled. On a successful 264 reply the expected FC
     * address, if nonzero, is written to the chassis before the UI handler runs. The rest is
     * queued with invokeLater, so flag updates and dialog changes run on the Swing event thread in
     * arrival order.
     */
    public void receiveChassisEvent(ChassisEvent evt) {

        if (!evt.isSuccessful()) {
            unregisterForEvents();
            unregisterForAdminEvents();
        }

        if (evt.getEventType() == 264 && evt.isSuccessful()) {
            if (newFcAddress != 0) {
                evt.getChassis().setFcAddress(newFcAddress);
            }
        }

        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Buttons are disabled only when applyChassisProperties returned 1 and left a reply pending. A
     * broadcast-only change also sets waitingOnRequestAdmin, so it disables them too, while an
     * apply with no changes leaves the dialog open and editable.
     */
    class ApplyButtonListener implements ActionListener {
        SwitchPropertiesDialogSanbox2 theDialog = null;

        public ApplyButtonListener(SwitchPropertiesDialogSanbox2 theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent evt) {
            if (theDialog.applyChassisProperties() == 1) {
                if (waitingOnNameChange || waitingOnSwitchConfigChange || waitingOnRequestAdmin || waitingOnReleaseAdmin) {
                    disableButtons();
                }
            } else {
                Trace.warn("Unable to apply chassis configuration!");
            }
        }
    }

    /**
     * Closes without applying and drops every handler, so replies still arriving for an earlier
     * apply are not handled. Buttons are re-enabled first so the hidden dialog is editable when it
     * is shown again.
     */
    class CancelButtonListener implements ActionListener {
        SwitchPropertiesDialogSanbox2 theDialog = null;

        public CancelButtonListener(SwitchPropertiesDialogSanbox2 theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent evt) {
            enableButtons();
            unregisterForEvents();
            unregisterForAdminEvents();
            theDialog.setVisible(false);
        }
    }

    /**
     * Handles one reply on the Swing thread. A failed admin step (235 to 239, or 264) unregisters
     * everything, re-enables the buttons, hides the dialog, clears newFcAddress and returns early.
     * On success each case clears its flag and closes the dialog only if no other awaited flag it
     * checks is still set, so the last expected reply closes it.
     */
    class ApplyResponseHandler implements Runnable {
        Object evt = null;
        SwitchPropertiesDialogSanbox2 dialog = null;

        public ApplyResponseHandler(SwitchPropertiesDialogSanbox2 theDialog, Object evt) {
            dialog = theDialog;
            this.evt = evt;
        }

        public void run() {
            switch (((ChassisEvent) evt).getEventType()) {
                // switch config change
                case 231:
                    // A failure here only clears the pending address and shows a popup;
                    // receiveChassisEvent has already dropped the handlers.
                    waitingOnSwitchConfigChange = false;

                    if (!((ChassisEvent) evt).isSuccessful()) {
                        newFcAddress = 0;
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"));
                    }
                    // A rename or broadcast reply is still pending, so the dialog stays open and
                    // that reply's case closes it.
                    if (waitingOnNameChange || waitingOnBroadcastChange) {
                    } else {
                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible(false);
                        // updateAll is called on the chassis only in the success-closing paths of
                        // cases 231, 254 and 311, after the dialog is hidden.
                        blade.updateAll();
                    }

                    break;

                // Process admin events here
                // save config
                case 235:
                    // A failed save ends the session: the handlers are dropped, the error is shown
                    // and the dialog closes with its buttons re-enabled.
                    if (!((ChassisEvent) evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();

                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.saveConfigFailed"));

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    } else {
                        Trace.warn("SwitchPropertiesDialogSml - got good save config event back");
                    }

                    break;

                // activate config
                case 236:
                    // Same failure handling as save config, with its own message.
                    if (!((ChassisEvent) evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();

                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.activateConfigFailed"));

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    } else {
                        Trace.warn("SwitchPropertiesDialogSml - got good activate config event back");
                    }

                    break;

                // edit config
                case 237:
                    // Same failure handling for edit config.
                    if (!((ChassisEvent) evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();

                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.editConfigFailed"));

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    } else {
                        Trace.warn("SwitchPropertiesDialogSml - got good edit config event back");
                    }

                    break;

                // request admin
                case 238:
                    // Cleared whether or not the request succeeded; on failure the session ends
                    // here.
                    waitingOnRequestAdmin = false;

                    if (!((ChassisEvent) evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();

                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.adminFailed"));

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    } else {
                        Trace.warn("SwitchPropertiesDialogSml - got good req admin event back");
                    }
                    break;

                // release admin
                case 239:
                    waitingOnReleaseAdmin = false;

                    if (!((ChassisEvent) evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();

                        // The popup is skipped when this apply confirmed moving a chassis other
                        // than the connection switch to state 2 or 3.
                        if (!settingInbandSwitchOffline && !settingInbandSwitchTest)
                            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.relAdminFailed"));

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    } else {
                        // Other replies are still pending; their cases decide when to close.
                        if (waitingOnNameChange || waitingOnBroadcastChange || waitingOnSwitchConfigChange) {
                        } else {
                            Trace.warn("SwitchPropertiesDialogSml - got good rel admin event back");
                            unregisterForEvents();
                            unregisterForAdminEvents();
                            enableButtons();
                            dialog.setVisible(false);
                            newFcAddress = 0;
                        }
                    }
                    break;

                // name change
                case 254:
                    // A 254 reply that this apply did not expect is ignored entirely.
                    if (waitingOnNameChange) {
                        waitingOnNameChange = false;

                        if (!((ChassisEvent) evt).isSuccessful()) {
                            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.nameChangeFailed"));
                        }

                        // Config, release or broadcast reply still pending, so the dialog stays
                        // open.
                        if (waitingOnSwitchConfigChange || waitingOnReleaseAdmin || waitingOnBroadcastChange) {
                        } else {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                            blade.updateAll();
                        }
                    }
                    break;

                // activate config and release admin
                case 264:
                    // Unlike the other admin failures, a failed 264 shows no popup; it only resets
                    // the state and closes the dialog.
                    waitingOnReleaseAdmin = false;

                    if (!((ChassisEvent) evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    } else {
                        // A name, broadcast or config reply is still pending, so the dialog stays
                        // open until it arrives.
                        if (waitingOnNameChange || waitingOnBroadcastChange || waitingOnSwitchConfigChange) {
                        } else {
                            Trace.warn("SwitchPropertiesDialogSml - got good activate config and rel admin event back");
                            unregisterForEvents();
                            unregisterForAdminEvents();
                            enableButtons();
                            dialog.setVisible(false);
                            newFcAddress = 0;
                        }
                    }
                    break;

                // broadcast change
                case 311:
                    // A 311 reply that this apply did not expect is ignored, like an unexpected
                    // 254.
                    if (waitingOnBroadcastChange) {
                        waitingOnBroadcastChange = false;

                        if (!((ChassisEvent) evt).isSuccessful()) {
                            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.broadcastChangeFailed"));
                        }

                        // Waits while a config, release or name reply is pending; otherwise closes
                        // and calls updateAll.
                        if (waitingOnSwitchConfigChange || waitingOnReleaseAdmin || waitingOnNameChange) {
                        } else {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                            blade.updateAll();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
