/*
 * Checks the guard rules around adding and opening a Symmetrix. The list is filled directly
 * through SymmetrixList, and only the refusals are driven through the UI and checked by their
 * messages and by the list size. After each test, dialogs are closed, every Symmetrix is removed,
 * and the cabinet is closed if one was started.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;

import fcswitch.FcSwitch;

import java.net.InetAddress;

import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

/**
 * The rules the Symmetrix jobs rest on: at most eight Symmetrix, a name in use is refused, and a
 * blade without serial number is not opened.
 */
public class SymmetrixRulesTest
{
   /**
    * Only the second test starts a cabinet, so it stays null in the first test, which is why stop
    * checks for null.
    */
   FcSwitch cabinet;

   @After
   public void stop() throws Exception
   {
      FabricUi.closeDialogs();
      SymmetrixUi.removeAll();
      if (cabinet != null)
         cabinet.close();
   }

   @Test
   public void ninthSymmetrixAndNameInUseAreRefused() throws Exception
   {
      SymmetrixTreeControl control = SymmetrixUi.control();
      // Added directly, not through the dialog, so that cab1 is already taken when the dialog
      // tries it.
      SymmetrixList.getInstance().addSymmetrix(InetAddress.getByName("127.0.0.200"), "cab1", "admin", "secret");

      FabricUi.clickMenu(control.getMenuBar(), "Symmetrix", "Add Symmetrix...");
      NewSymmetrixDialog dlg = (NewSymmetrixDialog)FabricUi.waitForWindow(NewSymmetrixDialog.class);
      FabricUi.type(dlg.symmetrixNameTextField, "cab1");
      FabricUi.type(dlg.ipAddressTextField, "127.0.0.201");
      FabricUi.click(dlg.getContentPane(), "Add");
      assertEquals(SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.symmNameInUse"), SymmetrixUi.message());
      // The refusal keeps the dialog open so the name can be corrected.
      assertTrue(dlg.isShowing());
      FabricUi.click(dlg.getContentPane(), "Cancel");
      // Polls up to 50 times at 100 ms for Cancel to close the dialog.
      for (int i = 0; i < 50 && dlg.isShowing(); i++)
         Thread.sleep(100);
      // The refused add must not have reached the list.
      assertEquals(1, SymmetrixList.getInstance().size());

      // The loop adds seven more entries, 2 through 8, for a total of eight.
      for (int i = 2; i <= 8; i++)
         SymmetrixList.getInstance().addSymmetrix(InetAddress.getByName("127.0.0." + (200 + i)), "cab" + i, "admin", "secret");
      FabricUi.clickMenu(control.getMenuBar(), "Symmetrix", "Add Symmetrix...");
      // At eight entries the refusal comes as soon as the menu item is chosen, before any dialog
      // opens.
      assertEquals(FabricTreeControl.getResource("Symmetrix.tooManySymms"), SymmetrixUi.message());
      assertEquals(8, SymmetrixList.getInstance().size());
   }

   @Test
   public void bladeWithoutSerialNumberIsNotOpened() throws Exception
   {
      cabinet = SymmetrixUi.cabinet(1);
      // The serial number is set to "0" before the Symmetrix is added, so the blade reports it
      // from the first contact.
      cabinet.getSwitch(0).put("Config.System.SerialNumber", "0");
      SymmetrixUi.control();
      Symmetrix symmetrix = SymmetrixUi.addSymmetrix("cab1", "secret");
      TreeNode node = SymmetrixUi.symmetrixNode(symmetrix);
      FabricUi.waitFor(node, 1);
      // The Symmetrix is selected first, so the refused blade selection has a node to go back to.
      SymmetrixUi.select(node);
      // the refusal is a modal message shown while the selection is handled
      final javax.swing.tree.TreePath blade = new javax.swing.tree.TreePath(((SanSurferTreeNode)node.getChildAt(0)).getPath());
      final SymmetrixTreeControl control = SymmetrixUi.control();
      // later posts the selection without waiting for it, because the modal message it raises
      // would otherwise block this thread.
      FabricUi.later(new Runnable() { public void run() { control.getTree().setSelectionPath(blade); } });
      assertEquals(FabricTreeControl.getResource("Symmetrix.zeroSerialNumber"), SymmetrixUi.message());
      // the selection goes back to the Symmetrix, whose cabinet stays shown
      FabricUi.onEdt(new Runnable() { public void run() { } });
      // The selection must have returned to the Symmetrix node itself.
      assertEquals(node, control.getTree().getSelectionPath().getLastPathComponent());
      assertTrue(SymmetrixUi.cabinetPanel().isShowing());
   }
}
