package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;

import java.net.InetAddress;
import java.util.Vector;

/**
 * Extends <CODE>SanboxChassis</CODE> with capabilities particular
 * to the Sanbox2 and support categories.
 * 
 * @see SanboxChassis
 */
public abstract class Sanbox2 extends SanboxChassis {

	/**
	 * Synchronization variable for power supply data
	 */
	protected Object powerSync = new Object();

	/**
	 * Synchronization variable for fan data
	 */
	protected Object fanSync = new Object();

	/**
	 * Maximum FW download packet size 
	 */
	public static final int FW_BUF_SIZE = 1400;

	/**
	 * For all switches
	 */
	public static final int MAX_FAN_COUNT = 2;

	/**
	 * For all switches
	 */
	public static final int MAX_POWERSUPPLY_COUNT = 2;
	/**
	 * Ports for the Sanbox2
	 */
	protected S16Port[] portList = null;

	/**
	 * Alarm log
	 */
	protected Vector alarmLog = new Vector();

	/**
	 * Operational state of the switch -
	 * Unknown, Online(default), Offline, Test, Downed
	 */
	protected int operationalState = 1;

	/**
	 * Un-used credit pool
	 */
	protected int unusedCreditPool;

	/**
	 * Broadcast support
	 */
	protected boolean broadcastSupportEnabled = false;

	/**
	 * Changed IP address
	 */
	protected InetAddress changedIpAddress = null;

	/**
	 * Returned by getSyslogAddr. It is never assigned in this class, so it stays null until set
	 * elsewhere.
	 */
	protected InetAddress syslogAddr;

	/**
	 * Flag indicating if syslog is enabled
	 */
	protected boolean syslogEnabled;

	/**
	 * If true, module will not process
	 * any incoming notifications
	 */
	protected boolean ignoreNotifications = false;

	/**
	 * Strings for reporting switch operational states
	 */
	private static final String[] operationalStateStr = { "Unknown", "Online", "Offline", "Test", "Downed" };

