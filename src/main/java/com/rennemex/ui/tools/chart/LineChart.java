/*
 * Swing component that draws each trace of a ChartData as connected line segments over a grid,
 * with a y-axis strip on the left and an x-axis label strip along the bottom. setChartData
 * subscribes the chart to data and trace-setting changes, and both callbacks only trigger a
 * repaint. paintComponent, getPreferredSize and getToolTipText each rebuild the same split of the
 * component into y-axis, grid and x-axis areas from font metrics and the right-hand padding, so a
 * change to that layout must be made in all three. Axis sizes are measured through getGraphics, so
 * layout needs the component to be able to supply a Graphics.
 */
package com.rennemex.ui.tools.chart;

import com.rennemex.QConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;

import javax.swing.border.Border;

public class LineChart extends AbstractLineChart implements DataListener, TraceSettingsListener {
	/**
	 * Pixel distance, used both horizontally and vertically, within which the mouse counts as
	 * close to a data point in getToolTipText.
	 */
	private static final int TOL_VALUE = 15;

	/**
	 * Pixels of preferred grid width and height per data point.
	 */
	private static final int MIN_GRID_SIZE = 2;
	/**
	 * Length of the y-axis hash marks; added to the y-axis width along with both pads.
	 */
	private static final int HASH_WIDTH = 8;
	private static final int AXIS_PAD_RIGHT = 4;
	private static final int AXIS_PAD_LEFT = 4;
	/**
	 * Initial blank margin to the right of the grid, in pixels.
	 */
	private static final int DEFAULT_CHART_PADDING = 40;
	/**
	 * Extra vertical gap between the stacked per-trace max labels on the y axis.
	 */
	private static final int MAX_VALUE_PAD = 2;
	private int m_ChartPadding;
	/**
	 * Source of traces and labels; may be null, in which case only the background, grid frame and
	 * axis lines are painted.
	 */
	private ChartData m_Data;

	public LineChart() {
		this(null);
	}

	public LineChart(ChartData data) {
		super();
		m_ChartPadding = DEFAULT_CHART_PADDING;
		m_Data = null;
		setChartData(data);
		setOpaque(true);
	}

	/*
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		m_Data = null;
		super.finalize();
	}

	/**
	 * Passing the same reference again does nothing; otherwise the old source's listeners are
	 * removed before the new one is registered, so the chart never receives callbacks from two
	 * sources.
	 */
	public void setChartData(ChartData data) {
		if (m_Data != data) {
			// deregister for info
			if (m_Data != null) {
				m_Data.removeDataListener(this);
				m_Data.removeTraceSettingsListener(this);
			}
			m_Data = data;

			// register for info
			if (m_Data != null) {
				m_Data.addDataListener(this);
				m_Data.addTraceSettingsListener(this);
			}
			// update self
			repaint();
		}
	}

	public ChartData getChartData() {
		return m_Data;
	}

	/**
	 * Borders are not supported; this method is always a noop.
	 * 
	 * @see javax.swing.JComponent#setBorder(javax.swing.border.Border)
	 */
	public void setBorder(Border border) {
		// noop
	}

	/**
	 * Despite the name, returns the full bounds of the string in the current font; it depends on
	 * getGraphics, so it only works once the component can supply a Graphics.
	 */
	private Rectangle getStringWidth(String string) {
		Graphics2D g2;
		Font font;
		FontRenderContext fcr;
		Rectangle rectangle;

		// get graphics and info
		g2 = (Graphics2D) this.getGraphics();
		font = this.getFont();
		fcr = g2.getFontRenderContext();
		rectangle = font.getStringBounds(string, fcr).getBounds();

		return rectangle;
	}

	/**
	 * Get the padding to the right of the chart portion (the drawing area).
	 * 
	 * @return padding to the right of the chart
	 */
	public int getChartPadding() {
		return m_ChartPadding;
	}

