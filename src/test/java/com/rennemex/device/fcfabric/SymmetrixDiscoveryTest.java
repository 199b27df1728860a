/*
 * Runs TestDiscoverer3 in a separate JVM, using this JVM's java and class path, against three
 * FcSwitch units at 127.0.0.64. The test reads everything the program prints and checks the
 * messages for the added and removed Symmetrix and for each blade. A second test calls
 * SymmetrixDiscover directly on an address where nothing answers and checks that die ends its
 * thread.
 */
package com.rennemex.device.fcfabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fcswitch.FcSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;

/**
 * TestDiscoverer3 (its own program, as started from the command line) against a cabinet
 * of three Spider blade stand-ins on 127.0.0.64-66: every blade is found, then the Symmetrix is
 * removed.
 */
public class SymmetrixDiscoveryTest {

   FcSwitch cabinet;

   @After
   public void stop() {
      if (cabinet != null) {
         cabinet.close();
      }
   }

   @Test
   public void testDiscoverer3FindsEveryBlade() throws Exception {
      cabinet = new FcSwitch("spider", "127.0.0.64", 3, "secret");
      // quit after 10 s, remove the Symmetrix after 8 s
      Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "com.rennemex.device.fcfabric.TestDiscoverer3",
            "127.0.0.64", "admin", "secret", "10", "8").redirectErrorStream(true).start();
      // Output is read to the end before waitFor; otherwise a child that fills the pipe could
      // block and never exit, and redirectErrorStream puts its error output in the same stream.
      InputStream in = p.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; ) {
         out.write(buf, 0, n);
      }
      // Exit code 0 shows the program finished by itself once its 10 s run was over.
      assertEquals(0, p.waitFor());
      String printed = out.toString();
      assertTrue(printed, printed.contains("new symm [test symm] added"));
      assertTrue(printed, printed.contains("I've found 3 spiders so far."));
      for (int slot = 0; slot < 3; slot++) {
         // Slot 0 gives 10:00:00:c0:dd:00:01:00 and slot 2 gives 10:00:00:c0:dd:00:03:02; the
         // pattern holds only for single-digit slots.
         String wwn = "10:00:00:c0:dd:00:0" + (slot + 1) + ":0" + slot;
         assertTrue(printed, printed.contains("new spider [" + wwn + "] added!"));
      }
      assertTrue(printed, printed.contains("symm [test symm] removed"));
   }

   /** A Symmetrix removed while its discovery listens for the blades' answers ends the discovery thread */
   @Test
   public void dieWhileListeningEndsTheDiscovery() throws Exception {
      SymmetrixDiscover discover = new SymmetrixDiscover(InetAddress.getByName("127.0.0.141"), null,
            new Symmetrix(), 2000);
      discover.discoverSymmetrix(new boolean[] {true}, "admin", "secret");
      Thread.sleep(500);   // the empty slot is listened for 2 s
      discover.die();
      // The join is bounded, so a thread that ignores die fails the assertion instead of hanging
      // the test.
      discover.discoverThread.join(5000);
      assertFalse(discover.discoverThread.isAlive());
   }
}
