package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;

import java.awt.Component;
import java.awt.event.ActionEvent;

//
// DeviceMenuPersistAction
//
// Opens the persistent configuration editor for the host's
// devices
//
public class DeviceMenuPersistAction extends DevicePersistAction
{
	//------------------------------------------------------------------------
	//                                           Variables for the class
	Host m_Host = null;

	//------------------------------------------------------------------------
	//                                         Constructor/Destructor
	public DeviceMenuPersistAction(Host host, Component comp)
	{
		// Host is fixed here, so each use opens the editor for the same host.
		super(comp);
		m_Host = host;
	}

	//------------------------------------------------------------------------
	//                                                   Override methods
	//
	// actionPerformed
	//
	public void actionPerformed(ActionEvent e)
	{
		// Passes this class's own m_Host to performAction.
		performAction(m_Host);
	}

}
