package com.rennemex.acme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.UninstallerProxy;
import java.io.ByteArrayInputStream;
import java.io.File;
import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Uninstall cleanup, Linux branch, run as the uninstaller does from
 * <install>/UninstallData/uninstaller.jar. The Windows branch (qlremote.exe -u, portmap) is not
 * run here: it works on paths relative to the working folder and waits 5 to 25 seconds.
 */
public class CustomUninstallActionTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();
   String m_ClassPath = System.getProperty("java.class.path");

   @After
   public void restore()
   {
      System.setProperty("java.class.path", m_ClassPath);
   }

   @Test
   public void agentDataFilesDeletedFromInstallFolder() throws Exception
   {
      Assume.assumeTrue(System.getProperty("os.name").startsWith("Linux"));
      File install = new File(tmp.getRoot(), "RenneMex_Corporation/QMSJ");
      File[] data = { new File(install, "hosts.txt"), new File(install, "alarms.txt"), new File(install, "events.txt") };
      for (int i = 0; i < data.length; i++)
         InstallerFixture.write(data[i], "x");
      File keep = InstallerFixture.write(new File(tmp.getRoot(), "other.txt"), "x");
      File jar = InstallerFixture.write(new File(install, "UninstallData/uninstaller.jar"), "");
      System.setProperty("java.class.path", jar.getPath());
      CustomUninstallAction.suppress = true;

      new CustomUninstallAction().uninstall(new UninstallerProxy(new ByteArrayInputStream(new byte[0])));

      for (int i = 0; i < data.length; i++)
         assertFalse(data[i].getName(), data[i].exists());
      assertTrue(keep.exists());
   }

   /** Run in a JVM of its own, since DelDir's deletion happens when that JVM exits. */
   public static void main(String[] args)
   {
      CustomUninstallAction.suppress = true;
      new CustomUninstallAction().DelDir(args[0]);
   }

   @Test
   public void delDirRemovesTheWholeTreeAtExit() throws Exception
   {
      File tree = new File(tmp.getRoot(), "jre");
      InstallerFixture.write(new File(tree, "lib/i386/hotspot/libjvm.so"), "x");
      Process java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", m_ClassPath, getClass().getName(), tree.getPath()).inheritIO().start();
      assertEquals(0, java.waitFor());
      assertFalse(tree.exists());
   }
}
