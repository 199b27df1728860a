/*
 * Sends each action event to the dialog's cancelPressed(true), the same behaviour as
 * CancelButtonListener; it keeps only the dialog reference.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.cancelPressed(true);
    }

    CancelListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
