package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.ui.MainFrame;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

//
// DevicePersistAction
//
// Opens the persistent configuration editor for the host's
// devices
//
public abstract class DevicePersistAction extends PersistAction
{
	//------------------------------------------------------------------------
	//                                           Variables for the class
	Host m_Host = null;
	Vector m_AdapterList = null;

	//------------------------------------------------------------------------
	//                                         Constructor/Destructor
	public DevicePersistAction(Component comp)
	{
		super(comp);
	}

	//------------------------------------------------------------------------
	//
	// performAction
	//
	// Collects the host's persistent device WWNs and shows them
	// in the editor dialog
	//
	public void performAction(Host host)
	{
		// Any failure shows the same "no persistent device" notice. The editor opens only if at
		// least one entry was collected.
		boolean bError = false;

		WWNList wwnList = null;
		Vector WWNListVector = new Vector();

		// Get the host's adapters
		m_AdapterList = host.getRealAdapterList();

		// Get the Host's Fibre Adapters' Persistent bindings
		Com com = new Com(null, 26, 2, null, 0);

		// This call is synchronous only
		com = host.getCOM().postRequestAndWait(com, 5000L);
		// A null reply, after the 5000 ms wait, is treated like an empty binding list.
		if (com != null)
		{
			wwnList = (WWNList) com.getOutputObject();
			WWNList tempWWNList = wwnList;

			if (tempWWNList != null)
			{
				// Add this host adapter's fibre persistent bindings

				WWNEntry tempWWNEntry = tempWWNList.value;
				// Walks the linked entries through next. An entry is skipped when its WWN string
				// occurs anywhere in an entry already added. So only the first iNumber seen for a
				// WWN is kept.
				while (tempWWNEntry != null)
				{
					// test if this entry already exists in the vector
					// - if it does exist,
					// then don't add it to the list

					boolean bFound = false;

					// for each entry in the WWN Vector
					for (int i = 0; i < WWNListVector.size(); i++)
					{
						// get this entry
						String entryString = (String) WWNListVector.elementAt(i);

						// get the new WWN
						String newEntryWWN = FibreAdapter
								.getWWNString(tempWWNEntry.acWWN);

						// see if this existing entry contains this
						// WWN - if so,
						// don't add this new one
						if (entryString.indexOf(newEntryWWN) != -1)
						{
							bFound = true;
							break;
						}
					}

					if (!bFound)
						WWNListVector.add(HBAConstants.getString("Device") + " "
								+ tempWWNEntry.iNumber
								+ HBAConstants.getString("KEY")
								+ FibreAdapter.getWWNString(tempWWNEntry.acWWN));

					tempWWNEntry = tempWWNEntry.next;
				}

				// A list whose head has no entries gets the same notice as no list at all.
				if (WWNListVector.size() == 0)
				{
					JOptionPane.showMessageDialog(m_Comp, HBAConstants
							.getString("No_Persistent_Device"),
							HBAConstants.getString("No_Configuration"),
							JOptionPane.INFORMATION_MESSAGE);
					bError = true;
				}
			} else
			{
				JOptionPane.showMessageDialog(m_Comp, HBAConstants
						.getString("No_Persistent_Device"), HBAConstants
						.getString("No_Configuration"),
						JOptionPane.INFORMATION_MESSAGE);
				bError = true;
			}
		} else
		{
			JOptionPane.showMessageDialog(m_Comp, HBAConstants
					.getString("No_Persistent_Device"), HBAConstants
					.getString("No_Configuration"),
					JOptionPane.INFORMATION_MESSAGE);
			bError = true;
		}

		// The dialog is modal, so this call returns only after the editor closes.
		if (!bError)
		{
			PersistentConfigurationEditorDialog dlg = new PersistentConfigurationEditorDialog(
					MainFrame.instance(), HBAConstants.getString("Host_")
							+ host.getHostName() + HBAConstants
							.getString("_Fibre_Persistent"), true, host,
					WWNListVector, false);
			// The dialog is centred relative to the invoking component, not the main frame.
			dlg.setLocationRelativeTo(m_Comp);
			dlg.setVisible(true);
		}
	}
}
