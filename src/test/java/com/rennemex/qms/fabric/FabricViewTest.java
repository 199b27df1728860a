/*
 * Exercises the fabric tree, the topology view and the fabrics file against two sanbox2 switches
 * served by FcSwitch from 127.0.0.163. start adds that fabric and waits until its tree node counts
 * two switches; stop closes dialogs, removes all fabrics and closes the switches after each test.
 * Tests act through menus, popup menus, synthetic mouse events and EDT runnables, then poll
 * FabricList, the Topology or files under target with bounded sleeps. Three tests build a Topology
 * or Chassis proxies of their own and do not use the added fabric. fabricsFile also drives
 * exit-time auto save and start-time auto load through static FcFabricsFile flags and user
 * preferences.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.ui.Topology;

import fcswitch.FcSwitch;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.Icon;
import javax.swing.JPasswordField;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Remove, rediscover and refresh, the fabrics file (auto load and save) and the topology view
 * actions against two switch stand-ins on 127.0.0.163 and .164.
 */
public class FabricViewTest
{
   /**
    * Set in start and closed in stop; fabricsFile reassigns fabric after reopening the saved file.
    */
   FcSwitch switches;
   Fabric fabric;
   TreeNode node;

   @Before
   public void start() throws Exception
   {
      FabricUi.control();
      FabricUi.closeDialogs();
      switches = FabricUi.switches("sanbox2", "127.0.0.163", 2);
      fabric = FabricUi.addFabric("127.0.0.163", "admin", "secret");
      node = FabricUi.fabricNode(fabric);
      // Tests begin only after the fabric's node reaches a count of 2, one for each switch served.
      FabricUi.waitFor(node, 2);
   }

   @After
   public void stop() throws Exception
   {
      FabricUi.closeDialogs();
      FabricUi.removeAllFabrics();
      switches.close();
   }

   /** Delete a switch in the topology, rediscover brings it back, refresh, remove. */
   @Test
   public void removeRediscoverRefresh() throws Exception
   {
      FabricUi.select(node);
      final Topology topology = FabricUi.topologyPanel().getCurrentTopology();
      final Chassis second = fabric.getSwitchByDomainID(2);
      // Delete in the Switch menu acts on the topology selection, so the second switch is selected
      // on the EDT first.
      FabricUi.onEdt(new Runnable() { public void run() { topology.setSelection(second); } });
      FabricUi.clickMenu(FabricUi.control().getMenuBar(), "Switch", "Delete");
      // After the delete the node's count drops from 2 to 1, and the topology then holds one node.
      FabricUi.waitFor(node, 1);
      assertEquals(1, topology.getNodeCount());

      FabricUi.select(node);
      FabricUi.clickMenu(FabricUi.control().getMenuBar(), "Fabric", "Rediscover Topology");
      FabricUi.waitFor(node, 2);
      // The topology's node count is polled on its own, up to 100 × 100 ms = 10 s, after the tree
      // node is back to 2.
      for (int i = 0; i < 100 && topology.getNodeCount() != 2; i++)
         Thread.sleep(100);
      assertEquals(2, topology.getNodeCount());

      FabricUi.clickMenu(FabricUi.control().getMenuBar(), "View", "Refresh");
      // An empty runnable through onEdt is used throughout as a barrier: queued EDT work, here the
      // Refresh, runs before the checks that follow.
      FabricUi.onEdt(new Runnable() { public void run() { } });
      assertTrue(FabricUi.topologyPanel().isShowing());

      FabricUi.clickMenu(FabricUi.control().getMenuBar(), "Fabric", "Remove Fabric");
      // Polls up to 5 s for FabricList to empty, then checks that the tree root has no children
      // left either.
      for (int i = 0; i < 50 && FabricList.getInstance().size() > 0; i++)
         Thread.sleep(100);
      FabricUi.onEdt(new Runnable() { public void run() { } });
      assertEquals(0, FabricList.getInstance().size());
      assertEquals(0, ((TreeNode)FabricUi.control().getTree().getModel().getRoot()).getChildCount());
   }

