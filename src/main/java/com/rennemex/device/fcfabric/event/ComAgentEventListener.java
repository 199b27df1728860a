package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

/** Provides notification of what is happening at a lower level in the communications substructure,
 * for instance traffic going out and traffic coming in. 
 */

public interface ComAgentEventListener extends EventListener {
  /**
   * Called for every ComAgentEvent; filter by getEventType.
   */
  public void receiveEvent( ComAgentEvent theEvent );
}
