/*
 * Builds a Swing tab that shows one host adapter's general details: a header panel on top, a grid
 * of read-only text fields in the centre and an optional image strip at the bottom. Both
 * constructors store the host and adapter and then run jbInit. jbInit lays out the grid, creates
 * the AdapterInfoTopPanel header and finally calls updateInformation to fill the fields from the
 * adapter. updateInformation also hides rows that do not apply, so SCSI adapters show bus modes
 * and SCSI IDs, while other adapters show node name, port name and port ID in the header.
 * compareAdapterInfo can be called afterwards to colour the values that differ from a second
 * adapter.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SCSIAdapter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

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
 * This class encapsulates all information related to an adapter installed
 * in a server (host).
 * 
 * @see com.rennemex.qms.hba.Adapter
 * @see com.rennemex.qms.hba.FibreAdapter
 * @see com.rennemex.qms.hba.Host
 * @see com.rennemex.qms.hba.ui.AdapterInfoTopPanel
 */
public class AdapterInfoTabPanel extends JPanel 
{
	private BorderLayout m_FormatLayout = new BorderLayout (10 ,0);
	private BorderLayout m_UpLayout = new BorderLayout (0, 15);
	/**
	 * Assigned only by the constructors and read by jbInit, updateInformation and
	 * compareAdapterInfo; both must be non-null before jbInit runs, because it dereferences them
	 * immediately.
	 */
	private Adapter m_Adapter;
	private Host m_Host;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel infojPanel = new JPanel();
  JPanel graphicjPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel serialNumberjLabel = new JLabel();
  JTextField serialNumberjTextField = new JTextField();
  JLabel deviceDriverjLabel = new JLabel();
  JTextField deviceDriverjTextField = new JTextField();
  JLabel firmwareVersionjLabel = new JLabel();
  JTextField firmwareVersionjTextField = new JTextField();
  JLabel biosVersionjLabel = new JLabel();
  JTextField biosVersionjTextField = new JTextField();
  JLabel busMode0jLabel = new JLabel();
  JTextField busMode0jTextField = new JTextField();
  JLabel busMode1jLabel = new JLabel();
  JTextField busMode1jTextField = new JTextField();
  JLabel m_ImageLabel = new JLabel();
  JLabel scsiIDBus0jLabel = new JLabel();
  JTextField scsiIDBus0jTextField = new JTextField();
  JLabel scsiIDBus1jLabel = new JLabel();
  JTextField scsiIDBus1jTextField = new JTextField();
  JLabel portjLabel = new JLabel();
  JTextField portjTextField = new JTextField();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Stays null until jbInit creates it; updateInformation and compareAdapterInfo write into it, so
   * they depend on jbInit having reached that step.
   */
  AdapterInfoTopPanel m_HeaderPanel = null;
  JTextField qlDirectDriverjTextField = new JTextField();
  JLabel qlDirectDriverjLabel = new JLabel();

  /**
   * When false, the graphic panel and its image label are still built but never attached to this
   * panel; only the three-argument constructor can clear it.
   */
  boolean m_bCreate = true;

	/**
	 * Constructor for the panel. 
	 *
	 * @param host the host that owns this adapter.
	 * @param adapter the adapter whose information is to be shown
	 * in the panel.
	 */
	public AdapterInfoTabPanel (Host host, Adapter adapter) 
	{
		Trace.traceAt(600, "in AdapterInfoTabPanel");

		// Host and adapter are stored before jbInit because jbInit reads both to choose labels,
		// decide the qldirect row and fill the fields.
		m_Host = host;
		m_Adapter = adapter;

		try 
    {
      jbInit();
    }
    catch (Exception e) 
    {
      // An exception from jbInit is printed and swallowed, so the constructor still returns a
      // panel that may be only partly built.
      e.printStackTrace();
    }

		Trace.traceAt(600, "out AdapterInfoTabPanel created");
	}

