package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.messages.UDPAgent;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Symmetrix discover is the class responsible for managing the auto-discovery
 * of the ForeignSpiderSwitches in a Symmetrix system.
 **/
public class SymmetrixDiscover {
    /**
     * Lock shared with the discover thread. login() and the version fetch wait on it for up to
     * 2000 ms, and receiveMessage() notifies it when a reply arrives.
     */
    Object messageSendSyncObj = new Object();
    DiscoverThread discoverThread;
    /**
     * Keeps start() from being called twice, since a second Thread.start() throws
     * IllegalThreadStateException. die() does not reset it, so a later discoverSymmetrix only
     * notifies the thread.
     */
    boolean threadStarted = false;
    boolean shouldRun = true;

    SymmetrixDiscoverListener listener;
    InetAddress baseIp;
    String username;
    String password;
    Symmetrix symm;
    /**
     * Index i selects slot i, whose address is the base IP plus i. An empty array sends nothing,
     * and the thread then waits.
     */
    boolean[] scanList = new boolean[0];
    UDPAgent udpAgent;

    /**
     * Passed to udpAgent.receiveMessage for each receive in run().
     */
    int timeout = 500; // milliseconds

    /**
     * Instantiates SymmetrixDiscovery with parent IP address. Also instantiates
     * the UDPAgent and DiscoverThread.
     */
    public SymmetrixDiscover(InetAddress baseIp,
                             SymmetrixDiscoverListener listener,
                             Symmetrix theSymm,
                             int timeout) {
        this.timeout = timeout;
        this.listener = listener;
        this.baseIp = baseIp;
        symm = theSymm;

        // The thread is built here but only started by the first discoverSymmetrix call.
        udpAgent = new UDPAgent();
        discoverThread = new DiscoverThread(this);
        threadStarted = false;
    }

    /**
     * Sets a new list of slots to scan, sends the version request to the
     * selected slots right away and wakes up the discover thread.
     */
    public void setNewSlotList(boolean[] newScanList) {
        // The notify must hold the thread's monitor. The woken run() restarts its outer loop,
        // which sends to the slots once more before listening.
        synchronized (discoverThread) {
            setScanList(newScanList);
            discoverThread.sendToSlots();
            discoverThread.wakeRequested = true;
            discoverThread.notifyAll();
        }
    }

    /**
     * Sets new scanlist.
     */
    private void setScanList(boolean[] newScanList) {
        synchronized (scanList) {
            scanList = newScanList;
        }
    }

    /**
     * Discover the ForeignSpiderSwitches associated with the Symmetrix. -
     * Start the DiscoverThread which is responsible for scanning the IP
     * addresses for available switches, or wake it up if already started. -
     * Notify the listener everytime a new switch is discovered.
     */
    public void discoverSymmetrix(boolean[] newScanList,
                                  String username,
                                  String password) {
        // Read by the discover thread for every switch that answers. They are set before the
        // thread is started or woken.
        this.username = username;
        this.password = password;
        setScanList(newScanList);

        // if the thread hasn't been started yet, start it.
        if (!threadStarted) {
            // make sure it doesn't stop before we start, if
            // die() was possibly called
            shouldRun = true;

            discoverThread.setName("SymmetrixDiscover");
            // run() sends the first round itself, so nothing is sent here.
            discoverThread.start();
            threadStarted = true;
        } else {
            // wake the thread up if it is sleeping.
            synchronized (discoverThread) {
                // run() wakes from wait(), leaves the inner loop and sends to the current scan
                // list again.
                discoverThread.wakeRequested = true;
                discoverThread.notifyAll();
            }
        }
    }

    /**
     * Sets the IP Address of this Symmetrix. The IP address specified will be
     * treated as slot zero <b>without verifying its validity</b>
     */
    public synchronized void setBaseIpAddress(InetAddress baseIp) {
        // Slot addresses in sendToSlots and whichSlot are computed from this value on each use.
        this.baseIp = baseIp;
    }

    // =========================================
    // INNER CLASS TO MANAGE THE BACKGROUND THREAD

