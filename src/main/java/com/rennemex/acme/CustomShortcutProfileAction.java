/*
 * Changes the installer's shortcut location to the shared profile when the shortcuts should go to
 * all users. This happens only on Windows, when the chosen install set or a chosen Custom bundle
 * contains QMSJ_G. It also needs the shortcut location choice to contain the quoted "All Users
 * Profile" label. `install` then rebuilds $USER_SHORTCUTS$, putting "All Users" in place of the
 * folder after "Documents and Settings" or "Profiles", and writes it back through the installer
 * proxy. In every other case the variable is left unchanged.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

public class CustomShortcutProfileAction extends CustomCodeAction
{

  /**
   * The labels include their double quotes, so the installer's profile value must contain the
   * quotes for the substring match below to succeed.
   */
  public static final String ALL_USERS_PROFILE = "\"All Users Profile\"";
  public static final String CURRENT_USERS_PROFILE = "\"Current Users Profile\"";

  public void install(InstallerProxy ip)
  {
    Object userInstallDir = null;
    Object userSelectedInstallSet = null;
    Object userSelectedProfile = null;
    Object userShortcut = null;
    boolean bCustom = false;

    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
    userSelectedProfile = ip.getVariable("$INSTALL_SHORT_CUT_LOCATION$");
    userShortcut = ip.getVariable("$USER_SHORTCUTS$");

    System.out.println(String.valueOf(new StringBuffer("Got variable value of: ").append(userSelectedProfile).append(" for selected profile location.")));
    System.out.println(String.valueOf(new StringBuffer("Got variable value of: ").append(userShortcut).append(" for user shortcut location.")));

    if (System.getProperty("os.name").startsWith("Windows"))
    {
      String userSelectedInstallSetString = userSelectedInstallSet.toString();
      // Same bundle scan as the service action, but only QMSJ_G names set bCustom here.
      if (userSelectedInstallSetString.indexOf("Custom") != -1)
      {
        Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        int iNumBundles = Integer.parseInt(numBundles.toString());
        System.out.println(String.valueOf(iNumBundles).concat(" selected bundles exist!"));

        // Bundle numbers 1..N index the array directly; slot 0 stays unused.
        String[] selectedBundles = new String[iNumBundles+1];
        Object tempObject = null;
        for (int i=1;i<=iNumBundles;i++)
        {
          tempObject = ip.getVariable(String.valueOf(new StringBuffer("$CHOSEN_INSTALL_BUNDLE_").append(i).append("$")));
          if (tempObject != null) {
            selectedBundles[i] = tempObject.toString();
            System.out.println(String.valueOf(new StringBuffer("Found custom bundle:  ").append(selectedBundles[i]).append(".")));
          }
        }

        for (int i=1;i<=iNumBundles;i++)
        {
          if (selectedBundles[i] != null)
          {
            if ((selectedBundles[i].indexOf("QMSJ_G") != -1) || (selectedBundles[i].indexOf("QMSJ_G_NTA") != -1))
            {
              bCustom = true;
              System.out.println(String.valueOf(new StringBuffer("Found desired custom bundle:  ").append(selectedBundles[i]).append(".")));
            }
          }
        }
      }
      if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_NTA") != -1) || bCustom)
      {
        String userSelectedProfileString = userSelectedProfile.toString();
        System.out.println(String.valueOf(new StringBuffer("Checking to see if the 'All User Profile' has been selected:  ").append(userSelectedProfileString).append(".")));
        // Any value without the quoted all-users label falls to the current-user branch.
        if (userSelectedProfileString.indexOf(ALL_USERS_PROFILE) != -1)
        {
        	System.out.println("The 'All User Profile' has been selected.");
        	StringBuffer newShortcutPath = new StringBuffer();
          String userShortcutString = userShortcut.toString();
          String delims = new String("\\");

        	// Splits on backslashes and drops empty segments. "C:\Documents and
        	// Settings\someuser\Start Menu" gives tokens C:, Documents and Settings, someuser and
        	// Start Menu, and the rebuilt path is "C:\Documents and Settings\All Users\Start
        	// Menu\".
        	StringTokenizer tokenizer = new StringTokenizer(userShortcutString, delims);

        	for(int i = 0; i < userShortcutString.length(); i++)
        	{
        		System.out.println(String.valueOf(new StringBuffer("Got Shortcut Path Variable index[").append(i).append("] = ").append(userShortcutString.charAt(i)).append(".")));
        	}

        	while(tokenizer.hasMoreTokens())
        	{
            String token = tokenizer.nextToken(delims);
            System.out.println(String.valueOf(new StringBuffer("Got initial token: ").append(token).append(".")));

        		// Each kept token gets a backslash appended, so the rebuilt path always ends with
        		// one.
        		newShortcutPath.append(String.valueOf(token).concat("\\"));

        		// Replace the user name that follows the profile root with "All Users"
        		if(token.equalsIgnoreCase("documents and settings"))
        		{
        			// Consumes the user-name folder instead of copying it; if the profile root is
        			// the last segment, nextToken throws NoSuchElementException, which nothing
        			// here catches.
        			token = tokenizer.nextToken(delims);
              newShortcutPath.append("All Users\\");
        		}
        		if(token.equalsIgnoreCase("profiles"))
        		{
        			token = tokenizer.nextToken(delims);
              newShortcutPath.append("All Users\\");
        		}
        	}

        	System.out.println(String.valueOf(new StringBuffer("Setting Environment Variable 'USER_SHORTCUTS' to:  ").append(newShortcutPath.toString()).append(".")));

        	// Only the rebuilt value is stored; the installer reads it from $USER_SHORTCUTS$
        	// afterward.
        	ip.setVariable("$USER_SHORTCUTS$", newShortcutPath.toString());
        }
        else
        {
        	System.out.println("The 'Current User Profile' has been selected.");
        }
      }
    }
  }
  /**
   * Uninstall makes no changes to the shortcut location.
   */
  public void uninstall(UninstallerProxy up)
  {
    return;
  }

  public String getInstallStatusMessage()
  {
    return "Setting Up Application Shortcut Location.";
  }

  public String getUninstallStatusMessage()
  {
    return null;
  }

}
