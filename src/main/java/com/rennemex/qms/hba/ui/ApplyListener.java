/*
 * Sends each action event it receives to the dialog's applyPressed method; the event object itself
 * is never inspected.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.applyPressed();
    }

    ApplyListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
    
}
