/*
 * A Swing Action, named from a resource key, that opens a new modal OptionsDialog centred on the
 * main frame each time it fires. Because the dialog is modal, setVisible blocks until the dialog
 * closes.
 */
package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.OptionsDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action opens the modal options (configuration) dialog.
 */
public class OptionsAction extends AbstractAction {
	public OptionsAction() {
		super(QConstants.getString("Configuration_"));
	}	 
	public void actionPerformed(ActionEvent e) {
		OptionsDialog dlg = new OptionsDialog(MainFrame.instance(), QConstants.getString("Options"), true);
		dlg.setLocationRelativeTo(MainFrame.instance());
		dlg.setModal(true);
		dlg.setVisible(true);
	}
}
