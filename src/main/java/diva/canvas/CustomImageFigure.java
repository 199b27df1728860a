/*
 * Works out the bounds for an ImageFigure from the icon, the border and, when a font and a
 * component observer allow measuring, the label, then builds the figure once in the constructor.
 */
package diva.canvas;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * An image figure with a label below it, sized so the icon, the border around it and the label
 * all fit in its bounds.
 */
public class CustomImageFigure {

    private ImageFigure m_Figure = null;

    public CustomImageFigure(double x, double y, ImageIcon image, ImageObserver observer,
                             int iBorderSize, Font font, String label) {
        // ImageFigure measures the label with this font, so without one the observer's font is used.
        if (font == null && observer instanceof Component)
            font = ((Component)observer).getFont();
        // Without a measurable label: width is the icon width, height the icon height plus one
        // border above and below.
        double dWidth = image.getIconWidth();
        double dHeight = image.getIconHeight() + iBorderSize * 2;
        if (label != null && font != null && observer instanceof Component) {
            FontMetrics metrics = ((Component)observer).getFontMetrics(font);
            dWidth = Math.max(dWidth, metrics.stringWidth(label));
            // With a label: icon 32x32, border 2, label 50 wide and descent 3 give width max(32,
            // 50) + 4 = 54 and height 32 + 8 + 3 = 43.
            dHeight = image.getIconHeight() + iBorderSize * 4 + metrics.getDescent();
        }
        // The two side borders are added to the width here, in both cases.
        Rectangle2D shape = new Rectangle2D.Double(0, 0, dWidth + iBorderSize * 2, dHeight);
        m_Figure = new ImageFigure(x, y, shape, image, observer, iBorderSize, font, label);
    }

    public Figure getFigure() {
        return m_Figure;
    }
}
