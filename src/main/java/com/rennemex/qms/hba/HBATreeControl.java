/*
 * Builds and drives the host tree view of an HBA management window: a Swing tree whose hidden or
 * visible root holds host nodes, each with adapter, device and LUN children, plus the menu bar,
 * tool bar, status bar and right-hand tab panels that the main frame lays out. Connection
 * callbacks add and remove whole subtrees and keep two hashtables that map nodes to model objects
 * and back, while a third caches one tab panel per node. Each selection change runs valueChanged,
 * which reads the node's integer type code to enable or disable actions and to swap the split
 * pane's right component. Two Swing timers run beside this: one blinks host nodes and adapters
 * with new alarms, the other posts a ping request to each live host. The nested action classes
 * read the current selection, climb to its host node and then open dialogs or post requests.
 */
package com.rennemex.qms.hba;

import JRPC.RPCError;

import com.rennemex.Application;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.ui.AdapterPersistAction;
import com.rennemex.qms.hba.ui.AdapterTabs;
import com.rennemex.qms.hba.ui.BroadcastIntervalDialog;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
import com.rennemex.qms.hba.ui.CompareHostDialog;
import com.rennemex.qms.hba.ui.DevicePersistAction;
import com.rennemex.qms.hba.ui.DeviceTabs;
import com.rennemex.qms.hba.ui.ExtensionFilter;
import com.rennemex.qms.hba.ui.FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.FibreOptionsConfigurationDialog;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.HostTabs;
import com.rennemex.qms.hba.ui.LUNTabs;
import com.rennemex.qms.hba.ui.LicenseDialog;
import com.rennemex.qms.hba.ui.LoadHostFileAction;
import com.rennemex.qms.hba.ui.PollingDialog;
import com.rennemex.qms.hba.ui.QMSTreeCellRenderer;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.V1FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.WorldInfoTabPanel;
import com.rennemex.qms.hba.ui.WorldTabs;
import com.rennemex.qms.hba.ui.failover.FailoverDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.actions.AlarmAction;
import com.rennemex.ui.actions.ConnectAction;
import com.rennemex.ui.actions.EventAction;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.actions.OptionsAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmFilterSource;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as the tree control, selection listener, connection and status listener, File Exit
 * handler and command interpreter at once, so every callback below reads and writes the same
 * shared fields.
 */
