/*
 * Sends each action event to the dialog's displayPopups method; the dialog reference is fixed at
 * construction through a final field.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayPopupsListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.displayPopups();
    }

    DisplayPopupsListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
    
}