	/**
	 * These codes mirror the management API's MGMTAPI_STATUS values, so the numbers must stay in
	 * step with the device side. Per the note above activateConfigAndReleaseAdmin, every code
	 * other than 0 and 1 is an error.
	 */
	public static final int MGMT_API_SUCCESS = 0;
	public static final int MGMT_API_NOT_ADMIN = 1;
	public static final int MGMT_API_CATAGORY_NOT_FOUND = 2;
	public static final int MGMT_API_COMPONENT_NOT_FOUND = 3;
	public static final int MGMT_API_ATTRIBUTE_NOT_FOUND = 4;
	public static final int MGMT_API_BAD_VALUE = 5;
	public static final int MGMT_API_BAD_INSTANCE = 6;
	public static final int MGMT_API_NO_SESSION = 7;
	public static final int MGMT_API_OPER_SET = 8;
	public static final int MGMT_API_COMMAND_GET = 9;
	public static final int MGMT_API_OPTIONS_SET = 10;
	public static final int MGMT_API_DEFAULT_SET = 11;
	public static final int MGMT_API_RANGE_SET = 12;
	public static final int MGMT_API_ILLEGAL_CODE = 13;
	public static final int MGMT_API_SEND_ERROR = 14;
	public static final int MGMT_API_HSB_ERROR = 15;
	public static final int MGMT_API_TIMEOUT = 16;
	public static final int MGMT_API_SESSION_NOT_OPEN = 17;
	public static final int MGMT_API_NOT_AUTHENTICATED = 18;
	public static final int MGMT_API_NO_SESSIONS_LEFT = 19;
	public static final int MGMT_API_NOT_INITIALIZED = 20;
	public static final int MGMT_API_ALREADY_ADMIN = 21;
	public static final int MGMT_API_DS_DECODE_ERROR = 22;
	public static final int MGMT_API_OUT_OF_MEMORY = 23;
	public static final int MGMT_API_END_OF_LIST = 24;
	public static final int MGMT_API_RESERVED_CONFIG_NAME = 25;
	public static final int MGMT_API_TOO_MANY_CONFIGS = 26;
	public static final int MGMT_API_ALREADY_IN_CONFIG_MODE = 27;
	public static final int MGMT_API_ERROR_OPENING_CONFIG = 28;
	public static final int MGMT_API_DS_SEND_ERROR = 29;
	public static final int MGMT_API_NOT_EDIT = 30;
	public static final int MGMT_API_IN_EDIT = 31;
	public static final int MGMT_API_NO_CONFIG = 32;
	public static final int MGMT_API_CONFIG_ACTIVE = 33;
	public static final int MGMT_API_PA_SEND_ERROR = 34;
	public static final int MGMT_API_REQ_TIMEOUT = 35;
	public static final int MGMT_API_NS_SEND_ERROR = 36;
	public static final int MGMT_API_NS_DECODE_ERROR = 37;
	public static final int MGMT_API_DEFAULT_CONFIG = 38;
	public static final int MGMT_API_INVALID_CONFIG = 39;
	public static final int MGMT_API_ILLEGAL_CONFIG_COPY = 40;
	public static final int MGMT_API_NO_SETUP = 41;
	public static final int MGMT_API_SETUP_NULL = 42;
	public static final int MGMT_API_SETUP_SAVE_ERROR = 43;
	public static final int MGMT_API_NOT_MFG_ADMIN = 44;
	public static final int MGMT_API_REQ_MESSAGE_TOO_LONG = 45;
	public static final int MGMT_API_RSP_MESSAGE_TOO_LONG = 46;
	public static final int MGMT_API_EP_SEND_ERROR = 47;
	public static final int MGMT_API_EP_DECODE_ERROR = 48;
	public static final int MGMT_API_EP_EMPTY_LSDB_RECORD = 49;
	public static final int MGMT_API_CMON_OPERATION_ERROR = 50;
	public static final int MGMT_API_CONFIG_ACT_IN_PROGRESS = 51;
	public static final int MGMT_API_ZONESET_ALREADY_EXISTS = 52;
	public static final int MGMT_API_ZONESET_DOES_NOT_EXIST = 53;
	public static final int MGMT_API_ZONESET_ALREADY_EDIT = 54;
	public static final int MGMT_API_ZONESET_SAVE_REJECTED = 55;
	public static final int MGMT_API_ZONESET_ACT_REJECTED = 56;
	public static final int MGMT_API_ZONE_ALREADY_EXISTS = 57;
	public static final int MGMT_API_ZONE_DOES_NOT_EXIST = 58;
	public static final int MGMT_API_ZONE_NOT_IN_ZONESET = 59;
	public static final int MGMT_API_ZONE_ALREADY_EDIT = 60;
	public static final int MGMT_API_ZONE_SAVE_REJECTED = 61;
	public static final int MGMT_API_ZONING_CANNOT_SAVE = 62;
	public static final int MGMT_API_ZONING_SEND_ERROR = 63;
	public static final int MGMT_API_ZONING_CANNOT_CLEAR = 64;
	public static final int MGMT_API_MEMBER_PORT_NOT_FOUND = 65;
	public static final int MGMT_API_NOT_ZONING_EDIT = 66;
	public static final int MGMT_API_IN_ZONING_EDIT = 67;
	public static final int MGMT_API_BAD_SESSION = 68;
	public static final int MGMT_API_MEMBER_ALREADY_EXISTS = 69;
	public static final int MGMT_API_DIAG_SEND_ERROR = 70;
	public static final int MGMT_API_DIAG_DECODE_ERROR = 71;
	public static final int MGMT_API_ZONESET_NOT_ACTIVE = 72;
	public static final int MGMT_API_ZONING_CANNOT_RESET = 73;
	public static final int MGMT_API_ALREADY_IN_SETUP_MODE = 74;
	public static final int MGMT_API_NOT_IN_SETUP_MODE = 75;
	public static final int MGMT_API_IN_SETUP_MODE = 76;
	public static final int MGMT_API_ILLEGAL_CHARACTER = 77;
	public static final int MGMT_API_ALIAS_DOES_NOT_EXIST = 78;
	public static final int MGMT_API_ALIAS_ALREADY_EXISTS = 79;
	public static final int MGMT_API_ALIAS_NOT_EDIT = 80;
	public static final int MGMT_API_ALIAS_MEMBER_DUPLICATE = 81;
	public static final int MGMT_API_ALREADY_IN_ZONING_EDIT = 82;
	public static final int MGMT_API_OPERATION_NOT_ALLOWED = 83;
	public static final int MGMT_API_USER_NOT_FOUND = 84;
	public static final int MGMT_API_DUPLICATE_USER = 85;
	public static final int MGMT_API_CMON_SEND_ERROR = 86;
	public static final int MGMT_API_MAX_USERS_REACHED = 87;
	public static final int MGMT_API_CMON_DECODE_ERROR = 88;
	public static final int MGMT_API_INVALID_PASSWORD = 89;
	public static final int MGMT_API_NO_ADMIN_AUTHORITY = 90;
	public static final int MGMT_API_RESERVED_USERNAME = 91;
	public static final int MGMT_API_CANNOT_DELETE_ADMIN = 92;
	public static final int MGMT_API_EP_EMPTY_STEER_TABLE = 93;
	public static final int MGMT_API_EP_INVALID_STEER_PORT = 94;
	public static final int MGMT_API_PORT_NOT_IN_DIAG_STATE = 95;
	public static final int MGMT_API_NOT_IN_ADMIN = 96;
	public static final int MGMT_API_CANNOT_DELETE_OEM_USER = 97;
	public static final int MGMT_API_PORT_TEST_IN_PROGRESS = 98;
	public static final int MGMT_API_OPERATION_NOT_ON_DONOR = 99;
	public static final int MGMT_API_NO_ACTIVE_ZONESET = 100;
	public static final int MGMT_API_CONFIG_NOT_ALLOWED = 101;
	public static final int MGMT_API_OUT_OF_DISK_SPACE = 102;
	public static final int MGMT_API_ALREADY_RECONFIGURING = 103;
	public static final int MGMT_API_BACKUP_IN_PROGRESS = 104;
	public static final int MGMT_API_RESTORE_IN_PROGRESS = 105;
	public static final int MGMT_API_FILE_DOES_NOT_EXIST = 106;
	public static final int MGMT_API_ILLEGAL_DOMAIN_ID = 107;
	public static final int MGMT_API_RESTORE_INVALID_PKG = 108;
	public static final int MGMT_API_CMON_DATE_INVALID = 109;
	public static final int MGMT_API_CMON_HWCLOCK_ERROR = 110;
	public static final int MGMT_API_ZONING_LOCK_PROBLEM = 111;
	public static final int MGMT_API_ZONING_UNLOCK_PROBLEM = 112;
	public static final int MGMT_API_PORT_NOT_ONLINE_STATE = 113;
	public static final int MGMT_API_ILLEGAL_RUNNING_TYPE = 114;
	public static final int MGMT_API_SERIAL_PROM_PROBLEM = 115;
	public static final int MGMT_API_IMAGE_UNPACK_ERROR = 116;
	public static final int MGMT_API_OEM_NOT_ALLOWED = 117;

