/*
 * Forwards Cancel button clicks to the dialog's package-private cancel handler, which disposes the
 * dialog; the adapter holds only that dialog reference.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PersistentConfigurationEditorDialog_canceljButton_actionAdapter implements ActionListener
{

    PersistentConfigurationEditorDialog adaptee;

    PersistentConfigurationEditorDialog_canceljButton_actionAdapter(
                     PersistentConfigurationEditorDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.m_CanceljButton_actionPerformed(e);
    }
}
