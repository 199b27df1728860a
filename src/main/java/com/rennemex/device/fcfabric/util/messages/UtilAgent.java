/*
 * Builds request messages for a switch and queues them for a background sender. The constructor
 * wires one UtilMessageQueue, one UDPAgent bound to the given address, and one UtilThread that
 * holds both plus this agent. startMessageThread starts that thread and die asks it to stop. Each
 * public request method does one of two things and then returns the boolean from queueMessage. It
 * either creates a new message from a destination and listener, or takes a caller-built one and
 * writes listener, destination and get or set command onto it. The agent also keeps message
 * counters, a smoothed send rate, a smoothed reply time and a three-tier health status, and
 * notifies registered ComAgentEventListeners, including when the status tier changes.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.device.fcfabric.User;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

import java.net.InetAddress;
import java.util.Vector;

/**
 *
 * <p>Title: SANAssist</p>
 * <p>Description: This agent builds messages for a destination, queues them and
 * lets a UtilThread send them out over the network.
 * </p>
 *
 */
public class UtilAgent implements ComAgent {

    /**
     * Wwn of the selected connection. It stays null until setConnectionWwn is called, and
     * getConnectionWwn returns whatever was last set.
     */
    private WorldWideName connectionWwn;
    /**
     * Default login record built with the agent. This class only hands it out through getLoginInfo
     * and has no setter for it.
     */
    private User loginInfo = new User("", "", -1);
    ////////////////////////
    // ComAgent status
    private double status = 1.0;
    /**
     * status starts at 1.0, its highest value. WEIGHT is the share of the old score kept on every
     * updateStatus call, and the remaining 0.3 is added only on success. So the score decays
     * toward 0 on failures and climbs back toward 1 on successes.
     */
    private static final float WEIGHT = 0.7F;
    /**
     * Scores strictly above 0.5 map to tier 1.
     */
    private static final float GOOD_CUTOFF = 0.5F;
    /**
     * Scores above 0.35 and up to 0.5 map to tier 2; anything at or below 0.35 maps to tier 3.
     */
    private static final float WARNING_CUTOFF = 0.35F;

    // comAgent stats
    long startTime;
    /**
     * These counters are raised only through the package-private inc methods below and read by the
     * public getters; none of this is synchronized.
     */
    int messagesSent; // stat
    int messagesReturned; // stat
    int messagesTimedOut; // stat
    int messagesDiscards; // stat
    int messagesResent; // stat
    /**
     * State of the running send-rate estimate. lastMessagesSent and lastTime are the baseline of
     * the previous sample and are moved forward by getMessagesSentPerSecond.
     */
    double aveMessagesPerSec = 0.0;
    int lastMessagesSent = 0;
    long lastTime = System.currentTimeMillis();

    int notifications;  // stat
    /**
     * Running average of the deltaT values passed to incMessagesReturned, starting at 0.
     */
    double aveTime; // stat


    /**
     * Created in the constructor and shared: the request methods only add to messageQueue, and the
     * UtilThread is given that same queue together with the UDP agent.
     */
    UtilMessageQueue messageQueue = null;
    UDPAgent udpAgent = null;
    UtilThread utilThread = null;

    /**
     * Registered ComAgentEventListeners, guarded by this object's lock in add, remove and the copy
     * taken in fireComAgentEvent.
     */
    Vector listeners = new Vector();

    /**
     * The queue and UDP agent must exist before UtilThread is built, because the thread receives
     * them. The thread is created here but only started by startMessageThread. startTime records
     * when the agent was constructed.
     */
    public UtilAgent(InetAddress address) {
        startTime = System.currentTimeMillis();
        messageQueue = new UtilMessageQueue();
        udpAgent = new UDPAgent(address);
        utilThread = new UtilThread(this, udpAgent, messageQueue);
    }

    /** this method lets the point where this agent is used tell this agent to go away */
    public void die() {
        // Stopping is delegated entirely to the UtilThread; the queue and UDP agent are not
        // touched here.
        utilThread.die();
    }


    /**
     *
     * @param candidate Thread to check.
     * @return true if the provided thread is the response thread for this agent
     */
   public boolean isThisThreadTheReponseThread(Thread candidate) {
       // Reference equality with the response thread held by UtilThread, so it is true only for
       // that exact Thread object.
       return (candidate == utilThread.getRepsonseThread()); // this is a pointer compare
   }


    /**
     * This method allows the Agent to give access to the selected connection
     * @return WorldWideName matching connection if any
     */
    public WorldWideName getConnectionWwn() {
        return this.connectionWwn;
    }


    public void setConnectionWwn(WorldWideName wwn) {
        connectionWwn = wwn;
    }


    public User getLoginInfo() {
        return this.loginInfo;
    }

