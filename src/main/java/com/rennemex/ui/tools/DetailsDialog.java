package com.rennemex.ui.tools;

import com.rennemex.QConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * DetailsDialog class displays details of an exception while
 * providing facilities to look at previous and next exceptions.
 */
public class DetailsDialog
extends 
    JDialog
implements 
    ActionListener,
    WindowListener
{
  /**
   * Close button pressed.
   */
  public static final int CLOSE_PRESSED = 0;
  /**
   * Next button pressed.
   */
  public static final int NEXT_PRESSED = 1;
  /**
   * Previous button pressed.
   */
  public static final int PREVIOUS_PRESSED = 2;

  private JButton m_CloseButton = null;
  private JButton m_NextButton = null;
  private JButton m_PrevButton = null;
  private JTextArea m_DetailsArea = null;
  
  /**
   * Every path that hides the dialog sets this first, so display always returns the choice that
   * ended the current showing.
   */
  private int m_ReturnValue = CLOSE_PRESSED;

  /**
   * DetailsDialog Constructor.
   * @param parent Parent dialog for this dialog.
   * @param title Title of dialog.
   */
  public DetailsDialog(JDialog parent, String title)
  {
    // The dialog is modal, so show() in display blocks until a button or the window close hides
    // it. That is why display can return m_ReturnValue straight after.
    super(parent,title,true);

    m_CloseButton = new JButton(QConstants.getString("close"));
    m_NextButton = new JButton(QConstants.getString("next"));
    m_PrevButton = new JButton(QConstants.getString("prev"));
    m_DetailsArea = new JTextArea(8,30);
    m_DetailsArea.setEditable(false);
    JScrollPane detailScrollPane = new JScrollPane(m_DetailsArea);
	
    JPanel panel = new JPanel();
    panel.add(m_CloseButton);
    panel.add(m_NextButton);
    panel.add(m_PrevButton);

    // With no constraint, the scroll pane goes in the centre of the content pane's BorderLayout
    // and takes the space the buttons leave.
    getContentPane().add(detailScrollPane);
    getContentPane().add(panel, BorderLayout.SOUTH);

    // These calls delegate to m_DetailsArea, so they must come after it is created.
    setLineWrap(true);
    setWrapStyleWord(true);
    // Closing the window does not dispose the dialog. windowClosing sets CLOSE_PRESSED and hides
    // it, so the dialog can be shown again.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
    // The margins are removed, then all three buttons get the largest preferred width and height,
    // so they are the same size. For example, Close at 50x20 and Next at 60x18 make every button
    // 60x20.
    m_CloseButton.setMargin(new Insets(0,0,0,0));
    m_NextButton.setMargin(new Insets(0,0,0,0));
    m_PrevButton.setMargin(new Insets(0,0,0,0));
    Dimension dim = m_CloseButton.getPreferredSize();
    Dimension tmp = m_NextButton.getPreferredSize();
    dim.width = Math.max(tmp.width,dim.width);
    dim.height = Math.max(tmp.height,dim.height);
    tmp = m_PrevButton.getPreferredSize();
    dim.width = Math.max(tmp.width,dim.width);
    dim.height = Math.max(tmp.height,dim.height);
    m_CloseButton.setPreferredSize(dim);
    m_NextButton.setPreferredSize(dim);
    m_PrevButton.setPreferredSize(dim);
    m_CloseButton.addActionListener(this);
    m_NextButton.addActionListener(this);
    m_PrevButton.addActionListener(this);

    addWindowListener(this);
    
    // pack must come last so it sees the final preferred sizes of the buttons.
    pack();
  }

  /**
   * Appends a string to the text area
   * @param str Text to be appended
   */
  public void append(String str)
  {
    m_DetailsArea.append(str);
  }

  /**
   * Sets the text in the dialog.
   * @param str New text.
   */
  public void setText(String str)
  {
    m_DetailsArea.setText(str);
  }

  /**
   * Gets the rows of the text area.
   * @return Rows of the text area.
   */
  public int getRows()
  {
    return m_DetailsArea.getRows();
  }
	
  /**
   * Sets the rows of the text area.
   * @param row New row size.
   */
  public void setRows(int row)
  {
    m_DetailsArea.setRows(row);
  }

  /**
   * Gets the columns of the text area.
   * @return Columns of the text area.
   */
  public int getColumns()
  {
    return m_DetailsArea.getColumns();
  }

  /**
   * Sets the columns of the text area.
   * @param col New column size.
   */
  public void setColumns(int col)
  {
    m_DetailsArea.setColumns(col);
  }
	
  /**
   * Gets whether line wrapping is on.
   * @return <code>true</code> if line wrapping is on.
   */
  public boolean getLineWrap()
  {
    return m_DetailsArea.getLineWrap();
  }

  /**
   * Sets whether line wrapping is on.
   * @param flag New line wrap flag.
   */
  public void setLineWrap(boolean flag)
  {
    m_DetailsArea.setLineWrap(flag);
  }
	
  /**
   * Gets whether words are wrapped.
   * @return <code>true</code> if words are wrapped.
   */
  public boolean getWrapStyleWord()
  {
    return m_DetailsArea.getWrapStyleWord();
  }

  /**
   * Sets whether words are wrapped.
   * @param flag New wrap style flag.
   */
  public void setWrapStyleWord(boolean flag)
  {
    m_DetailsArea.setWrapStyleWord(flag);
  }

  /**
   * Displays the dialog.
   * @return Value indicating which button was pressed.
   */
  public int display()
  {
    // The dialog is modal, so this returns only after one of the handlers below hides it.
    show();

    return m_ReturnValue;
  }

  /**
   * Performed when the Next button is pressed. Sets 
   * a return value and hides the dialog.
   */
  protected void nextPressed()
  {
    m_ReturnValue = NEXT_PRESSED;

    // The dialog is hidden, not disposed. This ends the modal show and lets the caller fill it
    // with the next entry and show it again.
    setVisible(false);
  }

  /**
   * Performed when the Previous button is pressed. Sets 
   * a return value and hides the dialog.
   */
  protected void prevPressed()
  {
    m_ReturnValue = PREVIOUS_PRESSED;

    setVisible(false);
  }
	
  /**
   * Performed when the Close button is pressed. Sets 
   * a return value and hides the dialog.
   */
  protected void closePressed()
  {
    m_ReturnValue = CLOSE_PRESSED;

    setVisible(false);
  }

  /**
   * Called when an action is performed on the object.
   * @param e Action event object.
   * @see java.awt.event.ActionListener
   */
  public void actionPerformed(ActionEvent e)
  {
    // The button is matched by identity, and any other source is ignored.
    Object src = e.getSource();

    if ( src == m_CloseButton ) {
      closePressed();
    }
    else if ( src == m_NextButton ) {
      nextPressed();
    }
    else if ( src == m_PrevButton ) {
      prevPressed();
    }
  }

  /**
   * Called when a the user clicks on the close menu. Sets the close
   * return value and hides the dialog.
   * @param e Window event object.
   */
  public void windowClosing(WindowEvent e)
  {
    m_ReturnValue = CLOSE_PRESSED;
    setVisible(false);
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
  public void windowOpened(WindowEvent e)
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
