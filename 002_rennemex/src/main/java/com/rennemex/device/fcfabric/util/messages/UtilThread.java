package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.FabricUtilities;

import java.util.HashMap;

/**
 * Implements a Thread for sending/receiving UtilMessage's
 */
public class UtilThread extends Thread {
        private static int count = 0;
        private static int instanceNumber = 0;
        private TCPAgent tcpAgent;
        private UtilMessageParallelQueue utilQueue; // holds the packets for the thread
        private UtilAgent agent;

        UtilResponseThread responseThread;

        volatile boolean shouldRun = true;

        /**
         * Sends are held back until this time. It starts at construction time, so the first pass
         * may send at once.
         */
        long sendAfterTime = System.currentTimeMillis();

        /**
         * constructor
         * @param pAgent A reference to the parent Agent
         * @param pTcpAgent The tcp agent to use for all communications
         * @param queue A messageQueue to use for all sends/receives.
         */
        public UtilThread(UtilAgent pAgent, TCPAgent pTcpAgent, UtilMessageParallelQueue queue) {
                setName("UtilThread-" + instanceNumber++);
                agent = pAgent;
                tcpAgent = pTcpAgent;
                utilQueue = queue;
                // Each UtilThread owns one response thread, and it is started here rather than in
                // run().
                responseThread = new UtilResponseThread(agent);
                responseThread.start();
        }

        /**
         * Stops the thread.
         */
        public void die() {
                shouldRun = false;
                // die() only clears the flag and does not notify utilQueue, so the worker may take
                // up to one 1000 ms wait to notice.
                responseThread.die();
        }

        /**
         * Sets the optional key to use when enumerating the queue, if there is one.
         * Without this, we would have to lock up the queue whenever any Enumerator
         * is created.
         * @param key - key value to use when dequeueing messages from the queue.
         */
        public void setEntryKey(Object key) {
                utilQueue.setEntryKey(key);
        }

