package com.rennemex.ui.tools;

import com.rennemex.SkinConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Creates a RenneMex logo label with simple click animation.
 */
public class RenneMexLogo
extends 
    JLabel
implements 
    MouseListener
{
  
  private ActionListener m_Listener = null;
  private boolean m_Armed = false;
  
  /**
   * The timer fires every 30 ms. It is started on mouse release and stopped by AngleCalculator
   * after one full turn.
   */
  Timer m_Timer = new Timer(30, new AngleCalculator(this));
  
  private static final double DEFAULT_ANGLE = 0.0;
  private static final double DEFAULT_SCALE = 1.0;
  
  double m_Angle = DEFAULT_ANGLE;
  double m_Scale = DEFAULT_SCALE;
  
  private static final double SCALE_FACTOR = 0.016;
  /**
   * Each tick turns the logo by pi/64. A full turn passes 2*pi after 129 ticks, about 3.9 s at 30
   * ms per tick.
   */
  private static final double ANGLE_FACTOR = (Math.PI/64.0);
  
  private boolean m_Anim = true;

  /**
   * Constructor
   */
  public RenneMexLogo()
  {
    // m_Anim starts true, so logos built this way animate.
    this(SkinConstants.LOGO_SMALL_IMAGE);
  }

  /**
   * Constructor
   * @param bAnim <code>true</code> if animation should be used.
   */
  public RenneMexLogo(boolean bAnim)
  {
    this(SkinConstants.LOGO_SMALL_IMAGE);

    // This is set after this(...) because the icon constructor leaves animation on.
    m_Anim = bAnim;
  }

  /**
   * Constructor
   * @param icon Logo image.
   */
  public RenneMexLogo(Icon icon)
  {
    setIcon(icon);
    addMouseListener(this);
  }
  
  /**
   * Paints the label.
   * @param g See in Swing toolkit for details.
   */
  public void paint(Graphics g)
  {
    if ( m_Anim ) {
    	
      Graphics2D g2 = (Graphics2D)g;

      // turn on anti-aliasing for the logo
      RenderingHints rh1 = 
	new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			   RenderingHints.VALUE_ANTIALIAS_ON);
      RenderingHints rh2 = 
	new RenderingHints(RenderingHints.KEY_RENDERING,
			   RenderingHints.VALUE_RENDER_QUALITY);
      rh1.add(rh2);
      g2.setRenderingHints(rh1);
      
      // The transform moves to the label centre, then rotates and scales, then moves back. This
      // makes the logo spin and shrink about its centre instead of its top-left corner.
      g2.translate(getWidth()/2,getHeight()/2);
      g2.rotate(m_Angle);

      g2.scale(m_Scale, m_Scale);

      g2.translate(-getWidth()/2,-getHeight()/2);
    }
    
    super.paint(g);
  }
  
  /**
   * Sets the ActionListener of the logo.
   * @param al Action listener to be added.
   * @see java.awt.event.ActionListener
   */
  public void addActionListener(ActionListener al)
  {
    // Only one listener is kept, so adding another replaces the previous one.
    m_Listener = al;
  }
  
  /**
   * Removes the ActionListener from the logo.
   * @param l Action listener to be removed.
   * @see java.awt.event.ActionListener
   */
  public void removeActionListener(ActionListener l)
  {
    // This clears the listener whatever argument is passed.
    m_Listener = null;
  }
  
  /**
   * Called when the mouse button is released.
   * @param e Mouse event object.
   * @see java.awt.event.MouseListener
   */
  public void mouseReleased(MouseEvent e)
  {
    // The action fires only when the press and release both happen inside the label, because
    // mouseExited clears m_Armed. The animation runs on every release.
    ActionListener listener = m_Listener;
    
    if ( m_Anim ) {
      m_Timer.start();
    }
    
    if ( m_Armed && listener != null ) {
      ActionEvent ae = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"");
      listener.actionPerformed(ae);
    }
    m_Armed = false;
  }
  
  /**
   * Not implemented.
   * @param e Mouse event object.
   * @see java.awt.event.MouseListener
   */
  public void mouseClicked(MouseEvent e)
  {
  }
  
  /**
   * Called when the button is pressed.
   * @param e Mouse event object.
   * @see java.awt.event.MouseListener
   */
  public void mousePressed(MouseEvent e)
  {
    m_Armed = true;
  }
  
  /**
   * Not implemented.
   * @param e Mouse event object.
   * @see java.awt.event.MouseListener
   */
  public void mouseEntered(MouseEvent e)
  {
  }
  
  /**
   * Resets the armed state.
   * @param e Mouse event object.
   * @see java.awt.event.MouseListener
   */
  public void mouseExited(MouseEvent e)
  {
    m_Armed = false;
  }
  
  /**
   * Class for animating the logo when pressed.
   */
  private class AngleCalculator
  implements 
      ActionListener
  {
    private RenneMexLogo m_Logo;
    
    /**
     * Constructor.
     * @param logo Logo to be animated.
     */
    public AngleCalculator(RenneMexLogo logo)
    {
      m_Logo = logo;
    }
    
    /**
     * When timer fires signifying next animation slot, increment 
     * the angle for rotation and scaling.
     * @param e Action event object.
     */
    public void actionPerformed(ActionEvent e)
    {
      // m_Angle and m_Scale are the enclosing logo's fields, which paint reads on the repaint
      // below.
      m_Angle += ANGLE_FACTOR;
      
      // The logo shrinks for the first half turn and grows back over the second.
      if ( m_Angle <= Math.PI ) {
	m_Scale -= SCALE_FACTOR;
      }
      else {
	m_Scale += SCALE_FACTOR;
      }
      
      m_Logo.repaint();
      
      // The angle and scale are reset to exact defaults, not stepped back, so rounding drift
      // cannot build up over repeated clicks.
      if ( m_Angle > 2*Math.PI ) {
	m_Angle = DEFAULT_ANGLE;
	m_Scale = DEFAULT_SCALE;
	m_Timer.stop();
      }
    }
  }
}
