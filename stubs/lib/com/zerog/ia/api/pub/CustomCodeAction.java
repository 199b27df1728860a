// Stand-in for the installer host's custom-code API (com.zerog.ia.api.pub, not served by any
// registry): the base of a custom action that the installer runs at install and at uninstall.
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction
{
   public abstract void install(InstallerProxy ip) throws InstallException;

   public abstract void uninstall(UninstallerProxy up) throws InstallException;

   public abstract String getInstallStatusMessage();

   public abstract String getUninstallStatusMessage();
}