	/**
	 * Constructs a <CODE>Sanbox2</CODE> instance
	 */
	public Sanbox2() {
		super();
	}

	/**
	 * Constructs a <CODE>Sanbox2</CODE> instance using the specified ComAgent
	 * 
	 * @param comAgent The ComAgent associated with this Sanbox2
	 */
	public Sanbox2(ComAgent comAgent) {
		super(comAgent);
		// Assigns the ComAgent again after the superclass constructor. The status calculation
		// reads comAgent directly, so it must be non-null before calculateOverallStatus is called.
		this.comAgent = comAgent;
	}

	/**
	 * Set the value of the "ignore notifications" flag. Any incoming notifications
	 * will only be processed if this flag is disabled.
	 * 
	 * @param flag Whether incoming notifications are ignored
	 */
	public void setIgnoreNotifications(boolean flag) {
		ignoreNotifications = flag;
	}

	/**
	 * Returns whether the FW image has a valid checksum
	 */
	public boolean verifyFwChecksum(byte[] _fwContainer) {
		// The trailing check word is excluded from the calculation
		int checkWordLength = 4;

		// Initial CRC value
		int crc, index, init = 0xffffffff;

		// Initialize a crc table to be used to calculate the new crc
		int[] crcTable = new int[256];
		// Standard CRC-32 generator in its normal, non-reflected form. The table below is built
		// MSB-first to match it, so bytes are fed in at the top of the register.
		final int CRC32_POLYNOMIAL = 0x04C11DB7;

		// Create the crc buffer.
		for (int i = 255; i >= 0; i--) {
			// Puts the table index in the top 8 bits before the 8 shift steps. Worked example: for
			// i = 1 the set bit reaches bit 31 after 7 shifts, and the 8th shift leaves 0 ^
			// 0x04C11DB7, so crcTable[1] = 0x04C11DB7. Entries are independent, so counting down
			// instead of up gives the same table.
			crc = i << 24;

			for (int j = 0; j < 8; j++) {
				if ((crc & 0x80000000) != 0) {
					crc = (crc << 1) ^ CRC32_POLYNOMIAL;
				} else {
					crc = crc << 1;
				}
			}
			crcTable[i] = crc;
		}

		// Calculate the crc starting after the archive header,
		// at the beginning of the FW data
		index = 228;
		// No final XOR is applied after the loop. The stored check word is compared against the
		// raw register value.
		crc = init;
		byte fwByte;
		int binIndex;
		// The image must hold at least 4 bytes, or reading the check word throws
		// ArrayIndexOutOfBoundsException; a null array throws NullPointerException. With fewer
		// than 233 bytes the loop body never runs, so crc stays 0xffffffff.
		int length = _fwContainer.length;

		for (binIndex = index; binIndex < (length - checkWordLength); binIndex++) {
			fwByte = _fwContainer[binIndex];
			// fwByte is sign-extended when widened to int, but the & 0xff mask discards those
			// upper bits, so negative bytes still index 0..255.
			crc = (crc << 8) ^ crcTable[((crc >>> 24) ^ fwByte) & 0xff];
		}

		// The stored check word is little-endian
		int checkFactor = btoi(_fwContainer[length - 1]);
		// Bytes at length-4..length-1 hold the word lowest byte first. Example: trailing bytes
		// 0x78 0x56 0x34 0x12 give 0x12345678. The + acts as | because each btoi result is 0..255.
		// Shifting the top byte by 24 can set the sign bit, which is fine since crc is also a
		// plain int.
		int expectedCrc = (checkFactor << 8) + btoi(_fwContainer[length - 2]);
		expectedCrc = (expectedCrc << 8) + btoi(_fwContainer[length - 3]);
		expectedCrc = (expectedCrc << 8) + btoi(_fwContainer[length - 4]);

		// Now we can compare our calculated crc with the crc we received.
		if (expectedCrc == crc)
			return true;
		else
			return false;
	}