   /** A double click on a switch in the topology opens its faceplate. */
   @Test
   public void doubleClickSwitch() throws Exception
   {
      FabricUi.select(node);
      final Topology topology = FabricUi.topologyPanel().getCurrentTopology();
      final Chassis second = fabric.getSwitchByDomainID(2);
      FabricUi.onEdt(new Runnable() { public void run() {
         com.rennemex.ui.topology.TopologyNode n = topology.getTopologyNode(second);
         // The click point is the centre of the switch icon's bounds as the node renderer reports
         // them.
         java.awt.Rectangle r = ((com.rennemex.ui.topology.TopologyNodeRenderer)topology.getNodeRenderer(n, false)).getIconBounds(n, topology.getNodeRenderer(n, false));
         int x = r.x + r.width / 2, y = r.y + r.height / 2;
         long t = System.currentTimeMillis();
         // Two press, release and click triples with click counts 1 then 2 and one timestamp make
         // up the double click.
         for (int c = 1; c <= 2; c++) {
            topology.dispatchEvent(new java.awt.event.MouseEvent(topology, java.awt.event.MouseEvent.MOUSE_PRESSED, t, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, c, false, java.awt.event.MouseEvent.BUTTON1));
            topology.dispatchEvent(new java.awt.event.MouseEvent(topology, java.awt.event.MouseEvent.MOUSE_RELEASED, t, 0, x, y, c, false, java.awt.event.MouseEvent.BUTTON1));
            topology.dispatchEvent(new java.awt.event.MouseEvent(topology, java.awt.event.MouseEvent.MOUSE_CLICKED, t, 0, x, y, c, false, java.awt.event.MouseEvent.BUTTON1));
         }
      } });
      FabricUi.onEdt(new Runnable() { public void run() { } });
      assertTrue(FabricUi.faceplatePanel() != null && FabricUi.faceplatePanel().isShowing());
      // The double click must also move the tree selection to the second switch.
      assertEquals(second, ((SanSurferTreeNode)FabricUi.control().getTree().getSelectionPath().getLastPathComponent()).getUserObject());
   }

   /** A director (chassis types 3 to 6) is drawn with its chassis icon. */
   @Test
   public void directorChassisIcon() throws Exception
   {
      // Every chassis type from DIRECTOR_FCPA4 to DIRECTOR_FC9000 is tried; the proxy answers
      // getChassisType with that type and null for every other call, so the icon must come from
      // the type alone.
      for (int type = Chassis.DIRECTOR_FCPA4; type <= Chassis.DIRECTOR_FC9000; type++) {
         final Integer chassisType = Integer.valueOf(type);
         Chassis director = (Chassis)Proxy.newProxyInstance(Chassis.class.getClassLoader(), new Class[] { Chassis.class },
            new InvocationHandler() { public Object invoke(Object proxy, Method m, Object[] args) {
               return "getChassisType".equals(m.getName()) ? chassisType : null; } });
         Icon icon = new FcSwitchRenderer().getSwitchIcon(director);
         assertTrue(icon != null && icon.getIconWidth() > 0);
      }
   }

   /** Nodes added to the topology's selection as a list, by user object or node, are selected and deleted. */
   @Test
   public void selectionListIsSelectedAndDeleted() throws Exception
   {
      // A Topology on its own, not tied to any fabric.
      final Topology topology = new Topology();
      final java.util.Vector list = new java.util.Vector();
      FabricUi.onEdt(new Runnable() { public void run() {
         topology.addNode("a");
         topology.addNode("b");
         list.add("a");
         // One entry is a user object and the other a topology node, so addSelectionList must
         // accept both forms.
         list.add(topology.getTopologyNode("b"));
         topology.addSelectionList(list);
      } });
      assertTrue(topology.isSelected("a") && topology.isSelected("b"));
      // Deleting the selection removes both nodes, leaving a count of 0.
      FabricUi.onEdt(new Runnable() { public void run() { topology.deleteSelection(); } });
      assertEquals(0, topology.getNodeCount());
   }

