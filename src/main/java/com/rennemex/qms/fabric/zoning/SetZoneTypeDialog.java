/*
 * Shows a modal dialog that edits the type of one Zone through a combo box filled from
 * Zone.zoneTypeStrings. The combo index is the zone type value itself: jbinit selects index
 * zone.getZoneType() and saveZoningInfo writes getSelectedIndex back with setZoneType. OK saves
 * and then closes, and Cancel closes without saving. The window close box compares the selection
 * with the zone and, only when they differ, asks whether to save. The only data changed is the
 * Zone object passed to the constructor.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FabricUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SetZoneTypeDialog extends QDialog
{
    // Local variables
    private SanboxChassis theSwitch;
    private JFrame frame;

    private JLabel zoneTypeLabel = new JLabel("Zone Type");

    private JComboBox zoneType;

    Zone zone;

    private boolean quitWhenDone = true;

    JButton saveButton = new JButton(new SaveAndQuitAction(this));
    JButton cancelButton = new JButton(new CancelAction(this));

    public SetZoneTypeDialog(JFrame aFrame, Zone zone)
        throws IllegalArgumentException
    {
        super(aFrame, true);
        this.setTitle( FabricTreeControl.getResource("ZoningDialog.setZoneType")
                       + " - " + VendorProperties.getFrameTitle() );

        this.zone = zone;

        try
        {
            // jbinit reads zone.getZoneType(), so it has to run after the zone field is assigned;
            // any exception it throws is printed and the dialog is still created.
            jbinit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void doClose()
    {
        // Only hides the dialog; a save has already been written into the zone before this runs.
        this.setVisible(false);
    }

    static class CancelAction extends AbstractAction 
    {
        private final SetZoneTypeDialog dialog;
        public CancelAction(SetZoneTypeDialog dialog) 
        {
            super("Cancel");
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) 
        {
            dialog.doClose();
        }
    }

    static class SaveAndQuitAction extends AbstractAction 
    {
        private final SetZoneTypeDialog dialog;
        public SaveAndQuitAction(SetZoneTypeDialog dialog) 
        {
            super("OK");
            this.dialog = dialog;
        }

        /**
         * These two constructors give the action an icon and no text name, unlike the one-argument
         * form that labels it OK.
         */
        public SaveAndQuitAction(SetZoneTypeDialog dialog, String imageName) {
            this.dialog = dialog;
            Image image = FabricUtilities.getImage(imageName);
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public SaveAndQuitAction(SetZoneTypeDialog dialog, Image image) {
            this.dialog = dialog;
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent e) {
            // The dialog closes even when saveZoningInfo rejects the selection; in that case the
            // error has been shown and the zone is unchanged.
            dialog.saveZoningInfo();
            dialog.doClose();
        }
    }

    private void saveZoningInfo()
    {
        // Fill in the zone structure with the current values
        if (zoneType.getSelectedIndex() < 0)
        {
            JOptionPane.showMessageDialog(frame, "Invalid zone type", this.getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // For example, picking the third entry of zoneTypeStrings gives index 2, which is stored
        // as zone type 2.
        zone.setZoneType(zoneType.getSelectedIndex());
    }

    public void jbinit()
    {
        getContentPane().setLayout(new GridBagLayout());

        JPanel zoningPanel = new JPanel();
        zoningPanel.setLayout( new GridBagLayout() );

        int prefHeight;

        int index = 0;


        // Set zone type
        zoneType = new JComboBox(Zone.zoneTypeStrings);
        // Keeps the combo's natural height and fixes only its width at 160.
        prefHeight = (int)zoneType.getPreferredSize().getHeight();
        zoneType.setPreferredSize(new Dimension(160, prefHeight) );
        // The zone's current type must be a valid index into zoneTypeStrings; otherwise
        // setSelectedIndex throws IllegalArgumentException, which the constructor catches and
        // prints.
        zoneType.setSelectedIndex(zone.getZoneType());

        zoningPanel.add(zoneTypeLabel,
                        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        zoningPanel.add(zoneType,
                        new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        
        getContentPane().add(zoningPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        
        // OK and Cancel button
        JPanel buttonPanel = new JPanel();

        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                                               GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        this.getRootPane().setDefaultButton(saveButton);

        pack();

        // Center the window
        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers using the size that pack() just computed, so this must stay after pack().
        this.setLocation( (dimen.width - getWidth()) / 2, (dimen.height - getHeight()) / 2 );
    }
    
    protected void processWindowEvent(WindowEvent e)
    {
        // Only WINDOW_CLOSING is acted on here; other window event ids fall through the switch
        // with no action.
        switch (e.getID())
        {
        case WindowEvent.WINDOW_CLOSING:
            if (changesMade())
            {
                // Yes saves and closes, No closes and discards the selection, and Cancel or
                // closing this prompt keeps the dialog open.
                switch (JOptionPane.showConfirmDialog(frame, "Would you like to save your changes?", this.getTitle(),
                                                      JOptionPane.YES_NO_CANCEL_OPTION))
                {
                case JOptionPane.YES_OPTION:
                    saveZoningInfo();
                    doClose();
                    break;

                case JOptionPane.NO_OPTION:
                    doClose();
                    break;

                default:
                    // Cancel or dialog closed: keep the window open
                }
            }
            else
            {
                doClose();
            }
            break;

        default:
        }
    }

    private boolean changesMade()
    {
        // Only the combo selection can differ from the zone, so comparing the index with the
        // stored type is the whole change check.
        if (zoneType.getSelectedIndex() != zone.getZoneType())
            return true;

        return false;
    }
}
