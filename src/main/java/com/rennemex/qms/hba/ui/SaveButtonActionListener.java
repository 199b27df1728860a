/*
 * Relays every action event it receives to the panel's savejButton_actionPerformed handler,
 * passing the event object along unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonActionListener
    implements ActionListener
{
    SaveButtonActionListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.savejButton_actionPerformed(e);
    }

    final FibreNVRAMTabPanel panel;
}
