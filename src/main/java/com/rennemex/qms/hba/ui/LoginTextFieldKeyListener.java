/*
 * Overrides only keyReleased, so pressed and typed keys get KeyAdapter's empty defaults and
 * releases reach loginjTextField_keyReleased.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginTextFieldKeyListener extends KeyAdapter
{
    LoginTextFieldKeyListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.loginjTextField_keyReleased(e);
    }

    final FibreNVRAMTabPanel panel;
}
