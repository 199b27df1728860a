/*
 * Lets the user set a Swing Timer's firing interval in whole seconds, within bounds that default
 * to 5 and 30 or are passed to the second constructor. Both constructors store the timer, build
 * the controls in jbInit and pack. The text field starts with the timer's current delay in
 * seconds. Pressing OK or Enter in the field runs processInterval, which parses the entry, checks
 * the range, writes the delay in milliseconds and closes the dialog. An invalid entry shows an
 * error and leaves the dialog open. Cancel closes it without touching the timer.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class PollIntervalDialog extends JDialog
{
    /**
     * These bounds are per instance, not static, so the six-argument constructor can replace them
     * before jbInit builds the tooltip and range label from them.
     */
    public int MIN_SAMPLING_RATE = 5;
    public int MAX_SAMPLING_RATE = 30;

    /**
     * Only the starting value of iPollInterval in processInterval; a parse failure goes to the
     * catch, so this value never reaches the timer.
     */
    public static final int DEF_SAMPLING_RATE = 5;
    
    //----------------------------------------------------------------------------
    // Member variables
    //----------------------------------------------------------------------------
    JPanel			m_MainjPanel = new JPanel();
    BorderLayout	m_BorderLayout = new BorderLayout();
	/**
	 * Read once in jbInit to seed the field, and written by processInterval only when an entry is
	 * accepted.
	 */
	Timer			m_Timer = null;
    JPanel m_ButtonjPanel = new JPanel();
    GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
    JButton m_CanceljButton = new JButton();
    JButton m_OKjButton = new JButton();
    JPanel m_PolljPanel = new JPanel();
    JLabel m_PolljLabel = new JLabel();
    JTextField m_PolljTextField = new JTextField();

    //----------------------------------------------------------------------------
    // Name:        PollIntervalDialog()
    // Input:       Frame frame, String title, boolean modal, Timer timer
    // Output:      None
    // Description: Constructor
    //----------------------------------------------------------------------------
    public PollIntervalDialog(Frame frame, String title, boolean modal, Timer timer)
    {
        super(frame, title, modal);

        // Must be assigned before jbInit, which calls m_Timer.getDelay(); a null timer throws
        // NullPointerException there, which the catch below prints.
        m_Timer = timer;

        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            // Setup errors are only printed, so the caller still gets a dialog, possibly with some
            // controls missing.
            ex.printStackTrace();
        }
    }
    
    public PollIntervalDialog(Frame frame, String title, boolean modal, Timer timer, int iMin, int iMax)
    {
        super(frame, title, modal);

        // The bounds are not checked against each other; if iMin is greater than iMax,
        // processInterval rejects every entry.
        MIN_SAMPLING_RATE = iMin;
        MAX_SAMPLING_RATE = iMax;
        m_Timer = timer;

        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //----------------------------------------------------------------------------
    // Name:        jbInit()
    // Input:		None
    // Output:		None
    // Description:	Initialization
    //----------------------------------------------------------------------------
    void jbInit() throws Exception
    {
        m_MainjPanel.setLayout(m_BorderLayout);
        m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
        
        // Tab order cycles from the text field to OK, then to Cancel, then back to the text field.
        m_CanceljButton.setNextFocusableComponent(m_PolljTextField);
        m_CanceljButton.setText(HBAConstants.getString("Cancel"));
        m_CanceljButton.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_CanceljButton_actionPerformed(e);
                }
            });
        m_OKjButton.setNextFocusableComponent(m_CanceljButton);
        m_OKjButton.setText(HBAConstants.getString("OK"));
        m_OKjButton.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_OKjButton_actionPerformed(e);
                }
            });

        m_PolljLabel.setRequestFocusEnabled(false);
        m_PolljLabel.setToolTipText("");
        m_PolljLabel.setText(HBAConstants.getString("Sampling_Rate_"));
        
        m_PolljTextField.setNextFocusableComponent(m_OKjButton);
        m_PolljTextField.setColumns(3);
        // With the default bounds the tooltip ends in 5, then 30, then a period, joined by the
        // translated fragments.
        m_PolljTextField.setToolTipText(HBAConstants.getString("min_rate_") + MIN_SAMPLING_RATE + HBAConstants.getString("_max_rate_") + MAX_SAMPLING_RATE + ".");

         m_PolljTextField.addKeyListener(
            new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    // Enter submits the same way as OK, through processInterval.
                    m_PolljTextField_keyPressed(e);
                }
            });

        m_PolljPanel.add(m_PolljLabel, null);
        m_PolljPanel.add(m_PolljTextField, null);
        
        JLabel m_RangejLabel = new JLabel("(" + MIN_SAMPLING_RATE + HBAConstants.getString("_to_") + MAX_SAMPLING_RATE + ")");
        m_PolljPanel.add(m_RangejLabel);

        // Cancel sits in grid column 1 and OK in column 0, so OK appears to the left.
        m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_ButtonjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       
        // The delay is in milliseconds and integer division truncates it, so a 7500 ms delay shows
        // as 7.
        m_PolljTextField.setText(new Integer(m_Timer.getDelay()/1000).toString());
        // Selecting the seeded value means the first keystroke replaces it.
        m_PolljTextField.selectAll();
		
		m_MainjPanel.add(m_PolljPanel, BorderLayout.CENTER);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		
		getContentPane().add(m_MainjPanel);
    }

    // Validates the entered rate (in seconds) and applies it to the timer.
    private void processInterval()
    {
    	int iPollInterval = DEF_SAMPLING_RATE;
    	boolean bValid = false;

        try
        {
            // Empty or non-numeric text throws NumberFormatException here, which the catch below
            // turns into the same error dialog as an out-of-range value.
            iPollInterval = Integer.valueOf(m_PolljTextField.getText()).intValue();
            
            Trace.traceAt(900, HBAConstants.getString("Got_a_Sampling_Rate") + iPollInterval + ".");

            // Both bounds are inclusive; with the defaults, 30 becomes setDelay(30000) while 4 and
            // 31 are rejected.
            if (iPollInterval >= MIN_SAMPLING_RATE && iPollInterval <= MAX_SAMPLING_RATE)
            {
            	m_Timer.setDelay(iPollInterval*1000);
            	bValid = true;
            }
            else
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Invalid_sampling_rate"), HBAConstants.getString("Sampling_Rate_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Invalid_sampling_rate"), HBAConstants.getString("Sampling_Rate_Error"), JOptionPane.ERROR_MESSAGE);
        }

        // The dialog closes only after a value has been applied, so after an error the user can
        // correct the entry.
        if (bValid)
        {
            dispose();
        }
    }
    //----------------------------------------------------------------------------
    // Name:        m_OKjButton_actionPerformed()
    // Input:       ActionEvent e
    // Output:      None
    // Description: OK Button
    //----------------------------------------------------------------------------
    void m_OKjButton_actionPerformed(ActionEvent e)
    {
    	processInterval();
    }

    //----------------------------------------------------------------------------
    // Name:        m_CanceljButton_actionPerformed()
    // Input:       ActionEvent e
    // Output:      None
    // Description: Cancel Button
    //----------------------------------------------------------------------------
    void m_CanceljButton_actionPerformed(ActionEvent e)
    {
		// Closes without writing anything to the timer.
		dispose();
    }


    void m_PolljTextField_keyPressed(KeyEvent e)
    {
        // Other keys are ignored, so typing does not validate until Enter or OK.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) processInterval();
    }
}
