package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.FabricUtilities;

public class UtilResponseThread extends Thread {
	private static int instanceNumber = 0;
	UtilMessageQueue responseQueue = new UtilMessageQueue(); // holds the responses
											// for the agent
	UtilAgent agent;

	volatile boolean shouldRun = true;

	/**
	 * Creates new responseThread
	 */
	public UtilResponseThread(UtilAgent pAgent) {
		setName("UtilResponseThread-" + instanceNumber++);
		agent = pAgent;
	}

	/**
	 * Stops the thread
	 */
	public void die() {
		// The flag is set before notify so that the woken worker sees it and leaves its loop.
		shouldRun = false;
		synchronized (this) {
			notify();
		}
	}

	/**
	 * Main worker method
	 */
	public void run() {
		while (shouldRun) {
			try {
				UtilMessage rf = responseQueue.dequeueMessage(); // take the next response message, if any
				if (rf != null) {
					UtilEventListener callBackTo = rf.getListener(); // handle user response
					if (callBackTo != null) {
						callBackTo.receiveMessage(rf);
					} else if (rf instanceof UtilMsgNotifySml) {
						agent.fireComAgentEvent(2, rf);
					}
				} else {
					// Wait for more to come in
					synchronized (this) {
						// The queue is checked again under the lock. callResponse queues and
						// notifies while holding this same lock, so a message that arrives after
						// the empty dequeue is not missed.
						if (shouldRun && responseQueue.getNumberInQueue() == 0) {
							try {
								wait();
							} catch (InterruptedException ie) {
								System.out.println("Repsonse thread interrupted.");
							}
						}
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
				String str = FabricUtilities.stackTraceToString(t.getStackTrace());
				FabricUtilities.logMessage(this.toString() + " :" + t.toString() + "\n" + str);
			}
		}
	}

	/**
	 * Queues a response message for delivery to its listener, logging it
	 * first if it carries an unexpected error.
	 */
	public void callResponse(UtilMessage rf) {
		boolean needToLogIt = false;
		// Status 104 with error code 0, 5, 12 or 14 is not logged. Any other error code is logged.
		if (rf.getStatus() == 104) {
			switch (rf.getErrorCode()) {
			case 0:
			case 5:
			case 12:
			case 14:
				break;
			default:
				needToLogIt = true;
			}                       
		}
		// For an Sml message, only per-response codes other than 0 and 24 trigger logging. Any
		// other message type with status 105 is always logged.
		if (rf.getStatus() == 105) {
			if (rf instanceof UtilMsgSml) {
				UtilMsgSml sml = (UtilMsgSml) rf;
				for (int i = 0; i < sml.getNumberOfResponses(); i++) {
					if (sml.getResponse(i).getErrorCode() != 24
						&& sml.getResponse(i).getErrorCode() != 0) {
						needToLogIt = true;
					}                               
				}
			} else
				needToLogIt = true;
		}
		if (rf instanceof UtilMsgSml) {
			UtilMsgSml sml = (UtilMsgSml) rf;
			if (sml.getIsSetCommand() && !sml.AllResponsesOk()) {
				needToLogIt = true;
			}
		}

		// Status 107 is never logged, whatever the checks above decided.
		if (needToLogIt && rf.getStatus() != 107) {
			FabricUtilities.logMessage(rf.getDataTransfered());
		}
		synchronized (this) {
			responseQueue.queueMessage(rf, false);
			notify();
		}
	}
}