  /**
   * Constructor for the panel. 
   *
   * @param host the host that owns this adapter.
   * @param adapter the adapter whose information is to be shown
   * in the panel.
   * @param bCreate whether the graphic panel is added to the panel.
   */
  public AdapterInfoTabPanel (Host host, Adapter adapter,boolean bCreate) 
  {
    Trace.traceAt(600, "in AdapterInfoTabPanel");

    m_Host = host;
    m_Adapter = adapter;
    // Must be set before jbInit, which reads it when deciding whether to add the graphic panel to
    // the south edge.
    m_bCreate = bCreate;

    try 
    {
      jbInit();
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }

    Trace.traceAt(600, "out AdapterInfoTabPanel created");
  }

  /**
   * This method is called when this object needs to be freed. 
   * 
   * @exception java.lang.Throwable any exception that was thrown during
   * the execution of the method.
   */
	protected void finalize() throws Throwable 
	{
		// Runs only if the garbage collector finalizes this panel; it clears the reference fields
		// and then delegates to JPanel's own finalizer.
		Trace.traceAt(600, "in AdapterInfoTabPanel.finalize()");

		m_FormatLayout = null;
		m_UpLayout = null;
		m_Adapter = null;
		m_Host = null;
    borderLayout1 = null;
    infojPanel = null;
    graphicjPanel = null;
    gridBagLayout2 = null;
    serialNumberjLabel = null;
    serialNumberjTextField = null;
    deviceDriverjLabel = null;
    deviceDriverjTextField = null;
    firmwareVersionjLabel = null;
    firmwareVersionjTextField = null;
    biosVersionjLabel = null;
    biosVersionjTextField = null;
    busMode0jLabel = null;
    busMode0jTextField = null;
    busMode1jLabel = null;
    busMode1jTextField = null;
    m_ImageLabel = null;
    scsiIDBus0jLabel = null;
    scsiIDBus0jTextField = null;
    scsiIDBus1jLabel = null;
    scsiIDBus1jTextField = null;
    portjLabel = null;
    portjTextField = null;
    borderLayout2 = null;
    m_HeaderPanel = null;
    qlDirectDriverjTextField = null;
    qlDirectDriverjLabel = null;
    
		super.finalize ();
	
		Trace.traceAt(600, "out AdapterInfoTabPanel.finalize()");
	}