    public int getMessagesInSendQueue() {
        // Count of messages waiting in the outbound queue; getQueueSize returns the same value.
        return messageQueue.getNumberInQueue();
    }

    public int getMessagesInResponseQueue() {
        // Reaches through UtilThread's responseThread field to its responseQueue, so renaming
        // either field breaks this call.
        return utilThread.responseThread.responseQueue.getNumberInQueue();
    }

    public int getMessagesTimedOut() {
        return messagesTimedOut;
    }
    public int getMessagesDiscards() {
        return messagesDiscards;
    }
    public int getMessagesSent() {
        return messagesSent;
    }

    /**
     * Returns the messages sent per second, smoothed with a running average
     * (90% old value, 10% newest sample).
     */
    public double getMessagesSentPerSecond() {
        // Each call takes one sample: the sends since the previous call divided by the elapsed
        // time. Example: 50 new sends over 2000 ms give 25 per second; with a previous average of
        // 10 the result is 0.9*10 + 0.1*25 = 11.5. Because the baseline moves on every call, how
        // often this is called affects the average.
        long now = System.currentTimeMillis();
        long diff = now - lastTime;
        // When two calls fall in the same millisecond, diff is 0. The sample is then skipped and
        // the old average returned, which avoids a division by zero.
        if(diff > 0) {
            double rate = (1000.0 * (messagesSent - lastMessagesSent)) / ((double)diff);
            aveMessagesPerSec = (0.9 * aveMessagesPerSec) + (0.1 * rate);
            lastMessagesSent = messagesSent;
            lastTime = now;
        }
        return aveMessagesPerSec;
    }
    public int getMessagesResent() {
        return messagesResent;
    }
    public int getNotifications() {
        return notifications;
    }
    public double getAveTime() {
        return aveTime;
    }

    public int getComAgentStatus() {
        // Maps the score to tiers 1, 2 and 3 by the cutoffs; for example 0.49 is not above 0.5 but
        // is above 0.35, so it gives 2.
        if(this.status > GOOD_CUTOFF) return 1;
        if(this.status > WARNING_CUTOFF) return 2;
        return 3;
    }

    public void updateStatus(boolean b) {
        // The tier is read before and after the update, so an event goes out only when the tier
        // changes, not on every result. Trace from 1.0: one failure gives 0.7 (tier 1), a second
        // gives 0.49 (tier 2, event) and a third 0.343 (tier 3, event). A success then gives
        // 0.343*0.7 + 0.3 ≈ 0.54 (tier 1, event).
        int currentStatus = getComAgentStatus();
        status *= WEIGHT;
        if(b) {
            status += (1.0F - WEIGHT);
            // Keeps the score at most 1.0, so repeated successes cannot lift it past its starting
            // value.
            if(status > 1.0) {
                status = 1.0;
            }
        }
        if(currentStatus != getComAgentStatus()) {
            // event type 4: status changed
            fireComAgentEvent(4,
                              new ComAgentEvent(this, 4, null));
        }
    }

    /**
     * These inc methods are package-private, so only classes in this package can move the
     * counters.
     */
    void incMessagesSent() {
        messagesSent++;
    }
    void incMessagesResent() {
        messagesResent++;
    }
    void incMessagesReturned(long deltaT) {
        messagesReturned++;
        // Exponential average keeping 99.9% of the old value. Starting from 0, a first reply with
        // deltaT 200 moves aveTime only to 0.2, so it takes thousands of replies to approach the
        // actual delay.
        aveTime = 0.999 * aveTime + 0.001*deltaT;
    }
    void incMessagesDiscards() {
        messagesDiscards++;
    }
    void incMessagesTimedOut() {
        messagesTimedOut++;
    }
    void incNotifications() {
        notifications++;
    }

    public int getMessagesReturned() {
        return messagesReturned;
    }

    public void startMessageThread() {
        // Starts the UtilThread created in the constructor.
        utilThread.start();
    }

    /**
     * This method assumes no information except the destination and event listener.
     *
     * @param destination UtilDestination
     * @param listener UtilEventListener
     * @return the result of queueing the message
     */
    public boolean getVersion(UtilDestination destination, UtilEventListener listener) {
        UtilMsgVersionReq vReq = new UtilMsgVersionReq(destination, listener);
        // This is the pattern for most of the getters below: a fresh message is built from
        // destination and listener, and the boolean from queueMessage is returned as is. Every
        // queueMessage call in this class passes true as the second argument.
        return messageQueue.queueMessage(vReq, true);
    }

    /**
    * This method assumes no information except the destination and event listener.
    *
    * @param destination UtilDestination
    * @param listener UtilEventListener
    * @return the result of queueing the message
    */
   public boolean getBeacon(UtilDestination destination, UtilEventListener listener) {
       UtilMsgBeaconStatusReq bReq = new UtilMsgBeaconStatusReq(destination, listener);
       return messageQueue.queueMessage(bReq, true);
   }

