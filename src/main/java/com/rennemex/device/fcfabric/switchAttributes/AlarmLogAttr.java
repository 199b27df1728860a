package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.util.Vector;

/**
 * Loads the alarm log one entry per SML request, building each request from the index in the
 * previous reply. Entries collect in tempAlarmLog and become alarmLog only when the chain stops.
 */
public class AlarmLogAttr extends SwitchAttribute implements UtilEventListener{

    boolean loadingAlarmLog = false;
    Sanbox2 sanbox2;
    UtilAgent utilAgent;
    ChassisEventHandler eventHandler;
    protected Vector alarmLog = new Vector();
    private Vector tempAlarmLog;
    
	static final int SML_GET_FIRST_ALARM_LOG_ENTRY = 50;
	static final int SML_GET_NEXT_ALARM_LOG_ENTRY = 51;

    public AlarmLogAttr(Sanbox2 sanbox2)
    {
        // 277 is the chassis event fired with the finished log; receiveMessage fires the same
        // number.
        super((Sanbox2Sml)sanbox2, 277);
        this.sanbox2 = sanbox2;
        this.eventHandler = this.sanbox2.getEventHandler();
        this.utilAgent = (UtilAgent)this.sanbox2.getComAgent();
    }

    public Vector getAlarmLog()
    {
        return alarmLog;
    }

    public void saveResponse(Object object)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Start loading the alarm log, one entry per message.
     *
     * @return message send flag
     */
    public boolean update() {
        // A second update during a load sends nothing and still returns true, so only one chain
        // runs at a time.
        if (!loadingAlarmLog) {
            loadingAlarmLog = true;

            //			Start off with an empty vector
            alarmLog = new Vector();
            // Until the load ends getAlarmLog returns the empty vector above; entries are built
            // here instead.
            tempAlarmLog = new Vector();

            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.addSmlCommand("Oper.Switch.FirstAlarmEntry");
            msg.setGroupKey(SML_GET_FIRST_ALARM_LOG_ENTRY);

            return utilAgent.sendSml(msg);
        }

        return true;
    }

    /**
     * Store the given entry and request the one following it.
     *
     * @param response the last received alarm log entry
     *
     * @return message send flag
     */
    public boolean getNextAlarmLogEntry(String response) {
        if (response != null && response.length() > 0) {
            tempAlarmLog.add(response);

            //			The entry index is enclosed in square brackets
            String index =
                response.substring(response.indexOf('[') + 1,
                                   response.indexOf(']'));

            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.addSmlCommand("Oper.Switch.NextAlarmEntry." + index);
            msg.setGroupKey(SML_GET_NEXT_ALARM_LOG_ENTRY);

            return utilAgent.sendSml(msg);
        }

        //			If here the request is empty and the load is complete.
        return false;
    }

    public void receiveMessage(UtilMessage msg) {
        if (!(msg instanceof UtilMsgSml)) {
            return;
        } else {
            UtilMsgSml smlMsg = (UtilMsgSml)msg;

            switch (smlMsg.getGroupKey()) {
            case SML_GET_FIRST_ALARM_LOG_ENTRY:
            case SML_GET_NEXT_ALARM_LOG_ENTRY:

                //				If there is no response or the response is bad
                if (!smlMsg.AllResponsesOk()) {
                    // A failed or missing reply ends the load, and the entries gathered so far
                    // become the published log.
                    loadingAlarmLog = false;
                    alarmLog = tempAlarmLog;
                    
                    //				Error code 24 marks the end of the log
                    if ((smlMsg.getStatus() == UtilError.MS_RECEIVED_OK) &&
                            (smlMsg.getResponse(0).getErrorCode() == 24) ) {
                        // Only an OK status with error code 24 is reported as success; any other
                        // failure passes the message's error type.
                        eventHandler.fireChassisEvent(277,
                                alarmLog, true);
                    } else {
                        eventHandler.fireChassisEvent(277,
                        alarmLog, smlMsg.getErrorType());
                    }
                    //				Else the response is good
                } else {
                    //					If there is another entry, get it
                    if (!getNextAlarmLogEntry(smlMsg.getResponse(0).getResponse())) {
                        loadingAlarmLog = false;
                        alarmLog = tempAlarmLog;
                        eventHandler.fireChassisEvent(277,
                                null, smlMsg.getErrorType());
                    }
                }

                break;
            }
        }
    }

}
