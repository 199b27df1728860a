package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/************************************************************************
 * This class highlights an alarm as appropriate.  Given a list of alarms,
 * this class will set the attributes for the label based on the alarm
 * severity of the row.
 ***********************************************************************/
public class AlarmRenderer extends JLabel implements TableCellRenderer
{
  /**
   * The indicator colors for the various severities
   */
  public static final Color WARN_FORE=Color.blue;
  public static final Color WARN_BACK=Color.yellow;
  public static final Color UKWN_FORE=Color.white;
  public static final Color UKWN_BACK=Color.blue;
  /**
   * Read once when the class loads, so a later look-and-feel change does not update these two.
   */
  public static final Color INFO_FORE=UIManager.getColor("Table.foreground");
  public static final Color INFO_BACK=UIManager.getColor("Table.background");
  public static final Color BAD_FORE=Color.yellow;
  public static final Color BAD_BACK=Color.red;

  /**
   * Constructor sets the label properties.
   */
  public AlarmRenderer()
  {
    setOpaque(true);
  }

  /**
   * Sets the colors based on the severity of the row's alarm.
   */
  public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFocus, int row, int col)
  {
    if (isSelected)
    {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    }
    else
    {
      // The description column holds the whole AlarmEntry, so every cell in a row shares that
      // row's severity colour. The row index is relative to the table's own model, the sorting
      // wrapper when used by AlarmDialog.
      AlarmEntry alarm=(AlarmEntry)table.getModel().getValueAt(row,AlarmTableModel.DESCRIPTION);
      int status=alarm.getSeverity();

      // Severity 0 is information, 1 a warning and 2 critical.
      switch (status)
      {
        case 0:
          setForeground(INFO_FORE);
          setBackground(INFO_BACK);
          break;
        case 1:
          setForeground(WARN_FORE);
          setBackground(WARN_BACK);
          break;
        case 2:
          setForeground(BAD_FORE);
          setBackground(BAD_BACK);
          break;
        // Any other severity value, negative ones included, uses the unknown colours.
        default:
          setForeground(UKWN_FORE);
          setBackground(UKWN_BACK);
      }
    }

    setFont(table.getFont());

    // Only the Date column is formatted; every other value, the AlarmEntry in the description
    // column included, shows its toString().
    if (table.getColumnClass(col) == Date.class)
      setText(QConstants.DATE_FORMAT.format((Date)value));
    else
      setText(value.toString());

    // One label is reused for every cell, which is why colours, font and text are set again on
    // each call.
    return this;
  }
}
