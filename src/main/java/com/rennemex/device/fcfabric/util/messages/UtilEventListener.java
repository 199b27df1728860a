package com.rennemex.device.fcfabric.util.messages;

/**
 * Interface to Listener for incoming events to process. 
 */
public interface UtilEventListener {
  /**
   * Called for each received message.
   * @param evt message to process.
   */
  void receiveMessage(UtilMessage evt);
}
