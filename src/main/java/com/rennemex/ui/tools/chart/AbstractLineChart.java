package com.rennemex.ui.tools.chart;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * The AbstractLineChart class is the abstract base class of all charts that are
 * composed of lines with a background grid.
 * AbstractLineChart provides default grid settings.
 */
public abstract class AbstractLineChart extends JComponent
{
    /**
     * The four display flags start enabled. Each enable method only stores its flag and does not
     * repaint, so a change appears on the next paint.
     */
    private boolean m_VerticalLines  = true;
    private boolean m_HorizontalLines= true;
    private boolean m_XAxisLabels    = true;
    private boolean m_YAxisLabels    = true;

    /**
     * Counts are stored without validation. A count of zero or below makes the matching isShowing
     * method report false even when its flag is set.
     */
    private int     m_HorizontalLineCount = 4;
    private int     m_VerticalLineCount   = 4;

    private Color   m_GridColor;
    private Color   m_ChartColor;

    /**
     * Initializes an AbstractLineChart object with default settings.
     */
    public AbstractLineChart()
    {
        // Set default chart colors
        m_GridColor  = new Color(180, 180, 180);
        // The grid (gray 180) is darker than the interior fill (gray 240), so the lines stay
        // visible against the background.
        m_ChartColor = new Color(240, 240, 240);
    }

    /**
     * clean up routine
     *
     * @exception Throwable An exception was thrown during clean up.
     */
    protected void finalize() throws Throwable
    {
        m_GridColor  = null;
        m_ChartColor = null;

        super.finalize();
    }

    /**
     * Enable or disable drawing the horizontal grid lines.
     *
     * @param enable Default to draw horizontal lines, false will disable them.
     */
    public void enableHorizontalLines(boolean enable)
    {
        m_HorizontalLines = enable;
    }

    /**
     * Enable or disable drawing the vertical grid lines.
     *
     * @param enable Default to draw vertical lines, false will disable them.
     */
    public void enableVerticalLines(boolean enable)
    {
        m_VerticalLines = enable;
    }

    /**
     * Enable or disable drawing of the labels on the X axis.
     *
     * @param enable Default to draw labels, false will disable them.
     */
    public void enableXAxis(boolean enable)
    {
        m_XAxisLabels = enable;
    }

    /**
     * Enable or disable drawing of the labels on the Y axes.
     *
     * @param enable Default to draw labels, false will disable them.
     */
    public void enableYAxes(boolean enable)
    {
        m_YAxisLabels = enable;
    }

    /**
     * Query the enabled status of the horizontal grid lines.  Changes in the
     * grid line count can affect the result of this method since a line count
     * of zero means no horizontal lines are drawn.
     *
     * @return
     *      <code>true</code>
     *          Grid lines are enabled.
     *
     *      <code>false</code>
     *          Grid lines are not enabled.
     */
    public boolean isShowingHorizontalLines()
    {
        // Both conditions must hold, because the flag alone is not enough. With the flag true and
        // a count of 0, this returns false.
        return m_HorizontalLines && (getHorizontalLineCount() > 0);
    }

    /**
     * Query the enabled status of the vertical grid lines.  Changes in the
     * grid line count can affect the result of this method since a line count
     * of zero means no vertical lines are drawn.
     *
     * @return
     *      <code>true</code>
     *          Grid lines are enabled.
     *
     *      <code>false</code>
     *          Grid lines are not enabled.
     */
    public boolean isShowingVerticalLines()
    {
        // Same rule as for horizontal lines, using the vertical count.
        return m_VerticalLines && (getVerticalLineCount() > 0);
    }

    /**
     * Query the enabled status of the X axis labels.
     *
     * @return
     *      <code>true</code>
     *          X axis labels will be drawn.
     *
     *      <code>false</code>
     *          X axis labels will not be drawn.
     */
    public boolean isShowingXAxis()
    {
        return m_XAxisLabels;
    }

    /**
     * Query the enabled status of the Y axes labels.
     *
     * @return
     *      <code>true</code>
     *          Y axes labels will be drawn.
     *
     *      <code>false</code>
     *          Y axes labels will not be drawn.
     */
    public boolean isShowingYAxes()
    {
        return m_YAxisLabels;
    }

    /**
     * Set the color to use to draw the grid.
     *
     * @param color A <code>Color</code> object to use to draw the grid.
     */
    public void setGridColor(Color color)
    {
        // A null color is ignored and the previous one kept. Only an accepted color triggers a
        // repaint.
        if (color != null)
        {
            m_GridColor = color;
            repaint();
        }
    }

    /**
     * Get the color used to draw the grid.
     *
     * @return A <code>Color</code> object used to paint the grid lines.
     */
    public Color getGridColor()
    {
        return m_GridColor;
    }

    /**
     * Get the color used to fill the interior of the chart.
     *
     * @return A <code>Color</code> object used to fill the background.
     */
    public Color getChartColor()
    {
        return m_ChartColor;
    }

    /**
     * Set the color used to fill the interior of the chart.
     *
     * @param color A <code>Color</code> object used to paint the interior.
     */
    public void setChartColor(Color color)
    {
        // Same null handling as setGridColor.
        if (color != null)
        {
            m_ChartColor = color;
            repaint();
        }
    }


    /**
     * Set the number of vertical grid lines.
     *
     * @param count The number of lines to use when painted.  The value is
     *              not validated when set.
     */
    public void setVerticalLineCount(int count)
    {
        // The repaint runs on every call, including one that stores the same count or a count that
        // hides the lines.
        m_VerticalLineCount = count;

        // Force a repaint
        repaint();
    }

    /**
     * Get the number of vertical grid lines.
     *
     * @return The number of vertical lines that are painted.
     */
    public int getVerticalLineCount()
    {
        return m_VerticalLineCount;
    }

    /**
     * Set the number of horizontal grid lines.
     *
     * @param count The number of lines to use when painted.  The value is
     *              not validated when set.
     */
    public void setHorizontalLineCount(int count)
    {
        m_HorizontalLineCount = count;

        // Force a repaint
        repaint();
    }

    /**
     * Get the number of horizontal grid lines.
     *
     * @return The number of horizontal lines that are painted.
     */
    public int getHorizontalLineCount()
    {
        return m_HorizontalLineCount;
    }

}
