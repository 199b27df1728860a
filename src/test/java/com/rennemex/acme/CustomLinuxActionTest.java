/*
 * Runs the Linux post-install action on a scratch folder and checks how it rewrites the .lax and
 * local.properties files for the chosen install set. Both tests are skipped on other systems.
 */
package com.rennemex.acme;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.Properties;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Linux post-install. local.properties turns the start links off
 * (node.install.enable.linux.autostart=false), so only the files in the scratch folder are
 * changed: no /etc/rc.d or /usr/local/bin link is made.
 */
public class CustomLinuxActionTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void guiSetPointsLaxFilesAtBundledJreAndBlanksFabricControl() throws Exception
   {
      Assume.assumeTrue(System.getProperty("os.name").startsWith("Linux"));
      File dir = tmp.getRoot();
      // Only these two keys exist before the action; the test checks that the VM is replaced, a VM
      // list is added and the class path is kept.
      File lax = InstallerFixture.write(new File(dir, "SANmanager.lax"), "lax.nl.current.vm=/old/java\nlax.class.path=lax.jar\n");
      File local = InstallerFixture.write(new File(dir, "local.properties"),
         "control0.name=HBA\ncontrol1.name=Fabric\nnode.install.enable.linux.autostart=false\n");
      ByteArrayOutputStream log = new ByteArrayOutputStream();
      InstallerProxy ip = new InstallerProxy(log);
      ip.setVariable("$USER_INSTALL_DIR$", dir.getPath());
      // With this install set the HBA control is kept and the Fabric one blanked.
      ip.setVariable("$CHOSEN_INSTALL_SET$", "QMSJ_G");

      new CustomLinuxAction().install(ip);

      Properties l = InstallerFixture.read(lax);
      // The VM now points at the java inside the install folder's own jre.
      assertEquals(dir.getPath() + "/jre/bin/java", l.getProperty("lax.nl.current.vm"));
      assertEquals("JDK JRE MSJ MRJ", l.getProperty("lax.nl.valid.vm.list"));
      assertEquals("lax.jar", l.getProperty("lax.class.path"));
      Properties p = InstallerFixture.read(local);
      assertEquals("/usr/bin/netscape", p.getProperty("node.browser.location"));
      assertEquals("", p.getProperty("control1.name"));
      assertEquals("HBA", p.getProperty("control0.name"));
      // The first thing written to the installer log is the install folder, as a modified-UTF-8
      // string read back with readUTF.
      assertEquals(dir.getPath(), new DataInputStream(new ByteArrayInputStream(log.toByteArray())).readUTF());
   }

   @Test
   public void customSanboxBundleBlanksHbaControlOnly() throws Exception
   {
      Assume.assumeTrue(System.getProperty("os.name").startsWith("Linux"));
      File dir = tmp.getRoot();
      File local = InstallerFixture.write(new File(dir, "local.properties"),
         "control0.name=HBA\ncontrol1.name=Fabric\nnode.install.enable.linux.autostart=false\n");

      // A custom set lists its bundles by count and number; with these two, control0 is blanked
      // and control1 left as it was.
      new CustomLinuxAction().install(InstallerFixture.proxy(dir, "$CHOSEN_INSTALL_SET$", "Custom",
         "$CHOSEN_INSTALL_BUNDLE_NUM$", "2", "$CHOSEN_INSTALL_BUNDLE_1$", "SBM", "$CHOSEN_INSTALL_BUNDLE_2$", "QMSJ_LA"));

      Properties p = InstallerFixture.read(local);
      assertEquals("", p.getProperty("control0.name"));
      assertEquals("Fabric", p.getProperty("control1.name"));
   }
}
