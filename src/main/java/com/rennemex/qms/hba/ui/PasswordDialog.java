/*
 * Builds a password prompt. OK, Enter in the field and the default button all run one listener,
 * which copies the typed characters into the caller's Security block and closes the dialog. Cancel
 * only closes it. The caller reads the block after the dialog is dismissed.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.Security;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for the host password and writes it into the Security block that goes with the request.
 * The agent checks it; Cancel leaves the block empty, so the agent refuses the request.
 */
public class PasswordDialog extends JDialog
{
    JPasswordField  m_PasswordField = new JPasswordField(16);
    JButton         m_OKjButton = new JButton(HBAConstants.getString("OK"));
    JButton         m_CanceljButton = new JButton(HBAConstants.getString("Cancel"));
    /**
     * Caller-owned block that setPassword writes into.
     */
    Security        m_Security = null;

    public PasswordDialog(Frame owner, String title, boolean modal, Security security)
    {
        super(owner, title, modal);
        // Frame and Dialog owners share the same layout and listeners through init.
        init(security);
    }

    public PasswordDialog(Dialog owner, String title, boolean modal, Security security)
    {
        super(owner, title, modal);
        init(security);
    }

    private void init(Security security)
    {
        m_Security = security;
        JPanel passwordjPanel = new JPanel();
        passwordjPanel.add(new JLabel(HBAConstants.getString("enter_pwd_")));
        passwordjPanel.add(m_PasswordField);
        JPanel buttonjPanel = new JPanel();
        buttonjPanel.add(m_OKjButton);
        buttonjPanel.add(m_CanceljButton);

        ActionListener ok = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setPassword(m_PasswordField.getPassword());
                dispose();
            }
        };
        m_OKjButton.addActionListener(ok);
        // Enter in the password field takes the same path as OK.
        m_PasswordField.addActionListener(ok);
        m_CanceljButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });

        getContentPane().add(passwordjPanel, BorderLayout.CENTER);
        getContentPane().add(buttonjPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(m_OKjButton);
        pack();
    }

    /** Copies the password into the Security block, zero-filled after it. */
    void setPassword(char[] password)
    {
        // Clears the block first, so a shorter password leaves none of the earlier characters
        // behind.
        java.util.Arrays.fill(m_Security.acPassword, (char)0);
        // Longer input is cut to the block's length. Twenty typed characters into a 16-character
        // block keep the first 16.
        System.arraycopy(password, 0, m_Security.acPassword, 0,
                         Math.min(password.length, m_Security.acPassword.length));
        // Zeroes the array returned by getPassword once it has been copied.
        java.util.Arrays.fill(password, (char)0);
    }
}
