/*
 * Accepts directories and any file whose name ends with one of the given extensions, handing the
 * first extension and the description to GenericFileFilter.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.GenericFileFilter;

import java.io.File;

/**
 * A file chooser filter for files whose names end with one of several extensions (given with
 * their dot, such as ".csv"), shown under the description as given.
 */
public class ExtensionFilter extends GenericFileFilter
{
    private String[] m_Extensions;

    public ExtensionFilter(String description, String[] extensions)
    {
        super(extensions[0], description);
        this.description = description;
        m_Extensions = extensions;
    }

    public boolean accept(File f)
    {
        // Directories always pass, so the chooser can still be navigated into them.
        if (f.isDirectory())
            return true;
        // The comparison is case-sensitive: "DATA.CSV" fails the extension ".csv".
        for (int i = 0; i < m_Extensions.length; i++)
            if (f.getName().endsWith(m_Extensions[i]))
                return true;
        return false;
    }
}
