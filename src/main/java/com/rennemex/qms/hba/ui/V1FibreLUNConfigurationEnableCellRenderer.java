/*
 * Renders a Boolean cell as this check box, placed alone in a bevel-bordered panel that the table
 * paints. The box is ticked when the value is true, on a light-gray background with the
 * look-and-feel's table text colour, whether or not the cell is selected.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Boolean table cell as a check box inside a bevelled panel.
 */

public class V1FibreLUNConfigurationEnableCellRenderer extends JCheckBox implements TableCellRenderer
{
  private static Color m_SelectFore = UIManager.getColor( "Table.selectionForeground" );
  private static Color m_SelectBack = UIManager.getColor( "Table.selectionBackground" );

  private static Color m_NonSelectFore = UIManager.getColor( "Table.textForeground" );
  private static Color m_NonSelectBack = Color.lightGray;

  /**
   * One panel reused for every cell; its one-by-one grid makes the check box fill the area inside
   * the border.
   */
  JPanel m_Panel = new JPanel();
  GridLayout m_Gridlayout = new GridLayout(1,1);

  public V1FibreLUNConfigurationEnableCellRenderer()
  {
    this.setOpaque( true );
  }

  public Component getTableCellRendererComponent( JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column )
  {
    setFont( table.getFont() );

    setBackground( m_NonSelectBack );
    setForeground( m_NonSelectFore );

    m_Panel.setLayout(m_Gridlayout);
    // Adding the check box again to the same panel moves it and does not duplicate it, so the
    // panel keeps a single child across calls.
    m_Panel.add(this);

    BevelBorder border = new BevelBorder(BevelBorder.LOWERED,Color.darkGray,Color.lightGray,Color.white,Color.white);
    m_Panel.setBorder(border);

    // The value must be a non-null Boolean; null or another type fails here before the panel is
    // returned.
    boolean enabled = ( (Boolean) value).booleanValue();

    // Set the check box if the LUN is enabled.
    setSelected(enabled);

    return m_Panel;
  }
}
