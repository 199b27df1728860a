/*
 * Holds a single integer result code behind the ErrorType interface, with a table of named codes
 * that runs without gaps from 0 to 157. A caller builds an instance from a returned code and later
 * reads it back through getError, and nothing else is stored. The constructor does no range check,
 * so a value outside the table is kept as given. GuiError uses 100 to 106, and UtilError uses 0 to
 * 16 and 100 to 108, so the same number can appear in all three classes; only the wrapping class
 * tells which table a number belongs to.
 */
package com.rennemex.device.fcfabric.event;

public class SmlError implements ErrorType{
	
	/**
	 * Zero is the one code named as success, so comparing getError against this constant separates
	 * success from every other value in the table.
	 */
	public static final int MGMT_API_SUCCESS = 0;
	/**
	 * Names about admin status recur at 1, 21, 44, 90, 92 and 96 rather than sitting in one block,
	 * so a check for admin problems has to list each value.
	 */
	public static final int MGMT_API_NOT_ADMIN = 1;
	public static final int MGMT_API_CATAGORY_NOT_FOUND = 2;
	public static final int MGMT_API_COMPONENT_NOT_FOUND = 3;
	public static final int MGMT_API_ATTRIBUTE_NOT_FOUND = 4;
	public static final int MGMT_API_BAD_VALUE = 5;
	public static final int MGMT_API_BAD_INSTANCE = 6;
	/**
	 * Session conditions have four separate values: 7, 17, 19 and 68.
	 */
	public static final int MGMT_API_NO_SESSION = 7;
	public static final int MGMT_API_OPER_SET = 8;
	public static final int MGMT_API_COMMAND_GET = 9;
	public static final int MGMT_API_OPTIONS_SET = 10;
	public static final int MGMT_API_DEFAULT_SET = 11;
	public static final int MGMT_API_RANGE_SET = 12;
	public static final int MGMT_API_ILLEGAL_CODE = 13;
	/**
	 * Send and decode failures come in pairs by prefix: DS at 29 and 22, NS at 36 and 37, EP at 47
	 * and 48, DIAG at 70 and 71, CMON at 86 and 88, and MS at 141 and 142. PA at 34 and ZONING at
	 * 63 have only a send code.
	 */
	public static final int MGMT_API_SEND_ERROR = 14;
	public static final int MGMT_API_HSB_ERROR = 15;
	/**
	 * Two distinct timeout codes exist, 16 here and 35 for MGMT_API_REQ_TIMEOUT, so a caller must
	 * match each one separately.
	 */
	public static final int MGMT_API_TIMEOUT = 16;
	public static final int MGMT_API_SESSION_NOT_OPEN = 17;
	public static final int MGMT_API_NOT_AUTHENTICATED = 18;
	public static final int MGMT_API_NO_SESSIONS_LEFT = 19;
	public static final int MGMT_API_NOT_INITIALIZED = 20;
	public static final int MGMT_API_ALREADY_ADMIN = 21;
	public static final int MGMT_API_DS_DECODE_ERROR = 22;
	public static final int MGMT_API_OUT_OF_MEMORY = 23;
	public static final int MGMT_API_END_OF_LIST = 24;
	/**
	 * Names that mention configurations appear at 25 to 28, 32, 33, 38 to 40, 51 and 101, so
	 * config codes do not form one contiguous block.
	 */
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
	/**
	 * Codes 52 to 64 are the main run of zone set, zone and zoning names. More of them sit at 66,
	 * 67, 72, 73, 82, 100, 111, 112, 119, 120, 151, 155 and 156.
	 */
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
	/**
	 * Here 100 is MGMT_API_NO_ACTIVE_ZONESET, while GuiError gives 100 to USER_CANCELED and
	 * UtilError gives it to MS_RAW, so a bare 100 is ambiguous until its wrapper class is known.
	 */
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
	public static final int MGMT_API_IMAGE_BUSY = 118;
	/**
	 * Codes 119 to 124, plus 87 and 155, name a maximum being reached. Only the code travels, with
	 * no count or limit value attached.
	 */
	public static final int MGMT_API_MAX_ZONESETS = 119;
	public static final int MGMT_API_MAX_ZONES = 120;
	public static final int MGMT_API_MAX_ALIASES = 121;
	public static final int MGMT_API_MAX_MEMBERS_PER_ZONE = 122;
	public static final int MGMT_API_MAX_MEMBERS_PER_ALIAS = 123;
	public static final int MGMT_API_MAX_TOTAL_MEMBERS = 124;
	public static final int MGMT_API_TEST_NOT_IN_PROGRESS = 125;
	public static final int MGMT_API_IMAGE_CLEANUP_ERROR = 126;
	public static final int MGMT_API_IMAGE_LIST_ERROR = 127;
	public static final int MGMT_API_POST_FAILURE = 128;
	public static final int MGMT_API_SER_PROM_WRITE_ERROR = 129;
	public static final int MGMT_API_SWITCH_NOT_ONLINE = 130;
	/**
	 * Codes 131 to 136 report a rejected date or time field by field, from century down to minute,
	 * while 109 covers an invalid date as a whole.
	 */
	public static final int MGMT_API_CMON_INVALID_CENTURY = 131;
	public static final int MGMT_API_CMON_INVALID_YEAR = 132;
	public static final int MGMT_API_CMON_INVALID_MONTH = 133;
	public static final int MGMT_API_CMON_INVALID_DAY = 134;
	public static final int MGMT_API_CMON_INVALID_HOUR = 135;
	public static final int MGMT_API_CMON_INVALID_MINUTE = 136;
	public static final int MGMT_API_DEVICE_BYPASS_FAILED = 137;
	public static final int MGMT_API_DEVICE_ENABLE_FAILED = 138;
	public static final int MGMT_API_INVALID_FRAME_SIZE = 139;
	public static final int MGMT_API_INVALID_F_FRAME_SIZE = 140;
	public static final int MGMT_API_MS_SEND_ERROR = 141;
	public static final int MGMT_API_MS_DECODE_ERROR = 142;
	public static final int MGMT_API_DEVICE_ERROR = 143;
	public static final int MGMT_API_BLADE_NOT_ONLINE = 144;
	public static final int MGMT_API_BLADE_NOT_IN_DIAG = 145;
	public static final int MGMT_API_BLADE_NOT_INSTALLED = 146;
	public static final int MGMT_API_DS_REMOVE_ERROR = 147;
	public static final int MGMT_API_NOTIFY_GET = 148;
	public static final int MGMT_API_BAD_CREDIT = 149;
	public static final int MGMT_API_RESTORE_BOARD_TYPE = 150;
	public static final int MGMT_API_ZONESET_ACT_ERROR = 151;
	public static final int MGMT_API_ALUT_LIST_FAILED = 152;
	public static final int MGMT_API_NOT_TL_PORT = 153;
	public static final int MGMT_API_SPROM_CRC_ERROR = 154;
	public static final int MGMT_API_MAX_ZONES_IN_ZONESETS = 155;
	public static final int MGMT_API_ZONESET_DEACT_ERROR = 156;
	/**
	 * 157 is the highest named code, yet any larger value given to the constructor is still stored
	 * and returned unchanged.
	 */
	public static final int MGMT_API_TEMP_SETTING_ERROR = 157;
	

	/**
	 * The only state an instance has, set by the constructor. It has package access, so other
	 * classes in this package can read or assign it directly without going through getError.
	 */
	int error;

	/**
	 * Accepts any int, including negative values and codes from other tables, without checking it
	 * against the constants above.
	 */
	public SmlError(int error) {
		this.error = error;
	}

	/**
	 * Returns the stored code exactly as given to the constructor, which lets ErrorType callers
	 * read it without knowing the concrete class.
	 */
	public int getError() {
		return error;
	}
}
