/*
 * Provides shared helpers for the installer tests. proxy builds an InstallerProxy whose
 * $USER_INSTALL_DIR$ is a given folder, plus name/value pairs; write and read move text and
 * Properties to and from disk; pretendOs and restoreOs switch os.name. Tests that call pretendOs
 * call restoreOs in an @After method.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.InstallerProxy;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import javax.swing.JTextField;

/** Test support: an installer proxy with variables set, files in a scratch folder, and os.name. */
public class InstallerFixture
{
   /**
    * Read once when the class is initialized, which always happens before the body of any
    * pretendOs call, so it keeps the real name.
    */
   static String s_RealOs = System.getProperty("os.name");

   /** Variables given as name, value, name, value...; $USER_INSTALL_DIR$ is the scratch folder. */
   public static InstallerProxy proxy(File installDir, String... vars)
   {
      InstallerProxy ip = new InstallerProxy(new ByteArrayOutputStream());
      ip.setVariable("$USER_INSTALL_DIR$", installDir.getPath());
      // An odd number of arguments makes the last name read past the end of the array and throw
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i < vars.length; i += 2)
         ip.setVariable(vars[i], vars[i + 1]);
      return ip;
   }

   /** Runs the actions' branch for another platform. The JDK's font and process classes read
       os.name once, so they are started under the real name first. */
   public static void pretendOs(String name) throws Exception
   {
      new JTextField("x");
      Runtime.getRuntime().exec(new String[] { "true" }).waitFor();
      System.setProperty("os.name", name);
   }

   public static void restoreOs()
   {
      System.setProperty("os.name", s_RealOs);
   }

   public static File write(File file, String text) throws Exception
   {
      file.getParentFile().mkdirs();
      FileOutputStream out = new FileOutputStream(file);
      // ISO-8859-1 gives one byte per char, which is also the encoding
      // Properties.load(InputStream) reads, so CRLF endings and backslashes land on disk exactly
      // as written.
      out.write(text.getBytes("ISO-8859-1"));
      out.close();
      return file;
   }

   public static Properties read(File file) throws Exception
   {
      Properties p = new Properties();
      FileInputStream in = new FileInputStream(file);
      p.load(in);
      in.close();
      return p;
   }
}
