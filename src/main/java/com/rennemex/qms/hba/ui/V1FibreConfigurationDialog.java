/*
 * Shows a Fibre Channel multipath grid for one host and edits it: each row is a target name and
 * each column after the leading name column is one adapter's path to it, and the user sets each
 * path's multipath control value, its LUN masks and the persistent bindings. Mouse handlers on the
 * table and its header store the clicked cell in iSelectedRow, iSelectedColumn, selectedDevice and
 * selectedAdapter, then show a popup whose listener calls a handler that reads those fields and
 * writes pending values into Device objects. Apply and Save check for changes and run the
 * shared-device and shared-LUN policy in shouldConfigure. They then post request 10 or 9 through
 * the host's COM channel, and response, or ComTracker for other hosts, commits or discards the
 * pending values. Cancel, window close and host configuration changes all revert the pending
 * values and dispose the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.BlockingPane;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.AppProperties;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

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
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

/**
 * Serves as its own ActionListener for the buttons and menu items and as the ComResponse for
 * requests posted for m_Host. It is also a ConfigurationListener on m_Host, which closes it when
 * that host's configuration changes.
 */
public class V1FibreConfigurationDialog
    extends JDialog
    implements ComResponse,
               ConfigurationListener,
               ActionListener {
    /**
     * Routes the three adapter-header popup items to their handlers by comparing the event source
     * with the item fields.
     */
    private class AdapterHeaderPopupListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();

            // Reference comparison works because each item is created once as a field and only
            // this listener is attached to these three items.
            if (obj == m_AdapterHeaderInfoItem)
                adapterInfoPressed();
            else if (obj == m_AdapterHeaderConfigureAllItem)
                configureColumnPressed();
            else if (obj == m_AdapterHeaderUnconfigureAllItem)
                adapterUnconfigureAllPressed();
        }
    } // End AdapterHeaderPopupListener
    /**
     * Dispatches the path popup that tableClicked shows for a device column. Every handler it
     * calls reads the selection fields as that click left them.
     */
    private class AdapterPopupListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();

            if (obj == m_PathItem)
                pathInfoPressed();
            else if (obj == m_PrimaryItem)
                primaryPressed();
            else if (obj == m_FailoverItem)
                failoverPressed();
            else if (obj == m_UnconfigureItem)
                unconfigurePressed();
            else if (obj == m_ConfigureLUNItem)
                configureLUNPressed();
        }
    } // End AdapterPopupListener
    /**
     * Receives replies for requests that disableSharedConfigurations posts to other hosts. It
     * applies the same commit-or-revert rules as the dialog's own response, but only traces
     * failures and shows no messages.
     */
    class ComTracker implements ComResponse {
        Host host = null;

        public ComTracker(Host h) {
            host = h;
        }

        protected void finalize() throws Throwable {
            host = null;
            super.finalize();
        }

        public void response(Com com) {
            // With the host cleared there are no adapters to update, so the reply is dropped.
            if(host == null) return;

            // A zero error code and a non-null output object are both needed before the output is
            // cast to PStatus. Any other combination falls to the tracing branch below.
            if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
                switch (com.getRequest()) {
                case 9: // save changes
                    PStatus status = (PStatus) com.getOutputObject();

                    // On a good status, the tracked host's own adapters are walked, not
                    // m_AdapterList. This is the same reset that response performs after a
                    // successful save on this dialog's host.
                    if (status.value != null) {
                        if (ComUtil.isGoodStatus(status.value)) {
                            Adapter[] adapters = host.getAdapterList();

                            for(int i = 0; i< adapters.length; i++) {
                                Adapter adapter = adapters[i];

                                Vector deviceList =
                                    adapter.getRealDeviceList();
                                Device device = null;
    
                                for (int j = 0; j < deviceList.size(); j++) {
                                    device = (Device) deviceList.elementAt(j);
                                    // Release control to the
                                    // configuration data read off host.
                                    device.setNewMultiPathControl('\u00ff');
                                    device.cancelLUNMask();
                                }
                            }
                        } else if (status.value.iStatus == -3) {
                            // return that there was an error with the password
                            Trace.warn("Policy:  Unable to save " +
                                                    "configuration, " +
                                                    "invalid password.");
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        } else {
                            Trace.warn("Policy:  Unable to save configuration.");
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        }
                    } else {
                        Trace.warn("Com request " + com.getRequest() +
                                                " Failed with no data returned.");
                    }

                    break;

                case 10: // apply changes
                    PStatus pstatus = (PStatus) com.getOutputObject();

                    // A good apply status commits each device's pending multipath value and LUN
                    // mask on the tracked host, matching what response does for request 10 here.
                    if (pstatus.value != null) {
                        if (ComUtil.isGoodStatus(pstatus.value)) {
                            Adapter[] adapters = host.getAdapterList();

                            for(int i = 0; i< adapters.length; i++) {
                                Adapter adapter = adapters[i];
                                Vector deviceList =
                                    adapter.getRealDeviceList();
                                Device device = null;
    
                                for (int j = 0; j < deviceList.size(); j++) {
                                    device = (Device) deviceList.elementAt(j);
                                    device.applyNewMultiPathControl();
                                    device.applyLUNMask();
                                }
                            }
                        } else if (pstatus.value.iStatus == -3) {
                            // return that there was an error with the password
                            Trace.warn("Policy:  Unable to apply " +
                                                    "configuration, " +
                                                    "invalid password.");
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        } else {
                            Trace.warn("Policy:  Unable to apply configuration.");
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        }
                    } else {
                        Trace.warn("Com request " + com.getRequest() +
                                                " Failed with no data returned.");
                    }

                    break;

                default:
                    Trace.warn("Unhandled Com Response!");
                    break; // done
                }
            } else {
                // The two checks are independent, so a reply that has both a nonzero error code
                // and no output is traced twice.
                if (com.getErrorCode() != 0) {
                    Trace.warn("Com request " + com.getRequest() +
                                            " Failed with error code:  " +
                                            com.getErrorCode() + ".");
                }

                if (com.getOutputObject() == null) {
                    Trace.warn("Com request " + com.getRequest() +
                                            " Failed with no data returned.");
                }
            }
        } // end response
    } // End ComTracker
    /**
     * Dispatches the popup that headerClicked shows for the name column's header. Its items act on
     * every device cell in the table.
     */
    private class DeviceHeaderPopupListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();

            if (obj == m_DeviceHeaderConfigureAllItem)
                configureAllPressed();
            else if (obj == m_DeviceHeaderUnconfigureAllItem)
                deviceUnconfigureAllPressed();
        }
    } // End DeviceHeaderPopupListener
    /**
     * Dispatches the popup that tableClicked shows when the name column is right-clicked. Its
     * items act on the whole of iSelectedRow.
     */
    private class DevicePopupListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();

            if (obj == m_DeviceInfoItem)
                deviceInfoPressed();
            else if (obj == m_ConfigureRowItem)
                configureRowPressed();
            else if (obj == m_UnConfigureRowItem)
                unconfigureRowPressed();
        }
    } // End DevicePopupListener
    /**
     * Because the constructor sets DO_NOTHING_ON_CLOSE, this adapter is the only thing that reacts
     * to the window's close control. It sends that close through cancelPressed, so pending values
     * are reverted and the host listener removed before disposal.
     */
    private static class Closer
        extends WindowAdapter {
        final V1FibreConfigurationDialog dialog;

        private Closer(V1FibreConfigurationDialog dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent e) {
            this.dialog.cancelPressed();
        }
    }
    /**
     * Backs the More button placed in the shared-device and shared-LUN option dialogs. The type
     * chooses which display method gets the stored array: 1 comes from createDeviceInfoButton and
     * 0 from createLunInfoButton.
     */
    private class MoreInfoListener implements ActionListener {
        private int m_ShareType;
        private Object[] m_SharedObjects;
        private ShareMap m_Map;

        public MoreInfoListener(Object[] sharedObjects, int type,
                                ShareMap map) {
            m_SharedObjects = sharedObjects;
            m_ShareType = type;
            m_Map = map;
        }

        public void actionPerformed(ActionEvent e) {
            // The cast must match the array the creator passed; a type of 1 paired with a LUN
            // array would throw ClassCastException.
            if (m_ShareType == 1)
                displayHostsSharingDevices((Device[]) m_SharedObjects, m_Map);
            else
                displayHostsSharingLuns((LUN[]) m_SharedObjects, m_Map);
        }
    }

    /**
     * Column 0 holds name strings and columns 1 onward hold Device cells or null. Every handler
     * reads cells through getValueAt on this table.
     */
    private SmartScrollingTable m_Table = new SmartScrollingTable();

    private JButton m_CancelButton = new JButton(HBAConstants.getString(
            "Cancel"));

    private JButton m_ApplyButton = new JButton(HBAConstants.getString("Apply"));

    private JButton m_SaveButton = new JButton(HBAConstants.getString("Save"));

    /**
     * Adapters in column order: table column i maps to element i − 1, which is why jbInit finally
     * turns header reordering off.
     */
    private Vector m_AdapterList = null;

    private Host m_Host = null;

    /**
     * The last clicked cell, written by tableClicked and headerClicked and read later by the popup
     * handlers once the user picks an item.
     */
    private int iSelectedRow = 0, iSelectedColumn = 0;

    /**
     * The device and adapter for the current popup action. tableClicked sets both for device
     * columns; headerClicked sets only selectedAdapter.
     */
    private Device selectedDevice = null;

    private Adapter selectedAdapter = null;

    /**
     * When true, port names are compared when counting paths and used in the LUN dialog title;
     * when false, node names are. The value is also passed to the table model.
     */
    boolean m_bUsePortName = false;

    private Frame m_Frame = null;

    private JMenu m_FileMenu = new JMenu(HBAConstants.getString("File"));

    private JMenu m_EditMenu = new JMenu(HBAConstants.getString("Edit"));

    private JMenuItem m_PersistMenuItem = new JMenuItem(HBAConstants.getString("Persistent"));

    private JMenu m_HelpMenu = new JMenu(HBAConstants.getString("Help"));

    private JMenuItem m_ContentsMenuItem = new JMenuItem(HBAConstants.getString("Contents_"));

    private JMenuItem m_ExitMenuItem = new JMenuItem(HBAConstants.getString("Exit"));

    /**
     * Cleared in the constructor when m_Host is a ProtoHost, the same case that adds the
     * restored-from-file suffix to the title.
     */
    private boolean m_HostIsLive = true;

    private JPopupMenu m_AdapterPopup = new JPopupMenu();

    private JPopupMenu m_DevicePopup = new JPopupMenu();

    private JPopupMenu m_AdapterHeaderPopup = new JPopupMenu();

    private JPopupMenu m_DeviceHeaderPopup = new JPopupMenu();

    private JMenuItem m_PathItem = new JMenuItem(HBAConstants.getString("Path_Information_"));

    private JMenuItem m_PrimaryItem = new JMenuItem(HBAConstants.getString("set_Primary"));

    private JMenuItem m_FailoverItem = new JMenuItem(HBAConstants.getString("set_FailOver"));

    private JMenuItem m_UnconfigureItem = new JMenuItem(HBAConstants.getString("set_Unconfigured"));

    private JMenuItem m_ConfigureLUNItem = new JMenuItem(HBAConstants.getString("Configure_LUNs_"));

    private JMenuItem m_DeviceInfoItem = new JMenuItem(HBAConstants.getString("Device_Information_"));

    private JMenuItem m_ConfigureRowItem = new JMenuItem(HBAConstants.getString("Configure_Path_Using"));

    private JMenuItem m_UnConfigureRowItem = new JMenuItem(HBAConstants.getString("Un_configure_Path"));

    private JMenuItem m_AdapterHeaderInfoItem = new JMenuItem(HBAConstants.getString("Adapter_Information_"));

    private JMenuItem m_AdapterHeaderConfigureAllItem = new JMenuItem(HBAConstants.getString("Configure_Path_Using"));

    private JMenuItem m_AdapterHeaderUnconfigureAllItem = new JMenuItem(HBAConstants.getString("Un_Configure_Path"));

    private JMenuItem m_DeviceHeaderConfigureAllItem = new JMenuItem(HBAConstants.getString("Configure_All_Using"));

    private JMenuItem m_DeviceHeaderUnconfigureAllItem = new JMenuItem(HBAConstants.getString("Un_Configure_All"));

    /**
     * Glass pane that the save and apply paths show while a request is outstanding; response and
     * configurationChanged hide it again.
     */
    private BlockingPane m_Blocker = null;

    /**
     * A single shared-objects dialog reused by both kinds of More button; each display call clears
     * it before filling it.
     */
    private SharedObjectsDialog m_SharesDialog = null;

    /**
     * Read once from AppProperties in the constructor. When false, the failover item is disabled
     * and tableClicked skips the step that would re-enable it.
     */
    private boolean m_IsHighAvailability = false;

    /**
     * True until the first successful save or apply; response then relabels the Cancel button once
     * and clears this flag.
     */
    private boolean m_FirstChange = true;

    /**
     * Builds the UI, wires each popup item to its listener, sends window closing through Closer
     * and registers for host configuration changes. The adapter list must already be in the column
     * order the table model uses. m_Host must be non-null, because its name is read for the title.
     */
    public V1FibreConfigurationDialog(Frame frame, boolean modal, Host host, Vector adapterList,
            boolean bUsePortName) {

    	super(frame, modal);

        m_Frame = frame;
        m_Host = host;
        m_AdapterList = adapterList;
        m_bUsePortName = bUsePortName;
        // The blocker is created and installed as the glass pane before jbInit, so it is in place
        // before any button can post a request.
        m_Blocker = new BlockingPane(this);
        setGlassPane(m_Blocker);

        String title = HBAConstants.getString("Fibre_Channel_") +
                                m_Host.getHostName();

        if (m_Host instanceof ProtoHost) {
            title += HBAConstants.getString("_restored_from_file");
            m_HostIsLive = false;
        }

        setTitle(title);

        // An exception from jbInit is printed and construction continues, which can leave the
        // layout only partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without this, the JDialog default would hide the dialog as well as notify Closer; with
        // it, Closer alone decides what closing does.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);


        // The adapter popup holds the five per-path items, the device popup the three row items,
        // and the two header popups the column and whole-table items. tableClicked and
        // headerClicked enable or disable them before each show.
        m_AdapterPopup.add(m_PathItem);
        m_AdapterPopup.add(m_PrimaryItem);
        m_AdapterPopup.add(m_FailoverItem);
        m_AdapterPopup.add(m_UnconfigureItem);
        m_AdapterPopup.add(m_ConfigureLUNItem);
        m_DevicePopup.add(m_DeviceInfoItem);
        m_DevicePopup.add(m_ConfigureRowItem);
        m_DevicePopup.add(m_UnConfigureRowItem);
        m_AdapterHeaderPopup.add(m_AdapterHeaderInfoItem);
        m_AdapterHeaderPopup.add(m_AdapterHeaderConfigureAllItem);
        m_AdapterHeaderPopup.add(m_AdapterHeaderUnconfigureAllItem);
        m_DeviceHeaderPopup.add(m_DeviceHeaderConfigureAllItem);
        m_DeviceHeaderPopup.add(m_DeviceHeaderUnconfigureAllItem);

        // One listener instance per popup is enough, because each listener dispatches on the event
        // source.
        AdapterPopupListener adapterListener = new AdapterPopupListener();

        m_PathItem.addActionListener(adapterListener);
        m_PrimaryItem.addActionListener(adapterListener);
        m_FailoverItem.addActionListener(adapterListener);
        m_UnconfigureItem.addActionListener(adapterListener);
        m_ConfigureLUNItem.addActionListener(adapterListener);

        DevicePopupListener deviceListener = new DevicePopupListener();

        m_DeviceInfoItem.addActionListener(deviceListener);
        m_ConfigureRowItem.addActionListener(deviceListener);
        m_UnConfigureRowItem.addActionListener(deviceListener);

        AdapterHeaderPopupListener adapterHeaderListener = new AdapterHeaderPopupListener();

        m_AdapterHeaderInfoItem.addActionListener(adapterHeaderListener);
        m_AdapterHeaderConfigureAllItem.addActionListener(adapterHeaderListener);
        m_AdapterHeaderUnconfigureAllItem.addActionListener(adapterHeaderListener);

        DeviceHeaderPopupListener deviceHeaderListener = new DeviceHeaderPopupListener();

        m_DeviceHeaderConfigureAllItem.addActionListener(deviceHeaderListener);
        m_DeviceHeaderUnconfigureAllItem.addActionListener(deviceHeaderListener);

        this.addWindowListener(new Closer(this));

        // Created once here and reused for every More button press across both policy checks.
        m_SharesDialog = new SharedObjectsDialog(this);
        // Catch configuration changes so we can close our window
        // immediately.
        m_Host.addConfigurationListener(this);

        AppProperties props = new AppProperties();
        // Failover targets are only allowed in high availability mode.
        m_IsHighAvailability = props.isHighAvailability();
        // Sets the failover item's starting state. When high availability is off, tableClicked
        // never re-enables the item, so it stays disabled for the life of the dialog.
        m_FailoverItem.setEnabled(m_IsHighAvailability);

        pack();
    } // end constructor

    /**
     * Lays out the image banner, the scrolling table, the Apply/Save/Cancel buttons and the File,
     * Edit and Help menus, fixes the column widths and sizes the viewport from them. m_AdapterList
     * and m_bUsePortName must be set first, because the table model is built from them here.
     */
    private void jbInit()
        throws Exception {
        JPanel mainjPanel = new JPanel(new BorderLayout());
        JPanel imagejPanel = new JPanel();
        JPanel buttonjPanel = new JPanel();
        GridLayout grid = new GridLayout();

        grid.setColumns(1);

        JPanel jPanel1 = new JPanel(grid);
        JScrollPane jScrollPane1 = new JScrollPane();
        JLabel imagejLabel = new JLabel();
        JMenuBar jMenuBar1 = new JMenuBar();

        m_ApplyButton.setToolTipText(
            HBAConstants.getString("Apply_Save"));
        m_SaveButton.setToolTipText(
            HBAConstants.getString("Save_Only"));
        imagejLabel.setIcon(SkinConstants.FIBRE_CONFIG_IMAGE);
        m_CancelButton.addActionListener(this);
        m_ApplyButton.addActionListener(this);
        m_SaveButton.addActionListener(this);
        m_ContentsMenuItem.addActionListener(this);

        JTableHeader header = m_Table.getTableHeader();

        header.setUpdateTableInRealTime(true);
        header.setBorder(null);
        header.setBackground(Color.lightGray);
        header.setForeground(Color.black);
        // Header releases go to headerClicked, which acts only on an unmodified right-button
        // release.
        header.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        headerClicked(e);
                    }
                });
        header.setReorderingAllowed(true);
        m_Table.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        m_Table.setMinimumSize(new Dimension(200, 200));
        // The model is built here from the adapter list, and every later column index is
        // interpreted against this model's column order.
        m_Table.setModel(new V1FibreConfigurationTableModel(m_AdapterList, m_bUsePortName));

        // The renderer key classes are looked up once through classForName and cached in static
        // fields, so later dialogs reuse the same Class objects. Cells whose model column class is
        // JLabel or JTextField get the matching renderer.
        m_Table.setDefaultRenderer((jLabelClass == null)? (jLabelClass = classForName("javax.swing.JLabel")) : jLabelClass,
                new V1FibreConfigurationCellRenderer());
        m_Table.setDefaultRenderer((jTextFieldClass == null)? (jTextFieldClass = classForName("javax.swing.JTextField")) : jTextFieldClass,
                new V1FibreConfigurationWWUNCellRenderer());
        // Column 0 is pinned at 180 pixels by setting its width, minimum, maximum and preferred
        // width together, so the user cannot resize it.
        m_Table.getColumnModel().getColumn(0).setWidth(180);
        m_Table.getColumnModel().getColumn(0).setMinWidth(180);
        m_Table.getColumnModel().getColumn(0).setMaxWidth(180);
        m_Table.getColumnModel().getColumn(0).setPreferredWidth(180);

        int iNumberColumns = m_Table.getColumnModel().getColumnCount();

        // Setting the spacing to 1 by 1 also sets the row margin and the column-model margin to 1,
        // and both feed the viewport size below.
        m_Table.setIntercellSpacing(new Dimension(1, 1));

        // Adapter columns get 215 pixels as minimum and preferred width but no maximum, so they
        // may widen with the window.
        for (int i = 1; i < iNumberColumns; i++) {
            m_Table.getColumnModel().getColumn(i).setWidth(215);
            m_Table.getColumnModel().getColumn(i).setMinWidth(215);
            m_Table.getColumnModel().getColumn(i).setPreferredWidth(215);
        }

        // The total column count, name column included, is capped at 2, so every table with two or
        // more columns sizes its initial viewport as if it had two; extra adapters scroll
        // horizontally.
        if (iNumberColumns > 2)
            iNumberColumns = 2;

        int iRows = m_Table.getRowCount();
        int iRowHieght = m_Table.getRowHeight();
        int iRowMargin = m_Table.getRowMargin();

        // Requires at least two columns, because column 1's width is read here.
        int iColumnWidth = m_Table.getColumnModel().getColumn(1).getWidth();
        int iColumnMargin = m_Table.getColumnModel().getColumnMargin();

        // Worked example with 215-pixel columns, a column margin of 1, a row height of 16 and 5
        // rows: width = 175 + (215 × 2 − 1) + 1 × 2 = 606, and height = 16 × 5 + 1 × 5 = 85.
        m_Table.setPreferredScrollableViewportSize(
            new Dimension(175 +
                ((iColumnWidth * iNumberColumns) - 1) +
                    (iColumnMargin * iNumberColumns),
                (iRowHieght * iRows) + (iRowMargin * iRows)));
        m_Table.setBackground(Color.white);
        // Cell releases go to tableClicked, which handles right-button popups and double-click LUN
        // configuration.
        m_Table.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        tableClicked(e);
                    }
                });
        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setDoubleBuffered(true);
        m_PersistMenuItem.addActionListener(this);
        m_ExitMenuItem.addActionListener(this);
        mainjPanel.add(buttonjPanel, BorderLayout.SOUTH);
        buttonjPanel.add(m_ApplyButton, null);
        buttonjPanel.add(m_SaveButton, null);
        buttonjPanel.add(m_CancelButton, null);
        mainjPanel.add(imagejPanel, BorderLayout.NORTH);
        imagejPanel.add(imagejLabel, null);
        imagejPanel.setBackground(Color.white);
        mainjPanel.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jScrollPane1, null);
        jScrollPane1.setBackground(Color.white);
        jPanel1.setBackground(Color.white);
        jScrollPane1.getViewport().add(m_Table, null);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainjPanel, BorderLayout.CENTER);
        jMenuBar1.add(m_FileMenu);
        jMenuBar1.add(m_EditMenu);
        jMenuBar1.add(m_HelpMenu);
        setJMenuBar(jMenuBar1);
        m_EditMenu.add(m_PersistMenuItem);
        m_HelpMenu.add(m_ContentsMenuItem);
        m_FileMenu.add(m_ExitMenuItem);
        // This overrides the earlier setReorderingAllowed(true). Reordering must stay off, because
        // the handlers turn a view column index into an adapter with elementAt(column − 1).
        m_Table.getTableHeader().setReorderingAllowed(false);
        // Cell selection lets one cell be highlighted. The handlers set the row and column
        // selection intervals separately to mark it.
        m_Table.setCellSelectionEnabled(true);
    } // end jbInit

    // method to implement the actionListener interface
    public void actionPerformed(ActionEvent e) {
        // Cancel, Apply, Save and the Persistent, Exit and Contents menu items are matched by
        // reference; any other source is ignored.
        Object src = e.getSource();

        if (src == m_CancelButton)
            cancelPressed();
        else if (src == m_ApplyButton)
            applyPressed();
        else if (src == m_SaveButton)
            savePressed();
        else if (src == m_PersistMenuItem)
            persistMenuPressed();
        else if (src == m_ExitMenuItem)
            exitPressed();
        else if (src == m_ContentsMenuItem)
            uiRequestHelp();
    }

    void cancelPressed() {
        m_Host.removeConfigurationListener(this);

        Adapter adapter = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);

            // The real device list is walked here, as in every commit and revert loop in this
            // class. The click handlers and share checks use getDeviceList instead.
            Vector deviceList = adapter.getRealDeviceList();
            Device device = null;

            for (int j = 0; j < deviceList.size(); j++) {
                device = (Device) deviceList.elementAt(j);
                device.setNewMultiPathControl('\u00ff');

                device.cancelLUNMask();
            }
        }

        dispose();
    } // end cancelPressed

    /**
     * Handles mouse releases on the table. An unmodified right-button release shows either the row
     * popup (name column) or the path popup (device column), with items enabled for that cell. A
     * double click on a device cell opens LUN configuration when that path reports isPrimary. The
     * clicked cell is stored first, whatever the button.
     */
    void tableClicked(MouseEvent e) {
        int iColumn = m_Table.columnAtPoint(e.getPoint());
        int iRow = m_Table.rowAtPoint(e.getPoint());

        iSelectedRow = iRow;
        iSelectedColumn = iColumn;

        // getModifiers is compared for equality, so a right click with Shift, Ctrl or another
        // modifier held shows no popup.
        if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
            if (iColumn < 1) {
                Adapter adapter = null;
                // The name column holds a string, which is matched case-insensitively against each
                // device's port name and then its node name. The inner break ends only that
                // adapter's scan, so when several adapters list the name, the match from the last
                // such adapter is what selectedDevice ends up holding.
                String WWUN = (String) m_Table.getValueAt(iRow, iColumn);

                for (int i = 0; i < m_AdapterList.size(); i++) {
                    adapter = (Adapter) m_AdapterList.elementAt(i);

                    Device compareDevice = null;
                    Object[] devices = adapter.getDeviceList();

                    for (int j = 0; j < devices.length; j++) {
                        compareDevice = (Device) devices[j];

                        if (WWUN.equalsIgnoreCase(compareDevice.getPortName())) {
                            selectedDevice = compareDevice;

                            break;
                        }

                        if (WWUN.equalsIgnoreCase(compareDevice.getNodeName())) {
                            selectedDevice = compareDevice;

                            break;
                        }
                    }
                }

                // Two scans over the row decide the row popup items. Configure is enabled only if
                // some cell is unconfigured, and Unconfigure only if some cell is not; a row with
                // one configured and one unconfigured path enables both.
                Device device = null;

                boolean bExistsConfiguredDevice = false;

                for (int i = 1; i < m_Table.getColumnCount(); i++) {
                    device = (Device) m_Table.getValueAt(iSelectedRow, i);

                    if (device != null) {
                        if (!(device.isUnconfigured())) {
                            bExistsConfiguredDevice = true;

                            break;
                        }
                    }
                }

                boolean bExistsUnconfiguredDevice = false;

                for (int i = 1; i < m_Table.getColumnCount(); i++) {
                    device = (Device) m_Table.getValueAt(iSelectedRow, i);

                    if (device != null) {
                        if (device.isUnconfigured()) {
                            bExistsUnconfiguredDevice = true;

                            break;
                        }
                    }
                }

                m_ConfigureRowItem.setEnabled(bExistsUnconfiguredDevice);
                m_UnConfigureRowItem.setEnabled(bExistsConfiguredDevice);
                // The clicked cell is selected before the popup appears, so the user sees which
                // row the row items will act on.
                m_Table.clearSelection();
                m_Table.getSelectionModel().setSelectionInterval(iSelectedRow,
                        iSelectedRow);
                m_Table.getColumnModel()
                       .getSelectionModel()
                       .setSelectionInterval(iSelectedColumn, iSelectedColumn);

                m_DevicePopup.show(e.getComponent(), e.getX(), e.getY());
            } else {
                Adapter adapter = null;
                // For a device column, the cell and its column's adapter are stored before the
                // null check. An empty cell therefore still updates selectedAdapter but shows no
                // popup.
                Device device = (Device) m_Table.getValueAt(iRow, iColumn);

                selectedDevice = device;
                selectedAdapter =
                    (Adapter) m_AdapterList.elementAt(iSelectedColumn - 1);

                if (device != null) {
                    // Counts the devices, across all adapters, whose port name (or node name when
                    // m_bUsePortName is false) matches the clicked device, the clicked device
                    // included. For example, two adapters that both list node name X give a count
                    // of 2, which allows failover to be offered.
                    int iPathCount = 0;

                    for (int i = 0; i < m_AdapterList.size(); i++) {
                        adapter = (Adapter) m_AdapterList.elementAt(i);

                        Device compareDevice = null;
                        Object[] devices = adapter.getDeviceList();
                        String WWUN = (String) m_Table.getValueAt(iRow, 0);

                        for (int j = 0; j < devices.length; j++) {
                            compareDevice = (Device) devices[j];

                            if (m_bUsePortName) {
                                if (device.getPortName()
                                          .equalsIgnoreCase(compareDevice.getPortName())) {
                                    iPathCount++;
                                }
                            } else if (device.getNodeName()
                                                 .equalsIgnoreCase(compareDevice.getNodeName())) {
                                iPathCount++;
                            }
                        }
                    }

                    // Path info and Unconfigure need a configured path, Set Primary needs a path
                    // that is not primary yet, and LUN configuration needs a primary path.
                    m_PathItem.setEnabled(!(device.isUnconfigured()));
                    m_PrimaryItem.setEnabled(!(device.isPrimary()));

                    // Failover is reconsidered only in high-availability mode. It needs a second
                    // path to the same name and a path that is not already failover.
                    if (m_IsHighAvailability)
                        m_FailoverItem.setEnabled((iPathCount > 1) &&
                            !(device.isFailOver()));

                    m_UnconfigureItem.setEnabled(!(device.isUnconfigured()));
                    m_ConfigureLUNItem.setEnabled(device.isPrimary());
                    m_Table.clearSelection();
                    m_Table.getSelectionModel().setSelectionInterval(iRow, iRow);
                    m_Table.getColumnModel()
                           .getSelectionModel()
                           .setSelectionInterval(iColumn, iColumn);

                    m_AdapterPopup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        } else if (e.getClickCount() >= 2) {
            if (iColumn > 0) {
                Adapter adapter = null;
                Device device = (Device) m_Table.getValueAt(iRow, iColumn);

                selectedDevice = device;
                selectedAdapter =
                    (Adapter) m_AdapterList.elementAt(iSelectedColumn - 1);

                if (device != null) {
                    int iPathCount = 0;

                    for (int i = 0; i < m_AdapterList.size(); i++) {
                        adapter = (Adapter) m_AdapterList.elementAt(i);

                        Device compareDevice = null;
                        Object[] devices = adapter.getDeviceList();
                        String WWUN = (String) m_Table.getValueAt(iRow, 0);

                        for (int j = 0; j < devices.length; j++) {
                            compareDevice = (Device) devices[j];

                            if (m_bUsePortName) {
                                if (device.getPortName()
                                          .equalsIgnoreCase(compareDevice.getPortName())) {
                                    iPathCount++;
                                }
                            } else if (device.getNodeName()
                                                 .equalsIgnoreCase(compareDevice.getNodeName())) {
                                iPathCount++;
                            }
                        }
                    }

                    // A double click on a primary path opens LUN configuration directly. The cell
                    // highlight below is set only after configureLUNPressed returns.
                    if (device.isPrimary())
                        configureLUNPressed();

                    m_Table.clearSelection();
                    m_Table.getSelectionModel().setSelectionInterval(iRow, iRow);
                    m_Table.getColumnModel()
                           .getSelectionModel()
                           .setSelectionInterval(iColumn, iColumn);
                }
            }
        }
    } // end tableClicked

    /**
     * Handles header releases: the column and row are stored first, and only an exact right-button
     * release continues. An adapter column shows the column popup, enabling Configure if any cell
     * in that column is unconfigured and Unconfigure if any is configured. The name column shows
     * the whole-table popup, using the same rule over every device cell.
     */
    void headerClicked(MouseEvent e) {
        int iColumn = m_Table.columnAtPoint(e.getPoint());

        iSelectedColumn = iColumn;

        int iRow = m_Table.rowAtPoint(e.getPoint());

        iSelectedRow = iRow;

        if (e.getModifiers() != InputEvent.BUTTON3_MASK)
            return;

        if (iColumn >= 1) {
            // Column i maps to adapter i − 1. configureColumnPressed uses this adapter to assign a
            // bus and target to devices that have none.
            selectedAdapter =
                (Adapter) m_AdapterList.elementAt(iSelectedColumn - 1);

            boolean bExistsConfiguredDevice = false;
            boolean bExistsUnconfiguredDevice = false;
            // The column's cells are copied once so that both flag scans can reuse them; empty
            // cells stay null and are skipped.
            Device[] devices = new Device[m_Table.getRowCount()];

            for (int i = 0; i < m_Table.getRowCount(); i++) {
                devices[i] = (Device) m_Table.getValueAt(i, iColumn);
            }

            Device device = null;

            for (int i = 0; i < devices.length; i++) {
                device = devices[i];

                if (device != null) {
                    if (!(device.isUnconfigured())) {
                        bExistsConfiguredDevice = true;

                        break;
                    }
                }
            }

            for (int i = 0; i < devices.length; i++) {
                device = devices[i];

                if (device != null) {
                    if (device.isUnconfigured()) {
                        bExistsUnconfiguredDevice = true;

                        break;
                    }
                }
            }

            m_AdapterHeaderConfigureAllItem.setEnabled(bExistsUnconfiguredDevice);
            m_AdapterHeaderUnconfigureAllItem.setEnabled(bExistsConfiguredDevice);
            m_Table.clearSelection();
            m_Table.getSelectionModel().setSelectionInterval(iSelectedRow,
                    iSelectedRow);
            m_Table.getColumnModel()
                   .getSelectionModel()
                   .setSelectionInterval(iSelectedColumn, iSelectedColumn);
            m_AdapterHeaderPopup.show(e.getComponent(), e.getX(), e.getY());
        } else {
            Device device = null;

            boolean bExistsConfiguredDevice = false;

            // The break leaves only the inner column loop, so the row loop keeps reading. The flag
            // is never reset, though, so the result is the same.
            for (int i = 0; i < m_Table.getRowCount(); i++) {
                for (int j = 1; j < m_Table.getColumnCount(); j++) {
                    device = (Device) m_Table.getValueAt(i, j);

                    if (device != null) {
                        if (!(device.isUnconfigured())) {
                            bExistsConfiguredDevice = true;

                            break;
                        }
                    }
                }
            }

            boolean bExistsUnconfiguredDevice = false;

            for (int i = 0; i < m_Table.getRowCount(); i++) {
                for (int j = 1; j < m_Table.getColumnCount(); j++) {
                    device = (Device) m_Table.getValueAt(i, j);

                    if (device != null) {
                        if (device.isUnconfigured()) {
                            bExistsUnconfiguredDevice = true;

                            break;
                        }
                    }
                }
            }

            m_DeviceHeaderConfigureAllItem.setEnabled(bExistsUnconfiguredDevice);
            m_DeviceHeaderUnconfigureAllItem.setEnabled(bExistsConfiguredDevice);
            m_Table.clearSelection();
            m_Table.getSelectionModel().setSelectionInterval(iSelectedRow,
                    iSelectedRow);
            m_Table.getColumnModel()
                   .getSelectionModel()
                   .setSelectionInterval(iSelectedColumn, iSelectedColumn);
            m_DeviceHeaderPopup.show(e.getComponent(), e.getX(), e.getY());
        }
    } // end headerClicked

    /**
     * Opens adapter details for the column headerClicked stored, looking the adapter up with
     * elementAt(iSelectedColumn − 1). The dialog is parented to the main frame but positioned over
     * this dialog, and the grid is repainted after setVisible returns.
     */
    void adapterInfoPressed() {
        AdapterInformationDialog dlg =
            new AdapterInformationDialog(MainFrame.instance(),
                HBAConstants.getString("Adapter_Information"),
                true, m_Host,
                (Adapter) m_AdapterList.elementAt(iSelectedColumn -
                    1));

        dlg.setLocationRelativeTo(this);
        validate();
        dlg.setVisible(true);
        m_Table.repaint();
    } // end adapterInfoPressed

    /**
     * Uses selectedDevice as tableClicked last left it. For a name-column click, that is the
     * device whose port or node name matched the row.
     */
    void deviceInfoPressed() {
        DeviceInformationDialog dlg = new DeviceInformationDialog(MainFrame.instance(),
                HBAConstants.getString("Device_Information"),
                true, selectedDevice);

        dlg.setLocationRelativeTo(this);
        validate();
        dlg.setVisible(true);
        m_Table.repaint();
    }

    /**
     * The path dialog receives the stored row and column, the table and the adapter list, so it
     * can read the row's other paths itself.
     */
    void pathInfoPressed() {
        PathDialog dlg = new PathDialog(MainFrame.instance(), HBAConstants.getString("Path_Information"),
                true, selectedDevice, iSelectedRow, iSelectedColumn, m_Table,
                m_AdapterList);

        dlg.setLocationRelativeTo(this);
        validate();
        dlg.setVisible(true);
        m_Table.repaint();
    }

    void primaryPressed() {
        Device[] devices = new Device[m_Table.getColumnCount()];

        for (int i = 1; i < m_Table.getColumnCount(); i++) {
            devices[i] = (Device) m_Table.getValueAt(iSelectedRow, i);
        }

        boolean bMultiPath = false;
        int iPathCount = 0;
        Device device = null;

        // The scan stops at the second non-null cell. For a row [name, devA, null, devC], the
        // count reaches 2 at column 3 and bMultiPath becomes true.
        for (int i = 1; i < devices.length; i++) {
            device = devices[i];

            if (device != null) {
                iPathCount++;
            }

            if (iPathCount >= 2) {
                bMultiPath = true;
                
                break;
            }
        }

        // A device whose bus is −1 is first given the first free bus and target on the selected
        // adapter. If none is free, the device keeps −1 and the value is still written.
        if (selectedDevice.getBus() == -1) {
            if (getNextPathTarget(selectedAdapter, selectedDevice) == false) {
            }
        }

        if (bMultiPath) {
            for (int i = 1; i < devices.length; i++) {
                device = devices[i];

                if (device != null) {
                    if (device.isPrimary()) {
                        device.setNewMultiPathControl('\u0080');
                    }
                }
            }
            selectedDevice.setNewMultiPathControl('\0');
        } else {
            selectedDevice.setNewMultiPathControl('\0');
        }

        // updateUI reinstalls the table's UI delegate, so every cell is redrawn with the new
        // pending values.
        m_Table.updateUI();
    }

    void failoverPressed() {
        Device[] devices = new Device[m_Table.getColumnCount()];

        for (int i = 1; i < m_Table.getColumnCount(); i++) {
            devices[i] = (Device) m_Table.getValueAt(iSelectedRow, i);
        }

        boolean bMultiPath = false;
        int iPathCount = 0;
        Device device = null;

        for (int i = 1; i < devices.length; i++) {
            device = devices[i];

            if (device != null) {
                iPathCount++;
            }

            if (iPathCount >= 2) {
                bMultiPath = true;

                break;
            }
        }

        boolean bFoundPrimary = false;
        boolean bFoundUnconfigured = false;
        boolean bFoundFailOver = false;

        if (bMultiPath) {
            for (int i = 1; i < devices.length; i++) {
                device = devices[i];

                if (device != null) {
                    if (device.isPrimary() && !(device.equals(selectedDevice))) {
                        bFoundPrimary = true;

                        break;
                    }
                }
            }

            Device unConfiguredDevice = null;

            // The first unconfigured other path is placed on a free bus and target of its own
            // column's adapter when its bus is −1. This happens before any value is written, and
            // only that first path is touched.
            for (int i = 1; i < devices.length; i++) {
                unConfiguredDevice = devices[i];

                if (unConfiguredDevice != null) {
                    if (unConfiguredDevice.isUnconfigured() &&
                            !(unConfiguredDevice.equals(selectedDevice))) {
                        bFoundUnconfigured = true;
                        if (unConfiguredDevice.getBus() == -1) {
                            if (getNextPathTarget((Adapter) (m_AdapterList.elementAt(
                                            i - 1)), unConfiguredDevice) == false) {
                            }
                        }
                        break;
                    }
                }
            }

            Device failoverDevice = null;

            for (int i = 1; i < devices.length; i++) {
                failoverDevice = devices[i];

                if (failoverDevice != null) {
                    if (failoverDevice.isFailOver() &&
                            !(failoverDevice.equals(selectedDevice))) {
                        bFoundFailOver = true;

                        break;
                    }
                }
            }

            if (selectedDevice.getBus() == -1) {
                if (getNextPathTarget(selectedAdapter, selectedDevice) == false) {
                }
            }

            if (bFoundPrimary) {
                selectedDevice.setNewMultiPathControl('\u0080');
            } else if (bFoundUnconfigured) {
                unConfiguredDevice.setNewMultiPathControl('\0');
                selectedDevice.setNewMultiPathControl('\u0080');
            } else {
                failoverDevice.setNewMultiPathControl('\0');
                selectedDevice.setNewMultiPathControl('\u0080');
            }
        }

        m_Table.updateUI();
    }

    // Returns true if a free bus/target was found and assigned to the
    // device, false if not.
    private boolean getNextPathTarget(Adapter selectedAdapter,
                                      Device selectedDevice) {
        // Searches bus by bus, then target by target, for the first pair that no device on the
        // adapter already uses, and writes that pair into the device. The limits depend on the
        // host's OS version string: 8 × 32 or 2 × 128 for the two listed keys, and 1 × 256
        // otherwise. For example, with devices at (0,0) and (0,1) the result is bus 0, target 2. A
        // search can cost up to buses × targets × devices comparisons.
        int iMaxPath = 0;
        int iMaxTarget = 0;
        Object[] devices = selectedAdapter.getDeviceList();
        Device device = null;
        boolean bFound = false;

        if (m_Host.getOSVersion()
                        .equalsIgnoreCase(HBAConstants.getString("40"))) {
            iMaxPath = 8;
            iMaxTarget = 32;
        } else if (m_Host.getOSVersion()
                              .equalsIgnoreCase(HBAConstants.getString("50"))) {
            iMaxPath = 2;
            iMaxTarget = 128;
        } else {
            iMaxPath = 1;
            iMaxTarget = 256;
        }

        for (int i = 0; i < iMaxPath; i++) {
            for (int j = 0; j < iMaxTarget; j++) {
                for (int k = 0; k < devices.length; k++) {
                    device = (Device) devices[k];

                    // A device still at bus −1 can never collide with a tried pair, since buses
                    // are tried from 0 upward.
                    if ((device.getBus() == i) && (device.getTarget() == j)) {
                        bFound = true;

                        break;
                    }
                }

                if (!bFound) {
                    selectedDevice.setBus(i);
                    selectedDevice.setTarget(j);
                    // Once placed, the device's product id, vendor id and revision are blanked.
                    selectedDevice.setProductId("");
                    selectedDevice.setVendorId("");
                    selectedDevice.setProductRevision("");

                    return true;
                }

                // The flag is reset before the next target, so a collision on one pair does not
                // mark the next pair as taken.
                bFound = false;
            }
        }

        return false;
    }

    /**
     * Gives the selected path '@'. On a multipath row where the selected path reports isPrimary,
     * the first failover path in column order is given '\0' first. After the break, the loop
     * variable still holds that failover device, which is why it is used directly. Single-path
     * rows only get '@'.
     */
    void unconfigurePressed() {
        Device[] devices = new Device[m_Table.getColumnCount()];

        for (int i = 1; i < m_Table.getColumnCount(); i++) {
            devices[i] = (Device) m_Table.getValueAt(iSelectedRow, i);
        }

        boolean bMultiPath = false;
        int iPathCount = 0;
        Device device = null;

        for (int i = 1; i < devices.length; i++) {
            device = devices[i];

            if (device != null) {
                iPathCount++;
            }

            if (iPathCount >= 2) {
                bMultiPath = true;

                break;
            }
        }

        boolean bFoundFailOver = false;
        boolean bUnconfigurePrimary = selectedDevice.isPrimary();

        if (bMultiPath) {
            for (int i = 1; i < devices.length; i++) {
                device = devices[i];

                if (device != null) {
                    if (device.isFailOver()) {
                        bFoundFailOver = true;

                        break;
                    }
                }
            }

            if (bFoundFailOver && bUnconfigurePrimary) {
                device.setNewMultiPathControl('\0');
            }

            selectedDevice.setNewMultiPathControl('@');
        } else {
            selectedDevice.setNewMultiPathControl('@');
        }

        m_Table.updateUI();
    }

    /**
     * In every row, unconfigures the path through the adapter of iSelectedColumn, as set by
     * headerClicked. Rows where that adapter sees no device are skipped. On multipath rows where
     * the selected column's path is primary, the first failover path from column 1 gets '\0'
     * before the selected column's path gets '@'.
     */
    void adapterUnconfigureAllPressed() {
        Device[] devices = null;
        int iRow = 0;

        // A fresh array for each row keeps cells of the previous row out of this row's multipath
        // count.
        for (int j = 0; j < m_Table.getRowCount(); j++) {
            devices = new Device[m_Table.getColumnCount()];

            for (int i = 1; i < m_Table.getColumnCount(); i++) {
                devices[i] = (Device) m_Table.getValueAt(j, i);
            }

            boolean bMultiPath = false;
            int iPathCount = 0;
            Device device = null;

            for (int i = 1; i < devices.length; i++) {
                device = devices[i];

                if (device != null) {
                    iPathCount++;
                }

                if (iPathCount >= 2) {
                    bMultiPath = true;

                    break;
                }
            }

            boolean bFoundFailOver = false;

            if (devices[iSelectedColumn] != null) {
                boolean bUnconfigurePrimary = devices[iSelectedColumn].isPrimary();

                if (bMultiPath) {
                    for (int i = 1; i < devices.length; i++) {
                        device = devices[i];

                        if (device != null) {
                            if (device.isFailOver()) {
                                bFoundFailOver = true;
                                if (bUnconfigurePrimary)
                                    device.setNewMultiPathControl('\0');

                                break;
                            }
                        }
                    }

                    devices[iSelectedColumn].setNewMultiPathControl('@');
                } else {
                    devices[iSelectedColumn].setNewMultiPathControl('@');
                }
            }
        }

        m_Table.updateUI();
    } // end adapterUnconfigureAllPressed

    void configureColumnPressed() {
        Device[] devices = null;
        int iRow = 0;

        for (int j = 0; j < m_Table.getRowCount(); j++) {
            devices = new Device[m_Table.getColumnCount()];

            for (int i = 1; i < m_Table.getColumnCount(); i++) {
                devices[i] = (Device) m_Table.getValueAt(j, i);
            }

            boolean bMultiPath = false;
            int iPathCount = 0;
            Device device = null;

            for (int i = 1; i < devices.length; i++) {
                device = devices[i];

                if (device != null) {
                    iPathCount++;
                }

                if (iPathCount >= 2) {
                    bMultiPath = true;

                    break;
                }
            }

            boolean bFoundPrimary = false;

            if (devices[iSelectedColumn] != null) {
                devices[iSelectedColumn].isPrimary();

                if (devices[iSelectedColumn].getBus() == -1) {
                    if (getNextPathTarget(selectedAdapter, devices[iSelectedColumn]) == false) {
                    }
                }

                if (bMultiPath) {
                    for (int i = 1; i < devices.length; i++) {
                        device = devices[i];

                        if (device != null) {
                            // Here the column index excludes the selected cell, whereas
                            // failoverPressed excludes it with equals.
                            if (device.isPrimary() && (i != iSelectedColumn)) {
                                bFoundPrimary = true;

                                break;
                            }
                        }
                    }

                    if (bFoundPrimary) {
                        devices[iSelectedColumn].setNewMultiPathControl('\u0080');
                    } else {
                        devices[iSelectedColumn].setNewMultiPathControl('\0');
                    }
                } else {
                    devices[iSelectedColumn].setNewMultiPathControl('\0');
                }
            }
        }

        m_Table.updateUI();
    } // end configureColumnPressed

    /**
     * Writes '@' to every device cell in every row and leaves empty cells alone. Unlike the
     * per-path handlers, it promotes no failover path.
     */
    void deviceUnconfigureAllPressed() {
        Device device = null;

        for (int j = 0; j < m_Table.getRowCount(); j++) {
            for (int k = 1; k < m_Table.getColumnCount(); k++) {
                boolean bFirst = true;

                device = (Device) m_Table.getValueAt(j, k);

                if (device != null) {
                    device.setNewMultiPathControl('@');
                }
            }
        }

        m_Table.updateUI();
    } // end deviceUnconfigureAllPressed

    void configureAllPressed() {
        Device device = null;

        for (int j = 0; j < m_Table.getRowCount(); j++) {
            boolean bFirst = true;

            for (int k = 1; k < m_Table.getColumnCount(); k++) {
                device = (Device) m_Table.getValueAt(j, k);

                if (device != null) {
                    if (device.getBus() == -1) {
                        if (getNextPathTarget((Adapter) (m_AdapterList.elementAt(
                                        k - 1)), device) == false) {
                        }
                    }

                    if (bFirst) {
                        device.setNewMultiPathControl('\0');
                        bFirst = false;
                    } else {
                        device.setNewMultiPathControl('\u0080');
                    }
                }
            }
        }

        m_Table.updateUI();
    } // end configureAllPressed

    void configureRowPressed() {
        Device[] devices = new Device[m_Table.getColumnCount()];

        for (int i = 1; i < m_Table.getColumnCount(); i++) {
            devices[i] = (Device) m_Table.getValueAt(iSelectedRow, i);
        }

        boolean bMultiPath = false;
        int iPathCount = 0;
        Device device = null;

        for (int i = 1; i < devices.length; i++) {
            device = devices[i];

            if (device != null) {
                iPathCount++;
            }

            if (iPathCount >= 2) {
                bMultiPath = true;

                break;
            }
        }

        boolean bFirst = true;

        for (int i = 1; i < devices.length; i++) {
            if (devices[i] != null) {
                if (devices[i].getBus() == -1) {
                    if (getNextPathTarget((Adapter) (m_AdapterList.elementAt(
                                    i - 1)), devices[i]) == false) {
                    }
                }

                if (bMultiPath) {
                    if (!bFirst) {
                        devices[i].setNewMultiPathControl('\u0080');
                    } else {
                        devices[i].setNewMultiPathControl('\0');
                        bFirst = false;
                    }
                } else {
                    devices[i].setNewMultiPathControl('\0');
                }
            }
        }

        m_Table.updateUI();
    } // end configureRowPressed

    /**
     * Writes '@' to every path in the stored row, leaving empty cells alone.
     */
    void unconfigureRowPressed() {
        Device[] devices = new Device[m_Table.getColumnCount()];

        for (int i = 1; i < m_Table.getColumnCount(); i++) {
            devices[i] = (Device) m_Table.getValueAt(iSelectedRow, i);
        }

        for (int i = 1; i < devices.length; i++) {
            if (devices[i] != null) {
                devices[i].setNewMultiPathControl('@');
            }
        }

        m_Table.updateUI();
    } // end unconfigureRowPressed

    /**
     * Opens LUN configuration for selectedDevice when it reports at least one LUN, titled with its
     * port or node name according to m_bUsePortName; otherwise it shows an information message.
     * The grid is repainted after the dialog's setVisible returns.
     */
    void configureLUNPressed() {
        if (selectedDevice.getNumberLUN() > 0) {
            String titleString = null;

            if (m_bUsePortName)
                titleString = HBAConstants.getString("LUN_Configuration") +
                    selectedDevice.getPortName();
            else
                titleString = HBAConstants.getString("LUN_Configuration1") +
                    selectedDevice.getNodeName();

            V1FibreLunConfigurationDialog dlg = new V1FibreLunConfigurationDialog(m_Frame,
                    titleString,
                    true, selectedDevice);

            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            m_Table.repaint();
        } else {
            JOptionPane.showMessageDialog(this,
                HBAConstants.getString("Cannot_find_any"),
                HBAConstants.getString("LUN_Masking"),
                JOptionPane.INFORMATION_MESSAGE);
        }
    } // end configureLUNPressed

    /**
     * Reports whether any device in any adapter's real device list has a changed LUN mask or a
     * changed multipath value. The loop conditions stop both loops at the first hit.
     */
    private boolean hasChanged() {
        Adapter adapter = null;
        boolean hasChanged = false;

        for (int i = 0; (i < m_AdapterList.size()) && !hasChanged; i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);

            Vector deviceList = adapter.getRealDeviceList();
            Device device = null;

            for (int j = 0; (j < deviceList.size()) && !hasChanged; j++) {
                device = (Device) deviceList.elementAt(j);

                if (device.isLUNMaskChanged())
                    hasChanged = true;

                if (device.isMultiPathChanged())
                    hasChanged = true;
            }
        }

        return hasChanged;
    }

    /**
     * Runs the apply flow. With no changes, an information message is shown. If the policy
     * refuses, the method returns. Otherwise every changed multipath value is committed with
     * applyNewMultiPathControl and the adapter list is sent. If any changed device reports
     * isPRRPChange, the request is downgraded from 10 to 9 after a warning.
     */
    void applyPressed() {
        if (!hasChanged()) {
            JOptionPane.showMessageDialog(this,
                HBAConstants.getString("No_Changes_Apply"),
                HBAConstants.getString("Apply_Changes"),
                JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        // shouldConfigure runs before anything is committed, so a refusal leaves the other pending
        // values as they were. It may itself cancel shared devices or LUNs, or post requests to
        // other hosts.
        if (!shouldConfigure(false))
            return;

        Adapter adapter = null;
        boolean bAllowApply = true;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);

            Vector deviceList = adapter.getRealDeviceList();
            Device device = null;

            for (int j = 0; j < deviceList.size(); j++) {
                device = (Device) deviceList.elementAt(j);

                // Every changed device is committed, even after bAllowApply has turned false, so
                // the commit does not depend on the flag.
                if (device.isMultiPathChanged()) {
                    if (device.isPRRPChange()) {
                        bAllowApply = false;
                    }

                    device.applyNewMultiPathControl();
                }
            }
        }

        if (bAllowApply) {
            // The list is converted only after the commits above have run.
            AdapterList remoteAdapterList =
                Adapter.convertAdapterList(m_AdapterList);
            Com com =
                new Com(this, 10,
                    1, remoteAdapterList);
            // The password dialog receives the request's security member and is shown before the
            // request is posted. The blocker then stays up until response hides it.
            PasswordDialog dlg = new PasswordDialog(this,
                    HBAConstants.getString("secure_check_title_") +
                    m_Host.getHostName(), true, remoteAdapterList.value.security);

            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);

            // Show that we're waiting on the host.
            m_Blocker.updateDisplay(true);
            // No result is awaited here, unlike postRequestAndWait in persistMenuPressed; the
            // reply comes back through response.
            m_Host.getCOM().postRequest(com);
        } else {
            JOptionPane.showMessageDialog(this,
                (HBAConstants.getString("The_apply_operation") +
                HBAConstants.getString("configuration_change") +
                HBAConstants.getString("integrety_by_forcing")),
                HBAConstants.getString("Disable_Apply"),
                JOptionPane.WARNING_MESSAGE);
            // Force a save, but don't apply
            AdapterList remoteAdapterList =
                Adapter.convertAdapterList(m_AdapterList);
            Com com =
                new Com(this, 9,
                    1, remoteAdapterList);
            PasswordDialog dlg = new PasswordDialog(this,
                    HBAConstants.getString("secure_check_title_") +
                    m_Host.getHostName(), true, remoteAdapterList.value.security);

            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            m_Blocker.updateDisplay(true);
            m_Host.getCOM().postRequest(com);
        }
    } // end applyPressed

    /**
     * Save flow like applyPressed, but without the isPRRPChange check. After the change check and
     * shouldConfigure(true), changed multipath values are committed and request 9 is posted behind
     * the password dialog and the blocker.
     */
    void savePressed() {
        if (!hasChanged()) {
            JOptionPane.showMessageDialog(this,
                HBAConstants.getString("No_Changes_Save"),
                HBAConstants.getString("Save_Changes"),
                JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        if (!shouldConfigure(true))
            return;

        Adapter adapter = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);

            Vector deviceList = adapter.getRealDeviceList();
            Device device = null;

            for (int j = 0; j < deviceList.size(); j++) {
                device = (Device) deviceList.elementAt(j);

                if (device.isMultiPathChanged()) {
                    device.applyNewMultiPathControl();
                }
            }
        }

        AdapterList remoteAdapterList =
            Adapter.convertAdapterList(m_AdapterList);
        Com com =
            new Com(this, 9,
                1,
                remoteAdapterList);
        PasswordDialog dlg = new PasswordDialog(this,
                HBAConstants.getString("secure_check_title_") +
                m_Host.getHostName(), true, remoteAdapterList.value.security);

        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        m_Blocker.updateDisplay(true);
        m_Host.getCOM().postRequest(com);
    } // end savePressed

    // implements ComResponse interface
    public void response(Com com) {
        // turn off the blocking pane
        m_Blocker.updateDisplay(false);

        // A zero error code and an output object are both needed before PStatus is read. Otherwise
        // a general configuration error is shown and the cause is traced.
        if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
            switch (com.getRequest()) {
            case 9: // save changes
                PStatus status = (PStatus) com.getOutputObject();

                if (status.value != null) {
                    // On a good save status the user is told, Cancel is relabelled once through
                    // m_FirstChange, and every device's pending values are reset.
                    if (ComUtil.isGoodStatus(status.value)) {
                        JOptionPane.showMessageDialog(this,
                        	HBAConstants.getString("saved_config_msg"),
                        	HBAConstants.getString("saved_config_title"),
                            JOptionPane.INFORMATION_MESSAGE);

                        if (m_FirstChange) {
                            m_FirstChange = false;
                            m_CancelButton.setText(HBAConstants.getString(
                                    "close_text"));
                        }

				   		Adapter adapter = null;
					
						for (int i = 0; i < m_AdapterList.size(); i++) {
							adapter = (Adapter) m_AdapterList.elementAt(i);
		
							Vector deviceList = adapter.getRealDeviceList();
							Device device = null;
		
							for (int j = 0; j < deviceList.size(); j++) {
								device = (Device) deviceList.elementAt(j);
								// Release control to the
								// configuration data read off host.
								device.setNewMultiPathControl('\u00ff');
								device.cancelLUNMask();
							}
						}
                    } else if (status.value.iStatus == -3) {
                        // return that there was an error with the password
                        JOptionPane.showMessageDialog(this,
                            HBAConstants.getString("save_failed_bad_pwd"),
                            HBAConstants.getString("save_config_cancelled"),
                            JOptionPane.ERROR_MESSAGE);
                        // Status −3 gets its own message; any other bad status falls to the
                        // generic failure message below.
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    } else {
                        JOptionPane.showMessageDialog(this, 
                                                      HBAConstants.getString(
                                                              "save_config_failed_msg"),
                                                      HBAConstants.getString(
                                                              "save_config_failed_title"),
                                                      JOptionPane.ERROR_MESSAGE);
                        Trace.warn("Com request " + com.getRequest() +
                                                " Failed.");
                    }
                } else {
                    Trace.warn("Com request " + com.getRequest() +
                                            " Failed with no data returned.");
                }

                break;

            case 10: // apply changes
                PStatus pstatus = (PStatus) com.getOutputObject();

                if (pstatus.value != null) {
                    // On a good apply status, both the multipath value and the LUN mask of every
                    // device are committed, whereas the save branch resets them.
                    if (ComUtil.isGoodStatus(pstatus.value)) {
                        JOptionPane.showMessageDialog(this,
                            HBAConstants.getString("config_applied_msg"),
                            HBAConstants.getString("config_applied_title"),
                            JOptionPane.INFORMATION_MESSAGE);

                        if (m_FirstChange) {
                            m_FirstChange = false;
                            m_CancelButton.setText(HBAConstants.getString(
                                    "close_text"));
                        }

				   		Adapter adapter = null;
					
						for (int i = 0; i < m_AdapterList.size(); i++) {
							adapter = (Adapter) m_AdapterList.elementAt(i);
		
							Vector deviceList = adapter.getRealDeviceList();
							Device device = null;
		
							for (int j = 0; j < deviceList.size(); j++) {
								device = (Device) deviceList.elementAt(j);
								device.applyNewMultiPathControl();
								device.applyLUNMask();
							}
						}
            
                    } else if (pstatus.value.iStatus == -3) {
                        // return that there was an error with the password
                        JOptionPane.showMessageDialog(this,
                            HBAConstants.getString("applied_config_failed_bad_pwd_msg"),
                            HBAConstants.getString("applied_config_failed_bad_pwd_title"),
                            JOptionPane.ERROR_MESSAGE);
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    } else {
                        JOptionPane.showMessageDialog(this,
                            HBAConstants.getString("applied_config_failed_msg"),
                            HBAConstants.getString("applied_config_failed_title"),
                        JOptionPane.ERROR_MESSAGE);
                        Trace.warn("Com request " + com.getRequest() +
                                                " Failed.");
                    }
                } else {
                    Trace.warn("Com request " + com.getRequest() +
                                            " Failed with no data returned.");
                }

                break;

            default:
                Trace.warn("Unhandled Com Response!");

                break; // done
            }
        } else {
            // Shown for any error code or empty reply, before the detailed traces.
            JOptionPane.showMessageDialog(this, 
                                          HBAConstants.getString("Configuration_Error"),
                                          HBAConstants.getString("Configure_Change"),
                                          JOptionPane.ERROR_MESSAGE);

            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() +
                                        " Failed with error code:  " +
                                        com.getErrorCode() + ".");
            }

            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() +
                                        " Failed with no data returned.");
            }
        }
    } // end response

    void exitPressed() {
        Adapter adapter = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);

            Vector deviceList = adapter.getRealDeviceList();
            Device device = null;

            for (int j = 0; j < deviceList.size(); j++) {
                device = (Device) deviceList.elementAt(j);
                device.setNewMultiPathControl('\u00ff');
            }
        }

        dispose();
    } // end exitPressed

    /**
     * Fetches the host's persistent adapter bindings with request 11 and opens the persistent
     * configuration editor with one line per entry. A null reply, a null list and an empty list
     * all show the same no-configuration message and skip the editor.
     */
    void persistMenuPressed() {
        WWNList m_WWNList = null;
        Vector m_WWNListVector = new Vector();
        boolean bError = false;
        Com com = new Com(null, 11,
                                2, null, 0);

        // postRequestAndWait returns only on a reply or after the 5000 ms limit, and a null result
        // is treated as having no configuration.
        com = m_Host.getCOM().postRequestAndWait(com, 5000L);

        if (com != null) {
            m_WWNList = (WWNList) com.getOutputObject();

            WWNList tempWWNList = m_WWNList;

            if (tempWWNList != null) {
                WWNEntry tempWWNEntry = tempWWNList.value;

                // The reply is a linked list of entries. Each becomes one line built from the
                // Adapter label, the entry number, the KEY text and the WWN formatted by
                // FibreAdapter.getWWNString.
                while (tempWWNEntry != null) {
                    m_WWNListVector.add(HBAConstants.getString("Adapter") +
                                                          tempWWNEntry.iNumber +
                                                          HBAConstants.getString(
                                                                        "KEY") +
                                                          FibreAdapter.getWWNString(
                                                                  tempWWNEntry.acWWN));
                    tempWWNEntry = tempWWNEntry.next;
                }

                if (m_WWNListVector.size() == 0) {
                    JOptionPane.showMessageDialog(this, 
                    		HBAConstants.getString("No_Persistent_Adapter"),                                 		
                            HBAConstants.getString(
                            "No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
                    bError = true;
                }
            } else {
                JOptionPane.showMessageDialog(this, 
                		HBAConstants.getString("No_Persistent_Adapter"),
                        HBAConstants.getString(
                        "No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
                bError = true;
            }
        } else {
            JOptionPane.showMessageDialog(this, 
            		HBAConstants.getString("No_Persistent_Adapter"),
                    HBAConstants.getString("No_Configuration"), 
                    				JOptionPane.INFORMATION_MESSAGE);
            bError = true;
        }

        if (!bError) {
            V1PersistantConfigurationEditorDialog dlg = new V1PersistantConfigurationEditorDialog(m_Frame,
                    HBAConstants.getString("Host_") +
                    m_Host.getHostName() +
                    HBAConstants.getString(
                                            "_Fibre_Persistent"),
                    								true,
                                                    m_WWNListVector);

            // The host is assigned directly to the editor's field after construction and before
            // the editor is shown.
            dlg.m_Host = m_Host;
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
        }
    } // end persistMenuPressed

    /**
     * Called by m_Host when its configuration changes. It hides the blocker, then closes through
     * cancelPressed, which also unregisters this listener and reverts every pending edit.
     */
    public void configurationChanged() {
        // turn off the blocker if necessary
        m_Blocker.updateDisplay(false);

        cancelPressed(); // close our screen when the device list changes
    }

    /**
     * Runs after the user accepted configuring shared objects. Every other instance of each shared
     * device in the share map is marked unconfigured, and every other instance of each shared LUN
     * has that LUN disabled on its own device. Each affected host is collected once and sent its
     * full adapter list as request 9 or 10, matching shouldSave, with a ComTracker handling the
     * reply.
     */
    private void disableSharedConfigurations(Device[] devices, LUN[] luns,
        boolean disableDevices, boolean disableLuns, ShareMap map,
        boolean shouldSave) {
        Vector otherHosts = new Vector();
        Host[] hosts = null;
        Device[] deviceInstances = null;

        if (disableDevices) {
            for (int i = 0; i < devices.length; i++) {
                Device device = devices[i];
                deviceInstances = map.getInstancesForDevice(device);

                for (int j = 0; j < deviceInstances.length; j++)
                    if (deviceInstances[j] != device)
                        deviceInstances[j].setUnconfigured();

                hosts = map.getHostsForDevice(device);

                // contains uses equals, so a host that shares several devices or LUNs is posted to
                // only once.
                for (int j = 0; j < hosts.length; j++)
                    if (!otherHosts.contains(hosts[j]))
                        otherHosts.addElement(hosts[j]);
            }
        }

        if (disableLuns) {
            for (int i = 0; i < luns.length; i++) {
                LUN lun = luns[i];
                LUN[] lunInstances = map.getInstancesForLun(lun);

                for (int j = 0; j < lunInstances.length; j++)
                    if (lun != lunInstances[j])
                        lunInstances[j].getDevice()
                                       .setLUNEnabled(lunInstances[j].getLun(),
                            false);

                hosts = map.getHostsForLun(luns[i]);

                for (int j = 0; j < hosts.length; j++)
                    if (!otherHosts.contains(hosts[j]))
                        otherHosts.addElement(hosts[j]);
            }
        }

        Host host = null;
        Vector tempVec = null;
        Adapter[] adapters = null;

        for (int i = 0; i < otherHosts.size(); i++) {
            host = (Host) otherHosts.elementAt(i);
            adapters = host.getAdapterList();
            tempVec = new Vector();

            for (int j = 0; j < adapters.length; j++)
                tempVec.addElement(adapters[j]);

            AdapterList remoteAdapters = Adapter.convertAdapterList(tempVec);
            int operation;

            if (shouldSave)
                operation = 9;
            else
                operation = 10;

            // A new ComTracker is created for each host, so the reply updates that host's adapters
            // rather than this dialog's.
            Com com = new Com(new ComTracker(host), operation,
                    1, remoteAdapters);
            // Each host gets its own password dialog, shown before that host's request is posted.
            PasswordDialog dlg = new PasswordDialog(this,
                    HBAConstants.getString("secure_check_title_") +
                    host.getHostName(), true, remoteAdapters.value.security);

            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);

            // When QLdirect is not present on the host the user is warned, but the request is
            // still posted.
            if (!(host.isQLDirectPresent())) {
                JOptionPane.showMessageDialog(this, 
			                       HBAConstants.getString("qldirect_not_run_part1") +
			                         host.getHostName() +
			                       HBAConstants.getString("qldirect_not_run_part2"),
			                HBAConstants.getString("Apply_Changes"),
			                JOptionPane.WARNING_MESSAGE);
            } else if (!SupportedVersions.checkQLdirectVersion(host)) {
            }

            host.getCOM().postRequest(com);
        }
    }

    /**
     * Fills the reused shares dialog with one entry per shared device. Each label is the device's
     * node name followed by its bus, target and loop id, joined with the configured separator and
     * slash texts. Each entry is paired with the names of every host the map lists for that
     * device.
     */
    private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map) {
        Host[] hosts = null;
        String[] hostNames = null;

        m_SharesDialog.clearContents();
        m_SharesDialog.setSharesType(1);

        String separator = HBAConstants.getString("config_separator");
        String slash = HBAConstants.getString("config_slash");

        for (int i = 0; i < sharedDevices.length; i++) {
            hosts = map.getHostsForDevice(sharedDevices[i]);
            hostNames = new String[hosts.length];

            for (int j = 0; j < hosts.length; j++)
                hostNames[j] = hosts[j].getHostName();

            Device device = sharedDevices[i];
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
     * Same as the device variant, but one entry per LUN: the LUN number comes first and the owning
     * device's identity follows. setSharesType gets 0 here, where the device variant passes 1.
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

            for (int j = 0; j < hosts.length; j++)
                hostNames[j] = hosts[j].getHostName();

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
     * Collects devices that are not unconfigured and that the given map reports as shared, across
     * every adapter in column order. The result is an empty array, never null, when none qualify.
     */
    private Device[] getSharedDevices(ShareMap map) {
        Adapter adapter = null;
        Device[] devices = null;
        Device[] sharedDevices = null;
        Device device = null;
        Vector shared = new Vector();

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            devices = adapter.getDeviceList();

            for (int j = 0; j < devices.length; j++) {
                device = devices[j];

                if (!device.isUnconfigured() && map.isDeviceShared(device))
                    shared.addElement(device);
            }
        }

        sharedDevices = new Device[shared.size()];
        shared.copyInto(sharedDevices);

        return sharedDevices;
    }

    /**
     * Collects the enabled LUNs of every device on every adapter that the map reports as shared,
     * or an empty array when none qualify.
     */
    private LUN[] getSharedLuns(ShareMap map) {
        Vector shared = new Vector();
        Vector vecSharedLuns = new Vector();
        Adapter adapter = null;
        Device[] devices = null;
        Object[] luns = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            devices = adapter.getDeviceList();

            for (int j = 0; j < devices.length; j++) {
                luns = devices[j].getLUNList();

                for (int k = 0; k < luns.length; k++) {
                    LUN lun = (LUN) luns[k];

                    if (lun.isEnabled() && map.isLunShared(lun))
                        vecSharedLuns.addElement(lun);
                }
            }
        }

        LUN[] sharedLuns = new LUN[vecSharedLuns.size()];
        vecSharedLuns.copyInto(sharedLuns);

        return sharedLuns;
    }

    /**
     * Applies the configured sharing policy before a save (shouldSave true) or an apply, and
     * returns whether to go on. Devices are checked first, and LUNs only if the device check did
     * not stop the run. Whenever the run stops, the shared objects found have their pending
     * configuration cancelled. If the run continues and the user chose to disable other hosts'
     * copies, disableSharedConfigurations runs with liveMap; otherwise the table is repainted.
     */
    private boolean shouldConfigure(boolean shouldSave) {
        boolean config = true;
        boolean disableSharedLuns = false;
        boolean disableSharedDevices = false;

        // totalMap includes live targets and saved configurations
        ShareMap totalMap =
            ConnectionManager.instance()
                             .createConnectedShareMap(m_Host, true, true);
        // liveMap is based only on targets the host is currently
        // connected to
        ShareMap liveMap =
            ConnectionManager.instance()
                             .createConnectedShareMap(m_Host, true, false);
        // loadedMap is based only on targets configured in a
        // saved configuration
        ShareMap loadedMap =
            ConnectionManager.instance()
                             .createConnectedShareMap(m_Host, false, true);
        Device[] sharedDevices = null;
        LUN[] sharedLuns = null;

        // Check type 0 refuses outright. Type 1 errors on shares found in the saved configuration
        // and otherwise asks about unconfiguring the others. Type 2 warns and asks. Any other type
        // defers to PolicyQuestionDialog.
        if (ConfigPolicy.instance().isCheckingSharedDevices() && config) {
            switch (ConfigPolicy.instance().getDeviceCheckType()) {
            case 0: {
                sharedDevices = getSharedDevices(totalMap);

                if (sharedDevices.length > 0) {
                    config = false;

                    // Type 0 stops as soon as any shared device exists, cancels their pending
                    // configuration, and only informs the user; the dialog's result is ignored.
                    for (int i = 0; i < sharedDevices.length; i++)
                        sharedDevices[i].cancelDeviceConfiguration();

                    JButton button = createDeviceInfoButton(sharedDevices,
                            totalMap);
                    // With custom options the dialog returns the chosen index, and OK sits at
                    // index 0. The More button is a component option, so pressing it opens the
                    // shares dialog without closing this one.
                    Object[] options = { HBAConstants.getString("OK"), button };

                    JOptionPane.showOptionDialog(this,
                        HBAConstants.getString("shared_device_no_config_msg"),
                        HBAConstants.getString("Warning"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
                }

                break;
            }
            case 1: {
                // Any device the saved-configuration map reports as shared blocks the run
                // outright. It is the live shared devices whose configuration is then cancelled.
                Device[] staleDevices = getSharedDevices(loadedMap);
                sharedDevices = getSharedDevices(liveMap);

                if (staleDevices.length > 0) {
                    JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("stale_device_msg"),
                        HBAConstants.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                    config = false;

                    for (int i = 0; i < sharedDevices.length; i++)
                        sharedDevices[i].cancelDeviceConfiguration();
                } else if (sharedDevices.length > 0) {
                    JButton button = createDeviceInfoButton(sharedDevices,
                            liveMap);
                    Object[] options = { HBAConstants.getString("OK"),
                                          HBAConstants.getString("Cancel"),
                                          button };
                    int result = JOptionPane.showOptionDialog(this,
                            HBAConstants.getString(
                                    "shared_device_unconfig_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                    // OK at index 0 equals OK_OPTION, so only that choice proceeds. Cancel (index
                    // 1) and closing the window (CLOSED_OPTION, −1) both stop the run.
                    if (result == JOptionPane.OK_OPTION) {
                        // Disable other configurations later, when the
                        // rest of the config has been done
                        disableSharedDevices = true;
                    } else {
                        config = false;

                        for (int i = 0; i < sharedDevices.length; i++)
                            sharedDevices[i].cancelDeviceConfiguration();
                    }
                }

                break;
            }
            case 2: {
                sharedDevices = getSharedDevices(totalMap);

                if (sharedDevices.length > 0) {
                    JButton button = createDeviceInfoButton(sharedDevices,
                            totalMap);
                    Object[] options = { HBAConstants.getString("OK"),
                                          HBAConstants.getString("Cancel"),
                                          button };
                    int result = JOptionPane.showOptionDialog(this,
                            HBAConstants.getString(
                                    "shared_device_config_warn_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                    // Here OK continues without disabling anything on other hosts, so the shared
                    // configuration stays shared.
                    if (result != JOptionPane.OK_OPTION) {
                        config = false;

                        for (int i = 0; i < sharedDevices.length; i++)
                            sharedDevices[i].cancelDeviceConfiguration();
                    }
                }

                break;
            }
            default: {
                sharedDevices = getSharedDevices(liveMap);

                Device[] staleDevices = getSharedDevices(loadedMap);

                if ((sharedDevices.length > 0) || (staleDevices.length > 0)) {
                    // The PolicyQuestionDialog result picks the path. 0 cancels the shared devices
                    // and stops; 1 goes on and disables the other hosts' copies later; 10 goes on
                    // unchanged; anything else stops like 0.
                    int result =
                        PolicyQuestionDialog.showPolicyQuestionDialog(this,
                            1, liveMap, sharedDevices,
                            staleDevices.length > 0);

                    if (result == 0) {
                        for (int i = 0; i < sharedDevices.length; i++)
                            sharedDevices[i].cancelDeviceConfiguration();

                        config = false;
                    } else if (result == 1) {
                        disableSharedDevices = true;
                    } else if (result == 10) {
                        // go on with the configuration unchanged
                    } else {
                        config = false;

                        for (int i = 0; i < sharedDevices.length; i++)
                            sharedDevices[i].cancelDeviceConfiguration();
                    }
                }

                break;
            }
            }
        } // end, shared devices

        // The LUN check mirrors the device check, using getSharedLuns, cancelLunConfiguration and
        // the LUN messages. It runs only when the device check left config true.
        if (ConfigPolicy.instance().isCheckingSharedLuns() && config) {
            switch (ConfigPolicy.instance().getLunCheckType()) {
            case 0: {
                sharedLuns = getSharedLuns(totalMap);

                if (sharedLuns.length > 0) {
                    config = false;

                    for (int i = 0; i < sharedLuns.length; i++)
                        sharedLuns[i].cancelLunConfiguration();

                    JButton button = createLunInfoButton(sharedLuns, totalMap);
                    Object[] options = { HBAConstants.getString("OK"), button };

                    JOptionPane.showOptionDialog(this,
                        HBAConstants.getString("shared_lun_no_config_msg"),
                        HBAConstants.getString("Warning"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
                }

                break;
            }
            case 1: {
                LUN[] staleLuns = getSharedLuns(loadedMap);
                sharedLuns = getSharedLuns(liveMap);

                if (staleLuns.length > 0) {
                    JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("stale_lun_msg"),
                        HBAConstants.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                    config = false;

                    for (int i = 0; i < sharedLuns.length; i++)
                        sharedLuns[i].cancelLunConfiguration();
                } else if (sharedLuns.length > 0) {
                    JButton button = createLunInfoButton(sharedLuns, liveMap);
                    Object[] options = { HBAConstants.getString("OK"),
                                          HBAConstants.getString("Cancel"),
                                          button };
                    int result = JOptionPane.showOptionDialog(this,
                            HBAConstants.getString("shared_lun_unconfig_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                    if (result == JOptionPane.OK_OPTION) {
                        // Disable other configurations later, when the
                        // rest of the config has been done
                        disableSharedLuns = true;
                    } else {
                        config = false;

                        for (int i = 0; i < sharedLuns.length; i++)
                            sharedLuns[i].cancelLunConfiguration();
                    }
                }

                break;
            }
            case 2: {
                sharedLuns = getSharedLuns(totalMap);

                if (sharedLuns.length > 0) {
                    JButton button = createLunInfoButton(sharedLuns, totalMap);
                    Object[] options = { HBAConstants.getString("OK"),
                                          HBAConstants.getString("Cancel"),
                                          button };
                    int result = JOptionPane.showOptionDialog(this,
                            HBAConstants.getString("shared_lun_config_warn_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                    if (result != JOptionPane.OK_OPTION) {
                        config = false;

                        for (int i = 0; i < sharedLuns.length; i++)
                            sharedLuns[i].cancelLunConfiguration();
                    }
                }

                break;
            }
            default: {
                sharedLuns = getSharedLuns(liveMap);

                LUN[] staleLuns = getSharedLuns(loadedMap);

                if ((sharedLuns.length > 0) || (staleLuns.length > 0)) {
                    // Type 0 is passed for LUNs where the device branch passes 1.
                    int result =
                        PolicyQuestionDialog.showPolicyQuestionDialog(this,
                            0, liveMap, sharedLuns,
                            staleLuns.length > 0);

                    if (result == 0) {
                        for (int i = 0; i < sharedLuns.length; i++)
                            sharedLuns[i].cancelLunConfiguration();

                        config = false;

                        for (int i = 0; i < sharedLuns.length; i++)
                            sharedLuns[i].cancelLunConfiguration();
                    } else if (result == 1) {
                        disableSharedLuns = true;
                    } else if (result == 10) {
                        // go on with the configuration unchanged
                    } else {
                        config = false;

                        for (int i = 0; i < sharedLuns.length; i++)
                            sharedLuns[i].cancelLunConfiguration();
                    }
                }

                break;
            }
            }
        } // end, shared Luns check

        // sharedDevices or sharedLuns may still be null when its check did not run. In that case
        // the matching disable flag is false and that array is not read.
        if (config && (disableSharedDevices || disableSharedLuns))
            disableSharedConfigurations(sharedDevices, sharedLuns,
                disableSharedDevices, disableSharedLuns, liveMap, shouldSave);
        else
            m_Table.repaint();

        return config;
    }

    /**
     * Builds the More button for device warnings. Its listener is bound to this array and map, so
     * it shows exactly the devices the warning is about.
     */
    private JButton createDeviceInfoButton(Device[] devices, ShareMap map) {
        JButton button = new JButton(HBAConstants.getString(
                "More_"));
        MoreInfoListener listener = new MoreInfoListener(devices,
                1, map);

        button.addActionListener(listener);

        return button;
    }

    /**
     * LUN counterpart of createDeviceInfoButton, using type 0 so MoreInfoListener routes to
     * displayHostsSharingLuns.
     */
    private JButton createLunInfoButton(LUN[] luns, ShareMap map) {
        JButton button = new JButton(HBAConstants.getString(
                "More_"));
        MoreInfoListener listener = new MoreInfoListener(luns,
                0, map);

        button.addActionListener(listener);

        return button;
    }

    /**
     * Shows the LUN and device configuration help topic when the help system reports ready. If the
     * topic cannot be displayed, the root file name is traced and the user is told. When help is
     * not ready, nothing happens.
     */
    protected void uiRequestHelp() {
        QMSJHelp help = new QMSJHelp();
                
        if (help.isReady()) {
            if (!help.displayTopic(HBAConstants.getString("QMSJ_HELP_LUN_DEVICE_CONFIGURATION"))) {
            	Trace.warn("Unable to display topic:  " + 
                    SkinConstants.getString("html.root.file") + ".");
                
                JOptionPane.showMessageDialog(this,
                		HBAConstants.getString("Online_Help_Topic"),
                		HBAConstants.getString("Topic_Not_Displayed"), 
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }// end uiRequestHelp

	// Loads a class by name, turning a missing class into an error
	static Class classForName(String className) {
	  // A missing class is rethrown as NoClassDefFoundError, so callers such as the renderer setup
	  // in jbInit need no checked-exception handling.
	  try {
	    return Class.forName(className);
	  } catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	  }
	}
	/**
	 * Caches for the two renderer key classes. jbInit fills them on first use, and later dialogs
	 * reuse them.
	 */
	static Class jLabelClass;
	static Class jTextFieldClass;
} // end V1FibreConfigurationDialog
