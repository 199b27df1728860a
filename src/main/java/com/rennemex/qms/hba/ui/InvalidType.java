package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;

/**
 * The InvalidType class disposes the dialog, toggles the frame visibility
 * on a timer and finally exits.
 */
public class InvalidType
{
    private javax.swing.Timer m_Timer = null;
    private java.awt.Frame m_Frame = null;
    private java.awt.Dialog m_Dialog = null;
    /**
     * The flag assumes the frame starts out visible; it is never read back from the frame.
     */
    private boolean m_bFrameVisible = true;
    private int m_Iterations = 0;

    /**
     * Constructor.  Initialize all of the values and start the timer.
     */
    public InvalidType(int iIterations,
                       java.awt.Frame frame,
                       java.awt.Dialog dialog)
    {
        m_Frame = frame;
        m_Dialog = dialog;
        m_Iterations = iIterations;

        // The timer first fires after one second. With iIterations 3, the frame hides, shows and
        // hides again, and the fourth tick exits.
        m_Timer = new javax.swing.Timer(1000, new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                Timer_actionPerformed(e);
            }
        });

        m_Timer.start();
    }

    /**
     * When the timer expires, if the m_iterations count has expired, exit.
     * Otherwise toggle the frame visibility.
     * @param e The action event.
     */
    void Timer_actionPerformed(ActionEvent e)
    {
        if (m_Iterations > 0)
        {
            --m_Iterations;
            m_Timer.setDelay((int)Math.random() % 1000);
            m_Dialog.dispose();
            if (m_bFrameVisible)
            {
                m_Frame.setVisible(false);
                m_bFrameVisible = false;
            }
            else
            {
                m_Frame.setVisible(true);
                m_bFrameVisible = true;
            }
        }
        else
        {
            // Exit status is 1. A count of zero or less exits on the very first tick.
            System.exit(1);
        }
    }
}
