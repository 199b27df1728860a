/*
 * Sends each action event to the dialog's disableAllPressed method; the listener holds no state
 * beyond the final dialog reference.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableAllListener implements ActionListener{
    
    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.disableAllPressed();
    }

    DisableAllListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
