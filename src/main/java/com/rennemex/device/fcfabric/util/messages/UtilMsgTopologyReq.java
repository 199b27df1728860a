/*
 * Sends a topology request naming a first port and decodes the reply into a switch header and one
 * UtilPortLink per reported port. UtilMsgConfig lays out the frame. pack then writes firstPort and
 * checksums. unpack checks the reply before it fills any field. The getters and toString only read
 * what a successful unpack stored.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgTopologyReq extends UtilMsgConfig{

	byte	 			firstPort;
	byte	 			reportingNumberOfPorts;		
	byte	 			reportingChassisNumber;		
	byte	 			reportingStageType;			
	int			 		reportingSwitchAddress;		
	/**
	 * Filled by unpack with one entry per reported port and null until then; getPortLink guards
	 * its index with the port count.
	 */
	UtilPortLink[]		portLinks;

	private static final int TR_FIRST_PORT_OFFSET				= 0;
	private static final int TR_TOTAL_PORTS_OFFSET				= 1;
	private static final int TR_CHASSIS_NUMBER_OFFSET			= 2;
	private static final int TR_STAGE_NUMBER_OFFSET				= 3;
	private static final int TR_REPORTING_SWITCH_ADDRESS_OFFSET = 4;
	/**
	 * Port-link records follow the 8-byte header, each SIZE_OF_PORT_LINK bytes long, so record i
	 * starts at 8 + 12*i; with 8 ports they span bytes 8 to 103.
	 */
	private static final int TR_PORT_LINK_ADDRESSES_OFFSET		= 8;
	
	private static final int SIZE_OF_PORT_LINK					= 12;

	private static final int TR_REQ_DATA_LENGTH					= 4; 	// one byte info + 3 pad bytes
	private static final int TR_EXT_COMMAND						= 0x10; 

	public UtilMsgTopologyReq(UtilDestination destination,
							UtilEventListener	listener,
							byte 	firstPort) {

 		super(destination, listener, TR_REQ_DATA_LENGTH, TR_EXT_COMMAND);  
		this.firstPort = firstPort;
		}
		
	/**
	 * Set is not supported for this message, so it returns false and leaves command unchanged.
	 */
	public boolean setSetCommand () {
		return false;
		}
		
	public boolean setGetCommand () {
		command = TR_EXT_COMMAND;
		return true;
		}
		
	public boolean getIsSetCommand () {
		return false;
		}
		
	public boolean pack () {
		
		if (!(super.pack())) {
			return false;
			}
		
		int base = getSendPayloadDataOffset(); 
		dataBuffer[base +TR_FIRST_PORT_OFFSET] = firstPort;
		
		// Runs after firstPort is written so the checksum covers it.
		encodeAndCalcCheckSum();
		
		return true;
		}
		
	public boolean unpack () {
		byte[] response;
			
		if (!(super.unpack())) {
			return false;
			}

		response = getResponsePayloadData();
		
		if (response != null) {
			
			// check for success
			if (firstPort != response[TR_FIRST_PORT_OFFSET]) {
				// A reply for a different first port is rejected with status 5 before any header
				// field is read.
				setStatus(5);
				return false;
			} 
	
			reportingNumberOfPorts = response[TR_TOTAL_PORTS_OFFSET];
			reportingChassisNumber = response[TR_CHASSIS_NUMBER_OFFSET];
			reportingStageType = response[TR_STAGE_NUMBER_OFFSET]; 
			reportingSwitchAddress = decodeInt(response, TR_REPORTING_SWITCH_ADDRESS_OFFSET);
			
			// the response payload always has a fixed size of 200 bytes
			if (!((reportingNumberOfPorts%8) == 0) || 	 
					(response.length != 200)){
				// The port count must be a multiple of 8 and the payload exactly 200 bytes,
				// otherwise status 5 is set and portLinks is left as it was.
				setStatus(5);
				return false;
			}
			
			portLinks = new UtilPortLink[reportingNumberOfPorts];
			for (int i = 0; i < reportingNumberOfPorts; i++) {
				
				portLinks[i] = new UtilPortLink();
				// For port 2 the record starts at byte 32: chassis at 32, stage at 33, status at
				// 34, byte 35 unread, reporting port address at 36 and link port address at 40.
				portLinks[i].setLinkChassisNumber(response[TR_PORT_LINK_ADDRESSES_OFFSET + i*SIZE_OF_PORT_LINK + 0]); 
				portLinks[i].setLinkStageType(response[TR_PORT_LINK_ADDRESSES_OFFSET + i*SIZE_OF_PORT_LINK + 1]); 
				portLinks[i].setLinkStatus(response[TR_PORT_LINK_ADDRESSES_OFFSET + i*SIZE_OF_PORT_LINK + 2]); 
				portLinks[i].setReportingPortAddress(decodeInt(response, TR_PORT_LINK_ADDRESSES_OFFSET + i*SIZE_OF_PORT_LINK + 4));
				portLinks[i].setLinkPortAddress(decodeInt(response, TR_PORT_LINK_ADDRESSES_OFFSET + i*SIZE_OF_PORT_LINK + 8));
			}
		
			return true;
		}
		
		setStatus(5);
		return false;
		}
		
	public byte getFirstPort() {
		return firstPort;	
		}
	public byte getNumberOfPorts() {
		return reportingNumberOfPorts;	
		}
	public byte getReportingStageType() {
		return reportingStageType;
		}
	public int getReportingSwitchAddress() {
		return reportingSwitchAddress;
		}
	public UtilPortLink getPortLink(int index){
		// Before a successful unpack the count is 0, so every index returns null.
		if (index >=0 && index < reportingNumberOfPorts)
			return portLinks[index];
		else
			return null;
		}	

	public String toString() {
		String returnString;

		returnString = super.toString();

		returnString += (new String( "TOPOLOGY REQUEST\n" +
				"ReportingNumberOfPorts = " +reportingNumberOfPorts + "\n" +
				"ReportingChassisNumber = " +reportingChassisNumber + "\n" +
				"ReportingStageType = " +reportingStageType + "\n" +
				"ReportingSwitchAddress = " +Integer.toHexString(reportingSwitchAddress) + "\n"));

		for (int i = 0; i < reportingNumberOfPorts; i++) {
			returnString += new String("Port " + i + "=");
			// Each record's text is appended directly after its "Port i=" label.
			returnString += portLinks[i].toString();
			}
		
		returnString += "\n";
		return returnString;
	}
}
