/*
 * Sets the installer variable $INSTALL_SOLARIS_5_8_AGENT$ from the running OS, choosing between
 * the Solaris 2.8 agent and the generic 2.x agent. install logs the variable's previous value,
 * then overwrites it from os.name and os.version.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Action to properly set a variable determining whether to install the Solaris 2.8 or
 * Solaris 2.X Agent.
 */
public class CustomSolarisAgentAction extends CustomCodeAction {
  /**
   * The profile names include their surrounding double-quote characters.
   */
  public static final String ALL_USERS_PROFILE = "\"All Users Profile\"";
  public static final String CURRENT_USERS_PROFILE = "\"Current Users Profile\"";

  /**
   * Any earlier value of the variable is replaced, so the OS check below always decides the final
   * value.
   */
  public void install(InstallerProxy ip) {
    Object solaris2_8Agent = null;
    boolean bCustom = false;

    solaris2_8Agent = ip.getVariable("$INSTALL_SOLARIS_5_8_AGENT$" );
    System.out.println("Got variable value of: "+solaris2_8Agent+" true to install 2.8 agent"+
                       " of false for 2.x agent.");

    String osName = System.getProperty("os.name");
    String osVersion = System.getProperty("os.version");

    System.out.println("Got OS Version: "+" "+osVersion+".");
    System.out.println("Got OS Name: "+" "+osName+".");

    System.out.println("Installing Solaris 2.8 Agent.");
    // Requires an exact name of sunos or solaris, ignoring case, and an exact version of 5.8; for
    // example, SunOS 5.10 gets "false".
    if((osName.equalsIgnoreCase("sunos")||osName.equalsIgnoreCase("solaris"))&&(osVersion.equalsIgnoreCase("5.8"))){
      System.out.println("Installing Solaris 2.8 Agent.");
      ip.setVariable("$INSTALL_SOLARIS_5_8_AGENT$","true");
    }
    else {
      System.out.println("Installing Solaris 2.x Agent.");
      ip.setVariable("$INSTALL_SOLARIS_5_8_AGENT$", "false");
    }
  }

  public void uninstall(UninstallerProxy up) {
  }

  public String getInstallStatusMessage() {
    return "Setting Up Solaris with Agent Install based on OS version.";
  }

  public String getUninstallStatusMessage() {
    return null;
  }
}
