package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the close box to the dialog so closing disposes it instead of JDialog's default of only
 * hiding it.
 */
class AdapterInformationDialog_this_windowAdapter extends WindowAdapter
{
	AdapterInformationDialog adaptee;

	/** <p>Constructs an AdapterInformationDialog_this_windowAdapter object.</p>
	*  @param adaptee the AdapterInformationDialog class used for adaptee
	*/
	AdapterInformationDialog_this_windowAdapter(AdapterInformationDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}
}
