/*
 * Starts the agent once per JVM and gives the tests a polling wait and a connect helper.
 * startAgent first points the settings property at a fresh copy of local.properties, then starts
 * the portmapper, then builds the agent; later calls return the same agent.
 */
package com.rennemex.qms.hba;

import static org.junit.Assert.assertTrue;

import JRPC.PortmapperTest;

import hbaagent.HbaAgent;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the portmapper and the HBA agent stand-in on 127.0.0.1 in this JVM (with a copy of the
 * shipped settings as this JVM's settings file), and waits for what the program does
 * asynchronously.
 */
public class HbaFixture
{
   public static final String PASSWORD = "secret";

   static HbaAgent s_Agent;

   public static synchronized HbaAgent startAgent() throws Exception
   {
      // Synchronized and checked for null, so every test class in the JVM shares one agent and one
      // portmapper.
      if (s_Agent == null)
      {
         // the program's shipped settings, in a file of this test's own
         File settings = new File("target/test-settings/hba-" + System.nanoTime() + ".properties");
         settings.getParentFile().mkdirs();
         Files.copy(new File("local.properties").toPath(), settings.toPath());
         System.setProperty("rennemex.settings", settings.getPath());
         PortmapperTest.startPortmapper();
         s_Agent = new HbaAgent(PASSWORD, "127.0.0.1");
      }
      return s_Agent;
   }

   public interface Condition
   {
      boolean holds() throws Exception;
   }

   /** Waits up to 15 s for the condition. */
   public static void waitFor(String what, Condition c) throws Exception
   {
      long end = System.currentTimeMillis() + 15000;
      // The condition is checked before the timeout, so one that holds at once returns without
      // sleeping; after 15 s assertTrue fails, naming what was awaited.
      while (!c.holds())
      {
         assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
         Thread.sleep(50);
      }
   }

   /** Connects as the connect dialog's thread does and waits until the host is listed as connected. */
   public static Host connect(String name) throws Exception
   {
      startAgent();
      final Host host = HostFactory.createHost(name);
      assertTrue(host != null);
      waitFor("host connected", new Condition()
      {
         public boolean holds()
         {
            // Compares by identity: the connection manager must hand back the very Host this call
            // created.
            return ConnectionManager.instance().existsConnectedHost(host.getHostName()) == host;
         }
      });
      return host;
   }
}
