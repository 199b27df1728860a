/*
 * Gives the action its resource-based label and keeps the component for subclasses. AbstractAction
 * leaves actionPerformed abstract, so a concrete subclass supplies it along with performAction.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.Component;

import javax.swing.AbstractAction;

/**
 * An action that opens the persistent configuration data (persistent binding) editor of a host.
 * The subclass reads the host's entries in performAction; the component is where its messages and
 * the editor are placed.
 */
public abstract class PersistAction extends AbstractAction
{
	protected Component m_Comp = null;

	public PersistAction(Component comp)
	{
		super(HBAConstants.getString("Persistent"));
		m_Comp = comp;
	}

	/**
	 * Called with the host whose persistent configuration is to be edited.
	 */
	public abstract void performAction(Host host);
}
