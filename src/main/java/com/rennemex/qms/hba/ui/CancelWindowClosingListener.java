/*
 * Window adapter that turns a window-closing request into the dialog's cancelPressed(true), so
 * closing the window follows the same path as cancelling.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CancelWindowClosingListener extends WindowAdapter{

    final FibreConfigurationDialog dialog;
    
    public void windowClosing(WindowEvent e) {
        dialog.cancelPressed(true);
    }

    CancelWindowClosingListener(FibreConfigurationDialog parentDialog){
        this.dialog=parentDialog;
    }
    
}
