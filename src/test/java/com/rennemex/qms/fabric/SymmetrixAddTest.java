/*
 * Adds a three-blade cabinet through the Add Symmetrix path and checks the blades in the model, in
 * the tree, and in the cabinet panel. A fresh cabinet is started before each test; afterwards,
 * dialogs are closed, every Symmetrix is removed from the UI, and the cabinet is shut down in that
 * order. The second test logs in with a wrong password and checks each blade's status reason.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.ForeignSpiderSwitch;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.util.SpiderUtil;

import fcswitch.FcSwitch;

import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Symmetrix > Add Symmetrix... with the base address and login of a cabinet of three Spider
 * blade stand-ins (127.0.0.64-66); the cabinet and its blades are shown. A wrong password gives
 * the code's own login message for each blade.
 */
public class SymmetrixAddTest
{
   FcSwitch cabinet;

   @Before
   public void start() throws Exception
   {
      SymmetrixUi.control();
      cabinet = SymmetrixUi.cabinet(3);
   }

   @After
   public void stop() throws Exception
   {
      FabricUi.closeDialogs();
      SymmetrixUi.removeAll();
      cabinet.close();
   }

   @Test
   public void addSymmetrixShowsCabinetOfBlades() throws Exception
   {
      Symmetrix symmetrix = SymmetrixUi.addCabinet(3);
      TreeNode node = SymmetrixUi.symmetrixNode(symmetrix);
      for (int slot = 0; slot < 3; slot++) {
         // The blades are expected in model slots 0 to 2, and each must know its own slot number.
         assertTrue(symmetrix.getSpider(slot) instanceof SpiderUtil);
         assertEquals(slot, symmetrix.getSpider(slot).getSlotNumber());
      }
      // blades in descending slot order, as Spider 1 blade nodes
      for (int i = 0; i < 3; i++) {
         SanSurferTreeNode blade = (SanSurferTreeNode)node.getChildAt(i);
         // Tree child i holds slot 2 - i, so child 0 is blade 2 and child 2 is blade 0.
         assertEquals(symmetrix.getSpider(2 - i), blade.getUserObject());
         assertEquals(16, blade.getNodeType());
      }
      SymmetrixCabinet panel = SymmetrixUi.cabinetPanel();
      assertTrue(panel.isShowing());
      // no blade selected: the tabs show every blade
      SymmetrixPanel symmetrixPanel = (SymmetrixPanel)FabricUi.field(SymmetrixUi.control(), "symmetrixPanel");
      // The private switchList must list all three blades when none is selected.
      assertEquals(3, ((java.util.Vector)FabricUi.field(symmetrixPanel.symmTabPanel.nameServerPanel, "switchList")).size());
   }

   @Test
   public void wrongPasswordGivesInvalidLoginData() throws Exception
   {
      Symmetrix symmetrix = SymmetrixUi.addSymmetrix("cab2", "wrong");
      // Waiting for three child nodes ensures every blade has tried to log in before its status is
      // read.
      FabricUi.waitFor(SymmetrixUi.symmetrixNode(symmetrix), 3);
      for (int slot = 0; slot < 3; slot++) {
         ForeignSpiderSwitch blade = (ForeignSpiderSwitch)symmetrix.getSpider(slot);
         // Every blade must carry the same invalid-login reason, not just the first.
         assertEquals(Status.INVALID_LOGIN_DATA_STR, blade.getReasonForStatus());
      }
   }
}
