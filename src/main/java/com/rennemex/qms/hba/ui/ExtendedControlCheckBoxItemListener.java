/*
 * Passes every ItemEvent, whether a selection or a deselection, to the panel's
 * extendedControljCheckBox_itemStateChanged handler without filtering by state.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ExtendedControlCheckBoxItemListener
    implements ItemListener
{
    ExtendedControlCheckBoxItemListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        panel.extendedControljCheckBox_itemStateChanged(e);
    }

    final FibreNVRAMTabPanel panel;
}
