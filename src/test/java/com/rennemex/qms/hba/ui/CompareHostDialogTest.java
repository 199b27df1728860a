/*
 * Saves the live host to a file under target, loads it back twice as offline hosts, and opens
 * CompareHostDialog against each. colorOf reads the dialog's private online tree by reflection and
 * returns the change color of the node that shows a given object.
 */
package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.CompareHostChangeStatus;
import com.rennemex.qms.hba.HbaFixture;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;

import org.junit.Test;

/**
 * A host file compared with the live host: the same configuration shows no change; an adapter
 * the file does not hold shows as added on the live side.
 */
public class CompareHostDialogTest
{
   static Color colorOf(CompareHostDialog dialog, Object shown) throws Exception
   {
      // m_OnlineRoot is private, so it is read by reflection; setAccessible lifts the access
      // check.
      Field f = CompareHostDialog.class.getDeclaredField("m_OnlineRoot");
      f.setAccessible(true);
      // Depth-first walk over every node; the match is by identity with the live object, not by
      // equality.
      Enumeration e = ((QMSTreeNode) f.get(dialog)).depthFirstEnumeration();
      while (e.hasMoreElements())
      {
         QMSTreeNode node = (QMSTreeNode) e.nextElement();
         if (node.getObject() == shown)
            return node.getChangeColor();
      }
      // An object missing from the tree fails the test instead of returning null, which would pass
      // the no-change check.
      throw new AssertionError("not in the online tree: " + shown);
   }

   @Test
   public void fileComparedWithLiveHostShowsWhatChanged() throws Exception
   {
      File home = new File("target/hba-compare-files").getAbsoluteFile();
      home.mkdirs();
      System.setProperty("user.home", home.getPath());
      Host live = HbaFixture.connect("127.0.0.1");
      File saved = new File(live.saveToFile());
      Adapter second = live.getAdapterList()[1];

      ProtoHost same = HostFactory.createProtoHost(saved, false);
      CompareHostDialog dialog = new CompareHostDialog(null, "compare", true, live, same);
      // Same configuration: the second adapter has no change color.
      assertNull(colorOf(dialog, second));
      dialog.dispose();

      // Loaded again instead of reusing same, and its second adapter is removed, so the file side
      // lacks an adapter the live host still has.
      ProtoHost older = HostFactory.createProtoHost(saved, false);
      older.removeAdapter(older.getAdapterList()[1]);
      dialog = new CompareHostDialog(null, "compare", true, live, older);
      assertEquals(CompareHostChangeStatus.ADD_COLOR, colorOf(dialog, second));
      dialog.dispose();
   }
}
