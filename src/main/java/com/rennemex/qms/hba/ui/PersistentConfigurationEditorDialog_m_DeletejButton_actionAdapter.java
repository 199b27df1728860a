/*
 * Forwards Delete button clicks to the dialog's package-private delete handler, which prompts once
 * and sends one delete request per selected row.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PersistentConfigurationEditorDialog_m_DeletejButton_actionAdapter implements ActionListener
{

    PersistentConfigurationEditorDialog adaptee;

    PersistentConfigurationEditorDialog_m_DeletejButton_actionAdapter(
                     PersistentConfigurationEditorDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.m_DeletejButton_actionPerformed(e);
    }
}
