/*
 * Sends each action event to the dialog's saveConfigPressed method; the only state kept is the
 * final dialog reference.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveConfigListener implements ActionListener{
    
    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.saveConfigPressed();
    }

    SaveConfigListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
