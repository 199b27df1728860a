/*
 * Blocks a dialog while it is visible. updateDisplay(true) shows the pane, moves the keyboard
 * focus to it and sets the wait cursor on the dialog's root pane. updateDisplay(false) hides the
 * pane and restores the default cursor.
 */
package com.rennemex.ui.tools;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * <code>BlockingPane</code> is a dialog's glass pane that, while shown, swallows mouse and key
 * input and shows the wait cursor, so the dialog cannot be used while a request is running.
 */
public class BlockingPane extends JComponent
{
   private JDialog m_Owner;

   public BlockingPane(JDialog owner)
   {
      m_Owner = owner;
      // The empty listeners make the pane the target of mouse events, so those events stop here
      // and do not reach the dialog's controls underneath.
      addMouseListener(new MouseAdapter() { });
      addMouseMotionListener(new MouseMotionAdapter() { });
      addKeyListener(new KeyAdapter() { });
      // With this off, Tab and Shift-Tab reach the pane as ordinary key events, which are
      // swallowed, instead of moving the focus out to a control.
      setFocusTraversalKeysEnabled(false);
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   /** Shows the pane and takes the focus when <code>block</code> is true, hides it otherwise. */
   public void updateDisplay(boolean block)
   {
      setVisible(block);
      if (block)
         requestFocusInWindow();
      // The root pane's cursor is set as well, so the wait cursor covers the whole dialog while
      // blocked and is reset when the pane is hidden.
      m_Owner.getRootPane().setCursor(Cursor.getPredefinedCursor(block ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
   }
}
