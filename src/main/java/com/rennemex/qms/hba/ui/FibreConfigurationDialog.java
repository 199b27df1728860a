/*
 * Shows a host's fibre channel paths as a table and lets the user edit them before saving or
 * applying them to the host. Each row carries a node name in column 0 and a port name in column 1,
 * and each further column is one adapter holding that row's Device or nothing. The constructor
 * calls jbInit, which merges rows with the same node into one spanned cell, checks the loaded
 * setup for invalid path and LUN states, and may run auto configuration. Mouse handlers store the
 * clicked row, column, device and adapter in shared fields, so they must run before the popup and
 * menu actions that read them. Save and Apply validate, run the share checks in shouldConfigure,
 * then post an asynchronous Com request whose reply arrives in response.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.BlockingPane;
import com.rennemex.ui.tools.TableTabAction;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Options;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * As a ComResponse it receives replies to the save, apply and reboot requests it posts. As a
 * ConfigurationListener it closes when the host reports a configuration change. As a
 * ConnectionListener it closes when its host disconnects. All three registrations are undone
 * together in cancelPressed.
 */
public class FibreConfigurationDialog
	extends JDialog
	implements ComResponse, ConfigurationListener, ConnectionListener {
	
	/**
	 * Upper bound on rows shown without scrolling. jbInit sizes the viewport to at most this many
	 * row heights, and when the table has more rows it also sets the scroll pane's preferred size
	 * explicitly.
	 */
	public static final int MAX_ROWS_DISPLAYED = 13;

	//Declare the objects being used
	JPanel mainjPanel = new JPanel(new BorderLayout());
	JPanel buttonjPanel = new JPanel();
	JScrollPane jScrollPane1 = null;
	CustomMultiSpanCellTable jTable1 = null;
	JButton canceljButton = new JButton();
	JButton applyjButton = new JButton();
	JButton savejButton = new JButton();
	/**
	 * Adapters of the host in table order. Element k is shown in table column k + 2, so
	 * infoPressed and the mouse handlers index it with the selected column minus 2.
	 */
	Vector m_AdapterList = null;
	Host m_Host = null;
	JPanel imagejPanel = new JPanel();
	JLabel imagejLabel = new JLabel();
	/**
	 * Row and column of the last mouse click. The mouse handlers write them; toggleSeparateDevice,
	 * infoPressed and toggleSeparateActionPressed read them to restore or act on that cell.
	 */
	int iSelectedRow = 0, iSelectedColumn = 0;
	/**
	 * Device that the next device action works on. It is set by updateDeviceSelection, by a right
	 * click on an adapter cell, or by autoConfigNonSpiffi before it splits, and it stays null when
	 * a click matched no device.
	 */
	Device selectedDevice = null;
	/**
	 * Adapter of the right-clicked column. getNextPathTarget searches it for a free bus/target
	 * pair when the selected device has none.
	 */
	Adapter selectedAdapter = null;
	Frame m_Frame = null;

	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jFileMenu = new JMenu();
	JMenuItem jSaveConfigjMenuItem = new JMenuItem();
	JMenuItem jPrintjMenuItem = new JMenuItem();
	JMenuItem jExitMenuItem = new JMenuItem();
	JMenu jAdapterMenu = new JMenu();
	JMenuItem jAdapterPersistenceMenuItem = new JMenuItem();
	JMenu jDeviceMenu = new JMenu();
	JMenuItem jDevicePersistenceMenuItem = new JMenuItem();
	JMenuItem jAutoConfigMenuItem = new JMenuItem();
	/**
	 * Built in jbInit instead of here because both actions hold the table, which does not exist
	 * until jbInit creates it.
	 */
	private CombineDeviceAction m_CombineDeviceAction = null;
	private SeparateDeviceAction m_SeparateDeviceAction = null;
	private ConfigureMaskAction m_ConfigMaskAction =
		new ConfigureMaskAction(this);
	JMenuItem jEnableForceDeviceMenuItem = new JMenuItem();
	JMenu jLunsMenu = new JMenu();
	JMenu jEnableLunsSubMenu = new JMenu();
	JMenuItem jEnableAllSubMenuItem = new JMenuItem();
	JMenuItem jDisableAllSubMenuItem = new JMenuItem();
	JMenuItem jInvertStateSubMenuItem = new JMenuItem();
	JMenu jLoadBalanceSubMenu = new JMenu();
	JMenuItem jEnabledLunsSubMenuItem = new JMenuItem();
	JMenuItem jAllLunsSubMenuItem = new JMenuItem();
	JMenu jHelpMenu = new JMenu();
	JMenuItem jDisplayPopups = new JMenuItem();
	JMenuItem jBrowseMenuItem = new JMenuItem();
	/**
	 * High-availability flag from AppProperties. It picks the non-visible mask value (0x0080
	 * instead of 0x0040), allows combine/separate and the hide action, and changes how
	 * autoConfigPressed treats LUN defaults.
	 */
	boolean m_HA = false;
	private FibreConfigurationTableModel tableModel = null;
	private boolean lunsExist = true;
	/**
	 * Set once by isConfigurationInvalid in jbInit and cleared by fixInvalidConfig. isConfigValid
	 * repairs the device paths only while it is true.
	 */
	private boolean devIsInvalid = false;
	private boolean lunIsInvalid = false;
	/**
	 * Load-balance helper over all adapters and all LUNs. Several methods rebuild it, and the
	 * enable, disable and invert LUN menu items act on whichever instance was built last.
	 */
	private LoadBalancedList m_LoadBalancedListAll = null;
	/**
	 * False for a ProtoHost, meaning a host restored from a file. jbInit then disables file save,
	 * Apply, Save and the Adapter, Device and LUN menus, and the adapter popup is not shown.
	 */
	private boolean m_HostIsLive = true;
	AdapterPersistAction adapterPersistAction = null;
	DevicePersistAction devicePersistAction = null;
	/**
	 * Glass pane turned on just before a save or apply request is posted. It is turned off in
	 * response and in configurationChanged.
	 */
	private BlockingPane m_Blocker = null;
	private SharedObjectsDialog m_SharesDialog = null;
	private DeviceInfoAction m_DeviceInfoAction = new DeviceInfoAction(this);
	private SetUnconfiguredAction m_SetUnconfiguredAction = new SetUnconfiguredAction(this);
	private SetPrimaryAction m_SetPrimaryAction = new SetPrimaryAction(this);
	private SetHiddenAction m_SetHiddenAction = new SetHiddenAction(this);
	private JPopupMenu m_DevicePopup = new JPopupMenu();
	private JPopupMenu m_AdapterPopup = new JPopupMenu();
	private JPopupMenu m_HeaderPopup = new JPopupMenu();
	/**
	 * Makes sure the Cancel button is renamed to the close text only once, after the first
	 * successful save or apply.
	 */
	private boolean m_FirstUpdate = true;
	/**
	 * Starts true and is changed only for a live host, from isQLDirectPresent. It gates the
	 * load-balance submenu, adds an apply warning, and is passed to every LoadBalancedList call.
	 */
	private boolean m_NoQLDirect = true;
	private AppProperties appProperties = new AppProperties();
   /**
    * Global switch for device separation. jbInit turns it on and toggleSeparateActionPressed flips
    * it. updateDeviceSelection enables Combine and Separate only while it is true.
    */
   private boolean m_SeparationEnabled = false;
   /**
    * Written by checkApplyMessage in single-button mode. When false, ApplyCompleteRunnable shows a
    * reboot offer or a save-only notice instead of the plain applied message.
    */
   private boolean m_bApplyWithoutReboot = true;
   private ConnectionManager m_Connections = ConnectionManager.instance();
   /**
    * Both values are computed in jbInit from the row height, the row margin and the row count
    * against MAX_ROWS_DISPLAYED.
    */
   private int iRowViewportHeight = 0;
   private boolean bResize = false;
   /**
    * Out-flag from cancel to cancelPressed. It is set when the user declines to lose new managed
    * LUNs, and then the dialog stays open.
    */
   private boolean m_CancelDeclined = false;
	//Constructor
	public FibreConfigurationDialog(
		Frame frame,
		boolean modal,
		Host host,
		Vector adapterList) {
		super(frame, modal);
		m_Frame = frame;
		m_Host = host;
		m_AdapterList = adapterList;
		String title =
			HBAConstants.getString("Fibre_Channel_") + m_Host.getHostName();
			
		// Glass pane that blocks input while a Com request runs. It is installed before jbInit
		// builds the content.
		m_Blocker = new BlockingPane(this);
		setGlassPane(m_Blocker);

		// For a restored host the title gets a suffix and m_HostIsLive becomes false. jbInit reads
		// that flag, so this check must run before jbInit. Only live hosts are asked whether
		// QLDirect is present.
		if (m_Host instanceof ProtoHost) {
			title += HBAConstants.getString("_restored_from_file");
			m_HostIsLive = false;
		} else {
			m_NoQLDirect = !m_Host.isQLDirectPresent();
		}
		
		setTitle(title);
		
		// Any exception from jbInit is printed and swallowed. The dialog is then packed and may be
		// shown only partly built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pack();

		// Closing from the window frame goes through cancelPressed(true). Pending edits are
		// reverted, and the managed-LUN question can still keep the dialog open.
		setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				FibreConfigurationDialog.this.cancelPressed(true);
			}
		});

		// With this listener registered, configurationChanged closes the dialog as soon as the
		// host's configuration changes elsewhere.
		m_SharesDialog = new SharedObjectsDialog(this);
		m_Host.addConfigurationListener(this);
	}

	/**
	 * Class objects used as renderer keys. Each is loaded through loadClass on first use and then
	 * cached for every later dialog.
	 */
	static Class labelClass;
	static Class textFieldClass;
	static Class objectClass;
	
	//Component initialization
	private void jbInit() throws Exception {
		//Instantiate the model
		m_HA = appProperties.isHighAvailability();
                if ((!m_HA) && (!appProperties.isStandardEdition())) {
                   InvalidType invalidVersion = new InvalidType(100, MainFrame.instance(), this);
                }                
		// The model is built straight from the adapter list. Its columns past index 1 follow the
		// list order, and the rest of the code relies on that mapping.
		tableModel =
			new FibreConfigurationTableModel(m_AdapterList);
		
               // JLabel cells use FibreConfigurationCellRenderer and JTextField cells use the WWUN
               // renderer. The Object key added below serves every other cell type.
               jTable1 = new CustomMultiSpanCellTable(tableModel);
               jTable1.setDefaultRenderer(labelClass == null ? labelClass = loadClass("javax.swing.JLabel") : labelClass, new FibreConfigurationCellRenderer());
               jTable1.setDefaultRenderer(textFieldClass == null ? textFieldClass = loadClass("javax.swing.JTextField") : textFieldClass, new FibreConfigurationWWUNCellRenderer(true));
		// Span attribute of the model. It is cast to CellSpan below to merge column 0 over rows
		// that belong to one node, and toggleSeparateDevice later splits or merges it again.
		CellAttribute cellAtt =
			((FibreConfigurationTableModel) jTable1
				.getModel())
				.getCellAttribute();

		jTable1.setCellSelectionEnabled(true);
		// Single-interval cell selection. Right-click handlers move it with changeSelection so the
		// clicked cell is highlighted while a popup is open.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		jTable1.setDefaultRenderer(objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass,
			new AttributiveCellRenderer());

		JTableHeader header = jTable1.getTableHeader();
		// Header reordering is off, because column index k is always read as adapter k - 2; moving
		// a column would break that mapping.
		header.setReorderingAllowed(false);
		header.addMouseListener(new HeaderMouseHandler(this));
		
		//We need to size the Wwn columns based on the size of a string
		FontMetrics metrics = this.getFontMetrics(this.getFont());

		// The node and port name columns are fixed at the pixel width of a sample string from the
		// bundle, plus 10 pixels. Minimum, maximum and preferred widths are all set to that value,
		// and resizing is disabled.
		int iWWNColumnWidth =
			metrics.stringWidth(
				HBAConstants.getString("config_wwn_metric_string"));

		//Set the sizes of the first two columns using the detected string width
                for (int i = 0; i < 2; i++) {
                   jTable1.getColumnModel().getColumn(i).setWidth(iWWNColumnWidth + 10);
                   jTable1.getColumnModel().getColumn(i).setMinWidth(iWWNColumnWidth + 10);
                   jTable1.getColumnModel().getColumn(i).setMaxWidth(iWWNColumnWidth + 10);
                   jTable1.getColumnModel().getColumn(i).setPreferredWidth(iWWNColumnWidth + 10);
                   jTable1.getColumnModel().getColumn(i).setResizable(false);
               }

		int iNumberColumns = jTable1.getColumnModel().getColumnCount();

		jTable1.setIntercellSpacing(new Dimension(1, 1));

		//Set the sizes of the adapter columns
		for (int i = 2; i < iNumberColumns; i++) {
			// Adapter columns use the model's width entry for index 2 as current, minimum and
			// preferred width. No maximum is set, so unlike the name columns they can grow.
			jTable1.getColumnModel().getColumn(i).setWidth(FibreConfigurationTableModel.COLUMNS_WIDTH[2]);
			jTable1.getColumnModel().getColumn(i).setMinWidth(FibreConfigurationTableModel.COLUMNS_WIDTH[2]);
			jTable1.getColumnModel().getColumn(i).setPreferredWidth(FibreConfigurationTableModel.COLUMNS_WIDTH[2]);
		}

		//Scan down all the rows that we have to see if any of the device entries need to be combined
		int iNumberRows = jTable1.getRowCount();
		int iCombineCount = 1;

		// Walks the rows in groups that share a node name, ignoring case. The run length is
		// counted, and unless the run's first row has a separate target, column 0 is merged over
		// the run and the devices share their port names. The loop then jumps past the whole run.
		// Example: rows 0 to 2 share a node and row 3 differs, so iCombineCount becomes 3, rows
		// {0,1,2} are spanned, and i moves to 3.
		for (int i = 0; i < iNumberRows; i += iCombineCount) {
			iCombineCount = 1;

			//Determine if we need to combine the cell
			//The cells are combined unless the row has a separate target
			if (i + 1 < iNumberRows) {
				String Nodestring = (String) jTable1.getValueAt(i, 0);
				String NodestringNext =
					(String) jTable1.getValueAt(i + 1, 0);

				if (Nodestring.equalsIgnoreCase(NodestringNext)) {
					boolean doCellCombine = false;

					iCombineCount = 1;

					// A first row with a separate target leaves the run unmerged, but the run is
					// still skipped as a whole by the outer loop's step.
					if (!tableModel.hasSeparateTarget(i)) {
						doCellCombine = true;
					}

					//Iterate along looking for the next items that won't join
					for (int m = 1; i + m < iNumberRows; m++) {
						String nextNodestring =
							(String) jTable1.getValueAt(i, 0);
						String thisNodestring =
							(String) jTable1.getValueAt(i + m, 0);

						if (nextNodestring
							.equalsIgnoreCase(thisNodestring)) {
							iCombineCount++;
						} else {
							break;
						}
					}

					//We have the number of rows we need to join map out which ones to join for each column (skip first two columns)
					Trace.warn(
						"We have:  "
							+ iCombineCount
							+ " rows to combine starting at row:  "
							+ i
							+ ".");

					if (doCellCombine) {
						//Create the indices arrays
						int[] columns = { 0 };
						// Only column 0, the node name, is spanned. Port names stay one per row.
						int[] rows = new int[iCombineCount];

						for (int n = 0; n < iCombineCount; n++) {
							rows[n] = i + n;
						}

						int k = jTable1.getColumnCount();
						Device[] devices = new Device[iCombineCount];
						int j;

						// For each row of the run, keeps the first non-null device found scanning
						// adapter columns from left to right. A row with no device in any adapter
						// column leaves a null slot, and the check below then sets bValid to
						// false.
						for (j = 2; j < k; j++) {
							//Read each row
							for (int n = 0; n < iCombineCount; n++) {
								if (devices[n] == null) {
									devices[n] =
										(Device) jTable1.getValueAt(
											i + n,
											j);
								}
							}
						}

						//Verify that every row has a device
						boolean bValid = true;
						int n = 0;

						for (n = 0; n < iCombineCount; n++) {
							Device device = devices[n];

							if (device == null) {
								Trace.warn(
									"FibreConfigurationDialog Error: Joining cells w/ dissimilar info.");
								bValid = false;

								break;
							}
						}

						// Each device stores the raw port names of the other rows in the run, in
						// slots counting up from index 2, and is marked separable. Example: in a
						// run of three with distinct ports, each device gets two extra names at
						// slots 2 and 3. A row whose port name equals the device's own is skipped.
						if (bValid) {
							for (n = 0; n < iCombineCount; n++) {
								Device device = devices[n];
								int p = 2;

								//Record the port names of the other rows on this device
								for (int o = 0; o < iCombineCount; o++) {
									Device tempDevice = devices[o];

									if (!tempDevice
										.getPortName()
										.equalsIgnoreCase(
											device.getPortName())) {
										device.setPortName(
											p,
											tempDevice.getRawPortName());
										Trace.warn(
											"Setting Portname "
												+ device
													.getPortName()
												+ " index "
												+ p
												+ " to "
												+ tempDevice
													.getPortName()
												+ ".");
										p++;
									}
								}

								//Set the separable bit
								device.setSeparable(true);
							}
						}

						//Create the mapping
						((CellSpan) cellAtt).combine(rows, columns);
						jTable1.revalidate();
						jTable1.repaint();
					}
				}
			}
		}

		//Set the dimensions for the viewable table
		//Let's determine how big the table should be so that
		//we don't scroll visually down more than MAX_ROWS_DISPLAYED rows
		int iStaticColumns = 2; 
                // Full table width, used for the scroll pane when rows overflow. It is the adapter
                // column width times the total column count, plus the two name columns added
                // below. Example: 6 columns of width w and name widths a and b give 6w + a + b.
                int iTotalColumnWidth = jTable1.getColumnModel().getColumn(iStaticColumns).getWidth();
                
                iTotalColumnWidth *= iNumberColumns;
                
                // The viewport width shows at most three adapter columns, and wider tables scroll
                // horizontally. Example: 7 columns are capped to 5, giving 3 adapter columns plus
                // the two name columns.
                if (iNumberColumns > (iStaticColumns + 3)) {
                   iNumberColumns = iStaticColumns + 3;
                }
                
		int iRows = jTable1.getRowCount();
		int iRowHeight = jTable1.getRowHeight();
		int iRowMargin = jTable1.getRowMargin();
		int iColumnMargin = jTable1.getColumnModel().getColumnMargin();
                int iColumnWidth = jTable1.getColumnModel().getColumn(iStaticColumns).getWidth();
                // The number of adapter columns in the viewport is the capped column count minus
                // the two fixed name columns; it is multiplied by the adapter width next.
                int i = iNumberColumns - iStaticColumns;
                System.out.println("the non static column count is:  " 
                   + i + ".");
                iColumnWidth *= i;
                
                for (i = 0; i < iStaticColumns; i++) {
                   iColumnWidth += jTable1.getColumnModel().getColumn(i).getWidth();
                   iTotalColumnWidth += jTable1.getColumnModel().getColumn(i).getWidth();
                }

		// Each row needs its height plus the row margin. The viewport is given min(rows,
		// MAX_ROWS_DISPLAYED) of them. Example: 20 rows of 16 px with a 1 px margin give a 13 * 17
		// = 221 px viewport, and bResize becomes true.
		iRowHeight += iRowMargin;
		iColumnMargin *= iNumberColumns;
                iRowViewportHeight = iRowHeight;

		if (iRows > MAX_ROWS_DISPLAYED) {
			iRowViewportHeight *= MAX_ROWS_DISPLAYED;
			iRowHeight *= iRows;
			bResize = true;
		} else {
			iRowViewportHeight *= iRows;			
			iRowHeight *= iRows;
		}

		jTable1.setPreferredScrollableViewportSize(
			new Dimension(iColumnWidth, iRowViewportHeight));
		jScrollPane1 =
			new JScrollPane(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane1.getViewport().add(jTable1);
                // With more rows than the cap, the scroll pane's preferred size uses the full
                // table width instead of the capped viewport width. The height stays at the capped
                // viewport height.
                if (bResize) {
                   jScrollPane1.setPreferredSize(new Dimension(iTotalColumnWidth, iRowViewportHeight));
                }

		//Add a Mouse Listener
		jTable1.addMouseListener(new TableMouseHandler(this));

		//Menu Bar setup
		KeyStroke mnemonic =
			(KeyStroke) HBAConstants.getObject("config_file_mnemonic");

		// Each menu mnemonic comes from a KeyStroke object stored in the HBAConstants bundle, and
		// only its key character is used.
		jFileMenu.setMnemonic(mnemonic.getKeyChar());
		jFileMenu.setText(HBAConstants.getString("File"));

		jSaveConfigjMenuItem.setText(
			HBAConstants.getString("save_config_to_file"));
		jSaveConfigjMenuItem.setEnabled(m_HostIsLive);
		jSaveConfigjMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveConfigPressed();
			}
		});

		jSaveConfigjMenuItem.setEnabled(m_HostIsLive);
		jPrintjMenuItem.setText(HBAConstants.getString("print_"));
		jPrintjMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printMenuItemPressed();
			}
		});

		jExitMenuItem.setText(HBAConstants.getString("Exit"));
		jExitMenuItem.addActionListener(new FibreConfigurationDialog_jExitMenuItem_actionAdapter(this));
		jFileMenu.add(jSaveConfigjMenuItem);
		jFileMenu.add(jPrintjMenuItem);
		jFileMenu.add(jExitMenuItem);

		mnemonic =
			(KeyStroke) HBAConstants.getObject("config_adapter_mnemonic");
		jAdapterMenu.setMnemonic(mnemonic.getKeyChar());
		jAdapterMenu.setText(HBAConstants.getString("Adapter"));
		// The Adapter, Device and LUN menus are enabled only for a live host. Their items then
		// need no separate live check.
		jAdapterMenu.setEnabled(m_HostIsLive);
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_edit_persistent_mnemonic");
		adapterPersistAction =
			new AdapterMenuPersistAction(m_Host, this);
		jAdapterPersistenceMenuItem.setMnemonic(mnemonic.getKeyChar());
		jAdapterPersistenceMenuItem.setAction(adapterPersistAction);

		// Both actions keep a reference to the table, so they can only be made after the table
		// exists. They are added to the Device menu and to the device popup.
		m_CombineDeviceAction = new CombineDeviceAction(this, jTable1);
		m_SeparateDeviceAction = new SeparateDeviceAction(this, jTable1);
		jAdapterMenu.add(jAdapterPersistenceMenuItem);

		mnemonic =
			(KeyStroke) HBAConstants.getObject("config_device_mnemonic");
		jDeviceMenu.setMnemonic(mnemonic.getKeyChar());
		jDeviceMenu.setText(HBAConstants.getString("Device"));
		jDeviceMenu.setEnabled(m_HostIsLive);
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_auto_config_mnemonic");
		jAutoConfigMenuItem.setMnemonic(mnemonic.getKeyChar());
		jAutoConfigMenuItem.setText(HBAConstants.getString("auto_config"));
		jAutoConfigMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoConfigPressed(true);
			}
		});

		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_enable_separate_mnemonic");
		
		jEnableForceDeviceMenuItem.setMnemonic(mnemonic.getKeyChar());
		jEnableForceDeviceMenuItem.setText(
			HBAConstants.getString("enable_separation"));
		jEnableForceDeviceMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleSeparateActionPressed(jTable1);
			}
		});

		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_edit_persistent_mnemonic");
		devicePersistAction =
			new DeviceMenuPersistAction(m_Host, this);
		jDevicePersistenceMenuItem.setMnemonic(mnemonic.getKeyChar());
		jDevicePersistenceMenuItem.setAction(devicePersistAction);
		jDeviceMenu.add(jDevicePersistenceMenuItem);
		jDeviceMenu.addSeparator();
		jDeviceMenu.add(jAutoConfigMenuItem);
                // Separation starts enabled. The first use of toggleSeparateActionPressed
                // therefore offers to turn it off.
                m_SeparationEnabled = true;

                jDeviceMenu.add(m_ConfigMaskAction);
		jDeviceMenu.addSeparator();
		jDeviceMenu.add(m_CombineDeviceAction);
		jDeviceMenu.add(m_SeparateDeviceAction);
                 
                
                 // Persistence editing for adapters and devices is disabled when the host's OS
                 // type string contains either of the two names checked here.
                 if (m_Host.getOSType().indexOf("SunOS") != -1 || m_Host.getOSType().indexOf("Solaris") != -1) {
                                  jAdapterPersistenceMenuItem.setEnabled(false);
                                  jDevicePersistenceMenuItem.setEnabled(false);
                 }
                 
		mnemonic =
			(KeyStroke) HBAConstants.getObject("config_luns_mnemonic");
		jLunsMenu.setMnemonic(mnemonic.getKeyChar());
		jLunsMenu.setText(HBAConstants.getString("luns"));
		jLunsMenu.setEnabled(m_HostIsLive);
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_enable_luns_mnemonic");
		jEnableLunsSubMenu.setMnemonic(mnemonic.getKeyChar());
		jEnableLunsSubMenu.setText(HBAConstants.getString("enable_luns"));
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_enable_all_mnemonic");
		jEnableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
		jEnableAllSubMenuItem.setText(HBAConstants.getString("enable_all"));
		jEnableAllSubMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableAllPressed();
			}
		});
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_disable_all_mnemonic");
		jDisableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
		jDisableAllSubMenuItem.setText(HBAConstants.getString("disable_all"));
		jDisableAllSubMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				disableAllPressed();
			}
		});
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_inverse_mnemonic");
		jInvertStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
		jInvertStateSubMenuItem.setText(
			HBAConstants.getString("inverse_state"));
		jInvertStateSubMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				invertStatePressed();
			}
		});
		jEnableLunsSubMenu.add(jEnableAllSubMenuItem);
		jEnableLunsSubMenu.add(jDisableAllSubMenuItem);
		jEnableLunsSubMenu.add(jInvertStateSubMenuItem);
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_load_balance_mnemonic");
		jLoadBalanceSubMenu.setMnemonic(mnemonic.getKeyChar());
		jLoadBalanceSubMenu.setText(HBAConstants.getString("load_balance"));
		// Load balancing needs high-availability mode and a host with QLDirect present. Otherwise
		// the whole submenu is disabled.
		jLoadBalanceSubMenu.setEnabled(m_HA && !m_NoQLDirect);
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_enabled_luns_mnemonic");
		jEnabledLunsSubMenuItem.setMnemonic(mnemonic.getKeyChar());
		jEnabledLunsSubMenuItem.setText(
			HBAConstants.getString("enabled_luns_only"));
		jEnabledLunsSubMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enabledLunsPressed();
			}
		});
		mnemonic =
			(KeyStroke) HBAConstants.getObject("config_all_luns_mnemonic");
		jAllLunsSubMenuItem.setMnemonic(mnemonic.getKeyChar());
		jAllLunsSubMenuItem.setText(HBAConstants.getString("all_luns"));
		jAllLunsSubMenuItem.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				allLunsPressed();
			}
		});
		
		// When the HA-without-LUN-masking property is set, the enabled-LUNs-only balance item and
		// the enable, disable and invert submenu are left out. Only the all-LUNs balance stays.
		if (!appProperties.isHAsansLunMasking()) {
			jLoadBalanceSubMenu.add(jEnabledLunsSubMenuItem);
		}
		
		jLoadBalanceSubMenu.add(jAllLunsSubMenuItem);

                if (!appProperties.isHAsansLunMasking()) {
                   jLunsMenu.add(jEnableLunsSubMenu);
                }
                
		jLunsMenu.add(jLoadBalanceSubMenu);
		mnemonic =
			(KeyStroke) HBAConstants.getObject("config_help_mnemonic");
		jHelpMenu.setMnemonic(mnemonic.getKeyChar());
		jHelpMenu.setText(HBAConstants.getString("Help"));
		jBrowseMenuItem.setText(HBAConstants.getString("Contents_"));
		jBrowseMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				uiRequestHelp();
			}
		});
		mnemonic =
			(KeyStroke) HBAConstants.getObject(
				"config_display_pops_mnemonic");
		jDisplayPopups.setMnemonic(mnemonic.getKeyChar());
		jDisplayPopups.setText(HBAConstants.getString("display_popups"));
		jDisplayPopups.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayPopups();
			}
		});
		jHelpMenu.add(jBrowseMenuItem);
		jMenuBar1.add(jFileMenu);
		jMenuBar1.add(jAdapterMenu);
		jMenuBar1.add(jDeviceMenu);
		jMenuBar1.add(jLunsMenu);
		jMenuBar1.add(jHelpMenu);

		applyjButton.setToolTipText(HBAConstants.getString("Apply_Save"));
		applyjButton.setText(HBAConstants.getString("Apply"));
		applyjButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyPressed();
			}
		});
		applyjButton.setEnabled(m_HostIsLive);
		savejButton.setToolTipText(HBAConstants.getString("Save_Only"));
		savejButton.setText(HBAConstants.getString("Save"));
		savejButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				savePressed();
			}
		});
		savejButton.setEnabled(m_HostIsLive);

		canceljButton.setText(HBAConstants.getString("Cancel"));
		canceljButton.addActionListener(
			new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelPressed(true);
			}
		});
               // In single-button mode Apply is relabelled Apply/Save and the Save button is not
               // added. checkApplyMessage then keeps Apply enabled and records the reboot flag
               // instead of disabling the button.
               if  (Utilities
                    .getProperty(
                       HBAConstants.getString("node_config_single_button"))
                    .equalsIgnoreCase("true")) {
                    applyjButton.setText(HBAConstants.getString("Apply_Save"));
		     buttonjPanel.add(applyjButton, null);
               } else {
		     buttonjPanel.add(applyjButton, null);
		     buttonjPanel.add(savejButton, null);
               }
		buttonjPanel.add(canceljButton, null);

		mainjPanel.add(buttonjPanel, BorderLayout.SOUTH);
		imagejLabel.setIcon(SkinConstants.FIBRE_CONFIG_IMAGE);
		imagejPanel.add(imagejLabel, null);
		imagejPanel.setBackground(Color.white);

		mainjPanel.add(imagejPanel, BorderLayout.NORTH);
		mainjPanel.add(jScrollPane1, BorderLayout.CENTER);
		getContentPane().add(mainjPanel, BorderLayout.CENTER);
		setJMenuBar(jMenuBar1);
		// Device popup for the name columns, adapter popup for device cells, and header popup for
		// adapter headers. The mouse handlers set each action's enabled state before showing its
		// popup.
		m_DevicePopup.add(m_DeviceInfoAction);
		m_DevicePopup.add(m_CombineDeviceAction);
		m_DevicePopup.add(m_SeparateDeviceAction);
		m_DevicePopup.add(m_ConfigMaskAction);
		m_AdapterPopup.add(m_SetPrimaryAction);
		m_AdapterPopup.add(m_SetHiddenAction);
		m_AdapterPopup.add(m_SetUnconfiguredAction);
		m_HeaderPopup.add(new AdapterInfoAction(this));

                //Determine if we need to auto-split based on non-spiffi
                String key = "invalid_";

                // Builds a resource key from the problems found. It starts with invalid_ and ends
                // with config, and if nothing is found it stays invalid_config, meaning no
                // warning. Example: an invalid device path plus invalid LUNs gives
                // invalid_device_lun_config.
                if  (Utilities
                    .getProperty(
                       HBAConstants.getString("node_option_config_spiffi_check_enable"))
                    .equalsIgnoreCase("true")) {
                    // When the check property is on, autoConfigNonSpiffi compares paths of each
                    // node group. If the auto-split property is also true it has already split the
                    // groups that differ, and the key tells which of the two cases happened.
                    if (autoConfigNonSpiffi(jTable1)) {
                       //user defined to be told to auto split or not
                       if  (Utilities
                            .getProperty(
                               HBAConstants.getString("node_config_auto_split_non_spiffi"))
                            .equalsIgnoreCase("true")) {
                            key += "nonspiffi_";
                       } else {
                            key += "nonspiffi_no_seperation_";
                       }
                    }
                }

		// Both checks run after any automatic split above. The LUN check builds the first
		// m_LoadBalancedListAll, which the enable, disable and invert menu items depend on.
		devIsInvalid = isConfigurationInvalid(jTable1);
		m_LoadBalancedListAll =
			new LoadBalancedList(m_AdapterList, null, true, true);
		lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect);

		if (devIsInvalid) {
			key += "device_";
		}
		if (lunIsInvalid) {
			key += "lun_";
		}

		key += "config";

		// When a problem is found, the user is either asked (auto-confirm property true) or told
		// that auto configure runs now. A LUN problem runs the variant that applies LUN defaults
		// without a second question; otherwise the confirming variant runs.
		if (!key.equalsIgnoreCase("invalid_config")) {
                    if  (Utilities
                        .getProperty(
                           HBAConstants.getString("node_config_auto_confirm"))
                        .equalsIgnoreCase("true")) {
			int iStatus = JOptionPane.showConfirmDialog(this, HBAConstants.getString(key) + "\n\n Would you like to run auto configure now to fix the current\nconfiguration issues?", HBAConstants.getString("invalid_config_title") + m_Host.getHostName(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

			if (iStatus == JOptionPane.YES_OPTION) {
				if (key.indexOf("lun_") != -1) {
					autoConfigPressed(false); //lun auto config
				} else {
					autoConfigPressed(true);
				}
			}
                    } else {
                    	JOptionPane.showMessageDialog(this,
			HBAConstants.getString(key) + "\nAuto configure run automatically.",
			HBAConstants.getString("invalid_config_title") + m_Host.getHostName(),
			JOptionPane.ERROR_MESSAGE);
                        if (key.indexOf("lun_") != -1) {
                           autoConfigPressed(false); //lun auto config
                        } else {
                           autoConfigPressed(true);
                        }
                     }
		} else {
                    // With no problem found, a non-HA standard-edition install still runs auto
                    // configuration silently, so the path repair and LUN defaults are applied at
                    // open.
                    if ((!m_HA) && (appProperties.isStandardEdition())) {
                       autoConfigPressed(false);
                     }
                }

		// Tab and Shift-Tab are remapped so that moving the cell selection also refreshes the
		// selected device and the state of its actions.
		ActionMap map = jTable1.getActionMap();
		map.put("selectNextColumnCell", new FibreConfigurationDialog.FibreTableTabAction(this, true));
		map.put("selectPreviousColumnCell", new FibreConfigurationDialog.FibreTableTabAction(this, false));
		// Selecting and then removing the rows leaves no highlighted cell. The three device
		// actions start disabled until the user picks a name cell.
		jTable1.changeSelection(0, 0, false, false);
		m_ConfigMaskAction.setEnabled(false);
		m_CombineDeviceAction.setEnabled(false);
		m_SeparateDeviceAction.setEnabled(false);
		jTable1.getSelectionModel().removeSelectionInterval(0, jTable1.getRowCount());
		// Sets the Apply button or reboot flag from the state the devices were loaded in.
		checkApplyMessage();
		// Registered last, after the UI is built. cancelPressed removes it again.
		m_Connections.addConnectionListener(this);
	}

   /**
    * Connection events for any host are ignored; only this host's disconnect matters.
    */
   public void hostConnected(Host host) {
   
   }

   /**
    * Host names are compared ignoring case. Closing passes false, so no managed-LUN question is
    * asked for a host that is no longer connected.
    */
   public void hostDisconnected(Host host) {
      if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
         cancelPressed(false);
      }
   }

