/*
 * Builds a dialog that shows details of one adapter on a host, such as its number, type, driver,
 * firmware and BIOS versions, node and port names and device count. Each constructor stores the
 * adapter and host and then calls jbInit, which reads both to fill a two-column grid of caption
 * and value labels; pack then sizes the window. The BIOS row caption depends on whether the host's
 * OS type names SunOS or Solaris. The OK button and the window close box both reach dispose
 * through small listener classes that forward to this dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/** <p>Title: AdapterInformationDialog</p>
 * <p>Description: Dialog that displays information about an adapter on a host.</p>
 */
public class AdapterInformationDialog extends JDialog
{
	////////////////////////////////////////////////////////////////
	// Instance variables
    JPanel panel1 = new JPanel();
    /**
     * The image panel and the info grid sit side by side in this panel, which is shown inside the
     * scroll pane's viewport.
     */
    JPanel panel2 = new JPanel();
    JButton okbutton = new JButton();
    Border border1;
	JPanel buttonjPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel imagejPanel = new JPanel();
	JLabel imagejLabel = new JLabel();
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel numberStaticjLabel = new JLabel();
	JLabel numberjLabel = new JLabel();
	JLabel typeStaticjLabel = new JLabel();
	JLabel typejLabel = new JLabel();
	JLabel driverStaticjLabel = new JLabel();
	JLabel driverjLabel = new JLabel();
	JLabel nodeNameStaticjLabel = new JLabel();
	JLabel nodeNamejLabel = new JLabel();
	JLabel portNameStaticjLabel = new JLabel();
	JLabel portNamejLabel = new JLabel();
	JLabel devicesStaticjLabel = new JLabel();
	JLabel devicesjLabel = new JLabel();
	JLabel serialNumberStaticjLabel = new JLabel();
	JLabel firmwareStaticjLabel = new JLabel();
	JLabel serialNumberjLabel = new JLabel();
	JLabel firmwarejLabel = new JLabel();
	JLabel BIOSStaticjLabel = new JLabel();
	JLabel BIOSjLabel = new JLabel();
	/**
	 * Read by jbInit for every value label, so it must be set before jbInit runs; jbInit casts it
	 * to FibreAdapter for the node and port names.
	 */
	Adapter m_Adapter = null;
	/**
	 * Only used by jbInit to choose the caption of the BIOS row from the host's OS type.
	 */
	Host m_Host = null;
	/**
	 * Scrolls the image and info panels when the dialog is smaller than their preferred size.
	 */
	JScrollPane infojScrollPane = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();

	////////////////////////////////////////////////////////////////
	// Constructors
	
	/**<p>Constructs an AdapterInformationDialog.</p>
	* @param frame the parent frame
	* @param title the dialog title
	* @param modal whether the dialog is modal or not
	* @param host the host that uses the adapter
	* @param adapter the adapter to get information for
	*/
	public AdapterInformationDialog(Frame frame, String title, boolean modal, Host host, Adapter adapter)
	{
		// The JDialog constructor must come first; it binds the dialog to the parent frame, title
		// and modality before any components exist.
		super(frame, title, modal);
		
		Trace.traceAt(600, "in AdapterInformationDialog");

		// Both fields are assigned before jbInit because jbInit dereferences them at once.
		m_Adapter = adapter;
		m_Host = host;
		// Any exception from jbInit is only printed, so construction still completes and the
		// dialog may show only the components set up before the failure. For example, a non-fibre
		// adapter fails the cast at the node name row.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Packing after jbInit sizes the dialog to the preferred sizes of the components it added.
		pack();
		Trace.traceAt(600,"out AdapterInformationDialog created");
	}

	/**<p>Constructs an AdapterInformationDialog with Modal defaulted to false.</p>
	* @param frame the parent frame
	* @param title the dialog title
	* @param host the host that uses the adapter
	* @param adapter the adapter to get information for
	*/
	public AdapterInformationDialog(Frame frame, String title, Host host, Adapter adapter)
	{
		// The delegated constructor already logs its own in and out trace pair, so these two calls
		// log a second pair for the same construction.
		this(frame, title, false, host, adapter);
		Trace.traceAt(600, "in AdapterInformationDialog");
		Trace.traceAt(600,"out AdapterInformationDialog created");
	}

