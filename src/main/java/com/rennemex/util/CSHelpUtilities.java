package com.rennemex.util;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CSHelpUtilities {
    private static ResourceBundle resources = null;

    // initializes the resource reference
    public static void initHelpResources( String pathToResourceBundle ) {
        // getBundle throws MissingResourceException if the bundle is not found, and resources then
        // keeps its previous value.
        resources = ResourceBundle.getBundle( pathToResourceBundle );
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
            // Throws NullPointerException until initHelpResources has succeeded; an unknown key
            // gives null.
            return( resources.getString( lbl ) );
        }
        catch( MissingResourceException ex ) {
            return null;
        }
    }

// determines if there is a link for the given topic
    public static boolean doesHelpLinkExist(String strTopic) {
        boolean bTopicExists = false;
        String strFullPath = null;
        StringBuffer sbLoc = new StringBuffer();

        // strTopic must not be null. A blank topic returns false without touching the file system.
        strFullPath = strTopic.trim();
        if (strFullPath.length() > 0) {
            if (System.getProperty("os.name").startsWith("Windows"))
                sbLoc.append(System.getProperty( "user.dir" ) + "\\help\\");
            else
                sbLoc.append(System.getProperty( "user.dir" ) + "/help/");
            
            // The untrimmed topic is appended, so its surrounding spaces stay in the path.
            sbLoc.append(strTopic);
            
            strFullPath = sbLoc.toString();    

            File helpFile = new File(strFullPath);    

            bTopicExists = helpFile.exists();

        }
        return bTopicExists;
    }


}
