/*
 * Sends queued utility messages over UDP and matches the replies. Each pass waits up to one second
 * on the shared queue and takes at most one message per destination into a batch. Each batch
 * message is sent up to MAX_RETRIES times, and replies are paired with messages by sequence
 * number. Finished messages go to the UtilResponseThread this object owns. A received command code
 * of 1026 is handed off as a notification. When nothing is queued, the loop polls for
 * notifications with a 10 ms timeout.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.util.FabricUtilities;
import com.rennemex.util.Trace;

import java.util.Vector;

public class UtilThread extends Thread{

	private static int instanceNumber = 0;
	
	/**
	 * Number of send attempts per message; a sendAgain reply resets the count to this value.
	 */
	private static int MAX_RETRIES = 3;
	
	UDPAgent udpAgent;
	
	UtilMessageQueue utilQueue;

	UtilResponseThread responseThread;
	
	UtilAgent agent;
	
	volatile boolean shouldRun = true;
	
	/**
	 * time2 is set when each reply arrives and used to compute the round-trip time.
	 */
	long time1;
	long time2;
	
	private static int badMessages = 0;
	private static final int CONSECTUTIVE_BAD_MESSAGE_CUTOFF = 4;
	

	public UtilThread(UtilAgent utilAgent, UDPAgent udpAgent, UtilMessageQueue utilQueue) {
		super();
		this.setName("UtilThread-" + instanceNumber++);

		this.agent = utilAgent;
		this.udpAgent = udpAgent;
		this.utilQueue = utilQueue;
		
		// The response thread starts with this object; die stops both threads.
		responseThread = new UtilResponseThread(this.agent);
		responseThread.start();
	}
	
	public void die() { 
		shouldRun = false;
		responseThread.die();
	}
	
	public void run(){
		UtilMessage msg;
		// Holds the in-flight batch. The inner while runs until the batch is empty, so each outer
		// pass starts with it empty.
		Vector messagesToSend = new Vector();
		
		// A single receive buffer reused for every reply; a matching message gets a copy of its
		// packet.
		UtilMsgVersionReq sampleMessage = new UtilMsgVersionReq(null, null);

		while (shouldRun) {
			try {
				synchronized(this.utilQueue){
					if(this.utilQueue.getNumberInQueue() == 0){
						try {
							// Waiting on the queue's own lock lets a producer that notifies the
							// queue wake this thread early.
							this.utilQueue.wait(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// batch up the messages
				Vector batch = this.utilQueue.messageList;
								
				// take the first one for each agent if any.
				for(int i = 0; i < batch.size(); i++){
					boolean skipThis = false;
					msg = (UtilMessage)batch.elementAt(i);
					
					// A message is skipped if an already-batched message has the same FC address
					// or the same destination object. For a queue A1, B1, A2, the batch is A1, B1,
					// and A2 stays queued for a later pass.
					for(int j = 0; skipThis == false && j < messagesToSend.size(); j++){
						UtilMessage alreadyQueuedMsg = (UtilMessage) messagesToSend.elementAt(j);
						if((alreadyQueuedMsg.getDestination().getFcAddress() == msg.getDestination().getFcAddress())
							||			
						   alreadyQueuedMsg.getDestination() == msg.getDestination()){
							skipThis = true; 
						}
					}
					if(!skipThis){
						msg.setAttemptsToSend(MAX_RETRIES);
						messagesToSend.add(msg);
						batch.remove(msg);
						// remove shifts the next element into index i, so i is stepped back to
						// examine it.
						i--;
					}
				}
				if (messagesToSend.size() > 0) {
					boolean willWait = true;
					
					int timeToWait = 0;
					while (messagesToSend.size() > 0) {
						int waitCount = 0;
						// send packets
						for (int i = messagesToSend.size()-1; i>=0 ; i--) {
							msg = (UtilMessage)messagesToSend.elementAt(i); 
							if (msg.getAttemptsToSend() > 0) {
								// The time is recorded only on the first attempt, so the
								// round-trip time includes any retries.
								if (msg.getAttemptsToSend() == MAX_RETRIES)
									msg.setTimeSent(System.currentTimeMillis());
								if (!udpAgent.sendMessage(msg)){
									//failed to send this message
									agent.incMessagesDiscards();
									messagesToSend.remove(msg);								
									responseThread.callResponse(msg);
								} else {
									waitCount++;
									agent.incMessagesSent();
									// timeToWait becomes the largest timeout among the messages
									// sent and is not reset within the batch.
									if (timeToWait < msg.getTimeoutValue())
										timeToWait = msg.getTimeoutValue();
									// The count goes 3, 2, 1, 0 over three sends. After the third
									// send the sweep below times the message out.
									msg.setAttemptsToSend(msg.getAttemptsToSend()-1); // do this after we get the time sent
								}	
								
								if (!msg.getExpectReply()) {
									messagesToSend.remove(msg); // no reply expected
								}
							} else {

								// callback	
								responseThread.callResponse(msg);
								messagesToSend.remove(msg);
							}
						}

						// get the responses
						while (waitCount > 0) {
							// A result of 0 means a packet arrived, and 1 stops waiting for this
							// pass. Any other result just tries to receive again.
							switch (udpAgent.receiveMessage(sampleMessage,timeToWait)) {
								case 0 : {
									time2 = System.currentTimeMillis();
									// remove from the list and call back for it
									if (sampleMessage.getRecvCommandCode() == 1026) {
										handleNotifyPacket(sampleMessage);
									} else {
										int seqNum = sampleMessage.getRecvSeqNumber();
	
										for (int j=0; j<messagesToSend.size(); j++) {
											UtilMessage msg2 = (UtilMessage)messagesToSend.elementAt(j);
											// Replies are paired with messages by sequence number.
											if (msg2.getSequenceNumber() == seqNum) {
												waitCount--;
												msg2.setReceivePacket(sampleMessage.getReceivePacket());
												msg2.setStatus(3);
												
												// unpack it
												try {
													msg2.unpack();
												}catch(Exception e){
													FabricUtilities.logMessage("Exception unpacking msg e=" + e + " msg=" + msg2.getDataTransfered());												
													msg2.setStatus(5);
												}
												agent.incMessagesReturned(time2 - msg2.getTimeSent());
												agent.updateStatus(true);												
												
												// After a successful unpack, a sendAgain message
												// gets its attempts reset to MAX_RETRIES. It stays
												// in the batch, is resent on the next pass and gets
												// a fresh send time.
												if (msg2.getSendAgain() && (msg2.getStatus() == 3) ) {
													// don't send it again if it failed to unpack correctly...
													msg2.setAttemptsToSend(MAX_RETRIES);
												} else {
													messagesToSend.remove(msg2);								
													responseThread.callResponse(msg2);
													if (msg2.getWaitAfterSend() > 0) {
														// pause after sending
														try {
															// This sleep blocks the whole sender, so no other
															// messages are received or sent during it.
															Thread.sleep(msg2.getWaitAfterSend());
														} catch (InterruptedException ex3) {
															Trace.traceAt(400,"Pause after send msg is interrupted.");
														}
													}
												}
											}
										}
										if (messagesToSend.size() == 0)
											willWait = false; 
									}
									break;
								}
								case 1: {
									// Remaining messages are left for the sweep, which retries or
									// times them out.
									waitCount = 0;
									break;
								}
								default : {
									break;
								}
							}
						}
						
						// final sweep for messagesToSend to increment and callback for timeouts
						for (int i = messagesToSend.size()-1; i>=0 ; i--) {
							msg = (UtilMessage)messagesToSend.elementAt(i); 
							// A message with no attempts left and no matching reply is marked
							// timed out with status 7.
							if (msg.getAttemptsToSend() <= 0) {
								agent.incMessagesTimedOut();
								msg.setStatus(7);
								
								agent.updateStatus(false);
								// If the agent's status becomes 3 after the failure update, every
								// message still queued is also failed with status 7.
								if (agent.getComAgentStatus() ==  3)
									flushTheQueue();
									
								messagesToSend.remove(msg);								
								responseThread.callResponse(msg);
							} else {
								// Messages with attempts left stay in the batch and are resent on
								// the next inner pass.
								agent.incMessagesResent();
							}
						}						
					}
				}	else {
						UtilMsgSml utilMsg = new UtilMsgSml(null, null);
						utilMsg.setNotifyCommand();
						// listening for notifications
						
						// short receive timeout here, restored afterwards
						switch (udpAgent.receiveMessage(utilMsg, 10)) {
							case 0 : {
								if (utilMsg.getRecvCommandCode() == 1026) {
									handleNotifyPacket(utilMsg);
								} 
								break;
							}
							case 1 : {
								break;
							}
							default :
						}
						// Puts back the normal receive timeout after the 10 ms poll.
						udpAgent.restoreTimeout();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}

	/**
	 * Drains the whole shared queue and calls back each message with status 7, counting it as a
	 * discard. callResponse does not log status 7.
	 */
	private void flushTheQueue() {
		// take all the messages and call back with a no-response status
		while (utilQueue.getNumberInQueue() > 0) {
			UtilMessage msg = utilQueue.dequeueMessage();
			msg.setStatus(7);
			agent.incMessagesDiscards();
			responseThread.callResponse(msg);
		}
	}

	/**
	 * Copies the packet into a fresh notify-command UtilMsgSml, so the shared receive buffer can
	 * be reused right away. The message is passed on only if unpack returns true. Having no
	 * listener, it is then routed to the agent's event by the response thread.
	 */
	private void handleNotifyPacket(UtilMessage sampleMessage) {
		agent.incNotifications();
	
		UtilMsgSml utilMsg = new UtilMsgSml(null, null);
		utilMsg.setNotifyCommand();
		utilMsg.setReceivePacket(sampleMessage.getReceivePacket());
		
		try {
			if (utilMsg.unpack())
				responseThread.callResponse(utilMsg);
				
		} catch (Exception ex) {
			FabricUtilities.logMessage("Exception unpacking notfiy e=" + ex + " notify=" + utilMsg.getDataTransfered());
		}
	}

	public Thread getRepsonseThread() {
		return responseThread;
	}
}
