package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards OK button clicks to the dialog's package-private handler.
 */
class AdapterInformationDialog_okbutton_actionAdapter implements ActionListener
{
	AdapterInformationDialog adaptee;

	/** <p>Constructs an AdapterInformationDialog_okbutton_actionAdapter object.</p>
	*  @param adaptee the AdapterInformationDialog class used for adaptee
	*/
	AdapterInformationDialog_okbutton_actionAdapter(AdapterInformationDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.okbutton_actionPerformed(e);
	}
}
