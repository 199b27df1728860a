/*
 * Shows one device's LUNs as a table beneath a block of the device's identity fields. The
 * constructor builds the table over a LUNListTableModel for the device and gives its columns fixed
 * widths. It right-aligns cell text and then lays out the info panel from createDeviceInfo above a
 * scrolling table. The static classForName and objectClass let the constructor fetch the Object
 * class once and reuse it for later panels.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DeviceLUNListTabPanel extends JPanel
	{
    private JTable m_Table;

    public DeviceLUNListTabPanel(Device device)
	{
		// The width settings below expect the model to have at least six columns; JTable's column
		// model throws for a missing index.
		m_Table = new JTable(new LUNListTableModel(device));

		TableColumnModel tcm = m_Table.getColumnModel();
		TableColumn tc;

		// Columns 0 to 3 get a max width equal to their preferred width, so they cannot grow;
		// resize space goes to columns 4 and 5, which have no max.
		tc = tcm.getColumn(0);
		tc.setMinWidth(50);
		tc.setWidth(60);
		tc.setPreferredWidth(60);
		tc.setMaxWidth(60);

		tc = tcm.getColumn(1);
		tc.setMinWidth(70);
		tc.setWidth(70);
		tc.setPreferredWidth(70);
		tc.setMaxWidth(70);

		tc = tcm.getColumn(2);
		tc.setMinWidth(70);
		tc.setWidth(80);
		tc.setPreferredWidth(80);
		tc.setMaxWidth(80);

		tc = tcm.getColumn(3);
		tc.setMinWidth(70);
		tc.setWidth(90);
		tc.setPreferredWidth(90);
		tc.setMaxWidth(90);

		tc = tcm.getColumn(4);
		tc.setMinWidth(100);
		tc.setWidth(120);
		tc.setPreferredWidth(120);

		tc = tcm.getColumn(5);
		tc.setMinWidth(60);
		tc.setWidth(60);
		tc.setPreferredWidth(60);
		// Column 5 alone gets its own renderer, set to right alignment here since the Object
		// default change below does not reach it.
		LUNSizeRenderer sizeRenderer = new LUNSizeRenderer();
		sizeRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		tc.setCellRenderer(sizeRenderer);

		// The JTable's own default renderer for Object is right-aligned, so every column that
		// falls back to it shows its values flush right.
		DefaultTableCellRenderer objectRenderer = (DefaultTableCellRenderer) m_Table
				.getDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass);
		objectRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		JScrollPane pane = new JScrollPane(m_Table);
		setLayout(new BorderLayout());
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(this.createDeviceInfo(device), BorderLayout.WEST);
		add(topPanel, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}

    /**
     * Builds a GridBag grid of caption/value label pairs. Row 0 holds vendor, product ID and
     * revision across grid columns 0 to 5. Rows 1 to 3 stretch each caption over columns 0 to 1
     * with gridwidth 2 and put the value at column 2.
     */
    private JPanel createDeviceInfo(Device device)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Vendor:"), gbc);

		JLabel valueLabel = new JLabel(device.getVendorId());
		Font labelFont = valueLabel.getFont();
		// Value labels use a plain-style copy of the caption label's font at the same name and
		// size, shown in black.
		Font valueFont = new Font(labelFont.getName(), Font.PLAIN, labelFont.getSize());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 1;
		// A right inset of 15 after each value sets the pairs in row 0 apart, while captions keep
		// 5.
		gbc.insets.right = 15;
		panel.add(valueLabel, gbc);

		gbc.gridx = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Product ID:"), gbc);

		valueLabel = new JLabel(device.getProductId());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 3;
		gbc.insets.right = 15;
		panel.add(valueLabel, gbc);

		gbc.gridx = 4;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Product Rev:"), gbc);

		valueLabel = new JLabel(device.getProductRevision());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 5;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Node Name:"), gbc);

		valueLabel = new JLabel(device.getNodeName());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Port Name:"), gbc);

		valueLabel = new JLabel(device.getPortName());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 2;
		panel.add(valueLabel, gbc);
		gbc.insets.right = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.gridy = 3;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Port ID:"), gbc);

		valueLabel = new JLabel(device.getPortID());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		return panel;
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers such as the
	 * constructor's field initializer need no try block.
	 */
	static Class classForName(String className)
		{
		try
			{
			return Class.forName(className);
			} catch (ClassNotFoundException e)
					{
					throw new NoClassDefFoundError(e.getMessage());
					}
		}

	static Class objectClass;
	}
