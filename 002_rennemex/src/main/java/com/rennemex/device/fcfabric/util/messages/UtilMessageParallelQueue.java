package com.rennemex.device.fcfabric.util.messages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Maintains a hashmap consisting of one vector queue per destination key.
 */
public class UtilMessageParallelQueue {
	private HashMap list = new HashMap();
	private int messagesInQueue = 0;
	private Object entryKey = null;
	static final Object fdKey = new Integer(0x00FFFFFD);


	public void setEntryKey(Object ek){
		this.entryKey = ek;
	}
	/**
	 * Adds a message to the relevant message queue.
	 * 
	 * @param message
	 *            is the element (message) that will be added to the queue.
	 */
	public synchronized boolean queueMessage(UtilMessage message, boolean lowPriority) {
		Vector msgQueue;
		Object key = message.getKey();

		// A message keyed by fdKey shares the entry key's queue once an entry key is set.
		if(key.equals(fdKey) && entryKey != null) {
			key = entryKey;
		}
		msgQueue = (Vector) list.get(key); // get down to an appropriate queue
		if (msgQueue == null) {
			msgQueue = new Vector();
			list.put(key, msgQueue);
		}
		// Low-priority messages are queued without packets left over from an earlier send.
		if(lowPriority){
			message.setReceivePacket(null);
			message.setSendPacket(null);
		}
		// SETs go after the existing leading SETs but before the first GET. This keeps every SET
		// ahead of every GET, with SETs in arrival order.
		if (message.getIsSetCommand()) { // is it an "SET" operation?
			int i = 0;
			while (i < msgQueue.size()) { // then look for the first "GET" ...
				if (((UtilMessage) msgQueue.elementAt(i)).getIsSetCommand()) // skip leading "SETs"
					i++;
				else
					break;
			}
			msgQueue.insertElementAt(message, i);
		} else {
			msgQueue.add(message); // else add the "Get" operation
		}
		messagesInQueue++;
		// This wakes one thread waiting on this queue's monitor.
		this.notify();
		return true;
	}

	/**
	 * Gets the next available message from each message queue.
	 * 
	 * @param activeMessages
	 *            is the list of messages that are associated with currently
	 *            active message queues.
	 * @return HashMap is the list of next messages in each queue.
	 */
	public synchronized HashMap dequeueMessages(HashMap activeMessages) {
		Object key;
		UtilMessage msg;
		// go through all keys in queue
		Iterator iterator = list.keySet().iterator();
		while (iterator.hasNext()) {
			key = iterator.next();
			// A key with a message still in activeMessages is skipped, so each destination has at
			// most one message in flight.
			if (activeMessages.get(key) == null) {
				// get the top of each active queue
				msg = dequeueNextMessage(key);
				if (msg != null) {
					// put the next message from each queue into the list
					activeMessages.put(key, msg);
				}
			}
		}
		return activeMessages;
	}

	/**
	 * Getter for the next message in the queue associated with the specified
	 * destination.
	 * 
	 * @param key
	 *            this is the value that identifies the message queue.
	 * @return UtilMessage is the next message for the requested queue, or null.
	 */
	private UtilMessage dequeueNextMessage(Object key) {
		UtilMessage msg;

		Vector v = (Vector) list.get(key);
		// Empty queues stay in the map; the lookup is never null because the key comes from the
		// map itself.
		if (v.size() > 0) {
			msg = (UtilMessage) v.firstElement();
			// A send time of -1 marks the message as dequeued but not yet sent.
			msg.setTimeSent(-1);
			v.removeElementAt(0);
			messagesInQueue--;
			return msg;
		} else {
			return null;
		}
	}

	/**
	 * Getter for the number of messages in any all queues. This value is
	 * maintained with each call to queueMessage or dequeueMessages.
	 * 
	 * @return int is the total number of messages in all queues.
	 */
	public int getNumberInQueue() {
		return messagesInQueue;
	}
}
