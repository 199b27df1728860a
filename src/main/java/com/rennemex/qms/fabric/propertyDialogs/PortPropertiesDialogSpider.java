/*
 * Lets the user set online/offline state, port mode (G, GL or TL target), ISL security and RSCN
 * for the ports selected on a Spider blade, then sends the changes to the chassis. The constructor
 * builds the panels and preselects each radio group only when every selected port agrees. On
 * Apply, applyPortProperties merges the choices into per-port arrays, sends the config commands
 * and sets one waitingOn flag per expected response. Chassis responses reach receiveChassisEvent
 * and are replayed on the Swing event thread by ApplyResponseHandler, which clears the matching
 * flag, shows any error and closes the dialog.
 */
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
import com.rennemex.device.fcfabric.util.SpiderUtil;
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

////////////////////////////////////////////////////////////////////////////
// Class PortPropertiesDialogSpider
//
// This class is the property dialog that provides a customer with
// the ability to set the port properties on a Spider blade.
////////////////////////////////////////////////////////////////////////////

public class PortPropertiesDialogSpider extends QDialog
{
	/**
	 * Chassis whose ports are edited; applyPortProperties casts it to Spider, Sanbox and
	 * SanboxUtil, so it must be all three.
	 */
	protected SanboxChassis           blade = null;
	/**
	 * Routes chassis events to receiveChassisEvent for the event numbers registered in
	 * applyPortProperties; replaced whenever the blade changes.
	 */
	protected ChassisEventAdapter     eventAdapter = null;
	/**
	 * Ports the user selected; every element is cast to FCPort and S43Port, and its port number
	 * indexes the per-port arrays.
	 */
	protected Vector                  portList = null;
    /**
     * Parent window for the error popups shown by ApplyResponseHandler.
     */
    protected JFrame                  frame = null;

    // Property Dialog Panels
	protected JPanel     propertyPanel = null;
    protected JPanel     buttonPanel = null;
    protected JPanel     idPanel = null;
    protected JPanel     portStatePanel = null;
    protected JPanel     portModePanel = null;
    protected JPanel     islSecurityPanel = null;
    protected JPanel     rscnPanel = null;

    // ON/OFF Button Components
    JLabel portStatesLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portStatesLabel"));
    /**
     * Makes online and offline mutually exclusive; the two buttons are added to it in
     * createPortStatesPanel.
     */
    ButtonGroup stateButtonGroup = new ButtonGroup();
    JRadioButton onlineButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.onlineButton"));
    JRadioButton offlineButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.offlineButton"));

    /**
     * One flag per chassis response the dialog expects after Apply; each is set in
     * applyPortProperties and cleared by the matching case in ApplyResponseHandler, and the dialog
     * closes once the relevant others are false.
     */
    protected boolean waitingOnPortStateChange = false;
    protected boolean waitingOnPortModeChange = false;
    protected boolean waitingOnSaveActive = false;
    protected boolean waitingOnIslSecurity = false;
    protected boolean waitingOnSavePending = false;
    protected boolean waitingOnTLConfigChange = false;
    protected boolean waitingOnRscn = false;

    /**
     * Shared builder that owns the ID, mode, ISL security, RSCN and button-panel controls that
     * this dialog reads on Apply and presets from the ports.
     */
    protected PortProperties properties = new PortProperties();

	////////////////////////////////////////////////////////////////////////////
    // Constructor PortPropertiesDialogSpider
	////////////////////////////////////////////////////////////////////////////

