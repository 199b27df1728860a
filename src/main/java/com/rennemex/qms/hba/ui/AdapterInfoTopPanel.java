package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is a component to be added to the <code>AdapterInfoTabPanel</code>.
 * It encapsulates the <code>JPanel</code> that displays the host and
 * the adapter information.
 * 
 * @see com.rennemex.qms.hba.FibreAdapter
 * @see com.rennemex.qms.hba.ui.AdapterInfoTabPanel
 */
public class AdapterInfoTopPanel extends JPanel 
{
	private JTextField m_HostField;
	private JTextField m_AdapterField;

	private JTextField m_NodeNameField;
	private JTextField m_PortNameField;
	private JTextField m_IDField;

	/*********************************************************************************************
     * Constructs an <code>AdapterInfoTopPanel</code> object.
     *  
     * @param isSCSI <code>true</code> if this is a SCSI adapter;
     * <code>false</code> if FC.
     ********************************************************************************************/
	public AdapterInfoTopPanel(boolean isSCSI) 
	{
		// The layout is fixed here by isSCSI. SCSI puts Host and Adapter on one row. Fibre uses
		// three rows: Host and Node Name, then Adapter and Port Name, then Port ID.
		Trace.traceAt(600, "in AdapterInfoTopPanel");

		setLayout (new GridBagLayout());

		// Every field is created whatever isSCSI is, so all setters work for either kind. Fields
		// left out of the layout just hold text that is never shown.
		m_HostField = new JTextField (10);
		m_AdapterField = new JTextField (10);
		m_NodeNameField = new JTextField (20);
		m_PortNameField = new JTextField (20);
		m_PortNameField = new JTextField (20);
		m_IDField = new JTextField (8);

		m_HostField.setEditable (false);
		m_AdapterField.setEditable (false);
		m_NodeNameField.setEditable (false);
		m_PortNameField.setEditable (false);
		m_IDField.setEditable (false);

		m_HostField.setBorder (null);
		m_AdapterField.setBorder (null);
		m_NodeNameField.setBorder (null);
		m_PortNameField.setBorder (null);
		m_IDField.setBorder (null);

		JLabel hostLabel = new JLabel ("Host");
		JLabel adapterLabel = new JLabel ("Adapter");
		JLabel nodeNameLabel = new JLabel ("Node Name");
		JLabel portNameLabel = new JLabel ("Port Name");
		JLabel idLabel = new JLabel ("Port ID");

		GridBagConstraints gbc = new GridBagConstraints();

		// The shared insets leave 2 pixels above and below each cell and 5 to the left and right.
		gbc.insets = new Insets (2, 5, 2, 5);

		//ROW 1
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;

		add (hostLabel, gbc);

		// gridx is advanced with ++, so inserting a component in a row shifts every later column
		// in that row.
		gbc.gridx ++;

		add (m_HostField, gbc);

		if (isSCSI) 
		{
			gbc.gridx ++;
			add (adapterLabel, gbc);
			gbc.gridx ++;
			add (m_AdapterField, gbc);

			//node and port names are not shown for scsi adapters.
			portNameLabel.setVisible (false);
			nodeNameLabel.setVisible (false);
			m_NodeNameField.setVisible (false);
			m_PortNameField.setVisible (false);
		}
		else 
		{ 
			//ROW 1
			gbc.gridx ++;

			add (nodeNameLabel, gbc);

			gbc.gridx ++;

			add (m_NodeNameField, gbc);

			//ROW 2
			gbc.gridx = 0;
			gbc.gridy = 1;

			add (adapterLabel, gbc);

			gbc.gridx ++;

			add (m_AdapterField, gbc);

			gbc.gridx ++;

			add (portNameLabel, gbc);

			gbc.gridx ++;

			add (m_PortNameField, gbc);

			//ROW 3
			gbc.gridx = 2;
			gbc.gridy = 2;

			add (idLabel, gbc);

			gbc.gridx ++;

			add (m_IDField, gbc);
		}

		Trace.traceAt(600, "out AdapterInfoTopPanel created");
	}

	/**
	 * This method is called when this object needs to be freed. 
	 * 
	 * @exception java.lang.Throwable any exception that was thrown during
	 * the execution of the method.
	 */
	protected void finalize() throws Throwable 
	{
		Trace.traceAt(600, "in AdapterInfoTopPanel.finalize()");

		m_HostField = null;
		m_AdapterField = null;
		m_NodeNameField = null;
		m_PortNameField = null;
		m_IDField = null;

		super.finalize ();

		Trace.traceAt(600, "out AdapterInfoTopPanel.finalize()");
	}

	/**
	 * This method sets the host name to display on the panel.
	 * 
	 * @param hostName the host name to display.
	 */
	public void setHostName (String hostName) 
	{
		m_HostField.setText (hostName);
	}

	/**
	 * This method sets the adapter name to display on the panel.
	 * 
	 * @param adapterName the adapter name to display.
	 */
	public void setAdapterName (String adapterName) 
	{
		m_AdapterField.setText (adapterName);
	}

	/**
	 * This method sets the node name to display on the panel.
	 * 
	 * @param nodeName the node name to display.
	 */
	public void setNodeName (String nodeName) 
	{
		m_NodeNameField.setText (nodeName);
	}

	/**
	 * This method sets the font color of the node name field.
	 * 
	 * @param color the font color of the node name field.
	 */
	public void setNodeNameColor (Color color) 
	{
		m_NodeNameField.setForeground (color);
	}

	/**
	 * This method sets the port name to display on the panel.
	 * 
	 * @param portName the port name to display.
	 */
	public void setPortName (String portName) 
	{
		m_PortNameField.setText (portName);
	}

	/**
	 * This method sets the font color of the port name field.
	 * 
	 * @param color the font color of the port name field.
	 */
	public void setPortNameColor (Color color) 
	{
		m_PortNameField.setForeground (color);
	}

	/**
	 * This method sets the port ID to display on the panel.
	 * 
	 * @param portID the port ID to display.
	 */
	public void setPortID (String portID) 
	{
		m_IDField.setText (portID);
	}

	/**
	 * This method sets the font color of the port ID field.
	 * 
	 * @param color the font color of the port ID field.
	 */
	public void setPortIDColor (Color color) 
	{
		m_IDField.setForeground (color);
	}
}