public class HBATreeControl
	implements TreeControl, 
		TreeSelectionListener, 
		ConnectionListener, 
		StatusListener,
		ActionListener,
		CommandInterpreter
{
	/**
	 * Blink timer period in milliseconds; NodeAnimator flips its toggle on each tick, so a
	 * blinking node holds each state for 2 seconds.
	 */
	private final static int	DELAY = 2000;
    /**
     * The constructor compares the default screen size against these limits; a screen narrower or
     * shorter than this ends the program with exit status 1.
     */
    private final static int    MIN_SCREEN_WIDTH = 800;
    private final static int    MIN_SCREEN_HEIGHT = 600;
    /**
     * Bits per pixel; a display below this ends the program with exit status 2.
     */
    private final static int    MIN_COLOR_DEPTH = 8;

	private JMenuBar			m_MenuBar = null;
	private JToolBar			m_ToolBar = null;
	/**
	 * The tree in the left pane; hostConnected holds this object's monitor while it builds a host
	 * subtree, and most listeners read their selection from it.
	 */
	private JTree				m_HostTree = null;
	private JLabel				m_StatusBar = null;
	private JSplitPane			m_SplitPane = null;
	/**
	 * Node type 0, created in createTree with no model object; every host node is inserted
	 * directly under it.
	 */
	private QMSTreeNode			m_Root = null;
	private DefaultTreeModel	    m_HostTreeModel = null;
	public static Dimension		DEFAULT_SIZE = new Dimension(450,300);

	/**
	 * Node-to-object map for the Host, Adapter, Device or LUN a node shows; createTabPanel and the
	 * actions look objects up here by node, so a node missing from it yields null.
	 */
	private Hashtable			m_NodeToObjectHash = null;
	/**
	 * Object-to-node map, the reverse of the table above; statusChanged and hostDisconnected find
	 * nodes through it, and getObjectToNodeHash hands the live table to callers.
	 */
	private Hashtable			m_ObjectToNodeHash = null;
	/**
	 * Lazily filled cache of one tab panel per node; setTabPanel builds a panel on first selection
	 * and reuses it afterwards, and hostDisconnected drops the host node's entry.
	 */
	private Hashtable			m_NodeToTabHash	= null;
	/**
	 * Broadcast worker; it must exist before the connection dialog and before createMenuBar reads
	 * its sleep interval, and EnableBroadcastListener replaces it with a new instance when
	 * restarting.
	 */
	private HostBroadcast		m_Broadcast = null;

	private AlarmAction			m_AlarmAction = null;
	private ConnectAction		m_ConnectAction	= null;
	private CompareHostAction	m_CompareHostAction	= null;
	private EventAction			m_EventAction = null;
	private ConfigureAction		m_ConfigureAction = null;
	private RefreshAction		m_RefreshAction = null;
	private DisconnectAction	m_DisconnectAction = null;
	private	OpenGroupAction		m_OpenGroupAction = null;
	private	SaveGroupAction		m_SaveGroupAction = null;
	private	LoadHostFileAction	m_LoadHostFileAction = null;
	private	OptionsAction		m_OptionsAction = null;
	private PathMenuAction		m_PathMenuAction = null;
	private SaveHostToFileAction	m_SaveHostMenuAction = null;
	private SaveHostToTextFileAction	m_SaveTextHostMenuAction = null;
	private AdapterTreePersistAction	m_AdapterTreePersistAction = null;
	private DeviceTreePersistAction		m_DeviceTreePersistAction = null;
	/**
	 * One popup item whose action valueChanged swaps between the adapter and the device persist
	 * action, relabelling it each time.
	 */
	private JMenuItem			TreeMenuItem = new JMenuItem(HBAConstants.getString("AdapterPersistent"));
	private JPopupMenu			m_TreePopup = new JPopupMenu();
	/**
	 * Runs NodeAnimator every DELAY milliseconds on the event dispatch thread; started at the end
	 * of the constructor and stopped in shutdown.
	 */
	private Timer				m_BlinkTimer = new Timer(DELAY, new NodeAnimator());
	/**
	 * Static ping timer created in createMenuBar with the broadcast sleep as period; the broadcast
	 * checkbox starts and stops it, and ConfigureAction pauses it around modal dialogs.
	 */
	public static Timer			m_PingTimer = null;
	private JCheckBoxMenuItem	m_BroadcastCheckBoxMenuItem = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem	m_AutoConnectCheckBoxMenuItem = new JCheckBoxMenuItem();
	/**
	 * Built during field initialisation, before the constructor body, with a reference to this
	 * control that it only stores for later.
	 */
	private PollingAction m_PollingAction = new PollingAction(this);
	
	/**
	 * Set only by startAlarmServer; actionPerformed removes this control from it, so startup must
	 * have run before File Exit is used.
	 */
	AlarmServer					m_Server = null;
	
	private ConnectionManager	m_Connections = ConnectionManager.instance();
	/**
	 * Set in createMenuBar from the shortcut property; every setAccelerator call there is guarded
	 * by it.
	 */
	private boolean				m_bShowAccelerator = false;
	/**
	 * Set by setCommandLine when a host or group file was given; the constructor then skips
	 * opening the connection dialog automatically.
	 */
	private boolean				m_bCommandlineSpecified = false;

	private AdapterSubSystemIDs	m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	/**
	 * Builds the whole UI in an order the later steps depend on: the broadcast object before the
	 * connection dialog and menu bar, all actions before the tool bar, menu bar and popup that
	 * attach them, and the lookup tables before any callback can run. It then disables every
	 * selection-dependent action, starts the blink timer, registers for connection events, applies
	 * the application command line and possibly queues the connection dialog.
	 */
	public HBATreeControl()
	{
        // Only when the OS name contains Linux and the Java version string starts with 1.4 is a
        // host created through HostFactory from this fixed string, before the platform checks; the
        // result is held only in a local.
        if (System.getProperty("os.name").indexOf("Linux") != -1 &&
            System.getProperty("java.version").startsWith("1.4"))
        {
		    Host protoHost = HostFactory.createHost("12345678901234567890");
        }

        //
        // Verify system and platform requirements.
        //
        Dimension   screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Bits per pixel of the default color model, for example 8 on a 256-color display, which
        // meets MIN_COLOR_DEPTH; a 4-bit display would fail.
        int         iColors = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();

        // The comparison is strictly less-than, so 800x600 passes exactly, while 640x480 shows the
        // error dialog and exits.
        if (screenSize.width < MIN_SCREEN_WIDTH || 
            screenSize.height < MIN_SCREEN_HEIGHT)
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), 
                HBAConstants.getString("invalid_screen_res"), 
                HBAConstants.getString("system_reqs"), JOptionPane.ERROR_MESSAGE);

            // Exit status 1 marks a too-small screen and 2 a too-shallow color depth, letting a
            // launcher tell the two failures apart.
            System.exit(1);
        }

        if (iColors < MIN_COLOR_DEPTH)
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), 
                HBAConstants.getString("invalid_color_depth"), 
                HBAConstants.getString("system_reqs"), JOptionPane.ERROR_MESSAGE);

            System.exit(2);
        }

        //
        // Set the UI to the cross-platform look and feel.
        //
        try
		{
			// Set before any component of this control is built, so the tool bar, menus and tree
			// created below all use the cross-platform look; on failure only a warning is logged
			// and construction continues with the current look.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		catch (Exception ex)
		{
			Trace.warn("Unable to setup look and feel manager, exiting!");
		}

		// need to be sure we have Broadcast initialized before connection dialog
		m_Broadcast = new HostBroadcast();

		// All three tables must exist before createTree registers this control as a selection
		// listener and before the connection listener is added, since both paths read them.
		m_NodeToObjectHash = new Hashtable();
		m_ObjectToNodeHash = new Hashtable();
		m_NodeToTabHash = new Hashtable();
	
		EtchedBorder ebShared = new EtchedBorder();
		EmptyBorder ebNoShow = new EmptyBorder(1,1,1,1);
	
		// The alarm action receives a FilterSource, which derives the alarm filter from the tree
		// selection each time the action asks for one.
		m_AlarmAction = new AlarmAction(new FilterSource());
		// The connection dialog is built once, given the broadcast object created above, and
		// shared by the connect action and the startup ConnectRunnable.
		HBAConnectionDialog hbaConnect = new HBAConnectionDialog(MainFrame.instance(), m_Broadcast);
		m_ConnectAction = new ConnectAction(hbaConnect);
		m_CompareHostAction= new CompareHostAction(this);
		m_EventAction = new EventAction();
		m_ConfigureAction = new ConfigureAction(this);
		m_RefreshAction = new RefreshAction(this);
		m_DisconnectAction = new DisconnectAction(this);
		m_OpenGroupAction = new OpenGroupAction(this);
		m_SaveGroupAction = new SaveGroupAction(this);
		m_LoadHostFileAction =  new LoadHostFileAction();
		m_OptionsAction = new OptionsAction();
		m_PathMenuAction = new PathMenuAction(this);
		m_SaveHostMenuAction = new SaveHostToFileAction(this);
		m_SaveTextHostMenuAction = new SaveHostToTextFileAction(this);
		m_AdapterTreePersistAction = new AdapterTreePersistAction(this);
		m_DeviceTreePersistAction = new DeviceTreePersistAction(this);

		//adjust layout of the tool bar	
		m_ToolBar = createToolBar();
		// createMenuBar also creates m_PingTimer and may start the broadcast thread, so the ping
		// timer exists before any host can be added.
		m_MenuBar = createMenuBar();

		m_HostTree = createTree();
		m_StatusBar = createStatusBar();

		// The popup starts with the adapter persist action; valueChanged switches it per
		// selection.
		TreeMenuItem.setAction(m_AdapterTreePersistAction);
		m_TreePopup.add(m_AlarmAction.createMenuItem());
		m_TreePopup.add(m_DisconnectAction);
		
		// Each optional popup entry is gated by a property whose key comes from HBAConstants; only
		// a value equal to true, ignoring case, adds the entry.
		if (Utilities.getProperty(HBAConstants.getString("node_config_current_path_enable")).equalsIgnoreCase("true"))
		{
			m_TreePopup.add(m_PathMenuAction);
		}
		
		m_TreePopup.addSeparator();
		
		if (Utilities.getProperty(HBAConstants.getString("node_config_button_enable")).equalsIgnoreCase("true"))
		{
			m_TreePopup.add(m_ConfigureAction);
		}

		if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable")).equalsIgnoreCase("true"))
		{
			m_TreePopup.add(m_RefreshAction);
		}
		
		m_TreePopup.add(m_PollingAction);
		m_TreePopup.add(TreeMenuItem);
		
		m_TreePopup.addSeparator();

		m_TreePopup.add(m_OpenGroupAction);
		m_TreePopup.add(m_SaveGroupAction);
		m_TreePopup.add(m_LoadHostFileAction);
		m_TreePopup.add(m_SaveHostMenuAction);
		m_TreePopup.add(m_SaveTextHostMenuAction);

		if (Utilities.getProperty(HBAConstants.getString("node_option_compare_enable")).equalsIgnoreCase("true"))
		{
			m_TreePopup.add(m_CompareHostAction.createMenuItem());
		}

		m_TreePopup.addSeparator();
		
		m_TreePopup.add(m_OptionsAction);
		
		// Every selection-dependent action starts disabled; the first valueChanged call sets each
		// one from the node type that is selected.
		m_ConfigureAction.setEnabled(false);
		m_RefreshAction.setEnabled(false);
		m_PollingAction.setEnabled(false);
		m_AdapterTreePersistAction.setEnabled(false);
		m_DeviceTreePersistAction.setEnabled(false);
		m_DisconnectAction.setEnabled(false);
		m_PathMenuAction.setEnabled(false);
		m_CompareHostAction.setEnabled(false);
	
		m_BlinkTimer.start();
	
		// After this, ConnectionManager reports connects and disconnects to hostConnected and
		// hostDisconnected.
		m_Connections.addConnectionListener(this);

		// Applies any host or group given to the application; this can create hosts and sets
		// m_bCommandlineSpecified before the auto-open test below.
		setCommandLine(new CommandLine(Application.getCommandLine()));

		// The dialog opens only when the auto-connect box is unchecked, the auto-open property is
		// true and no host or group came from the command line; invokeLater defers it until after
		// construction, and ConnectRunnable then waits for the splash to close.
		if (!m_AutoConnectCheckBoxMenuItem.isSelected() &&
			Utilities.getProperty(HBAConstants.getString("node_connect_auto_open")).equalsIgnoreCase(HBAConstants.getString("true")) &&
			!m_bCommandlineSpecified)
		{
			SwingUtilities.invokeLater(new ConnectRunnable(hbaConnect));
		}
	}

	/**
	 * Creates the alarm RPC server and registers this control for its status callbacks; an
	 * RPCError ends the process with status 1, so the listener registration is reached only with a
	 * server in place.
	 */
	public void startAlarmServer()
	{        
		try
		{
			m_Server = new AlarmServer();
		}
		catch (RPCError rpc)
		{
			Trace.warn("Unable to register Alarm Server, exiting!");
			System.exit(1);
		}
		
		m_Server.addStatusListener(this);
	}

	/**
	 * Builds the File, Host, View and Help menus; along the way it sets m_bShowAccelerator,
	 * creates the static ping timer, may start the broadcast thread and ping timer, and sets both
	 * checkboxes from saved properties.
	 */
	private JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		
		JMenu menuFile = new JMenu(HBAConstants.getString("File"));
		JMenu menuHelp = new JMenu(HBAConstants.getString("Help"));
		JMenu hostMenu = new JMenu(HBAConstants.getString("Host"));
		JMenu viewMenu = new JMenu(HBAConstants.getString("View"));
		
		JMenuItem browserMenuItem = new JMenuItem(HBAConstants.getString("set_browser_"));
		JMenuItem contentsMenuItem = new JMenuItem(HBAConstants.getString("Contents_"));
		JMenuItem intervalMenuItem = new JMenuItem(HBAConstants.getString("Set_Interval_"));
		JMenuItem menuFileExit = new JMenuItem(HBAConstants.getString("Exit"));
		JMenuItem menuHelpAbout = new JMenuItem(HBAConstants.getString("About_"));
		JMenuItem licenseMenuItem = new JMenuItem(HBAConstants.getString("License_"));
		JMenuItem policyMenuItem = new JMenuItem(HBAConstants.getString("Policies_"));
		
		KeyStroke mnemonic;
		
		// Mnemonics are stored as KeyStroke objects in the resources; getKeyChar yields the
		// character that setMnemonic takes.
		mnemonic = (KeyStroke)HBAConstants.getObject("file_mnemonic");
		
		
		// The shortcut flag must be known before the first accelerator is set just below.
		if(Utilities.getProperty(HBAConstants.getString("node_shortcut_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
		{
			m_bShowAccelerator = true;
		}

		
		if(m_bShowAccelerator)
			menuFileExit.setAccelerator((KeyStroke) HBAConstants.getObject("exit_accel"));
			
		
		menuFile.setMnemonic(mnemonic.getKeyChar());
		
		mnemonic = (KeyStroke)HBAConstants.getObject("help_mnemonic");
		menuHelp.setMnemonic(mnemonic.getKeyChar());
		
		mnemonic = (KeyStroke)HBAConstants.getObject("host_mnemonic");
		hostMenu.setMnemonic(mnemonic.getKeyChar());
		
		mnemonic = (KeyStroke)HBAConstants.getObject("view_mnemonic");
		viewMenu.setMnemonic(mnemonic.getKeyChar());
	
		// Add the broadcast and auto connect checkbox menu items.
		m_BroadcastCheckBoxMenuItem.setText(HBAConstants.getString("broadcast"));
		m_AutoConnectCheckBoxMenuItem.setText(HBAConstants.getString("auto_connect"));
		m_BroadcastCheckBoxMenuItem.addActionListener(
			new EnableBroadcastListener());

		// If broadcast is enabled, start gathering available hosts and
		// pinging the connected ones.
		boolean broadcast = 
			Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY).equalsIgnoreCase(
				HBAConstants.getString("true"));

		// The ping period equals the broadcast sleep interval; the timer is created whether or not
		// broadcast is on, so the checkbox listener and configure dialogs can start and stop it
		// later.
		m_PingTimer = new Timer(m_Broadcast.getBroadcastSleep(), new HostPing());

		// With broadcast enabled at startup, the broadcast thread and the ping timer start
		// together; otherwise both wait until the user ticks the checkbox.
		if (broadcast)
		{
			m_Broadcast.start();
			m_PingTimer.start();
		}

		// setSelected changes the checkbox state without firing an ActionEvent, so
		// EnableBroadcastListener does not run for this initial value.
		m_BroadcastCheckBoxMenuItem.setSelected(broadcast);
		
		m_AutoConnectCheckBoxMenuItem.addActionListener(new EnableAutoConnectListener());
		boolean autoconnect = Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(HBAConstants.getString("true"));
		m_AutoConnectCheckBoxMenuItem.setSelected(autoconnect);

		menuFile.add(menuFileExit);
		menuHelp.add(browserMenuItem);
		menuHelp.add(contentsMenuItem);
		// The license item joins the Help menu only when its property is true, though its listener
		// is attached further down in either case.
		if (Utilities.getProperty(HBAConstants.getString("node_enable_license_menuitem")).equalsIgnoreCase(HBAConstants.getString("true")))
			menuHelp.add(licenseMenuItem);
		menuHelp.addSeparator();
		menuHelp.add(menuHelpAbout);
		

		JMenuItem menuItem;
		
		// JMenu.add(Action) returns the menu item it created, which lets the accelerator be set on
		// that item.
		menuItem = hostMenu.add(m_LoadHostFileAction);
		if(m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke)HBAConstants.getObject("load_accel"));
		
		menuItem = hostMenu.add(m_SaveHostMenuAction);
		if(m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke)HBAConstants.getObject("save_accel"));
		
		menuItem = hostMenu.add(m_SaveTextHostMenuAction);
		if(m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke)HBAConstants.getObject("save_text_accel"));
		
		// createMenuItem builds a new item on each call, so this Host menu entry and the popup
		// entry are separate items wired to the same CompareHostAction instance.
		if (Utilities.getProperty(HBAConstants.getString("node_option_compare_enable")).equalsIgnoreCase("true"))
		{
			menuItem = m_CompareHostAction.createMenuItem();
			if(m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke)HBAConstants.getObject("compare_accel"));
			hostMenu.add(menuItem);
		}
	
		menuItem = m_ConnectAction.createMenuItem();
		if(m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke)HBAConstants.getObject("connect_accel"));
		hostMenu.add(menuItem);

		menuItem = hostMenu.add(m_DisconnectAction);
		if(m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke)HBAConstants.getObject("disconnect_accel"));
		
		if (Utilities.getProperty(HBAConstants.getString("node_config_current_path_enable")).equalsIgnoreCase("true"))
			hostMenu.add(m_PathMenuAction);
		
		hostMenu.addSeparator();
		
		hostMenu.add(m_OpenGroupAction);
		hostMenu.add(m_SaveGroupAction);
		hostMenu.addSeparator();
		hostMenu.add(m_PollingAction);
		hostMenu.add(m_BroadcastCheckBoxMenuItem);
		hostMenu.add(intervalMenuItem);
		hostMenu.add(m_AutoConnectCheckBoxMenuItem);
		
		menuItem = m_EventAction.createMenuItem();
		if(m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke)HBAConstants.getObject("event_accel"));
		viewMenu.add(menuItem);
		
		menuItem = m_AlarmAction.createMenuItem();
		if(m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke)HBAConstants.getObject("alarm_accel"));
		viewMenu.add(menuItem);
		
		viewMenu.addSeparator();
		
		viewMenu.add(m_OptionsAction);
		
		// The policies entry and its separator appear only when the policies property is true.
		if (Utilities.getProperty(HBAConstants.getString("node_policies_enable")).equalsIgnoreCase("true")) 
		{
			viewMenu.addSeparator();
			viewMenu.add(policyMenuItem);
		}

		menuBar.add(menuFile);
		menuBar.add(hostMenu);
		menuBar.add(viewMenu);
		menuBar.add(menuHelp);
		
		contentsMenuItem.addActionListener(new ContentsListener());	
		browserMenuItem.addActionListener(new BrowseListener());	
		licenseMenuItem.addActionListener(new LicenseListener());	
		intervalMenuItem.addActionListener(new IntervalListener());
		// Exit is handled by this control's own actionPerformed, which unregisters its listeners
		// before requesting shutdown.
		menuFileExit.addActionListener(this);	
		menuHelpAbout.addActionListener(new HelpAboutListener());
		policyMenuItem.addActionListener(new PolicyListener());
		return menuBar;
	}

	/**
	 * Lays out connect, optional configure, event, alarm and optional refresh buttons, then glue
	 * and the vendor logo at the right end, and finally gives all buttons one shared preferred
	 * size.
	 */
	private JToolBar createToolBar()
	{
		JToolBar toolBar = new JToolBar();

		JButton connectButton = m_ConnectAction.createButton();
		toolBar.add(connectButton);
		// Swaps the button's border for an empty one with the same insets, keeping the button's
		// size while hiding its outline.
		EmptyBorder ConnectBorder = new EmptyBorder(connectButton.getBorder().getBorderInsets(connectButton));
		connectButton.setBorder(ConnectBorder);

		JButton configButton = null;
		// The configure and refresh buttons show their disabled image normally and their active
		// image on rollover, with a RolloverListener attached to switch between them.
		if (Utilities.getProperty(HBAConstants.getString("node_config_button_enable")).equalsIgnoreCase("true"))
		{
			configButton = toolBar.add(m_ConfigureAction);
			configButton.setRequestFocusEnabled(false);
			configButton.setMargin(new Insets(2,2,2,2));
			configButton.setIcon(SkinConstants.CONFIG_DISABLE_IMAGE);
			configButton.setRolloverIcon(SkinConstants.CONFIG_IMAGE);
			RolloverListener configRoll = new RolloverListener(configButton);
			configButton.addMouseListener(configRoll);
				
			configButton.setAlignmentY(0.5f);
			configButton.setText(HBAConstants.getString("config"));
		}

		JButton eventButton = m_EventAction.createButton();
		toolBar.add(eventButton);
		EmptyBorder EventBorder = new EmptyBorder(eventButton.getBorder().getBorderInsets(eventButton));
		eventButton.setBorder(EventBorder);

		JButton alarmButton = m_AlarmAction.createButton();
		toolBar.add(alarmButton);
		EmptyBorder AlarmBorder = new EmptyBorder(alarmButton.getBorder().getBorderInsets(alarmButton));
		alarmButton.setBorder(AlarmBorder);

		JButton refreshButton = null;
		if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable")).equalsIgnoreCase("true"))
		{
			refreshButton = toolBar.add(m_RefreshAction);
			refreshButton.setRequestFocusEnabled(false);
			refreshButton.setMargin(new Insets(2,2,2,2));
			refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
			refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);
			RolloverListener refreshRoll = new RolloverListener(refreshButton);
			refreshButton.addMouseListener(refreshRoll);
				
			refreshButton.setAlignmentY(0.5f);
			refreshButton.setText(HBAConstants.getString("refresh"));
		}

		// The shared size is the maximum over connect, configure (if present), alarm and event;
		// refresh receives the result but is not measured. For example connect 60x40, alarm 70x38
		// and event 64x44 give 70x44 for every button.
		Dimension	dim = connectButton.getPreferredSize();
		if (configButton != null)
		{
			dim.width  = Math.max(dim.width,  configButton.getPreferredSize().width);
			dim.height = Math.max(dim.height, configButton.getPreferredSize().height);
		}
		dim.width  = Math.max(dim.width,  alarmButton.getPreferredSize().width);
		dim.height = Math.max(dim.height, alarmButton.getPreferredSize().height);
		dim.width  = Math.max(dim.width,  eventButton.getPreferredSize().width);
		dim.height = Math.max(dim.height, eventButton.getPreferredSize().height);

		connectButton.setPreferredSize(dim);
		if (configButton != null)	configButton.setPreferredSize(dim);
		if (refreshButton != null)	refreshButton.setPreferredSize(dim);		
		eventButton.setPreferredSize(dim);
		alarmButton.setPreferredSize(dim);


		// Glue takes up the free width so the logo sits at the far right of the tool bar.
		toolBar.add(Box.createGlue());
		RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
		logo.addActionListener(new
			LogoAction(QConstants.getVendorString("vendor_home")));
		logo.setAlignmentY(0.5f);
		toolBar.add(logo);
		return toolBar;
	}
	
	/**
	 * Starts with a single space so the label has a text height before valueChanged first sets
	 * real text.
	 */
	private JLabel createStatusBar()
	{
		JLabel statusBar = new JLabel(" ");
		statusBar.setBorder(new EtchedBorder());
		return statusBar;
	}
	
	/**
	 * Creates the root node with type 0 and no model object, wraps it in the model, and returns a
	 * JTree subclass that supplies tooltips per node.
	 */
	private JTree createTree()
	{
		m_Root = new QMSTreeNode(HBAConstants.getString("World"), 0, null);
		m_HostTreeModel = new DefaultTreeModel(m_Root);

		JTree tree = new JTree(m_HostTreeModel)
		{
			// Returns the node's own tooltip text, falling back to its label; over empty space it
			// returns null, which shows no tooltip.
			public String getToolTipText(MouseEvent event)
			{
				Point pt = event.getPoint();
				String tip = "";
				TreePath path = getPathForLocation(pt.x, pt.y);

				if (path != null)
				{
					QMSTreeNode node = (QMSTreeNode)path.getLastPathComponent();
					tip = node.getToolTipText();

					if (tip == null) { tip = node.toString(); }
				}
				else 
				{
					tip = null;
				}
				return tip;
			}
		};

		// Setting any tooltip text registers the tree with the tooltip manager; without it the
		// getToolTipText override above would not be consulted.
		tree.setToolTipText("");
		// Removes the page-up and page-down bindings, plain and with shift or ctrl, and the
		// ctrl-shift and shift-shift bindings from the tree.
		tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0));
		tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,KeyEvent.SHIFT_MASK));
		tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,KeyEvent.CTRL_MASK));
		tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0));
		tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,KeyEvent.SHIFT_MASK));
		tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,KeyEvent.CTRL_MASK));
		// Single selection keeps valueChanged and every action working on exactly one path.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT,KeyEvent.CTRL_MASK));
		tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT,KeyEvent.SHIFT_MASK));

		// The root is shown only when the skin property is true; the default is false.
		if (SkinConstants.getBoolean("show.root.tree.node", false))
		{
			tree.setRootVisible(true);
		}
		else
		{
			tree.setRootVisible(false);
		}
		
		tree.setCellRenderer(new QMSTreeCellRenderer());
		tree.putClientProperty("JTree.lineStyle", "Angled");
		// Row 0 is selected before this control is added as selection listener on the next line,
		// so this first selection does not call valueChanged.
		tree.setSelectionRow(0);
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(new TreePopupListener(this));
		return tree;
	}
	
	/**
	 * Shows the tree popup on right-click release, selecting the row nearest the pointer first.
	 */
	private static class TreePopupListener extends MouseAdapter
	{
		final HBATreeControl treeControl;

		private TreePopupListener(HBATreeControl treeControl){
			this.treeControl = treeControl;
		}

		public void mouseReleased(MouseEvent e)
		{
			// Equality with BUTTON3_MASK matches a right-button release with no other modifier
			// held, so for example shift-right-click does not open the popup.
			if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
			{
				// Selecting the nearest path fires valueChanged, so the popup's actions are
				// enabled for that node before the menu appears.
				TreePath path = treeControl.m_HostTree.getClosestPathForLocation(e.getX(),e.getY() );
				treeControl.m_HostTree.setSelectionPath(path);
				
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension popupSize = treeControl.m_TreePopup.getSize();
				
				int X = e.getX();
				int Y = e.getY();
				// If the popup plus a 50-pixel margin would pass the screen edge, it opens left of
				// or above the pointer. For example, screen width 1024, tree at x 100, click at X
				// 800 and popup width 200 give 1150 > 1024, so X becomes 600.
				int iFudge = 50;
				Point treePoint = treeControl.m_HostTree.getLocationOnScreen();
												
				if ( (X + (int)treePoint.getX() + popupSize.getWidth() + iFudge) > screenSize.getWidth())
					X -= (int)popupSize.getWidth();
				if ( (Y + (int)treePoint.getY() + popupSize.getHeight() + iFudge )> screenSize.getHeight())
						Y -= (int)popupSize.getHeight();
						
				treeControl.m_TreePopup.show(treeControl.m_HostTree, X, Y);
			}
		}
	}
	
	public JTree getTree()
	{
		return m_HostTree;
	}
	
	public String getTreeName()
	{
		return HBAConstants.getString("HBATreeName");
	}
	
	public String getApplicationTitle()
	{
		return QConstants.getVendorString("HBAAppName");
	}
	
	public JToolBar getToolBar()
	{
		return m_ToolBar;
	}
	
	public JMenuBar getMenuBar()
	{
		return m_MenuBar;
	}
	
	public JComponent getStatusBar()
	{
		return m_StatusBar;
	}
	
	/**
	 * Stores the split pane whose right side shows tab panels; until it is set, setTabPanel still
	 * builds and caches panels but shows none.
	 */
	public void setTarget(JSplitPane jsp)
	{
		m_SplitPane = jsp;
	}
	
	/**
	 * Re-shows the panel for the current selection, or an empty panel when nothing is selected.
	 */
	public void updateTarget()
	{
		TreePath path = m_HostTree.getSelectionPath();
		QMSTreeNode node = null;
		
		if (path != null)
		{
			node = (QMSTreeNode)path.getLastPathComponent();
		}
		
		setTabPanel(node);
	}
	
	/**
	 * Stops the blink timer, then shuts down the connection manager.
	 */
	public void shutdown()
	{
		m_BlinkTimer.stop();
		
		m_Connections.shutdown();
	}
	
	/**
	 * Reports ready unconditionally, so the main frame never waits on this control.
	 */
	public boolean isShutdownReady()
	{
		return true;
	}
	
	public CommandInterpreter getCommandInterpreter()
	{
		return this;
	}

	/**
	 * Splits the command on spaces into arguments and hands them to setCommandLine;
	 * StringTokenizer skips repeated spaces, so "a  b" gives two tokens, not three. The result is
	 * always true.
	 */
	public boolean processCommand(String command)
	{
		StringTokenizer st = new StringTokenizer(command, " ", false);
		String[] args	= new String[st.countTokens()];
		int index	   = 0;

		while (st.hasMoreTokens())
		{
			args[index++] = st.nextToken();
		}
		setCommandLine(new CommandLine(args));

		return true;
	}

	/**
	 * A group file takes precedence over a single host; either one sets m_bCommandlineSpecified,
	 * and with neither only a trace line is written.
	 */
	public void setCommandLine(CommandLine cmd)
	{
		if (cmd.isGroupSpecified())
		{
			m_bCommandlineSpecified = true;
	    	File		file = new File(cmd.getParam());
	
			try
			{   
				Trace.traceAt (400, "The File Name is: " + file.getName());
						
				// The path must name an existing, regular, readable file; anything else only logs
				// a warning.
				if (file.exists() && file.isFile() && file.canRead())
				{
					try
					{
						RandomAccessFile randFile = new RandomAccessFile(file, "r");
						randFile.seek(0);
						String		data;
						StringBuffer buffer = null;
						// Host names are read one per line and trimmed; the loop stops at the
						// first blank line or at end of file, so "hostA, hostB, blank, hostC"
						// creates only hostA and hostB.
						data = randFile.readLine();

						if (data != null)
						{   
							buffer = new StringBuffer(data.trim());
						}
						else
						{
							buffer = new StringBuffer("");
						}

						// read host names line by line until an empty line or EOF
						while (buffer.length() != 0)
						{
							// Names already connected are skipped; new hosts are created on the
							// calling thread, unlike OpenGroupAction, which starts a
							// CreateHostThread per host.
							boolean bFound = m_Connections.existsConnected(buffer.toString());
							if (!bFound)
							{
								Host host = HostFactory.createHost(buffer.toString());
							}

							// read the next line from file
							data = randFile.readLine();

							if (data != null)
							{
								buffer = new StringBuffer(data.trim());
							}
							else
							{
								buffer = new StringBuffer("");
							}
						}
						// The file is closed only on this success path; the frame is then brought
						// to the front.
						randFile.close();
										
						//Now, MainFrame exist, so give it focus
						MainFrame.instance().toFront();
					}
					catch (Exception ex)
					{
						// Any read error shows the file I/O error dialog, titled with the Save
						// resource string.
						Trace.warn("File I/O exception:  " + ex.toString() +".");
						JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("file_io_error"), 
							HBAConstants.getString("Save"),	JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					Trace.warn(" Error: Invalid file "+file.getName());
				}

			}
			catch (Exception ex)
			{
				Trace.warn("Unable to open selected file '" + file.getName() + "'.");
			}

		}
		else if (cmd.isHostSpecified())
		{
			// Creates the named host unless it is already connected, restores the frame from
			// iconified and brings it to the front.
			m_bCommandlineSpecified = true;
			boolean bFound = m_Connections.existsConnected(cmd.getParam());
			if (!bFound)
			{
				Host host = HostFactory.createHost(cmd.getParam());
			}
								
			if(MainFrame.instance().getState() == Frame.ICONIFIED)
			{
				MainFrame.instance().setState(Frame.NORMAL);
			}
								
			//Now, MainFrame exist, so give it focus
			MainFrame.instance().toFront();
			         
		}
		else
		{
			Trace.traceAt (900, "No command line parameters specified.");
		}
	}

	/**
	 * Returns the live table itself, so callers see later additions and removals.
	 */
	public Hashtable	getObjectToNodeHash()
	{
		return m_ObjectToNodeHash;
	}

	/**
	 * Relabels the adapter's node as the Adapter resource string plus its hardware type;
	 * valueForPathChanged stores the new text as the node's user object and notifies the model, so
	 * the node must already be in m_ObjectToNodeHash.
	 */
	public void statusChanged(Adapter adapter)
	{
		QMSTreeNode node = (QMSTreeNode)m_ObjectToNodeHash.get(adapter);
		m_HostTree.getModel().valueForPathChanged(new TreePath(node.getPath()),
			new String(HBAConstants.getString("Adapter") + 
			adapter.getHardwareType()));
	}
	
	/**
	 * Builds the full subtree for a new host off-screen and then inserts it into the tree on the
	 * event thread. Node types are host 1, adapter 2, device types 3, 17 and 5 become 3, 5 and 6,
	 * any other device 4, LUN 7, each shifted by 7 for a ProtoHost; the rest of this class
	 * switches on this numbering.
	 */
	public void hostConnected(Host host)
	{
		QMSTreeNode m_HostNode	= null;
		Adapter[]	adapters;

		Trace.traceAt (900, "In MainFrame.hostConnected");
		Trace.warn("New Host connected:  " + host.getHostName() +".");

		// Serialises builders that lock the tree object while both maps are being filled.
		synchronized(m_HostTree)
		{
			int qmsTreeNodeTypeOffset = 0;
			// A ProtoHost shifts every code by 7, so its nodes use 8 to 14, which valueChanged and
			// createTabPanel treat as not live.
			if ( host instanceof ProtoHost )
			{
				qmsTreeNodeTypeOffset = 7;
			}

			m_HostNode = new QMSTreeNode(HBAConstants.getString("Host1") + host.getHostName(), 1 + qmsTreeNodeTypeOffset, host);
			adapters = host.getAdapterList();
			// Each node is entered in both maps as soon as it is built, so lookups work even
			// before the queued insertion reaches the tree.
			m_NodeToObjectHash.put(m_HostNode, host);
			m_ObjectToNodeHash.put(host, m_HostNode);

			int i;
			int iRetry;
			Device device;
			LUN lun;
			
			DeviceComparator m_DeviceComparator = new DeviceComparator();
			
			for (i = 0; i < adapters.length; i++)
			{
				Adapter adapter = adapters[i];
				iRetry = 0;
				
				// Waits up to 30 polls of 100 ms, 3 seconds in all, for the adapter to become
				// ready; an interrupted sleep is logged without counting a retry, and the node is
				// built whether or not the adapter became ready.
				while (!adapter.isReady() && iRetry < 30)
				{
					try
					{
						Thread.sleep(100);
						iRetry++;
					}
					catch (Exception ex)
					{
						Trace.warn("Interrupted Sleep.  Exception:  " + ex.toString() + ".");
					}
                    Trace.traceAt (900, "Waiting for adapter to come ready.");
			    }
                            
			    QMSTreeNode	adapterNode = new QMSTreeNode(
                        HBAConstants.getString("Adapter") + adapter.getHardwareType(), 
                        2 + qmsTreeNodeTypeOffset, adapter);
				// Looks up the subsystem entry by the adapter's subsystem device and vendor IDs;
				// when found, its description becomes the node tooltip, which also appears in the
				// status bar on selection.
				AdapterSubSystemID adapterSubSystemID = 
					m_AdapterSubSystemIDs.findAdapterSubSystemID(
						adapter.getSubSystemDeviceID(),
						adapter.getSubSystemVendorID());

				Trace.traceAt(900, "Got adapterSubSystemID:  "+adapterSubSystemID+".");
				if(adapterSubSystemID != null)
				{
					Trace.traceAt(900, "Got the display Name:  "+adapterSubSystemID.getDisplayName()+".");
					adapterNode.setToolTipText(adapterSubSystemID.getDescription());
				}
                m_HostNode.add(adapterNode);
				m_NodeToObjectHash.put(adapterNode, adapter);
				m_ObjectToNodeHash.put(adapter, adapterNode);

				Device[]	deviceArray = adapter.getDeviceList();

				// sort the device list to show devices in an order that 
				// makes sense to the user
				Arrays.sort(deviceArray, m_DeviceComparator);
			
				// Walks the devices in the order set by DeviceComparator just above, so tree order
				// follows that comparator rather than the adapter's list order.
				for (int j = 0; j < deviceArray.length; j++)
				{
					device = deviceArray[j];

					QMSTreeNode deviceNode;

					// Device type decides the label prefix key and node type; in each branch the
					// fibre and non-fibre arms build the same label and type.
					if (device.getType() == 3)
					{
						if (adapter.isFibreAdapter() == false)
						{
							deviceNode = new QMSTreeNode(HBAConstants.getString("SAF_TE_") + device.getPortName() + HBAConstants.getString("KEY1"), 
                                                         3 + qmsTreeNodeTypeOffset, device);
						}
						else
						{
							deviceNode = new QMSTreeNode(HBAConstants.getString("SAF_TE_") + device.getPortName() + HBAConstants.getString("KEY1"), 
                                                         3 + qmsTreeNodeTypeOffset, device);
						}
					}
					else if (device.getType() == 17)
					{
						if (adapter.isFibreAdapter() == false)
						{
							deviceNode = new QMSTreeNode(HBAConstants.getString("Tape_")+ device.getPortName()+HBAConstants.getString("KEY1"), 
                                                         5 + qmsTreeNodeTypeOffset, device);
						}
						else
						{
							deviceNode = new QMSTreeNode(HBAConstants.getString("Tape_")+ device.getPortName()+HBAConstants.getString("KEY1"),
                                                         5 + qmsTreeNodeTypeOffset, device);
						}
					}
					else if (device.getType() == 5)
					{
						if (adapter.isFibreAdapter() == false)
						{
							deviceNode = new QMSTreeNode(HBAConstants.getString("CD_ROM_") + device.getPortName() + HBAConstants.getString("KEY1"), 
                                                         6 + qmsTreeNodeTypeOffset, device);
						}
						else
						{
							deviceNode = new QMSTreeNode(HBAConstants.getString("CD_ROM_") + device.getPortName() + HBAConstants.getString("KEY1"), 
                                                         6 + qmsTreeNodeTypeOffset, device);
						}
					}
					else
					{
						if (adapter.isFibreAdapter() == false)
						{
							deviceNode = new QMSTreeNode(HBAConstants.getString("Device_") + device.getPortName() + HBAConstants.getString("KEY1"),
								4 + qmsTreeNodeTypeOffset, device);
						}
						else
						{
							deviceNode = new QMSTreeNode(HBAConstants.getString("Device_") + device.getPortName() + HBAConstants.getString("KEY1"),
								4 + qmsTreeNodeTypeOffset, device);
						}
					}
					adapterNode.add(deviceNode);
					m_NodeToObjectHash.put(deviceNode, device);
					m_ObjectToNodeHash.put(device, deviceNode);
				
					// now process the active luns for each device
					Object[] LUNs = device.getLUNList();
					// Each device's LUN list comes back as Object elements that are cast to LUN
					// one by one.
					for (int k = 0; k < LUNs.length; k++)
					{
						lun = (LUN)LUNs[k];
						
						// Only LUNs that are enabled and not unconfigured get a node; LUN 3, for
						// example, is labelled LUN_Name followed by "3)".
						if (lun.isEnabled() && !lun.isUnConfigured())
						{
                            QMSTreeNode lunNode = new QMSTreeNode(new String(HBAConstants.getString("LUN_Name")+lun.getLun()+")"),
                                    7 + qmsTreeNodeTypeOffset, lun);
							deviceNode.add(lunNode);
							m_NodeToObjectHash.put(lunNode, lun);
							m_ObjectToNodeHash.put(lun, lunNode);
						}
					}
				}
			}
			
			// Tree model changes go through the event thread: run at once when already on it,
			// otherwise queued, in which case this method returns before the host appears in the
			// tree.
			Runnable addHost = new AddHostRunnable(m_HostNode);
			
			if (SwingUtilities.isEventDispatchThread() == true)
			{
				addHost.run();
			}
			else
			{
				try
				{
					SwingUtilities.invokeLater(addHost);
				}
				catch (Exception ex)
				{
					Trace.warn("Skipped Host Add for Host:  " + host.getHostName() +
							".  Exception:  " + ex.toString() + ".");
				}
			}
		}

		host = null;
		Trace.traceAt(900, "Out MainFrame.hostConnected");
	}
	
	/**
	 * Removes the host's node from the tree, its cached panel and every map entry for the host,
	 * its adapters, devices and LUNs; if the host never reached the tree, the map lookup yields
	 * null and only the garbage collection request at the end runs.
	 */
	public void hostDisconnected(Host host)
	{
		System.out.println("Trying to disconnect Host:  " + host + ".");

		QMSTreeNode node = (QMSTreeNode)m_ObjectToNodeHash.get(host);

		System.out.println("Found Host Node:  " + node + ".");

		// has the host been added to the ui yet?  if it is, we have a node
		if (node != null)
		{
			// The model fires the removal event; the tree then scrolls to the root and refreshes
			// its UI.
			m_HostTreeModel.removeNodeFromParent( node );

			m_HostTree.scrollPathToVisible(new TreePath(((QMSTreeNode)m_HostTreeModel.getRoot()).getPath()));
			m_HostTree.updateUI();

			//
			// remove the tabset and component from the right panel
			//
			JTabbedPane panelSet = (JTabbedPane)m_NodeToTabHash.remove(node);
			// Drops the host node's cached tab panel and empties it of components.
			panelSet.removeAll();

			//
			// remove the host node
			//
			m_NodeToObjectHash.remove(node);
			// Clearing children and the object reference detaches the subtree from the model
			// objects.
			node.removeAllChildren();
			node.setObject(null);
			m_ObjectToNodeHash.remove(host);
			node = null;

			// now, loop thru the children of this node (the adapters) and remove
			// those nodes from the nodetoobject hash table
			Adapter adapter = null;
			// The adapter array is read before the real list is cleared, so the loop below still
			// visits every adapter; the device array is handled the same way.
			Adapter[] adapters = host.getAdapterList();
			host.getRealAdapterList().removeAllElements();
			int i;
			for (i = 0; i < adapters.length; i++)
			{
				adapter = adapters[i];

				// get the node for the adapter
				node = (QMSTreeNode)m_ObjectToNodeHash.remove(adapter);
				if (node != null)
				{
					node.removeAllChildren();
					node.setObject(null);
					m_NodeToObjectHash.remove(node);
					node = null;
				}

				Device device = null;
				Device[] devices = adapter.getDeviceList();

				// delete them from the actual device list
				adapter.getRealDeviceList().removeAllElements();
				int j;
				for (j = 0; j < devices.length; j++)
				{
					device = devices[j];

					// get the node for the device
					node = (QMSTreeNode)m_ObjectToNodeHash.remove(device);
					if (node != null)
					{
						node.removeAllChildren();
						node.setObject(null);
						m_NodeToObjectHash.remove(node);
						node = null;
					}

					LUN lun = null;
					// LUN nodes exist only for enabled, configured LUNs, so a LUN without a node
					// finds null here and is skipped.
					Object[] luns = device.getLUNList();
					int k;
					for (k = 0; k < luns.length; k++)
					{
						lun = (LUN)luns[k];
						
						// get the node for the lun
						node = (QMSTreeNode)m_ObjectToNodeHash.remove(lun);
						if (node != null)
						{
							node.removeAllChildren();
							node.setObject(null);
							m_NodeToObjectHash.remove(node);
							node = null;
						}
					}
				}
			}
		}
		
		host = null;
		node = null;
		
		// Requests a garbage collection once the subtree references are cleared.
		System.gc();
	}
	
	/**
	 * Returns the selected node, or null when nothing is selected.
	 */
	public QMSTreeNode getSelectedNode()
	{
		TreePath selection = m_HostTree.getSelectionPath();
		QMSTreeNode currentNode = null;
		
		if (selection != null)
			currentNode = (QMSTreeNode)selection.getLastPathComponent();
			
		return currentNode;
	}

	/**
	 * Climbs parents until a node of type 1 is found; it returns null for the root, for no
	 * selection and for any node under a ProtoHost, whose host node is type 8, so actions using it
	 * do nothing there.
	 */
	public QMSTreeNode getHostForComponent(QMSTreeNode node)
	{
		QMSTreeNode treeNode = node;

		while (treeNode != null && treeNode.getType() != 1)
		{
			treeNode = (QMSTreeNode)treeNode.getParent();
		}

		return treeNode;					
	}
	
	/**
	 * Handles File Exit: unregisters from the connection manager and alarm server, then asks the
	 * main frame to shut down.
	 */
	public void actionPerformed(ActionEvent e)
	{
		m_Connections.removeConnectionListener(this);
		m_Server.removeStatusListener(this);

		MainFrame.instance().requestShutdown();
	}
	
	/**
	 * Supplies the alarm filter for the current selection: no selection or the root gives no host
	 * and no adapter; a host node gives its host name; adapter, device and LUN nodes give host and
	 * adapter names. Codes 8 to 14 match no case and leave both names null.
	 */
	private class FilterSource implements AlarmFilterSource
	{
		public AlarmFilter getCurrentFilter()
		{
			// First let's get the current selected node from the
			// tree control.
			QMSTreeNode		node = getSelectedNode();
			
			// Now let's get the host associated with the node.
			String hostName = null;
			String adapterName = null;
			
			if (node != null)
			{			
				QMSTreeNode hostNode;
				QMSTreeNode adapNode;
				QMSTreeNode devNode;
				Host host;
				Adapter	adapter;
				
				switch (node.getType())
				{
					case 0:
					{
						break;
					}
					case 1:
					{
						host = (Host)node.getObject();
						hostName = host.getHostName();
						adapterName = null;
						break;
					}
					case 2:
					{
						adapter = (Adapter)node.getObject();
						// Reading the filter acknowledges the adapter's alarms for any selection
						// at adapter level or below.
						adapter.acknowledgeAlarms();
						adapterName = adapter.getAdapterNameString();
							
						hostNode = (QMSTreeNode)node.getParent();
						host = (Host)hostNode.getObject();
						hostName = host.getHostName();

						break;
					}
					case 3:
					case 4:
					case 5:
					case 6:
					{
						adapNode = (QMSTreeNode)node.getParent();
						hostNode = (QMSTreeNode)adapNode.getParent();

						adapter = (Adapter)adapNode.getObject();
						adapter.acknowledgeAlarms();
						adapterName = adapter.getAdapterNameString();
						
						host = (Host)hostNode.getObject();
						hostName = host.getHostName();
						
						break;	
					}
					case 7:
					{
						devNode = (QMSTreeNode)node.getParent();
						adapNode = (QMSTreeNode)devNode.getParent();
						hostNode = (QMSTreeNode)adapNode.getParent();

						adapter = (Adapter)adapNode.getObject();
						adapter.acknowledgeAlarms();
						adapterName = adapter.getAdapterNameString();
						
						host = (Host)hostNode.getObject();
						hostName = host.getHostName();
						
						break;
					}
				}	
			}
			
			HBAAlarmFilter filter = new HBAAlarmFilter(hostName, adapterName);
			
			return filter;
		}
	}
	
	/**
	 * Picks a tab set by node type and fetches the model objects from m_NodeToObjectHash, climbing
	 * one to three parents for host, adapter and device; codes 5, 6, 12 and 13 return null, which
	 * makes setTabPanel leave the right pane unchanged.
	 */
	private JTabbedPane createTabPanel(QMSTreeNode node)
	{
		JTabbedPane		panelSet = null;
		
		Object nodeObject = node.getUserObject();

		switch (node.getType())
		{
			case 0:
			{
				panelSet = new WorldTabs();
				break;
			}
			// A live host's panel is built with true, a ProtoHost's (code 8) with false.
			case 1:
			{
				panelSet = new HostTabs((Host)m_NodeToObjectHash.get(node), true);
				break;
			}
			case 9:
			case 2:
			{
				Host host = (Host)m_NodeToObjectHash.get(node.getParent());
				panelSet = new AdapterTabs(host, (Adapter)m_NodeToObjectHash.get(node));
				break;
			}
			// Codes 3 and 4 and their ProtoHost counterparts 10 and 11 all get DeviceTabs.
			case 3:
			case 10:
			{
				Host host = (Host)m_NodeToObjectHash.get(node.getParent().getParent());
				Adapter adapter = (Adapter)m_NodeToObjectHash.get(node.getParent());
				panelSet = new DeviceTabs(host, adapter, (Device)m_NodeToObjectHash.get(node));
				break;	
			}
			case 4:
			case 11:
			{
				Host host = (Host)m_NodeToObjectHash.get(node.getParent().getParent());
				Adapter adapter = (Adapter)m_NodeToObjectHash.get(node.getParent());
				panelSet = new DeviceTabs(host, adapter, (Device)m_NodeToObjectHash.get(node));
				break;	
			}
			case 14:
			case 7:
			{
				Host host = (Host)m_NodeToObjectHash.get(node.getParent().getParent().getParent());
				Adapter adapter = (Adapter)m_NodeToObjectHash.get(node.getParent().getParent());
				Device device = (Device)m_NodeToObjectHash.get(node.getParent());
				panelSet = new LUNTabs(host, adapter, device, (LUN)m_NodeToObjectHash.get(node));
				break;
			}
			case 8:
			{
				panelSet = new HostTabs((Host)m_NodeToObjectHash.get(node), false);
				break;
			}
			case 6:
			case 5:
			case 13:
			case 12:
			{
				break;
			}
		}
		
		return panelSet;
	}
	
	/**
	 * Updates the status bar, sets flags by node type, enables or disables each action from them
	 * and swaps the tab panel. For example a LUN under a live host sets host, live and device, so
	 * polling, refresh, disconnect and the device persist item are enabled; a ProtoHost node sets
	 * only isHost, leaving polling, save and compare disabled.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath path = m_HostTree.getSelectionPath();
		QMSTreeNode		node = null;

		// ascertain various parts of the selected tree node to enable/disable 
		// specific options in the menu or button bars
		boolean isRoot = false,
				isAdapter = false,
				isDevice = false,
				isHost = false,
				isLiveHost = false,
				hasQLDirect = false;
		String hostType = null;
		QMSTreeNode hostNode = null;

		if (path != null)
		{
			node = (QMSTreeNode)path.getLastPathComponent();

			// The status text joins the node label and its tooltip, if any, with a space.
			if (node.getToolTipText() != null)
			{
                m_StatusBar.setText(node.toString() + " " + node.getToolTipText());
			}
			else
			{
				m_StatusBar.setText(node.toString());
			}

			// Ascertain the host type for the node
			// there are a variety of possibilities here about the path structure, this
			// switch statement fills out which sections are valid for each selected node
			int nodeType = node.getType();

			// Only codes 1 to 7 set isLiveHost and hostNode and read the host's OS type and
			// QLDirect flag; codes 8 to 14 set only isHost and possibly isDevice.
			switch (nodeType)
			{
				case 0:
					isRoot = true;
					break;
				case 1:
					hostNode = node;
					hasQLDirect = ((Host)node.getObject()).isQLDirectPresent();
					hostType = ((Host)node.getObject()).getOSType();
					isLiveHost = true;
					isHost = true;
					break;
				// An adapter also sets isDevice, so the persist item choice below relies on
				// isAdapter to keep adapter nodes on the adapter action.
				case 2:
					isHost = true;
					isLiveHost = true;
					isAdapter = true;
					isDevice = true;
					hostNode = (QMSTreeNode)node.getParent();
					hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
					hostType = ((Host)hostNode.getObject()).getOSType();
					break;
				case 3:
				case 4:
				case 5:
				case 6:
					isHost = true;
					isLiveHost = true;
					isDevice = true;
					hostNode = (QMSTreeNode)node.getParent().getParent();
					hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
					hostType = ((Host)hostNode.getObject()).getOSType();
					break;
				case 7:
					isHost = true;
					isLiveHost = true;
					isDevice = true;
					hostNode = (QMSTreeNode)node.getParent().getParent().getParent();
					hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
					hostType = ((Host)hostNode.getObject()).getOSType();
					break;
				case 8:
					isHost = true;
					break;
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					isHost = true;
					isDevice = true;
					break;
			}
		}
		else
		{
			// With no selection every flag stays false, so every action handled below is disabled.
			m_StatusBar.setText("");
		}
		
		// enable/disable the appropriate menus and icons

		// if this is a live host then enable polling
		m_PollingAction.setEnabled(isLiveHost);

		// Update the Persisentence menu item/button to indicate which is selected
		if (isDevice && !isAdapter)
		{
			// Codes 3 to 7 and 9 to 14 switch to the device persist item; codes 0, 1, 2 and 8
			// switch to the adapter item; with no selection the item is left as it was.
			TreeMenuItem.setAction(m_DeviceTreePersistAction);
			TreeMenuItem.setText(HBAConstants.getString("DevicePersistent"));
		} 
		else if (isAdapter || isHost || isRoot)
			{
				TreeMenuItem.setAction(m_AdapterTreePersistAction);
				TreeMenuItem.setText(HBAConstants.getString("AdapterPersistent"));
			}

		// Persistent binding is disabled for Solaris hosts.
		if ( (hostNode != null) && 
			((((Host)hostNode.getObject()).getOSType().indexOf("SunOS") != -1) || 
			 (((Host)hostNode.getObject()).getOSType().indexOf("Solaris") != -1)) )
		{
			// An OS type containing SunOS or Solaris disables both persist actions whatever is
			// selected; hostNode is set only for live codes 1 to 7.
			m_AdapterTreePersistAction.setEnabled(false);
			m_DeviceTreePersistAction.setEnabled(false);
		} 
		else
		{
			
		// Otherwise adapter persist follows isLiveHost, and device persist additionally needs
		// isDevice, so it is on for live adapters, devices and LUNs.
		m_AdapterTreePersistAction.setEnabled(isLiveHost);
			m_DeviceTreePersistAction.setEnabled(isLiveHost && isDevice);
		
		}
		
		// Configure also needs the platform check to accept the host's OS type, which stays null
		// for the root and ProtoHost nodes.
		m_ConfigureAction.setEnabled((isHost || isAdapter) && SupportedPlatforms.checkPlatform(hostType));
		m_RefreshAction.setEnabled(isHost || isAdapter);	
		// Disconnect is enabled for any host, adapter, device or LUN node, including ProtoHost
		// nodes.
		m_DisconnectAction.setEnabled(isHost || isLiveHost);
		// The current path item needs a live host with QLDirect present.
		m_PathMenuAction.setEnabled(isLiveHost && hasQLDirect);
		m_SaveHostMenuAction.setEnabled(isLiveHost);
		m_SaveTextHostMenuAction.setEnabled(isLiveHost);

		m_CompareHostAction.setEnabled(isLiveHost);

		// Shows the panel for the new selection, or an empty panel when nothing is selected.
		setTabPanel(node);
	}
	
	/**
	 * Starts from an empty panel used when node is null; otherwise takes the cached panel or
	 * builds one, caching only non-null results. A null panel, or no split pane yet, leaves the
	 * right side unchanged.
	 */
	private void setTabPanel(QMSTreeNode node)
	{
		JComponent panelSet = new JPanel();
		
		if (node != null)
		{
			panelSet = (JTabbedPane)m_NodeToTabHash.get(node);
		
			if (panelSet == null)
			{
				panelSet = createTabPanel(node);
			
				if (panelSet != null)
				{
					m_NodeToTabHash.put(node, panelSet);
				}
			}
		}	
		
		if (m_SplitPane != null && m_SplitPane.getRightComponent() != panelSet && panelSet != null)
		{
			//Get the locations before replacing to restore them afterwards
			int iDivLocation = m_SplitPane.getDividerLocation();
			
			//Fall back to the initial divider location if none is set yet
			if (iDivLocation <= 0)
				iDivLocation = 175;
				
			// Replacing the right component moves the divider, so the saved location is restored
			// right after; a location of zero or less falls back to 175 pixels.
			m_SplitPane.setRightComponent(panelSet);
			//Now set the divider positions to the new components
			m_SplitPane.setDividerLocation(iDivLocation);
			// Validating the frame lays out the new panel at once.
			MainFrame.instance().validate();
		}
	}

	/**
	 * Starts the alarm server; this must run before File Exit, which uses m_Server.
	 */
	public void startup()
	{
		startAlarmServer();
	}

	/**
	 * Opens a fibre configuration dialog for the host owning the selection, live (type 1) or
	 * ProtoHost (type 8), after collecting its fibre adapters and checking that they hold at least
	 * one device in total.
	 */
	static private class ConfigureAction extends AbstractAction
	{
		final HBATreeControl treeControl;

		public ConfigureAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("config"));
			this.treeControl = treeControl;
			putValue(SHORT_DESCRIPTION, HBAConstants.getString("Configure_Device_and"));
		}
		
		/**
		 * With a supported driver version and no mixed miniport versions, an old miniport opens
		 * the V1 dialog, view-by-port-name opens FibreConfigurationDialog, otherwise an error
		 * shows; an unsupported version first warns and then makes the same choice without the
		 * mixed check. Each modal dialog pauses the ping timer while open.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// list of adapter to show configure for
			Vector adapterList = new Vector();
			
			Adapter[]	adapters = null;
			Host host = null;
			boolean bFibreAdapter = false;

			TreePath path = treeControl.m_HostTree.getSelectionPath();
			QMSTreeNode	node = null;
			int nodeType = 0;
			boolean nodeIsHost = false;

			if (path != null)
			{
				node = (QMSTreeNode)path.getLastPathComponent();
			}

			if (node != null)
			{
				nodeType = node.getType();
				
				if (nodeType != 0)
				{
					nodeIsHost = (nodeType == 1) || (nodeType == 8);

					if (nodeIsHost)
					{
						host = (Host)treeControl.m_NodeToObjectHash.get(node);
					}
					else
					{
						// if the selected Node is not a host, it must be a child of a host
						while (node != null && !nodeIsHost)
						{
							// Climbs until a type 1 or type 8 node is reached; the selected node
							// was non-root, so a host ancestor is expected.
							node = (QMSTreeNode)node.getParent();
							nodeType = node.getType();
							nodeIsHost = (nodeType == 1) || (nodeType == 8);
						}

						if (node != null)
						{
							host = (Host)treeControl.m_NodeToObjectHash.get(node);
						}
					}
				
					// Only fibre adapters enter adapterList, in the order the host returns them.
					if (host != null)
					{		
						adapters = host.getAdapterList();

						// get the number of adapters that are FC
						Adapter adapter = null;
						
						for (int i = 0; i < adapters.length; i++)
						{
							adapter = adapters[i];

							if (adapter.isFibreAdapter())
							{
								adapterList.add(adapter);
								bFibreAdapter = true;
							}
						}

						// check if we have FC and process it
						if (bFibreAdapter)
						{
							// see if we have at least one device on any FC adapter
							int iTotalDevice = 0;
							// Sums device counts over the fibre adapters; counts of 0 and 3 give 3
							// and proceed, while all zeros show the Must_have_Fibre error.
							for (int i = 0; i < adapterList.size(); i++)
							{ 
						        adapter = (Adapter)adapterList.elementAt(i);
								iTotalDevice += adapter.getDeviceCount();
							}

							if (iTotalDevice > 0)
							{
								boolean bStopped = false;
								// get the device driver version from the first adapter on the
								// host.  all adapters should be loaded with the same version of
								// the driver if it is correct.

								adapter = (Adapter)adapterList.elementAt(0);

								// The driver version is read from the first fibre adapter only.
								if (SupportedVersions.checkDriverVersion(adapter.getDeviceDriverVersion()))
								{
									// get result of mixed driver versions here
									if (!SupportedVersions.isMixedMiniportVersions(host))
									{
										// check the miniport version here
										if (host.hasOldMiniportVersion())
										{
											// The timer is restarted afterwards only if this call
											// stopped it, so a timer the user had turned off stays
											// off.
											if (treeControl.m_PingTimer.isRunning())
											{
												treeControl.m_PingTimer.stop();
												bStopped = true;
											}

											V1FibreConfigurationDialog dlg = new V1FibreConfigurationDialog(
												MainFrame.instance(), true, host, adapterList, host.isViewByPortName());

											dlg.setLocationRelativeTo(MainFrame.instance());
											// A modal dialog's show blocks until it closes, so the
											// restart below runs only after the dialog is
											// dismissed.
											dlg.show();

											if (bStopped) 
											{
												treeControl.m_PingTimer.start();
											}
										}
										else if (host.isViewByPortName())
										{
											if (treeControl.m_PingTimer.isRunning())
											{
												treeControl.m_PingTimer.stop();
												bStopped = true;
											}

											FibreConfigurationDialog dlg = new FibreConfigurationDialog(
												MainFrame.instance(), true, host, adapterList);
											dlg.setLocationRelativeTo(MainFrame.instance());
											dlg.show();

											if (bStopped) 
											{
												treeControl.m_PingTimer.start();
											}
										}
										else
										{
											JOptionPane.showMessageDialog(MainFrame.instance(),
												HBAConstants.getString("device_driver_error"),
												HBAConstants.getString("Configure_Error"),
												JOptionPane.ERROR_MESSAGE);
										}

										MainFrame.instance().repaint();
									}
									else
									{
										JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("driver_mix_error"),
											HBAConstants.getString("Configure_Error"),
											JOptionPane.ERROR_MESSAGE);
									}
								}
								else
								{
									JOptionPane.showMessageDialog(MainFrame.instance(),
	                                    HBAConstants.getString("driver_version_error"),
	                                    HBAConstants.getString("Configure_Error"),
	                                    JOptionPane.WARNING_MESSAGE);

									if (host.hasOldMiniportVersion())
									{
										if (treeControl.m_PingTimer.isRunning())
										{
											treeControl.m_PingTimer.stop();
											bStopped = true;
										}

										V1FibreConfigurationDialog dlg = new V1FibreConfigurationDialog(
											MainFrame.instance(), true, host, adapterList, host.isViewByPortName());
										dlg.setLocationRelativeTo(MainFrame.instance());
										dlg.show();

										if (bStopped) 
										{
											treeControl.m_PingTimer.start();
										}
									}
									else if (host.isViewByPortName())
									{
										if (treeControl.m_PingTimer.isRunning())
										{
											treeControl.m_PingTimer.stop();
											bStopped = true;
										}

										FibreConfigurationDialog dlg = new FibreConfigurationDialog(
											MainFrame.instance(), true, host, adapterList);
										dlg.setLocationRelativeTo(MainFrame.instance());
										dlg.show();

										if (bStopped) 
										{
											treeControl.m_PingTimer.start();
										}
									}
									else
									{
										JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("device_driver_error"),
											HBAConstants.getString("Configure_Error"),
											JOptionPane.ERROR_MESSAGE);
									}

									MainFrame.instance().repaint();
								}
							}
							else
							{
								JOptionPane.showMessageDialog(MainFrame.instance(),
									HBAConstants.getString("Must_have_Fibre"),
									HBAConstants.getString("Configure_Error"),
									JOptionPane.ERROR_MESSAGE);
							}
						}
						else
						{
							JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Must_have_Fibre1"),
								HBAConstants.getString("Configure_Error"),
								JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Must_have_Host1"),
							HBAConstants.getString("Configure_Error"),
							JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Must_have_Host1"),
						HBAConstants.getString("Configure_Error"),
						JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(MainFrame.instance(),
					HBAConstants.getString("Must_have_Host1"),
					HBAConstants.getString("Configure_Error"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Posts a configuration refresh for the live host owning the selection and reports the result
	 * when the communication layer calls response.
	 */
	private static class RefreshAction extends AbstractAction implements ComResponse
	{
		final HBATreeControl treeControl;

		public RefreshAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("refresh"));
			this.treeControl = treeControl;
			putValue(SHORT_DESCRIPTION, HBAConstants.getString("refresh"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode node = treeControl.getHostForComponent(treeControl.getSelectedNode());
				
			if (node != null)
			{
				Host host = (Host)node.getObject();
				
				RefreshConfigurationParams params = new RefreshConfigurationParams();

				// Request code 25 with empty params, addressed back to this action, which is the
				// code response expects; getHostForComponent limits this to live hosts.
				Com comRequest =
					new Com(this, 25, 2, params);

				host.getCOM().postRequest(comRequest);
			}
			else
			{
				JOptionPane.showMessageDialog(MainFrame.instance(),
					HBAConstants.getString("Refresh_Must_have_Host1"),
					HBAConstants.getString("Refresh_Error"),
					JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * Success requires error code 0 and an output object; the output is read as a PStatus, and
		 * a status that fails ComUtil.isGoodStatus shows an error dialog. Error code and missing
		 * output are each logged separately.
		 */
		public void response(Com comRequest)
		{
			if (comRequest.getErrorCode() == 0 && 
				comRequest.getOutputObject() != null)
			{
				switch (comRequest.getRequest())
				{
					case 25:
					{
						PStatus status = (PStatus)comRequest.getOutputObject();
						
						if (status.value != null)
						{
							if (!ComUtil.isGoodStatus(status.value))
							{
								JOptionPane.showMessageDialog(MainFrame.instance(),
									"Unable to refresh configuration",
									"Refresh",
									JOptionPane.ERROR_MESSAGE);

								Trace.warn("Com request " + comRequest.getRequest() +
										" Failed.");
							}
							else
							{
								Trace.traceAt(500, "Refresh Configuration Complete");
							}
						}
						else
						{
							Trace.warn("Com request " + comRequest.getRequest() +
									" Failed with no data returned.");
						}
						break;
					}
					// Any other request code is only logged.
					default:
					{
						Trace.warn("Unhandled Com Response!");
						break;
					}
				}
			}
			else
			{
				// Do some error handling
				if (comRequest.getErrorCode() != 0)
					Trace.warn("Com request " + comRequest.getRequest() +
							   " Failed with error code:  "+ comRequest.getErrorCode() + ".");

				if (comRequest.getOutputObject() == null)
					Trace.warn("Com request " + comRequest.getRequest() +
							 " Failed with no data returned.");
			}
		}
	}

	/**
	 * Disconnects the host owning the selection, live or ProtoHost.
	 */
	private static class DisconnectAction extends AbstractAction
	{
		final HBATreeControl treeControl;

		public DisconnectAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("Disconnect"));
			this.treeControl = treeControl;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode	node = treeControl.getSelectedNode();
			Host		host = null;

			if (node != null)
			{	
				// we want the host node, not anything below that
				while ((node.getType() != 1) && 
					   (node.getType() != 8))
				{
					node = (QMSTreeNode)node.getParent();
				
					if (node == null)
					{
						break;
					}
				}
				
				// Order: the host's stop thread starts, then the host is removed from the
				// connected list, then added to the deleted list, which EnableAutoConnectListener
				// clears.
				if ((node != null && node.getType() == 1) || 
					(node.getType() == 8))
				{
					host = (Host)treeControl.m_NodeToObjectHash.get(node);
					
					if (host != null)
					{
						System.out.println("Stopping Host Thread.");
						StopHostThread stopThread = 
							new StopHostThread(host);
							stopThread.start();


							System.out.println("Removing Connection.");
						// remove the real host here
						treeControl.m_Connections.removeConnected(host);

						System.out.println("Added To The Deleted Host.");
						treeControl.m_Connections.addDeleted(host);
					}
					else
						
					{
						JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Invalid_Host_Node"), 
							HBAConstants.getString("Disconnect_Error"), 
							JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MainFrame.instance(), 
						HBAConstants.getString("Must_have_Host"), 
						HBAConstants.getString("Disconnect_Error"), 
						JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(MainFrame.instance(), 
					HBAConstants.getString("Invalid_Selection_Node"), 
					HBAConstants.getString("Disconnect_Error"), 
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Saves the selected host's configuration through host.saveToFile and reports the file name it
	 * returns.
	 */
	public static class SaveHostToFileAction extends AbstractAction
	{
		final HBATreeControl treeControl;

		public SaveHostToFileAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("save_to_file_"));
			this.treeControl = treeControl;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode	node = treeControl.getSelectedNode();
			Host		host = null;
		
			if (node != null)
			{
				// we want the host node, not anything below that
				while ((node.getType() != 1) && 
					   (node.getType() != 8))
				{
					node = (QMSTreeNode)node.getParent();
	
					if (node == null)
					{
						break;
					}
				}
				
				if ((node != null && node.getType() == 1) || 
					(node.getType() == 8))
				{
					host = (Host)treeControl.m_NodeToObjectHash.get(node);
				
					if (host != null)
					{
						try
                        {
                            String      fileNameString = host.saveToFile();

                            // With a null parent the confirmation is centred on the screen rather
                            // than the frame; the title ends with the host name.
                            JOptionPane.showMessageDialog(null, 
                                HBAConstants.getString("host_config_save_ok_part1") + fileNameString + 
                                HBAConstants.getString("host_config_save_ok_part2"),
                                HBAConstants.getString("host_config_save_ok_title") + host.getHostName(),
                                JOptionPane.INFORMATION_MESSAGE);
                        }
						catch (Exception ex)
						{
							// A failed save is only logged and printed to the console; no dialog
							// tells the user.
							Trace.warn("Unable to write to file.\n");
							System.out.println(ex);
							ex.printStackTrace();
						}
					}
					else
					{
						JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("Invalid_Host_Node"),
                            HBAConstants.getString("host_config_save_no_host_title"), 
							JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MainFrame.instance(), 
						HBAConstants.getString("host_config_save_no_host_msg"), 
                            HBAConstants.getString("host_config_save_no_host_title"), 
						JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(MainFrame.instance(), 
					HBAConstants.getString("Invalid_Selection_Node"), 
                    HBAConstants.getString("host_config_save_no_host_title"), 
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Same host lookup and reporting as SaveHostToFileAction, but saves through
	 * host.saveToTextFile.
	 */
	public static class SaveHostToTextFileAction extends AbstractAction
	{
		final HBATreeControl treeControl;

		public SaveHostToTextFileAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("save_to_text_file_"));
			this.treeControl = treeControl;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode	node = treeControl.getSelectedNode();
			Host		host = null;
		
			if (node != null)
			{
				// we want the host node, not anything below that
				while ((node.getType() != 1) && 
					   (node.getType() != 8))
				{
					node = (QMSTreeNode)node.getParent();
	
					if (node == null)
					{
						break;
					}
				}
				
				if ((node != null && node.getType() == 1) || 
					(node.getType() == 8))
				{
					host = (Host)treeControl.m_NodeToObjectHash.get(node);
				
					if (host != null)
						{
						try
						{
                            String      fileNameString = host.saveToTextFile();

                            JOptionPane.showMessageDialog(null, 
                                HBAConstants.getString("host_config_save_ok_part1") + fileNameString + 
                                HBAConstants.getString("host_config_save_ok_part2"),
                                HBAConstants.getString("host_config_save_ok_title") + host.getHostName(),
                                JOptionPane.INFORMATION_MESSAGE);
                        }
						catch (Exception ex)
								{
							Trace.warn("Unable to write to file.\n");
							System.out.println(ex);
							ex.printStackTrace();
						}
					}
					else
					{
						JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("Invalid_Host_Node"),
                            HBAConstants.getString("host_config_save_no_host_title"), 
							JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MainFrame.instance(), 
						HBAConstants.getString("host_config_save_no_host_msg"), 
                            HBAConstants.getString("host_config_save_no_host_title"), 
						JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(MainFrame.instance(), 
					HBAConstants.getString("Invalid_Selection_Node"), 
                    HBAConstants.getString("host_config_save_no_host_title"), 
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Lets the user pick a host group file and connects every host named in it that is not already
	 * connected.
	 */
	static private class OpenGroupAction extends AbstractAction
	{
		final HBATreeControl treeControl;

		public OpenGroupAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("open_group_"));
			this.treeControl = treeControl;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The chooser starts in the user's home directory with one filter that accepts both
			// host file extensions.
			JFileChooser		chooser = new JFileChooser(System.getProperty("user.home"));
			String []			exts = {HBAConstants.getString("rennemex_host_ext1"), 
										HBAConstants.getString("rennemex_host_ext2")};
			FileFilter []		fileFilters = 
			{
				new ExtensionFilter(HBAConstants.getString("rennemex_host_file"), exts)
			};
		
			// Setup the file chooser filters.
			chooser.resetChoosableFileFilters();

			for (int i = 0; i < fileFilters.length; i++)
			{
				chooser.addChoosableFileFilter(fileFilters[i]);
			}

			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);
			
			int				result = chooser.showOpenDialog(MainFrame.instance());

			if (result == JFileChooser.APPROVE_OPTION)
			{
				File		file = chooser.getSelectedFile();
				
				Trace.traceAt(900, "getSelectedFile returns "+file);

				try
				{   
					Trace.traceAt (400, "The File Name is: " + file.getName());
						
					if (file.exists() && file.isFile() && file.canRead())
					{
						try
                        {
							RandomAccessFile	randFile;
							randFile = new RandomAccessFile(file, "r");
							randFile.seek(0);
							String			data;
							StringBuffer	buffer = null;

                            data = randFile.readLine();
            
							if (data != null)
							{
								buffer = new StringBuffer(data.trim());
                            }
                            else
                            {
                                buffer = new StringBuffer("");
                            }

							// read host names line by line until an empty line or EOF
							while (buffer.length() != 0)
                            {
								// Lines are read as in setCommandLine, ending at the first blank
								// line or end of file; each new name gets its own
								// CreateHostThread, so this loop does not wait for hosts to
								// connect.
								boolean		bFound = 
									treeControl.m_Connections.
										existsConnected(buffer.toString());
		
								if (!bFound)
                                {
									CreateHostThread createHostThread = new CreateHostThread(buffer.toString());
									createHostThread.start();
								}

								// read the next line from file
                                data = randFile.readLine();

								if (data != null)
								{
									buffer = new StringBuffer(data.trim());
                                }
                                else
                                {
                                    buffer = new StringBuffer("");
                                }
							}

                    		randFile.close();
						}
						catch (Exception ex)
						{
							// A read error shows the file I/O error dialog; the file is closed
							// only on the success path.
							Trace.warn("File I/O exception:  " + ex.toString() +".");
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
								HBAConstants.getString("file_io_error"), 
                                    HBAConstants.getString("Save"),	JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						Trace.warn(" Error: Invalid file "+file.getName());
					}
				}
				catch (Exception ex)
				{
					Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
				}
			}
		}
	}

	/**
	 * Saves the names of all connected hosts to a group file chosen by the user.
	 */
	static private class SaveGroupAction extends AbstractAction
	{
		final HBATreeControl treeControl;

		public SaveGroupAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("save_group_"));
			this.treeControl = treeControl;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			File		file = null;

			// no connected hosts then dont save anything
			if (treeControl.m_Connections.sizeConnected() == 0)
			{
				// With no connected hosts nothing is saved and no chooser opens.
				JOptionPane.showMessageDialog(MainFrame.instance(), 
					HBAConstants.getString("no_connected_hosts"), 
					HBAConstants.getString("Save"), 
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			JFileChooser		chooser = new JFileChooser(System.getProperty("user.home"));
			String []			exts = {HBAConstants.getString("rennemex_host_ext1"), 
										HBAConstants.getString("rennemex_host_ext2")};
			FileFilter []		fileFilters = 
			{
				new ExtensionFilter(HBAConstants.getString("rennemex_host_file"), exts)
			};
		
			// Setup the file chooser filters.
			chooser.resetChoosableFileFilters();

			for (int i = 0; i < fileFilters.length; i++)
			{
				chooser.addChoosableFileFilter(fileFilters[i]);
			}

			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);
			
			int				result = chooser.showSaveDialog(MainFrame.instance());

			if (result == JFileChooser.APPROVE_OPTION)
			{
				file = chooser.getSelectedFile();

				// A name without a dot gets the host file extension appended, so "lab" gains the
				// extension while "lab.txt" is kept as is.
				if (file.getName().indexOf(".") < 0)
				{
					StringBuffer	fileBuffer = new StringBuffer(file.getAbsolutePath());

					fileBuffer.append(HBAConstants.getString("host_file_ext"));
					file = new File(fileBuffer.toString());
				}
				
				Trace.traceAt(900, "getSelectedFile returns "+file);

				try
				{	
					Trace.traceAt (400, "The File Name is: " + file.getName());
						
					// Only an existing, regular, writable file triggers the replace prompt; any
					// other path goes straight to saveConnected, whose failure shows the I/O error
					// dialog.
					if (file.exists() && file.isFile() && file.canWrite())
					{
						int		option = JOptionPane.showConfirmDialog(
											MainFrame.instance(), 
											HBAConstants.getString("replace_host_group_file_msg"),
											HBAConstants.getString("replace_host_group_file_title"), 
											JOptionPane.YES_NO_OPTION, 
											JOptionPane.INFORMATION_MESSAGE);
						
						// Closing the prompt returns CLOSED_OPTION, which matches neither branch,
						// so nothing is saved.
						if (option == JOptionPane.CANCEL_OPTION 
							|| option == JOptionPane.NO_OPTION)
						{	
							return;
						}
						else if (option == JOptionPane.YES_OPTION)
						{
							try
                            {
								treeControl.m_Connections.saveConnected(file);
							}
							catch (Exception ex)
                            {
								Trace.warn("File I/O exception:  " + ex.toString() +".");
								JOptionPane.showMessageDialog(MainFrame.instance(), 
									HBAConstants.getString("file_io_error"), 
                                    HBAConstants.getString("Save"),	JOptionPane.ERROR_MESSAGE);
							}
						}
					}
					else
					{
						try
                        {
							treeControl.m_Connections.saveConnected(file);
						}
						catch (Exception ex)
						{
							Trace.warn("File I/O exception:  " + ex.toString() +".");
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                HBAConstants.getString("file_io_error"), 
                                    HBAConstants.getString("Save"),	JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				catch (Exception ex)
				{
					Trace.warn("Unable to write selected file '" + chooser.getSelectedFile() + "'.");
				}
			}
		}
	}

	/**
	 * Blinks nodes by flipping each node's toggle flag on every timer tick; the renderer reads
	 * that flag.
	 */
	private class  NodeAnimator implements ActionListener
	{
		private boolean	m_Toggle = false;
		
		/**
		 * Walks the tree depth first: adapters (type 2) with new alarms take the current toggle
		 * value, other adapters are set off if on, and host nodes (type 1) take it
		 * unconditionally. ProtoHost nodes are untouched. The tree is repainted and the value
		 * flipped for the next tick.
		 */
		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode	root = (QMSTreeNode)m_HostTree.getModel().getRoot();
			
			if (root != null)
			{
				Enumeration	enumeration = root.depthFirstEnumeration();
				QMSTreeNode		node;
				Adapter		adap;

				while (enumeration.hasMoreElements())
				{
					node = (QMSTreeNode)enumeration.nextElement();
					if (node.getType() == 2) 
					{
						adap = (Adapter)node.getObject();
						if (adap.newAlarmsExist()) 
						{
							node.setToggle(m_Toggle);
						} 
						else if (node.isToggle()) 
						{
							node.setToggle(false);
						}
					}
					if (node.getType() == 1)
					{
						node.setToggle(m_Toggle);
					}
				}

				m_HostTree.repaint();
				m_Toggle = !m_Toggle;
			}
		}
	}

	// this timer goes out and pings all live hosts in the tree.
	private class HostPing implements ActionListener
	{
		public HostPing()
		{
		}

		/**
		 * On each tick posts request code 0 with no input to every live host node's COM, with the
		 * host itself as receiver; hosts whose COM is null are skipped with a console message.
		 */
		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode	root = (QMSTreeNode)m_HostTree.getModel().getRoot();
			
			if (root != null)
			{
				Enumeration	enumeration = root.depthFirstEnumeration();
				QMSTreeNode		node;
				Host		host;

				while (enumeration.hasMoreElements())
				{
					node = (QMSTreeNode)enumeration.nextElement();

					if (node.getType() == 1)
					{
						host = (Host)node.getObject();

						Com comRequest = 
							new Com(host, 0, 2, null);

						if (host.getCOM() != null)
						{
							host.getCOM().postRequest(comRequest);
						}
						else
						{
							System.out.println("The Host communication thread is shutdown, removing host.");
						}		    
					}
				}
			}
		}
	}

	/**
	 * Opens the modal policy options dialog centred on the frame.
	 */
	private class PolicyListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			FibreOptionsConfigurationDialog focd = new FibreOptionsConfigurationDialog(
					MainFrame.instance(),
					HBAConstants.getString("Policy_Set"),
					true);
			focd.setLocationRelativeTo(MainFrame.instance());

			focd.show();
		}
	}

	/**
	 * Opens the polling dialog for the live host owning the selection; ProtoHost nodes and the
	 * root give no host and nothing happens.
	 */
	private static class PollingAction extends AbstractAction
	{
		final HBATreeControl treeControl;

		public PollingAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("Polling_"));
			this.treeControl = treeControl;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode node = treeControl.getHostForComponent(treeControl.getSelectedNode());

			if (node != null)
			{
				Host host = (Host)node.getObject();

				PollingDialog pollD = new PollingDialog(MainFrame.instance(),
					host);
				pollD.setLocationRelativeTo(MainFrame.instance());

				pollD.show();
			}
		}
	}

	/**
	 * Keeps the broadcast thread and ping timer in step with the checkbox and saves the choice as
	 * a property.
	 */
	private class EnableBroadcastListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Host[] hosts = m_Connections.getHostList();
			Host host = null;

			if (m_BroadcastCheckBoxMenuItem.isSelected())
			{
				// A thread cannot be started twice, so a stopped broadcast is replaced by a new
				// one that inherits the old host listener list before starting.
				if (!m_Broadcast.isAlive())
				{
					// A thread starts only once: a new broadcast keeps the old one's listeners.
					HostBroadcast broadcast = new HostBroadcast();
					broadcast.m_HostListeners = m_Broadcast.m_HostListeners;
					m_Broadcast = broadcast;
					m_Broadcast.start();
					// The ping timer is started and ping enabled on each connected host only when
					// a new broadcast thread was started here.
					m_PingTimer.start();

					// enable ping on connected hosts when the broadcast is enabled by the user
					for (int i = 0; i < hosts.length; i++)
					{
						host = hosts[i];
						host.setPing(true);
					}
				}
								
				Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, 
					HBAConstants.getString("true"));
			}
			else
			{
				// Unchecking interrupts a running broadcast; ping is turned off on hosts only if
				// the timer was running.
				if (m_Broadcast.isAlive())
				{
					m_Broadcast.interrupt();
				}

				if (m_PingTimer.isRunning())
				{
					m_PingTimer.stop();

					// disable ping on connected hosts when the broadcast is disabled by the user
					for (int i = 0; i < hosts.length; i++)
					{
						host = hosts[i];
						host.setPing(false);
					}
				}

				Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, 
					HBAConstants.getString("false"));
			}
		}
	}
	
	/**
	 * Saves the auto-connect choice; turning it on also clears the deleted host names recorded by
	 * DisconnectAction.
	 */
	private class EnableAutoConnectListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (m_AutoConnectCheckBoxMenuItem.isSelected())
			{
				Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, 
					HBAConstants.getString("true"));

					m_Connections.clearDeletedHostNames();
			}
			else
			{
				Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, 
					HBAConstants.getString("false"));
			}
		}
	}
	
	/**
	 * Shows a modal, non-resizable About dialog holding a world info panel and an OK button that
	 * closes it.
	 */
	private class HelpAboutListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
		    JDialog dialog = new JDialog(
		        MainFrame.instance(), 
		        QConstants.getVendorString("about_box_title"), 
		        true);

		    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		    WorldInfoTabPanel worldPanel = new WorldInfoTabPanel();
		    LineBorder border = new LineBorder(Color.black, 1);
		    worldPanel.setBorder(border);

		    dialog.getContentPane().setLayout(new BorderLayout());		
		    dialog.getContentPane().add(worldPanel, BorderLayout.CENTER);

		    JButton okButton = new JButton();
		    okButton.setAction(
		        new CloseAction(dialog));
		    okButton.setText("OK");

		    JPanel buttonPanel = new JPanel();
		    buttonPanel.setLayout(new FlowLayout());
		    buttonPanel.add(okButton);

		    dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		    // pack runs before centring so the dialog is centred at its final size.
		    dialog.pack();
		    dialog.setResizable(false);

		    dialog.setLocationRelativeTo(MainFrame.instance());
		    dialog.show();
		}
	}

	/**
	 * Hides and disposes the dialog it was built with.
	 */
	public class CloseAction extends AbstractAction
	{
	    private JDialog m_Dialog;

	    public CloseAction(JDialog dialog)
	    {
	        m_Dialog = dialog;
	    }

	    public void actionPerformed(ActionEvent e)
	    {
	        m_Dialog.setVisible(false);
	        m_Dialog.dispose();
	    }
	}
	/**
	 * Shows the modal license dialog; once it closes, the root's cached tab panel is replaced with
	 * a freshly built one, the first row is selected and the root panel is shown.
	 */
	private class LicenseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			LicenseDialog dlg = new LicenseDialog(MainFrame.instance(), 
				HBAConstants.getString("license_title"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
			m_NodeToTabHash.put(m_Root, createTabPanel(m_Root));
			m_HostTree.setSelectionPath(m_HostTree.getPathForRow(0));
			setTabPanel(m_Root);
		}
	}
	
	/**
	 * Opens the help root topic when the help system is ready; a failed display is logged and
	 * reported in a dialog.
	 */
	private class ContentsListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
		    QMSJHelp help = new QMSJHelp();
		    
		    if (help.isReady() == true)
		    {
		        if (help.displayTopic(SkinConstants.getString("html.root.file")) == false)
		        {
		            Trace.warn("Unable to display topic:  " + SkinConstants.getString("html.root.file") + ".");
		            JOptionPane.showMessageDialog(MainFrame.instance(), 
		                HBAConstants.getString("Online_Help_Topic"), 
		                HBAConstants.getString("Topic_Not_Displayed"), 
		                JOptionPane.ERROR_MESSAGE);
		        }
		    }
		}
	}

	/**
	 * Opens the broadcast interval dialog for the current broadcast object.
	 */
	private class IntervalListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			BroadcastIntervalDialog dlg = new BroadcastIntervalDialog(MainFrame.instance(), 
				HBAConstants.getString("Broadcast_Interval_Title"), true, m_Broadcast);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}

	/**
	 * After the browser location dialog closes, resets the ping timer period from the broadcast
	 * sleep interval.
	 */
	private class BrowseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			BrowserLocationDialog dlg = new BrowserLocationDialog(MainFrame.instance(), 
				HBAConstants.getString("browser_location"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
			m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
		}
	}

	/**
	 * Requests shutdown directly, without the listener removal that actionPerformed performs.
	 */
	private class ExitListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			MainFrame.instance().requestShutdown();
		}
	}

	/**
	 * Compares the selected host with a host configuration loaded from a file into a ProtoHost,
	 * shown in a modal dialog; the field keeps the most recent dialog.
	 */
	private static class CompareHostAction extends AbstractAction
	{
		private CompareHostDialog m_CompareHostDialog;
		final HBATreeControl treeControl;

		public CompareHostAction(HBATreeControl treeControl)
		{
			this.treeControl = treeControl;
			m_CompareHostDialog = null;
		}

		public JMenuItem createMenuItem()
		{
			JMenuItem item = new JMenuItem(HBAConstants.getString("Compare_"));
			item.addActionListener(this);
			return item;
		}

		public void actionPerformed(ActionEvent e)
		{
			String offlineHostName = null;
			String onlineHostName = null;
			QMSTreeNode	node = treeControl.getSelectedNode();
			Host		host = null;

			if (node != null)
			{
				// we want the host node, not anything below that
				while ((node.getType() != 1) && 
					   (node.getType() != 8))
				{
					node = (QMSTreeNode)node.getParent();

					if (node == null)
					{
						break;
					}
				}

				if ((node != null && node.getType() == 1) || 
					(node.getType() == 8))
				{
					host = (Host)treeControl.m_NodeToObjectHash.get(node);

					if (host != null)
					{
						JFileChooser		chooser = new JFileChooser(System.getProperty("user.home"));
						chooser.setDialogTitle("Open");
						FileFilter []		fileFilters = 
						{
							new ExtensionFilter("Host Configuration File (*.QLC)", new String[] {".qlc", ".QLC"})
						};

						// Setup the file chooser filters.
						chooser.resetChoosableFileFilters();

						for (int i = 0; i < fileFilters.length; i++)
						{
							chooser.addChoosableFileFilter(fileFilters[i]);
						}

						chooser.setFileFilter(fileFilters[0]);
						chooser.setMultiSelectionEnabled(false);

						int				result = chooser.showOpenDialog(MainFrame.instance());

						if (result == JFileChooser.APPROVE_OPTION)
						{
							File		file = chooser.getSelectedFile();

							Trace.traceAt(900, "getSelectedFile returns "+file);

							try
							{
								Trace.traceAt (400, "The File Name is: " + file.getName());

								if (file.exists() && file.isFile() && file.canRead())
								{
									// A null ProtoHost from the factory ends the action silently.
									ProtoHost fileHost = HostFactory.createProtoHost(file, false);

									if (fileHost == null)
									{
										return;
									}

									offlineHostName = fileHost.getHostName();
									onlineHostName = host.getHostName();

									m_CompareHostDialog = new CompareHostDialog(MainFrame.instance(),
										"Differences Between Offline Host:  " + offlineHostName +
										" and Online Host:  " + onlineHostName, true, host, fileHost);
									m_CompareHostDialog.setLocationRelativeTo(MainFrame.instance());
									m_CompareHostDialog.setVisible(true);
								}
								else
								{
									Trace.warn(" Error: Invalid file "+file.getName());
									// A missing or unreadable file is logged and reported in an
									// error dialog naming the file.
									JOptionPane.showMessageDialog(MainFrame.instance(),
										"The file " + file.getName() + " does not exist, or does not have read access.",
										"Load Host Configuration From Invalid File",
										JOptionPane.ERROR_MESSAGE);
								}
							}
							catch (Exception ex)
							{
								Trace.warn("General file error in file " + chooser.getSelectedFile() + ".");
							}
						}
					}
					else
					{
						JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("Invalid_Host_Node"),
							HBAConstants.getString("host_config_save_no_host_title"), 
							JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MainFrame.instance(), 
						HBAConstants.getString("host_config_save_no_host_msg"), 
						HBAConstants.getString("host_config_save_no_host_title"), 
						JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(MainFrame.instance(), 
					HBAConstants.getString("Invalid_Selection_Node"), 
					HBAConstants.getString("host_config_save_no_host_title"), 
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Opens the failover dialog for the live host owning the selection.
	 */
	static private class PathMenuAction extends AbstractAction
	{
		final HBATreeControl treeControl;

		public PathMenuAction(HBATreeControl treeControl)
		{
			super(HBAConstants.getString("current_path_"));
			this.treeControl = treeControl;
		}

		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode node = treeControl.getHostForComponent(treeControl.getSelectedNode());

			if (node != null)
			{
				Host host = null;

				if ((node.getType() == 1) || (node.getType() == 8))
				{
					host = (Host)node.getObject();

					FailoverDialog failDialog = new FailoverDialog(host);

					Dimension frame = failDialog.getSize();
					Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();


					// Centres on the screen, clamping negatives to 0: a 1200x500 dialog on a
					// 1024x768 screen gives x = -88, clamped to 0, and y = 134.
					int x = (screen.width - frame.width) / 2;
					int y = (screen.height - frame.height) / 2;

					if (x < 0) { x = 0; }
					if (y < 0) { y = 0; }

					failDialog.setLocation(x, y);

					MainFrame.instance().repaint();

					failDialog.show();
				}
			}
    	}
	}

	/**
	 * Stores the host's real adapter list and hands the host to the inherited performAction; only
	 * live hosts pass getHostForComponent.
	 */
	private static class AdapterTreePersistAction extends AdapterPersistAction
	{
		Vector m_AdapterList;
		final HBATreeControl treeControl;

		public AdapterTreePersistAction(HBATreeControl treeControl)
		{
			super(MainFrame.instance());
			this.treeControl = treeControl;
			m_AdapterList = null;
		}

		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode node = treeControl.getHostForComponent(treeControl.getSelectedNode());

			if (node != null)
			{
				Host host = null;

				if ((node.getType() == 1) || (node.getType() == 8))
				{
					host = (Host)node.getObject();

					m_AdapterList = host.getRealAdapterList();

					performAction(host);
				}
			}
		}
	}

	/**
	 * Same steps as the adapter variant, handing the host to the device persist action's
	 * performAction.
	 */
	private static class DeviceTreePersistAction extends DevicePersistAction
	{
		Vector m_AdapterList;
		final HBATreeControl treeControl;

		public DeviceTreePersistAction(HBATreeControl treeControl)
		{
			super(MainFrame.instance());
			this.treeControl = treeControl;
			m_AdapterList = null;
		}

		public void actionPerformed(ActionEvent e)
		{
			QMSTreeNode node = treeControl.getHostForComponent(treeControl.getSelectedNode());

			if (node != null)
			{
				Host host = null;

				if ((node.getType() == 1) || (node.getType() == 8))
				{
					host = (Host)node.getObject();

					m_AdapterList = host.getRealAdapterList();

					performAction(host);
				}
			}
		}
	}

	/**
	 * Inserts a host node under the root at its sorted position, then selects, scrolls to, expands
	 * and shows it.
	 */
	private class AddHostRunnable implements Runnable
	{
		private QMSTreeNode m_HostNode = null;

		public AddHostRunnable(QMSTreeNode hostNode)
		{
			m_HostNode = hostNode;
		}

		public void run()
		{
			Trace.traceAt (400, "in AddHostRunnable.run");

			if (m_HostNode != null)
			{
				DefaultMutableTreeNode	root = (DefaultMutableTreeNode) m_HostTreeModel.getRoot();
				QMSTreeNode	hostNode = null;
				int				iIndex = 0;

				// find the sorted insert position by host node name
				while (iIndex < root.getChildCount())
				{
					// Linear scan for the first child whose label is not smaller; with children
					// "Host alpha" and "Host gamma", "Host beta" goes at index 1. String.compareTo
					// is case-sensitive, so uppercase labels sort before lowercase ones.
					hostNode = (QMSTreeNode) root.getChildAt(iIndex);

					String hostName = hostNode.toString();
					String newHostName = m_HostNode.toString();


					if (newHostName.compareTo(hostName) > 0) 
					{
						iIndex++;
					} 
					else 
					{
						break;
					}
				}

				// enable ping on the new host if the ping timer is running
				if (m_PingTimer.isRunning() == true)
				{
					((Host)m_HostNode.getObject()).setPing(true);
				}

				// Ping is enabled on the new host before insertion when the ping timer is running,
				// matching the hosts already in the tree.
				m_HostTreeModel.insertNodeInto(m_HostNode, root, iIndex);

				TreePath path = new TreePath(m_HostNode.getPath());

				// Selecting the path fires valueChanged, which updates actions and the panel
				// before the explicit setTabPanel below.
				m_HostTree.setSelectionPath(path);
				m_HostTree.scrollPathToVisible(path);
				m_HostTree.expandPath(path);
				setTabPanel(m_HostNode);
			}
			else 
			{
				Trace.warn("Trying to add an Invalid Host Tree Node!");
			}

			Trace.traceAt (400, "out AddHostRunnable.run");
		}
	}

	/**
	 * Opens the shared connection dialog once the main frame is up and the splash has closed.
	 */
	private class ConnectRunnable implements Runnable
	{
		HBAConnectionDialog m_HbaConnect = null;

		public ConnectRunnable(HBAConnectionDialog hbaConnect)
		{
			m_HbaConnect = hbaConnect;
		}

		public void run()
		{
			m_HbaConnect.setLocationRelativeTo(MainFrame.instance());

			// Wait for the splash to quit
			while (!MainFrame.instance().isVisible() || SplashWindow.instance().isVisible())
			{
				try
				{
					// This runs on the event dispatch thread via invokeLater, so each 500 ms sleep
					// holds that thread until the frame is visible and the splash is gone.
					Thread.sleep(500);
				}
				catch (Exception ex) {}
			}

			// Shows the dialog and raises it above the frame.
			m_HbaConnect.setVisible(true);
			m_HbaConnect.toFront();
		}
	}
}
