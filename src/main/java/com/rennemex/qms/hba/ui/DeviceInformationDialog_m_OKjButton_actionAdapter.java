/*
 * Forwards the OK button's action events to the dialog's m_OKjButton_actionPerformed handler,
 * passing the event unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceInformationDialog_m_OKjButton_actionAdapter implements ActionListener
{
	DeviceInformationDialog adaptee;

	DeviceInformationDialog_m_OKjButton_actionAdapter(DeviceInformationDialog adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.m_OKjButton_actionPerformed(e);
	}
}
