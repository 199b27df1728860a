/*
 * Shows a Swing dialog that displays a switch blade's identity (world-wide name, state, addresses,
 * firmware, chassis name) and lets the user edit its name, admin state, timeouts, serial number,
 * ISL security and inband management. The constructor checks the blade, builds the panels from the
 * field components, fills them from the blade via resetPanel and centers the dialog. Apply runs
 * applyChassisProperties, which compares the form with the blade, registers for the chassis events
 * it expects, sets one waitingOn flag per request and sends the requests. Config changes are
 * wrapped in a request-admin, edit, save and activate-and-release sequence. Each reply comes back
 * through receiveChassisEvent, which passes it to ApplyResponseHandler on the Swing event thread;
 * that handler clears the matching flag, reports failures and hides the dialog once the flags it
 * checks are clear.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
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

/**
 * Holds the blade being edited and the state of one apply cycle; buildPanel, updateRadioButtons
 * and applyChassisProperties cast the blade to Spider, Sanbox2 and Sanbox2Sml, so a blade that is
 * not all three makes those casts throw ClassCastException.
 */
public class SwitchPropertiesDialogSpider2 extends QDialog {
	/**
	 * Source of every displayed value; the constructors set it before building the panels, and
	 * setSwitch replaces it.
	 */
	protected SanboxChassis blade = null;
	/**
	 * Routes chassis events for the blade to this dialog by event type; handlers are added per
	 * type as requests go out and removed on completion, cancel or failure.
	 */
	protected ChassisEventAdapter chassisEventAdapter = null;
	protected Fabric fabric = null;
	/**
	 * Parent window for every error popup shown through PopupDialog.
	 */
	protected JFrame frame = null;
	protected JPanel chassisPanel = null;
	protected JPanel buttonPanel = null;

    /**
     * Each waitingOn flag marks one request sent by applyChassisProperties whose reply has not yet
     * been handled; all are reset at the start of each apply, and ApplyResponseHandler clears them
     * as replies arrive.
     */
    protected boolean waitingOnNameChange = false;
    protected boolean waitingOnSwitchConfigChange = false;

    protected boolean waitingOnIslSecurity = false;
    protected boolean waitingOnInbandMgmt = false;
    protected boolean waitingOnSerialNumber = false;

    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * When nonzero, receiveChassisEvent writes this address to the chassis after a successful
     * activate-and-release reply; every failure path in ApplyResponseHandler resets it to 0.
     */
    protected int	newFcAddress;

    protected boolean settingInbandSwitchOffline = false;
    protected boolean settingInbandSwitchTest = false;

    /**
     * Supplies the apply and cancel buttons, which the listeners, disableButtons and enableButtons
     * reach through properties.applyButton and properties.cancelButton.
     */
    protected SwitchProperties properties = new SwitchProperties();

	/**
	 * Throws DialogCreateException before building anything if the blade is null or lacks SNMP or
	 * IP info. The blade must be assigned before buildPanel and setEnabled run, because both read
	 * from it, and resetPanel must follow buildPanel because it fills the labels that buildPanel
	 * places.
	 */
	public SwitchPropertiesDialogSpider2(JFrame frame, boolean modal, SanboxChassis blade) throws DialogCreateException {
		super(frame, modal);

        if ((blade == null) || (blade.getSnmpInfo() == null))
            throw new DialogCreateException();
        else if(blade.getIpInfo() == null)
        	throw new DialogCreateException();
        else 
            this.blade = blade;

		this.frame = frame;
		setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title") +
                 " - " + VendorProperties.getFrameTitle());

		this.chassisEventAdapter = new ChassisEventAdapter(this, blade);

		// layout the components on the dialog
		this.chassisPanel = buildPanel();
		this.setEnabled(true);
		resetPanel();
		
