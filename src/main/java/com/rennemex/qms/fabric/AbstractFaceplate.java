/*
 * Renders a switch chassis as a faceplate image with one label per port: subclasses supply each
 * port's rectangle through getPort(int), and paint stamps one shared renderer label into every
 * rectangle according to the current view mode. Mouse releases are hit-tested against those
 * rectangles, turned into a port-number selection in a ListSelectionModel, and reported to
 * FaceplateListeners. Popup and menu-bar items all go through actionPerformed, which opens dialogs
 * or sends chassis commands. Results come back later through receiveEvent, which shows messages on
 * the Swing event thread and uses flags set before a command to report only operations this
 * faceplate started.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.archiver.RestoreDialog;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.ExtCreditDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.ExtCreditDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider2;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.qms.fabric.zoning.ZoningConfigDialog;
import com.rennemex.qms.fabric.zoning.ZoningDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.Trace;
import com.rennemex.util.Xml;
import com.rennemex.util.XmlDocument;
import com.rennemex.util.xml.XmlPI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

// ----------------------------------------------------------
/**
 * A switch is drawn by showing a faceplate with port indicators (similar to
 * an actual switch).
 * <p/>
 * Mouse events received are translated into port selections, which are
 * reported to the registered FaceplateListeners.
 */
public abstract class AbstractFaceplate extends JPanel
    implements MouseListener, ChassisEventListener, ActionListener
{

    // ~ Instance/static variables .............................................

    private ListSelectionModel m_SelectionModel =
        new DefaultListSelectionModel();
    /**
     * Registered FaceplateListener objects, held as raw Vector elements; addListener keeps them
     * unique, and setListeners can swap in a list shared with another faceplate.
     */
    Vector listeners = new Vector();
    /**
     * Background image painted at the panel origin; while it is null the minimum and preferred
     * sizes are 0 x 0 and only the port labels are drawn.
     */
    ImageIcon faceplateIcon = null;
    /**
     * The chassis this faceplate shows and commands; most actions and all port drawing require it
     * to be a SanboxChassis and quietly do nothing for other chassis types.
     */
    Chassis fcSwitch;
    /**
     * Current view mode, one of the VIEW_ constants, read by prepareRenderer and getToolTipText;
     * it stays at its default 0, which is VIEW_MODES, when the saved preference matches none of
     * the known names.
     */
    int mode;
    /**
     * Supplies the text written by the name-server export; exportNameServer calls it without a
     * null check, so it must be set through setNameServerPanel before that export is used.
     */
    NameServerPanel nameServerPanel;

    /**
     * Non-null only while doZoning has its dialog open, so a second zoning request returns at once
     * instead of opening another dialog.
     */
    private ZoningDialog zoningDlg;

    // GBIC image icons...
    public static final ImageIcon copperIcon[] = new ImageIcon[2];
    /**
     * Each icon array holds two images indexed by INDEX_ONLINE and INDEX_OFFLINE; all are static,
     * filled once by the first constructor and then shared by every faceplate.
     */
    public static final ImageIcon opticalIcon[] = new ImageIcon[2];
    public static final ImageIcon backPortIcon[] = new ImageIcon[2];
    public static final ImageIcon opticalIconV[] = new ImageIcon[2];
    public static final ImageIcon opticalSmallIcon[] = new ImageIcon[2];
    public static final ImageIcon copperSmallIcon[] = new ImageIcon[2];

    /**
     * One firmware dialog shared by all faceplates; it is created with the frame of the first
     * faceplate that asks for it and is pointed at the current switch on each use.
     */
    private static LoadFirmwareDialog fwLoadDialog;

    /**
     * Static guard so the constructor loads the icon images and the speed strings once per class
     * rather than once per faceplate.
     */
    public static boolean imagesNotRead = true;

    // export menu:
    protected JMenu exportMenu = new JMenu(
        FabricTreeControl.getResource(
            "AbstractFaceplate.exportMenu"));
    /**
     * The export items are routed to exportNameServer, exportTrapLog and exportAlarmLog by
     * actionPerformed, which handles them before the reachability check so they run even when the
     * switch is unreachable.
     */
    private JMenuItem exportNameServerItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.exportNameServer"));
    private JMenuItem exportTrapLogItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.exportTrapLog"));
    private JMenuItem exportAlarmLogItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.exportAlarmLog"));

    // popup menu:
    protected JPopupMenu menu = new JPopupMenu();

    /**
     * Items from here to extCreditsItem belong to the right-click popup, and the constructor adds
     * them only for a SanboxChassis. Several have twins further down with the same text for the
     * menu bar, and actionPerformed treats each pair alike.
     */
    private JMenuItem refreshSwitchItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.refreshSwitch"));
    private JMenuItem selectAllPortsItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.selectAllPorts"));
    protected JMenuItem switchPropertiesItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.switchProperties"));
    protected JMenuItem networkPropertiesItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.networkProperties"));
    protected JMenuItem extCreditsItem =
        new JMenuItem(
            FabricTreeControl.getResource("AbstractFaceplate.extendedCredits"));
    private JMenuItem portPropertiesItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.portProperties"));
    private JMenuItem portDiagnosticItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.portDiagnostics"));

    /**
     * Items from here down are placed into the menus built by getMenuBarExtension; since each is a
     * single field instance, it can sit in only one menu at a time.
     */
    private JMenuItem loadFirmwareMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.loadFirmware"));

    /**
     * Its check state follows the switch beacon: receiveEvent sets it from getSwitchBeaconStatus
     * when a beacon status event arrives, while a click sends the opposite of the switch's current
     * status rather than the box's state.
     */
    private JCheckBoxMenuItem toggleBeaconMenuItem =
        new JCheckBoxMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.toggleBeacon"));

    private JMenuItem resetSwitchPropertiesMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.resetSwitch"));
    private JMenuItem resetToFactoryDefaultsMenuItem =
        new JMenuItem(FabricTreeControl.getResource(
            "AbstractFaceplate.resetToFactoryDefaults"));
    private JMenuItem switchPropertiesMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.switchProperties"));
    /**
     * Archive and Restore carry fixed labels instead of resource text. Restore is disabled in the
     * constructor for a switch that was not discovered by IP address.
     */
    private JMenuItem switchArchiveMenuItem = new JMenuItem("Archive");
    private JMenuItem switchRestoreMenuItem = new JMenuItem("Restore");
    private JMenuItem networkPropertiesMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.networkProperties"));
    private JMenuItem extCreditsMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource("AbstractFaceplate.extendedCredits"));
    private JMenuItem editZoningMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.editZoning"));
    private JMenuItem editZoningConfigMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.editZoningConfig"));
    private JMenuItem activateZoneSetMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.activateZoneSet"));
    private JMenuItem deactivateZoneSetMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.deactivateZoneSet"));
    private JMenuItem clearTrapLogMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.clearTrapLog"));
    private JMenuItem configureTrapsMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.configureTraps"));

    private JMenuItem resetPortMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource("AbstractFaceplate.resetPort"));
    private JMenuItem portPropertiesMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.portProperties"));
    private JMenuItem portDiagnosticMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource(
                "AbstractFaceplate.portDiagnostics"));

    private JMenuItem loopbackTestMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource("AbstractFaceplate.loopbackTest"));
    private JMenuItem onlineLoopbackTestMenuItem =
        new JMenuItem(
            FabricTreeControl.getResource("AbstractFaceplate.onlinePortTest"));
    /**
     * These two labels come from the SymmetrixTreeControl resources rather than the fabric ones;
     * getMenuBarExtension offers the parameter reset only for a Spider chassis.
     */
    private JMenuItem resetDefaultZoningMenuItem =
        new JMenuItem(SymmetrixTreeControl.getSymmResource(
            "Spider.resetDefaultZoning"));
    private JMenuItem resetDefaultParametersMenuItem =
        new JMenuItem(SymmetrixTreeControl.getSymmResource(
            "Spider.resetDefaultParameters"));

    // port view menu:
    private JCheckBoxMenuItem viewModesItem =
        new JCheckBoxMenuItem(
            FabricTreeControl.
            getResource("AbstractFaceplate.viewModes"));
    private JCheckBoxMenuItem viewStatesItem =
        new JCheckBoxMenuItem(
            FabricTreeControl.
            getResource("AbstractFaceplate.viewStates"));
    private JCheckBoxMenuItem viewSpeedsItem =
        new JCheckBoxMenuItem(FabricTreeControl.
                              getResource("AbstractFaceplate.viewSpeeds"));
    private JCheckBoxMenuItem viewMediaItem =
        new JCheckBoxMenuItem(
            FabricTreeControl.
            getResource("AbstractFaceplate.viewMedia"));
    /**
     * The one view item currently checked; toggleViewItem moves the check from it to the clicked
     * item so the four view items act like a radio group.
     */
    private JCheckBoxMenuItem currentView = viewModesItem;

    /**
     * Values of mode; prepareRenderer and getToolTipText switch on them, and the constructor maps
     * the saved preference names modes, states, speeds and media onto them.
     */
    private static final int VIEW_MODES = 0;
    private static final int VIEW_STATES = 1;
    private static final int VIEW_SPEEDS = 2;
    private static final int VIEW_MEDIA = 3;

    // port state colors:

    private Color normalColor = new Color(0, 204, 0);
    /**
     * normalColor paints logged-in ports and inactiveColor every other port whose state is known;
     * ports with no state at all are painted plain gray.
     */
    private Color inactiveColor = new Color(153, 153, 153);
    private boolean popupEvent = false;

    /**
     * Indexes into each two-element icon array; getGbicIcon picks INDEX_ONLINE when the port
     * reports a logged-in value of 1 and INDEX_OFFLINE otherwise.
     */
    private final static int INDEX_ONLINE = 0;
    private final static int INDEX_OFFLINE = 1;

    /** Renderer pane used to paint the port cells */
    protected CellRendererPane m_RendererPane = new CellRendererPane();
    /**
     * One label paints every port: paint prepares it for a port, stamps it through m_RendererPane
     * into that port's rectangle, then reuses it for the next, so every prepare method must reset
     * icon, text and background.
     */
    protected FcPortRenderer m_PortRenderer = new FcPortRenderer();

    // whether we kicked off a reset:
    protected boolean kickedOffSwitchReset = false;

    // whether we kicked off a reset of the default zoning:
    protected boolean resettingDefZoning;

    // abstract methods that must be implemented by sub-classes ------------
    // //

    public abstract Rectangle getPort(int port);

    /**
     * Speed labels read by the static speed-string methods; they stay null until the first
     * faceplate is constructed, so those methods return null for known speeds before then.
     */
    private static String ONE_GIG_PORT;
    private static String TWO_GIG_PORT;
    private static String AUTO_SPEED_PORT;
    private static String AUTO_SPEED_PORT_LONG;

    // methods -------------------------------------------------------------
    // //

    // ----------------------------------------------------------
    /**
     * Create a new AbstractFaceplate object.
     *
     * @param fcSwitch
     *            the switch we are attaching the faceplate to.
     */
    protected AbstractFaceplate(Chassis fcSwitch)
    {
        // ---- load the shared icon images and speed strings once ----

        if (imagesNotRead)
        {
            // Online and offline variants of each GBIC picture are loaded side by side into the
            // static arrays, under the guard, so later faceplates reuse these images.
            copperIcon[INDEX_ONLINE] = new ImageIcon(
                FabricUtilities.getImage("copperGbicOnline.gif"));
            copperIcon[INDEX_OFFLINE] = new ImageIcon(
                FabricUtilities.getImage("copperGbicOffline.gif"));

            opticalIcon[INDEX_ONLINE] = new ImageIcon(
                FabricUtilities.getImage("opticalGbicOnline.gif"));
            opticalIcon[INDEX_OFFLINE] = new ImageIcon(
                FabricUtilities.getImage("opticalGbicOffline.gif"));

            backPortIcon[INDEX_ONLINE] = new ImageIcon(
                FabricUtilities.getImage("SpiderBackPortOnline.gif"));
            backPortIcon[INDEX_OFFLINE] = new ImageIcon(
                FabricUtilities.getImage("SpiderBackPortOffline.gif"));

            opticalIconV[INDEX_ONLINE] = new ImageIcon(
                FabricUtilities.getImage("gbicSanbox2OptOnlineV.gif"));
            opticalIconV[INDEX_OFFLINE] = new ImageIcon(
                FabricUtilities.getImage("gbicSanbox2OptOfflineV.gif"));

            opticalSmallIcon[INDEX_ONLINE] = new ImageIcon(
                FabricUtilities.getImage("gbicSanbox2OptOnline.gif"));
            opticalSmallIcon[INDEX_OFFLINE] = new ImageIcon(
                FabricUtilities.getImage("gbicSanbox2OptOffline.gif"));

            copperSmallIcon[INDEX_ONLINE] = new ImageIcon(
                FabricUtilities.getImage("gbicSanbox2CuOnline.gif"));
            copperSmallIcon[INDEX_OFFLINE] = new ImageIcon(
                FabricUtilities.getImage("gbicSanbox2CuOffline.gif"));
            // The speed strings share the same guard because they are static and read by the
            // static speed methods, which need no faceplate instance.
            ONE_GIG_PORT = FabricTreeControl.getResource("S16Port.oneGig");
            TWO_GIG_PORT = FabricTreeControl.getResource("S16Port.twoGig");
            AUTO_SPEED_PORT = FabricTreeControl.getResource(
                    "S16Port.autoGig.short");
            AUTO_SPEED_PORT_LONG = FabricTreeControl.getResource(
                    "S16Port.autoGig");

            // Cleared only after every image and string is set, so an exception while loading
            // leaves the flag true and the next constructor tries again.
            imagesNotRead = false;
        }

        this.fcSwitch = fcSwitch;

        // Subscribes to this chassis's events; unregisterToListen is the matching removal, and
        // receiveEvent also drops any other chassis it hears from.
        registerToListen();

        // ---- popup menu ---------------------------------------

        menu.add(refreshSwitchItem);

        // The popup gets switch and port items only for a SanboxChassis; any other chassis sees
        // just the refresh item.
        if (this.fcSwitch instanceof SanboxChassis)
        {
            menu.add(selectAllPortsItem);

            menu.add(switchPropertiesItem);
            menu.add(networkPropertiesItem);

            // A Spider chassis gets no extended-credits item, which matches the port menu built by
            // getMenuBarExtension.
            if (!(this.fcSwitch instanceof Spider))
            {
                menu.add(extCreditsItem);
            }

            menu.add(portPropertiesItem);
            menu.add(portDiagnosticItem);
        }

        // Every item reports to this faceplate's actionPerformed, which tells them apart by
        // comparing event.getSource() with each field.
        switchPropertiesItem.addActionListener(this);
        networkPropertiesItem.addActionListener(this);
        extCreditsItem.addActionListener(this);
        portPropertiesItem.addActionListener(this);
        portDiagnosticItem.addActionListener(this);
        refreshSwitchItem.addActionListener(this);
        selectAllPortsItem.addActionListener(this);
        exportNameServerItem.addActionListener(this);
        exportNameServerItem.setMnemonic('t');
        exportAlarmLogItem.addActionListener(this);
        exportAlarmLogItem.setMnemonic('o');
        exportTrapLogItem.addActionListener(this);
        exportTrapLogItem.setMnemonic('x');
        loadFirmwareMenuItem.addActionListener(this);
        loadFirmwareMenuItem.setMnemonic('L');
        toggleBeaconMenuItem.setSelected(false);
        toggleBeaconMenuItem.addActionListener(this);
        toggleBeaconMenuItem.setMnemonic('g');

        resetSwitchPropertiesMenuItem.addActionListener(this);
        resetSwitchPropertiesMenuItem.setMnemonic('e');
        switchPropertiesMenuItem.addActionListener(this);
        switchPropertiesMenuItem.setMnemonic('w');
        switchArchiveMenuItem.addActionListener(this);
        switchArchiveMenuItem.setMnemonic('A');
        switchRestoreMenuItem.addActionListener(this);
        // Restore needs a switch discovered by IP address; restoreSwitch repeats the same check
        // and shows a message if the item is reached anyway.
        if (!this.fcSwitch.getDiscoveredByIpAddress())
        {
            switchRestoreMenuItem.setEnabled(false);
        }
        switchRestoreMenuItem.setMnemonic('R');
        networkPropertiesMenuItem.addActionListener(this);
        networkPropertiesMenuItem.setMnemonic('N');
        extCreditsMenuItem.addActionListener(this);
        extCreditsMenuItem.setMnemonic('E');
        editZoningMenuItem.addActionListener(this);
        editZoningMenuItem.setMnemonic('E');
        editZoningConfigMenuItem.addActionListener(this);
        editZoningConfigMenuItem.setMnemonic('C');
        activateZoneSetMenuItem.addActionListener(this);
        activateZoneSetMenuItem.setMnemonic('A');
        deactivateZoneSetMenuItem.addActionListener(this);
        deactivateZoneSetMenuItem.setMnemonic('D');

        resetDefaultParametersMenuItem.addActionListener(this);
        resetDefaultZoningMenuItem.addActionListener(this);
        resetDefaultZoningMenuItem.setMnemonic('R');
        resetToFactoryDefaultsMenuItem.addActionListener(this);
        resetToFactoryDefaultsMenuItem.setMnemonic('D');
        clearTrapLogMenuItem.addActionListener(this);
        clearTrapLogMenuItem.setMnemonic('C');
        configureTrapsMenuItem.addActionListener(this);
        configureTrapsMenuItem.setMnemonic('T');

        // port menu:

        resetPortMenuItem.addActionListener(this);
        resetPortMenuItem.setMnemonic('t');
        portPropertiesMenuItem.addActionListener(this);
        portPropertiesMenuItem.setMnemonic('r');
        portDiagnosticMenuItem.addActionListener(this);
        portDiagnosticMenuItem.setMnemonic('L');

        // port view menu:
        String portView = UserPreferences.getInstance().
            getPortView();
        // Restores the saved port view, and setMode also queues a repaint. An unrecognised value
        // leaves no view item checked and mode at VIEW_MODES; the value is dereferenced, so the
        // preference must not be null.
        if (portView.equals("modes"))
        {
            currentView = viewModesItem;
            viewModesItem.setSelected(true);
            setMode(VIEW_MODES);
        }
        else if (portView.equals("states"))
        {
            currentView = viewStatesItem;
            viewStatesItem.setSelected(true);
            setMode(VIEW_STATES);
        }
        else if (portView.equals("speeds"))
        {
            currentView = viewSpeedsItem;
            viewSpeedsItem.setSelected(true);
            setMode(VIEW_SPEEDS);
        }
        else if (portView.equals("media"))
        {
            currentView = viewMediaItem;
            viewMediaItem.setSelected(true);
            setMode(VIEW_MEDIA);
        }
        viewModesItem.addActionListener(this);
        viewStatesItem.addActionListener(this);
        viewSpeedsItem.addActionListener(this);
        viewMediaItem.addActionListener(this);

        // The panel listens to its own mouse events for selection; m_RendererPane is added as a
        // child so the renderer label can be painted into port rectangles.
        addMouseListener(this);
        add(m_RendererPane);
    }

    /**
     * Builds fresh Switch, Port, Zoning and View menus for the host frame's menu bar on each call.
     * The items are fields, so adding them to these new menus moves them out of any menus built
     * earlier, since a Swing component has one parent.
     */
    public Vector getMenuBarExtension()
    {
        Vector newMenus = new Vector();
        JMenu switchMenu = new JMenu("Switch");
        int visiblityLevel = 1;
        // Login levels 0, 2 and 3 get the full menus (visibility 0); any other level sees only
        // Archive, the log export items and the view menu. zoningAllowed accepts the same three
        // levels.
        if (fcSwitch.getComAgent().getLoginInfo().getLevel() == 2 ||
            fcSwitch.getComAgent().getLoginInfo().getLevel() == 0 ||
            fcSwitch.getComAgent().getLoginInfo().getLevel() == 3)
        {
            visiblityLevel = 0;
        }

        // Everything except the view menu requires a SanboxChassis; for other chassis the returned
        // Vector can be empty.
        if (fcSwitch instanceof SanboxChassis)
        {
            // Archive/Restore are not offered for the EMC vendor.
            if (!VendorProperties.getResource("vendor").equals("EMC"))
            {
                switchMenu.add(switchArchiveMenuItem);
            }
            if (visiblityLevel == 0)
            {
                if (!VendorProperties.getResource("vendor").equals("EMC"))
                {
                    switchMenu.add(switchRestoreMenuItem);
                }
                switchMenu.add(loadFirmwareMenuItem);
                switchMenu.add(switchPropertiesMenuItem);
                switchMenu.add(networkPropertiesMenuItem);
                switchMenu.add(toggleBeaconMenuItem);
                switchMenu.addSeparator();
            }
            // A Sanbox chassis offers trap-log items and a Sanbox2 the alarm-log export, matching
            // exportTrapLog and exportAlarmLog, which cast to those types.
            if (fcSwitch instanceof Sanbox)
            {
                if (visiblityLevel == 0)
                {
                    switchMenu.add(clearTrapLogMenuItem);
                }
                switchMenu.add(exportTrapLogItem);
                if (visiblityLevel == 0)
                {
                    switchMenu.add(configureTrapsMenuItem);
                }
            } else if (fcSwitch instanceof Sanbox2)
            {
                switchMenu.add(exportAlarmLogItem);
            }


            if (visiblityLevel == 0)
            {
                switchMenu.addSeparator();
                switchMenu.add(resetSwitchPropertiesMenuItem);
                switchMenu.add(resetToFactoryDefaultsMenuItem);
                if (fcSwitch instanceof Spider)
                {
                    switchMenu.add(resetDefaultParametersMenuItem);
                }
            }

            newMenus.add(switchMenu);
            switchMenu.setMnemonic('S');

        }

        // The port menu needs full access and a SanboxChassis; the port reset item is added only
        // for a Sanbox2, though actionPerformed also accepts it from a Spider.
        if (visiblityLevel == 0)
        {
            JMenu portMenu = new JMenu("Port");
            if (fcSwitch instanceof SanboxChassis)
            {
                portMenu.add(portPropertiesMenuItem);
                if (!(fcSwitch instanceof Spider))
                {
                    portMenu.add(extCreditsMenuItem);
                }
                if (fcSwitch instanceof Sanbox2)
                {
                    portMenu.add(resetPortMenuItem);
                }
                portMenu.add(portDiagnosticMenuItem);
                newMenus.add(portMenu);
                portMenu.setMnemonic('P');
            }
        }

        // Zoning actions need full access here; zoningAllowed later also checks the overall switch
        // status and that the zoning database is current.
        if (visiblityLevel == 0 && fcSwitch instanceof SanboxChassis)
        {
            JMenu zoningMenu = new JMenu("Zoning");
            zoningMenu.add(editZoningMenuItem);
            if (!(fcSwitch instanceof Spider))
            {
                zoningMenu.add(editZoningConfigMenuItem);
            }
            zoningMenu.add(activateZoneSetMenuItem);
            zoningMenu.add(deactivateZoneSetMenuItem);
            zoningMenu.add(resetDefaultZoningMenuItem);
            newMenus.add(zoningMenu);
            zoningMenu.setMnemonic('Z');
        }

        // The view menu is offered at every login level because it only changes how the ports are
        // drawn.
        if (fcSwitch instanceof SanboxChassis)
        {
            JMenu portViewMenu = new JMenu("View");
            portViewMenu.add(viewModesItem);
            portViewMenu.add(viewStatesItem);
            portViewMenu.add(viewSpeedsItem);
            portViewMenu.add(viewMediaItem);
            newMenus.add(portViewMenu);
            portViewMenu.setMnemonic('V');
        }

        return newMenus;
    }


    /**
     * Must be called before the name-server export is used, because exportNameServer reads this
     * panel's data.
     */
    public void setNameServerPanel(NameServerPanel nameServerPanel)
    {
        this.nameServerPanel = nameServerPanel;
    }

    /**
     * Subclasses return true when the faceplate image sits at the left; getMinimumSize then adds
     * its 7 pixel margin to the width instead of the height.
     */
    public boolean placeFaceplateOnLeft()
    {
        return false;
    }

    // ----------------------------------------------------------
    /**
     * Set the faceplate graphical display.
     *
     * @param icon
     *            image
     */
    protected void setFaceplateIcon(ImageIcon icon)
    {
        // Preferred and minimum sizes are derived from this icon, so a new icon changes the
        // faceplate's size only when the container lays it out again.
        faceplateIcon = icon;
    }

    // ----------------------------------------------------------
    /**
     * Callback to set mode.
     *
     * @param value VIEW_MODES, VIEW_STATES, VIEW_SPEEDS, or
     *        VIEW_MEDIA
     */
    protected void setMode(int value)
    {
        // The repaint is queued with invokeLater rather than done inline, so it runs on the Swing
        // event thread after the current event has finished.
        mode = value;

        SwingUtilities.invokeLater(new RepaintFaceplateClass());
    }

    // ----------------------------------------------------------
    /**
     * Return the preferred size, which is the minimum size.
     *
     * @return size
     */
    public Dimension getPreferredSize()
    {
        // Preferred equals minimum, so layouts give the faceplate exactly its image size plus the
        // margin.
        return getMinimumSize();
    }

    // ----------------------------------------------------------
    /**
     * Return the minimum size: the faceplate image plus a 7 pixel margin.
     *
     * @return size
     */
    public Dimension getMinimumSize()
    {
        // Example: a 400 x 60 icon with placeFaceplateOnLeft false gives 400 x 67, and with true
        // it gives 407 x 60. Without an icon the size stays 0 x 0.
        Dimension d = new Dimension();

        if (faceplateIcon != null)
        {
            int h1 = 0;
            int h2 = 0;

            if (placeFaceplateOnLeft())
            {
                h1 = 7;
            }
            else
            {
                h2 = 7;
            }

            d.setSize(faceplateIcon.getIconWidth() + h1,
                      faceplateIcon.getIconHeight() + h2);
        }

        return d;
    }

    // ----------------------------------------------------------
    /**
     * Unregister as a listener.
     */
    void unregisterToListen()
    {
        // Null-safe, so it may be called on a faceplate built without a chassis; it undoes
        // registerToListen.
        if (fcSwitch != null)
        {
            fcSwitch.getEventHandler().
                removeChassisEventListener(this);
        }
    }

    // ----------------------------------------------------------
    /**
     * Register as a listener.
     */
    void registerToListen()
    {
        if (fcSwitch != null)
        {
            fcSwitch.getEventHandler().
            addChassisEventListener(this);
        }
    }

    // ----------------------------------------------------------
    /**
     * Handle chassis event.
     *
     * @param event
     */
    public void receiveEvent(ChassisEvent event)
    {
        // Dialogs and menu-item changes below are all posted with invokeLater, so they run on the
        // Swing event thread whichever thread delivers the event.
        String title;
        String msg;

        title = VendorProperties.getFrameTitle();

        // An event from a different chassis unsubscribes this faceplate from that chassis and
        // returns without a repaint, so a faceplate stays subscribed only to its own switch.
        if (event.getChassis() != fcSwitch)
        {
            // oops, remove ourselves as a listener:

            event.getChassis().getEventHandler().
                removeChassisEventListener(this);

            return;
        }
        switch (event.getEventType())
        {
            // Status and E-port zoning completion only notify listeners; the repaint at the end of
            // the method redraws the ports.
            case ChassisEvent.OVERALL_STATUS_CHANGED:
            case ChassisEvent.REQ_EPORT_ZONING_COMPLETE:
                            fireStatusChanged();

                            break;

            case ChassisEvent.RESET_TO_FACTORY_DEFAULTS_COMPLETE:
                            if (!event.isSuccessful())
                            {
                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate.resetToFactoryDefaultsFailed");
                            }
                            else
                            {
                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate.resetToFactoryDefaultsOK");
                            }

                            SwingUtilities.invokeLater(
                                new DisplayMessageRunnable(
                                    msg));

                            break;

            case ChassisEvent.RESET_COMPLETE:
                            // can receive reset complete on reset or
                            // initialize
                            // only want to worry about reset events we
                            // kicked off

                            if (!kickedOffSwitchReset)
                            {
                                // Returning here also skips the repaint at the end of the method.
                                return;
                            }

                            // The flag is cleared before the message is built, so each reset
                            // started here is reported once; actionPerformed sets it for a plain
                            // switch reset and for the reset after a firmware load.
                            kickedOffSwitchReset = false;

                            if (event.isSuccessful())
                            {
                                Trace
                                    .traceAt(
                                        200,
                                        "AbstractFaceplate: got successful RESET_COMPLETE event "
                                            + "for switch=" + fcSwitch);

                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate.resetOK");
                            }
                            else
                            {
                                Trace.traceAt(
                                    200,
                                    "AbstractFaceplate: got failed RESET_COMPLETE event "
                                        + "for switch=" + fcSwitch);

                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate.resetFailed");

                                // For a Sanbox2 the event value carries an Integer status; 0x15
                                // selects the no-admin-access message, while null or any other
                                // value keeps the generic failure text.
                                if (event.getChassis() instanceof
                                    Sanbox2)
                                {
                                    Integer status =
                                        (Integer) event.getValue();

                                    if (status != null)
                                    {
                                        if (status.intValue() == 0x15)
                                        {
                                            msg =
                                                FabricTreeControl
                                                    .
                                                    getResource(
                                                        "AbstractFaceplate."
                                                            +
                                                            "resetFailedNoAdminAccess");
                                        }
                                    }
                                }
                            }

                            SwingUtilities.invokeLater(
                                new DisplayMessageRunnable(
                                    msg));

                            break;

            // Only a failed port reset is reported; a success shows nothing apart from the
            // repaint.
            case ChassisEvent.PORT_RESET_COMPLETE:
                            if (!event.isSuccessful())
                            {
                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate."
                                                +
                                                "portResetFailed");

                                SwingUtilities.invokeLater(
                                    new DisplayMessageRunnable(
                                        msg));
                            }

                            break;

            case ChassisEvent.APPLY_DEACTIVATE_ZONET_SET_COMPLETE:
                            if (event.isSuccessful())
                            {
                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate"
                                                +
                                                ".deactivateOk");
                            }
                            else
                            {
                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate"
                                                +
                                                ".deactivateFailed");
                            }

                            SwingUtilities.invokeLater(
                                new DisplayMessageRunnable(
                                    msg));

                            break;

            case ChassisEvent.SET_DEF_ZONING_COMPLETE:
                            if (!resettingDefZoning)
                            {
                                // we didn't initiate this, so just drop it
                                return;
                            }

                            title =
                                SymmetrixTreeControl
                                    .getSymmResource(
                                        "SymmCabinet.resetDefZonesTitle");

                            // Declared in this case but scoped to the whole switch block, so the
                            // next case reuses it and assigns it on both of its paths before use.
                            int messageType;

                            if (event.isSuccessful())
                            {
                                msg =
                                    SymmetrixTreeControl
                                        .getSymmResource(
                                            "SymmCabinet.resetDefZonesWorked");
                                messageType = JOptionPane.INFORMATION_MESSAGE;
                            }
                            else
                            {
                                msg =
                                    SymmetrixTreeControl
                                        .getSymmResource(
                                            "SymmCabinet.resetDefZonesFailed");
                                messageType = JOptionPane.ERROR_MESSAGE;
                            }

                            SwingUtilities.invokeLater(
                                new DisplayMessageRunnable(
                                    title, msg,
                                    messageType));

                            // Clearing the flag here means a later completion event is dropped
                            // unless resetDefaultZoning starts another reset.
                            resettingDefZoning = false;

                            break;

            // Unlike the zoning reset, this case has no flag, so any parameter-reset completion
            // for this chassis shows a dialog. On success the cabinet and the fabric holding the
            // chassis are each refreshed only when their lookup finds one.
            case ChassisEvent.SET_DEF_SPIDER_PARAMS_COMPLETE:
                            title =
                                SymmetrixTreeControl
                                    .getSymmResource(
                                        "SymmCabinet.resetDefParamsTitle");

                            if (event.isSuccessful())
                            {
                                msg =
                                    SymmetrixTreeControl
                                        .getSymmResource(
                                            "SymmCabinet.resetDefParamsWorked");
                                messageType = JOptionPane.
                                    INFORMATION_MESSAGE;

                                Symmetrix symmetrix = SymmetrixList.
                                    getSymmetrix(event.getChassis());

                                if (symmetrix != null)
                                {
                                    if (symmetrix instanceof Symmetrix)
                                    {
                                        symmetrix.refresh(
                                            event.getChassis());
                                    }
                                }

                                Fabric fabric = FabricList.getFabric(
                                    event.getChassis());

                                if (fabric != null)
                                {
                                    if (fabric instanceof Fabric)
                                    {
                                        fabric.refresh(
                                            event.getChassis());
                                    }
                                }
                            }
                            else
                            {
                                msg =
                                    SymmetrixTreeControl
                                        .getSymmResource(
                                            "SymmCabinet.resetDefParamsFailed");
                                messageType = JOptionPane.ERROR_MESSAGE;
                            }

                            SwingUtilities.invokeLater(
                                new DisplayMessageRunnable(
                                    title, msg, messageType));

                            break;

            case ChassisEvent.APPLY_TRACE_CTRL_FLAG_COMPLETE:
                            if (event.isSuccessful())
                            {
                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate.traceClearOk");
                            }
                            else
                            {
                                msg =
                                    FabricTreeControl
                                        .getResource(
                                            "AbstractFaceplate.traceClearFailed");
                            }

                            SwingUtilities.invokeLater(
                                new DisplayMessageRunnable(
                                    msg));

                            break;

            // Syncs the check box to the switch only when they differ; the status is read from the
            // chassis rather than the event, and the cast requires this chassis to be a
            // SanboxChassis.
            case ChassisEvent.BEACON_STATUS_COMPLETE:
                                {
                // keep the beacon check box in step with the switch:
                int beaconStatus =
                    ((SanboxChassis) fcSwitch).
                    getSwitchBeaconStatus();

                if ((beaconStatus == 1) &&
                    (toggleBeaconMenuItem.isSelected() == false))
                {
                    SwingUtilities.invokeLater(
                        new Runnable()
                    {
                        public void run()
                        {
                            toggleBeaconMenuItem.
                                setSelected(true);
                        }
                    });
                }
                else if ((beaconStatus == 0) &&
                    (toggleBeaconMenuItem.isSelected() == true))
                {
                    SwingUtilities.invokeLater(
                        new Runnable()
                    {
                        public void run()
                        {
                            toggleBeaconMenuItem.
                                setSelected(false);
                        }
                    });
                }
                break;
                                }

            // After a beacon change the check box is set from the status the chassis reports: 1
            // checks it and any other value clears it.
            case ChassisEvent.BEACON_CHANGE_STATUS_COMPLETE:
                            {
                int beaconStatus =
                    ((SanboxChassis) fcSwitch).
                    getSwitchBeaconStatus();

                if (beaconStatus == 1)
                {
                    SwingUtilities.invokeLater(
                        new Runnable()
                    {
                        public void run()
                        {
                            toggleBeaconMenuItem.
                                setSelected(true);
                        }
                    });
                }

                else
                {
                    SwingUtilities.invokeLater(
                        new Runnable()
                    {
                        public void run()
                        {
                            toggleBeaconMenuItem.
                                setSelected(false);
                        }
                    });
                }
                break;
                            }

            default:
                            break;
        }

        // Every case that reaches here queues a repaint while the panel is visible; the early
        // returns for a foreign chassis, an unrequested reset and an unrequested zoning reset skip
        // it.
        if (this.isVisible())
        {
            SwingUtilities.invokeLater(
                new RepaintFaceplateClass());
        }
    }

    // ----------------------------------------------------------
    /**
     * Mouse handling.
     *
     * @param event
     */
    public void mouseClicked(MouseEvent event)
    {
        // Do nothing
    }

    /**
     * Enter and exit are ignored; only press and release drive the port selection.
     */
    public void mouseEntered(MouseEvent event)
    {
        // Do nothing
    }

    public void mouseExited(MouseEvent event)
    {
        // Do nothing
    }

    /**
     * Marks the selection as adjusting for a left press; mouseReleased clears it after the change,
     * so model listeners can treat the press and release as one gesture.
     */
    public void mousePressed(MouseEvent event)
    {
        // currently, we only care about the left button
        if (!SwingUtilities.isLeftMouseButton(event))
        {
            return;
        }

        m_SelectionModel.setValueIsAdjusting(true);
    }

    /**
     * Selection is decided on release, so a press and release over different ports use the release
     * point. The hit port's number becomes the selection index, with -1 when no port was hit.
     */
    public void mouseReleased(MouseEvent event)
    {
        int x = event.getX();
        int y = event.getY();

        FCPort hitPort = null;
        int selectedIndex = -1;
        hitPort = getPort(x, y);
        if (hitPort != null)
        {
            selectedIndex = hitPort.getPortNumber();
        }

        // any other button selects the port and shows the popup menu
        if (!SwingUtilities.isLeftMouseButton(event))
        {
            // A right or middle release passes mouseDown true, so right-clicking a port that is
            // already in a multi-selection keeps the whole selection for the popup, while an
            // unselected port replaces it.
            changeSelection(false, false, selectedIndex, true);
            doPopupMenu(event);
        }
        else
        {
            // Ctrl toggles one port, Shift extends from the anchor, and a plain click selects just
            // the hit port or clears the selection when nothing was hit.
            changeSelection(event.isControlDown(), event.isShiftDown(),
                            selectedIndex, false);
            m_SelectionModel.setValueIsAdjusting(false);
        }
    }

    /**
     * Hit-tests by asking the subclass for each port's rectangle and skips ports with none. The
     * loop does not stop at a match, so where rectangles overlap the highest-numbered port
     * containing the point wins; a non-Sanbox chassis never hits.
     */
    protected FCPort getPort(int mouseX, int mouseY)
    {
        FCPort hitPort = null;

        Rectangle rect;

        if (fcSwitch instanceof SanboxChassis)
        {
            SanboxChassis mySwitch = (SanboxChassis) fcSwitch;
            int portCount = mySwitch.getPortCount();
            int portNumber = 0;

            for (int i = 0; i < portCount; i++)
            {
                rect = getPort(i);

                if (rect != null)
                {
                    if (rect.contains(mouseX, mouseY))
                    {
                        // we have found it
                        hitPort = mySwitch.getPort(portNumber);
                    }
                }
                portNumber++;
            }
        }
        return hitPort;
    }

    /**
     * Applies one selection gesture and always ends with fireSelectionChanged. Example: with the
     * anchor at 2, a Shift release on port 5 selects 2 through 5; a Ctrl release on selected port
     * 3 removes only port 3.
     */
    private void changeSelection(
        boolean ctrlDown,
        boolean shiftDown,
        int selectedIndex,
        boolean mouseDown)
    {
        int anchorSelectionIndex = m_SelectionModel
            .getAnchorSelectionIndex();

        if (ctrlDown)
        {
            if (m_SelectionModel.isSelectedIndex(selectedIndex))
            {
                m_SelectionModel
                    .removeSelectionInterval(selectedIndex,
                                             selectedIndex);
            }
            else
            {
                m_SelectionModel
                    .addSelectionInterval(selectedIndex,
                                          selectedIndex);
            }
        }
        else if (shiftDown && anchorSelectionIndex != -1)
        {
            // Shift with no anchor yet skips this branch and falls through to the plain-click
            // rules below.
            m_SelectionModel
                .setSelectionInterval(anchorSelectionIndex,
                                      selectedIndex);
        }
        else if (selectedIndex != -1)
        {
            if (!m_SelectionModel.isSelectedIndex(selectedIndex))
            {
                m_SelectionModel
                    .setSelectionInterval(selectedIndex,
                                          selectedIndex);
            }
            else
            {
                // A left release on an already selected port narrows the selection to that port
                // alone; a popup release leaves the existing selection as it is.
                if (!mouseDown)
                {
                    m_SelectionModel
                        .setSelectionInterval(selectedIndex,
                                              selectedIndex);
                }
            }
        }
        else
        {
            m_SelectionModel.clearSelection(); // nothing hit,
            // clear out
        }
        fireSelectionChanged();
    }

    /**
     * Shows the popup at the release point in panel coordinates; its items were fixed by the
     * constructor according to the chassis type.
     */
    private void doPopupMenu(MouseEvent event)
    {
        boolean portsSelected = false;

        if (!m_SelectionModel.isSelectionEmpty())
        {
            portsSelected = true;
        }

        int x = event.getX();
        int y = event.getY();

        menu.show(this, x, y);
    }

    /**
     * Flips one port in or out of the selection by its port number and then notifies listeners.
     */
    private void toggleSelectedPort(FCPort thePort)
    {
        int index = thePort.getPortNumber();

        if (!m_SelectionModel.isSelectedIndex(index))
        {
            m_SelectionModel.addSelectionInterval(index, index);
        }
        else
        {
            m_SelectionModel.removeSelectionInterval(index, index);
        }
        fireSelectionChanged();
    }

    /**
     * A null port changes nothing but still notifies listeners, which re-runs the port-item
     * enabling and the repaint.
     */
    private void selectPort(FCPort thePort)
    {
        if (thePort != null)
        {
            int index = thePort.getPortNumber();

            m_SelectionModel.addSelectionInterval(index,
                index);
        }
        fireSelectionChanged();
    }

    /**
     * Example: a 16-port switch selects indices 0 through 15; indices are port numbers, matching
     * getSelectedPorts.
     */
    public void selectAllPorts()
    {
        m_SelectionModel.setSelectionInterval(
            0, fcSwitch.getPortCount() - 1);
        fireSelectionChanged();
    }

    /**
     * Turns the selection back into port objects in ascending port number by testing every index
     * below getPortCount; selected indices outside that range are ignored. A non-Sanbox chassis
     * always yields an empty Vector.
     */
    private Vector getSelectedPorts()
    {
        Vector portVec = new Vector();

        if (fcSwitch instanceof SanboxChassis)
        {
            SanboxChassis mySwitch = (SanboxChassis) fcSwitch;
            int portCount = mySwitch.getPortCount();

            for (int i = 0; i < portCount; i++)
            {
                if (m_SelectionModel.isSelectedIndex(i))
                {
                    portVec.addElement(mySwitch.getPort(i));
                }
            }
        }
        return portVec;
    }

    /**
     * Returns true when the source was one of the four view items, after moving the check and
     * switching the mode, so actionPerformed can stop there; any other source returns false
     * untouched.
     */
    public boolean handlePortViewCheckbox(Object source)
    {
        if (source == viewModesItem)
        {
            toggleViewItem(viewModesItem);
            setMode(VIEW_MODES);
        }
        else if (source == viewStatesItem)
        {
            toggleViewItem(viewStatesItem);
            setMode(VIEW_STATES);
        }
        else if (source == viewSpeedsItem)
        {
            toggleViewItem(viewSpeedsItem);
            setMode(VIEW_SPEEDS);
        }
        else if (source == viewMediaItem)
        {
            toggleViewItem(viewMediaItem);
            setMode(VIEW_MEDIA);
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Listener for our menu items.
     *
     * @param event
     *            action
     */
    public void actionPerformed(final ActionEvent event)
    {
        // Items are told apart by object identity. Without a containing frame the event is
        // ignored, since every dialog below is parented to that frame.
        Object source = event.getSource();

        JFrame frame = FabricUtilities.getFrame(this);

        if (frame == null)
        {
            return;
        }

        // View changes and exports return before the reachability check, so they still work while
        // the switch is unreachable; they also skip fireCleanup at the end.
        if (handlePortViewCheckbox(source))
        {
            return;
        }

        // see if it's an export operation:

        if (source == exportNameServerItem)
        {
            exportNameServer();

            return;
        }
        else if (source == exportAlarmLogItem)
        {
            exportAlarmLog();

            return;
        }
        else if (source == exportTrapLogItem)
        {
            exportTrapLog();

            return;
        }
        // If the switch isn't reachable from us, tell the user
        // about it and bail.

        if (!this.fcSwitch.isReachable())
        {
            // The unreachable message is built inline rather than from resources, and returning
            // here skips fireCleanup.
            PopupDialog.showDialog(frame, 3,
                                   "Unable to perform request.\n" +
                                   "Switch is currently unreachable.");

            return;
        }


        if (source == editZoningConfigMenuItem)
        {
            doEditZoningConfig();
        }
        if (source == editZoningMenuItem)
        {
            doZoning();
        }
        else if (source == activateZoneSetMenuItem)
        {

            // The live E-port zoning database is handed to the activation dialog directly, whereas
            // doZoning gives its dialog a clone.
            SanboxChassis mySwitch = (SanboxChassis) fcSwitch;
            Zones dirtyZoneset = mySwitch.getEportZoningDb();
            // When zoningAllowed fails, the missing-information message is queued and the method
            // returns before fireCleanup.
            if (zoningAllowed() == false)
            {
                SwingUtilities.invokeLater(
                    new DisplayMessageRunnable(
                        FabricTreeControl.getResource(
                            "AbstractFaceplate.missingInformation")));

                return;
            }
            (new ActivateZoneSetDialog(frame, mySwitch,
            dirtyZoneset)).setVisible(true);
        }
        else if (source == deactivateZoneSetMenuItem)
        {
            int result =
                JOptionPane.showConfirmDialog(frame,
                    FabricTreeControl.getResource(
                        "AbstractFaceplate.deactivateWarning"),
                    FabricTreeControl.getResource(
                        "AbstractFaceplate.deactivate"),
                    JOptionPane.YES_NO_OPTION);

            // Only a Yes on a SanboxChassis sends the deactivation; its result is shown when
            // receiveEvent gets APPLY_DEACTIVATE_ZONET_SET_COMPLETE.
            if (result == JOptionPane.YES_OPTION &&
                fcSwitch instanceof SanboxChassis)
            {
                SanboxChassis mySwitch =
                    (SanboxChassis) fcSwitch;

                mySwitch.applyDeactivateZoneSet();
            }
        }
        else if (source == resetToFactoryDefaultsMenuItem)
        {
            if (fcSwitch instanceof SanboxChassis)
            {
                boolean okContinue = false;

                // ---- inform user -----------------------------------

                okContinue = PopupDialog.showDialog(frame,
                                                    1,
                                                    FabricTreeControl.
                                                    getResource(
                                                        "AbstractFaceplate.resetToFactoryDefaults"),
                                                    "                    ** WARNING **\n" +
                                                    "Resetting to factory defaults will disrupt traffic and\n"
                                                    +
                                                    " cause current switch configuration to be lost.\n"
                                                    +
                                                    "               Do you wish to continue?");

                // Only a confirmed warning sends the reset; its outcome is shown from
                // RESET_TO_FACTORY_DEFAULTS_COMPLETE, which needs no flag, unlike a plain switch
                // reset.
                if (okContinue)
                {
                    SanboxChassis mySwitch = (SanboxChassis) fcSwitch;
                    mySwitch.resetToFactoryDefaults();
                }
            }
        }
        else if ((source == switchPropertiesItem) ||
                 (source == switchPropertiesMenuItem))
        {
            // The fabric lookup is passed to the dialog as returned; receiveEvent shows that the
            // same lookup can return null.
            Fabric fabric = FabricList.getFabric(fcSwitch);

            if (fcSwitch instanceof SanboxChassis)
            {
                try {
                    // The dialog class is chosen by chassis type; a type not listed opens nothing
                    // and falls through to fireCleanup.
                    switch (fcSwitch.getChassisType())
                    {
                        case Chassis.SANBOX_16:
                        case Chassis.SANBOX_8:
                            (new SwitchPropertiesDialogSanbox(
                            frame, true,
                            (SanboxChassis) fcSwitch,
                            fabric)).show();
                            break;
                        case Chassis.SPIDER1:
                            (new SwitchPropertiesDialogSpider(
                            frame, true,
                            (SanboxChassis) fcSwitch,
                            fabric)).show();
                            break;
                        case Chassis.SANBOX2_8:
                        case Chassis.SANBOX2_16:
                        case Chassis.SANBOX2_32:
                        case Chassis.SANBOX2_8C:
                            (new SwitchPropertiesDialogSanbox2(
                            frame,
                            true,
                            (SanboxChassis) fcSwitch,
                            fabric)).show();
                            break;
                        case Chassis.SPIDER_24:
                            (new SwitchPropertiesDialogSpider2(
                            frame,
                            true,
                            (SanboxChassis) fcSwitch,
                            fabric)).show();
                            break;
                        default:
                    }
                } catch (DialogCreateException ex)
                {
                   // A creation failure is explained as old firmware when the Sanbox or Sanbox2
                   // reports unsupported firmware, and otherwise with a generic dialog error.
                   if (fcSwitch instanceof Sanbox && ((Sanbox)fcSwitch).hasUnsupportedFw())
                       JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource(
                            "AbstractFaceplate.dialogError.oldFirmware"));
                   else
                   if (fcSwitch instanceof Sanbox2 && ((Sanbox2)fcSwitch).hasUnsupportedFw())
                       JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource(
                            "AbstractFaceplate.dialogError.oldFirmware"));
                   else
                       JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource(
                            "AbstractFaceplate.dialogError"));
                }
            }
        }
        else if ((source == extCreditsItem) ||
                 (source == extCreditsMenuItem))
        {
            // Only the Sanbox and Sanbox2 types have an extended-credits dialog, so Spider types
            // and any others fall to the empty default.
            switch (fcSwitch.getChassisType())
            {
                case Chassis.SANBOX_16:
                case Chassis.SANBOX_8:
                    (new ExtCreditDialogSanbox(frame, true,
                    (SanboxChassis) fcSwitch)).show();
                    break;
                case Chassis.SANBOX2_8:
                case Chassis.SANBOX2_16:
                case Chassis.SANBOX2_32:
                case Chassis.SANBOX2_8C:
                    (new ExtCreditDialogSanbox2(
                    frame,
                    true,
                    (SanboxChassis) fcSwitch)).show();
                    break;
                default:
            }
        }
        else if ((source == networkPropertiesItem) ||
                 (source == networkPropertiesMenuItem))
        {
            Fabric fabric = FabricList.getFabric(fcSwitch);

            if (fcSwitch instanceof SanboxChassis)
            {
               try{
                // Same type dispatch and firmware-aware error handling as switch properties, using
                // the network dialog classes instead.
                switch (fcSwitch.getChassisType())
                {
                    case Chassis.SANBOX_16:
                    case Chassis.SANBOX_8:
                        (new NetworkPropertiesDialogSanbox(
                        frame,
                        true,
                        (SanboxChassis) fcSwitch,
                        fabric)).show();
                        break;
                    case Chassis.SPIDER1:
                        (new NetworkPropertiesDialogSpider(
                        frame, true,
                        (SanboxChassis) fcSwitch,
                        fabric)).show();
                        break;
                    case Chassis.SANBOX2_8:
                    case Chassis.SANBOX2_16:
                    case Chassis.SANBOX2_32:
                    case Chassis.SANBOX2_8C:
                        (new NetworkPropertiesDialogSanbox2(
                        frame,
                        true,
                        (SanboxChassis) fcSwitch,
                        fabric)).show();
                        break;
                    case Chassis.SPIDER_24:
                        (new NetworkPropertiesDialogSpider2(
                        frame,
                        true,
                        (SanboxChassis) fcSwitch,
                        fabric)).show();
                        break;
                    default:
                }
            } catch (DialogCreateException ex)
            {
                   if (fcSwitch instanceof Sanbox && ((Sanbox)fcSwitch).hasUnsupportedFw())
                       JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource(
                            "AbstractFaceplate.dialogError.oldFirmware"));
                   else
                   if (fcSwitch instanceof Sanbox2 && ((Sanbox2)fcSwitch).hasUnsupportedFw())
                       JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource(
                            "AbstractFaceplate.dialogError.oldFirmware"));
                   else
                       JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource(
                            "AbstractFaceplate.dialogError"));
            }
            }
        }
        else if (source == loadFirmwareMenuItem)
        {
            if (fcSwitch instanceof SanboxChassis)
            {
                // Now put up the firmware load dialog.
                if (fwLoadDialog == null)
                {
                    // The shared dialog keeps the frame it was first built with, even when a
                    // faceplate in another frame opens it later.
                    fwLoadDialog = new LoadFirmwareDialog(frame);
                }
                // setSwitch runs on every use so the shared dialog targets this faceplate's switch
                // and not the last one that used it.
                fwLoadDialog.setSwitch((SanboxChassis) fcSwitch);
                fwLoadDialog.setVisible(true);
                // Nothing more happens after an unsuccessful or cancelled upload; returning here
                // also skips fireCleanup.
                if (!fwLoadDialog.wasSuccessful())
                {
                    return;
                }
                // Reset switch to install firmware.
                int result =
                    JOptionPane.showConfirmDialog(
                        frame,
                        FabricTreeControl.getResource(
                            "FlashLoad.uploadCompleteOne"),
                        FabricTreeControl.getResource(
                            "FlashLoad.title"),
                        JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.YES_OPTION)
                {
                    // The flag is set before the reset call so the RESET_COMPLETE event that
                    // follows is reported by receiveEvent instead of being dropped.
                    kickedOffSwitchReset = true;
                    ((SanboxChassis) fcSwitch).reset();
                }
            }
        }
        else if (source == toggleBeaconMenuItem)
        {
            if (fcSwitch instanceof SanboxChassis)
            {
                // Sends the opposite of the switch's current beacon status: 0 turns it on, while 1
                // or any other value turns it off. The check box is updated later from
                // BEACON_CHANGE_STATUS_COMPLETE, not here.
                switch (((SanboxChassis) fcSwitch).
                        getSwitchBeaconStatus())
                {
                    case 0:
                                    {
                                        (
                                            (SanboxChassis) fcSwitch)
                                            .
                                                applyBeaconToggle(true);

                                        break;
                                    }

                    case 1:
                                    {
                                        (
                                            (SanboxChassis) fcSwitch)
                                            .
                                                applyBeaconToggle(false);

                                        break;
                                    }

                    default:
                                    {
                                        (
                                            (SanboxChassis) fcSwitch)
                                            .
                                                applyBeaconToggle(false);

                                        break;
                                    }
                }
            }
        }
        else if (source == switchArchiveMenuItem)
        {
            archiveSwitch();
        }
        else if (source == switchRestoreMenuItem)
        {
            restoreSwitch();
        }
        else if (source == resetSwitchPropertiesMenuItem)
        {
            int result =
                JOptionPane.showConfirmDialog(frame,
                    FabricTreeControl.getResource(
                        "AbstractFaceplate.resetWarning"),
                    resetSwitchPropertiesMenuItem.
                    getText(),
                    JOptionPane.YES_NO_OPTION);

            if (result == JOptionPane.YES_OPTION &&
                fcSwitch instanceof SanboxChassis)
            {
                // As on the firmware path, the flag must be set before reset or the completion
                // event is discarded.
                kickedOffSwitchReset = true;
                ( (SanboxChassis) fcSwitch).reset();
            }
        }
        else if (source == configureTrapsMenuItem)
        {
            if (fcSwitch instanceof Sanbox)
            {
                (new TrapConfigDialog(frame,
                    (Sanbox) fcSwitch)).setVisible(true);
            }

        }
        else if (source == clearTrapLogMenuItem)
        {
            if (fcSwitch instanceof Sanbox)
            {
                int result =
                    JOptionPane.showConfirmDialog(frame,
                        FabricTreeControl.getResource(
                            "AbstractFaceplate.clearTrapLogMessage"),
                        clearTrapLogMenuItem.getText(),
                        JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.YES_OPTION)
                {
                    ( (Sanbox) fcSwitch).clearTrapLog();

                }
            }
        }
        else if ((source == portPropertiesItem) ||
                 (source == portPropertiesMenuItem))
        {
            if (fcSwitch instanceof SanboxChassis)
            {
                // Spider is tested before Sanbox2, so a chassis that is both opens the Spider2
                // dialog. For other Spider chassis and for Sanbox, a selected port of type 6,
                // which getPortTypeString shows as a donor port, blocks the dialog with an error.
                if (fcSwitch instanceof Spider)
                {
                    if (!(fcSwitch instanceof Sanbox2))
                    {
                        // need to do check right here to see if one of
                        // the selected
                        // ports is a donor. If so, throw up an
                        // dialog about inability to
                        // change donor ports...
                        Vector thePorts = getSelectedPorts();
                        int portCount = thePorts.size();

                        for (int i = 0; i < portCount; i++)
                        {
                            // Every selected port must be an S43Port here, or the cast throws
                            // ClassCastException.
                            S43Port stuff = (S43Port) thePorts
                                .elementAt(i);

                            if ((stuff.getPortStates() != null) &&
                                (stuff.getPortStates().getPortType() ==
                                 6))
                            {
                                PopupDialog
                                    .showDialog(frame,
                                                3,
                                                FabricTreeControl
                                                    .getResource(
                                                        "AbstractFaceplate.donorPortSelectedError"));

                                return;
                            }
                        }
                        (new PortPropertiesDialogSpider(
                        frame, true,
                        (SanboxChassis) fcSwitch,
                        getSelectedPorts())).show();
                    }
                    else
                    {
                        (new PortPropertiesDialogSpider2(
                        frame,
                        true,
                        (SanboxChassis) fcSwitch,
                        getSelectedPorts())).show();
                    }
                }
                else if (fcSwitch instanceof Sanbox2)
                {
                    (new PortPropertiesDialogSanbox2(
                    frame,
                    true,
                    (SanboxChassis) fcSwitch,
                    getSelectedPorts())).show();
                }
                else if (fcSwitch instanceof Sanbox)
                {
                    // need to do check right here to see if one of
                    // the selected
                    // ports is a donor. If so, throw up an
                    // dialog about inability to
                    // change donor ports...
                    Vector thePorts = getSelectedPorts();
                    int portCount = thePorts.size();

                    for (int i = 0; i < portCount; i++)
                    {
                        S43Port stuff = (S43Port) thePorts
                            .elementAt(i);

                        if ((stuff.getPortStates() != null) &&
                            (stuff.getPortStates().getPortType() ==
                             6))
                        {
                            PopupDialog
                                .showDialog(frame,
                                            3,
                                            FabricTreeControl
                                                .getResource(
                                                    "AbstractFaceplate.donorPortSelectedError"));

                            return;
                        }
                    }
                    (new PortPropertiesDialogSanbox(
                    frame, true,
                    (SanboxChassis) fcSwitch,
                    getSelectedPorts())).show();
                }
            }
        }
        else if ((source == portDiagnosticItem) ||
                 (source == portDiagnosticMenuItem))
        {
            FCPort thePort;
            Vector thePorts = getSelectedPorts();
            // With nothing selected the test dialog opens on the chassis's first port, so
            // diagnostics always have a port to work on.
            if (thePorts.size() >= 1)
            {
                thePort = (FCPort) thePorts.elementAt(0);
            }
            else
            {
                thePort = fcSwitch.getFirstPort();
            }
            if (fcSwitch instanceof Sanbox2)
            {
                (new PortTestDialogSanbox2(
                frame, true,
                (SanboxChassis) fcSwitch, thePort)).show();

            }
            else if (fcSwitch instanceof Sanbox)
            {
                (new PortTestDialogSanbox(
                frame, true,
                (SanboxChassis) fcSwitch, thePort)).show();
            }
        }
        else if (source == resetPortMenuItem)
        {
            // Requires a non-empty selection and a confirmed warning; each selected port is then
            // reset by number through the Sanbox2 type, and that cast requires the chassis to be a
            // Sanbox2.
            if ((fcSwitch instanceof Spider) ||
                (fcSwitch instanceof Sanbox2))
            {
                Vector thePorts = getSelectedPorts();

                if ((thePorts != null) &&
                    (thePorts.size() > 0) &&
                    PopupDialog.showDialog(frame,
                                           1,
                                           "Port reset could disrupt traffic.\n" +
                                           "Continue with port reset?"))
                {
                    int portCount = thePorts.size();

                    for (int i = 0; i < portCount; i++)
                    {
                        FCPort thePort = (FCPort) thePorts
                            .elementAt(i);

                        ( (Sanbox2) fcSwitch).resetPort(thePort
                            .getPortNumber());
                    }
                }
            }
            else
            {
                // Any other chassis gets a fixed message and returns before fireCleanup.
                PopupDialog.showDialog(frame, 3,
                                       "Port reset option not available");

                return;
            }
        }

        else if (source == refreshSwitchItem)
        {
            fireDoRefresh();
        }
        else if (source == selectAllPortsItem)
        {
            selectAllPorts();
        }
        else if (source == resetDefaultZoningMenuItem)
        {
            resetDefaultZoning();
        }
        else if (source == resetDefaultParametersMenuItem)
        {
            if (fcSwitch instanceof Spider)
            {
                resetDefaultParameters();
            }
        }

        // Reached by every branch that did not return early, including ones where the user
        // declined a confirmation; listeners get cleanupPopup and the panel repaints.
        fireCleanup();
    }

    /**
     * Example: with Modes current, clicking States unchecks Modes, States being checked by the
     * click itself, and makes States current; clicking Modes while it is current re-checks it
     * after the click unchecked it, so one view stays checked.
     */
    private void toggleViewItem(JCheckBoxMenuItem item)
    {
        // move the "checked" property:
        currentView.setSelected(item == currentView);

        // set the current view:
        currentView = item;
    }

    /**
     * Exports the name-server panel's data through the shared export helper; nameServerPanel must
     * already be set.
     */
    private void exportNameServer()
    {

        FabricUtilities.
            export(FabricUtilities.getFrame(this),
                   VendorProperties.getFrameTitle(),
                   nameServerPanel.exportData(null));
    }

    /**
     * Builds the whole XML archive before asking for a file, so missing switch data is reported
     * without opening a file dialog; the save dialog then only decides where the document is
     * written.
     */
    private void archiveSwitch()
    {
        JFrame frame = FabricUtilities.getFrame(this);
        SanboxChassis sw = (SanboxChassis) fcSwitch;
        String saveDir = UserPreferences.getInstance().
            getWorkingDirectory();

        // Start the file chooser in the working directory.
        QFileChooser fc = new QFileChooser(saveDir);
        SanboxChassisArchiver sa = sw.getArchiver();
        XmlDocument xml = new XmlDocument();

        // The XML declaration is added as a processing instruction before the archiver fills the
        // document.
        xml.piList.addElement(new XmlPI("xml version=\"1.0\" encoding=\"UTF-8\""));
        try
        {
            sa.archiveSwitch(sw, xml);
        }
        catch (IllegalArgumentException ex)
        {
            JOptionPane.showMessageDialog(frame,
                                          FabricTreeControl.getResource(
                                              "AbstractFaceplate.missingInformation"));

            return;
        }

        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            String fileSelected = fc.getSelectedFile().toString();
            String fileName = fileSelected;

            // Example: choosing config saves config.xml, while a name already ending in .xml is
            // kept as typed.
            if (!fileSelected.endsWith(".xml"))
            {
                fileName += ".xml";
            }

            if (new File(fileName).exists())
            {
                int result =
                    JOptionPane.
                    showConfirmDialog(frame, FabricTreeControl.getResource(
                        "AbstractFaceplate.theFile"
                            )
                            + " " + fileName + " " +
                        FabricTreeControl.getResource(
                            "AbstractFaceplate.overwriteIt"),
                        FabricTreeControl.getResource(
                            "AbstractFaceplate.archive"),
                        JOptionPane.YES_NO_OPTION);

                // Only an explicit No cancels; Yes or closing the confirmation goes on and
                // overwrites the file.
                if (result == JOptionPane.NO_OPTION)
                {
                    return;
                }
            }
            // The wait cursor covers the write, and the old cursor is restored on both the failure
            // and the success path.
            Cursor oldCursor = frame.getCursor();

            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try
            {
                // Xml.format writes the document to the chosen file; an IOException shows its
                // message with the file name and the method then ends normally.
                Xml.format(xml, fileName, "");
            }
            catch (IOException e)
            {
                frame.setCursor(oldCursor);
                JOptionPane.showMessageDialog(frame,
                                              "Unable to write archive file " +
                                              fileName + "\n" + e.getMessage(),
                                              VendorProperties.getFrameTitle(),
                                              JOptionPane.ERROR_MESSAGE);
            }
            frame.setCursor(oldCursor);

        }
    }

    private void restoreSwitch()
    {
        // The cast requires a SanboxChassis; getMenuBarExtension places the Restore item only in a
        // SanboxChassis menu.
        SanboxChassis sw = (SanboxChassis) fcSwitch;
        if (!sw.getDiscoveredByIpAddress())
        {
            // Should never get here. See init code.
            JOptionPane.showMessageDialog(FabricUtilities.getFrame(this),
                                          FabricTreeControl.getResource(
                                              "AbstractFaceplate.nonConnectionSwitch"));
            return;
        }
        JFrame frame = FabricUtilities.getFrame(this);
        new RestoreDialog(frame, sw).setVisible(true);
    }

    private void exportAlarmLog()
    {
        // Joins the alarm log entries in order with no separator, so line breaks in the export
        // come only from the entries themselves; the cast requires a Sanbox2.
        Vector alarmLogArray = ( (Sanbox2) fcSwitch).getAlarmLog();
        int i = 0;
        String alarmLog = new String();

        for (i = 0; i < alarmLogArray.size(); i++)
        {
            alarmLog += ( (String) alarmLogArray.elementAt(i));
        }
        FabricUtilities.
            export(FabricUtilities.getFrame(this),
                   VendorProperties.getFrameTitle(),
                   alarmLog);
    }

    private void exportTrapLog()
    {
        // The chassis decodes its trap log into text, and the cast requires a Sanbox.
        String trapLog = ( (Sanbox) fcSwitch).decodeLog();

        FabricUtilities.
            export(FabricUtilities.getFrame(this),
                   VendorProperties.getFrameTitle(),
                   trapLog);
    }

    /**
     * Asks for OK or Cancel in a modal dialog; closing it (a null value), Cancel or a non-Integer
     * value all return. Only OK sets resettingDefZoning and sends the reset, so receiveEvent then
     * reports that completion.
     */
    private void resetDefaultZoning()
    {
        String msg;

        msg = SymmetrixTreeControl.getSymmResource(
            "SymmCabinet.resetDefZonesOk");

        String title = VendorProperties.getFrameTitle() + " - " +
            SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesTitle");

        JOptionPane optionPane = new JOptionPane(msg,
                                                 JOptionPane.INFORMATION_MESSAGE,
                                                 JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = optionPane.createDialog(this, title);

        dialog.setResizable(false);
        dialog.show();

        Object selectedValue = optionPane.getValue();

        if (selectedValue == null)
        {
            return;
        }

        else
        {
            if (selectedValue instanceof Integer)
            {
                Integer integerValue = (Integer) selectedValue;

                if (integerValue.intValue() == JOptionPane.CANCEL_OPTION)
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }

        // ---- drop through if we're set to go ----------------

        resettingDefZoning = true;

        if (fcSwitch instanceof SanboxChassis)
        {
            ( (SanboxChassis) fcSwitch).
                resetDefaultZoning();
        }
    }

    /**
     * Same OK and Cancel handling as resetDefaultZoning, but no flag is set because receiveEvent
     * reports every parameter-reset completion. actionPerformed calls this only for a Spider,
     * which the cast requires.
     */
    private void resetDefaultParameters()
    {
        String msg =
            SymmetrixTreeControl.getSymmResource(
                "SymmCabinet.resetDefParamsOk");

        String title = VendorProperties.getFrameTitle() + " - " +
            SymmetrixTreeControl.
            getSymmResource("SymmCabinet.resetDefParamsTitle");

        JOptionPane optionPane =
            new JOptionPane(msg,
                            JOptionPane.INFORMATION_MESSAGE,
                            JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = optionPane.createDialog(this, title);

        dialog.setResizable(false);
        dialog.show();

        // ---- process result:

        Object selectedValue = optionPane.getValue();

        if (selectedValue == null)
        {
            return;
        }
        else
        {
            if (selectedValue instanceof Integer)
            {
                Integer integerValue = (Integer) selectedValue;

                if (integerValue.intValue() == JOptionPane.CANCEL_OPTION)
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }

        // ---- do it -----------------------------------------

        Spider mySwitch = (Spider) fcSwitch;
        mySwitch.resetDefaultParameters();
    }

    /**
     * All three must hold: a SanboxChassis whose overall status is not 3, a zoning database
     * current with the switch, and login level 0, 2 or 3. Anything else returns false.
     */
    public boolean zoningAllowed()
    {
        if ((fcSwitch instanceof SanboxChassis) &&
            (fcSwitch.getOverallStatus() != 3))
        {
            SanboxChassis swtch = (SanboxChassis) fcSwitch;

            if (swtch.getEportZoningDb().getCurrentWithSwitch())
            {
                if ( (fcSwitch.getComAgent().getLoginInfo().getLevel() ==
                      2) ||
                    (fcSwitch.getComAgent().getLoginInfo().getLevel() ==
                     0) ||
                    (fcSwitch.getComAgent().getLoginInfo().getLevel() ==
                     3))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An IllegalArgumentException from the dialog is reported with the missing-information
     * message, queued on the event thread.
     */
    public void doEditZoningConfig()
    {
        if (fcSwitch instanceof SanboxChassis)
        {
            JFrame frame = FabricUtilities.getFrame(this);

            SanboxChassis mySwitch = (SanboxChassis) fcSwitch;

            try
            {
                (new ZoningConfigDialog(frame,
                    mySwitch)).setVisible(
                    true);
            }
            catch (IllegalArgumentException ex)
            {
                SwingUtilities.invokeLater(
                    new DisplayMessageRunnable(
                        FabricTreeControl.getResource(
                            "AbstractFaceplate.missingInformation")));
            }
        }
    }

    /**
     * Edits a clone of the E-port zoning database rather than the live one. zoningDlg is reset to
     * null right after setVisible returns, and stays null if the dialog constructor throws.
     */
    public void doZoning()
    {
        // If the zoning dialog is already up, refuse to allow another
        // to be created. Only want one at a time.
        if (zoningDlg != null)
        {
            return;
        }
        if (fcSwitch instanceof SanboxChassis)
        {
            JFrame frame = FabricUtilities.getFrame(this);

            SanboxChassis mySwitch = (SanboxChassis) fcSwitch;

            Zones dirtyZoneset = mySwitch.getEportZoningDb();

            // The permission and freshness check runs before cloning, so a refused request never
            // copies the database.
            if (zoningAllowed() == false)
            {
                SwingUtilities.invokeLater(
                    new DisplayMessageRunnable(
                        FabricTreeControl.
                        getResource(
                            "AbstractFaceplate.missingInformation")));

                return;
            }
            try
            {
                // the dialog edits a copy of the zoning database
                zoningDlg = new ZoningDialog (frame, true, mySwitch,
                    (Zones)dirtyZoneset.clone());
                zoningDlg.setVisible(true);
                zoningDlg = null;
            }
            catch (IllegalArgumentException ex)
            {
                SwingUtilities.invokeLater(
                    new DisplayMessageRunnable(
                        "Not all the data " +
                        "for this fabric has been read in. Please Wait."));
            }
        }
    }

    /**
     * Combines all supplies into one word by keeping the highest status, starting from -1.
     * Example: statuses 0 and 2 give 2, Critical; once the running value is 3 the next status
     * replaces it, so 3 then 1 gives Warning. No supplies gives 4, No power sensors.
     */
    protected String getPowerSupplyStatus()
    {
        int powerSupplyCount = fcSwitch.getPowerSupplyCount();
        int overallStatus;

        if (powerSupplyCount != 0)
        {
            int status;

            overallStatus = -1;

            for (int i = 0;i < powerSupplyCount; i++)
            {
                status = fcSwitch.getPowerSupplyStatus(i);

                if (overallStatus != 3)
                {
                    overallStatus = Math.max(status, overallStatus);
                }
                else
                {
                    overallStatus = status;
                }
            }
        }
        else
        {
            overallStatus = 4;
        }

        String powerStatus = null;

        switch (overallStatus)
        {
            case 0:
                            powerStatus = "OK";
                            break;

            case 1:
                            powerStatus = "Warning";
                            break;

            case 2:
                            powerStatus = "Critical";
                            break;

            case 4:
                            powerStatus = "No power sensors";
                            break;

            default:
                            powerStatus = "Unknown";
        }

        return powerStatus;
    }

    /**
     * Returns the live Vector, so changes made through it affect which listeners are notified.
     */
    Vector getListeners()
    {
        return listeners;
    }

    /**
     * Null installs a new empty Vector, so the fire methods never see a null list; a non-null
     * Vector is used as given and may be shared.
     */
    void setListeners(Vector listeners)
    {
        if (listeners != null)
        {
            this.listeners = listeners;
        }
        else
        {
            this.listeners = new Vector();
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeListener(FaceplateListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

    /**
     * Adding the same listener twice keeps one entry, so each event reaches it once.
     */
    public void addListener(FaceplateListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * Listeners get the selected ports in port-number order; then the five port-specific items are
     * enabled only when at least one port is selected, and the repaint shows the selection
     * highlight.
     */
    public void fireSelectionChanged()
    {
        Vector thePorts = getSelectedPorts();

        for (int i = 0; i < listeners.size(); i++)
        {
            FaceplateListener listener = (FaceplateListener) listeners
                .elementAt(i);

            listener.portSelectionChanged(thePorts);
        }
        // If the port list is empty disable the port menu items
        // that don't make sense.
        resetPortMenuItem.setEnabled(thePorts.size() > 0);
        portPropertiesMenuItem.setEnabled(thePorts.size() > 0);
        portDiagnosticMenuItem.setEnabled(thePorts.size() > 0);
        portDiagnosticItem.setEnabled(thePorts.size() > 0);
        portPropertiesItem.setEnabled(thePorts.size() > 0);
        repaint();
    }

    /**
     * Tells each listener to clean up its popup after a menu action, then repaints.
     */
    public void fireCleanup()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            FaceplateListener listener
                = (FaceplateListener) listeners.elementAt(i);

            listener.cleanupPopup();
        }

        repaint();
    }

    /**
     * Called for overall status and E-port zoning completion events; the size is re-read on each
     * pass, so a listener added during the loop is notified too.
     */
    public void fireStatusChanged()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            FaceplateListener listener = (FaceplateListener) listeners
                .elementAt(i);

            listener.statusChanged();
        }
        repaint();
    }

    /**
     * Triggered by the popup's refresh item; the refresh itself is done by the listeners, and this
     * faceplate only repaints.
     */
    public void fireDoRefresh()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            FaceplateListener listener = (FaceplateListener)listeners.elementAt(i);
            listener.doRefresh();
        }
        repaint();
    }

    // helper class to display messages in the EDT:
    class DisplayMessageRunnable
        implements Runnable
    {
        /**
         * Shows one message in a non-resizable dialog when run on the event thread; the frame is
         * looked up when the runnable is created, not when it runs.
         */
        JFrame frame;

        int msgType = JOptionPane.INFORMATION_MESSAGE;
        String str;
        JOptionPane pane = new JOptionPane();

        /**
         * Starts as the frame title; the three-argument constructor appends a dash and a suffix,
         * so a title T becomes T - suffix.
         */
        String title =
            VendorProperties.getFrameTitle();

        public DisplayMessageRunnable(String str)
        {
            frame = FabricUtilities.getFrame(
                AbstractFaceplate.this);
            this.str = str;
        }

        public DisplayMessageRunnable(
            String titleSuffix,
            String str, int msgType)
        {
            frame = FabricUtilities.getFrame(AbstractFaceplate.this);
            this.str = str;
            title += " - " + titleSuffix;
            this.msgType = msgType;
        }

        public void run()
        {
            // The dialog is created before the message and type are set, so pack is called
            // afterwards to size it to the message; JOptionPane dialogs are modal, so show blocks
            // until dismissed.
            JDialog dialog = pane.createDialog(frame,
                                               title);

            dialog.setResizable(false);
            pane.setMessage(str);
            pane.setMessageType(msgType);
            dialog.pack();
            dialog.show();
        }
    }

    // helper runnable to repaint the faceplate:
    class RepaintFaceplateClass
        implements Runnable
    {
        /**
         * Queued by setMode and receiveEvent so the repaint happens on the event thread.
         */
        public void run()
        {
            repaint();
        }
    }

    /**
     * Paints the children first, then the faceplate image over them at the origin, then each port
     * that has a rectangle, using the single shared renderer prepared per port. Ports without a
     * rectangle are not drawn.
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        if (faceplateIcon != null)
        {
            faceplateIcon.paintIcon(this, g, 0, 0);
        }

        FCPort port;
        Rectangle rect;

        if ((fcSwitch != null) &&
            (fcSwitch instanceof SanboxChassis))
        {
            SanboxChassis mySwitch = (SanboxChassis) fcSwitch;
            int portCount = mySwitch.getPortCount();

            for (int i = 0; i < portCount; i++)
            {
                rect = getPort(i);

                if (rect != null)
                {
                    port = mySwitch.getPort(i);
                    prepareRenderer(m_PortRenderer, port);
                    m_RendererPane.paintComponent(g,
                                                  m_PortRenderer,
                                                  this,
                                                  rect.x,
                                                  rect.y,
                                                  rect.width,
                                                  rect.height,
                                                  true);
                }
            }
        }
    }

    protected void paintLeds(Graphics g)
    {
        // Do nothing.
    }

    /**
     * Maps port type codes 0 to 9 to resource text, with 6 giving the donor port text; any other
     * value, including negatives, gives the inactive text.
     */
    protected String getPortTypeString(int portType)
    {

        String status = new String();

        switch (portType)
        {
            case 0:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.unknown");

                            break;

            case 1:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.fPort");

                            break;

            case 2:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.flPort");

                            break;

            case 3:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.tPort");

                            break;

            case 4:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.slPort");

                            break;

            case 5:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.tlPort");

                            break;

            case 6:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.donorPort");

                            break;

            case 7:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.ePort");

                            break;

            case 8:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.gPort");

                            break;

            case 9:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.glPort");

                            break;

            default:
                            status = FabricTreeControl.getResource(
                                "AbstractFaceplate.inactivePort");

                            break;
        }

        return status;
    }

    // this will get the mode for a port-- if the port is up and running, it
    // will be fPort, etc., if it is not up, will be based on config params:
    protected String getPortModeString(FCPort port)
    {
        // Example: live type 7 shows the E-port text, while live type 0 or any value outside 1 to
        // 9 falls back to the configured type, so an idle port shows how it is set up. Missing
        // port states give the unknown text.
        String status = "";
        PortStates portStates = port.getPortStates();

        if (portStates != null)
        {
            switch (portStates.getPortType())
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                            status = getPortTypeString(
                                portStates.getPortType());

                                return status;
                default:
                            status = getPortTypeString(
                                portStates.getConfigPortType());

                                return status;
            }
        }

        status = getPortTypeString(0);

        return status;
    }

    /**
     * Only an S16Port whose admin speed is 3 gets the long auto text; everything else uses the
     * short version.
     */
    public static String getLongAdminPortSpeedString(FCPort port)
    {
    	if(((port instanceof S16Port)) &&
    			(((S16Port)port).getAdminPortSpeed() == 3))
    		return AUTO_SPEED_PORT_LONG;
    	else
    		return getAdminPortSpeedString(port);
    }
    /**
     * S16Port speeds 1, 2 and 3 map to the one-gig, two-gig and short auto strings, and 0 or any
     * other value gives unknown. Any other port type is reported as one gig.
     */
    public static String getAdminPortSpeedString(FCPort port)
    {
        String status = FabricTreeControl.getResource(
            "AbstractFaceplate.unknown");

        if (port instanceof S16Port)
        {
            switch (((S16Port) port).getAdminPortSpeed())
            {
                case 0:
                                return status;

                case 1:
                                status = ONE_GIG_PORT;

                                break;

                case 2:
                                status = TWO_GIG_PORT;

                                break;

                case 3:
                                status = AUTO_SPEED_PORT;

                                break;

                default:
                                return status;
            }
        }
        else
        { // S4-3
            status = ONE_GIG_PORT;
        }

        return status;
    }

    public static String getLongOperPortSpeedString(FCPort port)
    {
    	if((port instanceof S16Port) &&
    		(((S16Port)port).getOperationalPortSpeed() == 3))
    		return AUTO_SPEED_PORT_LONG;
    	else
    		return getOperPortSpeedString(port);
    }
    /**
     * Same mapping as getAdminPortSpeedString applied to the operational speed; the speed view and
     * every tooltip use this one.
     */
    public static String getOperPortSpeedString(FCPort port)
    {
        String status = FabricTreeControl.getResource(
            "AbstractFaceplate.unknown");

        if (port instanceof S16Port)
        {
            switch (((S16Port) port).getOperationalPortSpeed())
            {
                case 0:
                                return status;

                case 1:
                                status = ONE_GIG_PORT;

                                break;

                case 2:
                                status = TWO_GIG_PORT;

                                break;

                case 3:
                                status = AUTO_SPEED_PORT;

                                break;

                default:
                                return status;
            }
        }
        else
        { // S4-3
            status = ONE_GIG_PORT;
        }

        return status;
    }

    // determine this from portState, AdminState
    protected String getPortStateString(FCPort port)
    {
        // Only Sanbox2 and Sanbox chassis are decoded, both with the same rules; any other
        // chassis, a missing port state or an unlisted operational state gives unknown.
        String status = FabricTreeControl.getResource(
            "AbstractFaceplate.unknown");
        PortStates portStates = port.getPortStates();

        if (portStates == null)
        {
            return status;
        }

        if (fcSwitch instanceof Sanbox2)
        {
            switch (portStates.getOperationalAdminState())
            {
                case 1:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portOn");
                                break;

                // Operational state 2 is refined by the active admin state: 1 gives the inactive
                // text, 2 gives off, and other values keep unknown.
                case 2:
                                switch (portStates.
                                        getActiveAdminState())
                                {
                                    case 1:
                                                    status =
                                                        FabricTreeControl
                                                            .
                                                            getResource(
                                                                "AbstractFaceplate.inactivePort");

                                                    break;

                                    case 2:
                                                    status =
                                                        FabricTreeControl
                                                            .
                                                            getResource(
                                                                "AbstractFaceplate.portOff");

                                                    break;
                                }
                                break;

                case 3:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portTest");
                                break;

                case 4:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portDown");
                                break;
            }
        }
        else if (fcSwitch instanceof Sanbox)
        {
            switch (portStates.getOperationalAdminState())
            {
                case 1:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portOn");
                                break;

                case 2:
                                switch (portStates.
                                        getActiveAdminState())
                                {
                                    case 1:
                                                    status =
                                                        FabricTreeControl
                                                            .
                                                            getResource(
                                                                "AbstractFaceplate.inactivePort");

                                                    break;

                                    case 2:
                                                    status =
                                                        FabricTreeControl
                                                            .
                                                            getResource(
                                                                "AbstractFaceplate.portOff");

                                                    break;
                                }
                                break;

                case 3:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portTest");
                                break;

                case 4:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portDown");
                                break;
            }
        }
        return status;
    }

    /**
     * The colour depends only on the logged-in value: 1 gives normalColor and anything else
     * inactiveColor; a port with no state stays plain gray.
     */
    protected Color getPortStateColor(FCPort port)
    {
        Color color = Color.gray;
        PortStates portStates = port.getPortStates();

        if (portStates != null)
        {
            int chassisType = fcSwitch.getChassisType();
            switch (portStates.getLoggedIn())
            {
                case 1:
                                color = normalColor;

                                break;

                default:
                                color = inactiveColor;
            }
        }
        return color;
    }

    /**
     * The media view background is gray for every port unless a subclass overrides this.
     */
    protected Color getGbicModeColor(FCPort port)
    {
        return Color.gray;
    }

    /**
     * Picks an icon family by chassis class, then the online or offline variant from the logged-in
     * value. GBIC types not listed for that family, or a port with no state, return null so the
     * caller shows text instead.
     */
    protected Icon getGbicIcon(FCPort port)
    {
        ImageIcon iconImage = null;
        PortStates portStates = port.getPortStates();

        if (portStates != null)
        {
            int indexType;

            if (portStates.getLoggedIn() == 1)
            {
                indexType = INDEX_ONLINE;
            }
            else
            {
                indexType = INDEX_OFFLINE;
            }

            // Spider is checked before Sanbox, so a chassis matching both uses the vertical
            // optical and back-port icons.
            if (fcSwitch instanceof Spider)
            {
                switch (port.getGbicType())
                {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                                    iconImage = opticalIconV[indexType];

                                    break;

                    case 8:
                                    iconImage = backPortIcon[indexType];

                                    break;
                }
            }
            else if (fcSwitch instanceof Sanbox)
            {
                switch (port.getGbicType())
                {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                                    iconImage = opticalIcon[indexType];

                                    break;

                    case 3:
                    case 5:
                                    iconImage = copperIcon[indexType];

                                    break;
                }
            }
            else
            {
                switch (port.getGbicType())
                {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                                    iconImage = opticalSmallIcon[
                                        indexType];

                                    break;

                    case 3:
                    case 5:
                                    iconImage = copperSmallIcon[indexType];

                                    break;
                }
            }
        }
        return iconImage;
    }

    // this will get the mode for a port-- if the port is up and running, it
    // will be fPort, etc., if it is not up, will be based on config params:
    protected void preparePortModeRenderer(JLabel label, FCPort port)
    {
        // Every prepare method clears the icon and sets text and background because the same label
        // is reused for all ports; leaving one out would carry the previous port's value over.
        label.setIcon(null);
        label.setText(getPortModeString(port));
        label.setBackground(getPortStateColor(port));
    }

    protected void preparePortStateRenderer(JLabel label, FCPort port)
    {
        label.setIcon(null);
        label.setText(getPortStateString(port));
        label.setBackground(getPortStateColor(port));
    }

    protected void preparePortSpeedRenderer(JLabel label, FCPort port)
    {
        label.setIcon(null);
        label.setText(getOperPortSpeedString(port));
        label.setBackground(getPortStateColor(port));
    }

    /**
     * Shows the GBIC icon when getGbicIcon finds one, otherwise the text from
     * FCPort.getGbicModeString; each path clears the other so icon and text never appear together.
     */
    protected void prepareGbicModeRenderer(JLabel label, FCPort port)
    {
        Icon icon = getGbicIcon(port);

        if (icon == null)
        {
            label.setIcon(null);
            label.setText(FCPort.getGbicModeString(port));
        }
        else
        {
            label.setIcon(icon);
            label.setText(null);
        }
        label.setBackground(getGbicModeColor(port));
    }

    /**
     * Prepare the port renderer- this is where we take care of the different
     * view modes:
     */
    protected void prepareRenderer(JLabel label, FCPort port)
    {
        // An unknown mode leaves the label as the previous port left it. The selection flag is set
        // on m_PortRenderer itself, the same object paint passes in as the label.
        switch (mode)
        {
            case VIEW_MODES:
                            preparePortModeRenderer(label, port);

                            break;

            case VIEW_STATES:
                            preparePortStateRenderer(label, port);

                            break;

            case VIEW_SPEEDS:
                            preparePortSpeedRenderer(label, port);

                            break;

            case VIEW_MEDIA:
                            prepareGbicModeRenderer(label, port);

                            break;
        }

        m_PortRenderer.setSelected(m_SelectionModel
            .isSelectedIndex(port.getPortNumber()));
    }

    // ----------------------------------------------------------
    /**
     * Return tooltip text for given location.
     *
     * @param evt
     *            mouse event
     * @return ToolTip
     */
    public String getToolTipText(MouseEvent evt)
    {
        // Prefixes the port number, as in Port 5 followed by the mode-specific text; the speeds
        // view reuses the state tooltip, which already ends with the speed for an S16Port. Outside
        // every port getLedTooltip answers, and a null there shows no tooltip.
        FCPort port = null;
        String status = null;

        port = getPort(evt.getX(), evt.getY());

        if (port != null)
        {
            // get the tooltip that corresponds to the mode of
            // the port:

            status = "Port " + port.getPortNumber() + " ";
            switch (mode)
            {
                case VIEW_MODES:
                                status += getPortModeTooltip(port);

                                break;

                case VIEW_STATES:
                                status += getPortStateTooltip(port);

                                break;

                case VIEW_SPEEDS:
                                status += getPortStateTooltip(port);

                                break;

                case VIEW_MEDIA:
                                status += getGbicModeTooltip(port);

                                break;
            }
        }
        else
        {
            status = getLedTooltip(evt.getX(), evt.getY());
        }

        return status;
    }

    /**
     * Types 0 to 9 map to the port dialog's button labels, with 0 giving the inactive text; other
     * types leave an empty string. An S16Port tooltip then gets a space and the operational speed.
     */
    protected String getPortModeTooltip(FCPort port)
    {
        String status = "";
        PortStates portStates = port.getPortStates();

        if (portStates != null)
        {
            switch (portStates.getPortType())
            {
                case 0:
                            status = FabricTreeControl.
                                getResource(
                                    "AbstractFaceplate.inactivePort");
                                break;

                case 1:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.fPortButton");
                                break;

                case 2:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.flPortButton");
                                break;

                case 3:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.tPortButton");
                                break;

                case 4:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.slPortButton");
                                break;

                case 5:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.tlPortButton");
                                break;

                case 6:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.donorPortButton");
                                break;

                case 7:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.ePortButton");
                                break;

                case 8:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.gPortButton");
                                break;

                case 9:
                            status =
                                FabricTreeControl.getResource(
                                    "PortPropertiesDialog.glPortButton");
                                break;
            }
        }
        else
        {
            status = FabricTreeControl.getResource(
                "AbstractFaceplate.unknown");
        }

        if (port instanceof S16Port)
        {
            status += " " + getOperPortSpeedString(port);
        }

        return status;
    }

    /**
     * Starts from the off text, so an unlisted operational state reads as off while a missing
     * state reads as unknown. Unlike getPortStateString this decodes every chassis type and
     * appends the speed for an S16Port.
     */
    protected String getPortStateTooltip(FCPort port)
    {
        String status =
            FabricTreeControl.getResource("AbstractFaceplate.portOff");
        PortStates portStates = port.getPortStates();

        if (portStates != null)
        {
            switch (portStates.getOperationalAdminState())
            {
                case 1:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portOn");
                                break;

                case 2:
                                switch (portStates.
                                        getActiveAdminState())
                                {
                                    case 1:
                                                    status =
                                                        FabricTreeControl
                                                            .
                                                            getResource(
                                                                "AbstractFaceplate.inactivePort");

                                                    break;

                                    case 2:
                                                    status =
                                                        FabricTreeControl
                                                            .
                                                            getResource(
                                                                "AbstractFaceplate.portOff");

                                                    break;

                                    default:
                                                    status =
                                                        FabricTreeControl
                                                            .
                                                            getResource(
                                                                "AbstractFaceplate.portOff");

                                                    break;
                                }
                                break;

                case 3:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portTest");
                                break;

                case 4:
                                status = FabricTreeControl.
                                    getResource(
                                        "AbstractFaceplate.portDown");
                                break;
            }
        }
        else
        {
            status = FabricTreeControl.getResource(
                "AbstractFaceplate.unknown");
        }

        if (port instanceof S16Port)
        {
            status += " " + getOperPortSpeedString(port);
        }

        return status;
    }

    /**
     * Example: an S16Port yields the GBIC text, a space and its speed string; any other port gets
     * the GBIC text alone.
     */
    protected String getGbicModeTooltip(FCPort port)
    {
        String status = FCPort.getGbicModeString(port);
        if (port instanceof S16Port)
        {
            status += " " + getOperPortSpeedString(port);
        }

        return status;
    }

    /**
     * Returns null, so no tooltip appears outside the port rectangles unless a subclass that draws
     * LEDs overrides this.
     */
    protected String getLedTooltip(int x, int y)
    {
        return null;
    }
}
// ------------------------------------------------------------
// end of class AbstractFaceplate
