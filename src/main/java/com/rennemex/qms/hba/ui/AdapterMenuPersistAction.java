package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;

import java.awt.Component;
import java.awt.event.ActionEvent;

/** <p>Title: AdapterMenuPersistAction</p>
 * <p>Description: Performs persist functionality for the Adapter Config menu.</p>
 */
public class AdapterMenuPersistAction extends AdapterPersistAction
{
	////////////////////////////////////////////////////////////////
	// Instance variables

	Host m_Host = null;
	
	////////////////////////////////////////////////////////////////
	// Constructors
	
	/**<p>Constructs an AdapterMenuPersistAction.</p>
	* @param host the host whose persistent configuration is shown
	* @param comp the component associated with the item
	*/
	public AdapterMenuPersistAction(Host host, Component comp)
	{
		super(comp);
		// This field hides the one of the same name in AdapterPersistAction. performAction takes
		// the host as an argument, so it uses neither field.
		m_Host = host;
	}

	////////////////////////////////////////////////////////////////
	// Public methods
	
	/** <p>Shows the persistent adapter configuration of the host.</p>
	* @param e the event that caused this method to be invoked
	*/
	public void actionPerformed(ActionEvent e)
	{
		// Each invocation queries the host given at construction again, so the dialog shows the
		// current persistent configuration.
		performAction(m_Host);
	}
} // end AdapterMenuPersistAction
