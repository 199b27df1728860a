package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Implementation of the PersistAction for use with menu items.
 */

public abstract class MenuPersistAction extends PersistAction
{
	/**
	 * Set once in the constructor and passed unchanged to every performAction call.
	 */
	Host	m_Host	= null;
	
    /**
     * Constructs a persist action for a menu item that performs an
     * action on a host.
     *
     * @param host  The host to perform the action on.
     * @param comp  The component passed to the PersistAction.
     */
    public MenuPersistAction( Host host, Component comp)
    {
        super( comp );
     	m_Host	= host;
    }

    public void actionPerformed( ActionEvent e )
    {
		// Every event acts on the stored host, whatever the event carries.
		performAction(m_Host);
    }

 }
