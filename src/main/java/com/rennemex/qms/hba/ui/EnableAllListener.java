/*
 * Sends each action event to the dialog's enableAllPressed method; the event argument is ignored
 * and no other state is kept.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableAllListener implements ActionListener{


    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.enableAllPressed();
    }

    EnableAllListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
