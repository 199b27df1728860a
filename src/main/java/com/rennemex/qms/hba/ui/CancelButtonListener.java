/*
 * Sends each action event to the dialog's cancelPressed with true, the same call that
 * CancelListener and the window-closing listener make.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.cancelPressed(true);
    }
    
    CancelButtonListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
