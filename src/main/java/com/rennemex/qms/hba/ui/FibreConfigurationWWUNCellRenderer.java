/*
 * Paints a table cell as an opaque, centred text field showing the value as text, light grey by
 * default. It uses dark-on-white selection colours only when built with paintSelection true and
 * the cell is selected. The border switches between the shared focus border and a lowered bevel.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class FibreConfigurationWWUNCellRenderer extends JTextField
                                                implements TableCellRenderer
{
  private final static Color NON_SELECT_FORE = Color.black;
  private final static Color NON_SELECT_BACK = Color.lightGray;

  private final static Color SELECT_FORE = Color.white;
  private final static Color SELECT_BACK = new Color(85,85,85);
  private boolean m_PaintSelection = false;

  private final static Border NO_FOCUS_BORDER =
    new BevelBorder(BevelBorder.LOWERED,
                      Color.darkGray,
                      Color.lightGray,
                      Color.white,
                      Color.white);

  public FibreConfigurationWWUNCellRenderer(boolean paintSelection)
  {
    super();
    // Needed so the background colours set below are painted.
    setOpaque(true);
    m_PaintSelection = paintSelection;
    setHorizontalAlignment(JTextField.CENTER );
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                       boolean isSelected, boolean hasFocus,
                                       int row, int column) {

    setFont(table.getFont());
    // The cast requires a String or null; any other value type throws ClassCastException.
    setText( (String)value);
    if ( m_PaintSelection && isSelected )
    {
      setBackground(SELECT_BACK);
      setForeground(SELECT_FORE);
    }
    else
    {
      setBackground(NON_SELECT_BACK);
      setForeground(NON_SELECT_FORE);
    }

    if (hasFocus)
    {
      setBorder( HBAConstants.TABLE_FOCUS_BORDER );
    }
    else
    {
      setBorder(NO_FOCUS_BORDER);
    }
    // One component serves every cell, which is why font, text, colours and border are reset on
    // each call.
    return this;
  }

}
