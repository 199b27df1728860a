/*
 * Sends each action event to the dialog's toggleSeparateActionPressed, passing the dialog's
 * jTable1 field as read when the event fires, not at construction.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleSeparateActionListener implements ActionListener {

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.toggleSeparateActionPressed(dialog.jTable1);
    }

    ToggleSeparateActionListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