	/*
	 * btoi returns the byte data as an unsigned int value (0-255).
	 */
	private int btoi(byte byt) {
		// Example: byte -1 gives 255 and byte -128 gives 128. Non-negative bytes are returned
		// unchanged.
		if (byt < 0)
			return byt + 256;
		else
			return (int) byt;
	}

	/**
	 * Calculates the overall status of the Sanbox2 by
	 * examining child nodes and return whether
	 * overall status changed.
	 * 
	 * @return Whether overall status changed
	 */
	public boolean calculateOverallStatus() {
		boolean statusChange = false;
		// Starts from the previously stored level. A chassis status other than 1, 2 or 4 therefore
		// keeps the last calculated level as the starting point instead of resetting it.
		int overallStatus = this.overallStatus;
		FCPort port;

		StringBuffer reason = new StringBuffer();

		// status 0 = normal, 1 = warning, 2 and 3 = failing levels
		if (comAgent.getComAgentStatus() == 3) {
			// A com agent status of 3 takes precedence, and getChassisStatus() is not consulted at
			// all in that case.
			overallStatus = 3;
			reason.append(Status.NO_RESPONSE_STR);
		} else {
			switch (getChassisStatus()) {
			case 1:
				{
					// Chassis status 1 is the only path that resets the level to 0. Every later
					// check can only raise it through Math.max, never lower it.
					overallStatus = 0;
					break;
				}
			case 2:
				{
					overallStatus = 3;
					reason.append(Status.UNREACHABLE_STR);
					break;
				}

			case 4:
				{
					overallStatus = 3;
					reason.append(Status.LOGIN_FAILURE_STR);
					break;
				}
			}
		}
		// unsupported fw ?
		if (hasUnsupportedFw()) {
			reason.append(Status.UNSUPPORTED_FW);
			// Math.max keeps any higher level already set, so a chassis failure (3) is not
			// downgraded to a warning here.
			overallStatus = Math.max(overallStatus, 1);
		}
		// operational status
		switch (getOperationalState()) {
		case 2:
			{
				// Offline and Test raise the level only to warning, while Downed (case 4) raises
				// it to 2.
				overallStatus = Math.max(overallStatus, 1);
				reason.append(Status.OFFLINE_STR);
				break;
			}
		case 3:
			{
				overallStatus = Math.max(overallStatus, 1);
				reason.append(Status.TEST_STR);
				break;
			}
		case 4:
			{
				overallStatus = Math.max(overallStatus, 2);
				reason.append(Status.DOWNED_STR);
				break;
			}
		}

		// temperature
		switch (getTemperatureStatus()) {
		case 1:
			{
				reason.append(Status.OVERWARM_STR);
				overallStatus = Math.max(overallStatus, 1);
				break;
			}
		case 2:
			{
				reason.append(Status.OVERHEAT_STR);
				overallStatus = Math.max(overallStatus, 2);
				break;
			}
		}

		// Power Supplies
		int count = getPowerSupplyCount();
		for (int i = 0; i < count; i++) {
			int ps_status = getPowerSupplyStatus(i);
			// Only the first failed supply is reported, and a supply failure counts as a warning
			// (1). A failed fan below raises the level to 2.
			if (ps_status == 2) {
				reason.append(Status.PS_FAIL_STR);
				overallStatus = Math.max(overallStatus, 1);
				break;
			}
		}

		// Fans
		count = getFanCount();
		for (int i = 0; i < count; i++) {
			int fanstatus = getFanStatus(i);
			if (fanstatus == 2) {
				overallStatus = Math.max(overallStatus, 2);
				reason.append(Status.FAN_FAIL_STR);
				break;
			}
		}

		// Ports
		count = getPortCount();
		for (int i = 0; i < count; i++) {
			// getPort must return a non-null port for every index below getPortCount().
			port = getPort(i);
			// port test failed
			if (port.getPortState() == 4) {
				overallStatus = Math.max(overallStatus, 1);
				reason.append(Status.PORTS_FAILED_STR);
				break;
			}
			// E-port isolated
			if (port.getEPortConnState() == 3) {
				overallStatus = Math.max(overallStatus, 1);
				reason.append(Status.EPORTS_ISOLATED_STR);
				break;
			}
		}

		// NORMAL_STR is added only when no check raised the level.
		if (overallStatus == 0) {
			reason.append(Status.NORMAL_STR);
		}

		if ((reason.length()) > 0) {
			// The last character of the joined reasons is dropped. Only an empty buffer gets
			// NONE_STR; this can happen when a nonzero level was carried over with no reason
			// appended in this pass.
			reason = reason.deleteCharAt((reason.length() - 1));
		} else {
			reason.append(Status.NONE_STR);
		}

		// A change in reason text alone also counts as a status change. Reasons are compared
		// case-insensitively, so a difference only in letter case does not count.
		if (overallStatus != this.overallStatus || !reason.toString().equalsIgnoreCase(reasonForStatus)) {
			statusChange = true;
			this.overallStatus = overallStatus;
			reasonForStatus = reason.toString();
			// Both fields are updated before the event fires, and the event carries the new level.
			// No event fires when nothing changed.
			eventHandler.fireChassisEvent(ChassisEvent.OVERALL_STATUS_CHANGED, new Integer(this.overallStatus), true);
		}
		return statusChange;
	}