   /**
    * This method assumes no information except the destination and event listener.
    *
    * @param destination UtilDestination
    * @param listener UtilEventListener
    * @return the result of queueing the message
    */
   public boolean getModelType(UtilDestination destination, UtilEventListener listener) {
       UtilMsgModelCfgReq mReq = new UtilMsgModelCfgReq(destination, listener);
       return messageQueue.queueMessage(mReq, true);
   }

    /**
     * This method assumes no information except the destination and event listener.
     *
     * @param destination UtilDestination
     * @param listener UtilEventListener
     * @param set Boolean.  True will set to true; false will set to false
     * @return the result of queueing the message
     */
    public boolean setBeacon(UtilDestination destination, UtilEventListener listener, boolean set) {
        UtilMsgBeaconSet bSet = new UtilMsgBeaconSet(destination, listener, set);
        return messageQueue.queueMessage(bSet, true);
    }

    /**
     * This sends a request to the switch to validate a user and password.
     * @param destination UtilDestination
     * @param listener UtilEventListener
     * @param username String
     * @param password String
     * @return boolean
     */
    public boolean sendLoginRequest(UtilDestination destination, UtilEventListener listener, String username, String password) {
        UtilMsgLoginRequest loginRequest = new UtilMsgLoginRequest(destination, listener, username, password);
        return messageQueue.queueMessage(loginRequest, true);
    }

    /**
    * This sends SML commands to the switch.
    * @param destination UtilDestination
    * @param listener UtilEventListener
    * @param v Vector with String commands, one command per msg buffer
    * @return boolean
    */
   public boolean getSmlCommands(UtilDestination destination, UtilEventListener listener, Vector v) {
       UtilMsgSml msg = new UtilMsgSml(destination, listener);
       // The Vector of command strings is handed to the message before it is queued.
       msg.addSmlCommands(v);
       return messageQueue.queueMessage(msg, true);
   }

    public boolean sendSml(UtilMsgSml msg) {
        // Queues a caller-built SML message unchanged. Its listener and destination must already
        // be set, since nothing is written onto it here.
        return messageQueue.queueMessage(msg, true);
    }

    /**
    * This method assumes no information except the destination and event listener.
    *
    * @param destination UtilDestination
    * @param listener UtilEventListener
    * @return the result of queueing the message
    */
   public boolean getChassisStatus(UtilDestination destination, UtilEventListener listener) {
       UtilMsgChassisStatusReq csReq = new UtilMsgChassisStatusReq(destination, listener);
       return messageQueue.queueMessage(csReq, true);
   }

