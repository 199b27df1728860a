package com.rennemex.qms.fabric.zoning;

/**
 * The notification carries no detail about which node changed.
 */
public interface ZoneSetTreeListener
{
   /*
   * The listener will receive notification of a change in the ZoneSet Nodes
   */
   public void zoneSetChanged();
}
