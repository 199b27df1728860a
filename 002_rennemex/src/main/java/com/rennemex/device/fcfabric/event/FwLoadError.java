/*
 * Wraps a numeric firmware-load result code, with an optional cause text, as an ErrorType. The
 * code is either passed in directly or looked up from a status word through ERR_MAP.
 */
package com.rennemex.device.fcfabric.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Error reported while loading firmware.
 */

public class FwLoadError implements ErrorType
{
	public static final int UNKNOWN					= 0;
	public static final int PASSED					= 1;
	public static final int BAD_CRC					= 2;
	public static final int BAD_SIZE				= 3;
	public static final int NO_MEMORY				= 4;
	public static final int CORRUPT_IMAGE			= 5;
	public static final int BOOT_STRUCTURE_ERROR	= 6;
	public static final int IO_ERROR				= 7;
	public static final int BAD_IMAGE_TYPE			= 8;
	public static final int FLASH_SIZE_TOO_SMALL	= 9;
	public static final int FAILED					= 10;
	public static final int CANCELED				= 11;
	public static final int TIMED_OUT				= 12;
	public static final int UNPACK_TIMED_OUT		= 13;
	public static final int UPLOAD_FAILED			= 14;
	public static final int UNPACK_FAILED			= 15;
	public static final int UNSUPPORTED_SWITCH		= 16;
	
	/**
	 * Keys are exact, case-sensitive status words, and only ten codes have one. UNKNOWN, CANCELED,
	 * TIMED_OUT, UNPACK_TIMED_OUT, UPLOAD_FAILED, UNPACK_FAILED and UNSUPPORTED_SWITCH can be set
	 * only through the int constructors.
	 */
	public static final Map ERR_MAP = new HashMap();
	static 
	{
		 ERR_MAP.put("Passed", new Integer(PASSED));
		 ERR_MAP.put("BadCRC", new Integer(BAD_CRC));
		 ERR_MAP.put("BadSize", new Integer(BAD_SIZE));
		 ERR_MAP.put("NoMemory", new Integer(NO_MEMORY));
		 ERR_MAP.put("CorruptImage", new Integer(CORRUPT_IMAGE));
		 ERR_MAP.put("BootStructureError", new Integer(BOOT_STRUCTURE_ERROR));
		 ERR_MAP.put("I/OError", new Integer(IO_ERROR));
		 ERR_MAP.put("BadImageType", new Integer(BAD_IMAGE_TYPE));
		 ERR_MAP.put("FlashSizeTooSmall", new Integer(FLASH_SIZE_TOO_SMALL));
		 ERR_MAP.put("Failed", new Integer(FAILED));
	}
	
	int error;
	
	String cause;
	

	public FwLoadError(String s)
	{
		// A word missing from the map, a differently cased one such as "badcrc", or null gives a
		// null lookup and so UNKNOWN (0); cause stays null with this constructor.
		Integer internalError =  (Integer)ERR_MAP.get(s);
		error = (internalError==null ? 0 : internalError.intValue());
	}

	public FwLoadError(int error)
	{
		this.error = error;
	}
	
	public FwLoadError(int error, String cause)
	{
		this.error = error;
		this.cause = cause;	
	
	}
	
	public int getError()
	{
		return error;
	}
	
	public String getCause()
	{
		return cause;
	}
	
	/**
	 * Output spans two lines: error 2 with no cause prints "FwLoadError: error =2", then a
	 * newline, a tab and "cause = null".
	 */
	public String toString()
	{
		return (new StringBuffer())
			.append("FwLoadError: error =")
			.append(error)
			.append("\n\tcause = ")
			.append(cause)
			.toString();
	}
}