    /**
     * Class responsible for managing Background Thread.
     */
    static class DiscoverThread
            extends Thread
            implements UtilDestination, UtilEventListener {
        /**
         * The thread is its own destination and listener. Replies to login and version requests
         * come back through receiveMessage().
         */
        private final SymmetrixDiscover owner;

        /**
         * A single request is reused for every slot, resend and receive. receiveMessage(msg, ...)
         * refills it, so its fields describe the latest packet.
         */
        UtilMsgVersionReq msg;
        UtilMessage messageReceived;

        boolean waitingForResponses;

        /**
         * Set under this thread's monitor by every caller that notifies it, so a wake that comes
         * while run() is receiving is still seen when it next reaches wait().
         */
        boolean wakeRequested = false;

        // ==============================================================
        // METHODS THAT IMPLEMENT UtilDestination AND UtilEventListener

        public int getFcAddress() {
            // Fixed FC address reported for this destination on every request.
            return 16777213;
        }

        public boolean isReachable() {
            return true;
        }

        public boolean useVersion_0() {
            return false;
        }

        public void receiveMessage(UtilMessage message) {
            // Stored before the notify so the waiter sees it once woken. A reply after the 2000 ms
            // wait still lands here.
            messageReceived = message;
            synchronized (owner.messageSendSyncObj) {
                owner.messageSendSyncObj.notifyAll();
            }
        }

        // ===========================================================

        DiscoverThread(SymmetrixDiscover parent) {
            owner = parent;

            msg = new UtilMsgVersionReq(this, // UtilDestination me,
                    this, // UtilEventListener listener
                    true);

            waitingForResponses = false;
        }

        /**
         * Sends a UtilMsgVersionReq to all IP Address of the ChassisSlots inside
         * this Symmetrix object in search for any available switches.
         */
        public void sendToSlots() {
            // Any exception ends the whole round quietly, and slots after the failing one get no
            // request.
            try {
                synchronized (owner.scanList) {
                    for (int i = 0; i < owner.scanList.length; i++) {
                        if (owner.scanList[i]) {
                            // address of slot i, counted from the base IP
                            InetAddress ip = InetAddress.getByName(
                                    UtilMessage.ipConvert(
                                            UtilMessage.inetToIp(owner.baseIp) +
                                                    i
                                    )
                            );
                            owner.udpAgent.setIp(ip);
                            owner.udpAgent.sendMessage(msg);
                            // Set once any slot was sent, so run() receives instead of waiting.
                            waitingForResponses = true;
                        }
                    }
                }
            } catch (Exception ex) {
                // assume no hosts available
            }
        }

        /**
         * Starts the discovering process. Notifies the listener if new Chassis
         * is discovered.
         */
        public void run() {
            // Checked only between rounds. die() sets it false, then breaks the inner wait so the
            // loop can end.
            while (owner.shouldRun) {
                try {

                    // Reset before each round so a round that sends nothing goes straight to
                    // wait().
                    waitingForResponses = false;
                    sendToSlots();

                    while (true) {
                        if (!waitingForResponses) {
                            synchronized (this) {
                                // notifyAll callers lock discoverThread, which is this same
                                // object. The break returns to the outer loop, which resends or
                                // exits.
                                if (!wakeRequested) {
                                    this.wait();
                                }
                                wakeRequested = false;
                                break;
                            }
                        }

                        // Results as handled: 1 ends the round and fires the completion event, 0
                        // is a reply now held in msg, and 2 resends to that reply's sender. Any
                        // other value receives again.
                        switch (owner.udpAgent.receiveMessage(msg, owner.timeout)) {
                            case 1:
                                // The next pass of the loop then blocks in wait() until woken.
                                waitingForResponses = false;
                                // all responses have been received,
                                // tell the Symmetrix the discovery is completed
                                owner.symm.fireEvent(
                                        3008,
                                        owner.symm,
                                        true);
                                break;

                            case 0:
                                InetAddress theIp
                                        = msg.getReceivePacket().getAddress();

                                // construct the UtilAgent w/the ip
                                UtilAgent comAgent = new UtilAgent(
                                        msg.getReceivePacket().getAddress());
                                // Credentials go on the agent before its message thread starts and
                                // before any login is sent.
                                User login = comAgent.getLoginInfo();

                                login.setUsername(owner.username);
                                login.setPassword(owner.password);

                                // start the message thread inside the agent
                                comAgent.startMessageThread();

                                if (msg.unpack()) {
                                    // the switch could be unprotected...
                                    comAgent.getLoginInfo().setLoginLevel(0);
                                    // create the Chassis
                                    createChassis(
                                            comAgent,
                                            msg);

                                } else if (msg.getStatus() == 4 &&
                                        msg.getErrorCode() == 14) {

                                    // not logged in, therefore send the
                                    // Login request.
                                    int loginResult = login(comAgent);

                                    // 0 is success. Other results (1, 3, 4) become the
                                    // ForeignSpiderSwitch login result.
                                    if (loginResult == 0) {
                                        // leave this connection open.
                                        // Need to get the real version
                                        // to create the chassis.
                                        synchronized (owner.messageSendSyncObj) {
                                            // Sent while holding the lock, so the reply's notify
                                            // cannot come before the wait begins.
                                            comAgent.getVersion(this, this);
                                            try {
                                                // Returns on the reply or after 2000 ms. With no
                                                // reply, messageReceived stays null and no chassis
                                                // is created.
                                                owner.messageSendSyncObj.wait(2000);
                                            } catch (InterruptedException e) {
                                            }
                                        }

                                        if (messageReceived != null) {
                                            if (messageReceived instanceof UtilMsgVersionReq) {
                                                createChassis(
                                                        comAgent,
                                                        (UtilMsgVersionReq) messageReceived);
                                            }
                                        }

                                        // Cleared so the next wait does not act on this reply.
                                        messageReceived = null;
                                    } else {
                                        // login failed: report the switch
                                        // with the login result
                                        int slotPosition = whichSlot(theIp);

                                        // slotPosition is 16 when the sender matches none of slots
                                        // 0-15.
                                        ForeignSpiderSwitch fss
                                                = new ForeignSpiderSwitch(
                                                msg.getResponseFcAddress(),
                                                comAgent,
                                                loginResult,
                                                slotPosition
                                        );
                                        fss.setDiscoveredByIpAddress(true);

                                        owner.listener.receiveChassis(
                                                fss);
                                    }

                                }

                                break;

                            case 2:
                                // send the request again to the address
                                // of the received packet
                                InetAddress senderIp
                                        = msg.getReceivePacket().getAddress();
                                // The agent keeps this target until sendToSlots sets it again.
                                owner.udpAgent.setIp(senderIp);
                                owner.udpAgent.sendMessage(msg);
                                break;
                        }
                    }
                } catch (Exception e) {
                    // The round ends and the outer loop starts a new one at once, with no wait.
                    e.printStackTrace();
                }
            }

        }


        /**
         * Returns the chassis slot (0-15) associated with this IP Address.
         */
        private int whichSlot(InetAddress ip) {
            // Returns 16 when no slot 0-15 matches, because the loop runs to its end. Slot
            // addresses that cannot be resolved are skipped.
            int ipInt;
            for (ipInt = 0; ipInt < 16; ipInt++) {
                String ipStr = UtilMessage.ipConvert(
                        UtilMessage.inetToIp(owner.baseIp) + ipInt);

                try {
                    if (ip.equals(InetAddress.getByName(ipStr))) {
                        break;
                    }
                } catch (UnknownHostException e) {
                    // ignore
                }
            }

            return ipInt;
        }

        /**
         * Used to create a chassis. Has all the information that is
         * gleaned from a successful Version Message.
         */
        private void createChassis(UtilAgent ca,
                                   UtilMsgVersionReq theMsg) {
            // On success the listener takes the chassis. With a null chassis nothing keeps the
            // agent, so it is stopped.
            Chassis theChassis = FCDiscoverer.createChassis(theMsg, ca).getChassis();
            if (theChassis != null) {
                theChassis.setDiscoveredByIpAddress(true);
                owner.listener.receiveChassis(theChassis);
            } else {
                ca.die();
            }
        }

        /**
         * Attempts to authenticate the user against the switch at the
         * specified IP address and user name/password.
         */
        private int login(UtilAgent comAgent) {
            User userInfo = comAgent.getLoginInfo();

            // construct the message
            synchronized (owner.messageSendSyncObj) {
                // Sent while holding the lock, so the reply's notify cannot come before the wait
                // begins.
                comAgent.sendLoginRequest(
                        this,
                        this,
                        userInfo.getUserName(),
                        userInfo.getPassword());

                try {
                    owner.messageSendSyncObj.wait(2000);
                } catch (InterruptedException e) {
                }
            }

            // Any other reply type, or no reply within 2000 ms, falls through to result 1.
            if (messageReceived instanceof UtilMsgLoginRequest) {
                UtilMsgLoginRequest loginMsg
                        = (UtilMsgLoginRequest) messageReceived;

                // Mapping: status 3 with login status 0 gives 0 and the reported level, 6 gives 3,
                // and 7 gives 4. Any other status with error code 5 gives 4. Everything else gives
                // 1. Every failure sets login level -2.
                if (loginMsg.getStatus() == 3) {
                    if (loginMsg.getLoginStatus() == 0) {
                        // remember the actual login level
                        userInfo.setLoginLevel(loginMsg.getLoginLevel());

                        return 0;
                    } else if (loginMsg.getLoginStatus() == 6) {
                        userInfo.setLoginLevel(-2);
                        return 3;
                    } else if (loginMsg.getLoginStatus() == 7) {
                        userInfo.setLoginLevel(-2);
                        return 4;
                    }
                } else {
                    if (loginMsg.getErrorCode() == 5) {
                        userInfo.setLoginLevel(-2);
                        return 4;
                    }
                }
            }

            userInfo.setLoginLevel(-2);
            return 1; // login failed
        }

    } // end DiscoverThread inner class

    /**
     * Stop discovering the ForeignSpiderSwitch..
     */
    public synchronized void die() {
        // Cleared before the notifies, so a woken run() sees it and leaves its loop.
        shouldRun = false;
        notifyAll();
        // wake the discover thread so it can see shouldRun and exit
        synchronized (discoverThread) {
            // The discover thread waits on its own monitor, not this one, so it needs its own
            // notify.
            discoverThread.wakeRequested = true;
            discoverThread.notifyAll();
        }
    }


}
