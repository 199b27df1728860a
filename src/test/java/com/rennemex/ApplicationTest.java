/*
 * Drives a full start through Application.main with settings written via Utilities, then checks
 * the main window on the Swing thread. The settings name three controls: a missing class, one made
 * by the create method and one by the constructor.
 */
package com.rennemex;

import com.rennemex.ui.EventDialogTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start reads the settings, shows the splash, builds the controls it can (a control
 * whose class is missing is skipped), opens the logs and shows the main window with one tab per
 * control, each tab bringing its control's menu bar and title; closing is refused while a control
 * is not ready.
 */
public class ApplicationTest
{
   public static class Control implements TreeControl
   {
      /**
       * Static and never cleared, so every Control made in this JVM is here, and its index gives
       * the tab name and title.
       */
      static java.util.List made = new java.util.ArrayList();
      boolean started;
      boolean ready = false;
      JMenuBar menuBar = new JMenuBar();

      public Control() { made.add(this); menuBar.add(new JMenu("File")); }
      public static Control create() { return new Control(); }
      public void startup() { started = true; }
      public void shutdown() { }
      /**
       * Starts false, so a shutdown request is always refused by these controls.
       */
      public boolean isShutdownReady() { return ready; }
      public JTree getTree() { return new JTree(); }
      public String getTreeName() { return "Test" + made.indexOf(this); }
      public String getApplicationTitle() { return "Title" + made.indexOf(this); }
      public JMenuBar getMenuBar() { return menuBar; }
      public JToolBar getToolBar() { return new JToolBar(); }
      public JComponent getStatusBar() { return new JLabel("status"); }
      public void setTarget(JSplitPane target) { }
      public void updateTarget() { }
      public CommandInterpreter getCommandInterpreter() { return null; }
   }

   @Test
   public void startOpensMainWindowWithControlsAndLogs() throws Exception
   {
      File logs = new File("target/test-logs-application");
      logs.mkdirs();
      // setProperty also writes the settings file at once, so these values stay in that file after
      // the test.
      Utilities.setProperty("control.count", "3");
      Utilities.setProperty("control0.name", "com.rennemex.qms.NoSuchControl");
      Utilities.setProperty("control1.name", Control.class.getName());
      Utilities.setProperty("control1.method", "create");
      Utilities.setProperty("control2.name", Control.class.getName());
      Utilities.setProperty("log.file.path", logs.getPath());
      Utilities.setProperty("splash.show", "true");
      Utilities.setProperty("node.single.instance.enable", "false");

      Application.main(new String[0]);
      final MainFrame frame = MainFrame.instance();
      final Object[] seen = new Object[5];
      // Swing components are read on the event thread, and the results are carried out through
      // seen for the asserts.
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            JTabbedPane tabs = (JTabbedPane)EventDialogTest.find(frame.getContentPane(), JTabbedPane.class);
            seen[0] = tabs.getTitleAt(0) + "," + tabs.getTitleAt(1) + "," + tabs.getTabCount();
            seen[1] = frame.getJMenuBar();
            seen[2] = frame.getTitle();
            // Another tab brings its control's menu bar and title.
            tabs.setSelectedIndex(1);
            seen[3] = frame.getJMenuBar();
            seen[4] = frame.getTitle();
         }
      });
      assertTrue(frame.isVisible());
      assertFalse(SplashWindow.instance().isVisible());
      Control first = (Control)Control.made.get(0);
      Control second = (Control)Control.made.get(1);
      assertTrue(first.started && second.started);
      // Two tabs for three named controls: the missing class is skipped, and the tab names follow
      // creation order.
      assertEquals("Test0,Test1,2", seen[0]);
      // The first tab is selected at start, so its control's menu bar and title are the frame's.
      assertSame(first.menuBar, seen[1]);
      assertEquals("Title0", seen[2]);
      assertSame(second.menuBar, seen[3]);
      assertEquals("Title1", seen[4]);
      // Starting creates the three log files in the folder named by log.file.path.
      assertTrue(new File(logs, "events.txt").exists());
      assertTrue(new File(logs, "alarms.txt").exists());
      assertTrue(new File(logs, "hosts.txt").exists());

      // A control that is not ready vetoes the shutdown: the window stays.
      frame.requestShutdown();
      assertTrue(frame.isVisible());
   }
}
