/*
 * Forwards every scroll bar adjustment event to the panel's
 * loopResetjScrollBar_adjustmentValueChanged handler, so the panel decides how the new value is
 * used.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class LoopResetScrollBarAdjustmentListener
    implements AdjustmentListener
{
    LoopResetScrollBarAdjustmentListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        panel.loopResetjScrollBar_adjustmentValueChanged(e);
    }

    final FibreNVRAMTabPanel panel;
}
