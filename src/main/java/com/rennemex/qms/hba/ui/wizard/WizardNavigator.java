package com.rennemex.qms.hba.ui.wizard;

import com.rennemex.SkinConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Button bar that drives a DeckPanel. Back and Next move between cards, and Next becomes Finish on
 * the last card. Button enablement follows the current card when it is a WizardValidator.
 */
public class WizardNavigator extends JPanel implements ActionListener, ChangeListener {
	
	public boolean m_bUserClickedHelp   = false;
	public boolean m_bUserClickedCancel = false;
	public boolean m_bUserClickedFinish = false;

	JButton back, next, help, cancel;
	DeckPanel deck;

	public WizardNavigator(DeckPanel dp) {
		this.deck = dp;

		setOpaque(true);
		setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		setBorder(new EdgeBorder(1));

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		
		p.add(BorderLayout.WEST, back = new JButton("Back", SkinConstants.WEST_ARROW_IMAGE));
		back.setMargin(new Insets(1, 5, 1, 10));
		back.addActionListener(this);
		
		p.add(BorderLayout.EAST, next = new JButton("Next", SkinConstants.EAST_ARROW_IMAGE));
		next.setHorizontalTextPosition(SwingConstants.LEFT);
		next.setMargin(new Insets(1,1,1,1));
		next.addActionListener(this);
		
		add(p);
		add(cancel = new JButton("Cancel"));
		cancel.addActionListener(this);
		
		add(help = new JButton("Help"));
		help.setMnemonic('H');
		help.addActionListener(this);
		
	}

	/** ActionListener interface */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		
		if (src == back) {
			setPanel(deck.getPrevious());
		}
		
		if (src == next) {
			// Finish button label change
			
			if (next.getText().equals("Finish"))
			{
				// cleanup and exit
				getTopLevelAncestor().setVisible(false);
				System.out.println("We're done");
				System.out.println("DataCollectionModel = " + ((JWizard)getParent()).getModel());
				((JWizard)getParent()).uiRequestFinish();
			}
			
			setPanel(deck.getNext());
		}
		
		if (src == cancel){
			// cleanup and exit
			getTopLevelAncestor().setVisible(false);
			System.out.println("User canceled");
			((JWizard)getParent()).uiRequestCancel();
		}
		
		if (src == help){
			System.out.println("User help");
			((JWizard)getParent()).uiRequestHelp();
		}

	}
	
	/** ChangeListener interface **/
	public void stateChanged(ChangeEvent e) {
		// A model change can flip a page's validity, so the current card's buttons are checked
		// again.
		checkValidation(deck.getCurrent());
	}
	
	/** ask the panel whether next/back are allowed and update the buttons **/
	public void checkValidation(String name){
	
		Object transientWizard = deck.getComponent(name);
		// Cards that are not WizardValidators leave both buttons as they were.
		if (transientWizard instanceof WizardValidator) {
			WizardValidator wizard = (WizardValidator) deck.getComponent(name);
			next.setEnabled(wizard.canMoveForward());
			back.setEnabled(wizard.canMoveBackward());
			validate();
		}
	}
	
	/** set the current card on the navigator **/
	public void setPanel(String name) {
		deck.setPanel(name);
		// Order matters here. Validation runs first, then the first-card rule below overrides
		// Back, so the first card never ends up with Back enabled. On a later card a
		// WizardValidator's answer stands; any other card gets Back enabled.
		checkValidation(name);
		
		// Handle first card
		back.setVisible(!deck.getFirst().equals(name));
		if (deck.getFirst().equals(name) || !(deck.getComponent(name) instanceof WizardValidator))
			back.setEnabled(!deck.getFirst().equals(name));
		
		// Handle the last card
		if (deck.isLast(name)) {
			next.setText("Finish");
			next.setIcon(null);
		} else {
			next.setText("Next");
			next.setIcon(SkinConstants.EAST_ARROW_IMAGE);
		}
		validate();
	}
	
}