   public boolean getSnmpConfig(UtilDestination destination, UtilEventListener listener) {
       UtilMsgSnmpConfig msg = new UtilMsgSnmpConfig(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean getSnmpCommunityInfo(UtilDestination destination, UtilEventListener listener) {
       UtilMsgSnmpCommunities msg = new UtilMsgSnmpCommunities(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }

    public boolean setSnmpConfig(UtilDestination destination, UtilEventListener listener, UtilMsgSnmpConfig msg) {
        // This is the pattern for the set methods: the caller supplies a prepared message, and the
        // listener, destination and set command are written onto that same object before queueing.
        msg.setListener(listener);
        msg.setDestination(destination);
        msg.setSetCommand();
        return messageQueue.queueMessage(msg, true);
    }

    public boolean setAllActiveAdminPortTypes(UtilDestination destination, UtilEventListener listener, UtilMsgAllActiveAdminPortTypes smg){
    smg.setListener(listener);
    smg.setDestination(destination);
    smg.setSetCommand();
    return messageQueue.queueMessage(smg, true);
}

public boolean saveAllAdminPortTypes(UtilDestination destination, UtilEventListener listener, UtilMsgSaveAllAdminPortTypes saveSmg) {
    saveSmg.setListener(listener);
    saveSmg.setDestination(destination);
    saveSmg.setSetCommand();
    return messageQueue.queueMessage(saveSmg, true);
}

public boolean setActiveTLConfig(UtilDestination destination, UtilEventListener listener, UtilMsgActiveTLConfig tlMsg) {
    tlMsg.setListener(listener);
    tlMsg.setDestination(destination);
    tlMsg.setSetCommand();
    return messageQueue.queueMessage(tlMsg, true);
}

public boolean saveActiveTLConfig(UtilDestination destination, UtilEventListener listener, UtilMsgSaveActiveTLConfig saveMsg) {
    saveMsg.setListener(listener);
    saveMsg.setDestination(destination);
    saveMsg.setSetCommand();
    return messageQueue.queueMessage(saveMsg, true);
}

    public boolean setSnmpCommunityStrings(UtilDestination destination, UtilEventListener listener, UtilMsgSnmpCommunities msg) {
        msg.setListener(listener);
        msg.setDestination(destination);
        msg.setSetCommand();
        return messageQueue.queueMessage(msg, true);
    }

    public boolean getEPortTopology(UtilDestination destination, UtilEventListener listener, int startDomain, short startPort){
    UtilMsgEPortTopology msg = new UtilMsgEPortTopology(destination, listener);
     msg.setGetCommand();
     // The starting domain and link are stored on the message before it is queued; the short port
     // value goes to setStartLink.
     msg.setStartDomain(startDomain);
     msg.setStartLink(startPort);
    return messageQueue.queueMessage(msg, true);
}
 public boolean getActiveSwitchConfigurationParameters(UtilDestination destination, UtilEventListener listener) {
    UtilMsgSwitchConfigurationParameters osp = new UtilMsgSwitchConfigurationParameters(destination, listener);
    // All switch configuration methods share UtilMsgSwitchConfigurationParameters. One selector
    // call (setActive, setPending, setSaved, setSaveActive, setSavePending or setReconfig) picks
    // the variant, then the get or set command is chosen.
    osp.setActive();
    osp.setGetCommand();
    return messageQueue.queueMessage(osp, true);
}

public boolean getTimeStamp(UtilDestination destination, UtilEventListener listener) {
   UtilMsgGetTimeStamp t = new UtilMsgGetTimeStamp(destination, listener);
   t.setGetCommand();
   return messageQueue.queueMessage(t, true);
}

public boolean getPendingSwitchConfigurationParameters(UtilDestination destination, UtilEventListener listener)
{
    UtilMsgSwitchConfigurationParameters osr = new UtilMsgSwitchConfigurationParameters(destination, listener);
    osr.setPending();
    osr.setGetCommand();
    return messageQueue.queueMessage(osr, true);
}

public boolean getSavedSwitchConfigurationParameters(UtilDestination destination, UtilEventListener listener) {
    UtilMsgSwitchConfigurationParameters b = new UtilMsgSwitchConfigurationParameters(destination, listener);
    // Same message type with the saved selector and the get command.
    b.setSaved();
    b.setGetCommand();
    return messageQueue.queueMessage(b, true);
}

public boolean setPendingSwitchConfigurationParameters(UtilDestination destination, UtilEventListener listener, UtilMsgSwitchConfigurationParameters osp)
{
    osp.setListener(listener);
    osp.setDestination(destination);
    // For caller-built configuration messages the selector is applied here, so callers only fill
    // in the parameter values.
    osp.setPending();
    osp.setSetCommand();
    return messageQueue.queueMessage(osp, true);
}

public boolean setActiveSwitchConfigurationParameters(UtilDestination destination, UtilEventListener listener, UtilMsgSwitchConfigurationParameters osp)
{
    osp.setListener(listener);
    osp.setDestination(destination);
    osp.setActive();
    osp.setSetCommand();
    return messageQueue.queueMessage(osp, true);
}

public boolean saveActiveSwitchConfigurationParameters(UtilDestination destination, UtilEventListener listener, UtilMsgSwitchConfigurationParameters saveOsp)
{
    saveOsp.setListener(listener);
    saveOsp.setDestination(destination);
    saveOsp.setSaveActive();
    saveOsp.setSetCommand();
    return messageQueue.queueMessage(saveOsp, true);
   }

   public boolean savePendingSwitchConfigurationParameters(UtilDestination destination, UtilEventListener listener, UtilMsgSwitchConfigurationParameters savePend) {
    savePend.setListener(listener);
    savePend.setDestination(destination);
    savePend.setSavePending();
    savePend.setSetCommand();
    return messageQueue.queueMessage(savePend, true);
}

public boolean reconfigSwitchHardware(UtilDestination destination, UtilEventListener listener, UtilMsgSwitchConfigurationParameters reConfigureSwitch) {
    reConfigureSwitch.setListener(listener);
    reConfigureSwitch.setDestination(destination);
    // The reconfig selector with the set command is applied to the caller's message.
    reConfigureSwitch.setReconfig();
    reConfigureSwitch.setSetCommand();
    return messageQueue.queueMessage(reConfigureSwitch, true);
}

 public boolean startLoopbackTest(UtilDestination destination, UtilEventListener listener, UtilMsgOLTStart start) {
    // Loopback start, stop and reset all take prepared messages and only get listener, destination
    // and set command written onto them.
    start.setListener(listener);
    start.setDestination(destination);
    start.setSetCommand();
    return messageQueue.queueMessage(start, true);
}

public boolean stopLoopbackTest(UtilDestination destination, UtilEventListener listener, UtilMsgOLTStop stopTest) {
    stopTest.setListener(listener);
    stopTest.setDestination(destination);
    stopTest.setSetCommand();
    return messageQueue.queueMessage(stopTest, true);
}

public boolean resetLoopbackTest(UtilDestination destination, UtilEventListener listener, UtilMsgOLTReset msgReset) {
    msgReset.setListener(listener);
    msgReset.setDestination(destination);
    msgReset.setSetCommand();
    return messageQueue.queueMessage(msgReset, true);
}

public boolean getLoopbackTestStatus(UtilDestination destination, UtilEventListener listener) {
    // The status query is the only loopback call that builds its own message.
    UtilMsgOLTStatus gettingStatus = new UtilMsgOLTStatus(destination, listener);
    gettingStatus.setGetCommand();
    return messageQueue.queueMessage(gettingStatus, true);
   }

  public boolean getAllActiveAdminPortTypes(UtilDestination destination, UtilEventListener listener) {
    UtilMsgAllActiveAdminPortTypes port = new UtilMsgAllActiveAdminPortTypes(destination, listener);
    port.setGetCommand();
    return messageQueue.queueMessage(port, true);
}

   public boolean getActiveTLConfig(int portNum, UtilDestination destination, UtilEventListener listener) {
    UtilMsgActiveTLConfig tlconfig = new UtilMsgActiveTLConfig(destination, listener);
    // The port number is put on the message before the get command is selected.
    tlconfig.setPortNum(portNum);
    tlconfig.setGetCommand();
    return messageQueue.queueMessage(tlconfig, true);
   }

  public boolean getEPortIsolationReasons(int port, UtilDestination destination, UtilEventListener listener) {
    UtilMsgEPortIsolationReason erport = new UtilMsgEPortIsolationReason(destination, listener);
    // The port argument is stored through setPortCount exactly as given.
    erport.setPortCount(port);
    erport.setGetCommand();
    return messageQueue.queueMessage(erport, true);
   }



   public boolean getRscn(UtilDestination destination, UtilEventListener listener) {
       UtilMsgRscn msg = new UtilMsgRscn(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }


   public boolean setRscn(UtilDestination destination, UtilEventListener listener, UtilMsgRscn msg) {
       msg.setListener(listener);
       msg.setDestination(destination);
       msg.setSetCommand();
       return messageQueue.queueMessage(msg, true);
   }

    /**
     * This method assumes no information except the destination and event listener.
     *
     * @param destination UtilDestination
     * @param listener UtilEventListener
     * @return boolean the result of queueing the message
     */
    public boolean getIpConfig(UtilDestination destination, UtilEventListener listener) {
        UtilMsgIpConfig msg = new UtilMsgIpConfig(destination, listener);
        return messageQueue.queueMessage(msg, true);
    }




    /**
     *
     * @param destination UtilDestination
     * @param listener UtilEventListener: this object will receive an Event upon completion
     * @param msg UtilMsgIpConfig
     * @return boolean
     */
    public boolean setIpConfig(UtilDestination destination, UtilEventListener listener, UtilMsgIpConfig msg) {
        msg.setListener(listener);
        msg.setDestination(destination);
        msg.setSetCommand();
        return messageQueue.queueMessage(msg, true);
    }

    /**
    *
    * @param destination UtilDestination
    * @param listener UtilEventListener
    * @param mode chassis mode value to be set, sent as a byte
    * @return boolean
    */
   public boolean setChassisMode(UtilDestination destination, UtilEventListener listener, int mode){
       UtilMsgChassisMode msg = new UtilMsgChassisMode(destination, listener);
       msg.setSetCommand();
       // The cast keeps only the low 8 bits of mode, so 300 is sent as 44 and 256 as 0.
       msg.setChassisMode((byte)mode);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean writeMemory(UtilDestination destination, UtilEventListener listener, int pckt, byte[] buffer) {
       // pckt and buffer go straight to the message constructor; no length or range checks are
       // made here.
       UtilMsgMemoryWrite mw = new UtilMsgMemoryWrite(destination, listener, pckt, buffer);
       return messageQueue.queueMessage(mw, true);
   }

   public boolean getAllPortSpeeds(UtilDestination destination, UtilEventListener listener) {
       UtilMsgAllPortSpeedsReq msg = new UtilMsgAllPortSpeedsReq(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean getSensorStatus(UtilDestination destination, UtilEventListener listener) {
       UtilMsgSensorStatus msg = new UtilMsgSensorStatus(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean getAllAdminPortSpeeds(UtilDestination destination, UtilEventListener listener) {
       UtilMsgAllAdminPortSpeedsReq msg = new UtilMsgAllAdminPortSpeedsReq(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean setPortSpeed(UtilDestination destination, UtilEventListener listener, UtilMsgSetPortSpeedReq msg) {
       msg.setListener(listener);
       msg.setDestination(destination);
       msg.setSetCommand();
       return messageQueue.queueMessage(msg, true);
   }

   public boolean getAllPortsStates(UtilDestination destination, UtilEventListener listener) {
       UtilMsgAllPortsStates msg = new UtilMsgAllPortsStates(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }

    public boolean getTraceConfig(UtilDestination destination, UtilEventListener listener) {
        // getTraceConfig and saveTraceConfig build the same message type and differ only in the
        // boolean passed: true here, false in saveTraceConfig.
        UtilMsgTrapConfig msg = new UtilMsgTrapConfig(destination, listener, true);
        return messageQueue.queueMessage(msg, true);
    }

   public boolean saveTraceConfig(UtilDestination destination, UtilEventListener listener) {
       UtilMsgTrapConfig msg = new UtilMsgTrapConfig(destination, listener, false);
       return messageQueue.queueMessage(msg, true);
   }

   /**
    *
    * @param destination UtilDestination
    * @param listener UtilEventListener
    * @param state boolean
    * @param insistentLimit int
    * @param tableSize int
    * @param types int[]
    * @param rollovers int[]
    * @param mask boolean[] to indicate which of the types are enabled
    * @return boolean
    */
   public boolean setTrapConfig(UtilDestination destination, UtilEventListener listener,
                                boolean state, int insistentLimit, int tableSize,
                                int[] types, int[] rollovers,
                                boolean[] mask) {
       // Converts the boolean mask to one byte per entry, 1 for true and 0 for false, keeping the
       // same length: {true,false,true} becomes {1,0,1}. A null mask throws NullPointerException
       // here, before any message is built.
       byte byteMask[] = new byte[mask.length];
       for(int i = 0; i < byteMask.length; i++) {
           if(mask[i]) {
               byteMask[i] = 1;
           } else {
               byteMask[i] = 0;
           }
       }

       // types and rollovers are passed on as given; their lengths are not checked against the
       // mask here.
       UtilMsgTrapConfig msg = new UtilMsgTrapConfig(destination,
                                                     listener,
                                                     state,
                                                     insistentLimit,
                                                     tableSize,
                                                     types,
                                                     rollovers,
                                                     byteMask);
       return messageQueue.queueMessage(msg, true);
   }

    public boolean getTraceLog(UtilDestination destination, UtilEventListener listener,
                               int startSeqNum, int numEntries) {
        UtilMsgTraceRequest traceLogReqMsg = new UtilMsgTraceRequest(destination,
            listener,
            startSeqNum,
            numEntries);
        return messageQueue.queueMessage(traceLogReqMsg, true);
    }


    public boolean sendTraceLogControlFlag(UtilDestination destination, UtilEventListener listener, int newFlag) {
        // This form passes the new flag to the message; getTraceLogControlFlag uses the
        // constructor without a flag.
        UtilMsgTraceControl msg = new UtilMsgTraceControl(destination, listener, newFlag);
        return messageQueue.queueMessage(msg, true);
    }

   public boolean getTraceLogControlFlag(UtilDestination destination, UtilEventListener listener) {
       UtilMsgTraceControl msg = new UtilMsgTraceControl(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }

    public boolean getAllSwitchInternalCounters(UtilDestination destination, UtilEventListener listener) {
        UtilMsgGetAllSwitchInternalCounters msg = new UtilMsgGetAllSwitchInternalCounters(destination, listener);
        return messageQueue.queueMessage(msg, true);
    }

    public boolean resetSwitch(UtilDestination destination, UtilEventListener listener) {
        UtilMsgResetSwitch umrs = new UtilMsgResetSwitch(destination, listener);
        // setWaitAfterSend is given 5000, so besides expecting no reply the message carries a wait
        // value after sending.
        umrs.setExpectReply(false); // it does not generate a response
        umrs.setWaitAfterSend(5000);
        return messageQueue.queueMessage(umrs, true);

    }

    /**
    * Create a delayed reset switch message. Waits for the specified amount of time, then resets the switch
    * @param destination UtilDestination
    * @param listener UtilEventListener
    * @param waitTime_ms the wait time before reset, in milliseconds
    * @return boolean
    */
   public boolean delayedSwReset(UtilDestination destination, UtilEventListener listener, int waitTime_ms) {
       // The delay travels inside the message; this method returns as soon as the message is
       // queued and does not wait itself.
       UtilMsgDelayedSwReset umdsr = new UtilMsgDelayedSwReset(destination, listener, waitTime_ms);
       return messageQueue.queueMessage(umdsr, true);
   }

    public boolean getAllPortCounters(UtilDestination destination, UtilEventListener listener, byte type) {

        UtilMsgGetAllPortCounters pc = new UtilMsgGetAllPortCounters(destination, listener, type);
        return messageQueue.queueMessage(pc, true);
    }

    public boolean getZoningType(UtilDestination destination, UtilEventListener listener) {

        UtilMsgZoningTypeReq ztr = new UtilMsgZoningTypeReq(destination, listener);
        return messageQueue.queueMessage(ztr, true);
    }

    public boolean getOperationalChassisMode(UtilDestination destination, UtilEventListener listener) {
        UtilMsgChassisMode cmg = new UtilMsgChassisMode(destination, listener);
        // Operational and admin chassis mode reads use the same message with the get command; only
        // the admin read adds setGetAdmin.
        cmg.setGetCommand();
        return messageQueue.queueMessage(cmg, true);
    }

    public boolean getAdminChassisMode(UtilDestination destination, UtilEventListener listener) {
        UtilMsgChassisMode cmg = new UtilMsgChassisMode(destination, listener);
        cmg.setGetCommand();
        cmg.setGetAdmin();
        return messageQueue.queueMessage(cmg, true);
    }

    public boolean getTopology(UtilDestination destination, UtilEventListener listener,  int domainId) {
        // domainId is cast to a byte, so only its low 8 bits are sent; 257 becomes 1.
        UtilMsgTopologyReq tr = new UtilMsgTopologyReq(destination, listener, (byte)domainId);
        return messageQueue.queueMessage(tr, true);
    }

    public boolean getNameServerGetAllNext(UtilDestination destination, UtilEventListener listener, int startPort) {
        UtilMsgNameServerGetAllNextFabricUnzoned nsgg = new UtilMsgNameServerGetAllNextFabricUnzoned(destination, listener, startPort);
        return messageQueue.queueMessage(nsgg, true);
    }
    public boolean getZoneSetList(UtilDestination destination, UtilEventListener listener, byte type) {
        UtilMsgGetZoneSetList zsm = new UtilMsgGetZoneSetList(destination, listener, type);
        return messageQueue.queueMessage(zsm, true);
    }

    public boolean getZonesInAZoneSet(UtilDestination destination, UtilEventListener listener, String zoneSetName, byte type) {
        UtilMsgGetZonesInAZoneSet zm = new UtilMsgGetZonesInAZoneSet(destination, listener, zoneSetName, type);
        return messageQueue.queueMessage(zm, true);
    }

    public boolean getMembersInAZone(UtilDestination destination, UtilEventListener listener, String zoneSetName, int type) {
        UtilMsgGetZoneMembers gm = new UtilMsgGetZoneMembers(destination, listener, zoneSetName, type);
        return messageQueue.queueMessage(gm, true);
    }

    public boolean getActiveZoneSet(UtilDestination destination, UtilEventListener listener) {
        UtilMsgGetActiveZoneSet gas = new UtilMsgGetActiveZoneSet(destination, listener);
        return messageQueue.queueMessage(gas, true);
    }

   public boolean getZoningConfig(UtilDestination destination, UtilEventListener listener) {
       UtilMsgGetZoningConfig msg = new UtilMsgGetZoningConfig(destination, listener);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean setZoningConfig(UtilDestination destination, UtilEventListener listener, ZoningConfig zoningConfig) {
       // Only the default visibility is taken from zoningConfig, and a null zoningConfig throws
       // NullPointerException here.
       UtilMsgSetZoningConfig msg = new UtilMsgSetZoningConfig(destination, listener, zoningConfig.getDefaultVisibility());
       return messageQueue.queueMessage(msg, true);
   }

   public boolean addMembersToAZone(UtilDestination destination,
                                    UtilEventListener listener,
                                    String zone,
                                    Vector members,
                                    byte isWWN,
                                    boolean isReplace) {
       // members, isWWN and isReplace are handed to the message constructor as given.
       UtilMsgAddMembersToZone msg = new UtilMsgAddMembersToZone(destination, listener, zone, members, isWWN, isReplace);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean addZonesToAZoneSet(UtilDestination destination,
                                     UtilEventListener listener,
                                     String zoneSet,
                                     Vector zones,
                                     byte type,
                                     boolean isReplace) {
       UtilMsgAddZonesToZoneSet msg = new UtilMsgAddZonesToZoneSet(destination, listener, zoneSet, zones, type, isReplace);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean activateAZoneSet(UtilDestination destination,
                                   UtilEventListener listener,
                                   String zoneSet,
                                   boolean isDefault) {
       UtilMsgActivateZoneSet msg = new UtilMsgActivateZoneSet(destination, listener, zoneSet, isDefault);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean clearZoning(UtilDestination destination,
                              UtilEventListener listener,
                              byte zoneType) {
       UtilMsgClearZoning msg = new UtilMsgClearZoning(destination, listener, zoneType);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean createZoneSet(UtilDestination destination,
                                UtilEventListener listener,
                                String zoneSetName) {
       UtilMsgCreateZoneSet msg = new UtilMsgCreateZoneSet(destination, listener, zoneSetName);
       return messageQueue.queueMessage(msg, true);
   }

   public boolean setAllActivePortTypes(UtilDestination destination, UtilEventListener listener, byte[] data) {
    UtilMsgSetAllActivePortTypes sm = new UtilMsgSetAllActivePortTypes(destination, listener, data);
    // The byte array is passed to the message as given, with no length check here.
    return messageQueue.queueMessage(sm, true);
}

public boolean setAllActivePortAdminStates(UtilDestination destination, UtilEventListener listener, byte[] data) {
    UtilMsgSetAllActivePortAdminStates sas = new UtilMsgSetAllActivePortAdminStates(destination, listener, data);
    return messageQueue.queueMessage(sas, true);

     }


    public boolean loadFirmware(UtilMsgFlashLoad msg) {
        // The firmware message must already carry its destination and listener; nothing is written
        // onto it here.
        return messageQueue.queueMessage(msg, true);
    }

    public boolean resetEmbeddedTOVs(UtilDestination destination, UtilEventListener listener) {
      UtilMsgResetEmbeddedTOVs resetTOVs = new UtilMsgResetEmbeddedTOVs(destination, listener);

      return messageQueue.queueMessage(resetTOVs, true);
    }

    public boolean resetEmbeddedTOVs(UtilDestination destination, UtilEventListener listener,
                                     int edTOV, int rtTOV) {
      // This overload passes explicit edTOV and rtTOV values, while the two-argument overload uses
      // the message's constructor without them.
      UtilMsgResetEmbeddedTOVs resetTOVs = new UtilMsgResetEmbeddedTOVs(destination, listener, edTOV, rtTOV);

      return messageQueue.queueMessage(resetTOVs, true);
    }

    public boolean setDefSpiderZoning(UtilDestination destination, UtilEventListener listener) {
        UtilMsgDefSpiderZoning defSpiderZoning = new UtilMsgDefSpiderZoning(destination, listener);
        return messageQueue.queueMessage(defSpiderZoning, true);
    }

    public boolean commitZoning(UtilDestination destination, UtilEventListener listener) {
        UtilMsgCommitZoning commitZoningMsg = new UtilMsgCommitZoning(destination, listener);
        return messageQueue.queueMessage(commitZoningMsg, true);
    }

    /**
     *
     * @param ip InetAddress
     */
    public void setIpAddress(InetAddress ip) {
        // Replaces the IP held by the UDPAgent that UtilThread was given at construction;
        // getIpAddress reads it back from the same agent.
        udpAgent.setIp(ip);
    }
    public InetAddress getIpAddress() {
        return this.udpAgent.getIp();
    }

    /**
     *
     * @param destination UtilDestination destination object
     * @param listener UtilEventListener the listener for Response
     * @return boolean the result of queueing the message
     */
    public boolean getSpiderConfig(UtilDestination destination, UtilEventListener listener) {
        UtilMsgSpiderConfig comm = new UtilMsgSpiderConfig(destination, listener);
        return messageQueue.queueMessage(comm, true);
    }

    /**
     * Sends a spider configuration to the switch.
     * @return boolean
     */
    public boolean setSpiderConfig(UtilDestination destination, UtilEventListener listener, int configType, byte[] portList, boolean isListIncluded ) {
        // The set form passes configType, portList and isListIncluded; getSpiderConfig uses the
        // two-argument constructor.
        UtilMsgSpiderConfig comm = new UtilMsgSpiderConfig(destination, listener, configType, portList, isListIncluded);
        return messageQueue.queueMessage(comm, true);
    }


    public synchronized void addComAgentListener(ComAgentEventListener listener) {
        // contains uses equals, so a listener equal to one already registered is not added a
        // second time.
        if(!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public synchronized void removeComAgentListener(ComAgentEventListener listener) {
        // Removing a listener that is not registered does nothing.
        if(listeners.contains(listener)) {
            listeners.removeElement(listener);
        }
    }

    public void fireComAgentEvent(int type, Object eventObject) {
        ComAgentEvent evt = new ComAgentEvent(this, type, eventObject);
        Vector l;
        synchronized (this) {
            // The list is copied under the lock and delivered outside it. Listeners can therefore
            // add or remove listeners during delivery without changing this round, and the lock is
            // not held while listener code runs. An exception thrown by a listener stops delivery
            // to the rest of the copy.
            l = (Vector)listeners.clone();
        }
        int s = l.size();
        for (int i = 0; i < s; i++) {
            ComAgentEventListener cel = (ComAgentEventListener)l.elementAt(i);
            cel.receiveEvent(evt);
        }
    }

    public int getQueueSize() {
        // Returns the same value as getMessagesInSendQueue.
        return messageQueue.getNumberInQueue();
    }
}
