/*
 * Runs as an installer custom-code step on Solaris hosts and does nothing when the OS name starts
 * with anything else. install reads the chosen install set, the install directory and, for custom
 * sets, each chosen bundle name. Substring matches on these decide which edits apply: rewriting
 * six .lax launcher files to use the bundled jre, setting a browser path in local.properties,
 * resetting permissions, symlinking launchers into /usr/local/bin through run, and blanking one
 * control name. Each file edit is its own load, set and store cycle with its own catch, so one
 * failing file is logged and the later steps still run.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Action to modify the Solaris *.lax files after installation so that they
 * point at the bundled JRE.
 */
public class CustomSolarisAction extends CustomCodeAction {
  /**
   * Both installer variables are read before the OS check, and every later branch relies on the
   * install set string taken from them.
   */
  public void install(InstallerProxy ip) {
    Object userInstallDir = null;
	  Object userSelectedInstallSet = null;
    final String QMSJ_LAX = "QMSJ.lax";
    final String QMSJ_UNINST_LAX = "QMSJUninstaller.lax";	
    final String SANBLADE_LAX = "SANblade.lax";
    final String SANBLADE_UNINST_LAX = "SANbladeUninstaller.lax";	
    final String SANMANAGER_LAX = "SANmanager.lax";
    final String SANMANAGER_UNINST_LAX = "SANmanagerUninstaller.lax";
    final String LOCAL_PROP = "local.properties";
    final String SFOS_JRE_PATH = "/jre";
    final String SFOS_CURRENT_JRE = "lax.nl.current.vm";
    final String SFOS_JRE_LIST = "lax.nl.valid.vm.list";

    boolean bCustom = false;
    boolean bSANbox = false;

    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$" );
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$" );

    // Matches by prefix, so for example "SunOS" and "Solaris" both qualify, while any other
    // platform skips the whole method.
    if(System.getProperty("os.name").startsWith("SunOS")||System.getProperty("os.name").startsWith("Solaris")) {
      String userSelectedInstallSetString = userSelectedInstallSet.toString();

      // The match is case-sensitive and may fall anywhere in the set name, so "MyCustom" also
      // counts as a custom set.
      if( userSelectedInstallSetString.indexOf("Custom")!=-1) {
        Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        // For example, a count of "3" makes the loop below read $CHOSEN_INSTALL_BUNDLE_1$ through
        // $CHOSEN_INSTALL_BUNDLE_3$.
        int iNumBundles = Integer.parseInt(numBundles.toString());
	
        System.out.println(""+iNumBundles+" selected bundles exist!");
	
        // Sized one larger so the bundle numbers 1..n can be used directly as indexes; slot 0 and
        // any bundle whose variable is null stay null.
        String selectedBundles[]=new String[iNumBundles+1];
	
        Object tempObject=null;
	
        for(int i=1;i<=iNumBundles;i++) {
          tempObject=ip.getVariable("$CHOSEN_INSTALL_BUNDLE_"+i+"$");
          if(tempObject!=null) {
            selectedBundles[i]=tempObject.toString();
            System.out.println("Found custom bundle: "+" "+selectedBundles[i]+".");
          }
        }

        // This custom install has to have the 
        // QMSJ_G* bundle in order to switch the JVM.
        for(int i=1;i<=iNumBundles;i++) {
          // Null slots are skipped, and one bundle name containing both "QMSJ_G" and "SBM" sets
          // both flags.
          if(selectedBundles[i]!=null) {
            if(selectedBundles[i].indexOf("QMSJ_G")!=-1) {
              bCustom=true;
              System.out.println("Found desired custom bundle: "+" "+selectedBundles[i]+".");
            }
            if(selectedBundles[i].indexOf("SBM")!=-1) {
              bSANbox=true;
              System.out.println("Found desired custom bundle: "+" "+selectedBundles[i]+".");
            }
          }
        }
      }

      // Update the QMSJ.lax file for any magni install
      if( userSelectedInstallSetString.indexOf("QMSJ_G")!=-1 ||
          userSelectedInstallSetString.indexOf("QMSJ_G_SA")!=-1|| 
          userSelectedInstallSetString.indexOf("SBM") != -1 || bCustom || bSANbox) {
        // The same pattern repeats for each of the six launcher files: load the existing file,
        // overwrite the two VM keys, and store it back under the same name.
        try {	
          System.out.println( "Updating " + QMSJ_LAX + "." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          // The install directory object is turned into a path by string concatenation, so its
          // toString value must be the directory with no trailing slash.
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+QMSJ_LAX ) ) );

          // Example: an install directory of /opt/app gives lax.nl.current.vm =
          // /opt/app/jre/bin/java.
          properties.setProperty( SFOS_CURRENT_JRE, userInstallDir+SFOS_JRE_PATH+"/bin/java"); 
          properties.setProperty( SFOS_JRE_LIST, "JDK JRE MSJ MRJ");

          // Storing writes every key held in the loaded object back to the file, headed by the
          // comment "Properties File".
          properties.store(new FileOutputStream(userInstallDir+"/"+QMSJ_LAX),"Properties File" );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + QMSJ_LAX + ", Exception:  " + ex.toString()+ "." );
        }

