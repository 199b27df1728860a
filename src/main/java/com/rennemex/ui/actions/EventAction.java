/*
 * Builds the event-log toolbar button and menu item. Both route to actionPerformed, which opens a
 * new EventDialog owned by and centred on the main frame. The class holds no state, so any number
 * of instances behave the same.
 */
package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.EventDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * This class is used to create and handle events from the various Event Log
 * related event triggers.
 */
public class EventAction implements QAction {
    
	/**
	 * The disabled image is the resting icon and the event-log image is the rollover icon, as with
	 * the other toolbar actions.
	 */
	public JButton createButton() {
		JButton b = new JButton(QConstants.getString("event"));
		b.setRolloverIcon(SkinConstants.EVENT_LOG_IMAGE);
		b.setIcon(SkinConstants.EVENT_LOG_DISABLE_IMAGE);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalAlignment(SwingConstants.CENTER);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setMargin(new Insets(2,2,2,2));
		b.setAlignmentY(0.5f);
		// The button does not take keyboard focus when clicked.
		b.setRequestFocusEnabled(false);
		b.setToolTipText(QConstants.getString("View_Application"));		
		b.addActionListener(this);
		RolloverListener roll = new RolloverListener(b);
		b.addMouseListener(roll);

        return b;
	}

	public JMenuItem createMenuItem() {
		JMenuItem item = new JMenuItem(QConstants.getString("Event_Log_"));		
		item.addActionListener(this);
		return item;
	}
	 
	/**
	 * A fresh dialog is built on every click, so nothing is kept between openings.
	 */
	public void actionPerformed(ActionEvent e) {
		EventDialog dlg = new EventDialog(MainFrame.instance());
		dlg.setLocationRelativeTo(MainFrame.instance());
		dlg.setVisible(true);
	}
}
