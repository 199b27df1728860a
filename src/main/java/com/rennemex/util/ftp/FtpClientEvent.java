package com.rennemex.util.ftp;

import java.util.EventObject;

/**
 * Generic FtpClientEvent to provide extensible notification.
 */
public class FtpClientEvent extends EventObject {
  /**
   * For this type, put() supplies a Long holding the bytes sent so far in the current upload.
   */
  public static final int PROGRESS = 0;

  /**
   * Creates and initializes a new FtpClientEvent.
   *
   * @param client the source of the event
   * @param type an event specifier (e.g. progress)
   * @param value the event value
   */
  public FtpClientEvent(FtpClient client, int type, Object value) {
    // The client is also the EventObject source, so getSource() and getClient() return the same
    // object.
    super(client);

    this.client = client;
    this.type = type;
    this.value = value;
  }

  /**
   * @return the source of this FtpClientEvent
   */
  public FtpClient getClient() {
    return client;
  }

  /**
   * @return this FtpClientEvent's type (e.g. progress)
   */
  public int getType() {
    return type;
  }

  /**
   * @return this FtpClientEvent's value
   */
  public Object getValue() {
    return value;
  }

  /**
   * @return this FtpClientEvent in string format
   */
  public String toString() {
    return "FtpClientEvent source=" + client + " eventType=" + type +
      " value=" + value;
  }

  // fields
  protected FtpClient client;
  protected int type;
  protected Object value;
}
