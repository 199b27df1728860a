/*
 * On Linux only, this installer custom-code action finishes a product install. install reads the
 * chosen install set from installer variables and, for a Custom set, each chosen bundle, and turns
 * their names into agent, GUI, SANbox and custom flags. Those flags decide which .lax and
 * local.properties files in the install directory are rewritten. Unless local.properties turns
 * autostart off, they also decide which init-script links and /usr/local/bin launcher links are
 * made. Each ln and chmod step goes through run, which executes one command and echoes its output,
 * and uninstall does nothing.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The class has no fields: all state lives in locals of install, so each call starts with every
 * flag false.
 */
public class CustomLinuxAction extends CustomCodeAction
{
  /**
   * Order matters: the flags from the bundle scan feed the properties edits, the install-set name
   * then raises bAgent and bGUI further, and only then are links made. A non-numeric bundle count
   * or a null install set throws out of this method, because those steps sit outside any try
   * block.
   */
  public void install(InstallerProxy ip)
  {
    // Paths below are built by concatenating this object with "/" and a file name, so an install
    // directory of /opt/app gives /opt/app/QMSJ.lax.
    Object userInstallDir = null;
    Object userSelectedInstallSet = null;
    // bCustom is raised only by a chosen bundle containing QMSJ_G and bSANbox only by one
    // containing SBM. bAgent and bGUI can also be raised later from the install-set name, and bIBM
    // only from local.properties.
    boolean bCustom = false;
    boolean bSANbox = false;
    boolean bAgent = false;
    boolean bGUI = false;
    boolean bIBM = false;

    // One string is reused for every command line handed to run.
    String commandLineString = null;
    File linkFile;

    //Get the selected install set.
    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");

    //Get the install directory.
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

    //Write the install directory to the installer log output.
    DataOutput myDataOutput = ip.getLogOutput();
    // writeUTF writes a two-byte length followed by modified UTF-8 bytes. A failure here,
    // including a null install directory, is only printed, so the Linux work still runs.
    try
    {
      System.out.println("Writing out:  " + userInstallDir.toString() + ".");
      myDataOutput.writeUTF(userInstallDir.toString());
    }
    catch(Exception ex)
    {
      System.out.println("Error:  Unable to write out install directory.");
      System.out.println("Exception:  " + ex.toString() + ".");
    }

    //Set up for Linux.
    if( System.getProperty("os.name").startsWith("Linux") )
    {
      String userSelectedInstallSetString = userSelectedInstallSet.toString();

      //If the user selected Custom then find out what the custom selection is.
      if(userSelectedInstallSetString.indexOf("Custom") != -1)
      {
        Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        // The count must parse as a decimal int; NumberFormatException is not caught here and ends
        // install.
        int iNumBundles = Integer.parseInt(numBundles.toString());	
        System.out.println(String.valueOf(iNumBundles).concat(" selected bundles exist!"));

        // Bundles are numbered from 1, so the array gets one extra slot and index 0 stays unused;
        // a count of 3 gives length 4 and uses slots 1 to 3.
        String selectedBundles[] = new String[iNumBundles + 1];

        Object tempObject = null;
        //Get the bundles.
        for(int i = 1; i <= iNumBundles; i++)
        {
          tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
          // A bundle variable that is missing leaves its slot null, and the second loop skips it.
          if(tempObject != null)
          {
            selectedBundles[i] = tempObject.toString();
            System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
          }
        }

        for(int i = 1; i <= iNumBundles; i++)
        {
          if(selectedBundles[i] != null)
          {
            //Matches both GUI and GUI with LA.
            if(selectedBundles[i].indexOf("QMSJ_G") != -1 || selectedBundles[i].indexOf("QMSJ_G_LA") != -1)
            {
              bCustom = true;
              bGUI = true;
              System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
            }

            //Matches both agent and GUI with LA.
            if(selectedBundles[i].indexOf("QMSJ_LA") != -1 || selectedBundles[i].indexOf("QMSJ_G_LA") != -1)
            {
              bAgent = true;
            }

            //Only matches SANbox.
            if(selectedBundles[i].indexOf("SBM") != -1)
            {
              bSANbox = true;
              bGUI = true;
            }
          }
        }
      }

      // The .lax and browser edits run for a GUI or SANbox install set, or for a Custom set that
      // found such a bundle. An install set naming only QMSJ_LA, or a Custom set with only agent
      // bundles, skips them.
      if( (
          userSelectedInstallSetString.indexOf("QMSJ_G") != -1 ||
          userSelectedInstallSetString.indexOf("QMSJ_G_LA") != -1 ||
          userSelectedInstallSetString.indexOf("SBM") != -1 ||
          bCustom ||
          bSANbox
        ))
      {
        //Update the QMSJ.lax file which will set the java to use within the JRE.
        try
        {
          System.out.println("Updating QMSJ.lax.");
          // Each .lax file is loaded, has its VM path set to the bundled JRE and is stored back
          // over itself. For /opt/app the VM path becomes /opt/app/jre/bin/java. Each file has its
          // own try block, so a missing or unreadable one is logged and the rest are still
          // updated.
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "QMSJ.lax")));
          properties.setProperty("lax.nl.current.vm", String.valueOf(userInstallDir).concat("/jre/bin/java"));
          properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
          properties.store(new FileOutputStream(userInstallDir + "/" + "QMSJ.lax"), "Properties File");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy QMSJ.lax, Exception:  " + ex.toString() + ".");
        }

