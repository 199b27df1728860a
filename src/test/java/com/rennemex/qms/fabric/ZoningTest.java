/*
 * Exercises the Zoning menu of the first switch's faceplate, on a fabric started once for the
 * class by Sanbox2Fabric and shown again before each test. The tests run in name order because
 * thenConfigActivateDeactivate relies on set2, which editExportImportSave writes to the switch,
 * and on the fabric field that test replaces. Menu items inside dialogs are reached by field name
 * and clicked through FabricUi.later, while results are polled on the zoning objects and the
 * switch model.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.qms.fabric.zoning.NewZoningItemDialog;
import com.rennemex.qms.fabric.zoning.ZoningConfigDialog;
import com.rennemex.qms.fabric.zoning.ZoningDialog;


import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Zoning menu of a Sanbox2 faceplate (stand-ins on 127.0.0.169 and .170): zoning edit,
 * export and import of a zoning file, save to the switch; zoning configuration, activate and
 * deactivate a zone set.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ZoningTest extends Sanbox2Fabric
{

   @BeforeClass
   public static void startSwitches() throws Exception
   {
      // Runs once for the class, so zoning changes on the switches carry over from one test to the
      // next.
      start("127.0.0.169");
   }

   @Before
   public void showFaceplate() throws Exception
   {
      // Domain ID 1 picks the switch whose faceplate and Zoning menu the tests use.
      FabricUi.showSwitch(fabric, fabric.getSwitchByDomainID(1));
   }

   static void clickItem(Object dialog, String field) throws Exception
   {
      final JMenuItem item = (JMenuItem)FabricUi.field(dialog, field);
      // Posted through FabricUi.later instead of run in place, so the test thread is free to wait
      // for the window the item opens.
      FabricUi.later(new Runnable() { public void run() { item.doClick(); } });
   }

   /** A new zone set, exported to a zoning file, read back, and saved to the switch. */
   @Test
   public void editExportImportSave() throws Exception
   {
      FabricUi.clickMenu(menus(), "Zoning", "Edit zoning");
      ZoningDialog dlg = (ZoningDialog)FabricUi.waitForWindow(ZoningDialog.class);
      clickItem(dlg, "createZoneSetMenuItem");
      NewZoningItemDialog name = (NewZoningItemDialog)FabricUi.waitForWindow(NewZoningItemDialog.class);
      FabricUi.type((JTextComponent)FabricUi.field(name, "nameTextField"), "set1");
      FabricUi.click(name.getContentPane(), FabricTreeControl.getResource("NewZoningItemDialog.ok"));
      // zones is the dialog's own model, read by field name; the new set shows up there before
      // anything is saved to the switch.
      Zones zones = (Zones)FabricUi.field(dlg, "zones");
      for (int i = 0; i < 50 && zones.findZoneSet("set1") == null; i++)
         Thread.sleep(100);
      assertTrue(zones.findZoneSet("set1") != null);

      // An absolute path gives the file chooser the same file the test reads, and deleting it
      // first means any content read below comes from this save.
      File file = new File("target/fabric-zoning.xml").getAbsoluteFile();
      file.delete();
      clickItem(dlg, "saveMenuItem");
      FabricUi.chooseFile(file);
      assertTrue(FabricUi.waitForFile(file).contains("set1"));

      // an edited file is read back
      String text = FabricUi.waitForFile(file).replaceAll("set1", "set2");
      // Every set1 in the exported text becomes set2, so finding set2 after loading shows the
      // dialog read the file instead of keeping its old model.
      java.nio.file.Files.write(file.toPath(), text.getBytes());
      clickItem(dlg, "loadMenuItem");
      FabricUi.chooseFile(file);
      for (int i = 0; i < 50 && zones.findZoneSet("set2") == null; i++)
         Thread.sleep(100);
      assertTrue(zones.findZoneSet("set2") != null);

      // Apply saves the edited zoning to the switch, and the message box text is compared with the
      // bundle's savedOk text.
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("ZoningDialog.apply"));
      assertEquals(FabricTreeControl.getResource("ZoningDialog.savedOk"), FabricUi.waitForMessage());
      FabricUi.closeDialogs();

      // the switch keeps it: a fresh discovery reads it back
      FabricUi.removeAllFabrics();
      // Removing and re-adding the fabric makes the zoning below come from a new discovery, not
      // from the objects the dialog edited; it also replaces the fabric field the next test uses.
      fabric = FabricUi.addFabric("127.0.0.169", "admin", "secret");
      // Waits for two children under the fabric node before reading the switch.
      FabricUi.waitFor(FabricUi.fabricNode(fabric), 2);
      Zones onSwitch = ((Sanbox2Sml)fabric.getSwitchByDomainID(1)).getEportZoningDb();
      for (int i = 0; i < 100 && onSwitch.findZoneSet("set2") == null; i++)
         Thread.sleep(100);
      assertTrue(onSwitch.findZoneSet("set2") != null);
   }

   /** After editExportImportSave saved set2: Zoning > Activate zone set, Deactivate zone set, Edit zoning config. */
   @Test
   public void thenConfigActivateDeactivate() throws Exception
   {
      FabricUi.clickMenu(menus(), "Zoning", "Activate zone set");
      ActivateZoneSetDialog dlg = (ActivateZoneSetDialog)FabricUi.waitForWindow(ActivateZoneSetDialog.class);
      final javax.swing.JComboBox sets = (javax.swing.JComboBox)FabricUi.field(dlg, "nameComboField");
      // Picks the last set in the combo box, expected to be set2, saved by the previous test.
      FabricUi.onEdt(new Runnable() { public void run() { sets.setSelectedItem(sets.getItemAt(sets.getItemCount() - 1)); } });
      FabricUi.click(dlg.getContentPane(), "Activate");
      assertEquals("Zone set set2 activated.", FabricUi.waitForMessage());
      FabricUi.closeDialogs();
      final Sanbox2Sml sw = (Sanbox2Sml)fabric.getSwitchByDomainID(1);
      // Activation is polled on the switch object, for up to about 10 s, until it reports an
      // active set.
      for (int i = 0; i < 100 && sw.getActiveEportZoning().getActiveZoneSet() == null; i++)
         Thread.sleep(100);
      assertEquals("set2", sw.getActiveEportZoning().getActiveZoneSet().getName());

      FabricUi.clickMenu(menus(), "Zoning", "Deactivate zone set");
      // FabricUi.answer clicks Yes and returns the text of the box it answered, here expected to
      // be the deactivate warning.
      assertEquals(FabricTreeControl.getResource("AbstractFaceplate.deactivateWarning"), FabricUi.answer("Yes"));
      for (int i = 0; i < 100 && sw.getActiveEportZoning().getActiveZoneSet() != null; i++)
         Thread.sleep(100);
      assertTrue(sw.getActiveEportZoning().getActiveZoneSet() == null);
      FabricUi.closeDialogs();

      FabricUi.clickMenu(menus(), "Zoning", "Edit zoning config");
      ZoningConfigDialog config = (ZoningConfigDialog)FabricUi.waitForWindow(ZoningConfigDialog.class);
      final javax.swing.JCheckBox autoSave = (javax.swing.JCheckBox)FabricUi.field(config, "autoSave");
      // The expected value is the opposite of the current tick, written as False or True, so the
      // test works whatever state earlier runs left.
      final String want = autoSave.isSelected() ? "False" : "True";
      FabricUi.onEdt(new Runnable() { public void run() { autoSave.setSelected(!autoSave.isSelected()); } });
      FabricUi.click(config.getContentPane(), "OK");
      // The change is checked on the switch model's Config.Zoning.AutoSave key, not on the
      // checkbox.
      assertEquals(want, FabricUi.waitForValue(model, "Config.Zoning.AutoSave", want));
   }
}
