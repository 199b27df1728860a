/*
 * Swing dialog that closes on Escape the same way as with the window's close control. Every
 * constructor binds Escape on the root pane for the whole focused window, and the bound action
 * posts a WINDOW_CLOSING event, so window listeners and the default close operation decide what
 * happens.
 */
package com.rennemex.ui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class QDialog extends JDialog
{
    public QDialog(Frame owner)
    {
        super(owner) ;
        setEscapeAsClose(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW) ;
    }

    public QDialog(Frame owner, boolean modal)
    {
        super(owner, modal) ;
        setEscapeAsClose(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW) ;
    }

    public QDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal) ;
        setEscapeAsClose(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW) ;
    }

    public QDialog(Dialog owner, boolean modal)
    {
        super(owner, modal) ;
        setEscapeAsClose(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW) ;
    }

    /**
     * Sends a cancel event that is handled by windowClosing.
     */
    public void sendCancelEvent()
    {
        // Going through WINDOW_CLOSING instead of hiding the dialog directly handles Escape, the
        // close control and a programmatic cancel in the same way.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Sets up escape to close.
     */
    public void setEscapeAsClose(JComponent comp, int condition)
    {
        Action escapeAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent evt)
            {
                sendCancelEvent();
            }
        } ;
        // Using the key cancel replaces any action already stored under that name in the
        // component's ActionMap.
        String escapeActionKey = "cancel";
        // bind KeyStroke to the action
        // bind Action to the ActionMap
        comp.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            escapeActionKey) ;
        comp.getActionMap().put(escapeActionKey, escapeAction) ;
    }
}
