/*
 * Forwards OK button action events to the OK handler of the uninstall action it was built with.
 */
package com.rennemex.acme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class m_OKjButton_actionAdapter
  implements ActionListener {

        CustomNovellUninstallAction adaptee;

  m_OKjButton_actionAdapter(CustomNovellUninstallAction adaptee) {


    this.adaptee = adaptee;

  }

  public void actionPerformed(ActionEvent e) {
          adaptee.m_OKjButton_actionPerformed(e);
  }

}
