/*
 * Turns a firmware-load result, given as a textual name or a raw code, into the integer code that
 * getError reports. Names are looked up in a static map built once when the class loads, and any
 * name not in it becomes UNKNOWN.
 */
package com.rennemex.device.fcfabric.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The <code>FwLoadError</code> implements the ErrorType interface
 * for the firmware load functionality.
 */

public class FwLoadError implements ErrorType {

    public static final int UNKNOWN = 0;
    public static final int PASSED = 1;
    public static final int BAD_CRC = 2;
    public static final int BAD_SIZE = 3;
    public static final int NO_MEMORY = 4;
    public static final int CORRUPT_IMAGE = 5;
    public static final int BOOT_STRUCTURE_ERROR = 6;
    public static final int IO_ERROR = 7;
    public static final int BAD_IMAGE_TYPE = 8;
    public static final int FLASH_SIZE_TOO_SMALL = 9;
    public static final int FAILED = 10;
    public static final int CANCELED = 11;
    public static final int TIMED_OUT = 12;
    public static final int UNPACK_TIMED_OUT = 13;
    public static final int UPLOAD_FAILED = 14;
    /**
     * Keys are result names and values are boxed codes; CANCELED, TIMED_OUT, UNPACK_TIMED_OUT and
     * UPLOAD_FAILED have no name entry, so only the int constructor can produce them.
     */
    public static final Map ERR_MAP;
    static {
        Map theMap = new HashMap();
        theMap.put("Passed", new Integer(PASSED));
        theMap.put("BadCRC", new Integer(BAD_CRC));
        theMap.put("BadSize", new Integer(BAD_SIZE));
        theMap.put("NoMemory", new Integer(NO_MEMORY));
        theMap.put("CorruptImage", new Integer(CORRUPT_IMAGE));
        theMap.put("BootStructureError", new Integer(BOOT_STRUCTURE_ERROR));
        theMap.put("I/OError", new Integer(IO_ERROR));
        theMap.put("BadImageType", new Integer(BAD_IMAGE_TYPE));
        theMap.put("FlashSizeTooSmall", new Integer(FLASH_SIZE_TOO_SMALL));
        theMap.put("Failed", new Integer(FAILED));
        ERR_MAP = theMap;
    }

    int error;

    /**
     * Matching is exact and case-sensitive, so "BadCRC" gives 2 while "badcrc" or null gives
     * UNKNOWN (0).
     */
    public FwLoadError(String errName) {
        Integer errInt = (Integer)ERR_MAP.get(errName);
        this.error = (errInt==null)?UNKNOWN:errInt.intValue();
    }

    /**
     * The value is stored unchecked, so codes outside 0 to 14 pass through unchanged.
     */
    public FwLoadError(int anError) {
        this.error = anError;
    }

    public int getError() {
        return this.error;
    }
}
