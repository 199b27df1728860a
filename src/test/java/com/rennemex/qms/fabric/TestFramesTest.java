/*
 * Starts two test frames through their main methods, each given addresses of switches started in
 * this JVM, then polls until each frame shows what those switches hold. TestTopology is started
 * through FabricUi.later and FaceplateTestFrame on a new thread. Each test disposes its frame, and
 * after every test stop closes dialogs, removes all fabrics and closes the switches.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.FabricList;

import fcswitch.FcSwitch;

import org.junit.After;
import org.junit.Test;

/**
 * The test frames TestTopology and FaceplateTestFrame, pointed by their arguments at switch
 * stand-ins on 127.0.0.181 and .183 instead of the fixed addresses they name.
 */
public class TestFramesTest
{
   /**
    * Set by each test; stop always closes first, and closes second only when the test created it.
    */
   FcSwitch first;
   FcSwitch second;

   @After
   public void stop() throws Exception
   {
      FabricUi.closeDialogs();
      FabricUi.removeAllFabrics();
      first.close();
      if (second != null)
         second.close();
   }

   @Test
   public void topologyTestFrame() throws Exception
   {
      FabricUi.control();
      // The first switch gets 2 and the second 1, the same numbers the node-count checks below
      // expect for each.
      first = new FcSwitch("sanbox2", "127.0.0.181", 2, null);
      second = new FcSwitch("sanbox2", "127.0.0.183", 1, null);
      FabricUi.later(new Runnable() { public void run() {
         TestTopology.main(new String[] { "127.0.0.181", "127.0.0.183" });
      } });
      TestTopology frame = (TestTopology)FabricUi.waitForWindow(TestTopology.class);
      // Polls up to about 20 s for two nodes; the assert after it fails if they never appear.
      for (int i = 0; i < 200 && frame.panel.getCurrentTopology().getNodeCount() != 2; i++)
         Thread.sleep(100);
      assertEquals(2, frame.panel.getCurrentTopology().getNodeCount());
      assertEquals("127.0.0.181", frame.panel.getCurrentFabric().getIpAddr().getHostAddress());

      final javax.swing.JMenuItem next = frame.editNewFabric;
      // editNewFabric is clicked through FabricUi.later, so the test thread goes on polling
      // instead of waiting on the click: first for the current fabric to move to the second
      // address, then for its single node.
      FabricUi.later(new Runnable() { public void run() { next.doClick(); } });
      for (int i = 0; i < 200 && !"127.0.0.183".equals(frame.panel.getCurrentFabric().getIpAddr().getHostAddress()); i++)
         Thread.sleep(100);
      for (int i = 0; i < 200 && frame.panel.getCurrentTopology().getNodeCount() != 1; i++)
         Thread.sleep(100);
      assertEquals(1, frame.panel.getCurrentTopology().getNodeCount());
      frame.dispose();
   }

   @Test
   public void faceplateTestFrame() throws Exception
   {
      FabricUi.control();
      first = new FcSwitch("sanbox2", "127.0.0.181", 2, null);
      // main runs on its own thread, so anything it does before showing the frame does not hold up
      // waitForWindow.
      new Thread() { public void run() {
         FaceplateTestFrame.main(new String[] { "127.0.0.181" });
      } }.start();
      FaceplateTestFrame frame = (FaceplateTestFrame)FabricUi.waitForWindow(FaceplateTestFrame.class);
      assertTrue(frame.faceplate.isShowing());
      // The fabric list is global, so this checks that main added a fabric for the address it was
      // given.
      assertEquals("127.0.0.181", FabricList.getFirstFabric().getIpAddr().getHostAddress());
      frame.dispose();
   }
}
