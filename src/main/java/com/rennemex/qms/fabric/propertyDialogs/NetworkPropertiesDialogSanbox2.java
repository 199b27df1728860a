/*
 * Shows a switch's identity, IP, SYSLOG, SNMP and five SNMP trap settings in a dialog and lets the
 * user change them. The constructor builds the panels with buildPanel, fills them from the blade
 * with resetPanel and sets the syslog controls itself. Apply runs applyNetworkProperties, which
 * validates every field. It then sends each SNMP, SYSLOG or IP group that differs from the blade's
 * current values, or that carries a newly typed community string, and for each group sent it
 * registers a chassis event handler and sets a waiting flag. Responses reach receiveChassisEvent,
 * which hands them to ApplyResponseHandler on the Swing event thread; that handler clears the
 * matching flag, reports failures and closes the dialog once no flag is left set.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FixedLengthTextField;
import com.rennemex.util.IpAddress;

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

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 *  Switch network properties dialog presented to the user by
 *  <code>FabricTreeControl</code>.
 *
 *  @see FabricTreeControl
 *
 */
public class NetworkPropertiesDialogSanbox2 extends QDialog
{
    /**
     * The switch being shown and changed, read by resetPanel, applyNetworkProperties and the
     * response handler. The constructor and setSwitch replace it. Several casts treat it as a
     * Sanbox2, so any other SanboxChassis subtype makes those casts throw ClassCastException.
     */
    protected SanboxChassis blade = null;
    /**
     * Routes chassis events for the current blade to methods of this dialog, named by string.
     * setSwitch builds a new one whenever the blade changes, so registrations always belong to the
     * switch being edited.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    /**
     * May be null. The IP response handler checks it before using it to reach the com agent.
     */
    protected Fabric fabric = null;
    /**
     * Owner frame, used as the parent of every error popup this dialog raises.
     */
    protected JFrame frame = null;
    protected JPanel networkPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * Each of the three flags is set in applyNetworkProperties just before its group is sent, and
     * cleared by ApplyResponseHandler when the matching response arrives. The dialog closes only
     * when all three are false again.
     */
    protected boolean waitingOnIpChange = false;
    protected boolean waitingOnSnmpChange = false;
    protected boolean waitingOnSyslogChange = false;
    /**
     * Supplies the button panel with applyButton and cancelButton, plus the static helpers
     * intToIpString and inetToInt that convert net masks between int and address form.
     */
    protected SwitchProperties properties = new SwitchProperties();

    /* General layouts */
    GridBagLayout baseLayout = new GridBagLayout();
    /**
     * The index of each entry is also the switch's IP boot process code 0 to 3. resetPanel selects
     * the index equal to the code, and applyNetworkProperties sends the selected index back as the
     * mode, with index 2 also raising settingRarp. Reordering these entries changes which code is
     * sent.
     */
    String bootMethodChoices [] =
        {
            FabricTreeControl.getResource ("NetworkPropertiesDialog.bootMethodChoice.0"),
            FabricTreeControl.getResource ("NetworkPropertiesDialog.bootMethodChoice.1"),
            FabricTreeControl.getResource ("NetworkPropertiesDialog.bootMethodChoice.2"),
            FabricTreeControl.getResource ("NetworkPropertiesDialog.bootMethodChoice.3")
        };

    /* The ID panel */
    JPanel idPanel = new JPanel ();
    GridBagLayout idLayout = new GridBagLayout ();
    JLabel wwNameLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent = new JLabel ();
    JLabel opStateLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.opStateLabel"));
    JLabel opStateContent = new JLabel ();
    JLabel fcAddrLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel ();
    JLabel firmwareLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.firmwareLabel"));
    JLabel firmwareContent = new JLabel ();
    JLabel chassisNameLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.chassisNameLabel"));
    JLabel chassisNameContent = new JLabel ();
    JLabel macAddrLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.macAddrLabel"));
    JLabel macAddrContent = new JLabel ();

    /* The IP address panel */
    JPanel ipPanel = new JPanel ();
    GridBagLayout ipLayout = new GridBagLayout ();
    JLabel ipLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.ipLabel"));
    JLabel ipAddrLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.ipAddrLabel"));
    JLabel subnetMaskLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.subnetMaskLabel"));
    JLabel gatewayLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.gatewayLabel"));
    JLabel bootMethodLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.bootMethodLabel"));
    JTextField ipAddrText = new JTextField ();
    JTextField subnetMaskText = new JTextField ();
    JTextField gatewayText = new JTextField ();
    JComboBox bootMethodCombo = new JComboBox (bootMethodChoices);

    /* The SYSLOG panel */
    JPanel syslogPanel = new JPanel ();
    GridBagLayout syslogLayout = new GridBagLayout ();
    JCheckBox syslogEnable = new JCheckBox (FabricTreeControl.getResource ("NetworkPropertiesDialog.syslogEnable"));
    JLabel syslogAddrLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.syslogAddr"));
    JTextField syslogAddr = new JTextField ();

    /* The SNMP panel */
    JPanel snmpPanel = new JPanel ();
    GridBagLayout snmpLayout = new GridBagLayout ();
    JLabel snmpLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.snmpLabel"));
    JLabel contactLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.contactLabel"));
    JLabel locationLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.locationLabel"));
    JLabel readCommLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.readCommLabel"));
    JLabel writeCommLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.writeCommLabel"));
    JLabel trapCommLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapCommLabel"));
    JLabel trapAuthLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapAuthLabel"));
    /**
     * Order matters. Index 0 stands for a doAuthTrap value of 1 and index 1 for 0, and both
     * resetPanel and applyNetworkProperties convert using that order.
     */
    String trapAuthChoices[] = {FabricTreeControl.getResource ("NetworkPropertiesDialog.trapAuthEnabled"),
                                FabricTreeControl.getResource ("NetworkPropertiesDialog.trapAuthDisabled")};

    /* The trap configuration panel */
    JTabbedPane trapTabPane = new JTabbedPane (JTabbedPane.BOTTOM);
    GridBagLayout trapLayout = new GridBagLayout ();
    JLabel trap1Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trap1"));
    JLabel trap2Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trap2"));
    JLabel trap3Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trap3"));
    JLabel trap4Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trap4"));
    JLabel trap5Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trap5"));
    /**
     * Shared by all five severity combos. translateSeverityStringToIndex matches the switch's
     * severity strings against these labels ignoring case, and applyNetworkProperties sends the
     * selected label lowercased. The labels therefore double as the severity values exchanged with
     * the switch, and index 0 is the fallback for unknown strings.
     */
    String trapSeverityChoices[] = {FabricTreeControl.getResource ("NetworkPropertiesDialog.unknown"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.emergency"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.alert"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.critical"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.error"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.warning"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.notify"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.info"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.debug"),
                                    FabricTreeControl.getResource ("NetworkPropertiesDialog.mark")};

    /* trap 1 */
    JPanel trap1Panel = new JPanel ();
    /**
     * Each trap has the same group of controls: an enable checkbox, an address, a port and a
     * severity. The checkbox switches the other three and their labels on or off through
     * TrapEnabledListener.
     */
    JCheckBox trap1EnabledChBox = new JCheckBox("Trap 1 enabled");
    JTextField trap1AddressText = new JTextField ();
    JTextField trap1PortText = new JTextField ();
    JComboBox trap1SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap1EnabledLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap1AddressLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapAddress"));
    JLabel trap1PortLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapPort"));
    JLabel trap1SeverityLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap1Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.snmpTraps"));

    /* trap 2 */
    JPanel trap2Panel = new JPanel ();
    JCheckBox trap2EnabledChBox = new JCheckBox("Trap 2 enabled");
    JTextField trap2AddressText = new JTextField ();
    JTextField trap2PortText = new JTextField ();
    JComboBox trap2SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap2EnabledLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap2AddressLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapAddress"));
    JLabel trap2PortLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapPort"));
    JLabel trap2SeverityLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap2Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.snmpTraps"));

    /* trap 3 */
    JPanel trap3Panel = new JPanel ();
    JCheckBox trap3EnabledChBox = new JCheckBox("Trap 3 Enabled");
    JTextField trap3AddressText = new JTextField ();
    JTextField trap3PortText = new JTextField ();
    JComboBox trap3SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap3EnabledLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap3AddressLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapAddress"));
    JLabel trap3PortLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapPort"));
    JLabel trap3SeverityLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap3Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.snmpTraps"));

    /* trap 4 */
    JPanel trap4Panel = new JPanel ();
    JCheckBox trap4EnabledChBox = new JCheckBox("Trap 4 enabled");
    JTextField trap4AddressText = new JTextField ();
    JTextField trap4PortText = new JTextField ();
    JComboBox trap4SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap4EnabledLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap4AddressLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapAddress"));
    JLabel trap4PortLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapPort"));
    JLabel trap4SeverityLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap4Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.snmpTraps"));

    /* trap 5 */
    JPanel trap5Panel = new JPanel ();
    JCheckBox trap5EnabledChBox = new JCheckBox("Trap 5 enabled");
    JTextField trap5AddressText = new JTextField ();
    JTextField trap5PortText = new JTextField ();
    JComboBox trap5SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap5EnabledLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap5AddressLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapAddress"));
    JLabel trap5PortLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapPort"));
    JLabel trap5SeverityLabel = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap5Label = new JLabel (FabricTreeControl.getResource ("NetworkPropertiesDialog.snmpTraps"));

