/*
 * Builds a LUN information panel that shows a LUN graphic area on the west side and an empty
 * grid-bag header panel at the top. The panel's background is copied from the graphic area.
 * updateInformation is empty, so the panel adds no text fields of its own.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class LUNInfoTabPanel extends JPanel
{

	LUN m_LUN = null;
	JPanel headerjPanel = new JPanel();
	GridBagLayout headergridBagLayout = new GridBagLayout();

	public LUNInfoTabPanel(LUN lun)
	{
		m_LUN = lun;
	
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
				// Exceptions from jbInit are printed and swallowed, so the panel may be only
				// partly built.
				e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		LUNGraphicArea graphicArea = new LUNGraphicArea( this.m_LUN, SkinConstants.ABOUT_LUN_IMAGE );
  		this.setLayout(new BorderLayout());
  				
		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

		headerjPanel.setLayout(headergridBagLayout);
		
		add( headerjPanel, java.awt.BorderLayout.NORTH );
		add( graphicArea, java.awt.BorderLayout.WEST );
  		// The background is copied after the graphic area exists, so the whole panel matches its
  		// color.
  		setBackground( graphicArea.getBackground() );
  
		updateInformation();
	}
	
	public void updateInformation()
	{

	}

}
