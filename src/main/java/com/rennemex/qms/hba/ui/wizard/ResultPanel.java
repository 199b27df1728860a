/*
 * Builds a wizard page that shows one centered message in an 18-point plain Helvetica label, with
 * forward movement allowed.
 */
package com.rennemex.qms.hba.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;

public class ResultPanel extends WizardPanel {
		
	public ResultPanel(String title, String comment) {
		super(title, null);
		canMoveForward = true;
		
		JLabel msg = new JLabel(comment, JLabel.CENTER);
		msg.setFont(new Font("Helvetica", Font.PLAIN, 18));	
		
		add(BorderLayout.CENTER, msg);
	}

}
