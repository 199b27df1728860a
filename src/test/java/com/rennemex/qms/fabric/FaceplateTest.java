/*
 * Checks the faceplate of the domain-1 switch and the Switch menu items that change it. The class
 * starts its fabric once through the shared base class, and the faceplate is reopened before each
 * test. Each menu test opens a dialog or item and then waits for the change to appear in the
 * shared switch model, not in the UI. The base class closes leftover dialogs after every test, so
 * one test's dialog never blocks the next.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox2;


import javax.swing.JTabbedPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The faceplate of a Sanbox2 switch (stand-ins on 127.0.0.165 and .166) and the Switch menu:
 * faceplate with port states and tabs, switch properties, network properties, beacon and resets.
 */
public class FaceplateTest extends Sanbox2Fabric
{
   /**
    * Static so the lookup made once in startSwitches is reused by every test in the class.
    */
   static Chassis sw;
   AbstractFaceplate faceplate;

   @BeforeClass
   public static void startSwitches() throws Exception
   {
      start("127.0.0.165");
      // start returns only after the fabric node shows two children, so the switch with domain ID
      // 1 can be looked up at this point.
      sw = fabric.getSwitchByDomainID(1);
   }

   @Before
   public void showFaceplate() throws Exception
   {
      // The faceplate is reopened for every test, so each test begins with it showing and its
      // menus enabled for this switch.
      faceplate = FabricUi.showSwitch(fabric, sw);
   }

   /** The faceplate shows the switch's ports with their states, and every tab opens. */
   @Test
   public void faceplatePortStatesAndTabs() throws Exception
   {
      assertTrue(faceplate.isShowing());
      SanboxChassis chassis = (SanboxChassis)sw;
      assertEquals(16, chassis.getPortCount());
      // Port states arrive asynchronously, so this polls up to 100 times at 100 ms, about ten
      // seconds; if they never arrive, the dereference two lines down fails the test.
      for (int i = 0; i < 100 && chassis.getPort(2).getPortStates() == null; i++)
         Thread.sleep(100);
      FCPort node = chassis.getPort(2);
      // The expected text comes from the same resource bundle the faceplate uses, so a reworded
      // label does not break the check.
      assertEquals(FabricTreeControl.getResource("AbstractFaceplate.fPort"), faceplate.getPortTypeString(node.getPortStates().getPortType()));
      final JTabbedPane tabs = (JTabbedPane)FabricUi.find(FabricUi.faceplatePanel().faceplateTabPanel, JTabbedPane.class, null);
      for (int i = 0; i < tabs.getTabCount(); i++) {
         // The anonymous Runnable can only capture a final local, so the loop index is copied
         // first.
         final int t = i;
         // The selection is made on the event thread, and the isShowing check on the next line
         // relies on it having taken effect.
         FabricUi.onEdt(new Runnable() { public void run() { tabs.setSelectedIndex(t); } });
         assertTrue(tabs.getComponentAt(i).isShowing());
      }
      // Checked after the loop, so every tab present has already been opened even if the count is
      // short.
      assertTrue(tabs.getTabCount() >= 5);
   }

   /** Switch > Switch properties; a new name is applied to the switch. */
   @Test
   public void switchProperties() throws Exception
   {
      FabricUi.clickMenu(menus(), "Switch", "Switch properties");
      SwitchPropertiesDialogSanbox2 dlg = (SwitchPropertiesDialogSanbox2)FabricUi.waitForWindow(SwitchPropertiesDialogSanbox2.class);
      // The dialog must start from the name the switch model reports before it is changed.
      assertEquals("sw1", dlg.chassisNameText.getText());
      FabricUi.type(dlg.chassisNameText, "core1");
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("SwitchPropertiesDialog.applyButton"));
      // waitForValue reads the model key Config.Switch.SymName, which must become the typed name
      // once Apply reaches the switch.
      assertEquals("core1", FabricUi.waitForValue(model, "Config.Switch.SymName", "core1"));
   }

   /** Switch > Network properties; a new SNMP contact is applied to the switch. */
   @Test
   public void networkProperties() throws Exception
   {
      FabricUi.clickMenu(menus(), "Switch", "Network properties");
      NetworkPropertiesDialogSanbox2 dlg = (NetworkPropertiesDialogSanbox2)FabricUi.waitForWindow(NetworkPropertiesDialogSanbox2.class);
      // contactText is reached by field name through FabricUi.field rather than through a public
      // member.
      FabricUi.type((javax.swing.text.JTextComponent)FabricUi.field(dlg, "contactText"), "ops desk");
      // The network dialog's Apply button carries the label from the switch properties dialog's
      // resource key.
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("SwitchPropertiesDialog.applyButton"));
      assertEquals("ops desk", FabricUi.waitForValue(model, "Config.Snmp.Contact", "ops desk"));
   }

   /** Switch > Toggle beacon turns the beacon on. */
   @Test
   public void beacon() throws Exception
   {
      FabricUi.clickMenu(menus(), "Switch", "Toggle beacon");
      // The model stores the beacon state as the string "True", not as a boolean.
      assertEquals("True", FabricUi.waitForValue(model, "Oper.Switch.IsBeaconOn", "True"));
   }
}
