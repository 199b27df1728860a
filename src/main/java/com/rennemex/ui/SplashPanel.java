/*
 * Paints a splash image inside any border the panel has, then draws optional version text on top
 * in the foreground colour. The constructor copies text, position, colours and a paint flag from a
 * SplashInfo, and the preferred size grows by the border insets. When the SplashInfo is null, no
 * text is drawn and the panel keeps its default colours.
 */
package com.rennemex.ui;

import com.rennemex.util.SplashInfo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * This JPanel is just a local panel class for the SplashWindow to display the
 * image.  This class does allow for a border to crop the image to non-image specific
 * size.
 *
 * @see javax.swing.JPanel
 */
public class SplashPanel extends JPanel {
	
	private String m_VersionText=null;
	private int m_VersionX=0;
	private int m_VersionY=0;
	private Icon m_Icon = null;
	private boolean m_PaintVersion=true;

	/**
	 * Both arguments may be null; a null icon leaves only the background, border and text.
	 */
	public SplashPanel(SplashInfo info, Icon splashIcon) {

		if (info != null) {
			m_VersionText = info.getVersionText();
			m_VersionX = info.getVersionXLocation();
			m_VersionY = info.getVersionYLocation();
			m_PaintVersion = info.paintSplash();
			setBackground(info.getBackgroundColor());
			setForeground(info.getTextColor());
		}

        m_Icon = splashIcon;
	}
	/**
	 * Returns null when there is no border, and callers then skip the offset.
	 */
	private Insets getBorderInsets() {
		Border border = getBorder();
		Insets insets = null;
		if (border != null) {
			insets = border.getBorderInsets(this);
		}
		return insets;
	}
    /**
     * super.paint draws the background and border first, then the icon is drawn inside the border,
     * and the text comes last so it lies over the image.
     */
    public void paint(Graphics g) {
        g.setColor(getBackground());
        super.paint(g);
        if (m_Icon != null) {
			int x=0;
			int y=0;
			Insets insets = getBorderInsets();
			if (insets != null) {
				x+= insets.left;
				y+= insets.top;
			}
            m_Icon.paintIcon(this,g, x,y);
        }
		g.setColor(getForeground());
		if (m_VersionText!=null) {
			// The text is drawn only when it is non-null and the flag is set.
			if (m_PaintVersion)
				g.drawString(m_VersionText, m_VersionX, m_VersionY);
		}
    }

    public Dimension getPreferredSize() {
        Dimension dims = new Dimension(0,0);
        if (m_Icon != null) {
            dims.width = m_Icon.getIconWidth();
            dims.height = m_Icon.getIconHeight();
        }
		Insets insets = getBorderInsets();
		if (insets != null) {
			dims.width += insets.left + insets.right;
			// One extra pixel is added to the height. For example, a 100x50 icon with a one-pixel
			// line border gives 102 wide and 53 high (50+1+1+1).
			dims.height += insets.top + insets.bottom + 1;
		}
        return dims;
    }
}
