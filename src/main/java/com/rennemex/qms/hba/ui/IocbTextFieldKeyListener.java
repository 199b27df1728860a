/*
 * Overrides only keyReleased, so pressed and typed keys get KeyAdapter's empty defaults and
 * releases reach iocbjTextField_keyReleased.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IocbTextFieldKeyListener extends KeyAdapter
{
    IocbTextFieldKeyListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.iocbjTextField_keyReleased(e);
    }

    final FibreNVRAMTabPanel panel;
}
