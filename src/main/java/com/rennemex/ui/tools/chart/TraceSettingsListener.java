/*
 * Callback receiving the trace whose display settings changed; LineChart registers one through
 * ChartData and repaints on each call.
 */
package com.rennemex.ui.tools.chart;

import java.util.EventListener;

public interface TraceSettingsListener extends EventListener {
	public void settingsChanged(ChartTrace trace);
}
