// Stand-in for the installer host's custom-code API (com.zerog.ia.api.pub, not served by any
// registry): the checked exception a custom action may throw from install/uninstall.
package com.zerog.ia.api.pub;

public class InstallException extends Exception
{
}
