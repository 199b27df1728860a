/*
 * Installer step that writes the browser location found by the installer into local.properties in
 * the install directory. install resolves the two installer variables, loads the file, sets
 * node.browser.location and writes the file back; any failure only prints a message. Uninstall
 * does nothing.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Custom class for modifying local.properties
 */

public class CustomAction extends CustomCodeAction
{
    private static final String iexplore = "IEXPLORE.EXE";
    
    public void install(InstallerProxy ip)
    {
    	
        String installDir = ip.substitute("$USER_INSTALL_DIR$");

        String searchResults = ip.substitute("$SEARCH_RESULTS$");
        		
        // If either variable resolves to null, the file update is skipped and a notice is printed.
        if (installDir == null || searchResults == null)
        {
            System.out.println("Can't set browser location in local.properties.");
        }
        else
        {
            try
            {
                File file = new File (installDir +"/"+ "local.properties");
                Properties props = new Properties();
                props.load(new FileInputStream(file));
                props.setProperty("node.browser.location", searchResults);
                // store rewrites the whole file with "Properties File" as its header comment;
                // comments and key order from the loaded file are not kept.
                props.store(new FileOutputStream(file), "Properties File");
                System.out.println("Updated local.properties key 'node.browser.location' to ");
            }
            catch (Exception e)
            {
                System.out.println("Can't set browser location in local.properties:  " +e.getMessage() +".");
            }
        }
    }
    
    public void uninstall(UninstallerProxy up)
    {
    }
                        
    public String getInstallStatusMessage()
    {
        return "Setting Up SanSurfer2 properties file.";
    }
                        
    public String getUninstallStatusMessage()
    {
        return null;
    }
}
