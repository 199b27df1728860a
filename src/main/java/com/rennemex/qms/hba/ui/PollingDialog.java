/*
 * Modal dialog that reads and updates a host's polling interval through Com requests answered in
 * response(). The constructor builds the layout, disables input with a wait cursor, registers for
 * the host's configuration changes and, for a host that is not a ProtoHost, posts a read request.
 * The reply to that request (3) re-enables input and fills the field. OK checks for 1 to 3600 and
 * posts an update request (4). A good reply to the update closes the dialog. Cancel, the window
 * close box, a configuration change and a successful update all go through cancelPressed, which
 * unregisters the listener and disposes the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PPollingInterval;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class PollingDialog extends JDialog
	implements ComResponse, ConfigurationListener,
			   ActionListener, WindowListener
{

	//----------------------------------------------------------------------------
	// Member variables
	//----------------------------------------------------------------------------

	JButton				m_OKButton = new JButton (HBAConstants.getString ("OK"));
	JButton				m_CancelButton = new JButton (HBAConstants.getString ("Cancel"));
	JTextField 			m_IntervaljTextField = new JTextField ();
	JLabel				m_IntervaljLabel = new JLabel (HBAConstants.getString ("Interval_"));
	private Host		m_Host = null;
	/**
	 * Reset at the start of each OK press and set when the entry is rejected.
	 */
	boolean				bError = false;
	/**
	 * Last interval the host reported; it is only set when a read reply has a good status.
	 */
	Integer 			pollingIntervalInteger = null;

	public PollingDialog (Frame frame, Host host)
	{
		// host.getHostName() is called here, so a null host throws before the later null check
		// runs.
		super (frame, HBAConstants.getString("polling_settings_") + host.getHostName (), true /* modal */);

		Trace.traceAt (900, "In PollingDialog.");

		m_Host = host;
		// Removed only in cancelPressed, so every closing path must go through that method to stop
		// notifications.
		m_Host.addConfigurationListener (this);

        TitledBorder pollingTitle = new TitledBorder (HBAConstants.getString ("Polling_Interval"));
        CompoundBorder pollingBorder = new CompoundBorder (pollingTitle, new EmptyBorder(5, 5, 5, 5));

        JLabel m_PollingIconjLabel = new JLabel (SkinConstants.ARROW_IMAGE);
        JLabel pollingExplain1jLabel = new JLabel (HBAConstants.getString ("The_allowable"));
        JLabel pollingExplain2jLabel = new JLabel (HBAConstants.getString ("Adapter_for"));
        JLabel pollingExplain3jLabel = new JLabel (HBAConstants.getString ("Second_to_3600"));

        JPanel buttonPanel = new JPanel ();
        JPanel pollingPanel = new JPanel (new GridBagLayout ());
        m_OKButton.addActionListener (this);
        m_CancelButton.addActionListener (this);
		addWindowListener (this);

        m_IntervaljTextField.setColumns(5);
        
        GridBagConstraints gbc = new GridBagConstraints ();

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The icon spans rows 0 to 3 in column 0. The three explanation lines fill rows 0 to 2
        // across columns 1 and 2. The label and field share row 3. An empty panel in column 3 with
        // weightx 1 takes the extra width, so the content stays at the left.
        gbc.gridheight = 4;
        gbc.insets = new Insets (0, 20, 0, 20);
        pollingPanel.add (m_PollingIconjLabel, gbc);
        gbc.gridx = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.insets = new Insets (0, 0, 0, 0);
        pollingPanel.add (pollingExplain1jLabel, gbc);
        gbc.gridy = 1;
        pollingPanel.add (pollingExplain2jLabel, gbc);
        gbc.gridy = 2;
        pollingPanel.add (pollingExplain3jLabel, gbc);
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.insets = new Insets (10, 0, 0, 0);
        pollingPanel.add (m_IntervaljLabel, gbc);
        gbc.gridx = 2;
        pollingPanel.add (m_IntervaljTextField, gbc);
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.insets = new Insets (0, 0, 0, 0);
        gbc.weightx = 1.0f;
        pollingPanel.add (new JPanel (), gbc);


   		getContentPane ().add (buttonPanel, BorderLayout.SOUTH);
	    getContentPane ().add (pollingPanel, BorderLayout.CENTER);
	    pollingPanel.setBorder (pollingBorder);
		
		
		// Each button gets the larger preferred width and height of the two, so OK and Cancel are
		// the same size.
		Dimension dim = m_OKButton.getPreferredSize ();
		dim.width = Math.max (dim.width, m_CancelButton.getPreferredSize ().width);
		dim.height = Math.max (dim.height, m_CancelButton.getPreferredSize ().height);

		m_OKButton.setPreferredSize (dim);
		m_CancelButton.setPreferredSize (dim);
        buttonPanel.add (m_OKButton);
        buttonPanel.add (m_CancelButton);
        pack ();
        

		// Input stays disabled until response() runs; for a ProtoHost no read is posted, so
		// nothing here re-enables it.
		enableDialog (false);

		if (m_Host != null)
		{
			boolean firsttime = true;
			
			if (m_Host instanceof ProtoHost == false)
			{
				if (firsttime)
				{
					// Request the current polling interval.
					Com com = new Com (this, 3, 2,
										null);

					// The reply comes back through response(), whose case 3 treats it as the
					// polling-interval read.
					m_Host.getCOM ().postRequest (com);
					firsttime = false;
				}
			}

		}

		Trace.traceAt (600, "PollingDialog Created.");
		Trace.traceAt (900, "Out PollingDialog.");

	}

	private void okPressed ()
	{
		String pollingInterval = null;
		boolean bFound = false;

  		bError = false;

		Trace.traceAt (900, "In PollingDialog.okPressed ().");
		pollingInterval = m_IntervaljTextField.getText ();

		int iValue = 0;
		try
		{
			// Text that does not parse leaves iValue at 0, which fails the range check below, so
			// one error message covers both cases.
			iValue = Integer.parseInt (pollingInterval);
		}
		catch (NumberFormatException e)
		{
			// Nothing here, that's what we want
		}
		// For example, 60 is sent, while 0, 3601 and abc all show the error.
		if (iValue >= 1 && iValue <= 3600)
		{
			// Disabling before posting stops a second submission while the update is pending.
			enableDialog (false);
			// Send the new polling interval.
			Com com = new Com (this, 4,
					1, new Integer (pollingInterval));

			// The Integer is built from the string again; that cannot fail, because parseInt
			// already accepted the same text.
			m_Host.getCOM ().postRequest (com);

		}
		else
		{
	    	JOptionPane.showMessageDialog (this, HBAConstants.getString ("Invalid_Polling_Value"),
                                           HBAConstants.getString("Polling_Interval"), JOptionPane.ERROR_MESSAGE);

			bError = true;
		}

		Trace.traceAt (900, "Out PollingDialog.okPressed ().");
	}

	private void cancelPressed ()
	{
		Trace.traceAt (900, "In PollingDialog.m_CancelButton_actionPerformed.");

		Trace.traceAt (900, "Out PollingDialog.m_CancelButton_actionPerformed.");
		// Unregistering first means a later configuration change cannot call cancelPressed on a
		// disposed dialog.
		m_Host.removeConfigurationListener (this);
		dispose ();
	}

	private void enableDialog (boolean enable)
	{
		m_OKButton.setEnabled (enable);

		// The field is made read-only rather than disabled, while the label is greyed.
		m_IntervaljTextField.setEditable (enable);
		m_IntervaljLabel.setEnabled (enable);

   		 	
  		if (enable)
  		{
  			setCursor (Cursor.getDefaultCursor ());
  		}
  		else
  		{
  			setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
  		}
	}


	public void response (Com com)
	{
		PStatus status = null;
		PPollingInterval pollingInterval = null;

		// Input is re-enabled for every reply, including failures, so the user can retry or
		// cancel.
		enableDialog (true);


		Trace.traceAt (900, "In PollingDialog.response.");

		// A result is handled only when there is no error code and an output object exists;
		// otherwise each failing condition is logged on its own.
		if ((com.getErrorCode () == 0) &&
			(com.getOutputObject () != null))
		{
			switch (com.getRequest ())
			{
				// Polling interval read.
				case 3:
				{
					pollingInterval = (PPollingInterval) com.getOutputObject ();
					if (pollingInterval.value != null)
					{
						if (ComUtil.isGoodStatus (pollingInterval.value.status))
						{
							// The field shows the host's value only when the status is good;
							// otherwise it keeps its current text.
							pollingIntervalInteger = new Integer (pollingInterval.value.iPollingInterval);
							m_IntervaljTextField.setText (pollingIntervalInteger.toString ());
						}
						else
						{
     						Trace.warn ("Com request " + com.getRequest () + " Failed.");
		    			}
	    			}
    				else
					{
						Trace.warn ("Com request " + com.getRequest () + " Failed with no data returned.");
					}
				}
 				break;

				// Polling interval update.
				case 4:
				{
					status = (PStatus) com.getOutputObject ();
					if (ComUtil.isGoodStatus (status.value))
					{
						// A successful update closes the dialog by the same path as Cancel, which
						// also removes the listener.
						cancelPressed ();
					}
					else
					{
						// A rejected update leaves the dialog open and editable, showing the
						// entered value.
						Trace.warn ("Com request " + com.getRequest () + " Failed.");
					}
				}
				break;

				default:
				{
					Trace.warn (HBAConstants.getString ("Unhandled_Com"));
				}
				break;
			}
		}
		else
		{
			if (com.getErrorCode () != 0)
			{
				Trace.warn ("Com request " + com.getRequest () + " Failed with error code:  " + com.getErrorCode () + ".");
			}

			if (com.getOutputObject () == null)
			{
				Trace.warn ("Com request " + com.getRequest () + " Failed with no data returned.");
			}
		}


		Trace.traceAt (900, "Out PollingDialog.response.");
	}

	/**
	 * Drops the component references when the object is finalized, then calls the superclass
	 * finalizer.
	 */
	protected void finalize ()
				throws Throwable
	{
		Trace.traceAt (900, "In PollingDialog.finalize.");
		m_OKButton = null;
		m_CancelButton = null;
		m_IntervaljTextField = null;

		super.finalize ();

		Trace.traceAt (600, "PollingDialog Freed.");
		Trace.traceAt (900, "Out PollingDialog.finalize.");
	}

 	public void configurationChanged ()
 	{
		// Any configuration change on the host closes the dialog without sending the entered
		// value.
		cancelPressed ();
 	}

	// ActionListener
	public void actionPerformed (ActionEvent e)
	{
		Object src = e.getSource ();

		if (src == m_OKButton)
		{
			okPressed ();
		}
		else if (src == m_CancelButton)
		{
			cancelPressed ();
		}
	}

	// WindowListener.
	public void windowClosing (WindowEvent e)
	{
		// Closing from the window frame also goes through cancelPressed, so the listener is
		// removed.
		cancelPressed ();
	}

	// Empty WindowListener functions.

	public void windowClosed (WindowEvent e)
	{
	}

	public void windowOpened (WindowEvent e)
	{
	}

	public void windowDeactivated (WindowEvent e)
	{
	}

	public void windowActivated (WindowEvent e)
	{
	}

	public void windowIconified (WindowEvent e)
	{
	}

	public void windowDeiconified (WindowEvent e)
	{
	}
}
