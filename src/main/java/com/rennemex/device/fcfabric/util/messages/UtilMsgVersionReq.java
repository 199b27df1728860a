/*
 * Asks the destination for identity and version data with command 7 and an empty payload, then
 * decodes the reply into the fields below. unpack reads every value from a fixed offset in one
 * pass. Until it succeeds, the fields keep their initial zeros and macAddress stays null. toString
 * shows the four version words as dotted byte quads through IntToRevString and the addresses in
 * hex.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgVersionReq extends UtilMessage {
	
	int						flashRevision = 0;
	int						promHardwareVersion = 0;
	int						promSoftwareVersion = 0;
	int						flashSoftwareVersion = 0;
	int						numberOfQuadrants = 0;
	int						chassisType = 0;
	int						chassisNumber = 0;
	int						topology = 0;
	int						stageType = 0;
	int						fabricId = 0;
	long					WWName = 0;
	int						moduleAddress = 0;
	int						systemConfigRegister = 0;
	/**
	 * Allocated afresh, 6 bytes long, on each successful unpack.
	 */
	byte[]					macAddress = null;
	boolean					securityOn;

	private static final int VR_FLASH_VERSION_OFFSET			= 4;
	private static final int VR_PROM_VERSION_OFFSET				= 8;
	private static final int VR_PROM_SOFTWARE_VERSION_OFFSET	= 12;
	private static final int VR_FLASH_SOFTWARE_VERSION_OFFSET	= 16;
	private static final int VR_NUMBER_OF_QUADRANTS_OFFSET		= 20;
	private static final int VR_CHASSIS_TYPE_OFFSET				= 24;
	private static final int VR_CHASSIS_NUMBER_OFFSET			= 28;
	private static final int VR_TOPOLOGY_OFFSET					= 32;
	private static final int VR_FABRIC_ID_OFFSET				= 36;
	private static final int VR_MODULE_ADDRESS_OFFSET			= 40;
	private static final int VR_WW_NAME_OFFSET					= 44;
	private static final int VR_SYSTEM_CONFIG_REGISTER_OFFSET	= 52;
	private static final int VR_MAC_ADDRESS_OFFSET				= 56;
	private static final int VR_SECURITY_OFFSET					= 62;
	
	private static final int VR_REQ_DATA_LENGTH					= 0;
	private static final int VR_RESP_DATA_LENGTH				= 60;

	private static final int VR_REQ_COMMAND						= 7;

	
	public UtilMsgVersionReq(UtilDestination		destination,
							UtilEventListener	listener) {

 		super(destination, VR_REQ_COMMAND, listener, VR_REQ_DATA_LENGTH);		
	}
	
	/**
	 * Same request, with zero_retries handed on to the superclass constructor.
	 */
	public UtilMsgVersionReq(UtilDestination		destination,
							UtilEventListener	listener,
							boolean				zero_retries) {

 		super(destination, VR_REQ_COMMAND, listener, VR_REQ_DATA_LENGTH, zero_retries);		
	}
	
	/**
	 * Set is not supported, so it returns false.
	 */
	public boolean setSetCommand () {
		return false;
	}
		
	public boolean setGetCommand () {
		command = VR_REQ_COMMAND;
		return true;
	}
		
	public boolean getIsSetCommand () {
		return false;
	}
		
	/**
	 * Returns true for every instance; no field affects the answer.
	 */
	public boolean sendEvenIfUnreachable() {
		return true;
	}
		
	public boolean unpack () {
	
		if (!(super.unpack())) {
			return false;
		}

		byte[] response = getResponsePayloadData();
		
		if (response != null) {

			flashRevision 				= decodeInt(response, VR_FLASH_VERSION_OFFSET);
			promHardwareVersion 		= decodeInt(response, VR_PROM_VERSION_OFFSET);
			promSoftwareVersion 		= decodeInt(response, VR_PROM_SOFTWARE_VERSION_OFFSET);
			flashSoftwareVersion 		= decodeInt(response, VR_FLASH_SOFTWARE_VERSION_OFFSET);
			numberOfQuadrants 			= decodeInt(response, VR_NUMBER_OF_QUADRANTS_OFFSET);
			chassisType 				= decodeInt(response, VR_CHASSIS_TYPE_OFFSET);
			chassisNumber 				= decodeInt(response, VR_CHASSIS_NUMBER_OFFSET);
			stageType 					= decodeInt(response, VR_TOPOLOGY_OFFSET);
			fabricId 					= decodeInt(response, VR_FABRIC_ID_OFFSET);
			// The world wide name spans 8 bytes, offsets 44 to 51, which is why the system config
			// register starts at 52.
			WWName 						= decodeLong(response, VR_WW_NAME_OFFSET);
			moduleAddress				= decodeInt(response, VR_MODULE_ADDRESS_OFFSET);
			systemConfigRegister 		= decodeInt(response, VR_SYSTEM_CONFIG_REGISTER_OFFSET);
			macAddress					= new byte[6];
			
			// Copies the six bytes at offsets 56 to 61.
			byteCopy(macAddress, 0, response, VR_MAC_ADDRESS_OFFSET, 6);
				
			// Only the top bit of byte 62 counts: 0x81 gives true, 0x7F gives false.
			securityOn = (response[VR_SECURITY_OFFSET] & 0x80) == 0x80;
									
			return true;
		} else {
			
			// A missing payload sets status 5 and leaves every field as it was.
			setStatus(5);
			return false;
			}
		}

	/**
	 * Splits r into four bytes, most significant first; the byte cast makes values above 127 print
	 * as negatives, so 0x010203FF becomes v1.2.3.-1.
	 */
	private String IntToRevString(int r){
		String s;

		s = "v"+ (byte)(r >> 24 & 0xFF) + "."
			+ (byte)(r >> 16 & 0xFF) + "."
			+ (byte)(r >> 8 & 0xFF) + "."
			+ (byte)(r & 0xFF);

		return new String(s);
		}
	
	public int getFlashRevision() {
		return flashRevision;
		}

	public int getPromHardwareVersion() {
		return promHardwareVersion;
		}

	public int getPromSoftwareVersion() {
		return promSoftwareVersion;
		}

	public int getFlashSoftwareVersion() {
		return flashSoftwareVersion;
		}
		
	public int getChassisType() {
		return chassisType;
		}

	public int getChassisNumber() {
		return chassisNumber;
		}

	public int getStageType() {
		return stageType;
		}

	public int getFabricId() {
		return fabricId;
		}

	public long getWWName() {
		return WWName;
		}

	public int getModuleAddress() {
		return moduleAddress;
		}

	public int getSystemConfigRegister() {
		return	systemConfigRegister;
		}

	public byte[] getMacAddress() {
		return	macAddress;
		}
		
	public boolean getSecurityOn() {
		return	securityOn;
		}
		
	public String toString() {
		String returnString;

		returnString = super.toString();

		returnString += (new String( "VERSION REQUEST\n" +
				"flashRevision = " +IntToRevString(getFlashRevision()) + "\n" +
				"promHardwareVersion = " + IntToRevString(getPromHardwareVersion()) + "\n" +
				"promSoftwareVersion = " + IntToRevString(getPromSoftwareVersion()) + "\n" +
				"flashSoftwareVersion = " + IntToRevString(getFlashSoftwareVersion()) + "\n" +
				"chassisType = " + (chassisType) + "\n" +
				"chassisNumber = " + chassisNumber + "\n" +
				"stageType = " + stageType + "\n" +
				"fabricId = " + fabricId + "\n" +
				"WWName = " + Long.toHexString(WWName) + "\n" +
				"moduleAddress = " + Integer.toHexString(moduleAddress) + "\n" +
				"systemConfigRegister = " + Integer.toHexString(systemConfigRegister) + "\n" +
				"macAddress = " + byteToStr(macAddress) + "\n"));
			
		return returnString;
	}
}
