/*
 * Sends each action event to the dialog's savePressed method; the event argument is ignored and no
 * other state is held.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener{
    
    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.savePressed();
    }

    SaveListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
    
}
