/*
 * Builds the "about" tab: a panel with a BorderLayout that shows the WorldGraphicArea image on its
 * west side, in the graphic's background colour. The constructor runs jbInit, which finishes by
 * calling updateInformation.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Creates an about tab to display version info.
 *
 */
public class WorldInfoTabPanel extends JPanel
{
    public WorldInfoTabPanel()
    {
        // Any Exception thrown while building is printed and swallowed, so construction goes on
        // with a panel that may be only partly built.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        WorldGraphicArea graphicArea = new WorldGraphicArea(SkinConstants.ABOUT_IMAGE);

        this.setLayout(new BorderLayout());

        TitledBorder settingsTitle = new TitledBorder( HBAConstants.getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

        this.add(graphicArea, BorderLayout.WEST );
        // Copies the graphic's background onto the panel, so the space around the image matches
        // it.
        this.setBackground(graphicArea.getBackground());

        updateInformation();
    }

    public void updateInformation()
    {
    }
}
