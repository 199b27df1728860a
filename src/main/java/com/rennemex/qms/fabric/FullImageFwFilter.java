/*
 * A file chooser filter that shows directories, so the user can navigate, and any file whose name
 * starts with "fullimage"; its description comes from FabricTreeControl's resources.
 */
package com.rennemex.qms.fabric;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FullImageFwFilter extends FileFilter {
    String filter = "fullimage";

    public boolean accept(File file) 
    {
	    if (file.isDirectory()) {
	        return true;
	    }
	
	    String filename = file.getName();

        if (filename.startsWith(filter))
    	    return true;
        else
            return false;
    }
    
    public String getDescription()
    {
        return FabricTreeControl.getResource("FullImageFwFilter.description");
    }
}
