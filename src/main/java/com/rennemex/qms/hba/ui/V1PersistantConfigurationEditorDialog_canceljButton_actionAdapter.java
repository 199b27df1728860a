/*
 * Passes Cancel button events to the editor dialog's m_CanceljButton_actionPerformed, which
 * disposes that dialog; the adapter keeps a reference to the dialog it was built for.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class V1PersistantConfigurationEditorDialog_canceljButton_actionAdapter implements ActionListener {
	V1PersistantConfigurationEditorDialog adaptee;

	V1PersistantConfigurationEditorDialog_canceljButton_actionAdapter(V1PersistantConfigurationEditorDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.m_CanceljButton_actionPerformed(e);
	}
}
