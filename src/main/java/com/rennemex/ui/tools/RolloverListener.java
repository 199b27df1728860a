package com.rennemex.ui.tools;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * When the mouse enters a button, the border and icon are set to
 * a group of defaults which allow for the rollover effect.
 */
public class RolloverListener
extends
    MouseAdapter
{
  private JButton m_Button;
  private Border m_Border;
  private Border m_RollBorder;
  private Icon m_Icon;
  private Icon m_RollIcon;
  
  /**
   * Constructor for RolloverListener object.
   * @param button Button which should generate the rollover icon.
   */
  public RolloverListener(JButton button)
  {
    m_Button = button;
    
    // The button's current border and rollover icon become the hover state. The button must have a
    // non-null border, since its insets are read next.
    m_RollBorder = button.getBorder();
    m_RollIcon = button.getRolloverIcon();
    m_Icon = button.getIcon();
    
    // An empty border with the same insets keeps the button the same size when the borders are
    // swapped.
    Insets insets = m_RollBorder.getBorderInsets(button);
    
    m_Border = new EmptyBorder(insets);
    button.setBorder(m_Border);
    button.setIcon(m_Icon);
  }
  
  /**
   * When the mouse enters the button, show the rollover border and icon.
   * @param e Mouse event object.
   */
  public void mouseEntered(MouseEvent e)
  {
    m_Button.setBorder(m_RollBorder);
    // The icon is set to whatever rollover icon the button had at construction, so it should be
    // set before this listener is created.
    m_Button.setIcon(m_RollIcon);
  }
  
  /**
   * When the mouse exits the button, restore the plain border and icon.
   * @param e Mouse event object.
   */
  public void mouseExited(MouseEvent e)
  {
    m_Button.setBorder(m_Border);
    m_Button.setIcon(m_Icon);
  }
}