	/**
	 * Returns the Sanbox2's overall status
	 * 
	 * @return The Sanbox2's overall status
	 */
	public int getOverallStatus() {
		return overallStatus;
	}

	/**
	 * Returns the Alarm Log
	 * 
	 * @return The Alarm Log
	 */
	public Vector getAlarmLog() {
		return alarmLog;
	}

	/**
	 * Returns whether auto save is a setable value on this device.
	 */
	public boolean isAutoSaveSettable() {
		return true;
	}

	/**
	 * Apply specified domain id offset
	 */
	public abstract boolean applyDomainIdOffset(int domainIdOffset);

	/**
	 * Create an S16Port and return a reference to it.
	 * 
	 * @param index Port index
	 * @param parentChassis Chassis owning the port
	 * @param stats Statistics for the port
	 * @return The new port
	 */
	protected S16Port createS16Port(int index, SanboxChassis parentChassis, FCStatistics stats) {
		return new S16Port(index, parentChassis, stats, false);
	}

	/**
	 * Gets the port at the specified index
	 * 
	 * @param portIndex Port index
	 * @return The port at the index
	 */
	public FCPort getPort(int portIndex) {
		// No bounds check is done here. portList is null until assigned outside this class, so
		// calling this or getPortCount() before then throws NullPointerException.
		return portList[portIndex];
	}

