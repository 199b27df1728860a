/*
 * Extends WindowAdapter so only windowClosing is overridden: a close request on the OptionsDialog
 * is forwarded to its windowClosing method, which disposes it without saving, and other window
 * events fall to the empty defaults.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window Adapter
 */

class Options_this_windowAdapter extends WindowAdapter
{
  OptionsDialog adaptee;

  Options_this_windowAdapter(OptionsDialog adaptee) {
    Trace.traceAt(900,"In Options_this_windowAdapter.");
    this.adaptee = adaptee;
    Trace.traceAt(600,"Options_this_windowAdapter Created.");
    Trace.traceAt(900,"Out Options_this_windowAdapter.");
  }

  public void windowClosing(WindowEvent e) {
    Trace.traceAt(900,"In Options_this_windowAdapter.windowClosing.");
    adaptee.windowClosing();
    Trace.traceAt(900,"Out Options_this_windowAdapter.windowClosing.");
  }
}
