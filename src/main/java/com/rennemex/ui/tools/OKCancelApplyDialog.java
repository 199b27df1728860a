package com.rennemex.ui.tools;

import com.rennemex.QConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * OKCancelApplyDialog provides a dialog base for other dialogs.
 * This class provides the OK,Cancel and Apply buttons and handles
 * the windowClosing event so subclasses can easily override and provide their
 * own specialized functions.
 */
public class OKCancelApplyDialog
extends 
    JDialog
implements 
    WindowListener
{

    /**
     * OK and Cancel buttons.
     */
    public static final int OK_CANCEL = 0;
    
    /**
     * OK, Cancel and Apply buttons.
     */
    public static final int OK_CANCEL_APPLY = 1;
    
    private JButton m_OKButton = null;
    private JButton m_CancelButton = null;
    private JButton m_ApplyButton = null;
    
    /**
     * OKCancelApplyDialog constructor.
     * @param parent Parent frame.
     * @param buttonType Button combination to use.
     */
    public OKCancelApplyDialog(Frame parent, int buttonType)
    {
      // JDialog(Frame) makes a modeless dialog with no title. Subclasses set these themselves if
      // they need them.
      super(parent);
      // init calls the overridable createContentPanel from the constructor. An override runs
      // before the subclass's own fields are initialised and must not rely on them.
      init(buttonType);
    }
    
    /**
     * OKCancelApplyDialog constructor.
     * @param parent Parent dialog.
     * @param buttonType Button combination to use.
     */
    public OKCancelApplyDialog(Dialog parent, int buttonType)
    {
      super(parent);
      init(buttonType);
    }
    
    private void init(int buttonType)
    {
      // window listener to close the dialog
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      
      m_OKButton = new JButton(QConstants.getString("OK"));
      m_CancelButton = new JButton(QConstants.getString("Cancel"));
      // This stays null unless Apply is requested. Its comparison in ButtonListener then never
      // matches.
      m_ApplyButton = null;
      
      ButtonListener al = new ButtonListener();
      m_OKButton.addActionListener(al);
      m_CancelButton.addActionListener(al);
      
      // add any buttons the parent dialog specified
      JButton[] buttons = null;
      // Any buttonType other than OK_CANCEL_APPLY gives only OK and Cancel.
      if ( OK_CANCEL_APPLY == buttonType ) {
	m_ApplyButton = new JButton(QConstants.getString("Apply"));
	m_ApplyButton.addActionListener(al);
	
	buttons = new JButton[3];
	buttons[0] = m_OKButton;
	buttons[1] = m_CancelButton;
	buttons[2] = m_ApplyButton;
      }
      else {
	buttons = new JButton[2];
	buttons[0] = m_OKButton;
	buttons[1] = m_CancelButton;
      }
      
      // create the GUI
      getContentPane().add(createContentPanel(), BorderLayout.CENTER);
      getContentPane().add(createButtonPanel(buttons), BorderLayout.SOUTH);
    
      addWindowListener(this);
    
      // pack the dialog to get the width/height
      pack();
    }
    
    protected JPanel createContentPanel()
    {
      // The default is an empty panel, and subclasses override this to supply their content.
      return (new JPanel());
    }
    
    /**
     * Called when the OK button is pressed.
     */
    protected void okPressed()
    {
    }
    
    /**
     * Called when the Cancel button is pressed.
     */
    protected void cancelPressed()
    {
      // Both Cancel and the window close end here. An override that does not dispose leaves the
      // dialog open in both cases.
      dispose();
    }
    
    /**
     * Called when the Apply button is pressed.
     */
    protected void applyPressed()
    {
    }
    
    private JPanel createButtonPanel(JButton[] buttons)
    {
      
      JPanel panel = new JPanel();
      if ( null != buttons ) {
	// The layout is one row with a column per button and a 5-pixel gap, so every button gets the
	// same width. The outer FlowLayout panel keeps the grid at its preferred size instead of
	// stretching it across the dialog.
	GridLayout grid = new GridLayout(1, buttons.length, 5, 0);
	JPanel buttonPanel = new JPanel(grid);
	for (int i = 0; i < buttons.length; i++) {
	  buttonPanel.add(buttons[i]);
	}
	panel.add(buttonPanel);
      }
      
      return panel;
    }
    
    private class ButtonListener
    implements 
        ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
	Object src = e.getSource();
	
	if ( src == m_OKButton ) {
	  okPressed();
	}
	else if ( src == m_CancelButton ) {
	  cancelPressed();
	}
	else if ( src == m_ApplyButton ) {
	  applyPressed();
	}
      }
    }
    
    /**
     * Called when the user closes the window; treated as Cancel.
     * @param e Window event object.
     */
    public final void windowClosing(WindowEvent e)
    {
      // let the child class take care of disposing of the window
      cancelPressed();
    }
    
    /**
     * Not used.
     * @param e Window event object.
     */
    public void windowOpened(WindowEvent e)
    {
    }
    
    /**
     * Not used.
     * @param e Window event object.
     */
    public void windowClosed(WindowEvent e)
    {
    }
    
    /**
     * Not used.
     * @param e Window event object.
     */
    public void windowActivated(WindowEvent e)
    {
    }
    
    /**
     * Not used.
     * @param e Window event object.
     */
    public void windowDeactivated(WindowEvent e)
    {
    }
    
    /**
     * Not used.
     * @param e Window event object.
     */
    public void windowIconified(WindowEvent e)
    {
    }
    
    /**
     * Not used.
     * @param e Window event object.
     */
    public void windowDeiconified(WindowEvent e)
    {
    }
    
}
