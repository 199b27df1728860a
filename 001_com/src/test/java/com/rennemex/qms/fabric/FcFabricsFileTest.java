package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

/**
 * The fabrics file (F3) keeps each login encrypted behind a two-byte length: a login of more than
 * 255 characters must read back as written.
 */
public class FcFabricsFileTest
{
   @Test
   public void longLoginReadsBack() throws Exception
   {
      char[] c = new char[300];
      Arrays.fill(c, 'u');
      String user = new String(c);
      Fabric f = FabricList.getInstance().addFabric(InetAddress.getByName("127.0.0.199"), "long", user, "pw");
      File file = new File("target/fabric-long.fab");
      FcFabricsFile.save(file, "filepw");
      FabricList.getInstance().removeFabric(f);

      FcFabricsFile.parse(file, "filepw");
      Fabric read = FabricList.getFirstFabric();
      FabricList.getInstance().removeFabric(read);
      assertEquals(user, read.getUserName());
   }
}
