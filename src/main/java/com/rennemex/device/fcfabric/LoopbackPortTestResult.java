/*
 * Carries the outcome of a loopback test on one port: a success flag, the chassis response code,
 * counts of frames received and lost, a status text and a completion flag, all set through plain
 * setters. The constructors start either empty, with a success flag, or as a failure that carries
 * an error code.
 */
package com.rennemex.device.fcfabric;

public class LoopbackPortTestResult {

    int portNumber;
    boolean testSuccessful;
    int errorCode = 0; // response code from chassis
    long frameCount = 0; // Number of packets received successfully
    long failureCount = 0; // Number of packet failed to receive 
    String testStatus = "";
    /**
     * Stays false until setTestDone(true) is called, since no constructor sets it.
     */
    boolean testDone = false;

    public LoopbackPortTestResult() {
        portNumber = 0;
        testSuccessful = false;
        errorCode = 0;
    }

    /**
     * Leaves errorCode at 0, whatever isSuccessful says.
     */
    public LoopbackPortTestResult(int portNumber, boolean isSuccessful) {
        this.portNumber = portNumber;
        this.testSuccessful = isSuccessful;
    }

    /**
     * Always records a failure, and keeps the given code as the chassis response.
     */
    public LoopbackPortTestResult(int portNumber, int errorCode) {
        this.portNumber = portNumber;
        this.testSuccessful = false;
        this.errorCode = errorCode;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public boolean isTestSuccessful() {
        return testSuccessful;
    }

    public void setTestSuccessful(boolean testSuccessful) {
        this.testSuccessful = testSuccessful;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(long frameCount) {
        this.frameCount = frameCount;
    }

    public long getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(long failureCount) {
        this.failureCount = failureCount;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(String testStatus) {
        this.testStatus = testStatus;
    }

    public boolean isTestDone() {
        return testDone;
    }

    public void setTestDone(boolean testDone) {
        this.testDone = testDone;
    }

    @Override
    public String toString() {
        // portNumber and errorCode are left out of the text; only the success flag, status, counts
        // and done flag are shown.
        StringBuffer strbuff = new StringBuffer("LoopbackPortTestResult: ");
        strbuff.append("isSuccessful=" + testSuccessful);
        strbuff.append("\ntestStatus=" + testStatus + " frameCount=" + frameCount + " failureCount=" + failureCount +
                " testDone=" + testDone);

        return strbuff.toString();
    }
}
