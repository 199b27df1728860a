/*
 * Forwards a Yes button click to the dialog's Yes handler, so the handler can stay
 * package-private.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FibreDiagnosticsConfirmDialog_m_YesjButton_actionAdapter implements ActionListener
{
  FibreDiagnosticsConfirmDialog adaptee;

  FibreDiagnosticsConfirmDialog_m_YesjButton_actionAdapter(FibreDiagnosticsConfirmDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.m_YesjButton_actionPerformed(e);
  }
}
