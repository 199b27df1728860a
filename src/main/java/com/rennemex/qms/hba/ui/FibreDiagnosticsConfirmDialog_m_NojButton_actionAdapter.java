/*
 * Forwards a No button click to the dialog's No handler, so the handler can stay package-private.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FibreDiagnosticsConfirmDialog_m_NojButton_actionAdapter implements ActionListener
{
  FibreDiagnosticsConfirmDialog adaptee;

  FibreDiagnosticsConfirmDialog_m_NojButton_actionAdapter(FibreDiagnosticsConfirmDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.m_NojButton_actionPerformed(e);
  }
}
