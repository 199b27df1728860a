/*
 * Shows a table of LUN entries for one device, where columns 0 to 2 are fixed and each column from
 * index 3 on is one adapter from the adapter list. The user can enable LUNs and choose which path
 * is preferred, alternate or current. The constructor registers listeners and calls jbInit, which
 * builds the table and saves each LUN cell's raw multipath control so Cancel can restore it. It
 * also merges runs of rows whose column-0 text matches and sizes the viewport. Popup actions edit
 * the LUN objects in place and then refresh the model. Setting a current path posts an
 * asynchronous Com request that is answered in response, while OK checks the layout through
 * LoadBalancedList and close disposes the dialog and drops its listeners.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.CurrentPathListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.AppProperties;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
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
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Listens for current-path changes (refreshes the table), configuration changes and disconnects of
 * this host (both close without restoring), and Com replies (reports failures).
 */
public class FibreLUNConfigurationDialog   extends JDialog implements ComResponse, CurrentPathListener, ConfigurationListener, ConnectionListener
{

    /**
     * Row count above which the viewport stops growing; with 20 rows the viewport shows 13 and
     * scrolls the rest.
     */
    public static final int MAX_ROWS_DISPLAYED = 13;

    /**
     * Created in jbInit, so every handler below assumes jbInit has already run.
     */
    MultiSpanCellTable jTable1 = null;
    GridLayout gridLayout1 = new GridLayout();
    JScrollPane jScrollPane1 = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    JPanel buttonjPanel = new JPanel();
    JPanel imagejPanel = new JPanel();
    JLabel imagejLabel = new JLabel();
    JButton canceljButton = new JButton();
    JButton okjButton = new JButton();
    Frame m_Frame = null;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu filejMenu = new JMenu();
    JMenu jMenu3 = new JMenu();
    JMenuItem jMenuItem3 = new JMenuItem();
    JMenu jMenu1 = new JMenu();
    JMenuItem contentsjMenuItem = new JMenuItem();
    JMenuItem exitjMenuItem = new JMenuItem();
    /**
     * Adapters in column order: table column c maps to element c - 3, as the header and
     * adapter-info handlers assume.
     */
    Vector m_AdapterList = null;
    Host m_Host = null;
    Device m_Device = null;
    /**
     * Also reused as a scratch variable by jbInit and cancel, so after they run it does not hold a
     * user's choice.
     */
    LUN selectedLun = null;
    /**
     * Set by jTable1_mouseReleased from the clicked cell's LUN and read later by the device and
     * path information actions.
     */
    Device selectedDevice = null;
    Adapter selectedAdapter = null;
    /**
     * Row and column of the last click, shared between the mouse handlers and the popup item
     * handlers that run afterwards.
     */
    int iSelectedRow = 0;
    int iSelectedColumn = 0;
    /**
     * Raw multipath control per [row][column], filled in jbInit only for columns 3 and up; 0xFF
     * marks an empty cell, and cancel writes the values back.
     */
    private char [][] savedMultiPathControl = null;
    private FibreLUNConfigurationTableModel tableModel = null;
    /**
     * Only one popup exists at a time; each new click hides the previous one before building a new
     * one.
     */
    JPopupMenu popup = null;
    private AppProperties m_HA;
    /**
     * Read from a fresh AppProperties rather than m_HA. When true it collapses column 1 and leaves
     * the enabled-LUNs balancing item out of the menu.
     */
    private boolean m_DisableLunMask;
    /**
     * True when the host reports no QLDirect. It collapses the adapter columns, and configureRow
     * then changes enabled flags but not the multipath control.
     */
    private boolean m_NoQLDirect;
    /**
     * Set when the layout was already invalid when the dialog opened; okjButton_actionPerformed
     * reads it.
     */
    private boolean invalid = false;
    JMenu jTools = new JMenu();
    JMenu jLoadBalance = new JMenu();
    JMenuItem jAllLuns = new JMenuItem();
    JMenuItem jAutoConfig = new JMenuItem();
    JMenuItem jEnabledLUNs = new JMenuItem();
    JMenuItem jDisplayPopups = new JMenuItem();
    /**
     * Copied from the protoHost argument. When false, OK and the Tools menu are disabled and the
     * title uses the file suffix.
     */
    private boolean m_HostIsLive = true;
    private ConnectionManager m_Connections = ConnectionManager.instance();


    //classes used to look up the default renderers of the table's cells
    static Class jCheckBoxClass;
    /**
     * Resolved on first use in jbInit through classForName; because they are static, later dialogs
     * reuse the cached Class objects.
     */
    static Class jTextFieldClass;
    static Class jLabelClass;
    static Class objectClass;

