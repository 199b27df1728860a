/*
 * Builds and runs a Swing tree view of a shared list of Symmetrix objects and the switch blades
 * (Chassis objects) inside each one. A single controller instance owns the JTree, the tool bar,
 * the menu bar, the status bar and a CardLayout panel that switches between a blank card, a
 * SymmetrixPanel and a FaceplatePanel. List, Symmetrix and blade events are turned into Runnables
 * posted with SwingUtilities.invokeLater, so tree-model inserts, removals and node updates happen
 * on the event thread. Selecting a node picks the card and rebuilds the tool bar and menu bar from
 * fixed default items plus that panel's extensions. Menu and tool bar actions are static nested
 * classes that hold the controller and call its private methods or FcFabricsFile.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixListEvent;
import com.rennemex.device.fcfabric.event.SymmetrixListEventListener;
import com.rennemex.qms.fabric.propertyDialogs.UserPreferencesDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.GenericFileFilter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;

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
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as listener on several sources at once: the SymmetrixList (registered in the constructor),
 * each added Symmetrix (in receiveEvent), each blade's event handler (in AddBladeRunnable), the
 * shown SymmetrixPanel's cabinet (in showSymmetrix) and its own JTree selection.
 */
public class SymmetrixTreeControl
    implements TreeControl, SymmetrixEventListener, SymmetrixListEventListener, SymmetrixCabinetListener,
        TreeSelectionListener, ChassisEventListener
{
    /**
     * Reset by setDebug at the start of every construction from the DEBUG resource, before the
     * tool bar and menus are built, so it decides whether the debug button and Debug menu appear.
     */
    public static boolean DEBUG = false;
    /**
     * Loaded during class initialization; getResource turns a missing key into null without
     * tracing, so callers can receive null labels.
     */
    private static final ResourceBundle resources = ResourceBundle.getBundle("SANsurfer2");
    /**
     * Second bundle, read through getSymmResource, which traces a missing key at level 100 before
     * returning null.
     */
    private static final ResourceBundle symmResourcess = ResourceBundle.getBundle("Symmetrix");
    /**
     * addSymmetrix rejects a new entry once the list already holds this many, so with 8 entries
     * the ninth request shows an error and never opens the dialog.
     */
    private static final int MAX_SYMMS = 8;

    // Vendor name list
    private static ResourceBundle vendors;

    private static final int TIMER_DELAY = 5000;

    private static MessageFormat formatter;

    public static Font titleFont = new Font("Dialog", Font.BOLD, 14);

    /**
     * Shown as the initial status bar text, returned as the application title and passed to the
     * ComActivityDisplay.
     */
    private String applicationName = VendorProperties.getApplicationName();

    private static final String BUTTON_FONT_NAME = "Dialog";
    private static final int BUTTON_FONT_STYLE = Font.BOLD;
    private static final int BUTTON_FONT_SIZE = 9;

    // tree components
    private JTree tree;
    private DefaultTreeModel treeModel;
    /**
     * Field initializers run before the constructor body, so this label is ready when the root
     * node is created; it is null if the key is missing.
     */
    private String treeName = SymmetrixTreeControl.getSymmResource("tree.rootName");

    // main display
    private JSplitPane splitPane;

    // status bar components
    private JPanel statusBar;
    private JLabel statusBarLabel;
    private JMenuBar menuBar;

    /**
     * Filled once by createDefaultToolBar and re-added to the tool bar on every rebuild, so these
     * buttons stay the same objects for the life of the controller.
     */
    private Vector defaultToolBarItems = new Vector();
    /**
     * Cleared and refilled with fresh JMenu objects on every rebuildMenuBar, so extension items
     * merged into a previous File or Symmetrix menu do not carry over to the next selection.
     */
    private Vector defaultMenuBarItems = new Vector();
    /**
     * Same rebuild-per-call rule as the first group; these menus are added after any extension
     * menus, which places View, Debug and Help at the right end of the bar.
     */
    private Vector defaultMenuBarItems2 = new Vector();

    /**
     * One tool bar object for the whole run; getToolBar hands it out once and every rebuild only
     * swaps its children.
     */
    private JToolBar toolBar = new JToolBar();
    /**
     * Replaced by a new instance on each showHelp call.
     */
    private QMSJHelp hlp = new QMSJHelp();

    /**
     * Kept as single fields, unlike the other actions, because checkSelected toggles their enabled
     * state and the menu items built on each rebuild must share that state.
     */
    private RemoveSymmetrixAction removeSymmetrixAction = new RemoveSymmetrixAction(this);
    private RediscoverSymmetrixAction rediscoverSymmetrixAction = new RediscoverSymmetrixAction(this);

    /**
     * Card names used with sansurferLayout; each name is registered once when its panel is first
     * added.
     */
    private static final String SYMMETRIX_PANEL = "Symmetrix Panel";
    private static final String FACEPLATE_PANEL = "Faceplate Panel";
    private static final String BLANK_PANEL = "Blank Panel";

    private JPanel sansurferPanel = new JPanel();
    private CardLayout sansurferLayout = new CardLayout();
    /**
     * Created lazily by the first showSymmetrix call and reused afterwards; refresh and
     * BladeActivationListener use it directly.
     */
    private SymmetrixPanel symmetrixPanel;
    /**
     * Created lazily by the first showBlade call; refresh falls back to symmetrixPanel while it is
     * still null.
     */
    private FaceplatePanel faceplatePanel;
    private JPanel blankPanel = new JPanel();

    // symmetrix list
    private SymmetrixList symmetrixList;

    /**
     * Holds the single controller created by instance().
     */
    private static SymmetrixTreeControl symmetrixTreeControl;

    /**
     * Built once on the first addSymmetrix call and reused for later adds.
     */
    private NewSymmetrixDialog newSymmetrixDialog;
    private HelpAboutDialog helpAboutDialog;

    /**
     * Created on first use by getFileChooser and shared by the open and save-as dialogs.
     */
    private QFileChooser fileChooser;
    private File symmetrixFile;
    /**
     * Set by the add and remove runnables, cleared only after a successful open; openSymmetrix
     * asks to save first when it is set.
     */
    private boolean symmetrixHasChanged = false;
    private BladeActivationListener bladeActivationListener;

    // ComActivity display
    private ComActivityDisplay comActivityDisplay = null;

    /**
     * Location and file name constants for the switch configuration.
     */
    private static final String CONFIG_DIRECTORY = "/fc_switch";
    private static final String CONFIG_FILE = "FCSwitchQ.xml";

    /**
     * Creates a SymmetrixTreeControl and initializes defaults.
     */
    private SymmetrixTreeControl()
    {
        // Must run first: createDefaultToolBar and createDefaultMenuBar below read DEBUG.
        setDebug();

        // load the vendor list, if there is one
        try
        {
            // A missing bundle is swallowed, so vendors keeps its previous value (null on the
            // first construction) and is still passed to WorldWideName.
            vendors = ResourceBundle.getBundle("companyId");
        }
        catch (MissingResourceException mre)
        {
        }
        WorldWideName.setVendors(vendors);

        // Type 0 marks the root; checkSelected and valueChanged test for this code.
        SanSurferTreeNode root = new SanSurferTreeNode(treeName, 0);
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);

        tree.setCellRenderer(new SanSurferTreeNodeRenderer());

        // With single selection, the lead path read by getSelectedNode is the whole selection.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        tree.setShowsRootHandles(true);
        // Hiding the root makes each Symmetrix node look like a top-level entry, and root handles
        // let those entries be expanded.
        tree.setRootVisible(false);

        // The tool bar is built before the menu bar and status bar; each creator only touches its
        // own fields.
        createDefaultToolBar();
        createDefaultMenuBar();

        createStatusBar();

        sansurferPanel.setLayout(sansurferLayout);
        // Only the blank card exists at start; the other two cards are added when their panels are
        // first shown.
        sansurferPanel.add(blankPanel, BLANK_PANEL);

        bladeActivationListener = new BladeActivationListener();

        // Stay disabled until checkSelected sees a Symmetrix or switch node selected.
        removeSymmetrixAction.setEnabled(false);
        rediscoverSymmetrixAction.setEnabled(false);

        // initialize the ComDisplay table
        comActivityDisplay = new ComActivityDisplay(this, applicationName);

        // Registering with the list comes last, so a list event delivered afterwards finds the
        // tree model and panels already built.
        symmetrixList = SymmetrixList.getInstance();
        symmetrixList.addEventListener(this);
    }

    // subtracts the offset from the last byte of the given address
    private InetAddress getBaseIpAddress(InetAddress coreSwitchIp, int ipOffset) throws UnknownHostException
    {
        byte[] ipBytes;
        String ipAddrString;
        InetAddress addr;

        addr = null;
        // For an IPv4 address the array has four bytes and only the last one is changed; there is
        // no borrow into the third byte.
        ipBytes = coreSwitchIp.getAddress();
        ipBytes[3] -= ipOffset;
        // Masking with 0xFF turns each signed byte back into 0..255, so byte value -64 prints as
        // 192.
        ipAddrString = "" + (ipBytes[0] & 0xFF) + "." + (ipBytes[1] & 0xFF) + "." + (ipBytes[2] & 0xFF) + "." +
                       (ipBytes[3] & 0xFF);
        // The string is a literal dotted address, for which InetAddress.getByName only checks
        // validity instead of doing a name lookup.
        addr = InetAddress.getByName(ipAddrString);

        return addr;
    }

    private void createDefaultToolBar()
    {
        // Each tool bar button uses the disabled-style image as its normal icon and the plain
        // image as its rollover icon; adding to defaultToolBarItems sets the left-to-right order
        // used by every later rebuild.
        JButton addSymmetrixButton = new JButton(new AddSymmetrixAction(this,
                                                                        SymmetrixTreeControl.getSymmResource(
            "toolbar.addSymmetrix"), "NewSymmetrix24Disabled.gif"));
        addSymmetrixButton.setToolTipText(SymmetrixTreeControl.getSymmResource("toolbar.addSymmetrixToolTip"));
        addSymmetrixButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("NewSymmetrix24.gif")));
        FabricUtilities.setButtonParameters(addSymmetrixButton);
        defaultToolBarItems.add(addSymmetrixButton);

        JButton openSymmetrixButton = new JButton(new OpenSymmetrixAction(this,
                                                                          SymmetrixTreeControl.getSymmResource(
            "toolbar.openView"), "Open24Disabled.gif"));
        openSymmetrixButton.setToolTipText(SymmetrixTreeControl.getSymmResource("toolbar.openViewToolTip"));
        openSymmetrixButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("Open24.gif")));
        FabricUtilities.setButtonParameters(openSymmetrixButton);
        defaultToolBarItems.add(openSymmetrixButton);

        JButton saveSymmetrixAsButton = new JButton(new SaveSymmetrixAsAction(this,
                                                                              SymmetrixTreeControl.getSymmResource(
            "toolbar.saveViewAs"), "SaveAs24Disabled.gif"));
        saveSymmetrixAsButton.setToolTipText(SymmetrixTreeControl.getSymmResource("toolbar.saveViewAsToolTip"));
        saveSymmetrixAsButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("SaveAs24.gif")));
        FabricUtilities.setButtonParameters(saveSymmetrixAsButton);
        defaultToolBarItems.add(saveSymmetrixAsButton);

