/*
 * Drives the Switch menu's maintenance jobs against the first switch of a two-switch fabric and
 * checks each result in the switch model, in a file, or in the message shown. The fabric is
 * started once for the class, the faceplate is reopened before each test so the Switch menu acts
 * on the domain-1 switch, and the base class closes dialogs afterwards. Files go under target with
 * absolute paths so the file chooser gets a complete path.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.fabric.archiver.RestoreDialog;


import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Switch menu's maintenance jobs on a Sanbox2 (stand-ins on 127.0.0.171 and .172): archive,
 * restore, firmware load and reset, alarm log export, resets.
 */
public class MaintenanceTest extends Sanbox2Fabric
{

   @BeforeClass
   public static void startSwitches() throws Exception
   {
      start("127.0.0.171");
   }

   @Before
   public void showFaceplate() throws Exception
   {
      FabricUi.showSwitch(fabric, fabric.getSwitchByDomainID(1));
   }

   /** Switch > Archive writes the switch's settings; Switch > Restore puts them back. */
   @Test
   public void archiveAndRestore() throws Exception
   {
      File file = new File("target/fabric-archive.xml").getAbsoluteFile();
      // The old file is removed so that waitForFile cannot pick up output from an earlier run.
      file.delete();
      FabricUi.clickMenu(menus(), "Switch", "Archive");
      FabricUi.chooseFile(file);
      String xml = FabricUi.waitForFile(file);
      // The archive must include the current switch name, which the restore below relies on to put
      // it back.
      assertTrue(xml, xml.contains("sw1"));

      // The name is changed directly in the model so that the restore has something to undo; the
      // final assertion sees the archived name again.
      model.put("Config.Switch.SymName", "renamed");
      FabricUi.clickMenu(menus(), "Switch", "Restore");
      RestoreDialog dlg = (RestoreDialog)FabricUi.waitForWindow(RestoreDialog.class);
      FabricUi.enter((JTextField)FabricUi.field(dlg, "fileNameField"), file.getPath());
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("RestoreDialog.restore"));
      JTextArea messages = (JTextArea)FabricUi.field(dlg, "messageLabel");
      String ok = FabricTreeControl.getResource("RestoreDialog.restoreCompletedOK");
      // Restore runs in the background; this polls up to 300 times at 100 ms, about 30 seconds,
      // for the completion message in the dialog's text area.
      for (int i = 0; i < 300 && !messages.getText().contains(ok); i++)
         Thread.sleep(100);
      assertTrue(messages.getText(), messages.getText().contains(ok));
      assertEquals("sw1", model.get("Config.Switch.SymName"));
   }

   /** Switch > Load firmware sends the image, then the switch is reset on request. */
   @Test
   public void firmwareLoad() throws Exception
   {
      File image = new File("target/fabric-firmware.bin").getAbsoluteFile();
      // an image: archive header (228 bytes), data, and the CRC-32 of the data as check word
      byte[] bytes = new byte[3000];
      // The CRC register starts at all ones and is shifted MSB-first, with no final inversion.
      // Only bytes 228 up to length-5 are data; the header stays zero. For example, at i = 228 the
      // data byte is 0xE4, which is XORed into the top byte of the register before its eight shift
      // steps.
      int crc = 0xffffffff;
      for (int i = 228; i < bytes.length - 4; i++) {
         bytes[i] = (byte)i;
         crc ^= (bytes[i] & 0xff) << 24;
         for (int b = 0; b < 8; b++)
            crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
      }
      // The check word is written least significant byte first into the last four bytes.
      for (int i = 0; i < 4; i++)
         bytes[bytes.length - 4 + i] = (byte)(crc >>> (8 * i));
      FileOutputStream out = new FileOutputStream(image);
      out.write(bytes);
      out.close();
      FabricUi.clickMenu(menus(), "Switch", "Load firmware");
      LoadFirmwareDialog dlg = (LoadFirmwareDialog)FabricUi.waitForWindow(LoadFirmwareDialog.class);
      // a missing file is reported and leaves the buttons working
      FabricUi.enter(dlg.localFileTextField, image.getPath() + ".missing");
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("FlashLoad.startButton"));
      assertEquals(FabricTreeControl.getResource("FlashLoad.fileNotFound"), FabricUi.answer("OK"));
      // An empty task on the event thread lets the queued UI updates run before the button state
      // is read.
      FabricUi.onEdt(new Runnable() { public void run() { } });
      assertTrue(dlg.closeButton.isEnabled());
      FabricUi.enter(dlg.localFileTextField, image.getPath());
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("FlashLoad.startButton"));
      // Answering Yes to the upload-complete question asks for the reset.
      assertEquals(FabricTreeControl.getResource("FlashLoad.uploadCompleteOne"), FabricUi.answer("Yes"));
      // All 3000 bytes, header and check word included, must reach the switch.
      assertEquals(3000, model.flashBytes);
   }

   /** Switch > Export alarm log writes the switch's alarm log to a file. */
   @Test
   public void exportAlarmLog() throws Exception
   {
      File file = new File("target/fabric-alarms.txt").getAbsoluteFile();
      // Deleted first so that the file check proves the export wrote it.
      file.delete();
      FabricUi.clickMenu(menus(), "Switch", "Export alarm log");
      FabricUi.chooseFile(file);
      assertEquals("Data exported", FabricUi.waitForMessage());
      assertTrue(file.exists());
   }

   /** Switch > Reset switch and Reset to factory defaults ask first, then reset the switch. */
   @Test
   public void resets() throws Exception
   {
      FabricUi.clickMenu(menus(), "Switch", "Reset switch");
      assertEquals(FabricTreeControl.getResource("AbstractFaceplate.resetWarning"), FabricUi.answer("Yes"));
      assertEquals(FabricTreeControl.getResource("AbstractFaceplate.resetOK"), FabricUi.waitForMessage());
      // The first reset's dialogs are closed so that the second menu item starts with nothing
      // open.
      FabricUi.closeDialogs();
      FabricUi.clickMenu(menus(), "Switch", "Reset to factory defaults");
      // Only part of this question's text is checked, since it is not compared against a single
      // resource string.
      assertTrue(FabricUi.answer("OK").contains("factory defaults"));
      assertEquals(FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsOK"), FabricUi.waitForMessage());
   }
}
