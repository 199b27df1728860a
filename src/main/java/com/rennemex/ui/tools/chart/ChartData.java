package com.rennemex.ui.tools.chart;

import javax.swing.event.EventListenerList;

/**
 * The ChartData class represents the information contained in the chart. This
 * class manages data on a per trace basis.
 */
public class ChartData implements TraceSettingsListener
{
    /**
     * One list holds both DataListener and TraceSettingsListener registrations, keyed by class.
     */
    private EventListenerList m_Listeners  = new EventListenerList();

    private int               m_DataPoints = 0;
    private ChartTrace[]      m_Traces     = null;
    private String[]          m_Labels     = null;

    private int  m_LabelIndex      = 0;

    /**
     * Initializes a <code>ChartData</code> object
     *
     * @param  traces                    Number of Traces to chart
     * @param  dataPoints                Number of data points to chart
     * @exception IllegalArgumentException  Invalid value for traces or data
     *      points.
     */
    public ChartData(int traces, int dataPoints)
    {
        // Zero traces or zero data points pass this check; only negative values are rejected.
        if ((traces < 0) || (dataPoints < 0))
        {
            throw new IllegalArgumentException("Traces or Data Points less " + "than 0");
        }

        m_DataPoints = dataPoints;
        m_Traces = new ChartTrace[traces];

        // Create each ChartTrace object that will hold the data for a single
        // trace along with the configurable display options.
        for (int idx = 0; idx < m_Traces.length; idx++)
        {
            m_Traces[idx] = new ChartTrace(dataPoints);
            // A trace keeps only one listener, and this registration is what lets ChartData
            // forward setting changes. Adding another listener directly to a trace would replace
            // it.
            m_Traces[idx].addTraceSettingsListener(this);
        }

        // Create the labels array
        m_Labels = new String[dataPoints];
    }

    /**
     * Clean up routine
     *
     * @exception Throwable An exception condition was thrown during clean up.
     */
    protected void finalize() throws Throwable
    {
        m_Listeners = null;
        m_Traces = null;
        m_Labels = null;

        super.finalize();
    }

    /**
     * Adds a DataListener listener to the class
     *
     * @param listener the listener to add
     */
    public void addDataListener(DataListener listener)
    {
        m_Listeners.add(DataListener.class, listener);
    }

    /**
     * Removes a DataListener listener from the class
     *
     * @param listener the listener to remove
     */
    public void removeDataListener(DataListener listener)
    {
        m_Listeners.remove(DataListener.class, listener);
    }

    /**
     * Adds a TraceSettingsListener listener to the class
     *
     * @param listener the listener to add
     */
    public void addTraceSettingsListener(TraceSettingsListener listener)
    {
        m_Listeners.add(TraceSettingsListener.class, listener);
    }

    /**
     * Removes a TraceSettingsListener listener from the class
     *
     * @param listener the listener to remove
     */
    public void removeTraceSettingsListener(TraceSettingsListener listener)
    {
        m_Listeners.remove(TraceSettingsListener.class, listener);
    }

    /**
     * Returns the number of traces stored in the class
     *
     * @return number of traces stored
     */
    public int getTraceCount()
    {
        return m_Traces.length;
    }

    /**
     * Returns the maximum number of data points for each trace.
     *
     * @return the maximum number of data points
     */
    public int getDataPoints()
    {
        return m_DataPoints;
    }

    /**
     * Returns the specified trace.
     *
     * @param traceIndex index of trace to return
     *
     * @return the trace
     */
    public ChartTrace getTrace(int traceIndex)
    {
        return m_Traces[traceIndex];
    }

    /**
     * Returns the value of the largest data point contained on the specified
     * trace.
     *
     * @param traceIndex Trace to query for the maximum value.
     *
     * @return The largest value displayed from the specified trace.
     */
    public double getMaxValue(int traceIndex)
    {
        return getTrace(traceIndex).getMaxValue();
    }

    /**
     * Returns data for the specified data point on the specified trace.
     *
     * @param  traceIndex the index of trace to query
     * @param  dataPoint  the index of the requested data point
     *
     * @return the data point's value
     */
    public double getData(int traceIndex, int dataPoint)
    {
        return getTrace(traceIndex).getData(dataPoint);
    }

    /**
     * Sets the data for the current position in the specified trace.
     *
     * @param traceIndex the index of the trace to modify
     * @param data       the data point to store
     */
    public void setData(int traceIndex, double data)
    {
        getTrace(traceIndex).setData(data);
    }

    /**
     * Rolls all traces to the next position to prepare for a new data point.
     */
    public void rollData()
    {
        ChartTrace trace = null;

        for (int idx = 0; idx < m_Traces.length; idx++)
        {
            trace = getTrace(idx);
            trace.rollData();
        }

        // Listeners are notified only after every trace has rolled, so all traces share one
        // position when they are read. setData alone sends no notification.
        fireDataUpdated();
    }

    /**
     * Invoked when an ChartTrace has changed it's settings.
     *
     * @param traceSettings The trace with the changed settings.
     */
    public void settingsChanged(ChartTrace traceSettings)
    {
        // Forwards a change from any owned trace to ChartData's own TraceSettingsListeners.
        fireSettingsChanged(traceSettings);
    }

    /**
     * Fire a data listener notification to the class listeners
     */
    protected void fireDataUpdated()
    {
        // getListenerList returns alternating class and listener entries. That is why the loop
        // steps by 2 and the listener sits at idx + 1.
        Object[] listeners = m_Listeners.getListenerList();

        for (int idx = 0; idx < listeners.length; idx += 2)
        {
            if (listeners[idx] == DataListener.class)
            {
                DataListener listener = (DataListener)listeners[idx + 1];
                listener.dataChanged();
            }
        }
    }

    /**
     * Fire a trace settings notification to the class listeners
     *
     * @param traceSettings The trace with the changed settings.
     */
    protected void fireSettingsChanged(ChartTrace traceSettings)
    {
        Object[] listeners = m_Listeners.getListenerList();

        for (int idx = 0; idx < listeners.length; idx += 2)
        {
            if (listeners[idx] == TraceSettingsListener.class)
            {
                TraceSettingsListener listener = 
                    (TraceSettingsListener) listeners[idx + 1];
                listener.settingsChanged(traceSettings);
            }
        }
    }

    /**
     * Returns the number of labels contained in the class
     *
     * @return number of labels
     */
    public int getLabelCount()
    {
        // This is the fixed capacity taken from dataPoints, not the number of labels added.
        // Unfilled slots return null.
        return m_Labels.length;
    }

    /**
     * Returns the specified label.
     *
     * @param idx index of label to return
     *
     * @return the label
     */
    public String getLabel(int idx)
    {
        // Index 0 is the oldest label. Example: with 3 slots and labels A, B, C, D added, the
        // array holds D, B, C and m_LabelIndex is 1. So getLabel(0) returns B and getLabel(2)
        // returns D.
        idx = (idx + m_LabelIndex) % m_Labels.length;
        return m_Labels[idx];
    }

    /**
     * Adds a new label to the class
     *
     * @param label Label to add
     */
    public void addLabel(String label)
    {
        // Once every slot is filled, each new label overwrites the oldest one.
        m_Labels[m_LabelIndex] = label;
        m_LabelIndex = ((m_LabelIndex + 1) % m_Labels.length);
    }
}
