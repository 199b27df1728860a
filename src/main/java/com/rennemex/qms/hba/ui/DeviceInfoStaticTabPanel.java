/*
 * Builds a read-only panel that shows a device's vendor, product ID, revision, node name, port
 * name and port ID, with a header naming the host and adapter and an optional image panel below.
 * Each constructor stores the host, adapter and device and then calls jbInit. jbInit creates the
 * labels and borderless text fields, places them on a grid, assembles the border layout and
 * finally calls updateInformation to fill the header and fields. Callers can then use
 * compareDeviceInfo to recolour any field whose value differs from another device's.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The device settings panel of the device dialog.
 *
 */
public class DeviceInfoStaticTabPanel extends JPanel
{
	/**
	 * Member variable initialization
	 */
	private BorderLayout	m_MainLayout = new BorderLayout();
	/**
	 * Lays out graphicjPanel, where the image label is placed at the location read from the skin.
	 */
	private BorderLayout	m_GraphicLayout = new BorderLayout();
	/**
	 * Host, adapter and device are only read here, and updateInformation dereferences all three,
	 * so they must be non-null before jbInit runs.
	 */
	private Host 			m_Host = null;
	private Adapter			m_Adapter = null;
	private Device			m_Device = null;
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();
	JPanel graphicjPanel = new JPanel();
	AdapterInfoTopPanel m_HeaderPanel = null;
	JLabel				m_ImageLabel = new JLabel();
	JLabel				m_ProductVendorLabel = null;
	JLabel				m_ProductIDLabel = null;
	JLabel				m_ProductRevisionLabel = null;
	JLabel				m_NodeNameLabel = null;
	JLabel				m_PortNameLabel = null;
	JLabel				m_PortIDLabel = null;
	JTextField 			m_ProductVendorTextField = null;
	JTextField 			m_ProductIDTextField = null;
	JTextField 			m_ProductRevisionTextField = null;
	JTextField 			m_NodeNameTextField = null;
	JTextField 			m_PortNameTextField = null;
	JTextField 			m_PortIDTextField = null;
	/**
	 * Defaults to true, so the three-argument constructor shows the graphic panel; jbInit reads
	 * this flag only once, so changing it later has no effect.
	 */
	boolean				m_bCreate = true;

