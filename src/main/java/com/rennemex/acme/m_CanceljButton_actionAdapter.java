/*
 * Forwards Cancel button action events to the cancel handler of the uninstall action it was built
 * with.
 */
package com.rennemex.acme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class m_CanceljButton_actionAdapter
        implements ActionListener {

        CustomNovellUninstallAction adaptee;

  m_CanceljButton_actionAdapter(CustomNovellUninstallAction adaptee) {


    this.adaptee = adaptee;

  }

  public void actionPerformed(ActionEvent e) {
          adaptee.m_CanceljButton_actionPerformed(e);
  }

}
