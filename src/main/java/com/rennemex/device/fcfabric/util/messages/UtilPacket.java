/*
 * Pairs a byte buffer with an IP address; getData returns the caller's own array, so later changes
 * to it show through.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.net.InetAddress;

public class UtilPacket {
	InetAddress ipAddress;
	byte[] buffer;
	
	public UtilPacket(InetAddress iAddress, byte[] pBuffer) {
		ipAddress = iAddress;
		buffer = pBuffer;
	}

	public byte[] getData() {
		return buffer;
	}

	/**
	 * The length is the whole array's length, and a null buffer makes this throw
	 * NullPointerException.
	 */
	public int getLength() {
		return buffer.length;
	}

	public InetAddress getAddress() {
		return ipAddress;
	}
}
