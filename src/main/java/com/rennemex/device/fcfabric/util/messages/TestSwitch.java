package com.rennemex.device.fcfabric.util.messages;

/**
 * A fixed destination that always reports itself reachable and never uses version 0.
 */
public class TestSwitch implements UtilDestination {
	private int fcAddr = 0xFFFFFD;

	/**
	 * Zero until setNumberOfPorts is called.
	 */
	int numberOfPorts;
	
	public boolean useVersion_0() {
		return false;
	}
	public int getFcAddress() {
		return fcAddr;
	}
	public boolean isReachable() {
		return true;
	}
	public void setFcAddress(int fcAddr) {
		this.fcAddr = fcAddr;
	}
	
	//
	// Used to manually set the number of Ports for this Destination Device
	//
	public int getNumberOfPorts() {
		return numberOfPorts;
	}
	public void setNumberOfPorts(int numberOfPorts) {
		this.numberOfPorts = numberOfPorts;
	}
	

}