    /* SNMP */
    FixedLengthTextField contactText = new FixedLengthTextField (32);
    FixedLengthTextField locationText = new FixedLengthTextField (32);
    FixedLengthTextField readCommText = new FixedLengthTextField (32);
    FixedLengthTextField writeCommText = new FixedLengthTextField (32);
    FixedLengthTextField trapCommText = new FixedLengthTextField (32);
    /**
     * Holds the authentication trap choice in the order of trapAuthChoices, which
     * applyNetworkProperties converts to the switch's 1/0 value.
     */
    protected JComboBox trapAuthCombo = new JComboBox(trapAuthChoices);
    protected FixedLengthTextField roUserText= new FixedLengthTextField (32);
    protected FixedLengthTextField rwUserText= new FixedLengthTextField (32);
    protected FixedLengthTextField roPassPhraseText= new FixedLengthTextField (32);
    protected FixedLengthTextField rwPassPhraseText= new FixedLengthTextField (32);


    /* Sometimes we need to do RARP */
    InetAddress newIpAddress = null;
    /**
     * True only when boot method index 2 was chosen in the last Apply. Its only effect is on which
     * message ApplyResponseHandler shows when the IP change fails.
     */
    boolean settingRarp = false;


    // Methods

    public NetworkPropertiesDialogSanbox2 (JFrame owner, boolean modal, SanboxChassis blade,
				Fabric fabric) throws DialogCreateException
    {
        // Builds, fills, lays out and centers the dialog. It throws DialogCreateException before
        // any UI work when the blade, its SNMP info or its IP info is missing.
        super (owner, modal);
        // Fail if passed a null device or snmp info.
        if (!(blade != null && blade.getSnmpInfo() != null)) {
            throw new DialogCreateException();
        }
        // resetPanel and applyNetworkProperties use the IP and SNMP info without further null
        // checks, so a blade lacking either is refused here rather than failing later with a
        // NullPointerException.
        if (blade.getIpInfo() == null) {
            throw new DialogCreateException();
        }

        // Remember who their dad is.
        this.blade = blade;
        // The fabric may be null. Only the IP response handler uses it, and it checks for null
        // first.
        this.fabric = fabric;
        this.frame = owner;
        // Joins the localized dialog title and the vendor frame title with " - ".
        setTitle (FabricTreeControl.getResource ("NetworkPropertiesDialog.title"
                                                ) + " - " + VendorProperties.getFrameTitle ());

	// Create event handlers
	chassisEventAdapter = new ChassisEventAdapter (this, this.blade);

        // Create the panels
        networkPanel = buildPanel();
        // Fills the controls after buildPanel has placed them. resetPanel sets the trap fields'
        // enabled state directly, because calling setSelected on a checkbox in code does not fire
        // its ActionListeners.
        resetPanel();
        // Apply and Cancel get their own listeners, and both keep a reference to this dialog.
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
        getContentPane().setLayout (new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        // The network panel takes rows 0 to 9 of the single column and stretches horizontally, and
        // the button panel sits alone in row 10 at its preferred size.
        gc.gridheight = 10;
        gc.weightx = 2.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets (2, 2, 2, 2);
        getContentPane().add (networkPanel, gc);
        gc.gridy = 10;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        getContentPane().add (buttonPanel, gc);

        /* Initialize the SYSLOG configuration objects */
        syslogEnable.setSelected(((Sanbox2) this.blade).isSyslogEnabled());
        // The syslog controls are filled only here; resetPanel does not touch them, so setSwitch
        // and resetDialog leave them as they were. getHostName may do a reverse name lookup, so
        // the field can show a name rather than a dotted address.
        syslogAddr.setText(((Sanbox2) this.blade).getSyslogAddr().getHostName());
        // The address field and its label follow the checkbox here, under the same rule
        // SyslogEnableListener keeps whenever the user toggles it.
        syslogAddr.setEnabled(syslogEnable.isSelected());
        syslogAddrLabel.setEnabled(syslogEnable.isSelected());

        // pack it up and make it so
        getRootPane().setDefaultButton (properties.applyButton);
        // Packing must come before centering so getWidth and getHeight return the real size. For
        // example, an 800x600 dialog on a 1920x1080 screen is placed at ((1920-800)/2,
        // (1080-600)/2) = (560, 240).
        pack();
        validate();
        // Attempt to make the center of the frame match the screen center.
        Dimension d = Toolkit.getDefaultToolkit ().getScreenSize ();
        setLocation ((d.width - this.getWidth ()) / 2,
                     (d.height - this.getHeight ()) / 2);
    }

    /**
     * Points the dialog at another switch. It replaces blade and fabric, builds a new event
     * adapter for the new blade, drops registrations and refills the panels through resetDialog.
     * The panels are not rebuilt. The new blade needs IP and SNMP info, because the null checks
     * the constructor makes are not repeated here.
     */
    public void setSwitch (SanboxChassis blade, Fabric fabric) {
	this.blade = blade;
	this.fabric = fabric;
	this.chassisEventAdapter = new ChassisEventAdapter (this, this.blade);
        unregisterForEvents();
	resetDialog ();
    }

    /**
     * Public entry point for refilling the controls. It simply delegates to resetPanel.
     */
    public void resetDialog () {
	resetPanel();
    }

    /**
     * Overrides the dialog's setEnabled so that disabling also greys out every editing control,
     * which disableButtons relies on while responses are pending.
     */
    public void setEnabled (boolean enable) {
        super.setEnabled(enable);
        // Enable / disable controls

        ipAddrText.setEnabled (enable);
        subnetMaskText.setEnabled (enable);
        gatewayText.setEnabled (enable);
        bootMethodCombo.setEnabled (enable);
        syslogEnable.setEnabled(enable);
        // On enabling, the address field follows the syslog checkbox instead of turning on
        // outright, so a cleared checkbox still keeps it disabled.
        syslogAddr.setEnabled(enable ? syslogEnable.isSelected() : false);
        contactText.setEnabled (enable);
        locationText.setEnabled (enable);
        readCommText.setEnabled (enable);
        writeCommText.setEnabled (enable);
        trapCommText.setEnabled (enable);
        trapAuthCombo.setEnabled(enable);
        roUserText.setEnabled (enable);
        rwUserText.setEnabled (enable);
        roPassPhraseText.setEnabled (enable);
        rwPassPhraseText.setEnabled (enable);

        trapTabPane.setEnabled (enable);

        // Only the trap checkboxes are switched here. Each trap's address, port and severity
        // controls keep whatever state their checkbox last gave them, so re-enabling does not
        // switch on fields of a disabled trap.
        trap1EnabledChBox.setEnabled (enable);
        trap2EnabledChBox.setEnabled (enable);
        trap3EnabledChBox.setEnabled (enable);
        trap4EnabledChBox.setEnabled (enable);
        trap5EnabledChBox.setEnabled (enable);
    }

    /**
     * Copies the blade's current values into every control except the syslog ones, overwriting any
     * unsaved edits. The constructor calls it once and setSwitch calls it again through
     * resetDialog.
     */
    public void resetPanel () {
	/* ID panel */
	wwNameContent.setText (blade.getWWName().delimit());
	// Admin modes 1, 2 and 3 pick the resource texts ending in .0, .1 and .2. Any other mode
	// leaves the previous text in place, which is empty on the first fill.
	switch (blade.getAdminMode ()) {
	case 1:
	    opStateContent.setText(
                FabricTreeControl.getResource(
                    "NetworkPropertiesDialog.opStateContent.0"));
            break;
	case 2:
	    opStateContent.setText(
                FabricTreeControl.getResource(
                    "NetworkPropertiesDialog.opStateContent.1"));
            break;
	case 3:
	    opStateContent.setText(
                FabricTreeControl.getResource(
                    "NetworkPropertiesDialog.opStateContent.2"));
            break;
	default:
	    break;
	}
	fcAddrContent.setText (blade.delimitFCAddress());
	firmwareContent.setText (blade.getFlashVersionString());
	chassisNameContent.setText(blade.getChassisName());
	macAddrContent.setText(blade.delimitMacAddress());
        // The value labels get a plain Dialog font at the same size as the world wide name label,
        // and black text. This is reapplied on every reset.
        int fontSize = wwNameContent.getFont().getSize();
        Font font = new Font ("Dialog", Font.PLAIN, fontSize);
	wwNameContent.setFont (font);
        wwNameContent.setForeground (Color.black);
	opStateContent.setFont (font);
        opStateContent.setForeground (Color.black);
	fcAddrContent.setFont (font);
        fcAddrContent.setForeground (Color.black);
	firmwareContent.setFont (font);
        firmwareContent.setForeground (Color.black);
	chassisNameContent.setFont (font);
        chassisNameContent.setForeground (Color.black);
	macAddrContent.setFont (font);
        macAddrContent.setForeground (Color.black);

	/* IP address panel */
        IPInfo ipInfo = blade.getIpInfo();
        // The net mask arrives as an int and is shown in dotted form through
        // SwitchProperties.intToIpString. applyNetworkProperties converts it back with inetToInt
        // for comparison.
        ipAddrText.setText (ipInfo.getIpAddress().getHostAddress());
        subnetMaskText.setText (SwitchProperties.intToIpString(ipInfo.getNetMask()));
        gatewayText.setText (ipInfo.getGateway().getHostAddress());
	// Boot process codes 0 to 3 select the combo entry of the same index. Any other code keeps the
	// previous selection.
	switch (ipInfo.getIpBootProcess()) {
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

	/* SNMP panel */
	SnmpInfo info = blade.getSnmpInfo ();
        // Moving the caret to 0 keeps the start of a long contact or location visible instead of
        // its end.
        contactText.setText (info.getContact());
        contactText.setCaretPosition (0);
        locationText.setText (info.getLocation());
        locationText.setCaretPosition (0);
        // The community strings are never shown. applyNetworkProperties treats any text typed here
        // as a new value to send and leaves the switch's existing value in place when the field is
        // empty.
        readCommText.setText ("");
        writeCommText.setText ("");
        trapCommText.setText ("");
        // A doAuthTrap of 1 selects index 0; any other value selects index 1. This is the inverse
        // of the conversion applyNetworkProperties performs.
        trapAuthCombo.setSelectedIndex(info.getDoAuthTrap() == 1 ? 0
        				                                       : 1);

	/* trap1 */
        SnmpTrapConfig snmpTrapConfig = info.getSnmpTrapConfig (0);
        trap1AddressText.setText (snmpTrapConfig.getAddress().getHostAddress());
        trap1PortText.setText (new Integer (snmpTrapConfig.getPort()).toString());
        String severity = snmpTrapConfig.getSeverity ();
        // The severity string is matched to a combo index. Unknown strings fall back to index 0.
        trap1SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severity));
        // The checkbox and the enabled state of the address, port and severity controls follow the
        // switch's enabled flag, mirroring what TrapEnabledListener does for user clicks.
        if (snmpTrapConfig.isEnabled()) {
            trap1EnabledChBox.setSelected(true);
            trap1AddressLabel.setEnabled(true);
            trap1AddressText.setEnabled(true);
            trap1PortLabel.setEnabled(true);
            trap1PortText.setEnabled(true);
            trap1SeverityLabel.setEnabled(true);
            trap1SeverityCombo.setEnabled(true);
        }
        else {
            trap1EnabledChBox.setSelected(false);
            trap1AddressLabel.setEnabled(false);
            trap1AddressText.setEnabled(false);
            trap1PortLabel.setEnabled(false);
            trap1PortText.setEnabled(false);
            trap1SeverityLabel.setEnabled(false);
            trap1SeverityCombo.setEnabled(false);
        }

	/* trap2 */
        snmpTrapConfig = info.getSnmpTrapConfig(1);
        trap2AddressText.setText (snmpTrapConfig.getAddress().getHostAddress());
        trap2PortText.setText (new Integer (snmpTrapConfig.getPort()).toString());
        severity = snmpTrapConfig.getSeverity();
        trap2SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severity));
        if (snmpTrapConfig.isEnabled()) {
            trap2EnabledChBox.setSelected(true);
            trap2AddressLabel.setEnabled(true);
            trap2AddressText.setEnabled(true);
            trap2PortLabel.setEnabled(true);
            trap2PortText.setEnabled(true);
            trap2SeverityLabel.setEnabled(true);
            trap2SeverityCombo.setEnabled(true);
        }
        else {
            trap2EnabledChBox.setSelected(false);
            trap2AddressLabel.setEnabled(false);
            trap2AddressText.setEnabled(false);
            trap2PortLabel.setEnabled(false);
            trap2PortText.setEnabled(false);
            trap2SeverityLabel.setEnabled(false);
            trap2SeverityCombo.setEnabled(false);
        }

	/* trap3 */
        snmpTrapConfig = info.getSnmpTrapConfig(2);
        trap3AddressText.setText (snmpTrapConfig.getAddress().getHostAddress());
        trap3PortText.setText (new Integer (snmpTrapConfig.getPort()).toString());
        severity = snmpTrapConfig.getSeverity();
        trap3SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severity));
        if (snmpTrapConfig.isEnabled()) {
            trap3EnabledChBox.setSelected(true);
            trap3AddressLabel.setEnabled(true);
            trap3AddressText.setEnabled(true);
            trap3PortLabel.setEnabled(true);
            trap3PortText.setEnabled(true);
            trap3SeverityLabel.setEnabled(true);
            trap3SeverityCombo.setEnabled(true);
        }
        else {
            trap3EnabledChBox.setSelected(false);
            trap3AddressLabel.setEnabled(false);
            trap3AddressText.setEnabled(false);
            trap3PortLabel.setEnabled(false);
            trap3PortText.setEnabled(false);
            trap3SeverityLabel.setEnabled(false);
            trap3SeverityCombo.setEnabled(false);
        }

	/* trap4 */
        snmpTrapConfig = info.getSnmpTrapConfig(3);
        trap4AddressText.setText (snmpTrapConfig.getAddress().getHostAddress());
        trap4PortText.setText (new Integer (snmpTrapConfig.getPort()).toString());
        severity = snmpTrapConfig.getSeverity();
        trap4SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severity));
        if (snmpTrapConfig.isEnabled()) {
            trap4EnabledChBox.setSelected(true);
            trap4AddressLabel.setEnabled(true);
            trap4AddressText.setEnabled(true);
            trap4PortLabel.setEnabled(true);
            trap4PortText.setEnabled(true);
            trap4SeverityLabel.setEnabled(true);
            trap4SeverityCombo.setEnabled(true);
        }
        else {
            trap4EnabledChBox.setSelected(false);
            trap4AddressLabel.setEnabled(false);
            trap4AddressText.setEnabled(false);
            trap4PortLabel.setEnabled(false);
            trap4PortText.setEnabled(false);
            trap4SeverityLabel.setEnabled(false);
            trap4SeverityCombo.setEnabled(false);
        }

	/* trap5 */
        snmpTrapConfig = info.getSnmpTrapConfig(4);
        trap5AddressText.setText (snmpTrapConfig.getAddress().getHostAddress());
        trap5PortText.setText (new Integer (snmpTrapConfig.getPort()).toString());
        severity = snmpTrapConfig.getSeverity();
        trap5SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severity));
        if (snmpTrapConfig.isEnabled()) {
            trap5EnabledChBox.setSelected(true);
            trap5AddressLabel.setEnabled(true);
            trap5AddressText.setEnabled(true);
            trap5PortLabel.setEnabled(true);
            trap5PortText.setEnabled(true);
            trap5SeverityLabel.setEnabled(true);
            trap5SeverityCombo.setEnabled(true);
        }
        else {
            trap5EnabledChBox.setSelected(false);
            trap5AddressLabel.setEnabled(false);
            trap5AddressText.setEnabled(false);
            trap5PortLabel.setEnabled(false);
            trap5PortText.setEnabled(false);
            trap5SeverityLabel.setEnabled(false);
            trap5SeverityCombo.setEnabled(false);
        }

        // Re-runs layout, since the changed label texts can change preferred sizes.
        validate();
    }

    /**
     * Finds the severity combo index for a switch severity string by lowercasing both sides and
     * scanning trapSeverityChoices in order, returning the first match. For instance, if the label
     * at index 5 read "Warning", the input "WARNING" would return 5. A null argument throws
     * NullPointerException at the first line.
     */
    public int translateSeverityStringToIndex(String severityToTranslate) {
        String severity = severityToTranslate.toLowerCase();

        int knownLength = trapSeverityChoices.length;
        for (int i = 0; i < knownLength; i++) {
            if (severity.equals(trapSeverityChoices[i].toLowerCase()))
                return i;
        }
        // No match gives 0, the first label. If that trap is applied later, the first label is
        // what gets sent, in lowercase.
        return 0;
    }

    /*
     *  Create the panel that displays the identity, IP, SYSLOG, SNMP and trap information.
     */

    protected JPanel buildPanel ()
    {
        // Stacks five blocks in a single column: identity in rows 0 to 2, IP in rows 3 to 5,
        // syslog in row 6, SNMP in rows 7 to 10 and the trap tabs in rows 11 to 14. Every block
        // stretches both ways with horizontal weight 1.
        JPanel panel = new JPanel ();
        panel.setLayout (baseLayout);
        GridBagConstraints gc = new GridBagConstraints();

	gc.gridx = 0;
	gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 3;
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
	gc.insets = new Insets (2, 2, 2, 2);
        panel.add (idPanel, gc);

	gc.gridx = 0;
	gc.gridy = 3;
	gc.gridwidth = 1;
	gc.gridheight = 3;
        panel.add (ipPanel, gc);

	gc.gridy = 6;
	gc.gridheight = 1;
        panel.add (syslogPanel, gc);

	gc.gridx = 0;
	gc.gridy = 7;
	gc.gridwidth = 1;
	gc.gridheight = 4;
        panel.add (snmpPanel, gc);

	gc.gridx = 0;
	gc.gridy = 11;
	gc.gridheight = 4;
        panel.add (trapTabPane, gc);

	/* Identification */
        idPanel.setLayout (idLayout);
        // The identity panel is a grid of three rows and four columns. Label columns have weight 0
        // and value columns weight 1, so extra width goes to the values. The left pairs are world
        // wide name, operational state and chassis name; the right pairs are FC address, firmware
        // and MAC address.
        GridBagConstraints gc2 = new GridBagConstraints();

	gc2.gridx = 0;
	gc2.gridy = 0;
        gc2.gridwidth = 1;
        gc2.gridheight = 1;
        gc2.weightx = 0.0;
        gc2.weighty = 0.0;
	gc2.fill = GridBagConstraints.HORIZONTAL;
        gc2.anchor = GridBagConstraints.CENTER;
	gc2.insets = new Insets (4, 20, 2, 2);
        idPanel.add (wwNameLabel, gc2);
	gc2.gridx = 1;
	gc2.insets = new Insets (4, 0, 2, 20);
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        idPanel.add (wwNameContent, gc2);

	gc2.gridx = 0;
	gc2.gridy = 1;
	gc2.insets = new Insets (4, 20, 2, 2);
        gc2.weightx = 0.0;
        gc2.weighty = 0.0;
        idPanel.add (opStateLabel, gc2);
	gc2.gridx = 1;
	gc2.insets = new Insets (4, 0, 2, 20);
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        idPanel.add (opStateContent, gc2);

	gc2.gridx = 0;
	gc2.gridy = 2;
	gc2.insets = new Insets (4, 20, 2, 2);
        gc2.weightx = 0.0;
        gc2.weighty = 0.0;
        idPanel.add (chassisNameLabel, gc2);
	gc2.gridx = 1;
	gc2.insets = new Insets (4, 0, 2, 20);
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        idPanel.add (chassisNameContent, gc2);

	gc2.gridx = 2;
	gc2.gridy = 0;
	gc2.insets = new Insets (4, 20, 2, 2);
        gc2.weightx = 0.0;
        gc2.weighty = 0.0;
        idPanel.add (fcAddrLabel, gc2);
	gc2.gridx = 3;
	gc2.insets = new Insets (4, 0, 2, 20);
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        idPanel.add (fcAddrContent, gc2);

	gc2.gridx = 2;
	gc2.gridy = 1;
	gc2.insets = new Insets (4, 20, 2, 2);
        gc2.weightx = 0.0;
        gc2.weighty = 0.0;
        idPanel.add (firmwareLabel, gc2);
	gc2.gridx = 3;
	gc2.insets = new Insets (4, 0, 2, 20);
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        idPanel.add (firmwareContent, gc2);

	gc2.gridx = 2;
	gc2.gridy = 2;
	gc2.insets = new Insets (4, 20, 2, 2);
        gc2.weightx = 0.0;
        gc2.weighty = 0.0;
        idPanel.add (macAddrLabel, gc2);
	gc2.gridx = 3;
	gc2.insets = new Insets (4, 0, 2, 20);
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        idPanel.add (macAddrContent, gc2);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        // A white background marks the identity panel as read-only information, unlike the
        // editable panels below it.
        idPanel.setBackground(Color.white);

	/* IP address panel */
        ipPanel.setLayout (ipLayout);
        // The IP panel's header spans all four columns. Row 1 holds the IP address and boot
        // method, and row 2 holds the subnet mask and gateway.
        GridBagConstraints gc5 = new GridBagConstraints();

	gc5.gridx = 0;
	gc5.gridy = 0;
        gc5.gridwidth = 4;
        gc5.gridheight = 1;
        gc5.weightx = 0.0;
        gc5.weighty = 0.0;
	gc5.fill = GridBagConstraints.HORIZONTAL;
        gc5.anchor = GridBagConstraints.CENTER;
	gc5.insets = new Insets (4, 20, 4, 2);
        ipPanel.add (ipLabel, gc5);

	gc5.gridy = 1;
        gc5.gridwidth = 1;
	gc5.insets = new Insets (4, 20, 4, 2);
        gc5.weightx = 0.0;
        gc5.weighty = 0.0;
        ipPanel.add (ipAddrLabel, gc5);
	gc5.gridx = 1;
	gc5.insets = new Insets (4, 0, 4, 20);
	// setColumns sets the preferred width in character columns; GridBagLayout may still stretch
	// the field through its fill and weight.
	ipAddrText.setColumns(14);
        gc5.weightx = 1.0;
        gc5.weighty = 0.0;
        ipPanel.add (ipAddrText, gc5);

	gc5.gridx = 0;
	gc5.gridy = 2;
	gc5.insets = new Insets (4, 20, 4, 2);
        gc5.weightx = 0.0;
        gc5.weighty = 0.0;
        ipPanel.add (subnetMaskLabel, gc5);
	gc5.gridx = 1;
	gc5.insets = new Insets (4, 0, 4, 20);
	subnetMaskText.setColumns(12);
        gc5.weightx = 1.0;
        gc5.weighty = 0.0;
        ipPanel.add (subnetMaskText, gc5);

	gc5.gridx = 2;
	gc5.gridy = 2;
	gc5.insets = new Insets (4, 20, 4, 2);
        gc5.weightx = 0.0;
        gc5.weighty = 0.0;
        ipPanel.add (gatewayLabel, gc5);
	gc5.gridx = 3;
	gc5.gridy = 2;
	gc5.insets = new Insets (4, 0, 4, 20);
	gatewayText.setColumns(12);
        gc5.weightx = 1.0;
        gc5.weighty = 0.0;
        ipPanel.add (gatewayText, gc5);

	gc5.gridx = 2;
	gc5.gridy = 1;
	gc5.insets = new Insets (4, 20, 4, 2);
        gc5.weightx = 0.0;
        gc5.weighty = 0.0;
        ipPanel.add (bootMethodLabel, gc5);
	gc5.gridx = 3;
	gc5.insets = new Insets (4, 0, 4, 20);
        gc5.weightx = 1.0;
        gc5.weighty = 0.0;
        ipPanel.add (bootMethodCombo, gc5);

        ipPanel.setBorder(BorderFactory.createEtchedBorder());

        /* SYSLOG configuration panel */
        syslogPanel.setLayout(syslogLayout);
        // The syslog row puts the checkbox in column 0, the address label across columns 1 and 2,
        // and the address field in column 3.
        gc2 = new GridBagConstraints();

        gc2.gridy = 0;
        gc2.gridx = 0;
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        gc2.gridwidth = 1;
        gc2.gridheight = 1;
	gc2.fill = GridBagConstraints.HORIZONTAL;
        gc2.anchor = GridBagConstraints.CENTER;
	gc2.insets = new Insets (4, 20, 4, 20);
        syslogPanel.add(syslogEnable, gc2);

        // The checkbox is still unselected while the panel is being built, so these calls leave
        // the label and field disabled. The constructor repeats them after reading the switch's
        // syslog state.
        syslogAddrLabel.setEnabled(syslogEnable.isSelected());
        gc2.gridx = 1;
        gc2.gridwidth = 2;
        gc2.weightx = 0.0;
	gc2.insets = new Insets (4, 20, 4, 4);
        syslogPanel.add(syslogAddrLabel, gc2);

        /* Text field for entering the SYSLOG server's address */
        syslogAddr.setEnabled(syslogEnable.isSelected());
        gc2.gridx = 3;
        gc2.gridwidth = 1;
        syslogAddr.setColumns(10);
	gc2.insets = new Insets (4, 0, 4, 20);
        syslogPanel.add(syslogAddr, gc2);

        syslogAddr.setEnabled(syslogEnable.isSelected());

        syslogPanel.setBorder(BorderFactory.createEtchedBorder());

	/* SNMP panel */
        snmpPanel.setLayout (snmpLayout);
        // The SNMP panel has four rows: the header; contact and location; read community and trap
        // authentication; and trap community and write community.
        GridBagConstraints gc3 = new GridBagConstraints();

	gc3.gridx = 0;
	gc3.gridy = 0;
        gc3.weightx = 0.0;
        gc3.weighty = 0.0;
	gc3.fill = GridBagConstraints.HORIZONTAL;
        gc3.anchor = GridBagConstraints.CENTER;
	gc3.insets = new Insets (4, 20, 4, 2);
        snmpPanel.add (snmpLabel, gc3);

	gc3.insets = new Insets (4, 20, 4, 2);
	gc3.gridy = 1;
	gc3.gridx = 0;
        snmpPanel.add (contactLabel, gc3);

	gc3.gridx = 1;
	gc3.insets = new Insets (4, 0, 4, 20);
	contactText.setColumns(10);
        gc3.weightx = 1.0;
        gc3.weighty = 0.0;
        snmpPanel.add (contactText, gc3);

	gc3.gridx = 2;
	gc3.insets = new Insets (4, 20, 4, 2);
        gc3.weightx = 0.0;
        gc3.weighty = 0.0;
        snmpPanel.add (locationLabel, gc3);

	gc3.gridx = 3;
	gc3.insets = new Insets (4, 0, 4, 20);
	locationText.setColumns(10);
        gc3.weightx = 1.0;
        gc3.weighty = 0.0;
        snmpPanel.add (locationText, gc3);

	gc3.gridy = 2;
	gc3.gridx = 0;
	gc3.insets = new Insets (4, 20, 4, 2);
        gc3.weightx = 0.0;
        gc3.weighty = 0.0;
        snmpPanel.add (readCommLabel, gc3);

	gc3.gridx = 1;
	gc3.insets = new Insets (4, 0, 4, 20);
	locationText.setColumns(10);
        gc3.weightx = 1.0;
        gc3.weighty = 0.0;
        snmpPanel.add (readCommText, gc3);

	gc3.gridx = 2;
	gc3.insets = new Insets (4, 20, 4, 2);
        gc3.weightx = 0.0;
        gc3.weighty = 0.0;
        snmpPanel.add (trapAuthLabel, gc3);

	gc3.gridx = 3;
	gc3.insets = new Insets (4, 0, 4, 20);
	locationText.setColumns(10);
        gc3.weightx = 1.0;
        gc3.weighty = 0.0;
        snmpPanel.add (trapAuthCombo, gc3);

	gc3.gridy = 3;
	gc3.gridx = 0;
	gc3.insets = new Insets (4, 20, 4, 2);
        gc3.weightx = 0.0;
        gc3.weighty = 0.0;
        snmpPanel.add (trapCommLabel, gc3);

	gc3.gridx = 1;
	gc3.insets = new Insets (4, 0, 4, 20);
	locationText.setColumns(10);
        gc3.weightx = 1.0;
        gc3.weighty = 0.0;
        snmpPanel.add (trapCommText, gc3);

	gc3.gridx = 2;
	gc3.insets = new Insets (4, 20, 4, 2);
        gc3.weightx = 0.0;
        gc3.weighty = 0.0;
        snmpPanel.add (writeCommLabel, gc3);

	gc3.gridx = 3;
	gc3.insets = new Insets (4, 0, 4, 20);
	locationText.setColumns(10);
        gc3.weightx = 1.0;
        gc3.weighty = 0.0;
        snmpPanel.add (writeCommText, gc3);

        // The trap tabs are built last, once the other panels are in place.
        snmpPanel.setBorder(BorderFactory.createEtchedBorder());

	/* Trap configuration panels */
        createTrapPanel();

        return panel;
    }

    /**
     * Attaches the trap and syslog checkbox listeners and lays out the five trap tabs. It must run
     * only once, because a second call would add each listener and component again.
     */
    protected void createTrapPanel() {
        /* Event listeners for checkbox controlling the various trap data entry fields */
        trap1EnabledChBox.addActionListener(new TrapEnabledListener(1));
        trap2EnabledChBox.addActionListener(new TrapEnabledListener(2));
        trap3EnabledChBox.addActionListener(new TrapEnabledListener(3));
        trap4EnabledChBox.addActionListener(new TrapEnabledListener(4));
        trap5EnabledChBox.addActionListener(new TrapEnabledListener(5));

        /* Event listener for enabling / disabling the SYSLOG-address-entry text field */
        syslogEnable.addActionListener(new SyslogEnableListener(this));

        /* Make sure all trap-enable checkboxen have the same color: */
        Color lblColor = trap1SeverityLabel.getForeground();
        // The checkboxes take the severity label's foreground color, so a checkbox's text matches
        // its trap's labels.
        trap1EnabledChBox.setForeground(lblColor);
        trap2EnabledChBox.setForeground(lblColor);
        trap3EnabledChBox.setForeground(lblColor);
        trap4EnabledChBox.setForeground(lblColor);
        trap5EnabledChBox.setForeground(lblColor);

        /* Set up trap panel 1: */
        trap1Panel.setLayout(new GridBagLayout());
        // One constraints object is reused for all five trap panels. Each block reassigns the
        // fields it relies on, and gridheight stays at 1 throughout.
        GridBagConstraints gc4 = new GridBagConstraints();

        /* "SNMP traps" label: */
        gc4.gridx = 0;
        gc4.gridy = 0;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.CENTER;
        gc4.insets = new Insets(4, 20, 4, 2);
        // Every trap panel uses three rows: the "SNMP traps" header across columns 0 and 1; the
        // enable checkbox across columns 0 and 1 with the port in columns 2 and 3; and then the
        // address and severity.
        trap1Panel.add(snmpTrap1Label, gc4);

        gc4.gridx = 0;
        gc4.gridy = 1;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.gridheight = 1;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.CENTER;
        gc4.insets = new Insets(4, 20, 4, 20);
        trap1Panel.add(trap1EnabledChBox, gc4);

        gc4.gridx = 2;
        gc4.gridwidth = 1;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap1Panel.add(trap1PortLabel, gc4);

        gc4.gridx = 3;
        trap1PortText.setColumns(10);
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap1Panel.add(trap1PortText, gc4);

        gc4.gridx = 0;
        gc4.gridy = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap1Panel.add(trap1AddressLabel, gc4);

        gc4.gridx = 1;
        trap1AddressText.setColumns(10);
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap1Panel.add(trap1AddressText, gc4);

        gc4.gridx = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap1Panel.add(trap1SeverityLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap1Panel.add(trap1SeverityCombo, gc4);

        /* Set up trap panel 2: */
        trap2Panel.setLayout(new GridBagLayout());

        /* "SNMP traps" label: */
        gc4.gridx = 0;
        // Panels 2 to 5 repeat panel 1's grid. Their checkbox is anchored WEST and their port
        // label takes weight 1, where panel 1 uses CENTER and weight 0.
        gc4.gridy = 0;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.CENTER;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap2Panel.add(snmpTrap2Label, gc4);

        gc4.gridx = 0;
        gc4.gridy = 1;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.gridheight = 1;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.WEST;
        gc4.insets = new Insets(4, 20, 4, 20);
        trap2Panel.add(trap2EnabledChBox, gc4);

        gc4.gridx = 2;
        gc4.gridwidth = 1;
        gc4.weightx = 1;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap2Panel.add(trap2PortLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap2PortText.setColumns(10);
        trap2Panel.add(trap2PortText, gc4);

        gc4.gridx = 0;
        gc4.gridy = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap2Panel.add(trap2AddressLabel, gc4);

        gc4.gridx = 1;
        trap2AddressText.setColumns(10);
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap2Panel.add(trap2AddressText, gc4);

        gc4.gridx = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap2Panel.add(trap2SeverityLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap2Panel.add(trap2SeverityCombo, gc4);

        /* Set up trap panel 3: */
        trap3Panel.setLayout(new GridBagLayout());

        /* "SNMP traps" label: */
        gc4.gridx = 0;
        gc4.gridy = 0;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.CENTER;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap3Panel.add(snmpTrap3Label, gc4);

        gc4.gridx = 0;
        gc4.gridy = 1;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.gridheight = 1;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.WEST;
        gc4.insets = new Insets(4, 20, 4, 20);
        trap3Panel.add(trap3EnabledChBox, gc4);

        gc4.gridx = 2;
        gc4.gridwidth = 1;
        gc4.weightx = 1;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap3Panel.add(trap3PortLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap3PortText.setColumns(10);
        trap3Panel.add(trap3PortText, gc4);

        gc4.gridx = 0;
        gc4.gridy = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap3Panel.add(trap3AddressLabel, gc4);

        gc4.gridx = 1;
        trap3AddressText.setColumns(10);
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap3Panel.add(trap3AddressText, gc4);

        gc4.gridx = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap3Panel.add(trap3SeverityLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap3Panel.add(trap3SeverityCombo, gc4);

        /* Set up trap panel 4: */
        trap4Panel.setLayout(new GridBagLayout());

        /* "SNMP traps" label: */
        gc4.gridx = 0;
        gc4.gridy = 0;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.CENTER;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap4Panel.add(snmpTrap4Label, gc4);

        gc4.gridx = 0;
        gc4.gridy = 1;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.gridheight = 1;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.WEST;
        gc4.insets = new Insets(4, 20, 4, 20);
        trap4Panel.add(trap4EnabledChBox, gc4);

        gc4.gridx = 2;
        gc4.gridwidth = 1;
        gc4.weightx = 1;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap4Panel.add(trap4PortLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap4PortText.setColumns(10);
        trap4Panel.add(trap4PortText, gc4);

        gc4.gridx = 0;
        gc4.gridy = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap4Panel.add(trap4AddressLabel, gc4);

        gc4.gridx = 1;
        trap4AddressText.setColumns(10);
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap4Panel.add(trap4AddressText, gc4);

        gc4.gridx = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap4Panel.add(trap4SeverityLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap4Panel.add(trap4SeverityCombo, gc4);

        /* Set up trap panel 5: */
        trap5Panel.setLayout(new GridBagLayout());

        /* "SNMP traps" label: */
        gc4.gridx = 0;
        gc4.gridy = 0;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.CENTER;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap5Panel.add(snmpTrap5Label, gc4);

        gc4.gridx = 0;
        gc4.gridy = 1;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.gridwidth = 2;
        gc4.gridheight = 1;
        gc4.fill = GridBagConstraints.HORIZONTAL;
        gc4.anchor = GridBagConstraints.WEST;
        gc4.insets = new Insets(4, 20, 4, 20);
        trap5Panel.add(trap5EnabledChBox, gc4);

        gc4.gridx = 2;
        gc4.gridwidth = 1;
        gc4.weightx = 1;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap5Panel.add(trap5PortLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap5PortText.setColumns(10);
        trap5Panel.add(trap5PortText, gc4);

        gc4.gridx = 0;
        gc4.gridy = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap5Panel.add(trap5AddressLabel, gc4);

        gc4.gridx = 1;
        trap5AddressText.setColumns(10);
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap5Panel.add(trap5AddressText, gc4);

        gc4.gridx = 2;
        gc4.weightx = 0.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 20, 4, 2);
        trap5Panel.add(trap5SeverityLabel, gc4);

        gc4.gridx = 3;
        gc4.weightx = 1.0;
        gc4.weighty = 0.0;
        gc4.insets = new Insets(4, 0, 4, 20);
        trap5Panel.add(trap5SeverityCombo, gc4);

        /* Now that the panels are created and set up, we can add them to the trap tabbed pane: */
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"), trap1Panel);
        // Tabs take their index from the order added here. Their titles use the same resource keys
        // as the trap labels.
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"), trap2Panel);
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"), trap3Panel);
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"), trap4Panel);
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"), trap5Panel);
    }

    /* Event ids: 214 = SNMP info response, 202 = IP info response, 318 = SYSLOG info response */
    protected void registerForEvents ()
    {
        // Routes all three response types to receiveChassisEvent by method name.
        // applyNetworkProperties registers each type separately, and only for the groups it
        // actually sends.
        chassisEventAdapter.registerEventHandler (
	    214,
            "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler (
	    202,
            "receiveChassisEvent");
	chassisEventAdapter.registerEventHandler (
	    318,
            "receiveChassisEvent");
    }

    /** Handle WINDOW_CLOSING only.
      */
    protected void processWindowEvent (WindowEvent e)
    {
	// Closing only drops the registrations and hides the dialog without disposing it, so setSwitch
	// and setVisible can reuse it. Other window events are not passed on to the superclass.
	if (e.getID () == WindowEvent.WINDOW_CLOSING) {
            unregisterForEvents();
	    setVisible (false);
        }
    }

    /**
     * Counterpart of registerForEvents. It runs on cancel, on window closing, on any failed
     * response and when the dialog closes after success, so no handler outlives an edit session.
     */
    protected void unregisterForEvents () {
        chassisEventAdapter.unregisterEventHandler(214);
        chassisEventAdapter.unregisterEventHandler(202);
        chassisEventAdapter.unregisterEventHandler(318);
    }

    /**
     * Used while responses are pending. It turns off Apply and, through the setEnabled override,
     * every editing control. The cancel button is not touched here.
     */
    public void disableButtons () {
	properties.applyButton.setEnabled (false);
        networkPanel.setEnabled (false);
	this.setEnabled (false);
    }

    /**
     * Restores Apply, Cancel, the panel and all controls. closeItDown and both button listeners
     * call it before hiding, so a reopened dialog starts out usable.
     */
    public void enableButtons() {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        networkPanel.setEnabled(true);
        this.setEnabled(true);
    }

   /*
    * Copies a SnmpInfo object.
    */

    public SnmpInfo copySnmpInfo(SnmpInfo inStruc) {

        // Builds a new SnmpInfo holding inStruc's scalar fields and a new SnmpTrapConfig for each
        // trap slot. Later setSnmpTrapConfig calls on the result therefore replace entries of the
        // copy only.
        SnmpInfo outStruc = new SnmpInfo();

        outStruc.setName(inStruc.getName());
        outStruc.setLocation(inStruc.getLocation());
        outStruc.setContact(inStruc.getContact());
        outStruc.setDoAuthTrap(inStruc.getDoAuthTrap());
        outStruc.setTrapAddress(inStruc.getTrapAddress());
        outStruc.setReadComm(inStruc.getReadComm());
        outStruc.setWriteComm(inStruc.getWriteComm());
        outStruc.setTrapComm(inStruc.getTrapComm());
        outStruc.setDoAuthTrap(inStruc.getDoAuthTrap());
        outStruc.setReadOnlyUser(inStruc.getReadOnlyUser());
        outStruc.setReadWriteUser(inStruc.getReadWriteUser());
        outStruc.setReadOnlyPassPhrase(inStruc.getReadOnlyPassPhrase());
        outStruc.setReadWritePassPhrase(inStruc.getReadWritePassPhrase());

        // The loop covers slots 0 to 4, matching the five trap tabs.
        for (int i = 0; i < 5; i++) {
            SnmpTrapConfig outConfig = new SnmpTrapConfig();
            SnmpTrapConfig inConfig = inStruc.getSnmpTrapConfig(i);

            outConfig.setAddress(inConfig.getAddress());
            outConfig.setPort(inConfig.getPort());
            outConfig.setSeverity(inConfig.getSeverity());
            outConfig.setEnabled(inConfig.isEnabled());
            outStruc.setSnmpTrapConfig(i, outConfig);
        }
        return outStruc;
    }

    /** An empty box gives 0.0.0.0, not the loopback address that an empty name resolves to. */
    private static InetAddress trapAddress(JTextField box) throws Exception {
        // The text is trimmed, so a field holding only spaces also yields 0.0.0.0.
        String text = box.getText().trim();
        return InetAddress.getByName(text.length() > 0 ? text : "0.0.0.0");
    }

   /** Reads the dialog fields, validates them and applies the changed
     *  SNMP, SYSLOG and IP settings to the switch. Error dialogs are shown
     *  for values that are not valid.
     *
     *  @return 1 if the values were valid and any changes were sent,
     *   -1 if an inputted value is not valid.
     */
    protected int applyNetworkProperties ()
    {
        // Clearing the flags first means leftovers from an earlier Apply cannot keep the dialog
        // waiting for a response that was never requested this time.
        waitingOnIpChange = false;
        waitingOnSnmpChange = false;
        waitingOnSyslogChange = false;

        /* Clear the 'need rarp' indicators and remove any pending IP address change.
         */
        newIpAddress = null;
        settingRarp = false;

        // changed and trapAddress are declared but never assigned below. mode receives the boot
        // method's code, and ipInfo and gatewayAddress are filled in the IP section.
        int changed = 0;
        int mode = 0;
        IPInfo ipInfo = null;
        InetAddress gatewayAddress = null;
        IpAddress trapAddress = null;

	// Contact and location are compared with the switch's values after trimming, so surrounding
	// spaces alone do not count as an edit.
	String contactString = contactText.getText ().trim ();
	String locString = locationText.getText ().trim ();
	String readStr = readCommText.getText ().trim ();
	String writeStr = writeCommText.getText ().trim ();
	String trapStr = trapCommText.getText ().trim ();
        // The next five objects need better names.
        SnmpTrapConfig trap1sVal = new SnmpTrapConfig();
        SnmpTrapConfig trap2sVal = new SnmpTrapConfig();
        SnmpTrapConfig trap3sVal = new SnmpTrapConfig();
        SnmpTrapConfig trap4sVal = new SnmpTrapConfig();
        SnmpTrapConfig trap5sVal = new SnmpTrapConfig();

        // All five addresses are resolved even for disabled traps. InetAddress.getByName may
        // perform a name lookup on the event thread, and the first failure stops the whole Apply
        // with a single message before anything is sent.
        try {
            trap1sVal.setAddress(trapAddress(trap1AddressText));
            trap2sVal.setAddress(trapAddress(trap2AddressText));
            trap3sVal.setAddress(trapAddress(trap3AddressText));
            trap4sVal.setAddress(trapAddress(trap4AddressText));
            trap5sVal.setAddress(trapAddress(trap5AddressText));
        } catch (Exception e) {
            PopupDialog.showDialog(frame, 3, "Invalid trap address.");
            return -1;
        }

        // All five ports must parse as integers, including those of disabled traps. Text such as
        // "" or "abc" makes Integer.parseInt throw, which ends the Apply with the port message.
        try {
            trap1sVal.setPort(Integer.parseInt(trap1PortText.getText().trim()));
            trap2sVal.setPort(Integer.parseInt(trap2PortText.getText().trim()));
            trap3sVal.setPort(Integer.parseInt(trap3PortText.getText().trim()));
            trap4sVal.setPort(Integer.parseInt(trap4PortText.getText().trim()));
            trap5sVal.setPort(Integer.parseInt(trap5PortText.getText().trim()));
        } catch (Exception e) {
            PopupDialog.showDialog(frame, 3, "Invalid trap port number.");
            return -1;
        }

        // The severity sent is the selected localized label in lowercase, which
        // translateSeverityStringToIndex can match again the next time the panel is filled.
        trap1sVal.setSeverity(((String)trap1SeverityCombo.getSelectedItem()).toLowerCase());
        trap2sVal.setSeverity(((String)trap2SeverityCombo.getSelectedItem()).toLowerCase());
        trap3sVal.setSeverity(((String)trap3SeverityCombo.getSelectedItem()).toLowerCase());
        trap4sVal.setSeverity(((String)trap4SeverityCombo.getSelectedItem()).toLowerCase());
        trap5sVal.setSeverity(((String)trap5SeverityCombo.getSelectedItem()).toLowerCase());

        trap1sVal.setEnabled(trap1EnabledChBox.isSelected());
        trap2sVal.setEnabled(trap2EnabledChBox.isSelected());
        trap3sVal.setEnabled(trap3EnabledChBox.isSelected());
        trap4sVal.setEnabled(trap4EnabledChBox.isSelected());
        trap5sVal.setEnabled(trap5EnabledChBox.isSelected());

        // getSelectedIndex returns -1 when nothing is selected, and that is rejected before any
        // conversion.
        int doTrapAuth = trapAuthCombo.getSelectedIndex();
        if (doTrapAuth < 0) {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapAuthentication"));
            return -1;
        }
        
        // Reverses the mapping resetPanel uses: index 0 becomes 1 and index 1 becomes 0, so an
        // unchanged combo compares equal to the switch's value below.
        doTrapAuth = doTrapAuth == 0 ? 1 : 0;

        /* Process the SYSLOG configuration information */
        boolean inSyslogEnable = syslogEnable.isSelected();
        // The SYSLOG address must be non-empty. If it is numeric, it must also pass
        // isValidNumeric. All IP and SNMP handling sits inside the branch that checks this, so an
        // empty syslog field makes the whole Apply fail with the syslog error, even when the
        // syslog checkbox is cleared.
        String inSyslogAddr = syslogAddr.getText().trim();

        /* The SYSLOG address must be present, and a numeric address must be valid */
        if (inSyslogAddr.length() != 0 &&
            (!IpAddress.isNumeric(inSyslogAddr) || IpAddress.isValidNumeric(inSyslogAddr))) {
            // Resolved here so it can be compared with the switch's current syslog address and
            // sent by applySyslogInfo.
            InetAddress newSyslogAddr;

            try {
                newSyslogAddr = InetAddress.getByName(inSyslogAddr);
            }

	    catch (java.net.UnknownHostException e) {
                PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource (
                                "NetworkPropertiesDialog.error.invalidSyslogAddr"));
                return -1;
            }

            String inIpAddr = ipAddrText.getText().trim();
            String inNetMaskAddr = subnetMaskText.getText().trim();
            String inGateway = gatewayText.getText().trim();

            // An empty IP field is refused outright. For the mask and gateway fields, emptiness
            // instead means keeping the current value.
            if (inIpAddr.length() == 0) {
                PopupDialog.showDialog (frame, 3,
                                FabricTreeControl.getResource ("SwitchPropertiesDialog.error.invalidIpAddr"));
                return -1;
            }

            // Numeric text must be a valid address before any lookup; non-numeric text is treated
            // as a host name and resolved next.
            if (IpAddress.isNumeric (inIpAddr) && !IpAddress.isValidNumeric (inIpAddr)) {
                    PopupDialog.showDialog (frame, 3,
                                   FabricTreeControl.getResource ("SwitchPropertiesDialog.error.invalidIpAddr"));
                return -1;
            }

            try {
                newIpAddress = InetAddress.getByName(inIpAddr);
            }

        	catch(java.net.UnknownHostException e) {
                PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource ("SwitchPropertiesDialog.error.invalidIpAddr"));
                return -1; 
        	}

            // The -1 is only a placeholder. The lookup below or the empty-field rule always
            // replaces it before it is compared or sent.
            int inNetMask = -1;
            boolean inNetMaskUnset = false;

            // A numeric mask must pass isValidMask. Anything else is resolved with getByName and
            // turned into an int by SwitchProperties.inetToInt, so it can be compared with
            // IPInfo.getNetMask.
            if (IpAddress.isNumeric(inNetMaskAddr) && !IpAddress.isValidMask(inNetMaskAddr)) {
                    PopupDialog.showDialog(frame, 3,
                                   FabricTreeControl.getResource ("SwitchPropertiesDialog.error.invalidNetMask"));
                return -1;
            }

            else {
                try {
                    InetAddress tempNetMask = InetAddress.getByName(inNetMaskAddr);

                    if (tempNetMask != null) {
                        inNetMask = SwitchProperties.inetToInt(tempNetMask);
                    } 

                    else { // This branch should never happen.
                        PopupDialog.showDialog(frame, 3,
                                    FabricTreeControl.getResource ("SwitchPropertiesDialog.error.inetAddrFailed"));
                        return -1;
                    }
                }

                catch (Exception e) {
                    PopupDialog.showDialog(frame, 3,
                                   FabricTreeControl.getResource ("SwitchPropertiesDialog.error.invalidNetMask"));
                    return -1;
                }
            }

            boolean pendingGatewayChange = false;

            // An empty mask field resolves without error above, and this step then overrides the
            // result with the switch's current mask. An empty field therefore keeps the mask and
            // does not by itself trigger an IP change.
            if (inNetMaskAddr.length() == 0) {
                inNetMaskUnset = true;
                inNetMask = blade.getIpInfo().getNetMask();
            }

             // The gateway follows the same rules as the mask: numeric text must be valid, other
             // text is resolved, and an empty field keeps the switch's current gateway.
             if (IpAddress.isNumeric(inGateway) && !IpAddress.isValidNumeric(inGateway)) {
                    PopupDialog.showDialog(frame, 3,
                                   FabricTreeControl.getResource ("SwitchPropertiesDialog.error.invalidGateway"));
                return -1;
            }

            try {
                 gatewayAddress = InetAddress.getByName(inGateway);
            }

            catch(java.net.UnknownHostException e) {

                PopupDialog.showDialog(frame, 3,
                                 FabricTreeControl.getResource ("SwitchPropertiesDialog.error.invalidGateway"));
                return -1;

            }

            boolean inGatewayUnset = false;

            if (inGateway.length() == 0) {
                inGatewayUnset = true;
                gatewayAddress = blade.getIpInfo().getGateway();
            }

            int inBootMethod = -1;
            int bootMethod = -1;

            // The boot method index is checked for -1 and then turned into a mode code.
            inBootMethod = bootMethodCombo.getSelectedIndex();

            if (inBootMethod < 0) {
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidBootMethod"));
                return -1;
            }

            // Each index maps to the code of the same value, and index 2 additionally sets
            // settingRarp. An index outside 0 to 3 would give mode -1.
            switch (inBootMethod) {
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 2;
                settingRarp = true;
                break;
            case 3:
                mode = 3;
                break;
            default:
                mode = -1;
                break;
            }

            // The switch's current SNMP info is both the comparison base and the template for the
            // values sent.
            SnmpInfo snmpInfo = blade.getSnmpInfo();

            // SNMP is sent when contact, location, trap authentication or any trap config differs,
            // or when any community field has text. Because resetPanel always blanks the community
            // fields, typing in one always counts as a change.
            if (!contactString.equals(snmpInfo.getContact()) ||
                    !locString.equals(snmpInfo.getLocation()) ||
                    readStr.length() > 0 ||
                    writeStr.length() > 0 ||
                    trapStr.length() > 0 ||
                    doTrapAuth != (int)snmpInfo.getDoAuthTrap() ||
                    !trap1sVal.equals(snmpInfo.getSnmpTrapConfig(0)) ||
                    !trap2sVal.equals(snmpInfo.getSnmpTrapConfig(1)) ||
                    !trap3sVal.equals(snmpInfo.getSnmpTrapConfig(2)) ||
                    !trap4sVal.equals(snmpInfo.getSnmpTrapConfig(3)) ||
                    !trap5sVal.equals(snmpInfo.getSnmpTrapConfig(4))
               ) {

                  /* The contact, location, or some trap info has been edited
                    *  Register event handler and apply the settings.
                    */
		    chassisEventAdapter.registerEventHandler (
			214,
			"receiveChassisEvent");
                   // The handler is registered and the flag set before applySnmpInfo, so the
                   // response finds both already in place whenever it arrives.
                   waitingOnSnmpChange = true;

		   // Starts from a copy of the switch's info so untouched fields, including the existing
		   // community strings and the users and pass phrases, are sent back unchanged.
		   SnmpInfo newSnmpInfo = copySnmpInfo(snmpInfo);
       		   newSnmpInfo.setName(snmpInfo.getName());
                   newSnmpInfo.setContact(contactString);
                   newSnmpInfo.setLocation(locString);
                   newSnmpInfo.setDoAuthTrap(doTrapAuth);
                   newSnmpInfo.setSnmpTrapConfig(0, trap1sVal);
                   newSnmpInfo.setSnmpTrapConfig(1, trap2sVal);
                   newSnmpInfo.setSnmpTrapConfig(2, trap3sVal);
                   newSnmpInfo.setSnmpTrapConfig(3, trap4sVal);
                   newSnmpInfo.setSnmpTrapConfig(4, trap5sVal);
                   if (readStr.length() > 0) newSnmpInfo.setReadComm(readStr);
                   if (writeStr.length() > 0) newSnmpInfo.setWriteComm(writeStr);
                   if (trapStr.length() > 0) newSnmpInfo.setTrapComm(trapStr);

                   // Sends the SNMP settings. Completion is reported later through
                   // receiveChassisEvent.
                   blade.applySnmpInfo (newSnmpInfo);

            } // end of snmp properties block
            // SYSLOG is sent only when the enable state or the resolved address differs from the
            // switch. InetAddress.equals compares the addresses, not the host names.
            if (inSyslogEnable != ((Sanbox2)blade).isSyslogEnabled() ||
                !newSyslogAddr.equals(((Sanbox2)blade).getSyslogAddr())) {
		chassisEventAdapter.registerEventHandler (
		    318,
                    "receiveChassisEvent");
                waitingOnSyslogChange = true;
                ((Sanbox2)blade).applySyslogInfo(inSyslogEnable, newSyslogAddr);
            }
            /* We will write any IP changes separately */
            ipInfo = blade.getIpInfo();
            // An IP change is sent when the address, gateway, mask or boot mode differs. With an
            // empty mask and gateway and no other edits, nothing is sent.
            if ((!newIpAddress.equals(ipInfo.getIpAddress())) ||
                (!gatewayAddress.equals(ipInfo.getGateway())) ||
                inNetMask != ipInfo.getNetMask() ||
                mode != ipInfo.getIpBootProcess()
                ) {
		chassisEventAdapter.registerEventHandler (
		    202,
                    "receiveChassisEvent");
                waitingOnIpChange = true;
                // A new IPInfo is built from the validated fields.
                IPInfo newInfo = new IPInfo ();
                newInfo.setIpAddress(newIpAddress);
                newInfo.setGateway(gatewayAddress);
                newInfo.setNetMask(inNetMask);
                // The ARP timeout is not editable here, so the switch's current value is carried
                // over.
                newInfo.setArpTimeout(ipInfo.getArpTimeout());
                newInfo.setIpBootProcess(mode);
                blade.applyIpInfo(newInfo);
            }
        } // end of syslog block
        else {
            // Reached when the syslog address is empty or fails the numeric check. Nothing has
            // been sent at this point.
            PopupDialog.showDialog(frame, 3,
                FabricTreeControl.getResource(
                "NetworkPropertiesDialog.error.invalidSyslogAddr"));
            return -1;
        }

        // Returns 1 whenever validation passed, even if nothing differed. The caller then reads
        // the waiting flags to decide whether to wait or close.
        return 1;
    }


    /** Receives the switch's response to an applied change and handles
      *  it on the event dispatch thread.
      */
    public void receiveChassisEvent (ChassisEvent chassisEvent) {
        // Called through the adapter under the name string given to registerEventHandler, so
        // renaming it would break delivery. A failed response drops all three registrations at
        // once, then the event is handed to the Swing event thread, since the handler updates UI
        // state.
        if (!chassisEvent.isSuccessful())
            unregisterForEvents();
	SwingUtilities.invokeLater (
            new ApplyResponseHandler (this, chassisEvent));
    }


    // Listeners

    /** Enables the SYSLOG address field when the SYSLOG checkbox is selected. */
    class SyslogEnableListener implements ActionListener {
        /**
         * The stored dialog is never read; the listener works on the outer dialog's syslog
         * controls directly.
         */
        NetworkPropertiesDialogSanbox2 dialog = null;

        public SyslogEnableListener(NetworkPropertiesDialogSanbox2 dialog) {
            this.dialog = dialog;
        }

        /**
         * Keeps the address field and its label in step with the checkbox on every user toggle.
         */
        public void actionPerformed(ActionEvent ae) {
            boolean enable = syslogEnable.isSelected();
            syslogAddrLabel.setEnabled(enable);
            syslogAddr.setEnabled(enable);
        }
    }

    /** Listens for the user pressing the APPLY button. */
    class ApplyButtonListener implements ActionListener
    {
        NetworkPropertiesDialogSanbox2 theDialog = null;

        public ApplyButtonListener (NetworkPropertiesDialogSanbox2 disp) {
            theDialog = disp;
        }

        /**
         * Runs the Apply. A result of -1 leaves the dialog open with the user's edits, and the
         * popup has already explained why.
         */
        public void actionPerformed (ActionEvent ae)
        {
            // call apply and see if it it worked.
            if (theDialog.applyNetworkProperties() == 1) {
                // When any group was sent, the controls lock until ApplyResponseHandler closes the
                // dialog.
                if (waitingOnIpChange || waitingOnSnmpChange || waitingOnSyslogChange) {
                    disableButtons ();
                }
                /* Changes were good if this point was reached */
                else {
                    // Nothing needed sending, so the dialog closes at once, mirroring closeItDown,
                    // and the blade is asked to refresh.
                    enableButtons ();
		    unregisterForEvents ();
                    theDialog.setVisible (false);
                    blade.updateAll ();
                }
            }
        }
    }


    /** Listens for the user pressing the CANCEL button. */
    class CancelButtonListener implements ActionListener
    {
        NetworkPropertiesDialogSanbox2 theDialog = null;

        public CancelButtonListener (NetworkPropertiesDialogSanbox2 disp) {
            theDialog = disp;
        }

        /**
         * Cancel discards edits without sending anything. Re-enabling first means a dialog
         * cancelled during a pending response is usable when shown again.
         */
        public void actionPerformed (ActionEvent ae)
        {
	    enableButtons();
            unregisterForEvents ();
	    theDialog.setVisible (false);
        }
    }

    /* Enable the controls contained in the dialog when a user clicks the corresponding checkbox. */
    class TrapEnabledListener implements ActionListener {
        int trapNum = 0;

        public TrapEnabledListener(int trapNumber) {
            trapNum = trapNumber;
        }

        /**
         * Switches the address, port and severity controls of trap trapNum to match its checkbox.
         * Numbers 1 to 5 select the five traps, and any other number does nothing.
         */
        public void actionPerformed(ActionEvent e) {
            boolean trapEnabled;

            switch (trapNum) {
                case 1:
                    trapEnabled = trap1EnabledChBox.isSelected();
                    trap1AddressLabel.setEnabled(trapEnabled);
                    trap1AddressText.setEnabled(trapEnabled);
                    trap1PortLabel.setEnabled(trapEnabled);
                    trap1PortText.setEnabled(trapEnabled);
                    trap1SeverityLabel.setEnabled(trapEnabled);
                    trap1SeverityCombo.setEnabled(trapEnabled);
                    break;
                case 2:
                    trapEnabled = trap2EnabledChBox.isSelected();
                    trap2AddressLabel.setEnabled(trapEnabled);
                    trap2AddressText.setEnabled(trapEnabled);
                    trap2PortLabel.setEnabled(trapEnabled);
                    trap2PortText.setEnabled(trapEnabled);
                    trap2SeverityLabel.setEnabled(trapEnabled);
                    trap2SeverityCombo.setEnabled(trapEnabled);
                    break;
                case 3:
                    trapEnabled = trap3EnabledChBox.isSelected();
                    trap3AddressLabel.setEnabled(trapEnabled);
                    trap3AddressText.setEnabled(trapEnabled);
                    trap3PortLabel.setEnabled(trapEnabled);
                    trap3PortText.setEnabled(trapEnabled);
                    trap3SeverityLabel.setEnabled(trapEnabled);
                    trap3SeverityCombo.setEnabled(trapEnabled);
                    break;
                case 4:
                    trapEnabled = trap4EnabledChBox.isSelected();
                    trap4AddressLabel.setEnabled(trapEnabled);
                    trap4AddressText.setEnabled(trapEnabled);
                    trap4PortLabel.setEnabled(trapEnabled);
                    trap4PortText.setEnabled(trapEnabled);
                    trap4SeverityLabel.setEnabled(trapEnabled);
                    trap4SeverityCombo.setEnabled(trapEnabled);
                    break;
                case 5:
                    trapEnabled = trap5EnabledChBox.isSelected();
                    trap5AddressLabel.setEnabled(trapEnabled);
                    trap5AddressText.setEnabled(trapEnabled);
                    trap5PortLabel.setEnabled(trapEnabled);
                    trap5PortText.setEnabled(trapEnabled);
                    trap5SeverityLabel.setEnabled(trapEnabled);
                    trap5SeverityCombo.setEnabled(trapEnabled);
                    break;
                default:
                    break;
            }
        }
    }

    // For callbacks to the event queue.
    class ApplyResponseHandler implements Runnable
    {
	/**
	 * The event is kept as an Object and cast back to ChassisEvent in run.
	 */
	Object evt = null;
        NetworkPropertiesDialogSanbox2 dialog = null;

        public ApplyResponseHandler (NetworkPropertiesDialogSanbox2 disp, Object e) {
            dialog = disp;
	    evt = e;
        }

        public void run () {

	    // Runs on the event thread through invokeLater. Each branch clears its flag and closes the
	    // dialog on failure, or on success once the other two flags are clear.
	    ChassisEvent event = (ChassisEvent)evt;
	    switch (event.getEventType()) {

            // The IP flag is cleared whether or not the response succeeded, so a failure does not
            // leave the dialog waiting.
            case 202: // IP info response
                waitingOnIpChange = false;
                if (event.isSuccessful() != true) {
		    // When RARP was requested, a failed IP response gets a different message from an
		    // ordinary IP change failure.
		    if (!settingRarp) {
			PopupDialog.showDialog (frame, 3,
					FabricTreeControl.getResource ("SwitchPropertiesDialog.error.ipChangeFailed"));
		    } else {
			PopupDialog.showDialog (frame, 3,
				       FabricTreeControl.getResource ("SwitchPropertiesDialog.error.ipChangeInQuestion"));
		    }
		    closeItDown ();
                    break;
		}

                // The comparison uses object identity, so the com agent is updated only when the
                // fabric's connection switch is this very blade object. It then receives the new
                // address resolved during Apply.
                if (fabric != null && fabric.getConnectionSwitch() == blade) {
                    // Update the comagent if we are connected.
                    fabric.getComAgent ().setIpAddress (newIpAddress);
                }

                // When no other response is outstanding, the dialog closes after a successful IP
                // change.
                if ((!waitingOnSnmpChange) && (!waitingOnSyslogChange))
                    closeItDown();
                break;

	    case 214: // SNMP info response
                // A 214 response arriving when no SNMP change is pending is ignored, unlike the IP
                // and SYSLOG branches, which always clear their flag.
                if (waitingOnSnmpChange) {
                    waitingOnSnmpChange = false;

                    if (event.isSuccessful() != true) {
			PopupDialog.showDialog (frame, 3,
						FabricTreeControl.getResource ("SwitchPropertiesDialog.error.snmpChangeFailed"));
			closeItDown ();
			break;
		    }

		    // If all other events are done, close down the dialog
		    if ((!waitingOnIpChange) && (!waitingOnSyslogChange))
			closeItDown ();
                }
                break;

	    case 318: // SYSLOG info response
                // The SYSLOG flag is cleared before the result is checked, so a failure ends the
                // wait as well.
                waitingOnSyslogChange = false;

                if (event.isSuccessful() != true) {
                    PopupDialog.showDialog (frame, 3,
                            FabricTreeControl.getResource ("NetworkPropertiesDialog.error.syslogChangeFailed"));
                    closeItDown ();
                    break;
                }

                // If all other events are done, close down the dialog
                if ((!waitingOnIpChange) && (!waitingOnSnmpChange))
                    closeItDown ();
                break;

	    default:
		break;
            } // end of switch (event.getEventType ())
        } // end of run()

	/**
	 * Shared ending for every path. It restores the controls, drops all registrations, hides the
	 * dialog and asks the blade to refresh so other views pick up the applied values.
	 */
	private void closeItDown () {
	    enableButtons ();
	    unregisterForEvents ();
	    dialog.setVisible (false);
	    blade.updateAll ();
	}
   }
}
