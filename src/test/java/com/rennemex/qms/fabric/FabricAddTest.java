/*
 * Adds fabrics through the Add Fabric dialog, then checks the tree, the switch count and the
 * topology panel, followed by the errors for an empty address and a wrong password. start shows
 * the main window and starts two switches before each test. stop closes dialogs, removes every
 * fabric and closes the switches, so every test begins with an empty fabric list.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.util.FabricUtilities;

import fcswitch.FcSwitch;

import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Fabric > Add Fabric... with the address and login of a switch (two switch stand-ins on
 * 127.0.0.161 and .22); the fabric, its switches and its topology are shown. A wrong password and
 * an empty address give the code's own messages.
 */
public class FabricAddTest
{
   FcSwitch switches;

   @Before
   public void start() throws Exception
   {
      FabricUi.control();
      FabricUi.closeDialogs();
      // Two switches, so the fabric node must end up with two children.
      switches = new FcSwitch("sanbox2", "127.0.0.161", 2, "secret");
   }

   @After
   public void stop() throws Exception
   {
      FabricUi.closeDialogs();
      FabricUi.removeAllFabrics();
      switches.close();
   }

   @Test
   public void addFabricShowsTopology() throws Exception
   {
      Fabric fabric = FabricUi.addFabric("127.0.0.161", "admin", "secret");
      TreeNode node = FabricUi.fabricNode(fabric);
      // Discovery of the second switch is not immediate, so waitFor polls for up to 20 s.
      FabricUi.waitFor(node, 2);
      assertEquals(2, FabricUi.switchCount(fabric));
      TopologyPanel topology = FabricUi.topologyPanel();
      assertTrue(topology.isShowing());
      assertEquals(fabric, topology.getCurrentFabric());
      assertTrue(fabric.getFirstLink() != null);
   }

   @Test
   public void wrongPasswordAndEmptyAddress() throws Exception
   {
      NewFabricDialog dlg = FabricUi.openNewFabricDialog();
      FabricUi.type(dlg.ipAddressTextField, "");
      FabricUi.click(dlg.getContentPane(), "Add Fabric");
      // The expected text is the bundle's unknownHost message formatted with the empty address, so
      // the test follows the bundle's wording.
      assertEquals(FabricUtilities.formatString(FabricTreeControl.getResource("menu.fabric.add.unknownHost"), new Object[] { "" }),
                   FabricUi.waitForMessage());
      // Only the message box is closed; the Add Fabric dialog stays open for the second attempt.
      FabricUi.closeDialogsExcept(dlg);

      FabricUi.type(dlg.ipAddressTextField, "127.0.0.161");
      FabricUi.type(dlg.loginTextField, "admin");
      FabricUi.type(dlg.passwordTextField, "wrong");
      FabricUi.click(dlg.getContentPane(), "Add Fabric");
      String msg = FabricUi.waitForMessage();
      // Only the prefix is compared, because the message may carry more text after the bundle
      // entry. A failed login must leave the fabric list empty.
      assertTrue(msg, msg.startsWith(FabricTreeControl.getResource("NewFabricDialog.loginFailure")));
      assertEquals(0, FabricList.getInstance().size());
   }
}
