package com.rennemex.device.fcfabric.util.messages;

import java.util.Vector;

/**
 * A MessageQueue is a Vector of messages to be sent to the utilities. It will
 * contain UtilMessage messages which will have the message data and the
 * destination.
 */

public class UtilMessageQueue {

	Vector messageList = new Vector();

	/**
	 * constructor. starts in an empty state
	 */

	public UtilMessageQueue() {}

	/**
	 * Queue a message to be sent. Clear its packets if indicated.
	 * 
	 * @param m
	 *            message to queue
	 * @param clearPackets
	 *            clear send and receive packets first
	 * @return boolean - returns true if OK
	 */

	public synchronized boolean queueMessage(UtilMessage m, boolean clearPackets) {
		// Clearing stops unpack and the response getters from reading a reply left over from an
		// earlier send.
		if (clearPackets) {
			m.setReceivePacket(null);
			m.setSendPacket(null);
		}
		messageList.add(m);
		// Wakes one thread waiting on this queue's monitor.
		notify();
		return true;
	}

	/**
	 * returns a UtilMessage from the queue if one is available. Returns null
	 * if nothing in queue.
	 * 
	 * @return UtilMessage - the dequeued message
	 */

	public synchronized UtilMessage dequeueMessage() {
		UtilMessage obj;
		// Never blocks and returns null when empty. Messages come out oldest first.
		if (messageList.size() > 0) {
			obj = (UtilMessage) messageList.firstElement();
			messageList.removeElementAt(0);
			return obj;
		} else return null;
	}

	/**
	 * number of messages in send queue
	 * 
	 * @return int - number of messages in queue
	 */

	public int getNumberInQueue() {
		// Not synchronized, though Vector.size is; the count can be stale as soon as it returns.
		return messageList.size();
	}


}