        //Update the QMSJUninstaller.lax file which will set the java to use within the JRE.
        try
        {
          System.out.println("Updating QMSJUninstaller.lax.");
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "QMSJUninstaller.lax")));
          properties.setProperty("lax.nl.current.vm", String.valueOf(userInstallDir).concat("/jre/bin/java"));
          properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
          properties.store(new FileOutputStream(userInstallDir + "/" + "QMSJUninstaller.lax"), "Properties File");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy QMSJUninstaller.lax, Exception:  " + ex.toString() + ".");
        }

        //Update the SANblade.lax file which will set the java to use within the JRE.
        try
        {
          System.out.println("Updating SANblade.lax.");
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANblade.lax")));
          properties.setProperty("lax.nl.current.vm", String.valueOf(userInstallDir).concat("/jre/bin/java"));
          properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
          properties.store(new FileOutputStream(userInstallDir + "/" + "SANblade.lax"), "Properties File");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy SANblade.lax, Exception:  " + ex.toString() + ".");
        }

        //Update the SANbladeUninstaller.lax file which will set the java to use within the JRE.
        try
        {
          System.out.println("Updating SANbladeUninstaller.lax.");
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANbladeUninstaller.lax")));
          properties.setProperty("lax.nl.current.vm", String.valueOf(userInstallDir).concat("/jre/bin/java"));
          properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
          properties.store(new FileOutputStream(userInstallDir + "/" + "SANbladeUninstaller.lax"), "Properties File");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy SANbladeUninstaller.lax, Exception:  " + ex.toString() + ".");
        }

        //Update the SANmanager.lax file which will set the java to use within the JRE.
        try
        {
          System.out.println("Updating SANmanager.lax.");
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANmanager.lax")));
          properties.setProperty("lax.nl.current.vm", String.valueOf(userInstallDir).concat("/jre/bin/java"));
          properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
          properties.store(new FileOutputStream(userInstallDir + "/" + "SANmanager.lax"), "Properties File");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy SANmanager.lax, Exception:  " + ex.toString() + ".");
        }

        //Update the SANmanagerUninstaller.lax file which will set the java to use within the JRE.
        try
        {
          System.out.println("Updating SANmanagerUninstaller.lax.");
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANmanagerUninstaller.lax")));
          properties.setProperty("lax.nl.current.vm", String.valueOf(userInstallDir).concat("/jre/bin/java"));
          properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
          properties.store(new FileOutputStream(userInstallDir + "/" + "SANmanagerUninstaller.lax"), "Properties File");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy SANmanagerUninstaller.lax, Exception:  " + ex.toString() + ".");
        }

        // local.properties can be rewritten up to three times in a row. Each block reloads it from
        // disk, so a later block keeps the keys an earlier one stored.
        try
        {
          System.out.println("Updating local.properties.");
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties")));
          properties.setProperty("node.browser.location", "/usr/bin/netscape");
          properties.store(new FileOutputStream(userInstallDir + "/" + "local.properties"), "Properties File");
          System.out.println("Updated local.properties key 'node.browser.location' to value '/usr/bin/netscape' for linux machines.");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy Netscape location in local.properties, Exception:  " + ex.toString() + ".");
        }
      }

      System.out.println("Got Value for user selected install set:  " + userSelectedInstallSetString + ".");
      System.out.println("Got Value for custom:  " + bCustom + ".");
      System.out.println("Got Value for SANbox:  " + bSANbox + ".");

      // This clears control0.name for a SANbox-only install: the set name has no QMSJ_G, no QMSJ_G
      // bundle was chosen, and SBM appears in the name or in a bundle. An install set named SBM
      // qualifies; one naming both QMSJ_G and SBM does not.
      if( (userSelectedInstallSetString.indexOf("QMSJ_G") == -1 && bCustom == false) && (userSelectedInstallSetString.indexOf("SBM") != -1 || bSANbox == true) )
      {
        try
        {
          System.out.println("Updating local.properties removing control.");
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties")));
          properties.setProperty("control0.name", "");
          properties.store(new FileOutputStream(userInstallDir + "/" + "local.properties"), "Properties File");
          System.out.println("Updated local.properties key 'control0.name' to value ''");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy local.properties, Exception:  " + ex.toString() + ".");
        }
      }

      // This clears control1.name for a GUI install without SANbox or the agent. An install set
      // named QMSJ_G qualifies. QMSJ_G_LA is excluded by the QMSJ_G_L test, and anything
      // containing SBM, or with a SANbox bundle, is excluded too.
      if( (userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || bCustom == true) && (userSelectedInstallSetString.indexOf("SBM") == -1 && bSANbox == false) && (userSelectedInstallSetString.indexOf("QMSJ_G_L") == -1) )
      {
        try
        {
          System.out.println("Updating local.properties removing control.");
          ThruProperties properties = new ThruProperties( System.getProperties() );
          properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties")));
          properties.setProperty("control1.name", "");
          properties.store(new FileOutputStream(userInstallDir + "/" + "local.properties"), "Properties File");
          System.out.println("Updated local.properties key 'control1.name' to value ''");
        }
        catch(Exception ex)
        {
          System.out.println("Unable to modfy local.properties, Exception:  " + ex.toString() + ".");
        }
      }

      // These set-name checks run after all properties edits, so they change only which links are
      // made below.
      if( userSelectedInstallSetString.indexOf("QMSJ_LA") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_LA") != -1)
      {
        bAgent = true;
      }

      // Since QMSJ_G_LA contains QMSJ_G, the first test already covers it; SBM again counts as
      // GUI.
      if( userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || userSelectedInstallSetString.indexOf("SBM") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_LA") != -1)
      {
        bGUI = true;
      }

      System.out.println("The Value for agent is:  " + bAgent + ".");

      //If this is IBM read from the properties file.
      try
      {
        // Autostart is skipped only when local.properties holds
        // node.install.enable.linux.autostart equal to false, in any letter case. A missing file,
        // a missing key or any other value leaves bIBM false, and the error is swallowed.
        ThruProperties properties = new ThruProperties( System.getProperties() );
        properties.load(new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties")));

        String value = properties.getProperty("node.install.enable.linux.autostart");

        //If this property does not exist then just continue.
        if(value != null)
        {
          if(value.equalsIgnoreCase("false"))
          {
            bIBM = true;
          }
        }
      }
      catch(Exception ex)
      {
      }

      System.out.println("The value for Agent is:  " + bAgent + "." );
      System.out.println("The value for GUI is:  " + bGUI + "." );
      System.out.println("The user selected install set is:  " + userSelectedInstallSetString + "." );

      //If user selected to install the agent or the GUI.
      if((bAgent || bGUI) && !bIBM)
      {
        //Check to see if Red Hat or SuSE is installed.
        File rhReleaseFile = new File("/etc/redhat-release");
        File suseReleaseFile = new File("/etc/SuSE-release");

        System.out.println("The OS Name is:  " + System.getProperty("os.name") + "." );
        System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + "." );
        System.out.println("The OS Version is:  " + System.getProperty("os.version") + "." );

        // The release files are checked in this order. If both exist, only the /etc/redhat-release
        // branch runs; if neither exists, no links are made.
        if(rhReleaseFile.exists())
        {
          //Start up script for the agent.
          if(bAgent)
          {
            // Each old link is deleted before being recreated. A failed delete is only logged, and
            // the ln -sf below still replaces the entry.
            linkFile = new File("/etc/rc.d/rc3.d/S99qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            linkFile = new File("/etc/rc.d/rc5.d/S99qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            linkFile = new File("/etc/rc.d/rc6.d/K00qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            // The init script gets start links at S99 in runlevels 3 and 5 and a kill link at K00
            // in runlevel 6.
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc3.d/S99qlremote";
            run(commandLineString);
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc5.d/S99qlremote";
            run(commandLineString);
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc6.d/K00qlremote";
            run(commandLineString);

            // run's exit codes are not checked, so a failed chmod or ln is visible only in the
            // echoed output.
            run("/bin/chmod 755 /etc");
            run("/bin/chmod 755 /etc/rc.d/rc3.d");
            run("/bin/chmod 755 /etc/rc.d/rc5.d");
            run("/bin/chmod 755 /etc/rc.d/rc6.d");
          }

          //Always double check for the existence of the file.
          //Start up script for a console or GUI.
          linkFile = new File(userInstallDir + "/" + "QMSJ");
          // A launcher link is made only when its target exists in the install directory. GUI
          // programs need bGUI, while uninstaller links are made for a GUI or an agent install.
          if(linkFile.exists() && bGUI)
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/QMSJ /usr/local/bin/QMSJ";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "UninstallData/QMSJUninstaller");
          if(linkFile.exists() && (bGUI || bAgent))
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/UninstallData/QMSJUninstaller /usr/local/bin/QMSJ_Uninstaller";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "SANblade");
          if(linkFile.exists() && bGUI)
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/SANblade /usr/local/bin/SANblade";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "UninstallData/SANbladeUninstaller");
          if(linkFile.exists() && (bGUI || bAgent))
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/UninstallData/SANbladeUninstaller /usr/local/bin/SANblade_Uninstaller";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "SANsurfer");
          if(linkFile.exists() && bGUI)
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/SANsurfer /usr/local/bin/SANsurfer";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "UninstallData/SANsurferUninstaller");
          if(linkFile.exists() && (bGUI || bAgent))
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/UninstallData/SANsurferUninstaller /usr/local/bin/SANsurferUninstaller";
            run(commandLineString);
          }
        }
        else if(suseReleaseFile.exists())
        {
          //Start up script for the agent.
          if(bAgent)
          {
            // This layout also links the script into /usr/sbin and puts both S99 and K00 links in
            // each of runlevels 2, 3 and 5, clearing all seven old entries first.
            linkFile = new File("/usr/sbin/qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            linkFile = new File("/etc/init.d/rc2.d/S99qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            linkFile = new File("/etc/init.d/rc2.d/K00qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            linkFile = new File("/etc/init.d/rc3.d/S99qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            linkFile = new File("/etc/init.d/rc3.d/K00qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            linkFile = new File("/etc/init.d/rc5.d/S99qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            linkFile = new File("/etc/init.d/rc5.d/K00qlremote");
            if(linkFile.exists())
            {
              if(!linkFile.delete())
                System.out.println("Unable to delete file:  " + linkFile + ".");
            }

            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /usr/sbin/qlremote";
            run(commandLineString);
            // The script is made mode 744 right after the /usr/sbin link and before the runlevel
            // links.
            run("/bin/chmod 744 /etc/init.d/qlremote");
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/S99qlremote";
            run(commandLineString);
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/K00qlremote";
            run(commandLineString);
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/S99qlremote";
            run(commandLineString);
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/K00qlremote";
            run(commandLineString);
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/S99qlremote";
            run(commandLineString);
            commandLineString = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/K00qlremote";
            run(commandLineString);

            // Here /etc is left at 755, while init.d and its runlevel directories become 750.
            run("/bin/chmod 755 /etc");
            run("/bin/chmod 750 /etc/init.d");
            run("/bin/chmod 750 /etc/init.d/rc2.d");
            run("/bin/chmod 750 /etc/init.d/rc3.d");
            run("/bin/chmod 750 /etc/init.d/rc5.d");
          }

          //Always double check for the existence of the file.
          //Start up script for a console or GUI.
          linkFile = new File(userInstallDir + "/" + "QMSJ");
          if(linkFile.exists() && bGUI)
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/QMSJ /usr/local/bin/QMSJ";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "UninstallData/QMSJUninstaller");
          if(linkFile.exists() && (bGUI || bAgent))
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/UninstallData/QMSJUninstaller /usr/local/bin/QMSJ_Uninstaller";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "SANblade");
          if(linkFile.exists() && bGUI)
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/SANblade /usr/local/bin/SANblade";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "UninstallData/SANbladeUninstaller");
          if(linkFile.exists() && (bGUI || bAgent))
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/UninstallData/SANbladeUninstaller /usr/local/bin/SANblade_Uninstaller";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "SANsurfer");
          if(linkFile.exists() && bGUI)
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/SANsurfer /usr/local/bin/SANsurfer";
            run(commandLineString);
          }

          linkFile = new File(userInstallDir + "/" + "UninstallData/SANsurferUninstaller");
          if(linkFile.exists() && (bGUI || bAgent))
          {
            commandLineString = "/bin/ln -sf " + userInstallDir + "/UninstallData/SANsurferUninstaller /usr/local/bin/SANsurferUninstaller";
            run(commandLineString);
          }
        }
      }
    }
  }

  /**
   * Uninstall does no work, so links, runlevel entries and edited properties files stay as install
   * left them.
   */
  public void uninstall(UninstallerProxy up)
  {
  }

  public java.lang.String getInstallStatusMessage()
  {
    return ("Setting Up Linux Agent.");
  }

  /**
   * No message is supplied for uninstall, which matches the empty uninstall method.
   */
  public java.lang.String getUninstallStatusMessage()
  {
    return (null);
  }

  /**
   * Runtime.exec(String) splits the command on whitespace and starts it without a shell. An
   * install directory containing spaces therefore becomes several arguments, and shell syntax is
   * passed through as plain text.
   */
  public static int run( String commandLineString)
  {
    Runtime rt = Runtime.getRuntime();
    Process process = null;
    int iExitCode = 0;

    System.out.println("Executing command line:  " + commandLineString + ".");

    try
    {
      process = rt.exec(commandLineString);

      // Only standard output is read and echoed line by line; standard error is left unread.
      BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

      try
      {
        // Reading stops at end of stream. An IOException while reading is logged, and the code
        // still waits for the process.
        for(String s = pOut.readLine(); s != null; s = pOut.readLine())
        {
          System.out.println(s);
        }
      }
      catch(IOException e)
      {
        System.out.println("Got Exception:  " + e + ".");
      }

      //The output can end before the process has terminated.
      process.waitFor();
      iExitCode = process.exitValue();
    }
    catch(Exception e)
    {
      System.out.println(e.toString());
      // When the command cannot be started or the wait is interrupted, the exception is printed
      // and -1 is returned instead of an exit code.
      iExitCode = -1;
    }

    return  iExitCode;
  }
}
