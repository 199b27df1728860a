/*
 * Lists persistent adapter entries from a caller-supplied Vector and lets the user delete the
 * selected ones on a host. Selecting entries enables Delete. Delete first asks for a password into
 * one Security object, then parses each selected string, packs its WWN into a WWNEntry and sends
 * request 12 through the host's COM with a 5-second wait. response turns each reply into either
 * closing the dialog or an error message. Cancel, window closing and the end of a delete all
 * dispose the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.util.Trace;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class V1PersistantConfigurationEditorDialog extends JDialog implements ComResponse{
	JPanel m_MainjPanel = new JPanel();
	JPanel m_ListjPanel = new JPanel();
	JButton m_DeletejButton = new JButton();
	JButton m_CanceljButton = new JButton();
	Border m_Border;
	JPanel m_ButtonjPanel = new JPanel();
	GridBagLayout m_MaingridBagLayout = new GridBagLayout();
	GridLayout m_ButtongridLayout = new GridLayout();
	JList m_jList = new JList();

	Host m_Host = null;
	Vector m_WWNListVector = new Vector();

	public V1PersistantConfigurationEditorDialog(Frame frame, String title, boolean modal, Vector WWNListVector) {
		super(frame, title, modal);

		// The list model wraps this same vector, so the list shows the caller's current contents.
		m_WWNListVector = WWNListVector;

		try {
			jbInit();
		}
        catch (Exception e) {
			e.printStackTrace();
		}
	}

	public V1PersistantConfigurationEditorDialog(Frame frame, String title, Vector WWNListVector) {
		this(frame, title, false, WWNListVector);
	}

	public V1PersistantConfigurationEditorDialog(Frame frame, Vector WWNListVector) {
		this(frame, "", false, WWNListVector);
	}

	private void jbInit() throws Exception {
		// Delete stays disabled until m_jList_valueChanged sees a selection.
		m_DeletejButton.setEnabled(false);

		m_jList.setModel(new V1PersistantConfigurationEditListModel(m_WWNListVector));
		m_jList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e){
				m_jList_valueChanged(e);
			}
		});

		String m_TooltipString = HBAConstants.getString("Select_adapter_s_to");
		m_jList.setToolTipText(m_TooltipString);
		m_Border = BorderFactory.createRaisedBevelBorder();

		m_ButtonjPanel.setLayout(m_ButtongridLayout);
		m_DeletejButton.setText(HBAConstants.getString("Delete"));
		m_DeletejButton.addActionListener(new V1PersistantConfigurationEditorDialog_m_DeletejButton_actionAdapter(this));
		m_CanceljButton.setText(HBAConstants.getString("Cancel"));
		m_ButtongridLayout.setHgap(4);

		m_CanceljButton.addActionListener(new V1PersistantConfigurationEditorDialog_canceljButton_actionAdapter(this));
		this.addWindowListener(new V1PersistantConfigurationEditorDialog_this_windowAdapter(this));

		m_MainjPanel.setLayout(m_MaingridBagLayout);
		m_MainjPanel.add(m_ListjPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
										GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 0), 0, 0));
		m_ListjPanel.add(m_jList, null);

		m_MainjPanel.add(m_ButtonjPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
										GridBagConstraints.CENTER, GridBagConstraints.NONE,
										new Insets(4, 8, 4, 8), 0, 0));
		m_ButtonjPanel.add(m_DeletejButton, null);
		m_ButtonjPanel.add(m_CanceljButton, null);
		getContentPane().add(m_MainjPanel);

		this.pack();

		// widen the dialog so the tooltip text fits
		FontMetrics m_Metrics = getFontMetrics(getFont());
		// Example: if the tooltip measures 300 pixels and the packed width is 250, the dialog
		// becomes 375 wide at the same height; a packed width of 375 or more is left unchanged.
		int iWidth = m_Metrics.charsWidth(m_TooltipString.toCharArray(), 0, m_TooltipString.length());

		Dimension m_Dim = getSize();
		if (m_Dim.getWidth() < iWidth + 75)
			setSize(new Dimension(iWidth + 75, (int) m_Dim.getHeight()));
	}

	/**
	 * Handles only request 12, and only when the error code is 0 and an output object exists. A
	 * good status closes the dialog. Any other status shows an error, and status -3 gets the
	 * bad-password message.
	 */
	public void response(Com com) {
		if (com.getErrorCode() == 0 &&
								com.getOutputObject() != null) {
			switch (com.getRequest()) {
				case 12:
					PStatus pstatus = (PStatus) com.getOutputObject();
					if (pstatus.value != null) {
						if (ComUtil.isGoodStatus(pstatus.value))
							dispose();
						else {
							// This is the same status on which the delete loop stops sending the
							// remaining entries.
							if (pstatus.value.iStatus == -3) {
								JOptionPane.showMessageDialog(this,
										HBAConstants.getString("delete_failed_bad_pwd"),
										HBAConstants.getString("delete_config_cancelled"),
										JOptionPane.ERROR_MESSAGE);
								Trace.warn(new StringBuffer("Com request ").append(
									com.getRequest()).append(" Failed.").toString());
							}
							else {
								JOptionPane.showMessageDialog(this,
										HBAConstants.getString("delete_adap_data_fail"),
										HBAConstants.getString("delete_error"),
										JOptionPane.ERROR_MESSAGE);
								Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(
										" Failed.").toString());
							}
						}
					}
					else {
						Trace.warn(new StringBuffer("Com request ").append(
							com.getRequest()).append(" Failed with no data returned.").toString());
					}
					break;

				default:
					Trace.warn(HBAConstants.getString("Unhandled_Com"));
					break;
			}
		}
		else {
			// Both checks run on their own, so a failed request with no output logs two warnings.
			if (com.getErrorCode() != 0) {
				Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(
										" Failed with error code:  ").append(com.getErrorCode()).
										append(".").toString());
			}
			if (com.getOutputObject() == null) {
				Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(
										" Failed with no data returned.").toString());
			}
		}
	}

	void m_DeletejButton_actionPerformed(ActionEvent e) {
		if (m_jList.getSelectedValues().length > 0){
			Object[] strings = m_jList.getSelectedValues();
			Security security = new Security();

			// The password is asked for once, before the loop, so every WWNEntry carries the same
			// Security object.
			PasswordDialog dlg = new PasswordDialog(this,
				String.valueOf(HBAConstants.getString("secure_check_title_")).concat(String.valueOf(m_Host.getHostName())),
				true, security);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);

			for (int i = 0; i < strings.length; i++){
				String delims = " :";
				// Splits on spaces and colons: for "Port 3:ABC" the tokens are "Port" (skipped),
				// "3" as the adapter number and "ABC" as the WWN string.
				StringTokenizer tokenizer = new StringTokenizer((String)strings[i], delims);

				String junkString = null;
				String adapterNumberString = null;
				String adapterWWNString = null;
				int adapterNumber = 0;

				// A missing token or a non-numeric adapter number throws here; the catch reports
				// that entry and moves on to the next one.
				try {
					junkString = tokenizer.nextToken(delims);
					adapterNumberString = tokenizer.nextToken(delims);
					adapterNumber = Integer.parseInt(adapterNumberString);
					adapterWWNString = tokenizer.nextToken(delims);

					char packedWWN[] = FibreAdapter.getPackedWWN(adapterWWNString);

					WWNEntry wwnEntry = new WWNEntry();
					wwnEntry.security = security;
					wwnEntry.iNumber = adapterNumber;
					// acWWN must be at least as long as the packed WWN, or arraycopy throws and
					// the entry is reported as failed.
					System.arraycopy(packedWWN, 0, wwnEntry.acWWN, 0, packedWWN.length);

					Com com = new Com(this, 12, 1, wwnEntry);
					// The request is posted with this dialog as its ComResponse, and the call
					// waits up to 5000 ms; response is then called directly to act on the result.
					m_Host.getCOM().postRequestAndWait(com, 5000L);
					response(com);

					// stop after a bad password
					if (com.getOutputObject() != null) {
						PStatus pstatus = (PStatus) com.getOutputObject();
						if (pstatus.value != null) {
							if (pstatus.value.iStatus == -3) {
								break;
							}
						}
					}
				}
				catch (Exception ex){
					Trace.warn("Unable to delete Persistent Adapter Data, Exception:  " + ex.toString() + ".");
					JOptionPane.showMessageDialog(this,
						HBAConstants.getString("delete_adap_data_fail"),
						HBAConstants.getString("delete_error"),
						JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// Runs whether or not anything was selected or deleted.
		dispose();
	}

	void m_CanceljButton_actionPerformed(ActionEvent e) {
		dispose();
	}

	void this_windowClosing(WindowEvent e) {
		dispose();
	}

	void m_jList_valueChanged(ListSelectionEvent e) {
		if (m_jList.getSelectedValues().length > 0)
			m_DeletejButton.setEnabled(true);
		else
			m_DeletejButton.setEnabled(false);
	}
}
