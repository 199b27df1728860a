/*
 * Adjusts an installed agent's local.properties file as an installer custom code action, and only
 * on Windows. `install` reads the chosen install set and, for Custom sets, each chosen bundle
 * name, which gives two flags: `bCustom` for QMSJ_G or QMSJ_NTA bundles and `bSANbox` for SBM
 * bundles. From the set name and these flags it applies up to three edits in order: the browser
 * location on Windows 2000/XP, then a blank control0.name or a blank control1.name. Each edit
 * loads and stores the file on its own, so a later edit keeps what an earlier one wrote.
 * `copyFile` and `run` are independent helpers that `install` does not call.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Custom class to modify the NT agent local.properties file.
 */

public class CustomServiceAction extends CustomCodeAction {

  public void install(InstallerProxy ip) {
    Object userInstallDir = null;
    Object userSelectedInstallSet = null;
    boolean bCustom = false;
    boolean bSANbox = false;

    // On Windows the install set variable must be non-null, since its toString is taken below; the
    // install directory is only ever turned into text, so a null directory yields the path
    // "null/local.properties".
    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

    if (System.getProperty("os.name").startsWith("Windows")) {
      String userSelectedInstallSetString = userSelectedInstallSet.toString();
      // Only Custom sets carry per-bundle variables. The count is parsed with Integer.parseInt,
      // and a non-numeric value throws NumberFormatException out of install, because nothing here
      // catches it.
      if (userSelectedInstallSetString.indexOf("Custom") != -1) {
        Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        int iNumBundles = Integer.parseInt(numBundles.toString());
        System.out.println(String.valueOf(iNumBundles).concat(" selected bundles exist!"));

        // Sized one larger so bundle numbers 1..N index the array directly, leaving slot 0 unused;
        // a count of 3 gives length 4, filled from $CHOSEN_INSTALL_BUNDLE_1$ to
        // $CHOSEN_INSTALL_BUNDLE_3$.
        String[] selectedBundles = new String[iNumBundles+1];
        Object tempObject = null;
        for (int i=1;i<=iNumBundles;i++) {
          tempObject = ip.getVariable(String.valueOf(new StringBuffer("$CHOSEN_INSTALL_BUNDLE_").append(i).append("$")));
          // An absent bundle variable leaves its slot null, and the second loop skips it.
          if (tempObject != null) {
            selectedBundles[i] = tempObject.toString();
            System.out.println(String.valueOf(new StringBuffer("Found custom bundle:  ").append(selectedBundles[i]).append(".")));
          }
        }
        for (int i=1;i<=iNumBundles;i++) {
          if (selectedBundles[i] != null) {
            // Plain substring tests: a bundle whose name contains QMSJ_G or QMSJ_NTA sets bCustom,
            // one containing SBM sets bSANbox, and a single name can set both.
            if ((selectedBundles[i].indexOf("QMSJ_G") != -1) || (selectedBundles[i].indexOf("QMSJ_G_NTA") != -1) ||
                (selectedBundles[i].indexOf("QMSJ_NTA") != -1)) {
              bCustom = true;
              System.out.println(String.valueOf(new StringBuffer("Found desired custom bundle:  ").append(selectedBundles[i]).append(".")));
            }
            if (selectedBundles[i].indexOf("SBM") != -1) {
              bSANbox = true;
            }
          }
        }
      }
      if (((userSelectedInstallSetString.indexOf("QMSJ_G_NTA") == -1) && (userSelectedInstallSetString.indexOf("QMSJ_NTA") == -1)) &&
            (userSelectedInstallSetString.indexOf("SBM") == -1) && !bCustom && bSANbox) {
      }
      // Matches on the start of os.name, so only these two Windows versions get the browser path.
      if (System.getProperty("os.name").startsWith("Windows 2000") || System.getProperty("os.name").startsWith("Windows XP")) {
        try {
          System.out.println("Updating local.properties.");
          ThruProperties properties = new ThruProperties(System.getProperties());
          // Any failure, such as a missing local.properties, is caught below and logged, and
          // install goes on to the control edits.
          properties.load(new BufferedInputStream(new FileInputStream(String.valueOf(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties")))));
          properties.setProperty("node.browser.location", "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE");
          properties.store(new FileOutputStream(String.valueOf(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties"))), "Properties File");
          System.out.println("Updated local.properties key 'node.browser.location' to value 'C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE' for windows 2000/XP machines.");
        } catch (Exception ex) {
          System.out.println(String.valueOf(new StringBuffer("Unable to modfy IE location in local.properties, Exception:  ").append(ex.toString()).append(".")));
        }
      }
      // Blanks control0.name when the set name lacks QMSJ_G, no QMSJ_G/QMSJ_NTA bundle was chosen,
      // and SBM appears in the set name or a bundle. For a set named "SBM" this holds, while the
      // next rule fails for lack of QMSJ_G. The two rules exclude each other, so at most one
      // control entry is blanked.
      if ((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && !bCustom && ((userSelectedInstallSetString.indexOf("SBM") != -1) || bSANbox)) {
        try {
          System.out.println("Updating local.properties removing control.");
          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load(new BufferedInputStream(new FileInputStream(String.valueOf(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties")))));
          properties.setProperty("control0.name", "");
          properties.store(new FileOutputStream(String.valueOf(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties"))), "Properties File");
          System.out.println("Updated local.properties key 'control0.name' to value ''");
        } catch (Exception ex) {
          System.out.println(String.valueOf(new StringBuffer("Unable to modfy local.properties, Exception:  ").append(ex.toString()).append(".")));
        }
      }
      // Blanks control1.name when QMSJ_G is in the set name or bCustom is set, SBM appears
      // nowhere, and the set name lacks QMSJ_G_N. A set "QMSJ_G" qualifies; "QMSJ_G_NTA" contains
      // QMSJ_G_N and is skipped.
      if (((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || bCustom) && (userSelectedInstallSetString.indexOf("SBM") == -1) && !bSANbox
                && (userSelectedInstallSetString.indexOf("QMSJ_G_N") == -1)) {
        try {
          System.out.println("Updating local.properties removing control.");
          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load(new BufferedInputStream(new FileInputStream(String.valueOf(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties")))));
          properties.setProperty("control1.name", "");
          properties.store(new FileOutputStream(String.valueOf(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties"))), "Properties File");
          System.out.println("Updated local.properties key 'control1.name' to value ''");
        } catch (Exception ex) {
          System.out.println(String.valueOf(new StringBuffer("Unable to modfy local.properties, Exception:  ").append(ex.toString()).append(".")));
        }
      }
    }
  }

  public void uninstall(UninstallerProxy up) {
    return;
  }

  public String getInstallStatusMessage() {
    return "Setting Up the NT Agent.";
  }

  public String getUninstallStatusMessage() {
    return null;
  }

  /**
   * Returns true after a copy, or when the copy is skipped because dest is not older and has the
   * same length. Returns false for a missing, unreadable or directory source, an unwritable dest,
   * or any exception.
   */
  public boolean copyFile(File source, File dest) {
    boolean bStatus = true;

    if (source.exists() && source.canRead() && !source.isDirectory()) {
      if (dest.exists()) {
        // Copies when the source has a later modification time or a different length.
        if ((source.lastModified() > dest.lastModified()) || (source.length() != dest.length())) {
          try
          {
            // On an existing file createNewFile leaves it as it is; the writability check then
            // decides whether to copy.
            dest.createNewFile();
            if (!dest.canWrite()) {
              System.out.println(String.valueOf(new StringBuffer("The destination file:  ").append(dest).append(" is not writable.")));
              return false;
            } else {
              FileInputStream fis = new FileInputStream(source);
              FileOutputStream fos = new FileOutputStream(dest);
              BufferedInputStream bis = new BufferedInputStream(fis);
              BufferedOutputStream bos = new BufferedOutputStream(fos);

              byte[] buffer = new byte[512];
              int iSize = 0;
              int iLocation = 0;
              // Reads and writes chunks of at most 512 bytes sized by available(), with iLocation
              // counting bytes written for the log. If available() reports a 1200-byte remainder,
              // the chunks are 512, 512 and 176 at locations 0, 512 and 1024.
              while(bis.available() > 0) {
                iSize = bis.available();
                if ( iSize > 512) {
                  iSize = 512;
                }
                System.out.println(String.valueOf(new StringBuffer("The read and write buffer size is:  ").append(iSize).append(".")));
                System.out.println(String.valueOf(new StringBuffer("The file location is:  ").append(iLocation).append(".")));
                bis.read(buffer, 0, iSize);
                bos.write(buffer, 0, iSize);
                iLocation += iSize;
              }

              // Closing the buffered output stream first flushes its last chunk to the file.
              bis.close();
              bos.close();
              fos.close();
              fis.close();
            }
          } catch (Exception ex) {
            System.out.println(String.valueOf(new StringBuffer("Unable to copy file:  ").append(dest).append(", Exception:  ").append(ex.toString()).append(".")));
            return false;
          }
        } else {
          // Reached when the source is not newer and the lengths match; bStatus stays true.
          System.out.println(String.valueOf(new StringBuffer("The destination file:  ").append(dest).append(" is newer.  No copy needed")));
        }
      } else {
        try
        {
          // Dest is missing, so it is created empty, then filled with the same chunked copy used
          // above.
          dest.createNewFile();
          if (!dest.canWrite()) {
            System.out.println(String.valueOf(new StringBuffer("The destination file:  ").append(dest).append(" is not writable.")));
            return false;
          } else {
            FileInputStream fis = new FileInputStream(source);
            FileOutputStream fos = new FileOutputStream(dest);
            BufferedInputStream bis = new BufferedInputStream(fis);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            byte[] buffer = new byte[512];
            int iSize = 0;
            int iLocation = 0;
            while(bis.available() > 0) {
              iSize = bis.available();
              if ( iSize > 512) {
                iSize = 512;
              }
              System.out.println(String.valueOf(new StringBuffer("The read and write buffer size is:  ").append(iSize).append(".")));
              System.out.println(String.valueOf(new StringBuffer("The file location is:  ").append(iLocation).append(".")));
              bis.read(buffer, 0, iSize);
              bos.write(buffer, 0, iSize);
              iLocation += iSize;
            }

            bis.close();
            bos.close();
            fos.close();
            fis.close();
          }
        } catch (Exception ex) {
          System.out.println(String.valueOf(new StringBuffer("Unable to copy file:  ").append(dest).append(", Exception:  ").append(ex.toString()).append(".")));
          return false;
        }
      }
    } else {
      // An invalid source is reported before dest is touched.
      System.out.println(String.valueOf(new StringBuffer("Source file:  ").append(source).append(" not found, not readable, or a directory specified.")));
      return false;
    }

    return bStatus;
  }

  /**
   * Prints the command's standard output line by line, then returns its exit code. Returns -1 if
   * exec or waitFor throws.
   */
  public static int run(String commandLineString) {
    Runtime rt = Runtime.getRuntime();
    Process p = null;
    int iExitCode = 0;

    try {
      // Runtime.exec(String) splits the command on whitespace, so arguments containing spaces are
      // not kept together.
      p = rt.exec(commandLineString);

      BufferedReader pOut = new BufferedReader(new InputStreamReader(p.getInputStream()));
      try {
        String s = pOut.readLine();
        while (s != null) {
            System.out.println(s);
          s = pOut.readLine();
        }
      } catch (IOException e) {
        System.out.println(String.valueOf(new StringBuffer("Got Exception:  ").append(e).append(".")));
      }
      // Called only after the output stream reaches end of file. Waits for the process to exit
      // before taking its exit code.
      iExitCode = p.waitFor();
      System.out.println(String.valueOf(new StringBuffer("Spawn of process complete, commandline:  ").append(commandLineString).append(" and exit code:  ").append(iExitCode).append(".")));
    } catch (Exception e) {
      System.out.println(e.toString());
      // -1 marks a failure to start or wait for the process, as opposed to an exit code the
      // process returned.
      iExitCode = -1;
    }
    return iExitCode;
  }

}