        // Update the QMSJUninstaller.lax file for any magni install
        try {	
          System.out.println( "Updating " + QMSJ_UNINST_LAX + "." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+QMSJ_UNINST_LAX ) ) );

          properties.setProperty( SFOS_CURRENT_JRE , userInstallDir+SFOS_JRE_PATH+"/bin/java"); 
          properties.setProperty( SFOS_JRE_LIST, "JDK JRE MSJ MRJ");

          properties.store(new FileOutputStream(userInstallDir+"/"+QMSJ_UNINST_LAX ),"Properties File" );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + QMSJ_UNINST_LAX + ", Exception:  " + ex.toString() + "." );
        }

        // Update the SANblade.lax file for any magni install
        try {	
          System.out.println( "Updating " + SANBLADE_LAX + "." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+SANBLADE_LAX ) ) );

          properties.setProperty( SFOS_CURRENT_JRE, userInstallDir+SFOS_JRE_PATH+"/bin/java"); 
          properties.setProperty( SFOS_JRE_LIST, "JDK JRE MSJ MRJ");

          properties.store(new FileOutputStream(userInstallDir+"/"+SANBLADE_LAX),"Properties File" );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + SANBLADE_LAX + ", Exception:  " + ex.toString()+ "." );
        }

        // Update the SANbladeUninstaller.lax file for any magni install
        try {	
          System.out.println( "Updating " + SANBLADE_UNINST_LAX + "." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+SANBLADE_UNINST_LAX ) ) );

          properties.setProperty( SFOS_CURRENT_JRE , userInstallDir+SFOS_JRE_PATH+"/bin/java"); 
          properties.setProperty( SFOS_JRE_LIST, "JDK JRE MSJ MRJ");

          properties.store(new FileOutputStream(userInstallDir+"/"+SANBLADE_UNINST_LAX ),"Properties File" );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + SANBLADE_UNINST_LAX + ", Exception:  " + ex.toString() + "." );
        }

        // Update the SANmanager.lax file for any magni install
        try {	
          System.out.println( "Updating " + SANMANAGER_LAX + "." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+SANMANAGER_LAX ) ) );

          properties.setProperty( SFOS_CURRENT_JRE, userInstallDir+SFOS_JRE_PATH+"/bin/java"); 
          properties.setProperty( SFOS_JRE_LIST, "JDK JRE MSJ MRJ");

          properties.store(new FileOutputStream(userInstallDir+"/"+SANMANAGER_LAX),"Properties File" );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + SANMANAGER_LAX + ", Exception:  " + ex.toString()+ "." );
        }

        // Update the SANmanagerUninstaller.lax file for any magni install
        try {	
          System.out.println( "Updating " + SANMANAGER_UNINST_LAX + "." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+SANMANAGER_UNINST_LAX ) ) );

          properties.setProperty( SFOS_CURRENT_JRE , userInstallDir+SFOS_JRE_PATH+"/bin/java"); 
          properties.setProperty( SFOS_JRE_LIST, "JDK JRE MSJ MRJ");

          properties.store(new FileOutputStream(userInstallDir+"/"+SANMANAGER_UNINST_LAX ),"Properties File" );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + SANMANAGER_LAX + ", Exception:  " + ex.toString() + "." );
        }

        // Update the local.properties file to point to the Netscape browser  
        try { 
          System.out.println( "Updating " + LOCAL_PROP + "." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+LOCAL_PROP) ) );

          // The browser path is a fixed value and does not depend on the install set.
          properties.setProperty( "node.browser.location", "/usr/dt/bin/netscape" );

          properties.store(new FileOutputStream(userInstallDir+"/"+LOCAL_PROP), "Properties File" );

          System.out.println( "Updated " + LOCAL_PROP + " key 'node.browser.location' to value '/usr/bin/netscape' for linux machines." );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + LOCAL_PROP + ", Exception:  " + ex.toString() + "." );
        } 

        // Reset permissions on /etc and the qlremote scripts.
        run("/bin/chmod 755 /etc");
        // The exit codes returned by run are ignored, so a failed chmod is only visible in the
        // console output.
        run("/bin/chmod 750 /usr/local/bin/qlremote");    

        run("/bin/chmod 744 /etc/rc3.d/S99qlremote");
        run("/bin/chmod 744 /etc/rc5.d/S99qlremote");
        run("/bin/chmod 744 /etc/rc6.d/K00qlremote");

        // create link if QMSJ Installed
        File linkFile = new File(""+userInstallDir+"/QMSJ");				

        // Links are made only for launchers found in the install directory; ln -sf replaces any
        // existing link, and the uninstaller link points into UninstallData.
        if(linkFile.exists()) {
          run("/bin/ln -sf "+userInstallDir+"/QMSJ /usr/local/bin/QMSJ");   
          run("/bin/ln -sf "+userInstallDir+"/UninstallData/QMSJUninstaller /usr/local/bin/QMSJUninstaller");   
        }
        linkFile = new File(""+userInstallDir+"/SANblade");
			
        if(linkFile.exists()) {
          run("/bin/ln -sf "+userInstallDir+"/SANblade /usr/local/bin/SANblade");   
          run("/bin/ln -sf "+userInstallDir+"/UninstallData/SANbladeUninstaller /usr/local/bin/SANbladeUninstaller");   
        }

        linkFile = new File(""+userInstallDir+"/SANmanager");
			
        if(linkFile.exists()) {
          run("/bin/ln -sf "+userInstallDir+"/SANmanager /usr/local/bin/SANmanager");   
          run("/bin/ln -sf "+userInstallDir+"/UninstallData/SANmanagerUninstaller /usr/local/bin/SANmanagerUninstaller");   
        }

      }

      // Applies to SANbox-only installs, for example a set named "SBM_Agent" with no QMSJ_G
      // bundle, where control0.name is blanked.
      if (userSelectedInstallSetString.indexOf("QMSJ_G") == -1 && !bCustom && (userSelectedInstallSetString.indexOf("SBM") != -1 || bSANbox)) {

        try {
          System.out.println( "Updating " + LOCAL_PROP + " removing control." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+LOCAL_PROP) ) );

          properties.setProperty( "control0.name", "" );

          properties.store(new FileOutputStream(userInstallDir+"/"+LOCAL_PROP), "Properties File" );

          System.out.println( "Updated " + LOCAL_PROP + " key 'control0.name' to value ''" );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + LOCAL_PROP + ", Exception:  " + ex.toString() + "." );
        }

      }
      // Applies to QMSJ-only installs, for example "QMSJ_G", where control1.name is blanked; a set
      // such as "QMSJ_G_SBM" matches neither this branch nor the one above.
      if((userSelectedInstallSetString.indexOf("QMSJ_G")!=-1|| bCustom) && 
         userSelectedInstallSetString.indexOf("SBM")==-1 && !bSANbox && 
         userSelectedInstallSetString.indexOf("QMSJ_G_S")==-1) {

        try {
          System.out.println( "Updating " + LOCAL_PROP + " removing control." );

          ThruProperties properties = new ThruProperties(System.getProperties());
          properties.load( new BufferedInputStream( new FileInputStream(userInstallDir+"/"+LOCAL_PROP) ) );

          properties.setProperty( "control1.name", "" );

          properties.store(new FileOutputStream(userInstallDir+"/"+LOCAL_PROP), "Properties File" );

          System.out.println( "Updated " + LOCAL_PROP + " key 'control1.name' to value ''" );
        }
        catch( Exception ex ) {
          System.out.println( "Unable to modfy " + LOCAL_PROP + ", Exception:  " + ex.toString() + "." );
        }

      }
    }
  }

  /**
   * Uninstall does nothing, so the edited files, permissions and links are not reverted by this
   * action.
   */
  public void uninstall(UninstallerProxy up) {
  }

  /**
   * Status text the installer can show while install runs.
   */
  public String getInstallStatusMessage() {
    return "Setting Up Solaris Agent.";
  }

  public String getUninstallStatusMessage() {
    return null;
  }

  /**
   * Runs one command, echoes its standard output, and returns its exit code, or -1 if launching or
   * a non-IO step throws.
   */
  public static int run(String commandLineString) {
    Runtime rt = Runtime.getRuntime();
    Process process=null;
    int iExitCode=0;

    BufferedReader pOut=null;
    try {
      // Runtime.exec(String) splits the command on whitespace and uses no shell, so no argument
      // may contain spaces and no globbing or redirection applies.
      process=rt.exec(commandLineString);

      pOut=
        new BufferedReader(new InputStreamReader(process.getInputStream()));

      String s="";

      try {
        // Only standard output is read, line by line until end of stream, before the exit code is
        // collected.
        for(s=pOut.readLine();s!=null;s=pOut.readLine()) {
          System.out.println(s);
        }
        // Waits for the process to exit before taking its exit code. An IOException while
        // reading instead leaves the code at 0.
        iExitCode=process.waitFor();
        System.out.println("Spawn of process complete"+
                           ", commandline: "+" "+commandLineString+
                           " and exit code: "+" "+iExitCode+".");
      } catch(IOException e) {
        System.out.println("Got Exception: "+" "+e+".");
      }
    } catch(Exception e) {
      System.out.println(e.toString());
      // Overrides any earlier value so callers can tell a launch failure from a completed process.
      iExitCode=-1;
    }
    return(iExitCode);
  }

}
