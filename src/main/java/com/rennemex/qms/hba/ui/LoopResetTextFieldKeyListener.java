/*
 * Overrides only keyReleased, so pressed and typed keys get KeyAdapter's empty defaults and
 * releases reach loopResetjTextField_keyReleased.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoopResetTextFieldKeyListener extends KeyAdapter
{
    LoopResetTextFieldKeyListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.loopResetjTextField_keyReleased(e);
    }

    final FibreNVRAMTabPanel panel;
}
