/*
 * Shows the identity and addressing of one device as caption and value pairs in a two-column grid,
 * with a disk picture on the left and an OK button below. The constructor fills the grid through
 * addRow, which advances the shared row counter so each pair lands one row lower in call order.
 * Both the OK button and closing the window dispose the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/** <p>Title: DeviceInformationDialog</p>
 * <p>Description: Dialog that displays information about a target device seen by an adapter.</p>
 */
public class DeviceInformationDialog extends JDialog
{
	JPanel infojPanel = new JPanel(new GridBagLayout());
	JButton m_OKjButton = new JButton();
	Device m_Device = null;
	/**
	 * Next free grid row. Only addRow reads and advances it, so rows appear in the order of the
	 * addRow calls.
	 */
	int m_iRow = 0;

	public DeviceInformationDialog(Frame frame, String title, boolean modal, Device device)
	{
		super(frame, title, modal);
		m_Device = device;

		m_OKjButton.setText(HBAConstants.getString("OK"));
		m_OKjButton.addActionListener(new DeviceInformationDialog_m_OKjButton_actionAdapter(this));
		addWindowListener(new DeviceInformationDialog_this_windowAdapter(this));

		// Captions are resource keys that addRow resolves. Numbers are turned into text first
		// because addRow takes strings.
		addRow("Device_Node_Name_", m_Device.getNodeName());
		addRow("Device_Port_Name_", m_Device.getPortName());
		addRow("Device_Port_ID_", m_Device.getPortID());
		addRow("Vendor_ID_", m_Device.getVendorId());
		addRow("Product_ID_", m_Device.getProductId());
		addRow("Product_Revision_", m_Device.getProductRevision());
		addRow("Adapter_Number_", Integer.toString(m_Device.getAdapter().getAdapterNumber()));
		addRow("Target_ID_", Integer.toString(m_Device.getTarget()));
		addRow("Loop_ID_", Integer.toString(m_Device.getLoopId()));
		addRow("Number_of_LUN_s_", Integer.toString(m_Device.getNumberLUN()));
		// The etched border is set after the rows are added. The 5-pixel insets in addRow keep the
		// labels off this border.
		infojPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.black, Color.white));

		JPanel imagejPanel = new JPanel();
		imagejPanel.setBackground(Color.white);
		imagejPanel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.black, Color.white));
		imagejPanel.add(new JLabel(SkinConstants.DISK_DEVICE_IMAGE));
		JPanel buttonjPanel = new JPanel();
		buttonjPanel.add(m_OKjButton);

		getContentPane().add(imagejPanel, BorderLayout.WEST);
		getContentPane().add(infojPanel, BorderLayout.CENTER);
		getContentPane().add(buttonjPanel, BorderLayout.SOUTH);
		// Runs after every panel is filled, so the dialog is sized to all rows and the picture.
		pack();
	}

	// Caption in column 0 and value in column 1 of the next grid row.
	private void addRow(String captionKey, String value)
	{
		// Caption in column 0, anchored west with a 5-pixel left inset. Zero weights keep both
		// columns at their preferred widths.
		infojPanel.add(new JLabel(HBAConstants.getString(captionKey)), new GridBagConstraints(0, m_iRow, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Value in column 1 of the same row, with a 5-pixel right inset matching the caption's
		// left one.
		infojPanel.add(new JLabel(value), new GridBagConstraints(1, m_iRow, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		m_iRow++;
	}

	void m_OKjButton_actionPerformed(ActionEvent e)
	{
		// OK only closes the dialog; nothing is written back to the device.
		dispose();
	}

	void this_windowClosing(WindowEvent e)
	{
		dispose();
	}
}