	/**
	 * Returns the number of ports on this device
	 * 
	 * @return The number of ports on this device
	 */
	public int getPortCount() {
		return portList.length;
	}

	/**
	 * Gets the switch's operational state
	 * 
	 * @return the Operational State of the switch
	 */
	public int getOperationalState() {
		return operationalState;
	}

	/**
	 * Sets the switch's operational state
	 */
	protected void setOperationalState(int operationalState) {
		this.operationalState = operationalState;
	}

	/**
	 * Returns string representing operational state
	 * 
	 * @return String representing operational state
	 */
	public String getOperationalStateString() {
		// operationalState must be in 0..4, matching operationalStateStr. Any other value throws
		// ArrayIndexOutOfBoundsException.
		return operationalStateStr[operationalState];
	}

	/**
	 * Returns whether broadcast support is enabled
	 * 
	 * @return Whether broadcast support is enabled
	 */
	public boolean isBroadcastSupportEnabled() {
		return broadcastSupportEnabled;
	}

	/**
	 * Sets broadcast support
	 */
	public void setBroadcastSupportEnabled(boolean broadcastSupportEnabled) {
		this.broadcastSupportEnabled = broadcastSupportEnabled;
	}

	/**
	 * Is inband management enabled for this switch?
	 * This is determined by examining the inband management
	 * status of all ports. If all ports have the same status,
	 * that status is returned, otherwise false is returned.
	 * 
	 * @return Whether inband management is enabled on all ports
	 */
	public boolean isInbandMgmtEnabled() {
		boolean retval = false;
		boolean allTheSame = true;
		boolean firstPort = true;
		S16Port port;
		// The loop bound is the portCount field, not getPortCount(). The two must agree, and every
		// port must be an S16Port or the cast fails. With no ports the result is false.
		for (int i = 0; i < portCount; i++) {
			port = (S16Port) getPort(i);
			if (firstPort) {
				retval = port.isInbandMgmtEnabled();
				firstPort = false;
			} else {
				// One mismatch is enough to force false. The loop keeps going after a mismatch but
				// cannot change that outcome.
				if (retval != port.isInbandMgmtEnabled()) {
					allTheSame = false;
				}
			}
		}
		if (allTheSame) {
			return retval;
		} else {
			return false;
		}
	}

	/**
	 * Returns the changed IP address
	 * 
	 * @return The changed IP address
	 */
	public InetAddress getChangedIpAddress() {
		return changedIpAddress;
	}

	/**
	 * Sets the changed IP address
	 */
	public void setChangedIpAddress(InetAddress changedIpAddress) {
		this.changedIpAddress = changedIpAddress;
	}

	/**
	 * Retrieves the configured speed of the specified port.
	 * 
	 * @param portIndex Port index
	 * @return The configured port speed
	 * @exception RequestNotImplementedException If the request is not supported
	 */
	public int getAdminPortSpeed(int portIndex) throws RequestNotImplementedException {
		// portIndex must be within portList. The same rule applies to getOperationalPortSpeed.
		return portList[portIndex].getAdminPortSpeed();
	}

	/**
	 * Retrieves the current speed of the specified port.
	 * 
	 * @param portIndex Port index
	 * @return The current port speed
	 * @exception RequestNotImplementedException If the request is not supported
	 */
	public int getOperationalPortSpeed(int portIndex) throws RequestNotImplementedException {
		return portList[portIndex].getOperationalPortSpeed();
	}

	/**
	 * Apply internal port reset to the specified port
	 * 
	 * @param port  Port number
	 * 
	 * @return Whether the reset was successfully applied
	 */
	public abstract boolean resetPort(int port);

	/**
	 * Opens the Sanbox2's configuration
	 * 
	 * @return Whether the open succeeded
	 */
	public abstract boolean editConfig();

	/**
	 * Saves the Sanbox2's configuration
	 * 
	 * @return Whether the save succeeded
	 */
	public abstract boolean saveConfig();

	/**
	 * Activates the Sanbox2's configuration
	 * 
	 * @return Whether the activate succeeded
	 */
	public abstract boolean activateConfig();

	/*
	 *  From the API return typedef MGMTAPI_STATUS:
	 * MGMT_API_SUCCESS                    =  0,
	 * MGMT_API_NOT_ADMIN                  =  1,
	 * Everything else is an error.
	 */

