/*
 * Sends each action event to the dialog's printMenuItemPressed method; the event's source and
 * command are not examined at all.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintMenuItemListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.printMenuItemPressed();
    }
    
    PrintMenuItemListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
}