/**
 * Finds node groups whose paths disagree. Each row that isSameDeviceInRows matches to its group's
 * first row is compared with that first row by taking the first device in each. They differ when
 * their LUN counts differ, or when a LUN number of the first is missing from the second or differs
 * in size, RAID level, product id, WWULN or product revision. Pairs with an unconfigured device
 * are not compared. Returns true if any pair differed.
 */
private boolean autoConfigNonSpiffi(CustomMultiSpanCellTable table) {
   int iRowSize = table.getRowCount();
   int iColSize = table.getColumnCount();
   boolean bBitSet = false;
   int iColFirst = 2;
   int curNode = 0;
   
   for(int i = 1; i < iRowSize; i++)
   {
      // A row that does not match the current group's first row starts a new group. That row is
      // not compared with anything.
      if(table.isSameDeviceInRows(curNode, i) == true)
      {
         if(i != curNode)
         {
            
         } else {
            continue;
         }
         
         Device dev1 = null;
         Device dev2 = null;
         
         // Takes the first device in each of the two rows, scanning adapter columns from left to
         // right. If either row has no device at all, the comparison is skipped.
         for(int j = iColFirst; j < iColSize; j++)
         {
            if(dev1 == null) {
               dev1 = (Device) table.getValueAt(curNode, j);
            }
            
            if(dev2 == null) {
               dev2 = (Device) table.getValueAt(i, j);
            }
            
         }
         
         if((dev1 != null) && (dev2 != null))
         {
            boolean bDoConfig = false;
            
            if(!(dev1.isUnconfigured() || dev2.isUnconfigured()))
            {
               int l = 0;
               
               if(dev1.getNumberLUN() != dev2.getNumberLUN())
               {
                  bDoConfig = true; //to split because the lun counts differ
               } else {
               
               Object[] luns1 = dev1.getLUNList();
               Object[] luns2 = dev2.getLUNList();
               
               for(int k = 0; k < luns1.length; k++)
               {
                  LUN lun1 = (LUN) luns1[k];
                  LUN lun2 = null;
                  for(l = 0; l < luns1.length; l++)
                  {
                     lun2 = (LUN) luns2[l];
                     if(lun1.getLun() == lun2.getLun())
                     { 
                        if(lun1.getSize() != lun2.getSize())
                        {
                           bDoConfig = true;
                        } else if(lun1.getRaidLevel() != lun2.getRaidLevel())
                        {
                           bDoConfig = true;
                        } else if(!lun1.getProductId().equalsIgnoreCase(lun2.getProductId()))
                        {
                           bDoConfig = true;
                        } else if(!lun1.getWorldWideUniqueLUNName().equalsIgnoreCase(lun2.getWorldWideUniqueLUNName()))
                        {
                           bDoConfig = true;
                        } else if(!lun1.getProductRevision().equalsIgnoreCase(lun2.getProductRevision()))
                        {
                           bDoConfig = true;
                        }
                        
                        break;
                     }
                  }
                  
                  // l reaching the end means no LUN of the second device had this LUN number,
                  // which counts as a difference.
                  if(l == luns1.length)
                  {
                     bDoConfig = true;
                  }
                  
                  if(bDoConfig)
                  {
                     break;
                  }
               }
               }
            }
            
            if(bDoConfig)
            {
               // The split works through the shared selection fields. They are overwritten here
               // with the group's first row and device before toggleSeparateDevice reads them.
               if  (Utilities
                       .getProperty(
                          HBAConstants.getString("node_config_auto_split_non_spiffi"))
                       .equalsIgnoreCase("true")) {
                  
                  //split starting from the first row of this node
                  selectedDevice = dev1;
                  iSelectedRow = curNode;
                  toggleSeparateDevice(table);
               }
               bBitSet = true;
            }  
         }
      } else {
         curNode = i;
      }
   }
   
   return bBitSet;
}

