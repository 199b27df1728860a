/*
 * Overrides only keyReleased, so pressed and typed keys get KeyAdapter's empty defaults and
 * releases reach portjTextField_keyReleased.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PortTextFieldKeyListener extends KeyAdapter
{
    PortTextFieldKeyListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.portjTextField_keyReleased(e);
    }

    final FibreNVRAMTabPanel panel;
}
