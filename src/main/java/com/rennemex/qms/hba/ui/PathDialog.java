/*
 * Reads the given table row through table.getValueAt from the first adapter column to the last.
 * Each LUN or device found becomes a titled panel of its IDs, and the panels are stacked
 * vertically. A header shows a picture and the node name of the device argument, and OK closes the
 * dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * Shows the paths of one table row: for each cell from the first adapter column on that holds a
 * device (or a LUN of one), the adapter it goes through, its target, loop and port IDs and
 * whether it is the preferred or an alternate path (or none, when unconfigured).
 */
public class PathDialog extends JDialog
{
	public PathDialog(Frame frame, String title, boolean modal, Device device, int iRow, int iFirstColumn,
	                  JTable table, Vector adapterList)
	{
		super(frame, title, modal);

		JPanel pathsjPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		// A negative first column is treated as 0. A negative row runs the loop zero times,
		// leaving the paths panel empty.
		for (int col = Math.max(iFirstColumn, 0); iRow >= 0 && col < table.getColumnCount(); col++)
		{
			Object value = table.getValueAt(iRow, col);
			Device pathDevice = null;
			String state = null;
			// The LUN's preferred flag decides the title; for a device, its visible flag does.
			if (value instanceof LUN)
			{
				pathDevice = ((LUN)value).getDevice();
				state = ((LUN)value).isPreferred() ? "Preferred_Path" : "Alternate_Path";
			}
			else if (value instanceof Device)
			{
				pathDevice = (Device)value;
				state = pathDevice.isVisible() ? "Preferred_Path" : "Alternate_Path";
			}
			// Other values, such as text, booleans or null, add no panel.
			if (pathDevice == null)
				continue;
			// An unconfigured device is titled "None" whatever its preferred or visible state.
			if (pathDevice.isUnconfigured())
				state = "None";

			JPanel pathjPanel = new JPanel(new GridLayout(0, 2));
			// The state is a resource key, and the title text is looked up from it.
			pathjPanel.setBorder(new TitledBorder(HBAConstants.getString(state)));
			addRow(pathjPanel, "Adapter_Number_", Integer.toString(pathDevice.getAdapter().getAdapterNumber()));
			// The path ID shown is the device's bus number.
			addRow(pathjPanel, "Path_ID_", Integer.toString(pathDevice.getBus()));
			addRow(pathjPanel, "Target_ID_", Integer.toString(pathDevice.getTarget()));
			addRow(pathjPanel, "Loop_ID_", Integer.toString(pathDevice.getLoopId()));
			addRow(pathjPanel, "Device_Port_ID_", pathDevice.getPortID());
			addRow(pathjPanel, "Device_Port_Name_", pathDevice.getPortName());
			pathsjPanel.add(pathjPanel);
		}

		JPanel headerjPanel = new JPanel();
		headerjPanel.setBackground(Color.white);
		headerjPanel.add(new JLabel(SkinConstants.PATH_INFO_IMAGE));
		headerjPanel.add(new JLabel(HBAConstants.getString("Device_Node_Name_") + device.getNodeName()));

		JButton okjButton = new JButton(HBAConstants.getString("OK"));
		okjButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttonjPanel = new JPanel();
		buttonjPanel.add(okjButton);

		getContentPane().add(headerjPanel, BorderLayout.NORTH);
		getContentPane().add(pathsjPanel, BorderLayout.CENTER);
		getContentPane().add(buttonjPanel, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Each call adds two labels, which the two-column GridLayout places side by side as one
	 * caption and value row.
	 */
	private static void addRow(JPanel panel, String captionKey, String value)
	{
		panel.add(new JLabel(HBAConstants.getString(captionKey)));
		panel.add(new JLabel(value));
	}
}
