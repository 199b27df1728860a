/*
 * Overrides only keyReleased, so pressed and typed keys get KeyAdapter's empty defaults and
 * releases reach hardLoopjTextField_keyReleased.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HardLoopTextFieldKeyListener extends KeyAdapter
{
    HardLoopTextFieldKeyListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.hardLoopjTextField_keyReleased(e);
    }

    final FibreNVRAMTabPanel panel;
}
