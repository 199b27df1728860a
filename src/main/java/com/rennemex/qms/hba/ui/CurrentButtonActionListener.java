/*
 * Relays every action event it receives to the panel's currentjButton_actionPerformed handler,
 * passing the event object along unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrentButtonActionListener
    implements ActionListener
{
    CurrentButtonActionListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.currentjButton_actionPerformed(e);
    }

    final FibreNVRAMTabPanel panel;
}
