/*
 * Starts, cancels and polls loopback tests on a user port through SML. Each sending method tags
 * its message with a group key, and handleResponse dispatches on that key. A start reply fires
 * event 280 with a LoopbackPortTestResult, and a cancel reply fires event 283. A status reply goes
 * through saveLoopbackTestStatus, which fires UPDATE_COMPLETE_EVENT. The port used by the latest
 * start or cancel is kept in a field that the handler reads, so it reports whichever port the most
 * recent send used. apply throws and saveResponse does nothing, so all work goes through these
 * specific methods.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class LoopbackTestAttr extends SwitchAttribute {

	private Sanbox2Sml sanbox2;

    /**
     * These keys only need to be distinct, because handleResponse uses them to tell the reply
     * types apart.
     */
    static final int SML_STOP_LOOPBACK_TEST = 76;
    static final int SML_LOOPBACK_TEST_STATUS = 77;
    static final int SML_ONLINE_LOOPBACK_TEST = 78;
    static final int SML_LOOPBACK_TEST = 54;
    /**
     * This is written by every start and cancel call before sending, and read when building the
     * result object for a reply.
     */
    private int loopbackPort;

    public static final int UPDATE_COMPLETE_EVENT = 285;

    /**
     * update adds these same three names itself, in this order.
     */
    private String[] updateStrings = { "Oper.Switch." + "TestStatus",
            "Oper.Switch." + "TestFrames", "Oper.Switch." + "TestFailures" };

    public LoopbackTestAttr(Sanbox2Sml tSwitch) {
        super(tSwitch, UPDATE_COMPLETE_EVENT);
        sanbox2 = tSwitch;
        setUpdateCommands(updateStrings);
    }

    /**
     * Update (GET) this attribute using the update commands.
     */
    public boolean update() {
        boolean sent = false;
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

        // query loopback test status
        msg.setGroupKey(SML_LOOPBACK_TEST_STATUS);

        // saveLoopbackTestStatus reads these as responses 0, 1 and 2.
        msg.addSmlCommand("Oper.Switch." + "TestStatus");
        msg.addSmlCommand("Oper.Switch." + "TestFrames");
        msg.addSmlCommand("Oper.Switch." + "TestFailures");

        sent = sanbox2.getUtilAgent().sendSml(msg);

        return sent;
    }

    public boolean apply() {
        // The generic apply is unsupported, so callers must use applyLoopbackTest or
        // applyStopLoopbackTest.
        throw new UnsupportedOperationException();
    }

	/**
	 * Starts a loopback test on the given port.
	 *
	 * @param loopbackPort port to test
	 * @param loopbackTest 1 = internal, 2 = external, otherwise online
	 * @return true if the command was sent
	 */
	public boolean applyLoopbackTest(int loopbackPort, int loopbackTest) {
        boolean sent = false;
        
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

      
        msg.setGroupKey(SML_LOOPBACK_TEST);
        // The port name always uses 0 as its first index; for example, port 5 internal gives
        // "Cmd.UserPort.0.5.TestInternal". Any type other than 1 or 2 selects the online test,
        // whereas the longer overloads reject unknown types.
        if (loopbackTest == 1) {
        	msg.addSmlCommand("Cmd.UserPort." + 0 + "."+loopbackPort+".TestInternal");
        } else if (loopbackTest == 2) {
        	msg.addSmlCommand("Cmd.UserPort." + 0 + "."+loopbackPort+".TestExternal");
        } else { 
        	msg.addSmlCommand("Cmd.UserPort." + 0 + "."+loopbackPort+".TestOnline");
        }

        msg.setSetCommand();
        // The port is stored before sending so that handleResponse can put it into the
        // LoopbackPortTestResult.
        this.loopbackPort = loopbackPort;

        sent = sanbox2.getUtilAgent().sendSml(msg);
        return sent;
	}

    public boolean applyLoopbackTest(int loopbackPort, long frameCount,
            int frameSize, long pattern, boolean stopOnError, int testType) {

        boolean sent = false;

        // The pattern is sent as exactly eight hex digits, as described at
        // convertTo8DigitHexString.
        String formattedPattern = convertTo8DigitHexString(pattern);

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

        // configure and start the loopback test
        msg.setGroupKey(SML_ONLINE_LOOPBACK_TEST);

        // Four Config commands come first, so the test command is response 4, which handleResponse
        // reads on failure.
        msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort + "." + "Test.FrameCount."
                + frameCount);
        msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort + "." + "Test.FrameSize."
                + frameSize);
        msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort + "." + "Test.Pattern"
                + "." + formattedPattern);

        if (stopOnError) {
            msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort
                    + "." + "Test.StopOnError." + "True");
        } else {
            msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort
                    + "." + "Test.StopOnError." + "False");
        }

        // 1 = internal, 2 = external, 3 = online
        switch (testType) {

        case 1:
            msg.addSmlCommand("Cmd.UserPort." + 0 + "."+loopbackPort
                    + ".TestInternal");
            break;
        case 2:
            msg.addSmlCommand("Cmd.UserPort." + 0 + "."+loopbackPort
                    + ".TestExternal");
            break;
        case 3:
            msg.addSmlCommand("Cmd.UserPort." + 0 + "."+loopbackPort
                    + ".TestOnline");
            break;
        // An unknown test type returns false before loopbackPort is changed or anything is sent,
        // and the config commands built so far are discarded.
        default:
            return false;
        }

        msg.setSetCommand();
        this.loopbackPort = loopbackPort;

        sent = sanbox2.getUtilAgent().sendSml(msg);
        return sent;
    }

    public boolean applyLoopbackTest(int loopbackPort, long frameCount,
            int frameSize, boolean stopOnError, int testType) {

        boolean sent = false;
       
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        // This uses the same key as the pattern overload, so both replies are handled alike. Only
        // the pattern differs: "Default" here.
        msg.setGroupKey(SML_ONLINE_LOOPBACK_TEST);

        msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort + "." + "Test.FrameCount."
                + frameCount);
        msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort + "." + "Test.FrameSize."
                + frameSize);
        msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort + "." + "Test.Pattern"
                        + "." + "Default");

        if (stopOnError) {
            msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort
                    + "." + "Test.StopOnError." + "True");
        } else {
            msg.addSmlCommand("Config.UserPort." + 0 + "."+loopbackPort
                    + "." + "Test.StopOnError." + "False");
        }

        switch (testType) {

        case 1:
            msg.addSmlCommand("Cmd.UserPort." + 0  + "."+loopbackPort
                    + ".TestInternal");
            break;
        case 2:
            msg.addSmlCommand("Cmd.UserPort." + 0 + "."+loopbackPort
                    + ".TestExternal");
            break;
        case 3:
            msg.addSmlCommand("Cmd.UserPort." + 0  + "."+loopbackPort
                    + ".TestOnline");
            break;
        default:
            return false;
        }

        msg.setSetCommand();
        this.loopbackPort = loopbackPort;

        sent = sanbox2.getUtilAgent().sendSml(msg);
        return sent;
    }

    public boolean applyStopLoopbackTest(int loopbackPort) {
        boolean sent = false;
       
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

        // send stop loopback test command msg
        msg.setGroupKey(SML_STOP_LOOPBACK_TEST);

        // A cancel reply fires event 283 with no result object.
        msg.addSmlCommand("Cmd.UserPort." + 0 + "."+loopbackPort + "."
                + "TestCancel");

        msg.setSetCommand();
        this.loopbackPort = loopbackPort;
        sent = sanbox2.getUtilAgent().sendSml(msg);
        return sent;
    }

    private void saveLoopbackTestStatus(UtilMsgSml tMsg) {
        LoopbackPortTestResult loopbackStatus = new LoopbackPortTestResult();

        // The frame and failure counts are parsed only when every response succeeded.
        // Long.parseLong throws if a successful reply is not a decimal number.
        if (tMsg.AllResponsesOk()) {
            String testStatus = null;

            testStatus = tMsg.getResponse(0).getResponse();

            long frameCount = Long.parseLong(tMsg.getResponse(1).getResponse());
            long errorCount = Long.parseLong(tMsg.getResponse(2).getResponse());

            loopbackStatus.setTestStatus(testStatus);
            loopbackStatus.setFrameCount(frameCount);
            loopbackStatus.setFailureCount(errorCount);
            // A status poll always reports the test as not done, whatever TestStatus says.
            loopbackStatus.setTestDone(false);

            // On success the result object is passed with true. On failure a null result is passed
            // with the message's error type.
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    loopbackStatus, true);
        } else {
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null,
                    tMsg.getErrorType());
        }
    }

    /**
     * All reply handling happens in handleResponse, so the superclass save step does nothing here.
     */
    protected void saveResponse(Object msg) {
        UtilMsgSml tMsg = (UtilMsgSml) msg;

        return;
    }

    public void handleResponse(Object msg) {
        UtilMsgSml tMsg = (UtilMsgSml) msg;
        boolean portOK = false;
        int errorCode;
        LoopbackPortTestResult  loopbackPortStatus;

        // 280 = loopback test complete, 283 = loopback test stopped
        switch (tMsg.getGroupKey()) {

        case SML_LOOPBACK_TEST:
            portOK = tMsg.AllResponsesOk();

            if (portOK) {
                loopbackPortStatus = new LoopbackPortTestResult(
                        loopbackPort, true);
                sanbox2.eventHandler.fireChassisEvent(
                        280,
                        loopbackPortStatus, true);
            } else {

                errorCode = 0;
                // The error code comes from the single test command's reply, or is 0 when the
                // message has no responses.
                if (tMsg.getNumberOfResponses() > 0) {
                    errorCode = tMsg.getResponse(0).getErrorCode();
                }
                loopbackPortStatus = new LoopbackPortTestResult(
                        loopbackPort, errorCode);

                sanbox2.eventHandler.fireChassisEvent(
                        280,
                        loopbackPortStatus, tMsg.getErrorType());
            }

            break;

        case SML_STOP_LOOPBACK_TEST:
            portOK = tMsg.AllResponsesOk();

            if (portOK) {
                sanbox2.eventHandler
                        .fireChassisEvent(283,
                                null, true);
            } else {
                sanbox2.eventHandler
                        .fireChassisEvent(283,
                                null, tMsg.getErrorType());
            }

            break;

        case SML_LOOPBACK_TEST_STATUS:
            saveLoopbackTestStatus(tMsg);
            break;

        case SML_ONLINE_LOOPBACK_TEST:

            portOK = tMsg.AllResponsesOk();

            if (portOK) {
                loopbackPortStatus = new LoopbackPortTestResult(
                        loopbackPort, true);
                sanbox2.eventHandler.fireChassisEvent(
                        280,
                        loopbackPortStatus, true);
            } else {

                // the test command follows the four config commands
                errorCode = 0;
                // Response 4 is the test command that follows the four Config commands. The size
                // check keeps a short reply from being indexed past its end, and in that case the
                // error code stays 0.
                if (tMsg.getNumberOfResponses() > 4) {
                    errorCode = tMsg.getResponse(4).getErrorCode();
                }
                loopbackPortStatus = new LoopbackPortTestResult(
                        loopbackPort, errorCode);

                sanbox2.eventHandler.fireChassisEvent(
                        280,
                        loopbackPortStatus, tMsg.getErrorType());
            }

            break;
        }
    }

    /**
     * This pads or truncates to eight digits. For example, 0xABC gives "00000abc". For -1,
     * Long.toHexString returns sixteen f's; the loop does nothing, i is 16, and substring(8) keeps
     * the last eight, giving "ffffffff".
     */
    private String convertTo8DigitHexString(long num) {

        StringBuffer formattedNum = new StringBuffer(Long.toHexString(num));
        int i = formattedNum.length();
        while (i < 8) {
            formattedNum.insert(0, "0");
            i++;
        }

        if (i > 8) {
            formattedNum = new StringBuffer(formattedNum.substring(i - 8));
        }
        return formattedNum.toString();
    }

    public String toString() {
        return "LoopbackTestAttr: switch=" + theSwitch.getChassisName();
    }
}
