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

/** <p>Title: AdapterPersistAction</p>
 * <p>Description: An abstract class for performing persist functionality.</p>
 */
public abstract class AdapterPersistAction extends PersistAction
{
	////////////////////////////////////////////////////////////////
	// Instance variables
	
	Host m_Host = null;
	Vector m_AdapterList = null;
	
	////////////////////////////////////////////////////////////////
	// Constructors
	
	/**<p>Constructs an AdapterPersistAction.</p>
	* @param comp the component associated with the item
	*/
	public AdapterPersistAction(Component comp)
	{
		super(comp);
	}

	////////////////////////////////////////////////////////////////
	// Public methods

	public void performAction(Host host)
	{
		// Asks the host for its persistent WWN entries and opens the editor with one line per
		// distinct WWN. If the reply is null, the list is null, or no line is built, it shows an
		// information message instead.
		WWNList WWNList = null;
		Vector WWNListVector = new Vector();
		boolean bError = false;

		//
		//  First get the adapter list
		m_AdapterList = host.getRealAdapterList();

		//
		//  Now check to see if there are persistent nodes
		Com com = new Com(null, 11, 2, null, 0);
		// A null reply is handled the same as a host with no persistent entries.
		com = host.getCOM().postRequestAndWait(com, 5000L);
		if(com != null)
		{
			WWNList = (WWNList)com.getOutputObject();
			WWNList tempWWNList = WWNList;
			if(tempWWNList != null)
			{
				/*
				* Walk the entries of the list
				*/
				for(WWNEntry tempWWNEntry = tempWWNList.value; tempWWNEntry != null; tempWWNEntry = tempWWNEntry.next)
				{
					// check to see if we already have the node
					boolean bFound = false;
					// Duplicates are found by a substring match of the WWN text against the lines
					// already built. The first entry for a WWN wins, and later entries with that
					// WWN under another adapter number are dropped.
					for(int i = 0; i < WWNListVector.size(); i++)
					{
						String entryString = (String)WWNListVector.elementAt(i);
						String newEntryWWN = FibreAdapter.getWWNString(tempWWNEntry.acWWN);
						if(entryString.indexOf(newEntryWWN) != -1)
						{
							bFound = true;
							break;
						}
					}
					if(!bFound)
					{
						// Each line is the "Adapter" caption, the adapter number, the "KEY"
						// caption and the WWN string. The dialog receives these display strings,
						// not WWNEntry objects.
						WWNListVector.add(
							HBAConstants.getString("Adapter") + tempWWNEntry.iNumber 
							+ HBAConstants.getString("KEY") + FibreAdapter.getWWNString(tempWWNEntry.acWWN));
					}
				}
				// With a non-null list, this happens only when the walk added nothing, which means
				// the list's first entry was null.
				if(WWNListVector.size() == 0)
				{
					JOptionPane.showMessageDialog(m_Comp,
						HBAConstants.getString("No_Persistent_Adapter"),
						HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
					bError = true;
				}
			}
			else
			{
				JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("No_Persistent_Adapter"),
					HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
				bError = true;
			}
		}
		else
		{
			JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("No_Persistent_Adapter"),
				HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
			bError = true;
		}
		
		//
		//  If no error then display dialog
		if(!bError)
		{
			//
			//  Now we have the list so display dialog
			PersistentConfigurationEditorDialog dlg = new PersistentConfigurationEditorDialog(MainFrame.instance(),
			HBAConstants.getString("Host_") + host.getHostName() + HBAConstants.getString("_Fibre_Persistent"),
			true, host, WWNListVector, true);
			// Positioned before setVisible because the dialog is modal and setVisible blocks until
			// it is closed.
			dlg.setLocationRelativeTo(m_Comp);	// change positioning to m_Comp
			dlg.setVisible(true);
		}
	}
} // end AdapterPersistAction
