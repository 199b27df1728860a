/*
 * Exercises the Port menu on port 3 of the domain-1 switch. The fabric is started once for the
 * class, and before each test the faceplate is reopened and the port clicked, so every Port menu
 * item acts on that port. Results are read from the switch model, from the message shown, or from
 * the dialog's status field.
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
   AbstractFaceplate faceplate;

   @BeforeClass
   public static void startSwitches() throws Exception
   {
      start("127.0.0.167");
   }

   @Before
   public void selectPort() throws Exception
   {
      faceplate = FabricUi.showSwitch(fabric, fabric.getSwitchByDomainID(1));
      // Port 3 is the selected port, which is why the model key checked below ends in 0.3.
      FabricUi.clickPort(faceplate, 3);
   }

   /** Port > Port properties takes the selected port offline. */
   @Test
   public void portProperties() throws Exception
   {
      FabricUi.clickMenu(menus(), "Port", "Port properties");
      PortPropertiesDialogSanbox2 dlg = (PortPropertiesDialogSanbox2)FabricUi.waitForWindow(PortPropertiesDialogSanbox2.class);
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("PortPropertiesDialog.offlineButton"));
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("PortPropertiesDialog.applyButton"));
      // The AdminState key for the clicked port has to become Offline once both buttons have been
      // pressed.
      assertEquals("Offline", FabricUi.waitForValue(model, "Config.UserPort.0.3.AdminState", "Offline"));
   }

   /** Port > Extended credits opens on the switch's credit pool; Port > Reset port asks first. */
   @Test
   public void extendedCreditsAndResetPort() throws Exception
   {
      FabricUi.clickMenu(menus(), "Port", "Extended credits");
      ExtCreditDialogSanbox2 dlg = (ExtCreditDialogSanbox2)FabricUi.waitForWindow(ExtCreditDialogSanbox2.class);
      // startsWith is used because the dialog may add more text after the resource title.
      assertTrue(dlg.getTitle().startsWith(FabricTreeControl.getResource("ExtCreditDialog.title")));
      // The credit dialog is closed so that the reset question is the only window open when it is
      // read.
      FabricUi.closeDialogs();

      FabricUi.clickMenu(menus(), "Port", "Reset port");
      // This question is compared as literal text, not as a resource key, and it is only read, not
      // answered.
      assertEquals("Port reset could disrupt traffic.\nContinue with port reset?", FabricUi.waitForMessage());
   }

   /** Port > Port diagnostics runs an internal loopback test on the port. */
   @Test
   public void loopbackTest() throws Exception
   {
      FabricUi.clickMenu(menus(), "Port", "Port diagnostics");
      PortTestDialogSanbox2 dlg = (PortTestDialogSanbox2)FabricUi.waitForWindow(PortTestDialogSanbox2.class);
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.internal"));
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.startTest"));
      // The dialog asks about the port to test before starting; answering OK lets the loopback
      // run.
      assertEquals(FabricTreeControl.getResource("LoopbackDialog.ask.portToTest"), FabricUi.answer("OK"));
      JTextField status = (JTextField)FabricUi.field(dlg, "testStatusText");
      String done = "Passed";
      // Polls up to 200 times at 100 ms, about 20 seconds, until the status field reads Passed.
      for (int i = 0; i < 200 && !done.equals(status.getText()); i++)
         Thread.sleep(100);
      assertEquals(done, status.getText());
   }
}