// Built only when the DEBUG resource said true, which setDebug read before this method ran.
if (DEBUG)
{
        JButton removeSymmetrixButton = new JButton(new ImageIcon(SymmetrixTreeControl.getSymmResource(
            "toolbar.remove"), "RemoveSymmetrix24Disabled.gif"));
        removeSymmetrixButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("RemoveSymmetrix24.gif")));
        FabricUtilities.setButtonParameters(removeSymmetrixButton);
        defaultToolBarItems.add(removeSymmetrixButton);
}

        JButton refreshButton = new JButton(new RefreshAction(this,
                                                              SymmetrixTreeControl.getSymmResource("toolbar.refresh"),
                                                              "Refresh24Disabled.gif"));
        refreshButton.setToolTipText(SymmetrixTreeControl.getSymmResource("toolbar.refreshToolTip"));
        refreshButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("Refresh24.gif")));
        FabricUtilities.setButtonParameters(refreshButton);
        defaultToolBarItems.add(refreshButton);

if (DEBUG)
{
        JButton debugButton = new JButton(new DebugAction(this, "Debug", "Debug24.gif"));
        debugButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("Debug24Disabled.gif")));
        FabricUtilities.setButtonParameters(debugButton);
        toolBar.add(debugButton);
}

        // need to check VendorString here for help button control
        if (!VendorProperties.getResource("vendor").equals("EMC"))
        {
            // Skipped entirely for one vendor value, so the tool bar then has no help button.
            JButton helpButton = new JButton(new HelpAction(this, SymmetrixTreeControl.getSymmResource("toolbar.help"),
                                                            "Help24Disabled.gif"));
            helpButton.setToolTipText(SymmetrixTreeControl.getSymmResource("toolbar.helpToolTip"));
            helpButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("Help24.gif")));
            FabricUtilities.setButtonParameters(helpButton);
            defaultToolBarItems.add(helpButton);
        }
        // Sizes every default button to the largest preferred size and appends glue so the buttons
        // pack to the left.
        rebuildToolBar(true);
    }

    private void createDefaultMenuBarItems()
    {
        // Called on every menu rebuild; fresh menus are built each time because their items may be
        // moved into other menus during merging.
        JMenu fileMenu = new JMenu(getResource("menu.file"));
        JMenu symmetrixMenu = new JMenu(SymmetrixTreeControl.getSymmResource("menu.symmetrix"));
        JMenuItem item;

        // Clears the previous call's menus so the vector holds only the two built here.
        defaultMenuBarItems.removeAllElements();
        defaultMenuBarItems.add(fileMenu);
        // New action objects on each call, except removeSymmetrixAction and
        // rediscoverSymmetrixAction, which are the shared fields whose enabled state checkSelected
        // manages.
        item = fileMenu.add(new OpenSymmetrixAction(this));
        item.setMnemonic('O');
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
        item = fileMenu.add(new SaveSymmetrixAsAction(this));
        item.setMnemonic('A');
        item = fileMenu.add(new ChangePasswordAction(this));
        item.setMnemonic('D');
        // Same vendor check as the tool bar; for that vendor the File menu has no preferences
        // item.
        if (!VendorProperties.getResource("vendor").equals("EMC"))
        {
            item = fileMenu.add(new UserPreferencesAction(this));
            item.setMnemonic('P');
        }
        fileMenu.addSeparator();
        item = fileMenu.add(new ExitAction(this));
        item.setMnemonic('x');
        fileMenu.setMnemonic('F');

        defaultMenuBarItems.add(symmetrixMenu);
        item = symmetrixMenu.add(new AddSymmetrixAction(this));
        item.setMnemonic('A');
        item = symmetrixMenu.add(removeSymmetrixAction);
        item.setMnemonic('R');
        symmetrixMenu.addSeparator();
        item = symmetrixMenu.add(rediscoverSymmetrixAction);
        item.setMnemonic('d');
        // Writes the switch list of the first Symmetrix node through saveConfiguration.
        item = symmetrixMenu.add(new SaveConfigurationAction(this));
        item.setMnemonic('C');
        
        symmetrixMenu.setMnemonic('m');
    }

    private void createDefaultMenuBarItems2()
    {
        // Second group of default menus, added after any panel extension menus by rebuildMenuBar.
        JMenu viewMenu = new JMenu(getResource("menu.view"));
        JMenu helpMenu = new JMenu(getResource("menu.help"));
        JMenuItem item;

        defaultMenuBarItems2.removeAllElements();
        defaultMenuBarItems2.add(viewMenu);
        item = viewMenu.add(new RefreshAction(this));
        item.setMnemonic('R');
        // F5 with no modifier mask triggers refresh from anywhere in the frame.
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        viewMenu.setMnemonic('V');

if (DEBUG)
{
        JMenu debugMenu = new JMenu("Debug");
        defaultMenuBarItems2.add(debugMenu);
        debugMenu.add(new DebugAction(this));
}

        defaultMenuBarItems2.add(helpMenu);
        // need to check VendorString here for button control
        if (!VendorProperties.getResource("vendor").equals("EMC"))
        {
            // The help topics item follows the same vendor rule as the help button; About is
            // always added.
            item = helpMenu.add(new HelpAction(this));
            item.setMnemonic('H');
        }
        item = helpMenu.add(new HelpAboutAction(this));
        item.setMnemonic('A');
        helpMenu.setMnemonic('H');
    }

    private void createDefaultMenuBar()
    {
        // The bar must exist before rebuildMenuBar, which starts by removing all of its menus.
        menuBar = new JMenuBar();

        rebuildMenuBar(null);
    }

    private void createStatusBar()
    {
        statusBar = new JPanel();
        // The label sits on the left; addProgressBar later fills the right side of the same
        // BorderLayout.
        statusBarLabel = new JLabel(applicationName);

        statusBar.setLayout(new BorderLayout());
        statusBar.add(statusBarLabel, BorderLayout.WEST);
    }

    /**
     * Creates the controller on the first call and returns that same object on every later call.
     */
    public static SymmetrixTreeControl instance()
    {
        if (symmetrixTreeControl == null)
            symmetrixTreeControl = new SymmetrixTreeControl();

        return symmetrixTreeControl;
    }

    public CommandInterpreter getCommandInterpreter()
    {
        // Returns null, so no command interpreter is offered through the TreeControl interface.
        return null;
    }

    /**
     * Returns null for a missing key without tracing, and callers pass the result straight into
     * menu and action names.
     */
    public static String getResource(String key)
    {
        try
        {
            return resources.getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    /**
     * Returns null for a missing key after tracing the key at level 100.
     */
    public static String getSymmResource(String key)
    {
        try
        {
            return symmResourcess.getString(key);
        }
        catch (MissingResourceException e)
        {
            Trace.traceAt(100,
                          "getSymmResource(): MissingResourceException:  \"" + key + "\"");
            return null;
        }
    }

    /**
     * Built on first use with a preselected name of default.fab and a filter for the sym
     * extension; later calls return the same chooser.
     */
    private QFileChooser getFileChooser()
    {
        if (fileChooser == null)
        {
            fileChooser = new QFileChooser();
            fileChooser.setSelectedFile(new File("default.fab"));

            String droptext = SymmetrixTreeControl.getSymmResource(
                "SymmetrixTreeControl.symmetrixFileDescription");
            GenericFileFilter gff = new GenericFileFilter("sym", droptext);
            fileChooser.addChoosableFileFilter(gff);
        }
        return fileChooser;
    }

    /**
     * Returns the last node of the single selected path, or null when nothing is selected.
     */
    private SanSurferTreeNode getSelectedNode()
    {
        SanSurferTreeNode node = null;

        TreePath selectedPath = tree.getSelectionPath();

        if (selectedPath != null)
            node = (SanSurferTreeNode)selectedPath.getLastPathComponent();

        return node;
    }

    /**
     * Derives the enabled state of the remove and rediscover actions from the selected node's type
     * code: 14 (Symmetrix) and 13 or 16 (blade nodes, as AddBladeRunnable assigns) enable both,
     * while the root, any other code or no selection disables both.
     */
    private void checkSelected()
    {
        boolean isRoot, isSymmetrix, isSwitch;

        SanSurferTreeNode node = getSelectedNode();

        isRoot = false;
        isSymmetrix = false;
        isSwitch = false;
        if (node != null)
        {
            switch (node.getNodeType())
            {
                case 0:
                    isRoot = true;
                    break;

                case 14:
                    isSymmetrix = true;
                    break;

                case 13:
                case 16:
                    isSwitch = true;
                    break;

                default:
                    break;
            }
        }
        removeSymmetrixAction.setEnabled(isSymmetrix || isSwitch);
        rediscoverSymmetrixAction.setEnabled(isSymmetrix || isSwitch);
    }

    /**
     * Compares case-insensitively, so a DEBUG value of TRUE or True turns debug on, while any
     * other value or a missing key leaves it off.
     */
    private void setDebug()
    {
        // Check for debug resources
        DEBUG = false;
        String debugParm = SymmetrixTreeControl.getResource("DEBUG");
        if (debugParm != null)
        {
            DEBUG = debugParm.toLowerCase().equals("true");
        }
    }

    // file menu items
    static class ExitAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public ExitAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getResource("menu.file.exit"));
            this.control = control;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Delegates to the main frame's shutdown request; the action ignores its control
            // field.
            MainFrame.instance().requestShutdown();
        }
    }

    /**
     * The one-argument constructor takes its label from the main bundle for the menu; the
     * three-argument one takes the given label and icon for the tool bar. Both open through
     * FcFabricsFile.openFabrics, not openSymmetrix.
     */
    static class OpenSymmetrixAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public OpenSymmetrixAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getResource("menu.file.openView"));
            this.control = control;
        }

        public OpenSymmetrixAction(SymmetrixTreeControl control, String name, String iconFile)
        {
            super(name);
            this.control = control;

            // Add icon to the action
            Image img;

            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            FcFabricsFile.openFabrics();
        }
    }

    private void openSymmetrix()
    {
        // Asks about unsaved changes only when an add or remove has set the flag since the last
        // open.
        if (symmetrixHasChanged)
        {
            int rc = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                   SymmetrixTreeControl.getSymmResource(
                "menu.file.open.confirmSave"),
                                                   SymmetrixTreeControl.getSymmResource("menu.file.openView"),
                                                   JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel aborts, and Yes aborts only when saveSymmetrixAs returns false; No, or Yes
            // with a successful save, falls through to the chooser.
            if (((rc == JOptionPane.CANCEL_OPTION) || (rc == JOptionPane.YES_OPTION) && (!saveSymmetrixAs())))
                return;
        }

        try
        {
            // open up the file chooser for the symmetrix to load
            QFileChooser fc = getFileChooser();

            int status = fc.showOpenDialog(MainFrame.instance());
            // Dismissing the chooser leaves symmetrixFile and the changed flag untouched.
            if (status != QFileChooser.APPROVE_OPTION)
                return;
            symmetrixFile = fc.getSelectedFile();
            // A null selection ends quietly; otherwise the reader opened and closed next only
            // checks that the file can be read, and a failure there lands in the catch below.
            if (symmetrixFile == null)
                return;

            // make sure the file can be opened for reading
            new FileReader(symmetrixFile).close();

            // After reading, clear the changed flag
            symmetrixHasChanged = false;
        }

        catch (Exception e)
        {
            // symmetrixFile is assigned before the read check, so a failed check reports the path;
            // an exception raised before that assignment reports e.toString(), unless
            // symmetrixFile still holds an earlier file.
            Object[] msgArgs = new Object[1];

            if (symmetrixFile == null)
                msgArgs[0] = e.toString();
            else
                msgArgs[0] = symmetrixFile.getPath();

            String message = SymmetrixTreeControl.getSymmResource("menu.file.open.failed");
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          FabricUtilities.formatString(message, msgArgs),
                                          SymmetrixTreeControl.getSymmResource("menu.file.openView"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The icon-only constructor sets no name, so a component built from it shows just the icon.
     */
    static class ChangePasswordAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public ChangePasswordAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getResource("menu.file.password"));
            this.control = control;
        }

        /**
         * Used for an icon-only control; the label stays unset.
         */
        public ChangePasswordAction(SymmetrixTreeControl control, String iconFile)
        {
            this.control = control;
            // Add icon to the action
            Image img;
            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            ChangePasswordDialog dlg = new ChangePasswordDialog(MainFrame.instance());
            // Show the dialog
            dlg.setVisible(true);
        }
    }

    static class UserPreferencesAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public UserPreferencesAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getResource("menu.file.preferences"));
            this.control = control;
        }

        public UserPreferencesAction(SymmetrixTreeControl control, String iconFile)
        {
            this.control = control;
            // Add icon to the action
            Image img;
            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        /**
         * Opens a fresh preferences dialog on each invocation.
         */
        public void actionPerformed(ActionEvent event)
        {
            UserPreferencesDialog prefs = new UserPreferencesDialog(MainFrame.instance(), true);
            prefs.setVisible(true);
        }
    }

    /**
     * Both constructors save through FcFabricsFile.saveFabrics; the control field is not used by
     * the action.
     */
    static class SaveSymmetrixAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public SaveSymmetrixAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getSymmResource("menu.file.saveView"));
            this.control = control;
        }

        public SaveSymmetrixAction(SymmetrixTreeControl control, String name, String iconFile)
        {
            super(name);
            this.control = control;

            // Add icon to the action
            Image img;

            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            FcFabricsFile.saveFabrics();
        }
    }

    /**
     * Falls back to the save-as dialog only when no file has been chosen yet; with a chosen file
     * it reports success directly.
     */
    private boolean saveSymmetrix()
    {
        if (symmetrixFile == null)
            return saveSymmetrixAs();
        return true;
    }


    /**
     * Saves through FcFabricsFile.saveFabricsAs, independent of saveSymmetrixAs below.
     */
    static class SaveSymmetrixAsAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public SaveSymmetrixAsAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getSymmResource("menu.file.saveViewAs"));
            this.control = control;
        }

        public SaveSymmetrixAsAction(SymmetrixTreeControl control, String name, String iconFile)
        {
            super(name);
            this.control = control;

            // Add icon to the action
            Image img;

            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            FcFabricsFile.saveFabricsAs();
        }
    }

    /**
     * Returns false when the user cancels or the target cannot be created or written; on success
     * it ends in saveSymmetrix, which sees a non-null file and returns true.
     */
    private boolean saveSymmetrixAs()
    {
        QFileChooser fc = getFileChooser();

        int status = fc.showSaveDialog(MainFrame.instance());
        if (status != QFileChooser.APPROVE_OPTION)
        {
            return false; // user cancelled the show
        }
        symmetrixFile = fc.getSelectedFile();
        if (symmetrixFile == null)
        {
            return false; // user canceled
        }

        String absPath = symmetrixFile.getAbsolutePath();

        // Example: a chosen /data/cab becomes /data/cab.sym; a name already ending in .sym keeps
        // the chooser's file without creating it here.
        if (!absPath.endsWith(".sym"))
        {
            absPath = absPath + ".sym";

            try
            {
                File f = new File(absPath);

                // createNewFile makes an empty file only if none exists, so canWrite then checks a
                // real file; any exception from these calls makes the save-as fail.
                f.createNewFile();
                if (!f.canWrite())
                {
                    return false;
                }
                symmetrixFile = f;
            } catch (Exception e)
            {
                return false;
            }
        }

        return saveSymmetrix();
    }

    /**
     * Shares one instance with the menu through the rediscoverSymmetrixAction field, so
     * checkSelected's enabling applies to the menu item.
     */
    static class RediscoverSymmetrixAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public RediscoverSymmetrixAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getSymmResource("menu.symmetrix.rediscoverTopo"));
            this.control = control;
        }

        public RediscoverSymmetrixAction(SymmetrixTreeControl control, String iconFile)
        {
            this.control = control;

            // Add icon to the action
            Image img;
            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public RediscoverSymmetrixAction(SymmetrixTreeControl control, Image img)
        {
            this.control = control;

            // Add icon to the action
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            control.rediscoverSymmetrix();
        }
    }

    /**
     * Acts only when the selected node has type 14 and carries a Symmetrix; any other selection is
     * traced at level 100 and nothing is rediscovered.
     */
    private void rediscoverSymmetrix()
    {
        // determine the target
        SanSurferTreeNode node = getSelectedNode();
        SanSurferTreeNode parent = null;

        Object obj = null;
        Symmetrix symmetrix = null;

        if (node != null)
        {
            switch (node.getNodeType())
            {
                case 14:
                    parent = (SanSurferTreeNode)node.getParent();
                    symmetrix = (Symmetrix)node.getUserObject();
                    break;

                default:
                    Trace.traceAt(100,
                                  "SymmetrixTreeControl.removeSymmetrix(): unknown node type " + node.getNodeType());
                    break;
            }
        }

        if (symmetrix != null)
        {
            // Delegates the actual rediscovery to the Symmetrix object itself.
            symmetrix.rediscover();
        }
    }

    /**
     * The tool bar button and the Symmetrix menu each get their own instance, both ending in
     * addSymmetrix.
     */
    static class AddSymmetrixAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public AddSymmetrixAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getSymmResource("menu.symmetrix.add"));
            this.control = control;
        }

        public AddSymmetrixAction(SymmetrixTreeControl control, String name, String iconFile)
        {
            super(name);
            this.control = control;

            // Add icon to the action
            Image img;

            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public AddSymmetrixAction(SymmetrixTreeControl control, Image img)
        {
            this.control = control;

            // Add icon to the action
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            control.addSymmetrix();
        }
    }

    /**
     * Touches only the list; tree nodes are created later in AddSymmetrixRunnable, which
     * receiveEvent posts on SYMMETRIX_ADDED.
     */
    private void addSymmetrix()
    {
        // Checks the limit before showing the dialog, so a full list never prompts for input.
        if (symmetrixList.size() >= MAX_SYMMS)
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          SymmetrixTreeControl.getResource("Symmetrix.tooManySymms"),
                                          SymmetrixTreeControl.getResource("menu.symmetrix.add"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (newSymmetrixDialog == null)
        {
            // Modal, so setVisible below blocks until the user closes the dialog.
            newSymmetrixDialog = new NewSymmetrixDialog(MainFrame.instance(),
                                                        this.symmetrixList);
            newSymmetrixDialog.setModal(true);
        }

        // try to get new symmetrix info from the user until he gets the entry right or cancels the operation
        while (true)
        {
            newSymmetrixDialog.setVisible(true);

            // option 2 means the dialog was cancelled
            if (newSymmetrixDialog.getOption() == 2)
                return;

            InetAddress inetAddress;

            try
            {
                // Accepts either a host name or a literal address; an UnknownHostException shows
                // the entered text in an error and reopens the dialog.
                inetAddress = InetAddress.getByName(newSymmetrixDialog.getIpAddress());
            }
            catch (UnknownHostException e)
            {
                Object[] msgArgs = {newSymmetrixDialog.getIpAddress()};
                String message = SymmetrixTreeControl.getSymmResource("menu.symmetrix.add.unknownHost");
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              FabricUtilities.formatString(message, msgArgs),
                                              SymmetrixTreeControl.getSymmResource("menu.symmetrix.add"),
                                              JOptionPane.ERROR_MESSAGE);
                continue;
            }
            String username = newSymmetrixDialog.getUsername();
            String password = newSymmetrixDialog.getPassword();
            String symmetrixName = newSymmetrixDialog.getSymmetrixName();

            try
            {
                // A null or empty name uses the overload without a name; any other name is passed
                // through.
                if (symmetrixName == null || symmetrixName.length() == 0)
                    symmetrixList.addSymmetrix(inetAddress, username, password);
                else
                    symmetrixList.addSymmetrix(inetAddress, symmetrixName,
                                               username, password);
            }
            catch (IllegalArgumentException ex)
            {
                // An IllegalArgumentException from the list is reported as a duplicate name.
                String message =
                    SymmetrixTreeControl.getSymmResource("menu.symmetrix.add.duplicateName");
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              message,
                                              SymmetrixTreeControl.getSymmResource("menu.symmetrix.add"),
                                              JOptionPane.ERROR_MESSAGE);
            }
            break;
        }
    }

    /**
     * Shared through the removeSymmetrixAction field so checkSelected's enabling reaches the menu
     * item.
     */
    static class RemoveSymmetrixAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public RemoveSymmetrixAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getSymmResource("menu.symmetrix.remove"));
            this.control = control;
        }

        public RemoveSymmetrixAction(SymmetrixTreeControl control, String name, String iconFile)
        {
            super(name);
            this.control = control;

            // Add icon to the action
            Image img;

            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public RemoveSymmetrixAction(SymmetrixTreeControl control, Image img)
        {
            this.control = control;

            // Add icon to the action
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            control.removeSymmetrix();
        }
    }

    /**
     * Like rediscoverSymmetrix, only a type 14 node supplies a target; other selections are traced
     * and ignored.
     */
    private void removeSymmetrix()
    {
        // determine the target
        SanSurferTreeNode node = getSelectedNode();
        SanSurferTreeNode parent = null;

        Object obj = null;
        Symmetrix symmetrix = null;

        if (node != null)
        {
            switch (node.getNodeType())
            {
                case 14:
                    parent = (SanSurferTreeNode)node.getParent();
                    symmetrix = (Symmetrix)node.getUserObject();
                    break;

                default:
                    Trace.traceAt(100,
                                  "SymmetrixTreeControl.removeSymmetrix(): unknown node type " + node.getNodeType());
                    break;
            }
        }

        if (symmetrix != null)
        {
            // Removes from the list only; the tree node is taken out later by
            // RemoveSymmetrixRunnable, posted from receiveEvent.
            symmetrixList.removeSymmetrix(symmetrix);
            // With the last entry gone, the status text is cleared and the blank card is shown.
            if (symmetrixList.size() == 0)
            {
                setStatusBarText("");
                sansurferLayout.show(sansurferPanel, BLANK_PANEL);
            }
        }
    }

    /**
     * Accepts only directories, so a chooser using it lists folders but no files.
     */
    static class DirectoryFileFilter extends FileFilter
    {
        private final SymmetrixTreeControl control;

        DirectoryFileFilter(SymmetrixTreeControl control)
        {
            this.control = control;
        }

        public boolean accept(File file)
        {
            if (file != null && file.isDirectory())
                return true;
            return false;
        }

        public String getDescription()
        {
            return "Select configuration directory";
        }

    }

    /**
     * Menu entry that writes the switch list through saveConfiguration.
     */
    static class SaveConfigurationAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public SaveConfigurationAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getSymmResource("menu.symmetrix.saveConfig"));
            this.control = control;
        }

        public SaveConfigurationAction(SymmetrixTreeControl control, String iconFile)
        {
            this.control = control;

            // Add icon to the action
            Image img;
            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public SaveConfigurationAction(SymmetrixTreeControl control, Image img)
        {
            this.control = control;

            // Add icon to the action
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            control.saveConfiguration();
        }
    }

    /**
     * Writes one entry per occupied slot of the first Symmetrix node only; with no Symmetrix node
     * the file is saved with an empty list.
     */
    private void saveConfiguration()
    {
        FCSwitchFile fcSwitchFile;
        SanSurferTreeNode node;
        FCSwitchFileEntry entry;
        Spider sw;
        Symmetrix symmetrix;

        // create the oject to write out
        fcSwitchFile = new FCSwitchFile();
        node = findFirstSymmetrixTreeNode();
        if (node != null)
        {
            symmetrix = (Symmetrix)node.getUserObject();
            // Walks slots 0 to getSlotCount()-1 and skips empty ones, so a 4-slot cabinet with
            // switches in slots 0 and 2 yields two entries.
            for (int i = 0; i < symmetrix.getSlotCount(); i++)
            {
                sw = symmetrix.getSpider(i);
                if (null != sw)
                { // write out the switch
                    entry = new FCSwitchFileEntry();

                    entry.domainId = sw.getDomainId();
                    // The casts require every installed switch to be a SanboxChassis; any other
                    // Spider type throws ClassCastException here.
                    entry.ipAddress = ((SanboxChassis)sw).getIpInfo().getIpAddress().getHostAddress();
                    entry.slot = sw.getSlotNumber();
                    entry.switchName = ((SanboxChassis)sw).getChassisName();
                    // The vendor field is always this fixed text rather than a value read from the
                    // switch.
                    entry.vendor = "RenneMex";
                    entry.wwn = ((SanboxChassis)sw).getWWName().delimit();
                    fcSwitchFile.spiderCardList.addElement(entry);
                }
            }
        }

        try
        {
            // An IOException from the write is shown in an error dialog with its message; the
            // success popup appears only after save returns normally.
            fcSwitchFile.save();
            PopupDialog.showDialog(MainFrame.instance(), 2,
                                   SymmetrixTreeControl.getResource(
                "SymmetrixTreeControl.configSavedOk"));
        }
        catch (IOException e)
        {
            Object[] msgArgs = { e.getMessage() };
            String message = SymmetrixTreeControl.getSymmResource(
                "SymmetrixTreeControl.failedSavingConfig");

            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          FabricUtilities.formatString(message, msgArgs),
                                          SymmetrixTreeControl.getSymmResource("menu.symmetrix.saveConfig"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Triggered by the tool bar button and the View menu item, the latter bound to F5.
     */
    static class RefreshAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public RefreshAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getResource("menu.view.refresh"));
            this.control = control;
        }

        public RefreshAction(SymmetrixTreeControl control, String name, String iconFile)
        {
            super(name);
            this.control = control;

            // Add icon to the action
            Image img;

            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public RefreshAction(SymmetrixTreeControl control, Image img)
        {
            this.control = control;

            // Add icon to the action
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            control.refresh();
        }
    }

    /**
     * Does nothing when no node is selected; Symmetrix nodes refresh symmetrixPanel, blade nodes
     * refresh faceplatePanel once it exists, and every other type is ignored.
     */
    public void refresh()
    {
        SanSurferTreeNode node = getSelectedNode();

        if (node == null)
            return;

        Object obj = node.getUserObject();

        switch (node.getNodeType())
        {
            case 14:
                symmetrixPanel.refresh();
                break;

            case 13:
            case 16:
                // Before any blade has been shown faceplatePanel is still null, so the refresh
                // goes to symmetrixPanel instead.
                if (faceplatePanel == null)
                    symmetrixPanel.refresh();
                else
                    faceplatePanel.refresh();
                break;

            default:
                break;
        }
    }

    /**
     * Used only in the debug menu and debug button, which exist only when DEBUG is true.
     */
    static class DebugAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public DebugAction(SymmetrixTreeControl control)
        {
            super("Debug");
            this.control = control;
        }

        public DebugAction(SymmetrixTreeControl control, String name, String iconFile)
        {
            super(name);
            this.control = control;

            // Add icon to the action
            Image img;

            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public DebugAction(SymmetrixTreeControl control, Image img)
        {
            this.control = control;

            // Add icon to the action
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            control.debugMethod();
        }
    }

    private void debugMethod()
    {
    }

    /**
     * Opens the About dialog through showHelpAbout.
     */
    static class HelpAboutAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public HelpAboutAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getResource("menu.help.about"));
            this.control = control;
        }

        public HelpAboutAction(SymmetrixTreeControl control, String iconFile)
        {
            this.control = control;

            // Add icon to the action
            Image img;
            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public HelpAboutAction(SymmetrixTreeControl control, Image img)
        {
            this.control = control;

            // Add icon to the action
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            control.showHelpAbout();
        }
    }

    /**
     * Creates the About dialog on the first request and shows the same dialog on later ones.
     */
    private void showHelpAbout()
    {
        if (helpAboutDialog == null)
        {
            helpAboutDialog = new HelpAboutDialog(MainFrame.instance());
        }
        helpAboutDialog.show();
    }

    /**
     * Built only when the vendor check allows a help button or help menu item.
     */
    static class HelpAction extends AbstractAction
    {
        private final SymmetrixTreeControl control;

        public HelpAction(SymmetrixTreeControl control)
        {
            super(SymmetrixTreeControl.getResource("menu.help.helpTopics"));
            this.control = control;
        }

        public HelpAction(SymmetrixTreeControl control, String name, String iconFile)
        {
            super(name);
            this.control = control;

            // Add icon to the action
            Image img;

            img = FabricUtilities.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public HelpAction(SymmetrixTreeControl control, Image img)
        {
            this.control = control;

            // Add icon to the action
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent event)
        {
            control.showHelp();
        }
    }

    /**
     * Any exception from displayTopic counts as failure, like a false return, and both show the
     * help-failed popup.
     */
    private void showHelp()
    {
        boolean helpStatus = false;

        // Replaces the help object on every request instead of reusing the field's earlier
        // instance.
        hlp = new QMSJHelp();

        try
        {
            helpStatus = hlp.displayTopic(VendorProperties.getResource("help.html"));
        } catch (Exception ex)
        {
        }
        if (!helpStatus)
        {
            PopupDialog.showDialog(MainFrame.instance(), 3,
                                   SymmetrixTreeControl.getSymmResource("SymmetrixTreeControl.helpFailed"));
        }
    }

    //----------------------------------------------------------------------
    // TreeControl methods
    //----------------------------------------------------------------------

    public JTree getTree()
    {
        return tree;
    }

    public String getTreeName()
    {
        return treeName;
    }

    public String getApplicationTitle()
    {
        return applicationName;
    }

    public JToolBar getToolBar()
    {
        return toolBar;
    }

    /**
     * Loads the default file at most once per run: readOnStartComplete is set at the end whether
     * or not a load happened.
     */
    public void startup()
    {
        // see if they have the autoSaveLoad property
        String autoLoad = UserPreferences.getInstance().getUserProperties().getProperty("autoSaveLoad");

        if (autoLoad != null)
        { // yes, see if they want to use it
            // The comparison is case-sensitive, so only the exact value true enables the automatic
            // load.
            if (autoLoad.equals("true") &&
                !FcFabricsFile.readOnStartComplete)
            {
                if (!FcFabricsFile.openDefault())
                {
                    // A failed default load requests shutdown through invokeLater, so it runs
                    // after startup has returned.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            MainFrame.instance().requestShutdown();
                        }
                    });
                }
            }
        }
        FcFabricsFile.readOnStartComplete = true;
    }

    /**
     * Rebuilds the tool bar, maximizing the width of the controls and adding glue to the end.
     *
     * @param addGlue If true, glue will be added to the end of the tool bar, otherwise it won't.
     *
     * @return The maximum dimension of all controls on the tool bar.
     */
    private Dimension rebuildToolBar(boolean addGlue)
    {
        // remove all the old content
        Dimension maxSize = null;

        // Clears every child, including extension buttons from a previous selection, before
        // re-adding the defaults.
        toolBar.removeAll();
        // Takes the largest width and height over all buttons separately; buttons of 60x40 and
        // 72x36 give 72x40.
        for (int i = 0; i < defaultToolBarItems.size(); i++)
        {
            Component c = (Component)defaultToolBarItems.elementAt(i);

            if (c instanceof JButton)
            {
                if (maxSize == null)
                {
                    maxSize = c.getPreferredSize();
                }
                else
                {
                    maxSize.width = Math.max(maxSize.width, c.getPreferredSize().width);
                    maxSize.height = Math.max(maxSize.height, c.getPreferredSize().height);
                }
            }

            // add new content
            toolBar.add(c);
        }
        // Second pass gives each default button the common size; EmptyBorder with the current
        // insets keeps the spacing while no border is painted.
        for (int i = 0; i < defaultToolBarItems.size(); i++)
        {
            Component c = (Component)defaultToolBarItems.elementAt(i);

            if (c instanceof JButton)
            {
                JButton b = (JButton)c;

                b.setPreferredSize(maxSize);
                b.setBorder(new EmptyBorder(b.getInsets()));
            }
        }
        if (addGlue)
        {
            toolBar.add(Box.createGlue());
        }
        toolBar.validate();
        toolBar.repaint();

        // Null when the list holds no buttons; the Vector overload then starts its maximum from
        // the extension buttons.
        return maxSize;
    }

    /**
     * Adds the panel's extension components after the default buttons, widening the common size to
     * cover them, then resizes every button on the bar.
     */
    private void rebuildToolBar(Vector toolBarItems)
    {
        // Passes false so no glue sits between the defaults and the extensions.
        Dimension maxSize = rebuildToolBar(false);

        if (toolBarItems != null)
        {
            for (int i  = 0; i < toolBarItems.size(); i++)
            {
                Component c = (Component)toolBarItems.elementAt(i);

                if (c instanceof JButton)
                {
                    if (maxSize == null)
                    {
                        maxSize = c.getPreferredSize();
                    }
                    else
                    {
                        maxSize.width = Math.max(maxSize.width, c.getPreferredSize().width);
                        maxSize.height = Math.max(maxSize.height, c.getPreferredSize().height);
                    }
                }

                // add new content
                toolBar.add(c);
            }
        }
        // Covers both default and extension buttons, so a wide extension button also widens the
        // default ones.
        if (maxSize != null)
        {
            // make all the toolbar buttons the same size
            for (int i = 0; i < toolBar.getComponentCount(); i++)
            {
                Component c = toolBar.getComponentAtIndex(i);

                if (c instanceof JButton)
                {
                    JButton b = (JButton)c;

                    b.setPreferredSize(maxSize);
                    b.setBorder(new EmptyBorder(b.getInsets()));
                }
            }
        }
        // always glue the toolbar contents on the far left

        toolBar.add(Box.createGlue());
        toolBar.validate();
        toolBar.repaint();
    }

    /**
     * For each default menu, a menu with the same title already on the bar gets the default items
     * moved into its front; otherwise the menu itself is appended.
     */
    private void addDefaultMenuBarItems(Vector items)
    {
        for (int i = 0, n = items.size(); i < n; i++)
        {
            JMenu menu = (JMenu)items.elementAt(i);
            JMenu m = getMenuByName(menu.getText());
            if (m != null)
            {
                insertMenuItems(m, menu);
            }
            else
            {
                menuBar.add(menu);
            }
        }
    }

    /**
     * Extension menus whose title matches an existing menu have their items appended after a
     * separator; unmatched menus are appended as new menus.
     */
    private void addExtendedMenuBarItems(Vector items)
    {
        for (int i = 0, n = items.size(); i < n; i++)
        {
            JMenu menu = (JMenu)items.elementAt(i);
            JMenu m = getMenuByName(menu.getText());

            if (m != null)
            {
                addMenuItems(m, menu);
            }
            else
            {
                menuBar.add(menu);
            }
        }
    }

    /**
     * Matches by menu text and returns the first match from the left, or null when none matches.
     */
    private JMenu getMenuByName(String name)
    {
        for (int i = 0, n = menuBar.getMenuCount(); i < n; i++)
        {
            if (menuBar.getMenu(i).getText().equals(name))
            {
                return menuBar.getMenu(i);
            }
        }
        return null;
    }

    /**
     * Moves the items from items to the end of menu, after one leading separator; nothing is done
     * for an empty source menu.
     */
    private void addMenuItems(JMenu menu, JMenu items)
    {
        int nitems = items.getItemCount();
        if (nitems > 0)
        {
            menu.addSeparator();
            int i;

            for (i = 0; i < nitems; i++)
            {
                JMenuItem item = items.getItem(i);

                // JMenu.getItem returns null for a separator; a separator is copied by adding a
                // new one and stays in the source, so i advances past it.
                if (item == null)
                    menu.addSeparator();
                else
                {
                    menu.add(item);
                    // Note: adding the item to the other menu removes
                    // it from the given menu.  To compensate, we
                    // decrement i and nitems.
                    --i;
                    // Trace with [A, sep, B]: A moves (i back to 0, nitems 2); the separator is
                    // copied (i becomes 1); B at index 1 moves (nitems 1); the loop then ends.
                    --nitems;
                }
            }
        }
    }

    /**
     * Used for default menus whose title is already on the bar; the default items are moved into
     * the front positions of that menu.
     */
    private void insertMenuItems(JMenu menu, JMenu items)
    {
        int nitems = items.getItemCount();
        if (nitems > 0)
        {
            int i;

            for (i = 0; i < nitems; i++)
            {
                JMenuItem item = items.getItem(i);

                if (item == null)
                    menu.insertSeparator(i);
                else
                {
                    menu.insert(item, i);
                    // Note: inserting the item into the other menu removes
                    // it from the given menu.  To compensate, we
                    // decrement i and nitems.
                    --i;
                    --nitems;
                }
            }
            // Insert a separator after the items
            menu.insertSeparator(i);
        }
    }

    /**
     * Order on the bar: File and Symmetrix defaults, then extension menus merged or appended, then
     * View, optional Debug and Help.
     */
    private void rebuildMenuBar(Vector items)
    {
        menuBar.removeAll();

        createDefaultMenuBarItems();
        addDefaultMenuBarItems(defaultMenuBarItems);
        if (items != null)
        {
            addExtendedMenuBarItems(items);
        }
        createDefaultMenuBarItems2();
        addDefaultMenuBarItems(defaultMenuBarItems2);
        menuBar.validate();
        menuBar.repaint();
    }

    public JMenuBar getMenuBar()
    {
        return menuBar;
    }

    /**
     * Sets the specified JSplitPane target for tree display.
     *
     * @param pane the JSplitPane which will be the target for tree display.
     */
    public void setTarget(JSplitPane pane)
    {
        // Removes the panel from the previous split pane first, since a component can have only
        // one parent.
        if (splitPane != null)
            splitPane.remove(sansurferPanel);

        splitPane = pane;
        int location = splitPane.getDividerLocation();
        // A non-positive divider location becomes 175 pixels.
        if (location <= 0)
            location = 175;

        splitPane.setRightComponent(sansurferPanel);
        splitPane.setDividerLocation(location);

        MainFrame.instance().validate();
    }

    public JComponent getStatusBar()
    {
        return statusBar;
    }

    /**
     * Only swaps the reference, so later setStatusBarText calls write to the given label, not to
     * the one built into statusBar.
     */
    public void setStatusBarLabel(JLabel label)
    {
        statusBarLabel = label;
    }

    /**
     * Sets the specified text in the status bar label.
     *
     * @param text the text to be used in the status bar label.
     */
    public void setStatusBarText(String text)
    {
        statusBarLabel.setText(text);

    }

    /**
     * Applies the multiplier to every entry in the list; an empty list or a null first entry skips
     * the loop.
     */
    public void setPollingIntervals(float morsePollingMultiplier)
    {
        int i;
        Symmetrix symmetrix;

        int nSymmetrixs = symmetrixList.size();

        if (nSymmetrixs>0)
        {
          symmetrix = symmetrixList.getSymmetrixAt(0);
        }
        else
        {
          symmetrix = null;
        }

        for (i = 0; i < nSymmetrixs && symmetrix != null; i++)
        {
            // update polling intervals for all open symmetrixs
            symmetrix = symmetrixList.getSymmetrixAt(i);
            // Stops early if the list returns null for an index below its reported size.
            if (symmetrix == null)
                break; // fell off the end
            symmetrix.setPollingMultiplier(morsePollingMultiplier);
        }
    }

    /**
     * Places the label and bar in one panel at the right side of the status bar.
     */
    public void addProgressBar(JLabel progressLabel, JLabel progressBar)
    {
        JPanel panel = new JPanel();

        panel.add(progressLabel);
        panel.add(progressBar);
        statusBar.add(panel, BorderLayout.EAST);
    }

    /**
     * Re-attaches the panel to the split pane already set by setTarget, using the same 175-pixel
     * default for a non-positive divider location.
     */
    public void updateTarget()
    {
        int location = splitPane.getDividerLocation();
        if (location <= 0)
            location = 175;

        splitPane.setRightComponent(sansurferPanel);
        splitPane.setDividerLocation(location);
    }

    public void shutdown()
    {
    }

    /**
     * Returns false only when automatic saving is on, no save has completed yet and saveDefault
     * returns a negative value or throws.
     */
    public boolean isShutdownReady()
    {
        boolean test = true;

        // see if they have the autoSave property
        String autoSave = UserPreferences.getInstance().getUserProperties().getProperty("autoSaveLoad");

        if (autoSave != null)
        { // yes, see if they want to use it
            if (autoSave.equals("true"))
            {
                // if we haven't already saved, try to
                if (!FcFabricsFile.saveOnExitComplete)
                {
                    try
                    {
                        // Example: a return of -1 makes test false and the method returns false
                        // without setting saveOnExitComplete, so the next shutdown request tries
                        // to save again; a return of 0 or more lets shutdown proceed.
                        test = (0 <= FcFabricsFile.saveDefault());
                    } catch (Exception e)
                    {
                    }
                }
                if (!test)
                    return false; // the save failed, don't shut down
            }
        }
        FcFabricsFile.saveOnExitComplete = true;
        return true; // they saved it or didn't want to save it, go ahead & shutdown
    }

    //----------------------------------------------------------------------
    // TreeSelectionListener methods
    //----------------------------------------------------------------------

    public void valueChanged(TreeSelectionEvent tse)
    {
        // The previous path is kept so that root selections and blades with serial number zero can
        // put the selection back.
        TreePath oldPath = tse.getOldLeadSelectionPath();
        SanSurferTreeNode oldNode = null;
        if (oldPath != null)
            oldNode = (SanSurferTreeNode)oldPath.getLastPathComponent();
        TreePath path = tse.getNewLeadSelectionPath();
        // An empty selection shows the blank card and restores the default bars;
        // rebuildToolBar(null) resolves to the Vector overload because null cannot be a boolean.
        if (path == null)
        {
            // nothing selected, show the blank panel
            sansurferLayout.show(sansurferPanel, BLANK_PANEL);
            rebuildMenuBar(null);
            rebuildToolBar(null);
        }
        else
        {
            // selected new node from the tree
            SanSurferTreeNode node = (SanSurferTreeNode)path.getLastPathComponent();
            Object obj = node.getUserObject();

            switch (node.getNodeType())
            {
                case 0:
                    // root has been selected, just re-select current node and return
                    tree.setSelectionPath(oldPath);
                    rebuildMenuBar(null);
                    rebuildToolBar(null);
                    break;

                case 14:
                    setStatusBarText("");
                    // display the symmetrix in the right window of the split pane
                    showSymmetrix((Symmetrix)obj);
                    break;

                case 13:
                case 16:
                    // A blade reporting serial number 0 is not shown: a popup appears and the
                    // selection returns to the previous node.
                    if (((Spider)obj).getSerialNumber() == 0)
                    {
                      PopupDialog.showDialog(MainFrame.instance(),
                          3,
                          FabricTreeControl.getResource("Symmetrix.zeroSerialNumber"));
                      tree.setSelectionPath(oldPath);
                    }
                    else
                    {
                      showBlade((Chassis)obj);
                    }
                    break;

                default:
                    Trace.traceAt(100,
                                  "SymmetrixTreeControl.refresh(): unknown node type " + node.getNodeType());
                    break;
            }
        }
        // Runs after every branch, so the remove and rediscover actions follow whatever selection
        // is finally in place.
        checkSelected();
    }

    //----------------------------------------------------------------------
    // selection handling code
    //----------------------------------------------------------------------

    public void showSymmetrix(Symmetrix symmetrix)
    {
        // The first call creates the panel and registers its card; later calls reuse it and only
        // switch the Symmetrix it displays.
        if (symmetrixPanel == null)
        {
            symmetrixPanel = new SymmetrixPanel(symmetrix);
            sansurferPanel.add(this.symmetrixPanel, SYMMETRIX_PANEL);
            sansurferPanel.validate();
        }
        else
        {
            // Deregisters from the current cabinet before switching, so the controller is attached
            // only to the cabinet of the Symmetrix now shown.
            symmetrixPanel.getSymmetrixCabinet().removeListener(this);
            symmetrixPanel.setSelectedSymmetrix(symmetrix);
        }
        symmetrixPanel.getSymmetrixCabinet().addListener(this);
        ((CardLayout)sansurferPanel.getLayout()).show(sansurferPanel, SYMMETRIX_PANEL);

        // Setup the tool bar button and menu item extensions
        rebuildToolBar(symmetrixPanel.getToolBarExtension());
        rebuildMenuBar(symmetrixPanel.getMenuBarExtension());
        setStatusBarText("");

    }

    /**
     * Selecting the built path fires valueChanged, which calls showSymmetrix;
     * findSymmetrixTreeNode throws IllegalArgumentException if the Symmetrix has no node.
     */
    private void focusSymmetrix(Symmetrix symmetrix)
    {
        TreePath path = createSymmetrixTreePath(symmetrix);
        tree.expandPath(path);
        tree.setSelectionPath(path);
    }

    /**
     * Same lazy create-then-reuse pattern as showSymmetrix, without any cabinet listener.
     */
    public void showBlade(Chassis blade)
    {
        if (faceplatePanel == null)
        {
            faceplatePanel = new FaceplatePanel(blade);
            sansurferPanel.add(this.faceplatePanel, FACEPLATE_PANEL);
            sansurferPanel.validate();
        }
        else
        {
            faceplatePanel.setSelectedSwitch(blade);
        }
        ((CardLayout)sansurferPanel.getLayout()).show(sansurferPanel, FACEPLATE_PANEL);

        // Setup the tool bar button and menu item extensions
        rebuildToolBar(faceplatePanel.getToolBarExtension());
        rebuildMenuBar(faceplatePanel.getMenuBarExtension());
        setStatusBarText("");
    }

    /**
     * Builds a root-Symmetrix-blade path; the selection then runs valueChanged, which checks the
     * serial number and calls showBlade.
     */
    private void focusBlade(Symmetrix symmetrix, Chassis blade)
    {
        TreePath path = createBladeTreePath(findSymmetrixTreeNode(symmetrix), blade);
        tree.expandPath(path);
        tree.setSelectionPath(path);

    }

    /**
     * Reacts only when the event source is a Chassis and resolves its Symmetrix through
     * symmetrixPanel, which must already exist.
     */
    class BladeActivationListener
        implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object obj = event.getSource();
            Chassis blade;
            if (obj instanceof Chassis)
            {
                blade = (Chassis)obj;
                Symmetrix symmetrix = symmetrixPanel.getCurrentSymmetrix();
                focusBlade(symmetrix, blade);
            }
        }
    }

    //----------------------------------------------------------------------
    // tree node access
    //----------------------------------------------------------------------

    private SanSurferTreeNode findRootTreeNode()
    {
        return (SanSurferTreeNode)treeModel.getRoot();
    }

    /**
     * Returns the first top-level node whose user object is a Symmetrix, or null when there is
     * none.
     */
    private SanSurferTreeNode findFirstSymmetrixTreeNode()
    {
        SanSurferTreeNode root = findRootTreeNode();
        SanSurferTreeNode child;

        for (int i  = 0; i < root.getChildCount(); i++)
        {
            child = (SanSurferTreeNode)root.getChildAt(i);
            if (child.getUserObject() instanceof Symmetrix)
                return child;
        }

        return null;
    }

    /**
     * Compares user objects with equals and throws IllegalArgumentException with a formatted
     * message when nothing matches; it never returns null.
     */
    private SanSurferTreeNode findSymmetrixTreeNode(Symmetrix symmetrix)
    {
        SanSurferTreeNode root = findRootTreeNode();
        SanSurferTreeNode child;

        for (int i  = 0; i < root.getChildCount(); i++)
        {
            child = (SanSurferTreeNode)root.getChildAt(i);
            if (child.getUserObject().equals(symmetrix))
            {
                return child;
            }
        }
        Object[] msgArgs = { symmetrix.getSymmetrixName() };
        String message = SymmetrixTreeControl.getSymmResource("SymmetrixTreeControl.noSuchSymmetrix");
        throw new IllegalArgumentException(FabricUtilities.formatString(message, msgArgs));
    }

    private TreePath createSymmetrixTreePath(Symmetrix symmetrix)
    {
        Object[] path = new Object[2];
        path[0] = this.findRootTreeNode();
        path[1] = this.findSymmetrixTreeNode(symmetrix);
        return new TreePath(path);
    }

    /**
     * Searches only the direct children of the given node and throws like findSymmetrixTreeNode
     * when the blade is absent.
     */
    private SanSurferTreeNode findBladeTreeNode(SanSurferTreeNode symmtrixNode, Chassis blade)
    {
        SanSurferTreeNode child;

        for (int i = 0; i < symmtrixNode.getChildCount(); i++)
        {
            child = (SanSurferTreeNode)symmtrixNode.getChildAt(i);
            if (child.getUserObject().equals(blade))
            {
                return child;
            }
        }

        Object[] msgArgs = { blade.toString() };
        String message = SymmetrixTreeControl.getSymmResource("SymmetrixTreeControl.noSuchBlade");
        throw new IllegalArgumentException(FabricUtilities.formatString(message, msgArgs));
    }

    private TreePath createBladeTreePath(SanSurferTreeNode symmtrixNode, Chassis blade)
    {
        Object[] path = new Object[3];
        path[0] = this.findRootTreeNode();
        path[1] = symmtrixNode;
        path[2] = findBladeTreeNode(symmtrixNode, blade);
        return new TreePath(path);
    }

    /**
     * Runs on the thread that delivers the list event; tree changes are posted to the event
     * thread, and the fabrics-changed flag is set for every event type, handled or not.
     */
    public void receiveEvent(SymmetrixListEvent sle)
    {
        SymmetrixList symmetrixList = sle.getSymmetrixList();

        switch (sle.getEventType())
        {
            case SymmetrixListEvent.SYMMETRIX_ADDED: // symmetrix added
                Symmetrix symmetrix = (Symmetrix)sle.getValue();
                // Subscribes to the new Symmetrix at once, before its tree node exists, so its
                // blade events are already being received.
                symmetrix.addEventListener(this);
                SwingUtilities.invokeLater(new AddSymmetrixRunnable(symmetrixList, symmetrix));
                break;

            case SymmetrixListEvent.SYMMETRIX_REMOVED: // symmetrix removed
                symmetrix = (Symmetrix)sle.getValue();
                SwingUtilities.invokeLater(new RemoveSymmetrixRunnable(symmetrixList, symmetrix));
                break;
        }
        FcFabricsFile.fabricsHaveChanged = true;
    }

    class AddSymmetrixRunnable
        implements Runnable
    {
        SymmetrixList symmetrixList;
        Symmetrix symmetrix;

        public AddSymmetrixRunnable(SymmetrixList symmetrixList, Symmetrix symmetrix)
        {
            this.symmetrixList = symmetrixList;
            this.symmetrix = symmetrix;
        }

        /**
         * The node is inserted at the end of the root's children and selected before start() is
         * called, so an AddBladeRunnable queued later finds its parent node.
         */
        public void run()
        {
            SanSurferTreeNode root = findRootTreeNode();
            SanSurferTreeNode node = new SanSurferTreeNode(symmetrix, 14);
            treeModel.insertNodeInto(node, root, root.getChildCount());
            symmetrixHasChanged = true;
            focusSymmetrix(symmetrix);
            symmetrix.start();
            FcFabricsFile.fabricsHaveChanged = true;
        }
    }

    class RemoveSymmetrixRunnable
        implements Runnable
    {
        SymmetrixList symmetrixList;
        Symmetrix symmetrix;

        public RemoveSymmetrixRunnable(SymmetrixList symmetrixList, Symmetrix symmetrix)
        {
            this.symmetrixList = symmetrixList;
            this.symmetrix = symmetrix;
        }

        /**
         * Stops listening to the Symmetrix before removing its node; findSymmetrixTreeNode throws
         * if the node is already gone.
         */
        public void run()
        {
            symmetrixHasChanged = true;
            symmetrix.removeEventListener(SymmetrixTreeControl.this);
            SanSurferTreeNode symmetrixNode = findSymmetrixTreeNode(symmetrix);
            if (symmetrixNode != null)
            {
                treeModel.removeNodeFromParent(symmetrixNode);
                // Selects the first visible row, which is a remaining Symmetrix because the root
                // is hidden.
                tree.setSelectionRow(0);
            }
            FcFabricsFile.fabricsHaveChanged = true;
        }
    }

    public void bladeSelectionChanged(Vector selections)
    {
    }

    /**
     * Cabinet callback that selects the blade's tree node, which leads to showBlade through
     * valueChanged.
     */
    public void bladeActivated(Symmetrix symmetrix, Chassis blade)
    {
        focusBlade(symmetrix, blade);
    }

    /**
     * Status changes repaint the tree directly; blade additions and removals are posted for the
     * event thread; other event types are ignored.
     */
    public void receiveEvent(SymmetrixEvent se)
    {
        Symmetrix symmetrix = se.getSymmetrix();
        Chassis blade;

        switch (se.getEventType())
        {
            case SymmetrixEvent.SYMMETRIX_STATUS_CHANGE:
                tree.repaint();
                break;

            case SymmetrixEvent.BLADE_ADDED: // blade added
                blade = (Chassis)se.getValue();
                SwingUtilities.invokeLater(new AddBladeRunnable(symmetrix, blade));
                break;

            case SymmetrixEvent.BLADE_REMOVED: // blade removed
                blade = (Chassis)se.getValue();
                SwingUtilities.invokeLater(new RemoveBladeRunnable(symmetrix, blade));
                break;
        }
    }

    class AddBladeRunnable
        implements Runnable
    {
        Symmetrix symmetrix;
        Chassis blade;

        public AddBladeRunnable(Symmetrix symmetrix, Chassis blade)
        {
            this.symmetrix = symmetrix;
            this.blade = blade;
        }

        /**
         * Picks the node type from the chassis type: SPIDER1 gives 16, SPIDER_24 gives 13, an
         * unknown SanboxChassis type keeps -1 with a trace, and any non-SanboxChassis gets 99.
         */
        public void run()
        {
            SanSurferTreeNode symmetrixNode;
            symmetrixNode = findSymmetrixTreeNode(symmetrix);
            int ntype = -1;
            if (blade instanceof SanboxChassis)
            {
                switch (blade.getChassisType())
                {
                    case Chassis.SPIDER1:
                        ntype = 16;
                        break;

                    case Chassis.SPIDER_24:
                        ntype = 13;
                        break;

                    default:
                        Trace.traceAt(200, "    unknown blade type");
                }
            }
            else
            {
                ntype = 99;
            }
            SanSurferTreeNode bladeNode = new SanSurferTreeNode(blade, ntype);
            int index = getTreeIndex(symmetrixNode);
            treeModel.insertNodeInto(bladeNode, symmetrixNode, index);
            // Registers for the blade's chassis events, which arrive in
            // receiveEvent(ChassisEvent).
            blade.getEventHandler().addChassisEventListener(SymmetrixTreeControl.this);

            // add any ComAgent to the ComActivity display
            if (blade.getComAgent() != null)
                comActivityDisplay.addComAgent(blade.getComAgent());
            symmetrixHasChanged = true;
        }

        /**
         * Blades are kept in descending slot order by inserting before the first child with a
         * lower slot: children in slots [7, 5, 2] and a new slot 4 give index 2. A slot equal to
         * an existing one goes after it, and a non-Spider blade goes at the end.
         */
        public int getTreeIndex(SanSurferTreeNode symmetrixNode)
        {
            int index;
            if (blade instanceof Spider)
            {
                // blades are kept in descending slot order
                SanSurferTreeNode bladeNode = null;
                int slot = ((Spider)blade).getSlotNumber();
                int count = treeModel.getChildCount(symmetrixNode);
                index = 0;
                for (int i = 0; i < count; i++)
                {
                    bladeNode = (SanSurferTreeNode)treeModel.getChild(symmetrixNode, i);
                    if (((Spider)bladeNode.getUserObject()).getSlotNumber() < slot)
                    {
                        break;
                    }
                    index++;
                }
            }
            else
            {
                index = symmetrixNode.getChildCount();
            }
            return index;
        }
    }

    class RemoveBladeRunnable
        implements Runnable
    {
        Symmetrix symmetrix;
        Chassis blade;

        public RemoveBladeRunnable(Symmetrix symmetrix, Chassis blade)
        {
            this.symmetrix = symmetrix;
            this.blade = blade;
        }

        /**
         * Both lookups throw IllegalArgumentException if the Symmetrix or blade node is missing,
         * and then nothing is removed.
         */
        public void run()
        {
            SanSurferTreeNode symmetrixNode = findSymmetrixTreeNode(symmetrix);
            SanSurferTreeNode bladeNode = findBladeTreeNode(symmetrixNode, blade);
            treeModel.removeNodeFromParent(bladeNode);

            // remove any ComAgent from the ComActivity display
            if (blade.getComAgent() != null)
                comActivityDisplay.removeComAgent(blade.getComAgent());

            symmetrixHasChanged = true;
        }
    }

    /**
     * Only switch status, overall status, SNMP completion and login level changes reach the tree;
     * all other chassis events are dropped.
     */
    public void receiveEvent(ChassisEvent cse)
    {
        switch (cse.getEventType())
        {
          case ChassisEvent.SWITCH_STATUS_CHANGED:
          case ChassisEvent.OVERALL_STATUS_CHANGED:
          case ChassisEvent.SNMP_COMPLETE:
          case ChassisEvent.LOGIN_LEVEL_CHANGED:
            SwingUtilities.invokeLater(new ChassisEventRunnable(cse));
            break;

          default:
            break;
        }
    }

    class ChassisEventRunnable
        implements Runnable
    {
        ChassisEvent event;

        public ChassisEventRunnable(ChassisEvent event)
        {
            this.event = event;
        }

        /**
         * A login level change first rebuilds the bars for the selected node: the listed faceplate
         * codes use faceplatePanel's extensions, type 14 uses symmetrixPanel's, and other types
         * keep the current bars.
         */
        public void run()
        {
            // refresh the menu
            if (event.getEventType() == ChassisEvent.LOGIN_LEVEL_CHANGED)
            {
              SanSurferTreeNode node = getSelectedNode();

              if (node != null)
              {
                Object obj = node.getUserObject();
                switch (node.getNodeType())
                {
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

                    case 14:
                        rebuildToolBar(symmetrixPanel.getToolBarExtension());
                        rebuildMenuBar(symmetrixPanel.getMenuBarExtension());
                        break;

                    default:
                        break;
                }
              }
            }

            // first, update the tree
            Chassis blade = event.getChassis();
            // Finds the owning Symmetrix from the blade; when none is found only the repaint below
            // runs.
            Symmetrix symmetrix = SymmetrixList.getSymmetrix(blade);
            if (symmetrix != null)
            {
                SanSurferTreeNode symmetrixNode = findSymmetrixTreeNode(symmetrix);
                // nodeChanged makes the tree re-query the node's size and text, which a plain
                // repaint does not.
                SanSurferTreeNode bladeNode = findBladeTreeNode(symmetrixNode, blade);
                ((DefaultTreeModel)tree.getModel()).nodeChanged(bladeNode);
            }
            // update the display
            tree.repaint();
        }
    }
}
