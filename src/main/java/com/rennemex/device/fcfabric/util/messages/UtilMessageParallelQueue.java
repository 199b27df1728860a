package com.rennemex.device.fcfabric.util.messages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Keeps one FIFO list per destination key. Each dequeue round takes at most one message per
 * destination, so different destinations can be served in parallel.
 */
public class UtilMessageParallelQueue {
	private HashMap list = new HashMap();
	private int messagesInQueue = 0;
	private Object entryKey = null;
	
	public void setEntryKey(Object k) {
		entryKey = k;
	}

	/*
	 * Add the message to the end of the queue.
	 */
	public synchronized boolean queueMessage (UtilMessage msg, boolean resetPackets) {

		Object k = msg.getKey();
		// Messages for the fixed fdKey address are filed under entryKey when one is set, so they
		// share that destination's list.
		if(k.equals(fdKey) && entryKey != null)
			k = entryKey;
		
		Vector v = (Vector)list.get(k);
		if(v == null) {
			v = new Vector();
			list.put(k, v);
		}

		if(resetPackets) {
			msg.setReceivePacket(null);
			msg.setSendPacket(null);
		}
		v.add(msg);
		++messagesInQueue;	
		// Wakes one thread, if any, that is waiting on this queue's monitor.
		notify();
		return true;
	}
	
	
	
	/*
	 * Look at the keys in each UtilDestination and pull a packet from the other queues.
	 */
	public synchronized HashMap dequeueMessages (HashMap sendList) {

		Iterator keys = (list.keySet()).iterator();

		while( keys.hasNext() ) {
			Object k = keys.next();
			
			// If there is a message already in the sendList for this Destination
			//  then go to the next one that is out there and try that.
			if(sendList.get(k) == null) {
				UtilMessage msg = dequeueNextMessage (k);
				if(msg != null)
					sendList.put(k, msg);
			}
		}
		
		return sendList;
	}
	
	/**
	 * Caller must hold this queue's lock. Lists for drained keys stay in the map and return null
	 * here.
	 */
	private UtilMessage dequeueNextMessage(Object key) { // should have locked before calling.

		Vector v = (Vector)list.get(key);
		if(v.size() > 0 ) {
			UtilMessage msg = (UtilMessage)v.firstElement();
			// Each dequeue resets the retry budget to MAX_RETRIES.
			msg.setAttemptsToSend(UtilMessage.MAX_RETRIES);
			v.removeElementAt(0);
			--messagesInQueue;
			return msg;
		}
		return null;
	}

	static final Object fdKey = new Integer((0x00ffffff - 2));
	
	public int getNumberInQueue() {
		return messagesInQueue;
	}
	
	
}
