/*
 * Checks Solaris post-install with os.name set to SunOS and os.version set to 5.8.
 * CustomSolarisAgentAction and CustomSolarisAction run in turn on one proxy. The test then checks
 * the variable the agent action sets, the rewritten VM path in the uninstaller .lax file, and the
 * browser and control entries in local.properties.
 */
package com.rennemex.acme;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Properties;
import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Solaris post-install. No launcher is in the scratch folder, so no /usr/local/bin link is
 * made; the action's "chmod 755 /etc" runs, so the test runs only where /etc is 755 already.
 */
public class CustomSolarisActionTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();
   String m_Version = System.getProperty("os.version");

   @After
   public void restore()
   {
      InstallerFixture.restoreOs();
      System.setProperty("os.version", m_Version);
   }

   @Test
   public void laxFilesAndBrowserRewrittenFor28Agent() throws Exception
   {
      // Assume makes the test skipped, rather than failed, when /etc has any other mode.
      Assume.assumeTrue("rwxr-xr-x".equals(PosixFilePermissions.toString(Files.getPosixFilePermissions(new File("/etc").toPath()))));
      File dir = tmp.getRoot();
      File lax = InstallerFixture.write(new File(dir, "QMSJUninstaller.lax"), "lax.nl.current.vm=/old/java\n");
      File local = InstallerFixture.write(new File(dir, "local.properties"), "control0.name=HBA\ncontrol1.name=Fabric\n");
      InstallerProxy ip = InstallerFixture.proxy(dir, "$CHOSEN_INSTALL_SET$", "QMSJ_G");
      InstallerFixture.pretendOs("SunOS");
      System.setProperty("os.version", "5.8");

      // The agent action runs first; its variable and the later file rewrites are all read through
      // the same proxy.
      new CustomSolarisAgentAction().install(ip);
      new CustomSolarisAction().install(ip);

      assertEquals("true", ip.getVariable("$INSTALL_SOLARIS_5_8_AGENT$"));
      // The VM path becomes the install folder plus /jre/bin/java, replacing /old/java.
      assertEquals(dir.getPath() + "/jre/bin/java", InstallerFixture.read(lax).getProperty("lax.nl.current.vm"));
      Properties p = InstallerFixture.read(local);
      assertEquals("/usr/dt/bin/netscape", p.getProperty("node.browser.location"));
      assertEquals("", p.getProperty("control1.name"));
      assertEquals("HBA", p.getProperty("control0.name"));
   }
}
