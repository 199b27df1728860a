package com.rennemex.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class QFileChooser extends JFileChooser
{

    //
    // Constructors
    //
    public QFileChooser()
    {
        super();
    }
    
    public QFileChooser(String currentDirectoryPath)
    {
        super(currentDirectoryPath);
    }
    
    public QFileChooser(File currentDirectory)
    {
        super(currentDirectory);
    }
    
    /**
     * Null always passes through to clear the selection. In directory-only mode every file passes.
     * Otherwise a directory is ignored and the previous selection stays.
     */
    public void setSelectedFile(File file)
    {
        // If they are opening us up on directories, we need it to start
        // on the directory level.
        if (isDirectorySelectionEnabled() && !isFileSelectionEnabled())
        {
            super.setSelectedFile(file);
        }
        else
        {
            if (file == null)
            {
                super.setSelectedFile(file);
            }
            else
            {
                // We do NOT want to select a directory if
                // we are selecting files.
                if (!file.isDirectory())
                {
                    super.setSelectedFile(file);
                }
            }
            
        }
    }
    
    /**
     * Removes JToggleButtons that are direct children of top-level panels only; deeper ones stay.
     * Removing while looping is fine because getComponents returns a copy of the array.
     */
    private void pullDeadButtons()
    {
    	Component[] comps = getComponents();
    	for (int i=0; i<comps.length; i++)
    	{
    		if (comps[i] instanceof JPanel)
    		{
    			JPanel panel = (JPanel)comps[i];
    			Component[] panelComps = panel.getComponents();
    			for (int j=0; j<panelComps.length; j++)
    			{
    				if (panelComps[j] instanceof JToggleButton)
    				{
						panel.remove((JToggleButton)panelComps[j]);
    				}
    			}
    		}
    	}
    }
}
