/*
 * Checks that CustomAction.install copies the value that the installer proxy holds for
 * $SEARCH_RESULTS$ into local.properties as node.browser.location, and that it keeps the entries
 * already in the file.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;

import com.rennemex.acme.InstallerFixture;
import java.io.File;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SANsurfer install writes the browser the installer found into local.properties. */
public class CustomActionTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void searchResultBecomesBrowserLocation() throws Exception
   {
      // The file starts with one unrelated entry, so the last assertion can see that install keeps
      // it.
      File local = InstallerFixture.write(new File(tmp.getRoot(), "local.properties"), "control0.name=HBA\n");

      new CustomAction().install(InstallerFixture.proxy(tmp.getRoot(), "$SEARCH_RESULTS$", "/usr/bin/firefox"));

      Properties p = InstallerFixture.read(local);
      assertEquals("/usr/bin/firefox", p.getProperty("node.browser.location"));
      assertEquals("HBA", p.getProperty("control0.name"));
   }
}
