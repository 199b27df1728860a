/*
 * Prompt for a search string whose result the caller reads after the dialog hides. OK, or Enter in
 * the field, stores the field text and Cancel stores null. Both only hide the dialog, so a modal
 * caller resumes after setVisible and can still call getSearchString.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the text to search the compared host tree for, starting with the last text searched.
 * getSearchString() is null after Cancel.
 */
public class CompareHostSearchDialog extends JDialog
{
    private JTextField m_SearchjTextField = new JTextField(20);
    /**
     * Null until OK or Enter; closing the window by other means keeps whatever value was last
     * stored.
     */
    private String m_SearchString = null;

    public CompareHostSearchDialog(Frame frame, String title, boolean modal, String prompt, String searchString)
    {
        super(frame, title, modal);

        // The previous search text is preselected, so typing replaces it and Enter repeats it.
        m_SearchjTextField.setText(searchString);
        m_SearchjTextField.selectAll();
        JPanel searchjPanel = new JPanel();
        searchjPanel.add(new JLabel(prompt));
        searchjPanel.add(m_SearchjTextField);

        JButton okjButton = new JButton(HBAConstants.getString("OK"));
        JButton canceljButton = new JButton(HBAConstants.getString("Cancel"));
        ActionListener ok = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // An empty field on OK gives an empty string, not null, so only Cancel reports
                // null.
                m_SearchString = m_SearchjTextField.getText();
                setVisible(false);
            }
        };
        okjButton.addActionListener(ok);
        m_SearchjTextField.addActionListener(ok);
        canceljButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_SearchString = null;
                setVisible(false);
            }
        });
        JPanel buttonjPanel = new JPanel();
        buttonjPanel.add(okjButton);
        buttonjPanel.add(canceljButton);

        getContentPane().add(searchjPanel, BorderLayout.CENTER);
        getContentPane().add(buttonjPanel, BorderLayout.SOUTH);
        pack();
    }

    public String getSearchString()
    {
        return m_SearchString;
    }
}
