/*
 * Builds two mirrored trees, the offline host snapshot on the left and the live host on the right,
 * and colors each adapter, device and LUN as deleted, added or changed. populateTrees walks the
 * adapters, and populateDevices and populateLUNs walk each lower level. Each step adds one node to
 * each tree, so the two trees keep the same shape, with "Removed" or "Added" filler nodes standing
 * in for the side that is missing. Node-to-node tables pair every node with its counterpart, and
 * the scroll, expansion and selection listeners use them to keep both trees in step. The toolbar
 * buttons search and step through differences in the offline tree, and the selection listener
 * carries each move over to the online tree.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.CompareHostChangeStatus;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own listener for button, window, tree expansion, tree selection and resize events.
 * actionPerformed dispatches on the event source, so a button is only handled if it is compared
 * there.
 */
public class CompareHostDialog extends JDialog implements ActionListener,
        WindowListener, TreeExpansionListener, TreeSelectionListener,
        ComponentListener
{
    /**
     * Live host whose adapters fill the right-hand tree. It must be set before jbInit runs,
     * because its name and adapter list are read there.
     */
    private Host m_OnlineHost = null;
    /**
     * Offline snapshot shown in the left-hand tree. Its adapter list is the one walked first in
     * populateTrees, so its rows set the order of the paired rows.
     */
    private ProtoHost m_OfflineHost = null;
    private BorderLayout m_MainBorderLayout = new BorderLayout();
    /**
     * The offline tab becomes the left component and the online tab the right one, and
     * componentResized keeps the divider near the middle.
     */
    private JSplitPane m_SplitPane = new JSplitPane(); // Defaults to
                                                            // horizontal.
    private JScrollPane m_OnlineScrollPane = new JScrollPane();
    private JScrollPane m_OfflineScrollPane = new JScrollPane();
    private JTabbedPane m_OnlineTabbedPane = new JTabbedPane();
    private JTabbedPane m_OfflineJTabbedPane = new JTabbedPane();
    private JTree m_OfflineTree = null;
    private JTree m_OnlineTree = null;
    /**
     * Hidden root of the online tree. Both roots are registered as each other's counterparts, so
     * events on the root path can be mirrored too.
     */
    private QMSTreeNode m_OnlineRoot = null;
    private QMSTreeNode m_OfflineRoot = null;
    /**
     * Fresh placeholder objects give each root a distinct user object in the node-to-object and
     * object-to-node tables.
     */
    private Object m_OnlineRootObj = new Object();
    private Object m_OfflineRootObj = new Object();
    private QMSTreeNode m_Filler = null;
    private JToolBar m_ToolBar = new JToolBar();
    private JPanel m_ButtonPanel = new JPanel();
    private JButton m_ClosejButton = new JButton("Close");
    private JButton m_SearchjButton = new JButton("");
    private JButton m_NextjButton = new JButton("");
    private JButton m_PreviousjButton = new JButton("");
    private JButton m_ViewjButton = new JButton("");
    private JLabel m_AddedjLabel = new JLabel("Added");
    private JLabel m_DeletedjLabel = new JLabel("Deleted");
    private JLabel m_ChangedjLabel = new JLabel("Changed");
    private JPanel m_LabelPanel = new JPanel();
    private JPanel m_SouthPanel = new JPanel();
    private BorderLayout m_SouthBorderLayout = new BorderLayout();
    /**
     * Node and object lookup tables for each tree, filled by populateOnlineNode and
     * populateOfflineNode. They are created in jbInit, so no node can be registered before it
     * runs.
     */
    private Hashtable m_OnlineNodeToObjectHash = null;
    private Hashtable m_OnlineObjectToNodeHash = null;
    private Hashtable m_OfflineNodeToObjectHash = null;
    private Hashtable m_OfflineObjectToNodeHash = null;
    /**
     * Maps each offline node to the online node at the same position, which is either a real node
     * or a filler. treeExpanded, treeCollapsed, valueChanged and viewPressed read it, and a
     * missing entry only logs a warning.
     */
    private Hashtable m_OfflineNodeToNodeHash = null;
    /**
     * The reverse pairing, from online node to offline node. It is filled by the same call pairs,
     * so the two tables are inverses of each other.
     */
    private Hashtable m_OnlineNodeToNodeHash = null;
    /**
     * Lookup of subsystem descriptions used for adapter tooltips. A null result leaves the node
     * without a tooltip.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
            .instance(); 
    /**
     * Subtracted from half the dialog width when placing the divider. With the default width of
     * 550, 275 minus 8 gives the 267 set in the constructor.
     */
    private final static int DIV_FUDGE_SIZE = 8; 
    private final static int DEFAULT_DIALOG_HEIGHT = 500; 
    private final static int DEFAULT_DIALOG_WIDTH = 550; 
    /**
     * Last text entered in the search dialog. It is kept between searches so the next search
     * dialog opens with it, and it is null until the first search.
     */
    private String searchString = null; 

    /**
     * Stores both hosts before calling jbInit, because jbInit builds the trees from them.
     */
    public CompareHostDialog(Frame frame, String title, boolean modal,
            Host onlineHost, ProtoHost offlineHost)
    {
        super(frame, title, modal);
        Trace.traceAt(900, "In CompareHostDialog.");
        m_OnlineHost = onlineHost;
        m_OfflineHost = offlineHost;

        // Any exception while building the layout or the trees is printed and swallowed, so the
        // dialog is still returned even if it was only partly filled.
        try
        {
            jbInit();
            // pack lays out the components first, then setSize replaces the packed size with the
            // fixed 550 by 500 default.
            pack();
            setSize(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT); 
            // 267 is half of the 550 width less DIV_FUDGE_SIZE, the same position componentResized
            // computes.
            m_SplitPane.setDividerLocation(267); 
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        Trace.traceAt(600, "CompareHostDialog Created.");
        Trace.traceAt(900, "Out CompareHostDialog.");
    }

    /**
     * Builds the dialog in a fixed order: scroll listeners, lookup tables, legend and toolbar, the
     * two trees and their roots, the tree contents, and finally full expansion. The tables must
     * exist before any populate call, and the roots must be registered before populateTrees
     * attaches children to them.
     */
    void jbInit() throws Exception
    {
        // Each of the four scroll bars copies its value to the matching bar of the other pane.
        // Because both trees have the same rows, equal scroll offsets show matching rows side by
        // side.
        m_OnlineScrollPane.getHorizontalScrollBar().addAdjustmentListener(
                new AdjustmentListener()
                {
                    public void adjustmentValueChanged(AdjustmentEvent e)
                    {
                        onlineScrollPane_H_adjustmentValueChanged(e);
                    }
                });
        m_OnlineScrollPane.getVerticalScrollBar().addAdjustmentListener(
                new AdjustmentListener()
                {
                    public void adjustmentValueChanged(AdjustmentEvent e)
                    {
                        onlineScrollPane_V_adjustmentValueChanged(e);
                    }
                });
        m_OfflineScrollPane.getHorizontalScrollBar().addAdjustmentListener(
                new AdjustmentListener()
                {
                    public void adjustmentValueChanged(AdjustmentEvent e)
                    {
                        offlineScrollPane_H_adjustmentValueChanged(e);
                    }
                });
        m_OfflineScrollPane.getVerticalScrollBar().addAdjustmentListener(
                new AdjustmentListener()
                {
                    public void adjustmentValueChanged(AdjustmentEvent e)
                    {
                        offlineScrollPane_V_adjustmentValueChanged(e);
                    }
                });

        // All six tables are created here, and every populate call below writes into them.
        m_OnlineNodeToObjectHash = new Hashtable();
        m_OnlineObjectToNodeHash = new Hashtable();
        m_OfflineNodeToObjectHash = new Hashtable();
        m_OfflineObjectToNodeHash = new Hashtable();
        m_OnlineNodeToNodeHash = new Hashtable();
        m_OfflineNodeToNodeHash = new Hashtable();

        getContentPane().setLayout(m_MainBorderLayout);
        m_SouthPanel.setLayout(m_SouthBorderLayout);

        // One black line border is shared by the three legend labels.
        LineBorder border = new LineBorder(Color.black); 
        m_DeletedjLabel.setBorder(border);
        // The legend labels use the same status colors that the tree nodes are given, so a colored
        // row can be read against the legend.
        m_DeletedjLabel.setBackground(CompareHostChangeStatus.DELETE_COLOR);
        m_DeletedjLabel
                .setForeground(CompareHostChangeStatus.DELETE_FOREGROUND_COLOR);

        m_ChangedjLabel.setBorder(border);
        m_ChangedjLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        m_ChangedjLabel
                .setForeground(CompareHostChangeStatus.DEFAULT_FOREGROUND_COLOR);

        m_AddedjLabel.setBorder(border);
        m_AddedjLabel.setBackground(CompareHostChangeStatus.ADD_COLOR);
        m_AddedjLabel
                .setForeground(CompareHostChangeStatus.DEFAULT_FOREGROUND_COLOR);

        // The Deleted and Added labels copy the preferred size of Changed, so the three legend
        // boxes share one size.
        m_DeletedjLabel.setPreferredSize(m_ChangedjLabel.getPreferredSize());
        m_AddedjLabel.setPreferredSize(m_ChangedjLabel.getPreferredSize());

        m_SearchjButton.setToolTipText("Search");
        m_SearchjButton.setIcon(SkinConstants.COMPARE_SEARCH_IMAGE);

        m_NextjButton.setToolTipText("Next Diff");
        m_NextjButton.setIcon(SkinConstants.COMPARE_RIGHT_IMAGE);

        m_PreviousjButton.setToolTipText("Previous Diff");
        m_PreviousjButton.setIcon(SkinConstants.COMPARE_LEFT_IMAGE);

        m_ViewjButton.setToolTipText("View Info");
        m_ViewjButton.setIcon(SkinConstants.COMPARE_VIEW_IMAGE);

        // Swing labels are not opaque by default, so without setOpaque the background colors set
        // above would not be painted.
        m_DeletedjLabel.setOpaque(true);
        m_ChangedjLabel.setOpaque(true);
        m_AddedjLabel.setOpaque(true);

        m_LabelPanel.add(m_DeletedjLabel);
        m_LabelPanel.add(m_ChangedjLabel);
        m_LabelPanel.add(m_AddedjLabel);

        // The south panel holds the legend above the row with the Close button.
        m_SouthPanel.add(m_LabelPanel, "North"); 
        m_SouthPanel.add(m_ButtonPanel, "South"); 

        m_ButtonPanel.add(m_ClosejButton);
        getContentPane().add(m_SouthPanel, "South"); 

        m_ToolBar.add(m_SearchjButton);
        m_ToolBar.add(m_NextjButton);
        m_ToolBar.add(m_PreviousjButton);
        m_ToolBar.add(m_ViewjButton);
        m_ToolBar.setFloatable(false);
        getContentPane().add(m_ToolBar, "North"); 

        // The root text comes from the resource key "World". The root is hidden later, so the host
        // node shows as the top row.
        m_OnlineRoot = new QMSTreeNode(HBAConstants.getString("World"),
                0, m_OnlineRootObj);
        // Overrides tooltip lookup so that each row shows its own node's tooltip text.
        // getPathForLocation finds the row under the mouse, and the bounds test then requires the
        // mouse to lie above the bottom of that row. Any miss returns null, so no tooltip shows.
        m_OnlineTree = new JTree(new DefaultTreeModel(m_OnlineRoot))
        {
            public String getToolTipText(MouseEvent e)
            {
                TreePath path = null;
                Rectangle bounds = null;

                if (e.getSource() instanceof JTree)
                {
                    path = ((JTree) e.getSource()).getPathForLocation(e
                            .getX(), e.getY());
                    if (path != null)
                    {
                        QMSTreeNode qmsNode = (QMSTreeNode) path
                                .getLastPathComponent();
                        if (qmsNode != null)
                        {
                            bounds = ((JTree) e.getSource())
                                    .getPathBounds(path);
                            if (bounds.y + bounds.height > e.getY())
                            {
                                return qmsNode.getToolTipText();
                            }
                        }
                    }
                }
                return null;
            }
        };
        // Setting any tooltip text registers the tree with Swing's tooltip manager, which is what
        // makes it call the getToolTipText(MouseEvent) override above.
        m_OnlineTree.setToolTipText(""); 

        // Built the same way as the online tree, with its own root and its own copy of the tooltip
        // override.
        m_OfflineRoot = new QMSTreeNode(HBAConstants.getString("World"),
                0, m_OfflineRootObj);
        m_OfflineTree = new JTree(new DefaultTreeModel(m_OfflineRoot))
        {
            public String getToolTipText(MouseEvent e)
            {
                TreePath path = null;
                Rectangle bounds = null;

                if (e.getSource() instanceof JTree)
                {
                    path = ((JTree) e.getSource()).getPathForLocation(e
                            .getX(), e.getY());
                    if (path != null)
                    {
                        QMSTreeNode qmsNode = (QMSTreeNode) path
                                .getLastPathComponent();
                        if (qmsNode != null)
                        {
                            bounds = ((JTree) e.getSource())
                                    .getPathBounds(path);
                            if (bounds.y + bounds.height > e.getY())
                            {
                                return qmsNode.getToolTipText();
                            }
                        }
                    }
                }
                return null;
            }
        };
        m_OfflineTree.setToolTipText(""); 

        // Single selection lets valueChanged mirror exactly one path into the other tree.
        m_OnlineTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION); 
        m_OfflineTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION); 

        // Registers the two roots as each other's counterparts. bRoot true skips the add, so the
        // null parent is never touched.
        populateOnlineNode(null, m_OnlineRoot, m_OfflineRoot, true); 
        populateOfflineNode(null, m_OfflineRoot, m_OnlineRoot, true); 

        // The compare renderer draws each node using its change color.
        m_OnlineTree.setCellRenderer(new QMSCompareHostCellRenderer());
        m_OfflineTree.setCellRenderer(new QMSCompareHostCellRenderer());

        // Adding the tree to the viewport makes it the scrolled view of that pane.
        m_OfflineScrollPane.getViewport().add(m_OfflineTree);
        m_OnlineScrollPane.getViewport().add(m_OnlineTree);

        // The tab titles show the host names, so both hosts must be non-null here.
        m_OnlineTabbedPane.addTab("Online Host:  " //$NON-NLS-1$
                + m_OnlineHost.getHostName(), m_OnlineScrollPane);
        m_OfflineJTabbedPane.addTab("Offline Host:  " //$NON-NLS-1$
                + m_OfflineHost.getHostName(), m_OfflineScrollPane);

        m_SplitPane.setLeftComponent(m_OfflineJTabbedPane);
        m_SplitPane.setRightComponent(m_OnlineTabbedPane);
        getContentPane().add(m_SplitPane);

        // All five buttons share this dialog as their listener, and actionPerformed tells them
        // apart by source.
        m_SearchjButton.addActionListener(this);
        m_NextjButton.addActionListener(this);
        m_PreviousjButton.addActionListener(this);
        m_ViewjButton.addActionListener(this);

        m_ClosejButton.addActionListener(this);

        // Listeners are attached before the trees are filled and expanded. As a result, the
        // expansions made by expandOnlineNodes below reach treeExpanded and open the offline tree
        // as well.
        m_OnlineTree.addTreeSelectionListener(this);
        m_OfflineTree.addTreeSelectionListener(this);
        m_OnlineTree.addTreeExpansionListener(this);
        m_OfflineTree.addTreeExpansionListener(this);

        // Resize events reach componentResized, which moves the divider back near the center.
        addComponentListener(this);

        // Hiding the roots makes each host node a top-level row in its tree.
        m_OnlineTree.setRootVisible(false);
        m_OfflineTree.setRootVisible(false);

        // Must run after the root registration above, since it attaches the host nodes under both
        // roots.
        populateTrees();

        // Expanding every online node also expands each offline counterpart through treeExpanded,
        // so both trees open fully.
        expandOnlineNodes(m_OnlineRoot);

        m_DeletedjLabel.setVerticalTextPosition(SwingConstants.CENTER);
        m_AddedjLabel.setVerticalTextPosition(SwingConstants.CENTER);
        m_ChangedjLabel.setVerticalTextPosition(SwingConstants.CENTER);

        // The three icon buttons get a fixed 32 by 32 size, while the view button keeps its
        // default size.
        m_SearchjButton.setPreferredSize(new Dimension(32, 32));
        m_NextjButton.setPreferredSize(new Dimension(32, 32));
        m_PreviousjButton.setPreferredSize(new Dimension(32, 32));
        m_SearchjButton.setSize(new Dimension(32, 32));
        m_NextjButton.setSize(new Dimension(32, 32));
        m_PreviousjButton.setSize(new Dimension(32, 32));
    }

    /**
     * Copies the online horizontal offset to the offline pane. Setting it there fires the offline
     * listener, which writes the same value back. A bounded range model does not fire when the
     * value is unchanged, so the echo stops after one round.
     */
    public void onlineScrollPane_H_adjustmentValueChanged(AdjustmentEvent e)
    {
        // Horizontal scrollbar adjustment
        int iPosition = e.getValue();
        m_OfflineScrollPane.getHorizontalScrollBar().setValue(iPosition);
        validate();
    }

    /**
     * Vertical counterpart of the above. Both trees keep the same rows in the same order, so equal
     * vertical offsets keep paired rows level.
     */
    public void onlineScrollPane_V_adjustmentValueChanged(AdjustmentEvent e)
    {
        // Vertical scrollbar adjustment
        int iPosition = e.getValue();
        m_OfflineScrollPane.getVerticalScrollBar().setValue(iPosition);
        validate();
    }

    /**
     * Same copy in the other direction: offline horizontal scrolling drives the online pane.
     */
    public void offlineScrollPane_H_adjustmentValueChanged(AdjustmentEvent e)
    {
        // Horizontal scrollbar adjustment
        int iPosition = e.getValue();
        m_OnlineScrollPane.getHorizontalScrollBar().setValue(iPosition);
        validate();
    }

    /**
     * Offline vertical scrolling drives the online pane, so either tree's scroll bar moves both
     * trees.
     */
    public void offlineScrollPane_V_adjustmentValueChanged(AdjustmentEvent e)
    {
        // Vertical scrollbar adjustment
        int iPosition = e.getValue();
        m_OnlineScrollPane.getVerticalScrollBar().setValue(iPosition);
        validate();
    }

    /**
     * Expands the subtree under node depth first, scrolling each path into view. Each expansion
     * also expands the offline counterpart through treeExpanded. Leaves have no children, so the
     * recursion ends at them.
     */
    public void expandOnlineNodes(QMSTreeNode node)
    {
        m_OnlineTree.expandPath(new TreePath(node.getPath()));
        m_OnlineTree.scrollPathToVisible(new TreePath(node.getPath()));
        for (int i = 0; i < node.getChildCount(); i++)
        {
            expandOnlineNodes((QMSTreeNode) node.getChildAt(i));
        }
    }

    /**
     * Expands the node's path in the online tree, scrolls that path in the offline tree, then
     * fully expands each child subtree through expandOnlineNodes.
     */
    public void findPreviousDiff(QMSTreeNode node)
    {
        m_OnlineTree.expandPath(new TreePath(node.getPath()));
        m_OfflineTree.scrollPathToVisible(new TreePath(node.getPath()));

        for (int i = 0; i < node.getChildCount(); i++)
        {
            expandOnlineNodes((QMSTreeNode) node.getChildAt(i));
        }
    }

    /**
     * Keeps the divider just left of center. Dimension.getWidth returns a double, so a 551-wide
     * dialog gives 275.5 minus 8, or 267.5, which is cut to 267.
     */
    public void componentResized(ComponentEvent e)
    {
        Dimension dim = getSize();
        m_SplitPane
                .setDividerLocation((int) (dim.getWidth() / 2 - DIV_FUDGE_SIZE));
        validate();
    }

    /**
     * The other component events need no work.
     */
    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentShown(ComponentEvent e)
    {
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    /**
     * Mirrors an expansion into the other tree. The expanded node is looked up in its tree's
     * node-to-node table, and the counterpart's path is expanded. The counterpart's own expansion
     * event maps back to this node, which is already expanded. A null path falls back to expanding
     * the other tree's root.
     */
    public void treeExpanded(TreeExpansionEvent event)
    {
        TreePath path = null;
        QMSTreeNode node = null;
        QMSTreeNode newExpandedNode = null;
        TreePath newExpandedPath = null;

        path = event.getPath();
        // The event source decides which table and which target tree are used. Events from any
        // other source are ignored.
        if (event.getSource() == m_OnlineTree)
        {
            // Expanded Online Node.
            if (path != null)
            {
                node = (QMSTreeNode) path.getLastPathComponent();
                if (node != null)
                {
                    newExpandedNode = (QMSTreeNode) m_OnlineNodeToNodeHash
                            .get(node);
                    if (newExpandedNode != null)
                    {
                        newExpandedPath = new TreePath(newExpandedNode
                                .getPath());
                        m_OfflineTree.expandPath(newExpandedPath);
                    }
                    else
                    {
                        // A node without a counterpart was not registered through the populate
                        // pairs. Only a warning is logged, and the other tree is left as it is.
                        Trace
                                .warn("Got Online null node from the Node to Node hash.");
                    }
                }
            }
            else
            {
                newExpandedPath = new TreePath(m_OfflineRoot.getPath());
                m_OfflineTree.expandPath(newExpandedPath);
            }
        }

        else if (event.getSource() == m_OfflineTree)
        {
            // Expanded Offline Node.
            if (path != null)
            {
                node = (QMSTreeNode) path.getLastPathComponent();
                if (node != null)
                {
                    newExpandedNode = (QMSTreeNode) m_OfflineNodeToNodeHash
                            .get(node);
                    if (newExpandedNode != null)
                    {
                        newExpandedPath = new TreePath(newExpandedNode
                                .getPath());
                        m_OnlineTree.expandPath(newExpandedPath);
                    }
                    else
                    {
                        Trace
                                .warn("Got Offline null node from the Node to Node hash.");
                    }
                }
            }
            else
            {
                newExpandedPath = new TreePath(m_OnlineRoot.getPath());
                m_OnlineTree.expandPath(newExpandedPath);
            }
        }
    }

    /**
     * Same mirroring as treeExpanded, but it collapses the counterpart path. Collapsing a parent
     * in one tree therefore hides the same rows in the other tree and keeps the rows aligned.
     */
    public void treeCollapsed(TreeExpansionEvent event)
    {
        TreePath path = null;
        QMSTreeNode node = null;
        QMSTreeNode newCollapsedNode = null;
        TreePath newCollapsedPath = null;

        path = event.getPath();
        if (event.getSource() == m_OnlineTree)
        {
            // Collapsed Online Node.
            if (path != null)
            {
                node = (QMSTreeNode) path.getLastPathComponent();
                if (node != null)
                {
                    newCollapsedNode = (QMSTreeNode) m_OnlineNodeToNodeHash
                            .get(node);
                    if (newCollapsedNode != null)
                    {
                        newCollapsedPath = new TreePath(newCollapsedNode
                                .getPath());
                        m_OfflineTree.collapsePath(newCollapsedPath);
                    }
                    else
                    {
                        Trace
                                .warn("Got Online null node from the Node to Node hash.");
                    }
                }
            }
            else
            {
                newCollapsedPath = new TreePath(m_OfflineRoot.getPath());
                m_OfflineTree.collapsePath(newCollapsedPath);
            }
        }
        else if (event.getSource() == m_OfflineTree)
        {
            // Collapsed Offline Node.
            if (path != null)
            {
                node = (QMSTreeNode) path.getLastPathComponent();
                if (node != null)
                {
                    newCollapsedNode = (QMSTreeNode) m_OfflineNodeToNodeHash
                            .get(node);
                    if (newCollapsedNode != null)
                    {
                        newCollapsedPath = new TreePath(newCollapsedNode
                                .getPath());
                        m_OnlineTree.collapsePath(newCollapsedPath);
                    }
                    else
                    {
                        Trace
                                .warn("Got Offline null node from the Node to Node hash.");
                    }
                }
            }
            else
            {
                newCollapsedPath = new TreePath(m_OnlineRoot.getPath());
                m_OnlineTree.collapsePath(newCollapsedPath);
            }
        }
    }

    /**
     * Mirrors the single selection between the trees. The selected node's counterpart, real or
     * filler, is selected in the other tree, so stepping through differences in the offline tree
     * also highlights the matching online row. A cleared selection selects the other tree's root
     * instead.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath path = null;
        QMSTreeNode node = null;
        QMSTreeNode newSelectionNode = null;
        TreePath newSelectionPath = null;

        if (e.getSource() == m_OnlineTree)
        {
            path = m_OnlineTree.getSelectionPath();
            if (path != null)
            {
                node = (QMSTreeNode) path.getLastPathComponent();
                if (node != null)
                {
                    newSelectionNode = (QMSTreeNode) m_OnlineNodeToNodeHash
                            .get(node);
                    if (newSelectionNode != null)
                    {
                        newSelectionPath = new TreePath(newSelectionNode
                                .getPath());
                        m_OfflineTree.setSelectionPath(newSelectionPath);
                    }
                    else
                    {
                        Trace
                                .warn("Got Online null node from the Node to Node hash.");
                    }
                }
            }
            else
            {
                newSelectionPath = new TreePath(m_OfflineRoot.getPath());
                m_OfflineTree.setSelectionPath(newSelectionPath);
            }
        }
        else if (e.getSource() == m_OfflineTree)
        {
            path = m_OfflineTree.getSelectionPath();
            if (path != null)
            {
                node = (QMSTreeNode) path.getLastPathComponent();
                if (node != null)
                {
                    newSelectionNode = (QMSTreeNode) m_OfflineNodeToNodeHash
                            .get(node);
                    if (newSelectionNode != null)
                    {
                        newSelectionPath = new TreePath(newSelectionNode
                                .getPath());
                        // Copies the path into a new TreePath before selecting it. The copy names
                        // the same nodes as newSelectionPath.
                        m_OnlineTree.setSelectionPath(new TreePath(
                                newSelectionPath.getPath()));
                    }
                    else
                    {
                        Trace
                                .warn("Got Offline null node from the Node to Node hash.");
                    }
                }
            }
            else
            {
                newSelectionPath = new TreePath(m_OnlineRoot.getPath());
                m_OnlineTree.setSelectionPath(newSelectionPath);
            }
        }
    }

    /**
     * Registers newNode in the three online tables, pairs it with offlineNewNode, and attaches it
     * under parentNode unless bRoot is set. parentNode may be null only for a root. Callers always
     * pair this with a populateOfflineNode call at the matching parent, which keeps the two trees
     * the same shape.
     */
    private void populateOnlineNode(QMSTreeNode parentNode,
            QMSTreeNode newNode, QMSTreeNode offlineNewNode, boolean bRoot)
    {
        m_OnlineNodeToObjectHash.put(newNode, newNode.getObject());
        m_OnlineObjectToNodeHash.put(newNode.getObject(), newNode);
        m_OnlineNodeToNodeHash.put(newNode, offlineNewNode);
        if (!bRoot)
        {
            parentNode.add(newNode);
        }
    }

    /**
     * Offline twin of populateOnlineNode. Its node-to-node entry points from the offline node to
     * onlineNewNode.
     */
    private void populateOfflineNode(QMSTreeNode parentNode,
            QMSTreeNode newNode, QMSTreeNode onlineNewNode, boolean bRoot)
    {
        m_OfflineNodeToObjectHash.put(newNode, newNode.getObject());
        m_OfflineObjectToNodeHash.put(newNode.getObject(), newNode);
        m_OfflineNodeToNodeHash.put(newNode, onlineNewNode);
        if (!bRoot)
        {
            parentNode.add(newNode);
        }
    }

    /**
     * Builds both trees below the roots. Each offline adapter is matched to the first online
     * adapter that basicEquals it. With no match it becomes a deleted adapter with an online
     * "Removed" filler. A match with equal objects is passed down as type 3, and one with unequal
     * objects is colored changed and passed as type 2. A second pass then adds each online adapter
     * that has no basicEquals partner offline, paired with an offline "Added" filler.
     */
    private void populateTrees()
    {
        QMSTreeNode onlineHostNode = null;
        QMSTreeNode offlineHostNode = null;
        QMSTreeNode onlineAdapterNode = null;
        QMSTreeNode offlineAdapterNode = null;
        Adapter[] onlineAdapters = m_OnlineHost.getAdapterList();
        Adapter offlineAdapter = null;
        Adapter onlineAdapter = null;

        Trace.traceAt(900, "In CompareHostDialog.populateTrees");

        // Kept at zero, so adding it below leaves the type values unchanged.
        int qmsTreeNodeTypeOffset = 0;

        // Host labels combine the resource text "Host1" with the host name. The two host nodes are
        // always paired, whether or not the hosts differ.
        onlineHostNode = new QMSTreeNode(HBAConstants.getString("Host1")
                + m_OnlineHost.getHostName(), 1 + qmsTreeNodeTypeOffset,
                m_OnlineHost);
        offlineHostNode = new QMSTreeNode(HBAConstants.getString("Host1")
                + m_OfflineHost.getHostName(), 1 + qmsTreeNodeTypeOffset,
                m_OfflineHost);

        // Attaches the host nodes under the roots and pairs them, so the host rows line up at the
        // top.
        populateOnlineNode(m_OnlineRoot, onlineHostNode, offlineHostNode, false);
        populateOfflineNode(m_OfflineRoot, offlineHostNode, onlineHostNode,
                false);

        Adapter[] offlineAdapters = m_OfflineHost.getAdapterList();
        // First pass: one row pair per offline adapter, in offline list order, so deleted and
        // matched adapters come before any added ones.
        for (int i = 0; i < offlineAdapters.length; i++)
        {
            AdapterSubSystemID adapterSubSystemID = null;
            offlineAdapter = offlineAdapters[i];
            offlineAdapterNode = new QMSTreeNode(HBAConstants
                    .getString("Adapter") + offlineAdapter.getHardwareType(),
                    2 + qmsTreeNodeTypeOffset, offlineAdapter);
            // The subsystem lookup uses the subsystem device and vendor IDs. A found entry
            // supplies the node's tooltip description.
            adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
                    offlineAdapter.getSubSystemDeviceID(), offlineAdapter
                            .getSubSystemVendorID());
            Trace.traceAt(900, new StringBuffer("Got adapterSubSystemID:  ")
                    .append(adapterSubSystemID).append(".").toString());
            if (adapterSubSystemID != null)
            {
                Trace.traceAt(900, new StringBuffer("Got the display Name:  ")
                        .append(adapterSubSystemID.getDisplayName()).append(".")
                        .toString());
                offlineAdapterNode.setToolTipText(adapterSubSystemID
                        .getDescription());
            }
            // The list is fetched again for each offline adapter. The inner loop leaves
            // onlineAdapter null unless it breaks on a match, and that null is the deleted-adapter
            // signal below.
            onlineAdapters = m_OnlineHost.getAdapterList();
            onlineAdapter = null;
            for (int l = 0; l < onlineAdapters.length; l++)
            {
                onlineAdapter = onlineAdapters[l];
                // basicEquals pairs the same adapter across the two hosts. Whether that adapter
                // changed is decided later with equals.
                if (offlineAdapter.basicEquals(onlineAdapter))
                {
                    onlineAdapterNode = new QMSTreeNode(HBAConstants
                            .getString("Adapter")
                            + onlineAdapter.getHardwareType(),
                            2 + qmsTreeNodeTypeOffset, onlineAdapter);
                    adapterSubSystemID = m_AdapterSubSystemIDs
                            .findAdapterSubSystemID(onlineAdapter
                                    .getSubSystemDeviceID(), onlineAdapter
                                    .getSubSystemVendorID());
                    Trace
                            .traceAt(900, new StringBuffer(
                                    "Got adapterSubSystemID:  ").append(
                                    adapterSubSystemID).append(".").toString());
                    if (adapterSubSystemID != null)
                    {
                        Trace.traceAt(900, new StringBuffer(
                                "Got the display Name:  ").append(
                                adapterSubSystemID.getDisplayName()).append(
                                ".").toString());
                        onlineAdapterNode.setToolTipText(adapterSubSystemID
                                .getDescription());
                    }
                    break;
                }
                else
                {
                    onlineAdapter = null;
                }
            }

            // Both the offline node and its filler are colored deleted. Change type 0 makes
            // populateDevices list this adapter's devices against filler rows only.
            if (onlineAdapter == null)
            {
                // Deleted Adapter
                Object fillerObj = new Object();
                // Each filler gets its own new Object, so fillers never share an entry in the
                // object-to-node tables.
                QMSTreeNode fillerNode = new QMSTreeNode("Removed", 15, fillerObj);

                offlineAdapterNode
                        .setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
                fillerNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

                populateOfflineNode(offlineHostNode, offlineAdapterNode, fillerNode, false);
                populateOnlineNode(onlineHostNode, fillerNode, offlineAdapterNode,
                        false);

                populateDevices(offlineAdapterNode, fillerNode, 0);
            }
            else
            // Same Adapter
            {
                // Both nodes are real here and are paired with each other, so the devices below
                // are compared side by side.
                populateOfflineNode(offlineHostNode, offlineAdapterNode,
                        onlineAdapterNode, false);
                populateOnlineNode(onlineHostNode, onlineAdapterNode,
                        offlineAdapterNode, false);

                // equals compares the whole adapter. Equal adapters pass type 3, while unequal
                // ones are colored changed and pass type 2. populateDevices treats 2 and 3 alike.
                if (offlineAdapterNode.getObject().equals(
                        onlineAdapterNode.getObject()))
                {
                    populateDevices(offlineAdapterNode, onlineAdapterNode, 3);
                }
                else
                {
                    // Objects are different so set both to changed
                    offlineAdapterNode
                            .setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
                    onlineAdapterNode
                            .setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
                    populateDevices(offlineAdapterNode, onlineAdapterNode, 2);
                }
            }
        }

        // Second pass: finds online adapters that are absent offline. An online adapter is skipped
        // here whenever any offline adapter basicEquals it, even if the first pass paired that
        // offline adapter with a different online adapter.
        onlineAdapters = m_OnlineHost.getAdapterList();
        onlineAdapter = null;
        for (int l = 0; l < onlineAdapters.length; l++)
        {
            onlineAdapter = onlineAdapters[l];

            // Find new adapters
            Adapter addAdapter = null;

            for (int o = 0; o < offlineAdapters.length; o++)
            {
                addAdapter = offlineAdapters[o];
                if (onlineAdapter.basicEquals(addAdapter))
                {
                    break;
                }
                else
                {
                    addAdapter = null;
                }
            }

            // A new adapter gets a fresh online node colored added, paired with an offline "Added"
            // filler. Type 1 makes populateDevices read devices from the online side only. No
            // tooltip lookup is done for these nodes.
            if (addAdapter == null)
            {
                // New added Adapter
                Object fillerObj = new Object();
                QMSTreeNode fillerNode = new QMSTreeNode("Added", 15, fillerObj);
                QMSTreeNode currentOnlineAdapterNode = new QMSTreeNode(
                        HBAConstants.getString("Adapter")
                                + onlineAdapter.getHardwareType(),
                        2 + qmsTreeNodeTypeOffset, onlineAdapter);
                currentOnlineAdapterNode
                        .setChangeColor(CompareHostChangeStatus.ADD_COLOR);
                fillerNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);

                populateOfflineNode(offlineHostNode, fillerNode,
                        currentOnlineAdapterNode, false);
                populateOnlineNode(onlineHostNode, currentOnlineAdapterNode,
                        fillerNode, false);

                populateDevices(fillerNode, currentOnlineAdapterNode, 1);
            }
        }
        Trace.traceAt(900, "Out MainFrame.hostConnected");
    }

    /**
     * Fills device rows under a pair of adapter nodes, using the same matching scheme as
     * populateTrees one level down. iChangeType 0 reads only the offline adapter, 1 only the
     * online adapter, and 2 or 3 match both device lists; any other value only logs a warning. The
     * filler side is never cast, since its object is a plain Object rather than an Adapter.
     */
    private void populateDevices(QMSTreeNode offlineAdapterNode,
            QMSTreeNode onlineAdapterNode, int iChangeType)
    {
        Adapter offlineAdapter = null;
        Adapter onlineAdapter = null;
        Device[] offlineDevices;
        Device[] onlineDevices;
        Device onlineDevice;
        QMSTreeNode offlineDeviceNode;
        QMSTreeNode onlineDeviceNode;

        switch (iChangeType)
        {
            case 0:
            case 1:
                // Cases 0 and 1 share one label but split here. In each, every device of the
                // single real adapter becomes a colored row paired with a filler.
                if (iChangeType == 0)
                {
                    offlineAdapter = (Adapter) offlineAdapterNode.getObject();
                    offlineDevices = offlineAdapter.getDeviceList();
                    for (int i = 0; i < offlineDevices.length; i++)
                    {
                        Device offlineDevice = offlineDevices[i];
                        // Device labels join the "Device_" text, the port name and the "KEY1" text
                        // from the resource bundle.
                        offlineDeviceNode = new QMSTreeNode(
                                HBAConstants.getString("Device_")
                                        + offlineDevice.getPortName()
                                        + HBAConstants.getString("KEY1"),
                                4, offlineDevice);
                        Object fillerObj = new Object();
                        QMSTreeNode fillerNode = new QMSTreeNode("Removed", 15, fillerObj);

                        offlineDeviceNode
                                .setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
                        fillerNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

                        populateOfflineNode(offlineAdapterNode,
                                offlineDeviceNode, fillerNode, false);
                        populateOnlineNode(onlineAdapterNode, fillerNode,
                                offlineDeviceNode, false);

                        // Passes type 0 on, so populateLUNs lists this device's LUNs against
                        // fillers as well.
                        populateLUNs(offlineDeviceNode, fillerNode, iChangeType);
                    }
                }
                else
                {
                    onlineAdapter = (Adapter) onlineAdapterNode.getObject();
                    onlineDevices = onlineAdapter.getDeviceList();
                    for (int i = 0; i < onlineDevices.length; i++)
                    {
                        onlineDevice = onlineDevices[i];
                        onlineDeviceNode = new QMSTreeNode(
                                HBAConstants.getString("Device_")
                                        + onlineDevice.getPortName()
                                        + HBAConstants.getString("KEY1"),
                                4, onlineDevice);
                        Object fillerObj = new Object();
                        QMSTreeNode fillerNode = new QMSTreeNode("Added", 15, fillerObj);
                        onlineDeviceNode
                                .setChangeColor(CompareHostChangeStatus.ADD_COLOR);
                        fillerNode
                                .setChangeColor(CompareHostChangeStatus.ADD_COLOR);

                        populateOfflineNode(offlineAdapterNode, fillerNode,
                                onlineDeviceNode, false);
                        populateOnlineNode(onlineAdapterNode, onlineDeviceNode,
                                fillerNode, false);

                        // Type 1 passes down, so populateLUNs reads the LUNs from the online
                        // device node, which is its second argument.
                        populateLUNs(fillerNode, onlineDeviceNode, iChangeType);
                    }
                }
                break;
            case 2:
            case 3:
                // Both adapters are real here, so both casts hold.
                offlineAdapter = (Adapter) offlineAdapterNode.getObject();
                onlineAdapter = (Adapter) onlineAdapterNode.getObject();

                offlineDevices = offlineAdapter.getDeviceList();
                for (int i = 0; i < offlineDevices.length; i++)
                {
                    Device offlineDevice = offlineDevices[i];
                    onlineDeviceNode = null;

                    offlineDeviceNode = new QMSTreeNode(HBAConstants
                            .getString("Device_")
                            + offlineDevice.getPortName()
                            + HBAConstants.getString("KEY1"),
                            4, offlineDevice);
                    // Same first-match search as for adapters: onlineDevice stays null unless
                    // basicEquals finds a partner.
                    onlineDevices = onlineAdapter.getDeviceList();
                    onlineDevice = null;
                    for (int l = 0; l < onlineDevices.length; l++)
                    {
                        onlineDevice = onlineDevices[l];
                        if (offlineDevice.basicEquals(onlineDevice))
                        {
                            onlineDeviceNode = new QMSTreeNode(
                                    HBAConstants.getString("Device_")
                                            + onlineDevice.getPortName()
                                            + HBAConstants.getString("KEY1"),
                                    4, onlineDevice);
                            break;
                        }
                        else
                        {
                            onlineDevice = null;
                        }
                    }

                    // An unmatched offline device is colored deleted, gets a "Removed" filler, and
                    // has its LUNs listed with type 0.
                    if (onlineDevice == null)
                    {
                        // Deleted device
                        Object fillerObj = new Object();
                        QMSTreeNode fillerNode = new QMSTreeNode("Removed", 15, fillerObj);
                        offlineDeviceNode
                                .setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
                        fillerNode
                                .setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

                        populateOfflineNode(offlineAdapterNode,
                                offlineDeviceNode, fillerNode, false);
                        populateOnlineNode(onlineAdapterNode, fillerNode,
                                offlineDeviceNode, false);

                        populateLUNs(offlineDeviceNode, fillerNode, 0);
                    }
                    else
                    {
                        // Same device
                        populateOfflineNode(offlineAdapterNode,
                                offlineDeviceNode, onlineDeviceNode, false);
                        populateOnlineNode(onlineAdapterNode, onlineDeviceNode,
                                offlineDeviceNode, false);

                        // For matched devices, equal objects go down with type 3, and unequal ones
                        // are colored changed and go down with type 2.
                        if (offlineDeviceNode.getObject().equals(
                                onlineDeviceNode.getObject()))
                        {
                            populateLUNs(offlineDeviceNode, onlineDeviceNode, 3);
                        }
                        else
                        {
                            offlineDeviceNode
                                    .setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
                            onlineDeviceNode
                                    .setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
                            populateLUNs(offlineDeviceNode, onlineDeviceNode, 2);
                        }
                    }
                }

                // Second pass over the online devices. Any device that no offline device
                // basicEquals is added after all offline devices, with type 1 for its LUNs.
                onlineDevices = onlineAdapter.getDeviceList();
                onlineDevice = null;
                for (int l = 0; l < onlineDevices.length; l++)
                {
                    // Find new devices
                    onlineDevice = onlineDevices[l];
                    Device addDevice = null;

                    for (int o = 0; o < offlineDevices.length; o++)
                    {
                        addDevice = offlineDevices[o];
                        if (onlineDevice.basicEquals(addDevice))
                        {
                            break;
                        }
                        else
                        {
                            addDevice = null;
                        }
                    }

                    if (addDevice == null)
                    {
                        // New added device
                        Object fillerObj = new Object();
                        QMSTreeNode fillerNode = new QMSTreeNode("Added", 15, fillerObj);
                        QMSTreeNode currentOnlineDeviceNode = new QMSTreeNode(
                                HBAConstants.getString("Device_")
                                        + onlineDevice.getPortName()
                                        + HBAConstants.getString("KEY1"),
                                4, onlineDevice);
                        currentOnlineDeviceNode
                                .setChangeColor(CompareHostChangeStatus.ADD_COLOR);
                        fillerNode
                                .setChangeColor(CompareHostChangeStatus.ADD_COLOR);

                        populateOfflineNode(offlineAdapterNode, fillerNode,
                                currentOnlineDeviceNode, false);
                        populateOnlineNode(onlineAdapterNode,
                                currentOnlineDeviceNode, fillerNode, false);

                        populateLUNs(fillerNode, currentOnlineDeviceNode, 1);
                    }
                }
                break;
            default:
                Trace.warn("Invalid Change Type.");
                break;
        }
    }

    /**
     * Fills LUN rows under a pair of device nodes. Type 0 lists the offline device's LUNs as
     * deleted, and type 1 lists the online device's LUNs as added. Types 2 and 3 match the two
     * lists by basicEquals and color unequal pairs as changed. LUNs are leaves, so nothing
     * recurses further, and as in populateDevices only the real side's object is cast to Device.
     */
    private void populateLUNs(QMSTreeNode offlineDeviceNode,
            QMSTreeNode onlineDeviceNode, int iChangeType)
    {
        Device offlineDevice = null;
        Device onlineDevice = null;
        Object[] offlineLUNs;
        Object[] onlineLUNs;

        switch (iChangeType)
        {
            case 0:
            case 1:
                QMSTreeNode lunNode;
                if (iChangeType == 0)
                {
                    offlineDevice = (Device) offlineDeviceNode.getObject();
                    offlineLUNs = offlineDevice.getLUNList();
                    for (int i = 0; i < offlineLUNs.length; i++)
                    {
                        LUN offlineLUN = (LUN) offlineLUNs[i];
                        // The label is the "LUN_Name" text, followed by the LUN number and a
                        // closing parenthesis.
                        lunNode = new QMSTreeNode(new String(
                                HBAConstants.getString("LUN_Name")
                                        + offlineLUN.getLun() + ")"),
                                7, offlineLUN);
                        Object fillerObj = new Object();
                        QMSTreeNode fillerNode = new QMSTreeNode("Removed", 15, fillerObj);
                        lunNode
                                .setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
                        fillerNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

                        populateOfflineNode(offlineDeviceNode, lunNode,
                                fillerNode, false);
                        populateOnlineNode(onlineDeviceNode, fillerNode,
                                lunNode, false);
                    }
                }
                else
                {
                    onlineDevice = (Device) onlineDeviceNode.getObject();
                    onlineLUNs = onlineDevice.getLUNList();
                    for (int i = 0; i < onlineLUNs.length; i++)
                    {
                        LUN onlineLUN = (LUN) onlineLUNs[i];
                        lunNode = new QMSTreeNode(new String(
                                HBAConstants.getString("LUN_Name")
                                        + onlineLUN.getLun() + ")"),
                                7, onlineLUN);
                        Object fillerObj = new Object();
                        QMSTreeNode fillerNode = new QMSTreeNode("Added", 15, fillerObj);
                        lunNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
                        fillerNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);

                        populateOfflineNode(offlineDeviceNode, fillerNode,
                                lunNode, false);
                        populateOnlineNode(onlineDeviceNode, lunNode, fillerNode,
                                false);
                    }
                }
                break;
            case 2:
            case 3:
                offlineDevice = (Device) offlineDeviceNode.getObject();
                onlineDevice = (Device) onlineDeviceNode.getObject();

                offlineLUNs = offlineDevice.getLUNList();
                for (int i = 0; i < offlineLUNs.length; i++)
                {
                    LUN offlineLUN = (LUN) offlineLUNs[i];
                    QMSTreeNode onlineLUNNode = null;
                    lunNode = new QMSTreeNode(new String(HBAConstants
                            .getString("LUN_Name")
                            + offlineLUN.getLun() + ")"),
                            7, offlineLUN);
                    // onlineLUN stays null unless a basicEquals match breaks the loop.
                    onlineLUNs = onlineDevice.getLUNList();
                    LUN onlineLUN = null;
                    for (int l = 0; l < onlineLUNs.length; l++)
                    {
                        onlineLUN = (LUN) onlineLUNs[l];
                        if (offlineLUN.basicEquals(onlineLUN))
                        {
                            onlineLUNNode = new QMSTreeNode(new String(
                                    HBAConstants.getString("LUN_Name")
                                            + onlineLUN.getLun() + ")"),
                                    7, onlineLUN);
                            break;
                        }
                        else
                        {
                            onlineLUN = null;
                        }
                    }

                    // For an unmatched offline LUN, both the LUN row and its "Removed" filler get
                    // the deleted color.
                    if (onlineLUN == null)
                    {
                        // Deleted LUN
                        Object fillerObj = new Object();
                        QMSTreeNode fillerNode = new QMSTreeNode("Removed", 15, fillerObj);
                        lunNode
                                .setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
                        fillerNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

                        populateOfflineNode(offlineDeviceNode, lunNode,
                                fillerNode, false);
                        populateOnlineNode(onlineDeviceNode, fillerNode,
                                lunNode, false);
                    }
                    else
                    {
                        // Same LUN
                        populateOfflineNode(offlineDeviceNode, lunNode,
                                onlineLUNNode, false);
                        populateOnlineNode(onlineDeviceNode, onlineLUNNode,
                                lunNode, false);
                        // Matched LUNs are compared with equals. Only a difference colors both
                        // rows changed; otherwise they keep their default color.
                        if (!lunNode.getObject().equals(
                                onlineLUNNode.getObject()))
                        {
                            lunNode
                                    .setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
                            onlineLUNNode
                                    .setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
                        }
                    }
                }

                // Online LUNs that no offline LUN basicEquals are appended as added rows after all
                // offline LUNs.
                onlineLUNs = onlineDevice.getLUNList();
                LUN onlineLUN = null;
                for (int l = 0; l < onlineLUNs.length; l++)
                {
                    // Find new LUNs
                    onlineLUN = (LUN) onlineLUNs[l];
                    LUN addLUN = null;

                    for (int o = 0; o < offlineLUNs.length; o++)
                    {
                        addLUN = (LUN) offlineLUNs[o];
                        if (onlineLUN.basicEquals(addLUN))
                        {
                            break;
                        }
                        else
                        {
                            addLUN = null;
                        }
                    }

                    if (addLUN == null)
                    {
                        // New added LUN
                        Object fillerObj = new Object();
                        QMSTreeNode fillerNode = new QMSTreeNode("Added", 15, fillerObj);
                        QMSTreeNode currentOnlineLUNNode = new QMSTreeNode(
                                new String(HBAConstants.getString("LUN_Name")
                                        + onlineLUN.getLun() + ")"),
                                7, onlineLUN);
                        currentOnlineLUNNode
                                .setChangeColor(CompareHostChangeStatus.ADD_COLOR);
                        fillerNode
                                .setChangeColor(CompareHostChangeStatus.ADD_COLOR);

                        populateOfflineNode(offlineDeviceNode, fillerNode,
                                currentOnlineLUNNode, false);
                        populateOnlineNode(onlineDeviceNode,
                                currentOnlineLUNNode, fillerNode, false);
                    }
                }
                break;
            default:
                Trace.warn("Invalid Change Type.");
                break;
        }
    }

    /**
     * Routes button clicks by source, mapping Close, Search, Next, Previous and View each to one
     * handler.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();

        if (obj == m_ClosejButton)
        {
            closePressed();
        }
        else if (obj == m_SearchjButton)
        {
            searchPressed();
        }
        else if (obj == m_NextjButton)
        {
            nextPressed();
        }
        else if (obj == m_PreviousjButton)
        {
            previousPressed();
        }
        else if (obj == m_ViewjButton)
        {
            viewPressed();
        }
    }

    /**
     * Opens the info dialog for one difference. If the selected offline node is itself deleted,
     * added or changed, that node is used. Otherwise the preorder walk continues past it to the
     * next such node, which is then expanded, selected and scrolled to. With nothing selected, the
     * root is checked first and the walk starts at the root. If no difference is found, an error
     * message is shown instead.
     */
    private void viewPressed()
    {
        boolean bFound = false;
        TreePath path = m_OfflineTree.getSelectionPath();
        QMSTreeNode node = null;
        QMSTreeNode tempNode = null;

        if (path != null)
        {
            node = (QMSTreeNode) path.getLastPathComponent();
        }

        // The preorder walk also visits nodes inside collapsed branches, which is why a found node
        // is expanded and scrolled to.
        Enumeration enumeration = m_OfflineRoot.preorderEnumeration();
        int iEnum = 0;

        if (node != null)
        {
            // Advances the enumeration up to and including the selected node, so the later scan
            // starts just after it.
            while (enumeration.hasMoreElements())
            {
                tempNode = (QMSTreeNode) enumeration.nextElement();
                if (tempNode.equals(node))
                {
                    break;
                }
            }
        }
        else
        {
            node = m_OfflineRoot;
        }

        // The selected node itself counts as the difference to view when it has a status color.
        if (CompareHostChangeStatus.isDelete(node)
                || CompareHostChangeStatus.isAdd(node)
                || CompareHostChangeStatus.isChange(node))
        {
            bFound = true;
            tempNode = node;
        }
        if (!bFound)
        {
            while (enumeration.hasMoreElements())
            {
                tempNode = (QMSTreeNode) enumeration.nextElement();
                if (CompareHostChangeStatus.isDelete(tempNode)
                        || CompareHostChangeStatus.isAdd(tempNode)
                        || CompareHostChangeStatus.isChange(tempNode))
                {
                    /**
                     * And we are done. Path of tree node will be the selected
                     * changed node.
                     */
                    m_OfflineTree.expandPath(new TreePath(tempNode.getPath()));
                    m_OfflineTree.setSelectionPath(new TreePath(tempNode.getPath()));
                    m_OfflineTree.scrollPathToVisible(new TreePath(tempNode.getPath()));
                    bFound = true;
                    break;
                }
            }
        }

        // tempNode is the offline node. Its counterpart from the table may be a filler when the
        // difference is a deletion or an addition.
        if (bFound)
        {
            // Dialog with comparison between two selected nodes.
            CompareHostInfoDialog dlg = new CompareHostInfoDialog(
                    MainFrame.instance(),
                    "Host Compare Info", true, m_OnlineHost, m_OfflineHost,
                    (QMSTreeNode) m_OfflineNodeToNodeHash.get(tempNode),
                    tempNode);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
        }
        else
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    "Unable to find diff to view.", "Compare Host Info",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Asks for text, then finds the next offline node after the selection, in preorder, whose user
     * object text contains it. The match is case-sensitive and does not wrap, so reaching the end
     * returns without moving. An empty or null result leaves the selection as it is. Because the
     * online tree mirrors the selection, the online row follows.
     */
    private void searchPressed()
    {
        boolean bFound = false;
        TreePath path = m_OfflineTree.getSelectionPath();
        QMSTreeNode node = null;
        QMSTreeNode tempNode = null;

        CompareHostSearchDialog dlg = new CompareHostSearchDialog(
                MainFrame.instance(), "Search", true, // //$NON-NLS-1$
                "Enter in text to search for:  ", searchString); //$NON-NLS-1$
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

        // The search text is stored before the dialog is disposed, so the next search dialog opens
        // with it.
        searchString = dlg.getSearchString();
        dlg.dispose();

        if (searchString == null || searchString.length() <= 0)
        {
            return;
        }

        if (path != null)
        {
            node = (QMSTreeNode) path.getLastPathComponent();
        }

        Enumeration enumeration = m_OfflineRoot.preorderEnumeration();
        int iEnum = 0;

        if (node != null)
        {
            while (enumeration.hasMoreElements())
            {
                tempNode = (QMSTreeNode) enumeration.nextElement();
                if (tempNode.equals(node))
                {
                    break;
                }
            }
        }
        else
        {
            node = m_OfflineRoot;
        }

        // Scans the rest of the preorder walk. The loop only ends through the return at the end or
        // the break on a match.
        for (;;)
        {
            if (!enumeration.hasMoreElements())
            {
                return;
            }
            tempNode = (QMSTreeNode) enumeration.nextElement();
            // indexOf makes this a substring test, so for example "Dev" matches any label that
            // contains those three letters.
            if (tempNode.getUserObject().toString().indexOf(searchString) != -1)
            {
                break;
            }
        }

        // Expanding, selecting and scrolling the match shows it, and the selection listener then
        // moves the online tree's selection to its counterpart.
        m_OfflineTree.expandPath(new TreePath(tempNode.getPath()));
        m_OfflineTree.setSelectionPath(new TreePath(tempNode.getPath()));
        m_OfflineTree.scrollPathToVisible(new TreePath(tempNode.getPath()));
    }

    /**
     * Selects the next colored node after the current selection, in preorder, without wrapping. If
     * none follows, the selection stays put. With no selection, the scan starts at the root.
     */
    private void nextPressed()
    {
        boolean bFound = false;
        TreePath path = m_OfflineTree.getSelectionPath();
        QMSTreeNode node = null;
        QMSTreeNode tempNode = null;

        if (path != null)
        {
            node = (QMSTreeNode) path.getLastPathComponent();
        }

        Enumeration enumeration = m_OfflineRoot.preorderEnumeration();
        int iEnum = 0;

        if (node != null)
        {
            while (enumeration.hasMoreElements())
            {
                tempNode = (QMSTreeNode) enumeration.nextElement();
                if (tempNode.equals(node))
                {
                    break;
                }
            }
        }
        else
        {
            node = m_OfflineRoot;
        }

        while (enumeration.hasMoreElements())
        {
            tempNode = (QMSTreeNode) enumeration.nextElement();
            if (CompareHostChangeStatus.isDelete(tempNode)
                    || CompareHostChangeStatus.isAdd(tempNode)
                    || CompareHostChangeStatus.isChange(tempNode))
            {
                /**
                 * And we are done. Path of tree node will be the selected
                 * changed node.
                 */
                bFound = true;
                break;
            }
        }
        if (bFound)
        {
            m_OfflineTree.expandPath(new TreePath(tempNode.getPath()));
            m_OfflineTree.setSelectionPath(new TreePath(tempNode.getPath()));
            m_OfflineTree.scrollPathToVisible(new TreePath(tempNode.getPath()));
        }
    }

    /**
     * Selects the nearest colored node before the current selection. Nodes met before the
     * selection are pushed on a stack, so popping returns them nearest first: rows A, B, C before
     * the selection are checked in the order C, B, A. With no selection nothing is pushed and
     * nothing moves, and the selected node itself is never checked.
     */
    private void previousPressed()
    {
        boolean bFound = false;
        TreePath path = m_OfflineTree.getSelectionPath();
        QMSTreeNode node = null;
        QMSTreeNode tempNode = null;
        Stack stack = new Stack();

        if (path != null)
        {
            node = (QMSTreeNode) path.getLastPathComponent();
        }

        Enumeration enumeration = m_OfflineRoot.preorderEnumeration();
        int iEnum = 0;

        if (node != null)
        {
            while (enumeration.hasMoreElements())
            {
                tempNode = (QMSTreeNode) enumeration.nextElement();
                if (tempNode.equals(node))
                {
                    break;
                }
                else
                {
                    stack.push(tempNode);
                }
            }
        }
        else
        {
            node = m_OfflineRoot;
        }

        while (!stack.empty())
        {
            tempNode = (QMSTreeNode) stack.pop();
            // Compares the stored change color against the three status colors by reference.
            if (tempNode.getChangeColor() == CompareHostChangeStatus.DELETE_COLOR
                    || tempNode.getChangeColor() == CompareHostChangeStatus.ADD_COLOR
                    || tempNode.getChangeColor() == CompareHostChangeStatus.CHANGE_COLOR)
            {
                /**
                 * And we are done. Path of tree node will be the selected
                 * changed node.
                 */
                bFound = true;
                break;
            }
        }

        if (bFound)
        {
            m_OfflineTree.expandPath(new TreePath(tempNode.getPath()));
            m_OfflineTree.setSelectionPath(new TreePath(tempNode.getPath()));
            m_OfflineTree.scrollPathToVisible(new TreePath(tempNode.getPath()));
        }
    }

    /**
     * Releases the dialog's window resources and hides it.
     */
    private void closePressed()
    {
        dispose();
        setVisible(false);
    }

    /**
     * Closing the window goes through the same path as the Close button.
     */
    public void windowClosing(WindowEvent e)
    {
        closePressed();
    }

    /**
     * The remaining window events need no handling.
     */
    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    /**
     * Traces when the dialog is collected. super.finalize runs between the two trace calls.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(900, "In CompareHostDialog.finalize.");
        super.finalize();
        Trace.traceAt(600, "CompareHostDialog Freed.");
        Trace.traceAt(900, "Out CompareHostDialog.finalize.");
    }
}