   /** Switching the topology to another model leaves the first model's nodes in it and shows only the new ones. */
   @Test
   public void setModelKeepsOldModelNodes() throws Exception
   {
      final com.rennemex.ui.topology.DefaultTopologyModel first = new com.rennemex.ui.topology.DefaultTopologyModel();
      final com.rennemex.ui.topology.DefaultTopologyModel second = new com.rennemex.ui.topology.DefaultTopologyModel();
      // One-element array so the EDT runnable can hand the Topology it builds back to the test
      // thread.
      final Topology[] topology = new Topology[1];
      FabricUi.onEdt(new Runnable() { public void run() {
         first.addNode("a");
         first.addNode("b");
         second.addNode("c");
         topology[0] = new Topology(first);
         // A node is selected before setModel; the selection count afterwards must be 0.
         topology[0].setSelection("a");
         topology[0].setModel(second);
      } });
      // The first model still holds a and b, while the topology shows only c from the second
      // model.
      assertEquals(2, first.getNodeCount());
      assertEquals(1, topology[0].getNodeCount());
      assertTrue(topology[0].getTopologyNode("a") == null && topology[0].getTopologyNode("c") != null);
      assertEquals(0, topology[0].getSelectionCount());
   }

   /** Background menu (select all, layout), delete a link, the topology tabs, export the name server. */
   @Test
   public void topologyActions() throws Exception
   {
      FabricUi.select(node);
      final Topology topology = FabricUi.topologyPanel().getCurrentTopology();
      // getMenuForObject(null) gives the background menu, whose select-all must select both
      // switches.
      FabricUi.clickPopup(topology.getMenuForObject(null), "Select All Switches");
      FabricUi.onEdt(new Runnable() { public void run() { } });
      assertEquals(2, topology.getSelectionCount());
      FabricUi.clickPopup(topology.getMenuForObject(null), "Layout Topology");
      FabricUi.clickPopup(topology.getMenuForObject(null), "Select All Links");
      FabricUi.onEdt(new Runnable() { public void run() { } });
      // Two switches give one link; Select All Links leaves it as the selection that Delete Link
      // then targets.
      assertEquals(1, topology.getLinkCount());
      Object link = topology.getSelection();
      FabricUi.clickPopup(topology.getMenuForObject(link), "Delete Link");
      // Polls up to 5 s for the fabric to report no first link.
      for (int i = 0; i < 50 && fabric.getFirstLink() != null; i++)
         Thread.sleep(100);
      assertTrue(fabric.getFirstLink() == null);

      final javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane)FabricUi.find(FabricUi.topologyPanel(), javax.swing.JTabbedPane.class, null);
      // Each tab is selected on the EDT and must then be showing.
      for (int i = 0; i < tabs.getTabCount(); i++) {
         final int t = i;
         FabricUi.onEdt(new Runnable() { public void run() { tabs.setSelectedIndex(t); } });
         assertTrue(tabs.getComponentAt(i).isShowing());
      }

