/*
 * Shared setup for the Sanbox2 test classes: each subclass calls start from its own @BeforeClass
 * with its own address, and the fields here are then shared by its tests. start builds the pair of
 * switches, keeps the first switch's model for assertions, and adds the fabric with a login
 * through the UI. After each test, open dialogs are closed; after the class, the fabrics are
 * removed and the switches shut down.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;

import fcswitch.FcSwitch;
import fcswitch.SwitchModel;

import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.AfterClass;

/**
 * A fabric of two Sanbox2 stand-ins added through the Add Fabric dialog, shared by the test classes
 * of the Switch and Port menus (each class starts it on its own address).
 */
public abstract class Sanbox2Fabric
{
   static FcSwitch switches;
   static Fabric fabric;
   static SwitchModel model;

   /**
    * The order matters: the control must exist and old dialogs be closed before the switches and
    * fabric are added, and the wait for two children ensures both switches are in the tree before
    * any test runs.
    */
   static void start(String address) throws Exception
   {
      FabricUi.control();
      FabricUi.closeDialogs();
      switches = FabricUi.switches("sanbox2", address, 2);
      // Only the first switch's model is kept; every model assertion in the subclasses reads it.
      model = switches.getSwitch(0);
      fabric = FabricUi.addFabric(address, "admin", "secret");
      FabricUi.waitFor(FabricUi.fabricNode(fabric), 2);
   }

   @AfterClass
   public static void stopSwitches() throws Exception
   {
      // The fabrics are removed before the switches close, so nothing in the UI is still talking
      // to switches that have gone away.
      FabricUi.removeAllFabrics();
      switches.close();
   }

   @After
   public void closeDialogs() throws Exception
   {
      FabricUi.closeDialogs();
   }

   static JMenuBar menus()
   {
      // Reads the menu bar from the control each time rather than caching it.
      return FabricUi.control().getMenuBar();
   }
}
