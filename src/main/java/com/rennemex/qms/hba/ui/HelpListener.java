/*
 * Sends each action event to the dialog's uiRequestHelp method; nothing from the event is passed
 * on to the dialog.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.uiRequestHelp();
    }

    HelpListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
    
}
