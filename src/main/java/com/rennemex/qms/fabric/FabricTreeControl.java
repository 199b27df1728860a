/*
 * Keeps a Swing tree of fabrics and their switches in step with the fabric model, and drives the
 * right-hand card panel, tool bar, menu bar, status bar and frame title from the tree selection.
 * Fabric list, fabric and chassis events reach the receiveEvent overloads, often on a non-GUI
 * thread, so tree edits are queued to the event thread as small Runnables. Selecting a node runs
 * valueChanged, which shows the topology, faceplate or blank card and rebuilds both bars from the
 * fixed default items plus the shown panel's extensions. Nested Action classes forward user
 * commands to private methods of the one instance returned by instance(). startup and
 * isShutdownReady load and save the fabrics file when the autoSaveLoad user preference is "true".
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.qms.fabric.propertyDialogs.UserPreferencesDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.Topology;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.FinalizerPriority;
import com.rennemex.util.GenericFileFilter;
import com.rennemex.util.QMSJHelp;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// TreeControl implementation for SANsurfer view
public class FabricTreeControl implements TreeControl, 
										  FabricEventListener,
										  FabricListEventListener,
										  ChassisEventListener,
										  TreeSelectionListener
{
    /**
     * Overwritten by setDebug while the constructor runs, from the "DEBUG" resource. It is read
     * when the tool bar and the second menu group are built, where it adds a Debug button and a
     * Debug menu.
     */
    public static boolean DEBUG = false;

	// Resource bundle with all the respective properties for this class.
	private static final ResourceBundle resources =
		ResourceBundle.getBundle("SANsurfer2");
		
	/**
	 * Loaded by the constructor from the "companyId" bundle. It stays null when that bundle is
	 * missing, and is passed to WorldWideName.setVendors either way.
	 */
	private static ResourceBundle vendors = null;

	private static final int TIMER_DELAY = 5000;
	private static final int MAX_FABRICS = 8;
	private static final String BUTTON_FONT_NAME = "dialog.bold";

	/**
	 * Used as the first status bar text and as the prefix of the frame title built by
	 * getApplicationTitle.
	 */
	private String applicationName = VendorProperties.getApplicationName();
	/**
	 * Suffix of the frame title. It is empty until a fabric or switch is selected, then " -
	 * Topology" or " - Faceplate". Selecting the root or clearing the selection does not reset it.
	 */
	private String viewName = "";

	// GUI component members
	private JTree tree;
	private DefaultTreeModel treeModel;
	/**
	 * Set by a field initializer, so it is ready before the constructor labels the root node with
	 * it. It is null if the resource key is missing.
	 */
	private String treeName = getResource("tree.rootName");
	private JSplitPane splitPane;
	private JPanel statusBar;
	private JLabel statusBarLabel;
	private JMenuBar menuBar;

	// 	The tool bars and menu bars are divided into two sections, the default
	//  and the extended.  The contents of the default sections are static,
	//  controlled by this class.  The extended sections are dynamic, provided
	//  on a panel to panel basis.
	private Vector defaultToolBarItems = new Vector();
	/**
	 * Refilled by createDefaultMenuBarItems on every rebuildMenuBar, because the Fabric menu's
	 * contents depend on the current selection.
	 */
	private Vector defaultMenuBarItems = new Vector();
	//  The help menu typically goes at the end, after the extended Vector
	private Vector defaultMenuBarItems2 = new Vector();
	/**
	 * The same JToolBar object is handed out by getToolBar and rebuilt in place, so a host that
	 * placed it once sees every later rebuild.
	 */
	private JToolBar toolBar = new JToolBar();
	/**
	 * Replaced with a new helper on every showHelp call.
	 */
	private QMSJHelp hlp = new QMSJHelp();
	/**
	 * One shared instance goes into every rebuilt Fabric menu, so the setEnabled calls in
	 * checkSelected reach whichever menu item is current.
	 */
	private RemoveFabricAction removeFabricAction = new RemoveFabricAction(this);
	/**
	 * Shared in the same way, and added to the Fabric menu only while a fabric node is selected.
	 */
	private RediscoverTopologyAction rediscoverTopologyAction = 
		new RediscoverTopologyAction(this);
		
	// Panels in which to display topology or faceplate
	private static final String TOPOLOGY_PANEL = "Topology Panel";
	/**
	 * Card names. Each card is added to sansurferPanel under one of these names and shown by the
	 * same name.
	 */
	private static final String FACEPLATE_PANEL = "Faceplate Panel";
	private static final String BLANK_PANEL = "Blank Panel";
	/**
	 * Host of the three cards under sansurferLayout. setTarget and updateTarget place it as the
	 * right side of the split pane.
	 */
	private JPanel sansurferPanel = new JPanel();
	private CardLayout sansurferLayout = new CardLayout();
	/**
	 * Created when a fabric is first shown and reused afterwards. refresh and
	 * rebuildMenuAndToolbars use it without a null check.
	 */
	private TopologyPanel topologyPanel;
	/**
	 * Created when a switch is first shown and reused afterwards, in the same way as
	 * topologyPanel.
	 */
	private FaceplatePanel faceplatePanel;
	private JPanel blankPanel = new JPanel();
	
	/**
	 * The shared list from FabricList.getInstance(). This control listens to it for fabrics being
	 * added and removed.
	 */
	private FabricList fabricList;
	/**
	 * Lazily created singleton; see instance().
	 */
	private static FabricTreeControl fabricTreeControl;
	private NewFabricDialog newFabricDialog;
	private HelpAboutDialog helpAboutDialog;
	private QFileChooser fileChooser;
	private SwitchActivationListener switchActivationListener;
	private SwitchSelectionListener switchSelectionListener;
	private ComActivityDisplay comActivityDisplay = null;
	//
	//	Set once a Fabric has been removed from the FabricList.
	//
	private boolean fabricRemoved = false;	

	// Font to use for titles
	public static Font titleFont;

	// PRIVATE CONSTRUCTOR
	private FabricTreeControl() {
		// Creating the font may fail with an InternalError on some
		// platforms.
		try {
			// Static but assigned by each construction. It stays null if the platform throws
			// InternalError here.
			titleFont = new Font("Dialog", Font.BOLD, 14);
		}
		catch(InternalError ie) {
			String msg = ie.getMessage();
			if(ie != null)
				System.err.println(msg);
		}
		
		// Must run before the tool bar is built below, because DEBUG decides whether the Debug
		// button is added.
		setDebug();
		
		// An optional integer resource. A non-numeric value makes Integer.parseInt throw out of
		// the constructor.
		String s = getResource("Finalizer.Priority");
		if(s != null) {
		    FinalizerPriority.set(Integer.parseInt(s));
		}
		
		// Get vendor properties so that we can map the company id of
		// a discovered device to the respective vendor name
		try {
		    // A missing bundle is ignored, and vendors stays null.
		    vendors = ResourceBundle.getBundle("companyId");
		}
		catch(MissingResourceException me) {
		}
		
		WorldWideName.setVendors(vendors);

		// Create tree nodes
		SanSurferTreeNode root =
			new SanSurferTreeNode(treeName, 0);

		// Create tree model
		treeModel = new DefaultTreeModel(root);

		// Create tree view
		tree = new JTree(treeModel);

		// Create custom cell renderer
		tree.setCellRenderer(new SanSurferTreeNodeRenderer());

		// Set the selection behavior of the tree
		tree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Every selection change in the tree now runs valueChanged, which is where cards, bars and
		// title are switched.
		tree.addTreeSelectionListener(this);
		tree.setShowsRootHandles(true);
		// With the root hidden and root handles shown, fabric nodes look like top-level entries.
		tree.setRootVisible(false);

		// Create the default tool bar items
		JButton tempButton =
			new JButton(
				new AddFabricAction(this,
									getResource("toolbar.addFabric"),
									"NewFabric24Disabled.gif"));
		// Each tool bar button follows the same pattern: the action supplies the label and a plain
		// icon, and the rollover icon swaps in the highlighted image while the pointer is over the
		// button.
		tempButton.setToolTipText(getResource("toolbar.addFabricToolTip"));
	    tempButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("NewFabric24.gif")));

	    // Applied before the button is stored, so rebuildToolBar later measures its preferred size
	    // with these settings in force.
	    FabricUtilities.setButtonParameters(tempButton);
		defaultToolBarItems.add(tempButton);

		tempButton =
			new JButton(
				new OpenFabricsAction(this,
									  getResource("toolbar.openView"),
									  "Open24Disabled.gif"));
		tempButton.setToolTipText(getResource("toolbar.openViewToolTip"));
	    tempButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("Open24.gif")));

	    FabricUtilities.setButtonParameters(tempButton);
		defaultToolBarItems.add(tempButton);

		tempButton =
			new JButton(
				new SaveFabricsAsAction(
					this,
					getResource("toolbar.saveViewAs"),
					"SaveAs24Disabled.gif"));
		tempButton.setToolTipText(getResource("toolbar.saveFabricsAsToolTip"));
	    tempButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("SaveAs24.gif")));

	    FabricUtilities.setButtonParameters(tempButton);
		defaultToolBarItems.add(tempButton);

		tempButton =
			new JButton(
				new RefreshAction(this,
								  getResource("toolbar.refresh"),
								  "Refresh24Disabled.gif"));
		tempButton.setToolTipText(getResource("toolbar.refreshFabricToolTip"));
	    tempButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("Refresh24.gif")));

	    FabricUtilities.setButtonParameters(tempButton);
		defaultToolBarItems.add(tempButton);
		
       	// DEBUG has already been set by setDebug at this point.
       	if (DEBUG) {
			tempButton = new JButton(new DebugAction(this, "Debug", "Debug24.gif"));
			tempButton.setToolTipText("Debug");
		    tempButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("Debug24.gif")));

		    FabricUtilities.setButtonParameters(tempButton);
			defaultToolBarItems.add(tempButton);
		}

		// For one particular "vendor" value no Help button is added. The same test also drops the
		// Help Topics and Preferences menu items.
		if(!VendorProperties.getResource("vendor").equals("EMC")) {
			tempButton =
				new JButton(
					new HelpAction(this,
								   getResource("toolbar.help"),
								   "Help24Disabled.gif"));
			tempButton.setToolTipText(getResource("toolbar.helpFabricToolTip"));
			tempButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("Help24.gif")));
	    
		    FabricUtilities.setButtonParameters(tempButton);
			defaultToolBarItems.add(tempButton);
		}

		// Initialize tool bar
		rebuildToolBar(true);

		// Create the default menu bar items
		menuBar = new JMenuBar();
		// Both menu groups are also rebuilt later by rebuildMenuBar. These calls fill the vectors
		// before the first rebuild.
		createDefaultMenuBarItems();
		createDefaultMenuBarItems2();

		// Initialize menu bar
		rebuildMenuBar(null);

		// Create status bar
		statusBar = new JPanel();
		// Shows the application name until a fabric or switch selection clears the text.
		statusBarLabel = new JLabel(applicationName);
		statusBar.setLayout(new BorderLayout());
		statusBar.add(statusBarLabel, BorderLayout.WEST);

		// Listen for fabrics being added to or removed from the list
		fabricList = FabricList.getInstance();
		// From here on, fabrics added to or removed from the list reach
		// receiveEvent(FabricListEvent).
		fabricList.addEventListener(this);

		// Initialize the card panel with the blank panel
		sansurferPanel.setLayout(sansurferLayout);
		// The blank card is added first, so CardLayout shows it until a fabric or switch is
		// selected.
		sansurferPanel.add(blankPanel, BLANK_PANEL);
		
		switchActivationListener = new SwitchActivationListener();
		switchSelectionListener = new SwitchSelectionListener();
		
		// Both selection-dependent actions start disabled. checkSelected enables them once a
		// fabric or switch node is selected.
		removeFabricAction.setEnabled(false);
		rediscoverTopologyAction.setEnabled(false);
		
		// Fabric communication agents are added to and removed from this display as fabrics come
		// and go and agents are set.
		comActivityDisplay = new ComActivityDisplay(this, applicationName);
	}

	/**
	 * The first call builds the whole GUI and subscribes to the fabric list; later calls return
	 * the same object. Nothing here guards against two threads making the first call together.
	 */
	public static FabricTreeControl instance() {
		if(fabricTreeControl == null) {
			fabricTreeControl = new FabricTreeControl();
		}
		return fabricTreeControl;
	}

	/**
	 * Builds fresh File and Fabric menus on each call. The Rediscover Topology item is added only
	 * when the selected node is a fabric (type 1), which is why rebuildMenuBar calls this again
	 * instead of reusing the old menus.
	 */
	private void createDefaultMenuBarItems() {
		JMenuItem tempMenuItem = null;
		JMenu mnuFile = new JMenu(getResource("menu.file"));
		JMenu mnuFabric = new JMenu(getResource("menu.fabric"));
		
		// The vector is cleared first so repeated rebuilds do not pile up duplicate menus.
		defaultMenuBarItems.removeAllElements();
		defaultMenuBarItems.add(mnuFile);
		tempMenuItem = mnuFile.add(new OpenFabricsAction(this));
		tempMenuItem.setMnemonic('O');
		tempMenuItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		tempMenuItem = mnuFile.add(new SaveFabricsAsAction(this));
		tempMenuItem.setMnemonic('A');
		tempMenuItem = mnuFile.add(new ChangePasswordAction(this));
		tempMenuItem.setMnemonic('D');
		
		if(!VendorProperties.getResource("vendor").equals("EMC")) {
			tempMenuItem = mnuFile.add(new UserPreferencesAction(this));
			tempMenuItem.setMnemonic('P');
		}

		mnuFile.addSeparator();
		tempMenuItem = mnuFile.add(new ExitAction(this));
		tempMenuItem.setMnemonic('x');
		mnuFile.setMnemonic('F');
		defaultMenuBarItems.add(mnuFabric);
		tempMenuItem = mnuFabric.add(new AddFabricAction(this));
		tempMenuItem.setMnemonic('A');
		tempMenuItem = mnuFabric.add(removeFabricAction);
		tempMenuItem.setMnemonic('R');

		// Reads the tree's current selection, so the Fabric menu reflects the selection at the
		// moment of the rebuild.
		SanSurferTreeNode node = getSelectedNode();
		if(node != null) {
			if(node.getNodeType() == 1) {
				mnuFabric.addSeparator();
				tempMenuItem = mnuFabric.add(rediscoverTopologyAction);
				tempMenuItem.setMnemonic('d');
			}
		}
		mnuFabric.setMnemonic('b');
	}

	/**
	 * Builds the menus placed after any panel extension menus: View with Refresh (F5), a Debug
	 * menu when DEBUG is set, and Help.
	 */
	private void createDefaultMenuBarItems2() {
		JMenuItem tempMenuItem = null;
		JMenu menu = new JMenu(getResource("menu.view"));
		JMenu mnuHelp = new JMenu(getResource("menu.help"));
		
		defaultMenuBarItems2.removeAllElements();
		defaultMenuBarItems2.add(menu);
		tempMenuItem = menu.add(new RefreshAction(this));
		tempMenuItem.setMnemonic('R');
		tempMenuItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		menu.setMnemonic('V');

		if (DEBUG) {
			JMenu mnuDebug = new JMenu("Debug");
			defaultMenuBarItems2.add(mnuDebug);
			tempMenuItem = mnuDebug.add(new DebugAction(this));
		}

		defaultMenuBarItems2.add(mnuHelp);
		
		if(!VendorProperties.getResource("vendor").equals("EMC")) {
			tempMenuItem = mnuHelp.add(new HelpAction(this));
			tempMenuItem.setMnemonic('H');
		}

		tempMenuItem = mnuHelp.add(new HelpAboutAction(this));
		tempMenuItem.setMnemonic('A');
		mnuHelp.setMnemonic('H');
	}

	/**
	 * Returns null; no command interpreter is provided by this control.
	 */
	public CommandInterpreter getCommandInterpreter() {
		return null;
	}

	/**
	 * Returns null instead of throwing when a key is missing, so every caller can receive a null
	 * label, tooltip or message.
	 */
	public static String getResource(String key) {
		try {
			return resources.getString(key);
		}
		catch(MissingResourceException e) {
			return null;
		}
	}

	/**
	 * Created on first use and kept, so the chosen folder and file persist between uses. It starts
	 * at "default.fab" with a filter for the "fab" extension.
	 */
	private QFileChooser getFileChooser() {
		if(fileChooser == null) {
			fileChooser = new QFileChooser();
			fileChooser.setSelectedFile(new File("default.fab"));
	        String desc =
	            getResource("FabricTreeControl.fabricFileDescription");
	
	        GenericFileFilter filter =
	            new GenericFileFilter("fab", desc);
	        fileChooser.addChoosableFileFilter(filter);
		}
		return fileChooser;
	}

	/**
	 * The tree is in single-selection mode, so there is at most one selected path. The cast holds
	 * because this class builds the tree only from SanSurferTreeNode objects.
	 */
	private SanSurferTreeNode getSelectedNode() {
		SanSurferTreeNode node = null;
		TreePath selectedPath = tree.getSelectionPath();
		if(selectedPath != null) {
			node = (SanSurferTreeNode) selectedPath.getLastPathComponent();
		}
		return node;
	}
	
	//
	//	Update the state of Remove Fabric and Rediscover Topology actions
	//	based on whether a fabric or a switch is currently selected.
	//
	private void checkSelected() {
		SanSurferTreeNode node = getSelectedNode();
		
		boolean rootSelected = false;
		boolean fabricSelected = false;
		boolean chassisSelected = false;
		boolean switchSelected = false;

		if(node != null) {
			// Type 0 is the root (see the constructor) and type 1 a fabric (see
			// AddFabricRunnable). The listed codes are the switch node types that
			// AddSwitchRunnable can assign.
			switch(node.getNodeType()) {
			    case 0:
			    	rootSelected = true;
			    	break;

				case 1:
			    	fabricSelected = true;
			    	break;
			    	
				case 2:
				case 3:
				case 4:
				case 13:
				case 15:
				case 16:
				case 17:
				case 18:
				case 99:
			    	switchSelected = true;
			    	break;

				default:
					break;
			}
		}
		
		// Remove is enabled for a switch too, because removeFabric resolves a selected switch to
		// its parent fabric and removes that whole fabric.
		removeFabricAction.setEnabled(fabricSelected || switchSelected);
		rediscoverTopologyAction.setEnabled(fabricSelected);
	}

	/**
	 * Only a value equal to "true", ignoring case, turns debugging on. A missing key or any other
	 * value leaves it off.
	 */
	private void setDebug() {
		DEBUG = false;
		String s = getResource("DEBUG");
		if(s != null) {
			DEBUG = s.toLowerCase().equals("true");
		}
	}

	/**
	 * Menu-only action. It asks the main frame to shut down instead of exiting directly.
	 */
	static class ExitAction extends AbstractAction {
		private final FabricTreeControl control;

	    public ExitAction(final FabricTreeControl control) {
			super(getResource("menu.file.exit"));
			this.control = control;
		}

		/**
		 * Request application shutdown
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			MainFrame.instance().requestShutdown();
		}
	}

	/**
	 * The one-argument form takes its label from resources for the File menu. The icon form sets
	 * only SMALL_ICON and has no label.
	 */
	static class ChangePasswordAction extends AbstractAction {
		private final FabricTreeControl control;
		
		public ChangePasswordAction(final FabricTreeControl control) {
			super(getResource("menu.file.password"));
			this.control = control;
		}
		
		/**
		 * Construct an action with the specified icon
		 * @param iconName the icon file for the action
		 */
		public ChangePasswordAction(final FabricTreeControl control, String iconName) {
			this.control = control;
			Image image = FabricUtilities.getImage(iconName);
			putValue(SMALL_ICON, new ImageIcon(image));
		}
		
		/**
		 * Display the change password dialog
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			new ChangePasswordDialog(MainFrame.instance()).setVisible(true);
		}
	}
	
	/**
	 * Added to the File menu only when the vendor test in createDefaultMenuBarItems passes.
	 */
	static class UserPreferencesAction extends AbstractAction {
		private final FabricTreeControl control;
		
		public UserPreferencesAction(final FabricTreeControl control) {
			super(getResource("menu.file.preferences"));
			this.control = control;
		}
		
		/**
		 * Construct an action with the specified icon
		 * @param iconName the icon file for the action
		 */
		public UserPreferencesAction(final FabricTreeControl control, String iconName) {
			this.control = control;
			Image image = FabricUtilities.getImage(iconName);
			putValue(SMALL_ICON, new ImageIcon(image));
		}
		
		/**
		 * Display the user preferences dialog
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			new UserPreferencesDialog(MainFrame.instance(), true).setVisible(true);
		}
	}

	/**
	 * The one-argument form is for the File menu, with a resource label. The label-and-icon form
	 * is used for the tool bar button.
	 */
	static class OpenFabricsAction extends AbstractAction {
		private final FabricTreeControl control;

		public OpenFabricsAction(final FabricTreeControl control) {
			super(getResource("menu.file.openView"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified label and icon
		 * @param text the label for the action
		 * @param iconName the icon file for the action
		 */
		public OpenFabricsAction(final FabricTreeControl control, String text, String iconName) {
			super(text, new ImageIcon(FabricUtilities.getImage(iconName)));
			this.control = control;
		}

		/**
		 * Open a saved fabrics file
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			// All loading logic stays in FcFabricsFile. Any fabrics it loads reach the tree
			// through the fabric list events.
			FcFabricsFile.openFabrics();
		}
	}

	/**
	 * Same pattern as the other file actions. It saves under the current file name through
	 * FcFabricsFile.
	 */
	static class SaveFabricsAction extends AbstractAction {
		private final FabricTreeControl control;

		public SaveFabricsAction(final FabricTreeControl control) {
			super(getResource("menu.file.saveView"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified label and icon
		 * @param text the label for the action
		 * @param iconName the icon file for the action
		 */
		public SaveFabricsAction(final FabricTreeControl control, String text, String iconName) {
			super(text, new ImageIcon(FabricUtilities.getImage(iconName)));
			this.control = control;
		}

		/**
		 * Save the current fabrics
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			FcFabricsFile.saveFabrics();
		}
	}

	static class SaveFabricsAsAction extends AbstractAction {
		private final FabricTreeControl control;

		public SaveFabricsAsAction(final FabricTreeControl control) {
			super(getResource("menu.file.saveViewAs"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified label and icon
		 * @param text the label for the action
		 * @param iconName the icon file for the action
		 */
		public SaveFabricsAsAction(final FabricTreeControl control, String text, String iconName) {
			super(text, new ImageIcon(FabricUtilities.getImage(iconName)));
			this.control = control;
		}

		/**
		 * Save the current fabrics under a new file name
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			FcFabricsFile.saveFabricsAs();
		}
	}

	/**
	 * Menu and tool bar forms of the action. Both call addFabric on the shared control.
	 */
	static class AddFabricAction extends AbstractAction {
		private final FabricTreeControl control;

		public AddFabricAction(final FabricTreeControl control) {
			super(getResource("menu.fabric.add"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified label and icon
		 * @param text the label for the action
		 * @param iconName the icon file for the action
		 */
		public AddFabricAction(final FabricTreeControl control, String text, String iconName) {
			super(text, new ImageIcon(FabricUtilities.getImage(iconName)));
			this.control = control;
		}

		public AddFabricAction(final FabricTreeControl control, Image image) {
			this.control = control;
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		/**
		 * Opens dialog box to request a new Fabric to manage.
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			control.addFabric();
		}
	}
	
	/**
	 * The dialog is built once, given the shared fabric list, and kept. It is modal, so setVisible
	 * blocks until it closes. Tree nodes for new fabrics are added only through
	 * receiveEvent(FabricListEvent), not here.
	 */
	private void addFabric() {
		if (newFabricDialog == null) {
			newFabricDialog =
				new NewFabricDialog(MainFrame.instance(), fabricList);
			newFabricDialog.setModal(true);
		}
		newFabricDialog.setVisible(true);
	}

	/**
	 * Uses the shared instance created in the field initializer, so checkSelected can enable and
	 * disable it.
	 */
	static class RemoveFabricAction extends AbstractAction {
		private final FabricTreeControl control;

		public RemoveFabricAction(final FabricTreeControl control) {
			super(getResource("menu.fabric.remove"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified label and icon
		 * @param text the label for the action
		 * @param iconName the icon file for the action
		 */
		public RemoveFabricAction(final FabricTreeControl control, String text, String iconName) {
			super(text, new ImageIcon(FabricUtilities.getImage(iconName)));
			this.control = control;
		}

		//	Construct an action with the specified text and icon
		public RemoveFabricAction(
			final FabricTreeControl control, String text, Image image) {
			super(text);
			this.control = control;
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		/**
		 * Remove the selected fabric
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			control.removeFabric();
		}
	}

	/**
	 * Enabled only while a fabric node is selected, though rediscover itself also accepts a
	 * selected switch.
	 */
	static class RediscoverTopologyAction extends AbstractAction {
		private final FabricTreeControl control;

		public RediscoverTopologyAction(final FabricTreeControl control) {
			super(getResource("menu.fabric.rediscoverTopo"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified icon
		 * @param iconName the icon file for the action
		 */
		public RediscoverTopologyAction(final FabricTreeControl control, String iconName) {
			this.control = control;
			Image image = FabricUtilities.getImage(iconName);
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		//	Construct an action with the specified icon
		public RediscoverTopologyAction(final FabricTreeControl control, Image image) {
			this.control = control;
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		/**
		 * Rediscover the topology of the selected fabric
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			control.rediscover();
		}
	}

	/**
	 * Finds the fabric for the selection. A fabric node supplies its own user object; a switch
	 * node's parent is used, because AddSwitchRunnable inserts switch nodes directly under their
	 * fabric node. With the root or nothing selected, nothing happens.
	 */
	private void rediscover() {
		SanSurferTreeNode node = getSelectedNode();
		HashMap map = null;
		Fabric topoFabric = null;

		if(node != null) {
			switch(node.getNodeType()) {
				case 1:
					topoFabric = (Fabric) node.getUserObject();
					break;

				case 2:
				case 3:
				case 4:
				case 13:
				case 15:
				case 16:
				case 17:
				case 18:
				case 99:
					SanSurferTreeNode fabricNode = 
						(SanSurferTreeNode) node.getParent();
					topoFabric = (Fabric) fabricNode.getUserObject();
					break;

				default:
					break;
			}
		}

		if(topoFabric != null) {
			topoFabric.rediscover();
		}
	}

	/**
	 * Resolves the fabric the same way rediscover does, so with a switch selected its whole parent
	 * fabric is removed. The tree node itself is removed later, by RemoveFabricRunnable, when the
	 * list reports FABRIC_REMOVED.
	 */
	private void removeFabric() {
		SanSurferTreeNode node = getSelectedNode();
		HashMap map = null;
		Fabric topoFabric = null;

		if(node != null) {
			switch(node.getNodeType()) {
				case 1:
					topoFabric = (Fabric) node.getUserObject();
					break;

				case 2:
				case 3:
				case 4:
				case 13:
				case 15:
				case 16:
				case 17:
				case 18:
				case 99:
					SanSurferTreeNode fabricNode = 
						(SanSurferTreeNode) node.getParent();
					topoFabric = (Fabric) fabricNode.getUserObject();
					break;

				default:
					break;
			}
		}

		if(topoFabric != null) {
			fabricList.removeFabric(topoFabric);
			fabricRemoved = true;
			// When the last fabric goes, the status text is cleared and the blank card shown at
			// once, since no remaining fabric node can be selected to do it.
			if (fabricList.size() == 0) {
				setStatusBarText("");
				sansurferLayout.show(sansurferPanel, BLANK_PANEL);
			}
		}
	}

	static class RefreshAction extends AbstractAction {
		private final FabricTreeControl control;

		public RefreshAction(final FabricTreeControl control) {
			super(getResource("menu.view.refresh"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified label and icon
		 * @param text the label for the action
		 * @param iconName the icon file for the action
		 */
		public RefreshAction(final FabricTreeControl control, String text, String iconName) {
			super(text, new ImageIcon(FabricUtilities.getImage(iconName)));
			this.control = control;
		}

		//	Construct an action with the specified icon
		public RefreshAction(final FabricTreeControl control, Image image) {
			this.control = control;
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		/**
		 * Refresh the currently shown panel
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			control.refresh();
		}
	}

	/**
	 * Refreshes only the card matching the selected node. That panel exists here because
	 * valueChanged created it when the node was selected. The root, type 99 and unknown types fall
	 * to default and do nothing.
	 */
	public void refresh() {
		SanSurferTreeNode node = getSelectedNode();
		if(node == null) {
			return;
		}
		Object userObject = node.getUserObject();
		switch(node.getNodeType()) {
			case 1:
				topologyPanel.refresh();
				break;

			case 2:
			case 3:
			case 4:
			case 13:
			case 15:
			case 16:
			case 17:
			case 18:
				faceplatePanel.refresh();
				break;

			default:
				break;
		}
	}

	/**
	 * Used only when DEBUG is on, for both the tool bar button and the Debug menu.
	 */
	static class DebugAction extends AbstractAction {
		private final FabricTreeControl control;

		public DebugAction(final FabricTreeControl control) {
			super("Debug");
			this.control = control;
		}

		/**
		 * Construct an action with the specified label and icon
		 * @param text the label for the action
		 * @param iconName the icon file for the action
		 */
		public DebugAction(final FabricTreeControl control, String text, String iconName) {
			super(text, new ImageIcon(FabricUtilities.getImage(iconName)));
			this.control = control;
		}

		//	Construct an action with the specified icon.
		public DebugAction(final FabricTreeControl control, Image image) {
			this.control = control;
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		/**
		 * Run the debug hook
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			control.debugMethod();
		}
	}

	/**
	 * Empty hook called by DebugAction.
	 */
	private void debugMethod() {
		//RESERVED TO AID IN DEBUGGING.
	}

	static class HelpAboutAction extends AbstractAction {
		private final FabricTreeControl control;

		public HelpAboutAction(final FabricTreeControl control) {
			super(getResource("menu.help.about"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified icon
		 * @param iconName the icon file for the action
		 */
		public HelpAboutAction(final FabricTreeControl control, String iconName) {
			this.control = control;
			Image image = FabricUtilities.getImage(iconName);
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		/* Construct an action with the specified icon
		 * @param image the icon for the action
		 */
		public HelpAboutAction(final FabricTreeControl control, Image image) {
			this.control = control;
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		/**
		 * Display the about dialog
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			control.showHelpAbout();
		}
	}

	/**
	 * The dialog is created on first use and reused afterwards.
	 */
	private void showHelpAbout() {
		if(helpAboutDialog == null) {
			helpAboutDialog = new HelpAboutDialog(MainFrame.instance());
		}
		helpAboutDialog.show();
	}

	static class HelpAction extends AbstractAction {
		private final FabricTreeControl control;

		/**
		 * Constructor
		 */
		public HelpAction(final FabricTreeControl control) {
			super(getResource("menu.help.helpTopics"));
			this.control = control;
		}

		/**
		 * Construct an action with the specified label and icon
		 * @param text the label for the action
		 * @param iconName the icon file for the action
		 */
		public HelpAction(final FabricTreeControl control, String text, String iconName) {
			super(text, new ImageIcon(FabricUtilities.getImage(iconName)));
			this.control = control;
		}

		/**
		 * Construct an action with the specified icon
		 * @param image the icon for the action
		 */
		public HelpAction(final FabricTreeControl control, Image image) {
			this.control = control;
			putValue(SMALL_ICON, new ImageIcon(image));
		}

		/**
		 * Display the help topics
		 * @param ae the ActionEvent
		 */
		public void actionPerformed(ActionEvent ae) {
			control.showHelp();
		}
	}

	/**
	 * A new help helper is made on every call. The topic comes from the vendor's "help.html"
	 * property. Any exception thrown while displaying it leaves match false, so the user sees the
	 * failure popup.
	 */
	private void showHelp() {
		hlp = new QMSJHelp();
		boolean match = false;
	
	    try {
	        // Attempt to display the vendor's help topic.
	        match = hlp.displayTopic(VendorProperties.getResource("help.html"));
	    }
	    catch(Exception exception) {
	    };

        //	If the help topic could not be displayed,
        //	match is false and a failure message is displayed to the user.
        if(!match) {
			PopupDialog.showDialog(
				MainFrame.instance(), 3,
				getResource("FabricTreeControl.helpFailed"));
        }
	}

	public JTree getTree() {
		return tree;
	}

	public String getTreeName() {
		return treeName;
	}

	/**
	 * For example, an application name "X" with a fabric selected gives "X - Topology".
	 */
	public String getApplicationTitle() {
		return new StringBuffer()
					   .append(applicationName)
					   .append(viewName)
					   .toString();
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Clears the tool bar and adds the default items, then gives every JButton the largest
	 * preferred width and height found, taken separately. For example, buttons of 40x30 and 36x34
	 * both become 40x34. It returns that size, or null when there are no buttons, so the Vector
	 * overload can keep enlarging it.
	 */
	private Dimension rebuildToolBar(boolean addGlue) {
		Dimension maxSize = null;

		toolBar.removeAll();

		// Add all the elements to the tool bar, while keeping track of the
		//	size of the largest buttons.  The size will be adjusted for all
		//	the buttons after they are all added.
		for(int i=0; i < defaultToolBarItems.size(); ++i) {
			Component comp = (Component) defaultToolBarItems.elementAt(i);
			if(comp instanceof JButton) {
				if(maxSize == null) {
					maxSize = comp.getPreferredSize();
				}
				else {
					maxSize.width =
						Math.max(maxSize.width, comp.getPreferredSize().width);
					maxSize.height =
						Math.max(maxSize.height, comp.getPreferredSize().height);
				}
			}
			toolBar.add(comp);
		}

		// Set the Tool bar button size to the largest button size
		for(int i=0; i < defaultToolBarItems.size(); ++i) {
			Component comp = (Component) defaultToolBarItems.elementAt(i);
			if(comp instanceof JButton) {
				JButton button = (JButton) comp;
				button.setPreferredSize(maxSize);
				// An empty border with the button's current insets keeps its spacing while no
				// border is painted.
				button.setBorder(new EmptyBorder(button.getInsets()));
			}
		}

		// Glue after the buttons keeps them packed at the start. The extension overload passes
		// false so its glue goes after the extension items instead.
		if(addGlue) {
			toolBar.add(Box.createGlue());
		}

		toolBar.validate();
		toolBar.repaint();
		
		return maxSize;
	}

	/**
	 * Adds the panel's extension items after the defaults, then resizes every JButton now in the
	 * tool bar, defaults included, to the largest size across both groups. A null vector leaves
	 * only the defaults followed by glue.
	 */
	private void rebuildToolBar(Vector extended) {
		Dimension maxSize = rebuildToolBar(false);

		// Add all the elements to the tool bar, while keeping track of the
		//	size of the largest buttons.  The size will be adjusted for all
		//	the buttons after they are all added.
		if(extended != null) {
			for(int i=0; i < extended.size(); ++i) {
				Component comp = (Component) extended.elementAt(i);
				if(comp instanceof JButton) {
					if(maxSize == null) {
						maxSize = comp.getPreferredSize();
					}
					else {
						maxSize.width =
							Math.max(maxSize.width, comp.getPreferredSize().width);
						maxSize.height =
							Math.max(maxSize.height, comp.getPreferredSize().height);
					}
				}
				toolBar.add(comp);
			}
		}

		// Set the Tool bar button size to the largest button size
		if(maxSize != null) {
			for(int i=0; i < toolBar.getComponentCount(); ++i) {
				Component comp = toolBar.getComponentAtIndex(i);
				if(comp instanceof JButton) {
					JButton button = (JButton) comp;
					button.setPreferredSize(maxSize);
					button.setBorder(new EmptyBorder(button.getInsets()));
				}
			}
		}

		toolBar.add(Box.createGlue());

		toolBar.validate();
		toolBar.repaint();
	}

	/**
	 * Merges default menus into the bar by title. When a menu with the same text is already
	 * present, its items are inserted at the top with a separator after them; otherwise the menu
	 * is appended.
	 */
	private void addDefaultMenuBarItems(Vector items) {
		for(int i=0; i < items.size(); ++i) {
			JMenu menu = (JMenu) items.elementAt(i);

			JMenu oldmenu = getMenuByName(menu.getText());
			if(oldmenu != null) {
				insertMenuItems(oldmenu, menu);
			}
			else {
				menuBar.add(menu);
			}
		}
	}

	/**
	 * Merges extension menus by title. Items for an existing menu go after a separator at its end.
	 * New titles are appended, which places them between the two default groups because
	 * rebuildMenuBar adds the groups around this call.
	 */
	private void addExtendedMenuBarItems(Vector extended) {
		// Add all the elements to the menu bar.
		int size = extended.size();
		for(int i=0; i < size; ++i) {
			JMenu menu = (JMenu) extended.elementAt(i);

			JMenu oldmenu = getMenuByName(menu.getText());
			if(oldmenu != null) {
				addMenuItems(oldmenu, menu);
			}
			else {
				menuBar.add(menu);
			}
		}
	}

	/**
	 * Exact text match, and the first match wins.
	 */
	private JMenu getMenuByName(String name) {
		int size = menuBar.getMenuCount();
		for(int i = 0; i < size; i++) {
			if(menuBar.getMenu(i).getText().equals(name)) {
				return menuBar.getMenu(i);
			}
		}
		return null;
	}

	/**
	 * Moving an item into another menu takes it out of the extension menu, so the loop steps back
	 * and shrinks size instead of advancing. Separators read as null from getItem and stay behind.
	 * Example: [A, sep, B] gives the target sep, A, sep, B, and leaves the extension holding only
	 * its separator.
	 */
	private void addMenuItems(JMenu menu, JMenu extended) {
		int size = extended.getItemCount();
		if(size > 0) {
			menu.addSeparator();
			for(int i = 0; i < size; i++) {
				JMenuItem menuitem = extended.getItem(i);
				if(menuitem == null) {
					menu.addSeparator();
				}
				else {
					menu.add(menuitem);
					i -= 1;
					size -= 1;
				}
			}
		}
	}

	/**
	 * Inserts at the top of menu. j tracks the source index: moved items leave the source, so j
	 * stays put, but separators stay, so j steps past them. Example: [A, sep, B] becomes A, sep,
	 * B, sep, followed by the old items.
	 */
	private void insertMenuItems(JMenu menu, JMenu extended) {
		int size = extended.getItemCount();
		if(size > 0) {
			int i;
			int j = 0;
			for(i = 0; i < size; i++) {
				JMenuItem menuitem = extended.getItem(j);
				if(menuitem == null) {
					menu.insertSeparator(i);
					j++;
				}
				else {
					menu.insert(menuitem, i);
				}
			}
			menu.insertSeparator(i);
		}
	}

	/**
	 * Order matters: File and Fabric first, then panel extensions, then View, Debug and Help. Both
	 * default groups are rebuilt fresh so moved or selection-dependent items are current.
	 */
	private void rebuildMenuBar(Vector extended) {
		menuBar.removeAll();
		createDefaultMenuBarItems();
		addDefaultMenuBarItems(defaultMenuBarItems);
		if(extended != null) {
			addExtendedMenuBarItems(extended);
		}
		createDefaultMenuBarItems2();
		addDefaultMenuBarItems(defaultMenuBarItems2);
		menuBar.validate();
		menuBar.repaint();
	}

	/**
	 * Opens the default fabrics file once per run when autoSaveLoad is "true". If opening fails,
	 * shutdown is requested later on the event thread. The flag is set afterwards in every case,
	 * so later calls never reopen the file.
	 */
	public void startup() {
		UserPreferences prefs = UserPreferences.getInstance();
		Properties props = prefs.getUserProperties();
		String autoOpen = props.getProperty("autoSaveLoad");
		
		if ((autoOpen != null) && (autoOpen.equals("true"))) {
			if(!FcFabricsFile.readOnStartComplete) {
				if(!FcFabricsFile.openDefault()) {  
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								MainFrame.instance().requestShutdown();
							}
					});
				}
			}
		}
		FcFabricsFile.readOnStartComplete = true;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * Detaches the card panel from any earlier split pane before taking the new one. It keeps the
	 * pane's divider position, falling back to 175 when the position is not yet positive.
	 */
	public void setTarget(JSplitPane splitPane) {
		if(this.splitPane != null) {
			this.splitPane.remove(sansurferPanel);
		}
		
		this.splitPane = splitPane;
		
		int location = this.splitPane.getDividerLocation();
		if (location <= 0) {
			location = 175;	// FIXME: Low-level GUI constant.
		}
		this.splitPane.setRightComponent(sansurferPanel);
		this.splitPane.setDividerLocation(location);
		MainFrame.instance().validate();
	}

	public JComponent getStatusBar() {
		return statusBar;
	}

	/**
	 * Only replaces the label that setStatusBarText writes to. The new label is not added to the
	 * status bar panel here.
	 */
	public void setStatusBarLabel(JLabel label) {
		statusBarLabel = label;
	}

	public void setStatusBarText(String text) {
		statusBarLabel.setText(text);
	}
	
	/**
	 * Walks the fabrics through the static first/next accessors and applies the same multiplier to
	 * each. An empty list returns at once.
	 */
	public void setPollingIntervals(float multiplier) {
		FabricList list = FabricList.getInstance();
		if (list.size() == 0) {
			return;
		}
		
		Fabric fabric = FabricList.getFirstFabric();
		while (fabric != null) {
			fabric.setPollingMultiplier(multiplier);
			fabric = FabricList.getNextFabric(fabric);
		}
	}

	/**
	 * Both labels share one panel in the status bar's east region, opposite the status text on the
	 * west.
	 */
	public void addProgressBar(JLabel label, JLabel cacheLabel) {
		JPanel panel = new JPanel();
		panel.add(label);
		panel.add(cacheLabel);
		statusBar.add(panel, BorderLayout.EAST);
	}

	/**
	 * Same divider handling as setTarget, on the pane stored there. setTarget must have run first
	 * or splitPane is null.
	 */
	public void updateTarget() {
	    int location = splitPane.getDividerLocation();
	    if (location <= 0) {
		    location = 175;	// FIXME: Low-level GUI constant.
	    }
	    
	    splitPane.setRightComponent(sansurferPanel);
	    splitPane.setDividerLocation(location);
	}

	/**
	 * Empty; saving on exit happens in isShutdownReady.
	 */
	public void shutdown() {
    }

	/**
	 * Saves only when autoSaveLoad is "true", there are fabrics or one was removed, and no exit
	 * save has completed. An exception leaves saveResult at 0, so shutdown goes ahead. A negative
	 * result returns false before the completed flag is set, so the next attempt saves again.
	 */
	public boolean isShutdownReady() {
		UserPreferences prefs = UserPreferences.getInstance();
		Properties props = prefs.getUserProperties();
		String autoSave = props.getProperty("autoSaveLoad");
		
		if ((autoSave != null) && (autoSave.equals("true"))) {
			int saveResult = 0;
	        if(((fabricList.size() != 0) || fabricRemoved)
	          && !FcFabricsFile.saveOnExitComplete) {
				try {
					saveResult = FcFabricsFile.saveDefault();
				}
				catch(Exception e) {
				}
			}
			if (saveResult < 0) {
				return false;
			}
		}

		FcFabricsFile.saveOnExitComplete = true;
		return true;
	}

	//
	//	Show the panel matching the selected tree node and update the
	//	frame title.
	//
	public void valueChanged(TreeSelectionEvent tse) {
		SanSurferTreeNode node = getSelectedNode();

	    // No node is selected
	    if(node == null) {
			sansurferLayout.show(sansurferPanel, BLANK_PANEL);
			rebuildMenuBar(null);
			// null cannot be a boolean, so this calls the Vector overload: defaults only, with
			// glue.
			rebuildToolBar(null);
	    }
	    else {
			Object userObject = node.getUserObject();
			switch(node.getNodeType()) {
				case 0:
				    sansurferLayout.show(sansurferPanel, BLANK_PANEL);
				    rebuildMenuBar(null);
				    rebuildToolBar(null);
					break;
					
				// Type 1 nodes are created by AddFabricRunnable with a Fabric as their user
				// object, so this cast holds.
				case 1:
					setStatusBarText("");
					showFabric((Fabric) userObject);
					viewName = " - Topology";
					break;

				case 2:
				case 3:
				case 4:
				case 13:
				case 15:
				case 16:
				case 17:
				case 18:
				case 99:
					// Switch node types carry a Chassis user object, set in AddSwitchRunnable.
					Chassis chassis = (Chassis) userObject;
					showSwitch(chassis);
					viewName = " - Faceplate";
					break;

				default:
					break;
			}
	    }

		// The tree may not be inside a frame yet, in which case the title is left alone.
		JFrame frame = FabricUtilities.getFrame(tree);
		if (frame != null) {
			frame.setTitle(getApplicationTitle());
		}
		
		// Runs last so the action states follow the selection just handled.
		checkSelected();
	}

	/**
	 * On first use this creates the topology card. Later, the two listeners are removed from the
	 * current topology before setFabric and added to whatever topology is current afterwards, so
	 * they end up on the topology now shown. It then shows the card and rebuilds both bars from
	 * the panel's extensions.
	 */
	public void showFabric(Fabric fabric) {
		if(topologyPanel == null) {
			topologyPanel = new TopologyPanel(fabric);
			sansurferPanel.add(topologyPanel, TOPOLOGY_PANEL);
			sansurferPanel.validate();
		}
		else {
			Topology topology = topologyPanel.getCurrentTopology();
			topology.removeTopologyActionListener(switchActivationListener);
			topology.getSelectionModel().removeSelectionListener(switchSelectionListener);
			topologyPanel.setFabric(fabric);
		}
		Topology topology = topologyPanel.getCurrentTopology();
		topology.addTopologyActionListener(switchActivationListener);
		topology.getSelectionModel().addSelectionListener(switchSelectionListener);

		CardLayout layout = (CardLayout) sansurferPanel.getLayout();
		layout.show(sansurferPanel, TOPOLOGY_PANEL);

		rebuildToolBar(topologyPanel.getToolBarExtension());
		rebuildMenuBar(topologyPanel.getMenuBarExtension());
		setStatusBarText("");
	}

	/**
	 * Setting the selection fires valueChanged, so the fabric's topology card is shown as a side
	 * effect.
	 */
	private void focusFabric(Fabric fabric) {
		TreePath path = createFabricTreePath(fabric);
		tree.expandPath(path);
		tree.setSelectionPath(path);
	}

	/**
	 * Creates the faceplate card on first use and otherwise retargets it to the chassis. Then it
	 * shows the card and rebuilds both bars from the faceplate panel's extensions.
	 */
	public void showSwitch(Chassis chassis) {
		if(faceplatePanel == null) {
			faceplatePanel = new FaceplatePanel(chassis);
			sansurferPanel.add(faceplatePanel, FACEPLATE_PANEL);
			sansurferPanel.validate();
		}
		else {
			faceplatePanel.setSelectedSwitch(chassis);
		}
		CardLayout layout = (CardLayout) sansurferPanel.getLayout();
		layout.show(sansurferPanel, FACEPLATE_PANEL);

		rebuildToolBar(faceplatePanel.getToolBarExtension());
		rebuildMenuBar(faceplatePanel.getMenuBarExtension());
		setStatusBarText("");
	}

	/**
	 * Throws IllegalArgumentException if the fabric or chassis has no tree node. When it succeeds,
	 * selection fires valueChanged, which shows the faceplate.
	 */
	private void focusSwitch(Fabric fabric, Chassis chassis) {
		SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
		TreePath path = createSwitchTreePath(fabricNode, chassis);
		tree.expandPath(path);
		tree.setSelectionPath(path);
	}
	
	// A listener for switches activated in the topology panel.
	class SwitchActivationListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			Object o = ae.getSource();
			if (o instanceof Chassis) {
				Chassis aChassis = (Chassis) o;
				Fabric fabric = topologyPanel.getCurrentFabric();
				focusSwitch(fabric, aChassis);
			}
		}
	}

	/**
	 * A selection change inside the topology can change the panel's bar extensions, so both bars
	 * are rebuilt from the current tree selection.
	 */
	class SwitchSelectionListener implements TopologySelectionListener {
		public void selectionChanged(TopologySelectionEvent ele) {
			FabricTreeControl.this.rebuildMenuAndToolbars();
		}
	}
	
	private SanSurferTreeNode findRootTreeNode() {
		return (SanSurferTreeNode) treeModel.getRoot();
	}

	/**
	 * Linear scan of the root's children, matched with equals on the user object. It throws
	 * instead of returning null, with the fabric name formatted into the "noSuchFabric" message.
	 */
	private SanSurferTreeNode findFabricTreeNode(Fabric fabric) {
		SanSurferTreeNode root = findRootTreeNode();
		for (int i = 0; i < root.getChildCount(); i++) {
			SanSurferTreeNode fabricNode =
				(SanSurferTreeNode) root.getChildAt(i);
			if (fabricNode.getUserObject().equals(fabric)) {
				return fabricNode;
			}
		}
		Object[] arguments = { fabric.getFabricName() };
		String message = getResource("FabricTreeControl.noSuchFabric");
		throw new IllegalArgumentException(
			FabricUtilities.formatString(message, arguments));
	}

	private TreePath createFabricTreePath(Fabric fabric) {
		Object[] path =
			{ findRootTreeNode(), findFabricTreeNode(fabric)
		};
		return new TreePath(path);
	}

	/**
	 * Scans only the given fabric node's children. A missing chassis throws, as in
	 * findFabricTreeNode.
	 */
	private SanSurferTreeNode findSwitchTreeNode(
		SanSurferTreeNode fabricNode, Chassis chassis) {
		for (int i = 0; i < fabricNode.getChildCount(); i++) {
			SanSurferTreeNode switchNode =
				(SanSurferTreeNode) fabricNode.getChildAt(i);
			if (switchNode.getUserObject().equals(chassis)) {
				return switchNode;
			}
		}
		Object[] arguments = { chassis.toString()
	};
		String message = getResource("FabricTreeControl.noSuchFcSwitch");
		throw new IllegalArgumentException(
			FabricUtilities.formatString(message, arguments));
	}

	private TreePath createSwitchTreePath(
		SanSurferTreeNode fabricNode, Chassis chassis) {
		Object[] path =
			{
				findRootTreeNode(),
				fabricNode,
				findSwitchTreeNode(fabricNode, chassis)
		};
		return new TreePath(path);
	}

	/**
	 * Listener registration and com agent handling happen at once on the calling thread, while
	 * tree edits are queued to the event thread. The agent is removed before being added so a
	 * fabric added again is not shown twice. The changed flag is set for every event type,
	 * including unhandled ones.
	 */
	public void receiveEvent(FabricListEvent e) {
		FabricList fabricList = e.getFabricList();
		Fabric fabric = null;

		switch(e.getEventType()) {
			case FabricListEvent.FABRIC_ADDED:
				fabric = (Fabric) e.getValue();
				fabric.addEventListener(this);
				
				if(fabric.getComAgent() != null) {
					comActivityDisplay.removeComAgent(fabric.getComAgent());
					comActivityDisplay.addComAgent(fabric.getComAgent());
				}
		
				SwingUtilities.invokeLater(new AddFabricRunnable(fabricList, fabric));
				break;

			case FabricListEvent.FABRIC_REMOVED:
				fabric = (Fabric) e.getValue();
				fabric.removeEventListener(this);
				if(fabric.getComAgent() != null) {
					comActivityDisplay.removeComAgent(fabric.getComAgent());
				}
				SwingUtilities.invokeLater(new RemoveFabricRunnable(fabricList, fabric));
				break;
		}
		FcFabricsFile.fabricsHaveChanged = true;
	}

	/**
	 * Appends the fabric node after the existing ones and selects it, which shows its topology
	 * through valueChanged.
	 */
	class AddFabricRunnable implements Runnable {
		FabricList fabricList;
		Fabric fabric;

		public AddFabricRunnable(FabricList fabricList, Fabric fabric) {
			this.fabricList = fabricList;
			this.fabric = fabric;
		}

		public void run() {
			// Add the fabric to tree
			SanSurferTreeNode rootNode = findRootTreeNode();
			SanSurferTreeNode fabricNode = 
				new SanSurferTreeNode(fabric, 1);
			treeModel.insertNodeInto(
				fabricNode, rootNode, rootNode.getChildCount());
			focusFabric(fabric);
		}
	}
	
	class RemoveFabricRunnable implements Runnable {
		FabricList fabricList;
		Fabric fabric;

		public RemoveFabricRunnable(FabricList fabricList, Fabric fabric) {
			this.fabricList = fabricList;
			this.fabric = fabric;
		}

		/**
		 * findFabricTreeNode throws when the node is absent, so the null check never triggers.
		 * Selecting row 0, with the root hidden, picks the first remaining fabric.
		 */
		public void run() {
			SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
			if (fabricNode != null) {
				treeModel.removeNodeFromParent(fabricNode);
				tree.setSelectionRow(0);			
			}
		}
	}

	/**
	 * Status and link events only repaint, so node renderers redraw from the current model state.
	 * Switch additions and removals change the tree, so they are queued to the event thread.
	 */
	public void receiveEvent(FabricEvent e) {
		Fabric fabric = e.getFabric();
		switch (e.getEventType()) {
			case FabricEvent.COM_AGENT_SET:
				comActivityDisplay.addComAgent(fabric.getComAgent());
				break;

			case FabricEvent.FABRIC_STATUS_CHANGE:
			case FabricEvent.LINK_ADDED:
			case FabricEvent.LINK_REMOVED:
			case FabricEvent.LINK_STATUS_CHANGED:
				tree.repaint();
				break;

			case FabricEvent.SWITCH_ADDED:
				Chassis chassis = (Chassis) e.getValue();
				SwingUtilities.invokeLater(new AddSwitchRunnable(fabric, chassis));
				break;
				
			case FabricEvent.SWITCH_REMOVED:
				chassis = (Chassis) e.getValue();
				SwingUtilities.invokeLater(new RemoveSwitchRunnable(fabric, chassis));
				break;

			default:
				break;				 			
		}
	}

	class AddSwitchRunnable implements Runnable {
		Fabric fabric;
		Chassis fcSwitch;

		public AddSwitchRunnable(Fabric fabric, Chassis fcSwitch) {
			this.fabric = fabric;
			this.fcSwitch = fcSwitch;
		}

		/**
		 * Node types come from the chassis's type constant. A type constant not listed leaves -1,
		 * a director is 17, and any other chassis is 99. This listener is registered after the
		 * node is inserted, so a status event for the switch finds its node.
		 */
		public void run() {
			SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
			int nodeType = -1;
			// Map the chassis type to the tree node type
			if (fcSwitch instanceof SanboxChassis) {
				switch(((SanboxChassis)fcSwitch).getChassisType()) {
					case Chassis.SANBOX_16:
						nodeType = 3;
						break;
						
					case Chassis.SANBOX_8:
						nodeType = 2;
						break;
						
					case Chassis.SPIDER1:
						nodeType = 16;
						break;
						
					case Chassis.SANBOX2_8:
						nodeType = 15;
						break;
					
					case Chassis.SANBOX2_16:
						nodeType = 4;
						break;
					
					case Chassis.SPIDER_24:
						nodeType = 13;
						break;
					
					case Chassis.SANBOX2_8C:
						nodeType = 18;
						break;					
					
					default:
						break;
				}
			}
			else if (fcSwitch instanceof Director) {
				nodeType = 17;
			}
			else {
				nodeType = 99;
			}

			SanSurferTreeNode switchNode =
				new SanSurferTreeNode(fcSwitch, nodeType);
			treeModel.insertNodeInto(
				switchNode, fabricNode, fabricNode.getChildCount());
			fcSwitch.getEventHandler().addChassisEventListener(
				FabricTreeControl.this);
			FcFabricsFile.fabricsHaveChanged = true;
		}
	}
	
	class RemoveSwitchRunnable implements Runnable {
		Fabric fabric;
		Chassis fcSwitch;

		public RemoveSwitchRunnable(Fabric fabric, Chassis fcSwitch) {
			this.fabric = fabric;
			this.fcSwitch = fcSwitch;
		}

		/**
		 * Throws if either node is missing. The switch node is removed from its fabric node, and
		 * the fabrics file is marked changed.
		 */
		public void run() {
			SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
			SanSurferTreeNode chassisNode =
				findSwitchTreeNode(fabricNode, fcSwitch);
			treeModel.removeNodeFromParent(chassisNode);
			FcFabricsFile.fabricsHaveChanged = true;
		}
	}

	/**
	 * Only these four event types update the tree. Each gets its own Runnable, so queued updates
	 * do not overwrite each other's event.
	 */
	public void receiveEvent(ChassisEvent cEvent) {
		switch(cEvent.getEventType()) {
			case ChassisEvent.SWITCH_STATUS_CHANGED:
			case ChassisEvent.OVERALL_STATUS_CHANGED:
			case ChassisEvent.SNMP_COMPLETE:
			case ChassisEvent.LOGIN_LEVEL_CHANGED:
				ChassisEventRunnable cer = new ChassisEventRunnable();
				cer.setEvent(cEvent);
				SwingUtilities.invokeLater(cer);
				break;

			default:
				break;
		}
	}

	/**
	 * Shared by the topology selection listener and login-level changes. Only the node types
	 * listed here rebuild; any other selection leaves both bars as they are.
	 */
	private void rebuildMenuAndToolbars() {
		SanSurferTreeNode node = getSelectedNode();
		if (node != null) {
			Object userObject = node.getUserObject();
			switch(node.getNodeType()) {
				case 1:
					rebuildToolBar(topologyPanel.getToolBarExtension());
					rebuildMenuBar(topologyPanel.getMenuBarExtension());
					break;

				case 2:
				case 3:
				case 4:
				case 15:
				case 16:
				case 17:
				case 18:
					rebuildToolBar(faceplatePanel.getToolBarExtension());
					rebuildMenuBar(faceplatePanel.getMenuBarExtension());
					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * setEvent must be called before run, since run reads cEvent without a check.
	 */
	class ChassisEventRunnable implements Runnable {
		ChassisEvent cEvent;
		
		public void setEvent(ChassisEvent event) {
			this.cEvent = event;
		}
		
		/**
		 * A login-level change rebuilds the bars first. Then nodeChanged lets the tree re-measure
		 * the switch node's label. If the chassis is in no listed fabric, only a repaint is done.
		 */
		public void run() {
			if(cEvent.getEventType() == ChassisEvent.LOGIN_LEVEL_CHANGED) {
				rebuildMenuAndToolbars();
			}
			Chassis chassis = cEvent.getChassis();
			Fabric fabric = FabricList.getFabric(chassis);
			if(fabric != null) {
				SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
				SanSurferTreeNode switchNode =
					findSwitchTreeNode(fabricNode, chassis);
				DefaultTreeModel model =
					(DefaultTreeModel) tree.getModel();
				model.nodeChanged(switchNode);
			}
			tree.repaint();
		}
	}
}
