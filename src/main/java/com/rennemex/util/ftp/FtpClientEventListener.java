package com.rennemex.util.ftp;

import java.util.EventListener;

/**
 * Interface for delegates to receive FtpClientEvents.
 */
public interface FtpClientEventListener extends EventListener {
  /**
   * Receives an FtpClientEvent.
   *
   * @param event an FtpClientEvent sent from a source object.
   */
  public void receiveEvent(FtpClientEvent event);
}
