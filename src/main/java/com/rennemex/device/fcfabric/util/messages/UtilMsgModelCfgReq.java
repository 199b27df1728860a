/*
 * Requests the switch model type with extended configuration command 0x202 and an empty request
 * payload, and it always acts as a get. The reply must be exactly 4 bytes, otherwise status 105 is
 * set and unpack fails.
 */
package com.rennemex.device.fcfabric.util.messages;

// Model Configuration Request
//0x202 - 0,0x0,u32,ModelType

public class UtilMsgModelCfgReq extends UtilMsgConfig {
	int modelType;  //response
	
	private static final int MCR_MODEL_OFFSET        = 0;
	private static final int MCR_REQ_DATA_LENGTH     = 0;
	private static final int MCR_RESP_DATA_LENGTH    = 4; // 4 bytes of data returned
	private static final int MCR_EXT_COMMAND         = 0x202;
	

	public UtilMsgModelCfgReq( 
			UtilDestination destination,
			UtilEventListener listener ) {
		
		super( destination, listener, MCR_REQ_DATA_LENGTH, MCR_EXT_COMMAND );
	}

	public boolean setSetCommand() {
		return false;
	}

	public boolean setGetCommand() {
		return true;
	}
		
	public boolean getIsSetCommand() {
		return false;
	}

	public boolean unpack() {
		// extract the common parts of the message
		if( !super.unpack() ) {
			return false;
		}

		byte[] data = getResponsePayloadData();
		
		if ((data != null) &&  (data.length == MCR_RESP_DATA_LENGTH)) {
			// Only the first reply byte is kept, and it is sign-extended into the int, so a byte
			// of 0xFF gives -1 rather than 255.
			modelType = data[0];
		} else {
			setStatus( 105 );
			return false;
		}

		return true;
	}

	public int getModelType() {
		return modelType;
	}

}
