/*
 * Sends each action event to the dialog's autoConfigPressed, always passing true; the event's
 * source and command are not consulted.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoConfigListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.autoConfigPressed(true);
        
    }

    AutoConfigListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
