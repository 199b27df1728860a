/*
 * Carries one integer error code and an optional description through the ErrorType interface, with
 * named codes from 100 to 106 for this class.
 */
package com.rennemex.device.fcfabric.event;

public class GuiError implements ErrorType {
	public static final int USER_CANCELED = 100;
	public static final int OUT_OF_MEMORY = 101;
	public static final int TIMED_OUT_TRYING_TO_ACTIVATED_ZONE_SET = 102;
	public static final int RECEIVED_ALARM = 104;
	public static final int NO_EVENT_RECEIVED = 105;
	public static final int ERROR_IN_FILE = 106;
	
	private String desc;
	private int error;

	public GuiError(int error, String desc) {
		this.error = error;
		this.desc = desc;
	}
	
	/**
	 * Leaves desc unset, so getDesc returns null for errors built here.
	 */
	public GuiError(int error) {
		this.error = error;
	}
	

	public String getDesc() {
		return desc;
	}
	public int getError() {
		return error;
	}
}
