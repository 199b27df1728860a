/*
 * Forwards OK button clicks to okPressed on the OptionsDialog given to the constructor, which
 * validates the log sizes and saves the options; the dialog stays open when validation fails,
 * because okPressed disposes it only on success.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK Button ActionListener Adapter
 */

class Options_m_OKButton_actionAdapter implements ActionListener
{
  OptionsDialog adaptee;

  Options_m_OKButton_actionAdapter(OptionsDialog adaptee) {
    Trace.traceAt(900,"In Options_m_OKButton_actionAdapter.");
    this.adaptee = adaptee;
    Trace.traceAt(600,"Options_m_OKButton_actionAdapter Created.");
    Trace.traceAt(900,"Out Options_m_OKButton_actionAdapter.");
  }

  public void actionPerformed(ActionEvent e) {
    Trace.traceAt(900,"In Options_m_OKButton_actionAdapter.actionPerformed.");
    adaptee.okPressed();
    Trace.traceAt(900,"Out Options_m_OKButton_actionAdapter.actionPerformed.");
  }
}
