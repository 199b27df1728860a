/*
 * Forwards each action event from the Delete button to the dialog's
 * m_DeletejButton_actionPerformed method, using the dialog passed to the constructor as the
 * adaptee.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class V1PersistantConfigurationEditorDialog_m_DeletejButton_actionAdapter implements ActionListener {
    V1PersistantConfigurationEditorDialog adaptee;

    V1PersistantConfigurationEditorDialog_m_DeletejButton_actionAdapter(V1PersistantConfigurationEditorDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.m_DeletejButton_actionPerformed(e);
    }
}
