// Stand-in for the installer host's custom-code API (com.zerog.ia.api.pub, not served by any
// registry): the base of a custom installer panel, a Swing component that the installer shows
// between its steps.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel
{
   /** Set by the installer (through the proxy it hands the panel) before setupUI is called. */
   protected CustomCodePanelProxy customCodePanelProxy = null;

   /** Builds the panel; false means the installer skips it. */
   public abstract boolean setupUI(CustomCodePanelProxy proxy);

   /** Called when the user presses Next; false keeps the panel up. */
   public abstract boolean okToContinue();

   public abstract String getTitle();
}
