/*
 * Runs ThruPropertiesTest.main on a small .lax file. It checks that lax.nl.current.vm,
 * lax.nl.valid.vm.list and lax.class.path take fixed values, that lax.main.class is untouched and
 * that no java.version key is added.
 */
package com.rennemex.acme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ThruPropertiesTest rewrites a .lax file's launcher keys and keeps the rest. */
public class ThruPropertiesRewriteTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void laxKeysRewrittenOtherKeysKeptNoSystemPropertiesWritten() throws Exception
   {
      // The Java literal writes C:\\jre\\java.exe into the file, which Properties reads back as
      // C:\jre\java.exe.
      File lax = InstallerFixture.write(new File(tmp.getRoot(), "example.lax"),
         "lax.nl.current.vm=C:\\\\jre\\\\java.exe\nlax.main.class=com.rennemex.Application\n");

      // main takes the .lax path as its only argument and rewrites that file in place.
      ThruPropertiesTest.main(new String[] { lax.getPath() });

      Properties p = InstallerFixture.read(lax);
      assertEquals("/jre/bin/java", p.getProperty("lax.nl.current.vm"));
      assertEquals("JDK JRE MSJ MRJ", p.getProperty("lax.nl.valid.vm.list"));
      assertEquals("rennemex.jar;lax.jar", p.getProperty("lax.class.path"));
      assertEquals("com.rennemex.Application", p.getProperty("lax.main.class"));
      assertNull(p.getProperty("java.version"));
   }
}