        /**
         * Main worker routine
         */
        public void run() {
                // A reusable UtilMessage for idleing.
                UtilMsgVersionReq versionReq = new UtilMsgVersionReq(null, null);
                // hash table for holding messages whose waiting for responses
                HashMap deQList = new HashMap();

                // Try to connect to ip address
                agent.connect();

                int returnCode; // return code from ComAgent

                // wait for frames to come in
                while (shouldRun) {
                        try {
                                // prepare to wait in queue
                                synchronized (utilQueue) {
                                        // When idle, the worker wakes at least once a second so
                                        // that unsolicited notifications are still polled.
                                        if (utilQueue.getNumberInQueue() == 0) {
                                                try {
                                                        utilQueue.wait(1000);
                                                } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                }
                                                if (!shouldRun) {
                                                        return;
                                                }
                                        }
                                }

                                // Wait for the interface to connect
                                if (!agent.isConnected()) {
                                        agent.connect();
                                }

                                // While nothing is queued, pending notifications are drained. The
                                // loop stops on any nonzero receive code or on a command code
                                // other than 1026.
                                if (utilQueue.getNumberInQueue() == 0) {
                                        do {
                                                // Setup variables
                                                UtilMsgSml sml = new UtilMsgSml(null, null);
                                                sml.setNotifyCommand();
                                                if (tcpAgent.receiveMessage(sml, 1) != 0
                                                        || sml.getRecvCommandCode() != 1026) {
                                                        break;
                                                }
                                                handleNotifyPacket(sml);
                                        } while (true);
                                }

                                // get the data struct used for the RECV queue
                                deQList = utilQueue.dequeueMessages(deQList);

                                // loop while we still have messages in the send queue
                                while (deQList.isEmpty() == false) {
                                        // Wait loop is until we get all RECV responses
                                        // back for frames we sent
                                        boolean tmpWait = true;
                                        int errorCount = 0;
                                        while (tmpWait == true) {
                                                int sendMessageListPreSize = deQList.size();

                                                // Step 1: Send any send Messages
                                                // that haven't been sent yet.
                                                sendMessagesThatNeedToBeSent(deQList);

                                                // Step 2: Get any responses we can
                                                sendMessageListPreSize++;
                                                returnCode = 1;

                                                // A receive is attempted only while something is
                                                // still pending. Otherwise returnCode stays 1, which
                                                // ends the wait loop.
                                                if (deQList.size() > 0) {
                                                        returnCode = tcpAgent.receiveMessage(versionReq, 100);
                                                }

                                                // Step 3: based on return code, either process the response or keep trying
                                                switch (returnCode) {
                                                // A response arrived. The link is marked up and the
                                                // error run is reset.
                                                case 0 :
                                                        // Mark the link as up and pass the response to its sender
                                                        agent.setComAgentStatus(1);
                                                        errorCount = 0;
                                                        findMessageInSendListAndProcess(deQList, versionReq);
                                                        break;
                                                case 1 :
                                                        tmpWait = false;
                                                        errorCount = 0;
                                                        break;
                                                // Only a run of consecutive code-2 results ends the
                                                // wait, on the 11th one. Any other code resets the
                                                // count. An unlisted code leaves the loop running.
                                                case 2 :
                                                        errorCount++;
                                                        if (errorCount > 10) {
                                                                tmpWait = false;
                                                        }
                                                        break;
                                                // The link is marked with status 2 and the wait
                                                // ends. Pending messages stay in the map and are
                                                // retried on the next pass.
                                                case 3 :
                                                        agent.setComAgentStatus(2);
                                                        errorCount = 0;
                                                        tmpWait = false;
                                                        break;
                                                } // end switch

                                                // get the data struct used for the RECV queue
                                                deQList = utilQueue.dequeueMessages(deQList);

                                                if (deQList.size() == 0)
                                                        tmpWait = false;
                                        }

                                        // Too many errors in a row: drop everything pending
                                        if (errorCount > 10) {
                                                flushList(deQList);
                                                flushTheQueue();
                                        }
                                } // while

                        } catch (Throwable t) {
                                // Any Throwable is logged and the loop continues, so one bad
                                // message does not stop the thread.
                                String str = FabricUtilities.stackTraceToString(t.getStackTrace());
                                FabricUtilities.logMessage(this.toString() + " :" + t.toString() + "\n" + str);
                        }
                }
        }

        /**
         * Find a message in the send list and associate it with the passed receive packet.
         * @param sendMessageList A hash table of the messages being sent.        
         * @param receiveMessage A received message with a sequence number and a packet.
         * @return The matched send message or null if not found.
         */
        private UtilMessage findMessageInSendListAndProcess(HashMap sendMessageList, UtilMessage receiveMessage) {
                long time = System.currentTimeMillis();
                // For now, lets do the dumb inefficient way.

                UtilMessage sendMsg;

                // A notification can arrive while replies are awaited. It is handed off and
                // matches no send.
                if (receiveMessage.getRecvCommandCode() == 1026) {
                        handleNotifyPacket(receiveMessage);
                        return null;
                }

                // Replies are matched to sends only by sequence number. The map key plays no part.
                int seq = receiveMessage.getRecvSeqNumber();

                Object[] keys = sendMessageList.keySet().toArray();

                for (int i = 0; i < keys.length; i++) {
                        Object keyWaitingOn = keys[i];
                        sendMsg = (UtilMessage) sendMessageList.get(keyWaitingOn);
                        if (sendMsg.getSequenceNumber() == seq) {
                                // Set packet to the newly received one. (for errors etc.)
                                sendMsg.setReceivePacket(receiveMessage.getReceivePacket());
                                // mark it as recv'd...
                                sendMsg.setStatus(103);
                                try {
                                        sendMsg.unpack();
                                } catch (Exception e) {
                                        FabricUtilities.logMessage("Exception unpacking msg e=" + e + " msg="
                                                + sendMsg.getDataTransfered());
                                        // A message that fails to unpack is still delivered, with
                                        // status 105.
                                        sendMsg.setStatus(105);
                                }
                                // Lag is measured from the send time to the start of this call, in
                                // milliseconds.
                                long lag = time - sendMsg.getTimeSent();                                
                                agent.incMessagesReturned(lag);

                                // Check for resend need
                                if (sendMsg.getSendAgain() && sendMsg.getStatus() == 103) {
                                        // Reset the timer
                                        sendMsg.setTimeSent(-1);

                                        // Send it again.
                                        sendMessage(sendMessageList, sendMsg);
                                        return null;
                                }
                                // The message is removed from the map before its callback is
                                // queued, so a late duplicate reply finds no match.
                                sendMessageList.remove(keyWaitingOn);
                                responseThread.callResponse(sendMsg);
                                return (sendMsg);
                        }
                }
                return null;
        }

        /**
         * Send any messages in the list that haven't been sent yet
         * @param deQList A hash table of the messages being sent.
         * @return false if sending is still held back by a previous wait-after-send
         */        
        private boolean sendMessagesThatNeedToBeSent(HashMap deQList ) {
                long time = System.currentTimeMillis();
                
                // While a previous wait-after-send is still running, nothing is sent and timeouts
                // are not checked either.
                if( sendAfterTime > time )                
                        return false;
                                        
                Object keyWaitingOn;
                UtilMessage sendMsg;
                int resPacketType;

                // Flush the messages that have timed out
                // and try to send all messages that haven't been sent yet.
                Object[] keys = deQList.keySet().toArray();
                for (int i = 0; i < keys.length; i++) {
                        keyWaitingOn = keys[i];
                        sendMsg = (UtilMessage) deQList.get(keyWaitingOn);

                        // An entry can be gone already, because a code-5 flush earlier in this
                        // loop empties the map.
                        if (sendMsg != null) {                                                
                                // A negative send time marks a message that has not been sent, or
                                // that is waiting to be resent.
                                if (sendMsg.getTimeSent() < 0) {
                                        resPacketType = sendMessage(deQList, sendMsg);
                                        switch (resPacketType) {
                                        default :
                                                break;
                                        // Code 5 marks the link with status 2 and discards every
                                        // pending and queued message.
                                        case 5 :
                                                agent.setComAgentStatus(2);
                                                flushList(deQList);
                                                flushTheQueue();
                                                break;
                                        } // end switch
                                } else if (sendMsg.getDestination().isTimedOut(sendMsg)) {
                                        deQList.remove(keyWaitingOn);

                                        // throw message back to the responders as a timeout
                                        flushMessage(sendMsg);
                                        agent.incMessagesTimedOut();
                                }
                        }
                }
                return true;
        }
        
        /**
         * Send the passed in message on the comLink
         * @param msg The message to send
         * @return The sendMessage return code
         */        
        private int sendMessage( HashMap sendMsgList, UtilMessage msg ) {
                int returnCode = tcpAgent.sendMessage( msg );
                // Only return code 4 means the message went out. Any other code delivers it to its
                // listener and discards it.
                if (returnCode != 4) {
                        // the send failed: flush it.
                        flushMessage( msg );
                        agent.incMessagesDiscards();
                        sendMsgList.values().remove(msg);
                } else {
                        if( msg.getWaitAfterSend() > 0 ) {
                                // The next send is delayed by this many milliseconds; for example,
                                // a wait of 500 holds every send for half a second.
                                sendAfterTime = System.currentTimeMillis() + msg.getWaitAfterSend();
                        }

                        agent.incMessagesSent();
                        msg.setTimeSent(System.currentTimeMillis());
                }
                // we are all done, if we don't need to wait
                if( !msg.getExpectReply() ) {
                        sendMsgList.values().remove( msg );
                }
                return( returnCode );
        }
        
        void flushTheQueue() {
                // Clean up errors
                HashMap deQList = new HashMap();
                // The queue is drained batch by batch until it is empty. Each batch is flushed
                // before the next is taken.
                while ( utilQueue.getNumberInQueue() > 0 ) {
                        deQList = utilQueue.dequeueMessages(deQList);
                        flushList(deQList);
                }
        }
        
        private void flushList( HashMap deQList ) {
                Object msgWaitingKey;
                Object[] keys = deQList.keySet().toArray();
                for (int i = 0; i < keys.length; i++) {
                        msgWaitingKey = keys[i];
                        flushMessage((UtilMessage) deQList.get(msgWaitingKey));
                        agent.incMessagesDiscards();
                        deQList.remove(msgWaitingKey);
                }
        }
        
        private void flushMessage( UtilMessage flushThis ) {
                // Statuses below 103 (no reply yet) become 107, which callResponse never logs.
                // Received messages keep their status.
                if( flushThis.getStatus() < 103 ) {
                        flushThis.setStatus(107);
                }
                responseThread.callResponse(flushThis);
        }
        
        
        
        private void handleNotifyPacket( UtilMessage notifyPacket ) {
                agent.incNotifications();
                // A new notify object is made for each packet so the response thread owns it. It
                // is delivered only if unpack returns true.
                UtilMsgNotifySml sml = new UtilMsgNotifySml(null, null);
                sml.setNotifyCommand();
                sml.setReceivePacket(notifyPacket.getReceivePacket());
                try {
                        if( sml.unpack() ) {
                                responseThread.callResponse(sml);
                        } 
                } catch( Exception e ) {
                        FabricUtilities.logMessage("Exception unpacking notify e=" + e + " notify="
                                + sml.getDataTransfered());
                } 
        }


	private void ackNotify( UtilMsgNotifySml notify ) {
                notify.setTag(notify.getResponse(0).getResponse());
		tcpAgent.sendMessage(notify);
                notify.setNotifyCommand();
                notify.setStatus(103);
        }
                        
        public Thread getRepsonseThread() {
                return responseThread;
        }
}
