/*
 * Modal dialog that asks for a default file password, in one of two variants chosen by the flag
 * passed to the constructor. AUTO_LOAD_FLAG gives two buttons and AUTO_SAVE_FLAG gives three, the
 * third being an opt-out button. Any button hides the dialog after the shared ButtonListener
 * records a state code and a password. The caller reads getState and getPassword once the modal
 * show returns.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class DefaultFilePasswordDialog extends QDialog
{
	JPanel displayPanel = new JPanel();
	GridBagLayout displayPanelLayout = new GridBagLayout();
	JLabel passwordLabel = new JLabel("Default file password:");
	JPasswordField passwordField = new JPasswordField();
	JPanel buttonPanel = new JPanel();
	GridLayout buttonPanelLayout = new GridLayout();
	JButton okButton, cancelButton, optOutButton;

	JLabel autoLoadLabel = null;
	JLabel autoSaveLabel = null;

	/**
	 * Pass one of these two values as loadOrSaveFlag; jbInit tests the flag against each value to
	 * choose titles, button labels, message lines and the number of button columns.
	 */
	public final static int AUTO_LOAD_FLAG = 1;
	public final static int AUTO_SAVE_FLAG = 2;

	//------------------------------------------------------------

	private int state = -1;
	private int loadOrSaveFlag;
	/**
	 * Stays null until a button is pressed. OK stores the typed text, and cancel and opt-out store
	 * an empty string.
	 */
	private String password;

	//------------------------------------------------------------

	public
	DefaultFilePasswordDialog(	Frame owner,
			int loadOrSaveFlag )
	{
		// The second argument makes the dialog modal, so showing it blocks the caller until a
		// button handler calls setVisible(false).
		super( owner, true );
		this.loadOrSaveFlag = loadOrSaveFlag;
		try
		{
			jbInit();
			// pack must come before the centering below because getWidth and getHeight are zero
			// until the dialog has been sized. For example, on a 1920x1080 screen a 400x200 dialog
			// is placed at (760, 440).
			pack();
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation( (dim.width - getWidth())/2 , (dim.height - getHeight())/2 );
		}
		catch( Exception e ) { e.printStackTrace(); }

	}

	//------------------------------------------------------------

	void jbInit() throws Exception
	{
		// Load mode builds only OK and cancel, so optOutButton stays null here.
		if ( loadOrSaveFlag == AUTO_LOAD_FLAG )
		{
			setTitle( FabricTreeControl.getResource("DefaultFilePasswordDialog.load.titleBarText") + " - " + VendorProperties.getFrameTitle() );
			okButton = new JButton( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad.okButton") );
			cancelButton = new JButton( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad.cancelButton") );
			// The grid has one row and a column count set to the number of buttons, so the buttons
			// share equal widths.
			buttonPanelLayout.setColumns( 2 );
		}
		else if ( loadOrSaveFlag == AUTO_SAVE_FLAG )
		{
			setTitle( FabricTreeControl.getResource("DefaultFilePasswordDialog.save.titleBarText") + " - " + VendorProperties.getFrameTitle() );
			okButton = new JButton( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.okButton") );
			cancelButton = new JButton( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.cancelButton") );
			optOutButton = new JButton( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.optOutButton") );
			buttonPanelLayout.setColumns( 3 );
		}

		//
		// Define button actions
		//
		ButtonListener listener = new ButtonListener();

		// The same listener serves all buttons and tells them apart by event source.
		okButton.addActionListener( listener );
		cancelButton.addActionListener( listener );


		buttonPanel.setLayout( buttonPanelLayout );
		buttonPanelLayout.setHgap( 8 );
		buttonPanel.add( okButton, null );
		buttonPanel.add( cancelButton, null );

		// Guarded by the flag because optOutButton exists only in save mode.
		if ( loadOrSaveFlag == AUTO_SAVE_FLAG )
		{
			optOutButton.addActionListener( listener );
			buttonPanel.add( optOutButton );
		}

		passwordLabel.setHorizontalAlignment( SwingConstants.RIGHT );

		getContentPane().add( displayPanel, BorderLayout.CENTER );
		displayPanel.setLayout( displayPanelLayout );

		//------------------------------------------------------------
		// Message section of panel

		JPanel messagePanel = new JPanel();

		// A single constraints object is reused for both message lines. GridBagLayout copies the
		// constraints on add, so incrementing gridy afterwards moves only the next label.
		GridBagConstraints messagePanelConstraints = new GridBagConstraints();
		messagePanelConstraints.gridx = 0;
		messagePanelConstraints.gridy = 0;
		messagePanelConstraints.gridwidth = 1;
		messagePanelConstraints.gridheight = 1;
		messagePanelConstraints.weightx = 2.0D;
		messagePanelConstraints.weighty = 1.0D;
		messagePanelConstraints.anchor = GridBagConstraints.CENTER;
		messagePanelConstraints.fill = GridBagConstraints.NONE;
		messagePanelConstraints.insets = new Insets( 2, 2, 2, 2 );

		messagePanel.setLayout( new GridBagLayout() );

		if ( loadOrSaveFlag == AUTO_LOAD_FLAG )
		{
			JLabel labelLine1 = new JLabel( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad.1") );
			JLabel labelLine2 = new JLabel( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad.2") );
			// The plain "Dialog" font keeps the label's default size but sets the style to plain
			// for both lines.
			int fontSize = (labelLine1.getFont()).getSize();
			Font font = new Font( "Dialog", Font.PLAIN, fontSize );
			labelLine1.setFont( font );
			labelLine2.setFont( font );
			labelLine1.setForeground( Color.black );
			labelLine2.setForeground( Color.black );
			messagePanel.add( labelLine1, messagePanelConstraints );
			messagePanelConstraints.gridy++;
			messagePanel.add( labelLine2, messagePanelConstraints );
		}
		else if ( loadOrSaveFlag == AUTO_SAVE_FLAG )
		{
			JLabel labelLine1 = new JLabel( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.1") );
			JLabel labelLine2 = new JLabel( FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.2") );
			int fontSize = (labelLine1.getFont()).getSize();
			Font font = new Font( "Dialog", Font.PLAIN, fontSize );
			labelLine1.setFont( font );
			labelLine2.setFont( font );
			labelLine1.setForeground( Color.black );
			labelLine2.setForeground( Color.black );
			messagePanel.add( labelLine1, messagePanelConstraints );
			messagePanelConstraints.gridy++;
			messagePanel.add( labelLine2, messagePanelConstraints );
		}

		messagePanel.setBackground( Color.white );

		messagePanel.setBorder( BorderFactory.createEtchedBorder() );
		
		// The display panel stacks three rows, message (gridy 0), password (gridy 1) and buttons
		// (gridy 2). Each spans two columns and is centred without stretching.
		displayPanel.add( messagePanel,
		new GridBagConstraints
			( 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			  GridBagConstraints.NONE, new Insets(6, 12, 12, 12), 0, 0 ) );

		// Twelve columns sets the field's preferred width, since nothing in this layout stretches
		// it.
		passwordField.setColumns( 12 );
		JPanel passwordPanel = new JPanel();		// wraps JLabel and JPasswordField

		passwordPanel.setLayout( new GridBagLayout() );

		// The label sits in column 0 anchored east and the field sits in column 1 anchored west,
		// so the two meet in the middle. The object is reused because the layout copies it on each
		// add.
		GridBagConstraints passordPanelLayout = new GridBagConstraints();
		passordPanelLayout.gridx = 0;
		passordPanelLayout.gridy = 0;
		passordPanelLayout.gridwidth = 1;
		passordPanelLayout.gridheight = 1;
		passordPanelLayout.weightx = 2.0D;
		passordPanelLayout.weighty = 1.0D;
		passordPanelLayout.anchor = GridBagConstraints.EAST;
		passordPanelLayout.fill = GridBagConstraints.HORIZONTAL;
		passordPanelLayout.insets = new Insets( 0, 24, 4, 4 );
		passwordPanel.add ( passwordLabel, passordPanelLayout );
		passordPanelLayout.gridx = 1;
		passordPanelLayout.anchor = GridBagConstraints.WEST;
		passordPanelLayout.fill = GridBagConstraints.NONE;
		passordPanelLayout.insets = new Insets( 0, 0, 0, 12 );
		passwordPanel.add( passwordField, passordPanelLayout );

		displayPanel.add( passwordPanel,
		new GridBagConstraints
			( 0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			  GridBagConstraints.NONE, new Insets(8, 12, 8, 12), 0, 0 ) );

		displayPanel.add( buttonPanel,
		new GridBagConstraints
			( 0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			  GridBagConstraints.NONE, new Insets(12, 8, 8, 8), 0, 0 ) );

		//------------------------------------------------------------
		// define the default button

		getRootPane().setDefaultButton( okButton );	

	}// jbInit() end

	//------------------------------------------------------------
	
	class ButtonListener implements ActionListener {
		/**
		 * Each branch sets state and password before hiding. Hiding releases the blocked modal
		 * show, and the caller then reads both values at once.
		 */
		public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();
			if (source == okButton) {
				state = 0;
				// getPassword returns a char array, which is turned into a String here for
				// getPassword() below.
				password = new String( passwordField.getPassword() );
				setVisible( false );
			}
			else if (source == cancelButton) {
				state = 2;
				password = "";
				setVisible( false );
			}
			else if (source == optOutButton) {
				state = 1;
				password = "";
				setVisible( false );
			}

		}
	}

	//------------------------------------------------------------

	public String getPassword()
	{
		return password;
	}// getPassword() end

	/**
	 * Returns 0 for OK, 1 for opt-out and 2 for cancel. It stays -1 if the dialog was closed
	 * without pressing a button.
	 */
	public int getState()
	{
		return state;
	}

}  // DefaultFilePasswordDialog end.
