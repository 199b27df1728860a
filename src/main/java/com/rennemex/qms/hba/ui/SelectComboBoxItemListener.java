/*
 * Passes every ItemEvent, whether a selection or a deselection, to the panel's
 * selectjComboBox_itemStateChanged handler without filtering by state.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectComboBoxItemListener
    implements ItemListener
{
    SelectComboBoxItemListener(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        panel.selectjComboBox_itemStateChanged(e);
    }

    final FibreNVRAMTabPanel panel;
}
