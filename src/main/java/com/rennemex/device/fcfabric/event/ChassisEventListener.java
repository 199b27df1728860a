package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

/** This represents the capability to receive notification of an event such as
  * that the chassis status has changed. 
  */

public interface ChassisEventListener extends EventListener {
  /**
   * Called for every event of the chassis; filter by getEventType.
   */
  public void receiveEvent( ChassisEvent theEvent );
}
