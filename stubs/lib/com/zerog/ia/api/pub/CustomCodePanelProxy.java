// Stand-in for the installer host's custom-code API (com.zerog.ia.api.pub, not served by any
// registry): a panel's view of the installer variables.
package com.zerog.ia.api.pub;

public class CustomCodePanelProxy
{
   private InstallerProxy m_Installer;

   /** The installer makes one proxy per panel; it shares the installer's variables. */
   public CustomCodePanelProxy(InstallerProxy installer, CustomCodePanel panel)
   {
      m_Installer = installer;
      panel.customCodePanelProxy = this;
   }

   public Object getVariable(String name)
   {
      return m_Installer.getVariable(name);
   }

   public void setVariable(String name, String value)
   {
      m_Installer.setVariable(name, value);
   }
}
