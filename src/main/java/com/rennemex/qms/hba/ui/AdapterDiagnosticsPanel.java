/*
 * Builds a Swing panel that sets up and runs loopback and read/write buffer diagnostics on one
 * adapter of one host, and shows the results in a table. jbInit lays out the header, the
 * configuration controls, the result table and the two test buttons, then calls updateInformation
 * to attach combo listeners and fill the header and combo boxes. A button press installs the
 * matching table model, validates the form through diagnosticsParameterOK into shared fields
 * (pattern bytes, counts, error flags), and copies them into a DiagnosticsParameter. Short runs
 * post one request to the host's COM object and wait for the result here. Longer or continuous
 * runs pause host pinging and hand the parameter to an in-progress dialog. Results arriving
 * through response are queued onto the Swing event thread and shown only while the panel is still
 * in that test's mode.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.LoopbackTestResultList;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResultList;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

/**
 * This class is to display the adapter Diagnostics panel.
 */
public class AdapterDiagnosticsPanel
	extends JPanel
	implements ComResponse, ActionListener
	{
	/**
	 * Values stored in m_TestMode. NON_TEST_MODE is the starting value, so the first press of
	 * either button always installs that test's table model and cell renderer. The other two are
	 * also passed to FibreDiagnosticsStatusCellRenderer so it knows which test it renders.
	 */
	public static final int	NON_TEST_MODE			= -1;
	public static final int	LOOP_TEST_MODE			=  0;
	public static final int	READ_WRITE_TEST_MODE	=  1;

	/**
	 * Increment values written into the increment field when the continuous check box changes: 125
	 * when continuous is switched on and 1 when it is switched off. They are strings so they can
	 * go straight into the text field, and they are parsed for the scroll bar.
	 */
	public static final String MAX_TEST_CHUNK		= "125";
	public static final String MIN_TEST_CHUNK		= "1";

	/**
	 * Eight byte values, each 0 to 255 after hex parsing, filled by testDataPatternOK or
	 * diagnosticsParameterOK. The test methods cast them to chars for
	 * DiagnosticsParameter.acTestPattern. A fixed pattern such as "5A" puts 90 into all eight
	 * slots.
	 */
	private short[]		testDataPattern			= new short[8];
	/**
	 * Filled only by diagnosticsParameterOK. In continuous mode it becomes the increment plus one,
	 * otherwise it is the typed count. It stays zero until the first validation.
	 */
	private int			numOfTest;
	private int			testIncr;
	/**
	 * Copied from the check box and the on-error combo each time the form is validated, then
	 * turned into the 0/1 fields of DiagnosticsParameter. loopOnError also decides whether a
	 * read/write run may take the direct request path.
	 */
	private boolean		testContinuous;
	private boolean		stopOnError;
	private boolean		loopOnError;
	/**
	 * Set when the random pattern is chosen. The direct request paths then replace acTestPattern
	 * with a freshly generated eight-value array, and the dialog paths pass the flag on to
	 * DiagnosticsInProgressDialog.
	 */
	private boolean		isRandom				= false;

	private BorderLayout	m_FormatLayout		= new BorderLayout(10, 0);
	private BorderLayout	m_UpLayout			= new BorderLayout(0, 15);

	/**
	 * Given to the constructor. The host supplies the COM channel, the OS type and the name used
	 * in dialog titles and warnings. The adapter supplies its number, device list and header
	 * details.
	 */
	private Adapter			m_Adapter;
	private Host			m_Host;

    Border			m_ConfigurationBorder;
    Border			m_ResultsBorder;
    Border			m_LoopResultsBorder;
    Border			m_ReadWriteResultsBorder;
    BorderLayout	m_MainBorderLayout		= new BorderLayout();
    JPanel			m_DiagnosticsjPanel		= new JPanel();
    JPanel			m_TestConfigurationjPanel	= new JPanel();
    JPanel			m_TestResultjPanel		= new JPanel();
    JPanel			m_ButtonjPanel			= new JPanel();
    JButton			m_LoopBackjButton		= new JButton();
    JButton			m_ReadWritejButton		= new JButton();
    JPanel			m_DataPaneljPanel		= new JPanel();
    JPanel			m_TestControljPanel		= new JPanel();
	JLabel			m_PatternjLabel			= new JLabel();
	JLabel			m_CustomPatternjLabel	= new JLabel();
    JLabel			m_NumberTestsjLabel		= new JLabel();
    JLabel			m_DataSizejLabel        = new JLabel();
    JLabel			m_OnErrorjLabel			= new JLabel();
    JCheckBox       m_TestContinuousjCheckBox    = new JCheckBox();
    BorderLayout	m_DiagnosticsBorderLayout	= new BorderLayout();
    Border			m_EmptyBorder;
    JComboBox m_DataPatternjComboBox		= new JComboBox<>();
    JComboBox m_DataSizejComboBox			= new JComboBox<>();
    JComboBox m_OnErrorjComboBox			= new JComboBox<>();
    JTextField		m_NumOfTestjTextField	= new JTextField();
    JScrollBar		m_NumOfTestjScrollBar   = new JScrollBar();
    JTextField		m_TestIncrjTextField	= new JTextField();
    JScrollBar		m_TestIncrjScrollBar	= new JScrollBar();
    GridBagLayout	m_TestConfigurationGridBagLayout	= new GridBagLayout();
    JScrollPane		m_TestResultjScrollPane	= new JScrollPane();
    GridBagLayout	m_TestResultGridBagLayout	= new GridBagLayout();
    JTable			m_TestResultjTable		= new JTable();
    GridBagLayout	m_DataPanelGridBagLayout	= new GridBagLayout();
    GridBagLayout	m_TestControlGridBagLayout	= new GridBagLayout();
    JPanel			m_NumberTestPanel		= new JPanel();
    JPanel			m_TestIncrPanel			= new JPanel();
	BorderLayout	m_NumberTestBorderLayout	= new BorderLayout();
	BorderLayout	m_TestIncrBorderLayout		= new BorderLayout();
    /**
     * Entry field for the customized pattern; its text is checked by testDataPatternOK only when
     * Customized is the selected pattern.
     */
    HexPanel        m_HexPanel				= new HexPanel();
	/**
	 * Last results taken from a response or a direct request. They are kept in fields so the
	 * runnables queued by response can read them later on the event thread.
	 */
	LoopbackTestResult			m_LoopbackTestResult;
	ReadWriteBufferTestResult	m_ReadWriteBufferTestResult;

    Component m_HorizontalStrut;
	private AdapterInfoTopPanel		m_HeaderPanel			= null;
	/**
	 * Records which result table model is installed; the two display methods compare against it
	 * before they cast the table model.
	 */
	private int						m_TestMode				= NON_TEST_MODE;

    /**
     * In-progress dialog for long or continuous runs. The two test methods create it, and
     * closeConfirm disposes it and sets it back to null.
     */
    DiagnosticsInProgressDialog     m_Confirm;
    JLabel					m_TestIncrjLabel			= new JLabel();

	/**
	 * Height in pixels given to the text-field panels and combo boxes so both kinds of control
	 * share one row height.
	 */
	private int            HEIGHT_TEXT_BOX  = 20;
	/**
	 * Data size in bytes, sent in DiagnosticsParameter.iReserved. It starts at 8 and is replaced
	 * by the size combo listener with the parsed item text.
	 */
	private int            m_DataSize = 8;
	/**
	 * Source of the host list whose ping flags are switched off during long runs and switched back
	 * on afterwards.
	 */
	private	ConnectionManager				m_Connections = ConnectionManager.instance();

	/** Creates a new panel for the adapter diagnostics.
	 * @param host the HBA host the adapter resides
	 * @param adapter the HBA adapter to which the diagnostic was based
	 */
	public AdapterDiagnosticsPanel(Host host, Adapter adapter)
		{
		Trace.traceAt(600, "in AdapterDiagnosticsPanel");
		m_Host = host;
		m_Adapter = adapter;
		try
			{
			// Any exception from building the components is printed, and construction goes on to
			// the adapter-name check below.
			jbInit();
			}
		catch(Exception ex)
			{
			ex.printStackTrace();
			}

        // Adapters whose name string contains "2100" get a disabled loopback button; the
        // read/write button is not affected by this check.
        String	adapterName = adapter.getAdapterNameString();
		if (adapterName.indexOf("2100") > -1)
			{
			m_LoopBackjButton.setEnabled(false);
			}

		Trace.traceAt(600, "out AdapterDiagnosticsPanel created");
		}

	/**
	 *  Method finalize. This method cleans up the resources used
	 *
	 *@exception Throwable
	 */
	protected void finalize() throws Throwable
		{
		// Drops every component and data reference before calling the superclass finalizer. It
		// changes nothing on screen and runs only when the garbage collector finalizes the panel.
		Trace.traceAt(600, "in AdapterDiagnosticsPanel.finalize()");

		m_HeaderPanel = null;
		testDataPattern = null;

		m_FormatLayout = null;
		m_UpLayout = null;
    	
		m_Adapter = null;
		m_Host = null;
						
	    m_ConfigurationBorder = null;
	    m_ResultsBorder = null;
	    m_LoopResultsBorder = null;
	    m_ReadWriteResultsBorder = null;

	    m_MainBorderLayout = null;
	    m_DiagnosticsjPanel = null;
	    m_TestConfigurationjPanel = null;
	    m_TestResultjPanel = null;
	    m_ButtonjPanel = null;
	    m_LoopBackjButton = null;
	    m_ReadWritejButton = null;
	    m_DataPaneljPanel = null;
	    m_TestControljPanel = null;

		m_PatternjLabel = null;
		m_CustomPatternjLabel = null;
	    m_NumberTestsjLabel = null;
	    m_TestContinuousjCheckBox = null;
	    
		m_DiagnosticsBorderLayout = null;
	    m_EmptyBorder = null;
	    
		m_DataPatternjComboBox = null;
		m_DataSizejLabel = null;
	    m_DataSizejComboBox = null;
	    m_OnErrorjLabel = null;
	    m_OnErrorjComboBox = null;

	    m_NumOfTestjTextField = null;
	    m_NumOfTestjScrollBar = null;

	    m_TestIncrjTextField = null;
	    m_TestIncrjScrollBar = null;

	    m_TestConfigurationGridBagLayout = null;

	    m_TestResultjScrollPane = null;
	    m_TestResultGridBagLayout = null;
	    m_TestResultjTable = null;

	    m_DataPanelGridBagLayout = null;
	    m_TestControlGridBagLayout = null;

	    m_NumberTestPanel = null;
	    m_TestIncrPanel	= null;

		m_NumberTestBorderLayout = null;
		m_TestIncrBorderLayout = null;

		m_HexPanel = null;

		m_LoopbackTestResult = null;
		m_ReadWriteBufferTestResult = null;

		m_Confirm = null;
		m_TestIncrjLabel = null;
    	
		super.finalize();
		Trace.traceAt(600, "out AdapterDiagnosticsPanel.finalize()");
		}

	/**
	 * Builds the panel components and their layout.
	 *
	 *@exception Exception
	 */
	private void jbInit() throws Exception
		{
    	// All result borders share the same raised etched style with 5-pixel inner padding. The
    	// loop and read/write variants are swapped onto the result panel by the test methods, so
    	// the title names the test being shown.
    	m_ConfigurationBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)), 
    											HBAConstants.getString("Diagnostics_Configuration_Title"));
    	m_ResultsBorder = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)), 
																			HBAConstants.getString("Diagnostics_Result")),
											BorderFactory.createEmptyBorder(5,5,5,5));

    	m_LoopResultsBorder = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)), 
																			HBAConstants.getString("Diagnostics_Loop_Result")),
											BorderFactory.createEmptyBorder(5,5,5,5));

    	m_ReadWriteResultsBorder = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)), 
																			HBAConstants.getString("Diagnostics_Read_Result")),
											BorderFactory.createEmptyBorder(5,5,5,5));

    	m_EmptyBorder = BorderFactory.createEmptyBorder();

		TitledBorder	settingsTitle = new TitledBorder(HBAConstants.getString("Diagnostics"));
		EmptyBorder		spaceBorder = new EmptyBorder(5,5,5,5);
		new CompoundBorder(settingsTitle, spaceBorder);

		// The 8-pixel strut fills column 0 of the test-control grid, which pushes the labels in
		// column 1 away from the data panel.
		m_HorizontalStrut = Box.createHorizontalStrut(8);  
  
  
        //first we set the main panel layout
		setLayout(m_MainBorderLayout);

        //now create the header panel
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());

		// The diagnostics area stacks configuration at the top, results in the centre and buttons
		// at the bottom of one BorderLayout.
		m_DiagnosticsjPanel.setLayout(m_DiagnosticsBorderLayout);
		m_TestConfigurationjPanel.setBorder(m_ConfigurationBorder);
        m_TestConfigurationjPanel.setToolTipText("");
        m_TestConfigurationjPanel.setLayout(m_TestConfigurationGridBagLayout);
        m_TestResultjPanel.setBorder(m_ResultsBorder);
        m_TestResultjPanel.setLayout(m_TestResultGridBagLayout);
        m_LoopBackjButton.setText(HBAConstants.getString("Loopback_Test"));
        m_LoopBackjButton.addActionListener(this);
        m_ReadWritejButton.setText(HBAConstants.getString("Read_Write_Buffer_Test"));
        m_ReadWritejButton.addActionListener(this);
        m_DataPaneljPanel.setBorder(m_EmptyBorder);
        m_DataPaneljPanel.setLayout(m_DataPanelGridBagLayout);
        m_TestControljPanel.setBorder(m_EmptyBorder);
        m_TestControljPanel.setLayout(m_TestControlGridBagLayout);
		m_PatternjLabel.setText(HBAConstants.getString("Data_Pattern_"));
		m_CustomPatternjLabel.setText(HBAConstants.getString("Customized_Pattern_"));
	    m_DataSizejLabel.setText(HBAConstants.getString("Data_Size_"));
        m_NumberTestsjLabel.setText(HBAConstants.getString("Num_Of_Test"));
        m_TestIncrjLabel.setText(HBAConstants.getString("Test_Increment_"));
        m_TestContinuousjCheckBox.setText(HBAConstants.getString("Test_Continuously"));
        m_OnErrorjLabel.setText(HBAConstants.getString("On_Error_"));
        m_TestContinuousjCheckBox.addActionListener(
                new java.awt.event.ActionListener() 
	        	{
	            public void actionPerformed(ActionEvent e) 
	            	{
                    m_TestContinuousjCheckBox_actionPerformed(e);
	            	}
        		});


		m_TestResultjScrollPane.setMaximumSize(new Dimension(100, 100));
		m_TestResultjScrollPane.setPreferredSize(new Dimension(100, 100));

 		m_NumOfTestjTextField.setColumns(8);
 		m_TestIncrjTextField.setColumns(8);

		//to fix the Swing combo box and text box vertical length inconsist

		m_NumberTestPanel.setLayout(m_NumberTestBorderLayout);
		// The count and increment fields sit with their scroll bars in small BorderLayout panels.
		// Each panel keeps the field's width but is pinned to HEIGHT_TEXT_BOX (20) pixels, so text
		// fields and combo boxes end up the same height.
		m_NumberTestPanel.setPreferredSize(new Dimension(m_NumOfTestjTextField.getPreferredSize().width, HEIGHT_TEXT_BOX));

		m_TestIncrPanel.setLayout(m_TestIncrBorderLayout);
		m_TestIncrPanel.setPreferredSize(new Dimension(m_TestIncrjTextField.getPreferredSize().width, HEIGHT_TEXT_BOX));

		// Each combo box keeps its own preferred width but takes the same 20-pixel height. The
		// renderer cast relies on the combo's default renderer being a JLabel, which holds for the
		// standard Swing renderer.
		m_DataPatternjComboBox.setPreferredSize(new Dimension(m_DataPatternjComboBox.getPreferredSize().width, HEIGHT_TEXT_BOX));
        ((JLabel)m_DataPatternjComboBox.getRenderer()).setBorder(new
                			EmptyBorder(0, 5, 0, 5));

		// The size combo borrows the pattern combo's preferred width so the two inputs in the data
		// column line up.
		m_DataSizejComboBox.setPreferredSize(new Dimension(m_DataPatternjComboBox.getPreferredSize().width, HEIGHT_TEXT_BOX));
        ((JLabel)m_DataSizejComboBox.getRenderer()).setBorder(new
                			EmptyBorder(0, 5, 0, 5));

		// The on-error combo takes the width of the increment panel so it lines up with the count
		// and increment inputs above it.
		m_OnErrorjComboBox.setPreferredSize(new Dimension(m_TestIncrPanel.getPreferredSize().width, HEIGHT_TEXT_BOX));
        ((JLabel)m_OnErrorjComboBox.getRenderer()).setBorder(new
                			EmptyBorder(0, 5, 0, 5));
	//end of to fix the Swing combo box and text box vertical length inconsist

		this.add(m_HeaderPanel, BorderLayout.NORTH);
        this.add(m_DiagnosticsjPanel, BorderLayout.CENTER);
        m_DiagnosticsjPanel.add(m_TestConfigurationjPanel, BorderLayout.NORTH);
        // The configuration area has two columns: the data panel (pattern, custom hex entry, size)
        // in column 0, and the test-control panel in column 1 spanning two rows.
        m_TestConfigurationjPanel.add(m_DataPaneljPanel,
            										new
			                     					GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
					            					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            										, new Insets(0, 4, 0, 0), 0, 0));
        // In the data panel, column 1 holds labels and column 2 holds inputs. The
        // customized-pattern label and the hex panel span both columns beneath the pattern row.
        m_DataPaneljPanel.add(m_CustomPatternjLabel,
        							new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
			                     	,GridBagConstraints.WEST, GridBagConstraints.NONE
            						, new Insets(0, 0, 0, 0), 0, 0));
        m_DataPaneljPanel.add(m_HexPanel,
        							new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
			                     	,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            						, new Insets(0,0,0,0), 0, 0));
        m_DataPaneljPanel.add(m_PatternjLabel,
        							new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			                     	,GridBagConstraints.WEST, GridBagConstraints.NONE
            						, new Insets(0,0,0,0), 0, 0));
        m_DataPaneljPanel.add(m_DataPatternjComboBox,
        							new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
			                     	,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            						, new Insets(0,0,0,0), 0, 0));
        m_DataPaneljPanel.add(m_HexPanel,
        							new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
			                     	,GridBagConstraints.CENTER, GridBagConstraints.BOTH
            						, new Insets(3,5,5,5), 0, 0));
        // The size row is placed below the hex panel, so the pattern choice, custom entry and size
        // read top to bottom.
        m_DataPaneljPanel.add(m_DataSizejLabel,
        							new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
			                     	,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
            						, new Insets(0, 0, 0, 0), 0, 0));
        m_DataPaneljPanel.add(m_DataSizejComboBox,
        							new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0
			                     	,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            						, new Insets(0, 0, 5, 0), 0, 0));
        m_TestConfigurationjPanel.add(m_TestControljPanel,
        							new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0
            						,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            						, new Insets(0, 0, 0, 3), 0, 0));
        // Test-control rows are 0 for the count, 1 for the increment, 3 for on-error and 4 for the
        // continuous check box, with labels in column 1 and inputs in column 2.
        m_TestControljPanel.add(m_NumberTestsjLabel,
        							new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            						,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            						, new Insets(0,0,0,0), 0, 0));
        m_TestControljPanel.add(m_OnErrorjLabel,
        							new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            						,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            						, new Insets(0, 0, 0, 0), 0, 0));
        m_TestControljPanel.add(m_OnErrorjComboBox,
        							new GridBagConstraints(2, 3, 4, 1, 0.0, 0.0
            						,GridBagConstraints.WEST, GridBagConstraints.NONE
            						, new Insets(0, 0, 0, 0), 0, 0));
        m_TestControljPanel.add(m_TestContinuousjCheckBox,
        							new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            						,GridBagConstraints.WEST, GridBagConstraints.NONE
            						, new Insets(0,0,0,0), 0, 0));
        m_TestControljPanel.add(m_NumberTestPanel,
                                	new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			                     	,GridBagConstraints.CENTER, GridBagConstraints.NONE
            						, new Insets(0, 0, 0, 0), 0, 0));
		m_TestControljPanel.add(m_TestIncrPanel,
                                    new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                                    , new Insets(0,0,0,0), 0, 0));
		// In each small panel the scroll bar on the east edge works as a spinner beside the text
		// field in the centre.
		m_NumberTestPanel.add(m_NumOfTestjScrollBar, BorderLayout.EAST);
		m_NumberTestPanel.add(m_NumOfTestjTextField, BorderLayout.CENTER);
		m_TestIncrPanel.add(m_TestIncrjScrollBar, BorderLayout.EAST);
		m_TestIncrPanel.add(m_TestIncrjTextField, BorderLayout.CENTER);

 		m_TestControljPanel.add(m_HorizontalStrut,
                                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                                    , new Insets(0,0,0,0), 0, 0));

		m_TestControljPanel.add(m_TestIncrjLabel,
                                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                    ,GridBagConstraints.WEST, GridBagConstraints.NONE
                                    , new Insets(0,0,0,0), 0, 0));

        // The result panel takes the centre, so the table gets any spare vertical space, and the
        // buttons stay at the bottom.
        m_DiagnosticsjPanel.add(m_TestResultjPanel, BorderLayout.CENTER);
 		m_TestResultjPanel.add(m_TestResultjScrollPane,
        						new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
            					,new Insets(0, 3, 1, 0), 17, -299));
 		
		m_TestResultjScrollPane.getViewport().add(m_TestResultjTable, null);
        m_DiagnosticsjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        m_ButtonjPanel.add(m_LoopBackjButton, null);
        m_ButtonjPanel.add(m_ReadWritejButton, null);

		// A scroll bar's value can reach at most its maximum minus its visible amount, so 10001
		// and 1 give a range of 1 to 10000, the same limits the key handler enforces. The value is
		// set before the listener is attached, so this initial setValue fires nothing.
		m_NumOfTestjScrollBar.setVisibleAmount(1);
		m_NumOfTestjScrollBar.setUnitIncrement(-1);
		m_NumOfTestjScrollBar.setMaximum(10001);
		m_NumOfTestjScrollBar.setMinimum(1);
		m_NumOfTestjScrollBar.setBlockIncrement(1);
		m_NumOfTestjTextField.setText("1");
		m_NumOfTestjScrollBar.setValue(1);
		m_NumOfTestjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() 
                    {
		                    public void adjustmentValueChanged(AdjustmentEvent e) 
		                    	{
	                    		m_NumOfTestjScrollBar_adjustmentValueChanged(e);
		                    	}
		                    }
		         );
		// Typed input is checked on key release. The handler clamps the value and moves the scroll
		// bar to match.
		m_NumOfTestjTextField.addKeyListener(new java.awt.event.KeyAdapter() 
		{
		                public void keyReleased(KeyEvent e) 
		                	{
		                    m_NumOfTestjTextField_keyReleased(e);
		                	}
		                });

		// The increment control gets the same 1 to 10000 range and the same field–bar
		// synchronisation as the count control above.
		m_TestIncrjScrollBar.setVisibleAmount(1);
		m_TestIncrjScrollBar.setUnitIncrement(-1);
		m_TestIncrjScrollBar.setMaximum(10001);
		m_TestIncrjScrollBar.setMinimum(1);
		m_TestIncrjScrollBar.setBlockIncrement(1);
		m_TestIncrjTextField.setText("1");
		m_TestIncrjScrollBar.setValue(1);
		m_TestIncrjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() 
                    {
		                    public void adjustmentValueChanged(AdjustmentEvent e) 
		                    	{
		                    	m_TestIncrjScrollBar_adjustmentValueChanged(e);
		                    	}
		                    }
		         );
		m_TestIncrjTextField.addKeyListener(new java.awt.event.KeyAdapter() 
		{
		                public void keyReleased(KeyEvent e) 
		                	{
	                    	m_TestIncrjTextField_keyReleased(e);
	                    	}
	                    });

		// Enabled/disable the ReadWrite Test button.
		String diagEnableTxt = Utilities.getProperty(HBAConstants.getString("node_diag_read_write_buffer_enable"));
		// Only a property value equal to "false", in any letter case, hides the read/write button;
		// any other value leaves it visible. The property name itself is looked up in the
		// HBAConstants string table.
		if (diagEnableTxt.equalsIgnoreCase("false"))
			{
			m_ReadWritejButton.setVisible(false);
			}

		// Must run after the components above exist, because it adds listeners to the combos and
		// fills them.
		updateInformation(); 	//initial set up of the GUI
		}

	/**
	 * Method actionPerformed. This method is for ActionListener and it handles
	 * pressing of the button
	 *
	 *@param evt
	 * the event that triggers the action
	 */
	public void actionPerformed(ActionEvent evt)
		{
		// Only the two test buttons are routed here. The continuous check box has its own
		// listener, so any other source is ignored.
		Object	obj = evt.getSource();

		if (obj == m_LoopBackjButton)
			loopBackTestPressed();
		else if (obj == m_ReadWritejButton)
			readWriteTestPressed();
		}

    /**
     *  Disposes the in-progress dialog when the test has been stopped.
     *
     *@param parm
     *        the diagnostics parameter of the request
     */
    private void closeConfirm(DiagnosticsParameter parm)
    	{
        // Disposes the dialog only when iStart is zero and a dialog is open. Setting m_Confirm to
        // null afterwards makes a second call for the same run do nothing.
        if ((parm.iStart == 0) && (m_Confirm != null))
        	{
            m_Confirm.dispose();
            m_Confirm = null;
        	}
    	}

    /**
     *  This method should process the next step for Response
     *
     *@param com
     */
	public void response(Com com)
		{
	    DiagnosticsParameter diagParam = null;

		// Only a reply with error code 0 and an output object reaches the switch. Everything else
		// falls to the else branch, which closes the dialog if possible and traces the cause.
		if ((com.getErrorCode() == 0) &&
				(com.getOutputObject() != null))
	    {
			// 22 is the request code loopBackTestPressed posts and 23 the one readWriteTestPressed
			// posts; the output object is cast to that test's result list.
			switch (com.getRequest())
		    	{
		    	case 22:
					diagParam = (DiagnosticsParameter) com.getInputObject();
					LoopbackTestResultList	lbList = (LoopbackTestResultList) com.getOutputObject();
					// The field is overwritten even when the list holds null, so the runnable
					// queued below always reads the value from this reply or a later one.
					m_LoopbackTestResult = lbList.value;

					// The dialog is closed before the status check, so a reply with a bad status
					// still dismisses it when iStart is zero.
					closeConfirm((DiagnosticsParameter) com.getInputObject());
					if (lbList.value != null)
						{
						if (ComUtil.isGoodStatus (lbList.value.status))
							{
							// The table is updated only when iStart is nonzero or at least one
							// test was requested. A reply with zero start and zero count passes
							// through without touching the table.
							if ((diagParam.iStart != 0) ||
									(diagParam.iNumberOfTest > 0))
								{
								// The runnable reads the field when it runs on the event thread.
								// displayLoopbackTestResult then ignores it if the panel has
								// meanwhile switched to read/write mode.
								Runnable	updateLoopbackTestResult =
		            							new Runnable()
				            						{
				            						public void run()
				                						{
				                    					displayLoopbackTestResult (m_LoopbackTestResult);
				                						}
				            						};

				               	try
				                	{
				                   	// invokeLater only queues the runnable, so the table model is
				                   	// changed on the Swing event thread whatever thread delivers
				                   	// the reply. The catch logs the host name if queuing throws.
				                   	SwingUtilities.invokeLater(updateLoopbackTestResult);
				            		}
				            	catch (Exception ex)
				                	{
				                	Trace.warn(
				                        new StringBuffer("Unable to Update Loopback Test Result for Host:  ")
				                        	.append(m_Host.getHostName())
				                        	.append(".").toString());
				                	}
								}
							}
						else
							Trace.warn(
		                        new StringBuffer("Com request ")
		                        	.append(com.getRequest())
		                        	.append(" Failed.").toString());
						}
					else
						Trace.warn(
	                        new StringBuffer("Com request ")
	                        	.append(com.getRequest())
	                        	.append(" Failed with no data returned.").toString());

					break;

		    	case 23:
					diagParam = (DiagnosticsParameter) com.getInputObject();
					ReadWriteBufferTestResultList	rwList = (ReadWriteBufferTestResultList) com.getOutputObject();
					// Same handling as the loopback case, with the read/write result list and
					// display method; the field is overwritten before the null and status checks.
					m_ReadWriteBufferTestResult = rwList.value;

					closeConfirm((DiagnosticsParameter) com.getInputObject());
					if (rwList.value != null)
						{
						if (ComUtil.isGoodStatus (rwList.value.status))
							{
							if ((diagParam.iStart != 0) ||
									(diagParam.iNumberOfTest > 0))
								{
								// Deferred to the event thread like the loopback update. The mode
								// check in displayReadWriteBufferTestResult drops the result if
								// the panel has switched tests.
								Runnable	updateReadWriteBufferTestResult =
		            							new Runnable()
				            						{
				            						public void run()
				                						{
				                    					displayReadWriteBufferTestResult (m_ReadWriteBufferTestResult);
				                						}
				            						};

			    	           	try
			        	            {
			            	       	SwingUtilities.invokeLater(updateReadWriteBufferTestResult);
				                	}
				            	catch (Exception ex)
				                	{
				                	Trace.warn(
				                        new StringBuffer("Unable to Update Read/Write Buffer Test Result for Host:  ")
				                        	.append(m_Host.getHostName())
				                        	.append(".").toString());
									}
								}
							}
						else
							Trace.warn(
		                        new StringBuffer("Com request ")
		                        	.append(com.getRequest())
		                        	.append(" Failed.").toString());
						}
					else
						Trace.warn(
	                        new StringBuffer("Com request ")
	                        	.append(com.getRequest())
	                        	.append(" Failed with no data returned.").toString());
		    		
					break;

		    	default:
		    		// A successful reply with any other request code is only traced; no dialog is
		    		// closed for it.
		    		Trace.warn("Got Unhandled COM response!");
					break;
		    	}
	    }
	else
		{
		// In the failure branch the input is checked with instanceof before the cast. When the
		// error code is nonzero and the output is also missing, both warnings below are logged for
		// the same reply.
		if (com.getInputObject() instanceof DiagnosticsParameter)
			closeConfirm((DiagnosticsParameter) com.getInputObject());

		if (com.getErrorCode() != 0)
			Trace.warn(
                new StringBuffer("Com request ")
                    .append(com.getRequest())
                    .append(" Failed with error code:  ")
                    .append(com.getErrorCode())
                    .append(".").toString());

		if (com.getOutputObject() == null)
			Trace.warn(
                new StringBuffer("Com request ")
                    .append(com.getRequest())
                    .append(" Failed with no data returned.").toString());
	    }
	}

	/**
	 * Sets up the listeners, the header information and the combo box choices.
	 */
	public void updateInformation()
		{
		// Listeners are attached before the items are added. Adding the first item to an empty
		// JComboBox selects it and fires an item event, so m_DataSize, the on-error flags and the
		// hex panel state are set from each list's first entry. Calling this method a second time
		// would add a second set of listeners and duplicate every item.
		m_DataPatternjComboBox.addItemListener(new java.awt.event.ItemListener() 
		{
		                public void itemStateChanged(ItemEvent e) 
		                {
		                	m_DataPatternjComboBox_itemStateChanged(e);
		                }
		         });

		m_DataSizejComboBox.addItemListener(new java.awt.event.ItemListener() 
		{
		                public void itemStateChanged(ItemEvent e) 
		                {
		                	m_DataSizejComboBox_itemStateChanged(e);
		                }
		         });

		m_OnErrorjComboBox.addItemListener(new java.awt.event.ItemListener() 
		{
		                public void itemStateChanged(ItemEvent e) 
		                {
		                	m_OnErrorjComboBox_itemStateChanged(e);
		                }
		         });
		
		// The header shows the host name, and for non-SCSI adapters also the port details filled
		// in below.
		m_HeaderPanel.setHostName(m_Host.getHostName());

		// Both branches build the same adapter name, "number - hardware type"; adapter 2 shows as
		// "2 - " followed by its type. Only the non-SCSI branch casts to FibreAdapter for the port
		// name, node name and port ID.
		if (m_Adapter.isSCSIAdapter()) /* SCSI configuration */
			{
        	m_HeaderPanel.setAdapterName
        		(
        		new StringBuffer(String.valueOf(m_Adapter.getAdapterNumber())).
        			append(" - ")
				.append(m_Adapter.getHardwareType())
				.toString());	                	
			}
		else
        	{
        	m_HeaderPanel.setAdapterName
        		(
        		new StringBuffer(String.valueOf(m_Adapter.getAdapterNumber())). 
        			append(" - ")
				.append(m_Adapter.getHardwareType())
				.toString());
        	m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
        	}
		
		// Every entry other than Customized and random must begin with two hex digits, because
		// diagnosticsParameterOK parses the first two characters of the selected text. The
		// Customized and random texts are matched by equality in the listener and the validator.
		m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("00")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("55")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("5A")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("A5")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("AA")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("FF")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("Customized")));
        m_DataPatternjComboBox.addItem(HBAConstants.getString("random_"));

        // A host whose OS type string contains the checked marker gets only the 8-byte size; all
        // other hosts get 8, 16, 32 and 64. Each size text must parse as an integer after
        // trimming, or the size listener and diagnosticsParameterOK throw NumberFormatException.
        if (m_Host.getOSType().indexOf("Novell") != -1)
            m_DataSizejComboBox.addItem(new String(HBAConstants.getString("8_bytes")));
        else
        	{
            m_DataSizejComboBox.addItem(new String(HBAConstants.getString("8_bytes")));
            m_DataSizejComboBox.addItem(new String(HBAConstants.getString("16_bytes")));
            m_DataSizejComboBox.addItem(new String(HBAConstants.getString("32_bytes")));
            m_DataSizejComboBox.addItem(new String(HBAConstants.getString("64_bytes")));
        	}

        // The Stop and Loop texts are compared by equality in the on-error listener and in
        // diagnosticsParameterOK; any other selection counts as Ignore.
        m_OnErrorjComboBox.addItem(new String(HBAConstants.getString("Ignore")));
        m_OnErrorjComboBox.addItem(new String(HBAConstants.getString("Stop")));
        m_OnErrorjComboBox.addItem(new String(HBAConstants.getString("Loop")));

		// The hex panel starts disabled and is enabled only while Customized is the selected
		// pattern.
		m_HexPanel.setEnabled(false);
		m_TestContinuousjCheckBox.setSelected(false);
		}

	/**
	 * A selection change sends a DESELECTED event for the old item and a SELECTED event for the
	 * new one. Both reach here and set the hex panel from their own item, so the later SELECTED
	 * event decides. Moving away from Customized first enables the panel, then disables it.
	 */
	void m_DataPatternjComboBox_itemStateChanged(ItemEvent e)
		{
        String customizedText = new String(HBAConstants.getString("Customized"));
        String selectedText = e.getItem().toString();
        if (selectedText.equals(customizedText))
            m_HexPanel.setEnabled(true);
        else // any other value 
            m_HexPanel.setEnabled(false);
		}

    void m_DataSizejComboBox_itemStateChanged(ItemEvent e)
        {
		// Deselection and selection both parse their item, so the new item wins. Choosing a "16"
		// entry after "8" sets m_DataSize to 8, then to 16.
		String text = e.getItem().toString().trim();
		m_DataSize = Integer.parseInt (text);
        }

	void m_OnErrorjComboBox_itemStateChanged(ItemEvent e)
		{
        // Both flags are recomputed from the item text of each event. The SELECTED event for the
        // new choice comes last, so it leaves the final values.
        String selectedText = e.getItem().toString();
        String stopText = new String(HBAConstants.getString("Stop"));
        String loopText = new String(HBAConstants.getString("Loop"));
        if (selectedText.equals(stopText))
            {
            loopOnError = false;
            stopOnError = true;
            }
        else if (selectedText.equals(loopText))
            {
            loopOnError = true;
            stopOnError = false;
            }
        else // Ignore
            {
            loopOnError = false;
            stopOnError = false;
            }
		}

	void m_NumOfTestjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
		{
        // Rewrites the field on every change to the bar, including changes made by setValue in the
        // key handler and in the continuous toggle.
        m_NumOfTestjTextField.setText(new Integer(m_NumOfTestjScrollBar.getValue()).toString());
		}

    void m_NumOfTestjTextField_keyReleased(KeyEvent e)
    	{
        int iValue = 0;
        try
        	{
            // Delete and Backspace are skipped so the field can be left empty while editing. Any
            // other key parses the text and clamps it to 1..10000 with an error message; typing
            // 12000 shows the message and puts 10000 back.
            if ((e.getKeyCode() != e.VK_DELETE)&&(e.getKeyCode() != e.VK_BACK_SPACE))
               	{
                iValue = Integer.parseInt(m_NumOfTestjTextField.getText());
                if (iValue > 10000)
                   	{
                    iValue = 10000;
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Num_Of_Test"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    m_NumOfTestjTextField.setText(new Integer(iValue).toString());
                    }
                else if (iValue < 1)
                   	{
                    iValue = 1;
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Num_Of_Test"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    m_NumOfTestjTextField.setText(new Integer(iValue).toString());
                   	}
                // Moving the bar fires its listener, which writes the same value back into the
                // field.
                m_NumOfTestjScrollBar.setValue(iValue);
               	}
            }
        catch (Exception ex) 
    		{
            // Text that does not parse, such as "12a" or an empty field after some other key,
            // resets both field and bar to 1.
            m_NumOfTestjTextField.setText("1");
            m_NumOfTestjScrollBar.setValue(1);
        	}
    	}

	void m_TestIncrjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
		{
        // Keeps the increment field in step with its bar, the same way as the count control.
        m_TestIncrjTextField.setText(new Integer(m_TestIncrjScrollBar.getValue()).toString());
		}

    void m_TestIncrjTextField_keyReleased(KeyEvent e)
    	{
        int iValue = 0;
        try 
        {
            // Same rules as the count field: Delete and Backspace are skipped, other keys clamp to
            // 1..10000 with a message, and text that does not parse resets to 1.
            if ((e.getKeyCode() != e.VK_DELETE)&&(e.getKeyCode() != e.VK_BACK_SPACE))
               	{
                iValue = Integer.parseInt(m_TestIncrjTextField.getText());
                if (iValue > 10000)
                   	{
                    iValue = 10000;
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Test_Incr"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    m_TestIncrjTextField.setText(new Integer(iValue).toString());
                   	}
                else if (iValue < 1)
                   	{
                    iValue = 1;
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Test_Incr"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    m_TestIncrjTextField.setText(new Integer(iValue).toString());
                   	}
                m_TestIncrjScrollBar.setValue(iValue);
            	}
            }
        catch(Exception ex)
        	{
            m_TestIncrjTextField.setText("1");
            m_TestIncrjScrollBar.setValue(1);
        	}
    	}

   	/**
   	 *  This test to check the correctness of the test pattern field
     */
   	private boolean testDataPatternOK(String pattern)
    	{
        char	chr = '0';
        String	part = "10";

        // Expects eight two-digit hex bytes separated by single spaces, such as "00 11 22 33 44 55
        // 66 77", which is 23 characters. Characters after position 22 are never read.
        if (pattern.length() < 23)
        	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        	}

        // Separators must sit at positions 2, 5, 8, 11, 14, 17 and 20, every third character. Each
        // failed check shows the format error and returns false.
        chr = pattern.charAt(2);
        if (chr != ' ')
           	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        chr  = pattern.charAt(5);
        if (chr != ' ')
           	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        chr = pattern.charAt(8);
        if (chr != ' ')
           	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        chr = pattern.charAt(11);
        if (chr != ' ')
           	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        chr = pattern.charAt(14);
        if (chr != ' ')
           	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        chr = pattern.charAt(17);
        if (chr != ' ')
           	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        chr = pattern.charAt(20);
        if (chr != ' ')
           	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        // Each byte is parsed in base 16 from the two characters before a separator; "A5" gives
        // 165. Slots are filled in order, so a failure at a later byte leaves the earlier slots
        // already overwritten.
        part = pattern.substring(0, 2);
        try 
        	{
            testDataPattern[0] = Short.parseShort(part, 16);
           	}
        catch(Exception ex)
        	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        	}

        part = pattern.substring(3, 5);
        try 
        	{
            testDataPattern[1] = Short.parseShort(part, 16);
           	}
        catch(Exception ex)
        	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        part = pattern.substring(6, 8);
        try 
        	{
            testDataPattern[2] = Short.parseShort(part, 16);
           	}
        catch(Exception ex)
        	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        part = pattern.substring(9, 11);
        try 
        	{
            testDataPattern[3] = Short.parseShort(part, 16);
           	}
        catch(Exception ex)
	       	{
   	        JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
       	    return false;
       		}

        part = pattern.substring(12, 14);
        try 
	       	{
            testDataPattern[4] = Short.parseShort(part, 16);
        	}
        catch(Exception ex)
        	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
         	}

        part = pattern.substring(15, 17);
        try 
        	{
            testDataPattern[5] = Short.parseShort(part, 16);
        	}
        catch(Exception ex)
        	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
           	}

        part = pattern.substring(18, 20);
        try 
        	{
            testDataPattern[6] = Short.parseShort(part, 16);
           	}
        catch(Exception ex)
           	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
       		}

        part = pattern.substring(21, 23);
        try 
        	{
            testDataPattern[7] = Short.parseShort(part, 16);
       		}
        catch(Exception ex)
        	{
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Diagnostics_Invalid_Format"), HBAConstants.getString("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        	}
        // All eight slots hold the new pattern only when true is returned.
        return true;
	    }

    private boolean diagnosticsParameterOK()
       	{
        String text;
        boolean parameterOK = true;
        String customizedText = new String(HBAConstants.getString("Customized"));
        String random = HBAConstants.getString("random_");

        // All three combo texts are read first. A size text that is not a plain integer makes
        // parseInt throw here, before any message is shown.
        String patternItem = m_DataPatternjComboBox.getSelectedItem().toString();
        String sizeItem = m_DataSizejComboBox.getSelectedItem().toString().trim();
        int size = Integer.parseInt(sizeItem);
        String onErrorItem = m_OnErrorjComboBox.getSelectedItem().toString();
        String stopText = new String(HBAConstants.getString("Stop"));
        String loopText = new String(HBAConstants.getString("Loop"));

        // Customized takes the hex panel text through testDataPatternOK, random only sets the
        // flag, and any fixed entry is parsed from its first two characters.
        if (patternItem.equals(customizedText))
            {
            text = m_HexPanel.getText();
            parameterOK = testDataPatternOK(text);
            isRandom = false;
            }
        else if (patternItem.equals(random))	// Random
            {
            // The random choice leaves testDataPattern as the previous run left it. The test
            // methods still copy it into the parameter, and the direct paths then replace it with
            // generated values.
            isRandom = true;
            }
        else
            {
            isRandom = false;
            // A fixed entry beginning "55" gives 85, which the loop below copies into slots 1 to
            // 7.
            text = patternItem.substring(0, 2);
            try
            	{
                testDataPattern[0] = Short.parseShort(text, 16);
                }
            catch(Exception ex)
            	{
                JOptionPane.showMessageDialog(this, HBAConstants.getString
                    ("Diagnostics_Invalid_Format"),
                    HBAConstants.getString
                    ("Diagnostics_Configuration_Error"),
                    JOptionPane.ERROR_MESSAGE);
                parameterOK = false;
            	}
            for (int loop = 1; loop < 8; loop++)
                testDataPattern[loop] = testDataPattern[0];
            }

        // The counts are checked only when the pattern passed, so a bad pattern produces just one
        // message.
        if (parameterOK == true)
            {
            text = m_NumOfTestjTextField.getText().toString();
            try
                {
                // In continuous mode the count field shows "N/A", so the count comes from the
                // increment plus one; an increment of 125 gives 126. A parse failure returns false
                // at once and skips the on-error flag update at the end.
                if (!m_TestContinuousjCheckBox.isSelected())
                    numOfTest = Integer.parseInt(text, 10);
                else
                    {
                    text = m_TestIncrjTextField.getText().toString();
                    numOfTest = Integer.parseInt(text, 10) + 1;
                    }
                }
            catch (NumberFormatException ex)
                {
                JOptionPane.showMessageDialog(this, HBAConstants.getString
                        ("Diagnostics_Invalid_NumOfTest"), HBAConstants.getString
                        ("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
                }
            if ((numOfTest < 1)||(numOfTest > 10000))
                {
                JOptionPane.showMessageDialog(this, HBAConstants.getString
                        ("Diagnostics_Invalid_NumOfTest"), HBAConstants.getString
                        ("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                parameterOK = false;
                }
            text = m_TestIncrjTextField.getText().toString();
            try
                {
                // An increment that does not parse becomes 0, so the range check below reports it.
                testIncr = Integer.parseInt(text, 10);
                }
            catch (NumberFormatException ex)
                {
                testIncr = 0;
                }
            if ((testIncr < 1)||(testIncr > 10000))
                {
                JOptionPane.showMessageDialog(this, HBAConstants.getString
                        ("Diagnostics_Invalid_Test_Incr"), HBAConstants.getString
                        ("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                parameterOK = false;
                }
            // The increment may not exceed the count. A count of 5 with an increment of 10 fails,
            // and the increment field is rewritten to "5". In continuous mode the count is the
            // increment plus one, so this check cannot fail there.
            if (testIncr > numOfTest)
                {
                JOptionPane.showMessageDialog(this, HBAConstants.getString
                        ("Diagnostics_Test_Incr_Less"), HBAConstants.getString
                        ("Diagnostics_Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                m_TestIncrjTextField.setText(new Integer(numOfTest).toString());
                parameterOK = false;
                }
            }

        // These settings are recorded even when validation failed; the callers use them only after
        // a true result.
        testContinuous = m_TestContinuousjCheckBox.isSelected();
        if (onErrorItem.equals(stopText))
            {
            loopOnError = false;
            stopOnError = true;
            }
        else if (onErrorItem.equals(loopText))
            {
            loopOnError = true;
            stopOnError = false;
            }
        else // Ignore
            {
            loopOnError = false;
            stopOnError = false;
           	}
            return parameterOK;
        }

   	public int getTestIncrement()
    	{
        // Returns the value stored by the last diagnosticsParameterOK call, or 0 before any
        // validation.
        return this.testIncr;
   		}

    public int getNumberOfTests()
    	{
        // Returns the count stored by the last diagnosticsParameterOK call, which in continuous
        // mode is the increment plus one.
        return this.numOfTest;
   		}

    public void displayLoopbackTestResult
    	(
    	LoopbackTestResult loopbackTestResult
		)
   		{
        // Results for a test other than the one currently shown are dropped. This check is also
        // what makes the cast below hold, because loopBackTestPressed switches the mode and the
        // model together.
        if (m_TestMode != LOOP_TEST_MODE)
            return;
        FibreLoopbackTestResultTableModel m = (FibreLoopbackTestResultTableModel)
                                                            m_TestResultjTable.getModel();
        m.setLoopbackTestResult (loopbackTestResult);
    	}

    public void displayReadWriteBufferTestResult
    	(
    	ReadWriteBufferTestResult readWriteBufferTestResult
    	)
    	{
        // Same guard as the loopback display: the mode and the read/write model are installed
        // together by readWriteTestPressed.
        if (m_TestMode != READ_WRITE_TEST_MODE)
            return;
        FibreReadWriteBufferTestResultTableModel m = (FibreReadWriteBufferTestResultTableModel)
                                                                m_TestResultjTable.getModel();
        m.setReadWriteBufferTestResult (readWriteBufferTestResult);
   	 	}

    void loopBackTestPressed()
       	{
        // The model and renderer are replaced only when switching tests, so repeated loopback runs
        // keep updating the same table model.
        if (m_TestMode != LOOP_TEST_MODE)
            {
            m_TestMode = LOOP_TEST_MODE;
            m_TestResultjPanel.setBorder(m_LoopResultsBorder);
            m_TestResultjTable.setModel(new FibreLoopbackTestResultTableModel(m_Adapter));
            TableColumnModel            tcm = m_TestResultjTable.getColumnModel();
            tcm.getColumn(0).setCellRenderer(new FibreDiagnosticsStatusCellRenderer(LOOP_TEST_MODE));
            }

       	// A new parameter is built for every press; nothing from earlier runs is reused except the
       	// shared fields set by validation.
       	DiagnosticsParameter            diagParameter = new DiagnosticsParameter();
        if (diagnosticsParameterOK())
        	{
            // The pattern is copied before the confirmation dialog. A random choice copies the old
            // slots here, and the direct path overwrites them with generated values.
            for (int i = 0; i < 8; i++)
            	{
            	diagParameter.acTestPattern[i] = (char)testDataPattern[i];
               	}

            diagParameter.iAdapterNumber = m_Adapter.getAdapterNumber();
            diagParameter.iNumberOfTest = numOfTest;
            if (stopOnError)
            	diagParameter.iStopOnError = 1;
        	else
            	diagParameter.iStopOnError = 0;

            if (testContinuous)
            	diagParameter.iTestContinuous = 1;
        	else
            	diagParameter.iTestContinuous = 0;

            // The data size travels in iReserved; it is the value last set by the size combo
            // listener.
            diagParameter.iReserved = m_DataSize;

            boolean bContinue = true;
            // When warnings are enabled, the user must confirm in a dialog. A refusal only clears
            // bContinue, and the local address below is still filled in.
            if (Options.isDisplayWarningsEnabled())
            	{
                FibreDiagnosticsConfirmDialog   dlg	=
                		new FibreDiagnosticsConfirmDialog(MainFrame.instance(), 
                						"Diagnostic Loopback and Read/Write Buffer Tests - "
                						.concat(String.valueOf(m_Host.getHostName())), true, m_Host);

                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
                bContinue = dlg.shouldContinue();
                dlg.dispose();
            	}

			try
				{
				// Copies the local IP address text into acHost; a dotted address of 11 characters
				// fills acHost[0] to [10]. getLocalHost is called twice, once for the data and
				// once for its length. A lookup failure only logs a warning and leaves acHost as
				// constructed.
				System.arraycopy( InetAddress.getLocalHost().getHostAddress().toCharArray(),	// source array
               					0,															// source position
               					diagParameter.acHost,										// dest array
               					0,															// dest position
               					InetAddress.getLocalHost().getHostAddress().toCharArray().length );	// the number of array elements to be copied
				}
			catch (UnknownHostException ex)
				{
				Trace.warn ("Unable to get Host IP for localhost!");
				}

            if (bContinue)
            	{
				// Continuous runs and runs of 10 or more tests go through the in-progress dialog.
				// Shorter runs are sent as one request and waited on here.
				if ((testContinuous) || (numOfTest >= 10))
					{
					// Pinging is stopped on the shared tree timer and on every known host before
					// the dialog is shown, and restored once setVisible returns.
					HBATreeControl.m_PingTimer.stop();
					Host[]	hosts = m_Connections.getHostList();

					Host	host = null;
					for (int i = 0; i < hosts.length; i++)
						{
	            		host = hosts[i];
	            		host.setPing(false);
	            		}

					// The dialog receives this panel, the host, the adapter, the filled parameter
					// and the random and loop-on-error flags. It is kept in m_Confirm so
					// closeConfirm can dispose it when a reply arrives.
					m_Confirm = new DiagnosticsInProgressDialog(MainFrame.instance(), this, "Loopback test - ".concat(String.valueOf(m_Host.getHostName())), true, m_Host, m_Adapter, diagParameter, true, isRandom, loopOnError);
		            m_Confirm.setLocationRelativeTo(this);
		            m_Confirm.setVisible(true);

					HBATreeControl.m_PingTimer.start();
					for (int i = 0; i < hosts.length; i++)
						{
	            		host = hosts[i];
	            		host.setPing(true);
		            	}
					}
				else
					{
					// iStart is set to 3 only on this direct path. closeConfirm ignores any
					// nonzero iStart, and response still displays such replies.
					diagParameter.iStart = 3;
					if (isRandom)
						{
						// A random run gets eight newly generated values converted to chars,
						// replacing the pattern copied above.
						short[]	test = DiagnosticUtil.createHexArray(8);
						diagParameter.acTestPattern = DiagnosticUtil.shortToChar(test);
						}

					// Posts request code 22 and waits up to 60000 ms. The Com returned by
					// postRequestAndWait carries the output list.
					Com							com = new Com(this, 22, 2, diagParameter, 0);
					com = m_Host.getCOM().postRequestAndWait(com, 60000L);

					LoopbackTestResultList	list = (LoopbackTestResultList) com.getOutputObject();

					// A missing list or a list holding null leaves no result, which is reported as
					// the test not being supported.
					if (list == null)
						m_LoopbackTestResult = null;
					else
						m_LoopbackTestResult = list.value;
						
					if (m_LoopbackTestResult != null)
						{
						displayLoopbackTestResult (m_LoopbackTestResult);
					    }
					else
						{
		                JOptionPane.showMessageDialog(this, "Loopback Test NOT supported!", "Loopback Test Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
        	}
       	}

    void readWriteTestPressed()
		{
        // Switches the result view to read/write mode with a model built from the adapter's device
        // list, so the table has the adapter's devices.
        if (m_TestMode != READ_WRITE_TEST_MODE)
            {
            m_TestMode = READ_WRITE_TEST_MODE;
            m_TestResultjPanel.setBorder(m_ReadWriteResultsBorder);
            m_TestResultjTable.setModel(new
                        FibreReadWriteBufferTestResultTableModel(m_Adapter.getDeviceList()));
            TableColumnModel            tcm = m_TestResultjTable.getColumnModel();
            tcm.getColumn(0).setCellRenderer(new
                        FibreDiagnosticsStatusCellRenderer(READ_WRITE_TEST_MODE));
            }

        DiagnosticsParameter            diagParameter = new DiagnosticsParameter();
        if (diagnosticsParameterOK())
        	{
        	boolean bContinue = true;

            boolean         bPresent = false;
            // At least one device must report active. The scan stops at the first active one, and
            // an empty list leaves bPresent false.
            Device[]		devices = m_Adapter.getDeviceList();
            Device			device = null;

            for (int i = 0; i < devices.length; i++)
            	{
            	device = devices[i];
                if (device.isActive())
                	{
                    bPresent = true;
                    break; //at least one active device is present
                	}
            	}
                        
            // The run needs both a positive device count and an active device; otherwise only the
            // message in the else branch is shown.
            if ((m_Adapter.getDeviceCount() > 0) && (bPresent))
            	{
                if (Options.isDisplayWarningsEnabled())
                	{
                    FibreDiagnosticsConfirmDialog   cfm	=
                    		new FibreDiagnosticsConfirmDialog(MainFrame.instance(), 
                    							"Diagnostic Loopback and Read/Write Buffer Tests - "
                    							.concat(String.valueOf(m_Host.getHostName())), true, m_Host);
                    cfm.setLocationRelativeTo(this);
                    cfm.setVisible(true);
                    bContinue = cfm.shouldContinue();
                    cfm.dispose();
                	}

				// As in the loopback test, the local address text is copied into acHost, and a
				// lookup failure only logs a warning.
				try
					{
					System.arraycopy( InetAddress.getLocalHost().getHostAddress().toCharArray(),	// source array
                					0,															// source position
									diagParameter.acHost,										// dest array
	                				0,															// dest position
	               					InetAddress.getLocalHost().getHostAddress().toCharArray().length );	// the number of array elements to be copied
					}
				catch (UnknownHostException ex)
					{
					Trace.warn ("Unable to get Host IP for localhost!");
					}

                // Unlike the loopback test, the pattern and settings are copied only after the
                // user has confirmed.
                if (bContinue == true)
                	{
                    for (int i = 0; i < 8; i++)
                    	{
                    	diagParameter.acTestPattern[i] = (char)testDataPattern[i];
                       	}

					diagParameter.iAdapterNumber = m_Adapter.getAdapterNumber();
	                diagParameter.iNumberOfTest = numOfTest;
	                if (stopOnError)
	                    diagParameter.iStopOnError = 1;
	                else
	                    diagParameter.iStopOnError = 0;

                    if (testContinuous)
                        diagParameter.iTestContinuous = 1;
                    else
                        diagParameter.iTestContinuous = 0;

                    diagParameter.iReserved = m_DataSize;

                    // The direct path is taken only for a non-continuous run of at most 2 tests
                    // with loop-on-error off. Two tests with Ignore or Stop run directly, while
                    // three tests, or loop-on-error, go through the dialog.
                    if ((!testContinuous)&&
                        	  ((numOfTest <= 2)&&
                        	  (loopOnError == false)))
                        {
						// A random run gets eight newly generated values in place of the copied
						// pattern, as on the loopback direct path.
						if (isRandom)
							{
							short[]	test = DiagnosticUtil.createHexArray(8);
							diagParameter.acTestPattern = DiagnosticUtil.shortToChar(test);
							}					
							
                        // Posts request code 23; the caller waits up to 60000 ms per device, so 3
                        // devices allow 180000 ms.
                        Com							com = new Com(this, 23, 2, diagParameter, 0);
						com = m_Host.getCOM().postRequestAndWait(com, (60000 * m_Adapter.getDeviceCount()));

						ReadWriteBufferTestResultList	list = (ReadWriteBufferTestResultList) com.getOutputObject();

						// A missing list or a list holding null leaves no result and is reported
						// as the test not being supported.
						if (list == null)
							m_ReadWriteBufferTestResult = null;
						else
							m_ReadWriteBufferTestResult = list.value;

						if (m_ReadWriteBufferTestResult != null)
							{
							displayReadWriteBufferTestResult(m_ReadWriteBufferTestResult);
							}
						else
							{
			                JOptionPane.showMessageDialog(this, "Read/Write Buffer Test NOT supported!", "Read/Write Buffer Test Error", JOptionPane.ERROR_MESSAGE);
							}
						}
					else
						{
						// As in the loopback test, pinging is suspended on the tree timer and on
						// every host while the dialog is shown, and restored after setVisible
						// returns.
						HBATreeControl.m_PingTimer.stop();
						Host[]	hosts = m_Connections.getHostList();

						Host	host = null;
						for (int i = 0; i < hosts.length; i++)
							{
		            		host = hosts[i];
		            		host.setPing(false);
		            		}
						
						m_Confirm =
		                    new DiagnosticsInProgressDialog(
		                        MainFrame.instance(), this, "Read/Write Buffer - ".concat(String.valueOf(m_Host.getHostName())),
		                        true, m_Host, m_Adapter, diagParameter, false, isRandom, loopOnError);
		                m_Confirm.setLocationRelativeTo(this);
		                m_Confirm.setVisible(true);

						HBATreeControl.m_PingTimer.start();
						for (int i = 0; i < hosts.length; i++)
							{
		            		host = hosts[i];
		            		host.setPing(true);
			            	}						
						}
					}
               	}
            else
            	{
                // Reached when the adapter reports no devices or none of its devices is active.
                JOptionPane.showMessageDialog(
                    this,
                    "The Adapter has no devices attached.\n" +
                        "Read/Write Buffer test aborted!",
                    "Read/Write Buffer Test",
                    JOptionPane.INFORMATION_MESSAGE);
	        	}
       		}
    	}

    void m_TestContinuousjCheckBox_actionPerformed(ActionEvent e)
    	{
        // Continuous mode makes the count field read-only and shows "N/A", because
        // diagnosticsParameterOK then derives the count from the increment, and sets the increment
        // to 125. Setting the bar fires its listener, which writes the same value back into the
        // field.
        if (m_TestContinuousjCheckBox.isSelected())
           	{
            m_NumOfTestjTextField.setEditable(false);
            m_NumOfTestjScrollBar.setEnabled(false);
            m_NumOfTestjTextField.setText("N/A");
            m_TestIncrjTextField.setText(MAX_TEST_CHUNK);
            m_TestIncrjScrollBar.setValue(Integer.parseInt(MAX_TEST_CHUNK));
            }
        else            
        	{
            // Leaving continuous mode puts "1" into both fields, moves the increment bar to 1 and
            // makes the count field editable again.
            m_NumOfTestjTextField.setText("1");
            m_TestIncrjTextField.setText(MIN_TEST_CHUNK);
            m_TestIncrjScrollBar.setValue(Integer.parseInt(MIN_TEST_CHUNK));
            m_NumOfTestjTextField.setEditable(true);
            m_NumOfTestjScrollBar.setEnabled(true);
        	}
    	}
	}
