/*
 * Dialog that edits the host broadcast interval. The field shows and accepts seconds, while
 * HostBroadcast and the Broadcast limits work in milliseconds, so values are divided by 1000 for
 * display and multiplied by 1000 on input. OK and Enter in the field both run processInterval.
 * That either applies the value, saves it and closes, or shows an error and keeps the dialog open.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the time between broadcasts of the host broadcast thread in whole seconds, within
 * Broadcast.MIN_BROADCAST_SLEEP..MAX_BROADCAST_SLEEP. The value is kept as a setting so the next
 * start uses it too. Cancel leaves it unchanged.
 */
public class BroadcastIntervalDialog extends JDialog
{
    JPanel          m_MainjPanel = new JPanel(new BorderLayout());
    JPanel          m_IntervaljPanel = new JPanel();
    JPanel          m_ButtonjPanel = new JPanel();
    JTextField      m_IntervaljTextField = new JTextField(4);
    JButton         m_OKjButton = new JButton(HBAConstants.getString("OK"));
    JButton         m_CanceljButton = new JButton(HBAConstants.getString("Cancel"));
    /**
     * The broadcast whose sleep is read at construction and changed on OK; the constructor
     * dereferences it, so it must not be null.
     */
    HostBroadcast   m_Broadcast = null;

    public BroadcastIntervalDialog(Frame frame, String title, boolean modal, HostBroadcast broadcast)
    {
        super(frame, title, modal);
        m_Broadcast = broadcast;

        m_IntervaljPanel.add(new JLabel(HBAConstants.getString("Broadcast_Interval_")));
        m_IntervaljPanel.add(m_IntervaljTextField);
        // The range label is in seconds by integer division, so a limit that is not a whole number
        // of seconds shows rounded down.
        m_IntervaljPanel.add(new JLabel("(" + Broadcast.MIN_BROADCAST_SLEEP/1000 + HBAConstants.getString("_to_")
                                        + Broadcast.MAX_BROADCAST_SLEEP/1000 + ")"));
        m_IntervaljTextField.setText(Integer.toString(m_Broadcast.getBroadcastSleep()/1000));
        m_IntervaljTextField.selectAll();

        ActionListener ok = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processInterval();
            }
        };
        m_OKjButton.addActionListener(ok);
        m_IntervaljTextField.addActionListener(ok);
        m_CanceljButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        m_ButtonjPanel.add(m_OKjButton);
        m_ButtonjPanel.add(m_CanceljButton);

        m_MainjPanel.add(m_IntervaljPanel, BorderLayout.CENTER);
        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        getContentPane().add(m_MainjPanel);
        pack();
    }

    // Validates the entered interval (seconds), applies it and stores it; the dialog stays open
    // after an error.
    void processInterval()
    {
        // Starts at INVALID_BROADCAST_SLEEP, so text that fails to parse keeps that value for the
        // range check below.
        int iSleep = Broadcast.INVALID_BROADCAST_SLEEP;
        try
        {
            // Seconds times 1000 gives milliseconds: typing " 30 " trims to 30 and yields 30000.
            iSleep = Integer.parseInt(m_IntervaljTextField.getText().trim()) * 1000;
            Trace.traceAt(900, HBAConstants.getString("Got_a_Broadcast") + iSleep + ".");
        }
        catch (NumberFormatException ex)
        {
        }

        // Both bounds are inclusive. On success the new sleep goes to the live broadcast first,
        // then to the saved property under BROADCAST_SLEEP_KEY as a millisecond string.
        if (iSleep >= Broadcast.MIN_BROADCAST_SLEEP && iSleep <= Broadcast.MAX_BROADCAST_SLEEP)
        {
            m_Broadcast.setBroadcastSleep(iSleep);
            Utilities.setProperty(Broadcast.BROADCAST_SLEEP_KEY, Integer.toString(iSleep));
            dispose();
        }
        else
        {
            // The dialog is not disposed on this path, so the user can correct the value and press
            // OK again.
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Invalid_broadcast"),
                                          HBAConstants.getString("Broadcast_Interval"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
