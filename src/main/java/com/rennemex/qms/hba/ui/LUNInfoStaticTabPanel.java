/*
 * Builds a read-only Swing panel showing one LUN's vendor, product ID, revision, LUN number,
 * world-wide name and size. Above these fields it places a header describing the parent device,
 * and below them an optional image strip. Each constructor stores the host, adapter, device and
 * LUN, then calls jbInit. jbInit builds the layout and ends by calling updateInformation, which
 * copies the LUN's values into the fields and formats the size as MB or GB. After construction,
 * compareLUNInfo can recolor any field whose value differs from another LUN.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class LUNInfoStaticTabPanel extends JPanel {
	private BorderLayout m_MainLayout = new BorderLayout();
	private BorderLayout m_GraphicLayout = new BorderLayout();
	private Host m_Host = null;
	private Adapter m_Adapter = null;
	private Device m_Device = null;
	private LUN m_LUN = null;
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();
	JPanel graphicjPanel = new JPanel();
	JPanel m_HeaderPanel = null;
	BorderLayout borderLayout = new BorderLayout();
	JLabel m_ImageLabel = new JLabel();
	JLabel m_ProductVendorLabel = null;
	JLabel m_ProductIDLabel = null;
	JLabel m_ProductRevisionLabel = null;
	JLabel m_LUNLabel = null;
	JLabel m_WWULNLabel = null;
	JLabel m_SizeLabel = null;
	JTextField m_ProductVendorTextField = null;
 	JTextField m_ProductIDTextField = null;
 	JTextField m_ProductRevisionTextField = null;
 	JTextField m_LUNTextField = null;
 	JTextField m_WWULNTextField = null;
 	JTextField m_SizeTextField = null;
 	
 	/**
 	 * When false, jbInit leaves the image strip out of the south region; the four-argument
 	 * constructor keeps the default of true.
 	 */
 	boolean m_bCreate = true;
		
	public LUNInfoStaticTabPanel(Host host, Adapter adapter, Device device, LUN lun) 
	{
		super();
		Trace.traceAt(600,"in LUNInfoStaticTabPanel");
		
		m_Host = host;	
		m_Adapter = adapter;
		m_Device = device;
		m_LUN = lun;
		
		// Any exception from jbInit is printed and swallowed, so the panel may be left partly
		// built while the constructor still returns normally.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
				e.printStackTrace();
		}	

		Trace.traceAt(600,"out LUNInfoStaticTabPanel created");
	}
	
	public LUNInfoStaticTabPanel(Host host, Adapter adapter, Device device, LUN lun, boolean bCreate) 
	{
		super();
		Trace.traceAt(600,"in LUNInfoStaticTabPanel");
		
		m_Host = host;	
		m_Adapter = adapter;
		m_Device = device;
		m_LUN = lun;
		// This is assigned before jbInit runs, because jbInit reads it to decide whether the image
		// strip is added.
		m_bCreate = bCreate;
		
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
				e.printStackTrace();
		}	

		Trace.traceAt(600,"out LUNInfoStaticTabPanel created");
	}	
	
	/**
	 * Clears the component and host references, traces entry and exit, and then defers to the
	 * superclass finalizer.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600,"in LUNInfoStaticTabPanel.finalize()");
	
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
		m_LUNLabel = null;
		m_WWULNLabel = null;
		m_SizeLabel = null;
		m_ProductVendorTextField = null;
		m_ProductIDTextField = null;
		m_ProductRevisionTextField = null;
		m_LUNTextField = null;
		m_WWULNTextField = null;
		m_SizeTextField = null;
		 	
		super.finalize();
		
		Trace.traceAt(600,"out LUNInfoStaticTabPanel.finalize()");
	}		
	
	/**
	 * The LUN and device must be non-null, since updateInformation and createDeviceInfo read them.
	 * The text fields must be created before the final updateInformation call fills them.
	 */
	private void jbInit() throws Exception
	{
		this.setLayout(m_MainLayout);
		
		// The localized title sits outside a 5-pixel empty border, which pads the field grid
		// inside the titled frame.
		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);		
		CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);		

		// labels
		m_ProductVendorLabel = new JLabel();
		m_ProductIDLabel = new JLabel();
		m_ProductRevisionLabel = new JLabel();
		m_LUNLabel = new JLabel();
		m_WWULNLabel = new JLabel();
		m_SizeLabel = new JLabel();
		m_ProductVendorLabel.setText(HBAConstants.getString("vendor_"));
		m_ProductIDLabel.setText(HBAConstants.getString("prod_id_"));
		m_ProductRevisionLabel.setText(HBAConstants.getString("prod_rev_"));
		m_LUNLabel.setText(HBAConstants.getString("lun__"));
		m_WWULNLabel.setText(HBAConstants.getString("wwuln__"));
		m_SizeLabel.setText(HBAConstants.getString("size_"));		
		
		// fields
		m_ProductVendorTextField = new JTextField();
	 	m_ProductIDTextField = new JTextField();
	 	m_ProductRevisionTextField = new JTextField();
	 	m_LUNTextField = new JTextField();
	 	m_WWULNTextField = new JTextField();
	 	m_SizeTextField = new JTextField();

	 	// The fields are made uneditable, borderless and painted in the panel's background, so
	 	// they read like labels while their text can still be selected.
	 	m_ProductVendorTextField.setEditable(false);
	 	m_ProductIDTextField.setEditable(false);
	 	m_ProductRevisionTextField.setEditable(false);
	 	m_LUNTextField.setEditable(false);
	 	m_WWULNTextField.setEditable(false);
	 	m_SizeTextField.setEditable(false);
	 	
 		m_ProductVendorTextField.setBorder(null);
	 	m_ProductIDTextField.setBorder(null);
	 	m_ProductRevisionTextField.setBorder(null);
	 	m_LUNTextField.setBorder(null);
	 	m_WWULNTextField.setBorder(null);
	 	m_SizeTextField.setBorder(null);
	 	
	 	m_ProductVendorTextField.setColumns(10);
	 	m_ProductIDTextField.setColumns(10);
	 	m_ProductRevisionTextField.setColumns(10);
	 	m_LUNTextField.setColumns(10);
	 	// The world-wide name field gets 20 columns, twice the width of the other fields, because
	 	// its value is the longest.
	 	m_WWULNTextField.setColumns(20);
	 	m_SizeTextField.setColumns(10);
	 	
	 	m_ProductVendorTextField.setBackground(getBackground());
	 	m_ProductIDTextField.setBackground(getBackground());
	 	m_ProductRevisionTextField.setBackground(getBackground());
	 	m_LUNTextField.setBackground(getBackground());
	 	m_WWULNTextField.setBackground(getBackground());
	 	m_SizeTextField.setBackground(getBackground());
	 	
	 	

		infojPanel.setLayout(gridBagLayout);
        
        // place components
        
        // placers
        GridBagConstraints gbc = new GridBagConstraints();
        // The same constraints object is reused for every cell, so each setting carries forward
        // until it is overwritten. The empty spacer panel in column 0 shares spare width with the
        // weighted columns, which moves the grid away from the left edge.
        gbc.gridx 		= 0; 
        gbc.gridy 		= 0;
        gbc.weightx 	= 1.0; // shift to center
        gbc.gridwidth 	= 1;
        gbc.gridheight 	= 1;
        infojPanel.add(new JPanel(), gbc);
        gbc.gridx 		= 1;
        gbc.gridy 		= 0;
        gbc.weightx 	= 0.0; // don't resize
        // weighty stays 1.0 for every later cell, so extra height is spread evenly over the three
        // occupied rows.
        gbc.weighty		= 1.0;
        gbc.anchor      = GridBagConstraints.WEST; // left justify
        gbc.fill 		= GridBagConstraints.NONE; // don't fill size
        infojPanel.add(m_ProductVendorLabel, gbc);
        gbc.gridx 		= 2;
        // weightx stays 1.0 from here on, so the captions in column 3 also share spare width,
        // despite the earlier "don't resize" setting.
        gbc.weightx 	= 1.0; // resize
        infojPanel.add(m_ProductVendorTextField, gbc);
        gbc.gridx 		= 3;
        infojPanel.add(m_ProductIDLabel, gbc);
        gbc.gridx 		= 4;
		gbc.weightx 	= 1.0; 
		infojPanel.add(m_ProductIDTextField, gbc);
        gbc.gridx 		= 1;
        // The row index jumps from 0 to 2. GridBagLayout gives the empty row 1 no height, so no
        // gap appears.
        gbc.gridy 		= 2;
        infojPanel.add(m_ProductRevisionLabel, gbc);
        gbc.gridx 		= 2;
		gbc.weightx 	= 1.0; 
		infojPanel.add(m_ProductRevisionTextField, gbc);
        gbc.gridx 		= 3;
        infojPanel.add(m_LUNLabel, gbc);
        gbc.gridx 		= 4;
		gbc.weightx 	= 1.0; 
		infojPanel.add(m_LUNTextField, gbc);
        gbc.gridx 		= 1;
        gbc.gridy 		= 3;
        infojPanel.add(m_SizeLabel, gbc);
        gbc.gridx 		= 2;
		infojPanel.add(m_SizeTextField, gbc);
        gbc.gridx 		= 3;
        infojPanel.add(m_WWULNLabel, gbc);
        gbc.gridx 		= 4;
        infojPanel.add(m_WWULNTextField, gbc);

        m_HeaderPanel = new JPanel();
        m_HeaderPanel.setLayout(borderLayout);
        // The panel built on the line above is replaced by createDeviceInfo's grid-bag panel, so
        // the header uses that panel's layout.
        m_HeaderPanel = createDeviceInfo(m_Device);        
        
		infojPanel.setBorder(settingsBorder);
		
		// graphic panel
		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
		// The background color comes from the skin key and falls back to the default color when
		// the key is absent.
		Color color = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
		
		// The location string is used as the BorderLayout constraint for the image. When it is
		// null or empty, "Center" is used.
		String location = SkinConstants.getString("adapter.app.image.location");
		System.out.println("Got Location:  " + location + ".");
		if (location==null || location.equalsIgnoreCase(""))
			location = "Center";
		m_ImageLabel.setBackground(color);		
		graphicjPanel.setBackground(color);
		graphicjPanel.setLayout(m_GraphicLayout);
		graphicjPanel.add(m_ImageLabel, location);
	
		// The field grid goes in the center and the device header at the top; the image strip is
		// added at the bottom only when m_bCreate is true.
		add(infojPanel, BorderLayout.CENTER);
		add(m_HeaderPanel, BorderLayout.NORTH);
		if (m_bCreate)
			add(graphicjPanel, BorderLayout.SOUTH);		
		
		updateInformation();
	}
	
	/**
	 * Used to compare the properties of this LUN with those of another LUN.
	 * Changes are displayed with a different font color.
	 *
	 */	
	public void compareLUNInfo(LUN lun, Color color)
	{
		// Each property is checked on its own, and a difference only sets that field's foreground.
		// Colors are never reset, so repeated calls with different LUNs accumulate highlights.
		// String properties are compared ignoring case and must be non-null on this panel's LUN.
		if(m_LUN.getLun() != lun.getLun())
			this.m_LUNTextField.setForeground(color);

		if(!m_LUN.getWorldWideUniqueLUNName().equalsIgnoreCase(lun.getWorldWideUniqueLUNName()))
			this.m_WWULNTextField.setForeground(color);
			
		if(!m_LUN.getProductId().equalsIgnoreCase(lun.getProductId()))
			this.m_ProductIDTextField.setForeground(color);
			
		if(!m_LUN.getVendorId().equalsIgnoreCase(lun.getVendorId()))
			this.m_ProductVendorTextField.setForeground(color);
			
		if(!m_LUN.getProductRevision().equalsIgnoreCase(lun.getProductRevision()))
			this.m_ProductRevisionTextField.setForeground(color);
			
		if(!m_LUN.getProductRevision().equalsIgnoreCase(lun.getProductRevision()))
			this.m_ProductRevisionTextField.setForeground(color);

		// Sizes are compared as raw numbers, not as the formatted text shown in the field.
		if(m_LUN.getSize() != lun.getSize())
			this.m_SizeTextField.setForeground(color);

	}
		
	/**
	 * Reads the stored LUN each time it is called, so calling it again refreshes the fields after
	 * that LUN's values change.
	 */
	public void updateInformation()
	{
		// setting values of the text boxes
		this.m_ProductVendorTextField.setText(m_LUN.getVendorId());
		this.m_ProductIDTextField.setText(m_LUN.getProductId());
		this.m_ProductRevisionTextField.setText(m_LUN.getProductRevision());
		this.m_LUNTextField.setText(new Integer(m_LUN.getLun()).toString());
		this.m_WWULNTextField.setText(m_LUN.getWorldWideUniqueLUNName());

		Integer sizeVal = new Integer(m_LUN.getSize());
		String shizeStr="";
		
		// size is in MB; -1 means unknown
		int iVal = m_LUN.getSize();
		// A size of -1 is shown as the localized "Unknown" text.
		if (iVal == -1)
		{
			shizeStr = HBAConstants.getString("Unknown");
		}
		else if (iVal > 999) 
		{
			// hundredths of a GB
			int fract = (iVal % 1000) / 10;
			// 1000 MB counts as 1 GB, and both parts use integer division, so the value is
			// truncated rather than rounded. For example, 1536 gives fract 53 and whole 1, shown
			// as "1.53 GB"; 1050 gives fract 5, zero-padded to "1.05 GB".
			int whole = Math.round(iVal / 1000);
			shizeStr = Integer.toString(whole) + "." +
					(fract < 10 ? "0" : "") + Integer.toString(fract) + " GB";
		}
		else 
		{
			// Sizes from 0 to 999, and any negative other than -1, are shown unchanged in MB; for
			// example, -5 shows as "-5 MB".
			shizeStr = Integer.toString(iVal) + " MB";
		}

		m_SizeTextField.setText(shizeStr);
		   
	}

    /**
	 * Creates a panel with labels showing the vendor, product, node name,
	 * port name and port ID of the given device.
	 *
	 */
	private JPanel createDeviceInfo(Device device)
	{
		// Row 0 holds three caption/value pairs across columns 0 to 5. Rows 1 to 3 each hold one
		// caption spanning columns 0 and 1, with its value starting at column 2. The device must
		// be non-null, and the captions are fixed English text.
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel valueLabel=null;
		gbc.anchor = GridBagConstraints.WEST;
		// Insets carry over between cells. The right inset is 5 after a caption and 15 after a
		// value, which spaces the pairs apart.
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;
		// Vendor label
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Vendor:"), gbc);
		valueLabel = new JLabel(device.getVendorId());
		// A plain-style font is derived from the default label font, keeping its family and size,
		// and is reused for every value label.
		Font labelFont = valueLabel.getFont();
		Font valueFont = new Font(labelFont.getName(), Font.PLAIN, labelFont.getSize());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 1;
		gbc.insets.right = 15;
		panel.add(valueLabel, gbc);
		
		// product Id label
		gbc.gridx = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Product ID:"), gbc);
		valueLabel = new JLabel(device.getProductId());		
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 3;
		gbc.insets.right = 15;
		panel.add(valueLabel, gbc);

		// product revision
		gbc.gridx = 4;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Product Rev:"), gbc);
		valueLabel = new JLabel(device.getProductRevision());		
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 5;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		// nodename
		gbc.gridx = 0;
		gbc.gridy = 1;
		// gridwidth stays 2 for the rest of the method, so each value label placed at column 2
		// also spans two columns.
		gbc.gridwidth = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Node Name:"), gbc);
		valueLabel = new JLabel(device.getNodeName());		
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(valueFont);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		// portname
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

		// portID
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

}
