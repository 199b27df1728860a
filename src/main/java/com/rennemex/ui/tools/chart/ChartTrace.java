package com.rennemex.ui.tools.chart;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * The ChartTrace class represents the information that exists on a single
 * chart line.  This class manages both the settings of each trace along with
 * the data stored in each trace.
 */
public class ChartTrace
{
    /**
     * Only these two style values are ever stored; setStyle maps any other value to SOLID_LINE.
     */
    public static final int SOLID_LINE       = 0;
    public static final int DASHED_LINE      = 1;

    public static final BasicStroke DEFAULT_STROKE   = new BasicStroke(2.0f);
    /**
     * Dashes are drawn 5 units on and 5 units off, starting 5 units into the pattern. The width is
     * 2.0, the same as the solid stroke.
     */
    public static final BasicStroke DASH_STROKE      = 
        new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL,
                        1.0f, new float[]{5.0f,5.0f}, 5.0f);

    // User configurable values
    private int    m_Style   = SOLID_LINE;
    private Color  m_Color   = null;

    private String m_Name    = null;
    private String m_Units   = null;
    private boolean m_Visible = true;

    // Data for the trace.  Data is stored in a circular buffer and is
    // returned in the order oldest->newest.  This allows the data to be
    // rolled without copying.
    private double[]               m_DataPoints = null;
    /**
     * m_Index is both the slot setData writes and the offset for reads. Example: with 3 points and
     * m_Index 1, getData(0) reads slot 1 and getData(2) reads slot 0, the value stored just before
     * the last roll.
     */
    private int                    m_Index      = 0;
    
    /**
     * Only one listener is held. Adding replaces any earlier listener, and removing clears it
     * whatever argument is passed. ChartData depends on being this listener.
     */
    private TraceSettingsListener  m_Listener   = null;
    
    /**
     * Initializes a <code>ChartTrace</code> object.
     * 
     * @param dataPoints Number of data points for this trace.
     * 
     * @exception IllegalArgumentException Invalid value for data points.
     */
    public ChartTrace(int dataPoints)
    {
        // Zero is accepted here and gives an empty buffer.
        if (dataPoints < 0)
        {
            throw new IllegalArgumentException("Invalid number of data " + 
                                               "points: " + dataPoints); 
        }

        m_Color = Color.black;
        m_DataPoints = new double[dataPoints];
    }

    /**
     * clean up routine
     *
     * @exception Throwable An exception was thrown while cleaning up.
     */
    protected void finalize() throws Throwable
    {
        m_Color = null;
        m_Name = null;
        m_Units = null;
        m_DataPoints = null;
        m_Listener = null;

        super.finalize();
    }

    /**
     * Returns the name used to identify the trace on the key.
     * 
     * @return name of the trace
     */
    public String getName()
    {
        return m_Name;
    }

    /**
     * Sets the name to use when this trace is displayed on the key.
     * 
     * @param name Name to use for the trace.
     */
    public void setName(String name)
    {
        m_Name = name;
    }

    /**
     * Returns the units associated with the trace.
     * 
     * @return units a string representing the units of data stored in the
     *               trace.
     */
    public String getUnits()
    {
        return m_Units;
    }

    /**
     * Sets the units represented by this trace.
     * 
     * @param units the units of the data stored in the trace
     */
    public void setUnits(String units)
    {
        m_Units = units;
    }

    /**
     * Adds a TraceSettingsListener listener to the class
     *
     * @param listener the listener to add
     */
    public void addTraceSettingsListener(TraceSettingsListener listener)
    {
        m_Listener = listener;
    }

    /**
     * Fire a listener notification to the trace settings listeners.
     */
    protected void fireSettingsChanged()
    {
        TraceSettingsListener listener = m_Listener;

        if (listener != null)
        {
            listener.settingsChanged(this);
        }
    }
    
    /**
     * Removes a TraceSettingsListener listener from the class
     *
     * @param listener the listener to remove
     */
    public void removeTraceSettingsListener(TraceSettingsListener listener)
    {
        m_Listener = null;
    }

    /**
     * Returns data for the specified data point on the specified trace.
     *
     * @param  dataPoint  the index of the requested data point
     *
     * @return the data point's value
     */
    public double getData(int dataPoint)
    {
        // Positions outside 0 to length-1 return -1 instead of throwing.
        double data = -1;

        if ((dataPoint >= 0) && (dataPoint < m_DataPoints.length))
        {
            // Calculate the circular index
            int index = (dataPoint + m_Index) % m_DataPoints.length;

            // Get the data from the data array
            data = m_DataPoints[index];
        }

        return data;
    }

    /**
     * Sets the data for the current position in the specified trace.
     *
     * @param data the data point to store
     */
    public void setData(double data)
    {
        // Writes without rolling or notifying. Repeated calls before rollData overwrite the same
        // slot.
        m_DataPoints[m_Index] = data;
    }

    /**
     * Rolls the trace to the next position to prepare for a new data point.
     */
    public void rollData()
    {
        m_Index = ((m_Index + 1) % m_DataPoints.length);
    }

    /**
     * Returns the value of the largest data point contained on this trace.
     *
     * @return The maximum data point found on the trace.
     */
    public double getMaxValue()
    {
        // Starting at 0.0 keeps the result from ever being negative, which matches the fixed
        // minimum of zero; an all-negative trace reports 0. Every slot is scanned, including ones
        // never written, which hold 0.0.
        double max = 0.0;

        for (int idx = 0; idx < m_DataPoints.length; idx++)
        {
            max = Math.max(max, m_DataPoints[idx]);
        }

        return max;
    }

    /**
     * Returns the minimum value of the trace, which is always zero.
     *
     * @return The minimum value of the trace.
     */
    public double getMinValue()
    {
        double min = 0.0;

        return min;
    }

    /**
     * Returns the line style used for this trace.
     * 
     * @return the line style
     */
    public int getStyle()
    {
        return m_Style;
    }

    /**
     * Sets the line style to use for the trace.
     * 
     * @param style a <code>SOLID_LINE</code> or <code>DASHED_LINE</code>
     */
    public void setStyle(int style)
    {
        // A notification is fired on every call, even when the style is unchanged.
        if ((style != SOLID_LINE) && (style != DASHED_LINE))
        {
            m_Style = SOLID_LINE;
        }
        else
        {
            m_Style = style;
        }

        fireSettingsChanged();
    }

    /**
     * Returns the <code>BasicStroke</code> object associated with the
     * style for the trace.
     * 
     * @return a <code>BasicStroke</code>
     */
    public BasicStroke getStroke()
    {
        BasicStroke stroke = DEFAULT_STROKE;

        if (getStyle() == DASHED_LINE)
        {
            stroke = DASH_STROKE;
        }

        return stroke;
    }

    /**
     * Returns the <code>Color</code> used to paint the line.
     * 
     * @return the color of the line
     */
    public Color getColor()
    {
        return m_Color;
    }

    /**
     * Sets the color to use when painting the trace.
     * 
     * @param color Color to use
     */
    public void setColor(Color color)
    {
        // A null color is ignored and sends no notification.
        if (color != null)
        {
            m_Color = color;
            fireSettingsChanged();
        }
    }

    /**
     * Flag indicates if the trace is visible.  Defaults to true.
     * 
     * @return a boolean indicating if the trace is visible
     */
    public boolean isVisible()
    {
        return m_Visible;
    }

    /**
     * Sets the visibility status of the trace.
     * 
     * @param visible should the trace be displayed
     */
    public void setVisible(boolean visible)
    {
        // Notifies even when the value is unchanged. By contrast, setName and setUnits send no
        // notification.
        m_Visible = visible;
        fireSettingsChanged();
    }


}
