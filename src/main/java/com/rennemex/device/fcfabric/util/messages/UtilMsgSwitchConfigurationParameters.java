/*
 * Builds and parses a switch configuration parameters message. The inherited extCommand chooses
 * get, set, save or reconfig of the active, pending or saved configuration, and the set*,
 * setSetCommand and setGetCommand methods switch it between these. For set commands, pack writes a
 * 20-byte header followed by three per-port byte blocks. For get commands, unpack reads the same
 * layout back; for set commands, it checks the command echoed in the reply. setNumberOfPorts sizes
 * the per-port arrays, so set the port count before filling or packing per-port values.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgSwitchConfigurationParameters extends UtilMsgConfig
{
	// Member variables
	byte numberOfPorts;
	/**
	 * Filled by unpack or its setter; pack does not read it and always sends 1 in this byte.
	 */
	byte lockChassisNumber;
	byte chassisNumber;
	byte stageType;
	byte fabricId;
	byte adminChassisMode;
	/**
	 * Sent as two bytes, so only the low 16 bits survive a pack; for example, 70000 goes out as
	 * 70000 & 0xffff = 4464.
	 */
	int mfsTimeout;
	int rtTimeoutValue;
	int raTimeoutValue;
	int edTimeoutValue;
	/**
	 * Three parallel per-port arrays, each numberOfPorts long after setNumberOfPorts; they stay
	 * null for constructors that never call it.
	 */
	byte portAdminState[];
	byte alDisabled[];
	byte mfsMode[];

	// Various payload offsets
	private static final int SC_NUMBER_OF_PORTS_OFFSET = 0;
	private static final int SC_LOCK_CHASSIS_NUMBER_OFFSET = 1;
	private static final int SC_CHASSIS_NUMBER_OFFSET = 2;
	private static final int SC_STAGE_TYPE_OFFSET = 3;
	private static final int SC_FABRIC_ID_OFFSET = 4;
	private static final int SC_ADMIN_CHASSIS_MODE_OFFSET = 5;
	/**
	 * The timeout takes bytes 6-7 and each of the three values after it takes four bytes, so port
	 * data starts at byte 20.
	 */
	private static final int SC_MFS_TIMEOUT_OFFSET = 6;
	private static final int SC_RT_TIMEOUT_VALUE_OFFSET = 8;
	private static final int SC_RA_TIMEOUT_VALUE_OFFSET = 12;
	private static final int SC_ED_TIMEOUT_VALUE_OFFSET = 16;
	/**
	 * Port data is three blocks of numberOfPorts bytes: admin states, then alDisabled, then
	 * mfsMode; for example, 8 ports fill bytes 20-43.
	 */
	private static final int SC_PORT_STATES_OFFSET = 20;
	/**
	 * Payload length used for get, save and reconfig requests, which carry no data.
	 */
	private static final int SC_DATA_LENGTH = 0;

	// Extended command for the message
	public static final int SC_EXT_COMMAND_GET_ACTIVE = 1;
	public static final int SC_EXT_COMMAND_GET_PENDING = 2;
	public static final int SC_EXT_COMMAND_GET_SAVED = 3;
	public static final int SC_EXT_COMMAND_SET_ACTIVE = 4;
	public static final int SC_EXT_COMMAND_SET_PENDING = 5;
	public static final int SC_EXT_COMMAND_SAVE_ACTIVE = 6;
	public static final int SC_EXT_COMMAND_SAVE_PENDING = 7;
	/**
	 * No constant takes 8; any value outside those listed falls to the default branches of the
	 * switches below.
	 */
	public static final int SC_EXT_COMMAND_RECONFIG = 9;

	public UtilMsgSwitchConfigurationParameters()
	{
		super(null, null, 0, -1);
		setNumberOfPorts((byte)0);
	}

	public UtilMsgSwitchConfigurationParameters(byte noPorts)
	{
		super(null, null, 0, -1);
		setNumberOfPorts(noPorts);
	}

	/**
	 * Leaves numberOfPorts at 0 and the per-port arrays null until setNumberOfPorts or a
	 * successful get unpack.
	 */
	public UtilMsgSwitchConfigurationParameters(UtilDestination utilDestination, 
							UtilEventListener  eventListener)
	{
		super(utilDestination, eventListener, 0, -1);
	}

	public UtilMsgSwitchConfigurationParameters(UtilDestination utilDestination, 
							UtilEventListener  eventListener,
							byte noPorts)
	{
		super(utilDestination, eventListener, 0, -1);
		setNumberOfPorts(noPorts);
	}

	/**
	 * Keeps a set command as a set but retargets it to the active configuration. Every other
	 * command, including save, reconfig and an unset 0, becomes Get Active. Always returns true.
	 */
	public boolean setActive()
	{
		switch(extCommand)
		{
		case SC_EXT_COMMAND_SET_ACTIVE:
		case SC_EXT_COMMAND_SET_PENDING:
			extCommand = SC_EXT_COMMAND_SET_ACTIVE;
			return true;
		default:
			extCommand = SC_EXT_COMMAND_GET_ACTIVE;
			return true;
		}
	}

	/**
	 * Pending counterpart of setActive: sets stay sets and anything else becomes Get Pending.
	 */
	public boolean setPending()
	{
		switch(extCommand)
		{
		case SC_EXT_COMMAND_SET_ACTIVE:
		case SC_EXT_COMMAND_SET_PENDING:
			extCommand = SC_EXT_COMMAND_SET_PENDING;
			return true;
		default:
			extCommand = SC_EXT_COMMAND_GET_PENDING;
			return true;
		}
	}

	/**
	 * Unlike setActive and setPending, this and the next three setters overwrite extCommand
	 * whatever it held.
	 */
	public void setSaved()
	{
		extCommand = SC_EXT_COMMAND_GET_SAVED;
	}

	public void setSavePending()
	{
		extCommand = SC_EXT_COMMAND_SAVE_PENDING;
	}

	public void setSaveActive()
	{
		extCommand = SC_EXT_COMMAND_SAVE_ACTIVE;
	}

	public void setReconfig()
	{
		extCommand = SC_EXT_COMMAND_RECONFIG;
	}

	/**
	 * Turns a get into the matching set, for example Get Pending into Set Pending. Get Saved has
	 * no set form, so it is left as is and false is returned. Save and reconfig commands are kept,
	 * and an unset or unknown value becomes Set Active.
	 */
	public boolean setSetCommand()
	{
		switch(extCommand)
		{
		case SC_EXT_COMMAND_GET_ACTIVE:
		case SC_EXT_COMMAND_SET_ACTIVE:
			extCommand = SC_EXT_COMMAND_SET_ACTIVE;
			return true;

		case SC_EXT_COMMAND_GET_PENDING:
		case SC_EXT_COMMAND_SET_PENDING:
			extCommand = SC_EXT_COMMAND_SET_PENDING;
			return true;

		case SC_EXT_COMMAND_GET_SAVED:
			return false;

		case SC_EXT_COMMAND_SAVE_ACTIVE:
			return true;

		case SC_EXT_COMMAND_SAVE_PENDING:
			return true;

		case SC_EXT_COMMAND_RECONFIG:
			return true;

		default:
			extCommand = SC_EXT_COMMAND_SET_ACTIVE;
			return true;
		}
	}

	/**
	 * Reverse of setSetCommand: sets become the matching get and Get Saved stays. Save, reconfig
	 * or unknown values become Get Active. Never returns false.
	 */
	public boolean setGetCommand()
	{
		switch(extCommand)
		{
		case SC_EXT_COMMAND_GET_ACTIVE:
		case SC_EXT_COMMAND_SET_ACTIVE:
			extCommand = SC_EXT_COMMAND_GET_ACTIVE;
			return true;

		case SC_EXT_COMMAND_GET_PENDING:
		case SC_EXT_COMMAND_SET_PENDING:
			extCommand = SC_EXT_COMMAND_GET_PENDING;
			return true;

		case SC_EXT_COMMAND_GET_SAVED:
			return true;

		default:
			extCommand = SC_EXT_COMMAND_GET_ACTIVE;
			return true;
		}
	}

	/**
	 * Save and reconfig count as set commands here, which sends their replies through the
	 * echoed-command check in unpack. 0 and unknown values count as gets.
	 */
	public boolean getIsSetCommand()
	{
		switch(extCommand)
		{
		case SC_EXT_COMMAND_GET_ACTIVE:
		case SC_EXT_COMMAND_GET_PENDING:
		case SC_EXT_COMMAND_GET_SAVED:
			return false;

		case SC_EXT_COMMAND_SET_ACTIVE:
		case SC_EXT_COMMAND_SET_PENDING:
		case SC_EXT_COMMAND_SAVE_ACTIVE:
		case SC_EXT_COMMAND_SAVE_PENDING:
		case SC_EXT_COMMAND_RECONFIG:
			return true;

		default:
			return false;
		}

	}

	// Build the message to be sent to the agent
	public boolean pack()
	{
		int offset;
		boolean commandHasNoData = false;

		// 0 means no command has been chosen yet, so nothing is built.
		if(extCommand == 0)
			return false;

		// Save and reconfig are set commands by getIsSetCommand but send no payload; the flag
		// keeps the payload-writing block below from running.
		if((extCommand == SC_EXT_COMMAND_SAVE_ACTIVE)
			|| (extCommand == SC_EXT_COMMAND_SAVE_PENDING)
				|| (extCommand == SC_EXT_COMMAND_RECONFIG))
		{
			setDataLength(SC_DATA_LENGTH);
			commandHasNoData = true;
		}
		else if(getIsSetCommand())
		{
			// Example: 8 ports give 20 + 3*8 = 44 payload bytes.
			setDataLength(SC_PORT_STATES_OFFSET + 3*numberOfPorts);
		}
		else
		{
			setDataLength(SC_DATA_LENGTH);
		}

		// The data length must be set before super.pack, and the payload offset is only read after
		// it succeeds.
		if (super.pack() != true)
		{
			return false;
		}

		offset = getSendPayloadDataOffset();

		// Code for SETS
		if(getIsSetCommand() && commandHasNoData != true)
		{
			dataBuffer[offset + SC_NUMBER_OF_PORTS_OFFSET] = numberOfPorts;
			dataBuffer[offset + SC_LOCK_CHASSIS_NUMBER_OFFSET] = (byte)1;
			dataBuffer[offset + SC_CHASSIS_NUMBER_OFFSET] = chassisNumber;
			dataBuffer[offset + SC_STAGE_TYPE_OFFSET] = stageType;
			dataBuffer[offset + SC_FABRIC_ID_OFFSET] = fabricId;
			dataBuffer[offset + SC_ADMIN_CHASSIS_MODE_OFFSET] = adminChassisMode;

			// Two bytes, the inverse of the signed decodeShort in unpack.
			UtilMessage.encodeShort(mfsTimeout & 0xffff, dataBuffer, offset + SC_MFS_TIMEOUT_OFFSET);

			UtilMessage.encodeInt(rtTimeoutValue, dataBuffer, offset + SC_RT_TIMEOUT_VALUE_OFFSET);
			UtilMessage.encodeInt(raTimeoutValue, dataBuffer, offset + SC_RA_TIMEOUT_VALUE_OFFSET);
			UtilMessage.encodeInt(edTimeoutValue, dataBuffer, offset + SC_ED_TIMEOUT_VALUE_OFFSET);

			// Relies on each per-port array holding at least numberOfPorts entries, which
			// setNumberOfPorts guarantees; each block starts numberOfPorts bytes after the
			// previous one.
			for(int i = 0; i < numberOfPorts; i++)
			{
				dataBuffer[offset + SC_PORT_STATES_OFFSET + i] = portAdminState[i];
				dataBuffer[offset + SC_PORT_STATES_OFFSET + numberOfPorts + i] = alDisabled[i];
				dataBuffer[offset + SC_PORT_STATES_OFFSET + 2*numberOfPorts + i] = mfsMode[i];
			}

		}

		// Runs last, once all payload bytes are written.
		encodeAndCalcCheckSum();

		return true;
	}


	/**
	 * Get replies must carry the full layout. Set replies are checked only when exactly 4 bytes
	 * come back. Status 5 marks a rejected reply.
	 */
	public boolean unpack()
	{
		byte buffer[];

		if (super.unpack() != true)
			 return false;

		buffer = getResponsePayloadData();
		if(buffer != null)
		{
			// Save and reconfig take the set branch because getIsSetCommand is true for them.
			if(!getIsSetCommand())
			{
				// At least one byte past the 20-byte header is needed before any field is read.
				if(buffer.length > SC_PORT_STATES_OFFSET)
				{
					// numberOfPorts is a signed byte, so counts of 128 or more read as negative
					// and are rejected here along with 0.
					if(buffer[SC_NUMBER_OF_PORTS_OFFSET] > 0)
					{
						// Reallocates the per-port arrays before the length check below, so a
						// failed check still leaves them zero-filled and the scalar fields
						// overwritten.
						setNumberOfPorts(buffer[SC_NUMBER_OF_PORTS_OFFSET]);
					}
					else
					{
						setStatus(5);
						return false;
					}

					lockChassisNumber = buffer[SC_LOCK_CHASSIS_NUMBER_OFFSET];
					chassisNumber = buffer[SC_CHASSIS_NUMBER_OFFSET];
					stageType = buffer[SC_STAGE_TYPE_OFFSET];
					fabricId = buffer[SC_FABRIC_ID_OFFSET];
					adminChassisMode = buffer[SC_ADMIN_CHASSIS_MODE_OFFSET];
					rtTimeoutValue = UtilMessage.decodeInt(buffer, SC_RT_TIMEOUT_VALUE_OFFSET);
					raTimeoutValue = UtilMessage.decodeInt(buffer, SC_RA_TIMEOUT_VALUE_OFFSET);
					edTimeoutValue = UtilMessage.decodeInt(buffer, SC_ED_TIMEOUT_VALUE_OFFSET);

					mfsTimeout = UtilMessage.decodeShort(buffer, SC_MFS_TIMEOUT_OFFSET);

					// Example: 4 ports need exactly 20 + 12 = 32 bytes; any other length is
					// rejected.
					if(buffer.length != (SC_PORT_STATES_OFFSET + 3*numberOfPorts))
					{
						setStatus(5);
						return false;
					}

					for(int i = 0; i < numberOfPorts; i++)
					{
						portAdminState[i] = buffer[SC_PORT_STATES_OFFSET + i];
						alDisabled[i] = buffer[SC_PORT_STATES_OFFSET + numberOfPorts + i];
						mfsMode[i] = buffer[SC_PORT_STATES_OFFSET + 2*numberOfPorts + i];
					}
					return true;
				}
			}
			else 
			{
				// Other lengths skip the check and reach the final return true.
				if(buffer.length != 4)
				{
					// nothing to do
				}
				else
				{
					// The reply holds the command as a 4-byte int, which must match the one sent.
					int respCmd = UtilMessage.decodeInt(buffer, 0);
					if(extCommand != respCmd)
					{
						setStatus(5);
						return false;
					}

					return true;
				}
			}
		}

		// Reached with a null payload, or for a get whose payload is 20 bytes or fewer; only gets
		// treat this as a failure.
		if(!getIsSetCommand())
		{
			setStatus(5);
			return false;
		}

		return true;
	}


	public byte getNumberOfPorts()
	{
		return this.numberOfPorts;
	}

	/**
	 * Replaces all three per-port arrays with zero-filled ones of the new size and discards
	 * earlier per-port values, so call it before the per-port setters. A negative count makes the
	 * allocation throw NegativeArraySizeException.
	 */
	public void setNumberOfPorts(byte noPorts)
	{
		this.numberOfPorts = noPorts;
		this.portAdminState = new byte[this.numberOfPorts];
		this.alDisabled = new byte[this.numberOfPorts];
		this.mfsMode = new byte[this.numberOfPorts];
	}

	public byte getLockChassisNumber()
	{
		return this.lockChassisNumber;
	}

	public byte getChassisNumber()
	{
		return this.chassisNumber;
	}

	public byte getStageType()
	{
		return this.stageType;
	}

	public byte getFabricId()
	{
		return this.fabricId;
	}

	public byte getAdminChassisMode()
	{
		return this.adminChassisMode;
	}

	public int getMfsTimeout()
	{
		return this.mfsTimeout;
	}

	public int getRtTimeoutValue()
	{
		return this.rtTimeoutValue;
	}

	public int getRaTimeoutValue()
	{
		return this.raTimeoutValue;
	}

	public int getEdTimeoutValue()
	{
		return this.edTimeoutValue;
	}

	/**
	 * Out-of-range ports return -1, which cannot be told apart from a stored value of -1; the next
	 * two getters follow the same rule.
	 */
	public byte getPortAdminState(int portNo)
	{
		if((portNo >= 0) && (portNo < this.portAdminState.length))
			return this.portAdminState[portNo];

		return -1;
	}

	public byte getAlDisabled(int portNo)
	{
		if((portNo >= 0) && (portNo < this.alDisabled.length))
			return this.alDisabled[portNo];

		return -1;
	}

	public byte getMfsMode(int portNo)
	{
		if((portNo >= 0) && (portNo < this.mfsMode.length))
			return this.mfsMode[portNo];

		return -1;
	}

	public void setLockChassisNumber(byte lockChassisNumber)
	{
		this.lockChassisNumber = lockChassisNumber;
	}

	public void setChassisNumber(byte chassisNumber)
	{
		this.chassisNumber = chassisNumber;
	}

	public void setStageType(byte stageType)
	{
		this.stageType = stageType;
	}

	public void setFabricId(byte fabricId)
	{
		this.fabricId = fabricId;
	}

	public void setAdminChassisMode(byte adminChassisMode)
	{
		this.adminChassisMode = adminChassisMode;
	}

	public void setMfsTimeout(int mfsTimeout)
	{
		this.mfsTimeout = mfsTimeout;
	}

	public void setRtTimeoutValue(int rtTimeoutValue)
	{
		this.rtTimeoutValue = rtTimeoutValue;
	}

	public void setRaTimeoutValue(int raTimeoutValue)
	{
		this.raTimeoutValue = raTimeoutValue;
	}

	public void setEdTimeoutValue(int edTimeoutValue)
	{
		this.edTimeoutValue = edTimeoutValue;
	}

	/**
	 * Out-of-range ports are ignored without any signal, here and in the next two setters.
	 */
	public void setPortAdminState(int portNo, byte state)
	{
		if((portNo >= 0) && (portNo < this.portAdminState.length))
			this.portAdminState[portNo] = state;
	}

	public void setAlDisabled(int portNo, byte state)
	{
		if((portNo >= 0) && (portNo < this.alDisabled.length))
			this.alDisabled[portNo] = state;
	}

	public void setMfsMode(int portNo, byte mode)
	{
		if((portNo >= 0) && (portNo < this.mfsMode.length))
			this.mfsMode[portNo] = mode;
	}

	/**
	 * Label for toString; unlisted values, including 0, print as invalid.
	 */
	private String extStr()
	{
		switch(this.extCommand)
		{
		case SC_EXT_COMMAND_GET_ACTIVE:
			return new String("Get Active");

		case SC_EXT_COMMAND_GET_PENDING:
			return new String("Get Pending");

		case SC_EXT_COMMAND_GET_SAVED:
			return new String("Get Saved");

		case SC_EXT_COMMAND_SET_ACTIVE:
			return new String("Set Active");

		case SC_EXT_COMMAND_SET_PENDING:
			return new String("Set Pending");

		case SC_EXT_COMMAND_SAVE_ACTIVE:
			return new String("Save Active");

		case SC_EXT_COMMAND_SAVE_PENDING:
			return new String("Save Pending");

		case SC_EXT_COMMAND_RECONFIG:
			return new String("Reconfig");

		default:
			return new String("Invalid ext command");
		}
	}

	/**
	 * Appends one line per field to the parent's text, then three lines for each port.
	 */
	public String toString()
	{
		String str = super.toString();

		str = str.concat(new String("SWITCH CONFIGURATION PARAMETERS " + extStr() + "\n"));

		str = str.concat(new String("numberOfPorts = " + this.numberOfPorts + "\n"));
		str = str.concat(new String("lockChassisNumber = " + this.lockChassisNumber + "\n"));
		str = str.concat(new String("chassisNumber = " + this.chassisNumber + "\n"));
		str = str.concat(new String("stageType = " + this.stageType + "\n"));
		str = str.concat(new String("fabricId = " + this.fabricId + "\n"));
		str = str.concat(new String("adminChassisMode = " + this.adminChassisMode + "\n"));
		str = str.concat(new String("mfsTimeout = " + this.mfsTimeout + "\n"));
		str = str.concat(new String("rtTimeoutValue = " + this.rtTimeoutValue + "\n"));
		str = str.concat(new String("raTimeoutValue = " + this.raTimeoutValue + "\n"));
		str = str.concat(new String("edTimeoutValue = " + this.edTimeoutValue + "\n"));

		for(int i = 0; i < this.numberOfPorts; i++)
		{
			str = str.concat(new String("Port " + i + "\n"));
			str = str.concat(new String("portAdminState = " + this.portAdminState[i] + "\n"));
			str = str.concat(new String("alDisabled = " + this.alDisabled[i] + "\n"));
			str = str.concat(new String("mfsMode = " + this.mfsMode[i] + "\n"));
		}

		return str;
	}
	
}
