/*
 * Holds wizard pages as cards in a DeckLayout and forwards first, next, back, last and show calls
 * to it, passing its int results straight through.
 */
package com.rennemex.qms.hba.ui.wizard;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class WizardPane extends JPanel {

	protected DeckLayout layout;
	
	public WizardPane() {
		setLayout(layout = new DeckLayout());
		// The insets are top 11, left 0, bottom 11 and right 6.
		setBorder(new EmptyBorder(11,0,11,6));
	}
	
	public void first() {
		layout.first(this);
	}
	
	public int next() {
		return layout.next(this);
	}

	public int back() {
		return layout.previous(this);
	}

	public void last() {
		layout.last(this);
	}
	
	public void setPanel(int card) {
		layout.show(this, card);
	}
	
	public void setPanel(String name) {
		layout.show(this, name);
	}

}
