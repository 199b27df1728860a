/*
 * Overrides only keyReleased, so pressed and typed keys get KeyAdapter's empty defaults and
 * releases reach responseTimerjTextField_keyReleased on the panel.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResponseTimerTextFieldKeyListener extends KeyAdapter
{
    ResponseTimerTextFieldKeyListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.responseTimerjTextField_keyReleased(e);
    }

    final FibreNVRAMTabPanel panel;
}
