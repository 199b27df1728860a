/*
 * Shows a host's persistent adapter or device entries and deletes the selected ones through the
 * host's Com channel. The constructor registers the dialog as a configuration listener on the
 * host, so any configuration change closes it, then builds the UI. Selecting rows enables Delete.
 * Pressing Delete shows a PasswordDialog once, turns each selected string into a WWNEntry and
 * posts it as request 12 (adapters) or 27 (devices), waiting up to 5000 ms. Each reply goes
 * through response, which reports success, a rejected password (status -3) or failure; the loop
 * stops after a rejected password.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PersistentConfigurationEditorDialog extends JDialog implements ConfigurationListener, ComResponse {
    JPanel m_MainjPanel = new JPanel();
    JPanel m_ListjPanel = new JPanel();
    JButton m_DeletejButton = new JButton();
    JButton m_CanceljButton = new JButton();
    Border m_Border;
    JPanel m_ButtonjPanel = new JPanel();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    FlowLayout m_ButtonFlowLayout = new FlowLayout();
    JList m_jList = new JList();
    Host m_Host = null;
    /**
     * Replaced in the constructor by the caller's Vector, which the list model then reads
     * directly.
     */
    Vector m_WWNListVector = new Vector();
    /**
     * Picks the mode for the whole dialog: true uses adapter strings and request 12, false uses
     * device strings and request 27.
     */
    boolean m_bAdapter = true;

    /**
     * The host must not be null, since the listener is registered on it before the UI is built.
     */
    public PersistentConfigurationEditorDialog(Frame frame, String title, boolean modal, Host host, Vector WWNListVector, boolean bAdapter) {
        super(frame, title, modal);
        m_Host = host;
        m_WWNListVector = WWNListVector;
        m_bAdapter = bAdapter;

        // Register for ConfigurationListener from Host
        m_Host.addConfigurationListener((ConfigurationListener)this);
        // An exception while building the UI is printed and not rethrown, so the constructor still
        // returns a dialog.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Delete stays disabled until the selection listener sees at least one selected row.
        m_DeletejButton.setEnabled( false );
        // The model wraps the same Vector given to the constructor; it fires no change events, so
        // later edits to that Vector are not announced to the list.
        m_jList.setModel( new PersistentConfigurationEditListModel( m_WWNListVector ));
        m_jList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
            	m_jList_valueChanged(e);
            }
        });
        String m_TooltipString = null;
        // The tooltip text follows the adapter/device mode.
        if( m_bAdapter )
        {
        	m_TooltipString = HBAConstants.getString( "Select_adapter_s_to" );
        }
        else
        {
        	m_TooltipString = HBAConstants.getString( "Select_device_s_to" );
        }
        m_jList.setToolTipText( m_TooltipString );
        m_Border = BorderFactory.createRaisedBevelBorder();
        m_ButtonjPanel.setLayout( m_ButtonFlowLayout );
        m_DeletejButton.setText( HBAConstants.getString( "Delete" ) );
        m_DeletejButton.addActionListener(new PersistentConfigurationEditorDialog_m_DeletejButton_actionAdapter(this));
        m_CanceljButton.setText( HBAConstants.getString( "Cancel" ) );
        m_CanceljButton.addActionListener(new PersistentConfigurationEditorDialog_canceljButton_actionAdapter(this));
        this.addWindowListener(new PersistentConfigurationEditorDialog_this_windowAdapter(this));
        m_MainjPanel.setLayout( m_MainBorderLayout );
        m_ListjPanel.add(m_jList);
        m_MainjPanel.add( m_ListjPanel, BorderLayout.CENTER );
        m_MainjPanel.add( m_ButtonjPanel, BorderLayout.SOUTH );
        m_ButtonjPanel.add( m_DeletejButton );
        m_ButtonjPanel.add( m_CanceljButton );
        this.getContentPane().add( m_MainjPanel );
        // pack sizes the dialog to the preferred sizes of the list and the two buttons.
        pack();
    }

    /**
     * Sends one delete request per selected row, all sharing one Security object shown to the
     * PasswordDialog first; a per-row exception is reported and the loop moves on to the next row.
     */
    void m_DeletejButton_actionPerformed(ActionEvent e) {
        // With nothing selected the method does nothing, though the button is normally disabled
        // then.
        if( m_jList.getSelectedValues().length > 0 )
        {
        	Object[] strings = m_jList.getSelectedValues();
        	Security security = new Security();
        	// The title is the localized prefix followed by the host name.
        	PasswordDialog dlg = new PasswordDialog( this, HBAConstants.getString( "secure_check_title_" ) + m_Host.getHostName(), true, security );
        	dlg.setLocationRelativeTo( this );
        	dlg.setVisible( true );
        	int i = 0;
        	for( i=0;i<strings.length;i++ )
        	{
        		// Space and colon are both delimiters: the first token is discarded, the second
        		// parsed as the entry number and the third taken as the WWN text, so "A 3 ABC" and
        		// "A:3:ABC" both give number 3 and WWN "ABC".
        		String delims = " :";
        		StringTokenizer tokenizer = new StringTokenizer((String)strings[i],delims);
        		String junkString = null;
        		String adapterNumberString = null;
        		String adapterWWNString = null;
        		int adapterNumber = 0;

        		try
        		{
        			// Fewer than three tokens throws NoSuchElementException, and a non-integer
        			// second token throws NumberFormatException; both land in the catch below.
        			junkString = tokenizer.nextToken(delims);
        			adapterNumberString = tokenizer.nextToken(delims);
        			adapterNumber = Integer.parseInt( adapterNumberString );
        			adapterWWNString = tokenizer.nextToken(delims);

        			char[] packedWWN = FibreAdapter.getPackedWWN( adapterWWNString );

        			WWNEntry entry = new WWNEntry();
        			entry.security = security;
        			entry.iNumber = adapterNumber;
        			// If the packed WWN is longer than entry.acWWN, arraycopy throws and the catch
        			// reports the failure for this row.
        			System.arraycopy( packedWWN, 0, entry.acWWN, 0, packedWWN.length );
        			Com comRequest = null;
        			// These request codes must match the cases handled in response.
        			if( m_bAdapter )
        			{
        				comRequest = new Com( this, 12, 1, entry );
        			}
        			else
        			{
        				comRequest = new Com( this, 27, 1, entry );
        			}

        			// Blocks for up to 5000 ms; response is then called explicitly with the same
        			// request object.
        			m_Host.getCOM().postRequestAndWait( comRequest, 5000L );
        			response( comRequest );
        			// A status of -3 ends the whole loop, so the remaining rows are not sent with
        			// the same rejected Security.
        			if( comRequest.getOutputObject() != null )
        			{
	                    PStatus status = (PStatus) comRequest.getOutputObject();
        				if( status.value != null )
        				{
        					// Stop on a rejected password.
        					if( status.value.iStatus == -3 )
        					{
        						return;
        					}
        				}
        			}
        		}
        		catch( Exception ex )
        		{
        			// The warning and message follow the adapter/device mode; the loop then
        			// continues with the next row.
        			if( m_bAdapter )
        			{
        				Trace.warn( "Unable to delete Persistent Adapter Data, Exception:  " + ex.toString() + ".");
        				JOptionPane.showMessageDialog( this, HBAConstants.getString("delete_adap_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE );
        			}
        			else
        			{
        				Trace.warn( "Unable to delete Persistent Device Data, Exception:  " + ex.toString() + ".");
        				JOptionPane.showMessageDialog( this, HBAConstants.getString("delete_device_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE );
        			}
        		}
        	}
        }
    }

    /**
     * Cancel only disposes the dialog; nothing is sent.
     */
    void m_CanceljButton_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    // Implementation of ConfigurationListener:
    public void configurationChanged()
    {
    	// Any configuration change reported by the host closes the dialog, so it never shows a
    	// stale list.
    	this.dispose();
    }

    /**
     * Closing the window disposes the dialog, the same as Cancel.
     */
    void this_windowClosing(WindowEvent e) {
        this.dispose();
    }

    /**
     * Delete is enabled exactly when at least one row is selected.
     */
    void m_jList_valueChanged(ListSelectionEvent e) {
        if( m_jList.getSelectedValues().length > 0 )
        {
        	m_DeletejButton.setEnabled( true );
        }
        else
        {
        	m_DeletejButton.setEnabled( false );
        }
    }

    // Implementation of ComResponse interface.
    public void response(Com comRequest) {
        // Results are interpreted only when the error code is 0 and there is an output object;
        // otherwise the reason is logged below.
        if( comRequest.getErrorCode() == 0 && comRequest.getOutputObject() != null )
        {
        	switch( comRequest.getRequest() )
        	{
	            // Adapter delete: a good status disposes the dialog and then shows the reboot
	            // notice, -3 reports a bad password, and any other status reports a failure.
	            case 12:
	            {
	                PStatus status = (PStatus) comRequest.getOutputObject();
	                if( status.value != null )
	                {
    	        		// The dialog is disposed before the information message, which still uses
    	        		// it as the parent.
    	        		if( ComUtil.isGoodStatus(status.value) == true )
    	        		{
    	        			/* Close this dialog: */
    	        			this.dispose();

    	        			JOptionPane.showMessageDialog( this, HBAConstants.getString("delete_adapter_config_reboot"), HBAConstants.getString("delete_config"), JOptionPane.INFORMATION_MESSAGE );
    	        		}
    	        		else if( status.value.iStatus == -3 )
    			        {
    				        JOptionPane.showMessageDialog( this, HBAConstants.getString("delete_failed_bad_pwd"), HBAConstants.getString("delete_config_cancelled" ), JOptionPane.ERROR_MESSAGE );
    				        Trace.warn( "Com request " + comRequest.getRequest() + " Failed." );
    			        }
    	        		else
    	        		{
	                        JOptionPane.showMessageDialog( this, HBAConstants.getString("delete_adap_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE );
	                        Trace.warn( "Com request " + comRequest.getRequest() + " Failed." );
    	        		}
	                }
	                else
	                {
    			        // A missing status value is only logged; no message is shown.
    			        Trace.warn( "Com request " + comRequest.getRequest() + " Failed with no data returned." );
	                }
	                break;
	            }
	            // Device delete follows the same steps as case 12, using device strings.
	            case 27:
	            {
	                PStatus status = (PStatus) comRequest.getOutputObject();
	                if( status.value != null )
	                {
    	        		if( ComUtil.isGoodStatus(status.value) == true )
    	        		{
    	        			/* Close this dialog: */
    	        			this.dispose();

    	        			JOptionPane.showMessageDialog( this, HBAConstants.getString("delete_device_config_reboot"), HBAConstants.getString("delete_config"), JOptionPane.INFORMATION_MESSAGE );
    	        		}
    	        		else if( status.value.iStatus == -3 )
    			        {
    				        JOptionPane.showMessageDialog( this, HBAConstants.getString("delete_failed_bad_pwd"), HBAConstants.getString("delete_config_cancelled" ), JOptionPane.ERROR_MESSAGE );
    				        Trace.warn( "Com request " + comRequest.getRequest() + " Failed." );
    			        }
    	        		else
    	        		{
	                        JOptionPane.showMessageDialog( this, HBAConstants.getString("delete_device_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE );
	                        Trace.warn( "Com request " + comRequest.getRequest() + " Failed." );
    	        		}
	                }
	                else
	                {
    			        Trace.warn( "Com request " + comRequest.getRequest() + " Failed with no data returned." );
	                }
	                break;
	            }
	            // Other request codes are only logged.
	            default:
	            {
	            	Trace.warn( HBAConstants.getString("Unhandled_Com") );
	                break;
	            }
        	}
        }
        else
        {
        	/* Log why the request failed */
        	if( comRequest.getErrorCode() != 0 )
	        {
	        	// The two checks are independent, so a request with a nonzero error code and no
	        	// output logs two warnings.
	        	Trace.warn( "Com request " + comRequest.getRequest() + " Failed with error code:  " + comRequest.getErrorCode() + "." );
        	}
        	if( comRequest.getOutputObject() == null )
	        {
	        	Trace.warn( "Com request " + comRequest.getRequest() + " Failed with no data returned." );
        	}
        }
    }
}
