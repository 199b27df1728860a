package com.rennemex.device.fcfabric.archiver.events;

import java.util.EventListener;

/** This represents the capability to receive notification of an event such as
  * that the chassis has been archived, or that a restore of the chassis has completed. 
  */

public interface ArchiverEventListener extends EventListener {
  /**
   * Called for every ArchiverEvent; use getEventType and isSuccessful to tell events apart.
   */
  public void receiveEvent( ArchiverEvent theEvent );
}
