/*
 * Exercises the cabinet view built by the base class: its View and cabinet menus, the switch
 * configuration file saved from it, and the faceplate shown for a selected blade. Each test
 * reaches the control through SymmetrixUi and clicks menu items by label. It then polls the shared
 * cabinet object, the tree or the written file until the change appears. The save test creates the
 * folders it needs and removes them afterwards.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.SymmetrixList;

import java.io.File;

import javax.swing.tree.TreeNode;

import org.junit.Test;

/**
 * Refresh, rediscover and remove, saving the switch configuration file, and a blade's faceplate,
 * on a cabinet of three Spider blade stand-ins.
 */
public class SymmetrixViewTest extends ThreeBladeCabinet
{
   @Test
   public void refreshRediscoverAndRemove() throws Exception
   {
      SymmetrixTreeControl control = SymmetrixUi.control();
      SanboxChassis blade = (SanboxChassis)symmetrix.getSpider(1);
      // The new name is set on the cabinet side; the blade object only shows it after Refresh
      // rereads it, polled for up to 10 s.
      cabinet.getSwitch(1).put("Config.Switch.SymName", "renamed");
      FabricUi.clickMenu(control.getMenuBar(), "View", "Refresh");
      for (int i = 0; i < 100 && !"renamed".equals(blade.getChassisName()); i++)
         Thread.sleep(100);
      assertEquals("renamed", blade.getChassisName());

      FabricUi.clickMenu(control.getMenuBar(), "Symmetrix", "Rediscover Symmetrix");
      // Rediscover replaces the blade objects, so the loop waits until slot 1 holds a different
      // reference.
      for (int i = 0; i < 100 && symmetrix.getSpider(1) == blade; i++)
         Thread.sleep(100);
      TreeNode node = SymmetrixUi.symmetrixNode(symmetrix);
      // Waits on the cabinet node with the count 3, one for each blade, before its children are
      // read.
      FabricUi.waitFor(node, 3);
      assertNotSame(blade, symmetrix.getSpider(1));
      // The tree's second child must hold the new slot 1 blade, showing the tree was rebuilt from
      // the rediscovered objects.
      assertEquals(symmetrix.getSpider(1), ((SanSurferTreeNode)node.getChildAt(1)).getUserObject());

      SymmetrixUi.select(node);
      FabricUi.clickMenu(control.getMenuBar(), "Symmetrix", "Remove Symmetrix");
      TreeNode root = (TreeNode)control.getTree().getModel().getRoot();
      FabricUi.waitFor(root, 0);
      // Removing the selected cabinet must empty both the tree root and the global list.
      assertEquals(0, SymmetrixList.getInstance().size());
   }

   @Test
   public void saveSwitchConfiguration() throws Exception
   {
      // the code writes C:/fc_switch/FCSwitchQ.xml; off Windows that path is taken from the
      // working folder (target/symmetrix-run, see pom.xml), whose C: folder must be there
      File drive = new File(FCSwitchFile.CONFIG_DIR).getParentFile();
      // mkdir returns false when the folder already exists, so made tells the finally block
      // whether it may delete it.
      boolean made = drive.mkdir();
      File file = new File(FCSwitchFile.CONFIG_DIR, FCSwitchFile.CONFIG_FILE);
      try {
         FabricUi.clickMenu(SymmetrixUi.control().getMenuBar(), "Symmetrix", "Save Switch Configuration");
         assertEquals(FabricTreeControl.getResource("SymmetrixTreeControl.configSavedOk"), SymmetrixUi.message());
         String xml = FabricUi.waitForFile(file);
         for (int slot = 0; slot < 3; slot++) {
            Spider blade = symmetrix.getSpider(slot);
            // Each slot must appear with its number, an IpAddress built from 64 plus the slot, its
            // WWN and its domain id; the whole XML is the failure message.
            assertTrue(xml, xml.contains("<Slot>" + slot + "</Slot>"));
            assertTrue(xml, xml.contains("<IpAddress>127.0.0." + (64 + slot) + "</IpAddress>"));
            assertTrue(xml, xml.contains("<WWN>" + blade.getWWName().delimit() + "</WWN>"));
            assertTrue(xml, xml.contains("<DomainId>" + blade.getDomainId() + "</DomainId>"));
         }
         // read back, names and domain ids come through
         FCSwitchFile read = new FCSwitchFile();
         read.parse();
         // Parsing the saved file back must give one entry per blade, in slot order.
         assertEquals(3, read.spiderCardList.size());
         for (int slot = 0; slot < 3; slot++) {
            FCSwitchFileEntry entry = (FCSwitchFileEntry)read.spiderCardList.elementAt(slot);
            assertEquals(((SanboxChassis)symmetrix.getSpider(slot)).getChassisName(), entry.switchName);
            assertEquals(symmetrix.getSpider(slot).getDomainId(), entry.domainId);
         }
      } finally {
         // Removes the file and its folder; the drive folder goes only if this test made it.
         file.delete();
         file.getParentFile().delete();
         if (made)
            drive.delete();
      }
   }

   @Test
   public void bladeFaceplate() throws Exception
   {
      TreeNode node = SymmetrixUi.symmetrixNode(symmetrix);
      // Selecting tree child 2 must put the slot 0 blade in the faceplate.
      SymmetrixUi.select(node.getChildAt(2));
      // The panel is read by its field name from the control.
      FaceplatePanel faceplate = (FaceplatePanel)FabricUi.field(SymmetrixUi.control(), "faceplatePanel");
      assertTrue(faceplate.isShowing());
      AbstractFaceplate shown = faceplate.faceplateTopPanel.getFaceplate();
      assertTrue(shown instanceof Spider1Faceplate);
      assertEquals(symmetrix.getSpider(0), FabricUi.field(shown, "fcSwitch"));
   }
}
