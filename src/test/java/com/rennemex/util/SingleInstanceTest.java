/*
 * Runs a SingleInstance listener in this JVM and starts a second program in a child JVM that
 * points at it through a settings file. The test checks that the child hands over its command line
 * and exits with the single-instance code. A second test checks that SingleInstanceCheck says to
 * go on when nobody listens, or when a listener of another name answers.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A second start finds the running instance on the single-instance port, hands it its
 * command line and exits with 999.
 */
public class SingleInstanceTest
{
   private static final String APP_NAME = "RenneMex Management Suite";

   /**
    * Binds to port 0 so the system picks a port, then closes it; the number is free at that moment
    * for the test to reuse.
    */
   private static int freePort() throws Exception
   {
      ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
      int port = s.getLocalPort();
      s.close();
      return port;
   }

   /**
    * The interpreter puts each command it receives into the queue; offer returns false once the 4
    * places are full. The thread is a daemon, so it does not keep the JVM alive after the tests.
    */
   private static SingleInstance listen(String appName, int port, final BlockingQueue commands) throws Exception
   {
      SingleInstance service = new SingleInstance(appName, port, new CommandInterpreter[] {
         new CommandInterpreter() {
            public boolean processCommand(String command) { return commands.offer(command); }
         } });
      service.setDaemon(true);
      service.start();
      return service;
   }

   @Test
   public void secondStartHandsCommandLineToFirstAndExits999() throws Exception
   {
      int port = freePort();
      BlockingQueue commands = new ArrayBlockingQueue(4);
      listen(APP_NAME, port, commands);

      Properties settings = new Properties();
      // Zero controls and no splash keep the child short, and the two node settings point its
      // single-instance check at the listener started above.
      settings.setProperty("control.count", "0");
      settings.setProperty("splash.show", "false");
      settings.setProperty("node.single.instance.enable", "true");
      settings.setProperty("node.instance.portnumber", Integer.toString(port));
      File file = new File("target/test-single-instance.properties");
      OutputStream out = new FileOutputStream(file);
      settings.store(out, null);
      out.close();

      // The child runs the same Java and class path, reads the settings file named by
      // SETTINGS_FILE_KEY and gets "-h host1" as its command line.
      Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-D" + Utilities.SETTINGS_FILE_KEY + "=" + file.getPath(),
            "com.rennemex.Application", "-h", "host1")
            .redirectErrorStream(true).redirectOutput(new File("target/test-single-instance.out")).start();
      // The child must end within 60 seconds; when it does not, the assertion fails.
      assertTrue(second.waitFor(60, TimeUnit.SECONDS));
      // System.exit(999); the process status keeps the low 8 bits of it (231).
      assertEquals(Application.SINGLE_INSTANCE_CHECK_FAILURE & 0xFF, second.exitValue());
      // The arguments arrive joined by single spaces.
      assertEquals("-h host1", commands.poll(5, TimeUnit.SECONDS));
   }

   @Test
   public void checkGoesOnWhenNoInstanceTakesTheCommandLine() throws Exception
   {
      // Nothing listens on the port.
      assertTrue(SingleInstanceCheck.isSingleInstance(APP_NAME, freePort(), new String[] { "-h", "x" }));

      // Another program holds the port: its answer is not an acceptance.
      int port = freePort();
      BlockingQueue commands = new ArrayBlockingQueue(4);
      // The listener runs under another name, so the check must not take its answer as an
      // acceptance.
      listen("Other Program", port, commands);
      assertTrue(SingleInstanceCheck.isSingleInstance(APP_NAME, port, new String[0]));
      // Nothing reaches the other program's interpreter.
      assertEquals(0, commands.size());
   }
}
