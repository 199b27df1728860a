/*
 * Shows an installer panel with a checkbox for creating a desktop icon, and records the user's
 * choice as an installer variable. setupUI builds the UI and then decides whether the panel
 * applies. That depends on the host being Windows and on the chosen install set, or for a custom
 * set on the chosen bundles, containing one of three name fragments. okToContinue runs when the
 * user moves on and writes INSTALL_DESKTOP_ICON from the checkbox state. run is a standalone
 * helper that executes a command line and returns its exit code.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomDesktopIconPanel extends CustomCodePanel 
{
    /**
     * Holds the proxy passed to setupUI so later calls can reach installer variables.
     */
    CustomCodePanelProxy            ip = null;
    Vector                          m_HostList = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel m_NovelljPanel = new JPanel();
    JPanel descriptionPanel = new JPanel();
    JLabel descriptionLabel1 = new JLabel();
    JLabel descriptionLabel2 = new JLabel();
    /**
     * The checkbox starts selected in setupUI, so a user who never touches it gets
     * INSTALL_DESKTOP_ICON set to "true".
     */
    JCheckBox desktopCheckbox = new JCheckBox("create desktop icon");

    /*
    *   setupUI()
    */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        // Set the passed object as a class member.
        this.ip = ip;

       // Initialize variables
       java.lang.Object userInstallDir = null;
       java.lang.Object userSelectedInstallSet = null;
        boolean bCustom = false;

        userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");


        this.setLayout(new BorderLayout());

        descriptionLabel1.setText("Select the checkbox to create a ");
        descriptionLabel2.setText("desktop icon.");
        // The grid has three rows but only two labels are added, so the third row stays empty and
        // adds vertical space.
        descriptionPanel.setLayout(new GridLayout(3,1));
        descriptionPanel.add(descriptionLabel1);
        descriptionPanel.add(descriptionLabel2);
        this.add(descriptionPanel, BorderLayout.NORTH);

        desktopCheckbox.setSelected(true);
        this.add(desktopCheckbox, BorderLayout.CENTER);



            // Determine type install.
            if (System.getProperty("os.name").startsWith("Windows"))
            {
                // Matches below are plain case-sensitive substring tests on the install set's
                // string form, so any set name containing a fragment counts.
                String userSelectedInstallSetString = userSelectedInstallSet.toString();
                System.out.println("***User Selected Install Set String is:  '" + userSelectedInstallSetString + "'***.");

                // A custom set can still qualify through its bundles, which is tracked in bCustom
                // and folded into the final test.
                if (userSelectedInstallSetString.indexOf("Custom") != -1)
                {
                    // Find what bundles are selected.
                    Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
                    // The bundle count arrives as an installer variable and is parsed from its
                    // string form.
                    int iNumBundles = Integer.parseInt(numBundles.toString());
                    System.out.println(iNumBundles + " selected bundles exist!");

                    // Bundles are numbered from 1, so the array gets one extra slot and index 0 is
                    // never used.
                    String[] selectedBundles = new String[(iNumBundles + 1)];
                    Object tempObject = null;
                    for (int i = 1; i <= iNumBundles; i++)
                    {
                        tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
                        // A bundle variable that returns null leaves its slot null, and the second
                        // loop skips it.
                        if (tempObject != null)
                        {
                            selectedBundles[i] = tempObject.toString();
                            System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
                        }
                    }

                    for (int i = 1; i <= iNumBundles; i++)
                    {
                        // Check for the QMSJ_G, QMSJ_G_NTA or SBM bundle.
                        if (selectedBundles[i] == null)
                            continue;

                        // For example, a custom set with two bundles, "QMSJ_G_NTA" and "Docs",
                        // sets bCustom on the first one.
                        if (    (selectedBundles[i].indexOf("QMSJ_G") != -1)            || 
                                (selectedBundles[i].indexOf("QMSJ_G_NTA") != -1)        ||
                                (selectedBundles[i].indexOf("SBM") != -1)
                           )
                        {
                            // The loop keeps going after a match, so each further matching bundle
                            // is also logged.
                            bCustom = true;
                            System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ", displaying desktop icon selection.");
                        }
                    }
                }

                // The panel is accepted when the set name itself matches or a custom bundle
                // matched. Otherwise it is declined, and every non-Windows host is declined.
                if (    (userSelectedInstallSetString.indexOf("QMSJ_G") != -1)          || 
                        (userSelectedInstallSetString.indexOf("QMSJ_G_NTA") != -1)      ||
                        (userSelectedInstallSetString.indexOf("SBM") != -1)             ||
                        (bCustom)
                   )
                {
                    System.out.println("Found desired install set, displaying desktop icon selection.");
                    return(true);
                }
                else 
                {
                    return(false);
                }
            }
            else 
            {
                return(false);
            }
    }

    /*
    *   okToContinue()
    */
    public boolean okToContinue() 
    {
        if (desktopCheckbox.isSelected())
        {
            // The value is stored as the string "true" or "false", not as a boolean.
            customCodePanelProxy.setVariable("INSTALL_DESKTOP_ICON", "true");
            System.out.println("Set INSTALL_DESKTOP_ICON to true.");
        }
        else 
        {
            customCodePanelProxy.setVariable("INSTALL_DESKTOP_ICON", "false");
            System.out.println("Set INSTALL_DESKTOP_ICON to false.");
        }
        
        // Always returns true, so this panel never stops the user from moving on.
        return(true);
    }

    /*
    *   run() - Run a program via Runtime.
    */
    public static int run(String commandLineString)
    {
        // Echoes the command's standard output line by line until end of stream, then takes the
        // exit code. Any exception from exec or waitFor gives -1.
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        int iExitCode = 0;

        try 
        {
            process = rt.exec(commandLineString); 
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try
            {
                String line = pOut.readLine();
                while(line != null)
                {
                    System.out.println(line);
                    line = pOut.readLine();
                }
            }
            catch (IOException e)
            {
                // A read failure is only logged, and the method still goes on to wait for the exit
                // code.
                System.out.println("Got Exception:  " + e + ".");
            }
            iExitCode = process.waitFor(); 
        }
        catch (Exception e)
        {
            System.out.println(e.toString()); 
            iExitCode = -1;
        }

        return(iExitCode);
    }

    /*
    *   getTitle() - Get the title of this panel.
    */
    public String getTitle()
    {
        return("Create Desktop Icon Selection");
    }
}