	/**
	 * Activates the switches configuration and release session control of the switch
	 * 
	 * @return Whether the activation statement succeeded
	 * 
	 * @see #activateConfig
	 */
	public abstract boolean activateConfigAndReleaseAdmin();

	/**
	 * Request admin access
	 * 
	 * @return Whether the request succeeded
	 */
	public abstract boolean requestAdmin();

	/**
	 * Release admin
	 * 
	 * @return Whether the release succeeded
	 */
	public abstract boolean releaseAdmin();

	/**
	 * Applies an Online Loopback Test on the specified port.
	 * 
	 * @param srcPort The port on which to apply the loopback test
	 * @param rscnReq Payload size for rscn requests
	 * @param rscnResp  Payload size for rscn responses
	 * @param numFrames Number of times to send the test frame
	 * @param enable true -> enable the loopback, false -> disable the loopback
	 * @return Whether the loopback was enabled
	 */
	public abstract boolean applyOnlineLoopbackTest(int srcPort, long rscnReq, int rscnResp, long numFrames,
			boolean enable);

	/**
	 * 
	 * Enable or disable the loopback
	 * 
	 * @param type 1 = Remote Nibble Ping, 2=Fabric Node Loopback, 3= RSCN Ping
	 * @param repFrameSize Frame size to send
	 * @param repReqCount Number of times to send the test frame
	 * @param enable true -> enable the loopback, false -> disable the loopback
	 * @return Whether the loopback was enabled
	 */
	public abstract boolean applyOnlineLoopbackTest(int type, long repFrameSize, int repReqCount, boolean enable);

	/**
	 * Apply device configuration Stop test
	 * 
	 * This method stops any currently running online loopback tests.
	 * 
	 * @param type 1 = Remote Nibble Ping, 2=Fabric Node Loopback, 3= RSCN Ping
	 * @return Whether the stop succeeded
	 */
	public abstract boolean applyStopLoopbackTest(int type);

	/**
	 * Updates the Device Configuration Test Status
	 * 
	 * @return Whether the update succeeded
	 */
	public abstract boolean updateLoopbackTestStatus();

	/**
	 * Applies an admin port speed configuration
	 * 
	 * @param portIndex Port number
	 * @param speed Speed in Mbps
	 * 
	 * @return Whether the speed configuration was applied
	 */
	public abstract boolean applyPortSpeed(int portIndex, int speed);

	/**
	 * Applies a switch name configuration
	 * 
	 * @param switchName Switch name
	 * 
	 * @return Whether the name configuration was applied
	 */
	public abstract boolean applyName(String switchName);

	/**
	 * Update device configuration name
	 * 
	 * @return Whether the name was updated
	 */
	public abstract boolean updateName();

	/**
	 * Apply device configuration broadcast support
	 * 
	 * @param broadcastSupportEnabled Whether broadcast support is enabled
	 * 
	 * @return Whether support was applied
	 */
	public abstract boolean applyBroadcastSupport(boolean broadcastSupportEnabled);

	/**
	 * Update device configuration broadcast support
	 * 
	 * @return Whether broadcast support was set
	 */
	public abstract boolean updateBroadcastSupport();

	/**
	 * Applies a port TL mode configuration
	 * 
	 * @param portIndex Port number
	 * @param mode New mode
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean applyTLMode(int portIndex, int mode);

	/**
	 * Applies an RSCN support configuration for the specified port
	 * 
	 * @param portIndex Port number
	 * @param rscnEnabled Whether RSCN support is to be enabled
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean applyRscn(int portIndex, boolean rscnEnabled);

	/**
	 * Updates the port TL mode configuration
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean updateTLMode();

	/**
	 * Updates RSCN support
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean updateRscn();

	/**
	 * Applies credits to be used for the specified port
	 * 
	 * @param portIndex Port number
	 * @param credits Credits to be created
	 * 
	 * @return Whether the credits were applied
	 */
	public abstract boolean applyBBCredits(int portIndex, int credits);

	/**
	 * Updates buffer-to-buffer credits
	 * 
	 * @return Whether the credit update succeeded
	 */
	public abstract boolean updateBBCredits();

	/**
	 * Applies expiration of session timer
	 * 
	 * @param expirationTime Expiration setting of session timer
	 * 
	 * @return Whether the timer was applied
	 */
	public abstract boolean applySessionTimer(boolean expirationTime);

	/**
	 * Updates the alarm log
	 * 
	 * @return Whether the log was updated
	 */
	public abstract boolean updateAlarmLog();

