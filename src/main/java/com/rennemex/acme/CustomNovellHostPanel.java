/*
 * Builds one row of the host list: an unselected radio button followed by either a read-only
 * description of a detected host or a field for typing a drive letter. The editable flag passed to
 * the constructor fixes which form is built, and isCustom reports it later through whether the
 * text field exists. The wrapped CustomNovellHost is shared with the caller, and getDriveLetter
 * copies the typed text into it.
 */
package com.rennemex.acme;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CustomNovellHostPanel extends JPanel 
{
    BorderLayout                    borderLayout1 = new BorderLayout();
    CustomNovellHost                    m_Host = null;
    JRadioButton                    m_SelectjRadioButton = new JRadioButton();
    JLabel                          m_NovellHostjLabel = new JLabel();
    JPanel                          m_ContainerPanel = new JPanel();
    /**
     * Stays null for read-only rows; isCustom and getDriveLetter use that to tell the two kinds of
     * row apart.
     */
    JTextField                      m_NovellHostjTextField = null;
    boolean                         m_Editable = false;

    public CustomNovellHostPanel(CustomNovellHost host, boolean editiable)
    {
        m_Host = host;
        m_Editable = editiable;

        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);

        m_SelectjRadioButton.setSelected(false);
        
        m_ContainerPanel.setLayout(new GridBagLayout());
        m_ContainerPanel.add(   m_SelectjRadioButton,
                                new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0),0,0)
                            );

        if (m_Editable)
        {
            m_NovellHostjLabel.setText("Enter Drive Letter:  ");
            m_ContainerPanel.add(   m_NovellHostjLabel,
                                    new GridBagConstraints(1,0,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0),0,0)
                                );

           m_NovellHostjTextField = new JTextField(5);
            m_ContainerPanel.add(   m_NovellHostjTextField,
                                    new GridBagConstraints(2,0,1,1,0.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0),0,0)
                                );

            // The field is pre-filled from the host, for example "C" for the custom entry the
            // frame creates.
            m_NovellHostjTextField.setText(m_Host.getDriveLetter());
        }
        else 
        {
            if (    !m_Host.getHostName().equalsIgnoreCase("UNKNOWN Host") &&
                    !m_Host.getIP().equalsIgnoreCase("UNKNOWN IP")
               )
            {
                m_NovellHostjLabel.setText(m_Host.getDriveLetter() + ", " + m_Host.getHostName() + ", " + m_Host.getIP());
            }
            else 
            {
                m_NovellHostjLabel.setText(m_Host.getDriveLetter());
            }

            m_ContainerPanel.add(   m_NovellHostjLabel,
                                    new GridBagConstraints(1,0,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0),0,0)
                                );
        }

        
        // Placing the row at WEST keeps it at its preferred width on the left rather than
        // stretched across the list.
        this.add(m_ContainerPanel, BorderLayout.WEST);
    }

    public CustomNovellHost getHost()
    {
        return(m_Host);
    }

    public boolean isCustom()
    {
        if (m_NovellHostjTextField == null)
        {
            return(false);
        }
        else 
        {
            return(true);
        }
    }

    public String getDriveLetter()
    {
        // Has a side effect: for an editable row it first writes the field's current text into the
        // shared host, so later host.getDriveLetter() calls see the typed value.
        if (m_NovellHostjTextField != null) 
        {
            m_Host.setDriveLetter(m_NovellHostjTextField.getText());
        }
        return(m_Host.getDriveLetter());
    }    

    public void setDriveLetter(String letter)
    {
        // Only the length is checked, so a single character of any kind, or an empty string, is
        // stored.
        if (letter.length() > 1)
        {
            System.out.println("Invalid drive letter specified!");
        }
        else 
        {
            m_Host.setDriveLetter(letter);
        }
    }

    public boolean isSelected()
    {
        if (m_SelectjRadioButton.isSelected())
        {
            return(true);
        } 
        else 
        {
            return(false);
        }
    }


}
