package com.rennemex.ui.tools;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * QAction interface provides for multiple components
 * to implement a common action.
 */
public interface QAction
extends
    ActionListener
{
    /**
     * Create a JButton instance from the icon defined by the wrapper.
     * @return JButton instance.
     * @see javax.swing.JButton
     */
    public JButton createButton();
        
    /**
     * Creates a menuitem from the text defined by the wrapper.
     * @see javax.swing.JMenuItem
     */
    public JMenuItem createMenuItem();
}
