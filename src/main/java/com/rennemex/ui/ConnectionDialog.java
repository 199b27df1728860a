/*
 * An abstract connection dialog with an editable host combo box above an image, plus Connect,
 * Clear and Cancel buttons; subclasses supply what each button does by implementing connect, clear
 * and cancel. Button clicks arrive through actionPerformed, while pressing Enter in the combo
 * box's editor goes through comboBoxActivated, which makes the typed host the selected entry
 * before calling connect. The combo box and the SortableComboBoxModel behind it are shared state,
 * so the public wrappers that add, select or sort items all change the same list the user sees.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.SortableComboBoxModel;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public abstract class ConnectionDialog extends JDialog
    implements ActionListener
{
    /**
     * Shared with m_HostComboBox, so sorting this model reorders the entries shown in the
     * drop-down.
     */
    private SortableComboBoxModel m_ComboBoxModel = new SortableComboBoxModel();
	private JButton m_ConnectButton = new JButton( QConstants.getString( "Connect" ) );
	private JButton m_CancelButton = new JButton( QConstants.getString( "Cancel" ) );
    private JButton m_ClearButton = new JButton( QConstants.getString( "Clear" ) );
	/**
	 * Field initializers run top to bottom, so this must stay below m_ComboBoxModel or it would be
	 * built on a model that does not exist yet.
	 */
	private JComboBox m_HostComboBox = new JComboBox( m_ComboBoxModel );
    
    public ConnectionDialog( Frame frame, String title, boolean bModal )
    {
        super( frame, title, bModal );
        Trace.traceAt( 600, "in ConnectionDialog (Dialog) constructor" );
        // FlowLayout keeps basePanel at its preferred size instead of stretching it to fill the
        // dialog.
        getContentPane().setLayout( new FlowLayout() );
		
		JPanel basePanel = new JPanel( new BorderLayout( 0, 10 ) );
		JPanel formatPanel = new JPanel( new GridLayout( 3, 1, 10, 10 ) );
		JPanel buttonPanel = new JPanel( new GridBagLayout() );
		JLabel imageLabel = new JLabel( SkinConstants.CONNECT_IMAGE );
		JPanel containerPanel = new JPanel( new BorderLayout() );
		JPanel imagePanel = new JPanel();
		JLabel enterIPLabel = new JLabel( QConstants.getString( "Enter_Host_Name_or_IP" ) );
		
		// An etched outline with 10 pixels of padding inside it, drawn around the prompt, combo
		// box and image.
		CompoundBorder border = new CompoundBorder( new EtchedBorder(), new EmptyBorder( 10, 10, 10, 10 ) );
		containerPanel.setBorder( border );
		
		// One gbc object is reused for all three buttons; GridBagLayout copies the constraints on
		// each add, so changing gridx afterwards only affects the next button, giving Connect,
		// Clear, Cancel in cells 0, 1, 2.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		
		buttonPanel.add( m_ConnectButton, gbc );
		gbc.gridx = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		buttonPanel.add( m_ClearButton, gbc );
		gbc.gridx = 2;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		buttonPanel.add( m_CancelButton, gbc );
		
		imagePanel.add( imageLabel, null );
		formatPanel.add( enterIPLabel, null );
		formatPanel.add( m_HostComboBox, null );
		containerPanel.add( formatPanel, BorderLayout.NORTH );
		containerPanel.add( imagePanel, BorderLayout.CENTER );
		basePanel.add( buttonPanel, BorderLayout.SOUTH );
		basePanel.add( containerPanel, BorderLayout.CENTER );
		getContentPane().add( basePanel );
		
        m_ConnectButton.addActionListener( this );
        m_CancelButton.addActionListener( this );
        m_ClearButton.addActionListener( this );
        // The editor fires an action when Enter is pressed in the editable field, which routes
        // typed hosts through comboBoxActivated rather than the button handler.
        m_HostComboBox.getEditor().addActionListener( new java.awt.event.ActionListener()
            {
                public void actionPerformed( java.awt.event.ActionEvent e )
                {
                    comboBoxActivated();
                }
            } );
        
		// Closing the window only disposes it; cancel() is not called on that path.
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		pack();
        
        Trace.traceAt( 600, "in ConnectionDialog (Frame) constructor" );
    }
    
    protected abstract void connect();
    protected abstract void clear();
    protected abstract void cancel();
    
	/**
	 * Final, so subclasses change behaviour only through the three abstract methods; events from
	 * any other source are ignored.
	 */
	public final void actionPerformed( ActionEvent e )
	{
		Object obj = e.getSource();

		if ( obj == m_ConnectButton )
		{
			connect();
		}
		else if ( obj == m_CancelButton )
		{
			cancel();
		}
        else if ( obj == m_ClearButton )
        {
            clear();
        }
	}
    
    /**
     * Makes the typed text the selection, matching without regard to case, then always connects.
     * With items "alpha" and "Beta" and "alpha" selected, typing "beta" selects index 1, typing
     * "gamma" appends and selects it, and typing "ALPHA" changes nothing. Both values are cast to
     * String, so every item must be a String; if nothing is selected, equalsIgnoreCase(null) is
     * false and the search runs.
     */
    public void comboBoxActivated()
    {
        String editString = ( String ) m_HostComboBox.getEditor().getItem();
        String selectedString = ( String ) m_HostComboBox.getSelectedItem();
        
        if ( !editString.equalsIgnoreCase( selectedString ) )
        {
            int iCount = m_HostComboBox.getItemCount();
            boolean bFound = false;
                        
            for ( int i = 0; i < iCount; i++ )
            {
                if ( ( ( String ) m_HostComboBox.getItemAt( i ) ).equalsIgnoreCase( editString ) )
                {
                    // Select the item we already entered.
                    bFound = true;
                    m_HostComboBox.setSelectedIndex( i );
                    m_HostComboBox.validate();
                    break;
                }
            }
            
            if ( !bFound )
            {
                // This is a new one so let's add it to the list.
                m_HostComboBox.addItem( editString );
                m_HostComboBox.setSelectedItem( editString );
                m_HostComboBox.validate();
            }
        }
    
        // Reached in all three cases, so Enter connects even when the selection did not change.
        connect();
    }
    
    public void addItem( Object item )
    {
        m_HostComboBox.addItem( item );
    }
    
    public void removeAllItems()
    {
        // Clearing is skipped entirely when the list is already empty.
        if ( m_HostComboBox.getItemCount() > 0 )
            m_HostComboBox.removeAllItems();
    }
    
    public Object getSelectedItem()
    {
        return m_HostComboBox.getSelectedItem();
    }
    
    public void setSelectedItem( Object item )
    {
        m_HostComboBox.setSelectedItem( item );
    }
    
    /**
     * With editing off, the user can only choose existing entries and cannot type a new host.
     */
    public void enableComboBoxEditing( boolean enable )
    {
        m_HostComboBox.setEditable( enable );
    }
    
    /**
     * Both sort methods delegate to the shared model, so the visible list is reordered directly.
     */
    public void sort( Comparator c )
    {
        m_ComboBoxModel.sort( c );
    }
    
    public void sort()
    {
        m_ComboBoxModel.sort();
    }
    
}
