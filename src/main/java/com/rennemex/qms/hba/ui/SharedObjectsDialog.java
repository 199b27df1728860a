package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * 
 * SharedObjectsDialog shows shared storage or connected hosts.
 */
public class SharedObjectsDialog extends JDialog implements ListSelectionListener,
                                                    ActionListener {
	// statics
	public static final int LUN_SHARES = 0;
	public static final int DEVICE_SHARES = 1;

	// UI vars
	private DefaultListModel m_HostModel = new DefaultListModel();
	private DefaultListModel m_SharesModel = new DefaultListModel();
	private JList m_HostList = new JList(m_HostModel);
	private JList m_SharesList = new JList(m_SharesModel);
	private JLabel m_SharesLabel = new JLabel();
	private JLabel m_SelectLabel = new JLabel();
	/**
	 * Maps each share name to the host names shown when that share is selected.
	 */
	private Hashtable m_SharesTable = new Hashtable();
	private JButton m_OKButton = new JButton(HBAConstants.getString("OK"));

	// construction

	/**
	 * 
	 * SharedObjectsDialog shows shared storage and the hosts sharing it
	 * 
	 * 
	 * @param parent parent dialog
	 */
	public SharedObjectsDialog(JDialog parent) {
		// The dialog is modal to its parent. A caller showing it blocks until OK is pressed or the
		// window is closed, and either way disposes it.
		super(parent, HBAConstants.getString("shared_comps_title"), true);

		JLabel hostLabel = new JLabel(HBAConstants.getString("shared_hosts"));
		hostLabel.setBorder(new EtchedBorder());

		m_SharesLabel.setBorder(new EtchedBorder());

		JScrollPane hostScroll = new JScrollPane(m_HostList);
		JScrollPane sharesScroll = new JScrollPane(m_SharesList);

		hostScroll.setColumnHeaderView(hostLabel);
		sharesScroll.setColumnHeaderView(m_SharesLabel);
		// combine both lists
		JPanel listPanel = new JPanel(new GridLayout(1, 2));
		// Shares go on the left and hosts on the right.
		listPanel.add(sharesScroll);
		listPanel.add(hostScroll);

		// add in buttons here
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_OKButton);

		// layout the dialog
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(m_SelectLabel, BorderLayout.NORTH);
		getContentPane().add(listPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Single selection keeps the host list tied to exactly one share.
		m_SharesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// implements the ListSelectionListener here.
		m_SharesList.addListSelectionListener(this);

		m_OKButton.addActionListener(this);

	} // SharedObjectsDialog constructor

    /**
	 * 
	 * add a Share item to the SharedObject List
	 * 
	 * 
	 * @param item name of the shared object
	 * @param hosts list of hosts who see the object
	 */
	public void addShare(String item, String[] hosts) {
		// A repeated name replaces its hosts in the table but adds a second list entry. Both
		// entries then show the newest hosts.
		m_SharesTable.put(item, hosts);
		m_SharesModel.addElement(item);

	} // addShare


    /**
	 * 
	 * resets list to empty
	 * 
	 */
	public void clearContents() {
		m_SharesTable.clear();
		m_HostModel.removeAllElements();
		m_SharesModel.removeAllElements();

	} // clearContents


    /**
	 * 
	 * set the shares label
	 * 
	 * 
	 * @param type LUN_SHARES or DEVICE_SHARES
	 */
	public void setSharesType(int type) {
		// Any type other than LUN_SHARES gets the device labels.
		if (type == LUN_SHARES) {
			m_SharesLabel.setText(HBAConstants.getString("shared_luns"));
			m_SelectLabel.setText(HBAConstants.getString("select_lun_view_share"));
		}
		else {
			m_SharesLabel.setText(HBAConstants.getString("shared_devices"));
			m_SelectLabel.setText(HBAConstants.getString("select_device_view_share"));
		}
	} // setSharesType


    /**
	 * 
	 * processes selected events of the shares list
	 * 
	 * 
	 * @param e selection event of the shares list
	 */
	public void valueChanged(ListSelectionEvent e) {
		// The host list is emptied on every event. A cleared selection, or a share missing from
		// the table, leaves it empty.
		Object item = m_SharesList.getSelectedValue();

		// clear out old host selection pane
		m_HostModel.removeAllElements();

		if (item != null) {
			// load in the hosts here
			String[] hosts = (String[]) m_SharesTable.get(item);

			if (hosts != null) {
				for (int i = 0; i < hosts.length; i++) {
					m_HostModel.addElement(hosts[i]);
				}
			}
		}
	} // valueChanged


    /**
	 * 
	 * process any action here
	 * 
	 * 
	 * @param e received if the button was pressed
	 */
	public void actionPerformed(ActionEvent e) {
		// button currently is OK button
		this.dispose();
	} // actionPerformed

} // public class SharedObjectsDialog extends JDialog implements
  // ListSelectionListener, ActionListener
