/*
 * Forwards the dialog's window-closing event to its this_windowClosing handler; other window
 * events are ignored.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DeviceInformationDialog_this_windowAdapter extends WindowAdapter
{
	DeviceInformationDialog adaptee;

	DeviceInformationDialog_this_windowAdapter(DeviceInformationDialog adaptee)
	{
		this.adaptee = adaptee;
	}
	public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}
}
