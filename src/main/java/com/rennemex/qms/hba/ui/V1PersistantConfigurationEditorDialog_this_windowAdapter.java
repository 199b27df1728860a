/*
 * Forwards window-closing events to the dialog's this_windowClosing method, while WindowAdapter
 * supplies empty bodies for every other window event.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class V1PersistantConfigurationEditorDialog_this_windowAdapter extends WindowAdapter {

	V1PersistantConfigurationEditorDialog adaptee;

	V1PersistantConfigurationEditorDialog_this_windowAdapter(V1PersistantConfigurationEditorDialog adaptee)
	{
		this.adaptee = adaptee;
	}
    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
