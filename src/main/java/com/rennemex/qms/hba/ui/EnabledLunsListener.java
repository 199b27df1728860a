/*
 * Sends each action event to the dialog's enabledLunsPressed method and keeps only the final
 * dialog reference given to its constructor.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnabledLunsListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.enabledLunsPressed();
    }

    EnabledLunsListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
