/*
 * Shows an icon in a lowered bevel frame inside a panel laid out by UnitLayout, with a preferred
 * size of 140 by 280 pixels.
 */
package com.rennemex.qms.hba.ui.wizard;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class WizardImage extends JPanel {

	public WizardImage(Icon icon) {
	
		setLayout(new UnitLayout());
		JLabel image = new JLabel(icon);
		setPreferredSize(new Dimension(140, 280));
		image.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(image);

	}
}
