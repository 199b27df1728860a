/*
 * Draws a diagnostic status cell as the default renderer does and adds an icon picked by searching
 * the value for known status substrings. A success match gets the success icon, an unsupported or
 * unknown match gets the info icon, and anything else gets the error icon. The test mode chosen at
 * construction decides whether a loop-down result also counts as info.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.DiagnosticUtil;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FibreDiagnosticsStatusCellRenderer
  extends DefaultTableCellRenderer
{
  /**
   * The constructor always overwrites this value; only mode 1 changes how icons are chosen.
   */
  private int m_iTestMode = -1;

  public FibreDiagnosticsStatusCellRenderer( int iTestMode )
  {
    m_iTestMode = iTestMode;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column)
  {
    // The superclass sets the text, colours and border first; only the icon is added afterwards.
    super.getTableCellRendererComponent( table, value, isSelected, hasFocus,
      row, column );
    if ( value != null )
    {
      // test mode 1 also treats a loop-down result as informational
      if ( m_iTestMode == 1 )
      {
        // The cast requires a String. Success is tested first, so a value that contains both the
        // success and the unknown substrings gets the success icon.
        if ( ((String)value).indexOf(DiagnosticUtil.SUCCESS_STR) != -1 )
        {
          setIcon( SkinConstants.DIAG_SUCCESS_IMAGE);
        }
        else if ( ((String)value).indexOf(DiagnosticUtil.UNSUPPORTED_STR) != -1 ||
                  ((String)value).indexOf(DiagnosticUtil.UNKNOWN_STR) != -1 ||
                  ((String)value).indexOf(DiagnosticUtil.LOOP_DOWN_STR) != -1 )
        {
          setIcon( SkinConstants.DIAG_INFO_IMAGE);
        }
        else
        {
          setIcon( SkinConstants.DIAG_ERR_IMAGE);
        }
      }
      else
      {
        // Outside mode 1, a value containing the loop-down substring falls through to the error
        // icon.
        if ( ((String)value).indexOf(DiagnosticUtil.SUCCESS_STR) != -1 )
        {
          setIcon( SkinConstants.DIAG_SUCCESS_IMAGE);
        }
        else if ( ((String)value).indexOf(DiagnosticUtil.UNSUPPORTED_STR) != -1 ||
                  ((String)value).indexOf(DiagnosticUtil.UNKNOWN_STR) != -1 )
        {
          setIcon( SkinConstants.DIAG_INFO_IMAGE);
        }
        else
        {
          setIcon( SkinConstants.DIAG_ERR_IMAGE);
        }
      }
    }
    return this;
  }
}