	/**
	 * Set the padding to the right of the chart portion (the drawing area).
	 * 
	 * @param padding
	 *            - chart padding
	 */
	public void setChartPadding(int padding) {
		// Negative padding would shrink the grid below the space reserved for the axes, so it is
		// rejected before any state changes.
		if (padding < 0) {
			throw new IllegalArgumentException("Negative chart padding");
		}
		m_ChartPadding = padding;
		// The preferred width includes the padding, so the layout is revalidated.
		revalidate();
	}

	/**
	 * Width is y-axis width plus grid plus right padding, and height is grid plus x-axis height;
	 * e.g. 50 points give a 100x100 grid, so a 40 px y axis and default padding yield a width of
	 * 180.
	 */
	public Dimension getPreferredSize() {
		Dimension size;
		Dimension grid;

		size = new Dimension(0, 0);

		grid = getPreferredGridSize();

		// add the magic numbers
		size.width += getYAxisWidth() + grid.width + m_ChartPadding;
		size.height += grid.height;
		size.height += getXAxisHeight();

		return size;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2;
		Rectangle area;
		Rectangle xaxis;
		Rectangle yaxes;
		Rectangle grid;
		Rectangle oldClip;
		Rectangle traceClip;
		int xaxisHeight;
		int yaxesWidth;

		// get area to paint
		g2 = (Graphics2D) g;
		area = getBounds();
		// getBounds is in parent coordinates, so the origin is reset to paint in the component's
		// own space.
		area.x = 0;
		area.y = 0;
		oldClip = g2.getClipBounds();

		// paint background
		g2.setColor(getBackground());
		g2.fillRect(area.x, area.y, area.width, area.height);

		// get boundaries
		xaxisHeight = getXAxisHeight();
		yaxesWidth = getYAxisWidth();

		xaxis = new Rectangle(area.x, area.y + area.height - xaxisHeight, area.width, xaxisHeight);
		yaxes = new Rectangle(area.x, area.y, yaxesWidth, area.height - xaxisHeight);
		// The grid takes what is left after the y-axis strip on the left, the x-axis strip below
		// and m_ChartPadding on the right.
		grid = new Rectangle(area.x + yaxes.width, yaxes.y, area.width - yaxes.width - m_ChartPadding, yaxes.height);

		// fill chart
		g2.setColor(getChartColor());
		g2.fillRect(grid.x, grid.y, grid.width, grid.height);

		// paint grid
		paintGrid(g2, grid);

		// trace clip (intersect old clip with grid and inset)
		traceClip = new Rectangle(grid.x + 1, grid.y + 1, grid.width - 2, grid.height - 2);
		// Insetting by one pixel keeps the traces off the grid outline, and intersecting with the
		// existing clip keeps them inside the region being repainted.
		traceClip = oldClip.intersection(traceClip);

		// paint traces
		g2.setClip(traceClip);
		paintTraces(g2, grid);
		// The clip is restored before the axes are drawn because they lie outside the grid.
		g2.setClip(oldClip);

		// paint axes
		paintXAxis(g2, xaxis, grid);
		paintYAxis(g2, yaxes);

	}

	/**
	 * Each visible trace is scaled against the next power of ten above its max value: a max of 350
	 * gives the string "350", three digits, so the top of the grid stands for 1000.
	 */
	protected void paintTraces(Graphics2D g2, Rectangle bounds) {
		int traces;
		int cols;
		double xMul;
		double yMul;
		int x1, x2;
		int y1, y2;
		int i, j;
		Stroke oldStroke;
		ChartData data;
		ChartTrace trace;
		String maxStr;
		double max;

		data = getChartData();
		if (data != null) {
			// save old stroke
			oldStroke = g2.getStroke();

			traces = data.getTraceCount();
			cols = data.getDataPoints();
			if (traces < 1 || cols < 1) {
				return;
			}

			for (i = 0; i < traces; i++) {
				trace = data.getTrace(i);
				maxStr = Long.toString((long) trace.getMaxValue());
				max = Math.pow(10, maxStr.length());
				if (trace.isVisible() && max > 0) {
					yMul = (double) bounds.height / max;
					if (cols > 1) {
						// Integer division, so the step is a whole number of pixels and any
						// remainder stays empty on the right; 305 px with 7 points gives 50.
						xMul = bounds.width / (cols - 1);
					} else {
						xMul = bounds.width;
					}

					g2.setStroke(trace.getStroke());
					g2.setColor(trace.getColor());

					// A segment joins each point to the next, so a single data point draws
					// nothing.
					for (j = 0; j < cols - 1; j++) {
						x1 = (int) Math.round((double) j * xMul) + bounds.x;
						x2 = (int) Math.round(x1 + xMul);

						// Values are measured down from the top: with height 200 and scale 1000,
						// yMul is 0.2 and a value of 250 lands (1000 - 250) * 0.2 = 150 px below
						// the grid top.
						y1 = (int) Math.round((max - data.getData(i, j)) * yMul);
						y2 = (int) Math.round((max - data.getData(i, j + 1)) * yMul);

						y1 += bounds.y;
						y2 += bounds.y;
						g2.drawLine(x1, y1, x2, y2);
					}
				}
			}

			// restore old stroke
			g2.setStroke(oldStroke);
		}
	}

