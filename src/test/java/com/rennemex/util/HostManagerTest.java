/*
 * Adds three names, two of which differ only in case, to a fresh host list and checks what is kept
 * and that lookup ignores case.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The host list that the connect dialog offers: full host names are kept whole, once each
 * whatever their case.
 */
public class HostManagerTest
{
   @Test
   public void hostListKeepsFullNamesOnce()
   {
      File dir = new File("target/test-logs-hosts");
      dir.mkdirs();
      HostManager hosts = HostManager.instance();
      hosts.open(new File(dir, "hosts.txt").getPath(), true);
      hosts.addEntry("Host1.Example");
      // This name only differs in case from the one before, so it replaces it: the list keeps one
      // entry, spelled as last added.
      hosts.addEntry("host1.example");
      hosts.addEntry("host2");

      HostEntry[] entries = hosts.getEntries();
      assertEquals(2, entries.length);
      assertEquals("host1.example", entries[0].getHost());
      assertEquals("host2", entries[1].getHost());
      // exists matches whatever the case of the name.
      assertTrue(hosts.exists("HOST2"));
   }
}
