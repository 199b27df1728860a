package com.rennemex.device.fcfabric;

public interface FwLoaderClient {

    /**
     * Completion codes for doFwLoadCompleteAction. Compare them with equals(): each is its own new
     * Integer, so an equal value boxed elsewhere is a different object.
     */
    public Integer SUCCEDED = new Integer(0);

    public Integer CANCELED = new Integer(1);

    public Integer TIMED_OUT = new Integer(2);

    public Integer FAILED = new Integer(3);

    public Integer UNPACK_TIMED_OUT = new Integer(4);

    public Integer BAD_CHECKSUM = new Integer(5);

    /**
     * Take necessary action when the application progresses
     * @param percentage how much work has been done on the given task
     */
    public void doFwLoadProgressAction(int percentage);

    /**
     * Take any necessary actions when the file load is complete
     * @param completionCode status given at completion
     * @param finalCall this is the last call expected for this load, so cleanup can be done
     */
    public void doFwLoadCompleteAction(Integer completionCode, boolean finalCall);

    /**
     * verify whether the checksum is valid for the Firmware
     */
    public boolean verifyFwChecksum(byte[] buffer);
}