    public PortPropertiesDialogSpider(JFrame frame, boolean modal, SanboxChassis blade, Vector portList)
    {
        // The title joins the localized dialog title and the vendor frame title with " - ".
        super(frame, modal);
        setTitle(FabricTreeControl.getResource("PortPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle());

        this.blade = blade;
        this.frame = frame;
        this.portList = portList;
        // The adapter must exist before Apply or Cancel, since both call unregisterForEvents on
        // it.
        eventAdapter = new ChassisEventAdapter(this, this.blade);

        // Create the panels for the dialog
        propertyPanel = createPropertyPanel();
        // Apply and Cancel listeners are inner classes that share this dialog's flags, so the
        // button panel is wired to this instance.
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this),
                                                   new CancelButtonListener(this));

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        // The property panel spans rows 0 to 6 so that the button panel below sits at row 7.
        constraints.gridheight = 7;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(propertyPanel, constraints);

        constraints.gridy = 7;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        getContentPane().add(buttonPanel, constraints);

        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton(properties.applyButton);

        // pack must run before centering, because getWidth and getHeight are only meaningful after
        // layout.
        pack();
        validate();

        // Set the dialog location
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on screen; for a 1920x1080 screen and a 400x300 dialog the location is (760,
        // 390).
        setLocation((dimension.width - getWidth()) / 2, (dimension.height - getHeight()) / 2);

        // Runs last, because it selects buttons that exist only after the panels are created.
        updateRadioButtons();
    }

    /**
     * Besides the dialog itself, toggles the port mode and port state controls held by properties.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        properties.setPortModeButtonsEnabled(enabled);
        properties.setPortStateButtonsEnabled(enabled);
    }

	////////////////////////////////////////////////////////////////////////////
    // createPropertyPanel
	////////////////////////////////////////////////////////////////////////////

    protected JPanel createPropertyPanel()
    {
        // Stacks the ID, port state, port mode, ISL security and RSCN panels in rows 0 to 4 of one
        // column.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        idPanel = properties.createIdPanel(blade, portList);
        portStatePanel = createPortStatesPanel();
        // The mode panel is built for the blade's chassis type, so the blade must be set before
        // this runs.
        portModePanel = properties.createPortModesPanel(blade.getChassisType());
        islSecurityPanel = properties.createIslSecurityPanel();
        rscnPanel = properties.createRscnPanel();

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(2, 2, 2, 2);
        panel.add(idPanel, constraints);

        constraints.gridy = 1;
        panel.add(portStatePanel, constraints);

        constraints.gridy = 2;
        panel.add(portModePanel, constraints);

        constraints.gridy = 3;
        panel.add(islSecurityPanel, constraints);

        constraints.gridy = 4;
        panel.add(rscnPanel, constraints);

        return panel;
    }

	////////////////////////////////////////////////////////////////////////////
    // createPortStatesPanel
	////////////////////////////////////////////////////////////////////////////

    public JPanel createPortStatesPanel()
    {
        // Builds the label and the online and offline buttons in one etched row; the buttons are
        // instance fields, so their selection can be read later in applyPortProperties.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // Grouping here keeps at most one of online and offline selected.
        stateButtonGroup.add(onlineButton);
        stateButtonGroup.add(offlineButton);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(2, 2, 2, 2);
        panel.add(portStatesLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        // Buttons take the extra width (weightx 1) and get a 7-pixel right gap.
        constraints.insets = new Insets(2, 2, 2, 7);
        panel.add(onlineButton, constraints);

        constraints.gridx = 2;
        panel.add(offlineButton, constraints);

        panel.setBorder(BorderFactory.createEtchedBorder());

        return panel;
    }

    /**
     * Replaces the target blade and ports and builds a new event adapter for the new blade; the
     * panels and radio selections are not rebuilt here.
     */
    public void setPorts(SanboxChassis blade, Vector portList)
    {
        this.blade = blade;
        this.portList = portList;
        eventAdapter = new ChassisEventAdapter(this, this.blade);
    }

    protected void updateRadioButtons()
    {
        // A null or empty port list leaves every radio group as built.
        if ((this.portList != null) && (this.portList.size() >= 1))
        {
            updatePortStateButtons(this.portList);
            updatePortModeButtons(this.portList);
            updateIslSecurityButtons(this.portList);
            updateRscnButtons(this.portList);
        }
    }

    public void updateRscnButtons(Vector portList)
    {
        if ( (portList != null) && (portList.size()>=1))
        {
            // Selects an RSCN button only when every port has the same suppressed value; mixed
            // values leave the buttons unchanged.
            Object[] ports = portList.toArray();
            boolean same = true;
            boolean current = ((S43Port)ports[0]).isRscnSuppressed();
            for (int i=1; i<ports.length; i++)
            {
               if (current != ((S43Port)ports[i]).isRscnSuppressed())
               {
                    same = false;
               }
            }
            if (same)
            {
                // A suppressed value of true selects the enable button; applyPortProperties stores
                // the enable choice back into the suppress array, so the two stay consistent.
                if (current)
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
    }

	/**
	 * Selects online or offline only when every port reports the same active admin state; for
	 * example, states 1 and 1 select online, while 1 and 2 select nothing.
	 */
	public void updatePortStateButtons(Vector portList)
    {
        if ((portList != null) && (portList.size() >= 1))
        {
            Object[] ports = portList.toArray();
            boolean  same  = true;
            PortStates current = null;
            current = ((FCPort) ports[0]).getPortStates();
            // If the first port has no PortStates there is nothing to compare against, so no
            // button is touched.
            if (current == null)
            {
                return;
            }
            
            for (int i = 1; i < ports.length; i++)
            {
                PortStates other = null;
                other = ((FCPort) ports[i]).getPortStates();
                // A port without PortStates counts as a mismatch.
                if (((other == null) ||
                    (current.getActiveAdminState() != other.getActiveAdminState())))
                {
                    same = false;
                }
            }

            if (same && current != null)
            {
                // Admin states other than 1 or 2 leave both buttons as they were.
                switch (current.getActiveAdminState())
                {
                    case 1: // online
                        onlineButton.setSelected(true);
                        break;
                    case 2: // offline
                        offlineButton.setSelected(true);
                        break;
                }
            }
        }
    }

    /**
     * Presets the ISL security group from each port's E-port security value: 0 none, 1 symmetric,
     * 2 all.
     */
    public void updateIslSecurityButtons(Vector portList)
    {
        if ((portList != null) && (portList.size() >= 1))
        {
            Object[] ports = portList.toArray();
            boolean same = true;
            int current = ((FCPort)ports[0]).getEPortSecurity();
            for (int i=1; i<ports.length; i++)
            {
                if (current != ((FCPort)ports[i]).getEPortSecurity())
                {
                    same = false;
                }
            }
            // Values other than 0, 1 or 2 select nothing even when every port agrees.
            if (same)
            {
                switch (current)
                {
                    case 0:
                        properties.noneButton.setSelected(true);
                        break;
                    case 1:
                        properties.symmButton.setSelected(true);
                        break;
                    case 2:
                        properties.allButton.setSelected(true);
                        break;
                }
            }
            else
            {
                // When the ports disagree, all three buttons are deselected; applyPortProperties
                // then leaves each port's security at its current value.
                properties.allButton.setSelected(false);
                properties.symmButton.setSelected(false);
                properties.noneButton.setSelected(false);
            }
        }
    }

    /**
     * Chooses TL target, G or GL for the selected ports by comparing every port against the first
     * one.
     */
    public void updatePortModeButtons(Vector portList)
    {
        if ((portList != null) && (portList.size() >= 1))
        {
            Object[] ports = portList.toArray();
            boolean same = true;
            boolean hasTL = false;
            boolean allAutoLearnOn = true;
            PortStates current = null;
            FCPort fcPort = (FCPort)ports[0];
            current = fcPort.getPortStates();

            // First pass: a mismatched al-disabled value clears same, and a missing PortStates or
            // a port type of 5 sets hasTL.
            for (int i=1; i<ports.length; i++)
            {
                FCPort otherPort = (FCPort)ports[i];
                if ((fcPort.getPortStates() == null) || otherPort.getPortStates() == null)
                {
                    same = false;
                    hasTL = true;
                }
                else
                {
                    if (((fcPort.getPortStates().getAlDisabled()) != otherPort.getPortStates().getAlDisabled()))
                    {
                        same = false;
                    }
                    // port type 5 is a TL port
                    if (otherPort.getPortStates().getPortType() == 5)
                    {
                        hasTL = true;
                    }
                }
            }

            // The first port is skipped by the loop, so its own port type is checked here.
            if ((current != null) && (current.getPortType() == 5))
            {
                hasTL = true;
            }

            // Second pass: allAutoLearnOn stays true only if every port has the first port's port
            // type and auto-learn setting; with one port both loops are skipped.
            S43Port s43Port = (S43Port)ports[0];
            for (int i=1; i<ports.length; i++)
            {
                S43Port ciPort = (S43Port)ports[i];
                if (s43Port.getPortStates() == null)
                {
                    allAutoLearnOn = false;
                }
                else
                {
                    if (s43Port.getPortStates().getPortType() != ciPort.getPortStates().getPortType())
                    {
                        allAutoLearnOn = false;
                    }
                    else if (s43Port.isAutoLearnEnabled() != ciPort.isAutoLearnEnabled())
                    {
                        allAutoLearnOn = false;
                    }
                }
            }

            // TL target wins when every port matches the first and the first is type 5 with
            // auto-learn on; for example, two type-5 ports with auto-learn on select TL.
            if ( allAutoLearnOn && (current != null) && ((S43Port)ports[0]).getPortStates().getPortType() == 5
                        && (s43Port.isAutoLearnEnabled()))
            {
                properties.tlTargetButton.setSelected(true);
            }
            else if (same && (current != null) && hasTL == false)
            {
                // Otherwise, with matching al-disabled values and no TL port, 0 selects GL and 1
                // selects G; for example, one type-5 port with auto-learn off sets hasTL and
                // selects nothing.
                switch (current.getAlDisabled())
                {
                    case 0:
                        properties.glPortButton.setSelected(true);
                        break;
                    case 1:
                        properties.gPortButton.setSelected(true);
                        break;
                }
            }
        }
    }

	////////////////////////////////////////////////////////////////////////////
    // Method processWindowEvent
    //
    // When a close event occurs, we make sure that we are no longer registered
    // to receive events and hide the dialog.
	////////////////////////////////////////////////////////////////////////////

	protected void processWindowEvent(WindowEvent e)
	{
        // Only the closing event is handled here: handlers are removed and the dialog is hidden
        // instead of disposed.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            unregisterForEvents();
            setVisible(false);
        }
    }

	////////////////////////////////////////////////////////////////////////////
    // Method unregisterForEvents
	////////////////////////////////////////////////////////////////////////////

    protected void unregisterForEvents()
    {
        // Removes the response handlers by event number; this list must cover what
        // applyPortProperties registers, or later responses would still reach this hidden dialog.
        eventAdapter.unregisterEventHandler(227);
        eventAdapter.unregisterEventHandler(231);
        eventAdapter.unregisterEventHandler(273);
        eventAdapter.unregisterEventHandler(267);
        eventAdapter.unregisterEventHandler(266);
        eventAdapter.unregisterEventHandler(307);
        eventAdapter.unregisterEventHandler(308);
        eventAdapter.unregisterEventHandler(301);
    }

	////////////////////////////////////////////////////////////////////////////
    // Method applyPortProperties
    //
    // This method is called if the user presses the Apply button. The user's
    // changes are then applied to the connected switch.
	////////////////////////////////////////////////////////////////////////////

  	protected int applyPortProperties()
  	{
        // Converts the radio selections into per-port arrays, sends ISL security, TL, RSCN and
        // switch config commands in that order, and sets a waitingOn flag for each response it
        // expects.
        int adminStateChange;
        int portMode;
        int islSecurity;
        boolean islSecurityApply = true;
        boolean rscnEnabled = false;

        // Every flag is reset first, so flags left set by an earlier Apply cannot keep the dialog
        // open.
        waitingOnPortStateChange = false;
        waitingOnPortModeChange = false;
        waitingOnSaveActive = false;
        waitingOnIslSecurity = false;
        waitingOnSavePending = false;
        waitingOnTLConfigChange = false;
        waitingOnRscn = false;

        // Zero means no change: with no state or mode selected, each port keeps its current value.
        portMode = adminStateChange = islSecurity = 0;

        // This flag is set unconditionally, so the branch below is always taken.
        waitingOnPortStateChange = true;

        // Online maps to admin state 1 and offline to 2, matching the values read in
        // updatePortStateButtons.
        if (onlineButton.isSelected())
        {
            adminStateChange = 1;
        }
        else if (offlineButton.isSelected())
        {
            adminStateChange = 2;
        }


        waitingOnPortModeChange = true;
        waitingOnTLConfigChange = true;

        // 8 = G port, 9 = GL port, 5 = TL target
        if (properties.gPortButton.isSelected())
            portMode = 8;
        else if (properties.glPortButton.isSelected())
            portMode = 9;
        else if (properties.tlTargetButton.isSelected())
            portMode = 5;

        // With neither RSCN button selected, no RSCN command is sent and no RSCN response is
        // awaited.
        waitingOnRscn = true;

        if (properties.rscnEnableButton.isSelected())
        {
            rscnEnabled = true;
        }
        else if (properties.rscnDisableButton.isSelected())
        {
            rscnEnabled = false;
        }
        else
        {
            waitingOnRscn = false;
        }
        // The ISL security command is sent whatever is selected; with no button selected, every
        // port keeps its current security value.
        waitingOnIslSecurity = true;
        islSecurityApply = true;

        if (properties.allButton.isSelected())
            islSecurity = 2;
        else if (properties.symmButton.isSelected())
            islSecurity = 1;
        else if (properties.noneButton.isSelected())
            islSecurity = 0;
        else
            islSecurityApply = false;

        if ((waitingOnPortStateChange == true) ||
            (waitingOnPortModeChange == true) ||
            (waitingOnRscn == true))
        {
    		// The MFS timeout is read once and sent with both the pending and the active switch
    		// configs.
    		int portCount         = blade.getPortCount();
            int mfsTimeout        = blade.getMfsTimeout();
            // Arrays are indexed by port number, so every selected port's getPortNumber() must lie
            // in 0..portCount-1. Each port must be an S43Port, or the fill loop throws; a port
            // without PortStates keeps port type 0.
            int alDisabled[]      = new int[portCount];
            int mfsMode[]         = new int[portCount];
            int adminState[]      = new int[portCount];
            int portType[]        = new int[portCount];
            int eportSecurity[]   = new int[portCount];
            byte donorMode[]      = new byte[portCount];
            boolean rscnSuppress[]= new boolean[portCount];
            FCPort selectedPort   = null;

            // Snapshots every port on the blade, not just the selected ones, because the config
            // commands take whole-blade arrays; unchanged ports are sent with their current
            // values.
            for (int i = 0; i < portCount; i++)
            {
                selectedPort = blade.getPort(i);
                alDisabled[i] = selectedPort.getAlDisabled();
                mfsMode[i] = selectedPort.getMfsMode();
                adminState[i] = selectedPort.getAdminState();
                if (selectedPort.getPortStates() != null)
                    portType[i] = selectedPort.getPortStates().getPortType();
                eportSecurity[i] = selectedPort.getEPortSecurity();
                donorMode[i] = (byte)((S43Port)(blade.getPort(i))).getDonorMode();
                rscnSuppress[i] = ((S43Port)(blade.getPort(i))).isRscnSuppressed();
            }

            // TL target (5) sets donor mode 5, port type 5 and al-disabled 0 on each selected
            // port.
            if (portMode == 5)
            {
                int length = portList.size();
                for (int i = 0; i < length; i++)
                {
                    int portNumber = ((FCPort)portList.elementAt(i)).getPortNumber();
                    donorMode[portNumber] = (byte)portMode;
                    portType[portNumber] = portMode;
                    alDisabled[portNumber] = 0;
                }
            }
            else
            {
                // For any other mode no TL config is sent, so no TL response is awaited.
                waitingOnTLConfigChange = false;
                if (portMode != 0)
                {
                    // For G or GL, the loop below then sets each selected port's type again, so
                    // the final port type comes from that loop.
                    properties.setPortTypes(portList, portType, portMode);
                }
                int length = portList.size();
                for (int i = 0; i < length; i++)
                {
                    int portNumber = ((FCPort)portList.elementAt(i)).getPortNumber();

                    // Any mode choice first resets donor mode to 1 and port type to 1.
                    if (portMode != 0)
                    {
                        donorMode[portNumber] = 1;
                        portType[portNumber] = 1;
                    }

                    // GL (9) gives al-disabled 0 and port type 2; G (8) gives al-disabled 1 and
                    // port type 1.
                    if (portMode == 9)
                    {
                        alDisabled[portNumber] = 0;
                        portType[portNumber] = 2;
                    }
                    else if (portMode == 8)
                    {
                        alDisabled[portNumber] = 1;
                        portType[portNumber] = 1;
                    }
                }
            }

            // Admin state and ISL security are overwritten only for selected ports and only when
            // chosen; the RSCN entry is always overwritten but is sent only when waitingOnRscn is
            // true.
            int length = portList.size();
            for (int i = 0; i < length; i++)
            {
                int portNumber = ((FCPort)portList.elementAt(i)).getPortNumber();
                if (adminStateChange != 0)
                {
            	    adminState[portNumber] = adminStateChange;
                }
                if (islSecurityApply)
                {
                    eportSecurity[portNumber] = islSecurity;
                }
                rscnSuppress[portNumber] = rscnEnabled;
              }

            // Apply the ISL security configuration first
            eventAdapter.registerEventHandler(276, "receiveChassisEvent");
            // The ISL security array goes out first, in its own command, with the blade's serial
            // number and current inband management setting.
            Spider spider = (Spider)blade;
            spider.applySpiderConfig((int)spider.getSerialNumber(), ((SpiderUtil)spider).isInbandMgmtEnabled(), eportSecurity);

            // Handlers are registered before their commands are sent, so that a response arriving
            // during a send has a handler.
            eventAdapter.registerEventHandler(231, "receiveChassisEvent");
            eventAdapter.registerEventHandler(273, "receiveChassisEvent");
            eventAdapter.registerEventHandler(267, "receiveChassisEvent");
            eventAdapter.registerEventHandler(266, "receiveChassisEvent");
            if (waitingOnRscn)
            {
                eventAdapter.registerEventHandler(301, "receiveChassisEvent");
            }

            if (waitingOnTLConfigChange)
            {
                eventAdapter.registerEventHandler(307, "receiveChassisEvent");
                eventAdapter.registerEventHandler(308, "receiveChassisEvent");
            }

            // Set before any command is sent; the save-active response clears it and closes the
            // dialog whatever is still pending.
            waitingOnSaveActive = true;

            // Sends one TL on or off command per selected port (on only for mode 5), then a single
            // TL save.
            if (waitingOnTLConfigChange)
            {
                boolean enabled = false;
                if (portMode == 5)
                {
                    enabled = true;
                }
                // Reuses the length variable declared above for the final pass over the selected
                // ports.
                length = portList.size();
                for (int i =0; i < length; i++)
                {
                    int portNumber = ((FCPort)portList.elementAt(i)).getPortNumber();
                    ((Sanbox)blade).applyTLPortConfig(portNumber, enabled);
                }
                ((Sanbox)blade).applyTLPortConfigSave();
            }

            // Sends the whole-blade suppress array, including values for ports that were not
            // selected.
            if (waitingOnRscn)
            {
                ((Sanbox)blade).applyRscn(rscnSuppress);
            }

            // The blade has already been cast to Spider, so the slot number is always subtracted;
            // for example, domain 10 in slot 3 gives 7.
            int domainId = blade.getDomainId();
            if (blade instanceof Spider)
            {
                domainId -= ((Spider)blade).getSlotNumber();
            }

           
             // The pending config is applied and saved first, then the same arrays are applied to
             // and saved in the active config.
             waitingOnSavePending = true;
             blade.applySwitchConfig(domainId, blade.getStageType(),
                                    blade.getAdminMode(),
                                    mfsTimeout, adminState,mfsMode,
                                    alDisabled , portType ,
                                    blade.getRtTimeout(), blade.getRaTimeout(), blade.getEdTimeout());

            ((SanboxUtil)blade).applySavePendingSwitchConfig();
            
            // Now send the command to apply active switch configuration
            ((Sanbox)blade).applyActiveSwitchConfig(domainId,  blade.getStageType(),
                                 blade.getAdminMode(),
                                    mfsTimeout, adminState,mfsMode,
                                    alDisabled , portType ,
                                    blade.getRtTimeout(), blade.getRaTimeout(), blade.getEdTimeout());
            ((Sanbox)blade).applySaveActiveSwitchConfig();
            
            // Both branches return 1, which ApplyButtonListener treats as success.
            return 1;
        }
        else
        {
            return 1;
        }
  	}

	////////////////////////////////////////////////////////////////////////////
    // Method receiveChassisEvent
	////////////////////////////////////////////////////////////////////////////

    public void receiveChassisEvent(ChassisEvent event)
    {
        // The adapter calls this by name for each registered event; the handling is queued onto
        // the Swing event thread, so the flags and widgets are changed only from that thread.
        javax.swing.SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
    }

	////////////////////////////////////////////////////////////////////////////
    // Inner Class ApplyButtonListener
	////////////////////////////////////////////////////////////////////////////

    class ApplyButtonListener implements ActionListener
    {
        /**
         * The dialog whose applyPortProperties this listener runs.
         */
        PortPropertiesDialogSpider theDialog = null;

        public ApplyButtonListener(PortPropertiesDialogSpider dialog)
        {
            this.theDialog = dialog;
        }

        /**
         * Runs Apply and then either waits for responses with the buttons disabled, or closes the
         * dialog at once when nothing is awaited.
         */
        public void actionPerformed(ActionEvent e)
        {
            int result;
            result = theDialog.applyPortProperties();

            if (result == 1)
            {
                // Responses are queued with invokeLater and this listener runs on the event
                // thread, so no response can clear a flag before this check; because
                // applyPortProperties always sets waitingOnPortStateChange, the buttons are
                // disabled here until the responses arrive.
                if ((waitingOnPortStateChange == true) ||
                    (waitingOnPortModeChange == true) ||
                    (waitingOnIslSecurity == true) ||
                    (waitingOnSavePending == true))
                {
                    properties.disableButtons();
                }
                else
                {
                    // If we got a success result and we aren't expecting any events to
                    // fire, make sure that we unregister for them and hide the dialog.

                    properties.enableButtons();
                    unregisterForEvents();
                    theDialog.setVisible(false);
                    blade.updateAll();
                }
            }
        }
    }

	////////////////////////////////////////////////////////////////////////////
    // Inner Class CancelButtonListener
	////////////////////////////////////////////////////////////////////////////

    class CancelButtonListener implements ActionListener
    {
        PortPropertiesDialogSpider theDialog = null;

        public CancelButtonListener(PortPropertiesDialogSpider dialog)
        {
            this.theDialog = dialog;
        }

        /**
         * Removes the handlers, re-enables the buttons and hides the dialog; commands already sent
         * by Apply are not undone.
         */
        public void actionPerformed(ActionEvent e)
        {
            unregisterForEvents();
            properties.enableButtons();

            theDialog.setVisible(false);
        }
    }

	////////////////////////////////////////////////////////////////////////////
    // Inner Class ApplyResponseHandler
	////////////////////////////////////////////////////////////////////////////

    class ApplyResponseHandler implements Runnable
    {
        /**
         * The response being handled and the dialog to hide once no responses are pending.
         */
        ChassisEvent evt = null;
        PortPropertiesDialogSpider dialog = null;

        public ApplyResponseHandler(PortPropertiesDialogSpider dialog, ChassisEvent evt)
        {
            this.dialog = dialog;
            this.evt = evt;
        }

        /**
         * Each case clears the flag for its response, shows a localized error popup when the
         * response failed, and closes the dialog only if the other flags it checks are false;
         * closing also refreshes the blade with updateAll.
         */
        public void run()
        {
            switch (evt.getEventType())
            {
				// Switch config response: clears the port state flag; it does not check
				// waitingOnSavePending before closing.
				case 231: // switch config
					waitingOnPortStateChange = false;

					if (!evt.isSuccessful())
					{
                        // Display an error			
                        PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource("PortPropertiesDialog.switchConfigError"));
                    }

                    // Once no other responses are pending, enable the buttons, unregister
                    // our result handlers and hide the dialog.

                    if ((waitingOnSaveActive == false) && (waitingOnPortModeChange == false) &&
                        (waitingOnIslSecurity == false) && (waitingOnTLConfigChange == false) &&
                        (waitingOnRscn == false))
                    {
                        properties.enableButtons();

                        unregisterForEvents();
                        this.dialog.setVisible(false);
                        blade.updateAll();
                 	}
                    break;
                // Save pending response: no error popup, and the port state flag is not checked
                // before closing.
                case 266: // save pending
                    waitingOnSavePending = false;
                    if ((waitingOnSaveActive == false) && (waitingOnIslSecurity == false)
                        && (waitingOnPortModeChange == false) && (waitingOnTLConfigChange == false)
                        && (waitingOnRscn == false))
                    {
                        properties.enableButtons();

                        unregisterForEvents();
                        this.dialog.setVisible(false);
                        blade.updateAll();
                    }
                    break;
                // Port mode response: closes only when all six other flags are false.
                case 273: // port mode config
                    waitingOnPortModeChange = false;

					if (!evt.isSuccessful())
					{
                        // Display an error			
                        PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource("PortPropertiesDialog.portModeError"));
                    }

                    // Once no other responses are pending, enable the buttons, unregister
                    // our result handlers and hide the dialog.

                    if ((waitingOnSaveActive == false) && (waitingOnPortStateChange == false) &&
                        (waitingOnIslSecurity == false) && (waitingOnSavePending == false) &&
                        (waitingOnTLConfigChange == false) && (waitingOnRscn == false))
                    {
                        properties.enableButtons();

                        unregisterForEvents();
                        this.dialog.setVisible(false);
                        blade.updateAll();
                 	}
                    break;
				// Save active response: closes the dialog unconditionally, whatever responses are
				// still pending.
				case 267: // save active
					waitingOnSaveActive = false;

					properties.enableButtons();

                	unregisterForEvents();
                	this.dialog.setVisible(false);
                	blade.updateAll();
                	break;
				// Both the TL config response and the TL save response clear the same flag, so the
				// first of the two to arrive may close the dialog.
				case 307: // TL port config
                case 308: // TL port config save
					waitingOnTLConfigChange = false;

					if (!evt.isSuccessful())
					{
                        // Display an error			
                        PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource("PortPropertiesDialog.tlConfigError"));
                    }

                    // Once no other responses are pending, enable the buttons, unregister
                    // our result handlers and hide the dialog.

                    if ((waitingOnSaveActive == false) && (waitingOnPortModeChange == false) &&
                        (waitingOnSavePending == false) && (waitingOnPortStateChange == false) &&
                        (waitingOnRscn == false))
                    {
                        properties.enableButtons();

                        unregisterForEvents();
                        this.dialog.setVisible(false);
                        blade.updateAll();
                 	}
                    break;
                case 276: // ISL security
                    waitingOnIslSecurity = false;
                    if (!evt.isSuccessful())
                    {
                        // Display an error
                        PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource("PortPropertiesDialog.islSecurityFailed"));
                    }
                    if (((waitingOnSaveActive == false) && (waitingOnPortModeChange == false) &&
                        (waitingOnPortStateChange == false)) || ((waitingOnSavePending == false) &&
                        (waitingOnTLConfigChange == false) && (waitingOnRscn == false)))
                    {
                            properties.enableButtons();

                            unregisterForEvents();
                            this.dialog.setVisible(false);
                            blade.updateAll();
                    }
                    break;
                // RSCN response: this case does not check the ISL security flag before closing.
                case 301: // RSCN
                    waitingOnRscn = false;
					if (!evt.isSuccessful())
					{
                        // Display an error
                        PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource("PortPropertiesDialog.rscnFailed"));
                    }

                    // Once no other responses are pending, enable the buttons, unregister
                    // our result handlers and hide the dialog.

                    if ((waitingOnSaveActive == false) && (waitingOnPortModeChange == false) &&
                        (waitingOnSavePending == false) &&
                        (waitingOnPortStateChange == false) && (waitingOnTLConfigChange == false))
                    {
                        properties.enableButtons();

                        unregisterForEvents();
                        this.dialog.setVisible(false);
                        blade.updateAll();
                 	}
                    break;
            }
        }
    }
}

////////////////////////////////////////////////////////////////////////////
// End Class PortPropertiesDialogSpider
////////////////////////////////////////////////////////////////////////////