		this.buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), 
    												new CancelButtonListener(this));

        // add all our components to the frame
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gb = new GridBagConstraints();
        
        gb.gridx=0;
        gb.gridy=0;
        gb.gridwidth=1;
        // The chassis panel spans rows 0 to 9 and the button panel takes row 10, so the buttons
        // stay below the form whatever its height.
        gb.gridheight=10;
        gb.weightx=2;
        gb.weighty=1;       
        gb.anchor=GridBagConstraints.NORTH;
        gb.fill=GridBagConstraints.HORIZONTAL;
        gb.insets=new Insets(2,2,2,2);
        getContentPane().add(this.chassisPanel, gb);
                
        gb.gridy=10;
        gb.gridheight=1;
        gb.gridwidth=1;
        gb.fill=GridBagConstraints.NONE;
        getContentPane().add(this.buttonPanel, gb);        
        
    	// Pressing Enter anywhere in the dialog fires the apply button.
    	getRootPane().setDefaultButton(properties.applyButton);

        // size and sensitize
        pack();
        this.validate();

        // center it in the window
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog by splitting the free screen space evenly, e.g. a 600 pixel wide
        // dialog on a 1920 pixel screen lands at x = 660.
        this.setLocation((dim.width-this.getWidth())/2,(dim.height-this.getHeight())/2);

        // Runs last because the radio buttons are not touched by resetPanel; they take the blade's
        // current ISL security and inband management values.
        updateRadioButtons();
	}
	
	/**
	 * Same checks and build order as the three-argument constructor, but also keeps the fabric
	 * that is passed in.
	 */
	public SwitchPropertiesDialogSpider2(JFrame frame, boolean modal, SanboxChassis blade, Fabric fabric) throws DialogCreateException {
		super(frame, modal);

        if ((blade == null) || (blade.getSnmpInfo() == null))
            throw new DialogCreateException();
        else if(blade.getIpInfo() == null)
        	throw new DialogCreateException();
        else 
            this.blade = blade;

        this.fabric = fabric;

		this.frame = frame;
		setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title") +
                 " - " + VendorProperties.getFrameTitle());
		this.chassisEventAdapter = new ChassisEventAdapter(this, blade);

		// layout the components on the dialog
		this.chassisPanel = buildPanel();
		this.setEnabled(true);
		resetPanel();
		
		this.buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), 
    												new CancelButtonListener(this));

        // add all our components to the frame
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gb = new GridBagConstraints();
        
        gb.gridx=0;
        gb.gridy=0;
        gb.gridwidth=1;
        gb.gridheight=10;
        gb.weightx=2;
        gb.weighty=1;       
        gb.anchor=GridBagConstraints.NORTH;
        gb.fill=GridBagConstraints.HORIZONTAL;
        gb.insets=new Insets(2,2,2,2);
        getContentPane().add(this.chassisPanel, gb);
                
        gb.gridy=10;
        gb.gridheight=1;
        gb.gridwidth=1;
        gb.fill=GridBagConstraints.NONE;
        getContentPane().add(this.buttonPanel, gb);        
        
    	getRootPane().setDefaultButton(properties.applyButton);

        // size and sensitize
        pack();
        this.validate();

        // center it in the window
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((dim.width-this.getWidth())/2,(dim.height-this.getHeight())/2);
        
        updateRadioButtons();
	}
	
	/**
	 * Points the dialog at another blade: a new adapter is bound to it, the handler types are
	 * removed from that adapter, and the form is refilled through resetDialog.
	 */
	public void setSwitch(SanboxChassis blade, Fabric fabric) {
		this.blade = blade;
		this.fabric = fabric;
		this.chassisEventAdapter = new ChassisEventAdapter(this, blade);
		unregisterForEvents();
		unregisterForAdminEvents();
		resetDialog();
	}
	
	/**
	 * Refills the form from the current blade by delegating to resetPanel.
	 */
	public void resetDialog() {
		this.resetPanel();
	}
	
	/**
	 * Called while replies are pending; disables the apply button and, through the overridden
	 * setEnabled, the dialog and every edit field.
	 */
	public void disableButtons() {
		properties.applyButton.setEnabled(false);
		this.setEnabled(false);
	}
	/**
	 * Reverses disableButtons and also enables cancel; the timeout fields come back only if the
	 * blade is in admin mode 2, because setEnabled checks that.
	 */
	public void enableButtons() {
		properties.applyButton.setEnabled(true);
	    properties.cancelButton.setEnabled(true);
		this.setEnabled(true);			
	}
	
    /**
     * Copies the blade's current values into both the read-only labels and the editable fields,
     * discarding any unapplied edits. Admin modes 1 to 3 pick one of three state texts; any other
     * mode leaves the state label as it was.
     */
    public void resetPanel() {		
        wwNameContent.setText( blade.getWWName().delimit() );

        int adminMode = blade.getAdminMode();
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
            }

        fcAddrContent.setText( blade.delimitFCAddress() );
        firmwareContent.setText(blade.getFlashVersionString());

        curChassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());

        IPInfo ip = blade.getIpInfo();
        // The constructors reject a blade without IP info, but setSwitch does not check it, so a
        // missing address is shown as unknown here.
        if(ip != null) {
        	ipAddrContent.setText(ip.getIpAddress().getHostAddress());
        }
        else ipAddrContent.setText("unknown");
        
        chassisNameText.setText(blade.getChassisName());
        // The combo index is the admin mode minus one, so mode 2 selects the second entry, and
        // applyChassisProperties adds the one back. Mode 0 gives -1, which clears the selection; a
        // mode above 3 makes setSelectedIndex throw IllegalArgumentException.
        adminStateCombo.setSelectedIndex(adminMode - 1);
        domainIdText.setText(Integer.toString(blade.getConfiguredDomainId()));
        raTovText.setText(Integer.toString(blade.getRaTimeout()));
        rtTovText.setText(Integer.toString(blade.getRtTimeout()));
        edTovText.setText(Integer.toString(blade.getEdTimeout()));

        // revalidate the panel so we reflect any changes
        this.validate();
    }


    /**
     * Components are fields so that buildPanel can place them and resetPanel, setEnabled and
     * applyChassisProperties can read and write them afterwards.
     */
    GridBagLayout baseLayout = new GridBagLayout();
    /**
     * Entry order matters: index i stands for admin mode i + 1 in both resetPanel and
     * applyChassisProperties.
     */
    String adminStateChoices[] = {FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"), FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"), FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2")};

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

    JPanel switchPanel = new JPanel();    
    GridBagLayout chassisLayout = new GridBagLayout();
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel adminStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateLabel"));
    JLabel stageTypeLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.stageTypeLabel"));
    JLabel domainIdLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLabel"));

    /**
     * Editable fields are public; applyChassisProperties reads their current contents when Apply
     * is pressed.
     */
    public FixedLengthTextField chassisNameText = new FixedLengthTextField(63);
    public JComboBox adminStateCombo = new JComboBox(adminStateChoices);
    public JTextField domainIdText = new JTextField();

    JPanel timeoutPanel = new JPanel();
    GridBagLayout timeoutLayout = new GridBagLayout();
    JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
    JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
    JLabel rtTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.rtTovLabel"));
    JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));
    public JTextField raTovText = new JTextField();
    public JTextField rtTovText = new JTextField();
    public JTextField edTovText = new JTextField();
        
    /**
     * buildPanel replaces serialNumLabel and serialNumText with new instances, so later code works
     * with the ones it actually adds to the panel.
     */
    protected JLabel ePortSecurityLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.islSecurity"));
    protected JLabel inbandMgmtLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.inbandMgmt"));
    protected JLabel serialNumLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.serialNumber"));
    public JTextField serialNumText = new JTextField();
    
    /**
     * Both radio panels are created during buildPanel; updateRadioButtons sets their selection and
     * applyChassisProperties reads it.
     */
    protected JPanel ePortSecurityPanel;        
    protected ButtonGroup ePortSecurityButtonGroup = new ButtonGroup();
    /**
     * allButton, symmButton and noneButton stand for ISL security values 2, 1 and 0, as mapped in
     * updateRadioButtons and applyChassisProperties.
     */
    public JRadioButton allButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.allButton"));
    public JRadioButton symmButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.symmButton"));
    public JRadioButton noneButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.noneButton"));
    
    protected JPanel inbandMgmtPanel;
    protected ButtonGroup inbandMgmtButtonGroup = new ButtonGroup();
    public JRadioButton enableButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    public JRadioButton disableButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));

   
    /**
     * Lays out three bordered sub-panels on one grid: the white read-only identity panel across
     * both top columns, the editable switch settings below left and the timeouts below right. It
     * reads the serial number from the blade, so the blade must already be set.
     */
    protected JPanel buildPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(baseLayout);
        GridBagConstraints gbc = new GridBagConstraints();

        // add the id panel, switch panel and timeout panel
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        panel.add(idPanel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 5;
        panel.add(switchPanel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 5;
        panel.add(timeoutPanel, gbc);

        // create the panel and it's contents
        idPanel.setLayout(idLayout);
        gbc = new GridBagConstraints();

        // Identity rows pair a label with its value in the next column: WW name, state, chassis
        // name and IP in columns 0 and 1, FC address, firmware and MAC in columns 2 and 3.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(4,20,4,2);
        idPanel.add(wwNameLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(wwNameContent, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(4,20,4,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        idPanel.add(opStateLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(opStateContent, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(4,20,2,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        idPanel.add(curChassisNameLabel, gbc);
        
        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,2,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(curChassisNameContent, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(4,20,2,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        idPanel.add(ipAddrLabel, gbc);
        
        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,2,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(ipAddrContent, gbc);
        
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(4,20,4,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        idPanel.add(fcAddrLabel, gbc);

        gbc.gridx = 3;
        gbc.insets = new Insets(4,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(fcAddrContent, gbc);
 
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets = new Insets(4,20,4,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        idPanel.add(firmwareLabel, gbc);

        gbc.gridx = 3;
        gbc.insets = new Insets(4,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(firmwareContent, gbc);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets = new Insets(4,20,2,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        idPanel.add(macAddrLabel, gbc);
        
        gbc.gridx = 3;
        gbc.insets = new Insets(4,0,2,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(macAddrContent, gbc);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);
        
        // style the content fields
        int fontSize = wwNameContent.getFont().getSize();
        Font cf = new Font("Dialog", Font.PLAIN, fontSize);
        wwNameContent.setFont(cf);
        wwNameContent.setForeground(Color.black);
        opStateContent.setFont(cf);
        opStateContent.setForeground(Color.black);
        fcAddrContent.setFont(cf);
        fcAddrContent.setForeground(Color.black);
        firmwareContent.setFont(cf);
        firmwareContent.setForeground(Color.black);
        curChassisNameContent.setFont(cf);
        curChassisNameContent.setForeground(Color.black);
        macAddrContent.setFont(cf);
        macAddrContent.setForeground(Color.black);
        ipAddrContent.setFont(cf);
        ipAddrContent.setForeground(Color.black);
        
        switchPanel.setLayout(chassisLayout);
        gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(8,20,8,2);
        switchPanel.add(chassisNameLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(8,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        // Ten columns sets only the preferred width of the name field.
        chassisNameText.setColumns(10);
        switchPanel.add(chassisNameText, gbc);


        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(8,20,8,2);
        switchPanel.add(adminStateLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(8,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        switchPanel.add(adminStateCombo, gbc);

		// rows 2 and 3 are left empty
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.insets = new Insets(8,20,8,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        switchPanel.add(domainIdLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(8,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        switchPanel.add(domainIdText, gbc);

        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.insets = new Insets(8,20,8,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        serialNumLabel = new JLabel("serial number:");
        switchPanel.add(serialNumLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(8,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        serialNumText = new JTextField();
        switchPanel.add(serialNumText, gbc);
        // The serial number is filled here, once, rather than in resetPanel, so resetDialog does
        // not refresh it; the cast requires the blade to be a Spider.
        serialNumText.setText( Long.toString(((Spider)blade).getSerialNumber()) );

        switchPanel.setBorder(BorderFactory.createEtchedBorder());

            
        ePortSecurityPanel = createEPortSecurityPanel();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.insets = new Insets(8,20,8,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // The ISL security row spans both columns; the inband row below keeps that width because
        // gbc is reused unchanged.
        gbc.gridwidth = 2;
        switchPanel.add(ePortSecurityPanel, gbc);
        
        inbandMgmtPanel = createInbandMgmtPanel();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.insets = new Insets(8,20,8,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        switchPanel.add(inbandMgmtPanel, gbc);

        // fill in the timeout panel
        timeoutPanel.setLayout(timeoutLayout);
        gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(8,0,4,20);
        timeoutPanel.add(timeoutLabel);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(8,20,8,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        timeoutPanel.add(raTovLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(8,0,4,20);
        raTovText.setColumns(7);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        timeoutPanel.add(raTovText, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(8,20,8,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        timeoutPanel.add(rtTovLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(8,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        timeoutPanel.add(rtTovText, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(8,20,8,2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        timeoutPanel.add(edTovLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(8,0,4,20);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        timeoutPanel.add(edTovText, gbc);

        timeoutPanel.setBorder(BorderFactory.createEtchedBorder());

        return panel;
    }
        
    /**
     * Puts the three ISL security buttons in one ButtonGroup so at most one can be selected, and
     * lays them out on one row to the right of their label.
     */
    protected JPanel createEPortSecurityPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
		ePortSecurityButtonGroup.add(allButton);
		ePortSecurityButtonGroup.add(symmButton);
		ePortSecurityButtonGroup.add(noneButton);

        
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.gridwidth=1;
        gbc.gridheight=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.weightx=0.0;
        gbc.weighty=0.0;
        gbc.insets=new Insets(2,2,2,4);
        panel.add(ePortSecurityLabel, gbc);
        
        gbc.gridx=1;
        gbc.gridy=0;
        gbc.weightx=1.0;
        gbc.weighty=0.0;
        gbc.insets=new Insets(2,2,2,2);
        panel.add(allButton, gbc);
        
        gbc.gridx=2;
        panel.add(symmButton, gbc);
        
        gbc.gridx=3;
        panel.add(noneButton, gbc);
        
        return panel;
    }

    /**
     * Groups the enable and disable buttons so selecting one clears the other, and places them on
     * one row after their label.
     */
    protected JPanel createInbandMgmtPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
		inbandMgmtButtonGroup.add(enableButton);
		inbandMgmtButtonGroup.add(disableButton);
        
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.gridwidth=1;
        gbc.gridheight=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.weightx=0.0;
        gbc.weighty=0.0;
        gbc.insets=new Insets(2,2,2,6);
        panel.add(inbandMgmtLabel, gbc);
        
        gbc.gridx=1;
        gbc.gridy=0;
        gbc.weightx=1.0;
        gbc.weighty=0.0;
        gbc.insets=new Insets(2,4,2,2);
        panel.add(enableButton, gbc);
        
        gbc.gridx=2;
        gbc.insets=new Insets(2,2,2,2);
        panel.add(disableButton, gbc);
        
        return panel;
    }
    

	/**
	 * Called by the adapter for each event type registered under the name receiveChassisEvent, so
	 * that name must match the registration strings. A failed event drops both handler sets at
	 * once so no further replies of this apply reach the dialog, while the failed event itself
	 * still goes on to ApplyResponseHandler for reporting.
	 */
	public void receiveChassisEvent(ChassisEvent evt) {
		// immediately un-register for events if that event is bad
		if (!evt.isSuccessful()) {
			unregisterForEvents();
			unregisterForAdminEvents();
		}
        // The FC address is written back to the chassis here, before the Swing hand-off, only
        // after a successful activate-and-release reply with a nonzero pending address.
        if(evt.getEventType() == 264) {
            if(evt.isSuccessful()) {
                if(newFcAddress != 0) 
                    evt.getChassis().setFcAddress(newFcAddress);
            }
        }
		// Popups, enabling fields and hiding the dialog all happen in ApplyResponseHandler, which
		// invokeLater runs on the Swing event thread.
		SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
	}
	
    /**
     * Overrides setEnabled so each call also toggles every edit field and radio button; the
     * constructors, disableButtons and enableButtons rely on this. It reads the blade's admin
     * mode, so the blade must be set first.
     */
    public void setEnabled(boolean mode) {
        super.setEnabled(mode);
        super.setEnabled(mode);
        chassisNameText.setEnabled(mode);
        adminStateCombo.setEnabled(mode);
        chassisNameText.setEnabled(mode);
        adminStateCombo.setEnabled(mode);
        domainIdText.setEnabled(mode);
        // the timeout fields are only editable in admin mode 2
        raTovText.setEnabled(mode && blade.getAdminMode() == 2);
        rtTovText.setEnabled(mode && blade.getAdminMode() == 2);
        edTovText.setEnabled(mode && blade.getAdminMode() == 2);
        timeoutLabel.setEnabled(mode && blade.getAdminMode() == 2);
        raTovLabel.setEnabled(mode && blade.getAdminMode() == 2);
        rtTovLabel.setEnabled(mode && blade.getAdminMode() == 2);
        edTovLabel.setEnabled(mode && blade.getAdminMode() == 2);
        serialNumText.setEnabled(mode);
    	allButton.setEnabled(mode);
    	symmButton.setEnabled(mode);
    	noneButton.setEnabled(mode);
    	enableButton.setEnabled(mode);
    	disableButton.setEnabled(mode);
    }
    
    /**
     * Closing the window hides the dialog and drops the non-admin handlers, so later name, serial,
     * ISL, inband or config replies are no longer routed here.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            unregisterForEvents();
            setVisible(false);
        }
    }

    // ISL security, inband management, name, serial number and switch config change events
    protected void unregisterForEvents() {
    	chassisEventAdapter.unregisterEventHandler(251);
    	chassisEventAdapter.unregisterEventHandler(250);
        chassisEventAdapter.unregisterEventHandler(254);
        chassisEventAdapter.unregisterEventHandler(207);
        chassisEventAdapter.unregisterEventHandler(231);
    }

    // request admin, release admin, edit, save, activate and activate-and-release events
    protected void registerForAdminEvents() {
        chassisEventAdapter.registerEventHandler(238, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(239, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(237, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(235, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(236, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(264, "receiveChassisEvent");        
    }

    /**
     * Removes the six handlers added by registerForAdminEvents; called on cancel, on any failed
     * event and after a successful release reply.
     */
    protected void unregisterForAdminEvents() {
        chassisEventAdapter.unregisterEventHandler(238);
        chassisEventAdapter.unregisterEventHandler(239);
        chassisEventAdapter.unregisterEventHandler(237);
        chassisEventAdapter.unregisterEventHandler(235);
        chassisEventAdapter.unregisterEventHandler(236);
        chassisEventAdapter.unregisterEventHandler(264);
    }
    
    /**
     * Selects noneButton, symmButton or allButton for ISL security 0, 1 or 2 and treats -1 as
     * unknown; any other value selects none of them. Inband management is a boolean, so exactly
     * one of enable and disable ends up selected.
     */
    private void updateRadioButtons() {
    	int ePortSecurity;
    	boolean islSecurityValid = true;
    	boolean inbandMgmtEnabled;
    	
    	ePortSecurity = ((Sanbox2)blade).getEPortSecurity();
    	if ( ePortSecurity == -1 )
    		islSecurityValid = false;
    	
    	inbandMgmtEnabled = ((Sanbox2)blade).isInbandMgmtEnabled();
    	if ( islSecurityValid ) {
    		switch(ePortSecurity) {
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
    	} else {
    		allButton.setSelected(false);
    		symmButton.setSelected(false);
    		noneButton.setSelected(false);
    	}
    	if ( inbandMgmtEnabled ) {
    		enableButton.setSelected(true);
    	} else {
    		disableButton.setSelected(true);
    	}
    }

    /**
     * Runs an apply and, when it returned 1 and at least one reply is pending, locks the form
     * until ApplyResponseHandler re-enables it; with no flag set the form stays enabled and the
     * dialog stays open.
     */
    class ApplyButtonListener implements ActionListener 
    {
        /**
         * The outer dialog passed in explicitly; the listener also reads the outer waitingOn flags
         * directly.
         */
        SwitchPropertiesDialogSpider2 theDialog = null;

        public ApplyButtonListener(SwitchPropertiesDialogSpider2 theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (theDialog.applyChassisProperties() == 1) {
                Trace.traceAt(500, "applySwitchProperties: \n" +
				  "waitingOnNameChange=" + waitingOnNameChange + "\n" +
				  " waitingOnSwitchConfigChange=" + waitingOnSwitchConfigChange + "\n" +
				  " waitingOnRequestAdmin=" + waitingOnRequestAdmin + "\n" +
				  " waitingOnReleaseAdmin=" + waitingOnReleaseAdmin + "\n" +
				  " waitingOnSerialNumber=" + waitingOnSerialNumber + "\n" +
				  " waitingOnIslSecurity=" + waitingOnIslSecurity + "\n" +
				  " waitingOnInbandMgmt=" + waitingOnInbandMgmt );
                if (waitingOnNameChange || waitingOnSwitchConfigChange || waitingOnRequestAdmin || waitingOnReleaseAdmin || waitingOnSerialNumber || waitingOnIslSecurity || waitingOnInbandMgmt) 
                    disableButtons();
			} else {
				Trace.warn("Unable to apply chassis configuration!");
			}
        }                
    }
  
    /**
     * Hides the dialog without sending anything, after re-enabling the form and dropping both
     * handler sets so no reply is routed here afterwards.
     */
    class CancelButtonListener implements ActionListener 
    {
        SwitchPropertiesDialogSpider2 theDialog = null;
        
        public CancelButtonListener(SwitchPropertiesDialogSpider2 theDialog) {
            this.theDialog = theDialog;
        }
        
        public void actionPerformed(ActionEvent e) {
            enableButtons();
            unregisterForEvents();
            unregisterForAdminEvents();
            theDialog.setVisible(false);
        }                
    }

    /**
     * Handles one reply event on the Swing event thread. Each case clears its own flag, shows a
     * popup on failure and then checks a set of other flags to decide whether the apply is
     * finished. For example, after changing the name and RA_TOV, the name reply clears
     * waitingOnNameChange but waitingOnSwitchConfigChange keeps the dialog open; the later config
     * reply finds no name change pending and closes it.
     */
    class ApplyResponseHandler implements Runnable
    {
        /**
         * Kept as Object and cast back in run, so only ChassisEvent instances may be passed in.
         */
        Object evt = null;
        SwitchPropertiesDialogSpider2 dialog = null;

        public ApplyResponseHandler(SwitchPropertiesDialogSpider2 dialog, Object evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            switch (((ChassisEvent)evt).getEventType()) {
                
                // name change
                case 254: {    
                    // A name event the dialog did not ask for is ignored; the last pending reply
                    // hides the dialog and asks the blade to refresh through updateAll.
                    if (waitingOnNameChange) {
                        waitingOnNameChange = false;
                        if (!((ChassisEvent)evt).isSuccessful()) 
                            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.nameChangeFailed"));
						if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnSerialNumber && !waitingOnIslSecurity && !waitingOnInbandMgmt) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                            blade.updateAll();
						}
                    }
                } break;
                
                // switch config change
                case 231: {
                    // The config reply closes the dialog as soon as no name change is pending; it
                    // does not consult the other flags.
                    waitingOnSwitchConfigChange = false;
                    if (!((ChassisEvent)evt).isSuccessful()) {
                        newFcAddress = 0;
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"));
                    }
                    if (!waitingOnNameChange) {
                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible(false);
                        blade.updateAll();
                    }
                } break;

                // request admin
                case 238: {
                    // Request-admin success only traces, since the edit, save and activate replies
                    // follow; a failure aborts the whole apply: all handlers go, the form is
                    // re-enabled and the dialog is hidden.
                    waitingOnRequestAdmin = false;
                    if (!((ChassisEvent)evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.adminFailed"));
                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                    } else 
                        Trace.warn("SwitchPropertiesDialogSml - got good req admin event back");
                } break;
                
                // edit config
                case 237: {
                    // Edit, save and activate replies have no waitingOn flag; only a failure acts,
                    // with the same abort steps as request admin.
                    if (!((ChassisEvent)evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.editConfigFailed"));
                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                    } else 
                        Trace.warn("SwitchPropertiesDialogSml - got good edit config event back");
                } break;
                
                // save config
                case 235: {
                    if (!((ChassisEvent)evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.saveConfigFailed"));
                        enableButtons();    
                        dialog.setVisible(false);
                        newFcAddress = 0;
                    } else 
                        Trace.warn("SwitchPropertiesDialogSml - got good save config event back");
                } break;

                // activate config
                case 236: {
                    if (!((ChassisEvent)evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.activateConfigFailed"));
                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                    } else 
                        Trace.warn("SwitchPropertiesDialogSml - got good activate config event back");
                } break;
                
                // activate config and release admin
                case 264: {
                    // Activate-and-release ends the admin session; on success the dialog closes
                    // here only if the non-admin replies are all in, otherwise the last of those
                    // closes it.
                    waitingOnReleaseAdmin = false;
                    if (!((ChassisEvent)evt).isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.activateAndReleaseFailed"));
                        enableButtons();  
                        dialog.setVisible(false);
                        newFcAddress = 0;
                    } else {
					    if (!waitingOnNameChange && !waitingOnSwitchConfigChange && !waitingOnSerialNumber && !waitingOnIslSecurity && !waitingOnInbandMgmt) {
                            Trace.warn("SwitchPropertiesDialogSml - got good activate config and rel admin event back");
                            unregisterForEvents();
                            unregisterForAdminEvents();
                            enableButtons();
                            dialog.setVisible(false);
                            newFcAddress = 0;
                        }
                    }
                } break;
                
                // release admin
                case 239: {
                    // A standalone release-admin reply is handled like activate-and-release.
                    waitingOnReleaseAdmin = false;
                    if (!((ChassisEvent)evt).isSuccessful()) { 
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.relAdminFailed"));
                        enableButtons();    
                        dialog.setVisible(false);
                        newFcAddress = 0;
                    } else {
					    if (!waitingOnNameChange && !waitingOnSwitchConfigChange && !waitingOnSerialNumber && !waitingOnIslSecurity && !waitingOnInbandMgmt) {
                            Trace.warn("SwitchPropertiesDialogSml - got good rel admin event back");
                            unregisterForEvents();    
                            unregisterForAdminEvents();
                            enableButtons();    
                            dialog.setVisible(false);
				            newFcAddress = 0;
                        } 
                    }
                } break;
                
                // serial number change
                case 207: {
                    // Handled like the name reply: ignored when not pending, popup on failure,
                    // close and refresh once the flags it checks are clear.
                    if (waitingOnSerialNumber) {
                        waitingOnSerialNumber = false;
                        if (!((ChassisEvent)evt).isSuccessful()) 
                            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.serialNumberFailed"));
						Trace.traceAt(500, "SwitchPropertiesDialog - got good serial number event back");
						if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnInbandMgmt && !waitingOnIslSecurity) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                            blade.updateAll();
						}
                    }
                } break;
                
                // ISL security change
                case 251: {    
                    // ISL security and inband management replies follow the same pattern, each
                    // checking the other's flag before closing.
                    if (waitingOnIslSecurity) {
                        waitingOnIslSecurity = false;
                        if (!((ChassisEvent)evt).isSuccessful()) 
                            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.islSecurityFailed"));
						if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnSerialNumber && !waitingOnInbandMgmt) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                            blade.updateAll();
						}
                    }
                } break;

                // inband management change
                case 250: {    
                    if (waitingOnInbandMgmt) {
                        waitingOnInbandMgmt = false;
                        if (!((ChassisEvent)evt).isSuccessful()) 
                            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.inbandMgmtFailed"));
						if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnSerialNumber && !waitingOnIslSecurity) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                            blade.updateAll();
						}
                    }
                } break;
            }
        }                
    }
    
    /**
     * Compares the form with the blade, sends requests mainly for values that differ, and returns
     * 1 once the requests are sent or -1 after showing a popup for invalid input. All validation
     * runs before the first request, so a -1 return means nothing was sent to the blade.
     */
    protected int applyChassisProperties()
    {
        // Clears every flag so only requests made in this call are awaited.
        waitingOnNameChange = false;
        waitingOnSwitchConfigChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        waitingOnIslSecurity = false;
        waitingOnInbandMgmt = false;
        waitingOnSerialNumber = false;

        String newName = chassisNameText.getText();
        // Any text difference, including case or trailing spaces, counts as a name change.
        if (!newName.equals(blade.getChassisName())) {
            chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");
            waitingOnNameChange = true;
        }

        // getSelectedIndex returns -1 when nothing is selected, which is rejected; otherwise index
        // 0 to 2 becomes admin mode 1 to 3.
        int newAdminMode = adminStateCombo.getSelectedIndex();
        if (newAdminMode < 0) {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState"));
            return -1;
        } else 
            newAdminMode += 1;
        
        int rttov = 0;
        int ratov = 0;
        int edtov = 0;
        // Each timeout must parse as an int; text such as 10s or an empty field throws
        // NumberFormatException and aborts with the invalid timeout popup.
        try {
            ratov = Integer.parseInt(raTovText.getText());
            rttov = Integer.parseInt(rtTovText.getText());
            edtov = Integer.parseInt(edTovText.getText());

        } catch (Exception e) {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTimeout"));
            return -1;
        }
        
        // The selected button maps to 2, 1 or 0, and -1 stays when none is selected. A request is
        // queued only for a positive value that differs from the blade's current one, e.g.
        // symmButton on a blade at 2 sends 1.
        int ePortSecurityValue = -1;
        waitingOnIslSecurity = false;
        if ( allButton.isSelected() ) {
        	ePortSecurityValue = 2;
        } else if ( symmButton.isSelected() ){
        	ePortSecurityValue = 1;
        } else if ( noneButton.isSelected() ){
        	ePortSecurityValue = 0;
        }
        int islSecurity = ((Sanbox2)blade).getEPortSecurity();
    	if (ePortSecurityValue > 0 && ePortSecurityValue != islSecurity) {
            chassisEventAdapter.registerEventHandler(251, "receiveChassisEvent");
            waitingOnIslSecurity = true;
    	}
        
        boolean inbandMgmt = false;
        waitingOnInbandMgmt = false;
        if ( enableButton.isSelected() ) {
        	inbandMgmt = true;
        } else {
        	inbandMgmt = false;
        }
    	boolean inbandMgmtEnabled = ((Sanbox2)blade).isInbandMgmtEnabled();
    	// A request is queued whenever the disable button is selected, and for enable only when
    	// the blade currently reports inband management disabled.
    	if (!inbandMgmt || (inbandMgmt != inbandMgmtEnabled) ) {
            chassisEventAdapter.registerEventHandler(250, "receiveChassisEvent");
            waitingOnInbandMgmt = true;
    	}
        
        waitingOnSerialNumber = false;
        int newSerialNum = -1;
        boolean serialNumSet = false;
        try {
        	// A blank serial field skips the serial update. Otherwise the untrimmed text must
        	// parse as an int, so surrounding spaces or a value like 3000000000 fail here with the
        	// invalid serial popup.
        	if (serialNumText.getText().trim().length() > 0) {
        		newSerialNum = Integer.parseInt(serialNumText.getText());
        		serialNumSet = true;
        	}
        } 
        catch (Exception e) {
        	PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidSerialNumber"));
        	return -1;
        }
        // serial numbers must fit in 30 bits
        if(serialNumSet && (newSerialNum < 0 || newSerialNum > 1073741823)) {
        	// 1073741823 is the largest accepted value; 1073741824 shows the popup with the
        	// rejected number embedded between the two message parts.
        	PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidSerialPart1")+newSerialNum+FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidSerialPart2"));
        	return -1;
        } 
        else if(newSerialNum >= 0 && newSerialNum != ((Spider)blade).getSerialNumber()) {
        	chassisEventAdapter.registerEventHandler(207, "receiveChassisEvent");
            waitingOnSerialNumber = true;
        }
        
        // Admin mode or timeout changes need a full config write inside an admin session: request
        // admin, edit, apply pending name, ISL and inband changes, write the switch config, then
        // save and activate-and-release.
        if (
                newAdminMode != blade.getAdminMode() 
             || ratov != blade.getRaTimeout()
             || rttov != blade.getRtTimeout()
             || edtov != blade.getEdTimeout()
           ) {
            
            chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
            waitingOnSwitchConfigChange = true;

			Trace.warn("SwitchPropertiesDialogSml is requesting admin and editing config");
            waitingOnRequestAdmin = true;
            registerForAdminEvents();
            
            ((Sanbox2Sml)blade).requestAdmin();
            ((Sanbox2Sml)blade).editConfig();
            if (waitingOnNameChange)
                ((Sanbox2)blade).applyName(newName);
            if (waitingOnIslSecurity)
            	((Sanbox2)blade).applyIslSecurity(ePortSecurityValue);
            if (waitingOnInbandMgmt)
            	((Sanbox2)blade).applyInbandMgmt(inbandMgmt);
            
            // Per-port arrays carry each port's current states into the config write; a port whose
            // PortStates is null leaves 0 in all four arrays at its index.
            int numPorts = blade.getPortCount();
            FCPort p = null;
            int maxEPortCreditBnce = blade.getConfiguredDomainId();
        
			int[] activeAdminStates = new int[numPorts];
            int[] mfsModes = new int[numPorts];
            int[] alDisabledStates = new int[numPorts];
            int[] configPortTypes = new int[numPorts];
            
            for (int i = 0; i < numPorts; i++) {
                try {
                    p = blade.getPort(i);
                } catch (Exception e) {
                    // keep the previously fetched port
                }
                PortStates ps = p.getPortStates();
                if (ps != null) {
                    activeAdminStates[i] = ps.getActiveAdminState();
                    mfsModes[i] = ps.getMfsMode();

                    alDisabledStates[i] = ps.getAlDisabled();
                    configPortTypes[i] = ps.getConfigPortType();
                }
            }

            // The first config argument is the configured domain id minus the slot number, e.g.
            // domain 10 in slot 3 gives 7.
            int slot = ((Spider)blade).getSlotNumber();

            Trace.traceAt(500, "applyChassisProperties: slot=" + slot);

            blade.applySwitchConfig(
                maxEPortCreditBnce - slot,
                0,
                newAdminMode,
                blade.getMfsTimeout(),
                activeAdminStates,
	            mfsModes,
                alDisabledStates,
                configPortTypes,
                rttov, //rtTov
                ratov, //raTov
                edtov  //edTov
				);

			Trace.warn("PortPropertiesDialogSml is saving and activating config and releasing admin");
			// waitingOnReleaseAdmin keeps the name, serial, ISL and inband reply cases from
			// closing the dialog until the activate-and-release reply arrives.
			waitingOnReleaseAdmin = true;

			((Sanbox2Sml)blade).saveConfig();
            ((Sanbox2Sml)blade).activateConfigAndReleaseAdmin();
            
        } else { 
            // With no config change, a name, ISL or inband change still runs in an admin session
            // but without the config write, and waitingOnReleaseAdmin is not set on this path.
            if (waitingOnNameChange || waitingOnIslSecurity || waitingOnInbandMgmt) {  
            	waitingOnRequestAdmin = true;
                registerForAdminEvents();
                ((Sanbox2Sml)blade).requestAdmin();
                ((Sanbox2Sml)blade).editConfig();
                if (waitingOnNameChange)
                    ((Sanbox2)blade).applyName(newName);
                if (waitingOnIslSecurity){
                	((Sanbox2)blade).applyIslSecurity(ePortSecurityValue);
                }
                if (waitingOnInbandMgmt) {
                	((Sanbox2)blade).applyInbandMgmt(inbandMgmt);
                }
                    
		((Sanbox2Sml)blade).saveConfig();
                ((Sanbox2Sml)blade).activateConfigAndReleaseAdmin();
            }
        }
        // The serial number is sent outside any admin session, after either path, and also when
        // nothing else changed.
        if (waitingOnSerialNumber) {
        	((Spider)blade).applySerialNumber(newSerialNum);
        }
        
        // Returns 1 both when requests went out and when nothing needed sending;
        // ApplyButtonListener uses the waitingOn flags to tell these apart.
        return 1;
    }
}
