/*
 * Runs cabinet-level and blade-level menu jobs on a cabinet of three blades, using the cabinet and
 * symmetrix set up by its base class. Each job clicks a blade when needed, opens a menu item,
 * answers the questions that follow, and then checks the blade models in the cabinet. Firmware
 * goes to blades chosen by a multiple selection, and writeImage builds an image whose 16-bit
 * rotating checksum lands on a fixed value.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import javax.swing.JTextField;
import javax.swing.JMenuBar;

import org.junit.Test;

/**
 * Cabinet and blade operations and firmware upload to several blades through the
 * cabinet's menus, on a cabinet of three Spider blade stand-ins.
 */
public class SymmetrixCabinetTest extends ThreeBladeCabinet
{
   /**
    * The menu bar is read from the Symmetrix control, not the fabric control.
    */
   static JMenuBar menuBar() throws Exception
   {
      return SymmetrixUi.control().getMenuBar();
   }

   /**
    * Shorthand for resource text from FabricTreeControl; some items below use
    * SymmetrixTreeControl.getSymmResource instead.
    */
   static String text(String key)
   {
      return FabricTreeControl.getResource(key);
   }

   @Test
   public void cabinetPropertiesSetTheSerialNumberOfEveryBlade() throws Exception
   {
      FabricUi.clickMenu(menuBar(), "Symmetrix", text("SymmCabinet.cabinetProperties"));
      java.awt.Window dlg = FabricUi.waitForWindow(com.rennemex.qms.fabric.propertyDialogs.SymmetrixPropertiesDialogSpider.class);
      // The properties dialog must open on the cabinet's base address.
      assertEquals(SymmetrixUi.BASE, ((JTextField)FabricUi.field(dlg, "baseIpAddressText")).getText());
      FabricUi.type((JTextField)FabricUi.field(dlg, "subnetMaskText"), "255.0.0.0");
      FabricUi.type((JTextField)FabricUi.field(dlg, "gatewayText"), "127.0.0.254");
      FabricUi.type((JTextField)FabricUi.field(dlg, "serialNumText"), "7000");
      FabricUi.click(((javax.swing.JDialog)dlg).getContentPane(), text("SymmPropertiesDialog.applyButton"));
      SymmetrixUi.answer("OK");   // the blades are reset
      assertEquals(text("SymmPropertiesDialog.resetTakesTime"), SymmetrixUi.message());
      // The new serial number must reach every blade, not only the first.
      for (int slot = 0; slot < 3; slot++)
         assertEquals("7000", FabricUi.waitForValue(cabinet.getSwitch(slot), "Config.System.SerialNumber", "7000"));
   }

   @Test
   public void bladeSwitchNetworkAndSerialNumberProperties() throws Exception
   {
      // false starts a fresh selection of blade 0 only.
      SymmetrixUi.clickBlade(0, false);

      FabricUi.clickMenu(menuBar(), "Switch", text("SymmCabinet.switchProperties"));
      javax.swing.JDialog dlg = (javax.swing.JDialog)FabricUi.waitForWindow(com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider.class);
      FabricUi.type(((com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider)dlg).chassisNameText, "blade1");
      // This dialog's Apply button is found by its literal label.
      FabricUi.click(dlg.getContentPane(), "Apply");
      assertEquals("blade1", FabricUi.waitForValue(cabinet.getSwitch(0), "Config.Switch.SymName", "blade1"));
      FabricUi.closeDialogs();

      FabricUi.clickMenu(menuBar(), "Switch", text("SymmCabinet.networkProperties"));
      dlg = (javax.swing.JDialog)FabricUi.waitForWindow(com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider.class);
      FabricUi.type((JTextField)FabricUi.field(dlg, "locationText"), "rack2");
      FabricUi.click(dlg.getContentPane(), "Apply");
      assertEquals("rack2", FabricUi.waitForValue(cabinet.getSwitch(0), "Config.Snmp.Location", "rack2"));
      // the dialog closes when the switch has answered
      for (int i = 0; i < 100 && dlg.isShowing(); i++)
         Thread.sleep(100);
      // Checked after the poll, so a dialog that stays open fails the test after about ten
      // seconds.
      assertTrue(!dlg.isShowing());

      // This menu item is matched by literal text rather than a resource key.
      FabricUi.clickMenu(menuBar(), "Switch", "Set Serial Number");
      dlg = (javax.swing.JDialog)FabricUi.waitForWindow(com.rennemex.qms.fabric.propertyDialogs.SerialNumberDialogSpider.class);
      FabricUi.type(((com.rennemex.qms.fabric.propertyDialogs.SerialNumberDialogSpider)dlg).serialNumText, "5000");
      FabricUi.click(dlg.getContentPane(), "Apply");
      assertEquals("5000", FabricUi.waitForValue(cabinet.getSwitch(0), "Config.System.SerialNumber", "5000"));
   }

