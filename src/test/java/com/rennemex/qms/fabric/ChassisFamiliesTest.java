/*
 * Drives the fabric management window against FcSwitch switches of one family at a time, checking
 * that each menu item opens the dialog class for that family and that port, trap and loopback
 * actions reach the switch. Every test goes through add, or through show, which adds and then
 * opens the faceplate of the first switch; add stores the FcSwitch in the switches field. stop
 * runs after each test, and also between the two families of portApplyWithUnknownPortStates,
 * closing dialogs, removing fabrics and closing that FcSwitch. Results are read from Swing
 * components or from the switch model, polled with bounded sleeps.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.qms.fabric.propertyDialogs.ExtCreditDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.OnlineLoopbackTestDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider2;

import fcswitch.FcSwitch;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The property dialogs of the other chassis families (Spider blade on 127.0.0.177, Sanbox on
 * 127.0.0.179, Spider 2 blade on 127.0.0.187; the Sanbox2 ones are in FaceplateTest and PortTest) and trap configuration and
 * trap log export and the online loopback test of a Sanbox.
 */
public class ChassisFamiliesTest
{
   /**
    * Holds the FcSwitch of the fabric most recently added; stop closes it, so add must have run
    * before stop.
    */
   FcSwitch switches;

   @After
   public void stop() throws Exception
   {
      // Teardown order: open dialogs first, then every fabric in the window, then the switches
      // that served them.
      FabricUi.closeDialogs();
      FabricUi.removeAllFabrics();
      switches.close();
   }

   /**
    * Fetched from FabricUi.control() on each call rather than kept in a field.
    */
   static JMenuBar menus()
   {
      return FabricUi.control().getMenuBar();
   }

   /**
    * Closes leftover dialogs, serves one switch of the family at ip, adds it as a fabric with
    * fixed credentials, and returns only once the fabric's tree node has reached a count of 1, the
    * one switch served.
    */
   Fabric add(String family, String ip) throws Exception
   {
      FabricUi.control();
      FabricUi.closeDialogs();
      // One switch only, so getFirstSwitch in the callers always names the switch under test.
      switches = FabricUi.switches(family, ip, 1);
      Fabric fabric = FabricUi.addFabric(ip, "admin", "secret");
      FabricUi.waitFor(FabricUi.fabricNode(fabric), 1);
      return fabric;
   }

   /**
    * The fixed one-second pause is the only delay between showing the faceplate and the caller's
    * first menu or port click.
    */
   AbstractFaceplate show(String family, String ip) throws Exception
   {
      Fabric fabric = add(family, ip);
      AbstractFaceplate faceplate = FabricUi.showSwitch(fabric, fabric.getFirstSwitch());
      Thread.sleep(1000);
      return faceplate;
   }

   /**
    * Clicks menu > item, waits for a window of the dialog class and checks its type, then closes
    * all dialogs so the next call starts with none open.
    */
   static void opens(String menu, String item, Class dialog) throws Exception
   {
      FabricUi.clickMenu(menus(), menu, item);
      assertTrue(dialog.isInstance(FabricUi.waitForWindow(dialog)));
      FabricUi.closeDialogs();
   }

   @Test
   public void spiderDialogs() throws Exception
   {
      // The faceplate class is chosen by the family; a Spider fabric must give a Spider1Faceplate.
      AbstractFaceplate faceplate = show("spider", "127.0.0.177");
      assertTrue(faceplate instanceof Spider1Faceplate);
      opens("Switch", "Switch properties", SwitchPropertiesDialogSpider.class);
      opens("Switch", "Network properties", NetworkPropertiesDialogSpider.class);
      // Port menu items act on the selected port, so port 3 is clicked on the faceplate first.
      FabricUi.clickPort(faceplate, 3);
      opens("Port", "Port properties", PortPropertiesDialogSpider.class);
   }

