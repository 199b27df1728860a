/*
 * Drives the Port menu of a switch faceplate, using a fabric started once for the class. Before
 * each test, domain 1's faceplate is opened and port 3 is clicked. Each test clicks a menu item
 * and fetches the dialog it opens by class. It then presses buttons by their resource-key labels
 * and checks the dialog, a message, a text field or keys of the shared model. The three loopback
 * tests reach their dialog through diagnostics().
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.qms.fabric.propertyDialogs.ExtCreditDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox2;


import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Port menu of a Sanbox2 faceplate (stand-ins on 127.0.0.167 and .168): port properties,
 * extended credits and reset port, loopback tests.
 */
public class PortTest extends Sanbox2Fabric
{
   /**
    * Faceplate shown before each test; the online cancel test clicks port 2 on it.
    */
   AbstractFaceplate faceplate;

   @BeforeClass
   public static void startSwitches() throws Exception
   {
      // Runs once for the whole class; start is inherited and takes the switch's address.
      start("127.0.0.167");
   }

   @Before
   public void selectPort() throws Exception
   {
      // Runs before every test, so each starts from a freshly shown faceplate with port 3 clicked.
      faceplate = FabricUi.showSwitch(fabric, fabric.getSwitchByDomainID(1));
      FabricUi.clickPort(faceplate, 3);
   }

   /** Port > Port properties takes the selected port offline. */
   @Test
   public void portProperties() throws Exception
   {
      FabricUi.clickMenu(menus(), "Port", "Port properties");
      PortPropertiesDialogSanbox2 dlg = (PortPropertiesDialogSanbox2)FabricUi.waitForWindow(PortPropertiesDialogSanbox2.class);
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("PortPropertiesDialog.offlineButton"));
      // The offline choice is only sent on Apply; the assertion then needs the model's AdminState
      // key to read Offline.
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("PortPropertiesDialog.applyButton"));
      assertEquals("Offline", FabricUi.waitForValue(model, "Config.UserPort.0.3.AdminState", "Offline"));
   }

   /** Port > Extended credits opens on the switch's credit pool; Port > Reset port asks first. */
   @Test
   public void extendedCreditsAndResetPort() throws Exception
   {
      FabricUi.clickMenu(menus(), "Port", "Extended credits");
      ExtCreditDialogSanbox2 dlg = (ExtCreditDialogSanbox2)FabricUi.waitForWindow(ExtCreditDialogSanbox2.class);
      // Only the prefix is compared, so text after the resource title does not fail the check.
      assertTrue(dlg.getTitle().startsWith(FabricTreeControl.getResource("ExtCreditDialog.title")));
      FabricUi.closeDialogs();

      FabricUi.clickMenu(menus(), "Port", "Reset port");
      // The test ends with this confirmation unanswered, so no reset is carried out.
      assertEquals("Port reset could disrupt traffic.\nContinue with port reset?", FabricUi.waitForMessage());
   }

   /** Port > Port diagnostics runs an internal loopback test on the port. */
   @Test
   public void loopbackTest() throws Exception
   {
      PortTestDialogSanbox2 dlg = diagnostics();
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.internal"));
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.startTest"));
      // Starting an internal test first asks which port to test; the text that answer returns must
      // equal that prompt resource.
      assertEquals(FabricTreeControl.getResource("LoopbackDialog.ask.portToTest"), FabricUi.answer("OK"));
      JTextField status = (JTextField)FabricUi.field(dlg, "testStatusText");
      String done = "Passed";
      // Polls up to 200 times at 100 ms, about 20 s, for Passed; if it never comes, the assertion
      // reports the last status text.
      for (int i = 0; i < 200 && !done.equals(status.getText()); i++)
         Thread.sleep(100);
      assertEquals(done, status.getText());
   }

   /** Cancel test during an online test of port 2 stops the test on the switch. */
   @Test
   public void loopbackTestCancelStopsOnlineTest() throws Exception
   {
      // Switches from port 3 to port 2, so this online test runs on another port.
      FabricUi.clickPort(faceplate, 2);
      PortTestDialogSanbox2 dlg = diagnostics();
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.online"));
      // A count of 100000 frames keeps the test running long enough to be seen Active and then
      // cancelled.
      FabricUi.type((JTextField)FabricUi.field(dlg, "frameCountText"), "100000");
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.startTest"));
      // TestStatus is a switch-level key, so going from Active to Stopped shows the cancel reached
      // the switch.
      assertEquals("Active", FabricUi.waitForValue(model, "Oper.Switch.TestStatus", "Active"));
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.cancelTest"));
      assertEquals("Stopped", FabricUi.waitForValue(model, "Oper.Switch.TestStatus", "Stopped"));
   }

   /** Cancel test while an internal test of the port is under way gives the port its earlier state back. */
   @Test
   public void loopbackTestCancelRestoresPortState() throws Exception
   {
      String state = "Config.UserPort.0.3.AdminState";
      // The port's AdminState is saved first, so the check works whatever state the port held.
      String before = model.get(state);
      PortTestDialogSanbox2 dlg = diagnostics();
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.internal"));
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.startTest"));
      assertEquals(FabricTreeControl.getResource("LoopbackDialog.ask.portToTest"), FabricUi.answer("OK"));
      // While the internal test runs the port reads Diagnostics; after the cancel it must read the
      // saved value again.
      assertEquals("Diagnostics", FabricUi.waitForValue(model, state, "Diagnostics"));
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.cancelTest"));
      assertEquals(before, FabricUi.waitForValue(model, state, before));
   }

   /**
    * Opens Port diagnostics and returns the dialog once a window of its class shows.
    */
   static PortTestDialogSanbox2 diagnostics() throws Exception
   {
      FabricUi.clickMenu(menus(), "Port", "Port diagnostics");
      return (PortTestDialogSanbox2)FabricUi.waitForWindow(PortTestDialogSanbox2.class);
   }
}
