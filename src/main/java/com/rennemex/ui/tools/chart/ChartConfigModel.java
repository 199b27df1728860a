/*
 * Table model for editing a chart's traces, one row per trace. Column 0 is the read-only trace
 * name, column 1 the Color and column 2 the line style as localized text. Edits are written
 * straight into the ChartTrace objects from ChartData.
 */
package com.rennemex.ui.tools.chart;

import com.rennemex.QConstants;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * One row per trace of a chart: its name, its colour and its line style. Colour and style can be
 * edited and are written back to the trace, which tells the chart.
 */
public class ChartConfigModel extends AbstractTableModel
{
    private ChartData m_ChartData;

    /**
     * The first header is empty; that column holds the trace names.
     */
    private String[] m_ColumnNames = { "", QConstants.getString("chart_trace_color"),
                                       QConstants.getString("chart_line_style") };

    public ChartConfigModel(ChartData chartData)
    {
        m_ChartData = chartData;
    }

    public int getRowCount()
    {
        return m_ChartData.getTraceCount();
    }

    public int getColumnCount()
    {
        return m_ColumnNames.length;
    }

    public String getColumnName(int column)
    {
        return m_ColumnNames[column];
    }

    public boolean isCellEditable(int row, int column)
    {
        // Only the colour and style columns can be edited; the trace name is fixed.
        return column > 0;
    }

    public Object getValueAt(int row, int column)
    {
        ChartTrace trace = m_ChartData.getTrace(row);
        switch (column)
        {
            case 0:
                return trace.getName();
            case 1:
                return trace.getColor();
            default:
                // Only DASHED_LINE shows as dashed; every other style value shows as solid text.
                return QConstants.getString(trace.getStyle() == ChartTrace.DASHED_LINE ?
                                            "chart_dashed_line" : "chart_solid_line");
        }
    }

    public void setValueAt(Object value, int row, int column)
    {
        ChartTrace trace = m_ChartData.getTrace(row);
        if (column == 1)
            trace.setColor((Color)value);
        else if (column == 2)
            trace.setStyle(QConstants.getString("chart_dashed_line").equals(value) ?
                           ChartTrace.DASHED_LINE : ChartTrace.SOLID_LINE);
        // The event goes out for every column, so the row's cell is repainted even when nothing
        // was written.
        fireTableCellUpdated(row, column);
    }
}
