package com.rennemex.qms.hba.ui;

import com.rennemex.util.GenericFileFilter;

/**
 * File chooser filter for several extensions, e.g. ("Host Configuration File (*.QLC)",
 * {".qlc", ".QLC"}): the util GenericFileFilter with a list of extensions.
 */
public class ExtensionFilter extends GenericFileFilter
{
    public ExtensionFilter(String description, String[] extensions)
    {
        super(extensions, description);
    }
}