  /**
   * Order matters: the grid is assembled first, then the header panel is created, and
   * updateInformation is called last because it writes into m_HeaderPanel and the text fields. A
   * single GridBagConstraints object is reused throughout, so each add inherits every setting not
   * reassigned before it.
   */
  private void jbInit() throws Exception 
  {
  	// True when the host's OS type string contains "SunOS" or "Solaris"; its only effect is
  	// swapping the BIOS label text to the fcode_label resource further down.
  	boolean bSolaris = false;
  	
  	//Initialize any booleans that we need.
  	if(m_Host.getOSType().indexOf("SunOS") != -1 || m_Host.getOSType().indexOf("Solaris") != -1)
  	{
  		bSolaris = true;
  	}
  	
    setLayout(borderLayout1);

    String titleString = HBAConstants.getString("General_Information");
    TitledBorder settingsTitle = new TitledBorder(titleString);
    EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
    CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

    infojPanel.setLayout(gridBagLayout2);
    serialNumberjLabel.setText(HBAConstants.getString("Serial_Number_"));
    deviceDriverjLabel.setText(HBAConstants.getString("Driver_Version_"));
    firmwareVersionjLabel.setText(HBAConstants.getString("Firmware_Version_Info"));
    biosVersionjLabel.setText(HBAConstants.getString("BIOS_Version_"));
    busMode0jLabel.setText(HBAConstants.getString("Bus_0_Mode_"));
    busMode1jLabel.setText(HBAConstants.getString("Bus_1_Mode_"));
    qlDirectDriverjLabel.setText(HBAConstants.getString("qldirect_version_"));
    // With borders removed and the panel's own background applied below, the read-only text fields
    // read as plain text rather than input boxes.
    serialNumberjTextField.setBorder(null);
    deviceDriverjTextField.setBorder(null);
    firmwareVersionjTextField.setBorder(null);
    biosVersionjTextField.setBorder(null);
    busMode0jTextField.setBorder(null);
    busMode1jTextField.setBorder(null);
    scsiIDBus0jTextField.setBorder(null);
    scsiIDBus1jTextField.setBorder(null);
    portjTextField.setBorder(null);
    portjTextField.setVisible(false);
    qlDirectDriverjTextField.setBorder(null);
    serialNumberjTextField.setBackground(getBackground());
    deviceDriverjTextField.setBackground(getBackground());
    firmwareVersionjTextField.setBackground(getBackground());
    biosVersionjTextField.setBackground(getBackground());
    busMode0jTextField.setBackground(getBackground());
    busMode1jTextField.setBackground(getBackground());
    scsiIDBus0jTextField.setBackground(getBackground());
    scsiIDBus1jTextField.setBackground(getBackground());
    portjTextField.setBackground(getBackground());
    qlDirectDriverjTextField.setBackground(getBackground());
    qlDirectDriverjTextField.setEditable(false);
    // setColumns sets the preferred width in character columns: 20 for the qldirect and driver
    // fields, 10 for serial number and SCSI IDs.
    qlDirectDriverjTextField.setColumns(20);
    portjTextField.setEditable(false);
    serialNumberjTextField.setEditable(false);
    
    serialNumberjTextField.setColumns(10);

    //make the device driver text field wider
    deviceDriverjTextField.setEditable(false);
    deviceDriverjTextField.setColumns(20);

    firmwareVersionjTextField.setEditable(false);
    biosVersionjTextField.setEditable(false);
    busMode0jTextField.setEditable(false);
    busMode1jTextField.setEditable(false);

    graphicjPanel.setLayout(borderLayout2);
    scsiIDBus0jLabel.setText(HBAConstants.getString("Bus_0_SCSI_ID_"));
    scsiIDBus0jTextField.setEditable(false);
    // Placeholder text from the resource bundle; updateInformation replaces it with the bus 0 ID,
    // and the port field's placeholder set below is likewise replaced with the port number.
    scsiIDBus0jTextField.setText(HBAConstants.getString("jTextField1"));
    scsiIDBus0jTextField.setColumns(10);
    scsiIDBus1jLabel.setText(HBAConstants.getString("Bus_1_SCSI_ID_"));
    scsiIDBus1jTextField.setEditable(false);
    scsiIDBus1jTextField.setColumns(10);
    portjLabel.setText(HBAConstants.getString("Port_Number_Info"));
    portjLabel.setVisible(false);
    portjTextField.setText(HBAConstants.getString("jTextField1"));
    
    // The titled border wraps a 5-pixel empty inset, so the grid contents sit inside the "General
    // Information" frame with some padding.
    infojPanel.setBorder(settingsBorder);
    
    m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
    Color color = SkinConstants.getColor("adapter.background.color", 
                                         SkinConstants.DEFAULT_COLOR);

    String appLocation = SkinConstants.getString("adapter.app.image.location");
    System.out.println("Got Location:  " + appLocation + ".");
    // A missing or empty skin value falls back to "Center", the string value of
    // BorderLayout.CENTER; the value is used as a BorderLayout constraint, which rejects any
    // string other than North, South, East, West or Center.
    if(appLocation == null || appLocation.equalsIgnoreCase("")) {
      appLocation = "Center";
    }

    m_ImageLabel.setBackground(color);
    graphicjPanel.setBackground(color);
   
    add(infojPanel, BorderLayout.CENTER);
    GridBagConstraints gbc = new GridBagConstraints();

    // Grid plan: column 0 holds an empty spacing panel whose weightx of 1.0 absorbs spare width;
    // columns 1 and 2 hold serial number, BIOS and port; columns 3 to 5 hold driver, firmware, bus
    // modes and SCSI IDs in rows 0 to 5.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;

    gbc.gridwidth = 1;
    gbc.gridheight = 1;

    JPanel spacingPanel = new JPanel();
    infojPanel.add(spacingPanel, gbc);


    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    // The weighty, anchor and fill values set here are never reassigned, so every later component
    // is left-aligned, keeps its preferred size and shares vertical space.
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    infojPanel.add(serialNumberjLabel, gbc);

    gbc.gridx = 2;
    gbc.weightx = 1.0;
    infojPanel.add(serialNumberjTextField, gbc);

    gbc.gridx = 3;
    gbc.weightx = 0.0;
    infojPanel.add(deviceDriverjLabel, gbc);
    
    // The qldirect row appears only when the host reports qldirect present, its OS type contains
    // "Microsoft", the adapter is fibre and the version string is non-null and non-empty.
    if(m_Host.isQLDirectPresent() && 
       m_Host.getOSType().indexOf("Microsoft") != -1 &&
       m_Adapter.isFibreAdapter() &&
       ((m_Host.getQLdirectVersion() != null) && 
        (m_Host.getQLdirectVersion().length() > 0)))
      {
        //if the host has qlDirect registered, add the version to the general info
        gbc.gridy = 2;
        // Goes into column 3, row 2, the cell later given to the bus 0 mode label;
        // updateInformation hides the bus mode entries whenever the adapter is not a SCSI adapter.
        infojPanel.add(qlDirectDriverjLabel, gbc);
        qlDirectDriverjTextField.setText(m_Host.getQLdirectVersion());
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.gridwidth =  2;
        gbc.weightx = 1.0;
        infojPanel.add(qlDirectDriverjTextField, gbc);
      }

    // The qldirect block may leave gridy at 2, gridwidth at 2 and weightx at 1.0, so the driver
    // field's cell is set explicitly here rather than relying on earlier values.
    gbc.gridy = 0;
    gbc.gridx = 4;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    infojPanel.add(deviceDriverjTextField, gbc);

    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    infojPanel.add(firmwareVersionjLabel, gbc);

    gbc.gridx = 4;
    infojPanel.add(firmwareVersionjTextField, gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;

    // On Solaris hosts the same field and position are kept, but the label text comes from the
    // fcode_label key instead of BIOS_Version_.
    if(bSolaris)
    { 
    	biosVersionjLabel.setText(HBAConstants.getString("fcode_label"));
    }
    
    infojPanel.add(biosVersionjLabel, gbc);

    gbc.gridx = 2;
    infojPanel.add(biosVersionjTextField, gbc);

    gbc.gridx = 3;
    gbc.gridy = 2;
    infojPanel.add(busMode0jLabel, gbc);

    gbc.gridx = 4;
    gbc.gridwidth = 2;
    infojPanel.add(busMode0jTextField, gbc);

    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;

    gbc.gridx = 2;

    gbc.gridx = 3;
    gbc.gridy = 3;
    infojPanel.add(busMode1jLabel, gbc);

    gbc.gridx = 4;
    gbc.gridwidth = 2;
    infojPanel.add(busMode1jTextField, gbc);

    gbc.gridx = 3;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    infojPanel.add(scsiIDBus0jLabel, gbc);

    gbc.gridx = 4;
    infojPanel.add(scsiIDBus0jTextField, gbc);

    gbc.gridx = 3;
    gbc.gridy = 5;
    infojPanel.add(scsiIDBus1jLabel, gbc);

    gbc.gridx = 4;
    infojPanel.add(scsiIDBus1jTextField, gbc);

    gbc.gridy = 3;
    gbc.gridx = 1;

    // The property name is itself looked up through HBAConstants, and the port label and field are
    // added only when its value equals "true" ignoring case. Both start hidden, set just after
    // creation.
    String pciProperty = Utilities.getProperty(HBAConstants.getString("node_adapter_info_pci_enable"));
    //only if this property is true
    if(pciProperty.equalsIgnoreCase("true")) 
    {
      infojPanel.add(portjLabel,gbc);
    }
    gbc.gridx = 2;
    if(pciProperty.equalsIgnoreCase("true")) 
    {
      infojPanel.add(portjTextField,gbc);
    }

    //header panel
    m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());
    add(m_HeaderPanel, BorderLayout.NORTH);
    if(m_bCreate)
    {
      add(graphicjPanel, BorderLayout.SOUTH);
    }
    // Runs even when m_bCreate is false; in that case graphicjPanel is simply not part of the
    // displayed hierarchy.
    graphicjPanel.add(m_ImageLabel, appLocation);

    // Called last, after m_HeaderPanel exists and every field has been added, so the initial
    // values land in visible components.
    updateInformation();
  }

