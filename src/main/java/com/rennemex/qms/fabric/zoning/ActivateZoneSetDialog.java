/*
 * Shows a modal dialog that lists the zone set names of a Zones collection in a combo box and asks
 * the chassis to activate the chosen one. Activation completes later: the Activate action stores
 * the name, calls applyActivateZoneSet, shows a busy cursor and disables the button, and the
 * result comes back as a chassis event. receiveEvent hands that event to the Swing thread through
 * ApplyCompleteDialog, which closes the dialog on success and re-enables the button on failure.
 * The constructors register the dialog as a chassis listener, and doClose is what removes that
 * registration, whether it is reached from Cancel, the window close box or a successful apply.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FabricUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ActivateZoneSetDialog extends QDialog implements ChassisEventListener {
    public static final int ACTIVATE_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    /**
     * Only the Cancel action changes this, so getOption still reports ACTIVATE_OPTION after a
     * successful activation or a close through the window box.
     */
    private int option = ACTIVATE_OPTION;

    /**
     * Set just before the request is sent, so the success message names the zone set that was
     * submitted even if the combo selection changes while waiting.
     */
    private String activeZoneSetStr;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel nameLabel = new JLabel("Select zone set");
    JComboBox nameComboField = new JComboBox();

    JPanel buttonPanel = new JPanel();
    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
    /**
     * The actions only store the dialog reference here, so building them during field
     * initialization, before the constructor body runs, is enough.
     */
    JButton activateZoneSetButton = new JButton(new ActivateZoneSetItemAction(this));
    JButton cancelButton = new JButton(new CancelAction(this));

    GridBagLayout newFabricLayout = new GridBagLayout();

    // Input data
    String title;
    String nameStr;
    Zones zones;

    Frame parent;

    SanboxChassis chassis;

    private static Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
    private static Cursor defaultCursor = Cursor.getDefaultCursor();

    public ActivateZoneSetDialog(Frame parent, SanboxChassis chassis, Zones zones) {
        super(parent, true);

        this.parent = parent;

        this.chassis = chassis;
        // The listener stays registered from here until doClose, so a dialog that is only hidden
        // some other way keeps receiving events.
        this.chassis.getEventHandler().addChassisEventListener(this);

        this.zones = zones;

        try {
            jbInit();

            //Center the window
            Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
            // Uses the size set by pack() in jbInit, so it must follow jbInit; for example a
            // 1920x1080 screen and a 300x100 dialog give a location of (810, 490).
            setLocation((dimen.width - getWidth()) / 2, (dimen.height - getHeight()) / 2);
        } catch (Exception exc) {
            // A failure while building the layout is printed and construction continues, so the
            // dialog may be shown only partly built.
            exc.printStackTrace();
        }
    }

    public ActivateZoneSetDialog(Frame parent, SanboxChassis chassis, Zones zones, ZoneSet active) {
        super(parent, true);

        this.parent = parent;

        this.chassis = chassis;
        this.chassis.getEventHandler().addChassisEventListener(this);

        this.zones = zones;

        try {
            jbInit();

            //Center the window
            Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((dimen.width - getWidth()) / 2, (dimen.height - getHeight()) / 2);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // Done after jbInit because the combo is only filled there; on this non-editable combo, a
        // name that is not in the list leaves the selection unchanged.
        nameComboField.setSelectedItem(active.getName());
    }

    //===================================================================================================
    // receiveEvent()
    //-------------------------------------------------------------------------------------------------
    public void receiveEvent(ChassisEvent event) {
        // Events from a different chassis remove this dialog from that chassis' handler and are
        // otherwise ignored; events with a null chassis are ignored too.
        if (event.getChassis() != chassis) {
            if (event.getChassis() != null)
                event.getChassis().getEventHandler().removeChassisEventListener(this);
            return;
        }

        switch (event.getEventType()) {
            // Zone set apply complete
            case ChassisEvent.APPLY_ACTIVATE_ZONET_SET_COMPLETE:
                {
                    Runnable oper = new ApplyCompleteDialog(event);
                    // The event may arrive off the Swing event thread, so all dialog and
                    // message-box work is deferred with invokeLater.
                    SwingUtilities.invokeLater(oper);
                    break;
                }
        }
    }

    class ApplyCompleteDialog implements Runnable {
        ChassisEvent evt;

        ApplyCompleteDialog(ChassisEvent event) {
            evt = event;
        }

        public void run() {
            // Reset the cursor to the default arrow
            JFrame frame = FabricUtilities.getFrame(ActivateZoneSetDialog.this);
            // Restores the cursor the Activate action set to busy before the modal message box
            // blocks.
            ActivateZoneSetDialog.this.setCursor(defaultCursor);
            if (evt.isSuccessful() == true) {
                // Let the user know if the operation was a success
                JOptionPane.showMessageDialog(frame, "Zone set " + activeZoneSetStr + " activated.", ActivateZoneSetDialog.this.getTitle(), JOptionPane.PLAIN_MESSAGE);
                // Closing through doClose also unregisters the listener, so later completion
                // events no longer reach this dialog.
                ActivateZoneSetDialog.this.doClose();
                return;
            } else {
                // Report the failure and allow another attempt
                JOptionPane.showMessageDialog(frame, "Zone set activation failed.", ActivateZoneSetDialog.this.getTitle(), JOptionPane.ERROR_MESSAGE);
                // Undoes the disable done when the request was sent, so the user can pick again
                // and retry.
                ActivateZoneSetDialog.this.activateZoneSetButton.setEnabled(true);   
            }
            
        }
    }

    private void jbInit() throws Exception {
        this.setTitle(FabricTreeControl.getResource("ActivateZoneSetDialog.titleBarText") + " - " + VendorProperties.getFrameTitle());

        // Walks the zone sets from getFirstZoneSet through getNextZoneSet until null, keeping the
        // collection's order; with no zone sets the combo stays empty and getZoneSet reports an
        // invalid selection.
        ZoneSet zoneSet = zones.getFirstZoneSet();
        while (zoneSet != null) {
            nameComboField.addItem(zoneSet.getName());
            zoneSet = zones.getNextZoneSet(zoneSet);
        }

        this.getContentPane().setLayout(newFabricLayout);
        nameComboField.setPreferredSize(new Dimension(160, 21));
        dataPanel.setLayout(dataLayout);
        dataPanel.add(nameLabel,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(nameComboField,
                      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

        this.getContentPane().add(dataPanel,
                                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(activateZoneSetButton, null);
        buttonPanel.add(cancelButton, null);
        this.getContentPane().add(buttonPanel,
                                  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

        // Pressing Enter triggers the Activate action.
        this.getRootPane().setDefaultButton(activateZoneSetButton);
        pack();
        nameComboField.requestFocus();
    }

    public int getOption() {
        return option;
    }

    static class ActivateZoneSetItemAction extends AbstractAction {
        private final ActivateZoneSetDialog dialog;
        public ActivateZoneSetItemAction(ActivateZoneSetDialog dialog) {
            super("Activate");
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            // Null means nothing is selected (a popup has already been shown) or the name was not
            // found in zones; in both cases no request is sent.
            ZoneSet zoneSet = dialog.getZoneSet();
            if (zoneSet != null)
            {
                // Only an explicit No abandons the request; Yes, or closing the confirmation box,
                // which returns CLOSED_OPTION, lets activation go ahead.
                if (FabricUtilities.willFabricIsolate(zoneSet, dialog.chassis))
                {
                    if (JOptionPane.showConfirmDialog(dialog, FabricTreeControl.getResource("ZoningDialog.mightIsolate"), 
                                                      FabricTreeControl.getResource("ZoningDialog.applyingZoning"), JOptionPane.YES_NO_OPTION)
                        == JOptionPane.NO_OPTION) 
                    {
                        // Return without applying the zoning change.
                        return;
                    }
                }
               
                dialog.activeZoneSetStr = zoneSet.getName();
                // The outcome is not taken from this call; it is reported by the
                // APPLY_ACTIVATE_ZONET_SET_COMPLETE event handled in receiveEvent.
                dialog.chassis.applyActivateZoneSet(zoneSet);
                dialog.setCursor(busyCursor);
                // Disabling the button keeps a second request from being sent while one is
                // pending; only a failure event enables it again.
                dialog.activateZoneSetButton.setEnabled(false);
            }
        }
    }
    static class CancelAction extends AbstractAction {
        private final ActivateZoneSetDialog dialog;
        public CancelAction(ActivateZoneSetDialog dialog) {
            super("Cancel");
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.option = CANCEL_OPTION;
            dialog.doClose();
        }
    }

    public ZoneSet getZoneSet() {
        // The index is -1 when the combo is empty or nothing is selected.
        if (nameComboField.getSelectedIndex() < 0) {
            PopupDialog.showDialog(parent, 3, "Invalid zone set selection.");
            return null;
        }

        String str = (String)nameComboField.getSelectedItem();
        if (str != null)
            return zones.findZoneSet(str);

        return null;
    }
    
    protected void processWindowEvent(WindowEvent e)  {
        super.processWindowEvent(e);
        // super runs first so normal window handling still happens; closing then goes through
        // doClose so the chassis listener is removed.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            doClose();
        }
    }

    private void doClose() 
    {
        this.setVisible(false);
        chassis.getEventHandler().removeChassisEventListener(this);
    }        
}
