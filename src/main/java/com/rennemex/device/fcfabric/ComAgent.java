package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ComAgentEventListener;

import java.net.InetAddress;

/**
 *  ComAgent provides the common definition for the agents
 *  responsible for physical connection maintenance and communication
 *  with a  Chassis.<p>
 *  <p>
 *  Each type of agent is responsible for communication with the Chassis.
 *  This abstraction is what allows the application to function independently
 *  of the actual connection to the chassis.
 *  <p>
 *
 **/
public interface ComAgent {

    /**
     * Values returned by getComAgentStatus(), from OK (1) through WARN (2) to BAD (3).
     */
    public static final int COM_STATUS_OK = 1;
    public static final int COM_STATUS_WARN = 2;
    public static final int COM_STATUS_BAD = 3;

    // IP address
    public InetAddress getIpAddress();

    public void setIpAddress(InetAddress ipAddress);

    public User getLoginInfo();

    public int getComAgentStatus();

    public void addComAgentListener(ComAgentEventListener agentListener);

    public void removeComAgentListener(ComAgentEventListener remove);

    public int getMessagesInSendQueue();

    public int getMessagesInResponseQueue();

    public int getMessagesSent();

    public double getMessagesSentPerSecond();

    public int getMessagesResent();

    public int getMessagesDiscards();

    public int getMessagesTimedOut();

    public int getMessagesReturned();

    public double getAveTime();

    public int getNotifications();

    /**
     * Delivers an event to the listeners registered with addComAgentListener(). eventType selects
     * the kind of event and data is passed along with it.
     */
    public void fireComAgentEvent(int eventType, Object data);

    public void die();

    /**
     * WWN of the chassis this agent is connected through, kept apart from the IP address.
     */
    public WorldWideName getConnectionWwn();

    public void setConnectionWwn(WorldWideName connectionWwn);

}
