/*
 * Shows a modal dialog that asks for one name, using a title and label text that the caller
 * supplies. The caller opens it, and once it hides reads getOption and getNewZoningItemName;
 * setItemName can fill in the text beforehand. OK hides the dialog only when Zones.verifyName
 * accepts the text, and otherwise shows an error and stays open. The option starts as
 * CANCEL_OPTION, so any close other than an accepted OK counts as a cancel.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FixedLengthTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NewZoningItemDialog extends QDialog {
    public static final int ADD_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    /**
     * Closing through the window box leaves this as CANCEL_OPTION; only an accepted OK sets
     * ADD_OPTION.
     */
    private int option = CANCEL_OPTION;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel nameLabel;
    FixedLengthTextField nameTextField = new FixedLengthTextField(64);

    JPanel buttonPanel = new JPanel();
    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
    JButton okItemButton = new JButton(new OkItemAction(this));
    JButton cancelButton = new JButton(new CancelAction(this));

    GridBagLayout newFabricLayout = new GridBagLayout();

    // Input data
    String title;
    String nameStr;

    public NewZoningItemDialog(String title1, String nameStr1, Frame parent) {
        super( parent );

        // Both fields are set before jbInit because jbInit reads title and nameStr to build the
        // title bar and the label.
        this.title = title1 + " - " + VendorProperties.getFrameTitle();
        this.nameStr = nameStr1;

        try {
            jbInit();

            //Center the window
            Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((dimen.width - getWidth()) / 2, (dimen.height - getHeight()) / 2);
        } catch (Exception exc) {
            // A layout failure is printed and the dialog is still created, so the caller gets it
            // anyway.
            exc.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Being modal, setVisible(true) blocks the caller until OK or Cancel hides the dialog,
        // after which option and the name can be read.
        this.setModal(true);
        this.setTitle(title);
        // Created here instead of at field initialization because its text comes from the
        // constructor argument.
        nameLabel = new JLabel(nameStr);

        this.getContentPane().setLayout(newFabricLayout);
        nameTextField.setPreferredSize(new Dimension(160, 21));
        dataPanel.setLayout(dataLayout);
        dataPanel.add(nameLabel,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(nameTextField,
                      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

        this.getContentPane().add(dataPanel,
                                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(okItemButton, null);
        buttonPanel.add(cancelButton, null);
        this.getContentPane().add(buttonPanel,
                                  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

        // Pressing Enter runs the name check through OkItemAction.
        this.getRootPane().setDefaultButton(okItemButton);
        pack();
        nameTextField.requestFocus();
    }

    public int getOption() {
        return option;
    }

    static class OkItemAction extends AbstractAction {
        private final NewZoningItemDialog dialog;
        public OkItemAction(NewZoningItemDialog dialog) {
            super(FabricTreeControl.getResource("NewZoningItemDialog.ok"));
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            // check the name
            if (!Zones.verifyName(dialog.getNewZoningItemName())) {
                JOptionPane.showMessageDialog(dialog, FabricTreeControl.getResource("NewZoningItemDialog.badName"),
                                              dialog.getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            dialog.option = ADD_OPTION;
            // Hiding rather than disposing keeps the text field and option readable by the caller.
            dialog.setVisible(false);
        }
    }
    static class CancelAction extends AbstractAction {
        private final NewZoningItemDialog dialog;
        public CancelAction(NewZoningItemDialog dialog) {
            super(FabricTreeControl.getResource("NewFabricDialog.cancelButton"));
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.option = CANCEL_OPTION;
            // Hides the dialog without checking the name; the caller should ignore the text when
            // option is CANCEL_OPTION.
            dialog.setVisible(false);
        }
    }

    /**
     * Call before showing the dialog to prefill the field, for example when renaming an existing
     * item.
     */
    public void setItemName(String newItemName) {
        nameTextField.setText(newItemName);
    }

    public String getNewZoningItemName() {
        return nameTextField.getText();
    }
}