	/**
	 * This method compares the current adapter information values against
	 * the ones given to it and highlights different values.
	 * 
	 * @param adapter the adapter matching to whom must be done.
	 * @param color the color of the highlight of the fields.
	 */
	public void compareAdapterInfo (Adapter adapter, Color color) 
	{
		// Fields are only ever coloured, never reset: a value that matches keeps whatever
		// foreground it already had, so highlights from an earlier call remain. Comparisons ignore
		// case, so serial "ab12" against "AB12" counts as equal.
		FibreAdapter fibreAdapter = null;
		SCSIAdapter scsiAdapter = null;

		if (adapter instanceof FibreAdapter) 
		{
			fibreAdapter = (FibreAdapter)adapter;

			if (!((FibreAdapter)m_Adapter).getNodeName().equalsIgnoreCase (fibreAdapter.getNodeName ())) 
			{
				m_HeaderPanel.setNodeNameColor (color);
			}

			if (!((FibreAdapter)m_Adapter).getPortName().equalsIgnoreCase (fibreAdapter.getPortName ())) 
			{
				m_HeaderPanel.setPortNameColor (color);
			}

			if (!((FibreAdapter)m_Adapter).getPortID().equalsIgnoreCase (fibreAdapter.getPortID ())) 
			{
				m_HeaderPanel.setPortIDColor (color);
			}
		}

		// These four general fields are compared for every adapter kind, after the fibre-only
		// header comparisons above.
		if (!m_Adapter.getSerialNumber().equalsIgnoreCase (adapter.getSerialNumber ())) 
		{
			serialNumberjTextField.setForeground (color);
		}

		if (!m_Adapter.getDeviceDriverVersion().equalsIgnoreCase (adapter.getDeviceDriverVersion ())) 
		{
			deviceDriverjTextField.setForeground (color);
		}

		if (!m_Adapter.getBIOSVersion().equalsIgnoreCase (adapter.getBIOSVersion ())) 
		{
			biosVersionjTextField.setForeground (color);
		}

		if (!m_Adapter.getFirmwareVersion().equalsIgnoreCase (adapter.getFirmwareVersion ())) 
		{
			firmwareVersionjTextField.setForeground (color);
		}
	}

