/*
 * Icon that paints a solid rectangle of a fixed size in a settable color, with a black outline,
 * e.g. to show a trace's color next to its name.
 */
package com.rennemex.ui.tools.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Creates simple color swatches, e.g. to show trace colors
 */
public class SwatchIcon implements Icon {
	public static final int DEFAULT_WIDTH = 10;
	public static final int DEFAULT_HEIGHT = 10;
	private Color m_Color;
	private int m_Width;
	private int m_Height;

	public SwatchIcon() {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * Sizes below one pixel are rejected; the color starts as black.
	 */
	public SwatchIcon(int width, int height) {
		m_Color = Color.black;
		if (width < 1 || height < 1) {
			throw new IllegalArgumentException("Invalid width and or height");
		}
		m_Width = width;
		m_Height = height;
	}

	/*
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		m_Color = null;
		super.finalize();
	}

	public void setColor(Color color) {
		// Null is ignored, so the swatch keeps its last color.
		if (color != null) {
			m_Color = color;
		}
	}

	/*
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return m_Width;
	}

	/*
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return m_Height;
	}

	/*
	 * @see javax.swing.Icon#paintIcon(java.awt.Component,
	 *      java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(m_Color);
		// Filled first so the black outline drawn next stays on top of the color.
		g.fillRect(x, y, m_Width, m_Height);
		g.setColor(Color.black);
		g.drawRect(x, y, m_Width, m_Height);
	}
}
