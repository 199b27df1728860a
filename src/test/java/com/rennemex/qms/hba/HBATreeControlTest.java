/*
 * Starts the whole application once, with a group file naming the local agent, and checks the HBA
 * tree it builds and the control's menus. Class setup starts the agent, writes the group file,
 * sets the program properties, and finds the tree and its control. All of these are kept in static
 * fields that both tests use. Helpers select nodes and press buttons on the event thread.
 * Connecting, refreshing and disconnecting finish on other threads, so every check waits on a
 * polled condition.
 */
package com.rennemex.qms.hba;

import com.rennemex.ui.EventDialogTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.Application;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Utilities;

import hbaagent.HbaAgent;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.event.TreeSelectionListener;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The HBA view started as the program starts, with "-g group" naming the agent on 127.0.0.1:
 * the group file connects the host; the tree lists host, adapters, devices and LUNs;
 * Refresh makes the agent take the saved configuration, and the view reconnects to show it;
 * Disconnect removes the host from the tree and deregisters from the agent.
 */
public class HBATreeControlTest
{
   /**
    * Shared by both tests: the agent, the tree found in the main frame, and the control that
    * listens to that tree.
    */
   static HbaAgent s_Agent;
   static JTree s_Tree;
   static HBATreeControl s_Control;

   @BeforeClass
   public static void startProgram() throws Exception
   {
      s_Agent = HbaFixture.startAgent();
      File group = new File("target/hba-group.hst");
      FileWriter w = new FileWriter(group);
      w.write("127.0.0.1\n");
      w.close();
      // Set before Application.main: one control of this class, no splash screen, no
      // single-instance check, config changes applied automatically and persisted, and logs under
      // target.
      Utilities.setProperty("control.count", "1");
      Utilities.setProperty("control0.name", HBATreeControl.class.getName());
      Utilities.setProperty("splash.show", "false");
      Utilities.setProperty("node.single.instance.enable", "false");
      Utilities.setProperty("node.option.config.change.persist.enable", "true");
      Utilities.setProperty("node.option.config.change", "auto");
      Utilities.setProperty("log.file.path", "target");

      // -g names the group file written above, whose one line is the agent's host.
      Application.main(new String[] {"-g", group.getPath()});
      s_Tree = (JTree) EventDialogTest.find(MainFrame.instance().getContentPane(), JTree.class);
      // The control is taken from the tree's selection listeners; if none is an HBATreeControl,
      // s_Control stays null.
      TreeSelectionListener[] l = s_Tree.getTreeSelectionListeners();
      for (int i = 0; i < l.length; i++)
         if (l[i] instanceof HBATreeControl)
            s_Control = (HBATreeControl) l[i];
   }

   static QMSTreeNode root()
   {
      return (QMSTreeNode) s_Tree.getModel().getRoot();
   }

   /** Host node, or null while the tree has none. */
   static QMSTreeNode hostNode()
   {
      // Null when the root has no child yet; otherwise the first child is taken as the host.
      return root().getChildCount() == 0 ? null : (QMSTreeNode) root().getChildAt(0);
   }

   static int lunsOfFirstDevice(QMSTreeNode adapterNode)
   {
      // Follows the tree's adapter, device, LUN order: counts the LUN nodes under the adapter's
      // first device.
      return adapterNode.getChildAt(0).getChildCount();
   }

