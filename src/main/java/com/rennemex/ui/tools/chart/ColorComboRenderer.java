package com.rennemex.ui.tools.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**
 * A UI component to use for ComboBox objects which need to be populated
 * with Color objects.
 */
public class ColorComboRenderer extends JLabel implements ListCellRenderer, TableCellRenderer
{
    // Borders
    private Border m_SelectedBorder;
    /**
     * Each border is built once and reused for every cell. The empty border is 1 pixel, like the
     * line border, so selecting a cell does not shift the swatch.
     */
    private Border m_NonSelectedBorder;

    /**
     * Initializes a <code>ColorComboRenderer</code> object.
     */
    public ColorComboRenderer()
    {
        super();
        m_SelectedBorder = new LineBorder(Color.black);
        m_NonSelectedBorder = new EmptyBorder(1,1,1,1);

        // A JLabel is transparent by default; it must be opaque for the background color, which is
        // the swatch, to be painted.
        setOpaque(true);
        setPreferredSize(new Dimension(16,16));
    }

    /**
     * Clean up routine
     * 
     * @exception Throwable An exception was thrown during clean up.
     */
    protected void finalize() throws Throwable
    {
        m_SelectedBorder = null;
        m_NonSelectedBorder = null;

        super.finalize();
    }

    /**
     * Invoked once per cell to ask us to render any necessary 
     * subcomponents.
     * 
     * @param list the JList we're painting.
     * @param value The value returned by list.getModel().getElementAt(index).
     * @param index The cells index.
     * @param isSelected True if the specified cell was selected.
     * @param cellHasFocus True if the specified cell has focus.
     * 
     * @return The component used to paint the item in the list.
     */
    public Component getListCellRendererComponent (JList list, 
                                                   Object value, 
                                                   int index, 
                                                   boolean isSelected, 
                                                   boolean cellHasFocus)
    {
        // Focus and index are ignored; only selection changes the look.
        return getRenderer(value, isSelected);
    }

    /**
     * Returns the default table cell renderer.
     *
     * @param table the <code>JTable</code>
     * @param value the value to assign to the cell at <code>[row, column]</code>
     * @param isSelected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row the row of the cell to render
     * @param column the column of the cell to render
     *
     * @return the default table cell renderer
     */
    public Component getTableCellRendererComponent (JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column)
    {
        // Row, column and focus are ignored, so table cells look the same as list cells.
        return getRenderer(value, isSelected);
    }

    /**
     * New implementation to handle rendering of a Color swatch
     * 
     * @param value the value returned by list.getModel().getElementAt(index).
     * @param isSelected True if the specified cell was selected.
     * 
     * @return the component to use for rendering the chosen color.
     */
    private Component getRenderer(Object value, boolean isSelected)
    {
        // This single instance is returned for every cell, so the border and background must be
        // set on each call. Otherwise the previous cell's state would show through.
        if (isSelected) 
        {
            setBorder(m_SelectedBorder);
        } 
        else 
        {
            setBorder(m_NonSelectedBorder);
        }

        // The value must be a Color; any other type throws ClassCastException.
        setBackground((Color)value);

        return this;
    }

}
