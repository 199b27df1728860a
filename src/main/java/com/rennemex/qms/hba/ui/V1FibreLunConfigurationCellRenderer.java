/*
 * Reuses one label for every cell. Each call resets the font, icon, text and colours from the
 * value and the selection state, then returns the label itself for painting.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the LUN column of the V1 LUN configuration table, whose cells are JLabels holding the
 * LUN icon and number, in the table's colours.
 */
public class V1FibreLunConfigurationCellRenderer extends JLabel implements TableCellRenderer
{
    public V1FibreLunConfigurationCellRenderer()
    {
        // A JLabel is not opaque by default; without this the background colours below would not
        // be drawn.
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        setFont(table.getFont());
        // Copies the icon and text out of a label value instead of returning that label, so this
        // renderer's colours apply.
        if (value instanceof JLabel)
        {
            setIcon(((JLabel)value).getIcon());
            setText(((JLabel)value).getText());
        }
        else
        {
            // The icon is cleared so a previous cell's icon does not carry over. A null value
            // shows as empty text.
            setIcon(null);
            setText(value == null ? "" : value.toString());
        }
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
