/*
 * Asks the user how to handle shared devices or LUNs and returns the choice as an int. The static
 * showPolicyQuestionDialog builds the modal dialog, shows it, reads the result once it is hidden
 * and then disposes it. OK maps the selected radio to NO_CONFIGURE, UNCONFIGURE_OTHERS or PROCEED,
 * while Cancel or the window close button gives CANCEL. More opens a SharedObjectsDialog that
 * lists, for each shared object, the host names the ShareMap returns; the dialog type decides
 * whether the objects are treated as LUNs or devices.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class PolicyQuestionDialog extends JDialog implements ActionListener, WindowListener
{
	/**
	 * In the constructor any type other than DEVICE_POLICY_DIALOG is handled as a LUN dialog.
	 */
	public static final int LUN_POLICY_DIALOG				= 0;
	public static final int DEVICE_POLICY_DIALOG			= 1;

	/**
	 * Result codes returned by showPolicyQuestionDialog; callers compare against these constants.
	 */
	public static final int NO_CONFIGURE					= 0;
	public static final int UNCONFIGURE_OTHERS				= 1;
	public static final int PROCEED							= 10;
	public static final int CANCEL							= 20;

	/**
	 * Starts as NO_CONFIGURE and is set by okPressed or cancelPressed before the dialog is hidden.
	 */
	private int m_Result									= NO_CONFIGURE;
	private int m_Type										= DEVICE_POLICY_DIALOG;

	private JRadioButton m_NoConfigRadio					= new JRadioButton();
	private JRadioButton m_UnconfigRadio					= new JRadioButton();
	private JRadioButton m_ProceedRadio						= new JRadioButton();
	private JButton m_OKButton								= new JButton( HBAConstants.getString( "OK" ) );
	private JButton m_CancelButton							= new JButton( HBAConstants.getString( "Cancel" ) );
	private JButton m_MoreInfoButton						= new JButton( HBAConstants.getString( "More_" ) );

	private ShareMap m_ShareMap								= null;
	/**
	 * Its runtime type must match m_Type, LUN[] or Device[]; an array created as new Object[n]
	 * fails the cast in moreInfoPressed even if it holds LUNs.
	 */
	private Object[] m_SharedObjects						= null;

	/**
	 * Private, so callers go through showPolicyQuestionDialog; super(parent, true) makes the
	 * dialog modal.
	 */
	private PolicyQuestionDialog( Dialog parent, int type, ShareMap map, Object[] mappedObjects, boolean fileBasedShare )
	{
		super( parent, true );
		getContentPane().setLayout( new BorderLayout( 0, 10 ) );
		m_SharedObjects = mappedObjects;
		m_ShareMap = map;
		// Set strings in radios based on type.
		if( type == DEVICE_POLICY_DIALOG )
		{
			setTitle( HBAConstants.getString( "shared_dev_found" ) );
			m_Type = DEVICE_POLICY_DIALOG;
			m_NoConfigRadio.setText( HBAConstants.getString( "shared_dev_op1" ) );
			m_UnconfigRadio.setText( HBAConstants.getString( "shared_dev_op2" ) );
			m_ProceedRadio.setText( HBAConstants.getString( "shared_dev_op3" ) );
		}
		else
		{
			setTitle( HBAConstants.getString( "shared_lun_found" ) );
			m_Type = LUN_POLICY_DIALOG;
			m_NoConfigRadio.setText( HBAConstants.getString( "shared_lun_op1" ) );
			m_UnconfigRadio.setText( HBAConstants.getString( "shared_lun_op2" ) );
			m_ProceedRadio.setText( HBAConstants.getString( "shared_lun_op3" ) );
		}

		// The group allows only one selected radio, and with NoConfig preselected one is always
		// selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add( m_NoConfigRadio );
		bg.add( m_UnconfigRadio );
		bg.add( m_ProceedRadio );

		// For a file-based share the unconfigure option is disabled, so only the other two choices
		// or Cancel can be returned.
		m_UnconfigRadio.setEnabled( !fileBasedShare );
		m_NoConfigRadio.setSelected( true );
		// Find buttons with the maximum width and height and set button sizes.
		Dimension size = m_OKButton.getPreferredSize();
		Dimension cancelsize = m_CancelButton.getPreferredSize();
		Dimension moresize = m_MoreInfoButton.getPreferredSize();
		// The three buttons get the largest width and height among them; for example sizes 50x25,
		// 70x25 and 60x27 give 70x27 for all three.
		size.width = Math.max(size.width, cancelsize.width );
		size.height = Math.max(size.height, cancelsize.height );
		size.width = Math.max(size.width, moresize.width );
		size.height = Math.max(size.height, moresize.height );
		m_OKButton.setPreferredSize( size );
		m_CancelButton.setPreferredSize( size );
		m_MoreInfoButton.setPreferredSize( size );

		// Add buttons to a panel.
		JPanel buttonPanel = new JPanel();
		buttonPanel.add( m_OKButton );
		buttonPanel.add( m_CancelButton );
		buttonPanel.add( m_MoreInfoButton );

		// Add radios to a panel.
		JPanel radioPanel = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Insets are 5 pixels top, left and right and 0 at the bottom, stacking the rows close
		// together.
		gbc.insets = new Insets( 5, 5, 0, 5 );
		radioPanel.add( m_NoConfigRadio, gbc );
		gbc.gridy++;
		radioPanel.add( m_UnconfigRadio, gbc );
		// The note row is inserted only for a file-based share, so the Proceed radio lands on row
		// 3 instead of row 2.
		if( fileBasedShare )
		{
			gbc.gridy++;
			JLabel note = new JLabel( HBAConstants.getString( "contains_file_share" ) );
			note.setHorizontalAlignment( SwingConstants.CENTER );
			radioPanel.add( note, gbc );
		}
		gbc.gridy++;
		radioPanel.add( m_ProceedRadio, gbc );

		// Add the panels to the dialog.
		getContentPane().add( radioPanel, BorderLayout.CENTER );
		getContentPane().add( buttonPanel, BorderLayout.SOUTH );

		// Cancel on close. Set defaults, add listeners and pack the dialog.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		m_OKButton.addActionListener( this );
		m_CancelButton.addActionListener( this );
		m_MoreInfoButton.addActionListener( this );
		addWindowListener( this );

		pack();
	}

	public int getResult()
	{
		return m_Result;
	}

	/**
	 * show blocks because the dialog is modal, and returns once okPressed or cancelPressed hides
	 * it; the result is read before dispose.
	 */
	public static int showPolicyQuestionDialog( Dialog dialog, int type, ShareMap map, Object[] mappedObjects, boolean fileBasedShare )
	{
		PolicyQuestionDialog pqd = new PolicyQuestionDialog( dialog, type, map, mappedObjects, fileBasedShare );
		pqd.setLocationRelativeTo( dialog );
		pqd.show();
		int result = pqd.getResult();
		pqd.dispose();
		return result;
	}

	/**
	 * The three checks cover every radio, and one is always selected, so each OK press sets
	 * m_Result.
	 */
	private void okPressed()
	{
		// Get selected radio and set result to match.
		if( m_NoConfigRadio.isSelected() )
		{
			m_Result = NO_CONFIGURE;
		}
		else if( m_UnconfigRadio.isSelected() )
		{
			m_Result = UNCONFIGURE_OTHERS;
		}
		else if( m_ProceedRadio.isSelected() )
		{
			m_Result = PROCEED;
		}
		// Hiding the dialog lets show return in showPolicyQuestionDialog.
		setVisible( false );
	}

	private void cancelPressed()
	{
		// CANCEL is distinct from the other three results, so callers can tell it apart.
		m_Result = CANCEL;
		setVisible( false );
	}

	/**
	 * m_Type decides the cast, so the array passed in must match it.
	 */
	private void moreInfoPressed()
	{
		if( m_Type == LUN_POLICY_DIALOG )
		{
			displayHostsSharingLuns( (LUN[])m_SharedObjects );
		}
		else
		{
			displayHostsSharingDevices( (Device[])m_SharedObjects );
		}
	}

	private void displayHostsSharingDevices( Device[] sharedDevices )
	{
		Host[] hosts = null;
		String[] hostNames = null;
		// A new SharedObjectsDialog is built on each press; shares type 1 is used for devices and
		// 0 for LUNs.
		SharedObjectsDialog sharesDialog = new SharedObjectsDialog( this );
		sharesDialog.clearContents();
		sharesDialog.setSharesType( 1 );
		for( int i=0; i < sharedDevices.length; i++ )
		{
			// Get hosts.
			hosts = m_ShareMap.getHostsForDevice( sharedDevices[i] );
			// Each device gets one name per host the ShareMap returns for it, in that order.
			hostNames = new String[hosts.length];
			for( int j=0; j < hosts.length; j++ )
			{
				hostNames[j] = hosts[j].getHostName();
			}
			// Add it.
			sharesDialog.addShare( HBAConstants.getString( "device_" ) + sharedDevices[i].getNodeName(), hostNames );
		}
		sharesDialog.pack();
		sharesDialog.setLocationRelativeTo( this );
		sharesDialog.show();
	}

	private void displayHostsSharingLuns( LUN[] sharedLuns )
	{
		Host[] hosts = null;
		String[] hostNames = null;
		LUN lun = null;
		SharedObjectsDialog sharesDialog = new SharedObjectsDialog( this );
		sharesDialog.clearContents();
		sharesDialog.setSharesType( 0 );
		for( int i=0; i < sharedLuns.length; i++ )
		{
			// Get hosts.
			lun = sharedLuns[i];
			hosts = m_ShareMap.getHostsForLun( lun );
			// Host names are collected in the order the ShareMap returns them.
			hostNames = new String[hosts.length];
			for( int j=0; j < hosts.length; j++ )
			{
				hostNames[j] = hosts[j].getHostName();
			}
			// Add it.
			StringBuffer buff = new StringBuffer( HBAConstants.getString( "lun_" ) );
			buff.append( lun.getLun() );
			buff.append( HBAConstants.getString( "_device" ) );
			buff.append( lun.getDevice().getNodeName() );
			sharesDialog.addShare( buff.toString(), hostNames );
		}
		sharesDialog.pack();
		sharesDialog.setLocationRelativeTo( this );
		sharesDialog.show();
	}

	/**
	 * Events are dispatched by comparing the source with each button by identity.
	 */
	public void actionPerformed( ActionEvent e )
	{
		Object src = e.getSource();
		if( src == m_OKButton )
		{
			okPressed();
		}
		else if( src == m_CancelButton )
		{
			cancelPressed();
		}
		else if( src == m_MoreInfoButton )
		{
			moreInfoPressed();
		}
	}

	public void windowOpened( WindowEvent e ){}
	/**
	 * Closing the window cancels, matching the Cancel button.
	 */
	public void windowClosing( WindowEvent e ){ cancelPressed(); }
	public void windowClosed( WindowEvent e ){}
	public void windowIconified( WindowEvent e ){}
	public void windowDeiconified( WindowEvent e ){}
	public void windowActivated( WindowEvent e ){}
	public void windowDeactivated( WindowEvent e ){}
}
