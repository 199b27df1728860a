package com.rennemex.ui;

import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A Singleton implementation to represent the "Main Frame" of the
 *  <code><b>RenneMex Application</b></code> and enclose all GUI components.
 *
 * The application GUI is designed to have a single main window, utilizing
 *  <code>JTabbedPane</code> to display the various different "control" mechanisms
 *  for a given application.
 **/
public class MainFrame extends JFrame implements ChangeListener, WindowListener {
/***********************************************************************
 *									*
 *		      Static Data Members			        *
 *									*
 ***********************************************************************/

  public static final int TREE_PANE_WIDTH = 175;
  /**
   * Preferred size given to every tree's scroll pane, which sets the width the split pane gives
   * the tab column on the left.
   */
  public static final int TREE_PANE_HEIGHT = 100;



/***********************************************************************
 *									*
 *		      Instance Data Members                             *
 *									*
 ***********************************************************************/

  private static MainFrame INSTANCE = null;

  // this panel contains the split pane & status bar
  private JPanel m_ContentPanel = new JPanel(new BorderLayout());
  // tree tabs on the left, the selected control's target on the right
  private JSplitPane m_SplitPane = new JSplitPane();
  private JTabbedPane m_Tabs = new JTabbedPane();
  private JToolBar m_ToolBar = null;
  private JComponent m_StatusBar = null;
  private TreeControl[] m_Controls = null;


/***********************************************************************
 *									*
 *		           Constructors			                *
 *									*
 ***********************************************************************/

  private MainFrame ()
  {
    // set up the split pane
    m_SplitPane.setRightComponent(new Panel());
    m_SplitPane.setLeftComponent(m_Tabs);
    m_ContentPanel.add(m_SplitPane, BorderLayout.CENTER);
    getContentPane().add(m_ContentPanel, BorderLayout.CENTER);

    setSize(800, 575);
    // Closing is routed through windowClosing and requestShutdown, so the frame stays open when a
    // control reports it is not ready.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
  }



/***********************************************************************
 *									*
 *		     Public Static Methods			        *
 *									*
 ***********************************************************************/

  public static MainFrame instance() {
    // Built on first call and reused after that. If the constructor throws InternalError, the
    // process exits with status 1 rather than returning null.
    if (INSTANCE == null) {
      try {
        INSTANCE = new MainFrame();
      } catch (InternalError er) {
        System.exit(1);
      }
    }
    return INSTANCE;
  }



/***********************************************************************
 *									*
 *		     Public Methods				        *
 *			 (implements ChangeListener)                    *
 *									*
 ***********************************************************************/

