/*
 * Maps diagnostic result text to a three-level ERROR/INFO/SUCCESS code and back, and formats short
 * or char arrays as space-separated two-digit hex. createHexArray supplies random byte-range data
 * for such arrays, and the result strings are loaded once, at class initialization, through
 * HBAConstants.getString.
 */
package com.rennemex.qms.hba;

public class DiagnosticUtil {

    /**
     * getValueForString matches these as substrings and getStringForValue returns them.
     */
    public static final String SUCCESS_STR = new String(HBAConstants.getString("success")); //$NON-NLS-1$
    public static final String LOOP_DOWN_STR = new String(HBAConstants.getString("loop_down")); //$NON-NLS-1$
    public static final String UNKNOWN_STR = new String(HBAConstants.getString("unknown")); //$NON-NLS-1$
    public static final String UNSUPPORTED_STR = new String(HBAConstants.getString("unsupported")); //$NON-NLS-1$
    public static final String DEVICE_NOT_PRESENT_STR = new String(HBAConstants.getString("devicenotpresent")); //$NON-NLS-1$
    public static final String ERROR_STR = new String(HBAConstants.getString("error")); //$NON-NLS-1$
    public static final String FAILED_STR = new String(HBAConstants.getString("failed")); //$NON-NLS-1$

    /**
     * Any int other than these three maps back to UNKNOWN_STR in getStringForValue.
     */
    public static final int ERROR = 0;
    public static final int INFO = 1;
    public static final int SUCCESS = 2;
    
    /**
     * Math.random() * 255 rounds to at most 255, so values fall in 0..255 inclusive; a negative
     * length throws before allocation, and 0 gives an empty array.
     */
    public static short[] createHexArray(int length) {
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        short[] shorty = new short[length];

        for (int i = 0; i < length; i++) {
            shorty[i] = (short) (Math.round(Math.random() * 255));
        }
        return shorty;
    }

    public static char[] shortToChar(short[] data) {
        char[] charData = null;

        if (data != null) {
            charData = new char[data.length];
            for (int i = 0; i < data.length; i++) {
                charData[i] = (char) data[i];
            }
        }
        return charData;
    }

    /**
     * Pads each value to at least two hex digits and trims the trailing space; e.g. {10, 255}
     * gives "0a ff", an empty array gives "" and null gives null.
     */
    public static String getHexString(short[] data) {
        String hex = null;

        String chunk = null;
        StringBuffer buffer = new StringBuffer();

        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                chunk = Integer.toHexString(data[i]);
                if (chunk.length() < 2) {
                    buffer.append("0"); //$NON-NLS-1$
                }
                buffer.append(chunk);
                buffer.append(" "); //$NON-NLS-1$
            }
            hex = buffer.toString().trim();
        }
        return hex;

    }

    public static String getHexString(char[] data) {
        String hex = null;

        String chunk = null;
        StringBuffer buffer = new StringBuffer();

        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                chunk = Integer.toHexString(data[i]);
                if (chunk.length() < 2) {
                    buffer.append("0"); //$NON-NLS-1$
                }
                buffer.append(chunk);
                buffer.append(" "); //$NON-NLS-1$
            }
            hex = buffer.toString().trim();
        }

        return hex;
    }

    /**
     * The first match wins, so text holding both the failed and success strings gives ERROR; no
     * match gives INFO, and a null s throws NullPointerException.
     */
    public static int getValueForString(String s) {

        if (s.indexOf(DiagnosticUtil.FAILED_STR) != -1)
            return DiagnosticUtil.ERROR;

        if (s.indexOf(DiagnosticUtil.ERROR_STR) != -1)
            return DiagnosticUtil.ERROR;

        if (s.indexOf(DiagnosticUtil.UNSUPPORTED_STR) != -1)
            return DiagnosticUtil.INFO;

        if (s.indexOf(DiagnosticUtil.UNKNOWN_STR) != -1)
            return DiagnosticUtil.INFO;

        if (s.indexOf(DiagnosticUtil.LOOP_DOWN_STR) != -1)
            return DiagnosticUtil.INFO;

        if (s.indexOf(DiagnosticUtil.SUCCESS_STR) != -1)
            return DiagnosticUtil.SUCCESS;
        
        return DiagnosticUtil.INFO;
    }
    
    /**
     * INFO maps to UNSUPPORTED_STR, so text matching UNKNOWN_STR or LOOP_DOWN_STR comes back as
     * UNSUPPORTED_STR after a round trip.
     */
    public String getStringForValue(int value) {
    	switch (value) {
    		case ERROR:
    			return ERROR_STR;
    		case SUCCESS:
    			return SUCCESS_STR;
    		case INFO:
    			return UNSUPPORTED_STR;
    		default:
    			return UNKNOWN_STR;
    	}
    }
}
