/*
 * Runs a worker thread that drains its own message queue and delivers each finished message to
 * that message's listener. If a message has no listener and is a notify-command UtilMsgSml, it
 * goes to the agent through fireComAgentEvent(2, ...) instead. Producers call callResponse, which
 * decides whether the response is a failure, logs failures, queues the message and wakes the
 * thread. run waits on this object's monitor while the queue is empty. die clears shouldRun and
 * wakes the thread so the loop can end.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.util.FabricUtilities;

public class UtilResponseThread extends Thread {
	/**
	 * Shared by all instances and used only to give each thread a distinct numbered name.
	 */
	private static int instanceNumber = 0;
	
	UtilMessageQueue responseQueue;
	
	UtilAgent agent;
	
	volatile boolean shouldRun = true;
	
	public UtilResponseThread(UtilAgent utilAgent){
		super();
		
		responseQueue = new UtilMessageQueue();
		
		this.setName("UtilResponseThread-" + instanceNumber++);
		
		agent = utilAgent;
	}
	
	public void die(){
		shouldRun = false;
		// notify must be called while holding the monitor; it wakes a run loop blocked in wait so
		// the loop rechecks shouldRun and exits.
		synchronized (this){
			this.notify();
		}
	}
	
	public void run() {
		UtilMessage msg;
		
		while (shouldRun) {
			try {
				msg = responseQueue.dequeueMessage();
				if (msg != null) {
					UtilEventListener thisListener = msg.getListener();
					if (thisListener != null) {
						thisListener.receiveMessage(msg);
					} else {
						if (msg instanceof UtilMsgSml) {
							UtilMsgSml theMsg = (UtilMsgSml)msg;
							if (theMsg.getIsNotifyCommand()) { 
								agent.fireComAgentEvent(2, theMsg);
							}
						}
					}
				} else {
					synchronized (this) {
						// Both conditions are rechecked under the same monitor that callResponse
						// uses to queue and notify. Without this, a message queued between the
						// dequeue and this check could leave the thread waiting with work pending.
						if (shouldRun && responseQueue.getNumberInQueue() == 0) {
							try {
								this.wait();
							} catch (InterruptedException ex) {
								System.out.println("Repsonse thread interrupted.");	
							}
						}			
					}	
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}

	public void callResponse(UtilMessage response) {
		
		// screen out error codes that are not treated as failures
		boolean isFailure = false;
		// Status 4 counts as a failure unless the error code is 0, 5, 12 or 14, which all fall
		// through to the break.
		if (response.getStatus() == 4) {
			switch (response.getErrorCode()) {
				case 0:
	
				case 5:
	
				case 12:
	
				case 14: {
					break;
				}
	
				default :
					isFailure = true;
			}
		}
		
		// With status 5, a UtilMsgSml fails only if some sub-response has a code other than 0 or
		// 24. Codes {0, 24} are not a failure, while {0, 3} are. Any other message type with
		// status 5 always fails.
		if (response.getStatus() == 5) {
			if (response instanceof UtilMsgSml) {
				UtilMsgSml sml = (UtilMsgSml)response;
				for (int i=0; i<sml.getNumberOfResponses(); i++) {
					if ( (sml.getResponse(i).getErrorCode() != 24) &&
						 (sml.getResponse(i).getErrorCode() != 0) )
						isFailure = true;
				}
			} else {
				isFailure = true;
			}
		}	
		
		if (response instanceof UtilMsgSml) {
			UtilMsgSml utilMsg = (UtilMsgSml)response;
			// Set commands count as failures whenever any response is not OK, whatever the status.
			if (utilMsg.getIsSetCommand()) { // log this one if any are not successes
				if (!utilMsg.AllResponsesOk())
					isFailure = true;
			}
		}	
		
		// Status 7 is never logged here, even when it was flagged as a failure above.
		if (isFailure && (response.getStatus() != 7))
			FabricUtilities.logMessage(response.getDataTransfered());
		
		
		synchronized (this) {
			responseQueue.queueMessage(response, false);
			this.notify();
		}
	}
}