	/**
	 * Updates the port speeds
	 * 
	 * @return Whether the update succeeded
	 */
	public abstract boolean updateOperationalPortSpeeds();

	/**
	 * Updates the port's administrative speeds
	 * 
	 * @return Whether the speed update was performed
	 */
	public abstract boolean updateAdminPortSpeeds();

	/**
	 * Applies an ISL Security configuration
	 * 
	 * @param mode ISL security mode
	 * @param value ISL security value
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean applyIslSecurity(int mode, int value);

	/**
	 * Applies an ISL Security configuration
	 * 
	 * @param mode ISL security mode
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean applyIslSecurity(int mode);

	/**
	 * Applies an in-band management configuration to the specified port
	 * 
	 * @param portIndex Port number
	 * @param inbandMgmtEnabled Whether in-band management enabled
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean applyInbandMgmt(int portIndex, boolean inbandMgmtEnabled);

	/**
	 * Applies an in-band management configuration to the switch
	 * 
	 * @param inbandMgmtEnabled Whether in-band management is enabled
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean applyInbandMgmt(boolean inbandMgmtEnabled);

	/**
	 * Applies the expanded credit configuration
	 * 
	 * @param portIndex Port number
	 * @param extCredits Number of extended credits to apply
	 * 
	 * @return Whether the configuration was applied
	 */
	public abstract boolean applyExtCredit(int portIndex, int extCredits);

	/**
	 * Updates the credit pool
	 * 
	 * @return Whether the credit pool was updated
	 */
	public abstract boolean updateCreditPool();

	/**
	 * Updates extended credits
	 * 
	 * @return Whether the update succeeded
	 */
	public abstract boolean updateExtCreditInfo();

	/**
	 * Returns the un-used credit pool
	 * 
	 * @return The un-used credit pool
	 */
	public int getUnusedCreditPool() {
		return unusedCreditPool;
	}

	/**
	 * Returns whether syslog is enabled on this device
	 * 
	 * @return Whether syslog is enabled on this device
	 */
	public boolean isSyslogEnabled() {
		return syslogEnabled;
	}

	/**
	 * Applies the specified syslog information
	 * 
	 * @param syslogEnabled Whether syslog is enabled
	 * @param syslogAddr Syslog's ip address
	 * 
	 * @return Whether syslog was configured
	 */
	public abstract boolean applySyslogInfo(boolean syslogEnabled, InetAddress syslogAddr);

	/**
	 * Returns the syslog's IP address
	 * 
	 * @return The syslog's IP address
	 */
	public InetAddress getSyslogAddr() {
		return syslogAddr;
	}

	/**
	 * Returns true if fw is below a minimum fw level. For switches, this is
	 * v1.3. The string returned from getFlashVersionString() is examined.
	 * Currently only major (at index 1) and minor (at index 3) numbers are
	 * considered. A string of "unknown" is considered to be supported. If the
	 * numbers cannot be parsed the fw is considered unsupported.
	 */
	public boolean hasUnsupportedFw() {
		String verString = getFlashVersionString();
		boolean hasUnsupportedFw = true;
		// Only the exact lowercase string "unknown" skips parsing. A null version string throws
		// NullPointerException.
		if (verString.equals("unknown")) {
			hasUnsupportedFw = false;
		} else {
			int major = 1;
			int minor = 3;
			try {
				// Reads a single character at index 1 for the major number and index 3 for the
				// minor. Example: "v1.3" gives 1 and 3 and is supported; "v1.2" is not. A string
				// shorter than four characters throws StringIndexOutOfBoundsException, which the
				// catch below does not handle.
				String sub = verString.substring(major, major + 1);
				int majorNum = Integer.parseInt(sub);

				sub = verString.substring(minor, minor + 1);
				int minorNum = Integer.parseInt(sub);

				// Major 1 passes only with minor 3 or higher. Major 2 or higher passes, and
				// major 0 counts as unsupported.
				if (majorNum == 1) {
					// check the minor
					if (minorNum < 3) {
						hasUnsupportedFw = true;
					} else {
						hasUnsupportedFw = false;
					}
				} else {
					hasUnsupportedFw = majorNum < 1;
				}
			} catch (NumberFormatException e) {
				hasUnsupportedFw = true;
			}
		}
		return hasUnsupportedFw;
	}

} // end Sanbox2