/**
 * Counts visible and hidden paths per node group across all adapter columns. A group is invalid
 * with more than one visible path, or with hidden paths and no visible one. Example: visible on
 * two adapters gives cntVis 2 and true; one hidden and none visible gives true; one visible and
 * two hidden is valid. Returns at the first invalid group.
 */
private boolean isConfigurationInvalid(CustomMultiSpanCellTable table)
	{
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int curNode = 0;
		Device device;
		int j;
		int cntVis = 0;
		int cntHid = 0;

		for (int i = 0; i < iRowSize; i++) {
			// At a group boundary the counts of the finished group are checked. After the reset, i
			// is stepped back so the row that opened the new group is counted once curNode points
			// at it.
			if (!table.isSameDeviceInRows(curNode, i)) {
				if ((cntVis > 1)
					|| ((cntVis == 0) && (cntHid > 0))) {
					Trace.warn(
						"Invalid Port Configuration due to more than one visible path or a hidden paths with no visible path");
						Trace.warn("The current visible path count is:  " + cntVis + ".");
						Trace.warn("The current hidden path count is:  " + cntHid + ".");
					return true;
				} else {
					curNode = i;
					i--;
					cntVis = 0;
					cntHid = 0;
				}
			} else {
				// Count the visible/hidden paths on each of the columns
				for (j = 2; j < iColSize; j++) {
					device = (Device) table.getValueAt(i, j);

					if (device != null) {
						if (device.isVisible()) {
							cntVis++;
						} else if (device.isHidden()) {
							cntHid++;
						}
					}
				}
			}
		}

		// The last group has no following boundary, so its counts are checked after the loop.
		if ((cntVis > 1)
			|| ((cntVis == 0) && (cntHid > 0))) {
					Trace.warn(
						"Invalid Port Configuration due to more than one visible path or a hidden paths with no visible path");
						Trace.warn("The current visible path count is:  " + cntVis + ".");
						Trace.warn("The current hidden path count is:  " + cntHid + ".");
					return true;
		}

		return false;
	}

	private void defaultDeviceToHBAFO() {
		Adapter adapter = null;

		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);

			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;

			for (int j = 0; j < deviceList.size(); j++) {
				device = (Device) deviceList.elementAt(j);

				char pathControl =
					(char) (device.getRawNewMultiPathControl() | 0x10);
				device.setNewMultiPathControl(pathControl);

			}
		}

	}

	/**
	 * Node names must match, ignoring case. Port names must also match only when the first device
	 * is separated, so the result can differ when the arguments are swapped.
	 */
	private boolean isSameDevice(Device d1, Device d2) {
		if (!d1.getNodeName().equalsIgnoreCase(d2.getNodeName())) {
			return false;
		}

		// If the device is separated, the port names must match as well.
		if (d1.isSeparated()) {
			if (!d1.getPortName().equalsIgnoreCase(d2.getPortName())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rebuilds the all-LUN list from the current devices before asking whether it is invalid, so
	 * edits made since the last check count. It also replaces m_LoadBalancedListAll and
	 * lunIsInvalid.
	 */
	private boolean lunConfigInvalid() {
		m_LoadBalancedListAll =
			new LoadBalancedList(m_AdapterList, null, true, true);
		lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect);

		return lunIsInvalid;
	}

	/**
	 * Leaves at most one visible path per node group. Scanning the group's rows top to bottom and
	 * adapters left to right, the first configured device gets control 0, and every later
	 * configured device gets the non-visible mask: 0x0080 in HA mode, 0x0040 otherwise. Empty
	 * cells and unconfigured devices are not touched.
	 */
	private void fixInvalidConfig(CustomMultiSpanCellTable table) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int curNode = 0;
		int col = 0;
		Device device;
		int j;
		int cntVis = 0;
		char nonVisibleMask = (char) 0x0040;

		if (m_HA) {
			nonVisibleMask = (char) 0x0080;
		}

		// The first row of a group is compared with itself, which is why curNode == i is accepted.
		// The first non-matching row ends the group.
		for (int i = 0; i < iRowSize; i++) {
			// fix the visible/hidden paths on each row
			if ((curNode == i)
				|| (table.isSameDeviceInRows(curNode, i))) {
				for (j = 2; j < iColSize; j++) {
					device = (Device) table.getValueAt(i, j);
					if ((device != null)
						&& (!device.isUnconfigured())) {
						if (cntVis > 0) {
							device.setNewMultiPathControl(
								nonVisibleMask);
						} else {
							cntVis++;
							device.setNewMultiPathControl((char) 0);
						}
					}
				}
			} else {
				// Resets the counter and steps back, so the row that opened the new group gets
				// processed under the new curNode.
				cntVis = 0;
				curNode = i;
				i--;
			}
		}

		devIsInvalid = false;
	}

	/**
	 * If checkManaged is set and the host has new managed LUNs, the user is asked first. Any
	 * answer but YES returns without reverting, and cancelPressed then keeps the dialog open.
	 * Otherwise the pending multi-path and LUN mask changes are reverted on every real device.
	 */
	private void cancel(boolean checkManaged) {
		if (checkManaged && m_Host.hasNewManagedLUNs()) {
			int result = JOptionPane.showConfirmDialog(this, "Managed LUNs detected, if you continue they will not be saved.\nDo you wish to continue?", "Managed LUNS Found", JOptionPane.YES_NO_OPTION);
			
			if (result != JOptionPane.YES_OPTION) {
				m_CancelDeclined = true;
				return;
			}
		}

		// Reverts both the pending path setting and the pending LUN mask of every real device on
		// every adapter.
		Adapter adapter = null;

		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);

			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;

			for (int j = 0; j < deviceList.size(); j++) {
				device = (Device) deviceList.elementAt(j);
				device.cancelDeviceConfiguration();
                                device.cancelLUNMask();
			}
		}
	}

	/**
	 * The flag is cleared before cancel runs and read after it returns, so a declined managed-LUN
	 * question stops the close. The listeners are removed before dispose so later host events do
	 * not reach the closed dialog.
	 */
	final void cancelPressed(boolean checkManaged) {
		m_CancelDeclined = false;
		cancel(checkManaged);
		if (m_CancelDeclined) {
			return;
		}
                m_Host.removeConfigurationListener(this);
                m_Connections.removeConnectionListener(this);
		dispose();
	}

	/**
	 * Shows the adapter of the last clicked column. Callers reach this only through the header
	 * popup, which HeaderMouseHandler opens for columns 2 and up, so the index minus 2 is a valid
	 * adapter.
	 */
	private void infoPressed() {
		AdapterInformationDialog dlg =
			new AdapterInformationDialog(
				MainFrame.instance(),
				HBAConstants.getString("Adapter_Information"),
				true,
				m_Host,
				(Adapter) m_AdapterList.elementAt(
					iSelectedColumn - 2));

		dlg.setLocationRelativeTo(this);
		this.repaint();
		dlg.setVisible(true);
	}

	/**
	 * Shows details of selectedDevice in a modal dialog placed over this one.
	 */
	private void deviceInfoPressed() {
		DeviceInformationDialog dlg =
			new DeviceInformationDialog(
				MainFrame.instance(),
				HBAConstants.getString("Device_Information"),
				true,
				selectedDevice);

		dlg.setLocationRelativeTo(this);
		this.repaint();
		dlg.setVisible(true);
	}

	/**
	 * Makes the selected path the only visible path of its device. Every other visible instance
	 * that isSameDevice matches gets the non-visible mask, then the selected path gets control 0.
	 * After that the table is refreshed, the LUN setup is rechecked with a notice if invalid, and
	 * the Apply state is updated.
	 */
	private void visiblePressed() {
		char nonVisibleMask = (char) 0x0040;

		if (m_HA) {
			nonVisibleMask = (char) 0x0080;
		}

		// If the device has no target, assign it a free bus/target
		if (selectedDevice.getBus() == -1) {
			// A bus of -1 means the path has no address yet. A free bus/target on the selected
			// adapter is assigned before the path is changed.
			getNextPathTarget(selectedAdapter, selectedDevice);
		}

		// Make every other visible path of this device non-visible
		// and make the selected one visible
		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] devices =
				((Adapter) m_AdapterList.elementAt(i)).getDeviceList();

			Device device = null;

			for (int j = 0; j < devices.length; j++) {
				device = devices[j];

				if (device != null) {
					// Check to see if its visible
					if (device.isVisible()) {
						// The selected device itself can be masked in this loop. The assignment
						// right after the loop sets it visible again, so that assignment must stay
						// last.
						if (isSameDevice(selectedDevice, device)) {
							device.setNewMultiPathControl(
								nonVisibleMask);
						}
					}
				}
			}
		}

		// The table model is told that all data changed because several cells in other columns may
		// have changed.
		selectedDevice.setNewMultiPathControl((char) 0x0000);
		((FibreConfigurationTableModel) jTable1.getModel())
			.fireTableDataChanged();
		this.validate();

		if (lunConfigInvalid()) {
			JOptionPane.showMessageDialog(this, HBAConstants.getString("action_invalid_config"),
			HBAConstants.getString("modified_config") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
		}

		checkApplyMessage();
	}

	/**
	 * Hides the selected path with control 0x0080, whatever the HA mode, and keeps one visible
	 * path among the other configured paths of the device. The first such path found is kept, a
	 * later visible one replaces it if it is not visible, and extra visible ones get the
	 * non-visible mask. Example: other paths A hidden, B visible, C visible in scan order. A is
	 * taken, B replaces it, and C is masked.
	 */
	private void hiddenPressed() {
		char nonVisibleMask = (char) 0x0040;

		if (m_HA) {
			nonVisibleMask = (char) 0x0080;
		}

		// If the device has no target, assign it a free bus/target
		if (selectedDevice.getBus() == -1) {
			getNextPathTarget(selectedAdapter, selectedDevice);
		}

		// Need to make the selected path hidden
		selectedDevice.setNewMultiPathControl((char) 0x0080);

		// Keep a single visible path among the others; any extra
		// visible paths get the non-visible mask
		Device visibleDevice = null;

		// The selected device is excluded by identity, so its new hidden setting is never counted
		// as the kept path.
		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] devices =
				((Adapter) m_AdapterList.elementAt(i)).getDeviceList();

			Device device = null;

			for (int j = 0; j < devices.length; j++) {
				device = devices[j];

				if ((device != null)
					&& (!device.isUnconfigured())
					&& (device != selectedDevice)) {
					if (isSameDevice(selectedDevice, device)) {
						if (visibleDevice == null) {
							visibleDevice = device;
						} else if (device.isVisible()) {
							if (!visibleDevice.isVisible()) {
								visibleDevice = device;
							} else {
								device.setNewMultiPathControl(
									nonVisibleMask);
							}
						}
					}
				}
			}
		}

		// need to enable the current visible entry or first on list
		if (!visibleDevice.isVisible()) {
			visibleDevice.setNewMultiPathControl((char) 0x0000);
		}

		((FibreConfigurationTableModel) jTable1.getModel())
			.fireTableDataChanged();
		this.validate();

		if (lunConfigInvalid()) {
			JOptionPane.showMessageDialog(this, HBAConstants.getString("action_invalid_config"),
			HBAConstants.getString("modified_config") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
		}

		checkApplyMessage();
	}

	/**
	 * Gives the device the first bus/target pair not used by any device on the adapter. It scans
	 * bus 0 upward and, within each bus, target 0 upward. Limits depend on the host OS version
	 * matched against the bundle keys "40" and "50": 8 x 32, 2 x 128, otherwise 1 x 256. Example:
	 * targets 0 and 1 used on bus 0 give bus 0 target 2. Returns false, changing nothing, when
	 * every pair is taken.
	 */
	private boolean getNextPathTarget(
		Adapter selectedAdapter,
		Device selectedDevice) {
		int iMaxPath = 0;
		int iMaxTarget = 0;
		Device[] devices = selectedAdapter.getDeviceList();
		Device device = null;
		boolean bFound = false;
		//Get the correct OS and Model
		if (m_Host
			.getOSVersion()
			.equalsIgnoreCase(HBAConstants.getString("40"))) {
			iMaxPath = 8;
			iMaxTarget = 32;
		} else if (
			m_Host.getOSVersion().equalsIgnoreCase(
				HBAConstants.getString("50"))) {
			iMaxPath = 2;
			iMaxTarget = 128;
		} else {
			iMaxPath = 1;
			iMaxTarget = 256;
		}

		for (int i = 0; i < iMaxPath; i++) {
			for (int j = 0; j < iMaxTarget; j++) {
				// Scan down the list of devices on selected adapter to see if the target is available
				for (int k = 0; k < devices.length; k++) {
					device = devices[k];

					if ((device.getBus() == i)
						&& (device.getTarget() == j)) {
						// Set FOUND and break
						bFound = true;

						break;
					}
				}

				if (!bFound) {
					// set the new target info
					// and get out of loops
					selectedDevice.setBus(i);
					selectedDevice.setTarget(j);
					selectedDevice.setProductId("");
					selectedDevice.setVendorId("");
					selectedDevice.setProductRevision("");

					return true;
				} else {
					bFound = false;
				}
			}
		}

		return false;
	}

	/**
	 * Sets the selected path to 0x0040. If it was visible, the first hidden path of the same
	 * device becomes visible so the device keeps a visible path.
	 */
	private void unconfigurePressed() {
		// If the device has no target, assign it a free bus/target
		if (selectedDevice.getBus() == -1) {
			getNextPathTarget(selectedAdapter, selectedDevice);
		}

		// If the selected path is visible, make the first hidden path
		// of the same device visible
		boolean bFoundVisible = false;

		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] devices =
				((Adapter) m_AdapterList.elementAt(i)).getDeviceList();

			Device device = null;

			for (int j = 0; j < devices.length; j++) {
				device = devices[j];

				if (device != null) {
					// Visibility is read from the selected device before its new setting is
					// written after the loop. Moving that write earlier would stop any hidden path
					// from being promoted.
					if (selectedDevice.isVisible()) {
						if (device.isHidden()) {
							if (!bFoundVisible) {
								// Set the Device to change to Visible
								if (isSameDevice(selectedDevice, device)) {
									device.setNewMultiPathControl(
										(char) 0x0000);
									bFoundVisible = true;
								}
							}
						}
					}
				}
			}
		}

		// Written after the loop because the loop's test depends on the selected device's old
		// visible state.
		selectedDevice.setNewMultiPathControl((char) 0x0040);
		((FibreConfigurationTableModel) jTable1.getModel())
			.fireTableDataChanged();
		this.validate();

		if (lunConfigInvalid()) {
			JOptionPane.showMessageDialog(this, HBAConstants.getString("action_invalid_config"),
			HBAConstants.getString("modified_config") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
		}

		checkApplyMessage();
	}

	/**
	 * Opens the LUN mask dialog for selectedDevice. It is modal unless the multiple-LUN-dialogs
	 * property is true, in which case several can stay open at once. It receives the same adapter
	 * list, device, properties and live flag that this dialog uses.
	 */
	private void configureMaskPressed() {
		boolean bModal = true;

		if (Utilities
			.getProperty(
				HBAConstants.getString(
					"node_config_allow_multiple_lun_dialogs"))
			.equalsIgnoreCase("true")) {
			bModal = false;
		}

		FibreLUNConfigurationDialog dlg =
			new FibreLUNConfigurationDialog(
				m_Frame,
				bModal,
				m_Host,
				m_AdapterList,
				selectedDevice,
				appProperties,
				m_HostIsLive);

		dlg.setLocationRelativeTo(this);
		dlg.show();
	}

	/**
	 * Decides whether Save or Apply may go on when this host's configured devices or enabled LUNs
	 * are shared with other connected hosts. Three share maps are built from the two flags: total
	 * (both true), live and loaded. The device policy runs first and the LUN policy only if still
	 * allowed. A refusal cancels pending changes on the shared objects and returns false. An
	 * accepted unconfigure choice leads to disableSharedConfigurations.
	 */
	private boolean shouldConfigure(boolean shouldSave)
	{
		boolean config = true;
		Device[] sharedDevices = null;
		LUN[] sharedLuns = null;
		boolean disableSharedLuns = false;
		boolean disableSharedDevices = false;
		// Each map describes sharing with this host. The two boolean arguments select live hosts,
		// loaded hosts or both.
		ShareMap totalMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, true);
		ShareMap liveMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, false);
		ShareMap loadedMap = ConnectionManager.instance().createConnectedShareMap(m_Host, false, true);
		JButton button;

		// Check devices
		if (ConfigPolicy.instance().isCheckingSharedDevices() && config) {
			switch(ConfigPolicy.instance().getDeviceCheckType())
			{
				// Policy 0 forbids configuring shared devices. Their pending settings are
				// cancelled and the user is only informed, with a More button that lists the other
				// hosts.
				case 0 :

					sharedDevices = getSharedDevices(totalMap);

					if (sharedDevices.length > 0) {
						config = false;

						// need to loop through and cancel configuration for device list and mask
						for (int i = 0; i < sharedDevices.length;
							i++) {
							sharedDevices[i].cancelDeviceConfiguration();
						}
						button =
							createDeviceInfoButton(
								sharedDevices,
								totalMap);

						Object[] options =
							{ HBAConstants.getString("OK"), button };

						JOptionPane.showOptionDialog(
							this,
							HBAConstants.getString(
								"shared_device_no_config_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[0]);
					}

					break;
				// Policy 1: a share that appears in the loaded map is stale and fatal. Otherwise
				// live shares are offered for unconfiguring on the other hosts.
				case 1 :
				{
					// Interactive dialog
					Device[] staleDevices =
						getSharedDevices(loadedMap);
					sharedDevices = getSharedDevices(liveMap);

					if (staleDevices.length > 0) {

						// Stale state, fatal
						JOptionPane.showMessageDialog(
							this,
							HBAConstants.getString(
								"stale_device_msg"),
							HBAConstants.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
						config = false;

						// need to loop through and cancel configuration for device list and mask
						for (int i = 0;
							i < sharedDevices.length;
							i++) {
							sharedDevices[i].cancelDeviceConfiguration();
						}
					} else if (sharedDevices.length > 0) {
						button =
							createDeviceInfoButton(
								sharedDevices,
								liveMap);

						Object[] options =
							{
								HBAConstants.getString("OK"),
								HBAConstants.getString("Cancel"),
								button };
						int result =
							JOptionPane.showOptionDialog(
								this,
								HBAConstants.getString(
									"shared_device_unconfig_msg"),
								HBAConstants.getString("Warning"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null,
								options,
								options[0]);

						// Only index 0, the OK option, accepts. Cancel or closing the dialog (-1)
						// refuses. The More button does not close the pane, so it never produces a
						// result.
						if (result == 0) {
							disableSharedDevices = true;
						} else {
							config = false;

							// need to loop through and cancel configuration for device list and mask
							for (int i = 0;
								i < sharedDevices.length;
								i++) {
								sharedDevices[i]
									.cancelDeviceConfiguration();
							}
						}
					}

					break;
				}
				// Policy 2 only warns. OK keeps the changes without touching the other hosts, and
				// any other answer cancels them.
				case 2 :

					// Interactive dialog
					sharedDevices = getSharedDevices(totalMap);

					if (sharedDevices.length > 0) {
						button =
							createDeviceInfoButton(
								sharedDevices,
								totalMap);

						Object[] options =
							{
								HBAConstants.getString("OK"),
								HBAConstants.getString("Cancel"),
								button };
						int result =
							JOptionPane.showOptionDialog(
								this,
								HBAConstants.getString(
									"shared_device_config_warn_msg"),
								HBAConstants.getString("Warning"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null,
								options,
								options[0]);

						if (result != 0) {
							config = false;

							// need to loop through and cancel configuration for device list and mask
							for (int i = 0;
								i < sharedDevices.length;
								i++) {
								sharedDevices[i]
									.cancelDeviceConfiguration();
							}
						}
					}

					break;
				// Any other policy asks through PolicyQuestionDialog with kind 1 for devices.
				// Answer 0 cancels, 1 unconfigures on the other hosts, 10 goes on without changing
				// them, and anything else cancels.
				default :
				{
					sharedDevices = getSharedDevices(liveMap);

					Device[] staleDevices = getSharedDevices(loadedMap);

					if ((sharedDevices.length > 0)
						|| (staleDevices.length > 0)) {

						// Interactive dialog
						int result =
							PolicyQuestionDialog
								.showPolicyQuestionDialog(
								this,
								1,
								liveMap,
								sharedDevices,
								(staleDevices.length > 0));

						if (result == 0) { // cancel
							for (int i = 0;
								i < sharedDevices.length;
								i++) {
								sharedDevices[i]
									.cancelDeviceConfiguration();
							}
							config = false;
						} else if (result == 1) {
							disableSharedDevices = true;
						} else if (result == 10) {
							// proceed without changing the other hosts
						} else {
							config = false;

							for (int i = 0;
								i < sharedDevices.length;
								i++) {
								sharedDevices[i]
									.cancelDeviceConfiguration();
							}
						}
					}
					break;
				}
			}
		}

		// Check luns
		if (ConfigPolicy.instance().isCheckingSharedLuns() && config) {
			// The same four policies apply to LUNs, using cancelLunConfiguration and kind 0 in the
			// policy dialog. This part runs only if the device checks left config true.
			switch(ConfigPolicy.instance().getLunCheckType())
			{
				case 0 :

					sharedLuns = getSharedLuns(totalMap);

					if (sharedLuns.length > 0) {
						config = false;

						for (int i = 0; i < sharedLuns.length;
							i++) {
							sharedLuns[i].cancelLunConfiguration();
						}
						button = createLunInfoButton(
							sharedLuns,
							totalMap);

						Object[] options =
							{ HBAConstants.getString("OK"), button };

						JOptionPane.showOptionDialog(
							this,
							HBAConstants.getString(
								"shared_lun_no_config_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[0]);
					}

					break;
				case 1 :
				{
					LUN[] staleLuns = getSharedLuns(loadedMap);
					sharedLuns = getSharedLuns(liveMap);

					if (staleLuns.length > 0) {

						// Stale state, fatal
						JOptionPane.showMessageDialog(
							this,
							HBAConstants.getString(
								"stale_lun_msg"),
							HBAConstants.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
						config = false;

						for (int i = 0;
							i < sharedLuns.length;
							i++) {
							sharedLuns[i].cancelLunConfiguration();
						}
					} else if (sharedLuns.length > 0) {
						button = createLunInfoButton(
							sharedLuns,
							liveMap);

						Object[] options =
							{
								HBAConstants.getString("OK"),
								HBAConstants.getString("Cancel"),
								button };
						int result =
							JOptionPane.showOptionDialog(
								this,
								HBAConstants.getString(
									"shared_lun_unconfig_msg"),
								HBAConstants.getString("Warning"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null,
								options,
								options[0]);

						if (result == 0) {
							disableSharedLuns = true;
						} else {
							config = false;

							for (int i = 0;
								i < sharedLuns.length;
								i++) {
								sharedLuns[i].cancelLunConfiguration();
							}
						}
					}

					break;
				}
				case 2 :

					// interactive dialog
					sharedLuns = getSharedLuns(totalMap);

					if (sharedLuns.length > 0) {
						button = createLunInfoButton(
							sharedLuns,
							totalMap);

						Object[] options =
							{
								HBAConstants.getString("OK"),
								HBAConstants.getString("Cancel"),
								button };
						int result =
							JOptionPane.showOptionDialog(
								this,
								HBAConstants.getString(
									"shared_lun_config_warn_msg"),
								HBAConstants.getString("Warning"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null,
								options,
								options[0]);

						if (result != 0) {
							config = false;

							for (int i = 0;
								i < sharedLuns.length;
								i++) {
								sharedLuns[i].cancelLunConfiguration();
							}
						}
					}

					break;
				default :
				{
					sharedLuns = getSharedLuns(liveMap);

					LUN[] staleLuns = getSharedLuns(loadedMap);

					if ((sharedLuns.length > 0)
						|| (staleLuns.length > 0)) {

						// Interactive dialog
						int result =
							PolicyQuestionDialog
								.showPolicyQuestionDialog(
								this,
								0,
								liveMap,
								sharedLuns,
								(staleLuns.length > 0));

						if (result == 0) { // cancel
							for (int i = 0;
								i < sharedLuns.length;
								i++) {
								sharedLuns[i].cancelLunConfiguration();
							}
							config = false;

							for (int i = 0;
								i < sharedLuns.length;
								i++) {
								sharedLuns[i].cancelLunConfiguration();
							}
						} else if (result == 1) {
							disableSharedLuns = true;
						} else if (result == 10) {
							// proceed without changing the other hosts
						} else {

							for (int i = 0;
								i < sharedLuns.length;
								i++) {
								sharedLuns[i].cancelLunConfiguration();
							}
							config = false;
						}
					}
					break;
				}
			}
		}

		// disable others if necessary, then configure if needed
		if (config && (disableSharedDevices || disableSharedLuns)) {
			// The other hosts are changed only when every check passed and at least one
			// unconfigure choice was accepted. shouldSave tells those hosts to save (true) or
			// apply. Otherwise the table is only repainted to show any cancelled settings.
			disableSharedConfigurations(
				sharedDevices,
				sharedLuns,
				disableSharedDevices,
				disableSharedLuns,
				liveMap,
				shouldSave);
		}
                else { 
                   jTable1.repaint();
                }

		return config;
	}

	/**
	 * Builds the More button. Its listener opens the shared-objects list for these devices, using
	 * type 1, which MoreInfoListener reads as devices.
	 */
	private JButton createDeviceInfoButton(Device[] devices, ShareMap map) {
		JButton button =
			new JButton(HBAConstants.getString("More_"));
		ActionListener listener =
			new MoreInfoListener(devices, 1, map);

		button.addActionListener(listener);

		return button;
	}

	/**
	 * Builds the LUN variant of the More button with type 0, which MoreInfoListener reads as LUNs.
	 */
	private JButton createLunInfoButton(LUN[] luns, ShareMap map) {
		JButton button =
			new JButton(HBAConstants.getString("More_"));
		ActionListener listener =
			new MoreInfoListener(luns, 0, map);

		button.addActionListener(listener);

		return button;
	}

	/**
	 * Collects every configured device on every adapter that the map reports as shared. The result
	 * is empty when none are shared, and callers test its length.
	 */
	private Device[] getSharedDevices(ShareMap map) {
		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;
		Vector shared = new Vector();

		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();

			for (int j = 0; j < devices.length; j++) {
				device = devices[j];

				if (!device.isUnconfigured()) {
					if (map.isDeviceShared(device)) {
						shared.addElement(device);
					}
				}
			}
		}

		Device[] sharedDevices = new Device[shared.size()];

		shared.copyInto(sharedDevices);

		return sharedDevices;
	}

	/**
	 * Collects every enabled LUN of every device that the map reports as shared. Disabled LUNs are
	 * never returned.
	 */
	private LUN[] getSharedLuns(ShareMap map) {
		Vector allLuns = new Vector();
		Vector vecSharedLuns = new Vector();
		Adapter adapter = null;
		Device[] devices = null;
		Object[] luns = null;
		LUN lun = null;

		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();

			for (int j = 0; j < devices.length; j++) {
				luns = devices[j].getLUNList();

				for (int k = 0; k < luns.length; k++) {
					lun = (LUN) luns[k];

					if (lun.isEnabled()) {
						if (map.isLunShared(lun)) {
							vecSharedLuns.addElement(lun);
						}
					}
				}
			}
		}

		LUN[] sharedLuns = new LUN[vecSharedLuns.size()];

		vecSharedLuns.copyInto(sharedLuns);

		return sharedLuns;
	}

	/**
	 * For each shared device, every other instance in the map is set unconfigured. For each shared
	 * LUN, other instances are disabled on their devices by LUN number. Each affected host is
	 * collected once and then sent its whole adapter list with operation 9 or 10. Replies go to a
	 * ComTracker for that host, not to this dialog's response.
	 */
	private void disableSharedConfigurations(
		Device[] devices,
		LUN[] luns,
		boolean disableDevices,
		boolean disableLuns,
		ShareMap map,
		boolean shouldSave) {
		Vector otherHosts = new Vector();
		Host[] hosts = null;
		Device device = null;
		Device[] deviceInstances = null;
		LUN lun = null;
		LUN[] lunInstances = null;

		// first unconfigure the devices on other hosts
		if (disableDevices) {
			// Runs only when the user accepted unconfiguring shared devices. The hosts found are
			// added to the same list that the LUN step below fills.
			for (int i = 0; i < devices.length; i++) {
				device = devices[i];
				deviceInstances =
					map.getInstancesForDevice(device);

				for (int j = 0;
					j < deviceInstances.length;
					j++) {
					// The identity test skips the instance that belongs to this host, which stays
					// as configured here.
					if (deviceInstances[j] != device) {
						deviceInstances[j].setUnconfigured();
					}
				}

				hosts = map.getHostsForDevice(device);

				// save off the hosts
				for (int j = 0; j < hosts.length; j++) {
					if (!otherHosts.contains(hosts[j])) {
						otherHosts.addElement(hosts[j]);
					}
				}
			}
		}

		if (disableLuns) {
			for (int i = 0; i < luns.length; i++) {
				lun = luns[i];
				lunInstances = map.getInstancesForLun(lun);

				for (int j = 0; j < lunInstances.length;
					j++) {
					// The LUN is disabled through its own device using its LUN number. This host's
					// instance, found by identity, is skipped.
					if (lun != lunInstances[j]) {
						lunInstances[j]
							.getDevice()
							.setLUNEnabled(
							lunInstances[j].getLun(),
							false);
					}
				}

				hosts = map.getHostsForLun(luns[i]);

				// save off the hosts
				for (int j = 0; j < hosts.length; j++) {
					if (!otherHosts.contains(hosts[j])) {
						otherHosts.addElement(hosts[j]);
					}
				}
			}
		}

		// send the configuration to the other hosts
		Host host = null;
		Vector tempVec = null;
		Adapter[] adapters = null;
		int operation;

		// One request per collected host. Each carries every adapter of that host, converted from
		// its array into a Vector first.
		for (int i = 0; i < otherHosts.size(); i++) {
			host = (Host) otherHosts.elementAt(i);
			adapters = host.getAdapterList();
			tempVec = new Vector();

			// convert adapter list
			for (int j = 0; j < adapters.length; j++) {
				tempVec.addElement(adapters[j]);
			}

			AdapterList remoteAdapters =
				Adapter.convertAdapterList(tempVec);

			// 9 saves the configuration, 10 applies it
			if (shouldSave) {
				operation = 9;
			} else {
				operation = 10;
			}

			Com com =
				new Com(
					new ComTracker(host),
					operation,
					1,
					remoteAdapters);

			// A modal password prompt runs before each request and is given the security data of
			// that request's adapter list.
			PasswordDialog dlg =
				new PasswordDialog(this, HBAConstants.getString("secure_check_title_") + host.getHostName(), true, remoteAdapters.value.security);

			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);

			// The QLDirect warnings only inform. The request below is posted for the host in every
			// case.
			if (!host.isQLDirectPresent()) {
				JOptionPane.showMessageDialog(this,
					HBAConstants.getString("qldirect_not_run_part1") + host.getHostName() + HBAConstants.getString("qldirect_not_run_part2"),
					HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);				
			} else
			    if (!SupportedVersions.checkQLdirectVersion(host)) {
			JOptionPane.showMessageDialog(this,
				HBAConstants.getString("qldirect_not_supported_part1") + host.getHostName() + HBAConstants.getString("qldirect_not_supported_part2"),
				HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
			} else if (
				SupportedVersions.isMixedMiniportQlDirectVersions(host)) {
				JOptionPane.showMessageDialog(
					this,
					HBAConstants.getString(
						"qldirect_mixed_part1")
						+ host.getHostName()
						+ HBAConstants.getString(
							"qldirect_mixed_part2"),
					HBAConstants.getString("Apply_Changes"),
					JOptionPane.WARNING_MESSAGE);				
			}

			host.getCOM().postRequest(com);
		}
	}

	/**
	 * Fills SharedObjectsDialog with one line per shared device, listing the host names that share
	 * it. Each label is the bundle's device prefix, the node name, the separator, then bus, target
	 * and loop id joined by the bundle's slash string; for example bus 0, target 5, loop 3 gives
	 * 0/5/3 at the end.
	 */
	private void displayHostsSharingDevices(
		Device[] sharedDevices,
		ShareMap map) {
		Host[] hosts = null;
		String[] hostNames = null;
		Device device = null;
		String separator = HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");

		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(1);

		for (int i = 0; i < sharedDevices.length; i++) {
			hosts = map.getHostsForDevice(sharedDevices[i]);
			hostNames = new String[hosts.length];

			for (int j = 0; j < hosts.length; j++) {
				hostNames[j] = hosts[j].getHostName();
			}

			device = sharedDevices[i];

			// The label text starts from the bundle's device prefix.
			StringBuffer buff =
				new StringBuffer(HBAConstants.getString("device_"));

			buff.append(device.getNodeName());
			buff.append(separator);
			buff.append(device.getBus());
			buff.append(slash);
			buff.append(device.getTarget());
			buff.append(slash);
			buff.append(device.getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}

		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	/**
	 * The LUN variant: each line names the LUN number, then its device's node name and bus, target
	 * and loop id, in the same format as the device list.
	 */
	private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map) {
		Host[] hosts = null;
		String[] hostNames = null;
		LUN lun = null;

		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(0);

		String separator = HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");

		for (int i = 0; i < sharedLuns.length; i++) {
			lun = sharedLuns[i];

			hosts = map.getHostsForLun(lun);
			hostNames = new String[hosts.length];

			for (int j = 0; j < hosts.length; j++) {
				hostNames[j] = hosts[j].getHostName();
			}

			StringBuffer buff =
				new StringBuffer(HBAConstants.getString("lun_"));

			buff.append(lun.getLun());
			buff.append(HBAConstants.getString("_device"));
			buff.append(lun.getDevice().getNodeName());
			buff.append(separator);
			buff.append(lun.getDevice().getBus());
			buff.append(slash);
			buff.append(lun.getDevice().getTarget());
			buff.append(slash);
			buff.append(lun.getDevice().getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}

		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	/**
	 * Repairs the device paths if jbInit found them invalid. If the LUN setup is invalid it asks
	 * to fix it: No (result 1) aborts, and any other answer, including closing, resets the invalid
	 * LUNs to defaults with a notice and goes on. Returns false only on No.
	 */
	private boolean isConfigValid() {
		// Check for duplicate visible paths
		if (devIsInvalid) {
			fixInvalidConfig(jTable1);

			((FibreConfigurationTableModel) jTable1.getModel())
				.fireTableDataChanged();
			this.validate();
		}

		if (lunConfigInvalid()) {
			int result =
				JOptionPane.showConfirmDialog(
					this,
					HBAConstants.getString("invalid_config_auto_fix"),
					HBAConstants.getString(
						"invalid_config_auto_fix_title")
						+ m_Host.getHostName(),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE);

			if (result == 1) {
				return false;
			}

			// A new list is built so that defaultInvalids works on the state after the device
			// repair above.
			m_LoadBalancedListAll =
				new LoadBalancedList(
					m_AdapterList,
					null,
					true,
					true);
			m_LoadBalancedListAll.defaultInvalids(m_NoQLDirect);
			tableModel.fireTableDataChanged();
			this.validate();
			JOptionPane.showMessageDialog(
				this,
				HBAConstants.getString(
					"invalid_config_to_default"),
				HBAConstants.getString("invalid_config_title")
					+ m_Host.getHostName(),
				JOptionPane.INFORMATION_MESSAGE);
		}

		return true;
	}

	/**
	 * True as soon as any real device has a changed LUN mask or multi-path setting. Both loop
	 * conditions stop at the first change found.
	 */
	private boolean hasChanged() {
		Adapter adapter = null;
		boolean hasChanged = false;

		for (int i = 0;
			i < m_AdapterList.size() && !hasChanged;
			i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);

			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;

			for (int j = 0;
				j < deviceList.size() && !hasChanged;
				j++) {
				device = (Device) deviceList.elementAt(j);
				if (device.isLUNMaskChanged()) {
					hasChanged = true;
				}

				if (device.isMultiPathChanged()) {
					hasChanged = true;
				}
			}
		}

		return hasChanged;
	}

	/**
	 * Validates, then runs the share checks and posts operation 10 for this host with the blocker
	 * shown, but only if something changed. The result arrives in response. If nothing changed,
	 * the user is just told so.
	 */
	final void applyPressed() {
		//Check to see if the configuration is valid
		if (!isConfigValid()) {
			return;
		}

		// Only Apply checks for changes. Save below posts even when no device changed.
		if (hasChanged()) {
			// Check to see if we should apply our changes
			if (!shouldConfigure(false)) {
				return;
			}

			//Operation 10 applies the configuration
			AdapterList remoteAdapterList = Adapter.convertAdapterList(m_AdapterList);
			Com com = new Com(this, 10, 1, remoteAdapterList);
			PasswordDialog dlg =
				new PasswordDialog(this,HBAConstants.getString("secure_check_title_") + m_Host.getHostName(),true,remoteAdapterList.value.security);

			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);

			// These warnings only inform. The apply request is still posted after them.
			if (m_NoQLDirect) {
				JOptionPane.showMessageDialog(this,	HBAConstants.getString("qldirect_not_run_part1") + m_Host.getHostName() + HBAConstants.getString("qldirect_not_run_part2"),
				HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
			}
			else if (!SupportedVersions.checkQLdirectVersion(m_Host)) {
				JOptionPane.showMessageDialog(this,
					HBAConstants.getString("qldirect_not_supported_part1") + m_Host.getHostName() + HBAConstants.getString("qldirect_not_supported_part2"),
					HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
			} else
			if (SupportedVersions.isMixedMiniportQlDirectVersions(m_Host)) {
				JOptionPane.showMessageDialog(this,
					HBAConstants.getString("qldirect_mixed_part1") + m_Host.getHostName() + HBAConstants.getString("qldirect_mixed_part2"),
					HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
			}
			
			// The blocker stays up until response turns it off.
			m_Blocker.updateDisplay(true);
			m_Host.getCOM().postRequest(com);
		} else {
			JOptionPane.showMessageDialog(
				this,
				HBAConstants.getString("No_Changes_Apply"),
				HBAConstants.getString("Apply_Changes"),
				JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Validates and runs the share checks with shouldSave true, so shared hosts are also told to
	 * save. It then posts operation 9 for this host whether or not anything changed.
	 */
	final void savePressed() {
		//Check to see if the configuration is valid
		if (!isConfigValid()) {
			return;
		}

		if (!shouldConfigure(true)) {
			return;
		}

		//Operation 9 saves the configuration
		AdapterList remoteAdapterList =
			Adapter.convertAdapterList(m_AdapterList);
		// Replies to this request come back to response because the dialog itself is the Com
		// target.
		Com com =
			new Com(this, 9, 1, remoteAdapterList);

		PasswordDialog dlg =
			new PasswordDialog(this, HBAConstants.getString("secure_check_title_") + m_Host.getHostName(), true, remoteAdapterList.value.security);

		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		//Display blocking dialog
		m_Blocker.updateDisplay(true);
		m_Host.getCOM().postRequest(com);
	}

	/**
	 * Handles replies to the requests this dialog posts: 10 apply, 9 save, 25 reboot. The blocker
	 * is hidden first. A reply with an error code or no output shows a generic configuration
	 * error. Otherwise the PStatus decides between a good status, iStatus -3, which selects the
	 * bad-password messages, and any other failure.
	 */
	public void response(Com com) {
		m_Blocker.updateDisplay(false);
		if ((com.getErrorCode() == 0)
			&& (com.getOutputObject() != null)) {
			switch(com.getRequest())
			{
				case 10 : // apply, response expects a variable of type PStatus
				{
					PStatus status = (PStatus) com.getOutputObject();
					if (status.value != null) {
						// On success the rest of the work is queued on the event thread through
						// ApplyCompleteRunnable, which shows the result and commits the pending
						// device settings.
						if (ComUtil.isGoodStatus(status.value)) {
							// notify user, lets enable the close button
							SwingUtilities.invokeLater(new ApplyCompleteRunnable(this));
						} else if (status.value.iStatus == -3) {
							JOptionPane.showMessageDialog(this,
							                              HBAConstants.getString("applied_config_failed_bad_pwd_msg"),
							                              HBAConstants.getString("applied_config_failed_bad_pwd_title"),
							                              JOptionPane.ERROR_MESSAGE);
							Trace.warn("Com request "
							    + com.getRequest()
							    + " Failed.");
						} else {
							JOptionPane.showMessageDialog(this,
								HBAConstants.getString("applied_config_failed_msg"),
								HBAConstants.getString("applied_config_failed_title"),								
								JOptionPane.ERROR_MESSAGE);
							Trace.warn("Com request "
								+ com.getRequest()
								+ " Failed.");
						}
					} else {
						Trace.warn("Com request "
							+ com.getRequest()
							+ " Failed with no data returned.");
					}

					break;
				}
				case 9 : // save, response expects a variable of type PStatus
					{
						PStatus status =
							(PStatus) com.getOutputObject();

						if (status.value != null) {
							if (ComUtil.isGoodStatus(status.value)) {
								// notify user, lets enable the close button
								JOptionPane.showMessageDialog(
									this,
									HBAConstants.getString(
										"saved_config_msg"),
									HBAConstants.getString(
										"saved_config_title"),
									JOptionPane.INFORMATION_MESSAGE);

								// After a good save the Cancel button is renamed once, and each
								// real device's pending settings are reset before the table is
								// refreshed.
								if (m_FirstUpdate) {
									m_FirstUpdate = false;
									this.canceljButton.setText(
										HBAConstants.getString(
											"close_text"));
								}

								Adapter adapter = null;

								for (int i = 0;
									i < m_AdapterList.size();
									i++) {
									adapter =
										(Adapter) m_AdapterList
											.elementAt(
											i);

									Vector deviceList =
										adapter
											.getRealDeviceList();
									Device device = null;

									for (int j = 0;
										j < deviceList.size();
										j++) {
										device =
											(Device) deviceList
												.elementAt(
											j);
										// we need to avoid the fact that the Multi-Path values may have changed
										device
											.setNewMultiPathControl(
											(char) 0x00FF);
										// Pending LUN mask edits are dropped after the save.
										device.cancelLUNMask();
									}
								}
								((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
								this.validate();
								// The dialog is hidden, not disposed. Its listeners are removed
								// only by cancelPressed.
								this.setVisible(false);
							} else if (status.value.iStatus == -3) {
								JOptionPane.showMessageDialog(
									this,
									HBAConstants.getString(
										"save_failed_bad_pwd"),
									HBAConstants.getString(
										"save_config_cancelled"),
									JOptionPane.ERROR_MESSAGE);

								Trace.warn("Com request "
									+ com.getRequest()
									+ " Failed.");
							} else {
								JOptionPane.showMessageDialog(
									this,
									HBAConstants.getString(
										"save_config_failed_msg"),
									HBAConstants.getString(
										"save_config_failed_title"),
									JOptionPane.ERROR_MESSAGE);
								Trace.warn("Com request "
									+ com.getRequest()
									+ " Failed.");
							}
						} else {
							Trace.warn("Com request "
								+ com.getRequest()
								+ " Failed with no data returned.");
						}

						break;
					}
				// Reboot replies come from the request that ApplyCompleteRunnable posts. A failure
				// is shown over the main frame because this dialog may no longer be in front.
				case 25 : // reboot, response expects a variable of type PStatus
					{
						PStatus status =
							(PStatus) com.getOutputObject();

						if (status.value != null) {
							if (ComUtil.isGoodStatus(status.value)) {
								// reboot complete
								System.out.println("***Reboot Complete");
								Trace.traceAt(
									500,
									"Reboot Complete");

							} else {
								// Unable to reboot host
								JOptionPane.showMessageDialog(
									MainFrame.instance(),
									"Unable to reboot Host:  "
										+ m_Host.getHostName(),
									"Reboot",
									JOptionPane.ERROR_MESSAGE);
								Trace.warn("Com request "
									+ com.getRequest()
									+ " Failed.");
							}
						} else {
							Trace.warn("Com request "
								+ com.getRequest()
								+ " Failed with no data returned.");
						}

						break;
					}
				default :
					{
						Trace.warn("Unhandled Com Response!");

						break;
					}
			}
		} else {
			// Reached when the error code is non-zero or the output is missing. Both conditions
			// are logged separately.
			JOptionPane.showMessageDialog(
				this,
				HBAConstants.getString("Configuration_Error"),
				HBAConstants.getString("Configure_Change"),
				JOptionPane.ERROR_MESSAGE);

			if (com.getErrorCode() != 0) {
				Trace.warn(
					"Com request "
						+ com.getRequest()
						+ " Failed with error code:  "
						+ com.getErrorCode()
						+ ".");
			}

			if (com.getOutputObject() == null) {
				Trace.warn("Com request "
					+ com.getRequest()
					+ " Failed with no data returned.");
			}
		}
	}

	/**
	 * Shows the LUN/device configuration help topic. Nothing happens when help is not ready, and a
	 * message is shown when the topic cannot be displayed.
	 */
	protected void uiRequestHelp() {
		QMSJHelp help = new QMSJHelp();
		
		if (help.isReady()) {
               if (!help.displayTopic(HBAConstants.getString("QMSJ_HELP_LUN_DEVICE_CONFIGURATION"))) {
			Trace.warn("Unable to display topic:  " + SkinConstants.getString("html.root.file") + ".");
			JOptionPane.showMessageDialog(this, HBAConstants.getString("Online_Help_Topic"),
			HBAConstants.getString("Topic_Not_Displayed"), JOptionPane.ERROR_MESSAGE);
		  
		   }
               }
		}

	/**
	 * Prints one page from FibreConfigurationPrintable on a default-size Paper with a 16-point
	 * margin on each side.
	 */
	final void printMenuItemPressed() {
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pf = pj.defaultPage();
		Paper paper = new Paper();
		double margin = 16;

		// The printable area is the paper size minus two margins in each direction. For example, a
		// width of 612 points gives 580.
		paper.setImageableArea(
			margin,
			margin,
			paper.getWidth() - margin * 2,
			paper.getHeight() - margin * 2);

		pf.setPaper(paper);

		Book book = new Book();
		Printable printable =
			new FibreConfigurationPrintable(m_Host, m_AdapterList);

		book.append(printable, pf);
		pj.setPageable(book);

		// Printing starts only if the user confirms the print dialog. A PrinterException is only
		// written to standard output.
		if (pj.printDialog()) {
			try {
				pj.print();
			} catch (PrinterException ex) {
				System.out.println(ex);
			}
		}
	}

	/**
	 * Validates, then writes the host's configuration to a local file through Host.saveToFile and
	 * shows the returned file name. The menu item is enabled only for live hosts.
	 */
	final void saveConfigPressed() {
		//Check to see if the configuration is valid
		if (!isConfigValid()) {
			return;
		}
		
		String fileNameString;

		// Any exception is only logged and printed, so the user sees no message when the write
		// fails.
		try {
			fileNameString = m_Host.saveToFile();
			JOptionPane.showMessageDialog(
				this,
				HBAConstants.getString(
					"host_config_saved_file_part1")
					+ fileNameString
					+ HBAConstants.getString(
						"host_config_saved_file_part2"),
				HBAConstants.getString("host_config_saved_file_title")
					+ m_Host.getHostName(),
				JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			Trace.warn("Unable to write to file.\n");
			System.out.println(ex);
			ex.printStackTrace();
		}

	} // saveConfigPressed

	/**
	 * Each action's first use passes bDisplay true and always asks. Later uses skip the question
	 * when the display-warnings option is off. Combining and separating both call
	 * toggleSeparateDevice, which flips the device's current state.
	 */
	private void combineDeviceAction(boolean bDisplay, CustomMultiSpanCellTable table) {
		if (!Options.isDisplayWarningsEnabled() && !bDisplay) {
			toggleSeparateDevice(table);
			return;
		}

		int result =
			JOptionPane.showConfirmDialog(
				this,
				HBAConstants.getString("device_combining_confirm"),
				HBAConstants.getString("device_combining_title")
					+ m_Host.getHostName(),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);

		// Answer 0 is yes. Any other answer, including closing, leaves the device unchanged.
		if (result == 0) {
			toggleSeparateDevice(table);
		}
	}

	private void separateDeviceAction(boolean bDisplay, CustomMultiSpanCellTable table) {
		if (!Options.isDisplayWarningsEnabled() && !bDisplay) {
			toggleSeparateDevice(table);
			return;
		}

		int result =
			JOptionPane.showConfirmDialog(
				this,
				HBAConstants.getString("device_separation_confirm"),
				HBAConstants.getString("device_separation_title")
					+ m_Host.getHostName(),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);

		if (result == 0) {
			toggleSeparateDevice(table);
		}
	}

	/**
	 * Flips the separate-target bit of every device with selectedDevice's node name. Separating
	 * splits the selected row's column-0 span. Combining collects the selected row and every other
	 * row holding a matching device, sorts them, and spans column 0 over them. Then the action
	 * states are refreshed and the selection is restored.
	 */
	private void toggleSeparateDevice(CustomMultiSpanCellTable table) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int iFirstCol = 2;
		String name = selectedDevice.getNodeName();
		Device device;
		int[] cols = new int[1];
		int[] rows = null;
		boolean flag = !selectedDevice.isSeparated();
		CellAttribute cellAtt =
			((FibreConfigurationTableModel) table.getModel())
				.getCellAttribute();

		//Set the separateness of the device
		selectedDevice.setSeparateTargetBit(flag);
		cols[0] = 0;

		//Count up the number of matching devices to combine
		int iSameCount = 1;

		String deviceString = null;

		// Sizes the combine list from column-0 name matches plus the selected row. Example:
		// selected row 4 with rows 3 and 5 also named the same gives a size of 3.
		for (int i = 0; i < iRowSize; i++) {
			int j = 0;

			deviceString = (String) table.getValueAt(i, j);

			if (deviceString != null) {
				if (name.equalsIgnoreCase(deviceString)) {
					if (i != iSelectedRow) {
						iSameCount++;
					}
				}
			}
		}

		// The selected row always comes first. Rows found below are added only if not already
		// listed, so a row with devices on several adapters is added once.
		rows = new int[iSameCount];
		rows[0] = iSelectedRow;

		int iCurrentIndex = 1;

		// Every device in every adapter column whose node name matches gets the new bit, not only
		// the selected one.
		for (int i = 0; i < iRowSize; i++) {
			//Get a new row, need to see if the device matches too
			for (int j = iFirstCol; j < iColSize; j++) {
				device = (Device) table.getValueAt(i, j);

				if (device != null) {
					if (name.equalsIgnoreCase(device.getNodeName())) {
						device.setSeparateTargetBit(flag);

						// Each matching device repeats the same split of the selected row's span.
						if (flag) {
							//Break apart the rows
							((CellSpan) cellAtt).split(iSelectedRow, 0);
						} else {
							//Put it on the do combo list
							//see if the row is part of the mask
							//but we don't want to combine the row that is selected
							if (i != iSelectedRow) {
								boolean bFound = false;

								for (int k = 0;
									k < iCurrentIndex;
									k++) {
									if (rows[k] == i) {
										bFound = true;

										break;
									}
								}

								if (!bFound) {
									rows[iCurrentIndex] = i;
									iCurrentIndex++;
								}
							}
						}
					}
				}
			}
		}

		// Continuing the example: rows {4,3,5} are sorted to {3,4,5} before the combine, since the
		// span needs ascending rows.
		if (!flag) {
			Trace.warn("Combining Rows:  " + iSameCount + "!");
			//The rows must be in order before they are combined
			sortRows(rows);

			for (int i = 0; i < iSameCount; i++) {
				Trace.warn(
					"Row Index ["
						+ i
						+ "]:  row"
						+ rows[i]
						+ ".");
			}

			((CellSpan) cellAtt).combine(rows, cols);
		} else {
			Trace.warn("Not Combining Rows!");
		}

		m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());		
		// In HA mode, after separating only Combine is enabled, and after combining only Separate.
		// Outside HA mode they keep their previous state.
		if (m_HA) {
	               m_CombineDeviceAction.setEnabled(flag);
	               m_SeparateDeviceAction.setEnabled(!flag);			
		}

                // Restores the selection on the clicked cell, so the highlight follows the changed
                // span.
                table.changeSelection(iSelectedRow, iSelectedColumn, false, false);
                this.repaint();
        }

	/**
	 * LUN mask editing is offered when the device has any LUN. With the show-disabled-LUNs
	 * property set to false, at least one LUN must also be enabled. It needs a non-null
	 * selectedDevice.
	 */
	private boolean shouldEnableLunConfig() {    
	    boolean bShowDisabledLUNS = true;
	    
	    if (Utilities.getProperty(HBAConstants.getString("node_config_show_disabled_luns")).equalsIgnoreCase("false")) {
			bShowDisabledLUNS = false;
	    }   
	    
		// With disabled LUNs hidden, a device whose LUNs are all disabled would show an empty mask
		// list, so it counts as having none.
		if (!bShowDisabledLUNS) {
			boolean bEnabled = false;
			Object[] luns = selectedDevice.getLUNList();

			for (int i = 0; i < luns.length; i++) {
			    LUN lun = (LUN) luns[i];
			    
				if (lun.isEnabled()) {
					bEnabled = true;
					break;
				}
			}

			return bEnabled;
		}
		
		return selectedDevice.getNumberLUN() > 0;                
	}	
	
	/**
	 * Bubble sort in ascending order, in place, repeating passes until one makes no swap. Example:
	 * {4,3,5} needs one pass with a swap and one clean pass.
	 */
	private void sortRows(int[] rows) {
		boolean bSwapped = true;
		int iTemp = 0;

		while (bSwapped) {
			bSwapped = false;

			for (int i = 0; i < rows.length; i++) {
				if (i + 1 < rows.length) {
					if (rows[i + 1] < rows[i]) {
						iTemp = rows[i];
						rows[i] = rows[i + 1];
						rows[i + 1] = iTemp;
						bSwapped = true;
					}
				}
			}
		}
	}

	/**
	 * Repairs the paths first, then balances across all LUNs and keeps that list as
	 * m_LoadBalancedListAll for the enable, disable and invert items.
	 */
	final void allLunsPressed() {
		fixInvalidConfig(jTable1);

		m_LoadBalancedListAll =
			new LoadBalancedList(m_AdapterList, null, true, true);
		m_LoadBalancedListAll.balanceList(m_NoQLDirect);

		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("auto_static_load_bal_all"),
			HBAConstants.getString("invalid_config_title")
				+ m_Host.getHostName(),
			JOptionPane.INFORMATION_MESSAGE);

		((FibreConfigurationTableModel) jTable1.getModel())
			.fireTableDataChanged();
		this.validate();
	}

	/**
	 * Differs from allLunsPressed only by the false third constructor argument. It uses a local
	 * list, so m_LoadBalancedListAll is not replaced.
	 */
	final void enabledLunsPressed() {
		fixInvalidConfig(jTable1);

		LoadBalancedList m_LoadBalancedList =
			new LoadBalancedList(m_AdapterList, null, false, true);
		m_LoadBalancedList.balanceList(m_NoQLDirect);

		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("auto_static_load_bal_enabled"),
			HBAConstants.getString("invalid_config_title")
				+ m_Host.getHostName(),
			JOptionPane.INFORMATION_MESSAGE);
		((FibreConfigurationTableModel) jTable1.getModel())
			.fireTableDataChanged();
		this.validate();
	}

	/**
	 * Switches the global separation setting after a confirmation. When turning it off, the
	 * DEFAULT_OPTION message's OK returns 0, which equals YES_OPTION, so only closing the box
	 * prevents the switch. Turning it on asks yes or no. Afterwards the menu item names the
	 * opposite choice.
	 */
	final void toggleSeparateActionPressed(CustomMultiSpanCellTable table) {
	    String msg = null;
	    String title = null;
	    int optionType;
	    int msgType;
	    String menuText = null;
	    KeyStroke mnemonic;
	    
	   if (m_SeparationEnabled) {
	      msg = HBAConstants.getString("disable_separation_confirm");
	      title = HBAConstants.getString("separation_confirm_title") + m_Host.getHostName();
	      optionType = JOptionPane.DEFAULT_OPTION;
	      msgType = JOptionPane.INFORMATION_MESSAGE;
	      mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_separate_mnemonic");
	      menuText = HBAConstants.getString("enable_separation");
	   } else {
	      msg = HBAConstants.getString("enable_separation_confirm");
	      title = HBAConstants.getString("separation_confirm_title") + m_Host.getHostName();
	      optionType = JOptionPane.YES_NO_OPTION;
	      msgType = JOptionPane.WARNING_MESSAGE;
	      mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_separate_mnemonic");
	      menuText = HBAConstants.getString("disable_separation");
	   }
	   
      // The mnemonic and text are changed only when the switch happens, so the menu always offers
      // the reverse of the current state.
      if (JOptionPane.showConfirmDialog(this, msg, title, optionType, msgType) == JOptionPane.YES_OPTION) {
         m_SeparationEnabled = !m_SeparationEnabled;
         jEnableForceDeviceMenuItem.setMnemonic(mnemonic.getKeyChar());
         jEnableForceDeviceMenuItem.setText(menuText);
         
         // Action states are refreshed only if a device is selected. When separation was just
         // turned off, Combine and Separate keep their previous state.
         if (selectedDevice != null) {
      		m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());				
        
        	if (m_HA && m_SeparationEnabled) {
          	   if (selectedDevice.isSeparable()) {
            	     boolean bIsSeparated = selectedDevice.isSeparated();
                     m_CombineDeviceAction.setEnabled(bIsSeparated);
                     m_SeparateDeviceAction.setEnabled(!bIsSeparated);
                  }
        	}

                table.changeSelection(iSelectedRow, iSelectedColumn, false, false);
                Trace.warn("Selecting row:  " + iSelectedRow + ", column:  " + iSelectedColumn + ".");
         }
      }
	}
	
	/**
	 * Always repairs the device paths first. Non-HA: LUN defaults are applied at once. HA with at
	 * least one LUN: defaults are applied after a yes (0) when bDispayLUNconfirm is true, or
	 * without asking when it is false. HA with no LUNs: only the path repair happens.
	 */
	final void autoConfigPressed(boolean bDispayLUNconfirm) {
		fixInvalidConfig(jTable1);
		((FibreConfigurationTableModel) jTable1.getModel())
			.fireTableDataChanged();
		this.validate();

		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;
		int iLUNs = 0;

		// LUNs are counted on every device of every adapter to know whether there is anything to
		// set to defaults.
		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);

			devices = adapter.getDeviceList();

			for (int j = 0; j < devices.length; j++) {
				device = devices[j];
				iLUNs += device.getNumberLUN();
			}
		}

		if (!m_HA) {
			m_LoadBalancedListAll =
				new LoadBalancedList(
					m_AdapterList,
					null,
					true,
					true);
			m_LoadBalancedListAll.setDefault(m_NoQLDirect);
		} else if (iLUNs > 0) {
			if (bDispayLUNconfirm) {
				int result =
					JOptionPane.showConfirmDialog(
						this,
						HBAConstants.getString(
							"default_luns_confirm"),
						HBAConstants.getString(
							"default_luns_confirm_title")
							+ m_Host.getHostName(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE);

				if (result == 0) {
					m_LoadBalancedListAll =
						new LoadBalancedList(
							m_AdapterList,
							null,
							true,
							true);
					m_LoadBalancedListAll.setDefault(m_NoQLDirect);
				}
			} else {
				m_LoadBalancedListAll =
					new LoadBalancedList(
						m_AdapterList,
						null,
						true,
						true);
				m_LoadBalancedListAll.setDefault(m_NoQLDirect);
			}
		}
	}

	/**
	 * Looks for any device with a pending multi-path change whose old or new raw control is
	 * 0x0040, the value unconfigurePressed writes. Only when the single-button property reads
	 * false does such a change disable Apply, leaving Save. Otherwise Apply stays and
	 * m_bApplyWithoutReboot becomes false, so the completion message offers a reboot.
	 */
	public void checkApplyMessage() {
		int iAdapterSize = this.m_AdapterList.size();
		Adapter adapter = null;
		Device[] devices = null;
		boolean bFound = false;

		for (int i = 0; i < iAdapterSize; i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);

			devices = adapter.getDeviceList();

			int iDeviceSize = devices.length;
			Device device = null;

			for (int j = 0; j < iDeviceSize; j++) {
				device = devices[j];

				if (device.isMultiPathChanged()) {
					if ((device.getRawMultiPathControl() == 0x0040)
						|| (device.getRawNewMultiPathControl() == 0x0040)) {
						bFound = true;

						break;
					}
				}
			}
		}

		// With no such change, Apply is enabled again or the reboot flag reset, so an undone
		// unconfigure also undoes this.
		if (bFound) {
                if  (Utilities
                    .getProperty(
                       HBAConstants.getString("node_config_single_button"))
                    .equalsIgnoreCase("false")) {
			applyjButton.setEnabled(false);
                } else {
                    m_bApplyWithoutReboot = false;
                }
		} else {
                if  (Utilities
                    .getProperty(
                       HBAConstants.getString("node_config_single_button"))
                    .equalsIgnoreCase("false")) {
			applyjButton.setEnabled(true);
                } else {
                    m_bApplyWithoutReboot = true;
                }
		}
	}

	/**
	 * Shows, one after another, every message this dialog can produce, with placeholder host and
	 * file names. The last answer is discarded.
	 */
	final void displayPopups() {
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("standard_ed_app"),
			HBAConstants.getString("standard_ed_app_title"),
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("invalid_lun_config"),
			HBAConstants.getString("invalid_config_title")
				+ " <hostname>",
			JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("invalid_device_lun_config"),
			HBAConstants.getString("invalid_config_title")
				+ " <hostname>",
			JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("invalid_config"),
			HBAConstants.getString("invalid_config_title")
				+ " <hostname>",
			JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("action_invalid_config"),
			HBAConstants.getString("modified_config")
				+ " <hostname>",
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showConfirmDialog(
			this,
			HBAConstants.getString("invalid_config_auto_fix"),
			HBAConstants.getString("invalid_config_auto_fix_title")
				+ " <hostname>",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("invalid_config_to_default"),
			HBAConstants.getString("invalid_config_title")
				+ " <hostname>",
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("qldirect_not_run_part1") + " <hostname>" + HBAConstants.getString("qldirect_not_run_part2"),
			HBAConstants.getString("Apply_Changes") + " without QLdirect",
			JOptionPane.WARNING_MESSAGE);		
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("No_Changes_Apply"),
			HBAConstants.getString("Apply_Changes")
				+ " without any changes",
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("No_Changes_Save"),
			HBAConstants.getString("Save_Changes"),
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("Saved_Configuration"),
			HBAConstants.getString("saved_config_title"),
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("save_failed_bad_pwd"),
			HBAConstants.getString("save_config_cancelled"),
			JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("save_config_failed_msg"),
			HBAConstants.getString("save_config_failed_title"),
			JOptionPane.ERROR_MESSAGE);		
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("Applied_Configuration"),
			HBAConstants.getString("config_applied_title"),
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("applied_config_failed_bad_pwd_msg"),
			HBAConstants.getString("applied_config_failed_bad_pwd_title"),
			JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("applied_config_failed_msg"),
			HBAConstants.getString("applied_config_failed_title"),
			JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("Configuration_Error"),
			HBAConstants.getString("Configure_Change"),
			JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("No_Persistent_Adapter"),
			HBAConstants.getString("No_Configuration"),
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString(
				"host_config_saved_file_part1")
				+ "<filename>"
				+ HBAConstants.getString(
					"host_config_saved_file_part2"),
			HBAConstants.getString("host_config_saved_file_title")
				+ " <hostname>",
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(
			this,
			HBAConstants.getString("auto_static_load_bal_all"),
			HBAConstants.getString("invalid_config_title")
				+ "<hostname>",
			JOptionPane.INFORMATION_MESSAGE);
		JOptionPane.showMessageDialog(this,
		                              HBAConstants.getString("auto_static_load_bal_enabled"),
		                              HBAConstants.getString("invalid_config_title")
		                              + "<hostname>",
		                              JOptionPane.INFORMATION_MESSAGE);
		int result =
			JOptionPane.showConfirmDialog(
				this,
				HBAConstants.getString("default_luns_confirm"),
				HBAConstants.getString("default_luns_confirm_title")
					+ "<hostname>",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Uses the latest m_LoadBalancedListAll. jbInit always builds one before the menus can be
	 * used.
	 */
	final void enableAllPressed() {
		m_LoadBalancedListAll.enableAllLuns();
	}

	final void disableAllPressed() {
		m_LoadBalancedListAll.disableAllLuns();
	}

	final void invertStatePressed() {
		m_LoadBalancedListAll.invertLunsState();
	}

	/**
	 * The host's configuration changed elsewhere, so the blocker is hidden and the dialog closes
	 * without the managed-LUN question, reverting pending edits.
	 */
	public void configurationChanged() {
		m_Blocker.updateDisplay(false);
		cancelPressed(false);		
	}

	/**
	 * Finds the device behind a name-column click. Column 1 takes a device whose port name
	 * matches; the break only leaves the inner loop, so the last adapter with a match wins. Column
	 * 0 takes, among devices with the row's node name (and port name when the row has a separate
	 * target), the one with the most LUNs, keeping the earliest on ties. Columns 2 and up only
	 * disable the three actions.
	 */
	private void updateDeviceSelection(int iRow, int iColumn) {
		if (iColumn >= 2) {
			m_ConfigMaskAction.setEnabled(false);
			m_CombineDeviceAction.setEnabled(false);
			m_SeparateDeviceAction.setEnabled(false);
			return;
		}

		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;
		Device compareDevice = null;
		boolean found = false;
		boolean bSeparateTarget = false;

		// Both names are read for every row, though column 1 uses only the port name and column 0
		// uses it only for separate targets.
		String WWNN = (String) jTable1.getValueAt(iRow, 0);
		String WWPN = (String) jTable1.getValueAt(iRow, 1);
		bSeparateTarget = tableModel.hasSeparateTarget(iRow);
		selectedDevice = null;

		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			compareDevice = null;
			devices = adapter.getDeviceList();

			for (int j = 0; j < devices.length; j++) {
				compareDevice = devices[j];

				if (iColumn == 1) { // We are just trying to determine the device selected
					if (WWPN.equalsIgnoreCase(
						compareDevice.getPortName())) {
						selectedDevice = compareDevice;
						break;
					}
				} else {
					if (WWNN.equalsIgnoreCase(
						compareDevice.getNodeName())) {
						found = false;
						if (!bSeparateTarget) {
							found = true;
						} else {
							if (WWPN.equalsIgnoreCase(
								compareDevice
									.getPortName())) {
								found = true;
							}
						}

						// The comparison is strictly greater, so on equal LUN counts the first
						// device found stays selected.
						if (found) {
							if (selectedDevice == null) {
								selectedDevice = compareDevice;
							} else {
								// Pick the device with most info																										
								if (compareDevice.getNumberLUN()
									> selectedDevice
										.getNumberLUN()) {
									selectedDevice = compareDevice;
								}
							}
						}
					}
				}
			}
		}

		// Combine and Separate also need HA mode, the global separation switch, and a device that
		// jbInit marked separable.
		if (selectedDevice != null) {
			m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());
			
			boolean bIsSeparated = selectedDevice.isSeparated();
				// Combine is only available on separated devices
       			m_CombineDeviceAction.setEnabled(
			    m_HA && bIsSeparated && m_SeparationEnabled && selectedDevice.isSeparable());
				// disable Separate Action on already separated devices
	                m_SeparateDeviceAction.setEnabled(
        	                m_HA && !bIsSeparated && m_SeparationEnabled && selectedDevice.isSeparable());
		} else {
			m_ConfigMaskAction.setEnabled(false);
       			m_CombineDeviceAction.setEnabled(false);
		                m_SeparateDeviceAction.setEnabled(false);
		}
	}

	/**
	 * Wraps Class.forName and turns a missing class into NoClassDefFoundError, so renderer setup
	 * fails with an error instead of a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e2) {
			throw new NoClassDefFoundError(e2.getMessage());
		}
	}
	
	/**
	 * Header popup item that opens the adapter information for the last clicked column.
	 */
	private static class AdapterInfoAction extends AbstractAction {
		final FibreConfigurationDialog dialog;

		public AdapterInfoAction(FibreConfigurationDialog dialog) {
			super(HBAConstants.getString("Adapter_Information_"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.infoPressed();
		}
	}

	/**
	 * Opens the LUN mask dialog for selectedDevice. It is disabled until a device whose LUNs allow
	 * it is selected.
	 */
	private static class ConfigureMaskAction extends AbstractAction {
		final FibreConfigurationDialog dialog;

		public ConfigureMaskAction(FibreConfigurationDialog dialog) {
			super(HBAConstants.getString("config_lun_mask"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.configureMaskPressed();
		}
	}

	/**
	 * bDisplay starts true, so the first use always confirms. It is cleared after that first use
	 * whatever the answer. Each action instance has its own flag, so Combine and Separate each
	 * confirm once.
	 */
	private static class CombineDeviceAction extends AbstractAction {
		private CustomMultiSpanCellTable jTable1;
		private boolean bDisplay;
		final FibreConfigurationDialog dialog;

		public CombineDeviceAction(FibreConfigurationDialog dialog, CustomMultiSpanCellTable table) {
			super("Combine Separated Devices");
			this.dialog = dialog;
			this.jTable1 = null;
			this.bDisplay = true;
			this.jTable1 = table;
		}

		/**
		 * The flag is cleared after the call, so the confirmation decision for this use is made
		 * with the old value.
		 */
		public void actionPerformed(ActionEvent e) {
			dialog.combineDeviceAction(bDisplay, jTable1);
			bDisplay = false;
		}
	}

	/**
	 * Mirror of CombineDeviceAction. Both end in toggleSeparateDevice, and only the confirmation
	 * text differs.
	 */
	private static class SeparateDeviceAction extends AbstractAction {
		private CustomMultiSpanCellTable jTable1;
		private boolean bDisplay;
		final FibreConfigurationDialog dialog;

		public SeparateDeviceAction(FibreConfigurationDialog dialog, CustomMultiSpanCellTable table) {
			super("Force Separate Devices");
			this.dialog = dialog;
			this.jTable1 = null;
			this.bDisplay = true;
			this.jTable1 = table;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.separateDeviceAction(bDisplay, jTable1);
			bDisplay = false;
		}
	}

	/**
	 * Device popup item that shows the details of selectedDevice.
	 */
	private static class DeviceInfoAction extends AbstractAction {
		final FibreConfigurationDialog dialog;

		public DeviceInfoAction(FibreConfigurationDialog dialog) {
			super(HBAConstants.getString("Device_Information_"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.deviceInfoPressed();
		}
	}

	/**
	 * Adapter popup item that makes the right-clicked path the visible one. It is enabled only for
	 * a path not already visible on a live host.
	 */
	private static class SetPrimaryAction extends AbstractAction {
		final FibreConfigurationDialog dialog;

		public SetPrimaryAction(FibreConfigurationDialog dialog) {
			super(HBAConstants.getString("set_visible"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.visiblePressed();
		}
	}

	/**
	 * Adapter popup item that unconfigures the right-clicked path. It is enabled only for a
	 * configured path on a live host.
	 */
	private static class SetUnconfiguredAction extends AbstractAction {
		final FibreConfigurationDialog dialog;

		public SetUnconfiguredAction(FibreConfigurationDialog dialog) {
			super(HBAConstants.getString("set_Unconfigured"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.unconfigurePressed();
		}
	}

	/**
	 * Adapter popup item that hides the right-clicked path. Its enabled state is set from the
	 * other paths just before the popup opens.
	 */
	private static class SetHiddenAction extends AbstractAction {
		final FibreConfigurationDialog dialog;

		public SetHiddenAction(FibreConfigurationDialog dialog) {
			super(HBAConstants.getString("set_hidden"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.hiddenPressed();
		}
	}

	/**
	 * After the base class moves the cell selection, the selected device is refreshed from the new
	 * cell so the device actions match it.
	 */
	private static class FibreTableTabAction extends TableTabAction {
		final FibreConfigurationDialog dialog;

		public FibreTableTabAction(
			FibreConfigurationDialog dialog,
			boolean moveRight) {
			super(moveRight);
			this.dialog = dialog;
		}

		/**
		 * The new selection is read back from the table after the move, not from the anchor
		 * arguments.
		 */
		protected void doRight(int anchorRow, int anchorCol, JTable table) {
			super.doRight(anchorRow, anchorCol, table);
			dialog.updateDeviceSelection(
				table.getSelectedRow(),
				table.getSelectedColumn());
		}

		protected void doLeft(int anchorRow, int anchorCol, JTable table) {
			super.doLeft(anchorRow, anchorCol, table);
			dialog.updateDeviceSelection(
				table.getSelectedRow(),
				table.getSelectedColumn());
		}
	}

	/**
	 * Records the click position. For a right click on an adapter header it selects that adapter,
	 * clears the cell selection, and shows the header popup 20 pixels right of the column's left
	 * edge.
	 */
	private static class HeaderMouseHandler extends MouseAdapter {
		final FibreConfigurationDialog dialog;

		private HeaderMouseHandler(FibreConfigurationDialog dialog) {
			this.dialog = dialog;
		}

		public void mouseReleased(MouseEvent e) {
			int iColumn = dialog.jTable1.columnAtPoint(e.getPoint());
			dialog.iSelectedColumn = iColumn;
			int iRow = dialog.jTable1.rowAtPoint(e.getPoint());
			dialog.iSelectedRow = iRow;

			if (iColumn >= 2) {
				// The modifiers must equal BUTTON3_MASK exactly, so a right click with a modifier
				// key held does not open the popup.
				if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
					dialog.selectedAdapter =
						(Adapter) dialog.m_AdapterList.elementAt(
							dialog.iSelectedColumn - 2);
					dialog.jTable1.clearSelection();
					dialog.m_HeaderPopup.show(
						e.getComponent(),
						((int) dialog.jTable1
							.getCellRect(iRow, iColumn, true)
							.getX())
							+ 20,
						(int) dialog.jTable1
							.getCellRect(iRow, iColumn, true)
							.getCenterY());
				}
			}
		}
	}

	/**
	 * A left click refreshes the selected device. A double click on a name column opens the LUN
	 * mask dialog when the device has LUNs that shouldEnableLunConfig allows. A right click on a
	 * name column shows the device popup. On an adapter cell of a live host it selects that device
	 * and adapter, sets the popup actions, and shows the adapter popup.
	 */
	private static class TableMouseHandler extends MouseAdapter {
		final FibreConfigurationDialog dialog;

		private TableMouseHandler(FibreConfigurationDialog dialog) {
			this.dialog = dialog;
		}

		public void mouseReleased(MouseEvent e) {
			int iColumn = dialog.jTable1.columnAtPoint(e.getPoint());
			int iRow = dialog.jTable1.rowAtPoint(e.getPoint());
                        dialog.iSelectedRow = iRow;
			dialog.iSelectedColumn = iColumn;

			Trace.warn("Got Mouse Released Event.");
			// The click position is stored first, so any action started from this event reads the
			// new row and column.
			if (SwingUtilities.isLeftMouseButton(e)) {
                           dialog.updateDeviceSelection(iRow, iColumn);
                           
                           // double click
                           if (e.getClickCount() > 1) {
                              // Only name columns open the mask dialog on a double click. Adapter
                              // cells open nothing.
                              if (iColumn < 2) {
                                 Object[] luns = dialog.selectedDevice.getLUNList();
                                 
                                 if (luns.length > 0) {
                                        if (dialog.shouldEnableLunConfig()) {
			    			dialog.configureMaskPressed();	
                                        }
                                 }                                 
		            }
                           }
			} else if (SwingUtilities.isRightMouseButton(e)) {
				// Make a popup menu
				// Need to set the state of the menu item
				dialog.updateDeviceSelection(iRow, iColumn);              

				// Name columns get the device popup, whose actions updateDeviceSelection has just
				// enabled or disabled.
				if (iColumn < 2) {
					// Check the row for any configured devices
					Device device = null;
					boolean bExistsConfiguredDevice = false;

					for (int i = 2;
						i < dialog.jTable1.getColumnCount();
						i++) {
						device =
							(Device) dialog.jTable1.getValueAt(
								dialog.iSelectedRow,
								i);

						if (device != null) {
							if (!device.isUnconfigured()) {
								bExistsConfiguredDevice =
									true;

								break;
							}
						}
					}

					dialog.jTable1.changeSelection(
						dialog.iSelectedRow,
						dialog.iSelectedColumn,
						e.isControlDown(),
						e.isShiftDown());
                                        Trace.warn("Selecting row:  " + dialog.iSelectedRow + ", column:  " + dialog.iSelectedColumn + ".");
					dialog.m_DevicePopup.show(
						e.getComponent(),
						((int) dialog.jTable1
							.getCellRect(
								iRow,
								iColumn,
								true)
							.getX())
							+ 20,
						(int) dialog.jTable1
							.getCellRect(
								iRow,
								iColumn,
								true)
							.getCenterY());
				} else {
					// Device cells get the adapter popup only for a live host. An empty cell shows
					// nothing.
					if (dialog.m_HostIsLive) {
						Adapter adapter = null;
						Device device =
							(Device) dialog.jTable1.getValueAt(
								iRow,
								iColumn);

						dialog.selectedDevice = device;
						dialog.selectedAdapter =
							(Adapter) dialog.m_AdapterList.elementAt(
								dialog
									.iSelectedColumn
									- 2);

						// Scans every adapter for paths of the same node, requiring a matching
						// port name when that path is separated, and notes whether any is visible
						// or hidden. The clicked device itself is included.
						if (device != null) {
							// Determine whether this device has visible or hidden paths
							Device compareDevice = null;

							int iPathCount = 0;
							boolean bHasVisible = false;
							boolean bHasHidden = false;

							for (int i = 0;
								i
									< dialog
										.m_AdapterList
										.size();
								i++) {
								adapter =
									(Adapter) dialog.m_AdapterList
										.elementAt(
										i);

								Device[] devices =
									adapter.getDeviceList();

								String WWUN =
									(String) dialog.jTable1.getValueAt(iRow, 0);
								String WWPN =
									(String) dialog.jTable1.getValueAt(iRow, 1);

								for (int j = 0;
									j < devices.length;
									j++) {
									compareDevice =
										devices[j];


									if (compareDevice
										.getNodeName()
										.equalsIgnoreCase(
										WWUN)) {
										boolean bFound =
											false;

										// A separated device must also match the port name
										if (!compareDevice
											.isSeparated()) {
											bFound = true;
										} else {
											if (compareDevice
												.getPortName()
												.equalsIgnoreCase(
												WWPN)) {
												bFound =
													true;
											}
										}

										if (bFound) {
											if (compareDevice
												.isVisible()) {
												bHasVisible =
													true;
											} else if (
												compareDevice
													.isHidden())

												{
												bHasHidden =
													true;
											}
										}

										iPathCount++;
									}
								}
							}

							// Set visible is offered unless the path is already visible, and
							// unconfigure unless it is already unconfigured. Hide is offered in HA
							// mode to an unconfigured path when some path of the node is visible,
							// to a visible path when some path is hidden, and otherwise never.
							dialog.m_SetPrimaryAction.setEnabled(
								
									!device.isVisible()
									&& dialog.m_HostIsLive);
							dialog.m_SetUnconfiguredAction.setEnabled(
								
									!device.isUnconfigured()
									&& dialog.m_HostIsLive);

							if (device.isUnconfigured()) {
								dialog
									.m_SetHiddenAction
									.setEnabled(
									dialog.m_HA
										&& bHasVisible
										&& dialog.m_HostIsLive);
							} else if (device.isVisible()) {
								dialog
									.m_SetHiddenAction
									.setEnabled(
									dialog.m_HA
										&& bHasHidden
										&& dialog.m_HostIsLive);
							} else {
								dialog
									.m_SetHiddenAction
									.setEnabled(
									false);
							}

							dialog.jTable1.changeSelection(
								dialog.iSelectedRow,
								dialog.iSelectedColumn,
								e.isControlDown(),
								e.isShiftDown());
                                                Trace.warn("Selecting row:  " + dialog.iSelectedRow + ", column:  " + dialog.iSelectedColumn + ".");
							dialog.m_AdapterPopup.show(
								e.getComponent(),
								((int) dialog.jTable1
									.getCellRect(
										iRow,
										iColumn,
										true)
									.getX())
									+ 20,
								(int) dialog
									.jTable1
									.getCellRect(
										iRow,
										iColumn,
										true)
									.getCenterY());
						}
					}
				}
			}
		}
	}

	/**
	 * Runs on the event thread after a good apply reply. It tells the user the result, then
	 * commits each real device's pending multi-path control and LUN mask, so later changes are
	 * measured against what was applied.
	 */
	private class ApplyCompleteRunnable implements Runnable {
		private JDialog m_Dialog = null;

		public ApplyCompleteRunnable(JDialog d) {
			m_Dialog = d;
		}

		public void run() {
                        // Plain success when no pending change involved the 0x0040 value.
                        // Otherwise the user is offered a reboot or told the change was only
                        // saved.
                        if (m_bApplyWithoutReboot) {
			     JOptionPane.showMessageDialog(
				MainFrame.instance(),
				HBAConstants.getString("config_applied_msg"),
				HBAConstants.getString("config_applied_title"),
				JOptionPane.INFORMATION_MESSAGE);
                        } else {
                           // A reboot is offered only when the host's OS type string contains the
                           // name checked here. Other hosts get the save-only notice.
                           if (m_Host.getOSType().indexOf("Windows") != -1) { 
                              int result = JOptionPane.showConfirmDialog(
				MainFrame.instance(),
				HBAConstants.getString
                                ("config_applied_save_only_msg_reboot"),
				HBAConstants.getString("saved_config_title"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                              
                              if (result == JOptionPane.YES_OPTION) {
   		                // The reboot request carries REBOOT plus a terminating NUL, copied into
   		                // the reserved char field of the params. The reply goes to this dialog's
   		                // response.
   		                String rebootString = new String("REBOOT\0");
				RefreshConfigurationParams params = new RefreshConfigurationParams();
				System.arraycopy(rebootString.toCharArray(), 0, params.acReserved, 0, rebootString.length());
				// Operation 25 reboots the host
				Com rebootCom = new Com((FibreConfigurationDialog) m_Dialog, 25, 2, params);
				// The request is sent through the ConnectionManager's host with the same name,
				// matched ignoring case. If no connected host matches, nothing is sent.
				Host[] hosts = m_Connections.getHostList();
				boolean bFound = false;
				Host host = null;
				
				for (int i = 0; i < hosts.length; i++) {
					host = hosts[i];
					
					if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
						bFound = true;
						break;
					}				
				}
				
				if (bFound) {
					host.getCOM().postRequest(rebootCom);
				}
                        }
                           } else {
                              JOptionPane.showMessageDialog(
				MainFrame.instance(),
				HBAConstants.getString("config_applied_save_only_msg"),
				HBAConstants.getString("saved_config_title"),
				JOptionPane.INFORMATION_MESSAGE);
                           }
                        }

			// notify user, lets enable the close button
			if (m_FirstUpdate) {
				// The Cancel button is renamed only on the first successful apply or save.
				m_FirstUpdate = false;
				canceljButton.setText(HBAConstants.getString("close_text"));
			}

			Adapter adapter = null;

			// Commits every real device's pending path and LUN mask state. After that, hasChanged
			// reports no changes until new edits.
			for (int i = 0; i < m_AdapterList.size(); i++) {
				adapter =
					(Adapter) m_AdapterList.elementAt(i);

				Vector deviceList = adapter.getRealDeviceList();
				Device device = null;

				for (int j = 0; j < deviceList.size(); j++) {
					device =
						(Device) deviceList.elementAt(j);
					device.applyNewMultiPathControl();
					device.applyLUNMask();
				}
			}
		}
	}

	/**
	 * Opens the shared-objects listing for the More button. It keeps the array with its runtime
	 * type Device[] or LUN[], so the cast back in actionPerformed succeeds.
	 */
	private class MoreInfoListener implements ActionListener {
		private int m_ShareType = 0;
		private Object[] m_SharedObjects = null;
		private ShareMap m_Map = null;

		public MoreInfoListener(Object[] sharedObjects, int type, ShareMap map) {
			m_SharedObjects = sharedObjects;
			m_ShareType = type;
			m_Map = map;
		}

		/**
		 * Type 1 means devices, as passed by createDeviceInfoButton. Any other value is handled as
		 * LUNs.
		 */
		public void actionPerformed(ActionEvent e) {
			if (m_ShareType == 1) {
				displayHostsSharingDevices(
					(Device[]) m_SharedObjects,
					m_Map);
			} else {
				displayHostsSharingLuns((LUN[]) m_SharedObjects, m_Map);
			}
		}
	}


}


/**
 * Handler for the Exit menu item. It closes the dialog like Cancel, including the managed-LUN
 * question and the revert of pending edits.
 */
class FibreConfigurationDialog_jExitMenuItem_actionAdapter implements java.awt.event.ActionListener {
	FibreConfigurationDialog adaptee;

	FibreConfigurationDialog_jExitMenuItem_actionAdapter(FibreConfigurationDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cancelPressed(true);
	}
}
