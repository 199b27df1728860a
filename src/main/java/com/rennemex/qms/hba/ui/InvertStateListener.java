/*
 * Sends each action event to the dialog's invertStatePressed method; the listener keeps only the
 * final dialog reference from construction.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvertStateListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.invertStatePressed();
    }

    InvertStateListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