   /** A Spider 2 blade selected in the tree shows its faceplate and its dialogs. */
   @Test
   public void spider2Dialogs() throws Exception
   {
      AbstractFaceplate faceplate = show("spider2", "127.0.0.187");
      assertTrue(faceplate instanceof Spider2_24Faceplate);
      assertTrue(faceplate.isShowing());
      opens("Switch", "Switch properties", SwitchPropertiesDialogSpider2.class);
      opens("Switch", "Network properties", NetworkPropertiesDialogSpider2.class);
      FabricUi.clickPort(faceplate, 3);
      opens("Port", "Port properties", PortPropertiesDialogSpider2.class);
   }

   /** Apply in port properties sends the change while a port of the switch has unknown port states. */
   @Test
   public void portApplyWithUnknownPortStates() throws Exception
   {
      // Row f of switchFamilies pairs with dialogs[f]: Spider with the Spider port dialog, Sanbox
      // with the Sanbox one.
      String[][] switchFamilies = { {"spider", "127.0.0.177"}, {"sanbox", "127.0.0.179"} };
      Class[] dialogs = { PortPropertiesDialogSpider.class, PortPropertiesDialogSanbox.class };
      for (int f = 0; f < 2; f++) {
         // The switches field holds one FcSwitch, so the first family's switch is closed here
         // before show replaces the field for the second.
         if (f > 0)
            stop();
         FabricUi.clickPort(show(switchFamilies[f][0], switchFamilies[f][1]), 3);
         FabricUi.clickMenu(menus(), "Port", "Port properties");
         final JDialog dlg = (JDialog)FabricUi.waitForWindow(dialogs[f]);
         // Offline is pressed first so that Apply has a changed admin state to send.
         FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("PortPropertiesDialog.offlineButton"));
         // Reflection nulls portStates of port 0, a port other than the clicked port 3, giving the
         // switch a port with unknown states.
         final Field states = FCPort.class.getDeclaredField("portStates");
         states.setAccessible(true);
         final FCPort port = ((SanboxChassis)FabricList.getFirstFabric().getFirstSwitch()).getPort(0);
         // Nulling the field and pressing Apply happen in one EDT runnable, so no other EDT work
         // runs between them.
         FabricUi.onEdt(new Runnable() { public void run() {
            try { states.set(port, null); } catch (IllegalAccessException e) { throw new AssertionError(e); }
            ((AbstractButton)FabricUi.find(dlg.getContentPane(), AbstractButton.class, FabricTreeControl.getResource("PortPropertiesDialog.applyButton"))).doClick();
         } });
         // waitForValue polls the switch key until it reads Offline, which proves Apply sent the
         // change despite the null states.
         assertEquals("Offline", FabricUi.waitForValue(switches.getSwitch(0), "Config.UserPort.0.3.AdminState", "Offline"));
      }
   }

   @Test
   public void sanboxDialogsAndTraps() throws Exception
   {
      AbstractFaceplate faceplate = show("sanbox", "127.0.0.179");
      opens("Switch", "Switch properties", SwitchPropertiesDialogSanbox.class);
      opens("Switch", "Network properties", NetworkPropertiesDialogSanbox.class);
      FabricUi.clickPort(faceplate, 3);
      opens("Port", "Port properties", PortPropertiesDialogSanbox.class);
      // Extended credits and port diagnostics are checked only for the Sanbox family here.
      opens("Port", "Extended credits", ExtCreditDialogSanbox.class);
      opens("Port", "Port diagnostics", PortTestDialogSanbox.class);

      // traps are configured and the trap log is exported
      FabricUi.clickMenu(menus(), "Switch", "Configure traps");
      TrapConfigDialog traps = (TrapConfigDialog)FabricUi.waitForWindow(TrapConfigDialog.class);
      // The checkbox is reached by field name and toggled on the EDT before OK applies the
      // configuration.
      final JCheckBox enable = (JCheckBox)FabricUi.field(traps, "trapsEnableBox");
      FabricUi.onEdt(new Runnable() { public void run() { enable.doClick(); } });
      FabricUi.click(traps.getContentPane(), "OK");
      assertEquals("Trap configuration ok.", FabricUi.answer("OK"));
      // Polls up to 50 × 100 ms = 5 s for the trap dialog to close after the confirmation.
      for (int i = 0; i < 50 && traps.isShowing(); i++)
         Thread.sleep(100);
      assertTrue(!traps.isShowing());

      File log = new File("target/fabric-traplog.txt").getAbsoluteFile();
      // Deleted first, so log.exists() afterwards proves the export wrote it.
      log.delete();
      FabricUi.clickMenu(menus(), "Switch", "Export trap log");
      FabricUi.chooseFile(log);
      assertEquals("Data exported", FabricUi.waitForMessage());
      assertTrue(log.exists());
   }

   /** An online loopback test of a Sanbox port with stop on error completes when the switch stops it at a failed frame. */
   @Test
   public void sanboxOnlineLoopbackStopsOnError() throws Exception
   {
      final OnlineLoopbackTestDialogSanbox dlg = onlineLoopback();
      // Port 3 is set to fail at 40; with stop on error the test expects exactly 40 frames sent.
      switches.getSwitch(0).failingPorts.put(Integer.valueOf(3), Integer.valueOf(40));
      // Stop on error is switched on before the test is started, so it applies to this run.
      FabricUi.onEdt(new Runnable() { public void run() {
         ((AbstractButton)FabricUi.find(dlg.getContentPane(), AbstractButton.class, FabricTreeControl.getResource("LoopbackDialog.stopOnError"))).doClick();
      } });
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.startTest"));
      JTextField status = (JTextField)FabricUi.field(dlg, "testStatusText");
      String done = FabricTreeControl.getResource("LoopbackDialog.testComplete");
      // Polls up to 100 × 100 ms = 10 s for the status field to show the completion text.
      for (int i = 0; i < 100 && !done.equals(status.getText()); i++)
         Thread.sleep(100);
      assertEquals(done, status.getText());
      assertEquals("40", ((JTextField)FabricUi.field(dlg, "framesSentText")).getText());
   }

   /** Cancel test during an online loopback test of a Sanbox port stops the test on the switch. */
   @Test
   public void sanboxOnlineLoopbackCancelStopsTest() throws Exception
   {
      OnlineLoopbackTestDialogSanbox dlg = onlineLoopback();
      fcswitch.SwitchModel sw = switches.getSwitch(0);
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.startTest"));
      // Waits up to 100 × 10 ms = 1 s until the switch lists a tested port, so the cancel is sent
      // while a test runs.
      for (int i = 0; i < 100 && sw.testedPorts.isEmpty(); i++)
         Thread.sleep(10);
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("LoopbackDialog.cancelTest"));
      // Then allows up to 30 × 100 ms = 3 s for the switch to clear its tested ports.
      for (int i = 0; i < 30 && !sw.testedPorts.isEmpty(); i++)
         Thread.sleep(100);
      assertTrue(sw.testedPorts.isEmpty());
   }

   /**
    * Adds a Sanbox fabric without opening its faceplate and builds the loopback dialog for port 3
    * directly on the EDT with no owner, returning the window once it is found.
    */
   OnlineLoopbackTestDialogSanbox onlineLoopback() throws Exception
   {
      final SanboxChassis blade = (SanboxChassis)add("sanbox", "127.0.0.179").getFirstSwitch();
      FabricUi.onEdt(new Runnable() { public void run() {
         new OnlineLoopbackTestDialogSanbox(null, false, blade, blade.getPort(3)).setVisible(true);
      } });
      return (OnlineLoopbackTestDialogSanbox)FabricUi.waitForWindow(OnlineLoopbackTestDialogSanbox.class);
   }
}
