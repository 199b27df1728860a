package com.rennemex.device.fcfabric.util.messages;

/**
* UtilMsgSpiderConfig is a configuration get and set command.
* Get will retrieve the payload from switch.  Set will set
* the switch with a new payload.  Pack() and unpack() must
* be called to send and parse responses.
**/
public class UtilMsgSpiderConfig extends UtilMsgConfig
{
	
	int serialNumber;
	
	byte[]	eportSecurityMode = new byte[16];
	
	boolean managementServerEnable;

	private static final int SC_SERIAL_NUMBER_OFFSET = 0;
	private static final int SC_EPORT_SEC_MODE_OFFSET = 8;
	/**
	 * Payload layout: serial number at byte 0, 16 security-mode bytes at 8, management flag at 24.
	 * Set and response payloads are 44 bytes.
	 */
	private static final int SC_MGMT_SERVER_ENABLE_OFFSET = 8+16;

	private static final int SC_REQ_DATA_LENGTH = 0;
	private static final int SC_RESP_DATA_LENGTH = 44;
	private static final int SC_SET_DATA_LENGTH = 44;

	private static final int SC_REQ_EXT_COMMAND = 0x101;
	private static final int SC_SET_EXT_COMMAND = 0x100;

	private static final int MAX_SERIAL_NUMBER = 0x3fffffff;
	
	/**
	* UtilMsgSpiderConfig is a set command used to configure the
	* serial number, eport security mode and management server.
	*  @param destination destination of the packet
	*  @param listener listener for message events
	*  @param serialNumber is the switch serial number
	*  @param securityModeBytes is switch security mode byte array
	*  @param managementServerEnable indicates whether mgmt server is active
	*/
	public UtilMsgSpiderConfig(UtilDestination destination,
							 UtilEventListener listener,
							 int serialNumber,
							 byte[] securityModeBytes,
							 boolean managementServerEnable)
	{
		super(destination,listener, SC_SET_DATA_LENGTH, SC_SET_EXT_COMMAND);
		
		this.serialNumber = serialNumber;
		// Only the upper bound is enforced. Values above 0x3fffffff are lowered to it, and
		// negative values pass unchanged.
		if (this.serialNumber > MAX_SERIAL_NUMBER)
			this.serialNumber = MAX_SERIAL_NUMBER;
		
		// Only the first 16 bytes of securityModeBytes are kept.
		byteCopy(eportSecurityMode, 0, securityModeBytes, 0, eportSecurityMode.length);
		
		this.managementServerEnable = managementServerEnable;
	}
	
	/**
	* UtilMsgSpiderConfig is a get command used to retrieve the configuration.
	*  @param destination destination of the packet
	*  @param listener listener for message events
	*/
	public UtilMsgSpiderConfig(UtilDestination destination, UtilEventListener listener)
	{
		super(destination, listener, SC_REQ_DATA_LENGTH, SC_REQ_EXT_COMMAND);
	}

	/**
	 * Command code and data length change together, so pack sizes the payload for the selected
	 * command.
	 */
	public boolean setSetCommand()
	{
		extCommand = SC_SET_EXT_COMMAND;
		setDataLength(SC_SET_DATA_LENGTH);
		return true;
	}
	
	public boolean setGetCommand()
	{
		extCommand = SC_REQ_EXT_COMMAND;
		setDataLength(SC_REQ_DATA_LENGTH);
		return true;
	}

	/**
	* check to see if the present message is a set command
	* @return true if set command and false if get command was set
	*/
	public boolean getIsSetCommand()
	{
		if (extCommand == SC_SET_EXT_COMMAND)
			return true;
		return false;
	}
		
	public boolean pack()
	{
		if (!super.pack())
			return false;
		int off = getSendPayloadDataOffset();
				
		// A get request carries no payload fields, only the checksum.
		if ( extCommand == SC_SET_EXT_COMMAND ) {
			encodeInt(serialNumber, dataBuffer, off + SC_SERIAL_NUMBER_OFFSET);
			encodeBytes(eportSecurityMode, dataBuffer, off + SC_EPORT_SEC_MODE_OFFSET);
			if(managementServerEnable)
				dataBuffer[off + SC_MGMT_SERVER_ENABLE_OFFSET] = 0x1;
			else
				dataBuffer[off + SC_MGMT_SERVER_ENABLE_OFFSET] = 0x0;
		}
		// Runs after the fields are written so the checksum covers them.
		encodeAndCalcCheckSum();
		return true;
	}

	/**
	* parse response
	*  @return true if successful
	*/		
	public boolean unpack()
	{
		if (!super.unpack())
			return false;

		byte payload[] = getResponsePayloadData();
		if (! getIsSetCommand()) {
			// A get response must be exactly 44 bytes. Otherwise status is 105 and the fields are
			// left unchanged.
			if ( payload != null && payload.length == SC_RESP_DATA_LENGTH ) {
				serialNumber = decodeInt(payload, SC_SERIAL_NUMBER_OFFSET);
				decodeByteArray(payload, eportSecurityMode, SC_EPORT_SEC_MODE_OFFSET, eportSecurityMode.length);
				// Only 0x1 counts as enabled. Any other byte reads as disabled.
				managementServerEnable = payload[SC_MGMT_SERVER_ENABLE_OFFSET] == 0x1 ? true : false;
			} 
			else {
				setStatus(105);
				return false;
			}
		} else {
			// Set
			if ( payload.length != 0 ) {
				setStatus(105);
				return false;
			}
		}
		
		return true;
	}
	
	public int getSerialNumber()
	{
		return serialNumber;
	}
	
	/**
	 * Returns the internal array itself, so changes made by the caller go into the next pack.
	 */
	public byte[] getEportSecurityMode()
	{
		return eportSecurityMode;
	}

	public boolean getManagementServerEnable()
	{
		return managementServerEnable;
	}
	
	/**
	* return the text values of the serial number, eport security mode
	* and management server setting.
	* @return the description of the configuration values in a string
	*/
	public String toString()
	{
		StringBuffer strb = new StringBuffer(super.toString()+" SERIAL NUMBER ");

		strb.append(getIsSetCommand()? "SET ":"GET ");
		strb.append("serialNumber = "+serialNumber+"\n");
		strb.append("eportSecurityMode="+eportSecurityMode);
		strb.append("managementServerEnable="+managementServerEnable);
		return strb.toString();
	}

}
