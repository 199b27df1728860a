package com.rennemex.qms.fabric;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * Lightweight label used to draw ports. Revalidation, repaint requests and
 * most property change notifications are suppressed.
 */
public class FcPortRenderer
    extends JLabel
{
    public static Font PORT_FONT = new Font("Terminal", Font.PLAIN, 9);
    private static final Color SELECTION_COLOR = Color.white;
    private static final Color NON_SELECTION_COLOR = Color.black;
    private static final LineBorder SELECTION_BORDER = new LineBorder(SELECTION_COLOR);
    private static final LineBorder NON_SELECTION_BORDER = new LineBorder(NON_SELECTION_COLOR);

    /**
     * FcPortRenderer
     */
    public FcPortRenderer() {
        // Opaque so that the background colour fills the whole port cell.
        super();

        setFont(PORT_FONT);
        setHorizontalAlignment(CENTER);
        setOpaque(true);
    }

    /**
     * With repaint suppressed, this and setText do not schedule a repaint of the label; the
     * container must be repainted to show the change.
     */
    public void setSelected(boolean selected)
    {
      // A selected port has white text and a white border; an unselected one has black text and a
      // black border.
      if (selected)
      {
        setForeground(SELECTION_COLOR);
        setBorder(SELECTION_BORDER);
      }
      else
      {
          setForeground(NON_SELECTION_COLOR);
          setBorder(NON_SELECTION_BORDER);
      }
    }

    /**
     * validate
     *
     * Overridden as a no-op to avoid needless layout and repaint work.
     */
    public void validate() {}

    /**
     * revalidate
     *
     * @see validate
     */
    public void revalidate() {}

    /**
     * repaint
     *
     * @param tm long
     * @param x int
     * @param y int
     * @param width int
     * @param height int
     *
     * @see validate
     */
    public void repaint(long tm, int x, int y, int width, int height) {}

    /**
     * repaint
     *
     * @param r Rectangle
     *
     * @see validate
     */
    public void repaint(Rectangle r) {}

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue Object
     * @param newValue Object
     *
     * @see validate
     */
    protected void firePropertyChange(String propertyName, Object oldValue,
                                      Object newValue) {
        // This is a reference comparison, so only the interned "text" literal gets through. A
        // property name with equal characters built at run time is dropped.
        if (propertyName != "text")
        {
            return;
        }
        // Only "text" changes reach listeners, for example accessibility. Every other Object
        // property and all primitive overloads below are swallowed.
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue byte
     * @param newValue byte
     *
     * @see validate
     */
    public void firePropertyChange(String propertyName, byte oldValue,
                                   byte newValue) {}

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue char
     * @param newValue char
     *
     * @see validate
     */
    public void firePropertyChange(String propertyName, char oldValue,
                                   char newValue) {}

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue short
     * @param newValue short
     *
     * @see validate
     */
    public void firePropertyChange(String propertyName, short oldValue,
                                   short newValue) {}

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue int
     * @param newValue int
     *
     * @see validate
     */
    public void firePropertyChange(String propertyName, int oldValue,
                                   int newValue) {}

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue long
     * @param newValue long
     *
     * @see validate
     */
    public void firePropertyChange(String propertyName, long oldValue,
                                   long newValue) {}

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue float
     * @param newValue float
     *
     * @see validate
     */
    public void firePropertyChange(String propertyName, float oldValue,
                                   float newValue) {}

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue double
     * @param newValue double
     *
     * @see validate
     */
    public void firePropertyChange(String propertyName, double oldValue,
                                   double newValue) {}

    /**
     * firePropertyChange
     *
     * @param propertyName String
     * @param oldValue boolean
     * @param newValue boolean
     *
     * @see validate
     */
    public void firePropertyChange(String propertyName, boolean oldValue,
                                   boolean newValue) {}
}
