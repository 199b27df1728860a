/*
 * A file chooser filter for firmware images that takes its rule from the chassis class given at
 * construction. A Sanbox accepts names ending in ".fls", and a Sanbox2 accepts names beginning
 * with "firmware" or "fullimage". Directories always pass so the chooser can navigate. Any other
 * chassis class is rejected in the constructor with IllegalArgumentException. The name checks are
 * case-sensitive.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FwFileFilter extends FileFilter
{
    private static final String  sbFw       = ".fls";
    private static final String  sb2Fw      = "firmware";
    private static final String  sb2FullImage = "fullimage";

    private static final int     SANBOX     = 0;
    private static final int     SANBOX2    = 1;
    int                          swType;

    public FwFileFilter(SanboxChassis san)
    {
        if (san instanceof Sanbox)
            swType = SANBOX;
        else if (san instanceof Sanbox2)
            swType = SANBOX2;
        else
            throw(new IllegalArgumentException());
    }

    public boolean accept(File file)
    {
        if (file.isDirectory())
            return true;

        String name = file.getName();
        switch (swType)
        {
        case SANBOX:
            return name.endsWith(sbFw) ? true : false;

        case SANBOX2:
            return (name.startsWith(sb2Fw) || name.startsWith(sb2FullImage))
                    ? true : false;
        }
    
        // Reached only when swType holds neither code; the constructor itself sets only those two.
        return false;
    }

    public String getDescription()
    {
        return FabricTreeControl.getResource("FwFileFilter.description");
    }
}
