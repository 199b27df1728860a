/*
 * Draws an optional icon at the panel's top-left and writes rows of label text over it, with a
 * value string next to each label. Subclasses supply the rows as a two-row table (labels and their
 * Point positions), the values in the same row order, the column style and the text gap. Both
 * getPreferredSize and paint walk this same table, so the size reported to layout managers covers
 * both the image and the widest row of text. Child components are painted last, on top of the
 * image and the text.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Panel that paints a graphic image with labelled values drawn over it.
 */
public abstract class GraphicArea extends JPanel {
    /**
     * Drawn at (0, 0); may be null, in which case the preferred size starts at 0x0 and only the
     * text is drawn.
     */
    Icon m_GraphicImage = null;

    public GraphicArea(Icon graphicImage) {

        super(new java.awt.FlowLayout(FlowLayout.LEFT));

        m_GraphicImage = graphicImage;

        // Not opaque, so Swing does not fill the panel background over whatever lies behind it.
        this.setOpaque(false);

    }

    /**
     * The width is the larger of the icon width and the widest text row, and the height the larger
     * of the icon height and the lowest baseline plus descent. For example, with no icon, a row at
     * y=40 and a descent of 4, the height is 44.
     */
    public Dimension getPreferredSize() {

        Dimension size = new Dimension(0, 0);

        // We use the image for the size requirements
        if (m_GraphicImage != null) {

            size.width = m_GraphicImage.getIconWidth();
            size.height = m_GraphicImage.getIconHeight();
        }

        // Now add the width and height requirements based on the text (components)
        // that need to be displayed.

        //  Get the string we want to prepare space for.
        Font font = getFont();
        Object strings[][] = getStringTable();
        String values[] = getValues();

        if ((strings != null) && (strings.length > 0) && (font != null)) {

            int width = 0;

            FontMetrics metrics = getFontMetrics(font);
            // Each Point's y is used as a drawString baseline, so the descent is added to include
            // letter tails below it.
            int descent = metrics.getDescent();

            if (hasColumns()) {

                int name_width = 0;
                int value_width = 0;

                for (int i = 0; i < strings[0].length; i++) {

                    String nameString = (String) strings[0][i];
                    Point stringRef = (Point) strings[1][i];

                    // In column style, x plus label width is tracked as one maximum across all
                    // rows, because every value shares a single column. For example, labels 40
                    // wide at x=0 and 20 wide at x=10 give 40; with values up to 80 wide and a gap
                    // of 5, the width is 125.
                    name_width = Math.max(name_width, metrics.stringWidth(nameString) + stringRef.x);
                    size.height = Math.max(size.height, stringRef.y + descent);
                }

                if (values != null) {
                    for (int i = 0; i < values.length; i++) {
                        value_width = Math.max(value_width, metrics.stringWidth(values[i]));
                    }
                }

                size.width = Math.max(size.width, name_width + value_width + getTextGap());
            } else {

                if (values != null) {

                    // values[i] is read for every label row, so values must have at least as many
                    // entries as there are labels.
                    for (int i = 0; i < strings[0].length; i++) {

                        String nameString = (String) strings[0][i];
                        Point stringRef = (Point) strings[1][i];

                        width = metrics.stringWidth(nameString) + stringRef.x + getTextGap() + metrics.stringWidth(values[i]);
                        size.height = Math.max(size.height, stringRef.y + descent);
                        size.width = Math.max(size.width, width);
                    }
                } else {

                    for (int i = 0; i < strings[0].length; i++) {

                        String nameString = (String) strings[0][i];
                        Point stringRef = (Point) strings[1][i];

                        width = metrics.stringWidth(nameString) + stringRef.x + getTextGap();
                        size.height = Math.max(size.height, stringRef.y + descent);
                        size.width = Math.max(size.width, width);
                    }
                }
            }
        }

        return size;
    }

    /**
     * Row 0 must hold String labels and row 1 a Point for each label at the same index. Returning
     * null disables the text.
     */
    protected abstract Object[][] getStringTable();

    /**
     * Indexed like the label row; null draws the labels alone.
     */
    protected abstract String[] getValues();

    /**
     * When true, labels share the smallest x and values line up in one column. The default draws
     * each value right after its own label.
     */
    protected boolean hasColumns() {
        return false;
    }

    protected int getTextGap() {
        return 0;
    }

    public void paint(Graphics g) {

        FontMetrics metrics = g.getFontMetrics();

        // Only paint the graphic image if it exists.
        if (m_GraphicImage != null) {
            m_GraphicImage.paintIcon(this, g, 0, 0);
        }

        Object[][] strings = getStringTable();
        String[] values = getValues();

        // Only row 0 is checked for emptiness; a non-null table must have both rows.
        if ((strings != null) && (strings[0].length > 0) && (metrics != null)) {

            if (hasColumns()) {

                int name_width = 0;
                int value_width = 0;

                for (int i = 0; i < strings[0].length; i++) {

                    String nameString = (String) strings[0][i];
                    Point stringRef = (Point) strings[1][i];

                    // The label column uses the largest x seen so far. The value column starts
                    // after label x plus label width plus the gap. For example, x=0, a label 60
                    // wide and a gap of 5 put values at x=65.
                    name_width = Math.max(name_width, stringRef.x);
                    value_width = Math.max(value_width, name_width + metrics.stringWidth(nameString) + getTextGap());
                }

                if (values != null) {

                    for (int i = 0; i < strings[0].length; i++) {

                        String nameString = (String) strings[0][i];
                        Point stringRef = (Point) strings[1][i];
                        g.drawString(nameString, name_width, stringRef.y);
                        g.drawString(values[i], value_width, stringRef.y);
                    }
                } else {

                    for (int i = 0; i < strings[0].length; i++) {

                        String nameString = (String) strings[0][i];
                        Point stringRef = (Point) strings[1][i];
                        g.drawString(nameString, name_width, stringRef.y);
                    }
                }
            } else {

                if (values != null) {
                    for (int i = 0; i < strings[0].length; i++) {

                        String nameString = (String) strings[0][i];
                        Point stringRef = (Point) strings[1][i];
                        g.drawString(nameString, stringRef.x, stringRef.y);
                        // In inline style, each value starts its own label width plus the gap to
                        // the right of that label's x.
                        g.drawString(values[i], stringRef.x + metrics.stringWidth(nameString) + getTextGap(), stringRef.y);
                    }
                } else {
                    for (int i = 0; i < strings[0].length; i++) {

                        String nameString = (String) strings[0][i];
                        Point stringRef = (Point) strings[1][i];
                        g.drawString(nameString, stringRef.x, stringRef.y);
                    }
                }
            }
        }

        // Runs after the custom drawing, so the border and child components end up on top of the
        // image and text.
        super.paint(g);
    }

}