	/**
	 * The default constructor.
	 * Initializes dialog box.
	 */
	public DeviceInfoStaticTabPanel(Host host, Adapter adapter, Device device)
	{
		Trace.traceAt(600,"in DeviceInfoStaticTabPanel");
		// Copy config elements
		m_Host = host;
		m_Adapter = adapter;
		m_Device = device;
		try
		{
			// jbInit ends by calling updateInformation, so the fields are filled before the
			// constructor returns; any exception is caught below and printed, which leaves the
			// panel partly built without telling the caller.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		Trace.traceAt(600,"out DeviceInfoStaticTabPanel created");
	}

	/**
	 * Constructor that also sets whether the graphic panel is shown.
	 * Initializes dialog box.
	 */
	public DeviceInfoStaticTabPanel(Host host, Adapter adapter, Device device, boolean bCreate)
	{
		Trace.traceAt(600,"in DeviceInfoStaticTabPanel");
		// Copy config elements
		m_Host = host;
		m_Adapter = adapter;
		m_Device = device;
		// This must be set before jbInit, because jbInit decides from it whether graphicjPanel is
		// added.
		m_bCreate = bCreate;
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		Trace.traceAt(600,"out DeviceInfoStaticTabPanel created");
	}

	/**
	 * Finalization method - removes object references
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600,"in DeviceInfoStaticTabPanel.finalize()");
		m_MainLayout = null;
		m_GraphicLayout = null;
		m_Host = null;
		infojPanel = null;
		gridBagLayout = null;
		graphicjPanel = null;
		m_HeaderPanel = null;
		m_ProductVendorLabel = null;
		m_ProductIDLabel = null;
		m_ProductRevisionLabel = null;
		m_NodeNameLabel = null;
		m_PortNameLabel = null;
		m_PortIDLabel = null;
		m_ProductVendorTextField = null;
		m_ProductIDTextField = null;
		m_ProductRevisionTextField = null;
		m_NodeNameTextField = null;
		m_PortNameTextField = null;
		m_PortIDTextField = null;
		super.finalize();
		Trace.traceAt(600,"out DeviceInfoStaticTabPanel.finalize()");
	}

	/**
	 * Initializes swing components
	 */
	private void jbInit() throws Exception
	{
		// Add panels and set layout bounds
		setLayout(m_MainLayout);
		// The title and a 5-pixel empty inset are combined into one border, which is applied to
		// infojPanel later.
		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder settingsBorder = new CompoundBorder(settingsTitle,spaceBorder);
		m_ProductVendorLabel = new JLabel();
		m_ProductIDLabel = new JLabel();
		m_ProductRevisionLabel = new JLabel();
		m_NodeNameLabel = new JLabel();
		m_PortNameLabel = new JLabel();
		m_PortIDLabel = new JLabel();

		m_ProductVendorLabel.setText(HBAConstants.getString("vendor_"));
		m_ProductIDLabel.setText(HBAConstants.getString("prod_id_"));
		m_ProductRevisionLabel.setText(HBAConstants.getString("prod_rev_"));
		m_NodeNameLabel.setText(HBAConstants.getString("Device_Node_Name_"));
		m_PortNameLabel.setText(HBAConstants.getString("Device_Port_Name_"));
		m_PortIDLabel.setText(HBAConstants.getString("Device_Port_ID_"));
		m_ProductVendorTextField = new JTextField();
		m_ProductIDTextField = new JTextField();
		m_ProductRevisionTextField = new JTextField();
		m_NodeNameTextField = new JTextField();
		m_PortNameTextField = new JTextField();
		m_PortIDTextField = new JTextField();
		// The fields are not editable, have no border and take the panel background, so they read
		// as plain text while their contents can still be selected.
		m_ProductVendorTextField.setEditable(false);
		m_ProductIDTextField.setEditable(false);
		m_ProductRevisionTextField.setEditable(false);
		m_NodeNameTextField.setEditable(false);
		m_PortNameTextField.setEditable(false);
		m_PortIDTextField.setEditable(false);
		m_ProductVendorTextField.setBorder(null);
		m_ProductIDTextField.setBorder(null);
		m_ProductRevisionTextField.setBorder(null);
		m_NodeNameTextField.setBorder(null);
		m_PortNameTextField.setBorder(null);
		m_PortIDTextField.setBorder(null);
		// Column counts set preferred widths: 20 for the node and port names and 10 for the rest.
		m_ProductVendorTextField.setColumns(10);
		m_ProductIDTextField.setColumns(10);
		m_ProductRevisionTextField.setColumns(10);
		m_NodeNameTextField.setColumns(20);
		m_PortNameTextField.setColumns(20);
		m_PortIDTextField.setColumns(10);
		m_ProductVendorTextField.setBackground(getBackground());
		m_ProductIDTextField.setBackground(getBackground());
		m_ProductRevisionTextField.setBackground(getBackground());
		m_NodeNameTextField.setBackground(getBackground());
		m_PortNameTextField.setBackground(getBackground());
		m_PortIDTextField.setBackground(getBackground());

		// The grid uses rows 0, 2 and 3, with label/field pairs in columns 1-2 and 3-4 and a
		// filler in column 0. The single constraints object is reused, so every later component
		// inherits its settings: the WEST anchor, weighty 1.0, and weightx 1.0 from the first
		// field onward.
		GridBagConstraints c = null;
		infojPanel.setLayout(gridBagLayout);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0; // Take up all available horizontal space
		c.gridwidth = 1;
		c.gridheight = 1;
		infojPanel.add(new JPanel(), c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 1.0; // Take up all available vertical space
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		infojPanel.add(m_ProductVendorLabel, c);
		c.gridx = 2;
		c.weightx = 1.0; // Take up all available horizontal space
		infojPanel.add(m_ProductVendorTextField, c);
		c.gridx = 3;
		infojPanel.add(m_ProductIDLabel, c);
		c.gridx = 4;
		c.weightx = 1.0; // Take up all available horizontal space
		infojPanel.add(m_ProductIDTextField, c);
		// The row index jumps from 0 to 2, but GridBagLayout gives the empty row 1 no height, so
		// the rows sit next to each other.
		c.gridx = 1;
		c.gridy = 2;
		infojPanel.add(m_ProductRevisionLabel, c);
		c.gridx = 2;
		c.weightx = 1.0; // Take up all available horizontal space
		infojPanel.add(m_ProductRevisionTextField, c);
		c.gridx = 3;
		infojPanel.add(m_NodeNameLabel, c);
		c.gridx = 4;
		c.weightx = 1.0; // Take up all available horizontal space
		infojPanel.add(m_NodeNameTextField, c);
		c.gridx = 1;
		c.gridy = 3;
		// The third row pairs port ID with port name, the reverse of the order in which they were
		// created.
		infojPanel.add(m_PortIDLabel, c);
		c.gridx = 2;
		infojPanel.add(m_PortIDTextField, c);
		c.gridx = 3;
		infojPanel.add(m_PortNameLabel, c);
		c.gridx = 4;
		c.weightx = 1.0; // Take up all available horizontal space
		infojPanel.add(m_PortNameTextField, c);
		// The header is built with the SCSI flag; updateInformation fills it, so it must exist
		// before that call at the end of jbInit.
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());

		// Apply borders to panels
		infojPanel.setBorder(settingsBorder);
		//Add in the logo
		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
		// The colour comes from the skin, falling back to DEFAULT_COLOR, and is shared by the
		// graphic panel and the image label.
		Color backColor = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
		String graphicLocation = SkinConstants.getString("adapter.app.image.location");
		System.out.println("Got Location:  " + graphicLocation + ".");
		// A missing or empty location falls back to BorderLayout.CENTER; any other value is passed
		// unchanged to add as the BorderLayout constraint.
		if ((graphicLocation == null) || (graphicLocation.equalsIgnoreCase(""))) graphicLocation = BorderLayout.CENTER;
		graphicjPanel.setBackground(backColor);
		graphicjPanel.setLayout(m_GraphicLayout);
		graphicjPanel.add(m_ImageLabel, graphicLocation);
		m_ImageLabel.setBackground(backColor);
		// Add sub panels to panel
		add(infojPanel, BorderLayout.CENTER);
		// Only show the large display when requested
		if (m_bCreate)
			add(graphicjPanel, BorderLayout.SOUTH);
		// Add top header panel
		add(m_HeaderPanel, BorderLayout.NORTH);
		// Update settings with device information
		updateInformation();
	}

	/**
	 * Use the colour for any fields that differ between source and dest devices
	 */
	public void compareDeviceInfo(Device destDevice, Color compareColor)
	{
		// Each comparison ignores case, so "abc" and "ABC" count as equal and the field keeps its
		// colour. Only differing fields are recoloured, and nothing here resets a colour set by an
		// earlier call. This device's getters must return non-null values.
		if (!m_Device.getNodeName().equalsIgnoreCase(destDevice.getNodeName())) m_NodeNameTextField.setForeground(compareColor);
		if (!m_Device.getPortName().equalsIgnoreCase(destDevice.getPortName())) m_PortNameTextField.setForeground(compareColor);
		if (!m_Device.getProductId().equalsIgnoreCase(destDevice.getProductId())) m_ProductIDTextField.setForeground(compareColor);
		if (!m_Device.getVendorId().equalsIgnoreCase(destDevice.getVendorId())) m_ProductVendorTextField.setForeground(compareColor);
		if (!m_Device.getProductRevision().equalsIgnoreCase(destDevice.getProductRevision())) m_ProductRevisionTextField.setForeground(compareColor);
		if (!m_Device.getPortID().equalsIgnoreCase(destDevice.getPortID())) m_PortIDTextField.setForeground(compareColor);
	}

	/**
	 * Updates all the UI components with data from the
	 * associated host, adapter and device objects.
	 */
	public void updateInformation()
	{
		// Set top header information
		m_HeaderPanel.setHostName(m_Host.getHostName());
		// Both branches build the adapter name as "number - hardware type"; for example, number 1
		// and type T give "1 - T". A non-SCSI adapter is cast to FibreAdapter for the port and
		// node details, so any other non-SCSI adapter class throws ClassCastException.
		if (m_Adapter.isSCSIAdapter()) m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber()+" - "+m_Adapter.getHardwareType());
		else
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber()+" - "+m_Adapter.getHardwareType());
			m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
		}
		// Set the info fields
		m_ProductVendorTextField.setText(m_Device.getVendorId());
		m_ProductIDTextField.setText(m_Device.getProductId());
		m_ProductRevisionTextField.setText(m_Device.getProductRevision());
		m_NodeNameTextField.setText(m_Device.getNodeName());
		m_PortNameTextField.setText(m_Device.getPortName());
		m_PortIDTextField.setText(m_Device.getPortID());
	}

}
