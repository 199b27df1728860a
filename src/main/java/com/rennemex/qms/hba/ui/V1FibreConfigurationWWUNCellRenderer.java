/*
 * Renders a table cell as one shared JTextField that shows the cell value as text. It uses the
 * table's font, a fixed light-gray background with black text, and a lowered bevel border, whether
 * or not the cell is selected or has focus.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a table cell as a text field with a lowered bevel border.
 */
public class V1FibreConfigurationWWUNCellRenderer extends JTextField implements TableCellRenderer
{
  private static Color m_SelectFore = UIManager.getColor( "Table.selectionForeground" );
  private static Color m_SelectBack = UIManager.getColor( "Table.selectionBackground" );
  private static Color m_NonSelectFore = UIManager.getColor( "Table.textForeground" );
  private static Color m_NonSelectBack = UIManager.getColor("Table.textBackground");

  public V1FibreConfigurationWWUNCellRenderer()
  {
    setOpaque( true );

    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The same component is returned for every cell, so each call must reset the font, text, border
   * and colours.
   */
  public Component getTableCellRendererComponent( JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column )
  {
    // Set the font that is configured.
    setFont( table.getFont() );

    // The cell value must be a String or null; any other type fails this cast.
    String wwpn = (String)value;

    // Set the text that is rendered.
    setText( wwpn );

    // A new border is built on every call; the dark-gray and light-gray outer edges with white
    // inner edges give the sunken look.
    BevelBorder border = new BevelBorder(BevelBorder.LOWERED,Color.darkGray,Color.lightGray,Color.white,Color.white);
    this.setBorder(border);

    // Set the background and foreground color.
    this.setBackground(Color.lightGray);
    this.setForeground(Color.black);

    return this;
  }

  private void jbInit() throws Exception
  {
  }
}
