/*
 * Round-trips fabric logins through the encrypted fabrics file: each test adds one fabric, saves
 * the list under a file password, removes the fabric, parses the file back, and reads the first
 * fabric in the list. Both tests assume the global FabricList is otherwise empty, because the
 * fabric they read is simply the first one. Each test removes its fabric before asserting, so the
 * list is left empty even when the check fails.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

/**
 * The fabrics file keeps each login encrypted behind a two-byte length: a login of more than
 * 255 characters must read back as written.
 */
public class FcFabricsFileTest
{
   @Test
   public void longLoginReadsBack() throws Exception
   {
      // 300 characters cannot be expressed in a single length byte, so the upper byte of the
      // two-byte length must be written and read.
      char[] c = new char[300];
      Arrays.fill(c, 'u');
      String user = new String(c);
      Fabric f = FabricList.getInstance().addFabric(InetAddress.getByName("127.0.0.199"), "long", user, "pw");
      File file = new File("target/fabric-long.fab");
      FcFabricsFile.save(file, "filepw");
      // Removing the fabric before parsing makes sure the fabric read back came from the file and
      // not from memory.
      FabricList.getInstance().removeFabric(f);

      FcFabricsFile.parse(file, "filepw");
      Fabric read = FabricList.getFirstFabric();
      FabricList.getInstance().removeFabric(read);
      assertEquals(user, read.getUserName());
   }

   /** A fabric without a name is saved without a Name element and must load back. */
   @Test
   public void namelessFabricReadsBack() throws Exception
   {
      // A null name leads the save to omit the Name element, so the parse has to cope without it.
      Fabric f = FabricList.getInstance().addFabric(InetAddress.getByName("127.0.0.198"), null, "admin", "pw");
      File file = new File("target/fabric-nameless.fab");
      FcFabricsFile.save(file, "filepw");
      FabricList.getInstance().removeFabric(f);

      FcFabricsFile.parse(file, "filepw");
      Fabric read = FabricList.getFirstFabric();
      FabricList.getInstance().removeFabric(read);
      // The fabric is identified by its address because it has no name to compare.
      assertEquals("127.0.0.198", read.getIpAddr().getHostAddress());
   }
}
