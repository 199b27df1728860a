/*
 * Formats table cells that hold a Date with the program's shared date format; any other value,
 * null included, is shown as empty text.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the time stamps of the event log in the program's date format.
 */
public class EventDateRenderer extends DefaultTableCellRenderer
{
  protected void setValue(Object value)
  {
    setText((value instanceof Date) ? QConstants.DATE_FORMAT.format((Date)value) : "");
  }
}
