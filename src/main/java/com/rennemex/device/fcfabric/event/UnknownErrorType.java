/*
 * Always reports -1, which lies below every named error code elsewhere.
 */
package com.rennemex.device.fcfabric.event;

public class UnknownErrorType implements ErrorType {

	@Override
	public int getError() {
		return -1;
	}

}
