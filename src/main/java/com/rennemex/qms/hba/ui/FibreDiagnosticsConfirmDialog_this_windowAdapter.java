/*
 * Forwards the window-closing event to the dialog's closing handler; other window events are
 * ignored.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FibreDiagnosticsConfirmDialog_this_windowAdapter extends WindowAdapter
{
  FibreDiagnosticsConfirmDialog adaptee;

  FibreDiagnosticsConfirmDialog_this_windowAdapter(FibreDiagnosticsConfirmDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