      File out = new File("target/fabric-nameserver.txt");
      // Deleted first, so waitForFile reads only what this export wrote.
      out.delete();
      FabricUi.clickMenu(FabricUi.control().getMenuBar(), "Switch", "Export Name Server");
      FabricUi.chooseFile(out.getAbsoluteFile());
      String text = FabricUi.waitForFile(out);
      // The exported text must contain this name-server string, and the window must then report
      // the export.
      assertTrue(text, text.contains("21:00:00:e0:8b"));
      assertEquals("Data exported", FabricUi.waitForMessage());
   }

   /** Save As and Open of a fabrics file; the default file is saved at exit and loaded at start. */
   @Test
   public void fabricsFile() throws Exception
   {
      File file = new File("target/fabric-view.fab").getAbsoluteFile();
      // Removed beforehand, so the file read back is the one just saved.
      file.delete();
      FabricUi.clickMenu(FabricUi.control().getMenuBar(), "File", "Save As...");
      FcFabricFileDialog save = (FcFabricFileDialog)FabricUi.waitForWindow(FcFabricFileDialog.class);
      FabricUi.type(save.fileNameTextField, file.getPath());
      FabricUi.type(save.passwordField, "filepw");
      FabricUi.click(save.getContentPane(), "Ok");
      String text = FabricUi.waitForFile(file);
      assertTrue(text, text.contains("127.0.0.163"));
      // The file keeps the fabric address but must not contain the login password in readable
      // form.
      assertFalse(text, text.contains("secret"));

      FabricUi.removeAllFabrics();
      // Cleared after the fabrics are removed, so Open starts with no change recorded.
      FcFabricsFile.fabricsHaveChanged = false;
      FabricUi.clickMenu(FabricUi.control().getMenuBar(), "File", "Open...");
      FcFabricFileDialog open = (FcFabricFileDialog)FabricUi.waitForWindow(FcFabricFileDialog.class);
      FabricUi.type(open.fileNameTextField, file.getPath());
      FabricUi.type(open.passwordField, "filepw");
      FabricUi.click(open.getContentPane(), "Ok");
      // Polls up to 10 s for the opened file to add a fabric.
      for (int i = 0; i < 100 && FabricList.getInstance().size() == 0; i++)
         Thread.sleep(100);
      fabric = FabricList.getFirstFabric();
      assertEquals("127.0.0.163", fabric.getIpAddr().getHostAddress());
      FabricUi.waitFor(FabricUi.fabricNode(fabric), 2);

      // exit with auto save, start with auto load (working folder from the preferences)
      File work = new File("target/fabric-work").getAbsoluteFile();
      work.mkdirs();
      // Working folder and auto save/load come from user properties; the default file is looked
      // for in that folder.
      UserPreferences.getInstance().getUserProperties().setProperty("workingDir", work.getPath());
      UserPreferences.getInstance().getUserProperties().setProperty("autoSaveLoad", "true");
      File dft = new File(work, FcFabricsFile.DEFAULT_FAB_FILE_NAME);
      dft.delete();
      // These statics are reset so the exit save runs again and asks for a new default-file
      // password.
      FcFabricsFile.defaultFabricsFile = null;
      FcFabricsFile.defaultFabricsFilePassword = null;
      FcFabricsFile.saveOnExitComplete = false;
      final boolean[] ready = new boolean[1];
      // isShutdownReady runs on its own thread so the test thread stays free to answer the
      // password dialog; the result comes back through ready.
      new Thread() { public void run() { ready[0] = FabricUi.control().isShutdownReady(); } }.start();
      DefaultFilePasswordDialog pw = (DefaultFilePasswordDialog)FabricUi.waitForWindow(DefaultFilePasswordDialog.class);
      FabricUi.type((JPasswordField)FabricUi.field(pw, "passwordField"), "dftpw");
      FabricUi.click(pw.getContentPane(), "OK");
      // The default file written at exit must name the fabric address.
      assertTrue(FabricUi.waitForFile(dft).contains("127.0.0.163"));

      FabricUi.removeAllFabrics();
      // Password and read flag are reset so startup loads the default file again and asks for its
      // password.
      FcFabricsFile.defaultFabricsFilePassword = null;
      FcFabricsFile.readOnStartComplete = false;
      new Thread() { public void run() { FabricUi.control().startup(); } }.start();
      pw = (DefaultFilePasswordDialog)FabricUi.waitForWindow(DefaultFilePasswordDialog.class);
      FabricUi.type((JPasswordField)FabricUi.field(pw, "passwordField"), "dftpw");
      FabricUi.click(pw.getContentPane(), "OK");
      for (int i = 0; i < 100 && FabricList.getInstance().size() == 0; i++)
         Thread.sleep(100);
      assertEquals("127.0.0.163", FabricList.getFirstFabric().getIpAddr().getHostAddress());
      // The shutdown check started before the save must have answered true.
      assertTrue(ready[0]);
      FcFabricsFile.saveOnExitComplete = true;
   }
}