   static void select(final QMSTreeNode node) throws Exception
   {
      // invokeAndWait returns only after the selection is set on the event thread.
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run() { s_Tree.setSelectionPath(new TreePath(node.getPath())); }
      });
   }

   static void click(final String text) throws Exception
   {
      final AbstractButton button = findButton(s_Control.getToolBar(), text);
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run() { button.doClick(); }
      });
   }

   /**
    * Depth-first search for a button with exactly this text. A JMenu's items sit in its popup
    * menu, so the search goes there. A match below is searched for twice, once to test and once to
    * return it.
    */
   public static AbstractButton findButton(Container c, String text)
   {
      for (int i = 0; i < c.getComponentCount(); i++)
      {
         Component child = c.getComponent(i);
         if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
            return (AbstractButton) child;
         Container inner = (child instanceof JMenu) ? ((JMenu) child).getPopupMenu() : (Container) child;
         if (findButton(inner, text) != null)
            return findButton(inner, text);
      }
      return null;
   }

   @Test
   public void groupFileConnectsHostListedWithAdaptersDevicesAndLunsThenRefreshAndDisconnect() throws Exception
   {
      // Waits for the host node with both adapters, since the connection is made in the
      // background.
      HbaFixture.waitFor("host in the tree", new HbaFixture.Condition()
      {
         public boolean holds() { return hostNode() != null && hostNode().getChildCount() == 2; }
      });
      QMSTreeNode host = hostNode();
      // Node types checked here are 1 for the host, 2 for an adapter, and 7 for the first node
      // under a device. The first adapter has two devices, with 3 and 1 LUNs; the second adapter
      // has one device with 3.
      assertEquals(1, host.getType());
      assertEquals("localhost", ((Host) host.getObject()).getHostName());
      QMSTreeNode first = (QMSTreeNode) host.getChildAt(0);
      QMSTreeNode second = (QMSTreeNode) host.getChildAt(1);
      assertEquals(2, first.getType());
      assertEquals(2, first.getChildCount());
      assertEquals(1, second.getChildCount());
      assertEquals(3, lunsOfFirstDevice(first));
      assertEquals(1, first.getChildAt(1).getChildCount());
      assertEquals(3, lunsOfFirstDevice(second));
      assertEquals(7, ((QMSTreeNode) first.getChildAt(0).getChildAt(0)).getType());

      // a configuration saved on the agent (LUN 2 of the array disabled on the first
      // path) is taken by Refresh; the view reconnects and no longer lists that LUN
      Host live = (Host) host.getObject();
      Adapter adapter = (Adapter) first.getObject();
      ((LUN) adapter.getDeviceList()[0].getLUNList()[2]).setEnabled(false);
      java.util.Vector list = new java.util.Vector();
      list.add(adapter);
      AdapterList config = Adapter.convertAdapterList(list);
      HbaFixture.PASSWORD.getChars(0, HbaFixture.PASSWORD.length(), config.value.security.acPassword, 0);
      Com saved = live.getCOM().postRequestAndWait(new Com(null, 9, 1, config), 5000L);
      // The test needs status 0 from the agent before pressing Refresh.
      assertEquals(0, ((PStatus) saved.getOutputObject()).value.iStatus);
      select(host);
      click("Refresh");
      // The wait holds only once the host object is back and the first device lists 2 LUNs instead
      // of 3.
      HbaFixture.waitFor("reconnected with the refreshed configuration", new HbaFixture.Condition()
      {
         public boolean holds()
         {
            QMSTreeNode h = hostNode();
            return h != null && h.getObject() != null && h.getChildCount() == 2 &&
                   lunsOfFirstDevice((QMSTreeNode) h.getChildAt(0)) == 2;
         }
      });

      // The host node is looked up again instead of reusing host from before the reconnect.
      select(hostNode());
      final AbstractButton disconnect = findButton(s_Control.getMenuBar(), "Disconnect");
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run() { disconnect.doClick(); }
      });
      HbaFixture.waitFor("host removed and deregistered", new HbaFixture.Condition()
      {
         // Disconnect must both drop the host node and leave the agent with no registrations.
         public boolean holds() { return hostNode() == null && s_Agent.getRegisteredCount() == 0; }
      });
   }

   static boolean broadcastRunning()
   {
      // Looks for a live HostBroadcast among every thread the JVM lists.
      java.util.Iterator threads = Thread.getAllStackTraces().keySet().iterator();
      while (threads.hasNext())
      {
         Thread t = (Thread) threads.next();
         if (t instanceof HostBroadcast && t.isAlive())
            return true;
      }
      return false;
   }

   /** Host > Broadcast checked, unchecked and, once the broadcast has ended, checked again. */
   @Test
   public void broadcastCheckedAgainAfterUncheckingRestartsBroadcastAndPing() throws Exception
   {
      final AbstractButton broadcast = findButton(s_Control.getMenuBar(), HBAConstants.getString("broadcast"));
      // The same Runnable is used for all four clicks, each toggling the check item once.
      Runnable click = new Runnable() { public void run() { broadcast.doClick(); } };
      SwingUtilities.invokeAndWait(click);
      assertTrue(broadcast.isSelected() && broadcastRunning() && HBATreeControl.m_PingTimer.isRunning());
      SwingUtilities.invokeAndWait(click);
      // Unchecking ends the broadcast thread later, so its end is polled before the ping timer is
      // checked.
      HbaFixture.waitFor("broadcast ended", new HbaFixture.Condition()
      {
         public boolean holds() { return !broadcastRunning(); }
      });
      assertTrue(!HBATreeControl.m_PingTimer.isRunning());
      SwingUtilities.invokeAndWait(click);
      // The third click must start both the broadcast thread and the ping timer again.
      assertTrue(broadcast.isSelected() && broadcastRunning() && HBATreeControl.m_PingTimer.isRunning());
      SwingUtilities.invokeAndWait(click);
   }
}
