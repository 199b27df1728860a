package com.rennemex.util;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class QHelpUtilities {
    private static ResourceBundle resources = null;
    private static boolean m_bSFVHelpReady = false;
    private static String m_strPath = null;

    // initializes the resource reference
    public static void initHelpResources( String pathToResourceBundle ) {
        resources = ResourceBundle.getBundle( pathToResourceBundle );
        
        // displayTopic does nothing unless this property gives a path.
        m_strPath = Utilities.getProperty("node.browser.location");
        m_strPath = Utilities.addPathSeperator(m_strPath);
        
        // Readiness depends on what addPathSeperator returns for the property value.
        if (m_strPath != null)
            m_bSFVHelpReady = true;
        else
            m_bSFVHelpReady = false;
    }

    // returns a boolean indicating whether the resource hash table has been initialized
    public static boolean isInit() {
        if( resources != null )
            return true;
        else
            return false;
    }

    // returns the String for the prefix
    public static String getResource( String lbl ) {
        try {
            return( resources.getString( lbl ) );
        }
        catch( MissingResourceException ex ) {
            return null;
        }
    }

    /* get the common context sensitive help path */
    private static StringBuffer getHelpDirPath() {
        StringBuffer sbDir = new StringBuffer();
        
        // If QDialog.helpDir is missing, getResource gives null and the path contains the text
        // "null".
        if (System.getProperty("os.name").startsWith("Windows"))
            sbDir.append(System.getProperty( "user.dir" ) + 
                    "\\" +  getResource( "QDialog.helpDir" ) + "\\" );
        else
            sbDir.append(System.getProperty( "user.dir" ) + 
                    "/" +  getResource( "QDialog.helpDir" ) + "/" );

        return sbDir;
    }
    
    /* determines if there is a link for the input help file */
    public static boolean doesHelpLinkExist(String strTopic) {
        boolean bTopicExists = false;
        String strFullPath = null;
        StringBuffer sbLoc = null;

        // strTopic must not be null. A blank topic returns false without building a path.
        strFullPath = strTopic.trim();
        if (strFullPath.length() > 0) {
            sbLoc = getHelpDirPath();
            sbLoc.append(strTopic);
            
            strFullPath = sbLoc.toString();    

            File helpFile = new File(strFullPath);    

            bTopicExists = helpFile.exists();

        }
        
        return bTopicExists;
    }

    /* display the help topic with SFV's help utility */
    public static boolean displayTopic(String strTopic)
    {
        boolean bDisplayed = false;
        StringBuffer strSfvHelpCommand = new StringBuffer();
        
        // On Windows the command is "path" "prefix+dir+topic", with each part quoted. Elsewhere
        // the two parts are separated by a single space and not quoted.
        if (m_bSFVHelpReady) {
            /* put path enclosed in quotes if Windows */
            if (System.getProperty("os.name").startsWith("Windows"))
                strSfvHelpCommand.append("\"");

            strSfvHelpCommand.append(m_strPath);

            /* put path enclosed in quotes */
            if (System.getProperty("os.name").startsWith("Windows"))
                strSfvHelpCommand.append("\" \"");
            else
                strSfvHelpCommand.append(" ");
            
            // The prefix resource comes right before the absolute help directory path.
            strSfvHelpCommand.append(getResource( "QDialog.filePrefix" ));
            
            strSfvHelpCommand.append(getHelpDirPath());
            strSfvHelpCommand.append(strTopic);
            
            /* put path enclosed in quotes if Windows */
            if (System.getProperty("os.name").startsWith("Windows"))
                strSfvHelpCommand.append("\"");
            
            // Success is reported only when Utilities.run returns 0.
            if (Utilities.run( strSfvHelpCommand.toString() ) == 0)
                bDisplayed = true;
	   }
    
       return bDisplayed;
    }
}
