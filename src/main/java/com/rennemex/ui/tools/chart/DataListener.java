package com.rennemex.ui.tools.chart;

import java.util.EventListener;

/**
 * The DataListener interface allows components to discover when the data for
 * a chart has been updated.
 */
public interface DataListener extends EventListener
{
    /**
     * Invoked when the data in the chart has changed.
     */
    public void dataChanged();
    
}
