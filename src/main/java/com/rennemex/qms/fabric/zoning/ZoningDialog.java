/*
 * Provides a Swing dialog for editing a switch's zoning. A ZoneSetTree on the left shows the zone
 * sets, zones, aliases and members of a live Zones object. A member tree on the right lists the
 * fabric's switch ports and attached nodes that can be added as members. Menu items, popup menus
 * and toolbar actions lead into shared edit methods that change Zones directly, and the tree
 * listeners then recompute which member nodes are highlighted for the selected zone set. Applying
 * to the switch pauses polling and waits on a modal dialog until a chassis completion event
 * arrives or the user cancels. Zoning can also be written to or read from XML files.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SanSurferTreeNodeRenderer;
import com.rennemex.qms.fabric.StringFileFilter;
import com.rennemex.qms.fabric.UserPreferences;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QTreeUI;
import com.rennemex.util.FabricUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** Zoning Dialog.  It provides the user interface for editing zoning.
 */
public class ZoningDialog extends QDialog
                            implements ChassisEventListener, ActionListener, TreeSelectionListener, TreeModelListener {

    /**
     * Left side holds the zone set tree and right side the scrolled member tree; jbinit puts the
     * divider at half the dialog width.
     */
    private JSplitPane splitPane = new JSplitPane();
    /**
     * Static, so every ZoningDialog instance shares one chooser; jbinit creates it only when it is
     * still null, so the working directory and the .xml filter are set once and later dialogs
     * reuse the same chooser object and its state.
     */
    private static QFileChooser fileChooser = null;

    private ZoneSetTree zoneSetTree;
    private DefaultTreeModel memberTreeModel;
    private TreeDragSource memberTreeSource;
    private JTree memberTree;
    private SanboxChassis fcSwitch;
    private JToolBar toolbar;
    /**
     * The same Zones instance passed to the constructor; its dirty flag is cleared at construction
     * and after a successful apply, and the OK and Cancel paths read that flag to decide whether
     * anything needs saving.
     */
    private Zones zones;          // changes are made to live objects here...
    /**
     * Only ever assigned false in this class; saveZoningInfo clears it together with the other two
     * flags before an apply.
     */
    private boolean zoneDataLoaded = false;
    /**
     * Becomes true only in receiveEvent when a successful completion event arrives; saveZoningInfo
     * clears it before applying and reads it after the wait dialog returns to choose between the
     * success and failure messages.
     */
    private boolean zoneDataSaved = false;
    /**
     * A new wait dialog is made for each apply that the switch accepts; CloseSaveDialog hides it
     * on the Swing event thread.
     */
    private MessageDialog saveDlg;  // dialog to tell user that save is happening...
    /**
     * Only ever assigned false in this class, by its initializer.
     */
    private boolean loadingCanceled = false;
    /**
     * Cleared before each apply and set once the apply is judged unsuccessful, so a completion
     * event that arrives after the failure message is ignored by receiveEvent.
     */
    private boolean savingCanceled = false;
    /**
     * Resolved in jbinit from this dialog with FabricUtilities.getFrame and used as the owner of
     * most message boxes and the name prompt dialogs.
     */
    private JFrame frame;

    /**
     * Context menu for the root node of the zone set tree; MouseListener.popupMenu picks among the
     * five popup menus by node type.
     */
    private JPopupMenu zonesPopupMenu;
    private JMenuItem createZoneSet;
    private JMenuItem createZoneAlias;
    private JMenuItem clearAll;

    /**
     * Context menu for zone set nodes; valueChanged enables or disables its items from the current
     * selection.
     */
    private JPopupMenu zoneSetPopupMenu;
    private JMenuItem setActiveZoneSet;
    private JMenuItem addZoneToZoneSet;
    private JMenuItem deleteZoneSet;
    private JMenuItem renameZoneSet;

    /**
     * Context menus for zone nodes and alias nodes; the zone menu also carries the zone type item
     * when the switch is a Sanbox2.
     */
    private JPopupMenu zonePopupMenu;
    private JPopupMenu zoneAliasPopupMenu;
    private JMenuItem removeZoneFromZoneSet;
    private JMenuItem renameZone;
    private JMenuItem setZoneType;
    private JMenuItem renameZoneAlias;
    private JMenuItem removeZoneAllTogether;
    private JMenuItem removeAliasAllTogether;
    private JMenuItem addZoneMembers;

    /**
     * Context menu for zone member nodes; its single item goes to delete().
     */
    private JPopupMenu zoneMemberPopupMenu;
    private JMenuItem removeZoneMembers;

    private JPanel buttonPanel;
    private JMenuBar menuBar;
    private JMenu editMenu;

    /**
     * Edit menu items; apart from the create items, each one's enabled state is recomputed from
     * the selection in valueChanged.
     */
    private JMenuItem createZoneSetMenuItem;
    private JMenuItem createZoneAliasMenuItem;
    private JMenuItem addZoneMenuItem;
    private JMenuItem addMembersMenuItem;
    private JMenuItem setZoneTypeMenuItem;
    private JMenuItem renameMenuItem;
    private JMenuItem removeMenuItem;
    private JMenuItem purgeZoneMenuItem;
    private JMenuItem purgeAliasMenuItem;
    private JMenuItem removeAllMenuItem;
    
    private JMenu fileMenu;
    private JMenuItem loadMenuItem;
    private JMenuItem saveMenuItem;
    /**
     * Kept as the Action rather than as the button, so that valueChanged can toggle it and the
     * button built from it follows the action's enabled state.
     */
    private AddToZoneAction addToZoneButton;
    /**
     * Kept in a field because valueChanged enables it only when a single zone set is selected.
     */
    private JButton createZoneButton;

    /** The font used in the toolbar */
    private static final Font toolbarFont = new Font("Label", Font.BOLD, 9);

    /**
     * Creates a new Zoning Dialog box.
     *
     * @param parentFrame Parent frame
     * @param modal true if should be modal, false otherwise
     * @param fcSwitch Sanbox or Sanbox2 switch of interest
     */
    public ZoningDialog(JFrame parentFrame, boolean modal, SanboxChassis fcSwitch, Zones zones)
        throws IllegalArgumentException {
        // Both the title and the apply path depend on fcSwitch; it is the chassis whose fabric
        // supplies the member tree and to which applyEPortZoning sends the zoning.
        super(parentFrame, modal);
        this.setTitle(FabricTreeControl.getResource("ZoningDialog.editZoning") + " - " + VendorProperties.getFrameTitle());
        this.fcSwitch = fcSwitch;
        this.zones = zones;
        // Clearing the flag here makes the dialog count only edits made while it is open;
        // closeWithCancel and SaveAndQuitAction prompt or apply only when the flag is set again.
        this.zones.resetDirtyFlag();
        try {
            // Any exception from jbinit is printed and swallowed, so the constructor still returns
            // whatever part of the UI had been built.
            jbinit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Save the zoning information to the switch(es).
     * @param closeWhenSaved true to close when zoning is saved
     */
    private void saveZoningInfo(boolean closeWhenSaved) {
        // okToSave is the limit check in Zones; when it fails, the message concatenates the four
        // limits (sets, zones, aliases, members) and nothing is sent to the switch.
        // JOptionPane.YES_OPTION is 0, the same value as ERROR_MESSAGE, so the box uses the error
        // style.
        if (!zones.okToSave()) {
            JOptionPane.showMessageDialog(
                this,
                FabricTreeControl.getResource("ZoningDialog.zoningExceeded") + zones.getMaxNumberOfSets() + 
                FabricTreeControl.getResource("ZoningDialog.maxZones") + zones.getMaxNumberOfZones() + 
                FabricTreeControl.getResource("ZoningDialog.maxAliases") + zones.getMaxNumberOfAliases() +
                FabricTreeControl.getResource("ZoningDialog.maxMembers") + zones.getMaxNumberOfMembers(),
                FabricTreeControl.getResource("ZoningDialog.maxZoning"),
                JOptionPane.YES_OPTION);
        } else {
            // The orphan and isolation warnings are given only when the chassis is a Sanbox; for
            // other chassis types the apply starts without either prompt.
            if (fcSwitch instanceof Sanbox) {
                // if there are orphan zones, caution the user that they won't be saved.
                if (zones.getOrphanZoneSet().getNumberOfZones() > 0) {
                    // Answering No returns before any flag is reset or polling paused, so the
                    // dialog stays as it was and the edits remain in zones.
                    if (JOptionPane.showConfirmDialog(frame,
                                                      FabricTreeControl.getResource("ZoningDialog.orphanZonesNotSaved"),
                                                      FabricTreeControl.getResource("ZoningDialog.orphanZones"),
                                                      JOptionPane.YES_NO_OPTION) ==
                        JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                // if there are no active zones, caution the user that it could
                // lead to a "split" fabric if no paths exist between the switches
                // this only applies to Sanbox switches.
                if (FabricUtilities.willFabricIsolate(zones.getActiveZoneSet(), fcSwitch)) {
                    // willFabricIsolate is given the current active zone set; a No here also
                    // returns before polling is touched.
                    if (JOptionPane.showConfirmDialog(this,
                                                      FabricTreeControl.getResource("ZoningDialog.mightIsolate"),
                                                      FabricTreeControl.getResource("ZoningDialog.applyingZoning"),
                                                      JOptionPane.YES_NO_OPTION) ==
                        JOptionPane.NO_OPTION) {
                        return;
                    }
                }
            }
            // All three flags are reset so the outcome read after the wait dialog reflects only
            // this attempt, and so that a completion event from this attempt is no longer filtered
            // out by an earlier cancel.
            savingCanceled = false;
            zoneDataSaved = false;
            zoneDataLoaded = false;

            // Either lookup may return null when the switch is not tracked in that list; each
            // non-null one is paused during the apply and resumed afterwards whatever the result.
            Fabric fabric = FabricList.getFabric(fcSwitch);
            if (fabric != null)
                fabric.disablePolling();

            Symmetrix symmetrix = SymmetrixList.getSymmetrix(fcSwitch);
            if (symmetrix != null)
                symmetrix.disablePolling();

            // Registered before applyEPortZoning so a completion event raised during the apply is
            // not missed; only a successful completion removes the listener.
            fcSwitch.getEventHandler().addChassisEventListener(this);
            // When applyEPortZoning returns false no wait dialog is shown, zoneDataSaved stays
            // false and the failure branch below reports the switch's error reason.
            if (fcSwitch.applyEPortZoning(zones)) {
                saveDlg = new MessageDialog(this,
                                            this,
                                            FabricTreeControl.getResource("ZoningDialog.saving") + " - " + VendorProperties.getFrameTitle(),
                                            FabricTreeControl.getResource("ZoningDialog.savingWait"));
                // MessageDialog is constructed modal, so this call blocks until the user presses
                // Cancel or CloseSaveDialog hides it after the completion event.
                saveDlg.setVisible(true);
                // getCanceled is true only when the Cancel button of the wait dialog closed it,
                // not when the completion event did.
                if (saveDlg.getCanceled()) {
                    // if the user explicity canceled the operation, notify the switch
                    // that it should abort the process.  of course it might be too
                    // late at this point.
                    fcSwitch.cancelEPortZoningSave();
                }
            }
            // saving is over, so re-enable polling.
            if (fabric != null)
                fabric.enablePolling();

            // Polling resumes before the result message is shown, so it runs again while the user
            // reads it.
            if (symmetrix != null)
                symmetrix.enablePolling();

            // saving failed: keep the dialog open and tell the user why.
            if (zoneDataSaved == false) {
                // Setting this before the message box also makes receiveEvent skip the success
                // handling, leaving the dirty flag set and the listener registered.
                savingCanceled = true;   // ignore the notification if it comes in later, which it may.
                // determine if we failed or if the user canceled
                int reason = fcSwitch.getApplyErrorReason();
                // Reason codes outside 1 to 4 leave this empty, so only the generic failure text
                // is shown; for example code 2 appends the noResponse text in parentheses to the
                // savingFailed text.
                String reasonText = new String();
                switch (reason) {
                    case 1 :
                        reasonText = "(" + FabricTreeControl.getResource("ZoningDialog.failedToGetAdmin") + ")";
                        break;
                    case 2 :
                        reasonText = "(" + FabricTreeControl.getResource("ZoningDialog.noResponse") + ")";
                        break;
                    case 3 :
                        reasonText = "(" + FabricTreeControl.getResource("ZoningDialog.errorFromSwitch") + ")";
                        break;
                    case 4 :
                        reasonText = "(" + FabricTreeControl.getResource("ZoningDialog.userCanceled") + ")";
                        break;
                }
                JOptionPane.showMessageDialog(
                    this,
                    FabricTreeControl.getResource("ZoningDialog.savingFailed") + reasonText,
                    FabricTreeControl.getResource("ZoningDialog.zoningData"),
                    JOptionPane.YES_OPTION);
            } else {
                // Reached only when receiveEvent reported a successful completion before the wait
                // dialog returned.
                JOptionPane.showMessageDialog(
                    this,
                    FabricTreeControl.getResource("ZoningDialog.savedOk"),
                    FabricTreeControl.getResource("ZoningDialog.zoningData"),
                    JOptionPane.INFORMATION_MESSAGE);

                // True when the apply came from OK or from the Yes answer in closeWithCancel; the
                // Apply button passes false and keeps the dialog open.
                if (closeWhenSaved)
                   this.setVisible(false);
            }
        }
    }

    /**
     * Implementation of ChassisEventListener
     *
     * @param ev the event
     */
    public void receiveEvent(ChassisEvent ev) {
        // Every event type other than APPLY_EPORT_ZONING_COMPLETE is ignored.
        switch(ev.getEventType()) {
            case ChassisEvent.APPLY_EPORT_ZONING_COMPLETE: // zoning applied to the switch
                // it's possible for the user to cancel the process in which case
                // ignore any notification.
                if (savingCanceled)
                    return;
                // On an unsuccessful completion the dirty flag and zoneDataSaved are left alone
                // and the listener stays registered, but the wait dialog is still closed below so
                // saveZoningInfo can report the failure.
                if (ev.isSuccessful()) {
                    zones.resetDirtyFlag();
                    zoneDataSaved = true;
                    // The listener is removed from the chassis carried by the event, which is how
                    // this dialog stops receiving later completions after a good apply.
                    ev.getChassis().getEventHandler().removeChassisEventListener(this);
                }
                // close the dialog we flashed up to tell the user the fabric was being saved.
                SwingUtilities.invokeLater(new CloseSaveDialog());
            break;
        }
    }

    /**
     * Non-static inner class so it can reach saveDlg; the null check covers an event that arrives
     * before any wait dialog has been created.
     */
    class CloseSaveDialog implements Runnable {
        public void run() {
            if(saveDlg!=null)
                saveDlg.setVisible(false);
        }
    }

    /**
     * Builds the menus, popup menus, trees, toolbar and buttons of the dialog.
     */
    public void jbinit() {
        // Must be resolved before the menus are built, since the action handlers use it as the
        // owner of their dialogs.
        frame = com.rennemex.util.FabricUtilities.getFrame(this);
        // Only the first dialog creates the chooser, starting in the user's preferred working
        // directory.
        if (fileChooser == null) {
            // first time:  set up the dialog
            String dirToUse = UserPreferences.getInstance().getWorkingDirectory();
            fileChooser = new QFileChooser(dirToUse);
            // The same filter object is made the current filter and also added to the choosable
            // list.
            StringFileFilter filter = new StringFileFilter(".xml");
            fileChooser.setFileFilter(filter);
            fileChooser.addChoosableFileFilter(filter);
        }
        // menu bar
        menuBar = new JMenuBar();
        // File menu: Open reads zoning from an XML file with load() and Save As writes it with
        // save(); both are dispatched by actionPerformed.
        fileMenu = new JMenu(FabricTreeControl.getResource("ZoningDialog.file"));
        fileMenu.setMnemonic('F');
        loadMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.openFile"));
        loadMenuItem.setMnemonic('O');
        loadMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        fileMenu.add(loadMenuItem);
        loadMenuItem.addActionListener(this);
        saveMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.saveAs"));
        fileMenu.add(saveMenuItem);
        saveMenuItem.addActionListener(this);
        saveMenuItem.setMnemonic('a');
        editMenu = new JMenu(FabricTreeControl.getResource("ZoningDialog.edit"));
        editMenu.setMnemonic('E');

        // menu items
        createZoneSetMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createZoneSet"));
        editMenu.add(createZoneSetMenuItem);
        createZoneSetMenuItem.addActionListener(this);
        createZoneSetMenuItem.setMnemonic('C');
        // Aliases are disabled for anything but a Sanbox2, and valueChanged never touches this
        // item, so it stays disabled for the dialog's lifetime.
        createZoneAliasMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createAlias"));

        // disable aliases if it isn't Sanbox 2...
        if (!(fcSwitch instanceof Sanbox2))
            createZoneAliasMenuItem.setEnabled(false);
        editMenu.add(createZoneAliasMenuItem);
        createZoneAliasMenuItem.addActionListener(this);
        createZoneAliasMenuItem.setMnemonic('A');
        addZoneMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addZone"));
        editMenu.add(addZoneMenuItem);
        addZoneMenuItem.addActionListener(this);
        addZoneMenuItem.setMnemonic('Z');
        addMembersMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addMembers"));
        editMenu.add(addMembersMenuItem);
        addMembersMenuItem.addActionListener(this);
        addMembersMenuItem.setMnemonic('M');

        // only add the zone type menu item for Sanbox 2
        setZoneTypeMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.setZoneType"));
        if (fcSwitch instanceof Sanbox2) {
            editMenu.add(setZoneTypeMenuItem);
            setZoneTypeMenuItem.addActionListener(this);
            setZoneTypeMenuItem.setMnemonic('S');
        }
        renameMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
        editMenu.add(renameMenuItem);
        renameMenuItem.addActionListener(this);
        renameMenuItem.setMnemonic('n');
        removeMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.remove"));
        editMenu.add(removeMenuItem);
        removeMenuItem.addActionListener(this);
        removeMenuItem.setMnemonic('v');
        purgeZoneMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneFromAllSets"));
        editMenu.add(purgeZoneMenuItem);
        purgeZoneMenuItem.addActionListener(this);
        purgeZoneMenuItem.setMnemonic('o');
        purgeAliasMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeAliasFromAllZones"));
        editMenu.add(purgeAliasMenuItem);
        purgeAliasMenuItem.addActionListener(this);
        purgeAliasMenuItem.setMnemonic('l');
        removeAllMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeAll"));
        editMenu.add(removeAllMenuItem);
        removeAllMenuItem.addActionListener(this);
        removeAllMenuItem.setMnemonic('R');

        // Selection-dependent items start disabled; the first selection event in valueChanged
        // turns on the ones that fit.
        addZoneMenuItem.setEnabled(false);
        addMembersMenuItem.setEnabled(false);
        setZoneTypeMenuItem.setEnabled(false);
        renameMenuItem.setEnabled(false);
        removeMenuItem.setEnabled(false);
        purgeZoneMenuItem.setEnabled(false);
        purgeAliasMenuItem.setEnabled(false);
        setJMenuBar(menuBar);
        menuBar.add(fileMenu);
        menuBar.add(editMenu);

        // zones popup menu
        zonesPopupMenu = new JPopupMenu();
        // Root popup menu: new zone set, new alias (disabled unless Sanbox2) and clear all zoning.
        createZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.newZoneSet"));
        createZoneSet.addActionListener(this);
        zonesPopupMenu.add(createZoneSet);
        createZoneAlias = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.newAlias"));

        // disable aliases if it isn't Sanbox 2...
        if (!(fcSwitch instanceof Sanbox2))
            createZoneAlias.setEnabled(false);
        createZoneAlias.addActionListener(this);
        zonesPopupMenu.add(createZoneAlias);
        clearAll = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.clearZoning"));
        clearAll.addActionListener(this);
        zonesPopupMenu.add(clearAll);
        // zone set popup menu
        zoneSetPopupMenu = new JPopupMenu();
        addZoneToZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addZone"));
        addZoneToZoneSet.addActionListener(this);
        zoneSetPopupMenu.add(addZoneToZoneSet);
        // The item is always created because valueChanged toggles it, but it is wired and added to
        // the menu only for a Sanbox.
        setActiveZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.toggleActive"));
        // only enable for Sanbox...
        if (fcSwitch instanceof Sanbox) {
            setActiveZoneSet.addActionListener(this);
            zoneSetPopupMenu.add(setActiveZoneSet);
        }
        deleteZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeSet"));
        deleteZoneSet.addActionListener(this);
        zoneSetPopupMenu.add(deleteZoneSet);
        renameZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
        renameZoneSet.addActionListener(this);
        zoneSetPopupMenu.add(renameZoneSet);
        // zone popup menu
        zonePopupMenu = new JPopupMenu();
        renameZone = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
        renameZone.addActionListener(this);
        zonePopupMenu.add(renameZone);
        // For other switch types setZoneType stays null; comparing an event source with null in
        // actionPerformed is simply false.
        if (fcSwitch instanceof Sanbox2) {
            setZoneType = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.setZoneType"));
            setZoneType.addActionListener(this);
            zonePopupMenu.add(setZoneType);
        }
        // Both remove items go to delete(), which removes the zone only from its parent set, while
        // the "all sets" item removes it from zones entirely.
        removeZoneFromZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneFromSet"));
        removeZoneFromZoneSet.addActionListener(this);
        zonePopupMenu.add(removeZoneFromZoneSet);
        removeZoneAllTogether = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneFromAllSets"));
        removeZoneAllTogether.addActionListener(this);
        zonePopupMenu.add(removeZoneAllTogether);
        addZoneMembers = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addZoneMembers"));
        addZoneMembers.addActionListener(this);
        zonePopupMenu.add(addZoneMembers);
        // zone member popup menu
        zoneMemberPopupMenu = new JPopupMenu();
        removeZoneMembers = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneMember"));
        removeZoneMembers.addActionListener(this);
        zoneMemberPopupMenu.add(removeZoneMembers);

        // zone Alias popup menu
        zoneAliasPopupMenu = new JPopupMenu();
        renameZoneAlias = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
        renameZoneAlias.addActionListener(this);
        zoneAliasPopupMenu.add(renameZoneAlias);
        removeAliasAllTogether = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeAliasFromAllZones"));
        removeAliasAllTogether.addActionListener(this);
        zoneAliasPopupMenu.add(removeAliasAllTogether);

        // The zone set tree renders the same Zones object the edit methods change; it gets the
        // popup mouse listener, and its selection and model changes are forwarded to this dialog.
        zoneSetTree = new ZoneSetTree(zones, true, false, null);
        zoneSetTree.addMouseListener(new MouseListener(this));
        zoneSetTree.getTree().addTreeSelectionListener(this);
        // With the model listener in place, any insert, removal or change in the zone set tree
        // recomputes the member highlights through the four TreeModelListener methods.
        zoneSetTree.getTree().getModel().addTreeModelListener(this);
        // set up the member tree
        SanSurferTreeNode rootNode = new SanSurferTreeNode(
                FabricTreeControl.getResource("ZoningDialog.members"),
                0);
        // The member tree has its own model; its root is a type 0 node labelled with the members
        // text, and fillMemberTree adds switches beneath it.
        memberTreeModel = new DefaultTreeModel(rootNode);
        memberTree = new JTree(memberTreeModel);
        memberTree.setUI(new QTreeUI());
        // make the member tree a drag source
        memberTreeSource = new TreeDragSource(memberTree, zones);

        // use a slightly different cell renderer for the member tree
        // to get highlighting
        memberTree.setCellRenderer(new SanSurferTreeNodeRenderer());

        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(zoneSetTree);
        splitPane.setRightComponent(new JScrollPane(memberTree));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(splitPane, BorderLayout.CENTER);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog takes 70% of each screen dimension and is centred; on a 1920x1080 screen that
        // gives 1344x756 at (288, 162) and the divider at 672.
        setSize((int)(screenSize.width * .70), (int)(screenSize.height * .70));
        setLocation((screenSize.width-this.getWidth())/2, (screenSize.height-this.getHeight())/2);
        splitPane.setDividerLocation(getWidth()/2);

        toolbar = new JToolBar();
        toolbar.setFloatable(false);
 
        // gotoButton is reused for several toolbar buttons; only the zone button and the insert
        // action are kept in fields, because only those are toggled by valueChanged.
        JButton gotoButton = new JButton(new CreateNewZoneSetAction(this,
            FabricTreeControl.getResource("ZoningDialog.toolbar.zoneSet"),
            "AddZoneSet24Disabled.gif"));
        gotoButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAZoneSet"));
        gotoButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("AddZoneSet24.gif")));
        FabricUtilities.setButtonParameters(gotoButton);
        toolbar.add(gotoButton);
        
        createZoneButton = new JButton(new CreateNewZoneAction(this,
            FabricTreeControl.getResource("ZoningDialog.toolbar.zone"),
            "AddZone24Disabled.gif"));
        // Starts disabled and is enabled by valueChanged only when exactly one zone set is
        // selected.
        createZoneButton.setEnabled(false);
        createZoneButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAZone"));
        createZoneButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("AddZone24.gif")));
        FabricUtilities.setButtonParameters(createZoneButton);
        toolbar.add(createZoneButton);
        
        gotoButton = new JButton(new CreateNewZoneAliasAction(this,
            FabricTreeControl.getResource("ZoningDialog.toolbar.alias"),
            "AddZoneAlias24Disabled.gif"));
        // disable aliases if it isn't Sanbox 2...
        if (!(fcSwitch instanceof Sanbox2)) {
            // Like the alias menu items, this button stays disabled for the dialog's lifetime on
            // anything but a Sanbox2.
            gotoButton.setEnabled(false);
        }
        gotoButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAnAlias"));
        gotoButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("AddZoneAlias24.gif")));
        FabricUtilities.setButtonParameters(gotoButton);
        toolbar.add(gotoButton);
         
        addToZoneButton = new AddToZoneAction(this,
            FabricTreeControl.getResource("ZoningDialog.toolbar.insert"),
            "ZoneInsert24Disabled.gif");
        // The action is disabled before the button is built from it, so the button starts disabled
        // and then follows the action as valueChanged updates it.
        addToZoneButton.setEnabled(false);
        gotoButton = new JButton(addToZoneButton);
        gotoButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("ZoneInsert24.gif")));
        gotoButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.insertZoneMembers"));
        FabricUtilities.setButtonParameters(gotoButton);
        toolbar.add(gotoButton);
        
        gotoButton = new JButton(new DeleteAction(this,
            FabricTreeControl.getResource("ZoningDialog.toolbar.remove"),
            "ZoneRemove24Disabled.gif"));
        gotoButton.setRolloverIcon(new ImageIcon(FabricUtilities.getImage("ZoneRemove24.gif")));
        gotoButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.remove"));
        FabricUtilities.setButtonParameters(gotoButton);
        toolbar.add(gotoButton);

        // The glue is not a JButton, so it is skipped by both sizing loops below.
        toolbar.add(Box.createGlue());
        
        // give all toolbar buttons the same size: calculate the largest
        // size manually, set each button to that size and adjust its border.
        
        // first, loop and get the largest size...
        Dimension maxDim = null;
        // The largest preferred width and height are taken independently over the buttons; for
        // example buttons of 60x40 and 72x38 give 72x40.
        for (int kk=0; kk < toolbar.getComponentCount(); kk++) {
        	Component comp = toolbar.getComponentAtIndex(kk);
        	if (comp instanceof JButton) {
        		if (maxDim == null) {
        			maxDim=comp.getPreferredSize();
        		} else {
        			// set larger x and y dimensions
        			maxDim.width = Math.max(maxDim.width, comp.getPreferredSize().width);
        			maxDim.height = Math.max(maxDim.height, comp.getPreferredSize().height);
        		}
        	}
        }
        // now set each button with the preferred max size and established border
        if (maxDim != null) {
        	// Each button receives the same maximum size, and an EmptyBorder of its current insets
        	// keeps its padding while replacing the visible border.
        	for (int kk=0; kk < toolbar.getComponentCount(); kk++) {
            	Component comp = toolbar.getComponentAtIndex(kk);
            	if (comp instanceof JButton) {
            		((JButton)comp).setPreferredSize(maxDim);
            		((JButton)comp).setBorder(new EmptyBorder(((JButton)comp).getInsets()));
            	}        		
        	}
        }
        // Bottom row: OK applies and closes, Apply applies and stays open, Cancel closes with a
        // prompt when there are unsaved changes.
        buttonPanel = new JPanel();
        JButton saveQuitButton = new JButton(new SaveAndQuitAction(this));
        buttonPanel.add(saveQuitButton);
        JButton saveButton = new JButton(new SaveAction(this));
        buttonPanel.add(saveButton);
        JButton cancelButton = new JButton(new CancelAction(this));
        buttonPanel.add(cancelButton);
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Must run after the zone set tree exists, because adding port and node rows calls
        // getSelectedSet on that tree to set their initial highlight.
        fillMemberTree();
        // The path holds only the root, so the tree opens with the root expanded and selected.
        TreePath path = createFabricTreePath(memberTreeModel);
        memberTree.expandPath(path);
        memberTree.setSelectionPath(path);
    }

    /**
     * Implementation of TreeModelListener
     *
     * @param e The tree event that occurred
     */
    public void treeStructureChanged(TreeModelEvent e) {
        // Any structural change in the zone set tree can change zone set membership, so the
        // highlights are recomputed from scratch.
        setMemberTreeHighlights();
    }

    /**
     * Implementation of TreeModelListener
     *
     * @param e The tree event that occurred
     */
    public void treeNodesRemoved(TreeModelEvent e) {
        // Removals can drop members from the selected set, so the highlights are recomputed.
        setMemberTreeHighlights();
    }

    /**
     * Implementation of TreeModelListener
     *
     * @param e The tree event that occurred
     */
    public void treeNodesInserted(TreeModelEvent e) {
        // Insertions can add members to the selected set, so the highlights are recomputed.
        setMemberTreeHighlights();
    }

    /**
     * Implementation of TreeModelListener
     *
     * @param e The tree event that occurred
     */
    public void treeNodesChanged(TreeModelEvent e) {
        // Node changes are handled the same way as the other model events.
        setMemberTreeHighlights();
    }

    /**
     * Implementation of TreeSelectionListener.
     *
     * @param ev TreeSelectionEvent
     */
    public void valueChanged(TreeSelectionEvent ev) {

        // Every selection-dependent control is first disabled and then enabled by the union of
        // what each selected node allows; for example a zone plus an alias enables remove, both
        // purge items and insert, while rename stays off because two nodes are selected.
        SanSurferTreeNode[] treeNodes = getSelectedNodes(zoneSetTree.getTree());
        addZoneMenuItem.setEnabled(false);
        createZoneButton.setEnabled(false);
        addMembersMenuItem.setEnabled(false);
        setZoneTypeMenuItem.setEnabled(false);
        renameMenuItem.setEnabled(false);
        removeMenuItem.setEnabled(false);
        purgeZoneMenuItem.setEnabled(false);
        purgeAliasMenuItem.setEnabled(false);
        removeAliasAllTogether.setEnabled(false);
        setActiveZoneSet.setEnabled(false);
        deleteZoneSet.setEnabled(false);
        renameZoneSet.setEnabled(false);
        addToZoneButton.setEnabled(false);
        if (treeNodes != null) {
            // choices change depending on current selection
            for (int kk=0; kk < treeNodes.length; kk++) {
                if (treeNodes[kk] != null) {

                    SanSurferTreeNode treeNode = treeNodes[kk];
                    Object nodeInfo = treeNode.getUserObject();
                    switch (treeNode.getNodeType()) {
                        // Both zone set node types are handled alike; adding a zone is allowed
                        // even for the orphan set, while rename, toggle active and delete are not.
                        case 8 : // zone sets
                        case 9 :
                            ZoneSet zs = (ZoneSet)nodeInfo;
                            // these are only legal for one selection
                            if (treeNodes.length == 1) {
                                addZoneMenuItem.setEnabled(true);
                                createZoneButton.setEnabled(true);
                            }
                            // orphan zone set cannot be edited or removed
                            if (!zs.getIsOrphanZoneSet()) {
                                // Rename and the zone set popup items need exactly one selected
                                // node; remove works over several.
                                if (treeNodes.length == 1) {
                                    renameMenuItem.setEnabled(true);
                                    setActiveZoneSet.setEnabled(true);
                                    deleteZoneSet.setEnabled(true);
                                    renameZoneSet.setEnabled(true);
                                }
                                removeMenuItem.setEnabled(true);
                            }
                            break;
                        case 10 : // zone
                            // Insert is offered for zones and aliases; addToZone later acts only
                            // on the selected zones.
                            addToZoneButton.setEnabled(true);
                            // these only for a single selection
                            if (treeNodes.length == 1) {
                                renameMenuItem.setEnabled(true);
                                addMembersMenuItem.setEnabled(true);
                                // Enabled regardless of switch type, but the item is in the Edit
                                // menu only for a Sanbox2.
                                setZoneTypeMenuItem.setEnabled(true); // Sanbox2 only
                            }
                            removeMenuItem.setEnabled(true);
                            purgeZoneMenuItem.setEnabled(true);
                            break;
                        case 11 : // alias
                            addToZoneButton.setEnabled(true);
                            if (treeNodes.length == 1) {
                                renameMenuItem.setEnabled(true);
                                addMembersMenuItem.setEnabled(true);
                            }
                            // Both the menu item and the popup item that remove an alias from
                            // every zone are enabled here.
                            purgeAliasMenuItem.setEnabled(true);
                            removeAliasAllTogether.setEnabled(true);
                            removeMenuItem.setEnabled(true);
                            break;
                        // Member nodes can only be removed; delete() takes them out of their
                        // parent zone.
                        case 12 : // zone member
                            removeMenuItem.setEnabled(true);
                            break;
                    }
                }
            }
        }
        // The highlighted members follow the zone set that contains the first selected node.
        setMemberTreeHighlights();
    }

    public void actionPerformed(ActionEvent ev) {
        // Each source appears in only one of the conditions below, so a single event runs exactly
        // one handler even though they are separate ifs.
        Object source = ev.getSource();
        if (source == setActiveZoneSet)
            setActiveZoneSet();
        if (source == addZoneToZoneSet || source == addZoneMenuItem)
           createZone();
        if (source == deleteZoneSet || source == removeMenuItem)
            delete();
        if (source == removeZoneFromZoneSet)
            delete();
        // Purging removes each selected zone from zones itself, not just from its parent set;
        // selected nodes that are not zones are skipped.
        if (source == removeZoneAllTogether || source == purgeZoneMenuItem) {
            SanSurferTreeNode[] treeNodes = getSelectedNodes(zoneSetTree.getTree());
            if (treeNodes != null) {
                int numNodes = treeNodes.length;
                for (int kk = 0; kk < numNodes; kk++) {
                    if (treeNodes[kk] != null) {
                        Object nodeInfo = treeNodes[kk].getUserObject();
                        if (nodeInfo instanceof Zone) {
                            Zone z = (Zone)nodeInfo;
                            zones.removeZone(z);
                        }
                    }
                }
            }
         }
        // Purging removes each selected alias from zones itself; selected nodes that are not
        // aliases are skipped.
        if (source == removeAliasAllTogether || source == purgeAliasMenuItem) {
            SanSurferTreeNode[] treeNodes = getSelectedNodes(zoneSetTree.getTree());
            if (treeNodes != null) {
                int numNodes = treeNodes.length;
                for (int kk = 0; kk < numNodes; kk++) {
                    if (treeNodes[kk] != null) {
                        Object nodeInfo = treeNodes[kk].getUserObject();
                        if (nodeInfo instanceof ZoneAlias) {
                            ZoneAlias alias = (ZoneAlias)nodeInfo;
                            zones.removeZoneAlias(alias);
                        }
                    }
                }
            }
        }
        if (source == addZoneMembers || source == addMembersMenuItem)
            addToZone();
        if (source == removeZoneMembers)
            delete();
        if (source == createZoneSet || source == createZoneSetMenuItem)
           createZoneSet();
        if (source == createZoneAlias || source == createZoneAliasMenuItem)
           createZoneAlias();
        if (source == clearAll || source == removeAllMenuItem)
            clearZoningDb();
        if (source == renameMenuItem || source == renameZoneSet || source == renameZone || source == renameZoneAlias)
            rename();
        if (source == setZoneType || source == setZoneTypeMenuItem)
            setZoneType();
        if (source == saveMenuItem)
            save();
        if (source == loadMenuItem)
            load();
    }

    private void setZoneType() {
        // Acts only when exactly one node is selected and that node is a zone; anything else is a
        // no-op.
        SanSurferTreeNode[] treeNodes = getSelectedNodes(zoneSetTree.getTree());
        if (treeNodes != null) {
            if (treeNodes.length != 1) {
                return;
            }
            // only getting the first one here...should only be one
            if (treeNodes[0] != null) {
                SanSurferTreeNode treeNode = treeNodes[0];
                Object nodeInfo = treeNode.getUserObject();
                switch (treeNode.getNodeType()) {
                    case 10 : // zone
                        Zone zone = (Zone)nodeInfo;
                        // The modal zone type dialog works on the live Zone object, not on a copy
                        // made here.
                        SetZoneTypeDialog dlg = new SetZoneTypeDialog(frame, zone);
                        dlg.setVisible(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void save() {
        // Writes the live zoning to an XML file chosen by the user.
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String fullFileName = fileChooser.getSelectedFile().toString();
            // .xml is appended only when the name contains no dot at all; "zones" becomes
            // "zones.xml", while "my.zones" is kept as typed.
            if (fullFileName.indexOf(".") < 0) {
                fullFileName = fullFileName + ".xml";
            }
            File file = new File(fullFileName);
            // An existing file is overwritten only after a Yes; No returns without writing.
            if (file.exists()) {
                int result = JOptionPane.showConfirmDialog(frame,
                        FabricTreeControl.getResource("ZoningDialog.theFile") + " " + fullFileName + " " + FabricTreeControl.getResource("ZoningDialog.overwriteIt"),
                        FabricTreeControl.getResource("ZoningDialog.savingZoning"), JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.NO_OPTION) {
                    return;
                }
            }
            ZoningFile zf = new ZoningFile(zones);
            try {
                // An IOException is reported in an error box and the method then returns normally.
                zf.save(fullFileName);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(frame,
                        FabricTreeControl.getResource("ZoningDialog.errorSaving") + e.toString(), 
                        FabricTreeControl.getResource("ZoningDialog.saveZoning"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void load() {
        // Replaces the zoning in the dialog with the contents of a chosen XML file.
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            String fullFileName = fileChooser.getSelectedFile().toString();
            // .xml is appended whenever ".xml" occurs nowhere in the name; "backup" becomes
            // "backup.xml", while "backup.xml.old" is left unchanged.
            if (fullFileName.indexOf(".xml") < 0) {
                fullFileName = fullFileName + ".xml";
            }
            Cursor saveCursor = this.getCursor();
            // The wait cursor is shown while parsing and restored on every exit, including both
            // error returns.
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Parsing goes into a separate Zones built from the current one; copyZones into the
            // live object runs only when neither exception was thrown.
            Zones zones = new Zones(this.zones);
            ZoningFile zf = new ZoningFile(zones);
            try {
                zf.parse(fullFileName);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(frame,
                        FabricTreeControl.getResource("ZoningDialog.errorLoadingZoning") + fullFileName + ". There was an error in file.", 
                        FabricTreeControl.getResource("ZoningDialog.loadZoning"), JOptionPane.ERROR_MESSAGE);
                this.setCursor(saveCursor);
                return;
            } catch (ZoningFileException e) {
                JOptionPane.showMessageDialog(frame,
                        FabricTreeControl.getResource("ZoningDialog.errorLoadingZoning") + " " + e.getMessage(), 
                        FabricTreeControl.getResource("ZoningDialog.loadZoning"), JOptionPane.ERROR_MESSAGE);
                this.setCursor(saveCursor);
                return;
            }
            this.zones.copyZones(zones);
            // For anything but a Sanbox the active zone set is cleared after the copy.
            if (!(fcSwitch instanceof Sanbox)) {
                this.zones.setActiveZoneSet(null);
            }
            // The zone set tree is rebuilt from the updated zones after the copy.
            zoneSetTree.fillTree();
            this.setCursor(saveCursor);
        }
    }

    /**
     * Clears the given tree of all items
     */
    private void clearTree(DefaultTreeModel treeModel) {
        // Children are removed from the last index down, so each removal leaves the indices still
        // to visit unchanged.
        SanSurferTreeNode root = getRootNode(treeModel);
        for (int kk=root.getChildCount()-1; kk >= 0; kk--) {
            treeModel.removeNodeFromParent((MutableTreeNode)root.getChildAt(kk));
        }
    }
    /**
     * Clears the member tree
     */
    void clearMemberTree() {
        // Removing through the model notifies the tree of each removal; the loop runs from the
        // last child down for the same index reason as clearTree.
        SanSurferTreeNode root = getRootNode(memberTreeModel);
        for (int kk=root.getChildCount()-1; kk >= 0; kk--) {
            TreeNode deleteNode = root.getChildAt(kk);
            memberTreeModel.removeNodeFromParent((MutableTreeNode)deleteNode);
        }
    }
    /**
     * Sets highlighting within the member tree corresponding to the
     * currently selected zoneset.
     */
    private void setMemberTreeHighlights() {
        // Walks a fixed depth of root, switch, and then up to three more levels; switch nodes
        // themselves are never highlighted. When ports are omitted the nodes sit one level higher
        // and the same loops still reach them.
        ZoneSet selectedSet = getSelectedSet();
        SanSurferTreeNode root = getRootNode(memberTreeModel);
        if (root != null) {
            for (int jj=0; jj < root.getChildCount(); jj++) { // switches
                SanSurferTreeNode switchNode = (SanSurferTreeNode)root.getChildAt(jj);
                for (int kk=0; kk < switchNode.getChildCount(); kk++) { // ports
                    SanSurferTreeNode portNode = (SanSurferTreeNode)switchNode.getChildAt(kk);
                    setNodeMemberHighlight(selectedSet, portNode);
                    for (int nn=0; nn < portNode.getChildCount(); nn++) { // nodes
                        SanSurferTreeNode detailNode = (SanSurferTreeNode)portNode.getChildAt(nn);
                        setNodeMemberHighlight(selectedSet, detailNode);
                        for (int ii=0; ii < detailNode.getChildCount(); ii++) { // wwn's
                            SanSurferTreeNode wwnNode = (SanSurferTreeNode)detailNode.getChildAt(ii);
                            setNodeMemberHighlight(selectedSet, wwnNode);
                        }
                    }
                }
            }
        }
        // The repaint makes the renderer pick up the highlight flags set on the nodes.
        memberTree.repaint();
    }
    /**
     * Determines the membership of the given detail node within the zone set, and
     * sets the highlighting properly on the Tree Node.
     *
     * @param selectedSet the Zone Set to examine
     * @param node the Tree node to examine
     */
    private void setNodeMemberHighlight(ZoneSet selectedSet,SanSurferTreeNode node) {
        // Nodes of any type other than 5, 6 or 7 keep -1 and are looked up with that value.
        long memberWwn = -1;
        switch(node.getNodeType()) {
            case 5: // switch port
                FCPort port = (FCPort)node.getUserObject();
                // Each kind of row has its own zoning string, which is parsed as a hexadecimal
                // long before looking up the ZoneMember.
                memberWwn = FabricUtilities.parseLongHexString(port.getZoningStr());
                break;
            case 6: // node by N_Port id
                FCNode sNode = (FCNode)node.getUserObject();
                memberWwn = FabricUtilities.parseLongHexString(sNode.getNPortZoningStr());
                break;
            case 7: // node by WWN
                sNode = (FCNode)node.getUserObject();
                memberWwn = FabricUtilities.parseLongHexString(sNode.getWwnZoningStr());
                break;
        }
        // get the zone member and look for it in the selectedSet
        ZoneMember zMember = zones.findZoneMember(memberWwn);
        boolean isMember = false;
        // Highlighted only when a zone set is selected, a ZoneMember exists for the value and that
        // member belongs to the selected set.
        if (selectedSet != null && zMember != null && zones.isMemberInZoneSet(zMember,selectedSet))
            isMember = true;
        node.setHighlighted(isMember);
        if (isMember) {
            int i = 0;
        }
        // nodeChanged tells the model that the highlight flag changed, so the row is re-rendered.
        memberTreeModel.nodeChanged(node);
    }
    /**
     * Fills the member tree with items that qualify as members;
     */
    private void fillMemberTree() {
        // Rebuilds the member tree from scratch: one pass over the fabric's switches, or only
        // fcSwitch when it belongs to no fabric.
        clearMemberTree();
        SanSurferTreeNode rootNode = getRootNode(memberTreeModel);
        if (rootNode != null) {
            Chassis currSwitch;
            Fabric fabric = FabricList.getFabric(fcSwitch);
            Chassis currSwitch2;
            if (fabric != null)
                currSwitch2 = fabric.getFirstSwitch();
            else
                currSwitch2 = fcSwitch;
                
            // Each pass adds one switch and its ports or nodes; with no fabric the loop stops
            // after fcSwitch.
            while (currSwitch2 != null ) {
                currSwitch = currSwitch2;
                // see if the switch exists in the tree yet
                SanSurferTreeNode switchNode = ZoningUtilities.findTreeNode(rootNode, currSwitch);
                if (switchNode == null) {
                	// we have a switch
                    switchNode = addSwitchToTree(memberTreeModel, rootNode, currSwitch);
                }
                // at this point, keep looking for additions
                if (currSwitch instanceof SanboxChassis) {
                    // For a SanboxChassis the ports are walked first and the attached nodes are
                    // placed beneath them.
                    SanboxChassis sanbox = (SanboxChassis)currSwitch;
                    // iterate ports
                    FCPort port = sanbox.getFirstPort();
                    while (port != null) {
                        // skip ports whose FC address is 0
                        if (port.getFcAddress() != 0) {
                            // Ports with FC address 0 were skipped above, so they get no rows and
                            // their nodes are not listed.
                            SanSurferTreeNode treeNode = ZoningUtilities.findTreeNode(switchNode, port);
                            // Nodes go under the new port node when one is added here; when the
                            // port row already exists or port rows are not allowed, they go
                            // directly under the switch node.
                            SanSurferTreeNode parent = switchNode;
                            if (treeNode == null) {
                                // check vendor description file for port-based zoning allowed flag
                                String vendorProp = VendorProperties.getResource("zoning.portBasedZoningAllowed");
                                // Port rows are added when the vendor property is missing or is
                                // exactly "True"; the comparison is case-sensitive, so "true" or
                                // "False" both suppress port rows.
                                if ((vendorProp == null) || (vendorProp.equals("True"))) {
                                    parent = addPortToTree(memberTreeModel, switchNode, port);
                                }
                            }
                            // add all nodes (by N_Port id and by WWN) of this port if they don't exist in the tree
                            for (int mm=0; mm < port.getNodeCount(); mm++) {
                                FCNode fcNode = port.getNode(mm);
                                SanSurferTreeNode nodeComp = ZoningUtilities.findTreeNode(parent, fcNode);
                                if ( nodeComp == null) {
                                    // Each new node gets two rows: an N_Port id row (type 6) with
                                    // a WWN row (type 7) as its child, so it can be zoned either
                                    // way.
                                    nodeComp =
                                        addNodeToTree(memberTreeModel, parent, fcNode, false); // add node by nport id
                                    addNodeToTree(memberTreeModel, nodeComp, fcNode, true); // add node by wwn
                                }
                            }
                        }
                        // look for next port
                        port = sanbox.getNextPort(port);
                    }
                } else {
                    // non-sanbox
                    FCNode fcNode = currSwitch.getFirstNode();
                    // Chassis that are not SanboxChassis have no port level, so their nodes hang
                    // directly under the switch node.
                    while (fcNode != null) {
                        SanSurferTreeNode nodeComp = ZoningUtilities.findTreeNode(switchNode, fcNode);
                        if (nodeComp == null) {
                            nodeComp =
                                addNodeToTree(memberTreeModel, switchNode, fcNode, false); // add node by nport id
                            addNodeToTree(memberTreeModel, nodeComp, fcNode, true); // add node by wwn
                        }
                        fcNode = currSwitch.getNextNode(fcNode);
                    }
                } // end of non-sanbox else
                // if no children, get rid of the hardware struct...
                if (switchNode.getChildCount() == 0) {
                    // A switch that ended up with no member rows, for example one whose ports all
                    // have FC address 0 and no nodes, is taken out of the tree again.
                    memberTreeModel.removeNodeFromParent(switchNode);
                }

                // Advances from currSwitch2 through the fabric's switch list.
                if (fabric != null)
                    currSwitch2 = fabric.getNextSwitch(currSwitch2);
                else
                    currSwitch2 = null;
            }       
        }
        // Every row is expanded so the whole member list is visible at once.
        expandAll(memberTree);
    }
    /**
     * Changes the TreeModel to add a switch node
     *
     * @param treeModel DefaultTreeModel to change
     * @param parentNode parent node for the node creation
     * @param chassis Chassis check for type
     *
     * @return SanSurferTreeNode
     */
    private SanSurferTreeNode addSwitchToTree(DefaultTreeModel treeModel, SanSurferTreeNode parentNode, Chassis chassis) {
        // The chassis type picks the renderer node type; a SanboxChassis of a type not listed
        // keeps -1, a Director gets 17 and any other chassis 99.
        int nodeType = -1;
        // map the chassis type to the tree node type
        if (chassis instanceof SanboxChassis) {
            switch (((SanboxChassis)chassis).getChassisType()) {
                case Chassis.SANBOX_16 :
                    nodeType = 3;
                    break;
                case Chassis.SANBOX_8 :
                    nodeType = 2;
                    break;
                case Chassis.SPIDER1 :
                    nodeType = 16;
                    break;
                case Chassis.SANBOX2_8 :
                    nodeType = 15;
                    break;
                case Chassis.SANBOX2_16 :
                    nodeType = 4;
                    break;
                case Chassis.SPIDER_24 :
                    nodeType = 13;
                    break;
                case Chassis.SANBOX2_8C :
                    nodeType = 18;
                    break;
            }
        } else if (chassis instanceof Director) {
            nodeType = 17;
        }
        else {
            nodeType = 99;
        }
        SanSurferTreeNode switchNode = new SanSurferTreeNode(chassis, nodeType);
        // Appended after the existing children, so switches keep the order in which the fabric
        // returns them.
        treeModel.insertNodeInto(switchNode, parentNode, parentNode.getChildCount());
        return switchNode;
    }
    /**
     * Returns the root of the tree model
     *
     * @param treeModel DefaultTreeModel
     *
     * @return SanSurferTreeNode
     */
    private SanSurferTreeNode getRootNode(DefaultTreeModel treeModel) {
        // Both tree models are built with SanSurferTreeNode roots, which is what makes this cast
        // hold.
        return (SanSurferTreeNode)treeModel.getRoot();
    }
    /**
     * Adds a port node under the given parent node
     *
     * @return SanSurferTreeNode
     */
    private SanSurferTreeNode addPortToTree(DefaultTreeModel treeModel, SanSurferTreeNode parentNode, FCPort port) {
        // The initial highlight is computed exactly as setNodeMemberHighlight does, so a newly
        // added row is already correct before the next full recompute.
        long wwn = FabricUtilities.parseLongHexString(port.getZoningStr());
        // get the zone member and look for it in the selectedSet
        ZoneMember zMember = zones.findZoneMember(wwn);
        boolean isMember = false;
        ZoneSet selectedSet = getSelectedSet();
        if (selectedSet != null && zMember != null && zones.isMemberInZoneSet(zMember,selectedSet))
            isMember = true;
        // Port rows are type 5, which setNodeMemberHighlight and addZoneMembersToZone both
        // recognise as a switch port.
        SanSurferTreeNode portNode = new SanSurferTreeNode(port, 5, isMember);
        treeModel.insertNodeInto(portNode, parentNode, parentNode.getChildCount());
        return portNode;
    }

    /**
     * Changes the TreeModel to add a node
     *
     * @param treeModel DefaultTreeModel to change
     * @param parentNode parent node for the node creation
     * @param fcNode FCNode of interest
     * @param addWwnLabel true while adding WWN sub nodes, false otherwise
     *
     * @return SanSurferTreeNode
     */
    private SanSurferTreeNode addNodeToTree(DefaultTreeModel treeModel, SanSurferTreeNode parentNode, FCNode fcNode, boolean addWwnLabel) {
        long wwn;
        int nodeType;
        // true builds the WWN row (type 7) from the WWN zoning string; false builds the N_Port id
        // row (type 6) from the N_Port zoning string.
        if (addWwnLabel) {
            wwn = FabricUtilities.parseLongHexString(fcNode.getWwnZoningStr());
            nodeType = 7;
        } else {
            wwn = FabricUtilities.parseLongHexString(fcNode.getNPortZoningStr());
            nodeType = 6;
        }
        // get the zone member and look for it in the selectedSet
        ZoneMember zMember = zones.findZoneMember(wwn);
        boolean isMember = false;
        ZoneSet selectedSet = getSelectedSet();
        if (selectedSet != null && zMember != null && zones.isMemberInZoneSet(zMember,selectedSet))
            isMember = true;
        // The node carries the FCNode itself; the type alone decides which zoning string is used
        // later.
        SanSurferTreeNode node = new SanSurferTreeNode(fcNode, nodeType, isMember);
        treeModel.insertNodeInto(node, parentNode, parentNode.getChildCount());
        return node;
    }
    /**
     * Responsible for returning the ZoneSet associated with the current selection
     * in the zone set tree.
     */
    private ZoneSet getSelectedSet() {
        // Only the first selected node is used; the method walks up from it to the nearest zone
        // set node, so a member under zone Z under set S yields S, while the root or a node with
        // no zone set above it yields null.
        SanSurferTreeNode[] treeNodes = getSelectedNodes(zoneSetTree.getTree());
        if (treeNodes != null) {
            // assume selection is singular.
            SanSurferTreeNode treeNode = treeNodes[0];
            Object nodeInfo;
            while (treeNode != null) {
                nodeInfo = treeNode.getUserObject();
                switch (treeNode.getNodeType()) {
                    case 8 : // zone sets
                    case 9 :
                        return (ZoneSet)nodeInfo;
                }
                // The root's parent is null, which ends the loop.
                treeNode = (SanSurferTreeNode)treeNode.getParent();
            }
        }
        return null;
    }
    /**
     * Creates the TreePath corresponding to root
     *
     * @return TreePath
     */
    private TreePath createFabricTreePath(DefaultTreeModel treeModel) {
        // A path holding only the root, used to expand and select the top of the member tree.
        Object[] treeObjects = new Object[1];
        treeObjects[0] = this.getRootNode(treeModel);
        return new TreePath(treeObjects);
    }
    private void expandAll(JTree tree) {
        int row = 0;
        // getRowCount grows as rows are expanded, so the loop also reaches rows revealed by
        // earlier expansions and ends only when no unexpanded row remains.
        while (row < tree.getRowCount())
            tree.expandRow(row++);
    }
    /**
     * Action to create a new zoneset.
     */
    static class CreateNewZoneSetAction extends AbstractAction {
        /**
         * The action keeps a reference to the dialog and calls its createZoneSet when fired.
         */
        private final ZoningDialog zoningDialog;
        public CreateNewZoneSetAction(ZoningDialog zoningDialog, String name, String imageName) {
            super(name, new ImageIcon(FabricUtilities.getImage(imageName)));
            this.zoningDialog = zoningDialog;
        }

        /**
         * This constructor sets only the small icon, so an action made this way has no name text.
         */
        public CreateNewZoneSetAction(ZoningDialog zoningDialog, Image image) {
            this.zoningDialog = zoningDialog;
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent ev) {
            zoningDialog.createZoneSet();
        }
    }

    /**
     * Action to create a zone alias.
     */
    static class CreateNewZoneAliasAction extends AbstractAction {
        private final ZoningDialog zoningDialog;
        public CreateNewZoneAliasAction(ZoningDialog zoningDialog, String name, String iconName) {
            super(name, new ImageIcon(FabricUtilities.getImage(iconName)));
            this.zoningDialog = zoningDialog;
        }

        public CreateNewZoneAliasAction(ZoningDialog zoningDialog, Image image) {
            this.zoningDialog = zoningDialog;
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent ev) {
            zoningDialog.createZoneAlias();
        }
    }

    /**
     * Toggles the selected zone set as the active one
     */
    public void setActiveZoneSet() {
        // Toggles using the single node from getSelectedNode; nothing changes unless it holds a
        // ZoneSet.
        ZoneSet activeSet = null;
        SanSurferTreeNode treeNode = zoneSetTree.getSelectedNode();
        if (treeNode != null) {
            Object nodeInfo = treeNode.getUserObject();
            if (nodeInfo instanceof ZoneSet) {
                activeSet = (ZoneSet)nodeInfo;
            }
        }
        if (activeSet != null) {
            // Choosing the set that is already active clears the active set (null); any other set,
            // including when none is active, becomes active.
            if (activeSet.equals(zones.getActiveZoneSet())) {
                activeSet = null;
            }
            zones.setActiveZoneSet(activeSet);
        }
    }
    /**
     * Allow the user to create a zone alias (Only applicable to Sanbox2)
     */
    public void createZoneAlias() {
        // The limit check comes before the name prompt, so the user is not asked for a name that
        // cannot be used.
        if (!zones.moreAliasesAllowed()) {
            JOptionPane.showMessageDialog(frame,
                FabricTreeControl.getResource("ZoningDialog.unableToCreateAlias"),
                FabricTreeControl.getResource("ZoningDialog.createAlias"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        NewZoningItemDialog zsDlg = new NewZoningItemDialog(FabricTreeControl.getResource("ZoningDialog.createAlias"),
            FabricTreeControl.getResource("ZoningDialog.aliasName"),
            frame);
        zsDlg.show();
        // 1 means the user confirmed the dialog
        if (zsDlg.getOption() == 1) {
            String newName = zsDlg.getNewZoningItemName();
            // Names must be unique among aliases; on a duplicate an error is shown and the method
            // ends without prompting again.
            ZoneAlias za = zones.findZoneAlias(newName);
            if (za != null) {
                JOptionPane.showMessageDialog(frame,
                    FabricTreeControl.getResource("ZoningDialog.aliasMustBeUnique"),
                    FabricTreeControl.getResource("ZoningDialog.createAnAlias"), JOptionPane.ERROR_MESSAGE);
            } else {
                // createZoneAlias may still return null, which is reported with the same message
                // as the limit check; only a non-null alias is added to zones.
                za = zones.createZoneAlias(newName);
                if (za == null) {
                    JOptionPane.showMessageDialog(frame,
                        FabricTreeControl.getResource("ZoningDialog.unableToCreateAlias"),
                        FabricTreeControl.getResource("ZoningDialog.createAlias"), JOptionPane.INFORMATION_MESSAGE);
                } else {
                   zones.addZoneAlias(za);
                }
            }
       }
    }
    /**
     * Creates a new Zone Set
     */
    public void createZoneSet() {
        // Checks the zone set limit before prompting, mirroring createZoneAlias.
        if (!zones.moreZoneSetsAllowed()) {
            JOptionPane.showMessageDialog(frame,
                FabricTreeControl.getResource("ZoningDialog.unableToCreateZoneSet"),
                FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        NewZoningItemDialog zsDlg = new NewZoningItemDialog(FabricTreeControl.getResource("ZoningDialog.createAZoneSet"),
            FabricTreeControl.getResource("ZoningDialog.zoneSetName"),
            frame);
        zsDlg.show();
        if (zsDlg.getOption() == 1) {
            String newName = zsDlg.getNewZoningItemName();
            // determine if zoneset is valid
            ZoneSet zs = zones.findZoneSet(newName);
            if (zs != null) {
                // zone set name mustbe unique
                JOptionPane.showMessageDialog(frame,
                    FabricTreeControl.getResource("ZoningDialog.zoneNameMustBeUnique"),
                    FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), JOptionPane.ERROR_MESSAGE);
            } else {
                zs = null;
                // A null result is reported as being unable to create the set; otherwise the new
                // set is added to zones.
                zs = zones.createZoneSet(newName);
                if (zs == null) {
                    JOptionPane.showMessageDialog(frame,
                        FabricTreeControl.getResource("ZoningDialog.unableToCreateZoneSet"),
                        FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), JOptionPane.INFORMATION_MESSAGE);
                } else {
                    zones.addZoneSet(zs);
                }
            }
        }
    }

    /**
     * Class to create a zone.
     */
    static class CreateNewZoneAction extends AbstractAction {
        private final ZoningDialog zoningDialog;
        public CreateNewZoneAction(ZoningDialog zoningDialog, String name, String imageName) {
            super(name, new ImageIcon(FabricUtilities.getImage(imageName)));
            this.zoningDialog = zoningDialog;
        }

        public CreateNewZoneAction(ZoningDialog zoningDialog, Image image) {
            this.zoningDialog = zoningDialog;
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent ev) {
            // Fired by the toolbar button, which valueChanged enables only for a single selected
            // zone set.
            zoningDialog.createZone();
        }
    }

    /**
     * Guide the user while creating a zone
     */
    public void createZone() {
        // Checks the zone limit first; when no more zones are allowed the user is told and no
        // prompt appears.
        if (!zones.moreZonesAllowed()) {
            JOptionPane.showMessageDialog(frame,
                FabricTreeControl.getResource("ZoningDialog.unableToCreateZone"),
                FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // find the selected zone set that is the recipient of the new zone.
        ZoneSet zs = null;
        // zs stays null when the selected node is not a zone set, for example the root; a new zone
        // is then left as an orphan.
        SanSurferTreeNode treeNode = zoneSetTree.getSelectedNode();
        if (treeNode != null) {
            Object nodeInfo = treeNode.getUserObject();
            if (nodeInfo instanceof ZoneSet) {
                zs = (ZoneSet)nodeInfo;
            }
        }
        String newName = null;
        boolean doneGettingZoneName = false;
        Zone zone;
        // The prompt repeats after each error or declined offer, and stops when a zone is created
        // or added or when the prompt itself is cancelled.
        while (!doneGettingZoneName) {
            // popup a dialog prompting for the new zone name
            NewZoningItemDialog zsDlg = new NewZoningItemDialog(FabricTreeControl.getResource("ZoningDialog.createAZone"),
                FabricTreeControl.getResource("ZoningDialog.zoneName"),
                frame);
            zsDlg.show();
            if (zsDlg.getOption() == 1) {
                newName = zsDlg.getNewZoningItemName();
                zone = zones.findZone(newName);
                // if there is a zone by the name given, then:
                // If the zoneset is orphan -> no go; a zone with this name already exists
                // If the zone isn't in the zone set, query if the use wants
                // it added.  If within a Zone set, it is only allowed once.
                if (zone != null) {
                    // With no set selected or the name already in the chosen set, the user gets an
                    // error and is prompted again.
                    if (zs == null || (zs != null && zs.findZone(newName) != null)) {
                        JOptionPane.showMessageDialog(frame,
                            FabricTreeControl.getResource("ZoningDialog.zoneAlreadyInThisSet"),
                            FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.ERROR_MESSAGE);
                    } else {
                        // ok so the zone exists and it's not in the set
                        if (zs.getIsOrphanZoneSet()) {
                            // can't use this same name if it's found in the orphan set.
                            JOptionPane.showMessageDialog(frame,
                                FabricTreeControl.getResource("ZoningDialog.zoneNameAlreadyExists"),
                                FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.ERROR_MESSAGE);
                        } else {
                            // ask if they want to add the zone to this new set...
                            int choice = JOptionPane.showConfirmDialog(frame,
                                FabricTreeControl.getResource("ZoningDialog.zoneNameAlreadyExists") + "\n" +
                                FabricTreeControl.getResource("ZoningDialog.wouldYouLikeToAddIt"),
                                FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.YES_NO_OPTION);
                            // Only Yes adds the existing zone to the selected set; No returns to
                            // the name prompt.
                            if (choice == JOptionPane.YES_OPTION) {
                                // finish by adding the zone to the set
                                doneGettingZoneName = true;
                                zs.addZone(zone);
                            }
                        }
                    }           
                } else {
                    // ok, there is no zone.  create it and add it to the selected set
                    zone = zones.createZone(newName);
                    if (zs != null) {
                        zs.addZone(zone);
                    } else {
                        // no zone set selected: the zone is left as an orphan.
                        JOptionPane.showMessageDialog(frame,
                            FabricTreeControl.getResource("ZoningDialog.orphanZoneCreated"),
                            FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.INFORMATION_MESSAGE);
                    }
                    // be done
                    doneGettingZoneName = true;
                }
            } else {
                doneGettingZoneName=true;
            }
        }
    }

    /**
     * Override close and check for dirty data & notify user
     */
     public void closeWithCancel() {
        // Lets the Cancel button share the close path by building the same WINDOW_CLOSING event
        // the window's X produces.
        closeWithCancel(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
     }
                   
    /**
     * Close with Cancel button or X
     */
    public void closeWithCancel(WindowEvent e){
        // Prompts only when there are unsaved edits. Yes applies with closeWhenSaved true; Cancel
        // or dismissing the box (which hits default) keeps the dialog open; No falls through and
        // closes without saving.
        if(zones.getDirtyFlag()) {
            int confirmClose =
                JOptionPane.showConfirmDialog(frame,
                                              FabricTreeControl.getResource("ZoningDialog.saveChanges"),
                                              FabricTreeControl.getResource("ZoningDialog.apply"),
                                              JOptionPane.YES_NO_CANCEL_OPTION);
            switch (confirmClose) {
                case JOptionPane.YES_OPTION:
                    // save the zoning - once saved, we'll be asked to close
                    saveZoningInfo(true);
                    return;
                case JOptionPane.CANCEL_OPTION:
                    return;
                case JOptionPane.NO_OPTION:
                    break;
                default:
                    return;
            }
        }
        // Calls the superclass directly, since calling this class's processWindowEvent would send
        // the event back into closeWithCancel.
        super.processWindowEvent(e);
    }
    /**
     * Class that reacts to an cancel action.
     */
    static class CancelAction extends AbstractAction {
        /**
         * Cancel button action; it goes through the same dirty check as closing the window.
         */
        private final ZoningDialog zoningDialog;
        public CancelAction(ZoningDialog zoningDialog) {
            super(FabricTreeControl.getResource("ZoningDialog.cancel"));
            this.zoningDialog = zoningDialog;
        }

        public void actionPerformed(ActionEvent ev) {
            zoningDialog.closeWithCancel();
        }
    }

    /**
     * Class that reacts to an apply zoning action.
     */
    static class SaveAction extends AbstractAction {
        /**
         * Apply button action; it applies to the switch and keeps the dialog open whatever the
         * outcome.
         */
        private final ZoningDialog zoningDialog;
        public SaveAction(ZoningDialog zoningDialog) {
            super(FabricTreeControl.getResource("ZoningDialog.apply"));
            this.zoningDialog = zoningDialog;
        }
        /**
         * The other constructors take a name with an icon file, or just an image with no name.
         */
        public SaveAction(ZoningDialog zoningDialog, String name, String imageName) {
            super(name, new ImageIcon(FabricUtilities.getImage(imageName)));
            this.zoningDialog = zoningDialog;
        }
        public SaveAction(ZoningDialog zoningDialog, Image image) {
            this.zoningDialog = zoningDialog;
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent ev) {
            zoningDialog.saveZoningInfo(false);
        }
    }
    /**
     * Class that reacts to an apply zoning and close action.
     */
    static class SaveAndQuitAction extends AbstractAction {
        /**
         * OK button action: applies and closes when there are unsaved edits, otherwise just hides.
         */
        private final ZoningDialog zoningDialog;
        public SaveAndQuitAction(ZoningDialog zoningDialog) {
            super(FabricTreeControl.getResource("ZoningDialog.ok"));
            this.zoningDialog = zoningDialog;
        }
        public SaveAndQuitAction(ZoningDialog zoningDialog, String name, String imageName) {
            super(name, new ImageIcon(FabricUtilities.getImage(imageName)));
            this.zoningDialog = zoningDialog;
        }
        public SaveAndQuitAction(ZoningDialog zoningDialog, Image image) {
            this.zoningDialog = zoningDialog;
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent ev) {
            // if dirty then apply zoning and close
            if (zoningDialog.zones.getDirtyFlag()) {
                zoningDialog.saveZoningInfo(true);
            } else {
                zoningDialog.setVisible(false);
            }
        }
    }
    /**
     * Support the window close X as equal to Cancel.
     */
    protected void processWindowEvent(WindowEvent e){
        // The closing event is routed through closeWithCancel, which passes it on to the
        // superclass only when closing is allowed.
        if(e.getID()==WindowEvent.WINDOW_CLOSING){
            closeWithCancel(e);
        }
    }
   
    /**
     * Class that reacts to an delete action.
     */
    static class DeleteAction extends AbstractAction {
        /**
         * Toolbar remove action; it calls delete(), which works on the current zone set tree
         * selection.
         */
        private final ZoningDialog zoningDialog;
        public DeleteAction(ZoningDialog zoningDialog, String name, String imageName) {
            super(name, new ImageIcon(FabricUtilities.getImage(imageName)));
            this.zoningDialog = zoningDialog;
        }

        public DeleteAction(ZoningDialog zoningDialog, Image image) {
            this.zoningDialog = zoningDialog;
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent ev) {
            zoningDialog.delete();
        }
    }


    /**
     * Deletes a zoning item - in response to a Delete event.
     *
     * Just ask the zoning object to delete the item.  The tree is used to determine
     * the type.
     */
    private void delete() {
        // determine what is selected
        SanSurferTreeNode[] treeNodes = getSelectedNodes(zoneSetTree.getTree());
        // One confirmation covers the whole selection; each selected node is then handled by its
        // type.
        if (treeNodes != null) {
            int choice = JOptionPane.showConfirmDialog(frame,
                FabricTreeControl.getResource("ZoningDialog.removeZoningItems"),
                FabricTreeControl.getResource("ZoningDialog.remove"), JOptionPane.YES_NO_OPTION);
            if (choice == JOptionPane.YES_OPTION) {
                for (int kk=0; kk < treeNodes.length; kk++) {
                    if (treeNodes[kk] != null) {
                        SanSurferTreeNode treeNode = treeNodes[kk];
                        Object nodeInfo = treeNode.getUserObject();
                        switch (treeNode.getNodeType()) {
                            // Removing the root clears every zone set, zone and alias, and the
                            // zone set tree is rebuilt.
                            case 0: // root
                                zones.clearZones();
                                zoneSetTree.fillTree();
                                break;
                            case 8 : // zone sets
                            case 9 :
                                ZoneSet zs = (ZoneSet)nodeInfo;
                                // The orphan set cannot be removed; any other set is removed from
                                // zones.
                                if (!zs.getIsOrphanZoneSet()) {
                                    zones.removeZoneSet(zs);
                                } else {
                                    // the orphan zone set cannot be removed
                                    JOptionPane.showMessageDialog(this,
                                        FabricTreeControl.getResource("ZoningDialog.orphanZoneCantBeDeleted"),
                                        FabricTreeControl.getResource("ZoningDialog.remove"), JOptionPane.ERROR_MESSAGE);
                                }
                                break;
                            case 10 : // zone
                                // The parent of a zone node is a zone set node. Under the orphan
                                // set the zone is removed from zones altogether; otherwise it is
                                // only taken out of that one set.
                                Zone zone = (Zone)nodeInfo;
                                // determine if from above indicates an orphan set.
                                ZoneSet parentNode = (ZoneSet)((SanSurferTreeNode)treeNodes[kk].getParent()).getUserObject();
                                if (parentNode.getIsOrphanZoneSet()) {
                                    zones.removeZone(zone);
                                } else {
                                    parentNode.removeZone(zone);
                                }
                                break;
                            case 11 : // alias
                                ZoneAlias alias = (ZoneAlias)nodeInfo;
                                // An alias under a zone is removed only as a member of that zone;
                                // an alias anywhere else is removed from zones altogether.
                                SanSurferTreeNode parentNodeParent = (SanSurferTreeNode)treeNodes[kk].getParent();
                                if (parentNodeParent.getUserObject() instanceof Zone) {
                                        Zone parentZone = (Zone)parentNodeParent.getUserObject();
                                        parentZone.removeMember(alias);
                                }  else {
                                    zones.removeZoneAlias(alias);
                                }
                                break;
                            case 12 : // zone member
                                // Member nodes sit directly under their zone, whose user object is
                                // the zone they are removed from.
                                ZoneMember zoneMember = (ZoneMember)nodeInfo;
                                // determine the zone from above.
                                Zone aZone = (Zone)((SanSurferTreeNode)treeNodes[kk].getParent()).getUserObject();
                                aZone.removeMember(zoneMember);
                                break;
                        }
                    }
                }
            }
        }
    }
    /**
     * Renames the single selected zone set, zone or alias.
     */
    private void rename() {
        // determine what is selected
        SanSurferTreeNode[] treeNodes = getSelectedNodes(zoneSetTree.getTree());
        // Acts only when exactly one node is selected; the orphan set is skipped, and zones and
        // aliases each go to their own rename method.
        if (treeNodes != null) {
            if (treeNodes.length != 1) {
                return;
            }
            // only getting the first one here...should only be one
            if (treeNodes[0] != null) {
                SanSurferTreeNode treeNode = treeNodes[0];
                Object nodeInfo = treeNode.getUserObject();
                switch (treeNode.getNodeType()) {
                    case 8 : // zone sets
                    case 9 :
                        ZoneSet zs = (ZoneSet)nodeInfo;
                        if (!zs.getIsOrphanZoneSet())
                            renameZoneSet(zs);
                        break;
                    case 10 : // zone
                        renameZone((Zone)nodeInfo);
                        break;
                    case 11 : // alias
                        renameZoneAlias((ZoneAlias)nodeInfo);
                        break;
                    }
            }
        }
    }
    
    /**
     * The prompt is pre-filled with the current name. An unchanged name does nothing, and a false
     * result from zones.renameZoneSet (a name already in use) shows an error.
     */
    private void renameZoneSet(ZoneSet aZoneSet) {
        // pop up a window that prompts for a name
        NewZoningItemDialog zsDlg = new NewZoningItemDialog(FabricTreeControl.getResource("ZoningDialog.renameZoneSet"),
                                                  FabricTreeControl.getResource("ZoningDialog.zoneSetName"),
                                                  frame);
        zsDlg.setItemName(aZoneSet.getName());
        zsDlg.setVisible(true);
        String newName;
        if (zsDlg.getOption() == 1) {
            newName = zsDlg.getNewZoningItemName();
            if (!aZoneSet.getName().equals(newName)) {
                if (!zones.renameZoneSet(aZoneSet, newName)) {
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.zoneSetUsed"), FabricTreeControl.getResource("ZoningDialog.rename"), JOptionPane.ERROR_MESSAGE);                
                }        
            }
        }
    }

    /**
     * Same flow as renameZoneSet; zones.renameZone decides whether the new name can be taken.
     */
    private void renameZone(Zone aZone) {
        // pop up a window that prompts for a name
        NewZoningItemDialog zsDlg = new NewZoningItemDialog(FabricTreeControl.getResource("ZoningDialog.renameZone"),
                                                  FabricTreeControl.getResource("ZoningDialog.zoneName"),
                                                  frame);
        zsDlg.setItemName(aZone.getName());
        zsDlg.setVisible(true);
        String newName;
        if (zsDlg.getOption() == 1) {
            newName = zsDlg.getNewZoningItemName();
            if (!aZone.getName().equals(newName)) {
                if (!zones.renameZone(aZone, newName)) {
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.nameNameUsed"), FabricTreeControl.getResource("ZoningDialog.rename"), JOptionPane.ERROR_MESSAGE);                
                }        
            }
        }       
    }

    /**
     * Same flow as renameZoneSet; zones.renameZoneAlias decides whether the new name can be taken.
     */
    private void renameZoneAlias(ZoneAlias aAlias) {
        // pop up a window that prompts for a name
        NewZoningItemDialog zsDlg = new NewZoningItemDialog(FabricTreeControl.getResource("ZoningDialog.renameAlias"),
                                                  FabricTreeControl.getResource("ZoningDialog.aliasName"),
                                                  frame);
        zsDlg.setItemName(aAlias.getName());
        zsDlg.setVisible(true);
        String newName;
        if (zsDlg.getOption() == 1) {
            newName = zsDlg.getNewZoningItemName();
            if (!aAlias.getName().equals(newName)) {
                if (!zones.renameZoneAlias(aAlias, newName)) {
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.aliasNameUsed"), FabricTreeControl.getResource("ZoningDialog.rename"), JOptionPane.ERROR_MESSAGE);                
                }        
            }
        }       
    }
    /**
     * Try to clear the zoning.  Ask for modal confirmation.
     */
    private void clearZoningDb() {
        // Only Yes clears zones; the zone set tree is then rebuilt from the empty Zones.
        int choice = JOptionPane.showConfirmDialog(frame,
                FabricTreeControl.getResource("ZoningDialog.removeAllZoneSets"),
                FabricTreeControl.getResource("ZoningDialog.removeAll"), JOptionPane.YES_NO_OPTION);
            if (choice == JOptionPane.YES_OPTION) {
            zones.clearZones();
            zoneSetTree.fillTree();
        }
    }

    /**
     * Insert toolbar action; valueChanged enables it when a zone or alias is selected.
     */
    static class AddToZoneAction extends AbstractAction {
        private final ZoningDialog zoningDialog;
        public AddToZoneAction(ZoningDialog zoningDialog, String name, String imageName) {
            super(name, new ImageIcon(FabricUtilities.getImage(imageName)));
            this.zoningDialog = zoningDialog;
        }

        public AddToZoneAction(ZoningDialog zoningDialog, Image image) {
            this.zoningDialog = zoningDialog;
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent ev) {
            zoningDialog.addToZone();
        }
    }


    /**
     * User is in the process of adding members to a zone. Determine
     * which zone is selected. Then add all items selected in the member tree.
     */
    public void addToZone() {
        // Every selected zone receives the same set of selected member rows; for example with two
        // zones selected both get them. Selected nodes that are not zones are skipped.
        SanSurferTreeNode[] treeNodes = getSelectedNodes(zoneSetTree.getTree());
        if (treeNodes != null) {
            Object nodeInfo;
            Vector nodes = new Vector();
            for (int kk=0; kk < treeNodes.length; kk++) {
                nodeInfo = treeNodes[kk].getUserObject();
                if (nodeInfo instanceof Zone) {
                    // we're good for a zone member
                    addZoneMembersToZone((Zone)nodeInfo);
                }
            }
        }
    }
    /**
     * Add the list of members
     */
    private void addZoneMembersToZone(Zone aZone) {
        // Only port rows (5), N_Port id rows (6) and WWN rows (7) are collected; switch and root
        // rows are ignored.
        SanSurferTreeNode[] treeNodes = getSelectedNodes(memberTree);
        Vector members = new Vector();
        if (treeNodes != null) {
            for (int jj=0; jj < treeNodes.length; jj++) {
                if (treeNodes[jj] instanceof SanSurferTreeNode) {
                    switch (treeNodes[jj].getNodeType()) {
                        case 5: // switch port
                        case 6: // node by N_Port id
                        case 7: // node by WWN
                        members.add(treeNodes[jj]);
                            break;
                    }
                }
            }
        }
        if (members.size() > 0) {
            // The tree nodes themselves are passed on, and ZoneSetTree.addListToZone turns them
            // into members of the zone.
            zoneSetTree.addListToZone(aZone, members);
        } else {
            // Shown once for each selected zone when no member rows are selected.
            JOptionPane.showMessageDialog(frame,
                    FabricTreeControl.getResource("ZoningDialog.nothingToAdd"));
        }
    }
    /**
     * Retrieves the selected nodes from the given tree.
     * @param tree the JTree to examine for selections
     * @return array of SanSurferTreeNode's that have been selected, will be null if
     *         none are selected.
     */
    private SanSurferTreeNode[] getSelectedNodes(JTree tree) {
        // Returns null, not an empty array, when nothing is selected, and callers test for that;
        // each entry is the last component of one selection path, cast to SanSurferTreeNode.
        SanSurferTreeNode[] treeNodes = null;
        TreePath[] treePaths = tree.getSelectionPaths();
        if (treePaths != null) {
            treeNodes = new SanSurferTreeNode[treePaths.length];
            for (int kk=0; kk < treePaths.length; kk++) {
                treeNodes[kk] = (SanSurferTreeNode)treePaths[kk].getLastPathComponent();
            }
        }
        return treeNodes;
    }
   
    /**
     * MouseListener class to handle UI interaction with zones and zone set trees.
     *
     * The listener is implemented as a dispatcher and calls child methods as needed
     */
    protected static class MouseListener extends MouseInputAdapter {
        /**
         * Static nested listener that reaches the dialog's tree and popup menus through the
         * reference passed in.
         */
        private final ZoningDialog zoningDialog;
        public MouseListener(ZoningDialog zoningDialog) {
            this.zoningDialog = zoningDialog;
        }

        /* The mouse pointer has just entered the tree. */
        public void mouseEntered(MouseEvent ev) {
            Point pt = ev.getPoint();
        }
       
        /* The mouse pointer has just left the tree. */
        public void mouseExited(MouseEvent ev) {
            Point pt = ev.getPoint();
        }
       
        // mouse listeners
        public void mouseDragged(MouseEvent ev) {
        }
       
        public void mouseMoved(MouseEvent ev) {
        }

        /**
         * Popup triggers are checked on press, release and click because Swing platforms differ in
         * which mouse event reports isPopupTrigger.
         */
        public void mousePressed(MouseEvent ev) {
            Point pt = ev.getPoint();
            if (ev.isPopupTrigger()) {
                // The row under the pointer is selected first, so the popup and its actions act on
                // the node that was clicked.
                zoningDialog.zoneSetTree.selectItemAtPoint(pt);
                popupMenu(ev);
            }
        }
       
        public void mouseReleased(MouseEvent ev) {
            Point pt = ev.getPoint();
            if (ev.isPopupTrigger()) {
                zoningDialog.zoneSetTree.selectItemAtPoint(pt);
                popupMenu(ev);
            }
        }
       
        public void mouseClicked(MouseEvent ev) {
            Point pt = ev.getPoint();
            if (ev.isPopupTrigger()) {
                zoningDialog.zoneSetTree.selectItemAtPoint(pt);
                popupMenu(ev);
            }
        }
       
        private void popupMenu(MouseEvent ev) {
            // Uses the mouse coordinates of the triggering event as the popup position in the
            // tree.
            Point pt = ev.getPoint();

            // show no popup menu if multiple items are selected
            SanSurferTreeNode[] treeNodes = zoningDialog.getSelectedNodes(zoningDialog.zoneSetTree.getTree());
            // No popup when nothing is selected or more than one node is selected.
            if (treeNodes == null || treeNodes.length > 1)
                return;

            // determine the type of Tree Node that is in play
            SanSurferTreeNode treeNode = zoningDialog.zoneSetTree.getSelectedNode();
            if (treeNode != null) {
                // The popup is chosen by node type: root, zone set, zone, alias or member; other
                // node types get no popup.
                switch (treeNode.getNodeType()) {
                    case 0 : // root
                        zoningDialog.zoneSetTree.showPopup(zoningDialog.zonesPopupMenu, pt.x, pt.y);
                        break;
                    case 8 : // zone sets
                    case 9 :
                        zoningDialog.zoneSetTree.showPopup(zoningDialog.zoneSetPopupMenu, pt.x, pt.y);
                        break;
                    case 10 : // zone
                        zoningDialog.zoneSetTree.showPopup(zoningDialog.zonePopupMenu, pt.x, pt.y);
                        break;
                    case 11 : // alias
                        zoningDialog.zoneSetTree.showPopup(zoningDialog.zoneAliasPopupMenu, pt.x, pt.y);
                        break;
                    case 12 : // zone member
                        zoningDialog.zoneSetTree.showPopup(zoningDialog.zoneMemberPopupMenu, pt.x, pt.y);
                        break;
                }
            }
        }
    }
    /**
     * The dialog to indicate that the user is waiting.
     */
    public static class MessageDialog extends QDialog {
        /**
         * Set only by the nested CancelAction, which lets saveZoningInfo tell a user cancel from a
         * close triggered by the completion event.
         */
        private boolean canceled;
        JPanel dataPanel;
        GridBagLayout dataLayout;
        JLabel message;
        JPanel buttonPanel;
        BorderLayout buttonLayout;
        JButton cancelButton;
        GridBagLayout newFabricLayout;
        String title;
        String messageStr;
        private final ZoningDialog zoningDialog;

        public MessageDialog(ZoningDialog zoningDialog, JDialog parentFrame, String title, String messageStr) {
            // Always modal, which is what makes setVisible(true) block in saveZoningInfo until the
            // dialog is hidden.
            super(parentFrame, true);
            this.zoningDialog = zoningDialog;
            canceled = false;
            dataPanel = new JPanel();
            dataLayout = new GridBagLayout();
            buttonPanel = new JPanel();
            buttonLayout = new BorderLayout();
            // Inside MessageDialog the simple name CancelAction resolves to its own nested class,
            // not ZoningDialog.CancelAction, so this button only marks the wait as canceled and
            // hides it.
            cancelButton = new JButton(new CancelAction(this));
            newFabricLayout = new GridBagLayout();
            this.title = title;
            this.messageStr = messageStr;
            try {
                jbInit();
                // Centring happens after jbInit has packed the dialog, so getWidth and getHeight
                // are already its final size.
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                setLocation((screenSize.width-this.getWidth())/2, (screenSize.height-this.getHeight())/2);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The content uses a grid of two rows: the message panel at row 0, which takes the extra
         * space, and the Cancel button panel at row 1, stretched horizontally.
         */
        private void jbInit() throws Exception {
            this.setTitle(title);
            message = new JLabel(messageStr);
            this.getContentPane().setLayout(newFabricLayout);
            dataPanel.setLayout(dataLayout);
            dataPanel.add(message, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
            this.getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
            buttonPanel.setLayout(buttonLayout);
            buttonPanel.add(cancelButton, BorderLayout.CENTER);
            this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
            // Cancel is the default button, so pressing Enter while waiting cancels the apply.
            this.getRootPane().setDefaultButton(cancelButton);
            this.pack();
        }
  
        /**
         * Read by saveZoningInfo after setVisible(true) returns.
         */
        public boolean getCanceled() {
            return canceled;
        }

        static class CancelAction extends AbstractAction {
            private final MessageDialog messageDialog;
            public CancelAction(MessageDialog messageDialog) {
                super(FabricTreeControl.getResource("ZoningDialog.cancel"));
                this.messageDialog = messageDialog;
            }

            public void actionPerformed(ActionEvent ev) {
                // canceled is set before the dialog is hidden, so it is already true when the
                // blocked setVisible(true) in saveZoningInfo returns.
                messageDialog.canceled = true;
                messageDialog.setVisible(false);
            }
        }
    }    
   
    
}
