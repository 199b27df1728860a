/*
 * Renders a table cell holding an Integer size in MB. -1 is shown as the localized "Unknown",
 * values above 999 as GB with two truncated decimals, all others as MB, and null as blank text.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.DefaultTableCellRenderer;

public class LUNSizeRenderer extends DefaultTableCellRenderer
{
		public void setValue(Object value)
		{
			if (value != null)
			{
				// Any non-null value must be an Integer, or the cast throws ClassCastException.
				int iVal = ((Integer)value).intValue();
				if (iVal == -1)
				{
					setText(HBAConstants.getString("Unknown"));
				}
				else if (iVal > 999) {
					// hundredths of a GB
					int fract = (iVal % 1000) / 10;
					// Integer division truncates the size; for example, 2048 gives whole 2 and
					// fract 4, shown as "2.04 GB".
					int whole = Math.round(iVal / 1000);
					setText(Integer.toString(whole) + "." +
					(fract < 10 ? "0" : "") + Integer.toString(fract) + " GB");
				} else {
					setText(Integer.toString(iVal) + " MB");
				}
			}
			else
			{
				setText("");
			}
		}
}
