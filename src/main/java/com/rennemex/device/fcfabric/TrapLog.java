/*
 * Holds a raw byte array, an int timestamp and a Date, each set and read through plain accessors.
 */
package com.rennemex.device.fcfabric;

import java.util.Date;

public class TrapLog {

	byte[] data;
	int timestamp;
	Date timeStampDate;
	
	/**
	 * Defaults are an empty array, a zero timestamp and the construction time.
	 */
	public TrapLog() {
	
		data = new byte[0];
		timestamp = 0;
		timeStampDate = new java.util.Date();
		
	}
	
	public void setData(byte[] data) {
		// Keeps the caller's array itself, so later changes to it show through getData.
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
			
	public void setTimeStamp(int ts) {
		this.timestamp = ts;
	}
	
	public int getTimeStamp() {
		return timestamp;
	}
	
	public void setTimeStampDate(Date tsd) {
		this.timeStampDate = tsd;
	}
	
	public Date getTimeStampDate() {
		return timeStampDate;
	}

}
