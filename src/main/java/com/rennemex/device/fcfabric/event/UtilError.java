/*
 * Wraps one integer code behind ErrorType using two named tables, with MS_ values from 100 to 108
 * and EC_ values from 0 to 16. An instance keeps only the number and not which table it came from.
 * Because the two ranges do not overlap, the value alone identifies its table.
 */
package com.rennemex.device.fcfabric.event;

public class UtilError implements ErrorType {
	public static final int MS_RAW = 100;
	public static final int MS_READY_TO_SEND = 101;
	public static final int MS_SENT_READ_TO_RECIEVE = 102;
	public static final int MS_RECEIVED_OK = 103;
	public static final int MS_RECEIVED_ERROR_CODE = 104;
	public static final int MS_RECEIVED_BAD_DATA = 105;
	public static final int MS_RECEIVED_WRONG_SEQUENCE_NUMBER = 106;
	public static final int MS_TIMED_OUT = 107;
	public static final int MS_UNABLE_TO_SEND = 108;
	
	/**
	 * EC_NO_ERRORS is zero, matching the success value in SmlError, though the two tables differ
	 * from 1 upward.
	 */
	public static final int EC_NO_ERRORS = 0;
	public static final int EC_UNKNOWN_MESSAGE_ERROR = 1;
	public static final int EC_BAD_DATA_ERROR = 2;
	public static final int EC_FLASH_LOAD_FAIL = 3;
	public static final int EC_MKII_INTERNAL_ERROR = 4;
	public static final int EC_LOGIN_BUSY = 5;
	public static final int EC_REJECTED_NOT_ONLINE = 6;
	public static final int EC_REJECTED_PORT_INCORRECT_STATE = 7;
	public static final int EC_REJECTED_ANOTHER_TEST_ACTIVE = 8;
	public static final int EC_CPU_NOT_ABLE_TO_PERFORM = 9;
	public static final int EC_SAVED_DATA_INVALID = 10;
	public static final int EC_ZONING_DATA_INVALID = 11;
	public static final int EC_UNABLE_TO_ROUTE = 12;
	public static final int EC_VERSION_NOT_SUPPORTED = 13;
	public static final int EC_LOGIN_REQUIRED = 14;
	public static final int EC_NO_ENTRY_SWITCH_SESSION = 15;
	public static final int EC_NON_RENNEMEX_QWITCH = 16;
	
	int error;

	/**
	 * Stores any int unchecked, so a value outside both tables is kept as given.
	 */
	public UtilError(int error) {
		this.error = error;
	}

	public int getError() {
		return error;
	}
}
