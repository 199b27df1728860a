package com.rennemex.ui.tools.chart;

import com.rennemex.QConstants;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Class <code>ChartConfigDialog</code> shows a dialog used to configure the
 * appearance of the traces displayed on the chart.
 */
public class ChartConfigDialog extends JDialog
{

    /**
     * Initializes a <code>ChartConfigDialog</code> object.
     */
    public ChartConfigDialog(JFrame frame, ChartData chartData)
    {
        // The third argument makes the dialog modal, so showing it blocks the owner frame until
        // the dialog is closed.
        super(frame, QConstants.getString("chart_config_title"), true);

        JTable table = new JTable(new ChartConfigModel(chartData));

        JScrollPane pane = new JScrollPane(table);

        // Create a custom editor for the Color column
        JComboBox lineColors = new JComboBox();
        lineColors.addItem(Color.blue);
        lineColors.addItem(Color.red);
        lineColors.setRenderer(new ColorComboRenderer());

        // Create a custom editor for the Style column
        JComboBox lineStyles = new JComboBox();
        lineStyles.addItem(QConstants.getString("chart_solid_line"));
        lineStyles.addItem(QConstants.getString("chart_dashed_line"));

        // Specify the editors
        TableColumnModel colModel = table.getColumnModel();
        // Editors are bound by column position: column 2 gets the style strings and column 1 the
        // Color choices. The table model's column order must match this.
        TableColumn col = colModel.getColumn(2);
        col.setCellEditor(new DefaultCellEditor(lineStyles));

        col = colModel.getColumn(1);
        col.setCellEditor(new DefaultCellEditor(lineColors));
        // The color column also renders through ColorComboRenderer, so cells show a swatch instead
        // of the Color's text.
        col.setCellRenderer(new ColorComboRenderer());

        // Add the table to the panel
        getContentPane().add(pane);

        // Setup the default close handler
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Size the dialog
        pack();
    }
}
