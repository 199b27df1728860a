/*
 * Overrides only keyReleased, so pressed and typed keys get KeyAdapter's empty defaults and
 * releases reach interruptDelayjTextField_keyReleased on the panel.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class InterruptDelayTextFieldKeyListener extends KeyAdapter
{
    InterruptDelayTextFieldKeyListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.interruptDelayjTextField_keyReleased(e);
    }

    final FibreNVRAMTabPanel panel;
}
