/*
 * Requests the zoning type under extended command 0x43 with no request payload and keeps the
 * single byte the reply returns.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgZoningTypeReq extends UtilMsgConfig{
			
	byte				zoningType;
	
	private static final int ZTR_ZONING_TYPE_OFFSET = 0;
	private static final int ZTR_REQ_DATA_LENGTH	= 0; 
	private static final int ZTR_EXT_COMMAND		= 0x43; 

	public UtilMsgZoningTypeReq(UtilDestination 	destination,
								UtilEventListener	listener) {

 		super(destination, listener, ZTR_REQ_DATA_LENGTH, ZTR_EXT_COMMAND);  
		}
		
	public boolean setSetCommand () {
		return false;
		}
		
	public boolean setGetCommand () {
		return true;
		}
		
	public boolean getIsSetCommand () {
		return false;
		}
		
	/**
	 * There are no payload fields to write, so pack only passes on the superclass result.
	 */
	public boolean pack () {
		
		if (!(super.pack())) {
			return false;
			}
		
		return true;
		}
		
	public boolean unpack () {
		byte[] response;
			
		if (!(super.unpack())) {
			return false;
			}

		response = getResponsePayloadData();
		
		if (response != null) {
			
			// The reply must be exactly 4 bytes; only byte 0 is kept and the other three are
			// ignored.
			if (response.length != 4) {
					setStatus(5);
					return false;
				} 
			
			zoningType = response[ZTR_ZONING_TYPE_OFFSET];
	
			return true;
		}
		
		setStatus(5);
		return false;
		}
		
	public byte getZoningType() {
		return zoningType;	
		}
		
	public String toString() {
		String returnString;

		returnString = super.toString();

		returnString += (new String( "ZONING TYPE REQUEST\n" +
				"zoningType= " +zoningType + "\n"));

		return returnString;
	}
}