   @Test
   public void resetDefaultsDeleteAndExport() throws Exception
   {
      // Blade 0 is the target of the resets and of the name server export.
      SymmetrixUi.clickBlade(0, false);
      FabricUi.clickMenu(menuBar(), "Switch", text("SymmCabinet.resetBlade"));
      SymmetrixUi.answer("OK");
      assertEquals(SymmetrixTreeControl.getSymmResource("SymmCabinet.resetOK"), SymmetrixUi.message());

      FabricUi.clickMenu(menuBar(), "Switch", SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefaultZoning"));
      SymmetrixUi.answer("OK");
      assertEquals(SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesWorked"), SymmetrixUi.message());

      FabricUi.clickMenu(menuBar(), "Switch", SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefaultParameters"));
      SymmetrixUi.answer("OK");
      assertEquals(SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefParamsWorked"), SymmetrixUi.message());

      File export = File.createTempFile("nameserver", ".txt");
      export.delete();   // a new file: no "replace it?" question
      try {
         FabricUi.clickMenu(menuBar(), "Switch", text("SymmCabinet.exportNameServer"));
         FabricUi.chooseFile(export);
         // Dismisses the message that comes after the file is chosen.
         SymmetrixUi.message();
         String exported = FabricUi.waitForFile(export);
         assertTrue(exported, exported.contains("21:00:00:e0:8b:00:01:02"));   // the node on blade 0
      } finally {
         export.delete();
      }

      // Blade 2 is chosen for deletion, so blade 0, used earlier, keeps its node.
      SymmetrixUi.clickBlade(2, false);
      FabricUi.clickMenu(menuBar(), "Switch", text("SymmCabinet.deleteBlade"));
      // Waiting for two child nodes shows that the deleted blade has gone from the tree.
      FabricUi.waitFor(SymmetrixUi.symmetrixNode(symmetrix), 2);
      assertNull(symmetrix.getSpider(2));
   }

   @Test
   public void firmwareToSeveralBlades() throws Exception
   {
      File image = File.createTempFile("firmware", ".bin");
      try {
         // 6000 is even, so the image splits into whole 16-bit words.
         writeImage(image, 6000);
         SymmetrixUi.clickBlade(0, false);
         // true adds blade 1 to the selection, so blades 0 and 1 receive the image and blade 2 is
         // left out, as the flash counts below check.
         SymmetrixUi.clickBlade(1, true);
         FabricUi.clickMenu(menuBar(), "Switch", text("SymmCabinet.multiBladeFwUpload"));
         final LoadFirmwareDialog dlg = (LoadFirmwareDialog)FabricUi.waitForWindow(LoadFirmwareDialog.class);
         FabricUi.type(dlg.localFileTextField, image.getPath());
         // Firing the field's action as if Enter were pressed makes the dialog accept the path,
         // and the empty task that follows lets that handling finish before Start is clicked.
         FabricUi.onEdt(new Runnable() { public void run() { dlg.localFileTextField.postActionEvent(); } });
         FabricUi.onEdt(new Runnable() { public void run() { } });
         FabricUi.click(dlg.getContentPane(), text("FlashLoad.startButton"));
         // the upload is done on both blades: reset them? No
         assertEquals(text("FlashLoad.uploadCompleteMulti"), String.valueOf(
            ((javax.swing.JOptionPane)FabricUi.find(SymmetrixUi.messageBox(), javax.swing.JOptionPane.class, null)).getMessage()));
         // No declines the reset, so the blades are not reset after the upload.
         SymmetrixUi.answer("No");
         assertEquals(6000, cabinet.getSwitch(0).flashBytes);
         assertEquals(6000, cabinet.getSwitch(1).flashBytes);
         assertEquals(0, cabinet.getSwitch(2).flashBytes);
      } finally {
         image.delete();
      }
   }

   /** A firmware image whose checksum a 16-port blade accepts (Sanbox.verifyFwChecksum). */
   static void writeImage(File file, int length) throws Exception
   {
      byte[] b = new byte[length];
      // A fixed seed makes the image the same on every run.
      new Random(7).nextBytes(b);
      int sum = 0;
      // Words are little-endian pairs; all but the last word are folded in, so for 6000 bytes the
      // loop reads byte pairs 0 through 5997.
      for (int i = 0; i < length - 2; i += 2)
         sum = rotate((b[i] & 0xff) | ((b[i + 1] & 0xff) << 8), sum);
      // the last word brings the rotated sum to 0x0a16
      int last = ((0x0a16 << 1 | 0x0a16 >> 15) - sum) & 0xffff;
      b[length - 2] = (byte)last;
      b[length - 1] = (byte)(last >> 8);
      FileOutputStream out = new FileOutputStream(file);
      out.write(b);
      out.close();
   }

   /**
    * Adds the word to the sum modulo 65536, then rotates right by one bit; for example word 1 with
    * sum 0 gives t = 1 and a result of 0x8000.
    */
   static int rotate(int word, int sum)
   {
      int t = (word + sum) & 0xffff;
      return (t >> 1) | ((t & 1) << 15);
   }
}