	private void paintGrid(Graphics2D g2, Rectangle bounds) {
		int gap, count, i;
		int x, y;

		g2.setColor(getGridColor());

		x = bounds.x;
		y = bounds.y;

		// paint horizontal lines
		if (isShowingHorizontalLines()) {
			count = getHorizontalLineCount();
			// Lines are drawn only at the interior divisions 1..count-1; the outer edges come from
			// the outline drawn at the end.
			gap = bounds.height / count;
			for (i = 1; i < count; i++) {
				y = bounds.y + gap * i;

				g2.drawLine(x, y, x + bounds.width, y);
			}
		}

		// paint vertical lines
		if (isShowingVerticalLines() && m_Data != null) {
			// One vertical line per interior data point, spaced by the same integer division of
			// width by point count minus one that paintTraces uses, so lines sit under the trace
			// vertices.
			count = m_Data.getDataPoints() - 1;
			gap = count > 0 ? bounds.width / count : 0;
			y = bounds.y;
			for (i = 1; i < count; i++) {
				x = bounds.x + gap * i;

				g2.drawLine(x, y, x, y + bounds.height);
			}
		}

		// outline chart
		g2.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
	}

	private Dimension getPreferredGridSize() {
		Dimension size;
		ChartData data;

		size = new Dimension(0, 0);

		// minimum grid size per data point
		// @TODO take into account how many are not visible
		data = getChartData();
		if (data != null) {
			size.width = MIN_GRID_SIZE * data.getDataPoints();
			size.height = size.width;
		}

		return size;
	}

	/**
	 * The axis line sits 5 px in from the strip's right edge and the hash marks run left from it
	 * to width minus padRight, where all labels are right-aligned; the per-trace max values are
	 * stacked below the max label in each trace's color.
	 */
	protected void paintYAxis(Graphics2D g2, Rectangle bounds) {
		Color oldColor;
		int width;
		int x1, x2;
		int y1, y2;
		int padRight;
		String maxStr;
		String minStr;
		Font font;
		FontRenderContext frc;
		Rectangle rect;
		ChartTrace trace;
		String value;
		int i;
		int maxY;

		oldColor = g2.getColor();
		width = getYAxisWidth();
		g2.setColor(Color.black);

		// just easier to read if broken up into a local string
		maxStr = QConstants.getString("chart_max");
		minStr = Integer.toString(0);

		// Y axis
		x1 = bounds.x + width - 5;
		x2 = x1;
		y1 = bounds.y;
		y2 = bounds.y + bounds.height - 1;
		padRight = HASH_WIDTH + AXIS_PAD_RIGHT;
		g2.drawLine(x1, y1, x2, y2);

		// Y max hashmark
		x1 = bounds.x + width - padRight;
		y1 = y2 = bounds.y + 1;
		g2.drawLine(x1, y1, x2, y2);

		// Y base hashmark
		y1 = y2 = bounds.y + bounds.height - 1;
		g2.drawLine(x1, y1, x2, y2);

		font = getFont();
		frc = g2.getFontRenderContext();
		font.getMaxCharBounds(frc).getBounds();

		// Y max label
		rect = font.getStringBounds(maxStr, frc).getBounds();
		x1 = bounds.x + width - rect.width - padRight;
		y1 = bounds.y + rect.height;
		g2.drawString(maxStr, x1, y1);

		maxY = bounds.y + bounds.height;

		// Y trace max labels
		for (i = 0; m_Data != null && i < m_Data.getTraceCount(); i++) {

			
			trace = m_Data.getTrace(i);
			value = Long.toString((long) trace.getMaxValue());

			// move down one line for the next max label
			y1 += rect.height + MAX_VALUE_PAD;
			rect = font.getStringBounds(value, frc).getBounds();
			x1 = bounds.x + width - rect.width - padRight;
			g2.setColor(trace.getColor());

			// stop painting when we go off the bottom of the chart
			if (y1 > maxY) {
				// Labels whose baseline would fall below the strip are dropped along with all
				// later ones.
				break;
			}
			g2.drawString(value, x1, y1);
		}

		// Y min label
		g2.setColor(Color.black);
		rect = font.getStringBounds(minStr, frc).getBounds();
		x1 = bounds.x + width - rect.width - padRight;
		y1 = bounds.y + bounds.height - 4;
		g2.drawString(minStr, x1, y1);

		g2.setColor(oldColor);
	}