  /**
   * Method to add the various control modules to the Main Frame
   *
   *  @param controls the array of TreeControls to add to the Main Frame GUI.
   **/
  public void addControls(TreeControl controls[]) {
    // The array is kept as given. Tab i holds control i, and updateDisplay relies on that to index
    // m_Controls by the selected tab.
    m_Controls = controls;
    for (int ii = 0; ii < m_Controls.length; ii++) {
      // Every control gets the same split pane as its target.
      m_Controls[ii].setTarget(m_SplitPane);
      JScrollPane jsp = new JScrollPane(m_Controls[ii].getTree());
      // Removes the scroll pane's Page Up/Down bindings (plain, Shift and Ctrl) so the scroll pane
      // itself no longer acts on those keys.
      jsp.unregisterKeyboardAction(
	KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
      jsp.unregisterKeyboardAction(
	KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_MASK));
      jsp.unregisterKeyboardAction(
	KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK));
      jsp.unregisterKeyboardAction(
	KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
      jsp.unregisterKeyboardAction(
	KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_MASK));
      jsp.unregisterKeyboardAction(
	KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK));
      jsp.setPreferredSize(
	new Dimension(TREE_PANE_WIDTH, TREE_PANE_HEIGHT));
      m_Tabs.add(jsp, m_Controls[ii].getTreeName());
    }
    // Shows the initially selected tab. The listener is added only after the loop, so adding tabs
    // fires no updates. With an empty array the index is -1 and nothing changes.
    updateDisplay(m_Tabs.getSelectedIndex());
    m_Tabs.addChangeListener(this);
  }

  /**
   * Called when either of the Control Tabs are selected.
   *  This method will determine which control was selected,
   *  and will update (replace) the Menu Bar with the correct
   *  Application Menu Bar, replace the correct Tool Bar (if visible),
   *  set the correct Status Bar (if visible), and update the
   *  Application Title (mainframe title bar)
   *
   *  @param e the State Change Event to examine
   **/
  public void stateChanged(ChangeEvent e) {
    updateDisplay(m_Tabs.getSelectedIndex());
  }

  /**
   * Method to update the "Target" (Tool Bar, Menu Bar, Status Bar, etc)
   *  for the given TreeControl index.  This method does NOT cause
   *  the given control to "be displayed", it only updates the
   *  GUI components that are displayed.
   *
   *  @param index the index into <code>m_Controls[]</code> of the control
   *   display elements to update.
   **/
  private void updateDisplay(int index) {
    // -1 means no tab is selected. The current menu, tool bar and status bar are then left as they
    // are.
    if (index >= 0) {
      setJMenuBar(m_Controls[index].getMenuBar());
      if (m_ToolBar != null) {
        // A docked tool bar sits in this frame. It is removed and set back to horizontal so it
        // fits NORTH again. A floating one has its own window, which is disposed.
        Window wnd = SwingUtilities.windowForComponent(m_ToolBar);
        if (wnd == this) {
          getContentPane().remove(m_ToolBar);
          m_ToolBar.
            setOrientation(JToolBar.HORIZONTAL);
        } else if (wnd != null) {
          wnd.dispose();
        }
      }
      if (m_StatusBar != null) {
        m_ContentPanel.remove(m_StatusBar);
      }
      m_ToolBar = m_Controls[index].getToolBar();
      m_StatusBar = m_Controls[index].getStatusBar();
      // The tool bar goes in the frame's content pane but the status bar goes in m_ContentPanel.
      // The removals above use the same containers.
      getContentPane().add(m_ToolBar, BorderLayout.NORTH);
      m_ContentPanel.add(m_StatusBar, BorderLayout.SOUTH);
      m_Controls[index].updateTarget();
      setTitle(m_Controls[index].getApplicationTitle());
      m_StatusBar.updateUI();
      // Re-lays out the frame after the components are swapped.
      validate();
    }
  }

  /**
   * Method to request application shutdown
   **/
  public void requestShutdown() {
    boolean shutdown = true;
    int ii = 0;
    if (m_Controls != null) {
      // Every control must report ready. The loop stops at the first that does not, leaving ii at
      // its index. For example, with 3 controls and control 1 not ready, the message names 1.
      for (ii = 0; ii < m_Controls.length && shutdown; ii++) {
        if (!m_Controls[ii].isShutdownReady()) {
          shutdown = false;
          break;
        }
      }
      if (shutdown) {
        // The frame is hidden, then each control is shut down in array order, then the process
        // exits. The method does not return on this path.
        setVisible(false);
        for (ii = 0; ii < m_Controls.length; ii++) {
          m_Controls[ii].shutdown();
        }
        Trace.warn("Exiting Application");
        System.exit(0);
      } else Trace.warn("Unable to shutdown at this time, Control:  " + ii +
                          " is not ready!");
    } else {
      // With no controls registered, the process exits at once.
      Trace.warn("No Control(s) to shutdown!");
      System.exit(0);
    }
  }


/**
 * Request Shutdown Method called when window is closing.
 *
 *  @param e the window event we are handling (closing window).
 **/
  public void windowClosing(WindowEvent e) {
    requestShutdown();
  }
  // stubs for the remaining listener functions
  public void windowOpened(WindowEvent e) { }
  public void windowClosed(WindowEvent e) { }
  public void windowActivated(WindowEvent e) { }
  public void windowDeactivated(WindowEvent e) { }
  public void windowIconified(WindowEvent e) { }
  public void windowDeiconified(WindowEvent e) { }


}
