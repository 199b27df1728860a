/*
 * Swing action listener that sends every action event to the owning dialog's allLunsPressed method
 * and ignores the event's contents.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllLunsListener implements ActionListener{

    final FibreConfigurationDialog dialog;
    
    public void actionPerformed(ActionEvent e) {
        dialog.allLunsPressed();
    }

    AllLunsListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
    
}