	/**
	 * Width is the widest of "0", every trace's max value and the max caption, plus hash width and
	 * both pads; a widest label of 24 px gives 40 px.
	 */
	private int getYAxisWidth() {
		String maxStr;
		String minStr;
		int width;
		int temp;
		int i;
		String value;

		maxStr = QConstants.getString("chart_max");
		minStr = Integer.toString(0);

		width = getStringWidth(minStr).width;
		for (i = 0; m_Data != null && i < m_Data.getTraceCount(); i++) {
			value = Long.toString((long) m_Data.getMaxValue(i));

			temp = getStringWidth(value).width;
			width = Math.max(width, temp);
		}
		width = Math.max(width, getStringWidth(maxStr).width);

		// account for tick marks, padding
		width += HASH_WIDTH + AXIS_PAD_LEFT + AXIS_PAD_RIGHT;

		return width;
	}

	/**
	 * Uses the font's largest character height, so the strip is tall enough for any label.
	 */
	private int getXAxisHeight() {
		Graphics2D g2;
		Font font;
		FontRenderContext fcr;
		Rectangle rectangle;
		int height;

		// get graphics and info
		g2 = (Graphics2D) this.getGraphics();
		font = this.getFont();
		fcr = g2.getFontRenderContext();

		rectangle = font.getMaxCharBounds(fcr).getBounds();
		height = rectangle.height;

		return height;
	}

	protected void paintXAxis(Graphics g, Rectangle bounds, Rectangle gridArea) {
		Graphics2D g2;
		Font font;
		int x, y;
		Rectangle[] labelBounds;
		Rectangle charRect;
		int labelCount;
		String label;
		Rectangle labelRect;
		int spread;
		ChartData data;
		int i;
		int inc;
		int totalWidth;
		int validLabels;

		data = getChartData();
		if (data == null) {
			return;
		}

		g2 = (Graphics2D) g;

		g2.setColor(getForeground());

		font = getFont();

		FontRenderContext frc = g2.getFontRenderContext();
		charRect = font.getMaxCharBounds(frc).getBounds();

		labelCount = data.getLabelCount();
		x = gridArea.x;
		y = bounds.y + charRect.height - 4;
		validLabels = 0;
		// Labels are spread evenly across the grid, label i centered at gridArea.x + i * spread;
		// one label uses the full grid width as its step.
		spread = labelCount > 1 ? gridArea.width / (labelCount - 1) : gridArea.width;

		labelBounds = new Rectangle[labelCount];
		totalWidth = 0;
		// calc string bounds
		for (i = 0; i < labelBounds.length; i++) {
			label = data.getLabel(i);
			if (label == null) {
				labelBounds[i] = new Rectangle(0, 0, 0, 0);
			} else {
				labelBounds[i] = font.getStringBounds(label, frc).getBounds();
				totalWidth += labelBounds[i].width;
				validLabels++;
			}
		}

		inc = 1;
		// don't print as many labels if they won't fit
		if (totalWidth > validLabels * spread) {
			inc = 2;
		}

		for (i = 0; i < labelCount; i += inc) {
			x = gridArea.x + i * spread;

			label = data.getLabel(i);
			if (label != null) {
				labelRect = labelBounds[i];
				int labelx = x - labelRect.width / 2;
				g2.drawString(label, labelx, y);
			}
		}
	}