	/**
	 * This method updates the adapter information in the panel.
	 */
	public void updateInformation () 
	{
		// Can be called again to refresh from the same host and adapter; it rewrites the texts but
		// only ever hides components, never showing them again.
		m_HeaderPanel.setHostName(m_Host.getHostName ());

		if (m_Adapter.isSCSIAdapter()) 
		{
			// The header name joins adapter number and hardware type with " - ", so adapter number
			// 2 yields "2 - " followed by the hardware type; both branches build it the same way.
			m_HeaderPanel.setAdapterName (String.valueOf (new StringBuffer(String.valueOf(m_Adapter.getAdapterNumber())).append (" - ").append(m_Adapter.getHardwareType())));
		}
		else 
		{
			m_HeaderPanel.setAdapterName (String.valueOf (new StringBuffer(String.valueOf(m_Adapter.getAdapterNumber())).append (" - ").append(m_Adapter.getHardwareType())));
			m_HeaderPanel.setPortName (((FibreAdapter)m_Adapter).getPortName ());
			m_HeaderPanel.setNodeName (((FibreAdapter)m_Adapter).getNodeName ());
			m_HeaderPanel.setPortID (((FibreAdapter)m_Adapter).getPortID ());
		}

    serialNumberjTextField.setText(m_Adapter.getSerialNumber());

    deviceDriverjTextField.setText(m_Adapter.getDeviceDriverVersion());
    biosVersionjTextField.setText(m_Adapter.getBIOSVersion());
		firmwareVersionjTextField.setText(m_Adapter.getFirmwareVersion());

    // Bus 0's ID is written for every adapter kind, replacing the placeholder set in jbInit, even
    // though fibre adapters later hide this field.
    scsiIDBus0jTextField.setText(new Integer(m_Adapter.getID(0)).toString());

    portjTextField.setText(new Integer(m_Adapter.getPortNumber()).toString());

		//For a scsi adapter
		if(m_Adapter.isSCSIAdapter()) 
		{
      // Bus mode codes 4, 8 and 16 map to the Single_Ended, High_Voltage and Low_Voltage resource
      // strings; any other code logs a warning and leaves the field's text unchanged.
      switch(m_Adapter.getBusMode(0)) 
			{
        case 4 :
          busMode0jTextField.setText(HBAConstants.getString("Single_Ended"));
          break;
      
        case 8 :
          busMode0jTextField.setText(HBAConstants.getString("High_Voltage"));
          break;
      
        case 16 :
          busMode0jTextField.setText(HBAConstants.getString("Low_Voltage"));
          break;
      
        default: 
          Trace.warn(String.valueOf(new StringBuffer(String.valueOf(HBAConstants.getString ("Invalid_Bus_Mode"))).append (m_Adapter.getBusMode(0)).append (".")));
      }

			//If only one bus, hide the second bus entries.
      if(m_Adapter.getBusCount() == 1) 
			{
        // Reached only when getBusCount returns exactly 1; any other count takes the else branch
        // and reads bus 1's mode and ID.
        busMode1jTextField.setVisible(false);
        busMode1jLabel.setVisible(false);
        scsiIDBus1jTextField.setVisible(false);
        scsiIDBus1jLabel.setVisible(false);
      }
      else 
			{
				switch (m_Adapter.getBusMode(1)) 
				{
					case 4 :
						busMode1jTextField.setText(HBAConstants.getString("Single_Ended"));
						break;

					case 8 :
						busMode1jTextField.setText(HBAConstants.getString("High_Voltage"));
						break;

					case 16 :
						busMode1jTextField.setText(HBAConstants.getString("Low_Voltage"));
						break;

					default: 
						Trace.warn(String.valueOf(new StringBuffer("Invalid Bus Mode Detected:  ").append (m_Adapter.getBusMode(1)).append (".")));
				}

        scsiIDBus1jTextField.setText(new Integer(m_Adapter.getID(1)).toString());
      }
    }
    else 
		{
			//For fiber adapters.
      busMode0jTextField.setVisible (false);
      // Non-SCSI adapters hide all bus mode and SCSI ID entries, leaving serial number, driver,
      // firmware, BIOS and any qldirect row in the grid.
      busMode1jTextField.setVisible(false);
      busMode0jLabel.setVisible(false);
      busMode1jLabel.setVisible(false);
      scsiIDBus0jLabel.setVisible(false);
      scsiIDBus0jTextField.setVisible(false);
      scsiIDBus1jTextField.setVisible(false);
      scsiIDBus1jLabel.setVisible(false);
    }
  }
}
