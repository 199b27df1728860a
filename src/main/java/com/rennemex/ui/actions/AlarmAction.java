/*
 * Builds the toolbar button and the menu item for alarms. Both register this object as their
 * listener, so either one opens an AlarmDialog owned by the main frame. The dialog starts from the
 * filter that the filter source holds at the moment of the click. After setVisible returns, the
 * main frame is asked to repaint.
 */
package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.AlarmDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmFilterSource;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * This class is used to create and handle events from the various 
 * Alarm related event triggers.
 */
public class AlarmAction implements QAction {
	/**
	 * May be null; the dialog then gets a null filter.
	 */
	private AlarmFilterSource m_FilterSource=null;

	public AlarmAction(AlarmFilterSource filterSource) {
		m_FilterSource = filterSource;
	}
	public JButton createButton() {
		JButton b = new JButton(QConstants.getString("alarm"));
		// The plain icon is the disabled image; the full image is shown only on rollover.
		b.setRolloverIcon(SkinConstants.ALARM_IMAGE);
		b.setIcon(SkinConstants.ALARM_DISABLE_IMAGE);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalAlignment(SwingConstants.CENTER);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setMargin(new Insets(2,2,2,2));
		b.setAlignmentY(0.5f);
		// Clicking the button does not pull keyboard focus away from the component that has it.
		b.setRequestFocusEnabled(false);
		b.setToolTipText(QConstants.getString("View_Application1"));		
		b.addActionListener(this);
		RolloverListener roll = new RolloverListener(b);
		b.addMouseListener(roll);

		return b;

	}

	public JMenuItem createMenuItem() {
		JMenuItem mi = new JMenuItem(QConstants.getString("Alarms_"));
		mi.addActionListener(this);
		return mi;
	}
	 
	/**
	 * Each activation creates a new dialog, so no dialog state carries over between openings.
	 */
	public void actionPerformed(ActionEvent e) {
		
		AlarmFilter filter = null;
		if (m_FilterSource != null) {
			filter = m_FilterSource.getCurrentFilter();
		}
			
		AlarmDialog dlg = new AlarmDialog(MainFrame.instance(), filter);
		dlg.setLocationRelativeTo(MainFrame.instance());
		dlg.setVisible(true);
		MainFrame.instance().repaint();
	}
}
