/*
 * Shows a device's LUNs in a table backed by V1FibreLunConfigurationTableModel, with an image
 * banner above it and OK/Cancel buttons below. The constructor stores the device before jbInit
 * runs, because jbInit builds the table model from it, and then pack sizes the window to the
 * table's preferred viewport. Checking an Enable box goes straight to the device through the
 * model's setValueAt. OK commits any open edit and closes the dialog, while Cancel asks the device
 * to cancelLUNMask when bPreviousMask is false.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class V1FibreLunConfigurationDialog extends JDialog {
	Device m_Device = null;
	JPanel mainjPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel tablejPanel = new JPanel();
	JPanel buttonjPanel = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	SmartScrollingTable jTable1 = new SmartScrollingTable();
	JButton okjButton = new JButton();
	JButton canceljButton = new JButton();
	GridLayout gridLayout1 = new GridLayout();
	JPanel graphicjPanel = new JPanel();
	JLabel graphicjLabel = new JLabel();

	boolean bPreviousMask = false;

	public V1FibreLunConfigurationDialog(Frame frame, String title,
											boolean modal, Device device) {
		super(frame, title, modal);

		// Must be set before jbInit, which hands m_Device to the new table model; a null device
		// would fail as soon as the table asks for its row count.
		m_Device = device;

		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		pack();
	}

	private void jbInit() throws Exception {
		mainjPanel.setLayout(borderLayout1);

		okjButton.setText(HBAConstants.getString("OK"));
		okjButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okjButton_actionPerformed(e);
			}
		});

		canceljButton.setText(HBAConstants.getString("Cancel"));
		canceljButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canceljButton_actionPerformed(e);
			}
		});


		graphicjPanel.setLayout(new FlowLayout());
		graphicjPanel.setBackground(Color.white);
		graphicjLabel.setIcon(SkinConstants.FIBRE_LUN_CONFIG_IMAGE);
		graphicjPanel.add(graphicjLabel);

		mainjPanel.add(graphicjPanel, BorderLayout.NORTH);

		tablejPanel.setLayout(gridLayout1);
		mainjPanel.add(tablejPanel, BorderLayout.CENTER);
		tablejPanel.setBackground(Color.white);
		tablejPanel.add(jScrollPane1, null);

		jTable1.setModel(new V1FibreLunConfigurationTableModel(m_Device));;
		// The model returns a JLabel (text plus icon) for column 0, so that column needs this
		// renderer instead of the default one, which would show the label's toString.
		jTable1.getColumnModel().getColumn(0).setCellRenderer(new V1FibreLunConfigurationCellRenderer());

		jTable1.setIntercellSpacing(new Dimension(1, 1));

		int iColumns = jTable1.getColumnCount();

		// show at most 10 rows without scrolling
		int iRows = jTable1.getRowCount();
		if (iRows > 10)
			iRows = 10;
		int iRowHieght = jTable1.getRowHeight();
		int iRowMargin = jTable1.getRowMargin();

		// The width of column 1 is used for every column, so the viewport assumes equal column
		// widths.
		int iColumnWidth = jTable1.getColumnModel().getColumn(1).getWidth();
		int iColumnMargin = jTable1.getColumnModel().getColumnMargin();

		// Worked example: 5 columns of width 75 with a column margin of 1 give 5*75+5*1 = 380
		// pixels wide; 14 rows clamped to 10, with row height 16 and margin 1, give 10*16+10*1 =
		// 170 high. With fewer than 10 rows the height shrinks to fit, and with no rows it is 0.
		jTable1.setPreferredScrollableViewportSize(new Dimension(iColumnWidth * iColumns + iColumnMargin * iColumns,
																	iRowHieght * iRows + iRowMargin * iRows));

		jScrollPane1.getViewport().add(jTable1, null);

		mainjPanel.add(buttonjPanel, BorderLayout.SOUTH);
		buttonjPanel.add(okjButton, null);
		buttonjPanel.add(canceljButton, null);
		getContentPane().add(mainjPanel);
	}

	void okjButton_actionPerformed(ActionEvent e) {
		// commit any edit still in progress
		if (jTable1.isEditing()) {
			// Stopping the editor pushes the pending value through the model's setValueAt to the
			// device; without this, a checkbox still being edited would be lost when the dialog is
			// disposed.
			jTable1.getCellEditor(jTable1.getEditingRow(), jTable1.getEditingColumn()).stopCellEditing();
		}

		dispose();
	}

	void canceljButton_actionPerformed(ActionEvent e) {
		// Edits have already been written to the device by setValueAt, so undoing them is left to
		// the device's cancelLUNMask.
		if (bPreviousMask) {
			System.out.println("Update the lun mask");
		}
		else {
			m_Device.cancelLUNMask();
		}
		dispose();
	}
}
