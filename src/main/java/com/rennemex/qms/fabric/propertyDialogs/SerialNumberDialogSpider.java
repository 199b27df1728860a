/*
 * Shows a dialog that lets the user read a Spider switch's identity details and change its serial
 * number. The constructor builds the read-only identity grid and the serial field (buildPanel),
 * fills them from the chassis (resetPanel), then adds Apply and Cancel buttons made by a
 * SwitchProperties helper. Apply validates the text and, only when the number differs from the
 * device's, registers for event 276 before calling applySpiderConfig. The waitingOnSerialNumber
 * flag then keeps the dialog open with Apply disabled until ApplyResponseHandler, run on the Swing
 * thread, reports failure if any, unregisters and hides the dialog. Cancel, the close box and
 * setSwitch also unregister, so a stale reply is not acted on.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.SpiderUtil;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SymmetrixTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SerialNumberDialogSpider extends QDialog {

    /**
     * Chassis shown and edited; resetPanel and applyChassisProperties cast it to Spider, and
     * applying also casts it to SpiderUtil, so it must be both.
     */
    protected SanboxChassis blade = null;
    protected ChassisEventAdapter chassisEventAdapter = null;
    protected Fabric fabric = null;
    protected JFrame frame = null;
    protected JPanel chassisPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * True only between a successful Apply that sent a new serial number and the matching 276
     * reply; the Apply listener and the response handler both branch on it.
     */
    protected boolean waitingOnSerialNumber = false;
    /**
     * Owns the Apply and Cancel buttons once createButtonPanel has run; several methods here reach
     * properties.applyButton and properties.cancelButton.
     */
    protected SwitchProperties properties = new SwitchProperties();
    GridBagLayout baseLayout = new GridBagLayout();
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
    protected JLabel serialNumLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.serialNumber"));
    /**
     * Public, so other code can read or seed the entered serial number; resetPanel overwrites it
     * with the device value.
     */
    public JTextField serialNumText = new JTextField();

    /**Creates new serial number dialog
     * @param blade SanboxChassis to get properties of
     */
    public SerialNumberDialogSpider(JFrame frame, boolean modal,
            SanboxChassis blade, Fabric fabric) throws DialogCreateException {

        // Fields and the event adapter are set before buildPanel and resetPanel because both read
        // blade.
        super(frame, modal);
        this.blade = blade;
        this.fabric = fabric;
        this.frame = frame;

        setTitle(SymmetrixTreeControl.getSymmResource("SerialNumberDialog.titleBarText") + " - "
                + VendorProperties.getFrameTitle());

        chassisEventAdapter =
                new ChassisEventAdapter(this, this.blade);

        chassisPanel = buildPanel();

        setEnabled(true);
        // Fills the labels after they exist in the panel; enabling first also enables
        // serialNumText through the override below.
        resetPanel();

        // Must run before setDefaultButton below, since createButtonPanel is what assigns
        // properties.applyButton.
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this),
                new CancelButtonListener(this));

        /*

        build our main content, then add it to the dialog
         */
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        // The chassis panel spans grid rows 0 to 9 so the button panel can sit alone in row 10
        // beneath it.
        constraints.gridheight = 10;
        constraints.weightx = 2.0d;
        constraints.weighty = 1.0d;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);

        getContentPane().add(chassisPanel, constraints);

        //add the button panel
        constraints.gridy = 10;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        getContentPane().add(buttonPanel, constraints);
        // Enter in the serial field presses Apply.
        getRootPane().setDefaultButton(properties.applyButton);

        //pack and validate
        this.pack();
        this.validate();

        // Centres on the screen; for a 1920x1080 screen and a 400x300 dialog the location is (760,
        // 390).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width - this.getWidth()) / 2,
                (screenSize.height - this.getHeight()) / 2);
    }

    /**Set the switch that this properties dialog refers to
     */
    public void setSwitch(SanboxChassis blade, Fabric fabric) {
        // Lets one dialog instance be reused for another chassis: state is swapped, then
        // resetDialog reloads every label from the new blade.
        this.blade = blade;
        this.fabric = fabric;
        chassisEventAdapter =
                new ChassisEventAdapter(this, this.blade);

        unregisterForEvents();
        resetDialog();
    }

    /**Reinit the dialog's UI elements and set the enabled state.
     */
    public void resetDialog() {
        resetPanel();
        setEnabled(true);
    }

    /**
     * Cancel stays enabled, so the user can still close while a reply is pending.
     */
    public void disableButtons() {
        properties.applyButton.setEnabled(false);
        setEnabled(false);
    }

    /**Enable the apply and cancel buttons and the dialog.
     */
    public void enableButtons() {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        setEnabled(true);
    }

    /**
     * JDialog.setEnabled does not reach child fields on its own, so the serial text field is
     * toggled here too.
     */
    public void setEnabled(boolean value) {

        super.setEnabled(value);
        this.serialNumText.setEnabled(value);
    }

    /**
     * Requires blade to be a Spider and non-null. Every label is rewritten on each call, except
     * opStateContent when the admin mode is unknown.
     */
    public void resetPanel() {

        wwNameContent.setText(blade.getWWName().delimit());

        // Admin modes 1, 2 and 3 map to resource keys ending .0, .1 and .2; for example mode 2
        // shows opStateContent.1. Any other mode leaves the previous text in place.
        switch (blade.getAdminMode()) {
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
                //do nothing, leave it out.
                break;
        }

        fcAddrContent.setText(blade.delimitFCAddress());
        firmwareContent.setText(blade.getFlashVersionString());
        curChassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());

        // The field always starts with the device's current value, so an untouched Apply finds no
        // change and just closes.
        serialNumText.setText(Long.toString(((Spider) blade).getSerialNumber()));

        IPInfo info = blade.getIpInfo();
        // Without IP info the address shows the literal text unknown.
        if (info != null) {
            ipAddrContent.setText(info.getIpAddress().getHostAddress());
        } else {
            ipAddrContent.setText("unknown");
        }

        this.validate();
    }

    /**
     * Returns a panel with idPanel across the top and switchPanel below it; the constraint
     * variables are reused and reassigned between add calls, so each add sees only the values set
     * before it.
     */
    protected JPanel buildPanel() {
        JPanel retval = new JPanel();
        retval.setLayout(baseLayout);
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1.0d;
        constraints.weighty = 0.0d;

        retval.add(idPanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 7;
        retval.add(switchPanel, constraints);


        // idPanel is a two-pair grid: columns 0 and 1 hold world-wide name, op state, chassis name
        // and IP in rows 0 to 3; columns 2 and 3 hold FC address, firmware and MAC in rows 0 to 2.
        // Value columns get weightx 1 so they absorb extra width while labels keep their size.
        idPanel.setLayout(idLayout);

        GridBagConstraints localConstraints = new GridBagConstraints();
        localConstraints.gridx = 0;
        localConstraints.gridy = 0;
        localConstraints.gridwidth = 1;
        localConstraints.gridheight = 1;
        localConstraints.weightx = 0.0d;
        localConstraints.weighty = 0.0d;
        localConstraints.fill = GridBagConstraints.HORIZONTAL;
        localConstraints.anchor = GridBagConstraints.CENTER;
        localConstraints.insets = new Insets(4, 20, 4, 2);
        idPanel.add(wwNameLabel, localConstraints);
        localConstraints.gridx = 1;
        localConstraints.insets = new Insets(4, 0, 4, 20);
        localConstraints.weightx = 1.0d;
        idPanel.add(wwNameContent, localConstraints);
        localConstraints.gridx = 0;
        localConstraints.gridy = 1;
        localConstraints.insets = new Insets(4, 20, 4, 2);
        localConstraints.weightx = 0.0d;
        idPanel.add(opStateLabel, localConstraints);
        localConstraints.gridx = 1;
        localConstraints.insets = new Insets(4, 0, 4, 20);
        localConstraints.weightx = 1.0d;
        idPanel.add(opStateContent, localConstraints);
        localConstraints.gridx = 0;
        localConstraints.gridy = 2;
        localConstraints.insets = new Insets(4, 20, 2, 2);
        localConstraints.weightx = 0.0d;
        idPanel.add(curChassisNameLabel, localConstraints);
        localConstraints.gridx = 1;
        localConstraints.insets = new Insets(4, 0, 2, 20);
        localConstraints.weightx = 1.0d;
        idPanel.add(curChassisNameContent, localConstraints);
        localConstraints.gridx = 0;
        localConstraints.gridy = 3;
        localConstraints.insets = new Insets(4, 20, 2, 2);
        localConstraints.weightx = 0.0d;
        idPanel.add(ipAddrLabel, localConstraints);
        localConstraints.gridx = 1;
        localConstraints.insets = new Insets(4, 0, 2, 20);
        localConstraints.weightx = 1.0d;
        idPanel.add(ipAddrContent, localConstraints);

        localConstraints.gridx = 2;
        localConstraints.gridy = 0;
        localConstraints.insets = new Insets(4, 20, 4, 2);
        localConstraints.weightx = 0.0d;
        idPanel.add(fcAddrLabel, localConstraints);
        localConstraints.gridx = 3;
        localConstraints.insets = new Insets(4, 0, 4, 20);
        localConstraints.weightx = 1.0d;
        idPanel.add(fcAddrContent, localConstraints);
        localConstraints.gridx = 2;
        localConstraints.gridy = 1;
        localConstraints.insets = new Insets(4, 20, 4, 2);
        localConstraints.weightx = 0.0d;
        idPanel.add(firmwareLabel, localConstraints);
        localConstraints.gridx = 3;
        localConstraints.insets = new Insets(4, 0, 4, 20);
        localConstraints.weightx = 1.0d;
        idPanel.add(firmwareContent, localConstraints);
        localConstraints.gridx = 2;
        localConstraints.gridy = 2;
        localConstraints.insets = new Insets(4, 20, 2, 2);
        localConstraints.weightx = 0.0d;
        idPanel.add(macAddrLabel, localConstraints);
        localConstraints.gridx = 3;
        localConstraints.insets = new Insets(4, 0, 2, 20);
        localConstraints.weightx = 1.0d;
        idPanel.add(macAddrContent, localConstraints);

        //setup the visual effects
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        // Reuses the label's current point size so the values change only to plain Dialog style,
        // not in size.
        int size = wwNameContent.getFont().getSize();
        Font myFont = new Font("Dialog", Font.PLAIN, size);
        wwNameContent.setFont(myFont);
        wwNameContent.setForeground(Color.black);
        opStateContent.setFont(myFont);
        opStateContent.setForeground(Color.black);
        fcAddrContent.setFont(myFont);
        fcAddrContent.setForeground(Color.black);
        firmwareContent.setFont(myFont);
        firmwareContent.setForeground(Color.black);
        curChassisNameContent.setFont(myFont);
        curChassisNameContent.setForeground(Color.black);
        macAddrContent.setFont(myFont);
        macAddrContent.setForeground(Color.black);
        ipAddrContent.setFont(myFont);
        ipAddrContent.setForeground(Color.black);

        switchPanel.setLayout(baseLayout);

        localConstraints.gridx = 0;
        localConstraints.gridy = 0;
        localConstraints.gridwidth = 1;
        localConstraints.gridheight = 1;
        localConstraints.weightx = 0.0d;
        localConstraints.weighty = 0.0d;
        localConstraints.fill = GridBagConstraints.HORIZONTAL;
        localConstraints.anchor = GridBagConstraints.CENTER;
        // The wide 120-pixel side insets keep the single label-and-field row centred in the panel.
        localConstraints.insets = new Insets(8, 120, 8, 2);
        switchPanel.add(serialNumLabel, localConstraints);

        localConstraints.gridx = 1;
        localConstraints.insets = new Insets(8, 0, 4, 120);
        localConstraints.weightx = 1.0d;
        localConstraints.weighty = 0.0d;
        // Sets the field's preferred width to about 14 characters.
        serialNumText.setColumns(14);
        switchPanel.add(serialNumText, localConstraints);


        switchPanel.setBorder(BorderFactory.createEtchedBorder());

        return retval;
    }

    /**Try to apply the serial number to the actual switch.
     *@return -1 in the case of error, otherwise 1
     */
    protected int applyChassisProperties() {

        //grab the serial number (if any has been set)
        int serialNumber = -1;
        boolean changedSerialNumber = false;
        waitingOnSerialNumber = false;

        try {
            if (serialNumText.getText().trim().length() > 0) {

                // Non-numeric or out-of-int-range text throws here and is reported as an invalid
                // serial number, leaving the dialog open.
                serialNumber = Integer.parseInt(serialNumText.getText());
                changedSerialNumber = true;
            }
        } catch (Exception _e) {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidSerialNumber"));
            return -1;
        }

        if (changedSerialNumber) {

            // Accepted range is 0 to 0x3fffffff, that is 0 to 1073741823; for example 1073741824
            // is rejected with a message that includes the number.
            if (serialNumber < 0 || serialNumber > 0x3fffffff) {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidSerialPart1")
                        + serialNumber
                        + FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidSerialPart2"));
                return -1;
            }
        }

        //are we setting a serial number?  276 is the set-serial-number callback event
        if (serialNumber >= 0 && serialNumber != ((Spider) blade).getSerialNumber()) {

            // Registered before applySpiderConfig so the reply has a handler when it arrives; the
            // second argument names receiveChassisEvent, so keep the two in step.
            chassisEventAdapter.registerEventHandler(276, "receiveChassisEvent");
            waitingOnSerialNumber = true;
        }

        Object doVigil = null;

        int count = blade.getPortCount();

        //pass the current ePort security settings along unchanged
        int[] stateArray = new int[count];

        // Entry i holds port i's current setting, so the array length must equal getPortCount.
        for (int i = 0; i < count; i++) {

            stateArray[i] = blade.getPort(i).getEPortSecurity();
        }

        // The config call only happens for a new serial number; the current inband management
        // state is passed along as is.
        if (waitingOnSerialNumber) {

            ((Spider) blade).applySpiderConfig(serialNumber,
                    ((SpiderUtil) blade).isInbandMgmtEnabled(), stateArray);
        }

        return 1;
    }

    /**
     * Handed to the Swing event thread, where ApplyResponseHandler updates the dialog's
     * components.
     */
    public void receiveChassisEvent(ChassisEvent _evt) {
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, _evt));
    }

    class ApplyButtonListener
            implements ActionListener {

        SerialNumberDialogSpider theDialog = null;

        public ApplyButtonListener(SerialNumberDialogSpider _p) {
            theDialog = _p;
        }

        public void actionPerformed(ActionEvent _e) {

            // A return of -1 leaves the dialog open with the popup already shown, so only a trace
            // warning is added here.
            int retval = theDialog.applyChassisProperties();
            if (retval == 1) {

                if (waitingOnSerialNumber) {
                    // Blocks a second Apply while the device reply is outstanding;
                    // ApplyResponseHandler re-enables and closes.
                    disableButtons();
                } else {
                    unregisterForEvents();
                    theDialog.setVisible(false);

                    // No request was sent, so the dialog closes right away and the chassis data is
                    // refreshed.
                    blade.updateAll();
                }
            } else {
                Trace.warn("Unable to apply serial number!");
            }
        }
    }

    class CancelButtonListener
            implements ActionListener {

        SerialNumberDialogSpider theDialog = null;

        public CancelButtonListener(SerialNumberDialogSpider _p) {
            theDialog = _p;
        }

        public void actionPerformed(ActionEvent _e) {
            // Re-enabled before hiding so a later showing is usable even if Cancel interrupted a
            // pending apply.
            enableButtons();
            // Removing the handler means a reply arriving after Cancel is never handled.
            unregisterForEvents();
            theDialog.setVisible(false);
        }
    }

    class ApplyResponseHandler implements Runnable {

        Object evt = null;
        SerialNumberDialogSpider dialog = null;

        public ApplyResponseHandler(SerialNumberDialogSpider _dialog, Object _evt) {
            dialog = _dialog;
            evt = _evt;
        }

        public void run() {

            ChassisEvent chassisEvt = (ChassisEvent) evt;

            switch (chassisEvt.getEventType()) {

                case 276:

                    // The flag check ignores any 276 event that arrives when no apply is pending,
                    // such as a duplicate after the first reply cleared it.
                    if (waitingOnSerialNumber) {

                        waitingOnSerialNumber = false;

                        // A failed reply shows an error but still closes the dialog below; success
                        // closes without a message.
                        if (!chassisEvt.isSuccessful()) {

                            PopupDialog.showDialog(frame, 3,
                                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.serialNumberFailed"));
                        }

                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible(false);

                        // Refreshes the chassis so later reads see the device's outcome.
                        blade.updateAll();
                    }
                    break;

                default:
                //not a case we care about here
            }
        }
    }

    /**
     * Only the close request is acted on: the dialog is hidden, not disposed, so it can be shown
     * again, and its event handler is removed first.
     */
    protected void processWindowEvent(WindowEvent _event) {

        switch (_event.getID()) {

            case WindowEvent.WINDOW_CLOSING:
                unregisterForEvents();
                this.setVisible(false);
                break;

            default:
                break;
        }
    }

    /**
     * Removes the 276 handler from whichever adapter chassisEventAdapter currently holds.
     */
    protected void unregisterForEvents() {

        chassisEventAdapter.unregisterEventHandler(276);
    }
}
