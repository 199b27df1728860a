/*
 * Points user.home at a directory under target, saves a connected host as text and as a host file,
 * disconnects it, and reloads the file as a ProtoHost. Loading with true makes the offline host
 * the one ConnectionManager returns under the same name.
 */
package com.rennemex.qms.hba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Save a connected host to a file and to a text file; load the saved file back as an
 * offline host with the same adapters, devices and LUNs.
 */
public class HostTest
{
   @Test
   public void savedHostLoadsBackAsOfflineHost() throws Exception
   {
      File home = new File("target/hba-host-files").getAbsoluteFile();
      home.mkdirs();
      // Set before connecting so that the host file is written under target.
      System.setProperty("user.home", home.getPath());
      Host host = HbaFixture.connect("127.0.0.1");

      File text = new File(host.saveToTextFile());
      String content = new String(Files.readAllBytes(text.toPath()));
      assertTrue(content.startsWith("Configuration for Host:  localhost"));
      assertTrue(content.indexOf("RAID 5") > 0);

      File saved = new File(host.saveToFile());
      // saveToFile writes straight into user.home, so the redirect above decides where the file
      // goes.
      assertEquals(home, saved.getParentFile());
      ConnectionManager.instance().removeConnected(host);
      assertNull(ConnectionManager.instance().existsConnectedHost("localhost"));

      ProtoHost offline = HostFactory.createProtoHost(saved, true);
      assertTrue(ConnectionManager.instance().existsConnectedHost("localhost") == offline);
      Adapter[] adapters = offline.getAdapterList();
      assertEquals(2, adapters.length);
      assertEquals(2, adapters[0].getDeviceList().length);
      // The second adapter's only device is the array again, with its three LUNs.
      assertEquals(3, adapters[1].getDeviceList()[0].getLUNList().length);
      assertEquals("Linux", offline.getOSType());
   }
}
