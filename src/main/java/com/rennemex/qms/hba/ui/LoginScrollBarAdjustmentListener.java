/*
 * Forwards every scroll bar adjustment event to the panel's loginjScrollBar_adjustmentValueChanged
 * handler, so the panel decides how the new value is used.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class LoginScrollBarAdjustmentListener
    implements AdjustmentListener
{
    LoginScrollBarAdjustmentListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        panel.loginjScrollBar_adjustmentValueChanged(e);
    }

    final FibreNVRAMTabPanel panel;
}
