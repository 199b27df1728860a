/*
 * Builds the connect toolbar button and menu item, which share one handler. Unlike actions that
 * create a new dialog on each click, this one reuses the single ConnectionDialog passed in. Any
 * state in that dialog therefore remains from one opening to the next.
 */
package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.ConnectionDialog;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * This class is used to create and handle events from the various 
 * Connection related event triggers.
 */
public class ConnectAction implements QAction {

	/**
	 * Must be non-null before actionPerformed runs, or the first click throws
	 * NullPointerException.
	 */
	private ConnectionDialog m_ConnectionDialog=null;
	
	public ConnectAction(ConnectionDialog dialog) {
		m_ConnectionDialog = dialog;
	}
	
	public JButton createButton() {
		JButton b = new JButton(QConstants.getString("Connect"));
		// The plain icon is the disabled image; the connected image appears only on rollover.
		b.setIcon(SkinConstants.CONNECTED_DISABLE_IMAGE);
		b.setRolloverIcon(SkinConstants.CONNECTED_IMAGE);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalAlignment(SwingConstants.CENTER);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setMargin(new Insets(2,2,2,2));
		b.setAlignmentY(0.5f);
		// The button does not take keyboard focus when clicked.
		b.setRequestFocusEnabled(false);
		b.setToolTipText(QConstants.getString("Connect_to_Host"));
		RolloverListener roll = new RolloverListener(b);
		b.addMouseListener(roll);
		b.addActionListener(this);
		return b;
	}
 
	public JMenuItem createMenuItem() {
		JMenuItem item = new JMenuItem(QConstants.getString("Connect_"));		
		item.addActionListener(this);
		return item;
	}
	
	/**
	 * Positions the dialog relative to its own parent, then packs it so its size fits the current
	 * content before it is shown.
	 */
	public void actionPerformed(ActionEvent e) {	
		m_ConnectionDialog.setLocationRelativeTo(m_ConnectionDialog.getParent());
		m_ConnectionDialog.pack();
		m_ConnectionDialog.setVisible(true);
	}
}
