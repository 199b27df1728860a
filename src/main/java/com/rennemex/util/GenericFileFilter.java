/*
 * A file-chooser filter showing directories and files with one extension.
 */
package com.rennemex.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class GenericFileFilter extends FileFilter
{
    protected String extension;
    protected String description;

    public GenericFileFilter(String i_extension, String i_description)
    {
        extension = i_extension;
        // e.g. ("cfg", "Config") gives "Config (.cfg)".
        description = new StringBuffer().append(i_description).append(" ")
                .append("(.").append(extension).append(")").toString();
    }

    /*
     * Get the extension of a file.
     */
    public String getExtension(File f)
    {
        String s = f.getPath();
        // The last '.' anywhere in the path counts, which must come after index 0 and be followed
        // by text: "/tmp/a.TXT" gives "txt".
        int i = s.lastIndexOf('.') + 1;

        if (i > 1 && i < s.length())
            return s.substring(i).toLowerCase();
        else
            return null;
    }

    // Accept all directories and all files with this filter's extension.
    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true;

        String extension = getExtension(f);

        if (extension == null)
            return false;

        // The found extension is lower-cased but the stored one is not, so only a lower-case
        // extension can match.
        return extension.equals(this.extension);
    }

    // The description of this filter
    public String getDescription()
    {
        return description;
    }
}