	/**<p>Constructs an AdapterInformationDialog with Title and Modal defaulted to "" and false.</p>
	* @param frame the parent frame
	* @param host the host that uses the adapter
	* @param adapter the adapter to get information for
	*/
	public AdapterInformationDialog(Frame frame, Host host, Adapter adapter) 
	{
		// An empty title and non-modal display are passed on, and the delegated constructor builds
		// the whole dialog.
		this(frame, "", false, host, adapter);
		Trace.traceAt(600, "in AdapterInformationDialog");
		Trace.traceAt(600,"out AdapterInformationDialog created");
	}
	
	/** <p>Finalizes the AdapterInformationDialog.</p> */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600,"in AdapterInformationDialog.finalize()");

		// Every component and layout reference held by the dialog is cleared here, along with the
		// adapter.
		panel1 = null;
		panel2 = null;
		okbutton = null;
		border1 = null;
		buttonjPanel = null;
		borderLayout1 = null;
		imagejPanel = null;
		imagejLabel = null;
		infojPanel = null;
		gridBagLayout2 = null;
		numberStaticjLabel = null;
		numberjLabel = null;
		typeStaticjLabel = null;
		typejLabel = null;
		driverStaticjLabel = null;
		driverjLabel = null;
		nodeNameStaticjLabel = null;
		nodeNamejLabel = null;
		portNameStaticjLabel = null;
		portNamejLabel = null;
		devicesStaticjLabel = null;
		devicesjLabel = null;
		serialNumberStaticjLabel = null;
		firmwareStaticjLabel = null;
		serialNumberjLabel = null;
		firmwarejLabel = null;
		BIOSStaticjLabel = null;
		BIOSjLabel = null;
		m_Adapter = null;
		infojScrollPane = null;
		borderLayout2 = null;
		flowLayout1 = null;

		// The superclass finalizer runs after the fields are cleared so its own cleanup still
		// happens.
		super.finalize();
		Trace.traceAt(600,"out AdapterInformationDialog.finalize()");
	}

	////////////////////////////////////////////////////////////////
	// Private methods
	
	/** <p>Initializes component(s) for AdapterInformationDialog.</p>
	* @exception Exception if the items cannot be initialized.
	*/
	private void jbInit() throws Exception
	{
		// Stays false unless the OS type contains one of the two names, so the BIOS caption falls
		// back to the BIOS version key.
		boolean bSolaris = false;
	    
	    // This is a substring test, so an OS type of "SunOS 5.8" matches through its first part
	    // and also counts as Solaris.
	    if((m_Host.getOSType().indexOf("SunOS") != -1) ||
	       (m_Host.getOSType().indexOf("Solaris") != -1)) {
	       bSolaris = true;
	    }
	    
	    // Writes the result of the OS check to standard output on every construction.
	    System.out.println("The host type is Solaris:  " + bSolaris + ".");
	    
		imagejLabel.setIcon(SkinConstants.FIBRE_ADAPTER_IMAGE);
		border1 = BorderFactory.createRaisedBevelBorder();
		buttonjPanel.setLayout(flowLayout1);
		okbutton.setText(HBAConstants.getString("OK"));
		// The listener objects keep a reference to this dialog and call its handler methods, which
		// both end in dispose.
		okbutton.addActionListener(new AdapterInformationDialog_okbutton_actionAdapter(this));
	    addWindowListener(new AdapterInformationDialog_this_windowAdapter(this));
		panel1.setLayout(borderLayout2);
		panel2.setLayout(borderLayout1);
		imagejPanel.setBackground(Color.white);
		infojPanel.setLayout(gridBagLayout2);
		numberStaticjLabel.setText(HBAConstants.getString("Number_"));
		// The integer adapter number is turned into its decimal text, e.g. 2 becomes "2".
		numberjLabel.setText(new Integer(m_Adapter.getAdapterNumber()).toString());
		typeStaticjLabel.setText(HBAConstants.getString("Type_"));
		typejLabel.setText(m_Adapter.getHardwareType());
		driverStaticjLabel.setText(HBAConstants.getString("Driver_Version_"));
		driverjLabel.setText(m_Adapter.getDeviceDriverVersion());
		nodeNameStaticjLabel.setText(HBAConstants.getString("Node_Name_"));
		// The node name and port name rows require the adapter to be a FibreAdapter; any other
		// Adapter type throws here.
		nodeNamejLabel.setText(((FibreAdapter)m_Adapter).getNodeName());
		portNameStaticjLabel.setText(HBAConstants.getString("Port_Name_"));
		portNamejLabel.setText(((FibreAdapter)m_Adapter).getPortName());
		devicesStaticjLabel.setText(HBAConstants.getString("Total_Number_of"));
		// The device count is shown as decimal text in the same way as the adapter number.
		devicesjLabel.setText(new Integer(m_Adapter.getDeviceCount()).toString());
		serialNumberStaticjLabel.setText(HBAConstants.getString("Serial_Number_"));
		firmwareStaticjLabel.setText(HBAConstants.getString("Firmware_Version_"));
		serialNumberjLabel.setText(m_Adapter.getSerialNumber());
		firmwarejLabel.setText(m_Adapter.getFirmwareVersion());
		
		// On a SunOS or Solaris host the BIOS row uses the fcode caption key, while other hosts
		// use the BIOS version key. The value in the next column comes from getBIOSVersion in both
		// cases.
		if(bSolaris) {
		   BIOSStaticjLabel.setText(HBAConstants.getString("fcode_label"));
		}
		else {
		   BIOSStaticjLabel.setText(HBAConstants.getString("Bios_Version_"));
		}
		
		BIOSjLabel.setText(m_Adapter.getBIOSVersion());
		imagejPanel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.black, Color.white));
		infojPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.black, Color.white));
		// Builds the tree: panel1 puts the button row in the south and the scroll pane in the
		// center. The scroll pane views panel2, which holds the white image panel on the west and
		// the info grid in the center.
		panel1.add(buttonjPanel, BorderLayout.SOUTH);
		buttonjPanel.add(okbutton, null);
		panel1.add(infojScrollPane, BorderLayout.CENTER);
		infojScrollPane.getViewport().add(panel2, null);
		panel2.add(imagejPanel, BorderLayout.WEST);
		imagejPanel.add(imagejLabel, null);
		panel2.add(infojPanel, BorderLayout.CENTER);
		// Grid rows run by gridy, not by the order of these add calls: 0 number, 1 type, 2 serial,
		// 3 driver, 4 firmware, 5 BIOS, 7 node name, 8 port name, 9 devices. Column 0 holds
		// captions and column 1 holds values. No component sits in row 6, so GridBagLayout gives
		// it no height. Zero weights keep the grid at its preferred size, and the WEST anchor
		// left-aligns each label in its cell.
		infojPanel.add(numberStaticjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(numberjLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(typeStaticjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(typejLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(driverjLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(nodeNameStaticjLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(nodeNamejLabel, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(portNameStaticjLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(portNamejLabel, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(devicesStaticjLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(driverStaticjLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(devicesjLabel, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(serialNumberStaticjLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(firmwareStaticjLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(serialNumberjLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(firmwarejLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(BIOSStaticjLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(BIOSjLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The finished tree only appears once panel1 is placed in the content pane, which must
		// happen before the constructor calls pack.
		getContentPane().add(panel1);
	}

	/** <p>Reacts to okbutton_action performed</p>
	* @param e the action event
	*/
	void okbutton_actionPerformed(ActionEvent e)
	{
		// Disposing releases the window resources; for a modal dialog this also lets the caller's
		// setVisible call return.
		dispose();
	}

	/** <p>Reacts to button2 action performed.</p>
	* @param e the action event
	*/
	void button2_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	/** <p>Reacts to this window closing.</p>
	* @param e the window event
	*/
	void this_windowClosing(WindowEvent e)
	{
		// Closing by the window frame disposes the dialog in the same way as the OK button.
		dispose();
	}
} // end AdapterInformationDialog
