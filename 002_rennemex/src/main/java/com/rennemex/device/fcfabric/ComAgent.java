package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ComAgentEventListener;

import java.net.InetAddress;

/**
 * A generic interface for communicating with the Chassis.
 */
public interface ComAgent {
  	/**
  	 * These are the only values getComAgentStatus is meant to report. They start at 1, so 0 is
  	 * none of them. connect() reports its own result as a boolean, separate from these codes.
  	 */
  	public static final int COM_STATUS_CONNECTED = 1;
  	public static final int COM_STATUS_NOT_CONNECTED = 2;
  	public static final int COM_STATUS_CONNECTING = 3;

	/**
	 * Gets the ip address.
	 * @return	InetAddress
	 */
	public InetAddress getIpAddress();

	/**
	 * Sets the ip address.
	 * @param	ipAddress	InetAddress
	 */
	public void setIpAddress(InetAddress ipAddress);

	/**
	 * Gets the login info.
	 * @return	User
	 */
	public User getLoginInfo();

	/**
	 * Gets the status of the conenction to the chassis.
	 * @return	int
	 */
	public int getComAgentStatus();

	/**
	 * Connects to the chassis.
	 * @return	boolean
	 */
	public boolean connect();
	
	/**
	 * Adds a listener such as Device.
	 * @param	l ComAgentEventListener
	 */
	public void addComAgentListener(ComAgentEventListener l);

	/**
	 * Removes a listener.
	 * @param	l ComAgentEventListener
	 */
	public void removeComAgentListener(ComAgentEventListener l);

	/**
	 * Returns the number of messages in the resend queue.
	 * @return	int
	 */
	public int getMessagesInSendQueue();

	/**
	 * Returns the number of messages in the response queue.
	 * @return	int
	 */
	public int getMessagesInResponseQueue();

	/**
	 * Returns the total messages sent to the chassis.
	 * @return	int
	 */
	public int getMessagesSent();
	
	/**
	 * Returns the number of messages per second sent to the chassis.
	 * @return	double
	 */
	public double getMessagesSentPerSecond();

	/**
	 * Returns the total messages resent to the chassis.
	 * @return	int
	 */
	public int getMessagesResent();

	/**
	 * Returns the total messages discarded to the chassis.
	 * @return	int
	 */
	public int getMessagesDiscards();

	/**
	 * Returns the total messages timed out to the chassis.
	 * @return	int
	 */
	public int getMessagesTimedOut();

	/**
	 * Returns the total messages returned from the chassis.
	 * @return	int
	 */
	public int getMessagesReturned();

	/**
	 * Returns the ave message time to send to the response
	 * to the chassis.
	 * @return	double
	 */
	public double getAveTime();

	/**
	 * Returns the total notifications from the chassis.
	 * @return	int
	 */
	public int getNotifications();

    /**
     * Fires an event to the listeners.
     * @param   eventType - the event type
     * @param   entryKey  - the entry key
     */
    public void fireComAgentEvent(int eventType, Object entryKey);
    
    /**
     * Sets net up for garbage collection. Turns the messages inline, 
     * removes notification thread and listeners.
     */
    public void die();

    /**
   * Gets the WWN that connection was made on.
   *
   * @return WorldWideName
   */
  public WorldWideName getConnectionWwn();

  /** 
   * For ComAgents running over fabric, set the FC Address and
   * WWN of the fabric port we did Virtual Connect on.
   * Sets the WorldWideName to connect to. 
   * @param wwName
   * @param fcAddress
   */
  public void setConnectionWwnAndFcAddress(WorldWideName wwName, int fcAddress);	    
    
  /**
   * Sets the IpEntry object for this connection. 
   * @param inKey
   */
  public void setEntryKey(Object inKey);
  
  public void flushTheQueue();
}