	/**
	 * Returns null, so no tooltip is shown, unless the mouse is within TOL_VALUE of a data point
	 * horizontally and of a trace's drawn height vertically; each matching trace adds "name value
	 * units" to the text.
	 */
	public String getToolTipText(MouseEvent e) {
		String tip;
		String name;
		String units;
		String maxStr;
		Rectangle area;
		Rectangle grid;
		Point p;
		int xAxisHeight;
		int yAxesWidth;
		int xoffset;
		int ytrace;
		int yoffset;
		double xspan;
		double yscale;
		double max;
		double xrel;
		int dataPoint;
		int i;
		ChartData data;
		ChartTrace trace;
		StringBuffer buffer;

		tip = null;
		name = null;
		units = null;
		maxStr = null;

		data = getChartData();
		buffer = null;

		if (data == null) {
			return tip;
		}

		// mouse points are in component coordinates
		area = getBounds();
		area.x = 0;
		area.y = 0;
		xAxisHeight = getXAxisHeight();
		yAxesWidth = getYAxisWidth();

		// Rebuilds the grid rectangle exactly as paintComponent does, so mouse points map to the
		// same area the traces were drawn in.
		grid = new Rectangle(area.x + yAxesWidth, area.y, area.width - yAxesWidth - m_ChartPadding, area.height
				- xAxisHeight);

		p = e.getPoint();

		if (grid.contains(p)) {
			// calc x position within traces
			xspan = data.getDataPoints() > 1 ? grid.width / (data.getDataPoints() - 1) : grid.width;
			xrel = (double) (p.x - grid.x);
			// Picks the nearest point, capped at the last index: with a 300 px grid and 7 points
			// the step is 50, so xrel 140 rounds to point 3 and is 10 px away, close enough, while
			// xrel 130 also maps to 3 but is 20 px away.
			dataPoint = Math.min((int) Math.round(xrel / xspan), data.getDataPoints() - 1);

			xoffset = Math.abs((int) xrel - (int) Math.round(xspan * dataPoint));

			// if you are close enough to a data point then show trace info
			if (xoffset < TOL_VALUE) {
				for (i = 0; i < data.getTraceCount(); i++) {
					trace = data.getTrace(i);

					maxStr = Long.toString((long) trace.getMaxValue());
					max = Math.pow(10, maxStr.length());

					if (max < 1) {
						continue;
					}
					// Same power-of-ten scale as paintTraces, expressed as the fraction of grid
					// height measured from the top.
					yscale = 1 - trace.getData(dataPoint) / max;
					ytrace = (int) Math.round(grid.height * yscale);

					yoffset = Math.abs(ytrace - p.y);
					// if you are close enough to a trace then add to the tool
					// tip
					if (yoffset < TOL_VALUE) {
						// build tool tip
						name = trace.getName();
						units = trace.getUnits();

						if (buffer == null) {
							buffer = new StringBuffer();
						}

						if (name != null) {
							buffer.append(name);
							buffer.append(" ");
						}

						buffer.append((long) trace.getData(dataPoint));
						buffer.append(" ");

						if (units != null) {
							buffer.append(trace.getUnits());
							buffer.append(" ");
						}
					}
				}
			}
			if (buffer != null) {
				tip = buffer.toString();
			}
		}

		return tip;
	}

	public void dataChanged() {
		repaint();
	}

	public void settingsChanged(ChartTrace trace) {
		repaint();
	}
}
