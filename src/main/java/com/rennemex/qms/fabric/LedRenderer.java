/*
 * Draws a round coloured LED as the whole face of a label, with an optional centred caption and a
 * white or black border and caption to show selection. The inner icon takes its size from the
 * label and reads the label's current colour each time it paints. Layout, repaint and
 * property-change calls are made into no-ops, so changing its state never schedules a repaint by
 * itself.
 */
package com.rennemex.qms.fabric;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class LedRenderer extends JLabel {
	public static final Font PORT_FONT = new Font("Terminal", Font.PLAIN, 9);
	private static final Color SELECTION_COLOR = Color.white;
	private static final Color NON_SELECTION_COLOR = Color.black;
	private static final LineBorder SELECTION_BORDER = new LineBorder(SELECTION_COLOR);
	private static final LineBorder NON_SELECTION_BORDER = new LineBorder(NON_SELECTION_COLOR);
	
	/**
	 * Starts black; setColor never replaces it with null, so painting always has a colour.
	 */
	private Color m_Color = Color.black;

	public LedRenderer( int size ) {
		super();
		setFont(PORT_FONT);
		setHorizontalAlignment(CENTER);
		setIcon(new LedIcon());
	}

	/**
	 * Selected gives white text and border, unselected gives black.
	 */
	public void setSelected(boolean inSelected){
		if (inSelected){
			setForeground(SELECTION_COLOR);
			setBorder(SELECTION_BORDER);
		} else {
			setForeground(NON_SELECTION_COLOR);
			setBorder(NON_SELECTION_BORDER);
		}
	}	
	
	/**
	 * A null argument is ignored, so the previous colour is kept.
	 */
	public void setColor( Color inColor ) {
		if ( inColor != null )
			m_Color = inColor;
	}
	
	public Color getColor() {
		return m_Color;
	}

	/**
	 * Sized from the label itself, so the oval fills the label's full bounds; at zero width or
	 * height nothing visible is drawn.
	 */
	private class LedIcon implements Icon {
		public int getIconHeight() { return LedRenderer.this.getHeight(); }
		public int getIconWidth() { return LedRenderer.this.getWidth(); }
		
		public void paintIcon(Component comp, Graphics g, int x, int y) {
			// The graphics colour is saved and restored so the caption drawn afterwards keeps its
			// own foreground colour.
			Color oldColor = g.getColor();
			g.setColor( LedRenderer.this.getColor() );
			g.fillOval( x, y, getIconWidth(), getIconHeight() );
			g.setColor( oldColor );
		}
	}

	/**
	 * This and the following no-op overrides stop the label from relaying itself out, repainting
	 * or firing property events when its state changes; whoever holds it must paint it explicitly.
	 */
	public void validate() {
		
		//
		// Do nothing.
		//

	}

	public void revalidate() {

		//
		// Do nothing.
		//

	}
	
	public void repaint(long tm, int x, int y, int width, int height) {
		
		//
		// Do nothing.
		//

	}
	
	public void repaint(Rectangle r) {
		
		//
		// Do nothing.
		//

	}

	protected void firePropertyChange(String propertyName, 
			Object oldValue, 
			Object newValue) {
		
		//
		// Do nothing.
		//

	}

	public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
		
		//
		// Do nothing.
		//

	}

	public void firePropertyChange(String propertyName, char oldValue, char newValue) {
		
		//
		// Do nothing.
		//

	}

	public void firePropertyChange(String propertyName, short oldValue, short newValue) {
		
		//
		// Do nothing.
		//

	}

	public void firePropertyChange(String propertyName, int oldValue, int newValue) {
		
		//
		// Do nothing.
		//

	}

	public void firePropertyChange(String propertyName, long oldValue, long newValue) {
		
		//
		// Do nothing.
		//

	}

	public void firePropertyChange(String propertyName, float oldValue, float newValue) {
		
		//
		// Do nothing.
		//

	}

	public void firePropertyChange(String propertyName, double oldValue, double newValue) {
		
		//
		// Do nothing.
		//

	}
	
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		
		//
		// Do nothing.
		//

	}

}
