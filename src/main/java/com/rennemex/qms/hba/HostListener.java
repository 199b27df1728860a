/*
 * Callback that HostBroadcast fires whenever it records a new host name.
 */
package com.rennemex.qms.hba;

import java.util.EventListener;

public interface HostListener extends EventListener
{
  public void hostFound();
}