    //Constructor
    public FibreLUNConfigurationDialog(
    		Frame frame,
    		boolean modal,
    		Host host,
    		Vector adapterList,
    		Device device,
    		AppProperties ha,
    		boolean protoHost)
    {
        // Host and device must be non-null, because both are dereferenced here before any
        // component exists.
        super(frame, modal);
        // Used only to read the LUN-masking flag; the ha argument is kept separately in m_HA.
        AppProperties temp = new AppProperties();
		m_Frame = frame;
		m_Host = host;
		m_AdapterList = adapterList;
		m_Device = device;
		m_HA = ha;
		m_HostIsLive = protoHost;
		m_DisableLunMask = temp.isHAsansLunMasking();
		m_NoQLDirect = (!m_Host.isQLDirectPresent());

		String title = HBAConstants.getString("fibre_lun_cfg_title") + m_Host.getHostName();
		// The title ends with the device node name either way; only the connecting text differs
		// between a live host and one loaded from a file.
		if (m_HostIsLive)
		{
			title += HBAConstants.getString("fibre_lun_cfg_title_node") + m_Device.getNodeName();
		}
		else
		{
			title += HBAConstants.getString("fibre_lun_cfg_title_file") + m_Device.getNodeName();
		}
        this.setTitle(title);

        try
        {
        	// Listeners are added before jbInit. If jbInit throws, the trace is printed, the
        	// registrations stay in place and pack still sizes whatever components were added.
        	m_Host.addCurrentPathListener(this);
			m_Host.addConfigurationListener(this);

            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Uses the preferred sizes that jbInit set on the table viewport and the scroll pane.
        pack();
    }

	/**
	 * Closes without calling cancel, so any edits already made to LUN objects are left as they
	 * are.
	 */
	public void configurationChanged()
	{
		close();
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        // Builds components first, then sizes columns, saves multipath state, merges rows,
        // validates the layout and finally wires the menus. The save must come before the
        // invalid-layout reset so that Cancel can undo that reset.
        imagejLabel.setIcon(SkinConstants.FIBRE_LUN_CONFIG_IMAGE);
        mainjPanel.setLayout(borderLayout1);
        // A release anywhere on the panel outside the table hides an open popup.
        mainjPanel.addMouseListener(new java.awt.event.MouseAdapter()
		{
		    public void mouseReleased(MouseEvent e)
		    {
		        if(popup!= null)
		        {
		            popup.setVisible(false);
		        }
		    }
		});
        canceljButton.setText(HBAConstants.getString("Cancel"));
        // Cancel restores the saved multipath controls before disposing, so edits made to paths in
        // the table are reverted.
        canceljButton.addActionListener(new java.awt.event.ActionListener()
				{
				    public void actionPerformed(ActionEvent e)
					{
				        cancel();
				        close();
				    }
		});
        okjButton.setText(HBAConstants.getString("OK"));
        okjButton.addActionListener(new java.awt.event.ActionListener()
				{     public void actionPerformed(ActionEvent e)
					    {
					        okjButton_actionPerformed(e);
					    }
		});
		// Only a live host can commit changes.
		okjButton.setEnabled(m_HostIsLive);
        // The model supplies Strings in column 0 and LUN objects or null in columns 3 and up, as
        // the casts further down expect.
        tableModel = new FibreLUNConfigurationTableModel(m_AdapterList, m_Device, m_HA);
        jTable1 = new MultiSpanCellTable(tableModel);

        // Set up renderers for the cells.
        jTable1.setDefaultRenderer(jLabelClass == null ? jLabelClass = classForName("javax.swing.JLabel") : jLabelClass, new FibreLUNConfigurationCellRenderer());
        // Renderers are chosen by the class the model reports for each column, so these lookups
        // map cell kinds to their drawing code.
        jTable1.setDefaultRenderer(jCheckBoxClass == null ? jCheckBoxClass = classForName("javax.swing.JCheckBox") : jCheckBoxClass, new FibreLUNConfigurationEnableCellRenderer());
        jTable1.setDefaultRenderer(jTextFieldClass == null ? jTextFieldClass = classForName("javax.swing.JTextField") : jTextFieldClass, new FibreConfigurationWWUNCellRenderer(false));

        // Span attributes come from the model and are used by the row-merging step below.
        CellAttribute cellAtt = ((FibreLUNConfigurationTableModel)jTable1.getModel()).getCellAttribute();
        jTable1.setCellSelectionEnabled(true);
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Fallback renderer for any column whose class matches none of the three above.
        jTable1.setDefaultRenderer(objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass , new AttributiveCellRenderer());

        JTableHeader header = jTable1.getTableHeader();
        header.setBackground(Color.lightGray);
        header.setForeground(Color.black);
        // Header clicks go to header_mouseReleased, which builds the column menus.
        header.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e)
            {
                header_mouseReleased(e);
            }
        });

        jScrollPane1 = new javax.swing.JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        										   javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setAutoscrolls(true);
        //Size the columns...
        TableColumnModel tcm = jTable1.getColumnModel();
        TableColumn tc;
        int columnWidth;

        // Column 2 is sized from the pixel width of a sample string plus 10, with min, max and
        // preferred set equal so the user cannot resize it.
        FontMetrics metrics = getFontMetrics(getFont());
        int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("fibre_lun_cfg_wwn_metric"));
        // Handles the three fixed columns: column 2 gets the measured width, column 1 is collapsed
        // to zero when LUN masking is off, and the rest take COLUMNS_WIDTH[i].
        for (int i = 0; i < 3; i++)
        {
			if (i == 2)
			{
	            jTable1.getColumnModel().getColumn(i).setWidth(iWWNColumnWidth + 10);
				jTable1.getColumnModel().getColumn(i).setMinWidth(iWWNColumnWidth + 10);
				jTable1.getColumnModel().getColumn(i).setMaxWidth(iWWNColumnWidth + 10);
				jTable1.getColumnModel().getColumn(i).setPreferredWidth(iWWNColumnWidth + 10);
				jTable1.getColumnModel().getColumn(i).setResizable(false);

				continue;
			}

			if (i == 1 && m_DisableLunMask)
			{
				jTable1.getColumnModel().getColumn(i).setWidth(0);
				jTable1.getColumnModel().getColumn(i).setMinWidth(0);
				jTable1.getColumnModel().getColumn(i).setMaxWidth(0);
				jTable1.getColumnModel().getColumn(i).setPreferredWidth(0);
				jTable1.getColumnModel().getColumn(i).setResizable(false);

				continue;
			}

			// Only the minimum is fixed here, so these columns remain resizable.
			tc = tcm.getColumn(i);
            columnWidth = FibreLUNConfigurationTableModel.COLUMNS_WIDTH[i];
            tc.setMinWidth(columnWidth);
            tc.setWidth(columnWidth);
            tc.setPreferredWidth(columnWidth);
        }

        int iNumberColumns = jTable1.getColumnCount();

        jTable1.setIntercellSpacing(new Dimension(1, 1));

		// Collapsed columns keep their place in the model, so later loops over columns 3 and up
		// still visit them.
		if (m_NoQLDirect)
		{
			for (int i = 3;
				 i < iNumberColumns;
				 i++)
			{
				jTable1.getColumnModel().getColumn(i).setWidth(0);
				jTable1.getColumnModel().getColumn(i).setMinWidth(0);
				jTable1.getColumnModel().getColumn(i).setMaxWidth(0);
				jTable1.getColumnModel().getColumn(i).setPreferredWidth(0);
				jTable1.getColumnModel().getColumn(i).setResizable(false);
			}
		}
		else
		{
			for (int i = 3;
				 i < iNumberColumns;
				 i++)
			{
				tc = tcm.getColumn(i);
				// Every adapter column shares COLUMNS_WIDTH[3].
				columnWidth = FibreLUNConfigurationTableModel.COLUMNS_WIDTH[3];
				tc.setWidth(columnWidth);
				tc.setMinWidth(columnWidth);
				tc.setPreferredWidth(columnWidth);
			}
		}

		int iNumberRows = jTable1.getRowCount();
		// Sized for every column so that indexes match table columns; entries 0 to 2 of each row
		// stay unused.
		savedMultiPathControl = new char[iNumberRows][iNumberColumns];
		for (int i = 0; i < iNumberRows; i++)
		{
			for (int j = 3;
				 j < iNumberColumns;
				 j++)
			{
				selectedLun = (LUN)jTable1.getValueAt(i,j);
				if (selectedLun == null)
				{
					// Empty cells get the 0xFF marker; cancel skips null cells, so the marker is
					// never written to a LUN.
					savedMultiPathControl[i][j] = 0xFF;
				}
				else
				{
					// Saved before the invalid-layout reset further down, so Cancel returns each
					// LUN to its state when the dialog opened.
					savedMultiPathControl[i][j] = selectedLun.getRawNewMultiPath();
				}
			}
		}


		//  Contiguous Cell Assignment
		Trace.warn("We have a total of " + iNumberRows + " row(s) in the table.");
		// Walks runs of equal column-0 text, stepping i by the run length. For example, values A,
		// A, A, B give one run covering rows 0 to 2 and the next check starts at row 3.
		int i;
		int m;
		int iCombineCount = 1;
		boolean doCellCombine = false;
		for (i = 0; i < iNumberRows; i += iCombineCount)
		{
			iCombineCount = 1;
			// Column 0 must hold Strings, and the comparison ignores case.
			if ((i + 1 < iNumberRows) && (((String)jTable1.getValueAt(i,0)).equalsIgnoreCase((String)jTable1.getValueAt(i + 1, 0))))
			{
				iCombineCount = 1;
				m = 1;
				// Entering this branch guarantees at least one match, since m starts at 1; the run
				// ends at the first row whose text differs or at the table end.
				while ((i + m < iNumberRows) && (((String)jTable1.getValueAt(i,0)).equalsIgnoreCase((String)jTable1.getValueAt(i + m, 0))))
				{
					iCombineCount++;
					m++;
					doCellCombine = true;
				}
				Trace.warn("We have:  " + iCombineCount + " rows to combine starting at row:  " + i + ".");
				if (doCellCombine)
 				{
					int[] columns = new int[1];
					columns[0] = 0;//col
					int[] rows = new int[iCombineCount];
					for (int n = 0; n < iCombineCount; n++)
					{
						Trace.warn("Combining row[" + n + "]:  " + (i + n) + ".");
						rows[n] = i + n;
					}
					((CellSpan)cellAtt).combine(rows, columns);
					columns[0] = 1;//col
					((CellSpan)cellAtt).combine(rows, columns);


					jTable1.revalidate();
					jTable1.repaint();
				}
			}
		}

		// Only reports the model's hardware check; the dialog still opens.
		if (tableModel.isHardwareInvalid())
		{
			JOptionPane.showMessageDialog(this,
										  HBAConstants.getString("fibre_lun_cfg_invalid_san_msg"),
				                          HBAConstants.getString("fibre_lun_cfg_invalid_san_title") + m_Host.getHostName(),
				                          javax.swing.JOptionPane.ERROR_MESSAGE);
		}

		// Checks the current LUN settings with the arguments (adapters, device, true, false); the
		// result depends on m_NoQLDirect.
		LoadBalancedList m_LoadBalancedList = new LoadBalancedList(m_AdapterList, m_Device, true, false);

		if (m_LoadBalancedList.isInvalid(m_NoQLDirect))
		{
			invalid = true;
			JOptionPane.showMessageDialog(this,
										  HBAConstants.getString("fibre_lun_cfg_auto_invalid_msg"),
				                          HBAConstants.getString("fibre_lun_cfg_invalid_title") + m_Host.getHostName(),
				                          javax.swing.JOptionPane.ERROR_MESSAGE);
			//reconfigure every row with default paths
			configureAllRows(3, true);
		}

        int staticCols = 3;

        // Width counts at most three adapter columns. With 8 columns the count is capped to 6,
        // giving three times column 3's width plus the widths of columns 0 to 2.
        if (iNumberColumns > staticCols + 3)
        {
        	iNumberColumns = staticCols + 3;
        }

    	int iRows = jTable1.getRowCount();
		int iRowMargin = jTable1.getRowMargin();
    	int iRowHeight = jTable1.getRowHeight() + iRowMargin;
    	int iRowViewportHeight = iRowHeight;
    	int iColumnMargin = jTable1.getColumnModel().getColumnMargin();
    	// Requires column 3 to exist, because the adapter width is taken from it.
    	int iColumnWidth = jTable1.getColumnModel().getColumn(staticCols).getWidth();

    	i = (iNumberColumns - staticCols);
    	iColumnWidth *= i;

    	for (i = 0; i < staticCols; i++)
    	{
    		iColumnWidth += jTable1.getColumnModel().getColumn(i).getWidth();
    	}

    	iColumnMargin *= iNumberColumns;

    	boolean bResize = false;
    	// With 20 rows of height 16 and margin 1, the viewport is 17 × 13 = 221 pixels high and
    	// the scroll pane gets the same preferred size; with 10 rows it is 170 pixels and only the
    	// viewport is set.
    	if (iRows > MAX_ROWS_DISPLAYED)
    	{
    		iRowViewportHeight *= MAX_ROWS_DISPLAYED;
    		iRowHeight *= iRows;

    		bResize = true;
        }
        else
        {

        	iRowViewportHeight *= iRows;
        	iRowHeight *= iRows;
        }

        jTable1.setPreferredScrollableViewportSize(new Dimension(iColumnWidth, iRowViewportHeight));

		if (bResize)
		{
			jScrollPane1.setPreferredSize(new Dimension(iColumnWidth, iRowViewportHeight));
		}


        jTable1.setBackground(Color.white);
	    // Cell clicks go to jTable1_mouseReleased for toggling and popups.
	    jTable1.addMouseListener(new java.awt.event.MouseAdapter()
		{

		    public void mouseReleased(MouseEvent e)
		    {
		        jTable1_mouseReleased(e);
		    }
		});
        jScrollPane1.setDoubleBuffered(true);

        gridLayout1.setColumns(1);

        // Mnemonics are stored as KeyStroke objects; only their key character is used.
        KeyStroke mnemonic = (KeyStroke)HBAConstants.getObject("fibre_lun_cfg_file_mnemonic");
        filejMenu.setMnemonic(mnemonic.getKeyChar());
        filejMenu.setText(HBAConstants.getString("File"));

        exitjMenuItem.setText(HBAConstants.getString("Exit"));
        // Exit behaves like Cancel, so path edits are reverted.
        exitjMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e){
                cancel();
                FibreLUNConfigurationDialog.this.close();
            }
        });
        mnemonic = (KeyStroke)HBAConstants.getObject("fibre_lun_cfg_help_mnemonic");
        jMenu1.setMnemonic(mnemonic.getKeyChar());
        jMenu1.setText(HBAConstants.getString("Help"));

        jMenuItem3.setText(HBAConstants.getString("Contents_"));
        contentsjMenuItem.setText(HBAConstants.getString("Contents_"));
        contentsjMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                uiRequestHelp();
            }
        });

		// The whole Tools menu is disabled for a host that is not live.
		jTools.setEnabled(m_HostIsLive);
        mnemonic = (KeyStroke)HBAConstants.getObject("fibre_lun_cfg_tool_mnemonic");
        jTools.setMnemonic(mnemonic.getKeyChar());
        jTools.setText(HBAConstants.getString("fibre_lun_cfg_tool_menu"));

        mnemonic = (KeyStroke)HBAConstants.getObject("fibre_lun_cfg_load_mnemonic");
        jLoadBalance.setMnemonic(mnemonic.getKeyChar());
        jLoadBalance.setText(HBAConstants.getString("fibre_lun_cfg_load_balance"));
        // Balancing needs high availability and QLDirect; without them the submenu stays disabled.
        jLoadBalance.setEnabled(m_HA.isHighAvailability() && !m_NoQLDirect);

       	mnemonic = (KeyStroke)HBAConstants.getObject("fibre_lun_cfg_auto_mnemonic");
        jAutoConfig.setMnemonic(mnemonic.getKeyChar());
        jAutoConfig.setText(HBAConstants.getString("fibre_lun_cfg_auto_config"));
        jAutoConfig.setEnabled(true);
        jAutoConfig.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jAutoConfig_actionPerformed(e);
            }
        });

       	mnemonic = (KeyStroke)HBAConstants.getObject("fibre_lun_cfg_enabled_mnemonic");
        jEnabledLUNs.setMnemonic(mnemonic.getKeyChar());
        jEnabledLUNs.setText(HBAConstants.getString("fibre_lun_cfg_enabled_luns_only"));
        jEnabledLUNs.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jEnabledLUNs_actionPerformed(e);
            }
        });
        mnemonic = (KeyStroke)HBAConstants.getObject("fibre_lun_cfg_all_luns_mnemonic");
        jAllLuns.setMnemonic(mnemonic.getKeyChar());
        jAllLuns.setText(HBAConstants.getString("fibre_lun_cfg_all_luns"));
        jAllLuns.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jAllLuns_actionPerformed(e);
            }
        });
        mnemonic = (KeyStroke)HBAConstants.getObject("fibre_lun_cfg_display_pops_mnemonic");
        jDisplayPopups.setMnemonic(mnemonic.getKeyChar());
        jDisplayPopups.setText(HBAConstants.getString("fibre_lun_cfg_display_pops"));
        jDisplayPopups.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jDisplayPopups_actionPerformed(e);
            }
        });


        mainjPanel.add(buttonjPanel, BorderLayout.SOUTH);
        buttonjPanel.add(okjButton, null);
        buttonjPanel.add(canceljButton, null);
        mainjPanel.add(imagejPanel, BorderLayout.NORTH);
        imagejPanel.add(imagejLabel, null);
        imagejPanel.setBackground(Color.white);
        mainjPanel.add(jScrollPane1, BorderLayout.CENTER);

		// The table sits inside a panel rather than directly in the viewport, so Swing does not
		// install its header automatically; the next lines set the header view explicitly.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(jTable1 );
		jScrollPane1.getViewport().add(panel, null);

		JPanel hdr = new JPanel(new BorderLayout());
		hdr.add(jTable1.getTableHeader());
		jScrollPane1.setColumnHeaderView(hdr);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainjPanel, BorderLayout.CENTER);

        jMenuBar1.add(filejMenu);
        jMenuBar1.add(jTools);
        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        jMenu3.add(jMenuItem3);

        jMenu1.add(contentsjMenuItem);

        filejMenu.add(exitjMenuItem);

        jTools.add(jAutoConfig);
        jTools.add(jLoadBalance);
		// Balancing over enabled LUNs only is offered only when LUN masking is in use.
		if (!m_DisableLunMask)
		{
	        jLoadBalance.add(jEnabledLUNs);
        }
        jLoadBalance.add(jAllLuns);

        // Handlers map column index c to adapter c - 3, which holds only while columns keep their
        // model order.
        jTable1.getTableHeader().setReorderingAllowed(false);
        // The window close box behaves like Cancel.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancel();
	        	close();
            }
        });

		// Added last and removed again in close.
		m_Connections.addConnectionListener(this);
    }

	/**
	 * Posts the refresh to the Swing event thread and redraws the whole table whichever adapter or
	 * LUN changed.
	 */
	public void currentPathChanged(int iAdapter, String NodeName, String PortName, int iLUN)
	{
		UpdatePathRunnable update = new UpdatePathRunnable(NodeName, PortName);
		SwingUtilities.invokeLater(update);
	}

	// A Runnable that refreshes the table after the current path changed.
	private class UpdatePathRunnable implements Runnable
	{
		/**
		 * Carries the node and port names of the change; run refreshes the whole model.
		 */
		String m_NodeName;
		String m_PortName;

		public UpdatePathRunnable(String NodeName, String PortName)
		{
			m_NodeName = NodeName;
			m_PortName = PortName;
		}

		public void run()
		{
			tableModel.fireTableDataChanged();
		}
	}

    /**
     * If the layout was valid when the dialog opened, the dialog is disposed before an invalid
     * layout is reset. If the layout is invalid now, answering No leaves the dialog open with
     * edits intact. Answering Yes resets the rows that fail validation and then closes.
     */
    void okjButton_actionPerformed(ActionEvent e)
    {
		// Rebuilt from the current LUN objects, so edits made since the dialog opened are what
		// gets checked.
		LoadBalancedList m_LoadBalancedList = new LoadBalancedList(m_AdapterList, m_Device, true, false);
		if (m_LoadBalancedList.isInvalid(m_NoQLDirect))
		{
			int result = JOptionPane.showConfirmDialog(this,
													   HBAConstants.getString("fibre_lun_cfg_invalid_auto_fix_question"),
													   HBAConstants.getString("fibre_lun_cfg_invalid_auto_fix_title") + m_Host.getHostName(),
													   JOptionPane.YES_NO_OPTION,
													   JOptionPane.ERROR_MESSAGE);
			if (result == JOptionPane.NO_OPTION)
			{
				return;
			}
	    	if (!invalid)
	    	{
	    		dispose();
	    	}

			// Resets only the LUN groups that fail the preferred-count or enabled-mix test, then
			// refreshes.
			configureInvalidRows();
			tableModel.fireTableDataChanged();
			this.validate();

			tableModel.fireTableDataChanged();
			this.validate();

			JOptionPane.showMessageDialog(this,
										  HBAConstants.getString("fibre_lun_cfg_invalid_default"),
										  HBAConstants.getString("fibre_lun_cfg_invalid_default_title_part1") + m_Host.getHostName() + HBAConstants.getString("fibre_lun_cfg_invalid_default_title_part2"),
										  JOptionPane.INFORMATION_MESSAGE);

			tableModel.fireTableDataChanged();
			this.validate();
		}

    	// On a valid layout OK closes without calling cancel, so the edited LUN objects stay as
    	// they are.
    	close();
  	}

  	/**
  	 * Disposes the window and then detaches the path and connection listeners.
  	 */
  	public void close()
  	{
		this.dispose();
		m_Host.removeCurrentPathListener(this);
		m_Connections.removeConnectionListener(this);
	}

	//ConnectionListener Implementation
	public void hostConnected(Host host)
	{
	}

	/**
	 * Hosts are matched by name, ignoring case; only this dialog's host closes it, and no edits
	 * are reverted.
	 */
	public void hostDisconnected(Host host)
	{
		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
		{
			close();
		}
	}

    /**
     * Writes the saved raw control back into each non-empty LUN cell in columns 3 and up. Enabled
     * flags are not touched, and the table must have the same size as when jbInit saved the state.
     */
    final void cancel()
    {
		int iNumberRows = jTable1.getRowCount();
		int iNumberCols = jTable1.getColumnCount();
		for (int i = 0; i < iNumberRows; i++)
		{
			for (int j = 3;
				 j < iNumberCols;
				 j++)
			{
				selectedLun = (LUN)jTable1.getValueAt(i,j);
				if (selectedLun != null)
				{
					selectedLun.setRawNewMultiPathControl(savedMultiPathControl[i][j]);
				}
			}
		}
    }


    /**
     * A plain left click in column 1 toggles the enabled flag of every LUN the model returns for
     * that cell. A plain right click builds a context popup, and clicks outside any cell or with
     * other modifier combinations are ignored.
     */
    void jTable1_mouseReleased(MouseEvent e)
    {
        iSelectedRow = jTable1.rowAtPoint(e.getPoint());
        iSelectedColumn = jTable1.columnAtPoint(e.getPoint());


		if(popup != null)
		{
		    popup.setVisible(false);
		}

        if ((iSelectedRow < 0) || (iSelectedColumn < 0))
        {
            return;
        }
        int lunListSize = tableModel.getLunObjectsSize(jTable1, iSelectedRow,iSelectedColumn);
        LUN[] lunList = new LUN[lunListSize];
        lunList = tableModel.getLunObjects(jTable1,iSelectedRow,iSelectedColumn);
        // Element 0 is the clicked cell's LUN. For an empty fixed-column cell, the row's LUN from
        // getLUNAt supplies the device, while an empty adapter cell ends handling.
        LUN lunObj = lunList[0];
        if(lunObj != null)
			selectedDevice = lunObj.getDevice();
		else
		{
			if( iSelectedColumn >= 3)
				return;
			lunObj = tableModel.getLUNAt(iSelectedRow);
			selectedDevice = lunObj.getDevice();
		}




		// Exact comparison with the button mask, so a click while Shift or Ctrl is held does not
		// match either branch.
		if (e.getModifiers() == InputEvent.BUTTON1_MASK)
        {
            if((iSelectedColumn != 1))
                return;

           	for(int i = 0; i <lunListSize; i++)
           	{
           		if(lunList[i] != null)
	           		lunList[i].setEnabled(!lunList[i].isEnabled());
           	}
        	tableModel.fireTableDataChanged();
        	this.validate();
        	return;
        }
        else if (e.getModifiers() != InputEvent.BUTTON3_MASK)
            return;
        // Counts the LUN paths whose device is hidden or visible; path actions are offered only
        // when at least one exists.
        int iPathCount = 0;
        for(int i = 0; i < lunListSize; i++)
        {
        	if(lunList[i] != null)
        	{
        		if( lunList[i].getDevice().isHidden() || lunList[i].getDevice().isVisible() )
        			iPathCount++;
			}
        }

        JMenuItem info, configureRow, preferred,alternate, current;
        popup = new JPopupMenu();
        // Fixed columns offer device information and, for an enabled LUN with high availability
        // and at least one counted path, row configuration.
        if(iSelectedColumn < 3)
        {
            info = new JMenuItem(HBAConstants.getString("Device_Information_"));
            info.addMouseListener(new java.awt.event.MouseAdapter()
			{
		          public void mousePressed(MouseEvent e)
		          {
		          	deviceInfojButton_mousePressed(e);
		          }
			}         );
            popup.add(info);
            if ((lunObj != null) && m_HA.isHighAvailability() && (iPathCount > 0) && (lunObj.isEnabled()))
            {
            	configureRow = new JMenuItem(HBAConstants.getString("Configure_Path_Using"));
            	configureRow.setEnabled(m_HostIsLive);
            	configureRow.addMouseListener(new java.awt.event.MouseAdapter()
				{  	public void mousePressed(MouseEvent e)
					  	{
							configureRowjButton_mousePressed(e);
						}
				});

				popup.add(configureRow);
			}
        }
        else
        {
        	info = new JMenuItem( HBAConstants.getString("Path_Information_"));
			info.addMouseListener(new java.awt.event.MouseAdapter()
	        {
	              public void mousePressed(MouseEvent e)
	             	{
	             		pathInfojButton_mousePressed(e);
	             	}
				}          );
            popup.add(info);
			// In an adapter column, a non-preferred LUN can be made preferred, a preferred LUN can
			// be made alternate only when more than one path is counted, and either can be made
			// current if it has no current path. These items are greyed out for managed LUNs or a
			// host that is not live.
			if (((selectedDevice.isVisible()) || (selectedDevice.isHidden())) && lunObj.isEnabled() && m_HA.isHighAvailability() && (iPathCount > 0))
			{
				if (!lunObj.isPreferred())
				{
					preferred = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_set_lun_preferred"));
					preferred.setEnabled(m_HostIsLive && !lunObj.isManaged());
					preferred.addMouseListener(new java.awt.event.MouseAdapter()
					{
						public void mousePressed(MouseEvent e)
						{
							preferredjButton_mousePressed(e);
						}
					});

					popup.add(preferred);

					if (!lunObj.hasCurrentPath())
					{
						current = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_set_path_current"));
						current.setEnabled(m_HostIsLive && !lunObj.isManaged());
						current.addMouseListener(new java.awt.event.MouseAdapter()
						{
							public void mousePressed(MouseEvent e)
							{
								currentjButton_mousePressed(e);
							}
						});

						popup.add(current);
	    			}
				}
				else if (iPathCount > 1)
				{
					alternate = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_set_lun_alternate"));
					alternate.setEnabled(m_HostIsLive && !lunObj.isManaged());
					alternate.addMouseListener(new java.awt.event.MouseAdapter()
					{
						public void mousePressed(MouseEvent e)
						{
							alternatejButton_mousePressed(e);
						}
					});

					popup.add(alternate);

					if (!lunObj.hasCurrentPath())
					{
						current = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_set_path_current"));
						current.setEnabled(m_HostIsLive && !lunObj.isManaged());
						current.addMouseListener(new java.awt.event.MouseAdapter()
						{
							public void mousePressed(MouseEvent e)
							{
								currentjButton_mousePressed(e);
							}
						});

						popup.add(current);
	    			}
				}
			}
        }
        //show popupMenu
        jTable1.clearSelection();
        // Selects exactly the clicked cell; currentjButton_mousePressed reads this selection to
        // find its LUN.
        jTable1.getSelectionModel().setSelectionInterval(iSelectedRow,iSelectedRow);
        jTable1.getColumnModel().getSelectionModel().setSelectionInterval(iSelectedColumn,
                                                                          iSelectedColumn);

        // Opens the popup 20 pixels right of the cell's left edge, at its vertical center.
        popup.show(e.getComponent(),(int)jTable1.getCellRect(iSelectedRow,iSelectedColumn,true).getX() + 20,
                                     (int)jTable1.getCellRect(iSelectedRow,iSelectedColumn,true).getCenterY());
    }

    /**
     * Only a plain right click acts. It scans every LUN cell to decide which menu items apply,
     * then shows adapter items for columns 3 and up or state items for column 1.
     */
    void header_mouseReleased(MouseEvent e)
    {
    	iSelectedColumn = jTable1.columnAtPoint(e.getPoint());
        iSelectedRow = jTable1.rowAtPoint(e.getPoint());

		if(popup != null)
		{
		    popup.setVisible(false);
		}

		int iColumn = 3;

        if (e.getModifiers() != InputEvent.BUTTON3_MASK)
            return;

		int iPathCount = 0;
		boolean bEnableAll = false;
		boolean bDisableAll = false;
		int colCount = jTable1.getColumnCount();
		int rowCount = jTable1.getRowCount();
		LUN[][] luns = new LUN[rowCount][colCount];
		Device device = null;
		for (int i = 0; i < rowCount; i++)
		{
			// bEnableAll turns on if any LUN is disabled and bDisableAll if any is enabled;
			// iPathCount counts enabled LUNs whose device is configured.
			for (int j = iColumn; j < colCount; j++)
			{
				luns[i][j] = (LUN)jTable1.getValueAt(i, j);
				if (luns[i][j] != null)
				{
					device = luns[i][j].getDevice();

					if (!luns[i][j].isEnabled())
					{
						bEnableAll = true;
					}
					else
					{
						bDisableAll = true;

						if (!device.isUnconfigured())
						{
							iPathCount++;
						}
					}
				}
            }

		}


		// Among the fixed columns, only column 1 gets a menu, and only on a live host.
		if ((iSelectedColumn < iColumn) && (!m_HostIsLive || (iSelectedColumn != 1)))
		{
			return;
		}

        JMenuItem configureColumn;
        JMenuItem info;
        JMenuItem enableAll;
        JMenuItem disableAll;
        JMenuItem invertState;

        popup = new JPopupMenu();
        if(iSelectedColumn >= iColumn)
        {
        	// Relies on columns not being reordered, so column c still maps to adapter c - 3.
        	selectedAdapter = (Adapter)m_AdapterList.elementAt(iSelectedColumn - iColumn);
            info = new JMenuItem(HBAConstants.getString("Adapter_Information_"));
            info.addMouseListener(new java.awt.event.MouseAdapter()
			{
                public void mousePressed(MouseEvent e)
        			{
        			  infojButton_mousePressed(e);
        			}
			}          );
            popup.add(info);
            // Default configuration from this adapter needs more than one counted path, high
            // availability and a live host.
            if((iPathCount > 1) && m_HA.isHighAvailability() && m_HostIsLive)
            {
	            configureColumn = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_cfg_adapter_default"));
		        configureColumn.addMouseListener(new java.awt.event.MouseAdapter()
				{
		           public void mousePressed(MouseEvent e)
				     	{
							configureColumnjButton_mousePressed(e);
				    	} 		 	}             );
		       	popup.add(configureColumn);
			}
       	}
		else if (iSelectedColumn == 1)
		{
			// Each state item is offered only when it would change something; invert is always
			// offered.
			if (bEnableAll)
			{
				enableAll = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_enable_all_luns"));
				enableAll.addMouseListener(new java.awt.event.MouseAdapter()
				{
				   public void mousePressed(MouseEvent e)
					{
						enableAlljButton_mousePressed(e);
					}
				});
		       	popup.add(enableAll);
			}

			if (bDisableAll)
			{
				disableAll = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_disable_all_luns"));
				disableAll.addMouseListener(new java.awt.event.MouseAdapter()
				{
				   public void mousePressed(MouseEvent e)
					{
						disableAlljButton_mousePressed(e);
					}
				});
		       	popup.add(disableAll);
			}

			invertState = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));
			invertState.addMouseListener(new java.awt.event.MouseAdapter()
			{
			   public void mousePressed(MouseEvent e)
				{
					invertStatejButton_mousePressed(e);
				}
			});
		   	popup.add(invertState);
		}

        //show popupMenu
        jTable1.clearSelection();
        popup.show(e.getComponent(),(int)jTable1.getCellRect(iSelectedRow,iSelectedColumn,true).getX() + 20,
                                     (int)jTable1.getCellRect(iSelectedRow,iSelectedColumn,true).getCenterY());
    }

    /**
     * Responds to a plain left press only and opens a modal dialog for adapter iSelectedColumn -
     * 3. After that dialog returns, it hides the popup that holds the item.
     */
    void infojButton_mousePressed(MouseEvent e)
    {
        if (e.getModifiers() == InputEvent.BUTTON1_MASK)
        {
            AdapterInformationDialog dlg = new AdapterInformationDialog(
            	MainFrame.instance(),
            	HBAConstants.getString( "Adapter_Information" ),
            	true,
            	m_Host,
            	(Adapter)m_AdapterList.elementAt(iSelectedColumn - 3));
            dlg.setLocationRelativeTo(this);
            this.validate();
            dlg.setVisible(true);
			if (((JMenuItem)e.getSource()).getParent() instanceof JPopupMenu)
		    {
				((JMenuItem)e.getSource()).getParent().setVisible(false);
			}
        }
    }

    /**
     * Shows selectedDevice, which the last cell click set, in a modal dialog and hides the popup
     * afterwards.
     */
    void deviceInfojButton_mousePressed(MouseEvent e)
    {
        if (e.getModifiers() == InputEvent.BUTTON1_MASK)
        {
            DeviceInformationDialog dlg = new DeviceInformationDialog(
            	MainFrame.instance(),
            	HBAConstants.getString( "Device_Information" ),
            	true,
            	selectedDevice);
            dlg.setLocationRelativeTo(this);

            this.validate();
            dlg.setVisible(true);

			if (((JMenuItem)e.getSource()).getParent() instanceof JPopupMenu)
		    {
				((JMenuItem)e.getSource()).getParent().setVisible(false);
			}
        }
    }

    /**
     * Passes the clicked row, the first adapter column index 3, the table and the adapter list so
     * the path dialog can read every path of that row.
     */
    void pathInfojButton_mousePressed(MouseEvent e)
    {
		if (e.getModifiers() != InputEvent.BUTTON1_MASK)
		{
			return;
		}

        if( ( iSelectedRow >= 0 ) ||
			( iSelectedColumn >= 0 ) )
		{
			PathDialog dlg = new PathDialog(
				MainFrame.instance(),
				HBAConstants.getString("Path_Information"),
				true,
				selectedDevice,
				iSelectedRow,
				3,
				jTable1,
				m_AdapterList );
            dlg.setLocationRelativeTo(this);

			this.validate();
            dlg.setVisible(true);

			if (((JMenuItem)e.getSource()).getParent() instanceof JPopupMenu)
		    {
				((JMenuItem)e.getSource()).getParent().setVisible(false);
			}
        }
    }

    /**
     * Demotes the clicked LUN by swapping roles with another path, then redraws.
     */
    void alternatejButton_mousePressed(MouseEvent e)
    {
    	if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
            return;
        }

		changeMultiPathStateTo(false);

		tableModel.fireTableDataChanged();
    	this.validate();
    }

    /**
     * Finds its LUN through the table selection that jTable1_mouseReleased set. The node and port
     * byte arrays are copied into the request, so those arrays must fit the CurrentPath buffers;
     * the reply arrives later in response.
     */
    void currentjButton_mousePressed(MouseEvent e)
    {
		if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
			return;
        }

        int iRow = jTable1.getSelectedRow();
        int iColumn = jTable1.getSelectedColumn();
        LUN lun = (LUN)tableModel.getValueAt( iRow, iColumn );
        Device device = lun.getDevice();
        Adapter adapter = device.getAdapter();

		CurrentPath path = new CurrentPath();
        path.iAdapterNumber = adapter.getAdapterNumber();
        System.arraycopy( device.getRawNodeName(), 0, path.acNodeName, 0, device.getRawNodeName().length );
        System.arraycopy( device.getRawPortName(), 0, path.acPortName, 0, device.getRawPortName().length );
        path.iLUN = lun.getLun();

        // request 24 with mode 1: set the current multipath path
        Com com = new Com( this, 24, 1, path, 1 );
        m_Host.getCOM().postRequest( com );
    }

    /**
     * Promotes the clicked LUN by swapping roles with another path, then redraws.
     */
    void preferredjButton_mousePressed(MouseEvent e)
    {
        if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
            return;
        }

		changeMultiPathStateTo(true);

		tableModel.fireTableDataChanged();
    	this.validate();
    }

	/**
	 * Swaps roles between the clicked path, luns[0], and the first other usable path that already
	 * holds the requested role. Asking for a role the clicked path already has shows an error and
	 * returns false; callers ignore the return value.
	 */
	private boolean changeMultiPathStateTo(boolean preferred)
	{
		boolean result = true;

		String state = null;
		if (preferred)
		{
			state = HBAConstants.getString("fibre_lun_cfg_preferred");
		}
		else
		{
			state = HBAConstants.getString("fibre_lun_cfg_alternate");
		}


		int lunListSize = tableModel.getLunObjectsSize(jTable1, iSelectedRow,iSelectedColumn);
	    LUN[] luns = new LUN[lunListSize];
	    luns = tableModel.getLunObjects(jTable1,iSelectedRow,iSelectedColumn);
	    Device device = null;

		if (!preferred && !luns[0].isPreferred() ||
             preferred &&  luns[0].isPreferred())
		{
				JOptionPane.showMessageDialog(this,
											  HBAConstants.getString("fibre_lun_cfg_state_msg1") + state + HBAConstants.getString("fibre_lun_cfg_state_msg2"),
				                              state + HBAConstants.getString("fibre_lun_cfg_state_title") + m_Host.getHostName(),
				                              javax.swing.JOptionPane.ERROR_MESSAGE);
			result = false;

			return result;
		}

		boolean notFound = true;
		// Scans the other paths for one that is visible or hidden, configured and in the requested
		// role. For example, promoting path 0 finds a preferred path 2 and demotes it, and the
		// break stops after one swap.
		for (int i = 1; i < lunListSize; i++)
		{
			if (luns[i] != null)
			{
				device = luns[i].getDevice();

				if (((device.isVisible()) || (device.isHidden())) &&
					((!preferred && !luns[i].isPreferred()) || (preferred && luns[i].isPreferred())) &&
					!luns[i].getDevice().isUnconfigured())
				{
					luns[i].setNewMultiPathControl('@', !preferred);
					notFound = false;
					break;
				}
			}
		}

		// A missing partner blocks only a demotion; a promotion proceeds even when no other
		// preferred path was found.
		if (notFound && !preferred)
		{
			JOptionPane.showMessageDialog(this,
										  HBAConstants.getString("fibre_lun_cfg_no_path_msg"),
										  state + HBAConstants.getString("fibre_lun_cfg_no_path_title") + m_Host.getHostName(),
									      JOptionPane.ERROR_MESSAGE);

			result = false;

			return result;
		}

		luns[0].setNewMultiPathControl('@', preferred);


		return result;
	}

	/**
	 * Balances paths across adapters with a LoadBalancedList. With true, disabled LUNs are
	 * included; with false, only enabled ones are.
	 */
	void loadBalancing(boolean ignoreEnabledState)
	{
		LoadBalancedList m_LoadBalancedList = new LoadBalancedList(m_AdapterList, m_Device, ignoreEnabledState, false);

		m_LoadBalancedList.balanceList(m_NoQLDirect);
	}

    /**
     * Configures rows starting at the clicked adapter column and skips rows whose first usable
     * path is disabled.
     */
    void configureColumnjButton_mousePressed(MouseEvent e)
    {
        if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
            return;
        }

		configureAllRows(iSelectedColumn, false);

		tableModel.fireTableDataChanged();
    	this.validate();
    }

    /**
     * Reconfigures only the clicked row and leaves it unchanged if its first usable path is
     * disabled.
     */
    void configureRowjButton_mousePressed(MouseEvent e)
    {
        if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
            return;
        }
        configureRow(iSelectedRow, iSelectedColumn, false);

		tableModel.fireTableDataChanged();
    	this.validate();
    }

	/**
	 * Configures each row whose first LUN from column col has a LUN number different from the
	 * previous row's, so consecutive rows sharing a number are handled once. For LUN numbers 0, 0,
	 * 1, rows 0 and 2 are configured.
	 */
	void configureAllRows(int col, boolean ignoreEnable)
	{
		LUN tmpLun = null;
		int curLun = 0;
		int maxRow = jTable1.getRowCount();
		int maxCol = jTable1.getColumnCount();
		for (int i = 0; i < maxRow; i++)
		{
			for (int j = col; j < maxCol; j++)
			{
				tmpLun = (LUN)jTable1.getValueAt(i, j);
				if (tmpLun != null)
				{
					// Seeds curLun with one more than the LUN number found in the last row that
					// has a LUN, because the inner break exits only the column loop.
					curLun = tmpLun.getLun() + 1;

					break;
				}
			}
		}

		for (int i = 0; i < maxRow; i++)
		{
			for (int j = col; j < maxCol; j++)
			{
				tmpLun = (LUN)jTable1.getValueAt(i, j);
				if (tmpLun != null)
				{

					if (curLun != tmpLun.getLun())
					{
						curLun = tmpLun.getLun();
						configureRow(i, j, ignoreEnable);
					}
					// Setting j to maxCol ends the column loop after the first LUN of the row.
					j = maxCol;
				}
			}
		}
	}

	/**
	 * Groups consecutive LUN cells in columns 3 and up by LUN number and counts paths, enabled
	 * paths and preferred paths per group. A group is reset through configureRow, ignoring enabled
	 * state, when it has no single preferred path or mixes enabled and disabled paths.
	 */
	void configureInvalidRows()
	{
		int col = 3;
		int maxRow = jTable1.getRowCount();
		int maxCol = jTable1.getColumnCount();
		LUN tmpLun = null;
		int curLun = 0;
		int index = 0;
		int pathCnt = 0;
		int prefCnt = 0;
		int enableCnt = 0;
		for (int i = 0; i < maxRow; i++)
		{
			for (int j = col; j < maxCol; j++)
			{
				tmpLun = (LUN)jTable1.getValueAt(i, j);
				if (tmpLun != null)
				{
					curLun = tmpLun.getLun() + 1;
					break;
				}
			}
		}
		for (int i = 0; i < maxRow; i++)
		{
			for (int j = col; j < maxCol; j++)
			{
				tmpLun = (LUN)jTable1.getValueAt(i, j);
				if (tmpLun != null)
				{
					if (curLun != tmpLun.getLun())
					{
						// Judges the group that just ended. For example, 3 paths with 2 preferred
						// are reset; 3 paths with 1 preferred and 2 enabled are reset as mixed; 1
						// preferred with 0 enabled is kept.
						if (pathCnt > 0 && (prefCnt != 1 || (enableCnt > 0 && enableCnt != pathCnt)))
						{
							configureRow(index, col, true);
						}
						index = i;
						pathCnt = 0;
						prefCnt = 0;
						enableCnt = 0;

						curLun = tmpLun.getLun();

					}
					pathCnt++;
					if (tmpLun.isEnabled()) enableCnt++;
					if (tmpLun.isPreferred()) prefCnt++;
				}
			}
		}

		// Judges the final group, which the loop never closes.
		if (prefCnt != 1 || (enableCnt > 0 && enableCnt != pathCnt))
		{
			configureRow(index, col, true);
		}

	}



	/**
	 * Makes the first visible or hidden path preferred and every later one alternate, copying the
	 * first path's enabled flag onto them. For paths P0 enabled, P1 disabled and P2, the result is
	 * P0 preferred and P1, P2 alternate and enabled.
	 */
	void configureRow(int iRow, int iCol, boolean ignoreEnable)
	{
		int lunListSize = tableModel.getLunObjectsSize(jTable1, iRow,iCol);
	    int curLun = 0;
	    boolean enabled = false;
	    boolean firstPath = false;
	    LUN[] lunList = new LUN[lunListSize];
	    Device devObj = null;

		char prefMask = '@';


		lunList = tableModel.getLunObjects(jTable1,iRow,iCol);

		for(int i = 0; i <lunListSize; i++)
		{
			if(lunList[i] != null)
			{
				devObj = lunList[i].getDevice();
				if( (devObj.isVisible()) || (devObj.isHidden()))
				{
					if (!firstPath)
					{
						enabled = lunList[i].isEnabled();
						// Unless ignoreEnable is set, a disabled first path leaves the whole row
						// untouched.
						if (!enabled && !ignoreEnable) return;
						firstPath = true;
						if(!m_NoQLDirect)
							lunList[i].setNewMultiPathControl(prefMask, true);
						curLun = lunList[i].getLun();
					}
					else
					{
						// Stops at the first path with a different LUN number, so paths of other
						// LUNs returned for the cell are left as they are.
						if (curLun != lunList[i].getLun()) return;
						if(!m_NoQLDirect)
							lunList[i].setNewMultiPathControl(prefMask, false);
				        lunList[i].setEnabled(enabled);
					}
				}
			}
		}
    }

    /**
     * Enables every LUN cell in the table. The loop runs (columns - 3) × rows times, so the array
     * returned by getAllLunsObjects must be at least that long.
     */
    void enableAlljButton_mousePressed(MouseEvent e)
    {
		if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
            return;
        }

        int iColCount = jTable1.getColumnCount();
        int iRowCount = jTable1.getRowCount();
        int col = 3;
        int iCount = (iColCount - col) * iRowCount;

		LUN [] luns = new LUN[iCount];
		luns = tableModel.getAllLunsObjects(jTable1);

        for(int i = 0; i < iCount; i++)
        {
        	if(luns[i] != null)
        		luns[i].setEnabled(true);
		}

	    tableModel.fireTableDataChanged();
    	this.validate();
    }

    /**
     * Disables every LUN cell, with the same array-length rule as enable all.
     */
    void disableAlljButton_mousePressed(MouseEvent e)
    {
		if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
            return;
        }

        int iColCount = jTable1.getColumnCount();
        int iRowCount = jTable1.getRowCount();
        int col = 3;
        int iCount = (iColCount - col) * iRowCount;

		LUN [] luns = new LUN[iCount];
		luns = tableModel.getAllLunsObjects(jTable1);

        for(int i = 0; i < iCount; i++)
        {
        	if(luns[i] != null)
        		luns[i].setEnabled(false);
		}

	    tableModel.fireTableDataChanged();
    	this.validate();
    }

    /**
     * Flips the enabled flag of each LUN cell individually, so mixed states stay mixed but
     * reversed.
     */
    void invertStatejButton_mousePressed(MouseEvent e)
    {
		if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
            return;
        }

        int iColCount = jTable1.getColumnCount();
        int iRowCount = jTable1.getRowCount();
        int col = 3;
        int iCount = (iColCount - col) * iRowCount;

		LUN [] luns = new LUN[iCount];
		luns = tableModel.getAllLunsObjects(jTable1);

        for(int i = 0; i < iCount; i++)
        {
        	if(luns[i] != null)
        		luns[i].setEnabled(!luns[i].isEnabled());
		}

	    tableModel.fireTableDataChanged();
    	this.validate();
    }

	/**
	 * Any error code or missing output shows a generic configuration error and logs which of the
	 * two conditions occurred before returning.
	 */
	public void response(Com com)
	{
		if (com.getErrorCode() != 0 || com.getOutputObject() == null)
		{
			JOptionPane.showMessageDialog(
				this,
				HBAConstants.getString("Configuration_Error"),
				HBAConstants.getString("Configure_Change"),
				JOptionPane.ERROR_MESSAGE );

			if (com.getErrorCode() != 0)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}
			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}

			return;
		}

		switch (com.getRequest())
		{
			// The only request this dialog posts; the PStatus value is checked with ComUtil, and a
			// missing value is only logged.
			case 24:
			{
				PStatus status = (PStatus)com.getOutputObject();
				if (status.value != null)
				{
					if (!ComUtil.isGoodStatus(status.value))
					{
						JOptionPane.showMessageDialog(
							this,
							HBAConstants.getString("fibre_lun_cfg_path_chg_failed_msg"),
							HBAConstants.getString("fibre_lun_cfg_path_chg_failed_title"),
							JOptionPane.ERROR_MESSAGE );

						Trace.warn("Com request " + com.getRequest() + " Failed.");
					}
				}
				else
				{
					Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
				}

				break;
			}

			default:
			{
				Trace.warn("Unhandled Com Response!");
				break;
			}
		}
	}

    /**
     * Does nothing if the help system is not ready; a topic that fails to display is logged and
     * reported.
     */
    protected void uiRequestHelp()
    {
        QMSJHelp help = new QMSJHelp();

        Trace.traceAt(900, "IN FibreLUNConfigurationDialog.uiRequestHelp.");

        if (help.isReady())
        {
            if (!help.displayTopic(HBAConstants.getString("QMSJ_HELP_LUN_LEVEL_CONFIGURATION")))
            {
                Trace.warn("Unable to display topic:  " + SkinConstants.getString("html.root.file") + ".");
                JOptionPane.showMessageDialog(this,
                                              HBAConstants.getString("Online_Help_Topic"),
                                              HBAConstants.getString("Topic_Not_Displayed"),
											  javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }

        Trace.traceAt(900, "OUT FibreLUNConfigurationDialog.uiRequestHelp.");
    }

    /**
     * Balances every LUN path, whether enabled or not.
     */
    void jAllLuns_actionPerformed(ActionEvent e)
    {
		loadBalancing(true);

		tableModel.fireTableDataChanged();
    	this.validate();
    }

    /**
     * Balances only when at least one LUN cell is enabled; otherwise it shows an error, and the
     * table is redrawn either way.
     */
    void jEnabledLUNs_actionPerformed(ActionEvent e)
    {
		LUN tmpLun = null;
		boolean enabled = false;
		for (int i = 3; i < jTable1.getColumnCount(); i++)
		{
			for (int j = 0; j < jTable1.getRowCount(); j++)
			{
				tmpLun = (LUN)jTable1.getValueAt(j, i);

				if (tmpLun != null && tmpLun.isEnabled())
				{
					enabled = true;
					// The break exits only the row loop, but enabled stays true once set, so the
					// result is still correct.
					break;
				}
			}
		}

		if (enabled)
		{
			loadBalancing(false);
		}
		else
		{
			JOptionPane.showMessageDialog(this,
										  HBAConstants.getString("fibre_lun_cfg_fnc_not_enabled_msg"),
										  HBAConstants.getString("fibre_lun_cfg_fnc_not_enabled_title") + m_Host.getHostName(),
									      JOptionPane.ERROR_MESSAGE);


		}

		tableModel.fireTableDataChanged();
    	this.validate();
    }

    /**
     * Repeats the open-time reset: every row from column 3 on, ignoring enabled state.
     */
    void jAutoConfig_actionPerformed(ActionEvent e)
    {
		configureAllRows(3, true);
		tableModel.fireTableDataChanged();
    	this.validate();
    }


    /**
     * Shows each of the dialog's error and information messages in turn without changing any
     * state; the answer to the confirm prompt is ignored.
     */
    void jDisplayPopups_actionPerformed(ActionEvent e)
    {


		JOptionPane.showMessageDialog(this,
									  HBAConstants.getString("fibre_lun_cfg_invalid_san_msg"),
				                      HBAConstants.getString("fibre_lun_cfg_invalid_san_title") + m_Host.getHostName(),
				                      javax.swing.JOptionPane.ERROR_MESSAGE);

		JOptionPane.showMessageDialog(this,
									  HBAConstants.getString("fibre_lun_cfg_invalid_msg"),
		                              HBAConstants.getString("fibre_lun_cfg_invalid_title") + m_Host.getHostName(),
		                              javax.swing.JOptionPane.ERROR_MESSAGE);

		JOptionPane.showConfirmDialog(this,
									  HBAConstants.getString("fibre_lun_cfg_invalid_auto_fix_question"),
									  HBAConstants.getString("fibre_lun_cfg_invalid_auto_fix_title") + m_Host.getHostName(),
									  JOptionPane.YES_NO_OPTION,
									  JOptionPane.ERROR_MESSAGE);

		JOptionPane.showMessageDialog(this,
									  HBAConstants.getString("fibre_lun_cfg_invalid_default"),
									  HBAConstants.getString("fibre_lun_cfg_invalid_default_title_part1") + m_Host.getHostName() + HBAConstants.getString("fibre_lun_cfg_invalid_default_title_part2"),
									  JOptionPane.INFORMATION_MESSAGE);

		JOptionPane.showMessageDialog(this,
									  HBAConstants.getString("fibre_lun_cfg_state_msg1") + HBAConstants.getString("fibre_lun_cfg_disp_pop_state") + HBAConstants.getString("fibre_lun_cfg_state_msg2"),
									  HBAConstants.getString("fibre_lun_cfg_disp_pop_state") + HBAConstants.getString("fibre_lun_cfg_state_title") + m_Host.getHostName(),
									  javax.swing.JOptionPane.ERROR_MESSAGE);

		JOptionPane.showMessageDialog(this,
									  HBAConstants.getString("fibre_lun_cfg_no_path_msg"),
									  HBAConstants.getString("fibre_lun_cfg_disp_pop_state") + HBAConstants.getString("fibre_lun_cfg_no_path_title") + m_Host.getHostName(),
									  JOptionPane.ERROR_MESSAGE);

		JOptionPane.showMessageDialog(this,
									  HBAConstants.getString("fibre_lun_cfg_fnc_not_enabled_msg"),
									  HBAConstants.getString("fibre_lun_cfg_fnc_not_enabled_title") + m_Host.getHostName(),
								      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns the Class for the named class
     */
    static Class classForName(String className)  {
        // Turns a checked ClassNotFoundException into a NoClassDefFoundError so the renderer
        // lookups in jbInit need no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
