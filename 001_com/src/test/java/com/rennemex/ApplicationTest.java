package com.rennemex;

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
 * Job A1: the start reads the settings, shows the splash, builds the controls it can (a control
 * whose class is missing is skipped), opens the logs and shows the main window with one tab per
 * control; closing is refused while a control is not ready.
 */
public class ApplicationTest
{
   public static class Control implements TreeControl
   {
      static Control last;
      boolean started;
      boolean ready = false;
      JMenuBar menuBar = new JMenuBar();

      public Control() { last = this; menuBar.add(new JMenu("File")); }
      public static Control create() { return new Control(); }
      public void startup() { started = true; }
      public void shutdown() { }
      public boolean isShutdownReady() { return ready; }
      public JTree getTree() { return new JTree(); }
      public String getTreeName() { return "Test"; }
      public String getApplicationTitle() { return "Test Title"; }
      public JMenuBar getMenuBar() { return menuBar; }
      public JToolBar getToolBar() { return new JToolBar(); }
      public JComponent getStatusBar() { return new JLabel("status"); }
      public void setTarget(JSplitPane target) { }
      public void updateTarget() { }
      public CommandInterpreter getCommandInterpreter() { return null; }
   }

   static Component find(Container c, Class type)
   {
      for (int i = 0; i < c.getComponentCount(); i++) {
         Component child = c.getComponent(i);
         if (type.isInstance(child))
            return child;
         Component found = (child instanceof Container) ? find((Container)child, type) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   @Test
   public void startOpensMainWindowWithControlsAndLogs() throws Exception
   {
      File logs = new File("target/test-logs-a1");
      logs.mkdirs();
      Utilities.setProperty("control.count", "2");
      Utilities.setProperty("control0.name", "com.rennemex.qms.NoSuchControl");
      Utilities.setProperty("control1.name", Control.class.getName());
      Utilities.setProperty("control1.method", "create");
      Utilities.setProperty("log.file.path", logs.getPath());
      Utilities.setProperty("splash.show", "true");
      Utilities.setProperty("node.single.instance.enable", "false");

      Application.main(new String[0]);
      final MainFrame frame = MainFrame.instance();
      final Object[] seen = new Object[4];
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            JTabbedPane tabs = (JTabbedPane)find(frame.getContentPane(), JTabbedPane.class);
            seen[0] = new Integer(tabs.getTabCount());
            seen[1] = tabs.getTitleAt(0);
            seen[2] = frame.getJMenuBar();
            seen[3] = frame.getTitle();
         }
      });
      assertTrue(frame.isVisible());
      assertFalse(SplashWindow.instance().isVisible());
      assertTrue(Control.last.started);
      assertEquals(new Integer(1), seen[0]);
      assertEquals("Test", seen[1]);
      assertSame(Control.last.menuBar, seen[2]);
      assertEquals("Test Title", seen[3]);
      assertTrue(new File(logs, "events.txt").exists());
      assertTrue(new File(logs, "alarms.txt").exists());
      assertTrue(new File(logs, "hosts.txt").exists());

      // A control that is not ready vetoes the shutdown: the window stays.
      frame.requestShutdown();
      assertTrue(frame.isVisible());
   }
}
