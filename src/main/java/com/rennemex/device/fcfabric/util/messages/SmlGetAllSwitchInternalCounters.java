/*
 * Utility SML get request that asks blade 0 for its ASIC count and ports per ASIC. The constructor
 * queues both command paths, and unpack reads the two answers back in the same order. Callers read
 * the results through the getters after a successful unpack.
 */
package com.rennemex.device.fcfabric.util.messages;

/**
* A utility message class
* Get the number of Asics and the ports per Asic for blade 0
*/
public class SmlGetAllSwitchInternalCounters extends UtilMsgSml {
	private final static int NUMBER_OF_COUNTERS = 2;
	
	int numberofAsics;
	int portsPerAsics = 0;
	int fcBuffersInUse = 0;
	int fcBuffersInSys = 0;
	int fcOutOfBuffers = 0;
	int fcNwBuffersInUse = 0;
	int fcNwBuffersInSys = 0;
	int fcNwOutOfBuffers = 0;
	private int bladeNumber = 0;         // Blade 0
	
	public SmlGetAllSwitchInternalCounters(UtilDestination destination, UtilEventListener listener) {
		super(destination, listener);

		// Dropping any commands queued by the superclass leaves exactly these two, in this order,
		// which unpack relies on: response 0 is the ASIC count and response 1 is ports per ASIC.
		clearCommands();
		
		addSmlCommand("Oper.Blade." + bladeNumber + ".NumberOfAsics");
		addSmlCommand("Oper.Blade." + bladeNumber + ".PortsPerAsic");
	}	 


	public boolean setSetCommand() {
		return false; // Not a set command
	}
	
	public boolean setGetCommand() {
		return true; // Is a get command
	}
	
	public boolean getIsSetCommand() {
		return false; // Is not a set command
	}
	
	public boolean pack() {
		if (! super.pack())
			return false;
		return true;
	}
	
	public boolean unpack() {
		if (! super.unpack())
			return false;
		// Any reply count other than two fails the unpack and leaves the fields unchanged.
		if (getNumberOfResponses() != NUMBER_OF_COUNTERS)
			return false;
		for (int i = 0; i < NUMBER_OF_COUNTERS; i++) {
			SmlResponse rsp = getResponse(i);
			String rspValue = rsp.getResponse();
			// A failed item sets status 5 and stores -1 in its field in place of the reply text,
			// and the loop goes on to the other item. A non-numeric reply with no error code makes
			// Long.parseLong throw NumberFormatException out of unpack.
			if (rsp.getErrorCode() != 0) {
				setStatus(5);
				rspValue = "-1";  // Default value
			}
			switch (i) {
			case 0:
				numberofAsics = (int)Long.parseLong(rspValue);
				break;
			case 1:
				portsPerAsics = (int)Long.parseLong(rspValue);
				break;
			case 2:
				fcBuffersInUse = (int)Long.parseLong(rspValue);
				break;
			case 3:
				fcBuffersInSys = (int)Long.parseLong(rspValue);
				break;
			case 4:
				fcOutOfBuffers = (int)Long.parseLong(rspValue);
				break;
			case 5:
				fcNwBuffersInUse = (int)Long.parseLong(rspValue);
				break;
			case 6:
				fcNwBuffersInSys = (int)Long.parseLong(rspValue);
				break;
			case 7:
				fcNwOutOfBuffers = (int)Long.parseLong(rspValue);
				break;				
			}	
		}
		return true;
	}

	// Return the Statistics gathered for the Asics
	
	public int getNumberOfAsics() {
		return numberofAsics;
	}
	
	public int getPortsPerAsic() {
		return portsPerAsics;
	}
	
	public int getFcBuffersInUse() {
		return fcBuffersInUse;
	}
	
	public int getFcBuffersInSys() {
		return fcBuffersInSys;
	}
	
	public int getFcOutOfBuffers() {
		return fcOutOfBuffers;
	}
	
	public int getFcNwBuffersInUse() {
		return fcNwBuffersInUse;
	}
	
	public int getFcNwBuffersInSys() {
		return fcNwBuffersInSys;
	}
	
	public int getFcNwOutOfBuffers() {
		return fcNwOutOfBuffers;
	}
	
	
	public String toString() {
		return new String("SML GET ALL COUNTERS req=" + super.toString() + "\n");
	}
	
	
}
